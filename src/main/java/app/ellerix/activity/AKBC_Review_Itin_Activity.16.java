package app.ellerix.activity;

import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import app.ellerix.adapter.AKBC_Review_Itinerary_Adapter;
import app.ellerix.database.Resent_History;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import java.util.Comparator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Review_Itin_Activity extends AppCompatActivity {

    private AKBC_Review_Itinerary_Adapter itineraryAdapter;

    private List<Resent_History> mSearchList;
    private String msg;

    private class VisaOnArriveAsyncTask extends AsyncTask<String, String, String> {

        String country;
        String msg;

        @Override
        protected String doInBackground(String... uri) {

            Log.e("Review_Itin_Activity", "###URL_GET_VISA_ON_ARRIVAL: " + "https://api.travel-portal.example/getTransitInfo");

            // Declared final so the error listener can pass it to setErrorLog.
            final JSONObject jsonObj = new JSONObject();
            try {
                // The destination is sent as "ctry" only when the first search departs from India;
                // otherwise the POST carries an empty JSON object.
                if (mSearchList != null && mSearchList.size() > 0 && mSearchList.get(0).getFromCountry().equals("India")) {
                    jsonObj.put("ctry", mSearchList.get(0).getToCountry());
                }

                Log.e("Review_Itin_Activity", "###doInBackground: " + jsonObj.toString());

                final JsonObjectRequest jsReq = new JsonObjectRequest
                        (Request.Method.POST, "https://api.travel-portal.example/getTransitInfo", jsonObj,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        if (response != null) {
                                            if (response.has("country")) {
                                                try {
                                                    // If "msg" is missing, country is already assigned
                                                    // and msg keeps its earlier value from this task.
                                                    country = response.getString("country");
                                                    msg = response.getString("msg");
                                                } catch (JSONException e1) {
                                                    e1.printStackTrace();
                                                }
                                                Log.e("Review_Itin_Activity", "###onResponse: " + response);
                                                if(Utils.mItineraryDetailList != null && Utils.mItineraryDetailList.size() > 0) {
                                                    if(country!=null && !country.isEmpty()) {
                                                        // Only the first itinerary entry is updated, and
                                                        // only when the reply names the searched
                                                        // destination, ignoring case. On a mismatch its
                                                        // previous message stays.
                                                        if (mSearchList.get(0).getToCountry().equalsIgnoreCase(country)) {
                                                            if (msg != null && !msg.isEmpty()) {
                                                                Utils.mItineraryDetailList.get(0).setVisaOnArriveMsg(msg);
                                                            } else {
                                                                Utils.mItineraryDetailList.get(0).setVisaOnArriveMsg("");
                                                            }
                                                        }
                                                    }else{
                                                        // An empty or missing country in the reply clears
                                                        // any previous message.
                                                        Utils.mItineraryDetailList.get(0).setVisaOnArriveMsg("");
                                                    }

                                                    // Volley delivers responses on the main thread, so
                                                    // the adapter can be refreshed directly.
                                                    if (itineraryAdapter != null) {
                                                        itineraryAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        VolleyLog.d("Review_Itin_Activity", "Error: " + error.getMessage());

                                        final NetworkResponse networkResponse = error.networkResponse;
                                        if (networkResponse != null && networkResponse.data != null) {
                                            String jsonError = new String(networkResponse.data);

                                            try {
                                                JSONObject object = new JSONObject(jsonError);
                                                String message = object.getString("msg");
                                                // Replies saying "Country not found" are expected
                                                // and not logged.
                                                if (message.length() > 0 && !message.contains("Country not found")) {
                                                    Log.e("VisaOnArrival", "message- " + message);
                                                }
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                                // Reached when the error body is not JSON or has no
                                                // "msg".
                                                setErrorLog(jsonObj);
                                            }
                                        }else{
                                            // With no response body, the request payload is logged
                                            // instead.
                                            setErrorLog(jsonObj);
                                        }
                                    }
                                });
                // Allows 120 seconds with zero retries, so the POST is never resent.
                jsReq.setRetryPolicy(new DefaultRetryPolicy(120000,
                        0,
                        1.0F));

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(jsReq, "jobj_req_password_mandatory");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request is only queued here and answered later, so this returns whatever country
            // held before the response arrives.
            return country;
        }
    }

    public static class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History sr1, Resent_History sr2) {
            // Higher ids sort first. Equal ids return -1, never 0.
            if (sr1.getId().intValue() < sr2.getId().intValue())
                return 1;
            else
                return -1;
        }
    }
}
