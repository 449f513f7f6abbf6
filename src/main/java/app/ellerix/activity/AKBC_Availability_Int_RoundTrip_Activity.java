/*
 * Shows international round-trip flight availability. It takes the newest recent-search row and
 * the launching intent, posts one search, splits the response into outbound and return flights,
 * and pairs them by a shared index into the rows of one list. Filter tabs for price, time, stops,
 * airlines and nearby airports keep separate applied lists and category sets per direction, chosen
 * by an Onward/Return radio group. The adapter callbacks rebuild the filtered lists, which
 * onPostINTPricingRT intersects by index before redisplay. Economy searches also chain two
 * fare-calendar requests. Tapping a row requests a fare quote, expands segments and hops into
 * legs, reports them to analytics and opens the itinerary review, or hands the row to a
 * grouped-fare screen instead.
 */
package app.ellerix.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.adapter.AKBC_Fare_Calender_RoundTrip_Adapter;
import app.ellerix.adapter.AKBC_Filter_Round_Trip_Adapter;
import app.ellerix.adapter.AKBC_Int_Round_Trip_Availability_Adapter;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_FareCalenderListItem;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListItem_intret;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.android.volley.toolbox.JsonObjectRequest;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.fabric.sdk.android.Fabric;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import app.ellerix.util.AppUtil;
import org.json.JSONException;
import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.Toast;
import app.ellerix.util.RecyclerItemClickListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import app.ellerix.util.AndroidLogs;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.widget.TextView;
import java.util.TreeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import java.util.Calendar;
import android.view.Menu;
import au.com.bytecode.opencsv.CSVReader;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.sql.SQLException;

/**
 * The activity is the callback target for three sources: asyncResponse receives the offer request,
 * onClick receives taps on the filter tab layouts, and getFilterListOnward/getFilterListReturn
 * receive the applied-filter lists that the round-trip filter adapter hands back.
 */
public class AKBC_Availability_Int_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener,GetRoundTripFilterList {

    private static final String TAG = "International_RoundTrip";
    private DatabaseHelper helper;
    /**
     * Recent searches loaded from the database and sorted by MySearchComp so that index 0 is the
     * row with the highest id. Route, passenger counts, header labels and both fare-calendar dates
     * are all read from that first entry.
     */
    private List<Resent_History> mSearchList = new ArrayList<>();
    private Context context;
    private String lang_selected;
    private String country_selected;
    private Toolbar toolbar;
    private Button btn_tryAgain;
    private LinearLayout llOneWayView;
    private FontTextView tvFromLocation, tvToLocation, tvTravelDate, tvTravellersCount, tvReturn, tvOnward, tvNoFlight;

    /**
     * Passenger counts as strings from the launching intent. They are only forwarded to the next
     * screens; the search request reads its counts from mSearchList instead.
     */
    private String adultcnt, childcnt, infantcnt;
    private Button btnSearchFlight;
    private ImageView ivTripImage;
    private String user_active;
    private SharedPreferences sharedPreferences;
    /**
     * Kept as fields so that onStop can dismiss whichever alert or fare-change dialog is still
     * showing when the activity stops.
     */
    Dialog mDialog,mDialogFarechange;
    /**
     * pDialog covers the fare-quote request and cannot be cancelled. pDialog_search covers the
     * availability search; cancelling it finishes the activity through the listener set in
     * setClickListener.
     */
    private ProgressDialog pDialog,pDialog_search;
    /**
     * filterApplyList is an alias that is pointed at filterApplyListOw or filterApplyListRet
     * according to the radio selection. It is reassigned rather than copied, so removals through
     * it change the per-direction list. The adapter callbacks replace the per-direction fields
     * with the list objects they receive.
     */
    public List<AKBC_Filter_Category> filterApplyList, filterApplyListOw, filterApplyListRet;
    private LinearLayout llFareLayout,llFilterLayout, llFare, llFilter, offerlayout, ll_close_offer;
    private LinearLayout llFilterPrice, llFilterTime, llFilterStops, llFilterAirLines, llFilterNearBy, llFilterApplied;
    private ImageView ivFilterPrice, ivFilterTime, ivFilterStops, ivFilterNearBy, ivFilterAirLines;
    private FontTextView tvFilterPrice, tvFilterTime, tvFilterStops, tvFilterAirLines, tvFilterNearBy;
    private FontTextView tvPriceCounter, tvTimeCounter, tvStopsCounter, tvNearByCounter, tvAirLinesCounter;
    private FontTextView tvFilterApplied, tvFilterReset;
    private FontTextView txtOfferMesg;
    /**
     * filterFlightList is scratch space during one filter run. filterFlightOwList and
     * filterFlightRetList hold the result of the last run for each direction, and
     * onPostINTPricingRT reads them when both directions have filters applied.
     */
    private List<AKBC_FlightListItem_intret> filterFlightList, filterFlightOwList, filterFlightRetList;
    /**
     * Items shown in the horizontal filter row for the current tab. onClick rebuilds the list and
     * hands it to a new adapter by reference, so the reset listener's removals act on the
     * adapter's data.
     */
    private List<AKBC_Filter_Category> filterList;
    private List<String> filterSubCatList;
    /**
     * Bounds of the time window, in milliseconds, taken from the last time-filter entry that had a
     * parenthesised range. Entries without a range reuse whatever bounds are left from before.
     */
    private long filterMinTimeStamp = 0, filterMaxTimeStamp = 0;
    private AKBC_Filter_Round_Trip_Adapter filterAdapter;
    private String filterMinDepTime, filterMaxDepTime, filterCategory;
    /**
     * Toggle states for the filter and fare-calendar panels. onOptionsItemSelected keeps at most
     * one of them true, and setFrameOutSideClick clears both.
     */
    private boolean isFilterShow = false, isFareCalShow = false;
    private RadioGroup rgBtnGrp;
    /**
     * Calendar entries parsed from the two fare-calendar responses. The return list comes from a
     * one-way calendar search from the destination back to the origin.
     */
    private List<AKBC_FareCalenderListItem> fareCalenderOwList, fareCalenderRetList;
    private AKBC_Fare_Calender_RoundTrip_Adapter fareAdapterOW, fareAdapterRT;
    private RecyclerView rvFare, rvFareReturn, rvFilter, rvFlightTable;
    private AKBC_Int_Round_Trip_Availability_Adapter availabilityAdapter;
    /**
     * Set to true by the matching callback when that direction has at least one applied entry.
     * onPostINTPricingRT chooses its branch from the pair.
     */
    private boolean isFilterAppliedOw = false, isFilterAppliedRet = false;

    /**
     * selRadioBtn holds the text of the checked radio button, "Onward" or "Return". It is null
     * until addRadioButtons runs, and many filter methods call equalsIgnoreCase on it.
     */
    private String deptdateselector, retdateselector, fareselector, classselector,selRadioBtn;;

    /**
     * Set for each fare-quote segment before setDataToArray or setDataToArrayRet runs. When true,
     * setDataToArray leaves the route fields for the hop loop to fill.
     */
    private boolean isHopeAvailable = false;
    private RelativeLayout rv_internet;
    private boolean isBenzyServerUrl;
    //Firebase
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    private FirebaseAnalytics mFireBaseAnalytics;

    /**
     * Menu items kept from onCreateOptionsMenu. The fare-calendar response handlers disable
     * fareCalender when no calendar can be shown.
     */
    private MenuItem filter, fareCalender;

    //COUNTER

    private int aCount, nbCount, pCount, sCount, tCount;
    /**
     * The nearby-airport strings split on "|". Element 0 serves the onward direction and element 1
     * the return direction.
     */
    private String nbFromArray[], nbToArray[];
    /**
     * Default to empty strings so the isEmpty checks after a search and getNearByAirportList work
     * before any response sets them.
     */
    private String nbFrom = "", nbTo = "";

    private List<AKBC_Airports_Details> mListAirports;
    private String screenName = "AvlIntRoundTripPage";
    private String fromVal, toVal;
    JsonObjectRequest jsonObjReq;
    /**
     * isClickListenerSet stops onResume from attaching listeners twice. isSearchPending is set in
     * onStop when a search was cut off, and onResume clears it and searches again.
     */
    private boolean isClickListenerSet = false, isSearchPending = false;
    private String utl, custID, uID, passwrd;
    /**
     * Travel dates in yyyy-MM-dd form, the pattern getTimeStampOfTime parses. Fare-calendar taps
     * overwrite them, and the search button sends them.
     */
    private String selectedOwDate, selectedRetDate;
    private String totalOwSpan, totalRtSpan,CountryFrom;
    /**
     * categorySet aliases one of the per-direction sets in the same way filterApplyList does.
     * categorySetOw and categorySetRet are rebuilt by each callback from the categories of the
     * applied entries.
     */
    private Set<String> categorySet, categorySetOw, categorySetRet;
    /**
     * oneWayInterList and returnInterList are the paired result lists: entry i of each shares one
     * index value. allOneWayFlightList is the working base of a filter run in both directions. The
     * remaining lists hold index-matched subsets built by onPostINTPricingRT.
     */
    private List<AKBC_FlightListItem_intret> oneWayInterList, allOneWayFlightList,
            returnInterList,filterOwAccoRet, filterCommonFlightOw, filterCommonFlightRet;




    /**
     * Raw outbound and return flights parsed from the search response, before pairing by index.
     */
    private List<AKBC_FlightListItem_intret> int_oneWay_list;
    private List<AKBC_FlightListItem_intret> int_return_list;
















    /**
     * Airline rows read from the bundled CSV. They map airline codes to display names for filters,
     * adapters and analytics.
     */
    private ArrayList<AKBC_AirlinesDetailsInfo> mList_airlines_csv;



    /**
     * Legs of the quoted itinerary for each direction, one entry per leg after hops are expanded,
     * in response order.
     */
    private ArrayList<AKBC_FlightListItem> arraylist_ow_pricing, arraylist_ret_pricing;
    /**
     * arraylist_pricing_total gets one entry per trip direction: the last leg built, tagged with
     * its offer and sector. The ssr lists collect special-service rows per direction and combined.
     */
    private ArrayList<AKBC_FlightListItem> arraylist_pricing_total, arraylist_owssr_itnerary, arraylist_ssr_itnerarytotal,arraylist_retssr_itnerary;


    /**
     * Multicity list from the intent. It is forwarded to later screens, and storeSearchData
     * replaces its content with a single updated entry.
     */
    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;

    /**
     * Sent as drFlt in the search request. The "false" default is overwritten by the intent value
     * in getIntentData.
     */
    private String isDirectFlight="false";
    /**
     * State of the tapped row. index1, hops and fltno come from the onward flight, and index2 and
     * hopsRet from its return partner with the same index. lstselectedprice1 starts as the row's
     * tntFr and is later replaced by a changed quote amount.
     */
    private String lstselectedgrpcnt, lstselectedindex1, lstselectedindex2, lstselectedfltno, lstselectedhops, lstselectedhopsRet,lstselectedprice1;
    /**
     * Leg objects under construction. setDataToArray and setDataToArrayRet write into these fields
     * rather than into parameters, so each is assigned a new object right before the call.
     */
    private AKBC_FlightListItem flightItem_ow, flightItem_ret;

    /**
     * ntAmtfltinfo and grAmount are the total net and gross amounts from the fare quote. grFare is
     * the sum of the pair's gross fares, sent to the grouped-fare screen.
     */
    private String ntAmtfltinfo, grAmount, grFare;

    /**
     * Running leg numbers per direction. Each leg gets the current value and then the counter is
     * incremented; the fare-quote request resets both to 0.
     */
    private int val_ow=0, val_ret=0;

    /**
     * The last filter tab view handled by onClick. A radio change replays it so the row is rebuilt
     * for the other direction.
     */
    private View filterSelectedViewOw;
    /**
     * "from-to" codes of the selected onward and return flights, attached to the last leg of each
     * direction in the total pricing list.
     */
    private String owSector, retSector;

    private String fromCountry,toCountry;
    /**
     * internationalUpl is the upl value from the search response, sent back with the fare quote.
     * upl_ow is the upl value from the fare quote, forwarded to the review screen.
     */
    private String internationalUpl,upl_ow;
    /**
     * msg is the fare-quote message. A non-empty value makes checkFareChange compare the quoted
     * amount with the selected price. classselectornew is the short class code sent as cPref.
     */
    private String msg,classselectornew;
    /**
     * The trip object currently being parsed. setDataToArray reads stops and chnl from
     * owfltinfoObj, setDataToArrayRet reads them from retfltinfoObj, and both calendar handlers
     * share owArray and owObj.
     */
    private JSONObject owObj, retfltinfoObj,owfltinfoObj;
    private JSONArray owArray;


    /**
     * Puts recent searches with a higher id first, so after sorting, index 0 is the row with the
     * largest id.
     */
    private class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History rh1, Resent_History rh2) {

            if (rh1.getId() < rh2.getId()) {

                return 1;
            }
            return -1;
        }
    }

    /**
     * init must run first: it reads the intent (classselector) and the recent-search list, and
     * setData relies on both. setData(false) then builds the radio buttons and starts the search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which comes three lines
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on while this activity is visible, including during the long
        // availability request.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = AKBC_Availability_Int_RoundTrip_Activity.this;
        // Crashlytics is set up before the Crashlytics.log call at the end of onCreate.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_akbc_international_rond_trip);
        init();
        setGA();
        setFireBaseDetails();
        setData(false);
        // Starts the offer request. Its result arrives in asyncResponse, which shows or hides the
        // offer banner.
        getOfferAPI();
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        cleverTap.pageVisited(context, "AvailabilityPage");
    }


    /**
     * Click listeners are attached once, on the first resume. A search cancelled in onStop is
     * sent again here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached here rather than in onCreate. The radio check done in
        // addRadioButtons therefore happens before the change listener exists and does not trigger
        // it.
        if (!isClickListenerSet) {
            setClickListener();
            isClickListenerSet = true;
        }
        if (isSearchPending) {
            isSearchPending = false;
            getApiCall();
        }
    }


    /**
     * Binds every view, reads the intent and preferences, allocates all working lists, and loads
     * the recent searches. Callbacks later clear and add to these lists without null checks.
     */
    private void init() {

        toolbar = (Toolbar) findViewById(R.id.toolbar_availability);
        tvFromLocation = (FontTextView) toolbar.findViewById(R.id.tv_from_location);
        tvToLocation = (FontTextView) toolbar.findViewById(R.id.tv_to_location);
        tvTravelDate = (FontTextView) toolbar.findViewById(R.id.tv_travel_date);
        ivTripImage = (ImageView) toolbar.findViewById(R.id.iv_trip_image);
        tvTravellersCount = (FontTextView) toolbar.findViewById(R.id.tv_travellers_count);
        tvReturn = (FontTextView) findViewById(R.id.tv_ret);
        tvOnward = (FontTextView) findViewById(R.id.tv_ow);
        btnSearchFlight = (Button) findViewById(R.id.btn_search_flight);
        tvNoFlight = (FontTextView) findViewById(R.id.tv_no_flight);
        rvFare = (RecyclerView) findViewById(R.id.rv_fare);
        rvFareReturn = (RecyclerView) findViewById(R.id.rv_fare_return);
        llOneWayView = (LinearLayout) findViewById(R.id.ll_one_way_view);
        llFareLayout = (LinearLayout) findViewById(R.id.ll_fare_calender);
        llFilterLayout = (LinearLayout) findViewById(R.id.ll_filters);
        llFare = (LinearLayout) findViewById(R.id.ll_fare);
        llFilter = (LinearLayout) findViewById(R.id.ll_filter);
        offerlayout = (LinearLayout) findViewById(R.id.offerlayout);
        ll_close_offer = (LinearLayout) findViewById(R.id.ll_close_offer);
        rgBtnGrp = (RadioGroup) findViewById(R.id.radio_group);


        tvFilterPrice = (FontTextView) findViewById(R.id.tv_filter_price);
        tvFilterTime = (FontTextView) findViewById(R.id.tv_filter_time);
        tvFilterStops = (FontTextView) findViewById(R.id.tv_filter_stops);
        tvFilterAirLines = (FontTextView) findViewById(R.id.tv_filter_Airlines);
        tvFilterNearBy = (FontTextView) findViewById(R.id.tv_filter_nearby);
        llFilterPrice = (LinearLayout) findViewById(R.id.ll_filter_price);
        llFilterTime = (LinearLayout) findViewById(R.id.ll_filter_time);
        llFilterStops = (LinearLayout) findViewById(R.id.ll_filter_stops);
        llFilterAirLines = (LinearLayout) findViewById(R.id.ll_filter_airline);
        llFilterNearBy = (LinearLayout) findViewById(R.id.ll_filter_nearby);
        // Visible at start; after each search response it is shown only when both nbFrom and nbTo
        // are non-empty.
        llFilterNearBy.setVisibility(View.VISIBLE);
        llFilterApplied = (LinearLayout) findViewById(R.id.ll_filter_applied_list);

        ivFilterPrice = (ImageView) findViewById(R.id.iv_price);
        ivFilterTime = (ImageView) findViewById(R.id.iv_time);
        ivFilterStops = (ImageView) findViewById(R.id.iv_stops);
        ivFilterNearBy = (ImageView) findViewById(R.id.iv_nearby);
        ivFilterAirLines = (ImageView) findViewById(R.id.iv_airline);

        tvPriceCounter = (FontTextView) findViewById(R.id.tv_price_counter);
        tvTimeCounter = (FontTextView) findViewById(R.id.tv_time_counter);
        tvStopsCounter = (FontTextView) findViewById(R.id.tv_stops_counter);
        tvAirLinesCounter = (FontTextView) findViewById(R.id.tv_airline_counter);
        tvFilterApplied = (FontTextView) findViewById(R.id.tv_filter_applied);
        tvFilterReset = (FontTextView) findViewById(R.id.tv_filter_reset);

        txtOfferMesg = (FontTextView) findViewById(R.id.txtOfferMesg);

        tvNearByCounter = (FontTextView) findViewById(R.id.tv_nearby_counter);

        rvFilter = (RecyclerView) findViewById(R.id.rv_filter_ow);
        rvFlightTable = (RecyclerView) findViewById(R.id.rv_flight_table);

        rv_internet=(RelativeLayout) findViewById(R.id.rv_internet);
        btn_tryAgain=(Button) findViewById(R.id.btn_tryAgain);
        btn_tryAgain.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());

        // Must come before setData, which calls classselector.equalsIgnoreCase.
        getIntentData();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        // Remote config is given developer mode off and defaults from the bundled XML resource.
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remotconfig);

        mList_airlines_csv = new ArrayList<>();

        allOneWayFlightList = new ArrayList<>();
        filterFlightList = new ArrayList<>();
        filterFlightOwList = new ArrayList<>();
        filterFlightRetList = new ArrayList<>();
        filterList = new ArrayList<>();
        filterSubCatList = new ArrayList<>();
        filterApplyList = new ArrayList<>();
        filterApplyListOw = new ArrayList<>();
        filterApplyListRet = new ArrayList<>();
        fareCalenderOwList = new ArrayList<>();
        fareCalenderRetList = new ArrayList<>();
        categorySet = new HashSet<>();
        categorySetOw = new HashSet<>();
        categorySetRet = new HashSet<>();

        oneWayInterList = new ArrayList<>();
        filterOwAccoRet = new ArrayList<>();
        filterCommonFlightOw = new ArrayList<>();
        filterCommonFlightRet = new ArrayList<>();
        returnInterList = new ArrayList<>();
        int_oneWay_list = new ArrayList<>();
        int_return_list = new ArrayList<>();

        arraylist_ow_pricing=new ArrayList<>();
        arraylist_ret_pricing=new ArrayList<>();
        arraylist_pricing_total=new ArrayList<>();
        arraylist_owssr_itnerary=new ArrayList<>();
        arraylist_ssr_itnerarytotal=new ArrayList<>();
        arraylist_retssr_itnerary=new ArrayList<>();



        // Fallbacks when a key is missing: user_active is "Guest", country_selected is "INR", and
        // the credentials and language become empty strings.
        sharedPreferences = SharedPreferencesManager.getPreferencesInstance(context);
        utl = sharedPreferences.getString(getString(R.string.str_preference_utl), "");
        custID = sharedPreferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = sharedPreferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = sharedPreferences.getString(getString(R.string.str_preference_EmailId), "");
        user_active = sharedPreferences.getString(getString(R.string.str_preference_user_active), "Guest");
        country_selected = sharedPreferences.getString(getString(R.string.str_preference_country_selected), "INR");
        lang_selected = sharedPreferences.getString(getString(R.string.str_preference_lang), "");


        // The search dialog may be cancelled with back but not by touching outside. Its cancel
        // listener, set in setClickListener, finishes the activity.
        pDialog_search= Utils.getProgressDialog(context,getString(R.string.str_pdialogsearchflt)+"...",true);
        pDialog_search.setCanceledOnTouchOutside(false);

        pDialog=new ProgressDialog(context);
        pDialog.setMessage(getString(R.string.str_pdialogsprepareitinerary)+"...");
        // The fare-quote dialog cannot be cancelled. hideProgressDialogClick closes it when the
        // quote request finishes.
        pDialog.setCancelable(false);

        helper = new DatabaseHelper(getApplication().getBaseContext());
        mSearchList.clear();
        // The database list replaces the cleared one. It is then sorted so that index 0 is the
        // newest search.
        mSearchList = helper.getResent_HistoryData();
        Collections.sort(mSearchList, new MySearchComp());


    }

    /**
     * Sends one screen-view hit under screenName through the application's shared analytics
     * tracker.
     */
    private void setGA() {
        Tracker tracker = ((AppController) getApplication()).getDefaultTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Logs the session identifiers and records a page event. When no email is stored, a fixed
     * default id is used in its place.
     */
    private void setFireBaseDetails() {
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, "", "International Round Trip Availability Page", mFireBaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, "", "International Round Trip Availability Page", mFireBaseAnalytics);
        }
    }

    /**
     * Copies search parameters from the launching intent. Any missing extra becomes null, and
     * classselector in particular is dereferenced by setData and onCreateOptionsMenu.
     */
    public void getIntentData() {
        Intent intent = getIntent();
        fareselector = intent.getStringExtra("fareselector");
        adultcnt = intent.getStringExtra("adultcnt");
        classselector = intent.getStringExtra("classselector");
        childcnt = intent.getStringExtra("childcnt");
        deptdateselector = intent.getStringExtra("deptdateselector");
        retdateselector = intent.getStringExtra("retdateselector");
        infantcnt = intent.getStringExtra("infantcnt");
        fromVal = intent.getStringExtra("fromVal");
        toVal = intent.getStringExtra("toVal");
        CountryFrom = intent.getStringExtra("CountryFrom");
        fromCountry = intent.getStringExtra("fromCountry");
        toCountry = intent.getStringExtra("toCountry");
        // The multicity list arrives as a Serializable extra and is cast back to the list type
        // used by storeSearchData and the forwarded intents.
        arraylist_multicity = (ArrayList<AKBC_FlightListMcityItem>) getIntent().getSerializableExtra("arraylistMulticity");
        isDirectFlight = intent.getStringExtra("isDirectFlight");

    }

    /**
     * Posts the offer request through AsyncRequest when online; its response is handled in
     * asyncResponse. When offline, only the no-connection alert is shown.
     */
    private void getOfferAPI() {
        if (AppUtil.checkConnection(context)) {
            try {
                AsyncRequest ShowAsync = new AsyncRequest(AKBC_Availability_Int_RoundTrip_Activity.this, "POST", getOfferParams());
                ShowAsync.execute("https://api.flightbooking.example/services/api/offers");
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "getOfferAPI Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);

            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * Builds the offer request body from the app id, the selected currency and the route codes. A
     * JSON failure is reported, and whatever was put before it is still sent.
     */
    private String getOfferParams() {
        JSONObject jsonparams = new JSONObject();
        try {
            jsonparams.put("aui", Utils.auiVal);
            jsonparams.put("currency", country_selected);
            jsonparams.put("to", toVal);
            jsonparams.put("from", fromVal);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "getParams Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        return jsonparams.toString();
    }

    /**
     * isRcvPassFare is true only from the try-again button. In that case the radio buttons and
     * divider decoration are not added again, so a retry does not duplicate them.
     */
    private void setData(boolean isRcvPassFare) {
        try {
            // Airport rows used to prefix nearby-airport lists and to name via airports in the
            // analytics data.
            mListAirports = Utils.readCSV(context, "airports.csv");
        } catch (Exception e) {
            e.printStackTrace();
        }

        setSupportActionBar(toolbar);
        // The toolbar back arrow records an analytics event and then behaves like the system back
        // button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uID != null && !uID.equals("")) {
                    Utils.setFirebase_Event(uID, "International One Way Availability Page/Back", utl, "Back Press International Round Trip Availability Page", mFireBaseAnalytics);
                } else {
                    Utils.setFirebase_Event("default@default.com", "International One Way Availability Page/Back", utl, "Back Press International Round Trip Availability Page", mFireBaseAnalytics);
                }
                onBackPressed();
            }
        });
        ivTripImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_swap_horiz_white));

        // Loads the airline CSV; it relies on lang_selected having been read in init.
        readCSV();

        // Maps the class label to the code sent as cPref: Economy gives "E", Business "B", First
        // Class "F" and Premium Economy "PE". Any other label leaves classselectornew unset.
        if (classselector.equalsIgnoreCase("Economy")) {
            classselectornew = "E";
        } else if (classselector.equalsIgnoreCase("Business")) {
            classselectornew = "B";
        } else if (classselector.equalsIgnoreCase("First Class")) {
            classselectornew = "F";
        } else if (classselector.equalsIgnoreCase("Premium Economy")) {
            classselectornew = "PE";
        }

        // Direction labels use the airport codes of the newest search. The return label swaps
        // them, so origin AAA and destination BBB give "Onward (AAA-BBB)" and "Return (BBB-AAA)".
        if (mSearchList.size() > 0) {
            tvOnward.setText("Onward (" + mSearchList.get(0).getFromLocation() + "-" + mSearchList.get(0).getToLocation() + ")");
            tvReturn.setText("Return (" + mSearchList.get(0).getToLocation() + "-" + mSearchList.get(0).getFromLocation() + ")");
        }

        // The radio buttons are added only on first setup; a retry keeps the existing group and
        // its selection.
        if (!isRcvPassFare) {
            addRadioButtons();
        }
        rvFare.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvFareReturn.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvFilter.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The filter and fare rows scroll horizontally and the flight table scrolls vertically.
        rvFlightTable.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        if (!isRcvPassFare) {
            rvFlightTable.addItemDecoration(itemDecoration);
        }
        // With no recent search there is no route to query. The alert's OK button finishes the
        // activity, because showCustomAlertDialog finishes for every type except "login".
        if (mSearchList.size() == 0) {
            showCustomAlertDialog(context, getString(R.string.str_sorry), getString(R.string.str_alertdialogwait), "alert");
        } else {
            try {
                // The selected dates start as the newest search's dates; fare-calendar taps may
                // change them later.
                selectedOwDate = mSearchList.get(0).getFromDate();
                selectedRetDate = mSearchList.get(0).getToDate();
                Collections.sort(mSearchList, new MySearchComp());
                String fromDate = Utils.convertDateDefault(context, selectedOwDate);
                String toDate = Utils.convertDateDefault(context, selectedRetDate);
                tvFromLocation.setText(mSearchList.get(0).getFromCity());
                tvToLocation.setText(mSearchList.get(0).getToCity());
                tvTravelDate.setText(fromDate + " - " + toDate);
                // A count of exactly "1" takes the singular label; any other string takes the
                // plural label.
                if (mSearchList.get(0).getTotalTravellersCount().equals("1")) {
                    tvTravellersCount.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_headertraveler));
                } else {
                    tvTravellersCount.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_travellers));
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);
                showCustomAlertDialog(context, getString(R.string.str_sorry), getString(R.string.str_alertdialogwait), "alert");
                // On a failure while filling the header, the search is not started and the alert
                // is shown instead.
                return;
            }
            getApiCall();
        }

    }

    /**
     * Runs the availability search when online. When offline, or when the request setup throws,
     * the retry panel is shown instead.
     */
    private void getApiCall() {
        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIForSearchNrInt_Flight();
            } catch (Exception e) {
                e.printStackTrace();
                rv_internet.setVisibility(View.VISIBLE);
            }

        } else {
            rv_internet.setVisibility(View.VISIBLE);
        }
    }

    private void setClickListener() {
        // Click listener of all filter items
        llFilterPrice.setOnClickListener(this);
        llFilterTime.setOnClickListener(this);
        llFilterStops.setOnClickListener(this);
        llFilterAirLines.setOnClickListener(this);
        llFilterNearBy.setOnClickListener(this);

        // Cancelling the search dialog closes this screen rather than leaving an empty list.
        pDialog_search.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AKBC_Availability_Int_RoundTrip_Activity.this.finish();
            }
        });

        // Hides the offer banner for this visit only; a new offer response can show it again.
        ll_close_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerlayout.setVisibility(View.GONE);
            }
        });

        // An empty listener makes the banner clickable, so taps on it are consumed instead of
        // reaching the views underneath.
        offerlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Fare Calendar - Onward
        rvFare.addOnItemTouchListener(new RecyclerItemClickListener(context, rvFare, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped calendar entry's first 10 characters are parsed as dd/MM/yyyy and
                // rewritten as yyyy-MM-dd. For example, an owDt starting "05/03/yyyy" becomes
                // "yyyy-03-05". A parse failure leaves the previous selectedOwDate.
                fareAdapterOW.setSelItemFareCalOw(position);
                String dateOW = fareAdapterOW.getFareCalenderObj(position).getOwDt().substring(0, 10);
                if (!dateOW.equals("")) {
                    try {
                        Date dNew = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(dateOW);
                        SimpleDateFormat dtNew = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        selectedOwDate = dtNew.format(dNew);
                    } catch (Exception e) {
                        e.printStackTrace();

                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                        FirebaseCrash.report(e);
                    }
                }
            }
        }));

        // Fare Calendar - Return
        rvFareReturn.addOnItemTouchListener(new RecyclerItemClickListener(context, rvFareReturn, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The return calendar is read through getOwDt as well, because it was requested as
                // a one-way search from the destination, so its outbound dates are the return
                // dates.
                fareAdapterRT.setSelItemFareCalRt(position);
                String dateRT = fareAdapterRT.getFareCalenderObj(position).getOwDt().substring(0, 10);
                if (!dateRT.equals("")) {
                    try {
                        Date dNew = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(dateRT);
                        SimpleDateFormat dtNew = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        selectedRetDate = dtNew.format(dNew);
                    } catch (Exception e) {
                        e.printStackTrace();

                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                        FirebaseCrash.report(e);
                    }
                }
            }
        }));

        // Search flight
        btnSearchFlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates are compared at midnight ("12am"), so an onward date equal to the
                // return date is accepted. Only a strictly later onward date shows the toast.
                if (!selectedOwDate.equals("") && !selectedRetDate.equals("")) {
                    long temp1 = getTimeStampOfTime(selectedOwDate, "12am");
                    long temp2 = getTimeStampOfTime(selectedRetDate, "12am");
                    if (temp1 <= temp2) {
                        isFareCalShow = false;
                        llFareLayout.setVisibility(View.GONE);
                        llFare.setVisibility(View.GONE);
                        llFilter.setVisibility(View.GONE);
                        // Applied filters of both directions are dropped, because the new search
                        // replaces the flights they referred to.
                        filterApplyListOw.clear();
                        filterApplyListRet.clear();
                        filterAdapter.setSelectedFilterItemPosition(-10);
                        filterAdapter.notifyDataSetChanged();

                        String travelDate = Utils.convertDate(context, selectedOwDate) + " - " + Utils.convertDate(context, selectedRetDate);
                        tvTravelDate.setText(travelDate);
                        // Rewrites the forwarded multicity entry with the new dates before the
                        // search runs.
                        storeSearchData(selectedOwDate, selectedRetDate);
                        if (AppUtil.checkConnection(context)) {
                            try {
                                // Runs the search and then rewrites the recent-history row with
                                // the new dates. If the search setup throws, the history update is
                                // skipped.
                                makeJsonAPIForSearchNrInt_Flight();
                                // update recent list
                                UpdateRecentHistory();
                            } catch (Exception e) {
                                e.printStackTrace();

                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                FirebaseCrash.report(e);
                            }
                        } else
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                    } else
                        Toast.makeText(context, "Onward Date Cannot Be Greater Than Return Date.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Listener for adding in selection for filter e.g. filter type displayed in first recyler view
        rvFilter.addOnItemTouchListener(new RecyclerItemClickListener(context, rvFilter, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // check which list to use by radio button selection
                if (selRadioBtn.equalsIgnoreCase("Onward")) {
                    filterApplyList = filterApplyListOw;
                    categorySet = categorySetOw;
                } else if (selRadioBtn.equalsIgnoreCase("Return")) {
                    filterApplyList = filterApplyListRet;
                    categorySet = categorySetRet;
                }

                // The branch depends on whether this category already has applied entries in this
                // direction. If it has, the trailing item of the row is the Reset item that
                // onClick appended.
                if (filterApplyList.size() > 0 && categorySet.size() > 0 && categorySet.contains(filterCategory)) {
                    // click on an item other than the trailing reset item
                    if (position != filterAdapter.getItemCount() - 1) {
                        for (int t = 0; t < filterApplyList.size(); t++) {
                            if (getSelectedCount() == 1 && filterApplyList.get(t).getSubCategory().equalsIgnoreCase(filterAdapter.getSubCategory(position))) {
                                filterAdapter.setSelectedFilterItemPosition(position);
                                filterAdapter.removeAt(rvFilter.getAdapter().getItemCount() - 1);
                                break;
                            } else
                                filterAdapter.setSelectedFilterItemPosition(position);
                        }
                    } else {
                        // click on reset: clear filter list of this category
                        for (int j = filterApplyList.size() - 1; j >= 0; j--) {
                            if (filterApplyList.get(j).getCategory().equalsIgnoreCase(filterCategory))
                                filterApplyList.remove(j);
                        }
                        categorySet.remove(filterCategory);
                        filterAdapter.removeAt(rvFilter.getAdapter().getItemCount() - 1);
                        filterAdapter.setSelectedFilterItemPosition(-10);
                    }
                } else {
                    // First selection in a category with no applied entries. A Reset item is
                    // appended unless filterList already contains an equal item, so repeated taps
                    // add only one.
                    filterAdapter.setSelectedFilterItemPosition(position);
                    AKBC_Filter_Category object = new AKBC_Filter_Category(filterCategory, getString(R.string.reset), selRadioBtn);
                    if (filterList.size() > 0 && !categorySet.contains(filterCategory) && !filterList.contains(object))
                        filterAdapter.addItem((rvFilter.getAdapter().getItemCount()), object);
                }
                filterAdapter.notifyDataSetChanged();
            }
        }));

        // on radio button click
        rgBtnGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the new direction and replays the last filter tab, so the options and
                // Reset item reflect the other direction's flights and applied entries.
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                selRadioBtn = checkedRadioButton.getText().toString();
                if (filterSelectedViewOw != null) {
                    onClick(filterSelectedViewOw);
                    filterAdapter.setSelectedFilterItemPosition(-10);
                    filterAdapter.notifyDataSetChanged();
                }
            }
        });

        // try again button
        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reruns setData with true, which reloads the CSV files and header and searches
                // again without adding the radio buttons or divider a second time.
                if (AppUtil.checkConnection(context)) {
                    try {
                        setData(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    rv_internet.setVisibility(View.VISIBLE);
            }
        });

        // Reset text view inside selectable filter list
        tvFilterReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the applied list of the direction shown, then removes every Reset
                // item from the visible row.
                if (selRadioBtn.equalsIgnoreCase("Onward"))
                    filterApplyListOw.clear();
                else if (selRadioBtn.equalsIgnoreCase("Return"))
                    filterApplyListRet.clear();
                for (Iterator<AKBC_Filter_Category> it = filterList.iterator(); it.hasNext(); ) {
                    AKBC_Filter_Category s = it.next();
                    if (s.getSubCategory().equalsIgnoreCase(getString(R.string.reset)))
                        it.remove();
                }
                filterAdapter.setSelectedFilterItemPosition(-10);
                filterAdapter.notifyDataSetChanged();
            }
        });
    }

	/**
	 * Handles a tap on a flight row: it records the onward flight's fare, index, flight number,
	 * group count, hops and duration, finds the return flight with the same index, and then
	 * requests a quote or opens the grouped-fare screen.
	 */
	public void flightTableRowClick(int position) {
		availabilityAdapter.setSelectedRow(position);
		lstselectedprice1 = availabilityAdapter.getFlightList(position).getTntFr();
		lstselectedindex1 = availabilityAdapter.getFlightList(position).getIndex();
		lstselectedfltno = availabilityAdapter.getFlightList(position).getFltno();
		lstselectedgrpcnt = availabilityAdapter.getFlightList(position).getGrpcnt();
		lstselectedhops = availabilityAdapter.getFlightList(position).getHops();
		totalOwSpan = availabilityAdapter.getFlightList(position).getTotalTime();
		owSector = availabilityAdapter.getFlightList(position).getFrom()
				+ "-"
				+ availabilityAdapter.getFlightList(position).getTo();

		// Return flights share the onward flight's index. The loop has no break, so the last
		// return with a matching index sets the return fields and grFare.
		for (AKBC_FlightListItem_intret flightListItem : returnInterList) {
			if (flightListItem.getIndex().equalsIgnoreCase(availabilityAdapter.getFlightList(position).getIndex())) {
				lstselectedindex2 = flightListItem.getIndex();
				lstselectedhopsRet = flightListItem.getHops();
				totalRtSpan = flightListItem.getTotalTime();
				retSector = flightListItem.getFrom()
						+ "-"
						+ flightListItem.getTo();

				// For KWD the gross fares are summed as decimals through BigDecimal. Other
				// currencies sum them as integers, so "12000" and "11000" give "23000".
				if(country_selected.equals("KWD"))
					grFare = String.valueOf(BigDecimal.valueOf(Double.parseDouble(flightListItem.getGrFr()
							.trim())).add(BigDecimal.valueOf(Double.parseDouble(availabilityAdapter.getFlightList(position).getGrFr().trim()))).doubleValue());
				else
					grFare = String.valueOf(Integer.parseInt(flightListItem.getGrFr()
							.trim()) + Integer.parseInt(availabilityAdapter.getFlightList(position).getGrFr().trim()));
			}
		}
		// Both journey durations are saved to preferences for later screens.
		SharedPreferencesManager.writeString(context, getString(R.string.str_preference_totalOwSpan), totalOwSpan);
		SharedPreferencesManager.writeString(context, getString(R.string.str_preference_totalRtSpan), totalRtSpan);
		// A group count of "0" or "1" goes straight to the international fare quote. Any other
		// value opens the grouped-fare activity with the selection and search parameters.
		if (lstselectedgrpcnt.equalsIgnoreCase("1") || lstselectedgrpcnt.equalsIgnoreCase("0")) {
			if (AppUtil.checkConnection(context)) {
				try {
					makeJsonAPIFor_GetFltInfoInt();
				} catch (Exception e) {
					e.printStackTrace();
					FirebaseCrash.logcat(Log.ERROR,
							screenName,
							String.format(Locale.ENGLISH, "lsFlight1 click JSONException caught Utl for this %s:%s Email Id:%s",
									screenName, utl, uID));
					FirebaseCrash.report(e);
				}
			} else {
				Utils.showAlertDialog(context,
						getString(R.string.str_nointernetconn),
						getString(R.string.str_nointernetconnmsg),
						false);
			}
		} else {
			Intent gaf = new Intent(
					context,
					AKBC_Availability_Int_RoundTrip_GAF_Activity.class);
			gaf.putExtra("lstselectedindex", lstselectedindex1);
			gaf.putExtra("lstselectedprice1", lstselectedprice1);
			gaf.putExtra("lstflightnm", availabilityAdapter.getFlightList(position).getVac());

			gaf.putExtra("fareselector", fareselector);
			gaf.putExtra("adultcnt", adultcnt);
			gaf.putExtra("classselector", classselector);
			gaf.putExtra("childcnt", childcnt);
			gaf.putExtra("deptdateselector", deptdateselector);
			gaf.putExtra("infantcnt", infantcnt);
			gaf.putExtra("fromVal", fromVal);
			gaf.putExtra("toVal", toVal);
			gaf.putExtra("retdateselector", retdateselector);
			gaf.putExtra("lstselectedgrpcnt", lstselectedgrpcnt);
			gaf.putExtra("nrinternationalupl", internationalUpl);
			gaf.putExtra("grFare", grFare);
			gaf.putExtra("lstselectedfltno", lstselectedfltno);
			gaf.putExtra("CountryFrom", CountryFrom);
			gaf.putExtra("nbFrom", nbFrom);
			gaf.putExtra("nbTo", nbTo);
			gaf.putExtra("fromCountry", fromCountry);
			gaf.putExtra("toCountry", toCountry);
			gaf.putExtra("arraylistMulticity", arraylist_multicity);
			startActivity(gaf);
		}
    }

	/**
	 * Returns the number of paired onward flights, 0 when the list is empty or null.
	 */
	public int getFlightOWListSize() {
		if (oneWayInterList != null && oneWayInterList.size() > 0) {
			return oneWayInterList.size();
		}
		return 0;
	}

	/**
	 * Rebuilds the filter row for the tapped tab. It clears the options, fills them for that
	 * category, highlights the tab icon, and adds a trailing Reset when the current direction
	 * already has applied entries in this category.
	 */
	@Override
	public void onClick(View v) {
		filterSubCatList.clear();
		filterList.clear();
		switch (v.getId()) {
			case R.id.ll_filter_price:
				filterCategory = getString(R.string.price);
				String[] priceFilter;
				// Price ranges come from a per-currency string array: AED, KWD and SAR have their
				// own, and every other currency uses the default array.
				switch (country_selected) {
					case "AED":
						priceFilter = getResources().getStringArray(R.array.filter_price_aed);
						break;
					case "KWD":
						priceFilter = getResources().getStringArray(R.array.filter_price_kwd);
						break;
					case "SAR":
						priceFilter = getResources().getStringArray(R.array.filter_price_sar);
						break;
					default:
						priceFilter = getResources().getStringArray(R.array.filter_price);
						break;
				}
				Collections.addAll(filterSubCatList, priceFilter);
				setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.theme_red);
				setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
				break;

			case R.id.ll_filter_time:
				filterCategory = getString(R.string.time);
				String[] timeFilter = getResources().getStringArray(R.array.filter_time);
				Collections.addAll(filterSubCatList, timeFilter);
				setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.theme_red);
				setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
				break;

			case R.id.ll_filter_airline:
				filterCategory = getString(R.string.airlines);
				// Airline options are built from the flights of the current direction only.
				filterSubCatList.addAll(getAirlinesNameList());
				setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.theme_red);
				break;

			case R.id.ll_filter_stops:
				filterCategory = getString(R.string.stops);
				filterSubCatList.addAll(getStopList());
				setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.theme_red);
				setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
				break;
			case R.id.ll_filter_nearby:
				filterCategory = getString(R.string.nearby);
				filterSubCatList.addAll(getNearByAirportList());
				setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterNearBy, ivFilterNearBy, R.drawable.ic_nearby, R.color.theme_red);
				break;
		}

		// An empty option list leaves the previous row and tab view in place.
		if (filterSubCatList.size() > 0) {
			llFilter.setVisibility(View.VISIBLE);
			filterSelectedViewOw = v;

			// Reset is appended as a plain option string. The rvFilter listener treats the last
			// item as Reset whenever the category has applied entries.
			if (selRadioBtn.equalsIgnoreCase("Onward")) {
				if (categorySetOw.size() > 0 && categorySetOw.contains(filterCategory)) {
					filterSubCatList.add(filterSubCatList.size(), getString(R.string.reset));
				}
			} else if (selRadioBtn.equalsIgnoreCase("Return")) {
				if (categorySetRet.size() > 0 && categorySetRet.contains(filterCategory)) {
					filterSubCatList.add(filterSubCatList.size(), getString(R.string.reset));
				}
			}

			for (String filterSubCat : filterSubCatList) {
				AKBC_Filter_Category filterCategory = new AKBC_Filter_Category(this.filterCategory,
						filterSubCat, selRadioBtn);
				filterList.add(filterCategory);
			}

			// A new adapter is made on every tab change. It receives both directions' applied
			// lists, so it can show which options are already selected.
			filterAdapter = new AKBC_Filter_Round_Trip_Adapter(context,
					filterList, this, filterApplyListOw, filterApplyListRet);
			rvFilter.setAdapter(filterAdapter);

			filterAdapter.setSelectedFilterItemPosition(-10);
			filterAdapter.notifyDataSetChanged();

		}
	}

    {
        // An instance initializer: it runs at construction, before onCreate, so mSearchList is
        // non-null until init replaces it with the database list.
        mSearchList = new ArrayList<>();
    }

    /**
     * Requests a fare calendar from the origin to the destination, starting at the newest search's
     * departure date. On success it chains the return calendar request.
     */
    public void makeJsonAPIFor_Ow_FareCalender() {
        String url = Utils.getSupportUrlService(country_selected, "Utility/GetFareCalendarTPC");
        // The stored yyyy-MM-dd date is converted by Utils.parseDate into the form the calendar
        // service expects.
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
            // The onward calendar asks for "31" days and the return calendar for "30".
            jsonObj.put("daycnt", "31");

            // Guests send fixed default credentials; signed-in users send their stored email and
            // password.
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
                        // Cleared first, so a failed or unparseable response leaves an empty list
                        // and takes the hide branch below.
                        fareCalenderOwList.clear();
                        try {
                            JSONObject obj = new JSONObject(response.toString());
                            String status = obj.getString("Status");
                            if (status.equals("Success")) {
                                owArray = obj.getJSONArray("calendar");
                                for (int i = 0; i < owArray.length(); i++) {
                                    owObj = owArray.getJSONObject(i);
                                    AKBC_FareCalenderListItem akbcFareCalenderListItem = new AKBC_FareCalenderListItem();
                                    // Each calendar entry keeps its dates, net fare and the two
                                    // amounts the adapter displays, all as strings.
                                    akbcFareCalenderListItem.setOwDt(owObj.getString("owDt"));
                                    akbcFareCalenderListItem.setRtDt(owObj.getString("rtDt"));
                                    akbcFareCalenderListItem.setNtFr(owObj.getString("ntFr"));
                                    akbcFareCalenderListItem.setOwa(owObj.getString("owa"));
                                    akbcFareCalenderListItem.setRta(owObj.getString("rta"));
                                    fareCalenderOwList.add(akbcFareCalenderListItem);
                                }
                            } else {
                                // A status other than "Success" is logged to the error API along
                                // with a copy of the request that has the pwd key removed.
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

                        // The return calendar is requested only when the onward one produced
                        // entries; otherwise the panel is hidden and its menu item disabled.
                        if (fareCalenderOwList.size() > 0) {
                            makeJsonAPIFor_Ret_FareCalender();
                        } else {
                            llFareLayout.setVisibility(View.GONE);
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

        // 27-second timeout, one retry and a backoff multiplier of 1 for calendar requests.
        int socketTimeout = 27000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        jObjReq.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jObjReq, "jobj_req_ow");
    }

    /**
     * Requests a fare calendar for the way back: from the destination to the origin as a one-way
     * search, starting from the newest search's return date.
     */
    public void makeJsonAPIFor_Ret_FareCalender() {
        String url = Utils.getSupportUrlService(country_selected, "Utility/GetFareCalendarTPC");

        // The stored yyyy-MM-dd return date is reformatted as dd/MM/yyyy for the request.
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
            // The airports are swapped relative to the onward calendar, which is why the
            // response's owDt values are the return dates.
            jsonObj.put("from", toVal);
            jsonObj.put("to", fromVal);
            jsonObj.put("srTyp", "O");
            jsonObj.put("owDt", lastDate_ret);
            jsonObj.put("rtDt", "");
            jsonObj.put("utl", utl);
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("daycnt", "30");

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

                        // Both calendars are rendered only when the return list also has entries;
                        // otherwise the panel is hidden.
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
     * Attaches both calendar adapters, sorts each by date, and preselects and scrolls to the entry
     * whose day matches the header's departure or return day.
     */
    public void onPostOW_fareCalender() {
        if (fareCalenderOwList.size() > 0 && fareCalenderRetList.size() > 0) {
            llFare.setVisibility(View.VISIBLE);
            fareAdapterOW = new AKBC_Fare_Calender_RoundTrip_Adapter(context, fareCalenderOwList, true, country_selected);
            rvFare.setAdapter(fareAdapterOW);
            fareAdapterOW.sortDateByAsc();

            // Preselect the entries whose day matches the chosen departure and return days
            String selOwDate = tvTravelDate.getText().toString().trim();
            // The header text is "departure - return". Splitting on "-" gives the two halves, and
            // the first two characters of each are taken as the day.
            String[] owRtDate = selOwDate.split("-");
            String strDepDay = owRtDate[0].trim().substring(0, 2);
            for (int i = 0; i < fareCalenderOwList.size(); i++) {
                // Only the day of month is compared. For example, header day "05" selects the
                // first entry whose owDt starts with "05", whatever its month.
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

    // Orders flights by their numeric index
    private class Rid_Sort implements Comparator<AKBC_FlightListItem_intret> {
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
     * Runs the international availability search. It shows the search dialog, posts the route,
     * dates, counts and class of the newest search, parses the flights into paired lists, and
     * renders them.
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
            // The fixed sid and channel values are also sent by the fare-quote request.
            jsonBody.put("sid", "565");
            jsonBody.put("from", mSearchList.get(0) .getFromLocation());
            jsonBody.put("to", mSearchList.get(0).getToLocation());
            // The selected dates are sent rather than the stored ones, so a fare-calendar choice
            // takes effect on the next search.
            jsonBody.put("owDt", selectedOwDate);
            jsonBody.put("rtDt", selectedRetDate);
            jsonBody.put("adCnt", mSearchList.get(0) .getAdultCount());
            jsonBody.put("chCnt", mSearchList.get(0) .getChildCount());
            jsonBody.put("inCnt", mSearchList.get(0) .getInfntCoun());
            jsonBody.put("cPref",classselectornew);
            jsonBody.put("pfAir", "ALL");
            jsonBody.put("drFlt", isDirectFlight);
            jsonBody.put("frTyp", "");
            // srTyp "R" asks for a round trip. The response marks each flight with type "O" or
            // "R".
            jsonBody.put("srTyp", "R");
            jsonBody.put("spcrt", "");
            jsonBody.put("chnl", "AM");
            jsonBody.put("deal", "");
            jsonBody.put("typ", "FULL");
            jsonBody.put("mCity", "");

            // Guests send a fixed customer id and fixed credentials; signed-in users send their
            // own stored values.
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
                            // Any status text other than "False" is passed to errorAPICall
                            // together with the response's msg, and parsing stops there.
                            if (!status.equals("False")) {
                                String msg = response.getString("msg");
                                errorAPICall(msg);
                                return;
                            }
                            // Nearby-airport strings from the response. Each holds "|"-separated
                            // parts for the onward and return directions.
                            if (response.has("nbFrom")) {
                                nbFrom = response.getString("nbFrom");
                                Log.e("nbFrom", nbFrom);
                            }
                            if (response.has("nbTo")) {
                                nbTo = response.getString("nbTo");
                                Log.e("nbTo", nbTo);
                            }

                            // When the origin code belongs to an airport whose country in
                            // airports.csv is not India, the origin is put in front. For example,
                            // origin AAA with nbFrom "BBB|CCC" becomes "AAA,BBB|CCC".
                            if(response.has("nbFrom") && !response.getString("nbFrom").isEmpty()){
                                for(int i = 0;i<mListAirports.size();i++){
                                    if(fromVal.equalsIgnoreCase(mListAirports.get(i).getAir_Codes()) && !mListAirports.get(i).getCountry().equals("India")){
                                        nbFrom =   fromVal +","+ response.getString("nbFrom");
                                        Log.e("nbFrom - ", nbFrom);
                                        break;
                                    }
                                }
                            }
                            if(response.has("nbTo") && !response.getString("nbTo").isEmpty()){
                                for(int i = 0;i<mListAirports.size();i++){
                                    if(toVal.equalsIgnoreCase(mListAirports.get(i).getAir_Codes()) && !mListAirports.get(i).getCountry().equals("India")){
                                        nbTo = toVal +","+ response.getString("nbTo");
                                        Log.e("nbTo - ", nbTo);
                                        break;
                                    }
                                }
                            }

                            try {
                                JSONObject obj = new JSONObject(response.toString());
                                // The upl value is kept for the fare-quote request and also
                                // written to preferences.
                                internationalUpl = obj.optString("upl");
                                SharedPreferencesManager.writeString(context, getString(R.string.str_preference_Availupl), internationalUpl);

                                // Both raw lists are cleared before parsing, so a new search
                                // replaces the previous results.
                                int_oneWay_list.clear();
                                int_return_list.clear();

                                JSONArray tripArray = obj.getJSONObject("trips").getJSONArray("flts");
                                for (int i = 0; i < tripArray.length(); i++) {
                                    JSONObject trip = tripArray.getJSONObject(i);

                                    String type = trip.getString("type");

                                    if (type.equalsIgnoreCase("O")) {
                                        AKBC_FlightListItem_intret fli = new AKBC_FlightListItem_intret();
                                        // Flights with an empty ntFr are left out of both lists.
                                        if(!trip.getString("ntFr").isEmpty()) {
                                            fli.setVac(trip.getString("ac"));
                                            fli.setArrTime(trip.getString("arrTime"));
                                            fli.setDepTime(trip.getString("depTime"));
                                            fli.setFltno(trip.getString("fltNo"));
                                            // The stop count is hops plus stops, so a flight with
                                            // hops "1" and stops "0" is stored as "1". The stops
                                            // filter and its labels use this sum.
                                            fli.setStops("" + (Integer.parseInt(trip.getString("hops")) + Integer.parseInt(trip.getString("stops"))));

                                            fli.setIndex(trip.getString("index"));
                                            fli.setrId(trip.getString("rId"));
                                            fli.setType(trip.getString("type"));
                                            // The flight number shown is the airline code followed
                                            // by the flight number, joined with no space.
                                            fli.setFlightNumber(trip.getString("ac") + trip.getString("fltNo"));
                                            String grCnt = trip.getString("grpCnt");
                                            fli.setGrpcnt(grCnt);
                                            String totaltime = trip.getString("span");
                                            fli.setTotalTime(totaltime);
                                            String amount = trip.getString("ntFr");
                                            String grFr = trip.getString("grFr");
                                            // Amounts pass through Utils.convertDoubleToString
                                            // before storage. The filters later parse tntFr as an
                                            // integer, or as a double for KWD.
                                            fli.setPrice(Utils.convertDoubleToString(context, amount));
                                            fli.setGrFr(Utils.convertDoubleToString(context, grFr));
                                            fli.setToDc(trip.getString("toDc"));
                                            fli.setHops(trip.getString("hops"));
                                            fli.setFrom(trip.getString("from"));
                                            fli.setTo(trip.getString("to"));
                                            fli.setTntFr(Utils.convertDoubleToString(context,trip.getString("tntFr")));
                                            try {
                                                // Duration in minutes is built from characters 0–1
                                                // of span as hours and characters 5–6 as minutes.
                                                // For example, hours "02" and minutes "35" give
                                                // 2*60+35 = 155.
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
                                                // Characters 11–15 of depTime and arrTime hold
                                                // HH:mm; the colon is removed to make a sortable
                                                // string. "07:45" becomes "0745".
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
                                        // Return flights are parsed with the same rules as
                                        // outbound flights and collected separately.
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
                            // Both raw lists are put in ascending numeric index order before
                            // pairing.
                            if(int_oneWay_list.size() > 0) {
                                Collections.sort(int_oneWay_list, new Rid_Sort());
                            }
                            if(int_return_list.size() > 0) {
                                Collections.sort(int_return_list, new Rid_Sort());
                            }

                            // Without flights in both directions there is nothing to pair. The
                            // no-availability alert is shown, and its OK button closes the screen.
                            if (int_oneWay_list.size() == 0 || int_return_list.size()==0) {
                                showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), classselector + " " + getString(R.string.str_alertnoavailability), "alert");
                                return;
                            }

                            // Pair each outbound flight with the return flight sharing its index
                            oneWayInterList.clear();
                            returnInterList.clear();
                            // Each outbound flight is paired with the first return flight that has
                            // the same index; outbound flights without a match are dropped. The
                            // two result lists therefore stay the same length and line up by
                            // position.
                            for(AKBC_FlightListItem_intret ow : int_oneWay_list){
                                for(AKBC_FlightListItem_intret r : int_return_list){
                                    if(ow.getIndex().equalsIgnoreCase(r.getIndex())){
                                        try
                                        {
                                            // The pair's combined duration is stored on the
                                            // outbound flight for sorting. For example, 155 and
                                            // 140 minutes give "295".
                                            String timeToBeCalculated = String.valueOf(Integer.parseInt(ow.getTimeInMinutes()) + Integer.parseInt(r.getTimeInMinutes()));
                                            ow.setTime_forSort(timeToBeCalculated);

                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        // The return entry gets the outbound entry's total fare,
                                        // so both rows of a pair carry the same tntFr for the
                                        // price filters.
                                        r.setTntFr(ow.getTntFr());
                                        oneWayInterList.add(ow);
                                        returnInterList.add(r);

                                        break;
                                    }
                                }
                            }
                            // Fare calendars are requested only for Economy, matching
                            // onCreateOptionsMenu, which shows the calendar menu item only for
                            // that class.
                            if(classselector.equalsIgnoreCase("Economy")) {
                                makeJsonAPIFor_Ow_FareCalender();
                            }else {
                                llFareLayout.setVisibility(View.GONE);
                            }
                            // The nearby tab appears only when the response gave nearby airports
                            // for both ends.
                            if(!nbFrom.isEmpty() && !nbTo.isEmpty()){
                                llFilterNearBy.setVisibility(View.VISIBLE);
                            }else{
                                llFilterNearBy.setVisibility(View.GONE);
                            }

                            // Builds the Price tab row and creates filterAdapter. The search
                            // button, the rvFilter listener and the radio listener all use that
                            // adapter.
                            onClick(llFilterPrice);
                            // First render with no filters applied, so all pairs are shown.
                            onPostINTPricingRT(oneWayInterList, false, false);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }  finally {
                            // Closes the search dialog on every path, including the early returns
                            // above.
                            hideFlightSearchProgressDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            // A network failure or timeout closes the dialog and then either shows a generic alert
            // and logs the request, or, when offline, shows the retry panel.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("International_RoundTrip", getString(R.string.strError) + ": " + error.getMessage());
                hideFlightSearchProgressDialog();

                try {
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

        // 120-second timeout with 2 retries for the search.
        int socketTimeout = 120000;// 120 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // The request is also kept in jsonObjReq so onStop can cancel it.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_rsf");
    }

    /**
     * Builds the Stops tab row for the onward direction and points the shared aliases at the
     * onward list and set. A Reset item is then added through the adapter when the category has no
     * applied entries.
     */
    private void nonStopFlightOnward() {
        filterSubCatList.clear();
        filterList.clear();
        filterCategory = getString(R.string.stops);
        filterSubCatList.addAll(getStopList());
        setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
        setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
        setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.theme_red);
        setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
        if (filterSubCatList.size() > 0) {
            llFilter.setVisibility(View.VISIBLE);
            if (categorySetOw.size() > 0 && categorySetOw.contains(filterCategory)) {
                filterSubCatList.add(filterSubCatList.size(), getString(R.string.reset));
            }

            for (String subCat : filterSubCatList) {
                AKBC_Filter_Category akbcFilterCategory = new AKBC_Filter_Category(filterCategory, subCat, selRadioBtn);
                filterList.add(akbcFilterCategory);
            }

            filterAdapter = new AKBC_Filter_Round_Trip_Adapter(context, filterList, this, filterApplyListOw, filterApplyListRet);
            rvFilter.setAdapter(filterAdapter);
            filterAdapter.setSelectedFilterItemPosition(-10);
            filterAdapter.notifyDataSetChanged();
        }
        // The aliases are pointed at the onward state so the Reset check and later row taps act on
        // the onward direction.
        filterApplyList = filterApplyListOw;
        categorySet = categorySetOw;
        AKBC_Filter_Category aviateFilterCategory = new AKBC_Filter_Category(filterCategory, getString(R.string.reset), selRadioBtn);

        // This covers the opposite case, a category with no applied filter. With the check above,
        // any non-empty list ends with one Reset item. The contains check depends on how
        // AKBC_Filter_Category defines equality.
        if (filterList.size() > 0 && !categorySet.contains(filterCategory) && !filterList.contains(aviateFilterCategory)) {
            filterAdapter.addItem(rvFilter.getAdapter().getItemCount(), aviateFilterCategory);
        }
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the Stops tab row in the same way for the return direction, checking categorySetRet
     * and pointing the aliases at the return state.
     */
    private void nonStopFlightReturn() {
        filterSubCatList.clear();
        filterList.clear();
        filterCategory = getString(R.string.stops);
        filterSubCatList.addAll(getStopList());
        setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
        setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
        setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.theme_red);
        setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
        if (filterSubCatList.size() > 0) {
            llFilter.setVisibility(View.VISIBLE);
            if (categorySetRet.size() > 0 && categorySetRet.contains(filterCategory)) {
                filterSubCatList.add(filterSubCatList.size(), getString(R.string.reset));
            }

            for (String subCat : filterSubCatList) {
                AKBC_Filter_Category akbcFilterCategory = new AKBC_Filter_Category(filterCategory, subCat, selRadioBtn);
                filterList.add(akbcFilterCategory);
            }

            filterAdapter = new AKBC_Filter_Round_Trip_Adapter(context, filterList, this, filterApplyListOw, filterApplyListRet);
            rvFilter.setAdapter(filterAdapter);
            filterAdapter.setSelectedFilterItemPosition(-10);
            filterAdapter.notifyDataSetChanged();
        }
        filterApplyList = filterApplyListRet;
        categorySet = categorySetRet;
        AKBC_Filter_Category aviateFilterCategory = new AKBC_Filter_Category(filterCategory, getString(R.string.reset), selRadioBtn);
        if (filterList.size() > 0 && !categorySet.contains(filterCategory) && !filterList.contains(aviateFilterCategory)) {
            filterAdapter.addItem(rvFilter.getAdapter().getItemCount(), aviateFilterCategory);
        }
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Maps the server message to a user alert. The login message is tested first because its
     * "login" type is the only one that leads to logoutVerification instead of closing the screen.
     */
    private void errorAPICall(String errorReponse) {
        if (errorReponse.startsWith("Unable to find your login information")) {
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_alerterrormsglogin), "login");
        } else if (errorReponse.contains("No availability Found")) {
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), classselector + " " + getString(R.string.str_alertnoavailability), "alert");
        } else if (errorReponse.contains("Onward Journey Date cannot be less than Today")) {
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_onwddtnotlessthantodaysdt), "alert");
        } else if (errorReponse.contains("Not enabled in this sector")) { // shown as "no availability" instead of the raw message
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), classselector + " " + getString(R.string.str_alertnoavailability), "alert");
        } else if (errorReponse.contains("Could not find a part of the path")) {
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), classselector + " " + getString(R.string.str_someerrormsg), "alert");
        } else if (errorReponse.length() > 0) {
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_server_missbehave), "alert");
        } else {
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_someerrormsg), "alert");
        }

        // The raw server message is also sent to the error-log API when a connection is available.
        if (AppUtil.checkConnection(context)) {
            try {
                Utils.ErrorlogAPI_Call(context, screenName, errorReponse, utl, "makeJsonAPIForSearchNrInt_Flight");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used after a search network error. When online, it shows the generic alert and logs the
     * request body with a timeout prefix; when offline, it shows the retry panel.
     */
    private void setErrorLog(JSONObject exceptionResponse) {
        if (AppUtil.checkConnection(context)) {
            try {
                showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_someerrormsg), "alert");
                Utils.ErrorlogAPI_Call(context, screenName, "TimeOut Int RT :- " + exceptionResponse.toString(), utl, "GetAvailInt");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rv_internet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses which onward and return lists the flight table shows. With both directions filtered,
     * it keeps only index-matched pairs of the two filtered lists. With one direction filtered, it
     * pairs that list with the other direction's flights.
     */
    private void onPostINTPricingRT(List<AKBC_FlightListItem_intret> originalOneWay, boolean isFilterAppliedOw, boolean isFilterAppliedRet) {
        Log.e("International_RoundTrip", "-* isFilterAppliedOw: " + isFilterAppliedOw);
        Log.e("International_RoundTrip", "-* isFilterAppliedRet: " + isFilterAppliedRet);

        if (originalOneWay.size() > 0) {
            rvFlightTable.setVisibility(View.VISIBLE);
            tvNoFlight.setVisibility(View.GONE);

            if (isFilterAppliedOw && isFilterAppliedRet) {
                filterCommonFlightOw.clear();
                filterCommonFlightRet.clear();
                // Intersection by index: each filtered onward flight is kept with the first
                // filtered return flight sharing its index, and that return entry gets the onward
                // entry's tntFr.
                for (AKBC_FlightListItem_intret onward : filterFlightOwList) {
                    for (AKBC_FlightListItem_intret returnn : filterFlightRetList) {
                        if (onward.getIndex().equalsIgnoreCase(returnn.getIndex())) {
                            filterCommonFlightOw.add(onward);
                            returnn.setTntFr(onward.getTntFr());
                            filterCommonFlightRet.add(returnn);
                            break;
                        }
                    }
                }
                Log.e("International_RoundTrip", "-* filterCommonFlightOw: " + filterCommonFlightOw.size());
                Log.e("International_RoundTrip", "-* filterCommonFlightRet: " + filterCommonFlightRet.size());

                if (filterCommonFlightOw.size() > 0 && filterCommonFlightRet.size() > 0) {
                    availabilityAdapter = new AKBC_Int_Round_Trip_Availability_Adapter(context,
                            filterCommonFlightOw, filterCommonFlightRet, mList_airlines_csv, mSearchList);
                    rvFlightTable.setAdapter(availabilityAdapter);
                    availabilityAdapter.sortByPriceAsc();
                } else {
                    tvNoFlight.setVisibility(View.VISIBLE);
                    rvFlightTable.setVisibility(View.GONE);
                }
            } else if (isFilterAppliedOw) {
                availabilityAdapter = new AKBC_Int_Round_Trip_Availability_Adapter(context, originalOneWay, returnInterList, mList_airlines_csv, mSearchList);
                rvFlightTable.setAdapter(availabilityAdapter);
                availabilityAdapter.sortByPriceAsc();
            } else if (isFilterAppliedRet) {
                filterOwAccoRet.clear();
                for (AKBC_FlightListItem_intret returnn : originalOneWay) {
                    for (AKBC_FlightListItem_intret onward : oneWayInterList) {
                        if (returnn.getIndex().equalsIgnoreCase(onward.getIndex())) {
                            filterOwAccoRet.add(onward);
                        }
                    }
                }
                if (filterOwAccoRet.size() > 0) {
                    availabilityAdapter = new AKBC_Int_Round_Trip_Availability_Adapter(context, filterOwAccoRet, originalOneWay, mList_airlines_csv, mSearchList);
                    rvFlightTable.setAdapter(availabilityAdapter);
                    availabilityAdapter.sortByPriceAsc();
                } else {
                    tvNoFlight.setVisibility(View.VISIBLE);
                    rvFlightTable.setVisibility(View.GONE);
                }
            } else {
                availabilityAdapter = new AKBC_Int_Round_Trip_Availability_Adapter(context, oneWayInterList, returnInterList, mList_airlines_csv, mSearchList);
                rvFlightTable.setAdapter(availabilityAdapter);
                availabilityAdapter.sortByPriceAsc();
            }
            // The first entry of oneWayInterList and every entry with the same price string are
            // flagged as cheapest. On an empty list, get(0) throws and the exception is caught.
            try {
                oneWayInterList.get(0).setCheapest(true);
                for (int i = 0; i < oneWayInterList.size(); i++) {
                    if (oneWayInterList.get(i).getPrice().equals(oneWayInterList.get(0).getPrice())) {
                        oneWayInterList.get(i).setCheapest(true);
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
     * Receives the applied onward entries and refilters from scratch. The counters and category
     * set are reset, the base is a fresh copy of all paired onward flights, and each entry adds
     * its matches to filterFlightList.
     */
    @Override
    public void getFilterListOnward(List<AKBC_Filter_Category> filterList) {

        nbCount = 0;
        this.aCount = 0;
        this.tCount = 0;
        this.sCount = 0;
        this.pCount = 0;
        allOneWayFlightList.clear();
        // The adapter's list object replaces the field, so later code and the next adapter share
        // it.
        this.filterApplyListOw = filterList;
        allOneWayFlightList.addAll(oneWayInterList);
        categorySetOw.clear();
        String[] strArr;
        Log.e("International_RoundTrip", "-* filterApplyListOw: " + filterApplyListOw.toString());
        // No applied entries means the onward filter is off. The table is redrawn with the return
        // filter result when one is active, otherwise with the full lists.
        if (filterApplyListOw.size() <= 0 || allOneWayFlightList.size() <= 0) {
            isFilterAppliedOw = false;
            llFilterApplied.setVisibility(View.GONE);
            if (isFilterAppliedRet) {
                if (filterFlightRetList != null) {
                    onPostINTPricingRT(filterFlightRetList, isFilterAppliedOw, true);
                } else {
                    onPostINTPricingRT(oneWayInterList, isFilterAppliedOw, false);
                }
            } else {
                onPostINTPricingRT(oneWayInterList, isFilterAppliedOw, false);
            }
        } else {
            filterFlightList.clear();
            for (int i = 0; i < filterApplyListOw.size(); i++) {
                // Entries of one category are combined by union. When an entry's category is not
                // yet in the set, the matches collected so far become the new base, so each later
                // category narrows the result of the earlier ones.
                if (  filterApplyListOw.size() > 1 && categorySetOw.size() > 0 &&
                        !categorySetOw.contains(filterApplyListOw.get(i).getCategory()) ) {
                    allOneWayFlightList.clear();
                    allOneWayFlightList.addAll(filterFlightList);
                    filterFlightList.clear();
                }
                int j;
                if (filterApplyListOw.get(i).getCategory().equalsIgnoreCase(getString(R.string.price))) {
                    // A range option is split on the dash string. A fare must be strictly above
                    // the lower bound and at most the upper bound: with bounds 5000 and 10000,
                    // 5000 is excluded and 10000 included.
                    if (filterApplyListOw.get(i).getSubCategory().contains(getString(R.string.dash))) {
                        strArr = filterApplyListOw.get(i).getSubCategory().split(getString(R.string.dash));
                        for (AKBC_FlightListItem_intret info : allOneWayFlightList) {
                            if (country_selected.equals("KWD")) {
                                if (Double.parseDouble(info.getTntFr().trim()) > Double.parseDouble(strArr[0].trim()) && Double.parseDouble(info.getTntFr().trim()) <= Double.parseDouble(strArr[1].trim())) {
                                    filterFlightList.add(info);
                                }
                            } else {
                                if (Integer.parseInt(info.getTntFr().trim()) > Integer.parseInt(strArr[0].trim()) && Integer.parseInt(info.getTntFr().trim()) <= Integer.parseInt(strArr[1].trim())) {
                                    filterFlightList.add(info);
                                }
                            }
                        }
                    } else if (filterApplyListOw.get(i).getSubCategory().contains("Under")) {
                        String totFare_L = filterApplyListOw.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem_intret info2 : allOneWayFlightList) {
                            if (country_selected.equals("KWD")) {
                                if (Double.parseDouble(info2.getTntFr().trim()) <= Double.parseDouble(totFare_L)) {
                                    filterFlightList.add(info2);
                                }
                            } else {
                                if (Integer.parseInt(info2.getTntFr().trim()) <= Integer.parseInt(totFare_L)) {
                                    filterFlightList.add(info2);
                                }
                            }
                        }
                    } else if (filterApplyListOw.get(i).getSubCategory().contains("Above")) {
                        String totFare_H = filterApplyListOw.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem_intret info4 : allOneWayFlightList) {
                            if (country_selected.equals("KWD")) {
                                if (Double.parseDouble(info4.getTntFr().trim()) > Double.parseDouble(totFare_H)) {
                                    filterFlightList.add(info4);
                                }
                            } else {
                                if (Integer.parseInt(info4.getTntFr().trim()) > Integer.parseInt(totFare_H)) {
                                    filterFlightList.add(info4);
                                }
                            }
                        }
                    }
                    pCount++;
                } else if (filterApplyListOw.get(i).getCategory().equalsIgnoreCase(getString(R.string.time))) {
                    // The window is read between "(" and the first "-", and between that dash and
                    // ")". For example, "(6AM - 12PM)" gives "6AM" and "12PM", which are made into
                    // timestamps on the selected date.
                    if (filterApplyListOw.get(i).getSubCategory().contains("(") && filterApplyListOw.get(i).getSubCategory().contains("-") && filterApplyListOw.get(i).getSubCategory().contains(")")) {
                        j = filterApplyListOw.get(i).getSubCategory().indexOf("(");
                        int iEnd = filterApplyListOw.get(i).getSubCategory().indexOf("-");
                        int lEnd = filterApplyListOw.get(i).getSubCategory().indexOf(")");
                        filterMinDepTime = filterApplyListOw.get(i).getSubCategory().substring(j + 1, iEnd).trim();
                        filterMaxDepTime = filterApplyListOw.get(i).getSubCategory().substring(iEnd + 1, lEnd).trim();

                        // The date is chosen by the radio selection, not by which callback is
                        // running.
                        if (selRadioBtn.equalsIgnoreCase ("Onward")){
                            filterMinTimeStamp = getTimeStampOfTime(selectedOwDate, filterMinDepTime);
                            filterMaxTimeStamp = getTimeStampOfTime(selectedOwDate, filterMaxDepTime);
                        }else if (selRadioBtn.equalsIgnoreCase ("Return")){
                            filterMinTimeStamp = getTimeStampOfTime(selectedRetDate, filterMinDepTime);
                            filterMaxTimeStamp = getTimeStampOfTime(selectedRetDate, filterMaxDepTime);
                        }
                    }
                    // Night options use only the lower bound, so any departure at or after it
                    // matches. Other options need the departure inside the closed window.
                    for (AKBC_FlightListItem_intret info5 : allOneWayFlightList) {
                        long depTime = getTimeStampOfDepartTime(info5.getDepTime());
                        if (filterApplyListOw.get(i).getSubCategory().contains("Night")) {
                            if (filterMinTimeStamp <= depTime) {
                                filterFlightList.add(info5);
                            }
                        } else if (filterMinTimeStamp <= depTime && depTime <= filterMaxTimeStamp) {
                            filterFlightList.add(info5);
                        }
                    }
                    tCount++;
                } else if (filterApplyListOw.get(i).getCategory().equalsIgnoreCase(getString(R.string.stops))) {
                    for (AKBC_FlightListItem_intret info6 : allOneWayFlightList) {
                        // The label is rebuilt from the stop count exactly as getStopList builds
                        // it, and the two must match: "0" gives the non-stop text and "1" gives "1
                        // " plus the one-stop text.
                        String sdtime = info6.getStops().equalsIgnoreCase("0") ? getResources().getString(R.string.str_non_stop) : info6.getStops().equalsIgnoreCase("1") ? info6.getStops() + " " + getResources().getString(R.string.str_one_stop) : info6.getStops() + " " + getResources().getString(R.string.stops);
                        if (filterApplyListOw.get(i).getSubCategory().equalsIgnoreCase(sdtime)) {
                            filterFlightList.add(info6);
                        }
                    }
                    sCount++;
                } else if (filterApplyListOw.get(i).getCategory().equalsIgnoreCase(getString(R.string.airlines))) {
                    for (AKBC_FlightListItem_intret info7 : allOneWayFlightList) {
                        for (int k = 0; k < mList_airlines_csv.size(); k++) {
                            // A flight matches when a CSV row has the selected airline name and
                            // the flight's airline code.
                            if (filterApplyListOw.get(i).getSubCategory().equalsIgnoreCase(mList_airlines_csv.get(k).getAirLineName()) && mList_airlines_csv.get(k).getVac().equalsIgnoreCase(info7.getVac())) {
                                filterFlightList.add(info7);
                            }
                        }
                    }
                    aCount++;
                } else if (filterApplyListOw.get(i).getCategory().equalsIgnoreCase(getString(R.string.nearby))) {
                    for (AKBC_FlightListItem_intret info02 : allOneWayFlightList) {
                        // A flight matches when the selected airport code equals its origin or its
                        // destination.
                        if (filterApplyListOw.get(i).getSubCategory().equalsIgnoreCase(info02.getFrom()) || filterApplyListOw.get(i).getSubCategory().equalsIgnoreCase(info02.getTo())) {
                            filterFlightList.add(info02);
                        }
                    }
                    nbCount++;
                }
                // The category is recorded after its entry is processed, so the union check at the
                // top of the loop sees only categories of earlier entries.
                categorySetOw.add(filterApplyListOw.get(i).getCategory());
            }
            llFilterApplied.setVisibility(View.VISIBLE);
            // The banner lists the applied entries through the list's toString, and the Reset text
            // is underlined.
            tvFilterApplied.setText("\u2713 Filter(s) Applied "+ filterApplyListOw.toString() +" ");
            tvFilterReset.setPaintFlags(tvFilterReset.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            Log.e("International_RoundTrip", "categorySetOw " + categorySetOw.toString());
            isFilterAppliedOw = true;

            // The run's result is kept as the onward filter result for onPostINTPricingRT and for
            // later return-side runs.
            filterFlightOwList.clear();
            filterFlightOwList.addAll(filterFlightList);
            Log.e("International_RoundTrip", "-* Onward filterFlightOwList: " + filterFlightOwList.size());
            Log.e("International_RoundTrip", "-* Onward filterFlightRetList: " + filterFlightRetList.size());
            onPostINTPricingRT(filterFlightOwList, isFilterAppliedOw, isFilterAppliedRet);

        }

        // Each tab badge shows its count, or is hidden when the count is 0, keeping its layout
        // space.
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
     * The return counterpart of getFilterListOnward. It filters returnInterList with the same
     * rules and stores the result in filterFlightRetList.
     */
    @Override
    public void getFilterListReturn(List<AKBC_Filter_Category> list) {
        this.nbCount = 0;
        this.aCount = 0;
        this.tCount = 0;
        this.sCount = 0;
        this.pCount = 0;
        this.allOneWayFlightList.clear();
        this.filterApplyListRet = list;
        // The shared working list is reloaded with the return flights, so the onward base copy is
        // overwritten here.
        this.allOneWayFlightList.addAll(this.returnInterList);
        this.categorySetRet.clear();
        Log.e("International_RoundTrip", "-* " + "filterApplyListRet" + ": " + this.filterApplyListRet.toString());
        if (this.filterApplyListRet.size() <= 0 || this.allOneWayFlightList.size() <= 0) {
            this.isFilterAppliedRet = false;
            this.llFilterApplied.setVisibility(View.GONE);
            // When the return filter is cleared and an onward filter is active, the onward result
            // is redisplayed against the full return list.
            if (this.isFilterAppliedOw && this.filterFlightOwList != null){
                onPostINTPricingRT(this.filterFlightOwList, true, this.isFilterAppliedRet);
            } else onPostINTPricingRT(this.returnInterList, false, this.isFilterAppliedRet);
        } else {
            this.filterFlightList.clear();
            for (int i = 0; i < this.filterApplyListRet.size(); i++) {
                if (this.filterApplyListRet.size() > 1 && this.categorySetRet.size() > 0 && !this.categorySetRet.contains(this.filterApplyListRet.get(i).getCategory())) {
                    this.allOneWayFlightList.clear();
                    this.allOneWayFlightList.addAll(this.filterFlightList);
                    this.filterFlightList.clear();
                }
                if (this.filterApplyListRet.get(i).getCategory().equalsIgnoreCase(getString(R.string.price))) {
                    // The same range rule as for onward, written with continue: fares at or below
                    // the lower bound are skipped, and those at or below the upper bound are
                    // added.
                    if (this.filterApplyListRet.get(i).getSubCategory().contains(getString(R.string.dash))) {
                        String[] split = this.filterApplyListRet.get(i).getSubCategory().split(getString(R.string.dash));
                        for (AKBC_FlightListItem_intret next : this.allOneWayFlightList) {
                            if (this.country_selected.equals("KWD")) {
                                if (Double.parseDouble(next.getTntFr().trim()) <= Double.parseDouble(split[0].trim())) {
                                    continue;
                                } else if (Double.parseDouble(next.getTntFr().trim()) <= Double.parseDouble(split[1].trim())) {
                                    this.filterFlightList.add(next);
                                }
                            } else if (Integer.parseInt(next.getTntFr().trim()) <= Integer.parseInt(split[0].trim())) {
                                continue;
                            } else if (Integer.parseInt(next.getTntFr().trim()) <= Integer.parseInt(split[1].trim())) {
                                this.filterFlightList.add(next);
                            }
                        }
                    } else if (this.filterApplyListRet.get(i).getSubCategory().contains("Under")) {
                        String trim = this.filterApplyListRet.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem_intret next2 : this.allOneWayFlightList) {
                            if (this.country_selected.equals("KWD")) {
                                if (Double.parseDouble(next2.getTntFr().trim()) <= Double.parseDouble(trim)) {
                                    this.filterFlightList.add(next2);
                                }
                            } else if (Integer.parseInt(next2.getTntFr().trim()) <= Integer.parseInt(trim)) {
                                this.filterFlightList.add(next2);
                            }
                        }
                    } else if (this.filterApplyListRet.get(i).getSubCategory().contains("Above")) {
                        String trim2 = this.filterApplyListRet.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem_intret next3 : this.allOneWayFlightList) {
                            if (this.country_selected.equals("KWD")) {
                                if (Double.parseDouble(next3.getTntFr().trim()) > Double.parseDouble(trim2)) {
                                    this.filterFlightList.add(next3);
                                }
                            } else if (Integer.parseInt(next3.getTntFr().trim()) > Integer.parseInt(trim2)) {
                                this.filterFlightList.add(next3);
                            }
                        }
                    }
                    this.pCount++;
                } else if (this.filterApplyListRet.get(i).getCategory().equalsIgnoreCase(getString(R.string.time))) {
                    if (this.filterApplyListRet.get(i).getSubCategory().contains("(") && this.filterApplyListRet.get(i).getSubCategory().contains("-") && this.filterApplyListRet.get(i).getSubCategory().contains(")")) {
                        int indexOf = this.filterApplyListRet.get(i).getSubCategory().indexOf("(");
                        int indexOf2 = this.filterApplyListRet.get(i).getSubCategory().indexOf("-");
                        int indexOf3 = this.filterApplyListRet.get(i).getSubCategory().indexOf(")");
                        this.filterMinDepTime = this.filterApplyListRet.get(i).getSubCategory().substring(indexOf + 1, indexOf2).trim();
                        this.filterMaxDepTime = this.filterApplyListRet.get(i).getSubCategory().substring(indexOf2 + 1, indexOf3).trim();
                        if (this.selRadioBtn.equalsIgnoreCase("Onward")) {
                            this.filterMinTimeStamp = getTimeStampOfTime(this.selectedOwDate, this.filterMinDepTime);
                            this.filterMaxTimeStamp = getTimeStampOfTime(this.selectedOwDate, this.filterMaxDepTime);
                        } else if (this.selRadioBtn.equalsIgnoreCase("Return")) {
                            this.filterMinTimeStamp = getTimeStampOfTime(this.selectedRetDate, this.filterMinDepTime);
                            this.filterMaxTimeStamp = getTimeStampOfTime(this.selectedRetDate, this.filterMaxDepTime);
                        }
                    }
                    for (AKBC_FlightListItem_intret next4 : this.allOneWayFlightList) {
                        long timeStampOfDepartTime = getTimeStampOfDepartTime(next4.getDepTime());
                        if (this.filterApplyListRet.get(i).getSubCategory().contains("Night")) {
                            if (this.filterMinTimeStamp <= timeStampOfDepartTime) {
                                this.filterFlightList.add(next4);
                            }
                        } else if (this.filterMinTimeStamp <= timeStampOfDepartTime && timeStampOfDepartTime <= this.filterMaxTimeStamp) {
                            this.filterFlightList.add(next4);
                        }
                    }
                    this.tCount++;
                } else if (this.filterApplyListRet.get(i).getCategory().equalsIgnoreCase(getString(R.string.stops))) {
                    for (AKBC_FlightListItem_intret next5 : this.allOneWayFlightList) {
                        String str = next5.getStops().equalsIgnoreCase("0") ? getResources().getString(R.string.str_non_stop) : next5.getStops().equalsIgnoreCase("1") ? next5.getStops() + " " + getResources().getString(R.string.str_one_stop) : next5.getStops() + " " + getResources().getString(R.string.stops);
                        if (this.filterApplyListRet.get(i).getSubCategory().equalsIgnoreCase(str)) {
                            this.filterFlightList.add(next5);
                        }
                    }
                    this.sCount++;
                } else if (this.filterApplyListRet.get(i).getCategory().equalsIgnoreCase(getString(R.string.airlines))) {
                    for (AKBC_FlightListItem_intret next6 : this.allOneWayFlightList) {
                        for (int i2 = 0; i2 < this.mList_airlines_csv.size(); i2++) {
                            if (this.filterApplyListRet.get(i).getSubCategory().equalsIgnoreCase(this.mList_airlines_csv.get(i2).getAirLineName()) && this.mList_airlines_csv.get(i2).getVac().equalsIgnoreCase(next6.getVac())) {
                                this.filterFlightList.add(next6);
                            }
                        }
                    }
                    this.aCount++;
                } else if (this.filterApplyListRet.get(i).getCategory().equalsIgnoreCase(getString(R.string.nearby))) {
                    for (AKBC_FlightListItem_intret next7 : this.allOneWayFlightList) {
                        if (this.filterApplyListRet.get(i).getSubCategory().equalsIgnoreCase(next7.getFrom()) || this.filterApplyListRet.get(i).getSubCategory().equalsIgnoreCase(next7.getTo())) {
                            this.filterFlightList.add(next7);
                        }
                    }
                    this.nbCount++;
                }
                this.categorySetRet.add(this.filterApplyListRet.get(i).getCategory());
            }
            this.llFilterApplied.setVisibility(View.VISIBLE);
            this.tvFilterApplied.setText("✓ Filter(s) Applied " + this.filterApplyListRet.toString() + " ");
            FontTextView fontTextView = this.tvFilterReset;
            // Flag value 8 is the same underline flag the onward callback sets through
            // Paint.UNDERLINE_TEXT_FLAG.
            fontTextView.setPaintFlags(fontTextView.getPaintFlags() | 8);
            Log.e("International_RoundTrip", "categorySetRet" + this.categorySetRet.toString());
            this.isFilterAppliedRet = true;
            this.filterFlightRetList.clear();
            this.filterFlightRetList.addAll(this.filterFlightList);
            Log.e("International_RoundTrip", "-* " + "Return filterFlightOwList" + ": " + this.filterFlightOwList.size());
            Log.e("International_RoundTrip", "-* " + "Return filterFlightRetList" + ": " + this.filterFlightRetList.size());
            // The return result goes in as originalOneWay, which selects the return-only branch or
            // the intersection branch.
            onPostINTPricingRT(this.filterFlightRetList, this.isFilterAppliedOw, this.isFilterAppliedRet);
        }
        if (this.pCount > 0) {
            this.tvPriceCounter.setVisibility(View.VISIBLE);
            this.tvPriceCounter.setText(String.valueOf(this.pCount));
        } else {
            this.tvPriceCounter.setVisibility(View.INVISIBLE);
        }
        if (this.tCount > 0) {
            this.tvTimeCounter.setVisibility(View.VISIBLE);
            this.tvTimeCounter.setText(String.valueOf(this.tCount));
        } else {
            this.tvTimeCounter.setVisibility(View.INVISIBLE);
        }
        if (this.sCount > 0) {
            this.tvStopsCounter.setVisibility(View.VISIBLE);
            this.tvStopsCounter.setText(String.valueOf(this.sCount));
        } else {
            this.tvStopsCounter.setVisibility(View.INVISIBLE);
        }
        if (this.aCount > 0) {
            this.tvAirLinesCounter.setVisibility(View.VISIBLE);
            this.tvAirLinesCounter.setText(String.valueOf(this.aCount));
        } else {
            this.tvAirLinesCounter.setVisibility(View.INVISIBLE);
        }
        if (this.nbCount > 0) {
            this.tvNearByCounter.setVisibility(View.VISIBLE);
            this.tvNearByCounter.setText(String.valueOf(this.nbCount));
            return;
        }
        this.tvNearByCounter.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides both panels, clears their toggle flags and invalidates the menu, so
     * onCreateOptionsMenu runs again and puts the filter icon back to its inactive state.
     */
    public void setFrameOutSideClick(View view) {
        this.isFilterShow = false;
        this.isFareCalShow = false;
        this.llFareLayout.setVisibility(View.GONE);
        this.llFilterLayout.setVisibility(View.GONE);
        supportInvalidateOptionsMenu();
    }

    /**
     * Builds the two direction buttons in code. They are checked before setClickListener attaches
     * the change listener, so selRadioBtn is set directly at the end.
     */
    public void addRadioButtons() {
        String[] strArr = {"Onward", "Return"};
        for (int i = 0; i < 2; i++) {
            AppCompatRadioButton appCompatRadioButton = new AppCompatRadioButton(this.context);
            // Ids 1000 and 1001 let onCheckedChanged find each button by its checked id.
            appCompatRadioButton.setId(1000 + i);
            appCompatRadioButton.setText(strArr[i]);
            // -2 is the platform value of WRAP_CONTENT for both width and height.
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(-2, -2);
            layoutParams.setMargins(25, 12, 5, 12);
            appCompatRadioButton.setLayoutParams(layoutParams);
            appCompatRadioButton.setTextColor(ContextCompat.getColor(this.context, R.color.black_text_color));
            this.rgBtnGrp.addView(appCompatRadioButton);
        }
        ((RadioButton) this.rgBtnGrp.getChildAt(0)).setChecked(true);
        this.selRadioBtn = "Onward";
    }



    /**
     * Colours a filter tab's icon and label alike: the active tab uses the theme red and the
     * others the inactive colour.
     */
    private void setTintVectorDrawable(TextView textView, ImageView imageView, int i, int i2) {
        Drawable wrap = DrawableCompat.wrap(ContextCompat.getDrawable(this.context, i));
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // users of the same resource.
        DrawableCompat.setTint(wrap.mutate(), ContextCompat.getColor(this.context, i2));
        imageView.setImageDrawable(wrap);
        textView.setTextColor(ContextCompat.getColor(this.context, i2));
    }


    /**
     * Lists airline names for the current direction. It collects the airline codes of that
     * direction's paired flights, then walks the CSV and adds the name of each row whose code is
     * present, in CSV order. Codes missing from the CSV produce no option.
     */
    private List<String> getAirlinesNameList() {
        Set hashSet = new HashSet();
        boolean equalsIgnoreCase = this.selRadioBtn.equalsIgnoreCase("Onward");
        int i = 0;
        if (equalsIgnoreCase) {
            if (this.oneWayInterList.size() > 0) {
                for (int i2 = 0; i2 < this.oneWayInterList.size(); i2++) {
                    hashSet.add(this.oneWayInterList.get(i2).getVac());
                }
            }
            Log.e("International_RoundTrip", "airlineVacSet ow: " + hashSet.toString());
        } else if (this.selRadioBtn.equalsIgnoreCase("Return")) {
            if (this.returnInterList.size() > 0) {
                for (int i3 = 0; i3 < this.returnInterList.size(); i3++) {
                    hashSet.add(this.returnInterList.get(i3).getVac());
                }
            }
            Log.e("International_RoundTrip", "airlineVacSet ret: " + hashSet.toString());
        }
        List<String> arrayList = new ArrayList<>();
        if (hashSet.size() > 0) {
            while (i < this.mList_airlines_csv.size()) {
                if (hashSet.contains(this.mList_airlines_csv.get(i).getVac())) {
                    arrayList.add(this.mList_airlines_csv.get(i).getAirLineName());
                }
                i++;
            }
        }
        return arrayList;
    }

    /**
     * Lists stop labels for the current direction from the distinct stop counts. The TreeSet
     * orders the counts as strings, and each count becomes the same label the stops filter
     * compares against.
     */
    private List<String> getStopList() {
        Set treeSet = new TreeSet();
        List<String> arrayList = new ArrayList<>();
        if (this.selRadioBtn.equalsIgnoreCase("Onward")) {
            if (this.oneWayInterList.size() > 0) {
                for (AKBC_FlightListItem_intret next : this.oneWayInterList) {
                    treeSet.add(next.getStops().trim());
                }
            }
            Log.e("International_RoundTrip", "stopSet ow: " + treeSet.toString());
        } else if (this.selRadioBtn.equalsIgnoreCase("Return")) {
            if (this.returnInterList.size() > 0) {
                for (AKBC_FlightListItem_intret next2 : this.returnInterList) {
                    treeSet.add(next2.getStops().trim());
                }
            }
            Log.e("International_RoundTrip", "stopSet ret: " + treeSet.toString());
        }
        if (treeSet.size() > 0) {
            Iterator it = treeSet.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (str.equalsIgnoreCase("0")) {
                    arrayList.add(getResources().getString(R.string.str_non_stop));
                } else if (str.equalsIgnoreCase("1")) {
                    arrayList.add(str + " " + getResources().getString(R.string.str_one_stop));
                } else {
                    arrayList.add(str + " " + getResources().getString(R.string.stops));
                }
            }
        }
        return arrayList;
    }

    /**
     * Lists nearby airport codes for the current direction. The onward direction uses part 0 of
     * both "|"-split strings and the return direction uses part 1 when it exists; each part is
     * split on commas.
     */
    private Set<String> getNearByAirportList() {
        Set hashSet = new HashSet();
        String str = this.nbFrom;
        if (str != null && str.length() > 0) {
            // For example, nbFrom "AAA,BBB|CCC" gives parts "AAA,BBB" and "CCC", so onward adds
            // AAA and BBB and return adds CCC. An empty string leaves the array from an earlier
            // call.
            this.nbFromArray = this.nbFrom.trim().split("\\|");
        }
        String str2 = this.nbTo;
        if (str2 != null && str2.length() > 0) {
            this.nbToArray = this.nbTo.trim().split("\\|");
        }
        String[] strArr = this.nbFromArray;
        if (strArr != null && strArr.length > 0) {
            String[] strArr2 = this.nbToArray;
            if (strArr2 != null && strArr2.length > 0) {
                if (this.selRadioBtn.equalsIgnoreCase("Onward")) {
                    if (this.nbFromArray[0].trim().length() > 0) {
                        if (this.nbFromArray[0].contains(",")) {
                            String[] split = this.nbFromArray[0].trim().split(",");
                            if (split.length > 0) {
                                Collections.addAll(hashSet, split);
                            }
                        } else {
                            Collections.addAll(hashSet, this.nbFromArray[0]);
                        }
                    }
                    if (this.nbToArray[0].trim().length() > 0) {
                        if (this.nbToArray[0].contains(",")) {
                            String[] split2 = this.nbToArray[0].trim().split(",");
                            if (split2.length > 0) {
                                Collections.addAll(hashSet, split2);
                            }
                        } else {
                            Collections.addAll(hashSet, this.nbToArray[0]);
                        }
                    }
                } else if (this.selRadioBtn.equalsIgnoreCase("Return")) {
                    // The return part is optional: when a string has no "|", the return direction
                    // gets nothing from it.
                    String[] strArr3 = this.nbFromArray;
                    if (strArr3.length > 1 && strArr3[1].trim().length() > 0) {
                        if (this.nbFromArray[1].contains(",")) {
                            String[] split3 = this.nbFromArray[1].trim().split(",");
                            if (split3.length > 0) {
                                Collections.addAll(hashSet, split3);
                            }
                        } else {
                            Collections.addAll(hashSet, this.nbFromArray[1]);
                        }
                    }
                    String[] strArr4 = this.nbToArray;
                    if (strArr4.length > 1 && strArr4[1].trim().length() > 0) {
                        if (this.nbToArray[1].contains(",")) {
                            String[] split4 = this.nbToArray[1].trim().split(",");
                            if (split4.length > 0) {
                                Collections.addAll(hashSet, split4);
                            }
                        } else {
                            Collections.addAll(hashSet, this.nbToArray[1]);
                        }
                    }
                }
                Log.e("International_RoundTrip", "selRadioBtn: " + this.selRadioBtn + "\tnearBySet: " + hashSet.toString());
            }
        }
        return hashSet;
    }

    /*
     * Requests the international round-trip fare quote and parses the outbound
     * and return flights of the response into the pricing lists.
     */
    public void makeJsonAPIFor_GetFltInfoInt() {
        // Requests the fare quote for the selected onward and return indexes, then expands each
        // direction's segments into legs in the pricing lists before checkFareChange.
        pDialog.show();

        String tag_json_obj = "jobj_req_interAvail";
        // Leg numbering restarts for every quote.
        val_ow = 0;
        val_ret = 0;
        String baseUrlService = Utils.getBaseUrlService(country_selected, "WPFlights.svc/GetFareQuoteInt");
        JSONObject jobj_match_filter = new JSONObject();

        try {
            jobj_match_filter.put("sid", "565");
            // The quote refers to the search through its upl value and the two selected indexes,
            // and sends the displayed total for comparison.
            jobj_match_filter.put("upl", internationalUpl);
            jobj_match_filter.put("onIndx", lstselectedindex1);
            jobj_match_filter.put("rtIndx", lstselectedindex2);
            jobj_match_filter.put("ntAmt", lstselectedprice1);
            jobj_match_filter.put("aui", Utils.auiVal);
            jobj_match_filter.put("utl", utl);
            if (user_active.equals("Guest")) {
                jobj_match_filter.put("custId", "112850");
                jobj_match_filter.put("uid", "default@default.com");
                jobj_match_filter.put("pwd", "default");
            } else {
                jobj_match_filter.put("custId", custID);
                jobj_match_filter.put("uid", uID);
                jobj_match_filter.put("pwd", passwrd);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_RoundTrip resp JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        JsonObjectRequest jsonObjReq;
        jsonObjReq = new JsonObjectRequest(Request.Method.POST, baseUrlService, jobj_match_filter,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Any status other than "False" is treated as a failure: a toast is
                            // shown and the response's msg is logged.
                            if (!response.getString("status").equals("False")) {
                                Toast.makeText(getApplicationContext(), getString(R.string.str_somerror), Toast.LENGTH_LONG).show();
                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "makeJsonAPIFor_RoundTrip");
                                    } catch (Exception et) {
                                        et.printStackTrace();
                                    }
                                } else {
                                    Utils.showAlertDialog(context, "" + getString(R.string.str_nointernetconn),
                                            getString(R.string.str_nointernetconnmsg), false);
                                }

                            } else {

                                // The leg and SSR lists are cleared before parsing, so a repeated
                                // tap replaces the previous quote.
                                arraylist_ow_pricing.clear();
                                arraylist_owssr_itnerary.clear();
                                arraylist_retssr_itnerary.clear();
                                arraylist_ssr_itnerarytotal.clear();
                                try {
                                    JSONObject OverallObj = new JSONObject(response.toString());
                                    // The quoted total net and gross amounts pass through the same
                                    // string conversion as the search amounts. checkFareChange
                                    // compares ntAmtfltinfo with the selected price.
                                    ntAmtfltinfo = Utils.convertDoubleToString(context, OverallObj.optString("ntAmt"));
                                    upl_ow = OverallObj.optString("upl");
                                    // The quote's upl value is saved to preferences and forwarded
                                    // to the review screen.
                                    SharedPreferencesManager.writeString(context, getString(R.string.str_upl_get_fare_quote_dom), upl_ow);
                                    grAmount = Utils.convertDoubleToString(context, OverallObj.optString("grAmt"));
                                    msg = OverallObj.optString("msg");
                                    arraylist_pricing_total.clear();

                                    // trips holds "ow" and "ret" arrays, each of trip objects with
                                    // an offer, ssr rows and segments.
                                    JSONObject tripsObj = OverallObj.getJSONObject("trips");
                                    JSONArray owArray = tripsObj.getJSONArray("ow");
                                    for (int i = 0; i < owArray.length(); i++) {
                                        owfltinfoObj = owArray.getJSONObject(i);
                                        String offer = owfltinfoObj.getString("offer");
                                        // Each SSR row is stored twice: in its direction's list
                                        // and in the combined list, tagged with its sector.
                                        JSONArray owssrArray = owfltinfoObj.getJSONArray("ssr");
                                        for (int k = 0; k < owssrArray.length(); k++) {

                                            JSONObject flightInfoSSR = owssrArray.getJSONObject(k);
                                            AKBC_FlightListItem itnerary_object_ow = new AKBC_FlightListItem();
                                            itnerary_object_ow.setPid(flightInfoSSR.getString("pid"));
                                            itnerary_object_ow.setSsrcod(flightInfoSSR.getString("ssrcod"));
                                            itnerary_object_ow.setSsrdes(flightInfoSSR.getString("ssrdes"));
                                            itnerary_object_ow.setSsrtyp(flightInfoSSR.getString("ssrtyp"));
                                            itnerary_object_ow.setFuid(flightInfoSSR.getString("fuid"));
                                            itnerary_object_ow.setSector("ow");
                                            arraylist_owssr_itnerary.add(itnerary_object_ow);
                                            arraylist_ssr_itnerarytotal.add(itnerary_object_ow);
                                        }
                                        JSONArray owSegmentArray = owfltinfoObj.getJSONArray("segments");
                                        for (int j = 0; j < owSegmentArray.length(); j++) {
                                            JSONObject flightinginfo = owSegmentArray.getJSONObject(j);
                                            JSONObject airLineinfoObj = flightinginfo.getJSONObject("air");
                                            JSONObject fareinfoObj = flightinginfo.getJSONObject("fare");
                                            JSONObject taxeinfoObj = flightinginfo.getJSONObject("tax");
                                            // Hops are only expanded when the tapped row had hops
                                            // above 0. Otherwise each segment becomes one leg with
                                            // its own route fields.
                                            if (Integer.parseInt(lstselectedhops) > 0) {
                                                isHopeAvailable = true;
                                                JSONArray hopArray = airLineinfoObj.getJSONArray("hop");
                                                JSONObject flightObject = null;
                                                if (hopArray != null && hopArray.length() > 0) {
                                                    // One leg per hop plus the final leg to the segment's arrival
                                                    for (int k = 0; k < hopArray.length() + 1; k++) {
                                                        // A segment with n hops becomes n+1 legs. With hops
                                                        // H1 and H2 the legs are origin→H1, H1→H2 and
                                                        // H2→destination. Leg 0 departs from the segment's
                                                        // depCode at its depTime and arrives at hop 0.
                                                        if (k == 0) {
                                                            flightObject = hopArray.getJSONObject(k);
                                                            flightItem_ow = new AKBC_FlightListItem();
                                                            setDataToArray(airLineinfoObj, fareinfoObj, taxeinfoObj);
                                                            flightItem_ow.setArrTime(flightObject.getString("arrTime"));
                                                            flightItem_ow.setArrCode(flightObject.getString("arrCode"));

                                                            flightItem_ow.setDepCode(airLineinfoObj.getString("depCode"));
                                                            flightItem_ow.setDepTime(airLineinfoObj.getString("depTime"));
                                                            flightItem_ow.setIsHope(true);
                                                            flightItem_ow.setVal(val_ow);
                                                            flightItem_ow.setSector("ow");
                                                            val_ow++;
                                                            arraylist_ow_pricing.add(flightItem_ow);
                                                        } else if (k > 0 && k < hopArray.length()) {
                                                            // A middle leg departs from the previous hop's
                                                            // arrCode and uses that hop's depTime, and arrives
                                                            // at the current hop.
                                                            flightObject = hopArray.getJSONObject(k);
                                                            flightItem_ow = new AKBC_FlightListItem();
                                                            setDataToArray(airLineinfoObj, fareinfoObj, taxeinfoObj);
                                                            flightItem_ow.setArrTime(flightObject.getString("arrTime"));
                                                            flightItem_ow.setArrCode(flightObject.getString("arrCode"));
                                                            JSONObject previousFlightObject = hopArray.getJSONObject(k - 1);
                                                            flightItem_ow.setDepCode(previousFlightObject.getString("arrCode"));
                                                            flightItem_ow.setDepTime(previousFlightObject.getString("depTime"));
                                                            flightItem_ow.setIsHope(true);

                                                            flightItem_ow.setVal(val_ow);
                                                            flightItem_ow.setSector("ow");
                                                            val_ow++;
                                                            arraylist_ow_pricing.add(flightItem_ow);

                                                        } else if (k == hopArray.length()) {
                                                            // The last leg departs from the final hop's arrCode
                                                            // and arrives at the segment's own arrCode and
                                                            // arrTime.
                                                            flightObject = hopArray.getJSONObject(k - 1);
                                                            flightItem_ow = new AKBC_FlightListItem();
                                                            setDataToArray(airLineinfoObj, fareinfoObj, taxeinfoObj);
                                                            flightItem_ow.setArrTime(airLineinfoObj.getString("arrTime"));
                                                            flightItem_ow.setArrCode(airLineinfoObj.getString("arrCode"));

                                                            flightItem_ow.setDepCode(flightObject.getString("arrCode"));
                                                            flightItem_ow.setDepTime(flightObject.getString("depTime"));
                                                            flightItem_ow.setIsHope(true);

                                                            flightItem_ow.setVal(val_ow);
                                                            flightItem_ow.setSector("ow");
                                                            val_ow++;
                                                            arraylist_ow_pricing.add(flightItem_ow);
                                                        }
                                                    }
                                                } else {
                                                    // hops was above 0 but the segment has no hop
                                                    // entries, so it becomes one leg from its own route
                                                    // fields.
                                                    isHopeAvailable = false;
                                                    flightItem_ow = new AKBC_FlightListItem();
                                                    setDataToArray(airLineinfoObj, fareinfoObj, taxeinfoObj);
                                                    flightItem_ow.setVal(val_ow);
                                                    flightItem_ow.setSector("ow");
                                                    val_ow++;
                                                    arraylist_ow_pricing.add(flightItem_ow);
                                                }
                                            } else {
                                                isHopeAvailable = false;
                                                flightItem_ow = new AKBC_FlightListItem();
                                                setDataToArray(airLineinfoObj, fareinfoObj, taxeinfoObj);
                                                flightItem_ow.setVal(val_ow);
                                                flightItem_ow.setSector("ow");
                                                val_ow++;
                                                arraylist_ow_pricing.add(flightItem_ow);

                                            }
                                        }
                                        // After the segment loop, flightItem_ow is the trip's last
                                        // leg. It gets the offer and sector and is added to the
                                        // total list as the trip's entry.
                                        flightItem_ow.setOffer(offer);
                                        flightItem_ow.setOwRetSector(owSector);
                                        arraylist_pricing_total.add(flightItem_ow);
                                    }

                                    arraylist_ret_pricing.clear();

                                    JSONArray retArray = tripsObj.getJSONArray("ret");
                                    for (int i = 0; i < retArray.length(); i++) {
                                        retfltinfoObj = retArray.getJSONObject(i);
                                        String offer = retfltinfoObj.getString("offer");
                                        JSONArray ssrArray = retfltinfoObj.getJSONArray("ssr");
                                        for (int k = 0; k < ssrArray.length(); k++) {
                                            JSONObject flightInfoSSR = ssrArray.getJSONObject(k);
                                            AKBC_FlightListItem itnerary_object_ret = new AKBC_FlightListItem();
                                            itnerary_object_ret.setPid(flightInfoSSR.getString("pid"));
                                            itnerary_object_ret.setSsrcod(flightInfoSSR.getString("ssrcod"));
                                            itnerary_object_ret.setSsrdes(flightInfoSSR.getString("ssrdes"));
                                            itnerary_object_ret.setSsrtyp(flightInfoSSR.getString("ssrtyp"));
                                            itnerary_object_ret.setFuid(flightInfoSSR.getString("fuid"));
                                            itnerary_object_ret.setSector("ret");
                                            arraylist_retssr_itnerary.add(itnerary_object_ret);
                                            arraylist_ssr_itnerarytotal.add(itnerary_object_ret);
                                        }
                                        JSONArray retSegmentArray = retfltinfoObj.getJSONArray("segments");
                                        for (int j = 0; j < retSegmentArray.length(); j++) {
                                            JSONObject flightinginfo = retSegmentArray.getJSONObject(j);
                                            JSONObject airLineinfoObj = flightinginfo.getJSONObject("air");
                                            JSONObject fareinfoObj = flightinginfo.getJSONObject("fare");
                                            JSONObject taxeinfoObj = flightinginfo.getJSONObject("tax");
                                            // The return side uses the return row's hop count and
                                            // the same three-way leg expansion.
                                            if (Integer.parseInt(lstselectedhopsRet) > 0) {
                                                isHopeAvailable = true;
                                                JSONArray hopArray = airLineinfoObj.getJSONArray("hop");
                                                JSONObject flightObject = null;

                                                if (hopArray != null && hopArray.length() > 0) {
                                                    for (int k = 0; k < hopArray.length() + 1; k++) {
                                                        if (k == 0) {
                                                            flightObject = hopArray.getJSONObject(k);
                                                            flightItem_ret = new AKBC_FlightListItem();
                                                            setDataToArrayRet(airLineinfoObj, fareinfoObj, taxeinfoObj);
                                                            flightItem_ret.setArrTime(flightObject.getString("arrTime"));
                                                            flightItem_ret.setArrCode(flightObject.getString("arrCode"));

                                                            flightItem_ret.setDepCode(airLineinfoObj.getString("depCode"));
                                                            flightItem_ret.setDepTime(airLineinfoObj.getString("depTime"));
                                                            flightItem_ret.setIsHope(true);
                                                            flightItem_ret.setVal(val_ret);
                                                            flightItem_ret.setSector("ret");
                                                            val_ret++;
                                                            arraylist_ret_pricing.add(flightItem_ret);
                                                        } else if (k > 0 && k < hopArray.length()) {
                                                            flightObject = hopArray.getJSONObject(k);
                                                            flightItem_ret = new AKBC_FlightListItem();
                                                            setDataToArrayRet(airLineinfoObj, fareinfoObj, taxeinfoObj);
                                                            flightItem_ret.setArrTime(flightObject.getString("arrTime"));
                                                            flightItem_ret.setArrCode(flightObject.getString("arrCode"));
                                                            JSONObject previousFlightObject = hopArray.getJSONObject(k - 1);
                                                            flightItem_ret.setDepCode(previousFlightObject.getString("arrCode"));
                                                            flightItem_ret.setDepTime(previousFlightObject.getString("depTime"));
                                                            flightItem_ret.setIsHope(true);
                                                            flightItem_ret.setVal(val_ret);
                                                            flightItem_ret.setSector("ret");
                                                            val_ret++;
                                                            arraylist_ret_pricing.add(flightItem_ret);

                                                        } else if (k == hopArray.length()) {
                                                            flightObject = hopArray.getJSONObject(k - 1);
                                                            flightItem_ret = new AKBC_FlightListItem();
                                                            setDataToArrayRet(airLineinfoObj, fareinfoObj, taxeinfoObj);
                                                            flightItem_ret.setArrTime(airLineinfoObj.getString("arrTime"));
                                                            flightItem_ret.setArrCode(airLineinfoObj.getString("arrCode"));

                                                            flightItem_ret.setDepCode(flightObject.getString("arrCode"));
                                                            flightItem_ret.setDepTime(flightObject.getString("depTime"));
                                                            flightItem_ret.setIsHope(true);

                                                            flightItem_ret.setVal(val_ret);
                                                            flightItem_ret.setSector("ret");
                                                            val_ret++;
                                                            arraylist_ret_pricing.add(flightItem_ret);
                                                        }
                                                    }
                                                } else {
                                                    isHopeAvailable = false;
                                                    flightItem_ret = new AKBC_FlightListItem();
                                                    setDataToArrayRet(airLineinfoObj, fareinfoObj, taxeinfoObj);
                                                    flightItem_ret.setVal(val_ret);
                                                    flightItem_ret.setSector("ret");
                                                    val_ret++;
                                                    arraylist_ret_pricing.add(flightItem_ret);
                                                }
                                            } else {
                                                isHopeAvailable = false;
                                                flightItem_ret = new AKBC_FlightListItem();
                                                setDataToArrayRet(airLineinfoObj, fareinfoObj, taxeinfoObj);
                                                flightItem_ret.setVal(val_ret);
                                                flightItem_ret.setSector("ret");
                                                val_ret++;
                                                arraylist_ret_pricing.add(flightItem_ret);

                                            }
                                        }
                                        flightItem_ret.setOffer(offer);
                                        flightItem_ret.setOwRetSector(retSector);
                                        arraylist_pricing_total.add(flightItem_ret);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_RoundTrip resp JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                    FirebaseCrash.report(e);
                                }
                                // The quote continues only when both directions produced legs;
                                // otherwise a generic toast is shown.
                                if (arraylist_ow_pricing.size() > 0 && arraylist_ret_pricing.size() > 0) {
                                    try {
                                        checkFareChange();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_RoundTrip resp JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                        FirebaseCrash.report(e);
                                        Toast.makeText(context, "Something Went Wrong,Please try again later", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(context, "Something Went Wrong,Please try again later", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // The quote dialog is closed after a response, whether or not it
                            // succeeded.
                            hideProgressDialogClick();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_RoundTrip resp JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed quote closes the dialog and logs a copy of the request without its pwd
                // key, or shows the no-connection alert.
                VolleyLog.d("International_RoundTrip", "Error: " + error.getMessage());
                hideProgressDialogClick();
                if (AppUtil.checkConnection(context)) {
                    try {
                        JSONObject loggedRequest = new JSONObject(jobj_match_filter.toString());
                        loggedRequest.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut int rt pricing :- " + loggedRequest.toString(), utl,
                                "makeJsonAPIFor_RoundTrip");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showAlertDialog(context, "" + getString(R.string.str_nointernetconn),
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

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // The quote uses a 120-second timeout with Volley's default retry count and backoff.
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }



    // Sends the selected onward and return flights to analytics and shows a fare-change
    // dialog when the total fare differs from the one previously selected.
    public void checkFareChange() {


        // Fare fields default to empty strings, so a direction with no legs reports blanks.
        String onwardFltNm = "",
                onwardDepartureTime = "", onwardArrivalTime = "",
                onwardDiscount = "", onwardNetFare = "", onwardGrossFare = "", onwardFareType = "";

        Date d1 = null, d2 = null;


        Date date_onward_depature = null, date_onward_arrival = null;


        String strOnwardAirlines = "";

        //---ONWARD---------------------

        // Only the first segment of the selected itinerary is reported.
        Iterator<AKBC_FlightListItem> iterator = arraylist_ow_pricing.iterator();
        // Only the first onward leg supplies flight code, number, fare type, fares and stops. The
        // other legs only supply via airports and the final arrival time.
        if (iterator.hasNext()) {
            AKBC_FlightListItem airports_details = iterator.next();


            String arrtime = "";

            String country = "";

            int index = 0;


            List<String> list_itinary = new ArrayList<String>();

            String air_to = "", city = "";


            // The leg count decides the vias: with 3 legs the arrivals of legs 0 and 1 are vias
            // and leg 2 gives the arrival time; with 2 legs there is one via. With 1 leg, or more
            // than 3, there is no via; the arrival time falls back to the first leg's own value
            // when it is still empty.
            if (arraylist_ow_pricing.size() == 3) {

                list_itinary.add(arraylist_ow_pricing.get(index++).getArrCode());

                list_itinary.add(arraylist_ow_pricing.get(index++).getArrCode());

                arrtime = arraylist_ow_pricing.get(index).getArrTime();

            } else if (arraylist_ow_pricing.size() == 2) {
                list_itinary.add(arraylist_ow_pricing.get(index++).getArrCode());

                arrtime = arraylist_ow_pricing.get(index).getArrTime();

            } else if (arraylist_ow_pricing.size() == 1) {

                arrtime = arraylist_ow_pricing.get(index).getArrTime();
            }


            // Each via becomes "City - Airport,Country [CODE]" followed by ", ". The joined text
            // goes through Utils.removeLastChar before it is stored.
            StringBuilder add_airport_val = new StringBuilder();
            for (String add_airport : list_itinary) {


                for (int i = 0; i < mListAirports.size(); i++) {

                    String code = mListAirports.get(i).getAir_Codes();

                    if (add_airport.equalsIgnoreCase(code)) {

                        air_to = mListAirports.get(i).getAirport_Name();
                        city = mListAirports.get(i).getCity();
                        country = mListAirports.get(i).getCountry();
                        break;
                    }

                }

                add_airport_val.append(city + " - " + air_to + "," + country + " [" + add_airport + "]");

                add_airport_val.append(", ");


            }

            if ((add_airport_val.toString()) != null && (add_airport_val.toString().length() > 0)) {

                cleverTap.flightSearch.setOnwardViaStops(Utils.removeLastChar(add_airport_val.toString()));

            } else {

                cleverTap.flightSearch.setOnwardViaStops("");

            }


            String mac = airports_details.getMac();


            String fltnum = airports_details.getFltno();

            // The flight label is the marketing airline code, a space, then the flight number. The
            // airline name is looked up in the CSV by that code.
            onwardFltNm = airports_details.getMac() + " " + fltnum;//getting flight code with flight number

            strOnwardAirlines = "";
            for (int i = 0; i < mList_airlines_csv.size(); i++) {
                if (mac.equalsIgnoreCase(mList_airlines_csv.get(i).getVac())) {
                    strOnwardAirlines = mList_airlines_csv.get(i).getAirLineName();
                    break;
                }
            }


            // RefundableorNon-Refundable

            String type_onward = airports_details.getRefn();

            // A refn of "N" means Non - Refundable and any other value Refundable. When refn is
            // absent the type stays empty.
            if (null != type_onward) {
                if (type_onward.equals("N"))
                    onwardFareType = "Non - Refundable";
                else
                    onwardFareType = "Refundable";
            }


            String date_no = airports_details.getDepTime();

            String dt_mmddd = cleverTap.getMonthDayForCleverTap(date_no);
            cleverTap.flightSearch.setOnwardDepartureMMMDD(dt_mmddd);

            // The departure date is stored both as a month-day label and in API form for the
            // analytics record.
            String onwDate = Utils.parseDateForAPI(date_no);
            cleverTap.flightSearch.setOnwDate(onwDate);

            try {

                onwardDepartureTime = Utils.getFormattedTimeCleverTap(date_no);

                if (arrtime.length() > 0) {
                    onwardArrivalTime = Utils.getFormattedTimeCleverTap(arrtime);
                } else {

                    onwardArrivalTime = Utils.getFormattedTimeCleverTap(airports_details.getArrTime());
                }

                date_onward_depature = Utils.parseToddMMyyyy(onwardDepartureTime);
                date_onward_arrival = Utils.parseToddMMyyyy(onwardArrivalTime);

                onwardNetFare = airports_details.getNtFr();

                onwardGrossFare = airports_details.getGrFr();

                // Discount is gross minus net, as decimals for KWD and integers otherwise. For
                // example, gross "12500" and net "12000" give "500".
                if (country_selected.equals("KWD")) {
                    double onwardGrossFareVal = Double.parseDouble(onwardGrossFare);
                    double onwardNetFareVal = Double.parseDouble(onwardNetFare);
                    double onwardDiscountVal = onwardGrossFareVal - onwardNetFareVal;

                    onwardDiscount = onwardDiscountVal + "";
                } else {
                    int onwardGrossFareVal = Integer.parseInt(onwardGrossFare);
                    int onwardNetFareVal = Integer.parseInt(onwardNetFare);
                    int onwardDiscountVal = onwardGrossFareVal - onwardNetFareVal;

                    onwardDiscount = onwardDiscountVal + "";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            cleverTap.flightSearch.setOnwardDepartureHHMM(cleverTap.getTimeForCleverTap(onwardDepartureTime));
            String onwarr = cleverTap.getDateFromDateTimeCleverTap(onwardArrivalTime);

            cleverTap.flightSearch.setOnwardArrivalMMMDD(onwarr);
            cleverTap.flightSearch.setOnwardArrivalHHMM(cleverTap.getTimeForCleverTap(onwardArrivalTime));

            cleverTap.flightSearch.setOnwardFlightCode(mac);

            // Stops are reported as "Non stop", "1 Stop" or "n Stops".
            String stops = airports_details.getStops();
            if (stops.equalsIgnoreCase("0")) {

                cleverTap.flightSearch.setOnwardStops("Non stop");

            } else if (stops.equalsIgnoreCase("1")) {

                cleverTap.flightSearch.setOnwardStops(stops + " Stop");

            } else {

                cleverTap.flightSearch.setOnwardStops(stops + " Stops");
            }


        }


        //---RETURN---------------------
        String depTimeret = "", arrTimeret = "", fltnmret = "", fareTyperet = "", netFareret = "", grossFareret = "", discountret = "";

        String strReturnAirlines = "";

        // The return side repeats the onward steps on the first return leg; its via lookup sits
        // inside a try that blanks the arrival time on failure.
        Iterator<AKBC_FlightListItem> iteratorReturn = arraylist_ret_pricing.iterator();
        if (iteratorReturn.hasNext()) {
            AKBC_FlightListItem airports_details_return = iteratorReturn.next();


            String arr_airlndtime_return = "";
            int index_goair = 0;
            List<String> listarr_goair = new ArrayList<>();


            String air_return_frstcd = "";
            String city_return = "", country = "";

            try {


                if (arraylist_ret_pricing.size() == 3) {

                    listarr_goair.add(arraylist_ret_pricing.get(index_goair++).getArrCode());
                    listarr_goair.add(arraylist_ret_pricing.get(index_goair++).getArrCode());
                    arr_airlndtime_return = arraylist_ret_pricing.get(index_goair).getArrTime();

                } else if (arraylist_ret_pricing.size() == 2) {
                    listarr_goair.add(arraylist_ret_pricing.get(index_goair++).getArrCode());
                    arr_airlndtime_return = arraylist_ret_pricing.get(index_goair).getArrTime();

                } else if (arraylist_ret_pricing.size() == 1) {

                    arr_airlndtime_return = arraylist_ret_pricing.get(index_goair).getArrTime();
                }
            } catch (Exception e) {
                e.printStackTrace();
                arr_airlndtime_return = "";
            }


            StringBuilder sblistVia_goair = new StringBuilder();

            for (String code : listarr_goair) {
                for (int i = 0; i < mListAirports.size(); i++) {

                    String strcode = mListAirports.get(i).getAir_Codes();

                    if (code.equalsIgnoreCase(strcode)) {
                        air_return_frstcd = mListAirports.get(i).getAirport_Name();
                        city_return = mListAirports.get(i).getCity();
                        country = mListAirports.get(i).getCountry();
                        break;

                    }

                }

                sblistVia_goair.append(city_return + " - " + air_return_frstcd + "," + country + " [" + code + "]");
                sblistVia_goair.append(", ");
            }

            if ((sblistVia_goair.toString()) != null && (sblistVia_goair.toString().length() > 0)) {

                cleverTap.flightSearch.setReturnViaStops(Utils.removeLastChar(sblistVia_goair.toString()));

            } else {

                cleverTap.flightSearch.setReturnViaStops("");

            }

            fltnmret = airports_details_return.getMac() + " " + airports_details_return.getFltno();

            strReturnAirlines = "";
            for (int i = 0; i < mList_airlines_csv.size(); i++) {
                if (airports_details_return.getMac().equalsIgnoreCase(mList_airlines_csv.get(i).getVac())) {
                    strReturnAirlines = mList_airlines_csv.get(i).getAirLineName();
                    break;
                }
            }


            // For the return side an absent refn becomes an empty fare type.
            fareTyperet = airports_details_return.getRefn();
            if (null != fareTyperet) {
                if (fareTyperet.equals("N"))
                    fareTyperet = "Non - Refundable";
                else
                    fareTyperet = "Refundable";
            } else {
                fareTyperet = "";
            }

            String dte_no = airports_details_return.getDepTime();

            String dt_mmddd_return = cleverTap.getMonthDayForCleverTap(dte_no);
            cleverTap.flightSearch.setReturnDepartureMMMDD(dt_mmddd_return);

            String rtnDate = Utils.parseDateForAPI(dte_no);
            cleverTap.flightSearch.setRtnDate(rtnDate);


            depTimeret = Utils.getFormattedTimeCleverTap(airports_details_return.getDepTime());

            if (arr_airlndtime_return.length() > 0) {
                arrTimeret = Utils.getFormattedTimeCleverTap(arr_airlndtime_return);
            } else {

                arrTimeret = Utils.getFormattedTimeCleverTap(airports_details_return.getArrTime());

            }

            d1 = Utils.parseToddMMyyyy(depTimeret);
            d2 = Utils.parseToddMMyyyy(arrTimeret);


            netFareret = airports_details_return.getNtFr();
            grossFareret = airports_details_return.getGrFr();

            if (country_selected.equals("KWD")) {

                double grossFareRetVal = Double.parseDouble(grossFareret);
                double netFareRetVal = Double.parseDouble(netFareret);
                double discountRetVal = grossFareRetVal - netFareRetVal;

                discountret = discountRetVal + "";
            } else {

                int grossFareRetVal = Integer.parseInt(grossFareret);
                int netFareRetVal = Integer.parseInt(netFareret);
                int discountRetVal = grossFareRetVal - netFareRetVal;

                discountret = discountRetVal + "";

            }


            cleverTap.flightSearch.setReturnDepartureHHMM(cleverTap.getTimeForCleverTap(depTimeret));

            String retarr = cleverTap.getDateFromDateTimeCleverTap(arrTimeret);

            cleverTap.flightSearch.setReturnArrivalMMMDD(retarr);
            cleverTap.flightSearch.setReturnArrivalHHMM(cleverTap.getTimeForCleverTap(arrTimeret));

            String stops_return = airports_details_return.getStops();
            if (stops_return.equalsIgnoreCase("0")) {

                cleverTap.flightSearch.setReturnStops("Non stop");

            } else if (stops_return.equalsIgnoreCase("1")) {

                cleverTap.flightSearch.setReturnStops(stops_return + " Stop");

            } else {
                cleverTap.flightSearch.setReturnStops(stops_return + " Stops");
            }


            String mac_return = airports_details_return.getMac();
            cleverTap.flightSearch.setReturnFlightCode(mac_return);

        }


        // The total discount is the quote's gross amount minus its net amount, using the same
        // currency rule as the per-leg discounts.
        String totalDiscount;
        if (country_selected.equals("KWD")) {

            double totalGrossFareVal = Double.parseDouble(grAmount);
            double totalNetFareVal = Double.parseDouble(ntAmtfltinfo);
            double totalDiscountVal = totalGrossFareVal - totalNetFareVal;

            totalDiscount = totalDiscountVal + "";

        } else {

            int totalGrossFareVal = Integer.parseInt(grAmount);
            int totalNetFareVal = Integer.parseInt(ntAmtfltinfo);
            int totalDiscountVal = totalGrossFareVal - totalNetFareVal;

            totalDiscount = totalDiscountVal + "";

        }


        cleverTap.flightSearch.setOnwardFlightName(strOnwardAirlines);
        cleverTap.flightSearch.setOnwardFlightNumber(onwardFltNm);
        cleverTap.flightSearch.setOnwardDepartureDateTime(date_onward_depature);
        cleverTap.flightSearch.setOnwardDepartureTime(onwardDepartureTime);
        cleverTap.flightSearch.setOnwardArrivalDateTime(date_onward_arrival);
        cleverTap.flightSearch.setOnwardArrivalTime(onwardArrivalTime);
        cleverTap.flightSearch.setOnwardNetFare(onwardNetFare);
        cleverTap.flightSearch.setOnwardGrossFare(onwardGrossFare);
        cleverTap.flightSearch.setOnwardDiscounts(onwardDiscount);
        cleverTap.flightSearch.setOnwardFareType(onwardFareType);

        cleverTap.flightSearch.setReturnFlightName(strReturnAirlines);
        cleverTap.flightSearch.setReturnFlightNumber(fltnmret);
        cleverTap.flightSearch.setReturnDepartureDateTime(d1);
        cleverTap.flightSearch.setReturnDepartureTime(depTimeret);
        cleverTap.flightSearch.setReturnArrivalDateTime(d2);
        cleverTap.flightSearch.setReturnArrivalTime(arrTimeret);
        cleverTap.flightSearch.setReturnNetFare(netFareret);
        cleverTap.flightSearch.setReturnGrossFare(grossFareret);
        cleverTap.flightSearch.setReturnDiscounts(discountret);
        cleverTap.flightSearch.setReturnFareType(fareTyperet);

        cleverTap.flightSearch.setTotalNetFare(ntAmtfltinfo);
        cleverTap.flightSearch.setTotalGrossFare(grAmount);
        cleverTap.flightSearch.setTotalDiscount("" + totalDiscount);

        // Return type "NR" is sent with the quote's upl value and both indexes, and these feed the
        // deep links built below.
        cleverTap.flightSearch.setReturnType("NR");


        cleverTap.flightSearch.setUpl(internationalUpl);
        cleverTap.flightSearch.setOnIndx(lstselectedindex1);
        cleverTap.flightSearch.setRtIndx(lstselectedindex2);


        // Two deep links are built from the collected flight data: an availability link and a
        // review-itinerary link. The review link is also saved to preferences.
        cleverTap.flightSearch.setSearchURLPrefix(cleverTap.createDeepLinkURLAvailability(cleverTap.flightSearch,country_selected));
        String deepLinkURL = cleverTap.createDeepLinkURLReviewItinerary(cleverTap.flightSearch, country_selected);
        cleverTap.flightSearch.setURL(deepLinkURL);


        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), deepLinkURL);


        // The selected-flight event is sent before any fare-change handling, with the quoted
        // totals.
        cleverTap.flightSearchEvent(context, cleverTap.FLIGHT_SELECTED);

        // An empty quote message goes straight to the review screen. Otherwise the quoted net
        // amount is compared with the selected price as strings.
        if (msg.equals("")) {

            onPost1();

        } else {
            // When they differ, for example "22500" against "22000", the new amount becomes the
            // selected price and is written into the selected row and its return partner. The
            // fare-change dialog is shown, and the totals are resent with a fare-change event.
            if (!ntAmtfltinfo.equalsIgnoreCase(String.valueOf(lstselectedprice1))) {
                lstselectedprice1 = ntAmtfltinfo;

                if (availabilityAdapter.getRetFlightList().size() > 0) {
                    for (int i = 0; i < availabilityAdapter.getRetFlightList().size(); i++) {
                        if (availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).getIndex().equalsIgnoreCase(availabilityAdapter.getRetFlightList().get(i).getIndex())) {
                            availabilityAdapter.getRetFlightList().get(i).setTntFr(ntAmtfltinfo);
                            availabilityAdapter.getRetFlightList().set(i, availabilityAdapter.getRetFlightList().get(i));
                            break;
                        }
                    }
                }

                // The selected row's total is updated in place; the dialog buttons then refresh
                // that row so the new amount appears.
                availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).setTntFr(ntAmtfltinfo);
                showCustomFareChangeDialog(context, msg);

                if (country_selected.equals("KWD")) {

                    double totalGrossFareVal = Double.parseDouble(grAmount);
                    double totalNetFareVal = Double.parseDouble(ntAmtfltinfo);
                    double totalDiscountVal = totalGrossFareVal - totalNetFareVal;

                    totalDiscount = totalDiscountVal + "";

                } else {

                    int totalGrossFareVal = Integer.parseInt(grAmount);
                    int totalNetFareVal = Integer.parseInt(ntAmtfltinfo);
                    int totalDiscountVal = totalGrossFareVal - totalNetFareVal;

                    totalDiscount = totalDiscountVal + "";

                }


                cleverTap.flightSearch.setTotalNetFare(ntAmtfltinfo);
                cleverTap.flightSearch.setTotalGrossFare(grAmount);
                cleverTap.flightSearch.setTotalDiscount("" + totalDiscount);

                cleverTap.flightSearchEvent(context, cleverTap.FARE_CHANGE);


            } else {
                onPost1();

            }
        }
    }


    /**
     * Opens the itinerary review with both legs lists, the SSR lists, the quote amounts and the
     * search parameters. It is reached directly or through the accept button of the fare-change
     * dialog.
     */
    public void onPost1() {

        // The difference is gross amount minus selected price, kept as a double. For example,
        // 23000 and 22000 give "1000.0" in the discount extra.
        double diff = 0;
        String val1, val2;
        val1 = grAmount;
        val2 = lstselectedprice1;

        if(country_selected.equals("KWD")){
            diff = Double.parseDouble(val1) - Double.parseDouble(val2);//after discount difference
        }else{
            diff = Integer.parseInt(val1) - Integer.parseInt(val2);//after discount difference
        }

        Intent intent = new Intent(context, AKBC_Review_Itin_Activity.class);
        intent.putExtra("stock_list1", arraylist_ow_pricing);
        intent.putExtra("stock_list2", arraylist_ret_pricing);
        intent.putExtra("stock_list_total", arraylist_pricing_total);
        intent.putExtra("classselector", classselectornew);
        intent.putExtra("fareselector", fareselector);
        intent.putExtra("deptdateselector", deptdateselector);
        intent.putExtra("retdateselector", retdateselector);
        intent.putExtra("adultcnt", adultcnt);
        intent.putExtra("childcnt", childcnt);
        intent.putExtra("infantcnt", infantcnt);
        intent.putExtra("nrupl", upl_ow);
        // Both price extras carry the quoted net amount, which may differ from the amount shown on
        // the row before the quote.
        intent.putExtra("lstselectedprice1", ntAmtfltinfo);
        intent.putExtra("lstselectedprice2", ntAmtfltinfo);
        intent.putExtra("lstselectedindex", lstselectedindex1);
        intent.putExtra("lstselectedindexret", lstselectedindex2);
        intent.putExtra("CameFrom", "INT-ROUNDTRIP");
        intent.putExtra("grAmount", grAmount);
        intent.putExtra("owssr_list", arraylist_owssr_itnerary);
        intent.putExtra("retssr_list", arraylist_retssr_itnerary);
        intent.putExtra("arraylist_ssr_itnerarytotal", arraylist_ssr_itnerarytotal);
        intent.putExtra("discount", String.valueOf(diff));
        intent.putExtra("fromVal", fromVal);
        intent.putExtra("toVal", toVal);
        intent.putExtra("lstselectedfltno", lstselectedfltno);
        intent.putExtra("CountryFrom", CountryFrom);
        intent.putExtra("nbFrom", nbFrom);
        intent.putExtra("nbTo", nbTo);
        intent.putExtra("fromCountry", fromCountry);
        intent.putExtra("toCountry", toCountry);
        intent.putExtra("strofferdisc", "");
        intent.putExtra("strofferdiscgrfr", "");
        intent.putExtra("strofferval", "");
        intent.putExtra("arraylistMulticity", arraylist_multicity);
        startActivity(intent);
    }

    /**
     * Shows the quote message with two choices. Both dismiss the dialog and redraw the selected
     * row; only accept goes on to the review screen. The dialog cannot be cancelled and is 95% of
     * the screen width.
     */
    public void showCustomFareChangeDialog(Context context, String msg) {
        mDialogFarechange = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater inflater =
                this.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fare_change, null);
        FontTextView tv_msg = (FontTextView) view.findViewById(R.id.tv_msg);
        Button bt_back_to_results = (Button) view.findViewById(R.id.bt_back_to_results);
        Button bt_i_accept = (Button) view.findViewById(R.id.bt_i_accept);
        bt_back_to_results.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
        bt_i_accept.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));

        tv_msg.setText(msg);
        bt_back_to_results.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogFarechange.dismiss();
                availabilityAdapter.notifyItemChanged(availabilityAdapter.getSelectedRow());

            }
        });
        bt_i_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogFarechange.dismiss();
                availabilityAdapter.notifyItemChanged(availabilityAdapter.getSelectedRow());
                onPost1();

            }
        });

        mDialogFarechange.setContentView(view);
        mDialogFarechange.setCancelable(false);
        mDialogFarechange.getWindow().setGravity(Gravity.CENTER);
        mDialogFarechange.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            mDialogFarechange.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills flightItem_ow from a segment's air, fare and tax objects. The route fields are set
     * only when isHopeAvailable is false; stops and channel come from the trip object in
     * owfltinfoObj. Fare components are parsed as doubles, and a missing key stops the fill at
     * that field.
     */
    public void setDataToArray(JSONObject jsonObject1, JSONObject jsonpricing1, JSONObject jsontotal1) {
        try {
            if (!isHopeAvailable) {
                flightItem_ow.setArrTime(jsonObject1.getString("arrTime"));
                flightItem_ow.setArrCode(jsonObject1.getString("arrCode"));
                flightItem_ow.setDepCode(jsonObject1.getString("depCode"));
                flightItem_ow.setDepTime(jsonObject1.getString("depTime"));
            }
            // The quoted total is set first and then overwritten further down by the segment's own
            // ntFr.
            flightItem_ow.setNtFr(ntAmtfltinfo);
            flightItem_ow.setStops(owfltinfoObj.getString("stops"));
            flightItem_ow.setChnl(owfltinfoObj.getString("chnl"));
            flightItem_ow.setFuid(jsonObject1.getString("fuid"));
            flightItem_ow.setVac(jsonObject1.getString("vac"));
            flightItem_ow.setFltno(jsonObject1.getString("fltNo"));
            flightItem_ow.setArrTml(jsonObject1.getString("arrTml"));
            flightItem_ow.setDepTml(jsonObject1.getString("depTml"));
            flightItem_ow.setEqTyp(jsonObject1.getString("eqTyp"));
            flightItem_ow.setRbd(jsonObject1.getString("rbd"));
            flightItem_ow.setCabn(jsonObject1.getString("cabn"));
            flightItem_ow.setFbc(jsonObject1.getString("fbc"));
            flightItem_ow.setRefn(jsonObject1.getString("refn"));
            flightItem_ow.setSeats(jsonObject1.getString("seats"));


            flightItem_ow.setFltno(jsonObject1.getString("fltNo"));
            flightItem_ow.setSpan(jsonObject1.getString("span"));

            flightItem_ow.setAdFr(Double.valueOf(jsonpricing1.getString("adFr")));
            flightItem_ow.setChFr(Double.valueOf(jsonpricing1.getString("chFr")));
            flightItem_ow.setInfFr(Double.valueOf(jsonpricing1.getString("inFr")));
            flightItem_ow.setAdTax(Double.valueOf(jsonpricing1.getString("adTax")));
            flightItem_ow.setChTax(Double.valueOf(jsonpricing1.getString("chTax")));
            flightItem_ow.setInTax(Double.valueOf(jsonpricing1.getString("inTax")));
            flightItem_ow.setAdGFr(Double.valueOf(jsonpricing1.getString("adGFr")));
            flightItem_ow.setAdNFr(Double.valueOf(jsonpricing1.getString("adNFr")));
            flightItem_ow.setChGFr(Double.valueOf(jsonpricing1.getString("chGFr")));
            flightItem_ow.setChNFr(Double.valueOf(jsonpricing1.getString("chNFr")));
            flightItem_ow.setInGFr(Double.valueOf(jsonpricing1.getString("inGFr")));
            flightItem_ow.setInNFr(Double.valueOf(jsonpricing1.getString("inNFr")));
            flightItem_ow.setGrFr(jsonpricing1.getString("grFr"));
            flightItem_ow.setNtFr(jsonpricing1.getString("ntFr"));
            flightItem_ow.setToBF(jsonpricing1.getString("toBF"));
            flightItem_ow.setToTx(jsontotal1.getString("toTx"));
            flightItem_ow.setToST(jsonpricing1.getString("toST"));
            flightItem_ow.setToCm(Double.valueOf(jsonpricing1.getString("toCm")));
            flightItem_ow.setOac(jsonObject1.getString("oac"));
            flightItem_ow.setMac(jsonObject1.getString("mac"));
            flightItem_ow.setFlightNumber(jsonObject1.getString("mac") + jsonObject1.getString("fltNo"));
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"setDataToArray IOException caught Utl for this %s:%s Email Id:%s",screenName,utl,uID));

            FirebaseCrash.report(e);
        }
    }

    /**
     * The return counterpart of setDataToArray, writing into flightItem_ret from retfltinfoObj.
     * Unlike the onward version, it also sets the route fields unconditionally after the guarded
     * block, and it reads fltId only when the key is present.
     */
    public void setDataToArrayRet(JSONObject jsonObject1, JSONObject jsonpricing1, JSONObject jsontotal1) {
        try {

            if (!isHopeAvailable) {
                flightItem_ret.setArrTime(jsonObject1.getString("arrTime"));
                flightItem_ret.setArrCode(jsonObject1.getString("arrCode"));
                flightItem_ret.setDepCode(jsonObject1.getString("depCode"));
                flightItem_ret.setDepTime(jsonObject1.getString("depTime"));
            }
            flightItem_ret.setNtFr(ntAmtfltinfo);
            flightItem_ret.setStops(retfltinfoObj.getString("stops"));
            flightItem_ret.setChnl(retfltinfoObj.getString("chnl"));
            flightItem_ret.setFuid(jsonObject1.getString("fuid"));
            flightItem_ret.setVac(jsonObject1.getString("vac"));
            flightItem_ret.setFltno(jsonObject1.getString("fltNo"));
            flightItem_ret.setArrTime(jsonObject1.getString("arrTime"));
            flightItem_ret.setDepTime(jsonObject1.getString("depTime"));

            flightItem_ret.setArrCode(jsonObject1.getString("arrCode"));
            flightItem_ret.setDepCode(jsonObject1.getString("depCode"));

            flightItem_ret.setArrTml(jsonObject1.getString("arrTml"));
            flightItem_ret.setDepTml(jsonObject1.getString("depTml"));
            flightItem_ret.setEqTyp(jsonObject1.getString("eqTyp"));
            flightItem_ret.setRbd(jsonObject1.getString("rbd"));
            flightItem_ret.setFbc(jsonObject1.getString("fbc"));
            flightItem_ret.setCabn(jsonObject1.getString("cabn"));
            flightItem_ret.setRefn(jsonObject1.getString("refn"));
            flightItem_ret.setSeats(jsonObject1.getString("seats"));
            if(jsonObject1.has("fltId")) {
                flightItem_ret.setFltId(jsonObject1.getString("fltId"));
            }


            flightItem_ret.setSpan(jsonObject1.getString("span"));

            flightItem_ret.setAdFr(Double.valueOf(jsonpricing1.getString("adFr")));
            flightItem_ret.setChFr(Double.valueOf(jsonpricing1.getString("chFr")));
            flightItem_ret.setInfFr(Double.valueOf(jsonpricing1.getString("inFr")));
            flightItem_ret.setAdTax(Double.valueOf(jsonpricing1.getString("adTax")));
            flightItem_ret.setChTax(Double.valueOf(jsonpricing1.getString("chTax")));
            flightItem_ret.setInTax(Double.valueOf(jsonpricing1.getString("inTax")));
            flightItem_ret.setAdGFr(Double.valueOf(jsonpricing1.getString("adGFr")));
            flightItem_ret.setAdNFr(Double.valueOf(jsonpricing1.getString("adNFr")));
            flightItem_ret.setChGFr(Double.valueOf(jsonpricing1.getString("chGFr")));
            flightItem_ret.setChNFr(Double.valueOf(jsonpricing1.getString("chNFr")));
            flightItem_ret.setInGFr(Double.valueOf(jsonpricing1.getString("inGFr")));
            flightItem_ret.setInNFr(Double.valueOf(jsonpricing1.getString("inNFr")));
            flightItem_ret.setGrFr(jsonpricing1.getString("grFr"));
            flightItem_ret.setNtFr(jsonpricing1.getString("ntFr"));
            flightItem_ret.setToBF(jsonpricing1.getString("toBF"));
            flightItem_ret.setToTx(jsontotal1.getString("toTx"));
            flightItem_ret.setToST(jsonpricing1.getString("toST"));
            flightItem_ret.setToCm(Double.valueOf(jsonpricing1.getString("toCm")));
            flightItem_ret.setOac(jsonObject1.getString("oac"));
            flightItem_ret.setMac(jsonObject1.getString("mac"));
            flightItem_ret.setFlightNumber(jsonObject1.getString("mac") + jsonObject1.getString("fltNo"));
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"setDataToArrayRet IOException caught Utl for this %s:%s Email Id:%s",screenName,utl,uID));

            FirebaseCrash.report(e);
        }
    }


    /**
     * Parses a yyyy-MM-ddTHH:mm:ss departure into milliseconds. On a parse failure the Calendar
     * keeps the current time, and that is what is returned.
     */
    public long getTimeStampOfDepartTime(String time_str) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            calendar.setTime(formatter.parse(time_str));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return calendar.getTimeInMillis();
    }

    /**
     * Joins a yyyy-MM-dd date and an hour such as "6AM" and parses them with the hh a pattern.
     * "12am" gives that date's midnight. On failure the current time is returned.
     */
    public long getTimeStampOfTime(String date_str, String time_str) {

        String dateInString = date_str.trim() + " " + time_str.trim();
        Log.e("International_RoundTrip", "getTimeStampOfTime: " + dateInString);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hha", Locale.ENGLISH);
        try {
            calendar.setTime(formatter.parse(dateInString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("International_RoundTrip", "getTimeStampOfTime: " + calendar.getTimeInMillis());

        return calendar.getTimeInMillis();
    }


    /**
     * Returns how many applied entries the current category had in the last filter run. It needs
     * the category in the aliased set and its text equal to one of the five literals; any other
     * case returns 0.
     */
    private int getSelectedCount() {

        if (categorySet.size() > 0) {
            if (categorySet.contains(filterCategory)) {
                int category = -1;


                switch (filterCategory) {
                    case "Price":
                        category = 0;
                        break;
                    case "Time":
                        category = 1;
                        break;
                    case "Stops":
                        category = 2;
                        break;
                    case "Airlines":
                        category = 3;
                        break;
                    case "Near by":
                        category = 4;
                        break;

                }


                if (category == 0) {

                    return pCount;
                } else if (category == 1) {
                    return tCount;
                } else if (category == 2) {
                    return sCount;
                } else if (category == 3) {
                    return aCount;
                } else if (category == 4) {
                    return nbCount;
                }
            }
        }
        return 0;
    }


    /**
     * Shows a non-cancelable alert unless the activity is finishing. OK dismisses it, then logs
     * out for type "login" and finishes the activity for every other type.
     */
    public void showCustomAlertDialog(Context context, String header, String msg, String type) {
        if (!isFinishing()) {
            try {
                mDialog = new Dialog(context, R.style.CustomAlertDialog);
                LayoutInflater inflater = this.getLayoutInflater();
                View view = inflater.inflate(R.layout.dialog_alert_message, null);
                FontTextView tv_title = (FontTextView) view.findViewById(R.id.tv_title);
                FontTextView tv_msg = (FontTextView) view.findViewById(R.id.tv_msg);
                Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
                bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
                tv_title.setText(header);
                tv_msg.setText(msg);
                bt_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
                mDialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the fare-quote dialog if it is showing, skipping the call once the activity is
     * finishing.
     */
    private void hideProgressDialogClick() {
        if(!isFinishing()){
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }

    }

    /**
     * Logs the user out after a login error. Preferences are wiped, then the language and currency
     * are written back so they survive. The Google sign-out flag is set when needed, the stored
     * GST list and notification rows are cleared, and the login screen opens with CLEAR_TOP.
     */
    private void logoutVerification() {
        SharedPreferencesManager.clearSharedPreferences(context);
        if (user_active.equals("Google")) {
            Utils.isGoogleSignIn = true;
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_signout), "signout");
        }
        // Keep language and country selection across logout
        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_lang), Utils.Language);
        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_country_selected), country_selected);
        try {
            Utils.mList_GST_Info.clear();
            helper.deleteNotification_DetailsAll();
        } catch (SQLException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR,screenName, String.format(Locale.ENGLISH,"logoutVerification SQLException caught Utl for this %s:%s Email Id:%s",screenName, utl,uID));
            FirebaseCrash.report(e);
        }
        Intent intent = new Intent(context, AKBC_Login_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Inflates the menu and keeps the filter and fare-calendar items. The calendar item is shown
     * and enabled only for Economy, the only class for which calendars are requested.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        filter = menu.findItem(R.id.filter);
        fareCalender = menu.findItem(R.id.fare_calender);
        filter.setIcon(R.drawable.ic_filter_inactive);
        if (classselector.equalsIgnoreCase("Economy")) {
            fareCalender.setVisible(true);
            fareCalender.setEnabled(true);
        } else {
            fareCalender.setVisible(false);
        }
        return true;
    }

    /**
     * The two menu items toggle their panels, and opening either one closes the other and resets
     * its icon.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case R.id.fare_calender:
                if (isFareCalShow) {
                    isFareCalShow = false;
                    item.setIcon(R.drawable.ic_landing_page_inactive);
                    llFareLayout.setVisibility(View.GONE);
                } else {
                    isFareCalShow = true;
                    item.setIcon(R.drawable.ic_landing_page);
                    llFareLayout.setVisibility(View.VISIBLE);
                }
                isFilterShow = false;
                filter.setIcon(R.drawable.ic_filter_inactive);
                llFilterLayout.setVisibility(View.GONE);
                break;

            case R.id.filter:
                if (isFilterShow) {
                    isFilterShow = false;
                    item.setIcon(R.drawable.ic_filter_inactive);
                    llFilterLayout.setVisibility(View.GONE);
                } else {
                    isFilterShow = true;
                    item.setIcon(R.drawable.ic_filter);
                    llFilterLayout.setVisibility(View.VISIBLE);
                }
                isFareCalShow = false;
                fareCalender.setIcon(R.drawable.ic_landing_page_inactive);
                llFareLayout.setVisibility(View.GONE);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes a quote dialog left open and puts both calendar selections back to position 0.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgressDialogClick();
        if (fareAdapterOW != null && fareAdapterRT != null) {
            fareAdapterOW.setSelItemFareCalOw(0);
            fareAdapterRT.setSelItemFareCalRt(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dialogs still showing after the activity stops are dismissed here, and any pending
        // Volley request is cancelled so its response is not delivered to a stopped screen. A
        // cancelled search is sent again in onResume.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mDialogFarechange != null && mDialogFarechange.isShowing()) {
            mDialogFarechange.dismiss();
        }

        // A search is marked pending only when its dialog is still showing. The stored request is
        // cancelled whenever one has been created, even if it already finished.
        if (jsonObjReq != null) {
            if (pDialog_search != null && pDialog_search.isShowing()) {
                isSearchPending = true;
                hideFlightSearchProgressDialog();
            }
            jsonObjReq.cancel();
        }
    }

    /**
     * Closes the search dialog only when it is showing and the activity is not finishing.
     */
    private void hideFlightSearchProgressDialog() {
        if (!isFinishing() && pDialog_search != null && pDialog_search.isShowing()) {
            pDialog_search.dismiss();
        }
    }
    /**
     * Updates recent history after a new date search. Other entries with the same route, trip,
     * counts, class and new dates are deleted first. The newest row then gets the new dates, the
     * list is reloaded and re-sorted, and the dates are saved to preferences.
     */
    private void UpdateRecentHistory() {
        try {
            deleteSearDataFromDb(mSearchList,selectedOwDate,selectedRetDate);
            UpdateBuilder<Resent_History, String> updateBuilder = helper.getResent_HistoryDao().updateBuilder();
            // The newest row is updated by id rather than inserted again, so the search keeps its
            // place in history.
            updateBuilder.where().eq("id", mSearchList.get(0).getId());
            updateBuilder.updateColumnValue("FromDate",selectedOwDate);
            updateBuilder.updateColumnValue("ToDate",selectedRetDate);
            helper.getResent_HistoryDao().update(updateBuilder.prepare());
            mSearchList = helper.getResent_HistoryData();
            Collections.sort(mSearchList, new MySearchComp());
        SharedPreferencesManager.writeString(context,getString(R.string.str_preference_fromDate),selectedOwDate);
            SharedPreferencesManager.writeString(context,getString(R.string.str_preference_toDate),selectedRetDate);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes duplicate history rows. Entry 0 is the search being updated and is skipped; every
     * later entry that equals it in route, trip type, counts and class, with the given dates, is
     * deleted by id.
     */
    private void deleteSearDataFromDb(List<Resent_History> uList, String fromdate, String todate) {
        if (mSearchList.size() > 0) {
            for (int set = 0; set < mSearchList.size(); set++) {
                if (set > 0) {
                    if ((mSearchList.get(set).getFromLocation().trim().equals(uList.get(0).getFromLocation())) &&
                            (mSearchList.get(set).getToLocation().trim().equals(uList.get(0).getToLocation())) &&
                            (mSearchList.get(set).getFromDate().trim().equals(fromdate)) &&
                            (mSearchList.get(set).getToDate().trim().equals(todate)) &&
                            (mSearchList.get(set).getmTrip().trim().equals(uList.get(0).getmTrip())) &&
                            (mSearchList.get(set).getAdultCount().equals(uList.get(0).getAdultCount())) &&
                            (mSearchList.get(set).getChildCount().equals(uList.get(0).getChildCount())) &&
                            (mSearchList.get(set).getInfntCoun().equals(uList.get(0).getInfntCoun())) &&
                            (mSearchList.get(set).getClassField().equals(uList.get(0).getClassField()))) {
                        try {
                            DeleteBuilder<Resent_History, String> deleteBuilder = null;
                            deleteBuilder = helper.getResent_HistoryDao().deleteBuilder();
                            deleteBuilder.where().eq("id", mSearchList.get(set).getId());
                            helper.getResent_HistoryDao().delete(deleteBuilder.prepare());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the offer response. A status of "200" with a non-blank offer_msg shows the banner
     * with that text; every other outcome, including a JSON error, hides it.
     */
    @Override
    public void asyncResponse(String output) {
        String airlines = "",offer_msg = "",currency = "";
        try {

            JSONObject Jresponse = new JSONObject(output);
            String status = Jresponse.getString("status").toString();

            if (status.equals("200")){
                JSONObject Jdata = Jresponse.getJSONObject("data");
                airlines = Jdata.getString("airlines");
                offer_msg = Jdata.getString("offer_msg").trim();
                currency = Utils.Currency;
                if(!offer_msg.equals("") && offer_msg.length()>0){
                    offerlayout.setVisibility(View.VISIBLE);
                    txtOfferMesg.setText(offer_msg);
                } else {
                    offerlayout.setVisibility(View.GONE);
                }
            } else {
                offerlayout.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();

            FirebaseCrash.logcat(Log.ERROR,screenName, String.format(Locale.ENGLISH,"AsyncResponse caught Utl for this %s:%s Email Id:%s",screenName, utl,uID));
            FirebaseCrash.report(e);
            offerlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads airline rows from the Arabic CSV when the language is "ar", otherwise from the default
     * CSV. Each row's second and first columns are passed to AKBC_AirlinesDetailsInfo in that
     * order.
     */
    public void readCSV() {

        mList_airlines_csv.clear();
        InputStreamReader is = null;
        String next[] = {};
        List<String[]> list = new ArrayList<String[]>();
        try {
            if(lang_selected.equals("ar")) {
                is = new InputStreamReader(getAssets().open("Airlines_ar.csv"));
            }else{
                 is = new InputStreamReader(getAssets().open("Airlines.csv"));
            }
            CSVReader reader = new CSVReader(is);
            // Reads rows until readNext returns null. An IO failure keeps the rows read so far.
            for (; ; ) {
                next = reader.readNext();
                if (next != null) {
                    list.add(next);
                } else {
                    break;
                }
            }

        } catch (IOException ex)
        {
            ex.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR,screenName, String.format(Locale.ENGLISH,"readCSV IOException caught Utl for this %s:%s Email Id:%s",screenName, utl,uID));
            FirebaseCrash.report(ex);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        for(int i = 0; i< list.size();i++) {
            mList_airlines_csv.add(new AKBC_AirlinesDetailsInfo(list.get(i)[1],list.get(i)[0]));
        }
    }
    /**
     * Replaces the multicity list with one entry that copies the route and airports of the first
     * entry and carries the new dates. For Arabic the city names are left empty, and the trip type
     * is set to "OneWay".
     */
    private void storeSearchData(String fromdate, String todate) {

        AKBC_FlightListMcityItem temp = new AKBC_FlightListMcityItem();
        temp.setTo(arraylist_multicity.get(0).getTo());
        temp.setFrom(arraylist_multicity.get(0).getFrom());
        temp.setOwDate(fromdate);
        temp.setRetDate(todate);
        if(sharedPreferences.getString(getString(R.string.str_preference_lang),"").equals("ar")) {
            temp.setFrom_city("");
            temp.setTo_city("");
        }else{
            temp.setFrom_city(arraylist_multicity.get(0).getFrom_city());
            temp.setTo_city(arraylist_multicity.get(0).getTo_city());
        }
        temp.setFrom_airport(arraylist_multicity.get(0).getFrom_airport());
        temp.setTo_airport(arraylist_multicity.get(0).getTo_airport());
        temp.setmTrip("OneWay");
        arraylist_multicity.clear();
        arraylist_multicity.add(temp);
    }
}
