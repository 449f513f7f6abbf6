/*
 * doInBackground makes one blocking HttpURLConnection call and reads the whole body into a string.
 * onPostExecute then hands that string to the activity given at construction. The activity is cast
 * to OnAsyncRequestComplete at that point.
 */
package app.ellerix.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one request (method and JSON body) to the URL given to execute() off the UI thread and
 * hands the response body to the calling activity, which must implement OnAsyncRequestComplete.
 * A failed request hands back an empty string.
 */
public class AsyncRequest extends AsyncTask<String, Integer, String> {

    private final OnAsyncRequestComplete caller;
    private final String method;
    private final String jsonBody;

    public AsyncRequest(Activity caller, String method, String jsonBody) {
        // The cast happens here, so an activity without the interface fails at construction rather
        // than when the reply arrives.
        this.caller = (OnAsyncRequestComplete) caller;
        this.method = method;
        this.jsonBody = jsonBody;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            // Only the first URL passed to execute() is used.
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json");
            // A body is written only when the method is not GET and a body was given, so a GET
            // never opens the output stream.
            if (jsonBody != null && !"GET".equalsIgnoreCase(method)) {
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                os.write(jsonBody.getBytes("UTF-8"));
                os.close();
            }
            // An HTTP error status makes getInputStream throw, so such a reply ends in the catch
            // and the caller receives an empty string.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line breaks, so a multi-line body arrives joined into one
                // line.
                sb.append(line);
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            Log.e("AsyncRequest", "request failed: " + e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // Runs on the UI thread, so the caller may update views here.
        caller.asyncResponse(response);
    }

    public interface OnAsyncRequestComplete {
        void asyncResponse(String response);
    }
}
