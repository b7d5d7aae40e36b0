// Stand-in for the SALSA runtime's actor location, with only the members that this project calls.
package salsa.naming;

import java.io.Serializable;
import java.net.URI;

public class UAL implements Serializable {
	private final String text;

	public UAL(String text) {
		this.text = text;
	}

	/**
	 * The host:port part, e.g. "host:4040" for rmsp://host:4040/name.
	 */
	public String getLocation() {
		return URI.create(text).getAuthority();
	}

	public String toString() {
		return text;
	}
}
