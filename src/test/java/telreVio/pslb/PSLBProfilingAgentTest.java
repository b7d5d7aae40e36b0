/*
 * Drives PSLBProfilingAgent through its message callbacks and queries. It checks per-actor and
 * per-location counts, reset, removal, resource and FLOPS figures and candidate choice.
 */
package telreVio.pslb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import salsa.language.ActorReference;
import salsa.language.Message;
import salsa.language.UniversalActor;
import salsa.naming.UAL;
import salsa.naming.UAN;

public class PSLBProfilingAgentTest {

	private final PSLBProfilingAgent agent = new PSLBProfilingAgent();

	@Before
	public void clearProfiles() {
		// actorProfiles is static and so shared by every agent; without clearing it, profiles left
		// by one test would show up in the next test's profile list and candidates.
		PSLBProfilingAgent.actorProfiles.clear();
	}

	private static Message to(String name, String location) {
		// The location's host:port, such as "here:4040", is the key that receivedFrom and sentTo
		// count under.
		return new Message(new ActorReference(new UAN("uan://localhost/" + name), new UAL("rmsp://" + location + "/" + name)));
	}

	@Test
	public void callbacksCountMessagesPerActorAndLocation() throws Exception {
		UAN a = new UAN("uan://localhost/a");
		agent.addProfile(a);
		Message toA = to("a", "here:4040");
		Message toB = to("b", "there:4041");
		agent.received(a, toA);
		agent.received(a, toA);
		// After two arrivals and no processing the agent is expected not to be light; after one
		// processing has finished it is.
		assertFalse(agent.isLight());
		agent.beginProcessed(a, toA);
		// The 20 ms sleeps make the timeProcessing and timeSending figures at least 20.
		Thread.sleep(20);
		agent.endProcessed(a, toA);
		assertTrue(agent.isLight());
		agent.beginSend(a, toB);
		Thread.sleep(20);
		agent.endSend(a, toB);
		// UniversalActor carries a null location, so these calls check that sending to a target
		// with no location raises nothing and leaves the "there:4041" count at 1.
		Message unlocated = new Message(new UniversalActor(new UAN("uan://localhost/c")));
		agent.beginSend(a, unlocated);
		agent.endSend(a, unlocated);
		// A callback for a name with no profile is expected to raise nothing.
		agent.beginProcessed(new UAN("uan://localhost/unprofiled"), toB);

		ActorProfile ap = (ActorProfile) agent.getActorProfiles().get(0);
		assertEquals(2, ap.received());
		assertEquals(2, ap.receivedFrom("here:4040"));
		assertEquals(1, ap.sentTo("there:4041"));
		assertEquals(1, ap.processed());
		assertTrue(ap.timeProcessing() >= 20);
		assertTrue(ap.timeSending() >= 20);
		assertEquals(2, agent.processed());
		assertEquals(2, agent.totalProcessed());

		// reset zeroes the profile's counts and the agent's processed count, but totalProcessed
		// keeps its 2.
		agent.reset();
		assertEquals(0, ap.receivedFrom("here:4040"));
		assertEquals(0, ap.processed());
		assertEquals(0, agent.processed());
		assertEquals(2, agent.totalProcessed());

		// A new UAN with the same text finds the profile, since UAN equality goes by text.
		agent.removeProfile(new UAN("uan://localhost/a"));
		assertTrue(agent.getActorProfiles().isEmpty());
	}

	@Test
	public void resourceFigures() {
		assertTrue(agent.getCpuUsage() >= 0);
		long free = agent.getFreeMemory();
		// Free memory must be positive and no more than the JVM's current total memory.
		assertTrue(free > 0 && free <= Runtime.getRuntime().totalMemory());
	}

	@Test
	public void flopsIsFiniteAfterCalculation() {
		// FLOPS is calculated twice before it is read, and it must then be finite, positive and
		// equal to getProcessing.
		agent.calculateFLOPS();
		agent.calculateFLOPS();
		assertTrue(agent.getFLOPS() > 0 && !Double.isInfinite(agent.getFLOPS()));
		assertEquals(agent.getFLOPS(), agent.getProcessing(), 0);
	}

	@Test
	public void candidatesAreDistinctProfiledActors() {
		List<UAN> profiled = Arrays.asList(new UAN("uan://localhost/a"), new UAN("uan://localhost/b"), new UAN("uan://localhost/c"));
		for (UAN uan : profiled) agent.addProfile(uan);

		Set<UAN> picked = new HashSet<UAN>();
		// The set compares UANs by text, so a size of 2 means the two candidates are distinct
		// actors.
		for (Object ref : agent.getCandidates(2)) picked.add(((ActorReference) ref).getUAN());
		assertEquals(2, picked.size());
		assertTrue(profiled.containsAll(picked));
		// Four is more than the three profiled actors, so the result is expected to be empty.
		assertTrue(agent.getCandidates(4).isEmpty());

		assertTrue(profiled.contains(agent.getCandidate().getUAN()));
		// Lookup goes by the name's text, and an unknown name gives null.
		assertEquals(profiled.get(1), agent.getReference("uan://localhost/b").getUAN());
		assertNull(agent.getReference("uan://localhost/unknown"));
	}
}
