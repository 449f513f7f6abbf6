/*
 * Static helpers shared by the account and booking tests: they access preferences under the app's
 * own string keys, POST JSON to the local server and build state through it. customer makes an
 * account, booking needs that account to buy a ticketed trip, and signedIn writes the preferences
 * a native login leaves. until drives the paused main looper and polls a condition, and next uses
 * it to catch the screen an activity starts. start, intent, type, click and texts do the view
 * work.
 */
package app.ellerix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravonix.ElleRix.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** What the account and booking tests share: the stand-in server's paths, the stored login, waiting on the main looper. */
final class Flow {
    private Flow() {
    }

    /**
     * Opened under the file name the app's own string resource gives, so tests and screens read
     * and write the same preferences.
     */
    static SharedPreferences prefs() {
        Context c = RuntimeEnvironment.getApplication();
        return c.getSharedPreferences(c.getString(R.string.str_preference_file), Context.MODE_PRIVATE);
    }

    /**
     * Preference keys are string resources, so each key is looked up by id.
     */
    static String key(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A JSON POST to the stand-in server, as the app's calls go (any host: it routes by path). */
    static JSONObject post(String path, JSONObject body) throws Exception {
        // No method is set: writing to the output stream after setDoOutput(true) makes
        // HttpURLConnection send a POST.
        HttpURLConnection c = (HttpURLConnection) new URL("https://app.agency.example" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter reads the whole answer as one token; an empty body would throw
            // instead of giving an empty object.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /**
     * Builds an object from key, value pairs: json("txId", "T1") gives {"txId":"T1"}. An odd count
     * runs past the array and a non-String key fails the cast; values may be nested objects or
     * arrays.
     */
    static JSONObject json(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** A customer the server knows, made as registration makes one; returns the e-mail. */
    static String customer(String pwd) throws Exception {
        // nanoTime makes each address new, so every call registers a fresh account on the shared
        // server.
        String email = "u" + System.nanoTime() + "@mail.test";
        post("/WPUtils.svc/ProcessCreateCustomer", json("persnl", json("eid", email, "cusPwd", pwd, "fname", "Asha", "lname", "Rao",
                "mob", "9876543210", "dob", "1990-04-02", "tle", "Ms"), "cont", json("city", "Pune", "ctry", "IN", "adrLins",
                new JSONArray().put(json("adrLin", "1 Hill Road")))));
        return email;
    }

    /** The preferences a native login leaves behind (INR market). */
    static void signedIn(String email, String pwd) throws Exception {
        JSONObject u = post("/WPUtils.svc/Login", json("sMdTyp", "n", "cusLId", email, "cusPwd", pwd, "uid", email, "pwd", pwd));
        // Reads the first contact entry only; a reply without persnl or cont throws JSONException.
        JSONObject p = u.getJSONObject("persnl"), c = u.getJSONArray("cont").getJSONObject(0);
        // Pincode and utl are fixed values; the rest come from the login reply.
        prefs().edit().putString(key(R.string.str_preference_country_selected), "INR")
                .putString(key(R.string.str_preference_user_active), "Native")
                .putString(key(R.string.str_preference_EmailId), email).putString(key(R.string.str_preference_Native_password), pwd)
                .putString(key(R.string.str_preference_CustId), u.getString("custId"))
                .putString(key(R.string.str_preference_Firstnm), p.getString("fname")).putString(key(R.string.str_preference_Lastnm), p.getString("lname"))
                .putString(key(R.string.str_preference_Mobile_Number), p.getString("mob")).putString(key(R.string.str_preference_birthdate), p.getString("dob"))
                .putString(key(R.string.str_preference_address), c.getString("adr1")).putString(key(R.string.str_preference_City), c.getString("city"))
                .putString(key(R.string.str_preference_Country), c.getString("ctryCod")).putString(key(R.string.str_preference_pincode), "411001")
                .putString(key(R.string.str_preference_utl), "UTL1").commit();
    }

    /**
     * Formats today moved by fromToday days, so day(-5) is five days ago as yyyy-MM-dd; the
     * English locale keeps the digits ASCII.
     */
    static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
    }

    /** A ticketed BOM-DEL trip of an adult and a child for the customer, made through the server's search, quote and itinerary paths. */
    static String booking(String email, String pwd, int daysAhead) throws Exception {
        JSONObject avail = post("/WPFlights.svc/GetAvailDom", json("from", "BOM", "to", "DEL", "owDt", day(daysAhead), "srTyp", "O",
                "adCnt", "1", "chCnt", "1", "cPref", "E", "currency", "INR", "uid", email, "pwd", pwd));
        // The first listed flight is the one quoted; each step passes on the upl the previous
        // answer returned.
        String index = avail.getJSONObject("trips").getJSONArray("flts").getJSONObject(0).getString("index");
        JSONObject quote = post("/WPFlights.svc/GetFareQuoteDom", json("upl", avail.getString("upl"), "onIndx", index, "uid", email, "pwd", pwd));
        JSONArray pax = new JSONArray().put(json("type", "A", "tle", "Mr", "fname", "Ravi", "lname", "Rao"))
                .put(json("type", "C", "tle", "Miss", "fname", "Asha", "lname", "Rao"));
        JSONObject it = post("/WPFlights.svc/CreateItineraryDom", json("upl", quote.getString("upl"), "pax", pax, "ssrNt", "0",
                "cont", json("eid", email, "mob", "9876543210"), "uid", email, "pwd", pwd));
        // The new itinerary's txId is posted to the server's booking path before the id is
        // returned.
        post("/_stub/book", json("txId", it.getString("txId")));
        return it.getString("txId");
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** Runs the main looper (Volley answers, AsyncTask results) until the condition holds. */
    static void until(String what, Callable<Boolean> cond) throws Exception {
        // Twenty seconds of wall time at most, then the wait fails with the given name.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            // After running what is due, the clock is moved on 100 ms so delayed posts also run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Boolean ok;
            try {
                ok = cond.call();
            } catch (RuntimeException e) {
                // An exception from the condition, such as a view not there yet, counts as not
                // ready rather than failing the test.
                ok = false;
            }
            if (Boolean.TRUE.equals(ok)) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The short sleep gives background threads, like network calls, time to post their
            // results.
            Thread.sleep(20);
        }
    }

    /** The next screen the activity started, once it has. */
    static Intent next(Activity a) throws Exception {
        final Intent[] found = new Intent[1];
        // getNextStartedActivity hands out each started intent only once, so the first non-null
        // one is kept in the array, which the lambda can assign.
        until("a started screen from " + a.getClass().getSimpleName(), () -> (found[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null);
        return found[0];
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The texts shown under a view, joined. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
