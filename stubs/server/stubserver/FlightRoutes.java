/*
 * Stand-in backend (see StubServer): flight search, fare quotes, fare rules and the fare calendar.
 * Flights come from schedule.csv (a daily schedule), priced for the asked class, date, market and
 * passengers. A search is kept under the upl it answers with, a fare quote under its own upl; the
 * booking paths read the quote back (BookingRoutes).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

final class FlightRoutes {
    static final List<String> INDIA = Arrays.asList("BOM", "DEL", "BLR", "MAA", "CCU", "HYD", "GOI", "COK", "PNQ", "AMD");
    static final List<String> LOW_COST = Arrays.asList("6E", "SG", "G8", "J9", "XY", "G9", "FZ");
    /** airports sold together with a searched one (shown as "nearby") */
    private static final Map<String, List<String>> NEARBY = new HashMap<>();

    static {
        NEARBY.put("DXB", Arrays.asList("AUH", "SHJ"));
        NEARBY.put("AUH", Arrays.asList("DXB"));
        NEARBY.put("SHJ", Arrays.asList("DXB"));
    }

    /** upl → search */
    static final Map<String, Search> searches = Collections.synchronizedMap(new HashMap<String, Search>());
    /** upl → fare quote */
    static final Map<String, Quote> quotes = Collections.synchronizedMap(new HashMap<String, Quote>());

    private FlightRoutes() {
    }

    /** One flight of the schedule on one date. */
    static final class Leg {
        final Map<String, String> row;
        final String date;
        String mcrId = "";

        Leg(Map<String, String> row, String date) {
            this.row = row;
            this.date = date;
        }

        String carrier() {
            return row.get("carrier");
        }

        String fltNo() {
            String f = row.get("fltNo");
            return f.substring(f.indexOf('-') + 1);
        }

        String from() {
            return row.get("from");
        }

        String to() {
            return row.get("to");
        }

        String depTime() {
            return date + "T" + row.get("dep") + ":00";
        }

        String arrTime() {
            return plusDays(date, Integer.parseInt(row.get("arrDay"))) + "T" + row.get("arr") + ":00";
        }

        int mins() {
            return Integer.parseInt(row.get("mins"));
        }

        String span() {
            return String.format(Locale.ENGLISH, "%02d h %02d m", mins() / 60, mins() % 60);
        }

        boolean lowCost() {
            return LOW_COST.contains(carrier());
        }

        String fltId() {
            return carrier() + fltNo() + "-" + date.replace("-", "");
        }

        /** the stop of a one-stop flight: [{arrCode, arrTime, depTime}], or empty */
        JsonArray hops() {
            JsonArray a = new JsonArray();
            if (!row.get("via").isEmpty()) {
                int dep = minutes(row.get("dep"));
                String arrDate = minutes(row.get("viaArr")) < dep ? plusDays(date, 1) : date;
                String depDate = minutes(row.get("viaDep")) < dep ? plusDays(date, 1) : date;
                a.add(Json.obj("arrCode", row.get("via"), "arrTime", arrDate + "T" + row.get("viaArr") + ":00",
                        "depTime", depDate + "T" + row.get("viaDep") + ":00"));
            }
            return a;
        }
    }

    /** Fares of one leg for the asked passengers, in the market's currency; per passenger, and totals (json: per passenger type). */
    static final class Fare {
        final String cur;
        final int ad, ch, in;
        final double adFr, chFr, inFr, adTax, chTax, inTax, adCm, chCm;

        Fare(Leg leg, String cls, int ad, int ch, int in, String cur, boolean rsf) {
            this.cur = cur;
            this.ad = ad;
            this.ch = ch;
            this.in = in;
            double base = Double.parseDouble(leg.row.get(cls)) * dayFactor(leg.date) * (rsf ? 0.9 : 1);
            base = Math.round(base / 10) * 10;
            double tax = Double.parseDouble(leg.row.get("tax"));
            adFr = State.fromInr(base, cur);
            chFr = State.fromInr(base * 0.75, cur);
            inFr = State.fromInr(Math.max(1000, base * 0.1), cur);
            adTax = State.fromInr(tax, cur);
            chTax = adTax;
            inTax = State.fromInr(tax * 0.25, cur);
            // the agency's discount: 2% of the base fare, none on low-cost fare families without bags
            boolean bare = leg.row.get("fareType").equals("LITE") || leg.row.get("fareType").equals("HBO");
            adCm = bare ? 0 : State.fromInr(base * 0.02, cur);
            chCm = bare ? 0 : State.fromInr(base * 0.75 * 0.02, cur);
        }

        double base() {
            return ad * adFr + ch * chFr + in * inFr;
        }

        double tax() {
            return ad * adTax + ch * chTax + in * inTax;
        }

        double gross() {
            return base() + tax();
        }

        double comm() {
            return ad * adCm + ch * chCm;
        }

        double net() {
            return gross() - comm();
        }

        // Flight fares go out as whole numbers in every currency: the result, review and traveller
        // screens add them with Integer.parseInt.
        String a(double v) {
            return String.valueOf(Math.round(v));
        }

        /**
         * The fare as the app reads it: each passenger type's fares for all its passengers of that type (the review,
         * traveller and trip screens add the types up as the base fare, the cancellation screen splits them by the count).
         */
        JsonObject json() {
            return Json.obj("adFr", a(ad * adFr), "chFr", a(ch * chFr), "inFr", a(in * inFr), "adTax", a(ad * adTax), "chTax", a(ch * chTax),
                    "inTax", a(in * inTax), "adST", "0", "chST", "0", "inST", "0",
                    "adGFr", a(ad * (adFr + adTax)), "adNFr", a(ad * (adFr + adTax - adCm)), "chGFr", a(ch * (chFr + chTax)),
                    "chNFr", a(ch * (chFr + chTax - chCm)), "inGFr", a(in * (inFr + inTax)), "inNFr", a(in * (inFr + inTax)),
                    "grFr", a(gross()), "ntFr", a(net()), "toBF", a(base()), "toST", "0", "toCm", a(comm()),
                    "toTx", a(tax()));
        }
    }

    /** What a search asked and found; legs by the index it gave them. */
    static final class Search {
        final String upl = State.id("UPL");
        String cur, cls, from, to, owDt, rtDt, srTyp;
        int ad, ch, in;
        boolean rsf;
        final Map<String, Leg> ow = new LinkedHashMap<>(), ret = new LinkedHashMap<>();
        /** international round trips: index → the onward/return pairs sold at that row's fare */
        final Map<String, List<Leg[]>> groups = new LinkedHashMap<>();

        Fare fare(Leg leg) {
            return new Fare(leg, cls, ad, ch, in, cur, rsf);
        }
    }

    /** A priced choice: the legs (ow, ret, or mCity with mcrId) and passengers; the booking paths read it. */
    static final class Quote {
        final String upl = State.id("FQ");
        Search search;
        final List<Leg> ow = new ArrayList<>(), ret = new ArrayList<>(), mCity = new ArrayList<>();

        List<Leg> all() {
            List<Leg> l = new ArrayList<>(ow);
            l.addAll(ret);
            l.addAll(mCity);
            return l;
        }

        Fare fare(Leg leg) {
            return search.fare(leg);
        }

        double net() {
            double n = 0;
            for (Leg l : all()) {
                n += fare(l).net();
            }
            return n;
        }

        double gross() {
            double n = 0;
            for (Leg l : all()) {
                n += fare(l).gross();
            }
            return n;
        }

        /** the leg with this fuid (its 1-based place in all()) */
        Leg leg(String fuid) {
            List<Leg> l = all();
            try {
                return l.get(Integer.parseInt(fuid.trim()) - 1);
            } catch (RuntimeException e) {
                return l.isEmpty() ? null : l.get(0);
            }
        }

        String fuid(Leg leg) {
            return String.valueOf(all().indexOf(leg) + 1);
        }
    }

    static void register(StubServer s) {
        s.on("/WPFlights.svc/GetAvailDom", r -> avail(r, false));
        s.on("/WPFlights.svc/GetAvailInt", r -> avail(r, true));
        s.on("/WPFlights.svc/GetFareQuoteDom", FlightRoutes::fareQuote);
        s.on("/WPFlights.svc/GetFareQuoteInt", FlightRoutes::fareQuote);
        s.on("/WPFlights.svc/GetFareQuoteMCityDom", FlightRoutes::fareQuote);
        s.on("/Utility/GetFareCalendarTPC", FlightRoutes::fareCalendar);
        s.on("/WPFlights.svc/GetFareRuleAndPolicy", FlightRoutes::fareRuleInr);
        s.on("/WPFlights.svc/ProcessFareRuleAndPolicy", FlightRoutes::fareRule);
    }

    // ---- search

    private static Response avail(Request r, boolean intl) {
        String typ = r.s("typ");
        if (typ.equalsIgnoreCase("GAT") || typ.equalsIgnoreCase("GAF")) {
            return groupFares(r);
        }
        if (AccountRoutes.wrongLogin(r)) {
            return error("Unable to find your login information. Please login again.");
        }
        Search s = new Search();
        s.cur = currency(r);
        s.cls = cls(r.s("cPref"));
        s.from = CoreRoutes.code(r.s("from")).toUpperCase(Locale.ROOT);
        s.to = CoreRoutes.code(r.s("to")).toUpperCase(Locale.ROOT);
        s.owDt = r.s("owDt");
        s.rtDt = r.s("rtDt");
        s.srTyp = r.s("srTyp").isEmpty() ? "O" : r.s("srTyp").toUpperCase(Locale.ROOT);
        s.ad = count(r.s("adCnt"), 1);
        s.ch = count(r.s("chCnt"), 0);
        s.in = count(r.s("inCnt"), 0);
        s.rsf = r.s("frTyp").equalsIgnoreCase("R");
        if (s.owDt.compareTo(State.today("yyyy-MM-dd")) < 0 || !isDate(s.owDt)) {
            return error("Onward Journey Date cannot be less than Today");
        }
        if (s.srTyp.equals("R") && (!isDate(s.rtDt) || s.rtDt.compareTo(s.owDt) < 0)) {
            return error("Return Journey Date cannot be less than Onward Journey Date");
        }
        if (!intl && !(INDIA.contains(s.from) && INDIA.contains(s.to))) {
            return error("Not enabled in this sector");
        }
        if (s.in > s.ad || s.ad + s.ch > 9) {
            return error("Invalid passenger count: at most 9 seats and one infant per adult");
        }
        boolean direct = r.s("drFlt").equalsIgnoreCase("true");
        List<Leg> ow = legs(s.from, s.to, s.owDt, s.cls, direct, intl);
        List<Leg> ret = s.srTyp.equals("R") ? legs(s.to, s.from, s.rtDt, s.cls, direct, intl) : new ArrayList<Leg>();
        if (s.rsf) {
            // special round-trip fares: low-cost carriers flying both ways
            ow = sameCarrier(ow, ret);
            ret = sameCarrier(ret, ow);
        }
        if (ow.isEmpty() || (s.srTyp.equals("R") && ret.isEmpty())) {
            return error("No availability Found for " + s.from + "-" + s.to + " on " + s.owDt);
        }
        JsonArray flts = new JsonArray();
        if (intl && s.srTyp.equals("R")) {
            // one row per onward/return pair sharing an index; pairs of one carrier at one fare are grouped
            Map<String, List<Leg[]>> byKey = new LinkedHashMap<>();
            for (Leg o : ow) {
                for (Leg t : ret) {
                    String key = o.carrier() + "|" + t.carrier() + "|" + State.amount(s.fare(o).net() + s.fare(t).net(), s.cur);
                    if (!byKey.containsKey(key)) {
                        byKey.put(key, new ArrayList<Leg[]>());
                    }
                    byKey.get(key).add(new Leg[]{o, t});
                }
            }
            int index = 1;
            for (List<Leg[]> group : byKey.values()) {
                String ix = String.valueOf(index++);
                Leg o = group.get(0)[0], t = group.get(0)[1];
                s.ow.put(ix, o);
                s.ret.put(ix, t);
                s.groups.put(ix, group);
                String total = State.amount(s.fare(o).net() + s.fare(t).net(), s.cur);
                flts.add(row(s, o, "O", ix, ix, String.valueOf(group.size())));
                flts.add(row(s, t, "R", ix, ix, String.valueOf(group.size())));
                flts.get(flts.size() - 1).getAsJsonObject().addProperty("tntFr", total);
                flts.get(flts.size() - 2).getAsJsonObject().addProperty("tntFr", total);
            }
        } else {
            int i = 0;
            for (Leg o : ow) {
                String ix = String.valueOf(i++);
                s.ow.put(ix, o);
                flts.add(row(s, o, "O", ix, o.carrier(), "1"));
            }
            for (Leg t : ret) {
                String ix = String.valueOf(i++);
                s.ret.put(ix, t);
                flts.add(row(s, t, "R", ix, t.carrier(), "1"));
            }
        }
        searches.put(s.upl, s);
        return Response.json(Json.obj("status", "False", "msg", "", "upl", s.upl,
                "nbFrom", nearbyFound(s.from, ow, false), "nbTo", ret.isEmpty() ? nearbyFound(s.to, ow, true) : nearbyFound(s.to, ret, false),
                "trips", Json.obj("flts", flts)));
    }

    /** the flights of a grouped row (typ GAT round trip / GAF one way): spcrt "carrier,fare" of that row */
    private static Response groupFares(Request r) {
        Search base = searches.get(r.s("upl"));
        if (base == null) {
            return error("Session expired. Please search again.");
        }
        String[] sp = r.s("spcrt").split(",");
        String carrier = sp[0].trim(), price = sp.length > 1 ? sp[1].trim() : "";
        Search s = new Search();
        s.cur = base.cur;
        s.cls = base.cls;
        s.from = base.from;
        s.to = base.to;
        s.owDt = base.owDt;
        s.rtDt = base.rtDt;
        s.srTyp = base.srTyp;
        s.ad = base.ad;
        s.ch = base.ch;
        s.in = base.in;
        List<Leg> ow = new ArrayList<>(), ret = new ArrayList<>();
        if (!base.groups.isEmpty()) {
            for (List<Leg[]> group : base.groups.values()) {
                Leg[] first = group.get(0);
                String total = State.amount(base.fare(first[0]).net() + base.fare(first[1]).net(), base.cur);
                if (first[0].carrier().equals(carrier) && (price.isEmpty() || same(total, price))) {
                    for (Leg[] pair : group) {
                        if (!ow.contains(pair[0])) {
                            ow.add(pair[0]);
                        }
                        if (!ret.contains(pair[1])) {
                            ret.add(pair[1]);
                        }
                    }
                }
            }
        } else {
            for (Leg o : base.ow.values()) {
                if (o.carrier().equals(carrier) && (price.isEmpty() || same(State.amount(base.fare(o).net(), base.cur), price))) {
                    ow.add(o);
                }
            }
        }
        if (ow.isEmpty()) {
            return error("No availability Found in this group");
        }
        JsonArray flts = new JsonArray();
        int i = 1;
        for (Leg o : ow) {
            String ix = String.valueOf(i++);
            s.ow.put(ix, o);
            flts.add(row(s, o, "O", ix, o.carrier(), "1"));
        }
        for (Leg t : ret) {
            String ix = String.valueOf(i++);
            s.ret.put(ix, t);
            flts.add(row(s, t, "R", ix, t.carrier(), "1"));
        }
        searches.put(s.upl, s);
        return Response.json(Json.obj("status", "False", "msg", "", "upl", s.upl, "nbFrom", "", "nbTo", "",
                "trips", Json.obj("flts", flts)));
    }

    private static JsonObject row(Search s, Leg leg, String type, String index, String rId, String grpCnt) {
        Fare f = s.fare(leg);
        return Json.obj("type", type, "index", index, "rId", rId, "ac", leg.carrier(), "fltNo", leg.fltNo(),
                "fltId", leg.fltId(), "from", leg.from(), "to", leg.to(), "depTime", leg.depTime(), "arrTime", leg.arrTime(),
                "span", leg.span(), "hops", String.valueOf(leg.hops().size()), "stops", "0",
                "ntFr", f.a(f.net()), "grFr", f.a(f.gross()), "toDc", f.a(f.comm()), "grpCnt", grpCnt,
                "tFare", leg.row.get("fareType"), "seats", leg.row.get("seats"));
    }

    /** The day's flights from (and, abroad, near) an airport to another, sold in the class, by departure. */
    static List<Leg> legs(String from, String to, String date, String cls, boolean directOnly, boolean nearby) {
        List<String> froms = new ArrayList<>(Collections.singletonList(from)), tos = new ArrayList<>(Collections.singletonList(to));
        if (nearby) {
            if (NEARBY.containsKey(from)) {
                froms.addAll(NEARBY.get(from));
            }
            if (NEARBY.containsKey(to)) {
                tos.addAll(NEARBY.get(to));
            }
        }
        List<Leg> legs = new ArrayList<>();
        for (Map<String, String> row : State.table("schedule.csv")) {
            if (froms.contains(row.get("from")) && tos.contains(row.get("to")) && Double.parseDouble(row.get(cls)) > 0
                    && !(directOnly && !row.get("via").isEmpty())) {
                legs.add(new Leg(row, date));
            }
        }
        Collections.sort(legs, (a, b) -> a.row.get("dep").compareTo(b.row.get("dep")));
        return legs;
    }

    private static List<Leg> sameCarrier(List<Leg> legs, List<Leg> other) {
        List<Leg> out = new ArrayList<>();
        for (Leg l : legs) {
            for (Leg o : other) {
                if (l.lowCost() && o.carrier().equals(l.carrier())) {
                    out.add(l);
                    break;
                }
            }
        }
        return out;
    }

    /** the nearby airports (of an origin, or of a destination) that the found flights use */
    private static String nearbyFound(String code, List<Leg> legs, boolean arrival) {
        List<String> found = new ArrayList<>();
        for (Leg l : legs) {
            String c = arrival ? l.to() : l.from();
            if (!c.equals(code) && !found.contains(c) && NEARBY.containsKey(code) && NEARBY.get(code).contains(c)) {
                found.add(c);
            }
        }
        return String.join(",", found);
    }

    // ---- fare quote

    private static Response fareQuote(Request r) {
        if (AccountRoutes.wrongLogin(r)) {
            return error("Unable to find your login information. Please login again.");
        }
        Quote q = new Quote();
        double asked = 0;
        JsonArray mCity = Json.arrOf(r.json, "mCity");
        if (mCity.size() > 0) {
            for (JsonElement e : mCity) {
                JsonObject m = e.getAsJsonObject();
                Search s = searches.get(Json.str(m, "upl"));
                Leg leg = s == null ? null : s.ow.get(Json.str(m, "onIndx"));
                if (leg == null) {
                    return error("Session expired. Please search again.");
                }
                Leg l = new Leg(leg.row, leg.date);
                l.mcrId = Json.str(m, "mcrId");
                q.mCity.add(l);
                q.search = s;
                asked += number(Json.str(m, "ntAmt"));
            }
            if (!r.s("totAmt").isEmpty()) {
                asked = number(r.s("totAmt"));
            }
        } else {
            Search s = searches.get(r.s("upl"));
            if (s == null) {
                return error("Session expired. Please search again.");
            }
            q.search = s;
            Leg o = s.ow.get(r.s("onIndx"));
            if (o == null) {
                return error("Selected flight is no longer available");
            }
            q.ow.add(o);
            if (s.srTyp.equals("R")) {
                Leg t = s.ret.get(r.s("rtIndx"));
                if (t == null) {
                    return error("Selected return flight is no longer available");
                }
                q.ret.add(t);
            }
            asked = number(r.s("ntAmt"));
        }
        quotes.put(q.upl, q);
        String cur = q.search.cur;
        String ntAmt = State.amount(q.net(), cur);
        // a fare that moved since the search row was shown (asked ≠ quoted) is told in msg
        String msg = asked > 0 && Math.abs(asked - q.net()) >= 1 ? "Fare has changed from " + State.amount(asked, cur) + " to " + ntAmt : "";
        JsonObject trips = new JsonObject();
        if (!q.mCity.isEmpty()) {
            JsonArray mc = new JsonArray();
            for (Leg l : q.mCity) {
                JsonObject t = trip(q, Collections.singletonList(l));
                t.addProperty("mcrId", l.mcrId);
                mc.add(t);
            }
            trips.add("mCity", mc);
        } else {
            trips.add("ow", Json.arr(trip(q, q.ow)));
            if (!q.ret.isEmpty()) {
                trips.add("ret", Json.arr(trip(q, q.ret)));
            }
        }
        return Response.json(Json.obj("status", "False", "msg", msg, "upl", q.upl, "ntAmt", ntAmt,
                "grAmt", State.amount(q.gross(), cur), "trips", trips));
    }

    /** one trip of a quote: {offer, stops, chnl, ssr (free bags), segments[{air, fare, tax}]} */
    static JsonObject trip(Quote q, List<Leg> legs) {
        JsonArray ssr = new JsonArray(), segments = new JsonArray();
        for (Leg l : legs) {
            Fare f = q.fare(l);
            String fuid = q.fuid(l);
            ssr.add(Json.obj("pid", "1", "ssrcod", "FBAG", "ssrdes", freeBags(l, q.search.cls), "ssrtyp", "BAG", "fuid", fuid));
            JsonObject air = air(q, l);
            segments.add(Json.obj("air", air, "fare", f.json(), "tax", Json.obj("toTx", f.a(f.tax()))));
        }
        Leg first = legs.get(0);
        return Json.obj("offer", offerText(first.carrier(), q.search.cur), "stops", "0", "chnl", first.lowCost() ? "LCC" : "1G",
                "mcrId", first.mcrId, "ssr", ssr, "segments", segments);
    }

    static JsonObject air(Quote q, Leg l) {
        JsonObject air = Json.obj("depCode", l.from(), "depTime", l.depTime(), "arrCode", l.to(), "arrTime", l.arrTime(),
                "vac", l.carrier(), "mac", l.carrier(), "oac", l.carrier(), "fltNo", l.fltNo(), "fltId", l.fltId(),
                "fuid", q.fuid(l), "mcrId", l.mcrId, "depTml", terminal(l), "arrTml", terminal(l), "eqTyp", l.row.get("equip"),
                "rbd", rbd(q.search.cls, l), "fbc", fbc(q.search.cls, l), "cabn", q.search.cls,
                "refn", l.row.get("refundable"), "seats", l.row.get("seats"), "span", l.span());
        if (l.hops().size() > 0) {
            air.add("hop", l.hops());
        }
        return air;
    }

    static String freeBags(Leg l, String cls) {
        String ft = l.row.get("fareType");
        if (ft.equals("LITE") || ft.equals("HBO")) {
            return "0 Kg,7 Kg";
        }
        boolean intl = !(INDIA.contains(l.from()) && INDIA.contains(l.to()));
        return (cls.equals("B") || cls.equals("F") ? "40 Kg" : intl ? "30 Kg" : "15 Kg") + "," + (cls.equals("E") ? "7 Kg" : "10 Kg");
    }

    private static String offerText(String carrier, String cur) {
        for (Map<String, String> o : CoreRoutes.offers(cur, "FLIGHT")) {
            if (Arrays.asList(o.get("airlines").split("\\|")).contains(carrier)) {
                return o.get("title") + " with code " + o.get("promo");
            }
        }
        return "";
    }

    private static String terminal(Leg l) {
        return l.lowCost() ? "1" : "2";
    }

    private static String rbd(String cls, Leg l) {
        switch (cls) {
            case "B":
                return "J";
            case "F":
                return "F";
            case "PE":
                return "W";
            default:
                return l.lowCost() ? "Q" : "T";
        }
    }

    /** fare basis: booking class, R(efundable)/N(on-refundable), fare family */
    static String fbc(String cls, Leg l) {
        return rbd(cls, l) + (l.row.get("refundable").equals("Y") ? "R" : "N") + l.row.get("fareType").substring(0, 3);
    }

    // ---- fare calendar

    /** the cheapest one-adult economy fare of each day from owDt (dd/MM/yyyy) for daycnt days, today on */
    private static Response fareCalendar(Request r) {
        String from = CoreRoutes.code(r.s("from")).toUpperCase(Locale.ROOT), to = CoreRoutes.code(r.s("to")).toUpperCase(Locale.ROOT);
        String cur = currency(r);
        Date start;
        try {
            start = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(r.s("owDt"));
        } catch (ParseException e) {
            return Response.json(Json.obj("Status", "Invalid date " + r.s("owDt"), "calendar", new JsonArray()));
        }
        int days = count(r.s("daycnt"), 30);
        String today = State.today("yyyy-MM-dd");
        JsonArray cal = new JsonArray();
        Calendar c = Calendar.getInstance();
        c.setTime(start);
        for (int i = 0; i < days; i++, c.add(Calendar.DATE, 1)) {
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
            if (day.compareTo(today) < 0) {
                continue;
            }
            Leg best = null;
            double bestFare = 0;
            for (Leg l : legs(from, to, day, "E", false, false)) {
                double n = new Fare(l, "E", 1, 0, 0, cur, false).net();
                if (best == null || n < bestFare) {
                    best = l;
                    bestFare = n;
                }
            }
            if (best != null) {
                cal.add(Json.obj("owDt", new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(c.getTime()) + " 00:00:00",
                        "rtDt", "", "ntFr", State.amount(bestFare, cur), "owa", best.carrier(), "rta", ""));
            }
        }
        if (cal.size() == 0) {
            return Response.json(Json.obj("Status", "No fares found for " + from + "-" + to, "calendar", cal));
        }
        return Response.json(Json.obj("Status", "Success", "calendar", cal));
    }

    // ---- fare rules

    /** INR: the rules table of the quoted (or searched) leg: trvTyp O/R picks the direction */
    private static Response fareRuleInr(Request r) {
        Quote q = quotes.get(r.s("upl"));
        Leg leg = null;
        String cls = "E", cur = "INR";
        if (q != null) {
            List<Leg> legs = r.s("trvTyp").equalsIgnoreCase("R") && !q.ret.isEmpty() ? q.ret : q.ow.isEmpty() ? q.mCity : q.ow;
            leg = legs.isEmpty() ? null : legs.get(0);
            cls = q.search.cls;
            cur = q.search.cur;
        } else if (searches.containsKey(r.s("upl"))) {
            Search s = searches.get(r.s("upl"));
            leg = r.s("trvTyp").equalsIgnoreCase("R") ? s.ret.get(r.s("rtIndx")) : s.ow.get(r.s("onIndx"));
            cls = s.cls;
            cur = s.cur;
        }
        if (leg == null) {
            return Response.json(Json.obj("status", "true", "msg", "Session expired. Please search again.", "isSfRule", false,
                    "sfRule", new JsonArray(), "fRule", new JsonArray()));
        }
        Rules rules = new Rules(leg, cur);
        String sector = leg.from() + "-" + leg.to();
        JsonArray groups = Json.arr(
                ruleGroup("Changes/Reissue", rules.change, rules.change, "N", "Change fee per passenger, plus any fare difference"),
                ruleGroup("Cancel Penalty", rules.cancel, rules.cancel, "N", "Cancellation fee per passenger"),
                ruleGroup("ATO Service Fee", rules.service, rules.service, rules.service, "Agency fee per passenger for a change or cancellation"));
        return Response.json(Json.obj("status", "false", "msg", "", "code", "200", "utl", r.s("utl"), "sid", r.s("sid"),
                "fbc", fbc(cls, leg), "chnl", leg.lowCost() ? "LCC" : "1G", "isSfRule", true,
                "sfRule", Json.arr(Json.obj("orgDest", sector, "fRuleStr", groups)),
                "fRule", Json.arr(Json.obj("orgDest", sector, "head", "Fare rules " + fbc(cls, leg), "para", rules.html(sector)))));
    }

    /** a rules group: before departure / after departure rows ("N" = not allowed) */
    private static JsonObject ruleGroup(String head, String before, String beforeCh, String after, String desc) {
        return Json.obj("head", head, "fRuleInfo", Json.arr(Json.obj("fRuleInfoStr", Json.arr(
                Json.obj("adAmt", before, "chAmt", beforeCh, "inAmt", before.equals("N") ? "N" : "0", "desc", desc + " before departure"),
                Json.obj("adAmt", after, "chAmt", after, "inAmt", after.equals("N") ? "N" : "0", "desc", desc + " after departure")))));
    }

    /** other markets: the rules of the sent segments as HTML paragraphs */
    private static Response fareRule(Request r) {
        JsonArray fRule = new JsonArray();
        String cur = currency(r);
        for (JsonElement t : Json.arrOf(Json.objOf(r.json, "trips"), "ow")) {
            for (JsonElement seg : Json.arrOf(t.getAsJsonObject(), "segments")) {
                JsonObject air = Json.objOf(seg.getAsJsonObject(), "air");
                Map<String, String> row = scheduleRow(Json.str(air, "vac").isEmpty() ? Json.str(air, "mac") : Json.str(air, "vac"), Json.str(air, "fltNo"));
                if (row == null) {
                    continue;
                }
                Leg leg = new Leg(row, r.s("oWDt").isEmpty() ? State.today("yyyy-MM-dd") : r.s("oWDt"));
                fRule.add(Json.obj("para", new Rules(leg, cur).html(Json.str(air, "depCode") + "-" + Json.str(air, "arrCode"))));
            }
        }
        if (fRule.size() == 0) {
            return Response.json(Json.obj("status", "true", "msg", "No fare rules for the sent flights", "fRule", fRule));
        }
        return Response.json(Json.obj("status", "False", "msg", "", "fRule", fRule));
    }

    /** change and cancellation fees of a leg's fare family, in the market's currency ("N" = not allowed) */
    static final class Rules {
        final String change, cancel, service, cur;
        final Leg leg;

        Rules(Leg leg, String cur) {
            this.leg = leg;
            this.cur = cur;
            boolean intl = !(INDIA.contains(leg.from()) && INDIA.contains(leg.to()));
            boolean refundable = leg.row.get("refundable").equals("Y");
            change = State.amount(State.fromInr(intl ? 3500 : 2250, cur), cur);
            cancel = refundable ? State.amount(State.fromInr(intl ? 5000 : 3000, cur), cur) : "N";
            service = State.amount(State.fromInr(300, cur), cur);
        }

        String html(String sector) {
            return "<p><b>" + sector + " " + leg.carrier() + "-" + leg.fltNo() + "</b></p>"
                    + "<p>Change before departure: " + cur + " " + change + " per passenger plus fare difference.</p>"
                    + "<p>Cancellation before departure: " + (cancel.equals("N") ? "non-refundable, taxes refunded" : cur + " " + cancel + " per passenger")
                    + ".</p><p>No change or refund after departure. Agency fee " + cur + " " + service + " per passenger.</p>";
        }
    }

    static Map<String, String> scheduleRow(String carrier, String fltNo) {
        for (Map<String, String> row : State.table("schedule.csv")) {
            String f = row.get("fltNo");
            if (row.get("carrier").equalsIgnoreCase(carrier) && (f.equalsIgnoreCase(fltNo) || f.substring(f.indexOf('-') + 1).equalsIgnoreCase(fltNo))) {
                return row;
            }
        }
        return null;
    }

    // ---- helpers

    static Response error(String msg) {
        return Response.json(Json.obj("status", "True", "msg", msg));
    }

    /** class code E/PE/B/F from cPref (or a class name) */
    static String cls(String pref) {
        String p = pref.trim().toUpperCase(Locale.ROOT);
        if (p.startsWith("PE") || p.startsWith("PREMIUM")) {
            return "PE";
        } else if (p.startsWith("B")) {
            return "B";
        } else if (p.startsWith("F")) {
            return "F";
        }
        return "E";
    }

    static String currency(Request r) {
        return CoreRoutes.currency(r);
    }

    static int count(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static double number(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean same(String a, String b) {
        return Math.abs(number(a) - number(b)) < 0.01;
    }

    static boolean isDate(String d) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            f.setLenient(false);
            f.parse(d);
            return d.length() == 10;
        } catch (ParseException e) {
            return false;
        }
    }

    static String plusDays(String date, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(date));
            c.add(Calendar.DATE, days);
            return f.format(c.getTime());
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    /** dearer close to departure and on Fridays and Sundays */
    static double dayFactor(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
            Date today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(State.today("yyyy-MM-dd"));
            long ahead = (d.getTime() - today.getTime()) / 86400000L;
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            int dow = c.get(Calendar.DAY_OF_WEEK);
            double f = ahead < 3 ? 1.30 : ahead < 7 ? 1.18 : ahead < 15 ? 1.08 : 1.0;
            return f + (dow == Calendar.FRIDAY || dow == Calendar.SUNDAY ? 0.06 : 0);
        } catch (ParseException e) {
            return 1;
        }
    }
}
