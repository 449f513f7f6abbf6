/*
 * Requests offer details through the AppController Volley queue. A JSON body with the caller's
 * UTL, offer type and limit is posted to a country-specific URL, with the language in a lang
 * header. Of the two constructors, only the one taking a NetworkTimeOutListener turns on the
 * progress dialog. In a SUCCESS reply, the Dtls array is copied field by field into AKBC_Flight
 * objects and the optional holiday array is mapped by Gson, and both go to OfferDataListener in
 * one AKBC_OfferData. Errors hide the dialog and, when a connection is reported, call getAPIError
 * if it is set and log the request.
 */
package app.ellerix.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import app.ellerix.Interface.NetworkTimeOutListener;
import app.ellerix.Interface.OfferDataListener;
import app.ellerix.model.Tnc;
import app.ellerix.model.offerdata.AKBC_Flight;
import app.ellerix.model.offerdata.AKBC_Holiday;
import app.ellerix.model.offerdata.AKBC_OfferData;
import app.ellerix.util.AppUtil;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads offer details through Volley and passes them to the offer listener as a list of
 * AKBC_Flight entries, with the holiday groups when the reply carries them.
 */
public class OfferAPI {

    private Activity activity;
    private Context context;
    private OfferDataListener offerDataListener;
    private NetworkTimeOutListener networkTimeOutListener;

    private String offerType = "";
    /**
     * offerType and offerLimit go into the body; country_selected picks the base URL; utl is sent
     * as UTL and also written to the error log.
     */
    private String offerLimit = "";
    private String utl = "";
    private String uID = "";
    private String country_selected = "";

    /**
     * Sent as the lang header on every attempt.
     */
    private String selectedLanguage;
    private boolean showProgressDialog = false;
    private ProgressDialog progressDialog;

    /**
     * This form leaves networkTimeOutListener null and shows no dialog, so errors reach no
     * listener.
     */
    public OfferAPI(Activity activity, Context context, String offerType,String offerLimit, String utl,String uID, String country_selected, OfferDataListener offerDataListener, String selectedLanguage){
        this.activity = activity;
        this.context = context;
        this.offerType = offerType;
        this.offerLimit = offerLimit;
        this.utl = utl;
        this.uID = uID;
        this.country_selected = country_selected;
        this.offerDataListener = offerDataListener;
        this.selectedLanguage = selectedLanguage;
        showProgressDialog = false;
    }

    public OfferAPI(Activity activity, Context context, String offerType,String offerLimit, String utl,String uID, String country_selected, OfferDataListener offerDataListener , NetworkTimeOutListener networkTimeOutListener, String selectedLanguage){
        this.activity = activity;
        this.context = context;
        this.offerType = offerType;
        this.offerLimit = offerLimit;
        this.utl = utl;
        this.uID = uID;
        this.country_selected = country_selected;
        this.offerDataListener = offerDataListener;
        this.networkTimeOutListener = networkTimeOutListener;
        this.selectedLanguage = selectedLanguage;
        showProgressDialog = true;
    }




public void makeJsonAPIFor_OfferAPI()
{
    // Stays empty if any put throws, because the URL is only built after the last put.
    String baseUrl = "";
    JSONObject jsonObj = new JSONObject();
    try {
        if (showProgressDialog) {
            progressDialog = Utils.getProgressDialog(context, context.getResources().getString(R.string.fetching_details), false);
            progressDialog.show();
        }
    }catch (Exception e){
        e.printStackTrace();
    }
    try {
        // Uid, Pwd, Srv and Ftd are constant values. AUI, UTL and the offer type and limit vary between calls.
        jsonObj.put("AUI", Utils.auiVal);
        jsonObj.put("UTL", utl);
        jsonObj.put("Uid", "default@default.com");
        jsonObj.put("Pwd", "default");
        jsonObj.put("Srv", "");
        jsonObj.put("Ftd", "0");
        jsonObj.put("offerType", offerType);
        jsonObj.put("offerLimit", offerLimit);

        baseUrl = Utils.getSupportUrlService(country_selected,"App/ProcessGetOfferDetails");

    } catch (JSONException e) {
        e.printStackTrace();
    }
    JsonObjectRequest jsObjRequest = new JsonObjectRequest
            (Request.Method.POST, baseUrl,
                    jsonObj,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            hideProgressDialog();

                            final List<AKBC_Flight> listFlights = new ArrayList<>();

                            try {

                                // A missing Status throws into the catch below; any value other
                                // than SUCCESS quietly skips the listener, with the dialog already
                                // hidden.
                                if (response.getString("Status").equals("SUCCESS")) {

                                    JSONArray dtl = response.getJSONArray("Dtls");
                                    // Every getString key is required: one missing key in any
                                    // offer throws JSONException out of the loop, and the whole
                                    // reply is dropped without a listener call.
                                    for (int i = 0; i < dtl.length(); i++) {
                                        JSONObject dtlObj = dtl.getJSONObject(i);
                                        AKBC_Flight akbcFlight = new AKBC_Flight();
                                        akbcFlight.setDesc(dtlObj.getString("Desc"));
                                        // Only Exp, BkPrd and TrPrd pass through
                                        // Utils.setDateFormat; every other field is stored as
                                        // received.
                                        akbcFlight.setExp(Utils.setDateFormat(dtlObj.getString("Exp")));
                                        akbcFlight.setTl(dtlObj.getString("Tl"));
                                        akbcFlight.setLBnr(dtlObj.getString("LBnr"));
                                        akbcFlight.setPromo(dtlObj.getString("Promo"));
                                        akbcFlight.setPriority(dtlObj.getString("Priority"));
                                        akbcFlight.setImgUrl(dtlObj.getString("ImgUrl"));
                                        akbcFlight.setSrv(dtlObj.getString("Srv"));
                                        akbcFlight.setBkPrd(Utils.setDateFormat(dtlObj.getString("BkPrd")));
                                        akbcFlight.setTrPrd(Utils.setDateFormat(dtlObj.getString("TrPrd")));
                                        akbcFlight.sethPriority(dtlObj.getString("HPriority"));
                                        // index is the only optional number and becomes null when
                                        // absent.
                                        akbcFlight.setIndex(dtlObj.has("index") ? dtlObj.getInt("index") : null);

                                        try {
                                            // URL and URLType are set only as a pair; any error
                                            // here is printed and the offer is still added.
                                            if (dtlObj.has("URL") && dtlObj.has("URLType")) {
                                                akbcFlight.setURL(dtlObj.getString("URL"));
                                                akbcFlight.setURLType(dtlObj.getString("URLType"));
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                        // Tnc is required, since getJSONArray throws when it is
                                        // missing, and only its first entry is kept: an array of
                                        // three terms yields a one-element list.
                                        JSONArray arrayTnc = dtlObj.getJSONArray("Tnc");
                                        if (arrayTnc != null && arrayTnc.length() > 0) {
                                            List<Tnc> listTnc = new ArrayList<>();
                                            JSONObject tncObj;
                                            Tnc tnc = new Tnc();
                                            tncObj = arrayTnc.getJSONObject(0);
                                            tnc.setHdng(tncObj.getString("Hdng"));
                                            tnc.setCont(tncObj.getString("Cont"));
                                            listTnc.add(tnc);
                                            akbcFlight.setTnc(listTnc);
                                        }

                                        listFlights.add(akbcFlight);

                                    }


                                    // The listener is called only when at least one offer or
                                    // holiday group was parsed.
                                    if (listFlights.size()> 0 || response.has("holiday")){
                                        AKBC_OfferData akbc_offerData = new AKBC_OfferData();
                                        akbc_offerData.setAKBCFlight(listFlights);
                                        // Unlike Dtls, the holiday array is mapped wholesale by
                                        // Gson. Without the key the holiday list is left unset,
                                        // while a present but empty holiday array still lets the
                                        // listener run with no flights.
                                        if (response.has("holiday"))
                                            akbc_offerData.setAKBCHoliday(Arrays.asList(new Gson().fromJson(response.getJSONArray("holiday").toString(), AKBC_Holiday[].class)));
                                        // AKBC_OfferData always holds the flight list here, which
                                        // may be empty when only holiday data came back.
                                        offerDataListener.OfferData(akbc_offerData);
                                    }



                                }

                            } catch (JSONException e) {
                                // Parse errors are only printed; neither listener is told.
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                    // Without a reported connection neither getAPIError nor the log runs, so only
                    // the dialog is hidden.
                    if (AppUtil.checkConnection(context)) {
                        try {
                            // Null when the first constructor was used.
                            if (networkTimeOutListener != null)
                            networkTimeOutListener.getAPIError();
                            Utils.ErrorlogAPI_Call(context, "OfferAPI", "TimeOut OfferAPI :- " + jsonObj.toString(), utl, "OfferAPI");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }) {

        /**
         * Passing some request headers
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            // The language travels only in this header; the body carries no language field.
            headers.put("lang", selectedLanguage);
            return headers;
        }
    };

    // Each attempt gets 27000 ms. On each retry, DefaultRetryPolicy adds the current timeout times
    // the backoff multiplier, so with a multiplier of 1 a retry waits 54000 ms.
    jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
            27000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    // Adding request to request queue
    AppController.getInstance().addToRequestQueue(jsObjRequest, "jobj_req_rsf");
}


    /**
     * Skipped while the activity is finishing; any exception, such as one from a null activity, is
     * printed and dropped.
     */
    public void hideProgressDialog() {
        try{
            if (!activity.isFinishing() && progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
