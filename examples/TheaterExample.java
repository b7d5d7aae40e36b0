// Does a SALSA theater's part: profiles a few actors, passes their messages through the
// profiling agent's callbacks, then reads the figures that load balancing uses.
// Run against the built classes: java -cp target/classes examples/TheaterExample.java <sensor host>

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import salsa.language.ActorReference;
import salsa.language.Message;
import salsa.naming.UAL;
import salsa.naming.UAN;
import telreVio.peerserver.PeerComparator;
import telreVio.peerserver.PeerProfile;
import telreVio.peerserver.TheaterComparator_ActorBased;
import telreVio.peerserver.TheaterComparator_CpuBased;
import telreVio.peerserver.TheaterProfile;
import telreVio.pslb.ActorProfile;
import telreVio.pslb.PSLBProfilingAgent;

public class TheaterExample {

	/**
	 * Name and location share host and actor name, and the location always uses port 4040, so host
	 * "localhost" with name "a" gives a location whose host:port is "localhost:4040", the key
	 * later passed to receivedFrom.
	 */
	private static ActorReference actor(String host, String name) {
		return new ActorReference(new UAN("uan://" + host + "/" + name), new UAL("rmsp://" + host + ":4040/" + name));
	}

	public static void main(String[] args) {
		// Exactly one argument, the sensor host, is required; with any other count only the usage
		// line is printed and nothing is profiled.
		if (args.length != 1) {
			System.out.println("Usage: TheaterExample <sensor host>");
			return;
		}
		String sensorHost = args[0];
		PSLBProfilingAgent agent = new PSLBProfilingAgent();

		// Actor i gets i+1 messages; each one it processes sends one on to an actor of another theater.
		ActorReference remote = actor("peer", "sink");
		// The inner loop runs once for "a", twice for "b" and three times for "c", so six messages
		// are received and six are sent to the remote sink.
		String[] names = {"a", "b", "c"};
		for (int i = 0; i < names.length; i++) {
			ActorReference ref = actor("localhost", names[i]);
			UAN uan = ref.getUAN();
			// Each name gets its profile once, before any of its callbacks run.
			agent.addProfile(uan);
			for (int k = 0; k <= i; k++) {
				// The incoming message targets the local actor, so its counts go under
				// "localhost:4040"; the outgoing one targets the remote sink, so its counts go
				// under "peer:4040".
				Message in = new Message(ref), out = new Message(remote);
				// The calls follow one message's life: it arrives, its processing begins, the send
				// it causes begins and ends inside that processing, and then the processing ends.
				agent.received(uan, in);
				agent.beginProcessed(uan, in);
				agent.beginSend(uan, out);
				agent.endSend(uan, out);
				agent.endProcessed(uan, in);
			}
		}
		// The Vector is raw, so each element is cast to ActorProfile.
		Vector profiles = agent.getActorProfiles();
		for (int i = 0; i < profiles.size(); i++) {
			ActorProfile ap = (ActorProfile) profiles.get(i);
			System.out.println(ap.getUAN() + ": received " + ap.received() + " (at localhost:4040: "
					+ ap.receivedFrom("localhost:4040") + "), processed " + ap.processed() + ", sent "
					+ ap.sent() + " (to peer:4040: " + ap.sentTo("peer:4040") + ")");
		}
		System.out.println("Agent: processed " + agent.processed() + ", total " + agent.totalProcessed());

		// Two of the three profiled actors are asked for; the agent test expects an empty Vector
		// when more are asked for than are profiled.
		Vector candidates = agent.getCandidates(2);
		for (int i = 0; i < candidates.size(); i++) {
			System.out.println("Candidate " + i + ": " + ((ActorReference) candidates.get(i)).getUAN());
		}
		System.out.println("One candidate: " + agent.getCandidate().getUAN());

		TheaterProfile here = new TheaterProfile(actor("localhost", "theater"));
		here.setLoad(agent.getTargets().size());
		here.setCpuUsage(agent.getCpuUsage());
		here.setFreeMemory(agent.getFreeMemory());
		// The second theater's figures are derived from the first one's, so it always has two more
		// actors, five more CPU milliseconds and half the free memory.
		TheaterProfile there = new TheaterProfile(actor("peer", "theater"));
		there.setLoad(here.getLoad() + 2);
		there.setCpuUsage(here.getCpuUsage() + 5);
		there.setFreeMemory(here.getFreeMemory() / 2);
		List theaters = new ArrayList();
		theaters.add(here);
		theaters.add(there);
		// The comparator test expects higher load first, so "there" prints before "here"; the CPU
		// sort then puts "here", with its lower CPU, first.
		Collections.sort(theaters, new TheaterComparator_ActorBased());
		printTheaters("most loaded first", theaters);
		Collections.sort(theaters, new TheaterComparator_CpuBased());
		printTheaters("lowest cpu first", theaters);

		PeerProfile near = new PeerProfile(new UAL("rmsp://" + sensorHost + ":4040/"));
		// getPeerDelay gives -1 when the sensor can't be reached or the connection drops, so far's
		// delay can be 99 while near's is -1; far still sorts after near.
		near.setDelay(agent.getPeerDelay(sensorHost));
		PeerProfile far = new PeerProfile(new UAL("rmsp://peer:4040/"));
		far.setDelay(near.getDelay() + 100);
		List peers = new ArrayList();
		// Far is added before near, so the sort visibly reorders them, lowest delay first.
		peers.add(far);
		peers.add(near);
		Collections.sort(peers, new PeerComparator());
		for (int i = 0; i < peers.size(); i++) {
			PeerProfile p = (PeerProfile) peers.get(i);
			System.out.println("Peer " + i + ": " + p.getUAL() + " delay " + p.getDelay() + " ms");
		}
	}

	/**
	 * Every element must be a TheaterProfile, because of the cast below.
	 */
	private static void printTheaters(String order, List theaters) {
		System.out.println("Theaters, " + order + ":");
		for (int i = 0; i < theaters.size(); i++) {
			TheaterProfile t = (TheaterProfile) theaters.get(i);
			System.out.println("  " + t.getMyUAL() + ": load " + t.getLoad() + ", cpu " + t.getCpuUsage()
					+ " ms, free memory " + t.getFreeMemory() + " bytes");
		}
	}
}
