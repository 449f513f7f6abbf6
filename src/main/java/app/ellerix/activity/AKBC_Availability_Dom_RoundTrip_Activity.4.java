package app.ellerix.activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.model.AKBC_DomRT_Combination;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crash.FirebaseCrash;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Round-trip availability screen. makeJsonAPIFor_GetFltInfoDom asks for a fare quote on the chosen
 * onward and return flights, then splits the reply into one item per flown leg for each sector.
 */
public class AKBC_Availability_Dom_RoundTrip_Activity extends AppCompatActivity  implements AsyncRequest.OnAsyncRequestComplete,GetRoundTripFilterList,View.OnTouchListener,View.OnClickListener{


    private ProgressDialog pDialogClick;
    private Context context;
    private String uID,custID, user_active,passwrd;
    private String grAmount;
    private String classselector;
    private String ntAmtfltinforet;
    AKBC_FlightListItem flightItem_ow;
    AKBC_FlightListItem flightItem_ret;
    JSONArray owfltinfoarray = null;
    private JSONObject owfltinfoObj;
    private JSONObject retfltinfoObj;
    private String offer_pricing_ow,offer_pricing_ret;
    ArrayList<AKBC_FlightListItem> arraylist_retssr_itnerary = new ArrayList<AKBC_FlightListItem>();
    ArrayList<AKBC_FlightListItem> arraylist_ow_pricingnrow = new ArrayList<AKBC_FlightListItem>();
    ArrayList<AKBC_FlightListItem> arraylist_ow_pricingnrret = new ArrayList<AKBC_FlightListItem>();
    ArrayList<AKBC_FlightListItem> arraylist_ow_pricing_total = new ArrayList<AKBC_FlightListItem>();
    ArrayList<AKBC_FlightListItem> arraylist_ssr_itnerarytotal = new ArrayList<AKBC_FlightListItem>();
    private int netFrRSF = 0;
    private String rsfUpl;
    private int val_ow = 0,val_ret = 0;
    private boolean isRSF_Fare = false;
    private String lstselectedhopsOw, lstselectedhopsRet;
    private String lstselectedindex1, lstselectedindexret;
    private String msg = "", utl = "";
    private String country_selected = "";
    private String rsfupl = "";
    private String lstfreebagtxt1 = "";
    private String lstfreebagtxt2 = "";
    private String nrupl = "";
    private String flightinforettext = "";
    private JSONArray retfltinfoarray = null;
    private ArrayList<AKBC_DomRT_Combination> mList_Combination = new ArrayList<>();
    private ArrayList<AKBC_FlightListItem> arraylist_ow_final = new ArrayList<>();
    private ArrayList<AKBC_FlightListItem> arraylist_ret_final = new ArrayList<>();
    private ArrayList<AKBC_FlightListItem> arraylist_owssr_itnerary = new ArrayList<AKBC_FlightListItem>();
    private boolean isHopeAvailable = false;
    private String screenName = "AvlDomRoundTripPage";


    /**
     * Sends the fare-quote request for lstselectedindex1 and lstselectedindexret. A successful
     * reply fills arraylist_ow_pricingnrow and arraylist_ow_pricingnrret with leg items, fills the
     * SSR lists and arraylist_ow_pricing_total, and then calls checkFareChange. pDialogClick must
     * be set up before this runs. Both callbacks hide it.
     */
    public void makeJsonAPIFor_GetFltInfoDom() {
        pDialogClick.show();
        // Leg numbering restarts at 0 on every request. Each sector keeps its own counter across
        // all of its trips and segments.
        val_ow = 0;
        val_ret = 0;
        String url = "";
        // Only "INR" goes to the domestic endpoint, always with "INR" as the region. Any other
        // value goes to the international endpoint with country_selected.
        if (country_selected.equals("INR")) {
            url = Utils.getBaseUrlService("INR", "WPFlights.svc/GetFareQuoteDom");
        } else {
            url = Utils.getBaseUrlService(country_selected, "WPFlights.svc/GetFareQuoteInt");
        }
        final JSONObject jobj_req = new JSONObject();

        try {
            // Only an HBO or LITE fare type changes lstfreebagtxt1. If no index matches, or the
            // fare type is anything else, the value from an earlier call stays.
            for (int k = 0; k < arraylist_ow_final.size(); k++) {
                if (arraylist_ow_final.get(k).getIndex().equals(lstselectedindex1)) {
                    if (arraylist_ow_final.get(k).gettFare() != null && arraylist_ow_final.get(k).gettFare().equals("HBO")) {
                        lstfreebagtxt1 = "HBO";

                    } else if (arraylist_ow_final.get(k).gettFare() != null && arraylist_ow_final.get(k).gettFare().equals("LITE")) {
                        lstfreebagtxt1 = "LITE";

                    }

                }
            }
            for (int l = 0; l < arraylist_ret_final.size(); l++) {
                if (arraylist_ret_final.get(l).getIndex().equals(lstselectedindexret)) {
                    if (arraylist_ret_final.get(l).gettFare() != null && arraylist_ret_final.get(l).gettFare().equals("HBO")) {
                        lstfreebagtxt2 = "HBO";

                    } else if (arraylist_ret_final.get(l).gettFare() != null && arraylist_ret_final.get(l).gettFare().equals("LITE")) {
                        lstfreebagtxt2 = "LITE";

                    }

                }
            }

            // For an RSF search the upl comes from the matching combination. It falls back to
            // nrupl when no pair matches or RSF is off. onIndx and rtIndx are the same in every
            // branch.
            if (isRSF_Fare) {
                boolean iscombination = false;
                for (int j = 0; j < mList_Combination.size(); j++) {
                    if ((mList_Combination.get(j).getOnwardRSFIndex()).equalsIgnoreCase(lstselectedindex1) && (mList_Combination.get(j).getReturnRSFIndex()).equalsIgnoreCase(lstselectedindexret)) {
                        iscombination = true;
                        // Both totals must be integer strings. parseInt throws
                        // NumberFormatException, which the JSONException catch below does not
                        // handle. A tie goes to the normal fare. With normal 5000 and RSF 4800,
                        // rsfupl is sent. With both at 5000, nrupl is sent.
                        if (Integer.parseInt(mList_Combination.get(j).getTotalNormal()) <= Integer.parseInt(mList_Combination.get(j).getTotalRSF())) {
                            jobj_req.put("upl", nrupl);
                            jobj_req.put("onIndx", lstselectedindex1);
                            jobj_req.put("rtIndx", lstselectedindexret);
                        } else {
                            jobj_req.put("upl", rsfupl);
                            jobj_req.put("onIndx", lstselectedindex1);
                            jobj_req.put("rtIndx", lstselectedindexret);

                        }

                        // The first combination matching both indexes decides the upl. Later
                        // duplicates are ignored.
                        break;
                    }

                }

                if (!iscombination) {
                    jobj_req.put("upl", nrupl);
                    jobj_req.put("onIndx", lstselectedindex1);
                    jobj_req.put("rtIndx", lstselectedindexret);

                }

            } else {
                jobj_req.put("upl", nrupl);
                jobj_req.put("onIndx", lstselectedindex1);
                jobj_req.put("rtIndx", lstselectedindexret);
            }
            jobj_req.put("sid", "565");
            // netFrRSF is sent as its decimal string, so 0 becomes "0".
            jobj_req.put("ntAmt", netFrRSF + "");
            jobj_req.put("aui", Utils.auiVal);
            jobj_req.put("utl", utl);

            if (user_active.equals("Guest")) {
                jobj_req.put("custId", "112850");
                jobj_req.put("uid", "default@default.com");
                jobj_req.put("pwd", "default");
            } else {
                jobj_req.put("custId", custID);
                jobj_req.put("uid", uID);
                jobj_req.put("pwd", passwrd);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // The request is still sent after this. It carries only the fields put before the
            // failing one.
            FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_GetFltInfoDom req JSONException caught Utl for this " + screenName + ":" + utl+ " Email Id:"+uID);
            FirebaseCrash.report(e);
        }


        // Volley delivers both listeners on the main thread. That is why they can show Toasts and
        // dialogs directly.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jobj_req, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {


                    // The reply is parsed only when status is exactly "False", case-sensitive. Any
                    // other value, including "false", takes the no-availability path. A missing
                    // status throws and lands in the outer catch.
                    if (!response.getString("status").equals("False")) {

                        Toast.makeText(context, classselector + " " +getString(R.string.str_alertnoavailability), Toast.LENGTH_SHORT).show();
                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl,"makeJsonAPIFor_GetFltInfoDom");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }

                    } else {

                        // The raw reply text is kept in flightinforettext and parsed again into a
                        // separate object.
                        flightinforettext = "";
                        flightinforettext = response.toString();
                        // Lists are cleared before refilling so repeated requests do not pile up
                        // items. The return leg list is cleared only just before the return trips
                        // are parsed. If the onward parse throws, it keeps the previous reply's
                        // items.
                        arraylist_owssr_itnerary.clear();
                        arraylist_retssr_itnerary.clear();

                        try {
                            JSONObject flightinforetobj = new JSONObject(flightinforettext);
                            // optString returns "" for a missing key instead of throwing. These
                            // four values never abort the parse.
                            ntAmtfltinforet = flightinforetobj.optString("ntAmt");
                            grAmount = flightinforetobj.optString("grAmt");
                            rsfUpl = flightinforetobj.optString("upl");
                            msg = flightinforetobj.optString("msg");
                            // The upl is saved before the trips are read. It persists even if trip
                            // parsing fails later.
                            SharedPreferencesManager.writeString(context,getString(R.string.str_upl_get_fare_quote_dom),rsfUpl);

                            arraylist_ow_pricingnrow.clear();
                            arraylist_ow_pricing_total.clear();
                            // A missing trips or ow key throws here. Parsing stops with the onward
                            // lists already emptied.
                            owfltinfoarray = flightinforetobj.getJSONObject("trips").getJSONArray("ow");
                            arraylist_ssr_itnerarytotal.clear();
                            for (int i = 0; i < owfltinfoarray.length(); i++) {

                                owfltinfoObj = owfltinfoarray.getJSONObject(i);

                                offer_pricing_ow = owfltinfoObj.getString("offer");

                                // getting ssr data from Ow
                                JSONArray owssray = owfltinfoObj.getJSONArray("ssr");

                                for (int p = 0; p < owssray.length(); p++) {

                                    JSONObject ssrobjRQ = owssray.getJSONObject(p);
                                    AKBC_FlightListItem flightItem = new AKBC_FlightListItem();

                                    flightItem.setPid(ssrobjRQ.getString("pid"));
                                    flightItem.setSsrcod(ssrobjRQ.getString("ssrcod"));
                                    flightItem.setSsrdes(ssrobjRQ.getString("ssrdes"));
                                    flightItem.setSsrtyp(ssrobjRQ.getString("ssrtyp"));
                                    flightItem.setFuid(ssrobjRQ.getString("fuid"));
                                    // Each SSR goes into its own sector list and also into the
                                    // combined list, in reply order: onward first, then return.
                                    flightItem.setSector("ow");
                                    arraylist_owssr_itnerary.add(flightItem);
                                    arraylist_ssr_itnerarytotal.add(flightItem);
                                }

                                // getting flight information from OW
                                JSONArray owsegmentsarray = owfltinfoObj.getJSONArray("segments");

                                for (int j = 0; j < owsegmentsarray.length(); j++) {

                                    JSONObject segmentsobj = owsegmentsarray.getJSONObject(j);

                                    JSONObject airobj = segmentsobj.getJSONObject("air");
                                    JSONObject fareobj = segmentsobj.getJSONObject("fare");
                                    JSONObject taxobj = segmentsobj.getJSONObject("tax");
                                    // The selected hop count is parsed again for every segment. It
                                    // must be an integer string. Above 0 means the segment is
                                    // split at its hops.
                                    if (Integer.parseInt(lstselectedhopsOw) > 0) {
                                        // This flag is overwritten per segment. After parsing it
                                        // reflects only the last segment handled.
                                        isHopeAvailable = true;
                                        // getJSONArray throws when hop is absent, so only an empty
                                        // array reaches the else branch.
                                        JSONArray hoparray = airobj.getJSONArray("hop");
                                        JSONObject obj = null;
                                        if (hoparray != null && hoparray.length() > 0) {

                                            // one item per leg: n hops give n + 1 legs
                                            for (int k = 0; k < hoparray.length() + 1; k++) {

                                                // Worked example: air BOM→DEL with hops [HYD, NAG]
                                                // gives three items, BOM→HYD, HYD→NAG and NAG→DEL.
                                                // The first leg leaves at air.depTime. Each later
                                                // leg takes its departure time from the hop it
                                                // leaves. The last leg arrives at air.arrTime.
                                                if (k == 0) {
                                                    obj = hoparray.getJSONObject(k);

                                                    flightItem_ow = new AKBC_FlightListItem();

                                                    // flightItem_ow is replaced before this call, so any
                                                    // use of it inside setDatatoArray sees the new item.
                                                    // The setters after the call override whatever it
                                                    // set on the same fields.
                                                    setDatatoArray(airobj, fareobj, taxobj);

                                                    flightItem_ow.setArrTime(obj.getString("arrTime"));
                                                    flightItem_ow.setArrCode(obj.getString("arrCode"));
                                                    flightItem_ow.setDepCode(airobj.getString("depCode"));
                                                    flightItem_ow.setDepTime(airobj.getString("depTime"));
                                                    flightItem_ow.setIsHope(true);
                                                    flightItem_ow.setSector("ow");
                                                    flightItem_ow.setVal(val_ow);
                                                    val_ow++;


                                                    arraylist_ow_pricingnrow.add(flightItem_ow);

                                                } else if (k > 0 && k < hoparray.length()) {

                                                    JSONObject obj1 = hoparray.getJSONObject(k);


                                                    flightItem_ow = new AKBC_FlightListItem();
                                                    setDatatoArray(airobj, fareobj, taxobj);

                                                    flightItem_ow.setArrTime(obj1.getString("arrTime"));
                                                    flightItem_ow.setArrCode(obj1.getString("arrCode"));

                                                    flightItem_ow.setDepCode(obj.getString("arrCode"));
                                                    flightItem_ow.setDepTime(obj.getString("depTime"));
                                                    flightItem_ow.setIsHope(true);
                                                    flightItem_ow.setSector("ow");
                                                    flightItem_ow.setVal(val_ow);
                                                    val_ow++;

                                                    arraylist_ow_pricingnrow.add(flightItem_ow);

                                                } else if (k == hoparray.length()) {

                                                    // obj is reset to the last hop, so the final leg
                                                    // departs from the last intermediate stop.
                                                    obj = hoparray.getJSONObject(k - 1);

                                                    flightItem_ow = new AKBC_FlightListItem();

                                                    setDatatoArray(airobj, fareobj, taxobj);

                                                    flightItem_ow.setArrTime(airobj.getString("arrTime"));
                                                    flightItem_ow.setArrCode(airobj.getString("arrCode"));
                                                    flightItem_ow.setDepCode(obj.getString("arrCode"));
                                                    flightItem_ow.setIsHope(true);
                                                    flightItem_ow.setDepTime(obj.getString("depTime"));
                                                    flightItem_ow.setSector("ow");
                                                    flightItem_ow.setVal(val_ow);
                                                    val_ow++;

                                                    arraylist_ow_pricingnrow.add(flightItem_ow);

                                                }

                                            }

                                        } else {

                                            isHopeAvailable = false;

                                            flightItem_ow = new AKBC_FlightListItem();
                                            setDatatoArray(airobj, fareobj, taxobj);

                                            arraylist_ow_pricingnrow.add(flightItem_ow);

                                        }

                                    } else {

                                        isHopeAvailable = false;

                                        flightItem_ow = new AKBC_FlightListItem();
                                        setDatatoArray(airobj, fareobj, taxobj);
                                        flightItem_ow.setSector("ow");
                                        flightItem_ow.setVal(val_ow);
                                        val_ow++;

                                        arraylist_ow_pricingnrow.add(flightItem_ow);
                                    }
                                }

                                // Only the last item built for a trip gets the offer and goes into
                                // arraylist_ow_pricing_total. With an empty segments array,
                                // nothing new is built, and this tags whatever flightItem_ow last
                                // held.
                                flightItem_ow.setOffer(offer_pricing_ow);
                                arraylist_ow_pricing_total.add(flightItem_ow);

                            }

                            arraylist_ow_pricingnrret.clear();
                            retfltinfoarray = flightinforetobj.getJSONObject("trips").getJSONArray("ret");

                            for (int i = 0; i < retfltinfoarray.length(); i++) {

                                retfltinfoObj = retfltinfoarray.getJSONObject(i);

                                offer_pricing_ret = retfltinfoObj.getString("offer");

                                JSONArray owssray = retfltinfoObj.getJSONArray("ssr");

                                for (int p = 0; p < owssray.length(); p++) {

                                    JSONObject ssrobjRQ = owssray.getJSONObject(p);
                                    AKBC_FlightListItem flightItem = new AKBC_FlightListItem();

                                    flightItem.setPid(ssrobjRQ.getString("pid"));
                                    flightItem.setSsrcod(ssrobjRQ.getString("ssrcod"));
                                    flightItem.setSsrdes(ssrobjRQ.getString("ssrdes"));
                                    flightItem.setSsrtyp(ssrobjRQ.getString("ssrtyp"));
                                    flightItem.setFuid(ssrobjRQ.getString("fuid"));
                                    flightItem.setSector("ret");
                                    arraylist_retssr_itnerary.add(flightItem);
                                    arraylist_ssr_itnerarytotal.add(flightItem);

                                }

                                JSONArray retsegmentsarray = retfltinfoObj.getJSONArray("segments");
                                for (int j = 0; j < retsegmentsarray.length(); j++) {


                                    JSONObject segmentsobj = retsegmentsarray.getJSONObject(j);
                                    JSONObject airobj = segmentsobj.getJSONObject("air");
                                    JSONObject fareobj = segmentsobj.getJSONObject("fare");
                                    JSONObject taxobj = segmentsobj.getJSONObject("tax");

                                    // Same splitting as the onward sector, driven by
                                    // lstselectedhopsRet and numbered by val_ret.
                                    if (Integer.parseInt(lstselectedhopsRet) > 0) {
                                        isHopeAvailable = true;
                                        JSONArray hoparray = airobj.getJSONArray("hop");
                                        JSONObject obj = null;
                                        if (hoparray != null && hoparray.length() > 0) {

                                            for (int k = 0; k < hoparray.length() + 1; k++) {

                                                if (k == 0) {
                                                    obj = hoparray.getJSONObject(k);

                                                    flightItem_ret = new AKBC_FlightListItem();

                                                    // setDatatoArrayret is paired with flightItem_ret
                                                    // the same way setDatatoArray is paired with
                                                    // flightItem_ow. The field is assigned first.
                                                    setDatatoArrayret(airobj, fareobj, taxobj);

                                                    flightItem_ret.setArrTime(obj.getString("arrTime"));
                                                    flightItem_ret.setArrCode(obj.getString("arrCode"));
                                                    flightItem_ret.setDepCode(airobj.getString("depCode"));
                                                    flightItem_ret.setDepTime(airobj.getString("depTime"));
                                                    flightItem_ret.setIsHope(true);
                                                    flightItem_ret.setSector("ret");
                                                    flightItem_ret.setVal(val_ret);
                                                    val_ret++;


                                                    arraylist_ow_pricingnrret.add(flightItem_ret);

                                                } else if (k > 0 && k < hoparray.length()) {

                                                    JSONObject obj1 = hoparray.getJSONObject(k);


                                                    flightItem_ret = new AKBC_FlightListItem();
                                                    setDatatoArrayret(airobj, fareobj, taxobj);

                                                    flightItem_ret.setArrTime(obj1.getString("arrTime"));
                                                    flightItem_ret.setArrCode(obj1.getString("arrCode"));

                                                    flightItem_ret.setDepCode(obj.getString("arrCode"));
                                                    flightItem_ret.setIsHope(true);

                                                    flightItem_ret.setDepTime(obj.getString("depTime"));
                                                    flightItem_ret.setSector("ret");
                                                    flightItem_ret.setVal(val_ret);
                                                    val_ret++;

                                                    arraylist_ow_pricingnrret.add(flightItem_ret);

                                                } else if (k == hoparray.length()) {

                                                    obj = hoparray.getJSONObject(k - 1);

                                                    flightItem_ret = new AKBC_FlightListItem();

                                                    setDatatoArrayret(airobj, fareobj, taxobj);

                                                    flightItem_ret.setArrTime(airobj.getString("arrTime"));
                                                    flightItem_ret.setArrCode(airobj.getString("arrCode"));
                                                    flightItem_ret.setDepCode(obj.getString("arrCode"));
                                                    flightItem_ret.setDepTime(obj.getString("depTime"));
                                                    flightItem_ret.setSector("ret");
                                                    flightItem_ret.setIsHope(true);
                                                    flightItem_ret.setVal(val_ret);
                                                    val_ret++;

                                                    arraylist_ow_pricingnrret.add(flightItem_ret);

                                                }

                                            }

                                        } else {
                                            isHopeAvailable = false;

                                            flightItem_ret = new AKBC_FlightListItem();
                                            setDatatoArrayret(airobj, fareobj, taxobj);
                                            flightItem_ret.setSector("ret");
                                            flightItem_ret.setVal(val_ret);
                                            val_ret++;

                                            arraylist_ow_pricingnrret.add(flightItem_ret);

                                        }

                                    } else {

                                        isHopeAvailable = false;

                                        flightItem_ret = new AKBC_FlightListItem();
                                        setDatatoArrayret(airobj, fareobj, taxobj);
                                        flightItem_ret.setSector("ret");
                                        flightItem_ret.setVal(val_ret);
                                        val_ret++;

                                        arraylist_ow_pricingnrret.add(flightItem_ret);
                                    }
                                }

                                // The return trip's last leg is added after all onward entries, so
                                // the total list keeps onward before return.
                                flightItem_ret.setOffer(offer_pricing_ret);
                                arraylist_ow_pricing_total.add(flightItem_ret);
                            }


                            // Both sectors must yield at least one leg before fares are compared.
                            // Otherwise only a retry message is shown.
                            if (arraylist_ow_pricingnrow.size() <= 0 || arraylist_ow_pricingnrret.size() <= 0) {
                                Toast.makeText(context, getString(R.string.str_tryagainmsg), Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    checkFareChange();
                                } catch(Exception e){
                                    e.printStackTrace();
                                    FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_GetFltInfoDom resp JSONException caught Utl for this " + screenName + ":" + utl+ " Email Id:"+uID);
                                    FirebaseCrash.report(e);
                                    checkFareChange();
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_GetFltInfoDom resp JSONException caught Utl for this " + screenName + ":" + utl+ " Email Id:"+uID);
                            FirebaseCrash.report(e);
                        }


                    } // else

                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_GetFltInfoDom resp JSONException caught Utl for this " + screenName + ":" + utl+ " Email Id:"+uID);
                    FirebaseCrash.report(e);
                }
                // The dialog is hidden after every path that ends normally or in a JSONException.
                hideProgressDialog_click();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is hidden before any logging or alert, so a failed log call cannot
                // leave it showing.
                hideProgressDialog_click();
                // With a connection, the failure is logged as a timeout whatever its cause.
                // Without one, only the offline alert is shown.
                if (AppUtil.checkConnection(context)) {

                    try {
                        // the password is left out of the logged request
                        JSONObject logReq = new JSONObject(jobj_req.toString());
                        // Removing from the parsed copy leaves jobj_req itself unchanged.
                        logReq.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut dom rt pricing::- " + logReq.toString(), utl,"makeJsonAPIFor_GetFltInfoDom");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                }

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;

            }
        };
        // Each attempt waits 60 s. With Volley's default single retry and multiplier of 1, the
        // retry waits 120 s. The error listener can therefore fire up to about 3 minutes after
        // sending. A retried POST may reach the server twice.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsObjRequest, "jobj_req_listclick2");


    }

  }
