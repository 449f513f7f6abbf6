/*
 * Runs a JSON POST off the UI thread and returns the response body as text to the launching
 * Activity, which must implement ApiResponse. onPreExecute shows a "Loading" dialog.
 * doInBackground sends the stored JSON to the stored URL and reads the reply line by line.
 * onPostExecute or onCancelled closes the dialog and passes the text with APIName to
 * caller.getResponse. If no response arrives, a small JSON object with a "500" status is returned
 * instead, while a failure reading the body gives null.
 */
package app.ellerix.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.ellerix.Interface.ApiResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class postAPI extends AsyncTask<String, Integer, String> {

    String method = "POST";
    String json = "";
    String Url = "";
    String APIName = "";
    ApiResponse caller;
    Context context;
    ProgressDialog pDialog;

    /**
     * The Activity is both the callback target and the dialog context, and the cast fails for an
     * Activity that is not an ApiResponse. apiname must not be null, because stringifyResponse
     * calls equalsIgnoreCase on it.
     */
    public postAPI(Activity activity, String url, String jsonstring, String apiname) {
        caller = (ApiResponse) activity;
        context = activity;
        json = jsonstring;
        Url = url;
        APIName = apiname;
    }

    /**
     * The arguments given to execute are ignored, and the body comes from the json field.
     */
    @Override
    public String doInBackground(String... arg) {
        if (method == "POST") {
            return post_json(json);
        }
        return null;
    }

    private String post_json(String json2) {
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Url);
            StringEntity se = new StringEntity(json2, HTTP.UTF_8);
            se.setContentEncoding(HTTP.UTF_8);
            se.setContentType("application/json");
            httppost.setEntity(se);


            HttpResponse response = null;
            try {
                // An IOException leaves response null, which stringifyResponse turns into the
                // synthetic status object.
                response = httpclient.execute(httppost);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                return stringifyResponse(response);
            } finally {
                // Connections are shut down only after the entity has been read, because reading
                // the content needs them open.
                httpclient.getConnectionManager().shutdown();
            }
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    private String stringifyResponse(HttpResponse response) {


        String response_str = null;
        BufferedReader in;
        try {
            if (response == null) {
                JSONObject jobj = new JSONObject();
                try {
                    // The key's case depends on the name: "UpdateItinerary", in any letter case,
                    // gets "status", and any other name gets "Status".
                    if (APIName.equalsIgnoreCase("UpdateItinerary"))
                        jobj.put("status", "500");
                    else
                        jobj.put("Status", "500");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jobj.toString();
            }
            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            try {
                // readLine strips line terminators, so a multi-line body comes back joined into
                // one line.
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                in.close();
            }
            response_str = sb.toString();
            return response_str;
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return null;
    }

    public void onPreExecute() {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading");
        pDialog.show();
    }

    public void onProgressUpdate(Integer... progress) {

    }

    public void onPostExecute(String result) {
        if (pDialog != null)
            if (pDialog.isShowing())
                pDialog.dismiss();

        caller.getResponse(result, APIName);
    }

    @Override
    protected void onCancelled(String result) {
        if (pDialog != null)
            if (pDialog.isShowing())
                pDialog.dismiss();

        // On cancellation the result may be null, and the caller is still notified.
        caller.getResponse(result, APIName);
    }
}
