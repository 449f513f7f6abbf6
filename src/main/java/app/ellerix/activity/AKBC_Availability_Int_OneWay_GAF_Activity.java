/*
 * Shows one-way international flight availability for the saved search with the largest id, and
 * when the user taps a flight it requests a fare quote and opens the itinerary review screen.
 * onCreate reads preferences and Intent extras, loads airline names from an assets CSV and loads
 * the search history sorted by descending id. It then posts an availability request built from the
 * first history entry. The response fills flightList_ow, which an adapter shows and sorts when a
 * header is tapped. A row tap records that row's price, index and hops and posts a fare-quote
 * request, whose response is split into per-leg items through the shared flightItem_ow field,
 * checked for a fare change and sent on in an Intent.
 */
package app.ellerix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import app.ellerix.adapter.AKBC_Flight_Availability_Adapter;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_AndroidLogs;
import app.ellerix.model.AKBC_FareCalenderListItem;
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
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared between the request callbacks, the click listeners and the
 * dialog helpers. Volley delivers both listeners on the main thread, so these fields are read and
 * written on one thread.
 */
public class AKBC_Availability_Int_OneWay_GAF_Activity extends AppCompatActivity {

    /**
     * Used only as the VolleyLog tag in both error listeners.
     */
    private static final String TAG = "International_Grouping_Activity";

    /**
     * Static, so whatever setData stores here is shared by every instance of this activity and is
     * still held after this instance is gone.
     */
    public static String fromLocation, toLocation;

    private String text;
    JsonObjectRequest jsonObjReq;
    Dialog mDialog, mDialogFarechange;
    /**
     * Running leg counter for the fare-quote response. makeJsonAPIFor_IntDomGrpListClick resets it
     * to 0, so the legs of each quote are numbered 0, 1, 2 and so on in the order they are added.
     */
    private int val_ow = 0;
    private String totalSpan = "";
    private String upl, params = "";
    /**
     * owFltInfoObj holds the "ow" trip entry being parsed at that moment. setDataToArray reads its
     * stops and chnl, so it must be assigned before each call.
     */
    private JSONObject owObj, owFltInfoObj;
    private JSONArray owArray = null, owFltInfoArray = null;
    /**
     * Availability results from the latest search response. The response handler clears it first
     * and onPostOW passes it to the adapter.
     */
    private List<AKBC_FlightListItem> flightList_ow;
    private LinearLayout llTime, llPrice, llFilter, llDuration;
    private FontTextView txtTotalFlight, imgTime, imgPrice, imgDuration;
    private Toolbar toolbar;
    private RecyclerView rvFlightTable;
    private AKBC_Flight_Availability_Adapter availabilityAdapter;
    private Context context;
    private SharedPreferences sharedPreferences;
    private String passwrd, user_active, utl = "", uID;
    private ProgressDialog pDialog1, pDialogClick;
    private FontTextView tvFromLocation, tvToLocation, tvTravelDate, tvTravellersCount;
    private String country_selected = "";
    private String fareselector, adultcnt, classselector, childcnt, deptdateselector, infantcnt;
    private String nbFrom = "", nbTo = "", formattedDate = "";
    private FirebaseAnalytics mFireBaseAnalytics;
    private String CountryFrom = "";
    private String grAmount, fromCountry = "", toCountry = "";
    private String owDt = "", allAirLis = "airports.csv", owStops = "0", retStops = "0", owHops = "0";
    private String fromVal, toVal, selected_dt = "", owDtfarecalval = "", onwardDate = "", owDateMonth = "",
            owDtval = "";
    private String toVal_fare = "", fromVal_fare = "", lstselectedprice1, lstselectedfltno, lstselectedindex,
            lstselecteddisc, lstselectedhops, lstselectedVac, strofferdiscn = "", strofferdisc = "",
            strofferval = "", offer_pricing = "";
    private String ntAmtfltinfo, classselectornew, grpavailinternationalupl, msg = "", filterCategory;
    private String lstFlightNm, lstprice, strofferdiscgrfr = "";

    private Long adltct, chdct, infntct;

    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;

    private List<AKBC_AirlinesDetailsInfo> mList_airlines_csv;

    private List<String> lsOffersAirLines;

    /**
     * Legs built from the fare-quote response. The response clears this list, and
     * onPostClickResult sends it under two extra keys.
     */
    private ArrayList<AKBC_FlightListItem> arraylist_ow_pricing = new ArrayList<>();

    /**
     * SSR entries from every "ow" trip of the fare quote, flattened into one list. A non-empty
     * list is what lets the flow go on to checkFareChange.
     */
    private ArrayList<AKBC_FlightListItem> arraylist_owssr_itnerary = new ArrayList<>();

    /**
     * Sort direction flags. Price starts true to match the ascending arrow set in setData, so the
     * first price tap sorts descending, while the first time or duration tap sorts ascending.
     * isHopeAvailable tells setDataToArray whether the caller sets the leg endpoints itself.
     */
    private boolean isTimeAsc = false, isDurationAsc = false, isPriceAsc = true, isHopeAvailable = false;

    /**
     * The item that setDataToArray fills. Callers assign a new item here before each call,
     * otherwise the previous leg would be overwritten.
     */
    private AKBC_FlightListItem flightItem_ow;
    private String lstSelectedGrpCnt, lstSelectedFltNo, lstfreebagtxt;

    private List<AKBC_FareCalenderListItem> flightList_ow_bestFare;
    private DatabaseHelper helper;

    private String custID;
    /**
     * After init this holds the stored searches sorted so that index 0 has the largest id. Every
     * search parameter and every toolbar label is taken from that first entry.
     */
    private List<Resent_History> mSearchList_History = new ArrayList<>();
    private String owstr, availupl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: init binds the views and loads history and preferences, setData needs
        // all of these before it sends the request, and setClickListener then attaches handlers to
        // the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akbc_avaliability_one_way);
        Fabric.with(this, new Crashlytics());
        init();
        setFireBaseDetails();
        setGA();
        setData();
        setClickListener();
        // This runs after init, so utl and uID already hold the values read from preferences.
        Crashlytics.log("Utl for this AKBC_PricingActivity:" + utl + " Email Id: " + uID);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {

        // Kept for the dialog helpers, which are also called from anonymous listener classes where
        // "this" is not the activity.
        context = this;

        toolbar = findViewById(R.id.toolbar_availability);
        tvFromLocation = toolbar.findViewById(R.id.tv_from_location);
        tvToLocation = toolbar.findViewById(R.id.tv_to_location);
        tvTravelDate = toolbar.findViewById(R.id.tv_travel_date);
        tvTravellersCount = toolbar.findViewById(R.id.tv_travellers_count);
        txtTotalFlight = findViewById(R.id.tv_flight_count);
        llTime = findViewById(R.id.ll_time);
        llDuration = findViewById(R.id.ll_duration);
        llFilter = findViewById(R.id.ll_filter);
        llPrice = findViewById(R.id.ll_price);
        imgTime = findViewById(R.id.image_time);
        imgDuration = findViewById(R.id.image_duration);
        imgPrice = findViewById(R.id.image_price);

        rvFlightTable = findViewById(R.id.rv_flight_table);

        // The helper is kept in a field because logoutVerification uses it later to delete
        // notification rows.
        helper = new DatabaseHelper(getApplication()
                .getBaseContext());

        mSearchList_History.clear();

        // The helper's list replaces the one just cleared, so the clear only empties the initial
        // empty list.
        mSearchList_History = helper.getResent_HistoryData();

        // MySearchComp puts larger ids first. For example, ids 3, 7, 5 sort to 7, 5, 3, and entry
        // 7 then drives the search.
        Collections.sort(mSearchList_History, new MySearchComp());

        sharedPreferences = SharedPreferencesManager.getPreferencesInstance(AKBC_Availability_Int_OneWay_GAF_Activity.this);

        // Each preference falls back to a default when it is absent. The currency defaults to INR,
        // which selects the INR endpoint, and the user state defaults to Guest, which selects the
        // guest credentials.
        utl = sharedPreferences.getString(getString(R.string.str_preference_utl), "");

        custID = sharedPreferences.getString(getString(R.string.str_preference_CustId), "");

        passwrd = sharedPreferences.getString(getString(R.string.str_preference_Native_password), "");

        uID = sharedPreferences.getString(getString(R.string.str_preference_EmailId), "");

        user_active = sharedPreferences.getString(getString(R.string.str_preference_user_active), "Guest");

        country_selected = sharedPreferences.getString(getString(R.string.str_preference_country_selected), "INR");

        onwardDate = sharedPreferences.getString(getString(R.string.str_preference_fromDate), "");

        // Both progress dialogs are non-cancelable. They close only through the hide helpers, the
        // error listeners or onDestroy.
        pDialog1 = new ProgressDialog(AKBC_Availability_Int_OneWay_GAF_Activity.this);
        pDialog1.setMessage(getString(R.string.str_pdialogsearchflt) + "...");
        pDialog1.setCancelable(false);

        pDialogClick = new ProgressDialog(AKBC_Availability_Int_OneWay_GAF_Activity.this);
        pDialogClick.setMessage(getString(R.string.str_pdialogsprepareitinerary) + "...");
        pDialogClick.setCancelable(false);

        lsOffersAirLines = new ArrayList<>();

        flightList_ow_bestFare = new ArrayList<>();

        flightList_ow = new ArrayList<>();

        mList_airlines_csv = new ArrayList<>();

        // Called last because it only fills fields and does not depend on the views.
        getIntentData();
    }

    /* Get Data from Previous Activity */
    public void getIntentData() {
        Intent intent = getIntent();
        // getSerializableExtra returns null for a missing key. classselector has to be present,
        // because setData calls equalsIgnoreCase on it.
        fareselector = (String) intent.getSerializableExtra("fareselector");
        adultcnt = (String) intent.getSerializableExtra("adultcnt");
        classselector = (String) intent.getSerializableExtra("classselector");
        childcnt = (String) intent.getSerializableExtra("childcnt");
        deptdateselector = (String) intent.getSerializableExtra("deptdateselector");
        infantcnt = (String) intent.getSerializableExtra("infantcnt");
        fromVal = (String) intent.getSerializableExtra("fromVal");
        toVal = (String) intent.getSerializableExtra("toVal");
        grpavailinternationalupl = (String) intent.getSerializableExtra("availinternationalupl");
        lstprice = (String) intent.getSerializableExtra("lstselectedprice1");
        lstFlightNm = (String) intent.getSerializableExtra("lstflightnm");
        lstselecteddisc = (String) intent.getSerializableExtra("lstselecteddisc");
        lstselectedhops = (String) intent.getSerializableExtra("lstselectedhops");
        lstselectedfltno = (String) intent.getSerializableExtra("lstselectedfltno");
        CountryFrom = (String) intent.getSerializableExtra("CountryFrom");
        nbFrom = (String) intent.getSerializableExtra("nbFrom");
        nbTo = (String) intent.getSerializableExtra("nbTo");
        fromCountry = (String) intent.getSerializableExtra("fromCountry");
        toCountry = (String) intent.getSerializableExtra("toCountry");
        // Not read on this screen. It is passed through unchanged to the review screen.
        arraylist_multicity = (ArrayList<AKBC_FlightListMcityItem>) getIntent().getSerializableExtra("arraylistMulticity");
    }

    private void setFireBaseDetails() {
        // Log firebase crashlytics
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(AKBC_Availability_Int_OneWay_GAF_Activity.this);
        FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_OneWay_Activity", "Utl for this AKBC_Availability_Int_OneWay_Activity:" + utl + " Email Id: " + uID);
    }

    private void setGA() {
        //For GA: Analytics
        Tracker t = ((AppController) getApplication()).getDefaultTracker();
        t.setScreenName("Domestic One Way Activity");
        // build and send an Event.
        if (uID != null && !uID.equals("")) {
            AppUtil.setGA_Event(uID, utl, "Domestic One Way Activity", t);
        } else {
            AppUtil.setGA_Event("guest@placeholder.example", utl, "Domestic One Way Activity", t);
        }
    }

    private void setData() {

        // The filter control stays hidden; only the time, duration and price sorts are offered
        // here.
        llFilter.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The airline list must be loaded before onPostOW, which passes mList_airlines_csv to the
        // adapter.
        readCSV();

        // Maps the cabin label to the code sent as cPref; for example "Premium Economy" becomes
        // "PE". Any other label leaves classselectornew null.
        if (classselector.equalsIgnoreCase("Economy")) {
            classselectornew = "E";
        } else if (classselector.equalsIgnoreCase("Business")) {
            classselectornew = "B";
        } else if (classselector.equalsIgnoreCase("First")) {
            classselectornew = "F";
        } else if (classselector.equalsIgnoreCase("Premium Economy")) {
            classselectornew = "PE";
        }
        imgPrice.setText(getString(R.string.arrow_asc));

        LinearLayoutManager verticalLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvFlightTable.setLayoutManager(verticalLayout);

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rvFlightTable.addItemDecoration(divider);
        // With no saved search there is nothing to request. The alert has type "alert", so its OK
        // button finishes the activity.
        if (mSearchList_History.size() == 0) {
            showCustomAlertDialog(context, getString(R.string.str_sorry), getString(R.string.str_alertdialogwait), "alert");
        } else {
            try {
                // Any failure while filling the header labels shows the same alert and returns
                // before a request is sent.
                String depDate = Utils.convertDate(AKBC_Availability_Int_OneWay_GAF_Activity.this, mSearchList_History.get(0).getFromDate());
                tvFromLocation.setText(mSearchList_History.get(0).getFromCity());
                tvToLocation.setText(mSearchList_History.get(0).getToCity());
                tvTravelDate.setText(depDate);
                fromLocation = mSearchList_History.get(0).getFromLocation();
                toLocation = mSearchList_History.get(0).getToLocation();

                // The traveller count is a string. Exactly "1" picks the singular label, and
                // anything else, including "0", picks the plural.
                if (mSearchList_History.get(0).getTotalTravellersCount().equals("1"))
                    tvTravellersCount.setText(mSearchList_History.get(0).getTotalTravellersCount() + " " + getString(R.string.str_headertraveler));
                else
                    tvTravellersCount.setText(mSearchList_History.get(0).getTotalTravellersCount() + " " + getString(R.string.str_headertraveller));
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_OneWay_Activity", "AKBC_Availability_Int_OneWay_Activity Exception caught Utl for this AKBC_Availability_Int_OneWay_Activity:" + utl + " Email Id: " + uID);
                FirebaseCrash.report(e);
                showCustomAlertDialog(context, getString(R.string.str_sorry), getString(R.string.str_alertdialogwait), "alert");
                return;
            }
            //checking internet
            if (AppUtil.checkConnection(AKBC_Availability_Int_OneWay_GAF_Activity.this)) {
                try {
                    makeJsonAPIFor_IntGrp();
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_OneWay_Activity", "makeJsonAPIFor_Ow_FareCalender Exception caught Utl for this AKBC_Availability_Int_OneWay_Activity:" + utl + " Email Id: " + uID);
                    FirebaseCrash.report(e);
                }

            } else {
                Utils.showAlertDialog(AKBC_Availability_Int_OneWay_GAF_Activity.this, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
            }

        }

    }

    private void setClickListener() {
        // Each sort header flips its own flag and arrow and hides the other two arrows. A tap
        // before onPostOW has created the adapter throws a NullPointerException, which the catch
        // reports.
        llTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    imgTime.setVisibility(View.VISIBLE);

                    // Time starts false, so the first tap sorts by departure ascending and the
                    // next tap sorts descending.
                    if (isTimeAsc) {
                        imgTime.setText(getString(R.string.arrow_dsc));
                        availabilityAdapter.sortByDepartureDesc();
                        isTimeAsc = false;
                    } else {
                        imgTime.setText(getString(R.string.arrow_asc));
                        availabilityAdapter.sortByDepartureAsc();
                        isTimeAsc = true;
                    }
                    imgPrice.setVisibility(View.INVISIBLE);
                    imgDuration.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, "AKBC_PricingActivity", "lnrtime Exception caught Utl for this AKBC_PricingActivity:" + utl + " Email Id: " + uID);
                    FirebaseCrash.report(e);
                }
            }
        });

        llDuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    imgDuration.setVisibility(View.VISIBLE);
                    // Duration also starts false. Because onPostOW already sorted by duration
                    // ascending, the first duration tap sorts ascending again.
                    if (isDurationAsc) {
                        availabilityAdapter.sortByDurationDesc();
                        imgDuration.setText(getString(R.string.arrow_dsc));
                        isDurationAsc = false;
                    } else {
                        availabilityAdapter.sortByDurationAsc();
                        imgDuration.setText(getString(R.string.arrow_asc));
                        isDurationAsc = true;
                    }

                    imgPrice.setVisibility(View.INVISIBLE);
                    imgTime.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, "AKBC_PricingActivity", "lnrduration Exception caught Utl for this AKBC_PricingActivity:" + utl + " Email Id: " + uID);
                    FirebaseCrash.report(e);
                }
            }
        });

        llPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    imgPrice.setVisibility(View.VISIBLE);

                    // Price starts true, so the first tap sorts descending and shows the
                    // descending arrow.
                    if (isPriceAsc) {
                        availabilityAdapter.sortByPriceDesc();
                        imgPrice.setText(getString(R.string.arrow_dsc));
                        isPriceAsc = false;
                    } else {
                        availabilityAdapter.sortByPriceAsc();
                        imgPrice.setText(getString(R.string.arrow_asc));
                        isPriceAsc = true;
                    }
                    imgDuration.setVisibility(View.INVISIBLE);
                    imgTime.setVisibility(View.INVISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, "AKBC_PricingActivity", "lnrprice Exception caught Utl for this AKBC_PricingActivity:" + utl + " Email Id: " + uID);
                    FirebaseCrash.report(e);
                }
            }
        });

        // A row tap reads from the adapter's current order, so pos refers to the row as it is
        // sorted on screen. The three stored values feed the fare-quote request and its response
        // parsing.
        rvFlightTable.addOnItemTouchListener(
                new RecyclerItemClickListener(AKBC_Availability_Int_OneWay_GAF_Activity.this, rvFlightTable, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        lstselectedprice1 = availabilityAdapter.getFlightList(pos).getNtFr();
                        lstselectedindex = availabilityAdapter.getFlightList(pos).getIndex();
                        lstselectedhops = availabilityAdapter.getFlightList(pos).getHops();

                        // Without a connection the fare quote is not requested, and the alert's
                        // dismiss button finishes the activity.
                        if (AppUtil.checkConnection(AKBC_Availability_Int_OneWay_GAF_Activity.this)) {
                            try {
                                makeJsonAPIFor_IntDomGrpListClick();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showAlertDialog(AKBC_Availability_Int_OneWay_GAF_Activity.this, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }
                    }
                })
        );
    }

    //read airlines.csv file from assets
    public void readCSV() {
        // Clearing first means a second call does not append duplicate airlines.
        mList_airlines_csv.clear();
        List<String[]> rows = new ArrayList<String[]>();
        InputStreamReader is = null;
        try {
            is = new InputStreamReader(getAssets()
                    .open("Airlines.csv"));
            CSVReader reader = new CSVReader(is);
            String[] nextLine;

            // readNext returns null at end of input. An IOException part way leaves the rows
            // already read, so the list can be partial or empty.
            while ((nextLine = reader.readNext()) != null) {
                rows.add(nextLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_OneWay_Activity", "AKBC_Availability_Int_OneWay_Activity readCSV IOException caught Utl for this AKBC_Availability_Int_OneWay_Activity:" + utl + " Email Id: " + uID);
            FirebaseCrash.report(e);
        } finally {
            // The reader is closed in finally so the asset stream is released even after an
            // IOException.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Each row needs at least two columns. Column 1 is passed first and column 0 second to the
        // AKBC_AirlinesDetailsInfo constructor.
        for (int i = 0; i < rows.size(); i++) {
            mList_airlines_csv.add(new AKBC_AirlinesDetailsInfo(rows.get(i)[1], rows.get(i)[0]));
        }
    }

    public void makeJsonAPIFor_IntGrp() {

        // Shown before the request is queued. Both the success handler and the error listener hide
        // it.
        pDialog1.show();

        String spcrt = "";

        // Only INR selects the first host; every other currency, such as AED, uses the second.
        String url = (country_selected.equals("INR")) ? "https://app.agency-in.example/WPFlights.svc/GetAvailInt" : "https://app.agency-ae.example/WPFlights.svc/GetAvailInt";

        final JSONObject jsonObject = new JSONObject();

        // Joins the flight name and price from the Intent with a comma. For example, name X and
        // price 5000 give "X,5000", and a missing extra contributes the text "null".
        spcrt = lstFlightNm + "," + lstprice;

        try {
            // Passenger counts, cities and date come from the newest history entry, not from the
            // Intent extras of the same name.
            jsonObject.put("adCnt", mSearchList_History.get(0).getAdultCount());
            jsonObject.put("aui", Utils.auiVal);
            jsonObject.put("cPref", classselectornew);
            jsonObject.put("chCnt", mSearchList_History.get(0).getChildCount());
            jsonObject.put("chnl", "1G");
            jsonObject.put("cur", country_selected);
            jsonObject.put("dflt", "FALSE");
            jsonObject.put("frTyp", "N");
            jsonObject.put("from", mSearchList_History.get(0).getFromLocation());
            jsonObject.put("inCnt", mSearchList_History.get(0).getInfntCoun());
            jsonObject.put("owDt", mSearchList_History.get(0).getFromDate());
            jsonObject.put("pfAir", "ALL");
            jsonObject.put("rtDt", "");
            jsonObject.put("sid", "565");
            jsonObject.put("spcrt", spcrt);
            jsonObject.put("srTyp", "O");
            jsonObject.put("to", mSearchList_History.get(0).getToLocation());
            jsonObject.put("utl", utl);
            jsonObject.put("typ", "GAF");
            jsonObject.put("upl", grpavailinternationalupl);

            // Guest users send fixed guest credentials. Signed-in users send the customer id,
            // email and password read from preferences.
            if (user_active.equals("Guest")) {
                jsonObject.put("custId", "<guest-cust-id>");
                jsonObject.put("uid", "guest@placeholder.example");
                jsonObject.put("pwd", "<guest-password>");
            } else {
                jsonObject.put("custId", custID);
                jsonObject.put("uid", uID);
                jsonObject.put("pwd", passwrd);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_OneWay_GAF_Activity", "makeJsonAPIFor_IntOwGrp req Exception caught Utl for this AKBC_Availability_Int_OneWay_GAF_Activity:" + utl + " Email Id: " + uID);
            FirebaseCrash.report(e);
        }
        // Kept in a field so that onDestroy can cancel it. A cancelled Volley request does not
        // deliver to either listener.
        jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // In this handler a status of "False" is the branch that parses
                            // flights. Any other status goes to the error-message mapping.
                            if (response.getString("status").equals("False")) {
                                flightList_ow.clear();

                                text = response.toString();

                                AKBC_AndroidLogs.d("text for OW pricing Search : " + text);

                                try {
                                    JSONObject responseObj = new JSONObject(text);

                                    // Missing "trips" or "flts" throws a JSONException, which is
                                    // caught below. Flights parsed before the failing one stay in
                                    // the list.
                                    owArray = responseObj.getJSONObject("trips").getJSONArray("flts");
                                    for (int i = 0; i < owArray.length(); i++) {
                                        owObj = owArray.getJSONObject(i);

                                        final AKBC_FlightListItem flightItem = new AKBC_FlightListItem();

                                        flightItem.setNtFr(owObj.getString("ntFr"));

                                        flightItem.setGrFr(owObj.getString("grFr"));

                                        flightItem.setGrpcnt(owObj.getString("grpCnt"));

                                        flightItem.setVac(owObj.getString("ac"));

                                        flightItem.setArrTime(owObj.getString("arrTime"));

                                        flightItem.setDepTime(owObj.getString("depTime"));

                                        flightItem.setSpan(owObj.getString("span"));

                                        flightItem.setFltno(owObj.getString("fltNo"));

                                        // Stored stops are hops plus stops. For example, hops "1"
                                        // and stops "0" give "1". A non-numeric value throws a
                                        // NumberFormatException, which is not a JSONException.
                                        flightItem.setStops("" + (Integer.parseInt(owObj.getString("hops")) + Integer.parseInt(owObj.getString("stops"))));

                                        flightItem.setIndex(owObj.getString("index"));

                                        flightItem.setrId(owObj.getString("rId"));
                                        flightItem.setIndex(owObj.getString("index"));
                                        flightItem.setType(owObj.getString("type"));
                                        flightItem.setType(owObj.getString("toDc"));

                                        flightItem.setFlightNumber(owObj.getString("ac") + owObj.getString("fltNo"));

                                        flightItem.setHops(owObj.getString("hops"));

                                        try {
                                            // Characters 0–1 of span are read as hours and
                                            // characters 5–6 as minutes. For example, hours "02"
                                            // and minutes "35" give 60*2+35 = 155 minutes for
                                            // duration sorting. A shorter span is caught and
                                            // leaves the minutes unset.
                                            String str_hr_to_min = owObj.getString("span").substring(0, 2);
                                            String str_min = owObj.getString("span").substring(5, 7);
                                            int hour_to_min_val = Integer.parseInt(str_hr_to_min);
                                            int min_val = Integer.parseInt(str_min);
                                            int final_min = Math.round(60 * hour_to_min_val) + min_val;

                                            flightItem.setTimeInMinutes("" + final_min);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_OneWay_GAF_Activity", "makeJsonAPIFor_IntOwGrp resp Exception caught Utl for this AKBC_Availability_Int_OneWay_GAF_Activity:" + utl + " Email Id: " + uID);
                                            FirebaseCrash.report(e);
                                        }

                                        try {
                                            // Characters 11–15 of each timestamp must hold HH:MM.
                                            // The colon is removed to give a sortable string, so
                                            // "14:05" becomes "1405".
                                            String str_dep = owObj.getString("depTime").substring(11, 16);
                                            String str_arr = owObj.getString("arrTime").substring(11, 16);

                                            str_dep = str_dep.substring(0, 2) + str_dep.substring(3);
                                            str_arr = str_arr.substring(0, 2) + str_arr.substring(3);

                                            flightItem.setDepTime_forSort(str_dep);
                                            flightItem.setArrTime_forSort(str_arr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_OneWay_GAF_Activity", "makeJsonAPIFor_IntOwGrp resp Exception caught Utl for this AKBC_Availability_Int_OneWay_GAF_Activity:" + utl + " Email Id: " + uID);
                                            FirebaseCrash.report(e);
                                        }
                                        flightList_ow.add(flightItem);
                                        AKBC_AndroidLogs.d("flightList_ow response: " + String.valueOf(flightList_ow));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_OneWay_GAF_Activity", "makeJsonAPIFor_IntOwGrp resp Exception caught Utl for this AKBC_Availability_Int_OneWay_GAF_Activity:" + utl + " Email Id: " + uID);
                                    FirebaseCrash.report(e);
                                }

                                // An empty list, whether from an empty flts array or an early
                                // parse failure, shows a toast and leaves the list hidden instead
                                // of building an adapter.
                                if (flightList_ow.size() > 0) {
                                    onPostOW();
                                } else {
                                    Toast.makeText(AKBC_Availability_Int_OneWay_GAF_Activity.this, classselector + " " + getString(R.string.str_alertnoavailability), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // The server message is matched by prefix or substring. A login
                                // failure leads to logout, no availability and past-date errors
                                // get their own texts, and anything else gets a generic error.
                                String errMsg = response.getString("msg");

                                if (errMsg.startsWith("Unable to find your login information")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_alerterrormsglogin), "login");
                                } else if (errMsg.contains("No availability Found")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), classselector + " " + getString(R.string.str_alertnoavailability), "alert");
                                } else if (errMsg.contains("Onward Journey Date cannot be less than Today")) {
                                    Utils.showErrorAlertDialog(AKBC_Availability_Int_OneWay_GAF_Activity.this, getString(R.string.str_alerterrormsg), getString(R.string.str_onwddtnotlessthantodaysdt), true);
                                } else {
                                    Utils.showErrorAlertDialog(AKBC_Availability_Int_OneWay_GAF_Activity.this, getString(R.string.str_alerterrormsg), getString(R.string.str_someerrormsg), true);
                                }

                                // The server message is sent to the error-log call only when
                                // online. Offline, a dialog opens whose dismiss button finishes
                                // the activity.
                                if (AppUtil.checkConnection(AKBC_Availability_Int_OneWay_GAF_Activity.this)) {
                                    try {
                                        Utils.ErrorlogAPI_Call(AKBC_Availability_Int_OneWay_GAF_Activity.this, "makeJsonAPIFor_IntOwGrp", response.getString("msg"), utl, "makeJsonAPIFor_IntOwGrp");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    showAlertDialog(AKBC_Availability_Int_OneWay_GAF_Activity.this, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                                }
                            }

                            // Runs after both branches, and the catch below repeats it, so the
                            // dialog never stays open after a response arrives.
                            hideProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_OneWay_GAF_Activity", "makeJsonAPIFor_IntOwGrp Exception caught Utl for this AKBC_Availability_Int_OneWay_GAF_Activity:" + utl + " Email Id: " + uID);
                            FirebaseCrash.report(e);
                            hideProgressDialog();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                // A timeout or any network failure shows a retry message. The progress dialog is
                // hidden right after.
                Utils.showErrorAlertDialog(AKBC_Availability_Int_OneWay_GAF_Activity.this, getString(R.string.str_networkerrormsg), " " + getString(R.string.str_tryagainmsg), true);
                hideProgressDialog();

                if (AppUtil.checkConnection(AKBC_Availability_Int_OneWay_GAF_Activity.this)) {
                    try {
                        // the logged copy of the request leaves out the password
                        JSONObject loggedRequest = new JSONObject(jsonObject.toString());
                        loggedRequest.remove("pwd");
                        Utils.ErrorlogAPI_Call(AKBC_Availability_Int_OneWay_GAF_Activity.this, "makeJsonAPIFor_IntOwGrp", "TimeOut int oneway grp:- " + loggedRequest.toString(), utl, "makeJsonAPIFor_IntOwGrp");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showAlertDialog(AKBC_Availability_Int_OneWay_GAF_Activity.this, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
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

        //set request timeout 27 seconds
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(27000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag groups this request in the app-wide queue. It is separate from the tag of the
        // fare-quote request.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_ow");
    }


    public void onPostOW() {
        // A new adapter is built on each successful response, so any previous sort order is
        // replaced.
        rvFlightTable.setVisibility(View.VISIBLE);

        //showing all available flights
        availabilityAdapter = new AKBC_Flight_Availability_Adapter(AKBC_Availability_Int_OneWay_GAF_Activity.this, flightList_ow, mList_airlines_csv, lsOffersAirLines, mSearchList_History);
        rvFlightTable.setAdapter(availabilityAdapter);
        // The first view is sorted by duration ascending, although the price header shows the
        // ascending arrow.
        availabilityAdapter.sortByDurationAsc();
        // Both numbers come from the same list size. For example, 12 flights show as "Showing 12
        // of 12 flights" with the localized words.
        txtTotalFlight.setText(getString(R.string.str_showing) + " " + flightList_ow.size() + " of " + flightList_ow.size() + " " + getString(R.string.str_flights));
    }

    public void makeJsonAPIFor_IntDomGrpListClick() {

        pDialogClick.show();

        String tag_json_obj = "WPFlights.svc/GetFareQuoteInt";

        String url = Utils.getBaseUrlService(country_selected, tag_json_obj);

        // Resetting here numbers the legs of each quote from 0, however many quotes were requested
        // before.
        val_ow=0;

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("sid", "565");
            jsonObject.put("upl", grpavailinternationalupl);
            // The quote is keyed by the tapped row's index and net fare. rtIndx is fixed at "0"
            // because there is no return leg.
            jsonObject.put("onIndx", lstselectedindex);
            jsonObject.put("rtIndx", "0");
            jsonObject.put("ntAmt", lstselectedprice1);

            jsonObject.put("aui", Utils.auiVal);
            jsonObject.put("utl", utl);

            if (user_active.equals("Guest")) {
                jsonObject.put("custId", "<guest-cust-id>");
                jsonObject.put("uid", "guest@placeholder.example");
                jsonObject.put("pwd", "<guest-password>");
            } else {
                jsonObject.put("custId", custID);
                jsonObject.put("uid", uID);
                jsonObject.put("pwd", passwrd);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_OneWay_Activity", "makeJsonAPIFor_IntDomGrpListClick req Exception caught Utl for this AKBC_Availability_Int_OneWay_Activity:" + utl + " Email Id: " + uID);
            FirebaseCrash.report(e);
        }
        // This is a local variable, separate from the jsonObjReq field, so onDestroy cancels only the
        // availability search and not this fare quote.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String status = response.getString("status");

                            // As in the availability handler, only "False" leads to parsing. Any
                            // other status shows a toast and logs the message.
                            if (!status.equals("False")) {
                                Toast.makeText(getApplicationContext(), getString(R.string.str_somerror), Toast.LENGTH_LONG).show();

                                if (AppUtil.checkConnection(AKBC_Availability_Int_OneWay_GAF_Activity.this)) {
                                    try {
                                        Utils.ErrorlogAPI_Call(AKBC_Availability_Int_OneWay_GAF_Activity.this, "AKBC_Availability_Int_OneWay_Activity", response.getString("msg"), utl, "GetFltInfoDom");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    showAlertDialog(AKBC_Availability_Int_OneWay_GAF_Activity.this, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                                }
                            } else {

                                // Both lists are cleared so that a second tap on another flight
                                // does not add to the legs of the first.
                                arraylist_ow_pricing.clear();
                                arraylist_owssr_itnerary.clear();

                                text = response.toString();
                                AKBC_AndroidLogs.d("text for OW pricing Search : " + text);
                                try {
                                    JSONObject firstObject = new JSONObject(text);
                                    // optString returns an empty string for a missing key. A
                                    // missing msg therefore makes checkFareChange skip the fare
                                    // comparison.
                                    ntAmtfltinfo = firstObject.optString("ntAmt");
                                    grAmount = firstObject.optString("grAmt");
                                    upl = firstObject.optString("upl");

                                    msg = firstObject.optString("msg");
                                    owFltInfoArray = firstObject.getJSONObject("trips").getJSONArray("ow");

                                    //for prices one way
                                    for (int i = 0; i < owFltInfoArray.length(); i++) {
                                        owFltInfoObj = owFltInfoArray.getJSONObject(i);

                                        // owStops and offer_pricing are overwritten on every trip
                                        // entry, so after the loop they hold the last entry's
                                        // values.
                                        owStops = owFltInfoObj.getString("stops");

                                        offer_pricing = owFltInfoObj.getString("offer");

                                        JSONArray ssrOWArr = owFltInfoObj.getJSONArray("ssr");
                                        for (int l = 0; l < ssrOWArr.length(); l++) {
                                            JSONObject ssrOWObj = ssrOWArr.getJSONObject(l);
                                            AKBC_FlightListItem ssrItem = new AKBC_FlightListItem();
                                            ssrItem.setPid(ssrOWObj.getString("pid"));
                                            ssrItem.setSsrcod(ssrOWObj.getString("ssrcod"));
                                            ssrItem.setSsrdes(ssrOWObj.getString("ssrdes"));
                                            ssrItem.setSsrtyp(ssrOWObj.getString("ssrtyp"));
                                            ssrItem.setFuid(ssrOWObj.getString("fuid"));

                                            arraylist_owssr_itnerary.add(ssrItem);

                                        }

                                        JSONArray airlinesOW = owFltInfoObj.getJSONArray("segments");
                                        for (int j = 0; j < airlinesOW.length(); j++) {
                                            JSONObject resultObj = airlinesOW.getJSONObject(j);

                                            flightItem_ow = new AKBC_FlightListItem();

                                            JSONObject fltinfoObj = resultObj.getJSONObject("air");
                                            JSONObject rulesObj = resultObj.getJSONObject("fare");
                                            JSONObject depFrObj = resultObj.getJSONObject("tax");

                                            // lstselectedhops comes from the tapped row and must
                                            // be numeric. Greater than 0 means each segment is
                                            // split into legs at its hop points.
                                            if (Integer.parseInt(lstselectedhops) > 0) {

                                                isHopeAvailable = true;

                                                JSONArray hopsObjArray = fltinfoObj.getJSONArray("hop");

                                                JSONObject pre = null;

                                                // With two hops, legs are added for depCode to
                                                // hop0.arrCode, then hop0.arrCode to hop1.arrCode,
                                                // then hop1.arrCode to the segment's arrCode, which
                                                // is three items.
                                                if (hopsObjArray != null && hopsObjArray.length() > 0) {
                                                    // one leg per hop plus the final leg to the segment's arrival
                                                    for (int k = 0; k < hopsObjArray.length() + 1; k++) {
                                                        // The first leg takes departure from the segment and
                                                        // arrival from the first hop. setDataToArray runs
                                                        // first, so these setters overwrite nothing it
                                                        // wrote, because isHopeAvailable is true.
                                                        if (k == 0) {
                                                            pre = hopsObjArray.getJSONObject(k);

                                                            flightItem_ow = new AKBC_FlightListItem();

                                                            setDataToArray(fltinfoObj, rulesObj, depFrObj);

                                                            flightItem_ow.setArrTime(pre.getString("arrTime"));
                                                            flightItem_ow.setArrCode(pre.getString("arrCode"));

                                                            flightItem_ow.setDepCode(fltinfoObj.getString("depCode"));
                                                            flightItem_ow.setDepTime(fltinfoObj.getString("depTime"));

                                                        } else if (k > 0 && k < hopsObjArray.length()) {
                                                            // Get the current JSONObject
                                                            JSONObject current = hopsObjArray.getJSONObject(k);

                                                            flightItem_ow = new AKBC_FlightListItem();

                                                            setDataToArray(fltinfoObj, rulesObj, depFrObj);

                                                            flightItem_ow.setArrTime(current.getString("arrTime"));
                                                            flightItem_ow.setArrCode(current.getString("arrCode"));

                                                            flightItem_ow.setDepCode(pre.getString("arrCode"));
                                                            flightItem_ow.setDepTime(pre.getString("depTime"));

                                                            pre = current;

                                                        } else if (k == hopsObjArray.length()) {

                                                            pre = hopsObjArray.getJSONObject(k - 1);

                                                            flightItem_ow = new AKBC_FlightListItem();

                                                            setDataToArray(fltinfoObj, rulesObj, depFrObj);

                                                            flightItem_ow.setArrTime(fltinfoObj.getString("arrTime"));
                                                            flightItem_ow.setArrCode(fltinfoObj.getString("arrCode"));

                                                            flightItem_ow.setDepCode(pre.getString("arrCode"));
                                                            flightItem_ow.setDepTime(pre.getString("depTime"));

                                                        }

                                                        // Each leg is tagged "ow" and given the next counter
                                                        // value before it is added.
                                                        flightItem_ow.setSector("ow");
                                                        flightItem_ow.setVal(val_ow);
                                                        val_ow++;

                                                        arraylist_ow_pricing.add(flightItem_ow);
                                                        if (k == 0) {
                                                            AKBC_AndroidLogs.d("value of arraylist_ow_pricing in AKBC_Availability_Int_OneWay_Activity: " + arraylist_ow_pricing.toString());
                                                        }
                                                    }
                                                } else {
                                                    // An empty hop array makes the segment one leg. The
                                                    // flag is cleared first so that setDataToArray fills
                                                    // the endpoints from the segment.
                                                    isHopeAvailable = false;

                                                    flightItem_ow = new AKBC_FlightListItem();
                                                    setDataToArray(fltinfoObj, rulesObj, depFrObj);

                                                    flightItem_ow.setSector("ow");
                                                    flightItem_ow.setVal(val_ow);
                                                    val_ow++;
                                                    arraylist_ow_pricing.add(flightItem_ow);
                                                }

                                            } else {
                                                isHopeAvailable = false;

                                                flightItem_ow = new AKBC_FlightListItem();
                                                setDataToArray(fltinfoObj, rulesObj, depFrObj);

                                                flightItem_ow.setSector("ow");
                                                flightItem_ow.setVal(val_ow);
                                                val_ow++;
                                                arraylist_ow_pricing.add(flightItem_ow);
                                            }
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();

                                    FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_OneWay_Activity",
                                            "makeJsonAPIFor_IntDomGrpListClick JSONException caught Utl for this AKBC_Availability_Int_OneWay_Activity:" + utl + " Email Id: " + uID);
                                    FirebaseCrash.report(e);
                                }

                                // The flow goes on only when at least one SSR entry was parsed. A
                                // response with segments but no SSR entries only shows a try-again
                                // toast.
                                if (arraylist_owssr_itnerary.size() > 0) {
                                    checkFareChange();
                                } else {
                                    Toast.makeText(AKBC_Availability_Int_OneWay_GAF_Activity.this, getString(R.string.str_tryagainmsg), Toast.LENGTH_SHORT).show();
                                }
                            }
                            // The click progress dialog is hidden on both branches and in the
                            // catch below.
                            hideProgressDialogClick();
                        } catch (JSONException e) {
                            e.printStackTrace();

                            FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_OneWay_Activity",
                                    "GetFltInfoDom JSONException caught Utl for this AKBC_Availability_Int_OneWay_Activity:" + utl + " Email Id: " + uID);
                            FirebaseCrash.report(e);
                            hideProgressDialogClick();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());

                Utils.showErrorAlertDialog(AKBC_Availability_Int_OneWay_GAF_Activity.this, getString(R.string.str_networkerrormsg), " " + getString(R.string.str_tryagainmsg), true);
                // Hides the click dialog directly, whether or not it is showing, before logging
                // the request without the password.
                pDialogClick.hide();

                if (AppUtil.checkConnection(AKBC_Availability_Int_OneWay_GAF_Activity.this)) {
                    try {
                        // the logged copy of the request leaves out the password
                        JSONObject loggedRequest = new JSONObject(jsonObject.toString());
                        loggedRequest.remove("pwd");
                        Utils.ErrorlogAPI_Call(AKBC_Availability_Int_OneWay_GAF_Activity.this, "AKBC_Availability_Int_OneWay_Activity", "TimeOut dom oneway pricing :- " + loggedRequest.toString(), utl, "makeJsonAPIFor_IntDomGrpListClick");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showAlertDialog(AKBC_Availability_Int_OneWay_GAF_Activity.this, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                }

            }

        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        //set request timeout 27 seconds
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(27000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // This local request is queued under its own tag. onDestroy does not cancel it, as the
        // comment above notes.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_rsf");

    }

    /**
     * Fills flightItem_ow from one segment's air, fare and tax objects, plus owFltInfoObj and
     * ntAmtfltinfo, so the caller must set all of them first. A JSONException part way is
     * reported, and the item keeps the fields set before the failure; the caller still adds it.
     */
    public void setDataToArray(JSONObject fltinfoObj, JSONObject rulesObj, JSONObject depFrObj) {

        try {

            // When the caller splits a segment into hop legs it sets these four fields itself, so
            // they are skipped here.
            if (!isHopeAvailable) {
                flightItem_ow.setArrTime(fltinfoObj.getString("arrTime"));
                flightItem_ow.setArrCode(fltinfoObj.getString("arrCode"));
                flightItem_ow.setDepCode(fltinfoObj.getString("depCode"));
                flightItem_ow.setDepTime(fltinfoObj.getString("depTime"));
            }

            // ntFr is set again below from the fare object, and that later value is the one the
            // item keeps.
            flightItem_ow.setNtFr(ntAmtfltinfo);
            flightItem_ow.setStops(owFltInfoObj.getString("stops"));
            flightItem_ow.setChnl(owFltInfoObj.getString("chnl"));
            flightItem_ow.setFuid(fltinfoObj.getString("fuid"));
            flightItem_ow.setVac(fltinfoObj.getString("vac"));
            flightItem_ow.setFltno(fltinfoObj.getString("fltNo"));

            flightItem_ow.setArrTml(fltinfoObj.getString("arrTml"));
            flightItem_ow.setDepTml(fltinfoObj.getString("depTml"));
            flightItem_ow.setEqTyp(fltinfoObj.getString("eqTyp"));
            flightItem_ow.setRbd(fltinfoObj.getString("rbd"));
            flightItem_ow.setFbc(fltinfoObj.getString("fbc"));
            flightItem_ow.setCabn(fltinfoObj.getString("cabn"));
            flightItem_ow.setRefn(fltinfoObj.getString("refn"));
            flightItem_ow.setSeats(fltinfoObj.getString("seats"));

            flightItem_ow.setFltno(fltinfoObj.getString("fltNo"));

            flightItem_ow.setSpan(fltinfoObj.getString("span"));

            // Fare and tax amounts are parsed as doubles. A value that is not numeric throws a
            // NumberFormatException, which the JSONException catch does not handle.
            flightItem_ow.setAdFr(Double.valueOf(rulesObj.getString("adFr")));
            flightItem_ow.setChFr(Double.valueOf(rulesObj.getString("chFr")));
            flightItem_ow.setInfFr(Double.valueOf(rulesObj.getString("inFr")));

            flightItem_ow.setAdTax(Double.valueOf(rulesObj.getString("adTax")));
            flightItem_ow.setChTax(Double.valueOf(rulesObj.getString("chTax")));
            flightItem_ow.setInTax(Double.valueOf(rulesObj.getString("inTax")));

            flightItem_ow.setAdGFr(Double.valueOf(rulesObj.getString("adGFr")));
            flightItem_ow.setAdNFr(Double.valueOf(rulesObj.getString("adNFr")));

            flightItem_ow.setChGFr(Double.valueOf(rulesObj.getString("chGFr")));
            flightItem_ow.setChNFr(Double.valueOf(rulesObj.getString("chNFr")));

            flightItem_ow.setInGFr(Double.valueOf(rulesObj.getString("inGFr")));
            flightItem_ow.setInNFr(Double.valueOf(rulesObj.getString("inNFr")));

            flightItem_ow.setGrFr(rulesObj.getString("grFr"));
            flightItem_ow.setNtFr(rulesObj.getString("ntFr"));
            flightItem_ow.setToBF(rulesObj.getString("toBF"));
            flightItem_ow.setToTx(depFrObj.getString("toTx"));
            flightItem_ow.setToST(rulesObj.getString("toST"));
            flightItem_ow.setToCm(Double.valueOf(rulesObj.getString("toCm")));
            // The flight number is the vac code followed by fltNo, the same join the availability
            // list uses with ac.
            flightItem_ow.setFlightNumber(fltinfoObj.getString("vac") + fltinfoObj.getString("fltNo"));

            flightItem_ow.setOac(fltinfoObj.getString("oac"));
            flightItem_ow.setMac(fltinfoObj.getString("mac"));

        } catch (JSONException e) {
            e.printStackTrace();

            FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_OneWay_Activity", "setDataToArray JSONException caught Utl for this AKBC_Availability_Int_OneWay_Activity:" + utl + " Email Id: " + uID);
            FirebaseCrash.report(e);
        }

    }

    public void checkFareChange() {
        // No message means no fare change was reported, so the flow goes straight on. With a
        // message, the dialog appears only when the quoted net amount differs from the tapped
        // row's price.
        if (msg.equals("")) {
            onPostClickResult();
        } else {
            // For example, tapped price "5000" and quoted "5200" differ, so the stored price
            // becomes "5200" before the dialog opens. A later onPostClickResult then computes its
            // discount from 5200.
            if (!ntAmtfltinfo.equalsIgnoreCase(String.valueOf(lstselectedprice1))) {
                lstselectedprice1 = ntAmtfltinfo;
                showCustomFareChangeDialog(context, msg);
            } else {
                onPostClickResult();
            }
        }
    }

    public void showCustomFareChangeDialog(Context context, String message) {
        mDialogFarechange = new Dialog(context, R.style.CustomAlertDialog);
        final View view = getLayoutInflater().inflate(R.layout.dialog_fare_change, null);

        FontTextView tvTitle = view.findViewById(R.id.tv_msg);
        Button btnBackSearch = view.findViewById(R.id.bt_back_to_results);
        Button btnAccept = view.findViewById(R.id.bt_i_accept);

        btnBackSearch.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
        btnAccept.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));

        tvTitle.setText(message);
        btnBackSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialogFarechange.dismiss();
            }
        });
        btnAccept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialogFarechange.dismiss();
                onPostClickResult();
            }
        });

        mDialogFarechange.setContentView(view);
        mDialogFarechange.setCancelable(false);
        mDialogFarechange.getWindow().setGravity(Gravity.CENTER);
        // Width is 95% of the screen width; for example, 1080 px gives 1026 px. Height wraps the
        // content.
        int dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95);
        int dialogHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        mDialogFarechange.getWindow().setLayout(dialogWidth, dialogHeight);
        mDialogFarechange.show();
    }

    public void onPostClickResult() {
        // Discount is the gross amount minus the selected net price. For example, "5600" and
        // "5200" give 400.0, sent as "400.0". Both strings must parse as whole integers.
        double diff = Double.valueOf(Integer.valueOf(grAmount) - Integer.parseInt(lstselectedprice1));
        Intent pricingIntent = new Intent(AKBC_Availability_Int_OneWay_GAF_Activity.this, AKBC_Review_Itin_Activity.class);
        // The leg list and the SSR list are each sent under two keys, and both price extras carry
        // the quoted net amount. The return-leg extras are empty or "0" for this one-way flow.
        pricingIntent.putExtra("stock_list1", arraylist_ow_pricing);
        pricingIntent.putExtra("stock_list_total", arraylist_ow_pricing);
        pricingIntent.putExtra("stock_list2", "");
        pricingIntent.putExtra("classselector", classselectornew);
        pricingIntent.putExtra("fareselector", fareselector);
        pricingIntent.putExtra("deptdateselector", deptdateselector);
        pricingIntent.putExtra("adultcnt", adultcnt);
        pricingIntent.putExtra("childcnt", childcnt);
        pricingIntent.putExtra("infantcnt", infantcnt);
        pricingIntent.putExtra("nrupl", upl);
        pricingIntent.putExtra("lstselectedprice1", ntAmtfltinfo);
        pricingIntent.putExtra("lstselectedindex", lstselectedindex);
        pricingIntent.putExtra("lstselectedprice2", ntAmtfltinfo);
        pricingIntent.putExtra("lstselectedindexret", "");
        pricingIntent.putExtra("lstselecteddisc1", lstselecteddisc);
        pricingIntent.putExtra("lstselecteddisc2", "0");
        pricingIntent.putExtra("CameFrom", "INT-ONEWAY");
        pricingIntent.putExtra("grAmount", grAmount);
        pricingIntent.putExtra("owssr_list", arraylist_owssr_itnerary);
        pricingIntent.putExtra("arraylist_ssr_itnerarytotal", arraylist_owssr_itnerary);
        pricingIntent.putExtra("discount", String.valueOf(diff));
        pricingIntent.putExtra("ow_stops", owStops);
        pricingIntent.putExtra("fromVal", fromVal);
        pricingIntent.putExtra("toVal", toVal);
        pricingIntent.putExtra("ret_stops", retStops);
        pricingIntent.putExtra("CountryFrom", CountryFrom);
        pricingIntent.putExtra("nbFrom", nbFrom);
        pricingIntent.putExtra("nbTo", nbTo);
        pricingIntent.putExtra("lstselectedfltno", lstselectedfltno);
        pricingIntent.putExtra("fromCountry", fromCountry);
        pricingIntent.putExtra("toCountry", toCountry);
        pricingIntent.putExtra("totalSpanOw", totalSpan);
        pricingIntent.putExtra("strofferdisc", "");
        pricingIntent.putExtra("strofferdiscgrfr", "");
        pricingIntent.putExtra("strofferval", "");
        pricingIntent.putExtra("arraylistMulticity", arraylist_multicity);
        startActivity(pricingIntent);
    }

    /*******************************************
     * Default Dialog Implementation
     ******************************************/
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        // The dismiss button finishes the activity, so this dialog ends the screen. The status
        // argument is not read.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton(getString(R.string.str_dismiss), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.create().show();
    }

    /*******************************************
     * Custom Dialog Implementation
     ******************************************/
    public void showCustomAlertDialog(Context context, String title, String message, final String type) {
        try {
            // The dialog is non-cancelable, so OK is the only way out. A "login" type logs the
            // user out, and any other type finishes the activity.
            mDialog = new Dialog(context, R.style.CustomAlertDialog);
            final View view = getLayoutInflater().inflate(R.layout.dialog_alert_message, null);
            // Setting Dialog Title
            FontTextView tvTitle = view.findViewById(R.id.tv_title);
            FontTextView tvDescription = view.findViewById(R.id.tv_msg);
            Button btnOk = view.findViewById(R.id.bt_ok);

            btnOk.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
            tvTitle.setText(title);
            tvDescription.setText(message);
            btnOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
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
            int dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95);
            int dialogHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
            mDialog.getWindow().setLayout(dialogWidth, dialogHeight);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void hideProgressDialog() {
        try {
            // hide keeps the dialog object so the next search can show it again; onDestroy
            // dismisses it for good.
            if (pDialog1.isShowing())
                pDialog1.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgressDialogClick() {
        // Unlike hideProgressDialog, this has no try/catch around the hide.
        if (pDialogClick.isShowing())
            pDialogClick.hide();
    }


    /*******************************************
     * LOGOUT OPTION FUNCTIONALITY
     ******************************************/
    private void logoutVerification() {
        // All preferences are cleared first. Currency and language are then written back so they
        // survive the logout.
        SharedPreferencesManager.clearSharedPreferences(AKBC_Availability_Int_OneWay_GAF_Activity.this);

        // For a Google user, Utils.isGoogleSignIn is set and a signout flag is stored after the
        // clear.
        if (user_active.equals("Google")) {
            Utils.isGoogleSignIn = true;
            SharedPreferencesManager.writeString(AKBC_Availability_Int_OneWay_GAF_Activity.this, getString(R.string.str_preference_signout), "signout");
        }

        if (country_selected.equals("INR"))
            SharedPreferencesManager.writeString(AKBC_Availability_Int_OneWay_GAF_Activity.this, getString(R.string.str_preference_country_selected), "INR");
        if (country_selected.equals("AED"))
            SharedPreferencesManager.writeString(AKBC_Availability_Int_OneWay_GAF_Activity.this, getString(R.string.str_preference_country_selected), "AED");
        if (country_selected.equals("KWD"))
            SharedPreferencesManager.writeString(AKBC_Availability_Int_OneWay_GAF_Activity.this, getString(R.string.str_preference_country_selected), "KWD");
        if (country_selected.equals("SAR"))
            SharedPreferencesManager.writeString(AKBC_Availability_Int_OneWay_GAF_Activity.this, getString(R.string.str_preference_country_selected), "SAR");

        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_lang), Utils.Language);
        // This final write stores country_selected whatever its value, including currencies that
        // none of the four checks above match.
        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_country_selected), country_selected);

        // A SQLException while deleting notifications is reported, and the logout still goes on to
        // the login screen.
        try {
            Utils.mList_GST_Info.clear();
            helper.deleteNotification_DetailsAll();
        } catch (SQLException e) {
            e.printStackTrace();

            FirebaseCrash.logcat(Log.ERROR, "AKBC_Availability_Int_OneWay_Activity", "AKBC_Availability_Int_OneWay_Activity logoutVerification SQLException caught Utl for this AKBC_Availability_Int_OneWay_Activity:" + utl + " Email Id: " + uID);
            FirebaseCrash.report(e);
        }

        Intent intent = new Intent(AKBC_Availability_Int_OneWay_GAF_Activity.this, AKBC_Login_Activity.class);
        // CLEAR_TOP closes activities above an existing login screen in the task, and finish
        // removes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /*******************************************
     * ON STOP IMPLEMENTATION
     ******************************************/
    @Override
    protected void onStop() {
        super.onStop();
        // Custom dialogs are dismissed when the screen stops, so none is still showing if the
        // activity is later destroyed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mDialogFarechange != null && mDialogFarechange.isShowing()) {
            mDialogFarechange.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the availability request held in the field is cancelled. The progress dialogs were
        // created in init, so they are non-null once onCreate has run.
        if (jsonObjReq != null)
            jsonObjReq.cancel();
        pDialog1.dismiss();
        pDialogClick.dismiss();
    }

    /**
     * Sorts by id, larger first. It never returns 0, so two equal ids compare as -1 in either
     * order.
     */
    class MySearchComp implements Comparator<Resent_History> {

        @Override
        public int compare(Resent_History o1, Resent_History o2) {
            if (o1.getId() < o2.getId()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

}
