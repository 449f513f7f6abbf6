/* Stand-in backend (see StubServer): payment paths (gateway lists, hashes, payments, booking confirmation); the payments helper fills it. */
package stubserver;

final class PaymentRoutes {
    private PaymentRoutes() {
    }

    static void register(StubServer s) {
    }
}
