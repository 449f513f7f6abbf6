/*
 * Runs the flight review step that sits between choosing flights and entering traveller details.
 * It collects the chosen segments, fares and SSR data, shows the header, the itinerary list, the
 * total and the insurance card, and then passes everything on. Data comes either as Intent extras
 * or, for a cleverTap deep link, from a fresh fare-quote request whose parser fills the same
 * fields before calling setData. setData is the hub: it copies flights into static Utils lists,
 * sums base fare and taxes, builds the Constants fare breakup, raises alerts, builds the adapter
 * and starts insurance pricing. The continue button runs sendDatatoTravellers, which requests SSR
 * options or goes straight to onPostReview, the method that starts the traveller screen.
 */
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
import android.support.v4.content.ContextCompat;
import android.widget.Toast;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.volly_webservice.AppController;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import java.util.Collections;
import java.util.Comparator;
import android.text.TextUtils;
import android.util.Log;
import app.ellerix.util.AppUtil;
import app.ellerix.util.TravellerDetailsLayout;
import java.text.ParseException;
import java.util.Date;
import app.ellerix.model.AKBC_Farebreakups;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crash.FirebaseCrash;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import android.app.Dialog;
import android.view.Gravity;
import au.com.bytecode.opencsv.CSVReader;
import java.io.IOException;
import java.io.InputStreamReader;
import app.ellerix.model.AKBC_AndroidLogs;
import android.os.AsyncTask;
import com.android.volley.NetworkResponse;

/**
 * All state lives in instance fields that Volley listeners, click listeners and helper methods
 * read and overwrite in turn. Volley delivers responses on the main thread, so these callbacks run
 * in sequence with the UI code, not in parallel. Static members of Utils and Constants, and the
 * static CameFrom, outlive this instance, which is why init clears them.
 */
public class AKBC_Review_Itin_Activity extends AppCompatActivity{

    private static final String TAG = "Review_Itin_Activity";

    /**
     * country_selected is compared with "INR", "AED" and "KWD" to pick labels, number formats,
     * endpoints and insurance rules. ssrssTyp and rtssrssTyp only hold the type of the SSR entry
     * being parsed. owSector and retSector are set only on the deep-link path, as "from-to" and
     * "to-from". They are stamped on the last item of each round-trip direction.
     */
    private String country_selected,lang_selected,  ssrssTyp, rtssrssTyp, user_active ,owSector = "",retSector = "";

    /**
     * Set from the domestic insurance response. adult_fare and child_fare are the truncated adNt
     * and chNt of the last fare entry, and insuranceAmount copies adult_fare. A child_fare above
     * zero switches the INR price label to the per-adult-and-child wording.
     */
    int insuranceAmount=0;
    int adult_fare = 0;
    int child_fare = 0;

    AppCompatImageView img_sector;
    Toolbar toolbar;

    /**
     * When this is "travellers" on a deep link, a successful domestic insurance response goes on
     * to callTravellersDetails without any button press.
     */
    private String cleverTap_page ="";

    //variables
    private String fromVal, toVal, fromVal2, toVal2, fromVal3, fromVal4, toVal3, toVal4, countryFrom = "", adultcnt, childcnt, infantcnt, classselector, deptdateselector, retdateselector, lstselectedprice2, lstselectedindex, lstselectedindexret, totalNetFare, grAmount, Discount, fareselector = "", utl, uID, fuid_ow, fuid_ret, custID, passwrd, nrupl,txId = "";
    /**
     * Stop counts are kept as strings and set in setData as segment count minus one, so three
     * onward segments give "2". Each count is written to preferences, and the "0" defaults are
     * what get written when a list is empty.
     */
    private String owStops = "0";
    private String retStops = "0";
    private String ow3Stops = "0", ow4Stops = "0";
    /**
     * Holds the cabin code of the first segment on each later leg whose cabin differs from the
     * requested class. changeClassAlertDialog finds these values and resets them to null at its
     * start.
     */
    private String cabinRet, cabinMul3, cabinMul4, formattedDate;
    /**
     * Holds today plus two days as yyyy-MM-dd. setMealAPICall requests SSR options for domestic
     * trips only when the relevant date falls after it.
     */
    private String nextthreedate = "";
    /**
     * Trip length in days, as text, from Utils.getRemainingDays. It is sent as noDy, passed on as
     * an extra, and capped at "180" by showINTInsuranceField. The "1" default stands when no trip
     * length was derived.
     */
    private String noOfDaysInsurance = "1";
    /**
     * Comma-joined departure airport codes built by showINTInsuranceField and sent as arCod for
     * international insurance from India.
     */
    private String arCode = "";
    /**
     * Filled by the SSR responses and passed to the next screen as ssr_aplicable.
     */
    private boolean isSsr_aplicable = false;
    /**
     * The continue button stays blocked until this is true. Either insurance choice sets it, and
     * so does pressing continue while the insurance card is hidden.
     */
    private boolean isInsuranceClick = false;
    /**
     * pDialog covers the deep-link fare-quote request. pDialog_insurance covers the domestic
     * insurance request and can be dismissed by the user. pDialog_ssr covers the SSR requests and
     * cannot be dismissed.
     */
    private ProgressDialog pDialog,pDialog_insurance,pDialog_ssr;
    /**
     * The item the fare-quote parsers are currently filling. setDataToArray and setDataToArrayRet
     * write into these fields instead of taking an item, so a caller must assign a fresh item
     * first. After a trip's loop the field still points at that trip's last segment.
     */
    private AKBC_FlightListItem flightItem_ow, flightItem_ret;
    /**
     * isInsuranceCheck records that the insurance option is chosen; insurance responses add the
     * premium to the total only when it is set. isHopeAvailable is set per segment by the
     * fare-quote parsers. It tells setDataToArray whether to copy the segment's own times and
     * codes.
     */
    private boolean isInsuranceCheck = false,cleverTap_url=false,isHopeAvailable = false,isOkClassChange=false;
    /**
     * setData sums totalBaseFr and totalTaxes from the first segment of each leg. totalGrossFee
     * and total_discount are parsed from grAmount and Discount. totalInsurance is the premium for
     * all counted passengers.
     */
    private Double totalInsurance = 0.0, totalBaseFr = 0.0, totalTaxes = 0.0, totalGrossFee = 0.0, total_discount = 0.0;

    //Array List
    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;
    /**
     * Multicity fare-quote entries from the Intent. The first four supply the seqid of each trip
     * in the multicity SSR request, and their count decides the mcrId list.
     */
    ArrayList<AKBC_FlightListMcityItem_Farequote> arraylist_ow_mcityfarequte = new ArrayList<>();
    /**
     * The four flight lists hold one item per flown segment of each leg. arrayListTotal holds one
     * item per trip, the last segment carrying the offer. The SSR lists hold pid, code,
     * description and type entries that setData copies onto matching itinerary items.
     */
    private ArrayList<AKBC_FlightListItem> arrayListTotal,arrayListOwSsrItinerary, arrayListRetSsrItinerary, arrayListSsrTotal,flightListOw, flightListRet, flightListMcity3, flightListMcity4;
    /**
     * Promo data from the Intent, passed on unchanged as promoinfo.
     */
    private ArrayList<AKBC_Mcity_Promo> mList_Promocode_info;

    //Recycler View
    private RecyclerView rvItineraryDetails;
    /**
     * Built in setData only when Utils.mItineraryDetailList is non-empty. The visa-on-arrival
     * response refreshes it if it exists by then.
     */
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
    /**
     * Started from setData for INR trips from India to another country, and cancelled in onStop if
     * it is still running.
     */
    private VisaOnArriveAsyncTask apiAsyncTask;

    /**
     * Trip kind, such as "DOM-ONEWAY" or "INT-ROUNDTRIP"; code tests substrings like "INT", "DOM"
     * and "ONEWAY". Because it is static, every instance of this class shares one value, and click
     * listeners read it through the class name.
     */
    public static String CameFrom = "DOM";
    /**
     * setData replaces this with the search history from DatabaseHelper, sorted so that index 0
     * has the highest id. Many methods read that first entry for countries, cities, dates and
     * passenger counts.
     */
    private List<Resent_History> mSearchList;
    /**
     * SSR options per leg and per kind (meal, baggage, sports). The plain names are the first leg,
     * _ret the second, and _mul_3 and _mul_4 the third and fourth. The SSR responses clear and
     * refill them, and onPostReview sends all twelve to the next screen.
     */
    private ArrayList<AKBC_SSRListItem> arraylist_ssr_sports_info, arraylist_ssr_baggage_info, arraylist_ssr_meal_info, arraylist_ssr_baggage_info_ret, arraylist_ssr_meal_info_ret, arraylist_ssr_sports_info_ret, arraylist_ssr_baggage_info_mul_3, arraylist_ssr_meal_info_mul_3, arraylist_ssr_sport_info_mul_3, arraylist_ssr_baggage_info_mul_4, arraylist_ssr_meal_info_mul_4, arraylist_ssr_sport_info_mul_4;
    /**
     * owFltInfoObj and retfltinfoObj hold the trip object being parsed, so setDataToArray and
     * setDataToArrayRet can read its stops and chnl. owFltInfoArray holds the onward trips of the
     * one-way response.
     */
    private JSONObject owFltInfoObj;
    private JSONArray owFltInfoArray=null;
    /**
     * Static list sent to the next screen as list_stop_airlines.
     */
    public static ArrayList<String> mArray_stop_airlines = new ArrayList<>();
    /**
     * Airport codes rebuilt on every SetFourDigitFlight_Condition call. A flagged flight touching
     * one of them triggers the alert there.
     */
    private List<String> mList_FourDigitFlight; /*AIRLINES LIST Contains 4 Digit Flight*/
    private SharedPreferences sharedPreferences;
    /**
     * Scratch values from the fare-quote responses: offer_pricing is the onward trip's offer, text
     * the raw one-way response, and msg the response message.
     */
    private String offer_pricing = "",text = "",msg = "";
    /**
     * changeClassAlertDialog sets these per leg, and ShowAlert clears each one once its dialog is
     * shown.
     */
    private boolean isClassChangeOnway, isClassChangeReturn, isClassChangeMul3,isClassChangeMul4;
    /**
     * Running segment indexes per direction, reset at the start of each fare-quote request. Each
     * item gets its index with setVal, so the first onward segment is 0, the next 1, and so on
     * across all onward trips.
     */
    private int val_ow = 0;
    private int val_ret = 0;
    private JSONObject retfltinfoObj;

    /**
     * Filled once by readCSV in onCreate. Used to look up countries, airport names and airline
     * names by code.
     */
    private List<AKBC_Airports_Details> mListAirports = new ArrayList<>();
    private List<AKBC_AirlinesDetailsInfo> mListAirlinesCsv = new ArrayList<>();

    /**
     * Marketing carrier codes of every segment, rebuilt in sendDatatoTravellers to decide whether
     * to ask for SSR options.
     */
    private List<String> mArray_vac = new ArrayList<>();
    /**
     * Compared with cleverTap.DOMESTIC and cleverTap.INTERNATIONAL on the deep-link path to choose
     * CameFrom and the fare-quote endpoint.
     */
    private String secType="";
    /**
     * Fare-rule input handed to the adapter; setData adds one entry each time it runs.
     */
    private ArrayList<AKBC_FareRuleRequestModel> mFareRuleInputs = new ArrayList<>();
    /**
     * Raised in setData when a flight number is longer than its carrier allows;
     * SetFourDigitFlight_Condition reads it.
     */
    private boolean isFourDigitFlight = false;
    private Activity activity;

    /**
     * Used as the screen name for analytics hits, Firebase events and error-log entries.
     */
    private String screenName="ReviewScreen";


    /**
     * The airport and airline tables are read before init because init ends in getIntentData,
     * which can call setData at once. setData needs those tables for the nearby-airport and
     * transit-visa lookups.
     */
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

    /**
     * Binds views, reads the user's details from preferences, allocates every list, builds the
     * progress dialogs and clears shared static state. The Intent is read last, since that step
     * may fill the screen straight away.
     */
    @SuppressLint("SetTextI18n")
    private void init() {
        drawerLayout = findViewById(R.id.drawerLayout);
        // Locked closed, so no swipe opens the drawer; onBackPressed still checks for an open end
        // drawer.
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
        // The list sits inside a NestedScrollView, so its own nested scrolling is turned off and
        // the outer view scrolls the whole page.
        rvItineraryDetails.setLayoutManager(mLayoutManager);
        rvItineraryDetails.setNestedScrollingEnabled(false);

        // user_active defaults to "Guest". Request builders and the continue button treat that
        // value as not logged in.
        sharedPreferences = SharedPreferencesManager.getPreferencesInstance(context);
        country_selected = sharedPreferences.getString(getString(R.string.str_preference_country_selected), "");
        utl = sharedPreferences.getString(getString(R.string.str_preference_utl), "");
        uID=sharedPreferences.getString(getString(R.string.str_preference_EmailId),"");
        lang_selected = sharedPreferences.getString(getString(R.string.str_preference_lang), "");
        custID = sharedPreferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = sharedPreferences.getString(getString(R.string.str_preference_Native_password), "");
        user_active = sharedPreferences.getString(getString(R.string.str_preference_user_active), "Guest");

        tv_insur_text.setText(getString(R.string.str_insurancesecure));
        // These fresh lists are the deep-link path's starting state. On the Intent path,
        // getIntentData replaces most of them with deserialized extras.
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
        // The insurance dialog can be cancelled by the user; the SSR dialog below cannot, so it
        // stays up until its request ends.
        pDialog_insurance = new ProgressDialog(context);
        pDialog_insurance.setMessage(getString(R.string.str_loading) + "...");
        pDialog_insurance.setCancelable(true);

        pDialog_ssr = new ProgressDialog(context);
        pDialog_ssr.setMessage(getString(R.string.str_loading) + "...");
        pDialog_ssr.setCancelable(false);

        // Utils and Constants hold static state that survives earlier visits to this screen.
        // Resetting the insurance value and selection, and clearing the shared lists, keeps
        // setData's addAll calls from appending to leftovers.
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
        // Both dates use an English yyyy-MM-dd format so setMealAPICall can parse them back with
        // the same pattern. With today on day D, formattedDate is D and nextthreedate is D plus
        // two days. formattedDate also becomes the LogDate of error-log entries.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        formattedDate = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, 2);
        nextthreedate = dateFormat.format(calendar.getTime());
        getIntentData();
    }



    /**
     * Reads the search parameters from the Intent and then takes one of two routes. A cleverTap
     * deep link derives CameFrom and fetches a fresh fare quote, whose response later calls
     * setData. Any other launch reads flights, SSR lists and amounts from extras and calls setData
     * directly.
     */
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

        totalNetFare = i.getStringExtra("lstselectedprice1");
        nrupl = i.getStringExtra("nrupl");

        cleverTap_url = i.getBooleanExtra("cleverTap_url",false);
        txId = i.getStringExtra("txId");
        cleverTap_page = i.getStringExtra("cleverTap_page");

        // Read on both routes; cleverTapEventFromMail later reads its first element.
        arraylist_multicity = (ArrayList<AKBC_FlightListMcityItem>) getIntent().getSerializableExtra("arraylistMulticity");

        // On a deep link CameFrom is rebuilt. Domestic with fareselector equal to
        // cleverTap.ROUND_TRIP gives "DOM-ROUNDTRIP", and any other domestic value gives
        // "DOM-ONEWAY". International with cleverTap.ONEWAY gives "INT-ONEWAY", and anything else
        // gives "INT-ROUNDTRIP". If secType matches neither, the Intent's value stays.
        if (cleverTap_url){

            // With fromVal "AAA" and toVal "BBB", owSector is "AAA-BBB" and retSector is
            // "BBB-AAA".
            owSector = fromVal+"-"+toVal;
            retSector = toVal+"-"+fromVal;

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

            // On this route grAmount, Discount and the flight lists are not read from the Intent;
            // the fare-quote response sets them before setData runs.
            reviewItineraryAPICall();

        }else {


            // setData parses both strings with Double.parseDouble, so they must be numeric.
            grAmount = i.getStringExtra("grAmount");
            Discount = i.getStringExtra("discount");
            // The return list is read here only for "Round Trip"; setData reads the multicity
            // second-leg data itself.
            if (fareselector != null && fareselector.length() > 0 && fareselector.equalsIgnoreCase("Round Trip")) {
                flightListRet = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("stock_list2");
            }
            mList_Promocode_info = (ArrayList<AKBC_Mcity_Promo>) getIntent().getSerializableExtra("promoinfo");
            // A round-trip domestic fare flagged as RSF shows its notice before the screen fills.
            if (CameFrom.equals("DOM-ROUNDTRIP")) {
                boolean isRSFFare = i.getBooleanExtra("isRSF_Fare", false);
                if (isRSFFare) {
                    Utils.showAlertDialog(context, getString(R.string.str_rsftitle), getString(R.string.str_rsfdesc), false);
                }
            }
            // One-way trips take onward SSR entries from the combined SSR extra. Round trips and
            // multicity read separate onward and return extras.
            if (CameFrom.contains("ONEWAY")) {
                arrayListOwSsrItinerary = (ArrayList<AKBC_FlightListItem>) i.getSerializableExtra("arraylist_ssr_itnerarytotal");
            } else {
                arrayListOwSsrItinerary = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("owssr_list");
                arrayListRetSsrItinerary = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("retssr_list");
            }
            // The combined SSR list is read on every non-deep-link launch and matched against
            // arrayListTotal in setData.
            arrayListSsrTotal = (ArrayList<AKBC_FlightListItem>) i.getSerializableExtra("arraylist_ssr_itnerarytotal");
            flightListOw = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("stock_list1");
            arrayListTotal = (ArrayList<AKBC_FlightListItem>) i.getSerializableExtra("stock_list_total");

            setData();
        }

    }


    /**
     * Fills the header from mSearchList.get(0), so at least one history entry must exist.
     * Multicity entries store cities joined by "-" and dates joined by "/". With FromCity "A-B-C",
     * ToCity "B-C-D" and FromDate "d1/d2/d3", the header shows A, D and "d1 - d3" after date
     * conversion.
     */
    private void setHeaderFlightInfo() {
        if (mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
            String[] cityFrom = mSearchList.get(0).getFromCity().split("-");
            String[] cityTo = mSearchList.get(0).getToCity().split("-");
            String[] dateFromAll = mSearchList.get(0).getFromDate().split("/");
            String dateFrom = Utils.convertDateDefault(this, dateFromAll[0]);
            String dateFromLast = Utils.convertDateDefault(this, dateFromAll[dateFromAll.length - 1]);
            img_sector.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ow_section));
            txtFromCity.setText(cityFrom[0]);
            txtToCity.setText(cityTo[cityTo.length - 1]);
            tv_date.setText(dateFrom + " - " + dateFromLast);
        } else {
            String dateFrom = Utils.convertDateDefault(this, mSearchList.get(0).getFromDate());
            // A one-way trip shows one date and the one-way icon. Other trips show a
            // departure-to-return date range and keep the layout's icon.
            if (mSearchList.get(0).getmTrip().equalsIgnoreCase("ONE WAY")) {
                img_sector.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ow_section));
                tv_date.setText(dateFrom);
            } else {
                String dateTo = Utils.convertDateDefault(this, mSearchList.get(0).getToDate());
                tv_date.setText(dateFrom + " - " + dateTo);
            }
            txtFromCity.setText(mSearchList.get(0).getFromCity());
            txtToCity.setText(mSearchList.get(0).getToCity());
        }
        // Exactly "1" picks the singular traveller label; any other count, including "0", picks
        // the plural.
        if (mSearchList.get(0).getTotalTravellersCount().contentEquals("1")) {
            tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_headertraveler));
        } else {
            tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_travellers));
        }
    }
    /**
     * Sends one screen-view hit for this screen through the application's shared analytics
     * tracker.
     */
    private void setGA() {
        // Obtain the shared Tracker instance.
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * The toolbar back handler uses this instance later to log its event.
     */
    private void setFirebaseDetails() {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Central fill step, run once the flight lists are known. It loads search history, copies
     * flights into static Utils lists and flags long flight numbers. It then attaches SSR data to
     * itinerary items, sums fares and builds the fare breakup. Finally it shows class, airport and
     * transit alerts, creates the adapter and starts insurance pricing. Both routes in
     * getIntentData end here.
     */
    private void setData() {
        // The history is reloaded from the database on every call and sorted with MySearchComp, so
        // get(0), read throughout this class, is the entry with the largest id.
        DatabaseHelper db = new DatabaseHelper(getApplication().getBaseContext());
        mSearchList.clear();
        mSearchList = db.getResent_HistoryData();
        Collections.sort(mSearchList, new MySearchComp());
        setHeaderFlightInfo();
        // The visa-on-arrival lookup runs only for INR users searching from India to another
        // country.
        if (mSearchList != null && mSearchList.size() > 0 && country_selected.equals("INR") && mSearchList.get(0).getFromCountry().equals("India") && !mSearchList.get(0).getToCountry().equals("India")) {
            apiAsyncTask = new VisaOnArriveAsyncTask();
            apiAsyncTask.execute();
        }
        // Logs a Firebase event with the user's email, or a default address for guests, before the
        // normal back behaviour.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uID != null && !uID.equals("")) {
                    Utils.setFirebase_Event(uID, screenName, utl, "Back press Review Page", mFirebaseAnalytics);
                } else {
                    Utils.setFirebase_Event("default@default.com", screenName, utl, "Back press Review Page", mFirebaseAnalytics);
                }
                onBackPressed();
            }
        });

        // G9 flight numbers may be up to five characters, others up to three; anything longer is flagged
        if (flightListOw.size() > 0) {
            // The static copy feeds other screens. owStops is the segment count minus one, so a
            // direct flight writes "0" and two segments write "1".
            Utils.mFlightListOw.addAll(flightListOw);
            owStops = String.valueOf(flightListOw.size() - 1);
            for (int i = 0; i < flightListOw.size(); i++) {
                if (flightListOw.get(i).getVac().equals("G9")) {
                    if (flightListOw.get(i).getFltno().trim().length() > 5) {
                        isFourDigitFlight = true;
                    }
                } else {
                    if (flightListOw.get(i).getFltno().trim().length() > 3) {
                        isFourDigitFlight = true;
                    }
                }
            }
        }
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_owStops), owStops);

        // Return segments get the same stop count and flight-number check. The return stop count
        // is written only for round trips and multicity.
        if (fareselector.equalsIgnoreCase("Round Trip")) {
            if (flightListRet != null && flightListRet.size() > 0) {
                Utils.mFlightListRet.addAll(flightListRet);
                retStops = String.valueOf(flightListRet.size() - 1);
                for (int i = 0; i < flightListRet.size(); i++) {
                    if (flightListRet.get(i).getVac().equals("G9")) {
                        if (flightListRet.get(i).getFltno().trim().length() > 5) {
                            isFourDigitFlight = true;
                        }
                    } else {
                        if (flightListRet.get(i).getFltno().trim().length() > 3) {
                            isFourDigitFlight = true;
                        }
                    }
                }
            }
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_retStops), retStops);
        }

        // Multicity reads legs two to four and the fare-quote list here. It then applies the same
        // copy, stop-count and flight-number steps to each leg.
        if (fareselector != null && fareselector.length() > 0 && fareselector.equalsIgnoreCase("Multicity")) {
            flightListRet = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("stock_list2");
            flightListMcity3 = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("stock_list3");
            flightListMcity4 = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("stock_list4");
            arraylist_ow_mcityfarequte = (ArrayList<AKBC_FlightListMcityItem_Farequote>) getIntent().getSerializableExtra("arraylist_ow_mcityfarequte");

            if (flightListRet != null && flightListRet.size() > 0) {
                Utils.mFlightListRet.addAll(flightListRet);
                retStops = String.valueOf(flightListRet.size() - 1);
                for (int i = 0; i < flightListRet.size(); i++) {
                    if (flightListRet.get(i).getVac().equals("G9")) {
                        if (flightListRet.get(i).getFltno().trim().length() > 5) {
                            isFourDigitFlight = true;
                        }
                    } else {
                        if (flightListRet.get(i).getFltno().trim().length() > 3) {
                            isFourDigitFlight = true;
                        }
                    }
                }
            }
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_retStops), retStops);

            if (flightListMcity3.size() > 0) {
                Utils.mFlightListMcity3.addAll(flightListMcity3);
                ow3Stops = String.valueOf(flightListMcity3.size() - 1);
                for (int i = 0; i < flightListMcity3.size(); i++) {
                    if (flightListMcity3.get(i).getVac().equals("G9")) {
                        if (flightListMcity3.get(i).getFltno().trim().length() > 5) {
                            isFourDigitFlight = true;
                        }
                    } else {
                        if (flightListMcity3.get(i).getFltno().trim().length() > 3) {
                            isFourDigitFlight = true;
                        }
                    }
                }
            }
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_ow3Stops), ow3Stops);

            if (flightListMcity4.size() > 0) {
                Utils.mFlightListMcity4.addAll(flightListMcity4);
                ow4Stops = String.valueOf(flightListMcity4.size() - 1);
                for (int i = 0; i < flightListMcity4.size(); i++) {
                    if (flightListMcity4.get(i).getVac().equals("G9")) {
                        if (flightListMcity4.get(i).getFltno().trim().length() > 5) {
                            isFourDigitFlight = true;
                        }
                    } else {
                        if (flightListMcity4.get(i).getFltno().trim().length() > 3) {
                            isFourDigitFlight = true;
                        }
                    }
                }
            }
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_ow4Stops), ow4Stops);

        }
        // The multicity city list is copied into the static Utils list for other screens.
        if (arraylist_multicity != null && arraylist_multicity.size() > 0) {
            Utils.arraylistMulticity.addAll(arraylist_multicity);
        }

        // Copy SSR details onto the matching itinerary segments (same sector and fare id)
        if (arrayListSsrTotal != null && arrayListSsrTotal.size() > 0) {
            // Each itinerary item is matched to the first SSR entry with the same sector whose
            // fuid contains the item's fuid; that entry's pid, code, description and type are
            // copied and the item is listed. If a sector differs first and there are more items
            // than SSR entries, the item is listed unchanged and the scan stops. Example: with
            // items "ow" and "ret" and one "ow" SSR entry, "ow" gets SSR fields and "ret" goes in
            // plain, since 2 > 1.
            for (int i = 0; i < arrayListTotal.size(); i++) {
                for (int k = 0; k < arrayListSsrTotal.size(); k++) {
                    if (arrayListSsrTotal.get(k).getSector().equalsIgnoreCase(arrayListTotal.get(i).getSector())) {
                        // A text containment test, not equality: an SSR fuid that includes the
                        // item's fuid anywhere in its text counts as a match.
                        if (arrayListSsrTotal.get(k).getFuid().contains(arrayListTotal.get(i).getFuid())) {
                            arrayListTotal.get(i).setPid(arrayListSsrTotal.get(k).getPid());
                            arrayListTotal.get(i).setSsrcod(arrayListSsrTotal.get(k).getSsrcod());
                            arrayListTotal.get(i).setSsrdes(arrayListSsrTotal.get(k).getSsrdes());
                            arrayListTotal.get(i).setSsrtyp(arrayListSsrTotal.get(k).getSsrtyp());
                            Utils.mItineraryDetailList.add(arrayListTotal.get(i));
                            break;
                        }
                    } else {
                        if (arrayListTotal.size() > arrayListSsrTotal.size()) {
                            Utils.mItineraryDetailList.add(arrayListTotal.get(i));
                            break;
                        }
                    }
                }
            }
        } else {
            // Without SSR data, every itinerary item is shown as sent.
            Utils.mItineraryDetailList.addAll(arrayListTotal);
        }

        // Base fare sums the adult, child and infant fares of the first segment of each leg.
        // Round-trip taxes are gross minus total base fare per direction. Example: onward
        // 100+50+10 and return 120+0+0 give 280. Onward grFr 400 with toBF 160, and return 300
        // with 120, give taxes of 240 + 180 = 420.
        switch (fareselector) {
            case "Round Trip":
                totalBaseFr = flightListOw.get(0).getAdFr() + flightListOw.get(0).getChFr() + flightListOw.get(0).getInfFr()
                        + flightListRet.get(0).getAdFr() + flightListRet.get(0).getChFr() + flightListRet.get(0).getInfFr();
                totalTaxes = Double.valueOf(flightListOw.get(0).getGrFr()) - Double.valueOf(flightListOw.get(0).getToBF())
                        + Double.valueOf(flightListRet.get(0).getGrFr()) - Double.valueOf(flightListRet.get(0).getToBF());
                break;

            // Multicity tests legs three and four together first, then leg three alone, then falls
            // back to the first two legs. Taxes here are the sum of gross fares minus totalBaseFr.
            // Example: gross fares 200, 250 and 300 over three legs, with a base of 450, give
            // taxes of 300.
            case "Multicity":

                if (flightListMcity3.size() > 0 && flightListMcity4.size() > 0) {
                    totalBaseFr = flightListOw.get(0).getAdFr() + flightListOw.get(0).getChFr() + flightListOw.get(0).getInfFr()
                            + flightListRet.get(0).getAdFr() + flightListRet.get(0).getChFr() + flightListRet.get(0).getInfFr()
                            + flightListMcity3.get(0).getAdFr() + flightListMcity3.get(0).getChFr() + flightListMcity3.get(0).getInfFr()
                            + flightListMcity4.get(0).getAdFr() + flightListMcity4.get(0).getChFr() + flightListMcity4.get(0).getInfFr();
                } else if (flightListMcity3.size() > 0 && flightListMcity4.size() == 0) {
                    totalBaseFr = flightListOw.get(0).getAdFr() + flightListOw.get(0).getChFr() + flightListOw.get(0).getInfFr()
                            + flightListRet.get(0).getAdFr() + flightListRet.get(0).getChFr() + flightListRet.get(0).getInfFr()
                            + flightListMcity3.get(0).getAdFr() + flightListMcity3.get(0).getChFr() + flightListMcity3.get(0).getInfFr();
                } else {
                    if (flightListOw.size() > 0 && flightListRet.size() > 0) {
                        totalBaseFr = flightListOw.get(0).getAdFr() + flightListOw.get(0).getChFr() + flightListOw.get(0).getInfFr()
                                + flightListRet.get(0).getAdFr() + flightListRet.get(0).getChFr() + flightListRet.get(0).getInfFr();
                    }
                }

                if (flightListMcity3.size() > 0 && flightListMcity4.size() > 0) {
                    totalTaxes = Double.parseDouble(flightListOw.get(0).getGrFr()) + Double.parseDouble(flightListRet.get(0).getGrFr()) + Double.parseDouble(flightListMcity3.get(0).getGrFr())
                            + Double.parseDouble(flightListMcity4.get(0).getGrFr()) - totalBaseFr;
                } else if (flightListMcity3.size() > 0) {
                    totalTaxes = Double.parseDouble(flightListOw.get(0).getGrFr()) + Double.parseDouble(flightListRet.get(0).getGrFr()) + Double.parseDouble(flightListMcity3.get(0).getGrFr()) - totalBaseFr;
                } else {
                    if (flightListOw.size() > 0 && flightListRet.size() > 0) {
                        totalTaxes = Double.parseDouble(flightListOw.get(0).getGrFr()) + Double.parseDouble(flightListRet.get(0).getGrFr()) - totalBaseFr;
                    }
                }
                break;

            // One way uses only the first onward segment, like a single round-trip direction.
            default:
                totalBaseFr = flightListOw.get(0).getAdFr() + flightListOw.get(0).getChFr() + flightListOw.get(0).getInfFr();
                totalTaxes = Double.valueOf(flightListOw.get(0).getGrFr()) - Double.valueOf(flightListOw.get(0).getToBF());
                break;
        }
        // These parse the strings from the Intent or the fare-quote response; a non-numeric value
        // throws here.
        totalGrossFee = Double.parseDouble(grAmount);
        total_discount = Double.parseDouble(Discount);

        // Keeps the fuids of the first onward and return SSR entries when present; multicity keeps
        // neither.
        if (!fareselector.equals("Multicity")) {
            if (arrayListOwSsrItinerary.size() > 0 && arrayListOwSsrItinerary.get(0).getFuid() != null && !arrayListOwSsrItinerary.get(0).getFuid().equals("")) {
                fuid_ow = arrayListOwSsrItinerary.get(0).getFuid();
            }
            if (fareselector.equals("Round Trip") && arrayListRetSsrItinerary.size() > 0 && arrayListRetSsrItinerary.get(0).getFuid() != null && !arrayListRetSsrItinerary.get(0).getFuid().equals("")) {
                fuid_ret = arrayListRetSsrItinerary.get(0).getFuid();
            }
        }
        // The total and breakup start without insurance. The insurance listeners and responses
        // redo both when a premium is added.
        getNetFare(totalNetFare);
        setFareArray(0.00);

        // Show the class change alert when a class was selected
        if (classselector != null && classselector.length() > 0 && !classselector.contains("null")) {
            changeClassAlertDialog();
        }
        // Runs after every leg above has had its chance to set the flight-number flag.
        SetFourDigitFlight_Condition();

        // Checks whether each direction's first departure and last arrival match the searched
        // codes. The return check swaps them, using toVal as origin, and flags the return wording.
        // Both messages go into one dialog, separated by a blank line, and its cancel button
        // closes the screen.
        if (!fareselector.equals("Multicity")) {
            StringBuilder alertMsg = new StringBuilder();
            if (flightListOw != null && flightListOw.size() > 0) {
                alertMsg.append(setNearByAirportPopUp(flightListOw, fromVal, toVal, false));
            }
            if (flightListRet != null && flightListRet.size() > 0) {
                if (alertMsg.length() > 0) {
                    alertMsg.append("\n\n");
                }
                alertMsg.append(setNearByAirportPopUp(flightListRet, toVal, fromVal, true));
            }
            if (alertMsg.length() > 0) {
                showCustomAlertDialog(context, getString(R.string.str_alertmsg), alertMsg.toString().trim(), true);
            }
        }

        // Transit notes are built only for directions with more than one segment. They go on item
        // 0 for onward and item 1 for return, which relies on the detail list holding the onward
        // item first.
        if (mSearchList != null && mSearchList.size() > 0) {
            if (flightListOw != null && flightListOw.size() > 1) {
                if (Utils.mItineraryDetailList != null && Utils.mItineraryDetailList.size() > 0) {
                    Utils.mItineraryDetailList.get(0).setTransVisaNote(getTransitVisaStr(flightListOw));
                }
            }
            if (flightListRet != null && flightListRet.size() > 1) {
                if (Utils.mItineraryDetailList != null && Utils.mItineraryDetailList.size() > 1) {
                    Utils.mItineraryDetailList.get(1).setTransVisaNote(getTransitVisaStr(flightListRet));
                }
            }
        }
        // The fare-rule input carries upl, both selected indexes and CameFrom to the adapter. With
        // no itinerary items, no adapter is set and a toast is shown.
        if (Utils.mItineraryDetailList != null && Utils.mItineraryDetailList.size() > 0) {
            AKBC_FareRuleRequestModel mFareRulePoj = new AKBC_FareRuleRequestModel();
            mFareRulePoj.setUpl(nrupl);
            mFareRulePoj.setOnIndx(lstselectedindex);
            mFareRulePoj.setRtIndx(lstselectedindexret);
            mFareRulePoj.setSctTyp(CameFrom);

            mFareRuleInputs.add(mFareRulePoj);
            itineraryAdapter = new AKBC_Review_Itinerary_Adapter(context, Utils.mItineraryDetailList, flightListOw, flightListRet, flightListMcity3, flightListMcity4, mListAirports, mSearchList, mListAirlinesCsv, arraylist_multicity, mFareRuleInputs);
            rvItineraryDetails.setAdapter(itineraryAdapter);
        } else {
            Toast.makeText(activity, "Some error occur!!", Toast.LENGTH_SHORT).show();
        }
        // Runs last because it reads the history entry, the flight lists and the fare totals set
        // above.
        setInsurance();
    }

    /**
     * Orders history entries by id, largest first: ids 3, 7 and 5 sort as 7, 5, 3.
     */
    public static class MySearchComp implements Comparator<Resent_History> {

        @Override
        public int compare(Resent_History lhs, Resent_History rhs) {
            if (lhs.getId() < rhs.getId()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Wires the insurance details links, the retry button, both insurance choices, the fare info
     * icon and the continue button.
     */
    private void setClickListener() {
        // Picks the insurance details screen. INR with an international trip from India opens
        // AKBC_IndiaINTInsuranceDetailsActivity, other INR trips open
        // AKBC_InsuranceDetailsActivity, and any other currency opens
        // AKBC_InsuranceUaeDetailsActivity.
        txtInsuDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (country_selected.equals("INR")) {
                    if (AKBC_Review_Itin_Activity.CameFrom.contains("INT") && mSearchList.get(0).getFromCountry().equalsIgnoreCase("India")) {
                        startActivity(new Intent(getApplicationContext(), AKBC_IndiaINTInsuranceDetailsActivity.class));
                    } else {
                        Intent intent  = new Intent(context, AKBC_InsuranceDetailsActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent  = new Intent(context, AKBC_InsuranceUaeDetailsActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Same routing as the details text above, for taps on the whole insurance area.
        ll_insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (country_selected.equals("INR")) {
                    if (AKBC_Review_Itin_Activity.CameFrom.contains("INT") && mSearchList.get(0).getFromCountry().equalsIgnoreCase("India")) {
                        startActivity(new Intent(getApplicationContext(), AKBC_IndiaINTInsuranceDetailsActivity.class));
                    } else {
                        Intent intent  = new Intent(context, AKBC_InsuranceDetailsActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent  = new Intent(context, AKBC_InsuranceUaeDetailsActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Retries the continue flow when a connection exists; otherwise the offline layout stays
        // shown.
        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.checkConnection(context)) {
                    try {
                        sendDatatoTravellers();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    main_layout.setVisibility(View.GONE);
                    rv_internet.setVisibility(View.VISIBLE);
                }
            }
        });


        // Declining insurance marks the question answered and clears the selection. It then
        // redraws the total and breakup with a zero premium.
        rlNoInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbNoInsurance.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_verify_circle));
                isInsuranceCheck = false;
                isInsuranceClick = true;
                tv_insurance_click.setVisibility(View.GONE);
                Utils.isInsuranceSelected = false;
                cbInsurance.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_circle_outline));
                getNetFare(totalNetFare);
                setFareArray(0.0);
            }
        });

        // Only a tap while insurance is unchecked acts; repeat taps do nothing until the decline
        // option clears the check. The premium is insuranceval per adult, plus per child for INR.
        // Example: "199" with 2 adults and 1 child gives 597 for INR and 398 elsewhere. With a net
        // fare of 5000, the shown INR total becomes 5597.
        relInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInsuranceCheck) {
                    Utils.isInsuranceSelected = true;
                    isInsuranceCheck = true;
                    isInsuranceClick = true;
                    tv_insurance_click.setVisibility(View.GONE);
                    cbInsurance.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_verify_circle));
                    cbNoInsurance.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_circle_outline));
                    if (country_selected.equals("INR")) {
                        if (!mSearchList.get(0).getChildCount().equals("0")) {
                            totalInsurance = Double.valueOf(Utils.insuranceval) * Double.valueOf(mSearchList.get(0).getAdultCount()) + (Double.valueOf(Utils.insuranceval) * Double.valueOf(mSearchList.get(0).getChildCount()));
                        } else {
                            totalInsurance = Double.valueOf(Utils.insuranceval) * Double.valueOf(mSearchList.get(0).getAdultCount());
                        }
                    } else {
                        totalInsurance = Double.valueOf(Utils.insuranceval) * Double.valueOf(mSearchList.get(0).getAdultCount());
                    }
                    Double netFare = Double.parseDouble(totalNetFare) + totalInsurance;
                    // intValue drops any fraction, so 5597.6 shows as 5597; getNetFare parses
                    // non-KWD totals as integers.
                    int totalval = netFare.intValue();
                    getNetFare(String.valueOf(totalval));
                    setFareArray(totalInsurance);
                }
            }
        });


        // The traveller details layout is built only once the fare breakup list holds an entry.
        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.mFareBreakupArrayList.size() > 0) {
                    new TravellerDetailsLayout(context, activity, country_selected, "rv");
                    TravellerDetailsLayout.createTravellerDetailsLayout();
                }
            }
        });

        btnSecurePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the insurance card hidden there is no choice to make, so it counts as
                // answered and cannot block payment.
                if (cardInsurance.getVisibility() == View.GONE) {
                    isInsuranceClick = true;
                }

                // An unanswered insurance question shows the prompt and scrolls to the bottom.
                // post delays the scroll until the prompt's visibility change has been laid out.
                if (!isInsuranceClick) {
                    tv_insurance_click.setVisibility(View.VISIBLE);
                    nestedscroll.post(new Runnable() {
                        @Override
                        public void run() {
                            nestedscroll.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else {
                    // The login state is re-read because it may have changed since init. Guests go
                    // to login with request code 3, and onActivityResult resumes the flow on
                    // success.
                    user_active = sharedPreferences.getString(getString(R.string.str_preference_user_active), "Guest");
                    if (user_active.equals("Guest")) {
                        Intent i = new Intent(context, AKBC_Login_Activity.class);
                        i.putExtra("page", "Review");
                        i.putExtra("utl", utl);
                        i.putExtra("CountryFrom", countryFrom);
                        startActivityForResult(i, 3);
                    } else {
                        sendDatatoTravellers();
                    }
                }
            }
        });

    }

    /*
     * Builds the transit visa notice for the given segments from the airport
     * countries and the layover between consecutive segments of the same sector.
     */
    private String getTransitVisaStr(List<AKBC_FlightListItem> segments) {
        StringBuilder transitVisaStr = new StringBuilder();
        String firstArr = "", secondArr = "", thirdArr = "", firstDep = "";

        // Nothing is built unless the first segment's stops value parses to a number above zero;
        // an empty or missing value returns "".
        if (segments.get(0).getStops() != null && !segments.get(0).getStops().isEmpty()) {
            if (Integer.parseInt(segments.get(0).getStops()) > 0) {
                // With more than two segments, countries are looked up for the first three
                // arrivals. With exactly three segments, the generic notice is added when the
                // first or second arrival is outside India. With more segments, it is added when
                // any of the first three arrivals is outside India. Example: three segments
                // arriving abroad, then in India, then in India add the notice.
                if (segments.size() > 2) { //to check multiple sectors
                    for (int i = 0; i < mListAirports.size(); i++) {
                        //look up the countries of the sector airports
                        if (segments.get(0).getArrCode().equalsIgnoreCase(mListAirports.get(i).getAir_Codes())) {
                            firstArr = mListAirports.get(i).getCountry();
                        }
                        if (segments.get(1).getArrCode().equalsIgnoreCase(mListAirports.get(i).getAir_Codes())) {
                            secondArr = mListAirports.get(i).getCountry();
                        }
                        if (segments.get(2).getArrCode().equalsIgnoreCase(mListAirports.get(i).getAir_Codes())) {
                            thirdArr = mListAirports.get(i).getCountry();
                        }
                        if (segments.get(0).getDepCode().equalsIgnoreCase(mListAirports.get(i).getAir_Codes())) {
                            firstDep = mListAirports.get(i).getCountry();
                        }
                        if (fareselector.equals("Round Trip")) { //for round trip we also get the final destination.
                            if (segments.get(segments.size() - 1).getArrCode().equalsIgnoreCase(mListAirports.get(i).getAir_Codes())) {
                                firstDep = mListAirports.get(i).getCountry();
                            }
                        }
                    }
                    Log.e("firstArr", firstArr);
                    Log.e("secondArr", secondArr);
                    Log.e("thirdArr", thirdArr);
                    // If any of the three arrival codes is missing from the airport table, its
                    // country stays empty and no generic notice is added.
                    if (!TextUtils.isEmpty(firstArr) && !TextUtils.isEmpty(secondArr) && !TextUtils.isEmpty(thirdArr)) {
                        if (segments.size() == 3) {
                            if (!firstArr.equals("India") || !secondArr.equals("India")) {
                                transitVisaStr.append(getString(R.string.str_transitVisa_may_apply));

                            }
                        }else if (segments.size() > 3) {
                            if (!firstArr.equals("India") || !secondArr.equals("India") || !thirdArr.equals("India")) {
                                transitVisaStr.append(getString(R.string.str_transitVisa_may_apply));

                            }
                        }
                    }
                }
                String secondCountry = "";

                // Walks consecutive segment pairs. Only pairs in the same sector count as a
                // connection, and the last segment has no successor.
                for (int i = 0; i < segments.size(); i++) {
                    int nextPosition = i + 1;
                    if (nextPosition == segments.size()) {
                        break;
                    }
                    try {
                        if (segments.get(i).getSector().equals(segments.get(nextPosition).getSector())) {
                            //current arrival date time
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                            Date d = simpleDateFormat.parse(segments.get(i).getArrTime());
                            long firstDate = d.getTime();
                            //next departure date time
                            Date c = simpleDateFormat.parse(segments.get(nextPosition).getDepTime());
                            long nextDate = c.getTime();
                            //layover duration in milliseconds
                            long mills = Math.abs(nextDate - firstDate);
                            Log.e("Review_Itin_Activity", "^^^^mills: " + mills);

                            if(mListAirports != null && mListAirports.size() > 0)
                                for (int j = 0; j < mListAirports.size(); j++) {
                                    //country of the layover airport
                                    if (segments.get(i).getArrCode().equalsIgnoreCase(mListAirports.get(j).getAir_Codes())) {
                                        secondCountry = mListAirports.get(j).getCountry();
                                        break;
                                    }
                                }
                            // Under a day, a note is added only for the listed destination and
                            // transit-country pairs, and Germany needs an airport change. Over a
                            // day, any transit country gets the note. Each added note breaks out
                            // of the pair loop, so at most one layover note is added. An exactly
                            // 24-hour gap adds none.
                            if (mills < 86400000L) { //less than 24 hours
                                if (mSearchList.get(0).getToCountry().equalsIgnoreCase("USA")) {
                                    if (secondCountry.equalsIgnoreCase("United Kingdom") ||
                                            secondCountry.equalsIgnoreCase("Canada")) {
                                        transitVisaStr.append(getString(R.string.str_transitVisa_fpart)).append(" ").
                                                append(secondCountry).append(" ").append(getString(R.string.str_transitVisa_spart)).append(" ");
                                        if (!segments.get(i).getArrCode().equalsIgnoreCase(segments.get(nextPosition).getDepCode())) {
                                            transitVisaStr.append(getString(R.string.str_chg_airport));
                                        }
                                        break;
                                    }
                                } else if (mSearchList.get(0).getToCountry().equalsIgnoreCase("Australia")) {
                                    if (secondCountry.equalsIgnoreCase("Singapore") ||
                                            secondCountry.equalsIgnoreCase("Newzealand")) {
                                        transitVisaStr.append(getString(R.string.str_transitVisa_fpart)).append(" ").
                                                append(secondCountry).append(" ").append(getString(R.string.str_transitVisa_spart));
                                        if (!segments.get(i).getArrCode().equalsIgnoreCase(segments.get(nextPosition).getDepCode())) {
                                            transitVisaStr.append(getString(R.string.str_chg_airport));
                                        }
                                        break;
                                    }
                                } else if (mSearchList.get(0).getToCountry().equalsIgnoreCase("Newzealand")) {
                                    if (secondCountry.equalsIgnoreCase("Australia") ||
                                            secondCountry.equalsIgnoreCase("Singapore")) {
                                        transitVisaStr.append(getString(R.string.str_transitVisa_fpart)).append(" ").
                                                append(secondCountry).append(" ").append(getString(R.string.str_transitVisa_spart)).append(" ");
                                        if (!segments.get(i).getArrCode().equalsIgnoreCase(segments.get(nextPosition).getDepCode())) {
                                            transitVisaStr.append(getString(R.string.str_chg_airport));
                                        }
                                        break;
                                    }
                                } else if (mSearchList.get(0).getToCountry().equalsIgnoreCase("Canada")) {
                                    if (secondCountry.equalsIgnoreCase("USA")) {
                                        transitVisaStr.append(getString(R.string.str_transitVisa_fpart)).append(" ").
                                                append(secondCountry).append(" ").append(getString(R.string.str_transitVisa_spart)).append(" ");
                                        if (!segments.get(i).getArrCode().equalsIgnoreCase(segments.get(nextPosition).getDepCode())) {
                                            transitVisaStr.append(getString(R.string.str_chg_airport));
                                        }
                                        break;
                                    }
                                } else if (mSearchList.get(0).getToCountry().equalsIgnoreCase("Germany")) {
                                    // For Germany the note needs an airport change between arrival
                                    // and next departure, so the change-of-airport text always
                                    // follows it.
                                    if (!segments.get(i).getArrCode().equalsIgnoreCase(segments.get(nextPosition).getDepCode())) {
                                        transitVisaStr.append(getString(R.string.str_transitVisa_fpart)).append(" ").
                                                append(secondCountry).append(" ").append(getString(R.string.str_transitVisa_spart)).append(" ");
                                        if (!segments.get(i).getArrCode().equalsIgnoreCase(segments.get(nextPosition).getDepCode())) {
                                            transitVisaStr.append(getString(R.string.str_chg_airport));
                                        }
                                        break;
                                    }
                                }
                            } else if (mills > 86400000L) {
                                transitVisaStr.append(getString(R.string.str_transitVisa_fpart)).append(" ").
                                        append(secondCountry).append(" ").append(getString(R.string.str_transitVisa_spart)).append(" ");
                                if (!segments.get(i).getArrCode().equalsIgnoreCase(segments.get(nextPosition).getDepCode())) {
                                    transitVisaStr.append(getString(R.string.str_chg_airport));
                                }
                                break;
                            }
                        }
                    } catch (ParseException e) {
                        // A timestamp that fails to parse skips only that pair.
                        e.printStackTrace();
                    }

                }

            }
        }
        // Empty when no rule matched; setData stores the result on the itinerary item either way.
        return transitVisaStr.toString();
    }

    /**
     * The drawer is locked closed in init, but an open end drawer is still closed first instead of
     * leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(android.view.Gravity.END)) {
            drawerLayout.closeDrawer(android.view.Gravity.END);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Builds a nearby-airport notice when the first segment departs somewhere other than mFCity,
     * or the last lands somewhere other than mTCity, and that code is in the airport table.
     * isOnSerchButton true swaps the searched city order for the return direction. Example: for a
     * search from A to B and a flight from C (known) to B, only the origin flag is set. The text
     * names A - B, then C's airport name - B's city.
     */
    private String setNearByAirportPopUp(List<AKBC_FlightListItem> mfilterFlightList, String mFCity, String mTCity, boolean isOnSerchButton) {
        boolean flg_fcityAirportPP = false, flg_tcityAirportPP = false;
        String mfl_airportName = "", mtl_airport_name = "";

        if (!mfilterFlightList.get(0).getDepCode().equalsIgnoreCase(mFCity) && mListAirports != null && mListAirports.size() > 0) {
            for (int index = 0; index < mListAirports.size(); index++) {
                if (mfilterFlightList.get(0).getDepCode().equalsIgnoreCase(mListAirports.get(index).getAir_Codes())) {
                    mfl_airportName = mListAirports.get(index).getAirport_Name();
                    flg_fcityAirportPP = true;
                    break;
                }
            }
        }
        if (!mfilterFlightList.get(mfilterFlightList.size() - 1).getArrCode().equalsIgnoreCase(mTCity) && mListAirports != null && mListAirports.size() > 0) {
            for (int index1 = 0; index1 < mListAirports.size(); index1++) {
                if (mfilterFlightList.get(mfilterFlightList.size() - 1).getArrCode().equalsIgnoreCase(mListAirports.get(index1).getAir_Codes())) {
                    mtl_airport_name = mListAirports.get(index1).getAirport_Name();
                    flg_tcityAirportPP = true;
                    break;
                }
            }
        }
        // Text is built only from the flagged ends. An empty result, when nothing differs or the
        // codes are unknown, makes setData skip the dialog.
        StringBuilder nearByPupText = new StringBuilder();
        if (flg_fcityAirportPP && flg_tcityAirportPP) {
            if (isOnSerchButton) {
                nearByPupText.append(getString(R.string.str_searchfor) + " " + mSearchList.get(0).getToCity() + " - " + mSearchList.get(0).getFromCity() + "  " + getString(R.string.str_butselectedflight) + " " + mfl_airportName + " - " + mtl_airport_name);
            } else {
                nearByPupText.append(getString(R.string.str_searchfor) + " " + mSearchList.get(0).getFromCity() + " - " + mSearchList.get(0).getToCity() + "  " + getString(R.string.str_butselectedflight) + " " + mfl_airportName + " - " + mtl_airport_name);
            }
        } else if (flg_fcityAirportPP) {
            if (isOnSerchButton) {
                nearByPupText.append(getString(R.string.str_searchfor) + " " + mSearchList.get(0).getToCity() + " - " + mSearchList.get(0).getFromCity() + "  " + getString(R.string.str_butselectedflight) + " " + mfl_airportName + " - " + mSearchList.get(0).getFromCity());
            } else {
                nearByPupText.append(getString(R.string.str_searchfor) + " " + mSearchList.get(0).getFromCity() + " - " + mSearchList.get(0).getToCity() + "  " + getString(R.string.str_butselectedflight) + " " + mfl_airportName + " - " + mSearchList.get(0).getToCity());
            }
        } else if (flg_tcityAirportPP) {
            if (isOnSerchButton) {
                nearByPupText.append(getString(R.string.str_searchfor) + " " + mSearchList.get(0).getToCity() + " - " + mSearchList.get(0).getFromCity() + "  " + getString(R.string.str_butselectedflight) + " " + mSearchList.get(0).getToCity() + " - " + mtl_airport_name);
            } else {
                nearByPupText.append(getString(R.string.str_searchfor) + " " + mSearchList.get(0).getFromCity() + " - " + mSearchList.get(0).getToCity() + "  " + getString(R.string.str_butselectedflight) + " " + mSearchList.get(0).getFromCity() + " - " + mtl_airport_name);
            }
        }
        return nearByPupText.toString();
    }




    /**
     * Prepares international insurance inputs for INR trips from India. A round trip from India
     * collects every departure code of both directions and counts days to the last return arrival.
     * A one-way trip from India lists origin, intermediate departures and destination, and counts
     * days to its last arrival. Every other trip only sets the price label and returns. A known
     * day count is capped at 180 and priced with makeJsonAPIFor_Insurance; errors are printed and
     * swallowed.
     */
    private void showINTInsuranceField() {
        try {

            StringBuilder locationCodes = new StringBuilder();

            // The outer test is false only for an international one-way trip from India, which
            // takes the else branch at the bottom.
            if (!CameFrom.contains("INT-ONEWAY") || !mSearchList.get(0).getFromCountry().equalsIgnoreCase("India")) {
                if (CameFrom.contains("INT-ROUNDTRIP") && mSearchList.get(0).getFromCountry().equalsIgnoreCase("India")) {
                    // Departure codes of the onward segments
                    if (flightListOw != null && flightListOw.size() > 0) {
                        for (int i = 0; i < flightListOw.size(); i++) {
                            locationCodes.append(flightListOw.get(i).getDepCode());
                            locationCodes.append(", ");
                        }

                    }

                    // Departure codes of the return segments
                    if (flightListRet != null && flightListRet.size() > 0) {
                        for (int i = 0; i < flightListRet.size(); i++) {
                            locationCodes.append(flightListRet.get(i).getDepCode());
                            locationCodes.append(", ");
                        }

                    }

                    // Example: onward departures AAA, BBB and return departures CCC, DDD build
                    // "AAA, BBB, CCC, DDD, " before Utils.removeLastChar.
                    arCode = Utils.removeLastChar(locationCodes.toString());
                    // The day count runs from the searched departure date to the date part (first
                    // ten characters) of the last return arrival time.
                    noOfDaysInsurance = Utils.getRemainingDays(mSearchList.get(0).getFromDate(), flightListRet.get(flightListRet.size() - 1).getArrTime().substring(0, 10));

                } else {

                    // Every trip that is not international from India lands here. The days row
                    // hides and the label shows the current per-passenger price, and INR with a
                    // child fare above zero uses the adult-and-child wording.
                    ll_no_of_days_insurance.setVisibility(View.GONE);
                    if (country_selected.equals("INR")){
                        if(child_fare>0){
                            tvInsurPrice.setText("\u20b9" + Utils.insuranceval+" "+getString(R.string.str_peradultchild));
                        }else {
                            tvInsurPrice.setText("\u20b9" + Utils.insuranceval +" "+getString(R.string.str_peradult));
                        }

                    } else if (lang_selected.equals("ar")){
                        tvInsurPrice.setText("درهم" + Utils.insuranceval +" "+getString(R.string.str_peradult));
                    } else {
                        tvInsurPrice.setText( "AED " + Utils.insuranceval+" "+getString(R.string.str_peradult));
                    }

                     // Nothing is requested here; setInsurance handles domestic pricing and the
                     // UAE request itself.
                     return;
                }

            } else {

                // From city code
                locationCodes.append(mSearchList.get(0).getFromLocation());
                // The origin code comes first, then departures from the second segment onward,
                // then the destination. For AAA→BBB→CCC this builds "AAA,BBB,CCC, " before
                // Utils.removeLastChar.
                locationCodes.append(",");

                if (flightListOw != null && flightListOw.size() > 1) {

                    for (int i = 1; i < flightListOw.size(); i++) {
                        locationCodes.append(flightListOw.get(i).getDepCode());
                        locationCodes.append(",");
                    }

                }

                // To city code
                locationCodes.append(mSearchList.get(0).getToLocation());
                locationCodes.append(", ");

                arCode = Utils.removeLastChar(locationCodes.toString());
                noOfDaysInsurance = Utils.getRemainingDays(mSearchList.get(0).getFromDate(), flightListOw.get(flightListOw.size() - 1).getArrTime().substring(0, 10));

            }

            // A count over 180 is reported to the user and clamped, so 200 days is sent as "180".
            // An empty count skips the pricing call.
            if (!noOfDaysInsurance.equals("") && noOfDaysInsurance.trim().length() > 0) {

                int remaingDays = Integer.parseInt(noOfDaysInsurance);
                if (remaingDays > 180) {
                    // Show dialog.
                    Utils.showAlertDialog(context, getResources().getString(R.string.str_selectalert), getResources().getString(R.string.str_insurancevalidation), false);
                    noOfDaysInsurance = "180";
                }

                makeJsonAPIFor_Insurance();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Request code 3 is the login started by the continue button or callTravellersDetails. On
     * success the stored credentials are reloaded before continuing, so later requests carry the
     * new user.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 3 && resultCode == RESULT_OK) {

            custID = sharedPreferences.getString(getString(R.string.str_preference_CustId), "");

            passwrd = sharedPreferences.getString(getString(R.string.str_preference_Native_password), "");

            uID = sharedPreferences.getString(getString(R.string.str_preference_EmailId), "");
            user_active = sharedPreferences.getString(getString(R.string.str_preference_user_active), "Guest");

            sendDatatoTravellers();
        }



    }

    /**
     * KWD totals are shown as given, keeping decimals. Every other currency parses the string as
     * an integer and adds grouping, so callers must pass whole numbers such as "5597".
     */
    public void getNetFare(String totalFare) {
        if (country_selected.equals("KWD")) {
            tvAmount.setText(Utils.getCurrencySymbol(country_selected) + totalFare);
        } else {
            String value = Utils.getAmountCommaSeperated(Integer.parseInt(totalFare));
            tvAmount.setText(Utils.getCurrencySymbol(country_selected) + value);
        }


    }

    /**
     * Rebuilds the single shared fare breakup entry from the totals computed in setData plus the
     * given premium. The last three arguments are the first onward net fare, the first return net
     * fare (or "0") and a total of the legs' first net fares.
     */
    private void setFareArray(Double insuranceamount) {
        Constants.mFareBreakupArrayList.clear();

        // Multicity sums the first segment's net fare of every present leg, using 0 for a missing
        // third or fourth leg. Example: 3000, 2500 and 2000 with no fourth leg give 7500.
        if (fareselector.equalsIgnoreCase("Multicity")) {
            int intcity3firstfare = 0,intcity4firstfare = 0;

            if (flightListMcity3 != null && flightListMcity3.size() > 0)
                 intcity3firstfare =   Integer.parseInt(flightListMcity3.get(0).getNtFr());

            if (flightListMcity4 != null && flightListMcity4.size() > 0)
                 intcity4firstfare =  Integer.parseInt(flightListMcity4.get(0).getNtFr());

                int totalbound = Integer.parseInt(flightListOw.get(0).getNtFr()) + Integer.parseInt(flightListRet.get(0).getNtFr()) + intcity3firstfare + intcity4firstfare;

                Constants.mFareBreakupArrayList.add(new AKBC_Farebreakups(Utils.convertDoubleToString(context, totalNetFare), Utils.convertDoubletoString(context, totalGrossFee), Utils.convertDoubletoString(context, insuranceamount), "0", Utils.convertDoubletoString(context, totalBaseFr), Utils.convertDoubletoString(context, totalTaxes), Utils.convertDoubletoString(context, total_discount), 0.0, "0", "", flightListOw.get(0).getNtFr(), flightListRet.get(0).getNtFr(), String.valueOf(totalbound)));

        } else if (fareselector.equals("Round Trip")) {
            // KWD sums as doubles, so "12.5" and "10.25" give "22.75"; other currencies parse
            // whole numbers.
            if (country_selected.equals("KWD")) {
                Double ktotalbound = Double.parseDouble(flightListOw.get(0).getNtFr()) + Double.parseDouble(flightListRet.get(0).getNtFr());

                Constants.mFareBreakupArrayList.add(new AKBC_Farebreakups(Utils.convertDoubleToString(context, totalNetFare), Utils.convertDoubletoString(context, totalGrossFee), Utils.convertDoubletoString(context, insuranceamount), "0", Utils.convertDoubletoString(context, totalBaseFr), Utils.convertDoubletoString(context, totalTaxes), Utils.convertDoubletoString(context, total_discount), 0.0, "0", "", flightListOw.get(0).getNtFr(), flightListRet.get(0).getNtFr(), String.valueOf(ktotalbound)));
            } else {
                int totalbound = Integer.parseInt(flightListOw.get(0).getNtFr()) + Integer.parseInt(flightListRet.get(0).getNtFr());

                Constants.mFareBreakupArrayList.add(new AKBC_Farebreakups(Utils.convertDoubleToString(context, totalNetFare), Utils.convertDoubletoString(context, totalGrossFee), Utils.convertDoubletoString(context, insuranceamount), "0", Utils.convertDoubletoString(context, totalBaseFr), Utils.convertDoubletoString(context, totalTaxes), Utils.convertDoubletoString(context, total_discount), 0.0, "0", "", flightListOw.get(0).getNtFr(), flightListRet.get(0).getNtFr(), String.valueOf(totalbound)));
            }

        } else {
            // One way has no return part, so the return field is "0" and the total equals the
            // onward net fare.
            Constants.mFareBreakupArrayList.add(new AKBC_Farebreakups(Utils.convertDoubleToString(context, totalNetFare), Utils.convertDoubletoString(context, totalGrossFee), Utils.convertDoubletoString(context, insuranceamount), "0", Utils.convertDoubletoString(context, totalBaseFr), Utils.convertDoubletoString(context, totalTaxes), Utils.convertDoubletoString(context, total_discount), 0.0, "0", "", flightListOw.get(0).getNtFr(), "0", flightListOw.get(0).getNtFr()));

        }

        // If fare breakups is null or size is 0 then show the session-out popup.
        if (Constants.mFareBreakupArrayList == null || Constants.mFareBreakupArrayList.size() == 0) {
            Utils.showAlertDialogSessionFailed(context, activity, getString(R.string.str_sessionout), getString(R.string.str_sessionmsg), false);
        }


    }




   /**
    * Prices domestic or India-international insurance. The body carries passenger counts,
    * endpoints, dates, a trip type of "R" or "O", and credentials (fixed guest values for guests).
    * International trips from India add cover type, days, service type and airport codes. A
    * "False" status carries fares: the premium, shown total and label update. Any other status, or
    * a network error, hides the card and posts an error log.
    */
   public void makeJsonAPIFor_Insurance() {

            // Shown before the request; hideProgressDialog_Insurance dismisses it after the
            // response or error.
            pDialog_insurance.show();

            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("aui", Utils.auiVal);
                jsonObj.put("adCnt", mSearchList.get(0).getAdultCount());
                jsonObj.put("chCnt", mSearchList.get(0).getChildCount());
                jsonObj.put("inCnt", mSearchList.get(0).getInfntCoun());
                jsonObj.put("chnl", country_selected.equals("INR")?"ICICI":"CTS");
                jsonObj.put("from", mSearchList.get(0).getFromLocation());
                jsonObj.put("to", mSearchList.get(0).getToLocation());
                // Date part of the last onward segment's departure time.
                jsonObj.put("owDt", flightListOw.get(flightListOw.size()-1).getDepTime().substring(0, 10));

                // Round trips send the last return arrival date; one-way trips send an empty
                // return date.
                if (fareselector.equalsIgnoreCase("Round Trip")) {
                    jsonObj.put("rtDt", flightListRet.get(flightListRet.size()-1).getArrTime().substring(0, 10));
                    jsonObj.put("trTyp", "R");
                } else {
                    jsonObj.put("rtDt", "");
                    jsonObj.put("trTyp", "O");
                }

                // Put first as the default; a second put on the same key replaces it for
                // international trips from India.
                jsonObj.put("sid", "INSPRICEDOMNRM");
                if  (CameFrom.contains("INT")){

                    if (mSearchList.get(0).getFromCountry().equalsIgnoreCase("India")) {
                        jsonObj.put("sid", "INSPRICEINTNRM");

                        // The cover type depends only on whether the destination is USA or Canada.
                        if (mSearchList.get(0).getToCountry().equalsIgnoreCase("USA") || mSearchList.get(0).getToCountry().equalsIgnoreCase("Canada")) {
                            jsonObj.put("CTyp", "AKBARW100");
                        } else {
                            jsonObj.put("CTyp", "AKBARX100");
                        }

                        jsonObj.put("noDy", noOfDaysInsurance);
                        jsonObj.put("srTyp", "I");
                        jsonObj.put("arCod", arCode);
                    }
                }


                jsonObj.put("utl", utl);
                if (user_active.equals("Guest")) {
                    jsonObj.put("custId", "GUEST_CUSTOMER_ID");
                    jsonObj.put("uid", "guest@mail.example");
                    jsonObj.put("pwd", "GUEST_PASSWORD");
                } else {
                    jsonObj.put("custId", custID);
                    jsonObj.put("uid", uID);
                    jsonObj.put("pwd", passwrd);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                        "getInsurance_APICall req JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);
            }


            JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.POST, "https://app.booking.example/WPInsurance.svc/ProcessPricingDom",
                    jsonObj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {

                        // This code treats a "False" status as the one carrying fare data;
                        // anything else goes to the error branch.
                        if (response.getString("status").equals("False")) {

                            String res = response.toString();

                            try {

                                JSONObject jsonObject = new JSONObject(res);
                                // Reset first, so a response with an empty fare array leaves the
                                // per-adult price at "0".
                                Utils.insuranceval = "0";
                                JSONArray jsonArray = jsonObject.getJSONArray("fare");
                                // Each fare entry overwrites the previous one, so the last entry's
                                // adult and child fares win. intValue truncates, so "450.75"
                                // becomes 450.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject fareDetailObject = jsonArray.getJSONObject(i);
                                    Double adult_fare1 = Double.parseDouble(fareDetailObject.getString("adNt"));
                                    Double child_fare1 = Double.parseDouble(fareDetailObject.getString("chNt"));
                                    adult_fare = adult_fare1.intValue();
                                    child_fare = child_fare1.intValue();
                                    Utils.insuranceval = String.valueOf(adult_fare);
                                }

                                insuranceAmount = adult_fare;

                                // Any parsed response shows the card, even when the fare array was
                                // empty and insuranceval stayed "0".
                                cardInsurance.setVisibility(View.VISIBLE);

                                // Same premium rule as the insurance click listener: INR counts
                                // adults and children, other currencies adults only.
                                if (country_selected.equals("INR")) {

                                    if (!mSearchList.get(0).getChildCount().equals("0")) {
                                        totalInsurance =
                                                (Double.valueOf(Utils.insuranceval) * Double.valueOf(mSearchList.get(0).getAdultCount())) +
                                                        (Double.valueOf(Utils.insuranceval) * Double.valueOf(mSearchList.get(0).getChildCount()));
                                    } else
                                        totalInsurance = Double.valueOf(Utils.insuranceval) * Double.valueOf(mSearchList.get(0).getAdultCount());

                                } else {
                                    totalInsurance = Double.valueOf(Utils.insuranceval) * Double.valueOf(mSearchList.get(0).getAdultCount());
                                }

                                // The total and breakup change only if the user already picked
                                // insurance; otherwise the card just shows the price until a tap.
                                if (isInsuranceCheck) {
                                    Utils.isInsuranceSelected = true;
                                    Double finalAmount = Double.parseDouble(totalNetFare) + totalInsurance;
                                    getNetFare(String.valueOf(finalAmount.intValue()));

                                    setFareArray(totalInsurance);
                                }

                                // Domestic trips always get the price label; international ones
                                // only when insurance is already chosen.
                                if (CameFrom.contains("DOM")) {
                                    if (country_selected.equals("INR")) {
                                        if (child_fare > 0)
                                            tvInsurPrice.setText("₹" + adult_fare + " " + getString(R.string.str_peradultchild));
                                        else
                                            tvInsurPrice.setText("₹" + adult_fare + " " + getString(R.string.str_peradult));
                                    } else {
                                        if (lang_selected.equals("ar"))
                                            tvInsurPrice.setText("درهم" + adult_fare + " " + getString(R.string.str_peradult));
                                        else
                                            tvInsurPrice.setText("AED " + adult_fare + " " + getString(R.string.str_peradult));
                                    }
                                }else if (CameFrom.contains("INT") && isInsuranceCheck) {
                                    if (country_selected.equals("INR")) {
                                        if (child_fare > 0)
                                            tvInsurPrice.setText("₹" + adult_fare + " " + getString(R.string.str_peradultchild));
                                        else
                                            tvInsurPrice.setText("₹" + adult_fare + " " + getString(R.string.str_peradult));
                                    } else {
                                        if (lang_selected.equals("ar"))
                                            tvInsurPrice.setText("درهم" + adult_fare + " " + getString(R.string.str_peradult));
                                        else
                                            tvInsurPrice.setText("AED " + adult_fare + " " + getString(R.string.str_peradult));
                                    }
                                }

                                //CleverTap deep link to the travellers page
                                try {
                                    // A deep link aimed at the travellers page moves on as soon as
                                    // insurance is priced.
                                    if (cleverTap_url && cleverTap_page!=null && cleverTap_page.length()>0 && cleverTap_page.equals("travellers")) {
                                        callTravellersDetails();

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                                        "getInsurance_APICall resp JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                FirebaseCrash.report(e);
                                // A malformed fare payload hides the card, so no premium can be
                                // chosen.
                                cardInsurance.setVisibility(View.GONE);
                            }

                        } else {
                            cardInsurance.setVisibility(View.GONE);

                            // When online, the service's message is posted to the error log;
                            // offline users get the no-connection alert.
                            if (AppUtil.checkConnection(context)) {
                                try {
                                    //*****INTERNAL API ERROR CALL**********
                                    Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "makeJsonAPIFor_Insurance");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Utils.showAlertDialog(context, getString(R.string.str_nointernetconn),
                                        getString(R.string.str_nointernetconnmsg), false);
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                                "ProcessInsuarance JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                        FirebaseCrash.report(e);
                    }
                    // Reached after both status branches and after a missing status, so the dialog
                    // closes whether or not fares were found.
                    hideProgressDialog_Insurance();

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Response", "Error: " + error.getMessage());
                    // Timeouts and HTTP failures hide the card; the logged request is a copy
                    // without the pwd key.
                    hideProgressDialog_Insurance();
                    cardInsurance.setVisibility(View.GONE);
                    if (AppUtil.checkConnection(context)) {
                        try {
                            //*****INTERNAL API ERROR CALL**********
                            JSONObject logObj = new JSONObject(jsonObj.toString());
                            logObj.remove("pwd");
                            Utils.ErrorlogAPI_Call(context, screenName, "TimeOut ProcessInsuarance :- " + logObj.toString(), utl, "makeJsonAPIFor_Insurance");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utils.showAlertDialog(context, getString(R.string.str_nointernetconn),
                                getString(R.string.str_nointernetconnmsg), false);
                    }

                }
            }
            ) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }

            };

            // Volley adds the timeout times the multiplier on each retry. With 1.0, the first try
            // waits 27 s and a retry 54 s; DEFAULT_MAX_RETRIES sets how many retries run.
            int socketTimeout = 27000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    (float) 1.0);
            jsonReq.setRetryPolicy(policy);
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonReq, "jobj_req_rsf");
        }


    /**
     * Prices AED insurance. The request lists one passenger entry per adult with the same fixed
     * fields, both trip dates, and the user's or default credentials. The response's net amount is
     * split evenly per adult into Utils.insuranceval. A usable value shows the card and, when AED
     * insurance is already chosen, updates the total and breakup. A zero value or a failure hides
     * the card and posts an error log.
     */
    public void makeJsonAPIFor_Insurance_Uae() {
        final JSONObject jobj_req_rsf = new JSONObject();
        try {
            jobj_req_rsf.put("aui", Utils.auiVal);
            jobj_req_rsf.put("utl", utl);
            jobj_req_rsf.put("sid", "INSPRICEINTNREQ");

            if (user_active.equals("Guest")) {
                jobj_req_rsf.put("uid", "default@default.com");
                jobj_req_rsf.put("pwd", "default");
            } else {
                jobj_req_rsf.put("uid", uID);
                jobj_req_rsf.put("pwd", passwrd);
            }
            jobj_req_rsf.put("chnl", "CTS");
            jobj_req_rsf.put("AdCnt", mSearchList.get(0).getAdultCount());
            jobj_req_rsf.put("ChCnt", mSearchList.get(0).getChildCount());//ChCnt
            jobj_req_rsf.put("InCnt", mSearchList.get(0).getInfntCoun());//InCnt
            // owDepDt uses the last onward segment's departure date; OwArrDt below uses its
            // arrival date.
            jobj_req_rsf.put("owDepDt", flightListOw.get(flightListOw.size() - 1).getDepTime().substring(0, 10));

            if (fareselector.equalsIgnoreCase("Round Trip")) {
                // For round trips the return date field carries the last return arrival date;
                // one-way trips send an empty string.
                jobj_req_rsf.put("retDepDt", flightListRet.get(flightListRet.size() - 1).getArrTime().substring(0, 10));
                jobj_req_rsf.put("trTyp", "R");

            } else {
                jobj_req_rsf.put("retDepDt", "");
                jobj_req_rsf.put("trTyp", "O");
            }
            jobj_req_rsf.put("from", mSearchList.get(0).getFromLocation());
            jobj_req_rsf.put("to", mSearchList.get(0).getToLocation());
            jobj_req_rsf.put("plcId", "0");
            jobj_req_rsf.put("prTyp", "0");

            JSONArray insIntReqPax = new JSONArray();
            // The loop runs once per adult in the history entry, so "3" builds three identical
            // entries. Children and infants are sent only as counts.
            for (int _i = 0; _i < Integer.valueOf(mSearchList.get(0).getAdultCount()); _i++) {
                JSONObject jobj_adults = new JSONObject();
                jobj_adults.put("pid", "1");
                jobj_adults.put("nation", "in");
                jobj_adults.put("resi", "kerala");
                jobj_adults.put("pxTyp", "A");
                jobj_adults.put("dob", "1986-11-16");
                insIntReqPax.put(jobj_adults);
            }
            jobj_req_rsf.put("insIntReqPax", insIntReqPax);

            jobj_req_rsf.put("durId", "0");
            jobj_req_rsf.put("dstId", "0");
            jobj_req_rsf.put("adBnfts", "0");
            jobj_req_rsf.put("trsm", "0");
            jobj_req_rsf.put("pmTypId", "0");
            jobj_req_rsf.put("wvrId", "0");
            jobj_req_rsf.put("ctrOfTvl", "kerala");
            jobj_req_rsf.put("OwArrDt", flightListOw.get(flightListOw.size() - 1).getArrTime().substring(0, 10));

            if (fareselector.equalsIgnoreCase("Round Trip")) {
                jobj_req_rsf.put("reArrDt", flightListRet.get(flightListRet.size() - 1).getArrTime().substring(0, 10));
            } else {
                jobj_req_rsf.put("reArrDt", "");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            // LOG NON-FATAL EXCEPTION TO FIREBASE
            FirebaseCrash.logcat(Log.ERROR, screenName,
                    String.format(Locale.ENGLISH,
                            "makeJsonAPIFor_Insurance_Uae JSONException caught Utl for this %s:%s Email Id:%s",
                            screenName, utl, uID));
            FirebaseCrash.report(e1);
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://aeapp.booking-service.example/WPInsurance.svc/ProcessPricingInt", jobj_req_rsf,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        String str_sample = response.toString();
                        try {
                            JSONObject insurance_resp = new JSONObject(str_sample);
                            String ntAmt = insurance_resp.optString("ntAmt");
                            int adlts = Integer.parseInt(mSearchList.get(0).getAdultCount());
                            // Integer division gives the per-adult price: ntAmt "250" over 2
                            // adults gives "125", and "251" also gives "125". A missing ntAmt
                            // parses as "" and throws, which the catch below logs.
                            Utils.insuranceval = (String.valueOf((Integer.parseInt(ntAmt) / adlts)));

                            cardInsurance.setVisibility(View.VISIBLE);
                            iv_insurance.setImageResource(R.drawable.aig);

                            if (lang_selected.equals("ar")) {
                                tvInsurPrice.setText("درهم" + Utils.insuranceval + " " + getString(R.string.str_peradult));
                            } else {
                                tvInsurPrice.setText("AED" + " " + Utils.insuranceval + " " + getString(R.string.str_peradult));
                            }

                            // Only an AED user who already picked insurance sees the total change;
                            // otherwise only the label updates.
                            if (country_selected.equals("AED") && isInsuranceCheck == true) {
                                totalInsurance = Double.valueOf(Utils.insuranceval) * Double.valueOf(mSearchList.get(0).getAdultCount());
                                Double totalNetAmount = Double.parseDouble(totalNetFare) + totalInsurance;
                                getNetFare(String.valueOf(totalNetAmount.intValue()));
                                setFareArray(totalInsurance);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // LOG NON-FATAL EXCEPTION TO FIREBASE
                            FirebaseCrash.logcat(Log.ERROR, screenName,
                                    String.format(Locale.ENGLISH,
                                            "makeJsonAPIFor_Insurance_Uae resp JSONException caught Utl for this %s:%s Email Id:%s",
                                            screenName, utl, uID));
                            FirebaseCrash.report(e);
                        }

                        // Runs after parsing either way. A per-adult value of "0", for example
                        // ntAmt "0" or "1" split over 2 adults, hides the card and posts an error
                        // log.
                        if (Utils.insuranceval.equals("0")) {
                            cardInsurance.setVisibility(View.GONE);
                            JSONObject jobj_req_err_resp_ins = new JSONObject();
                            try {
                                jobj_req_err_resp_ins.put("AUI", Utils.auiVal);
                                jobj_req_err_resp_ins.put("Classname", "ProcessInsuranceUae");
                                jobj_req_err_resp_ins.put("ErrorCode", "1111");
                                jobj_req_err_resp_ins.put("LogDate", formattedDate);
                                jobj_req_err_resp_ins.put("LogRemarks", "");
                                jobj_req_err_resp_ins.put("Password", "default");
                                jobj_req_err_resp_ins.put("ProcedureName", "ErrorLog");
                                jobj_req_err_resp_ins.put("SID", "ERRORLOG");
                                jobj_req_err_resp_ins.put("UTL", utl);
                                jobj_req_err_resp_ins.put("Username", "default@default.com");
                                jobj_req_err_resp_ins.put("Workflow", "makeJsonAPIFor_Insurance_Uae");

                                Utils.makeJsonAPI_Volly(context, "https://apperrlogs.booking-service.example/WPErrorLogs.svc/ProcessErrorLogs", jobj_req_err_resp_ins);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // LOG NON-FATAL EXCEPTION TO FIREBASE
                                FirebaseCrash.logcat(Log.ERROR, screenName,
                                        String.format(Locale.ENGLISH,
                                                "ProcessInsuranceUae  JSONException caught Utl for this %s:%s Email Id:%s",
                                                screenName, utl, uID));
                                FirebaseCrash.report(e);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error:- ", "Error: " + error.getMessage());
                // Hides both the dialog and the card, then logs a copy of the request without pwd.
                hideProgressDialog_Insurance();
                cardInsurance.setVisibility(View.GONE);
                JSONObject jobj_req_err_resp_ins = new JSONObject();
                try {
                    // the user's password stays out of the error log
                    JSONObject loggedRequest = new JSONObject(jobj_req_rsf.toString());
                    loggedRequest.remove("pwd");
                    jobj_req_err_resp_ins.put("AUI", Utils.auiVal);
                    jobj_req_err_resp_ins.put("Classname", "ProcessInsuranceUae");
                    jobj_req_err_resp_ins.put("ErrorCode", "1111");
                    jobj_req_err_resp_ins.put("LogDate", formattedDate);
                    jobj_req_err_resp_ins.put("LogRemarks", "TimeOut ProcessInsuranceUae :- " + loggedRequest.toString());
                    jobj_req_err_resp_ins.put("Password", "default");
                    jobj_req_err_resp_ins.put("ProcedureName", "ErrorLog");
                    jobj_req_err_resp_ins.put("SID", "ERRORLOG");
                    jobj_req_err_resp_ins.put("UTL", utl);
                    jobj_req_err_resp_ins.put("Username", "default@default.com");
                    jobj_req_err_resp_ins.put("Workflow", "makeJsonAPIFor_Insurance_Uae");


                    Utils.makeJsonAPI_Volly(context, "https://apperrlogs.booking-service.example/WPErrorLogs.svc/ProcessErrorLogs", jobj_req_err_resp_ins);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // LOG NON-FATAL EXCEPTION TO FIREBASE
                    FirebaseCrash.logcat(Log.ERROR, screenName,
                            String.format(Locale.ENGLISH,
                                    "ProcessInsuranceUae  JSONException caught Utl for this %s:%s Email Id:%s",
                                    screenName, utl, uID));
                    FirebaseCrash.report(e);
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
        int socketTimeout = 120000;//120 seconds
        // With a backoff multiplier of 1, Volley doubles the timeout for a retry, to 240 s, with
        // the retry count from DEFAULT_MAX_RETRIES.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f);
        jsonObjectRequest.setRetryPolicy(policy);
        // Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "jobj_req_rsf");
    }

    // hides the insurance progress dialog
    private void hideProgressDialog_Insurance() {
        // Dismiss is skipped once the activity is finishing, so a late response does not touch a
        // window being torn down.
        if (!isFinishing()) {
            if (pDialog_insurance != null && pDialog_insurance.isShowing()) {
                pDialog_insurance.dismiss();
            }
        }
    }


    /**
     * Final step before the traveller screen. It clears promo and SSR state, closes the dialogs,
     * restores the fare breakup if empty, and picks AKBC_Kuwait_Traveller_Details_Page for KWD or
     * AKBC_Traveller_Details_Page otherwise. Flights, SSR lists, counts, amounts and the insurance
     * price go as extras. Both SSR responses, their errors and the no-SSR path end here.
     */
    public void onPostReview() {
        setUtilsData();  // restore defaults

        hideProgressDialog();
        hideProgressDialog_Insurance();
        main_layout.setVisibility(View.VISIBLE);
        rv_internet.setVisibility(View.GONE);

        // If the shared list is empty, setFareArray refills the breakup with the current premium,
        // because the insurance price below is written into its first entry.
        if ((Constants.mFareBreakupArrayList == null) || (Constants.mFareBreakupArrayList.size() == 0)) {
            setFareArray(totalInsurance);
        }
        Intent intent;
        if (country_selected.equals("KWD")) {
            intent = new Intent(context, AKBC_Kuwait_Traveller_Details_Page.class);
        } else {
            intent = new Intent(context, AKBC_Traveller_Details_Page.class);
        }

        // Only international trips from India carry the day count and airport codes used for their
        // insurance.
        if (CameFrom.contains("INT") && mSearchList.get(0).getFromCountry().equalsIgnoreCase("India")) {
            intent.putExtra("noDy", noOfDaysInsurance);
            intent.putExtra("arCod", arCode);
        }

        // Deep-link launches also pass the flag, the transaction id and the upl from the fresh
        // fare quote.
        if (cleverTap_url == true) {
            intent.putExtra("cleverTap_url", cleverTap_url);
            intent.putExtra("txId", txId);
            intent.putExtra("nrupl", nrupl);
        }
        // send SSR related data segment wise to next page
        intent.putExtra("arraylist_ssr_meal_info1", arraylist_ssr_meal_info);
        intent.putExtra("arraylist_ssr_baggage_info1", arraylist_ssr_baggage_info);
        intent.putExtra("arraylist_ssr_sports_info1", arraylist_ssr_sports_info);
        intent.putExtra("arraylist_ssr_meal_info_ret", arraylist_ssr_meal_info_ret);
        intent.putExtra("arraylist_ssr_baggage_info_ret", arraylist_ssr_baggage_info_ret);
        intent.putExtra("arraylist_ssr_sports_info_ret", arraylist_ssr_sports_info_ret);
        intent.putExtra("arraylist_ssr_meal_info_mul_3", arraylist_ssr_meal_info_mul_3);
        intent.putExtra("arraylist_ssr_baggage_info_mul_3", arraylist_ssr_baggage_info_mul_3);
        intent.putExtra("arraylist_ssr_sport_info_mul_3", arraylist_ssr_sport_info_mul_3);
        intent.putExtra("arraylist_ssr_meal_info_mul_4", arraylist_ssr_meal_info_mul_4);
        intent.putExtra("arraylist_ssr_baggage_info_mul_4", arraylist_ssr_baggage_info_mul_4);
        intent.putExtra("arraylist_ssr_sport_info_mul_4", arraylist_ssr_sport_info_mul_4);

        intent.putExtra("arraylistMulticity", arraylist_multicity);
        intent.putExtra("promoinfo", mList_Promocode_info);

        // Round trips and multicity send the per-trip list; one-way trips send the onward segments
        // under the same key.
        if (fareselector.equals("Round Trip") || fareselector.equals("Multicity")) {
            intent.putExtra("ArrayList_Total", arrayListTotal);
        } else {
            intent.putExtra("ArrayList_Total", flightListOw);
        }

        intent.putExtra("adultcnt", adultcnt);
        intent.putExtra("childcnt", childcnt);
        intent.putExtra("infantcnt", infantcnt);

        intent.putExtra("amount1", totalNetFare);
        intent.putExtra("amount2", lstselectedprice2);

        intent.putExtra("fareselector", fareselector);
        // This is the static flag set by the insurance choices and responses, not
        // isInsuranceCheck.
        intent.putExtra("insurance_selected", Utils.isInsuranceSelected);

        intent.putExtra("uplrt1itinerary", nrupl);

        intent.putExtra("mArrayList_pricing_ow", flightListOw);
        intent.putExtra("mArrayList_pricing_ret", flightListRet);
        intent.putExtra("mArrayList_pricing_ow3", flightListMcity3);
        intent.putExtra("mArrayList_pricing_ow4", flightListMcity4);

        // The premium is recomputed from the Intent's adultcnt and childcnt, not the history
        // entry. Example: "199" with 2 adults and 1 child gives 597 for INR and 398 elsewhere. The
        // premium is written into the breakup and sent as insuerance_price; without insurance both
        // are "0".
        if (Utils.isInsuranceSelected && !Utils.insuranceval.equals("0")) {
            Double totalNetAmount = 0.0;
            if (country_selected.equals("INR")) {
                if (childcnt != null && Integer.parseInt(childcnt) > 0) {
                    totalNetAmount = (Double.valueOf(Utils.insuranceval) * (Double.valueOf(adultcnt))) + (Double.valueOf(Utils.insuranceval) * (Double.valueOf(childcnt)));
                } else {
                    totalNetAmount = Double.valueOf(Utils.insuranceval) * (Double.valueOf(adultcnt));
                }
            } else {
                totalNetAmount = Double.valueOf(Utils.insuranceval) * (Double.valueOf(adultcnt));
            }
            int intVal = totalNetAmount.intValue();
            Constants.mFareBreakupArrayList.get(0).setInsuranceFare(String.valueOf(intVal));
            intent.putExtra("insuerance_price", String.valueOf(intVal));
        } else {
            Constants.mFareBreakupArrayList.get(0).setInsuranceFare("0");
            intent.putExtra("insuerance_price", "0");
        }

        intent.putExtra("ssr_aplicable", isSsr_aplicable);
        intent.putExtra("CameFrom", CameFrom);

        intent.putExtra("classselector", classselector);

        intent.putExtra("list_stop_airlines", mArray_stop_airlines);

        intent.putExtra("deptdateselector", deptdateselector);
        intent.putExtra("retdateselector", retdateselector);
        intent.putExtra("back", "");
        startActivity(intent);
    }


    /**
     * Resets the static promo totals, payment option, bin list and selected SSRs before each
     * hand-off, so values from an earlier pass are not carried to the traveller screen.
     */
    private void setUtilsData() {
        // reset discount values
        Utils.net_total_cost = Utils.total_cost = 0.0;
        Utils.promo_payment_option = "ALL";
        Utils.mList_Bin.clear();
        //clear ssr array list
        Utils.mList_SSR_Selected.clear();
    }

    /**
     * Fetches meal, baggage and sports options for one-way and round trips. The request names the
     * selected onward and return indexes and upl, with one trip entry per direction. A "False"
     * status carries options, and the six onward and return lists are cleared and refilled per
     * segment. Any other status, or a network error, proceeds without options and logs. Every
     * outcome except a missing status ends in onPostReview.
     */
    public void makeJsonAPIForMeal_Details1(){
        main_layout.setVisibility(View.VISIBLE);
        rv_internet.setVisibility(View.GONE);

        pDialog_ssr.show();

        // The endpoint is built from the selected currency's base URL.
        String str_url = Utils.getBaseUrlService(country_selected,"WPFlights.svc/GetSSR");

        // Tag used to cancel the request
        String tag_json_obj = "jobj_req_rsf";

        JSONObject request = new JSONObject();
        try {
            request.put("aui", Utils.auiVal);
            request.put("isABag", "true");
            request.put("onIndx", lstselectedindex);
            request.put("rtIndx", lstselectedindexret);
            request.put("sid", "565");

            JSONObject tripsObjRequest = new JSONObject();
            JSONArray owJsonArray = new JSONArray();
            JSONObject owJsonObject = new JSONObject();

            // Each direction is sent as one trip entry whose single segment has an empty air value
            // and a seqid of "0".
            owJsonObject.put("eins", "true");
            JSONArray segmentsJsonArray = new JSONArray();
            JSONObject segmentsJsonObject = new JSONObject();
            segmentsJsonObject.put("air", "");
            segmentsJsonArray.put(segmentsJsonObject);
            owJsonObject.put("segments", segmentsJsonArray);
            owJsonObject.put("seqid", "0");

            owJsonArray.put(owJsonObject);
            tripsObjRequest.put("ow", owJsonArray);

            if (fareselector.equals("Round Trip"))
            {
                JSONArray retJsonArray = new JSONArray();
                JSONObject retJsonObject = new JSONObject();

                retJsonObject.put("eins", "true");
                JSONArray retsegmentsJsonArray = new JSONArray();
                JSONObject retsegmentsJsonObject = new JSONObject();
                retsegmentsJsonObject.put("air", "");
                retsegmentsJsonArray.put(segmentsJsonObject);
                retJsonObject.put("segments", segmentsJsonArray);
                retJsonObject.put("seqid", "0");

                retJsonArray.put(owJsonObject);
                tripsObjRequest.put("ret", retJsonArray);

                request.put("trips", tripsObjRequest);

            }
            else {
                request.put("trips", tripsObjRequest);

            }
            request.put("utl", utl);
            request.put("upl", nrupl);

            // Guests are sent fixed customer and login values; logged-in users send their stored
            // ones.
            if(user_active.equals("Guest"))

            {
                request.put("custId", "112850");
                request.put("uid", "default@default.com");
                request.put("pwd", "default");
            }
            else {
                request.put("custId", custID);
                request.put("uid", uID);
                request.put("pwd", passwrd);

            }

            // The password is masked before the request is printed
            JSONObject loggedRequest = new JSONObject(request.toString());
            loggedRequest.put("pwd", "****");
            System.out.println("SSR Request :-"+loggedRequest.toString());

        } catch (JSONException e) {
            e.printStackTrace();

            FirebaseCrash.logcat(Log.ERROR,this.screenName, String.format(Locale.ENGLISH, "makeJsonAPIForMeal_Details1 req JSONException caught  Utl for this %s:%s Email Id:%s", this.screenName,this.utl,this.uID));
            FirebaseCrash.report(e);
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,str_url, request,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String res_msg = response.getString("status");

                            System.out.println("SSR Responsne :-"+response.toString());

                            // Here "False" marks the response that carries SSR data. Any other
                            // status means no options: the flow moves on at once and then logs the
                            // message.
                            if(!res_msg.equals("False"))


                            {
                                isSsr_aplicable=false;

                                onPostReview();

                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "makeJsonAPIForMeal_Details1");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            else
                            {

                                // Old onward and return options are cleared first, so a second
                                // call does not duplicate them.
                                arraylist_ssr_meal_info.clear();
                                arraylist_ssr_baggage_info.clear();
                                arraylist_ssr_sports_info.clear();
                                arraylist_ssr_sports_info_ret.clear();
                                arraylist_ssr_meal_info_ret.clear();
                                arraylist_ssr_baggage_info_ret.clear();

                                // ssTyp: "1" meal, "2" baggage, "3" sports equipment
                                try {

                                    JSONObject reader = new JSONObject(response.toString());
                                    JSONObject tripsObject = reader.getJSONObject("trips");
                                    JSONArray tbow = tripsObject.getJSONArray("ow");

                                    //One-Way
                                    for(int trip=0; trip<tbow.length(); trip++) {
                                        JSONObject tripOneWaymay = tbow.getJSONObject(trip);
                                        JSONArray ssrSegmentsmay = tripOneWaymay.getJSONArray("segments");
                                        for (int s = 0; s < ssrSegmentsmay.length(); s++) {
                                            JSONObject jsonObjectmay = ssrSegmentsmay.getJSONObject(s);
                                            // The segment index s also selects the onward flight
                                            // whose fuid tags the options, so the response's
                                            // segments must line up with flightListOw in order and
                                            // count.
                                            int fuIdFor = Integer.parseInt(flightListOw.get(s).getFuid());


                                            JSONArray jsonArraymay = jsonObjectmay.getJSONArray("ssr");
                                            JSONObject jsonAirmay = jsonObjectmay.getJSONObject("air");


                                            // Any segment with at least one SSR entry marks the
                                            // trip as SSR-applicable.
                                            if (jsonArraymay != null && jsonArraymay.length() > 0) {
                                                isSsr_aplicable = true;
                                            }
                                            for (int i = 0; i < jsonArraymay.length(); i++) {
                                                JSONObject jObjmay = jsonArraymay.getJSONObject(i);

                                                ssrssTyp = jObjmay.getString("ssTyp");

                                                if (ssrssTyp != null) {
                                                    if (ssrssTyp.equalsIgnoreCase("1")) {
                                                        AKBC_SSRListItem childs = new AKBC_SSRListItem();

                                                        String ssrCode = jObjmay.getString("ssCod");
                                                        String ssrDescription = jObjmay.getString("ssDes");
                                                        String ssrCharges = jObjmay.getString("ssCrg");
                                                        String ssType = jObjmay.getString("ssTyp");
                                                        String ssId = jObjmay.getString("ssId");

                                                        childs.setSsCod(ssrCode);
                                                        childs.setSsDes(ssrDescription);
                                                        childs.setSsCrg(ssrCharges);
                                                        childs.setSsTyp(ssType);
                                                        childs.setSsId(ssId);
                                                        // Each option is tagged with its segment index as
                                                        // text, the flight's fuid, and the segment's
                                                        // departure, arrival and channel codes.
                                                        childs.setStopage("" + s);
                                                        childs.setFuid(fuIdFor);
                                                        childs.setFromCity(jsonAirmay.getString("depCode"));
                                                        childs.setToCity(jsonAirmay.getString("arrCode"));
                                                        childs.setChannel(jsonAirmay.getString("oac"));

                                                        arraylist_ssr_meal_info.add(childs);


                                                    }
                                                    if (ssrssTyp.equalsIgnoreCase("2")) {
                                                        AKBC_SSRListItem childsbag = new AKBC_SSRListItem();

                                                        String ssrCode = jObjmay.getString("ssCod");
                                                        String ssrDescription = jObjmay.getString("ssDes");
                                                        String ssrCharges = jObjmay.getString("ssCrg");
                                                        String ssType = jObjmay.getString("ssTyp");
                                                        String ssId = jObjmay.getString("ssId");

                                                        childsbag.setSsCod(ssrCode);
                                                        childsbag.setSsDes(ssrDescription);
                                                        childsbag.setSsCrg(ssrCharges);
                                                        childsbag.setSsTyp(ssType);
                                                        childsbag.setSsId(ssId);
                                                        childsbag.setStopage("" + s);
                                                        childsbag.setFuid(fuIdFor);
                                                        childsbag.setFromCity(jsonAirmay.getString("depCode"));
                                                        childsbag.setToCity(jsonAirmay.getString("arrCode"));
                                                        childsbag.setChannel(jsonAirmay.getString("oac"));

                                                        arraylist_ssr_baggage_info.add(childsbag);
                                                    }

                                                    if (ssrssTyp.equalsIgnoreCase("3")) {
                                                        AKBC_SSRListItem childssports = new AKBC_SSRListItem();

                                                        String ssrCode = jObjmay.getString("ssCod");
                                                        String ssrDescription = jObjmay.getString("ssDes");
                                                        String ssrCharges = jObjmay.getString("ssCrg");
                                                        String ssType = jObjmay.getString("ssTyp");
                                                        String ssId = jObjmay.getString("ssId");

                                                        childssports.setSsCod(ssrCode);
                                                        childssports.setSsDes(ssrDescription);
                                                        childssports.setSsCrg(ssrCharges);
                                                        childssports.setSsTyp(ssType);
                                                        childssports.setSsId(ssId);
                                                        childssports.setStopage("" + s);
                                                        childssports.setFuid(fuIdFor);
                                                        childssports.setFromCity(jsonAirmay.getString("depCode"));
                                                        childssports.setToCity(jsonAirmay.getString("arrCode"));
                                                        childssports.setChannel(jsonAirmay.getString("oac"));

                                                        arraylist_ssr_sports_info.add(childssports);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    //Round Trip

                                    if (fareselector.equals("Round Trip"))
                                    {
                                        // Return options are read only for round trips and are
                                        // matched to flightListRet by segment index in the same
                                        // way.
                                        JSONArray retTrips = tripsObject.getJSONArray("ret");


                                        for(int trip=0; trip<retTrips.length(); trip++){
                                            JSONObject tripRoundTrip = retTrips.getJSONObject(trip);
                                            JSONArray ssrRtSegments = tripRoundTrip.getJSONArray("segments");


                                            for(int s=0; s<ssrRtSegments.length(); s++){

                                                JSONObject ssrRtjsonObject = ssrRtSegments.getJSONObject(s);

                                                int fuIdRtFor = Integer.parseInt(flightListRet.get(s).getFuid());

                                                JSONArray jsonArraymayRt = ssrRtjsonObject.getJSONArray("ssr");
                                                JSONObject jsonAirmayRt = ssrRtjsonObject.getJSONObject("air");


                                                if (jsonArraymayRt != null && jsonArraymayRt.length() > 0) {
                                                    isSsr_aplicable = true;
                                                }
                                                for (int i = 0; i < jsonArraymayRt.length(); i++) {
                                                    JSONObject jObjmayRtr = jsonArraymayRt.getJSONObject(i);

                                                    rtssrssTyp = jObjmayRtr.getString("ssTyp");

                                                    if (rtssrssTyp != null) {
                                                        if (rtssrssTyp.equalsIgnoreCase("1")) {
                                                            AKBC_SSRListItem rtchilds = new AKBC_SSRListItem();

                                                            String ssrCode = jObjmayRtr.getString("ssCod");
                                                            String ssrDescription = jObjmayRtr.getString("ssDes");
                                                            String ssrCharges = jObjmayRtr.getString("ssCrg");
                                                            String ssType = jObjmayRtr.getString("ssTyp");
                                                            String ssId = jObjmayRtr.getString("ssId");

                                                            rtchilds.setSsCod(ssrCode);
                                                            rtchilds.setSsDes(ssrDescription);
                                                            rtchilds.setSsCrg(ssrCharges);
                                                            rtchilds.setSsTyp(ssType);
                                                            rtchilds.setSsId(ssId);
                                                            rtchilds.setStopage("" + s);
                                                            rtchilds.setFuid(fuIdRtFor);
                                                            rtchilds.setFromCity(jsonAirmayRt.getString("depCode"));
                                                            rtchilds.setToCity(jsonAirmayRt.getString("arrCode"));
                                                            rtchilds.setChannel(jsonAirmayRt.getString("oac"));

                                                            arraylist_ssr_meal_info_ret.add(rtchilds);


                                                        }
                                                        if (rtssrssTyp.equalsIgnoreCase("2")) {
                                                            AKBC_SSRListItem rtchildsbag = new AKBC_SSRListItem();

                                                            String ssrCode = jObjmayRtr.getString("ssCod");
                                                            String ssrDescription = jObjmayRtr.getString("ssDes");
                                                            String ssrCharges = jObjmayRtr.getString("ssCrg");
                                                            String ssType = jObjmayRtr.getString("ssTyp");
                                                            String ssId = jObjmayRtr.getString("ssId");

                                                            rtchildsbag.setSsCod(ssrCode);
                                                            rtchildsbag.setSsDes(ssrDescription);
                                                            rtchildsbag.setSsCrg(ssrCharges);
                                                            rtchildsbag.setSsTyp(ssType);
                                                            rtchildsbag.setSsId(ssId);
                                                            rtchildsbag.setStopage("" + s);
                                                            rtchildsbag.setFuid(fuIdRtFor);
                                                            rtchildsbag.setFromCity(jsonAirmayRt.getString("depCode"));
                                                            rtchildsbag.setToCity(jsonAirmayRt.getString("arrCode"));
                                                            rtchildsbag.setChannel(jsonAirmayRt.getString("oac"));

                                                            arraylist_ssr_baggage_info_ret.add(rtchildsbag);
                                                        }

                                                        if (rtssrssTyp.equalsIgnoreCase("3")) {
                                                            AKBC_SSRListItem rtchildssports = new AKBC_SSRListItem();

                                                            String ssrCode = jObjmayRtr.getString("ssCod");
                                                            String ssrDescription = jObjmayRtr.getString("ssDes");
                                                            String ssrCharges = jObjmayRtr.getString("ssCrg");
                                                            String ssType = jObjmayRtr.getString("ssTyp");
                                                            String ssId = jObjmayRtr.getString("ssId");

                                                            rtchildssports.setSsCod(ssrCode);
                                                            rtchildssports.setSsDes(ssrDescription);
                                                            rtchildssports.setSsCrg(ssrCharges);
                                                            rtchildssports.setSsTyp(ssType);
                                                            rtchildssports.setSsId(ssId);
                                                            rtchildssports.setStopage("" + s);
                                                            rtchildssports.setFuid(fuIdRtFor);
                                                            rtchildssports.setFromCity(jsonAirmayRt.getString("depCode"));
                                                            rtchildssports.setToCity(jsonAirmayRt.getString("arrCode"));
                                                            rtchildssports.setChannel(jsonAirmayRt.getString("oac"));

                                                            arraylist_ssr_sports_info_ret.add(rtchildssports);
                                                        }
                                                    }
                                                }

                                            } // End Of Key: ssr


                                        }
                                    }

                                } catch (JSONException e) {
                                    // A parse error part-way leaves the lists as far as they got;
                                    // the flow still continues to onPostReview.
                                    e.printStackTrace();
                                }

                                onPostReview();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "ProcessSSRInformation JSONException caught  Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e);
                            return;
                        }

                        // Runs after onPostReview has started the next screen; a missing status
                        // returns earlier and skips both.
                        hideProgressDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Review_Itin_Activity", "Error: " + error.getMessage());
                // A failed SSR call does not block the booking. The dialog closes, a masked copy
                // of the request is logged when online, and the flow continues with no options.
                hideProgressDialog();

                if (AppUtil.checkConnection(context)) {
                    try {
                        // The password is masked before the request is sent to the error log
                        JSONObject loggedRequest = new JSONObject(request.toString());
                        loggedRequest.put("pwd", "****");
                        Utils.ErrorlogAPI_Call(context, screenName,"TimeOut ProcessSSRInformation :- "+loggedRequest.toString(), utl, "makeJsonAPIForMeal_Details1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isSsr_aplicable=false;

                onPostReview();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        // A 27 s timeout with one retry and a multiplier of 1, so Volley allows 54 s for the
        // retry.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(27000, 1, 1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest, tag_json_obj);

    }



	/**
	 * Requests the SSR (meal, baggage and sports) information for a multicity trip
	 * and sorts the response into the per-leg lists.
	 */
	public void makeJsonAPIForMeal_Mcity_Details1(){
		// Multicity version of the SSR request: one trip entry per fare-quote leg, up to four,
		// each using that leg's mcrId as seqid. A "False" status carries options, and all twelve
		// lists are cleared and refilled, with each segment routed to its leg by mcrId. Other
		// statuses and network errors continue without options and post an error log. Only INR
		// gets a URL; other currencies leave it empty.
		pDialog_ssr.show();
		String tag_json_obj = "jobj_req_rsf";

		String url = "";

		if(country_selected.equals("INR")){
			url ="https://app.booking-portal.example/WPFlights.svc/GetSSRMCity";
		}

		JSONObject jsonObj = new JSONObject();
		try {

			jsonObj.put("aui", Utils.auiVal);
			jsonObj.put("isABag","true");
			// Guests are sent fixed customer and login values; logged-in users send their stored
			// ones.
			if(user_active.equals("Guest")){
				jsonObj.put("custId", "112850");
				jsonObj.put("uid", "guest@booking-portal.example");
				jsonObj.put("pwd", "default");
			}else{
				jsonObj.put("custId", custID);
				jsonObj.put("uid", uID);
				jsonObj.put("pwd", passwrd);
			}
			jsonObj.put("sid", "565");


			JSONObject jsonObj1 = new JSONObject();
			JSONArray arrayjsonObj = new JSONArray();

			// The four blocks differ only in the index; legs beyond the fourth are not sent.
			if(arraylist_ow_mcityfarequte.size()>0){

				JSONObject jsonObj2 = new JSONObject();
				jsonObj2.put("eins","true");
				JSONArray arrayjsonObj2 = new JSONArray();
				JSONObject jsonObj7 = new JSONObject();
				jsonObj7.put("air","");
				arrayjsonObj2.put(jsonObj7);
				jsonObj2.put("segments",arrayjsonObj2);
				jsonObj2.put("seqid",arraylist_ow_mcityfarequte.get(0).getMcrId());
				arrayjsonObj.put(jsonObj2);
			}
			if(arraylist_ow_mcityfarequte.size()>1){

				JSONObject jsonObj2 = new JSONObject();
				jsonObj2.put("eins","true");
				JSONArray arrayjsonObj2 = new JSONArray();
				JSONObject jsonObj7 = new JSONObject();
				jsonObj7.put("air","");
				arrayjsonObj2.put(jsonObj7);
				jsonObj2.put("segments",arrayjsonObj2);
				jsonObj2.put("seqid",arraylist_ow_mcityfarequte.get(1).getMcrId());
				arrayjsonObj.put(jsonObj2);
			}
			if(arraylist_ow_mcityfarequte.size()>2){

				JSONObject jsonObj2 = new JSONObject();
				jsonObj2.put("eins","true");
				JSONArray arrayjsonObj2 = new JSONArray();
				JSONObject jsonObj7 = new JSONObject();
				jsonObj7.put("air","");
				arrayjsonObj2.put(jsonObj7);
				jsonObj2.put("segments",arrayjsonObj2);
				jsonObj2.put("seqid",arraylist_ow_mcityfarequte.get(2).getMcrId());
				arrayjsonObj.put(jsonObj2);
			}
			if(arraylist_ow_mcityfarequte.size()>3){

				JSONObject jsonObj2 = new JSONObject();
				jsonObj2.put("eins","true");
				JSONArray arrayjsonObj2 = new JSONArray();
				JSONObject jsonObj7 = new JSONObject();
				jsonObj7.put("air","");
				arrayjsonObj2.put(jsonObj7);
				jsonObj2.put("segments",arrayjsonObj2);
				jsonObj2.put("seqid",arraylist_ow_mcityfarequte.get(3).getMcrId());
				arrayjsonObj.put(jsonObj2);

			}

			jsonObj1.put("ow",arrayjsonObj);

			// The trips object is attached only when fareselector is "Multicity".
			if(fareselector.equals("Multicity")) {
				jsonObj.put("trips",jsonObj1);
			}
			jsonObj.put("utl", utl);
			jsonObj.put("upl",nrupl);


			// mcrId lists the leg numbers 1 to n, so three legs send "1,2,3". With zero or more
			// than four legs the key is left out.
			if(arraylist_ow_mcityfarequte.size()==1){
				jsonObj.put("mcrId","1");
			}else if(arraylist_ow_mcityfarequte.size()==2){
				jsonObj.put("mcrId","1,2");
			}else if(arraylist_ow_mcityfarequte.size()==3){
				jsonObj.put("mcrId","1,2,3");
			}else if(arraylist_ow_mcityfarequte.size()==4){
				jsonObj.put("mcrId","1,2,3,4");
			}


		}catch (JSONException e) {
			e.printStackTrace();
			FirebaseCrash.logcat(Log.ERROR, "AKBC_Review_Itinerary_Activity", "makeJsonAPIForMeal_Details1" +
					" req JSONException caught Utl for this AKBC_Review_Itinerary_Activity:" + utl
					+ " Email Id: " + uID);
			FirebaseCrash.report(e);
		}

		// copy of the request without the password, for logging only
		String jsonObjMasked = jsonObj.toString();
		try {
			JSONObject maskedObj = new JSONObject(jsonObjMasked);
			maskedObj.remove("pwd");
			jsonObjMasked = maskedObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Declared final so the error listener can include the masked request in its log.
		final String jsonObjLog = jsonObjMasked;

		System.out.print("jsonObj GET_SSR_INFORMATION"+jsonObjLog);
		Log.e("Review_Itin_Activity",jsonObjLog);



		@SuppressWarnings("unchecked")
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url,jsonObj,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				Log.e("Review_Itin_Activity",response.toString());
				// Closed here on arrival and again at the end; the second call finds it already
				// dismissed.
				hideProgressDialog();
				try {
					if(response.getString("status").equals("False")){

						arraylist_ssr_meal_info.clear();
						arraylist_ssr_baggage_info.clear();
						arraylist_ssr_sports_info.clear();
						arraylist_ssr_sports_info_ret.clear();
						arraylist_ssr_meal_info_ret.clear();
						arraylist_ssr_baggage_info_ret.clear();
						arraylist_ssr_meal_info_mul_3.clear();
						arraylist_ssr_baggage_info_mul_3.clear();
						arraylist_ssr_sport_info_mul_3.clear();
						arraylist_ssr_meal_info_mul_4.clear();
						arraylist_ssr_baggage_info_mul_4.clear();
						arraylist_ssr_sport_info_mul_4.clear();

						String response_string = response.toString();
						System.out.println("ssrtext response in itinerary roundtrip:"+ response_string);
						try{

							JSONObject response1 = new JSONObject(response_string);
							String ssrmealbaggageupl = response1.optString("upl");
							System.out.println("ssrmealbaggageupl val: "+ssrmealbaggageupl);

							if(fareselector.equals("Multicity")) {
								JSONObject	trips = response1.getJSONObject("trips");

								// Each segment carries its own mcrId. "1" routes to the onward
								// lists and flightListOw, "2" to the _ret lists and flightListRet,
								// and "3" and "4" to the _mul_3 and _mul_4 lists and their
								// flights. Example: mcrId "3" at segment index 1 reads the fuid of
								// flightListMcity3.get(1). Any other mcrId is ignored.
								JSONArray Array = trips.getJSONArray("mCity");

								for (int i = 0; i < Array.length(); i++) {

									JSONObject ar1 = Array.getJSONObject(i);
									JSONArray segArray = ar1.getJSONArray("segments");

									for (int j = 0; j < segArray.length(); j++) {

										JSONObject segObj = segArray.getJSONObject(j);
										String mcrid = segObj.getString("mcrId");
										if(mcrid.equals("1")) {
											int pos = Integer.parseInt(flightListOw.get(j).getFuid());
											JSONArray airArray = segObj.getJSONArray("ssr");
											JSONObject mcityAirObj = segObj.getJSONObject("air");

											for (int k = 0; k <airArray.length(); k++) {
												JSONObject ssrObj = airArray.getJSONObject(k);

												ssrssTyp = ssrObj.getString("ssTyp");

												if (ssrssTyp.equalsIgnoreCase("1")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_meal_info.add(ssrListItem);
												}
												if (ssrssTyp.equalsIgnoreCase("2")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_baggage_info.add(ssrListItem);
												}
												if (ssrssTyp.equalsIgnoreCase("3")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_sports_info.add(ssrListItem);
												}

											}


										}else if(mcrid.equals("2")){
											int pos = Integer.parseInt(flightListRet.get(j).getFuid());
											JSONArray airArray = segObj.getJSONArray("ssr");
											JSONObject mcityAirObj = segObj.getJSONObject("air");

											for (int k = 0; k <airArray.length(); k++) {
												JSONObject ssrObj = airArray.getJSONObject(k);

												ssrssTyp = ssrObj.getString("ssTyp");

												if (ssrssTyp.equalsIgnoreCase("1")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_meal_info_ret.add(ssrListItem);
												}
												if (ssrssTyp.equalsIgnoreCase("2")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_baggage_info_ret.add(ssrListItem);
												}
												if (ssrssTyp.equalsIgnoreCase("3")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_sports_info_ret.add(ssrListItem);
												}

											}

										}else if(mcrid.equals("3")){

											int pos = Integer.parseInt(flightListMcity3.get(j).getFuid());
											JSONArray airArray = segObj.getJSONArray("ssr");
											JSONObject mcityAirObj = segObj.getJSONObject("air");

											for (int k = 0; k <airArray.length(); k++) {
												JSONObject ssrObj = airArray.getJSONObject(k);

												ssrssTyp = ssrObj.getString("ssTyp");

												if (ssrssTyp.equalsIgnoreCase("1")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_meal_info_mul_3.add(ssrListItem);
												}
												if (ssrssTyp.equalsIgnoreCase("2")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_baggage_info_mul_3.add(ssrListItem);
												}
												if (ssrssTyp.equalsIgnoreCase("3")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_sport_info_mul_3.add(ssrListItem);
												}

											}

										} else if(mcrid.equals("4")){

											int pos = Integer.parseInt(flightListMcity4.get(j).getFuid());
											JSONArray airArray = segObj.getJSONArray("ssr");
											JSONObject mcityAirObj = segObj.getJSONObject("air");

											for (int k = 0; k <airArray.length(); k++) {
												JSONObject ssrObj = airArray.getJSONObject(k);

												ssrssTyp = ssrObj.getString("ssTyp");

												if (ssrssTyp.equalsIgnoreCase("1")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_meal_info_mul_4.add(ssrListItem);
												}
												if (ssrssTyp.equalsIgnoreCase("2")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_baggage_info_mul_4.add(ssrListItem);
												}
												if (ssrssTyp.equalsIgnoreCase("3")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_sport_info_mul_4.add(ssrListItem);
												}

											}


										}
									}
								}
							}


							Log.e("Meal 1",""+arraylist_ssr_meal_info.size());
							Log.e("Meal 2",""+arraylist_ssr_meal_info_ret.size());
							Log.e("Meal 3",""+arraylist_ssr_meal_info_mul_3.size());
							Log.e("Meal 4",""+arraylist_ssr_meal_info_mul_4.size());

						}catch (JSONException e) {
							e.printStackTrace();
							FirebaseCrash.logcat(Log.ERROR, "AKBC_Review_Itinerary_Activity", "makeJsonAPIForMeal_Details1" +
									" resp JSONException caught Utl for this AKBC_Review_Itinerary_Activity:" + utl
									+ " Email Id: " + uID);
							FirebaseCrash.report(e);
						}

						// Set after any "False" response, even one that produced no options or
						// failed to parse.
						isSsr_aplicable = true;
						onPostReview();

					}else{
						// Non-"False" statuses move on at once, then post the status to the error
						// log.
						isSsr_aplicable = false;
						onPostReview();

						try{
							JSONObject response2 = new JSONObject();
							response2.put("AUI", Utils.auiVal);
							response2.put("Classname", "ProcessSSRInformation");
							response2.put("ErrorCode", "1111");
							response2.put("LogDate", formattedDate);
							response2.put("LogRemarks", response.getString("status"));
							response2.put("Password", "default");
							response2.put("ProcedureName", "ErrorLog");
							response2.put("SID", "ERRORLOG");
							response2.put("UTL", utl);
							response2.put("Username", "guest@booking-portal.example");
							response2.put("Workflow", "makeJsonAPIForMeal_Details1");

							String strAPI = "https://apperrlogs.booking-portal.example/WPErrorLogs.svc/ProcessErrorLogs";

							Utils.makeJsonAPI_Volly(getApplicationContext(),strAPI,response2);
						}catch (JSONException e) {
							e.printStackTrace();
							FirebaseCrash.logcat(Log.ERROR, "AKBC_Review_Itinerary_Activity", "ProcessSSRInformation" +
									" JSONException caught Utl for this AKBC_Review_Itinerary_Activity:" + utl
									+ " Email Id: " + uID);
							FirebaseCrash.report(e);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					FirebaseCrash.logcat(Log.ERROR, "AKBC_Review_Itinerary_Activity", "ProcessSSRInformation" +
							" JSONException caught Utl for this AKBC_Review_Itinerary_Activity:" + utl
							+ " Email Id: " + uID);
					FirebaseCrash.report(e);
				}

				hideProgressDialog();
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("Review_Itin_Activity", "Error: " + error.getMessage());

				hideProgressDialog();

				JSONObject response2= new JSONObject();
				try {
					response2.put("AUI", Utils.auiVal);
					response2.put("Classname", "ProcessSSRInformation");
					response2.put("ErrorCode", "1111");
					response2.put("LogDate", formattedDate);
					// The log carries the masked request prepared before sending, so no pwd
					// appears in it.
					response2.put("LogRemarks", "TimeOut ProcessSSRInformation :- " + jsonObjLog);
					response2.put("Password", "default");
					response2.put("ProcedureName", "ErrorLog");
					response2.put("SID", "ERRORLOG");
					response2.put("UTL", utl);
					response2.put("Username", "guest@booking-portal.example");
					response2.put("Workflow", "makeJsonAPIForMeal_Details1");

					String strAPI = "https://apperrlogs.booking-portal.example/WPErrorLogs.svc/ProcessErrorLogs";

					Utils.makeJsonAPI_Volly(getApplicationContext(),strAPI,response2);

				} catch (JSONException e) {
					e.printStackTrace();
					FirebaseCrash.logcat(Log.ERROR, "AKBC_Review_Itinerary_Activity", "TimeOut ProcessSSRInformation" +
							" JSONException caught Utl for this AKBC_Review_Itinerary_Activity:" + utl
							+ " Email Id: " + uID);
					FirebaseCrash.report(e);
				}



				// As in the one-way SSR call, a failure still moves on to the traveller screen.
				isSsr_aplicable = false;

				onPostReview();
			}
		}) {

			/**
			 * Passing some request headers
			 * */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json; charset=utf-8");
				return headers;

			}

		};

		// Adding request to request queue
		jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(9*3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The timeout above is 9*3000 = 27000 ms, with Volley's default retry count and backoff
		// multiplier.
		AppController.getInstance().addToRequestQueue(jsonObjReq,tag_json_obj);

	}


    /**
     * Compares the requested class with every segment's cabin and raises one alert per leg whose
     * cabin differs. classselector names map to codes: "Economy" to "E", "Business" to "B", "First
     * Class" to "F" and "Premium Economy" to "PE"; anything else is compared as given. Example:
     * "Business" with onward cabins "B" and "E" flags the onward leg and records "E". Flags and
     * cabins are reset first, so stale values are not reused.
     */
    private void changeClassAlertDialog() {
        String cabn = null;
        cabinMul3 = null;
        cabinMul4 = null;
        cabinRet = null;
        isClassChangeOnway = false;
        isClassChangeMul3 = false;
        isClassChangeMul4 = false;
        isClassChangeReturn = false;
        String cabinClass = classselector;

        if (classselector.equalsIgnoreCase("Economy")) {
            cabinClass = "E";
        } else if (classselector.equalsIgnoreCase("Business")) {
            cabinClass = "B";
        } else if (classselector.equalsIgnoreCase("First Class")) {
            cabinClass = "F";
        } else if (classselector.equalsIgnoreCase("Premium Economy")) {
            cabinClass = "PE";
        }


        // The first differing segment in each leg decides, and the loop stops there.
        if (flightListOw != null && flightListOw.size() > 0) {
            for (AKBC_FlightListItem flightListItem : flightListOw) {
                if (!cabinClass.equals(flightListItem.getCabn())) {
                    cabn = flightListItem.getCabn();
                    isClassChangeOnway = true;
                    break;
                }
            }
        }

        if (fareselector.equalsIgnoreCase("Round Trip")) {

            if (flightListRet != null && flightListRet.size() > 0) {
                for (AKBC_FlightListItem flightListItem : flightListRet) {
                    if (!cabinClass.equals(flightListItem.getCabn())) {
                        isClassChangeReturn = true;
                        cabinRet = flightListItem.getCabn();
                        break;
                    }
                }
            }

        }

        if (fareselector.equals("Multicity")) {

            if (flightListRet != null && flightListRet.size() > 0) {
                for (AKBC_FlightListItem flightListItem : flightListRet) {
                    if (!cabinClass.equals(flightListItem.getCabn())) {
                        isClassChangeReturn = true;
                        cabinRet = flightListItem.getCabn();
                        break;
                    }
                }
            }

            if (flightListMcity3 != null && flightListMcity3.size() > 0) {
                for (AKBC_FlightListItem flightListItem : flightListMcity3) {
                    if (!cabinClass.equals(flightListItem.getCabn())) {
                        isClassChangeMul3 = true;
                        cabinMul3 = flightListItem.getCabn();
                        break;
                    }
                }
            }

            if (flightListMcity4 != null && flightListMcity4.size() > 0) {
                for (AKBC_FlightListItem flightListItem : flightListMcity4) {
                    if (!cabinClass.equals(flightListItem.getCabn())) {
                        isClassChangeMul4 = true;
                        cabinMul4 = flightListItem.getCabn();
                        break;
                    }
                }
            }

        }

        // Legs are alerted in order: onward when flagged, then the second leg for any trip that is
        // not one-way, then the third and fourth for multicity. ShowAlert ignores unflagged legs.
        if (isClassChangeOnway) {
            ShowAlert(isClassChangeOnway, cabn, "one_way");
        }

        if (!fareselector.equalsIgnoreCase("One Way")) {
            ShowAlert(isClassChangeReturn, cabinRet, "ret");

            if (!fareselector.equalsIgnoreCase("Round Trip")) {

                ShowAlert(isClassChangeMul3, cabinMul3, "mul3");

                if (isClassChangeMul4) {
                    ShowAlert(isClassChangeMul4, cabinMul4, "mul4");
                }
            }
        }

    }

    /**
     * Shows one class-change dialog for the given leg and returns true; it returns false when the
     * leg is unflagged or has no cabin. The new class name comes from the segment's cabin code.
     * The old name stays null unless classselector is exactly "E", "B", "F" or "PE". A round-trip
     * return swaps the onward cities; multicity legs use fromVal2/toVal2 and onward.
     */
    private boolean ShowAlert(boolean is_class_change, String current_cabn, String segment) {
        if (is_class_change && current_cabn != null) {
            String change = null;
            String old = null;

            switch (current_cabn) {
                case "E":
                    change = "Economy";
                    break;
                case "B":
                    change = "Business";
                    break;
                case "F":
                    change = "First Class";
                    break;
                case "PE":
                    change = "Premium Economy";
                    break;
            }

            {
                switch (classselector) {
                    case "E":
                        old = "Economy";
                        break;
                    case "B":
                        old = "Business";
                        break;
                    case "F":
                        old = "First Class";
                        break;
                    case "PE":
                        old = "Premium Economy";
                        break;
                }
            }

            if (segment.equals("one_way")) {
                isClassChangeOnway = false;
                showCustomAlertDialog(context, getString(R.string.str_alertmsg), getString(R.string.str_class_change) + " " + fromVal + " " + getString(R.string.to) + " " + toVal + " " + getString(R.string.str_new_class) + " " + change + " " + getString(R.string.str_old_class) + " " + old, true);

            }
            // Return or second multicity segment
            if (segment.equals("ret")) {
                isClassChangeReturn = false;
                if (fareselector.equalsIgnoreCase("Round Trip")) {
                    showCustomAlertDialog(context, getString(R.string.str_alertmsg), getString(R.string.str_class_change) + " " + toVal + " " + getString(R.string.to) + " " + fromVal + " " + getString(R.string.str_new_class) + " " + change + " " + getString(R.string.str_old_class) + " " + old, true);
                } else {
                    showCustomAlertDialog(context, getString(R.string.str_alertmsg), getString(R.string.str_class_change) + " " + fromVal2 + " " + getString(R.string.to) + " " + toVal2 + " " + getString(R.string.str_new_class) + " " + change + " " + getString(R.string.str_old_class) + " " + old, true);
                }
            }

            if (segment.equals("mul3")) {
                isClassChangeMul3 = false;
                showCustomAlertDialog(context, getString(R.string.str_alertmsg), getString(R.string.str_class_change) + " " + fromVal3 + " " + getString(R.string.to) + " " + toVal3 + " " + getString(R.string.str_new_class) + " " + change + " " + getString(R.string.str_old_class) + " " + old, true);
            }
            if (segment.equals("mul4")) {
                isClassChangeMul4 = false;
                showCustomAlertDialog(context, getString(R.string.str_alertmsg), getString(R.string.str_class_change) + " " + fromVal4 + " " + getString(R.string.to) + " " + toVal4 + " " + getString(R.string.str_new_class) + " " + change + " " + getString(R.string.str_old_class) + " " + old, true);
            }
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the airport list, then scans the onward segments. If a flagged long flight number
     * exists and a segment touches a listed airport, one alert is shown. A segment touching "DMS"
     * stops the scan. Round-trip return segments are scanned the same way only when no "DMS" was
     * found, and a found "DMS" then shows its own alert. Both alerts pass false, so Cancel is not
     * made visible.
     */
    private void SetFourDigitFlight_Condition() {
        mList_FourDigitFlight.clear();
        mList_FourDigitFlight.add("TIF");
        mList_FourDigitFlight.add("JED");
        mList_FourDigitFlight.add("YNB");
        mList_FourDigitFlight.add("RUH");
        mList_FourDigitFlight.add("MED");
        mList_FourDigitFlight.add("DMM");
        boolean keycondition = false;
        boolean iscontainsDMS = false;

        if (flightListOw.size() > 0) {
            for (int i = 0; i < flightListOw.size(); i++) {
                // keycondition makes the listed-airport alert appear at most once across both
                // directions.
                if (isFourDigitFlight && !keycondition) {
                    if (mList_FourDigitFlight.contains(flightListOw.get(i).getArrCode()) || mList_FourDigitFlight.contains(flightListOw.get(i).getDepCode())) {
                        keycondition = true;
                        showCustomAlertDialog(context, getString(R.string.str_alertmsg), getString(R.string.str_umrahalertmsg), false);

                    }
                }
                if (flightListOw.get(i).getArrCode().equalsIgnoreCase("DMS") || flightListOw.get(i).getDepCode().equalsIgnoreCase("DMS")) {
                    iscontainsDMS = true;
                    break;
                }
            }
            if (!iscontainsDMS && fareselector.equalsIgnoreCase("Round Trip")) {
                for (int j = 0; j < flightListRet.size(); j++) {
                    if (isFourDigitFlight && !keycondition) {
                        if (mList_FourDigitFlight.contains(flightListRet.get(j).getArrCode()) || mList_FourDigitFlight.contains(flightListRet.get(j).getDepCode())) {
                            keycondition = true;
                            showCustomAlertDialog(context, getString(R.string.str_alertmsg), getString(R.string.str_umrahalertmsg), false);
                        }
                    }
                    if (flightListRet.get(j).getArrCode().equalsIgnoreCase("DMS") || flightListRet.get(j).getDepCode().equalsIgnoreCase("DMS")) {
                        iscontainsDMS = true;
                        break;
                    }

                }
            }

            if (iscontainsDMS) {
                showCustomAlertDialog(context, getString(R.string.str_alertmsg), getString(R.string.str_DMSvalidation), false);
            }
        }
    }

    /**
     * Sends the reviewed-flight analytics event, built from the deep-link data for deep links. If
     * the fare breakup exists and the device is online, it collects every segment's marketing
     * carrier. A carrier in the fixed set of ten codes leads to setMealAPICall for SSR options;
     * otherwise onPostReview runs at once. An empty breakup shows the str_alertforanotherflight
     * toast, and offline shows the retry layout.
     */
    private void sendDatatoTravellers() {
        if (cleverTap_url) {
            cleverTapEventFromMail();
        } else {
            try {
                if (isInsuranceCheck) {
                    cleverTap.flightSearch.setInsuranceSelected("Yes");   //insurance opt by user (Yes,No)
                } else {
                    cleverTap.flightSearch.setInsuranceSelected("No");
                }

                cleverTap.flightSearchEvent(context, cleverTap.FLIGHT_REVIEWED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (Constants.mFareBreakupArrayList.size() > 0) {
            if (AppUtil.checkConnection(context)) {
                try {
                    if (flightListOw.size() > 0) {
                        // The list is cleared only when onward segments exist, then refilled from
                        // each leg that applies to the trip type.
                        mArray_vac.clear();
                        for (int i = 0; i < flightListOw.size(); i++) {
                            mArray_vac.add(flightListOw.get(i).getMac());
                        }
                    }
                    if (fareselector.equals("Round Trip") && flightListRet.size() > 0) {
                        for (int j1 = 0; j1 < flightListRet.size(); j1++) {
                            mArray_vac.add(flightListRet.get(j1).getMac());
                        }
                    }
                    if (fareselector.equals("Multicity")) {
                        if (flightListMcity3.size() > 0) {
                            for (int n = 0; n < flightListMcity3.size(); n++) {
                                mArray_vac.add(flightListMcity3.get(n).getMac());
                            }
                        }

                        if (flightListMcity4.size() > 0) {
                            for (int n = 0; n < flightListMcity4.size(); n++) {
                                mArray_vac.add(flightListMcity4.get(n).getMac());
                            }
                        }

                    }

                    if (mArray_vac.contains("G8") || mArray_vac.contains("6E") || mArray_vac.contains("SG") || mArray_vac.contains("AK")
                            || mArray_vac.contains("G9") || mArray_vac.contains("FZ") || mArray_vac.contains("TR")
                            || mArray_vac.contains("I5") || mArray_vac.contains("IX") || mArray_vac.contains("2T")) {
                        setMealAPICall();
                    } else {
                        onPostReview();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                main_layout.setVisibility(View.GONE);
                rv_internet.setVisibility(View.VISIBLE);
            }

        } else {
            Toast.makeText(context, getString(R.string.str_alertforanotherflight), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * International trips always request SSR. Domestic trips request it only when the relevant
     * date is after nextthreedate: the return date for round trips, the second "/"-separated date
     * for multicity, and the departure date otherwise. Example: with today D, a departure on D+2
     * skips SSR and goes straight to onPostReview, while D+3 requests it. A date that fails to
     * parse is printed by the catch.
     */
    private void setMealAPICall() {
        String depdate = mSearchList.get(0).getFromDate();
        String retdate = mSearchList.get(0).getToDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // The international branch uses callSSR even for multicity.
        if (CameFrom.contains("INT")) {
            callSSR();
        } else {

            try {
                Date strDate2 = sdf.parse(depdate);
                Date threeDatate = sdf.parse(nextthreedate);
                if (fareselector.equals("Round Trip")) {
                    Date strRetDate = sdf.parse(retdate);
                    if (strRetDate.after(threeDatate)) {
                        callSSR();
                    } else {
                        onPostReview();
                    }
                } else if (fareselector.equals("Multicity")) {
                    // A multicity history date holds one date per leg. A single date means there
                    // is no second leg to check, so SSR is skipped.
                    String parts[] = depdate.split("/");
                    if (parts.length > 1) {
                        Date postDate = sdf.parse(parts[1]);
                        if (postDate.after(threeDatate)) {
                            callMulticitySSR();
                        } else {
                            onPostReview();
                        }

                    } else {
                        onPostReview();
                    }
                } else {
                    if (strDate2.after(threeDatate)) {
                        callSSR();
                    } else {
                        onPostReview();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Both wrappers check the connection first. Offline shows the retry layout, whose button
     * reruns sendDatatoTravellers.
     */
    private void callSSR() {
        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIForMeal_Details1();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            main_layout.setVisibility(View.GONE);
            rv_internet.setVisibility(View.VISIBLE);
        }
    }

    private void callMulticitySSR() {
        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIForMeal_Mcity_Details1();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            main_layout.setVisibility(View.GONE);
            rv_internet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a non-cancelable alert. OK only dismisses it. Cancel, made visible only when cancel
     * is true, dismisses it and finishes the activity. The dialog spans 95% of the screen width,
     * so 1080 px gives 1026 px.
     */
    public void showCustomAlertDialog(final Context context, String title, String message, boolean cancel) {

        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_alert_message, null);
        FontTextView tv_title = (FontTextView) inflate.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) inflate.findViewById(R.id.tv_msg);


        Button bt_ok = (Button) inflate.findViewById(R.id.bt_ok);
        Button bt_cancel = (Button) inflate.findViewById(R.id.bt_cancel);
        if (cancel) {
            bt_cancel.setVisibility(View.VISIBLE);
        }

        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        bt_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));


        tv_title.setText(title);
        tv_msg.setText(message);


        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                finish();
            }
        });

        mDialog.setContentView(inflate);
        mDialog.setCancelable(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        double size = context.getResources().getDisplayMetrics().widthPixels * 0.95;
        mDialog.getWindow().setLayout((int) size, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    //read all data from csv
    public void readCSV(String type) {
        // Reads every row of the named asset and closes the stream afterward. Rows from
        // "airports.csv" need at least eight columns and become airport records. Any other file is
        // treated as the airline table, built from column 1 then column 0 after that list is
        // cleared. The airport list is not cleared, so reading it twice would duplicate entries.
        List<String[]> allElements = new ArrayList<String[]>();
        InputStreamReader inputSreamReader = null;
        try {

            inputSreamReader = new InputStreamReader(getAssets().open(type));

            CSVReader reader = new CSVReader(inputSreamReader);
            // readNext returns null at end of file, which ends the loop; an IOException keeps the
            // rows read so far.
            while (true) {
                String[] nextLine = reader.readNext();
                if (nextLine != null) {
                    allElements.add(nextLine);
                } else {
                    break;
                }
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (inputSreamReader != null) {
                try {
                    inputSreamReader.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        //add data in airportCode model
        if (type.equals("airports.csv")) {
            for (int i = 0; i < allElements.size(); i++) {
                mListAirports.add(new AKBC_Airports_Details(allElements.get(i)[0], allElements.get(i)[1], allElements.get(i)[2], allElements.get(i)[5], allElements.get(i)[3], allElements.get(i)[6], allElements.get(i)[7]));
            }
        }
        //for airlines code
        else {
            mListAirlinesCsv.clear();
            for (int i = 0; i < allElements.size(); i++) {
                mListAirlinesCsv.add(new AKBC_AirlinesDetailsInfo(allElements.get(i)[1], allElements.get(i)[0]));
            }
        }

    }

    /**
     * Closes the SSR dialog. It is skipped while finishing, and any exception is printed.
     */
    private void hideProgressDialog() {
        try {
            if (!isFinishing()) {
                if (pDialog_ssr != null && pDialog_ssr.isShowing()) {
                    pDialog_ssr.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets the insurance note and, depending on the selected country, origin and trip length,
     * shows the insurance card and requests insurance data or hides the card.
     */
    private void setInsurance() {
        // The note follows the currency: INR gets the India text, and every other currency gets
        // the UAE text.
        if (country_selected.equals("INR"))
            tvInsurNote.setText(getString(R.string.insurance_note_india));
        else
            tvInsurNote.setText(getString(R.string.insurance_note_uae));

        try {
            // Multicity trips get no insurance. INR trips from India first run
            // showINTInsuranceField, which prices international trips itself. Domestic trips are
            // priced here, except round trips over 30 days, which hide the card (31 hides, 30 is
            // priced). AED trips from the listed origin codes hide the card above 90 days.
            // Otherwise they set the label and request the UAE price.
            if (!fareselector.equalsIgnoreCase("Multicity")) {
                if ((country_selected.equals("INR")) && mSearchList.get(0).getFromCountry().equalsIgnoreCase("India")) {
                    showINTInsuranceField();

                    if (!CameFrom.contains("INT")) {
                        if (CameFrom.contains("DOM-ROUNDTRIP")) {
                            //calculate difference between dep and return date

                            noOfDaysInsurance = Utils.getRemainingDays(mSearchList.get(0).getFromDate(),
                                    flightListRet.get(flightListRet.size() - 1).getArrTime().substring(0, 10));

                            if (!noOfDaysInsurance.equals("") && noOfDaysInsurance.trim().length() > 0) {
                                if (Integer.parseInt(noOfDaysInsurance) > 30) {
                                    cardInsurance.setVisibility(View.GONE);
                                } else {
                                    makeJsonAPIFor_Insurance();
                                }
                            } else {
                                //show insurance
                                makeJsonAPIFor_Insurance();
                            }
                        } else {
                            //show insurance
                            makeJsonAPIFor_Insurance();
                        }
                    }
                } else if (country_selected.equals("AED") && (fromVal.equalsIgnoreCase("AUH") || fromVal.equalsIgnoreCase("DXB") || fromVal.equalsIgnoreCase("FJR")
                        || fromVal.equalsIgnoreCase("RKT") || fromVal.equalsIgnoreCase("SHJ") || fromVal.equalsIgnoreCase("XNB") || fromVal.equalsIgnoreCase("AAN")
                        || fromVal.equalsIgnoreCase("AAB") || fromVal.equalsIgnoreCase("ZVJ") || fromVal.equalsIgnoreCase("AUB") || fromVal.equalsIgnoreCase("DWC")
                        || fromVal.equalsIgnoreCase("ZVH") || fromVal.equalsIgnoreCase("DBS"))) {
                    //calc diff btn date

                    if (fareselector.equalsIgnoreCase("Round Trip"))
                        noOfDaysInsurance = Utils.getRemainingDays(mSearchList.get(0).getFromDate(),
                                flightListRet.get(flightListRet.size() - 1).getArrTime().substring(0, 10));
                    else
                        noOfDaysInsurance = Utils.getRemainingDays(mSearchList.get(0).getFromDate(),
                                flightListOw.get(flightListOw.size() - 1).getArrTime().substring(0, 10));

                    if (!noOfDaysInsurance.equals("") && noOfDaysInsurance.trim().length() > 0) {
                        if (Integer.parseInt(noOfDaysInsurance) > 90) {
                            cardInsurance.setVisibility(View.GONE);
                        } else {
                            showINTInsuranceField();
                            makeJsonAPIFor_Insurance_Uae();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the Review Itinerary API request for the selected fare type, or shows a no-connection alert.
     */
    public void reviewItineraryAPICall() {
        // Only cleverTap.ONEWAY and cleverTap.ROUND_TRIP start a fare-quote request. Any other
        // fareselector does nothing, and offline shows the no-connection alert.
        try {
            if (AppUtil.checkConnection(context)) {
                try {
                    if (fareselector.equals(cleverTap.ONEWAY)) {
                        makeJsonAPIFor_OneWay();
                    } else if (fareselector.equals(cleverTap.ROUND_TRIP)) {
                        makeJsonAPIFor_RoundTrip();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_IntDomGrpListClick Exception caught  Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                    FirebaseCrash.report(e);
                }
            } else {
                Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * Re-prices a one-way deep-link selection; the URL depends on secType and currency, and
     * CameFrom is set to match. A "False" status carries the quote: amounts, discount and upl are
     * read, onward SSR entries collected, and each segment, or each leg between hop points,
     * becomes a flight item. Each trip's last item gets the offer and joins arrayListTotal, then
     * setData runs. Other statuses and parse failures send deep-link users back to search.
     */
    public void  makeJsonAPIFor_OneWay() {
        try {
            pDialog = Utils.getProgressDialog(context, getString(R.string.str_pdialogsprepareitinerary) + "...", false);

            pDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

        String url_act = "";
        // Domestic INR uses the domestic quote service and other currencies use the international
        // one. If secType or fareselector match nothing, url_act stays "".
        if (secType.equalsIgnoreCase(cleverTap.DOMESTIC)) {
            if (fareselector.equals(cleverTap.ONEWAY)) {
                CameFrom="DOM-ONEWAY";
                // Url For onward for Domestic
                if (country_selected.equals("INR"))
                    url_act = Utils.getBaseUrlService("INR","WPFlights.svc/GetFareQuoteDom");
                else url_act = Utils.getBaseUrlService(country_selected,"WPFlights.svc/GetFareQuoteInt");
            }
            }
        else if (secType.equalsIgnoreCase(cleverTap.INTERNATIONAL)) {
            if (fareselector.equals(cleverTap.ONEWAY)) {
                CameFrom="INT-ONEWAY";
                // Url For onward for International
                url_act =Utils.getBaseUrlService(country_selected,"WPFlights.svc/GetFareQuoteInt");
            }
        }

        // Segment numbering starts again at 0 for this response.
        val_ow =0;
        JSONObject jsonObj = new JSONObject();


        try {
            jsonObj.put("sid", "565");
            jsonObj.put("upl", nrupl);
            jsonObj.put("onIndx", lstselectedindex);
            if (fareselector.equals(cleverTap.ROUND_TRIP)) {
                jsonObj.put("rtIndx", lstselectedindexret);
            }
            jsonObj.put("ntAmt", totalNetFare);
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("utl", utl);

            if (user_active.equals("Guest")) {
                jsonObj.put("custId", "112850");
                jsonObj.put("uid", "default@default.com");
                jsonObj.put("pwd", "GUEST_PASSWORD");
            } else {
                jsonObj.put("custId", custID);
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }

        } catch (JSONException e) {
            e.printStackTrace();

            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_IntDomGrpListClick req Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url_act, jsonObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("status").equals("False")) {

                        // The lists are cleared before refilling, so a repeated response does not
                        // append to the previous one.
                        flightListOw.clear();
                        arrayListTotal.clear();
                        arrayListOwSsrItinerary.clear();


                        text = response.toString();

                        AKBC_AndroidLogs.d("text for OW pricing Search : " + text);

                        try {

                            JSONObject ow = new JSONObject(text);


                             totalNetFare = Utils.convertDoubleToString(context, ow.optString("ntAmt"));
                            grAmount = Utils.convertDoubleToString(context, ow.optString("grAmt"));
                            // Example: grAmt 5200 and ntAmt 5000 give a discount of 200. The
                            // amounts are parsed as doubles for KWD and as integers otherwise.
                            if (country_selected.equals("KWD")) {
                                total_discount = (Double.parseDouble(grAmount) - Double.parseDouble(totalNetFare));
                            }else
                                total_discount = (double) (Integer.parseInt(grAmount) - Integer.parseInt(totalNetFare));
                            Discount = String.valueOf(total_discount);
                            nrupl = ow.optString("upl");
                            // The new upl replaces nrupl, which later SSR requests send, and is
                            // also stored in preferences.
                            SharedPreferencesManager.writeString(context,getString(R.string.str_upl_get_fare_quote_dom),nrupl);

                            msg = ow.optString("msg");


                            //fetching data from OW  from Responce of makeJsonAPIFor
                            JSONObject data_OW = ow.getJSONObject("trips");
                            owFltInfoArray = data_OW.getJSONArray("ow");

                            for (int i = 0; i < owFltInfoArray.length(); i++) {
                                owFltInfoObj = owFltInfoArray.getJSONObject(i);

                                offer_pricing=owFltInfoObj.getString("offer");

                                // Each trip's SSR entries, tagged "ow", go into both the onward
                                // SSR list and the combined list that setData matches against
                                // arrayListTotal.
                                JSONArray ssr_itinerary = owFltInfoObj.getJSONArray("ssr");

                                    for (int m = 0; m < ssr_itinerary.length(); m++) {
                                        JSONObject singleobj = ssr_itinerary.getJSONObject(m);

                                        AKBC_FlightListItem objitem = new AKBC_FlightListItem();

                                        objitem.setPid(singleobj.getString("pid"));
                                        objitem.setSsrcod(singleobj.getString("ssrcod"));
                                        objitem.setSsrdes(singleobj.getString("ssrdes"));
                                        objitem.setSsrtyp(singleobj.getString("ssrtyp"));
                                        objitem.setFuid(singleobj.getString("fuid"));
                                        objitem.setSector("ow");
                                        arrayListOwSsrItinerary.add(objitem);
                                        arrayListSsrTotal.add(objitem);

                                    }

                                JSONArray flight_array = owFltInfoObj.getJSONArray("segments");
                                for (int j = 0; j < flight_array.length(); j++) {
                                    JSONObject flight_obj = flight_array.getJSONObject(j);
                                    final JSONObject air_obj, fare_obj, tax_obj;
                                    flightItem_ow = new AKBC_FlightListItem();

                                    air_obj = flight_obj.getJSONObject("air");
                                    fare_obj = flight_obj.getJSONObject("fare");
                                    tax_obj = flight_obj.getJSONObject("tax");

                                    // A segment with hop points becomes several items sharing its
                                    // fare data. With two hops, k=0 gives origin to hop 0, k=1 hop
                                    // 0 to hop 1, and k=2 hop 1 to the destination, three items in
                                    // all. isHopeAvailable stops setDataToArray from writing the
                                    // segment's own times and codes, which are set per leg here.
                                    if (air_obj.has("hop")) {
                                        isHopeAvailable = true;
                                        JSONArray flightHop_array = air_obj.getJSONArray("hop");
                                        if(flightHop_array!=null&& flightHop_array.length()>0) {
                                            JSONObject flightHop_obj1 = null;
                                            // one item per hop leg plus a final leg from the last hop to the destination
                                            for (int k = 0; k < flightHop_array.length() + 1; k++) {
                                                if (k == 0) {

                                                    flightHop_obj1 = flightHop_array.getJSONObject(k);

                                                    //set data
                                                    flightItem_ow = new AKBC_FlightListItem();
                                                    setDataToArray(air_obj, fare_obj, tax_obj);
                                                    flightItem_ow.setArrTime((flightHop_obj1.getString("arrTime")));
                                                    flightItem_ow.setArrCode((flightHop_obj1.getString("arrCode")));
                                                    flightItem_ow.setDepCode(air_obj.getString("depCode"));
                                                    flightItem_ow.setDepTime(air_obj.getString("depTime"));
                                                    flightItem_ow.setIsHope(true);
                                                    flightItem_ow.setSector("ow");
                                                    flightItem_ow.setVal(val_ow);
                                                    val_ow++;

                                                    flightListOw.add(flightItem_ow);
                                                } else if (k > 0 && k < flightHop_array.length()) {

                                                    JSONObject flightHop_obj = flightHop_array.getJSONObject(k);

                                                    //set Data
                                                    flightItem_ow = new AKBC_FlightListItem();
                                                    setDataToArray(air_obj, fare_obj, tax_obj);

                                                    flightItem_ow.setArrTime(flightHop_obj.getString("arrTime"));
                                                    flightItem_ow.setArrCode(flightHop_obj.getString("arrCode"));
                                                    // A middle leg departs from the previous hop's
                                                    // arrival code, at that hop entry's departure time.
                                                    flightItem_ow.setDepCode(flightHop_obj1.getString("arrCode"));
                                                    flightItem_ow.setDepTime(flightHop_obj1.getString("depTime"));
                                                    flightHop_obj1 = flightHop_obj;
                                                    flightItem_ow.setIsHope(true);
                                                    flightItem_ow.setSector("ow");
                                                    flightItem_ow.setVal(val_ow);
                                                    val_ow++;

                                                    flightListOw.add(flightItem_ow);

                                                } else if (k == flightHop_array.length()) {


                                                    // The final leg starts at the last hop and arrives
                                                    // at the segment's own destination and arrival time.
                                                    flightHop_obj1 = flightHop_array.getJSONObject(k - 1);

                                                    //set Data
                                                    flightItem_ow = new AKBC_FlightListItem();
                                                    setDataToArray(air_obj, fare_obj, tax_obj);

                                                    flightItem_ow.setArrTime(air_obj.getString("arrTime"));
                                                    flightItem_ow.setArrCode(air_obj.getString("arrCode"));
                                                    flightItem_ow.setDepCode(flightHop_obj1.getString("arrCode"));
                                                    flightItem_ow.setIsHope(true);
                                                    flightItem_ow.setDepTime(flightHop_obj1.getString("depTime"));
                                                    flightItem_ow.setSector("ow");
                                                    flightItem_ow.setVal(val_ow);
                                                    val_ow++;


                                                    flightListOw.add(flightItem_ow);

                                                }
                                            }
                                        }else {
                                            // An empty hop array is treated like a plain segment.
                                            isHopeAvailable = false;

                                            //set data
                                            flightItem_ow = new AKBC_FlightListItem();
                                            setDataToArray(air_obj, fare_obj, tax_obj);
                                            flightItem_ow.setSector("ow");
                                            flightItem_ow.setVal(val_ow);
                                            val_ow++;
                                            flightListOw.add(flightItem_ow);
                                        }
                                    } else {
                                        isHopeAvailable = false;

                                        //set data
                                        flightItem_ow = new AKBC_FlightListItem();
                                        setDataToArray(air_obj, fare_obj, tax_obj);
                                        flightItem_ow.setSector("ow");
                                        flightItem_ow.setVal(val_ow);
                                        val_ow++;
                                        flightListOw.add(flightItem_ow);
                                    }
                                }


                                  // After the segment loop the field points at the trip's last
                                  // item, which carries the offer and represents the trip in
                                  // arrayListTotal.
                                  flightItem_ow.setOffer(offer_pricing);
                                    arrayListTotal.add(flightItem_ow);

                            }



                            // The dialog closes before setData, which may open alerts of its own.
                            hideProgressDialogCleverTap();
                            setData();


                        } catch (JSONException e) {
                            e.printStackTrace();

                            hideProgressDialogCleverTap();

                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_IntDomGrpListClick JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e);
                        }
                    } else {

                        hideProgressDialogCleverTap();
                        Toast.makeText(context, getString(R.string.str_somerror), Toast.LENGTH_LONG).show();

                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "GetFltInfoDom");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);

                        // A failed deep-link quote clears the task and restarts at flight search,
                        // since this screen has no flights to show.
                        if (cleverTap_url) {
                            Intent intent = new Intent(context,AKBC_Flight_Search_Activity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                            return;
                        }
                    }
                } catch (JSONException e) {

                    // A response without status, or a malformed one, also sends deep-link users
                    // back to search; other users only get the error reported.
                    hideProgressDialogCleverTap();

                    if (cleverTap_url) {
                        Intent intent = new Intent(context,AKBC_Flight_Search_Activity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        return;
                    }else {
                        e.printStackTrace();

                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "GetFltInfoDom JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                        FirebaseCrash.report(e);
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Review_Itin_Activity", "Error: " + error.getMessage());

                hideProgressDialogCleverTap();

                Utils.showAlertDialog(context, getString(R.string.str_networkerrormsg), getString(R.string.str_tryagainmsg), false);

                if (AppUtil.checkConnection(context)) {
                    try {
                        // the password is left out of the logged request
                        JSONObject logObj = new JSONObject(jsonObj.toString());
                        logObj.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut dom oneway pricing :- " + logObj.toString(), utl, "makeJsonAPIFor_IntDomGrpListClick");
                    } catch (Exception e) {
                        e.printStackTrace();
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
        // A 60 s timeout with one retry, which Volley runs with 120 s at a multiplier of 1.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_rsf");


    }

    /*
     * Copies the outbound flight schedule and fare details from the JSON objects
     * into the outbound flight item.
     */
    public void setDataToArray(JSONObject owFlightScheduleObj, JSONObject owFarePriceObj, JSONObject txnObj) {
        // Copies one segment's schedule, carrier and fare fields into flightItem_ow, plus stops
        // and chnl from owFltInfoObj, so both fields must be set first. Times and codes are copied
        // only when isHopeAvailable is false. ntFr is first set to the total, then overwritten by
        // the segment's own ntFr, so the segment value wins. A missing key stops copying at that
        // point and is reported.
        try {
            if (!isHopeAvailable) {
                flightItem_ow.setArrTime(owFlightScheduleObj.getString("arrTime"));
                flightItem_ow.setArrCode(owFlightScheduleObj.getString("arrCode"));
                flightItem_ow.setDepCode(owFlightScheduleObj.getString("depCode"));
                flightItem_ow.setDepTime(owFlightScheduleObj.getString("depTime"));
            }
            flightItem_ow.setNtFr(totalNetFare);
            flightItem_ow.setStops(owFltInfoObj.getString("stops"));
            flightItem_ow.setChnl(owFltInfoObj.getString("chnl"));
            flightItem_ow.setFuid(owFlightScheduleObj.getString("fuid"));

            if (owFlightScheduleObj.has("mcrId")) {
                flightItem_ow.setMcrId(owFlightScheduleObj.getString("mcrId"));
            }

            flightItem_ow.setVac(owFlightScheduleObj.getString("vac"));
            flightItem_ow.setFltno(owFlightScheduleObj.getString("fltNo"));
            flightItem_ow.setArrTml(owFlightScheduleObj.getString("arrTml"));
            flightItem_ow.setDepTml(owFlightScheduleObj.getString("depTml"));
            flightItem_ow.setEqTyp(owFlightScheduleObj.getString("eqTyp"));
            flightItem_ow.setRbd(owFlightScheduleObj.getString("rbd"));
            flightItem_ow.setFbc(owFlightScheduleObj.getString("fbc"));
            flightItem_ow.setCabn(owFlightScheduleObj.getString("cabn"));
            flightItem_ow.setRefn(owFlightScheduleObj.getString("refn"));
            flightItem_ow.setSeats(owFlightScheduleObj.getString("seats"));
            flightItem_ow.setFltno(owFlightScheduleObj.getString("fltNo"));
            flightItem_ow.setSpan(owFlightScheduleObj.getString("span"));

            // Fare strings pass through Double.valueOf; a non-numeric value throws
            // NumberFormatException, which the catch below does not handle.
            flightItem_ow.setAdFr(Double.valueOf(owFarePriceObj.getString("adFr")));
            flightItem_ow.setChFr(Double.valueOf(owFarePriceObj.getString("chFr")));
            flightItem_ow.setInfFr(Double.valueOf(owFarePriceObj.getString("inFr")));
            flightItem_ow.setAdTax(Double.valueOf(owFarePriceObj.getString("adTax")));
            flightItem_ow.setChTax(Double.valueOf(owFarePriceObj.getString("chTax")));
            flightItem_ow.setInTax(Double.valueOf(owFarePriceObj.getString("inTax")));
            flightItem_ow.setAdGFr(Double.valueOf(owFarePriceObj.getString("adGFr")));
            flightItem_ow.setAdNFr(Double.valueOf(owFarePriceObj.getString("adNFr")));
            flightItem_ow.setChGFr(Double.valueOf(owFarePriceObj.getString("chGFr")));
            flightItem_ow.setChNFr(Double.valueOf(owFarePriceObj.getString("chNFr")));
            flightItem_ow.setInGFr(Double.valueOf(owFarePriceObj.getString("inGFr")));
            flightItem_ow.setInNFr(Double.valueOf(owFarePriceObj.getString("inNFr")));
            flightItem_ow.setGrFr(owFarePriceObj.getString("grFr"));
            flightItem_ow.setNtFr(owFarePriceObj.getString("ntFr"));
            flightItem_ow.setToBF(owFarePriceObj.getString("toBF"));

            flightItem_ow.setToTx(txnObj.getString("toTx"));
            flightItem_ow.setToST(owFarePriceObj.getString("toST"));
            flightItem_ow.setToCm(Double.valueOf(owFarePriceObj.getString("toCm")));

            // The flight number is the marketing carrier code followed by the number: mac "XX" and
            // fltNo "123" give "XX123".
            flightItem_ow.setFlightNumber(owFlightScheduleObj.getString("mac") + owFlightScheduleObj.getString("fltNo"));
            flightItem_ow.setOac(owFlightScheduleObj.getString("oac"));
            flightItem_ow.setMac(owFlightScheduleObj.getString("mac"));
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "setDataToArray JSONException caught Utl for this %s:%s Email Id:%s",
                    screenName, utl, uID));
            FirebaseCrash.report(e);
        }
    }

    /**
     * Closes the fare-quote dialog; onDestroy calls this too.
     */
    private void hideProgressDialogCleverTap() {
        if (!this.isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    //This Function is for Round Trip
    public void makeJsonAPIFor_RoundTrip(){
        // Round-trip version of makeJsonAPIFor_OneWay. The status is checked first, and any value
        // other than "False" ends the call. Onward and return trips are then parsed into their own
        // lists, with each hop segment expanded into legs. The last item of each trip is marked
        // with its offer and sector and added to arrayListTotal before setData runs.
        pDialog = Utils.getProgressDialog(context, getString(R.string.str_pdialogsprepareitinerary) + "...", false);
        pDialog.show();

        String url = "";
        if(secType.equalsIgnoreCase(cleverTap.DOMESTIC)){

            if(fareselector.equals(cleverTap.ROUND_TRIP)){
                CameFrom = "DOM-ROUNDTRIP";
                if(country_selected.equals("INR")){
                    url = Utils.getBaseUrlService("INR", "WPFlights.svc/GetFareQuoteDom");
                }else{
                    url = Utils.getBaseUrlService(country_selected, "WPFlights.svc/GetFareQuoteInt");
                }
            }
        }else if(secType.equalsIgnoreCase(cleverTap.INTERNATIONAL)){
            if(fareselector.equals(cleverTap.ROUND_TRIP)){
                CameFrom = "INT-ROUNDTRIP";
                url = Utils.getBaseUrlService(country_selected, "WPFlights.svc/GetFareQuoteInt");
            }
        }
        // Both direction counters restart at 0.
        val_ow = 0;
        val_ret = 0;

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("sid", "565");
            jsonObj.put("upl", nrupl);
            jsonObj.put("onIndx", lstselectedindex);
            jsonObj.put("rtIndx", lstselectedindexret);
            jsonObj.put("ntAmt", totalNetFare);
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("utl", utl);
            if(user_active.equals("Guest")){
                jsonObj.put("custId", "112850");
                jsonObj.put("uid", "default@default.com");
                jsonObj.put("pwd", "default");
            }else {
                jsonObj.put("custId", custID);
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_RoundTrip req JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Non-"False" statuses stop here, and deep links go back to flight search.
                    if(!response.getString("status").equals("False")){
                        Toast.makeText(context, getString(R.string.str_somerror), Toast.LENGTH_LONG).show();
                        hideProgressDialogCleverTap();
                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "makeJsonAPIFor_RoundTrip");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }

                        if (cleverTap_url) {
                            startActivity(new Intent(context, AKBC_Flight_Search_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                            finish();
                        }
                        return;
                    }
                } catch (JSONException e) {
                    hideProgressDialogCleverTap();
                    if (cleverTap_url) {
                        startActivity(new Intent(context, AKBC_Flight_Search_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                        return;
                    }
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_RoundTrip resp JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                    FirebaseCrash.report(e);
                    return;
                }
                try {
                    // The onward lists are cleared before parsing, so a repeated response does not
                    // append to the previous one.
                    flightListOw.clear();
                    arrayListOwSsrItinerary.clear();
                    arrayListRetSsrItinerary.clear();
                    arrayListTotal.clear();
                    JSONObject jObj = new JSONObject(response.toString());
                    totalNetFare = Utils.convertDoubleToString(context, jObj.optString("ntAmt"));
                    nrupl = jObj.optString("upl");
                    grAmount = Utils.convertDoubleToString(context, jObj.optString("grAmt"));
                    msg = jObj.optString("msg");
                    Discount = String.valueOf(total_discount);

                    JSONObject ttripsOWData = jObj.getJSONObject("trips");
                    JSONArray ttripsArrayOwData = ttripsOWData.getJSONArray("ow");
                    for (int k = 0; k < ttripsArrayOwData.length(); k++) {
                        owFltInfoObj = ttripsArrayOwData.getJSONObject(k);
                        String offer = owFltInfoObj.getString("offer");
                        JSONArray ssrarray = owFltInfoObj.getJSONArray("ssr");

                        for (int sarr = 0; sarr < ssrarray.length(); sarr++) {
                            JSONObject ssrarrayVal = ssrarray.getJSONObject(sarr);
                            AKBC_FlightListItem itineraryitem = new AKBC_FlightListItem();
                            itineraryitem.setPid(ssrarrayVal.getString("pid"));
                            itineraryitem.setSsrcod(ssrarrayVal.getString("ssrcod"));
                            itineraryitem.setSsrdes(ssrarrayVal.getString("ssrdes"));
                            itineraryitem.setSsrtyp(ssrarrayVal.getString("ssrtyp"));
                            itineraryitem.setFuid(ssrarrayVal.getString("fuid"));
                            itineraryitem.setSector("ow");
                            arrayListOwSsrItinerary.add(itineraryitem);
                            arrayListSsrTotal.add(itineraryitem);
                        }

                        JSONArray ttripsSegArrayOwData = owFltInfoObj.getJSONArray("segments");
                        JSONObject air;
                        JSONObject fare;
                        JSONObject tax;

                        for (int i = 0; i < ttripsSegArrayOwData.length(); i++) {
                            JSONObject segments = ttripsSegArrayOwData.getJSONObject(i);
                            air = segments.getJSONObject("air");
                            fare = segments.getJSONObject("fare");
                            tax = segments.getJSONObject("tax");


                            // Same hop expansion as the one-way parser, except that middle and
                            // final legs read the previous hop entry from the array by index.
                            if (air.has("hop")) {
                                isHopeAvailable = true;
                                JSONArray arr = null;
                                JSONObject obj = null;
                                arr = air.getJSONArray("hop");
                                if (arr != null && arr.length() > 0) {

                                    // one leg per hop plus the final leg from the last hop
                                    for (int j = 0; j < arr.length() + 1; j++) {

                                        if (j == 0) {
                                            obj = arr.getJSONObject(j);
                                            flightItem_ow = new AKBC_FlightListItem();

                                            setDataToArray(air, fare, tax);

                                            flightItem_ow.setArrTime(obj.getString("arrTime"));
                                            flightItem_ow.setArrCode(obj.getString("arrCode"));
                                            flightItem_ow.setDepCode(air.getString("depCode"));
                                            flightItem_ow.setDepTime(air.getString("depTime"));
                                            flightItem_ow.setIsHope(true);
                                            flightItem_ow.setVal(val_ow);
                                            flightItem_ow.setSector("ow");
                                            val_ow = val_ow + 1;

                                            flightListOw.add(flightItem_ow);

                                        } else if (j > 0 && j < arr.length()) {
                                            obj = arr.getJSONObject(j);
                                            JSONObject obj2 = arr.getJSONObject(j - 1);
                                            flightItem_ow = new AKBC_FlightListItem();

                                            setDataToArray(air, fare, tax);
                                            flightItem_ow.setArrTime(obj.getString("arrTime"));
                                            flightItem_ow.setArrCode(obj.getString("arrCode"));
                                            flightItem_ow.setDepCode(obj2.getString("arrCode"));
                                            flightItem_ow.setDepTime(obj2.getString("depTime"));
                                            flightItem_ow.setIsHope(true);
                                            flightItem_ow.setVal(val_ow);
                                            flightItem_ow.setSector("ow");
                                            val_ow = val_ow + 1;

                                            flightListOw.add(flightItem_ow);

                                        } else if (j == arr.length()) {
                                            obj = arr.getJSONObject(j - 1);
                                            flightItem_ow = new AKBC_FlightListItem();

                                            setDataToArray(air, fare, tax);

                                            flightItem_ow.setArrTime(air.getString("arrTime"));
                                            flightItem_ow.setArrCode(air.getString("arrCode"));
                                            flightItem_ow.setDepCode(obj.getString("arrCode"));
                                            flightItem_ow.setDepTime(obj.getString("depTime"));
                                            flightItem_ow.setIsHope(true);
                                            flightItem_ow.setVal(val_ow);
                                            flightItem_ow.setSector("ow");
                                            val_ow = val_ow + 1;

                                            flightListOw.add(flightItem_ow);
                                        }
                                    }

                                } else {
                                    isHopeAvailable = false;
                                    flightItem_ow = new AKBC_FlightListItem();

                                    setDataToArray(air, fare, tax);
                                    flightItem_ow.setVal(val_ow);
                                    flightItem_ow.setSector("ow");
                                    val_ow = val_ow + 1;
                                    flightListOw.add(flightItem_ow);
                                }

                            } else {
                                isHopeAvailable = false;
                                flightItem_ow = new AKBC_FlightListItem();
                                setDataToArray(air, fare, tax);
                                flightItem_ow.setVal(val_ow);
                                flightItem_ow.setSector("ow");
                                val_ow = val_ow + 1;
                                flightListOw.add(flightItem_ow);
                            }
                        }

                        // The trip's last segment item gets the offer and the "from-to" sector
                        // built in getIntentData.
                        flightItem_ow.setOffer(offer);
                        flightItem_ow.setOwRetSector(owSector);
                        arrayListTotal.add(flightItem_ow);
                    }

                    // The return list is cleared only here, after the onward parse succeeded.
                    flightListRet.clear();
                    JSONObject ttripsRetData = jObj.getJSONObject("trips");
                    JSONArray ttripsArrayRetData = ttripsRetData.getJSONArray("ret");
                    for (int k = 0; k < ttripsArrayRetData.length(); k++) {
                        retfltinfoObj = ttripsArrayRetData.getJSONObject(k);
                        String offer_ret = retfltinfoObj.getString("offer");
                        JSONArray ssrarray = retfltinfoObj.getJSONArray("ssr");

                        for (int sarr = 0; sarr < ssrarray.length(); sarr++) {
                            JSONObject ssrarrayVal = ssrarray.getJSONObject(sarr);
                            AKBC_FlightListItem itineraryitem = new AKBC_FlightListItem();
                            itineraryitem.setPid(ssrarrayVal.getString("pid"));
                            itineraryitem.setSsrcod(ssrarrayVal.getString("ssrcod"));
                            itineraryitem.setSsrdes(ssrarrayVal.getString("ssrdes"));
                            itineraryitem.setSsrtyp(ssrarrayVal.getString("ssrtyp"));
                            itineraryitem.setFuid(ssrarrayVal.getString("fuid"));
                            itineraryitem.setSector("ret");
                            arrayListRetSsrItinerary.add(itineraryitem);
                            arrayListSsrTotal.add(itineraryitem);
                        }

                        JSONArray ttripsSegArrayRetData = retfltinfoObj.getJSONArray("segments");
                        JSONObject air;
                        JSONObject fare;
                        JSONObject tax;
                        for (int i = 0; i < ttripsSegArrayRetData.length(); i++) {
                            JSONObject segments = ttripsSegArrayRetData.getJSONObject(i);
                            air = segments.getJSONObject("air");
                            fare = segments.getJSONObject("fare");
                            tax = segments.getJSONObject("tax");


                            if (air.has("hop")) {
                                isHopeAvailable = true;
                                JSONArray arr = null;
                                JSONObject obj = null;
                                arr = air.getJSONArray("hop");
                                if (arr != null && arr.length() > 0) {

                                    // one leg per hop plus the final leg from the last hop
                                    for (int j = 0; j < arr.length() + 1; j++) {

                                        if (j == 0) {
                                            obj = arr.getJSONObject(j);
                                            flightItem_ret = new AKBC_FlightListItem();

                                            setDataToArrayRet(air, fare, tax);

                                            flightItem_ret.setArrTime(obj.getString("arrTime"));
                                            flightItem_ret.setArrCode(obj.getString("arrCode"));
                                            flightItem_ret.setDepCode(air.getString("depCode"));
                                            flightItem_ret.setDepTime(air.getString("depTime"));
                                            flightItem_ret.setIsHope(true);
                                            flightItem_ret.setVal(val_ret);
                                            flightItem_ret.setSector("ret");
                                            val_ret = val_ret + 1;
                                            flightListRet.add(flightItem_ret);
                                        } else if (j > 0 && j < arr.length()) {
                                            obj = arr.getJSONObject(j);
                                            JSONObject obj2 = arr.getJSONObject(j - 1);
                                            flightItem_ret = new AKBC_FlightListItem();

                                            setDataToArrayRet(air, fare, tax);
                                            flightItem_ret.setArrTime(obj.getString("arrTime"));
                                            flightItem_ret.setArrCode(obj.getString("arrCode"));
                                            flightItem_ret.setDepCode(obj2.getString("arrCode"));
                                            flightItem_ret.setDepTime(obj2.getString("depTime"));
                                            flightItem_ret.setIsHope(true);
                                            flightItem_ret.setVal(val_ret);
                                            flightItem_ret.setSector("ret");
                                            val_ret = val_ret + 1;
                                            flightListRet.add(flightItem_ret);

                                        } else if (j == arr.length()) {
                                            obj = arr.getJSONObject(j - 1);
                                            flightItem_ret = new AKBC_FlightListItem();

                                            setDataToArrayRet(air, fare, tax);

                                            flightItem_ret.setArrTime(air.getString("arrTime"));
                                            flightItem_ret.setArrCode(air.getString("arrCode"));
                                            flightItem_ret.setDepCode(obj.getString("arrCode"));
                                            flightItem_ret.setDepTime(obj.getString("depTime"));
                                            flightItem_ret.setIsHope(true);
                                            flightItem_ret.setVal(val_ret);
                                            flightItem_ret.setSector("ret");
                                            val_ret = val_ret + 1;
                                            flightListRet.add(flightItem_ret);
                                        }
                                    }

                                } else {
                                    isHopeAvailable = false;
                                    flightItem_ret = new AKBC_FlightListItem();

                                    setDataToArrayRet(air, fare, tax);
                                    flightItem_ret.setVal(val_ret);
                                    flightItem_ret.setSector("ret");
                                    val_ret = val_ret + 1;
                                    flightListRet.add(flightItem_ret);
                                }

                            } else {
                                isHopeAvailable = false;
                                flightItem_ret = new AKBC_FlightListItem();
                                setDataToArrayRet(air, fare, tax);
                                flightItem_ret.setVal(val_ret);
                                flightItem_ret.setSector("ret");
                                val_ret = val_ret + 1;
                                flightListRet.add(flightItem_ret);
                            }
                        }
                        // The last return item carries the offer and the reversed sector.
                        flightItem_ret.setOffer(offer_ret);
                        flightItem_ret.setOwRetSector(retSector);
                        arrayListTotal.add(flightItem_ret);
                    }
                    hideProgressDialogCleverTap();
                    setData();

                } catch (JSONException e) {
                    hideProgressDialogCleverTap();
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_RoundTrip resp JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                    FirebaseCrash.report(e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Review_Itin_Activity", "Error: " + error.getMessage());
                hideProgressDialogCleverTap();
                // Network failures show an error dialog and, when online, log a copy of the
                // request without pwd.
                Utils.showErrorAlertDialog(activity, getString(R.string.str_networkerrormsg)," "+getString(R.string.str_tryagainmsg),true);
                if(AppUtil.checkConnection(context)) {
                    try {
                        JSONObject logObj = new JSONObject(jsonObj.toString());
                        logObj.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut int rt pricing :- "+logObj.toString(), utl,"makeJsonAPIFor_RoundTrip");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else{
                    Utils.showAlertDialog(AKBC_Review_Itin_Activity.this.context,getString(R.string.str_nointernetconn),getString(R.string.str_nointernetconnmsg),false);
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
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0F));
        // A different tag from the other requests; Volley uses the tag to cancel a group of
        // requests together.
        String tag_json_obj = "jobj_req_interAvail";
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /*Fill the return flight item from the segment, fare and tax objects*/
    public void setDataToArrayRet(JSONObject depObj, JSONObject faresObj, JSONObject sfxObj) {
        // Return version of setDataToArray, writing into flightItem_ret with stops and chnl from
        // retfltinfoObj. Unlike the onward version, it copies times and codes again below whatever
        // isHopeAvailable says. The hop-specific values the caller sets afterwards are what
        // remain. fltId is copied only when present.
        try {
            if (!isHopeAvailable) {
                flightItem_ret.setArrTime(depObj.getString("arrTime"));
                flightItem_ret.setArrCode(depObj.getString("arrCode"));
                flightItem_ret.setDepCode(depObj.getString("depCode"));
                flightItem_ret.setDepTime(depObj.getString("depTime"));
            }

            // ntFr starts as the total and is replaced by the segment's ntFr further down.
            flightItem_ret.setNtFr(totalNetFare);
            flightItem_ret.setStops(retfltinfoObj.getString("stops"));
            flightItem_ret.setChnl(retfltinfoObj.getString("chnl"));

            flightItem_ret.setFuid(depObj.getString("fuid"));
            flightItem_ret.setVac(depObj.getString("vac"));
            flightItem_ret.setFltno(depObj.getString("fltNo"));
            flightItem_ret.setArrTime(depObj.getString("arrTime"));
            flightItem_ret.setDepTime(depObj.getString("depTime"));
            flightItem_ret.setArrCode(depObj.getString("arrCode"));

            flightItem_ret.setDepCode(depObj.getString("depCode"));
            flightItem_ret.setArrTml(depObj.getString("arrTml"));
            flightItem_ret.setDepTml(depObj.getString("depTml"));
            flightItem_ret.setEqTyp(depObj.getString("eqTyp"));
            flightItem_ret.setRbd(depObj.getString("rbd"));
            flightItem_ret.setFbc(depObj.getString("fbc"));

            flightItem_ret.setCabn(depObj.getString("cabn"));
            flightItem_ret.setRefn(depObj.getString("refn"));
            flightItem_ret.setSeats(depObj.getString("seats"));
            if(depObj.has("fltId")) {
                flightItem_ret.setFltId(depObj.getString("fltId"));
            }
            flightItem_ret.setSpan(depObj.getString("span"));
            flightItem_ret.setFlightNumber(depObj.getString("mac") + depObj.getString("fltNo"));

            flightItem_ret.setAdFr(Double.valueOf(faresObj.getString("adFr")));
            flightItem_ret.setChFr(Double.valueOf(faresObj.getString("chFr")));
            flightItem_ret.setInfFr(Double.valueOf(faresObj.getString("inFr")));
            flightItem_ret.setAdTax(Double.valueOf(faresObj.getString("adTax")));
            flightItem_ret.setChTax(Double.valueOf(faresObj.getString("chTax")));
            flightItem_ret.setInTax(Double.valueOf(faresObj.getString("inTax")));

            flightItem_ret.setAdGFr(Double.valueOf(faresObj.getString("adGFr")));
            flightItem_ret.setAdNFr(Double.valueOf(faresObj.getString("adNFr")));
            flightItem_ret.setChGFr(Double.valueOf(faresObj.getString("chGFr")));
            flightItem_ret.setChNFr(Double.valueOf(faresObj.getString("chNFr")));
            flightItem_ret.setInGFr(Double.valueOf(faresObj.getString("inGFr")));

            flightItem_ret.setInNFr(Double.valueOf(faresObj.getString("inNFr")));

            flightItem_ret.setGrFr(faresObj.getString("grFr"));
            flightItem_ret.setNtFr(faresObj.getString("ntFr"));
            flightItem_ret.setToBF(faresObj.getString("toBF"));
            flightItem_ret.setToTx(sfxObj.getString("toTx"));
            flightItem_ret.setToST(faresObj.getString("toST"));
            flightItem_ret.setToCm(Double.valueOf(faresObj.getString("toCm")));
            flightItem_ret.setOac(depObj.getString("oac"));
            flightItem_ret.setMac(depObj.getString("mac"));
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,String.format(Locale.ENGLISH,"setDataToArrayRet IOException caught Utl for this %s:%s Email Id:%s",screenName, utl,uID));
            FirebaseCrash.report(e);
        }
    }

    //Guests go to login first, signed-in users go on to traveller details
    private void callTravellersDetails() {
        // Read fresh from preferences instead of the field, since a login may have finished after
        // init.
        user_active = sharedPreferences.getString(getString(R.string.str_preference_user_active), "Guest");
        if(user_active.equals("Guest")) {
            Intent loginIn = new Intent(context, AKBC_Login_Activity.class);
            loginIn.putExtra("page","Review");
            loginIn.putExtra("utl",utl);
            loginIn.putExtra("CountryFrom",countryFrom);
            startActivityForResult(loginIn, 3);
        } else {
            sendDatatoTravellers();
        }
    }

    /*Error log API call*/
    private void setErrorLog(JSONObject respObj){
        // Only when online: it shows the offline layout and posts the request to the error log
        // under a fixed label.
        if (AppUtil.checkConnection(context)) {
            try {
                rv_internet.setVisibility(View.VISIBLE);
                Utils.ErrorlogAPI_Call(context, screenName,"TimeOut dom oneway :- "+respObj.toString(),
                        utl,"GetAvailDom");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        // Stops the visa lookup when leaving the screen; cancel(true) may interrupt its worker
        // thread.
        if (apiAsyncTask != null && apiAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
            apiAsyncTask.cancel(true);
        super.onStop();
    }

    /**
     * Fills the shared cleverTap.flightSearch record for a deep-link review and sends the reviewed
     * event. Routes, dates and cities come from the first history entry and the first multicity
     * entry. Carrier, times, fares and refundability come from the first onward segment and, for
     * round trips, the first return segment. It also builds availability and review deep-link
     * URLs. A non-empty arraylist_multicity is required.
     */
    private void cleverTapEventFromMail() {
        String mFlightNumberOw = "", mFlightNumberRet = "",  mFlightnameOw = "", mFlightnameRet = "",totalDiscount = "";
        String viaStopsOw = "", viaStopsRet = "", arrivalTimeOw = "", depTimeOw  = "", arrivalTimeRet = "",  depTimeRet = "",
                mGrossFareOw = "", mNetFareOw = "", mDiscountOw = "", refOw  = "", mFlightNumberFinalOw  = "",mFlightNumberFinalRet  = "";

        String mGrossFareRet = "", mNetFareRet ="", mDiscountRet = "", refRet  = "", returnType = "";

        String stops_Ow = "",stops_Ret = "", mac_Ow = "", mac_Ret = "";

        Date mDepdateOW = null, mArivdateOw = null, mDepdateRet = null, mArivdateRet = null;

        // Nothing is recorded when there is no search history.
        if (!mSearchList.isEmpty()) {
            Resent_History resent_history = mSearchList.get(0);
            AKBC_FlightListMcityItem oneWayCitiesArrayList = arraylist_multicity.get(0);

            // The search type starts as "O" and becomes "R" for round trips.
            cleverTap.flightSearch.setSrTyp("O");

            //Check for Round Trip.
            AKBC_FlightListMcityItem returnCityArrayList = null;

            // Return origin and destination are also read from the first multicity entry, with the
            // history countries swapped.
            if (fareselector.equals("Round Trip")) {
                returnCityArrayList = arraylist_multicity.get(0);
                cleverTap.flightSearch.setReturnOrigin(returnCityArrayList.getFrom_city()
                        + " - "
                        + returnCityArrayList.getFrom_airport()
                        + "," + resent_history.getToCountry()
                        + " [" + returnCityArrayList.getFrom() + "]");

                cleverTap.flightSearch.setReturnDestination(returnCityArrayList.getTo_city()
                        + " - "
                        + returnCityArrayList.getTo_airport()
                        + "," + resent_history.getFromCountry()
                        + " [" + returnCityArrayList.getTo() + "]");

                cleverTap.flightSearch.setReturnDepartureDateTime(Utils.parseDateToddMMyyyy(returnCityArrayList.getOwDate()));
                cleverTap.flightSearch.setReturnDepartureTime(cleverTap.getDateForCleverTap(returnCityArrayList.getOwDate()));

                cleverTap.flightSearch.setSrTyp("R");
            }

            cleverTap.flightSearch.setOnwardOrigin(oneWayCitiesArrayList.getFrom_city()
                            + " - "
                            + oneWayCitiesArrayList.getFrom_airport()
                            + "," + resent_history.getFromCountry()
                            + " [" + oneWayCitiesArrayList.getFrom() + "]");

            cleverTap.flightSearch.setOnwardDestination(oneWayCitiesArrayList.getTo_city()
                            + " - "
                            + oneWayCitiesArrayList.getTo_airport()
                            + "," + resent_history.getToCountry()
                            + " [" + oneWayCitiesArrayList.getTo() + "]");

            cleverTap.flightSearch.setOnwardDepartureDateTime(Utils.parseDateToddMMyyyy(oneWayCitiesArrayList.getOwDate()));
            cleverTap.flightSearch.setOnwardDepartureTime(cleverTap.getDateForCleverTap(oneWayCitiesArrayList.getOwDate()));

            cleverTap.flightSearch.setFlighttype(fareselector);

            // Total passengers is the sum of the three Intent counts, so "2", "1" and "0" give
            // "3".
            cleverTap.flightSearch.setTotalPax(String.valueOf(Integer.parseInt(adultcnt) + Integer.parseInt(childcnt) + Integer.parseInt(infantcnt)));
            cleverTap.flightSearch.setAdult(adultcnt);
            cleverTap.flightSearch.setChildren(childcnt);
            cleverTap.flightSearch.setInfant(infantcnt);

            // Domestic only when both history countries are India; any other pair counts as
            // international.
            if (resent_history.getFromCountry().equals("India") && resent_history.getToCountry().equals("India")) {
                cleverTap.flightSearch.setSectorType("D");
                cleverTap.flightSearch.setSecType("DOM");
            } else {
                cleverTap.flightSearch.setSectorType("I");
                cleverTap.flightSearch.setSecType("INT");
            }

            cleverTap.flightSearch.setSector(oneWayCitiesArrayList.getFrom() + " - " + oneWayCitiesArrayList.getTo());

            // Alpha Code for Travel Class
            if (classselector.equalsIgnoreCase("Economy")) {
                cleverTap.flightSearch.setTravelClass("E");
            }
            else if (classselector.equalsIgnoreCase("Business")) {
                cleverTap.flightSearch.setTravelClass("B");
            }
            else if (classselector.equalsIgnoreCase("First Class")) {
                cleverTap.flightSearch.setTravelClass("F");
            }
            else if (classselector.equalsIgnoreCase("Premium Economy")) {
                cleverTap.flightSearch.setTravelClass("PE");
            }

            // Set Class Name
            cleverTap.flightSearch.setClassName(classselector);

            cleverTap.flightSearch.setOnwardOriginAirportName(resent_history.getFromAirportnm());
            cleverTap.flightSearch.setOnwardOriginAirportCode(resent_history.getFromLocation());
            cleverTap.flightSearch.setOnwardOriginCity(resent_history.getFromCity());
            cleverTap.flightSearch.setOnwardOriginCountry(resent_history.getFromCountry());
            cleverTap.flightSearch.setOnwardDepartureMMMDD(cleverTap.getMonthDayForCleverTap(oneWayCitiesArrayList.getOwDate()));
            cleverTap.flightSearch.setOnwDate(oneWayCitiesArrayList.getOwDate());
            cleverTap.flightSearch.setOnwardDestinationAirportName(resent_history.getToAirportnm());
            cleverTap.flightSearch.setOnwardDestinationAirportCode(resent_history.getToLocation());
            cleverTap.flightSearch.setOnwardDestinationCity(resent_history.getToCity());
            cleverTap.flightSearch.setOnwardDestinationCountry(resent_history.getToCountry());

            if (fareselector.equals("Round Trip")) {
                cleverTap.flightSearch.setReturnOriginAirportName(resent_history.getToAirportnm());
                cleverTap.flightSearch.setReturnOriginAirportCode(resent_history.getToLocation());
                cleverTap.flightSearch.setReturnOriginCity(resent_history.getToCity());
                cleverTap.flightSearch.setReturnOriginCountry(resent_history.getToCountry());
                cleverTap.flightSearch.setReturnDepartureMMMDD(cleverTap.getMonthDayForCleverTap(returnCityArrayList.getOwDate()));
                cleverTap.flightSearch.setRtnDate(returnCityArrayList.getOwDate());
                cleverTap.flightSearch.setReturnDestinationAirportName(resent_history.getFromAirportnm());
                cleverTap.flightSearch.setReturnDestinationAirportCode(resent_history.getFromLocation());
                cleverTap.flightSearch.setReturnDestinationCity(resent_history.getFromCity());
                cleverTap.flightSearch.setReturnDestinationCountry(resent_history.getFromCountry());
            }

            cleverTap.flightSearch.setUTL(utl);
            // The loop body runs at most once: it reads the first segment and ends with break.
            for (AKBC_FlightListItem flightList : flightListOw) {
                List<String> ows = new ArrayList<>();;

                try{
                    // Via airports are the arrivals before the last segment, and the arrival time
                    // is the last segment's. A→B, B→C gives via B and C's arrival time. Lists of
                    // four or more segments leave via empty, and the arrival time falls back to
                    // the segment's own.
                    if(flightListOw.size() == 3){
                        ows.add(flightListOw.get(0).getArrCode());
                        ows.add(flightListOw.get(1).getArrCode());
                        arrivalTimeOw = flightListOw.get(2).getArrTime();
                    }
                    else if(flightListOw.size() == 2){
                        ows.add(flightListOw.get(0).getArrCode());
                        arrivalTimeOw = flightListOw.get(1).getArrTime();
                    }
                    else if(flightListOw.size() == 1){
                        arrivalTimeOw = flightListOw.get(0).getArrTime();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                StringBuilder strBuilder = new StringBuilder();
                String viaAirports = "";
                String viaCityNames = "";
                String viaCounties = "";

                for (String s : ows) {
                    for (int i=0; i<mListAirports.size(); i++)
                    {
                        if ((s).equalsIgnoreCase(mListAirports.get(i).getAir_Codes()))
                        {
                            viaAirports = mListAirports.get(i).getAirport_Name();
                            viaCityNames = mListAirports.get(i).getCity();
                            viaCounties = mListAirports.get(i).getCountry();
                            break;
                        }
                    }

                    strBuilder.append(viaCityNames + " - " + viaAirports+"," + viaCounties + " [" + s + "]");
                    strBuilder.append(", ");
                }
                // Each via stop is written as "City - Airport,Country [CODE], " before
                // Utils.removeLastChar.
                viaStopsOw = strBuilder.toString();

                if (viaStopsOw != null && viaStopsOw.length() > 0) {
                    viaStopsOw = Utils.removeLastChar(viaStopsOw);
                    cleverTap.flightSearch.setOnwardViaStops(viaStopsOw);
                }
                else{
                    viaStopsOw = "";
                    cleverTap.flightSearch.setOnwardViaStops(viaStopsOw);
                }

                // The airline name and the spaced flight number, such as "XX 123", are set only
                // when the carrier is in the airline table.
                if (mListAirlinesCsv.size() > 0) {
                    for (int i = 0; i < mListAirlinesCsv.size(); i++) {
                        if (flightList.getMac().equalsIgnoreCase(mListAirlinesCsv.get(i).getVac())) {
                            mFlightnameOw = mListAirlinesCsv.get(i).getAirLineName();

                            mFlightNumberFinalOw = flightList.getMac() + " " + flightList.getFltno();
                            break;
                        }
                    }
                }

                depTimeOw = flightList.getDepTime();
                String getFormatedDepTimeOw = Utils.getFormattedTimeCleverTap(depTimeOw);

                // With no via-derived arrival time, the segment's own arrival time is used.
                if (arrivalTimeOw.length() > 0) {
                    String getFormatedArrTimeOw = Utils.getFormattedTimeCleverTap(arrivalTimeOw);
                    depTimeOw = getFormatedDepTimeOw;
                    arrivalTimeOw = getFormatedArrTimeOw;

                } else {

                    String getFormatedArrTimeOw = Utils.getFormattedTimeCleverTap(flightList.getArrTime());

                    depTimeOw = getFormatedDepTimeOw;
                    arrivalTimeOw = getFormatedArrTimeOw;

                }

                mDepdateOW = Utils.parseToddMMyyyy(depTimeOw);
                mArivdateOw = Utils.parseToddMMyyyy(arrivalTimeOw);

                mNetFareOw = flightList.getNtFr();
                mGrossFareOw = flightList.getGrFr();

                try{

                    // KWD discounts are gross minus net as doubles, others as integers. A parse
                    // failure leaves the previous discount.
                    if (country_selected.equals("KWD")) {
                        double discount = Double.parseDouble(mGrossFareOw) - Double.parseDouble(mNetFareOw);
                        mDiscountOw = discount+"";
                    } else {
                        int discount = Integer.parseInt(mGrossFareOw) - Integer.parseInt(mNetFareOw);
                        mDiscountOw = discount+"";
                    }

                }
                catch (Exception e){
                    e.printStackTrace();
                }

                // "N" reads as non-refundable, any other value as refundable, and null gives "".
                if (flightList.getRefn() != null) {
                    if (flightList.getRefn().equals("N")) {
                        refOw = "Non - Refundable";
                    } else {
                        refOw = "Refundable";
                    }
                }
                else{
                    refOw = "";
                }

                cleverTap.flightSearch.setOnwardDepartureHHMM(cleverTap.getTimeForCleverTap(depTimeOw));
                cleverTap.flightSearch.setOnwardArrivalMMMDD(cleverTap.getDateFromDateTimeCleverTap(arrivalTimeOw));
                cleverTap.flightSearch.setOnwardArrivalHHMM(cleverTap.getTimeForCleverTap(arrivalTimeOw));

                mac_Ow = flightList.getMac();
                cleverTap.flightSearch.setOnwardFlightCode(mac_Ow);

                stops_Ow = flightList.getStops();
                // "0" becomes "Non stop", "1" becomes "1 Stop", and any other count becomes "n
                // Stops".
                if(stops_Ow.equalsIgnoreCase("0")){
                    cleverTap.flightSearch.setOnwardStops("Non stop");

                }
                else if(stops_Ow.equalsIgnoreCase("1")){
                    cleverTap.flightSearch.setOnwardStops(stops_Ow+" Stop");

                }
                else{
                    cleverTap.flightSearch.setOnwardStops(stops_Ow+" Stops");
                }

                // Set on the onward pass; it stays "" when there are no onward segments.
                returnType = "NR";
                break;
            }

            //Round Trip
            if (fareselector.equals("Round Trip")) {
                // Same extraction for the first return segment, also ending after one pass.
                for (AKBC_FlightListItem flightListItem : flightListRet) {

                    List<String> rets = new ArrayList<>();

                    if(flightListRet.size() == 3){
                        rets.add(flightListRet.get(0).getArrCode());
                        rets.add(flightListRet.get(1).getArrCode());
                        arrivalTimeRet = flightListRet.get(2).getArrTime();
                    }
                    else if(flightListRet.size() == 2){
                        rets.add(flightListRet.get(0).getArrCode());
                        arrivalTimeRet = flightListRet.get(1).getArrTime();
                    }
                    else if(flightListRet.size() == 1){
                        arrivalTimeRet = flightListRet.get(0).getArrTime();
                    }

                    StringBuilder strBuilder = new StringBuilder();
                    String viaAirports = "";
                    String viaCityNames = "";
                    String viaCounties = "";

                    for (String s : rets) {
                        for (int i=0; i<mListAirports.size(); i++)
                        {
                            if ((s).equalsIgnoreCase(mListAirports.get(i).getAir_Codes()))
                            {
                                viaAirports = mListAirports.get(i).getAirport_Name();
                                viaCityNames = mListAirports.get(i).getCity();
                                viaCounties = mListAirports.get(i).getCountry();
                                break;
                            }
                        }

                        strBuilder.append(viaCityNames + " - " + viaAirports+"," + viaCounties + " [" + s + "]");
                        strBuilder.append(", ");
                    }
                    viaStopsRet = strBuilder.toString();


                    if (viaStopsRet != null && viaStopsRet.length() > 0) {
                        viaStopsRet = Utils.removeLastChar(viaStopsRet);
                        cleverTap.flightSearch.setReturnViaStops(viaStopsRet);
                    }
                    else{
                        viaStopsRet = "";
                        cleverTap.flightSearch.setReturnViaStops(viaStopsRet);
                    }

                    if (mListAirlinesCsv.size() > 0) {
                        for (int i = 0; i < mListAirlinesCsv.size(); i++) {
                            if (flightListItem.getMac().equalsIgnoreCase(mListAirlinesCsv.get(i).getVac())) {
                                mFlightnameRet = mListAirlinesCsv.get(i).getAirLineName();
                                mFlightNumberFinalRet = flightListItem.getMac() + " " + flightListItem.getFltno();
                                break;
                            }
                        }
                    }

                    depTimeRet = flightListItem.getDepTime();
                    String getFormatdepTimeRet = Utils.getFormattedTimeCleverTap(depTimeRet);

                    if (arrivalTimeRet.length() > 0) {
                        String getFormatedRetrivalTime = Utils.getFormattedTimeCleverTap(arrivalTimeRet);

                        depTimeRet = getFormatdepTimeRet;
                        arrivalTimeRet = getFormatedRetrivalTime;


                    } else {
                        String getFormatedRetrivalTime = Utils.getFormattedTimeCleverTap(flightListItem.getArrTime());

                        depTimeRet = getFormatdepTimeRet;
                        arrivalTimeRet = getFormatedRetrivalTime;
                    }


                    mDepdateRet = Utils.parseToddMMyyyy(depTimeRet);
                    mArivdateRet = Utils.parseToddMMyyyy(arrivalTimeRet);

                    mNetFareRet = flightListItem.getNtFr();
                    mGrossFareRet = flightListItem.getGrFr();

                    try{
                        if (country_selected.equals("KWD")) {
                            double discount = Double.parseDouble(mGrossFareRet) - Double.parseDouble(mNetFareRet);
                            mDiscountRet = discount+"";
                        } else {
                            int discount = Integer.parseInt(mGrossFareRet) - Integer.parseInt(mNetFareRet);
                            mDiscountRet =discount+"";
                        }

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    if (flightListItem.getRefn() != null) {
                        if (flightListItem.getRefn().equals("N")) {
                            refRet = "Non - Refundable";
                        } else {
                            refRet = "Refundable";
                        }
                    }
                    else{
                        refRet = "";
                    }

                    cleverTap.flightSearch.setReturnDepartureHHMM(cleverTap.getTimeForCleverTap(depTimeRet));
                    cleverTap.flightSearch.setReturnArrivalMMMDD(cleverTap.getDateFromDateTimeCleverTap(arrivalTimeRet));
                    cleverTap.flightSearch.setReturnArrivalHHMM(cleverTap.getTimeForCleverTap(arrivalTimeRet));

                    stops_Ret = flightListItem.getStops();
                    if(stops_Ret.equalsIgnoreCase("0")){
                        cleverTap.flightSearch.setReturnStops("Non stop");
                    }
                    else if(stops_Ret.equalsIgnoreCase("1")){
                        cleverTap.flightSearch.setReturnStops(stops_Ret+" Stop");

                    }
                    else{
                        cleverTap.flightSearch.setReturnStops(stops_Ret+" Stops");
                    }

                    mac_Ret = flightListItem.getMac();
                    cleverTap.flightSearch.setReturnFlightCode(mac_Ret);

                    break;
                }
            }

            // The total discount is gross minus net for the whole booking, so 5200 and 5000 give
            // "200". Outside KWD both must be whole numbers, because this runs outside any try.
            String totalNetFares = totalNetFare;
            String totalGrossFare = grAmount;
            if (country_selected.equals("KWD")) {
                double discount = Double.parseDouble(totalGrossFare) - Double.parseDouble(totalNetFares);
                totalDiscount =discount+"";
            } else {
                int discount = Integer.parseInt(totalGrossFare) - Integer.parseInt(totalNetFares);
                totalDiscount =discount+"";
            }

            try {
                cleverTap.flightSearch.setOnwardFlightName(mFlightnameOw);
                cleverTap.flightSearch.setOnwardFlightNumber(mFlightNumberFinalOw);
                cleverTap.flightSearch.setOnwardDepartureDateTime(mDepdateOW);
                cleverTap.flightSearch.setOnwardDepartureTime(depTimeOw);
                cleverTap.flightSearch.setOnwardArrivalDateTime(mArivdateOw);
                cleverTap.flightSearch.setOnwardArrivalTime(arrivalTimeOw);
                cleverTap.flightSearch.setOnwardNetFare(mNetFareOw);
                cleverTap.flightSearch.setOnwardGrossFare(mGrossFareOw);
                cleverTap.flightSearch.setOnwardDiscounts(mDiscountOw);
                cleverTap.flightSearch.setOnwardFareType(refOw);

                if (fareselector.equals("Round Trip")) {
                    cleverTap.flightSearch.setReturnFlightName(mFlightnameRet);
                    cleverTap.flightSearch.setReturnFlightNumber(mFlightNumberFinalRet);
                    cleverTap.flightSearch.setReturnDepartureDateTime(mDepdateRet);
                    cleverTap.flightSearch.setReturnDepartureTime(depTimeRet);
                    cleverTap.flightSearch.setReturnArrivalDateTime(mArivdateRet);
                    cleverTap.flightSearch.setReturnArrivalTime(arrivalTimeRet);
                    cleverTap.flightSearch.setReturnNetFare(mNetFareRet);
                    cleverTap.flightSearch.setReturnGrossFare(mGrossFareRet);
                    cleverTap.flightSearch.setReturnDiscounts(mDiscountRet);
                    cleverTap.flightSearch.setReturnFareType(refRet);
                    cleverTap.flightSearch.setRtIndx(lstselectedindexret);

                }

                cleverTap.flightSearch.setTotalNetFare(totalNetFares);
                cleverTap.flightSearch.setTotalGrossFare(totalGrossFare);
                cleverTap.flightSearch.setTotalDiscount(totalDiscount);
                cleverTap.flightSearch.setReturnType(returnType);
                cleverTap.flightSearch.setOnIndx(lstselectedindex);

                // The availability URL is built and stored on the record first. The review URL is
                // then built from the record and saved to preferences.
                String availabilityDeepLinkUrl = cleverTap.createDeepLinkURLAvailability(cleverTap.flightSearch, country_selected);
                cleverTap.flightSearch.setSearchURLPrefix(availabilityDeepLinkUrl);

                String deepLinkUrl = cleverTap.createDeepLinkURLReviewItinerary(cleverTap.flightSearch, country_selected);
                cleverTap.flightSearch.setURL(deepLinkUrl);
                SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), deepLinkUrl);

            }
            catch (Exception e){
                e.printStackTrace();
            }

            try {
                // Same Yes/No insurance value as on the non-deep-link path.
                if (isInsuranceCheck){
                    cleverTap.flightSearch.setInsuranceSelected("Yes");
                }
                else{
                    cleverTap.flightSearch.setInsuranceSelected("No");
                }

                cleverTap.flightSearchEvent(context, cleverTap.FLIGHT_REVIEWED);
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Closes the fare-quote dialog so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        hideProgressDialogCleverTap();
        super.onDestroy();
    }

    /**
     * Although it is an AsyncTask, doInBackground only builds and queues a Volley request. The
     * destination-country note arrives later in the Volley listener and is set on the first
     * itinerary item. The return value is whatever country holds when the request is queued.
     */
    private class VisaOnArriveAsyncTask extends AsyncTask<String, String, String> {

        String country;
        String msg;

        @Override
        protected String doInBackground(String... uri) {

            Log.e("Review_Itin_Activity", "###URL_GET_VISA_ON_ARRIVAL: " + "https://api.travel-portal.example/getTransitInfo");

            final JSONObject jsonObj = new JSONObject();
            try {
                // ctry is set only for trips from India; otherwise an empty body is sent.
                if (mSearchList != null && mSearchList.size() > 0 && mSearchList.get(0).getFromCountry().equals("India")) {
                    jsonObj.put("ctry", mSearchList.get(0).getToCountry());
                }

                Log.e("Review_Itin_Activity", "###doInBackground: " + jsonObj.toString());

                final JsonObjectRequest jsReq = new JsonObjectRequest
                        (Request.Method.POST, "https://api.travel-portal.example/getTransitInfo", jsonObj,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        // A response with "country" sets the note on item 0 when
                                        // it names the searched destination, and clears it when
                                        // the country is empty. The adapter is then refreshed if
                                        // it has been built.
                                        if (response != null) {
                                            if (response.has("country")) {
                                                try {
                                                    country = response.getString("country");
                                                    msg = response.getString("msg");
                                                } catch (JSONException e1) {
                                                    e1.printStackTrace();
                                                }
                                                Log.e("Review_Itin_Activity", "###onResponse: " + response);
                                                if(Utils.mItineraryDetailList != null && Utils.mItineraryDetailList.size() > 0) {
                                                    if(country!=null && !country.isEmpty()) {
                                                        if (mSearchList.get(0).getToCountry().equalsIgnoreCase(country)) {
                                                            if (msg != null && !msg.isEmpty()) {
                                                                Utils.mItineraryDetailList.get(0).setVisaOnArriveMsg(msg);
                                                            } else {
                                                                Utils.mItineraryDetailList.get(0).setVisaOnArriveMsg("");
                                                            }
                                                        }
                                                    }else{
                                                        Utils.mItineraryDetailList.get(0).setVisaOnArriveMsg("");
                                                    }

                                                    if (itineraryAdapter != null) {
                                                        itineraryAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        VolleyLog.d("Review_Itin_Activity", "Error: " + error.getMessage());

                                        // An error with a body is parsed for msg and logged
                                        // locally unless it says the country was not found. An
                                        // unreadable or missing body goes to setErrorLog, which
                                        // also shows the offline layout.
                                        final NetworkResponse networkResponse = error.networkResponse;
                                        if (networkResponse != null && networkResponse.data != null) {
                                            String jsonError = new String(networkResponse.data);

                                            try {
                                                JSONObject object = new JSONObject(jsonError);
                                                String message = object.getString("msg");
                                                if (message.length() > 0 && !message.contains("Country not found")) {
                                                    Log.e("VisaOnArrival", "message- " + message);
                                                }
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                                setErrorLog(jsonObj);
                                            }
                                        }else{
                                            setErrorLog(jsonObj);
                                        }
                                    }
                                });
                // A 120 s timeout and no retries.
                jsReq.setRetryPolicy(new DefaultRetryPolicy(120000,
                        0,
                        1.0F));

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(jsReq, "jobj_req_password_mandatory");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return country;
        }
    }
}
