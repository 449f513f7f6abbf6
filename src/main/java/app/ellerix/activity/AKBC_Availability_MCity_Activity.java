/*
 * Shows multi-city flight availability. Each non-empty leg passed in the intent becomes a pager
 * fragment, a tab and a filter radio button, all built in leg order so their indexes line up.
 * Fragments report picks through getSelectedFlightItem, which keeps one flight per leg in
 * mSelectedFlightMap and sums their net fares. Book Now checks connection times, posts one
 * fare-quote entry per leg, splits the reply into per-leg lists and opens the review screen, first
 * through a fare-change dialog when the quote differs. Per-leg filters live in four parallel list
 * and set fields chosen by selRadioBtnIndex, and a fare calendar can move a leg's date and reload
 * its fragment.
 */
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
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.Toast;
import app.ellerix.util.AppUtil;
import app.ellerix.util.RecyclerItemClickListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import com.j256.ormlite.stmt.UpdateBuilder;
import java.sql.SQLException;
import java.text.ParseException;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import java.util.HashMap;
import org.json.JSONException;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import android.graphics.Paint;
import java.util.TreeSet;
import java.util.Calendar;
import android.view.Menu;
import au.com.bytecode.opencsv.CSVReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The activity is the single listener for every event source on the screen. AsyncRequest delivers
 * the offer reply to asyncResponse. Page changes go to onPageSelected, which keeps the tab strip
 * and pager padding in step. Clicks on the four filter category views go to onClick. Filter
 * changes from the filter adapter go to getFilterList1 to getFilterList4. Flight picks from a
 * fragment go to getSelectedFlightItem. Tab taps and fare-calendar toggles go to onTabViewClick
 * and tabFareCalenderClick.
 */
public class AKBC_Availability_MCity_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete,
        ViewPager.OnPageChangeListener, View.OnClickListener, GetMcityFilterList,
        AKBC_Multi_City_Pager_Fragment.OnViewPagerFragSelect, AKBC_Pager_Tab_Adapter.GetMCityTabFareCal {
    private static final String TAG = "AKBC_Availability_MCity";
    /**
     * Index into fareCalenderOwList of the date shown as chosen. It stays -1 until a calendar
     * loads or a date is tapped, and updateRecentHistory writes dates back to history only when it
     * is not -1.
     */
    private int mSelectedFareCalPosition = -1;
    /**
     * Sum of the integer net fares of all selected flights, rebuilt from scratch in
     * getSelectedFlightItem. It is sent as totAmt in the fare-quote request and replaced by the
     * quoted ntAmt when checkFareChange detects a change. onPostClickResult subtracts it from
     * grAmount to get the discount.
     */
    private int totalFare = 0;
    /**
     * Running number stamped on each flight item parsed from a fare-quote reply through setVal.
     * makeJsonAPIFor_DomOwListClick resets it to 0, so numbers run 0, 1, 2 across every leg and
     * every hop part of one reply. A leg with two plain segments followed by a leg with one
     * segment gives 0, 1 and 2.
     */
    private int val_ow = 0;

    /**
     * Holds the item most recently built while parsing a reply leg. After the segment loop it is
     * the last item of that leg, and that item is what goes into arraylist_ow_pricing_total.
     */
    private AKBC_FlightListItem flightitem_ow;
    private Context context;
    private Toolbar toolbarMcity;
    private ViewPager vpMcity;
    private RecyclerView rvPageTabs;
    private LinearLayoutManager lmPagerTabs;
    private AKBC_Pager_Tab_Adapter tabAdapter;
    private ViewPagerAdapter adapter;

    /**
     * One entry per non-empty leg, in leg order, pairing the "FROM-TO" code text with that leg's
     * flight list. setViewPager builds one fragment per entry and addRadioButtons builds one radio
     * button per entry, so page index and radio index match.
     */
    private List<AKBC_Mcity_Pager> mcityPagerList;
    /**
     * Recent searches read from the database and sorted newest first. Only element 0 is edited, by
     * updateRecentHistory.
     */
    private List<Resent_History> mSearchList;
    /**
     * Tab models built in the same order as mcityPagerList. Each carries the leg's travel date,
     * which a fare-calendar pick replaces, and updateRecentHistory joins these dates with "/".
     */
    private List<AKBC_McityPagerTabs> tabList;
    private ArrayList<AKBC_Mcity_Promo> mList_Promocode_info;
    /**
     * Per-leg flight lists from the intent. Element 0 of each supplies the leg's from and to
     * codes, city names and date. setData reads size() on all four, so each extra has to be
     * present even when the leg is unused.
     */
    private ArrayList<AKBC_FlightListMcityItem> mCityOwList1;
    private ArrayList<AKBC_FlightListMcityItem> mCityOwList2;

    private ArrayList<AKBC_FlightListMcityItem> mCityOwList3;
    private ArrayList<AKBC_FlightListMcityItem> mCityOwList4;
    /**
     * One entry per leg of the whole trip. Its size is the number of selections mSelectedFlightMap
     * must hold before the info panel, the fare calendar and the fare-quote request go ahead.
     */
    private ArrayList<AKBC_FlightListMcityItem> mCityOwAllList;

    private AKBC_Mcity_Promo mCity_promoinfo;
    /**
     * Airline rows read from the bundled CSV. Filters use them to map a carrier code from getVac
     * to a display name and back.
     */
    private ArrayList<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
    /**
     * SSR rows of every leg from the last fare-quote reply, each labelled with its sector ("ow",
     * "ow2" and so on), handed to the review screen.
     */
    private ArrayList<AKBC_FlightListItem> arraylist_owssr_itnerarytotal;
    /**
     * One selected flight per leg, keyed by the id the fragment reports. As a TreeMap it returns
     * values in ascending key-string order, and the info panel, Book Now and
     * flightDateTimeValidation all treat that order as leg order.
     */
    private Map<String, AKBC_FlightListItem> mSelectedFlightMap;


    /**
     * Blocking progress dialog shown while the fare-quote request runs. Setting it non-cancelable
     * keeps the user from changing selections mid-request.
     */
    private ProgressDialog pDialogClick;
    /**
     * These hold, for legs 1 to 4, the category names that have at least one applied filter;
     * categorySet itself is an alias that the filter item click points at one of them. The same
     * aliasing applies to filterApplyList. Because the alias and the leg set are one object, edits
     * through categorySet land in the leg's own set.
     */
    private Set<String> categorySet;
    private Set<String> categorySet1;
    private Set<String> categorySet2;
    private Set<String> categorySet3;
    private Set<String> categorySet4;
    /**
     * True while the per-sector price panel is open. The info icon toggles it, and Book Now,
     * onBackPressed and setFrameOutSideClick clear it.
     */
    private boolean isInfoClick = false;
    /**
     * Tracks whether the filter panel is shown so the menu item can toggle it and swap its icon.
     */
    private boolean isFilterShow = false;
    private boolean isChangeFareCalDate = false;

    private RadioGroup rgBtnGrp;
    /**
     * Index of the checked radio button, which is the leg whose filters are being edited.
     * setMcityFilterAdapter uses it to pick which fragment receives filtered results, and the
     * filter item click uses it to pick which leg's lists to alias.
     */
    private int selRadioBtnIndex;

    /**
     * Among these fields, classselectornew holds the short cabin code sent to the review screen.
     * filterCategory holds the category of the filter chip row currently shown. The fromVal/toVal
     * group records each leg's first from and to codes.
     */
    private String fareselector, classselector, classselectornew, adultcnt, childcnt, infantcnt, uID,
            custID, passwrd, mcId, country_selected, utl, CountryFrom, toCountry, fromCountry, fromVal2, toVal2, fromVal3,
            toVal3, fromVal4, toVal4, grAmount, toVal, fromVal, user_active, ntAmtfltinfo, lstselectedhops1,
            lang_selected, filterCategory, firstMcity, secondMcity, thirdMcity, fourthMcity, allMcity;
    /**
     * Passenger counts parsed from the intent strings. Their sum decides between the singular and
     * plural traveller label.
     */
    private Long adltct, chdct, infntct, totalcnt;

    /**
     * Flights from the last fare-quote reply, grouped by the reply's mcrId "1" to "4" through
     * addFlightDetailObj. An empty ow1List after parsing is read as a failed quote. Each list goes
     * to the review screen as stock_list1 to stock_list4.
     */
    private ArrayList<AKBC_FlightListItem> ow1List;
    private ArrayList<AKBC_FlightListItem> ow2List;
    private ArrayList<AKBC_FlightListItem> ow3List;
    private ArrayList<AKBC_FlightListItem> ow4List;
    /**
     * Working set for a filter pass. It starts as a copy of flightList_ow and is replaced by the
     * accumulated results each time a new category begins, which is how categories narrow one
     * another.
     */
    private List<AKBC_FlightListItem> allOneWayFlightList;
    /**
     * Unfiltered flights of the leg currently shown, fetched from its fragment. Filter passes,
     * airline chips and stop chips all start from this list.
     */
    private List<AKBC_FlightListItem> flightList_ow;
    /**
     * One entry per leg of the last reply: the last item built while parsing that leg.
     */
    private ArrayList<AKBC_FlightListItem> arraylist_ow_pricing_total;
    private List<AKBC_Filter_Category> filterList;
    /**
     * Raw option labels for the shown category, plus a trailing Reset label when the leg already
     * filters by that category. onClick turns them into filterList entries.
     */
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
    /**
     * Applied filters for each leg, passed to the filter adapter together with the leg index.
     * filterApplyList is an alias to one of the four, set on each chip tap.
     */
    public List<AKBC_Filter_Category> filterApplyList, filterApplyList1, filterApplyList2, filterApplyList3, filterApplyList4;
    private LinearLayout llSectorPrice;

    private String upl;

    private String journeyDates, owDate;
    private String filterMinDepTime, filterMaxDepTime;
    private String msg = "";

    /**
     * Per-category counts of filters applied in the most recent getFilterListN run, used for the
     * badges and by getSelectedCount. They are recomputed on every run, not kept per leg.
     */
    private int sCount, pCount, nbCount, tCount, aCount;
    /**
     * Suffix used in sector labels. It is empty for the first reply leg and the 1-based position
     * for later ones, so labels read "ow", "ow2", "ow3" and "ow4".
     */
    private String owCount;
    /**
     * Selected flights copied from mSelectedFlightMap in map order when Book Now is pressed. The
     * position i in this list becomes the request's mcrId i+1.
     */
    private List<AKBC_FlightListItem> mSelectedFlightList;

    private Dialog mDialogFarechange;


    /**
     * Net amount of each leg's first segment from the last successful fare-quote reply, in reply
     * order. When it is not empty, Book Now uses entry i instead of flight i's own ntFr.
     * getSelectedFlightItem clears it when a leg gets a different flight, and every reply replaces
     * it.
     */
    public static ArrayList<AKBC_FlightListMcityItem_Farequote> arraylist_ow_mcityfarequtechange;
    /**
     * Request entries built on Book Now, one per selected flight that has an index, a fare and a
     * upl. The request is sent only when the count equals the number of legs.
     */
    private ArrayList<AKBC_FlightListMcityItem_Farequote> arraylist_ow_mcityfarequte;

    /**
     * owfltinfoObj is the reply leg being parsed. setDataToArray reads stops and chnl from it, so
     * it has to be assigned before any item of that leg is filled.
     */
    private JSONObject owObj, owfltinfoObj;
    private JSONArray owArray = null;
    private JSONArray owfltinfoarray = null;

    private DatabaseHelper helper;
    /**
     * Set before each setDataToArray call during reply parsing. When true, setDataToArray skips
     * copying the segment's overall arrival and departure, because the caller sets per-hop times
     * right after.
     */
    private boolean isHopeAvailable = false;
    /**
     * Results of the current filter pass for each leg. They are pushed to the fragment in place of
     * its full list.
     */
    private List<AKBC_FlightListItem> filterFlight1List, filterFlight2List, filterFlight3List, filterFlight4List;
    /**
     * Bounds of the last parsed time window, in epoch milliseconds. A time subcategory without
     * parentheses leaves the bounds from the previous window in place.
     */
    private long filterMinTimeStamp = 0;
    private long filterMaxTimeStamp = 0;
    private Button butBookNow;


    private String screenName = "AvlMCityPage";
    /**
     * Defaults to "false" but is overwritten by the intent extra, which may be null. It is passed
     * on unchanged to every fragment.
     */
    private String isDirectFlight = "false";
    private FirebaseAnalytics mFireBaseAnalytics;

    private String offer_pricing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akbc_availability_mcity);
        context = this;
        // Crashlytics is initialised here, before the Crashlytics.log call at the end of onCreate.
        Fabric.with(this, new Crashlytics());

        init();
        setData();
        setGA();
        setFireBaseDetails();
        setClickListener();
        getOfferAPI();
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
    }

    private void setGA() {

        // Reports one screen view under screenName to the application's Analytics tracker.
        Tracker t = ((AppController) getApplication()).getDefaultTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFireBaseDetails() {

        mFireBaseAnalytics = FirebaseAnalytics.getInstance(AKBC_Availability_MCity_Activity.this);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        // Signed-in users are logged with their email from preferences, and guests with a fixed
        // placeholder identity, so the event always carries some user value.
        if (uID != null && !uID.equals(""))
            Utils.setFirebase_Event(uID, screenName, utl, "Multicity Availability Page", mFireBaseAnalytics);
        else
            Utils.setFirebase_Event("default@default.com", screenName, utl, "Multicity Availability Page", mFireBaseAnalytics);

    }

    private void init() {
        // Binds every view first. getIntentData and the preference reads follow, then the lists
        // are allocated, and recent searches are loaded last.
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


        getIntentData();
        SharedPreferences prefs = SharedPreferencesManager.getPreferencesInstance(this);
        // Defaults apply when preferences are missing: currency "INR", user state "Guest", and
        // empty strings for the rest. user_active equal to "Guest" later switches every request to
        // the placeholder credentials.
        country_selected = prefs.getString(getString(R.string.str_preference_country_selected), "INR");
        uID = prefs.getString(getString(R.string.str_preference_EmailId), "");
        utl = prefs.getString(getString(R.string.str_preference_utl), "");
        custID = prefs.getString(getString(R.string.str_preference_CustId), "");
        passwrd = prefs.getString(getString(R.string.str_preference_Native_password), "");
        user_active = prefs.getString(getString(R.string.str_preference_user_active), "Guest");
        lang_selected = prefs.getString(getString(R.string.str_preference_lang), "");

        // Kept as a field because onPageSelected scrolls the tab strip through this manager to
        // follow the pager.
        lmPagerTabs = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvPageTabs.setLayoutManager(lmPagerTabs);

        LinearLayoutManager lmOw = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvFilter.setLayoutManager(lmOw);

        LinearLayoutManager lmfare = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvFare.setLayoutManager(lmfare);

        // Created once and reused for every fare-quote request, so repeated Book Now taps show the
        // same dialog.
        pDialogClick = new ProgressDialog(this);
        pDialogClick.setMessage(getString(R.string.str_pdialogsprepareitinerary) + "...");
        pDialogClick.setCancelable(false);
        // With clipToPadding off, the 155 px right padding lets the next leg's page peek in.
        // onPageSelected moves the padding to the left on the last page so the previous page peeks
        // instead.
        vpMcity.setClipToPadding(false);
        vpMcity.setPadding(0, 0, 155, 0);
        vpMcity.setPageMargin(10);

        mSearchList = new ArrayList<>();
        tabList = new ArrayList<>();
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
        // A TreeMap rather than a hash map gives a stable, key-sorted order for the selected legs.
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


        // Sorting by descending id puts the newest saved search at index 0, which is the row
        // updateRecentHistory rewrites.
        mSearchList = helper.getResent_HistoryData();
        Collections.sort(mSearchList, new MySearchComp());


    }

    // Orders recent searches with the highest id first.
    class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History data, Resent_History data2) {
            // Returns 1 when the first id is smaller and -1 otherwise, which orders ids from high
            // to low. Ids 3 and 7 come out as 7, then 3.
            return data.getId().intValue() < data2.getId().intValue() ? 1 : -1;
        }
    }

    private void getIntentData() {
        // A missing extra becomes null here. classselector and the three count strings are read
        // later without a null check, and so are the leg lists.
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
        // These casts are unchecked: the extras must have been put as ArrayLists of
        // AKBC_FlightListMcityItem, or a ClassCastException surfaces at first use.
        mCityOwList1 = (ArrayList<AKBC_FlightListMcityItem>)
                getIntent().getSerializableExtra("arraylist_ow_mcitypricing1");
        mCityOwList2 = (ArrayList<AKBC_FlightListMcityItem>)
                getIntent().getSerializableExtra("arraylist_ow_mcitypricing2");
        mCityOwList3 = (ArrayList<AKBC_FlightListMcityItem>)
                getIntent().getSerializableExtra("arraylist_ow_mcitypricing3");
        mCityOwList4 = (ArrayList<AKBC_FlightListMcityItem>)
                getIntent().getSerializableExtra("arraylist_ow_mcitypricing4");
        mCityOwAllList = (ArrayList<AKBC_FlightListMcityItem>)
                getIntent().getSerializableExtra("arraylistMulticity");
    }



    private void setData() {
        setSupportActionBar(toolbarMcity);
        // The toolbar's back arrow logs a back-press event, signed-in or placeholder identity as
        // in setFireBaseDetails, then goes through onBackPressed, so open panels are closed before
        // the screen is left.
        toolbarMcity.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uID!=null && !uID.equals("")) {

                    Utils.setFirebase_Event(uID,screenName,utl,"Back Press Multicity Availability Page",mFireBaseAnalytics);


                }
                else{
                    Utils.setFirebase_Event("default@default.com",screenName,utl,"Back Press Multicity Availability Page",mFireBaseAnalytics);

                }
                onBackPressed();
            }
        });
        // The airline table is loaded before any filter can need it. It relies on lang_selected,
        // which init has already read.
        readCSV();
        // Maps the cabin name to the short code passed to the review screen. Economy gives "E" and
        // Premium Economy gives "PE". Any other text leaves classselectornew null.
        if(classselector.equalsIgnoreCase("Economy")){
            classselectornew = "E";
        }
        else if(classselector.equalsIgnoreCase("Business")){
            classselectornew = "B";
        }
        else if(classselector.equalsIgnoreCase("First")){
            classselectornew = "F";
        }
        else if(classselector.equalsIgnoreCase("Premium Economy")){
            classselectornew = "PE";
        }

        // For each non-empty leg, the first flight supplies the from/to codes, a tab (city names,
        // date, cabin) and a pager entry keyed "FROM-TO". Tabs and pages are appended in the same
        // order, so tab i, page i and radio button i all describe the same leg.
        if (mCityOwList1.size() > 0) {
            fromVal = mCityOwList1.get(0).getFrom();
            toVal = mCityOwList1.get(0).getTo();
            firstMcity = mCityOwList1.get(0).getFrom() + "-" + mCityOwList1.get(0).getTo();
            AKBC_McityPagerTabs mTabModel = new AKBC_McityPagerTabs(mCityOwList1.get(0).getFrom_city() + " - " + mCityOwList1.get(0).getTo_city(), mCityOwList1.get(0).getOwDate(),classselector);
            tabList.add(mTabModel);
            AKBC_Mcity_Pager mcityItem = new AKBC_Mcity_Pager(firstMcity, mCityOwList1);
            mcityPagerList.add(mcityItem);
        }
        // Leg 2 fills only fromVal2/toVal2. Unlike legs 3 and 4 it never supplies the fallback
        // fromVal/toVal used by the offer request.
        if (mCityOwList2.size() > 0) {
            fromVal2 = mCityOwList2.get(0).getFrom();
            toVal2 = mCityOwList2.get(0).getTo();
            secondMcity = mCityOwList2.get(0).getFrom() + "-" + mCityOwList2.get(0).getTo();
            AKBC_McityPagerTabs mTabModel = new AKBC_McityPagerTabs(mCityOwList2.get(0).getFrom_city() + " - " + mCityOwList2.get(0).getTo_city(), mCityOwList2.get(0).getOwDate(),classselector);
            tabList.add(mTabModel);
            AKBC_Mcity_Pager mcityItem = new AKBC_Mcity_Pager(secondMcity, mCityOwList2);
            mcityPagerList.add(mcityItem);

        }
        if (mCityOwList3.size() > 0) {
            // fromVal/toVal hold the first flight of the first non-empty leg among 1, 3 and 4.
            // Leg 2 only sets fromVal2/toVal2.
            if (fromVal == null) {
                fromVal = mCityOwList3.get(0).getFrom();
                toVal = mCityOwList3.get(0).getTo();
            }
            fromVal3 = mCityOwList3.get(0).getFrom();
            toVal3 = mCityOwList3.get(0).getTo();
            thirdMcity = mCityOwList3.get(0).getFrom() + "-" + mCityOwList3.get(0).getTo();
            AKBC_McityPagerTabs mTabModel = new AKBC_McityPagerTabs(mCityOwList3.get(0).getFrom_city() + " - " + mCityOwList3.get(0).getTo_city(), mCityOwList3.get(0).getOwDate(),classselector);
            tabList.add(mTabModel);
            AKBC_Mcity_Pager mcityItem = new AKBC_Mcity_Pager(thirdMcity, mCityOwList3);
            mcityPagerList.add(mcityItem);
        }
        if (mCityOwList4.size() > 0) {
            if (fromVal == null) {
                fromVal = mCityOwList4.get(0).getFrom();
                toVal = mCityOwList4.get(0).getTo();
            }
            fromVal4 = mCityOwList4.get(0).getFrom();
            toVal4 = mCityOwList4.get(0).getTo();
            fourthMcity = mCityOwList4.get(0).getFrom() + "-" + mCityOwList4.get(0).getTo();
            AKBC_McityPagerTabs mTabModel = new AKBC_McityPagerTabs(mCityOwList4.get(0).getFrom_city() + " - " + mCityOwList4.get(0).getTo_city(), mCityOwList4.get(0).getOwDate(),classselector);
            tabList.add(mTabModel);
            AKBC_Mcity_Pager mcityItem = new AKBC_Mcity_Pager(fourthMcity, mCityOwList4);
            mcityPagerList.add(mcityItem);
        }
        // Builds the header from the leg keys, longest chain first. Only chains starting at leg 1
        // and running without gaps are shown. Legs "DEL-BOM" and "BOM-GOI" alone give "DEL-BOM |
        // BOM-GOI". A single leg leaves the header text unchanged.
        if (firstMcity != null && !firstMcity.isEmpty() && secondMcity != null && !secondMcity.isEmpty() && thirdMcity != null && !thirdMcity.isEmpty() && fourthMcity != null && !fourthMcity.isEmpty()) {
            allMcity = firstMcity + " | " + secondMcity + " | " + thirdMcity + " | " + fourthMcity;
            tvFromToLocation.setText(allMcity);
        } else if (firstMcity != null && !firstMcity.isEmpty() && secondMcity != null && !secondMcity.isEmpty() && thirdMcity != null && !thirdMcity.isEmpty()) {
            allMcity = firstMcity + " | " + secondMcity + " | " + thirdMcity;
            tvFromToLocation.setText(allMcity);
        } else if (firstMcity != null && !firstMcity.isEmpty() && secondMcity != null && !secondMcity.isEmpty()) {
            allMcity = firstMcity + " | " + secondMcity;
            tvFromToLocation.setText(allMcity);
        }
        // The counts arrive as text, and Integer.parseInt throws on null or non-numeric values.
        // For example, 2 adults, 1 child and 0 infants give 3 with the plural label, and a total
        // of exactly 1 picks the singular string.
        adltct = (long) Integer.parseInt(adultcnt);
        chdct = (long) Integer.parseInt(childcnt);
        infntct = (long) Integer.parseInt(infantcnt);
        totalcnt = adltct + chdct + infntct;
        if (totalcnt == 1) {
            tvTravellersCount.setText(String.format("%s %s", String.valueOf(totalcnt), getString(R.string.str_headertraveler)));
        } else {
            tvTravellersCount.setText(String.format("%s %s", String.valueOf(totalcnt), getString(R.string.str_headertraveller)));
        }
        // The pager and radio buttons need at least one leg. Tabs are set up separately, and
        // onPageSelected relies on tabAdapter existing once pages can be selected.
        if (mcityPagerList != null && mcityPagerList.size() > 0) {
            setViewPager(mcityPagerList);
            addRadioButtons(mcityPagerList);
        }
        if (tabList != null && tabList.size() > 0) {
            setUiPageViewController();
        }

    }

    /**
     * Sets the listeners of the visible views.
     */
    private void setClickListener() {


        //set onclick Listener for the filter view
        llFilterPrice.setOnClickListener(this);
        // All four category views share this activity's onClick. It tells them apart by view id.
        llFilterTime.setOnClickListener(this);
        llFilterStops.setOnClickListener(this);
        llFilterAirLines.setOnClickListener(this);

        // Hides the offer banner for the rest of this screen's life. Nothing shown here brings it
        // back except a later offer reply.
        ll_close_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerlayout.setVisibility(View.GONE);
            }
        });

        // swallow clicks on the offer layout
        offerlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Toggles the per-sector price panel. It opens only when every leg has a selection, that
        // is, when the map size equals the leg count, and otherwise asks the user to wait for all
        // sectors.
        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isInfoClick) {
                    // is not click
                    if (mCityOwAllList != null && mCityOwAllList.size() > 0) {
                        if (mSelectedFlightMap != null
                                && mSelectedFlightMap.size() > 0
                                && mSelectedFlightMap.size() == mCityOwAllList.size()) {
                            // a flight is selected for every sector


                            viewShadow.setVisibility(View.GONE);
                            // The panel slides up while the shadow is hidden. Rows are rebuilt
                            // from scratch on every open.
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up);
                            llSectorPrice.setVisibility(View.VISIBLE);
                            llSectorPrice.startAnimation(animation);
                            // Clearing first keeps repeated opens from stacking duplicate rows.
                            llPriceList.removeAllViews();

                            //after 0.1 sec the outside view fades in.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                                    viewOutside.setVisibility(View.VISIBLE);
                                    viewOutside.startAnimation(animation);
                                }
                            }, 100);

                            // One row per selected leg, in map key order, showing "FROM - TO" and
                            // that flight's own net fare, not any quoted change.
                            for (AKBC_FlightListItem farequte : mSelectedFlightMap.values()) {
                                View view1 = getLayoutInflater().inflate(R.layout.layout_mcity_farelist, null);
                                FontTextView tvOwSector = (FontTextView) view1.findViewById(R.id.tv_ow_sector);
                                FontTextView tvSectorPrice = (FontTextView) view1.findViewById(R.id.tv_sector_price);
                                tvOwSector.setText(String.format("%s - %s", farequte.getFrom(), farequte.getTo()));
                                tvSectorPrice.setText(String.format("%s %s", getString(R.string.rs),
                                        farequte.getNtFr()));
                                llPriceList.addView(view1);

                            }

                            isInfoClick = true;
                        } else {
                            // not all sectors selected
                            Toast.makeText(context, "Please wait till all "
                                    + mCityOwAllList.size() + " sectors load", Toast.LENGTH_SHORT).show();
                            // Resetting all three views here keeps the screen consistent even when
                            // the panel was left half shown by an earlier state.
                            llSectorPrice.setVisibility(View.GONE);
                            viewOutside.setVisibility(View.GONE);
                            viewShadow.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    // The second tap closes the panel and puts back the shadow, the same as
                    // onBackPressed and setFrameOutSideClick do.
                    isInfoClick = false;
                    llSectorPrice.setVisibility(View.GONE);
                    viewShadow.setVisibility(View.VISIBLE);
                    viewOutside.setVisibility(View.GONE);
                }
            }
        });

        butBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Book Now first closes the price panel. It then rebuilds the request entries from
                // the current selections and sends the fare-quote request only if connection times
                // pass validation.
                isInfoClick = false;
                // hit the multicity flight details api
                llSectorPrice.setVisibility(View.GONE);
                viewShadow.setVisibility(View.VISIBLE);
                viewOutside.setVisibility(View.GONE);
                // Both lists are rebuilt from the map on every press. Without clearing, a second
                // press would append a second copy of every leg.
                mSelectedFlightList.clear();
                arraylist_ow_mcityfarequte.clear();


                // Runs before validation, so dates chosen in the fare calendar reach recent
                // history even when booking stops at the time check.
                updateRecentHistory();

                if (mSelectedFlightMap != null && mSelectedFlightMap.size() > 0) {

                    // Needs at least two selections and more than three hours between each arrival
                    // and the next leg's departure. Otherwise the multicity time toast is shown
                    // and nothing is sent.
                    if (flightDateTimeValidation()) {
                        Log.e("AKBC_Availability_MCity", "FlightMap: mSelectedFlightMap : " + mSelectedFlightMap.values().toString());
                        mSelectedFlightList.addAll(mSelectedFlightMap.values());

                        for (int i = 0; i < mSelectedFlightList.size(); i++) {
                            AKBC_FlightListItem item = mSelectedFlightList.get(i);
                            // A flight missing its index, fare or upl is left out. The entry list
                            // then ends shorter than the leg count, and
                            // makeJsonAPIFor_DomOwListClick refuses to send.
                            if (!item.getIndex().equals("") &&
                                    !item.getNtFr().equals("") &&
                                    !item.getUpl().equals("")) {

                                AKBC_FlightListMcityItem_Farequote akbc_flightListMcityItem_farequote =
                                        new AKBC_FlightListMcityItem_Farequote();
                                // mcrId is the flight's 1-based position in map order. The third
                                // selected flight gets "3", and the reply's mcrId then routes that
                                // leg's items into ow3List.
                                akbc_flightListMcityItem_farequote.setMcrId(String.valueOf(i + 1));
                                akbc_flightListMcityItem_farequote.setOnIndx(item.getIndex());
                                // After a quote reply, the quoted amount at the same position
                                // replaces the flight's own fare. This expects the change list to
                                // hold one entry per leg in map order. getSelectedFlightItem
                                // empties it when any leg's flight changes, which falls back to
                                // each flight's ntFr.
                                if (arraylist_ow_mcityfarequtechange != null &&
                                        arraylist_ow_mcityfarequtechange.size() > 0) {
                                    akbc_flightListMcityItem_farequote.setNtAmt(arraylist_ow_mcityfarequtechange.get(i).getNtAmt());
                                } else {
                                    akbc_flightListMcityItem_farequote.setNtAmt(item.getNtFr());
                                }
                                akbc_flightListMcityItem_farequote.setUpl(item.getUpl());
                                arraylist_ow_mcityfarequte.add(akbc_flightListMcityItem_farequote);

                                // Saving the span of each of the first four sectors
                                if (i == 0) {
                                    // The first four positions store their span under four
                                    // preference keys. Later positions, if any, are not stored.
                                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_totalOwSpan), item.getSpan());
                                } else if (i == 1) {
                                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_totalRtSpan), item.getSpan());
                                } else if (i == 2) {
                                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_totalOw3Span), item.getSpan());
                                } else if (i == 3) {
                                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_totalOw4Span), item.getSpan());
                                }
                            }
                        }

                        // Checks connectivity before queuing the request. Without a connection the
                        // user gets an alert and no request is sent.
                        if (AppUtil.checkConnection(context)) {
                            try {
                                makeJsonAPIFor_DomOwListClick();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                //Crash report send to firebase
                                FirebaseCrash.logcat(Log.ERROR, screenName,
                                        String.format(Locale.ENGLISH,
                                                "lsFlight1 click JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                FirebaseCrash.report(e1);
                            }

                        } else {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn),
                                    getString(R.string.str_nointernetconnmsg), false);
                        }

                    } else {
                        Utils.showToast(context, getString(R.string.str_valid_multicity_time));
                    }

                }


            }
        });


        rgBtnGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                // The listener looks up the checked button and takes its position in the group,
                // which equals the leg index because addRadioButtons adds one button per leg in
                // order.
                RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(checkedId);

                selRadioBtnIndex = rgBtnGrp.indexOfChild(checkedRadioButton);
                if (adapter != null && adapter.getCount() > 0) {
                    // Takes the full flight list from the chosen leg's fragment, so airline and
                    // stop chips and later filter passes work on that leg.
                    AKBC_Multi_City_Pager_Fragment fragment = (AKBC_Multi_City_Pager_Fragment) adapter.getItem(selRadioBtnIndex);

                    flightList_ow = fragment.getFlightList_ow();
                    Log.e("AKBC_Availability_MCity", "onCreate rgBtnGrp: " +
                            "selRadioBtnIndex : " + selRadioBtnIndex + "\n"
                            + " flightList_ow : " + flightList_ow.size());

                }

                // Rebuilds the chip row for the last shown category against the new leg, creating
                // a new filterAdapter. The -10 position then clears any highlighted chip.
                onClick(filterSelectedViewOw);
                filterAdapter.setSelectedFilterItemPosition(-10);
                filterAdapter.notifyDataSetChanged();
            }
        });


        //set item clickListener for the filterList options.
        rvFilter.addOnItemTouchListener(new RecyclerItemClickListener(this, rvFilter, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {

                // Points filterApplyList and categorySet at the current leg's own collections, so
                // the checks and removals below change that leg's state. An index outside 0 to 3
                // keeps the previous alias.
                switch (selRadioBtnIndex) {
                    case 0:
                        filterApplyList = filterApplyList1;
                        categorySet = categorySet1;
                        break;
                    case 1:
                        filterApplyList = filterApplyList2;
                        categorySet = categorySet2;
                        break;
                    case 2:
                        filterApplyList = filterApplyList3;
                        categorySet = categorySet3;
                        break;
                    case 3:
                        filterApplyList = filterApplyList4;
                        categorySet = categorySet4;
                        break;

                    default:
                        break;
                }
                // Taken when this leg already filters by the shown category. The row then ends
                // with the Reset chip, added either by onClick or by the first-selection branch
                // below.
                if (filterApplyList.size() > 0 && categorySet.size() > 0
                        && categorySet.contains(filterCategory)) {
                    //removing the reset option if already applied some filter.
                    if (position != filterAdapter.getItemCount() - 1) {
                        // getSelectedCount comes from the counters of the last filter pass. When
                        // it is 1 and the tapped chip is that one applied option, the tap clears
                        // the category, so the trailing Reset chip is removed too.
                        int listSize = filterApplyList.size();

                        for (int i = 0; i < listSize; i++) {
                            //checking whether only 1 option is selected.
                            if (getSelectedCount() == 1 && filterApplyList.get(i).getSubCategory().equalsIgnoreCase(filterAdapter.getSubCategory(position))) {
                                //user decided to unselect the last option so remove it from the list
                                filterAdapter.setSelectedFilterItemPosition(position);
                                filterAdapter.removeAt(rvFilter.getAdapter().getItemCount() - 1);
                                break;
                            } else {
                                //if user is simply selecting another option along with the one already in the array.
                                filterAdapter.setSelectedFilterItemPosition(position);

                            }
                        }
                    }
                    //if selected option is RESET then clear the categoryList
                    else {
                        // Walking backwards keeps removals from shifting the entries not yet
                        // visited. With [Price a, Time b, Price c] and category Price, index 2
                        // removes c, index 1 keeps b and index 0 removes a, leaving [Time b].
                        int listSize = filterApplyList.size();
                        for (int i = listSize - 1; i >= 0; i--) {
                            if (filterApplyList.get(i).getCategory().equalsIgnoreCase(filterCategory)) {
                                filterApplyList.remove(i);
                            }
                        }
                        // Dropping the category and its Reset chip returns the row to its
                        // no-filter state, with nothing highlighted.
                        categorySet.remove(filterCategory);
                        filterAdapter.removeAt(rvFilter.getAdapter().getItemCount() - 1);
                        filterAdapter.setSelectedFilterItemPosition(-10);
                    }
                } else {
                    // This is the first selection in this category for the leg. The chip is
                    // highlighted and a Reset chip for the category is appended, unless the list
                    // already holds an equal entry.
                    AKBC_Filter_Category filter1 = new AKBC_Filter_Category(filterCategory,
                            getString(R.string.reset));
                    filterAdapter.setSelectedFilterItemPosition(position);

                    if (filterList.size() > 0 && !categorySet.contains(filterCategory) &&
                            !filterList.contains(filter1)) {
                        filterAdapter.addItem(rvFilter.getAdapter().getItemCount(), filter1);
                    }
                }

                //inform the adapters of the data change.
                filterAdapter.notifyDataSetChanged();


            }
        }));

        // Clears every filter of the leg whose radio button is checked and restores its full
        // flight list.
        tvFilterReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clearFilterAppliedList(selRadioBtnIndex);

            }
        });

        rvFare.addOnItemTouchListener(new RecyclerItemClickListener(
                this, rvFare, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // A tap on the date already marked as chosen does nothing.
                if (position != fareAdapter.getSelItemFareCal()) {
                    // Calendar dates start with ten characters in dd/MM/yyyy form. They are
                    // reparsed and reformatted as yyyy-MM-dd, the form tabs and leg lists use.
                    String str_frm_dt = fareCalenderOwList.get(position).getOwDt();
                    str_frm_dt = str_frm_dt.substring(0, 10);

                    if (str_frm_dt.length() > 0) {
                        try {
                            SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                            Date date_Frm_Dt = formatter1.parse(str_frm_dt);
                            formatter1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            String newDate = formatter1.format(date_Frm_Dt);

                            // the chosen date must come before the next sector's date
                            if (tabAdapter.getSelectedItem() != tabAdapter.getItemCount() - 1) {

                                // The chosen date has to fall strictly before the next leg's tab
                                // date; an equal or later date is rejected with a toast. The last
                                // leg has no following leg and is always accepted. If the tab date
                                // does not parse, convertDate returns null and the resulting
                                // exception lands in the catch below.
                                String tDate = tabAdapter.getDataListObj(tabAdapter.getSelectedItem() + 1).getTravelDate();

                                Date dateTemp = convertDate(tDate);
                                if (date_Frm_Dt.getTime() >= dateTemp.getTime()) {
                                    Toast.makeText(context, "Date is not in order", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    // An accepted date is recorded and highlighted, and the leg's
                                    // filters are cleared. The filter row, the calendar and the
                                    // bottom bar are hidden until flights are picked again. The
                                    // date is then written to both the tab and the leg's first
                                    // item, where the fragment reload and later calendar requests
                                    // read it.
                                    mSelectedFareCalPosition = position;

                                    fareAdapter.setSelItemFareCal(position);
                                    clearFilterAppliedList(tabAdapter.getSelectedItem());
                                    llFilter.setVisibility(View.GONE);
                                    llFareCalenderLayout.setVisibility(View.GONE);
                                    bottomLayout.setVisibility(View.INVISIBLE);
                                    tabAdapter.getDataListObj(tabAdapter.getSelectedItem()).setTravelDate(newDate);
                                    tabAdapter.notifyItemChanged(tabAdapter.getSelectedItem());
                                    updateSearchDate(tabAdapter.getSelectedItem(), newDate);
                                }

                            } else {
                                // The last leg takes the same steps as an accepted earlier leg,
                                // without the ordering check.
                                mSelectedFareCalPosition = position;

                                fareAdapter.setSelItemFareCal(position);
                                clearFilterAppliedList(tabAdapter.getSelectedItem());
                                llFilter.setVisibility(View.GONE);
                                llFareCalenderLayout.setVisibility(View.GONE);
                                bottomLayout.setVisibility(View.INVISIBLE);
                                tabAdapter.getDataListObj(tabAdapter.getSelectedItem()).setTravelDate(newDate);
                                tabAdapter.notifyItemChanged(tabAdapter.getSelectedItem());
                                updateSearchDate(tabAdapter.getSelectedItem(), newDate);
                            }


                            // The fragment is reloaded only when online. Offline, the new date is
                            // kept but the leg's page is not refreshed.
                            if (AppUtil.checkConnection(context)) {

                                try {
                                    if (adapter != null && adapter.getCount() > 0) {
                                        // getItem returns the adapter's stored fragment for that
                                        // leg. Its tag locates the attached instance, and
                                        // detaching then attaching it makes the fragment manager
                                        // destroy and recreate its view.
                                        AKBC_Multi_City_Pager_Fragment fragment = (AKBC_Multi_City_Pager_Fragment) adapter.getItem(tabAdapter.getSelectedItem());

                                        // reload the fragment of the selected sector
                                        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(fragment.getTag());
                                        getSupportFragmentManager().beginTransaction()
                                                .detach(currentFragment).attach(currentFragment).commit();

                                        Log.e("AKBC_Availability_MCity", "onCreate:rvFare: " + fragment.getTag());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    //Crash report send to firebase
                                    FirebaseCrash.logcat(Log.ERROR, screenName,
                                            String.format(Locale.ENGLISH,
                                                    "AKBC_Fare_Calender_Adapter Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                    FirebaseCrash.report(e);
                                }


                            } else {
                                Utils.showAlertDialog(context, getString(R.string.str_nointernetconn),
                                        getString(R.string.str_nointernetconnmsg), false);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            //Crash report send to firebase
                            FirebaseCrash.logcat(Log.ERROR, screenName,
                                    String.format(Locale.ENGLISH,
                                            "AKBC_Fare_Calender_Adapter Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e);
                        }

                    }

                }
            }
        }));

    }


    private void clearFilterAppliedList(int position) {
        // Checking the leg's radio button fires the group listener when the selection actually
        // changes. That listener still sees the previous filterSelectedViewOw, and only afterwards
        // is the price view made the remembered category.
        this.selRadioBtnIndex = position;
        ((RadioButton) rgBtnGrp.getChildAt(position)).setChecked(true);
        filterSelectedViewOw = llFilterPrice;
        // Each leg's apply list is emptied and then passed to its filter method. An empty list
        // takes that method's else branch: counters go to zero, the applied bar hides and the
        // fragment gets the full flight list back. For position 2 this clears filterApplyList3 and
        // calls getFilterList3.
        switch (selRadioBtnIndex) {
            case 0:
                filterApplyList1.clear();
                getFilterList1(filterApplyList1);
                break;
            case 1:
                filterApplyList2.clear();
                getFilterList2(filterApplyList2);
                break;
            case 2:
                filterApplyList3.clear();
                getFilterList3(filterApplyList3);
                break;
            case 3:
                filterApplyList4.clear();
                getFilterList4(filterApplyList4);
                break;
        }
    }

    private Date convertDate(String date) {
        // Parses "yyyy-MM-dd" text. On a parse failure it logs the trace and returns null, so
        // callers must be ready for null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date convertedDate = null;
        try {
            convertedDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    private void updateSearchDate(int selRadioBtnIndex, String owDate) {
        // Writes the new date into the leg's first flight item. That is where tabFareCalenderClick
        // and the time filters read the leg date. An empty or null leg list is skipped.
        switch (selRadioBtnIndex) {
            case 0:
            if (mCityOwList1 != null && mCityOwList1.size() > 0) {
                    mCityOwList1.get(0).setOwDate(owDate);
                }
                break;
            case 1:
            if (mCityOwList2 != null && mCityOwList2.size() > 0) {
                    mCityOwList2.get(0).setOwDate(owDate);
                }
                break;
            case 2:
            if (mCityOwList3 != null && mCityOwList3.size() > 0) {
                    mCityOwList3.get(0).setOwDate(owDate);
                }
                break;
            case 3:
            if (mCityOwList4 != null && mCityOwList4.size() > 0) {
                    mCityOwList4.get(0).setOwDate(owDate);
                }
                break;
        }
    }

    private void updateRecentHistory() {
        // Runs only when a saved search exists, a fare calendar has loaded and a date position is
        // set. A user who never opened the calendar leaves history untouched.
        if (mSearchList.size() > 0 && fareCalenderOwList.size() > 0 && mSelectedFareCalPosition != -1) {
            if (tabList.size() > 0) {
                // Joins every tab's travel date with "/" in leg order. Three legs with dates d1,
                // d2 and d3 give "d1/d2/d3".
                for (int i = 0; i < tabList.size(); i++) {
                    if (i == 0) {
                        journeyDates = tabList.get(i).getTravelDate();
                    } else {
                        journeyDates = journeyDates.concat("/" + tabList.get(i).getTravelDate());
                    }
                }
            }
            try {
                if (!journeyDates.equals("")) {
                    // Uses ORMLite's UpdateBuilder to set only the FromDate column of the newest
                    // search row, matched by its id. The list is then reloaded and re-sorted, so
                    // index 0 stays the newest row.
                    UpdateBuilder<Resent_History, String> updateBuilder = helper.getResent_HistoryDao().updateBuilder();
                    updateBuilder.updateColumnValue("FromDate", journeyDates);
                    updateBuilder.where().eq("id", mSearchList.get(0).getId());
                    helper.getResent_HistoryDao().update(updateBuilder.prepare());
                    mSearchList = helper.getResent_HistoryData();
                    Collections.sort(mSearchList, new MySearchComp());
                    Log.e("AKBC_Availability_MCity", "updateRecentHistory: " + mSearchList.toString());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private void setViewPager(List<AKBC_Mcity_Pager> mCityPagerList) {
        // One fragment is created per leg with the cabin, the direct-flight flag and that leg's
        // flight list as arguments. Each fragment gets this activity as its pick callback, which
        // feeds getSelectedFlightItem.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < mCityPagerList.size(); i++) {
            AKBC_Multi_City_Pager_Fragment pagerFragment = new AKBC_Multi_City_Pager_Fragment();
            Bundle bundle = new Bundle();
            bundle.putString("classselector", classselector);
            bundle.putString("isDirectFlight", isDirectFlight);
            bundle.putSerializable("AKBC_Mcity_Pager_List", mCityPagerList.get(i).getFlightListMcity());
            pagerFragment.setArguments(bundle);
            pagerFragment.setPagerFragSelect(this);
            adapter.addFrag(pagerFragment);
        }
        vpMcity.setAdapter(adapter);
        vpMcity.setCurrentItem(0);
        // An offscreen limit of 3 keeps up to three pages on each side alive. With four legs,
        // every fragment then stays created, so adapter.getItem works and every leg can report
        // selections whichever page is shown.
        vpMcity.setOffscreenPageLimit(3);
        vpMcity.addOnPageChangeListener(this);


    }

    private void setUiPageViewController() {
        // The tab adapter gets this activity as its callback for tab taps and fare-calendar
        // toggles. Tab 0 starts selected to match the pager's first page.
        tabAdapter = new AKBC_Pager_Tab_Adapter(AKBC_Availability_MCity_Activity.this, tabList, this);
        rvPageTabs.setAdapter(tabAdapter);
        tabAdapter.setSelectedItem(0);

    }

    public void addRadioButtons(List<AKBC_Mcity_Pager> mCityPagerList) {

        // Ids start at 1000 so they stay distinct. The group listener uses indexOfChild rather
        // than the id to recover the leg index.
        for (int row = 0; row < mCityPagerList.size(); row++) {

            AppCompatRadioButton rb = new AppCompatRadioButton(this);
            rb.setId(1000 + row);
            rb.setText(mCityPagerList.get(row).getOwLocation());
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(25, 12, 5, 12);
            rb.setLayoutParams(layoutParams);
            rb.setTextColor(ContextCompat.getColor(this, R.color.black_text_color));
            rgBtnGrp.addView(rb);
        }
        ((RadioButton) rgBtnGrp.getChildAt(0)).setChecked(true);
        selRadioBtnIndex = 0;
        filterSelectedViewOw = llFilterPrice;
    }

    @Override
    public void onPageSelected(int position) {
        // The last page gets left padding so the previous page peeks in, and every other page gets
        // right padding. The tab strip selection follows either way. With three legs the item
        // count is 3, so only position 2 takes the first branch.
        if (position == (tabAdapter.getItemCount() - 1)) {
            vpMcity.setPadding(155, 0, 0, 0);
            tabAdapter.setSelectedItem(position);
            lmPagerTabs.scrollToPosition(position);
        } else {
            vpMcity.setPadding(0, 0, 155, 0);
            tabAdapter.setSelectedItem(position);
            // Scrolls the tab strip so the selected tab sits 15 px from the start edge. The last
            // tab is only scrolled into view.
            lmPagerTabs.scrollToPositionWithOffset(position, 15);
        }
    }

     /**
      * Fragments call this with the leg's id and the flight picked on that page. Selections are
      * kept one per leg, and after each pick the price bar and buttons are refreshed.
      */
     @Override
    public void getSelectedFlightItem(String onwardId, AKBC_FlightListItem item) {
    // An empty or null leg id is ignored, so it can never become a map key.
    if (onwardId == null || onwardId.isEmpty()) {
        return;
    }
    // The total restarts at zero because the loop below re-adds every selected leg, not just the
    // new one. Legs at 4500 and 3200 give 7700 whatever order the picks arrived in.
    totalFare = 0;

    if (item != null && item.getHops() != null && item.getHops().length() > 0) {
        // Only a non-empty hops string replaces the stored one. Otherwise the previous leg's value
        // is kept.
        lstselectedhops1 = item.getHops();
    }
    // put returns the flight previously stored for this leg, or null on the first pick. Comparing
    // references means that re-reporting the same object leaves the quoted fares in place.
    AKBC_FlightListItem previousItem = mSelectedFlightMap.put(onwardId, item);
    // A different flight for this leg makes the previously quoted fares stale.
    if (previousItem != item && arraylist_ow_mcityfarequtechange != null) {
        arraylist_ow_mcityfarequtechange.clear();
    }

    if (mSelectedFlightMap != null && mSelectedFlightMap.size() > 0) {
        for (AKBC_FlightListItem selectedFlight : mSelectedFlightMap.values()) {
            // Fares are summed with Integer.parseInt, so ntFr has to be whole-number text. A
            // selection with no fare hides the bottom bar and filter row, but the loop still
            // totals the rest.
            if (selectedFlight != null && selectedFlight.getNtFr() != null && selectedFlight.getNtFr().length() > 0) {
                totalFare = totalFare + Integer.parseInt(selectedFlight.getNtFr());
            } else {
                bottomLayout.setVisibility(View.INVISIBLE);
                llFilter.setVisibility(View.GONE);
            }
        }
        // The total is formatted after the currency symbol, and the book and info buttons become
        // visible once any leg has a pick.
        tvTotalPrice.setText(String.format("%s %s", getString(R.string.rs), String.valueOf(totalFare)));
        butBookNow.setVisibility(View.VISIBLE);
        ivInfo.setVisibility(View.VISIBLE);
        // All legs have a selected flight
        if (mCityOwAllList != null && mCityOwAllList.size() > 0 && mSelectedFlightMap.size() == mCityOwAllList.size()) {
            // When the last missing leg is filled, the chip row for the current category is
            // rebuilt. flightList_ow is then refreshed from the fragment of the leg whose radio
            // button is checked.
            onClick(filterSelectedViewOw);
            AKBC_Multi_City_Pager_Fragment multiCityPagerFragment = (AKBC_Multi_City_Pager_Fragment) adapter.getItem(selRadioBtnIndex);
            flightList_ow = multiCityPagerFragment.getFlightList_ow();
            Log.e("AKBC_Availability_MCity", "onCreate:getSelectedFlightItem: " +multiCityPagerFragment.getTag());
            Log.e("AKBC_Availability_MCity", "onCreate getSelectedFlightItem: " + "selRadioBtnIndex : " + selRadioBtnIndex + "\n flightList_ow : " + flightList_ow.size());
        }
    }
}

    //region Make JSON_API for Domestic One Way List Click
    public void makeJsonAPIFor_DomOwListClick() {
        // Sends one fare-quote entry per leg and turns the reply into per-leg flight lists for the
        // review screen. The dialog is shown first, and the counter is reset so item numbers in
        // this reply start at 0.
        pDialogClick.show();
        val_ow = 0;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("utl", utl);
            jsonObj.put("totAmt", totalFare);
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("sid", "565");
            // Guest users send the fixed placeholder customer id, identity and password. Signed-in
            // users send the id, email and password saved in preferences.
            if (user_active.equals("Guest")) {
                jsonObj.put("custId", "112850");
                jsonObj.put("uid", "default@default.com");
                jsonObj.put("pwd", "default");

            } else {
                jsonObj.put("custId", custID);
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }
            JSONArray mCityArry = new JSONArray();
            // The entries must number exactly as many as the legs. Otherwise the user is asked to
            // select every sector, the dialog is dismissed and no request is queued.
            if (mCityOwAllList != null && (mCityOwAllList.size() > 0)) {
                if (arraylist_ow_mcityfarequte!=null&& arraylist_ow_mcityfarequte.size() == mCityOwAllList.size()) {
                    // Each entry carries upl, onIndx, ntAmt and mcrId in the order Book Now built
                    // them, and the reply's mcrId values route results back to legs.
                    for (int i = 0; i < arraylist_ow_mcityfarequte.size(); i++) {
                        JSONObject jsonObjmcity = new JSONObject();
                        jsonObjmcity.put("upl", arraylist_ow_mcityfarequte.get(i).getUpl());
                        jsonObjmcity.put("onIndx", arraylist_ow_mcityfarequte.get(i).getOnIndx());
                        jsonObjmcity.put("ntAmt", arraylist_ow_mcityfarequte.get(i).getNtAmt());
                        jsonObjmcity.put("mcrId", arraylist_ow_mcityfarequte.get(i).getMcrId());
                        mCityArry.put(jsonObjmcity);
                    }
                } else {
                    Toast.makeText(context, "Please select flights from all " + mCityOwAllList.size() + " sectors", Toast.LENGTH_SHORT).show();
                    pDialogClick.dismiss();
                    return;
                }
            }
            jsonObj.put("mCity", mCityArry);
            System.out.println(" Request " + mCityArry);

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_OneWay req Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        // Make request for JsonObject
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                "https://app.flightbooking.example/WPFlights.svc/GetFareQuoteMCityDom", jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println(" Response " + response.toString());
                            // The change list is replaced on every reply, before the status is
                            // checked. After a failed reply it stays empty, so the next Book Now
                            // falls back to each flight's own fare.
                            arraylist_ow_mcityfarequtechange = new ArrayList<>();
                            // Only a status of exactly "False" continues to parsing. Any other
                            // value shows the generic error toast and, when online, sends the
                            // reply's msg to the error-log service.
                            if (!response.getString("status").equals("False")) {
                                Toast.makeText(getApplicationContext(), getString(R.string.str_somerror), Toast.LENGTH_LONG).show();
                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        Utils.ErrorlogAPI_Call(context, screenName,
                                                response.getString("msg"),
                                                utl, "GetFltInfoDom");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn),
                                            getString(R.string.str_nointernetconnmsg), false);
                                }
                            } else {
                                // Every list built from a reply is emptied first, so a repeated
                                // Book Now does not append a second copy of the legs.
                                ow1List.clear();
                                ow2List.clear();
                                ow3List.clear();
                                ow4List.clear();
                                arraylist_owssr_itnerarytotal.clear();
                                arraylist_ow_pricing_total.clear();
                                mList_Promocode_info.clear();
                                try {
                                    JSONObject jsonResponse = new JSONObject(response.toString());
                                    // optString returns an empty string for a missing key. An
                                    // absent msg therefore counts as no fare change in
                                    // checkFareChange.
                                    ntAmtfltinfo = jsonResponse.optString("ntAmt");
                                    grAmount = jsonResponse.optString("grAmt");
                                    msg = jsonResponse.optString("msg");
                                    upl = jsonResponse.optString("upl");

                                    // The reply's upl is saved to preferences and also passed to
                                    // the review screen as nrupl.
                                    SharedPreferencesManager.writeString(context, getString(R.string.str_upl_get_fare_quote_dom), upl);
                                    // One object per leg under trips.mCity. Its mcrId decides
                                    // which of ow1List to ow4List receives the leg's items.
                                    owfltinfoarray = jsonResponse.getJSONObject("trips").getJSONArray("mCity");
                                    for (int owplanindx = 0; owplanindx < owfltinfoarray.length(); owplanindx++) {
                                        owfltinfoObj = owfltinfoarray.getJSONObject(owplanindx);

                                        offer_pricing = owfltinfoObj.getString("offer");
                                        mcId = owfltinfoObj.getString("mcrId");

                                        mCity_promoinfo = new AKBC_Mcity_Promo();

                                        // The first reply leg gets an empty suffix and the others
                                        // their 1-based position. Sector labels read "ow", "ow2",
                                        // "ow3" and "ow4".
                                        if (owplanindx > 0) {
                                            owCount = String.valueOf(owplanindx + 1);
                                            Log.e("AKBC_Availability_MCity", "owCount: " + owCount);
                                        } else {
                                            owCount = "";
                                        }

                                        JSONArray ssrDetailArry = owfltinfoObj.getJSONArray("ssr");
                                        // Each SSR row is copied with its sector label into one
                                        // list for all legs.
                                        for (int i = 0; i < ssrDetailArry.length(); i++) {
                                            JSONObject jsonObjssrDtl_ow = ssrDetailArry.getJSONObject(i);

                                            AKBC_FlightListItem mCity_ssrdatainfo = new AKBC_FlightListItem();

                                            mCity_ssrdatainfo.setPid(jsonObjssrDtl_ow.getString("pid"));
                                            mCity_ssrdatainfo.setSsrcod(jsonObjssrDtl_ow.getString("ssrcod"));
                                            mCity_ssrdatainfo.setSsrdes(jsonObjssrDtl_ow.getString("ssrdes"));
                                            mCity_ssrdatainfo.setSsrtyp(jsonObjssrDtl_ow.getString("ssrtyp"));
                                            mCity_ssrdatainfo.setFuid(jsonObjssrDtl_ow.getString("fuid"));
                                            mCity_ssrdatainfo.setSector("ow" + owCount);

                                            arraylist_owssr_itnerarytotal.add(mCity_ssrdatainfo);
                                        }

                                        JSONArray owfltinfodtl = owfltinfoObj.getJSONArray("segments");

                                        String owastval = "", owaval = "";

                                        // Records the net fare of the leg's first segment, one
                                        // entry per leg in reply order. Book Now reads this back
                                        // by position when it is pressed again.
                                        AKBC_FlightListMcityItem_Farequote sgmtfareObj = new AKBC_FlightListMcityItem_Farequote();
                                        sgmtfareObj.setNtAmt(owfltinfodtl.getJSONObject(0).getJSONObject("fare").getString("ntFr"));
                                        arraylist_ow_mcityfarequtechange.add(sgmtfareObj);

                                        for (int k = 0; k < owfltinfodtl.length(); k++) {
                                            JSONObject jsonObjowfltinfo = owfltinfodtl.getJSONObject(k);

                                            flightitem_ow = new AKBC_FlightListItem();

                                            JSONObject jsonObjairinfo = jsonObjowfltinfo.getJSONObject("air");
                                            JSONObject jsonObjfareinfo = jsonObjowfltinfo.getJSONObject("fare");
                                            JSONObject jsonObjfareTaxinfo = jsonObjowfltinfo.getJSONObject("tax");
                                            // Each segment is split by its own hops in the reply.
                                            if (jsonObjairinfo.optJSONArray("hop") != null) {
                                                isHopeAvailable = true;
                                                JSONArray jhopearray = jsonObjairinfo.getJSONArray("hop");
                                                JSONObject jsonObjhops = null;
                                                if (jhopearray != null && jhopearray.length() > 0) {
                                                    // With n hops the loop runs n+1 times and yields n+1
                                                    // items. With hops H0 and H1 the items are: origin
                                                    // to H0 arrival; H0 arrCode and depTime to H1
                                                    // arrival; H1 arrCode and depTime to the segment's
                                                    // final arrival. Each item gets the next val_ow and
                                                    // adds the segment's fltNo and vac to the comma
                                                    // lists.
                                                    for (int k1 = 0; k1 < jhopearray.length() + 1; k1++) {
                                                        if (k1 == 0) {
                                                            jsonObjhops = jhopearray.getJSONObject(k1);
                                                            flightitem_ow = new AKBC_FlightListItem();
                                                            flightitem_ow.setMcrId(mcId);
                                                            setDataToArray(flightitem_ow, jsonObjairinfo, jsonObjfareinfo, jsonObjfareTaxinfo);
                                                            flightitem_ow.setArrTime(jsonObjhops.getString("arrTime"));
                                                            flightitem_ow.setArrCode(jsonObjhops.getString("arrCode"));
                                                            flightitem_ow.setDepCode(jsonObjairinfo.getString("depCode"));
                                                            flightitem_ow.setDepTime(jsonObjairinfo.getString("depTime"));
                                                            flightitem_ow.setSector("ow" + owCount);
                                                            flightitem_ow.setIsHope(true);
                                                            flightitem_ow.setVal(val_ow);
                                                            // Flight numbers and carriers build up as comma
                                                            // lists across all items of the leg. One segment
                                                            // with one hop gives "fltNo,fltNo", since both parts
                                                            // share the segment's flight number.
                                                            if (owastval.isEmpty()) {
                                                                owastval = jsonObjairinfo.getString("fltNo");
                                                                owaval = jsonObjairinfo.getString("vac");
                                                            } else {
                                                                owastval = owastval.concat("," + jsonObjairinfo.getString("fltNo"));
                                                                owaval = owaval.concat("," + jsonObjairinfo.getString("vac"));
                                                            }
                                                            val_ow++;
                                                            addFlightDetailObj(mcId, flightitem_ow);
                                                        } else {
                                                            // Middle hops depart from the previous hop's arrival
                                                            // code at that hop's departure time and arrive at
                                                            // this hop.
                                                            if ((k1 > 0) && (k1 < jhopearray.length())) {
                                                                JSONObject jsonObjnexthop = jhopearray.getJSONObject(k1);
                                                                flightitem_ow = new AKBC_FlightListItem();
                                                                flightitem_ow.setMcrId(mcId);
                                                                setDataToArray(flightitem_ow, jsonObjairinfo, jsonObjfareinfo, jsonObjfareTaxinfo);
                                                                flightitem_ow.setArrTime(jsonObjnexthop.getString("arrTime"));
                                                                flightitem_ow.setArrCode(jsonObjnexthop.getString("arrCode"));
                                                                flightitem_ow.setDepCode(jsonObjhops.getString("arrCode"));
                                                                flightitem_ow.setDepTime(jsonObjhops.getString("depTime"));
                                                                flightitem_ow.setSector("ow" + owCount);
                                                                flightitem_ow.setIsHope(true);
                                                                flightitem_ow.setVal(val_ow);
                                                                if (owastval.isEmpty()) {
                                                                    owastval = jsonObjairinfo.getString("fltNo");
                                                                    owaval = jsonObjairinfo.getString("vac");
                                                                } else {
                                                                    owastval = owastval.concat("," + jsonObjairinfo.getString("fltNo"));
                                                                    owaval = owaval.concat("," + jsonObjairinfo.getString("vac"));
                                                                }
                                                                val_ow++;
                                                                addFlightDetailObj(mcId, flightitem_ow);
                                                                // Advancing the reference lets the next step depart
                                                                // from the hop just reached.
                                                                jsonObjhops = jsonObjnexthop;
                                                            } else if (k1 == jhopearray.length()) {
                                                                // The final part departs from the last hop and
                                                                // arrives where the whole segment arrives.
                                                                jsonObjhops = jhopearray.getJSONObject(k1 - 1);
                                                                flightitem_ow = new AKBC_FlightListItem();
                                                                flightitem_ow.setMcrId(mcId);
                                                                setDataToArray(flightitem_ow, jsonObjairinfo, jsonObjfareinfo, jsonObjfareTaxinfo);
                                                                flightitem_ow.setArrTime(jsonObjairinfo.getString("arrTime"));
                                                                flightitem_ow.setArrCode(jsonObjairinfo.getString("arrCode"));
                                                                flightitem_ow.setDepCode(jsonObjhops.getString("arrCode"));
                                                                flightitem_ow.setDepTime(jsonObjhops.getString("depTime"));
                                                                flightitem_ow.setSector("ow" + owCount);
                                                                flightitem_ow.setVal(val_ow);
                                                                flightitem_ow.setIsHope(true);
                                                                if (owastval.isEmpty()) {
                                                                    owastval = jsonObjairinfo.getString("fltNo");
                                                                    owaval = jsonObjairinfo.getString("vac");
                                                                } else {
                                                                    owastval = owastval.concat("," + jsonObjairinfo.getString("fltNo"));
                                                                    owaval = owaval.concat("," + jsonObjairinfo.getString("vac"));
                                                                }
                                                                val_ow++;
                                                                addFlightDetailObj(mcId, flightitem_ow);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // An empty hop array is handled like a segment
                                                    // without hops: one item with the segment's own
                                                    // times.
                                                    isHopeAvailable = false;
                                                    flightitem_ow = new AKBC_FlightListItem();
                                                    flightitem_ow.setMcrId(mcId);
                                                    setDataToArray(flightitem_ow, jsonObjairinfo, jsonObjfareinfo, jsonObjfareTaxinfo);

                                                    if (owastval.isEmpty()) {
                                                        owastval = jsonObjairinfo.getString("fltNo");
                                                        owaval = jsonObjairinfo.getString("vac");
                                                    } else {
                                                        owastval = owastval.concat("," + jsonObjairinfo.getString("fltNo"));
                                                        owaval = owaval.concat("," + jsonObjairinfo.getString("vac"));
                                                    }
                                                    flightitem_ow.setSector("ow" + owCount);
                                                    flightitem_ow.setVal(val_ow);
                                                    val_ow++;
                                                    addFlightDetailObj(mcId, flightitem_ow);
                                                }
                                            } else {
                                                // Without hops in the reply, each segment becomes one item.
                                                isHopeAvailable = false;
                                                flightitem_ow = new AKBC_FlightListItem();
                                                flightitem_ow.setMcrId(mcId);
                                                setDataToArray(flightitem_ow, jsonObjairinfo, jsonObjfareinfo, jsonObjfareTaxinfo);

                                                if (owastval.isEmpty()) {
                                                    owastval = jsonObjairinfo.getString("fltNo");
                                                    owaval = jsonObjairinfo.getString("vac");
                                                } else {
                                                    owastval = owastval.concat("," + jsonObjairinfo.getString("fltNo"));
                                                    owaval = owaval.concat("," + jsonObjairinfo.getString("vac"));
                                                }
                                                flightitem_ow.setSector("ow" + owCount);
                                                flightitem_ow.setVal(val_ow);
                                                val_ow++;
                                                addFlightDetailObj(mcId, flightitem_ow);
                                            }
                                            // The fare text for the leg comes from its first
                                            // segment only, as "ntFr,grFr,toBF" with toBF cut to a
                                            // whole number. A toBF of "1234.75" is stored as
                                            // "1234".
                                            if (k == 0) {
                                                mCity_promoinfo.setmCity_fare(jsonObjfareinfo.getString("ntFr") + "," + jsonObjfareinfo.getString("grFr") + "," + GetDoubleToString(jsonObjfareinfo.getString("toBF")));
                                            }
                                        }
                                        // The item added here is the last one built for the leg,
                                        // that is, the final hop part of its last segment.
                                        arraylist_ow_pricing_total.add(flightitem_ow);
                                        mCity_promoinfo.setmCity_flightno(owastval);
                                        mCity_promoinfo.setmCity_provider(owaval);
                                        // One promo entry per reply leg, holding the fare text and
                                        // the comma lists of flight numbers and carriers.
                                        mList_Promocode_info.add(mCity_promoinfo);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_OneWay JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                    FirebaseCrash.report(e);
                                }
                                // A non-empty first-leg list is taken as a usable reply. When
                                // parsing failed part-way, anything already parsed stays in the
                                // lists but the user is asked to try again.
                                if (ow1List.size() > 0) {
                                    checkFareChange();
                                } else {
                                    Toast.makeText(context,
                                            getString(R.string.str_tryagainmsg),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                            // The dialog is hidden only after both branches finish. If reading
                            // "status" throws, the outer catch hides it instead.
                            hideProgressDialogClick();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "GetFltInfoDom JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e);
                            hideProgressDialogClick();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error or timeout the user is alerted and the dialog dismissed. When
                // still online, a copy of the request without its password field is sent to the
                // error log.
                VolleyLog.d("AKBC_Availability_MCity", "Error: " + error.getMessage());
                Utils.showAlertDialog(context, getString(R.string.str_networkerrormsg),
                        getString(R.string.str_tryagainmsg), false);
                pDialogClick.dismiss();
                if (AppUtil.checkConnection(context)) {
                    try {
                        // the logged copy of the request leaves out the password
                        JSONObject jsonObjLog = new JSONObject(jsonObj.toString());
                        jsonObjLog.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName,
                                "TimeOut dom oneway pricing :- " + jsonObjLog.toString(),
                                utl, "makeJsonAPIFor_IntDomGrpListClick");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn),
                            getString(R.string.str_nointernetconnmsg), false);
                }
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The JSON body is declared as UTF-8 JSON.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        // Allows 27 seconds per attempt, using Volley's default retry count and backoff
        // multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                27000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq,
                "jobj_req_rsf");
    }
    //endregion

    @Override
    public void onClick(View view) {

        // Handles taps on the four filter category views, and is also called directly with
        // filterSelectedViewOw to rebuild the current row. It fills the option labels for the
        // category, tints that category's icon and text in the theme colour and the other three
        // inactive, then rebuilds the chip adapter. Clearing both lists first keeps labels from an
        // earlier category out of the new row.
        filterSubCatList.clear();
        filterList.clear();
        String[] filterSubCate = null;

        // Any other view id leaves the label list empty, so the panel and adapter stay as they
        // were.
        switch (view.getId()) {
            case R.id.ll_filter_time:

                filterCategory = getString(R.string.time);

                filterSubCate = getResources().getStringArray(R.array.filter_time);
                Collections.addAll(filterSubCatList, filterSubCate);

                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);

                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.theme_red);

                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);

                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);

                break;

            case R.id.ll_filter_price:

                filterCategory = getString(R.string.price);

                // The price ranges depend on the selected currency. AED, SAR and KWD have their
                // own arrays, and every other currency, including the default INR, uses the
                // general one.
                switch (country_selected) {
                    case "AED":
                        filterSubCate = getResources().getStringArray(R.array.filter_price_aed);

                        break;
                    case "SAR":
                        filterSubCate = getResources().getStringArray(R.array.filter_price_sar);
                        break;
                    case "KWD":
                        filterSubCate = getResources().getStringArray(R.array.filter_price_kwd);
                        break;
                    default:
                        filterSubCate = getResources().getStringArray(R.array.filter_price);
                        break;
                }

                Collections.addAll(filterSubCatList, filterSubCate);

                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.theme_red);

                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);

                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);

                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);

                break;

            case R.id.ll_filter_airline:

                filterCategory = getString(R.string.airlines);

                // The airline labels are the names of carriers flying in the current leg's list.
                // They change when the radio button moves to another leg.
                filterSubCatList.addAll(getAirlinesNameList());

                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);

                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);

                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);

                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.theme_red);

                break;

            case R.id.ll_filter_stops:

                filterCategory = getString(R.string.stops);

                // The stop labels come from the stop counts present in the current leg's list.
                filterSubCatList.addAll(getStopList());

                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);

                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);

                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.theme_red);

                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);

                break;
        }

        // The panel is shown only when there is something to list. With an empty leg list, the
        // airline and stop categories leave the previous row in place.
        if (filterSubCatList.size() > 0) {

            llFilter.setVisibility(View.VISIBLE);

            filterSelectedViewOw = view;

            // A trailing Reset chip is added when the current leg already filters by this
            // category. The chip-click handler expects it to be the last row.
            switch (selRadioBtnIndex) {
                case 0:

                    if (categorySet1.size() > 0 && categorySet1.contains(filterCategory)) {

                        filterSubCatList.add(filterSubCatList.size(), getString(R.string.reset));

                    }
                    break;

                case 1:

                    if (categorySet2.size() > 0 && categorySet2.contains(filterCategory)) {

                        filterSubCatList.add(filterSubCatList.size(), getString(R.string.reset));

                    }
                    break;

                case 2:

                    if (categorySet3.size() > 0 && categorySet3.contains(filterCategory)) {

                        filterSubCatList.add(filterSubCatList.size(), getString(R.string.reset));

                    }
                    break;

                case 3:

                    if (categorySet4.size() > 0 && categorySet4.contains(filterCategory)) {

                        filterSubCatList.add(filterSubCatList.size(), getString(R.string.reset));

                    }
                    break;
            }

            // Each label is paired with the category name. The chip-click handler reads the label
            // back through getSubCategory.
            for (String subCat : filterSubCatList) {
                AKBC_Filter_Category filterCat = new AKBC_Filter_Category(filterCategory, subCat);
                filterList.add(filterCat);
            }

            // A fresh adapter is built on every call, given all four legs' applied lists and the
            // current leg index. Anything that held the old adapter must re-read filterAdapter.
            filterAdapter = new AKBC_Filter_Mcity_Adapter(this, filterList, this, filterApplyList1,
                    filterApplyList2, filterApplyList3, filterApplyList4, selRadioBtnIndex);
            rvFilter.setAdapter(filterAdapter);


        }

    }

    private void setTintVectorDrawable(TextView tvFilter, ImageView ivFilter, int ivResource, int color) {
        // Wrapping and then mutating gives this view its own drawable state. Tinting one icon
        // therefore does not recolour other users of the same resource.
        Drawable mDrawable = ContextCompat.getDrawable(this, ivResource);
        Drawable mWrappedDrawable = DrawableCompat.wrap(mDrawable);
        mDrawable = mWrappedDrawable.mutate();
        DrawableCompat.setTint(mDrawable, ContextCompat.getColor(this, color));
        ivFilter.setImageDrawable(mWrappedDrawable);
        tvFilter.setTextColor(ContextCompat.getColor(this, color));
    }

    private void addFlightDetailObj(String tabIndex, AKBC_FlightListItem obItem) {

        // Routes an item by its reply mcrId. Ids other than "1" to "4" are dropped, and the item
        // is still counted in val_ow.
        switch (tabIndex) {
            case "1":
                ow1List.add(obItem);
                break;

            case "2":
                ow2List.add(obItem);
                break;

            case "3":
                ow3List.add(obItem);
                break;

            case "4":
                ow4List.add(obItem);
                break;
        }
    }

    private String GetDoubleToString(String value) {
        // Truncates toward zero through an int. "99.9" gives "99" and "-1.5" gives "-1". Text that
        // does not parse is returned unchanged.
        try {
            Double doubleValue = Double.valueOf(Double.parseDouble(value));
            Integer intValue = Integer.valueOf(doubleValue.intValue());
            return String.valueOf(intValue.intValue());
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }

    private void hideProgressDialogClick() {
        // The dialog is dismissed only when it is showing, so calling this twice on one reply path
        // is harmless.
        if (pDialogClick.isShowing())
            pDialogClick.dismiss();
    }

    /**
     * Fills one item from the segment's air object, fare object and tax object. Before that, the
     * current leg's flights whose index matches a request entry take the quoted amount at the same
     * position, but only when both lists are the same size.
     */
    public void setDataToArray(AKBC_FlightListItem flightListItem, JSONObject jsonObject, JSONObject jsonObject2, JSONObject jsonObject3) {
        try {
            // When the segment has hops, the caller sets per-hop times after this call, so the
            // overall times are not copied here.
            if (!isHopeAvailable) {
                flightListItem.setArrTime(jsonObject.getString("arrTime"));
                flightListItem.setArrCode(jsonObject.getString("arrCode"));
                flightListItem.setDepCode(jsonObject.getString("depCode"));
                flightListItem.setDepTime(jsonObject.getString("depTime"));
            }
            try {
                for (int l = 0; l < flightList_ow.size(); l++) {

                    if (arraylist_ow_mcityfarequte != null && arraylist_ow_mcityfarequte.size() > 0) {

                        for (int i = 0; i < arraylist_ow_mcityfarequte.size(); i++) {
                            if (flightList_ow.get(l).getIndex().equals(arraylist_ow_mcityfarequte.get(i).getOnIndx())) {
                                if (arraylist_ow_mcityfarequtechange != null && arraylist_ow_mcityfarequtechange.size() > 0
                                        && arraylist_ow_mcityfarequtechange.size() == arraylist_ow_mcityfarequte.size()) {

                                    flightList_ow.get(l).setNtFr(arraylist_ow_mcityfarequtechange.get(i).getNtAmt());
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // ntFr is set first to the reply's total net amount and then overwritten further down
            // by the segment fare's own ntFr, so the fare value wins.
            flightListItem.setNtFr(ntAmtfltinfo);
            // Stops and channel come from the reply leg, not the segment, so every item of a leg
            // shares them.
            flightListItem.setStops(owfltinfoObj.getString("stops"));
            flightListItem.setChnl(owfltinfoObj.getString("chnl"));
            flightListItem.setFuid(jsonObject.getString("fuid"));
            flightListItem.setVac(jsonObject.getString("vac"));
            flightListItem.setFltno(jsonObject.getString("fltNo"));
            flightListItem.setArrTml(jsonObject.getString("arrTml"));
            flightListItem.setDepTml(jsonObject.getString("depTml"));
            flightListItem.setEqTyp(jsonObject.getString("eqTyp"));
            flightListItem.setRbd(jsonObject.getString("rbd"));
            flightListItem.setFbc(jsonObject.getString("fbc"));
            flightListItem.setCabn(jsonObject.getString("cabn"));
            flightListItem.setRefn(jsonObject.getString("refn"));
            flightListItem.setSeats(jsonObject.getString("seats"));
            flightListItem.setFltno(jsonObject.getString("fltNo"));
            flightListItem.setSpan(jsonObject.getString("span"));
            flightListItem.setAdFr(Double.valueOf(jsonObject2.getString("adFr")));
            flightListItem.setChFr(Double.valueOf(jsonObject2.getString("chFr")));
            flightListItem.setInfFr(Double.valueOf(jsonObject2.getString("inFr")));
            flightListItem.setAdTax(Double.valueOf(jsonObject2.getString("adTax")));
            flightListItem.setChTax(Double.valueOf(jsonObject2.getString("chTax")));
            flightListItem.setInTax(Double.valueOf(jsonObject2.getString("inTax")));
            flightListItem.setAdGFr(Double.valueOf(jsonObject2.getString("adGFr")));
            flightListItem.setAdNFr(Double.valueOf(jsonObject2.getString("adNFr")));
            flightListItem.setChGFr(Double.valueOf(jsonObject2.getString("chGFr")));
            flightListItem.setChNFr(Double.valueOf(jsonObject2.getString("chNFr")));
            flightListItem.setInGFr(Double.valueOf(jsonObject2.getString("inGFr")));
            flightListItem.setInNFr(Double.valueOf(jsonObject2.getString("inNFr")));
            flightListItem.setGrFr(jsonObject2.getString("grFr"));
            flightListItem.setNtFr(jsonObject2.getString("ntFr"));
            flightListItem.setToBF(jsonObject2.getString("toBF"));
            flightListItem.setToTx(jsonObject3.getString("toTx"));
            flightListItem.setToST(jsonObject2.getString("toST"));
            flightListItem.setToCm(Double.valueOf(jsonObject2.getString("toCm")));
            // The displayed flight number joins carrier and number. vac "XY" with fltNo "101"
            // gives "XY101".
            flightListItem.setFlightNumber(jsonObject.getString("vac") + jsonObject.getString("fltNo"));
            flightListItem.setOac(jsonObject.getString("oac"));
            flightListItem.setMac(jsonObject.getString("mac"));

        } catch (JSONException e) {
            e.printStackTrace();

            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                    "setDataToArray JSONException caught Utl for this %s:%s Email Id:%s",
                    screenName, utl, uID));
            FirebaseCrash.report(e);

        }

    }

    public void checkFareChange() {
        // An empty message means no change and goes straight to the review screen. So does a
        // quoted amount equal to the current total, compared as text. Otherwise the quote becomes
        // the new total and the dialog asks the user. With a total of 7700 and a quote of "7900"
        // plus a message, the total becomes 7900 and the dialog opens.
        if (msg.equals("")) {
            onPostClickResult();
        } else if (ntAmtfltinfo.equalsIgnoreCase(String.valueOf(totalFare))) {
            onPostClickResult();
        } else {
            totalFare = Integer.parseInt(ntAmtfltinfo);
            showCustomFareChangeDialog(context, msg);
        }
    }

    public void showCustomFareChangeDialog(Context context, String msg) {
        // The dialog closes only through its buttons: back stays on this screen, accept continues
        // to the review screen with the updated total.
        mDialogFarechange = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater inflater = this.getLayoutInflater();
        @SuppressLint("InflateParams") View views = inflater.inflate(R.layout.dialog_fare_change, null);

        FontTextView tv_msg = (FontTextView) views.findViewById(R.id.tv_msg);
        Button bt_back = (Button) views.findViewById(R.id.bt_back_to_results);
        Button bt_i_accept = (Button) views.findViewById(R.id.bt_i_accept);

        Typeface typeface = Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf");

        bt_back.setTypeface(typeface);
        bt_i_accept.setTypeface(typeface);

        tv_msg.setText(msg);

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogFarechange.cancel();
            }
        });

        bt_i_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogFarechange.cancel();
                onPostClickResult();
            }
        });

        mDialogFarechange.setContentView(views);
        mDialogFarechange.setCancelable(false);
        mDialogFarechange.getWindow().setGravity(Gravity.CENTER);

        // The dialog is 95 percent of the screen width, for example 1026 px on a 1080 px wide
        // display.
        double screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mDialogFarechange.getWindow().setLayout((int) (screenWidth * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);

        // show can throw when the activity window is already gone. That is caught so a late reply
        // does not crash the screen.
        try {
            mDialogFarechange.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPostClickResult() {

        // The discount is gross minus net. A grAmt of "8200" with a total of 7900 gives 300.0,
        // sent as "300.0". grAmount has to be whole-number text for Integer.valueOf.
        Double discount = Double.valueOf(Integer.valueOf(grAmount) - totalFare);
        Intent intent = new Intent(context, AKBC_Review_Itin_Activity.class);
        // The review screen receives the per-leg lists, the quote data, the passenger counts and
        // every leg's from and to codes. The second-price and return-index extras are fixed, since
        // a multicity trip has no return fare.
        intent.putExtra("stock_list1", ow1List);
        intent.putExtra("stock_list2", ow2List);
        intent.putExtra("stock_list3", ow3List);
        intent.putExtra("stock_list4", ow4List);
        intent.putExtra("stock_list_total", arraylist_ow_pricing_total);
        intent.putExtra("classselector", classselectornew);
        intent.putExtra("fareselector", fareselector);
        intent.putExtra("arraylist_ow_mcityfarequte", arraylist_ow_mcityfarequte);
        // The fare selector preference becomes "Multicity" for the screens that follow.
        SharedPreferencesManager.writeString(this,
                getString(R.string.str_preference_fareSelector), "Multicity");
        intent.putExtra("adultcnt", adultcnt);
        intent.putExtra("childcnt", childcnt);
        intent.putExtra("infantcnt", infantcnt);
        intent.putExtra("nrupl", upl);
        intent.putExtra("lstselectedprice1", ntAmtfltinfo);
        intent.putExtra("lstselectedprice2", "0");
        intent.putExtra("lstselectedindexret", "");
        intent.putExtra("lstselecteddisc2", "0");
        intent.putExtra("CameFrom", "DOM-ONEWAY-MUL");
        intent.putExtra("grAmount", grAmount);
        intent.putExtra("arraylist_ssr_itnerarytotal", arraylist_owssr_itnerarytotal);
        intent.putExtra("arraylistMulticity", mCityOwAllList);
        intent.putExtra("fromCountry", fromCountry);
        intent.putExtra("toCountry", toCountry);
        intent.putExtra("discount", String.valueOf(discount));
        intent.putExtra("fromVal", fromVal);
        intent.putExtra("toVal", toVal);
        intent.putExtra("fromVal2", fromVal2);
        intent.putExtra("toVal2",toVal2);
        intent.putExtra("fromVal3",fromVal3);
        intent.putExtra("fromVal4",fromVal4);
        intent.putExtra("toVal3",toVal3);
        intent.putExtra("toVal4",toVal4);
        intent.putExtra("promoinfo", mList_Promocode_info);
        System.out.print(mList_Promocode_info.size());
        startActivity(intent);

    }

    public void setFrameOutSideClick(View view) {
        // Closes the filter panel, the fare calendar and the sector price panel together.
        // Invalidating the options menu makes onCreateOptionsMenu run again, which puts the filter
        // icon back to inactive.
        isFilterShow = false;
        llFilterLayout.setVisibility(View.GONE);
        llFareCalenderLayout.setVisibility(View.GONE);
        tabAdapter.notifyDataSetChanged();
        isInfoClick = false;
        llSectorPrice.setVisibility(View.GONE);
        viewOutside.setVisibility(View.GONE);
        viewShadow.setVisibility(View.VISIBLE);
        supportInvalidateOptionsMenu();
    }

    private List<String> getAirlinesNameList() {
        // A set drops repeated carrier codes. Names are then taken in CSV row order, and codes
        // missing from the CSV get no chip. Codes {A, B} with CSV rows for B and A give B's name,
        // then A's.
        Set<String> airlineVacSet = new HashSet<>();
        if (flightList_ow.size() > 0) {
            for (int i = 0; i < flightList_ow.size(); i++) {
                airlineVacSet.add(flightList_ow.get(i).getVac());
            }
        }
        Log.e("AKBC_Availability_MCity", "airlineVacSet ow: " + airlineVacSet.toString());

        List<String> airlinesNameList = new ArrayList<>();
        if (airlineVacSet.size() > 0) {
            for (int j = 0; j < mList_airlines_csv.size(); j++) {
                if (airlineVacSet.contains(mList_airlines_csv.get(j).getVac())) {
                    airlinesNameList.add(mList_airlines_csv.get(j).getAirLineName());
                }
            }
        }
        return airlinesNameList;
    }

    private List<String> getStopList() {
        // A TreeSet removes repeats and sorts the counts as strings, so "10" comes before "2".
        Set<String> stopTreeSet = new TreeSet<>();
        List<String> newStopList = new ArrayList<>();

        if (flightList_ow.size() > 0) {
            for (AKBC_FlightListItem flightInfo : flightList_ow) {
                stopTreeSet.add(flightInfo.getStops().trim());
            }
        }
        Log.e("AKBC_Availability_MCity", "stopSet ow: " + stopTreeSet.toString());

        if (stopTreeSet.size() > 0) {
            for (String stop : stopTreeSet) {
                // "0" becomes the non-stop label, "1" becomes "1 " plus the one-stop label, and
                // any other count n becomes "n " plus the stops label. The stop filter builds the
                // same text, so labels and matches agree.
                if (stop.equalsIgnoreCase("0")) {
                    newStopList.add(getResources().getString(R.string.str_non_stop));
                } else if (stop.equalsIgnoreCase("1")) {
                    newStopList.add(stop + " " + getResources().getString(R.string.str_one_stop));
                } else {
                    newStopList.add(stop + " " + getResources().getString(R.string.stops));
                }
            }
        }
        return newStopList;
    }

    private int getSelectedCount() {
        int selectedCount = 0;
        // Maps the shown category's name to its counter from the last filter pass. The names are
        // compared against fixed English strings, so a category whose resource text differs from
        // them yields 0.
        if (categorySet.size() > 0 && categorySet.contains(filterCategory)) {
            int countValue = -1;
            switch (filterCategory) {
                case "Price":
                    countValue = 0;
                    break;
                case "Time":
                    countValue = 1;
                    break;
                case "Stops":
                    countValue = 2;
                    break;
                case "Airlines":
                    countValue = 3;
                    break;
                case "Near by":
                    countValue = 4;
                    break;
            }
            selectedCount = countValue == 0 ? pCount : countValue == 1 ? tCount : countValue == 2 ? sCount : countValue == 3 ? aCount : countValue == 4 ? nbCount : selectedCount;
        }
        return selectedCount;
    }

    /**
     * Filters leg 1's list and hands the result to the fragment of the current leg. Filters of one
     * category are ORed, and each new category narrows what the earlier ones kept. With [Price
     * "Under 5000", Price "5000 - 10000", Stops non-stop], both price ranges add their matches
     * from the full list, then the stops entry keeps only non-stop flights among those.
     */
    @Override
    public void getFilterList1(List<AKBC_Filter_Category> mFilterList) {
        pCount = tCount = sCount = aCount = 0;
        allOneWayFlightList.clear();
        filterApplyList1 = mFilterList;
        allOneWayFlightList.addAll(flightList_ow);
        categorySet1.clear();
        Log.e("AKBC_Availability_MCity", "-* filterApplyList1: " + filterApplyList1.toString());

        if (filterApplyList1.size() > 0 && allOneWayFlightList.size() > 0) {
            filterFlight1List.clear();
            for (int i = 0; i < filterApplyList1.size(); i++) {
                // Runs when a category appears for the first time after another: the results so
                // far become the working set and the result list restarts. The first filter skips
                // it because the set is still empty.
                if (filterApplyList1.size() > 1 && categorySet1.size() > 0 && !(categorySet1.contains(filterApplyList1.get(i).getCategory()))) {
                    allOneWayFlightList.clear();
                    allOneWayFlightList.addAll(filterFlight1List);
                    filterFlight1List.clear();
                }
                if (filterApplyList1.get(i).getCategory().equalsIgnoreCase(getString(R.string.price))) {
                    //Price
                    if (filterApplyList1.get(i).getSubCategory().contains(getString(R.string.dash))) {
                        // A range label splits on the dash resource. The lower bound is excluded
                        // and the upper one included, so for "5000 - 10000" a fare of 5000 is left
                        // out and 10000 is kept.
                        String[] arrayPrice1 = filterApplyList1.get(i).getSubCategory().split(getString(R.string.dash));
                        for (AKBC_FlightListItem priceWiseFlightList : allOneWayFlightList) {
                            if (Integer.parseInt(priceWiseFlightList.getNtFr().trim()) > Integer.parseInt(arrayPrice1[0].trim()) && Integer.parseInt(priceWiseFlightList.getNtFr().trim()) <= Integer.parseInt(arrayPrice1[1].trim()))
                                filterFlight1List.add(priceWiseFlightList);
                        }
                    } else if (filterApplyList1.get(i).getSubCategory().contains("Under")) {
                        // substring(5) drops the five letters of "Under" or "Above" and keeps the
                        // number. "Under 5000" keeps fares up to and including 5000, and "Above
                        // 5000" keeps fares strictly over it.
                        String price2 = filterApplyList1.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem priceWiseFlightList : allOneWayFlightList) {
                            if (Integer.parseInt(priceWiseFlightList.getNtFr().trim()) <= Integer.parseInt(price2))
                                filterFlight1List.add(priceWiseFlightList);
                        }
                    } else if (filterApplyList1.get(i).getSubCategory().contains("Above")) {
                        String price3 = filterApplyList1.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem priceWiseFlightList : allOneWayFlightList) {
                            if (Integer.parseInt(priceWiseFlightList.getNtFr().trim()) > Integer.parseInt(price3))
                                filterFlight1List.add(priceWiseFlightList);
                        }
                    }
                    pCount++;
                } else if (filterApplyList1.get(i).getCategory().equalsIgnoreCase(getString(R.string.time))) {
                    //Time
                    if (filterApplyList1.get(i).getSubCategory().contains("(") && filterApplyList1.get(i).getSubCategory().contains("-") && filterApplyList1.get(i).getSubCategory().contains(")")) {
                        // The window is read from the parentheses, split at the first hyphen in
                        // the label, and each side is parsed as an "hha" time on leg 1's date.
                        // "(06AM - 12PM)" gives 06:00 to 12:00 that day.
                        int startBracket = filterApplyList1.get(i).getSubCategory().indexOf("(");
                        int hiphen = filterApplyList1.get(i).getSubCategory().indexOf("-");
                        int endBracket = filterApplyList1.get(i).getSubCategory().indexOf(")");
                        String subMinText = filterApplyList1.get(i).getSubCategory().substring(startBracket + 1, hiphen).trim();
                        filterMinDepTime = subMinText;
                        String subMaxText = filterApplyList1.get(i).getSubCategory().substring(hiphen + 1, endBracket).trim();
                        filterMaxDepTime = subMaxText;

                        filterMinTimeStamp = getTimeStampOfTime(mCityOwList1.get(0).getOwDate(), subMinText);
                        filterMaxTimeStamp = getTimeStampOfTime(mCityOwList1.get(0).getOwDate(), subMaxText);
                    }
                    for (AKBC_FlightListItem flightInfo : allOneWayFlightList) {
                        long currentDepTimeStamp = getTimeStampOfDepartTime(flightInfo.getDepTime());
                        // Night labels use only the lower bound, so any departure at or after it
                        // matches, including past midnight.
                        if (filterApplyList1.get(i).getSubCategory().contains("Night")) {
                            if (filterMinTimeStamp <= currentDepTimeStamp) {
                                filterFlight1List.add(flightInfo);
                            }
                        } else if (filterMinTimeStamp <= currentDepTimeStamp && currentDepTimeStamp <= filterMaxTimeStamp) {
                            filterFlight1List.add(flightInfo);
                        }
                    }
                    tCount++;
                } else if (filterApplyList1.get(i).getCategory().equalsIgnoreCase(getString(R.string.stops))) {
                    //Stops
                    for (AKBC_FlightListItem stopsWiseFlightList : allOneWayFlightList) {
                        String stopValue = stopsWiseFlightList.getStops();

                        if (stopValue.equalsIgnoreCase("0")) {
                            stopValue = getResources().getString(R.string.str_non_stop);
                        } else if (stopValue.equalsIgnoreCase("1")) {
                            stopValue = stopsWiseFlightList.getStops() + " " + getResources().getString(R.string.str_one_stop);
                        } else {
                            stopValue = stopsWiseFlightList.getStops() + " " + getResources().getString(R.string.stops);
                        }

                        // The flight's stop count is converted to the same label text as the chips
                        // and compared ignoring case.
                        if (filterApplyList1.get(i).getSubCategory().equalsIgnoreCase(stopValue)) {
                            filterFlight1List.add(stopsWiseFlightList);
                        }
                    }
                    sCount++;
                } else if (filterApplyList1.get(i).getCategory().equalsIgnoreCase(getString(R.string.airlines))) {
                    //airlines
                    for (AKBC_FlightListItem airlineWiseFlightList : allOneWayFlightList) {
                        for (int k = 0; k < mList_airlines_csv.size(); k++) {
                            // The chip shows an airline name, so the CSV supplies the code for
                            // that name and flights with that code match.
                            if (filterApplyList1.get(i).getSubCategory().equalsIgnoreCase(mList_airlines_csv.get(k).getAirLineName()) && mList_airlines_csv.get(k).getVac().equalsIgnoreCase(airlineWiseFlightList.getVac())) {
                                filterFlight1List.add(airlineWiseFlightList);
                            }
                        }
                    }
                    aCount++;
                } else if (filterApplyList1.get(i).getCategory().equalsIgnoreCase(getString(R.string.nearby))) {
                    //Near by Both Air Port
                    for (AKBC_FlightListItem iataWiseFlightList : allOneWayFlightList) {
                        // The near-by option matches a flight whose from or to code equals the
                        // label.
                        if (filterApplyList1.get(i).getSubCategory().equalsIgnoreCase(iataWiseFlightList.getFrom()) || filterApplyList1.get(i).getSubCategory().equalsIgnoreCase(iataWiseFlightList.getTo())) {
                            filterFlight1List.add(iataWiseFlightList);
                        }
                    }
                    nbCount++;
                }
                // The category is recorded after its entry is processed, so the next entry of the
                // same category adds to the results instead of narrowing them.
                categorySet1.add(filterApplyList1.get(i).getCategory());
            }
            llFilterApplied.setVisibility(View.VISIBLE);
            // The applied bar lists every filter of the leg through the list's toString, and the
            // reset link is underlined.
            tvFilterApplied.setText(String.format("✓ Filter(s) Applied %s", filterApplyList1.toString()));
            tvFilterReset.setPaintFlags(tvFilterReset.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            setMcityFilterAdapter(filterFlight1List);
        } else {
            // With no filters, or an empty leg list, the fragment gets the full list back.
            llFilterApplied.setVisibility(View.GONE);
            setMcityFilterAdapter(flightList_ow);
        }

        // Badges show the per-category counts from this pass and are hidden at zero.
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

    @Override
    public void getFilterList2(List<AKBC_Filter_Category> mFilterList) {
        // Same pass as getFilterList1, but for leg 2's lists, and the time window uses leg 2's
        // first-item date. With [Stops "1 ...", Airlines name X], the first entry keeps one-stop
        // flights, then the airline entry keeps those operated by X's code.
        pCount = tCount = sCount = aCount = 0;
        allOneWayFlightList.clear();
        filterApplyList2 = mFilterList;
        allOneWayFlightList.addAll(flightList_ow);
        categorySet2.clear();
        Log.e("AKBC_Availability_MCity", "-* filterApplyList2: " + filterApplyList2.toString());

        if (filterApplyList2.size() > 0 && allOneWayFlightList.size() > 0) {
            filterFlight2List.clear();
            for (int j = 0; j < filterApplyList2.size(); j++) {
                // A new category promotes the results so far to the working set, which is why the
                // order of entries decides the narrowing.
                if (filterApplyList2.size() > 1 && categorySet2.size() > 0 && !(categorySet2.contains(filterApplyList2.get(j).getCategory()))) {
                    allOneWayFlightList.clear();
                    allOneWayFlightList.addAll(filterFlight2List);
                    filterFlight2List.clear();
                }

                if (filterApplyList2.get(j).getCategory().equalsIgnoreCase(getString(R.string.price))) {
                    //Price
                    if (filterApplyList2.get(j).getSubCategory().contains(getString(R.string.dash))) {
                        String[] arrayPrice1 = filterApplyList2.get(j).getSubCategory().split(getString(R.string.dash));
                        for (AKBC_FlightListItem priceWiseFlightList : allOneWayFlightList) {
                            if (Integer.parseInt(priceWiseFlightList.getNtFr().trim()) > Integer.parseInt(arrayPrice1[0].trim()) && Integer.parseInt(priceWiseFlightList.getNtFr().trim()) <= Integer.parseInt(arrayPrice1[1].trim()))
                                filterFlight2List.add(priceWiseFlightList);
                        }
                    } else if (filterApplyList2.get(j).getSubCategory().contains("Under")) {
                        String price2 = filterApplyList2.get(j).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem priceWiseFlightList : allOneWayFlightList) {
                            if (Integer.parseInt(priceWiseFlightList.getNtFr().trim()) <= Integer.parseInt(price2))
                                filterFlight2List.add(priceWiseFlightList);
                        }
                    } else if (filterApplyList2.get(j).getSubCategory().contains("Above")) {
                        String price3 = filterApplyList2.get(j).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem priceWiseFlightList : allOneWayFlightList) {
                            if (Integer.parseInt(priceWiseFlightList.getNtFr().trim()) > Integer.parseInt(price3))
                                filterFlight2List.add(priceWiseFlightList);
                        }
                    }
                    pCount++;
                } else if (filterApplyList2.get(j).getCategory().equalsIgnoreCase(getString(R.string.time))) {
                    //Time
                    if (filterApplyList2.get(j).getSubCategory().contains("(") && filterApplyList2.get(j).getSubCategory().contains("-") && filterApplyList2.get(j).getSubCategory().contains(")")) {
                        int startBracket = filterApplyList2.get(j).getSubCategory().indexOf("(");
                        int hiphen = filterApplyList2.get(j).getSubCategory().indexOf("-");
                        int endBracket = filterApplyList2.get(j).getSubCategory().indexOf(")");
                        String subMinText = filterApplyList2.get(j).getSubCategory().substring(startBracket + 1, hiphen).trim();
                        filterMinDepTime = subMinText;
                        String subMaxText = filterApplyList2.get(j).getSubCategory().substring(hiphen + 1, endBracket).trim();
                        filterMaxDepTime = subMaxText;

                        filterMinTimeStamp = getTimeStampOfTime(mCityOwList2.get(0).getOwDate(), subMinText);
                        filterMaxTimeStamp = getTimeStampOfTime(mCityOwList2.get(0).getOwDate(), subMaxText);
                    }
                    for (AKBC_FlightListItem flightInfo : allOneWayFlightList) {
                        long currentDepTimeStamp = getTimeStampOfDepartTime(flightInfo.getDepTime());
                        if (filterApplyList2.get(j).getSubCategory().contains("Night")) {
                            if (filterMinTimeStamp <= currentDepTimeStamp) {
                                filterFlight2List.add(flightInfo);
                            }
                        } else if (filterMinTimeStamp <= currentDepTimeStamp && currentDepTimeStamp <= filterMaxTimeStamp) {
                            filterFlight2List.add(flightInfo);
                        }
                    }
                    tCount++;
                } else if (filterApplyList2.get(j).getCategory().equalsIgnoreCase(getString(R.string.stops))) {
                    //Stops
                    for (AKBC_FlightListItem stopsWiseFlightList : allOneWayFlightList) {
                        // Labels are rebuilt here exactly as getStopList builds the chips.
                        String stopValue = stopsWiseFlightList.getStops();

                        if (stopValue.equalsIgnoreCase("0")) {
                            stopValue = getResources().getString(R.string.str_non_stop);
                        } else if (stopValue.equalsIgnoreCase("1")) {
                            stopValue = stopsWiseFlightList.getStops() + " " + getResources().getString(R.string.str_one_stop);
                        } else {
                            stopValue = stopsWiseFlightList.getStops() + " " + getResources().getString(R.string.stops);
                        }

                        if (filterApplyList2.get(j).getSubCategory().equalsIgnoreCase(stopValue)) {
                            filterFlight2List.add(stopsWiseFlightList);
                        }
                    }
                    sCount++;
                } else if (filterApplyList2.get(j).getCategory().equalsIgnoreCase(getString(R.string.airlines))) {
                    //airlines
                    for (AKBC_FlightListItem airlineWiseFlightList : allOneWayFlightList) {
                        // Each CSV row whose name equals the chip and whose code equals the
                        // flight's code adds the flight.
                        for (int k = 0; k < mList_airlines_csv.size(); k++) {
                            if (filterApplyList2.get(j).getSubCategory().equalsIgnoreCase(mList_airlines_csv.get(k).getAirLineName()) && mList_airlines_csv.get(k).getVac().equalsIgnoreCase(airlineWiseFlightList.getVac())) {
                                filterFlight2List.add(airlineWiseFlightList);
                            }
                        }
                    }
                    aCount++;
                } else if (filterApplyList2.get(j).getCategory().equalsIgnoreCase(getString(R.string.nearby))) {
                    //Near by Both Air Port
                    for (AKBC_FlightListItem iataWiseFlightList : allOneWayFlightList) {
                        if (filterApplyList2.get(j).getSubCategory().equalsIgnoreCase(iataWiseFlightList.getFrom()) || filterApplyList2.get(j).getSubCategory().equalsIgnoreCase(iataWiseFlightList.getTo())) {
                            filterFlight2List.add(iataWiseFlightList);
                        }
                    }
                    nbCount++;
                }
                // Recording the category after processing keeps same-category entries additive.
                categorySet2.add(filterApplyList2.get(j).getCategory());
            }

            // The applied bar and reset link refer to leg 2's list.
            llFilterApplied.setVisibility(View.VISIBLE);
            tvFilterApplied.setText(String.format("✓ Filter(s) Applied %s", filterApplyList2.toString()));
            tvFilterReset.setPaintFlags(tvFilterReset.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            Log.e("AKBC_Availability_MCity", "categorySet2 " + categorySet2.toString());
            setMcityFilterAdapter(filterFlight2List);
        } else {
            // Clearing every leg 2 filter returns the fragment to the unfiltered list.
            llFilterApplied.setVisibility(View.GONE);
            setMcityFilterAdapter(flightList_ow);
        }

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

    @Override
    public void getFilterList3(List<AKBC_Filter_Category> filterApplyList) {
        // Like getFilterList1 but for leg 3, with the time window on leg 3's date. This method
        // also resets the near-by counter. With [Time "(12PM - 06PM)", Time Night], both windows
        // add their matches from the full list, since the second entry shares the first's
        // category.
        nbCount = 0;
        aCount = 0;
        tCount = 0;
        sCount = 0;
        pCount = 0;

        allOneWayFlightList.clear();
        filterApplyList3 = filterApplyList;
        allOneWayFlightList.addAll(flightList_ow);
        categorySet3.clear();
        Log.e("AKBC_Availability_MCity", "-* filterApplyList3: " + filterApplyList3.toString());
        if (filterApplyList3.size() > 0 && allOneWayFlightList.size() > 0) {
            filterFlight3List.clear();
            for (int i = 0; i < filterApplyList3.size(); i++) {
                // a new category narrows the result of the categories applied so far
                if (filterApplyList3.size() > 1 && categorySet3.size() > 0) {
                    if (!categorySet3.contains(filterApplyList3.get(i).getCategory())) {
                        allOneWayFlightList.clear();
                        allOneWayFlightList.addAll(filterFlight3List);
                        filterFlight3List.clear();
                    }
                }
                if (filterApplyList3.get(i).getCategory().equalsIgnoreCase(getString(R.string.price))) {
                    // Range, Under and Above labels are handled as in getFilterList1, on leg 3's
                    // working set.
                    if (filterApplyList3.get(i).getSubCategory().contains(getString(R.string.dash))) {
                        String[] price_list = filterApplyList3.get(i).getSubCategory().split(getString(R.string.dash));
                        for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                            if (Integer.parseInt(itemFlight.getNtFr().trim()) > Integer.parseInt(price_list[0].trim()) &&
                                    Integer.parseInt(itemFlight.getNtFr().trim()) <= Integer.parseInt(price_list[1].trim())) {
                                filterFlight3List.add(itemFlight);
                            }
                        }
                    } else if (filterApplyList3.get(i).getSubCategory().contains("Under")) {
                        String price = filterApplyList3.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                            if (Integer.parseInt(itemFlight.getNtFr().trim()) <= Integer.parseInt(price)) {
                                filterFlight3List.add(itemFlight);
                            }
                        }
                    } else if (filterApplyList3.get(i).getSubCategory().contains("Above")) {
                        String price = filterApplyList3.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                            if (Integer.parseInt(itemFlight.getNtFr().trim()) > Integer.parseInt(price)) {
                                filterFlight3List.add(itemFlight);
                            }
                        }
                    }

                    pCount++;
                } else if (filterApplyList3.get(i).getCategory().equalsIgnoreCase(getString(R.string.time))) {
                    // parse the min and max departure times from the sub-category

                    if (filterApplyList3.get(i).getSubCategory().contains("(") && filterApplyList3.get(i).getSubCategory().contains("-")
                            && filterApplyList3.get(i).getSubCategory().contains(")")) {
                        // The first "(", "-" and ")" in the label bound the two times. A hyphen
                        // earlier in the label would shift the split.
                        int minStart = filterApplyList3.get(i).getSubCategory().indexOf("(");
                        int minEnd = filterApplyList3.get(i).getSubCategory().indexOf("-");
                        int maxEnd = filterApplyList3.get(i).getSubCategory().indexOf(")");

                        filterMinDepTime = filterApplyList3.get(i).getSubCategory().substring(minStart + 1, minEnd).trim();
                        filterMaxDepTime = filterApplyList3.get(i).getSubCategory().substring(minEnd + 1, maxEnd).trim();
                        filterMinTimeStamp = getTimeStampOfTime(mCityOwList3.get(0).getOwDate(), filterMinDepTime);
                        filterMaxTimeStamp = getTimeStampOfTime(mCityOwList3.get(0).getOwDate(), filterMaxDepTime);
                    }
                    for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                        long deptTimeStamp = getTimeStampOfDepartTime(itemFlight.getDepTime());

                        // Night keeps departures at or after the lower bound. Other windows
                        // include both ends.
                        if (filterApplyList3.get(i).getSubCategory().contains("Night")) {
                            if (filterMinTimeStamp <= deptTimeStamp) {
                                filterFlight3List.add(itemFlight);
                            }
                        } else {
                            if ((filterMinTimeStamp <= deptTimeStamp) && (deptTimeStamp <= filterMaxTimeStamp)) {
                                filterFlight3List.add(itemFlight);
                            }
                        }
                    }
                    tCount++;
                } else if (filterApplyList3.get(i).getCategory().equalsIgnoreCase(getString(R.string.stops))) {
                    // The label text for each flight is rebuilt inside the loop and compared to
                    // the chip.
                    String stops = "";
                    for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                        if (itemFlight.getStops().equalsIgnoreCase("0")) {
                            stops = getResources().getString(R.string.str_non_stop);
                        } else if (itemFlight.getStops().equalsIgnoreCase("1")) {
                            stops = itemFlight.getStops() + " " + getResources().getString(R.string.str_one_stop);
                        } else {
                            stops = itemFlight.getStops() + " " + getResources().getString(R.string.stops);
                        }
                        if (filterApplyList3.get(i).getSubCategory().equalsIgnoreCase(stops)) {
                            filterFlight3List.add(itemFlight);
                        }
                    }
                    sCount++;
                } else if (filterApplyList3.get(i).getCategory().equalsIgnoreCase(getString(R.string.airlines))) {
                    // Matching goes through the CSV: chip name to code, then code to flight.
                    for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                        for (int i2 = 0; i2 < mList_airlines_csv.size(); i2++) {
                            if (filterApplyList3.get(i).getSubCategory().equalsIgnoreCase(mList_airlines_csv.get(i2).getAirLineName())) {
                                if (mList_airlines_csv.get(i2).getVac().equalsIgnoreCase(itemFlight.getVac())) {
                                    filterFlight3List.add(itemFlight);
                                }
                            }
                        }
                    }
                    aCount++;
                } else if (filterApplyList3.get(i).getCategory().equalsIgnoreCase(getString(R.string.nearby))){
                    // The near-by label is compared with both the from and to codes.
                    for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                        if (filterApplyList3.get(i).getSubCategory().equalsIgnoreCase(itemFlight.getFrom()) ||
                                filterApplyList3.get(i).getSubCategory().equalsIgnoreCase(itemFlight.getTo())) {
                            filterFlight3List.add(itemFlight);
                        }
                    }
                    nbCount++;
                }
                // The category is added to leg 3's set once its entry has been processed.
                categorySet3.add(filterApplyList3.get(i).getCategory());
            }
            llFilterApplied.setVisibility(View.VISIBLE);
            tvFilterApplied.setText(String.format("✓ Filter(s) Applied %s", filterApplyList3.toString()));
            tvFilterReset.setPaintFlags(tvFilterReset.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            Log.e("AKBC_Availability_MCity", "categorySet3 " + categorySet3.toString());
            // The result goes to the fragment at selRadioBtnIndex.
            setMcityFilterAdapter(filterFlight3List);
        } else {
            llFilterApplied.setVisibility(View.GONE);
            setMcityFilterAdapter(flightList_ow);
        }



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

    @Override
    public void getFilterList4(List<AKBC_Filter_Category> filterApplyList) {
        // Same pass for leg 4, with the time window on leg 4's date. With [Airlines X, Price
        // "Above 8000"], the first entry keeps X's flights, then the price entry keeps those with
        // fares over 8000.
        nbCount = 0;
        aCount = 0;
        tCount = 0;
        sCount = 0;
        pCount = 0;

        allOneWayFlightList.clear();
        filterApplyList4 = filterApplyList;
        allOneWayFlightList.addAll(flightList_ow);
        categorySet4.clear();
        Log.e("AKBC_Availability_MCity", "-* filterApplyList4: " + filterApplyList4.toString());
        if (filterApplyList4.size() > 0 && allOneWayFlightList.size() > 0) {
            filterFlight4List.clear();
            for (int i = 0; i < filterApplyList4.size(); i++) {
                // a new category narrows the result of the categories applied so far
                if (filterApplyList4.size() > 1 && categorySet4.size() > 0) {
                    if (!categorySet4.contains(filterApplyList4.get(i).getCategory())) {
                        allOneWayFlightList.clear();
                        allOneWayFlightList.addAll(filterFlight4List);
                        filterFlight4List.clear();
                    }
                }
                if (filterApplyList4.get(i).getCategory().equalsIgnoreCase(getString(R.string.price))) {
                    // Fare bounds behave as for the other legs: exclusive low, inclusive high,
                    // "Under" inclusive, "Above" exclusive.
                    if (filterApplyList4.get(i).getSubCategory().contains(getString(R.string.dash))) {
                        String[] price_list = filterApplyList4.get(i).getSubCategory().split(getString(R.string.dash));
                        for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                            if (Integer.parseInt(itemFlight.getNtFr().trim()) > Integer.parseInt(price_list[0].trim()) &&
                                    Integer.parseInt(itemFlight.getNtFr().trim()) <= Integer.parseInt(price_list[1].trim())) {
                                filterFlight4List.add(itemFlight);
                            }
                        }
                    } else if (filterApplyList4.get(i).getSubCategory().contains("Under")) {
                        String price = filterApplyList4.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                            if (Integer.parseInt(itemFlight.getNtFr().trim()) <= Integer.parseInt(price)) {
                                filterFlight4List.add(itemFlight);
                            }
                        }
                    } else if (filterApplyList4.get(i).getSubCategory().contains("Above")) {
                        String price = filterApplyList4.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                            if (Integer.parseInt(itemFlight.getNtFr().trim()) > Integer.parseInt(price)) {
                                filterFlight4List.add(itemFlight);
                            }
                        }
                    }

                    pCount++;
                } else if (filterApplyList4.get(i).getCategory().equalsIgnoreCase(getString(R.string.time))) {
                    // parse the min and max departure times from the sub-category

                    if (filterApplyList4.get(i).getSubCategory().contains("(") && filterApplyList4.get(i).getSubCategory().contains("-")
                            && filterApplyList4.get(i).getSubCategory().contains(")")) {
                        // The departure window for leg 4 is parsed from the label's parentheses.
                        int minStart = filterApplyList4.get(i).getSubCategory().indexOf("(");
                        int minEnd = filterApplyList4.get(i).getSubCategory().indexOf("-");
                        int maxEnd = filterApplyList4.get(i).getSubCategory().indexOf(")");

                        filterMinDepTime = filterApplyList4.get(i).getSubCategory().substring(minStart + 1, minEnd).trim();
                        filterMaxDepTime = filterApplyList4.get(i).getSubCategory().substring(minEnd + 1, maxEnd).trim();
                        filterMinTimeStamp = getTimeStampOfTime(mCityOwList4.get(0).getOwDate(), filterMinDepTime);
                        filterMaxTimeStamp = getTimeStampOfTime(mCityOwList4.get(0).getOwDate(), filterMaxDepTime);
                    }
                    for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                        long deptTimeStamp = getTimeStampOfDepartTime(itemFlight.getDepTime());

                        // Night keeps only the lower bound.
                        if (filterApplyList4.get(i).getSubCategory().contains("Night")) {
                            if (filterMinTimeStamp <= deptTimeStamp) {
                                filterFlight4List.add(itemFlight);
                            }
                        } else {
                            if ((filterMinTimeStamp <= deptTimeStamp) && (deptTimeStamp <= filterMaxTimeStamp)) {
                                filterFlight4List.add(itemFlight);
                            }
                        }
                    }
                    tCount++;
                } else if (filterApplyList4.get(i).getCategory().equalsIgnoreCase(getString(R.string.stops))) {
                    // Stop labels are built the same way as the chips.
                    String stops = "";
                    for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                        if (itemFlight.getStops().equalsIgnoreCase("0")) {
                            stops = getResources().getString(R.string.str_non_stop);
                        } else if (itemFlight.getStops().equalsIgnoreCase("1")) {
                            stops = itemFlight.getStops() + " " + getResources().getString(R.string.str_one_stop);
                        } else {
                            stops = itemFlight.getStops() + " " + getResources().getString(R.string.stops);
                        }
                        if (filterApplyList4.get(i).getSubCategory().equalsIgnoreCase(stops)) {
                            filterFlight4List.add(itemFlight);
                        }
                    }
                    sCount++;
                } else if (filterApplyList4.get(i).getCategory().equalsIgnoreCase(getString(R.string.airlines))) {
                    // Airline matching goes through the CSV rows.
                    for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                        for (int i2 = 0; i2 < mList_airlines_csv.size(); i2++) {
                            if (filterApplyList4.get(i).getSubCategory().equalsIgnoreCase(mList_airlines_csv.get(i2).getAirLineName())) {
                                if (mList_airlines_csv.get(i2).getVac().equalsIgnoreCase(itemFlight.getVac())) {
                                    filterFlight4List.add(itemFlight);
                                }
                            }
                        }
                    }
                    aCount++;
                } else if (filterApplyList4.get(i).getCategory().equalsIgnoreCase(getString(R.string.nearby))){
                    // The near-by airport label is matched against either end of the flight.
                    for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                        if (filterApplyList4.get(i).getSubCategory().equalsIgnoreCase(itemFlight.getFrom()) ||
                                filterApplyList4.get(i).getSubCategory().equalsIgnoreCase(itemFlight.getTo())) {
                            filterFlight4List.add(itemFlight);
                        }
                    }
                    nbCount++;
                }
                // Leg 4's category set records each processed category.
                categorySet4.add(filterApplyList4.get(i).getCategory());
            }
            // The applied bar shows leg 4's filter list.
            llFilterApplied.setVisibility(View.VISIBLE);
            tvFilterApplied.setText(String.format("✓ Filter(s) Applied %s", filterApplyList4.toString()));
            tvFilterReset.setPaintFlags(tvFilterReset.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            Log.e("AKBC_Availability_MCity", "categorySet4 " + categorySet4.toString());
            setMcityFilterAdapter(filterFlight4List);
        } else {
            // No filters, or no flights, gives the full list back.
            llFilterApplied.setVisibility(View.GONE);
            setMcityFilterAdapter(flightList_ow);
        }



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

    private void setMcityFilterAdapter(List<AKBC_FlightListItem> flightList_ow) {
        // Sends the list to the fragment of the leg whose radio button is checked. The parameter
        // shadows the field of the same name, so the field is not changed here.
        if (adapter != null && adapter.getCount() > 0) {
            AKBC_Multi_City_Pager_Fragment fragment = (AKBC_Multi_City_Pager_Fragment) adapter.getItem(selRadioBtnIndex);
            fragment.setFlightList_ow(flightList_ow);

            Log.e("AKBC_Availability_MCity", "onCreate setMcityFilterAdapter: " + fragment.getTag());
            Log.e("AKBC_Availability_MCity", "onCreate setMcityFilterAdapter: selRadioBtnIndex : "+ selRadioBtnIndex+"\n flightList_ow : "+ flightList_ow.size());
        }
    }

    private long getTimeStampOfDepartTime(String dateTime) {

        // Parses an ISO-style "yyyy-MM-dd'T'HH:mm:ss" departure. The calendar starts at the
        // current time, so text that fails to parse yields now rather than an error.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

        try {
            calendar.setTime(sdf.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();

    }

    private long getTimeStampOfTime(String date, String time) {
        // Joins the leg date and a 12-hour time such as "06AM" and parses them with "yyyy-MM-dd
        // hha". "12PM" gives noon and "12AM" gives midnight. On failure the current time is
        // returned, as in getTimeStampOfDepartTime.
        String dateTime = "";
        dateTime = date.trim() + " " + time.trim();
        Log.e("AKBC_Availability_MCity", "getTimeStampOfTime: " + dateTime);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hha", Locale.ENGLISH);
        try {
            calendar.setTime(sdf.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("AKBC_Availability_MCity", "getTimeStampOfTime: " + calendar.getTimeInMillis());
        return calendar.getTimeInMillis();
    }

    @Override
    public void tabFareCalenderClick(int position) {
        if(mCityOwAllList!=null && mCityOwAllList.size()>0){
            if(mSelectedFlightMap!=null && mSelectedFlightMap.size()>0 &&
                    (mSelectedFlightMap.size()==mCityOwAllList.size())){
                // The toggle state lives in the tab model, set by the tab adapter before this
                // call. An off state just hides the calendar.
                if (tabAdapter.getDataListObj(position).isFareCalClick()) {
                    llFareCalenderLayout.setVisibility(View.VISIBLE);

                    String fromFare = null;
                    String toFare = null;
                    String oWDate = null;
                    // The position chooses which leg list supplies the route and date. This relies
                    // on the tab position matching the leg list's number.
                    switch (position) {
                        case 0:
                            fromFare = mCityOwList1.get(0).getFrom();
                            toFare = mCityOwList1.get(0).getTo();
                            oWDate = mCityOwList1.get(0).getOwDate();
                            break;
                        case 1:
                            fromFare = mCityOwList2.get(0).getFrom();
                            toFare = mCityOwList2.get(0).getTo();
                            oWDate = mCityOwList2.get(0).getOwDate();
                            break;
                        case 2:
                            fromFare = mCityOwList3.get(0).getFrom();
                            toFare = mCityOwList3.get(0).getTo();
                            oWDate = mCityOwList3.get(0).getOwDate();
                            break;
                        case 3:
                            fromFare = mCityOwList4.get(0).getFrom();
                            toFare = mCityOwList4.get(0).getTo();
                            oWDate = mCityOwList4.get(0).getOwDate();
                            break;

                    }


                    if (AppUtil.checkConnection(context)) {
                        try {
                            // A missing route or date hides the calendar list instead of sending a
                            // request.
                            if (fromFare != null && fromFare.length() > 0 && toFare != null && toFare.length() > 0 && oWDate != null && oWDate.length() > 0) {

                                makeJsonAPIFor_FareCalender(fromFare, toFare, oWDate);
                            } else {
                                rvFare.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Offline, the toggle is undone so the tab does not show an open calendar
                        // that never loaded.
                        tabAdapter.getDataListObj(position).setFareCalClick(false);
                        tabAdapter.notifyItemChanged(position);
                        llFareCalenderLayout.setVisibility(View.GONE);
                        Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                    }

                } else {
                    llFareCalenderLayout.setVisibility(View.GONE);
                }
            }else{
                tabAdapter.getDataListObj(position).setFareCalClick(false);
                tabAdapter.notifyItemChanged(position);
                llFareCalenderLayout.setVisibility(View.GONE);
                Toast.makeText(this,"Please wait while data loading!",Toast.LENGTH_SHORT).show();
            }
        }else{
            tabAdapter.getDataListObj(position).setFareCalClick(false);
            tabAdapter.notifyItemChanged(position);
            llFareCalenderLayout.setVisibility(View.GONE);
            Toast.makeText(this,"Please wait while data loading!",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTabViewClick(int position) {
        // Selecting the tab first and then smooth-scrolling the pager also triggers
        // onPageSelected, which sets the same selection and adjusts the padding.
        tabAdapter.setSelectedItem(position);
        vpMcity.setCurrentItem(position,true);
    }

    public void makeJsonAPIFor_FareCalender(final String from, final String to, final String ow_date) {

        // The list hides and the spinner shows until the reply or the error handler runs.
        rvFare.setVisibility(View.GONE);
        pbFareCal.setVisibility(View.VISIBLE);

        // The endpoint depends on the selected currency, through the shared URL helper.
        String url = Utils.getSupportUrlService(country_selected, "Utility/GetFareCalendarTPC");


        SimpleDateFormat original = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date1 = null;
        try {
            date1 = original.parse(ow_date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The yyyy-MM-dd leg date is converted to dd/MM/yyyy and kept in owDate.
        // onPostOW_fareCalender later compares day numbers against this field.
        SimpleDateFormat dest = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        owDate = dest.format(date1);


        final JSONObject jsonObj = new JSONObject();

        try {
            // Asks for one-way fares ("O") over 30 days from the leg's route and date. Guests use
            // the same placeholder credentials as the fare-quote request.
            jsonObj.put("from", from);
            jsonObj.put("to", to);
            jsonObj.put("srTyp", "O");
            jsonObj.put("owDt", owDate);
            jsonObj.put("rtDt", "");
            jsonObj.put("utl", utl);
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("daycnt", "30");

            if(user_active.equals("Guest")){
                jsonObj.put("uid", "default@default.com");
                jsonObj.put("pwd","default");

            }else{
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"makeJsonAPIFor_Ow_FareCalender JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);

        }

        // error logs carry the request without the password
        String logRequest = "";
        try {
            JSONObject logObj = new JSONObject(jsonObj.toString());
            logObj.remove("pwd");
            logRequest = logObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String logRequestStr = logRequest;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, jsonObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                // The spinner is hidden and the old days cleared before parsing, so a failed reply
                // leaves an empty calendar.
                pbFareCal.setVisibility(View.GONE);
                fareCalenderOwList.clear();
                try {

                    JSONObject json = new JSONObject(response.toString());

                    // Only a Status of "Success" fills the calendar. Any other status is sent to
                    // the error log with the password-free request.
                    if (json.getString("Status").equals("Success")) {
                        owArray = json
                                .getJSONArray("calendar");

                        for (int i = 0; i < owArray.length(); i++) {
                            owObj = owArray
                                    .getJSONObject(i);
                            AKBC_FareCalenderListItem dataobj = new AKBC_FareCalenderListItem();
                            dataobj.setOwDt(owObj.getString("owDt"));
                            dataobj.setRtDt(owObj.getString("rtDt"));
                            dataobj.setNtFr(owObj.getString("ntFr"));
                            dataobj.setOwa(owObj.getString("owa"));
                            dataobj.setRta(owObj.getString("rta"));

                            fareCalenderOwList.add(dataobj);
                        }

                    } else {
                        if(AppUtil.checkConnection(context)){
                            try{
                                Utils.ErrorlogAPI_Call(context,screenName,json.getString("Status")+" "+logRequestStr,utl,"GetFareCalendarTPC");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }

                    }
                } catch (JSONException e) {
                    llFareCalenderLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"GetFareCalendarTPC JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                    FirebaseCrash.report(e);

                }
                // Days found are shown; with none, the list stays hidden.
                if (fareCalenderOwList.size() > 0) {
                    onPostOW_fareCalender(fareCalenderOwList);
                } else {
                    rvFare.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("AKBC_Availability_MCity", "Error: " + error.getMessage());
                // On failure the whole calendar layout is hidden and the timeout is logged with
                // the password-free request.
                pbFareCal.setVisibility(View.GONE);
                llFareCalenderLayout.setVisibility(View.GONE);
                if(AppUtil.checkConnection(context)){
                    try{
                        Utils.ErrorlogAPI_Call(context,screenName,"TimeOut FareCalender :- "+logRequestStr,utl,"GetFareCalendarTPC");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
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

        // Allows 27 seconds per attempt, one retry and no backoff growth.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(27 * 1000, 1, 1.0f));


        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "jobj_req_ow");
    }


    public void onPostOW_fareCalender(List<AKBC_FareCalenderListItem> dataList) {

        // The adapter sorts the days itself. The loop then looks for the first entry whose
        // two-digit day matches owDate's day, so a leg date on day 07 selects the first "07"
        // entry. If no day matches, the position keeps its previous value.
        rvFare.setVisibility(View.VISIBLE);
        fareAdapter = new AKBC_Fare_Calender_Adapter(this, dataList, country_selected);
        rvFare.setAdapter(fareAdapter);
        fareAdapter.sortDateByAsc();
        String owDt = owDate.substring(0, 2);
        for (int i = 0; i < dataList.size(); i++) {
            String date = dataList.get(i).getOwDt().substring(0, 2);
            if (date.equalsIgnoreCase(owDt)) {
                mSelectedFareCalPosition = i;
                break;
            }
        }

        fareAdapter.setSelItemFareCal(mSelectedFareCalPosition);
        rvFare.getLayoutManager().scrollToPosition(mSelectedFareCalPosition);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The item is kept so onBackPressed can reset its icon. It always starts inactive,
        // including after supportInvalidateOptionsMenu.
        filter = menu.findItem(R.id.filter);
        filter.setIcon(R.drawable.ic_filter_inactive);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.filter) {

            // An open fare calendar is closed first, and the tabs are refreshed so their calendar
            // toggles redraw.
            if(llFareCalenderLayout.getVisibility()==View.VISIBLE){
                tabAdapter.notifyDataSetChanged();
                llFareCalenderLayout.setVisibility(View.GONE);
            }

            // Toggles the filter panel and swaps the icon between active and inactive.
            if (isFilterShow) {
                isFilterShow = false;
                item.setIcon(R.drawable.ic_filter_inactive);
                llFilterLayout.setVisibility(View.GONE);
            } else {
                isFilterShow = true;
                item.setIcon(R.drawable.ic_filter);
                llFilterLayout.setVisibility(View.VISIBLE);

            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void readCSV() {
        // Picks the Arabic airline file when the app language is "ar", and the default file
        // otherwise. Every row is kept as a string array.
        mList_airlines_csv.clear();
        List vl = new ArrayList<>();
        InputStreamReader inputStream = null;
        CSVReader csvReader = null;

        try {
            if (lang_selected.equals("ar")) {
                inputStream = new InputStreamReader(getAssets().open("Airlines_ar.csv"));
            } else {
                inputStream = new InputStreamReader(getAssets().open("Airlines.csv"));
            }

            csvReader = new CSVReader(inputStream);
            String[] nextLine;
            while ((nextLine = csvReader.readNext()) != null) {

                vl.add(nextLine);

            }
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"readCSV IOException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);

        } finally {
            // Closing the CSVReader also closes the reader it wraps. The stream is closed directly
            // only when the CSV reader was never created.
            try {
                if (csvReader != null) {
                    csvReader.close();
                } else if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Builds an airline entry from each row, passing column 1 and then column 0 to the
        // constructor. A read failure leaves the table empty, and the airline filter then matches
        // nothing.
        for (int i = 0; i < vl.size(); i++) {

            mList_airlines_csv.add(new AKBC_AirlinesDetailsInfo(((String[]) vl.get(i))[1], ((String[]) vl.get(i))[0]));
        }
    }

    @Override
    public void onBackPressed() {
        if(llFilterLayout.getVisibility()==View.VISIBLE){
            isFilterShow = false;
            filter.setIcon(R.drawable.ic_filter_inactive);
            llFilterLayout.setVisibility(View.GONE);
        }else if(llFareCalenderLayout.getVisibility()==View.VISIBLE){
            tabAdapter.notifyDataSetChanged();
            llFareCalenderLayout.setVisibility(View.GONE);
        }else if(isInfoClick && llSectorPrice.getVisibility()==View.VISIBLE && viewOutside.getVisibility()==View.VISIBLE){
            isInfoClick = false;
            llSectorPrice.setVisibility(View.GONE);
            viewShadow.setVisibility(View.VISIBLE);
            viewOutside.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }
    }

    private void getOfferAPI(){
        // Posts the offer request off the main thread through AsyncRequest. The reply comes back
        // to asyncResponse because this activity is the listener.
        if (AppUtil.checkConnection(context)) {
            try {
                AsyncRequest offerAsync = new AsyncRequest(this, "POST", getOfferParams());
                offerAsync.execute("https://booking-service.example/services/api/offers");
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"getOfferAPI Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);

            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    private String getOfferParams() {
        // Sends the app id, the currency and the first leg's route that setData chose.
        JSONObject obj = new JSONObject();
        try {
            obj.put("aui",Utils.auiVal);
            obj.put("currency",Utils.Currency);
            obj.put("to",toVal);
            obj.put("from",fromVal);
        }catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"getParams Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        return obj.toString();
    }



    @Override
    public void asyncResponse(String output) {
        String offermsg;
        try {
            JSONObject jsonObject = new JSONObject(output);
            if (jsonObject.getString("status").equals("200")) {
                JSONObject dataObj = jsonObject.getJSONObject("data");

                dataObj.getString("airlines");
                String currency = Utils.Currency;
                offermsg = dataObj.getString("offer_msg").trim();

                if(!offermsg.equals("") && offermsg.length() > 0){
                    if (currency != null && currency.length() > 0) {
                        offerlayout.setVisibility(View.VISIBLE);
                        txtOfferMesg.setText(offermsg);
                    } else {
                        offerlayout.setVisibility(View.GONE);
                    }
                }else {
                    offerlayout.setVisibility(View.GONE);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"AsyncResponse caught  Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
            offerlayout.setVisibility(View.GONE);
        }

    }

    private boolean flightDateTimeValidation(){
        // Checks the selections in map key order: each leg's arrival against the next leg's
        // departure, for up to four legs. Fewer than two selections, a time that does not parse,
        // or any gap of three hours or less returns false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        List<AKBC_FlightListItem> mFlightList = new ArrayList<>(mSelectedFlightMap.values());
        if(mFlightList.size()>1){
            try {
                // An arrival at 10:00 with the next departure at 13:30 passes; a next departure at
                // 13:00 fails, since exactly three hours does not count.
                boolean isMinTimeDiff = hourDifference(sdf.parse(mFlightList.get(0).getArrTime()),sdf.parse(mFlightList.get(1).getDepTime()));
                if(!isMinTimeDiff){
                    return isMinTimeDiff;
                }
                if(mFlightList.size()>=3){
                    isMinTimeDiff = hourDifference(sdf.parse(mFlightList.get(1).getArrTime()),sdf.parse(mFlightList.get(2).getDepTime()));
                    if(!isMinTimeDiff){
                        return isMinTimeDiff;
                    }
                }
                if(mFlightList.size()>=4){
                    isMinTimeDiff = hourDifference(sdf.parse(mFlightList.get(2).getArrTime()),sdf.parse(mFlightList.get(3).getDepTime()));
                    if(!isMinTimeDiff){
                        return isMinTimeDiff;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }else{
            return false;
        }
       return true;
    }

    // true when the gap between the two times is more than three hours
    public boolean hourDifference(Date date1, Date date2) {
        // Three hours is 10,800,000 ms and the difference must exceed it. A next departure earlier
        // than the arrival gives a negative difference and returns false.
        final long diff = date2.getTime() - date1.getTime();
        long hour = (1000 * 60 * 60 * 3);
        return diff > hour;
    }
}
