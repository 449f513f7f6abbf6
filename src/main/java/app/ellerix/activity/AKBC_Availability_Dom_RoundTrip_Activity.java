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

/**
 * This screen lists domestic round-trip flights. It receives async request results through
 * OnAsyncRequestComplete and filter results through GetRoundTripFilterList, and handles its own
 * touch and click events.
 */
public class AKBC_Availability_Dom_RoundTrip_Activity extends AppCompatActivity implements
        AsyncRequest.OnAsyncRequestComplete, GetRoundTripFilterList, View.OnTouchListener, View.OnClickListener

{

    private static final String TAG = AKBC_Availability_Dom_RoundTrip_Activity.class.getSimpleName();
    private SharedPreferences sharedPreferences;
    private Context context;
    private String passwrd, custID, uID, availupl, user_active;
    private String screenName = "AvlDomRoundTripPage";
    /**
     * These are static, so every instance of this screen shares one pair of values. Whichever
     * instance writes last wins, and the values stay after the activity is destroyed.
     */
    public static String fromLocation, toLocation;
    private String fromVal, toVal, selectedOwDate, selectedRetDate, classselector, deptdateselector;
    private String retdateselector = "", classselectornew, adultcnt, childcnt, infantcnt, fareselector, grAmount;
    private List<AKBC_FlightListItem> allOneWayFlightList;
    public List<AKBC_Filter_Category> filterList;
    private List<AKBC_FlightListItem> filterFlightList, filterFlightOwList, filterFlightRetList;
    private Toolbar toolbar;
    private Button btnSearchFlight, btn_tryAgain;
    private FontTextView tvFromLocation, tvToLocation, tvTravelDate, tvTravellersCount, tvNoFlightOW, tvNoFlightRT, txtTotalFlightOnward;
    private DatabaseHelper helper;
    private List<Resent_History> mSearchList;
    private View filterSelectedViewOw;
    private ArrayList<AKBC_FlightListItem> arraylist_ow;
    private ArrayList<AKBC_FlightListItem> arraylist_ow_rsf;
    private ArrayList<AKBC_FlightListItem> arraylist_ret;
    private ArrayList<AKBC_FlightListItem> arraylist_ret_rsf;
    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;
    private int netFrRSF = 0;
    private LinearLayout ll_close_offer;
    private int NrOw = 0;
    private int NrRet = 0;
    private int mSelectedItemOw = 0;
    private int mSelectedItemRet = 0;
    private ImageView ivTripImage;
    private int selectedPosition_Flight_scroll = 0;

    private boolean onwardClickStatus = false;
    /**
     * The two click flags start in opposite states: onward is false and return is true.
     */
    private boolean returnClickStatus = true;

    private FontTextView imgTime, imgTimeReturn, tvAirLinesCounter, imgDuration, imgDurationReturn, imgPrice, imgPriceReturn;
    private LinearLayout llTime, llTimeReturn, llFareLayout, llPrice, llPriceReturn, llDuration, llDurationReturn, llFare, ll_one_way, ll_round_trip;

    private LinearLayout offerlayout;
    private LinearLayout llOneWayView;


    private RelativeLayout rv_internet;
    private RelativeLayout bottomLayout;
    RelativeLayout progressbarLayout;
    ProgressBar mprogressBar;
    private FontTextView tvOnward, tvReturn, tv_total_price, tv_onward_price, tv_return_price;

    private RelativeLayout hlistView;
    private ProgressDialog pDialog_search, pDialogClick;
    private FontTextView txtOfferMesg;
    private FontTextView tvOwSelectFlt, tvRetSelectFlt, txtTotalFlightReturn;

    private String ntAmtfltinforet;
    private String offer_pricing_ow, offer_pricing_ret;
    private FirebaseAnalytics mFireBaseAnalytics;
    private RecyclerView rv_FlightTableReturn, rvRsf;
    /**
     * These stay 0 until something assigns the device size.
     */
    int width = 0, height = 0;

    JSONArray rsfowArray = null;
    JSONArray owfltinfoarray = null;
    /**
     * These collections are created with the activity, so they are empty, never null, before the
     * first response arrives.
     */
    ArrayList<AKBC_SearchVistara> arraylist_ow_rsf_new = new ArrayList<>();
    List<String> mArray = new ArrayList<>();
    JsonObjectRequest jsonObjReqNormal;
    private String selRadioBtn;
    ArrayList<AKBC_FlightListItem> arraylist_retssr_itnerary = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> arraylist_ow_pricingnrow = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> arraylist_ow_pricingnrret = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> arraylist_ow_pricing_total = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> arraylist_ssr_itnerarytotal = new ArrayList<>();


    private ArrayList<AKBC_DomRT_Combination> mList_Combination = new ArrayList<>();
    private LinearLayout llFilter, llFilterApplied, llFilterLayout;
    private RecyclerView rvFilter, rvFare, rvFareReturn,rvFlightTableOnward;
    private List<String> filterSubCatList;
    private RadioGroup rgBtnGrp;
    private FrameLayout fl_onward, fl_return;
    private LinearLayout llFilterTime, llFilterAirLines, llFilterStops, llFilterPrice;
    private FontTextView tvFilterTime, tvFilterStops, tvFilterPrice, tvFilterApplied, tvFilterAirLines, tvFilterReset;
    private ImageView ivFilterTime, ivFilterStops, ivFilterPrice, ivFilterAirLines;
    private FontTextView tvTimeCounter, tvStopsCounter, tvPriceCounter;
    private int val_ow = 0, val_ret = 0;

    private String CountryFrom = "";
    private String msg = "", utl = "", country_selected = "";
    private String nbFrom = "", nbTo = "", fromCountry = "", toCountry = "";

    private String nrtype = "", rsfuktext = "", rsfupl = "", rsftype = "";
    private String rsfUpl;
    private String nrupl = "", flightinforettext = "";
    /**
     * "All" is the starting value before any other selection is made.
     */
    private String SelectedVac = "All";

    private String lstfreebagtxt1 = "", lstfreebagtxt2 = "";
    private String lstselectedindexret, lstselectedindex1;


    private String lstselectedhopsOw, lstselectedhopsRet;
    /**
     * Selected prices are kept as strings and start at "0", not null, so they can be parsed before
     * any flight is picked.
     */
    private String lstselectedprice2 = "0", lstselectedprice1 = "0";
    private boolean isTimeAsc = false;
    private boolean isDurationAsc = false;
    /**
     * Price sorting starts ascending for the onward leg, while time and duration start descending.
     * The return-leg flags below follow the same defaults.
     */
    private boolean isPriceAsc = true;
    private boolean isTimeAscReturn = false;
    private boolean isDurationAscReturn = false;
    private boolean isPriceAscReturn = true;

    private boolean isRSF_Fare = false;
    private boolean isRSfFilterApplied = false;

    private ArrayList<AKBC_FlightListItem> arraylist_owrsf_new= new ArrayList<>();
    public List<AKBC_Filter_Category> filterApplyList;
    public List<AKBC_Filter_Category> filterApplyListOw;
    public List<AKBC_Filter_Category> filterApplyListRet;

    private String filterCategory;
    /**
     * Both bounds start at zero until a time filter sets them.
     */
    private long filterMinTimeStamp = 0L, filterMaxTimeStamp = 0L;
    private String filterMinDepTime, filterMaxDepTime;
    /**
     * This is a string, not a boolean, so compare it by text with "false" or "true".
     */
    private String isDirectFlight = "false";
    private int aCount, sCount, tCount, pCount;

    private List<String> lsOffersAirLines;

    private boolean isFilterShow = false;
    private boolean isFareCalShow = false;

    Dialog mDialog, mDialogFarechange;


    private boolean isHopeAvailable = false;
    private Set<String> categorySetOw, categorySetRet;
    private List<AKBC_Airports_Details> mListAirports;


    private List<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
    private List<String> airlineNameList;
    private List<AKBC_FareCalenderListItem> fareCalenderOwList, fareCalenderRetList;
    private AKBC_Fare_Calender_RoundTrip_Adapter fareAdapterOW, fareAdapterRT;



    private JSONObject roundtripowObj, owObj, rsfObj, owfltinfoObj, owFltInfoObj, retfltinfoObj;


    /**
     * Unlike the eagerly built lists above, these stay null until assigned. Check for null before
     * any use.
     */
    ArrayList<String> newalist, newblist, newblistrId, newclist, newdlist;
    ArrayList<String> newridblist, newriddlist;
    ArrayList<String> mList_vac;

    private Set<String> categorySet;
    ArrayList<String> mList_vac_ow;
    ArrayList<String> mList_vac_ret;

    Set<String> mList_vac_set;
    Set<String> mList_vac_set_ow;
    Set<String> mList_vac_set_ret;
    Button bookBtn;
    private MenuItem fareCalender, filter;

    private AKBC_Filter_Round_Trip_Adapter filterAdapter;
    private boolean isFilterAppliedOw = false, isFilterAppliedRet = false;
    AKBC_FlightListItem flightItem_ow, flightItem_ret;
    private JSONArray owArray, owFltInfoArray, roundtripowArray, retfltinfoarray;
    AKBC_RSF_Flight_Adapter rsfAdapter;

    private double discount = 0;

    private ArrayList<AKBC_FlightListItem> arraylist_owssr_itnerary = new ArrayList<>();

    private List<String> mList_ow_click_combination_indexs = new ArrayList<>();
    private List<String> mList_ret_click_combination_indexs = new ArrayList<>();

    private ArrayList<AKBC_FlightListItem> arraylist_ow_final = new ArrayList<>();
    private ArrayList<AKBC_FlightListItem> arraylist_ret_final = new ArrayList<>();

    private AKBC_Flight_One_Way_Adapter availabilityAdapterOnward;
    private AKBC_Flight_Round_Trip_Adapter availabilityAdapterReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws once
        // content has been added. Moving it below the layout call will crash this screen on
        // launch.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This keeps the display awake only while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_domestic_round_trip);
        // The context field must be set before the setup calls, because cleverTap.pageVisited
        // below reads it.
        context = this;
        // Crashlytics is started here so that the Crashlytics.log call at the end of onCreate goes
        // to a running kit. Keep this line above any Crashlytics call.
        Fabric.with(this, new Crashlytics());


        getDeviceSize();
        InitUI();
        setGA();
        setFireBaseDetails();
        setFontStyle();

        setData(false);
        getOfferAPI();
        // Locale.ENGLISH keeps the log text the same on every device locale. utl starts as an
        // empty string and uID starts as null, so unless an earlier step sets them, %s writes them
        // as empty text and as the word null, not an exception.
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        cleverTap.pageVisited(context, "AvailabilityPage");
    }



}
