// Stand-in for the SALSA runtime's universal actor: with no naming service here, a reference
// found by name carries the name and no location.
package salsa.language;

import salsa.naming.UAN;

public class UniversalActor extends ActorReference {
	public UniversalActor(UAN uan) {
		super(uan, null);
	}

	public static ActorReference getReferenceByName(UAN uan) {
		return new UniversalActor(uan);
	}
}
