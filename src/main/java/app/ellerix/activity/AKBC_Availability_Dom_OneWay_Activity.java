/*
 * Shows one-way domestic flight availability for the saved search with the highest id. The search
 * is read from a local database and preferences, posted to an availability service through Volley,
 * parsed into list items and shown in a RecyclerView, with a horizontal fare calendar and four
 * filter categories: price, time, stops and airlines. The filter adapter calls back into
 * getFilterList, which rebuilds the visible list from the unfiltered flightList_ow. Tapping a row
 * requests a fare quote, splits the chosen segment into legs by its hops and records analytics. A
 * changed fare is then confirmed in a dialog before the itinerary review screen opens. Much state
 * passes between steps through fields, so the call order below matters.
 */
package app.ellerix.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ellerix.Interface.GetFilterList;
import app.ellerix.adapter.AKBC_Fare_Calender_Adapter;
import app.ellerix.adapter.AKBC_Filter_Common_Adapter;
import app.ellerix.adapter.AKBC_Flight_Availability_Adapter;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_AndroidLogs;
import app.ellerix.model.AKBC_FareCalenderListItem;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.util.AndroidLogs;
import app.ellerix.util.AppUtil;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.RecyclerItemClickListener;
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
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callbacks: asyncResponse receives the offers request, onClick handles the four
 * filter category tabs, and getFilterList receives the applied filters from
 * AKBC_Filter_Common_Adapter.
 */
public class AKBC_Availability_Dom_OneWay_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener, GetFilterList {
    private final static String TAG = "ABC_Availability_OneWay";
    private Context context;
    private Toolbar toolbar;
    private FontTextView tvFromLocation, tvToLocation, tvTravelDate, tvFilterApplied,
            tvTravellersCount, tvNoFlight, tvFilterPrice, tvFilterTime, tvFilterStops,
            tvFilterAirLines, tvPriceCounter, tvTimeCounter, tvStopsCounter, tvAirLinesCounter,
            tvFilterReset, txtOfferMesg;

    /**
     * rvFare is the horizontal fare calendar, rvFilter the horizontal row of filter chips and
     * rvFlightTable the vertical flight list.
     */
    private RecyclerView rvFare, rvFilter, rvFlightTable;
    /**
     * Both dialogs are kept as fields so onStop can dismiss them if they are still showing.
     */
    Dialog mDialog, mDialogFarechange;
    private RelativeLayout rv_internet;
    private Button btn_tryAgain;
    private AKBC_Fare_Calender_Adapter fareAdapter;
    private ImageView ivFilterPrice, ivFilterTime, ivFilterStops, ivFilterAirLines;
    private LinearLayout llFare, llFilter, llFilterPrice, llFilterTime, llFilterStops, llFilterAirLines,
            llFilterApplied, ll_close_offer, offerlayout, llOneWayView;
    /**
     * pDialog_search covers the availability search and pDialogClick covers the fare quote that
     * follows a row tap.
     */
    private ProgressDialog pDialogClick, pDialog_search;
    private String fareselector, adultcnt, classselector, childcnt, deptdateselector,
            infantcnt, fromVal, toVal, fromCountry, toCountry, availupl,
            ntAmtfltinfo, classselectornew, grAmount, custID,
            filterCategory, lstselectedprice1, lstselectedindex, filterMinDepTime, filterMaxDepTime,
            uID, passwrd, user_active, upl, lstselecteddisc, lstselectedhops, text;
    private SharedPreferences sharedPreferences;
    /**
     * Arrives as an intent extra. storeSearchData replaces its contents after a fare-calendar tap,
     * and onPostClickResult forwards the same list to the review screen.
     */
    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;
    /**
     * -1 means no fare-calendar entry is selected. UpdateRecentHistory does nothing while it is
     * -1, and onPostOW_fareCalender sets it by matching the day shown in the header.
     */
    private int mSelectedFareCalPosition = -1;
    private FirebaseAnalytics mFireBaseAnalytics;
    /**
     * Millisecond bounds for the time filter, built from onwardDate. They are fields, so a time
     * chip whose label has no bracketed range reuses the bounds left by the previous one.
     */
    private long filterMinTimeStamp = 0, filterMaxTimeStamp = 0, depTimeStamp;
    /**
     * flightList_ow holds the unfiltered result of the last search. allOneWayFlightList is the
     * input to the current filter stage and filterFlightOwList collects that stage's matches.
     */
    private List<AKBC_FlightListItem> filterFlightOwList, allOneWayFlightList, flightList_ow;
    /**
     * lsOffersAirLines is filled by asyncResponse and handed to the flight adapter. filterList
     * holds the chip labels of the current category, plus the reset label when it is shown.
     */
    private List<String> lsOffersAirLines, filterList;
    /**
     * Names of the categories that currently have at least one applied filter. getFilterList
     * rebuilds it, and the chip listener uses it to decide whether the reset chip belongs at the
     * end.
     */
    private Set<String> categorySet;
    /**
     * Shared with the filter adapter. getFilterList replaces this reference with the list the
     * adapter passes back, so clearing it here also clears the adapter's list.
     */
    public List<AKBC_Filter_Category> filterApplyList;
    private AKBC_Filter_Common_Adapter filterAdapter;
    private List<AKBC_Airports_Details> mListAirports;
    private List<AKBC_FareCalenderListItem> flightList_ow_bestFare;
    /**
     * Airline rows from Airlines.csv. Filters, chip labels and analytics use them to map carrier
     * codes to names.
     */
    private List<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
    /**
     * Sequence number given to each leg built from a fare quote. makeJsonAPIFor_DomOwListClick
     * resets it to 0 before each request.
     */
    private int val_ow = 0;
    /**
     * The leg currently being built from a fare quote. setDataToArray writes into it, so it must
     * be replaced with a new item before each call.
     */
    private AKBC_FlightListItem flightItem_ow;
    /**
     * owDtfarecalval stays empty until a fare-calendar date is tapped. While it is set,
     * makeJsonAPIFor_DomOw searches that date instead of the saved one.
     */
    private String totalSpan = "", offer_pricing = "", msg = "", utl = "", country_selected = "",
            nbFrom = "", nbTo = "", owDt = "", owDtfarecalval = "", onwardDate = "", owDateMonth = "",
            owDtval = "", toVal_fare = "", fromVal_fare = "", selected_dt = "";
    private LinearLayoutManager lmFilter;
    JsonObjectRequest jsonObjReq;
    /**
     * dividerAdded and itemTouchListenersAdded stop decorations and touch listeners being added
     * again when setData or setClickListener runs a second time. searchInterrupted is set by
     * onStop when the search was still running, so that onResume repeats it.
     */
    private boolean dividerAdded = false, itemTouchListenersAdded = false, searchInterrupted = false;
    private JSONArray owArray = null, owFltInfoArray = null;
    private JSONObject owObj, owFltInfoObj;

    /**
     * Sorted by descending id with MySearchComp, so index 0 is the newest saved search. It drives
     * the header, the request parameters and the history updates.
     */
    private List<Resent_History> mSearchList = new ArrayList<>();
    /**
     * Filled from a fare-quote response: legs of the chosen flight, the last leg of each ow entry,
     * and the special-service rows. All are passed to the review screen.
     */
    private ArrayList<AKBC_FlightListItem> arraylist_ow_pricing = new ArrayList<>(), arraylist_pricing_total = new ArrayList<>(),
            arraylist_ssr_itnerary = new ArrayList<>(), arraylist_owhop_itnerary = new ArrayList<>();

    /*database*/
    private DatabaseHelper helper;
    private AKBC_Flight_Availability_Adapter availabilityAdapter;
    /**
     * isFilterShow tracks the toolbar toggle of the filter bar. isHopeAvailable tells
     * setDataToArray whether to leave a leg's endpoints to the hop-splitting code.
     */
    private boolean isFilterShow = true, isHopeAvailable = false, isBenzyServerUrl;
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

    private String screenName = "AvlDomOneWayPage";
    /**
     * Replaced in init by the isDirectFlight intent extra and sent unchanged as drFlt in the
     * availability request.
     */
    private String isDirectFlight = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Call order matters. init must come first because setData reads classselector and
        // mSearchList, and setGA and setFireBaseDetails log the utl and uID values that init reads
        // from preferences.
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_akbc_avaliability_one_way);
        context = AKBC_Availability_Dom_OneWay_Activity.this;
        // Fabric is started here so that the Crashlytics.log call below has an initialised kit.
        Fabric.with(this, new Crashlytics());
        init();
        setGA();
        setFireBaseDetails();
        // setData fills the header and may start the availability search.
        setData();
        // The offers request runs alongside the search. Its response may arrive before or after
        // the flight list exists, so asyncResponse refreshes the adapter only when it is present.
        getOfferAPI();
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        cleverTap.pageVisited(context, "AvailabilityPage");
    }

    private void setGA() {
        // Get tracker.
        Tracker t = ((AppController) getApplication()).getDefaultTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. The setOnClickListener calls replace earlier listeners, while the
        // item touch listeners are guarded so they are added only once.
        setClickListener();
        // A search cancelled by onStop is repeated here, and the flag is cleared first so a
        // failure in the call cannot trigger a second retry.
        if (searchInterrupted) {
            searchInterrupted = false;
            getApiCall();
        }
    }

    /**
     * Binds the views, sets remote-config defaults, loads and sorts the search history, reads
     * preferences and intent extras, and creates the lists used by the filters and adapters.
     * Everything after it in onCreate depends on these fields.
     */
    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_availability);
        llOneWayView = (LinearLayout) findViewById(R.id.ll_one_way_view);
        /*toolbar elements*/
        tvFromLocation = (FontTextView) toolbar.findViewById(R.id.tv_from_location);
        tvToLocation = (FontTextView) toolbar.findViewById(R.id.tv_to_location);
        tvTravelDate = (FontTextView) toolbar.findViewById(R.id.tv_travel_date);
        tvTravellersCount = (FontTextView) toolbar.findViewById(R.id.tv_travellers_count);

        tvNoFlight = (FontTextView) findViewById(R.id.tv_no_flight);
        rvFare = (RecyclerView) findViewById(R.id.rv_fare);
        llFare = (LinearLayout) findViewById(R.id.ll_fare);

        tvFilterPrice = (FontTextView) findViewById(R.id.tv_filter_price);
        tvFilterTime = (FontTextView) findViewById(R.id.tv_filter_time);
        tvFilterStops = (FontTextView) findViewById(R.id.tv_filter_stops);
        tvFilterAirLines = (FontTextView) findViewById(R.id.tv_filter_Airlines);
        llFilter = (LinearLayout) findViewById(R.id.ll_filter);
        llFilterPrice = (LinearLayout) findViewById(R.id.ll_filter_price);
        llFilterTime = (LinearLayout) findViewById(R.id.ll_filter_time);
        llFilterStops = (LinearLayout) findViewById(R.id.ll_filter_stops);
        llFilterAirLines = (LinearLayout) findViewById(R.id.ll_filter_airline);
        llFilterApplied = (LinearLayout) findViewById(R.id.ll_filter_applied_list);
        offerlayout = (LinearLayout) findViewById(R.id.offerlayout);
        ll_close_offer = (LinearLayout) findViewById(R.id.ll_close_offer);
        ivFilterPrice = (ImageView) findViewById(R.id.iv_price);
        ivFilterTime = (ImageView) findViewById(R.id.iv_time);
        ivFilterStops = (ImageView) findViewById(R.id.iv_stops);
        ivFilterAirLines = (ImageView) findViewById(R.id.iv_airline);
        tvPriceCounter = (FontTextView) findViewById(R.id.tv_price_counter);
        tvTimeCounter = (FontTextView) findViewById(R.id.tv_time_counter);
        tvStopsCounter = (FontTextView) findViewById(R.id.tv_stops_counter);
        tvAirLinesCounter = (FontTextView) findViewById(R.id.tv_airline_counter);
        tvFilterApplied = (FontTextView) findViewById(R.id.tv_filter_applied);
        tvFilterReset = (FontTextView) findViewById(R.id.tv_filter_reset);
        txtOfferMesg = (FontTextView) findViewById(R.id.txtOfferMesg);

        rvFilter = (RecyclerView) findViewById(R.id.rv_filter_ow);
        rvFlightTable = (RecyclerView) findViewById(R.id.rv_flight_table);
        rv_internet = (RelativeLayout) findViewById(R.id.rv_internet);
        btn_tryAgain = (Button) findViewById(R.id.btn_tryAgain);
        btn_tryAgain.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());

        // Developer mode is off, so remote config uses its normal fetch throttling. The defaults
        // come from the bundled XML resource.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remotconfig);

        // Shown for the whole search. It cannot be dismissed by touching outside, and cancelling
        // it (for example with back) finishes the activity through the listener set in
        // setClickListener.
        pDialog_search = Utils.getProgressDialog(context, getString(R.string.str_pdialogsearchflt) + "...", true);
        pDialog_search.setCanceledOnTouchOutside(false);
        //database
        helper = new DatabaseHelper(this.getApplication().getBaseContext());
        // The clear affects only the initial empty list, because the next line replaces the
        // reference with the list read from the database.
        mSearchList.clear();
        mSearchList = helper.getResent_HistoryData();
        // Newest id first, so index 0 is the search being shown.
        Collections.sort(mSearchList, new MySearchComp());

        sharedPreferences = SharedPreferencesManager.getPreferencesInstance(context);
        utl = sharedPreferences.getString(getString(R.string.str_preference_utl), "");
        custID = sharedPreferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = sharedPreferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = sharedPreferences.getString(getString(R.string.str_preference_EmailId), "");
        // Defaults to Guest. The request builders send fixed customer values instead of the stored
        // login when it is Guest, and logoutVerification checks for the Google value.
        user_active = sharedPreferences.getString(getString(R.string.str_preference_user_active), "Guest");
        // Defaults to INR. It selects the price-filter bucket array, the base URL of the
        // availability service and the CameFrom label sent to the review screen.
        country_selected = sharedPreferences.getString(getString(R.string.str_preference_country_selected), "INR");
        // Onward date in yyyy-MM-dd form, used as the day for the time-filter bounds. A
        // fare-calendar tap replaces it.
        onwardDate = sharedPreferences.getString(getString(R.string.str_preference_fromDate), "");
        // Not cancelable, so the user cannot act on the list while a fare quote is in progress.
        pDialogClick = new ProgressDialog(context);
        pDialogClick.setMessage(getString(R.string.str_pdialogsprepareitinerary) + "...");
        pDialogClick.setCancelable(false);
        //initiate list
        lsOffersAirLines = new ArrayList<>();
        filterList = new ArrayList<>();
        filterApplyList = new LinkedList<>();
        flightList_ow_bestFare = new ArrayList<>();
        filterFlightOwList = new ArrayList<>();
        allOneWayFlightList = new ArrayList<>();
        flightList_ow = new ArrayList<>();
        mList_airlines_csv = new ArrayList<>();
        categorySet = new HashSet<>();
        /*get intent values*/
        Intent intent = getIntent();
        fareselector = intent.getStringExtra("fareselector");
        adultcnt = intent.getStringExtra("adultcnt");
        classselector = intent.getStringExtra("classselector");
        childcnt = intent.getStringExtra("childcnt");
        deptdateselector = intent.getStringExtra("deptdateselector");
        infantcnt = intent.getStringExtra("infantcnt");
        fromVal = intent.getStringExtra("fromVal");
        toVal = intent.getStringExtra("toVal");
        fromCountry = intent.getStringExtra("fromCountry");
        toCountry = intent.getStringExtra("toCountry");
        // Unchecked cast of the serializable extra. storeSearchData reads index 0 of it, so a
        // fare-calendar tap needs this list to be non-null and non-empty.
        arraylist_multicity = (ArrayList<AKBC_FlightListMcityItem>) intent.getSerializableExtra("arraylistMulticity");
        // Overwrites the field's default. If the extra is absent the field becomes null.
        isDirectFlight = intent.getStringExtra("isDirectFlight");

    }

    /**
     * Starts the availability search only when a connection is reported. Otherwise, or when
     * building the request throws, the offline panel replaces the results view.
     */
    private void getApiCall() {
        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIFor_DomOw();
            } catch (Exception e) {
                e.printStackTrace();
                rv_internet.setVisibility(View.VISIBLE);
                llOneWayView.setVisibility(View.GONE);

            }
        } else {
            rv_internet.setVisibility(View.VISIBLE);
            llOneWayView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the page event with uID, or with a fixed fallback identifier when uID is null or
     * empty.
     */
    private void setFireBaseDetails() {
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName,
                String.format(Locale.ENGLISH,
                        "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, "Domestic One Way Availability Page", mFireBaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, utl, "Domestic One Way Availability Page", mFireBaseAnalytics);
        }
    }

    /**
     * Posts getOfferParams with AsyncRequest. The response comes back through asyncResponse,
     * because this activity is the OnAsyncRequestComplete listener passed to it.
     */
    private void getOfferAPI() {
        if (AppUtil.checkConnection(context)) {
            try {
                AsyncRequest request = new AsyncRequest(this, "POST", getOfferParams());
                request.execute("https://mobility.travel-portal.example/services/api/offers");
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR,
                        screenName, String.format(Locale.ENGLISH, "getOfferAPI Exception caught Utl for this %s:%s Email Id:%s",
                                screenName, utl, uID));
                FirebaseCrash.report(e);

            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * On JSONException the fields added so far are still returned, so the body can be partial but
     * is never null.
     */
    private String getOfferParams() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("aui", Utils.auiVal);
            obj.put("currency", country_selected);
            obj.put("to", toVal);
            obj.put("from", fromVal);

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,
                    String.format(Locale.ENGLISH, "getParams Exception caught Utl for this %s:%s Email Id:%s",
                            screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        return obj.toString();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity, so the event below is still sent
        // during finishing. The event label differs by whether uID is set.
        super.onBackPressed();
        Log.e("TAG", "onBackPressed");
        /*set FireBase*/
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, "Domestic One Way Availability Page/Back", utl, "Back Press Domestic One Way Availability Page", mFireBaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", "Domestic One Way Activity/Back", utl, "Back Press Domestic One Way Availability Page", mFireBaseAnalytics);
        }
        finish();
    }

    /**
     * Prepares the screen and starts the search. It also runs from the Try Again button, which
     * repeats the CSV reads and layout-manager setup.
     */
    private void setData() {
        try {
            // If the airport CSV cannot be read, mListAirports stays unset. checkFareChange reads
            // it only inside its own try block.
            mListAirports = Utils.readCSV(context, "airports.csv");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Loads mList_airlines_csv before any flight is shown, because the filters and the adapter
        // look airline names up in it.
        readCSV();
        // Maps the class label to the cPref code; for example "Premium Economy" becomes "PE".
        // classselector must not be null, and a label outside these four leaves classselectornew
        // unchanged.
        if (classselector.equalsIgnoreCase("Economy")) {
            classselectornew = "E";
        } else if (classselector.equalsIgnoreCase("Business")) {
            classselectornew = "B";
        } else if (classselector.equalsIgnoreCase("First Class")) {
            classselectornew = "F";
        } else if (classselector.equalsIgnoreCase("Premium Economy")) {
            classselectornew = "PE";
        }
        // New layout managers are created on each call, which replaces those from an earlier run.
        LinearLayoutManager horizontalLayoutManagerFare = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvFare.setLayoutManager(horizontalLayoutManagerFare);

        lmFilter = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvFilter.setLayoutManager(lmFilter);
        rvFlightTable.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Without this guard a retry would add a second divider and the list would draw doubled
        // separators.
        if (!dividerAdded) {
            dividerAdded = true;
            rvFlightTable.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));// initiate recycleview flight list
        }

        // With no saved search there is nothing to query. The alert's OK button finishes the
        // activity because its type is "alert".
        if (mSearchList.size() == 0) {
            showCustomAlertDialog(context, getString(R.string.str_sorry), getString(R.string.str_alertdialogwait), "alert");
            return;
        }
        try {
            String newDate = Utils.convertDateDefault(context, mSearchList.get(0).getFromDate());
            tvFromLocation.setText(mSearchList.get(0).getFromCity());
            tvToLocation.setText(mSearchList.get(0).getToCity());
            tvTravelDate.setText(newDate);
            // Uses the singular traveller label only when the stored count is exactly the string
            // "1".
            if (mSearchList.get(0).getTotalTravellersCount().equals("1")) {
                tvTravellersCount.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_headertraveler));
            } else {
                tvTravellersCount.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_travellers));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showCustomAlertDialog(context, getString(R.string.str_sorry), getString(R.string.str_alertdialogwait), "alert");
            return;
        }
        // Runs last so the header already shows the route, date and travellers while the search
        // dialog is up.
        getApiCall();
    }

    private void setClickListener() {
        llFilterPrice.setOnClickListener(this);
        llFilterTime.setOnClickListener(this);
        llFilterStops.setOnClickListener(this);
        llFilterAirLines.setOnClickListener(this);
        // Cancelling the search dialog closes the screen instead of leaving an empty result list.
        pDialog_search.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        ll_close_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerlayout.setVisibility(View.GONE);
            }
        });
        // consumes clicks on the offer banner
        offerlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Try Again reruns all of setData, not only the request, so the CSVs, header and layout
        // managers are rebuilt before searching.
        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.checkConnection(context)) {
                    try {
                        setData();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    rv_internet.setVisibility(View.VISIBLE);
                    llOneWayView.setVisibility(View.GONE);
                }
            }
        });
        // onResume calls this method repeatedly, and RecyclerView keeps every added touch
        // listener, so without this flag a tap would fire once per resume.
        if (!itemTouchListenersAdded) {
        itemTouchListenersAdded = true;
        // fare calendar date click: search again for the selected date
        rvFare.addOnItemTouchListener(new RecyclerItemClickListener(context, rvFare, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap clears the results and every applied filter, then hides the calendar. The
                // next search response fills the calendar again.
                mSelectedFareCalPosition = position;
                fareAdapter.setSelItemFareCal(position);
                rvFlightTable.setAdapter(null);
                filterApplyList.clear();
                categorySet.clear();
                llFare.setVisibility(View.GONE);
                // Takes the first ten characters of owDt, which are parsed as dd/MM/yyyy. owDt
                // must therefore be at least ten characters long.
                owDtfarecalval = flightList_ow_bestFare.get(position).getOwDt().substring(0, 10);
                if (!owDtfarecalval.equals("")) {
                    try {
                        // Converts dd/MM/yyyy to yyyy-MM-dd, the form used by onwardDate, the
                        // history table and the search request.
                        Date dateowDtfarecalval = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(owDtfarecalval);
                        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(dateowDtfarecalval);
                        String newDate = Utils.convertDate(context, date);
                        tvTravelDate.setText(newDate);
                        // onwardDate is updated so the time filter builds its bounds on the newly
                        // chosen day.
                        onwardDate = date;
                        Log.e(TAG, "onItemClick: " + onwardDate);
                        storeSearchData(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, screenName,
                                String.format(Locale.ENGLISH, "AKBC_Fare_Calender_Adapter Exception caught Utl for this %s:%s Email Id:%s",
                                        screenName, utl, uID));
                        FirebaseCrash.report(e);
                    }
                }
                // The request parameters are built synchronously from the current mSearchList
                // before UpdateRecentHistory reloads it. UpdateRecentHistory also reads the
                // calendar entry the user tapped before the calendar response clears that list.
                if (AppUtil.checkConnection(context)) {
                    try {
                        makeJsonAPIFor_DomOw();
                        UpdateRecentHistory();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, screenName,
                                String.format(Locale.ENGLISH, "AKBC_Fare_Calender_Adapter Exception caught Utl for this %s:%s Email Id:%s",
                                        screenName, utl, uID));
                        FirebaseCrash.report(e);
                    }
                } else {
                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                }
            }
        }));
        // click listener for filter chips
        rvFilter.addOnItemTouchListener(new RecyclerItemClickListener(context, rvFilter, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // True only when the current category already has applied filters. Only then can a
                // reset chip be present at the end of the chip row.
                if (filterApplyList.size() > 0 && categorySet.size() > 0 && categorySet.contains(filterCategory)) {
                    /*the last chip is the reset chip: drop the filters of this category*/
                    if (position == rvFilter.getAdapter().getItemCount() - 1 && filterList.contains(getString(R.string.reset))) {

                        for (int i = filterApplyList.size() - 1; i >= 0; i--) {
                            if (filterApplyList.get(i).getCategory().equalsIgnoreCase(filterCategory)) {
                                filterApplyList.remove(i);
                            }
                        }
                        categorySet.remove(filterCategory);
                        filterAdapter.removeAt(rvFilter.getAdapter().getItemCount() - 1);
                        filterAdapter.setSelectedFilterItemPosition(-10);
                    } else {
                        // When this category has exactly one applied filter and its subcategory
                        // equals the tapped chip, the trailing reset chip is removed and the loop
                        // stops. Otherwise each pass only marks the tapped position as selected.
                        for (int i = 0; i < filterApplyList.size(); i++) {
                            if (getSelectedCount() == 1 && filterApplyList.get(i).getSubCategory().equalsIgnoreCase(filterAdapter.getSubCategory(position))) {
                                filterAdapter.setSelectedFilterItemPosition(position);
                                filterAdapter.removeAt(rvFilter.getAdapter().getItemCount() - 1);
                                break;
                            }
                            filterAdapter.setSelectedFilterItemPosition(position);
                        }
                    }
                } else {
                    // First selection in a category: the reset chip is appended when the category
                    // has no applied filters yet and the label is not already present.
                    filterAdapter.setSelectedFilterItemPosition(position);
                    if (filterList.size() > 0 && !categorySet.contains(filterCategory) && !filterList.contains(getString(R.string.reset))) {
                        filterAdapter.addItem(rvFilter.getAdapter().getItemCount(), getString(R.string.reset));
                    }
                }
                filterAdapter.notifyDataSetChanged();
            }
        }));
        }
        // reset filter
        tvFilterReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the filters of every category, not only the current one. Passing the
                // empty list to getFilterList then restores the full flight list and hides every
                // counter badge.
                filterApplyList.clear();
                // filterList was handed to the current adapter when it was built, so removing the
                // reset label here also removes it from the row on the next notify.
                filterList.remove(getString(R.string.reset));
                filterAdapter.setSelectedFilterItemPosition(-10);
                filterAdapter.notifyDataSetChanged();
                getFilterList(filterApplyList);
            }
        });
    }

    /*on book button click*/
    public void flightTableRowClick(final int position) {
        try {
            availabilityAdapter.setSelectedRow(position);
            lstselectedprice1 = availabilityAdapter.getFlightList(position).getNtFr();
            lstselectedindex = availabilityAdapter.getFlightList(position).getIndex();
            lstselectedhops = availabilityAdapter.getFlightList(position).getHops();
            lstselecteddisc = availabilityAdapter.getFlightList(position).getToDc();
            // Saves the row's span in preferences before the quote is requested.
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_totalOwSpan), availabilityAdapter.getFlightList(position).getSpan());
            if (AppUtil.checkConnection(context)) {
                try {
                    makeJsonAPIFor_DomOwListClick();
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName,
                            String.format(Locale.ENGLISH, "makeJsonAPIFor_IntDomGrpListClick Exception caught Utl for this %s:%s Email Id:%s",
                                    screenName, utl, uID));
                    FirebaseCrash.report(e);
                }
            } else {
                Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The chip labels are rebuilt from scratch for whichever category tab was tapped. The
        // search response also calls this method with llFilterPrice to open on the price tab.
        filterList.clear();
        switch (v.getId()) {
            // price filter
            case R.id.ll_filter_price:
                filterCategory = getString(R.string.price);
                String[] filterPrice;
                /*set filter according to currency changes*/
                String currency = country_selected;
                // The currency picks the price bucket array. AED, KWD and SAR have their own
                // arrays and every other currency, INR included, uses the default.
                switch (currency) {
                    case "AED":
                        filterPrice = getResources().getStringArray(R.array.filter_price_aed);
                        break;
                    case "KWD":
                        filterPrice = getResources().getStringArray(R.array.filter_price_kwd);
                        break;
                    case "SAR":
                        filterPrice = getResources().getStringArray(R.array.filter_price_sar);
                        break;
                    default:
                        filterPrice = getResources().getStringArray(R.array.filter_price);
                        break;
                }

                Collections.addAll(filterList, filterPrice);
                // Each case highlights its own tab and greys the other three, so exactly one tab
                // looks active.
                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.theme_red);
                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
                break;
            // time filter
            case R.id.ll_filter_time:
                filterCategory = getString(R.string.time);
                String[] filterTime = getResources().getStringArray(R.array.filter_time);
                Collections.addAll(filterList, filterTime);
                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.theme_red);
                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
                break;
            // stops filter
            case R.id.ll_filter_stops:
                filterCategory = getString(R.string.stops);
                // Stop and airline chips come from the current results, so they list only values
                // that exist in flightList_ow.
                List<String> stopList = getStopList();
                filterList.addAll(stopList);
                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.theme_red);
                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
                break;
            // airLines filter
            case R.id.ll_filter_airline:
                filterCategory = getString(R.string.airlines);
                List<String> airLinesLineList = getAirlinesNameList();
                filterList.addAll(airLinesLineList);
                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.theme_red);
                break;
        }
        // With no labels (for example, no airline matched the CSV) the previous adapter stays on
        // screen unchanged.
        if (filterList.size() > 0) {
            // The reset label goes last, which the chip listener relies on when it treats the last
            // position as the reset chip.
            if (categorySet.size() > 0 && categorySet.contains(filterCategory)) {
                filterList.add(filterList.size(), getString(R.string.reset));
            }
            filterAdapter = new AKBC_Filter_Common_Adapter(context, filterList, filterCategory, AKBC_Availability_Dom_OneWay_Activity.this, filterApplyList);
            rvFilter.setAdapter(filterAdapter);
            // -10 means no chip is highlighted when a category is opened.
            filterAdapter.setSelectedFilterItemPosition(-10);
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the stops category the same way onClick does. It also appends the reset chip when the
     * category has no applied filters, so a non-empty row always ends with the reset chip.
     */
    private void nonStopFlight() {
        filterList.clear();
        filterCategory = getString(R.string.stops);
        List<String> stopList = getStopList();
        filterList.addAll(stopList);
        setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
        setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
        setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.theme_red);
        setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);

        if (filterList.size() > 0) {
            if (categorySet.size() > 0 && categorySet.contains(filterCategory)) {
                filterList.add(filterList.size(), getString(R.string.reset));
            }
            filterAdapter = new AKBC_Filter_Common_Adapter(context, filterList, filterCategory, AKBC_Availability_Dom_OneWay_Activity.this, filterApplyList);
            rvFilter.setAdapter(filterAdapter);
            filterAdapter.setSelectedFilterItemPosition(-10);
            filterAdapter.notifyDataSetChanged();
        }
        if (filterList.size() > 0 && !categorySet.contains(filterCategory) && !filterList.contains(getString(R.string.reset))) {
            filterAdapter.addItem(rvFilter.getAdapter().getItemCount(), getString(R.string.reset));
        }
        filterAdapter.notifyDataSetChanged();
    }

    // set vector drawable color
    private void setTintVectorDrawable(TextView textView, ImageView imageView, int drawable, int color) {
        // The drawable is wrapped and mutated before tinting, so the tint applies to this copy and
        // not to other users of the same drawable resource.
        Drawable icon = ContextCompat.getDrawable(context, drawable);
        icon = DrawableCompat.wrap(icon);
        DrawableCompat.setTint(icon.mutate(), ContextCompat.getColor(context, color));
        imageView.setImageDrawable(icon);
        textView.setTextColor(ContextCompat.getColor(context, color));
    }

    // get the list of AirLines
    private List<String> getAirlinesNameList() {
        // Collects the distinct carrier codes in the results, after the code normalisation done
        // during parsing.
        Set<String> airLinesSet = new HashSet<>();
        if (flightList_ow.size() > 0) {
            for (int i = 0; i < flightList_ow.size(); i++) {
                airLinesSet.add(flightList_ow.get(i).getVac());
            }
        }
        List<String> airLinesNameList = new ArrayList<>();
        if (airLinesSet.size() > 0) {
            // Walks the CSV rather than the code set, so names come out in CSV order. A code
            // missing from the CSV yields no chip, and a code on several CSV rows yields one name
            // per row.
            for (int i = 0; i < mList_airlines_csv.size(); i++) {
                if (airLinesSet.contains(mList_airlines_csv.get(i).getVac())) {
                    airLinesNameList.add(mList_airlines_csv.get(i).getAirLineName());
                }
            }
        }
        return airLinesNameList;
    }

    // get the Stops list
    private List<String> getStopList() {
        // TreeSet removes duplicates and sorts the stop counts as strings, so "0", "1", "2" come
        // out in that order but "10" would sort before "2".
        Set<String> stopSet = new TreeSet<>();
        String stopName;
        List<String> stopList = new ArrayList<>();
        if (flightList_ow.size() > 0) {
            for (AKBC_FlightListItem obj : flightList_ow) {
                stopSet.add(obj.getStops().trim());
            }
        }
        Log.e(TAG, "stopSet: " + stopSet.toString());
        if (stopSet.size() > 0) {
            for (String string : stopSet) {
                // The labels must match exactly those rebuilt in getFilterList's stops branch. For
                // example, "0" becomes the non-stop text and "2" becomes "2 " followed by the
                // stops text.
                if (string.equalsIgnoreCase("0")) {
                    stopName = getResources().getString(R.string.str_non_stop);
                    stopList.add(stopName);
                } else if (string.equalsIgnoreCase("1")) {
                    stopName = string + " " + getResources().getString(R.string.str_one_stop);
                    stopList.add(stopName);
                } else {
                    stopName = string + " " + getResources().getString(R.string.stops);
                    stopList.add(stopName);
                }
            }
        }
        return stopList;
    }

    // filter list from AKBC_Filter_Common_Adapter
    @Override
    public void getFilterList(List<AKBC_Filter_Category> filterApplyListFromAdapter) {
        // Recomputes the visible flights from scratch after every chip change. Within one category
        // the matches of each entry are added together. When the next entry belongs to a new
        // category, the matches so far become the input for that category, so categories narrow
        // each other.
        filterApplyList = filterApplyListFromAdapter;
        // Counters are recomputed in the loop below and drive the badges shown at the end.
        aCount = 0;
        tCount = 0;
        sCount = 0;
        pCount = 0;
        categorySet.clear();
        // With no filters or no flights the unfiltered list is shown and the applied-filters bar
        // is hidden.
        if (filterApplyList.size() > 0 && flightList_ow.size() > 0) {
            filterFlightOwList.clear();
            allOneWayFlightList.clear();
            allOneWayFlightList.addAll(flightList_ow);
            for (int i = 0; i < filterApplyList.size(); i++) {
                // A new category starts. For example, with Price A, Price B and Stops entries in
                // that order, both price entries add matches from the full list. At the stops
                // entry those matches replace the input and the stops test runs on them. A
                // category that comes back after another one starts a further stage.
                if (filterApplyList.size() > 1 && categorySet.size() > 0 && !categorySet.contains(filterApplyList.get(i).getCategory())) {
                    allOneWayFlightList.clear();
                    allOneWayFlightList.addAll(filterFlightOwList);
                    filterFlightOwList.clear();
                }
                if (filterApplyList.get(i).getCategory().equalsIgnoreCase(getString(R.string.price))) {
                    if (filterApplyList.get(i).getSubCategory().contains(getString(R.string.dash))) {
                        // Range chips split on the dash string. The lower bound is exclusive and
                        // the upper inclusive, so with bounds 1000 and 2000 a fare of 2000 is kept
                        // and a fare of 1000 is not. Fares and bounds must be integer strings.
                        String[] arrayValue = filterApplyList.get(i).getSubCategory().split(getString(R.string.dash));
                        for (AKBC_FlightListItem obj : allOneWayFlightList) {
                            if (Integer.parseInt(obj.getNtFr().trim()) > Integer.parseInt(arrayValue[0].trim())
                                    && Integer.parseInt(obj.getNtFr().trim()) <= Integer.parseInt(arrayValue[1].trim())) {
                                filterFlightOwList.add(obj);
                            }
                        }
                    } else if (filterApplyList.get(i).getSubCategory().contains("Under")) {
                        // substring(5) drops the five characters of "Under", so a label such as
                        // "Under 3000" yields "3000". Fares equal to the bound are kept.
                        String value = filterApplyList.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem obj : allOneWayFlightList) {
                            if (Integer.parseInt(obj.getNtFr().trim()) <= Integer.parseInt(value)) {
                                filterFlightOwList.add(obj);
                            }
                        }
                    } else if (filterApplyList.get(i).getSubCategory().contains("Above")) {
                        // Also drops five characters, the length of "Above". Only fares strictly
                        // greater than the bound are kept.
                        String value = filterApplyList.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem obj : allOneWayFlightList) {
                            if (Integer.parseInt(obj.getNtFr().trim()) > Integer.parseInt(value)) {
                                filterFlightOwList.add(obj);
                            }
                        }
                    }
                    pCount++;
                } else if (filterApplyList.get(i).getCategory().equalsIgnoreCase(getString(R.string.time))) {
                    if (filterApplyList.get(i).getSubCategory().contains("(")
                            && filterApplyList.get(i).getSubCategory().contains("-")
                            && filterApplyList.get(i).getSubCategory().contains(")")) {
                        // The label must carry its range as "(min - max)" with 12-hour tokens that
                        // parse as "hha". For example, "(06AM - 12PM)" gives min "06AM" and max
                        // "12PM", both placed on onwardDate.
                        int indexOfOpenBracket = filterApplyList.get(i).getSubCategory().indexOf("(");
                        int indexOfDash = filterApplyList.get(i).getSubCategory().indexOf("-");
                        int indexOfCloseBracket = filterApplyList.get(i).getSubCategory().indexOf(")");
                        filterMinDepTime = filterApplyList.get(i).getSubCategory().substring(indexOfOpenBracket + 1, indexOfDash).trim();
                        filterMaxDepTime = filterApplyList.get(i).getSubCategory().substring(indexOfDash + 1, indexOfCloseBracket).trim();
                        filterMinTimeStamp = getTimeStampOfTime(onwardDate, filterMinDepTime);
                        filterMaxTimeStamp = getTimeStampOfTime(onwardDate, filterMaxDepTime);
                    }
                    for (AKBC_FlightListItem obj : allOneWayFlightList) {
                        depTimeStamp = getTimeStampOfDepartTime(obj.getDepTime());
                        // A Night chip uses only the lower bound, so any departure at or after it
                        // on that day is kept.
                        if (filterApplyList.get(i).getSubCategory().contains("Night")) {
                            if (filterMinTimeStamp <= depTimeStamp) {
                                filterFlightOwList.add(obj);
                            }
                        } else {
                            if (filterMinTimeStamp <= depTimeStamp && depTimeStamp <= filterMaxTimeStamp) {
                                filterFlightOwList.add(obj);
                            }
                        }
                    }
                    tCount++;
                } else if (filterApplyList.get(i).getCategory().equalsIgnoreCase(getString(R.string.stops))) {
                    // Rebuilds the same label that getStopList produced for each flight and keeps
                    // flights whose label equals the chip, ignoring case.
                    for (AKBC_FlightListItem obj : allOneWayFlightList) {
                        String stops;
                        if (obj.getStops().equalsIgnoreCase("0")) {
                            stops = getResources().getString(R.string.str_non_stop);
                        } else if (obj.getStops().equalsIgnoreCase("1")) {
                            stops = obj.getStops() + " " + getResources().getString(R.string.str_one_stop);
                        } else {
                            stops = obj.getStops() + " " + getResources().getString(R.string.stops);
                        }
                        if (filterApplyList.get(i).getSubCategory().equalsIgnoreCase(stops)) {
                            filterFlightOwList.add(obj);
                        }
                    }
                    sCount++;
                } else if (filterApplyList.get(i).getCategory().equalsIgnoreCase(getString(R.string.airlines))) {
                    // Keeps a flight when some CSV row both has the chip's airline name and has
                    // the flight's carrier code.
                    for (AKBC_FlightListItem flight : allOneWayFlightList) {
                        for (int j = 0; j < mList_airlines_csv.size(); j++) {
                            if (filterApplyList.get(i).getSubCategory().equalsIgnoreCase(mList_airlines_csv.get(j).getAirLineName())
                                    && mList_airlines_csv.get(j).getVac().equalsIgnoreCase(flight.getVac())) {
                                filterFlightOwList.add(flight);
                            }
                        }
                    }
                    aCount++;
                }
                // The category is recorded after its entry is processed, so the stage test at the
                // next entry can tell whether the category changed.
                categorySet.add(filterApplyList.get(i).getCategory());
            }
            llFilterApplied.setVisibility(View.VISIBLE);
            tvFilterApplied.setText("\u2713" + " Filter(s) Applied " + filterApplyList.toString() + " ");
            // Adds the underline flag while keeping the flags already set on the view.
            tvFilterReset.setPaintFlags(tvFilterReset.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            onPostOW(filterFlightOwList);
        } else {
            llFilterApplied.setVisibility(View.GONE);
            onPostOW(flightList_ow);
        }
        Log.e(TAG, "restFilterList: " + categorySet.toString());
        // INVISIBLE rather than GONE keeps each tab's layout in place when its badge is hidden.
        if (pCount > 0) {
            tvPriceCounter.setVisibility(View.VISIBLE);
            tvPriceCounter.setText(String.valueOf(pCount));
        } else {
            tvPriceCounter.setVisibility(View.INVISIBLE);
        }
        if (tCount > 0) {
            tvTimeCounter.setVisibility(View.VISIBLE);
            tvTimeCounter.setText(String.valueOf(tCount));
        } else {
            tvTimeCounter.setVisibility(View.INVISIBLE);
        }
        if (sCount > 0) {
            tvStopsCounter.setVisibility(View.VISIBLE);
            tvStopsCounter.setText(String.valueOf(sCount));
        } else {
            tvStopsCounter.setVisibility(View.INVISIBLE);
        }
        if (aCount > 0) {
            tvAirLinesCounter.setVisibility(View.VISIBLE);
            tvAirLinesCounter.setText(String.valueOf(aCount));
        } else {
            tvAirLinesCounter.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Per-category counts of applied entries, reset at the start of getFilterList and read by
     * getSelectedCount.
     */
    private int aCount, tCount, sCount, pCount;

    // parses a date in the form yyyy-MM-dd'T'HH:mm:ss to a timestamp
    public long getTimeStampOfDepartTime(String date) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            Date mDate = dateFormatter.parse(date);
            calendar.setTime(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Joins a yyyy-MM-dd date and a 12-hour token. With "06PM" the result is 18:00 on that day,
     * and "12AM" gives midnight at its start. If parsing fails, the current time is returned.
     */
    public long getTimeStampOfTime(String date, String time) {
        String parseDate = date.trim() + " " + time.trim();
        Log.e(TAG, "getTimeStampOfTime: " + parseDate);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd hha", Locale.ENGLISH);
        try {
            Date mDate = dateFormatter.parse(parseDate);
            calendar.setTime(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "getTimeStampOfTime: " + calendar.getTimeInMillis());
        return calendar.getTimeInMillis();
    }

    /**
     * Returns the applied count of the current category. The switch compares filterCategory, which
     * comes from string resources, with the literals "Price", "Time", "Stops" and "Airlines", so
     * it matches only when the resource text equals them exactly.
     */
    private int getSelectedCount() {
        int count = 0;
        if (categorySet.size() > 0 && categorySet.contains(filterCategory)) {
            switch (filterCategory) {
                case "Price":
                    count = pCount;
                    break;
                case "Time":
                    count = tCount;
                    break;
                case "Stops":
                    count = sCount;
                    break;
                case "Airlines":
                    count = aCount;
                    break;
            }
        }
        return count;
    }

    public void readCSV() {
        // The list is cleared first so that a second setData run does not duplicate the airline
        // rows.
        mList_airlines_csv.clear();
        List<String[]> csvData = new ArrayList<>();
        try {
            // Every row is kept, including any header row. Each must have at least two columns
            // because both index 0 and index 1 are read.
            InputStreamReader is = new InputStreamReader(getAssets().open("Airlines.csv"));
            CSVReader reader = new CSVReader(is);
            String[] nextLine;
            while ((nextLine = reader.readNext()) != null) {
                csvData.add(nextLine);
            }
            reader.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,
                    String.format(Locale.ENGLISH, "readCSV IOException caught Utl for this %s:%s Email Id:%s",
                            screenName, utl, uID));
            FirebaseCrash.report(ex);
        }

        // Rows read before an IOException are still turned into entries. Each row passes column 1
        // then column 0 to the constructor.
        for (int i = 0; i < csvData.size(); i++) {
            mList_airlines_csv.add(i, new AKBC_AirlinesDetailsInfo(csvData.get(i)[1], csvData.get(i)[0]));
        }
    }

    /**
     * Requests a fare for each of 31 days from the saved onward date. It runs only after an
     * Economy search has returned flights. The service path always uses INR, whatever the selected
     * currency.
     */
    public void makeJsonAPIFor_FareCalender() {
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String strUrl = Utils.getSupportUrlService("INR", "Utility/GetFareCalendarTPC");
        String onwardDate_api = Utils.parseDate(mSearchList.get(0).getFromDate());
        AndroidLogs.e(TAG, "onwardDate-- " + onwardDate_api);
        // The route used for the calendar is copied into its own fields at request time.
        fromVal_fare = fromVal;
        toVal_fare = toVal;
        JSONObject setParameters = new JSONObject();
        try {
            setParameters.put("from", fromVal_fare);
            setParameters.put("to", toVal_fare);
            setParameters.put("srTyp", "O");
            setParameters.put("owDt", onwardDate_api);
            setParameters.put("rtDt", "");
            setParameters.put("utl", utl);
            setParameters.put("aui", Utils.auiVal);
            setParameters.put("daycnt", "31");
            // Guest sessions send fixed user values and other sessions send the stored login.
            if (user_active.equals("Guest")) {
                setParameters.put("uid", "default@default.com");
                setParameters.put("pwd", "default");
            } else {
                setParameters.put("uid", uID);
                setParameters.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,
                    String.format(Locale.ENGLISH, "makeJsonAPIFor_Ow_FareCalender JSONException caught Utl for this %s:%s Email Id:%s",
                            screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        // Create new request
        // object.
        JsonObjectRequest jsonObjReq1 = new JsonObjectRequest(Request.Method.POST, strUrl, setParameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                /*reset fare calendar list*/
                flightList_ow_bestFare.clear();
                text = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(text);
                    String fltStatus = jsonObject.getString("Status");
                    // Only the status "Success" fills the list. Any other status is reported to
                    // the error log when online, or raises the no-connection alert when offline.
                    if (fltStatus.equals("Success")) {
                        owArray = jsonObject.getJSONArray("calendar");
                        for (int i = 0; i < owArray.length(); i++) {
                            owObj = owArray.getJSONObject(i);
                            AKBC_FareCalenderListItem flightItem_ow_bestFare = new AKBC_FareCalenderListItem();
                            flightItem_ow_bestFare.setOwDt(owObj.getString("owDt"));
                            flightItem_ow_bestFare.setRtDt(owObj.getString("rtDt"));
                            // The fare text is converted through Utils before the calendar shows
                            // it.
                            flightItem_ow_bestFare.setNtFr(Utils.convertDoubleToString(context, owObj.getString("ntFr")));
                            flightItem_ow_bestFare.setOwa(owObj.getString("owa"));
                            flightItem_ow_bestFare.setRta(owObj.getString("rta"));
                            flightList_ow_bestFare.add(flightItem_ow_bestFare);
                        }
                    } else {
                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, fltStatus + " " + Utils.paramsForLog(setParameters), utl, "GetFareCalendarTPC");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }
                    }
                } catch (JSONException e) {
                    llFare.setVisibility(View.GONE);
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName,
                            String.format(Locale.ENGLISH, "GetFareCalendarTPC JSONException caught Utl for this %s:%s Email Id:%s",
                                    screenName, utl, uID));
                    FirebaseCrash.report(e);
                }
                // The calendar appears only when at least one day parsed.
                if (flightList_ow_bestFare.size() > 0) {
                    onPostOW_fareCalender();
                } else {
                    llFare.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On timeout or network error only the calendar is hidden, and the flight results
                // stay visible.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                llFare.setVisibility(View.GONE);
                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut FareCalender :- " + Utils.paramsForLog(setParameters), utl, "GetFareCalendarTPC");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    rv_internet.setVisibility(View.VISIBLE);
                }
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // A 60-second timeout with zero retries. The tag "jobj_req_ow" is shared with the
        // availability request.
        jsonObjReq1.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq1, "jobj_req_ow");
    }

    // display fare calender
    public void onPostOW_fareCalender() {
        if (flightList_ow_bestFare.size() > 0) {
            llFare.setVisibility(View.VISIBLE);
            // The adapter is rebuilt on every response and sorted by ascending date.
            fareAdapter = new AKBC_Fare_Calender_Adapter(context, flightList_ow_bestFare, country_selected);
            rvFare.setAdapter(fareAdapter);
            fareAdapter.sortDateByAsc();
            // Selects the first entry whose owDt starts with the same two characters as the header
            // date. With dd/MM/yyyy dates this compares only the day of the month: a header
            // starting "07" selects the first entry whose owDt starts with "07".
            String tvDate = tvTravelDate.getText().toString().substring(0, 2);

            for (int i = 0; i < flightList_ow_bestFare.size(); i++) {
                String ss = flightList_ow_bestFare.get(i).getOwDt().substring(0, 2);
                if (ss.equalsIgnoreCase(tvDate)) {
                    mSelectedFareCalPosition = i;
                    break;
                }
            }
            // When no entry matched, mSelectedFareCalPosition keeps its earlier value, which can
            // still be -1.
            fareAdapter.setSelItemFareCal(mSelectedFareCalPosition);
            rvFare.getLayoutManager().scrollToPosition(mSelectedFareCalPosition);
        }

    }

    // One Way Flight search function
    public void makeJsonAPIFor_DomOw() {
        pDialog_search.show();
        llOneWayView.setVisibility(View.VISIBLE);
        rv_internet.setVisibility(View.GONE);
        String strUrl = Utils.getBaseUrlService(country_selected, "WPFlights.svc/GetAvailDom");
        // A date chosen in the fare calendar wins over the saved search date and is converted from
        // dd/MM/yyyy to yyyy-MM-dd.
        if (!owDtfarecalval.equals("")) {
            try {
                Date dateowDtfarecalval = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(owDtfarecalval);
                owDt = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(dateowDtfarecalval);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName,
                        String.format(Locale.ENGLISH, "makeJsonAPIFor_IntGrp owDt Exception caught Utl for this %s:%s Email Id:%s",
                                screenName, utl, uID));
                FirebaseCrash.report(e);
            }
        } else {
            // Without a calendar choice the saved date is sent as stored.
            owDt = mSearchList.get(0).getFromDate();
        }

        // Route, travellers and date come from mSearchList index 0, and the cabin comes from the
        // mapped classselectornew. The remaining keys are sent as fixed values.
        JSONObject setParameters = new JSONObject();
        try {
            setParameters.put("adCnt", mSearchList.get(0).getAdultCount());
            setParameters.put("aui", Utils.auiVal);
            setParameters.put("cPref", classselectornew);
            setParameters.put("chCnt", mSearchList.get(0).getChildCount());
            setParameters.put("chnl", "1G");
            setParameters.put("cur", country_selected);
            setParameters.put("drFlt", isDirectFlight);
            setParameters.put("frTyp", "N");
            setParameters.put("from", mSearchList.get(0).getFromLocation());
            setParameters.put("to", mSearchList.get(0).getToLocation());
            setParameters.put("inCnt", mSearchList.get(0).getInfntCoun());
            setParameters.put("owDt", owDt);
            setParameters.put("pfAir", "ALL");
            setParameters.put("rtDt", "");
            setParameters.put("sid", "565");
            setParameters.put("spcrt", "");
            setParameters.put("srTyp", "O");
            setParameters.put("utl", utl);
            setParameters.put("typ", "FULL");
            if (user_active.equals("Guest")) {
                setParameters.put("custId", "112850");
                setParameters.put("uid", "default@default.com");
                setParameters.put("pwd", "default");
            } else {
                setParameters.put("custId", custID);
                setParameters.put("uid", uID);
                setParameters.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Create new request
        // object.
        jsonObjReq = new JsonObjectRequest(Request.Method.POST, strUrl, setParameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String json;
                try {
                    json = response.getString("status");
                    // A status of "False" is the path that parses flights. Any other status is
                    // handled as an error and its msg is passed to errorAPICall.
                    if (json.equals("False")) {
                        flightList_ow.clear();
                        // Both values are read only when both keys exist, so a response with just
                        // one of them leaves the old pair.
                        if (response.has("nbFrom") && response.has("nbTo")) {
                            nbFrom = response.getString("nbFrom");
                            nbTo = response.getString("nbTo");
                        }
                        text = response.toString();
                        AKBC_AndroidLogs.d("text for OW pricing Search : " + text);
                        /*parse flight list*/
                        try {
                            JSONObject jsonObject = new JSONObject(text);
                            // The upl value is saved in preferences and in availupl, which the
                            // fare-quote request sends back.
                            availupl = jsonObject.optString("upl");
                            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_Availupl), availupl);
                            JSONObject trips = jsonObject.getJSONObject("trips");
                            owArray = trips.getJSONArray("flts");
                            for (int i = 0; i < owArray.length(); i++) {
                                owObj = owArray.getJSONObject(i);
                                AKBC_FlightListItem flightItem = new AKBC_FlightListItem();
                                // Entries with an empty ntFr are skipped entirely.
                                if (!owObj.getString("ntFr").isEmpty()) {
                                    flightItem.setNtFr(Utils.convertDoubleToString(context, owObj.getString("ntFr")));
                                    flightItem.setGrFr(Utils.convertDoubleToString(context, owObj.getString("grFr")));
                                    flightItem.setGrpcnt(owObj.getString("grpCnt"));
                                    // Normalises the carrier code: CG8, FG8 and KG8 become G8; C6E
                                    // becomes 6E; CSG, PSG and TSG become SG; other codes are
                                    // kept. The filters and CSV lookups use this normalised code,
                                    // while the flight number below is built from the raw code.
                                    if (owObj.getString("ac").equals("CG8") || owObj.getString("ac").equals("FG8") || owObj.getString("ac").equals("KG8")) {
                                        flightItem.setVac("G8");
                                    } else if (owObj.getString("ac").equals("C6E")) {
                                        flightItem.setVac("6E");
                                    } else if (owObj.getString("ac").equals("CSG") || owObj.getString("ac").equals("PSG") || owObj.getString("ac").equals("TSG")) {
                                        flightItem.setVac("SG");
                                    } else {
                                        flightItem.setVac(owObj.getString("ac"));
                                    }
                                    flightItem.setArrTime(owObj.getString("arrTime"));
                                    flightItem.setDepTime(owObj.getString("depTime"));
                                    flightItem.setFrom(mSearchList.get(0).getFromLocation());
                                    flightItem.setTo(mSearchList.get(0).getToLocation());
                                    flightItem.setSpan(owObj.getString("span"));
                                    flightItem.setFltno(owObj.getString("fltNo"));
                                    flightItem.setIndex(owObj.getString("index"));
                                    if (owObj.has("fltId")) {
                                        flightItem.setFltId(owObj.getString("fltId"));
                                    }
                                    flightItem.setrId(owObj.getString("rId"));
                                    flightItem.setIndex(owObj.getString("index"));
                                    flightItem.setType(owObj.getString("type"));
                                    flightItem.setToDc(owObj.getString("toDc"));
                                    flightItem.settFare(owObj.getString("tFare"));
                                    flightItem.setFlightNumber(owObj.getString("ac") + owObj.getString("fltNo"));
                                    flightItem.setHops(owObj.getString("hops"));
                                    // Total stops is hops plus stops; for example, hops "1" and
                                    // stops "0" give "1". Both values must be integer strings, and
                                    // the stops filter labels are built from the result.
                                    int totalStops = Integer.parseInt(owObj.getString("hops")) + Integer.parseInt(owObj.getString("stops"));
                                    flightItem.setStops("" + totalStops);

                                    try {
                                        // Reads hours from characters 0–1 of span and minutes from
                                        // characters 5–6. For a span with "02" and "35" in those
                                        // places, the duration is 2 × 60 + 35 = 155 minutes. If
                                        // span is shorter or not numeric, the duration is left
                                        // unset.
                                        String hours_temp = owObj.getString("span").substring(0, 2);
                                        String minutes_temp = owObj.getString("span").substring(5, 7);
                                        int hours = Integer.parseInt(hours_temp);
                                        int minutes = Integer.parseInt(minutes_temp);
                                        int dur = Math.round(hours * 60) + minutes;
                                        flightItem.setTimeInMinutes("" + dur);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        FirebaseCrash.logcat(Log.ERROR, screenName,
                                                String.format(Locale.ENGLISH, "makeJsonAPIFor_IntGrp resp Exception caught Utl for this %s:%s Email Id:%s",
                                                        screenName, utl, uID));
                                        FirebaseCrash.report(e);
                                    }
                                    try {
                                        // Characters 11–15 of a "yyyy-MM-ddTHH:mm:ss" time are
                                        // "HH:mm". Dropping the colon gives a sort key such as
                                        // "1405" for 14:05.
                                        String temp_dept = owObj.getString("depTime").substring(11, 16);
                                        String temp_arr = owObj.getString("arrTime").substring(11, 16);
                                        String depTime = temp_dept.substring(0, 2) + temp_dept.substring(3);
                                        String arrTime = temp_arr.substring(0, 2) + temp_arr.substring(3);
                                        flightItem.setDepTime_forSort(depTime);
                                        flightItem.setArrTime_forSort(arrTime);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    flightList_ow.add(flightItem);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // With results, the filter bar is shown, the price tab opens, and the list
                        // renders before the calendar request. The calendar is requested only for
                        // Economy and hidden for other cabins.
                        if (flightList_ow.size() > 0) {
                            llFilter.setVisibility(View.VISIBLE);
                            hideFlightSearchProgressDialog();
                            onClick(llFilterPrice);
                            onPostOW(flightList_ow);
                            if (classselector.equalsIgnoreCase("Economy")) {
                                makeJsonAPIFor_FareCalender();
                            } else {
                                llFare.setVisibility(View.GONE);
                            }
                        } else {
                            hideFlightSearchProgressDialog();
                            /*no flight available alert dialog*/
                            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), classselector + " " + getString(R.string.str_alertnoavailability), "alert");
                        }
                    } else {
                        String errMsg = response.getString("msg");
                        hideFlightSearchProgressDialog();
                        errorAPICall(errMsg);
                    }
                } catch (JSONException e1) {
                    // If the status field cannot be read, the dialog is only hidden and the screen
                    // stays as it was.
                    hideFlightSearchProgressDialog();
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideFlightSearchProgressDialog();
                VolleyLog.d(TAG, getString(R.string.strError) + ": " + error.getMessage());
                // A failed request hides the results panel, and setErrorLog then decides between
                // the error alert and the offline panel.
                llOneWayView.setVisibility(View.GONE);
                try {
                    setErrorLog(setParameters);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_ow");
    }

    private void errorAPICall(String msg) {
        // Maps the server message to a dialog. The login message gets type "login", whose OK
        // button logs out. The other messages get closing alerts, and an empty message falls
        // through to the generic text.
        if (msg.startsWith("Unable to find your login information")) {
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_alerterrormsglogin), "login");
        } else if (msg.contains("No availability Found")) {
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), classselector + " " + getString(R.string.str_alertnoavailability), "alert");
        } else if (msg.contains("Onward Journey Date cannot be less than Today")) {
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_onwddtnotlessthantodaysdt), "alert");
        } else if (msg.contains("Not enabled in this sector")) {
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), classselector + " " + getString(R.string.str_alertnoavailability), "alert");
        } else if (msg.length() > 0) {
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_server_missbehave), "alert");
        } else {
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_someerrormsg), "alert");
        }
    }

    /**
     * When online, it shows the closing alert and sends the parameters to the remote error log.
     * When offline, it only shows the offline panel.
     */
    private void setErrorLog(JSONObject setParameters) {
        if (AppUtil.checkConnection(context)) {
            try {
                showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_someerrormsg), "alert");
                Utils.ErrorlogAPI_Call(context, screenName, "TimeOut dom oneway :- " + Utils.paramsForLog(setParameters), utl, "GetAvailDom");
            } catch (Exception ef) {
                ef.printStackTrace();
            }
        } else {
            rv_internet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the given flights in the flight list
     */
    public void onPostOW(List<AKBC_FlightListItem> flightList_ow_filter) {
        if (flightList_ow_filter.size() > 0) {
            rvFlightTable.setVisibility(View.VISIBLE);
            tvNoFlight.setVisibility(View.GONE);
            availabilityAdapter = new AKBC_Flight_Availability_Adapter(context, flightList_ow_filter, mList_airlines_csv, lsOffersAirLines, mSearchList);
            rvFlightTable.setAdapter(availabilityAdapter);
            availabilityAdapter.sortByPriceAsc();
            /*set cheapest deals*/
            try {
                flightList_ow.get(0).setCheapest(true);
                for (int i = 0; i < flightList_ow.size(); i++) {
                    if (flightList_ow.get(i).getNtFr().equals(flightList_ow.get(0).getNtFr())) {
                        flightList_ow.get(i).setCheapest(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tvNoFlight.setVisibility(View.VISIBLE);
            rvFlightTable.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0 for a null or empty list, so callers need not check for null.
     */
    public int getFlightOWListSize() {
        if (flightList_ow != null && flightList_ow.size() > 0) {
            return flightList_ow.size();
        } else {
            return 0;
        }
    }

    /**
     * Requests the fare quote for the selected row, sending availupl and the row's index and net
     * fare. The service path always uses INR.
     */
    public void makeJsonAPIFor_DomOwListClick() {
        try {
            pDialogClick.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String strUrl = Utils.getBaseUrlService("INR", "WPFlights.svc/GetFareQuoteDom");
        // Leg numbering restarts for each quote.
        val_ow = 0;
        JSONObject setParameters = new JSONObject();
        try {
            setParameters.put("sid", "565");
            setParameters.put("upl", availupl);
            setParameters.put("onIndx", lstselectedindex);
            // rtIndx is "0" because there is no return leg.
            setParameters.put("rtIndx", "0");
            setParameters.put("ntAmt", lstselectedprice1);
            setParameters.put("aui", Utils.auiVal);
            setParameters.put("utl", utl);
            if (user_active.equals("Guest")) {
                setParameters.put("custId", "112850");
                setParameters.put("uid", "default@default.com");
                setParameters.put("pwd", "default");
            } else {
                setParameters.put("custId", custID);
                setParameters.put("uid", uID);
                setParameters.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,
                    String.format(Locale.ENGLISH, "makeJsonAPIFor_IntDomGrpListClick req Exception caught Utl for this %s:%s Email Id:%s",
                            screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        // Create new request
        // object.
        JsonObjectRequest jsonObjReq1 = new JsonObjectRequest(Request.Method.POST, strUrl, setParameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String json;
                try {
                    json = response.getString("status");
                    // As with the search, "False" is the path that parses the quote.
                    if (json.equals("False")) {
                        // All four result lists are cleared before parsing so an earlier selection
                        // cannot leak into this one.
                        arraylist_ow_pricing.clear();
                        arraylist_pricing_total.clear();
                        arraylist_ssr_itnerary.clear();
                        arraylist_owhop_itnerary.clear();
                        text = response.toString();
                        AKBC_AndroidLogs.d("text for OW pricing Search : " + text);
                        try {
                            JSONObject jsonObject = new JSONObject(text);
                            // The quoted net and gross amounts, upl and msg go into fields.
                            // checkFareChange compares them with the chosen row, and
                            // onPostClickResult forwards them.
                            ntAmtfltinfo = Utils.convertDoubleToString(context, jsonObject.optString("ntAmt"));
                            grAmount = Utils.convertDoubleToString(context, jsonObject.optString("grAmt"));
                            upl = jsonObject.optString("upl");
                            msg = jsonObject.optString("msg");
                            SharedPreferencesManager.writeString(context, getString(R.string.str_upl_get_fare_quote_dom), upl);
                            JSONObject trips = jsonObject.getJSONObject("trips");
                            owFltInfoArray = trips.getJSONArray("ow");
                            for (int i = 0; i < owFltInfoArray.length(); i++) {
                                owFltInfoObj = owFltInfoArray.getJSONObject(i);
                                // offer_pricing keeps the offer of the ow entry being parsed, and
                                // is attached after that entry's segments are built.
                                offer_pricing = owFltInfoObj.getString("offer");
                                // Special-service rows are tagged with sector "ow" for the review
                                // screen.
                                JSONArray ssrArray = owFltInfoObj.getJSONArray("ssr");
                                for (int j = 0; j < ssrArray.length(); j++) {
                                    JSONObject ssrObj = ssrArray.getJSONObject(j);
                                    AKBC_FlightListItem itemSSRItnerary = new AKBC_FlightListItem();
                                    itemSSRItnerary.setPid(ssrObj.getString("pid"));
                                    itemSSRItnerary.setSsrcod(ssrObj.getString("ssrcod"));
                                    itemSSRItnerary.setSsrdes(ssrObj.getString("ssrdes"));
                                    itemSSRItnerary.setSsrtyp(ssrObj.getString("ssrtyp"));
                                    itemSSRItnerary.setFuid(ssrObj.getString("fuid"));
                                    //set sector
                                    itemSSRItnerary.setSector("ow");
                                    arraylist_ssr_itnerary.add(itemSSRItnerary);
                                }
                                JSONArray segments = owFltInfoObj.getJSONArray("segments");
                                for (int k = 0; k < segments.length(); k++) {
                                    JSONObject obj = segments.getJSONObject(k);
                                    flightItem_ow = new AKBC_FlightListItem();
                                    JSONObject air = obj.getJSONObject("air");
                                    JSONObject fare = obj.getJSONObject("fare");
                                    JSONObject tax = obj.getJSONObject("tax");
                                    //check for hops
                                    if (Integer.parseInt(lstselectedhops) > 0) {
                                        // Set before setDataToArray so it leaves the leg endpoints
                                        // for the code below to fill.
                                        isHopeAvailable = true;
                                        JSONArray array_hops = air.getJSONArray("hop");
                                        JSONObject jsonObject_hops = null;
                                        if (array_hops != null && array_hops.length() > 0) {
                                            // The loop runs one step past the last hop index, and
                                            // that extra step builds the final leg.
                                            for (int l = 0; l < array_hops.length() + 1; l++) {

                                                if (l == 0) {
                                                    // The first leg starts at the segment's departure
                                                    // and ends at hop 0.
                                                    jsonObject_hops = array_hops.getJSONObject(l);
                                                    //assign initial data
                                                    flightItem_ow = new AKBC_FlightListItem();
                                                    setDataToArray(air, fare, tax);
                                                    /*as per hops so add DepCode DepTime add ArrCode ArrTime*/
                                                    flightItem_ow.setArrTime(jsonObject_hops.getString("arrTime"));
                                                    flightItem_ow.setArrCode(jsonObject_hops.getString("arrCode"));
                                                    flightItem_ow.setDepCode(air.getString("depCode"));
                                                    flightItem_ow.setDepTime(air.getString("depTime"));
                                                    flightItem_ow.setIsHope(true);
                                                    flightItem_ow.setSector("ow");
                                                    flightItem_ow.setVal(val_ow);
                                                    val_ow++;
                                                    arraylist_ow_pricing.add(flightItem_ow);
                                                } else if (l > 0 && l < array_hops.length()) {
                                                    //assign initial data
                                                    JSONObject nextHop = array_hops.getJSONObject(l);
                                                    // Middle legs end at hop l. Their start comes from
                                                    // jsonObject_hops, the previous hop, which this
                                                    // branch then advances to hop l.
                                                    flightItem_ow = new AKBC_FlightListItem();
                                                    setDataToArray(air, fare, tax);
                                                    /*as per Hops so add DepCode DepTime add ArrCode ArrTime*/
                                                    flightItem_ow.setArrTime(nextHop.getString("arrTime"));
                                                    flightItem_ow.setArrCode(nextHop.getString("arrCode"));
                                                    flightItem_ow.setDepCode(jsonObject_hops.getString("arrCode"));
                                                    flightItem_ow.setDepTime(jsonObject_hops.getString("depTime"));
                                                    jsonObject_hops = nextHop;
                                                    flightItem_ow.setIsHope(true);
                                                    flightItem_ow.setSector("ow");
                                                    flightItem_ow.setVal(val_ow);
                                                    val_ow++;
                                                    arraylist_ow_pricing.add(flightItem_ow);
                                                } else if (l == array_hops.length()) {
                                                    //assign last hop data
                                                    jsonObject_hops = array_hops.getJSONObject(l - 1);
                                                    flightItem_ow = new AKBC_FlightListItem();
                                                    setDataToArray(air, fare, tax);
                                                    /*as per hops so add DepCode DepTime add ArrCode ArrTime*/
                                                    flightItem_ow.setArrTime(air.getString("arrTime"));
                                                    flightItem_ow.setArrCode(air.getString("arrCode"));
                                                    flightItem_ow.setDepCode(jsonObject_hops.getString("arrCode"));
                                                    flightItem_ow.setIsHope(true);
                                                    flightItem_ow.setDepTime(jsonObject_hops.getString("depTime"));
                                                    flightItem_ow.setSector("ow");
                                                    flightItem_ow.setVal(val_ow);
                                                    val_ow++;
                                                    arraylist_ow_pricing.add(flightItem_ow);
                                                }
                                            }
                                        } else {
                                            isHopeAvailable = false;
                                            flightItem_ow = new AKBC_FlightListItem();
                                            setDataToArray(air, fare, tax);
                                            flightItem_ow.setSector("ow");
                                            flightItem_ow.setVal(val_ow);
                                            val_ow++;
                                            arraylist_ow_pricing.add(flightItem_ow);
                                        }
                                    } else {
                                        // Without hops each segment is a single leg, and
                                        // setDataToArray fills its endpoints from air.
                                        isHopeAvailable = false;
                                        flightItem_ow = new AKBC_FlightListItem();
                                        setDataToArray(air, fare, tax);
                                        flightItem_ow.setSector("ow");
                                        flightItem_ow.setVal(val_ow);
                                        val_ow++;
                                        arraylist_ow_pricing.add(flightItem_ow);
                                    }

                                }
                                // After the segment loop flightItem_ow is the last leg built, so
                                // that leg carries the offer and is added to the totals list.
                                flightItem_ow.setOffer(offer_pricing);
                                arraylist_pricing_total.add(flightItem_ow);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName,
                                    String.format(Locale.ENGLISH, "makeJsonAPIFor_IntDomGrpListClick JSONException caught Utl for this %s:%s Email Id:%s",
                                            screenName, utl, uID));
                            FirebaseCrash.report(e);
                        }
                        // This checks the parsed legs, which the code that follows reads.
                        if (arraylist_ow_pricing.size() > 0) {
                            checkFareChange();
                        } else {
                            // With no parsed legs there is nothing to review, so the user is asked
                            // to try again.
                            Toast.makeText(context, getString(R.string.str_tryagainmsg), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any other status shows an error toast and logs the server message when
                        // online.
                        Toast.makeText(getApplicationContext(), getString(R.string.str_somerror), Toast.LENGTH_LONG).show();
                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "GetFltInfoDom");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }
                    }
                    // The quote dialog is hidden on both status paths, and again in the catch
                    // below.
                    hideProgressDialogClick();
                } catch (JSONException e1) {
                    hideProgressDialogClick();
                    e1.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName,
                            String.format(Locale.ENGLISH, "GetFltInfoDom JSONException caught Utl for this %s:%s Email Id:%s",
                                    screenName, utl, uID));
                    FirebaseCrash.report(e1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // Network errors and timeouts also hide the dialog, then log when online or show a
                // network alert when offline.
                hideProgressDialogClick();
                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut dom oneway pricing :- " + Utils.paramsForLog(setParameters), utl, "makeJsonAPIFor_IntDomGrpListClick");
                    } catch (Exception efg) {
                        efg.printStackTrace();
                    }
                } else {
                    Utils.showAlertDialog(context, getString(R.string.str_networkerrormsg), getString(R.string.str_tryagainmsg), false);
                }
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Adding request to request queue
        jsonObjReq1.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq1, "jobj_req_rsf");
    }

    /**
     * Fills flightItem_ow from one segment's air, fare and tax objects plus the current
     * owFltInfoObj. flightItem_ow and owFltInfoObj must both be set before the call. A
     * JSONException part way through leaves the item partly filled, and the caller still adds it.
     */
    public void setDataToArray(JSONObject air, JSONObject fare, JSONObject tax) {
        try {
            // Endpoints are written here only for legs not built by the hop-splitting code.
            if (!isHopeAvailable) {
                flightItem_ow.setArrTime(air.getString("arrTime"));
                flightItem_ow.setArrCode(air.getString("arrCode"));
                flightItem_ow.setDepCode(air.getString("depCode"));
                flightItem_ow.setDepTime(air.getString("depTime"));
            }
            // ntFr is written again from fare below, and that later value is the one kept.
            flightItem_ow.setNtFr(ntAmtfltinfo);
            flightItem_ow.setStops(owFltInfoObj.getString("stops"));
            flightItem_ow.setChnl(owFltInfoObj.getString("chnl"));
            flightItem_ow.setFuid(air.getString("fuid"));
            // Uses the same carrier mapping as the search results and sets vac, mac and the
            // flight-number prefix to the normalised code. Other carriers take their flight-number
            // prefix from mac.
            if (air.getString("vac").equals("CG8") || air.getString("vac").equals("FG8") || air.getString("vac").equals("KG8")) {
                flightItem_ow.setVac("G8");
                flightItem_ow.setMac("G8");
                flightItem_ow.setFlightNumber("G8" + air.getString("fltNo"));
            } else if (air.getString("vac").equals("C6E")) {
                flightItem_ow.setVac("6E");
                flightItem_ow.setMac("6E");
                flightItem_ow.setFlightNumber("6E" + air.getString("fltNo"));
            } else if (air.getString("vac").equals("CSG") || air.getString("vac").equals("PSG") || air.getString("vac").equals("TSG")) {
                flightItem_ow.setVac("SG");
                flightItem_ow.setMac("SG");
                flightItem_ow.setFlightNumber("SG" + air.getString("fltNo"));
            } else {
                flightItem_ow.setVac(air.getString("vac"));
                flightItem_ow.setMac(air.getString("mac"));
                flightItem_ow.setFlightNumber(air.getString("mac") + air.getString("fltNo"));
            }

            flightItem_ow.setFltno(air.getString("fltNo"));
            flightItem_ow.setArrTml(air.getString("arrTml"));
            flightItem_ow.setDepTml(air.getString("depTml"));
            flightItem_ow.setEqTyp(air.getString("eqTyp"));
            flightItem_ow.setRbd(air.getString("rbd"));
            flightItem_ow.setFbc(air.getString("fbc"));
            flightItem_ow.setCabn(air.getString("cabn"));
            flightItem_ow.setRefn(air.getString("refn"));
            flightItem_ow.setSeats(air.getString("seats"));
            flightItem_ow.setFltno(air.getString("fltNo"));
            if (owObj.has("fltId")) {
                flightItem_ow.setFltId(air.getString("fltId"));
            }
            flightItem_ow.setSpan(air.getString("span"));

            // Each fare and tax field must be a numeric string, because Double.valueOf parses it.
            flightItem_ow.setAdFr(Double.valueOf(fare.getString("adFr")));
            flightItem_ow.setChFr(Double.valueOf(fare.getString("chFr")));
            flightItem_ow.setInfFr(Double.valueOf(fare.getString("inFr")));
            flightItem_ow.setAdTax(Double.valueOf(fare.getString("adTax")));
            flightItem_ow.setChTax(Double.valueOf(fare.getString("chTax")));
            flightItem_ow.setInTax(Double.valueOf(fare.getString("inTax")));
            flightItem_ow.setAdGFr(Double.valueOf(fare.getString("adGFr")));
            flightItem_ow.setAdNFr(Double.valueOf(fare.getString("adNFr")));
            flightItem_ow.setChGFr(Double.valueOf(fare.getString("chGFr")));
            flightItem_ow.setChNFr(Double.valueOf(fare.getString("chNFr")));
            flightItem_ow.setInGFr(Double.valueOf(fare.getString("inGFr")));
            flightItem_ow.setInNFr(Double.valueOf(fare.getString("inNFr")));
            flightItem_ow.setGrFr(fare.getString("grFr"));
            flightItem_ow.setNtFr(fare.getString("ntFr"));
            flightItem_ow.setToBF(fare.getString("toBF"));
            flightItem_ow.setToTx(tax.getString("toTx"));
            flightItem_ow.setToST(fare.getString("toST"));
            flightItem_ow.setToCm(Double.valueOf(fare.getString("toCm")));
            flightItem_ow.setOac(air.getString("oac"));
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,
                    String.format(Locale.ENGLISH, "setDataToArray JSONException caught Utl for this %s:%s Email Id:%s",
                            screenName, utl, uID));
            FirebaseCrash.report(e);
        }
    }

    /**
     * Sends the chosen flight's details to cleverTap.flightSearch and then decides whether the
     * fare changed. All analytics steps sit in one try block, so a failure there never stops the
     * booking flow.
     */
    public void checkFareChange() {
        try {
            List<String> Viastops = new ArrayList<String>();
            String arrivalTime = "";
            try {
                // Via stops and final arrival come from the leg list, and only lists of one to
                // three legs are read. For legs A→B, B→C and C→D, the via stops are B and C and
                // the arrival comes from the third leg. Any other size leaves the arrival empty.
                if (arraylist_ow_pricing.size() == 3) {
                    Viastops.add(arraylist_ow_pricing.get(0).getArrCode());
                    Viastops.add(arraylist_ow_pricing.get(1).getArrCode());
                    arrivalTime = arraylist_ow_pricing.get(2).getArrTime();
                } else if (arraylist_ow_pricing.size() == 2) {
                    Viastops.add(arraylist_ow_pricing.get(0).getArrCode());
                    arrivalTime = arraylist_ow_pricing.get(1).getArrTime();
                } else if (arraylist_ow_pricing.size() == 1) {
                    arrivalTime = arraylist_ow_pricing.get(0).getArrTime();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            //Loop and fetch airport details for the via stops
            String air_name = "";
            String city_name = "";
            String country_name = "";
            StringBuilder sb = new StringBuilder();
            // Each via code is looked up in the airport CSV and appended as "city -
            // airport,country [code]" followed by a comma and space.
            for (String Stops : Viastops) {
                for (int i = 0; i < mListAirports.size(); i++) {
                    if (Stops.equalsIgnoreCase(mListAirports.get(i).getAir_Codes())) {
                        air_name = mListAirports.get(i).getAirport_Name();
                        city_name = mListAirports.get(i).getCity();
                        country_name = mListAirports.get(i).getCountry();
                        break;
                    }
                }
                sb.append(city_name + " - " + air_name + ","
                        + country_name + " ["
                        + Stops + "]");
                sb.append(", ");
            }

            if (sb.toString() != null && sb.toString().length() > 0) {
                cleverTap.flightSearch.setOnwardViaStops(Utils.removeLastChar(sb.toString()));
            } else {
                cleverTap.flightSearch.setOnwardViaStops("");
            }

            String airLinesName = "", flightNumber = "";
            // Name and flight number come from the first leg's mac code. Both stay empty when the
            // CSV has no matching row.
            if (mList_airlines_csv.size() > 0) {
                for (int i = 0; i < mList_airlines_csv.size(); i++) {
                    if (arraylist_ow_pricing.get(0).getMac().equalsIgnoreCase(mList_airlines_csv.get(i).getVac())) {
                        airLinesName = mList_airlines_csv.get(i).getAirLineName();
                        flightNumber = arraylist_ow_pricing.get(0).getMac() + " " + arraylist_ow_pricing.get(0).getFltno();
                        break;
                    }
                }
            }

            // Departure always comes from the selected row. Arrival comes from the last leg when
            // one was found, otherwise from the row.
            String departureTime = Utils.getFormattedTimeCleverTap(availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).getDepTime());
            String arrivalTime_temp;
            if (arrivalTime.length() > 0) {
                arrivalTime_temp = Utils.getFormattedTimeCleverTap(arrivalTime);
            } else {
                arrivalTime_temp = Utils.getFormattedTimeCleverTap(availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).getArrTime());
            }

            Date departureDateTime = Utils.parseToddMMyyyy(departureTime);
            Date arrivalDateTime = Utils.parseToddMMyyyy(arrivalTime_temp);
            String netFare = availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).getNtFr();
            String grosFare = availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).getGrFr();
            // Discount is gross minus net, both as integers; for example, gross "5200" and net
            // "5000" give "200". Both must be integer strings.
            String discount = String.valueOf(Integer.parseInt(grosFare) - Integer.parseInt(netFare));
            String stops = availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).getStops();
            String flightCode = arraylist_ow_pricing.get(0).getMac();
            //set to clever tap
            cleverTap.flightSearch.setOnwardFlightName(airLinesName);
            cleverTap.flightSearch.setOnwardFlightNumber(flightNumber);
            cleverTap.flightSearch.setOnwardDepartureDateTime(departureDateTime);
            cleverTap.flightSearch.setOnwardDepartureTime(departureTime);
            cleverTap.flightSearch.setOnwardArrivalDateTime(arrivalDateTime);
            cleverTap.flightSearch.setOnwardArrivalTime(arrivalTime_temp);
            cleverTap.flightSearch.setOnwardNetFare(netFare);
            cleverTap.flightSearch.setOnwardGrossFare(grosFare);
            cleverTap.flightSearch.setOnwardDiscounts(discount);
            cleverTap.flightSearch.setOnwardDepartureHHMM(cleverTap.getTimeForCleverTap(departureTime));
            cleverTap.flightSearch.setOnwardArrivalMMMDD(cleverTap.getDateFromDateTimeCleverTap(arrivalTime_temp));
            cleverTap.flightSearch.setOnwardArrivalHHMM(cleverTap.getTimeForCleverTap(arrivalTime_temp));
            cleverTap.flightSearch.setOnwardFlightCode(flightCode);
            // Fare type is read from the last leg built, where refn "N" means the non-refundable
            // label.
            if (flightItem_ow != null) {
                if (flightItem_ow.getRefn().equals("N")) {
                    cleverTap.flightSearch.setOnwardFareType("Non - Refundable");
                } else {
                    cleverTap.flightSearch.setOnwardFareType("Refundable");
                }
            }
            if (stops.equalsIgnoreCase("0")) {
                cleverTap.flightSearch.setOnwardStops("Non stop");
            } else if (stops.equalsIgnoreCase("1")) {
                cleverTap.flightSearch.setOnwardStops(stops + " Stop");
            } else {
                cleverTap.flightSearch.setOnwardStops(stops + " Stops");
            }
            cleverTap.flightSearch.setTotalNetFare(netFare);
            cleverTap.flightSearch.setTotalGrossFare(grosFare);
            cleverTap.flightSearch.setTotalDiscount(discount);
            cleverTap.flightSearch.setReturnType("NR");
            cleverTap.flightSearch.setUpl(availupl);
            cleverTap.flightSearch.setOnIndx(lstselectedindex);
            cleverTap.flightSearch.setSearchURLPrefix(cleverTap.createDeepLinkURLAvailability(cleverTap.flightSearch, country_selected));
            String deepLinkUrl = cleverTap.createDeepLinkURLReviewItinerary(cleverTap.flightSearch, country_selected);
            cleverTap.flightSearch.setURL(deepLinkUrl);
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), deepLinkUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent even when building the details above threw.
        cleverTap.flightSearchEvent(context, cleverTap.FLIGHT_SELECTED);

        // An empty msg continues straight to review. With a message, a quoted net fare different
        // from the selected one updates the row, sends a fare-change event and asks the user. For
        // example, selected "5000" and quoted "5200" open the dialog, while an equal fare
        // continues.
        if (msg.equals("")) {
            onPostClickResult();
        } else {
            if (!(ntAmtfltinfo.equalsIgnoreCase(String.valueOf(lstselectedprice1)))) {
                // The row and the selection now carry the quoted fare, so the list shows it even
                // if the user goes back.
                lstselectedprice1 = ntAmtfltinfo;
                availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).setGrFr(grAmount);
                availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).setNtFr(ntAmtfltinfo);
                String netFare = ntAmtfltinfo;
                String grosFare = grAmount;
                String discount = String.valueOf(Integer.parseInt(grosFare) - Integer.parseInt(netFare));
                cleverTap.flightSearch.setOnwardNetFare(netFare);
                cleverTap.flightSearch.setOnwardGrossFare(grosFare);
                cleverTap.flightSearch.setOnwardDiscounts(discount);
                cleverTap.flightSearch.setTotalNetFare(netFare);
                cleverTap.flightSearch.setTotalGrossFare(grosFare);
                cleverTap.flightSearch.setTotalDiscount(discount);
                cleverTap.flightSearchEvent(context, cleverTap.FARE_CHANGE);
                showCustomFareChangeDialog(context, msg);
            } else {
                onPostClickResult();
            }
        }
    }

    //dialog

    public void showCustomFareChangeDialog(Context context, String msg) {
        mDialogFarechange = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fare_change, null);
        FontTextView tv_msg = (FontTextView) view.findViewById(R.id.tv_msg);
        Button bt_back_to_results = (Button) view.findViewById(R.id.bt_back_to_results);
        Button bt_i_accept = (Button) view.findViewById(R.id.bt_i_accept);
        bt_back_to_results.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
        bt_i_accept.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
        tv_msg.setText(msg);
        bt_back_to_results.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                availabilityAdapter.notifyItemChanged(availabilityAdapter.getSelectedRow());
                availabilityAdapter.notifyDataSetChanged();
                mDialogFarechange.cancel();
            }
        });

        bt_i_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                availabilityAdapter.notifyItemChanged(availabilityAdapter.getSelectedRow());
                availabilityAdapter.notifyDataSetChanged();
                mDialogFarechange.cancel();
                onPostClickResult();
            }
        });
        mDialogFarechange.setContentView(view);
        mDialogFarechange.setCancelable(false);
        mDialogFarechange.getWindow().setGravity(Gravity.CENTER);
        // The dialog is 95% of the screen width and wraps its content height.
        mDialogFarechange.getWindow().setLayout((int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        // show() is wrapped because the dialog may be shown after the activity window is gone.
        try {
            mDialogFarechange.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the itinerary review with the parsed legs, totals, special-service rows and search
     * details. The price extra sent is the quoted ntAmtfltinfo.
     */
    public void onPostClickResult() {
        // Both amounts must be integer strings. The int difference is widened to a double, so 5200
        // - 5000 is sent as "200.0".
        double discount = Integer.valueOf(grAmount) - Integer.parseInt(lstselectedprice1);
        Intent intent = new Intent(context, AKBC_Review_Itin_Activity.class);
        intent.putExtra("stock_list1", arraylist_ow_pricing);
        intent.putExtra("stock_list_total", arraylist_pricing_total);
        intent.putExtra("classselector", classselectornew);
        intent.putExtra("fareselector", fareselector);
        intent.putExtra("deptdateselector", deptdateselector);
        intent.putExtra("adultcnt", adultcnt);
        intent.putExtra("childcnt", childcnt);
        intent.putExtra("infantcnt", infantcnt);
        intent.putExtra("nrupl", upl);
        intent.putExtra("lstselectedprice1", ntAmtfltinfo);
        intent.putExtra("lstselectedindex", lstselectedindex);
        intent.putExtra("lstselectedprice2", "0");
        intent.putExtra("lstselectedindexret", "");
        intent.putExtra("lstselecteddisc1", lstselecteddisc);
        intent.putExtra("lstselecteddisc2", "0");
        // INR marks the flow as domestic, and every other currency as international.
        if (country_selected.equals("INR")) {
            intent.putExtra("CameFrom", "DOM-ONEWAY");
        } else {
            intent.putExtra("CameFrom", "INT-ONEWAY");
        }
        intent.putExtra("grAmount", grAmount);
        intent.putExtra("arraylist_ssr_itnerarytotal", arraylist_ssr_itnerary);
        intent.putExtra("lstselectedhops", lstselectedhops);
        intent.putExtra("fromCountry", fromCountry);
        intent.putExtra("toCountry", toCountry);

        // With hops the hop list is attached only when it is non-empty. Without hops an empty
        // string is attached under the same key.
        if (Integer.parseInt(lstselectedhops) > 0) {
            if (arraylist_owhop_itnerary != null && arraylist_owhop_itnerary.size() > 0) {
                intent.putExtra("owhop_list", arraylist_owhop_itnerary);
            }
        } else {
            intent.putExtra("owhop_list", "");
        }
        intent.putExtra("discount", String.valueOf(discount));
        intent.putExtra("fromVal", fromVal);
        intent.putExtra("toVal", toVal);
        intent.putExtra("arraylistMulticity", arraylist_multicity);
        startActivity(intent);
    }

    /*-----------------update search by search id-----------------*/
    private void UpdateRecentHistory() {
        if (mSearchList.size() > 0 && flightList_ow_bestFare.size() > 0 && mSelectedFareCalPosition != -1) {
            try {
                UpdateBuilder<Resent_History, String> mUpdateBuilder;
                // A selection beyond the calendar list means the data no longer matches, so the
                // user is told to search again and the screen closes.
                if (flightList_ow_bestFare.size() <= mSelectedFareCalPosition) {
                    Toast.makeText(context, getString(R.string.str_errormsgnewsearch), Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                // The tapped entry's dd/MM/yyyy date is converted to yyyy-MM-dd. A parse failure
                // leaves newFromDate empty and skips the update.
                owDtfarecalval = flightList_ow_bestFare.get(mSelectedFareCalPosition).getOwDt().substring(0, 10);
                String newFromDate = "";

                if (!owDtfarecalval.equals("")) {
                    try {
                        Date dateowDtfarecalval = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(owDtfarecalval);
                        newFromDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(dateowDtfarecalval);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if (!newFromDate.equals("")) {
                    // Older searches that would duplicate the edited one are deleted first, so the
                    // table does not end up with two identical rows.
                    deleteSearDataFromDb(mSearchList, newFromDate);
                    mUpdateBuilder = helper.getResent_HistoryDao().updateBuilder();
                    mUpdateBuilder.where().eq("id", mSearchList.get(0).getId());
                    mUpdateBuilder.updateColumnValue("FromDate", newFromDate);
                    helper.getResent_HistoryDao().update(mUpdateBuilder.prepare());
                    // The list is reloaded and re-sorted so index 0 again holds the edited search
                    // with its new date.
                    mSearchList = helper.getResent_HistoryData();
                    Collections.sort(mSearchList, new MySearchComp());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Orders searches by descending id. It never returns 0; for ids 3 and 7, compare returns 1, so
     * 7 comes first.
     */
    class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History lhs, Resent_History rhs) {
            return lhs.getId() < rhs.getId() ? 1 : -1;
        }
    }

    /*-----------------delete duplicate search data by search id-----------------*/
    private void deleteSearDataFromDb(List<Resent_History> list, String onwardDate) {
        if (mSearchList.size() > 0) {
            for (int i = 0; i < mSearchList.size(); i++) {
                // Index 0 is skipped because it is the search being updated. The compared entry's
                // route, date and trip fields are trimmed, but the reference values are not.
                if (i > 0 && mSearchList.get(i).getFromLocation().trim().equals(list.get(0).getFromLocation())
                        && mSearchList.get(i).getToLocation().trim().equals(list.get(0).getToLocation())
                        && mSearchList.get(i).getFromDate().trim().equals(onwardDate)
                        && mSearchList.get(i).getmTrip().trim().equals(list.get(0).getmTrip())
                        && mSearchList.get(i).getAdultCount().equals(list.get(0).getAdultCount())
                        && mSearchList.get(i).getChildCount().equals(list.get(0).getChildCount())
                        && mSearchList.get(i).getInfntCoun().equals(list.get(0).getInfntCoun())
                        && mSearchList.get(i).getClassField().equals(list.get(0).getClassField())) {
                    try {
                        //Delete the search which has the selected id
                        DeleteBuilder<Resent_History, String> mDeleteBuilder;
                        mDeleteBuilder = helper.getResent_HistoryDao().deleteBuilder();
                        mDeleteBuilder.where().eq("id", mSearchList.get(i).getId());
                        helper.getResent_HistoryDao().delete(mDeleteBuilder.prepare());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    //Alert Dialog

    public void showCustomAlertDialog(Context context, String title, String msg, String type) {
        try {
            mDialog = new Dialog(context, R.style.CustomAlertDialog);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_alert_message, null, false);
            FontTextView tv_title = (FontTextView) view.findViewById(R.id.tv_title);
            FontTextView tv_msg = (FontTextView) view.findViewById(R.id.tv_msg);
            final Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
            bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
            tv_title.setText(title);
            tv_msg.setText(msg);
            bt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (type.equalsIgnoreCase("login")) {
                        logoutVerification();
                    } else {
                        finish();
                    }
                }
            });
            mDialog.setContentView(view);
            mDialog.setCancelable(false);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            mDialog.getWindow().setLayout((int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
            mDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks isFinishing first so a late response does not touch the dialog of a finishing
     * activity.
     */
    private void hideProgressDialogClick() {
        if (!isFinishing() && pDialogClick != null && pDialogClick.isShowing()) {
            pDialogClick.dismiss();
        }
    }

    /**
     * Clears all preferences, then writes back language and currency so they survive logout.
     * Cached GST info and stored traveller rows are cleared, and the login screen opens with
     * CLEAR_TOP.
     */
    private void logoutVerification() {
        SharedPreferencesManager.clearSharedPreferences(context);
        // A Google login also sets the static sign-in flag and saves a signout marker after the
        // clear.
        if (user_active.equals("Google")) {
            Utils.isGoogleSignIn = true;
            SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_signout), "signout");
        }
        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_lang), Utils.Language);
        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_country_selected), country_selected);
        try {
            Utils.mList_GST_Info.clear();
            helper.deleteTraveler_DetailsAll();
        } catch (SQLException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "logoutVerification SQLException caught Utl for this %s:%s Email Id:%s",
                    screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        Intent intent = new Intent(context, AKBC_Login_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void asyncResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            // Only the string status "200" counts as success. Any other status or a JSON error
            // hides the offer banner.
            if (status.equals("200")) {
                JSONObject airlineOffer = jsonObject.getJSONObject("data");
                String airlines = airlineOffer.getString("airlines");
                String offer_msg = airlineOffer.getString("offer_msg").trim();
                String currency = Utils.Currency;
                if (!offer_msg.equals("") && offer_msg.length() > 0) {
                    offerlayout.setVisibility(View.VISIBLE);
                    txtOfferMesg.setText(offer_msg);
                } else {
                    offerlayout.setVisibility(View.GONE);
                }
                // The comma-separated codes are split without trimming, so "6E, SG" yields " SG"
                // with a leading space. The list is shared with the flight adapter, so it is
                // redrawn to show the offers.
                if (airlines != null && !airlines.equals("")) {
                    lsOffersAirLines.clear();
                    if (airlines.contains(",")) {
                        lsOffersAirLines.addAll(Arrays.asList(airlines.split(",")));
                    } else {
                        lsOffersAirLines.add(airlines);
                    }
                    if (availabilityAdapter != null) {
                        availabilityAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                offerlayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,
                    String.format(Locale.ENGLISH, "asyncResponse caught Utl for this %s:%s Email Id:%s",
                            screenName, utl, uID));
            FirebaseCrash.report(e);
            offerlayout.setVisibility(View.GONE);
        }
    }

    //store the date selected in the fare calendar
    private void storeSearchData(String onwardDate) {
        AKBC_FlightListMcityItem searchDetailsNew = new AKBC_FlightListMcityItem();
        searchDetailsNew.setTo(arraylist_multicity.get(0).getTo());
        searchDetailsNew.setFrom(arraylist_multicity.get(0).getFrom());
        searchDetailsNew.setOwDate(onwardDate);

        String lang = sharedPreferences.getString(getString(R.string.str_preference_lang), "");

        if (lang.equals("ar")) {
            searchDetailsNew.setFrom_city("");
            searchDetailsNew.setTo_city("");
        } else {
            searchDetailsNew.setFrom_city(arraylist_multicity.get(0).getFrom_city());
            searchDetailsNew.setTo_city(arraylist_multicity.get(0).getTo_city());
        }
        searchDetailsNew.setFrom_airport(arraylist_multicity.get(0).getFrom_airport());
        searchDetailsNew.setTo_airport(arraylist_multicity.get(0).getTo_airport());
        searchDetailsNew.setmTrip("OneWay");
        arraylist_multicity.clear();
        arraylist_multicity.add(searchDetailsNew);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Starts with the active filter icon, matching isFilterShow's initial true.
        menu.findItem(R.id.filter).setIcon(R.drawable.ic_filter);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each tap flips the filter bar's visibility and swaps the icon to match.
        if (id == R.id.filter) {
            if (isFilterShow) {
                item.setIcon(R.drawable.ic_filter_inactive);
                llFilter.setVisibility(View.GONE);
                isFilterShow = false;
            } else {
                item.setIcon(R.drawable.ic_filter);
                llFilter.setVisibility(View.VISIBLE);
                isFilterShow = true;
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any applied filters and tells the filter adapter, which holds the same list.
        if (filterApplyList.size() > 0 && filterAdapter != null) {
            filterApplyList.clear();
            filterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Open dialogs are dismissed so they do not outlive the activity window.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
        if (mDialogFarechange != null && mDialogFarechange.isShowing())
            mDialogFarechange.dismiss();
        if (jsonObjReq != null) {
            // A search counts as interrupted only while its dialog is still showing. The flag is
            // read before the dialog is hidden below, and only the search request is cancelled
            // here.
            searchInterrupted = pDialog_search != null && pDialog_search.isShowing();
            jsonObjReq.cancel();
        }
        hideFlightSearchProgressDialog();
    }

    /**
     * Hides the search dialog only when it exists and is showing.
     */
    private void hideFlightSearchProgressDialog() {
        if (pDialog_search != null && pDialog_search.isShowing()) {
            pDialog_search.dismiss();
        }
    }
}
