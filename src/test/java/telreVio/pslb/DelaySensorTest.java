package telreVio.pslb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

public class DelaySensorTest {

	private static int port;

	@BeforeClass
	public static void startSensor() {
		DelaySensor sensor = new DelaySensor();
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
			if (in == null) in = new ObjectInputStream(s.getInputStream());
			assertEquals(0, in.readByte());
		}
		s.close();
	}

	@Test(timeout = 10000)
	public void peerDelayAveragesRoundTripsToTheSensor() {
		PSLBProfilingAgent agent = new PSLBProfilingAgent();
		agent.delaySensorPort = port;
		assertTrue(agent.getPeerDelay("localhost") >= 0);
	}

	@Test
	public void badPortArgumentIsReported() {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			DelaySensor.main(new String[] {"abc"});
		} finally {
			System.setOut(stdout);
		}
		assertTrue(printed.toString().contains("Bad port: abc"));
	}
}
