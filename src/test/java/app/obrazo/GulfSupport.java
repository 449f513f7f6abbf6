package app.obrazo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.bravonix.ElleRix.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_Payment_Amount;
import app.ellerix.util.Utils;
import app.selmero.payment_ui.Constants;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The Gulf pay screens as the app reaches them, and their hosted pages followed as the WebView would. */
public final class GulfSupport {
    private GulfSupport() {
    }

    /**
     * A guest paying a travel-utility reference (AKBC_TravelUtility_Activity's pay button): prefs with the contact,
     * the market, the reference with "X1"; the amount as the payment to check against.
     */
    public static Intent utility(Class<? extends Activity> screen, String currency, String reference, String amount) {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences(c.getString(R.string.str_preference_file), Context.MODE_PRIVATE).edit()
                .putString(c.getString(R.string.str_preference_EmailId), "omar.haddad@example.com")
                .putString(c.getString(R.string.str_preference_Mobile_Number), "501234567")
                .putString(c.getString(R.string.str_preference_username), "Omar Haddad")
                .putString(c.getString(R.string.str_preference_payment_mode), "Flight")
                .putString(c.getString(R.string.str_preference_transactionID), reference + "X1")
                .putString(c.getString(R.string.str_preference_utl), "UTL" + reference)
                .putString(c.getString(R.string.str_preference_country_selected), currency)
                .commit();
        Utils.Currency = currency;
        Utils.mList_payment.clear();
        AKBC_Payment_Amount payment = new AKBC_Payment_Amount();
        payment.setNetFare((int) Double.parseDouble(amount));
        Utils.mList_payment.add(payment);
        Constants.mFareBreakupArrayList.clear();
        return new Intent(c, screen).putExtra("txId", reference).putExtra("amount", amount)
                .putExtra("pgcrg", "0").putExtra("sid", "").putExtra("cameFrom", "Travel Utility");
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (Volley and AsyncTask answers arrive there). */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out waiting for the screen");
    }

    /** A tap a second after the last (the screens drop taps within a second of the previous one). */
    public static void tap(View v) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        v.performClick();
    }

    public static Intent next(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The page the pay screen put into its WebView: the form it posts (action first, then its fields). */
    public static Map<String, String> form(final WebView webView) throws Exception {
        until(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        return fields(shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    /**
     * The gateway's side: posts the page's form, and each form the answers carry, as the WebView would; the last
     * page's answer for the app (PurchaseJSInterface.showToast) goes to the bridge, at that page's URL.
     */
    public static void gateway(WebView webView) throws Exception {
        gateway(webView, false);
    }

    /** As gateway(webView); with bridgeThread the answer comes on a thread of its own, as the WebView's bridge calls in. */
    public static void gateway(WebView webView, boolean bridgeThread) throws Exception {
        Map<String, String> form = form(webView);
        String url = null, page = null;
        for (int hop = 0; hop < 3 && form.containsKey("action"); hop++) {
            url = form.remove("action");
            page = post(url, form);
            form = fields(page);
        }
        Matcher m = Pattern.compile("showToast\\('(.*)'\\);", Pattern.DOTALL).matcher(page);
        assertTrue("no answer for the app in " + page, m.find());
        ShadowWebView web = shadowOf(webView);
        web.getWebViewClient().onPageStarted(webView, url, null);
        answer(web.getJavascriptInterface("PurchaseJSInterface"), m.group(1).replace("\\'", "'"), bridgeThread);
    }

    /** Hands an answer to a page's bridge (its showToast); with bridgeThread on a thread of its own, as the WebView's bridge calls in. */
    public static void answer(Object bridge, String answer, boolean bridgeThread) throws Exception {
        FutureTask<Object> call = new FutureTask<>(() -> bridge.getClass().getMethod("showToast", String.class).invoke(bridge, answer));
        if (bridgeThread) {
            new Thread(call, "JavaBridge").start();
        } else {
            call.run();
        }
        call.get();
    }

    /** The pay screen's web view on the given page, whose script hands the answer to the bridge (on its own thread): no result page opens. */
    public static void notTaken(Activity pay, WebView web, String page, String answer) throws Exception {
        until(() -> shadowOf(web).getJavascriptInterface("PurchaseJSInterface") != null);
        web.loadUrl(page);
        answer(shadowOf(web).getJavascriptInterface("PurchaseJSInterface"), answer, true);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    private static Map<String, String> fields(String html) {
        Map<String, String> f = new LinkedHashMap<>();
        Matcher action = Pattern.compile("action=[\"']([^\"']+)[\"']").matcher(html);
        if (action.find()) {
            f.put("action", action.group(1));
        }
        Matcher in = Pattern.compile("<input[^>]*name=[\"']([^\"']+)[\"'][^>]*value=[\"']([^\"']*)[\"']").matcher(html);
        while (in.find()) {
            f.put(in.group(1), in.group(2).replace("&#39;", "'"));
        }
        return f;
    }

    private static String post(String url, Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The result page, started with the gateway's answer, ends unpaid at the repayment screen: its intent. */
    public static Intent repayment(Intent result) throws Exception {
        Activity page = Robolectric.buildActivity(Class.forName(result.getComponent().getClassName()).asSubclass(Activity.class), result).setup().get();
        Intent next = next(page);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith("AKBC_Repayment_Activity"));
        return next;
    }

    /**
     * The result page given a paid answer (as a test may make the gateway give) for an amount in minor units, after a
     * pay screen left the due amount: the status it opens the booking screen with.
     */
    public static String paid(Class<? extends Activity> page, double due, String minor) throws Exception {
        searched();
        app.selmero.payment_constant.Utils.actualamount = due;
        Intent result = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("cameFrom", "PayFort Utility")
                .putExtra("status", "SUCCESS").putExtra("bankResponse", "{\"amount\":\"" + minor + "\",\"fort_id\":\"1600001\"}")
                .putExtra("txId", "820001").putExtra("amount", String.valueOf(due)).putExtra("pgcrg", "0").putExtra("DomOrInt", "INT");
        return next(Robolectric.buildActivity(page, result).setup().get()).getStringExtra("trans_status");
    }

    /** The stand-in server's log of the requests it served. */
    public static String serverLog() throws Exception {
        return post("https://app.agency.example/_stub/log", new LinkedHashMap<String, String>());
    }

    /** The search form's history row of a one-way trip (the result and booking pages show its sector). */
    public static void searched() throws Exception {
        Resent_History row = new Resent_History();
        row.setFromCity("Dubai");
        row.setToCity("Muscat");
        row.setmTrip("One Way");
        row.setClassField("Economy");
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addData(row);
    }
}
