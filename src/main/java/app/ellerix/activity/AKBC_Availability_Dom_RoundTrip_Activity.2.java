package app.ellerix.activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_FareCalenderListItem;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Domestic round-trip results screen that shows onward and return flight lists side by side, with
 * fare calendars, sorting and filters for each leg. It also receives async request results and
 * filter callbacks.
 */
public class AKBC_Availability_Dom_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, GetRoundTripFilterList, View.OnTouchListener, View.OnClickListener {

    private RecyclerView rvFlightTableOnward, rv_FlightTableReturn, rvFilter, rvRsf;
    private Button btnSearchFlight, btn_tryAgain;
    private RelativeLayout rv_internet, bottomLayout, hlistView;
    private LinearLayout ll_one_way, ll_round_trip;
    private FrameLayout fl_onward, fl_return;
    private Toolbar toolbar;
    private FontTextView tvFromLocation, tvToLocation, tvTravelDate, tvTravellersCount, tvNoFlightOW, tvNoFlightRT, tv_onward_price, tv_return_price, tv_total_price, tvOwSelectFlt, tvRetSelectFlt, tvOnward, tvReturn;
    private RecyclerView rvFare, rvFareReturn;
    private RadioGroup rgBtnGrp;
    private LinearLayout llFare, llFilter, llDuration, llTime, llPrice, llOneWayView, llFareLayout, llFilterLayout, offerlayout;
    private LinearLayout llDurationReturn, llTimeReturn, llPriceReturn;
    private FontTextView imgDuration, imgTime, imgPrice, imgDurationReturn, imgTimeReturn, imgPriceReturn;
    RelativeLayout progressbarLayout;
    ProgressBar mprogressBar;
    private FontTextView tvFilterPrice, tvFilterTime, tvFilterStops, tvFilterAirLines, tvPriceCounter, tvTimeCounter, tvStopsCounter, tvAirLinesCounter, tvFilterReset, tvFilterApplied, txtOfferMesg;
    private LinearLayout llFilterPrice, llFilterTime, llFilterStops, llFilterAirLines, llFilterApplied, ll_close_offer;
    private ImageView ivFilterPrice, ivFilterTime, ivFilterStops, ivFilterAirLines, ivTripImage;
    private Context context;
    private List<Resent_History> mSearchList;
    private DatabaseHelper helper;
    private List<AKBC_FlightListItem> allOneWayFlightList, filterFlightList, filterFlightOwList, filterFlightRetList;
    private List<String> lsOffersAirLines, airlineNameList, filterSubCatList;
    private List<AKBC_FareCalenderListItem> fareCalenderOwList, fareCalenderRetList;

    ArrayList<String> newalist, newblist, newclist, newdlist, newblistrId, newriddlist, newridblist;

    private ArrayList<AKBC_FlightListItem> arraylist_ow, arraylist_ret, arraylist_ow_rsf, arraylist_ret_rsf;
    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;
    private List<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
    public List<AKBC_Filter_Category> filterList, filterApplyList, filterApplyListOw, filterApplyListRet;
    private Set<String> categorySet, categorySetOw, categorySetRet;

    private String fareselector,
            adultcnt,
            classselector,
            childcnt,
            deptdateselector,
            infantcnt,
            fromVal,
            toVal,
            custID,
            passwrd;

    private SharedPreferences sharedPreferences;
    private ProgressDialog pDialogClick, pDialog_search;
    Button bookBtn;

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
        btn_tryAgain.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());

        fl_onward = (FrameLayout) findViewById(R.id.fl_onward);
        fl_return = (FrameLayout) findViewById(R.id.fl_return);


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
        mprogressBar = (ProgressBar) findViewById(com.razorpay.R.id.progressBar);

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
        // INVISIBLE rather than GONE keeps the bottom bar's space in the layout while it is
        // hidden.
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


        // Both trip containers get the same width from the width field and a wrap-content height.
        // The fields are reassigned and the params set back so the change takes effect.
        LinearLayout.LayoutParams layoutParams1r = (LinearLayout.LayoutParams) ll_one_way.getLayoutParams();
        LinearLayout.LayoutParams layoutParams2r = (LinearLayout.LayoutParams) ll_round_trip.getLayoutParams();

        // The search dialog ignores outside touches so it cannot be dismissed by tapping around it
        // while results load.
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
        utl = sharedPreferences.getString(getString(R.string.str_preference_utl), "");
        custID = sharedPreferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = sharedPreferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = sharedPreferences.getString(getString(R.string.str_preference_EmailId), "");
        // When nothing is stored yet, the user state defaults to "Guest" and the country selection
        // defaults to "INR".
        user_active = sharedPreferences.getString(getString(R.string.str_preference_user_active), "Guest");
        country_selected = sharedPreferences.getString(getString(R.string.str_preference_country_selected), "INR");

        pDialogClick = new ProgressDialog(context);
        pDialogClick.setMessage(getString(R.string.str_pdialogsprepareitinerary) + "...");
        // The itinerary dialog cannot be cancelled, so the user must wait for that step to finish.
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

        helper = new DatabaseHelper(getApplication().getBaseContext());
        mSearchList.clear();
        mSearchList = helper.getResent_HistoryData();
        // Element 0 of the sorted history is treated as the current search; the header, dates,
        // locations and traveller count in setData all read index 0, so the MySearchComp order
        // decides which search this screen shows.
        Collections.sort(mSearchList, new MySearchComp());

        Intent intent = getIntent();

        // Each extra is read with getSerializableExtra and cast to String, so a missing key yields
        // null rather than an empty string. isDirectFlight below is read with getStringExtra
        // instead.
        fareselector = (String) intent.getSerializableExtra("fareselector");
        adultcnt = (String) intent.getSerializableExtra("adultcnt");
        classselector = (String) intent.getSerializableExtra("classselector");
        childcnt = (String) intent.getSerializableExtra("childcnt");
        deptdateselector = (String) intent.getSerializableExtra("deptdateselector");
        infantcnt = (String) intent.getSerializableExtra("infantcnt");
        fromVal = (String) intent.getSerializableExtra("fromVal");
        toVal = (String) intent.getSerializableExtra("toVal");
        CountryFrom = (String) intent.getSerializableExtra("CountryFrom");
        fromCountry = (String) intent.getSerializableExtra("fromCountry");
        toCountry = (String) intent.getSerializableExtra("toCountry");
        // Unchecked cast: the extra must hold an ArrayList of AKBC_FlightListMcityItem or this
        // fails when its elements are used.
        arraylist_multicity = (ArrayList<AKBC_FlightListMcityItem>) intent.getSerializableExtra("arraylistMulticity");
        isDirectFlight = (String) intent.getStringExtra("isDirectFlight");
    }

    /**
     * Records this screen with Firebase. When no user email is stored, a fixed placeholder id is
     * sent in its place so the event is still logged.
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
     * Sends a screen-view hit under screenName. getApplication() must be an AppController, or the
     * cast fails.
     */
    private void setGA() {
        //get the default tracker
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();

        //assign and post screen name
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Prepares the toolbar, sort indicators, list layouts and header, then starts the flight
     * search. Pass skipRadioButtons as true when the radio buttons already exist, so
     * addRadioButtons does not add them a second time.
     */
    private void setData(final boolean skipRadioButtons) {
        try {
            // A failed airports.csv read is only printed. mListAirports then keeps whatever value
            // it already held and setData continues.
            mListAirports = Utils.readCSV(context, "airports.csv");
        } catch (Exception e) {
            e.printStackTrace();
        }

        setSupportActionBar(toolbar);
        // The back arrow logs a back-press event, using the same placeholder rule for a missing
        // email, before leaving through onBackPressed.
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

        readCSV();
        // The spelled-out class from the intent is mapped to its short code. A value matching none
        // of the four labels leaves classselectornew unchanged. classselector must be present in
        // the intent, since equalsIgnoreCase is called on it directly.
        if (classselector.equalsIgnoreCase("Economy")) {
            classselectornew = "E";
        } else if (classselector.equalsIgnoreCase("Business")) {
            classselectornew = "B";
        } else if (classselector.equalsIgnoreCase("First Class")) {
            classselectornew = "F";
        } else if (classselector.equalsIgnoreCase("Premium Economy")) {
            classselectornew = "PE";
        }
        // The price column starts with the ascending arrow as its initial sort indicator.
        imgPrice.setText(getString(R.string.arrow_asc));

        if (mSearchList.size() != 0) {
            tvOnward.setText("Onward (" + mSearchList.get(0).getFromLocation() + "-" + mSearchList.get(0).getToLocation() + ")");
            // The return leg reverses the onward pair. For example, a stored search from A to B
            // shows "Onward (A-B)" and "Return (B-A)".
            tvReturn.setText("Return (" + mSearchList.get(0).getToLocation() + "-" + mSearchList.get(0).getFromLocation() + ")");
        }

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
        rvFlightTableOnward.addItemDecoration(itemDecoration);
        rv_FlightTableReturn.addItemDecoration(itemDecoration);

        // The API call runs only when the history has an entry and every header step below
        // succeeds. Any exception in the try block shows the alert and returns before getApiCall,
        // and an empty history shows the same alert with no call.
        if (mSearchList.size() != 0) {
            try {

                // The raw history dates are kept for later use. Only the converted copies below go
                // into the toolbar text.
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
            getApiCall();
        } else {
            showCustomAlertDialog(context, getString(R.string.str_sorry), getString(R.string.str_alertdialogwait), "alert");
        }
    }
}
