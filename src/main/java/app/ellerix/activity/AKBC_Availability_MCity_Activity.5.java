package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.ellerix.Fragments.AKBC_Multi_City_Pager_Fragment;
import app.ellerix.Interface.GetMcityFilterList;
import app.ellerix.adapter.AKBC_Pager_Tab_Adapter;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.AKBC_FlightListMcityItem_Farequote;
import app.ellerix.model.AKBC_Mcity_Promo;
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
 * Screen for multi-city availability. The method here sends the chosen flight of each sector for a
 * fare quote and rebuilds the per-sector flight, SSR and promo lists from the reply.
 */
public class AKBC_Availability_MCity_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, ViewPager.OnPageChangeListener, View.OnClickListener, GetMcityFilterList, AKBC_Multi_City_Pager_Fragment.OnViewPagerFragSelect, AKBC_Pager_Tab_Adapter.GetMCityTabFareCal {

    /**
     * Static, so it is shared across instances. Each response replaces it with a new list, which
     * then holds one first-segment net fare per trip in response order.
     */
    public static ArrayList<AKBC_FlightListMcityItem_Farequote> arraylist_ow_mcityfarequtechange;

    private Context context;

    private String owCount, lstselectedhops1, uID, passwrd, utl, user_active, custID, upl, offer_pricing, mcId;
    /**
     * val_ow is a running index over every flight item built from one response, across all trips
     * and legs. It is reset to 0 on each request.
     */
    private int totalFare = 0, val_ow = 0;
    private ProgressDialog pDialogClick;

    private ArrayList<AKBC_FlightListMcityItem> mCityOwAllList;
    private ArrayList<AKBC_FlightListMcityItem_Farequote> arraylist_ow_mcityfarequte;

    private ArrayList<AKBC_FlightListItem>
            ow1List, ow2List, ow3List, ow4List, arraylist_owssr_itnerarytotal, arraylist_ow_pricing_total;

    private String grAmount, ntAmtfltinfo, msg = "";
    private boolean isHopeAvailable = false;

    private JSONArray owfltinfoarray = null;
    private JSONObject owfltinfoObj;

    private AKBC_FlightListItem flightitem_ow;

    private ArrayList<AKBC_Mcity_Promo> mList_Promocode_info;
    private AKBC_Mcity_Promo mCity_promoinfo;

    private String screenName = "AvlMCityPage";

    //region Make JSON_API for Domestic One Way List Click
    public void makeJsonAPIFor_DomOwListClick() {
        // The dialog is shown before the input is checked, so every exit must dismiss it: the
        // early return below, hideProgressDialogClick after a response, and the error listener.
        pDialogClick.show();
        val_ow = 0;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("utl", utl);
            jsonObj.put("totAmt", totalFare);
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("sid", "565");
            // user_active must not be null here. Guests are sent with a fixed customer id and
            // default login instead of the stored user's.
            if (user_active.equals("Guest")) {
                jsonObj.put("custId", "112850");
                jsonObj.put("uid", "default@default.com");
                jsonObj.put("pwd", "default");

            } else {
                jsonObj.put("custId", custID);
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }
            JSONArray mCityArry = new JSONArray();
            // An empty or null sector list skips this block, and the request goes out with an
            // empty "mCity" array.
            if (mCityOwAllList != null && (mCityOwAllList.size() > 0)) {
                // Every sector needs exactly one selected fare quote. The order of
                // arraylist_ow_mcityfarequte sets the order of the "mCity" entries.
                if (arraylist_ow_mcityfarequte!=null&& arraylist_ow_mcityfarequte.size() == mCityOwAllList.size()) {
                    for (int i = 0; i < arraylist_ow_mcityfarequte.size(); i++) {
                        JSONObject jsonObjmcity = new JSONObject();
                        jsonObjmcity.put("upl", arraylist_ow_mcityfarequte.get(i).getUpl());
                        jsonObjmcity.put("onIndx", arraylist_ow_mcityfarequte.get(i).getOnIndx());
                        jsonObjmcity.put("ntAmt", arraylist_ow_mcityfarequte.get(i).getNtAmt());
                        jsonObjmcity.put("mcrId", arraylist_ow_mcityfarequte.get(i).getMcrId());
                        mCityArry.put(jsonObjmcity);
                    }
                } else {
                    Toast.makeText(context, "Please select flights from all " + mCityOwAllList.size() + " sectors", Toast.LENGTH_SHORT).show();
                    pDialogClick.dismiss();
                    return;
                }
            }
            jsonObj.put("mCity", mCityArry);
            System.out.println(" Request " + mCityArry);

        } catch (JSONException e) {
            // A JSONException while building the body is only reported. The request below is still
            // sent with whatever fields were put before the failure.
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_OneWay req Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        // Make request for JsonObject
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://app.flightbooking.example/WPFlights.svc/GetFareQuoteMCityDom", jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println(" Response " + response.toString());
                            // This is recreated before the status check, so a reply that takes the
                            // error branch leaves it empty.
                            arraylist_ow_mcityfarequtechange = new ArrayList<>();
                            // Only a status of exactly "False" is parsed as a fare quote. Any
                            // other value shows the error toast and logs the reply's "msg".
                            if (!response.getString("status").equals("False")) {
                                Toast.makeText(getApplicationContext(), getString(R.string.str_somerror), Toast.LENGTH_LONG).show();
                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        Utils.ErrorlogAPI_Call(context, screenName,
                                                response.getString("msg"),
                                                utl, "GetFltInfoDom");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn),
                                            getString(R.string.str_nointernetconnmsg), false);
                                }
                            } else {
                                // These lists are cleared before parsing, so they hold only this
                                // response's data. A parse failure partway leaves just the entries
                                // added before it.
                                ow1List.clear();
                                ow2List.clear();
                                ow3List.clear();
                                ow4List.clear();
                                arraylist_owssr_itnerarytotal.clear();
                                arraylist_ow_pricing_total.clear();
                                mList_Promocode_info.clear();
                                try {
                                    // The response is parsed into a second JSONObject and read
                                    // from that copy.
                                    JSONObject jsonResponse = new JSONObject(response.toString());
                                    ntAmtfltinfo = jsonResponse.optString("ntAmt");
                                    grAmount = jsonResponse.optString("grAmt");
                                    msg = jsonResponse.optString("msg");
                                    upl = jsonResponse.optString("upl");

                                    // upl is stored before the trips are parsed, so it is kept
                                    // even if parsing fails later.
                                    SharedPreferencesManager.writeString(context, getString(R.string.str_upl_get_fare_quote_dom), upl);
                                    owfltinfoarray = jsonResponse.getJSONObject("trips").getJSONArray("mCity");
                                    for (int owplanindx = 0; owplanindx < owfltinfoarray.length(); owplanindx++) {
                                        owfltinfoObj = owfltinfoarray.getJSONObject(owplanindx);

                                        offer_pricing = owfltinfoObj.getString("offer");
                                        mcId = owfltinfoObj.getString("mcrId");

                                        mCity_promoinfo = new AKBC_Mcity_Promo();

                                        // This yields the sector suffix: the first trip gets ""
                                        // and later ones get their 1-based position. For example,
                                        // trips 0, 1 and 2 become "ow", "ow2" and "ow3".
                                        if (owplanindx > 0) {
                                            owCount = String.valueOf(owplanindx + 1);
                                            Log.e("AKBC_Availability_MCity", "owCount: " + owCount);
                                        } else {
                                            owCount = "";
                                        }

                                        JSONArray ssrDetailArry = owfltinfoObj.getJSONArray("ssr");
                                        for (int i = 0; i < ssrDetailArry.length(); i++) {
                                            JSONObject jsonObjssrDtl_ow = ssrDetailArry.getJSONObject(i);

                                            AKBC_FlightListItem mCity_ssrdatainfo = new AKBC_FlightListItem();

                                            mCity_ssrdatainfo.setPid(jsonObjssrDtl_ow.getString("pid"));
                                            mCity_ssrdatainfo.setSsrcod(jsonObjssrDtl_ow.getString("ssrcod"));
                                            mCity_ssrdatainfo.setSsrdes(jsonObjssrDtl_ow.getString("ssrdes"));
                                            mCity_ssrdatainfo.setSsrtyp(jsonObjssrDtl_ow.getString("ssrtyp"));
                                            mCity_ssrdatainfo.setFuid(jsonObjssrDtl_ow.getString("fuid"));
                                            // SSR entries carry the same sector tag as the flight
                                            // items of their trip.
                                            mCity_ssrdatainfo.setSector("ow" + owCount);

                                            arraylist_owssr_itnerarytotal.add(mCity_ssrdatainfo);
                                        }

                                        JSONArray owfltinfodtl = owfltinfoObj.getJSONArray("segments");

                                        String owastval = "", owaval = "";

                                        AKBC_FlightListMcityItem_Farequote sgmtfareObj = new AKBC_FlightListMcityItem_Farequote();
                                        // The trip's quoted fare is taken from the first segment
                                        // only. An empty "segments" array throws here, and the
                                        // catch below stops parsing the remaining trips.
                                        sgmtfareObj.setNtAmt(owfltinfodtl.getJSONObject(0).getJSONObject("fare").getString("ntFr"));
                                        arraylist_ow_mcityfarequtechange.add(sgmtfareObj);

                                        for (int k = 0; k < owfltinfodtl.length(); k++) {
                                            JSONObject jsonObjowfltinfo = owfltinfodtl.getJSONObject(k);

                                            flightitem_ow = new AKBC_FlightListItem();

                                            JSONObject jsonObjairinfo = jsonObjowfltinfo.getJSONObject("air");
                                            JSONObject jsonObjfareinfo = jsonObjowfltinfo.getJSONObject("fare");
                                            JSONObject jsonObjfareTaxinfo = jsonObjowfltinfo.getJSONObject("tax");
                                            // lstselectedhops1 must hold an integer string. A
                                            // NumberFormatException is not caught by either
                                            // JSONException handler.
                                            if (Integer.parseInt(lstselectedhops1) > 0) {
                                                isHopeAvailable = true;
                                                JSONArray jhopearray = jsonObjairinfo.getJSONArray("hop");
                                                JSONObject jsonObjhops = null;
                                                if (jhopearray != null && jhopearray.length() > 0) {
                                                    // This runs hops + 1 times, one item per leg. For
                                                    // two hops: k1=0 goes origin to hop0 arrCode, k1=1
                                                    // goes hop0 arrCode to hop1 arrCode, and k1=2 goes
                                                    // hop1 arrCode to the segment's own arrCode.
                                                    for (int k1 = 0; k1 < jhopearray.length() + 1; k1++) {
                                                        if (k1 == 0) {
                                                            jsonObjhops = jhopearray.getJSONObject(k1);
                                                            flightitem_ow = new AKBC_FlightListItem();
                                                            flightitem_ow.setMcrId(mcId);
                                                            setDataToArray(flightitem_ow, jsonObjairinfo, jsonObjfareinfo, jsonObjfareTaxinfo);
                                                            flightitem_ow.setArrTime(jsonObjhops.getString("arrTime"));
                                                            flightitem_ow.setArrCode(jsonObjhops.getString("arrCode"));
                                                            flightitem_ow.setDepCode(jsonObjairinfo.getString("depCode"));
                                                            flightitem_ow.setDepTime(jsonObjairinfo.getString("depTime"));
                                                            flightitem_ow.setSector("ow" + owCount);
                                                            flightitem_ow.setIsHope(true);
                                                            flightitem_ow.setVal(val_ow);
                                                            // Every leg of a hopped segment appends the
                                                            // segment's same fltNo and vac. One hop on flight
                                                            // "AB1" therefore gives "AB1,AB1".
                                                            if (owastval.isEmpty()) {
                                                                owastval = jsonObjairinfo.getString("fltNo");
                                                                owaval = jsonObjairinfo.getString("vac");
                                                            } else {
                                                                owastval = owastval.concat("," + jsonObjairinfo.getString("fltNo"));
                                                                owaval = owaval.concat("," + jsonObjairinfo.getString("vac"));
                                                            }
                                                            val_ow++;
                                                            addFlightDetailObj(mcId, flightitem_ow);
                                                        } else {
                                                            if ((k1 > 0) && (k1 < jhopearray.length())) {
                                                                JSONObject jsonObjnexthop = jhopearray.getJSONObject(k1);
                                                                flightitem_ow = new AKBC_FlightListItem();
                                                                flightitem_ow.setMcrId(mcId);
                                                                setDataToArray(flightitem_ow, jsonObjairinfo, jsonObjfareinfo, jsonObjfareTaxinfo);
                                                                flightitem_ow.setArrTime(jsonObjnexthop.getString("arrTime"));
                                                                flightitem_ow.setArrCode(jsonObjnexthop.getString("arrCode"));
                                                                flightitem_ow.setDepCode(jsonObjhops.getString("arrCode"));
                                                                flightitem_ow.setDepTime(jsonObjhops.getString("depTime"));
                                                                flightitem_ow.setSector("ow" + owCount);
                                                                flightitem_ow.setIsHope(true);
                                                                flightitem_ow.setVal(val_ow);
                                                                if (owastval.isEmpty()) {
                                                                    owastval = jsonObjairinfo.getString("fltNo");
                                                                    owaval = jsonObjairinfo.getString("vac");
                                                                } else {
                                                                    owastval = owastval.concat("," + jsonObjairinfo.getString("fltNo"));
                                                                    owaval = owaval.concat("," + jsonObjairinfo.getString("vac"));
                                                                }
                                                                val_ow++;
                                                                addFlightDetailObj(mcId, flightitem_ow);
                                                            } else if (k1 == jhopearray.length()) {
                                                                // The last leg departs from the final hop and
                                                                // arrives at the segment's own arrival code and
                                                                // time.
                                                                jsonObjhops = jhopearray.getJSONObject(k1 - 1);
                                                                flightitem_ow = new AKBC_FlightListItem();
                                                                flightitem_ow.setMcrId(mcId);
                                                                setDataToArray(flightitem_ow, jsonObjairinfo, jsonObjfareinfo, jsonObjfareTaxinfo);
                                                                flightitem_ow.setArrTime(jsonObjairinfo.getString("arrTime"));
                                                                flightitem_ow.setArrCode(jsonObjairinfo.getString("arrCode"));
                                                                flightitem_ow.setDepCode(jsonObjhops.getString("arrCode"));
                                                                flightitem_ow.setDepTime(jsonObjhops.getString("depTime"));
                                                                flightitem_ow.setSector("ow" + owCount);
                                                                // Unlike the other legs, the final leg calls setVal
                                                                // before setIsHope. The two setters are independent.
                                                                flightitem_ow.setVal(val_ow);
                                                                flightitem_ow.setIsHope(true);
                                                                if (owastval.isEmpty()) {
                                                                    owastval = jsonObjairinfo.getString("fltNo");
                                                                    owaval = jsonObjairinfo.getString("vac");
                                                                } else {
                                                                    owastval = owastval.concat("," + jsonObjairinfo.getString("fltNo"));
                                                                    owaval = owaval.concat("," + jsonObjairinfo.getString("vac"));
                                                                }
                                                                val_ow++;
                                                                addFlightDetailObj(mcId, flightitem_ow);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // A "hop" array that is present but empty is treated
                                                    // as a nonstop segment, giving a single item.
                                                    isHopeAvailable = false;
                                                    flightitem_ow = new AKBC_FlightListItem();
                                                    flightitem_ow.setMcrId(mcId);
                                                    setDataToArray(flightitem_ow, jsonObjairinfo, jsonObjfareinfo, jsonObjfareTaxinfo);

                                                    if (owastval.isEmpty()) {
                                                        owastval = jsonObjairinfo.getString("fltNo");
                                                        owaval = jsonObjairinfo.getString("vac");
                                                    } else {
                                                        owastval = owastval.concat("," + jsonObjairinfo.getString("fltNo"));
                                                        owaval = owaval.concat("," + jsonObjairinfo.getString("vac"));
                                                    }
                                                    flightitem_ow.setSector("ow" + owCount);
                                                    flightitem_ow.setVal(val_ow);
                                                    val_ow++;
                                                    addFlightDetailObj(mcId, flightitem_ow);
                                                }
                                            } else {
                                                // With no hops selected, each segment becomes one
                                                // item even if the reply lists hops.
                                                isHopeAvailable = false;
                                                flightitem_ow = new AKBC_FlightListItem();
                                                flightitem_ow.setMcrId(mcId);
                                                setDataToArray(flightitem_ow, jsonObjairinfo, jsonObjfareinfo, jsonObjfareTaxinfo);

                                                if (owastval.isEmpty()) {
                                                    owastval = jsonObjairinfo.getString("fltNo");
                                                    owaval = jsonObjairinfo.getString("vac");
                                                } else {
                                                    owastval = owastval.concat("," + jsonObjairinfo.getString("fltNo"));
                                                    owaval = owaval.concat("," + jsonObjairinfo.getString("vac"));
                                                }
                                                flightitem_ow.setSector("ow" + owCount);
                                                flightitem_ow.setVal(val_ow);
                                                val_ow++;
                                                addFlightDetailObj(mcId, flightitem_ow);
                                            }
                                            // Only the first segment's fare of each trip goes into
                                            // the promo info, as "ntFr,grFr,toBF" with toBF passed
                                            // through GetDoubleToString.
                                            if (k == 0) {
                                                mCity_promoinfo.setmCity_fare(jsonObjfareinfo.getString("ntFr") + "," + jsonObjfareinfo.getString("grFr") + "," + GetDoubleToString(jsonObjfareinfo.getString("toBF")));
                                            }
                                        }
                                        // Only the last item built for the trip is added, so
                                        // pricing holds one entry per trip.
                                        arraylist_ow_pricing_total.add(flightitem_ow);
                                        // The promo entry gets the comma-joined flight numbers and
                                        // vac values of all segments and legs in the trip.
                                        mCity_promoinfo.setmCity_flightno(owastval);
                                        mCity_promoinfo.setmCity_provider(owaval);
                                        mList_Promocode_info.add(mCity_promoinfo);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_OneWay JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                    FirebaseCrash.report(e);
                                }
                                // ow1List was cleared above, so only entries added while parsing
                                // this response count. With none, the user is asked to try again
                                // instead of the fare check running.
                                if (ow1List.size() > 0) {
                                    checkFareChange();
                                } else {
                                    Toast.makeText(context,
                                            getString(R.string.str_tryagainmsg),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                            // The dialog is hidden only after both branches finish. If reading
                            // "status" throws, the outer catch skips this call and the dialog
                            // stays up.
                            hideProgressDialogClick();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "GetFltInfoDom JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("AKBC_Availability_MCity", "Error: " + error.getMessage());
                Utils.showAlertDialog(context, getString(R.string.str_networkerrormsg),
                        getString(R.string.str_tryagainmsg), false);
                // The dialog is dismissed before the connectivity check, so it closes whether or
                // not the failure gets logged.
                pDialogClick.dismiss();
                if (AppUtil.checkConnection(context)) {
                    try {
                        // the logged copy of the request leaves out the password
                        JSONObject jsonObjLog = new JSONObject(jsonObj.toString());
                        jsonObjLog.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName,
                                "TimeOut dom oneway pricing :- " + jsonObjLog.toString(),
                                utl, "makeJsonAPIFor_IntDomGrpListClick");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn),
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
        // The timeout is 27 seconds per attempt, with Volley's default retry count and backoff.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                27000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq,
                "jobj_req_rsf");
    }
    //endregion

}
