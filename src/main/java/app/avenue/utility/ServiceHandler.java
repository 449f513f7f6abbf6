/*
 * Sends one blocking HTTP request with form-encoded parameters and reads the whole reply as text.
 * makeServiceCall builds the encoded pairs first, puts them in the query for GET or the body for
 * POST, and then opens, sends, reads and disconnects in that order.
 */
package app.avenue.utility;

import org.apache.http.NameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Plain HTTP calls of the CCAvenue flow, made off the UI thread (AvenueWebViewActivity's task).
 */
public class ServiceHandler {

    /**
     * Any other method value gets no query and no body, and the connection keeps its default GET.
     */
    public static final int GET = 1;
    public static final int POST = 2;

    /**
     * Calls url with the params (form-encoded body for POST, query for GET) and returns the reply
     * text, or null when the call fails.
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (NameValuePair pair : params) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // Each name and value is UTF-8 form-encoded, and a null value becomes empty,
                    // so (a, null) then (b, "x y") gives "a=&b=x+y".
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(ServiceUtility.chkNull(pair.getValue())), "UTF-8"));
                }
            }
            if (method == GET && form.length() > 0) {
                url = url + (url.contains("?") ? "&" : "?") + form;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (method == POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) {
                // Each line gets its newline back, and the trim below drops the last one and any
                // outer whitespace.
                response.append(line).append('\n');
            }
            reader.close();
            return response.toString().trim();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and on failure, after the reply has been read.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
