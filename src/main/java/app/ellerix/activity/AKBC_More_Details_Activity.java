/*
 * Builds the final fare-review screen of a flight booking from shared static state in Utils and
 * Constants: the traveller list, the selected meal, baggage and seat extras, the onward, return
 * and multi-city legs, and the first fare-breakup entry. It shows the itinerary and one row per
 * passenger in two RecyclerViews, and shows the net fare in the amount view. When the intent's
 * cameFrom is "Travel Details", a proceed button appears; it forwards the booking extras to a
 * payment activity chosen by the saved currency code, then closes this screen. The calls in
 * onCreate must run in order: views and asset lists first, then intent data, then data that reads
 * both.
 */
package app.ellerix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import app.ellerix.adapter.AKBC_Passenger_Details_Adapter;
import app.ellerix.adapter.AKBC_Review_Itinerary_Adapter;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_FareRuleRequestModel;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.AKBC_Mcity_Promo;
import app.ellerix.model.AKBC_Passenger_Details;
import app.ellerix.model.bookingdata.Segment;
import app.ellerix.model.bookingdata.Ssr;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.TravellerDetailsLayout;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_ui.AKBC_PG_Main_Activity;
import app.selmero.payment_ui.Constants;
import app.fenrarix.AKBC_Kuwait_PG_Main_Activity;
import app.zenvero.AKBC_Saudi_PG_Main_Activity;
import app.obrazo.AKBC_UAE_PG_Main_Activity;

import au.com.bytecode.opencsv.CSVReader;

import com.bravonix.ElleRix.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AKBC_More_Details_Activity extends AppCompatActivity {
    /**
     * tvAmount receives the net fare from setNetFare; txtInclusive is hidden in init and only
     * setConvFee can make it visible with a per-traveller convenience-charge label.
     */
    private FontTextView tvTitle, tvAmount, tv_passenger_count,txtInclusive;
    private ImageView ivInfo;
    private CardView cardInsurance;
    private RecyclerView rvPassengerDetails;
    private RecyclerView rvItineraryDetails;
    /**
     * Apart from country_selected, these are filled only on the "Travel Details" path of
     * getIntentData and stay null otherwise; that is also the only path where the button that
     * forwards them is visible.
     */
    private String amountTotal, cameFrom, country_selected, pgcrg;
    /**
     * Rows from DatabaseHelper.getResent_HistoryData, sorted in setData; setConvFee reads the
     * adult and child counts from the first row after sorting.
     */
    private List<Resent_History> mSearchList;
    /**
     * Both are read from preferences with an empty-string default; an empty uID makes the Firebase
     * events fall back to a fixed placeholder address.
     */
    private String utl, uID;
    private Toolbar toolbar;
    /**
     * Filled once in init, with one entry for each traveller row that is not a blank placeholder,
     * and shown by the passenger adapter in setData.
     */
    private ArrayList<AKBC_Passenger_Details> passengerDetailsList;
    /**
     * Both lists are filled from asset CSV files in init, before setData passes them to the
     * itinerary adapter.
     */
    private List<AKBC_Airports_Details> mListAirports;
    private List<AKBC_AirlinesDetailsInfo> mListAirlinesCsv;
    Activity activity;
    private Context context;
    private String txId, sid, fareselector, classselector;
    private String insurancetxId;
    private String discount_promo;
    private Button btnSecurepay;
    private String txtPromo_Code;
    /**
     * Time of the last accepted proceed tap, on the SystemClock.elapsedRealtime scale; compared
     * against it to drop taps closer than 1000 ms.
     */
    private long mLastClickTime = 0;
    /**
     * The empty default is replaced by the intent value on the "Travel Details" path, even when
     * that extra is missing and the value is null.
     */
    private String DomOrInt = "";
    private String strInvalidPromo;
    SharedPreferences preferences;

    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * These empty defaults are overwritten by the raw-cast intent extras on the "Travel Details"
     * path and are forwarded unchanged to the INR payment screen.
     */
    ArrayList<AKBC_FlightListMcityItem> arraylist_multicity = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> ArrayList_Total = new ArrayList<>();
    /**
     * setData appends one blank fare-rule request here each time it runs, and passes the list to
     * the itinerary adapter.
     */
    private ArrayList<AKBC_FareRuleRequestModel> mFareRuleInputs = new ArrayList<>();

    // Payment codes
    int REQUEST_CODE = 123;
    /**
     * Comes from the intent on the "Travel Details" path and is passed on only to the INR payment
     * activity.
     */
    ArrayList<AKBC_Mcity_Promo> mList_Promocode_info = new ArrayList<>();

    /**
     * Used as the Analytics screen name, the FirebaseCrash and Log tag, and the screen argument of
     * every Firebase event sent from here.
     */
    private String screenName = "MoreDetailsPage";

    /**
     * Reports one screen view per creation through the tracker held by the application object,
     * which is cast to AppController.
     */
    private void setGA() {
        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must come before getIntentData because getIntentData toggles btnSecurepay, which
        // init looks up. getIntentData must come before setFirebaseDetails and setData because
        // both branch on cameFrom.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akbc_more_details);
        context = this;

        init();
        setGA();
        getIntentData();
        setFirebaseDetails();
        setData();
        setClickListener();
        setNetFare();
        fetchUPIEnableApps();

    }


    /**
     * Always writes utl and uID to the crash log. A "More Details Page" event is sent only when
     * the screen was opened from "Travel Details".
     */
    private void setFirebaseDetails() {

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        FirebaseCrash.logcat(Log.ERROR, screenName,
                String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));

        if (cameFrom != null) {
            if (cameFrom.equalsIgnoreCase("Travel Details")) {
                // A null or empty uID is replaced by a fixed default address, so the event still
                // has a user value.
                if (uID != null && !uID.equals(""))
                    Utils.setFirebase_Event(uID, screenName, utl, "More Details Page", mFirebaseAnalytics);
                else
                    Utils.setFirebase_Event("default@default.com", screenName, utl, "More Details Page", mFirebaseAnalytics);
            }
        }
    }


    /**
     * Each extra is read with getSerializableExtra and cast, so a missing key yields null rather
     * than an error for the String fields.
     */
    private void getIntentData() {
        cameFrom = (String) getIntent().getSerializableExtra("cameFrom");
        txId = (String) getIntent().getSerializableExtra("txId");


        // The proceed button shows only when cameFrom equals "Travel Details", ignoring case; a
        // null or different origin hides it and skips reading the booking extras.
        if (cameFrom != null) {
            if (cameFrom.equalsIgnoreCase("Travel Details")) {
                btnSecurepay.setVisibility(View.VISIBLE);
                amountTotal = (String) getIntent().getSerializableExtra("amount");
                pgcrg = (String) getIntent().getSerializableExtra("pgcrg");
                strInvalidPromo = (String) getIntent().getSerializableExtra("strInvalidPromo");
                fareselector=(String) getIntent().getSerializableExtra("fareselector");
                // Raw casts give unchecked lists; a missing extra replaces the field's empty
                // default with null.
                arraylist_multicity = (ArrayList) getIntent().getSerializableExtra("arraylist_multicity");
                ArrayList_Total= (ArrayList) getIntent().getSerializableExtra("ArrayList_Total");
                sid=(String)getIntent().getSerializableExtra("sid");
                DomOrInt=(String)getIntent().getSerializableExtra("DomOrInt");
                discount_promo = (String) getIntent().getSerializableExtra("discount_promo");
                txtPromo_Code=(String) getIntent().getSerializableExtra("txtPromo_Code");
                insurancetxId=(String) getIntent().getSerializableExtra("insurancetxId");
                classselector=(String)getIntent().getSerializableExtra("classselector");
                mList_Promocode_info=(ArrayList)   getIntent().getSerializableExtra("mList_Promocode_info");
            } else {
                btnSecurepay.setVisibility(View.GONE);
            }
        } else {
            btnSecurepay.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views, reads the currency, utl and email from preferences, loads both CSV assets,
     * then converts every traveller row into an AKBC_Passenger_Details. The passenger, SSR and
     * segment data all come from static lists in Utils and Constants that earlier screens filled.
     */
    private void init() {
        activity = this;
        txtInclusive=(FontTextView)findViewById(R.id.txtInclusive);
        txtInclusive.setVisibility(View.GONE);
        toolbar = (Toolbar) findViewById(R.id.layout_toolbar_pricing);
        tvTitle = (FontTextView) toolbar.findViewById(R.id.tv_title);
        tvAmount = (FontTextView) findViewById(R.id.txtamount);
        tv_passenger_count = (FontTextView) findViewById(R.id.tv_passenger_count);
        rvPassengerDetails = (RecyclerView) findViewById(R.id.rv_passenger_detail);
        rvItineraryDetails = (RecyclerView) findViewById(R.id.rv_itinerary_details);
        rvItineraryDetails.setNestedScrollingEnabled(false);
        ivInfo = (ImageView) findViewById(R.id.imgInfo);
        cardInsurance = (CardView) findViewById(R.id.card_insurance);
        btnSecurepay = (Button) findViewById(R.id.btnSecurepay);
        // Sets the button label in code, so whatever the layout declares for it is replaced.
        btnSecurepay.setText("PROCEED");
        preferences = SharedPreferencesManager.getPreferencesInstance(context);
        // Currency code used later to choose the payment screen and the number format; the code
        // compares it with "INR", "AED", "SAR" and "KWD", and the empty default falls into the
        // non-matching branches.
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "");
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        mSearchList = new ArrayList<Resent_History>();
        mListAirports = new ArrayList<AKBC_Airports_Details>();
        mListAirlinesCsv = new ArrayList<AKBC_AirlinesDetailsInfo>();
        passengerDetailsList = new ArrayList<>();
        // Both files must be loaded here, before setData hands mListAirports and mListAirlinesCsv
        // to the itinerary adapter.
        readCSV("airports.csv");
        readCSV("Airlines.csv");
        // These counters number the passengers within each type. For example, travellers Adult,
        // Child, Adult get the labels "Adult-1", "Child-1" and "Adult-2".
        int count_adult = 0, count_child = 0, count_infant = 0;

        if (Utils.mList_travelers != null && Utils.mList_travelers.size() > 0) {
            for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                String name = Utils.mList_travelers.get(i).getTitle() + " " + Utils.mList_travelers.get(i).getFirstName() + " " + Utils.mList_travelers.get(i).getLastName();
                // A row whose title is still the placeholder and whose names are empty trims to
                // exactly "Select Title" and is skipped. Skipped rows add nothing to any counter.
                if (!name.trim().equalsIgnoreCase("Select Title")) {
                    AKBC_Passenger_Details passenger_details = new AKBC_Passenger_Details();
                    passenger_details.setPassengerName(name);

                    // A person value that is not Adult, Child or Infant leaves the type and the
                    // label unset, but the passenger is still added.
                    if (Utils.mList_travelers.get(i).getPerson().equalsIgnoreCase("Adult")) {
                        count_adult++;
                        passenger_details.setType("Adult");
                        passenger_details.setPsgTypeCount("Adult-" + count_adult);
                    } else if (Utils.mList_travelers.get(i).getPerson().equalsIgnoreCase("Child")) {
                        count_child++;
                        passenger_details.setType("Child");
                        passenger_details.setPsgTypeCount("Child-" + count_child);

                    } else if (Utils.mList_travelers.get(i).getPerson().equalsIgnoreCase("Infant")) {
                        count_infant++;
                        passenger_details.setType("Infant");
                        passenger_details.setPsgTypeCount("Infant-" + count_infant);

                    }

                    // Every passenger gets the same insurance amount, taken from the first
                    // fare-breakup entry, or "0.00" when the breakup list is empty.
                    if (Constants.mFareBreakupArrayList.size() > 0) {
                        passenger_details.setInsuranceAmount(Constants.mFareBreakupArrayList.get(0).getInsuranceFare());
                    } else {
                        passenger_details.setInsuranceAmount("0.00");
                    }
                    // The paxId is the index in Utils.mList_travelers, not the position among kept
                    // passengers. For example, if row 0 is skipped, the first listed passenger
                    // gets paxId "1".
                    passenger_details.setPaxId(String.valueOf(i));
                    // Each passenger receives a copy of the whole selected-SSR list; every Ssr
                    // keeps the paxId stored in its selection rather than this passenger's id.
                    if (Utils.mList_SSR_Selected != null && Utils.mList_SSR_Selected.size() > 0) {
                        List<Ssr> ssrList = new ArrayList<>();
                        for (int j = 0; j < Utils.mList_SSR_Selected.size(); j++) {
                            Ssr ssr = new Ssr();

                            ssr.setFuid(Utils.mList_SSR_Selected.get(j).getFuId());
                            ssr.setPaxId(Utils.mList_SSR_Selected.get(j).getPaxID());
                            ssr.setMcrId(Utils.mList_SSR_Selected.get(j).getMcrId());
                            // Type codes are chosen in this order: MEAL gives "1", then BAGGAGE
                            // gives "2", then a seat flag gives "9". An entry matching none of
                            // these keeps ssTyp unset.
                            if (Utils.mList_SSR_Selected.get(j).getSSRType().equalsIgnoreCase("MEAL")) {
                                ssr.setSsTyp("1");
                            } else if (Utils.mList_SSR_Selected.get(j).getSSRType().equalsIgnoreCase("BAGGAGE")) {
                                ssr.setSsTyp("2");
                            } else if (Utils.mList_SSR_Selected.get(j).isSeatSelected()) {
                                ssr.setSsTyp("9");
                            }
                            ssr.setSsDes(Utils.mList_SSR_Selected.get(j).getDesc());
                            ssrList.add(ssr);
                        }
                        passenger_details.setSsrList(ssrList);
                    }


                    // One list collects the onward, return, third and fourth multi-city legs in
                    // that order, and the same list content is rebuilt for every passenger.
                    List<Segment> segmentList = new ArrayList<>();

                    // Only the first hop leg is added, with the arrival code taken from the following leg
                    if (Utils.mFlightListOw != null && Utils.mFlightListOw.size() > 0) {
                        // hopeAdded is local to each leg list. For example, legs [A normal, B
                        // flagged, C flagged] yield A, then B carrying C's arrival code, and C
                        // itself is not added.
                        boolean hopeAdded = false;
                        for (int k = 0; k < Utils.mFlightListOw.size(); k++) {
                            // Legs not flagged by isHope() are copied field for field, each as its
                            // own segment.
                            if (!Utils.mFlightListOw.get(k).isHope()) {
                                Segment segment = new Segment();
                                segment.setFuid(Utils.mFlightListOw.get(k).getFuid());
                                segment.setMcrId(Utils.mFlightListOw.get(k).getMcrId());
                                segment.setVac(Utils.mFlightListOw.get(k).getMac());
                                segment.setFltNo(Utils.mFlightListOw.get(k).getFltno());

                                segment.setDepCode(Utils.mFlightListOw.get(k).getDepCode());
                                segment.setArrCode(Utils.mFlightListOw.get(k).getArrCode());
                                segmentList.add(segment);


                            } else {
                                if (!hopeAdded) {
                                    Segment segment = new Segment();
                                    segment.setFuid(Utils.mFlightListOw.get(k).getFuid());
                                    segment.setMcrId(Utils.mFlightListOw.get(k).getMcrId());
                                    segment.setVac(Utils.mFlightListOw.get(k).getMac());
                                    segment.setFltNo(Utils.mFlightListOw.get(k).getFltno());
                                    segment.setDepCode(Utils.mFlightListOw.get(k).getDepCode());
                                    segment.setArrCode(Utils.mFlightListOw.get(k + 1).getArrCode());
                                    segmentList.add(segment);
                                    hopeAdded = true;
                                }
                            }
                        }
                    }


                    // Return legs follow the same rule with their own flag, so each list can
                    // contribute one merged flagged segment.
                    if (Utils.mFlightListRet != null && Utils.mFlightListRet.size() > 0) {
                        boolean hopeAdded = false;
                        for (int k = 0; k < Utils.mFlightListRet.size(); k++) {
                            if (!Utils.mFlightListRet.get(k).isHope()) {
                                Segment segment = new Segment();
                                segment.setFuid(Utils.mFlightListRet.get(k).getFuid());
                                segment.setMcrId(Utils.mFlightListRet.get(k).getMcrId());
                                segment.setVac(Utils.mFlightListRet.get(k).getMac());
                                segment.setFltNo(Utils.mFlightListRet.get(k).getFltno());
                                segment.setDepCode(Utils.mFlightListRet.get(k).getDepCode());
                                segment.setArrCode(Utils.mFlightListRet.get(k).getArrCode());

                                segmentList.add(segment);

                            } else {
                                if (!hopeAdded) {
                                    Segment segment = new Segment();
                                    segment.setFuid(Utils.mFlightListRet.get(k).getFuid());
                                    segment.setMcrId(Utils.mFlightListRet.get(k).getMcrId());
                                    segment.setVac(Utils.mFlightListRet.get(k).getMac());
                                    segment.setFltNo(Utils.mFlightListRet.get(k).getFltno());
                                    segment.setDepCode(Utils.mFlightListRet.get(k).getDepCode());
                                    segment.setArrCode(Utils.mFlightListRet.get(k + 1).getArrCode());
                                    segmentList.add(segment);
                                    hopeAdded = true;
                                }
                            }
                        }
                    }


                    // The third multi-city list uses the same copy-or-merge rule with its own
                    // flag.
                    if (Utils.mFlightListMcity3 != null && Utils.mFlightListMcity3.size() > 0) {
                        boolean hopeAdded = false;

                        for (int l = 0; l < Utils.mFlightListMcity3.size(); l++) {
                            if (!Utils.mFlightListMcity3.get(l).isHope()) {
                                Segment segment = new Segment();
                                segment.setFuid(Utils.mFlightListMcity3.get(l).getFuid());
                                segment.setMcrId(Utils.mFlightListMcity3.get(l).getMcrId());
                                segment.setVac(Utils.mFlightListMcity3.get(l).getMac());
                                segment.setFltNo(Utils.mFlightListMcity3.get(l).getFltno());

                                segment.setDepCode(Utils.mFlightListMcity3.get(l).getDepCode());
                                segment.setArrCode(Utils.mFlightListMcity3.get(l).getArrCode());
                                segmentList.add(segment);

                            } else {
                                if (!hopeAdded) {
                                    Segment segment = new Segment();
                                    segment.setFuid(Utils.mFlightListMcity3.get(l).getFuid());
                                    segment.setMcrId(Utils.mFlightListMcity3.get(l).getMcrId());
                                    segment.setVac(Utils.mFlightListMcity3.get(l).getMac());
                                    segment.setFltNo(Utils.mFlightListMcity3.get(l).getFltno());
                                    segment.setDepCode(Utils.mFlightListMcity3.get(l).getDepCode());
                                    segment.setArrCode(Utils.mFlightListMcity3.get(l + 1).getArrCode());
                                    segmentList.add(segment);
                                    hopeAdded = true;
                                }
                            }
                        }
                    }


                    // The fourth multi-city list uses the same copy-or-merge rule with its own
                    // flag.
                    if (Utils.mFlightListMcity4 != null && Utils.mFlightListMcity4.size() > 0) {
                        boolean hopeAdded = false;

                        for (int m = 0; m < Utils.mFlightListMcity4.size(); m++) {
                            if (!Utils.mFlightListMcity4.get(m).isHope()) {
                                Segment segment = new Segment();
                                segment.setFuid(Utils.mFlightListMcity4.get(m).getFuid());
                                segment.setMcrId(Utils.mFlightListMcity4.get(m).getMcrId());
                                segment.setVac(Utils.mFlightListMcity4.get(m).getMac());
                                segment.setFltNo(Utils.mFlightListMcity4.get(m).getFltno());
                                segment.setDepCode(Utils.mFlightListMcity4.get(m).getDepCode());
                                segment.setArrCode(Utils.mFlightListMcity4.get(m).getArrCode());
                                segmentList.add(segment);

                            } else {
                                if (!hopeAdded) {
                                    Segment segment = new Segment();
                                    segment.setFuid(Utils.mFlightListMcity4.get(m).getFuid());
                                    segment.setMcrId(Utils.mFlightListMcity4.get(m).getMcrId());
                                    segment.setVac(Utils.mFlightListMcity4.get(m).getMac());
                                    segment.setFltNo(Utils.mFlightListMcity4.get(m).getFltno());
                                    segment.setDepCode(Utils.mFlightListMcity4.get(m).getDepCode());
                                    segment.setArrCode(Utils.mFlightListMcity4.get(m + 1).getArrCode());
                                    segmentList.add(segment);
                                    hopeAdded = true;
                                }
                            }
                        }
                    }

                    passenger_details.setSegmentList(segmentList);
                    passengerDetailsList.add(passenger_details);
                }

            }
        }
    }
    /**
     * Splits the fare breakup's payment-gateway charge evenly across adults plus children from the
     * first sorted search row; infants are left out. For example, with pgcrg "250" and 3
     * travellers, non-KWD text shows 83 (integer division), while KWD shows 83.33333333333333.
     */
    private void setConvFee(){
        try {
            // The label appears only when pgcrg is not "0", "" or "0.0".
            if (!Constants.mFareBreakupArrayList.get(0).getPgcrg().equals("0")
                    && !Constants.mFareBreakupArrayList.get(0).getPgcrg().equals("")
                    && !Constants.mFareBreakupArrayList.get(0).getPgcrg().equals("0.0")) {
                txtInclusive.setVisibility(View.VISIBLE);

                int totalTraveler=Integer.parseInt(mSearchList.get(0).getAdultCount()) + Integer.parseInt(mSearchList.get(0).getChildCount());
                if(!country_selected.equals("KWD")){
                    // Integer.parseInt is used for non-KWD charges, so those charges must be
                    // whole-number strings to reach setText.
                    int pgCharges=Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getPgcrg());
                    int perPaxCharges=pgCharges/totalTraveler;
                    txtInclusive.setText("(" + getString(R.string.strinclrs) + " " + Utils.getCurrencySymbol(country_selected) + perPaxCharges + " " + getString(R.string.str_conveniencecharge) + " )");
                }
                else{
                    double pgCharges=Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getPgcrg());
                    double perPaxCharges=pgCharges/totalTraveler;
                    txtInclusive.setText("(" + getString(R.string.strinclrs) + " " + Utils.getCurrencySymbol(country_selected) + perPaxCharges + " " + getString(R.string.str_conveniencecharge) + " )");

                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sets the title, wires back navigation, loads the search history and attaches both adapters.
     * It needs cameFrom, txId and the lists built in init.
     */
    private void setData() {
        setSupportActionBar(toolbar);
        if (cameFrom != null) {
            if (cameFrom.equalsIgnoreCase("Travel Details")) {
                // "Travel Details" gets the final-review title; every other origin, including
                // null, gets the more-details title.
                tvTitle.setText(getString(R.string.final_review));
            } else {
                tvTitle.setText(getString(R.string.more_details));
            }
        } else {
            tvTitle.setText(getString(R.string.more_details));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation logs its own event and then goes through onBackPressed, so the
                // fare and session checks there also apply to the toolbar arrow.
                if (uID != null && !uID.equals(""))
                    Utils.setFirebase_Event(uID, screenName, utl, "Back Press More Details Page", mFirebaseAnalytics);
                else
                    Utils.setFirebase_Event("default@default.com", screenName, utl, "Back Press More Details Page", mFirebaseAnalytics);

                onBackPressed();
            }
        });
        DatabaseHelper databaseHelper = new DatabaseHelper(getApplication().getBaseContext());
        // The clear only empties the list created in init; the next line replaces the field with
        // the list returned by the database helper.
        mSearchList.clear();
        mSearchList = databaseHelper.getResent_HistoryData();
        // The sort reuses the comparator nested in AKBC_Review_Itin_Activity, so row 0 here
        // matches that screen's ordering.
        Collections.sort(mSearchList, new AKBC_Review_Itin_Activity.MySearchComp());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvItineraryDetails.setLayoutManager(layoutManager);
        // The itinerary adapter is attached only when Utils.mItineraryDetailList has entries;
        // otherwise a toast is shown and the list stays empty.
        if (Utils.mItineraryDetailList.size() > 0) {
            // A single fare-rule request with every field set to "" is added before the adapter
            // receives mFareRuleInputs.
            AKBC_FareRuleRequestModel fareRuleRequestModel=new AKBC_FareRuleRequestModel();
            fareRuleRequestModel.setUpl("");
            fareRuleRequestModel.setOnIndx("");
            fareRuleRequestModel.setRtIndx("");
            fareRuleRequestModel.setSctTyp("");
            mFareRuleInputs.add(fareRuleRequestModel);

            AKBC_Review_Itinerary_Adapter adapter = new AKBC_Review_Itinerary_Adapter(context, Utils.mItineraryDetailList, Utils.mFlightListOw, Utils.mFlightListRet, Utils.mFlightListMcity3, Utils.mFlightListMcity4, mListAirports, mSearchList, mListAirlinesCsv, Utils.arraylistMulticity,mFareRuleInputs);
            rvItineraryDetails.setAdapter(adapter);

        } else {
            Toast.makeText(context, "Some error occur!!", Toast.LENGTH_SHORT).show();
        }

        // A new LayoutManager is needed because one instance cannot serve two RecyclerViews.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvPassengerDetails.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        rvPassengerDetails.addItemDecoration(itemDecoration);
        // The insurance card is visible only when at least one passenger was built in init.
        if (passengerDetailsList != null && passengerDetailsList.size() > 0) {
            Log.e(screenName, "setData: " + passengerDetailsList.toString());
            cardInsurance.setVisibility(View.VISIBLE);
            AKBC_Passenger_Details_Adapter adapter = new AKBC_Passenger_Details_Adapter(context, passengerDetailsList);
            rvPassengerDetails.setAdapter(adapter);
            rvPassengerDetails.setNestedScrollingEnabled(false);


        } else {
            cardInsurance.setVisibility(View.GONE);
        }

        // When txId is non-empty, the trip id is written into tv_passenger_count; otherwise that
        // view keeps its layout text.
        if(!TextUtils.isEmpty(txId)){
            tv_passenger_count.setText(getString(R.string.str_tripid)+" "+txId);
        }


    }


    private void setClickListener() {

        btnSecurepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Intent secure_pay = null;
                // INR opens AKBC_PG_Main_Activity with extra promo, bin and multi-city data. AED
                // and SAR open their own screens, and any other value, including an empty
                // currency, opens the Kuwait screen.
                if (country_selected.equals("INR")) {
                    secure_pay = new Intent(context, AKBC_PG_Main_Activity.class);
                    secure_pay.putExtra("strInvalidPromo", strInvalidPromo);
                    secure_pay.putExtra("Utils.promo_payment_option", Utils.promo_payment_option);
                    secure_pay.putExtra("discount_promo", discount_promo);
                    secure_pay.putExtra(" mList_Bin", Utils.mList_Bin);
                    secure_pay.putExtra("fareselector", fareselector);
                    secure_pay.putExtra("arraylist_multicity",arraylist_multicity);
                    secure_pay.putExtra("ArrayList_Total", ArrayList_Total);
                    secure_pay.putExtra("mList_Promocode_info",mList_Promocode_info);

                    // The shared bank lists and the Razorpay customer id are reset before the INR
                    // payment screen starts, so it begins without values from an earlier attempt.
                    Constants.mList_bank.clear();
                    Constants.mList_bank_emi.clear();
                    Constants.Razorpay_Customer_Id = "";
                } else if (country_selected.equals("AED")) {
                    secure_pay = new Intent(context, AKBC_UAE_PG_Main_Activity.class);
                } else if (country_selected.equals("SAR")) {
                    secure_pay = new Intent(context, AKBC_Saudi_PG_Main_Activity.class);
                } else {
                    secure_pay = new Intent(context, AKBC_Kuwait_PG_Main_Activity.class);
                }

                // These extras are added for every country; cameFrom is always sent as "Travel
                // Details".
                secure_pay.putExtra("amount", amountTotal);
                secure_pay.putExtra("txId", txId);
                secure_pay.putExtra("pgcrg", pgcrg);
                secure_pay.putExtra("sid",sid);
                secure_pay.putExtra("cameFrom", "Travel Details");
                secure_pay.putExtra("isInsuranceSelected",Utils.isInsuranceSelected);
                secure_pay.putExtra("insurancetxId",insurancetxId);
                secure_pay.putExtra("DomOrInt",DomOrInt);
                secure_pay.putExtra("discount_promo", discount_promo);
                secure_pay.putExtra("txtPromo_Code",txtPromo_Code);
                secure_pay.putExtra("classselector",classselector);

                // Sets the static origin marker that the cleverTap class reads.
                cleverTap.CAMEFROM = "More Details";
                if(country_selected.equals("INR")) {
                    startActivityForResult(secure_pay, REQUEST_CODE);
                } else {
                    startActivity(secure_pay);
                }
                // This screen finishes after launching payment, so going back from payment does
                // not return here. RESULT_OK lets the traveller page (request 123) close too.
                setResult(RESULT_OK);
                finish();

            }
        });
        // The fare-breakup layout opens only when Constants.mFareBreakupArrayList has entries;
        // otherwise the tap does nothing.
        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.mFareBreakupArrayList.size() > 0) {
                    TravellerDetailsLayout travellerDetailsLayout = new TravellerDetailsLayout(context, activity, country_selected, "md");
                    travellerDetailsLayout.createTravellerDetailsLayout();
                }
            }
        });
    }

    /**
     * Reads every row of an asset CSV into memory, closing the reader in finally. On IOException
     * the rows read so far are still used. Any file name other than "airports.csv" is treated as
     * the airlines file.
     */
    public void readCSV(String filename) {
        List<String[]> mArrayList = new ArrayList<>();
        InputStreamReader is = null;
        try {
            is = new InputStreamReader(getAssets().open(filename));
            CSVReader reader = new CSVReader(is);
            String[] nextLine;
            while ((nextLine = reader.readNext()) != null) {
                mArrayList.add(nextLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (filename.equals("airports.csv")) {
            for (int i = 0; i < mArrayList.size(); i++) {
                // The airport constructor takes columns 0, 1, 2, 5, 3, 6, 7 in that order, so each
                // row needs at least eight columns. This list is not cleared first, so calling
                // again appends duplicates.
                mListAirports.add(new AKBC_Airports_Details(mArrayList.get(i)[0], mArrayList.get(i)[1], mArrayList.get(i)[2], mArrayList.get(i)[5], mArrayList.get(i)[3], mArrayList.get(i)[6], mArrayList.get(i)[7]));
            }
        } else {
            // The airline list is cleared before filling, and each entry takes column 1 first and
            // then column 0.
            mListAirlinesCsv.clear();
            for (int i = 0; i < mArrayList.size(); i++) {
                mListAirlinesCsv.add(new AKBC_AirlinesDetailsInfo(mArrayList.get(i)[1], mArrayList.get(i)[0]));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With a non-empty fare breakup the screen finishes directly. On the "Travel Details"
        // path, pgcrg is first reset to "0" so the previous screen does not keep counting the
        // gateway charge. With a missing or empty breakup, only the session-expired dialog is
        // shown.
        if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() != 0) {
            if (cameFrom != null) {
                if (cameFrom.equalsIgnoreCase("Travel Details")) {
                    if (Constants.mFareBreakupArrayList.size() > 0) {
                        Constants.mFareBreakupArrayList.get(0).setPgcrg("0");
                    }
                }
            }
            finish();
        } else {
            Utils.showAlertDialogSessionFailed(context,activity, getString(R.string.str_sessionout), getString(R.string.str_sessionmsg), false);
        }
    }

    /**
     * Sums the first fare-breakup entry into the displayed total. When Constants.Inc is "Y" and a
     * promo amount is present, the discount is added back. For example, 10000 net + 200 insurance
     * + 0 seat + 300 meal/baggage + 150 pgcrg + 500 discount − 500 promo = 10650.
     */
    private void setNetFare() {


        if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
            Double netFare = 0.0;
            // Without "Y", or with a promo of "0" or "", the discount is left out and the other
            // parts are summed the same way, minus the promo amount.
            if (Constants.Inc.equalsIgnoreCase("Y")) {
                if (!Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0") &&
                        !Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("")) {
                    netFare = Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr()) + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare()) + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare()) + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPgcrg()) + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) - Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
                }
                else {
                    netFare = Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr()) + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare()) + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare()) + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPgcrg()) - Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
                }


            } else {
                netFare = Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr()) + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare()) + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare()) + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPgcrg()) + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() - Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            }

            // KWD shows the decimal value from Utils.getDecimalValue. Other currencies truncate to
            // an int before comma formatting, so 10650.75 displays as 10650.
            if (country_selected.equals("KWD")) {
                tvAmount.setText(Utils.getCurrencySymbol(country_selected) + Utils.getDecimalValue(netFare));
            } else {
                String decimalFormat = Utils.getAmountCommaSeperated(netFare.intValue());
                tvAmount.setText(Utils.getCurrencySymbol(country_selected) + decimalFormat);
            }

        } else {
            // With a null or empty fare breakup no amount is shown, and the session-expired dialog
            // appears instead.
            Utils.showAlertDialogSessionFailed(context,activity, getString(R.string.str_sessionout), getString(R.string.str_sessionmsg), false);
        }



    }

    private void fetchUPIEnableApps() {
    }
}
