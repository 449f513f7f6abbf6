/* Stand-in backend (see StubServer): holiday and offer pages; the holidays/offers helper fills it. */
package stubserver;

final class HolidayOfferRoutes {
    private HolidayOfferRoutes() {
    }

    static void register(StubServer s) {
    }
}
