/*
 * Starts one DelaySensor for the whole class on a port the system picks. The tests then check its
 * one-byte replies, the agent's delay measurement against it, the -1 result when the sensor's end
 * is missing or drops the connection, and what main prints for a bad or busy port.
 */
package telreVio.pslb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

public class DelaySensorTest {

	private static int port;

	@BeforeClass
	public static void startSensor() {
		DelaySensor sensor = new DelaySensor();
		// Port 0 asks the system for a free port, and the port read after startSensor must be the
		// one actually bound.
		sensor.setPort(0);
		sensor.startSensor();
		port = sensor.getPort();
	}

	@Test(timeout = 10000)
	public void answersEachByteWithOneByte() throws Exception {
		Socket s = new Socket("localhost", port);
		ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
		ObjectInputStream in = null;
		for (int i = 0; i < 3; i++) {
			out.write(i);
			out.flush();
			// ObjectInputStream's constructor blocks until it reads the stream header from the
			// other end, so it is created only after the first byte has been flushed, and only
			// once for all three rounds.
			if (in == null) in = new ObjectInputStream(s.getInputStream());
			// Whatever byte is sent (0, 1 or 2), the reply is a single byte of value 0.
			assertEquals(0, in.readByte());
		}
		s.close();
	}

	@Test(timeout = 10000)
	public void peerDelayAveragesRoundTripsToTheSensor() {
		PSLBProfilingAgent agent = new PSLBProfilingAgent();
		// Writing the field directly makes the agent ping this class's sensor instead of its
		// default port.
		agent.delaySensorPort = port;
		assertTrue(agent.getPeerDelay("localhost") >= 0);
	}

	@Test(timeout = 10000)
	public void unreachablePeerOrFailedPingGivesMinusOne() throws Exception {
		PSLBProfilingAgent agent = new PSLBProfilingAgent();
		ServerSocket closing = new ServerSocket(0);
		agent.delaySensorPort = closing.getLocalPort();
		// The thread accepts one connection and closes it at once, so the first measurement meets
		// a dropped connection. After the server socket is closed, the second finds nothing
		// listening, and both must give -1.
		Thread acceptAndClose = new Thread() {
			public void run() {
				try {
					closing.accept().close();
				} catch (Exception e) {
				}
			}
		};
		acceptAndClose.start();
		assertEquals(-1, agent.getPeerDelay("localhost"));
		closing.close();
		assertEquals(-1, agent.getPeerDelay("localhost"));
	}

	@Test
	public void badOrBusyPortIsReported() throws Exception {
		// stdout and stderr go to one buffer and are restored in finally, so later tests print
		// normally even if main throws.
		PrintStream stdout = System.out;
		PrintStream stderr = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(printed, true));
		ServerSocket busy = new ServerSocket(0);
		try {
			DelaySensor.main(new String[] {"abc"});
			// The busy socket holds this port, so the sensor can't bind it and must report failure
			// without printing its start notice.
			DelaySensor.main(new String[] {"" + busy.getLocalPort()});
		} finally {
			busy.close();
			System.setOut(stdout);
			System.setErr(stderr);
		}
		assertTrue(printed.toString().contains("Bad port: abc"));
		assertTrue(printed.toString().contains("Could not start sensor."));
		assertFalse(printed.toString().contains("Delay Sensor started"));
	}
}
