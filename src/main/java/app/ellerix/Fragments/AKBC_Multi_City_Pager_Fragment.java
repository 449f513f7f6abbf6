/*
 * Shows the flight availability for one leg of a multi-city search, as one page of the host
 * activity's pager. The leg's origin, destination and date come from the fragment arguments,
 * traveller counts from the newest recent-search row in the local database, and login details and
 * currency from shared preferences. These go into a POST request, and the flights in the response
 * are parsed into list items bound to a RecyclerView through the availability adapter. The chosen
 * flight is reported to the host through the listener given to setPagerFragSelect, after loading
 * and on each row or header click. A failed request or lost connection shows a retry panel whose
 * button runs setData again.
 */
package app.ellerix.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ellerix.activity.AKBC_Availability_MCity_Activity;
import app.ellerix.activity.AKBC_Login_Activity;
import app.ellerix.adapter.AKBC_Flight_Availability_Adapter;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_AndroidLogs;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import au.com.bytecode.opencsv.CSVReader;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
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

/**
 * Implements the adapter's callback interface so that row and header clicks in the list come back
 * to this page, which then tells the host about the selection.
 */
public class AKBC_Multi_City_Pager_Fragment extends Fragment implements AKBC_Flight_Availability_Adapter.GetMCityFlightDetails {

    private static final String TAG = "Multi_City_Pager_Frag";

    private RelativeLayout rvMainLayout,rv_internet,bottomLayout;
    private Context context;
    private Button btn_tryAgain;
    private RecyclerView rvMcityFlight;
    private FontTextView tvNoFlight;
    private ProgressBar pbMcity;
    /**
     * Holds the flight object currently being parsed; it is overwritten on every pass of the parse
     * loop in the response listener.
     */
    private JSONObject owObj;
    /**
     * classselectornew is the short cabin code sent as cPref. fromVal, toVal and deptdateselector
     * are copied from the first leg in mCityOwList before the request is built.
     */
    private String classselector,uID,utl,custID,passwrd,user_active,country_selected,
            deptdateselector,fromVal,toVal,onwardDate,upl,classselectornew,nbFrom,nbTo,isDirectFlight;

    /**
     * Flights parsed from the latest successful response; it is cleared before each parse and is
     * the list handed to onPostOW.
     */
    private List<AKBC_FlightListItem> flightList_ow ;
    private List<String> lsOffersAirLines ;
    private JSONArray owArray = null;

    /**
     * Recent searches sorted newest first by MySearchComp, so index 0 supplies the adult, child
     * and infant counts for the request.
     */
    private List<Resent_History> mSearchList;
    /**
     * Airline rows loaded from the Airlines.csv asset by readCSV and passed to the adapter
     * together with the flights.
     */
    private List<AKBC_AirlinesDetailsInfo> mList_airlines_csv ;

    private AKBC_Flight_Availability_Adapter availabilityAdapter;
    private DatabaseHelper helper;
    /**
     * Legs passed in the arguments under "AKBC_Mcity_Pager_List"; only the first entry is read by
     * setData.
     */
    private ArrayList<AKBC_FlightListMcityItem> mCityOwList;

    private String screenName ="MCityPagerFrag";

    private OnViewPagerFragSelect pagerFragSelect;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // init must run before setData, because setData relies on the views, arguments,
        // preferences and history that init loads.
        View view=inflater.inflate(R.layout.fragment_multi_city_pager,container,false);
        init(view);
        setData();
        setClickListener();
        return view;

    }

    private void init(View view) {

        context = getActivity();

        rvMcityFlight = view.findViewById(R.id.rv_mcity_flight);
        tvNoFlight = view.findViewById(R.id.tv_notes);
        pbMcity = view.findViewById(R.id.pb_mcity);
        // This bar lives in the host activity, not in this page's layout, so the host must be an
        // AKBC_Availability_MCity_Activity or the cast throws.
        bottomLayout = ((AKBC_Availability_MCity_Activity)context).findViewById(R.id.bottomLayout);
        rv_internet = view.findViewById(R.id.rv_internet);
        rvMainLayout = view.findViewById(R.id.rv_main_layout);

        btn_tryAgain = view.findViewById(R.id.btn_tryAgain);
        btn_tryAgain.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());

        flightList_ow = new ArrayList<>();
        mSearchList = new ArrayList<>();
        mList_airlines_csv = new ArrayList<>();
        lsOffersAirLines= new ArrayList<>();

        // If there are no arguments, classselector stays null and the cabin mapping at the end of
        // init throws, so arguments are effectively required.
        Bundle bundle = getArguments();
        if (bundle != null) {
            classselector= bundle.getString("classselector", "Economy");
            isDirectFlight = bundle.getString("isDirectFlight","false");
            mCityOwList = (ArrayList<AKBC_FlightListMcityItem>) bundle.getSerializable("AKBC_Mcity_Pager_List");
        }

        //fetch from shared prefrences
        SharedPreferences sp = SharedPreferencesManager.getPreferencesInstance(getActivity());
        // Falls back to "INR" when no country has been chosen. The same value selects the service
        // URL and is sent as the request currency.
        country_selected = sp.getString(getString(R.string.str_preference_country_selected),"INR");
        uID =sp.getString(getString(R.string.str_preference_EmailId),"");
        utl =sp.getString(getString(R.string.str_preference_utl),"");
        custID =sp.getString(getString(R.string.str_preference_CustId),"");
        passwrd =sp.getString(getString(R.string.str_preference_Native_password),"");
        user_active = sp.getString(getString(R.string.str_preference_user_active),"Guest");
        onwardDate =sp.getString(getString(R.string.str_preference_fromDate),"");

        helper = new DatabaseHelper(getActivity());
        mSearchList.clear();

        //get history list stored to know number of travellers
        mSearchList = helper.getResent_HistoryData();
        // The comparator puts larger ids first, so the newest saved search ends up at index 0.
        Collections.sort(mSearchList, new MySearchComp());

        // Maps the cabin name to the code the service expects, for example "Premium Economy"
        // becomes "PE". Any other name leaves classselectornew null, and the JSON put then drops
        // cPref from the request.
        if(classselector.equalsIgnoreCase("Economy")){classselectornew="E";}
        else if(classselector.equalsIgnoreCase("Business")) {classselectornew="B";}
        else if(classselector.equalsIgnoreCase("First Class")) {classselectornew="F";}
        else if(classselector.equalsIgnoreCase("Premium Economy")) {classselectornew="PE";}

    }

    /**
     * Loads the airline CSV, prepares the list once, and starts the request when legs exist and a
     * connection is available. When mCityOwList is null nothing is shown or requested.
     */
    private void setData() {

        readCSV();
        // This guard keeps a retry from adding a second layout manager and a second divider
        // decoration to the same RecyclerView.
        if (rvMcityFlight.getLayoutManager() == null) {
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            rvMcityFlight.setLayoutManager(llm);
            RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(context,DividerItemDecoration.VERTICAL);
            rvMcityFlight.addItemDecoration(itemDecoration);
        }

        if (mCityOwList != null) {
            if (AppUtil.checkConnection(getActivity())) {
                try {
                    // An empty leg list shows the no-flight text and hides the host's bottom bar
                    // instead of making a request.
                    if(mCityOwList.size() >0){
                        toVal = mCityOwList.get(0).getTo();
                        fromVal = mCityOwList.get(0).getFrom();
                        deptdateselector = mCityOwList.get(0).getOwDate();
                        makeJsonAPIFor_DomOw();
                    }else {
                        tvNoFlight.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.INVISIBLE);
                        rvMcityFlight.setVisibility(View.GONE);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    rv_internet.setVisibility(View.VISIBLE);
                    rvMainLayout.setVisibility(View.GONE);
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "AKBC_Availability_MCity_Activity Exception caught Utl for this %s:%s Email Id:%s", screenName,utl,uID));
                    FirebaseCrash.report(e);
                }
            }else {
                rv_internet.setVisibility(View.VISIBLE);
                rvMainLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setClickListener() {
        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //try again click
                if (AppUtil.checkConnection(getActivity())) {

                    try {
                        // Retrying runs the whole setData path again, including re-reading the CSV.
                        setData();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    rv_internet.setVisibility(View.VISIBLE);
                    rvMainLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Switches to the loading state, builds the availability request for the current leg and
     * queues it with Volley. The response and error listeners later change the same views on the
     * main thread.
     */
    public void makeJsonAPIFor_DomOw() {
        rv_internet.setVisibility(View.GONE);
        rvMainLayout.setVisibility(View.VISIBLE);
        pbMcity.setVisibility(View.VISIBLE);

        String tag_json_obj = "jobj_req_ow";
        // The base address depends on the selected country, and the service path is fixed.
        String url = Utils.getBaseUrlService(country_selected,"WPFlights.svc/GetAvailDom");

        JSONObject jsonObj = new JSONObject();
        try {
            // Traveller counts are taken from the newest history entry only, not from the leg.
            jsonObj.put("adCnt", mSearchList.get(0).getAdultCount());
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("cPref", classselectornew);
            jsonObj.put("chCnt", mSearchList.get(0).getChildCount());
            jsonObj.put("chnl", "1G");
            jsonObj.put("cur", country_selected);
            jsonObj.put("drFlt", isDirectFlight);
            jsonObj.put("frTyp", "N");
            jsonObj.put("from", fromVal);
            jsonObj.put("to", toVal);
            jsonObj.put("inCnt", mSearchList.get(0).getInfntCoun());
            jsonObj.put("owDt", deptdateselector);
            jsonObj.put("pfAir","ALL");
            jsonObj.put("rtDt", "");
            jsonObj.put("sid", "565");
            jsonObj.put("spcrt", "");
            jsonObj.put("srTyp", "O");
            jsonObj.put("utl",utl);
            jsonObj.put("typ", "FULL");

            // A guest user is sent with fixed account values, while any other user_active value
            // sends the stored customer id, e-mail and password.
            if(user_active.equals("Guest")){
                jsonObj. put("custId", "112850");
                jsonObj. put("uid", "guest@guest.example");
                jsonObj. put("pwd", "GUEST_PASSWORD");
            }else {
                jsonObj.put("custId", custID);
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }
            jsonObj.put("seqid", "1");

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_DomOw resp Exception caught Utl for this %s:%s Email Id:%s", screenName,utl,uID));
            FirebaseCrash.report(e);
        }

        // The request body object is captured by the error listener, which logs a copy of it on
        // failure.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                // A response can arrive after the page has left its activity; returning early
                // avoids getString and view calls that need an attached fragment.
                if (!isAdded()) {
                    return;
                }
                pbMcity.setVisibility(View.GONE);

                try {

                    // Only a status of "False" leads to the flight parsing below. Any other status
                    // goes to the msg handling branch.
                    if (response.getString("status").equals("False")) {
                        flightList_ow.clear();
                        if(response.has("nbFrom") && response.has("nbTo")){
                            nbFrom = response.getString("nbFrom");
                            nbTo = response.getString("nbTo");
                        }

                        AKBC_AndroidLogs.d("text for OW pricing Search : " + response.toString());

                        try {
                            // Parses the response text again and reads upl plus the trips.flts
                            // array, which holds one object per flight option.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            upl = jsonObject.optString("upl");
                            JSONObject tripsObj = jsonObject.getJSONObject("trips");
                            owArray = tripsObj.getJSONArray("flts");

                            try {
                                for (int i = 0; i < owArray.length(); i++) {
                                    owObj = owArray.getJSONObject(i);

                                    AKBC_FlightListItem item = new AKBC_FlightListItem();
                                    item.setUpl(upl);
                                    item.setNtFr(owObj.getString("ntFr"));
                                    item.setGrFr(owObj.getString("grFr"));
                                    item.setGrpcnt(owObj.getString("grpCnt"));

                                    // The airline codes "CG8" and "FG8" are shown as "G8". The
                                    // flight number below still uses the raw code, so "CG8" with
                                    // fltNo "123" becomes "CG8123".
                                    if(owObj.getString("ac").equals("CG8")||owObj.getString("ac").equals("FG8")){
                                        item.setVac("G8");
                                    }else {
                                        item.setVac(owObj.getString("ac"));
                                    }

                                    item.setArrTime(owObj.getString("arrTime"));
                                    item.setDepTime(owObj.getString("depTime"));
                                    item.setFrom(fromVal);
                                    item.setTo(toVal);
                                    item.setSpan(owObj.getString("span"));
                                    item.setFltno(owObj.getString("fltNo"));
                                    item.setIndex(owObj.getString("index"));
                                    item.setrId(owObj.getString("rId"));
                                    item.setType(owObj.getString("type"));
                                    item.setToDc(owObj.getString("toDc"));
                                    item.settFare(owObj.getString("tFare"));
                                    item.setFlightNumber(owObj.getString("ac") + owObj.getString("fltNo"));
                                    item.setHops(owObj.getString("hops"));
                                    // The stop count is hops plus stops as integers, for example
                                    // hops "1" and stops "0" give "1".
                                    item.setStops(""+(Integer.parseInt(owObj.getString("hops")) + Integer.parseInt(owObj.getString("stops"))));

                                    try {
                                        // Reads the hours from characters 0–1 and the minutes from
                                        // characters 5–6 of span. For example, "02" and "35" give
                                        // 2 × 60 + 35 = 155 minutes. If parsing fails,
                                        // timeInMinutes stays unset but the item is still added.
                                        int startSpan = Integer.parseInt(owObj.getString("span").substring(0, 2));
                                        int startSpan_mint = Integer.parseInt(owObj.getString("span").substring(5, 7));
                                        int spanInMinute=0;

                                        spanInMinute = Math.round(startSpan * 60);
                                        spanInMinute = spanInMinute + startSpan_mint ;
                                        item.setTimeInMinutes(""+spanInMinute);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_DomOw resp Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                        FirebaseCrash.report(e);
                                    }

                                    try {
                                        // Takes characters 11–15 of each time as HH:MM and removes
                                        // the colon, so "14:05" becomes "1405" for sorting. A
                                        // shorter string throws, and only the sort fields are left
                                        // unset.
                                        String depTime = owObj.getString("depTime").substring(11, 16);
                                        String arrTime = owObj.getString("arrTime").substring(11, 16);

                                        String depTime_frmt = depTime.substring(0,2)+depTime.substring(3);
                                        String ariVal= arrTime.substring(0,2)+arrTime.substring(3);

                                        item.setDepTime_forSort(depTime_frmt);
                                        item.setArrTime_forSort(ariVal);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_DomOw resp Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                        FirebaseCrash.report(e);
                                    }
                                    flightList_ow.add(item);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_DomOw resp Exception caught Utl for this %s:%s Email Id:%s", screenName,utl,uID));
                                FirebaseCrash.report(e);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_DomOw resp Exception caught Utl for this %s:%s Email Id:%s", screenName,utl,uID));
                            FirebaseCrash.report(e);
                        }
                        // Zero parsed flights only shows a short toast; the list views keep
                        // whatever state they had.
                        if (flightList_ow.size() > 0) {
                                onPostOW(flightList_ow);
                        } else {
                            Toast.makeText(getActivity(), classselector + " " + getString(R.string.str_alertnoavailability), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // The server message is matched by text. The login check comes first, a
                        // few known texts map to localized messages, any other non-empty text is
                        // shown as is, and an empty one gets a generic message.
                        String strerror = response.getString("msg");

                        if (strerror.startsWith("Unable to find your login information")) {
                            // Answering this dialog logs the user out through logoutVerification.
                            showAlertDialog_login(getActivity(), getString(R.string.str_alerterrormsg), getString(R.string.str_alerterrormsglogin));
                        } else if (strerror.contains("No availability Found")) {
                            showAlertDialog(getActivity(), getString(R.string.str_alerterrormsg), classselector + " " + getString(R.string.str_alertnoavailability), true);
                        } else if (strerror.contains("Onward Journey Date cannot be less than Today")) {
                            showAlertDialog(getActivity(), getString(R.string.str_alerterrormsg), getString(R.string.str_onwddtnotlessthantodaysdt), true);
                        } else if (strerror.contains("Not enabled in this sector")) {
                            showAlertDialog(getActivity(), getString(R.string.str_alerterrormsg), classselector + " " + getString(R.string.str_alertnoavailability), true);
                        } else if (strerror.length() > 0) {
                            showAlertDialog(context, getString(R.string.str_alerterrormsg), strerror, true);
                        } else {
                            showAlertDialog(getActivity(), getString(R.string.str_alerterrormsg), getString(R.string.str_someerrormsg), true);
                        }

                        // After the dialog, an offline device gets a second no-connection dialog;
                        // otherwise the server message is sent to the error log service.
                        if (!AppUtil.checkConnection(getActivity())) {
                            showAlertDialog(getActivity(), getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        } else {
                            try {
                                Utils.ErrorlogAPI_Call(getActivity(), screenName, response.getString("msg"), utl, "GetAvailDom");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_DomOw GetAvailDom " +
                            "JSONException caught Utl for this %s:%s Email Id:%s", screenName,utl,uID));
                    FirebaseCrash.report(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a timeout or network error the retry panel replaces the list, but only while
                // the page is still attached.
                if (isAdded()) {
                    VolleyLog.d(TAG, getString(R.string.strError) + ": " + error.getMessage());
                    rv_internet.setVisibility(View.VISIBLE);
                    rvMainLayout.setVisibility(View.GONE);
                    pbMcity.setVisibility(View.GONE);

                    if (AppUtil.checkConnection(context)) {
                        try {
                            // the password is not sent along with the error log
                            JSONObject logObj = new JSONObject(jsonObj.toString());
                            logObj.remove("pwd");
                            Utils.ErrorlogAPI_Call(getActivity(), screenName, "TimeOut dom mcity  :- " + logObj.toString(), utl, "GetAvailDom" );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Sets a 60-second timeout with zero retries, so each tap of Try Again sends exactly one
        // request.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1));
        AppController.getInstance().addToRequestQueue(jsObjRequest, tag_json_obj);
    }

    /**
     * Builds a new adapter for the list, selects the first row, sorts by ascending price and
     * reports the first entry of the given list to the host. An empty or null list instead shows
     * the no-flight state and reports null. Any exception here, including a listener that was
     * never set, is caught and only printed.
     */
    public void onPostOW(List<AKBC_FlightListItem> list) {
        try {
            if (list != null && list.size()>0 && isAdded()) {
                rvMcityFlight.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                tvNoFlight.setVisibility(View.GONE);

                availabilityAdapter = new AKBC_Flight_Availability_Adapter(getActivity(), list, mList_airlines_csv, lsOffersAirLines,mSearchList);
                availabilityAdapter.setmCityFlightDetails(this);
                rvMcityFlight.setAdapter(availabilityAdapter);
                availabilityAdapter.setSelectedRow(0);
                availabilityAdapter.notifyDataSetChanged();
                availabilityAdapter.sortByPriceAsc();
                pagerFragSelect.getSelectedFlightItem(getTag(),list.get(0));
            } else {
                tvNoFlight.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.INVISIBLE);
                rvMcityFlight.setVisibility(View.GONE);
                // A null item tells the host that this leg has no flight selected.
                pagerFragSelect.getSelectedFlightItem(getTag(),null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public int getFlightListSize(){
        int size = 0;
        if(flightList_ow !=null && flightList_ow.size() >0){
            size = flightList_ow.size();
        }
        return size;
    }

    /**
     * Never returns null, but the list returned is the live field, not a copy.
     */
    public List<AKBC_FlightListItem> getFlightList_ow(){

        return flightList_ow == null ? new ArrayList<AKBC_FlightListItem>() : flightList_ow;
    }

    /**
     * Does not replace flightList_ow; it only rebinds the adapter and views through onPostOW with
     * the given list.
     */
    public void setFlightList_ow(List<AKBC_FlightListItem> flightList_ow){

        onPostOW(flightList_ow);
    }

    @Override
    public void flightTableRowClick(int mpos) {
        availabilityAdapter.setSelectedRow(mpos-1);
        availabilityAdapter.notifyDataSetChanged();
        pagerFragSelect.getSelectedFlightItem(getTag(),availabilityAdapter.getFlightList(mpos));
    }

    @Override
    public void callOnHeaderClick() {
        availabilityAdapter.setSelectedRow(0);
        availabilityAdapter.notifyDataSetChanged();
        pagerFragSelect.getSelectedFlightItem(getTag(),availabilityAdapter.getFlightList(1));
    }
    class MySearchComp implements Comparator<Resent_History> {
        /**
         * Never returns 0, so two entries with the same id are ordered by call order rather than
         * treated as equal.
         */
        public int compare(Resent_History o1, Resent_History o2) {
            if (o1.getId() < o2.getId()) {
                return 1;
            } else
                return -1;
        }
    }

    /**
     * Dismissing this dialog finishes the host activity, so every error shown this way closes the
     * whole multi-city screen. The status argument does not change the dialog.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton(getString(R.string.str_dismiss), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        });
        alertDialog.create().show();
    }

    /**
     * The dialog cannot be cancelled, so OK, which logs the user out, is the only way to close it.
     */
    public void showAlertDialog_login(Context context, String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                logoutVerification();
            }
        });
        alertDialog.create().show();
    }
    /**
     * Clears all preferences, restores the language and country, removes the saved traveller
     * details, opens the login screen with CLEAR_TOP and finishes the host activity.
     */
    private void logoutVerification(){

        SharedPreferencesManager.clearSharedPreferences(getActivity());
        if(user_active.equals("Google")){
            Utils.isGoogleSignIn =true;
            SharedPreferencesManager.writeString(getActivity(), getString(R.string.str_preference_signout), "signout");
        }
        // These writes must come after clearSharedPreferences; otherwise the language and country
        // would be wiped along with the login data.
        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_lang), Utils.Language);
        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_country_selected), country_selected);

        try {
            // Delete Traveler details
            Utils.mList_GST_Info.clear();
            // An SQLException here is only reported, and the logout continues to the login screen.
            helper.deleteTraveler_DetailsAll();
        } catch (SQLException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "logoutVerification SQLException caught Utl for this %s:%s Email Id:%s", screenName,utl,uID));
            FirebaseCrash.report(e);
        }

        Intent i = new Intent(getActivity(), AKBC_Login_Activity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        ((AKBC_Availability_MCity_Activity)context).finish();
    }

    public void setPagerFragSelect(OnViewPagerFragSelect pagerFragSelect){
        this.pagerFragSelect = pagerFragSelect;
    }

    /**
     * Rebuilds mList_airlines_csv from the Airlines.csv asset, clearing it first so a retry does
     * not duplicate entries. Each row needs at least two columns; column 1 is passed before column
     * 0 to AKBC_AirlinesDetailsInfo. A read failure leaves whatever rows were read before it.
     */
    public void readCSV() {
        mList_airlines_csv.clear();
        List<String[]> csvList = new ArrayList<String[]>();
        InputStreamReader is = null;
        try {
            is = new InputStreamReader(context.getAssets()
                    .open("Airlines.csv"));
            CSVReader reader = new CSVReader(is);
            String[] record;
            while ((record = reader.readNext()) != null) {
                csvList.add(record);
            }
        }catch (IOException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "AKBC_Multi_City_Pager_Fragment readCSV IOException caught Utl for this %s:%s Email Id:%s", screenName,utl,uID));
            FirebaseCrash.report(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        for (int i = 0; i < csvList.size(); i++) {
            mList_airlines_csv.add(new AKBC_AirlinesDetailsInfo(csvList.get(i)[1], csvList.get(i)[0]));
        }
    }

    /**
     * Callback to the host; the tag identifies which leg page is reporting, and the item is the
     * selected flight or null.
     */
    public interface OnViewPagerFragSelect {
        public void getSelectedFlightItem(String tag, AKBC_FlightListItem item);
    }
}
