/*
 * Sends analytics events to a remote HTTP API and runs queries against it, using one static OkHttp
 * client, one Gson instance and one thread pool for the whole process. Call init() first: it sets
 * the enabled flag, the Gson instance, the executor and the client, in that order. postEvent
 * builds a JSON POST and sends it on the pool or on the caller's thread, then counts the result.
 * The query methods block and decode the reply with the same Gson. analyticsCsv pages through
 * queryEvent and streams rows through a caller-supplied CsvHelper.
 */
package com.elvevio.analytics.test;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.elvevio.analytics.entiry.AnalyticsEvent;
import com.elvevio.analytics.pojo.AnalyticsDash;
import com.elvevio.analytics.pojo.AnalyticsFunnelMis;
import com.elvevio.analytics.pojo.AnalyticsQuery;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Authenticator;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RestClientHelper {

    /**
     * Logs request timing and bodies only when debug is set; warnings and failures are logged in
     * every case.
     */
    private static final Logger logger = Logger.getLogger(RestClientHelper.class.getName());

    /**
     * Read when each request is built, so changing it affects the next call without rebuilding the
     * client.
     */
    private static String serverDomain = "https://api-uat.analytics.example";
    private static String apiKey = "API_KEY_PLACEHOLDER";
    private static String apiUser = "TEST_BACKEND";
    private static String productName = "Test";

    /**
     * Stays null until initOkHttp or setClient runs; every request method calls getClient() and
     * needs it set.
     */
    private static OkHttpClient client = null;

    /**
     * When true, initOkHttp builds trustManagers and sslSocketFactory before it configures TLS.
     */
    private static boolean useDummyTrust = true;

    private static TrustManager[] trustManagers = null;
    private static SSLSocketFactory sslSocketFactory = null;

    /**
     * Created by initThreadPool; run() and waitTillDone need it set.
     */
    private static ExecutorService executor = null;

    private static String proxyHost;
    /**
     * Used only when proxyHost is non-null at the time initOkHttp runs.
     */
    private static int proxyPort = 8080;
    private static Authenticator proxyAuthenticator;

    private static boolean debug = false;
    /**
     * Sent by postEvent as the literal text "true" or "false" in the x-async header.
     */
    private static boolean reqAsyncAtAnalyticsServer = true;
    /**
     * Only postEvent checks this flag; the query and CSV methods send requests whatever its value.
     */
    private static boolean enabled = false;

    /**
     * Counts only I/O failures in postEvent; non-2xx replies are counted in postedCount instead.
     */
    private static AtomicLong errorCount = new AtomicLong();
    private static AtomicLong postedCount = new AtomicLong();


    private static Gson gson = null;
    /**
     * Shared by every gsonUTCdateAdapter. It formats in the JVM default time zone with
     * milliseconds and a numeric offset such as +0000. SimpleDateFormat holds mutable state, so
     * the adapter methods are synchronized.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    /**
     * Asynchronous entry point: fills in the default product name, logs when debug is set, then
     * hands off to the pool by passing sync=false.
     */
    public static void postEvent(AnalyticsEvent event, String operation) {
        if (!enabled) {
            return;
        }
        if (event.getProductName() == null) {
            event.setProductName(productName);
        }
        if (isDebug()) {
            logger.log(Level.INFO, "{0} {1} {2}", new Object[]{operation, event.getEventTxnId(), event.getEventName()});
        }
        postEvent(event, operation, false);
    }

    /**
     * The runnable keeps a reference to the caller's event, so changes made to it before the pool
     * thread serializes it can show up in the posted JSON.
     */
    public static void postEvent(AnalyticsEvent event, String operation, boolean sync) {
        if (!enabled) {
            return;
        }
        if (event.getProductName() == null) {
            event.setProductName(productName);
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // toJson creates the Gson instance if it is missing, so serialization works even
                // when initGson was never called.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), toJson(event));

                // The operation string is appended unchanged as the last path segment, e.g.
                // operation "save" posts to serverDomain + "/analytics-event/save".
                Request request = new Request.Builder()
                        .url(serverDomain + "/analytics-event/" + operation)
                        .post(body)
                        .addHeader("x-api-key", apiKey)
                        .addHeader("x-api-user", apiUser)
                        .addHeader("x-async", "" + reqAsyncAtAnalyticsServer)
                        .addHeader("content-type", "application/json")
                        .addHeader("cache-control", "no-cache")
                        .build();

                long start = System.currentTimeMillis();
                try {
                    Response response = getClient().newCall(request).execute();
                    long taken = System.currentTimeMillis() - start;
                    // Only 2xx replies are logged at INFO, and only when debug is set. Other
                    // status codes are logged as warnings with the code, message and body.
                    if (response.isSuccessful()) {
                        String res = response.body().string();
                        if (isDebug()) {
                            logger.log(Level.INFO, "ok time {0} ms {1} {2} resbody: {3}", new Object[]{taken, operation, event.getEventTxnId(), res});
                        }
                    } else {
                        String res = response.code() + "; " + response.message() + "; " + response.body().string();
                        logger.log(Level.WARNING, "error time {0} ms {1} {2} resbody: {3}", new Object[]{taken, operation, event.getEventTxnId(), res});
                    }
                    // Reached after any HTTP reply, successful or not, so postedCount counts
                    // answered requests, not accepted ones.
                    postedCount.incrementAndGet();
                } catch (IOException e) {
                    logger.log(Level.WARNING, "We had error [" + event.getEventTxnId() + "]: " + e, e);
                    errorCount.incrementAndGet();
                }
            }
        };
        // With sync=false the post runs on the executor, which must exist (initThreadPool). With
        // sync=true it runs on the caller's thread and returns after the reply or the failure.
        if (!sync) {
            run(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Blocking search. It returns the decoded list on a 2xx reply, and null on any other status or
     * an I/O error. It does not check the enabled flag.
     */
    public static List<AnalyticsEvent> queryEvent(AnalyticsQuery query) {
        if (query == null) {
            throw new IllegalArgumentException("AnalyticsQuery needs to be passed!");
        }
        if (query.getProductName() == null) {
            throw new IllegalArgumentException("productName needs to be passed!");
        }

        if (isDebug()) {
            logger.log(Level.INFO, "{0} {1} {2}/analytics-event/query", new Object[]{query.getEventName(), query.getProductName(), serverDomain});
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), toJson(query));

        Request request = new Request.Builder()
                .url(serverDomain + "/analytics-event/query")
                .post(body)
                .addHeader("x-api-key", apiKey)
                .addHeader("x-api-user", apiUser)
                .addHeader("content-type", "application/json")
                .addHeader("cache-control", "no-cache")
                .build();

        long start = System.currentTimeMillis();
        Response response;

        try {
            response = getClient().newCall(request).execute();

            long taken = System.currentTimeMillis() - start;

            if (response.isSuccessful()) {
                String res = response.body().string();
                if (isDebug()) {
                    logger.log(Level.INFO, "ok time {0} ms {1}  resbody: {2}", new Object[]{taken, query.getEventTxnId(), res});
                }
                TypeToken<List<AnalyticsEvent>> tt = new TypeToken<List<AnalyticsEvent>>() {
                };
                // gson is non-null here because toJson above created it if needed. The reply body
                // must be a JSON array of events.
                return gson.fromJson(res, tt.getType());
            }
            String res = response.code() + "; " + response.message() + "; " + response.body().string();
            logger.log(Level.WARNING, "error time {0} ms {1} resbody: {2}", new Object[]{taken, query.getEventTxnId(), res});
        } catch (IOException ex) {
            logger.log(Level.WARNING, "We had error [" + query.getEventTxnId() + "]: " + ex, ex);
        }
        // Reached on a non-2xx status or an IOException; callers must handle null.
        return null;
    }

    /**
     * Same request and return rules as queryEvent, but it posts to funnel-mis and decodes a list
     * of AnalyticsFunnelMis.
     */
    public static List<AnalyticsFunnelMis> funnelMis(AnalyticsQuery query) {
        if (query == null) {
            throw new IllegalArgumentException("AnalyticsQuery needs to be passed!");
        }
        if (query.getProductName() == null) {
            throw new IllegalArgumentException("productName needs to be passed!");
        }

        if (isDebug()) {
            logger.log(Level.INFO, "{0} {1}", new Object[]{query.getProductName(), query.getFunnelId()});
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), toJson(query));

        Request request = new Request.Builder()
                .url(serverDomain + "/analytics-event/funnel-mis")
                .post(body)
                .addHeader("x-api-key", apiKey)
                .addHeader("x-api-user", apiUser)
                .addHeader("content-type", "application/json")
                .addHeader("cache-control", "no-cache")
                .build();

        long start = System.currentTimeMillis();
        Response response;

        try {
            response = getClient().newCall(request).execute();

            long taken = System.currentTimeMillis() - start;

            if (response.isSuccessful()) {
                String res = response.body().string();
                if (isDebug()) {
                    logger.log(Level.INFO, "ok time {0} ms resbody: {1}", new Object[]{taken, res});
                }
                TypeToken<List<AnalyticsFunnelMis>> tt = new TypeToken<List<AnalyticsFunnelMis>>() {
                };
                return gson.fromJson(res, tt.getType());
            }
            String res = response.code() + "; " + response.message() + "; " + response.body().string();
            logger.log(Level.WARNING, "error time {0} ms {1} resbody: {2}", new Object[]{taken, query.getEventTxnId(), res});
        } catch (IOException ex) {
            logger.log(Level.WARNING, "We had error [" + query.getEventTxnId() + "]: " + ex, ex);
        }
        return null;
    }

    /**
     * Expects the reply body to be a bare decimal number. It returns 0 on a non-2xx status or an
     * I/O error. A body that Long.parseLong rejects throws NumberFormatException to the caller,
     * because only IOException is caught.
     */
    public static long countMis(AnalyticsQuery query) {
        if (query == null) {
            throw new IllegalArgumentException("AnalyticsQuery needs to be passed!");
        }
        if (query.getProductName() == null) {
            throw new IllegalArgumentException("productName needs to be passed!");
        }

        if (isDebug()) {
            logger.log(Level.INFO, "{0} {1} {2}/analytics-event/count-mis", new Object[]{query.getEventName(), query.getProductName(), serverDomain});
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), toJson(query));

        Request request = new Request.Builder()
                .url(serverDomain + "/analytics-event/count-mis")
                .post(body)
                .addHeader("x-api-key", apiKey)
                .addHeader("x-api-user", apiUser)
                .addHeader("content-type", "application/json")
                .addHeader("cache-control", "no-cache")
                .build();

        long start = System.currentTimeMillis();
        Response response;

        long count = 0;
        try {
            response = getClient().newCall(request).execute();

            long taken = System.currentTimeMillis() - start;

            if (response.isSuccessful()) {
                String res = response.body().string();
                count = Long.parseLong(res);
                if (isDebug()) {
                    logger.log(Level.INFO, "ok time {0} ms {1} resbody: {2}", new Object[]{taken, query.getEventTxnId(), res});
                }
                return count;
            }
            String res = response.code() + "; " + response.message() + "; " + response.body().string();
            logger.log(Level.WARNING, "error time {0} ms {1} resbody: {2}", new Object[]{taken, query.getEventTxnId(), res});
        } catch (IOException ex) {
            logger.log(Level.WARNING, "We had error [" + query.getEventTxnId() + "]: " + ex, ex);
        }
        return count;
    }

    /**
     * Unlike the other query methods, a missing product name is filled from the static default
     * instead of rejected. allowMainDash is sent verbatim as the X-Time header, and X-Detail-Req
     * is always "true". It returns null on failure.
     */
    public static AnalyticsDash dashBoard(AnalyticsQuery query, String allowMainDash) {
        if (query == null) {
            throw new IllegalArgumentException("AnalyticsQuery needs to be passed!");
        }
        if (query.getProductName() == null) {
            query.setProductName(productName);
        }
        if (isDebug()) {
            logger.log(Level.INFO, "{0} {1} {2}/analytics-event/dash", new Object[]{query.getEventName(), query.getProductName(), serverDomain});
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), toJson(query));

        Request request = new Request.Builder()
                .url(serverDomain + "/analytics-event/dash")
                .post(body)
                .addHeader("x-api-key", apiKey)
                .addHeader("x-api-user", apiUser)
                .addHeader("X-Time", allowMainDash)
                .addHeader("X-Detail-Req", "true")
                .addHeader("content-type", "application/json")
                .addHeader("cache-control", "no-cache")
                .build();

        long start = System.currentTimeMillis();
        Response response;

        try {
            response = getClient().newCall(request).execute();

            long taken = System.currentTimeMillis() - start;

            if (response.isSuccessful()) {
                String res = response.body().string();
                if (isDebug()) {
                    logger.log(Level.INFO, "ok time {0} ms {1}  resbody: {2}", new Object[]{taken, query.getEventTxnId(), res});
                }

                return gson.fromJson(res, AnalyticsDash.class);
            }
            String res = response.code() + "; " + response.message() + "; " + response.body().string();
            logger.log(Level.WARNING, "error time {0} ms {1} resbody: {2}", new Object[]{taken, query.getEventTxnId(), res});
        } catch (IOException ex) {
            logger.log(Level.WARNING, "We had error [" + query.getEventTxnId() + "]: " + ex, ex);
        }
        return null;
    }

    /**
     * Order matters: the client and executor must exist before any postEvent or query call.
     * Calling it again creates a new pool and registers another shutdown hook.
     */
    public static void init() throws Exception {
        setEnabled(true);
        initGson();
        initThreadPool();
        initOkHttp();
    }

    /*
        Methods related with Threads
     */
    public static void run(Runnable r) {
        // Fails if initThreadPool has not run. After waitTillDone has shut the executor down, new
        // tasks are rejected.
        executor.submit(r);
    }

    /**
     * Stops new submissions, then waits in chunks of min minutes until every queued post has
     * finished. It repeats for as long as tasks remain, so a hung request keeps it waiting.
     */
    public static void waitTillDone(int min) throws Exception {
        System.out.println("Waiting for Acme Analytics to be posted..");
        executor.shutdown();
        do {
            executor.awaitTermination(min, TimeUnit.MINUTES);
            System.out.println("Done " + executor.isTerminated());
        } while (!executor.isTerminated());
        System.out.println("Done Acme Anlytics posting");
    }

    public static void initThreadPool() {
        // A cached pool starts a thread per concurrent task when no idle thread is free, so bursts
        // of postEvent calls are not queued.
        executor = Executors.newCachedThreadPool();

        // The hook runs at JVM exit and drains whatever executor the static field holds at that
        // moment, allowing up to 2 minutes per wait round.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                try {
                    waitTillDone(2);
                } catch (Exception ex) {
                    System.out.println("Error: " + ex);
                }
            }
        });
    }

    /**
     * Builds the shared client from the current TLS and proxy settings. Changing those settings
     * later has no effect until this runs again.
     */
    public static void initOkHttp() throws Exception {
        logger.log(Level.INFO, "Url: {0}", serverDomain);

        // The read timeout is longer than the connect and write timeouts, leaving room for slow
        // query replies.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS);

        X509TrustManager trustManager = null;

        if (useDummyTrust) {
            makeDummyTrustManagerX509();
        }

        // The first trust manager is cast to X509TrustManager, which OkHttp needs next to the
        // socket factory. A different first type would throw ClassCastException.
        if (trustManagers != null) {
            trustManager = (X509TrustManager) trustManagers[0];
        }

        // Without a trust manager, a preset socket factory is passed on its own. If neither is
        // set, OkHttp uses its platform defaults.
        if (trustManager != null) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        } else if (sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory);
        }

        if (proxyHost != null) {
            logger.log(Level.INFO, "Using proxy : {0}:{1}", new Object[]{proxyHost, proxyPort});
            // Always an HTTP proxy. proxyPort defaults to 8080 unless set before this call.
            builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
            if (proxyAuthenticator != null) {
                builder.proxyAuthenticator(proxyAuthenticator);
            }

        } else {
            // NO_PROXY makes the client connect directly and bypass any JVM-wide proxy selector.
            builder.proxy(Proxy.NO_PROXY);
        }

        setClient(builder.build());
    }

    /**
     * Initializing the factory with a null KeyStore loads the platform's default trust store.
     * Those trust managers and an empty KeyManager array (no client certificate) form a TLS
     * context whose socket factory is stored for initOkHttp.
     */
    private static void makeDummyTrustManagerX509() throws Exception {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        trustManagers = trustManagerFactory.getTrustManagers();

        sslContext.init(new KeyManager[0], trustManagers, new SecureRandom());
        sslSocketFactory = sslContext.getSocketFactory();
    }

    public static void initGson() {
        setGson(new GsonBuilder().registerTypeAdapter(Date.class, new gsonUTCdateAdapter()).disableHtmlEscaping().create());
    }

    /**
     * Creates the Gson instance on first use, so the query methods can decode replies even if init
     * was never called.
     */
    public static String toJson(Object object) {
        if (getGson() == null) {
            initGson();
        }
        return getGson().toJson(object);
    }

    /*
       getters and setters
     */
    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * Lets callers inject a ready-made client in place of initOkHttp; every later request uses it.
     */
    public static void setClient(OkHttpClient client) {
        RestClientHelper.client = client;
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * Replacing it affects both request serialization and reply decoding.
     */
    public static void setGson(Gson gson) {
        RestClientHelper.gson = gson;
    }

    public static String getServerDomain() {
        return serverDomain;
    }

    public static void setServerDomain(String serverDomain) {
        RestClientHelper.serverDomain = serverDomain;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static void setApiKey(String apiKey) {
        RestClientHelper.apiKey = apiKey;
    }

    public static String getApiUser() {
        return apiUser;
    }

    public static void setApiUser(String apiUser) {
        RestClientHelper.apiUser = apiUser;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        RestClientHelper.debug = debug;
    }

    public static String getProductName() {
        return productName;
    }

    /**
     * The default applied by postEvent and dashBoard only when the event or query has no product
     * name.
     */
    public static void setProductName(String productName) {
        RestClientHelper.productName = productName;
    }

    public static String getProxyHost() {
        return proxyHost;
    }

    /**
     * Read only by initOkHttp; null means a direct connection.
     */
    public static void setProxyHost(String proxyHost) {
        RestClientHelper.proxyHost = proxyHost;
    }

    public static int getProxyPort() {
        return proxyPort;
    }

    public static void setProxyPort(int proxyPort) {
        RestClientHelper.proxyPort = proxyPort;
    }

    public static Authenticator getProxyAuthenticator() {
        return proxyAuthenticator;
    }

    public static void setProxyAuthenticator(Authenticator proxyAuthenticator) {
        RestClientHelper.proxyAuthenticator = proxyAuthenticator;
    }

    public static boolean isReqAsyncAtAnalyticsServer() {
        return reqAsyncAtAnalyticsServer;
    }

    public static void setReqAsyncAtAnalyticsServer(boolean reqAsyncAtAnalyticsServer) {
        RestClientHelper.reqAsyncAtAnalyticsServer = reqAsyncAtAnalyticsServer;
    }

    public static long getErrorCount() {
        return errorCount.longValue();
    }

    /**
     * Only resets the counter; it does not affect posts that are still running.
     */
    public static void resetErrorCount() {
        errorCount.set(0);
    }

    public static long getPostedCount() {
        return postedCount.longValue();
    }

    public static void resetPostedCount() {
        postedCount.set(0);
    }

    /*
         CSV
     */
    public static interface CsvHelper {

        public String getTitle(AnalyticsQuery query);

        /**
         * Receives only the first page of results, since the header is written once before any
         * later pages are fetched.
         */
        public String getHeader(List<AnalyticsEvent> list, boolean detail);

        public String getNoRecordsRow();

        public String generateCSVRow(AnalyticsEvent evt, boolean detail);
    }

    /**
     * Streams every matching event as CSV in pages of pageSize, which must be positive for the
     * offset to advance. It mutates the caller's query (limit and offset stay set afterwards) and
     * never closes out.
     */
    public static void analyticsCsv(AnalyticsQuery query, OutputStream out, CsvHelper csvHelper, boolean detail, int pageSize) {
        // one extra record is requested to detect whether a further page exists
        int sizeWithExtraRec = pageSize + 1;
        query.setLimit(sizeWithExtraRec);
        query.setOffset(0);
        // With pageSize 100 the first request asks for 101 rows at offset 0. 101 back means 100
        // are written and another page follows.
        List<AnalyticsEvent> list = queryEvent(query);
        try {
            // A null reply (request failure) and an empty one are treated alike: only the
            // no-records row is written.
            if (list == null || list.isEmpty()) {
                out.write(csvHelper.getNoRecordsRow().getBytes("utf-8"));
                out.write("\r\n".getBytes("utf-8"));
                out.flush();
                return;
            }
            boolean next = false;
            int generateRec = list.size();

            if (generateRec > pageSize) {
                next = true;
                generateRec = pageSize;
            }
            out.write(csvHelper.getTitle(query).getBytes("utf-8"));
            out.write("\r\n".getBytes("utf-8"));
            out.write(csvHelper.getHeader(list, detail).getBytes("utf-8"));
            out.write("\r\n".getBytes("utf-8"));
            generateCSV(list, generateRec, out, csvHelper, detail);
            int offset = 0;
            // Continuing the example: offset becomes 100 with limit 101. If 40 rows come back, all
            // 40 are written and the loop ends.
            while (next) {
                offset += pageSize;
                query.setLimit(sizeWithExtraRec);
                query.setOffset(offset);
                list = queryEvent(query);
                generateRec = list.size();
                if (generateRec > pageSize) {
                    next = true;
                    generateRec = pageSize;
                } else {
                    next = false;
                }
                generateCSV(list, generateRec, out, csvHelper, detail);
            }
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Error: " + ex, ex);
        }
    }

    /**
     * Writes the first generateRec events, each followed by CRLF. generateRec must not exceed the
     * list size; the extra look-ahead row is skipped this way.
     */
    private static void generateCSV(List<AnalyticsEvent> list, int generateRec, OutputStream out, CsvHelper csvHelper, boolean detail) throws IOException {
        for (int i = 0; i < generateRec; i++) {
            AnalyticsEvent e = list.get(i);
            out.write(csvHelper.generateCSVRow(e, detail).getBytes("utf-8"));
            out.write("\r\n".getBytes("utf-8"));
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * When false, postEvent returns before building a request; init sets it to true.
     */
    public static void setEnabled(boolean enabled) {
        RestClientHelper.enabled = enabled;
    }

    /**
     * Despite the name, dates are written in the JVM default zone with an explicit offset. Parsing
     * accepts any offset in the same pattern.
     */
    static class gsonUTCdateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

        @Override
        public synchronized JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
            return new JsonPrimitive(sdf.format(date));
        }

        @Override
        public synchronized Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
            try {
                // A ParseException or an unsupported element type is wrapped in
                // JsonParseException, so Gson reports it as a decoding error.
                return sdf.parse(jsonElement.getAsString());
            } catch (Exception e) {
                throw new JsonParseException(e);
            }
        }
    }

    public static boolean isUseDummyTrust() {
        return useDummyTrust;
    }

    /**
     * Must be set before initOkHttp to take effect.
     */
    public static void setUseDummyTrust(boolean useDummyTrust) {
        RestClientHelper.useDummyTrust = useDummyTrust;
    }

}
