/*
 * Builds one shared configuration object for a payment flow, holding endpoints and paths, metrics
 * limits, processing-screen text and colours, log settings, a retry count and a custom-tabs flag.
 * a(Context) must run first, because it stores the preferences wrapper, package name and package
 * manager in static fields that every later static call reads. p() then uses the cached JSON
 * config when it is present and unexpired, and otherwise falls back to the hardcoded values from
 * q(). When the cache is missing or expired, p() also starts the inner AsyncTask, which fetches a
 * new JSON config over HTTP and stores it with a new expiry time, so a later a(Context) call can
 * pick it up. Instance getters expose the values, and the payment URL is built from the endpoint,
 * the request fields and the operation's path.
 */
package com.amazon.payments.hosted.mobile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.AsyncTask;

import com.amazon.pwain.sdk.PWAINProcessPaymentRequest;
import com.amazon.pwain.sdk.PayWithAmazon;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to load config dynamically from the endpoint.
 */
public final class b implements Serializable {
    /**
     * Shared result. Once set, q() returns it instead of building defaults, and p() replaces it
     * whenever a cached config parses.
     */
    private static b instance;
    /**
     * Host package name, set in a(Context). It is matched against publishLogsForApps and appended
     * to the redirect URL.
     */
    private static String c;
    /**
     * These two are static, so each constructor run replaces them, and the background fetch reads
     * whatever the most recently built object stored.
     */
    private static String dynamicConfigEndpoint;
    private static String dynamicConfigPath;
    /**
     * Set in a(Context). p(), a(String) and the fetch task all dereference it, so they need
     * a(Context) to have run first.
     */
    private static m configPreferences;
    private static PackageManager packageManager;

    // Payment url
    private String paySelectEndpoint;
    private String processPaymentPath;
    private String responsePath;

    // Metrics
    private String metricsEndpoint;
    private String metricsPath;
    /**
     * Exposed through h() and g(). The defaults are 1000 and 1800000 ms, which is 30 minutes.
     */
    private long maxMetricSize;
    private long publishMetricsInMilliSeconds;

    // Processing screen
    private String processingText;
    private float processingTextSize;

    // Log settings
    private boolean publishLogs;
    /**
     * Compared with a log level's ordinal in a(d.a). The default is 5.
     */
    private int minimumLogLevel;

    // Retry Config
    private int publishMetricsMaxRetryCount;

    // Custom Tabs flag
    private boolean isCustomTabsEnabled;

    /**
     * Stored as packed colour ints from Color.parseColor, not as the original strings.
     */
    private int titleBarBackgroundColor;
    private int processingTextColor;

    /**
     * Color.parseColor throws IllegalArgumentException on an unparseable colour string. Inside p()
     * that exception lands in the catch block, which returns the fallback.
     */
    private b(
            String paySelectEndpoint,
            String processPaymentPath,
            String responsePath,
            String metricsEndpoint,
            String metricsPath,
            String dynamicConfigEndpoint,
            String dynamicConfigPath,
            String processingText,
            String titleBarBackgroundColor,
            String processingTextColor,
            float processingTextSize,
            long maxMetricSize,
            long publishMetricsInMilliSeconds,
            boolean publishLogs,
            int minimumLogLevel,
            int publishMetricsMaxRetryCount,
            boolean isCustomTabsEnabled) {
        this.paySelectEndpoint = paySelectEndpoint;
        this.processPaymentPath = processPaymentPath;
        this.responsePath = responsePath;
        this.metricsPath = metricsPath;
        b.dynamicConfigEndpoint = dynamicConfigEndpoint;
        b.dynamicConfigPath = dynamicConfigPath;
        this.metricsEndpoint = metricsEndpoint;
        this.processingText = processingText;
        this.titleBarBackgroundColor = Color.parseColor(titleBarBackgroundColor);
        this.processingTextColor = Color.parseColor(processingTextColor);
        this.processingTextSize = processingTextSize;
        this.maxMetricSize = maxMetricSize;
        this.publishMetricsInMilliSeconds = publishMetricsInMilliSeconds;
        this.publishLogs = publishLogs;
        this.minimumLogLevel = minimumLogLevel;
        this.publishMetricsMaxRetryCount = publishMetricsMaxRetryCount;
        this.isCustomTabsEnabled = isCustomTabsEnabled;
    }

    public static b a(Context context) {
        // The fixed file name keeps the cache across launches, and MODE_PRIVATE limits it to this
        // app.
        configPreferences = new m(context.getSharedPreferences("PWAINConfigSharedPref", Context.MODE_PRIVATE));
        c = context.getPackageName();
        packageManager = context.getPackageManager();
        instance = p();
        return instance;
    }

    /**
     * If the cached config is still valid it is read from SharedPreferences. Otherwise a network
     * call is started to fetch new values and the configuration hardcoded in this class is returned.
     * If the cached values cannot be parsed we also fall back to the hardcoded configuration.
     */
    private static b p() {
        // True only when both the config key and the expiry key exist and the expiry is still in
        // the future.
        if (a("PWAINDynamicConfig")) {
            try {
                JSONObject dynamicConfig = new JSONObject(configPreferences.a("PWAINDynamicConfig"));
                if (dynamicConfig.has("version")) {
                    d.a(d.a.DEBUG, "PWAINConfig", "Using cached config" + " version" + dynamicConfig.get("version"), null);
                } else {
                    d.a(d.a.DEBUG, "PWAINConfig", "Using cached config", null);
                }

                // Log publishing stays off unless this package is listed.
                boolean publishLogsConfig = false;
                if (dynamicConfig.has("publishLogsForApps") &&
                        dynamicConfig.getString("publishLogsForApps").trim().length() > 0) {

                    // Logs are published only for the apps listed in the config
                    List<String> appsToPublishLogs = Arrays.asList(dynamicConfig.getString("publishLogsForApps").split(","));

                    // split(",") does not trim its parts. For example, "com.a,com.b" matches the
                    // package com.b, but "com.a, com.b" yields " com.b", which does not match.
                    publishLogsConfig = appsToPublishLogs.contains(c);
                }

                // A missing key makes the JSONObject getters throw JSONException, and a bad size
                // string makes Float.parseFloat throw NumberFormatException. The catch below
                // handles both.
                instance =  new b(
                        dynamicConfig.getString("paySelectEndpoint"),
                        dynamicConfig.getString("processPaymentPath"),
                        dynamicConfig.getString("responsePath"),
                        dynamicConfig.getString("metricsEndpoint"),
                        dynamicConfig.getString("metricsPath"),
                        dynamicConfig.getString("dynamicConfigEndpoint"),
                        dynamicConfig.getString("dynamicConfigPath"),
                        dynamicConfig.getString("processingText"),
                        dynamicConfig.getString("titleBarBackgroundColor"),
                        dynamicConfig.getString("processingTextColor"),
                        Float.parseFloat(dynamicConfig.getString("processingTextSize")),
                        dynamicConfig.getLong("maxMetricSize"),
                        dynamicConfig.getLong("publishMetricsInMilliSeconds"),
                        publishLogsConfig,
                        dynamicConfig.getInt("minimumLogLevel"),
                        dynamicConfig.getInt("publishMetricsMaxRetryCount"),
                        dynamicConfig.getBoolean("isCustomTabsEnabled"));
                return instance;
            } catch (Exception e) {
                // The error event runs only when PayWithAmazon.g_2 is set; the no-arg
                // configPreferences.a() runs and q() is returned either way.
                if(PayWithAmazon.g_2 != null){
                    d.a(d.a.ERROR, "PWAINConfig", "json config parsing error", e);
                    configPreferences.a();
                    PayWithAmazon.g_2.a(g.a.PWAIN_DYNAMIC_CONFIG_FETCH_ERROR, PayWithAmazon.d_3);
                    // If an earlier call already set instance, this returns that instance rather
                    // than the hardcoded values.
                    return q();
                } else {
                    configPreferences.a();
                    return q();
                }
            }
        } else {
            // Set the cache to expire after 3 hours in case the request to fetch updated config values fails
            configPreferences.a(
                    "updateConfigInMilliSeconds",
                    System.currentTimeMillis() + TimeUnit.HOURS.toMillis(3));
            d.a(d.a.DEBUG, "PWAINConfig", "Returning Default Config", null);
            // execute() returns at once, and this call returns defaults without waiting. A
            // successful fetch takes effect only on a later a(Context) call. If an expired config
            // is still stored, the 3-hour expiry written above makes it count as valid again on
            // the next call.
            new a().execute();
            return q();
        }
    }

    // Hardcoded default configuration
    private static b q() {
        // Builds the defaults only when instance is null, so after a cached config has parsed,
        // this returns that config instead.
        if (instance == null) {
            instance = new b(
                    "https://amazonpay.amazon.in",
                    "/initiatePayment",
                    "/finish",
                    "https://amazonpay.amazon.in",
                    "/postRecords",
                    "https://amazonpay.amazon.in",
                    "/getDynamicConfig",
                    "We are processing your request, please wait",
                    "#232F3E",
                    "#FFFFFF",
                    30f,
                    1000,
                    1800000,
                    false,
                    5,
                    5,
                    true);
        }

        return instance;
    }

    // True when the given key is cached and the cache has not expired yet
    private static boolean a(String pwainConfig) {
        // The comparison is strict. For example, with a stored expiry of 1000 and a current time
        // of 999 it returns true, while at 1000 it returns false and p() refetches.
        return configPreferences.c("updateConfigInMilliSeconds")
                && configPreferences.c(pwainConfig)
                && configPreferences.b("updateConfigInMilliSeconds")
                > System.currentTimeMillis();
    }

    // Whether the Amazon shopping app is installed
    private static boolean r() {
        boolean isShopAppInstalled = true;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is not installed,
            // which flips the result to false.
            packageManager.getApplicationInfo("in.amazon.mShop.android.shopping", 0);
        } catch (PackageManager.NameNotFoundException e) {
            isShopAppInstalled = false;
        }
        return isShopAppInstalled;
    }

    public boolean b(Context context) {
        // Evaluation short-circuits, so the package query in c(Context) runs only when the flag is
        // true.
        return isCustomTabsEnabled && c(context);
    }

    // Whether Chrome provides a Custom Tabs service
    private boolean c(Context context) {
        Intent serviceIntent = new Intent("android.support.customtabs.action.CustomTabsService");
        serviceIntent.setPackage("com.android.chrome");
        // The intent is restricted to one package, so a non-empty result means that package
        // exports a service for the Custom Tabs action.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        return resolveInfos != null && !resolveInfos.isEmpty();
    }

    String a() {  return metricsEndpoint; }

    URL b() throws MalformedURLException {
        // A new URL object is created on each call, and a malformed endpoint throws
        // MalformedURLException to the caller.
        return new URL(paySelectEndpoint);
    }

    public String c() {
        return processingText;
    }

    public int d() {
        return processingTextColor;
    }

    public float e() {
        return processingTextSize;
    }

    public int f() {
        return titleBarBackgroundColor;
    }

    long g() {
        return publishMetricsInMilliSeconds;
    }

    long h() {
        return maxMetricSize;
    }

    String a(f operation) {
        String path = null;
        // Only the two payment operations map to a path, and any other value returns null. A null
        // operation throws NullPointerException at the switch.
        switch (operation) {
            case PROCESS_PAYMENT:
            case SIGN_AND_PROCESS_PAYMENT:
                path = processPaymentPath;
                break;
        }

        return path;
    }

    String i() {
        return metricsPath;
    }

    public int j() {  return publishMetricsMaxRetryCount;  }

    boolean a(d.a logLevel) {
        // Both conditions must hold. With publishLogs true and minimumLogLevel 5, a level with
        // ordinal 3 gives false and one with ordinal 5 gives true.
        return publishLogs && logLevel.ordinal() >= minimumLogLevel;
    }

    private Map<String, String> a(final PWAINProcessPaymentRequest requestPayload, final c.a optionsListener) {
        // The double-brace initializer creates an anonymous HashMap subclass that captures
        // requestPayload. The redirect value is the fixed prefix followed by package name c, which
        // is "null" if a(Context) never ran.
        return new HashMap<String, String>() {{
            put("payload", requestPayload.getPayload());
            put("requestId", requestPayload.getRequestId());
            put("key", requestPayload.getKey());
            put("iv", requestPayload.getIv());
            put("redirectUrl", "amzn://amazonpay.amazon.in/" + b.c);
        }};
    }

    /**
    * Builds the url to start the payment flow from the given <PWAINProcessPaymentRequest>.
    * @param requestPayload the payment request
    * @param context the caller's context
    * @param optionsListener the payment options listener
    */
    public String a(PWAINProcessPaymentRequest requestPayload, Context context, c.a optionsListener)
            throws MalformedURLException {
        // The PROCESS_PAYMENT path is always used, and MalformedURLException from b() propagates
        // to the caller.
        return n.a(b(), a(requestPayload, optionsListener), a(f.PROCESS_PAYMENT));
    }

    /**
     * Asynchronous task to fetch the Dynamic Config data.
     */
    static class a extends AsyncTask<Void, Void, String> {

        /**
         * The private constructor limits creation to the enclosing class, which does so in p().
         */
        private a() {}

        @Override
        protected String doInBackground(Void... data) {
            d.a(d.a.DEBUG, "PWAINDynamicConfigTask", "Fetching Dynamic Config", null);

            try {
                // Both static values must be non-null before the install-state event is sent.
                if (PayWithAmazon.g_2 != null && PayWithAmazon.d_3 != null){
                    if (b.r()) {
                        PayWithAmazon.g_2.a(g.a.MSHOP_APP_PRESENT, PayWithAmazon.d_3);
                    } else {
                        PayWithAmazon.g_2.a(g.a.MSHOP_APP_NOT_PRESENT, PayWithAmazon.d_3);
                    }
                }

                // The query map holds only key=android. The endpoint and path come from the static
                // fields set by the most recent constructor run.
                URL url = new URL(n.a(new URL(b.dynamicConfigEndpoint), new HashMap<String, String>() {{
                    put("key", "android");
                }}, b.dynamicConfigPath));

                d.a(d.a.DEBUG, "PWAINDynamicConfigTask", String.format("Making GET request to: %s", url), null);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // getResponseCode sends the request (GET by default) and blocks this background
                // thread until a status arrives.
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    d.a(d.a.DEBUG, "PWAINDynamicConfigTask", "Config fetch success", null);
                    // Only status 200 yields a body. Any other status falls through to the null
                    // return below.
                    return n.a(conn.getInputStream());
                } else {
                    if (PayWithAmazon.g_2 != null) {
                        PayWithAmazon.g_2.a(g.a.PWAIN_DYNAMIC_CONFIG_FETCH_ERROR, PayWithAmazon.d_3);
                    }
                    d.a(d.a.WARNING, "PWAINDynamicConfigTask", String.format(Locale.ENGLISH, "Unable to fetch config. Received following status code: %d", responseCode), null);
                }
            } catch (Exception e) {
                d.a(d.a.WARNING, "PWAINDynamicConfigTask", "Unable to fetch config.", e);
                if(PayWithAmazon.g_2 != null) {
                    PayWithAmazon.g_2.a(g.a.PWAIN_DYNAMIC_CONFIG_FETCH_ERROR, PayWithAmazon.d_3);
                }
            }

            // Every failure path returns null, and onPostExecute receives that value on the main
            // thread.
            return null;
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // An IllegalArgumentException from this check skips caching, so the expiry written
                // in p() stays as it was.
                com.amazon.payments.hosted.mobile.a.a(response,null);
            }catch(IllegalArgumentException e){
                if(PayWithAmazon.g_2 != null) {
                    PayWithAmazon.g_2.a(g.a.PWAIN_DYNAMIC_CONFIG_FETCH_ERROR, PayWithAmazon.d_3);
                }
                d.a(d.a.WARNING, "PWAINDynamicConfigTask", "Received a blank response." , null);
                return;
            }

            d.a(d.a.DEBUG, "PWAINDynamicConfigTask", "Caching config", null);
            // The raw string is stored before it is parsed. If it is not valid JSON, the expiry
            // update below fails and is only logged, and the next p() call then hits the parsing
            // catch and returns the fallback.
            b.configPreferences.a("PWAINDynamicConfig", response);
            try {
                // time to live of the cached value (in milli seconds) can be controlled from dynamic config.
                // it is set to 3 hours by default, in case it is not provided in the dynamic config.
                JSONObject json = new JSONObject(b.configPreferences.a("PWAINDynamicConfig"));
                if (!json.has("updateConfigInMilliSeconds")) {
                    d.a(d.a.DEBUG, "PWAINDynamicConfigTask", "updateConfigInMilliSeconds key missing. Taking default Value", null);
                    // With no TTL key, the TTL is 10800000 ms. A fetch at time t therefore expires
                    // at t + 10800000, while a config giving 600000 expires after ten minutes.
                    json.put("updateConfigInMilliSeconds", TimeUnit.HOURS.toMillis(3));
                }
                b.configPreferences.a(
                        "updateConfigInMilliSeconds",
                        System.currentTimeMillis() + json.getLong("updateConfigInMilliSeconds"));
            } catch (JSONException e) {
                d.a(d.a.WARNING, "PWAINDynamicConfigTask", "JSON parsing exception", e);
            }

            // This event is sent even when the expiry update above threw JSONException.
            if(PayWithAmazon.g_2 != null) {
                PayWithAmazon.g_2.a(g.a.PWAIN_DYNAMIC_CONFIG_FETCH_SUCCESS, PayWithAmazon.d_3);
            }
        }
    }
}
