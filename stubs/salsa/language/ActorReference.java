// Stand-in for the SALSA runtime's actor reference, with only the members that this project calls.
package salsa.language;

import java.io.Serializable;

import salsa.naming.UAL;
import salsa.naming.UAN;

public class ActorReference implements Serializable {
	private final UAN uan;
	private final UAL ual;

	public ActorReference(UAN uan, UAL ual) {
		this.uan = uan;
		this.ual = ual;
	}

	public UAN getUAN() {
		return uan;
	}

	public UAL getUAL() {
		return ual;
	}
}
