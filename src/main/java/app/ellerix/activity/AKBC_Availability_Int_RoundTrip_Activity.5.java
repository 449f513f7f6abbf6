package app.ellerix.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.adapter.AKBC_Fare_Calender_RoundTrip_Adapter;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_FareCalenderListItem;
import app.ellerix.util.AndroidLogs;
import app.ellerix.util.AppUtil;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crash.FirebaseCrash;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Availability screen for international round trips. It loads an onward and then a return fare
 * calendar from GetFareCalendarTPC and shows them as two horizontal lists, preselecting the days
 * the user searched.
 */
public class AKBC_Availability_Int_RoundTrip_Activity extends AppCompatActivity
        implements AsyncRequest.OnAsyncRequestComplete,
        View.OnClickListener,
        GetRoundTripFilterList {

    private List<Resent_History> mSearchList;
    private Context context;

    private String fromVal;
    private String toVal;
    private String country_selected;
    private String utl;
    private String user_active;
    private String uID;
    private String passwrd;
    private FontTextView tvTravelDate;

    private JSONArray owArray;
    private JSONObject owObj;
    private List<AKBC_FareCalenderListItem> fareCalenderOwList;
    private List<AKBC_FareCalenderListItem> fareCalenderRetList;
    private RecyclerView rvFare;
    private RecyclerView rvFareReturn;
    private AKBC_Fare_Calender_RoundTrip_Adapter fareAdapterOW;
    private AKBC_Fare_Calender_RoundTrip_Adapter fareAdapterRT;
    private LinearLayout llFareLayout;
    private LinearLayout llFare;
    private MenuItem fareCalender;
    private String screenName = "AvlIntRoundTripPage";

    {
        mSearchList = new ArrayList<>();
    }

    /**
     * Requests the onward fare calendar. mSearchList must hold at least one entry, since get(0)
     * throws on an empty list. This call always runs first: the return request is only sent from
     * its success path, so the two calls never run in parallel.
     */
    public void makeJsonAPIFor_Ow_FareCalender() {
        String url = Utils.getSupportUrlService(country_selected, "Utility/GetFareCalendarTPC");
        String owDate = Utils.parseDate(mSearchList.get(0).getFromDate());
        AndroidLogs.e("International_RoundTrip", "onwardDate-- " + owDate);

        final JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from", fromVal);
            jsonObj.put("to", toVal);
            jsonObj.put("srTyp", "O");
            jsonObj.put("owDt", owDate);
            jsonObj.put("rtDt", "");
            jsonObj.put("utl", utl);
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("daycnt", "31");

            if (user_active.equals("Guest")) {
                jsonObj.put("uid", "default@default.com");
                jsonObj.put("pwd", "default");
            } else {
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                    "makeJsonAPIFor_Ow_FareCalender JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }

        JsonObjectRequest jObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The list is cleared before parsing, so a repeated call never mixes stale
                        // days with new ones.
                        fareCalenderOwList.clear();
                        try {
                            JSONObject obj = new JSONObject(response.toString());
                            String status = obj.getString("Status");
                            if (status.equals("Success")) {
                                // owArray and owObj are shared fields that both response handlers
                                // overwrite. Treat them as scratch values, not as state.
                                owArray = obj.getJSONArray("calendar");
                                for (int i = 0; i < owArray.length(); i++) {
                                    owObj = owArray.getJSONObject(i);
                                    AKBC_FareCalenderListItem akbcFareCalenderListItem = new AKBC_FareCalenderListItem();
                                    akbcFareCalenderListItem.setOwDt(owObj.getString("owDt"));
                                    akbcFareCalenderListItem.setRtDt(owObj.getString("rtDt"));
                                    akbcFareCalenderListItem.setNtFr(owObj.getString("ntFr"));
                                    akbcFareCalenderListItem.setOwa(owObj.getString("owa"));
                                    akbcFareCalenderListItem.setRta(owObj.getString("rta"));
                                    fareCalenderOwList.add(akbcFareCalenderListItem);
                                }
                            } else {
                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        // The password is left out of the logged request
                                        JSONObject logObj = new JSONObject(jsonObj.toString());
                                        logObj.remove("pwd");
                                        Utils.ErrorlogAPI_Call(context, screenName, obj.getString("Status") + " " + logObj.toString(), utl, "GetFareCalendarTPC");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                                    "GetFareCalendarTPC JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e);
                        }

                        // The return calendar is requested only when the onward list has entries.
                        // This covers a non-"Success" status, an empty "calendar" array and a
                        // parse failure before the first item; each leaves the list empty. A parse
                        // failure part-way through keeps the items added so far, and the chain
                        // still continues.
                        if (fareCalenderOwList.size() > 0) {
                            makeJsonAPIFor_Ret_FareCalender();
                        } else {
                            llFareLayout.setVisibility(View.GONE);
                            // Only a failed or empty onward calendar disables the menu item. A
                            // return-side failure just hides the layout.
                            fareCalender.setEnabled(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("International_RoundTrip", "Error: " + error.getMessage());
                llFareLayout.setVisibility(View.GONE);
                fareCalender.setEnabled(false);
                if (AppUtil.checkConnection(context)) {
                    try {
                        JSONObject logObj = new JSONObject(jsonObj.toString());
                        logObj.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut FareCalender :- " + logObj.toString(), utl, "GetFareCalendarTPC");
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
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // With Volley's DefaultRetryPolicy the first attempt waits 27000 ms. The one retry then
        // waits 27000 + 27000 * 1f = 54000 ms, so a failure can take about 81 s before
        // onErrorResponse runs.
        int socketTimeout = 27000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        jObjReq.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jObjReq, "jobj_req_ow");
    }

    /**
     * Requests the return-leg calendar as a one-way ("O") search with from and to swapped. It
     * starts at the return date and covers 30 days, where the onward call asks for 31.
     */
    public void makeJsonAPIFor_Ret_FareCalender() {
        String url = Utils.getSupportUrlService(country_selected, "Utility/GetFareCalendarTPC");

        // The stored return date is in yyyy-MM-dd form and is sent as dd/MM/yyyy, so the day and
        // year swap ends and the separator changes.
        SimpleDateFormat sfd_old = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date ld = null;
        try {
            ld = sfd_old.parse(mSearchList.get(0).getToDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sfd_new = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        String lastDate_ret = sfd_new.format(ld);

        final JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("from", toVal);
            jsonObj.put("to", fromVal);
            // srTyp stays "O" here too, so each leg is priced as its own one-way trip rather than
            // as a combined round trip.
            jsonObj.put("srTyp", "O");
            jsonObj.put("owDt", lastDate_ret);
            jsonObj.put("rtDt", "");
            jsonObj.put("utl", utl);
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("daycnt", "30");

            // Guests send fixed default credentials, and signed-in users send their own. The
            // logged copies drop "pwd" either way.
            if (user_active.equals("Guest")) {
                jsonObj.put("uid", "default@default.com");
                jsonObj.put("pwd", "default");
            } else {
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                    "makeJsonAPIFor_Ret_FareCalender JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }

        JsonObjectRequest jObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        fareCalenderRetList.clear();
                        try {
                            JSONObject obj = new JSONObject(response.toString());
                            String status = obj.getString("Status");
                            if (status.equals("Success")) {
                                owArray = obj.getJSONArray("calendar");
                                for (int i = 0; i < owArray.length(); i++) {
                                    owObj = owArray.getJSONObject(i);
                                    AKBC_FareCalenderListItem akbcFareCalenderListItem = new AKBC_FareCalenderListItem();
                                    akbcFareCalenderListItem.setOwDt(owObj.getString("owDt"));
                                    akbcFareCalenderListItem.setRtDt(owObj.getString("rtDt"));
                                    akbcFareCalenderListItem.setNtFr(owObj.getString("ntFr"));
                                    akbcFareCalenderListItem.setOwa(owObj.getString("owa"));
                                    akbcFareCalenderListItem.setRta(owObj.getString("rta"));
                                    fareCalenderRetList.add(akbcFareCalenderListItem);
                                }
                            } else {
                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        JSONObject logObj = new JSONObject(jsonObj.toString());
                                        logObj.remove("pwd");
                                        Utils.ErrorlogAPI_Call(context, screenName, obj.getString("Status") + " " + logObj.toString(), utl, "GetFareCalendarTPC");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                                    "GetFareCalendarTPC JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e);
                        }

                        // Only onPostOW_fareCalender shows the calendars, and it checks both lists
                        // again before doing so.
                        if (fareCalenderRetList.size() > 0) {
                            onPostOW_fareCalender();
                        } else {
                            llFareLayout.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("International_RoundTrip", "Error: " + error.getMessage());
                llFareLayout.setVisibility(View.GONE);
                if (AppUtil.checkConnection(context)) {
                    try {
                        JSONObject logObj = new JSONObject(jsonObj.toString());
                        logObj.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut FareCalender :- " + logObj.toString(), utl, "GetFareCalendarTPC");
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
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        int socketTimeout = 27000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        jObjReq.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jObjReq, "jobj_req_ow");
    }

    /**
     * Builds both fare calendars once both lists are filled. Nothing is shown unless both lists
     * are non-empty.
     */
    public void onPostOW_fareCalender() {
        if (fareCalenderOwList.size() > 0 && fareCalenderRetList.size() > 0) {
            llFare.setVisibility(View.VISIBLE);
            fareAdapterOW = new AKBC_Fare_Calender_RoundTrip_Adapter(context, fareCalenderOwList, true, country_selected);
            rvFare.setAdapter(fareAdapterOW);
            fareAdapterOW.sortDateByAsc();

            // Preselect the entries whose day matches the chosen departure and return days
            String selOwDate = tvTravelDate.getText().toString().trim();
            // tvTravelDate is read as "<departure> - <return>". Each part must start with a
            // two-character day and the text must contain a '-'. Otherwise the indexing or
            // substring below throws.
            String[] owRtDate = selOwDate.split("-");
            String strDepDay = owRtDate[0].trim().substring(0, 2);
            // Only the day of the month is compared, using the first two characters of owDt, and
            // the first match wins. In a 31-day range that crosses a month end, a day number can
            // repeat, and the earlier entry in list order is the one selected.
            for (int i = 0; i < fareCalenderOwList.size(); i++) {
                String strOwDay = fareCalenderOwList.get(i).getOwDt().substring(0, 2);
                if (strOwDay.equalsIgnoreCase(strDepDay)) {
                    fareAdapterOW.setSelItemFareCalOw(i);
                    rvFare.getLayoutManager().scrollToPosition(i);
                    break;
                }
            }

            fareAdapterRT = new AKBC_Fare_Calender_RoundTrip_Adapter(context, fareCalenderRetList, false, country_selected);
            rvFareReturn.setAdapter(fareAdapterRT);
            fareAdapterRT.sortDateByAsc();

            // The return day comes from the second half of the same text and is matched against
            // owDt of the return list. That list's owDt holds its start dates because it was
            // fetched as a one-way search.
            String strRetDay = owRtDate[1].trim().substring(0, 2);
            for (int i = 0; i < fareCalenderRetList.size(); i++) {
                String strOwDay = fareCalenderRetList.get(i).getOwDt().substring(0, 2);
                if (strOwDay.equalsIgnoreCase(strRetDay)) {
                    fareAdapterRT.setSelItemFareCalRt(i);
                    rvFareReturn.getLayoutManager().scrollToPosition(i);
                    break;
                }
            }


        }
    }

}
