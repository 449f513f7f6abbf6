/* Stand-in backend (see StubServer): flight search, fare quotes, fare rules and the fare calendar, from schedule.csv. */
package stubserver;

final class FlightRoutes {
    private FlightRoutes() {
    }

    static void register(StubServer s) {
    }
}
