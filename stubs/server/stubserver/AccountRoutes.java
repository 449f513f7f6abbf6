/* Stand-in backend (see StubServer): account and my-bookings paths: login, registration, passwords, profile, travellers, history, itinerary, mails, tickets, cancellation. */
package stubserver;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(StubServer s) {
    }
}
