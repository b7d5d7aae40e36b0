// Stand-in for the SALSA runtime's message, with only the members that this project calls.
package salsa.language;

public class Message {
	private final ActorReference target;

	public Message(ActorReference target) {
		this.target = target;
	}

	public ActorReference getTarget() {
		return target;
	}
}
