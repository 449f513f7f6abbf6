/*
 * Stand-in backend (see StubServer): the payment pages of the FreeCharge and Ola Money wallets, which can't
 * be had. The app's WebView posts the payment form to the wallet's page; the wallet declines (the payer's
 * wallet does not pay) and the page hands the wallet's answer, computed from the form (the merchant's
 * transaction id and amount, a new wallet transaction id), to the app's bridge as the merchant's return page
 * would: FreeCharge {status, amount, txnId, merchantTxnId}, Ola Money {status, amount, transactionId, timestamp}.
 */
package stubserver;

import com.google.gson.JsonObject;

import stubserver.StubServer.Response;

final class WalletRoutes {

    private WalletRoutes() {
    }

    static void register(StubServer s) {
        s.on("/freecharge/pay", r -> bridgePage(Json.obj("status", "FAILED", "amount", r.s("amount"), "txnId", State.id("FC"),
                "merchantTxnId", r.s("merchantTxnId"), "errorCode", "E005", "errorMessage", "Transaction declined by the wallet")));
        s.on("/olamoney/pay", r -> bridgePage(Json.obj("status", "failed", "amount", r.s("amount"), "transactionId", State.id("OM"),
                "merchantBillId", r.s("merchantBillId"), "timestamp", String.valueOf(System.currentTimeMillis()),
                "comments", "Transaction declined by the wallet")));
    }

    private static Response bridgePage(JsonObject answer) {
        return Response.html("<html><body><script>PurchaseJSInterface.showToast('" + Json.GSON.toJson(answer).replace("'", "\\'") + "');</script></body></html>");
    }
}
