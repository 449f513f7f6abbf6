/*
 * Runs the international one-way flight results screen. It reads the newest saved search from the
 * local history database, posts an availability request and turns the returned flights into list
 * items shown by price; Economy searches also get a fare calendar, and an offer banner is fetched
 * alongside. Five filter tabs (price, time, stops, airlines, nearby airports) send their
 * selections back through getFilterList, which unions choices inside one category, narrows across
 * categories and redraws the table. Tapping a row stores that row's fields and posts a fare-quote
 * request; the reply is split into per-leg items, reported to analytics, checked against the
 * listed price and handed to the review itinerary screen. Picking a calendar date rewrites the
 * newest history row and searches again, and onStop/onRestart cancel and re-send a search that was
 * cut off.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the screen, the activity is the AsyncRequest callback for the offer request, the
 * click listener for the five filter tabs, and the GetFilterList receiver that the filter adapter
 * calls with the current list of selected filters.
 */
public class AKBC_Availability_Int_OneWay_Activity extends AppCompatActivity

        implements AsyncRequest.OnAsyncRequestComplete,
        android.view.View.OnClickListener, GetFilterList {
    private static final String TAG = "Availability_Int_OneWay";
    private Toolbar toolbar;
    private LinearLayout llOneWayView, llFare, llFilterApplied, offerlayout,
            ll_close_offer;
    private LinearLayout llFilter;
    private LinearLayout llFilterPrice;
    private LinearLayout llFilterTime;
    private LinearLayout llFilterStops;
    private LinearLayout llFilterAirLines;
    private LinearLayout llFilterNearBy;
    private ImageView ivFilterPrice;
    private ImageView ivFilterTime;
    private ImageView ivFilterStops;
    private ImageView ivFilterAirLines;
    private ImageView ivFilterNearBy;
    private FontTextView tvFilterPrice;
    private FontTextView tvFilterTime;
    private FontTextView tvFilterStops;
    private FontTextView tvFilterAirLines;
    private FontTextView tvFilterNearBy;
    private FontTextView tvPriceCounter;
    private FontTextView tvTimeCounter;
    private FontTextView tvStopsCounter;
    private FontTextView tvAirLinesCounter;
    private FontTextView tvNearByCounter;
    private FontTextView tvFilterApplied;
    private FontTextView tvFilterReset;
    private FontTextView tvNoFlight, txtOfferMesg;
    private RecyclerView rvFilter, rvFare, rvFlightTable;
    private LinearLayoutManager lmFilter;
    private FontTextView tvFromLocation;
    private FontTextView tvToLocation;
    private FontTextView tvTravelDate;
    private FontTextView tvTravellersCount;
    /**
     * Shared by reference with every filter adapter this class builds, so the adapter and the
     * click handlers below edit one list; getFilterList may replace it with the list the adapter
     * passes in.
     */
    public List<AKBC_Filter_Category> filterApplyList;
    private AKBC_Filter_Common_Adapter filterAdapter;
    private List<String> filterList;
    private String filterCategory;
    /**
     * Categories that had at least one active filter when getFilterList last ran; it is cleared
     * and rebuilt on each call and decides whether a tab shows a reset option.
     */
    private Set<String> categorySet;
    /**
     * Active filter count per category (price, time, stops, airlines, nearby); getFilterList
     * zeroes and recounts them, and they drive the tab badge counters and getSelectedCount.
     */
    private int pCount, tCount, sCount, aCount, nbCount;
    /**
     * Time-window bounds and the departure under test, all in epoch milliseconds. The bounds keep
     * their last values between filter entries, so a time label without a bracketed range is
     * compared against the previous window.
     */
    private long filterMinTimeStamp = 0, filterMaxTimeStamp = 0,
            depTimeStamp;
    private String filterMinDepTime, filterMaxDepTime;

    private RelativeLayout rv_internet;
    private Button btn_tryAgain;
    /**
     * -1 means no calendar date has been picked; UpdateRecentHistory does nothing while it is -1.
     */
    private int mSelectedFareCalPosition = -1;
    /**
     * flightList_ow holds every flight from the last search; allOneWayFlightList is the input for
     * the filter category being processed and filterFlightOwList collects its matches, and
     * getFilterList swaps them when it moves to a new category.
     */
    private List<app.ellerix.model.AKBC_FlightListItem> flightList_ow,
    filterFlightOwList, allOneWayFlightList;
    /**
     * One entry per calendar date from the fare calendar response, cleared at the start of each
     * response.
     */
    private List<app.ellerix.model.AKBC_FareCalenderListItem> flightList_ow_bestFare;

    private ProgressDialog pDialogClick, pDialog_search;

    /**
     * Reused by both the fare calendar parser and the availability parser; each response assigns
     * it before reading.
     */
    private JSONArray owArray = null;

    private JSONArray owFltInfoArray = null;
    JsonObjectRequest jsonObjReq;
    private JSONObject owObj, owFltInfoObj;
    /**
     * availupl is the upl token of the availability response; it is saved to preferences and sent
     * back in the fare-quote request and in the analytics payload.
     */
    private String availupl, owstr, totalSpan = "";

    /**
     * Running leg number for a fare-quote response: reset to 0 per request and stamped on each leg
     * item through setVal, so legs are numbered 0, 1, 2 in the order they are parsed.
     */
    private int val_ow = 0;
    /**
     * The leg item being built. setDataToArray writes into this field instead of taking a
     * parameter, so a fresh item must be assigned here before each call.
     */
    private app.ellerix.model.AKBC_FlightListItem flightItem_ow;
    private String classselector, deptdateselector, adultcnt, childcnt,
            infantcnt, text, classselectornew, offer_pricing = "",
            lstselectedhops, lstselectedprice1, lstselectedindex, lstselectedVac,
            lstselecteddisc, lstSelectedFltNo, lstSelectedGrpCnt,
            ntAmtfltinfo, fareselector, upl, CountryFrom = "", msg = "", grAmount,
            utl = "",
            country_selected = "", fromVal, toVal, owSector,
            lstFlightNm, owDt = "", onwardDate = "", owDtfarecalval = "",
            fromCountry = "", toCountry = "", nbFrom = "", nbTo = "",
            fromVal_fare = "", toVal_fare = "", custID, passwrd, user_active,
            uID, selected_dt = "", owDateMonth = "", owDtval = "";
    /**
     * Airport rows from airports.csv, used to decide whether nearby codes apply and to name via
     * stops for analytics.
     */
    private List<AKBC_Airports_Details> mListAirports;
    private List<app.ellerix.model.AKBC_AirlinesDetailsInfo> mList_airlines_csv;
    /**
     * Airline codes that have offers, handed to each availability adapter; asyncResponse refills
     * this same list in place so adapters already built keep seeing it.
     */
    private List<String> lsOffersAirLines;
    private Context context;
    private SharedPreferences sharedPreferences;
    private AKBC_Fare_Calender_Adapter fareAdapter;
    private AKBC_Flight_Availability_Adapter availabilityAdapter;
    private DividerItemDecoration dividerItemDecoration;

    private Dialog mDialog, mDialogFarechange;
    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;
    /**
     * Rebuilt by each fare-quote response: one item per flown leg, one total item per trip, and
     * the special-service rows; all three are passed to the review screen.
     */
    private ArrayList<app.ellerix.model.AKBC_FlightListItem>  arraylist_ow_pricing = new ArrayList<>();
    private ArrayList<app.ellerix.model.AKBC_FlightListItem>
            arraylist_pricing_total = new ArrayList<>();
    private ArrayList<app.ellerix.model.AKBC_FlightListItem>
            arraylist_ssr_itnerary = new ArrayList<>();
    private ArrayList<app.ellerix.model.AKBC_FlightListItem>
            arraylist_owhop_itnerary = new ArrayList<>();

    /**
     * Mirrors whether the filter bar is showing, so the menu button can toggle it.
     */
    private boolean isFilterShow = true;
    /**
     * Set while parsing a segment that has hops; it tells setDataToArray to leave the leg's times
     * and airport codes for the hop loop to fill.
     */
    private boolean isHopeAvailable = false;
    /**
     * True when onStop cancelled a search whose progress dialog was still up; onRestart uses it to
     * send the search again.
     */
    private boolean searchInterrupted = false;

    private FirebaseAnalytics mFireBaseAnalytics;
    private String screenName = "AvlIntOneWayPage";

    /**
     * Sent unchanged as drFlt in the availability request; init overwrites the "false" default
     * with the Intent extra.
     */
    private String isDirectFlight = "false";
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();


    /**
     * Calls run in a fixed order: init must bind views, build the dialogs, load history and read
     * the Intent before setClickListener attaches listeners to those views and before setData
     * starts the search; getOfferAPI then runs alongside the search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE has to be requested before setContentView; the keep-screen-on flag
        // stops the display sleeping during the long search request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_akbc_avaliability_one_way);
        context = this;
        Fabric.with(this, new Crashlytics());
        init();
        setClickListener();
        setFireBaseDetails();
        setGA();
        setData();
        getOfferAPI();
        // Records the screen, user token and email in the crash log so later reports carry them.
        Crashlytics.log(String.format(Locale.ENGLISH,
                "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        app.ellerix.cleverTap.cleverTap.pageVisited(context, "AvailabilityPage");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds views, builds both progress dialogs, loads recent searches and reads the search
     * parameters from the launching Intent; the list fields are created here, and later code
     * assumes they are non-null.
     */
    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_availability);
        llOneWayView = (LinearLayout) findViewById(R.id.ll_one_way_view);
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
        tvFilterNearBy = (FontTextView) findViewById(R.id.tv_filter_nearby);
        llFilter = (LinearLayout) findViewById(R.id.ll_filter);
        llFilterPrice = (LinearLayout) findViewById(R.id.ll_filter_price);
        llFilterTime = (LinearLayout) findViewById(R.id.ll_filter_time);
        llFilterStops = (LinearLayout) findViewById(R.id.ll_filter_stops);
        llFilterAirLines = (LinearLayout) findViewById(R.id.ll_filter_airline);
        llFilterNearBy = (LinearLayout) findViewById(R.id.ll_filter_nearby);
        llFilterNearBy.setVisibility(View.VISIBLE);
        llFilterApplied = (LinearLayout) findViewById(R.id.ll_filter_applied_list);
        offerlayout = (LinearLayout) findViewById(R.id.offerlayout);
        ll_close_offer = (LinearLayout) findViewById(R.id.ll_close_offer);
        ivFilterPrice = (ImageView) findViewById(R.id.iv_price);
        ivFilterTime = (ImageView) findViewById(R.id.iv_time);
        ivFilterStops = (ImageView) findViewById(R.id.iv_stops);
        ivFilterAirLines = (ImageView) findViewById(R.id.iv_airline);
        ivFilterNearBy = (ImageView) findViewById(R.id.iv_nearby);
        tvPriceCounter = (FontTextView) findViewById(R.id.tv_price_counter);
        tvTimeCounter = (FontTextView) findViewById(R.id.tv_time_counter);
        tvStopsCounter = (FontTextView) findViewById(R.id.tv_stops_counter);
        tvAirLinesCounter = (FontTextView) findViewById(R.id.tv_airline_counter);
        tvNearByCounter = (FontTextView) findViewById(R.id.tv_nearby_counter);
        tvFilterApplied = (FontTextView) findViewById(R.id.tv_filter_applied);
        tvFilterReset = (FontTextView) findViewById(R.id.tv_filter_reset);
        txtOfferMesg = (FontTextView) findViewById(R.id.txtOfferMesg);

        rvFilter = (RecyclerView) findViewById(R.id.rv_filter_ow);
        rvFlightTable = (RecyclerView) findViewById(R.id.rv_flight_table);
        rv_internet = (RelativeLayout) findViewById(R.id.rv_internet);
        btn_tryAgain = (Button) findViewById(R.id.btn_tryAgain);
        btn_tryAgain.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());


        // Remote config is set up with developer mode off and defaults from an XML resource before
        // anything else on this screen runs.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remotconfig);

        // History rows are loaded and sorted highest id first, so index 0 is the search just made;
        // every request body and header value later reads mSearchList.get(0).
        helper = new DatabaseHelper(getApplication().getBaseContext());
        mSearchList.clear();
        mSearchList = helper.getResent_HistoryData();
        Collections.sort(mSearchList, new MySearchComp());
        sharedPreferences = SharedPreferencesManager.getPreferencesInstance(context);
        // The utl, customer id, password and email read here are sent in each request and attached
        // to every crash and error log.
        utl = sharedPreferences.getString(getString(R.string.str_preference_utl), "");
        custID = sharedPreferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = sharedPreferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = sharedPreferences.getString(getString(R.string.str_preference_EmailId), "");
        // Guest is the default, and a Guest user makes the requests send fixed default credentials
        // instead of the stored ones.
        user_active = sharedPreferences.getString(getString(R.string.str_preference_user_active), "Guest");
        // The currency code picks the service base URL, the price filter buckets, and whether
        // fares are parsed as doubles (KWD) or as integers (all others).
        country_selected = sharedPreferences.getString(getString(R.string.str_preference_country_selected), "INR");
        onwardDate = sharedPreferences.getString(getString(R.string.str_preference_fromDate), "");
        // setCanceledOnTouchOutside(false) stops an outside tap from cancelling the search dialog,
        // since cancelling it finishes the screen through the listener set in setClickListener.
        pDialog_search = Utils.getProgressDialog(context, getString(R.string.str_pdialogsearchflt) + "...", true);
        pDialog_search.setCanceledOnTouchOutside(false);
        // The itinerary dialog cannot be cancelled, so the user waits for the fare-quote reply or
        // its error handler to dismiss it.
        pDialogClick = new ProgressDialog(context);
        pDialogClick.setMessage(getString(R.string.str_pdialogsprepareitinerary) + "...");
        pDialogClick.setCancelable(false);
        lsOffersAirLines = new ArrayList<>();
        filterList = new ArrayList<>();
        filterApplyList = new ArrayList<>();
        flightList_ow_bestFare = new ArrayList<>();
        flightList_ow = new ArrayList<>();
        filterFlightOwList = new ArrayList<>();
        allOneWayFlightList = new ArrayList<>();
        mList_airlines_csv = new ArrayList<>();
        categorySet = new HashSet<>();


        Intent intent = getIntent();
        fareselector = intent.getStringExtra("fareselector");
        adultcnt = intent.getStringExtra("adultcnt");
        classselector = intent.getStringExtra("classselector");
        childcnt = intent.getStringExtra("childcnt");
        deptdateselector = intent.getStringExtra("deptdateselector");
        infantcnt = intent.getStringExtra("infantcnt");
        fromVal = intent.getStringExtra("fromVal");
        toVal = intent.getStringExtra("toVal");
        CountryFrom = intent.getStringExtra("CountryFrom");
        fromCountry = intent.getStringExtra("fromCountry");
        toCountry = intent.getStringExtra("toCountry");
        // Carries the from/to details of this one-way search; storeSearchData replaces its
        // contents when a calendar date is picked, and the list is passed on to the review screen.
        arraylist_multicity = (ArrayList<AKBC_FlightListMcityItem>) intent.getSerializableExtra("arraylistMulticity");
        isDirectFlight = intent.getStringExtra("isDirectFlight");
    }

    /**
     * Logs the screen view to analytics under the stored email, or under a fixed default identity
     * when no email is stored.
     */
    private void setFireBaseDetails() {
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                "Utl for this %s:%s Email Id:%s",
                screenName, utl, uID));
        if (null != uID && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl,
                    "International One Way Availability Page",
                    mFireBaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName,
                    utl, "International One Way Availability Page",
                    mFireBaseAnalytics);
        }
    }

    /**
     * Sends one screen-view hit named after screenName through the application's default tracker.
     */
    private void setGA() {
        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Runs from onCreate and again from the try-again button, so it rebuilds the toolbar, airline
     * list and layout managers each time. It ends by starting the search, unless history is empty
     * or its first row cannot be shown, in which case an alert that finishes the screen appears
     * instead.
     */
    private void setData() {
        try {
            mListAirports = Utils.readCSV(context, "airports.csv");
        } catch (Exception e) {
            e.printStackTrace();
        }
        setSupportActionBar(toolbar);
        // The toolbar back arrow logs a back-press event under the same identity rule as
        // setFireBaseDetails before leaving.
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != uID && !uID.equals("")) {
                    Utils.setFirebase_Event(uID, "International One Way Availability Page/Back", utl,
                            "Back Press International One Way Availability Page",
                            mFireBaseAnalytics);
                } else {
                    Utils.setFirebase_Event("default@default.com",
                            "International One Way Availability Page/Back",
                            utl,
                            "Back Press International One Way Availability Page",
                            mFireBaseAnalytics);
                }
                onBackPressed();
            }
        });

        // readCSV clears the airline list first, so a second setData run does not duplicate
        // airline names in the filter options.
        readCSV();

        // Maps the cabin name to the code sent as cPref and passed to the review screen; a name
        // outside these four leaves classselectornew as it was.
        if (classselector.equalsIgnoreCase("Economy")) {
            classselectornew = "E";
        } else if (classselector.equalsIgnoreCase("Business")) {
            classselectornew = "B";
        } else if (classselector.equalsIgnoreCase("First Class")) {
            classselectornew = "F";
        } else if (classselector.equalsIgnoreCase("Premium Economy")) {
            classselectornew = "PE";
        }

        // The fare calendar and filter options scroll horizontally and the flight table
        // vertically.
        LinearLayoutManager lmFareCal = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvFare.setLayoutManager(lmFareCal);
        lmFilter = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvFilter.setLayoutManager(lmFilter);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvFlightTable.setLayoutManager(verticalLayoutManager);
        // Guarded so a second setData run does not add a second divider decoration to the same
        // RecyclerView.
        if (dividerItemDecoration == null) {
            dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            rvFlightTable.addItemDecoration(dividerItemDecoration);
        }

        // No saved search means there is nothing to request; the alert's OK button finishes the
        // screen.
        if (mSearchList.size() == 0) {
            showCustomAlertDialog(context, getString(R.string.str_sorry), getString(R.string.str_alertdialogwait), "alert");
            return;
        }

        try {
            String fromDate = mSearchList.get(0).getFromDate();
            String travelDate = Utils.convertDateDefault(context, fromDate);

            tvFromLocation.setText(mSearchList.get(0).getFromCity());
            tvToLocation.setText(mSearchList.get(0).getToCity());
            tvTravelDate.setText(travelDate);
            // A count of exactly "1" picks the singular traveller label; any other string, "0"
            // included, picks the plural.
            if (mSearchList.get(0).getTotalTravellersCount().equals("1"))
                tvTravellersCount.setText(mSearchList.get(0).getTotalTravellersCount() + " "
                        + getString(R.string.str_headertraveler));
            else
                tvTravellersCount.setText(mSearchList.get(0).getTotalTravellersCount() + " "
                        + getString(R.string.str_travellers));
        } catch (Exception e) {
            e.printStackTrace();
            //Catch the exception and log the error in Firebase and send it to the firebase console for better analysis.
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                    "Exception caught Utl for context %s:%s Email Id:%s",
                    screenName, utl, uID));
            // Any failure while filling the header is reported and ends the screen through the
            // alert, without sending the search.
            FirebaseCrash.report(e);
            showCustomAlertDialog(context, getString(R.string.str_sorry), getString(R.string.str_alertdialogwait), "alert");
            return;
        }

        getApiCall();
    }

    /**
     * Shows the offline panel instead of the results when there is no connection or the request
     * cannot be queued; called from setData and from onRestart.
     */
    private void getApiCall() {
        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIFor_IntOw();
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
     * Wires the filter tabs to this activity's onClick, the offer banner's close button, dialog
     * cancel, retry, and item taps on the calendar and filter option lists.
     */
    private void setClickListener() {
        llFilterPrice.setOnClickListener(this);
        llFilterTime.setOnClickListener(this);
        llFilterStops.setOnClickListener(this);
        llFilterAirLines.setOnClickListener(this);
        llFilterNearBy.setOnClickListener(this);
        ll_close_offer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                offerlayout.setVisibility(View.GONE);
            }
        });
        // Swallows taps so they do not reach the views below the offer banner
        offerlayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Cancelling the search dialog abandons the screen, as there are no results to show.
        pDialog_search.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        // Re-runs the whole setData path when online; offline keeps the retry panel over the
        // results.
        btn_tryAgain.setOnClickListener(new OnClickListener() {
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

        // A calendar tap searches the same route again for the tapped date.
        rvFare.addOnItemTouchListener(new RecyclerItemClickListener(context, rvFare,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The table and every filter are cleared because a new search is about to
                        // replace flightList_ow; categorySet is cleared with them so no tab offers
                        // a reset for filters no longer applied.
                        mSelectedFareCalPosition = position;
                        fareAdapter.setSelItemFareCal(position);

                        rvFlightTable.setAdapter(null);
                        filterApplyList.clear();
                        categorySet.clear();

                        // The calendar stays hidden until the new search reaches Economy and its
                        // calendar reply arrives.
                        llFare.setVisibility(View.GONE);

                        // owDt starts with a dd/MM/yyyy date; its first 10 characters are kept and
                        // reformatted to yyyy-MM-dd for the header, for onwardDate (the day the
                        // time filter uses) and for the multicity entry.
                        owDtfarecalval = flightList_ow_bestFare.get(position).getOwDt().substring(0, 10);

                        if (!owDtfarecalval.equals("")) {
                            try {
                                Date date;
                                date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(owDtfarecalval);
                                String fixedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
                                String travelDate = Utils.convertDate(context, fixedDate);
                                tvTravelDate.setText(travelDate);
                                onwardDate = fixedDate;
                                Log.e(TAG, "onItemClick: " + onwardDate);
                                storeSearchData(fixedDate);
                            } catch (Exception e) {
                                e.printStackTrace();
                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                                        "AKBC_Fare_Calender_Adapter Exception caught Utl for context %s:%s Email Id:%s",
                                        screenName, utl, uID));
                                FirebaseCrash.report(e);
                            }
                        }
                        // makeJsonAPIFor_IntOw reads owDtfarecalval, set above, for the request
                        // date; UpdateRecentHistory then writes the same date into the newest
                        // history row while the request is in flight.
                        if (AppUtil.checkConnection(context)) {
                            try {
                                makeJsonAPIFor_IntOw();
                                UpdateRecentHistory();
                            } catch (Exception e) {
                                e.printStackTrace();
                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                                        "AKBC_Fare_Calender_Adapter Exception caught Utl for this %s:%s Email Id:%s",
                                        screenName, utl, uID));
                                FirebaseCrash.report(e);
                            }
                        } else {
                            Utils.showAlertDialog(context,getString(R.string.str_nointernetconn),getString(R.string.str_nointernetconnmsg), false);
                        }
                    }
                }));

        // A tap on a filter option: the adapter handles adding or removing the filter itself and
        // calls getFilterList; this handler only keeps the highlighted position and the trailing
        // reset item in step with the category's state.
        rvFilter.addOnItemTouchListener(new RecyclerItemClickListener(context, rvFilter,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // True when the open tab's category already has active filters.
                        if (filterApplyList != null && filterApplyList.size() > 0
                                && categorySet != null && categorySet.size() > 0 &&
                                categorySet.contains(filterCategory)) {
                            // The last position is the reset item when the list holds one: every
                            // filter of this category is removed, walking backwards so removals do
                            // not shift indexes not yet visited, then the reset item is dropped
                            // and the highlight cleared (-10 is the no-selection position used
                            // throughout).
                            if (position == rvFilter.getAdapter().getItemCount() - 1 &&
                                    filterList.contains(getString(R.string.reset))) {

                                for (int i = filterApplyList.size() - 1; i >= 0; i--) {
                                    if (filterApplyList.get(i).getCategory().equalsIgnoreCase(filterCategory)) {
                                        filterApplyList.remove(i);
                                    }
                                }

                                categorySet.remove(filterCategory);
                                filterAdapter.removeAt(rvFilter.getAdapter().getItemCount() - 1);
                                filterAdapter.setSelectedFilterItemPosition(-10);
                            } else if (filterApplyList != null) {
                                for (int i = 0; i < filterApplyList.size(); i++) {
                                    if (getSelectedCount() == 1 && filterApplyList.get(i).getSubCategory().
                                            equalsIgnoreCase(filterAdapter.getSubCategory(position))) {
                                        filterAdapter.setSelectedFilterItemPosition(position);
                                        filterAdapter.removeAt(rvFilter.getAdapter().getItemCount() - 1);
                                    } else {
                                        filterAdapter.setSelectedFilterItemPosition(position);
                                    }
                                }
                            } else {
                                filterAdapter.setSelectedFilterItemPosition(position);
                            }
                        } else {
                            // No active filter in this category yet: the tap is highlighted and a
                            // reset item is appended at the end, unless the list already has one.
                            filterAdapter.setSelectedFilterItemPosition(position);
                            if (filterList != null && filterList.size() > 0
                                    && categorySet != null && !categorySet.contains(filterCategory)
                                    && !filterList.contains(getString(R.string.reset))) {
                                filterAdapter.addItem(rvFilter.getAdapter().getItemCount(), getString(R.string.reset));
                            }
                        }
                        filterAdapter.notifyDataSetChanged();
                    }
                }));

        // Clears every filter, not only the open tab's, and re-runs getFilterList with the empty
        // list, which hides the applied banner and shows the full flightList_ow again.
        tvFilterReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                filterApplyList.clear();
                getFilterList(filterApplyList);
                filterList.remove(getString(R.string.reset));
                filterAdapter.setSelectedFilterItemPosition(-10);
                filterAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Called by the flight adapter with a row index. The row is selected first because
     * checkFareChange later reads it back through getSelectedRow; its fare, index, hops, airline,
     * discount, group count, flight number and sector are copied into fields read by the
     * fare-quote request, checkFareChange and onPostClickResult.
     */
    public void flightTableRowClick(int row) {
        availabilityAdapter.setSelectedRow(row);
        lstselectedprice1 = availabilityAdapter.getFlightList(row).getNtFr();
        lstselectedindex = availabilityAdapter.getFlightList(row).getIndex();
        lstselectedhops = availabilityAdapter.getFlightList(row).getHops();
        lstselectedVac = availabilityAdapter.getFlightList(row).getVac();
        lstselecteddisc = availabilityAdapter.getFlightList(row).getToDc();
        lstSelectedGrpCnt = availabilityAdapter.getFlightList(row).getGrpcnt();
        lstSelectedFltNo = availabilityAdapter.getFlightList(row).getFltno();
        lstFlightNm = availabilityAdapter.getFlightList(row).getVac();
        // Sector string such as "AAA-BBB", built from the row's from and to codes and attached to
        // each trip total item.
        owSector = availabilityAdapter.getFlightList(row).getFrom() + "-" +
                availabilityAdapter.getFlightList(row).getTo();
        // The row's journey span is kept in preferences for the screens that follow.
        SharedPreferencesManager.writeString(context,
                getString(R.string.str_preference_totalOwSpan),
                availabilityAdapter.getFlightList(row).getSpan());

        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIFor_DomIntListClick();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                        "makeJsonAPIFor_IntDomGrpListClick Exception caught Utl for this %s:%s Email Id:%s",
                        screenName, utl, uID));
                FirebaseCrash.report(e);
            }
        } else {
            Utils.showAlertDialog(context,getString(R.string.str_nointernetconn),getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * Size of the full, unfiltered result list, or 0 when it is empty.
     */
    public int getFlightOWListSize() {
        if (flightList_ow != null && flightList_ow.size() > 0) {
            return flightList_ow.size();
        } else {
            return 0;
        }
    }

    /**
     * Handles the five filter tabs: each clears and refills filterList with that tab's options,
     * records the tab as filterCategory, and tints it red while greying the others.
     */
    @Override
    public void onClick(View v) {
        filterList.clear();
        switch (v.getId()) {
            case R.id.ll_filter_price:
                filterCategory = getString(R.string.price);
                String[] price_filter;
                // Price buckets come from a per-currency string array; INR and any unlisted
                // currency use the default array.
                switch (country_selected) {
                    case "KWD":
                        price_filter = getResources().getStringArray(R.array.filter_price_kwd);
                        break;
                    case "AED":
                        price_filter = getResources().getStringArray(R.array.filter_price_aed);
                        break;
                    case "SAR":
                        price_filter = getResources().getStringArray(R.array.filter_price_sar);
                        break;
                    case "INR":
                    default:
                        price_filter = getResources().getStringArray(R.array.filter_price);
                        break;
                }
                Collections.addAll(filterList, price_filter);

                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.theme_red);
                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterNearBy, ivFilterNearBy, R.drawable.ic_nearby, R.color.filter_inactive_color);
                break;
            case R.id.ll_filter_time:
                filterCategory = getString(R.string.time);
                String[] time_filter = getResources().getStringArray(R.array.filter_time);
                Collections.addAll(filterList, time_filter);
                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.theme_red);
                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterNearBy, ivFilterNearBy, R.drawable.ic_nearby, R.color.filter_inactive_color);
                break;
            case R.id.ll_filter_stops:
                filterCategory = getString(R.string.stops);
                filterList.addAll(getStopList());
                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.theme_red);
                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterNearBy, ivFilterNearBy, R.drawable.ic_nearby, R.color.filter_inactive_color);
                break;
            case R.id.ll_filter_airline:
                filterCategory = getString(R.string.airlines);
                filterList.addAll(getAirlinesNameList());
                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.theme_red);
                setTintVectorDrawable(tvFilterNearBy, ivFilterNearBy, R.drawable.ic_nearby, R.color.filter_inactive_color);
                break;
            case R.id.ll_filter_nearby:
                filterCategory = getString(R.string.nearby);
                // Nearby codes come from a HashSet, so their order is not fixed before the
                // reversal.
                filterList.addAll(getNearByAirportList());
                Collections.reverse(filterList);
                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterNearBy, ivFilterNearBy, R.drawable.ic_nearby, R.color.theme_red);
                break;
        }

        // A tab with no options (no flights loaded, for example) leaves the filter bar as it was.
        // When the category already has active filters, the reset item is appended last, where the
        // rvFilter tap handler looks for it.
        if (filterList.size() > 0) {
            if (categorySet.size() > 0
                    && categorySet.contains(filterCategory)) {
                filterList.add(filterList.size(), getString(R.string.reset));
            }
            // A fresh adapter is built per tab, but it gets the same filterApplyList, so options
            // chosen earlier show as selected.
            filterAdapter = new AKBC_Filter_Common_Adapter(context, filterList, filterCategory, this, filterApplyList);
            rvFilter.setAdapter(filterAdapter);
            filterAdapter.setSelectedFilterItemPosition(-10);
            filterAdapter.notifyDataSetChanged();
            llFilter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mutate() gives this view its own drawable state, so tinting one tab icon does not recolour
     * other users of the same resource; the label text gets the same colour.
     */
    private void setTintVectorDrawable(TextView tvFilter, ImageView ivFilter, int resId, int colorId) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, resId));
        DrawableCompat.setTint(drawable.mutate(), ContextCompat.getColor(context, colorId));
        ivFilter.setImageDrawable(drawable);
        tvFilter.setTextColor(ContextCompat.getColor(context, colorId));
    }

    /**
     * Collects the distinct airline codes among the results and returns the names of the CSV rows
     * whose code is in that set, in CSV order. A code missing from the CSV gives no option, and a
     * code on several CSV rows gives several.
     */
    private List<String> getAirlinesNameList() {
        Set<String> vacSet = new HashSet<>();
        if (flightList_ow.size() > 0) {
            for (int i = 0; i < flightList_ow.size(); i++) {
                vacSet.add(flightList_ow.get(i).getVac());
            }
        }

        List<String> airlineList = new ArrayList<>();
        if (vacSet.size() > 0) {
            for (int i = 0; i < mList_airlines_csv.size(); i++) {
                if (vacSet.contains(mList_airlines_csv.get(i).getVac())) {
                    airlineList.add(mList_airlines_csv.get(i).getAirLineName());
                }
            }
        }
        return airlineList;
    }

    /**
     * Distinct stop counts, trimmed and sorted as strings by the TreeSet, become labels: "0"
     * becomes the non-stop label, "1" becomes "1 " plus the one-stop label, and any other count n
     * becomes n plus the stops label. These must match the labels built in getFilterList's stops
     * branch, which matches on the text.
     */
    private List<String> getStopList() {
        Set<String> stopSet = new TreeSet<>();
        List<String> stopList = new ArrayList<>();

        if (flightList_ow.size() > 0) {
            for (app.ellerix.model.AKBC_FlightListItem item : flightList_ow) {
                stopSet.add(item.getStops().trim());
            }
        }

        Log.e(TAG, "stopSet: " + stopSet.toString());

        if (stopSet.size() > 0) {
            Iterator<String> iterator = stopSet.iterator();
            while (iterator.hasNext()) {
                String stopsValue = iterator.next();
                if (stopsValue.equalsIgnoreCase("0")) {
                    stopList.add(getResources().getString(R.string.str_non_stop));
                } else if (stopsValue.equalsIgnoreCase("1")) {
                    stopList.add(stopsValue + " " + getResources().getString(R.string.str_one_stop));
                } else {
                    stopList.add(stopsValue + " " + getResources().getString(R.string.stops));
                }
            }
        }
        return stopList;
    }

    /**
     * Returns the union of the comma-separated codes in nbFrom and nbTo, duplicates removed. Both
     * strings start with the searched airport code when set, so the searched airports appear among
     * the options.
     */
    private Set<String> getNearByAirportList() {
        Set<String> nearBySet = new HashSet<>();

        if (null != nbFrom && nbFrom.length() > 0) {
            String[] spFrom = nbFrom.trim().split(",");
            if (spFrom.length > 0) {
                Collections.addAll(nearBySet, spFrom);
            }
        }
        if (null != nbTo && nbTo.length() > 0) {
            String[] spTo = nbTo.trim().split(",");
            if (spTo.length > 0) {
                Collections.addAll(nearBySet, spTo);
            }
        }
        Log.e(TAG, "nearBySet: " + nearBySet.toString());
        return nearBySet;
    }

    /**
     * Called by the filter adapter after each change and by the reset link. Entries of one
     * category are unioned against the same input list; when a category not seen before comes up,
     * the matches so far become the new input. Example: [Price "Under 5000", Price "Above 20000",
     * Stops non-stop] keeps flights priced at most 5000 or above 20000, then only the non-stop
     * ones among them, with pCount 2 and sCount 1.
     */
    @Override
    public void getFilterList(List<AKBC_Filter_Category> app_filterApplyList) {
        filterApplyList = app_filterApplyList;
        // Counters and categorySet are rebuilt from scratch, because the list passed in is the
        // whole current selection, not a change.
        nbCount = aCount = tCount = sCount = pCount = 0;
        categorySet.clear();
        // With no filters, or no flights, the full result list is shown and the banner hidden.
        if (filterApplyList.size() > 0 &&
                flightList_ow.size() > 0) {
            filterFlightOwList.clear();
            allOneWayFlightList.clear();
            allOneWayFlightList.addAll(flightList_ow);
            for (int i = 0; i < filterApplyList.size(); i++) {
                // Narrowing fires only when there is more than one filter, some category was
                // already processed and this entry's category is new; entries of one category that
                // sit together in the list therefore share one input.
                if (filterApplyList.size() > 1 && categorySet.size() > 0 &&
                        !categorySet.contains(filterApplyList.get(i).getCategory())) {
                    allOneWayFlightList.clear();
                    allOneWayFlightList.addAll(filterFlightOwList);
                    filterFlightOwList.clear();
                }

                if (filterApplyList.get(i).getCategory().equalsIgnoreCase(getString(R.string.price))) {
                    // A range label is split on the dash resource string into lower and upper
                    // bounds; the test is lower < fare <= upper, so with bounds 5000 and 10000 a
                    // fare of 10000 is kept and one of 5000 is not.
                    if (filterApplyList.get(i).getSubCategory().contains(getString(R.string.dash))) {
                        String[] TotalPriceRange = filterApplyList.get(i).getSubCategory().
                                split(getString(R.string.dash));
                        for (app.ellerix.model.AKBC_FlightListItem item : allOneWayFlightList) {
                            // KWD fares carry decimals and are compared as doubles; every other
                            // currency is compared as integers.
                            if (country_selected.equals("KWD")) {
                                if (Double.parseDouble(item.getNtFr().trim()) > Double.parseDouble(TotalPriceRange[0].trim()) &&
                                        Double.parseDouble(item.getNtFr().trim()) <= Double.parseDouble(TotalPriceRange[1].trim())) {
                                    filterFlightOwList.add(item);
                                }
                            } else {
                                if (Integer.parseInt(item.getNtFr().trim()) > Integer.parseInt(TotalPriceRange[0].trim()) &&
                                        Integer.parseInt(item.getNtFr().trim()) <= Integer.parseInt(TotalPriceRange[1].trim())) {
                                    filterFlightOwList.add(item);
                                }
                            }
                        }
                    } else if (filterApplyList.get(i).getSubCategory().contains("Under")) {
                        // "Under" is five characters, so substring(5) drops it: "Under 5000" gives
                        // " 5000", trimmed to 5000, and fares at or below it are kept.
                        String underPriceRange = filterApplyList.get(i).getSubCategory().substring(5).trim();
                        for (app.ellerix.model.AKBC_FlightListItem item : allOneWayFlightList) {
                            if (country_selected.equals("KWD")) {
                                if (Double.parseDouble(item.getNtFr().trim()) <= Double.parseDouble(underPriceRange)) {
                                    filterFlightOwList.add(item);
                                }
                            } else {
                                if (Integer.parseInt(item.getNtFr().trim()) <= Integer.parseInt(underPriceRange)) {
                                    filterFlightOwList.add(item);
                                }
                            }
                        }
                    } else if (filterApplyList.get(i).getSubCategory().contains("Above")) {
                        // "Above" is also five characters; "Above 20000" gives 20000 and only
                        // fares strictly greater pass.
                        String abovePriceRange = filterApplyList.get(i).getSubCategory().substring(5).trim();
                        for (app.ellerix.model.AKBC_FlightListItem item : allOneWayFlightList) {
                            if (country_selected.equals("KWD")) {
                                if (Double.parseDouble(item.getNtFr().trim()) > Double.parseDouble(abovePriceRange)) {
                                    filterFlightOwList.add(item);
                                }
                            } else {
                                if (Integer.parseInt(item.getNtFr().trim()) > Integer.parseInt(abovePriceRange)) {
                                    filterFlightOwList.add(item);
                                }
                            }
                        }
                    }
                    pCount++;
                } else if (filterApplyList.get(i).getCategory().equalsIgnoreCase(getString(R.string.time))) {
                    // The window is read from the brackets: a label like "X (06AM - 12PM)" gives
                    // min "06AM" and max "12PM", turned into timestamps on onwardDate (06:00 and
                    // 12:00 of that day).
                    if (filterApplyList.get(i).getSubCategory().contains("(") && filterApplyList.get(i).getSubCategory().contains("-") &&
                            filterApplyList.get(i).getSubCategory().contains(")")) {
                        int openBracketIndex = filterApplyList.get(i).getSubCategory().indexOf("(");
                        int hiphenIndex = filterApplyList.get(i).getSubCategory().indexOf("-");
                        int closeBracketIndex = filterApplyList.get(i).getSubCategory().indexOf(")");
                        filterMinDepTime = filterApplyList.get(i).getSubCategory().substring(openBracketIndex + 1, hiphenIndex).trim();
                        filterMaxDepTime = filterApplyList.get(i).getSubCategory().substring(hiphenIndex + 1, closeBracketIndex).trim();
                        filterMinTimeStamp = getTimeStampOfTime(onwardDate, filterMinDepTime);
                        filterMaxTimeStamp = getTimeStampOfTime(onwardDate, filterMaxDepTime);
                    }

                    for (app.ellerix.model.AKBC_FlightListItem item : allOneWayFlightList) {
                        depTimeStamp = getTimeStampOfDepartTime(item.getDepTime());
                        // For a label containing "Night" only the lower bound is checked, so any
                        // departure at or after the window start passes; other labels need start
                        // <= departure <= end, both ends inclusive.
                        if (filterApplyList.get(i).getSubCategory().contains("Night")) {
                            if (filterMinTimeStamp <= depTimeStamp) {
                                filterFlightOwList.add(item);
                            }
                        } else if (filterMinTimeStamp <= depTimeStamp && depTimeStamp <= filterMaxTimeStamp) {
                            filterFlightOwList.add(item);
                        }
                    }
                    tCount++;
                } else if (filterApplyList.get(i).getCategory().equalsIgnoreCase(getString(R.string.stops))) {
                    // Each flight's stop label is built exactly as getStopList builds the options,
                    // so the option text can be matched with equalsIgnoreCase.
                    for (app.ellerix.model.AKBC_FlightListItem item : allOneWayFlightList) {
                        String stop_val;
                        if (item.getStops().equalsIgnoreCase("0")) {
                            stop_val = getResources().getString(R.string.str_non_stop);
                        } else if (item.getStops().equalsIgnoreCase("1")) {
                            stop_val = item.getStops() + " " + getResources().getString(R.string.str_one_stop);
                        } else {
                            stop_val = item.getStops() + " " + getResources().getString(R.string.stops);
                        }
                        if (filterApplyList.get(i).getSubCategory().equalsIgnoreCase(stop_val)) {
                            filterFlightOwList.add(item);
                        }
                    }
                    sCount++;
                } else if (filterApplyList.get(i).getCategory().equalsIgnoreCase(getString(R.string.airlines))) {
                    // The option is an airline name: each CSV row with that name supplies a code,
                    // and a flight matches when its code equals it.
                    for (app.ellerix.model.AKBC_FlightListItem item : allOneWayFlightList) {
                        for (int j = 0; j < mList_airlines_csv.size(); j++) {
                            if (filterApplyList.get(i).getSubCategory().equalsIgnoreCase(mList_airlines_csv.get(j).getAirLineName()) &&
                                    mList_airlines_csv.get(j).getVac().equalsIgnoreCase(item.getVac())) {
                                filterFlightOwList.add(item);
                            }
                        }
                    }
                    aCount++;
                } else if (filterApplyList.get(i).getCategory().equalsIgnoreCase(getString(R.string.nearby))) {
                    for (app.ellerix.model.AKBC_FlightListItem item : allOneWayFlightList) {
                        // A nearby option matches a flight whose origin or destination airport
                        // code equals it.
                        if (filterApplyList.get(i).getSubCategory().equalsIgnoreCase(item.getFrom()) ||
                                filterApplyList.get(i).getSubCategory().equalsIgnoreCase(item.getTo())) {
                            filterFlightOwList.add(item);
                        }
                    }
                    nbCount++;
                }
                // The category is recorded after its entry is processed, so the narrowing test at
                // the top of the loop sees only earlier categories.
                categorySet.add(filterApplyList.get(i).getCategory());
            }

            llFilterApplied.setVisibility(View.VISIBLE);
            // The banner text relies on the list's toString, which joins each filter's own
            // toString.
            tvFilterApplied.setText("\u2713 Filter(s) Applied " + filterApplyList.toString() + " ");
            // The underline flag is OR-ed into the existing paint flags so the other text flags
            // stay set.
            tvFilterReset.setPaintFlags(tvFilterReset.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            onPostOW(filterFlightOwList);
        } else {
            llFilterApplied.setVisibility(View.GONE);
            onPostOW(flightList_ow);
        }

        Log.e(TAG, "restFilterList: " + categorySet.toString());

        // Counters with no active filter are made INVISIBLE rather than GONE, so the tab layout
        // keeps its spacing.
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

        if (nbCount > 0) {
            tvNearByCounter.setVisibility(View.VISIBLE);
            tvNearByCounter.setText(String.valueOf(nbCount));
        } else {
            tvNearByCounter.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Parses an ISO-like local time "yyyy-MM-dd'T'HH:mm:ss" into epoch milliseconds. If parsing
     * fails, the calendar keeps its initial value and the current time is returned.
     */
    public long getTimeStampOfDepartTime(String app_Time) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            calendar.setTime(simpleDateFormat.parse(app_Time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Joins a yyyy-MM-dd date and an hour label with the "hha" pattern, so only the hour counts:
     * "06AM" gives 06:00, "12PM" noon and "12AM" midnight of that date. A parse failure returns
     * the current time.
     */
    public long getTimeStampOfTime(String app_date, String app_Time) {
        String date_time = app_date.trim() + " " + app_Time.trim();
        Log.e(TAG, "getTimeStampOfTime: " + date_time);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hha", Locale.ENGLISH);
        try {
            calendar.setTime(simpleDateFormat.parse(date_time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "getTimeStampOfTime: " + calendar.getTimeInMillis());
        return calendar.getTimeInMillis();
    }

    /**
     * Returns how many filters are active in the open tab's category, or 0 when it has none. The
     * case labels are literal names, so only when the category resource strings read exactly these
     * words does a case match; otherwise the default returns 0.
     */
    private int getSelectedCount() {
        int selectItemCount = 0;
        if (categorySet.size() > 0 && categorySet.contains(filterCategory)) {
            switch (filterCategory) {
                case "Price":
                    selectItemCount = 0;
                    break;
                case "Time":
                    selectItemCount = 1;
                    break;
                case "Stops":
                    selectItemCount = 2;
                    break;
                case "Airlines":
                    selectItemCount = 3;
                    break;
                case "Near by":
                    selectItemCount = 4;
                    break;
                default:
                    return 0;
            }
            switch (selectItemCount) {
                case 0:
                    selectItemCount = pCount;
                    break;
                case 1:
                    selectItemCount = tCount;
                    break;
                case 2:
                    selectItemCount = sCount;
                    break;
                case 3:
                    selectItemCount = aCount;
                    break;
                case 4:
                    selectItemCount = nbCount;
                    break;
            }

        }
        return selectItemCount;
    }

    /**
     * Reads every row of the bundled Airlines.csv into mList_airlines_csv. After an I/O failure
     * the rows read so far are still added.
     */
    public void readCSV() {
        mList_airlines_csv.clear();

        List<String[]> parsedATList = new ArrayList<>();
        InputStreamReader is_at;
        try {
            is_at = new InputStreamReader(getAssets().open("Airlines.csv"));
            CSVReader csvReader_at = new CSVReader(is_at);
            String[] csvLine;

            while ((csvLine = csvReader_at.readNext()) != null) {
                parsedATList.add(csvLine);
            }
            csvReader_at.close();
        } catch (IOException e) {
            e.printStackTrace();
            //Catch the exception and log the error in Firebase and send it to the firebase console for better analysis.
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                    "readCSV IOException caught Utl for this %s:%s Email Id:%s",
                    screenName, utl, uID));
            FirebaseCrash.report(e);
        }

        for (int i = 0; i < parsedATList.size(); i++) {
            // Each row needs at least two columns; column 1 and column 0 are passed to the
            // constructor in that order.
            mList_airlines_csv.add(new app.ellerix.model.AKBC_AirlinesDetailsInfo(parsedATList.get(i)[1], parsedATList.get(i)[0]));
        }
    }

    /**
     * Asks the fare-calendar service for the lowest fare on each of 31 days around the searched
     * date, using the same route as the search; the reply fills flightList_ow_bestFare and shows
     * the calendar.
     */
    public void makeJsonAPIFor_FareCalender() {

        String url = Utils.getSupportUrlService(country_selected,
                "Utility/GetFareCalendarTPC");
        // The date comes from the newest history row, which UpdateRecentHistory keeps in step with
        // the calendar choice.
        String onwardDateVal = Utils.parseDate(mSearchList.get(0).getFromDate());

        AndroidLogs.e(TAG, "onwardDate-- " + onwardDateVal);

        fromVal_fare = fromVal;
        toVal_fare = toVal;

        JSONObject req = new JSONObject();
        try {
            req.put("from", fromVal_fare);
            req.put("to", toVal_fare);
            req.put("srTyp", "O");
            req.put("owDt", onwardDateVal);
            req.put("rtDt", "");
            req.put("utl", utl);
            req.put("aui", Utils.auiVal);
            req.put("daycnt", "31");

            // Guest users send the fixed default credentials; signed-in users send their stored
            // email and password.
            if (user_active.equals("Guest")) {
                req.put("uid", "default@default.com");
                req.put("pwd", "default");
            } else {
                req.put("uid", uID);
                req.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                    "makeJsonAPIFor_Ow_FareCalender JSONException caught Utl for this %s:%s Email Id:%s",
                    screenName, utl, uID));
            FirebaseCrash.report(e);
        }

        JsonObjectRequest req1 = new JsonObjectRequest(Request.Method.POST, url,
                req, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // The list is cleared before parsing so dates from an earlier reply do not mix
                // with the new ones.
                flightList_ow_bestFare.clear();

                text = response.toString();
                try {
                    JSONObject obj = new JSONObject(text);

                    // This service answers with a capitalised "Status" and the word "Success",
                    // unlike the availability reply below.
                    if (obj.getString("Status").equals("Success")) {
                        owArray = obj.getJSONArray("calendar");

                        for (int i = 0; i < owArray.length(); i++) {
                            owObj = owArray.getJSONObject(i);

                            app.ellerix.model.AKBC_FareCalenderListItem item = new
                                    app.ellerix.model.AKBC_FareCalenderListItem();
                            item.setOwDt(owObj.getString("owDt"));
                            item.setRtDt(owObj.getString("rtDt"));
                            item.setNtFr( Utils.convertDoubleToString(context,  owObj.getString("ntFr")));
                            item.setOwa(owObj.getString("owa"));
                            item.setRta(owObj.getString("rta"));
                            flightList_ow_bestFare.add(item);
                        }
                    } else {
                        // A non-success status is written to the server error log when online;
                        // offline, the user sees the no-connection alert. The calendar then stays
                        // hidden because the list is empty.
                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, obj.getString("Status") + " " + Utils.paramsForLog(req), utl, "GetFareCalendarTPC");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            Utils.showAlertDialog(context,getString(R.string.str_nointernetconn),getString(R.string.str_nointernetconnmsg), false);
                        }
                    }
                } catch (JSONException e) {
                    llFare.setVisibility(View.GONE);
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                            "GetFareCalendarTPC JSONException caught Utl for this %s:%s Email Id:%s",
                            screenName, utl, uID));
                    FirebaseCrash.report(e);
                }
                // Runs after a parse error too: whatever entries were read before the failure are
                // still shown.
                if (flightList_ow_bestFare.size() > 0) {
                    onPostOW_fareCalender();
                } else {
                    llFare.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                llFare.setVisibility(View.GONE);
                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut FareCalender :- " + Utils.paramsForLog(req), utl,
                                "GetFareCalendarTPC");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showAlertDialog(context,getString(R.string.str_nointernetconn),getString(R.string.str_nointernetconnmsg), false);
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
        // 27-second timeout with Volley's default retry count and backoff; the request shares the
        // search request's queue tag.
        req1.setRetryPolicy(new DefaultRetryPolicy(
                27000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req1, "jobj_req_ow");
    }

    /**
     * Binds a new calendar adapter, sorts it by date, and highlights and scrolls to the entry
     * whose dd prefix equals the first two characters of the header date text. When none matches,
     * the previous mSelectedFareCalPosition (initially -1) is passed on.
     */
    public void onPostOW_fareCalender() {
        if (flightList_ow_bestFare.size() > 0) {
            llFare.setVisibility(View.VISIBLE);
            fareAdapter = new AKBC_Fare_Calender_Adapter(context, flightList_ow_bestFare,
                    country_selected);
            rvFare.setAdapter(fareAdapter);

            fareAdapter.sortDateByAsc();

            String selectedDate = tvTravelDate.getText().toString().substring(0, 2);
            for (int i = 0; i < flightList_ow_bestFare.size(); i++) {
                if (flightList_ow_bestFare.get(i).getOwDt().substring(0, 2).
                        equalsIgnoreCase(selectedDate)) {
                    mSelectedFareCalPosition = i;
                    break;
                }
            }

            fareAdapter.setSelItemFareCal(mSelectedFareCalPosition);
            rvFare.getLayoutManager().scrollToPosition(mSelectedFareCalPosition);
        }
    }

    /**
     * Posts the availability search for the newest history row. The progress dialog shown here is
     * dismissed on each response path, and the request is kept in jsonObjReq so onStop can cancel
     * it.
     */
    public void makeJsonAPIFor_IntOw() {
        pDialog_search.show();
        llOneWayView.setVisibility(View.VISIBLE);
        rv_internet.setVisibility(View.GONE);
        String url = Utils.getBaseUrlService(country_selected, "WPFlights.svc/GetAvailInt");

        // A calendar choice (dd/MM/yyyy) overrides the history date and is sent as yyyy-MM-dd;
        // with no calendar choice the history row's date is sent as stored.
        if (!owDtfarecalval.equals("")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(owDtfarecalval);
                owDt = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                        "makeJsonAPIFor_IntGrp owDt Exception caught Utl for this %s:%s Email Id:%s",
                        screenName, utl, uID));
                FirebaseCrash.report(e);
            }
        } else {
            owDt = mSearchList.get(0).getFromDate();
        }

        // Creating volley request obj

        JSONObject req = new JSONObject();
        try {
            // Passenger counts, route and cabin come from the newest history row rather than the
            // Intent extras read in init.
            req.put("adCnt", mSearchList.get(0).getAdultCount());
            req.put("aui", Utils.auiVal);
            req.put("cPref", classselectornew);
            req.put("chCnt", mSearchList.get(0).getChildCount());
            req.put("chnl", "1G");
            req.put("cur", country_selected);
            req.put("drFlt", isDirectFlight);
            req.put("frTyp", "N");
            req.put("from", mSearchList.get(0).getFromLocation());
            req.put("to", mSearchList.get(0).getToLocation());
            req.put("inCnt", mSearchList.get(0).getInfntCoun());
            req.put("owDt", owDt);
            req.put("pfAir", "ALL");
            req.put("rtDt", "");
            req.put("sid", "565");
            req.put("spcrt", "");
            req.put("srTyp", "O");
            req.put("utl", utl);
            req.put("deal", "");
            req.put("typ", "FULL");
            req.put("mCity", "");

            if (user_active.equals("Guest")) {
                req.put("custId", "112850");
                req.put("uid", "default@default.com");
                req.put("pwd", "default");

            } else {
                req.put("custId", custID);
                req.put("uid", uID);
                req.put("pwd", passwrd);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        System.out.print("Availability Request :-" + url);

        jsonObjReq = new JsonObjectRequest(Request.Method.POST, url,
                req, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String str_success = response.getString("status");
                    // In this service's replies a status of "False" is the branch that carries
                    // flights; any other value is handled as an error and its msg is mapped by
                    // errorAPICall.
                    if (str_success.equals("False")) {
                        flightList_ow.clear();
                        // Nearby codes are used only when the searched airport is found in
                        // airports.csv with a country other than India; the searched code is put
                        // first, giving for example "AAA,BBB,CCC".
                        if (response.has("nbFrom") &&
                                !response.getString("nbFrom").isEmpty()) {
                            for (int i = 0; i < mListAirports.size(); i++) {
                                if (fromVal.equalsIgnoreCase(mListAirports.get(i).getAir_Codes()) && !mListAirports.get(i).getCountry().equals("India")) {
                                    nbFrom = fromVal + "," + response.getString("nbFrom");
                                    break;
                                }
                            }
                        }
                        if (response.has("nbTo") &&
                                !response.getString("nbTo").isEmpty()) {
                            for (int i = 0; i < mListAirports.size(); i++) {
                                if (toVal.equalsIgnoreCase(mListAirports.get(i).getAir_Codes()) && !mListAirports.get(i).getCountry().equals("India")) {
                                    nbTo = toVal + "," + response.getString("nbTo");
                                    break;
                                }
                            }
                        }

                        text = response.toString();
                        System.out.print("Availability response :-" + text);
                        try {
                            JSONObject obj = new JSONObject(text);
                            // The upl token is needed later for the fare quote, so it is kept in a
                            // field and in preferences.
                            availupl = obj.optString("upl");
                            SharedPreferencesManager.writeString(AKBC_Availability_Int_OneWay_Activity.this,
                                    getString(R.string.str_preference_Availupl), availupl);

                            owArray = obj.getJSONObject("trips").getJSONArray("flts");

                            owstr = String.valueOf(owArray.length());

                            for (int i = 0; i < owArray.length(); i++) {
                                owObj = owArray.getJSONObject(i);

                                app.ellerix.model.AKBC_FlightListItem item =
                                        new app.ellerix.model.AKBC_FlightListItem();

                                // Entries with an empty net fare are skipped entirely.
                                if (!owObj.getString("ntFr").isEmpty()) {
                                    item.setNtFr(Utils.convertDoubleToString( context, owObj.getString("ntFr")));
                                    item.setGrFr(Utils.convertDoubleToString( context, owObj.getString("grFr")));
                                    item.setGrpcnt(owObj.getString("grpCnt"));
                                    // The codes CG8 and FG8 are stored as G8, so those flights
                                    // group under G8 in the airline filter and the CSV name
                                    // lookup.
                                    if( owObj.getString("ac").equals("CG8") ||  owObj.getString("ac").equals("FG8") )
                                        item.setVac("G8");
                                    else
                                    item.setVac(owObj.getString("ac"));

                                    item.setArrTime(owObj.getString("arrTime"));
                                    item.setDepTime(owObj.getString("depTime"));

                                    item.setFrom(owObj.getString("from"));
                                    item.setTo(owObj.getString("to"));

                                    item.setSpan(owObj.getString("span"));
                                    if( owObj.has("fltId")){
                                        item.setFltId( owObj.getString("fltId"));
                                    }
                                    item.setFltno(owObj.getString("fltNo"));
                                    item.setIndex(owObj.getString("index"));
                                    item.setrId(owObj.getString("rId"));
                                    item.setIndex(owObj.getString("index"));
                                    item.setType(owObj.getString("type"));
                                    item.setToDc(owObj.getString("toDc"));
                                    item.settFare(owObj.getString("tFare"));
                                    // Display flight number is the raw carrier code followed by
                                    // the number, for example "XX" and "123" give "XX123".
                                    item.setFlightNumber(owObj.getString("ac") + owObj.getString("fltNo"));
                                    item.setHops(owObj.getString("hops"));

                                    // The stop count shown and filtered on is hops plus stops:
                                    // hops "1" and stops "0" give "1". A non-numeric value leaves
                                    // the item's stops unset.
                                    try {
                                        int noofstops = Integer
                                                .parseInt(owObj
                                                        .getString("hops"))
                                                + Integer.parseInt(owObj
                                                .getString("stops"));

                                        String no = "" + noofstops;

                                        item.setStops(no);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The span's characters 0–1 are read as hours and 5–6 as
                                    // minutes: "02" and "35" give 2*60 + 35 = 155 minutes.
                                    try {
                                        String time = owObj.getString("span");

                                        String h = time.substring(0, 2);
                                        String m = time.substring(5, 7);

                                        int hinmin = Integer.parseInt(h);
                                        int min = Integer.parseInt(m);

                                        int totalminit = Math.round(hinmin * 60) + min;
                                        String totalmin = "" + totalminit;

                                        item.setTimeInMinutes("" + totalmin);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Sort keys are the HH:mm part (characters 11–15) of each
                                    // timestamp with the colon removed, so "…T14:05:00" gives
                                    // "1405".
                                    try {
                                        String deptTime = owObj
                                                .getString("depTime");
                                        String depttime = deptTime.substring(11,
                                                16);
                                        String arrTime = owObj
                                                .getString("arrTime");
                                        String arrtime = arrTime.substring(11,
                                                16);

                                        String departtime_deptlist = depttime
                                                .substring(0, 2)
                                                + depttime.substring(3);
                                        String arrivaltime_deptlist = arrtime.substring(0,
                                                2)
                                                + arrtime.substring(3);

                                        item.setDepTime_forSort(departtime_deptlist);
                                        item.setArrTime_forSort(arrivaltime_deptlist);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    flightList_ow.add(item);
                                }
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                        // With flights parsed, the nearby tab is hidden when neither end has
                        // nearby codes, the price tab is opened as the default filter view, and
                        // the full list is drawn.
                        if (flightList_ow.size() > 0) {

                            if ( nbFrom.isEmpty() && nbTo.isEmpty()) {
                                llFilterNearBy.setVisibility(View.GONE);
                            }

                            hideFlightSearchProgressDialog();
                            onClick(llFilterPrice);
                            onPostOW(flightList_ow);

                            // Only Economy searches request the fare calendar; other cabins hide
                            // it.
                            if (classselector.equalsIgnoreCase("Economy")) {
                                makeJsonAPIFor_FareCalender();
                            } else {
                                llFare.setVisibility(
                                        View.GONE);
                            }
                        } else {
                            // A reply with no usable flights shows an alert whose OK button
                            // finishes the screen.
                            hideFlightSearchProgressDialog();
                            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), classselector + " "
                                    + getString(R.string.str_alertnoavailability), "alert");
                        }

                    } else {
                        hideFlightSearchProgressDialog();

                        String msg_error = response.getString("msg");

                        errorAPICall(msg_error);
                    }
                } catch (JSONException e) {
                    hideFlightSearchProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error or timeout the results area is hidden and setErrorLog decides
                // between an alert and the retry panel.
                VolleyLog.d(TAG,"" + getString(R.string.strError) + ": " + error.getMessage());
                llOneWayView.setVisibility(View.GONE);
                hideFlightSearchProgressDialog();
                try {
                    setErrorLog(req);
                } catch (Exception e) {
                    e.printStackTrace();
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

        // Two-minute timeout with up to two retries, as availability replies can be slow.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_ow");
    }

    /**
     * Opens the stops tab the same way onClick does and then highlights its first option,
     * appending a reset item if the category has none yet.
     */
    private void nonStopFlight() {
        filterList.clear();
        filterCategory = getString(R.string.stops);
        filterList.addAll(getStopList());

        setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
        setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
        setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.theme_red);
        setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
        if (filterList.size() > 0) {
            if (categorySet.size() > 0
                    && categorySet.contains(filterCategory)) {
                filterList.add(filterList.size(), getString(R.string.reset));
            }
            filterAdapter = new AKBC_Filter_Common_Adapter(context, filterList, filterCategory, this, filterApplyList);
            rvFilter.setAdapter(filterAdapter);
            filterAdapter.setSelectedFilterItemPosition(-10);
            filterAdapter.notifyDataSetChanged();
            llFilter.setVisibility(View.VISIBLE);
        }

        filterAdapter.setSelectedFilterItemPosition(0);
        if (filterList.size() > 0 && !categorySet.contains(filterCategory)
                && !filterList.contains(getString(R.string.reset))) {
            filterAdapter.addItem(rvFilter.getAdapter().getItemCount(), getString(R.string.reset));
        }
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Maps the server message to a user alert by prefix or substring; the login failure uses the
     * "login" type, so OK logs the user out, and every other alert finishes the screen.
     */
    private void errorAPICall(String msg_error) {
        if (msg_error.startsWith("Unable to find your login information")) {
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg),
                    getString(R.string.str_alerterrormsglogin), "login");
        } else {
            if (msg_error.contains("No availability Found")) {
                showCustomAlertDialog(context, getString(R.string.str_alerterrormsg),
                        classselector + " " + getString(R.string.str_alertnoavailability),
                        "alert");
            } else if (msg_error
                    .contains("Onward Journey Date cannot be less than Today")) {
                showCustomAlertDialog(context, getString(R.string.str_alerterrormsg),
                        getString(R.string.str_onwddtnotlessthantodaysdt), "alert");
            } else if (msg_error.contains("Not enabled in this sector")) {
                showCustomAlertDialog(context, getString(R.string.str_alerterrormsg),
                        classselector + " " + getString(R.string.str_alertnoavailability),
                        "alert");
            } else if (msg_error.contains("Could not find a part of the path")) {
                showCustomAlertDialog(context, getString(R.string.str_alerterrormsg),
                        classselector + " " + getString(R.string.str_someerrormsg), "alert");
            } else {
                // Unrecognised non-empty messages show the server-error text; an empty message
                // shows the generic error.
                if (msg_error.length() > 0) {
                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg),
                            getString(R.string.str_server_missbehave), "alert");
                } else {
                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg),
                            getString(R.string.str_someerrormsg), "alert");
                }
            }
        }
    }

    /**
     * When online the user gets a generic error alert and the request parameters are sent to the
     * server error log; offline shows the retry panel instead.
     */
    private void setErrorLog(JSONObject req) {
        if( AppUtil.checkConnection(context)) {
            try {
                showCustomAlertDialog(context, getString(R.string.str_alerterrormsg),
                        getString(R.string.str_someerrormsg), "alert");
                Utils.ErrorlogAPI_Call(context, screenName, "TimeOut Int oneway :- " + Utils.paramsForLog(req), utl, "GetAvailInt");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rv_internet.setVisibility( View.VISIBLE);
        }
    }

    /**
     * Draws the given list, filtered or full, in a fresh adapter sorted by ascending price, or
     * shows the no-flight text when it is empty.
     */
    public void onPostOW(List<app.ellerix.model.AKBC_FlightListItem> flightListOW) {
        if (flightListOW.size() > 0) {
            rvFlightTable.setVisibility(View.VISIBLE);
            rvFlightTable.setAdapter(null);
            tvNoFlight.setVisibility(View.GONE);
            // The adapter also gets the airline names, the offer airline list and the history rows
            // so it can label rows and mark offers.
            availabilityAdapter = new AKBC_Flight_Availability_Adapter(context, flightListOW, mList_airlines_csv,
                    lsOffersAirLines, mSearchList);
            rvFlightTable.setAdapter(availabilityAdapter);

            availabilityAdapter.sortByPriceAsc();

            // Flags the first entry of flightList_ow and every entry whose ntFr string equals it
            // as cheapest; the comparison is on the fare text, not its numeric value.
            try {
                flightList_ow.get(0).setCheapest(true);
                for (int i = 0; i < flightList_ow.size(); i++) {
                    if (flightList_ow.get(i).
                            getNtFr().equals(flightList_ow.get(0).getNtFr())) {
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
     * Posts the fare-quote request for the row stored by flightTableRowClick; the reply is split
     * into per-leg items in arraylist_ow_pricing and per-trip totals, then checkFareChange decides
     * whether to go straight to review.
     */
    public void makeJsonAPIFor_DomIntListClick() {
        pDialogClick.show();
        String url = Utils.getBaseUrlService(country_selected, "WPFlights.svc/GetFareQuoteInt");
        // Leg numbering restarts at 0 for every quote.
        val_ow = 0;
        JSONObject req = new JSONObject();
        try {
            req.put("sid", "565");
            // The server is sent the availability token, the chosen flight index and the listed
            // net fare; a return index of "0" marks the quote as one-way.
            req.put("upl", availupl);
            req.put("onIndx", lstselectedindex);
            req.put("rtIndx", "0");
            req.put("ntAmt", lstselectedprice1);
            req.put("aui", Utils.auiVal);
            req.put("utl", utl);

            if (user_active.equals("Guest")) {
                req.put("custId", "112850");
                req.put("uid", "default@default.com");
                req.put("pwd", "default");
            } else {
                req.put("custId", custID);
                req.put("uid", uID);
                req.put("pwd", passwrd);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                    "makeJsonAPIFor_IntDomGrpListClick req Exception caught Utl for this %s:%s Email Id:%s",
                    screenName, utl, uID));
            FirebaseCrash.report(e);
        }

        System.out.print("FareQuote Request :-" + url);

        JsonObjectRequest req1 = new JsonObjectRequest(
                Request.Method.POST, url, req,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String str_success = response.getString("status");
                            System.out
                                    .print("FareQuote response :-" + response.toString());
                            if (str_success.equals("False")) {
                                // All four pricing lists are cleared before parsing, so a second
                                // tap does not append to the previous quote.
                                arraylist_ow_pricing.clear();
                                arraylist_pricing_total.clear();
                                arraylist_ssr_itnerary.clear();
                                arraylist_owhop_itnerary.clear();

                                text = response.toString();
                                try {
                                    JSONObject obj = new JSONObject(text);
                                    // Quoted net and gross totals are formatted like the list
                                    // fares, so checkFareChange can compare them with the listed
                                    // price as text.
                                    ntAmtfltinfo = Utils.convertDoubleToString( context,  obj.optString("ntAmt"));
                                    grAmount =  Utils.convertDoubleToString( context,  obj.optString("grAmt"));
                                    upl = obj.optString("upl");
                                    msg = obj.optString("msg");
                                    SharedPreferencesManager.writeString(context,
                                            getString(R.string.str_upl_get_fare_quote_dom),
                                            upl);

                                    owFltInfoArray = obj.getJSONObject("trips")
                                            .getJSONArray("ow");

                                        for (int i = 0; i < owFltInfoArray.length(); i++) {

                                            owFltInfoObj = owFltInfoArray.getJSONObject(i);
                                            // The offer text of each trip is attached to that
                                            // trip's total item after its segments are parsed.
                                            offer_pricing = owFltInfoObj.getString("offer");

                                            // Every special-service entry becomes its own item
                                            // tagged "ow", kept apart from the flight legs.
                                            JSONArray ssrArray = owFltInfoObj.getJSONArray("ssr");
                                            for (int j = 0; j < ssrArray.length(); j++) {
                                                JSONObject ssrObj = ssrArray.getJSONObject(j);

                                                app.ellerix.model.AKBC_FlightListItem item = new
                                                        app.ellerix.model.AKBC_FlightListItem();
                                                item.setPid(ssrObj.getString("pid"));
                                                item.setSsrcod(ssrObj.getString("ssrcod"));
                                                item.setSsrdes(ssrObj.getString("ssrdes"));
                                                item.setSsrtyp(ssrObj.getString("ssrtyp"));
                                                item.setFuid(ssrObj.getString("fuid"));

                                                item.setSector("ow");
                                                arraylist_ssr_itnerary.add(item);
                                            }

                                            JSONArray segments_flights = owFltInfoObj
                                                    .getJSONArray("segments");
                                                for (int k = 0; k < segments_flights.length(); k++) {
                                                    JSONObject segments_flightsObj = segments_flights
                                                            .getJSONObject(k);

                                                    flightItem_ow = new app.ellerix.model.AKBC_FlightListItem();
                                                    JSONObject air = segments_flightsObj
                                                            .getJSONObject("air");
                                                    JSONObject fare = segments_flightsObj
                                                            .getJSONObject("fare");
                                                    JSONObject tax = segments_flightsObj
                                                            .getJSONObject("tax");

                                                    // The row's hop count decides whether a segment must
                                                    // be split into several legs.
                                                    if (Integer.parseInt(lstselectedhops) > 0) {
                                                        isHopeAvailable = true;

                                                        JSONArray hop = air.getJSONArray("hop");
                                                        JSONObject hopObj = null;
                                                        if (hop != null && hop.length() > 0) {

                                                            // One leg per hop plus the final leg into the segment's arrival
                                                            for (int h = 0; h < hop.length() + 1; h++) {
                                                                // The first leg runs from the segment's departure
                                                                // airport and time to the first hop's arrival.
                                                                if (h == 0) {
                                                                    hopObj = hop.getJSONObject(h);
                                                                    flightItem_ow = new app.ellerix.model.AKBC_FlightListItem();
                                                                    setDataToArray(air, fare, tax);
                                                                    flightItem_ow.setArrTime(hopObj.getString("arrTime"));
                                                                    flightItem_ow.setArrCode(hopObj.getString("arrCode"));
                                                                    flightItem_ow.setDepCode(air.getString("depCode"));
                                                                    flightItem_ow.setDepTime(air.getString("depTime"));
                                                                    flightItem_ow.setIsHope(true);
                                                                    flightItem_ow.setSector("ow");
                                                                    flightItem_ow.setVal(val_ow);
                                                                    val_ow++;
                                                                    arraylist_ow_pricing.add(flightItem_ow);

                                                                } else if (h > 0 && h < hop.length()) {
                                                                    JSONObject hopObj1 = hop.getJSONObject(h);

                                                                    flightItem_ow = new app.ellerix.model.AKBC_FlightListItem();
                                                                    setDataToArray(air, fare, tax);
                                                                    flightItem_ow.setArrTime(hopObj1.getString("arrTime"));
                                                                    flightItem_ow.setArrCode(hopObj1.getString("arrCode"));
                                                                    flightItem_ow.setDepCode(hopObj.getString("arrCode"));
                                                                    flightItem_ow.setIsHope(true);
                                                                    flightItem_ow.setDepTime(hopObj.getString("depTime"));
                                                                    hopObj = hopObj1;
                                                                    flightItem_ow.setSector("ow");
                                                                    flightItem_ow.setVal(val_ow);
                                                                    val_ow++;
                                                                    arraylist_ow_pricing.add(flightItem_ow);

                                                                } else if (h == hop.length()) {
                                                                    hopObj = hop.getJSONObject(h - 1);

                                                                    flightItem_ow = new app.ellerix.model.AKBC_FlightListItem();
                                                                    setDataToArray(air, fare, tax);
                                                                    flightItem_ow.setArrTime(air.getString("arrTime"));
                                                                    flightItem_ow.setArrCode(air.getString("arrCode"));
                                                                    flightItem_ow.setDepCode(hopObj.getString("arrCode"));
                                                                    flightItem_ow.setIsHope(true);
                                                                    flightItem_ow.setDepTime(hopObj.getString("depTime"));
                                                                    flightItem_ow.setSector("ow");
                                                                    flightItem_ow.setVal(val_ow);
                                                                    val_ow++;
                                                                    arraylist_ow_pricing.add(flightItem_ow);
                                                                }
                                                            }
                                                        } else {
                                                            // The row said it had hops but the segment has none,
                                                            // so the segment is kept as a single leg with its
                                                            // own times and codes.
                                                            isHopeAvailable = false;

                                                            flightItem_ow = new app.ellerix.model.AKBC_FlightListItem();
                                                            setDataToArray(air, fare, tax);
                                                            flightItem_ow.setSector("ow");
                                                            flightItem_ow.setVal(val_ow);
                                                            val_ow++;
                                                            arraylist_ow_pricing.add(flightItem_ow);
                                                        }
                                                    } else {
                                                        isHopeAvailable = false;

                                                        flightItem_ow = new app.ellerix.model.AKBC_FlightListItem();
                                                        setDataToArray(air, fare, tax);
                                                        flightItem_ow.setSector("ow");
                                                        flightItem_ow.setVal(val_ow);
                                                        val_ow++;
                                                        arraylist_ow_pricing.add(flightItem_ow);
                                                    }
                                                }

                                                // The last leg built for this trip doubles as the
                                                // trip's total item, carrying the offer text and the
                                                // sector.
                                                flightItem_ow.setOffer(offer_pricing);
                                                flightItem_ow.setOwRetSector(owSector);

                                                arraylist_pricing_total.add(flightItem_ow);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                                            "makeJsonAPIFor_IntDomGrpListClick JSONException caught Utl for this %s:%s Email Id:%s",
                                            screenName, utl, uID));
                                    FirebaseCrash.report(e);
                                }
                                // An empty leg list means nothing usable was quoted, so the user
                                // is asked to try again instead of moving on.
                                if (arraylist_ow_pricing.size() > 0) {
                                    checkFareChange();
                                } else {
                                    Toast.makeText(context, getString(R.string.str_tryagainmsg), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Any other status is shown as a generic error and logged with the
                                // server message when online.
                                Toast.makeText(getApplicationContext(), getString(R.string.str_somerror), Toast.LENGTH_LONG).show();

                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "GetFltInfoDom");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Utils.showAlertDialog(context,getString(R.string.str_nointernetconn),getString(R.string.str_nointernetconnmsg), false);
                                }
                            }
                            // The dialog is hidden on both status branches once parsing ends.
                            hideProgressDialogClick();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                                    "GetFltInfoDom JSONException caught Utl for this %s:%s Email Id:%s",
                                    screenName, utl, uID));
                            FirebaseCrash.report(e);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialogClick();
                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut Int oneway pricing :- " + Utils.paramsForLog(req), utl, "makeJsonAPIFor_IntDomGrpListClick");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showAlertDialog(context,getString(R.string.str_networkerrormsg),getString(R.string.str_tryagainmsg), false);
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

        // One-minute timeout with a single retry.
        req1.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req1, "jobj_req_rsf");

    }

    /**
     * Fills flightItem_ow from the segment's air, fare and tax objects plus the trip object
     * owFltInfoObj; flightItem_ow and owFltInfoObj must both be set by the caller.
     */
    public void setDataToArray(JSONObject air, JSONObject fare, JSONObject tax) {
        try {
            // For hop legs the caller sets times and airport codes itself, so they are skipped
            // here.
            if( !isHopeAvailable) {
                flightItem_ow.setArrTime(air.getString("arrTime"));
                flightItem_ow.setArrCode(air.getString("arrCode"));
                flightItem_ow.setDepCode(air.getString("depCode"));
                flightItem_ow.setDepTime(air.getString("depTime"));
            }

            // ntFr first takes the quoted total and is then replaced by the segment's own fare
            // ntFr further down, so the segment value is what the item keeps.
            flightItem_ow.setNtFr(ntAmtfltinfo);
            flightItem_ow.setStops( owFltInfoObj.getString("stops"));
            flightItem_ow.setChnl( owFltInfoObj.getString("chnl"));
            flightItem_ow.setFuid(air.getString("fuid"));
            flightItem_ow.setVac(air.getString("vac"));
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
            flightItem_ow.setSpan(air.getString("span"));
            if( air.has("fltId")){
                flightItem_ow.setFltId( air.getString("fltId"));
            }

            // Per-passenger-type fares and taxes are stored as doubles; the totals below stay as
            // strings.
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

            flightItem_ow.setGrFr( Utils.convertDoubleToString( context, fare.getString("grFr")));
            flightItem_ow.setNtFr( Utils.convertDoubleToString( context, fare.getString("ntFr")));
            flightItem_ow.setToBF(fare.getString("toBF"));
            flightItem_ow.setToTx(tax.getString("toTx"));
            flightItem_ow.setToST(fare.getString("toST"));
            flightItem_ow.setToCm(Double.valueOf(fare.getString("toCm")));
            flightItem_ow.setOac(air.getString("oac"));
            flightItem_ow.setMac(air.getString("mac"));
            flightItem_ow.setFlightNumber(air.getString("mac") + air.getString("fltNo"));

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                    "setDataToArray JSONException caught Utl for this %s:%s Email Id:%s",
                    screenName, utl, uID));
            FirebaseCrash.report(e);
        }
    }

    /**
     * Builds the analytics record for the chosen flight from the quote legs and the selected row,
     * sends the flight-selected event, then either opens the review screen or shows the
     * fare-change dialog.
     */
    public void checkFareChange() {
        try {
            List<String> cityCodesList = new ArrayList<>();

            String arrivalTime = "";
            try {
                // Leg count sets the via points: with three legs the arrivals of legs 0 and 1 are
                // via stops and leg 2 gives the final arrival time; with two legs there is one via
                // stop; with one there are none. Any other count leaves both empty, and the row's
                // own arrival time is used.
                if( arraylist_ow_pricing.size() == 3){
                    cityCodesList.add( arraylist_ow_pricing.get(0).getArrCode());
                    cityCodesList.add( arraylist_ow_pricing.get(1).getArrCode());
                    arrivalTime = arraylist_ow_pricing.get(2).getArrTime();
                } else if(arraylist_ow_pricing.size() == 2){
                    cityCodesList.add( arraylist_ow_pricing.get(0).getArrCode());
                    arrivalTime = arraylist_ow_pricing.get(1).getArrTime();
                } else if(arraylist_ow_pricing.size() == 1){
                    arrivalTime = arraylist_ow_pricing.get(0).getArrTime();
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            String airportName = "", cityName = "", countryName = "";
            StringBuilder viaStops = new StringBuilder();
            // Each via code becomes "City - Airport,Country [CODE], " from airports.csv; the
            // joined text goes through Utils.removeLastChar before it is stored.
            for( String s : cityCodesList) {

                for (int i = 0; i < mListAirports.size(); i++) {
                    if(s.equalsIgnoreCase(mListAirports.get(i).getAir_Codes())) {
                        airportName =  mListAirports.get(i).getAirport_Name();
                        cityName =  mListAirports.get(i).getCity();
                        countryName =  mListAirports.get(i).getCountry();
                        break;
                    }
                }
                viaStops.append( cityName+" - "+airportName+","+countryName+" ["+s+"]" );
                viaStops.append(", ");
            }

            if( viaStops.toString() != null &&
                    viaStops.toString().length() > 0){
                app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardViaStops( Utils.removeLastChar(viaStops.toString()));
            } else {
                app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardViaStops( "");
            }

            String flightName = "", flightNumber = "";
            // The airline name comes from the CSV row whose code equals the first leg's marketing
            // carrier; the flight number is that carrier, a space, and the selected row's number.
            if( mList_airlines_csv.size() > 0) {
                    for (int i = 0; i < mList_airlines_csv.size(); i++) {
                        if (this.arraylist_ow_pricing.get(0).getMac().equalsIgnoreCase(mList_airlines_csv.get(i).getVac())) {
                            flightName = mList_airlines_csv.get(i).getAirLineName();
                            flightNumber = this.arraylist_ow_pricing.get(0).getMac() + " " + availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).getFltno();
                            break;
                        }
                    }
            }

            app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardDepartureMMMDD( cleverTap.getMonthDayForCleverTap(availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).getDepTime()));
            app.ellerix.cleverTap.cleverTap.flightSearch.setOnwDate( Utils.parseDateForAPI(availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).getDepTime()));
            String departureTime = Utils.getFormattedTimeCleverTap(availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).getDepTime());

            String arrivalDateTime;
            if( arrivalTime.length() > 0){
                arrivalDateTime = Utils.getFormattedTimeCleverTap( arrivalTime);
            } else {
                arrivalDateTime = Utils.getFormattedTimeCleverTap( availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).getArrTime());
            }
            Date departureFormat = Utils.parseToddMMyyyy(departureTime);
            Date arrivalFormat = Utils.parseToddMMyyyy(arrivalDateTime);

            String netFare = availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).getNtFr();
            String grossFare = availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).getGrFr();
            String discount;
            // Discount is gross minus net of the listed fare: gross 5200 and net 5000 give "200";
            // KWD values 52.5 and 50.0 give "2.5".
            if (country_selected.equals("KWD")) {
                discount = "" + (Double.parseDouble(grossFare)
                        - Double.parseDouble(netFare));
            } else {
                discount = "" + (Integer.parseInt(grossFare)
                        - Integer.parseInt(netFare));
            }

            String stops = availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).getStops();
            String flightCode = this.arraylist_ow_pricing.get(0).getMac();

            app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardFlightName( flightName);
            app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardFlightNumber( flightNumber);
            app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardDepartureDateTime( departureFormat);
            app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardDepartureTime( departureTime);
            app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardArrivalDateTime( arrivalFormat);
            app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardArrivalTime( arrivalDateTime);
            app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardNetFare( netFare);
            app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardGrossFare( grossFare);
            app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardDiscounts( discount);
            app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardDepartureHHMM( cleverTap.getTimeForCleverTap(departureTime));
            app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardArrivalMMMDD( cleverTap.getDateFromDateTimeCleverTap(arrivalDateTime));
            app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardArrivalHHMM( cleverTap.getTimeForCleverTap( arrivalDateTime));
            app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardFlightCode( flightCode);

            // The fare type comes from the refundable flag of the last leg item: "N" means
            // non-refundable, anything else refundable.
            if( flightItem_ow != null &&
                    flightItem_ow.getRefn() != null){
                if( flightItem_ow.getRefn().equals("N")){
                    app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardFareType("Non Refundable");
                } else {
                    app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardFareType("Refundable");
                }
            }

            if( stops.equalsIgnoreCase("0")){
                app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardStops("Non stop");
            } else if( stops.equalsIgnoreCase("1")) {
                app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardStops(stops + " Stop");
            } else {
                app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardStops(stops + " Stops");
            }
            app.ellerix.cleverTap.cleverTap.flightSearch.setTotalNetFare( netFare);
            app.ellerix.cleverTap.cleverTap.flightSearch.setTotalGrossFare( grossFare);
            app.ellerix.cleverTap.cleverTap.flightSearch.setTotalDiscount( discount);
            // Return type and the quote token and index let the deep links rebuild this one-way
            // selection; the review link is also saved to preferences.
            app.ellerix.cleverTap.cleverTap.flightSearch.setReturnType( "NR");
            app.ellerix.cleverTap.cleverTap.flightSearch.setUpl( availupl);
            app.ellerix.cleverTap.cleverTap.flightSearch.setOnIndx( lstselectedindex);
            app.ellerix.cleverTap.cleverTap.flightSearch.setSearchURLPrefix(  app.ellerix.cleverTap.cleverTap.createDeepLinkURLAvailability(app.ellerix.cleverTap.cleverTap.flightSearch, country_selected));
            String reviewURL = app.ellerix.cleverTap.cleverTap.createDeepLinkURLReviewItinerary( app.ellerix.cleverTap.cleverTap.flightSearch, country_selected);
            app.ellerix.cleverTap.cleverTap.flightSearch.setURL( reviewURL);
            SharedPreferencesManager.writeString( context,
                    context.getString(R.string.str_preference_deepLinkURL),
                    reviewURL);

        } catch (Exception e){
            e.printStackTrace();
        }
        // Sent after the try block, so the event goes out even if building the fields threw
        // part-way.
        app.ellerix.cleverTap.cleverTap.flightSearchEvent( context, app.ellerix.cleverTap.cleverTap.FLIGHT_SELECTED);

        // An empty server message goes straight to review. With a message, a quoted net that
        // differs from the listed one updates the stored price and the row, shows the fare-change
        // dialog and sends the new fares; a message with an unchanged price still proceeds.
        if (msg.equals("")) {
            onPostClickResult();
        } else {
            if (!ntAmtfltinfo
                    .equalsIgnoreCase(String.valueOf(lstselectedprice1))) {

                // For example, row net "5000" and quoted "5200" differ, so lstselectedprice1
                // becomes "5200" and the row shows the new gross and net when redrawn.
                lstselectedprice1 = ntAmtfltinfo;

                availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).setGrFr(grAmount);
                availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).setNtFr(ntAmtfltinfo);

                showCustomFareChangeDialog(context, msg);

                String netFare = ntAmtfltinfo;
                String grossFare = grAmount;
                String discount;
                if (country_selected.equals("KWD")) {
                    discount = "" + (Double.parseDouble(grossFare)
                            - Double.parseDouble(netFare));
                } else {
                    discount = "" + (Integer.parseInt(grossFare)
                            - Integer.parseInt(netFare));
                }

                app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardNetFare( netFare);
                app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardGrossFare( grossFare);
                app.ellerix.cleverTap.cleverTap.flightSearch.setOnwardDiscounts( discount);

                app.ellerix.cleverTap.cleverTap.flightSearch.setTotalNetFare( netFare);
                app.ellerix.cleverTap.cleverTap.flightSearch.setTotalGrossFare( grossFare);
                app.ellerix.cleverTap.cleverTap.flightSearch.setTotalDiscount( discount);
                app.ellerix.cleverTap.cleverTap.flightSearchEvent( context, app.ellerix.cleverTap.cleverTap.FARE_CHANGE);

            } else {
                onPostClickResult();
            }
        }
    }

    public void showCustomFareChangeDialog(Context context, String message) {
        mDialogFarechange = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater inflater = getLayoutInflater();

        View layout = inflater.inflate(R.layout.dialog_fare_change, null);
        FontTextView tvMessage = (FontTextView) layout.findViewById(R.id.tv_msg);
        Button btnBackToResult = (Button) layout.findViewById(R.id.bt_back_to_results);
        Button btnIAccept = (Button) layout.findViewById(R.id.bt_i_accept);
        btnBackToResult.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
        btnIAccept.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
        tvMessage.setText(message);

        btnBackToResult.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                availabilityAdapter.notifyItemChanged(availabilityAdapter.getSelectedRow());
                availabilityAdapter.notifyDataSetChanged();
                mDialogFarechange.cancel();
            }
        });

        btnIAccept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                availabilityAdapter.notifyItemChanged(availabilityAdapter.getSelectedRow());
                availabilityAdapter.notifyDataSetChanged();
                mDialogFarechange.cancel();
                onPostClickResult();
            }
        });

        mDialogFarechange.setContentView(layout);
        mDialogFarechange.setCancelable(false);
        mDialogFarechange.getWindow().setGravity(Gravity.CENTER);
        // The dialog spans 95% of the screen width, e.g. 1026 px on a 1080 px display.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95);
        mDialogFarechange.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            mDialogFarechange.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the review itinerary screen with the quote legs, totals and service items plus the
     * search details.
     */
    public void onPostClickResult() {

        // After a fare change lstselectedprice1 already equals the quoted net, so the discount is
        // quoted gross minus quoted net: 5200 and 5000 give 200.0, sent as "200.0".
        double d;
        if (country_selected.equals("KWD")) {
            d = Double.parseDouble(grAmount)
                    - Double.parseDouble(lstselectedprice1);
        } else {
            d = Integer.parseInt(grAmount)
                    - Integer.parseInt(lstselectedprice1);
        }

        Intent ii = new Intent(context, AKBC_Review_Itin_Activity.class);
        ii.putExtra("stock_list1", arraylist_ow_pricing);
        ii.putExtra("stock_list_total", arraylist_pricing_total);
        ii.putExtra("fromVal", fromVal);
        ii.putExtra("toVal", toVal);
        ii.putExtra("classselector", classselectornew);
        ii.putExtra("fareselector", fareselector);
        ii.putExtra("deptdateselector", deptdateselector);
        ii.putExtra("adultcnt", adultcnt);
        ii.putExtra("childcnt", childcnt);
        ii.putExtra("infantcnt", infantcnt);
        ii.putExtra("nrupl", upl);
        ii.putExtra("lstselectedprice1", ntAmtfltinfo);
        ii.putExtra("lstselectedindex", lstselectedindex);
        // Return-leg price, index and discount are fixed to "0" or empty because this flow is
        // one-way.
        ii.putExtra("lstselectedprice2", "0");
        ii.putExtra("lstselectedindexret", "");
        ii.putExtra("lstselecteddisc1", lstselecteddisc);
        ii.putExtra("lstselecteddisc2", "0");
        ii.putExtra("CameFrom", "INT-ONEWAY");
        ii.putExtra("grAmount", grAmount);
        ii.putExtra("arraylist_ssr_itnerarytotal", arraylist_ssr_itnerary);
        ii.putExtra("discount", String.valueOf(d));
        ii.putExtra("lstselectedhops", lstselectedhops);
        ii.putExtra("CountryFrom", CountryFrom);
        ii.putExtra("lstSelectedFltNo", lstSelectedFltNo);
        ii.putExtra("fromCountry", fromCountry);
        ii.putExtra("toCountry", toCountry);
        ii.putExtra("totalSpanOw", totalSpan);
        ii.putExtra("strofferdisc", "");
        ii.putExtra("strofferdiscgrfr", "");
        ii.putExtra("strofferval", "");
        ii.putExtra("arraylistMulticity", arraylist_multicity);
        startActivity(ii);
    }

    /*
     * This function will update the previous search data with selected fare
     * calendar date.
     */
    private void UpdateRecentHistory() {

        // Runs only after a calendar pick, with history and calendar entries present.
        if (mSearchList.size() > 0 && flightList_ow_bestFare.size() > 0 && mSelectedFareCalPosition != -1) {
            try {
                // A stale position means the calendar changed under the tap, so the user is told
                // to start a new search and the screen closes.
                if (flightList_ow_bestFare.size() <= mSelectedFareCalPosition) {
                    Toast.makeText(context, getString(R.string.str_errormsgnewsearch),
                            Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    owDtfarecalval = flightList_ow_bestFare
                            .get(mSelectedFareCalPosition).getOwDt().substring(0, 10);

                    String tofixedDate = "";
                    if (!owDtfarecalval.equals("")) {
                        try {
                            Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(owDtfarecalval);
                            tofixedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            //Catch the exception and log the error in Firebase and send it to the firebase console for better analysis.
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                                    "UpdateRecentHistory ParseException caught Utl for this %s:%s Email Id:%s",
                                    screenName, utl, uID));
                            FirebaseCrash.report(e);
                        }
                    }

                    // Other history rows that already match this search on the new date are
                    // deleted first, so updating the newest row to that date leaves no duplicate
                    // entry.
                    if (!tofixedDate.equals("")) {
                        deleteSearDataFromDb(mSearchList, tofixedDate);

                        UpdateBuilder<Resent_History, String> updateBuilder = helper.
                                getResent_HistoryDao().updateBuilder();
                        updateBuilder.where().eq("id", mSearchList.get(0).getId());
                        updateBuilder.updateColumnValue("FromDate", tofixedDate);
                        helper.getResent_HistoryDao().update(updateBuilder.prepare());

                        // History is reloaded and re-sorted so index 0 still points at the updated
                        // row, and the date is saved for other screens.
                        mSearchList = helper.getResent_HistoryData();
                        Collections.sort(mSearchList, new MySearchComp());

                        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromDate),
                                tofixedDate);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sorts history by descending id: ids 3, 7, 5 come out 7, 5, 3. Equal ids are never reported
     * as equal.
     */
    class MySearchComp implements Comparator<Resent_History> {

        @Override
        public int compare(Resent_History item1, Resent_History item2) {
            if (item1.getId() < item2.getId()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Shows a fixed, non-cancellable alert. OK on a "login" alert logs the user out; OK on any
     * other type finishes this screen, so every alert raised here ends it.
     */
    public void showCustomAlertDialog(Context context, String title, String message, final String type) {
        try {
            mDialog = new Dialog( context, R.style.CustomAlertDialog);
            LayoutInflater inflater = getLayoutInflater();

            View layout = inflater.inflate(R.layout.dialog_alert_message, null);
            FontTextView tvTitle = (FontTextView) layout.findViewById(R.id.tv_title);
            FontTextView tvMessage = (FontTextView) layout.findViewById(R.id.tv_msg);
            Button btnOK = (Button) layout.findViewById(R.id.bt_ok);
            btnOK.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));


            tvTitle.setText(title);
            tvMessage.setText(message);
            btnOK.setOnClickListener(new OnClickListener() {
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

            mDialog.setContentView(layout);
            mDialog.setCancelable(false);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95);
            mDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the itinerary dialog only if it is showing and the activity is not finishing.
     */
    private void hideProgressDialogClick() {
        if (!(AKBC_Availability_Int_OneWay_Activity.this).isFinishing()) {
            if (pDialogClick != null) {
                if (pDialogClick.isShowing()) {
                    pDialogClick.dismiss();
                }
            }
        }
    }

    /**
     * Wipes all saved preferences but writes back the language and currency so they survive
     * sign-out; a Google user also gets the sign-out flag. The login screen is then opened with
     * CLEAR_TOP and this screen finished.
     */
    private void logoutVerification() {
        SharedPreferencesManager.clearSharedPreferences(context);
        if (user_active.equals("Google")) {
            Utils.isGoogleSignIn = true;
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_signout), "signout");
        }
        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_lang),
                Utils.Language);
        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_country_selected),
                country_selected);

        try {
            Utils.mList_GST_Info.clear();
        } catch (Exception e1) {
            e1.printStackTrace();
            //Catch the exception and log the error in Firebase and send it to the firebase console for better analysis.
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                    "logoutVerification SQLException caught Utl for this %s:%s Email Id:%s",
                    screenName, utl, uID));
            FirebaseCrash.report(e1);
        }

        Intent ii = new Intent(context, AKBC_Login_Activity.class);
        ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(ii);
        finish();
    }

    /**
     * Replaces the multicity list with a single entry for the new date, keeping the first entry's
     * route and airports; the list must hold at least one entry.
     */
    private void storeSearchData(String onwardDate) {
        app.ellerix.model.AKBC_FlightListMcityItem item = new app.ellerix.model.AKBC_FlightListMcityItem();
        item.setTo(arraylist_multicity.get(0).getTo());
        item.setFrom(arraylist_multicity.get(0).getFrom());
        item.setOwDate(onwardDate);
        // With Arabic chosen as language, city names are left blank in the new entry.
        if (sharedPreferences.
                getString(getString(R.string.str_preference_lang), "").
                equals("ar")) {
            item.setFrom_city("");
            item.setTo_city("");
        } else {
            item.setFrom_city(arraylist_multicity.get(0).getFrom_city());
            item.setTo_city(arraylist_multicity.get(0).getTo_city());
        }

        item.setFrom_airport(arraylist_multicity.get(0).getFrom_airport());
        item.setTo_airport(arraylist_multicity.get(0).getTo_airport());
        item.setmTrip("OneWay");
        arraylist_multicity.clear();
        arraylist_multicity.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.filter).setIcon(R.drawable.ic_filter);
        return true;
    }

    /**
     * The filter menu item toggles the filter bar and swaps its icon between active and inactive.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.filter) {
            if (isFilterShow) {
                item.setIcon( R.drawable.ic_filter_inactive);
                llFilter.setVisibility(View.GONE);
                isFilterShow = false;
            } else {
                item.setIcon( R.drawable.ic_filter);
                llFilter.setVisibility(View.VISIBLE);
                isFilterShow = true;
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismisses any open progress dialog, then clears the shared filter list and tells the
     * adapter, which holds the same list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgressDialogClick();
        hideFlightSearchProgressDialog();
        if (!filterApplyList.isEmpty()) {
            filterApplyList.clear();
            filterAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Opened in init and reused by UpdateRecentHistory and deleteSearDataFromDb.
     */
    private DatabaseHelper helper;
    /**
     * Recent searches, sorted so index 0 is the newest; replaced by a fresh query after each
     * history update.
     */
    private List<Resent_History> mSearchList = new ArrayList<>();


    /**
     * Deletes history rows that match the newest row on route, trip type, passenger counts and
     * cabin and whose date already equals tofixedDate. Index 0 is skipped so the row about to be
     * updated is kept.
     */
    private void deleteSearDataFromDb(List<Resent_History> mSearchList,
                                      String tofixedDate) {

        if (!this.mSearchList.isEmpty() && this.mSearchList.size() > 0) {
            for (int i = 0; i < this.mSearchList.size(); i++) {
                if (i > 0) {
                    if (this.mSearchList
                            .get(i)
                            .getFromLocation()
                            .trim()
                            .equals(mSearchList.get(0)
                                    .getFromLocation())
                            && this.mSearchList.get(i).getToLocation()
                            .trim()
                            .equals(mSearchList.get(0).getToLocation())
                            && this.mSearchList.get(i).getFromDate()
                            .trim().equals(tofixedDate)
                            && this.mSearchList.get(i).getmTrip()
                            .trim()
                            .equals(mSearchList.get(0).getmTrip())
                            && this.mSearchList
                            .get(i)
                            .getAdultCount()
                            .equals(mSearchList.get(0)
                                    .getAdultCount())
                            && this.mSearchList
                            .get(i)
                            .getChildCount()
                            .equals(
                                    mSearchList.get(0)
                                            .getChildCount())
                            && this.mSearchList
                            .get(i)
                            .getInfntCoun()
                            .equals(
                                    mSearchList.get(0)
                                            .getInfntCoun())
                            && this.mSearchList.get(i)
                            .getClassField()
                            .equals(
                                    mSearchList.get(0)
                                            .getClassField())) {

                        try {
                            DeleteBuilder<Resent_History, String> d_query = helper
                                    .getResent_HistoryDao()
                                    .deleteBuilder();
                            d_query.where().eq("id",
                                    this.mSearchList.get(i).getId());
                            helper.getResent_HistoryDao().delete(
                                    d_query.prepare());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }


    /**
     * Receives the offer service reply. A status of "200" shows the offer message banner when
     * non-empty and refreshes the list of airline codes with offers; any other status or a parse
     * error hides the banner.
     */
    @Override
    public void asyncResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            if (status.equals("200")) {
                JSONObject data = jsonObject.getJSONObject("data");
                String airlines = data.getString("airlines");
                String offer_msg = data.getString("offer_msg").trim();
                String currency = Utils.Currency;
                if (!offer_msg.equals("") && offer_msg.length() > 0) {
                    offerlayout.setVisibility(View.VISIBLE);
                    txtOfferMesg.setText(offer_msg);
                } else {
                    offerlayout.setVisibility(View.GONE);
                }
                // The list is cleared and refilled in place, not replaced, because the
                // availability adapter holds this same list; a redraw then shows the offer marks.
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
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                    "asyncResponse caught Utl for this %s:%s Email Id:%s",
                    screenName, utl, uID));
            FirebaseCrash.report(e);
            offerlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses open alerts. If a search request exists, it notes whether its dialog was still
     * showing (the search had not finished), cancels the request and hides the dialog.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mDialogFarechange != null && mDialogFarechange.isShowing()) {
            mDialogFarechange.dismiss();
        }
        if( jsonObjReq != null ){
            searchInterrupted = pDialog_search != null && pDialog_search.isShowing();
            jsonObjReq.cancel();
            hideFlightSearchProgressDialog();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A search cancelled in onStop while its dialog still showed is sent again.
        if (searchInterrupted) {
            searchInterrupted = false;
            getApiCall();
        }
    }

    private void hideFlightSearchProgressDialog() {
        if (!(AKBC_Availability_Int_OneWay_Activity.this).isFinishing()) {
            if (pDialog_search != null) {
                if (pDialog_search.isShowing()) {
                    pDialog_search.dismiss();
                }
            }
        }
    }

    /**
     * Starts the offer request on AsyncRequest with this activity as the callback, so the reply
     * arrives in asyncResponse; offline shows the no-connection alert.
     */
    private void getOfferAPI() {
        if (AppUtil.checkConnection(context)) {
            String URL = "https://offers.example/services/api/offers";

            AsyncRequest asyncRequest = null;
            try {
                asyncRequest = new AsyncRequest(AKBC_Availability_Int_OneWay_Activity.this, "POST",
                        getOfferParams());
                asyncRequest.execute(URL);


            } catch (Exception e) {
                e.printStackTrace();
                //Catch the exception and log the error in Firebase and send it to the firebase console for better analysis.
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                        "getOfferAPI Exception caught Utl for this %s:%s Email Id:%s",
                        screenName, utl, uID));
                FirebaseCrash.report(e);
            }
        } else {
            Utils.showAlertDialog(context,getString(R.string.str_nointernetconn),getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * Body for the offer request: app id, currency and the searched route, returned as a JSON
     * string.
     */
    private String getOfferParams() {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("aui", Utils.auiVal);
            jsonParam.put("currency", this.country_selected);
            jsonParam.put("to", toVal);
            jsonParam.put("from", fromVal);
        } catch (JSONException e) {
            e.printStackTrace();
            //Catch the exception and log the error in Firebase and send it to the firebase console for better analysis.
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                    "getParams Exception caught Utl for this %s:%s Email Id:%s",
                    screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        return jsonParam.toString();
    }

}
