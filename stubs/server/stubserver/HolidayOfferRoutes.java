/*
 * Stand-in backend (see StubServer): holiday and offer pages. Offers of a market from offers.csv (the
 * market from the support host or the country sent), holiday packages, their groups and search tree
 * from holidays.csv, enquiries checked and kept, terms and privacy pages of the market asked.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HolidayOfferRoutes {
    /** enquiries received, oldest first */
    static final List<JsonObject> enquiries = Collections.synchronizedList(new ArrayList<JsonObject>());

    private HolidayOfferRoutes() {
    }

    static void register(StubServer s) {
        // offers of the market, every service (or the one asked in Srv); holiday groups unless flights were asked
        s.on("/App/ProcessGetOfferDetails", r -> {
            String market = market(r), srv = r.s("Srv"), type = r.s("offerType");
            JsonArray dtls = new JsonArray();
            List<Map<String, String>> all = offers(market);
            for (int i = 0; i < all.size(); i++) {
                JsonObject o = offer(all.get(i), i);   // the index getOfferDtls reads
                if (srv.isEmpty() || Json.str(o, "Srv").equalsIgnoreCase(srv)) {
                    dtls.add(o);
                }
            }
            JsonObject resp = Json.obj("Status", "SUCCESS", "msg", dtls.size() + " offers for " + market, "Dtls", dtls);
            if (type.isEmpty() || type.toLowerCase(Locale.ROOT).contains("holiday")) {
                resp.add("holiday", groups(limit(r.s("offerLimit"))));
            }
            return StubServer.Response.json(resp);
        });

        // one offer by its index in the market's offers (ctry UAE/SAR/KWD, none for India)
        s.on("/getOfferDtls", r -> {
            String ctry = r.s("ctry").toUpperCase(Locale.ROOT);
            String market = ctry.equals("UAE") ? "AED" : ctry.isEmpty() ? "INR" : ctry;
            List<Map<String, String>> all = offers(market);
            int index;
            try {
                index = Integer.parseInt(r.s("index").trim());
            } catch (NumberFormatException e) {
                index = -1;
            }
            if (index < 0 || index >= all.size()) {
                return StubServer.Response.json(404, Json.obj("status", "404", "msg", "No offer " + r.s("index") + " for " + market));
            }
            JsonObject o = offer(all.get(index), index);
            o.addProperty("Ftd", "0");
            o.addProperty("HtDls", Json.str(o, "Desc"));
            return StubServer.Response.json(o);
        });

        // destinations: region -> area -> places
        s.on("/getHolSearchTree", r -> {
            Map<String, Map<String, List<String>>> tree = new LinkedHashMap<>();
            for (Map<String, String> p : State.table("holidays.csv")) {
                Map<String, List<String>> areas = tree.get(p.get("region"));
                if (areas == null) {
                    tree.put(p.get("region"), areas = new LinkedHashMap<>());
                }
                List<String> places = areas.get(p.get("area"));
                if (places == null) {
                    areas.put(p.get("area"), places = new ArrayList<>());
                }
                for (String place : p.get("places").split("\\|")) {
                    if (!places.contains(place)) {
                        places.add(place);
                    }
                }
            }
            return StubServer.Response.json(Json.el(tree));
        });

        // packages whose group, area, place, title or country holds the search text (all for ""), up to limit
        s.on("/getHolPckgs", r -> {
            String search = r.s("search").trim().toLowerCase(Locale.ROOT);
            int limit = limit(r.s("limit"));
            JsonArray list = new JsonArray();
            for (Map<String, String> p : State.table("holidays.csv")) {
                String hay = (p.get("group") + "|" + p.get("area") + "|" + p.get("places") + "|" + p.get("title") + "|" + p.get("country")).toLowerCase(Locale.ROOT);
                if (list.size() < limit && hay.contains(search)) {
                    list.add(holidayPackage(p));
                }
            }
            return StubServer.Response.json(list);
        });

        // one package by id; an unknown id gets an empty body
        s.on("/getHolDtls", r -> {
            for (Map<String, String> p : State.table("holidays.csv")) {
                if (p.get("id").equalsIgnoreCase(r.s("id").trim())) {
                    return StubServer.Response.json(holidayPackage(p));
                }
            }
            return new StubServer.Response(404, "", "application/json; charset=utf-8");
        });

        // enquiry: name, a valid e-mail, a 10+ digit mobile and a city are needed; kept with an id
        s.on("/sendInquiry", r -> {
            String missing = r.s("fullName").trim().isEmpty() ? "fullName"
                    : !r.s("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "email"
                    : r.s("mob").replaceAll("\\D", "").length() < 10 ? "mob"
                    : r.s("city").trim().isEmpty() ? "city" : "";
            if (!missing.isEmpty()) {
                return StubServer.Response.json(400, Json.obj("status", "400", "msg", "Enquiry needs a valid " + missing));
            }
            JsonObject e = Json.copy(r.json);
            e.addProperty("enquiryId", State.id("ENQ"));
            e.addProperty("received", State.today("yyyy-MM-dd HH:mm"));
            enquiries.add(e);
            return StubServer.Response.json(Json.obj("status", "200", "msg", "Thank you, we will call you about " + r.s("title"),
                    "enquiryId", Json.str(e, "enquiryId")));
        });
        s.on("/_stub/enquiries", r -> StubServer.Response.json(Json.el(new ArrayList<>(enquiries))));

        // terms: {currency} -> {status, data: html}; {doc:"tc"} -> the page itself
        s.on("/services/api/tnc", r -> {
            String html = page("Terms and conditions", CoreRoutes.currency(r));
            if (r.s("doc").equalsIgnoreCase("tc")) {
                return StubServer.Response.html(html);
            }
            return StubServer.Response.json(Json.obj("status", "200", "msg", "", "data", html));
        });
        s.on("/services/api/privacy", r -> StubServer.Response.json(Json.obj("status", "200", "msg", "",
                "data", page("Privacy policy", CoreRoutes.currency(r)))));
    }

    /** The market of a support-host request (div1 INR, aeapp1 AED, kwappfrnd KWD, ksaappfrnt SAR), else as CoreRoutes reads it. */
    static String market(StubServer.Request r) {
        String host = r.host.toLowerCase(Locale.ROOT);
        if (host.startsWith("aeapp1.")) {
            return "AED";
        } else if (host.startsWith("kwappfrnd.")) {
            return "KWD";
        } else if (host.startsWith("ksaappfrnt.")) {
            return "SAR";
        }
        return CoreRoutes.currency(r);
    }

    /** Offers of a market still valid today, every service, by priority. */
    static List<Map<String, String>> offers(String market) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> o : State.table("offers.csv")) {
            if (o.get("currency").equalsIgnoreCase(market) && o.get("validity").compareTo(State.today("yyyy-MM-dd")) >= 0) {
                list.add(o);
            }
        }
        Collections.sort(list, Comparator.comparingInt(o -> Integer.parseInt(o.get("priority"))));
        return list;
    }

    /** An offer entry with the service as the app routes it; holiday offers link to their page on the holiday site. */
    private static JsonObject offer(Map<String, String> row, int index) {
        JsonObject o = CoreRoutes.flightOffer(row, index);
        String service = row.get("service").toUpperCase(Locale.ROOT);
        if (!service.equals("FLIGHT")) {   // flight offers keep FLT, as the home offers give it
            o.addProperty("Srv", service.equals("HOLIDAY") ? "Holidays" : service.substring(0, 1) + service.substring(1).toLowerCase(Locale.ROOT));
        }
        if (service.equals("HOLIDAY")) {
            o.addProperty("URL", "https://holiday-site.example/holidays/" + row.get("promo").toLowerCase(Locale.ROOT) + "?aui=507");
            o.addProperty("URLType", "Holidays");
        }
        return o;
    }

    /** Popular destinations: one entry per package group, priced from its cheapest package (INR). */
    private static JsonArray groups(int limit) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (Map<String, String> p : State.table("holidays.csv")) {
            JsonObject g = groups.get(p.get("group"));
            double price = Double.parseDouble(p.get("price"));
            if (g == null && groups.size() < limit) {
                String id = p.get("group").toLowerCase(Locale.ROOT).replace(' ', '-');
                groups.put(p.get("group"), Json.obj("_id", id, "Prority", groups.size() + 1, "ThmbImg", image(id),
                        "GroupName", p.get("group"), "PriceFrom", price, "ListingImg", image(id),
                        "url", "https://holiday-site.example/holidays/groupname=" + p.get("group").replace(" ", "%20")));
            } else if (g != null && price < g.get("PriceFrom").getAsDouble()) {
                g.addProperty("PriceFrom", price);
            }
        }
        return (JsonArray) Json.el(groups.values());
    }

    /** A package as the app reads it (HolidayPackage keys); lists split on '|', itinerary days on '~'. */
    private static JsonObject holidayPackage(Map<String, String> p) {
        JsonArray itinerary = new JsonArray();
        for (String day : p.get("itinerary").split("\\|")) {
            String[] hd = day.split("~", 2);
            itinerary.add(Json.obj("Head", hd[0], "Desc", hd.length > 1 ? hd[1] : ""));
        }
        String id = p.get("id").toLowerCase(Locale.ROOT);
        return Json.obj("_id", p.get("id"), "Title", p.get("title"), "SubTitle1", p.get("subTitle1"),
                "SubTitle2", p.get("subTitle2"), "Price", p.get("price"), "PriceBasis", p.get("priceBasis"),
                "Country", p.get("country"), "GroupName", p.get("group"), "Overview", p.get("title") + " " + p.get("subTitle1")
                        + ": " + p.get("highlights").replace("|", ", ") + ".",
                "HeroImg", image(id), "ListingImg", image(id), "ThmbImg", image(id),
                "HotelName", lines(p.get("hotels")), "Highlights", lines(p.get("highlights")),
                "Inclusions", lines(p.get("inclusions")), "Exclusions", lines(p.get("exclusions")),
                "TnC", lines(p.get("tnc")), "Itinerary", itinerary);
    }

    private static JsonArray lines(String cell) {
        JsonArray a = new JsonArray();
        for (String line : cell.split("\\|")) {
            if (!line.trim().isEmpty()) {
                a.add(line.trim());
            }
        }
        return a;
    }

    private static int limit(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private static String image(String id) {
        return "https://amw.agency.example/images/holidays/" + id + ".png";
    }

    /** A legal page of a market: the agency entity, currency and law that apply there. */
    private static String page(String title, String market) {
        String country = market.equals("AED") ? "the United Arab Emirates" : market.equals("KWD") ? "Kuwait"
                : market.equals("SAR") ? "Saudi Arabia" : "India";
        return "<html><body><h2>" + title + " (" + market + ")</h2><p>These " + title.toLowerCase(Locale.ROOT)
                + " apply to bookings made in " + country + ", charged in " + market + " and governed by the laws of "
                + country + ".</p></body></html>";
    }
}
