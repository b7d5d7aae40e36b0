// Stand-in for the SALSA runtime's theater service: a plain type, as this project only holds it.
package salsa.messaging;

public class TheaterService {
}
