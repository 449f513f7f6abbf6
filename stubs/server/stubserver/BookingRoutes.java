/*
 * Stand-in backend (see StubServer): booking-flow paths after a fare quote. Insurance pricing and
 * insurance itineraries, transit visa notes, passport rules, promo codes (offers.csv), add-ons
 * (ssr.csv) and seat maps per quoted segment, and itineraries (State.itineraries, ids given here).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.FlightRoutes.Leg;
import stubserver.FlightRoutes.Quote;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

final class BookingRoutes {
    private static final List<String> GULF = Arrays.asList("United Arab Emirates", "Kuwait", "Saudi Arabia", "Qatar", "Oman", "Bahrain");

    private BookingRoutes() {
    }

    static void register(StubServer s) {
        s.on("/WPInsurance.svc/ProcessPricingDom", BookingRoutes::insurancePricingDom);
        s.on("/WPInsurance.svc/ProcessPricingInt", BookingRoutes::insurancePricingInt);
        s.on("/WPInsurance.svc/ProcessTravelItinerary", r -> insuranceItinerary(r, true));
        s.on("/WPInsurance.svc/ProcessTravelItineraryInt", r -> insuranceItinerary(r, false));
        s.on("/getTransitInfo", BookingRoutes::transitInfo);
        s.on("/services/api/passport", BookingRoutes::passportRules);
        s.on("/App/ProcessPromoCode", BookingRoutes::promoCode);
        s.on("/WPFlights.svc/GetSSR", BookingRoutes::ssr);
        s.on("/WPFlights.svc/GetSSRMCity", BookingRoutes::ssr);
        s.on("/WPFlights.svc/GetSeatLayout", BookingRoutes::seats);
        s.on("/WPFlights.svc/GetSeatLayoutMCity", BookingRoutes::seats);
        s.on("/WPFlights.svc/CreateItineraryDom", BookingRoutes::createItinerary);
        s.on("/WPFlights.svc/CreateItineraryInt", BookingRoutes::createItinerary);
        s.on("/WPFlights.svc/CreateItineraryMCityDom", BookingRoutes::createItinerary);
    }

    // ---- insurance

    /** INR: premium per adult and per child: a flat price in India, by days abroad (twice for USA/Canada) */
    private static Response insurancePricingDom(Request r) {
        double adult;
        if (r.s("sid").equalsIgnoreCase("INSPRICEINTNRM")) {
            int days = Math.max(1, FlightRoutes.count(r.s("noDy"), 1));
            adult = 120 * days * (r.s("CTyp").endsWith("W100") ? 2 : 1);
        } else {
            adult = r.s("trTyp").equalsIgnoreCase("R") ? 299 : 199;
        }
        return Response.json(Json.obj("status", "False", "msg", "",
                "fare", Json.arr(Json.obj("adNt", String.valueOf(Math.round(adult)), "chNt", String.valueOf(Math.round(adult / 2))))));
    }

    /** other markets: the premium of all adults, AED 25 a trip plus AED 3 a day */
    private static Response insurancePricingInt(Request r) {
        int adults = Json.arrOf(r.json, "insIntReqPax").size();
        String back = r.s("trTyp").equalsIgnoreCase("R") ? r.s("retDepDt") : r.s("owDepDt");
        long days = 1;
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            days = Math.max(1, (f.parse(back).getTime() - f.parse(r.s("owDepDt")).getTime()) / 86400000L + 1);
        } catch (java.text.ParseException e) {
            return Response.json(Json.obj("status", "True", "msg", "Invalid travel dates", "ntAmt", "0"));
        }
        return Response.json(Json.obj("status", "False", "msg", "", "ntAmt", String.valueOf(Math.max(1, adults) * (25 + 3 * days))));
    }

    /** insurance bought with a flight itinerary (rTxId): kept on that itinerary */
    private static Response insuranceItinerary(Request r, boolean inr) {
        JsonObject it = State.itineraries.get(r.s("rTxId").isEmpty() ? r.s("PNR") : r.s("rTxId"));
        String txId = it == null ? "" : State.id("INS");
        String msg = it == null ? "No itinerary " + r.s("rTxId") : "";
        if (it != null) {
            double amount = FlightRoutes.number(r.s("ntAmt"));
            it.addProperty("insTxId", txId);
            it.addProperty("insAmt", State.amount(amount, Json.str(it, "cur")));
        }
        String status = it == null ? "True" : "False";
        if (inr) {
            return Response.json(Json.obj("status", status, "txId", txId, "msg", msg));
        }
        return Response.json(Json.obj("trans", Json.GSON.toJson(Json.obj("status", status, "msg", msg)), "txId", txId));
    }

    // ---- rules before booking

    private static Response transitInfo(Request r) {
        String ctry = r.s("ctry");
        if (ctry.isEmpty()) {
            return Response.json(Json.obj("country", "", "msg", ""));
        }
        for (Map<String, String> v : State.table("visa.csv")) {
            if (v.get("country").equalsIgnoreCase(ctry)) {
                return Response.json(Json.obj("country", v.get("country"), "msg", v.get("msg"), "onArrival", v.get("onArrival").equals("Y")));
            }
        }
        return Response.json(Json.obj("country", ctry, "msg", ""));
    }

    /** which passport fields a trip needs: all when it leaves one country; a visa type for the Gulf */
    private static Response passportRules(Request r) {
        JsonArray countries = Json.arrOf(r.json, "secArr");
        boolean abroad = countries.size() > 1;
        boolean gulf = false;
        for (JsonElement c : countries) {
            gulf |= GULF.contains(c.getAsString());
        }
        return Response.json(Json.obj("status", "200", "message", abroad ? "Passport details are needed for this trip" : "No passport needed",
                "data", Json.obj("dob", abroad, "doe", abroad, "nlty", abroad, "passNo", abroad, "poi", abroad, "vTyp", abroad && gulf)));
    }

    /** a promo code of offers.csv for the market of the host: valid dates, carrier and minimum fare checked */
    private static Response promoCode(Request r) {
        String cur = CoreRoutes.currency(r);
        String code = r.s("Promocode").trim().toUpperCase(Locale.ROOT);
        if (AccountRoutes.user(r.s("UserName")) != null && !Json.str(AccountRoutes.user(r.s("UserName")), "pwd").equals(r.s("UserPwd"))) {
            return promoAnswer("true", "Invalid User", "0", "");
        }
        Map<String, String> offer = null;
        for (Map<String, String> o : State.table("offers.csv")) {
            if (o.get("promo").equalsIgnoreCase(code) && o.get("currency").equalsIgnoreCase(cur) && o.get("service").equals("FLIGHT")) {
                offer = o;
            }
        }
        if (offer == null) {
            return promoAnswer("true", "Invalid Promo Code " + code, "0", "");
        }
        if (offer.get("validity").compareTo(State.today("yyyy-MM-dd")) < 0) {
            return promoAnswer("true", "Invalid Promo Code: " + code + " expired on " + offer.get("validity"), "0", "");
        }
        List<String> airlines = Arrays.asList(offer.get("airlines").split("\\|"));
        for (String provider : r.s("Provider").split("\\|")) {
            if (!offer.get("airlines").isEmpty() && !provider.trim().isEmpty() && !airlines.contains(provider.trim())) {
                return promoAnswer("true", "Invalid Promo Code for " + provider.trim() + " flights", "0", "");
            }
        }
        double net = 0;
        for (String fare : r.s("Fare").split(" , ")) {
            net += FlightRoutes.number(fare.split(",")[0]);
        }
        if (net < FlightRoutes.number(offer.get("minFare"))) {
            return promoAnswer("true", "Invalid Promo Code: fares from " + offer.get("minFare") + " only", "0", "");
        }
        String login = r.s("UserName");
        for (JsonObject it : itineraries()) {
            if (Json.str(it, "uid").equalsIgnoreCase(login) && !login.startsWith("default@") && code.equals(Json.str(it, "promo"))
                    && Json.str(it, "cSt").matches("T[OR]0")) {
                return promoAnswer("true", "Promo Code Already used on trip " + Json.str(it, "txId"), "0", "");
            }
        }
        String d = offer.get("discount");
        double discount = d.endsWith("%") ? net * FlightRoutes.number(d.substring(0, d.length() - 1)) / 100 : FlightRoutes.number(d);
        String amount = String.valueOf(Math.round(discount));
        if (amount.equals("0")) {
            return promoAnswer("false", "Congrats! " + offer.get("description"), "0", code);
        }
        return promoAnswer("false", "Promo applied: " + offer.get("title"), amount, code);
    }

    /** BinValues: a comma list (the INR traveller page takes PayType ALL only with one and splits it): "ALL," = any card */
    private static Response promoAnswer(String status, String message, String discount, String key) {
        return Response.json(Json.obj("status", status, "PromoMessage", message, "msg", message, "Discount", discount,
                "Key", key, "Inc", "N", "PayType", "ALL", "Gateways", "ALL", "BinValues", "ALL,"));
    }

    // ---- add-ons and seats

    /** the quote a request names (upl), or null */
    static Quote quote(Request r) {
        return FlightRoutes.quotes.get(r.s("upl"));
    }

    private static Response ssr(Request r) {
        Quote q = quote(r);
        if (q == null) {
            return FlightRoutes.error("95|Session expired. Please search again.");
        }
        JsonObject trips = new JsonObject();
        if (!q.mCity.isEmpty()) {
            JsonArray mc = new JsonArray();
            for (Leg l : q.mCity) {
                mc.add(Json.obj("mcrId", l.mcrId, "segments", Json.arr(ssrSegment(q, l))));
            }
            trips.add("mCity", mc);
        } else {
            trips.add("ow", Json.arr(Json.obj("segments", ssrSegments(q, q.ow))));
            if (!q.ret.isEmpty()) {
                trips.add("ret", Json.arr(Json.obj("segments", ssrSegments(q, q.ret))));
            }
        }
        return Response.json(Json.obj("status", "False", "msg", "", "upl", q.upl, "trips", trips));
    }

    private static JsonArray ssrSegments(Quote q, List<Leg> legs) {
        JsonArray a = new JsonArray();
        for (Leg l : legs) {
            a.add(ssrSegment(q, l));
        }
        return a;
    }

    private static JsonObject ssrSegment(Quote q, Leg l) {
        JsonArray list = new JsonArray();
        for (Map<String, String> s : State.table("ssr.csv")) {
            String c = s.get("carriers");
            if (c.equals("A") || c.equals("L") == l.lowCost()) {
                list.add(Json.obj("ssTyp", s.get("kind"), "ssCod", s.get("code"), "ssDes", s.get("desc"),
                        "ssCrg", State.amount(State.fromInr(Double.parseDouble(s.get("inr")), q.search.cur), q.search.cur),
                        "ssId", q.fuid(l) + "-" + s.get("kind") + "-" + s.get("code")));
            }
        }
        return Json.obj("air", Json.obj("depCode", l.from(), "arrCode", l.to(), "oac", l.carrier(), "fuid", q.fuid(l)), "ssr", list);
    }

    private static Response seats(Request r) {
        Quote q = quote(r);
        if (q == null) {
            return FlightRoutes.error("95|Session expired. Please search again.");
        }
        JsonObject trips = new JsonObject();
        if (!q.mCity.isEmpty()) {
            JsonArray mc = new JsonArray();
            for (Leg l : q.mCity) {
                mc.add(Json.obj("mcrId", l.mcrId, "segments", Json.arr(Json.obj("seat", seatMap(q, l)))));
            }
            trips.add("mCity", mc);
        } else {
            trips.add("ow", Json.arr(Json.obj("segments", seatSegments(q, q.ow))));
            if (!q.ret.isEmpty()) {
                trips.add("ret", Json.arr(Json.obj("segments", seatSegments(q, q.ret))));
            }
        }
        return Response.json(Json.obj("status", "False", "msg", "", "upl", q.upl, "trips", trips));
    }

    private static JsonArray seatSegments(Quote q, List<Leg> legs) {
        JsonArray a = new JsonArray();
        for (Leg l : legs) {
            a.add(Json.obj("seat", seatMap(q, l)));
        }
        return a;
    }

    /**
     * Rows of six seats A-F (A/F window, C/D aisle), 30 rows on wide bodies and 20 otherwise; exit rows 12 and 13.
     * XValue/YValue/width/hght: the seat's place and size on the map in dp (an aisle gap after C); avlt "true" and
     * stAvlt "Open" when free; taken: seats booked on this flight by earlier itineraries, and every third seat by
     * a fixed pattern of the flight.
     */
    private static JsonArray seatMap(Quote q, Leg l) {
        boolean wide = Arrays.asList("77W", "788", "789", "333", "388").contains(l.row.get("equip"));
        int rows = wide ? 30 : 20;
        List<String> taken = takenSeats(l.fltId());
        JsonArray a = new JsonArray();
        String cur = q.search.cur;
        for (int row = 1; row <= rows; row++) {
            for (int col = 0; col < 6; col++) {
                String no = row + String.valueOf((char) ('A' + col));
                boolean window = col == 0 || col == 5, aisle = col == 2 || col == 3, exit = row == 12 || row == 13;
                boolean free = !taken.contains(no) && Math.abs((l.fltId() + no).hashCode()) % 3 != 0;
                double inr = l.lowCost() ? (row <= 4 ? 600 : exit ? 500 : window || aisle ? 300 : 150) : (exit ? 1000 : 0);
                a.add(Json.obj("stNo", no, "avlt", "true", "stAvlt", free ? "Open" : "Reserved",
                        "stGrp", row <= 4 ? "FRONT" : exit ? "EXIT" : "STANDARD",
                        "stInfo", exit ? "EES" : row <= 4 ? "PRS" : window ? "WIN" : "",
                        "stTyp", window ? "W" : aisle ? "A" : "M",
                        "XValue", String.valueOf(8 + col * 40 + (col >= 3 ? 24 : 0)), "YValue", String.valueOf(8 + (row - 1) * 40),
                        "fare", State.amount(State.fromInr(inr, cur), cur), "tax", "0", "hght", "36", "width", "36",
                        "ssId", q.fuid(l) + "-S-" + no));
            }
        }
        return a;
    }

    private static List<String> takenSeats(String fltId) {
        List<String> taken = new ArrayList<>();
        for (JsonObject it : itineraries()) {
            for (JsonElement e : Json.arrOf(it, "seats")) {
                String[] fs = e.getAsString().split("\\|");
                if (fs[0].equals(fltId)) {
                    taken.add(fs[1]);
                }
            }
        }
        return taken;
    }

    /** the charge of an add-on or seat ssId ("fuid-kind-code" / "fuid-S-seat") on a quote */
    static double ssrCharge(Quote q, String ssId) {
        String[] p = ssId.split("-");
        Leg l = q.leg(p[0]);
        if (p.length < 3 || l == null) {
            return 0;
        }
        if (p[1].equals("S")) {
            for (JsonElement s : seatMap(q, l)) {
                if (Json.str(s.getAsJsonObject(), "stNo").equals(p[2])) {
                    return FlightRoutes.number(Json.str(s.getAsJsonObject(), "fare"));
                }
            }
            return 0;
        }
        for (Map<String, String> s : State.table("ssr.csv")) {
            String c = s.get("carriers");
            if (s.get("kind").equals(p[1]) && s.get("code").equals(p[2]) && (c.equals("A") || c.equals("L") == l.lowCost())) {
                return State.fromInr(Double.parseDouble(s.get("inr")), q.search.cur);
            }
        }
        return 0;
    }

    // ---- itinerary

    /**
     * Keeps the travellers, contact, add-ons and promo of a quote as an itinerary under a new txId. A fare that
     * moved since the quote (ntAmt sent ≠ quoted) answers txId "0" and "Fare changed|…" with the new amounts.
     */
    private static Response createItinerary(Request r) {
        Quote q = quote(r);
        if (q == null) {
            return FlightRoutes.error("95|Session expired. Please search again.");
        }
        String cur = q.search.cur;
        JsonArray pax = Json.arrOf(r.json, "pax");
        int ad = 0, ch = 0, in = 0;
        for (JsonElement e : pax) {
            JsonObject p = e.getAsJsonObject();
            String type = Json.str(p, "type");
            ad += type.equals("A") ? 1 : 0;
            ch += type.equals("C") ? 1 : 0;
            in += type.equals("I") ? 1 : 0;
            if (!Json.str(p, "fname").matches("[A-Za-z ]+")) {
                return FlightRoutes.error("Cannot Enter Special characters on FirstName: " + Json.str(p, "fname"));
            }
            if (!Json.str(p, "lname").matches("[A-Za-z ]+")) {
                return FlightRoutes.error("Cannot Enter Special characters on LastName: " + Json.str(p, "lname"));
            }
            if (type.equals("C") && !Json.str(p, "age").isEmpty() && (FlightRoutes.number(Json.str(p, "age")) < 2 || FlightRoutes.number(Json.str(p, "age")) >= 12)) {
                return FlightRoutes.error("Invalid DateofBirth for a Child Passenger " + Json.str(p, "fname"));
            }
        }
        if (ad != q.search.ad || ch != q.search.ch || in != q.search.in) {
            return FlightRoutes.error("Invalid passengers: the fare is for " + q.search.ad + " adult(s), " + q.search.ch + " child(ren), " + q.search.in + " infant(s)");
        }
        JsonObject cont = Json.objOf(r.json, "cont");
        String gst = Json.str(cont, "gstTin");
        if (!gst.isEmpty() && !gst.matches("[0-9]{2}[A-Z0-9]{13}")) {
            return FlightRoutes.error("Enter valid GST Number");
        }
        double ssrAmt = 0;
        JsonArray seats = new JsonArray();
        for (JsonElement e : Json.arrOf(r.json, "ssr")) {
            JsonObject s = e.getAsJsonObject();
            String ssId = Json.str(s, "ssId");
            double c = ssrCharge(q, ssId);
            s.addProperty("ssCrg", State.amount(c, cur));
            ssrAmt += c;
            String[] p = ssId.split("-");
            if (p.length == 3 && p[1].equals("S") && q.leg(p[0]) != null) {
                seats.add(q.leg(p[0]).fltId() + "|" + p[2]);
            }
        }
        if (Math.abs(ssrAmt - FlightRoutes.number(r.s("ssrNt"))) >= 1) {
            return FlightRoutes.error("SSRNetAmount does not match: " + State.amount(ssrAmt, cur) + " for the chosen add-ons");
        }
        double net = q.net(), promo = FlightRoutes.number(r.s("mcpAt"));
        JsonObject trips = new JsonObject();
        if (!q.mCity.isEmpty()) {
            JsonArray mc = new JsonArray();
            for (Leg l : q.mCity) {
                JsonObject t = FlightRoutes.trip(q, java.util.Collections.singletonList(l));
                t.addProperty("mcrId", l.mcrId);
                mc.add(t);
            }
            trips.add("mCity", mc);
        } else {
            trips.add("ow", Json.arr(FlightRoutes.trip(q, q.ow)));
            if (!q.ret.isEmpty()) {
                trips.add("ret", Json.arr(FlightRoutes.trip(q, q.ret)));
            }
        }
        String total = State.amount(net + ssrAmt, cur);
        double asked = FlightRoutes.number(r.s("ntAmt"));
        if (asked > 0 && Math.abs(asked - net) >= 1) {
            return Response.json(Json.obj("status", "False", "txId", "0", "sid", r.s("sid"), "pgcrg", "0", "upl", q.upl,
                    "msg", "Fare changed|" + State.amount(asked, cur) + "|" + State.amount(net, cur),
                    "ntAmt", total, "grAmt", State.amount(q.gross() + ssrAmt, cur), "trips", trips));
        }
        int paxCount = ad + ch + in;
        String txId = State.id("");
        JsonObject first = pax.size() > 0 ? pax.get(0).getAsJsonObject() : new JsonObject();
        String login = r.s("uid").isEmpty() ? Json.str(cont, "eid") : r.s("uid");
        String promoCode = r.s("otAcc").startsWith("PR-") ? r.s("otAcc").split("-")[1] : "";
        List<Leg> legs = q.all();
        Leg firstLeg = legs.get(0), lastOw = q.mCity.isEmpty() ? q.ow.get(q.ow.size() - 1) : legs.get(legs.size() - 1);
        JsonObject it = Json.obj("txId", txId, "uid", login.toLowerCase(Locale.ROOT), "cur", cur, "upl", q.upl,
                "srTyp", !q.mCity.isEmpty() ? "O" : q.ret.isEmpty() ? "O" : "R", "iTyp", q.mCity.isEmpty() ? "" : "M",
                "cls", q.search.cls, "from", firstLeg.from(), "to", lastOw.to(),
                "owDt", firstLeg.date, "rtDt", q.ret.isEmpty() ? "" : q.ret.get(0).date,
                "pax", pax, "ssr", Json.arrOf(r.json, "ssr"), "seats", seats, "cont", cont, "fname", Json.str(first, "fname"),
                "lname", Json.str(first, "lname"), "paxCnt", String.valueOf(paxCount),
                "ntAmt", total, "grAmt", State.amount(q.gross() + ssrAmt, cur), "ssrAmt", State.amount(ssrAmt, cur),
                "promo", promoCode, "promoAmt", State.amount(promo, cur), "insAmt", "0", "pCrg", "0", "pGtWay", "", "pTyp", "",
                "pSt", "N", "bkSt", "I8", "cSt", "I8", "bkDt", State.today("yyyy-MM-dd'T'HH:mm:ss"), "trips", trips);
        State.itineraries.put(txId, it);
        JsonObject answer = Json.obj("status", "False", "msg", "", "txId", txId, "sid", r.s("sid"), "upl", q.upl,
                "ntAmt", total, "grAmt", State.amount(q.gross() + ssrAmt, cur), "trips", trips);
        if (cur.equals("INR")) {
            // convenience fee per gateway for all passengers; the flat fee is then 0
            answer.addProperty("pgcrg", "0");
            JsonArray gtway = new JsonArray();
            String[][] fees = {{"RZR_CC", "150"}, {"RZR_NB", "100"}, {"RZR_UPI", "0"}, {"TEZ", "0"}, {"PPE", "50"}, {"PAL", "200"}, {"AMP", "50"}};
            for (String[] f : fees) {
                gtway.add(Json.obj("gtcd", f[0], "gtcg", String.valueOf(Integer.parseInt(f[1]) * paxCount)));
            }
            answer.add("gtway", gtway);
        } else {
            answer.addProperty("pgcrg", String.valueOf((cur.equals("KWD") ? 1 : 10) * paxCount));
        }
        it.addProperty("pCrg", Json.str(answer, "pgcrg"));
        return Response.json(answer);
    }

    static List<JsonObject> itineraries() {
        synchronized (State.itineraries) {
            return new ArrayList<>(State.itineraries.values());
        }
    }

    /**
     * Marks an itinerary booked (ticketed: cSt TO0, or TR0 for a return trip; airline PNRs and a ticket number per
     * passenger) or failed (TO1/TR1). For the booking path (CreateBooking*) once payment is done.
     */
    static void book(JsonObject it, boolean ok) {
        boolean ret = Json.str(it, "srTyp").equals("R");
        String code = (ret ? "TR" : "TO") + (ok ? "0" : "1");
        it.addProperty("bkSt", code);
        it.addProperty("cSt", code);
        if (ok) {
            it.addProperty("apnr", State.id("A").substring(0, 6).toUpperCase(Locale.ROOT));
            it.addProperty("pnr", "P" + Json.str(it, "txId"));
            int i = 0;
            for (JsonElement p : Json.arrOf(it, "pax")) {
                p.getAsJsonObject().addProperty("tkNo", "098" + Json.str(it, "txId") + (++i));
            }
        }
    }
}
