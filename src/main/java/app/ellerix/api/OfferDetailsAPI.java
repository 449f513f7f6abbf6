/*
 * Fetches offer details by POSTing a JSON body with an offer index and an optional country code
 * through the shared Volley queue. The parsed result goes to an OfferDetailsListener. The
 * constructor only stores its inputs. makeJsonAPIFor_OfferDetailsAPI shows a progress dialog,
 * builds the body, adds a language header and a retry policy, and enqueues the request. Both the
 * success and error callbacks close that dialog through hideProgressDialog.
 */
package app.ellerix.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import app.ellerix.Interface.OfferDetailsListener;
import app.ellerix.model.offerdata.AKBC_OfferDetails;
import app.ellerix.util.AppUtil;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferDetailsAPI {

    private Activity activity;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * index goes into the request body, while utl and uID appear only in crash and error-log
     * messages.
     */
    private String index = "", utl = "", uID = "";
    private String country_selected = "";
    private OfferDetailsListener offerDetailsListener;
    private String language = "en", TAG = "OfferDetailsAPI";

    public OfferDetailsAPI(Activity activity, Context context, String index, String utl, String uID, String country_selected, String language, OfferDetailsListener offerDetailsListener) {
        this.activity = activity;
        this.context = context;
        this.index = index;
        this.utl = utl;
        this.uID = uID;
        this.offerDetailsListener = offerDetailsListener;
        this.country_selected = country_selected;
        this.language = language;
    }


    /**
     * Must be called on the UI thread because it creates and shows a dialog. The method returns
     * before any result, and the listener is called later from Volley's callback.
     */
    public void makeJsonAPIFor_OfferDetailsAPI() {

        progressDialog = Utils.getProgressDialog(context, context.getResources().getString(R.string.fetching_details), false);
        progressDialog.show();

        JSONObject req = new JSONObject();
        final Gson gson = new Gson();
        try {
            // Maps the selected currency to a ctry value: AED sends "UAE", SAR and KWD are sent
            // unchanged, and any other code leaves ctry out of the body. country_selected must not
            // be null, since equals is called on it.
            if (country_selected.equals("AED")) {
                req.put("ctry", "UAE");
            }
            if (country_selected.equals("SAR")) {
                req.put("ctry", "SAR");
            }
            if (country_selected.equals("KWD")) {
                req.put("ctry", "KWD");
            }
            req.put("index", index);

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "OfferDetailsAPI req Exception caught Utl for this OfferDetailsAPI:" + utl + " Email Id: " + uID);
            FirebaseCrash.report(e);
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://api.offers.example/getOfferDtls", req,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        String strCOfferDetails = response.toString();

                        // Gson binds the response to AKBC_OfferDetails by matching JSON keys to
                        // the model's field names.
                        AKBC_OfferDetails objCOfferDetails = gson.fromJson(strCOfferDetails, AKBC_OfferDetails.class);

                        // The listener hears only about a non-null parsed result, but the dialog
                        // is closed either way.
                        if (objCOfferDetails != null)
                            offerDetailsListener.OfferDetails(objCOfferDetails);
                        hideProgressDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // The alert is shown for every Volley error, whatever its cause.
                Utils.showAlertDialog(activity, context.getString(R.string.str_networkerrormsg), " " + context.getString(R.string.str_tryagainmsg), true);
                // The error log call runs only while a connection is available, and it includes
                // the request body for context.
                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.ErrorlogAPI_Call(context, TAG, "TimeOut OfferDetailsAPI :- " + req.toString(), utl, TAG);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                hideProgressDialog();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("lang", language);
                return headers;
            }

        };

        // Sets a 27000 ms initial timeout, with Volley's default retry count and backoff
        // multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                27000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_rsf");

    }

    /**
     * Works only after makeJsonAPIFor_OfferDetailsAPI has created the dialog. The isShowing check
     * skips dismissal when the dialog is already closed.
     */
    private void hideProgressDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

}
