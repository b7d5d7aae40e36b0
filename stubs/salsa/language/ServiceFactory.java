// Stand-in for the SALSA runtime's service factory: hands out this JVM's one theater service.
package salsa.language;

import salsa.messaging.TheaterService;

public class ServiceFactory {
	private static final TheaterService theater = new TheaterService();

	public static TheaterService getTheater() {
		return theater;
	}
}
