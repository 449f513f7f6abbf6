/*
 * Runs the international round-trip grouped availability screen: it takes search parameters from
 * the launching intent and the newest saved search, posts an availability request, and fills an
 * onward list and a return list from the response. Tapping a row in either list records that row's
 * index, hops and span, and Book posts a fare-quote request for the two selected indexes. The
 * quote response is expanded into per-leg pricing items and SSR lists, checked for a fare change,
 * and forwarded to the itinerary review screen as intent extras. onCreate must run init before
 * setData, because setData reads the fields init and getIntentData fill and then starts the
 * search. Every error path ends in a dialog whose button either closes the screen or logs the user
 * out.
 */
package app.ellerix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ellerix.adapter.AKBC_Int_Group_Round_Trip_Adapter;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_AndroidLogs;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.util.AppUtil;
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
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h>AKBC_Availability_Int_RoundTrip_GAF_Activity</h>
 * <p>
 * This class will be used for showing international Round Trip Grouping
 * flight availability screen.
 * </p>
 */
public class AKBC_Availability_Int_RoundTrip_GAF_Activity extends AppCompatActivity {

    private static final String TAG = "Inter_GroupingRT";
    private Toolbar toolbar;
    private FirebaseAnalytics mFireBaseAnalytics;

    /**
     * Multi-city items received from the launching intent; nothing here reads or changes them, and
     * onPost1 passes them on to the review screen.
     */
    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;
    /**
     * Filled only by the fare-quote response. The ow and ret pricing lists hold one item per flown
     * leg, arraylist_pricing_total holds one item per trip, and the three ssr lists hold
     * special-service entries, with each entry stored in both its sector list and the total list.
     */
    private ArrayList<AKBC_FlightListItem> arraylist_ow_pricing, arraylist_ret_pricing, arraylist_ssr_itnerarytotal,
            arraylist_owssr_itnerary, arraylist_retssr_itnerary, arraylist_pricing_total;

    private String upl_ow;
    /**
     * Net amount from the fare-quote response. checkFareChange compares it with lstprice1, and
     * onPost1 sends it as both selected prices and subtracts it from grAmount to get the discount.
     */
    private String ntAmtfltinfo;
    private String grAmount;
    /**
     * Fare-change message from the fare-quote response. optString yields an empty string when the
     * key is missing, and checkFareChange treats empty as no change notice.
     */
    private String msg;
    private String adultcnt;
    private String childcnt;
    private String onwardDate;
    private String retdateselector;
    private String infantcnt;
    private String deptdateselector;
    private String lstselectedfltno;
    private String lstselectedhops, lstselecteddisc, nrinternationalupl, selectedOwDate, selectedRetDate;

    private SharedPreferences sharedPreferences;
    private String classselector, classselectornew;
    private ProgressDialog pDialog;
    private AKBC_Int_Group_Round_Trip_Adapter oneWayAdapter, returnAdapter;
    private FontTextView tvIncTax;
    /**
     * Static, so it is shared by both lists and by every instance of this screen. Taps on either
     * list overwrite it, and onDestroy puts it back to 0 so the next screen starts with the first
     * row.
     */
    public static int mSelectedItem;
    private FontTextView tvGrossCurrency;
    private FontTextView tvGrossFare;
    private FontTextView tvBestCurrency;
    private FontTextView tvBestPrice;
    private FontTextView tvDiscount;
    private FontTextView tvTimeOne;
    private FontTextView tvTimeTwo;
    private FontTextView tvDurationOne;
    private FontTextView tvDurationTwo;
    private Button btnBook;
    private RecyclerView rvFlightOne;
    private RecyclerView rvFlightTwo;
    private FontTextView tvFromLocation;
    private FontTextView tvToLocation;
    private FontTextView tvTravelDate;
    private FontTextView tvTravellersCount;
    /**
     * int_oneWay_list and int_return_list receive the raw parsed rows and are cleared on each
     * availability response. oneWayInterList and returnInterList are the de-duplicated copies that
     * back the two adapters.
     */
    private List<AKBC_FlightListItem> oneWayInterList, returnInterList, int_oneWay_list, int_return_list;
    private ArrayList<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
    /**
     * lstselectedindex1/2 and lstselectedhops/lstselectedhopsRet describe the chosen onward and
     * return rows. onPostINTPricingRT fills them from the first rows, and row taps replace them.
     * The fare quote sends the indexes, and its parser uses the hops to decide whether segments
     * are split into legs. lstprice1 starts as the price from the previous screen and is replaced
     * by the quoted amount when the fare changes.
     */
    private String lstindex, lstprice1, lstflightnm, fareselector,
            lstselectedhopsRet, lstselectedindex2, lstselectedindex1,
            nbTo, nbFrom, totalSpanOw, totalSpanRt, uID, utl, custID, passwrd, user_active, country_selected, lang_selected,
            CountryFrom, toVal, fromVal, internationalUpl, fromCountry, toCountry, grFare;
    /**
     * The trip object the fare-quote parser is currently walking. setDataToArray and
     * setDataToArrayRet read stops and chnl from it, so it must be assigned before they run.
     */
    private JSONObject owfltinfoObj, retfltinfoObj;
    private Context context;
    private Dialog mDialog, mDialogFarechange;
    /**
     * The leg item currently being built. The parser creates a new one, setDataToArray or
     * setDataToArrayRet writes into it, and then the parser adds it to the pricing lists, so
     * creation must come first.
     */
    private AKBC_FlightListItem flightItem_ow, flightItem_ret;
    private DatabaseHelper helper;
    /**
     * Replaced by the database result in init and sorted so that index 0 is the entry with the
     * highest id. Every later read uses index 0.
     */
    private List<Resent_History> mSearchList = new ArrayList<>();

    /**
     * Running leg counters stored on each pricing item through setVal.
     * makeJsonAPIFor_GetFltInfoInt resets them to 0, so numbering restarts for each quote and
     * counts legs across all trips of a sector.
     */
    private int val_ow = 0, val_ret = 0;
    /**
     * Set by the fare-quote parser just before each setDataToArray or setDataToArrayRet call. When
     * it is true, those methods leave departure and arrival times and codes to the caller.
     */
    private boolean isHopeAvailable = false;
    JsonObjectRequest jsonObjReq;
    /**
     * startTime is taken when either request starts, and elapsedTotalTime is updated to the time
     * since then as each response item is parsed.
     */
    private long startTime;
    private long elapsedTotalTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before setGA and setFireBaseDetails, because they read uID and utl from
        // preferences. setData must follow init, because it reads the intent fields and
        // mSearchList and starts the availability request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akbc_international_grouping_round_trip);

        init();
        setGA();
        setFireBaseDetails();
        setData();
        // Listeners are attached once, after the views and lists have been set up.
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * <p><h1>init</h1><p>
     * <p>
     * This method will initialize all views, variables, lists,Arraylist.
     * </p>
     */
    private void init() {
        // Kept in a field so dialogs built inside Volley callbacks and click listeners can use the
        // activity as their context.
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar_availability);
        tvFromLocation = (FontTextView) toolbar.findViewById(R.id.tv_from_location);
        tvToLocation = (FontTextView) toolbar.findViewById(R.id.tv_to_location);
        tvTravelDate = (FontTextView) toolbar.findViewById(R.id.tv_travel_date);
        tvTravellersCount = (FontTextView) toolbar.findViewById(R.id.tv_travellers_count);
        tvGrossCurrency = (FontTextView) findViewById(R.id.tv_gross_fare_currency);
        tvBestCurrency = (FontTextView) findViewById(R.id.tv_best_price_currency);
        tvBestPrice = (FontTextView) findViewById(R.id.tv_best_price);
        tvGrossFare = (FontTextView) findViewById(R.id.tv_gross_fare);
        // Adds the strike-through flag to the gross fare view while keeping its other paint flags,
        // so the gross fare shows struck beside the lower best price.
        tvGrossFare.setPaintFlags(tvGrossFare.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvDiscount = (FontTextView) findViewById(R.id.tv_discount);
        tvTimeOne = (FontTextView) findViewById(R.id.tv_time_one);
        tvTimeTwo = (FontTextView) findViewById(R.id.tv_time_two);
        tvDurationOne = (FontTextView) findViewById(R.id.tv_duration_one);
        tvDurationTwo = (FontTextView) findViewById(R.id.tv_duration_two);
        tvIncTax = (FontTextView) findViewById(R.id.tv_inc_tax);
        btnBook = (Button) findViewById(R.id.btn_book_now);
        rvFlightOne = (RecyclerView) findViewById(R.id.rv_flight_one);
        rvFlightTwo = (RecyclerView) findViewById(R.id.rv_flight_two);

        // Intent values are read before the lists and preferences are set up; getIntentData does
        // not depend on any of them.
        getIntentData();
        mList_airlines_csv = new ArrayList<AKBC_AirlinesDetailsInfo>();
        oneWayInterList = new ArrayList<>();
        returnInterList = new ArrayList<>();
        int_oneWay_list = new ArrayList<>();
        int_return_list = new ArrayList<>();
        arraylist_ow_pricing = new ArrayList<>();
        arraylist_ret_pricing = new ArrayList<>();
        arraylist_pricing_total = new ArrayList<>();
        arraylist_owssr_itnerary = new ArrayList<>();
        arraylist_ssr_itnerarytotal = new ArrayList<>();
        arraylist_retssr_itnerary = new ArrayList<>();
        // The defaults matter. A missing user_active value counts as "Guest", which later selects
        // the guest credentials in both request bodies, and a missing currency counts as INR.
        sharedPreferences = SharedPreferencesManager.getPreferencesInstance(this);
        utl = sharedPreferences.getString(getString(R.string.str_preference_utl), "");
        custID = sharedPreferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = sharedPreferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = sharedPreferences.getString(getString(R.string.str_preference_EmailId), "");
        user_active = sharedPreferences.getString(getString(R.string.str_preference_user_active), "Guest");
        country_selected = sharedPreferences.getString(getString(R.string.str_preference_country_selected), "INR");
        lang_selected = sharedPreferences.getString(getString(R.string.str_preference_lang), "");
        onwardDate = sharedPreferences.getString(getString(R.string.str_preference_fromDate), "");
        // Created once and shared by both requests. Making it non-cancelable keeps the user from
        // dismissing it while a request is in flight; hideProgressDialogClick hides it when a
        // response or error arrives.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.str_pdialogsprepareitinerary) + "...");
        pDialog.setCancelable(false);
        helper = new DatabaseHelper(getApplication().getBaseContext());
        mSearchList.clear();
        // The database list replaces the empty list created at field initialisation. Sorting by
        // MySearchComp puts the highest id first, so get(0) everywhere refers to that entry.
        mSearchList = helper.getResent_HistoryData();
        Collections.sort(mSearchList, new MySearchComp());
    }

    /**
     * <p><h1>MySearchComp</h1><p>
     * <p>
     * This class is used as comparator to sort the list by id in descending order.
     * </p>
     */
    private class MySearchComp implements Comparator<Resent_History> {
        /**
         * Orders by id, highest first: a left id smaller than the right one returns 1, which
         * places the left entry later. For ids 3, 7 and 5 the sorted order is 7, 5, 3.
         */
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
     * <p><h1>setGA</h1><p>
     * <p>
     * This method will listen to the irrespective Tracker if any click event
     * has been performed so we can track easily.
     * </p>
     */

    private void setGA() {

        // Sets the screen name on the app's default tracker before the event is sent, so the event
        // is attributed to this screen.
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName("International Round Trip Group Activity");
        // A blank or missing email id makes the event fall back to a fixed placeholder id, so an
        // event is sent for guests too.
        if (uID != null && !uID.equals("")) {
            AppUtil.setGA_Event(uID, utl, "International Round Trip Group Activity", mTracker);
        } else {
            AppUtil.setGA_Event("default@default.com", utl, "International Round Trip Group Activity", mTracker);
        }
    }

    /**
     * <p><h1>getIntentData</h1><p>
     * <p>
     * This method will intercept all the values
     * passed by another activity.
     * </p>
     */
    public void getIntentData() {
        // Every value is read as a Serializable extra and cast to String or ArrayList; a missing
        // extra yields null. setData calls equals or parseInt on lstselectedprice1, grFare and
        // classselector, so those three must be present.
        Intent intent = getIntent();
        fareselector = (String) intent.getSerializableExtra("fareselector");
        adultcnt = (String) intent.getSerializableExtra("adultcnt");
        classselector = (String) intent.getSerializableExtra("classselector");
        childcnt = (String) intent.getSerializableExtra("childcnt");
        deptdateselector = (String) intent.getSerializableExtra("deptdateselector");
        retdateselector = (String) intent.getSerializableExtra("retdateselector");
        infantcnt = (String) intent.getSerializableExtra("infantcnt");
        fromVal = (String) intent.getSerializableExtra("fromVal");
        toVal = (String) intent.getSerializableExtra("toVal");
        grFare = (String) intent.getSerializableExtra("grFare");
        lstindex = (String) intent.getSerializableExtra("lstselectedindex");
        lstprice1 = (String) intent.getSerializableExtra("lstselectedprice1");
        lstflightnm = (String) intent.getSerializableExtra("lstflightnm");
        nrinternationalupl = (String) intent.getSerializableExtra("nrinternationalupl");
        // lstselecteddisc is read from the same extra key as nrinternationalupl, so both fields
        // hold the same value.
        lstselecteddisc = (String) intent.getSerializableExtra("nrinternationalupl");
        CountryFrom = (String) intent.getSerializableExtra("CountryFrom");
        nbFrom = (String) intent.getSerializableExtra("nbFrom");
        nbTo = (String) intent.getSerializableExtra("nbTo");
        lstselectedfltno = (String) intent.getSerializableExtra("lstselectedfltno");
        fromCountry = (String) intent.getSerializableExtra("fromCountry");
        toCountry = (String) intent.getSerializableExtra("toCountry");
        arraylist_multicity = (ArrayList<AKBC_FlightListMcityItem>) getIntent().getSerializableExtra("arraylistMulticity");
    }

    /**
     * <p><h1>setFireBaseDetails</h1><p>
     * <p>
     * This method will get the Firebase Analytics instance and log the current user details.
     * </p>
     */
    private void setFireBaseDetails() {
        //Register with firebase
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Writes utl and the email id into the crash log when the screen starts, so later crash
        // reports from this screen carry them.
        FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_RoundTrip_GAF_Activity", "Utl for this " +
                "AKBC_Availability_Int_RoundTrip_GAF_Activity:" + utl + " Email Id: " + uID);
    }

    /**
     * <h1>setData</h1>
     * <p>
     * This method will show the search result on the screen.
     * </p>
     */
    private void setData() {
        // The toolbar's navigation icon behaves like the system back button.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Each RecyclerView gets its own LinearLayoutManager and divider, because a LayoutManager
        // can be attached to only one RecyclerView at a time.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvFlightOne.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rvFlightOne.addItemDecoration(dividerItemDecoration);

        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvFlightTwo.setLayoutManager(mLayoutManager2);
        DividerItemDecoration dividerItemDecoration2 = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rvFlightTwo.addItemDecoration(dividerItemDecoration2);

        tvBestPrice.setText(lstprice1);
        // The currency code picks the symbol for both currency views. INR gets its own symbol; any
        // other code shows AED, in a separately escaped form when the language is "ar".
        if (country_selected.equals("INR")) {
            tvGrossCurrency.setText("\u20b9");
            tvBestCurrency.setText("\u20b9");
        } else {
            if (lang_selected.equals("ar")) {
                tvGrossCurrency.setText("\u062f\u0631\u0647\u0645 ");
                tvBestCurrency.setText("\u062f\u0631\u0647\u0645 ");
            } else {
                tvGrossCurrency.setText("AED ");
                tvBestCurrency.setText("AED ");
            }
        }

        // Equal strings mean there is no discount. The gross currency and fare become INVISIBLE,
        // which keeps their space, while the discount line becomes GONE and collapses.
        if (lstprice1.equals(grFare)) {
            tvGrossCurrency.setVisibility(View.INVISIBLE);
            tvGrossFare.setVisibility(View.INVISIBLE);
            tvDiscount.setVisibility(View.GONE);
        } else {
            tvGrossFare.setText(grFare);
            // Both values must be whole-number strings; parseInt throws NumberFormatException on a
            // value such as "10500.50", and nothing in setData catches it. For grFare "12000" and
            // lstprice1 "10500" the discount shown is 1500.
            int val1 = Integer.parseInt(grFare);
            int val2 = Integer.parseInt(lstprice1);
            int disc1 = val1 - val2;
            if (country_selected.equals("INR")) {
                tvDiscount.setText(getString(R.string.str_discount) + " : \u20b9" + disc1);
            } else {
                if (lang_selected.equals("ar")) {
                    tvDiscount.setText(getString(R.string.str_discount) + " : " + "\u062f\u0631\u0647\u0645 " + " " + disc1);
                } else {
                    tvDiscount.setText(getString(R.string.str_discount) + " : " + "AED " + disc1);
                }
            }
        }

        // Reduces the cabin name to the code sent as cPref: economy, business and first class
        // become their first letter (for example "Economy" gives "E"), and premium economy becomes
        // "PE". Matching ignores case but compares whole strings, so economy and premium economy
        // do not overlap.
        if (classselector.equalsIgnoreCase(getString(R.string.str_economy))) {
            classselectornew = classselector.substring(0, 1);
        } else if (classselector.equalsIgnoreCase(getString(R.string.str_buiseness))) {
            classselectornew = classselector.substring(0, 1);
        } else if (classselector.equalsIgnoreCase(getString(R.string.str_firstclass))) {
            classselectornew = classselector.substring(0, 1);
        } else if (classselector.equalsIgnoreCase(getString(R.string.str_premiumeconomy))) {
            classselectornew = "PE";
        } else {
            // An unrecognised class leaves classselectornew as it was (null on first use); that
            // value is logged and later sent in the request.
            AKBC_AndroidLogs.d("value of classselectornew in AKBC_Availability_Int_RoundTrip_GAF_Activity: " + classselectornew);
        }

        // Without a saved search there are no locations or dates to search with, so an alert is
        // shown and the request is skipped; the alert's OK button finishes the screen.
        if (mSearchList.size() == 0) {
            showCustomAlertDialog(context, getString(R.string.str_sorry), getString(R.string.str_alertdialogwait), "alert");
            return;
        }
        try {
            // Dates come from the newest saved search (index 0), not from the intent's date
            // extras. Utils.convertDate formats them for the toolbar.
            selectedOwDate = mSearchList.get(0).getFromDate();
            selectedRetDate = mSearchList.get(0).getToDate();

            Collections.sort(mSearchList, new MySearchComp());
            String frmDate = Utils.convertDate(this, selectedOwDate);
            String rtDate = Utils.convertDate(this, selectedRetDate);
            tvFromLocation.setText(mSearchList.get(0).getFromCity());
            tvToLocation.setText(mSearchList.get(0).getToCity());
            tvTravelDate.setText(frmDate + " - " + rtDate);
            // Exactly "1" selects the singular traveller label; any other count, including "0",
            // uses the plural label.
            if (mSearchList.get(0).getTotalTravellersCount().equals("1")) {
                tvTravellersCount.setText(mSearchList.get(0).getTotalTravellersCount() + " "
                        + getString(R.string.str_headertraveler));
            } else {
                tvTravellersCount.setText(mSearchList.get(0).getTotalTravellersCount() + " "
                        + getString(R.string.str_headertraveller));
            }
        } catch (Exception e) {
            // Any failure while filling the toolbar is reported, and then the same finishing alert
            // stops the screen before a request is made.
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_RoundTrip_GAF_Activity", "AKBC_Availability_Int_RoundTrip_GAF_Activity " +
                    "Exception caught Utl for this AKBC_Availability_Int_RoundTrip_GAF_Activity:" + utl + " Email Id: " + uID);
            FirebaseCrash.report(e);
            showCustomAlertDialog(context, getString(R.string.str_sorry), getString(R.string.str_alertdialogwait), "alert");
            return;
        }

        // The availability request is only started when a connection is available. Otherwise
        // Utils.showAlertDialog is used here, while the other no-connection paths in this class
        // use this class's own showAlertDialog, which finishes the screen.
        if (AppUtil.checkConnection(this)) {
            try {
                makeJsonAPIForIntGroupRT_Flight();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_RoundTrip_GAF_Activity", "makeJsonAPIFor_Ow_FareCalender Exception caught Utl for this " +
                        "AKBC_Availability_Int_RoundTrip_GAF_Activity:" + utl + " Email Id: " + uID);
                FirebaseCrash.report(e);
            }
        } else {
            Utils.showAlertDialog(this, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }


    /**
     * <h1>readCSV</h1>
     * <p>
     * This method will read all the airlines from provided CSV.
     * </p>
     */
    public void readCSV() {
        // Builds the airline list from a bundled CSV asset. The list is cleared first, so repeated
        // calls do not add duplicates.
        mList_airlines_csv.clear();
        List<String[]> rows = new ArrayList<String[]>();
        try {
            //Pick the airlines file for the selected language
            CSVReader csvReader = null;
            // An "ar" language setting selects the Arabic asset; any other setting, including an
            // empty one, selects the default asset.
            if (lang_selected.equals("ar")) {
                csvReader = new CSVReader(new InputStreamReader(getAssets().open("Airlines_ar.csv")));
            } else {
                csvReader = new CSVReader(new InputStreamReader(getAssets().open("Airlines.csv")));
            }
            String[] row = null;
            while ((row = csvReader.readNext()) != null) {
                rows.add(row);
            }
            csvReader.close();
        } catch (IOException e) {
            // If reading fails, the rows read so far are still converted below.
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_RoundTrip_GAF_Activity", "Airlines readCSV Exception caught " +
                    "Utl for this AKBC_Availability_Int_RoundTrip_GAF_Activity:" + utl + " Email Id: " + uID);
            FirebaseCrash.report(e);
        }
        for (int i = 0; i < rows.size(); i++) {
            // Column 1 is passed first and column 0 second. Any row with fewer than two columns
            // throws ArrayIndexOutOfBoundsException, which this method does not catch.
            AKBC_AirlinesDetailsInfo airlinesDetailsInfo = new AKBC_AirlinesDetailsInfo(rows.get(i)[1], rows.get(i)[0]);
            mList_airlines_csv.add(airlinesDetailsInfo);
        }
    }

    /**
     * <p><h1>setListeners</h1><p>
     * <p>
     * This method will listen to the irrespective views if any click event
     * has been performed so we can perform action.
     * </p>
     */
    private void setListeners() {
        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the chosen onward and return spans to preferences before the quote request
                // starts, whatever its outcome.
                SharedPreferencesManager.writeString(AKBC_Availability_Int_RoundTrip_GAF_Activity.this, AKBC_Availability_Int_RoundTrip_GAF_Activity.this.getString(R.string.str_preference_totalOwSpan), totalSpanOw);
                SharedPreferencesManager.writeString(AKBC_Availability_Int_RoundTrip_GAF_Activity.this, AKBC_Availability_Int_RoundTrip_GAF_Activity.this.getString(R.string.str_preference_totalRtSpan), totalSpanRt);

                if (AppUtil.checkConnection(AKBC_Availability_Int_RoundTrip_GAF_Activity.this)) {
                    try {
                        // Sends the current lstselectedindex1 and lstselectedindex2, which hold
                        // either the first rows chosen by onPostINTPricingRT or the last rows the
                        // user tapped.
                        makeJsonAPIFor_GetFltInfoInt();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_RoundTrip_GAF_Activity", "bookBtn click Exception caught Utl for this " +
                                "AKBC_Availability_Int_RoundTrip_GAF_Activity:" + utl + " Email Id: " + uID);
                        FirebaseCrash.report(e);
                    }
                } else {
                    showAlertDialog(AKBC_Availability_Int_RoundTrip_GAF_Activity.this, getString(R.string.str_nointernetconn),
                            getString(R.string.str_nointernetconnmsg), false);
                }
            }
        });

        rvFlightOne.addOnItemTouchListener(
                new RecyclerItemClickListener(this, rvFlightOne, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A tap stores the position in the shared static mSelectedItem and
                        // refreshes the whole adapter, so every row is rebound after the change.
                        mSelectedItem = position;
                        oneWayAdapter.notifyDataSetChanged();
                        lstselectedindex1 = oneWayAdapter.getFlightList(position).getIndex();
                        lstselectedhops = oneWayAdapter.getFlightList(position).getHops();
                        totalSpanOw = oneWayAdapter.getFlightList(position).getSpan();
                        // Takes characters 11 to 15 of each timestamp, which is HH:mm in a
                        // "yyyy-MM-ddTHH:mm" layout. A timestamp shorter than 16 characters throws
                        // StringIndexOutOfBoundsException.
                        tvTimeOne.setText(oneWayAdapter.getFlightList(position).getDepTime().substring(11, 16) + " - " + oneWayAdapter.getFlightList(position).getArrTime().substring(11, 16));
                        tvDurationOne.setText(oneWayAdapter.getFlightList(position).getSpan());
                    }
                })
        );

        rvFlightTwo.addOnItemTouchListener(
                new RecyclerItemClickListener(this, rvFlightTwo, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The return list writes the same static mSelectedItem as the onward list,
                        // so a tap in one list overwrites the value set by the other.
                        mSelectedItem = position;
                        returnAdapter.notifyDataSetChanged();
                        lstselectedindex2 = returnAdapter.getFlightList(position).getIndex();
                        lstselectedhopsRet = returnAdapter.getFlightList(position).getHops();
                        totalSpanRt = returnAdapter.getFlightList(position).getSpan();
                        tvTimeTwo.setText(returnAdapter.getFlightList(position).getDepTime().substring(11, 16) + " - " + returnAdapter.getFlightList(position).getArrTime().substring(11, 16));
                        tvDurationTwo.setText(returnAdapter.getFlightList(position).getSpan());
                    }
                })
        );
    }

    /**
     * <h1>makeJsonAPIForIntGroupRT_Flight</h1>
     * <p>
     * This method will call to the internet for international round trip search result.
     * </p>
     */
    public void makeJsonAPIForIntGroupRT_Flight() {
        // Marks the request start, which the parser uses for elapsedTotalTime, and shows the
        // shared non-cancelable progress dialog until a response or error hides it.
        startTime = System.currentTimeMillis();
        pDialog.show();
        String baseURL = "";
        baseURL = "WPFlights.svc/GetAvailInt";

        // Utils.getBaseUrlService builds the full address from the currency code and the service
        // path.
        baseURL = Utils.getBaseUrlService(country_selected, baseURL);

        // Origin and destination come from the newest saved search, while fromVal and toVal from
        // the intent are only forwarded to the review screen.
        String valFrom = mSearchList.get(0).getFromLocation();
        String valTo = mSearchList.get(0).getToLocation();

        // Joins the flight name and price from the previous screen with a comma; for example "XY"
        // and "10500" give "XY,10500".
        String spCurr = lstflightnm + "," + lstprice1;

        String url = baseURL;
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("aui", Utils.auiVal);
            jsonBody.put("utl", utl);
            jsonBody.put("cPref", classselectornew);
            jsonBody.put("from", valFrom);
            jsonBody.put("to", valTo);
            jsonBody.put("owDt", mSearchList.get(0).getFromDate());
            jsonBody.put("rtDt", mSearchList.get(0).getToDate());
            jsonBody.put("adCnt", mSearchList.get(0).getAdultCount());
            jsonBody.put("chCnt", mSearchList.get(0).getChildCount());
            jsonBody.put("inCnt", mSearchList.get(0).getInfntCoun());
            jsonBody.put("cur", country_selected);
            jsonBody.put("spcrt", spCurr);
            jsonBody.put("chnl", "1G");
            jsonBody.put("pfAir", "ALL");
            jsonBody.put("frTyp", "N");
            jsonBody.put("srTyp", "R");
            jsonBody.put("sid", "565");
            jsonBody.put("upl", nrinternationalupl);
            jsonBody.put("typ", "GAT");
            jsonBody.put("dflt", "");
            jsonBody.put("deal", "");
            jsonBody.put("mCity", "");

            // Guest users send a fixed customer id, placeholder id and password; logged-in users
            // send the stored customer id, email id and password.
            if (user_active.equals("Guest")) {
                jsonBody.put("custId", "112850");
                jsonBody.put("uid", "default@default.com");
                jsonBody.put("pwd", "default");
            } else {
                jsonBody.put("custId", custID);
                jsonBody.put("uid", uID);
                jsonBody.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_RoundTrip_GAF_Activity", "makeJsonAPIForSearchNrInt_Flight req JSONException caught " +
                    "Utl for this AKBC_Availability_Int_RoundTrip_GAF_Activity:" + utl + " Email Id: " + uID);
            FirebaseCrash.report(e);
        }
        jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Any status other than the exact string "False" is handled as a
                            // failure. Results are parsed only when status equals "False".
                            if (!response.getString("status").equals("False")) {
                                String msg = response.getString("msg");
                                // The message is matched in order: a login prefix leads to the
                                // login dialog, whose OK button logs out, and two known substrings
                                // lead to specific alerts. Anything else gets a generic error, and
                                // every one of these dialogs ends the screen.
                                if (msg.startsWith("Unable to find your login information")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_alerterrormsglogin), "login");
                                } else if (msg.contains("No availability Found")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), classselector + " " +
                                            getString(R.string.str_alertnoavailability), "alert");
                                } else if (msg.contains("Onward Journey Date cannot be less than Today")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_onwddtnotlessthantodaysdt), "alert");
                                } else {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_someerrormsg), "alert");
                                }
                                // The server message is sent to the error-log service only when a
                                // connection is available; otherwise the no-connection dialog is
                                // shown.
                                if (AppUtil.checkConnection(AKBC_Availability_Int_RoundTrip_GAF_Activity.this)) {
                                    try {
                                        Utils.ErrorlogAPI_Call(AKBC_Availability_Int_RoundTrip_GAF_Activity.this, "AKBC_Availability_Int_RoundTrip_GAF_Activity", response.getString("msg"), utl,
                                                "makeJsonAPIForIntGroupRT_Flight");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    showAlertDialog(AKBC_Availability_Int_RoundTrip_GAF_Activity.this, getString(R.string.str_nointernetconn),
                                            getString(R.string.str_nointernetconnmsg), false);
                                }
                            } else {
                                AKBC_AndroidLogs.d("text for Int pricing Search : " + response.toString());
                                try {
                                    JSONObject obj = new JSONObject(response.toString());
                                    // The upl value is kept in internationalUpl for the fare-quote
                                    // body and also written to preferences. optString gives an
                                    // empty string if it is missing.
                                    internationalUpl = obj.optString("upl");

                                    SharedPreferencesManager.writeString(AKBC_Availability_Int_RoundTrip_GAF_Activity.this,
                                            getString(R.string.str_preference_Availupl), internationalUpl);

                                    // Both raw lists are cleared before parsing, so they hold only
                                    // this response's rows.
                                    int_oneWay_list.clear();
                                    int_return_list.clear();
                                    JSONObject trips = obj.getJSONObject("trips");
                                    JSONArray fltitinInfo1 = trips.getJSONArray("flts");
                                    for (int i = 0; i < fltitinInfo1.length(); i++) {
                                        JSONObject iniObj = fltitinInfo1.getJSONObject(i);
                                        // Type "O" rows go to the onward list and "R" rows to the
                                        // return list, ignoring case; rows of any other type are
                                        // only logged.
                                        String nrtype = iniObj.getString("type");
                                        if (nrtype.equalsIgnoreCase("O")) {
                                            AKBC_AndroidLogs.d("nrtype:" + nrtype);
                                            AKBC_FlightListItem flightItem1 = new AKBC_FlightListItem();
                                            flightItem1.setNtFr(iniObj.getString("ntFr"));
                                            flightItem1.setGrFr(iniObj.getString("grFr"));
                                            flightItem1.setGrpcnt(iniObj.getString("grpCnt"));
                                            flightItem1.setVac(iniObj.getString("ac"));
                                            flightItem1.setArrTime(iniObj.getString("arrTime"));
                                            flightItem1.setDepTime(iniObj.getString("depTime"));
                                            flightItem1.setFltno(iniObj.getString("fltNo"));
                                            // The stops shown are hops plus stops, for example
                                            // hops "1" and stops "0" give "1". A non-numeric value
                                            // throws NumberFormatException, which the
                                            // JSONException catch below does not handle.
                                            int hops = Integer.parseInt(iniObj.getString("hops"));
                                            int stops = Integer.parseInt(iniObj.getString("stops"));
                                            int totalStops = hops + stops;
                                            flightItem1.setStops(totalStops + "");
                                            flightItem1.setIndex(iniObj.getString("index"));
                                            flightItem1.setrId(iniObj.getString("rId"));
                                            flightItem1.setType(iniObj.getString("type"));
                                            flightItem1.setSpan(iniObj.getString("span"));
                                            flightItem1.setToDc(iniObj.getString("toDc"));
                                            // The flight number is the carrier code followed by
                                            // the number, for example "XY" and "123" give "XY123".
                                            flightItem1.setFlightNumber(iniObj.getString("ac") + iniObj.getString("fltNo"));
                                            flightItem1.setHops(iniObj.getString("hops"));
                                            int_oneWay_list.add(flightItem1);

                                            AKBC_AndroidLogs.d("int_oneWay_list:" + int_oneWay_list);
                                        } else if (nrtype.equalsIgnoreCase("R")) {
                                            AKBC_AndroidLogs.d("nrtype:" + nrtype);
                                            AKBC_FlightListItem flightItem1 = new AKBC_FlightListItem();
                                            flightItem1.setNtFr(iniObj.getString("ntFr"));
                                            flightItem1.setGrFr(iniObj.getString("grFr"));
                                            flightItem1.setGrpcnt(iniObj.getString("grpCnt"));
                                            flightItem1.setVac(iniObj.getString("ac"));
                                            flightItem1.setArrTime(iniObj.getString("arrTime"));
                                            flightItem1.setDepTime(iniObj.getString("depTime"));
                                            flightItem1.setFltno(iniObj.getString("fltNo"));
                                            int hops = Integer.parseInt(iniObj.getString("hops"));
                                            int stops = Integer.parseInt(iniObj.getString("stops"));
                                            int totalStops = hops + stops;
                                            flightItem1.setStops(totalStops + "");
                                            flightItem1.setIndex(iniObj.getString("index"));
                                            flightItem1.setrId(iniObj.getString("rId"));
                                            flightItem1.setType(iniObj.getString("type"));
                                            flightItem1.setSpan(iniObj.getString("span"));
                                            flightItem1.setToDc(iniObj.getString("toDc"));
                                            flightItem1.setFlightNumber(iniObj.getString("ac") + iniObj.getString("fltNo"));
                                            flightItem1.setHops(iniObj.getString("hops"));
                                            int_return_list.add(flightItem1);

                                            AKBC_AndroidLogs.d("int_return_list:" + int_return_list);
                                        } else {

                                            AKBC_AndroidLogs.d("nrtype:" + nrtype);

                                        }

                                        //ELAPSED TIME
                                        elapsedTotalTime = System.currentTimeMillis() - startTime;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_RoundTrip_GAF_Activity", "makeJsonAPIForIntGroupRT_Flight resp Exception caught " +
                                            "Utl for this AKBC_Availability_Int_RoundTrip_GAF_Activity:" + utl + " Email Id: " + uID);
                                    FirebaseCrash.report(e);
                                }
                                // Both directions need at least one row, because
                                // onPostINTPricingRT reads element 0 of each list. If either is
                                // empty, Book is disabled so no quote can be requested.
                                if (int_oneWay_list.size() > 0 && int_return_list.size() > 0) {
                                    onPostINTPricingRT();
                                    btnBook.setEnabled(true);
                                } else {
                                    Toast.makeText(AKBC_Availability_Int_RoundTrip_GAF_Activity.this, classselector + " " + getString(R.string.str_alertnoavailability), Toast.LENGTH_SHORT).show();
                                    btnBook.setEnabled(false);
                                }
                            }
                            // The progress dialog is hidden after either branch, and the outer
                            // catch also hides it, so a status read failure does not leave it
                            // showing.
                            hideProgressDialogClick();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_RoundTrip_GAF_Activity", "makeJsonAPIForIntGroupRT_Flight Exception caught " +
                                    "Utl for this AKBC_Availability_Int_RoundTrip_GAF_Activity:" + utl + " Email Id: " + uID);
                            FirebaseCrash.report(e);
                            hideProgressDialogClick();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A timeout or network error shows a finishing alert and hides the progress
                // dialog, then logs a copy of the request body.
                VolleyLog.d(TAG, getString(R.string.strError) + ": " + error.getMessage());
                showCustomAlertDialog(context, getString(R.string.str_networkerrormsg), " " + getString(R.string.str_tryagainmsg), "alert");
                hideProgressDialogClick();
                if (AppUtil.checkConnection(AKBC_Availability_Int_RoundTrip_GAF_Activity.this)) {
                    try {
                        // The password is left out of the logged request
                        JSONObject loggedBody = new JSONObject(jsonBody.toString());
                        loggedBody.remove("pwd");
                        Utils.ErrorlogAPI_Call(AKBC_Availability_Int_RoundTrip_GAF_Activity.this, "AKBC_Availability_Int_RoundTrip_GAF_Activity",
                                "TimeOut int rt grp:- " + loggedBody.toString(), utl, "makeJsonAPIFor_RoundTrip");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showAlertDialog(AKBC_Availability_Int_RoundTrip_GAF_Activity.this, getString(R.string.str_nointernetconn),
                            getString(R.string.str_nointernetconnmsg), false);
                }
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares a JSON body so the service reads the posted object correctly.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // jsonObjReq is kept in a field so that onDestroy can cancel the search if the screen is
        // destroyed while the request is pending.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_rsf");
    }

    /**
     * <h1>onPostINTPricingRT</h1>
     * <p>
     * This method will show the list on screen.
     * </p>
     */
    private void onPostINTPricingRT() {
        // The raw rows pass through a HashSet, so how many duplicates collapse depends on
        // AKBC_FlightListItem's equals and hashCode. The set also drops the original order, which
        // is why the adapter's sortByPriceAsc is called right after the adapter is attached.
        HashSet hs = new HashSet();
        hs.addAll(int_oneWay_list);
        oneWayInterList.addAll(hs);
        tvIncTax.setVisibility(View.VISIBLE);
        oneWayAdapter = new AKBC_Int_Group_Round_Trip_Adapter(this, oneWayInterList);
        rvFlightOne.setAdapter(oneWayAdapter);
        oneWayAdapter.sortByPriceAsc();
        // The first entry becomes the default selection. Its times, span, index and hops fill the
        // summary views and the fields the fare quote sends, so Book works without any tap.
        tvTimeOne.setText(oneWayInterList.get(0).getDepTime().substring(11, 16) + " - " + oneWayInterList.get(0).getArrTime().substring(11, 16));
        tvDurationOne.setText(oneWayInterList.get(0).getSpan());
        lstselectedindex1 = oneWayInterList.get(0).getIndex();
        lstselectedhops = oneWayInterList.get(0).getHops();
        totalSpanOw = oneWayAdapter.getFlightList(0).getSpan();

        // The return list goes through the same de-duplication and default selection as the onward
        // list.
        HashSet hs1 = new HashSet();
        hs1.addAll(int_return_list);
        returnInterList.addAll(hs1);
        returnAdapter = new AKBC_Int_Group_Round_Trip_Adapter(this, returnInterList);
        rvFlightTwo.setAdapter(returnAdapter);
        returnAdapter.sortByPriceAsc();
        tvTimeTwo.setText(returnInterList.get(0).getDepTime().substring(11, 16) + " - " + returnInterList.get(0).getArrTime().substring(11, 16));
        tvDurationTwo.setText(returnInterList.get(0).getSpan());
        lstselectedindex2 = returnInterList.get(0).getIndex();
        lstselectedhopsRet = returnInterList.get(0).getHops();
        totalSpanRt = returnAdapter.getFlightList(0).getSpan();
    }

    /**
     * <h1>makeJsonAPIFor_GetFltInfoInt</h1>
     * <p>
     * This method will call the internet to get more info on selected flight
     * for international round trip journey.
     * </p>
     */
    public void makeJsonAPIFor_GetFltInfoInt() {
        // Restarts the timer and shows the shared progress dialog for the quote request.
        startTime = System.currentTimeMillis();
        pDialog.show();

        String url = "";
        // INR goes to the market's base URL, while other currencies use a fixed absolute address.
        if (country_selected.equals("INR")) {
            url = Utils.getBaseUrlService(country_selected, "WPFlights.svc/GetFareQuoteInt");
        } else {
            url = "https://app.travel-service.example/WPFlights.svc/GetFareQuoteInt";
        }
        // Leg numbering restarts for each quote, so the first leg of each sector gets 0.
        val_ow = 0;
        val_ret = 0;
        JSONObject jsonBody = new JSONObject();
        // Sends the upl value from the availability response, the two selected row indexes, and
        // lstprice1 as the expected net amount. The credentials follow the same guest rule as the
        // search request.
        try {
            jsonBody.put("sid", "565");
            jsonBody.put("upl", internationalUpl);
            jsonBody.put("onIndx", lstselectedindex1);
            jsonBody.put("rtIndx", lstselectedindex2);
            jsonBody.put("ntAmt", lstprice1);
            jsonBody.put("aui", Utils.auiVal);
            jsonBody.put("utl", utl);
            if (user_active.equals("Guest")) {
                jsonBody.put("custId", "112850");
                jsonBody.put("uid", "default@default.com");
                jsonBody.put("pwd", "default");
            } else {
                jsonBody.put("custId", custID);
                jsonBody.put("uid", uID);
                jsonBody.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_RoundTrip_GAF_Activity", "makeJsonAPIFor_RoundTrip req JSONException caught" +
                    "Utl for this AKBC_Availability_Int_RoundTrip_GAF_Activity:" + utl + " Email Id: " + uID);
            FirebaseCrash.report(e);
        }
        // Request a string response from the provided URL.
        JsonObjectRequest jsonObjReq1 = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The same status rule as the search applies: anything but "False"
                            // shows a generic toast and logs the message, and only "False" is
                            // parsed.
                            if (!response.getString("status").equals("False")) {
                                Toast.makeText(AKBC_Availability_Int_RoundTrip_GAF_Activity.this.getApplicationContext(), getString(R.string.str_somerror), Toast.LENGTH_LONG).show();
                                if (AppUtil.checkConnection(AKBC_Availability_Int_RoundTrip_GAF_Activity.this)) {
                                    try {
                                        Utils.ErrorlogAPI_Call(AKBC_Availability_Int_RoundTrip_GAF_Activity.this, "AKBC_Availability_Int_RoundTrip_GAF_Activity",
                                                response.getString("msg"), utl, "makeJsonAPIFor_RoundTrip");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    showAlertDialog(AKBC_Availability_Int_RoundTrip_GAF_Activity.this, getString(R.string.str_nointernetconn),
                                            getString(R.string.str_nointernetconnmsg), false);
                                }
                            } else {
                                // The sector SSR lists and the combined SSR list are cleared
                                // before parsing. The return pricing list is cleared later, just
                                // before the return trips are read.
                                arraylist_ow_pricing.clear();
                                arraylist_owssr_itnerary.clear();
                                arraylist_retssr_itnerary.clear();
                                arraylist_ssr_itnerarytotal.clear();
                                try {
                                    JSONObject obj = new JSONObject(response.toString());
                                    // optString returns an empty string for a missing key. This
                                    // affects checkFareChange, which treats an empty msg as no
                                    // change, and onPost1, which parses grAmount and ntAmt as
                                    // integers.
                                    ntAmtfltinfo = obj.optString("ntAmt");
                                    upl_ow = obj.optString("upl");
                                    grAmount = obj.optString("grAmt");
                                    msg = obj.optString("msg");

                                    arraylist_pricing_total.clear();
                                    JSONObject trips = obj.getJSONObject("trips");
                                    JSONArray jarr = trips.getJSONArray("ow");
                                    // Each onward trip adds its SSR entries, then one or more
                                    // pricing legs per segment, then one summary item to
                                    // arraylist_pricing_total.
                                    for (int a = 0; a < jarr.length(); a++) {
                                        owfltinfoObj = jarr.getJSONObject(a);
                                        JSONArray ssrowarr = owfltinfoObj.getJSONArray("ssr");
                                        // Each SSR item object is added to both the onward SSR
                                        // list and the combined list, so the same object appears
                                        // in both.
                                        for (int s = 0; s < ssrowarr.length(); s++) {
                                            JSONObject owssr = ssrowarr.getJSONObject(s);
                                            AKBC_FlightListItem flightItem1 = new AKBC_FlightListItem();
                                            flightItem1.setPid(owssr.getString("pid"));
                                            flightItem1.setSsrcod(owssr.getString("ssrcod"));
                                            flightItem1.setSsrdes(owssr.getString("ssrdes"));
                                            flightItem1.setSsrtyp(owssr.getString("ssrtyp"));

                                            //FareQuoteInfo ssr list
                                            arraylist_owssr_itnerary.add(flightItem1);

                                            //Pricing info ssr list
                                            arraylist_ssr_itnerarytotal.add(flightItem1);
                                        }
                                        JSONArray owarr = owfltinfoObj.getJSONArray("segments");
                                        for (int j = 0; j < owarr.length(); j++) {
                                            JSONObject segments = owarr.getJSONObject(j);
                                            JSONObject segment = segments.getJSONObject("air");
                                            JSONObject segments1 = segments.getJSONObject("fare");
                                            JSONObject segments2 = segments.getJSONObject("tax");
                                            // Whether segments are split into legs depends on the
                                            // hops of the onward row the user chose, not on the
                                            // segment itself. A positive hop count switches
                                            // isHopeAvailable on before setDataToArray is called.
                                            if (Integer.parseInt(lstselectedhops) > 0) {
                                                //HOPE FLIGHT
                                                isHopeAvailable = true;
                                                JSONArray hopArr = segment.getJSONArray("hop");
                                                JSONObject hopObj = null;
                                                if (hopArr != null && hopArr.length() > 0) {
                                                    // A segment with N hop entries yields N+1 legs. With
                                                    // two hops, leg 0 runs from the segment origin to
                                                    // hop 0, leg 1 runs from hop 0 to hop 1, and leg 2
                                                    // runs from hop 1 to the segment destination,
                                                    // numbered by val_ow.
                                                    for (int h = 0; h < hopArr.length() + 1; h++) {
                                                        if (h == 0) {
                                                            // The first leg takes its departure code and time
                                                            // from the segment and its arrival from hop 0. These
                                                            // are set after setDataToArray, which skips the
                                                            // times and codes while isHopeAvailable is true.
                                                            hopObj = hopArr.getJSONObject(h);
                                                            flightItem_ow = new AKBC_FlightListItem();
                                                            setDataToArray(segment, segments1, segments2);
                                                            flightItem_ow.setArrTime(hopObj.getString("arrTime"));
                                                            flightItem_ow.setArrCode(hopObj.getString("arrCode"));
                                                            flightItem_ow.setDepCode(segment.getString("depCode"));
                                                            flightItem_ow.setDepTime(segment.getString("depTime"));
                                                            flightItem_ow.setIsHope(true);
                                                            flightItem_ow.setVal(val_ow);
                                                            flightItem_ow.setSector("ow");
                                                            val_ow++;
                                                            arraylist_ow_pricing.add(flightItem_ow);
                                                            AKBC_AndroidLogs.d("value of arraylist_ow_pricing in AKBC_PricingActivity: " + arraylist_ow_pricing.toString());

                                                        } else {
                                                            if (h > 0 && h < hopArr.length()) {
                                                                // A middle leg departs from the previous hop's
                                                                // arrival code and depTime and arrives at the next
                                                                // hop. hopObj then moves forward so the next pass
                                                                // starts from this hop.
                                                                JSONObject nextHopObj = hopArr.getJSONObject(h);
                                                                flightItem_ow = new AKBC_FlightListItem();
                                                                setDataToArray(segment, segments1, segments2);
                                                                flightItem_ow.setArrTime(nextHopObj.getString("arrTime"));
                                                                flightItem_ow.setArrCode(nextHopObj.getString("arrCode"));
                                                                flightItem_ow.setDepCode(hopObj.getString("arrCode"));
                                                                flightItem_ow.setDepTime(hopObj.getString("depTime"));
                                                                flightItem_ow.setIsHope(true);
                                                                flightItem_ow.setVal(val_ow);
                                                                flightItem_ow.setSector("ow");
                                                                val_ow++;
                                                                arraylist_ow_pricing.add(flightItem_ow);
                                                                hopObj = nextHopObj;

                                                            } else {
                                                                // The final pass re-reads the last hop and ends the
                                                                // leg at the segment's own arrival time and code.
                                                                if (h == hopArr.length()) {
                                                                    hopObj = hopArr.getJSONObject(h - 1);
                                                                    flightItem_ow = new AKBC_FlightListItem();
                                                                    setDataToArray(segment, segments1, segments2);
                                                                    flightItem_ow.setArrTime(segment.getString("arrTime"));
                                                                    flightItem_ow.setArrCode(segment.getString("arrCode"));
                                                                    flightItem_ow.setDepCode(hopObj.getString("arrCode"));
                                                                    flightItem_ow.setDepTime(hopObj.getString("depTime"));
                                                                    flightItem_ow.setIsHope(true);
                                                                    flightItem_ow.setVal(val_ow);
                                                                    flightItem_ow.setSector("ow");
                                                                    val_ow++;
                                                                    arraylist_ow_pricing.add(flightItem_ow);
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    //NON HOPE FLIGHT
                                                    isHopeAvailable = false;
                                                    flightItem_ow = new AKBC_FlightListItem();
                                                    setDataToArray(segment, segments1, segments2);
                                                    flightItem_ow.setVal(val_ow);
                                                    flightItem_ow.setSector("ow");
                                                    val_ow++;
                                                    arraylist_ow_pricing.add(flightItem_ow);
                                                }
                                            } else {
                                                //NON HOPE FLIGHT
                                                isHopeAvailable = false;
                                                flightItem_ow = new AKBC_FlightListItem();
                                                setDataToArray(segment, segments1, segments2);
                                                flightItem_ow.setVal(val_ow);
                                                flightItem_ow.setSector("ow");
                                                val_ow++;
                                                arraylist_ow_pricing.add(flightItem_ow);
                                            }
                                        }

                                        // Only the last leg built for the trip is added to the
                                        // total list; for a trip with three legs, only the third
                                        // is added.
                                        arraylist_pricing_total.add(flightItem_ow);

                                        //ELAPSED TIME
                                        elapsedTotalTime = System.currentTimeMillis() - startTime;
                                    }

                                    // Cleared here rather than with the other lists, just before
                                    // the return trips are read.
                                    arraylist_ret_pricing.clear();

                                    JSONObject ret = obj.getJSONObject("trips");
                                    JSONArray retarr = ret.getJSONArray("ret");
                                    for (int b = 0; b < retarr.length(); b++) {
                                        retfltinfoObj = retarr.getJSONObject(b);
                                        JSONArray ssrretarr = retfltinfoObj.getJSONArray("ssr");
                                        for (int s = 0; s < ssrretarr.length(); s++) {
                                            JSONObject retssr = ssrretarr.getJSONObject(s);
                                            AKBC_FlightListItem flightItem1 = new AKBC_FlightListItem();
                                            flightItem1.setPid(retssr.getString("pid"));
                                            flightItem1.setSsrcod(retssr.getString("ssrcod"));
                                            flightItem1.setSsrdes(retssr.getString("ssrdes"));
                                            flightItem1.setSsrtyp(retssr.getString("ssrtyp"));

                                            //retssr_itnerary Item add list
                                            arraylist_retssr_itnerary.add(flightItem1);

                                            //ssr_itnerarytotal Item add list
                                            arraylist_ssr_itnerarytotal.add(flightItem1);
                                        }

                                        JSONArray retarrseg = retfltinfoObj.getJSONArray("segments");
                                        for (int j = 0; j < retarrseg.length(); j++) {
                                            JSONObject segments = retarrseg.getJSONObject(j);
                                            JSONObject segment = segments.getJSONObject("air");
                                            JSONObject segments1 = segments.getJSONObject("fare");
                                            JSONObject segments2 = segments.getJSONObject("tax");
                                            // Return segments are split using the hops of the
                                            // chosen return row, with the same N+1 leg pattern,
                                            // setDataToArrayRet, and val_ret numbering.
                                            if (Integer.parseInt(lstselectedhopsRet) > 0) {
                                                //HOPE FLIGHT
                                                isHopeAvailable = true;
                                                JSONArray hopArr = segment.getJSONArray("hop");
                                                JSONObject hopObj = null;
                                                if (hopArr != null && hopArr.length() > 0) {
                                                    for (int h = 0; h < hopArr.length() + 1; h++) {
                                                        if (h == 0) {
                                                            hopObj = hopArr.getJSONObject(h);
                                                            flightItem_ret = new AKBC_FlightListItem();
                                                            setDataToArrayRet(segment, segments1, segments2);

                                                            // Assigned after setDataToArrayRet, so these hop
                                                            // values replace the segment times and codes that
                                                            // setDataToArrayRet always writes.
                                                            flightItem_ret.setArrTime(hopObj.getString("arrTime"));
                                                            flightItem_ret.setArrCode(hopObj.getString("arrCode"));
                                                            flightItem_ret.setDepCode(segment.getString("depCode"));
                                                            flightItem_ret.setDepTime(segment.getString("depTime"));
                                                            flightItem_ret.setIsHope(true);
                                                            flightItem_ret.setVal(val_ret);
                                                            flightItem_ret.setSector("ret");
                                                            val_ret++;
                                                            arraylist_ret_pricing.add(flightItem_ret);
                                                        } else {
                                                            if (h > 0 && h < hopArr.length()) {
                                                                JSONObject nextHopObj = hopArr.getJSONObject(h);
                                                                flightItem_ret = new AKBC_FlightListItem();
                                                                setDataToArrayRet(segment, segments1, segments2);

                                                                flightItem_ret.setArrTime(nextHopObj.getString("arrTime"));
                                                                flightItem_ret.setArrCode(nextHopObj.getString("arrCode"));
                                                                flightItem_ret.setDepCode(hopObj.getString("arrCode"));
                                                                flightItem_ret.setDepTime(hopObj.getString("depTime"));
                                                                flightItem_ret.setIsHope(true);
                                                                flightItem_ret.setVal(val_ret);
                                                                flightItem_ret.setSector("ret");
                                                                val_ret++;
                                                                arraylist_ret_pricing.add(flightItem_ret);
                                                                hopObj = nextHopObj;

                                                            } else {
                                                                if (h == hopArr.length()) {
                                                                    hopObj = hopArr.getJSONObject(h - 1);
                                                                    flightItem_ret = new AKBC_FlightListItem();
                                                                    setDataToArrayRet(segment, segments1, segments2);

                                                                    flightItem_ret.setArrTime(segment.getString("arrTime"));
                                                                    flightItem_ret.setArrCode(segment.getString("arrCode"));
                                                                    flightItem_ret.setDepCode(hopObj.getString("arrCode"));
                                                                    flightItem_ret.setDepTime(hopObj.getString("depTime"));
                                                                    flightItem_ret.setIsHope(true);
                                                                    flightItem_ret.setVal(val_ret);
                                                                    flightItem_ret.setSector("ret");
                                                                    val_ret++;
                                                                    arraylist_ret_pricing.add(flightItem_ret);
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    //NON HOPE FLIGHT
                                                    isHopeAvailable = false;
                                                    flightItem_ret = new AKBC_FlightListItem();
                                                    setDataToArrayRet(segment, segments1, segments2);
                                                    flightItem_ret.setVal(val_ret);
                                                    flightItem_ret.setSector("ret");
                                                    val_ret++;
                                                    arraylist_ret_pricing.add(flightItem_ret);
                                                }
                                            } else {
                                                //NON HOPE FLIGHT
                                                isHopeAvailable = false;
                                                flightItem_ret = new AKBC_FlightListItem();
                                                setDataToArrayRet(segment, segments1, segments2);
                                                flightItem_ret.setVal(val_ret);
                                                flightItem_ret.setSector("ret");
                                                val_ret++;
                                                arraylist_ret_pricing.add(flightItem_ret);
                                            }
                                        }

                                        // As on the onward side, only the last return leg of each
                                        // trip enters the total list.
                                        arraylist_pricing_total.add(flightItem_ret);

                                        //ELAPSED TIME
                                        elapsedTotalTime = System.currentTimeMillis() - startTime;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_RoundTrip_GAF_Activity", "makeJsonAPIFor_RoundTrip resp JSONException caught" +
                                            "Utl for this AKBC_Availability_Int_RoundTrip_GAF_Activity:" + utl + " Email Id: " + uID);
                                    FirebaseCrash.report(e);
                                }
                                // Both sectors need at least one leg before the fare check runs.
                                // Exceptions from checkFareChange and onPost1, such as a
                                // NumberFormatException on an empty amount, are caught here and
                                // shown as a toast.
                                if (arraylist_ow_pricing.size() > 0 && arraylist_ret_pricing.size() > 0) {
                                    try {
                                        checkFareChange();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_RoundTrip_GAF_Activity", "makeJsonAPIFor_RoundTrip resp JSONException caught" +
                                                "Utl for this AKBC_Availability_Int_RoundTrip_GAF_Activity:" + utl + " Email Id: " + uID);
                                        FirebaseCrash.report(e);
                                        Toast.makeText(AKBC_Availability_Int_RoundTrip_GAF_Activity.this, getString(R.string.str_somerror), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(AKBC_Availability_Int_RoundTrip_GAF_Activity.this, "Something Went Wrong,Please try again later", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Hides the progress dialog after either branch; the outer catch also
                            // hides it so a status read failure does not leave it showing.
                            hideProgressDialogClick();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_RoundTrip_GAF_Activity", "makeJsonAPIFor_RoundTrip resp JSONException caught " +
                                    "Utl for this AKBC_Availability_Int_RoundTrip_GAF_Activity:" + utl + " Email Id: " + uID);
                            FirebaseCrash.report(e);
                            hideProgressDialogClick();
                            Toast.makeText(AKBC_Availability_Int_RoundTrip_GAF_Activity.this, getString(R.string.str_somerror), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // The failure alert comes from Utils with true as its last argument, unlike the
                // search path, which uses this class's finishing dialog.
                Utils.showErrorAlertDialog(AKBC_Availability_Int_RoundTrip_GAF_Activity.this, getString(R.string.str_networkerrormsg), " " + getString(R.string.str_tryagainmsg), true);
                hideProgressDialogClick();
                if (AppUtil.checkConnection(AKBC_Availability_Int_RoundTrip_GAF_Activity.this)) {
                    try {
                        // The password is left out of the logged request
                        JSONObject loggedBody = new JSONObject(jsonBody.toString());
                        loggedBody.remove("pwd");
                        Utils.ErrorlogAPI_Call(AKBC_Availability_Int_RoundTrip_GAF_Activity.this, "AKBC_Availability_Int_RoundTrip_GAF_Activity",
                                "TimeOut int rt pricing :- " + loggedBody.toString(), utl, "makeJsonAPIFor_RoundTrip");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showAlertDialog(AKBC_Availability_Int_RoundTrip_GAF_Activity.this, getString(R.string.str_nointernetconn),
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
        jsonObjReq1.setRetryPolicy(new DefaultRetryPolicy(27000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq1, "jobj_req_interAvail");
    }

    /**
     * <h1>checkFareChange</h1>
     * <p>
     * This method will checks the price is changed or not from the initial search.
     * </p>
     */
    public void checkFareChange() {
        // An empty msg goes straight on. A non-empty msg only matters when the quoted net amount
        // differs from lstprice1. For example, with lstprice1 "10500", ntAmt "10800" and a message
        // present, lstprice1 becomes "10800" and the dialog opens; equal amounts skip the dialog.
        if (msg.equals("")) {
            onPost1();
        } else {
            if (!ntAmtfltinfo.equalsIgnoreCase(String.valueOf(lstprice1))) {
                lstprice1 = ntAmtfltinfo;
                showCustomFareChangeDialog(context, msg);
            } else {
                onPost1();
            }
        }
    }

    /**
     * <h1>showCustomFareChangeDialog</h1>
     * <p>
     * This method will show the fare has been changed dialog on screen.
     * </p>
     *
     * @param context Context
     * @param msg     Message from server about the fare change
     */
    public void showCustomFareChangeDialog(Context context, String msg) {
        // Back only closes the dialog, leaving lstprice1 at the new amount, so the next Book sends
        // that amount. Accept closes it and continues to onPost1.
        mDialogFarechange = new Dialog(context, R.style.CustomAlertDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_fare_change, null);
        FontTextView tvmsg = (FontTextView) view.findViewById(R.id.tv_msg);
        Button btnBack = (Button) view.findViewById(R.id.bt_back_to_results);
        Button btnAccept = (Button) view.findViewById(R.id.bt_i_accept);
        btnBack.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
        btnAccept.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
        tvmsg.setText(msg);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogFarechange.dismiss();
            }
        });
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogFarechange.dismiss();
                onPost1();
            }
        });
        mDialogFarechange.setContentView(view);
        mDialogFarechange.setCancelable(false);
        mDialogFarechange.getWindow().setGravity(Gravity.CENTER);
        // The dialog is 95% of the screen width and as tall as its content; a 1080-pixel-wide
        // screen gives 1026 pixels.
        mDialogFarechange.getWindow().setLayout((int) (0.95 * context.getResources().getDisplayMetrics().widthPixels), RelativeLayout.LayoutParams.WRAP_CONTENT);
        mDialogFarechange.show();
    }

    /**
     * <h1>onPost1</h1>
     * <p>
     * This method will move to next page for booking.
     * </p>
     */
    public void onPost1() {
        // grAmount and ntAmtfltinfo must be whole-number strings, because an empty or decimal
        // value throws NumberFormatException. For 12000 and 10800 the discount is 1200.0, and it
        // is sent as the string "1200.0".
        int intGrFare = Integer.valueOf(grAmount);
        double discount = intGrFare - (Integer.parseInt(ntAmtfltinfo));
        Intent intent = null;
        intent = new Intent(AKBC_Availability_Int_RoundTrip_GAF_Activity.this,
                AKBC_Review_Itin_Activity.class);
        // The pricing and SSR lists are sent as Serializable extras, so AKBC_FlightListItem must
        // be serializable for the review screen to receive them.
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
        // Both selected-price extras carry the same quoted net amount for the whole round trip.
        intent.putExtra("lstselectedprice1", ntAmtfltinfo);
        intent.putExtra("lstselectedprice2", ntAmtfltinfo);
        intent.putExtra("lstselectedindex", lstselectedindex1);
        intent.putExtra("lstselectedindexret", lstselectedindex2);
        // The CameFrom value tells the review screen which flow started it.
        intent.putExtra("CameFrom", "INT-ROUNDTRIP");
        intent.putExtra("grAmount", grAmount);
        intent.putExtra("owssr_list", arraylist_owssr_itnerary);
        intent.putExtra("retssr_list", arraylist_retssr_itnerary);
        intent.putExtra("arraylist_ssr_itnerarytotal", arraylist_ssr_itnerarytotal);
        intent.putExtra("discount", String.valueOf(discount));
        intent.putExtra("fromVal", fromVal);
        intent.putExtra("toVal", toVal);
        intent.putExtra("lstselectedfltno", lstselectedfltno);
        intent.putExtra("CountryFrom", CountryFrom);
        intent.putExtra("nbFrom", nbFrom);
        intent.putExtra("nbTo", nbTo);
        intent.putExtra("fromCountry", fromCountry);
        intent.putExtra("toCountry", toCountry);
        // The offer fields are always sent as empty strings from this screen.
        intent.putExtra("strofferdisc", "");
        intent.putExtra("strofferdiscgrfr", "");
        intent.putExtra("strofferval", "");
        intent.putExtra("arraylistMulticity", arraylist_multicity);
        startActivity(intent);
    }

    /**
     * <h1>setDataToArray</h1>
     * <p>
     * This method will set the flight info to one way pricing.
     * </p>
     */
    public void setDataToArray(JSONObject segment, JSONObject segments1, JSONObject segments2) {
        // Fills flightItem_ow from the current segment, its fare and tax objects, and the trip
        // object owfltinfoObj, so the caller must create flightItem_ow and set owfltinfoObj and
        // isHopeAvailable first.
        try {
            // Hop flights get their times and codes from the caller
            if (!isHopeAvailable) {
                // Only legs that are not split from hops take their times and codes from the
                // segment; split legs get them from the caller afterwards.
                flightItem_ow.setArrTime(segment.getString("arrTime"));
                flightItem_ow.setArrCode(segment.getString("arrCode"));
                flightItem_ow.setDepCode(segment.getString("depCode"));
                flightItem_ow.setDepTime(segment.getString("depTime"));
            }
            flightItem_ow.setNtFr(ntAmtfltinfo);
            flightItem_ow.setStops(owfltinfoObj.getString("stops"));
            flightItem_ow.setChnl(owfltinfoObj.getString("chnl"));
            flightItem_ow.setFuid(segment.getString("fuid"));
            flightItem_ow.setVac(segment.getString("vac"));
            flightItem_ow.setFltno(segment.getString("fltNo"));
            flightItem_ow.setArrTml(segment.getString("arrTml"));
            flightItem_ow.setDepTml(segment.getString("depTml"));
            flightItem_ow.setEqTyp(segment.getString("eqTyp"));
            flightItem_ow.setRbd(segment.getString("rbd"));
            flightItem_ow.setCabn(segment.getString("cabn"));
            flightItem_ow.setFbc(segment.getString("fbc"));
            flightItem_ow.setRefn(segment.getString("refn"));
            flightItem_ow.setSeats(segment.getString("seats"));
            flightItem_ow.setFltno(segment.getString("fltNo"));
            flightItem_ow.setSpan(segment.getString("span"));

            // Fare amounts are parsed as doubles. A non-numeric value throws
            // NumberFormatException, which the JSONException catch here does not handle.
            flightItem_ow.setAdFr(Double.valueOf(segments1.getString("adFr")));
            flightItem_ow.setChFr(Double.valueOf(segments1.getString("chFr")));
            flightItem_ow.setInfFr(Double.valueOf(segments1.getString("inFr")));
            flightItem_ow.setAdTax(Double.valueOf(segments1.getString("adTax")));
            flightItem_ow.setChTax(Double.valueOf(segments1.getString("chTax")));
            flightItem_ow.setInTax(Double.valueOf(segments1.getString("inTax")));
            flightItem_ow.setAdGFr(Double.valueOf(segments1.getString("adGFr")));
            flightItem_ow.setAdNFr(Double.valueOf(segments1.getString("adNFr")));
            flightItem_ow.setChGFr(Double.valueOf(segments1.getString("chGFr")));
            flightItem_ow.setChNFr(Double.valueOf(segments1.getString("chNFr")));
            flightItem_ow.setInGFr(Double.valueOf(segments1.getString("inGFr")));
            flightItem_ow.setInNFr(Double.valueOf(segments1.getString("inNFr")));
            // The net fare stored on the item is the segment fare object's ntFr.
            flightItem_ow.setGrFr(segments1.getString("grFr"));
            flightItem_ow.setNtFr(segments1.getString("ntFr"));
            flightItem_ow.setToBF(segments1.getString("toBF"));
            flightItem_ow.setFlightNumber(segment.getString("vac") + segment.getString("fltNo"));
            // The tax total comes from the separate tax object, while the service tax and
            // commission come from the fare object.
            flightItem_ow.setToTx(segments2.getString("toTx"));
            flightItem_ow.setToST(segments1.getString("toST"));
            flightItem_ow.setToCm(Double.valueOf(segments1.getString("toCm")));
            flightItem_ow.setOac(segment.getString("oac"));
            flightItem_ow.setMac(segment.getString("mac"));
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_RoundTrip_GAF_Activity", "setDataToArray IOException caught " +
                    "Utl for this AKBC_Availability_Int_RoundTrip_GAF_Activity:" + utl + " Email Id: " + uID);
            FirebaseCrash.report(e);
        }
    }

    /**
     * <h1>setDataToArrayRet</h1>
     * <p>
     * This method will set the flight info to return pricing.
     * </p>
     */
    public void setDataToArrayRet(JSONObject segment, JSONObject segments1, JSONObject segments2) {
        // The return counterpart of setDataToArray. It writes into flightItem_ret and reads stops
        // and chnl from retfltinfoObj, so the caller must set both first.
        try {
            // Hop flights get their times and codes from the caller
            if (!isHopeAvailable) {
                flightItem_ret.setArrTime(segment.getString("arrTime"));
                flightItem_ret.setArrCode(segment.getString("arrCode"));
                flightItem_ret.setDepCode(segment.getString("depCode"));
                flightItem_ret.setDepTime(segment.getString("depTime"));
            }


            flightItem_ret.setNtFr(ntAmtfltinfo);
            flightItem_ret.setStops(retfltinfoObj.getString("stops"));
            flightItem_ret.setChnl(retfltinfoObj.getString("chnl"));
            flightItem_ret.setFuid(segment.getString("fuid"));
            flightItem_ret.setVac(segment.getString("vac"));
            flightItem_ret.setFltno(segment.getString("fltNo"));
            // The four time and code fields are written from the segment on every call. For split
            // legs the caller sets hop values after this method returns, and those values replace
            // these.
            flightItem_ret.setArrTime(segment.getString("arrTime"));
            flightItem_ret.setDepTime(segment.getString("depTime"));
            flightItem_ret.setArrCode(segment.getString("arrCode"));
            flightItem_ret.setDepCode(segment.getString("depCode"));
            flightItem_ret.setArrTml(segment.getString("arrTml"));
            flightItem_ret.setDepTml(segment.getString("depTml"));
            flightItem_ret.setEqTyp(segment.getString("eqTyp"));
            flightItem_ret.setRbd(segment.getString("rbd"));
            flightItem_ret.setFbc(segment.getString("fbc"));
            flightItem_ret.setCabn(segment.getString("cabn"));
            flightItem_ret.setRefn(segment.getString("refn"));
            flightItem_ret.setSeats(segment.getString("seats"));
            // fltId is read only for return legs; the onward method does not set it.
            flightItem_ret.setFltId(segment.getString("fltId"));
            flightItem_ret.setSpan(segment.getString("span"));

            flightItem_ret.setFlightNumber(segment.getString("vac") + segment.getString("fltNo"));
            flightItem_ret.setAdFr(Double.valueOf(segments1.getString("adFr")));
            flightItem_ret.setChFr(Double.valueOf(segments1.getString("chFr")));
            flightItem_ret.setInfFr(Double.valueOf(segments1.getString("inFr")));
            flightItem_ret.setAdTax(Double.valueOf(segments1.getString("adTax")));
            flightItem_ret.setChTax(Double.valueOf(segments1.getString("chTax")));
            flightItem_ret.setInTax(Double.valueOf(segments1.getString("inTax")));
            flightItem_ret.setAdGFr(Double.valueOf(segments1.getString("adGFr")));
            flightItem_ret.setAdNFr(Double.valueOf(segments1.getString("adNFr")));
            flightItem_ret.setChGFr(Double.valueOf(segments1.getString("chGFr")));
            flightItem_ret.setChNFr(Double.valueOf(segments1.getString("chNFr")));
            flightItem_ret.setInGFr(Double.valueOf(segments1.getString("inGFr")));
            flightItem_ret.setInNFr(Double.valueOf(segments1.getString("inNFr")));
            flightItem_ret.setGrFr(segments1.getString("grFr"));
            flightItem_ret.setNtFr(segments1.getString("ntFr"));
            flightItem_ret.setToBF(segments1.getString("toBF"));
            flightItem_ret.setToTx(segments2.getString("toTx"));
            flightItem_ret.setToST(segments1.getString("toST"));
            flightItem_ret.setToCm(Double.valueOf(segments1.getString("toCm")));
            flightItem_ret.setOac(segment.getString("oac"));
            flightItem_ret.setMac(segment.getString("mac"));
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_RoundTrip_GAF_Activity", "setDataToArrayRet IOException caught " +
                    "Utl for this AKBC_Availability_Int_RoundTrip_GAF_Activity:" + utl + " Email Id: " + uID);
            FirebaseCrash.report(e);
        }
    }

    /**
     * <h1>hideProgressDialogClick</h1>
     * <p>
     * This method will hide the progress dialog when data come from internet.
     * </p>
     */
    private void hideProgressDialogClick() {
        // hide keeps the dialog so the next request can show it again; onDestroy dismisses it for
        // good.
        if (pDialog.isShowing())
            pDialog.hide();
    }

    /**
     * <h1>showCustomAlertDialog</h1>
     * <p>
     * This method will show the alert message dialog on the screen.
     * </p>
     *
     * @param context Context
     * @param title   String
     * @param msg     String
     * @param type    String
     */
    public void showCustomAlertDialog(Context context, String title, String msg, final String type) {
        // Builds a non-cancelable centred dialog with one OK button; any failure while building it
        // is only printed, and then nothing is shown.
        try {
            mDialog = new Dialog(context, R.style.CustomAlertDialog);
            View view = getLayoutInflater().inflate(R.layout.dialog_alert_message, null);
            FontTextView tvTitle = (FontTextView) view.findViewById(R.id.tv_title);
            FontTextView tvmsg = (FontTextView) view.findViewById(R.id.tv_msg);
            Button btnOk = (Button) view.findViewById(R.id.bt_ok);
            btnOk.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
            tvTitle.setText(title);
            tvmsg.setText(msg);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mDialog.dismiss();
                    // The type decides what OK does: "login" (any case) logs out, and every other
                    // type finishes this screen.
                    if (type.equalsIgnoreCase("login")) {
                        logoutVerification();
                    } else {
                        AKBC_Availability_Int_RoundTrip_GAF_Activity.this.finish();
                    }
                }
            });
            mDialog.setContentView(view);
            mDialog.setCancelable(false);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            mDialog.getWindow().setLayout((int) (0.95 * context.getResources().getDisplayMetrics().widthPixels), RelativeLayout.LayoutParams.WRAP_CONTENT);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <h1>logoutVerification</h1>
     * <p>
     * This method will clear all the shared preferences.
     * And go to the login screen with clearing the back stack.
     * </p>
     */
    private void logoutVerification() {
        // Clearing the preferences also removes the stored language and currency, so they are
        // written back below before the login screen opens.
        SharedPreferencesManager.clearSharedPreferences(this);
        // Google sign-ins set the Utils.isGoogleSignIn flag and a signout marker in the freshly
        // cleared preferences.
        if (user_active.equals("Google")) {
            Utils.isGoogleSignIn = true;
            SharedPreferencesManager.writeString(this, getString(R.string.str_preference_signout), "signout");
        }
        if (country_selected.equals("INR")) {
            SharedPreferencesManager.writeString(this, getString(R.string.str_preference_country_selected), "INR");
        }
        if (country_selected.equals("AED")) {
            SharedPreferencesManager.writeString(this, getString(R.string.str_preference_country_selected), "AED");
        }

        // The language restored is Utils.Language rather than lang_selected. The currency restored
        // is the one this screen started with.
        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_lang), Utils.Language);
        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_country_selected), country_selected);

        try {
            //Clear the cached GST info and the stored notifications on logout
            Utils.mList_GST_Info.clear();
            // The GST cache and the stored notifications are cleared together; only a SQLException
            // is caught here, and it is reported.
            helper.deleteNotification_DetailsAll();
        } catch (SQLException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_RoundTrip_GAF_Activity", "AKBC_Availability_Int_RoundTrip_GAF_Activity logoutVerification SQLException caught " +
                    "Utl for this AKBC_Availability_Int_RoundTrip_GAF_Activity:" + utl + " Email Id: " + uID);
            FirebaseCrash.report(e);
        }

        // CLEAR_TOP removes any activities above an existing login screen, and finish removes this
        // screen as well.
        Intent intent = new Intent(this, AKBC_Login_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * <h1>showAlertDialog</h1>
     * <p>
     * This method will show the alert message dialog on the screen.
     * </p>
     *
     * @param context      Context
     * @param title        String
     * @param message      String
     * @param isCancelable Boolean
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean isCancelable) {
        // The title and message come from the caller, and the only button, Dismiss, finishes this
        // screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.str_dismiss),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Resets the shared static selection and cancels the search request held in jsonObjReq if
        // it is still pending. The progress dialog is dismissed rather than hidden, since the
        // activity is ending.
        super.onDestroy();
        mSelectedItem = 0;
        if (jsonObjReq != null)
            jsonObjReq.cancel();
        if (pDialog != null)
            pDialog.dismiss();
    }

    @Override
    protected void onStop() {
        // Open alert and fare-change dialogs are dismissed whenever the screen stops. If the user
        // leaves during a fare-change prompt, it is gone on return, and Book must be tapped again
        // to reach onPost1.
        super.onStop();
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();

        if (mDialogFarechange != null && mDialogFarechange.isShowing())
            mDialogFarechange.dismiss();
    }

}
