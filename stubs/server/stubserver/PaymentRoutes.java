/*
 * Stand-in backend (see StubServer): payment paths. The gateway list of a market (gateways.csv), banks and EMI plans
 * (banks.csv), payments against the itineraries of BookingRoutes (or against a travel-utility
 * reference), the promo and BIN re-checks, the hashes and status checks of the gateways, the saved cards
 * the gateways keep, and the booking calls that follow a payment. The gateways' own pages answer as a
 * gateway that declines (the customer's bank refuses or the customer leaves the page): a payment is
 * only ever paid when a test set a gateway stand-in (stubs/sdk) to paid and its capture comes here.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PaymentRoutes {
    /** market → the gateway codes a test set for it (/_stub/gateways), in place of the run's list (codes) */
    private static final Map<String, String> GATEWAYS = Collections.synchronizedMap(new HashMap<String, String>());

    /** customer e-mail (lower case) → cards the card gateway keeps for it, by token */
    private static final Map<String, Map<String, JsonObject>> savedCards = Collections.synchronizedMap(new HashMap<String, Map<String, JsonObject>>());
    /** gateway payment ids already captured */
    private static final List<String> captured = Collections.synchronizedList(new ArrayList<String>());
    /** CCAvenue order id → the RSA key pair its card or bank fields are encrypted with */
    private static final Map<String, KeyPair> ccaKeys = Collections.synchronizedMap(new HashMap<String, KeyPair>());

    private PaymentRoutes() {
    }

    static void register(StubServer s) {
        // the gateways of a market: the pay screen shows a row per code
        s.on("/services/api/gateways", PaymentRoutes::gateways);
        // for tests: a market's gateway list from now on ({currency, codes "CHK_CC|PYF_EMI"}); no codes: the run's list again
        s.on("/_stub/gateways", r -> {
            if (r.s("codes").isEmpty()) {
                GATEWAYS.remove(CoreRoutes.currency(r));
            } else {
                GATEWAYS.put(CoreRoutes.currency(r), r.s("codes"));
            }
            return gateways(r);
        });
        s.on("/services/api/banks", PaymentRoutes::banks);
        s.on("/services/api/EMIs", PaymentRoutes::emis);
        // the card gateway's own list of methods: cards, and the banks it offers for net banking
        s.on("/v1/methods", r -> {
            JsonObject nb = new JsonObject();
            for (Map<String, String> b : State.table("banks.csv")) {
                if (b.get("nb").equals("rzr")) {
                    nb.addProperty(b.get("code"), b.get("name"));
                }
            }
            return Response.json(Json.obj("card", true, "netbanking", nb));
        });

        s.on("/WPUtils.svc/CreatePayment", PaymentRoutes::createPayment);
        s.on("/WPUtils.svc/UpdatePayment", PaymentRoutes::updatePayment);
        s.on("/WPFlights.svc/UpdateItinerary", PaymentRoutes::updateItinerary);
        s.on("/App/ProcessBinCode", PaymentRoutes::binCode);

        // saved cards of the two card gateways
        s.on("/App/ProcessRazorpayTokens", r -> {
            JsonArray items = new JsonArray();
            for (JsonObject c : cards(r.s("EmailID"))) {
                items.add(Json.obj("id", Json.str(c, "id"), "token", Json.str(c, "token"), "card", Json.obj("name", Json.str(c, "name"),
                        "last4", Json.str(c, "last4"), "network", Json.str(c, "network"), "expiry_month", Json.str(c, "month"),
                        "expiry_year", Json.str(c, "year"), "iin", Json.str(c, "bin"))));
            }
            return Response.json(Json.obj("status", "Success", "Razorpayid", "cust_" + Integer.toHexString(r.s("EmailID").toLowerCase(Locale.ROOT).hashCode()),
                    "providerresponse", Json.obj("entity", "collection", "count", items.size(), "items", items)));
        });
        s.on("/App/ProcessRazorpayDelete", r -> {
            boolean gone = removeCard(r.s("EmailID"), r.s("Tokenid"));
            return Response.json(Json.obj("deleted", gone ? "True" : "False", "reason", gone ? "" : "No card " + r.s("Tokenid"), "msg", gone ? "Card deleted" : "Card not found"));
        });
        s.on("/getPayuUserCards", r -> {
            JsonObject list = new JsonObject();
            for (JsonObject c : cards(r.s("identifier"))) {
                list.add(Json.str(c, "token"), Json.obj("card_token", Json.str(c, "token"), "card_no", Json.str(c, "masked"),
                        "card_bin", Json.str(c, "bin"), "card_brand", Json.str(c, "network"), "name_on_card", Json.str(c, "name"),
                        "expiry_month", Json.str(c, "month"), "expiry_year", Json.str(c, "year")));
            }
            return Response.json(Json.obj("status", list.size() > 0 ? "1" : "0", "msg", list.size() + " cards", "user_cards", list));
        });
        s.on("/deletePayuUserCard", r -> {
            boolean gone = removeCard(r.s("identifier"), r.s("crdTkn"));
            return Response.json(Json.obj("status", gone ? "1" : "0", "msg", gone ? "Card deleted successfully" : "Card not found"));
        });

        // PayU: the hashes of a payment, the payment page, the status and verify calls
        s.on("/services/api/hash", PaymentRoutes::hash);
        s.on("/_payment", PaymentRoutes::payuPage);
        s.on("/appPayuStatusCheck", r -> {
            JsonObject p = byGatewayId(r.s("payId"));
            return Response.json(Json.obj("statusMessage", p == null ? "No payment " + r.s("payId") : "found",
                    "transaction_details", Json.obj("mihpayid", r.s("payId"), "amount_paid", p == null ? 0 : (int) FlightRoutes.number(Json.str(p, "amount")),
                            "status", p != null && "Y".equals(Json.str(p, "paid")) ? "success" : "failure")));
        });
        s.on("/services/api/verify", r -> {
            JsonObject p = payment(r.s("txnId"));
            JsonObject details = new JsonObject();
            details.add(r.s("txnId"), Json.obj("mihpayid", p == null ? "" : Json.str(p, "gatewayId"),
                    "status", p != null && "Y".equals(Json.str(p, "paid")) ? "success" : "failure",
                    "transaction_amount", p == null ? "0" : Json.str(p, "amount")));
            return Response.json(Json.obj("status", 1, "transaction_details", details));
        });

        // Razorpay capture of a payment the checkout authorised (for an order a payment was created for), once
        s.on("/App/ProcessRazorpayPaymentCapture", r -> {
            String id = r.s("Paymentid");
            JsonObject p = payment(r.s("Transactionid"));
            long paise = (long) FlightRoutes.number(r.s("Amount"));
            JsonObject attributes = Json.obj("id", id, "amount", paise, "currency", "INR", "order_id", r.s("Transactionid"));
            if (p == null) {
                return Response.json(Json.obj("status", false, "statusMessage", "No payment was created for " + r.s("Transactionid"), "payment", Json.obj("Attributes", attributes)));
            }
            if (captured.contains(id)) {
                return Response.json(Json.obj("status", false, "statusMessage", "This payment has already been captured", "payment", Json.obj("Attributes", attributes)));
            }
            captured.add(id);
            p.addProperty("gatewayId", id);
            p.addProperty("paid", "Y");
            return Response.json(Json.obj("status", true, "statusMessage", "Captured", "payment", Json.obj("Attributes", attributes)));
        });

        // Amazon Pay: the signed request of an order and the signature check of its answer
        s.on("/appGenerateAmpRequest", r -> {
            String payload = Base64.getEncoder().encodeToString(Json.obj("sellerOrderId", r.s("sellerOrderId"), "orderTotalAmount", r.s("orderTotalAmount"),
                    "orderTotalCurrencyCode", r.s("orderTotalCurrencyCode"), "customInformation", r.s("customInformation")).toString().getBytes(StandardCharsets.UTF_8));
            return Response.json(Json.obj("payload", payload, "key", hex("SHA-256", payload + "|key").substring(0, 32), "iv", hex("SHA-256", payload + "|iv").substring(0, 16)));
        });
        s.on("/appVerifySignature", r -> Response.json(Json.obj("status",
                !r.s("g").isEmpty() && r.s("g").equals(hex("SHA-256", r.s("b") + "|" + r.s("i") + "|" + r.s("h"))))));

        // PayZapp: the message hash of an order (plain text) and the charge after the wallet authorised it
        s.on("/Payment/CalculatePayzapHashV2", r -> Response.text(hex("SHA-256", r.s("txnID") + "|" + r.s("Amount") + "|" + r.s("AppData"))));
        s.on("/App/ProcessPayzapp", r -> {
            JsonObject p = payment(r.s("MerTxnId"));
            boolean ok = p != null && r.s("ElvevioTxnId").length() > 0;
            return Response.json(Json.obj("ResCode", ok ? "000" : "E001", "AuthenticationSuccessful", ok ? "True" : "False", "ChargeSuccessful", "False",
                    "ElvevioTxnId", r.s("ElvevioTxnId"), "Data", Json.obj("PgStatusCode", "50021", "TxnAmt", r.s("TxnAmount"))));
        });

        // Jio Money and mPesa: the checksums of their payment forms (plain text)
        s.on("/generate_hash_reliance_jio.php", r -> Response.text(hex("SHA-256", r.s("txnid") + "|" + r.s("amount") + "|" + r.s("timestamp"))));
        s.on("/generate_hash_mpesa.php", r -> Response.text(hex("SHA-256", r.s("txnId") + "|" + r.s("amount") + "|" + r.s("txnDate") + "|" + r.s("desc"))));
        s.on("/generate_hash_ideamoney.php", r -> Response.text(hex("SHA-256", r.s("txnId") + "|" + r.s("amount") + "|" + r.s("txnDate") + "|" + r.s("desc"))));

        // Jio Money's and mPesa's payment pages (posted by the app's WebView): the wallet declines, and the
        // page hands the outcome to the app's bridge in the wallet's own format
        s.on("/reliance-webpay/v1.0/jiopayments", r -> bridgePage(String.join("|", "500", r.s("clientid"), r.s("merchantid"), "NA",
                r.s("transaction.extref"), State.id("JM"), r.s("transaction.amount"), "E500", "Transaction declined by the wallet",
                r.s("transaction.timestamp"), "NA", r.s("transaction.txntype"), "NA", hex("SHA-256", r.s("checksum")))));
        s.on("/mcommPg/paymentGateway/mrchntProcessor", r -> {
            String request = r.s("gatewayparam");
            return bridgePage("statuscode=101&statusmessage=Transaction declined by the wallet&transrefno=" + xml(request, "TRANSREFNO")
                    + "&mcompgtransid=" + State.id("MP") + "&txnAmt=" + xml(request, "AMT"));
        });

        // PayPal (Braintree): a client token whose configuration has PayPal switched off here, so the SDK
        // answers the payment with an error; the checkout and status calls of the server side
        s.on("/client_token", r -> {
            String token = Base64.getEncoder().encodeToString(Json.obj("version", 2, "configUrl", "https://pay.example/client_api/v1/configuration",
                    "authorizationFingerprint", hex("SHA-256", "fingerprint|" + State.id("BT"))).toString().getBytes(StandardCharsets.UTF_8));
            return Response.json(Json.obj("success", true, "clientToken", token));
        });
        s.on("/client_api/v1/configuration", r -> Response.json(Json.obj("clientApiUrl", "https://pay.example/client_api", "environment", "production",
                "merchantId", "agency", "challenges", Json.arr(), "paypalEnabled", false, "paypal", null)));
        s.on("/checkout", r -> Response.json(Json.obj("status", "400", "status_msg", "Transaction declined: no PayPal account approved " + r.s("orderId"), "transaction_id", "")));
        s.on("/payment_status", r -> Response.json(Json.obj("status", "200", "data", "INELIGIBLE")));

        // CCAvenue: the RSA key an order's card or bank fields are encrypted with, the payment page and the return page
        s.on("/CCAvenue/GetRSA.php", r -> {
            if (r.s("order_id").isEmpty()) {
                return Response.text("ERROR: order_id missing");
            }
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            KeyPair kp = g.generateKeyPair();
            ccaKeys.put(r.s("order_id"), kp);
            return Response.text(Base64.getEncoder().encodeToString(kp.getPublic().getEncoded()));
        });
        s.on("/transaction/initTrans", PaymentRoutes::ccaPage);
        s.on("/CCAvenue/ccaReturnUrl.php", PaymentRoutes::ccaPage);

        // the booking that follows a payment
        s.on("/WPFlights.svc/CreateBookingDom", PaymentRoutes::createBooking);
        s.on("/WPFlights.svc/CreateBookingInt", PaymentRoutes::createBooking);
        s.on("/WPFlights.svc/CreateBookingMCityDom", PaymentRoutes::createBooking);
        s.on("/WPFlights.svc/GetItineraryStatus", r -> {
            JsonObject it = State.itineraries.get(r.s("txId"));
            if (it == null) {
                return FlightRoutes.error("No itinerary " + r.s("txId"));
            }
            return Response.json(Json.obj("status", "False", "curst", Json.str(it, "cSt"), "msg", ""));
        });
        s.on("/WPInsurance.svc/ProcessInsuranceBooking", PaymentRoutes::insurance);
        s.on("/WPInsurance.svc/ProcessInsuranceBookingInt", PaymentRoutes::insurance);

        // ---- Gulf markets (AED, KWD, SAR): the card gateway's hosted page and the agency's return page it
        // posts to, the Cybersource signing and page, the card-token payments of the UAE, and the promo
        // record of the booking screen
        s.on("/FortAPI/paymentPage", PaymentRoutes::fortPage);
        s.on("/services/callback/payfort_return.php", PaymentRoutes::fortReturn);
        s.on("/beta/test/cyber/init_hash.php", PaymentRoutes::cyberSign);
        s.on("/pay", PaymentRoutes::cyberPage);
        s.on("/services/api/checkout", PaymentRoutes::checkout);
        s.on("/App/SavePromoCodeDetails", PaymentRoutes::savePromo);
    }

    private static Response gateways(Request r) {
        String cur = CoreRoutes.currency(r);
        return Response.json(Json.obj("status", "200", "msg", "Gateways for " + cur, "data", Json.el(java.util.Arrays.asList(codes(cur).split("\\|")))));
    }

    /** A market's gateway codes ('|'-separated): as a test set them, else as the setting stub.gateways ("AED=CHK_CC|PYF_EMI;INR=…"), else gateways.csv. */
    private static String codes(String cur) {
        String codes = GATEWAYS.get(cur);
        for (String set : System.getProperty("stub.gateways", "").split(";")) {
            if (codes == null && set.trim().toUpperCase(Locale.ROOT).startsWith(cur + "=")) {
                codes = set.trim().substring(cur.length() + 1);
            }
        }
        for (Map<String, String> row : State.table("gateways.csv")) {
            if (codes == null && row.get("currency").equals(cur)) {
                codes = row.get("codes");
            }
        }
        return codes == null ? "" : codes;
    }

    // ---- payments

    /**
     * A payment for an itinerary (trvUtl N) or a travel-utility reference (T): pId and the payment kept under
     * cTxId. An itinerary must exist and be unpaid; a customer sent with custId must be known.
     */
    private static Response createPayment(Request r) {
        String txId = r.s("txId");
        boolean utility = r.s("trvUtl").equals("T");
        JsonObject it = State.itineraries.get(txId);
        if (!r.s("custId").isEmpty() && State.users.get(r.s("uid").toLowerCase(Locale.ROOT)) == null) {
            return fail("User does'nt exist: " + r.s("uid"));
        }
        if (!utility && it == null) {
            return fail("Please submit a valid reference number");
        }
        if (txId.isEmpty() || FlightRoutes.number(r.s("pAmt")) <= 0) {
            return fail("Please submit a valid reference number");
        }
        if (it != null && "Y".equals(Json.str(it, "pSt"))) {
            return fail("Payment alreay done for " + txId);
        }
        String pId = State.id("P");
        JsonObject p = Json.obj("pId", pId, "cTxId", r.s("cTxId"), "txId", txId, "utility", utility, "uid", r.s("uid"),
                "amount", r.s("pAmt"), "pgCrg", r.s("pgCrg"), "bnkCod", r.s("bnkCod"), "prvCod", r.s("prvCod"), "paid", "N", "txSt", "I");
        State.payments.put(pId, p);
        if (it != null) {
            it.addProperty("pCrg", r.s("pgCrg"));
            it.addProperty("pGtWay", r.s("prvCod"));
            it.addProperty("pTyp", r.s("bnkCod"));
        }
        return Response.json(Json.obj("status", "False", "msg", "", "pId", pId, "txId", txId));
    }

    /** The outcome the app saw (txSt S or F): a success needs a payment the gateway marked paid. */
    private static Response updatePayment(Request r) {
        JsonObject p = State.payments.get(r.s("pId"));
        if (p == null || !Json.str(p, "txId").equals(r.s("txId"))) {
            return fail("No payment " + r.s("pId") + " for " + r.s("txId"));
        }
        boolean success = r.s("txSt").equals("S");
        p.addProperty("txSt", r.s("txSt"));
        p.addProperty("resCod", r.s("resCod"));
        p.addProperty("resMsg", r.s("resMsg"));
        JsonObject it = State.itineraries.get(r.s("txId"));
        if (success && "Y".equals(Json.str(p, "paid")) && it != null) {
            it.addProperty("pSt", "Y");
        }
        return Response.json(Json.obj("status", "False", "msg", success ? "Payment updated" : "Payment failure recorded", "pId", r.s("pId")));
    }

    /** The promo re-check before a payment: oAcc "PR-code-amount" on an existing itinerary. */
    private static Response updateItinerary(Request r) {
        JsonObject it = State.itineraries.get(r.s("txId"));
        String[] acc = r.s("oAcc").split("-");
        if (it == null) {
            return Response.json(Json.obj("status", "True", "txId", "", "msg", "No itinerary " + r.s("txId")));
        }
        if (acc.length < 2 || offer(acc[1]) == null) {
            return Response.json(Json.obj("status", "True", "txId", "", "msg", "Invalid promo code " + r.s("oAcc")));
        }
        it.addProperty("promo", acc[1]);
        it.addProperty("promoAmt", acc.length > 2 ? acc[2] : "0");
        return Response.json(Json.obj("status", "False", "txId", r.s("txId"), "msg", ""));
    }

    /** A promo limited to some cards: the code must be a market offer and the card's BIN given. */
    private static Response binCode(Request r) {
        boolean valid = offer(r.s("PromoCode")) != null && r.s("BinStartValue").matches("[0-9]{6}");
        return Response.json(Json.obj("Status", valid ? "false" : "true", "Message", valid ? "Valid" : "Promo code " + r.s("PromoCode") + " is not valid on this card"));
    }

    private static Map<String, String> offer(String promo) {
        for (Map<String, String> o : State.table("offers.csv")) {
            if (o.get("promo").equalsIgnoreCase(promo)) {
                return o;
            }
        }
        return null;
    }

    // ---- banks and EMI plans

    private static Response banks(Request r) {
        if (!CoreRoutes.currency(r).equals("INR")) {
            return Response.json(Json.obj("status", "204", "msg", "No net banking for " + CoreRoutes.currency(r)));
        }
        JsonArray data = new JsonArray();
        for (Map<String, String> b : State.table("banks.csv")) {
            data.add(Json.obj("bank_code", b.get("code"), "bank_name", b.get("name"), "gateway", b.get("nb")));
        }
        return Response.json(Json.obj("status", "200", "msg", "", "data", data));
    }

    /** EMI plans of the banks that offer them; rzr plans as tenure → yearly rate, other gateways with a tenure id. */
    private static Response emis(Request r) {
        JsonObject data = new JsonObject();
        for (Map<String, String> b : State.table("banks.csv")) {
            if (b.get("emi").isEmpty()) {
                continue;
            }
            String gateway = b.get("emi");
            JsonObject bank = Json.obj("min_amount", b.get("emiMin"), "gateway", gateway, "planId", "EMI" + b.get("code"),
                    "bins", b.get("bins").replace('|', ','), "bank", b.get("name"));
            JsonObject plans = new JsonObject();
            for (String plan : b.get("plans").split("\\|")) {
                String[] tr = plan.split(":");
                if (gateway.equals("rzr")) {
                    plans.addProperty(tr[0], tr[1]);
                } else {
                    plans.add(tr[0], Json.obj("percentage", tr[1], "tenureId", b.get("code") + tr[0]));
                }
            }
            bank.add(gateway.equals("rzr") ? "plans" : "planDetails", plans);
            data.add(b.get("code"), bank);
        }
        return Response.json(Json.obj("status", "200", "msg", "EMI plans for " + r.s("amount"), "data", data));
    }

    // ---- PayU

    /** The hashes of a PayU payment (type payu) or the signature of a card-page payment (payfort_*). */
    private static Response hash(Request r) {
        if (r.s("type").startsWith("payfort")) {
            return Response.json(Json.obj("status", "200", "data", hex("SHA-256", r.s("type") + "|" + r.s("txn_id") + "|" + r.s("amount") + "|" + r.s("currency"))));
        }
        String base = String.join("|", r.s("txn_id"), r.s("amount"), r.s("product_info"), r.s("first_name"), r.s("email"),
                r.s("udf1"), r.s("udf2"), r.s("udf3"), r.s("udf4"), r.s("udf5"));
        JsonObject o = new JsonObject();
        for (String kind : new String[]{"payment", "vas_for_mobile_sdk", "payment_related_details_for_mobile_sdk", "delete_user_card",
                "get_user_cards", "edit_user_card", "save_user_card", "check_offer_status"}) {
            o.addProperty(kind + "_hash", hex("SHA-512", kind + "|" + base));
        }
        return Response.json(o);
    }

    /**
     * PayU's payment page, posted by the custom browser: it keeps the card when store_card is set (for
     * user_credentials "key:email"), and the bank declines the payment.
     */
    private static Response payuPage(Request r) {
        String email = r.s("user_credentials").contains(":") ? r.s("user_credentials").substring(r.s("user_credentials").indexOf(':') + 1) : r.s("email");
        String number = r.s("ccnum");
        if (r.s("store_card").equals("1") && number.length() >= 12) {
            saveCard(email, r.s("ccname"), number, r.s("ccexpmon"), r.s("ccexpyr"));
        }
        String gatewayId = State.id("40");
        JsonObject p = payment(r.s("txnid"));
        if (p != null) {
            p.addProperty("gatewayId", gatewayId);
        }
        return Response.json(Json.obj("status", "failure", "txnid", r.s("txnid"), "mihpayid", gatewayId, "amount", r.s("amount"),
                "mode", r.s("pg"), "unmappedstatus", "bounced", "field9", "Transaction declined by the bank", "error_Message", "Bank was unable to authenticate."));
    }

    /** The latest payment of an order: by cTxId, or by the transaction id the gateway was given. */
    private static JsonObject payment(String id) {
        JsonObject found = null;
        synchronized (State.payments) {
            for (JsonObject p : State.payments.values()) {
                if (Json.str(p, "cTxId").equals(id) || Json.str(p, "cTxId").equals("AT" + id) || Json.str(p, "txId").equals(id)) {
                    found = p;
                }
            }
        }
        return found;
    }

    private static JsonObject byGatewayId(String id) {
        synchronized (State.payments) {
            for (JsonObject p : State.payments.values()) {
                if (Json.str(p, "gatewayId").equals(id)) {
                    return p;
                }
            }
        }
        return null;
    }

    // ---- saved cards

    private static void saveCard(String email, String name, String number, String month, String year) {
        String digits = number.replaceAll("[^0-9]", "");
        String token = hex("SHA-256", email.toLowerCase(Locale.ROOT) + "|" + digits).substring(0, 20);
        String network = digits.startsWith("4") ? "Visa" : digits.startsWith("5") ? "MasterCard" : digits.startsWith("3") ? "American Express" : "RuPay";
        String fullYear = year.length() == 2 ? "20" + year : year;
        JsonObject card = Json.obj("id", "token_" + token.substring(0, 14), "token", token, "name", name, "bin", digits.substring(0, 6),
                "last4", digits.substring(digits.length() - 4), "masked", digits.substring(0, 6) + "XXXXXX" + digits.substring(digits.length() - 4),
                "network", network, "month", month, "year", fullYear);
        synchronized (savedCards) {
            Map<String, JsonObject> cards = savedCards.get(email.toLowerCase(Locale.ROOT));
            if (cards == null) {
                cards = new LinkedHashMap<>();
                savedCards.put(email.toLowerCase(Locale.ROOT), cards);
            }
            cards.put(token, card);
        }
    }

    private static List<JsonObject> cards(String email) {
        synchronized (savedCards) {
            Map<String, JsonObject> cards = savedCards.get(email.toLowerCase(Locale.ROOT));
            return cards == null ? new ArrayList<JsonObject>() : new ArrayList<>(cards.values());
        }
    }

    /** by token or by token id */
    private static boolean removeCard(String email, String token) {
        synchronized (savedCards) {
            Map<String, JsonObject> cards = savedCards.get(email.toLowerCase(Locale.ROOT));
            if (cards == null) {
                return false;
            }
            for (Map.Entry<String, JsonObject> e : cards.entrySet()) {
                if (e.getKey().equals(token) || Json.str(e.getValue(), "id").equals(token)) {
                    cards.remove(e.getKey());
                    return true;
                }
            }
            return false;
        }
    }

    // ---- CCAvenue

    /**
     * The payment page of an order (and the return page it leads to): the bank declines, and the page hands
     * the outcome to the app's bridge as JSON.
     */
    private static Response ccaPage(Request r) {
        String order = r.s("order_id");
        JsonObject p = payment(order);
        String amount = p != null ? Json.str(p, "amount") : r.s("amount");
        JsonObject outcome = Json.obj("order_id", order, "tracking_id", State.id("1"), "order_status", "Failure",
                "status_message", ccaKeys.containsKey(order) && !r.s("enc_val").isEmpty() ? "Transaction declined by the bank" : "Payment details could not be read",
                "amount", amount, "payment_mode", r.s("payment_option").equals("OPTEMI") ? "Credit Card" : "Net Banking");
        return bridgePage(outcome.toString());
    }

    /** A page that hands a gateway's outcome to the app's PurchaseJSInterface bridge. */
    private static Response bridgePage(String outcome) {
        return Response.html("<html><body><script>PurchaseJSInterface.showToast('" + outcome.replace("'", "\\'") + "');</script></body></html>");
    }

    private static String xml(String text, String tag) {
        int from = text.indexOf("<" + tag + ">"), to = text.indexOf("</" + tag + ">");
        return from < 0 || to < from ? "" : text.substring(from + tag.length() + 2, to);
    }

    // ---- booking

    /** Tickets a paid itinerary once: bkst TO0/TR0; "Booking has already done" after that. */
    private static Response createBooking(Request r) {
        JsonObject it = State.itineraries.get(r.s("txId"));
        if (it == null) {
            return FlightRoutes.error("No itinerary " + r.s("txId"));
        }
        if (!"Y".equals(Json.str(it, "pSt"))) {
            return FlightRoutes.error("Payment not received for " + r.s("txId"));
        }
        String st = Json.str(it, "cSt");
        if (st.equals("TO0") || st.equals("TR0")) {
            return Response.json(Json.obj("status", "True", "bkst", st, "msg", "Booking has already done for " + r.s("txId")));
        }
        BookingRoutes.book(it, true);
        return Response.json(Json.obj("status", "False", "bkst", Json.str(it, "cSt"), "msg", "", "txId", r.s("txId")));
    }

    private static Response insurance(Request r) {
        String txId = r.s("txId").isEmpty() ? r.s("TransactionID") : r.s("txId");
        JsonObject it = State.itineraries.get(txId);
        if (it != null) {
            it.addProperty("insSt", "Y");
        }
        return Response.json(Json.obj("status", it == null ? "True" : "False", "msg", it == null ? "No itinerary " + txId : "Insurance booked"));
    }

    // ---- helpers

    private static Response fail(String msg) {
        return Response.json(Json.obj("status", "True", "msg", msg));
    }

    static String hex(String alg, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(alg).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- Gulf markets

    /** card payments by token (checkout), by payment id */
    private static final Map<String, JsonObject> tokenPayments = Collections.synchronizedMap(new HashMap<String, JsonObject>());

    /** minor units of an amount: fils for KWD, else hundredths */
    private static long minor(double amount, String currency) {
        return Math.round(amount * ("KWD".equalsIgnoreCase(currency) ? 1000 : 100));
    }

    /**
     * The card gateway's hosted page, posted by the app's WebView: the signature must be the one /services/api/hash
     * gave for the order and the amount (minor units) that of the payment created for merchant_reference. The
     * customer's bank declines; the page posts the outcome to return_url, as the gateway does.
     */
    private static Response fortPage(Request r) {
        String ref = r.s("merchant_reference"), amount = r.s("amount"), cur = r.s("currency");
        boolean signed = false;
        for (String type : new String[]{"payfort_cc", "payfort_dc", "payfort_mada", "payfort_emi"}) {
            signed |= hex("SHA-256", type + "|" + ref + "|" + amount + "|" + cur).equals(r.s("signature"));
        }
        JsonObject p = payment(ref);
        String message = !signed ? "Signature mismatch" : p == null ? "Invalid merchant reference " + ref
                : minor(FlightRoutes.number(Json.str(p, "amount")), cur) != (long) FlightRoutes.number(amount) ? "Amount mismatch"
                : "Transaction declined by the card issuer";
        String fortId = State.id("16");
        if (p != null) {
            p.addProperty("gatewayId", fortId);
        }
        Map<String, String> out = new LinkedHashMap<>();
        out.put("command", r.s("command"));
        out.put("amount", amount);
        out.put("currency", cur);
        out.put("customer_email", r.s("customer_email"));
        out.put("merchant_reference", ref);
        out.put("fort_id", fortId);
        out.put("payment_option", r.s("payment_option").isEmpty() ? "CARD" : r.s("payment_option"));
        out.put("response_code", signed && p != null ? "DECLINED" : "INVALID_REQUEST");
        out.put("response_message", message);
        out.put("status", "declined");
        if (r.s("return_url").isEmpty()) {
            return Response.html("<html><body><p>" + message + "</p></body></html>");
        }
        StringBuilder form = new StringBuilder("<html><body onload=\"document.forms[0].submit();\"><p>" + message + "</p><form action='"
                + r.s("return_url") + "' method=\"post\">\n");
        for (Map.Entry<String, String> e : out.entrySet()) {
            form.append("<input type=\"hidden\" name=\"").append(e.getKey()).append("\" value='").append(e.getValue().replace("'", "&#39;")).append("'/>\n");
        }
        return Response.html(form.append("</form></body></html>").toString());
    }

    /** The agency's return page: hands the gateway's fields to the app's bridge as k=v&k=v. */
    private static Response fortReturn(Request r) {
        StringBuilder kv = new StringBuilder();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            kv.append(kv.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return Response.html("<html><body><script>PurchaseJSInterface.showToast('" + kv.toString().replace("'", "\\'") + "');</script></body></html>");
    }

    /** Cybersource signing: "signature,signed_date_time" over the order, its amount and the time of signing. */
    private static Response cyberSign(Request r) {
        if (r.s("txnId").isEmpty() || FlightRoutes.number(r.s("amount")) <= 0) {
            return Response.text("ERROR: txnId and amount required");
        }
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        String at = f.format(new java.util.Date());
        return Response.text(hex("SHA-256", r.s("txnId") + "|" + r.s("amount") + "|" + at) + "," + at);
    }

    /** Cybersource's payment page: checks the signature and the order's amount; the bank declines. The page hands JSON to the bridge. */
    private static Response cyberPage(Request r) {
        String ref = r.s("reference_number");
        boolean signed = hex("SHA-256", ref + "|" + r.s("amount") + "|" + r.s("signed_date_time")).equals(r.s("signature"));
        JsonObject p = payment(ref);
        boolean amountOk = p != null && Math.abs(FlightRoutes.number(Json.str(p, "amount")) - FlightRoutes.number(r.s("amount"))) < 0.005;
        String id = State.id("60");
        if (p != null) {
            p.addProperty("gatewayId", id);
        }
        JsonObject outcome = Json.obj("decision", signed && amountOk ? "DECLINE" : "ERROR", "reason_code", "0",
                "message", !signed ? "Signature mismatch" : !amountOk ? "No order " + ref + " for " + r.s("amount") : "Declined by the card issuer",
                "transaction_id", id, "req_amount", r.s("amount"), "req_currency", r.s("currency"), "req_reference_number", ref);
        return Response.html("<html><body><p>" + Json.str(outcome, "message") + "</p><script>PurchaseJSInterface.showToast('"
                + outcome.toString().replace("'", "\\'") + "');</script></body></html>");
    }

    /**
     * The agency's card-token service: a payment by token for the order (reference = the transaction id, amount in
     * minor units), which the card issuer declines; or {command verify, payment_id}, the state of such a payment.
     */
    private static Response checkout(Request r) {
        if (r.s("command").equals("verify")) {
            JsonObject t = tokenPayments.get(r.s("payment_id"));
            return Response.json(t != null ? t : Json.obj("id", r.s("payment_id"), "status", "Not found", "approved", false, "amount", 0));
        }
        String token = Json.str(Json.objOf(r.json, "source"), "token");
        JsonObject p = payment(r.s("reference"));
        String summary = !token.startsWith("tok_") ? "Invalid token"
                : p == null ? "No payment for reference " + r.s("reference")
                : minor(FlightRoutes.number(Json.str(p, "amount")), r.s("currency")) != (long) FlightRoutes.number(r.s("amount")) ? "Amount mismatch"
                : "Declined";
        String id = "pay_" + State.id("");
        if (p != null) {
            p.addProperty("gatewayId", id);
        }
        JsonObject t = Json.obj("id", id, "status", "Declined", "approved", false, "response_summary", summary,
                "amount", (long) FlightRoutes.number(r.s("amount")), "currency", r.s("currency"), "reference", r.s("reference"));
        tokenPayments.put(id, t);
        return Response.json(t);
    }

    /** The promo a booking used, recorded against its itinerary (TransactionID "AT" + txId): a known offer on a known itinerary. */
    private static Response savePromo(Request r) {
        String txId = r.s("TransactionID").startsWith("AT") ? r.s("TransactionID").substring(2) : r.s("TransactionID");
        JsonObject it = State.itineraries.get(txId);
        if (it == null) {
            return Response.json(Json.obj("status", "404", "msg", "No itinerary " + txId));
        }
        if (offer(r.s("Promocode")) == null) {
            return Response.json(Json.obj("status", "400", "msg", "Invalid promo code " + r.s("Promocode")));
        }
        it.addProperty("promoSaved", r.s("Promocode"));
        it.addProperty("promoSavedAmt", r.s("PromoAmount"));
        return Response.json(Json.obj("status", "200", "msg", "Promo code details saved"));
    }
}
