/* Stand-in backend (see StubServer): booking-flow paths: pricing, insurance, passport rules, SSR and seat maps, promo codes, itineraries. */
package stubserver;

final class BookingRoutes {
    private BookingRoutes() {
    }

    static void register(StubServer s) {
    }
}
