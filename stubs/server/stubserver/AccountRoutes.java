/*
 * Stand-in backend (see StubServer): account and my-bookings paths: login, registration,
 * passwords, profile, saved travellers, transaction history, itinerary, mails/SMS, e-tickets and
 * cancellation. Customers are those registration created (State.users).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.Locale;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(StubServer s) {
    }

    /** the customer of a login id (e-mail), or null */
    static JsonObject user(String loginId) {
        return loginId == null ? null : State.users.get(loginId.trim().toLowerCase(Locale.ROOT));
    }

    /** true when uid names a registered customer and pwd is not that customer's password (guests pass) */
    static boolean wrongLogin(StubServer.Request r) {
        JsonObject u = user(r.s("uid"));
        return u != null && !Json.str(u, "pwd").equals(r.s("pwd"));
    }
}
