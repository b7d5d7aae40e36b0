/*
 * Checks the three comparators and PeerProfile equality: theaters sort by load from highest down
 * or by CPU from lowest up, peers sort by delay from lowest up, and equal peers are those at the
 * same location.
 */
package telreVio.peerserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import salsa.naming.UAL;

public class ComparatorsTest {

	private static TheaterProfile theater(long cpu, int load) {
		TheaterProfile t = new TheaterProfile();
		t.setCpuUsage(cpu);
		t.setLoad(load);
		return t;
	}

	private static PeerProfile peer(String ual, long delay) {
		PeerProfile p = new PeerProfile(new UAL(ual));
		p.setDelay(delay);
		return p;
	}

	@Test
	public void theatersOrderByLoadAndByCpu() {
		// idle and light tie on CPU 10, and Collections.sort is stable, so light coming before
		// idle in the CPU sort shows that the tie goes to the lower load.
		TheaterProfile busy = theater(20, 5), idle = theater(10, 4), light = theater(10, 2);
		List theaters = new ArrayList(Arrays.asList(idle, light, busy));

		Collections.sort(theaters, new TheaterComparator_ActorBased());
		assertEquals(Arrays.asList(busy, idle, light), theaters);

		Collections.sort(theaters, new TheaterComparator_CpuBased());
		assertEquals(Arrays.asList(light, idle, busy), theaters);
	}

	@Test
	public void peersOrderByDelayAndMatchByUAL() {
		PeerProfile far = peer("rmsp://far:4040/", 30), near = peer("rmsp://near:4040/", 5);
		List peers = new ArrayList(Arrays.asList(far, near));
		Collections.sort(peers, new PeerComparator());
		assertEquals(Arrays.asList(near, far), peers);

		// A peer at the same location but with delay 99 instead of 5 counts as equal, so the delay
		// takes no part in equality.
		assertEquals(near, peer("rmsp://near:4040/", 99));
		assertFalse(near.equals(far));
	}
}
