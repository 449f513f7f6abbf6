package app.ellerix.activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_DomRT_Combination;
import app.ellerix.model.AKBC_FareCalenderListItem;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.AndroidLogs;
import app.ellerix.util.AppUtil;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Availability_Dom_RoundTrip_Activity extends AppCompatActivity
        implements AsyncRequest.OnAsyncRequestComplete,
        GetRoundTripFilterList, View.OnTouchListener, View.OnClickListener {

    private String user_active, uID, passwrd, fromVal,toVal;

    private static final String
            TAG = AKBC_Availability_Dom_RoundTrip_Activity.class.getSimpleName();

    private int netFrRSF = 0,NrOw = 0,NrRet = 0,
            mSelectedItemOw = 0,mSelectedItemRet = 0;

    private boolean isRSF_Fare = false;

    private String utl = "",country_selected="",
            lstfreebagtxt1 = "",lstfreebagtxt2="",
            lstselectedhopsOw,lstselectedhopsRet;

    private String
            lstselectedprice2 = "0",
            lstselectedprice1 = "0",
            lstselectedindex1,lstselectedindexret;
    private FontTextView
            tvOwSelectFlt,tvRetSelectFlt,
            tv_total_price, tv_onward_price, tv_return_price;


    private LinearLayout llFareLayout;
    private RelativeLayout  bottomLayout;

    // Menu item fare calender
    private MenuItem fareCalender;
    private JSONArray owArray;
    private JSONObject owObj;

    private ArrayList<AKBC_DomRT_Combination> mList_Combination;
    private ArrayList<AKBC_FlightListItem> 	arraylist_ow_final,
            arraylist_ret_final;

    private Context context;
    private List<AKBC_FareCalenderListItem> fareCalenderOwList;

    private List<Resent_History> mSearchList;
    private String screenName="AvlDomRoundTripPage";

    //-------Constructor-------//
    public AKBC_Availability_Dom_RoundTrip_Activity(){
        // The lists are created here so they exist before any lifecycle callback uses them.
        mList_Combination = new ArrayList<>();
        owArray = null;

        arraylist_ow_final = new ArrayList<>();
        arraylist_ret_final = new ArrayList<>();

    }
    /**
     * For "ow", each combination is checked against the return list for the chosen onward flight;
     * any other value checks the onward list against the chosen return flight. Each combination
     * stops at its first matching flight among the listed carrier codes. That flight is added only
     * when the RSF total is strictly below the normal total. The same index can be added more than
     * once if several combinations match one flight.
     */
    private List<String> findcombinations_ow(String strVal){

        List<String> listCombo=new ArrayList<>();

        if(mList_Combination.size() > 0) {

            for(int i=0;i<mList_Combination.size();i++) {
                if(strVal.equalsIgnoreCase("ow")) {
                    // mSelectedItemOw must be a valid index into arraylist_ow_final, or this
                    // comparison throws.
                    for(int j=0;j<arraylist_ret_final.size();j++) {

                        // Stop at the first matching return flight of these carriers
                        if(	(arraylist_ret_final.get(j).getVac().equalsIgnoreCase("AI")
                                || arraylist_ret_final.get(j).getVac().equalsIgnoreCase("UK")
                                || arraylist_ret_final.get(j).getVac().equalsIgnoreCase("9W")
                                || arraylist_ret_final.get(j).getVac().equalsIgnoreCase("S2"))
                                        && mList_Combination.get(i).getOnwardFltNo().equalsIgnoreCase(arraylist_ow_final.get(mSelectedItemOw).getFltno())
                                        && mList_Combination.get(i).getReturnFltNo().equalsIgnoreCase(arraylist_ret_final.get(j).getFltno())
                                        && mList_Combination.get(i).getReturnArrTime().equalsIgnoreCase(arraylist_ret_final.get(j).getArrTime())
                                        && mList_Combination.get(i).getReturnDepTime().equalsIgnoreCase(arraylist_ret_final.get(j).getDepTime())) {
                            // Both totals must be integer strings; a non-numeric value throws
                            // NumberFormatException out of this method. Equal totals add nothing.
                            if(Integer.parseInt(mList_Combination.get(i).getTotalRSF()) < Integer.parseInt(mList_Combination.get(i).getTotalNormal())) {

                                listCombo.add(arraylist_ret_final.get(j).getIndex());

                                // These setters change the shared list items; setPrice_All reads
                                // rsfindex and rsfprice back whenever checkForCombination does not
                                // return "NR".
                                arraylist_ret_final.get(j).setRsfindex(mList_Combination.get(i).getReturnRSFIndex());
                                arraylist_ret_final.get(j).setRsfprice(mList_Combination.get(i).getReturnRSFFare());
                            }
                            break;
                        }
                    }
                }else{
                    for(int j=0;j<arraylist_ow_final.size();j++) {

                        // Stop at the first matching onward flight of these carriers
                        if(	(arraylist_ow_final.get(j).getVac().equalsIgnoreCase("AI")
                                || arraylist_ow_final.get(j).getVac().equalsIgnoreCase("UK")
                                || arraylist_ow_final.get(j).getVac().equalsIgnoreCase("9W")
                                || arraylist_ow_final.get(j).getVac().equalsIgnoreCase("S2"))
                                        && mList_Combination.get(i).getReturnFltNo().equalsIgnoreCase(arraylist_ret_final.get(mSelectedItemRet).getFltno())
                                        && mList_Combination.get(i).getOnwardFltNo().equalsIgnoreCase(arraylist_ow_final.get(j).getFltno())
                                        && mList_Combination.get(i).getOnwardarrTime().equalsIgnoreCase(arraylist_ow_final.get(j).getArrTime())
                                        && mList_Combination.get(i).getOnwarddepTime().equalsIgnoreCase(arraylist_ow_final.get(j).getDepTime())) {
                            if(Integer.parseInt(mList_Combination.get(i).getTotalRSF()) < Integer.parseInt(mList_Combination.get(i).getTotalNormal())) {
                                listCombo.add(arraylist_ow_final.get(j).getIndex());
                                arraylist_ow_final.get(j).setRsfindex(mList_Combination.get(i).getOnwardRSFIndex());
                                arraylist_ow_final.get(j).setRsfprice(mList_Combination.get(i).getOnwardRSFFare());

                            }
                            break;
                        }
                    }
                }
            }
        }

        return listCombo;
    }

    /**
     * Both lists must be non-empty, and mSelectedItemOw and mSelectedItemRet must be in range for
     * them. If either list is empty, the bottom bar is only hidden and the stored selection is
     * left as it was.
     */
    public void setPrice_All(List<AKBC_FlightListItem> flist3,List<AKBC_FlightListItem> flist4) {


        if (flist3.size() > 0 && flist4.size() > 0) {

            bottomLayout.setVisibility(View.VISIBLE);

            // The span is written only when hops is present; otherwise the previously stored span
            // stays in preferences.
            if(flist3.get(mSelectedItemOw).getHops()!=null){
                lstselectedhopsOw=flist3.get(mSelectedItemOw).getHops();
                SharedPreferencesManager.writeString(context, this.getString(R.string.str_preference_totalOwSpan), flist3.get(mSelectedItemOw).getSpan());


            }

            if(flist4.get(mSelectedItemRet).getHops()!=null){
                lstselectedhopsRet=flist4.get(mSelectedItemRet).getHops();
                SharedPreferencesManager.writeString(context, this.getString(R.string.str_preference_totalRtSpan), flist4.get(mSelectedItemRet).getSpan());
            }

            // Only "HBO" and "LITE" are kept; any other value, including null, clears the text.
            if(flist3.get(mSelectedItemOw).gettFare()!=null && flist3.get(mSelectedItemOw).gettFare().equals("HBO")){
                lstfreebagtxt1="HBO";
            }else{

                if(flist3.get(mSelectedItemOw).gettFare()!=null && flist3.get(mSelectedItemOw).gettFare().equals("LITE")){
                    lstfreebagtxt1="LITE";

                }else{
                    lstfreebagtxt1="";
                }

            }

            if(flist4.get(mSelectedItemRet).gettFare()!=null && flist4.get(mSelectedItemRet).gettFare().equals("HBO")){
                lstfreebagtxt2="HBO";
            }else{

                if(flist4.get(mSelectedItemRet).gettFare()!=null && flist4.get(mSelectedItemRet).gettFare().equals("LITE")){
                    lstfreebagtxt2="LITE";

                }else{
                    lstfreebagtxt2="";
                }
            }
            String yn = checkForCombination(flist3, flist4);
            // "NR" takes the normal index and net fare of each leg; anything else uses the RSF
            // index and price stored on the items.
            if ( yn.equals("NR")){
                isRSF_Fare=false;
                lstselectedindex1=flist3.get(mSelectedItemOw).getIndex();
                lstselectedindexret=flist4.get(mSelectedItemRet).getIndex();

                lstselectedprice1=flist3.get(mSelectedItemOw).getNtFr();
                lstselectedprice2=flist4.get(mSelectedItemRet).getNtFr();
            }else{
                isRSF_Fare=true;
                lstselectedindex1 = flist3.get(mSelectedItemOw).getRsfindex();
                lstselectedindexret = flist4.get(mSelectedItemRet).getRsfindex();
                lstselectedprice1= flist3.get(mSelectedItemOw).getRsfprice();
                lstselectedprice2= flist4.get(mSelectedItemRet).getRsfprice();

            }

            // Example: 4500 onward and 5200 return show "₹ 9700" as the total. A null or
            // non-numeric price is caught below. The flight labels are set after the parse, so
            // they are not updated either.
            try {
                NrOw = Integer.parseInt(lstselectedprice1);
                NrRet = Integer.parseInt(lstselectedprice2);
                netFrRSF = NrOw + NrRet;
                tv_onward_price.setText("₹ " + NrOw);
                tv_return_price.setText("₹ " + NrRet);
                tv_total_price.setText("₹ " + netFrRSF);

                tvOwSelectFlt.setText(flist3.get(mSelectedItemOw).getVac()+ "-" + flist3.get(mSelectedItemOw).getFltno());
                tvRetSelectFlt.setText(flist4.get(mSelectedItemRet).getVac() + "-" + flist4.get(mSelectedItemRet).getFltno());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            bottomLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     *
     * Fare Calender Ow Method
     */

    public void makeJsonAPIFor_Ow_FareCalender() {
        // Needs mSearchList to be non-empty; only the first entry's date is sent.
        String second_url = Utils.getSupportUrlService(country_selected, "Utility/GetFareCalendarTPC");
        JSONObject jsonObj = new JSONObject();
        String onwardDate = Utils.parseDate(mSearchList.get(0).getFromDate());

        AndroidLogs.e(TAG,"onwardDate-- "+onwardDate);
        try {
            jsonObj.put("from", fromVal);
            jsonObj.put("to", toVal);
            // This is an onward-only search: srTyp "O", an empty return date, and 31 days
            // requested.
            jsonObj.put("srTyp", "O");
            jsonObj.put("owDt", onwardDate);
            jsonObj.put("rtDt", "");
            jsonObj.put("utl",utl);
            jsonObj.put("aui",Utils.auiVal);
            jsonObj.put("daycnt","31");

            // user_active must be non-null. Guests send fixed default credentials.
            if (user_active.equals("Guest")) {
                jsonObj.put("uid","default@default.com");
                jsonObj.put("pwd","default");
            } else {
                jsonObj.put("uid",uID);
                jsonObj.put("pwd",passwrd);
            }

        } catch (JSONException e) {
            // If a put fails, the request is still sent with the fields added so far.
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"makeJsonAPIFor_Ow_FareCalender JSONException caught Utl for this %s:%s Email Id:%s",screenName,utl,uID));
            FirebaseCrash.report(e);
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, second_url, jsonObj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // Cleared first so a repeated call does not append to earlier results.
                        fareCalenderOwList.clear();
                        try {

                            JSONObject jsonObject = new JSONObject(response.toString());

                            if (jsonObject.getString("Status").equals("Success")) {
                                owArray = jsonObject.getJSONArray("calendar");

                                for (int j = 0; j < owArray.length(); j++) {
                                    owObj = owArray.getJSONObject(j);
                                    AKBC_FareCalenderListItem item = new AKBC_FareCalenderListItem();

                                    // Each entry needs all five keys. A missing key throws and
                                    // ends the loop, keeping the entries read before it.
                                    item.setOwDt(owObj.getString("owDt"));
                                    item.setRtDt(owObj.getString("rtDt"));
                                    item.setNtFr(owObj.getString("ntFr"));
                                    item.setOwa(owObj.getString("owa"));
                                    item.setRta(owObj.getString("rta"));

                                    fareCalenderOwList.add(item);
                                }
                            } else {
                                // The failed status is sent to the error log only when online;
                                // offline shows an alert instead.
                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        // Error Log Api
                                        Utils.ErrorlogAPI_Call(context, screenName, jsonObject.getString("Status") + " " + requestForLog(jsonObj),utl,"GetFareCalendarTPC");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Utils.showAlertDialog(context,getString(R.string.str_nointernetconn),getString(R.string.str_nointernetconnmsg),false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"GetFareCalendarTPC JSONException caught Utl for this %s:%s Email Id:%s",screenName,utl,uID));
                            FirebaseCrash.report(e);
                        }

                        // The return calendar is requested only after the onward one yields
                        // entries. Otherwise the fare calendar menu item and layout are turned
                        // off, so fareCalender must already be set when the response arrives.
                        if (fareCalenderOwList.size() > 0) {
                            makeJsonAPIFor_Ret_FareCalender();
                        } else {
                            fareCalender.setEnabled(false);
                            llFareLayout.setVisibility(View.GONE);
                        }
                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        // Any network error or timeout turns off the fare calendar the same way an
                        // empty result does.
                        llFareLayout.setVisibility(View.GONE);
                        fareCalender.setEnabled(false);

                        if (AppUtil.checkConnection(context)) {
                            try {
                                // Error Log Api
                                Utils.ErrorlogAPI_Call(context, screenName, "TimeOut FareCalender :- " + requestForLog(jsonObj),utl,"GetFareCalendarTPC");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.showAlertDialog(context,getString(R.string.str_nointernetconn),getString(R.string.str_nointernetconnmsg),false);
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

        /* Adding request to request queue */
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(27000, 1,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued under the tag "jobj_req_ow". The retry policy above allows a 27000 ms timeout
        // with one retry.
        AppController.getInstance().addToRequestQueue(jsObjRequest,"jobj_req_ow");
    }

    private String requestForLog(JSONObject request) {
        try {
            // Works on a copy, so removing pwd leaves the request body unchanged and the logged
            // text carries no password. Returns "" if the copy fails.
            JSONObject copy = new JSONObject(request.toString());
            copy.remove("pwd");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

}
