/*
 * Stand-in backend (see StubServer): account and my-bookings paths: login, registration,
 * passwords, profile, saved travellers, transaction history, itinerary, mails/SMS, e-tickets and
 * cancellation. Customers are those registration (or a social sign-in) created (State.users);
 * bookings are the itineraries of BookingRoutes, listed back by the login that made them.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.FlightRoutes.Leg;
import stubserver.FlightRoutes.Quote;
import stubserver.StubServer.Request;
import stubserver.StubServer.Response;

/**
 * Registers each account and trip path on the StubServer; each handler reads request values with
 * s() or the JSON body and answers a JSON Response built with the Json helpers. Customers are kept
 * in State.users under their trimmed, lower-cased e-mail, and their saved travellers in
 * State.travellers under the same key. Trips are kept in State.itineraries by txId. Handlers
 * change these shared maps and JSON objects in place, so a later request sees what an earlier one
 * wrote. Trip answers join a stored itinerary with the FlightRoutes quote named by its upl field,
 * which supplies the legs, fares and cancellation rules.
 */
final class AccountRoutes {
    private AccountRoutes() {
    }

    /**
     * Both itinerary-info paths use one handler, which tells multi-city trips from one-way or
     * return trips by the quote's mCity legs.
     */
    static void register(StubServer s) {
        s.on("/WPUtils.svc/Login", AccountRoutes::login);
        s.on("/WPUtils.svc/ProcessCreateCustomer", AccountRoutes::createCustomer);
        s.on("/WPUtils.svc/ProcessChangePassword", AccountRoutes::changePassword);
        s.on("/WPUtils.svc/ProcessUpdateCustomer", AccountRoutes::updateCustomer);
        s.on("/App/ForgotPassword", AccountRoutes::forgotPassword);
        s.on("/App/GetTravellerDetails", AccountRoutes::travellers);
        s.on("/Utility/UpdateTravellerDetails", AccountRoutes::updateTravellers);
        s.on("/WPUtils.svc/ProcessGetTransactionHistory", AccountRoutes::history);
        s.on("/WPFlights.svc/GetItineraryInfo", AccountRoutes::itineraryInfo);
        s.on("/WPFlights.svc/GetItineraryInfoMCity", AccountRoutes::itineraryInfo);
        // The SMS and mail paths differ only in which request field names the recipient.
        s.on("/App/SendSMS", r -> message(r, "SMS"));
        s.on("/App/SendMail", r -> message(r, "Mail"));
        // The e-ticket and invoice paths share ticket(); the flag picks one page for all legs
        // instead of one page per sector.
        s.on("/Utility/ProcessEmailTicket", r -> ticket(r, false));
        s.on("/App/ProcessSendCustomerInvoice", r -> ticket(r, true));
        s.on("/WPFlights.svc/ProcessCancellationDomestic", AccountRoutes::cancel);
        // for tests: ticket a created itinerary, as the booking path does once it is paid
        s.on("/_stub/book", r -> {
            JsonObject it = State.itineraries.get(r.s("txId"));
            if (it == null) {
                return status(false, "No trip " + r.s("txId"));
            }
            BookingRoutes.book(it, true);
            // The answer has the same itinerary JSON that GetItineraryInfo gives.
            return Response.json(itineraryJson(it));
        });
    }

    /** the customer of a login id (e-mail), or null */
    static JsonObject user(String loginId) {
        // Lookups trim and lower-case the id, so a stored key matches whatever case the app sends;
        // a null id gives null.
        return loginId == null ? null : State.users.get(loginId.trim().toLowerCase(Locale.ROOT));
    }

    /** true when uid names a registered customer and pwd is not that customer's password (guests pass) */
    static boolean wrongLogin(Request r) {
        JsonObject u = user(r.s("uid"));
        return u != null && !Json.str(u, "pwd").equals(r.s("pwd"));
    }

    private static Response status(boolean ok, String msg) {
        // The flag is inverted: a successful call answers "False" and a failed one answers "True".
        return Response.json(Json.obj("status", ok ? "False" : "True", "msg", msg));
    }

    // ---- account

    /** native login (sMdTyp n): cusLId/cusPwd checked; social (g/f): the e-mail signs in, a first time registers it */
    private static Response login(Request r) {
        // The id is normalized here as well, so the social branch stores it in the same form that
        // user() looks up.
        String id = r.s("cusLId").trim().toLowerCase(Locale.ROOT);
        JsonObject u = user(id);
        // A social sign-in (g or f, in any case) never checks the password, even for an account
        // that registration created; only a native login compares cusPwd.
        boolean social = r.s("sMdTyp").equalsIgnoreCase("g") || r.s("sMdTyp").equalsIgnoreCase("f");
        if (u == null && social && id.contains("@")) {
            // A first social sign-in needs an id containing "@"; it creates the account with
            // password "default" and empty personal fields, and records the provider and its id as
            // "g:<id>" or "f:<id>".
            u = newCustomer(id, "default", Json.obj("eid", id, "fname", "", "lname", "", "mob", "", "dob", ""), new JsonObject());
            u.addProperty("social", r.s("sMdTyp") + ":" + r.s("sMdId"));
        }
        if (u == null) {
            return status(false, "Invalid Login Id or Password: no account for " + id);
        }
        if (!social && !Json.str(u, "pwd").equals(r.s("cusPwd"))) {
            return status(false, "Invalid Login Id or Password");
        }
        JsonObject p = Json.objOf(u, "persnl"), c = Json.objOf(u, "cont");
        // The answer echoes the stored password as cusPwd and wraps the one stored address in a
        // one-element cont array.
        return Response.json(Json.obj("status", "False", "msg", "Welcome " + Json.str(p, "fname"), "custId", Json.str(u, "custId"),
                "persnl", Json.obj("tle", Json.str(p, "tle"), "fname", Json.str(p, "fname"), "lname", Json.str(p, "lname"),
                        "eid", Json.str(u, "login"), "cusPwd", Json.str(u, "pwd"), "mob", Json.str(p, "mob"), "dob", Json.str(p, "dob"),
                        "gen", Json.str(p, "gen")),
                "cont", Json.arr(Json.obj("adr1", Json.str(c, "adr1"), "city", Json.str(c, "city"), "state", Json.str(c, "state"),
                        "pin", Json.str(c, "pin"), "ctryCod", Json.str(c, "ctryCod")))));
    }

    private static JsonObject newCustomer(String login, String pwd, JsonObject persnl, JsonObject cont) {
        // Callers pass an already trimmed, lower-cased login, so user() finds the entry; the
        // customer id comes from State.id with prefix C.
        JsonObject u = Json.obj("custId", State.id("C"), "login", login, "pwd", pwd, "persnl", persnl, "cont", cont);
        State.users.put(login, u);
        return u;
    }

    private static Response createCustomer(Request r) {
        JsonObject p = Json.copy(Json.objOf(r.json, "persnl"));
        String login = Json.str(p, "eid").trim().toLowerCase(Locale.ROOT);
        String pwd = Json.str(p, "cusPwd");
        if (!login.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return status(false, "Please enter a valid e-mail id");
        }
        if (pwd.length() < 6) {
            return status(false, "Password must have at least 6 characters");
        }
        if (user(login) != null) {
            return status(false, "Email Id already exists. Please login.");
        }
        // The password is kept only in the customer's pwd field, not in persnl, and dob is stored
        // as yyyy-MM-dd whatever form was sent.
        p.remove("cusPwd");
        p.addProperty("dob", date(Json.str(p, "dob"), "yyyy-MM-dd"));
        JsonObject c = Json.objOf(r.json, "cont");
        JsonArray lines = Json.arrOf(c, "adrLins");
        // Only the first address line is kept, or an empty one when none is sent; the sent ctry is
        // stored as ctryCod, the name that login and the profile answers read.
        newCustomer(login, pwd, p, Json.obj("adr1", lines.size() > 0 ? Json.str(lines.get(0).getAsJsonObject(), "adrLin") : "",
                "city", Json.str(c, "city"), "state", Json.str(c, "state"), "pin", Json.str(c, "pin"), "ctryCod", Json.str(c, "ctry")));
        return status(true, "Registration successful. Welcome " + Json.str(p, "fname"));
    }

    private static Response changePassword(Request r) {
        JsonObject u = user(r.s("cusLId"));
        if (u == null) {
            return status(false, "No account for " + r.s("cusLId"));
        }
        if (!Json.str(u, "pwd").equals(r.s("exPwd"))) {
            return status(false, "Existing password is incorrect");
        }
        // This check runs only after the old password matched. The new password needs at least 6
        // characters and must differ from the old one, so resending the same password fails.
        if (r.s("nwPwd").length() < 6 || r.s("nwPwd").equals(r.s("exPwd"))) {
            return status(false, "New password must have at least 6 characters and differ from the old one");
        }
        u.addProperty("pwd", r.s("nwPwd"));
        return status(true, "Password changed");
    }

    private static Response updateCustomer(Request r) {
        JsonObject u = user(r.s("cusLId"));
        if (u == null || !Json.str(u, "pwd").equals(r.s("pwd"))) {
            return status(false, "Unable to find your login information");
        }
        JsonObject p = Json.copy(Json.objOf(r.json, "persnl"));
        p.addProperty("dob", date(Json.str(p, "dob"), "yyyy-MM-dd"));
        // persnl is replaced whole, so any field the app leaves out is dropped; the password is
        // not changed here.
        u.add("persnl", p);
        JsonArray conts = Json.arrOf(r.json, "cont");
        // The address changes only when cont has an entry, and only that first entry is used.
        if (conts.size() > 0) {
            JsonObject c = conts.get(0).getAsJsonObject();
            u.add("cont", Json.obj("adr1", Json.str(c, "adr1"), "city", Json.str(c, "city"), "state", Json.str(c, "state"),
                    "pin", Json.str(c, "pin"), "ctryCod", Json.str(c, "ctryCod")));
        }
        return status(true, "Profile updated");
    }

    /** plain text: "SUCCESS …" when the e-mail has an account (the password would be mailed) */
    private static Response forgotPassword(Request r) {
        JsonObject u = user(r.s("EmailId"));
        // Nothing is mailed: only the Message and msg texts tell whether the e-mail has an
        // account.
        return Response.json(Json.obj("Message", u == null ? "User not found" : "SUCCESS", "msg",
                u == null ? "No account for " + r.s("EmailId") : "Password sent to " + Json.str(u, "login")));
    }

    // ---- travellers

    private static List<JsonObject> travellersOf(String login) {
        // The check and the put run under the map's lock, so two requests for a new login share
        // one list. The list itself is synchronized for the adds and removes done by
        // updateTravellers.
        synchronized (State.travellers) {
            String k = login.trim().toLowerCase(Locale.ROOT);
            if (!State.travellers.containsKey(k)) {
                State.travellers.put(k, Collections.synchronizedList(new ArrayList<JsonObject>()));
            }
            return State.travellers.get(k);
        }
    }

    /** a bare array of the customer's saved travellers (dates dd MMM yyyy); empty for a wrong login */
    private static Response travellers(Request r) {
        JsonObject u = user(r.s("Username"));
        JsonArray a = new JsonArray();
        // A wrong or unknown login gives an empty array, not an error.
        if (u != null && Json.str(u, "pwd").equals(r.s("Password"))) {
            for (JsonObject t : travellersOf(r.s("Username"))) {
                // Stored field names map to the Traveller-prefixed answer names; for example,
                // PassportIssuingCountry becomes TravellerPassportIssued. Both dates are rewritten
                // as dd MMM yyyy.
                a.add(Json.obj("TravellerID", Json.str(t, "TravellerID"), "TravellerTitle", Json.str(t, "Title"),
                        "TravellerFirstName", Json.str(t, "FirstName"), "TravellerLastName", Json.str(t, "LastName"),
                        "TravellerPaxType", Json.str(t, "PaxType"), "TravellerDOB", date(Json.str(t, "DOB"), "dd MMM yyyy"),
                        "TravellerPassportNo", Json.str(t, "PassportNo"), "TravellerPassportExpDate", date(Json.str(t, "PassportExpDate"), "dd MMM yyyy"),
                        "TravellerNationality", Json.str(t, "Nationality"), "TravellerPassportIssued", Json.str(t, "PassportIssuingCountry"),
                        "TravellerPlaceofIssue", Json.str(t, "PlaceofIssue"), "TravellerVisaType", Json.str(t, "VisaType")));
            }
        }
        return Response.json(a);
    }

    /** Type I inserts, U updates, D deletes the travellers of TravellerProfileDataList */
    private static Response updateTravellers(Request r) {
        JsonObject u = user(r.s("UserEmailID"));
        if (u == null || !Json.str(u, "pwd").equals(r.s("UserPassword"))) {
            return Response.json(Json.obj("message", "Invalid user " + r.s("UserEmailID"), "msg", "Unable to find your login information",
                    "Travellers", new JsonArray()));
        }
        List<JsonObject> saved = travellersOf(r.s("UserEmailID"));
        String type = r.s("Type").toUpperCase(Locale.ROOT);
        JsonArray done = new JsonArray();
        for (JsonElement e : Json.arrOf(r.json, "TravellerProfileDataList")) {
            JsonObject t = Json.copy(e.getAsJsonObject());
            JsonObject old = null;
            // This finds the saved traveller with the same TravellerID; if several match, the last
            // one wins.
            for (JsonObject s : saved) {
                if (Json.str(s, "TravellerID").equals(Json.str(t, "TravellerID"))) {
                    old = s;
                }
            }
            if (type.equals("I")) {
                // An insert always gets a new id from State.id with prefix T, whatever id was
                // sent.
                t.addProperty("TravellerID", State.id("T"));
                saved.add(t);
            } else if (old == null) {
                // An update or delete of an unknown id ends the request with an error, but entries
                // earlier in the same list stay applied.
                return Response.json(Json.obj("message", "No traveller " + Json.str(t, "TravellerID"), "msg", "No such traveller",
                        "Travellers", new JsonArray()));
            } else if (type.equals("D")) {
                saved.remove(old);
            } else {
                // An update replaces the saved object with the sent copy at the same position.
                saved.set(saved.indexOf(old), t);
            }
            done.add(Json.obj("TravellerId", Json.str(t, "TravellerID"), "TravellerName", (Json.str(t, "FirstName") + " " + Json.str(t, "LastName")).trim()));
        }
        String message = type.equals("I") ? "Data inserted" : type.equals("D") ? "Traveller deleted successfully" : "Data updated";
        // The message carries the count of handled entries; for example, two inserts give "Data
        // inserted (2)".
        return Response.json(Json.obj("message", message + " (" + done.size() + ")", "msg", "", "Travellers", done));
    }

    // ---- bookings

    private static List<JsonObject> bookingsOf(String login) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject it : BookingRoutes.itineraries()) {
            // Trips are matched to the login that booked them, ignoring case and any spaces around
            // the login.
            if (Json.str(it, "uid").equalsIgnoreCase(login.trim())) {
                list.add(it);
            }
        }
        return list;
    }

    /** the customer's itineraries booked between dtFrom and dtTo (yyyy-MM-dd) */
    private static Response history(Request r) {
        JsonObject u = user(r.s("cusLId"));
        if (u == null || !Json.str(u, "pwd").equals(r.s("pwd"))) {
            return status(false, "Unable to find your login information");
        }
        JsonArray rows = new JsonArray();
        String from = r.s("dtFrom"), to = r.s("dtTo");
        for (JsonObject it : bookingsOf(r.s("cusLId"))) {
            // bkDt must start with a yyyy-MM-dd day. The filters compare these texts as strings,
            // which orders them as dates only in that form.
            String bkDay = Json.str(it, "bkDt").substring(0, 10), owDt = Json.str(it, "owDt");
            // A trip is dropped when dtFrom is set and both its travel date and its booking day
            // fall before it, or when dtTo is set and it was booked after that day. A trip booked
            // early that flies on or after dtFrom is still listed.
            if ((!from.isEmpty() && owDt.compareTo(from) < 0 && bkDay.compareTo(from) < 0) || (!to.isEmpty() && bkDay.compareTo(to) > 0)) {
                continue;
            }
            Quote q = FlightRoutes.quotes.get(Json.str(it, "upl"));
            List<Leg> legs = q.all();
            // A one-way trip uses its first onward leg for the return fields too.
            Leg first = legs.get(0), back = q.ret.isEmpty() ? first : q.ret.get(0);
            // gSt and sSt repeat cSt. rfTrans is Y once any refund record exists, and cNtAmt is
            // the sum of those records.
            rows.add(Json.obj("txId", Json.str(it, "txId"), "airCod", first.carrier(), "bkDt", Json.str(it, "bkDt"),
                    "bkSt", Json.str(it, "bkSt"), "cSt", Json.str(it, "cSt"), "gSt", Json.str(it, "cSt"), "sSt", Json.str(it, "cSt"),
                    "pSt", Json.str(it, "pSt"), "ntAmt", Json.str(it, "ntAmt"), "cNtAmt", refund(it), "insAmt", Json.str(it, "insAmt"),
                    "pCrg", Json.str(it, "pCrg"), "pGtWay", Json.str(it, "pGtWay"), "pTyp", Json.str(it, "pTyp"),
                    "paxCnt", Json.str(it, "paxCnt"), "fname", Json.str(it, "fname"), "lname", Json.str(it, "lname"),
                    "rfTrans", Json.arrOf(it, "rTrans").size() > 0 ? "Y" : "N",
                    "desc", first.carrier() + "-" + first.fltNo() + " " + first.from() + "-" + first.to(),
                    "depTime", first.depTime(), "rtdepTime", back.depTime(), "trDt", first.depTime(),
                    "rtDt", q.ret.isEmpty() ? first.depTime() : back.depTime(),
                    "srTyp", Json.str(it, "srTyp"), "iTyp", Json.str(it, "iTyp"), "srvCod", "FLT",
                    "trips", Json.str(it, "from") + "-" + Json.str(it, "to")));
        }
        // When no rows remain, the answer is status "True" with an empty history, the same flag
        // value that status() uses for failure.
        if (rows.size() == 0) {
            return Response.json(Json.obj("status", "True", "msg", "No transactions found", "history", rows));
        }
        return Response.json(Json.obj("status", "False", "msg", "", "history", rows));
    }

    private static String refund(JsonObject it) {
        // This sums the rSntAmt of every refund record and formats the total for the trip's
        // currency. For example, records of 1200 and 300 give 1500 in State.amount's form.
        double sum = 0;
        for (JsonElement t : Json.arrOf(it, "rTrans")) {
            sum += FlightRoutes.number(Json.str(t.getAsJsonObject(), "rSntAmt"));
        }
        return State.amount(sum, Json.str(it, "cur"));
    }

    /** an itinerary by txId: its quoted segments with fares, cancellation charges, travellers, add-ons and status */
    private static Response itineraryInfo(Request r) {
        JsonObject it = State.itineraries.get(r.s("txId"));
        if (it == null) {
            return status(false, "No itinerary " + r.s("txId"));
        }
        JsonObject owner = user(Json.str(it, "uid"));
        // Only trips of a registered customer are guarded. The asking uid must match the owner
        // case-insensitively or start with "default@". A guest's trip is shown to anyone who has
        // its txId.
        if (owner != null && !r.s("uid").equalsIgnoreCase(Json.str(it, "uid")) && !r.s("uid").startsWith("default@")) {
            return status(false, "Itinerary " + r.s("txId") + " belongs to another customer");
        }
        return Response.json(itineraryJson(it));
    }

    static JsonObject itineraryJson(JsonObject it) {
        Quote q = FlightRoutes.quotes.get(Json.str(it, "upl"));
        String cur = Json.str(it, "cur");
        JsonArray pax = new JsonArray(), ssr = new JsonArray(), fssr = new JsonArray(), statuses = new JsonArray(), fRule = new JsonArray();
        JsonArray sent = Json.arrOf(it, "pax");
        // Passenger ids are 1-based positions in the stored pax array, so the first passenger is
        // P1. ssr, fssr, statuses and cancellations all use these ids.
        for (int i = 0; i < sent.size(); i++) {
            JsonObject p = sent.get(i).getAsJsonObject();
            String paxId = String.valueOf(i + 1);
            pax.add(Json.obj("paxId", paxId, "paxKey", "P" + paxId, "tle", Json.str(p, "tle"), "fname", Json.str(p, "fname"),
                    "lname", Json.str(p, "lname"), "typ", Json.str(p, "type"), "age", Json.str(p, "age"), "dob", Json.str(p, "dob"),
                    "gen", Json.str(p, "gen"), "psNo", Json.str(p, "psNo"), "eChk", "N", "psDoi", "", "psDoe", Json.str(p, "psDoe"),
                    "psPli", Json.str(p, "psPLI"), "vsTyp", Json.str(p, "vsTyp"), "nlty", Json.str(p, "nlty"), "ffNo", Json.str(p, "ffNo")));
        }
        for (JsonElement e : Json.arrOf(it, "ssr")) {
            JsonObject s = e.getAsJsonObject();
            // ssId is split on "-". Three parts with S in the middle is a seat: "1-S-12A" gives
            // seat 12A with type 9 and code SEAT. Other three-part ids take type and code from
            // parts two and three, with the description from ssr.csv. Any other shape leaves type,
            // code and description empty.
            String[] id = Json.str(s, "ssId").split("-");
            boolean seat = id.length == 3 && id[1].equals("S");
            String paxId = Json.str(s, "paxId");
            ssr.add(Json.obj("paxKey", "P" + paxId, "paxId", paxId, "fuid", Json.str(s, "fuid"), "mcrId", Json.str(s, "mcrId"),
                    "stId", seat ? id[2] : "", "ssTyp", seat ? "9" : id.length == 3 ? id[1] : "", "ssCod", seat ? "SEAT" : id.length == 3 ? id[2] : "",
                    "ssCrg", Json.str(s, "ssCrg"), "ssDes", seat ? "Seat " + id[2] : ssrDesc(id)));
        }
        JsonObject trips = new JsonObject();
        // A multi-city quote gives one trip per leg, each with its mcrId and a single segment.
        // Otherwise, ow holds all onward legs as one trip, and ret holds one trip or none. chnl is
        // LCC for low-cost legs and 1G for the rest.
        if (!q.mCity.isEmpty()) {
            JsonArray mc = new JsonArray();
            for (Leg l : q.mCity) {
                mc.add(Json.obj("chnl", l.lowCost() ? "LCC" : "1G", "mcrId", l.mcrId, "segments", Json.arr(segment(it, q, l, sent.size()))));
            }
            trips.add("mCity", mc);
        } else {
            trips.add("ow", Json.arr(Json.obj("chnl", q.ow.get(0).lowCost() ? "LCC" : "1G", "segments", segments(it, q, q.ow, sent.size()))));
            trips.add("ret", q.ret.isEmpty() ? new JsonArray()
                    : Json.arr(Json.obj("chnl", q.ret.get(0).lowCost() ? "LCC" : "1G", "segments", segments(it, q, q.ret, sent.size()))));
        }
        // For every leg and passenger, this adds a free-baggage entry with charge 0 and the
        // passenger's status keyed as fuid-paxId. Each leg also gets one fare-rule text.
        for (Leg l : q.all()) {
            for (int i = 0; i < sent.size(); i++) {
                String paxId = String.valueOf(i + 1);
                fssr.add(Json.obj("paxKey", "P" + paxId, "paxId", paxId, "fuid", q.fuid(l), "mcrId", l.mcrId, "stId", "", "ssTyp", "2",
                        "ssCod", "FBAG", "ssCrg", "0", "ssDes", FlightRoutes.freeBags(l, q.search.cls)));
                statuses.add(Json.obj("paxSId", q.fuid(l) + "-" + paxId, "status", paxStatus(it, q.fuid(l), paxId)));
            }
            fRule.add(Json.obj("from", l.from(), "to", l.to(), "airCod", l.carrier(),
                    "fRTxt", new FlightRoutes.Rules(l, cur).html(l.from() + "-" + l.to())));
        }
        JsonObject cont = Json.copy(Json.objOf(it, "cont"));
        // The six GST contact fields are filled with empty strings when the stored contact lacks
        // them.
        for (String k : new String[]{"gstNam", "gstEid", "gstTin", "gstPst", "gstPh", "gstAdr"}) {
            if (!cont.has(k)) {
                cont.addProperty(k, "");
            }
        }
        // sid and frTyp are fixed values.
        return Json.obj("status", "False", "msg", "", "sid", "565", "frTyp", "N", "txId", Json.str(it, "txId"),
                "srTyp", Json.str(it, "srTyp"), "from", Json.str(it, "from"), "to", Json.str(it, "to"),
                // a one-way trip's rtDt is its onward date (the trip screen reads both as yyyy-MM-dd)
                "owDt", Json.str(it, "owDt"), "rtDt", Json.str(it, Json.str(it, "rtDt").isEmpty() ? "owDt" : "rtDt"), "bkDt", Json.str(it, "bkDt"),
                "ntAmt", Json.str(it, "ntAmt"), "cNtAmt", refund(it), "pTyp", Json.str(it, "pTyp"), "pCrg", Json.str(it, "pCrg"),
                "ssrAmt", Json.str(it, "ssrAmt"), "insAmt", Json.str(it, "insAmt"),
                "trips", trips, "pax", pax, "ssr", ssr, "fssr", fssr, "cont", cont, "fRule", fRule,
                "itStatus", Json.obj("bkSt", Json.str(it, "bkSt"), "cSt", Json.str(it, "cSt"), "srTyp", Json.str(it, "srTyp"), "status", statuses),
                "rTrans", Json.arrOf(it, "rTrans"));
    }

    private static String ssrDesc(String[] id) {
        // Only three-part ids are looked up. The first ssr.csv row whose kind and code match
        // supplies the text; otherwise the result is "".
        if (id.length == 3) {
            for (java.util.Map<String, String> s : State.table("ssr.csv")) {
                if (s.get("kind").equals(id[1]) && s.get("code").equals(id[2])) {
                    return s.get("desc");
                }
            }
        }
        return "";
    }

    private static JsonArray segments(JsonObject it, Quote q, List<Leg> legs, int paxCount) {
        JsonArray a = new JsonArray();
        for (Leg l : legs) {
            a.add(segment(it, q, l, paxCount));
        }
        return a;
    }

    /** a segment as the itinerary lists it: flat air fields, fares, cancellation charges (whole numbers), per-pax tickets */
    private static JsonObject segment(JsonObject it, Quote q, Leg l, int paxCount) {
        String cur = Json.str(it, "cur");
        JsonObject seg = FlightRoutes.air(q, l);
        // A segment without stop-overs still gets an empty hop array.
        if (!seg.has("hop")) {
            seg.add("hop", new JsonArray());
        }
        seg.addProperty("apnr", Json.str(it, "apnr"));
        // cpnr holds the trip's pnr field, apnr its airline PNR, and seqid the leg's fuid.
        seg.addProperty("cpnr", Json.str(it, "pnr"));
        seg.addProperty("seqid", q.fuid(l));
        FlightRoutes.Fare f = q.fare(l);
        // a booking's fares and charges are per passenger type, for all its passengers of that type
        // (the trip screen adds the types up, the cancellation screen splits them by the count)
        seg.add("fare", f.json());
        FlightRoutes.Rules rules = new FlightRoutes.Rules(l, cur);
        // A cancel rule of N marks a non-refundable fare, whose airline charge is the whole
        // rounded adult fare; otherwise the charge is the rounded rule amount. Charges are per
        // passenger times the count of that type: cancel 1500.4, service 250 and 2 adults give
        // ApCnlCrg 3000 and AatoCnCrg 500.
        long airline = rules.cancel.equals("N") ? Math.round(f.adFr) : Math.round(FlightRoutes.number(rules.cancel));
        long ato = Math.round(FlightRoutes.number(rules.service));
        // The child airline charge uses the rounded child fare when the fare is non-refundable,
        // and the same amount as adults otherwise; infant charges are always 0.
        seg.add("tax", Json.obj("toTx", f.a(f.tax()), "ApCnlCrg", String.valueOf(airline * f.ad), "AatoCnCrg", String.valueOf(ato * f.ad),
                "CpCnlCrg", String.valueOf((rules.cancel.equals("N") ? Math.round(f.chFr) : airline) * f.ch), "CatoCnCrg", String.valueOf(ato * f.ch),
                "IpCnlCrg", "0", "IatoCnCrg", "0"));
        JsonArray paxFare = new JsonArray();
        JsonArray sent = Json.arrOf(it, "pax");
        // paxCount must not exceed the size of the stored pax array, because each ticket number is
        // read from the stored passenger at the same position.
        for (int i = 0; i < paxCount; i++) {
            String paxId = String.valueOf(i + 1);
            paxFare.add(Json.obj("paxId", paxId, "paxKey", "P" + paxId, "paxSId", q.fuid(l) + "-" + paxId,
                    "tkNo", Json.str(sent.get(i).getAsJsonObject(), "tkNo"), "paxCnSt", paxStatus(it, q.fuid(l), paxId)));
        }
        seg.add("paxFare", paxFare);
        return seg;
    }

    /** a passenger's status on a segment: cancelled (CD) once a cancellation named it, else the booking's */
    private static String paxStatus(JsonObject it, String fuid, String paxId) {
        // The cancelled list holds the fuid-paxId keys that cancel() writes.
        for (JsonElement c : Json.arrOf(it, "cancelled")) {
            if (c.getAsString().equals(fuid + "-" + paxId)) {
                return "CD";
            }
        }
        return Json.str(it, "bkSt");
    }

    /** SMS or mail of a trip: sent when the trip exists and has a mobile number / e-mail to send to */
    private static Response message(Request r, String kind) {
        JsonObject it = State.itineraries.get(r.s("TransID"));
        String to = kind.equals("SMS") ? r.s("MobNo") : r.s("EmailId");
        if (it == null || to.isEmpty()) {
            return Response.json(Json.obj("Message", "FAILED", "msg", it == null ? "No trip " + r.s("TransID") : "No recipient"));
        }
        JsonArray sentTo = Json.arrOf(it, "messages");
        // This records kind:recipient, such as SMS:<number>, and writes the list back to the trip
        // under messages.
        sentTo.add(kind + ":" + to);
        it.add("messages", sentTo);
        return Response.json(Json.obj("Message", "SUCCESS", "msg", kind + " for trip " + r.s("TransID") + " sent to " + to));
    }

    /** e-tickets (one Base64 HTML page per sector) or the invoice of a booked trip */
    private static Response ticket(Request r, boolean invoice) {
        JsonObject it = State.itineraries.get(r.s("TransactionID"));
        // Only a ticketed trip (TO0 or TR0), a partly cancelled one (CP) or a cancelled one (CD)
        // has tickets. Unlike status(), this answer uses "True" for success and "False" for
        // failure.
        if (it == null || !Json.str(it, "cSt").matches("T[OR]0|CP|CD")) {
            return Response.json(Json.obj("status", "False", "msg", it == null ? "No trip " + r.s("TransactionID") : "Trip not ticketed",
                    "ETicket", new JsonArray()));
        }
        Quote q = FlightRoutes.quotes.get(Json.str(it, "upl"));
        JsonArray pages = new JsonArray();
        List<List<Leg>> sectors = new ArrayList<>();
        // The invoice is one page covering all legs. E-tickets are one page per multi-city leg, or
        // otherwise one page for the onward legs plus one for the return legs when there are any.
        if (invoice) {
            sectors.add(q.all());
        } else if (!q.mCity.isEmpty()) {
            for (Leg l : q.mCity) {
                sectors.add(Collections.singletonList(l));
            }
        } else {
            sectors.add(q.ow);
            if (!q.ret.isEmpty()) {
                sectors.add(q.ret);
            }
        }
        for (List<Leg> sector : sectors) {
            StringBuilder html = new StringBuilder("<html><body><h2>").append(invoice ? "Invoice" : "E-ticket")
                    .append(" - trip ").append(Json.str(it, "txId")).append("</h2><p>Booked ").append(Json.str(it, "bkDt"))
                    .append(", airline PNR ").append(Json.str(it, "apnr")).append("</p><table>");
            for (Leg l : sector) {
                html.append("<tr><td>").append(l.carrier()).append("-").append(l.fltNo()).append("</td><td>").append(l.from())
                        .append(" ").append(l.depTime().replace('T', ' ')).append("</td><td>").append(l.to()).append(" ")
                        .append(l.arrTime().replace('T', ' ')).append("</td><td>").append(FlightRoutes.freeBags(l, q.search.cls)).append("</td></tr>");
            }
            html.append("</table><table>");
            for (JsonElement e : Json.arrOf(it, "pax")) {
                JsonObject p = e.getAsJsonObject();
                html.append("<tr><td>").append(Json.str(p, "tle")).append(" ").append(Json.str(p, "fname")).append(" ")
                        .append(Json.str(p, "lname")).append("</td><td>").append(Json.str(p, "tkNo")).append("</td></tr>");
            }
            html.append("</table>");
            if (invoice) {
                html.append("<p>Total ").append(Json.str(it, "cur")).append(" ").append(Json.str(it, "ntAmt")).append("</p>");
            }
            // Each page is UTF-8 HTML, sent Base64-encoded as one array item.
            pages.add(Base64.getEncoder().encodeToString(html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8)));
        }
        return Response.json(Json.obj("status", "True", "msg", "", "ETicket", pages));
    }

    /**
     * Cancels the passengers marked tCnsl on the sent segments: each gets its type's fare back less the airline's
     * and the agency's charges (nothing back on a non-refundable fare but the taxes); the trip is then
     * cancelled (CD) or partly cancelled (CP).
     */
    private static Response cancel(Request r) {
        JsonObject it = State.itineraries.get(r.s("txId"));
        if (it == null) {
            return status(false, "No trip " + r.s("txId"));
        }
        // A trip that is fully cancelled (CD) or not yet ticketed cannot be cancelled; a CP trip
        // can still cancel more passengers.
        if (!Json.str(it, "cSt").matches("T[OR]0|CP")) {
            return status(false, "Trip " + r.s("txId") + " cannot be cancelled in status " + Json.str(it, "cSt"));
        }
        Quote q = FlightRoutes.quotes.get(Json.str(it, "upl"));
        String cur = Json.str(it, "cur");
        JsonArray cancelled = Json.arrOf(it, "cancelled");
        JsonArray rTrans = Json.arrOf(it, "rTrans");
        String cnId = State.id("CN");
        double refund = 0;
        int count = 0;
        JsonObject trips = Json.objOf(r.json, "trips");
        for (String dir : new String[]{"ow", "ret"}) {
            // Multi-city legs are sent under ow. The segments of all sent trips in a direction are
            // flattened and matched to legs by position; segments beyond the last leg are ignored.
            List<Leg> legs = dir.equals("ow") ? (q.mCity.isEmpty() ? q.ow : q.mCity) : q.ret;
            JsonArray segs = new JsonArray();
            for (JsonElement t : Json.arrOf(trips, dir)) {
                segs.addAll(Json.arrOf(t.getAsJsonObject(), "segments"));
            }
            for (int i = 0; i < segs.size() && i < legs.size(); i++) {
                Leg l = legs.get(i);
                FlightRoutes.Fare f = q.fare(l);
                FlightRoutes.Rules rules = new FlightRoutes.Rules(l, cur);
                for (JsonElement pe : Json.arrOf(Json.objOf(segs.get(i).getAsJsonObject(), "air"), "pax")) {
                    JsonObject p = pe.getAsJsonObject();
                    String key = q.fuid(l) + "-" + Json.str(p, "paxId");
                    // Only passengers marked tCnsl true (in any case) count. A fuid-paxId pair
                    // that is already cancelled is skipped, so resending the same request refunds
                    // nothing twice.
                    if (!Json.str(p, "tCnsl").equalsIgnoreCase("true") || contains(cancelled, key)) {
                        continue;
                    }
                    // paxId indexes the stored pax array 1-based; a value outside 1..pax count, or
                    // one that is not a number, throws.
                    String type = Json.str(Json.arrOf(it, "pax").get(Integer.parseInt(Json.str(p, "paxId")) - 1).getAsJsonObject(), "type");
                    double fare = type.equals("C") ? f.chFr : type.equals("I") ? f.inFr : f.adFr;
                    double tax = type.equals("C") ? f.chTax : type.equals("I") ? f.inTax : f.adTax;
                    double back = rules.cancel.equals("N") ? tax : Math.max(0, fare + tax - FlightRoutes.number(rules.cancel) - FlightRoutes.number(rules.service));
                    refund += back;
                    count++;
                    cancelled.add(key);
                }
            }
        }
        // A request that selects no new passenger fails without changing the trip.
        if (count == 0) {
            return status(false, "Please select the passengers to cancel");
        }
        // One refund record covers the whole request and is numbered after the existing records.
        rTrans.add(Json.obj("rSntAmt", State.amount(refund, cur), "rSTyp", "CAN", "rSrvId", cnId, "seqid", String.valueOf(rTrans.size() + 1)));
        it.add("cancelled", cancelled);
        it.add("rTrans", rTrans);
        int all = q.all().size() * Json.arrOf(it, "pax").size();
        // The trip becomes CD once every leg-passenger pair is cancelled, for example 6 keys for 2
        // legs and 3 passengers; fewer keys give CP.
        String st = cancelled.size() >= all ? "CD" : "CP";
        it.addProperty("cSt", st);
        return Response.json(Json.obj("status", "False", "cnId", cnId,
                "msg", count + " cancelled, refund " + cur + " " + State.amount(refund, cur) + " (" + st + ")"));
    }

    private static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(v)) {
                return true;
            }
        }
        return false;
    }

    /** a date in one of the app's forms (yyyy-MM-dd, dd-MM-yyyy, dd/MM/yyyy, dd MMM yyyy, …) in another; "" stays "" */
    static String date(String in, String outPattern) {
        // Ordinal suffixes after a digit are dropped before any pattern is tried, so 3rd becomes
        // 3.
        String v = in.trim().replaceAll("(\\d)(st|nd|rd|th)\\b", "$1");
        // The patterns are tried in order with strict parsing, and a pattern counts only if it
        // consumes the whole text; the first one that fits wins.
        for (String p : new String[]{"yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy", "dd MMM yyyy", "dd-MMM-yyyy", "dd MMM yy", "yyyy-MM-dd'T'HH:mm:ss"}) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.ENGLISH);
            f.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(v, pos);
            if (d != null && pos.getIndex() == v.length()) {
                // The output uses English month names whatever the default locale is.
                return new SimpleDateFormat(outPattern, Locale.ENGLISH).format(d);
            }
        }
        // Text that no pattern fits is returned as cleaned, so an empty date stays empty and an
        // unknown form passes through unchanged.
        return v;
    }
}
