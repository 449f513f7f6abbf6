/*
 * Stand-in backend (see StubServer): start and drawer paths. The error log sink, the referral SDK
 * check, the home offer lists, the sector offer banner and the default promo, all from offers.csv.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CoreRoutes {
    private CoreRoutes() {
    }

    static void register(StubServer s) {
        // error log (every screen; the reply is ignored): kept in the request log, numbered
        s.on("/WPErrorLogs.svc/ProcessErrorLogs", r -> StubServer.Response.json(Json.obj(
                "status", "200", "msg", "Logged " + r.s("Classname") + "/" + r.s("Workflow"), "logId", State.id("EL"))));
        // what the stand-in was asked, newest last (for tests and debugging)
        s.on("/_stub/log", r -> StubServer.Response.json(State.logTail()));

        // referral SDKs enabled for a market: none outside India
        s.on("/services/api/sdk", r -> {
            String cur = currency(r);
            JsonArray data = new JsonArray();
            if (cur.equals("INR")) {
                data.add(Json.obj("sdk", "referral", "aui", r.s("aui")));
            }
            return StubServer.Response.json(Json.obj("status", "200", "msg", data.size() + " sdk for " + cur, "data", data));
        });

        // home offers: {holiday:[…], flight:[…]} of the asked market
        s.on("/getOffers", r -> {
            String cur = currency(r);
            JsonArray flight = new JsonArray(), holiday = new JsonArray();
            int index = 0;
            for (Map<String, String> o : offers(cur, "FLIGHT")) {
                flight.add(flightOffer(o, index++));
            }
            for (Map<String, String> o : offers(cur, "HOLIDAY")) {
                holiday.add(Json.obj("_id", o.get("promo"), "Prority", Integer.parseInt(o.get("priority")),
                        "ThmbImg", image(r, o.get("promo")), "GroupName", o.get("title"),
                        "PriceFrom", Double.parseDouble(o.get("minFare")),
                        "url", "https://www.agency.example/holidays/" + o.get("promo").toLowerCase(Locale.ROOT) + "?aui=" + r.s("aui"),
                        "ListingImg", image(r, o.get("promo"))));
            }
            return StubServer.Response.json(Json.obj("holiday", holiday, "flight", flight));
        });

        // offer banner of a search (from/to) or of cabs (action CABS): the carriers on offer that fly the sector
        s.on("/services/api/offers", r -> {
            String cur = currency(r);
            boolean cabs = "CABS".equalsIgnoreCase(r.s("action"));
            String from = cabs ? r.s("from_sector") : r.s("from"), to = cabs ? r.s("to_sector") : r.s("to");
            List<String> flying = new ArrayList<>();
            for (Map<String, String> f : State.table("schedule.csv")) {
                if (f.get("from").equalsIgnoreCase(code(from)) && f.get("to").equalsIgnoreCase(code(to))) {
                    flying.add(f.get("carrier"));
                }
            }
            List<String> airlines = new ArrayList<>();
            StringBuilder msg = new StringBuilder();
            for (Map<String, String> o : offers(cur, cabs ? "CABS" : "FLIGHT")) {
                List<String> on = new ArrayList<>();
                for (String a : o.get("airlines").split("\\|")) {
                    if (!a.isEmpty() && flying.contains(a) && !airlines.contains(a)) {
                        on.add(a);
                    }
                }
                if (cabs || !on.isEmpty()) {
                    airlines.addAll(on);
                    msg.append(msg.length() > 0 ? " | " : "").append(o.get("title")).append(": use code ").append(o.get("promo"));
                }
            }
            if (msg.length() == 0) {
                return StubServer.Response.json(Json.obj("status", "204", "msg", "No offer for " + from + "-" + to,
                        "data", Json.obj("airlines", "", "offer_msg", "")));
            }
            return StubServer.Response.json(Json.obj("status", "200", "msg", "",
                    "data", Json.obj("airlines", String.join(",", airlines), "offer_msg", msg.toString())));
        });

        // default promo shown on the traveller page: the first-priority flight offer of the market
        s.on("/services/api/deals", r -> {
            List<Map<String, String>> list = offers(currency(r), "FLIGHT");
            if (list.isEmpty()) {
                return StubServer.Response.json(Json.obj("status", "204", "msg", "No deal", "data", ""));
            }
            return StubServer.Response.json(Json.obj("status", "200", "msg", list.get(0).get("title"), "data", list.get(0).get("promo")));
        });
    }

    /** The market the request names (currency, cur, ctry, country), else that of the host (ae…/middleeast…, kw…, ksa…/sa…); INR when none. */
    static String currency(StubServer.Request r) {
        for (String k : new String[]{"currency", "cur", "ctry", "country"}) {
            String v = r.s(k).trim().toUpperCase(Locale.ROOT);
            if (Arrays.asList("INR", "AED", "KWD", "SAR").contains(v)) {
                return v;
            }
        }
        String host = r.host.toLowerCase(Locale.ROOT);
        return host.startsWith("ae") || host.startsWith("middleeast") ? "AED" : host.startsWith("kw") ? "KWD" : host.startsWith("ksa") || host.startsWith("sa") ? "SAR" : "INR";
    }

    /** "Mumbai (BOM)" or "BOM" → "BOM" */
    static String code(String place) {
        int open = place.lastIndexOf('(');
        if (open >= 0 && place.indexOf(')', open) > open) {
            return place.substring(open + 1, place.indexOf(')', open)).trim();
        }
        return place.trim();
    }

    /** Offers of a market and service still valid today, by priority. */
    static List<Map<String, String>> offers(String currency, String service) {
        String today = State.today("yyyy-MM-dd");
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> o : State.table("offers.csv")) {
            if (o.get("currency").equalsIgnoreCase(currency) && o.get("service").equalsIgnoreCase(service)
                    && o.get("validity").compareTo(today) >= 0) {
                list.add(o);
            }
        }
        Collections.sort(list, Comparator.comparingInt(o -> Integer.parseInt(o.get("priority"))));
        return list;
    }

    /** An offer row in the shape of the app's offer entries (Tl, Desc, Promo, dates "MM/dd/yyyy hh:mm:ss a", Tnc). */
    static JsonObject flightOffer(Map<String, String> o, int index) {
        String exp;
        try {
            exp = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(o.get("validity") + " 23:59"));
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
        String from = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH).format(new java.util.Date());
        String img = "https://amw.agency.example/images/offers/" + o.get("promo").toLowerCase(Locale.ROOT) + ".png";
        String airlines = o.get("airlines").replace('|', ',');
        return Json.obj("index", index, "Tl", o.get("title"), "Desc", o.get("description"), "Exp", exp,
                "ImgUrl", img, "LBnr", img, "HBnr", img, "Promo", o.get("promo"), "Priority", o.get("priority"),
                "HPriority", o.get("priority"), "Srv", o.get("service").equals("FLIGHT") ? "FLT" : o.get("service"),
                "BkPrd", from, "TrPrd", exp,
                "Tnc", Json.arr(Json.obj("Hdng", "Terms", "Cont", "Valid till " + o.get("validity")
                        + (airlines.isEmpty() ? "" : " on " + airlines) + (o.get("minFare").equals("0") ? "" : " for fares from " + o.get("minFare")) + ".")));
    }

    private static String image(StubServer.Request r, String id) {
        return "https://amw.agency.example/images/holidays/" + id.toLowerCase(Locale.ROOT) + ".png";
    }
}
