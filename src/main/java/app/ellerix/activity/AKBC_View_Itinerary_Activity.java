/*
 * Shows the details of one booked flight trip. It posts the trip id to an itinerary service,
 * parses the JSON reply into segment, passenger, fare and status models, and hands them to two
 * RecyclerView adapters. onCreate runs init (views, intent extras, stored preferences, airport and
 * airline CSV tables), then analytics, toolbar and click wiring, and finally the request.
 * setAPIData runs only from the response listener, so everything it fills stays empty until the
 * server answers. Parsing shares a Segment field filled by setDataArrayOw and setDataArrayRet, and
 * the fare totals computed at the end feed the shared Constants fare-breakup list. That list is
 * also read by setNetFare, the info icon and the back button.
 */
package app.ellerix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.ellerix.adapter.AKBC_Dialog_Sector_Adapter;
import app.ellerix.adapter.AKBC_Passenger_Details_Adapter;
import app.ellerix.adapter.AKBC_View_Itinerary_Adapter;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_Dialog_Sector;
import app.ellerix.model.AKBC_Farebreakups;
import app.ellerix.model.AKBC_Passenger_Details;
import app.ellerix.model.AKBC_View_Itinerary;
import app.ellerix.model.bookingdata.Cont;
import app.ellerix.model.bookingdata.FRules;
import app.ellerix.model.bookingdata.Fare;
import app.ellerix.model.bookingdata.Fssr;
import app.ellerix.model.bookingdata.Fssr_Mcity;
import app.ellerix.model.bookingdata.ItStatus;
import app.ellerix.model.bookingdata.Ow;
import app.ellerix.model.bookingdata.Pax;
import app.ellerix.model.bookingdata.PaxFare;
import app.ellerix.model.bookingdata.RTran;
import app.ellerix.model.bookingdata.Segment;
import app.ellerix.model.bookingdata.Ssr;
import app.ellerix.model.bookingdata.Status;
import app.ellerix.model.bookingdata.Tax;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.RecyclerItemClickListener;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.TravellerDetailsLayout;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_ui.Constants;

import au.com.bytecode.opencsv.CSVReader;

import com.bravonix.ElleRix.R;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_View_Itinerary_Activity extends AppCompatActivity {

    /**
     * Log tag, also passed to VolleyLog in the email and SMS error handlers.
     */
    private static final String TAG = "View_Itinerary_Activity";
    private Context context;
    Activity activity;
    private Toolbar toolbar;

    private FontTextView tvTitle, tvTripId, tvAmount, tvGstNumber, tvGstHolderName, tvPaidWay;

    private RecyclerView rvItineraryDetails, rvPassengerDetails;

    private DrawerLayout drawerLayout;

    private LinearLayout llTicket, llETicket, llInvoice, llGstDetail, llDomTripInfo;
    private Button butSend, butCancel, butSendInternation;
    private ImageView ivInfo;

    private List<AKBC_Airports_Details> mListAirports;
    private List<AKBC_AirlinesDetailsInfo> mListAirlinesCsv;


    /**
     * Intent extras and the stored currency. init dereferences cameFrom and status_trip without a
     * null check, so the launching screen must supply both. fareSector picks the multicity or the
     * ow/ret parsing path throughout and is compared case-insensitively with "Multicity", "Round
     * Trip" and "One Way".
     */
    private String cameFrom, utl, country_selected, status_trip, tripId, fareSector;
    /**
     * Stored login values read in init. password goes into the itinerary, SMS and email request
     * bodies. uID is also the default address in the send-details dialog.
     */
    private String uID = "", password="", mobileNo = "", firstNm = "", lastNm = "";
    /**
     * Booking-level values copied as strings from the response in setAPIData. ntAmt and pCrg are
     * later parsed with Double.parseDouble, so they must hold numeric text.
     */
    private String srType, fromLocation, toLocation, owDate, retDate, ntAmt, payType, pCrg, ssrAmt;
    /**
     * Defaults to "Guest" when the preference is missing. A guest sees no send or domestic-trip
     * controls and requests the itinerary with fixed default credentials.
     */
    private String user_active = "";

    private String screenName = "ViewItineraryScreen";

    private List<Fssr> fssrList;
    private List<Fssr_Mcity> fssrMCityList;
    private List<AKBC_View_Itinerary> mViewItineraryList;
    private ArrayList<AKBC_Passenger_Details> passengerDetailsList;

    private List<Ssr> ssrList;
    private List<Pax> paxList;
    private List<FRules> fRulesList;
    private List<RTran> rTranList;

    // Firebase analytics
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * progressDialog is created anew for each itinerary request. The other two are built once in
     * init and reused for every email and SMS send.
     */
    private ProgressDialog progressDialog, pDialog_new_sms, pDialog_new;
    List<Double> doubles = new ArrayList<>();
    /**
     * Fare totals filled near the end of setAPIData. For multicity they are summed with +=, which
     * relies on their zero start, so setAPIData must run only once per activity instance.
     */
    private double totalDisc, totalTaxes, totalPricingFare,totalBaseFr,insuranceAmt, totalGrossFr, totalConvenienceFeeFr, totalServicesFr;
    /**
     * Trip arrays from the response. mCityArray is set only for multicity bookings and
     * owArray/retArray only for other sectors, so their null checks choose the path in the parsing
     * passes and in showSectorSelectionDialog.
     */
    private JSONArray mCityArray, owArray, retArray;
    /**
     * Raw itinerary response. It is kept so that setAPIData, the cancellation intent and the
     * sector dialog can read it after the callback returns.
     */
    private JSONObject bookingResponse;
    private String totalPromoCode, totalPromoAmount;

    int mGMTOffset = 0;
    /**
     * Strings for the span calculation in setAPIData. The zone and coordinate values come from the
     * airports-table lookup and stay empty when no airport code matches.
     */
    String totalSpan = "", deptDateTime = "", arrDateTime = "",
            deptDate = "", arrDate = "", fromTimeZone = "", fromCountryLat = "",
            fromCountryLng = "", toTimeZone = "", toCountryLat = "", toCountryLng = "";
    /**
     * City and country names from the airports table. They stay null when a code has no match. A
     * null country falls into the branch that shows the international send button.
     */
    private String fromCity, toCity, fromCountry, toCountry;
    /**
     * Set from itStatus.cSt through isUpcomingStatus. It is consulted only when the outbound date
     * equals today's date.
     */
    boolean UpcomingStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akbc_view_itinerary);

        // init must run first: the analytics calls read utl and uID, setData reads tripId, and the
        // request needs country_selected and the credentials that init loads from preferences.
        init();
        setGA();
        setFirebaseDetails();
        setData();
        setClickListener();
        // The request is sent last. Lists, amounts and button states appear only when the response
        // listener calls setAPIData.
        callGetItineraryAPI();

    }

    /**
     * Sends one screen-view hit named screenName through the application's default tracker. The
     * cast requires the application object to be an AppController.
     */
    private void setGA(){
        // Enabling Screen Name for GA
        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Logs utl and the user id to the crash log, then records a page event. When no email id is
     * stored, the event is recorded under a fixed default identifier instead.
     */
    private void setFirebaseDetails(){
        // Enabling Screen Name for Firebase
        FirebaseCrash.logcat(Log.ERROR, screenName,
                String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, "View trip details Page", mFirebaseAnalytics);
        }
        else {
            Utils.setFirebase_Event("default@default.com", screenName, utl, "View trip details Page", mFirebaseAnalytics);
        }
    }


    // Initializing all required objects
    private void init() {
        activity = this;
        context = this;
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locked closed so the drawer cannot be swiped open on this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar = (Toolbar) findViewById(R.id.layout_toolbar_pricing);
        tvTitle = (FontTextView) findViewById(R.id.tv_title);
        tvTripId = (FontTextView) findViewById(R.id.tv_passenger_count);
        rvItineraryDetails = (RecyclerView) findViewById(R.id.rv_itinerary_details);
        rvPassengerDetails = (RecyclerView) findViewById(R.id.rv_passenger_detail);
        tvGstNumber = (FontTextView) findViewById(R.id.tv_gst_number);
        tvGstHolderName = (FontTextView) findViewById(R.id.tv_gst_holder_name);
        tvAmount = (FontTextView) findViewById(R.id.txtamount);
        llGstDetail = (LinearLayout) findViewById(R.id.ll_gst_detail);
        llDomTripInfo = (LinearLayout) findViewById(R.id.ll_dom_trip_info);
        llTicket = (LinearLayout) findViewById(R.id.ll_ticket);
        llETicket = (LinearLayout) findViewById(R.id.ll_e_ticket);
        llInvoice = (LinearLayout) findViewById(R.id.ll_invoice);
        butSend = (Button) findViewById(R.id.but_send_details);
        butCancel = (Button) findViewById(R.id.but_cancel);
        butSendInternation = (Button) findViewById(R.id.but_send_inernational_details);
        tvPaidWay = (FontTextView) findViewById(R.id.tv_paid_way);
        ivInfo = (ImageView) findViewById(R.id.imgInfo);

        // Setting font
        butSend.setTypeface(Utils.getTypeFace_itemUniformCondensedBold());
        butCancel.setTypeface(Utils.getTypeFace_itemUniformCondensedBold());
        butSendInternation.setTypeface(Utils.getTypeFace_itemUniformCondensedBold());

        // These extras drive later branches. tripId may later be replaced by the response's txId
        // in setAPIData.
        Intent intent = getIntent();
        cameFrom = intent.getStringExtra("cameFrom");
        status_trip = intent.getStringExtra("status");
        tripId = intent.getStringExtra("tripId");
        fareSector = intent.getStringExtra("fareSector");

        SharedPreferences sharedPreferences = SharedPreferencesManager.getPreferencesInstance(this);
        // Missing preferences become empty strings (user_active becomes "Guest"). With an empty
        // country_selected, none of the INR, KWD or AED branches apply.
        country_selected = sharedPreferences.getString(context.getString(R.string.str_preference_country_selected), "");
        utl = sharedPreferences.getString(getString(R.string.str_preference_utl), "");
        uID = sharedPreferences.getString(getString(R.string.str_preference_EmailId), "");
        password = sharedPreferences.getString(getString(R.string.str_preference_Native_password), "");
        mobileNo = sharedPreferences.getString(getString(R.string.str_preference_Mobile_Number), "");
        firstNm = sharedPreferences.getString(getString(R.string.str_preference_Firstnm), "");
        lastNm = sharedPreferences.getString(getString(R.string.str_preference_Lastnm), "");
        user_active = sharedPreferences.getString(getString(R.string.str_preference_user_active), "Guest");

        // Hiding buttons
        if (status_trip.equals("COMPLETED") || status_trip.equals("CANCELLED") || user_active.equals("Guest") || cameFrom.equals("Repayment")) {
            butSendInternation.setVisibility(View.GONE);
            llDomTripInfo.setVisibility(View.GONE);
        }

        // Initiating Lists
        mListAirports = new ArrayList<>();
        mListAirlinesCsv = new ArrayList<>();
        mViewItineraryList = new ArrayList<>();
        passengerDetailsList = new ArrayList<>();


        // Initializing ProgressDialog
        pDialog_new = new ProgressDialog(this);
        pDialog_new.setMessage(getString(R.string.str_loading) + "...");
        pDialog_new.setCancelable(false);
        pDialog_new_sms = new ProgressDialog(this);
        pDialog_new_sms.setMessage(getString(R.string.str_loading) + "...");
        pDialog_new_sms.setCancelable(false);

        // Showing ticket button
        if (country_selected.equalsIgnoreCase("INR")) {
            if (status_trip.equals("UPCOMING") || status_trip.equals("COMPLETED") || status_trip.equals("CANCELLED")) {
                llTicket.setVisibility(View.VISIBLE);
            }
        }

        // Reading CSV files
        readCSV("airports.csv");
        readCSV("Airlines.csv");

        // Date
        defaultFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    }

    /**
     * Turns bookingResponse into this screen's state in a fixed order: general fields, airport
     * lookups, a hop-splitting pass that builds one Ow per trip element, then passenger, SSR,
     * status and rule lists. After that come a flat pass for passenger segments, itinerary rows
     * and button visibility, fare totals, the payment label, the GST panel and the adapters. Later
     * steps read fields set by earlier ones, so the steps cannot be reordered freely.
     */
    private void setAPIData() {
        // Local lists
        List<Ow> owList = new ArrayList<>();
        List<Segment> segmentList = new ArrayList<>();
        List<Segment> owSegmentList = new ArrayList<>();
        List<Segment> ret_segList = new ArrayList<>();

        // General details
        try {
            // Every key here is required. A missing one skips the rest of this block and leaves
            // the trip arrays null, so no trip gets parsed.
            tripId = bookingResponse.getString("txId");
            srType = String.valueOf(bookingResponse.getString("srTyp"));
            fromLocation = String.valueOf(bookingResponse.getString("from"));
            toLocation = String.valueOf(bookingResponse.getString("to"));
            owDate = String.valueOf(bookingResponse.getString("owDt"));
            retDate = String.valueOf(bookingResponse.getString("rtDt"));
            ntAmt = String.valueOf(bookingResponse.getString("ntAmt"));
            payType = String.valueOf(bookingResponse.getString("pTyp"));
            pCrg = String.valueOf(bookingResponse.getString("pCrg"));
            // Uses get rather than getString, so a numeric ssrAmt becomes its string form. For
            // example, 0 becomes "0", which the zero check later treats as no services.
            ssrAmt = String.valueOf(bookingResponse.get("ssrAmt"));

            // Multicity bookings read trips.mCity. Every other sector reads both trips.ow and
            // trips.ret, and the ret array is parsed later only when srType is "R".
            if (fareSector != null && !fareSector.isEmpty() && fareSector.equalsIgnoreCase("Multicity")){
                mCityArray = bookingResponse.getJSONObject("trips").getJSONArray("mCity");
            }else {
                owArray = bookingResponse.getJSONObject("trips").getJSONArray("ow");
                retArray = bookingResponse.getJSONObject("trips").getJSONArray("ret");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Linear scans of the airports table. The first row whose code equals the trimmed booking
        // code, ignoring case, supplies city, country, coordinates and the zone id later passed to
        // TimeZone.getTimeZone. Without a match these fields keep their previous values.
        if (mListAirports.size() > 0) {
            for (AKBC_Airports_Details airportsDetails : mListAirports) {
                if (fromLocation.trim().equalsIgnoreCase(airportsDetails.getAir_Codes())) {
                    fromCity = airportsDetails.getCity();
                    fromCountry = airportsDetails.getCountry();
                    fromCountryLat = airportsDetails.getLatitude();
                    fromCountryLng = airportsDetails.getLongitude();
                    fromTimeZone = airportsDetails.getTime_Stamp();

                    break;
                }
            }

            for (AKBC_Airports_Details airportsDetails : mListAirports) {
                if (toLocation.trim().equalsIgnoreCase(airportsDetails.getAir_Codes())) {
                    toCity = airportsDetails.getCity();

                    toCountry = airportsDetails.getCountry();
                    toCountryLat = airportsDetails.getLatitude();
                    toCountryLng = airportsDetails.getLongitude();
                    toTimeZone = airportsDetails.getTime_Stamp();

                    break;
                }
            }

        }

        // Parsing multicity sector
        if (mCityArray != null && mCityArray.length() > 0) {
            for (int i = 0; i < mCityArray.length(); i++) {
                try {
                    JSONObject mCityTripsObj = mCityArray.getJSONObject(i);
                    Ow owObj = new Ow();
                    owObj.setSector("ow" + (i+1));
                    owObj.setChnl(mCityTripsObj.getString("chnl"));
                    owObj.setmCrId(mCityTripsObj.getString("mcrId"));
                    List<Segment> segmentListO = new ArrayList<>();
                    JSONArray owSegmentsArray = mCityTripsObj.getJSONArray("segments");
                    for (int j = 0; j < owSegmentsArray.length(); j++) {
                        JSONObject segmentsObj = owSegmentsArray.getJSONObject(j);
                        JSONArray hopArray = segmentsObj.getJSONArray("hop");
                        // The first segment supplies the trip's date and origin code, and the last
                        // supplies its destination code. With a single segment, both apply to it.
                        if (j==0){
                            owObj.setOwDate(segmentsObj.getString("depTime"));
                            owObj.setOwFromLocation(segmentsObj.getString("depCode"));
                        }
                        if (j == owSegmentsArray.length()-1){
                            owObj.setOwToLocation(segmentsObj.getString("arrCode"));
                        }
                        // A segment with stops is broken into legs. For a segment A to B with hops
                        // X then Y: k=0 gives A to X with the segment's departure, k=1 gives X to
                        // Y departing at X's depTime, and k=2 gives Y to B with the segment's
                        // arrival. Each hop object supplies the arrival of one leg and the
                        // departure time of the next.
                        if (hopArray != null && hopArray.length() > 0) {
                            JSONObject hopObj = null;
                            for (int k = 0; k < hopArray.length() + 1; k++) { // a segment with n hops is split into n + 1 legs
                                if (k == 0) {
                                    hopObj = hopArray.getJSONObject(k);
                                    // The field segment is assigned, not a local, because
                                    // setDataArrayOw writes carrier, fare, tax and passenger
                                    // details into whatever that field holds when it is called.
                                    segment = new Segment();
                                    segment.setArrTime(hopObj.getString("arrTime"));
                                    segment.setArrCode(hopObj.getString("arrCode"));
                                    segment.setDepCode(segmentsObj.getString("depCode"));
                                    segment.setDepTime(segmentsObj.getString("depTime"));
                                    segment.setHope(true);
                                    // Every leg of one segment gets the same segment-level details
                                    // (flight number, fare, tax, paxFare), parsed again from
                                    // segmentsObj into new objects.
                                    setDataArrayOw(segmentsObj);
                                    segmentListO.add(segment);
                                } else if (k > 0 && k < hopArray.length()) {
                                    JSONObject nextHopObj = hopArray.getJSONObject(k);
                                    segment = new Segment();
                                    segment.setArrTime(nextHopObj.getString("arrTime"));
                                    segment.setArrCode(nextHopObj.getString("arrCode"));
                                    segment.setDepCode(hopObj.getString("arrCode"));
                                    segment.setDepTime(hopObj.getString("depTime"));
                                    segment.setHope(true);
                                    setDataArrayOw(segmentsObj);
                                    segmentListO.add(segment);
                                    hopObj = nextHopObj;
                                } else if (k == hopArray.length()) {
                                    // Re-reads the last hop. With a single hop the middle branch
                                    // never runs, and this is the same object that k=0 set.
                                    hopObj = hopArray.getJSONObject(k - 1);
                                    segment = new Segment();
                                    segment.setArrTime(segmentsObj.getString("arrTime"));

                                    segment.setArrCode(segmentsObj.getString("arrCode"));
                                    segment.setDepCode(hopObj.getString("arrCode"));
                                    segment.setDepTime(hopObj.getString("depTime"));
                                    segment.setHope(true);
                                    setDataArrayOw(segmentsObj);
                                    segmentListO.add(segment);
                                }
                            }
                        } else {
                            // Without hops the segment maps to one leg with its own codes and
                            // times, and the hop flag keeps its default.
                            segment = new Segment();
                            segment.setArrCode(segmentsObj.getString("arrCode"));
                            segment.setDepCode(segmentsObj.getString("depCode"));
                            segment.setArrTime(segmentsObj.getString("arrTime"));

                            segment.setDepTime(segmentsObj.getString("depTime"));
                            setDataArrayOw(segmentsObj);
                            segmentListO.add(segment);
                        }
                    }
                    owObj.setSegments(segmentListO);
                    owList.add(owObj);
                } catch (JSONException e) {
                    // A malformed trip element ends this loop. Trips already added to owList are
                    // kept.
                    e.printStackTrace();
                    break;
                }
            }
        }

        // Parsing ow sector
        if (owArray != null && owArray.length() > 0) {
            for (int i = 0; i < owArray.length(); i++) {
                try {
                    JSONObject owObj = owArray.getJSONObject(i);
                    Ow ow = new Ow();
                    ow.setSector("ow");
                    ow.setChnl(owObj.getString("chnl"));
                    JSONArray owSegmentsArray = owObj.getJSONArray("segments");
                    owSegmentList = new ArrayList<>();

                    for (int j = 0; j < owSegmentsArray.length(); j++) {
                        JSONObject segmentsObj = owSegmentsArray.getJSONObject(j);
                        JSONArray hopArray = segmentsObj.getJSONArray("hop");
                        if (hopArray != null && hopArray.length() > 0) {
                            JSONObject hopObj = null;
                            for (int k = 0; k < hopArray.length() + 1; k++) { // a segment with n hops is split into n + 1 legs
                                if (k == 0) {
                                    hopObj = hopArray.getJSONObject(k);
                                    segment = new Segment();
                                    segment.setArrTime(hopObj.getString("arrTime"));
                                    segment.setArrCode(hopObj.getString("arrCode"));
                                    segment.setDepCode(segmentsObj.getString("depCode"));
                                    segment.setDepTime(segmentsObj.getString("depTime"));
                                    segment.setHope(true);
                                    setDataArrayOw(segmentsObj);
                                    owSegmentList.add(segment);
                                } else if (k > 0 && k < hopArray.length()) {
                                    JSONObject nextHopObj = hopArray.getJSONObject(k);
                                    segment = new Segment();
                                    segment.setArrTime(nextHopObj.getString("arrTime"));
                                    segment.setArrCode(nextHopObj.getString("arrCode"));
                                    segment.setDepCode(hopObj.getString("arrCode"));
                                    segment.setDepTime(hopObj.getString("depTime"));
                                    segment.setHope(true);
                                    setDataArrayOw(segmentsObj);
                                    owSegmentList.add(segment);
                                    hopObj = nextHopObj;
                                } else if (k == hopArray.length()) {
                                    hopObj = hopArray.getJSONObject(k - 1);
                                    segment = new Segment();
                                    segment.setArrTime(segmentsObj.getString("arrTime"));
                                    segment.setArrCode(segmentsObj.getString("arrCode"));
                                    segment.setDepCode(hopObj.getString("arrCode"));
                                    segment.setDepTime(hopObj.getString("depTime"));
                                    segment.setHope(true);
                                    setDataArrayOw(segmentsObj);
                                    owSegmentList.add(segment);
                                }
                            }
                        } else {
                            segment = new Segment();
                            segment.setArrCode(segmentsObj.getString("arrCode"));
                            segment.setDepCode(segmentsObj.getString("depCode"));
                            segment.setArrTime(segmentsObj.getString("arrTime"));
                            segment.setDepTime(segmentsObj.getString("depTime"));
                            setDataArrayOw(segmentsObj);
                            owSegmentList.add(segment);
                        }
                    }
                    ow.setSegments(owSegmentList);
                    owList.add(ow);
                } catch (JSONException e) {
                    e.printStackTrace();

                    break;
                }
            }
        }

        // Parsing RT sector
        if (retArray != null && retArray.length() > 0) {
            // Return legs are parsed only for srType "R". Otherwise a non-empty ret array is
            // ignored.
            if (srType.equalsIgnoreCase("R")) {
                for (int i = 0; i < retArray.length(); i++) {
                    try {
                        JSONObject retObj = retArray.getJSONObject(i);
                        Ow ow = new Ow();
                        ow.setChnl(retObj.getString("chnl"));
                        // Tagged "ret" here, and setDataArrayRet also sets each leg's own sector
                        // to "ret". These tags drive the baggage matching and the span preference
                        // choice.
                        ow.setSector("ret");
                        JSONArray owSegmentsArray = retObj.getJSONArray("segments");
                        ret_segList = new ArrayList<>();
                        for (int j = 0; j < owSegmentsArray.length(); j++) {
                            JSONObject segmentsObj = owSegmentsArray.getJSONObject(j);
                            JSONArray hopArray = segmentsObj.getJSONArray("hop");
                            if (hopArray != null && hopArray.length() > 0) {
                                JSONObject hopObj = null;
                                for (int k = 0; k < hopArray.length() + 1; k++) { // a segment with n hops is split into n + 1 legs
                                    if (k == 0) {
                                        hopObj = hopArray.getJSONObject(k);
                                        segment = new Segment();

                                        segment.setArrTime(hopObj.getString("arrTime"));
                                        segment.setArrCode(hopObj.getString("arrCode"));
                                        segment.setDepCode(segmentsObj.getString("depCode"));
                                        segment.setDepTime(segmentsObj.getString("depTime"));
                                        segment.setHope(true);
                                        setDataArrayRet(segmentsObj);
                                        ret_segList.add(segment);
                                    } else if (k > 0 && k < hopArray.length()) {
                                        JSONObject nextHopObj = hopArray.getJSONObject(k);

                                        segment = new Segment();
                                        segment.setArrTime(nextHopObj.getString("arrTime"));
                                        segment.setArrCode(nextHopObj.getString("arrCode"));
                                        segment.setDepCode(hopObj.getString("arrCode"));
                                        segment.setDepTime(hopObj.getString("depTime"));
                                        segment.setHope(true);

                                        setDataArrayRet(segmentsObj);
                                        ret_segList.add(segment);
                                        hopObj = nextHopObj;
                                    } else if (k == hopArray.length()) {
                                        hopObj = hopArray.getJSONObject(k - 1);

                                        segment = new Segment();
                                        segment.setArrTime(segmentsObj.getString("arrTime"));

                                        segment.setArrCode(segmentsObj.getString("arrCode"));
                                        segment.setDepCode(hopObj.getString("arrCode"));
                                        segment.setDepTime(hopObj.getString("depTime"));
                                        segment.setHope(true);

                                        setDataArrayRet(segmentsObj);
                                        ret_segList.add(segment);
                                    }
                                }
                            } else {
                                segment = new Segment();
                                segment.setArrCode(segmentsObj.getString("arrCode"));
                                segment.setDepCode(segmentsObj.getString("depCode"));
                                segment.setArrTime(segmentsObj.getString("arrTime"));
                                segment.setDepTime(segmentsObj.getString("depTime"));
                                setDataArrayRet(segmentsObj);
                                ret_segList.add(segment);
                            }
                        }
                        ow.setSegments(ret_segList);
                        owList.add(ow);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }

        try {
            // pax, ssr, fssr, itStatus, rTrans and fRule are all required. A missing key ends this
            // block, and any list not yet reached stays null.
            JSONArray paxArray = bookingResponse.getJSONArray("pax");
            paxList = new ArrayList<>();
            if (paxArray != null && paxArray.length() > 0) {
                for (int i = 0; i < paxArray.length(); i++) {
                    JSONObject paxObj = paxArray.getJSONObject(i);
                    Pax pax = new Pax();
                    pax.setPaxId(paxObj.getString("paxId"));
                    pax.setPaxKey(paxObj.getString("paxKey"));
                    pax.setTle(paxObj.getString("tle"));
                    pax.setFname(paxObj.getString("fname"));
                    pax.setLname(paxObj.getString("lname"));
                    pax.setTyp(paxObj.getString("typ"));
                    pax.setAge(paxObj.getString("age"));
                    pax.setDob(paxObj.getString("dob"));
                    pax.setGen(paxObj.getString("gen"));
                    pax.setPsNo(paxObj.getString("psNo"));
                    pax.setEChk(paxObj.getString("eChk"));
                    pax.setPsDoi(paxObj.getString("psDoi"));
                    pax.setPsDoe(paxObj.getString("psDoe"));
                    pax.setPsPli(paxObj.getString("psPli"));
                    pax.setVsTyp(paxObj.getString("vsTyp"));
                    pax.setFfNo(paxObj.getString("ffNo"));
                    paxList.add(pax);
                }
            }

            // Every SSR entry is kept in one list. That whole list is later attached to every
            // passenger row.
            JSONArray ssrArray = bookingResponse.getJSONArray("ssr");
            ssrList = new ArrayList<>();
            if (ssrArray != null && ssrArray.length() > 0) {
                for (int i = 0; i < ssrArray.length(); i++) {
                    JSONObject ssrObj = ssrArray.getJSONObject(i);
                    Ssr ssr = new Ssr();
                    ssr.setPaxKey(ssrObj.getString("paxKey"));
                    ssr.setPaxId(ssrObj.getString("paxId"));
                    ssr.setFuid(ssrObj.getString("fuid"));
                    ssr.setStId(ssrObj.getString("stId"));
                    ssr.setSsTyp(ssrObj.getString("ssTyp"));
                    ssr.setSsCod(ssrObj.getString("ssCod"));
                    ssr.setSsCrg(ssrObj.getString("ssCrg"));
                    ssr.setSsDes(ssrObj.getString("ssDes"));
                    ssrList.add(ssr);
                }
            }

            // Multicity baggage entries also carry mcrId, which ties each one to the Ow with the
            // same id. Entries for other sectors are matched by fuid instead.
            JSONArray fssrArray = bookingResponse.getJSONArray("fssr");

            if (fareSector != null && !fareSector.isEmpty() && fareSector.equalsIgnoreCase("Multicity")){
                fssrMCityList = new ArrayList<>();

                if (fssrArray != null && fssrArray.length() > 0) {
                    for (int i = 0; i < fssrArray.length(); i++) {
                        JSONObject fssrObj = fssrArray.getJSONObject(i);
                        Fssr_Mcity fssrMcity = new Fssr_Mcity();
                        fssrMcity.setPaxKey(fssrObj.getString("paxKey"));
                        fssrMcity.setPaxId(fssrObj.getString("paxId"));
                        fssrMcity.setFuid(fssrObj.getString("fuid"));
                        fssrMcity.setStId(fssrObj.getString("stId"));
                        fssrMcity.setSsTyp(fssrObj.getString("ssTyp"));
                        fssrMcity.setSsCod(fssrObj.getString("ssCod"));
                        fssrMcity.setSsCrg(fssrObj.getString("ssCrg"));
                        fssrMcity.setSsDes(fssrObj.getString("ssDes"));
                        fssrMcity.setMcrId(fssrObj.getString("mcrId"));

                        fssrMCityList.add(fssrMcity);
                    }
                }
            }else {
                fssrList = new ArrayList<>();
                if (fssrArray != null && fssrArray.length() > 0) {
                    for (int i = 0; i < fssrArray.length(); i++) {
                        JSONObject fssrObj = fssrArray.getJSONObject(i);
                        Fssr fssr = new Fssr();
                        fssr.setPaxKey(fssrObj.getString("paxKey"));
                        fssr.setPaxId(fssrObj.getString("paxId"));
                        fssr.setFuid(fssrObj.getString("fuid"));
                        fssr.setStId(fssrObj.getString("stId"));
                        fssr.setSsTyp(fssrObj.getString("ssTyp"));
                        fssr.setSsCod(fssrObj.getString("ssCod"));
                        fssr.setSsCrg(fssrObj.getString("ssCrg"));
                        fssr.setSsDes(fssrObj.getString("ssDes"));

                        fssrList.add(fssr);
                    }
                }
            }

            JSONObject itStatusObj = bookingResponse.getJSONObject("itStatus");
            JSONArray statusArray = itStatusObj.getJSONArray("status");
            List<Status> statusList = new ArrayList<>();
            ItStatus itStatus = new ItStatus();
            itStatus.setBkSt(itStatusObj.getString("bkSt"));
            itStatus.setCSt(itStatusObj.getString("cSt"));
            itStatus.setSrTyp(itStatusObj.getString("srTyp"));
            // Computed from the overall cSt code. See isUpcomingStatus for the substring rule.
            UpcomingStatus = isUpcomingStatus(itStatusObj.getString("cSt"));

            if (statusArray != null && statusArray.length() > 0) {
                for (int i = 0; i < statusArray.length(); i++) {
                    JSONObject statusObj = statusArray.getJSONObject(i);
                    Status status = new Status();
                    status.setStatus(statusObj.getString("status"));
                    status.setPaxSId(statusObj.getString("paxSId"));
                    statusList.add(status);
                }
            }
            itStatus.setStatus(statusList);

            // The first entry's rSntAmt later becomes both each passenger's insurance amount and
            // insuranceAmt in the totals.
            JSONArray rTransArray = bookingResponse.getJSONArray("rTrans");
            rTranList = new ArrayList<>();
            if (rTransArray != null && rTransArray.length() > 0) {
                for (int i = 0; i < rTransArray.length(); i++) {
                    JSONObject rTransObj = rTransArray.getJSONObject(i);
                    RTran rTran = new RTran();
                    rTran.setRSntAmt(rTransObj.getString("rSntAmt"));
                    rTran.setRSTyp(rTransObj.getString("rSTyp"));
                    rTran.setRSrvId(rTransObj.getString("rSrvId"));
                    rTran.setSeqid(rTransObj.getString("seqid"));

                    rTranList.add(rTran);
                }
            }

            JSONArray fRuleArray = bookingResponse.getJSONArray("fRule");
            fRulesList = new ArrayList<>();
            if (fRuleArray != null && fRuleArray.length() > 0) {
                for (int i = 0; i < fRuleArray.length(); i++) {
                    JSONObject fRuleObj = fRuleArray.getJSONObject(i);
                    FRules fRules = new FRules();
                    fRules.setFRTxt(fRuleObj.getString("fRTxt"));
                    fRules.setFrom(fRuleObj.getString("from"));
                    fRules.setTo(fRuleObj.getString("to"));
                    fRules.setAirCod(fRuleObj.getString("airCod"));

                    fRulesList.add(fRules);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Parsing multicity sector
        if (mCityArray != null && mCityArray.length() > 0) {
            for (int i = 0; i < mCityArray.length(); i++) {
                try {
                    JSONObject mCityTripsObj = mCityArray.getJSONObject(i);
                    JSONArray owSegmentsArray = mCityTripsObj.getJSONArray("segments");
                    for (int j = 0; j < owSegmentsArray.length(); j++) {
                        JSONObject segmentsObj = owSegmentsArray.getJSONObject(j);
                        segment = new Segment();
                        segment.setArrCode(segmentsObj.getString("arrCode"));
                        segment.setDepCode(segmentsObj.getString("depCode"));
                        segment.setArrTime(segmentsObj.getString("arrTime"));
                        segment.setDepTime(segmentsObj.getString("depTime"));

                        setDataArrayOw(segmentsObj);
                        segmentList.add(segment);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

        // Parsing ow sector
        if (owArray != null && owArray.length() > 0) {
            for (int i = 0; i < owArray.length(); i++) {
                try {
                    JSONObject owObj = owArray.getJSONObject(i);
                    JSONArray owSegmentsArray = owObj.getJSONArray("segments");
                    for (int j = 0; j < owSegmentsArray.length(); j++) {
                        JSONObject segmentsObj = owSegmentsArray.getJSONObject(j);
                        segment = new Segment();
                        segment.setArrCode(segmentsObj.getString("arrCode"));
                        segment.setDepCode(segmentsObj.getString("depCode"));
                        segment.setArrTime(segmentsObj.getString("arrTime"));
                        segment.setDepTime(segmentsObj.getString("depTime"));

                        setDataArrayOw(segmentsObj);
                        segmentList.add(segment);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    break;
                }
            }
        }

        // Parsing RT sector
        if (retArray != null && retArray.length() > 0) {
            // Unlike the other passes, one try covers all return elements, so a malformed element
            // ends the whole return pass.
            try {
                if (srType.equalsIgnoreCase("R")) {
                    for (int i = 0; i < retArray.length(); i++) {
                        JSONObject retObj = retArray.getJSONObject(i);
                        JSONArray owSegmentsArray = retObj.getJSONArray("segments");
                        for (int j = 0; j < owSegmentsArray.length(); j++) {
                            JSONObject segmentsObj = owSegmentsArray.getJSONObject(j);
                            segment = new Segment();
                            segment.setArrCode(segmentsObj.getString("arrCode"));
                            segment.setDepCode(segmentsObj.getString("depCode"));

                            segment.setArrTime(segmentsObj.getString("arrTime"));
                            segment.setDepTime(segmentsObj.getString("depTime"));

                            setDataArrayRet(segmentsObj);
                            segmentList.add(segment);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (paxList != null && paxList.size() > 0) {
            int adultCount = 0, childCount = 0, infantCount = 0;
            for (int i = 0; i < paxList.size(); i++) {
                AKBC_Passenger_Details passengerDetails = new AKBC_Passenger_Details();
                passengerDetails.setPaxKey(paxList.get(i).getPaxKey());
                passengerDetails.setPaxId(paxList.get(i).getPaxId());

                if (paxList.get(i).getTyp().equalsIgnoreCase("A")) {
                    adultCount++;
                    passengerDetails.setType("Adult");
                    passengerDetails.setPsgTypeCount("Adult"  + "-" + adultCount);
                } else if (paxList.get(i).getTyp().equalsIgnoreCase("C")) {
                    childCount++;
                    passengerDetails.setType("Child");
                    passengerDetails.setPsgTypeCount("Child"  + "-" + childCount);
                } else if (paxList.get(i).getTyp().equalsIgnoreCase("I")) {
                    infantCount++;
                    passengerDetails.setType("Infant");
                    passengerDetails.setPsgTypeCount("Infant"  + "-" + infantCount);
                }
                // Built as title, a period and a space, then first and last name. For example, tle
                // "Mr" gives "Mr. First Last".
                passengerDetails.setPassengerName(paxList.get(i).getTle() + ". " + paxList.get(i).getFname() + " " + paxList.get(i).getLname());

                if (ssrList != null && ssrList.size() > 0) {
                    // All passengers receive the same full SSR and segment lists. The insurance
                    // amount comes from the first rTrans entry only.
                    passengerDetails.setSsrList(ssrList);
                }

                if (rTranList != null && rTranList.size() > 0) {
                    passengerDetails.setInsuranceAmount(rTranList.get(0).getRSntAmt());
                }

                if (segmentList.size() > 0) {
                    passengerDetails.setSegmentList(segmentList);
                }

                passengerDetailsList.add(passengerDetails);
            }
        }

        // One itinerary row per Ow, in owList order: multicity trips, or outbound then return.
        // From and to cities are the booking-level ones for every row, while segments and stop
        // counts are per trip.
        if (owList.size() > 0) {
            for (int i = 0; i < owList.size(); i++) {
                AKBC_View_Itinerary viewItinerary = new AKBC_View_Itinerary();
                viewItinerary.setFromLocation(fromCity);
                viewItinerary.setToLocation(toCity);
                viewItinerary.setOwDate(Utils.convertDate(this, owDate));
                viewItinerary.setRetDate(Utils.convertDate(this, retDate));
                viewItinerary.setOwList(owList.get(i));
                viewItinerary.setfRules(fRulesList);
                viewItinerary.setSegmentList(owList.get(i).getSegments());
                // Counts legs after hop splitting. For example, one segment with one hop gives two
                // legs and the stop count "1".
                viewItinerary.setStop(String.valueOf(owList.get(i).getSegments().size()-1));

                if (owList.get(i).getSegments().size() > 0) {

                    // For repayment the span is read from stored preferences instead of computed.
                    // The return value is used only when the sector tag lacks "ow", so multicity
                    // "ow1", "ow2" take the outbound value.
                    if (cameFrom.equals("Repayment")) {
                        if (owList.get(i).getSector().contains("ow")) {
                            totalSpan = SharedPreferencesManager.getSharedPreferenceString(context, getString(R.string.str_preference_totalOwSpan));
                        } else {
                            totalSpan =  SharedPreferencesManager.getSharedPreferenceString(context, getString(R.string.str_preference_totalRtSpan));
                        }

                    } else {
                        // Any failure in this block leaves totalSpan as it was: the previous row's
                        // span, or the initial empty string for the first row.
                        try {
                            // For a timestamp shaped yyyy-MM-ddTHH:mm:ss, substring(11, 16) is the
                            // HH:mm part and substring(0, 10) the yyyy-MM-dd part. The departure
                            // comes from the first leg and the arrival from the last.
                            String depTime = owList.get(i).getSegments().get(0).getDepTime().substring(11, 16);
                            String arrTime = owList.get(i).getSegments().get(owList.get(i).getSegments().size()-1).getArrTime().substring(11, 16);
                            deptDate = owList.get(i).getSegments().get(0).getDepTime().substring(0, 10);
                            arrDate = owList.get(i).getSegments().get(owList.get(i).getSegments().size()-1).getArrTime().substring(0, 10);
                            String depYear = deptDate.substring(0, 4);
                            String depMonth = deptDate.substring(5, 7);
                            String depDay = deptDate.substring(8, 10);
                            String arrYear = arrDate.substring(0, 4);
                            String arrMonth = arrDate.substring(5, 7);
                            String arrDay = arrDate.substring(8, 10);

                            Log.e("TimeZone", "-- " + fromCountry);
                            Log.e("TimeZone", "-- " + toCountry);
                            Log.e("TimeZone", "-- " + fromTimeZone);
                            Log.e("TimeZone", "-- " + toTimeZone);

                            // On API 26 and later, each end is placed in its own airport's zone
                            // and the minutes between the two instants are split into hours and
                            // minutes. Example: 10:00 in a UTC+05:30 zone and 12:30 the same day
                            // in a UTC+04:00 zone are 04:30 and 08:30 UTC, so 240 minutes give
                            // "4Hr 0Min". TimeZone.getTimeZone returns GMT for an id it cannot
                            // understand, so an empty zone string is treated as UTC.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // Span between the local departure and arrival times in their own zones
                                ZoneId fromZone = ZoneId.of(TimeZone.getTimeZone(fromTimeZone).getID());
                                ZoneId toZone = ZoneId.of(TimeZone.getTimeZone(toTimeZone).getID());
                                System.out.println(fromZone);
                                System.out.println(toZone);
                                ZonedDateTime departure = ZonedDateTime.of(LocalDate.of(Integer.parseInt(depYear),
                                        Utils.getMonth(Integer.parseInt(depMonth)), Integer.parseInt(depDay)),
                                        LocalTime.parse(depTime), fromZone);
                                ZonedDateTime arrival = ZonedDateTime.of(LocalDate.of(Integer.parseInt(arrYear),
                                        Utils.getMonth(Integer.parseInt(arrMonth)), Integer.parseInt(arrDay)),
                                        LocalTime.parse(arrTime), toZone);
                                int spanMinutes = (int) ChronoUnit.MINUTES.between(departure, arrival);
                                int hours = spanMinutes / 60;
                                int minutes = spanMinutes % 60;
                                Log.e("hours--", " " + hours);
                                Log.e("minutes--", " " + minutes);
                                totalSpan = hours + "Hr " + minutes + "Min";
                            } else {
                                // Before API 26, each offset uses the current daylight-saving
                                // state of its zone, not the flight date's.
                                // Utils.getRemainingHours computes the span from the full
                                // timestamps and the offset difference.
                                Date currentTime = new Date();
                                TimeZone fromTz = TimeZone.getTimeZone(fromTimeZone);
                                TimeZone toTz = TimeZone.getTimeZone(toTimeZone);
                                int currentOffsetFromUTC =
                                        fromTz.getRawOffset() + (fromTz.inDaylightTime(currentTime) ? fromTz.getDSTSavings() : 0);

                                int currentOffsetFromUTC2 =
                                        toTz.getRawOffset() + (toTz.inDaylightTime(currentTime) ? toTz.getDSTSavings() : 0);

                                Log.e("currentOffsetFromUTC--", "" + currentOffsetFromUTC);

                                Log.e("serverOffsetFromUTC--", "" + currentOffsetFromUTC2);

                                // The signed difference of the offsets is used. UTC+05:30
                                // (19800000 ms) and UTC+04:00 (14400000 ms) give totalOffset 5400000.
                                int totalOffset=currentOffsetFromUTC - currentOffsetFromUTC2;

                                Log.e("totalOffset--", "" + (totalOffset));

                                deptDateTime = owList.get(i).getSegments().get(0).getDepTime();
                                arrDateTime = owList.get(i).getSegments().get(owList.get(i).getSegments().size()-1).getArrTime();
                                totalSpan =  Utils.getRemainingHours(deptDateTime, arrDateTime, totalOffset);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("totalSpan--", totalSpan);
                    viewItinerary.setTotalSpan(totalSpan);
                    // The refundability shown for the whole trip is taken from its first leg.
                    viewItinerary.setRefundable(owList.get(i).getSegments().get(0).getRefn());
                    // For multicity, every fssr entry whose mcrId matches this trip and whose
                    // description contains a comma is applied with no break, so the last match
                    // wins. split with limit -1 keeps empty parts: "15 Kg,7 Kg" gives check-in "15
                    // Kg" and cabin "7 Kg", while "15 Kg," gives an empty cabin value.
                    if (fareSector != null && !fareSector.isEmpty() && fareSector.equalsIgnoreCase("Multicity")){
                        if (fssrMCityList != null && fssrMCityList.size() > 0) {
                            for (int f = 0; f < this.fssrMCityList.size(); f++) {
                                if (owList.get(i).getSector().contains("ow") &&
                                        owList.get(i).getmCrId().equalsIgnoreCase(fssrMCityList.get(f).getMcrId()) &&
                                         fssrMCityList.get(f).getSsDes() != null && fssrMCityList.get(f).getSsDes().contains(",")){
                                    String[] parts = fssrMCityList.get(f).getSsDes().split(",", -1);
                                    if (parts.length > 0) {
                                        viewItinerary.setCheckInBaggage(parts[0]);
                                        viewItinerary.setCabinBaggage(parts[1]);
                                    }
                                }
                            }
                        }else {
                            viewItinerary.setCheckInBaggage("");
                            viewItinerary.setCabinBaggage("");
                        }

                    }else {
                        // For other sectors, the trip's first-leg fuid is compared with each fssr
                        // entry. The first match whose description contains a comma sets both
                        // values and ends the search. The ow and ret branches differ only in the
                        // sector tag they require, and without a match the baggage values stay
                        // unset.
                        if (fssrList != null && fssrList.size() > 0) {
                            for (int f = 0; f < fssrList.size(); f++) {
                                if (owList.get(i).getSector().equalsIgnoreCase("ow") &&
                                        owList.get(i).getSegments().get(0).getFuid().equalsIgnoreCase(fssrList.get(f).getFuid())) {
                                    if (fssrList.get(f).getSsDes() != null && fssrList.get(f).getSsDes().contains(",")){
                                        String[] parts = fssrList.get(f).getSsDes().split(",", -1);
                                        if (parts.length > 0) {
                                            viewItinerary.setCheckInBaggage(parts[0]);
                                            viewItinerary.setCabinBaggage(parts[1]);
                                        }
                                        break;
                                    }

                                } else if (owList.get(i).getSector().equalsIgnoreCase("ret") &&
                                        owList.get(i).getSegments().get(0).getFuid().equalsIgnoreCase(fssrList.get(f).getFuid())) {
                                    if (fssrList.get(f).getSsDes() != null && fssrList.get(f).getSsDes().contains(",")){
                                        String[] parts = fssrList.get(f).getSsDes().split(",", -1);
                                        if (parts.length > 0) {
                                            viewItinerary.setCheckInBaggage(parts[0]);
                                            viewItinerary.setCabinBaggage(parts[1]);
                                        }
                                        break;
                                    }
                                }
                            }
                        }else {
                            viewItinerary.setCheckInBaggage("");
                            viewItinerary.setCabinBaggage("");
                        }
                    }
                }

                // GST contact details are attached only for INR. A missing cont key leaves the row
                // without a Cont, which hides the GST panel when it is the first row.
                if (country_selected.equals("INR")) {
                    try {
                        JSONObject contactObject = bookingResponse.getJSONObject("cont");
                        Cont cont = new Cont();
                        cont.setGstNam(contactObject.getString("gstNam"));
                        cont.setGstEid(contactObject.getString("gstEid"));
                        cont.setGstTin(contactObject.getString("gstTin"));
                        cont.setGstPst(contactObject.getString("gstPst"));
                        cont.setGstPh(contactObject.getString("gstPh"));
                        cont.setGstAdr(contactObject.getString("gstAdr"));
                        viewItinerary.setCont(cont);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                mViewItineraryList.add(viewItinerary);

            }

            // Today's date in yyyy-MM-dd, compared as a string with owDate. The two match only
            // when owDate uses exactly that format.
            String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Calendar.getInstance().getTime());

            Log.e(TAG, "Data: " + owDate +" = " + currentDate);
            // Reference departure for the 24-hour rule: normally the first leg of the first row.
            // For round trips it is the leg at index ret_segList.size()-1 of the last row, which
            // is the last return leg when the last row is the return. If that index fails, the
            // last leg of the first row is used.
            String sectorStartFlightDepartureDate = mViewItineraryList.get(0).getSegmentList().get(0).getDepTime();
            if (fareSector.equalsIgnoreCase("Round Trip")){
                try {
                    sectorStartFlightDepartureDate = mViewItineraryList.get(mViewItineraryList.size() - 1).getSegmentList().get(ret_segList.size() - 1).getDepTime();
                } catch (Exception e) {
                    sectorStartFlightDepartureDate = mViewItineraryList.get(0).getSegmentList().get(mViewItineraryList.get(0).getSegmentList().size()-1).getDepTime();
                }
            }
            // Requires more than 24 whole hours before departure. toHours truncates, so 24 h 59
            // min counts as 24 and fails; a past departure gives zero or a negative value.
            if (getRemainingHours(sectorStartFlightDepartureDate) > 24) {
                // Departure more than a day away and outbound date not today. A trip by a
                // non-guest, outside repayment, that is not completed, cancelled, failed or in
                // process gets the domestic panel and cancel button when both countries are India
                // and the sector is not multicity. Otherwise it gets the international send
                // button, including when a country lookup found nothing.
                if (!owDate.equalsIgnoreCase(currentDate)) {
                    if (status_trip == null) {
                        butSendInternation.setVisibility(View.GONE);
                        llDomTripInfo.setVisibility(View.GONE);
                    } else if (!status_trip.equalsIgnoreCase("Failed") && !status_trip.equalsIgnoreCase("Process")) {
                        if (!status_trip.equals("COMPLETED") && !status_trip.equals("CANCELLED") && !user_active.equals("Guest") && !cameFrom.equals("Repayment")) {
                            if (fromCountry != null && fromCountry.equalsIgnoreCase("India")) {
                                if (toCountry != null && toCountry.equalsIgnoreCase("India")) {
                                    if (fareSector != null && !fareSector.isEmpty() && fareSector.equalsIgnoreCase("Multicity")) {
                                        butSendInternation.setVisibility(View.VISIBLE);
                                        llDomTripInfo.setVisibility(View.GONE);
                                    } else {
                                        llDomTripInfo.setVisibility(View.VISIBLE);
                                        butCancel.setVisibility(View.VISIBLE);
                                        butSendInternation.setVisibility(View.GONE);
                                    }
                                } else {
                                    butSendInternation.setVisibility(View.VISIBLE);
                                    llDomTripInfo.setVisibility(View.GONE);
                                }
                            } else {
                                butSendInternation.setVisibility(View.VISIBLE);
                                llDomTripInfo.setVisibility(View.GONE);
                            }
                        } else {
                            butSendInternation.setVisibility(View.GONE);
                            llDomTripInfo.setVisibility(View.GONE);
                        }
                    } else {
                        butSendInternation.setVisibility(View.GONE);
                        llDomTripInfo.setVisibility(View.GONE);
                    }
                } else if (!status_trip.equals("") && !status_trip.equals("CANCELLED") && !user_active.equals("Guest") && !cameFrom.equals("Repayment")) {
                    if (UpcomingStatus) {
                        butSendInternation.setVisibility(View.GONE);
                        llDomTripInfo.setVisibility(View.VISIBLE);
                    } else {
                        butSendInternation.setVisibility(View.GONE);
                        llDomTripInfo.setVisibility(View.GONE);
                    }
                } else {
                    butSendInternation.setVisibility(View.GONE);
                    llDomTripInfo.setVisibility(View.GONE);
                }
            } else {
                butSendInternation.setVisibility(View.VISIBLE);
                llDomTripInfo.setVisibility(View.GONE);
            }
        }

        // Round-trip totals use the first leg of the last outbound and last return trips. Taxes
        // are gross minus total base per direction: grFr 5000 and toBF 4000 outbound plus 4500 and
        // 3600 return give totalTaxes 1000 + 900 = 1900. Double.valueOf throws
        // NumberFormatException on empty or non-numeric fare text.
        if (srType.equalsIgnoreCase("R")){
            if (owSegmentList.size() > 0 && ret_segList.size() > 0) {
                totalBaseFr = Double.valueOf(owSegmentList.get(0).getFare().getAdFr()) + Double.valueOf(owSegmentList.get(0).getFare().getChFr()) + Double.valueOf(owSegmentList.get(0).getFare().getInFr())+
                        Double.valueOf(ret_segList.get(0).getFare().getAdFr()) + Double.valueOf(ret_segList.get(0).getFare().getChFr()) + Double.valueOf(ret_segList.get(0).getFare().getInFr());
                totalTaxes = Double.valueOf(owSegmentList.get(0).getFare().getGrFr()) - Double.valueOf(owSegmentList.get(0).getFare().getToBF()) +
                        (Double.valueOf(ret_segList.get(0).getFare().getGrFr()) - Double.valueOf(ret_segList.get(0).getFare().getToBF()));
                totalDisc = Double.valueOf(owSegmentList.get(0).getFare().getToCm()) + Double.valueOf(ret_segList.get(0).getFare().getToCm());
                totalPricingFare = Double.valueOf(owSegmentList.get(0).getFare().getNtFr()) + Double.valueOf(ret_segList.get(0).getFare().getNtFr());
            }

        }

        else {
            // Multicity sums the same four figures over the first leg of every trip, adding to the
            // fields' current values.
            if (fareSector != null && !fareSector.isEmpty() && fareSector.equalsIgnoreCase("Multicity")){
                if (owList.size()>0){
                    for (int k = 0; k < owList.size(); k++) {
                        if (owList.get(k).getSegments() != null && owList.get(k).getSegments().size() > 0) {
                            totalBaseFr = totalBaseFr + Double.valueOf(owList.get(k).getSegments().get(0).getFare().getAdFr()) + Double.valueOf(owList.get(k).getSegments().get(0).getFare().getChFr()) + Double.valueOf(owList.get(k).getSegments().get(0).getFare().getInFr());
                            totalTaxes = totalTaxes + (Double.valueOf(owList.get(k).getSegments().get(0).getFare().getGrFr()) - Double.valueOf(owList.get(k).getSegments().get(0).getFare().getToBF()));
                            totalDisc = totalDisc + Double.valueOf(owList.get(k).getSegments().get(0).getFare().getToCm());
                            totalPricingFare = totalPricingFare + Double.valueOf(owList.get(k).getSegments().get(0).getFare().getNtFr());
                        }
                    }

                }
            }else {


            // Base is adult plus child plus infant fare, taxes are grFr minus toBF, the discount
            // is toCm and the pricing fare is ntFr. All come from the first leg of the last
            // outbound trip.
            if (owSegmentList.size() > 0) {
                // Payment amount calculation for one way

                totalBaseFr = Double.valueOf(owSegmentList.get(0).getFare().getAdFr()) + Double.valueOf(owSegmentList.get(0).getFare().getChFr()) + Double.valueOf(owSegmentList.get(0).getFare().getInFr());
                totalTaxes = Double.valueOf(owSegmentList.get(0).getFare().getGrFr()) - Double.valueOf(owSegmentList.get(0).getFare().getToBF());
                totalDisc = Double.valueOf(owSegmentList.get(0).getFare().getToCm());
                totalPricingFare = Double.valueOf(owSegmentList.get(0).getFare().getNtFr());
            }
            }
        }

        // Uses the first rTrans amount. With no entries, insuranceAmt keeps its default of 0,
        // which steers setFareArray away from its insurance branch.
        if (rTranList != null && rTranList.size() > 0) {
            insuranceAmt = Double.valueOf(rTranList.get(0).getRSntAmt());
        }

        // pCrg must be numeric text. ssrAmt values "", "0", "0.0" and "0.00" count as no services,
        // and anything else is parsed as a number.
        totalConvenienceFeeFr = Double.valueOf(pCrg);
        if (!ssrAmt.equals("") && !ssrAmt.equals("0") && !ssrAmt.equals("0.00") && !ssrAmt.equals("0.0")) {
            totalServicesFr = Double.valueOf(ssrAmt);
        } else {
            totalServicesFr = 0.0;
        }

        // Gross is base plus taxes. setFareArray must run after every total is set, because it
        // copies them into the shared breakup list.
        totalGrossFr = totalBaseFr + totalTaxes;
        setFareArray();

        String payTypeName = null;
        // Maps the payment type to a label by lowercase substring tests, where the first match
        // wins, so the order matters. For example, a code containing both "_cc" and "emi" gets the
        // credit-card label. An unmatched code leaves the label null, which hides the paid-by
        // line.
        if (payType.toLowerCase().contains("_dc")) {
            payTypeName = "Debit Card";
        } else if (payType.toLowerCase().contains("_cc")) {
            payTypeName = "credit card";
        } else if (payType.toLowerCase().contains("_nb")) {
            payTypeName = "net banking";
        } else if (payType.toLowerCase().contains("emi")) {
            payTypeName = "EMI";
        } else if (payType.toLowerCase().contains("_sc")) {
            payTypeName = "Save card";
        } else if (payType.toLowerCase().contains("pza")) {
            payTypeName = "payzap";
        } else if (payType.toLowerCase().contains("mbk")) {
            payTypeName = "mobikwik";
        } else if (payType.toLowerCase().contains("fcw")) {
            payTypeName = "freecharge ";
        } else if (payType.toLowerCase().contains("pum_wl")) {
            payTypeName = "Payu money";
        } else if (payType.toLowerCase().contains("mps_wl")) {
            payTypeName = "vodafone mPesa";
        } else if (payType.toLowerCase().contains("jio_wl")) {
            payTypeName = "jio money";
        } else if (payType.toLowerCase().contains("ola_wl")) {
            payTypeName = "ola money";
        } else if (payType.toLowerCase().contains("pal")) {
            payTypeName = "PayPal";
        } else if (payType.toLowerCase().contains("_knet")) {
            payTypeName = "KNET";
        }

        // The paid-by line is hidden during repayment whatever the payment type.
        if (cameFrom.equals("Repayment")) {
            tvPaidWay.setVisibility(View.GONE);
        } else {
            if (payTypeName != null && payTypeName.length() > 0) {
                tvPaidWay.setVisibility(View.VISIBLE);
                tvPaidWay.setText(getString(R.string.str_travellerpaid) + " " + payTypeName);
            } else {
                tvPaidWay.setVisibility(View.GONE);
            }
        }


        // The GST panel uses only the first row's contact, and only when its GSTIN is non-empty.
        // The holder name is shown alongside without its own check.
        if (mViewItineraryList.size() > 0 && (country_selected.equalsIgnoreCase("INR")) && mViewItineraryList.get(0).getCont() != null) {
            llGstDetail.setVisibility(View.VISIBLE);
            String gstNumber = mViewItineraryList.get(0).getCont().getGstTin();
            String gstHolderName = mViewItineraryList.get(0).getCont().getGstNam();

            if (gstNumber != null && gstNumber.length() > 0) {
                tvGstNumber.setText(getString(R.string.str_travellergstnumber) + " " + gstNumber);
                tvGstHolderName.setText(getString(R.string.str_travellerergstname) + " " + gstHolderName);
            } else {
                llGstDetail.setVisibility(View.GONE);
            }
        } else {
            llGstDetail.setVisibility(View.GONE);
        }

        // The passenger list is shown only if at least one pax entry was parsed. Otherwise a
        // generic error toast appears.
        LinearLayoutManager passengerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPassengerDetails.setLayoutManager(passengerLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rvPassengerDetails.addItemDecoration(dividerItemDecoration);

        if (passengerDetailsList != null && passengerDetailsList.size() > 0) {
            AKBC_Passenger_Details_Adapter passengerDetailsAdapter = new AKBC_Passenger_Details_Adapter(this, passengerDetailsList);
            rvPassengerDetails.setAdapter(passengerDetailsAdapter);
            rvPassengerDetails.setNestedScrollingEnabled(false);
        } else {
            Toast.makeText(context, "Some error occur!!", Toast.LENGTH_SHORT).show();
        }

        LinearLayoutManager itineraryLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvItineraryDetails.setLayoutManager(itineraryLayoutManager);
        if (mViewItineraryList != null && mViewItineraryList.size() > 0) {
            // The itinerary adapter also receives both CSV tables along with the rows.
            AKBC_View_Itinerary_Adapter viewItineraryAdapter = new AKBC_View_Itinerary_Adapter(this, mViewItineraryList, mListAirports, mListAirlinesCsv);
            rvItineraryDetails.setAdapter(viewItineraryAdapter);
            rvItineraryDetails.setNestedScrollingEnabled(false);
        } else {
            Toast.makeText(context, "Some error occur!!", Toast.LENGTH_SHORT).show();
        }
    }

    private SimpleDateFormat defaultFormatter;

    /**
     * Matches by substring, so a cSt containing any listed code anywhere counts as upcoming. The
     * order of the tests does not change the result.
     */
    private boolean isUpcomingStatus(String str) {
        return str.contains("BO0") || str.contains("BR0") ||
                str.contains("TR0") || str.contains("BR1") ||
                str.contains("TO0") || str.contains("TO1") ||
                str.contains("TR1") ||
                str.contains("CJ") ||
                str.contains("CR");
    }


    /**
     * Shows the amount from the first entry of Constants.mFareBreakupArrayList, which this class
     * fills only in setFareArray's booking-history case. With Inc "Y" and a non-zero promo, the
     * discount is added back before the promo is subtracted: pricing 1000, pg 50, discount 100,
     * promo 100 and other parts 0 give 1050. With a null or empty list, the session-expired dialog
     * is shown instead.
     */
    private void setNetFare() {
        if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
            Double netFare;

            if (Constants.Inc.equalsIgnoreCase("Y")) {
                if (!Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0") && !Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0.0") && !Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("")) {
                    netFare = Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr())
                            + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare())
                            + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare())
                            + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare()
                            + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPgcrg())
                            + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getDiscount())
                            - Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
                } else {
                    netFare = Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr())
                            + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare())
                            + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare())
                            + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare()
                            + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPgcrg())
                            - Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
                }

            } else {
                netFare = Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr())
                        + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare())
                        + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare())
                        + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPgcrg())
                        + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare()
                        - Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            }

            // KWD uses the decimal form. Other currencies pass intValue to the comma formatter, so
            // 1050.75 is shown from 1050.
            if (country_selected.equals("KWD")) {
                tvAmount.setText(Utils.getCurrencySymbol(country_selected) + Utils.getDecimalValue(netFare));
            } else {
                String fareStr = Utils.getAmountCommaSeperated(netFare.intValue());
                tvAmount.setText(Utils.getCurrencySymbol(country_selected) + fareStr);
            }

        } else {
            Utils.showAlertDialogSessionFailed(context, activity,
                    getString(R.string.str_sessionout), getString(R.string.str_sessionmsg), false);
        }

    }

    /**
     * Fills the shared segment field from one server segment, so the caller must assign a new
     * Segment to that field first. Each call creates its own Fare, Tax and PaxFare objects. It is
     * identical to setDataArrayOw except for the "ret" sector tag. A missing key stops the copy at
     * that point and leaves later fields unset, including fare, tax and paxFare.
     */
    private void setDataArrayRet( JSONObject segmentsObj) {

        try {
            // A few vendor codes collapse to one two-character code used for both vac and mac. Any
            // other code is copied as given, together with the server's mac.
            if (segmentsObj.getString("vac").equals("CG8") || segmentsObj.getString("vac").equals("FG8") || segmentsObj.getString("vac").equals("KG8")) {
                segment.setVac("G8");
                segment.setMac("G8");
            } else if (segmentsObj.getString("vac").equals("C6E")) {
                segment.setVac("6E");
                segment.setMac("6E");

            } else if (segmentsObj.getString("vac").equals("CSG") || segmentsObj.getString("vac").equals("PSG") || segmentsObj.getString("vac").equals("TSG")) {
                segment.setVac("SG");
                segment.setMac("SG");

            } else {
                segment.setVac(segmentsObj.getString("vac"));
                segment.setMac(segmentsObj.getString("mac"));
            }

            segment.setOac(segmentsObj.getString("oac"));
            segment.setFuid(segmentsObj.getString("fuid"));
            segment.setEqTyp(segmentsObj.getString("eqTyp"));
            segment.setDepTml(segmentsObj.getString("depTml"));
            segment.setArrTml(segmentsObj.getString("arrTml"));
            segment.setFltNo(segmentsObj.getString("fltNo"));
            segment.setApnr(segmentsObj.getString("apnr"));
            segment.setRefn(segmentsObj.getString("refn"));
            segment.setCpnr(segmentsObj.getString("cpnr"));
            segment.setCabn(segmentsObj.getString("cabn"));
            segment.setFbc(segmentsObj.getString("fbc"));
            segment.setRbd(segmentsObj.getString("rbd"));
            segment.setSpan(segmentsObj.getString("span"));
            segment.setSector("ret");

            // fare and tax are required objects. Every value is kept as a string, and setAPIData
            // parses adFr, chFr, inFr, grFr, toBF, toCm and ntFr with Double.valueOf.
            JSONObject fareObject = segmentsObj.getJSONObject("fare");
            Fare fare = new Fare();

            fare.setAdFr(fareObject.getString("adFr"));
            fare.setAdTax(fareObject.getString("adTax"));
            fare.setAdST(fareObject.getString("adST"));
            fare.setAdGFr(fareObject.getString("adGFr"));
            fare.setAdNFr(fareObject.getString("adNFr"));

            fare.setChFr(fareObject.getString("chFr"));
            fare.setChTax(fareObject.getString("chTax"));
            fare.setChST(fareObject.getString("chST"));
            fare.setChGFr(fareObject.getString("chGFr"));
            fare.setChNFr(fareObject.getString("chNFr"));

            fare.setInFr(fareObject.getString("inFr"));
            fare.setInTax(fareObject.getString("inTax"));
            fare.setInST(fareObject.getString("inST"));
            fare.setInGFr(fareObject.getString("inGFr"));
            fare.setInNFr(fareObject.getString("inNFr"));

            fare.setToBF(fareObject.getString("toBF"));
            fare.setToTx(fareObject.getString("toTx"));
            fare.setToCm(fareObject.getString("toCm"));
            fare.setGrFr(fareObject.getString("grFr"));
            fare.setNtFr(fareObject.getString("ntFr"));
            fare.setToST(fareObject.getString("toST"));

            segment.setFare(fare);


            JSONObject taxObject = segmentsObj.getJSONObject("tax");
            Tax tax = new Tax();
            tax.setToTx(taxObject.getString("toTx"));
            tax.setAatoCnCrg(taxObject.getString("AatoCnCrg"));
            tax.setApCnlCrg(taxObject.getString("ApCnlCrg"));
            tax.setCpCnlCrg(taxObject.getString("CpCnlCrg"));
            tax.setCatoCnCrg(taxObject.getString("CatoCnCrg"));
            tax.setIpCnlCrg(taxObject.getString("IpCnlCrg"));
            tax.setIatoCnCrg(taxObject.getString("IatoCnCrg"));

            segment.setTax(tax);


            JSONArray paxFareArray = segmentsObj.getJSONArray("paxFare");
            List<PaxFare> paxFares = new ArrayList<>();
            // One PaxFare per entry in server order, carrying the ticket number and the
            // per-passenger cancellation status.
            for (int k = 0; k < paxFareArray.length(); k++) {
                JSONObject paxFareObj = paxFareArray.getJSONObject(k);
                PaxFare paxFare = new PaxFare();
                paxFare.setPaxId(paxFareObj.getString("paxId"));
                paxFare.setPaxSId(paxFareObj.getString("paxSId"));
                paxFare.setPaxKey(paxFareObj.getString("paxKey"));
                paxFare.setTkNo(paxFareObj.getString("tkNo"));
                paxFare.setPaxCnSt(paxFareObj.getString("paxCnSt"));

                paxFares.add(paxFare);
            }

            segment.setPaxFare(paxFares);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Twin of setDataArrayRet that writes into the same shared field with sector "ow". The
     * multicity pass uses it too, so multicity legs are tagged "ow" at segment level while their
     * Ow objects are "ow1", "ow2" and so on.
     */
    private void setDataArrayOw(JSONObject segmentsObj) {

        try {
            if (segmentsObj.getString("vac").equals("CG8") || segmentsObj.getString("vac").equals("FG8") || segmentsObj.getString("vac").equals("KG8")) {
                segment.setVac("G8");
                segment.setMac("G8");
            } else if (segmentsObj.getString("vac").equals("C6E")) {
                segment.setVac("6E");
                segment.setMac("6E");

            } else if (segmentsObj.getString("vac").equals("CSG") || segmentsObj.getString("vac").equals("PSG") || segmentsObj.getString("vac").equals("TSG")) {
                segment.setVac("SG");
                segment.setMac("SG");

            } else {
                segment.setVac(segmentsObj.getString("vac"));
                segment.setMac(segmentsObj.getString("mac"));
            }

            segment.setOac(segmentsObj.getString("oac"));
            segment.setFuid(segmentsObj.getString("fuid"));
            segment.setEqTyp(segmentsObj.getString("eqTyp"));
            segment.setDepTml(segmentsObj.getString("depTml"));
            segment.setArrTml(segmentsObj.getString("arrTml"));
            segment.setFltNo(segmentsObj.getString("fltNo"));
            segment.setApnr(segmentsObj.getString("apnr"));
            segment.setRefn(segmentsObj.getString("refn"));
            segment.setCpnr(segmentsObj.getString("cpnr"));
            segment.setCabn(segmentsObj.getString("cabn"));
            segment.setFbc(segmentsObj.getString("fbc"));
            segment.setRbd(segmentsObj.getString("rbd"));
            segment.setSpan(segmentsObj.getString("span"));
            segment.setSector("ow");


            JSONObject fareObject = segmentsObj.getJSONObject("fare");
            Fare fare = new Fare();
            fare.setAdFr(fareObject.getString("adFr"));
            fare.setAdTax(fareObject.getString("adTax"));
            fare.setAdST(fareObject.getString("adST"));
            fare.setAdGFr(fareObject.getString("adGFr"));
            fare.setAdNFr(fareObject.getString("adNFr"));

            fare.setChFr(fareObject.getString("chFr"));
            fare.setChTax(fareObject.getString("chTax"));
            fare.setChST(fareObject.getString("chST"));
            fare.setChGFr(fareObject.getString("chGFr"));
            fare.setChNFr(fareObject.getString("chNFr"));

            fare.setInFr(fareObject.getString("inFr"));
            fare.setInTax(fareObject.getString("inTax"));
            fare.setInST(fareObject.getString("inST"));
            fare.setInGFr(fareObject.getString("inGFr"));
            fare.setInNFr(fareObject.getString("inNFr"));

            fare.setToBF(fareObject.getString("toBF"));
            fare.setToTx(fareObject.getString("toTx"));
            fare.setToCm(fareObject.getString("toCm"));
            fare.setGrFr(fareObject.getString("grFr"));
            fare.setNtFr(fareObject.getString("ntFr"));
            fare.setToST(fareObject.getString("toST"));

            segment.setFare(fare);


            JSONObject taxObject = segmentsObj.getJSONObject("tax");
            Tax tax = new Tax();
            tax.setToTx(taxObject.getString("toTx"));
            tax.setAatoCnCrg(taxObject.getString("AatoCnCrg"));
            tax.setApCnlCrg(taxObject.getString("ApCnlCrg"));
            tax.setCpCnlCrg(taxObject.getString("CpCnlCrg"));
            tax.setCatoCnCrg(taxObject.getString("CatoCnCrg"));
            tax.setIpCnlCrg(taxObject.getString("IpCnlCrg"));
            tax.setIatoCnCrg(taxObject.getString("IatoCnCrg"));


            segment.setTax(tax);


            JSONArray paxFareArray = segmentsObj.getJSONArray("paxFare");
            List<PaxFare> paxFares = new ArrayList<>();
            for (int k = 0; k < paxFareArray.length(); k++) {
                JSONObject paxFareObj = paxFareArray.getJSONObject(k);
                PaxFare paxFare = new PaxFare();
                paxFare.setPaxId(paxFareObj.getString("paxId"));
                paxFare.setPaxSId(paxFareObj.getString("paxSId"));
                paxFare.setPaxKey(paxFareObj.getString("paxKey"));
                paxFare.setTkNo(paxFareObj.getString("tkNo"));
                paxFare.setPaxCnSt(paxFareObj.getString("paxCnSt"));

                paxFares.add(paxFare);
            }

            segment.setPaxFare(paxFares);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Segment
    private Segment segment;

    // Setting data
    private void setData() {
        // The toolbar is installed as the action bar before the title and trip id are set. The
        // trip id shown is the intent value, because the response's txId arrives later.
        setSupportActionBar(toolbar);
        tvTitle.setText(getString(R.string.flight_details));
        tvTripId.setText(getString(R.string.str_tripid) + " " + tripId);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a back event, then goes through onBackPressed, which may show the session
                // dialog instead of closing the screen.
                if (uID != null && !uID.equals("")) {
                    Utils.setFirebase_Event(uID, screenName + "/Back", utl, "Back View trip details Page", mFirebaseAnalytics);
                } else {
                    Utils.setFirebase_Event("default@default.com", screenName + "/Back", utl, "Back View trip details Page", mFirebaseAnalytics);
                }
                onBackPressed();
            }
        });
    }

    // Click listener for fields
    private void setClickListener() {
        // The traveller breakdown opens only when the shared fare-breakup list has an entry. With
        // an empty list the tap does nothing.
        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Calling traveller info dialog
                if (Constants.mFareBreakupArrayList.size() > 0) {
                    TravellerDetailsLayout travellerDetailsLayout = new TravellerDetailsLayout(context, AKBC_View_Itinerary_Activity.this, country_selected, "vi");
                    travellerDetailsLayout.createTravellerDetailsLayout();
                }
            }
        });

        // Passes the whole response as text, with srType, to the cancellation screen. Any
        // exception, including one while building the intent, is caught, logged and reported to
        // the crash log.
        butCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.checkConnection(context)) {
                    try {
                        Intent intent = new Intent(context, AKBC_Cancellation_Details_Activity.class);
                        intent.putExtra("bookingResponse", bookingResponse.toString());
                        intent.putExtra("srType", srType);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, screenName,
                                String.format(Locale.ENGLISH, "Exception caught Utl for this %s:%s Email Id:%s",
                                        screenName, utl, uID));
                        FirebaseCrash.report(e);
                    }

                }
            }
        });

        // Both send buttons open the same send-details dialog.
        butSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog_SendDetails(activity);
            }
        });

        butSendInternation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog_SendDetails(activity);
            }
        });

        // Multicity and round-trip bookings first pick a sector in a dialog, which adds its
        // position to the ticket intent. Other sectors open the e-ticket for the whole transaction
        // directly.
        llETicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((fareSector != null && !fareSector.isEmpty() && fareSector.equalsIgnoreCase("Multicity")) || (fareSector != null && !fareSector.isEmpty() && fareSector.equalsIgnoreCase("Round Trip"))) {
                    showSectorSelectionDialog();
                } else {
                    Intent intent = new Intent(context, AKBC_Ticket_Activity.class);
                    intent.putExtra("transaction_id", tripId);
                    intent.putExtra("click_but", "eticket");
                    startActivity(intent);
                }
            }
        });

        // Invoice always opens for the whole transaction, with no sector choice.
        llInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AKBC_Ticket_Activity.class);
                intent.putExtra("transaction_id", tripId);
                intent.putExtra("click_but", "invoice");
                startActivity(intent);
            }
        });
    }

    /**
     * Builds one origin-destination summary per trip element from the raw response arrays and
     * lists them by city. Tapping row n dismisses the dialog and opens the e-ticket with
     * sector_position n.
     */
    public void showSectorSelectionDialog() {
        final Dialog dialog = new Dialog(context, R.style.CustomAlertDialog);

        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_show_sectors, null);
        RecyclerView rvSector = (RecyclerView) view.findViewById(R.id.rv_sector);
        rvSector.setLayoutManager(new LinearLayoutManager(context));
        rvSector.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        ((ImageView) view.findViewById(R.id.ic_close)).setOnClickListener(v -> {
            dialog.dismiss();
        });

        List<Segment> sectors = new ArrayList<>();

        // For one-way and round-trip, outbound summaries come first and returns after, so for a
        // round trip position 0 is outbound and 1 is return. sectors is cleared at the start of
        // each outbound element, so only the last outbound element's summary remains when returns
        // are appended.
        if (fareSector != null && !fareSector.isEmpty() && (fareSector.equalsIgnoreCase("One Way") || fareSector.equalsIgnoreCase("Round Trip"))){
            if (owArray != null && owArray.length() > 0) {
                try {
                    for (int i = 0; i < owArray.length(); i++) {
                        JSONObject owObj = owArray.getJSONObject(i);
                        JSONArray owSegmentsArray = owObj.getJSONArray("segments");
                        sectors.clear();

                        List<Segment> singleSectorSegments = new ArrayList<>();

                        for (int j = 0; j < owSegmentsArray.length(); j++) {
                            JSONObject segmentsObj = owSegmentsArray.getJSONObject(j);
                            Segment segment = new Segment();
                            segment.setArrCode(segmentsObj.getString("arrCode"));
                            segment.setDepCode(segmentsObj.getString("depCode"));
                            segment.setArrTime(segmentsObj.getString("arrTime"));
                            segment.setDepTime(segmentsObj.getString("depTime"));
                            singleSectorSegments.add(segment);
                        }

                        // A summary keeps only the first leg's departure code and the last leg's
                        // arrival code. For example, legs A-X and X-B give A to B.
                        if (singleSectorSegments.size() > 0) {
                            if (singleSectorSegments.size() > 0) {
                                Segment seg_ow = new Segment();
                                seg_ow.setDepCode(singleSectorSegments.get(0).getDepCode());
                                seg_ow.setArrCode(singleSectorSegments.get(singleSectorSegments.size() - 1).getArrCode());

                                sectors.add(seg_ow);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (retArray != null && retArray.length() > 0) {
                try {
                    if (srType.equalsIgnoreCase("R")) {
                        for (int i = 0; i < retArray.length(); i++) {
                            JSONObject retObj = retArray.getJSONObject(i);
                            JSONArray retSegmentsArray = retObj.getJSONArray("segments");
                            List<Segment> singleSectorSegments = new ArrayList<>();

                            for (int j = 0; j < retSegmentsArray.length(); j++) {
                                JSONObject segmentsObj = retSegmentsArray.getJSONObject(j);
                                Segment segment = new Segment();
                                segment.setArrCode(segmentsObj.getString("arrCode"));
                                segment.setDepCode(segmentsObj.getString("depCode"));
                                segment.setArrTime(segmentsObj.getString("arrTime"));
                                segment.setDepTime(segmentsObj.getString("depTime"));
                                singleSectorSegments.add(segment);
                            }

                            if (singleSectorSegments.size() > 0) {
                                if (singleSectorSegments.size() > 0) {
                                    Segment seg_ret = new Segment();
                                    seg_ret.setDepCode(singleSectorSegments.get(0).getDepCode());
                                    seg_ret.setArrCode(singleSectorSegments.get(singleSectorSegments.size() - 1).getArrCode());

                                    sectors.add(seg_ret);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (mCityArray != null && mCityArray.length() > 0) {
            try {
                for (int i = 0; i < mCityArray.length(); i++) {
                    JSONObject mCityTripsObj = mCityArray.getJSONObject(i);
                    JSONArray mCitySegmentsArray = mCityTripsObj.getJSONArray("segments");
                    List<Segment> singleSectorSegments = new ArrayList<>();

                    for (int j = 0; j < mCitySegmentsArray.length(); j++) {
                        JSONObject segmentsObj = mCitySegmentsArray.getJSONObject(j);
                        Segment segment = new Segment();
                        segment.setArrCode(segmentsObj.getString("arrCode"));
                        segment.setDepCode(segmentsObj.getString("depCode"));
                        segment.setArrTime(segmentsObj.getString("arrTime"));
                        segment.setDepTime(segmentsObj.getString("depTime"));
                        singleSectorSegments.add(segment);
                    }

                    if (singleSectorSegments.size() > 0) {
                        if (singleSectorSegments.size() > 0) {
                            Segment segment = new Segment();
                            segment.setDepCode(singleSectorSegments.get(0).getDepCode());
                            segment.setArrCode(singleSectorSegments.get(singleSectorSegments.size() - 1).getArrCode());

                            sectors.add(segment);
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (sectors.size() > 0) {
            // Declared outside the loop, so a code missing from the airports table keeps the
            // previous sector's city, or the empty string for the first sector.
            String fromLocation = "";
            String toLocation = "";
            List<AKBC_Dialog_Sector> aKBC_Dialog_sectorsList = new ArrayList<>();
            for (Segment sector : sectors) {

                if (mListAirports.size() > 0) {
                    for (AKBC_Airports_Details airportsDetails : mListAirports) {
                        if (sector.getDepCode().trim().equalsIgnoreCase(airportsDetails.getAir_Codes())) {
                            fromLocation = airportsDetails.getCity();
                            break;
                        }
                    }

                    for (AKBC_Airports_Details airportsDetails : mListAirports) {
                        if (sector.getArrCode().trim().equalsIgnoreCase(airportsDetails.getAir_Codes())) {
                            toLocation = airportsDetails.getCity();
                            break;
                        }
                    }
                }

                AKBC_Dialog_Sector akbc_dialog_sector = new AKBC_Dialog_Sector(fromLocation, toLocation);
                aKBC_Dialog_sectorsList.add(akbc_dialog_sector);

            }

            AKBC_Dialog_Sector_Adapter aKBC_Dialog_sectorAdapter = new AKBC_Dialog_Sector_Adapter(aKBC_Dialog_sectorsList);
            rvSector.setAdapter(aKBC_Dialog_sectorAdapter);
            // position is the adapter index, which follows the order of sectors.
            rvSector.addOnItemTouchListener(new RecyclerItemClickListener(context, rvSector, (view1, position) -> {
                dialog.dismiss();
                Intent intent = new Intent(context, AKBC_Ticket_Activity.class);
                intent.putExtra("transaction_id", tripId);
                intent.putExtra("click_but", "eticket");
                intent.putExtra("fareSector", fareSector);
                intent.putExtra("sector_position", position);
                startActivity(intent);
            }));

        }

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Width is 95 percent of the screen width; for example 1080 px gives 1026 px. The height
        // wraps the content.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Sends by SMS or email according to a case-insensitive type key. The two checks are
     * independent, and an unknown key sends nothing. Without connectivity, an alert is shown
     * instead.
     */
    private void getSendDetailsAPICall(String typeKey, String value) {
        if (AppUtil.checkConnection(context)) {
            try {
                if (typeKey.equalsIgnoreCase("Mobile")) {
                    makeJsonAPIFor_Send_SMS(value);
                }
                if (typeKey.equalsIgnoreCase("Email")) {
                    makeJsonAPIFor_Send_Email(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * Pre-fills mobile number and email from stored preferences. On Done, two empty fields show a
     * toast and keep the dialog open. A non-empty mobile sends the SMS at once, then a non-empty
     * email is validated. An invalid email shows a toast and returns with the dialog still open,
     * after any SMS has gone out; otherwise the dialog closes once the requests are queued.
     */
    private void showDialog_SendDetails(Activity activity1) {
        final Dialog dialog = new Dialog(activity1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.senddetails_layout);
        final EditText edtMobileno = (EditText) dialog.findViewById(R.id.edtMobileno);
        final EditText edtEmail = (EditText) dialog.findViewById(R.id.edtEmail);
        final Button btnDone = (Button) dialog.findViewById(R.id.btnDone);
        ImageView ivCross = (ImageView) dialog.findViewById(R.id.img_croxx);

        // Setting font
        edtMobileno.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        edtEmail.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        btnDone.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());

        // The keyboard opens with the dialog and is switched to hidden just before each send.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        edtMobileno.setText(mobileNo);
        edtMobileno.setSelection(edtMobileno.getText().length());
        edtEmail.setText(uID);
        edtEmail.setSelection(edtEmail.getText().length());

        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((edtMobileno.getText().toString().trim().length() == 0) && (edtEmail.getText().toString().trim().length() == 0)) {
                    Toast.makeText(context, "Enter Mobile Number and Email Id", Toast.LENGTH_SHORT).show();
                } else {

                    if (edtMobileno.getText().toString().trim().length() > 0) {
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        getSendDetailsAPICall("Mobile", edtMobileno.getText().toString());
                    }

                    if (edtEmail.getText().toString().trim().length() > 0) {
                        Boolean val = Utils.isValidEmailAddress(edtEmail.getText().toString());
                        if (!val) {
                            Toast.makeText(getApplicationContext(), getString(R.string.str_invalidemailid), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            getSendDetailsAPICall("Email", edtEmail.getText().toString());
                        }
                    }
                    dialog.dismiss();
                }
            }
        });

        dialog.show();

    }

    // Adding a fare object in array
    private void setFareArray() {
        // When the screen is opened from booking history, it rebuilds the shared fare-breakup list
        // as a single entry from the totals and sets the amount itself. From any other screen it
        // leaves the list untouched and lets setNetFare show the amount.
        if (cameFrom.equalsIgnoreCase("MyBooking_History")) {
            Constants.mFareBreakupArrayList.clear();
            AKBC_Farebreakups key_df_pojo = new AKBC_Farebreakups(); // Creating the model class
            key_df_pojo.setBaseFare(Utils.convertDoubletoString(context, totalBaseFr));
            key_df_pojo.setGrossFare(Utils.convertDoubletoString(context, totalGrossFr));
            key_df_pojo.setDiscount(Utils.convertDoubletoString(context, totalDisc));
            key_df_pojo.setTaxesFees(Utils.convertDoubletoString(context, totalTaxes));
            key_df_pojo.setPgcrg(Utils.convertDoubletoString(context, totalConvenienceFeeFr));
            key_df_pojo.setMealBaggageFare(totalServicesFr);
            key_df_pojo.setInsuranceFare(Utils.convertDoubletoString(context, insuranceAmt));
            key_df_pojo.setPricingNtFr(Utils.convertDoubletoString(context, totalPricingFare));
            Constants.mFareBreakupArrayList.add(key_df_pojo);


            // Multicity shows cNtAmt plus pCrg. With insurance the amount is ntAmt plus pCrg plus
            // insurance, e.g. 4500 + 100 + 250 = 4850, and the app-wide insurance flag is set.
            // Without insurance it is ntAmt plus pCrg, in decimal form for KWD and through the
            // comma formatter otherwise.
            if (fareSector != null && !fareSector.isEmpty() && fareSector.equalsIgnoreCase("Multicity")){
                try {
                    String value = Utils.getAmountCommaDoubleSeperated(Double.parseDouble(String.valueOf(bookingResponse.getString("cNtAmt"))) + Double.parseDouble(pCrg));

                    tvAmount.setText(Utils.getCurrencySymbol(country_selected).trim() + " " + value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (insuranceAmt > 0) {
                Utils.isInsuranceSelected = true;
                String value = Utils.getAmountCommaDoubleSeperated(Double.parseDouble(ntAmt) + Double.parseDouble(pCrg) + insuranceAmt);
                tvAmount.setText(Utils.getCurrencySymbol(country_selected).trim() + " " + value);
            } else {
                if (country_selected.equals("KWD")) {
                    Double netFare = Double.parseDouble(ntAmt) + Double.parseDouble(pCrg);
                    tvAmount.setText(Utils.getCurrencySymbol(country_selected).trim() + " " + Utils.getDecimalValue(netFare));
                } else {
                    String value = Utils.getAmountCommaDoubleSeperated(Double.parseDouble(ntAmt) + Double.parseDouble(pCrg));
                    tvAmount.setText(Utils.getCurrencySymbol(country_selected).trim() + " " + value);
                }
            }
        } else {
            setNetFare();
        }

    }

    /**
     * Method to make json object request where json response starts with {
     */
    public void makeJsonAPIFor_Send_Email(String emailId) {
        // Posts the transaction id and the target email to the send-mail endpoint: a fixed host
        // for AED, otherwise built by Utils for the currency. A success toast needs the response
        // Message to equal SUCCESS, ignoring case.
        showProgressDialog_Sendmail();
        pDialog_new.show();

        String urlJsonObj = country_selected.equals("AED") ?
                "https://ae-app.booking-service.example/App/SendMail" :
                Utils.getSupportUrlService(country_selected, "App/SendMail");

        // Post params to be sent to the server
        JSONObject req = new JSONObject();
        try {
            req.put("utl", utl);
            req.put("UserName", uID);
            req.put("UserPwd", password);
            req.put("TransID", tripId);
            req.put("EmailId", emailId);
            req.put("EmailType", "E");
            // org.json removes a key when it is put with a null value, so the email body carries
            // no SMSType field.
            req.put("SMSType", null);
            req.put("SrvcType", "FLT");
            req.put("FinYear", 0);
            req.put("MobNo", mobileNo);
            req.put("Title", "Mr");
            req.put("FName", firstNm);
            req.put("LName", lastNm);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,
                    String.format(Locale.ENGLISH,
                            "makeJsonAPIFor_Send_Email req JSONException caught Utl for this %s:%s Email Id:%s",
                            screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urlJsonObj, req, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A non-success message logs the server's msg through the error-log API when
                    // online, or shows a no-connection alert. The progress dialog is hidden after
                    // either branch.
                    if (response.getString("Message").equalsIgnoreCase("SUCCESS")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.str_emailissent) + " " + emailId, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.str_somerror), Toast.LENGTH_LONG).show();
                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "makeJsonAPIFor_Send_Email");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg));
                        }
                    }
                    hideProgressDialog_Sendmail();
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName,
                            String.format(Locale.ENGLISH,
                                    "makeJsonAPIFor_Send_Email req JSONException caught Utl for this %s:%s Email Id:%s",
                                    screenName, utl, uID));
                    FirebaseCrash.report(e);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a Volley error, including a timeout after the retries, the dialog is hidden
                // first. Then a copy of the request body goes to the error log.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog_Sendmail();
                if (AppUtil.checkConnection(context)) {
                    try {
                        // The error log must not carry the password
                        JSONObject logReq = new JSONObject(req.toString());
                        logReq.remove("UserPwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut ProcessAppSendMail:- " + logReq.toString(), utl, "makeJsonAPIFor_Send_Email");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg));
                }

            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                // Sets the JSON content type. Volley sends the req object serialized as the body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        // 27-second socket timeout with Volley's default retry count and backoff multiplier. All
        // three requests in this class use the same policy and queue tag.
        int socketTimeout = 27000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_rsf");
    }

    // Show progress dialog
    private void showProgressDialog_Sendmail() {
        // Shows only if not already visible, so repeated sends do not stack calls on the same
        // dialog.
        if (!pDialog_new.isShowing()) {
            pDialog_new.show();
        }
    }

    // hide progress dialog
    private void hideProgressDialog_Sendmail() {
        if (pDialog_new.isShowing()) {
            // hide keeps the dialog object reusable for the next send. dismiss is used for the
            // itinerary dialog, and for the send dialogs at destroy.
            pDialog_new.hide();
        }
    }

    /**
     * Method to make json object request where json response starts with {
     */
    public void makeJsonAPIFor_Send_SMS(String mobileno) {
        // Same shape as the email request, but SMSType is "BKG", EmailId is the stored address and
        // MobNo is the typed number. Success here means a Message that contains SUCCESS.
        showProgressDialog_Sendsms();
        pDialog_new_sms.show();

        String urlJsonObj = country_selected.equals("AED") ?
                "https://ae-app.booking-service.example/App/SendSMS" :
                Utils.getSupportUrlService(country_selected, "App/SendSMS");

        // Post params to be sent to the server

        JSONObject req = new JSONObject();

        // Fills utl from Utils.GetUtl when the stored value is empty. The field itself is updated,
        // so later requests and log calls use the new value.
        if (utl.isEmpty()) {
            utl = Utils.GetUtl(context);
        }

        try {
            req.put("utl", utl);
            req.put("UserName", uID);
            req.put("UserPwd", password);
            req.put("TransID", tripId);
            req.put("EmailId", uID);
            req.put("EmailType", "E");
            req.put("SMSType", "BKG");
            req.put("SrvcType", "FLT");
            req.put("FinYear", 0);
            req.put("MobNo", mobileno);
            req.put("Title", "Mr");
            req.put("FName", firstNm);
            req.put("LName", lastNm);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,
                    String.format(Locale.ENGLISH,
                            "makeJsonAPIFor_Send_SMS JSONException caught Utl for this %s:%s Email Id:%s",
                            screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urlJsonObj, req, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("Message").contains("SUCCESS")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.str_smsmsg), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.str_somerror), Toast.LENGTH_LONG).show();
                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "makeJsonAPIFor_Send_SMS");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg));
                        }
                    }
                    hideProgressDialog_Sendsms();
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName,
                            String.format(Locale.ENGLISH,
                                    "ProcessAppSendSms JSONException caught Utl for this %s:%s Email Id:%s",
                                    screenName, utl, uID));
                    FirebaseCrash.report(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog_Sendsms();
                if (AppUtil.checkConnection(context)) {
                    try {
                        // The error log must not carry the password
                        JSONObject logReq = new JSONObject(req.toString());
                        logReq.remove("UserPwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut ProcessAppSendSms :- " + logReq.toString(), utl, "makeJsonAPIFor_Send_SMS");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg));
                }

            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        int socketTimeout = 27000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_rsf");
    }

    /**
     * Shows the SMS dialog only if it is not already visible.
     */
    private void showProgressDialog_Sendsms() {
        if (!pDialog_new_sms.isShowing()) {
            pDialog_new_sms.show();
        }
    }

    /**
     * Hides rather than dismisses, like the email helper, so the same dialog object can serve the
     * next SMS send.
     */
    private void hideProgressDialog_Sendsms() {
        if (pDialog_new_sms.isShowing()) {
            pDialog_new_sms.hide();
        }
    }

    /**
     * Alert whose OK button only closes it. The context is passed in because the Volley callbacks
     * run inside anonymous classes.
     */
    public void showAlertDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Reading CSV file
     *
     * @param csvFile asset file name
     */
    private void readCSV(String csvFile) {
        // Reads every row of an asset CSV into memory, then maps the rows by file name:
        // "airports.csv" appends to the airport list, and any other name replaces the airline
        // list. An IOException is printed, and the rows read before it are still mapped.
        List<String[]> allElementsOfCsvFile = new ArrayList<>();
        try {
            InputStream inputStream = getAssets().open(csvFile);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            CSVReader csvReader = new CSVReader(inputStreamReader);

            String[] nextLine;
            while ((nextLine = csvReader.readNext()) != null) {
                allElementsOfCsvFile.add(nextLine);
            }
            csvReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (csvFile.equals("airports.csv")) {
            // Populating AirportsDetails class with values
            for (int i = 0; i < allElementsOfCsvFile.size(); i++) {
                // Airport rows need at least eight columns, or the index throws
                // ArrayIndexOutOfBoundsException. Columns reach the constructor in the order 0, 1,
                // 2, 5, 3, 6, 7.
                AKBC_Airports_Details airportsDetailsInfo = new AKBC_Airports_Details(
                        allElementsOfCsvFile.get(i)[0], allElementsOfCsvFile.get(i)[1], allElementsOfCsvFile.get(i)[2],
                        allElementsOfCsvFile.get(i)[5], allElementsOfCsvFile.get(i)[3], allElementsOfCsvFile.get(i)[6], allElementsOfCsvFile.get(i)[7]);
                mListAirports.add(airportsDetailsInfo);
            }
        } else {
            // The airline list is cleared before filling, and each row passes column 1 before
            // column 0.
            mListAirlinesCsv.clear();

            // Populating AirlinesDetails class with values
            for (int i = 0; i < allElementsOfCsvFile.size(); i++) {
                AKBC_AirlinesDetailsInfo airlinesDetailsInfo = new AKBC_AirlinesDetailsInfo(
                        allElementsOfCsvFile.get(i)[1], allElementsOfCsvFile.get(i)[0]);
                mListAirlinesCsv.add(airlinesDetailsInfo);
            }
        }
    }

    @Override
    public void onBackPressed(){
        // The screen closes only while the shared fare-breakup list has entries. With a null or
        // empty list, the session-expired dialog is shown and the screen stays.
        if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() != 0) {
            finish();
        } else {
            Utils.showAlertDialogSessionFailed(context, activity,
                    getString(R.string.str_sessionout), getString(R.string.str_sessionmsg),false);
        }
    }

    /**
     * Orders Resent_History items by id, higher ids first.
     */
    class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History o1, Resent_History o2) {
            if (o1.getId() <  o2.getId()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    //==============================================================================================
    // Getting data from server
    //==============================================================================================

    // Making Json Request getData
    private void makeJsonAPIFor_getItinerary() {
        // Fetches the booking by tripId. INR multicity uses a fixed multicity endpoint; every
        // other case builds the GetItineraryInfo URL for the selected currency through Utils.
        // Guests send fixed default credentials instead of stored ones.
        progressDialog = Utils.getProgressDialog(context, getResources().getString(R.string.fetching_details), false);
        progressDialog.show();

        String urlJsonObj;

        if (country_selected.equals("INR")) {
            if (fareSector != null && !fareSector.isEmpty() && fareSector.equalsIgnoreCase("Multicity")){
                urlJsonObj = "https://app.booking-service.example/WPFlights.svc/GetItineraryInfoMCity";
            }else {
                urlJsonObj = Utils.getBaseUrlService("INR", "WPFlights.svc/GetItineraryInfo");
            }
        } else {
            urlJsonObj = Utils.getBaseUrlService(country_selected, "WPFlights.svc/GetItineraryInfo");
        }

        JSONObject req = new JSONObject();
        try {
            // Only txId, aui, utl and the credentials carry values. The other keys are sent as
            // empty strings, and sid is fixed.
            req.put("adCT", "");
            req.put("apnr", "");
            req.put("aui", Utils.auiVal);
            req.put("cpnr", "");
            req.put("pnr", "");
            req.put("rFrm", "");
            req.put("sid", "565");
            req.put("txId", tripId);

            if (user_active.equals("Guest")) {
                req.put("uid", "default@default.com");
                req.put("pwd", "default");
            } else {
                req.put("uid", uID);
                req.put("pwd", password);
            }

            req.put("utl", utl);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urlJsonObj, req, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Stored before the status check, so the cancel handler and the sector dialog can
                // read it even when the status branch skips parsing.
                bookingResponse = response;

                try {
                    String status = response.getString("status");
                    // Only a status of "False", ignoring case, leads to setAPIData. Any other
                    // value, when online, shows an error dialog and logs the response msg. The
                    // progress dialog closes after setAPIData returns, so it covers all list and
                    // adapter building.
                    if (status != null && status.equalsIgnoreCase("False")) {
                        // Calling setData
                        setAPIData();
                    } else if (AppUtil.checkConnection(context)) {
                        try {
                            Utils.showCustomErrorAlertDialog(AKBC_View_Itinerary_Activity.this, getString(R.string.str_alertmsg), getString(R.string.str_somerror));
                            Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "makeJsonAPIFor_getItinerary");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    hideProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a Volley error the dialog closes first. When online, an error dialog is shown
                // and a copy of the request goes to the error log.
                hideProgressDialog();
                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.showCustomErrorAlertDialog(AKBC_View_Itinerary_Activity.this, getString(R.string.str_alertmsg), getString(R.string.str_somerror));
                        // The error log must not carry the password
                        JSONObject logReq = new JSONObject(req.toString());
                        logReq.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut GetItinerary :- " + logReq.toString(), utl, "makeJsonAPIFor_DomOw");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        int socketTimeout = 27000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_rsf");
    }

    // Hiding progress dialog
    private void hideProgressDialog() {
        // progressDialog is created only when the request starts. onStop calls this helper even if
        // no request was made, hence the null check.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // Call api getData
    private void callGetItineraryAPI() {
        // Offline, only a snackbar is shown and no request is made. Nothing in this class retries,
        // so the lists stay empty.
        if (AppUtil.checkConnection(context)) {
            try {
                // Making API call
                makeJsonAPIFor_getItinerary();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "%s Exception caught", screenName));
                FirebaseCrash.report(e);
            }
        } else {
            Utils.showSnackBar(drawerLayout, getResources().getString(R.string.str_nointernetconn));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides all three progress dialogs when the screen leaves the foreground. Callbacks that
        // arrive later call the same helpers, which check isShowing first.
        hideProgressDialog();
        hideProgressDialog_Sendmail();
        hideProgressDialog_Sendsms();
    }

    @Override
    protected void onDestroy() {
        // The two reusable send dialogs are dismissed before super.onDestroy. progressDialog was
        // already dismissed when its request finished or in onStop.
        if (pDialog_new != null) {
            pDialog_new.dismiss();
        }
        if (pDialog_new_sms != null) {
            pDialog_new_sms.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Whole hours from now until a yyyy-MM-ddTHH:mm:ss timestamp, parsed in the device's default
     * time zone. A departure 30 h 40 min away returns 30. If parsing fails, cal keeps the current
     * time and the result is 0.
     */
    private long getRemainingHours(String endTime) {

        String serverFormatTime = "yyyy-MM-dd'T'HH:mm:ss";
        Calendar cal1 = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(serverFormatTime, Locale.getDefault());
            Date date = sdf.parse(endTime);

            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        cal1.setTime(cal1.getTime());
        long currentTimeInMills = cal1.getTimeInMillis();
        long endTimeMills = cal.getTimeInMillis();
       long diffMills = endTimeMills - currentTimeInMills;
        return TimeUnit.MILLISECONDS.toHours ( diffMills ) ;
    }

}
