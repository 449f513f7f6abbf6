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

/**
 * Availability screen for international round trips. It receives async request results, handles
 * clicks and takes filter-list callbacks for the onward and return legs.
 */
public class AKBC_Availability_Int_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener,GetRoundTripFilterList {

    private static final String TAG = "International_RoundTrip";
    private DatabaseHelper helper;
    private List<Resent_History> mSearchList = new ArrayList<>();
    private Context context;
    private String lang_selected;
    private String country_selected;
    private Toolbar toolbar;
    private Button btn_tryAgain;
    private LinearLayout llOneWayView;
    private FontTextView tvFromLocation, tvToLocation, tvTravelDate, tvTravellersCount, tvReturn, tvOnward, tvNoFlight;

    private String adultcnt, childcnt, infantcnt;
    private Button btnSearchFlight;
    private ImageView ivTripImage;
    private String user_active;
    private SharedPreferences sharedPreferences;
    Dialog mDialog,mDialogFarechange;
    private ProgressDialog pDialog,pDialog_search;
    public List<AKBC_Filter_Category> filterApplyList, filterApplyListOw, filterApplyListRet;
    private LinearLayout llFareLayout,llFilterLayout, llFare, llFilter, offerlayout, ll_close_offer;
    private LinearLayout llFilterPrice, llFilterTime, llFilterStops, llFilterAirLines, llFilterNearBy, llFilterApplied;
    private ImageView ivFilterPrice, ivFilterTime, ivFilterStops, ivFilterNearBy, ivFilterAirLines;
    private FontTextView tvFilterPrice, tvFilterTime, tvFilterStops, tvFilterAirLines, tvFilterNearBy;
    private FontTextView tvPriceCounter, tvTimeCounter, tvStopsCounter, tvNearByCounter, tvAirLinesCounter;
    private FontTextView tvFilterApplied, tvFilterReset;
    private FontTextView txtOfferMesg;
    private List<AKBC_FlightListItem_intret> filterFlightList, filterFlightOwList, filterFlightRetList;
    private List<AKBC_Filter_Category> filterList;
    private List<String> filterSubCatList;
    private long filterMinTimeStamp = 0, filterMaxTimeStamp = 0;
    private AKBC_Filter_Round_Trip_Adapter filterAdapter;
    private String filterMinDepTime, filterMaxDepTime, filterCategory;
    private boolean isFilterShow = false, isFareCalShow = false;
    private RadioGroup rgBtnGrp;
    private List<AKBC_FareCalenderListItem> fareCalenderOwList, fareCalenderRetList;
    private AKBC_Fare_Calender_RoundTrip_Adapter fareAdapterOW, fareAdapterRT;
    private RecyclerView rvFare, rvFareReturn, rvFilter, rvFlightTable;
    private AKBC_Int_Round_Trip_Availability_Adapter availabilityAdapter;
    private boolean isFilterAppliedOw = false, isFilterAppliedRet = false;

    private String deptdateselector, retdateselector, fareselector, classselector,selRadioBtn;;

    private boolean isHopeAvailable = false;
    private RelativeLayout rv_internet;
    private boolean isBenzyServerUrl;
    //Firebase
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    private FirebaseAnalytics mFireBaseAnalytics;

    private MenuItem filter, fareCalender;

    //COUNTER

    private int aCount, nbCount, pCount, sCount, tCount;
    private String nbFromArray[], nbToArray[];
    private String nbFrom = "", nbTo = "";

    private List<AKBC_Airports_Details> mListAirports;
    /**
     * Used as the analytics screen name, as the Firebase log tag and in the Crashlytics log line.
     */
    private String screenName = "AvlIntRoundTripPage";
    private String fromVal, toVal;
    JsonObjectRequest jsonObjReq;
    private String utl, custID, uID, passwrd;
    private String selectedOwDate, selectedRetDate;
    private String totalOwSpan, totalRtSpan,CountryFrom;
    private Set<String> categorySet, categorySetOw, categorySetRet;
    private List<AKBC_FlightListItem_intret> oneWayInterList, allOneWayFlightList,
            returnInterList,filterOwAccoRet, filterCommonFlightOw, filterCommonFlightRet;




    private List<AKBC_FlightListItem_intret> int_oneWay_list;
    private List<AKBC_FlightListItem_intret> int_return_list;
















    private ArrayList<AKBC_AirlinesDetailsInfo> mList_airlines_csv;



    private ArrayList<AKBC_FlightListItem> arraylist_ow_pricing, arraylist_ret_pricing;
    private ArrayList<AKBC_FlightListItem> arraylist_pricing_total, arraylist_owssr_itnerary, arraylist_ssr_itnerarytotal,arraylist_retssr_itnerary;


    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;

    private String isDirectFlight="false";
    private String lstselectedgrpcnt, lstselectedindex1, lstselectedindex2, lstselectedfltno, lstselectedhops, lstselectedhopsRet,lstselectedprice1;
    private AKBC_FlightListItem flightItem_ow, flightItem_ret;

    private String ntAmtfltinfo, grAmount, grFare;

    private int val_ow=0, val_ret=0;

    private View filterSelectedViewOw;
    private String owSector, retSector;

    private String fromCountry,toCountry;
    private String internationalUpl,upl_ow;
    private String msg,classselectornew;
    private JSONObject owObj, retfltinfoObj,owfltinfoObj;
    private JSONArray owArray;


    /**
     * Orders recent searches by id, highest first: when rh1's id is smaller it returns 1, so rh1
     * goes after rh2. For example, ids 3, 7, 5 sort as 7, 5, 3.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because the framework rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the display on while results are shown or loading.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = AKBC_Availability_Int_RoundTrip_Activity.this;
        // Crashlytics is initialised here so that the Crashlytics.log call at the end of onCreate
        // has a running kit.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_akbc_international_rond_trip);
        // init() must run before setGA() and setFireBaseDetails(), because it reads utl and uID
        // from preferences, and both calls and the log line below use them.
        init();
        setGA();
        setFireBaseDetails();
        setData(false);
        getOfferAPI();
        // Locale.ENGLISH keeps this log line in the same format whatever the device language is.
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        // Reported to CleverTap as "AvailabilityPage", not under screenName.
        cleverTap.pageVisited(context, "AvailabilityPage");
    }


    /**
     * Click listeners are attached again on every resume, not only once in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setClickListener();
    }


    /**
     * Binds the views, reads the intent, configures Remote Config, allocates the flight and filter
     * lists, loads the stored session values, builds the progress dialogs and loads the search
     * history. The lists exist only after this runs.
     */
    private void init() {

        toolbar = (Toolbar) findViewById(R.id.toolbar_availability);
        // These views live inside the toolbar layout, so they are looked up through the toolbar.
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
        // The nearby-airport filter row is always shown on this screen.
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

        // Runs before the lists below are created and before the preference values are read, so at
        // this point those fields are still unset.
        getIntentData();

        // With developer mode off, Remote Config applies its normal fetch throttling.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        // These bundled defaults apply until fetched values are activated.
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



        // Missing preferences fall back to fixed defaults: an empty string for the credentials,
        // email and language, "Guest" for the user state and "INR" for the selected country. Code
        // that reads these fields sees those defaults, not null, when a key was never stored.
        sharedPreferences = SharedPreferencesManager.getPreferencesInstance(context);
        utl = sharedPreferences.getString(getString(R.string.str_preference_utl), "");
        custID = sharedPreferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = sharedPreferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = sharedPreferences.getString(getString(R.string.str_preference_EmailId), "");
        user_active = sharedPreferences.getString(getString(R.string.str_preference_user_active), "Guest");
        country_selected = sharedPreferences.getString(getString(R.string.str_preference_country_selected), "INR");
        lang_selected = sharedPreferences.getString(getString(R.string.str_preference_lang), "");


        // The search dialog cannot be closed by touching outside it.
        pDialog_search= Utils.getProgressDialog(context,getString(R.string.str_pdialogsearchflt)+"...",true);
        pDialog_search.setCanceledOnTouchOutside(false);

        // The itinerary dialog cannot be cancelled at all, including with the back key, so it
        // stays up until the code dismisses it.
        pDialog=new ProgressDialog(context);
        pDialog.setMessage(getString(R.string.str_pdialogsprepareitinerary)+"...");
        pDialog.setCancelable(false);

        helper = new DatabaseHelper(getApplication().getBaseContext());
        mSearchList.clear();
        // The history list is replaced by the database contents and then sorted with the newest id
        // first. Collections.sort needs the returned list to be mutable.
        mSearchList = helper.getResent_HistoryData();
        Collections.sort(mSearchList, new MySearchComp());


    }

    /**
     * Sends one screen-view hit under screenName each time the activity is created.
     */
    private void setGA() {
        Tracker tracker = ((AppController) getApplication()).getDefaultTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Logs the session under screenName and sends the page event. When uID is null or empty, the
     * event goes under a fixed placeholder address, so guests still produce an event.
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



}
