package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.AppUtil;
import app.ellerix.util.AsyncRequest;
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
 * Activity that requests the international round-trip fare quote and keeps the parsed outbound and
 * return legs in the lists below. It also receives async results, clicks and round-trip filter
 * callbacks.
 */
public class AKBC_Availability_Int_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener, GetRoundTripFilterList {
    private String custID;
    private String uID;
    private String passwrd;
    private String user_active;
    private String utl;
    private String internationalUpl;
    private String owSector;
    private String retSector;
    private ProgressDialog pDialog;
    private AKBC_FlightListItem flightItem_ow;
    private AKBC_FlightListItem flightItem_ret;
    private JSONObject owfltinfoObj, retfltinfoObj;
    private String ntAmtfltinfo;
    private String grAmount;
    private String msg;

    /**
     * These lists are cleared and refilled on every fare-quote response, so they must be created
     * before makeJsonAPIFor_GetFltInfoInt runs. Otherwise the clear() calls throw a
     * NullPointerException.
     */
    private ArrayList<AKBC_FlightListItem> arraylist_ow_pricing;
    private ArrayList<AKBC_FlightListItem> arraylist_ret_pricing;
    private ArrayList<AKBC_FlightListItem> arraylist_owssr_itnerary;
    private ArrayList<AKBC_FlightListItem> arraylist_retssr_itnerary;
    private ArrayList<AKBC_FlightListItem> arraylist_ssr_itnerarytotal;
    private ArrayList<AKBC_FlightListItem> arraylist_pricing_total;
    /**
     * Running leg numbers given to items through setVal, one counter per direction. Each counter
     * restarts at 0 for every request.
     */
    private int val_ow = 0;
    private int val_ret = 0;
    private String lstselectedindex1;
    private String lstselectedindex2;
    private String lstselectedprice1;
    private String lstselectedhops;
    private String lstselectedhopsRet;
    private Context context;
    private String country_selected;
    private boolean isHopeAvailable = false;
    private String upl_ow;
    private String screenName = "AvlIntRoundTripPage";

    /*
     * Requests the international round-trip fare quote and parses the outbound
     * and return flights of the response into the pricing lists.
     */
    public void makeJsonAPIFor_GetFltInfoInt() {
        // pDialog must already exist. It is hidden from both the success and error listeners.
        pDialog.show();

        String tag_json_obj = "jobj_req_interAvail";
        // Reset so leg numbering starts again at 0 for each request, rather than continuing from
        // the previous response.
        val_ow = 0;
        val_ret = 0;
        // The service host depends on country_selected, while the path stays the same.
        String baseUrlService = Utils.getBaseUrlService(country_selected, "WPFlights.svc/GetFareQuoteInt");
        JSONObject jobj_match_filter = new JSONObject();

        try {
            jobj_match_filter.put("sid", "565");
            jobj_match_filter.put("upl", internationalUpl);
            jobj_match_filter.put("onIndx", lstselectedindex1);
            jobj_match_filter.put("rtIndx", lstselectedindex2);
            jobj_match_filter.put("ntAmt", lstselectedprice1);
            jobj_match_filter.put("aui", Utils.auiVal);
            jobj_match_filter.put("utl", utl);
            // user_active must not be null, or this comparison throws before any request is sent.
            // Guests send a fixed customer identity instead of the stored credentials.
            if (user_active.equals("Guest")) {
                jobj_match_filter.put("custId", "112850");
                jobj_match_filter.put("uid", "default@default.com");
                jobj_match_filter.put("pwd", "default");
            } else {
                jobj_match_filter.put("custId", custID);
                jobj_match_filter.put("uid", uID);
                jobj_match_filter.put("pwd", passwrd);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_RoundTrip resp JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        JsonObjectRequest jsonObjReq;
        jsonObjReq = new JsonObjectRequest(Request.Method.POST, baseUrlService, jobj_match_filter,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Parsing only goes ahead when status equals exactly "False". Any
                            // other value, including another letter case, takes the error branch.
                            // A missing status throws a JSONException, which the outer catch
                            // handles.
                            if (!response.getString("status").equals("False")) {
                                Toast.makeText(getApplicationContext(), getString(R.string.str_somerror), Toast.LENGTH_LONG).show();
                                // When online, the server's msg is logged. When offline, the user
                                // gets the no-connection alert instead.
                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        // A missing msg makes getString throw. The local catch
                                        // keeps that from reaching the outer handler.
                                        Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "makeJsonAPIFor_RoundTrip");
                                    } catch (Exception et) {
                                        et.printStackTrace();
                                    }
                                } else {
                                    Utils.showAlertDialog(context, "" + getString(R.string.str_nointernetconn),
                                            getString(R.string.str_nointernetconnmsg), false);
                                }

                            } else {

                                // Cleared so repeated requests do not add to earlier results.
                                // arraylist_pricing_total is cleared at 142 and
                                // arraylist_ret_pricing at 248, the latter only once the outbound
                                // trips have parsed.
                                arraylist_ow_pricing.clear();
                                arraylist_owssr_itnerary.clear();
                                arraylist_retssr_itnerary.clear();
                                arraylist_ssr_itnerarytotal.clear();
                                try {
                                    // Works on a copy of the response made from its text, so the
                                    // listener's object is never changed.
                                    JSONObject OverallObj = new JSONObject(response.toString());
                                    ntAmtfltinfo = Utils.convertDoubleToString(context, OverallObj.optString("ntAmt"));
                                    upl_ow = OverallObj.optString("upl");
                                    // The upl returned by this call is persisted in shared
                                    // preferences under the str_upl_get_fare_quote_dom key.
                                    SharedPreferencesManager.writeString(context, getString(R.string.str_upl_get_fare_quote_dom), upl_ow);
                                    grAmount = Utils.convertDoubleToString(context, OverallObj.optString("grAmt"));
                                    msg = OverallObj.optString("msg");
                                    arraylist_pricing_total.clear();

                                    // Both "ow" and "ret" arrays are required. If either is
                                    // missing, or any getString below finds no key, the parse
                                    // stops at the catch at 351 and keeps whatever was added up to
                                    // then.
                                    JSONObject tripsObj = OverallObj.getJSONObject("trips");
                                    JSONArray owArray = tripsObj.getJSONArray("ow");
                                    for (int i = 0; i < owArray.length(); i++) {
                                        owfltinfoObj = owArray.getJSONObject(i);
                                        String offer = owfltinfoObj.getString("offer");
                                        JSONArray owssrArray = owfltinfoObj.getJSONArray("ssr");
                                        for (int k = 0; k < owssrArray.length(); k++) {

                                            JSONObject flightInfoSSR = owssrArray.getJSONObject(k);
                                            AKBC_FlightListItem itnerary_object_ow = new AKBC_FlightListItem();
                                            itnerary_object_ow.setPid(flightInfoSSR.getString("pid"));
                                            itnerary_object_ow.setSsrcod(flightInfoSSR.getString("ssrcod"));
                                            itnerary_object_ow.setSsrdes(flightInfoSSR.getString("ssrdes"));
                                            itnerary_object_ow.setSsrtyp(flightInfoSSR.getString("ssrtyp"));
                                            itnerary_object_ow.setFuid(flightInfoSSR.getString("fuid"));
                                            itnerary_object_ow.setSector("ow");
                                            arraylist_owssr_itnerary.add(itnerary_object_ow);
                                            // Each ssr entry goes into both its direction's list
                                            // and the combined list. The combined list therefore
                                            // holds all outbound entries before any return
                                            // entries.
                                            arraylist_ssr_itnerarytotal.add(itnerary_object_ow);
                                        }
                                        JSONArray owSegmentArray = owfltinfoObj.getJSONArray("segments");
                                        for (int j = 0; j < owSegmentArray.length(); j++) {
                                            JSONObject flightinginfo = owSegmentArray.getJSONObject(j);
                                            JSONObject airLineinfoObj = flightinginfo.getJSONObject("air");
                                            JSONObject fareinfoObj = flightinginfo.getJSONObject("fare");
                                            JSONObject taxeinfoObj = flightinginfo.getJSONObject("tax");
                                            // The hop split depends on the selected hop count, not
                                            // on each segment's data, so the same choice applies
                                            // to every segment. lstselectedhops must hold a
                                            // decimal integer. A NumberFormatException is not a
                                            // JSONException and is not caught here.
                                            if (Integer.parseInt(lstselectedhops) > 0) {
                                                // After the loop this flag reflects only the last
                                                // segment processed.
                                                isHopeAvailable = true;
                                                // A missing "hop" key throws a JSONException and
                                                // ends the parse for both directions.
                                                JSONArray hopArray = airLineinfoObj.getJSONArray("hop");
                                                JSONObject flightObject = null;
                                                if (hopArray != null && hopArray.length() > 0) {
                                                    // One leg per hop plus the final leg to the segment's arrival
                                                    for (int k = 0; k < hopArray.length() + 1; k++) {
                                                        // For a two-entry hop array this makes three legs.
                                                        // They are the segment depCode to hop[0].arrCode,
                                                        // then hop[0].arrCode to hop[1].arrCode, then
                                                        // hop[1].arrCode to the segment arrCode. val_ow goes
                                                        // up once per leg.
                                                        if (k == 0) {
                                                            flightObject = hopArray.getJSONObject(k);
                                                            flightItem_ow = new AKBC_FlightListItem();
                                                            // Every leg takes the segment's airline, fare and
                                                            // tax data. Only the departure and arrival fields
                                                            // set after this call differ between legs.
                                                            setDataToArray(airLineinfoObj, fareinfoObj, taxeinfoObj);
                                                            flightItem_ow.setArrTime(flightObject.getString("arrTime"));
                                                            flightItem_ow.setArrCode(flightObject.getString("arrCode"));

                                                            flightItem_ow.setDepCode(airLineinfoObj.getString("depCode"));
                                                            flightItem_ow.setDepTime(airLineinfoObj.getString("depTime"));
                                                            flightItem_ow.setIsHope(true);
                                                            flightItem_ow.setVal(val_ow);
                                                            flightItem_ow.setSector("ow");
                                                            val_ow++;
                                                            arraylist_ow_pricing.add(flightItem_ow);
                                                        } else if (k > 0 && k < hopArray.length()) {
                                                            flightObject = hopArray.getJSONObject(k);
                                                            flightItem_ow = new AKBC_FlightListItem();
                                                            setDataToArray(airLineinfoObj, fareinfoObj, taxeinfoObj);
                                                            flightItem_ow.setArrTime(flightObject.getString("arrTime"));
                                                            flightItem_ow.setArrCode(flightObject.getString("arrCode"));
                                                            JSONObject previousFlightObject = hopArray.getJSONObject(k - 1);
                                                            // A middle leg departs from where the previous hop
                                                            // arrived.
                                                            flightItem_ow.setDepCode(previousFlightObject.getString("arrCode"));
                                                            flightItem_ow.setDepTime(previousFlightObject.getString("depTime"));
                                                            flightItem_ow.setIsHope(true);

                                                            flightItem_ow.setVal(val_ow);
                                                            flightItem_ow.setSector("ow");
                                                            val_ow++;
                                                            arraylist_ow_pricing.add(flightItem_ow);

                                                        } else if (k == hopArray.length()) {
                                                            // The final leg starts at the last hop's arrival and
                                                            // ends at the segment's own arrival.
                                                            flightObject = hopArray.getJSONObject(k - 1);
                                                            flightItem_ow = new AKBC_FlightListItem();
                                                            setDataToArray(airLineinfoObj, fareinfoObj, taxeinfoObj);
                                                            flightItem_ow.setArrTime(airLineinfoObj.getString("arrTime"));
                                                            flightItem_ow.setArrCode(airLineinfoObj.getString("arrCode"));

                                                            flightItem_ow.setDepCode(flightObject.getString("arrCode"));
                                                            flightItem_ow.setDepTime(flightObject.getString("depTime"));
                                                            flightItem_ow.setIsHope(true);

                                                            flightItem_ow.setVal(val_ow);
                                                            flightItem_ow.setSector("ow");
                                                            val_ow++;
                                                            arraylist_ow_pricing.add(flightItem_ow);
                                                        }
                                                    }
                                                } else {
                                                    // A zero-length hop array gives one unsplit leg, the
                                                    // same as when no hops were selected.
                                                    isHopeAvailable = false;
                                                    flightItem_ow = new AKBC_FlightListItem();
                                                    setDataToArray(airLineinfoObj, fareinfoObj, taxeinfoObj);
                                                    flightItem_ow.setVal(val_ow);
                                                    flightItem_ow.setSector("ow");
                                                    val_ow++;
                                                    arraylist_ow_pricing.add(flightItem_ow);
                                                }
                                            } else {
                                                isHopeAvailable = false;
                                                flightItem_ow = new AKBC_FlightListItem();
                                                setDataToArray(airLineinfoObj, fareinfoObj, taxeinfoObj);
                                                flightItem_ow.setVal(val_ow);
                                                flightItem_ow.setSector("ow");
                                                val_ow++;
                                                arraylist_ow_pricing.add(flightItem_ow);

                                            }
                                        }
                                        // offer and owRetSector are set only on the last leg built
                                        // for this trip. That same object is then added to
                                        // arraylist_pricing_total, which gets one entry per trip.
                                        // If the segments array is empty, flightItem_ow still
                                        // refers to the previous trip's item, or is null for the
                                        // first trip.
                                        flightItem_ow.setOffer(offer);
                                        flightItem_ow.setOwRetSector(owSector);
                                        arraylist_pricing_total.add(flightItem_ow);
                                    }

                                    arraylist_ret_pricing.clear();

                                    JSONArray retArray = tripsObj.getJSONArray("ret");
                                    for (int i = 0; i < retArray.length(); i++) {
                                        retfltinfoObj = retArray.getJSONObject(i);
                                        String offer = retfltinfoObj.getString("offer");
                                        JSONArray ssrArray = retfltinfoObj.getJSONArray("ssr");
                                        for (int k = 0; k < ssrArray.length(); k++) {
                                            JSONObject flightInfoSSR = ssrArray.getJSONObject(k);
                                            AKBC_FlightListItem itnerary_object_ret = new AKBC_FlightListItem();
                                            itnerary_object_ret.setPid(flightInfoSSR.getString("pid"));
                                            itnerary_object_ret.setSsrcod(flightInfoSSR.getString("ssrcod"));
                                            itnerary_object_ret.setSsrdes(flightInfoSSR.getString("ssrdes"));
                                            itnerary_object_ret.setSsrtyp(flightInfoSSR.getString("ssrtyp"));
                                            itnerary_object_ret.setFuid(flightInfoSSR.getString("fuid"));
                                            itnerary_object_ret.setSector("ret");
                                            arraylist_retssr_itnerary.add(itnerary_object_ret);
                                            arraylist_ssr_itnerarytotal.add(itnerary_object_ret);
                                        }
                                        JSONArray retSegmentArray = retfltinfoObj.getJSONArray("segments");
                                        for (int j = 0; j < retSegmentArray.length(); j++) {
                                            JSONObject flightinginfo = retSegmentArray.getJSONObject(j);
                                            JSONObject airLineinfoObj = flightinginfo.getJSONObject("air");
                                            JSONObject fareinfoObj = flightinginfo.getJSONObject("fare");
                                            JSONObject taxeinfoObj = flightinginfo.getJSONObject("tax");
                                            // The return direction repeats the outbound rules but
                                            // uses lstselectedhopsRet, setDataToArrayRet and
                                            // val_ret. That string must also parse as an integer.
                                            if (Integer.parseInt(lstselectedhopsRet) > 0) {
                                                isHopeAvailable = true;
                                                JSONArray hopArray = airLineinfoObj.getJSONArray("hop");
                                                JSONObject flightObject = null;

                                                if (hopArray != null && hopArray.length() > 0) {
                                                    for (int k = 0; k < hopArray.length() + 1; k++) {
                                                        if (k == 0) {
                                                            flightObject = hopArray.getJSONObject(k);
                                                            flightItem_ret = new AKBC_FlightListItem();
                                                            // Every return leg takes the segment's airline, fare
                                                            // and tax data through setDataToArrayRet. Only the
                                                            // departure and arrival fields set afterwards
                                                            // differ.
                                                            setDataToArrayRet(airLineinfoObj, fareinfoObj, taxeinfoObj);
                                                            flightItem_ret.setArrTime(flightObject.getString("arrTime"));
                                                            flightItem_ret.setArrCode(flightObject.getString("arrCode"));

                                                            flightItem_ret.setDepCode(airLineinfoObj.getString("depCode"));
                                                            flightItem_ret.setDepTime(airLineinfoObj.getString("depTime"));
                                                            flightItem_ret.setIsHope(true);
                                                            flightItem_ret.setVal(val_ret);
                                                            flightItem_ret.setSector("ret");
                                                            val_ret++;
                                                            arraylist_ret_pricing.add(flightItem_ret);
                                                        } else if (k > 0 && k < hopArray.length()) {
                                                            flightObject = hopArray.getJSONObject(k);
                                                            flightItem_ret = new AKBC_FlightListItem();
                                                            setDataToArrayRet(airLineinfoObj, fareinfoObj, taxeinfoObj);
                                                            flightItem_ret.setArrTime(flightObject.getString("arrTime"));
                                                            flightItem_ret.setArrCode(flightObject.getString("arrCode"));
                                                            JSONObject previousFlightObject = hopArray.getJSONObject(k - 1);
                                                            flightItem_ret.setDepCode(previousFlightObject.getString("arrCode"));
                                                            flightItem_ret.setDepTime(previousFlightObject.getString("depTime"));
                                                            flightItem_ret.setIsHope(true);
                                                            flightItem_ret.setVal(val_ret);
                                                            flightItem_ret.setSector("ret");
                                                            val_ret++;
                                                            arraylist_ret_pricing.add(flightItem_ret);

                                                        } else if (k == hopArray.length()) {
                                                            flightObject = hopArray.getJSONObject(k - 1);
                                                            flightItem_ret = new AKBC_FlightListItem();
                                                            setDataToArrayRet(airLineinfoObj, fareinfoObj, taxeinfoObj);
                                                            flightItem_ret.setArrTime(airLineinfoObj.getString("arrTime"));
                                                            flightItem_ret.setArrCode(airLineinfoObj.getString("arrCode"));

                                                            flightItem_ret.setDepCode(flightObject.getString("arrCode"));
                                                            flightItem_ret.setDepTime(flightObject.getString("depTime"));
                                                            flightItem_ret.setIsHope(true);

                                                            flightItem_ret.setVal(val_ret);
                                                            flightItem_ret.setSector("ret");
                                                            val_ret++;
                                                            arraylist_ret_pricing.add(flightItem_ret);
                                                        }
                                                    }
                                                } else {
                                                    isHopeAvailable = false;
                                                    flightItem_ret = new AKBC_FlightListItem();
                                                    setDataToArrayRet(airLineinfoObj, fareinfoObj, taxeinfoObj);
                                                    flightItem_ret.setVal(val_ret);
                                                    flightItem_ret.setSector("ret");
                                                    val_ret++;
                                                    arraylist_ret_pricing.add(flightItem_ret);
                                                }
                                            } else {
                                                isHopeAvailable = false;
                                                flightItem_ret = new AKBC_FlightListItem();
                                                setDataToArrayRet(airLineinfoObj, fareinfoObj, taxeinfoObj);
                                                flightItem_ret.setVal(val_ret);
                                                flightItem_ret.setSector("ret");
                                                val_ret++;
                                                arraylist_ret_pricing.add(flightItem_ret);

                                            }
                                        }
                                        // As with outbound, only the last return leg of the trip
                                        // carries offer and owRetSector, and that item is the one
                                        // added to the combined total.
                                        flightItem_ret.setOffer(offer);
                                        flightItem_ret.setOwRetSector(retSector);
                                        arraylist_pricing_total.add(flightItem_ret);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_RoundTrip resp JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                    FirebaseCrash.report(e);
                                }
                                // The fare-change check runs only when both directions produced at
                                // least one leg. A parse that stopped partway can still pass this
                                // test with whatever legs were already added.
                                if (arraylist_ow_pricing.size() > 0 && arraylist_ret_pricing.size() > 0) {
                                    try {
                                        checkFareChange();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_RoundTrip resp JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                        FirebaseCrash.report(e);
                                        checkFareChange();
                                    }

                                } else {
                                    Toast.makeText(context, "Something Went Wrong,Please try again later", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Reached on both the success and error-status paths. A JSONException
                            // from reading status skips this call.
                            hideProgressDialogClick();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_RoundTrip resp JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("International_RoundTrip", "Error: " + error.getMessage());
                hideProgressDialogClick();
                if (AppUtil.checkConnection(context)) {
                    try {
                        // Copying the request lets pwd be removed for the log while
                        // jobj_match_filter itself stays unchanged.
                        JSONObject loggedRequest = new JSONObject(jobj_match_filter.toString());
                        loggedRequest.remove("pwd");
                        // The prefix says timeout, but this listener logs every Volley error the
                        // same way.
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut int rt pricing :- " + loggedRequest.toString(), utl,
                                "makeJsonAPIFor_RoundTrip");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showAlertDialog(context, "" + getString(R.string.str_nointernetconn),
                            getString(R.string.str_nointernetconnmsg), false);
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
                return headers;
            }

        };

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // Set before queuing. The retry policy gives the first attempt 120000 ms. With Volley's
        // default of one retry and a backoff multiplier of 1, the retry allows 120000 + 120000 × 1
        // = 240000 ms, so a slow POST can reach the server twice.
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

}
