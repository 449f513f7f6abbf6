/*
 * Runs the domestic round-trip availability screen. It posts a normal-fare search and then an
 * RSF-fare search for the newest saved search, pairs onward and return flights into
 * AKBC_DomRT_Combination records, and shows the cheaper total for each pair. Two inner adapters
 * draw the onward and return lists, highlight mSelectedItemOw and mSelectedItemRet, and show RSF
 * prices for the indexes held in the click-combination lists. Sort headers, per-direction filters,
 * an airline strip and an Economy-only fare calendar all hand new lists to those adapters. Each
 * change ends in setPrice_All, which fixes the selected indexes and totals. Booking requests a
 * fare quote, records analytics and opens the review screen.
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.adapter.AKBC_Fare_Calender_RoundTrip_Adapter;
import app.ellerix.adapter.AKBC_Filter_Round_Trip_Adapter;
import app.ellerix.adapter.AKBC_RSF_Flight_Adapter;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_DomRT_Combination;
import app.ellerix.model.AKBC_FareCalenderListItem;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.AKBC_SearchVistara;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;
import com.android.volley.toolbox.JsonObjectRequest;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crash.FirebaseCrash;
import java.util.Collections;
import java.util.HashSet;
import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.Toast;
import app.ellerix.util.AppUtil;
import app.ellerix.util.RecyclerItemClickListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.graphics.Paint;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyLog;
import com.android.volley.NetworkResponse;
import app.ellerix.util.AndroidLogs;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.ViewGroup;
import android.widget.TextView;
import java.text.ParseException;
import java.util.Calendar;
import java.util.TreeSet;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.view.Menu;
import android.view.MotionEvent;
import app.ellerix.model.Flight_RSF;
import au.com.bytecode.opencsv.CSVReader;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.Comparator;
import android.util.DisplayMetrics;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.Spannable;

public class AKBC_Availability_Dom_RoundTrip_Activity extends AppCompatActivity implements
        AsyncRequest.OnAsyncRequestComplete, GetRoundTripFilterList, View.OnTouchListener, View.OnClickListener

{

    /**
     * Log tag used for every Log.e call in this class; it is the simple class name.
     */
    private static final String TAG = AKBC_Availability_Dom_RoundTrip_Activity.class.getSimpleName();
    /**
     * Preference store opened in InitUI. It is read for login data and language, and
     * storeSearchData checks it for Arabic.
     */
    private SharedPreferences sharedPreferences;
    private Context context;
    /**
     * Login values loaded from preferences in InitUI. When user_active is "Guest", the request
     * builders send fixed guest values instead of these. availupl holds the upl of the last normal
     * search and is also written back to preferences.
     */
    private String passwrd, custID, uID, availupl, user_active;
    /**
     * Screen label passed to Google Analytics, the Firebase events, every crash-log message and
     * every ErrorlogAPI_Call.
     */
    private String screenName = "AvlDomRoundTripPage";
    /**
     * Airport codes of the newest history entry, set in setData. They are static, so every
     * instance of this activity shares them.
     */
    public static String fromLocation, toLocation;
    /**
     * fromVal and toVal come from the intent and feed the fare-calendar and offer requests.
     * selectedOwDate and selectedRetDate are yyyy-MM-dd strings: they start from the history
     * entry, fare-calendar taps change them, and they are sent as owDt and rtDt.
     */
    private String fromVal, toVal, selectedOwDate, selectedRetDate, classselector, deptdateselector;
    /**
     * The selector strings come from the intent, and classselectornew holds the one- or two-letter
     * class code made in setData. grAmount is the grAmt value of the last fare quote.
     */
    private String retdateselector = "", classselectornew, adultcnt, childcnt, infantcnt, fareselector, grAmount;
    /**
     * Scratch list that both filter methods refill on every run, from arraylist_ow or from
     * arraylist_ret.
     */
    private List<AKBC_FlightListItem> allOneWayFlightList;
    /**
     * Chip entries shown in the filter bar for the current category. onClick rebuilds this list on
     * every category tap.
     */
    public List<AKBC_Filter_Category> filterList;
    /**
     * filterFlightList collects the matches while filtering runs. filterFlightOwList and
     * filterFlightRetList keep the last result for each direction.
     */
    private List<AKBC_FlightListItem> filterFlightList, filterFlightOwList, filterFlightRetList;
    private Toolbar toolbar;
    private Button btnSearchFlight, btn_tryAgain;
    private FontTextView tvFromLocation, tvToLocation, tvTravelDate, tvTravellersCount, tvNoFlightOW, tvNoFlightRT, txtTotalFlightOnward;
    private DatabaseHelper helper;
    /**
     * Search-history rows sorted newest first. Element 0 is the search this screen shows, and
     * every request reads its counts and route from it.
     */
    private List<Resent_History> mSearchList;
    /**
     * Category view most recently passed to onClick. The radio-button listener replays it so the
     * chips are rebuilt for the other direction.
     */
    private View filterSelectedViewOw;
    /**
     * Parsed results of the normal-fare search. They stay the unfiltered source for filters, the
     * airline strip and combination building.
     */
    private ArrayList<AKBC_FlightListItem> arraylist_ow;
    /**
     * Results of the RSF search. Their fare is stored in rsfprice, not in ntFr.
     */
    private ArrayList<AKBC_FlightListItem> arraylist_ow_rsf;
    private ArrayList<AKBC_FlightListItem> arraylist_ret;
    private ArrayList<AKBC_FlightListItem> arraylist_ret_rsf;
    /**
     * Multicity list from the intent. storeSearchData replaces its contents with one item holding
     * the new dates.
     */
    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;
    /**
     * Sum of the selected onward and return prices, set in setPrice_All. It is sent as ntAmt in
     * the fare quote and compared with the quoted ntAmt to detect a fare change.
     */
    private int netFrRSF = 0;
    private LinearLayout ll_close_offer;
    /**
     * Selected onward and return prices parsed in setPrice_All, for example 4501 and 4500, which
     * make netFrRSF 9001.
     */
    private int NrOw = 0;
    private int NrRet = 0;
    /**
     * Positions of the selected rows in the adapter lists. The adapters read these fields to grey
     * the selected row, and setPrice_All reads them to pick the fares.
     */
    private int mSelectedItemOw = 0;
    private int mSelectedItemRet = 0;
    private ImageView ivTripImage;
    /**
     * Starting value of the flight-scroll position field.
     */
    private int selectedPosition_Flight_scroll = 0;

    /**
     * Passed to the adapters as layoutStatus. onwardClickStatus is only ever set false and
     * returnClickStatus only ever true, which decides whether a row tap scrolls.
     */
    private boolean onwardClickStatus = false;
    private boolean returnClickStatus = true;
    /**
     * Set in onStop when the search request is cancelled while its dialog is still showing;
     * onRestart then sends the search again.
     */
    private boolean searchInterrupted = false;

    /**
     * Sort-arrow labels for the two list headers, plus the airline filter counter.
     */
    private FontTextView imgTime, imgTimeReturn, tvAirLinesCounter, imgDuration, imgDurationReturn, imgPrice, imgPriceReturn;
    private LinearLayout llTime, llTimeReturn, llFareLayout, llPrice, llPriceReturn, llDuration, llDurationReturn, llFare, ll_one_way, ll_round_trip;

    private LinearLayout offerlayout;
    private LinearLayout llOneWayView;


    /**
     * Retry layout, shown when there is no connection or the search fails before it is sent.
     */
    private RelativeLayout rv_internet;
    /**
     * Bar with the selected flights and the total price. It stays invisible until both lists have
     * data.
     */
    private RelativeLayout bottomLayout;
    RelativeLayout progressbarLayout;
    ProgressBar mprogressBar;
    private FontTextView tvOnward, tvReturn, tv_total_price, tv_onward_price, tv_return_price;

    private RelativeLayout hlistView;
    /**
     * pDialog_search covers the availability search; pDialogClick covers the fare quote started by
     * the book button.
     */
    private ProgressDialog pDialog_search, pDialogClick;
    private FontTextView txtOfferMesg;
    private FontTextView tvOwSelectFlt, tvRetSelectFlt, txtTotalFlightReturn;

    /**
     * The ntAmt value of the last fare quote. It is the total that goes to the review screen and
     * that is compared with netFrRSF.
     */
    private String ntAmtfltinforet;
    /**
     * Offer strings of the last onward and return trips in the fare quote; each is copied onto the
     * last item built for its trip.
     */
    private String offer_pricing_ow, offer_pricing_ret;
    private FirebaseAnalytics mFireBaseAnalytics;
    private RecyclerView rv_FlightTableReturn, rvRsf;
    int width = 0, height = 0;

    /**
     * Scratch JSON holders written while responses are parsed.
     */
    JSONArray rsfowArray = null;
    JSONArray owfltinfoarray = null;
    /**
     * Lists cleared in onPostRSF before combinations are rebuilt.
     */
    ArrayList<AKBC_SearchVistara> arraylist_ow_rsf_new = new ArrayList<>();
    List<String> mArray = new ArrayList<>();
    /**
     * Handle on the normal search request so onStop can cancel it.
     */
    JsonObjectRequest jsonObjReqNormal;
    /**
     * "Onward" or "Return", the text of the checked radio button. It decides which direction
     * filters, airline names and stop lists apply to.
     */
    private String selRadioBtn;
    /**
     * Lists of parsed fare-quote data that callIntentPage passes to the review screen.
     */
    ArrayList<AKBC_FlightListItem> arraylist_retssr_itnerary = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> arraylist_ow_pricingnrow = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> arraylist_ow_pricingnrret = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> arraylist_ow_pricing_total = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> arraylist_ssr_itnerarytotal = new ArrayList<>();


    /**
     * Onward/return pairs built in onPostRSF, each holding normal and RSF totals. The search
     * button clears it before a new search.
     */
    private ArrayList<AKBC_DomRT_Combination> mList_Combination = new ArrayList<>();
    /**
     * Filter bar, applied-filter row and filter panel toggled from the options menu.
     */
    private LinearLayout llFilter, llFilterApplied, llFilterLayout;
    private RecyclerView rvFilter, rvFare, rvFareReturn,rvFlightTableOnward;
    private List<String> filterSubCatList;
    private RadioGroup rgBtnGrp;
    /**
     * Onward and return list frames, given this activity as touch listener in setClickListener.
     */
    private FrameLayout fl_onward, fl_return;
    private LinearLayout llFilterTime, llFilterAirLines, llFilterStops, llFilterPrice;
    private FontTextView tvFilterTime, tvFilterStops, tvFilterPrice, tvFilterApplied, tvFilterAirLines, tvFilterReset;
    private ImageView ivFilterTime, ivFilterStops, ivFilterPrice, ivFilterAirLines;
    private FontTextView tvTimeCounter, tvStopsCounter, tvPriceCounter;
    /**
     * Running counters stamped onto each priced onward or return item with setVal. The fare-quote
     * call resets them to 0 before each request.
     */
    private int val_ow = 0, val_ret = 0;

    private String CountryFrom = "";
    /**
     * msg holds the fare-quote message, and a non-empty msg starts the fare-change check. utl and
     * country_selected come from preferences, and country_selected defaults to "INR".
     */
    private String msg = "", utl = "", country_selected = "";
    /**
     * nbFrom and nbTo are copied from the normal search response when both are present and are
     * passed to the review screen.
     */
    private String nbFrom = "", nbTo = "", fromCountry = "", toCountry = "";

    /**
     * nrupl and rsfupl hold the upl values of the normal and the RSF search. The fare quote sends
     * one of them depending on which total is lower.
     */
    private String nrtype = "", rsfuktext = "", rsfupl = "", rsftype = "";
    /**
     * The upl returned by the fare quote. It is saved in preferences and passed on as "nrupl".
     */
    private String rsfUpl;
    /**
     * flightinforettext is the raw fare-quote response, parsed again in onResponse.
     */
    private String nrupl = "", flightinforettext = "";
    /**
     * Airline code of the tapped airline-strip entry; "All" restores the unfiltered lists.
     */
    private String SelectedVac = "All";

    /**
     * "HBO", "LITE" or "" for the selected onward (1) and return (2) fare. The values are passed
     * to the review screen.
     */
    private String lstfreebagtxt1 = "", lstfreebagtxt2 = "";
    /**
     * Indexes sent as onIndx and rtIndx. When the RSF fare is chosen they hold RSF indexes,
     * otherwise normal indexes.
     */
    private String lstselectedindexret, lstselectedindex1;


    /**
     * Hop counts of the selected flights, set in setPrice_All. Fare-quote parsing turns them into
     * numbers to decide whether hop legs are read.
     */
    private String lstselectedhopsOw, lstselectedhopsRet;
    /**
     * Selected onward and return fares as strings, parsed into NrOw and NrRet.
     */
    private String lstselectedprice2 = "0", lstselectedprice1 = "0";
    /**
     * Sort direction flags for each header. The price flags start true because the lists start
     * sorted by ascending price, so the first tap sorts descending.
     */
    private boolean isTimeAsc = false;
    private boolean isDurationAsc = false;
    private boolean isPriceAsc = true;
    private boolean isTimeAscReturn = false;
    private boolean isDurationAscReturn = false;
    private boolean isPriceAscReturn = true;

    /**
     * True when setPrice_All found that the selected pair is cheaper as RSF. The fare quote then
     * may send rsfupl, and the review screen receives the flag.
     */
    private boolean isRSF_Fare = false;
    /**
     * True while the airline strip narrows the lists. A chip tap or a reset restores the full
     * lists and clears it.
     */
    private boolean isRSfFilterApplied = false;

    private ArrayList<AKBC_FlightListItem> arraylist_owrsf_new= new ArrayList<>();
    /**
     * filterApplyList points at the onward or the return list, depending on the radio button when
     * a chip is tapped.
     */
    public List<AKBC_Filter_Category> filterApplyList;
    public List<AKBC_Filter_Category> filterApplyListOw;
    public List<AKBC_Filter_Category> filterApplyListRet;

    /**
     * Category of the chips currently shown, one of the price, time, stops or airlines strings.
     */
    private String filterCategory;
    /**
     * Time-filter bounds as epoch milliseconds, kept between entries so a time label without
     * parentheses reuses the last bounds.
     */
    private long filterMinTimeStamp = 0L, filterMaxTimeStamp = 0L;
    private String filterMinDepTime, filterMaxDepTime;
    /**
     * Sent as drFlt in both searches. It starts as "false", and InitUI overwrites it from the
     * intent.
     */
    private String isDirectFlight = "false";
    /**
     * Number of applied entries per category in the last filter run. They drive the counters and
     * getSelectedCount.
     */
    private int aCount, sCount, tCount, pCount;

    /**
     * List passed to every flight adapter.
     */
    private List<String> lsOffersAirLines;

    /**
     * Visibility state of the filter and fare-calendar panels, toggled by the options menu.
     */
    private boolean isFilterShow = false;
    private boolean isFareCalShow = false;

    /**
     * The alert and fare-change dialogs, kept so onStop can dismiss them.
     */
    Dialog mDialog, mDialogFarechange;


    /**
     * Set while fare-quote segments are parsed. When true, setDatatoArray leaves times and codes
     * to the hop-leg code that runs after it.
     */
    private boolean isHopeAvailable = false;
    /**
     * Categories that have applied entries in each direction, rebuilt by each filter run.
     */
    private Set<String> categorySetOw, categorySetRet;
    /**
     * Airport rows from airports.csv, used to name via stops in checkFareChange.
     */
    private List<AKBC_Airports_Details> mListAirports;


    /**
     * Airline rows from Airlines.csv that map vac codes to airline names for the lists, the strip
     * and the filters.
     */
    private List<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
    /**
     * Cached airline names for the filter chips. getAirlinesNameList fills it for the direction
     * selected at that time.
     */
    private List<String> airlineNameList;
    /**
     * Fare-calendar entries for the onward route and for the reversed route.
     */
    private List<AKBC_FareCalenderListItem> fareCalenderOwList, fareCalenderRetList;
    private AKBC_Fare_Calender_RoundTrip_Adapter fareAdapterOW, fareAdapterRT;



    /**
     * Scratch JSON objects. setDatatoArray reads owfltinfoObj and retfltinfoObj, so they must
     * point at the trip being parsed.
     */
    private JSONObject roundtripowObj, owObj, rsfObj, owfltinfoObj, owFltInfoObj, retfltinfoObj;


    ArrayList<String> newalist, newblist, newblistrId, newclist, newdlist;
    ArrayList<String> newridblist, newriddlist;
    ArrayList<String> mList_vac;

    private Set<String> categorySet;
    ArrayList<String> mList_vac_ow;
    ArrayList<String> mList_vac_ret;

    Set<String> mList_vac_set;
    Set<String> mList_vac_set_ow;
    Set<String> mList_vac_set_ret;
    /**
     * Book button, enabled once the RSF request finishes by any path.
     */
    Button bookBtn;
    /**
     * Menu items created in onCreateOptionsMenu. The fare-calendar callbacks disable fareCalender.
     */
    private MenuItem fareCalender, filter;

    /**
     * Chip adapter, rebuilt on every category tap in onClick.
     */
    private AKBC_Filter_Round_Trip_Adapter filterAdapter;
    private boolean isFilterAppliedOw = false, isFilterAppliedRet = false;
    /**
     * Items being filled while a fare quote is parsed. setDatatoArray and setDatatoArrayret write
     * into these fields, so each must be assigned a new item first.
     */
    AKBC_FlightListItem flightItem_ow, flightItem_ret;
    /**
     * owArray is also reused as scratch for both fare-calendar responses.
     */
    private JSONArray owArray, owFltInfoArray, roundtripowArray, retfltinfoarray;
    AKBC_RSF_Flight_Adapter rsfAdapter;

    /**
     * Gross minus net of the fare quote, computed in callIntentPage.
     */
    private double discount = 0;

    /**
     * SSR entries of the onward trips in the last fare quote.
     */
    private ArrayList<AKBC_FlightListItem> arraylist_owssr_itnerary = new ArrayList<>();

    /**
     * Return indexes paired with the selected onward flight, and onward indexes paired with the
     * selected return flight, where the RSF total is lower. The return adapter reads the first
     * list and the onward adapter reads the second.
     */
    private List<String> mList_ow_click_combination_indexs = new ArrayList<>();
    private List<String> mList_ret_click_combination_indexs = new ArrayList<>();

    /**
     * Copies of the displayed lists made by setDataintoNewArrayList. Booking looks up times and
     * fare types in them by the selected index.
     */
    private ArrayList<AKBC_FlightListItem> arraylist_ow_final = new ArrayList<>();
    private ArrayList<AKBC_FlightListItem> arraylist_ret_final = new ArrayList<>();

    /**
     * Current list adapters. Each set*ToAdapter call replaces them, and many listeners call them
     * without null checks, so a search must have finished first.
     */
    private AKBC_Flight_One_Way_Adapter availabilityAdapterOnward;
    private AKBC_Flight_Round_Trip_Adapter availabilityAdapterReturn;

    /**
     * Order matters here: getDeviceSize fills width before InitUI sizes the panes, InitUI reads
     * the intent values and views that setData needs, and the listeners are added last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on while this activity is visible, so long searches are not cut off by
        // sleep.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_domestic_round_trip);
        context = this;
        // Starts Crashlytics so the Crashlytics.log call below is recorded.
        Fabric.with(this, new Crashlytics());


        getDeviceSize();
        InitUI();
        setGA();
        setFireBaseDetails();
        setFontStyle();

        // false lets setData add the Onward/Return radio buttons; the retry path passes true
        // because the group already holds them.
        setData(false);
        // The offer request runs on its own, and its result arrives in asyncResponse.
        getOfferAPI();
        // Listeners are attached once, after the views and lists have been set up.
        setClickListener();
        // Records which screen and user this crash session belongs to.
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        cleverTap.pageVisited(context, "AvailabilityPage");
    }

    /**
     * Binds all views, sizes both list panes to width, reads login values from preferences,
     * creates the empty lists, loads the sorted history and reads the intent extras. The retry
     * button calls it again, which replaces every list and dialog.
     */
    @SuppressWarnings("ConstantConditions")
    private void InitUI() {

        rvRsf = (RecyclerView) findViewById(R.id.rv_rsf);
        hlistView = (RelativeLayout) findViewById(R.id.hlistView);
        bookBtn = (Button) findViewById(R.id.btnBookNow);
        tv_onward_price = (FontTextView) findViewById(R.id.tv_onward_price);
        tv_return_price = (FontTextView) findViewById(R.id.tv_return_price);
        tv_total_price = (FontTextView) findViewById(R.id.tv_total_price);
        tvOwSelectFlt = (FontTextView) findViewById(R.id.tv_ow_sel_flight);
        tvRetSelectFlt = (FontTextView) findViewById(R.id.tv_ret_sel_flight);
        tvReturn = (FontTextView) findViewById(R.id.tv_ret);
        tvOnward = (FontTextView) findViewById(R.id.tv_ow);
        btnSearchFlight = (Button) findViewById(R.id.btn_search_flight);

        rv_internet = (RelativeLayout) findViewById(R.id.rv_internet);
        btn_tryAgain = (Button) findViewById(R.id.btn_tryAgain);
        // Retry button font.
        btn_tryAgain.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());

        fl_onward = (FrameLayout) findViewById(R.id.fl_onward);
        fl_return = (FrameLayout) findViewById(R.id.fl_return);


        // Route, date and traveller labels live inside the toolbar, so they are looked up from it.
        toolbar = (Toolbar) findViewById(R.id.toolbar_availability);
        tvFromLocation = (FontTextView) toolbar.findViewById(R.id.tv_from_location);
        ivTripImage = (ImageView) toolbar.findViewById(R.id.iv_trip_image);
        tvToLocation = (FontTextView) toolbar.findViewById(R.id.tv_to_location);
        tvTravelDate = (FontTextView) toolbar.findViewById(R.id.tv_travel_date);
        tvTravellersCount = (FontTextView) toolbar.findViewById(R.id.tv_travellers_count);


        txtTotalFlightOnward = (FontTextView) findViewById(R.id.tv_flight_count);
        txtTotalFlightReturn = (FontTextView) findViewById(R.id.tv_flight_count_return);
        tvNoFlightOW = (FontTextView) findViewById(R.id.tv_no_flight_onward);
        tvNoFlightRT = (FontTextView) findViewById(R.id.tv_no_flight_return);
        rvFare = (RecyclerView) findViewById(R.id.rv_fare);
        rvFareReturn = (RecyclerView) findViewById(R.id.rv_fare_return);
        llOneWayView = (LinearLayout) findViewById(R.id.ll_one_way_view);
        llFareLayout = (LinearLayout) findViewById(R.id.ll_fare_calender);
        llFilterLayout = (LinearLayout) findViewById(R.id.ll_filters);
        llFare = (LinearLayout) findViewById(R.id.ll_fare);
        llFilter = (LinearLayout) findViewById(R.id.ll_filter);
        rgBtnGrp = (RadioGroup) findViewById(R.id.radio_group);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        llDuration = (LinearLayout) findViewById(R.id.ll_duration);
        llPrice = (LinearLayout) findViewById(R.id.ll_price);

        llTimeReturn = (LinearLayout) findViewById(R.id.ll_time_return);
        llDurationReturn = (LinearLayout) findViewById(R.id.ll_duration_return);
        llPriceReturn = (LinearLayout) findViewById(R.id.ll_price_return);

        imgTime = (FontTextView) findViewById(R.id.image_time);
        imgDuration = (FontTextView) findViewById(R.id.image_duration);
        imgPrice = (FontTextView) findViewById(R.id.image_price);

        imgTimeReturn = (FontTextView) findViewById(R.id.image_time_return);
        imgDurationReturn = (FontTextView) findViewById(R.id.image_duration_return);
        imgPriceReturn = (FontTextView) findViewById(R.id.image_price_return);


        progressbarLayout = (RelativeLayout) findViewById(R.id.progressbarLayout);
        mprogressBar = (ProgressBar) findViewById(R.id.progressBar);

        tvFilterPrice = (FontTextView) findViewById(R.id.tv_filter_price);
        tvFilterTime = (FontTextView) findViewById(R.id.tv_filter_time);
        tvFilterStops = (FontTextView) findViewById(R.id.tv_filter_stops);
        tvFilterAirLines = (FontTextView) findViewById(R.id.tv_filter_Airlines);

        llFilterPrice = (LinearLayout) findViewById(R.id.ll_filter_price);
        llFilterTime = (LinearLayout) findViewById(R.id.ll_filter_time);
        llFilterStops = (LinearLayout) findViewById(R.id.ll_filter_stops);
        llFilterAirLines = (LinearLayout) findViewById(R.id.ll_filter_airline);
        llFilterApplied = (LinearLayout) findViewById(R.id.ll_filter_applied_list);
        ll_one_way = (LinearLayout) findViewById(R.id.ll_one_way);
        ll_round_trip = (LinearLayout) findViewById(R.id.ll_round_trip);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        // The price bar stays hidden until setPrice_All has two non-empty lists.
        bottomLayout.setVisibility(View.INVISIBLE);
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
        rvFlightTableOnward = (RecyclerView) findViewById(R.id.rv_flight_table_onward);
        rv_FlightTableReturn = (RecyclerView) findViewById(R.id.rv_flight_table_return);


        // Each pane is set to width, which is the screen width divided by 1.3. On a 1080 px screen
        // each pane is 830 px, so the two panes together are wider than the screen.
        LinearLayout.LayoutParams layoutParams1r = (LinearLayout.LayoutParams) ll_one_way.getLayoutParams();
        LinearLayout.LayoutParams layoutParams2r = (LinearLayout.LayoutParams) ll_round_trip.getLayoutParams();

        // Touching outside cannot cancel this dialog. A back-key cancel reaches the listener in
        // setClickListener, which finishes the activity.
        pDialog_search = Utils.getProgressDialog(context, getString(R.string.str_pdialogsearchflt) + "...", true);
        pDialog_search.setCanceledOnTouchOutside(false);

        layoutParams1r.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams1r.width = width;

        ll_one_way.setLayoutParams(layoutParams1r);

        layoutParams2r.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams2r.width = width;

        ll_round_trip.setLayoutParams(layoutParams2r);

        // Get preference data
        sharedPreferences = SharedPreferencesManager.getPreferencesInstance(context);
        // Defaults: an empty string for login values, "Guest" for user_active and "INR" for the
        // country, which also picks the currency arrays.
        utl = sharedPreferences.getString(getString(R.string.str_preference_utl), "");
        custID = sharedPreferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = sharedPreferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = sharedPreferences.getString(getString(R.string.str_preference_EmailId), "");
        user_active = sharedPreferences.getString(getString(R.string.str_preference_user_active), "Guest");
        country_selected = sharedPreferences.getString(getString(R.string.str_preference_country_selected), "INR");

        // Not cancelable, so the user waits for the fare quote. hideProgressDialog_click hides it
        // and does not dismiss it.
        pDialogClick = new ProgressDialog(context);
        pDialogClick.setMessage(getString(R.string.str_pdialogsprepareitinerary) + "...");
        pDialogClick.setCancelable(false);
        lsOffersAirLines = new ArrayList<>();
        filterSubCatList = new ArrayList<>();
        filterList = new ArrayList<>();
        filterApplyList = new ArrayList<>();
        filterApplyListOw = new ArrayList<>();
        filterApplyListRet = new ArrayList<>();
        filterFlightList = new ArrayList<>();
        filterFlightOwList = new ArrayList<>();
        filterFlightRetList = new ArrayList<>();
        allOneWayFlightList = new ArrayList<>();
        mSearchList = new ArrayList<>();
        airlineNameList = new ArrayList<>();
        fareCalenderOwList = new ArrayList<>();
        fareCalenderRetList = new ArrayList<>();
        newalist = new ArrayList<>();
        newblist = new ArrayList<>();
        newclist = new ArrayList<>();
        newdlist = new ArrayList<>();
        newblistrId = new ArrayList<>();
        newriddlist = new ArrayList<>();
        newridblist = new ArrayList<>();
        arraylist_ow = new ArrayList<>();
        arraylist_ret = new ArrayList<>();
        arraylist_ow_rsf = new ArrayList<>();
        arraylist_ret_rsf = new ArrayList<>();

        arraylist_ow = new ArrayList<>();
        arraylist_ow_rsf = new ArrayList<>();
        arraylist_ret = new ArrayList<>();
        arraylist_ow_rsf = new ArrayList<>();
        mList_airlines_csv = new ArrayList<>();
        categorySet = new HashSet<>();
        categorySetOw = new HashSet<>();
        categorySetRet = new HashSet<>();

        // History rows come from the local database, and MySearchComp puts the highest id first,
        // so element 0 is the newest search.
        helper = new DatabaseHelper(getApplication().getBaseContext());
        mSearchList.clear();
        mSearchList = helper.getResent_HistoryData();
        Collections.sort(mSearchList, new MySearchComp());

        Intent intent = getIntent();

        // Extras are read with getSerializableExtra and cast to String. A missing key gives null,
        // and setData calls equalsIgnoreCase on classselector, so that extra must be present.
        fareselector = (String) intent.getSerializableExtra("fareselector");
        adultcnt = (String) intent.getSerializableExtra("adultcnt");
        classselector = (String) intent.getSerializableExtra("classselector");
        childcnt = (String) intent.getSerializableExtra("childcnt");
        deptdateselector = (String) intent.getSerializableExtra("deptdateselector");
        retdateselector = (String) intent.getSerializableExtra("retdateselector");
        infantcnt = (String) intent.getSerializableExtra("infantcnt");
        fromVal = (String) intent.getSerializableExtra("fromVal");
        toVal = (String) intent.getSerializableExtra("toVal");
        CountryFrom = (String) intent.getSerializableExtra("CountryFrom");
        fromCountry = (String) intent.getSerializableExtra("fromCountry");
        toCountry = (String) intent.getSerializableExtra("toCountry");
        // Needed by storeSearchData, which reads element 0 whenever the user searches new dates.
        arraylist_multicity = (ArrayList<AKBC_FlightListMcityItem>) intent.getSerializableExtra("arraylistMulticity");
        // A missing extra makes this null instead of the "false" default.
        isDirectFlight = intent.getStringExtra("isDirectFlight");
    }

    /**
     * Logs the screen with its utl and email to Firebase. A fixed default id is sent as the user
     * when no email is stored.
     */
    private void setFireBaseDetails() {
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, "Domestic Round Trip Availability Page", mFireBaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, utl, "Domestic Round Trip Availability Page", mFireBaseAnalytics);
        }
    }

    /**
     * Sends one screen-view hit, labelled screenName, to the app's default Analytics tracker.
     */
    private void setGA() {
        //get the default tracker
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();

        //assign and post screen name
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Loads airports and airlines, maps the class to its code, fills the header from the newest
     * history row and sets the list layout managers. It then starts the search. With no history,
     * or if reading the row fails, it shows an alert whose OK finishes the activity, and no search
     * is sent.
     */
    private void setData(final boolean skipRadioButtons) {
        try {
            // A failure here is only printed and leaves mListAirports null. checkFareChange walks
            // that list later.
            mListAirports = Utils.readCSV(context, "airports.csv");
        } catch (Exception e) {
            e.printStackTrace();
        }

        setSupportActionBar(toolbar);
        // Logs the back press to Firebase before leaving, with the same default id as above when
        // no email is stored.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uID != null && !uID.equals("")) {
                    Utils.setFirebase_Event(uID, "Domestic RoundTrip Availability Page/Back", utl, "Back Press Round Trip Availability Page", mFireBaseAnalytics);
                } else {
                    Utils.setFirebase_Event("default@default.com", "Domestic RoundTrip Availability Page/Back", utl, "Back Press Round Trip Availability Page", mFireBaseAnalytics);
                }
                onBackPressed();
            }
        });

        ivTripImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_swap_horiz_white));

        // Airlines must be loaded before the search, because the adapters, the strip and the
        // filters all look names up in mList_airlines_csv.
        readCSV();
        // Economy becomes "E", Business "B", First Class "F" and Premium Economy "PE". Any other
        // value leaves classselectornew unchanged, and it is sent as cPref.
        if (classselector.equalsIgnoreCase("Economy")) {
            classselectornew = "E";
        } else if (classselector.equalsIgnoreCase("Business")) {
            classselectornew = "B";
        } else if (classselector.equalsIgnoreCase("First Class")) {
            classselectornew = "F";
        } else if (classselector.equalsIgnoreCase("Premium Economy")) {
            classselectornew = "PE";
        }
        // The price arrow starts ascending because setFinalDataToList sorts both lists by
        // ascending price.
        imgPrice.setText(getString(R.string.arrow_asc));

        if (mSearchList.size() != 0) {
            // Return labels swap the route of the same history row.
            tvOnward.setText("Onward (" + mSearchList.get(0).getFromLocation() + "-" + mSearchList.get(0).getToLocation() + ")");
            tvReturn.setText("Return (" + mSearchList.get(0).getToLocation() + "-" + mSearchList.get(0).getFromLocation() + ")");
        }

        // The retry path skips this because the group already holds both buttons from the first
        // run.
        if (!skipRadioButtons) {
            addRadioButtons();
        }
        // Assingning the layout manager to the flight RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvFare.setLayoutManager(linearLayoutManager);

        // Assingning the layout manager to the flight return RecyclerView
        LinearLayoutManager linearLayoutManagerR = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvFareReturn.setLayoutManager(linearLayoutManagerR);

        // Assingning the layout manager to the filter RecyclerView
        LinearLayoutManager linearLayoutManagerf = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvFilter.setLayoutManager(linearLayoutManagerf);

        // Assingning the layout manager to the rsf RecyclerView
        LinearLayoutManager rvRsfM = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvRsf.setLayoutManager(rvRsfM);


        // Assingning the layout manager to the rvFlightTableOnward RecyclerView
        LinearLayoutManager linearLayoutManagerow = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvFlightTableOnward.setLayoutManager(linearLayoutManagerow);

        // Assingning the layout manager to the rv_FlightTableReturn RecyclerView
        LinearLayoutManager linearLayoutManagerR1 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_FlightTableReturn.setLayoutManager(linearLayoutManagerR1);

        // Adding item decoration for the RecyclerViews
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // setData runs again on retry, so the divider is added only when none exists yet. This
        // avoids doubled dividers.
        if (rvFlightTableOnward.getItemDecorationCount() == 0) {
            rvFlightTableOnward.addItemDecoration(itemDecoration);
            rv_FlightTableReturn.addItemDecoration(itemDecoration);
        }

        if (mSearchList.size() != 0) {
            try {

                // Dates from history must be yyyy-MM-dd, because getTimeStampOfTime and the
                // requests use them in that form.
                selectedOwDate = mSearchList.get(0).getFromDate();
                selectedRetDate = mSearchList.get(0).getToDate();
                String FromDate = Utils.convertDateDefault(context, selectedOwDate);
                String ToDate = Utils.convertDateDefault(context, selectedRetDate);
                tvFromLocation.setText(mSearchList.get(0).getFromCity());
                tvToLocation.setText(mSearchList.get(0).getToCity());
                tvTravelDate.setText(FromDate + " - " + ToDate);
                fromLocation = mSearchList.get(0).getFromLocation();
                toLocation = mSearchList.get(0).getToLocation();

                //Total Travellers count number assignment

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
            // Only reached when the header was filled without error.
            getApiCall();
        } else {
            showCustomAlertDialog(context, getString(R.string.str_sorry), getString(R.string.str_alertdialogwait), "alert");
        }
    }
    /**
     * Sends the availability search when a connection exists. Offline, or if building the request
     * throws, the retry layout is shown instead.
     */
    private void getApiCall() {
        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIForSearchNr_Flight();
            } catch (Exception e) {
                e.printStackTrace();
                rv_internet.setVisibility(View.VISIBLE);
            }
        } else {
            rv_internet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Book button font.
     */
    private void setFontStyle() {
        bookBtn.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /* Set Click Listener */
    private void setClickListener() {

        // On Cancel Listener
        pDialog_search.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        // Close Layout
        ll_close_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerlayout.setVisibility(View.GONE);
            }
        });

        // Book/Issue
        bookBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Utils.setFirebase_Event(uID, "Dom_RT_bookBtn_click/bookBtn_click", utl, "Domestic Round Trip book click", mFireBaseAnalytics);
                //Time Duration checking
                if (mSearchList.size() > 0) {
                    try {
                        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                        String arrival = "", departure = "";

                        // Both final lists are searched by the stored indexes. If no item has that
                        // index, the time stays "" and the check is skipped.
                        if (arraylist_ow_final.size() > 0 && arraylist_ret_final.size() > 0) {
                            int len = arraylist_ow_final.size();
                            for (int i = 0; i < len; i++) {
                                if (arraylist_ow_final.get(i).getIndex().equals(lstselectedindex1)) {
                                    arrival = arraylist_ow_final.get(i).getArrTime();
                                    break;
                                }
                            }

                            int len1 = arraylist_ret_final.size();
                            for (int i = 0; i < len1; i++) {
                                if (arraylist_ret_final.get(i).getIndex().equals(lstselectedindexret)) {
                                    departure = arraylist_ret_final.get(i).getDepTime();
                                    break;
                                }
                            }

                            if (!arrival.equals("") && !departure.equals("")) {

                                // Times are full ISO date-times, so a return on a later day passes
                                // even if its clock time is earlier.
                                Date arrivalDate = inputFormat.parse(arrival);
                                Date departureDate = inputFormat.parse(departure);

                                // Example: onward arrives at 10:30 and the return departs at 12:00
                                // on the same day. 90 minutes is 5,400,000 ms, below 7,200,000, so
                                // the toast shows and no quote is sent.
                                if (hourDifference(arrivalDate, departureDate)) {
                                    Toast.makeText(context, getString(R.string.alert_domrt), Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        String msg = String.format(Locale.ENGLISH, "bookBtn Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID);
                        FirebaseCrash.logcat(Log.ERROR, screenName, msg);
                        FirebaseCrash.report(e);
                    }
                }

                // The fare quote is sent only when a connection exists; otherwise an alert
                // explains why.
                if (AppUtil.checkConnection(context)) {
                    try {
                        makeJsonAPIFor_GetFltInfoDom();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                }

            }
        });

        // onTouch always returns false, so touches on these frames still reach the lists inside
        // them.
        fl_onward.setOnTouchListener(this);
        fl_return.setOnTouchListener(this);
        fl_onward.performClick();
        fl_return.performClick();

        /*Filter*/
        llFilterPrice.setOnClickListener(this);
        llFilterTime.setOnClickListener(this);
        llFilterStops.setOnClickListener(this);
        llFilterAirLines.setOnClickListener(this);

        /*Onward*/
        // On Click On Time.
        llTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    imgTime.setVisibility(View.VISIBLE);

                    if (isTimeAsc) {
                        imgTime.setText(getString(R.string.arrow_dsc));
                        availabilityAdapterOnward.sortByDepartureDesc();
                        isTimeAsc = false;

                    } else {
                        imgTime.setText(getString(R.string.arrow_asc));
                        availabilityAdapterOnward.sortByDepartureAsc();
                        isTimeAsc = true;
                    }

                    imgPrice.setVisibility(View.INVISIBLE);
                    imgDuration.setVisibility(View.INVISIBLE);
                    // The sort moved a different flight to row 0, so selection and combination
                    // indexes are reset to it.
                    onwardClick(0);
                    // Both adapters must exist, so this header only works after a search has
                    // filled the lists.
                    setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), availabilityAdapterReturn.getFilghtListReturn());

                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = String.format(Locale.ENGLISH, "lnrtime Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID);
                    FirebaseCrash.logcat(Log.ERROR, screenName, msg);
                    FirebaseCrash.report(e);
                }
            }
        });

        // On CLick On Duration.
        llDuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    imgDuration.setVisibility(View.VISIBLE);

                    if (isDurationAsc) {
                        availabilityAdapterOnward.sortByDurationDesc();
                        imgDuration.setText(getString(R.string.arrow_dsc));
                        isDurationAsc = false;
                    } else {
                        availabilityAdapterOnward.sortByDurationAsc();
                        imgDuration.setText(getString(R.string.arrow_asc));
                        isDurationAsc = true;
                    }

                    imgPrice.setVisibility(View.INVISIBLE);
                    imgTime.setVisibility(View.INVISIBLE);
                    onwardClick(0);
                    setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), availabilityAdapterReturn.getFilghtListReturn());

                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = String.format(Locale.ENGLISH, "lnrduration Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID);
                    FirebaseCrash.logcat(Log.ERROR, screenName, msg);
                    FirebaseCrash.report(e);
                }
            }
        });

        // On Click On Price.
        llPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    imgPrice.setVisibility(View.VISIBLE);

                    if (isPriceAsc) {
                        availabilityAdapterOnward.sortByPriceDesc();
                        imgPrice.setText(getString(R.string.arrow_dsc));
                        isPriceAsc = false;
                    } else {
                        availabilityAdapterOnward.sortByPriceAsc();
                        imgPrice.setText(getString(R.string.arrow_asc));
                        isPriceAsc = true;
                    }

                    imgDuration.setVisibility(View.INVISIBLE);
                    imgTime.setVisibility(View.INVISIBLE);
                    onwardClick(0);
                    setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), availabilityAdapterReturn.getFilghtListReturn());

                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = String.format(Locale.ENGLISH, "lnrprice Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID);
                    FirebaseCrash.logcat(Log.ERROR, screenName, msg);
                    FirebaseCrash.report(e);
                }

            }
        });

        /*Return*/
        // On Click on Time
        llTimeReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    imgTimeReturn.setVisibility(View.VISIBLE);

                    if (isTimeAscReturn) {
                        imgTimeReturn.setText(getString(R.string.arrow_dsc));
                        availabilityAdapterReturn.sortByDepartureDesc();
                        isTimeAscReturn = false;

                    } else {
                        imgTimeReturn.setText(getString(R.string.arrow_asc));
                        availabilityAdapterReturn.sortByDepartureAsc();
                        isTimeAscReturn = true;
                    }

                    imgPriceReturn.setVisibility(View.INVISIBLE);
                    imgDurationReturn.setVisibility(View.INVISIBLE);
                    returnClick(0);
                    setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), availabilityAdapterReturn.getFilghtListReturn());

                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = String.format(Locale.ENGLISH, "lnrtimereturn Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID);
                    FirebaseCrash.logcat(Log.ERROR, screenName, msg);
                    FirebaseCrash.report(e);
                }
            }
        });

        // On Click On Duration.
        llDurationReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    imgDurationReturn.setVisibility(View.VISIBLE);

                    if (isDurationAscReturn) {
                        availabilityAdapterReturn.sortByDurationDesc();
                        imgDurationReturn.setText(getString(R.string.arrow_dsc));
                        isDurationAscReturn = false;
                    } else {
                        availabilityAdapterReturn.sortByDurationAsc();
                        imgDurationReturn.setText(getString(R.string.arrow_asc));
                        isDurationAscReturn = true;
                    }

                    imgPriceReturn.setVisibility(View.INVISIBLE);
                    imgTimeReturn.setVisibility(View.INVISIBLE);
                    returnClick(0);
                    setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), availabilityAdapterReturn.getFilghtListReturn());

                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = String.format(Locale.ENGLISH, "lnrdurationreturn Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID);
                    FirebaseCrash.logcat(Log.ERROR, screenName, msg);
                    FirebaseCrash.report(e);
                }
            }
        });

        // On Click On Price.
        llPriceReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    imgPriceReturn.setVisibility(View.VISIBLE);

                    if (isPriceAscReturn) {
                        availabilityAdapterReturn.sortByPriceDesc();
                        imgPriceReturn.setText(getString(R.string.arrow_dsc));
                        isPriceAscReturn = false;
                    } else {
                        availabilityAdapterReturn.sortByPriceAsc();
                        imgPriceReturn.setText(getString(R.string.arrow_asc));
                        isPriceAscReturn = true;
                    }

                    imgDurationReturn.setVisibility(View.INVISIBLE);
                    imgTimeReturn.setVisibility(View.INVISIBLE);
                    returnClick(0);
                    setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), availabilityAdapterReturn.getFilghtListReturn());

                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = String.format(Locale.ENGLISH, "lnrprice Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID);
                    FirebaseCrash.logcat(Log.ERROR, screenName, msg);
                    FirebaseCrash.report(e);
                }

            }
        });

        /*Fare Calender*/
        rvFare.addOnItemTouchListener(new RecyclerItemClickListener(context, rvFare, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                fareAdapterOW.setSelItemFareCalOw(position);
                String xDate = fareAdapterOW.getFareCalenderObj(position).getOwDt();
                // The first 10 characters are parsed as dd/MM/yyyy and stored as yyyy-MM-dd. A
                // shorter string throws here, outside the try block.
                xDate = xDate.substring(0, 10);
                if (!xDate.equals("")) {
                    try {
                        Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(xDate);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        selectedOwDate = sdf.format(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                        String msg = String.format(Locale.ENGLISH, "AKBC_Fare_Calender_Adapter Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID);
                        FirebaseCrash.logcat(Log.ERROR, screenName, msg);
                        FirebaseCrash.report(e);
                    }
                }
            }
        }));

        // The return calendar is fetched as a one-way search on the reversed route, so each
        // entry's owDt is a return date.
        rvFareReturn.addOnItemTouchListener(new RecyclerItemClickListener(context, rvFareReturn, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                fareAdapterRT.setSelItemFareCalRt(position);
                String yDate = fareAdapterRT.getFareCalenderObj(position).getOwDt();
                yDate = yDate.substring(0, 10);
                if (!yDate.equals("")) {
                    try {
                        Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(yDate);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        selectedRetDate = sdf.format(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                        String msg = String.format(Locale.ENGLISH, "AKBC_Fare_Calender_Adapter Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID);
                        FirebaseCrash.logcat(Log.ERROR, screenName, msg);
                        FirebaseCrash.report(e);
                    }
                }
            }
        }));

        //Try again Listener
        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.checkConnection(context)) {
                    try {
                        getDeviceSize();
                        InitUI();
                        setFontStyle();
                        setData(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    rv_internet.setVisibility(View.VISIBLE);
                }
            }
        });

        // Searches again with the dates chosen in the fare calendars. Both must be set, and the
        // onward date may equal the return date but not come after it.
        btnSearchFlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectedOwDate.equals("") && !selectedRetDate.equals("")) {
                    // Both dates are turned into midnight timestamps so only the calendar day is
                    // compared.
                    long ow = getTimeStampOfTime(selectedOwDate, "12am");
                    long rt = getTimeStampOfTime(selectedRetDate, "12am");
                    if (ow <= rt) {
                        isFareCalShow = false;
                        llFareLayout.setVisibility(View.GONE);
                        llFare.setVisibility(View.GONE);

                        llFilter.setVisibility(llFilter.getVisibility() == View.VISIBLE ?
                                View.GONE : View.GONE);

                        // Filters from the old results are dropped, because they would refer to
                        // flights that no longer exist.
                        filterApplyListOw.clear();
                        filterApplyListRet.clear();

                        bottomLayout.setVisibility(View.INVISIBLE);
                        String onward = Utils.convertDate(context, selectedOwDate);
                        String ret = Utils.convertDate(context, selectedRetDate);

                        tvTravelDate.setText(onward + " - " + ret);
                        // Stores the new dates in the multicity list, then the history row is
                        // updated after the request is queued.
                        storeSearchData(selectedOwDate, selectedRetDate);
                        // Old pairs must not mix with the new results, because onPostRSF only adds
                        // to this list.
                        mList_Combination.clear();
                        if (AppUtil.checkConnection(context)) {
                            try {
                                makeJsonAPIForSearchNr_Flight();
                                UpdateRecentHistory();
                            } catch (Exception e) {
                                e.printStackTrace();
                                String msg = String.format(Locale.ENGLISH, "AKBC_Fare_Calender_Adapter Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID);
                                FirebaseCrash.logcat(Log.ERROR, screenName, msg);
                                FirebaseCrash.report(e);
                            }
                        } else {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }
                    } else {
                        Toast.makeText(context, "Onward Date Cannot Be Greater Than Return Date.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Recycler View click event for Onward
        rvFlightTableOnward.addOnItemTouchListener(new RecyclerItemClickListener(context, rvFlightTableOnward, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try {
                    mSelectedItemOw = position;

                    // onwardClickStatus is never set true, so this branch runs and the list
                    // scrolls to the tapped row.
                    if (!onwardClickStatus) {
                        onwardClick(position);
                        setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), availabilityAdapterReturn.getFilghtListReturn());
                        rvFlightTableOnward.scrollToPosition(mSelectedItemOw);
                    } else {
                        onwardClick(position);
                        setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), availabilityAdapterReturn.getFilghtListReturn());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));


        // Recycler View click event for return
        rv_FlightTableReturn.addOnItemTouchListener(new RecyclerItemClickListener(context, rv_FlightTableReturn, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {

                    mSelectedItemRet = position;
                    if (!returnClickStatus) {
                        returnClick(position);
                        setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), availabilityAdapterReturn.getFilghtListReturn());
                        rv_FlightTableReturn.scrollToPosition(mSelectedItemRet);
                    } else {
                        returnClick(position);
                        setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), availabilityAdapterReturn.getFilghtListReturn());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        //RSF Flight List
        rvRsf.addOnItemTouchListener(new RecyclerItemClickListener(context, rvRsf, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try {
                    rsfAdapter.setSelRsfItem(position);

                    ArrayList<AKBC_FlightListItem> arraylist_ow_filtered = new ArrayList<>();
                    ArrayList<AKBC_FlightListItem> arraylist_ret_filtered = new ArrayList<>();

                    SelectedVac = rsfAdapter.getRsfObj(position).getVac();
                    // Both selections go back to row 0 because the rows are about to change.
                    mSelectedItemOw = 0;
                    mSelectedItemRet = 0;

                    if (SelectedVac.equals("All")) {
                        returnClickStatus = true;
                        onwardClickStatus = false;

                        isRSfFilterApplied = false;
                        isFilterAppliedOw = false;
                        isFilterAppliedRet = false;

                        // Rebuilds the final copies from the full results and marks the cheapest
                        // rows again.
                        setFinalDataToList(arraylist_ow, arraylist_ret);

                        /*clear all lists*/
                        filterApplyListOw.clear();
                        categorySetOw.clear();
                        filterApplyListRet.clear();
                        categorySetRet.clear();
                        filterAdapter.notifyDataSetChanged();

                        // Shows the price chips again so the filter bar matches the cleared state.
                        onClick(llFilterPrice);
                    } else {

                        returnClickStatus = true;
                        onwardClickStatus = false;

                        isRSfFilterApplied = true;
                        isFilterAppliedOw = true;
                        isFilterAppliedRet = true;

                        /*clear all lists*/
                        filterApplyListOw.clear();
                        categorySetOw.clear();
                        filterApplyListRet.clear();
                        categorySetRet.clear();

                        int len = arraylist_ow.size();
                        for (int i = 0; i < len; i++) {
                            // Codes are trimmed on both sides so stray spaces in the response do
                            // not stop a match.
                            if (SelectedVac.trim().equals(arraylist_ow.get(i).getVac().trim())) {
                                arraylist_ow_filtered.add(arraylist_ow.get(i));
                            }
                        }

                        int len1 = arraylist_ret.size();
                        for (int i = 0; i < len1; i++) {
                            if (SelectedVac.trim().equals(arraylist_ret.get(i).getVac().trim())) {
                                arraylist_ret_filtered.add(arraylist_ret.get(i));
                            }
                        }

                        // Adapters change only when both directions have flights of this airline;
                        // otherwise the lists shown stay as they were.
                        if (arraylist_ow_filtered.size() > 0 && arraylist_ret_filtered.size() > 0) {
                            finDCombinations(arraylist_ow_filtered, arraylist_ret_filtered);
                            setOnwardFlightAvailabilityToAdapter(arraylist_ow_filtered);
                            availabilityAdapterOnward.sortByPriceAsc();
                            setReturnFlightAvailabilityToAdapter(arraylist_ret_filtered);
                            availabilityAdapterReturn.sortByPriceAsc();
                        }

                        /*filter airline*/
                        AKBC_Filter_Category onward = new AKBC_Filter_Category(getString(R.string.airlines), rsfAdapter.getRsfObj(position).getFlight_Name(), "Onward");
                        filterApplyListOw.add(onward);
                        getFilterListOnward(filterApplyListOw);

                        AKBC_Filter_Category ret = new AKBC_Filter_Category(getString(R.string.airlines), rsfAdapter.getRsfObj(position).getFlight_Name(), "Return");
                        filterApplyListRet.add(ret);
                        getFilterListReturn(filterApplyListRet);
                        filterAdapter.notifyDataSetChanged();

                        // Shows the airline chips so the applied airline is visible.
                        onClick(llFilterAirLines);
                    }
                    rsfAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        //RecyclerView Item Click Listener Filter
        rvFilter.addOnItemTouchListener(new RecyclerItemClickListener(context, rvFilter, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try {
                    if (isRSfFilterApplied) {
                        rsfAdapter.setSelRsfItem(0);
                        isRSfFilterApplied = false;
                        // Rebuilds pairings from the full results, because the strip had narrowed
                        // them.
                        finDCombinations(arraylist_ow, arraylist_ret);

                        if (selRadioBtn.equalsIgnoreCase("Onward")) {
                            setOnwardFlightAvailabilityToAdapter(arraylist_ow);
                            availabilityAdapterOnward.sortByPriceAsc();

                        } else if (selRadioBtn.equalsIgnoreCase("Return")) {
                            setReturnFlightAvailabilityToAdapter(arraylist_ret);
                            availabilityAdapterReturn.sortByPriceAsc();
                        }
                    }

                    if (selRadioBtn.equalsIgnoreCase("Onward")) {
                        mSelectedItemOw = 0;
                        // filterApplyList and categorySet become aliases, so the changes below
                        // edit the direction's own list and set.
                        filterApplyList = filterApplyListOw;
                        categorySet = categorySetOw;
                    } else if (selRadioBtn.equalsIgnoreCase("Return")) {
                        mSelectedItemRet = 0;
                        filterApplyList = filterApplyListRet;
                        categorySet = categorySetRet;
                    }

                    if (filterApplyList.size() > 0 && categorySet.size() > 0 && categorySet.contains(filterCategory)) {
                        // When the category is active, its Reset chip is the last chip. Tapping it
                        // removes every applied entry of the category, the category itself and the
                        // chip.
                        if (position == filterAdapter.getItemCount() - 1) {
                            for (int i = filterApplyList.size() - 1; i >= 0; i--) {
                                if (filterApplyList.get(i).getCategory().equalsIgnoreCase(filterCategory)) {
                                    filterApplyList.remove(i);
                                }
                            }
                            categorySet.remove(filterCategory);
                            filterAdapter.removeAt(rvFilter.getAdapter().getItemCount() - 1);
                            filterAdapter.setSelectedFilterItemPosition(-10);
                        } else {
                            for (int i = 0; i < filterApplyList.size(); i++) {
                                // If this category has exactly one applied entry and it is the
                                // tapped chip, the Reset chip is removed as the chip is marked.
                                if (getSelectedCount() == 1
                                        && filterApplyList.get(i).getSubCategory().equalsIgnoreCase(filterAdapter.getSubCategory(position))) {
                                    filterAdapter.setSelectedFilterItemPosition(position);
                                    filterAdapter.removeAt(rvFilter.getAdapter().getItemCount() - 1);
                                    break;
                                }
                                filterAdapter.setSelectedFilterItemPosition(position);
                            }
                        }
                    } else {
                        filterAdapter.setSelectedFilterItemPosition(position);
                        // First use of this category in this direction: a Reset chip is built and
                        // added at the end, unless one is already in the chip list.
                        AKBC_Filter_Category category = new AKBC_Filter_Category(filterCategory, getString(R.string.reset), selRadioBtn);

                        if (filterList.size() > 0 && !categorySet.contains(filterCategory) && !filterList.contains(category)) {
                            filterAdapter.addItem(rvFilter.getAdapter().getItemCount(), category);
                        }
                    }
                    filterAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        // Switching direction keeps selRadioBtn in step, then replays the last category tap so the
        // chips show that direction's state. filterSelectedViewOw is set once the first search
        // result has opened the price chips.
        rgBtnGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                selRadioBtn = radioButton.getText().toString();
                onClick(filterSelectedViewOw);
                filterAdapter.setSelectedFilterItemPosition(-10);
                filterAdapter.notifyDataSetChanged();
            }
        });

        // Clears the current direction's applied filters and drops every Reset chip; the airline
        // strip goes back to its first entry if it was active.
        tvFilterReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selRadioBtn.equalsIgnoreCase("Onward")) {
                    filterApplyListOw.clear();
                } else if (selRadioBtn.equalsIgnoreCase("Return")) {
                    filterApplyListRet.clear();
                }

                // Remove through the iterator so the list can be changed while walking it
                for (Iterator<AKBC_Filter_Category> iterator = filterList.iterator(); iterator.hasNext(); ) {
                    AKBC_Filter_Category filterCategory = iterator.next();
                    if (filterCategory.getSubCategory().equalsIgnoreCase(getString(R.string.reset))) {
                        iterator.remove();
                    }
                }

                if (isRSfFilterApplied) {
                    rsfAdapter.setSelRsfItem(0);
                    isRSfFilterApplied = false;
                }

                filterAdapter.setSelectedFilterItemPosition(-10);
                filterAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Sends the fare quote for the selected pair. It picks the upl and indexes, then parses every
     * onward and return trip into priced legs, SSR lists and one item per trip. It then runs
     * checkFareChange. The click dialog stays up until a response or an error arrives.
     */
    public void makeJsonAPIFor_GetFltInfoDom() {
        pDialogClick.show();
        // Leg counters restart so each quote numbers its legs from 0.
        val_ow = 0;
        val_ret = 0;
        String url = "";
        // INR uses the domestic quote service; any other currency uses the international service
        // with that currency.
        if (country_selected.equals("INR")) {
            url = Utils.getBaseUrlService("INR", "WPFlights.svc/GetFareQuoteDom");
        } else {
            url = Utils.getBaseUrlService(country_selected, "WPFlights.svc/GetFareQuoteInt");
        }
        final JSONObject jobj_req = new JSONObject();

        try {
            // The bag label is taken from the final list item with the selected index. A value
            // other than "HBO" or "LITE" leaves the earlier label in place.
            for (int k = 0; k < arraylist_ow_final.size(); k++) {
                if (arraylist_ow_final.get(k).getIndex().equals(lstselectedindex1)) {
                    if (arraylist_ow_final.get(k).gettFare() != null && arraylist_ow_final.get(k).gettFare().equals("HBO")) {
                        lstfreebagtxt1 = "HBO";

                    } else if (arraylist_ow_final.get(k).gettFare() != null && arraylist_ow_final.get(k).gettFare().equals("LITE")) {
                        lstfreebagtxt1 = "LITE";

                    }

                }
            }
            for (int l = 0; l < arraylist_ret_final.size(); l++) {
                if (arraylist_ret_final.get(l).getIndex().equals(lstselectedindexret)) {
                    if (arraylist_ret_final.get(l).gettFare() != null && arraylist_ret_final.get(l).gettFare().equals("HBO")) {
                        lstfreebagtxt2 = "HBO";

                    } else if (arraylist_ret_final.get(l).gettFare() != null && arraylist_ret_final.get(l).gettFare().equals("LITE")) {
                        lstfreebagtxt2 = "LITE";

                    }

                }
            }

            // With an RSF pair selected, the combination with both RSF indexes decides the upl.
            // Example: totalNormal 9000 against totalRSF 8500 sends rsfupl; 8500 against 9000
            // sends nrupl.
            if (isRSF_Fare) {
                boolean iscombination = false;
                for (int j = 0; j < mList_Combination.size(); j++) {
                    if ((mList_Combination.get(j).getOnwardRSFIndex()).equalsIgnoreCase(lstselectedindex1) && (mList_Combination.get(j).getReturnRSFIndex()).equalsIgnoreCase(lstselectedindexret)) {
                        iscombination = true;
                        if (Integer.parseInt(mList_Combination.get(j).getTotalNormal()) <= Integer.parseInt(mList_Combination.get(j).getTotalRSF())) {
                            jobj_req.put("upl", nrupl);
                            jobj_req.put("onIndx", lstselectedindex1);
                            jobj_req.put("rtIndx", lstselectedindexret);
                        } else {
                            jobj_req.put("upl", rsfupl);
                            jobj_req.put("onIndx", lstselectedindex1);
                            jobj_req.put("rtIndx", lstselectedindexret);

                        }

                        break;
                    }

                }

                // No combination carries these indexes, so the normal upl is sent.
                if (!iscombination) {
                    jobj_req.put("upl", nrupl);
                    jobj_req.put("onIndx", lstselectedindex1);
                    jobj_req.put("rtIndx", lstselectedindexret);

                }

            } else {
                jobj_req.put("upl", nrupl);
                jobj_req.put("onIndx", lstselectedindex1);
                jobj_req.put("rtIndx", lstselectedindexret);
            }
            jobj_req.put("sid", "565");
            // The total on screen goes along as ntAmt; checkFareChange compares the quoted total
            // with it.
            jobj_req.put("ntAmt", netFrRSF + "");
            jobj_req.put("aui", Utils.auiVal);
            jobj_req.put("utl", utl);

            // Guest users send fixed guest credentials instead of the stored ones.
            if (user_active.equals("Guest")) {
                jobj_req.put("custId", "112850");
                jobj_req.put("uid", "default@default.com");
                jobj_req.put("pwd", "default");
            } else {
                jobj_req.put("custId", custID);
                jobj_req.put("uid", uID);
                jobj_req.put("pwd", passwrd);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_GetFltInfoDom req JSONException caught Utl for this " + screenName + ":" + utl+ " Email Id:"+uID);
            FirebaseCrash.report(e);
        }


        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jobj_req, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {


                    // The code treats status "False" as the success path; any other status shows
                    // no availability and logs the message.
                    if (!response.getString("status").equals("False")) {

                        Toast.makeText(context, classselector + " " +getString(R.string.str_alertnoavailability), Toast.LENGTH_SHORT).show();
                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl,"makeJsonAPIFor_GetFltInfoDom");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }

                    } else {

                        flightinforettext = "";
                        // The response is turned into a string and parsed again below.
                        flightinforettext = response.toString();
                        arraylist_owssr_itnerary.clear();
                        arraylist_retssr_itnerary.clear();

                        try {
                            JSONObject flightinforetobj = new JSONObject(flightinforettext);
                            ntAmtfltinforet = flightinforetobj.optString("ntAmt");
                            grAmount = flightinforetobj.optString("grAmt");
                            rsfUpl = flightinforetobj.optString("upl");
                            msg = flightinforetobj.optString("msg");
                            // The quoted upl is saved so later screens can read it from
                            // preferences.
                            SharedPreferencesManager.writeString(context,getString(R.string.str_upl_get_fare_quote_dom),rsfUpl);

                            // The pricing lists are cleared for every quote, so a second tap does
                            // not add legs to the first quote's legs.
                            arraylist_ow_pricingnrow.clear();
                            arraylist_ow_pricing_total.clear();
                            owfltinfoarray = flightinforetobj.getJSONObject("trips").getJSONArray("ow");
                            arraylist_ssr_itnerarytotal.clear();
                            for (int i = 0; i < owfltinfoarray.length(); i++) {

                                owfltinfoObj = owfltinfoarray.getJSONObject(i);

                                offer_pricing_ow = owfltinfoObj.getString("offer");

                                // getting ssr data from Ow
                                JSONArray owssray = owfltinfoObj.getJSONArray("ssr");

                                // Each SSR row goes to the onward list and to the combined list,
                                // tagged "ow".
                                for (int p = 0; p < owssray.length(); p++) {

                                    JSONObject ssrobjRQ = owssray.getJSONObject(p);
                                    AKBC_FlightListItem flightItem = new AKBC_FlightListItem();

                                    flightItem.setPid(ssrobjRQ.getString("pid"));
                                    flightItem.setSsrcod(ssrobjRQ.getString("ssrcod"));
                                    flightItem.setSsrdes(ssrobjRQ.getString("ssrdes"));
                                    flightItem.setSsrtyp(ssrobjRQ.getString("ssrtyp"));
                                    flightItem.setFuid(ssrobjRQ.getString("fuid"));
                                    flightItem.setSector("ow");
                                    arraylist_owssr_itnerary.add(flightItem);
                                    arraylist_ssr_itnerarytotal.add(flightItem);
                                }

                                // getting flight information from OW
                                JSONArray owsegmentsarray = owfltinfoObj.getJSONArray("segments");

                                for (int j = 0; j < owsegmentsarray.length(); j++) {

                                    JSONObject segmentsobj = owsegmentsarray.getJSONObject(j);

                                    JSONObject airobj = segmentsobj.getJSONObject("air");
                                    JSONObject fareobj = segmentsobj.getJSONObject("fare");
                                    JSONObject taxobj = segmentsobj.getJSONObject("tax");
                                    // Hop legs are built only when the selected flight has hops
                                    // (lstselectedhopsOw > 0), and that value must be numeric
                                    // text.
                                    if (Integer.parseInt(lstselectedhopsOw) > 0) {
                                        isHopeAvailable = true;
                                        JSONArray hoparray = airobj.getJSONArray("hop");
                                        JSONObject obj = null;
                                        if (hoparray != null && hoparray.length() > 0) {

                                            // one item per leg: n hops give n + 1 legs
                                            for (int k = 0; k < hoparray.length() + 1; k++) {

                                                if (k == 0) {
                                                    obj = hoparray.getJSONObject(k);

                                                    flightItem_ow = new AKBC_FlightListItem();

                                                    // setDatatoArray fills codes, fares and taxes first;
                                                    // the leg's own times and codes are written after
                                                    // it, because isHopeAvailable makes it skip them.
                                                    setDatatoArray(airobj, fareobj, taxobj);

                                                    flightItem_ow.setArrTime(obj.getString("arrTime"));
                                                    flightItem_ow.setArrCode(obj.getString("arrCode"));
                                                    flightItem_ow.setDepCode(airobj.getString("depCode"));
                                                    flightItem_ow.setDepTime(airobj.getString("depTime"));
                                                    flightItem_ow.setIsHope(true);
                                                    flightItem_ow.setSector("ow");
                                                    flightItem_ow.setVal(val_ow);
                                                    val_ow++;


                                                    arraylist_ow_pricingnrow.add(flightItem_ow);

                                                } else if (k > 0 && k < hoparray.length()) {

                                                    JSONObject obj1 = hoparray.getJSONObject(k);


                                                    flightItem_ow = new AKBC_FlightListItem();
                                                    setDatatoArray(airobj, fareobj, taxobj);

                                                    flightItem_ow.setArrTime(obj1.getString("arrTime"));
                                                    flightItem_ow.setArrCode(obj1.getString("arrCode"));

                                                    // A middle leg starts where the previous hop ended:
                                                    // it departs from obj's arrCode at obj's depTime,
                                                    // and obj then moves on to this hop.
                                                    flightItem_ow.setDepCode(obj.getString("arrCode"));
                                                    flightItem_ow.setDepTime(obj.getString("depTime"));
                                                    obj = obj1;
                                                    flightItem_ow.setIsHope(true);
                                                    flightItem_ow.setSector("ow");
                                                    flightItem_ow.setVal(val_ow);
                                                    val_ow++;

                                                    arraylist_ow_pricingnrow.add(flightItem_ow);

                                                } else if (k == hoparray.length()) {

                                                    // The last leg starts at the last hop and ends at
                                                    // the segment's final arrCode and arrTime.
                                                    obj = hoparray.getJSONObject(k - 1);

                                                    flightItem_ow = new AKBC_FlightListItem();

                                                    setDatatoArray(airobj, fareobj, taxobj);

                                                    flightItem_ow.setArrTime(airobj.getString("arrTime"));
                                                    flightItem_ow.setArrCode(airobj.getString("arrCode"));
                                                    flightItem_ow.setDepCode(obj.getString("arrCode"));
                                                    flightItem_ow.setIsHope(true);
                                                    flightItem_ow.setDepTime(obj.getString("depTime"));
                                                    flightItem_ow.setSector("ow");
                                                    flightItem_ow.setVal(val_ow);
                                                    val_ow++;

                                                    arraylist_ow_pricingnrow.add(flightItem_ow);

                                                }

                                            }

                                        } else {

                                            isHopeAvailable = false;

                                            flightItem_ow = new AKBC_FlightListItem();
                                            setDatatoArray(airobj, fareobj, taxobj);

                                            arraylist_ow_pricingnrow.add(flightItem_ow);

                                        }

                                    } else {

                                        // Without hops, one leg per segment takes all its times
                                        // and codes from the segment.
                                        isHopeAvailable = false;

                                        flightItem_ow = new AKBC_FlightListItem();
                                        setDatatoArray(airobj, fareobj, taxobj);
                                        flightItem_ow.setSector("ow");
                                        flightItem_ow.setVal(val_ow);
                                        val_ow++;

                                        arraylist_ow_pricingnrow.add(flightItem_ow);
                                    }
                                }

                                // Only the last leg of each trip gets the trip's offer and joins
                                // the total list, so that list holds one entry per trip.
                                flightItem_ow.setOffer(offer_pricing_ow);
                                arraylist_ow_pricing_total.add(flightItem_ow);

                            }

                            arraylist_ow_pricingnrret.clear();
                            // Return trips are parsed the same way, using lstselectedhopsRet,
                            // setDatatoArrayret and the "ret" sector.
                            retfltinfoarray = flightinforetobj.getJSONObject("trips").getJSONArray("ret");

                            for (int i = 0; i < retfltinfoarray.length(); i++) {

                                retfltinfoObj = retfltinfoarray.getJSONObject(i);

                                offer_pricing_ret = retfltinfoObj.getString("offer");

                                JSONArray owssray = retfltinfoObj.getJSONArray("ssr");

                                for (int p = 0; p < owssray.length(); p++) {

                                    JSONObject ssrobjRQ = owssray.getJSONObject(p);
                                    AKBC_FlightListItem flightItem = new AKBC_FlightListItem();

                                    flightItem.setPid(ssrobjRQ.getString("pid"));
                                    flightItem.setSsrcod(ssrobjRQ.getString("ssrcod"));
                                    flightItem.setSsrdes(ssrobjRQ.getString("ssrdes"));
                                    flightItem.setSsrtyp(ssrobjRQ.getString("ssrtyp"));
                                    flightItem.setFuid(ssrobjRQ.getString("fuid"));
                                    flightItem.setSector("ret");
                                    arraylist_retssr_itnerary.add(flightItem);
                                    arraylist_ssr_itnerarytotal.add(flightItem);

                                }

                                JSONArray retsegmentsarray = retfltinfoObj.getJSONArray("segments");
                                for (int j = 0; j < retsegmentsarray.length(); j++) {


                                    JSONObject segmentsobj = retsegmentsarray.getJSONObject(j);
                                    JSONObject airobj = segmentsobj.getJSONObject("air");
                                    JSONObject fareobj = segmentsobj.getJSONObject("fare");
                                    JSONObject taxobj = segmentsobj.getJSONObject("tax");

                                    if (Integer.parseInt(lstselectedhopsRet) > 0) {
                                        isHopeAvailable = true;
                                        JSONArray hoparray = airobj.getJSONArray("hop");
                                        JSONObject obj = null;
                                        if (hoparray != null && hoparray.length() > 0) {

                                            for (int k = 0; k < hoparray.length() + 1; k++) {

                                                if (k == 0) {
                                                    obj = hoparray.getJSONObject(k);

                                                    flightItem_ret = new AKBC_FlightListItem();

                                                    setDatatoArrayret(airobj, fareobj, taxobj);

                                                    flightItem_ret.setArrTime(obj.getString("arrTime"));
                                                    flightItem_ret.setArrCode(obj.getString("arrCode"));
                                                    flightItem_ret.setDepCode(airobj.getString("depCode"));
                                                    flightItem_ret.setDepTime(airobj.getString("depTime"));
                                                    flightItem_ret.setIsHope(true);
                                                    flightItem_ret.setSector("ret");
                                                    flightItem_ret.setVal(val_ret);
                                                    val_ret++;


                                                    arraylist_ow_pricingnrret.add(flightItem_ret);

                                                } else if (k > 0 && k < hoparray.length()) {

                                                    JSONObject obj1 = hoparray.getJSONObject(k);


                                                    flightItem_ret = new AKBC_FlightListItem();
                                                    setDatatoArrayret(airobj, fareobj, taxobj);

                                                    flightItem_ret.setArrTime(obj1.getString("arrTime"));
                                                    flightItem_ret.setArrCode(obj1.getString("arrCode"));

                                                    flightItem_ret.setDepCode(obj.getString("arrCode"));
                                                    flightItem_ret.setIsHope(true);

                                                    flightItem_ret.setDepTime(obj.getString("depTime"));
                                                    obj = obj1;
                                                    flightItem_ret.setSector("ret");
                                                    flightItem_ret.setVal(val_ret);
                                                    val_ret++;

                                                    arraylist_ow_pricingnrret.add(flightItem_ret);

                                                } else if (k == hoparray.length()) {

                                                    obj = hoparray.getJSONObject(k - 1);

                                                    flightItem_ret = new AKBC_FlightListItem();

                                                    setDatatoArrayret(airobj, fareobj, taxobj);

                                                    flightItem_ret.setArrTime(airobj.getString("arrTime"));
                                                    flightItem_ret.setArrCode(airobj.getString("arrCode"));
                                                    flightItem_ret.setDepCode(obj.getString("arrCode"));
                                                    flightItem_ret.setDepTime(obj.getString("depTime"));
                                                    flightItem_ret.setSector("ret");
                                                    flightItem_ret.setIsHope(true);
                                                    flightItem_ret.setVal(val_ret);
                                                    val_ret++;

                                                    arraylist_ow_pricingnrret.add(flightItem_ret);

                                                }

                                            }

                                        } else {
                                            isHopeAvailable = false;

                                            flightItem_ret = new AKBC_FlightListItem();
                                            setDatatoArrayret(airobj, fareobj, taxobj);
                                            flightItem_ret.setSector("ret");
                                            flightItem_ret.setVal(val_ret);
                                            val_ret++;

                                            arraylist_ow_pricingnrret.add(flightItem_ret);

                                        }

                                    } else {

                                        isHopeAvailable = false;

                                        flightItem_ret = new AKBC_FlightListItem();
                                        setDatatoArrayret(airobj, fareobj, taxobj);
                                        flightItem_ret.setSector("ret");
                                        flightItem_ret.setVal(val_ret);
                                        val_ret++;

                                        arraylist_ow_pricingnrret.add(flightItem_ret);
                                    }
                                }

                                flightItem_ret.setOffer(offer_pricing_ret);
                                arraylist_ow_pricing_total.add(flightItem_ret);
                            }


                            // An empty onward or return leg list means nothing can be booked, so
                            // only a retry message shows.
                            if (arraylist_ow_pricingnrow.size() <= 0 || arraylist_ow_pricingnrret.size() <= 0) {
                                Toast.makeText(context, getString(R.string.str_tryagainmsg), Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    // checkFareChange parses totals with parseInt, and a
                                    // non-numeric value would throw; the catch here turns that
                                    // into a retry message.
                                    checkFareChange();
                                } catch(Exception e){
                                    e.printStackTrace();
                                    FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_GetFltInfoDom resp JSONException caught Utl for this " + screenName + ":" + utl+ " Email Id:"+uID);
                                    FirebaseCrash.report(e);
                                    Toast.makeText(context, getString(R.string.str_tryagainmsg), Toast.LENGTH_SHORT).show();
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_GetFltInfoDom resp JSONException caught Utl for this " + screenName + ":" + utl+ " Email Id:"+uID);
                            FirebaseCrash.report(e);
                        }


                    } // else

                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_GetFltInfoDom resp JSONException caught Utl for this " + screenName + ":" + utl+ " Email Id:"+uID);
                    FirebaseCrash.report(e);
                }
                // Runs after every success and failure branch of the response, so the click dialog
                // never stays up.
                hideProgressDialog_click();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog is hidden and the request is logged without its
                // password.
                hideProgressDialog_click();
                if (AppUtil.checkConnection(context)) {

                    try {
                        // the password is left out of the logged request
                        JSONObject logReq = new JSONObject(jobj_req.toString());
                        logReq.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut dom rt pricing::- " + logReq.toString(), utl,"makeJsonAPIFor_GetFltInfoDom");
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

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;

            }
        };
        // 60-second timeout with Volley's default retry count and backoff.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsObjRequest, "jobj_req_listclick2");


    }


	/**
	 * Copies the first onward and first return priced legs, their fares and the quote totals into
	 * the shared cleverTap flight record, builds deep links and sends FLIGHT_SELECTED. It then
	 * opens the review screen, or the fare-change dialog when the quote carries a message and a
	 * different total.
	 */
	public void checkFareChange() {

		System.out.print("arraylist_ow Size : " + arraylist_ow.size());
		System.out.print("arraylist_ret Size : " + arraylist_ret.size());
		System.out.print("arraylist_ow_rsf Size : " + arraylist_ow_rsf.size());
		System.out.print("arraylist_ret_rsf Size : " + arraylist_ret_rsf.size());

		String OnwardFlightName  = "";
		String OnwardFlightCode = "";
		String FlightName_ReverseJourney = "";
		Date OnwardDateTime = null;
		Date ReturnDateTime = null;
		Date ReturnDepartureDate = null;
		Date ReturnArrivalDate = null;

		String OnwardDepartureDateTime  = "";
		String OnwardArrivalDateTime  = "";

		String OnwardNetFare  = "";
		String OnwardGrossFare  = "";
		String OnwardDiscounts  = "";
		String OnwardFareType  = "";

		String ReturnNetFare = "";
		String ReturnGrossFare = "";
		String ReturnDiscounts = "";
		String ReturnFareType = "";

		String OnwardFlightNumber = "";
		String ReturnFlightNumber = "";

		String ReturnDepartureDateTime = "";
		String ReturnArrivalDateTime = "";

		String ReturnFlightCode = "";

		String ReturnType = "";

		String via_stop = "";


		// Each loop ends with break, so only the first leg of each direction is read, while via
		// stops come from the whole leg list.
		for (AKBC_FlightListItem flight_item_onward_row : arraylist_ow_pricingnrow) {


			List<String> arr_list_tmp = new ArrayList<>();
			String via_stop_arrival_date = "";
			try {
				// The leg count gives the via airports. Example with 2 legs: the via stop is leg
				// 0's arrCode, and the arrival time is leg 1's arrTime. One leg has no via stop.
				// More than 3 legs match none of these cases.
				if (arraylist_ow_pricingnrow.size() == 3) {
					arr_list_tmp.add(arraylist_ow_pricingnrow.get(0).getArrCode());
					arr_list_tmp.add(arraylist_ow_pricingnrow.get(1).getArrCode());
					via_stop_arrival_date = arraylist_ow_pricingnrow.get(2).getArrTime();

				} else if (arraylist_ow_pricingnrow.size() == 2) {
					arr_list_tmp.add(arraylist_ow_pricingnrow.get(0).getArrCode());
					via_stop_arrival_date = arraylist_ow_pricingnrow.get(1).getArrTime();

				} else if (arraylist_ow_pricingnrow.size() == 1) {
					via_stop_arrival_date = arraylist_ow_pricingnrow.get(0).getArrTime();

				}
			}catch (Exception e)
			{
				e.printStackTrace();
			}
			StringBuilder builder = new StringBuilder();
			String airport_name_via = "";
			String city_name_via = "";
			String country_name_via = "";
			for (String res : arr_list_tmp) {
				// Codes are matched to airport rows. With no match, the names found for the
				// previous code are reused, or "" if there was none.
				for (int av = 0; av < mListAirports.size(); av++) {
					if (res.equalsIgnoreCase(mListAirports.get(av).getAir_Codes())) {
						airport_name_via = mListAirports.get(av).getAirport_Name();
						city_name_via = mListAirports.get(av).getCity();
						country_name_via = mListAirports.get(av).getCountry();
						break;
					}
				}
				builder.append(city_name_via + " - " + airport_name_via + "," + country_name_via + " [" + res + "]");
				builder.append(", ");
			}
			if (builder.toString() != null && builder.toString().length() > 0) {
				cleverTap.flightSearch.setOnwardViaStops(Utils.removeLastChar(builder.toString()));
			} else {
				cleverTap.flightSearch.setOnwardViaStops("");
			}

			//calculating flight number and name of the airlines from Vac Code
			if (mList_airlines_csv.size() > 0) {
				// The airline name and number come from the leg's mac. When no row matches, the
				// values of the earlier match remain.
				for (int al = 0; al < mList_airlines_csv.size(); al++) {
					if (flight_item_onward_row.getMac().equalsIgnoreCase(mList_airlines_csv.get(al).getVac())) {
						OnwardFlightName = mList_airlines_csv.get(al).getAirLineName();
						OnwardFlightNumber = (flight_item_onward_row.getMac() + " " + flight_item_onward_row.getFltno()); //Flight Name and number
						break;
					}
				}
			} else {
				OnwardFlightName = "";
				OnwardFlightNumber = "";
			}

			cleverTap.flightSearch.setOnwardDepartureMMMDD(cleverTap.getMonthDayForCleverTap(flight_item_onward_row.getDepTime()));
			cleverTap.flightSearch.setOnwDate(Utils.parseDateForAPI(flight_item_onward_row.getDepTime()));
			OnwardDepartureDateTime = Utils.getFormattedTimeCleverTap(flight_item_onward_row.getDepTime());
			// The arrival is the last leg's time when one was found, otherwise this leg's own
			// arrival.
			if (via_stop_arrival_date.length() > 0) {
				OnwardArrivalDateTime = Utils.getFormattedTimeCleverTap(via_stop_arrival_date);
			} else {
				OnwardArrivalDateTime = Utils.getFormattedTimeCleverTap(flight_item_onward_row.getArrTime());
			}
			OnwardDateTime = Utils.parseToddMMyyyy(OnwardDepartureDateTime);
			ReturnDateTime = Utils.parseToddMMyyyy(OnwardArrivalDateTime);

			// Use the RSF fare and upl only when the normal total is higher than the RSF total
			ReturnType = "NR";
			// The RSF fare is reported only when the selected pair's combination has a higher
			// normal total than RSF total. This is the same choice the quote request made for its
			// upl.
			if (isRSF_Fare)
			{
				boolean isupl_set = false;
				for (int sf = 0; sf < mList_Combination.size(); sf++) {
					if (mList_Combination.get(sf).getOnwardRSFIndex().equalsIgnoreCase(lstselectedindex1)) {
						if (mList_Combination.get(sf).getReturnRSFIndex().equalsIgnoreCase(lstselectedindexret)){
							if (Integer.parseInt(mList_Combination.get(sf).getTotalNormal()) > Integer.parseInt(mList_Combination.get(sf).getTotalRSF())) {
								OnwardNetFare = flight_item_onward_row.getRsfprice();
								cleverTap.flightSearch.setUpl(rsfupl);
								isupl_set = true;
								ReturnType = "RSF";
								break;
							}
							else{
								cleverTap.flightSearch.setUpl(nrupl);
								isupl_set = true;
								ReturnType = "NR";
								OnwardNetFare = flight_item_onward_row.getNtFr();
								break;
							}
						}
					}
				}

				// No combination matched, so the normal fare and upl are reported.
				if (!isupl_set){
					cleverTap.flightSearch.setUpl(nrupl);
					OnwardNetFare = flight_item_onward_row.getNtFr();
				}
			}
			else{
				cleverTap.flightSearch.setUpl(nrupl);
				OnwardNetFare = flight_item_onward_row.getNtFr();
			}
			OnwardGrossFare = flight_item_onward_row.getGrFr();

			try {
				// Discount is gross minus net, for example 5200 - 4800 = 400. A non-numeric value
				// gives "".
				OnwardDiscounts = (Integer.parseInt(OnwardGrossFare) - Integer.parseInt(OnwardNetFare)) + "";
			} catch (Exception e) {
				OnwardDiscounts = "";
				e.printStackTrace();

			}

			// A refn of "N" means non-refundable; any other value counts as refundable, and a
			// missing value leaves the type blank.
			if (flight_item_onward_row.getRefn() != null) {
				if (flight_item_onward_row.getRefn().equals("N")) {
					OnwardFareType = "Non - Refundable";
				} else {
					OnwardFareType = "Refundable";
				}
			} else {
				OnwardFareType = "";
			}


			cleverTap.flightSearch.setOnwardDepartureHHMM(cleverTap.getTimeForCleverTap(OnwardDepartureDateTime));
			cleverTap.flightSearch.setOnwardArrivalMMMDD(cleverTap.getDateFromDateTimeCleverTap(OnwardArrivalDateTime));
			cleverTap.flightSearch.setOnwardArrivalHHMM(cleverTap.getTimeForCleverTap(OnwardArrivalDateTime));

			// Flight
			OnwardFlightCode = (flight_item_onward_row.getMac());
			cleverTap.flightSearch.setOnwardFlightCode(OnwardFlightCode);


			via_stop = (flight_item_onward_row.getStops());
			// Stop text is "Non stop", "1 Stop" or "n Stops".
			if (via_stop.equalsIgnoreCase("0")) { // Non stop
				cleverTap.flightSearch.setOnwardStops("Non stop");
			} else if (via_stop.equalsIgnoreCase("1")) { // 1 Stop
				cleverTap.flightSearch.setOnwardStops(via_stop + " Stop");
			} else { // 2 or more stops
				cleverTap.flightSearch.setOnwardStops(via_stop + " Stops");
			}
			break;
		}



		// Return legs are read the same way, without the try block around the leg-count step.
		for (AKBC_FlightListItem flight_item_return_row : arraylist_ow_pricingnrret) {




			List<String> arr_list_tmp = new ArrayList<>();
			String via_stop_departure_date = "";
			if (arraylist_ow_pricingnrret.size() == 3) {
				arr_list_tmp.add(arraylist_ow_pricingnrret.get(0).getArrCode());
				arr_list_tmp.add(arraylist_ow_pricingnrret.get(1).getArrCode());
				via_stop_departure_date = arraylist_ow_pricingnrret.get(2).getArrTime();


			} else if (arraylist_ow_pricingnrret.size() == 2) {
				arr_list_tmp.add(arraylist_ow_pricingnrret.get(0).getArrCode());
				via_stop_departure_date = arraylist_ow_pricingnrret.get(1).getArrTime();

			} else if (arraylist_ow_pricingnrret.size() == 1) {
				via_stop_departure_date = arraylist_ow_pricingnrret.get(0).getArrTime();

			}
			StringBuilder builder = new StringBuilder();
			String airport_name_via_r = "";
			String city_name_via_r = "";
			String country_name_via_r = "";
			for (String res : arr_list_tmp) {
				for (int av = 0; av < mListAirports.size(); av++) {
					if (res.equalsIgnoreCase(mListAirports.get(av).getAir_Codes())) {
						airport_name_via_r = mListAirports.get(av).getAirport_Name();
						city_name_via_r = mListAirports.get(av).getCity();
						country_name_via_r = mListAirports.get(av).getCountry();
						break;
					}
				}
				builder.append(city_name_via_r + " - " + airport_name_via_r + "," + country_name_via_r + " [" + res + "]");
				builder.append(", ");
			}
			if (builder.toString() != null && builder.toString().length() > 0) {
				cleverTap.flightSearch.setReturnViaStops(Utils.removeLastChar(builder.toString()));
			} else {
				cleverTap.flightSearch.setReturnViaStops("");
			}


			//calculating flight number and name of the airline
			if (mList_airlines_csv.size() > 0) {
				for (int al = 0; al < mList_airlines_csv.size(); al++) {
					if (flight_item_return_row.getMac().equalsIgnoreCase(mList_airlines_csv.get(al).getVac())) {
						FlightName_ReverseJourney = mList_airlines_csv.get(al).getAirLineName();
						ReturnFlightNumber = flight_item_return_row.getMac() + " " + flight_item_return_row.getFltno(); //Flight Name and number
						break;
					}
				}
			} else {
				FlightName_ReverseJourney = "";
				ReturnFlightNumber = "";
			}



			cleverTap.flightSearch.setReturnDepartureMMMDD(cleverTap.getMonthDayForCleverTap(flight_item_return_row.getDepTime()));
			cleverTap.flightSearch.setRtnDate(Utils.parseDateForAPI(flight_item_return_row.getDepTime()));
			ReturnDepartureDateTime = Utils.getFormattedTimeCleverTap(flight_item_return_row.getDepTime());

			if (via_stop_departure_date.length() > 0) {
				ReturnArrivalDateTime = Utils.getFormattedTimeCleverTap(via_stop_departure_date);
			} else {
				ReturnArrivalDateTime = Utils.getFormattedTimeCleverTap(flight_item_return_row.getArrTime());
			}


			ReturnDepartureDate = Utils.parseToddMMyyyy(ReturnDepartureDateTime);
			ReturnArrivalDate = Utils.parseToddMMyyyy(ReturnArrivalDateTime);


			// Use the RSF fare only when the normal total is higher than the RSF total
			if (isRSF_Fare)
			{
				boolean isupl_set = false;
				for (int sf = 0; sf < mList_Combination.size(); sf++) {
					if (mList_Combination.get(sf).getOnwardRSFIndex().equalsIgnoreCase(lstselectedindex1)){
						if (mList_Combination.get(sf).getReturnRSFIndex().equalsIgnoreCase(lstselectedindexret))
						{
							if (Integer.parseInt(mList_Combination.get(sf).getTotalNormal()) > Integer.parseInt(mList_Combination.get(sf).getTotalRSF())) {
								ReturnNetFare = flight_item_return_row.getRsfprice();
								isupl_set = true;
								break;
							}
							else{
								isupl_set = true;
								ReturnNetFare = flight_item_return_row.getNtFr();
								break;
							}
						}
					}
				}
				if (!isupl_set){
					ReturnNetFare = flight_item_return_row.getNtFr();
				}
			}
			else{
				ReturnNetFare = flight_item_return_row.getNtFr();
			}
			ReturnGrossFare = flight_item_return_row.getGrFr();

			try {
				ReturnDiscounts = (Integer.parseInt(ReturnGrossFare) - Integer.parseInt(ReturnNetFare)) + "";
			} catch (Exception e) {
				ReturnDiscounts = "";
				e.printStackTrace();
			}

			if (flight_item_return_row.getRefn() != null) {
				if (flight_item_return_row.getRefn().equals("N")) {
					ReturnFareType = "Non - Refundable";
				} else {
					ReturnFareType = "Refundable";
				}
			} else {
				ReturnFareType = "";
			}


			cleverTap.flightSearch.setReturnDepartureHHMM(cleverTap.getTimeForCleverTap(ReturnDepartureDateTime));
			cleverTap.flightSearch.setReturnArrivalMMMDD(cleverTap.getDateFromDateTimeCleverTap(ReturnArrivalDateTime));
			cleverTap.flightSearch.setReturnArrivalHHMM(cleverTap.getTimeForCleverTap(ReturnArrivalDateTime));

			// Flight
			String via_stop_t = (flight_item_return_row.getStops());
			if (via_stop_t.equalsIgnoreCase("0")) { // Non stop
				cleverTap.flightSearch.setReturnStops("Non stop");
			} else if (via_stop_t.equalsIgnoreCase("1")) { // 1 Stop
				cleverTap.flightSearch.setReturnStops(via_stop_t + " Stop");
			} else { // 2 or more stops
				cleverTap.flightSearch.setReturnStops(via_stop_t + " Stops");
			}

			ReturnFlightCode = (flight_item_return_row.getMac());
			cleverTap.flightSearch.setReturnFlightCode(ReturnFlightCode);


			break;
		}

		//Total
		String totalnet_fare = ntAmtfltinforet;
		String totalgross_fare = grAmount;

		// Example: grAmt 9400 and ntAmt 9001 give a total discount of 399. Non-numeric totals
		// throw here, and the caller's catch handles it.
		String totaldiscount = (Integer.parseInt(totalgross_fare) - Integer.parseInt(totalnet_fare)) + "";

		try {

			cleverTap.flightSearch.setOnwardFlightName(OnwardFlightName);
			cleverTap.flightSearch.setOnwardFlightNumber(OnwardFlightNumber);
			cleverTap.flightSearch.setOnwardDepartureDateTime(OnwardDateTime);
			cleverTap.flightSearch.setOnwardDepartureTime(OnwardDepartureDateTime);
			cleverTap.flightSearch.setOnwardArrivalDateTime(ReturnDateTime);
			cleverTap.flightSearch.setOnwardArrivalTime(OnwardArrivalDateTime);
			cleverTap.flightSearch.setOnwardNetFare(OnwardNetFare);
			cleverTap.flightSearch.setOnwardGrossFare(OnwardGrossFare);
			cleverTap.flightSearch.setOnwardDiscounts(OnwardDiscounts);
			cleverTap.flightSearch.setOnwardFareType(OnwardFareType);



			cleverTap.flightSearch.setReturnFlightName(FlightName_ReverseJourney);
			cleverTap.flightSearch.setReturnFlightNumber(ReturnFlightNumber);
			cleverTap.flightSearch.setReturnDepartureDateTime(ReturnDepartureDate);
			cleverTap.flightSearch.setReturnDepartureTime(ReturnDepartureDateTime);
			cleverTap.flightSearch.setReturnArrivalDateTime(ReturnArrivalDate);
			cleverTap.flightSearch.setReturnArrivalTime(ReturnArrivalDateTime);
			cleverTap.flightSearch.setReturnNetFare(ReturnNetFare);
			cleverTap.flightSearch.setReturnGrossFare(ReturnGrossFare);
			cleverTap.flightSearch.setReturnDiscounts(ReturnDiscounts);
			cleverTap.flightSearch.setReturnFareType(ReturnFareType);

			cleverTap.flightSearch.setTotalNetFare(totalnet_fare);
			cleverTap.flightSearch.setTotalGrossFare(totalgross_fare);
			cleverTap.flightSearch.setTotalDiscount(totaldiscount);

			cleverTap.flightSearch.setReturnType(ReturnType);
			cleverTap.flightSearch.setOnIndx(lstselectedindex1);
			cleverTap.flightSearch.setRtIndx(lstselectedindexret);



			// Deep links are built from the record filled above, so they must come after all the
			// setters.
			String SearchURLPrefix_url = cleverTap.createDeepLinkURLAvailability(cleverTap.flightSearch, country_selected);
			cleverTap.flightSearch.setSearchURLPrefix(SearchURLPrefix_url);

			String deep_link_url = cleverTap.createDeepLinkURLReviewItinerary(cleverTap.flightSearch, country_selected);
			cleverTap.flightSearch.setURL(deep_link_url);

			// store the deep link URL in preferences
			SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), deep_link_url);


		} catch (Exception e) {
			e.printStackTrace();
		}

		cleverTap.flightSearchEvent(context, cleverTap.FLIGHT_SELECTED);

		// Without a message the review screen opens at once. With one, the dialog appears only
		// when the quoted total differs from netFrRSF. Example: netFrRSF 8500 and ntAmt "8700"
		// show the dialog; "8500" goes straight on.
		if (msg.equals("")) {
			callIntentPage();
		}
		else {
            if (!ntAmtfltinforet.equalsIgnoreCase(String.valueOf(netFrRSF))) {
                showCustomFareChangeDialog(context, msg);
                String totalnet_fare_fc = ntAmtfltinforet;
                String totalgross_fare_fc = grAmount;

                // The quoted totals are recorded again before the FARE_CHANGE event is sent.
                String totaldiscount_fc = (Integer.parseInt(totalgross_fare_fc) - Integer.parseInt(totalnet_fare_fc)) + "";

                cleverTap.flightSearch.setTotalNetFare(totalnet_fare_fc);
                cleverTap.flightSearch.setTotalGrossFare(totalgross_fare_fc);
                cleverTap.flightSearch.setTotalDiscount(totaldiscount_fc);

                cleverTap.flightSearchEvent(context, cleverTap.FARE_CHANGE);
            }
            else{
                callIntentPage();
            }
        }
	}


	public void showCustomFareChangeDialog(Context ctx, String msg) {
		mDialogFarechange = new Dialog(ctx, R.style.CustomAlertDialog);
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.dialog_fare_change, null);
		FontTextView text = (FontTextView) v.findViewById(R.id.tv_msg);
		Button bt_back_to_results = (Button)v.findViewById(R.id.bt_back_to_results);
		Button bt_i_accept = (Button)v.findViewById(R.id.bt_i_accept);
		final Context ctx_self = ctx;

		bt_back_to_results.setTypeface(Utils.getTypeFace(ctx,"fonts/Uniform Condensed Medium.otf"));
		bt_i_accept.setTypeface(Utils.getTypeFace(ctx,"fonts/Uniform Condensed Medium.otf"));


		text.setText(msg);
		bt_back_to_results.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialogFarechange.dismiss();
			}
		});
		bt_i_accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialogFarechange.dismiss();
				callIntentPage();
			}
		});

		mDialogFarechange.setContentView(v);
		mDialogFarechange.setCancelable(false);
		mDialogFarechange.getWindow().setGravity(Gravity.CENTER);
		int displayWidth = ctx_self.getResources().getDisplayMetrics().widthPixels;
		// The dialog is 95% of the screen width, for example 1026 px on a 1080 px screen.
		int dialogWindowWidth = (int) (displayWidth * 0.95);
		int dialogWindowHeight = WindowManager.LayoutParams.WRAP_CONTENT;
		mDialogFarechange.getWindow().setLayout(dialogWindowWidth, dialogWindowHeight);
		try {
			mDialogFarechange.show();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

    /**
     * Opens the review screen with the priced legs, SSR lists, bag labels and search data.
     */
    private void callIntentPage() {

        Log.e(TAG, "onPost1: arraylist_ow_pricing" + arraylist_ow_pricingnrow.toString());
        Log.e(TAG, "onPost1: arraylist_ret_pricing" + arraylist_ow_pricingnrret.toString());
        Log.e(TAG, "onPost1: arraylist_pricing_total" + arraylist_ow_pricing_total.toString());
        Log.e(TAG, "onPost1: arraylist_ssr_itnerarytotal" + arraylist_ssr_itnerarytotal.size());

        // Example: grAmt "9400" and ntAmt "9001" give a discount of 399.0.
        discount = Integer.valueOf(grAmount) - Integer.parseInt(ntAmtfltinforet);
        Intent intent = new Intent(context, AKBC_Review_Itin_Activity.class);
        intent.putExtra("stock_list1", arraylist_ow_pricingnrow);
        intent.putExtra("stock_list2", arraylist_ow_pricingnrret);
        intent.putExtra("stock_list_total", arraylist_ow_pricing_total);
        intent.putExtra("classselector", classselectornew);
        intent.putExtra("fareselector", fareselector);
        intent.putExtra("deptdateselector", deptdateselector);
        intent.putExtra("retdateselector", retdateselector);
        intent.putExtra("adultcnt", adultcnt);
        intent.putExtra("childcnt", childcnt);
        intent.putExtra("infantcnt", infantcnt);
        // The "nrupl" extra carries the upl returned by the quote.
        intent.putExtra("nrupl", rsfUpl);
        // Both price extras carry the quoted total, not the separate onward and return fares.
        intent.putExtra("lstselectedprice1", ntAmtfltinforet);
        intent.putExtra("lstselectedindex", lstselectedindex1);
        intent.putExtra("lstselectedprice2", ntAmtfltinforet);
        intent.putExtra("lstselectedindexret", lstselectedindexret);
        intent.putExtra("discount", String.valueOf(discount));

        intent.putExtra("CameFrom", "DOM-ROUNDTRIP");
        intent.putExtra("isRSF_Fare", isRSF_Fare);
        intent.putExtra("grAmount", grAmount);
        intent.putExtra("owssr_list", arraylist_owssr_itnerary);
        intent.putExtra("retssr_list", arraylist_retssr_itnerary);
        intent.putExtra("arraylist_ssr_itnerarytotal", arraylist_ssr_itnerarytotal);
        intent.putExtra("lstfreebagtxt1", lstfreebagtxt1);
        intent.putExtra("lstfreebagtxt2", lstfreebagtxt2);
        intent.putExtra("CountryFrom", CountryFrom);
        intent.putExtra("fromVal", fromVal);
        intent.putExtra("toVal", toVal);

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
     * hide keeps the dialog object, so the next book tap can show it again.
     */
    private void hideProgressDialog_click() {
        if (pDialogClick.isShowing())
            pDialogClick.hide();
    }

    /**
     * Fills flightItem_ow from one segment's air, fare and tax objects. Times and codes are
     * skipped when hop legs set them. Carrier variants CG8/FG8/KG8, C6E and CSG/PSG/TSG are stored
     * as G8, 6E and SG. A JSON error stops filling at that field and is reported.
     */
    public void setDatatoArray(JSONObject llist, JSONObject jobjadtkfar, JSONObject jobjadtkftax) {

        try {

            if(!isHopeAvailable) {
                flightItem_ow.setArrTime(llist.getString("arrTime"));
                flightItem_ow.setArrCode(llist.getString("arrCode"));
                flightItem_ow.setDepCode(llist.getString("depCode"));
                flightItem_ow.setDepTime(llist.getString("depTime"));
            }

            if (llist.getString("vac").equals("CG8") || llist.getString("vac").equals("FG8") || llist.getString("vac").equals("KG8")) {
                flightItem_ow.setVac("G8");
                flightItem_ow.setMac("G8");
                // This flight number has no space between code and number, unlike the search
                // lists, which add one.
                flightItem_ow.setFlightNumber("G8" + llist.getString("fltNo"));
            }
            else if (llist.getString("vac").equals("C6E")) {
                flightItem_ow.setVac("6E");
                flightItem_ow.setMac("6E");
                flightItem_ow.setFlightNumber("6E" + llist.getString("fltNo"));
            }
            else if (llist.getString("vac").equals("CSG") || llist.getString("vac").equals("PSG") || llist.getString("vac").equals("TSG")) {
                flightItem_ow.setVac("SG");
                flightItem_ow.setMac("SG");
                flightItem_ow.setFlightNumber("SG" + llist.getString("fltNo"));
            }
            else {
                flightItem_ow.setVac(llist.getString("vac"));
                flightItem_ow.setMac(llist.getString("mac"));
                flightItem_ow.setFlightNumber(llist.getString("mac") + llist.getString("fltNo"));
            }

            flightItem_ow.setOac(llist.getString("oac"));
            // Replaced a few lines below by the segment's own ntFr, so the fare object's value
            // wins.
            flightItem_ow.setNtFr(ntAmtfltinforet);

            // Stops and channel come from the current trip object, so owfltinfoObj must already
            // point at it.
            flightItem_ow.setStops(owfltinfoObj.getString("stops"));
            flightItem_ow.setChnl(owfltinfoObj.getString("chnl"));
            flightItem_ow.setFuid(llist.getString("fuid"));
            flightItem_ow.setFltno(llist.getString("fltNo"));
            flightItem_ow.setArrTml(llist.getString("arrTml"));
            flightItem_ow.setDepTml(llist.getString("depTml"));
            flightItem_ow.setEqTyp(llist.getString("eqTyp"));
            flightItem_ow.setFbc(llist.getString("fbc"));
            flightItem_ow.setRbd(llist.getString("rbd"));
            flightItem_ow.setCabn(llist.getString("cabn"));
            flightItem_ow.setRefn(llist.getString("refn"));
            flightItem_ow.setSeats(llist.getString("seats"));
            // fltId is read only when present.
            if (llist.has("fltId"))
                flightItem_ow.setFltId(llist.getString("fltId"));
            flightItem_ow.setSpan(llist.getString("span"));

            // Fare fields are parsed with Double.valueOf; a non-numeric value throws
            // NumberFormatException, which this catch does not handle.
            flightItem_ow.setAdFr(Double.valueOf(jobjadtkfar.getString("adFr")));
            flightItem_ow.setChFr(Double.valueOf(jobjadtkfar.getString("chFr")));
            flightItem_ow.setInfFr(Double.valueOf(jobjadtkfar.getString("inFr")));
            flightItem_ow.setAdTax(Double.valueOf(jobjadtkfar.getString("adTax")));
            flightItem_ow.setChTax(Double.valueOf(jobjadtkfar.getString("chTax")));
            flightItem_ow.setInTax(Double.valueOf(jobjadtkfar.getString("inTax")));
            flightItem_ow.setAdGFr(Double.valueOf(jobjadtkfar.getString("adGFr")));
            flightItem_ow.setAdNFr(Double.valueOf(jobjadtkfar.getString("adNFr")));
            flightItem_ow.setChGFr(Double.valueOf(jobjadtkfar.getString("chGFr")));
            flightItem_ow.setChNFr(Double.valueOf(jobjadtkfar.getString("chNFr")));
            flightItem_ow.setInGFr(Double.valueOf(jobjadtkfar.getString("inGFr")));
            flightItem_ow.setInNFr(Double.valueOf(jobjadtkfar.getString("inNFr")));
            flightItem_ow.setGrFr(jobjadtkfar.getString("grFr"));
            flightItem_ow.setNtFr(jobjadtkfar.getString("ntFr"));
            flightItem_ow.setToBF(jobjadtkfar.getString("toBF"));
            flightItem_ow.setToTx(jobjadtkftax.getString("toTx"));
            flightItem_ow.setToST(jobjadtkfar.getString("toST"));
            flightItem_ow.setToCm(Double.valueOf(jobjadtkfar.getString("toCm")));

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,String.format(Locale.ENGLISH,"makeJsonAPIFor_GetFltInfoDom resp JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
    }

    /**
     * Return twin of setDatatoArray. It writes flightItem_ret and reads stops and channel from
     * retfltinfoObj.
     */
    public void setDatatoArrayret(JSONObject llist, JSONObject jobjradtkfar, JSONObject jobjradtkftax) {

        try {

            if(!isHopeAvailable) {
                flightItem_ret.setArrTime(llist.getString("arrTime"));
                flightItem_ret.setArrCode(llist.getString("arrCode"));
                flightItem_ret.setDepCode(llist.getString("depCode"));
                flightItem_ret.setDepTime(llist.getString("depTime"));
            }

            if (llist.getString("vac").equals("CG8") || llist.getString("vac").equals("FG8") || llist.getString("vac").equals("KG8")) {
                flightItem_ret.setVac("G8");
                flightItem_ret.setMac("G8");
                flightItem_ret.setFlightNumber("G8" + llist.getString("fltNo"));
            }else if (llist.getString("vac").equals("C6E")) {
                flightItem_ret.setVac("6E");
                flightItem_ret.setMac("6E");
                flightItem_ret.setFlightNumber("6E" + llist.getString("fltNo"));
            }
            else if (llist.getString("vac").equals("CSG") || llist.getString("vac").equals("PSG") || llist.getString("vac").equals("TSG")) {
            	flightItem_ret.setVac("SG");
                flightItem_ret.setMac("SG");
                flightItem_ret.setFlightNumber("SG" + llist.getString("fltNo"));
            }
            else {
                flightItem_ret.setVac(llist.getString("vac"));
                flightItem_ret.setMac(llist.getString("mac"));
                flightItem_ret.setFlightNumber(llist.getString("mac") + llist.getString("fltNo"));
            }

            flightItem_ret.setOac(llist.getString("oac"));
            flightItem_ret.setNtFr(ntAmtfltinforet);

            flightItem_ret.setStops(retfltinfoObj.getString("stops"));
            flightItem_ret.setChnl(retfltinfoObj.getString("chnl"));
            flightItem_ret.setFuid(llist.getString("fuid"));
            flightItem_ret.setFltno(llist.getString("fltNo"));
            flightItem_ret.setArrTml(llist.getString("arrTml"));
            flightItem_ret.setDepTml(llist.getString("depTml"));
            flightItem_ret.setEqTyp(llist.getString("eqTyp"));
            flightItem_ret.setFbc(llist.getString("fbc"));
            flightItem_ret.setRbd(llist.getString("rbd"));
            flightItem_ret.setCabn(llist.getString("cabn"));
            flightItem_ret.setRefn(llist.getString("refn"));
            flightItem_ret.setSeats(llist.getString("seats"));
            flightItem_ret.setFltId(llist.getString("fltId"));
            flightItem_ret.setSpan(llist.getString("span"));

            flightItem_ret.setAdFr(Double.valueOf(jobjradtkfar.getString("adFr")));
            flightItem_ret.setChFr(Double.valueOf(jobjradtkfar.getString("chFr")));
            flightItem_ret.setInfFr(Double.valueOf(jobjradtkfar.getString("inFr")));
            flightItem_ret.setAdTax(Double.valueOf(jobjradtkfar.getString("adTax")));
            flightItem_ret.setChTax(Double.valueOf(jobjradtkfar.getString("chTax")));
            flightItem_ret.setInTax(Double.valueOf(jobjradtkfar.getString("inTax")));
            flightItem_ret.setAdGFr(Double.valueOf(jobjradtkfar.getString("adGFr")));
            flightItem_ret.setAdNFr(Double.valueOf(jobjradtkfar.getString("adNFr")));
            flightItem_ret.setChGFr(Double.valueOf(jobjradtkfar.getString("chGFr")));
            flightItem_ret.setChNFr(Double.valueOf(jobjradtkfar.getString("chNFr")));
            flightItem_ret.setInGFr(Double.valueOf(jobjradtkfar.getString("inGFr")));
            flightItem_ret.setInNFr(Double.valueOf(jobjradtkfar.getString("inNFr")));
            flightItem_ret.setGrFr(jobjradtkfar.getString("grFr"));
            flightItem_ret.setNtFr(jobjradtkfar.getString("ntFr"));
            flightItem_ret.setToBF(jobjradtkfar.getString("toBF"));
            flightItem_ret.setToTx(jobjradtkftax.getString("toTx"));
            flightItem_ret.setToST(jobjradtkfar.getString("toST"));
            flightItem_ret.setToCm(Double.valueOf(jobjradtkfar.getString("toCm")));

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,String.format(Locale.ENGLISH,"makeJsonAPIFor_GetFltInfoDom resp ret JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
    }

    /**
     * Builds the chips for the tapped category in the current direction. It tints that category
     * red and the others grey, adds a Reset chip when the category already has filters, and
     * creates a new chip adapter. Nothing changes when the category has no values.
     */
    @Override
    public void onClick(View view) {
        filterSubCatList.clear();
        filterList.clear();

        switch (view.getId()) {
            case R.id.ll_filter_price:
                filterCategory = getString(R.string.price);
                String[] filterPrice = null;
                // Price ranges come from a per-currency array; any currency other than AED, SAR or
                // KWD uses the default array.
                switch (country_selected) {
                    default:
                        filterPrice = getResources().getStringArray(R.array.filter_price);
                        break;
                    case "AED":
                        filterPrice = getResources().getStringArray(R.array.filter_price_aed);
                        break;
                    case "SAR":
                        filterPrice = getResources().getStringArray(R.array.filter_price_sar);
                        break;
                    case "KWD":
                        filterPrice = getResources().getStringArray(R.array.filter_price_kwd);
                        break;
                }
                Collections.addAll(filterSubCatList, filterPrice);
                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.theme_red);
                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
                break;
            case R.id.ll_filter_time:
                filterCategory = getString(R.string.time);
                String[] filterTime = getResources().getStringArray(R.array.filter_time);
                Collections.addAll(filterSubCatList, filterTime);
                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.theme_red);
                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
                break;
            case R.id.ll_filter_stops:
                filterCategory = getString(R.string.stops);
                // Stop chips are built from the stops actually present in the current direction.
                filterSubCatList.addAll(getStopList());
                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.theme_red);
                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
                break;
            case R.id.ll_filter_airline:
                filterCategory = getString(R.string.airlines);
                // Uses the cached airline names when present; otherwise they are computed from the
                // full lists for the current direction.
                if (airlineNameList != null && airlineNameList.size() > 0) {
                    filterSubCatList.addAll(airlineNameList);
                    Log.e(TAG, "AAAonClick: " + airlineNameList.toString());
                } else {
                    filterSubCatList.addAll(getAirlinesNameList(arraylist_ow, arraylist_ret));
                }
                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.theme_red);
                break;
        }
        // filterSelectedViewOw is recorded only when chips exist, so the radio listener replays
        // the last category that had values.
        if (filterSubCatList.size() > 0) {
            llFilter.setVisibility(View.VISIBLE);
            filterSelectedViewOw = view;

            if (selRadioBtn.equalsIgnoreCase("Onward")) {
                if (categorySetOw.size() > 0) {
                    // A Reset chip is appended only when this category already filters the current
                    // direction.
                    if (categorySetOw.contains(filterCategory))
                        filterSubCatList.add(filterSubCatList.size(), getString(R.string.reset));
                }
            } else if (selRadioBtn.equalsIgnoreCase("Return")) {
                if (categorySetRet.size() > 0) {
                    if (categorySetRet.contains(filterCategory))
                        filterSubCatList.add(filterSubCatList.size(), getString(R.string.reset));
                }
            }


            for (String item : filterSubCatList) {
                AKBC_Filter_Category category = new AKBC_Filter_Category(filterCategory, item, selRadioBtn);
                filterList.add(category);
            }
            // The chip adapter gets this activity as its callback and both applied lists, so it
            // can mark chips for either direction.
            filterAdapter = new AKBC_Filter_Round_Trip_Adapter(context, filterList, this, filterApplyListOw, filterApplyListRet);
            rvFilter.setAdapter(filterAdapter);
            filterAdapter.setSelectedFilterItemPosition(-10);
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Filters the onward results by the applied entries. Entries of the same category add matches,
     * and a new category narrows what earlier categories kept. It then redraws both lists,
     * recomputes pairings and the price bar, and updates the counters. With no entries it restores
     * the full onward list.
     */
    @Override
    public void getFilterListOnward(List<AKBC_Filter_Category> filtersListOw) {
        pCount = 0;
        tCount = 0;
        sCount = 0;
        aCount = 0;
        allOneWayFlightList.clear();
        filterApplyListOw = filtersListOw;
        // Filtering always starts from the full onward results.
        allOneWayFlightList.addAll(arraylist_ow);
        categorySetOw.clear();

        Log.e(TAG, "-*getFilterListOnward filterFlightOwList: " + filterApplyListOw.toString());

        if (filterApplyListOw.size() > 0 && allOneWayFlightList.size() > 0) {
            filterFlightList.clear();

            for (int i = 0; i < filterApplyListOw.size(); i++) {

                // A new category narrows the result of the previous categories.
                if (filterApplyListOw.size() > 1 && categorySetOw.size() > 0 &&
                        !categorySetOw.contains(filterApplyListOw.get(i).getCategory())) {
                    allOneWayFlightList.clear();
                    allOneWayFlightList.addAll(filterFlightList);
                    filterFlightList.clear();
                }
                if (filterApplyListOw.get(i).getCategory().equalsIgnoreCase(getString(R.string.price))) {
                    // A range chip is split on the dash string; the low bound is excluded and the
                    // high bound included. So a fare of 5000 matches "0-5000" but not "5000-8000".
                    // ntFr must parse as an int.
                    if (filterApplyListOw.get(i).getSubCategory().contains(getString(R.string.dash))) {
                        String[] pArr = filterApplyListOw.get(i).getSubCategory().split(getString(R.string.dash));
                        for (AKBC_FlightListItem afli : allOneWayFlightList) {
                            if (Integer.parseInt(afli.getNtFr().trim()) > Integer.parseInt(pArr[0].trim()) && Integer.parseInt(afli.getNtFr().trim()) <= Integer.parseInt(pArr[1].trim())) {
                                filterFlightList.add(afli);
                            }
                        }
                    } else if (filterApplyListOw.get(i).getSubCategory().contains("Under")) {
                        // For "Under" and "Above", the number is the text after the first five
                        // characters. "Under" keeps fares up to and including it; "Above" keeps
                        // fares above it.
                        String pArr = filterApplyListOw.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem afli : allOneWayFlightList) {
                            if (Integer.parseInt(afli.getNtFr().trim()) <= Integer.parseInt(pArr)) {
                                filterFlightList.add(afli);
                            }
                        }
                    } else if (filterApplyListOw.get(i).getSubCategory().contains("Above")) {
                        String pArr = filterApplyListOw.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem afli : allOneWayFlightList) {
                            if (Integer.parseInt(afli.getNtFr().trim()) > Integer.parseInt(pArr)) {
                                filterFlightList.add(afli);
                            }
                        }
                    }
                    pCount += 1;
                } else if (filterApplyListOw.get(i).getCategory().equalsIgnoreCase(getString(R.string.time))) {
                    // The chip's time bounds are the texts between "(" and the first "-" and
                    // between that "-" and ")". They are joined with the selected date and parsed
                    // as "yyyy-MM-dd hha".
                    if (filterApplyListOw.get(i).getSubCategory().contains("(") && filterApplyListOw.get(i).getSubCategory().contains("-") && filterApplyListOw.get(i).getSubCategory().contains(")")) {
                        int bIndx = filterApplyListOw.get(i).getSubCategory().indexOf("(");
                        int mIndx = filterApplyListOw.get(i).getSubCategory().indexOf("-");
                        int eIndx = filterApplyListOw.get(i).getSubCategory().indexOf(")");
                        filterMinDepTime = filterApplyListOw.get(i).getSubCategory().substring(bIndx + 1, mIndx).trim();
                        filterMaxDepTime = filterApplyListOw.get(i).getSubCategory().substring(mIndx + 1, eIndx).trim();
                        // The date comes from the radio button, not from the list being filtered,
                        // so both methods follow the direction currently checked.
                        if (selRadioBtn.equalsIgnoreCase("Onward")) {
                            filterMinTimeStamp = getTimeStampOfTime(selectedOwDate, filterMinDepTime);
                            filterMaxTimeStamp = getTimeStampOfTime(selectedOwDate, filterMaxDepTime);
                        } else if (selRadioBtn.equalsIgnoreCase("Return")) {
                            filterMinTimeStamp = getTimeStampOfTime(selectedRetDate, filterMinDepTime);
                            filterMaxTimeStamp = getTimeStampOfTime(selectedRetDate, filterMaxDepTime);
                        }
                    }

                    for (AKBC_FlightListItem afli : allOneWayFlightList) {
                        long dTimeStamp = getTimeStampOfDepartTime(afli.getDepTime());
                        // A "Night" chip has only a lower bound, so it keeps every departure from
                        // its start time on.
                        if (filterApplyListOw.get(i).getSubCategory().contains("Night")) {
                            if (filterMinTimeStamp <= dTimeStamp) {
                                filterFlightList.add(afli);
                            }
                        } else {
                            if ((filterMinTimeStamp <= dTimeStamp) && (dTimeStamp <= filterMaxTimeStamp)) {
                                filterFlightList.add(afli);
                            }
                        }
                    }
                    tCount += 1;
                } else if (filterApplyListOw.get(i).getCategory().equalsIgnoreCase(getString(R.string.stops))) {
                    for (AKBC_FlightListItem afli : allOneWayFlightList) {
                        // Each flight's stop label is built the same way as in getStopList, so
                        // chip text and flight match exactly.
                        String stop = afli.getStops().equalsIgnoreCase("0") ? getResources().getString(R.string.str_non_stop) : afli.getStops().equalsIgnoreCase("1") ? afli.getStops() + " " + getResources().getString(R.string.str_one_stop) : afli.getStops() + " " + getResources().getString(R.string.stops);
                        if (filterApplyListOw.get(i).getSubCategory().equalsIgnoreCase(stop)) {
                            filterFlightList.add(afli);
                        }
                    }
                    sCount += 1;
                } else if (filterApplyListOw.get(i).getCategory().equalsIgnoreCase(getString(R.string.airlines))) {
                    for (AKBC_FlightListItem afli : allOneWayFlightList) {
                        for (int m = 0; m < mList_airlines_csv.size(); m++) {
                            // Airline chips hold names, so each flight's vac is matched through
                            // the Airlines.csv row with that name.
                            if (filterApplyListOw.get(i).getSubCategory().equalsIgnoreCase(mList_airlines_csv.get(m).getAirLineName()) &&
                                    mList_airlines_csv.get(m).getVac().equalsIgnoreCase(afli.getVac())) {
                                filterFlightList.add(afli);
                            }
                        }
                    }
                    aCount += 1;
                }
                // Recorded after the entry, so the narrowing check above sees only earlier
                // categories.
                categorySetOw.add(filterApplyListOw.get(i).getCategory());
            }

            llFilterApplied.setVisibility(View.VISIBLE);
            tvFilterApplied.setText("\u2713 Filter(s) Applied " + filterApplyListOw.toString() + " ");
            tvFilterReset.setPaintFlags(tvFilterReset.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            Log.e(TAG, "categorySetOw " + categorySetOw.toString());

            filterFlightOwList.clear();
            filterFlightOwList.addAll(filterFlightList);
            Log.e(TAG, "-* Onward filterFlightOwList: " + filterFlightOwList.size());
            Log.e(TAG, "-* Onward filterFlightRetList: " + filterFlightRetList.size());

            // Pairings are recomputed for the filtered onward list against the current return
            // list.
            finDCombinations(getArrayListFromList(filterFlightOwList), getArrayListFromList(availabilityAdapterReturn.getFilghtListReturn()));
            setOnwardFlightAvailabilityToAdapter(filterFlightOwList);
            // The return adapter is rebuilt on its current list so its pairing highlights refresh
            // too.
            setReturnFlightAvailabilityToAdapter(availabilityAdapterReturn.getFilghtListReturn());
            availabilityAdapterOnward.sortByPriceAsc();
            setPrice_All(filterFlightOwList, availabilityAdapterReturn.getFilghtListReturn());

            isFilterAppliedOw = true;

        } else {
            finDCombinations(arraylist_ow, getArrayListFromList(availabilityAdapterReturn.getFilghtListReturn()));
            llFilterApplied.setVisibility(View.GONE);
            isFilterAppliedOw = false;
            setOnwardFlightAvailabilityToAdapter(arraylist_ow);
            // The return list keeps its filtered rows when return filters exist; otherwise the
            // full return results return.
            if (filterApplyListRet.size() > 0 && allOneWayFlightList.size() > 0) {
                setReturnFlightAvailabilityToAdapter(availabilityAdapterReturn.getFilghtListReturn());
            } else {
                setReturnFlightAvailabilityToAdapter(arraylist_ret);
            }
            availabilityAdapterOnward.sortByPriceAsc();
            setPrice_All(arraylist_ow, availabilityAdapterReturn.getFilghtListReturn());

        }

        // The counters show entries per category from this run only, even though each direction
        // keeps its own filters.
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
     * Return twin of getFilterListOnward. It starts from arraylist_ret, stores the result in
     * filterFlightRetList and updates categorySetRet and isFilterAppliedRet.
     */
    @Override
    public void getFilterListReturn(List<AKBC_Filter_Category> filtersListRet) {
        pCount = 0;
        tCount = 0;
        sCount = 0;
        aCount = 0;
        allOneWayFlightList.clear();
        filterApplyListRet = filtersListRet;
        allOneWayFlightList.addAll(arraylist_ret);
        categorySetRet.clear();

        Log.e(TAG, "-*getFilterListReturn filterFlightRetList: " + filterApplyListRet.toString());
        if (filterApplyListRet.size() > 0 && allOneWayFlightList.size() > 0) {
            filterFlightList.clear();

            for (int i = 0; i < filterApplyListRet.size(); i++) {

                // A new category narrows the result of the previous categories.
                if (filterApplyListRet.size() > 1 && categorySetRet.size() > 0 &&
                        !categorySetRet.contains(filterApplyListRet.get(i).getCategory())) {
                    allOneWayFlightList.clear();
                    allOneWayFlightList.addAll(filterFlightList);
                    filterFlightList.clear();
                }

                if (filterApplyListRet.get(i).getCategory().equalsIgnoreCase(getString(R.string.price))) {
                    if (filterApplyListRet.get(i).getSubCategory().contains(getString(R.string.dash))) {
                        String[] pArr = filterApplyListRet.get(i).getSubCategory().split(getString(R.string.dash));
                        for (AKBC_FlightListItem afli : allOneWayFlightList) {
                            if (Integer.parseInt(afli.getNtFr().trim()) > Integer.parseInt(pArr[0].trim()) && Integer.parseInt(afli.getNtFr().trim()) <= Integer.parseInt(pArr[1].trim())) {
                                filterFlightList.add(afli);
                            }
                        }
                    } else if (filterApplyListRet.get(i).getSubCategory().contains("Under")) {
                        String pArr = filterApplyListRet.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem afli : allOneWayFlightList) {
                            if (Integer.parseInt(afli.getNtFr().trim()) <= Integer.parseInt(pArr)) {
                                filterFlightList.add(afli);
                            }
                        }
                    } else if (filterApplyListRet.get(i).getSubCategory().contains("Above")) {
                        String pArr = filterApplyListRet.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem afli : allOneWayFlightList) {
                            if (Integer.parseInt(afli.getNtFr().trim()) > Integer.parseInt(pArr)) {
                                filterFlightList.add(afli);
                            }
                        }
                    }
                    pCount += 1;
                } else if (filterApplyListRet.get(i).getCategory().equalsIgnoreCase(getString(R.string.time))) {
                    if (filterApplyListRet.get(i).getSubCategory().contains("(") && filterApplyListRet.get(i).getSubCategory().contains("-") && filterApplyListRet.get(i).getSubCategory().contains(")")) {
                        int bIndx = filterApplyListRet.get(i).getSubCategory().indexOf("(");
                        int mIndx = filterApplyListRet.get(i).getSubCategory().indexOf("-");
                        int eIndx = filterApplyListRet.get(i).getSubCategory().indexOf(")");
                        filterMinDepTime = filterApplyListRet.get(i).getSubCategory().substring(bIndx + 1, mIndx).trim();
                        filterMaxDepTime = filterApplyListRet.get(i).getSubCategory().substring(mIndx + 1, eIndx).trim();
                        if (selRadioBtn.equalsIgnoreCase("Onward")) {
                            filterMinTimeStamp = getTimeStampOfTime(selectedOwDate, filterMinDepTime);
                            filterMaxTimeStamp = getTimeStampOfTime(selectedOwDate, filterMaxDepTime);
                        } else if (selRadioBtn.equalsIgnoreCase("Return")) {
                            filterMinTimeStamp = getTimeStampOfTime(selectedRetDate, filterMinDepTime);
                            filterMaxTimeStamp = getTimeStampOfTime(selectedRetDate, filterMaxDepTime);
                        }
                    }

                    for (AKBC_FlightListItem afli : allOneWayFlightList) {
                        long dTimeStamp = getTimeStampOfDepartTime(afli.getDepTime());
                        if (filterApplyListRet.get(i).getSubCategory().contains("Night")) {
                            if (filterMinTimeStamp <= dTimeStamp) {
                                filterFlightList.add(afli);
                            }
                        } else {
                            if ((filterMinTimeStamp <= dTimeStamp) && (dTimeStamp <= filterMaxTimeStamp)) {
                                filterFlightList.add(afli);
                            }
                        }
                    }
                    tCount += 1;
                } else if (filterApplyListRet.get(i).getCategory().equalsIgnoreCase(getString(R.string.stops))) {
                    for (AKBC_FlightListItem afli : allOneWayFlightList) {
                        String stop = afli.getStops().equalsIgnoreCase("0") ? getResources().getString(R.string.str_non_stop) : afli.getStops().equalsIgnoreCase("1") ? afli.getStops() + " " + getResources().getString(R.string.str_one_stop) : afli.getStops() + " " + getResources().getString(R.string.stops);
                        if (filterApplyListRet.get(i).getSubCategory().equalsIgnoreCase(stop)) {
                            filterFlightList.add(afli);
                        }
                    }
                    sCount += 1;
                } else if (filterApplyListRet.get(i).getCategory().equalsIgnoreCase(getString(R.string.airlines))) {
                    for (AKBC_FlightListItem afli : allOneWayFlightList) {
                        for (int m = 0; m < mList_airlines_csv.size(); m++) {
                            if (filterApplyListRet.get(i).getSubCategory().equalsIgnoreCase(mList_airlines_csv.get(m).getAirLineName()) &&
                                    mList_airlines_csv.get(m).getVac().equalsIgnoreCase(afli.getVac())) {
                                filterFlightList.add(afli);
                            }
                        }
                    }
                    aCount += 1;
                }
                categorySetRet.add(filterApplyListRet.get(i).getCategory());
            }

            llFilterApplied.setVisibility(View.VISIBLE);
            tvFilterApplied.setText("\u2713 Filter(s) Applied " + filterApplyListRet.toString() + " ");
            tvFilterReset.setPaintFlags(tvFilterReset.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            Log.e(TAG, "categorySetRet" + categorySetRet.toString());

            filterFlightRetList.clear();
            filterFlightRetList.addAll(filterFlightList);

            // The onward adapter is rebuilt on its current list, which keeps any onward filtering.
            setOnwardFlightAvailabilityToAdapter(availabilityAdapterOnward.getFilghtListOnward());
            setReturnFlightAvailabilityToAdapter(filterFlightRetList);
            availabilityAdapterReturn.sortByPriceAsc();
            setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), filterFlightRetList);

            isFilterAppliedRet = true;

        } else {
            finDCombinations(getArrayListFromList(availabilityAdapterOnward.getFilghtListOnward()), arraylist_ret);
            llFilterApplied.setVisibility(View.GONE);
            isFilterAppliedRet = false;
            if (filterApplyListOw.size() > 0 && allOneWayFlightList.size() > 0) {
                setOnwardFlightAvailabilityToAdapter(availabilityAdapterOnward.getFilghtListOnward());
            } else {
                setOnwardFlightAvailabilityToAdapter(arraylist_ow);
            }
            setReturnFlightAvailabilityToAdapter(arraylist_ret);
            availabilityAdapterReturn.sortByPriceAsc();
            setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), arraylist_ret);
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


	/**
	 * Sends the normal-fare search (frTyp "N", srTyp "R") for the newest history row and the
	 * selected dates. Results are split by type into onward and return lists, then the lists are
	 * shown, the RSF search runs, and the fare calendar loads for Economy. The request is kept in
	 * jsonObjReqNormal so onStop can cancel it.
	 */
	public void makeJsonAPIForSearchNr_Flight() {
		rv_internet.setVisibility(View.GONE);
		pDialog_search.show();
		final String URL_GET_SEARCH_NR_LIST = Utils.getBaseUrlService("INR", "WPFlights.svc/GetAvailDom");
		Log.e(TAG, "URL_GET_SEARCH_NR_LIST: " + URL_GET_SEARCH_NR_LIST);
		final JSONObject jsonObj2 = new JSONObject();
		try {
			// Traveller counts and the route come from history row 0, while the dates come from
			// the selected fields, so calendar choices are honoured.
			jsonObj2.put("adCnt", mSearchList.get(0).getAdultCount());
			jsonObj2.put("aui", Utils.auiVal);
			jsonObj2.put("cPref", classselectornew);
			jsonObj2.put("chCnt", mSearchList.get(0).getChildCount());
			jsonObj2.put("chnl", "1G");
			jsonObj2.put("cur", country_selected);
			jsonObj2.put("drFlt", isDirectFlight);
			jsonObj2.put("frTyp", "N");
			jsonObj2.put("from", mSearchList.get(0).getFromLocation());
			jsonObj2.put("inCnt", mSearchList.get(0).getInfntCoun());
			jsonObj2.put("owDt", selectedOwDate);
			jsonObj2.put("rtDt", selectedRetDate);
			jsonObj2.put("pfAir", "ALL");
			jsonObj2.put("sid", "565");
			jsonObj2.put("spcrt", "");
			jsonObj2.put("srTyp", "R");
			jsonObj2.put("to", mSearchList.get(0).getToLocation());
			jsonObj2.put("utl", utl);
			jsonObj2.put("typ", "FULL");
			// Guest users send fixed guest credentials.
			if (user_active.equals("Guest")) {
				jsonObj2.put("custId", "112850");
				jsonObj2.put("uid", "default@default.com");
				jsonObj2.put("pwd", "default");
			} else {
				jsonObj2.put("custId", custID);
				jsonObj2.put("uid", uID);
				jsonObj2.put("pwd", passwrd);
			}

		} catch(JSONException e) {
			e.printStackTrace();
		}
		jsonObjReqNormal = new JsonObjectRequest(Request.Method.POST, URL_GET_SEARCH_NR_LIST, jsonObj2, new Response
				.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					Log.d("TAG", response.toString());
					// Status "False" is the success path here; any other status goes to
					// errorAPICall with the server message.
					if(response.getString("status").equals("False")) {
						// Lists are cleared before parsing so a repeated search does not keep old
						// flights.
						arraylist_ow.clear();
						arraylist_ret.clear();
						if(response.has("nbFrom") && response.has("nbTo")) {
							nbFrom = response.getString("nbFrom");
							nbTo = response.getString("nbTo");
						}
						final String dataUpl = response.toString();
						try {
							JSONObject dataArray1 = new JSONObject(dataUpl);
							nrupl = dataArray1.optString("upl");
							availupl = dataArray1.optString("upl");
							SharedPreferencesManager.writeString(context, getString(R.string
									.str_preference_Availupl), availupl);
							roundtripowArray = dataArray1.getJSONObject("trips").getJSONArray("flts");
							for(int i = 0; i < roundtripowArray.length(); ++i) {
								roundtripowObj = roundtripowArray.getJSONObject(i);
								nrtype = roundtripowObj.getString("type");
								if(nrtype.equalsIgnoreCase("O")) {
									AKBC_FlightListItem item = new AKBC_FlightListItem();
									// Flights with an empty ntFr are skipped, because every price
									// sort and filter parses it as a number.
									if(!roundtripowObj.getString("ntFr").isEmpty()) {
										item.setNtFr(roundtripowObj.getString("ntFr"));
										item.setGrFr(roundtripowObj.getString("grFr"));
										item.setGrpcnt(roundtripowObj.getString("grpCnt"));
										// Carrier variants are stored under one code, so the logo
										// lookup and the airline matching treat them as one
										// airline.
										if(roundtripowObj.getString("ac").equals("C6E")) {
											item.setVac("6E");
											item.setFlightNumber("6E " + roundtripowObj.getString
													("fltNo"));
										} else if(roundtripowObj.getString("ac").equals("CG8") || roundtripowObj.getString("ac").equals("FG8") || roundtripowObj.getString("ac").equals("KG8")) {
											item.setVac("G8");
											item.setFlightNumber("G8 " + roundtripowObj.getString
													("fltNo"));
										} else if(roundtripowObj.getString
												("ac").equals("CSG") || roundtripowObj.getString
												("ac").equals("PSG") || roundtripowObj.getString
												("ac").equals("TSG")) {
											item.setVac("SG");
											item.setFlightNumber("SG " + roundtripowObj.getString
													("fltNo"));
										} else {
											item.setVac(roundtripowObj.getString
													("ac"));
											item.setFlightNumber(roundtripowObj.getString
													("ac") + " " + roundtripowObj.getString
													("fltNo"));
										}
										item.setArrTime(roundtripowObj.getString("arrTime"));
										item.setDepTime(roundtripowObj.getString("depTime"));
										item.setFltno(roundtripowObj.getString("fltNo"));
										// Hops and stops are added up. Example: hops "1" and stops
										// "0" give "1", shown as one stop.
										item.setStops(String.valueOf(Integer.parseInt
												(roundtripowObj.getString("hops")) + Integer
												.parseInt(roundtripowObj.getString("stops"))));
										item.setIndex(roundtripowObj.getString("index"));
										item.setrId(roundtripowObj.getString("rId"));
										item.setType(roundtripowObj.getString("type"));
										item.setToDc(roundtripowObj.getString("toDc"));
										item.setSpan(roundtripowObj.getString("span"));
										item.settFare(roundtripowObj.getString("tFare"));
										item.setHops(roundtripowObj.getString("hops"));
										try {
											// Duration is hours from characters 0-1 plus minutes
											// from characters 5-6 of span. Example: "02" and "35"
											// give 155 minutes.
											String hour = roundtripowObj.getString("span")
													.substring(0, 2);
											String min = roundtripowObj.getString("span")
													.substring(5, 7);
											int strHour = Integer.parseInt(hour);
											int strMin = Integer.parseInt(min);
											double calulteHour = strHour * 60;
											int mTimeAsInt = (int) (Math.round(calulteHour) +
													strMin);
											item.setTimeInMinutes("" + mTimeAsInt);
										} catch(Exception e) {
											e.printStackTrace();
											FirebaseCrash.logcat(Log.ERROR, screenName, String
													.format(Locale.ENGLISH, "makeJsonAPIForSearchNr_Flight resp " +
													"JSONException caught Utl for this " +
													"%s:%s Email Id:%s", screenName, utl, uID));
											FirebaseCrash.report(e);
										}
										try {
											// Characters 11-15 of an ISO time such as 07:45 become
											// the sort key "0745", which the adapters compare as
											// the number 745.
											String dep = roundtripowObj.getString("depTime")
													.substring(11, 16);
											String arr = roundtripowObj.getString("arrTime")
													.substring(11, 16);
											dep = dep.substring(0, 2) + dep.substring(3);
											arr = arr.substring(0, 2) + arr.substring(3);
											item.setDepTime_forSort(dep);
											item.setArrTime_forSort(arr);
										} catch(Exception e) {
											e.printStackTrace();
											FirebaseCrash.logcat(Log.ERROR, screenName, String
													.format(Locale.ENGLISH, "makeJsonAPIForSearchNr_Flight resp " +
													"JSONException caught Utl for this " +
													"%s:%s Email Id:%s", screenName, utl, uID));
											FirebaseCrash.report(e);
										}
										arraylist_ow.add(item);
									}
								} else if(nrtype.equalsIgnoreCase("R")) {
									AKBC_FlightListItem item = new AKBC_FlightListItem();
									if(!roundtripowObj.getString("ntFr").isEmpty()) {
										item.setNtFr(roundtripowObj.getString("ntFr"));
										item.setGrFr(roundtripowObj.getString("grFr"));
										item.setGrpcnt(roundtripowObj.getString("grpCnt"));
										if(roundtripowObj.getString("ac").equals("C6E")) {
											item.setVac("6E");
											item.setFlightNumber("6E " + roundtripowObj.getString
													("fltNo"));
										} else if(roundtripowObj.getString("ac").equals("CG8") || roundtripowObj.getString("ac").equals("FG8") || roundtripowObj.getString("ac").equals("KG8") ) {
											item.setVac("G8");
											item.setFlightNumber("G8 " + roundtripowObj.getString
													("fltNo"));
										} else if(roundtripowObj.getString
												("ac").equals("CSG")|| roundtripowObj.getString
												("ac").equals("PSG")|| roundtripowObj.getString
												("ac").equals("TSG")) {
											item.setVac("SG");
											item.setFlightNumber("SG " + roundtripowObj.getString
													("fltNo"));
										} else {
											item.setVac(roundtripowObj.getString
													("ac"));
											item.setFlightNumber(roundtripowObj.getString
													("ac") + " " + roundtripowObj.getString
													("fltNo"));
										}
										item.setArrTime(roundtripowObj.getString("arrTime"));
										item.setDepTime(roundtripowObj.getString("depTime"));
										item.setFltno(roundtripowObj.getString("fltNo"));
										item.setStops(String.valueOf(Integer.parseInt
												(roundtripowObj.getString("hops")) + Integer
												.parseInt(roundtripowObj.getString("stops"))));
										item.setIndex(roundtripowObj.getString("index"));
										item.setrId(roundtripowObj.getString("rId"));
										item.setType(roundtripowObj.getString("type"));
										item.setSpan(roundtripowObj.getString("span"));
										item.setToDc(roundtripowObj.getString("toDc"));
										item.settFare(roundtripowObj.getString("tFare"));
										item.setHops(roundtripowObj.getString("hops"));
										try {
											String hour = roundtripowObj.getString("span")
													.substring(0, 2);
											String min = roundtripowObj.getString("span")
													.substring(5, 7);
											int strHour = Integer.parseInt(hour);
											int strMin = Integer.parseInt(min);
											double calulteHour = strHour * 60;
											int mTimeAsInt = (int) (Math.round(calulteHour) +
													strMin);
											item.setTimeInMinutes("" + mTimeAsInt);
										} catch(Exception e) {
											e.printStackTrace();
											FirebaseCrash.logcat(Log.ERROR, screenName, String
													.format(Locale.ENGLISH, "makeJsonAPIForSearchNr_Flight resp " +
													"JSONException caught Utl for this " +
													"%s:%s Email Id:%s", screenName, utl, uID));
											FirebaseCrash.report(e);
										}
										try {
											String dep = roundtripowObj.getString("depTime")
													.substring(11, 16);
											String arr = roundtripowObj.getString("arrTime")
													.substring(11, 16);
											dep = dep.substring(0, 2) + dep.substring(3);
											arr = arr.substring(0, 2) + arr.substring(3);
											item.setDepTime_forSort(dep);
											item.setArrTime_forSort(arr);
										} catch(Exception e) {
											e.printStackTrace();
											FirebaseCrash.logcat(Log.ERROR, screenName, String
													.format(Locale.ENGLISH, "makeJsonAPIForSearchNr_Flight resp " +
													"JSONException caught Utl for this " +
													"%s:%s Email Id:%s", screenName, utl, uID));
											FirebaseCrash.report(e);
										}
										arraylist_ret.add(item);
									}
								}
							}
						} catch(JSONException e) {
							e.printStackTrace();
						}
						// Both directions must have flights; otherwise the alert's OK finishes the
						// screen.
						if(arraylist_ow.size() > 0 && arraylist_ret.size() > 0) {
							// Shows the normal results at once, while the RSF search started by
							// onPostNR may later replace them.
							setFinalDataToList(arraylist_ow, arraylist_ret);
							hideFlightSearchProgressDialog();
							getAirlinesNameList(arraylist_ow, arraylist_ret);
							onPostNR();
							if(classselector.equalsIgnoreCase("Economy")) {
								makeJsonAPIFor_Ow_FareCalender();
							} else {
								llFareLayout.setVisibility(View.GONE);
							}
							// Opens the price chips so the filter bar has content from the start.
							onClick(llFilterPrice);
						} else {
							showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), classselector + " " +
									getString(R.string.str_alertnoavailability), "alert");
						}
					} else {
						String strErrorMsg = response.getString("msg");
						errorAPICall(strErrorMsg);
					}
				} catch(JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs for every outcome, including parse errors, so the search dialog always
					// closes.
					hideFlightSearchProgressDialog();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, getString(R.string.strError) + ": " + error.getMessage());
				hideFlightSearchProgressDialog();
				try {
					setErrorLog(jsonObj2);
				} catch(Exception e) {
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
		// Example: with backoff 1.0, Volley's one retry waits 120000 + 120000 × 1.0 = 240000 ms.
		int socketTimeout = 120000;//120 seconds
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
		jsonObjReqNormal.setRetryPolicy(policy);
		AppController.getInstance().addToRequestQueue(jsonObjReqNormal, "jobj_req_nr");
	}

    /**
     * Maps the server's error text to an alert. The login message leads to a logout through the
     * "login" action, and every other alert finishes the screen. Checks run in order, so the first
     * matching text wins. The raw message is logged when online.
     */
    private void errorAPICall(String error) {
        if (error.startsWith("Unable to find your login information")) {
            showCustomAlertDialog(context,
                    getString(R.string.str_alerterrormsg),
                    getString(R.string.str_alerterrormsglogin), "login");
        } else if (error.contains("No availability Found")) {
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
        if (AppUtil.checkConnection(context)) {
            try {
                Utils.ErrorlogAPI_Call(context, screenName, error, utl, "makeJsonAPIForSearchNr_Flight");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }



    /**
     * Starts the RSF search, but only when the normal search returned return flights.
     */
    public void onPostNR()
    {
        if(arraylist_ret.size() > 0)
        {
            if(AppUtil.checkConnection(context))
            {
                try {
                    hideFlightSearchProgressDialog();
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
     * Copies the body without "pwd" for error logs; a copy that fails gives "".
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

    /**
     * Sends the same search with frTyp "R". It keeps RSF onward and return items with their fare
     * in rsfprice, then pairs them with onPostRSF. Without both lists, or on a non-login error,
     * the normal results are shown with the airline strip. The book button is enabled on every
     * path.
     */
    public void makeJsonAPIForSearch_RSF()
    {

        rvRsf.setVisibility(View.GONE);
        progressbarLayout.setVisibility(View.VISIBLE);
        mprogressBar.setVisibility(View.VISIBLE);
        String url = Utils.getBaseUrlService("INR", "WPFlights.svc/GetAvailDom");

        Log.e(TAG, "URL_GET_RSF_SEARCH_LIST: " + url);

        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("adCnt", mSearchList.get(0).getAdultCount());
            jsonBody.put("aui", Utils.auiVal);
            jsonBody.put("cPref", classselectornew);
            jsonBody.put("chCnt", mSearchList.get(0).getChildCount());
            jsonBody.put("chnl", "1G");
            jsonBody.put("cur", country_selected);
            // drFlt is put twice, and JSONObject keeps the later value, so isDirectFlight is what
            // gets sent.
            jsonBody.put("drFlt", "false");
            jsonBody.put("frTyp", "R");
            jsonBody.put("inCnt", mSearchList.get(0).getInfntCoun());
            jsonBody.put("owDt", selectedOwDate);
            jsonBody.put("rtDt", selectedRetDate);
            jsonBody.put("pfAir", "ALL");
            jsonBody.put("sid", "565");
            jsonBody.put("spcrt", "");
            jsonBody.put("srTyp", "R");
            jsonBody.put("drFlt", isDirectFlight);
            jsonBody.put("from", mSearchList.get(0).getFromLocation());
            jsonBody.put("to", mSearchList.get(0).getToLocation());
            jsonBody.put("utl", utl);
            jsonBody.put("typ", "FULL");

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

                            // The status value is not compared; a response without it throws and
                            // goes to the outer catch, which still enables booking.
                            response.getString("status");

                            arraylist_ow_rsf.clear();
                            arraylist_ret_rsf.clear();
                            rsfuktext = response.toString();

                            try {

                                JSONObject jsonObject = new JSONObject(rsfuktext);
                                rsfupl = jsonObject.optString("upl");

                                JSONObject trips =  jsonObject.getJSONObject("trips");
                                rsfowArray = trips.getJSONArray("flts");

                                for (int i = 0; i < rsfowArray.length(); i++) {

                                    rsfObj = rsfowArray.getJSONObject(i);
                                    rsftype = rsfObj.getString("type");

                                    if(rsftype.equalsIgnoreCase("O")) {

                                        AKBC_FlightListItem item = new AKBC_FlightListItem();
                                        // RSF fares go into rsfprice, so they never mix with the
                                        // ntFr values that the sorts and filters read.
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
                                        // Unlike the normal search, stops are not combined with
                                        // hops, and no duration or sort keys are made for these
                                        // items.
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

                            // Pairing needs RSF results in both directions.
                            if (arraylist_ow_rsf.size() > 0 && arraylist_ret_rsf.size() > 0) {
                                onPostRSF();
                                bookBtn.setEnabled(true);
                            } else {
                                bookBtn.setEnabled(true);
                                setFinalDataToList(arraylist_ow, arraylist_ret);
                                setHeaderFlightListing();
                            }

                        } catch (JSONException e) {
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
                // The server's error body is read for its msg. A login message leads to the login
                // alert; anything else shows the normal results.
                if (networkResponse != null && networkResponse.data != null){
                    String json = new String(networkResponse.data);
                    try {
                        JSONObject obj = new JSONObject(json);
                        errorMesg = obj.getString("msg");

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
                    // Without a response body, the request minus its password is logged as a
                    // timeout.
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
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };

        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(jsonObjectReq,"jobj_req_rsf");
    }

    /**
     * When online, it shows the generic error alert, which finishes the screen, and logs the
     * search without its password; offline it shows the retry layout.
     */
    private void setErrorLog(JSONObject jsonObject) {
        if (AppUtil.checkConnection(context)) {
            try {
                showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_someerrormsg), "alert");
                Utils.ErrorlogAPI_Call(context, screenName, "TimeOut Dom rt :- " + requestWithoutPassword(jsonObject), utl, "GetAvailDom");
            } catch (Exception ec) {
                ec.printStackTrace();
            }
        } else {
            rv_internet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pairs normal and RSF flights into mList_Combination with their totals, then writes each
     * flight's RSF price and index back onto arraylist_ow and arraylist_ret. If any pair exists it
     * redraws the lists, clears the filters and rebuilds the airline strip.
     */
    private void onPostRSF() {

        System.out.print("arraylist_ow Size : "+arraylist_ow.size());
        System.out.print("arraylist_ret Size : "+arraylist_ret.size());
        System.out.print("arraylist_ow_rsf Size : "+arraylist_ow_rsf.size());
        System.out.print("arraylist_ret_rsf Size : "+arraylist_ret_rsf.size());
        arraylist_owrsf_new.clear();
        arraylist_ow_rsf_new.clear();
        mArray.clear();

        //Now Find combination of Onward  and  Return RSF for which is cheaper
        for (AKBC_FlightListItem ow : arraylist_ow) {
            for (AKBC_FlightListItem owrsf : arraylist_ow_rsf) {
                // The first branch runs unless both flight numbers start with UK, 9W, AI or S2.
                // There, each RSF onward item is matched to its normal item by code, times, number
                // and fare type, and every matching return pair with the same RSF code becomes a
                // combination.
                if(!(owrsf.getFlightNumber().startsWith("UK")||owrsf.getFlightNumber().startsWith("9W")||owrsf.getFlightNumber().startsWith("AI")||owrsf.getFlightNumber().startsWith("S2"))||
                        !(ow.getFlightNumber().startsWith("UK")||ow.getFlightNumber().startsWith("9W")||ow.getFlightNumber().startsWith("AI")||ow.getFlightNumber().startsWith("S2"))){
                    if (ow.getVac().equalsIgnoreCase(owrsf.getVac())
                            && ow.getDepTime().equalsIgnoreCase(owrsf.getDepTime())
                            && ow.getArrTime().equalsIgnoreCase(owrsf.getArrTime())
                            && ow.getFltno().equalsIgnoreCase(owrsf.getFltno())
                            && ow.gettFare().equalsIgnoreCase(owrsf.gettFare())) {
                        for (AKBC_FlightListItem ret : arraylist_ret) {
                            for (AKBC_FlightListItem retrsf : arraylist_ret_rsf) {
                                if (ret.getVac().equalsIgnoreCase(retrsf.getVac())
                                        && ret.getDepTime().equalsIgnoreCase(retrsf.getDepTime())
                                        && ret.getArrTime().equalsIgnoreCase(retrsf.getArrTime())
                                        && ret.getFltno().equalsIgnoreCase(retrsf.getFltno())
                                        && ret.gettFare().equalsIgnoreCase(retrsf.gettFare())
                                        &&(owrsf.getVac().equalsIgnoreCase(retrsf.getVac()))) {
                                    AKBC_DomRT_Combination combination1 = new AKBC_DomRT_Combination();
                                    combination1.setAc(ow.getVac());
                                    combination1.setNormalOnwardIndex(ow.getIndex());
                                    combination1.setOnwardarrTime(ow.getArrTime());
                                    combination1.setOnwarddepTime(ow.getDepTime());
                                    combination1.setOnwardFltNo(ow.getFltno());
                                    combination1.setOnwardNormalFare(ow.getNtFr());
                                    combination1.setOnwardTFare(ow.gettFare());
                                    combination1.setOnwardRSFFare(owrsf.getRsfprice());
                                    combination1.setOnwardRSFIndex(owrsf.getIndex());
                                    combination1.setOnwardRid(ow.getrId());
                                    combination1.setOnwardRSFRid(owrsf.getrId());

                                    combination1.setReturnArrTime(ret.getArrTime());
                                    combination1.setReturnDepTime(ret.getDepTime());
                                    combination1.setReturnFltNo(ret.getFltno());
                                    combination1.setReturnNormalFare(ret.getNtFr());
                                    combination1.setReturnRSFIndex(retrsf.getIndex());
                                    combination1.setNormalReturnIndex(ret.getIndex());
                                    combination1.setReturnRSFFare(retrsf.getRsfprice());
                                    combination1.setReturnTFare(ret.gettFare());
                                    combination1.setReturnRid(ret.getrId());
                                    combination1.setReturnRSFRid(retrsf.getrId());
                                    //Let Calculate Total
                                    try {
                                        int totalNormalOw = 0, totalNormalRet = 0, totalNormal = 0, totalRSFOw = 0, totalRSFRet = 0, totalRSF = 0;
                                        totalNormalOw = Integer.parseInt(ow.getNtFr());
                                        totalNormalRet = Integer.parseInt(ret.getNtFr());
                                        totalNormal = totalNormalOw + totalNormalRet;

                                        totalRSFOw = Integer.parseInt(owrsf.getRsfprice());
                                        totalRSFRet = Integer.parseInt(retrsf.getRsfprice());
                                        totalRSF = totalRSFOw + totalRSFRet;
                                        combination1.setTotalNormal("" + totalNormal);
                                        combination1.setTotalRSF("" + totalRSF);

                                        if (totalNormal > totalRSF) {
                                            combination1.setRSFLower(true);
                                        }
                                    } catch (Exception ec) {
                                        ec.printStackTrace();
                                    }

                                    mList_Combination.add(combination1);
                                }
                            }
                        }
                    }
                }else if (ow.getVac().equalsIgnoreCase(owrsf.getVac())
                        && ow.getDepTime().equalsIgnoreCase(owrsf.getDepTime())
                        && ow.getArrTime().equalsIgnoreCase(owrsf.getArrTime())
                        && ow.getFltno().equalsIgnoreCase(owrsf.getFltno())
                        && ow.gettFare().equalsIgnoreCase(owrsf.gettFare())) {
                    // Only the first return RSF item with the same rId is considered
                    for (int i=0;i<arraylist_ret_rsf.size();i++){
                        if(owrsf.getrId().equals(arraylist_ret_rsf.get(i).getrId())){
                            for (AKBC_FlightListItem ret : arraylist_ret) {
                                if (ret.getVac().equalsIgnoreCase(arraylist_ret_rsf.get(i).getVac())
                                        && ret.getDepTime().equalsIgnoreCase(arraylist_ret_rsf.get(i).getDepTime())
                                        && ret.getArrTime().equalsIgnoreCase(arraylist_ret_rsf.get(i).getArrTime())
                                        && ret.getFltno().equalsIgnoreCase(arraylist_ret_rsf.get(i).getFltno())
                                        && ret.gettFare().equalsIgnoreCase(arraylist_ret_rsf.get(i).gettFare())
                                        ) {
                                    AKBC_DomRT_Combination combination1 = new AKBC_DomRT_Combination();
                                    combination1.setAc(ow.getVac());
                                    combination1.setNormalOnwardIndex(ow.getIndex());
                                    combination1.setOnwardarrTime(ow.getArrTime());
                                    combination1.setOnwarddepTime(ow.getDepTime());
                                    combination1.setOnwardFltNo(ow.getFltno());
                                    combination1.setOnwardNormalFare(ow.getNtFr());
                                    combination1.setOnwardTFare(ow.gettFare());
                                    combination1.setOnwardRid(ow.getrId());
                                    // Round trip RSF price is split between onward and return, odd remainder goes onward
                                    if(Integer.parseInt(owrsf.getRsfprice())%2==0){
                                        combination1.setOnwardRSFFare(""+Integer.parseInt(owrsf.getRsfprice())/2);
                                    }else{
                                        combination1.setOnwardRSFFare(String.valueOf(Integer.parseInt(owrsf.getRsfprice())/2+1));
                                    }

                                    combination1.setOnwardRSFIndex(owrsf.getIndex());
                                    combination1.setOnwardRSFRid(owrsf.getrId());
                                    combination1.setReturnArrTime(ret.getArrTime());
                                    combination1.setReturnDepTime(ret.getDepTime());
                                    combination1.setReturnFltNo(ret.getFltno());
                                    combination1.setReturnNormalFare(ret.getNtFr());
                                    combination1.setReturnRSFIndex(arraylist_ret_rsf.get(i).getIndex());
                                    combination1.setReturnRSFRid(arraylist_ret_rsf.get(i).getrId());
                                    combination1.setNormalReturnIndex(ret.getIndex());
                                    combination1.setReturnRSFFare(""+Integer.parseInt(owrsf.getRsfprice())/2);
                                    combination1.setReturnTFare(ret.gettFare());
                                    combination1.setReturnRid(ret.getrId());

                                    //Let Calculate Total
                                    try {
                                        int totalNormalOw = 0, totalNormalRet = 0, totalNormal = 0, totalRSFOw = 0, totalRSFRet = 0, totalRSF = 0;
                                        totalNormalOw = Integer.parseInt(ow.getNtFr());
                                        totalNormalRet = Integer.parseInt(ret.getNtFr());
                                        totalNormal = totalNormalOw + totalNormalRet;

                                        // totalRSF adds the full onward RSF price and the
                                        // rId-matched return RSF item's price.
                                        totalRSFOw = Integer.parseInt(owrsf.getRsfprice());
                                        totalRSFRet = Integer.parseInt(arraylist_ret_rsf.get(i).getRsfprice());
                                        totalRSF = totalRSFOw + totalRSFRet;
                                        combination1.setTotalNormal("" + totalNormal);
                                        combination1.setTotalRSF("" + totalRSF);

                                        if (totalNormal > totalRSF) {
                                            combination1.setRSFLower(true);
                                        }


                                    } catch (Exception ec) {
                                        ec.printStackTrace();
                                    }
                                    mList_Combination.add(combination1);
                                    // Only the first matching normal return flight pairs with this
                                    // RSF item.
                                    break;
                                }
                            }
                            break;
                        }
                    }


                }
            }
        }

        JSONObject jsonObject = itemListToJsonConvert(mList_Combination);
        System.out.print(jsonObject.toString());


        //First Set combined data to Ow and Ret


        if (mList_Combination.size() > 0) {
            //Now Set Data

            for (int v1 = 0; v1 < arraylist_ow.size(); v1++) {
                for (int v2 = 0; v2 < mList_Combination.size(); v2++) {
                    // Group flights find their combination by rId; other flights find it by normal
                    // index. In both cases the first matching combination wins.
                    if((arraylist_ow.get(v1).getFlightNumber().startsWith("UK")||arraylist_ow.get(v1).getFlightNumber().startsWith("9W")||arraylist_ow.get(v1).getFlightNumber().startsWith("AI")||arraylist_ow.get(v1).getFlightNumber().startsWith("S2"))){
                        if(arraylist_ow.get(v1).getVac().equalsIgnoreCase(mList_Combination.get(v2).getAc())&&
                                arraylist_ow.get(v1).getDepTime().equalsIgnoreCase(mList_Combination.get(v2).getOnwarddepTime())&&
                                arraylist_ow.get(v1).getArrTime().equalsIgnoreCase(mList_Combination.get(v2).getOnwardarrTime())&&
                                arraylist_ow.get(v1).getFltno().equalsIgnoreCase(mList_Combination.get(v2).getOnwardFltNo())&&
                                arraylist_ow.get(v1).getrId().equalsIgnoreCase(mList_Combination.get(v2).getOnwardRid())&&
                                arraylist_ow.get(v1).getNtFr().equalsIgnoreCase(mList_Combination.get(v2).getOnwardNormalFare()))
                        {
                            arraylist_ow.get(v1).setRsfprice(mList_Combination.get(v2).getOnwardRSFFare());
                            arraylist_ow.get(v1).setRsfindex(mList_Combination.get(v2).getOnwardRSFIndex());
                            break;
                        }
                    }else {
                        if (arraylist_ow.get(v1).getVac().equalsIgnoreCase(mList_Combination.get(v2).getAc()) &&
                                arraylist_ow.get(v1).getDepTime().equalsIgnoreCase(mList_Combination.get(v2).getOnwarddepTime()) &&
                                arraylist_ow.get(v1).getArrTime().equalsIgnoreCase(mList_Combination.get(v2).getOnwardarrTime()) &&
                                arraylist_ow.get(v1).getFltno().equalsIgnoreCase(mList_Combination.get(v2).getOnwardFltNo()) &&
                                arraylist_ow.get(v1).getIndex().equalsIgnoreCase(mList_Combination.get(v2).getNormalOnwardIndex()) &&
                                arraylist_ow.get(v1).getNtFr().equalsIgnoreCase(mList_Combination.get(v2).getOnwardNormalFare())) {
                            arraylist_ow.get(v1).setRsfprice(mList_Combination.get(v2).getOnwardRSFFare());
                            arraylist_ow.get(v1).setRsfindex(mList_Combination.get(v2).getOnwardRSFIndex());
                            break;
                        }
                    }
                }
            }
            for (int v3 = 0; v3 < arraylist_ret.size(); v3++) {
                for (int v7 = 0; v7 < mList_Combination.size(); v7++) {
                    if((arraylist_ret.get(v3).getFlightNumber().startsWith("UK")||arraylist_ret.get(v3).getFlightNumber().startsWith("9W")||arraylist_ret.get(v3).getFlightNumber().startsWith("AI")||arraylist_ret.get(v3).getFlightNumber().startsWith("S2"))){
                        if(arraylist_ret.get(v3).getVac().equalsIgnoreCase(mList_Combination.get(v7).getAc()) &&
                                arraylist_ret.get(v3).getDepTime().equalsIgnoreCase(mList_Combination.get(v7).getReturnDepTime()) &&
                                arraylist_ret.get(v3).getArrTime().equalsIgnoreCase(mList_Combination.get(v7).getReturnArrTime()) &&
                                arraylist_ret.get(v3).getFltno().equalsIgnoreCase(mList_Combination.get(v7).getReturnFltNo()) &&
                                arraylist_ret.get(v3).getrId().equalsIgnoreCase(mList_Combination.get(v7).getReturnRid()) &&
                                arraylist_ret.get(v3).getNtFr().equalsIgnoreCase(mList_Combination.get(v7).getReturnNormalFare())) {
                            arraylist_ret.get(v3).setRsfprice(mList_Combination.get(v7).getReturnRSFFare());
                            arraylist_ret.get(v3).setRsfindex(mList_Combination.get(v7).getReturnRSFIndex());
                            break;
                        }
                    }else{
                        if(arraylist_ret.get(v3).getVac().equalsIgnoreCase(mList_Combination.get(v7).getAc()) &&
                                arraylist_ret.get(v3).getDepTime().equalsIgnoreCase(mList_Combination.get(v7).getReturnDepTime()) &&
                                arraylist_ret.get(v3).getArrTime().equalsIgnoreCase(mList_Combination.get(v7).getReturnArrTime()) &&
                                arraylist_ret.get(v3).getFltno().equalsIgnoreCase(mList_Combination.get(v7).getReturnFltNo()) &&
                                arraylist_ret.get(v3).getIndex().equalsIgnoreCase(mList_Combination.get(v7).getNormalReturnIndex()) &&
                                arraylist_ret.get(v3).getNtFr().equalsIgnoreCase(mList_Combination.get(v7).getReturnNormalFare())) {
                            arraylist_ret.get(v3).setRsfprice(mList_Combination.get(v7).getReturnRSFFare());
                            arraylist_ret.get(v3).setRsfindex(mList_Combination.get(v7).getReturnRSFIndex());
                            break;
                        }
                    }


                }
            }
            // The filter adapter exists only after onClick has run once. Old filters are cleared
            // because the flights' prices just changed.
            if (filterAdapter != null) {
                filterApplyListOw.clear();
                filterApplyListRet.clear();
                onClick(llFilterPrice);
            }
            setFinalDataToList(arraylist_ow,arraylist_ret);
            setHeaderFlightListing();
        }
    }

    /**
     * Sorts both source lists by price in place, copies them into the final lists and resets the
     * selection to row 0. It then recomputes pairings, shows both lists and the price bar, and
     * marks the first row of each as cheapest. Both lists must be non-empty, because get(0) is
     * called on the copies.
     */
    private void setFinalDataToList(final ArrayList<AKBC_FlightListItem> arraylist_ow, final ArrayList<AKBC_FlightListItem> arraylist_ret) {
        arraylist_ow_final.clear();
        arraylist_ret_final.clear();
        mSelectedItemOw = 0;
        mSelectedItemRet = 0;
        // for sort Method
        sortByPriceAsc_filter(arraylist_ow);
        sortByPriceAsc_filter(arraylist_ret);
        if (arraylist_ow.size() > 0) {
            // Adapters get copies, so their sorting and RSF writes leave the source lists alone.
            arraylist_ow_final = setDataintoNewArrayList(arraylist_ow);
        }
        if (arraylist_ret.size() > 0) {
            arraylist_ret_final = setDataintoNewArrayList(arraylist_ret);
        }
        getCombinations_Indexes_onClick("OW");
        getCombinations_Indexes_onClick("RET");

        bottomLayout.setVisibility(View.VISIBLE);
        rvRsf.setVisibility(View.VISIBLE);
        hlistView.setVisibility(View.VISIBLE);
        setOnwardFlightAvailabilityToAdapter(arraylist_ow_final);
        availabilityAdapterOnward.sortByPriceAsc();
        arraylist_ow_final.get(0).setCheapest(true);

        setReturnFlightAvailabilityToAdapter(arraylist_ret_final);
        availabilityAdapterReturn.sortByPriceAsc();
        arraylist_ret_final.get(0).setCheapest(true);
        setPrice_All(arraylist_ow_final,arraylist_ret_final);

    }

    /**
     * Builds a new item for each entry from the listed getters. The adapters and pairing code
     * change the copies, not the parsed results.
     */
    private ArrayList<AKBC_FlightListItem> setDataintoNewArrayList(ArrayList<AKBC_FlightListItem> flightListItem) {
        ArrayList<AKBC_FlightListItem> arrayList = new ArrayList<>();
        for (int i = 0; i < flightListItem.size(); i++) {
            AKBC_FlightListItem item =
                    new AKBC_FlightListItem(
                            flightListItem.get(i).getId(),
                            flightListItem.get(i).getStops(),
                            flightListItem.get(i).getrId(),
                            flightListItem.get(i).getVac(),
                            flightListItem.get(i).getChnl(),
                            flightListItem.get(i).getFltno(),
                            flightListItem.get(i).getType(),
                            flightListItem.get(i).getGrpcnt(),
                            flightListItem.get(i).getArrTime(),
                            flightListItem.get(i).getDepTime(),
                            flightListItem.get(i).getArrCode(),
                            flightListItem.get(i).getDepCode(),
                            flightListItem.get(i).getEqTyp(),
                            flightListItem.get(i).getHop(),
                            flightListItem.get(i).getRbd(),
                            flightListItem.get(i).getCabn(),
                            flightListItem.get(i).getSeats(),
                            flightListItem.get(i).getFltId(),
                            flightListItem.get(i).getSpan(),
                            flightListItem.get(i).getNtFr(),
                            flightListItem.get(i).getFuid(),
                            flightListItem.get(i).getRsfprice(),
                            flightListItem.get(i).getRsfindex(),
                            flightListItem.get(i).getRefn(),
                            flightListItem.get(i).getArrTml(),
                            flightListItem.get(i).getDepTml(),
                            flightListItem.get(i).getAdFr(),
                            flightListItem.get(i).getAdTax(),
                            flightListItem.get(i).getToTx(),
                            flightListItem.get(i).getChFr(),
                            flightListItem.get(i).getInfFr(),
                            flightListItem.get(i).getIndex(),
                            flightListItem.get(i).getFlightNumber(),
                            flightListItem.get(i).getToDc(),
                            flightListItem.get(i).getGrFr(),
                            flightListItem.get(i).getHops(),
                            flightListItem.get(i).gettFare(),
                            flightListItem.get(i).getTimeInMinutes(),
                            flightListItem.get(i).getDepTime_forSort(),
                            flightListItem.get(i).getArrTime_forSort()


                    );
            arrayList.add(item);
        }
        return arrayList;
    }
    /**
     * Recomputes which rows of the other list show RSF prices for the current selection. If the
     * selected onward flight belongs to AI/UK/9W/S2, only the side named by the argument is
     * recomputed through findcombinations_ow. Otherwise both sides are recomputed from normal
     * indexes, whatever the argument. Errors, such as an empty list, are only printed.
     */
    private void getCombinations_Indexes_onClick(String side) {
        if (mList_Combination.size() > 0) {
            try {
                if(arraylist_ow_final.get(mSelectedItemOw).getVac().equalsIgnoreCase("AI")||arraylist_ow_final.get(mSelectedItemOw).getVac().equalsIgnoreCase("UK")||arraylist_ow_final.get(mSelectedItemOw).getVac().equalsIgnoreCase("9W")||
                        arraylist_ow_final.get(mSelectedItemOw).getVac().equalsIgnoreCase("S2")){
                    try{
                        if(side.equalsIgnoreCase("OW")){
                            if (arraylist_ow_final.size() > 0) {
                                mList_ow_click_combination_indexs.clear();
                                mList_ow_click_combination_indexs = findcombinations_ow("ow");
                            }
                        }
                        if(side.equalsIgnoreCase("RET")) {
                            if (arraylist_ret_final.size() > 0) {
                                mList_ret_click_combination_indexs.clear();
                                mList_ret_click_combination_indexs = findcombinations_ow("ret");
                            }
                        }

                        availabilityAdapterOnward.notifyDataSetChanged();
                        availabilityAdapterReturn.notifyDataSetChanged();
                    }catch (Exception ec){
                        ec.printStackTrace();
                    }
                }else {
                    try {

                        if (arraylist_ow_final.size() > 0) {
                            mList_ow_click_combination_indexs.clear();
                            for (int i = 0; i < mList_Combination.size(); i++) {
                                // Example: selected onward index "12" with combinations (12, 7,
                                // normal 9000, RSF 8600) and (12, 9, 9000, 9100) puts only "7" in
                                // the onward-click list.
                                if (arraylist_ow_final.get(mSelectedItemOw).getIndex().equalsIgnoreCase(mList_Combination.get(i).getNormalOnwardIndex())) {
                                    if (!mList_ow_click_combination_indexs.contains(mList_Combination.get(i).getNormalReturnIndex())) {
                                        if (Integer.parseInt(mList_Combination.get(i).getTotalNormal()) >
                                                Integer.parseInt(mList_Combination.get(i).getTotalRSF())) {
                                            mList_ow_click_combination_indexs.add(mList_Combination.get(i).getNormalReturnIndex());
                                        }
                                    }
                                }

                            }

                        }

                        if (arraylist_ret_final.size() > 0) {
                            mList_ret_click_combination_indexs.clear();
                            for (int i = 0; i < mList_Combination.size(); i++) {
                                if (arraylist_ret_final.get(mSelectedItemRet).getIndex().equalsIgnoreCase(mList_Combination.get(i).getNormalReturnIndex())) {
                                    if (!mList_ret_click_combination_indexs.contains(mList_Combination.get(i).getNormalOnwardIndex())) {
                                        if (Integer.parseInt(mList_Combination.get(i).getTotalNormal()) >
                                                Integer.parseInt(mList_Combination.get(i).getTotalRSF())) {
                                            mList_ret_click_combination_indexs.add(mList_Combination.get(i).getNormalOnwardIndex());
                                        }
                                    }
                                }

                            }

                        }

                        availabilityAdapterOnward.notifyDataSetChanged();
                        availabilityAdapterReturn.notifyDataSetChanged();
                    } catch (Exception ec) {
                        ec.printStackTrace();
                    }
                }
            } catch (Exception ec) {
                ec.printStackTrace();
            }
        }
    }

    //-------Constructor-------//
    public AKBC_Availability_Dom_RoundTrip_Activity(){
        mList_Combination = new ArrayList<>();
        owArray = null;

        arraylist_ow_final = new ArrayList<>();
        arraylist_ret_final = new ArrayList<>();

    }
    /**
     * For the selected flight on one side, finds the other side's AI/UK/9W/S2 flights whose number
     * and times match a combination. It returns their indexes when the RSF total is lower and
     * writes the combination's RSF index and price into those items. The scan for each combination
     * stops at its first match.
     */
    private List<String> findcombinations_ow(String strVal){

        List<String> listCombo=new ArrayList<>();

        if(mList_Combination.size() > 0) {

            for(int i=0;i<mList_Combination.size();i++) {
                if(strVal.equalsIgnoreCase("ow")) {
                    for(int j=0;j<arraylist_ret_final.size();j++) {

                        // Stop at the first matching return flight of these carriers
                        if(	(arraylist_ret_final.get(j).getVac().equalsIgnoreCase("AI")
                                || arraylist_ret_final.get(j).getVac().equalsIgnoreCase("UK")
                                || arraylist_ret_final.get(j).getVac().equalsIgnoreCase("9W")
                                || arraylist_ret_final.get(j).getVac().equalsIgnoreCase("S2"))
                                        && mList_Combination.get(i).getOnwardFltNo().equalsIgnoreCase(arraylist_ow_final.get(mSelectedItemOw).getFltno())
                                        && mList_Combination.get(i).getReturnFltNo().equalsIgnoreCase(arraylist_ret_final.get(j).getFltno())
                                        && mList_Combination.get(i).getReturnArrTime().equalsIgnoreCase(arraylist_ret_final.get(j).getArrTime())
                                        && mList_Combination.get(i).getReturnDepTime().equalsIgnoreCase(arraylist_ret_final.get(j).getDepTime())) {
                            if(Integer.parseInt(mList_Combination.get(i).getTotalRSF()) < Integer.parseInt(mList_Combination.get(i).getTotalNormal())) {

                                listCombo.add(arraylist_ret_final.get(j).getIndex());

                                arraylist_ret_final.get(j).setRsfindex(mList_Combination.get(i).getReturnRSFIndex());
                                arraylist_ret_final.get(j).setRsfprice(mList_Combination.get(i).getReturnRSFFare());
                            }
                            break;
                        }
                    }
                }else{
                    for(int j=0;j<arraylist_ow_final.size();j++) {

                        // Stop at the first matching onward flight of these carriers
                        if(	(arraylist_ow_final.get(j).getVac().equalsIgnoreCase("AI")
                                || arraylist_ow_final.get(j).getVac().equalsIgnoreCase("UK")
                                || arraylist_ow_final.get(j).getVac().equalsIgnoreCase("9W")
                                || arraylist_ow_final.get(j).getVac().equalsIgnoreCase("S2"))
                                        && mList_Combination.get(i).getReturnFltNo().equalsIgnoreCase(arraylist_ret_final.get(mSelectedItemRet).getFltno())
                                        && mList_Combination.get(i).getOnwardFltNo().equalsIgnoreCase(arraylist_ow_final.get(j).getFltno())
                                        && mList_Combination.get(i).getOnwardarrTime().equalsIgnoreCase(arraylist_ow_final.get(j).getArrTime())
                                        && mList_Combination.get(i).getOnwarddepTime().equalsIgnoreCase(arraylist_ow_final.get(j).getDepTime())) {
                            if(Integer.parseInt(mList_Combination.get(i).getTotalRSF()) < Integer.parseInt(mList_Combination.get(i).getTotalNormal())) {
                                listCombo.add(arraylist_ow_final.get(j).getIndex());
                                arraylist_ow_final.get(j).setRsfindex(mList_Combination.get(i).getOnwardRSFIndex());
                                arraylist_ow_final.get(j).setRsfprice(mList_Combination.get(i).getOnwardRSFFare());

                            }
                            break;
                        }
                    }
                }
            }
        }

        return listCombo;
    }

    /**
     * Sets the selected pair's hops, spans, bag labels, indexes and prices and updates the price
     * bar. Both lists must be non-empty, and the selected positions must be valid for them. The
     * RSF index and price are used when checkForCombination returns "RSF".
     */
    public void setPrice_All(List<AKBC_FlightListItem> flist3,List<AKBC_FlightListItem> flist4) {


        if (flist3.size() > 0 && flist4.size() > 0) {

            bottomLayout.setVisibility(View.VISIBLE);

            if(flist3.get(mSelectedItemOw).getHops()!=null){
                lstselectedhopsOw=flist3.get(mSelectedItemOw).getHops();
                // Spans are saved in preferences for later screens.
                SharedPreferencesManager.writeString(context, this.getString(R.string.str_preference_totalOwSpan), flist3.get(mSelectedItemOw).getSpan());


            }

            if(flist4.get(mSelectedItemRet).getHops()!=null){
                lstselectedhopsRet=flist4.get(mSelectedItemRet).getHops();
                SharedPreferencesManager.writeString(context, this.getString(R.string.str_preference_totalRtSpan), flist4.get(mSelectedItemRet).getSpan());
            }

            // Fare type "HBO" or "LITE" sets the bag label; any other value clears it.
            if(flist3.get(mSelectedItemOw).gettFare()!=null && flist3.get(mSelectedItemOw).gettFare().equals("HBO")){
                lstfreebagtxt1="HBO";
            }else{

                if(flist3.get(mSelectedItemOw).gettFare()!=null && flist3.get(mSelectedItemOw).gettFare().equals("LITE")){
                    lstfreebagtxt1="LITE";

                }else{
                    lstfreebagtxt1="";
                }

            }

            if(flist4.get(mSelectedItemRet).gettFare()!=null && flist4.get(mSelectedItemRet).gettFare().equals("HBO")){
                lstfreebagtxt2="HBO";
            }else{

                if(flist4.get(mSelectedItemRet).gettFare()!=null && flist4.get(mSelectedItemRet).gettFare().equals("LITE")){
                    lstfreebagtxt2="LITE";

                }else{
                    lstfreebagtxt2="";
                }
            }
            String yn = checkForCombination(flist3, flist4);
            if ( yn.equals("NR")){
                isRSF_Fare=false;
                lstselectedindex1=flist3.get(mSelectedItemOw).getIndex();
                lstselectedindexret=flist4.get(mSelectedItemRet).getIndex();

                lstselectedprice1=flist3.get(mSelectedItemOw).getNtFr();
                lstselectedprice2=flist4.get(mSelectedItemRet).getNtFr();
            }else{
                // The RSF choice uses the rsfindex and rsfprice written by onPostRSF or
                // checkForCombination. Example: 4501 and 4500 give a total of 9001.
                isRSF_Fare=true;
                lstselectedindex1 = flist3.get(mSelectedItemOw).getRsfindex();
                lstselectedindexret = flist4.get(mSelectedItemRet).getRsfindex();
                lstselectedprice1= flist3.get(mSelectedItemOw).getRsfprice();
                lstselectedprice2= flist4.get(mSelectedItemRet).getRsfprice();

            }

            try {
                // A missing or non-numeric price throws here. The catch keeps the labels from the
                // last good value, while the indexes above are already updated.
                NrOw = Integer.parseInt(lstselectedprice1);
                NrRet = Integer.parseInt(lstselectedprice2);
                netFrRSF = NrOw + NrRet;
                tv_onward_price.setText("₹ " + NrOw);
                tv_return_price.setText("₹ " + NrRet);
                tv_total_price.setText("₹ " + netFrRSF);

                tvOwSelectFlt.setText(flist3.get(mSelectedItemOw).getVac()+ "-" + flist3.get(mSelectedItemOw).getFltno());
                tvRetSelectFlt.setText(flist4.get(mSelectedItemRet).getVac() + "-" + flist4.get(mSelectedItemRet).getFltno());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            bottomLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     *
     * Fare Calender Ow Method
     */

    public void makeJsonAPIFor_Ow_FareCalender() {
        String second_url = Utils.getSupportUrlService(country_selected, "Utility/GetFareCalendarTPC");
        JSONObject jsonObj = new JSONObject();
        String onwardDate = Utils.parseDate(mSearchList.get(0).getFromDate());

        AndroidLogs.e(TAG,"onwardDate-- "+onwardDate);
        try {
            jsonObj.put("from", fromVal);
            jsonObj.put("to", toVal);
            jsonObj.put("srTyp", "O");
            jsonObj.put("owDt", onwardDate);
            jsonObj.put("rtDt", "");
            jsonObj.put("utl",utl);
            jsonObj.put("aui",Utils.auiVal);
            jsonObj.put("daycnt","31");

            if (user_active.equals("Guest")) {
                jsonObj.put("uid","default@default.com");
                jsonObj.put("pwd","default");
            } else {
                jsonObj.put("uid",uID);
                jsonObj.put("pwd",passwrd);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"makeJsonAPIFor_Ow_FareCalender JSONException caught Utl for this %s:%s Email Id:%s",screenName,utl,uID));
            FirebaseCrash.report(e);
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, second_url, jsonObj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        fareCalenderOwList.clear();
                        try {

                            JSONObject jsonObject = new JSONObject(response.toString());

                            if (jsonObject.getString("Status").equals("Success")) {
                                owArray = jsonObject.getJSONArray("calendar");

                                for (int j = 0; j < owArray.length(); j++) {
                                    owObj = owArray.getJSONObject(j);
                                    AKBC_FareCalenderListItem item = new AKBC_FareCalenderListItem();

                                    item.setOwDt(owObj.getString("owDt"));
                                    item.setRtDt(owObj.getString("rtDt"));
                                    item.setNtFr(owObj.getString("ntFr"));
                                    item.setOwa(owObj.getString("owa"));
                                    item.setRta(owObj.getString("rta"));

                                    fareCalenderOwList.add(item);
                                }
                            } else {
                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        // Error Log Api
                                        Utils.ErrorlogAPI_Call(context, screenName, jsonObject.getString("Status") + " " + requestForLog(jsonObj),utl,"GetFareCalendarTPC");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Utils.showAlertDialog(context,getString(R.string.str_nointernetconn),getString(R.string.str_nointernetconnmsg),false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"GetFareCalendarTPC JSONException caught Utl for this %s:%s Email Id:%s",screenName,utl,uID));
                            FirebaseCrash.report(e);
                        }

                        if (fareCalenderOwList.size() > 0) {
                            makeJsonAPIFor_Ret_FareCalender();
                        } else {
                            // Disables the calendar menu item; fareCalender comes from
                            // onCreateOptionsMenu, which must have run by now.
                            fareCalender.setEnabled(false);
                            llFareLayout.setVisibility(View.GONE);
                        }
                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        llFareLayout.setVisibility(View.GONE);
                        fareCalender.setEnabled(false);

                        if (AppUtil.checkConnection(context)) {
                            try {
                                // Error Log Api
                                Utils.ErrorlogAPI_Call(context, screenName, "TimeOut FareCalender :- " + requestForLog(jsonObj),utl,"GetFareCalendarTPC");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.showAlertDialog(context,getString(R.string.str_nointernetconn),getString(R.string.str_nointernetconnmsg),false);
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

        /* Adding request to request queue */
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(27000, 1,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsObjRequest,"jobj_req_ow");
    }

    /**
     * Same password-free copy as requestWithoutPassword, used by the fare-calendar logs.
     */
    private String requestForLog(JSONObject request) {
        try {
            JSONObject copy = new JSONObject(request.toString());
            copy.remove("pwd");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Asks for a 30-day calendar on the reversed route, starting from the same onward date, so its
     * owDt values are return dates.
     */
    public void makeJsonAPIFor_Ret_FareCalender() {

        String url = Utils.getSupportUrlService(country_selected, "Utility/GetFareCalendarTPC");

        String date = Utils.parseDate(mSearchList.get(0).getFromDate());

        AndroidLogs.e(TAG, "onwardDate-- " + date);

        final String onwardDate = date;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from", toVal);
            jsonObject.put("to", fromVal);
            jsonObject.put("srTyp", "O");
            jsonObject.put("owDt", onwardDate);
            jsonObject.put("rtDt", "");
            jsonObject.put("utl", utl);
            jsonObject.put("aui", Utils.auiVal);
            jsonObject.put("daycnt", "30");

            if (user_active.equals("Guest")) {
                jsonObject.put("uid", "default@default.com");
                jsonObject.put("pwd", "default");
            } else {
                jsonObject.put("uid", uID);
                jsonObject.put("pwd", passwrd);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"makeJsonAPIFor_Ret_FareCalender JSONException caught Utl for this %s:%s Email Id:%s" , screenName, utl,uID));
            FirebaseCrash.report(e);
        }

        JsonObjectRequest jsOblogreq = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                fareCalenderRetList.clear();
                try {
                    JSONObject jObject = new JSONObject(response.toString());

                    String status = jObject.getString("Status");
                    if (status.equals("Success")) {
                        owArray = jObject.getJSONArray("calendar");
                        for (int i = 0; i < owArray.length(); i++) {
                            owObj = owArray.getJSONObject(i);
                            AKBC_FareCalenderListItem model = new AKBC_FareCalenderListItem();
                            model.setOwDt(owObj.getString("owDt"));
                            model.setRtDt(owObj.getString("rtDt"));
                            model.setNtFr(owObj.getString("ntFr"));
                            model.setOwa(owObj.getString("owa"));
                            model.setRta(owObj.getString("rta"));
                            fareCalenderRetList.add(model);
                        }
                    } else {
                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, jObject.getString("Status")+" " + requestForLog(jsonObject), utl, "GetFareCalendarTPC");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"GetFareCalendarTPC JSONException caught Utl for this %s:%s Email Id:%s" , screenName, utl,uID));
                    FirebaseCrash.report(e);
                }
                if (fareCalenderRetList.size() > 0) {
                    onPostOW_fareCalender();
                } else {
                    llFareLayout.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                llFareLayout.setVisibility(View.GONE);
                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut FareCalender :- " + requestForLog(jsonObject), utl, "GetFareCalendarTPC");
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
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Adding request to request queue
        jsOblogreq.setRetryPolicy(new DefaultRetryPolicy(9000 * 3,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsOblogreq, "jobj_req_ow");
    }


    /**
     * Shows both calendars sorted by date and selects the entry whose day number equals the one
     * shown in the header; the first entry with that day wins.
     */
    public void onPostOW_fareCalender() {

        if (fareCalenderOwList.size() > 0 && fareCalenderRetList.size() > 0) {

            llFare.setVisibility(View.VISIBLE);
            fareAdapterOW = new AKBC_Fare_Calender_RoundTrip_Adapter(context, fareCalenderOwList, true, country_selected);

            rvFare.setAdapter(fareAdapterOW);

            fareAdapterOW.sortDateByAsc();

            String totalString = tvTravelDate.getText().toString().trim();
            // The header reads "onward - return", so splitting on "-" gives the two dates. Each is
            // expected to start with a two-digit day.
            String[] parts = totalString.split("-");

            String part1 = parts[0]; // onward date selected

            String selectedbyUser = part1.trim().substring(0, 2);

            for (int i = 0; i < fareCalenderOwList.size(); i++) {
                if (fareCalenderOwList.get(i).getOwDt().substring(0, 2).equalsIgnoreCase(selectedbyUser)) {
                    fareAdapterOW.setSelItemFareCalOw(i);
                    rvFare.getLayoutManager().scrollToPosition(i);
                    break;
                }
            }

            fareAdapterRT = new AKBC_Fare_Calender_RoundTrip_Adapter(context, fareCalenderRetList, false, country_selected);

            rvFareReturn.setAdapter(fareAdapterRT);

            fareAdapterRT.sortDateByAsc();

            String part2 = parts[1]; // Return date selected

            String selectedRTbyUser = part2.trim().substring(0, 2);

            for (int i = 0; i < fareCalenderRetList.size(); i++) {
                if (fareCalenderRetList.get(i).getOwDt().substring(0, 2).equalsIgnoreCase(selectedRTbyUser)) {
                    fareAdapterRT.setSelItemFareCalRt(i);
                    rvFareReturn.getLayoutManager().scrollToPosition(i);
                    break;
                }
            }
        }
    }


    /**
     * Adds Onward (id 1000) and Return (id 1001) and checks Onward. selRadioBtn is set directly
     * because the change listener is not attached until setClickListener.
     */
    public void addRadioButtons() {

        String[] str_rt = {"Onward", "Return"};

        for (int n = 0; n < str_rt.length; n++) {
            RadioButton rp = new AppCompatRadioButton(context);
            rp.setId((1000 + n));

            rp.setText(str_rt[n]);
            RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rprms.setMargins(25, 12, 5, 12);
            rp.setLayoutParams(rprms);
            rp.setTextColor(ContextCompat.getColor(context, R.color.black_text_color));

            rgBtnGrp.addView(rp);
        }
        ((RadioButton) rgBtnGrp.getChildAt(0)).setChecked(true);
        selRadioBtn = "Onward";
    }


    /**
     * Tints the category icon and label with one color. mutate gives this image its own drawable
     * state, so the tint does not spread to other uses of the same resource.
     */
    private void setTintVectorDrawable(TextView textView, ImageView imageView, int drawableId, int colorId) {

        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        Drawable wrapped = DrawableCompat.wrap(drawable);
        drawable = wrapped;
        DrawableCompat.setTint(drawable.mutate(), ContextCompat.getColor(context, colorId));
        imageView.setImageDrawable(drawable);
        textView.setTextColor(ContextCompat.getColor(context, colorId));

    }

    /**
     * Collects the vac codes of the direction checked in the radio buttons and keeps the
     * Airlines.csv names of those codes, in file order. The result also replaces the cached
     * airlineNameList.
     */
    private List<String> getAirlinesNameList(ArrayList<AKBC_FlightListItem> arraylist_ow_final, ArrayList<AKBC_FlightListItem> arraylist_ret_final) {

        Set<String> set = new HashSet<>();

        if (selRadioBtn.equalsIgnoreCase("Onward")) {
            if (arraylist_ow_final != null && arraylist_ow_final.size() > 0) {
                for (int i = 0; i < arraylist_ow_final.size(); i++) {
                    String vac = arraylist_ow_final.get(i).getVac();
                    set.add(vac);
                }
            }
        } else if (selRadioBtn.equalsIgnoreCase("Return")) {

            if (arraylist_ret_final != null && arraylist_ret_final.size() > 0) {
                for (int i = 0; i < arraylist_ret_final.size(); i++) {
                    String vac = arraylist_ret_final.get(i).getVac();
                    set.add(vac);
                }
            }
        }
        airlineNameList.clear();
        if (set.size() > 0) {
            for (int i = 0; i < mList_airlines_csv.size(); i++) {
                if (set.contains(mList_airlines_csv.get(i).getVac())) {
                    airlineNameList.add(mList_airlines_csv.get(i).getAirLineName());
                }
            }
        }
        return airlineNameList;
    }

    /**
     * Builds stop labels from the stops present in the checked direction. The TreeSet orders them
     * as strings, so "10" comes before "2".
     */
    private List<String> getStopList() {

        Set<String> stopSet = new TreeSet<String>();
        List<String> stopTmp = new ArrayList<>();

        if (selRadioBtn.equalsIgnoreCase("Onward")) {
            if (arraylist_ow.size() > 0) {
                for (AKBC_FlightListItem model : arraylist_ow) {
                    String stops = model.getStops().trim();
                    stopSet.add(stops);
                }
            }
            Log.e(TAG, "stopSet ow: " + stopSet.toString());

        } else if (selRadioBtn.equalsIgnoreCase("Return")) {
            if (arraylist_ret.size() > 0) {
                for (AKBC_FlightListItem model : arraylist_ret) {
                    String stops = model.getStops().trim();
                    stopSet.add(stops);
                }
            }
            Log.e(TAG, "stopSet ret: " + stopSet.toString());
        }

        if (stopSet.size() > 0) {
            for (String stops : stopSet) {

                if (stops.equalsIgnoreCase("0"))
                    stopTmp.add(getResources().getString(R.string.str_non_stop));
                else if (stops.equalsIgnoreCase("1"))
                    stopTmp.add(stops + " " + getResources().getString(R.string.str_one_stop));
                else
                    stopTmp.add(stops + " " + getResources().getString(R.string.stops));

            }
        }
        return stopTmp;
    }

    /**
     * Parses an ISO departure into epoch milliseconds. A parse failure returns the current time
     * instead.
     */
    public long getTimeStampOfDepartTime(String deptime) {

        Calendar mm = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

        try {
            Date date = sdf.parse(deptime);
            mm.setTime(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mm.getTimeInMillis();
    }

    /**
     * Joins a yyyy-MM-dd date and an hour text such as "12am" into epoch milliseconds; "12am"
     * gives midnight of that date. A parse failure returns the current time.
     */
    public long getTimeStampOfTime(String date, String time) {

        String tmpDeptTime = date.trim() + " " + time.trim();
        Calendar mm = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hha", Locale.ENGLISH);
        try {
            Date date1 = sdf.parse(tmpDeptTime);
            mm.setTime(date1);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mm.getTimeInMillis();
    }

    /**
     * Returns how many entries the current category has in the last filter run, or 0 when the
     * category is inactive. The cases are literal English names, so they only match when the
     * category strings have those values.
     */
    private int getSelectedCount() {

            if (selRadioBtn.equalsIgnoreCase("Onward")) {
                categorySet = categorySetOw;
            } else if (selRadioBtn.equalsIgnoreCase("Return")) {
                categorySet = categorySetRet;
            }
            if (categorySet.size() > 0) {
                if (categorySet.contains(filterCategory)) {
                    switch (filterCategory) {

                        case "Price":
                            return pCount;
                        case "Time":
                            return tCount;
                        case "Stops":
                            return sCount;
                        case "Airlines":
                            return aCount;
                    }
                }
            }
        return 0;
    }

    /**
     * Decides whether the selected pair is priced as "RSF" or "NR". Different airlines, or no
     * combinations, always give "NR". AI/UK/9W/S2 flights are matched through shared RSF rIds and
     * times, and the last matching combination decides. Other airlines are matched by normal
     * indexes, and the first match decides.
     */
    private String checkForCombination(List<AKBC_FlightListItem> arraylist_ow_final1, List<AKBC_FlightListItem> arraylist_ret_final1) {

        String flightTyp = "NR";

        if (mList_Combination.size() > 0) {
            if (arraylist_ow_final1.get(mSelectedItemOw).getVac().equalsIgnoreCase(arraylist_ret_final1.get(mSelectedItemRet).getVac())) {
                // These carriers are matched through their RSF ids; all others through the normal fare indexes
                if (arraylist_ow_final1.get(mSelectedItemOw).getVac().equalsIgnoreCase("AI") || arraylist_ow_final1.get(mSelectedItemOw).getVac().equalsIgnoreCase("UK")
                        || arraylist_ow_final1.get(mSelectedItemOw).getVac().equalsIgnoreCase("9W") || arraylist_ow_final1.get(mSelectedItemOw).getVac().equalsIgnoreCase("S2")) {

                    List<String> RsfIDSetOW = new ArrayList<>();
                    List<String> RsfIDSetRT = new ArrayList<>();

                    // RSF rIds on each side come from RSF items with the same flight number as the
                    // selected flight; only rIds present on both sides are kept.
                    for (int i = 0; i < arraylist_ow_rsf.size(); i++) {

                        if (arraylist_ow_rsf.get(i).getFlightNumber().equalsIgnoreCase
                                (arraylist_ow_final1.get(mSelectedItemOw).getFlightNumber())) {

                            RsfIDSetOW.add(arraylist_ow_rsf.get(i).getrId());
                        }
                    }
                    for (int j = 0; j < arraylist_ret_rsf.size(); j++) {

                        if (arraylist_ret_rsf.get(j).getFlightNumber().equalsIgnoreCase
                                (arraylist_ret_final1.get(mSelectedItemRet).getFlightNumber())) {

                            RsfIDSetRT.add(arraylist_ret_rsf.get(j).getrId());
                        }
                    }

                    List<String> answer = new ArrayList<>(RsfIDSetOW);

                    if (RsfIDSetOW.size() > 0 && RsfIDSetRT.size() > 0) {
                        answer.retainAll(RsfIDSetRT);
                        if (answer.size() > 0) {

                            flightTyp = "NR";
                            for (int c = 0; c < mList_Combination.size(); c++) {

                                if (answer.contains(mList_Combination.get(c).getOnwardRSFRid())) {
                                    if (answer.contains(mList_Combination.get(c).getReturnRSFRid())) {
                                        if ((arraylist_ow_final1.get(mSelectedItemOw).getVac()).equalsIgnoreCase(mList_Combination.get(c).getAc())) {

                                            if ((arraylist_ow_final1.get(mSelectedItemOw).getArrTime()).equalsIgnoreCase
                                                    (mList_Combination.get(c).getOnwardarrTime())) {

                                                if ((arraylist_ow_final1.get(mSelectedItemOw).getDepTime()).equalsIgnoreCase
                                                        (mList_Combination.get(c).getOnwarddepTime())) {

                                                    if ((arraylist_ret_final1.get(mSelectedItemRet).getArrTime()).equalsIgnoreCase
                                                            (mList_Combination.get(c).getReturnArrTime())) {

                                                        if ((arraylist_ret_final1.get(mSelectedItemRet).getDepTime()).equalsIgnoreCase
                                                                (mList_Combination.get(c).getReturnDepTime())) {
                                                            // When RSF is lower, the selected items get the RSF
                                                            // index and price that setPrice_All then reads.
                                                            if (Integer.parseInt(mList_Combination.get(c).getTotalNormal()) > Integer.parseInt(mList_Combination.get(c).getTotalRSF())) {
                                                                arraylist_ow_final1.get(mSelectedItemOw).setRsfindex(mList_Combination.get(c).getOnwardRSFIndex());
                                                                arraylist_ret_final1.get(mSelectedItemRet).setRsfindex(mList_Combination.get(c).getReturnRSFIndex());

                                                                arraylist_ow_final1.get(mSelectedItemOw).setRsfprice(mList_Combination.get(c).getOnwardRSFFare());
                                                                arraylist_ret_final1.get(mSelectedItemRet).setRsfprice(mList_Combination.get(c).getReturnRSFFare());

                                                                flightTyp = "RSF";
                                                            } else {
                                                                flightTyp = "NR";
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                } else {

                    for (int c = 0; c < mList_Combination.size(); c++) {
                        if (mList_Combination.get(c).getNormalOnwardIndex().equals(arraylist_ow_final1.get(mSelectedItemOw).getIndex())) {
                            if (mList_Combination.get(c).getNormalReturnIndex().equals(arraylist_ret_final1.get(mSelectedItemRet).getIndex())) {
                                // Empty totals count as "NR" rather than being parsed.
                                if (!mList_Combination.get(c).getTotalNormal().isEmpty() && !mList_Combination.get(c).getTotalRSF().isEmpty()) {
                                    if (Integer.parseInt(mList_Combination.get(c).getTotalNormal()) > Integer.parseInt(mList_Combination.get(c).getTotalRSF())) {
                                        flightTyp = "RSF";
                                    } else
                                        flightTyp = "NR";
                                } else
                                    flightTyp = "NR";

                                break;
                            } else
                                flightTyp = "NR";
                        } else
                            flightTyp = "NR";
                    }
                }

            } else
                flightTyp = "NR";
        } else
            flightTyp = "NR";

        return flightTyp;
    }

    /**
     * Sorts recent searches by id, newest first.
     */
    class MySearchComp implements Comparator<Resent_History> {
        /**
         * Equal ids give -1, so equal items are not kept in a fixed order.
         */
        @Override
        public int compare(Resent_History o1, Resent_History o2) {
            // Descending order sorting code
            if (o1.getId() < o2.getId()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * this method is used  to set Header of Flight List.
     */
    private void setHeaderFlightListing() {

        rvRsf.setVisibility(View.VISIBLE);
        hlistView.setVisibility(View.VISIBLE);

        ArrayList<Flight_RSF> list = new ArrayList<Flight_RSF>();

        mList_vac = new ArrayList<String>();
        mList_vac_ow = new ArrayList<String>();
        mList_vac_ret = new ArrayList<String>();

        if (arraylist_ow.size() > 0) {
            for (int i = 0; i < arraylist_ow.size(); i++) {
                mList_vac_ow.add(arraylist_ow.get(i).getVac());
            }
        }
        if (arraylist_ret.size() > 0) {
            for (int i = 0; i < arraylist_ret.size(); i++) {
                mList_vac_ret.add(arraylist_ret.get(i).getVac());
            }
        }

        // Sets remove repeated codes; only codes present on both sides are kept for the strip.
        mList_vac_set_ow = new HashSet<String>(mList_vac_ow);
        mList_vac_set_ret = new HashSet<String>(mList_vac_ret);

        mList_vac_ow.clear();
        mList_vac_ret.clear();

        mList_vac_ow.addAll(mList_vac_set_ow);
        mList_vac_ret.addAll(mList_vac_set_ret);

        for (int i = 0; i < mList_vac_ow.size(); i++) {
            for (int j = 0; j < mList_vac_ret.size(); j++) {
                if (mList_vac_ret.get(j).equals(mList_vac_ow.get(i))) {
                    mList_vac.add(mList_vac_ret.get(j));
                }
            }
        }

        mList_vac_set = new HashSet<String>(mList_vac);
        // The sources are sorted by price, so the first flight found for each airline below is its
        // cheapest.
        sortByPriceAsc_List(arraylist_ow);
        sortByPriceAsc_List(arraylist_ret);

        if (mList_vac_set.size() > 0) {

            // Both lists must be non-empty here, because get(0) is called on each.
            list.add(new Flight_RSF("All", arraylist_ow.get(0).getNtFr(), "All", "LCC", arraylist_ret.get(0).getNtFr()));
            list.get(0).setRet_index(arraylist_ret.get(0).getIndex());
            list.get(0).setOw_index(arraylist_ow.get(0).getIndex());

            for (int i = 0; i < mList_airlines_csv.size(); i++) {
                if (mList_vac_set.contains(mList_airlines_csv.get(i).getVac())) {
                    if (mList_airlines_csv.get(i).getVac().equals("S2") || mList_airlines_csv.get(i).getVac().equals("UK") ||
                            mList_airlines_csv.get(i).getVac().equals("9W") || mList_airlines_csv.get(i).getVac().equals("AI")) {

                        list.add(new Flight_RSF(mList_airlines_csv.get(i).getVac(), "", mList_airlines_csv.get(i).getAirLineName(), "GDS", ""));
                    } else {
                        list.add(new Flight_RSF(mList_airlines_csv.get(i).getVac(), "", mList_airlines_csv.get(i).getAirLineName(), "LCC", ""));
                    }
                }
            }

            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < arraylist_ow.size(); j++) {
                        if (list.get(i).getValue().equals("") && list.get(i).getVac().equals(arraylist_ow.get(j).getVac())) {
                            list.get(i).setValue(arraylist_ow.get(j).getNtFr());
                            list.get(i).setOw_index(arraylist_ow.get(j).getIndex());
                            break;
                        }
                    }
                }

                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < arraylist_ret.size(); j++) {
                        if (list.get(i).getValues_ret().equals("") && list.get(i).getVac().equals(arraylist_ret.get(j).getVac())) {
                            list.get(i).setValues_ret(arraylist_ret.get(j).getNtFr());
                            list.get(i).setRet_index(arraylist_ret.get(j).getIndex());
                            break;
                        }
                    }
                }
            }
        }

        if (mList_Combination.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < mList_Combination.size(); j++) {
                    if (list.get(i).getOw_index().equalsIgnoreCase(mList_Combination.get(j).getNormalOnwardIndex())
                            && list.get(i).getRet_index().equalsIgnoreCase(mList_Combination.get(j).getNormalReturnIndex())) {
                        // Note the test is >=, so an equal total also shows RSF fares in the
                        // strip.
                        if (Integer.parseInt(mList_Combination.get(j).getTotalNormal()) >= Integer.parseInt(mList_Combination.get(j).getTotalRSF())) {
                            list.get(i).setValue(mList_Combination.get(j).getOnwardRSFFare());
                            list.get(i).setValues_ret(mList_Combination.get(j).getReturnRSFFare());
                            break;
                        }
                    }
                }

            }
        }


        if (list.size() > 0) {
            rsfAdapter = new AKBC_RSF_Flight_Adapter(context, list);
            rvRsf.setAdapter(rsfAdapter);
        }

    }

    /**
     * This View.OnTouchListener.onTouch method reads the touched region; the touch is never consumed.
     * @param view  current view
     * @param event get current MotionEvent
     * @return always false
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // getWidth() / 2 is integer division, so a 301 px view gives 150.0.
        float midPoint = view.getWidth() / 2;
        float height = view.getHeight();
        if (x < midPoint)
            return false;
        else if (y < height / 2)
            return false;
        else if (y > height / 2)
            return false;
        return false;
    }

    /**
     * This method is used to set Onward Flight Availability to adapter
     *
     * @param dataOnly get List of AKBC_FlightListItem for set onward flight
     */
    private void setOnwardFlightAvailabilityToAdapter(List<AKBC_FlightListItem> dataOnly) {

        // An empty list hides the price bar and shows the no-flight message.
        if (dataOnly.size() > 0) {
            rvFlightTableOnward.setVisibility(View.VISIBLE);
            tvNoFlightOW.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.INVISIBLE);
            tvNoFlightOW.setVisibility(View.VISIBLE);
            rvFlightTableOnward.setVisibility(View.GONE);
        }

        // A new adapter is built every time, holding the passed list itself. Later sorts reorder
        // that list, and the selected row is read from mSelectedItemOw.
        availabilityAdapterOnward = new AKBC_Flight_One_Way_Adapter(context, dataOnly, mList_airlines_csv, lsOffersAirLines, onwardClickStatus);
        rvFlightTableOnward.setAdapter(availabilityAdapterOnward);
        // Shows shown/total, for example "12 / 40 flights".
        txtTotalFlightOnward.setText(dataOnly.size() + " / " + arraylist_ow.size() + " flights");

    }

    /**
     * This method is used to set RoundTrip Flight Availability to adapter
     *
     * @param dataSource get List of FlightListItem set to Round Trip list
     */
    private void setReturnFlightAvailabilityToAdapter(List<AKBC_FlightListItem> dataSource) {

        if (dataSource.size() > 0) {
            rv_FlightTableReturn.setVisibility(View.VISIBLE);
            tvNoFlightRT.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.INVISIBLE);
            tvNoFlightRT.setVisibility(View.VISIBLE);
            rv_FlightTableReturn.setVisibility(View.GONE);
        }
        availabilityAdapterReturn = new AKBC_Flight_Round_Trip_Adapter(context, dataSource, mList_airlines_csv, lsOffersAirLines, returnClickStatus);
        rv_FlightTableReturn.setAdapter(availabilityAdapterReturn);
        txtTotalFlightReturn.setText(dataSource.size() + " / " + arraylist_ret.size() + " flights");

    }

    /**
     * This method is used to show Custom Alert Dialog
     *
     * @param context    current class
     * @param title      get String Title
     * @param content    get String msg
     * @param navigateTo get String value for Navigate for where want to navigate
     */
    public void showCustomAlertDialog(Context context, String title, String content, final String navigateTo) {

        // Any failure while building or showing the dialog is only printed.
        try {
            mDialog = new Dialog(context, R.style.CustomAlertDialog);
            LayoutInflater li = getLayoutInflater();
            View dialogView = li.inflate(R.layout.dialog_alert_message, null);

            FontTextView tvTitle = (FontTextView) dialogView.findViewById(R.id.tv_title);
            FontTextView tvMsg = (FontTextView) dialogView.findViewById(R.id.tv_msg);
            Button btnOk = (Button) dialogView.findViewById(R.id.bt_ok);
            Typeface typeface = Utils.getTypeFace(context, "fonts/Uniform Condensed.otf");
            btnOk.setTypeface(typeface);

            tvTitle.setText(title);
            tvMsg.setText(content);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // "login" clears the session and opens login; every other value finishes this
                    // screen.
                    if (navigateTo.equalsIgnoreCase("login")) {
                        logoutVerification();
                    } else {
                        finish();
                    }
                }
            });
            mDialog.setContentView(dialogView);
            mDialog.setCancelable(false);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95);
            mDialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This method is used to verify logout
     */
    private void logoutVerification() {
        // Clears all preferences, then writes back the language and country so they survive the
        // logout.
        SharedPreferencesManager.clearSharedPreferences(context);
        if (user_active.equals("Google")) {
            Utils.isGoogleSignIn = true;
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_signout), "signout");
        }
        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_lang), Utils.Language);
        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_country_selected), country_selected);
        try {
            Utils.mList_GST_Info.clear();
            helper.deleteNotification_DetailsAll();
        } catch (SQLException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "logoutVerification JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        // CLEAR_TOP removes activities above an existing login screen.
        Intent myIntent = new Intent(context, AKBC_Login_Activity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
        finish();
    }

    /**
     * This is used to read the Airlines.csv values into the airline list
     */
    public void readCSV() {
        // Reads Airlines.csv from assets into mList_airlines_csv. Every row needs at least two
        // columns, and column 1 is passed before column 0. If the file cannot be read, the list
        // stays empty.
        mList_airlines_csv.clear();
        InputStreamReader is;
        String[] nextLine;
        CSVReader csvReader;
        List<String[]> list = new ArrayList<String[]>();
        try {
            is = new InputStreamReader(context.getAssets().open("Airlines.csv"));
            csvReader = new CSVReader(is);
            while ((nextLine = csvReader.readNext()) != null) {
                list.add(nextLine);
            }
            csvReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "readCSV IOException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }

        for (int i = 0; i < list.size(); i++) {
            mList_airlines_csv.add(new AKBC_AirlinesDetailsInfo(list.get(i)[1], list.get(i)[0]));
        }

    }

    /**
     * This method is used to show Alert Dialog
     *
     * @param context   Activity Context
     * @param title     get the String Title
     * @param message   get String message
     * @param isFinsish not used; dismissing always finishes the activity
     */
    public void showAlertDialog(Context context, String title,
                                String message, Boolean isFinsish) {
        // Dismissing always finishes the activity, whatever isFinsish holds.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting Dismiss Button
        alertDialog.setButton(getString(R.string.str_dismiss), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * This method is used to store Search Data
     *
     * @param date1 get String date1
     * @param date2 get String date2
     */
    private void storeSearchData(String date1, String date2) {
        // Replaces the multicity list with one item that holds the first item's route and the new
        // dates. The list must not be empty.
        AKBC_FlightListMcityItem item = new AKBC_FlightListMcityItem();
        item.setTo(arraylist_multicity.get(0).getTo());
        item.setFrom(arraylist_multicity.get(0).getFrom());
        item.setOwDate(date1);
        item.setRetDate(date2);
        // In Arabic the city names are left blank.
        if (sharedPreferences.getString(getString(R.string.str_preference_lang), "").equals("ar")) {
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

    /**
     * This is used to update RecentHistory Data
     */
    private void UpdateRecentHistory() {
        // First deletes older history rows equal to the new search, then moves the newest row to
        // the new dates, so the history keeps one row for it. It then reloads and sorts the
        // history and saves the dates.
        try {
            deleteSearDataFromDb(mSearchList, selectedOwDate, selectedRetDate);
            UpdateBuilder<Resent_History, String> updateBuilder = helper
                    .getResent_HistoryDao().updateBuilder();

            updateBuilder.where().eq("id", mSearchList.get(0).getId());
            updateBuilder.updateColumnValue("FromDate", selectedOwDate);
            updateBuilder.updateColumnValue("ToDate", selectedRetDate);

            // update the Resent_History
            helper.getResent_HistoryDao().update(updateBuilder.prepare());
            mSearchList = helper.getResent_HistoryData();

            // Sort by id, newest first.
            Collections.sort(mSearchList, new MySearchComp());
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromDate), selectedOwDate);
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_toDate), selectedRetDate);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * This method is used to delete Data From Db
     *
     * @param mrecentlist      get List of Resent_History
     * @param selectedOwDate   get String selectedOwDate
     * @param selectedRetDate get String selectedRetDate
     */
    private void deleteSearDataFromDb(List<Resent_History> mrecentlist, String selectedOwDate, String selectedRetDate) {
        // Row 0 is the current search and is skipped (i > 0). Any other row with the same route,
        // new dates, trip type, counts and class is deleted by id.
        if (mSearchList.size() > 0) {
            for (int i = 0; i < mSearchList.size(); i++) {
                if (i > 0 && mSearchList.get(i).getFromLocation().trim().equals(mrecentlist.get(0).getFromLocation()) && mSearchList.get(i)
                        .getToLocation().trim().equals(mrecentlist.get(0).getToLocation())
                        && mSearchList.get(i).getFromDate().trim().equals(selectedOwDate)
                        && mSearchList.get(i).getToDate().trim().equals(selectedRetDate)
                        && mSearchList.get(i).getmTrip().trim().equals(mrecentlist.get(0).getmTrip())
                        && mSearchList.get(i).getAdultCount().equals(mrecentlist.get(0).getAdultCount())
                        && mSearchList.get(i).getChildCount().equals(mrecentlist.get(0).getChildCount())
                        && mSearchList.get(i).getInfntCoun().equals(mrecentlist.get(0).getInfntCoun())
                        && mSearchList.get(i).getClassField().equals(mrecentlist.get(0).getClassField())) {
                    try {
                        DeleteBuilder<Resent_History, String> db = helper.getResent_HistoryDao().deleteBuilder();
                        db.where().eq("id", mSearchList.get(i).getId());
                        helper.getResent_HistoryDao().delete(db.prepare());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * This method is used to create menu
     * @param menu get Menu
     * @return boolean value according to Menu return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        filter = menu.findItem(R.id.filter);
        fareCalender = menu.findItem(R.id.fare_calender);
        filter.setIcon(R.drawable.ic_filter_inactive);
        // The fare calendar shows only for Economy, the same condition that fetches it.
        if (classselector.equalsIgnoreCase("Economy")) {
            fareCalender.setVisible(true);
            fareCalender.setEnabled(true);
        } else {
            fareCalender.setVisible(false);
        }
        return true;
    }

    /**
     * This method is used to handle the selected menu Item
     * @param item get MenuitemItem
     * @return boolean value according to MenuItem return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Opening one panel closes the other and resets its icon.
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
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets the fare calender selections when the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calendar adapters go back to their first entry.
        if (fareAdapterOW != null && fareAdapterRT != null) {
            fareAdapterOW.setSelItemFareCalOw(0);
            fareAdapterRT.setSelItemFareCalRt(0);
        }
    }

    /**
     * this method is used to calculate the Hour difference
     *
     * @param first  get Date
     * @param second get Date
     * @return true when second is less than two hours after first
     */
    public boolean hourDifference(Date first, Date second) {
        // Difference between the two times in milliseconds. Example: 90 minutes is 5,400,000,
        // below 7,200,000, so this returns true. A negative difference also returns true.
        long difference = (second.getTime() - first.getTime());
        return difference < 7200000;
    }

    /**
     * This method is used to click the Onward list
     *
     * @param position get Onward position
     */
    private void onwardClick(int position) {
        // Without RSF results there is nothing to recompute, so both lists are only redrawn for
        // the new highlight.
        mSelectedItemOw = position;
        if (arraylist_ow_rsf.size() == 0 || arraylist_ret_rsf.size() == 0) {
            availabilityAdapterOnward.notifyDataSetChanged();
            availabilityAdapterReturn.notifyDataSetChanged();
        } else {
            getCombinations_Indexes_onClick("OW");
        }
    }

    /**
     * This method is used to click the Return list
     *
     * @param position get RT Position
     */
    private void returnClick(int position) {
        mSelectedItemRet = position;
        if (arraylist_ow_rsf.size() == 0 || arraylist_ret_rsf.size() == 0) {
            availabilityAdapterOnward.notifyDataSetChanged();
            availabilityAdapterReturn.notifyDataSetChanged();
        } else {
            getCombinations_Indexes_onClick("RET");
        }
    }

    /**
     * This method is used to sort the list by price, lowest first
     *
     * @param arraylist get List OF AKBC_FlightListItem
     */
    public void sortByPriceAsc_List(ArrayList<AKBC_FlightListItem> arraylist) {
        // Sorts the list in place by ntFr as a Double; a non-numeric fare throws.
        Collections.sort(arraylist, new Comparator<AKBC_FlightListItem>() {
            @Override
            public int compare(AKBC_FlightListItem s1, AKBC_FlightListItem s2) {
                Double d1 = Double.valueOf(s1.getNtFr());
                Double d2 = Double.valueOf(s2.getNtFr());
                return d1.compareTo(d2);
            }
        });
    }

    /**
     * This method is used to set FrameOutSideClick
     *
     * @param view get current View
     */
    public void setFrameOutSideClick(View view) {
        // Hides both panels and invalidates the options menu, so onCreateOptionsMenu runs again
        // and the icons go back to their inactive state.
        isFilterShow = false;
        isFareCalShow = false;
        llFareLayout.setVisibility(View.GONE);
        llFilterLayout.setVisibility(View.GONE);
        supportInvalidateOptionsMenu();
    }

    private void getDeviceSize() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        AndroidLogs.e(TAG, "width-- " + width);
        // The width is divided by 1.3 and truncated, for example 1080 becomes 830. InitUI uses it
        // for each pane.
        width = (int) ((double) width / 1.3);
        AndroidLogs.e(TAG, "width according to screen size " + width);
        AndroidLogs.e(TAG, "height-- " + height);
    }

    /**
     * Function to Convert ArrayList into a JSONObject holding a "CombinationArray"
     */

    public static JSONObject itemListToJsonConvert(ArrayList<AKBC_DomRT_Combination> Data) {
        // Turns the combinations into {"CombinationArray": [...]} with one object for each pair.
        // onPostRSF only prints the result.
        JSONObject jsonObj = new JSONObject();
        JSONArray jsonArrayAdder = new JSONArray();
        try {
            for (int i = 0; i < Data.size(); i++) {
                JSONObject jsonAdder = new JSONObject();
                jsonAdder.put("ac", Data.get(i).getAc());
                jsonAdder.put("normalOnwardIndex", Data.get(i).getNormalOnwardIndex());
                jsonAdder.put("normalReturnIndex", Data.get(i).getNormalReturnIndex());
                jsonAdder.put("onwardFltNo", Data.get(i).getOnwardFltNo());
                jsonAdder.put("onwardNormalFare", Data.get(i).getOnwardNormalFare());
                jsonAdder.put("onwardRSFFare", Data.get(i).getOnwardRSFFare());
                jsonAdder.put("onwardRSFIndex", Data.get(i).getOnwardRSFIndex());
                jsonAdder.put("onwardTFare", Data.get(i).getOnwardTFare());
                jsonAdder.put("onwardarrTime", Data.get(i).getOnwardarrTime());
                jsonAdder.put("onwarddepTime", Data.get(i).getOnwarddepTime());
                jsonAdder.put("onwardRid", Data.get(i).getOnwardRid());
                jsonAdder.put("returnRid", Data.get(i).getReturnRid());
                jsonAdder.put("onwardRSFRid", Data.get(i).getOnwardRSFRid());
                jsonAdder.put("returnRSFRid", Data.get(i).getReturnRSFRid());
                jsonAdder.put("returnArrTime", Data.get(i).getReturnArrTime());
                jsonAdder.put("returnDepTime", Data.get(i).getReturnDepTime());
                jsonAdder.put("returnFltNo", Data.get(i).getReturnFltNo());
                jsonAdder.put("returnNormalFare", Data.get(i).getReturnNormalFare());
                jsonAdder.put("returnRSFFare", Data.get(i).getReturnRSFFare());
                jsonAdder.put("returnRSFIndex", Data.get(i).getReturnRSFIndex());
                jsonAdder.put("returnTFare", Data.get(i).getReturnTFare());
                jsonAdder.put("totalNormal", Data.get(i).getTotalNormal());
                jsonAdder.put("totalRSF", Data.get(i).getTotalRSF());
                jsonAdder.put("isRSFLower", Data.get(i).isRSFLower());

                jsonArrayAdder.put(jsonAdder);
            }
            jsonObj.put("CombinationArray", jsonArrayAdder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Function to find the Combination for the Given Clicked Data for AI, UK, 9W and S2
     *
     * @param orderedtype  = ow or ret
     */
    private List<String> findcombinations_filter(String orderedtype, ArrayList<AKBC_FlightListItem> onwardList, ArrayList<AKBC_FlightListItem> returnList) {
        // Same matching as findcombinations_ow, run on the lists passed in. It writes RSF index
        // and price into their items and uses the current selected positions in them.
        List<String> mClickIndexs = new ArrayList<>();

        if (mList_Combination.size() > 0) {
            for (int i = 0; i < mList_Combination.size(); i++) {
                if (orderedtype.equalsIgnoreCase("ow")) {
                    for (int j = 0; j < returnList.size(); j++) {
                        if ((returnList.get(j).getVac().equalsIgnoreCase("AI") || returnList.get(j).getVac().equalsIgnoreCase("UK") || returnList.get(j).getVac().equalsIgnoreCase("9W") || returnList.get(j).getVac().equalsIgnoreCase("S2"))) {
                            if (mList_Combination.get(i).getOnwardFltNo().equalsIgnoreCase(onwardList.get(mSelectedItemOw).getFltno()) && mList_Combination.get(i).getReturnFltNo().equalsIgnoreCase(returnList.get(j).getFltno())) {
                                if (mList_Combination.get(i).getReturnArrTime().equalsIgnoreCase(returnList.get(j).getArrTime()) && mList_Combination.get(i).getReturnDepTime().equalsIgnoreCase(returnList.get(j).getDepTime())) {
                                    if (Integer.parseInt(mList_Combination.get(i).getTotalRSF()) < Integer.parseInt(mList_Combination.get(i).getTotalNormal())) {
                                        mClickIndexs.add(returnList.get(j).getIndex());
                                        returnList.get(j).setRsfindex(mList_Combination.get(i).getReturnRSFIndex());
                                        returnList.get(j).setRsfprice(mList_Combination.get(i).getReturnRSFFare());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    for (int j = 0; j < onwardList.size(); j++) {
                        if ((onwardList.get(j).getVac().equalsIgnoreCase("AI") || onwardList.get(j).getVac().equalsIgnoreCase("UK") || onwardList.get(j).getVac().equalsIgnoreCase("9W") || onwardList.get(j).getVac().equalsIgnoreCase("S2"))) {
                            if (mList_Combination.get(i).getReturnFltNo().equalsIgnoreCase(returnList.get(mSelectedItemRet).getFltno()) && mList_Combination.get(i).getOnwardFltNo().equalsIgnoreCase(onwardList.get(j).getFltno())) {
                                if (mList_Combination.get(i).getOnwardarrTime().equalsIgnoreCase(onwardList.get(j).getArrTime()) && mList_Combination.get(i).getOnwarddepTime().equalsIgnoreCase(onwardList.get(j).getDepTime())) {
                                    if (Integer.parseInt(mList_Combination.get(i).getTotalRSF()) < Integer.parseInt(mList_Combination.get(i).getTotalNormal())) {
                                        mClickIndexs.add(onwardList.get(j).getIndex());
                                        onwardList.get(j).setRsfindex(mList_Combination.get(i).getOnwardRSFIndex());
                                        onwardList.get(j).setRsfprice(mList_Combination.get(i).getOnwardRSFFare());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }

        }

        return mClickIndexs;
    }

    /**
     * Function to calculate Filters for low cost carriers
     */
    private void getCombinationFilter_LCC(ArrayList<AKBC_FlightListItem> onwardList, ArrayList<AKBC_FlightListItem> returnList) {
        // Recomputes both click lists from normal indexes for the given lists, keeping pairs whose
        // normal total is higher than the RSF total.
        try {
            if (onwardList.size() > 0) {
                mList_ow_click_combination_indexs.clear();
                for (int i = 0; i < mList_Combination.size(); i++) {
                    if (onwardList.get(mSelectedItemOw).getIndex().equalsIgnoreCase(mList_Combination.get(i).getNormalOnwardIndex())) {
                        if (!mList_ow_click_combination_indexs.contains(mList_Combination.get(i).getNormalReturnIndex())) {
                            if (Integer.parseInt(mList_Combination.get(i).getTotalNormal()) > Integer.parseInt(mList_Combination.get(i).getTotalRSF()))
                                mList_ow_click_combination_indexs.add(mList_Combination.get(i).getNormalReturnIndex());
                        }
                    }
                }
            }

            if (returnList.size() > 0) {
                mList_ret_click_combination_indexs.clear();
                for (int i = 0; i < mList_Combination.size(); i++) {
                    if (returnList.get(mSelectedItemRet).getIndex().equalsIgnoreCase(mList_Combination.get(i).getNormalReturnIndex())) {
                        if (!mList_ret_click_combination_indexs.contains(mList_Combination.get(i).getNormalOnwardIndex())) {
                            if (Integer.parseInt(mList_Combination.get(i).getTotalNormal()) > Integer.parseInt(mList_Combination.get(i).getTotalRSF()))
                                mList_ret_click_combination_indexs.add(mList_Combination.get(i).getNormalOnwardIndex());
                        }
                    }
                }
            }


            availabilityAdapterOnward.notifyDataSetChanged();
            availabilityAdapterReturn.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sorting the List by Price Low to High
     */
    public void sortByPriceAsc_filter(List<AKBC_FlightListItem> products) {
        // Sorts in place by ntFr as a Double; Double.compare handles equal fares as 0.
        Collections.sort(products, new Comparator<AKBC_FlightListItem>() {
            @Override
            public int compare(AKBC_FlightListItem p1, AKBC_FlightListItem p2) {
                return Double.compare(Double.valueOf(p1.getNtFr()), Double.valueOf(p2.getNtFr()));
            }
        });
    }

    /**
     * Sorts both given lists, rebuilds the final lists and resets the selection. The cheapest
     * flights of the two lists then decide the pairing method: the same AI/UK/9W/S2 airline uses
     * findcombinations_filter, another shared airline uses the LCC method, and different airlines
     * clear both click lists.
     */
    private void finDCombinations(ArrayList<AKBC_FlightListItem> onwardList, ArrayList<AKBC_FlightListItem> returnList) {

        if (onwardList.size() > 0 && returnList.size() > 0) {
            sortByPriceAsc_filter(onwardList);
            sortByPriceAsc_filter(returnList);

            setdatatoFinalList(onwardList, returnList);

            if (onwardList.get(0).getVac().equalsIgnoreCase(returnList.get(0).getVac())) {
                if (onwardList.get(0).getVac().equalsIgnoreCase("AI") || onwardList.get(0).getVac().equalsIgnoreCase("UK") || onwardList.get(0).getVac().equalsIgnoreCase("9W") || onwardList.get(0).getVac().equalsIgnoreCase("S2")) {
                    mList_ret_click_combination_indexs.clear();
                    mList_ret_click_combination_indexs = findcombinations_filter("ret", onwardList, returnList);
                    mList_ow_click_combination_indexs.clear();
                    mList_ow_click_combination_indexs = findcombinations_filter("ow", onwardList, returnList);
                } else {
                    getCombinationFilter_LCC(onwardList, returnList);
                }
            } else {
                mList_ow_click_combination_indexs.clear();
                mList_ret_click_combination_indexs.clear();
            }
        } else {
            mList_ow_click_combination_indexs.clear();
            mList_ret_click_combination_indexs.clear();
        }

    }

    /**
     * Shallow copy: a new list holding the same items.
     */
    private ArrayList<AKBC_FlightListItem> getArrayListFromList(List<AKBC_FlightListItem> list) {
        ArrayList<AKBC_FlightListItem> arrayList = new ArrayList<>();
        if (list.size() > 0)
            arrayList.addAll(list);
        return arrayList;
    }

    /**
     * Replaces the final lists with copies of the given lists, resets the selection to row 0, and
     * recomputes pairings for each non-empty side.
     */
    private void setdatatoFinalList(ArrayList<AKBC_FlightListItem> onwardList, ArrayList<AKBC_FlightListItem> returnList) {
        arraylist_ow_final.clear();
        arraylist_ret_final.clear();
        mSelectedItemOw = 0;
        mSelectedItemRet = 0;
        if (onwardList.size() > 0) {
            arraylist_ow_final = setDataintoNewArrayList(onwardList);
            getCombinations_Indexes_onClick("OW");
        }

        if (returnList.size() > 0) {
            arraylist_ret_final = setDataintoNewArrayList(returnList);
            getCombinations_Indexes_onClick("RET");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dialogs are dismissed so they are not left attached to a stopped window.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mDialogFarechange != null && mDialogFarechange.isShowing()) {
            mDialogFarechange.dismiss();
        }
        if (jsonObjReqNormal != null) {
            // A search counts as interrupted only if its dialog is still up. Cancelling a Volley
            // request stops its listeners, so onRestart sends it again.
            searchInterrupted = pDialog_search != null && pDialog_search.isShowing();
            jsonObjReqNormal.cancel();
        }

        hideFlightSearchProgressDialog();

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
        if (pDialog_search != null && pDialog_search.isShowing())
            pDialog_search.dismiss();
    }


    /**
     * Starts the offers request in the background with this activity as callback. Offline, it
     * shows the no-connection alert.
     */
    private void getOfferAPI() {
        if (AppUtil.checkConnection(context)) {
            try {
                new AsyncRequest(AKBC_Availability_Dom_RoundTrip_Activity.this, "POST", getOfferParams()).execute(new String[]{"https://api.travel-portal.example/services/api/offers"});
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
     * Body of the offers request: app id, currency and route.
     */
    private String getOfferParams() {
        JSONObject params = new JSONObject();

        try {
            params.put("aui", Utils.auiVal);
            params.put("currency", country_selected);
            params.put("to", toVal);
            params.put("from", fromVal);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "getParams Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        return params.toString();
    }

    @Override
    public void asyncResponse(String response) {
        try {
            JSONObject jb = new JSONObject(response);
            if (jb.getString("status").equals("200")) {
                JSONObject jbData = jb.getJSONObject("data");
                jbData.getString("airlines");
                String offer_msg = jbData.getString("offer_msg").trim();
                String mCurrency = Utils.Currency;
                if (!offer_msg.equals("") && offer_msg.length() > 0) {
                    if (mCurrency != null && mCurrency.length() > 0) {
                        if (mCurrency.equalsIgnoreCase("INR") && country_selected.equals("INR")) {
                            offerlayout.setVisibility(View.VISIBLE);
                            txtOfferMesg.setText(offer_msg);
                        } else {
                            offerlayout.setVisibility(View.GONE);
                        }
                    } else {
                        offerlayout.setVisibility(View.GONE);
                    }
                } else {
                    offerlayout.setVisibility(View.GONE);
                }
            } else {
                offerlayout.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "asyncResponse caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
            offerlayout.setVisibility(View.GONE);
        }
    }

    // Flight list adapter: binds flight rows to their views and sorts the list by price, duration and departure time
    class AKBC_Flight_Round_Trip_Adapter extends RecyclerView.Adapter<AKBC_Flight_Round_Trip_Adapter.ViewHolder> {

        /**
         * Fields of the return list adapter. The flight list is the caller's own list, not a copy.
         */
        private Context context;
        private List<AKBC_FlightListItem> flightList;
        private List<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
        private SharedPreferences sharedPreferences;
        private String country_selected;
        private boolean layoutStatus = false;

        // Provide a reference to the views for each data item Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView ivAirlineFlag;
            private FontTextView tvFlightNO, tvFlightName, tvHandBag, tvDepartureTime, tvArriveTime, tvFromLoca, tvToLoca,
                    tvTotal_time, tvStops, tvClass, tvBestDeals, tvNewPrice, tvNewPriceCurrency;
            LinearLayout ll_right_click;
            private FontTextView rsfprice, rsfpricers;
            LinearLayout ll_rt_ow_main_item;

            ViewHolder(View itemLayoutView) {
                super(itemLayoutView);

                ivAirlineFlag = (ImageView) itemLayoutView.findViewById(R.id.iv_ariline);
                tvFlightNO = (FontTextView) itemLayoutView.findViewById(R.id.tv_flight_no);
                tvFlightName = (FontTextView) itemLayoutView.findViewById(R.id.tv_flight_name);
                tvHandBag = (FontTextView) itemLayoutView.findViewById(R.id.tv_hand_bag);
                tvDepartureTime = (FontTextView) itemLayoutView.findViewById(R.id.tv_dept_time);
                tvArriveTime = (FontTextView) itemLayoutView.findViewById(R.id.tv_arr_time);
                tvFromLoca = (FontTextView) itemLayoutView.findViewById(R.id.tv_fom_code);
                tvToLoca = (FontTextView) itemLayoutView.findViewById(R.id.tv_to_loc);
                tvTotal_time = (FontTextView) itemLayoutView.findViewById(R.id.tv_total_time);
                tvStops = (FontTextView) itemLayoutView.findViewById(R.id.tv_stop);
                tvClass = (FontTextView) itemLayoutView.findViewById(R.id.tv_class);
                tvBestDeals = (FontTextView) itemLayoutView.findViewById(R.id.tv_best_deals);
                tvNewPrice = (FontTextView) itemLayoutView.findViewById(R.id.tv_new_price);
                tvNewPriceCurrency = (FontTextView) itemLayoutView.findViewById(R.id.tv_new_price_cur);
                ll_right_click = (LinearLayout) itemLayoutView.findViewById(R.id.ll_right_click);
                rsfprice = (FontTextView) itemLayoutView.findViewById(R.id.rsfprice);
                rsfpricers = (FontTextView) itemLayoutView.findViewById(R.id.rsfpricers);
                ll_rt_ow_main_item = (LinearLayout) itemLayoutView.findViewById(R.id.ll_rt_ow_main_item);
            }
        }

        // Pass in the flight and airline lists into the constructor
        AKBC_Flight_Round_Trip_Adapter(Context context, List<AKBC_FlightListItem> flightList,
                                       List<AKBC_AirlinesDetailsInfo> mList_airlines_csv, List<String> mList_ow_click_combination_indexs, boolean layoutStatus) {
            // The list argument is kept as given, so the sort methods reorder the caller's list in
            // place.
            this.context = context;
            this.flightList = flightList;
            this.mList_airlines_csv = mList_airlines_csv;
            sharedPreferences = SharedPreferencesManager.getPreferencesInstance(context);

            country_selected = sharedPreferences.getString(context.getString(R.string.str_preference_country_selected), "INR");

            this.layoutStatus = layoutStatus;
        }

        // Usually involves inflating a layout from XML and returning the holder
        @Override
        public AKBC_Flight_Round_Trip_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate the custom layout
            View flightListView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_round_trip_flight_availability, parent, false);
            // Return a new holder instance
            return new ViewHolder(flightListView);
        }

        // Involves populating data into the item through holder
        @Override
        public void onBindViewHolder(AKBC_Flight_Round_Trip_Adapter.ViewHolder holder, final int position) {

            // map fare-specific carrier codes to the code used for the airline logo
            String str_flight_code = flightList.get(position).getVac();
            switch (str_flight_code) {
                case "C6E"://indigo
                    str_flight_code = "6E";
                    break;
                case "FG8":
                case "KG8":
                case "CG8":
                    str_flight_code = "G8";
                    break;
                case "PSG":
                case "TSG":
                case "CSG":
                    str_flight_code = "SG";
                    break;
            }

            // Characters 11-15 of an ISO time give "HH:mm", for example "07:45".
            String arr_time = flightList.get(position).getArrTime().substring(11, 16);
            String dep_time = flightList.get(position).getDepTime().substring(11, 16);

            //select row
            if (position == mSelectedItemRet)
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.list_selector_light_grey));
            else
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.white));

            // Fare types "hbo" and "lite" share the hand-bag label; "flex" and "nm" get their own
            // labels; any other type hides it.
            if (flightList.get(position).gettFare().equalsIgnoreCase("hbo") || flightList.get(position).gettFare().equalsIgnoreCase("lite")) {
                holder.tvHandBag.setVisibility(View.VISIBLE);
                holder.tvHandBag.setText(context.getString(R.string.hb_only));
            } else {
                if (flightList.get(position).gettFare().equalsIgnoreCase("flex")) {
                    holder.tvHandBag.setVisibility(View.VISIBLE);
                    holder.tvHandBag.setText(context.getString(R.string.flex));
                } else {
                    if (flightList.get(position).gettFare().equalsIgnoreCase("nm")) {
                        holder.tvHandBag.setVisibility(View.VISIBLE);
                        holder.tvHandBag.setText(context.getString(R.string.no_meals));
                    } else {
                        holder.tvHandBag.setVisibility(View.GONE);
                    }
                }
            }

            //assign to respective fields
            holder.tvDepartureTime.setText(dep_time);
            holder.tvArriveTime.setText(arr_time);
            holder.tvFromLoca.setText(flightList.get(position).getFrom());
            holder.tvToLoca.setText(flightList.get(position).getTo());
            holder.tvNewPriceCurrency.setText("₹");

            if (flightList.get(position).getStops().equalsIgnoreCase("0")) {
                holder.tvStops.setText(context.getString(R.string.str_non_stop));
            } else if (flightList.get(position).getStops().equalsIgnoreCase("1")) {
                holder.tvStops.setText(flightList.get(position).getStops() + " " + context.getString(R.string.str_one_stop));
            } else {
                holder.tvStops.setText(flightList.get(position).getStops() + " " + context.getString(R.string.stops));
            }

            // The logo is the asset named after the mapped code; a missing asset falls back to the
            // generic flight icon.
            Bitmap flightIconImage = Utils.getBitmapFromAsset(context, str_flight_code + ".png");
            if (flightIconImage != null) {
                holder.ivAirlineFlag.setImageBitmap(flightIconImage);
            } else {
                holder.ivAirlineFlag.setImageResource(R.drawable.flight_icon);
            }

            // The loop does not break, so the last matching airline entry wins. When nothing
            // matches, the name is left blank.
            holder.tvFlightName.setText("");
            if (mList_airlines_csv.size() > 0) {
                for (int i = 0; i < mList_airlines_csv.size(); i++) {
                    if (flightList.get(position).getVac().equalsIgnoreCase(mList_airlines_csv.get(i).getVac())) {
                        holder.tvFlightName.setText(mList_airlines_csv.get(i).getAirLineName());
                    }
                }
            }

            holder.tvNewPrice.setText(flightList.get(position).getNtFr());

            holder.tvFlightNO.setText(flightList.get(position).getVac() + "-" + flightList.get(position).getFltno());

            // Bolds characters 0-1 and 5-7 of span. A shorter span throws, and the plain text is
            // used instead.
            String str_duration = flightList.get(position).getSpan();
            try {

                // show duration in different font
                SpannableStringBuilder ssb = new SpannableStringBuilder(str_duration);
                ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new StyleSpan(Typeface.BOLD), 5, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 5, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvTotal_time.setText(ssb);

            } catch (Exception e) {
                e.printStackTrace();
                holder.tvTotal_time.setText(flightList.get(position).getSpan());
            }

            // check this index available in this combination of legs
            if (mList_ow_click_combination_indexs.size() > 0) {

                // Return rows listed in the activity's mList_ow_click_combination_indexs, which
                // holds the pairings of the selected onward flight, show the RSF price and hide
                // the normal price.
                if (mList_ow_click_combination_indexs.contains(flightList.get(position).getIndex())) {
                    holder.rsfprice.setVisibility(View.VISIBLE);
                    holder.rsfpricers.setVisibility(View.VISIBLE);
                    holder.tvNewPrice.setVisibility(View.GONE);
                    holder.tvNewPriceCurrency.setVisibility(View.GONE);
                    holder.tvNewPrice.setText(flightList.get(position).getRsfprice());
                    holder.rsfprice.setText(flightList.get(position).getRsfprice());
                } else {
                    holder.rsfprice.setVisibility(View.GONE);
                    holder.rsfpricers.setVisibility(View.GONE);
                    holder.tvNewPrice.setVisibility(View.VISIBLE);
                    holder.tvNewPriceCurrency.setVisibility(View.VISIBLE);
                    holder.tvNewPrice.setText(flightList.get(position).getNtFr());
                    holder.rsfprice.setText(flightList.get(position).getNtFr());
                }

            } else {
                holder.rsfprice.setVisibility(View.GONE);
                holder.rsfpricers.setVisibility(View.GONE);
                holder.tvNewPrice.setVisibility(View.VISIBLE);
                holder.tvNewPriceCurrency.setVisibility(View.VISIBLE);
                holder.tvNewPrice.setText(flightList.get(position).getNtFr());
                holder.rsfprice.setText(flightList.get(position).getNtFr());
            }
        }

        // Returns the total count of items in the list
        @Override
        public int getItemCount() {
            return flightList.size();
        }

        List<AKBC_FlightListItem> getFilghtListReturn() {
            return flightList;
        }

        /**
         * Sorts the adapter's list in place by ntFr as a Double and redraws; each sort below does
         * the same with its own key.
         */
        void sortByPriceAsc() {
            Comparator<AKBC_FlightListItem> comparator = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem flightListItem, AKBC_FlightListItem flightListItem1) {
                    return Double.compare(Double.valueOf(flightListItem.getNtFr()), Double.valueOf(flightListItem1.getNtFr()));
                }
            };
            Collections.sort(flightList, comparator);
            notifyDataSetChanged();
        }

        void sortByPriceDesc() {
            Comparator<AKBC_FlightListItem> comparator = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem flightListItem, AKBC_FlightListItem flightListItem1) {
                    return Double.compare(Double.valueOf(flightListItem1.getNtFr()), Double.valueOf(flightListItem.getNtFr()));
                }
            };
            Collections.sort(flightList, comparator);
            notifyDataSetChanged();
        }

        void sortByDurationAsc() {
            Comparator<AKBC_FlightListItem> comparator = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem flightListItem, AKBC_FlightListItem flightListItem1) {
                    return Double.compare(Double.valueOf(flightListItem.getTimeInMinutes()), Double.valueOf(flightListItem1.getTimeInMinutes()));
                }
            };
            Collections.sort(flightList, comparator);
            notifyDataSetChanged();
        }

        void sortByDurationDesc() {
            Comparator<AKBC_FlightListItem> comparator = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem flightListItem, AKBC_FlightListItem flightListItem1) {
                    return Double.compare(Double.valueOf(flightListItem1.getTimeInMinutes()), Double.valueOf(flightListItem.getTimeInMinutes()));
                }
            };
            Collections.sort(flightList, comparator);
            notifyDataSetChanged();
        }

        void sortByDepartureAsc() {
            Comparator<AKBC_FlightListItem> comparator = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem flightListItem, AKBC_FlightListItem flightListItem1) {
                    // The sort keys are "HHmm" strings, for example "0745", compared as 745.0;
                    // items without a key throw.
                    return Double.compare(Double.valueOf(flightListItem.getDepTime_forSort()), Double.valueOf(flightListItem1.getDepTime_forSort()));
                }
            };
            Collections.sort(flightList, comparator);
            notifyDataSetChanged();
        }

        void sortByDepartureDesc() {
            Comparator<AKBC_FlightListItem> comparator = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem flightListItem, AKBC_FlightListItem flightListItem1) {
                    return Double.compare(Double.valueOf(flightListItem1.getDepTime_forSort()), Double.valueOf(flightListItem.getDepTime_forSort()));
                }
            };
            Collections.sort(flightList, comparator);
            notifyDataSetChanged();
        }
    }

    /**
     * Onward list adapter. It matches the return adapter but also shows a next arrow for grouped
     * fares, and its RSF prices come from mList_ret_click_combination_indexs.
     */
    class AKBC_Flight_One_Way_Adapter extends RecyclerView.Adapter<AKBC_Flight_One_Way_Adapter.ViewHolder> {

        private List<AKBC_FlightListItem> flightList;
        private List<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
        private Context context;
        private String country_selected;
        private SharedPreferences sharedPreferences;
        private boolean layoutStatus;

        AKBC_Flight_One_Way_Adapter(Context context, List<AKBC_FlightListItem> flightList, List<AKBC_AirlinesDetailsInfo>
                mList_airlines_csv, List<String> mList_ret_click_combination_indexs,boolean layoutStatus) {
            this.context = context;
            this.flightList = flightList;
            this.mList_airlines_csv = mList_airlines_csv;
            sharedPreferences = SharedPreferencesManager.getPreferencesInstance(context);
            country_selected = sharedPreferences.getString(context.getString(R.string.str_preference_country_selected),
                    "INR");
            this.layoutStatus = layoutStatus;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_one_way_flight_availability, parent, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Maps carrier variants to the code whose asset holds the logo.
            String ref_air_logo = flightList.get(position).getVac();

            switch (ref_air_logo) {
                case "C6E":
                    ref_air_logo = "6E";
                    break;
                case "CG8":
                case "FG8":
                case "KG8":
                    ref_air_logo = "G8";
                    break;
                case "CSG":
                case "TSG":
                case "PSG":
                    ref_air_logo = "SG";
                    break;
            }

            if (flightList.get(position).gettFare().equalsIgnoreCase("hbo") ||
                    flightList.get(position).gettFare().equalsIgnoreCase("lite")) {
                holder.tvHandBag.setVisibility(View.VISIBLE);
                holder.tvHandBag.setText(context.getString(R.string.hb_only));
            } else if(flightList.get(position).gettFare().equalsIgnoreCase("flex")){
                holder.tvHandBag.setVisibility(View.VISIBLE);
                holder.tvHandBag.setText(context.getString(R.string.flex));
            }else if(flightList.get(position).gettFare().equalsIgnoreCase("nm")){
                holder.tvHandBag.setVisibility(View.VISIBLE);
                holder.tvHandBag.setText(context.getString(R.string.no_meals));
            }else {
                holder.tvHandBag.setVisibility(View.GONE);
            }
            String arrTime = flightList.get(position).getArrTime().substring(11, 16);
            String depTime = flightList.get(position).getDepTime().substring(11, 16);

            // The selected onward row is grey and every other row is white.
            if (position == mSelectedItemOw) {
                holder.itemView.setBackgroundColor(getResources().
                        getColor(R.color.list_selector_light_grey));
            } else {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.white));
            }

            // The arrow is hidden for a grpCnt of "0" or "1" and shown for any other count.
            if (flightList.get(position).getGrpcnt().equalsIgnoreCase("1") ||
                    flightList.get(position).getGrpcnt().equalsIgnoreCase("0")) {
                holder.ivNextArrow.setVisibility(View.GONE);
            } else {
                holder.ivNextArrow.setVisibility(View.VISIBLE);
            }

            holder.tvDepartureTime.setText(depTime);
            holder.tvArriveTime.setText(arrTime);
            holder.tvFromLoca.setText(flightList.get(position).getFrom());
            holder.tvToLoca.setText(flightList.get(position).getTo());

            holder.tvNewPriceCurrency.setText("\u20b9");

            if (flightList.get(position).getStops().equalsIgnoreCase("0")) {
                holder.tvStops.setText(context.getString(R.string.str_non_stop));
            } else if (flightList.get(position).getStops().equalsIgnoreCase("1")) {
                holder.tvStops.setText(flightList.get(position).getStops() + " "
                        + context.getString(R.string.str_one_stop));
            } else {
                holder.tvStops.setText(flightList.get(position).getStops() + " "
                        + context.getString(R.string.stops));
            }
            // Airline logo from assets, falling back to a generic icon
            Bitmap b = Utils.getBitmapFromAsset(context, ref_air_logo + ".png");
            if(b!=null)
                holder.ivAirlineFlag.setImageBitmap(b);
            else
                holder.ivAirlineFlag.setImageResource(R.drawable.flight_icon);

            // The loop has no break, so when several entries match, the last one sets the name.
            // When none match, the name is left blank.
            holder.tvFlightName.setText("");
            if (mList_airlines_csv.size() > 0) {
                for (int j = 0; j < mList_airlines_csv.size(); j++) {
                    if (flightList.get(position).getVac().equalsIgnoreCase(mList_airlines_csv.get(j).getVac())) {
                        holder.tvFlightName.setText(mList_airlines_csv.get(j).getAirLineName());
                    }
                }
            }

            holder.tvNewPrice.setText(flightList.get(position).getNtFr());
            holder.tvFlightNO.setText(flightList.get(position).getVac() + "-" + flightList.get(position).getFltno());

            try {

                // Same span bolding as the return adapter, with a plain-text fallback.
                SpannableStringBuilder builder = new SpannableStringBuilder(flightList.get(position).getSpan());
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 5, 7,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tvTotal_time.setText(builder);

            } catch (Exception e) {
                e.printStackTrace();
                holder.tvTotal_time.setText(flightList.get(position).getSpan());
            }


            // Rows found in the return-click combinations show the rsf price instead of the net fare
            if (mList_ret_click_combination_indexs.size() > 0) {
                if (mList_ret_click_combination_indexs.contains(flightList.get(position).getIndex())) {
                    holder.rsfprice.setVisibility(View.VISIBLE);
                    holder.rsfpricers.setVisibility(View.VISIBLE);

                    holder.tvNewPrice.setVisibility(View.GONE);
                    holder.tvNewPriceCurrency.setVisibility(View.GONE);

                    holder.tvNewPrice.setText(flightList.get(position).getRsfprice());
                    holder.rsfprice.setText(flightList.get(position).getRsfprice());

                } else {
                    holder.rsfprice.setVisibility(View.GONE);
                    holder.rsfpricers.setVisibility(View.GONE);

                    holder.tvNewPrice.setVisibility(View.VISIBLE);
                    holder.tvNewPriceCurrency.setVisibility(View.VISIBLE);

                    holder.tvNewPrice.setText(flightList.get(position).getNtFr());
                    holder.rsfprice.setText(flightList.get(position).getNtFr());
                }
            } else {
                holder.rsfprice.setVisibility(View.GONE);
                holder.rsfpricers.setVisibility(View.GONE);

                holder.tvNewPrice.setVisibility(View.VISIBLE);
                holder.tvNewPriceCurrency.setVisibility(View.VISIBLE);

                holder.tvNewPrice.setText(flightList.get(position).getNtFr());
                holder.rsfprice.setText(flightList.get(position).getNtFr());
            }

        }

        @Override
        public int getItemCount() {
            return flightList.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivAirlineFlag;
            private FontTextView tvFlightNO;
            private FontTextView tvFlightName;
            private FontTextView tvDepartureTime;
            private FontTextView tvArriveTime;
            private FontTextView tvFromLoca;
            private FontTextView tvToLoca;
            private FontTextView tvTotal_time;
            private FontTextView tvStops;
            private FontTextView tvClass;
            private FontTextView tvBestDeals;
            private FontTextView tvNewPrice;
            private FontTextView tvNewPriceCurrency;
            private ImageView ivNextArrow;
            private FontTextView tvHandBag;
            LinearLayout ll_left_click;

            private FontTextView rsfprice;
            private FontTextView rsfpricers;

            LinearLayout ll_rt_ow_main_item;
            View ll_rt_ow_item;


            ViewHolder(View itemView) {
                super(itemView);

                ivAirlineFlag = (ImageView) itemView.findViewById(R.id.iv_ariline);
                tvFlightNO = (FontTextView) itemView.findViewById(R.id.tv_flight_no);
                tvFlightName = (FontTextView) itemView.findViewById(R.id.tv_flight_name);
                tvDepartureTime = (FontTextView) itemView.findViewById(R.id.tv_dept_time);
                tvArriveTime = (FontTextView) itemView.findViewById(R.id.tv_arr_time);
                tvFromLoca = (FontTextView) itemView.findViewById(R.id.tv_fom_code);
                tvToLoca = (FontTextView) itemView.findViewById(R.id.tv_to_loc);
                tvTotal_time = (FontTextView) itemView.findViewById(R.id.tv_total_time);
                tvStops = (FontTextView) itemView.findViewById(R.id.tv_stop);
                tvClass = (FontTextView) itemView.findViewById(R.id.tv_class);
                tvBestDeals = (FontTextView) itemView.findViewById(R.id.tv_best_deals);
                tvNewPrice = (FontTextView) itemView.findViewById(R.id.tv_new_price);
                tvNewPriceCurrency = (FontTextView) itemView.findViewById(R.id.tv_new_price_cur);
                ivNextArrow = (ImageView) itemView.findViewById(R.id.iv_next_arrow);
                tvHandBag = (FontTextView) itemView.findViewById(R.id.tv_hand_bag);
                ll_left_click = (LinearLayout) itemView.findViewById(R.id.ll_right_click);
                rsfprice = (FontTextView) itemView.findViewById(R.id.rsfprice);
                rsfpricers = (FontTextView) itemView.findViewById(R.id.rsfpricers);

                ll_rt_ow_main_item = (LinearLayout) itemView.findViewById(R.id.ll_rt_ow_main_item);
                ll_rt_ow_item = itemView.findViewById(R.id.ll_rt_ow_item);

            }
        }

        /**
         * Returns the adapter's own list, which the listeners pass to setPrice_All and the filter
         * methods.
         */
        List<AKBC_FlightListItem> getFilghtListOnward() {
            return this.flightList;
        }

        /**
         * Sorts in place by ntFr and redraws; each sort below uses its own key and direction.
         */
        void sortByPriceAsc() {

            Comparator<AKBC_FlightListItem> compByprice = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem lhs, AKBC_FlightListItem rhs) {
                    return Double.compare(Double.valueOf(lhs.getNtFr()), Double.valueOf(rhs.getNtFr()));
                }
            };

            Collections.sort(flightList, compByprice);

            notifyDataSetChanged();
        }

        void sortByPriceDesc() {

            Comparator<AKBC_FlightListItem> compByprice = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem lhs, AKBC_FlightListItem rhs) {
                    return Double.compare(Double.valueOf(rhs.getNtFr()), Double.valueOf(lhs.getNtFr()));
                }
            };

            Collections.sort(flightList, compByprice);
            notifyDataSetChanged();
        }

        void sortByDurationAsc() {
            Comparator<AKBC_FlightListItem> compByTime = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem lhs, AKBC_FlightListItem rhs) {
                    return Double.compare(Double.valueOf(lhs.getTimeInMinutes()), Double.valueOf(rhs.getTimeInMinutes()));
                }
            };

            Collections.sort(flightList, compByTime);
            notifyDataSetChanged();
        }

        void sortByDurationDesc() {

            Comparator<AKBC_FlightListItem> compByprice = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem lhs, AKBC_FlightListItem rhs) {
                    return Double.compare(Double.valueOf(rhs.getTimeInMinutes()),
                            Double.valueOf(lhs.getTimeInMinutes()));
                }
            };

            Collections.sort(flightList, compByprice);
            notifyDataSetChanged();
        }

        void sortByDepartureAsc() {
            Comparator<AKBC_FlightListItem> compByTime = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem lhs, AKBC_FlightListItem rhs) {
                    return Double.compare(Double.valueOf(lhs.getDepTime_forSort()), Double.valueOf(rhs.getDepTime_forSort()));
                }
            };
            Collections.sort(flightList, compByTime);
            notifyDataSetChanged();
        }

        void sortByDepartureDesc() {

            Comparator<AKBC_FlightListItem> compByprice = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem lhs, AKBC_FlightListItem rhs) {
                    return Double.compare(Double.valueOf(rhs.getDepTime_forSort()), Double.valueOf(lhs.getDepTime_forSort()));
                }
            };

            Collections.sort(flightList, compByprice);
            notifyDataSetChanged();
        }
    }
}
