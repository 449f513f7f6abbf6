package app.ellerix.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.AppUtil;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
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
        implements AsyncRequest.OnAsyncRequestComplete, GetRoundTripFilterList,
        View.OnTouchListener,View.OnClickListener
{
    private static final String TAG =
            AKBC_Availability_Dom_RoundTrip_Activity.class.getSimpleName();

    Button bookBtn;

    /**
     * The _rsf lists are rebuilt from each makeJsonAPIForSearch_RSF response.
     * arraylist_ow/arraylist_ret hold the plain results used when the _rsf lists cannot both be
     * filled.
     */
    private ArrayList<AKBC_FlightListItem> arraylist_ow;
    private ArrayList<AKBC_FlightListItem> arraylist_ow_rsf;
    private ArrayList<AKBC_FlightListItem> arraylist_ret_rsf;
    private ArrayList<AKBC_FlightListItem> arraylist_ret;
    private RelativeLayout bottomLayout;
    ProgressBar mprogressBar;
    RelativeLayout progressbarLayout;
    private String passwrd;
    private String uID;
    private String custID;
    private String user_active;
    private Context context;
    private String classselector;
    private String classselectornew;
    private String screenName = "AvlDomRoundTripPage";
    private List<Resent_History> mSearchList;
    private RecyclerView rvRsf;
    private String utl = "";
    private String country_selected = "";
    private String isDirectFlight = "false";
    private String selectedOwDate;
    private String selectedRetDate;

    /**
     * Checks run in order and the first match wins. error must not be null. A login message must
     * appear at the start, while the other phrases may appear anywhere in the text. Any other
     * non-empty text gets the server message, and an empty string gets the generic one.
     */
    private void errorAPICall(String error) {
        if (error.startsWith("Unable to find your login information")) {
            showCustomAlertDialog(context,
                    getString(R.string.str_alerterrormsg),
                    getString(R.string.str_alerterrormsglogin), "login");
        } else if (error.contains("No availability Found")) {
            // "No availability Found" and "Not enabled in this sector" show the same message,
            // prefixed with the selected class.
            String errnoavailable = classselector + " " + getString(R.string.str_alertnoavailability);
            showCustomAlertDialog(context,
                    getString(R.string.str_alerterrormsg),
                    errnoavailable,
                    "alert");
        } else if(error.contains("Onward Journey Date cannot be less than Today")){
            showCustomAlertDialog(context,
                    getString(R.string.str_alerterrormsg),
                    getString(R.string.str_onwddtnotlessthantodaysdt),
                    "alert");
        } else if (error.contains("Not enabled in this sector")) {
            String errnoavailable = classselector + " " + getString(R.string.str_alertnoavailability);
            showCustomAlertDialog(context,
                    getString(R.string.str_alerterrormsg),
                    errnoavailable,
                    "alert");
        }else if (error.length() > 0) {
            showCustomAlertDialog(context,
                    getString(R.string.str_alerterrormsg),
                    getString(R.string.str_server_missbehave),
                    "alert");
        } else {
            showCustomAlertDialog(context,
                    getString(R.string.str_alerterrormsg),
                    getString(R.string.str_someerrormsg),
                    "alert");
        }
        // The error is reported only when a connection exists. Failures while reporting are
        // swallowed, so they cannot undo the dialog already shown.
        if (AppUtil.checkConnection(context)) {
            try {
                Utils.ErrorlogAPI_Call(context, screenName, error, utl, "makeJsonAPIForSearchNr_Flight");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }



    public void onPostNR()
    {
        // The search only starts when the return leg has results. With an empty return list
        // nothing happens here, and the progress dialog is not hidden.
        if(arraylist_ret.size() > 0)
        {
            if(AppUtil.checkConnection(context))
            {
                try {
                    hideFlightSearchProgressDialog();
                    // The flight-search progress dialog is hidden before this request shows its
                    // own in-layout progress bar.
                    makeJsonAPIForSearch_RSF();

                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName,
                            String.format(Locale.ENGLISH,
                                    "makeJsonAPIForSearch_RSF onPostNR method Exception caught Utl for this %s:%s Email Id:%s",
                                    screenName, utl, uID));
                    FirebaseCrash.report(e);
                }
            }
            else
            {
                Utils.showToast(context, getString(R.string.str_networkalert));
            }
        }
    }

    /**
     * These fields hold the last parsed response and are overwritten on every call.
     */
    JSONArray rsfowArray = null;
    private JSONObject rsfObj;
    private String rsfuktext="";
    private String rsfupl = "";
    private String rsftype = "";

    /**
     * Logs the request body without the password. It works on a copy, so jsonBody, which may still
     * be retried, keeps "pwd". Returns "" if the body cannot be re-parsed.
     */
    private static String requestWithoutPassword(JSONObject body) {
        try {
            JSONObject copy = new JSONObject(body.toString());
            copy.remove("pwd");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public void makeJsonAPIForSearch_RSF()
    {

        // The previous results stay hidden until a response arrives and the list is rebuilt.
        rvRsf.setVisibility(View.GONE);
        progressbarLayout.setVisibility(View.VISIBLE);
        mprogressBar.setVisibility(View.VISIBLE);
        // The base URL is always built for "INR", while the "cur" field carries country_selected.
        String url = Utils.getBaseUrlService("INR", "WPFlights.svc/GetAvailDom");

        Log.e(TAG, "URL_GET_RSF_SEARCH_LIST: " + url);

        final JSONObject jsonBody = new JSONObject();
        try {
            // mSearchList must hold at least one entry. The first entry supplies passenger counts
            // and the from/to locations.
            jsonBody.put("adCnt", mSearchList.get(0).getAdultCount());
            jsonBody.put("aui", Utils.auiVal);
            jsonBody.put("cPref", classselectornew);
            jsonBody.put("chCnt", mSearchList.get(0).getChildCount());
            jsonBody.put("chnl", "1G");
            jsonBody.put("cur", country_selected);
            jsonBody.put("drFlt", "false");
            jsonBody.put("frTyp", "R");
            jsonBody.put("inCnt", mSearchList.get(0).getInfntCoun());
            jsonBody.put("owDt", selectedOwDate);
            jsonBody.put("rtDt", selectedRetDate);
            jsonBody.put("pfAir", "ALL");
            jsonBody.put("sid", "565");
            jsonBody.put("spcrt", "");
            jsonBody.put("srTyp", "R");
            // This second put of "drFlt" replaces the "false" set above, so isDirectFlight is what
            // gets sent.
            jsonBody.put("drFlt", isDirectFlight);
            jsonBody.put("from", mSearchList.get(0).getFromLocation());
            jsonBody.put("to", mSearchList.get(0).getToLocation());
            jsonBody.put("utl", utl);
            jsonBody.put("typ", "FULL");

            // user_active must not be null. The comparison with "Guest" is case-sensitive, and
            // anything else is sent with the stored customer credentials.
            if(user_active.equals("Guest")) {
                jsonBody.put("custId", "GUEST_CUST_ID");
                jsonBody.put("uid", "guest@guest.example");
                jsonBody.put("pwd", "GUEST_PASSWORD");
            } else {
                jsonBody.put("custId", custID);
                jsonBody.put("uid", uID);
                jsonBody.put("pwd", passwrd);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,
                    String.format(Locale.ENGLISH,
                            "makeJsonAPIForSearch_RSF req JSONException caught Utl for this %s:%s Email Id:%s",
                            screenName, utl, uID));
            FirebaseCrash.report(e1);
        }

        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            mprogressBar.setVisibility(View.GONE);
                            progressbarLayout.setVisibility(View.GONE);

                            // Only checks that "status" exists; if it is missing, the
                            // JSONException jumps to the outer catch, which skips clearing and
                            // parsing, re-enables booking and shows the bottom layout.
                            response.getString("status");

                            // Both lists are emptied before parsing. If parsing fails midway they
                            // keep whatever entries were added before the failure, and those still
                            // go through the size check below.
                            arraylist_ow_rsf.clear();
                            arraylist_ret_rsf.clear();
                            // The raw response text is kept in rsfuktext and parsed again from
                            // there, not from the response object.
                            rsfuktext = response.toString();

                            try {

                                JSONObject jsonObject = new JSONObject(rsfuktext);
                                // optString returns "" when "upl" is absent. Every field read with
                                // getString below throws instead and ends the loop.
                                rsfupl = jsonObject.optString("upl");

                                JSONObject trips =  jsonObject.getJSONObject("trips");
                                rsfowArray = trips.getJSONArray("flts");

                                // Entries are split by "type", ignoring case. "O" goes to the
                                // onward list and "R" to the return list; any other type is
                                // skipped.
                                for (int i = 0; i < rsfowArray.length(); i++) {

                                    rsfObj = rsfowArray.getJSONObject(i);
                                    rsftype = rsfObj.getString("type");

                                    if(rsftype.equalsIgnoreCase("O")) {

                                        AKBC_FlightListItem item = new AKBC_FlightListItem();
                                        item.setRsfprice(rsfObj.getString("ntFr"));
                                        item.setGrFr(rsfObj.getString("grFr"));
                                        item.setGrpcnt(rsfObj.getString("grpCnt"));
                                        // Variant carrier codes are shown under the carrier's plain code
                                        if(rsfObj.getString("ac").equals("C6E")) {

                                            item.setVac("6E");
                                            item.setFlightNumber("6E " + rsfObj.getString("fltNo"));

                                        } else if(rsfObj.getString("ac").equals("CG8") || rsfObj.getString("ac").equals("FG8") || rsfObj.getString("ac").equals("KG8")) {

                                            item.setVac("G8");
                                            item.setFlightNumber("G8 " + rsfObj.getString("fltNo"));

                                        } else if(rsfObj.getString("ac").equals("CSG") || rsfObj.getString("ac").equals("PSG") || rsfObj.getString("ac").equals("TSG")) {

                                            item.setVac("SG");
                                            item.setFlightNumber("SG " + rsfObj.getString("fltNo"));

                                        } else {

                                            item.setVac(rsfObj.getString("ac"));
                                            item.setFlightNumber(rsfObj.getString("ac") + " " +
                                                    rsfObj.getString("fltNo"));

                                        }
                                        item.setArrTime(rsfObj.getString("arrTime"));
                                        item.setDepTime(rsfObj.getString("depTime"));
                                        item.setFltno(rsfObj.getString("fltNo"));
                                        item.setStops(rsfObj.getString("stops"));
                                        item.setIndex(rsfObj.getString("index"));
                                        item.setrId(rsfObj.getString("rId"));
                                        item.setType(rsfObj.getString("type"));
                                        item.setSpan(rsfObj.getString("span"));
                                        item.settFare(rsfObj.getString("tFare"));

                                        arraylist_ow_rsf.add(item);

                                    } else if(rsftype.equalsIgnoreCase("R")) {

                                        AKBC_FlightListItem item = new AKBC_FlightListItem();
                                        item.setRsfprice(rsfObj.getString("ntFr"));
                                        item.setGrFr(rsfObj.getString("grFr"));
                                        item.setGrpcnt(rsfObj.getString("grpCnt"));
                                        // Keep this carrier mapping in step with the onward branch
                                        // above. For example, ac "CSG" with fltNo "123" gives vac
                                        // "SG" and flight number "SG 123".
                                        if(rsfObj.getString("ac").equals("C6E")) {

                                            item.setVac("6E");
                                            item.setFlightNumber("6E " + rsfObj.getString("fltNo"));

                                        } else if(rsfObj.getString("ac").equals("CG8") || rsfObj.getString("ac").equals("FG8") || rsfObj.getString("ac").equals("KG8")) {

                                            item.setVac("G8");
                                            item.setFlightNumber("G8 " + rsfObj.getString("fltNo"));

                                        } else if(rsfObj.getString("ac").equals("CSG") || rsfObj.getString("ac").equals("PSG") || rsfObj.getString("ac").equals("TSG")) {

                                            item.setVac("SG");
                                            item.setFlightNumber("SG " + rsfObj.getString("fltNo"));

                                        } else {

                                            item.setVac(rsfObj.getString("ac"));
                                            item.setFlightNumber(rsfObj.getString("ac") + " " +
                                                    rsfObj.getString("fltNo"));

                                        }
                                        item.setArrTime(rsfObj.getString("arrTime"));
                                        item.setDepTime(rsfObj.getString("depTime"));
                                        item.setFltno(rsfObj.getString("fltNo"));
                                        item.setStops(rsfObj.getString("stops"));
                                        item.setIndex(rsfObj.getString("index"));
                                        item.setrId(rsfObj.getString("rId"));
                                        item.setType(rsfObj.getString("type"));
                                        item.setSpan(rsfObj.getString("span"));
                                        item.settFare(rsfObj.getString("tFare"));

                                        arraylist_ret_rsf.add(item);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                FirebaseCrash.logcat(Log.ERROR, screenName,
                                        String.format(Locale.ENGLISH,
                                                "makeJsonAPIForSearch_RSF resp JSONException caught Utl for this %s:%s Email Id:%s",
                                                screenName, utl, uID));
                                FirebaseCrash.report(e);
                            }

                            // The combined view needs at least one onward and one return entry.
                            // Otherwise the screen falls back to the plain
                            // arraylist_ow/arraylist_ret results, so booking still works.
                            if (arraylist_ow_rsf.size() > 0 && arraylist_ret_rsf.size() > 0) {
                                onPostRSF();
                                bookBtn.setEnabled(true);
                            } else {
                                bookBtn.setEnabled(true);
                                // arraylist_ow and arraylist_ret must already be filled by the
                                // earlier search, since they are shown as they are.
                                setFinalDataToList(arraylist_ow, arraylist_ret);
                                setHeaderFlightListing();
                            }

                        } catch (JSONException e) {
                            // Booking is re-enabled on every path out of the response, even when
                            // the response could not be read.
                            bookBtn.setEnabled(true);
                            bottomLayout.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, getString(R.string.strError) + ": " + error.getMessage());
                progressbarLayout.setVisibility(View.GONE);

                NetworkResponse networkResponse = error.networkResponse;
                String errorMesg = "";
                // A body means the server answered with an error. With no body, such as a timeout
                // or no network, nothing changes on screen and only the error log is sent.
                if (networkResponse != null && networkResponse.data != null){
                    String json = new String(networkResponse.data);
                    try {
                        JSONObject obj = new JSONObject(json);
                        // If the body has no "msg", the exception is caught below, so no dialog is
                        // shown, the lists are not set and the error is not logged.
                        errorMesg = obj.getString("msg");

                        // A login failure shows the login dialog and leaves the list empty. Any
                        // other server message falls back to the plain onward/return results.
                        if (errorMesg.startsWith("Unable to find your login information")){
                            showCustomAlertDialog(context,
                                    getString(R.string.str_alerterrormsg),
                                    getString(R.string.str_alerterrormsglogin), "login");
                        }else{
                            setFinalDataToList(arraylist_ow, arraylist_ret);
                            setHeaderFlightListing();

                            bookBtn.setEnabled(true);
                        }
                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, obj.getString("msg"), utl, "makeJsonAPIForSearch_RSF");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    if (AppUtil.checkConnection(context)) {
                        try {
                            Utils.ErrorlogAPI_Call(context, screenName, "TimeOut dom rt rsf :- " +requestWithoutPassword(jsonBody), utl, "makeJsonAPIForSearch_RSF");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }){
            // We want to Send Any/All Additional Headers
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The body is sent as UTF-8 JSON.
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };

        // The first attempt has 60 s. With Volley's default single retry and backoff multiplier of
        // 1, the retry waits up to 120 s, so the error listener can take about 3 minutes to fire.
        // A retry resends the same POST.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(jsonObjectReq,"jobj_req_rsf");
    }

}
