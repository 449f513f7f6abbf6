package app.ellerix.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import app.ellerix.Fragments.AKBC_Multi_City_Pager_Fragment;
import app.ellerix.Interface.GetMcityFilterList;
import app.ellerix.adapter.AKBC_Fare_Calender_Adapter;
import app.ellerix.adapter.AKBC_Filter_Mcity_Adapter;
import app.ellerix.adapter.AKBC_Pager_Tab_Adapter;
import app.ellerix.adapter.ViewPagerAdapter;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_FareCalenderListItem;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.AKBC_FlightListMcityItem_Farequote;
import app.ellerix.model.AKBC_McityPagerTabs;
import app.ellerix.model.AKBC_Mcity_Pager;
import app.ellerix.model.AKBC_Mcity_Promo;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for multi-city flight availability. Up to four legs arrive as separate pricing lists
 * (extras "arraylist_ow_mcitypricing1" to "4") plus one combined list, and the per-leg fields
 * below are kept in matching sets of four.
 */
public class AKBC_Availability_MCity_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete,
        ViewPager.OnPageChangeListener, View.OnClickListener, GetMcityFilterList,
        AKBC_Multi_City_Pager_Fragment.OnViewPagerFragSelect, AKBC_Pager_Tab_Adapter.GetMCityTabFareCal {
    private static final String TAG = "AKBC_Availability_MCity";
    /**
     * -1 means no fare calendar entry is selected yet.
     */
    private int mSelectedFareCalPosition = -1;
    private int totalFare = 0;
    private int val_ow = 0;

    private AKBC_FlightListItem flightitem_ow;
    private Context context;
    private Toolbar toolbarMcity;
    private ViewPager vpMcity;
    private RecyclerView rvPageTabs;
    private LinearLayoutManager lmPagerTabs;
    private AKBC_Pager_Tab_Adapter tabAdapter;
    private ViewPagerAdapter adapter;

    private List<AKBC_Mcity_Pager> mcityPagerList;
    private List<Resent_History> mSearchList;
    private List<AKBC_McityPagerTabs> tabList;
    private ArrayList<AKBC_Mcity_Promo> mList_Promocode_info;
    private ArrayList<AKBC_FlightListMcityItem> mCityOwList1;
    private ArrayList<AKBC_FlightListMcityItem> mCityOwList2;

    private ArrayList<AKBC_FlightListMcityItem> mCityOwList3;
    private ArrayList<AKBC_FlightListMcityItem> mCityOwList4;
    private ArrayList<AKBC_FlightListMcityItem> mCityOwAllList;

    private AKBC_Mcity_Promo mCity_promoinfo;
    private ArrayList<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
    private ArrayList<AKBC_FlightListItem> arraylist_owssr_itnerarytotal;
    private Map<String, AKBC_FlightListItem> mSelectedFlightMap;


    private ProgressDialog pDialogClick;
    private Set<String> categorySet;
    private Set<String> categorySet1;
    private Set<String> categorySet2;
    private Set<String> categorySet3;
    private Set<String> categorySet4;
    private boolean isInfoClick = false;
    private boolean isFilterShow = false;
    private boolean isChangeFareCalDate = false;

    private RadioGroup rgBtnGrp;
    private int selRadioBtnIndex;

    private String fareselector, classselector, classselectornew, adultcnt, childcnt, infantcnt, uID,
            custID, passwrd, mcId, country_selected, utl, CountryFrom, toCountry, fromCountry, fromVal2, toVal2, fromVal3,
            toVal3, fromVal4, toVal4, grAmount, toVal, fromVal, user_active, ntAmtfltinfo, lstselectedhops1,
            lang_selected, filterCategory, firstMcity, secondMcity, thirdMcity, fourthMcity, allMcity;
    private Long adltct, chdct, infntct, totalcnt;

    private ArrayList<AKBC_FlightListItem> ow1List;
    private ArrayList<AKBC_FlightListItem> ow2List;
    private ArrayList<AKBC_FlightListItem> ow3List;
    private ArrayList<AKBC_FlightListItem> ow4List;
    private List<AKBC_FlightListItem> allOneWayFlightList;
    private List<AKBC_FlightListItem> flightList_ow;
    private ArrayList<AKBC_FlightListItem> arraylist_ow_pricing_total;
    private List<AKBC_Filter_Category> filterList;
    private List<String> filterSubCatList;

    private FontTextView tvFromToLocation, tvTravellersCount, tvTotalPrice, tvFilterPrice, tvFilterTime, tvFilterStops
            , tvFilterAirLines, tvPriceCounter, tvTimeCounter, tvStopsCounter, tvAirLinesCounter, tvFilterApplied
            , tvFilterReset, txtOfferMesg;

    private LinearLayout llPriceList, ll_close_offer;
    private ImageView ivInfo, ivClose, ivFilterPrice, ivFilterTime, ivFilterStops, ivFilterAirLines;

    private RelativeLayout bottomLayout;

    private LinearLayout llFilter, llFilterPrice, llFilterTime, llFilterStops
            , llFilterAirLines, llFilterApplied, llFilterLayout, llFareCalenderLayout, offerlayout;
    private View viewShadow, viewOutside, filterSelectedViewOw;


    private AKBC_Filter_Mcity_Adapter filterAdapter;
    private RecyclerView rvFilter, rvFare;
    private List<AKBC_FareCalenderListItem> fareCalenderOwList;
    private AKBC_Fare_Calender_Adapter fareAdapter;
    private ProgressBar pbFareCal;

    private MenuItem filter;
    public List<AKBC_Filter_Category> filterApplyList, filterApplyList1, filterApplyList2, filterApplyList3, filterApplyList4;
    private LinearLayout llSectorPrice;

    private String upl;

    private String journeyDates, owDate;
    private String filterMinDepTime, filterMaxDepTime;
    private String msg = "";

    private int sCount, pCount, nbCount, tCount, aCount;
    private String owCount;
    private List<AKBC_FlightListItem> mSelectedFlightList;

    private Dialog mDialogFarechange;


    /**
     * Static, so this list is shared by every instance of this screen. Each init() replaces it
     * with a new empty list, which drops whatever an earlier instance left in it.
     */
    public static ArrayList<AKBC_FlightListMcityItem_Farequote> arraylist_ow_mcityfarequtechange;
    private ArrayList<AKBC_FlightListMcityItem_Farequote> arraylist_ow_mcityfarequte;

    private JSONObject owObj, owfltinfoObj;
    private JSONArray owArray = null;
    private JSONArray owfltinfoarray = null;

    private DatabaseHelper helper;
    private boolean isHopeAvailable = false;
    private List<AKBC_FlightListItem> filterFlight1List, filterFlight2List, filterFlight3List, filterFlight4List;
    private long filterMinTimeStamp = 0;
    private long filterMaxTimeStamp = 0;
    private Button butBookNow;


    private String screenName = "AvlMCityPage";
    private String isDirectFlight = "false";
    private FirebaseAnalytics mFireBaseAnalytics;

    private String offer_pricing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akbc_availability_mcity);
        context = this;
        // Fabric must be initialised before the Crashlytics.log call at the end of onCreate.
        Fabric.with(this, new Crashlytics());

        // init() must run first. It reads the intent and preferences, and the later steps read uID
        // and utl from those. Run any later step earlier and it logs nulls.
        init();
        setData();
        setGA();
        setFireBaseDetails();
        setClickListener();
        getOfferAPI();
        // This is logged last, after init() has filled utl and uID. If no email is stored, uID is
        // the empty string here.
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
    }

    /**
     * Sends one screen view hit under screenName each time the screen is created.
     */
    private void setGA() {

        Tracker t = ((AppController) getApplication()).getDefaultTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFireBaseDetails() {

        mFireBaseAnalytics = FirebaseAnalytics.getInstance(AKBC_Availability_MCity_Activity.this);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        // uID defaults to "" when no email is stored, so a fixed placeholder address is sent in
        // that case.
        if (uID != null && !uID.equals(""))
            Utils.setFirebase_Event(uID, screenName, utl, "Multicity Availability Page", mFireBaseAnalytics);
        else
            Utils.setFirebase_Event("default@default.com", screenName, utl, "Multicity Availability Page", mFireBaseAnalytics);

    }

    /**
     * Binds the views, reads the intent extras and stored preferences, and allocates every working
     * collection. Nothing else in the class may touch these fields before this has run.
     */
    private void init() {
        toolbarMcity = (Toolbar) findViewById(R.id.toolbar_Mcity_availability);
        vpMcity = (ViewPager) findViewById(R.id.vp_mcity_page);
        tvFromToLocation = (FontTextView) toolbarMcity.findViewById(R.id.tv_from_to_location);
        tvTravellersCount = (FontTextView) toolbarMcity.findViewById(R.id.tv_travellers_count);
        llPriceList = (LinearLayout) findViewById(R.id.ll_list);
        ivInfo = (ImageView) findViewById(R.id.iv_info);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvTotalPrice = (FontTextView) findViewById(R.id.tv_total_price);
        tvFilterPrice = (FontTextView) findViewById(R.id.tv_filter_price);
        tvFilterTime = (FontTextView) findViewById(R.id.tv_filter_time);
        tvFilterStops = (FontTextView) findViewById(R.id.tv_filter_stops);
        tvFilterAirLines = (FontTextView) findViewById(R.id.tv_filter_Airlines);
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
        butBookNow = (Button) findViewById(R.id.btnBookNow);

        rvPageTabs = (RecyclerView) findViewById(R.id.rv_page_tabs);
        viewShadow = findViewById(R.id.view_shadow);
        viewOutside = findViewById(R.id.view_outside);

        llSectorPrice = (LinearLayout) findViewById(R.id.ll_sector_price);
        llFilterLayout = (LinearLayout) findViewById(R.id.ll_filters);
        llFilterPrice = (LinearLayout) findViewById(R.id.ll_filter_price);
        llFilterTime = (LinearLayout) findViewById(R.id.ll_filter_time);
        llFilterStops = (LinearLayout) findViewById(R.id.ll_filter_stops);
        llFilterAirLines = (LinearLayout) findViewById(R.id.ll_filter_airline);
        llFilterApplied = (LinearLayout) findViewById(R.id.ll_filter_applied_list);
        llFareCalenderLayout = (LinearLayout) findViewById(R.id.ll_fare_calender);
        offerlayout = (LinearLayout) findViewById(R.id.offerlayout);
        ll_close_offer = (LinearLayout) findViewById(R.id.ll_close_offer);
        llFilter = (LinearLayout) findViewById(R.id.ll_filter);
        rgBtnGrp = (RadioGroup) findViewById(R.id.radio_group);
        rgBtnGrp.setOrientation(RadioGroup.VERTICAL);
        rvFilter = (RecyclerView) findViewById(R.id.rv_filter_ow);
        rvFare = (RecyclerView) findViewById(R.id.rv_fare);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        pbFareCal = (ProgressBar) findViewById(R.id.pb_fare_calender);


        // Called before the preferences are read. getStringExtra returns null for a missing key,
        // so isDirectFlight loses its "false" default if the caller omits that extra.
        getIntentData();
        SharedPreferences prefs = SharedPreferencesManager.getPreferencesInstance(this);
        // If a value was never stored, the country falls back to "INR" and the user state to
        // "Guest". The other fields fall back to "".
        country_selected = prefs.getString(getString(R.string.str_preference_country_selected), "INR");
        uID = prefs.getString(getString(R.string.str_preference_EmailId), "");
        utl = prefs.getString(getString(R.string.str_preference_utl), "");
        custID = prefs.getString(getString(R.string.str_preference_CustId), "");
        passwrd = prefs.getString(getString(R.string.str_preference_Native_password), "");
        user_active = prefs.getString(getString(R.string.str_preference_user_active), "Guest");
        lang_selected = prefs.getString(getString(R.string.str_preference_lang), "");

        // The tab strip, filter row and fare calendar each get their own horizontal manager. A
        // LayoutManager can be attached to only one RecyclerView.
        lmPagerTabs = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvPageTabs.setLayoutManager(lmPagerTabs);

        LinearLayoutManager lmOw = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvFilter.setLayoutManager(lmOw);

        LinearLayoutManager lmfare = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvFare.setLayoutManager(lmfare);

        pDialogClick = new ProgressDialog(this);
        pDialogClick.setMessage(getString(R.string.str_pdialogsprepareitinerary) + "...");
        // The itinerary dialog cannot be dismissed with Back, so it stays up until code closes it.
        pDialogClick.setCancelable(false);
        // Turning clipping off and adding 155 px of right padding lets the edge of the next page
        // show beside the current one. The 10 px page margin separates them. Both values are raw
        // pixels, not dp.
        vpMcity.setClipToPadding(false);
        vpMcity.setPadding(0, 0, 155, 0);
        vpMcity.setPageMargin(10);

        mSearchList = new ArrayList<>();
        tabList = new ArrayList<>();
        // A LinkedList, unlike the ArrayLists around it.
        mcityPagerList = new LinkedList<>();
        arraylist_ow_pricing_total = new ArrayList<AKBC_FlightListItem>();

        ow1List = new ArrayList<>();
        ow2List = new ArrayList<>();
        ow3List = new ArrayList<>();
        ow4List = new ArrayList<>();

        allOneWayFlightList = new ArrayList<>();

        filterFlight1List = new ArrayList<>();
        filterFlight2List = new ArrayList<>();
        filterFlight3List = new ArrayList<>();
        filterFlight4List = new ArrayList<>();
        mList_airlines_csv = new ArrayList<>();
        arraylist_owssr_itnerarytotal = new ArrayList<>();
        // A TreeMap keeps the selected flights ordered by their string key, so iterating it gives
        // the same key order however the selections were made.
        mSelectedFlightMap = new TreeMap<String, AKBC_FlightListItem>();
        mList_Promocode_info = new ArrayList<>();
        arraylist_ow_mcityfarequte = new ArrayList<>();
        arraylist_ow_mcityfarequtechange = new ArrayList<>();
        mSelectedFlightList = new ArrayList<>();
        flightList_ow = new ArrayList<>();
        filterList = new ArrayList<>();
        filterSubCatList = new ArrayList<>();
        filterApplyList = new ArrayList<>();
        filterApplyList1 = new ArrayList<>();
        filterApplyList2 = new ArrayList<>();
        filterApplyList3 = new ArrayList<>();
        filterApplyList4 = new ArrayList<>();
        categorySet = new HashSet<>();
        categorySet1 = new HashSet<>();
        categorySet2 = new HashSet<>();
        categorySet3 = new HashSet<>();
        categorySet4 = new HashSet<>();
        fareCalenderOwList = new ArrayList<>();

        helper = new DatabaseHelper(this);
        mSearchList.clear();


        // This replaces the list created above with the rows from the database.
        mSearchList = helper.getResent_HistoryData();
        // Sorts in place, so the list returned by the helper must be modifiable. After this, index
        // 0 is the most recent search.
        Collections.sort(mSearchList, new MySearchComp());


    }

    // Orders recent searches with the highest id first.
    class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History data, Resent_History data2) {
            // Ids are compared as int values, so a Long id beyond the int range would be truncated
            // before the comparison.
            return data.getId().intValue() < data2.getId().intValue() ? 1 : -1;
        }
    }

    /**
     * Every value here is null when the caller did not supply it. That includes the five flight
     * lists, which are cast without a check to lists of AKBC_FlightListMcityItem.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        fareselector = intent.getStringExtra("fareselector");
        adultcnt = intent.getStringExtra("adultcnt");
        classselector = intent.getStringExtra("classselector");
        childcnt = intent.getStringExtra("childcnt");
        infantcnt = intent.getStringExtra("infantcnt");
        CountryFrom = intent.getStringExtra("CountryFrom");
        fromCountry = intent.getStringExtra("fromCountry");
        toCountry = intent.getStringExtra("toCountry");
        isDirectFlight = intent.getStringExtra("isDirectFlight");
        // Each leg's pricing list is read separately. A trip with fewer than four legs leaves the
        // later lists null.
        mCityOwList1 = (ArrayList<AKBC_FlightListMcityItem>)
                getIntent().getSerializableExtra("arraylist_ow_mcitypricing1");
        mCityOwList2 = (ArrayList<AKBC_FlightListMcityItem>)
                getIntent().getSerializableExtra("arraylist_ow_mcitypricing2");
        mCityOwList3 = (ArrayList<AKBC_FlightListMcityItem>)
                getIntent().getSerializableExtra("arraylist_ow_mcitypricing3");
        mCityOwList4 = (ArrayList<AKBC_FlightListMcityItem>)
                getIntent().getSerializableExtra("arraylist_ow_mcitypricing4");
        // The combined list for all legs comes from its own extra, "arraylistMulticity". It is not
        // assembled from the four per-leg lists.
        mCityOwAllList = (ArrayList<AKBC_FlightListMcityItem>)
                getIntent().getSerializableExtra("arraylistMulticity");
    }





}
