/*
 * Stand-in for the agency's backend, which can't be had. It plays every host the app names (the
 * hosts file maps them to this machine) on 443 and 8443 (TLS) and 80 and 8003 (plain), routes by
 * path alone (case-insensitive, whatever the host) and computes each answer from the request and
 * its own state (State: schedule, offers, users, itineraries, payments, bookings).
 * Start: java stubserver.StubServer <bind ip> <keystore.jks (password changeit)>
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class StubServer {

    /** One answer per path. */
    public interface Handler {
        Response handle(Request r) throws Exception;
    }

    /** What the app sent: the JSON body (json, or jsonBody for arrays) or form/query fields (params). */
    public static final class Request {
        public final String method, host, path, query, body;
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final JsonObject json;
        public final JsonElement jsonBody;

        Request(String method, String host, String path, String query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
            form(query);
            JsonElement parsed = null;
            String t = body.trim();
            if (t.startsWith("{") || t.startsWith("[")) {
                try {
                    parsed = Json.parse(t);
                } catch (RuntimeException e) {
                    parsed = null;
                }
            } else {
                form(t);
            }
            jsonBody = parsed;
            json = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        /** A field as text: from the JSON body (any case of the key), else from the form/query; "" when absent. */
        public String s(String key) {
            String v = Json.str(json, key);
            if (v.isEmpty()) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey().equalsIgnoreCase(key)) {
                        return e.getValue();
                    }
                }
            }
            return v;
        }

        public String header(String name) {
            String v = headers.get(name.toLowerCase(Locale.ROOT));
            return v == null ? "" : v;
        }
    }

    public static final class Response {
        public final int status;
        public final String body, contentType;

        public Response(int status, String body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Response json(JsonElement body) {
            return new Response(200, Json.GSON.toJson(body), "application/json; charset=utf-8");
        }

        public static Response json(int status, JsonElement body) {
            return new Response(status, Json.GSON.toJson(body), "application/json; charset=utf-8");
        }

        public static Response text(String body) {
            return new Response(200, body, "text/plain; charset=utf-8");
        }

        public static Response html(String body) {
            return new Response(200, body, "text/html; charset=utf-8");
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();

    /** Registers the answer for a path, e.g. "/WPFlights.svc/GetAvailDom", on every host and port. */
    public void on(String path, Handler handler) {
        routes.put(key(path), handler);
    }

    private static String key(String path) {
        String k = path.toLowerCase(Locale.ROOT);
        while (k.length() > 1 && k.endsWith("/")) {
            k = k.substring(0, k.length() - 1);
        }
        return k.startsWith("/") ? k : "/" + k;
    }

    Response dispatch(Request r) {
        Handler h = routes.get(key(r.path));
        if (h == null) {
            return Response.json(404, Json.obj("status", "404", "msg", "No such service: " + r.path));
        }
        try {
            return h.handle(r);
        } catch (Exception e) {
            e.printStackTrace();
            return Response.json(500, Json.obj("status", "500", "msg", "Stand-in server error: " + e));
        }
    }

    private void serve(HttpExchange ex) {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Request r = new Request(ex.getRequestMethod(), host == null ? "" : host, ex.getRequestURI().getPath(),
                    ex.getRequestURI().getRawQuery(), new String(buf.toByteArray(), StandardCharsets.UTF_8));
            for (Map.Entry<String, java.util.List<String>> e : ex.getRequestHeaders().entrySet()) {
                r.headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().isEmpty() ? "" : e.getValue().get(0));
            }
            Response resp = dispatch(r);
            State.log(r, resp);
            byte[] out = resp.body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", resp.contentType);
            ex.sendResponseHeaders(resp.status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    public static void main(String[] args) throws Exception {
        String ip = args.length > 0 ? args[0] : "127.0.0.1";
        String keystore = args.length > 1 ? args[1] : "target/certs/server.jks";
        StubServer s = new StubServer();
        CoreRoutes.register(s);
        FlightRoutes.register(s);
        BookingRoutes.register(s);
        AccountRoutes.register(s);
        PaymentRoutes.register(s);
        WalletRoutes.register(s);
        HolidayOfferRoutes.register(s);

        KeyStore ks = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        ExecutorService pool = Executors.newCachedThreadPool();
        // plain ports first: the launcher waits for 443, so it must come last
        for (int port : new int[]{80, 8003, 8443, 443}) {
            HttpServer server;
            try {
                if (port == 443 || port == 8443) {
                    HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, port), 50);
                    https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                    server = https;
                } else {
                    server = HttpServer.create(new InetSocketAddress(ip, port), 50);
                }
            } catch (java.io.IOException e) {
                if (port == 443) {
                    throw e;
                }
                System.out.println("stand-in server: port " + port + " not bound: " + e);
                continue;
            }
            server.createContext("/", s::serve);
            server.setExecutor(pool);
            server.start();
        }
        System.out.println("stand-in server listening on " + ip + " (443, 8443 TLS; 80, 8003 plain), "
                + s.routes.size() + " paths");
    }
}
