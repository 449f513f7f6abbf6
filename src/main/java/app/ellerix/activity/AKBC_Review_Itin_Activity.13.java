package app.ellerix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.model.AKBC_FlightListItem;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Review screen for a fare search. The round-trip call below re-prices the chosen outbound and
 * return options and rebuilds the one-way and return leg lists from the reply.
 */
public class AKBC_Review_Itin_Activity extends AppCompatActivity {

    /**
     * Static, so every instance shares this value. The round-trip call overwrites it with
     * "DOM-ROUNDTRIP" or "INT-ROUNDTRIP" before the request goes out.
     */
    public static String CameFrom = "DOM";

    private String secType;
    private String country_selected;

    private ArrayList<AKBC_FlightListItem> arrayListOwSsrItinerary;
    private ArrayList<AKBC_FlightListItem> arrayListRetSsrItinerary;
    private ArrayList<AKBC_FlightListItem> arrayListTotal;
    private ArrayList<AKBC_FlightListItem> arrayListSsrTotal;
    private Context context;
    private Activity activity;
    private String fareselector = "";

    private String nrupl;

    private String grAmount;
    private String totalNetFare;
    private Double total_discount;
    private String Discount;
    private String msg;
    private JSONObject owFltInfoObj;
    private JSONObject retfltinfoObj;
    private AKBC_FlightListItem flightItem_ow;
    private AKBC_FlightListItem flightItem_ret;
    private ArrayList<AKBC_FlightListItem> flightListOw;
    private ArrayList<AKBC_FlightListItem> flightListRet;
    private boolean isHopeAvailable;
    private int val_ow;
    private int val_ret;
    private String lstselectedindex, lstselectedindexret, utl, owSector, retSector;
    private boolean cleverTap_url;
    private ProgressDialog pDialog;
    private String screenName;
    private String custID;
    private String uID;
    private String user_active;
    private String passwrd;

    //This Function is for Round Trip
    public void makeJsonAPIFor_RoundTrip(){
        // Shows a modal progress dialog, posts the selected one-way and return indices for a fare
        // quote, and fills the leg lists. Every path through the listeners hides the dialog again.
        pDialog = Utils.getProgressDialog(context, getString(R.string.str_pdialogsprepareitinerary) + "...", false);
        pDialog.show();

        String url = "";
        // The url stays "" if secType is neither DOMESTIC nor INTERNATIONAL, or if fareselector is
        // not ROUND_TRIP. In those cases the request is still built and queued with that empty
        // url.
        if(secType.equalsIgnoreCase(cleverTap.DOMESTIC)){

            if(fareselector.equals(cleverTap.ROUND_TRIP)){
                CameFrom = "DOM-ROUNDTRIP";
                // Only the INR currency uses the domestic quote endpoint. Any other currency uses
                // the international endpoint, even for a domestic sector.
                if(country_selected.equals("INR")){
                    url = Utils.getBaseUrlService("INR", "WPFlights.svc/GetFareQuoteDom");
                }else{
                    url = Utils.getBaseUrlService(country_selected, "WPFlights.svc/GetFareQuoteInt");
                }
            }
        }else if(secType.equalsIgnoreCase(cleverTap.INTERNATIONAL)){
            if(fareselector.equals(cleverTap.ROUND_TRIP)){
                CameFrom = "INT-ROUNDTRIP";
                url = Utils.getBaseUrlService(country_selected, "WPFlights.svc/GetFareQuoteInt");
            }
        }
        // Leg numbering restarts at 0 on every call. It then runs continuously across all trips
        // and segments of each direction.
        val_ow = 0;
        val_ret = 0;

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("sid", "565");
            jsonObj.put("upl", nrupl);
            jsonObj.put("onIndx", lstselectedindex);
            jsonObj.put("rtIndx", lstselectedindexret);
            jsonObj.put("ntAmt", totalNetFare);
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("utl", utl);
            // This is an exact, case-sensitive match on "Guest". The guest branch sends fixed
            // credentials instead of the stored user's.
            if(user_active.equals("Guest")){
                jsonObj.put("custId", "112850");
                jsonObj.put("uid", "default@default.com");
                jsonObj.put("pwd", "default");
            }else {
                jsonObj.put("custId", custID);
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }


        } catch (JSONException e) {
            // A failure here does not stop the call. The request is still sent with whatever
            // fields were put before the exception.
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_RoundTrip req JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Parsing continues only when status is exactly the string "False". Any other
                    // value shows the error toast and logs the server msg, provided there is a
                    // connection. On a deep-link entry it also returns to a fresh search screen.
                    if(!response.getString("status").equals("False")){
                        Toast.makeText(context, getString(R.string.str_somerror), Toast.LENGTH_LONG).show();
                        hideProgressDialogCleverTap();
                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "makeJsonAPIFor_RoundTrip");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }

                        // When cleverTap_url is set, CLEAR_TOP with CLEAR_TASK drops the back
                        // stack, so the user cannot go back to this failed review.
                        if (cleverTap_url) {
                            startActivity(new Intent(context, AKBC_Flight_Search_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();
                        }
                        return;
                    }
                } catch (JSONException e) {
                    hideProgressDialogCleverTap();
                    if (cleverTap_url) {
                        startActivity(new Intent(context, AKBC_Flight_Search_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                        return;
                    }
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_RoundTrip resp JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                    FirebaseCrash.report(e);
                    return;
                }
                try {
                    // The lists are emptied before parsing. Because the getString and getJSONArray
                    // calls below throw on a missing key, a bad reply leaves them partly filled
                    // and jumps to the catch at the end.
                    flightListOw.clear();
                    arrayListOwSsrItinerary.clear();
                    arrayListRetSsrItinerary.clear();
                    arrayListTotal.clear();
                    JSONObject jObj = new JSONObject(response.toString());
                    totalNetFare = Utils.convertDoubleToString(context, jObj.optString("ntAmt"));
                    nrupl = jObj.optString("upl");
                    grAmount = Utils.convertDoubleToString(context, jObj.optString("grAmt"));
                    msg = jObj.optString("msg");
                    // If total_discount is null, String.valueOf yields the text "null" here.
                    Discount = String.valueOf(total_discount);

                    JSONObject ttripsOWData = jObj.getJSONObject("trips");
                    JSONArray ttripsArrayOwData = ttripsOWData.getJSONArray("ow");
                    // Each one-way trip adds its ssr entries to both the one-way list and the
                    // combined ssr list, tagged "ow".
                    for (int k = 0; k < ttripsArrayOwData.length(); k++) {
                        owFltInfoObj = ttripsArrayOwData.getJSONObject(k);
                        String offer = owFltInfoObj.getString("offer");
                        JSONArray ssrarray = owFltInfoObj.getJSONArray("ssr");

                        for (int sarr = 0; sarr < ssrarray.length(); sarr++) {
                            JSONObject ssrarrayVal = ssrarray.getJSONObject(sarr);
                            AKBC_FlightListItem itineraryitem = new AKBC_FlightListItem();
                            itineraryitem.setPid(ssrarrayVal.getString("pid"));
                            itineraryitem.setSsrcod(ssrarrayVal.getString("ssrcod"));
                            itineraryitem.setSsrdes(ssrarrayVal.getString("ssrdes"));
                            itineraryitem.setSsrtyp(ssrarrayVal.getString("ssrtyp"));
                            itineraryitem.setFuid(ssrarrayVal.getString("fuid"));
                            itineraryitem.setSector("ow");
                            arrayListOwSsrItinerary.add(itineraryitem);
                            arrayListSsrTotal.add(itineraryitem);
                        }

                        JSONArray ttripsSegArrayOwData = owFltInfoObj.getJSONArray("segments");
                        JSONObject air;
                        JSONObject fare;
                        JSONObject tax;

                        // One segment becomes one leg item if it has no hops. It becomes hops+1
                        // leg items if it has hops.
                        for (int i = 0; i < ttripsSegArrayOwData.length(); i++) {
                            JSONObject segments = ttripsSegArrayOwData.getJSONObject(i);
                            air = segments.getJSONObject("air");
                            fare = segments.getJSONObject("fare");
                            tax = segments.getJSONObject("tax");


                            if (air.has("hop")) {
                                isHopeAvailable = true;
                                JSONArray arr = null;
                                JSONObject obj = null;
                                arr = air.getJSONArray("hop");
                                if (arr != null && arr.length() > 0) {

                                    // one leg per hop plus the final leg from the last hop
                                    for (int j = 0; j < arr.length() + 1; j++) {

                                        // Worked example: air X→Y with hops [A, B] gives three
                                        // legs. j=0 is X→A, j=1 is A→B, and j=2 is B→Y. If val_ow
                                        // was 0, these legs get val 0, 1 and 2.
                                        if (j == 0) {
                                            obj = arr.getJSONObject(j);
                                            flightItem_ow = new AKBC_FlightListItem();

                                            setDataToArray(air, fare, tax);

                                            flightItem_ow.setArrTime(obj.getString("arrTime"));
                                            flightItem_ow.setArrCode(obj.getString("arrCode"));
                                            flightItem_ow.setDepCode(air.getString("depCode"));
                                            flightItem_ow.setDepTime(air.getString("depTime"));
                                            flightItem_ow.setIsHope(true);
                                            flightItem_ow.setVal(val_ow);
                                            flightItem_ow.setSector("ow");
                                            val_ow = val_ow + 1;

                                            flightListOw.add(flightItem_ow);

                                        } else if (j > 0 && j < arr.length()) {
                                            obj = arr.getJSONObject(j);
                                            // A middle leg departs from the previous hop's
                                            // arrCode, and its departure time is taken from that
                                            // previous hop's depTime.
                                            JSONObject obj2 = arr.getJSONObject(j - 1);
                                            flightItem_ow = new AKBC_FlightListItem();

                                            setDataToArray(air, fare, tax);
                                            flightItem_ow.setArrTime(obj.getString("arrTime"));
                                            flightItem_ow.setArrCode(obj.getString("arrCode"));
                                            flightItem_ow.setDepCode(obj2.getString("arrCode"));
                                            flightItem_ow.setDepTime(obj2.getString("depTime"));
                                            flightItem_ow.setIsHope(true);
                                            flightItem_ow.setVal(val_ow);
                                            flightItem_ow.setSector("ow");
                                            val_ow = val_ow + 1;

                                            flightListOw.add(flightItem_ow);

                                        } else if (j == arr.length()) {
                                            // The final leg runs from the last hop to the
                                            // segment's own arrival, so j-1 is used. At j ==
                                            // length there is no element j.
                                            obj = arr.getJSONObject(j - 1);
                                            flightItem_ow = new AKBC_FlightListItem();

                                            setDataToArray(air, fare, tax);

                                            flightItem_ow.setArrTime(air.getString("arrTime"));
                                            flightItem_ow.setArrCode(air.getString("arrCode"));
                                            flightItem_ow.setDepCode(obj.getString("arrCode"));
                                            flightItem_ow.setDepTime(obj.getString("depTime"));
                                            flightItem_ow.setIsHope(true);
                                            flightItem_ow.setVal(val_ow);
                                            flightItem_ow.setSector("ow");
                                            val_ow = val_ow + 1;

                                            flightListOw.add(flightItem_ow);
                                        }
                                    }

                                } else {
                                    // A "hop" key holding an empty array is handled the same way
                                    // as no hop at all: one leg with only the segment data.
                                    isHopeAvailable = false;
                                    flightItem_ow = new AKBC_FlightListItem();

                                    setDataToArray(air, fare, tax);
                                    flightItem_ow.setVal(val_ow);
                                    flightItem_ow.setSector("ow");
                                    val_ow = val_ow + 1;
                                    flightListOw.add(flightItem_ow);
                                }

                            } else {
                                isHopeAvailable = false;
                                flightItem_ow = new AKBC_FlightListItem();
                                setDataToArray(air, fare, tax);
                                flightItem_ow.setVal(val_ow);
                                flightItem_ow.setSector("ow");
                                val_ow = val_ow + 1;
                                flightListOw.add(flightItem_ow);
                            }
                        }

                        // Offer and sector are set only on the last leg item built for this trip.
                        // That same item is the single entry per trip added to arrayListTotal.
                        flightItem_ow.setOffer(offer);
                        flightItem_ow.setOwRetSector(owSector);
                        arrayListTotal.add(flightItem_ow);
                    }

                    // The return list is cleared only after the one-way parse has finished. A
                    // failure in the one-way part therefore leaves the previous return legs in
                    // place.
                    flightListRet.clear();
                    JSONObject ttripsRetData = jObj.getJSONObject("trips");
                    JSONArray ttripsArrayRetData = ttripsRetData.getJSONArray("ret");
                    // This mirrors the one-way parsing but uses setDataToArrayRet, flightItem_ret,
                    // val_ret and the "ret" sector tag.
                    for (int k = 0; k < ttripsArrayRetData.length(); k++) {
                        retfltinfoObj = ttripsArrayRetData.getJSONObject(k);
                        String offer_ret = retfltinfoObj.getString("offer");
                        JSONArray ssrarray = retfltinfoObj.getJSONArray("ssr");

                        for (int sarr = 0; sarr < ssrarray.length(); sarr++) {
                            JSONObject ssrarrayVal = ssrarray.getJSONObject(sarr);
                            AKBC_FlightListItem itineraryitem = new AKBC_FlightListItem();
                            itineraryitem.setPid(ssrarrayVal.getString("pid"));
                            itineraryitem.setSsrcod(ssrarrayVal.getString("ssrcod"));
                            itineraryitem.setSsrdes(ssrarrayVal.getString("ssrdes"));
                            itineraryitem.setSsrtyp(ssrarrayVal.getString("ssrtyp"));
                            itineraryitem.setFuid(ssrarrayVal.getString("fuid"));
                            itineraryitem.setSector("ret");
                            arrayListRetSsrItinerary.add(itineraryitem);
                            arrayListSsrTotal.add(itineraryitem);
                        }

                        JSONArray ttripsSegArrayRetData = retfltinfoObj.getJSONArray("segments");
                        JSONObject air;
                        JSONObject fare;
                        JSONObject tax;
                        for (int i = 0; i < ttripsSegArrayRetData.length(); i++) {
                            JSONObject segments = ttripsSegArrayRetData.getJSONObject(i);
                            air = segments.getJSONObject("air");
                            fare = segments.getJSONObject("fare");
                            tax = segments.getJSONObject("tax");


                            if (air.has("hop")) {
                                isHopeAvailable = true;
                                JSONArray arr = null;
                                JSONObject obj = null;
                                arr = air.getJSONArray("hop");
                                if (arr != null && arr.length() > 0) {

                                    // one leg per hop plus the final leg from the last hop
                                    for (int j = 0; j < arr.length() + 1; j++) {

                                        // Same leg split as one-way. For example, hops [A] on X→Y
                                        // give X→A and A→Y, which is two return legs.
                                        if (j == 0) {
                                            obj = arr.getJSONObject(j);
                                            flightItem_ret = new AKBC_FlightListItem();

                                            setDataToArrayRet(air, fare, tax);

                                            flightItem_ret.setArrTime(obj.getString("arrTime"));
                                            flightItem_ret.setArrCode(obj.getString("arrCode"));
                                            flightItem_ret.setDepCode(air.getString("depCode"));
                                            flightItem_ret.setDepTime(air.getString("depTime"));
                                            flightItem_ret.setIsHope(true);
                                            flightItem_ret.setVal(val_ret);
                                            flightItem_ret.setSector("ret");
                                            val_ret = val_ret + 1;
                                            flightListRet.add(flightItem_ret);
                                        } else if (j > 0 && j < arr.length()) {
                                            obj = arr.getJSONObject(j);
                                            JSONObject obj2 = arr.getJSONObject(j - 1);
                                            flightItem_ret = new AKBC_FlightListItem();

                                            setDataToArrayRet(air, fare, tax);
                                            flightItem_ret.setArrTime(obj.getString("arrTime"));
                                            flightItem_ret.setArrCode(obj.getString("arrCode"));
                                            flightItem_ret.setDepCode(obj2.getString("arrCode"));
                                            flightItem_ret.setDepTime(obj2.getString("depTime"));
                                            flightItem_ret.setIsHope(true);
                                            flightItem_ret.setVal(val_ret);
                                            flightItem_ret.setSector("ret");
                                            val_ret = val_ret + 1;
                                            flightListRet.add(flightItem_ret);

                                        } else if (j == arr.length()) {
                                            obj = arr.getJSONObject(j - 1);
                                            flightItem_ret = new AKBC_FlightListItem();

                                            setDataToArrayRet(air, fare, tax);

                                            flightItem_ret.setArrTime(air.getString("arrTime"));
                                            flightItem_ret.setArrCode(air.getString("arrCode"));
                                            flightItem_ret.setDepCode(obj.getString("arrCode"));
                                            flightItem_ret.setDepTime(obj.getString("depTime"));
                                            flightItem_ret.setIsHope(true);
                                            flightItem_ret.setVal(val_ret);
                                            flightItem_ret.setSector("ret");
                                            val_ret = val_ret + 1;
                                            flightListRet.add(flightItem_ret);
                                        }
                                    }

                                } else {
                                    isHopeAvailable = false;
                                    flightItem_ret = new AKBC_FlightListItem();

                                    setDataToArrayRet(air, fare, tax);
                                    flightItem_ret.setVal(val_ret);
                                    flightItem_ret.setSector("ret");
                                    val_ret = val_ret + 1;
                                    flightListRet.add(flightItem_ret);
                                }

                            } else {
                                isHopeAvailable = false;
                                flightItem_ret = new AKBC_FlightListItem();
                                setDataToArrayRet(air, fare, tax);
                                flightItem_ret.setVal(val_ret);
                                flightItem_ret.setSector("ret");
                                val_ret = val_ret + 1;
                                flightListRet.add(flightItem_ret);
                            }
                        }
                        // As with one-way, only the last return leg of each trip carries the offer
                        // and sector and goes into arrayListTotal.
                        flightItem_ret.setOffer(offer_ret);
                        flightItem_ret.setOwRetSector(retSector);
                        arrayListTotal.add(flightItem_ret);
                    }
                    // The dialog is hidden before setData, so any rendering failure there does not
                    // leave the modal dialog on screen.
                    hideProgressDialogCleverTap();
                    setData();

                } catch (JSONException e) {
                    hideProgressDialogCleverTap();
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_RoundTrip resp JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                    FirebaseCrash.report(e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached on timeout or transport error. The user always gets the retry alert, and
                // the request is logged only when a connection is present.
                VolleyLog.d("Review_Itin_Activity", "Error: " + error.getMessage());
                hideProgressDialogCleverTap();
                Utils.showErrorAlertDialog(activity, getString(R.string.str_networkerrormsg)," "+getString(R.string.str_tryagainmsg),true);
                if(AppUtil.checkConnection(context)) {
                    try {
                        // The log entry is built from a copy of the request with "pwd" removed, so
                        // the password is not included in the logged text.
                        JSONObject logObj = new JSONObject(jsonObj.toString());
                        logObj.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut int rt pricing :- "+logObj.toString(), utl,"makeJsonAPIFor_RoundTrip");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else{
                    Utils.showAlertDialog(AKBC_Review_Itin_Activity.this.context,getString(R.string.str_nointernetconn),getString(R.string.str_nointernetconnmsg),false);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The body is the JSON object above, sent as UTF-8.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // The timeout is 60 s with one retry. With a backoff multiplier of 1.0, Volley doubles the
        // timeout for the retry to 120 s, so the error listener can take up to about 180 s to run.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
        String tag_json_obj = "jobj_req_interAvail";
        // The tag groups this request in the shared queue, so it can be cancelled by tag.
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
}
