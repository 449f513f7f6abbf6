/*
 * Stand-in backend (see StubServer): its state. Data files beside this source (schedule, offers) and
 * what requests create (users, travellers, fare quotes, itineraries, payments, bookings), kept in
 * memory for the life of the process, plus a log of the requests served.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class State {
    /** login id (lower case) → customer {custId, pwd, persnl{…}, cont{…}} */
    static final Map<String, JsonObject> users = Collections.synchronizedMap(new LinkedHashMap<String, JsonObject>());
    /** login id (lower case) → saved travellers */
    static final Map<String, List<JsonObject>> travellers = Collections.synchronizedMap(new HashMap<String, List<JsonObject>>());
    /** fuid → the schedule row priced for one search (carrier, times, fares per pax) */
    static final Map<String, JsonObject> fares = Collections.synchronizedMap(new HashMap<String, JsonObject>());
    /** txId → itinerary (what CreateItinerary* was sent and answered, then payment and booking state) */
    static final Map<String, JsonObject> itineraries = Collections.synchronizedMap(new LinkedHashMap<String, JsonObject>());
    /** pId → payment */
    static final Map<String, JsonObject> payments = Collections.synchronizedMap(new LinkedHashMap<String, JsonObject>());
    /** the last requests served, newest last */
    static final List<JsonObject> log = Collections.synchronizedList(new ArrayList<JsonObject>());

    private static final AtomicLong seq = new AtomicLong(System.currentTimeMillis() / 1000 % 100000 * 10);
    private static final Map<String, List<Map<String, String>>> tables = new HashMap<>();

    private State() {
    }

    /** A new id: prefix + a number that only grows. */
    static String id(String prefix) {
        return prefix + seq.incrementAndGet();
    }

    static String today(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    /** Rows of a CSV data file beside this source (header line names the columns; '#' lines are comments; no quoting). */
    static synchronized List<Map<String, String>> table(String file) {
        List<Map<String, String>> rows = tables.get(file);
        if (rows != null) {
            return rows;
        }
        rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(open(file), StandardCharsets.UTF_8))) {
            String[] head = null;
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] cells = line.split(",", -1);
                if (head == null) {
                    head = cells;
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < head.length; i++) {
                    row.put(head[i].trim(), i < cells.length ? cells[i].trim() : "");
                }
                rows.add(row);
            }
        } catch (Exception e) {
            throw new IllegalStateException("data file " + file + ": " + e, e);
        }
        tables.put(file, rows);
        return rows;
    }

    private static InputStream open(String file) throws Exception {
        InputStream in = State.class.getResourceAsStream(file);
        if (in != null) {
            return in;
        }
        // the data files sit beside the sources (stubs/server/stubserver), which are compiled to target/test-classes
        File classes = new File(State.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        for (File dir : new File[]{new File(System.getProperty("user.dir"), "stubs/server/stubserver"),
                new File(classes, "../../stubs/server/stubserver")}) {
            File f = new File(dir, file);
            if (f.isFile()) {
                return new FileInputStream(f);
            }
        }
        throw new java.io.FileNotFoundException(file);
    }

    /** INR amounts of the data files in a market's currency (KWD keeps 3 decimals, the rest are whole). */
    static double fromInr(double inr, String currency) {
        switch (currency == null ? "" : currency.toUpperCase(Locale.ROOT)) {
            case "AED":
                return Math.round(inr * 0.044);
            case "SAR":
                return Math.round(inr * 0.045);
            case "KWD":
                return Math.round(inr * 0.0037 * 1000) / 1000.0;
            default:
                return Math.round(inr);
        }
    }

    /** An amount as the app reads it: whole number text, or 3 decimals for KWD. */
    static String amount(double v, String currency) {
        if ("KWD".equalsIgnoreCase(currency)) {
            return String.format(Locale.ENGLISH, "%.3f", v);
        }
        return String.valueOf(Math.round(v));
    }

    static void log(StubServer.Request r, StubServer.Response resp) {
        String body = r.body.length() > 400 ? r.body.substring(0, 400) + "…" : r.body;
        JsonObject entry = Json.obj("method", r.method, "host", r.host, "path", r.path, "status", resp.status, "body", body);
        synchronized (log) {
            log.add(entry);
            if (log.size() > 500) {
                log.remove(0);
            }
        }
        System.out.println(today("HH:mm:ss") + " " + r.method + " " + r.host + r.path + " -> " + resp.status + " " + body);
    }

    static JsonArray logTail() {
        synchronized (log) {
            return (JsonArray) Json.el(new ArrayList<>(log));
        }
    }
}
