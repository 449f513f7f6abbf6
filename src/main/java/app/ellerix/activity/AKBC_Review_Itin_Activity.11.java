package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.model.AKBC_AndroidLogs;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.AppUtil;
import app.ellerix.util.SharedPreferencesManager;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Review-itinerary screen. It requests a fare quote for the chosen one-way flight and turns the
 * reply into flight, SSR and per-trip lists before calling setData().
 */
public class AKBC_Review_Itin_Activity extends AppCompatActivity {

    private ProgressDialog pDialog;
    private Context context;
    private String country_selected, fareselector = "", user_active, lstselectedindex, lstselectedindexret,
            nrupl, utl, totalNetFare, secType, msg, custID, uID, passwrd, Discount,offer_pricing,
            text, grAmount;
    private ArrayList<AKBC_FlightListItem> arrayListOwSsrItinerary;
    private Double total_discount;
    private AKBC_FlightListItem flightItem_ow;
    private ArrayList<AKBC_FlightListItem> arrayListSsrTotal;
    private int val_ow;
    private ArrayList<AKBC_FlightListItem> flightListOw;
    private JSONObject owFltInfoObj;
    private ArrayList<AKBC_FlightListItem> arrayListTotal;
    private boolean cleverTap_url;
    private String screenName;
    private JSONArray owFltInfoArray;
    private boolean isHopeAvailable;
    /**
     * This is static, so it holds the last flow set by any instance, and it outlives the activity.
     */
    public static String CameFrom="DOM";





    /**
     * Posts the fare-quote request and fills flightListOw, arrayListOwSsrItinerary,
     * arrayListSsrTotal and arrayListTotal from the reply. secType, fareselector, country_selected
     * and user_active must be non-null before this is called.
     */
    public void  makeJsonAPIFor_OneWay() {
        try {
            // A failure to build or show the dialog is only printed, so the request is still sent.
            pDialog = Utils.getProgressDialog(context, getString(R.string.str_pdialogsprepareitinerary) + "...", false);

            pDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This stays empty unless the search is a domestic or international one-way.
        String url_act = "";
        if (secType.equalsIgnoreCase(cleverTap.DOMESTIC)) {
            if (fareselector.equals(cleverTap.ONEWAY)) {
                CameFrom="DOM-ONEWAY";
                // Url For onward for Domestic
                if (country_selected.equals("INR"))
                    url_act = Utils.getBaseUrlService("INR","WPFlights.svc/GetFareQuoteDom");
                else url_act = Utils.getBaseUrlService(country_selected,"WPFlights.svc/GetFareQuoteInt");
            }
            }
        else if (secType.equalsIgnoreCase(cleverTap.INTERNATIONAL)) {
            if (fareselector.equals(cleverTap.ONEWAY)) {
                CameFrom="INT-ONEWAY";
                // Url For onward for International
                url_act =Utils.getBaseUrlService(country_selected,"WPFlights.svc/GetFareQuoteInt");
            }
        }

        // Every item built below takes the next value of this 0-based counter, across all trips
        // and hop legs. Resetting it here restarts the numbering on each request.
        val_ow =0;
        JSONObject jsonObj = new JSONObject();


        try {
            jsonObj.put("sid", "565");
            jsonObj.put("upl", nrupl);
            jsonObj.put("onIndx", lstselectedindex);
            // rtIndx is sent only when fareselector is the round-trip value.
            if (fareselector.equals(cleverTap.ROUND_TRIP)) {
                jsonObj.put("rtIndx", lstselectedindexret);
            }
            jsonObj.put("ntAmt", totalNetFare);
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("utl", utl);

            // Guest users send a fixed set of account fields, and signed-in users send their own.
            if (user_active.equals("Guest")) {
                jsonObj.put("custId", "112850");
                jsonObj.put("uid", "default@default.com");
                jsonObj.put("pwd", "GUEST_PASSWORD");
            } else {
                jsonObj.put("custId", custID);
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }

        } catch (JSONException e) {
            e.printStackTrace();

            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_IntDomGrpListClick req Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url_act, jsonObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The reply is parsed only when status is exactly "False", compared
                    // case-sensitively. Any other value takes the error branch.
                    if (response.getString("status").equals("False")) {

                        // These lists are cleared so a repeated call does not duplicate entries.
                        // arrayListSsrTotal is not cleared here, so it keeps SSR items from
                        // earlier calls.
                        flightListOw.clear();
                        arrayListTotal.clear();
                        arrayListOwSsrItinerary.clear();


                        text = response.toString();

                        AKBC_AndroidLogs.d("text for OW pricing Search : " + text);

                        try {

                            JSONObject ow = new JSONObject(text);


                             // ntAmt replaces the fare that was sent, and it is used for the
                             // discount below.
                             totalNetFare = Utils.convertDoubleToString(context, ow.optString("ntAmt"));
                            grAmount = Utils.convertDoubleToString(context, ow.optString("grAmt"));
                            if (country_selected.equals("KWD")) {
                                // For KWD the amounts are parsed as decimals. For other currencies
                                // both strings must be whole numbers: grAmt "5200" and ntAmt
                                // "5000" give a discount of 200.0.
                                total_discount = (Double.parseDouble(grAmount) - Double.parseDouble(totalNetFare));
                            }else
                                total_discount = (double) (Integer.parseInt(grAmount) - Integer.parseInt(totalNetFare));
                            Discount = String.valueOf(total_discount);
                            nrupl = ow.optString("upl");
                            // The new upl is saved so screens opened later read this quote's
                            // value, not the one sent.
                            SharedPreferencesManager.writeString(context,getString(R.string.str_upl_get_fare_quote_dom),nrupl);

                            msg = ow.optString("msg");


                            //fetching data from OW  from Responce of makeJsonAPIFor
                            JSONObject data_OW = ow.getJSONObject("trips");
                            // Only trips under "ow" are read.
                            owFltInfoArray = data_OW.getJSONArray("ow");

                            for (int i = 0; i < owFltInfoArray.length(); i++) {
                                owFltInfoObj = owFltInfoArray.getJSONObject(i);

                                offer_pricing=owFltInfoObj.getString("offer");

                                // Every SSR item goes into both the one-way list and the running
                                // total list, as the same object.
                                JSONArray ssr_itinerary = owFltInfoObj.getJSONArray("ssr");

                                    for (int m = 0; m < ssr_itinerary.length(); m++) {
                                        JSONObject singleobj = ssr_itinerary.getJSONObject(m);

                                        AKBC_FlightListItem objitem = new AKBC_FlightListItem();

                                        objitem.setPid(singleobj.getString("pid"));
                                        objitem.setSsrcod(singleobj.getString("ssrcod"));
                                        objitem.setSsrdes(singleobj.getString("ssrdes"));
                                        objitem.setSsrtyp(singleobj.getString("ssrtyp"));
                                        objitem.setFuid(singleobj.getString("fuid"));
                                        objitem.setSector("ow");
                                        arrayListOwSsrItinerary.add(objitem);
                                        arrayListSsrTotal.add(objitem);

                                    }

                                JSONArray flight_array = owFltInfoObj.getJSONArray("segments");
                                for (int j = 0; j < flight_array.length(); j++) {
                                    JSONObject flight_obj = flight_array.getJSONObject(j);
                                    final JSONObject air_obj, fare_obj, tax_obj;
                                    flightItem_ow = new AKBC_FlightListItem();

                                    air_obj = flight_obj.getJSONObject("air");
                                    fare_obj = flight_obj.getJSONObject("fare");
                                    tax_obj = flight_obj.getJSONObject("tax");

                                    // A non-empty "hop" array splits a segment into hop count plus
                                    // one legs. For example, 2 hops give 3 items and advance
                                    // val_ow by 3. A missing or empty array gives a single item.
                                    if (air_obj.has("hop")) {
                                        isHopeAvailable = true;
                                        JSONArray flightHop_array = air_obj.getJSONArray("hop");
                                        if(flightHop_array!=null&& flightHop_array.length()>0) {
                                            JSONObject flightHop_obj1 = null;
                                            // one item per hop leg plus a final leg from the last hop to the destination
                                            for (int k = 0; k < flightHop_array.length() + 1; k++) {
                                                // The first leg departs from the segment's own
                                                // origin and time, and ends at the first hop.
                                                if (k == 0) {

                                                    flightHop_obj1 = flightHop_array.getJSONObject(k);

                                                    //set data
                                                    flightItem_ow = new AKBC_FlightListItem();
                                                    setDataToArray(air_obj, fare_obj, tax_obj);
                                                    flightItem_ow.setArrTime((flightHop_obj1.getString("arrTime")));
                                                    flightItem_ow.setArrCode((flightHop_obj1.getString("arrCode")));
                                                    flightItem_ow.setDepCode(air_obj.getString("depCode"));
                                                    flightItem_ow.setDepTime(air_obj.getString("depTime"));
                                                    flightItem_ow.setIsHope(true);
                                                    flightItem_ow.setSector("ow");
                                                    flightItem_ow.setVal(val_ow);
                                                    val_ow++;

                                                    flightListOw.add(flightItem_ow);
                                                } else if (k > 0 && k < flightHop_array.length()) {

                                                    JSONObject flightHop_obj = flightHop_array.getJSONObject(k);

                                                    //set Data
                                                    flightItem_ow = new AKBC_FlightListItem();
                                                    setDataToArray(air_obj, fare_obj, tax_obj);

                                                    flightItem_ow.setArrTime(flightHop_obj.getString("arrTime"));
                                                    flightItem_ow.setArrCode(flightHop_obj.getString("arrCode"));
                                                    flightItem_ow.setDepCode(flightHop_obj1.getString("arrCode"));
                                                    flightItem_ow.setDepTime(flightHop_obj1.getString("depTime"));
                                                    flightItem_ow.setIsHope(true);
                                                    flightItem_ow.setSector("ow");
                                                    flightItem_ow.setVal(val_ow);
                                                    val_ow++;

                                                    flightListOw.add(flightItem_ow);

                                                } else if (k == flightHop_array.length()) {


                                                    // The last leg departs from the final hop and ends
                                                    // at the segment's own arrival.
                                                    flightHop_obj1 = flightHop_array.getJSONObject(k - 1);

                                                    //set Data
                                                    flightItem_ow = new AKBC_FlightListItem();
                                                    setDataToArray(air_obj, fare_obj, tax_obj);

                                                    flightItem_ow.setArrTime(air_obj.getString("arrTime"));
                                                    flightItem_ow.setArrCode(air_obj.getString("arrCode"));
                                                    flightItem_ow.setDepCode(flightHop_obj1.getString("arrCode"));
                                                    flightItem_ow.setIsHope(true);
                                                    flightItem_ow.setDepTime(flightHop_obj1.getString("depTime"));
                                                    flightItem_ow.setSector("ow");
                                                    flightItem_ow.setVal(val_ow);
                                                    val_ow++;


                                                    flightListOw.add(flightItem_ow);

                                                }
                                            }
                                        }else {
                                            isHopeAvailable = false;

                                            //set data
                                            flightItem_ow = new AKBC_FlightListItem();
                                            setDataToArray(air_obj, fare_obj, tax_obj);
                                            flightItem_ow.setSector("ow");
                                            flightItem_ow.setVal(val_ow);
                                            val_ow++;
                                            flightListOw.add(flightItem_ow);
                                        }
                                    } else {
                                        isHopeAvailable = false;

                                        //set data
                                        flightItem_ow = new AKBC_FlightListItem();
                                        setDataToArray(air_obj, fare_obj, tax_obj);
                                        flightItem_ow.setSector("ow");
                                        flightItem_ow.setVal(val_ow);
                                        val_ow++;
                                        flightListOw.add(flightItem_ow);
                                    }
                                }


                                  // After the segment loop, flightItem_ow is the last item built
                                  // for this trip. Only that item gets the offer, and
                                  // arrayListTotal gains one entry per trip, the same object as
                                  // the one in flightListOw.
                                  flightItem_ow.setOffer(offer_pricing);
                                    arrayListTotal.add(flightItem_ow);

                            }



                            // The dialog is closed before setData() so it is not left open over
                            // the filled screen.
                            hideProgressDialogCleverTap();
                            setData();


                        } catch (JSONException e) {
                            e.printStackTrace();

                            hideProgressDialogCleverTap();

                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_IntDomGrpListClick JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e);
                        }
                    } else {

                        hideProgressDialogCleverTap();
                        Toast.makeText(context, getString(R.string.str_somerror), Toast.LENGTH_LONG).show();

                        // The error is sent to the log API only when a connection exists.
                        // Otherwise the user gets the no-internet dialog.
                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "GetFltInfoDom");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);

                        // When the screen was opened with cleverTap_url, a failed quote sends the
                        // user back to search. The cleared task stops Back from returning to this
                        // screen, and the return skips everything after it.
                        if (cleverTap_url) {
                            Intent intent = new Intent(context,AKBC_Flight_Search_Activity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                            return;
                        }
                    }
                } catch (JSONException e) {

                    hideProgressDialogCleverTap();

                    // A malformed reply follows the same route back to search. Outside that route
                    // it is only reported.
                    if (cleverTap_url) {
                        Intent intent = new Intent(context,AKBC_Flight_Search_Activity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        return;
                    }else {
                        e.printStackTrace();

                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "GetFltInfoDom JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                        FirebaseCrash.report(e);
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors include timeouts and HTTP failures. Both show the same
                // network-error dialog.
                VolleyLog.d("Review_Itin_Activity", "Error: " + error.getMessage());

                hideProgressDialogCleverTap();

                Utils.showAlertDialog(context, getString(R.string.str_networkerrormsg), getString(R.string.str_tryagainmsg), false);

                if (AppUtil.checkConnection(context)) {
                    try {
                        // the password is left out of the logged request
                        JSONObject logObj = new JSONObject(jsonObj.toString());
                        logObj.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut dom oneway pricing :- " + logObj.toString(), utl, "makeJsonAPIFor_IntDomGrpListClick");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // This sets the JSON content type explicitly for the POST body.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        // The first attempt waits 60 s. With a backoff multiplier of 1.0 the single retry waits
        // 120 s, so the dialog can stay up for about 3 minutes.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_rsf");


    }

}
