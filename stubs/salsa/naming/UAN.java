// Stand-in for the SALSA runtime's actor name, with only the members that this project calls.
package salsa.naming;

import java.io.Serializable;

public class UAN implements Serializable {
	private final String text;

	public UAN(String text) {
		this.text = text;
	}

	public boolean equals(Object obj) {
		return obj instanceof UAN && text.equals(((UAN) obj).text);
	}

	public int hashCode() {
		return text.hashCode();
	}

	public String toString() {
		return text;
	}
}
