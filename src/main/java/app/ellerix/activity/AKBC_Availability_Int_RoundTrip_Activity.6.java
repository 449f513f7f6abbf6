package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_FlightListItem_intret;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.SharedPreferencesManager;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Availability_Int_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener, GetRoundTripFilterList {
    private LinearLayout llFilterNearBy, llFilterPrice,llFareLayout;
    private ProgressDialog pDialog_search;
    private String utl, uID, passwrd, user_active, custID, internationalUpl, selectedRetDate, selectedOwDate;
    /**
     * Empty values here keep the nearby-airport filter hidden.
     */
    private String nbFrom = "", nbTo = "";
    private String classselectornew,classselector;
    private Context context;
    private List<Resent_History> mSearchList = new ArrayList<Resent_History>();
    private List<AKBC_FlightListItem_intret> int_oneWay_list;
    private List<AKBC_FlightListItem_intret> int_return_list;
    private List<AKBC_FlightListItem_intret> oneWayInterList, returnInterList;
    private List<AKBC_Airports_Details> mListAirports;
    private RelativeLayout rv_internet;
    private String screenName = "AvlIntRoundTripPage";
    private String country_selected,fromVal,toVal;
    /**
     * This value is sent as the drFlt string in the search body.
     */
    private String isDirectFlight="false";
    JsonObjectRequest jsonObjReq;

    // Orders flights by their numeric index
    private class Rid_Sort implements Comparator<AKBC_FlightListItem_intret> {
        /**
         * Indices are compared as integers, so "10" sorts after "9". A non-numeric index throws
         * NumberFormatException.
         */
        @Override
        public int compare(AKBC_FlightListItem_intret a, AKBC_FlightListItem_intret b) {
            if (Integer.parseInt(a.getIndex()) > Integer.parseInt(b.getIndex())) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * This method starts an international round-trip availability search. It shows the progress
     * dialog, hides the connectivity view and queues a JSON POST. Results are parsed into outbound
     * and return lists, then paired by index.
     */
    public void makeJsonAPIForSearchNrInt_Flight() {
        pDialog_search.show();
        rv_internet.setVisibility(View.GONE);

        String url = Utils.getBaseUrlService(country_selected, "WPFlights.svc/GetAvailInt");
        Log.e("International_RoundTrip", "URL_GET_SEARCH_OW_LIST: " + url);

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("aui", Utils.auiVal);
            jsonBody.put("utl", utl);
            jsonBody.put("cur", country_selected);
            jsonBody.put("sid", "565");
            // The first entry of mSearchList supplies the route and passenger counts, so the list
            // must hold at least one search.
            jsonBody.put("from", mSearchList.get(0) .getFromLocation());
            jsonBody.put("to", mSearchList.get(0).getToLocation());
            jsonBody.put("owDt", selectedOwDate);
            jsonBody.put("rtDt", selectedRetDate);
            jsonBody.put("adCnt", mSearchList.get(0) .getAdultCount());
            jsonBody.put("chCnt", mSearchList.get(0) .getChildCount());
            jsonBody.put("inCnt", mSearchList.get(0) .getInfntCoun());
            jsonBody.put("cPref",classselectornew);
            jsonBody.put("pfAir", "ALL");
            jsonBody.put("drFlt", isDirectFlight);
            jsonBody.put("frTyp", "");
            jsonBody.put("srTyp", "R");
            jsonBody.put("spcrt", "");
            jsonBody.put("chnl", "AM");
            jsonBody.put("deal", "");
            jsonBody.put("typ", "FULL");
            jsonBody.put("mCity", "");

            // Guest users send fixed account values; every other user sends the stored custID, uID
            // and passwrd. user_active must be non-null.
            if (user_active.equals("Guest")) {
                jsonBody.put("custId", "112850");
                jsonBody.put("uid", "guest@mail.example");
                jsonBody.put("pwd", "GUEST_PASSWORD");

            } else {

                jsonBody.put("custId", custID);
                jsonBody.put("uid", uID);
                jsonBody.put("pwd", passwrd);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonObjReq = new JsonObjectRequest(Request.Method.POST,url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            // Parsing continues only when status is exactly "False". Any other
                            // value passes msg to errorAPICall and returns, leaving the flight
                            // lists as they were. The finally block still hides the dialog.
                            if (!status.equals("False")) {
                                String msg = response.getString("msg");
                                errorAPICall(msg);
                                return;
                            }
                            // A response without nbFrom or nbTo leaves the values from the
                            // previous search in place, because these fields are only reset at
                            // construction.
                            if (response.has("nbFrom")) {
                                nbFrom = response.getString("nbFrom");
                                Log.e("nbFrom", nbFrom);
                            }
                            if (response.has("nbTo")) {
                                nbTo = response.getString("nbTo");
                                Log.e("nbTo", nbTo);
                            }

                            // If the searched origin is a listed airport outside India, the origin
                            // code is put in front of the nearby list. For example, "DXB" with
                            // nbFrom "SHJ" gives "DXB,SHJ". Only the first matching airport entry
                            // is used.
                            if(response.has("nbFrom") && !response.getString("nbFrom").isEmpty()){
                                for(int i = 0;i<mListAirports.size();i++){
                                    if(fromVal.equalsIgnoreCase(mListAirports.get(i).getAir_Codes()) && !mListAirports.get(i).getCountry().equals("India")){
                                        nbFrom =   fromVal +","+ response.getString("nbFrom");
                                        Log.e("nbFrom - ", nbFrom);
                                        break;
                                    }
                                }
                            }
                            // This is the same rule for the destination, e.g. "LHR" with nbTo
                            // "LGW" gives "LHR,LGW".
                            if(response.has("nbTo") && !response.getString("nbTo").isEmpty()){
                                for(int i = 0;i<mListAirports.size();i++){
                                    if(toVal.equalsIgnoreCase(mListAirports.get(i).getAir_Codes()) && !mListAirports.get(i).getCountry().equals("India")){
                                        nbTo = toVal +","+ response.getString("nbTo");
                                        Log.e("nbTo - ", nbTo);
                                        break;
                                    }
                                }
                            }

                            // A JSONException here is reported but not rethrown. Sorting, the
                            // empty check and pairing then run on whatever trips were parsed
                            // before the failure.
                            try {
                                JSONObject obj = new JSONObject(response.toString());
                                internationalUpl = obj.optString("upl");
                                // optString stores "" when upl is absent, replacing any earlier
                                // saved value.
                                SharedPreferencesManager.writeString(context, getString(R.string.str_preference_Availupl), internationalUpl);

                                // Both lists are cleared before refilling so that a repeated
                                // search does not add to the previous results.
                                int_oneWay_list.clear();
                                int_return_list.clear();

                                JSONArray tripArray = obj.getJSONObject("trips").getJSONArray("flts");
                                for (int i = 0; i < tripArray.length(); i++) {
                                    JSONObject trip = tripArray.getJSONObject(i);

                                    String type = trip.getString("type");

                                    // Trips are split by type: "O" goes to the outbound list and
                                    // "R" to the return list, compared case-insensitively. Any
                                    // other type is ignored.
                                    if (type.equalsIgnoreCase("O")) {
                                        AKBC_FlightListItem_intret fli = new AKBC_FlightListItem_intret();
                                        // Trips with an empty ntFr are skipped entirely and never
                                        // reach either list.
                                        if(!trip.getString("ntFr").isEmpty()) {
                                            fli.setVac(trip.getString("ac"));
                                            fli.setArrTime(trip.getString("arrTime"));
                                            fli.setDepTime(trip.getString("depTime"));
                                            fli.setFltno(trip.getString("fltNo"));
                                            // The displayed stop count is hops plus stops, e.g.
                                            // hops "1" and stops "1" give "2".
                                            fli.setStops("" + (Integer.parseInt(trip.getString("hops")) + Integer.parseInt(trip.getString("stops"))));

                                            fli.setIndex(trip.getString("index"));
                                            fli.setrId(trip.getString("rId"));
                                            fli.setType(trip.getString("type"));
                                            fli.setFlightNumber(trip.getString("ac") + trip.getString("fltNo"));
                                            String grCnt = trip.getString("grpCnt");
                                            fli.setGrpcnt(grCnt);
                                            String totaltime = trip.getString("span");
                                            fli.setTotalTime(totaltime);
                                            String amount = trip.getString("ntFr");
                                            String grFr = trip.getString("grFr");
                                            fli.setPrice(Utils.convertDoubleToString(context, amount));
                                            fli.setGrFr(Utils.convertDoubleToString(context, grFr));
                                            fli.setToDc(trip.getString("toDc"));
                                            fli.setHops(trip.getString("hops"));
                                            fli.setFrom(trip.getString("from"));
                                            fli.setTo(trip.getString("to"));
                                            fli.setTntFr(Utils.convertDoubleToString(context,trip.getString("tntFr")));
                                            try {
                                                // Hours come from characters 0-1 of span and minutes
                                                // from characters 5-6. For example, "02" and "35"
                                                // give 2*60 + 35 = 155 minutes. A shorter or
                                                // non-numeric span is logged and reported, and
                                                // timeInMinutes is left unset.
                                                String time_hrs = trip.getString("span").substring(0,2);
                                                String time_min = trip.getString("span").substring(5,7);
                                                int lentime_hrs = Integer.parseInt(time_hrs);
                                                int lentime_min = Integer.parseInt(time_min);
                                                int totaltimeinminutes = lentime_hrs*60;
                                                totaltimeinminutes = Math.round(totaltimeinminutes);
                                                totaltimeinminutes = totaltimeinminutes + lentime_min;
                                                fli.setTimeInMinutes(""+ totaltimeinminutes);
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "%s JSONException caught Utl for this %s:%s Email Id:%s",
                                                        "makeJsonAPIForSearchNrInt_Flight resp", screenName, utl, uID));
                                                FirebaseCrash.report(e);
                                            }


                                            try
                                            {
                                                // Characters 11-15 of the timestamp hold the clock
                                                // time, such as "09:45". Dropping the colon leaves
                                                // "0945", a four-digit value used for time-of-day
                                                // sorting.
                                                String Dep_Time = trip.getString("depTime").substring(11,16);
                                                String Ar_Time = trip.getString("arrTime").substring(11,16);

                                                Dep_Time = Dep_Time.substring(0,2) + Dep_Time.substring(3);
                                                Ar_Time = Ar_Time.substring(0,2) + Ar_Time.substring(3);

                                                fli.setDepTime_forSort(Dep_Time);
                                                fli.setArrTime_forSort(Ar_Time);
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "%s JSONException caught Utl for this %s:%s Email Id:%s",
                                                        "makeJsonAPIForSearchNrInt_Flight resp", screenName, utl, uID));
                                                FirebaseCrash.report(e);
                                            }
                                            int_oneWay_list.add(fli);
                                        }
                                    } else if (type.equalsIgnoreCase("R")) {
                                        // Return trips are parsed with exactly the same field
                                        // rules as outbound trips.
                                        AKBC_FlightListItem_intret fli = new AKBC_FlightListItem_intret();
                                        if(!trip.getString("ntFr").isEmpty()) {
                                            fli.setVac(trip.getString("ac"));
                                            fli.setArrTime(trip.getString("arrTime"));
                                            fli.setDepTime(trip.getString("depTime"));
                                            fli.setFltno(trip.getString("fltNo"));
                                            fli.setStops("" + (Integer.parseInt(trip.getString("hops")) + Integer.parseInt(trip.getString("stops"))));
                                            fli.setIndex(trip.getString("index"));
                                            fli.setrId(trip.getString("rId"));
                                            fli.setType(trip.getString("type"));
                                            fli.setFlightNumber(trip.getString("ac") + trip.getString("fltNo"));
                                            String grCnt = trip.getString("grpCnt");
                                            fli.setGrpcnt(grCnt);
                                            String totaltime = trip.getString("span");
                                            fli.setTotalTime(totaltime);
                                            String amount = trip.getString("ntFr");
                                            String grFr = trip.getString("grFr");
                                            fli.setPrice(Utils.convertDoubleToString(context, amount));
                                            fli.setGrFr(Utils.convertDoubleToString(context, grFr));
                                            fli.setToDc(trip.getString("toDc"));
                                            fli.setHops(trip.getString("hops"));
                                            fli.setFrom(trip.getString("from"));
                                            fli.setTo(trip.getString("to"));
                                            fli.setTntFr(Utils.convertDoubleToString(context,trip.getString("tntFr")));
                                            try {
                                                String time_hrs = trip.getString("span").substring(0,2);
                                                String time_min = trip.getString("span").substring(5,7);
                                                int lentime_hrs = Integer.parseInt(time_hrs);
                                                int lentime_min = Integer.parseInt(time_min);
                                                int totaltimeinminutes = lentime_hrs*60;
                                                totaltimeinminutes = Math.round(totaltimeinminutes);
                                                totaltimeinminutes = totaltimeinminutes + lentime_min;
                                                fli.setTimeInMinutes(""+ totaltimeinminutes);
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "%s JSONException caught Utl for this %s:%s Email Id:%s",
                                                        "makeJsonAPIForSearchNrInt_Flight resp", screenName, utl, uID));
                                                FirebaseCrash.report(e);
                                            }
                                            try
                                            {
                                                String Dep_Time = trip.getString("depTime").substring(11,16);
                                                String Ar_Time = trip.getString("arrTime").substring(11,16);

                                                Dep_Time = Dep_Time.substring(0,2) + Dep_Time.substring(3);
                                                Ar_Time = Ar_Time.substring(0,2) + Ar_Time.substring(3);

                                                fli.setDepTime_forSort(Dep_Time);
                                                fli.setArrTime_forSort(Ar_Time);
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "%s JSONException caught Utl for this %s:%s Email Id:%s",
                                                        "makeJsonAPIForSearchNrInt_Flight resp", screenName, utl, uID));
                                                FirebaseCrash.report(e);
                                            }
                                            int_return_list.add(fli);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "%s JSONException caught Utl for this %s:%s Email Id:%s",
                                        "makeJsonAPIForSearchNrInt_Flight resp", screenName, utl, uID));
                                FirebaseCrash.report(e);
                            }
                            // Both lists are sorted by index in ascending numeric order before
                            // pairing. The index must parse as an integer.
                            if(int_oneWay_list.size() > 0) {
                                Collections.sort(int_oneWay_list, new Rid_Sort());
                            }
                            if(int_return_list.size() > 0) {
                                Collections.sort(int_return_list, new Rid_Sort());
                            }

                            // A round trip needs at least one flight in each direction. If either
                            // list is empty, the search reports no availability for the selected
                            // class and stops here.
                            if (int_oneWay_list.size() == 0 || int_return_list.size()==0) {
                                showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), classselector + " " + getString(R.string.str_alertnoavailability), "alert");
                                return;
                            }

                            // Pair each outbound flight with the return flight sharing its index
                            oneWayInterList.clear();
                            returnInterList.clear();
                            // Each outbound flight is paired with the first return flight whose
                            // index matches, and the scan then stops. Outbound flights with no
                            // match are dropped. Both lists therefore grow together and stay
                            // aligned by position, so returnInterList.get(i) belongs with
                            // oneWayInterList.get(i).
                            for(AKBC_FlightListItem_intret ow : int_oneWay_list){
                                for(AKBC_FlightListItem_intret r : int_return_list){
                                    if(ow.getIndex().equalsIgnoreCase(r.getIndex())){
                                        try
                                        {
                                            // Total journey time is outbound minutes plus return
                                            // minutes, e.g. 155 + 170 = 325. It is stored only on
                                            // the outbound item. If either leg's minutes were
                                            // never set, the parse throws and time_forSort stays
                                            // unset for that pair.
                                            String timeToBeCalculated = String.valueOf(Integer.parseInt(ow.getTimeInMinutes()) + Integer.parseInt(r.getTimeInMinutes()));
                                            ow.setTime_forSort(timeToBeCalculated);

                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        // The return item takes the outbound item's tntFr, so both
                                        // halves of a pair carry the same total fare.
                                        r.setTntFr(ow.getTntFr());
                                        oneWayInterList.add(ow);
                                        returnInterList.add(r);

                                        break;
                                    }
                                }
                            }
                            // The fare calendar is requested only for Economy. For any other class
                            // its layout is hidden.
                            if(classselector.equalsIgnoreCase("Economy")) {
                                makeJsonAPIFor_Ow_FareCalender();
                            }else {
                                llFareLayout.setVisibility(View.GONE);
                            }
                            // The nearby-airport filter is shown only when both the origin and
                            // destination nearby values are non-empty.
                            if(!nbFrom.isEmpty() && !nbTo.isEmpty()){
                                llFilterNearBy.setVisibility(View.VISIBLE);
                            }else{
                                llFilterNearBy.setVisibility(View.GONE);
                            }

                            // Selecting the price filter runs before the paired list is handed to
                            // pricing, so the results first appear in the price-filter state.
                            onClick(llFilterPrice);
                            onPostINTPricingRT(oneWayInterList, false, false);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }  finally {
                            // The progress dialog is hidden on every path through onResponse,
                            // including the early returns.
                            hideFlightSearchProgressDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("International_RoundTrip", getString(R.string.strError) + ": " + error.getMessage());
                hideFlightSearchProgressDialog();

                try {
                    // The request body is passed to setErrorLog. Any exception it throws is caught
                    // so that the error path still completes.
                    setErrorLog(jsonBody);
                }catch (Exception e){
                    e.printStackTrace();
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

        // The retry policy allows 2 retries after the first attempt. With Volley's default backoff
        // multiplier of 1, each timeout doubles the one before: 120 s, 240 s, then 480 s. A single
        // search can therefore wait up to about 14 minutes before the error listener runs.
        int socketTimeout = 120000;// 120 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_rsf");
    }
}
