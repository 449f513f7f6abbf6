package app.ellerix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ellerix.adapter.AKBC_Review_Itinerary_Adapter;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_FareRuleRequestModel;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.AKBC_FlightListMcityItem_Farequote;
import app.ellerix.model.AKBC_Mcity_Promo;
import app.ellerix.model.AKBC_SSRListItem;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.selmero.payment_ui.Constants;

import com.bravonix.ElleRix.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Review screen for a selected itinerary. It resets shared booking state, then builds the review
 * either from lists passed in the intent or, when opened from a CleverTap link, from an API call.
 */
public class AKBC_Review_Itin_Activity extends AppCompatActivity{

    private static final String TAG = "Review_Itin_Activity";

    private String country_selected,lang_selected,  ssrssTyp, rtssrssTyp, user_active ,owSector = "",retSector = "";

    int insuranceAmount=0;
    int adult_fare = 0;
    int child_fare = 0;

    AppCompatImageView img_sector;
    Toolbar toolbar;

    private String cleverTap_page ="";

    //variables
    private String fromVal, toVal, fromVal2, toVal2, fromVal3, fromVal4, toVal3, toVal4, countryFrom = "", adultcnt, childcnt, infantcnt, classselector, deptdateselector, retdateselector, lstselectedprice2, lstselectedindex, lstselectedindexret, totalNetFare, grAmount, Discount, fareselector = "", utl, uID, fuid_ow, fuid_ret, custID, passwrd, nrupl,txId = "";
    private String owStops = "0";
    private String retStops = "0";
    private String ow3Stops = "0", ow4Stops = "0";
    private String cabinRet, cabinMul3, cabinMul4, formattedDate;
    private String nextthreedate = "";
    private String noOfDaysInsurance = "1";
    private String arCode = "";
    private boolean isSsr_aplicable = false;
    private boolean isInsuranceClick = false;
    private ProgressDialog pDialog,pDialog_insurance,pDialog_ssr;
    private AKBC_FlightListItem flightItem_ow, flightItem_ret;
    private boolean isInsuranceCheck = false,cleverTap_url=false,isHopeAvailable = false,isOkClassChange=false;
    private Double totalInsurance = 0.0, totalBaseFr = 0.0, totalTaxes = 0.0, totalGrossFee = 0.0, total_discount = 0.0;

    //Array List
    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;
    ArrayList<AKBC_FlightListMcityItem_Farequote> arraylist_ow_mcityfarequte = new ArrayList<>();
    private ArrayList<AKBC_FlightListItem> arrayListTotal,arrayListOwSsrItinerary, arrayListRetSsrItinerary, arrayListSsrTotal,flightListOw, flightListRet, flightListMcity3, flightListMcity4;
    private ArrayList<AKBC_Mcity_Promo> mList_Promocode_info;

    //Recycler View
    private RecyclerView rvItineraryDetails;
    private AKBC_Review_Itinerary_Adapter itineraryAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;

    //Views
    private Context context;
    private DrawerLayout drawerLayout;
    private NestedScrollView nestedscroll;
    private Button btnSecurePay, btn_tryAgain;
    private CardView cardInsurance;
    private ImageView cbInsurance, cbNoInsurance, ivInfo, iv_insurance;
    private LinearLayout ll_insurance, ll_no_of_days_insurance;
    private RelativeLayout main_layout, relInsurance, rlNoInsurance, rv_internet;
    private FontTextView tvAmount, tvInsurNote, tvInsurPrice, tv_date, tv_insur_text, tv_insurance_click, tv_travellers_count, txtFromCity, txtInsuDetails, txtToCity;
    private VisaOnArriveAsyncTask apiAsyncTask;

    /**
     * This is static and shared by every instance. getIntentData overwrites it from the "CameFrom"
     * extra. On the non-deep-link path that extra must be present, because equals and contains are
     * called on it.
     */
    public static String CameFrom = "DOM";
    private List<Resent_History> mSearchList;
    private ArrayList<AKBC_SSRListItem> arraylist_ssr_sports_info, arraylist_ssr_baggage_info, arraylist_ssr_meal_info, arraylist_ssr_baggage_info_ret, arraylist_ssr_meal_info_ret, arraylist_ssr_sports_info_ret, arraylist_ssr_baggage_info_mul_3, arraylist_ssr_meal_info_mul_3, arraylist_ssr_sport_info_mul_3, arraylist_ssr_baggage_info_mul_4, arraylist_ssr_meal_info_mul_4, arraylist_ssr_sport_info_mul_4;
    private JSONObject owFltInfoObj;
    private JSONArray owFltInfoArray=null;
    /**
     * Static list shared across instances of this screen.
     */
    public static ArrayList<String> mArray_stop_airlines = new ArrayList<>();
    private List<String> mList_FourDigitFlight; /*AIRLINES LIST Contains 4 Digit Flight*/
    private SharedPreferences sharedPreferences;
    private String offer_pricing = "",text = "",msg = "";
    private boolean isClassChangeOnway, isClassChangeReturn, isClassChangeMul3,isClassChangeMul4;
    private int val_ow = 0;
    private int val_ret = 0;
    private JSONObject retfltinfoObj;

    private List<AKBC_Airports_Details> mListAirports = new ArrayList<>();
    private List<AKBC_AirlinesDetailsInfo> mListAirlinesCsv = new ArrayList<>();

    private List<String> mArray_vac = new ArrayList<>();
    private String secType="";
    private ArrayList<AKBC_FareRuleRequestModel> mFareRuleInputs = new ArrayList<>();
    private boolean isFourDigitFlight = false;
    private Activity activity;

    private String screenName="ReviewScreen";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akbc_review_itinerary);
        context = this;
        activity = this;

        //Read From csv purpose like airport and airlines
        readCSV("airports.csv");
        readCSV("Airlines.csv");

        init();

        setGA();

        setFirebaseDetails();

        setClickListener();

        cleverTap.pageVisited(context,screenName);
    }

    @SuppressLint("SetTextI18n")
    private void init() {
        drawerLayout = findViewById(R.id.drawerLayout);
        // The drawer stays closed on this screen and cannot be swiped open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        nestedscroll = findViewById(R.id.nestedscroll);
        toolbar = findViewById(R.id.i_toolbar);
        FontTextView tv_search_title = toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);

        tv_search_title.setText(getString(R.string.str_review_title));
        tv_insur_text = findViewById(R.id.tv_insur_text);
        iv_insurance = findViewById(R.id.iv_insurance);
        cbInsurance = findViewById(R.id.cb_insurance);

        txtInsuDetails = findViewById(R.id.txtInsuDetails);
        tv_insurance_click = findViewById(R.id.tv_insurance_click);
        ivInfo = findViewById(R.id.imgInfo);
        btnSecurePay = findViewById(R.id.btnSecurepay);
        rvItineraryDetails = findViewById(R.id.rv_itinerary_details);
        cardInsurance = findViewById(R.id.card_insurance);
        tvInsurPrice = findViewById(R.id.tv_insur_price);
        relInsurance = findViewById(R.id.rl_insurance);
        tvAmount = findViewById(R.id.txtamount);
        txtFromCity = findViewById(R.id.tv_from_sector);
        txtToCity = findViewById(R.id.tv_to_sector);
        tv_date = findViewById(R.id.tv_date);
        tv_travellers_count = findViewById(R.id.tv_travellers_count);
        img_sector = findViewById(R.id.img_sector);
        FontTextView txtDetails = findViewById(R.id.txtDetails);
        btnSecurePay.setText(getString(R.string.str_review_continue));
        txtDetails.setVisibility(View.GONE);
        rv_internet = findViewById(R.id.rv_internet);
        btn_tryAgain = findViewById(R.id.btn_tryAgain);
        main_layout = findViewById(R.id.main_layout);
        ll_insurance = findViewById(R.id.ll_insurance);
        ll_no_of_days_insurance = findViewById(R.id.ll_no_of_days_insurance);
        tvInsurNote = findViewById(R.id.tv_insurance_note);
        rlNoInsurance = findViewById(R.id.rl_no_insurance);
        cbNoInsurance = findViewById(R.id.cb_no_insurance);

        btn_tryAgain.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvItineraryDetails.setLayoutManager(mLayoutManager);
        // The list sits inside a NestedScrollView. With nested scrolling off, the outer view
        // scrolls the whole page instead of the list scrolling on its own.
        rvItineraryDetails.setNestedScrollingEnabled(false);

        sharedPreferences = SharedPreferencesManager.getPreferencesInstance(context);
        country_selected = sharedPreferences.getString(getString(R.string.str_preference_country_selected), "");
        utl = sharedPreferences.getString(getString(R.string.str_preference_utl), "");
        uID=sharedPreferences.getString(getString(R.string.str_preference_EmailId),"");
        lang_selected = sharedPreferences.getString(getString(R.string.str_preference_lang), "");
        custID = sharedPreferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = sharedPreferences.getString(getString(R.string.str_preference_Native_password), "");
        // A missing flag defaults to "Guest". The other preferences default to an empty string.
        user_active = sharedPreferences.getString(getString(R.string.str_preference_user_active), "Guest");

        tv_insur_text.setText(getString(R.string.str_insurancesecure));
        arrayListTotal = new ArrayList<>();
        arrayListOwSsrItinerary = new ArrayList<>();
        arrayListRetSsrItinerary = new ArrayList<>();
        arrayListSsrTotal = new ArrayList<>();
        mSearchList = new ArrayList<>();
        flightListOw = new ArrayList<>();
        flightListRet = new ArrayList<>();
        flightListMcity3 = new ArrayList<>();
        flightListMcity4 = new ArrayList<>();
        mList_FourDigitFlight = new ArrayList<>();
        arraylist_ssr_baggage_info = new ArrayList<>();
        arraylist_ssr_meal_info = new ArrayList<>();
        arraylist_ssr_baggage_info_ret = new ArrayList<>();
        arraylist_ssr_meal_info_ret = new ArrayList<>();
        arraylist_ssr_sports_info = new ArrayList<>();
        arraylist_ssr_sports_info_ret = new ArrayList<>();
        arraylist_ssr_baggage_info_mul_3 = new ArrayList<>();
        arraylist_ssr_meal_info_mul_3 = new ArrayList<>();
        arraylist_ssr_sport_info_mul_3 = new ArrayList<>();
        arraylist_ssr_baggage_info_mul_4 = new ArrayList<>();
        arraylist_ssr_meal_info_mul_4 = new ArrayList<>();
        arraylist_ssr_sport_info_mul_4 = new ArrayList<>();
        arraylist_multicity = new ArrayList<>();
        pDialog_insurance = new ProgressDialog(context);
        pDialog_insurance.setMessage(getString(R.string.str_loading) + "...");
        // The insurance loader can be dismissed by the user.
        pDialog_insurance.setCancelable(true);

        pDialog_ssr = new ProgressDialog(context);
        pDialog_ssr.setMessage(getString(R.string.str_loading) + "...");
        // The SSR loader cannot be dismissed, so the screen stays blocked until it is closed in
        // code.
        pDialog_ssr.setCancelable(false);

        // These Utils and Constants fields are static and outlive this screen. They are reset
        // here, before getIntentData loads anything, so insurance choices, fare breakup and flight
        // lists from an earlier booking do not carry into this one.
        Utils.insuranceval = "0";
        Utils.isInsuranceSelected = false;
        Constants.mFareBreakupArrayList.clear();

        Utils.mItineraryDetailList.clear();
        Utils.mFlightListOw.clear();
        Utils.mFlightListRet.clear();
        Utils.mFlightListMcity3.clear();
        Utils.mFlightListMcity4.clear();
        Utils.arraylistMulticity.clear();

        //current date and the date two days ahead
        final Calendar calendar = Calendar.getInstance();
        // Locale.ENGLISH keeps the digits ASCII in yyyy-MM-dd whatever the device locale is.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Calendar.add mutates calendar, so today's date must be formatted before the two days are
        // added. The add rolls month and year as needed.
        formattedDate = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, 2);
        nextthreedate = dateFormat.format(calendar.getTime());
        // This is called last in init because both of its paths go on to load data, and that needs
        // the views, lists and dialogs set up above.
        getIntentData();
    }



    private void getIntentData(){
        Intent i = getIntent();
        adultcnt = i.getStringExtra("adultcnt");
        childcnt = i.getStringExtra("childcnt");
        infantcnt = i.getStringExtra("infantcnt");
        classselector = i.getStringExtra("classselector");
        fareselector = i.getStringExtra("fareselector");
        fromVal = i.getStringExtra("fromVal");
        toVal = i.getStringExtra("toVal");
        fromVal2 = i.getStringExtra("fromVal2");
        toVal2 = i.getStringExtra("toVal2");
        fromVal3 = i.getStringExtra("fromVal3");
        fromVal4 = i.getStringExtra("fromVal4");
        toVal3 = i.getStringExtra("toVal3");
        toVal4 = i.getStringExtra("toVal4");
        countryFrom = i.getStringExtra("CountryFrom");
        deptdateselector = i.getStringExtra("deptdateselector");
        retdateselector = i.getStringExtra("retdateselector");
        lstselectedprice2 = i.getStringExtra("lstselectedprice2");
        CameFrom = i.getStringExtra("CameFrom");
        lstselectedindex = i.getStringExtra("lstselectedindex");
        lstselectedindexret = i.getStringExtra("lstselectedindexret");

        secType = i.getStringExtra("secType");

        // The "lstselectedprice1" extra is stored as the total net fare.
        totalNetFare = i.getStringExtra("lstselectedprice1");
        nrupl = i.getStringExtra("nrupl");

        cleverTap_url = i.getBooleanExtra("cleverTap_url",false);
        txId = i.getStringExtra("txId");
        cleverTap_page = i.getStringExtra("cleverTap_page");

        // This replaces the empty list made in init. If the extra is absent, the field becomes
        // null rather than empty. The same applies to every list read from extras below.
        arraylist_multicity = (ArrayList<AKBC_FlightListMcityItem>) getIntent().getSerializableExtra("arraylistMulticity");

        // Deep-link path: the fare lists are not passed in. CameFrom is rebuilt from secType and
        // fareselector, and the itinerary comes from reviewItineraryAPICall, so grAmount, Discount
        // and the SSR lists stay unset.
        if (cleverTap_url){

            // The return sector is the outbound one reversed. For example, fromVal "BOM" and toVal
            // "DXB" give "BOM-DXB" and "DXB-BOM".
            owSector = fromVal+"-"+toVal;
            retSector = toVal+"-"+fromVal;

            // secType must be non-null here. Domestic defaults to one-way unless fareselector
            // equals ROUND_TRIP exactly. International defaults to round trip unless it equals
            // ONEWAY. Any other secType leaves CameFrom as passed in the intent.
            if (secType.equalsIgnoreCase(cleverTap.DOMESTIC)) {
                if (fareselector != null && fareselector.length() > 0 && fareselector.equals(cleverTap.ROUND_TRIP)) {
                    CameFrom = "DOM-ROUNDTRIP";
                } else {
                    CameFrom = "DOM-ONEWAY";
                }

            }else if (secType.equalsIgnoreCase(cleverTap.INTERNATIONAL)){
                if (fareselector != null && fareselector.length() > 0 && fareselector.equals(cleverTap.ONEWAY)){
                    CameFrom = "INT-ONEWAY";
                }else {
                    CameFrom = "INT-ROUNDTRIP";
                }
            }

            reviewItineraryAPICall();

        }else {


            grAmount = i.getStringExtra("grAmount");
            Discount = i.getStringExtra("discount");
            // The return list is read only for "Round Trip", matched ignoring case. Otherwise
            // flightListRet keeps the empty list from init.
            if (fareselector != null && fareselector.length() > 0 && fareselector.equalsIgnoreCase("Round Trip")) {
                flightListRet = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("stock_list2");
            }
            mList_Promocode_info = (ArrayList<AKBC_Mcity_Promo>) getIntent().getSerializableExtra("promoinfo");
            // The RSF alert is shown only for a domestic round trip whose intent sets isRSF_Fare.
            if (CameFrom.equals("DOM-ROUNDTRIP")) {
                boolean isRSFFare = i.getBooleanExtra("isRSF_Fare", false);
                if (isRSFFare) {
                    Utils.showAlertDialog(context, getString(R.string.str_rsftitle), getString(R.string.str_rsfdesc), false);
                }
            }
            // contains("ONEWAY") matches both DOM-ONEWAY and INT-ONEWAY. For one-way, the outbound
            // SSR list is the total SSR itinerary, the same extra read again into
            // arrayListSsrTotal. Every other CameFrom value uses the separate outbound and return
            // lists.
            if (CameFrom.contains("ONEWAY")) {
                arrayListOwSsrItinerary = (ArrayList<AKBC_FlightListItem>) i.getSerializableExtra("arraylist_ssr_itnerarytotal");
            } else {
                arrayListOwSsrItinerary = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("owssr_list");
                arrayListRetSsrItinerary = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("retssr_list");
            }
            arrayListSsrTotal = (ArrayList<AKBC_FlightListItem>) i.getSerializableExtra("arraylist_ssr_itnerarytotal");
            flightListOw = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("stock_list1");
            arrayListTotal = (ArrayList<AKBC_FlightListItem>) i.getSerializableExtra("stock_list_total");

            // This runs only after every extra above has been read, so it sees the final lists and
            // amounts.
            setData();
        }

    }
}
