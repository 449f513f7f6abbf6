/*
 * Collects passenger, contact, GST and promo details for a chosen flight, creates the itinerary on
 * the booking service and then opens the payment details screen. getIntentData seeds blank
 * passengers into the shared Utils.mList_travelers list, which the recycler adapter and the
 * single-passenger screen then edit. Every price change flows through entry 0 of the shared
 * Constants.mFareBreakupArrayList, and setNetFare turns that entry into the total shown at the
 * bottom. onCreate must load the views and recent search first and the airport table before the
 * passport-field request. A successful itinerary can chain an insurance request, and both paths
 * end in onPostValidInsurance.
 */
package app.ellerix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ellerix.adapter.AKBC_Traveller_Page_Pax_Adapter;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.database.Traveler_Details_DB;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_CountryInfoTraveller;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.AKBC_Mcity_Promo;
import app.ellerix.model.AKBC_SSRListItem;
import app.ellerix.model.AKBC_SSR_Selected;
import app.ellerix.model.PassportDetails;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.PrefixedEditText;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_ui.Constants;
import app.fenrarix.model.AKBC_Kuwait_Payment_Amount;

import com.bravonix.ElleRix.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import app.ellerix.model.AKBC_Travelers_Details;
import app.ellerix.util.SharedPreferencesManager;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.Toast;
import app.ellerix.util.AppUtil;
import app.ellerix.util.TravellerDetailsLayout;
import au.com.bytecode.opencsv.CSVReader;
import java.io.IOException;
import java.io.InputStreamReader;
import android.os.Build;
import android.provider.Settings;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.json.JSONException;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import app.ellerix.model.AKBC_Farebreakups;
import java.util.Arrays;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import app.ellerix.model.PassportMandatoryField;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import java.util.HashSet;
import java.util.Set;
import app.ellerix.model.AKBC_GST_Info;
import app.ellerix.model.bookingdata.BookingData;
import app.ellerix.model.bookingdata.Cont;
import app.ellerix.model.bookingdata.Pax;
import com.enstage.elvevio.util.HttpUtil;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Single activity whose fields carry the booking state from one step to the next. The request
 * listeners below store response values in fields such as txId, grAmt and ntAmtfltinfo, and later
 * dialogs and clicks read them. The order in which responses arrive therefore decides which values
 * a later step sees.
 */
public class AKBC_Kuwait_Traveller_Details_Page extends AppCompatActivity {
    private Toolbar toolbar;
    FontTextView tv_title;
    private Context context;
    /**
     * text keeps the last raw response as a string, which is parsed again into JSON when the trips
     * are read. refn and ntFr end up holding the values of the last segment parsed.
     */
    String text, refn, ntFr;
    /**
     * The three dialogs are kept in fields so that onStop can cancel any of them still showing
     * when the screen stops.
     */
    private Dialog mDialog_alert, mDialog_insurance, mDialog_farechange;
    AppCompatImageView img_sector;
    FontEditText promoCode;
    FontTextView txtPromodetails;
    private FontTextView tvMoreDetails;
    ProgressDialog progressDialog;
    ArrayList<String> airline_list = new ArrayList<>();
    JSONObject jsonobject;
    JSONObject owObj, rtinsuranceObj;
    String owstr;
    RecyclerView recyclerView;
    AKBC_Traveller_Page_Pax_Adapter recyclerViewAdapter;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    DatabaseHelper helper;
    /**
     * Asset file names. readCSV_airport and readCSV_country only parse rows when the name they are
     * given equals these same literals, so a rename must be made in both places.
     */
    private String allAirLis = "airports.csv";
    String passportmandatory_gulf = "gulf_passport_mandatory.csv";

    /**
     * Rows of countrylist.csv held as (name, code) pairs. They turn a traveller's nationality name
     * into the code sent with the itinerary and insurance requests, and turn a code back into a
     * name in setAPIData.
     */
    private List<AKBC_CountryInfoTraveller> mList_Country_Info = new ArrayList<>();
    /**
     * Travellers saved in the device database. When this list is non-empty for a signed-in user,
     * the toolbar offers the saved-traveller picker and setData may open it at once.
     */
    private List<Traveler_Details_DB> mList_travelers_store_db = new ArrayList<>();
    /**
     * Recent searches, sorted so that index 0 is the search that led to this screen. Many methods
     * read get(0) without a size check, so the history must hold at least one entry before the
     * screen opens.
     */
    private List<Resent_History> mSearchList = new ArrayList<>();


    /**
     * upl_seat comes from preferences. upl_itinerary comes from the intent, or from the nrupl
     * extra for a deep link, and is sent as upl in the create request; a fare change reported as
     * an error replaces it with the response's upl.
     */
    String upl_seat, upl_itinerary;

    String MobileNumber, mFromDate, mToDate;
    String traveller_check = "";
    private List<String> mList_country = new ArrayList<>();

    String fname, lname, adultcnt, childcnt, infantcnt;
    String address, adtDtofExpiry, amount, city, country, custID, custId, guest_uid, passwrd, pincode, toTx, uID, user_active;
    SharedPreferences preferences;
    String fromCountry = "", toCountry = "";
    /**
     * Chosen on an earlier screen. When true and a non-zero price is set, a created itinerary is
     * followed by the insurance request before the payment screen opens.
     */
    private boolean isInsuranceSelected = false;
    /**
     * Read from the ssr_aplicable extra. It lets the passenger adapter offer meal and baggage
     * options, but only when a qualifying carrier appears on the trip.
     */
    private boolean ssr_applicable = false;
    /**
     * Becomes true only when the GST screen returns saved details. The proceed button then checks
     * them with validate, and the insurance request sends them.
     */
    private boolean isGSTSelect = false;
    ArrayList<AKBC_FlightListItem> flightlist_ow = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> flightlist_rt = new ArrayList<AKBC_FlightListItem>();
    ArrayList<AKBC_FlightListMcityItem> arraylist_multicity = new ArrayList<>();

    /**
     * Pricing legs passed from the previous screen: ow is the outbound and ret the return, which
     * is empty for a one-way trip. ow3 and ow4 are further legs used only when building the flight
     * summary in onPostValidInsurance.
     */
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow3;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow4;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ret;
    /**
     * Every leg of the trip. It supplies the last departure of a multicity trip, the provider sent
     * with the promo request, and the carriers and airports sent with the passport-field request.
     */
    ArrayList<AKBC_FlightListItem> ArrayList_Total = new ArrayList<>();
    /**
     * Per-direction SSR option lists from the intent. setSSRintoSingleArray merges them into
     * arraylist_ssr_baggage and arraylist_ssr_meal, which are what the adapter receives.
     */
    ArrayList<AKBC_SSRListItem> arraylist_ssr_baggage, arraylist_ssr_baggage_info1, arraylist_ssr_baggage_info_ret;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_meal, arraylist_ssr_meal_info1, arraylist_ssr_meal_info_ret;
    int iCount, cCount, aCount;

    private RelativeLayout tms_condition_Layout, gstn_layout, gst_info_layout, promo_availed_layout, promo_availed_layout_default, ll_bottom_layout;
    FontTextView tv_add_gstn_edit, tv_gst_no, tv_gst_name;
    private FontTextView tv_from_sector, tv_to_sector, tv_date, tv_travellers_count;
    private ImageView img_edit_gst, img_gstn;
    Button btnSecurepay, btn_apply_promo;
    private Button btn_tryAgain;
    PrefixedEditText edtMobileno, edtEmail, et_phone, et_email_id;
    private FontTextView txtamount, tv_promocode_apply_txt_default;
    /**
     * CameFrom containing INT marks an international trip. It selects the insurance product, the
     * promo sector type and the extra insurance fields.
     */
    String CameFrom = "", bkdate, arrCode, arrTime;
    String owStops = "0", retStops = "0";
    String CountryFrom = "";
    String ntAmtfltinfo = "";
    Activity activity;

    private List<AKBC_Airports_Details> mList_airpots = new ArrayList<>();

    String fuid_ow = "";
    String fuid_ret = "";
    String adFr, depCode, stops, depTime, classselector, fareselector, fareselectorval;
    String arCod = "", noDy = "", owArrTimeval = "", owDepTimeval = "", rtArrTimeval = "", rtDeptimeval = "";
    /**
     * Terms state: A means accepted, which is the default, and B means not accepted. The terms row
     * toggles it, and createItineary only submits while it is A.
     */
    private String tnc = "A";
    String txtPromo_Code = "";
    /**
     * Cleared at each create request and filled from the response. A value of 0 together with a
     * pipe character in the message marks a fare change rather than a booking.
     */
    String txId = "";
    String pgcrg = "", grAmt = "", sid = "";
    String insurancetxId = "";
    /**
     * Insurance price as a string from the intent. Some checks compare it with 0 and one compares
     * it with 0.0, so the exact format the caller sends decides which branches run.
     */
    String insuerance_price = "0";
    String country_selected = "";
    String lang_selected = "";
    /**
     * discount_promo holds the current promo discount as text and is 0 when no promo is applied.
     * normal_discount_promo is that discount plus the fare's own deal discount and is only used in
     * messages; for example 250 and 300 show 550.0.
     */
    String discount_promo = "0", normal_discount_promo = "0";
    String strInvalidPromo = "", PromoCode = "", device_id = "", utl = "", fullName_user = "", strIsFromCorpPromo = "", mcrId_mcity = "";
    /**
     * Default-promo checkbox state: true when ticked, false when not, and not_click when the
     * server reports the deal as already included and the row is hidden.
     */
    private String promoDefault = "false";
    /**
     * Built-in default promo code. makeJsonAPICall_GetDefaultPromo overwrites it from the server
     * and puts this value back if that response cannot be parsed.
     */
    String defaultPromo = "ATFLY";
    /**
     * Snapshot of the fare breakup taken by setOldValues just after the first setNetFare.
     * onBackPressed writes it back when a fare change had been accepted, so the earlier screens
     * see the old prices.
     */
    String oldPricingNetFare = "0.0", oldInsuranceFare = "0.0", oldBaseFare = "0.0", oldTaxes = "0.0", oldDiscount = "0.0";

    private RelativeLayout rv_internet;
    private ScrollView scrroot;
    ProgressDialog pDialog, pDialog_insert_traveller, pDialog_promo;
    private ImageView img_promocheck_default, img_terms, imgInfo;

    /**
     * Hold the trips arrays of the last parsed create response.
     */
    JSONArray owArray = null, rtArray = null;
    /**
     * Request code for the payment details screen. Only the INR flow starts that screen for a
     * result, and a RESULT_OK reply resets the breakup and closes this screen.
     */
    int REQUEST_CODE = 123;
    /**
     * Running passenger number in the insurance request. It is reset to 0 before each build and
     * only incremented for travellers that get an entry.
     */
    int paxCode = 0;
    ProgressDialog pDialog_insurance;
    private FirebaseAnalytics mFirebaseAnalytics;
    String mac;
    long startTime;
    /**
     * Collects the amounts of the current booking. Insurance, pricing, SSR, promo, deal discount
     * and gross fare are set while building the create request; the charge and net fare are set
     * from its response.
     */
    AKBC_Kuwait_Payment_Amount paymentObj = new AKBC_Kuwait_Payment_Amount();
    ArrayList<AKBC_Mcity_Promo> mList_Promocode_info = new ArrayList<>();
    /**
     * Frequent flyer numbers seen so far in createItineary. The sameairl lists hold travellers
     * whose onward and return carriers match, the other two lists hold everyone else.
     */
    private List<String> mList_ffnoow_sameairl = new ArrayList<>();
    private List<String> mList_ffnort_sameairl = new ArrayList<>();
    private List<String> mList_ffnoow = new ArrayList<>();
    private List<String> mList_ffnort = new ArrayList<>();
    /**
     * Empty seat entries, one per qualifying flight, built by setSeat and handed to the adapter
     * and to the single-passenger screen.
     */
    private ArrayList<AKBC_SSR_Selected> mList_Seat_Selected = new ArrayList<>();

    /**
     * Time of the last accepted proceed tap, in SystemClock.elapsedRealtime milliseconds.
     */
    private long mLastClickTime = 0;

    /**
     * Set while the saved-traveller picker is open so a second tap cannot open another one; it is
     * cleared when the picker's result arrives with request code 3.
     */
    private boolean isGetPaxIconClick = false;

    /**
     * Per-type counts of travellers still missing a first or last name, passed to the picker so it
     * knows how many of each type it may fill.
     */
    int adultcount1 = 0, childcnt1 = 0, infantcnt1 = 0;

    /**
     * Set once the fare-change dialog has been shown. It makes response parsing rebuild the fare
     * breakup and makes onBackPressed restore the snapshot.
     */
    boolean isFareChange = false;
    /**
     * Total shown at the bottom. setNetFare recomputes it, and onPostValidInsurance passes it to
     * the payment screen as amount.
     */
    Double final_fare = 0.0;

    /**
     * True when the screen was opened from a deep link. A saved itinerary may then be loaded by
     * transaction ID, and the automatic saved-traveller prompt is skipped.
     */
    private boolean cleverTap_url = false;

    private String screenName = "TravellerDetailsPage";
    /**
     * Combined names seen in createItineary, used to refuse two travellers with the same name.
     */
    private List<String> mList_Names = new ArrayList<>();

    /**
     * Kept in a field so onStop can cancel it while it is still running.
     */
    private PasswordApiAsyncTask apiAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title must come before setContentView, as the Android window API requires
        // features to be requested before content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        setContentView(R.layout.traveller_details_page);

        // InitUI loads the views and the sorted recent-search list. getIntentData below writes
        // into those views and reads mSearchList.get(0), so these two calls cannot swap places.
        InitUI();
        // Starts the default promo lookup early. It finishes on its own, and until then
        // defaultPromo keeps its built-in value.
        makeJsonAPICall_GetDefaultPromo();

        // Reads preferences and extras, then builds the passenger list, adapter, seats, header,
        // terms text and fare total.
        getIntentData();
        // Country names and codes, needed before any nationality is sent or mapped back from a
        // saved itinerary.
        readCSV();

        // Loads the first column of the passport CSV into mList_country.
        readCSV_country(passportmandatory_gulf);
        // The airport table must be loaded before the passport-field task starts below, because
        // that request maps each leg's airport codes to countries through it.
        readCSV_airport(allAirLis);

        setFirebaseDetails();
        setGA();

        // A domestic India trip priced in INR needs no passport data: every flag is set false and
        // no request is made, so makeJsonAPIFor_Traveller sends blank passport fields and skips
        // the adult date-of-birth check.
        if (mSearchList.get(0).getFromCountry().equals("India") && mSearchList.get(0).getToCountry().equals("India") && country_selected.equals("INR")) {
            Utils.mandatoryField = new PassportDetails();
            Utils.mandatoryField.setDob(false);
            Utils.mandatoryField.setPassNo(false);
            Utils.mandatoryField.setPoi(false);
            Utils.mandatoryField.setDoe(false);
            Utils.mandatoryField.setNlty(false);
            Utils.mandatoryField.setvTyp(false);
        } else {
            // Any other trip asks the server which passport fields are mandatory; until its
            // response arrives, Utils.mandatoryField keeps whatever it held before.
            apiAsyncTask = new PasswordApiAsyncTask();
            apiAsyncTask.execute();
        }
        // Listeners are attached after the data load, since several handlers read fields set by
        // the calls above.
        setListener();
        // pDialog is first shown by makeJsonAPIFor_Traveller, so it must exist before the user can
        // tap proceed or try again.
        InitProgressDailog();
        getInsertPax();

        // Records the screen visit with the cleverTap helper.
        cleverTap.pageVisited(context, "TravellersScreen");

    }

    private void setSeat() {

        // Both the shared and the local seat lists are cleared first, so a second call after a
        // deep-link reload does not add duplicate entries.
        Utils.SeatSelectinFlightList.clear();
        mList_Seat_Selected.clear();

        // A non-empty return list means a round trip: its entries are labelled ret and are added
        // after the onward entries labelled ow.
        if (mArrayList_pricing_ret.size() > 0) { // if return
            setSeatDatatoArray("ow", mArrayList_pricing_ow);
            setSeatDatatoArray("ret", mArrayList_pricing_ret);
        } else {
            setSeatDatatoArray("ow", mArrayList_pricing_ow);
        }

    }

    private void InitUI() {
        recyclerView = findViewById(R.id.recyclerView);
        // The passenger list sits inside the page's ScrollView; disabling nested scrolling lets
        // the outer view scroll the whole page as one.
        recyclerView.setNestedScrollingEnabled(false);

        toolbar = findViewById(R.id.i_toolbar);
        tv_title = toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        tv_title.setText(getString(R.string.str_travellerdetails));
        promo_availed_layout = findViewById(R.id.promo_availed_layout);
        btnSecurepay = findViewById(R.id.btnSecurepay);
        txtamount = findViewById(R.id.txtamount);
        tv_promocode_apply_txt_default = findViewById(R.id.tv_promocode_apply_txt_default);
        btn_apply_promo = findViewById(R.id.btn_apply_promo);
        txtPromodetails = findViewById(R.id.tv_promocode_apply_txt);
        promoCode = findViewById(R.id.edtPromocde);
        gstn_layout = findViewById(R.id.gstn_layout);
        gst_info_layout = findViewById(R.id.gst_info_layout);
        tms_condition_Layout = findViewById(R.id.tms_condition_Layout);
        promo_availed_layout_default = findViewById(R.id.promo_availed_layout_default);

        scrroot = findViewById(R.id.scrroot);

        tvMoreDetails = findViewById(R.id.txtDetails);
        tv_from_sector = findViewById(R.id.tv_from_sector);
        tv_to_sector = findViewById(R.id.tv_to_sector);
        tv_date = findViewById(R.id.tv_date);
        tv_travellers_count = findViewById(R.id.tv_travellers_count);
        edtMobileno = findViewById(R.id.edtMobileno);
        edtEmail = findViewById(R.id.edtEmail);

        et_phone = findViewById(R.id.et_phone);
        et_email_id = findViewById(R.id.et_email_id);
        imgInfo = findViewById(R.id.imgInfo);
        tv_gst_no = findViewById(R.id.tv_gst_no);
        tv_gst_name = findViewById(R.id.tv_gst_name);
        tv_add_gstn_edit = findViewById(R.id.tv_add_gstn_edit);
        img_edit_gst = findViewById(R.id.img_edit_gst);
        img_gstn = findViewById(R.id.img_gstn);
        img_terms = findViewById(R.id.img_terms);
        img_promocheck_default = findViewById(R.id.img_promocheck_default);
        img_sector = findViewById(R.id.img_sector);
        // The button reads PROCEED on this screen whatever text the layout gives it.
        btnSecurepay.setText("PROCEED");
        rv_internet = findViewById(R.id.rv_internet);
        ll_bottom_layout = findViewById(R.id.ll_bottom_layout);
        btn_tryAgain = findViewById(R.id.btn_tryAgain);

        // Fonts come from Utils getters and are applied to each field and button one by one.
        btn_tryAgain.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        edtMobileno.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        edtEmail.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        promoCode.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        btnSecurepay.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        et_phone.setTypeface(Utils.getTypeFace_itemUniformCondensedBold());
        et_email_id.setTypeface(Utils.getTypeFace_itemUniformCondensedBold());
        // The two display fields take no typed input; TYPE_NULL keeps the soft keyboard from
        // opening when they are touched.
        et_email_id.setInputType(InputType.TYPE_NULL);
        et_phone.setInputType(InputType.TYPE_NULL);

        // Each field shows a label prefix in front of its value; the trailing spaces pad the label
        // away from the text.
        edtMobileno.setPrefix("Phone     ");
        edtEmail.setPrefix("E-mail     ");
        et_phone.setPrefix("Phone     ");
        et_email_id.setPrefix("E-mail     ");

        // The two editable fields' prefixes get the R.color.transparent colour, while the display
        // fields keep their default prefix colour.
        edtMobileno.setPrefixTextColor(getResources().getColor(R.color.transparent));
        edtEmail.setPrefixTextColor(getResources().getColor(R.color.transparent));

        // activity is used where an Activity rather than a Context is needed, such as the error
        // dialogs and the info layout helper.
        activity = this;

        // create database instance
        Utils.isSSRPageSHow = false;
        // The database helper is built on the application's base context and is reused for both
        // recent searches and saved travellers.
        helper = new DatabaseHelper(getApplication().getBaseContext());
        mSearchList.clear();
        mSearchList = helper.getResent_HistoryData();

        // sort recent searches with the reverse recent-history comparator
        Collections.sort(mSearchList, new Utils.Reverse_Database_Recent_History());

    }

    // show the terms and conditions of the particular country
    private void setTnC() {


        // The GST row is shown only for INR pricing; other currencies hide it.
        if (!country_selected.equalsIgnoreCase("INR")) {
            gstn_layout.setVisibility(View.GONE);
        } else {
            gstn_layout.setVisibility(View.VISIBLE);
        }

        // The ClickableSpan below covers characters 48 to 68. The opening sentence is 47
        // characters, the red text starts with a space at index 47, so 48 to 68 is exactly the 20
        // characters of Terms and Conditions. Editing either string shifts the link.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString nm = new SpannableString(" Terms and Conditions ");
        nm.setSpan(new ForegroundColorSpan(Color.RED), 0, nm.length(), 0);
        ssb.append("By proceeding with this booking, you accept the");
        ssb.append(nm);

        // The site suffix depends on the currency code; KWD and any code not listed fall through
        // to the last branch.
        if (country_selected.equalsIgnoreCase("INR"))
            ssb.append("on www.bookingsite-in.example");
        else if (country_selected.equalsIgnoreCase("UAE"))
            ssb.append("on www.bookingsite-ae.example");
        else if (country_selected.equalsIgnoreCase("SAR"))
            ssb.append("on sa.bookingsite.example");
        else
            ssb.append("on kw.bookingsite.example");

        FontTextView nm2 = findViewById(R.id.tv_terms);

        // link on the "Terms and Conditions" part of the text
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Tapping the linked phrase opens the terms screen.
                startActivity(new Intent(context, AKBC_TermsConditionsActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the span's colour handling from the superclass but removes the underline.
                ds.setUnderlineText(false);
            }
        }, 48, 68, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the span would receive no taps; the transparent highlight
        // hides the tap flash.
        nm2.setMovementMethod(LinkMovementMethod.getInstance());
        nm2.setHighlightColor(Color.TRANSPARENT);
        nm2.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    private void InitProgressDailog() {
        // Non-cancelable, so the user cannot dismiss it while the create request is pending;
        // hideProgressDialog dismisses it once the response is handled.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(getString(R.string.str_createitinerary) + "...");
        pDialog.setCancelable(false);

        // Separate dialog for the insurance request, dismissed by hideProgressDialog_Insurance.
        pDialog_insurance = new ProgressDialog(context);
        pDialog_insurance.setMessage(getString(R.string.str_createitinerary) + "..");
        pDialog_insurance.setCancelable(false);

    }


    private void setGA() {
        // The application object must be an AppController for this cast to succeed; one
        // screen-view hit is sent under screenName.
        AppController application = (AppController) getApplication();
        Tracker mTracker;
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    private void getInsertPax() {
        // Loads saved travellers once at start; setData and onCreateOptionsMenu reload them before
        // use.
        mList_travelers_store_db = helper.getTraveler_DetailsData();
    }

    /**
     * Total without the deal discount: pricing net fare plus insurance plus seats plus meals and
     * baggage, minus the promo amount, all from breakup entry 0. For example 5000 + 200 + 300 +
     * 150 − 250 = 5400. String fields pass through Utils.convertStringToDouble; the meal and
     * baggage fare is already a Double.
     */
    private Double fareWithPromoAndWithoutDeal() {
        return (Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr())
                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare())
                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare())
                + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare())
                - Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
    }

    /**
     * Same sum, but the deal discount is added back before the promo is subtracted, for when the
     * promo replaces the deal. For example 5000 + 0 + 0 + 0 + 300 − 250 = 5050.
     */
    private Double fareWithPromoAndDeal() {
        return (Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr())
                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare())
                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare())
                + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare()
                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()))
                - Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
    }

    /**
     * Recomputes the displayed total from breakup entry 0 and stores it back as that entry's net
     * fare. It runs after every promo, insurance or fare change and in onResume; with an empty
     * breakup it only logs.
     */
    private void setNetFare() {
        if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
            // grAmt is taken from the breakup here and is later replaced by the create response's
            // gross amount.
            grAmt = Constants.mFareBreakupArrayList.get(0).getGrossFare();
            if (country_selected.equalsIgnoreCase("INR")) { // Normally for Rupees

                // With no promo amount and an empty promo field there is nothing to reconcile, so
                // the plain sum is used.
                if (Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0") && promoCode.getText().length() == 0) {
                    final_fare = fareWithPromoAndWithoutDeal();
                } else {
                    // Inc is the flag from the last promo response. When it is Y and a promo
                    // discount is present, the deal discount is added back so the two do not
                    // stack.
                    if (Constants.Inc.equalsIgnoreCase("Y")) {

                        if (!TextUtils.isEmpty(discount_promo) && !discount_promo.equalsIgnoreCase("0")) {
                            final_fare = fareWithPromoAndDeal();
                        } else {
                            final_fare = fareWithPromoAndWithoutDeal();
                        }

                    } else {
                        final_fare = fareWithPromoAndWithoutDeal();
                    }
                }
            } else { // For other Currency
                // Other currencies never add the deal discount back.
                final_fare = fareWithPromoAndWithoutDeal();
            }
            // The stored net fare is what the promo request later sends at the start of its Fare
            // field.
            Constants.mFareBreakupArrayList.get(0).setNetFare(Utils.convertDoubletoString(context, final_fare)); // setting the net fare to the fare breakup array list
            // For example INR with 5400.0 shows the currency symbol from Utils followed by the
            // value formatted by Utils.getDecimalValue.
            txtamount.setText(Utils.getCurrencySymbol(country_selected) + Utils.getDecimalValue(final_fare));

            // no promo amount and empty promo field: reset and enable the promo field
            if (Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0") && promoCode.getText().length() == 0) {
                promoCode.setText("");
                promoCode.setError(null);
                btn_apply_promo.setText(getString(R.string.str_travellerapply));
                promoCode.setEnabled(true);
            }

            // For INR the promo note follows the deal discount: it shows the default promo text
            // when a deal discount exists and no promo is active, otherwise it stays visible only
            // while discount_promo is non-zero.
            if (country_selected.equalsIgnoreCase("INR")) {
                // Promo code Discount note to user
                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0") && discount_promo.equalsIgnoreCase("0")) {
                    promo_availed_layout.setVisibility(View.VISIBLE);
                    txtPromodetails.setText(defaultPromo + " Promo Applied! You have availed a discount of \u20B9" + Constants.mFareBreakupArrayList.get(0).getDiscount());
                } else {
                    if (discount_promo.equalsIgnoreCase("0"))
                        promo_availed_layout.setVisibility(View.GONE);
                    else
                        promo_availed_layout.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // Only logs; the page keeps its previous total.
            Log.e(screenName, "showAlertDialogSessionFailed---");

        }
    }

    /**
     * Thin AsyncTask wrapper. doInBackground only builds and enqueues the passport-field request;
     * the result is handled by that request's own listeners, so onPostExecute has nothing to do.
     */
    private class PasswordApiAsyncTask extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... strings) {

            makeJsonCallPassportFields();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }
    }


    private void setPaxArraytoList() {
        // Replaces the shared passenger list with blank entries, one per count from the intent, so
        // any details entered earlier are discarded. For example counts 2, 1 and 0 give Adult 1,
        // Adult 2 and Child 1. The counts must be numeric strings, since parseInt throws on null
        // or text.
        Utils.mList_travelers = new ArrayList<>();
        Utils.mList_travelers.clear();
        for (int i = 0; i < Integer.parseInt(adultcnt); i++)
            Utils.mList_travelers.add(new AKBC_Travelers_Details("Adult " + (i + 1), "", "", "", "", "Select Title", "Adult", "", "", "", "", 0, "", "", "", "", "", "", "", ""));
        for (int i = 0; i < Integer.parseInt(childcnt); i++)
            Utils.mList_travelers.add(new AKBC_Travelers_Details("Child " + (i + 1), "", "", "", "", "Select Title", "Child", "", "", "", "", 0, "", "", "", "", "", "", "", ""));
        for (int i = 0; i < Integer.parseInt(infantcnt); i++)
            Utils.mList_travelers.add(new AKBC_Travelers_Details("Infant " + (i + 1), "", "", "", "", "Select Title", "Infant", "", "", "", "", 0, "", "", "", "", "", "", "", ""));
    }

    /**
     * Decides whether meal and baggage options apply and rebuilds the passenger adapter from the
     * shared lists.
     */
    private void setPaxListToRCView() {
        // Meal/baggage SSR only for 6E and SG flights
        boolean meal_baggage = false;
        // Only checked when SSR applies at all. Onward legs are scanned first, and return legs
        // only if no onward leg matched.
        if (ssr_applicable) {
            if (mArrayList_pricing_ow != null && mArrayList_pricing_ow.size() > 0) {
                for (int i = 0; i < mArrayList_pricing_ow.size(); i++) {
                    if (mArrayList_pricing_ow.get(i).getMac().equals("6E") || mArrayList_pricing_ow.get(i).getMac().equals("SG")) {
                        meal_baggage = true;
                        break;
                    }
                }
            }
            if (!meal_baggage) {
                if (mArrayList_pricing_ret != null && mArrayList_pricing_ret.size() > 0) {
                    for (int i = 0; i < mArrayList_pricing_ret.size(); i++) {
                        if (mArrayList_pricing_ret.get(i).getMac().equals("6E") || mArrayList_pricing_ret.get(i).getMac().equals("SG")) {
                            meal_baggage = true;
                            break;
                        }
                    }
                }
            }
        } else {
            meal_baggage = false;
        }
        // A new layout manager and adapter are created on each call, so this is also how the list
        // is refreshed after the passenger list is replaced.
        recylerViewLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(recylerViewLayoutManager);
        // The adapter receives the merged meal and baggage lists, which setSSRintoSingleArray must
        // already have built; getIntentData runs it first.
        recyclerViewAdapter = new AKBC_Traveller_Page_Pax_Adapter(context, ssr_applicable, CameFrom, mArrayList_pricing_ow, mArrayList_pricing_ret, arraylist_ssr_meal, arraylist_ssr_baggage, meal_baggage, mList_Seat_Selected, ArrayList_Total);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    private void setData() {
        // Dialog for the promo request, shown by makeJsonAPIFor_PromoCode;
        // pDialog_insert_traveller is built with the same message.
        pDialog_promo = new ProgressDialog(context);
        pDialog_promo.setMessage(getString(R.string.str_checkingpromocode) + "..." );
        pDialog_promo.setCancelable(false);
        pDialog_insert_traveller = new ProgressDialog(context);
        pDialog_insert_traveller.setMessage(getString(R.string.str_checkingpromocode) + "..." );
        pDialog_insert_traveller.setCancelable(false);

        // Guest is the default when no user is stored, and it hides the saved-traveller features.
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        // The header and the traveller prompt are filled only when the multicity list from the
        // intent is non-empty; otherwise the header keeps its layout text.
        if (arraylist_multicity.size() > 0) {
            if (mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                // Multicity cities are stored joined by hyphens and dates by slashes. For example
                // X-Y-Z shows X as origin and Z as destination, with the first and last dates as
                // the range.
                String[] array_tv_cities_from = mSearchList.get(0).getFromCity().split("-");
                String[] array_tv_cities_to = mSearchList.get(0).getToCity().split("-");
                String[] array_tv_dates = mSearchList.get(0).getFromDate().split("/");
                String mFrmDate = Utils.convertDateDefault(context, array_tv_dates[0]);
                String mToDate = Utils.convertDateDefault(context, array_tv_dates[array_tv_dates.length - 1]);
                img_sector.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ow_section));
                tv_from_sector.setText(array_tv_cities_from[0]);
                tv_to_sector.setText(array_tv_cities_to[array_tv_cities_to.length - 1]);
                tv_date.setText(mFrmDate + " - " + mToDate);
            } else {
                // One-way and round trip show the stored cities; a round trip adds the return date
                // after a dash.
                tv_from_sector.setText(mSearchList.get(0).getFromCity().trim());
                tv_to_sector.setText(mSearchList.get(0).getToCity().trim() + "");
                String mFrmDate = Utils.convertDate(context, mSearchList.get(0).getFromDate());
                if (mSearchList.get(0).getmTrip().equalsIgnoreCase("ONE WAY")) {
                    img_sector.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ow_section));
                    tv_date.setText(mFrmDate);
                } else {
                    String mToDate = Utils.convertDate(context, mSearchList.get(0).getToDate());
                    tv_date.setText(mFrmDate + " - " + mToDate);
                }
            }
            // The singular label is used only when the count is exactly 1.
            if (mSearchList.get(0).getTotalTravellersCount().contentEquals("1"))
                tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_headertraveler));
            else
                tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_travellers));

            // Saved travellers are reloaded, since they may have changed since onCreate.
            mList_travelers_store_db.clear();
            mList_travelers_store_db = helper.getTraveler_DetailsData();
            // Deep-link sessions skip the automatic picker; signed-in users with saved travellers
            // get it opened at once.
            if (!cleverTap_url) {
                if (!user_active.equals("Guest") && mList_travelers_store_db.size() > 0) {
                    showAddTravellersSection();
                }
            }

        }

        // fareselectorval becomes O for One Way and R for everything else, Multicity included;
        // response parsing and the insurance request read it.
        if (fareselector.equalsIgnoreCase("One Way"))
            fareselectorval = "O";
        else
            fareselectorval = "R";
        // Hides any keyboard that focus on the contact fields may have opened.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtMobileno.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(edtEmail.getWindowToken(), 0);
        // Signed-in users with a customer ID get their stored mobile and email filled in, and the
        // email becomes read-only.
        if (null != custID && !custID.isEmpty()) {
            if (!MobileNumber.equals("")) {
                edtMobileno.setText(MobileNumber);
                edtMobileno.setImeOptions(EditorInfo.IME_ACTION_DONE);
                int position = edtMobileno.getText().length();
                edtMobileno.setSelection(position);
            }
            if (!uID.equals("")) {
                edtEmail.setText(uID);
                edtEmail.setEnabled(false);
                edtEmail.setFocusable(false);
                edtMobileno.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
        }
        // For INR the default deal promo may be shown as already applied.
        if (country_selected.equalsIgnoreCase("INR")) {
            setDiscountPromo();
        }
    }

    /**
     * When the fare carries a deal discount, shows it as the default promo applied: it fills and
     * locks the promo field, switches the button to clear and leaves discount_promo at 0, so
     * setNetFare does not add the deal discount back.
     */
    private void setDiscountPromo() {
        if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
            if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                promo_availed_layout.setVisibility(View.VISIBLE);

                if (country_selected.equals("INR")) {
                    txtPromodetails.setText(defaultPromo + " Promo Applied! You have availed a discount of ₹" + Constants.mFareBreakupArrayList.get(0).getDiscount());
                } else {
                    txtPromodetails.setText(defaultPromo + " Promo Applied! You have availed a discount of KWD" + Constants.mFareBreakupArrayList.get(0).getDiscount());
                }

                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                promoCode.setText(defaultPromo);
                promoCode.setEnabled(false);
                discount_promo = "0";
            }
        }
    }

    //For Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The picker menu is inflated only for signed-in users with saved travellers; returning
        // true with no items leaves the toolbar without it.
        mList_travelers_store_db.clear();
        mList_travelers_store_db = helper.getTraveler_DetailsData();
        if (!user_active.equals("Guest") && mList_travelers_store_db.size() > 0) {
            getMenuInflater().inflate(R.menu.search_menu, menu);
            // Item 0 is the picker; its icon is replaced with the passenger icon.
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.img_pax));

        }
        return true;
    }

    //For Add Travellers
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The picker item opens the saved-traveller selection; the event still goes on to the
        // superclass.
        if (item.getItemId() == R.id.recent_search) {
            showAddTravellersSection();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showAddTravellersSection() {
        // Counters are reset on each call so they reflect the current passenger list.
        adultcount1 = 0;
        childcnt1 = 0;
        infantcnt1 = 0;

        // Count travellers of each type whose names are not filled in yet
        if (Utils.mList_travelers != null && Utils.mList_travelers.size() > 0) {
            for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                if (Utils.mList_travelers.get(i).getPerson().contains("Adult")) {
                    if (Utils.mList_travelers.get(i).getFirstName().equals("") || Utils.mList_travelers.get(i).getLastName().equals("")) {
                        adultcount1++;
                    }
                } else if (Utils.mList_travelers.get(i).getPerson().contains("Child")) {
                    if (Utils.mList_travelers.get(i).getFirstName().equals("") || Utils.mList_travelers.get(i).getLastName().equals("")) {
                        childcnt1++;
                    }
                } else if (Utils.mList_travelers.get(i).getPerson().contains("Infant")) {
                    if (Utils.mList_travelers.get(i).getFirstName().equals("") || Utils.mList_travelers.get(i).getLastName().equals("")) {
                        infantcnt1++;
                    }
                }
            }
        } else {
            // With no passenger list yet, blank entries are created first and all counters stay 0.
            setPaxArraytoList();
        }

        // Opens the picker only once at a time; the flag is cleared when request code 3 returns.
        // The list goes as a Serializable extra, so the picker works on its own copy and sends
        // back a selectionList.
        if (!isGetPaxIconClick) {
            isGetPaxIconClick = true;
            Intent i = new Intent(context, AKBC_Travelers_Stored_List_Dialog.class);
            i.putExtra("adult", adultcount1);
            i.putExtra("child", childcnt1);
            i.putExtra("infant", infantcnt1);
            i.putExtra("arryaList", Utils.mList_travelers);
            startActivityForResult(i, 3);
        }
    }

    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    private void getIntentData() {
        // Every value comes from the app preference file; uID defaults to a placeholder address
        // and user_active to Guest.
        preferences = getSharedPreferences(getString(R.string.str_preference_file), MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        custID = preferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "default@default.com");
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        MobileNumber = preferences.getString(getString(R.string.str_preference_Mobile_Number), "");
        fname = preferences.getString(getString(R.string.str_preference_Firstnm), "Guest1");
        lname = preferences.getString(getString(R.string.str_preference_Lastnm), "Guest2");
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
        lang_selected = preferences.getString(getString(R.string.str_preference_lang), "");
        traveller_check = preferences.getString(getString(R.string.str_preference_traveller_check), "0");
        address = preferences.getString(getString(R.string.str_preference_address), "DADAR");
        fullName_user = preferences.getString(getString(R.string.str_preference_username), "");
        country = preferences.getString(getString(R.string.str_preference_Country), "INDIA");
        city = preferences.getString(getString(R.string.str_preference_City), "MUMBAI");
        pincode = preferences.getString(getString(R.string.str_preference_pincode), "400001");

        upl_seat = preferences.getString(getString(R.string.str_upl_get_fare_quote_dom), "");
        mFromDate = preferences.getString(getString(R.string.str_preference_fromDate), "");
        mToDate = preferences.getString(getString(R.string.str_preference_toDate), "");
        // getString defaults only apply when a key is missing; these lines also replace stored
        // empty strings with the same defaults.
        if (country.equals("")) country = "INDIA";
        if (city.equals("")) city = "MUMBAI";
        if (pincode.equals("")) pincode = "400001";
        if (address.equals("")) address = "DADAR";
        if (fname.equals("")) fname = "Guest1";
        if (lname.equals("")) lname = "Guest2";
        // Clears any transaction ID left from a previous attempt before a new itinerary is
        // created.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getString(R.string.str_preference_transactionID), "");
        editor.apply();

        Intent i = getIntent();
        // Passenger counts arrive as strings and are parsed in setPaxArraytoList and in the
        // insurance request.
        adultcnt = i.getStringExtra("adultcnt");
        childcnt = i.getStringExtra("childcnt");
        infantcnt = i.getStringExtra("infantcnt");
        amount = i.getStringExtra("amount1");
        classselector = i.getStringExtra("classselector");
        fareselector = i.getStringExtra("fareselector");
        insuerance_price = i.getStringExtra("insuerance_price");
        isInsuranceSelected = i.getBooleanExtra("insurance_selected", false);
        ssr_applicable = i.getBooleanExtra("ssr_aplicable", false);

        CameFrom = i.getStringExtra("CameFrom");
        upl_itinerary = i.getStringExtra("uplrt1itinerary");
        // The Serializable extras are cast to ArrayList; an extra of another type would throw
        // ClassCastException here.
        airline_list = (ArrayList<String>) getIntent().getSerializableExtra("list_stop_airlines");
        CountryFrom = i.getStringExtra("CountryFrom");
        mList_Promocode_info = (ArrayList<AKBC_Mcity_Promo>) getIntent().getSerializableExtra("promoinfo");
        ArrayList_Total = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("ArrayList_Total");
        mArrayList_pricing_ow = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("mArrayList_pricing_ow");
        mArrayList_pricing_ret = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("mArrayList_pricing_ret");
        mArrayList_pricing_ow3 = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("mArrayList_pricing_ow3");
        mArrayList_pricing_ow4 = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("mArrayList_pricing_ow4");

        arraylist_multicity = (ArrayList<AKBC_FlightListMcityItem>) getIntent().getSerializableExtra("arraylistMulticity");
        arraylist_ssr_meal_info1 = (ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_meal_info1");
        arraylist_ssr_baggage_info1 = (ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_baggage_info1");
        arraylist_ssr_meal_info_ret = (ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_meal_info_ret");
        arraylist_ssr_baggage_info_ret = (ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_baggage_info_ret");

        // noDy and arCod are forwarded unchanged to the international insurance request.
        noDy = i.getStringExtra("noDy");
        arCod = i.getStringExtra("arCod");
        // The merged SSR lists must exist before the adapter is built below.
        setSSRintoSingleArray();
        cleverTap_url = i.getBooleanExtra("cleverTap_url", false);
        // A deep link with a transaction ID loads the saved itinerary first and builds the list
        // from its response. Without an ID, or on a normal entry, blank passengers are created and
        // the page is set up at once.
        if (cleverTap_url) {
            txId = i.getStringExtra("txId");
            upl_itinerary = i.getStringExtra("nrupl");
            if (null != txId && txId.length() > 0) {
                callGetItineraryAPI();
            } else {
                setPaxArraytoList();
                setPaxListToRCView();
                setSeat();
                setData();
            }
        } else {
            setPaxArraytoList();
            setPaxListToRCView();
            setSeat();
            setData();
        }

        // Mirrors the insurance choice into preferences as the string true or false for later
        // screens.
        if (isInsuranceSelected)
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_insurance_selected), "true");
        else
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_insurance_selected), "false");

        // Terms, total and snapshot run in this order because setOldValues must see the breakup
        // after setNetFare has stored its net fare.
        setTnC();
        setNetFare();
        setOldValues();
        // Clears GST info from any earlier booking. A deep-link itinerary response arrives after
        // this and adds its own entry.
        Utils.mList_GST_Info.clear();
    }


    private void setSSRintoSingleArray(){

        // Builds one meal list from the onward and then the return options, each copied with
        // selection false, count 0 and the MEAL label. All four source lists must be non-null.
        arraylist_ssr_meal = new ArrayList<>();

        if(arraylist_ssr_meal_info1.size() >0){
            for(int i=0;i<arraylist_ssr_meal_info1.size();i++){

                arraylist_ssr_meal.add(new AKBC_SSRListItem(arraylist_ssr_meal_info1.get(i).getSsId(),false,
                        arraylist_ssr_meal_info1.get(i).getSsCrg(),
                        arraylist_ssr_meal_info1.get(i).getSsDes(),
                        arraylist_ssr_meal_info1.get(i).getStopage(),
                        arraylist_ssr_meal_info1.get(i).getFuid(),0,"MEAL",
                        arraylist_ssr_meal_info1.get(i).getFromCity(),
                        arraylist_ssr_meal_info1.get(i).getToCity(),
                        arraylist_ssr_meal_info1.get(i).getChannel()));
            }
        }
        if(arraylist_ssr_meal_info_ret.size()>0){
            for(int i=0;i<arraylist_ssr_meal_info_ret.size();i++){

                arraylist_ssr_meal.add(new AKBC_SSRListItem(arraylist_ssr_meal_info_ret.get(i).getSsId(),false,
                        arraylist_ssr_meal_info_ret.get(i).getSsCrg(),
                        arraylist_ssr_meal_info_ret.get(i).getSsDes(),
                        arraylist_ssr_meal_info_ret.get(i).getStopage(),
                        arraylist_ssr_meal_info_ret.get(i).getFuid(), 0,"MEAL",
                        arraylist_ssr_meal_info_ret.get(i).getFromCity(),
                        arraylist_ssr_meal_info_ret.get(i).getToCity(),
                        arraylist_ssr_meal_info_ret.get(i).getChannel()));

            }
        }

        // Baggage options follow the same pattern, onward then return, labelled BAGGAGE.
        arraylist_ssr_baggage = new ArrayList<>();

        if(arraylist_ssr_baggage_info1.size()>0){
            for(int i=0;i<arraylist_ssr_baggage_info1.size();i++){

                arraylist_ssr_baggage.add(new AKBC_SSRListItem(arraylist_ssr_baggage_info1.get(i).getSsId(),false,
                        arraylist_ssr_baggage_info1.get(i).getSsCrg(),
                        arraylist_ssr_baggage_info1.get(i).getSsDes(),
                        arraylist_ssr_baggage_info1.get(i).getStopage(),
                        arraylist_ssr_baggage_info1.get(i).getFuid(), 0,"BAGGAGE",
                        arraylist_ssr_baggage_info1.get(i).getFromCity(),
                        arraylist_ssr_baggage_info1.get(i).getToCity(),
                        arraylist_ssr_baggage_info1.get(i).getChannel()));
            }
        }
        if(arraylist_ssr_baggage_info_ret.size()>0){
            for(int i=0;i<arraylist_ssr_baggage_info_ret.size();i++){

                arraylist_ssr_baggage.add(new AKBC_SSRListItem(arraylist_ssr_baggage_info_ret.get(i).getSsId(),false,
                        arraylist_ssr_baggage_info_ret.get(i).getSsCrg(),
                        arraylist_ssr_baggage_info_ret.get(i).getSsDes(),
                        arraylist_ssr_baggage_info_ret.get(i).getStopage(),
                        arraylist_ssr_baggage_info_ret.get(i).getFuid(), 0,"BAGGAGE",
                        arraylist_ssr_baggage_info_ret.get(i).getFromCity(),
                        arraylist_ssr_baggage_info_ret.get(i).getToCity(),
                        arraylist_ssr_baggage_info_ret.get(i).getChannel()));

            }
        }
    }
    /**
     * Checks the first GST entry and shows a toast for each failed rule, so up to three toasts can
     * appear; it returns false if any rule failed. Callers must make sure the GST list is
     * non-empty.
     */
    public boolean validate() {
        boolean valid = true;

        String gst_holder_Name = Utils.mList_GST_Info.get(0).getGST_HolderName();
        String gst_email_id = Utils.mList_GST_Info.get(0).getEmailID();
        String gst_number = Utils.mList_GST_Info.get(0).getGST_Number();

        if (gst_holder_Name.isEmpty()) {
            Toast.makeText(context, ""+getString(R.string.str_errorgstnm), Toast.LENGTH_SHORT).show();
            valid = false;
        }

        // Uses the platform email pattern; an empty address fails before the match is tried.
        if (gst_email_id.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(gst_email_id).matches()) {
            Toast.makeText(context, ""+getString(R.string.str_errorgstemail), Toast.LENGTH_SHORT).show();
            valid = false;
        }
        // a GST number must have exactly 15 characters
        if (gst_number.isEmpty() || gst_number.length()!=15) {
            Toast.makeText(context, ""+getString(R.string.str_errorgstnumber), Toast.LENGTH_SHORT).show();
            valid = false;
        }
        // The result is only read by the proceed button.
        return valid;
    }
    private void setListener() {

        // Toggles the default promo row. Unticking clears the promo; ticking hides the row,
        // applies the deal promo for INR and then calls setPromoEmpty.
        promo_availed_layout_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the true and false states are handled; in the not_click state a tap does
                // nothing.
                if (promoDefault.contains("true")) {
                    img_promocheck_default.setImageResource(R.drawable.red_uncheck);
                    promoDefault = "false";
                    setPromoEmpty();
                } else if(promoDefault.contains("false")){
                    img_promocheck_default.setImageResource(R.drawable.gst_red_tick);
                    promoDefault = "true";
                    promo_availed_layout_default.setVisibility(View.GONE);
                    if(country_selected.equalsIgnoreCase("INR")) {
                        setDiscountPromo();
                    }
                    // setPromoEmpty resets promoDefault to false and discount_promo to 0 and
                    // recomputes the total after setDiscountPromo has filled the field.
                    setPromoEmpty();
                }
            }
        });

        // The retry button resubmits the itinerary when online, otherwise keeps the offline panel
        // showing instead of the bottom bar.
        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.checkConnection(context)) {
                    try {
                        createItineraryAPICall();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    rv_internet.setVisibility(View.VISIBLE);
                    ll_bottom_layout.setVisibility(View.GONE);
                }
            }
        });
        // Opens the fare details screen.
        tvMoreDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AKBC_More_Details_Activity.class);
                startActivity(intent);
            }
        });
        // The watcher has no effect on the screen; promo text is only read when apply is pressed.
        promoCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                charSequence.length();

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start_index, int count_cst, int after_cst) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Logs the back press under the user's email, or the placeholder address when none is
        // stored, then runs the normal back handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                   if(uID !=null && !uID.equals("")){
                        Utils.setFirebase_Event(uID, screenName,
                                "", "Back press Travellers Details page",  mFirebaseAnalytics);
                    }else{
                        Utils.setFirebase_Event("default@default.com", screenName,
                                "", "Back press Travellers Details page",  mFirebaseAnalytics);
                    }
                    onBackPressed();
                }
        });
        // Tapping the terms row flips tnc between A and B and swaps the tick image to match.
        tms_condition_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tnc.contains("A"))
                {
                    img_terms.setImageResource(R.drawable.red_uncheck);
                    tnc = "B";
                }else
                    {
                    img_terms.setImageResource(R.drawable.gst_red_tick);
                    tnc = "A";
                 }
            }
        });
        // Shows the info layout built by TravellerDetailsLayout for the current currency.
        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TravellerDetailsLayout(context,activity,country_selected,"tv");
                TravellerDetailsLayout.createTravellerDetailsLayout();
            }
        });
        // The GST screen returns through onActivityResult with request code 11.
        gstn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AKBC_GST_Activity.class);
                startActivityForResult(intent, 11);
            }
        });
        // One button serves two actions: when labelled clear it removes the promo, otherwise it
        // checks the form and sends the code.
        btn_apply_promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing re-enables the field and hides the promo note: the default-promo row
                // for INR, the plain note for other currencies.
                if(btn_apply_promo.getText().equals(getString(R.string.str_travellerclear))){
                    promoCode.setText("");
                    promoCode.setError(null);
                    btn_apply_promo.setText(getString(R.string.str_travellerapply));
                    setPromoEmpty();
                    promoCode.setEnabled(true);
                    if(country_selected.equalsIgnoreCase("INR")) {
                        promo_availed_layout_default.setVisibility(View.GONE);
                    }else{
                        promo_availed_layout.setVisibility(View.GONE);
                    }
                }else{
                    // An empty code marks the field with an error and stops.
                    if (promoCode.getText().toString().equals("")) {
                        promoCode.setError(getString(R.string.str_enterpromocode));
                        return;
                    }

                    // Every traveller needs both names before a promo is checked; otherwise a
                    // toast is shown and the page scrolls to the top where the entries are.
                    Boolean validateTravellerDetails = true;
                    for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                        if (Utils.mList_travelers.get(i).getFirstName().equals("") || Utils.mList_travelers.get(i).getLastName().equals("")) {
                            validateTravellerDetails = false;
                        }
                    }
                    if (validateTravellerDetails) {
                        txtPromo_Code = promoCode.getText().toString();

                        // Contact checks run in order: mobile present, mobile at least 10
                        // characters, email present, email valid. The first failure marks its
                        // field and stops without sending.
                        Boolean isEmailId = Utils.isValidEmailAddress(edtEmail.getText().toString());
                        if(edtMobileno.getText().toString().equals(""))
                        {
                            edtMobileno.setError(getString(R.string.str_phonenoalert));
                            edtMobileno.requestFocus();
                            Toast.makeText(context,getString(R.string.str_phonenoalert),Toast.LENGTH_LONG).show();
                            return;
                        }
                        else if(edtMobileno.getText().toString().length() <10 )
                        {
                            edtMobileno.setError(getString(R.string.str_phonenoalert));
                            edtMobileno.requestFocus();
                            Toast.makeText(context,getString(R.string.str_phonenoalert),Toast.LENGTH_LONG).show();
                            return;
                        }
                        else if(edtEmail.getText().length() == 0)
                        {
                            edtEmail.setError(getString(R.string.str_emailvalidate));
                            Toast.makeText(context,getString(R.string.str_emailvalidate),Toast.LENGTH_LONG).show();
                            return;
                        }
                        else if(!isEmailId)
                        {
                            edtEmail.setError(getString(R.string.str_invalidemailid));
                            edtEmail.requestFocus();
                            Toast.makeText(context,getString(R.string.str_invalidemailid),Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Sends the code with an empty employee ID.
                        getAPICall_promoCode(promoCode.getText().toString(),"");

                    } else {
                        Toast.makeText(context, getString(R.string.str_reqdetailsalert), Toast.LENGTH_LONG).show();

                        scrroot.post(new Runnable() {
                            public void run() {
                                scrroot.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                    }
                }
                // The keyboard is hidden after every path that does not return early.
                Utils.hideSoftKeyboard(AKBC_Kuwait_Traveller_Details_Page.this);
            }
        });
        // Proceed: when GST was chosen and any one of its number, name or email is filled, all
        // three are validated; an all-blank GST entry is let through.
        btnSecurepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGSTSelect && Utils.mList_GST_Info.size() > 0) {
                    if (!Utils.mList_GST_Info.get(0).getGST_Number().equals("")) {
                        if (!validate()) {
                            return;
                        }
                    } else if (!Utils.mList_GST_Info.get(0).getGST_HolderName().equals("")) {
                        if (!validate()) {
                            return;
                        }
                    } else if (!Utils.mList_GST_Info.get(0).getEmailID().equals("")) {
                        if (!validate()) {
                            return;
                        }
                    }
                }
                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                // The time is only recorded once the GST checks pass, so a failed validation never
                // blocks the next tap.
                mLastClickTime = SystemClock.elapsedRealtime();

                // Runs the passenger and contact checks and, if they pass, the create request.
                createItineary();
            }
        });

    }

    // Validates passenger names, frequent flyer numbers and contact details before creating the itinerary.
    private void createItineary() {
        Boolean band = true;

        // The first traveller missing a name stops the whole check with a numbered message; index
        // 1 is reported as passenger 2.
        for (int i = 0; i < Utils.mList_travelers.size(); i++) {
            if (Utils.mList_travelers.get(i).getFirstName().equals("") || Utils.mList_travelers.get(i).getLastName().equals("")) {
                band = false;
                Toast.makeText(context, "Please fill required details of passenger " + (i + 1), Toast.LENGTH_LONG).show();
                scrroot.post(new Runnable() {
                    @Override
                    public void run() {
                        scrroot.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                return;
            }
        }

        if (band) {
            try {
                // The lists are cleared so each tap starts from an empty set of seen names and
                // numbers.
                mList_Names.clear();

                mList_ffnoow_sameairl.clear();
                mList_ffnort_sameairl.clear();

                mList_ffnoow.clear();
                mList_ffnort.clear();

                boolean bol_duplicate_name = false;
                boolean bol_duplicate_ff_ow = false;
                boolean bol_duplicate_ff_ret = false;
                boolean bol_duplicate_ff = false;

                // One pass over the travellers records duplicates; the messages are only shown
                // after the pass.
                for (int j = 0; j < Utils.mList_travelers.size(); j++) {

                    // getFamily is the combined name string (setAPIData builds it from title,
                    // first and last name); a repeat sets the duplicate-name flag.
                    if (!mList_Names.contains(Utils.mList_travelers.get(j).getFamily()))
                        mList_Names.add(Utils.mList_travelers.get(j).getFamily());
                    else
                        bol_duplicate_name = true;

                    // Equal onward and return carrier codes put the traveller's numbers into the
                    // same-airline lists; a number already there from another traveller is a
                    // duplicate for that direction.
                    if (Utils.mList_travelers.get(j).getFrequentfliervac().equals(Utils.mList_travelers.get(j).getFrequentfliervacret())) {
                        if (!Utils.mList_travelers.get(j).getFrequentfliercodeow().equalsIgnoreCase("") && !Utils.mList_travelers.get(j).getFrequentfliercodeow().equals("")) {
                            if (!mList_ffnoow_sameairl.contains(Utils.mList_travelers.get(j).getFrequentfliercodeow()))
                                mList_ffnoow_sameairl.add(Utils.mList_travelers.get(j).getFrequentfliercodeow());
                            else
                                bol_duplicate_ff_ow = true;
                        }
                        if (!Utils.mList_travelers.get(j).getFrequentfliercoderet().equals("") && !Utils.mList_travelers.get(j).getFrequentfliercoderet().equals("")) {
                            if (!mList_ffnort_sameairl.contains(Utils.mList_travelers.get(j).getFrequentfliercoderet()))
                                mList_ffnort_sameairl.add(Utils.mList_travelers.get(j).getFrequentfliercoderet());
                            else
                                bol_duplicate_ff_ret = true;
                        }
                    } else {
                        // Different carriers use the other pair of lists, which are then compared:
                        // a number present both as an onward and a return number sets
                        // bol_duplicate_ff. For example traveller 1 onward 111 and traveller 2
                        // return 111 match.
                        if (!Utils.mList_travelers.get(j).getFrequentfliercodeow().equals("") && !Utils.mList_travelers.get(j).getFrequentfliercodeow().equals("")) {
                            if (!mList_ffnoow.contains(Utils.mList_travelers.get(j).getFrequentfliercodeow()))
                                mList_ffnoow.add(Utils.mList_travelers.get(j).getFrequentfliercodeow());

                            else
                                bol_duplicate_ff_ow = true;
                        }
                        if (!Utils.mList_travelers.get(j).getFrequentfliercoderet().equals("") && !Utils.mList_travelers.get(j).getFrequentfliercoderet().equals("")) {
                            if (!mList_ffnort.contains(Utils.mList_travelers.get(j).getFrequentfliercoderet()))
                                mList_ffnort.add(Utils.mList_travelers.get(j).getFrequentfliercoderet());

                            else
                                bol_duplicate_ff_ret = true;
                        }
                        List<String> list1 = new ArrayList<>(mList_ffnort);
                        List<String> list2 = new ArrayList<>(mList_ffnoow);
                        list1.retainAll(list2);

                        if (list1.size() > 0) {
                            bol_duplicate_ff = true;
                        }
                    }
                }

                // Order of checks after the pass: names, email present, email valid, mobile
                // present, mobile length, then onward, return and cross frequent flyer duplicates,
                // then terms.
                if (!bol_duplicate_name) {

                    Boolean valid = Utils.isValidEmailAddress(edtEmail.getText().toString());

                    if (edtEmail.getText().toString().equals("")) {
                        edtEmail.requestFocus();
                        Toast.makeText(context, getString(R.string.str_emailvalidate), Toast.LENGTH_LONG).show();
                    } else if (!valid) {
                        edtEmail.requestFocus();
                        Toast.makeText(context, getString(R.string.str_invalidemailid), Toast.LENGTH_LONG).show();
                    } else if (edtMobileno.getText().toString().equals("")) {
                        edtMobileno.requestFocus();
                        Toast.makeText(context, getString(R.string.str_phonenoalert), Toast.LENGTH_LONG).show();
                    } else if (edtMobileno.getText().toString().length() < 10) {
                        edtMobileno.requestFocus();
                        Toast.makeText(context, getString(R.string.str_phonenoalert), Toast.LENGTH_LONG).show();
                    } else {
                        if (bol_duplicate_ff_ow) {
                            Toast.makeText(context, getString(R.string.str_ffvalidation1), Toast.LENGTH_LONG).show();
                        } else if (bol_duplicate_ff_ret) {
                            Toast.makeText(context, getString(R.string.str_ffvalidation1), Toast.LENGTH_LONG).show();
                        } else if (bol_duplicate_ff) {
                            Toast.makeText(context, getString(R.string.str_ffvalidation1), Toast.LENGTH_LONG).show();
                        } else {
                            try {

                                // Only accepted terms allow the request; otherwise the page
                                // scrolls down to the terms row.
                                if (tnc.equals("A"))
                                    createItineraryAPICall();
                                else
                                {
                                    Toast.makeText(activity, "Please accept the Terms & Conditions and Privacy Policy before proceed to the payment", Toast.LENGTH_LONG).show();
                                    scrroot.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, getString(R.string.str_namevalidation), Toast.LENGTH_LONG).show();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.str_reqdetailsalert), Toast.LENGTH_LONG).show();
            scrroot.post(new Runnable() {
                @Override
                public void run() {
                    scrroot.fullScroll(ScrollView.FOCUS_UP);
                }

            });
        }
    }

    /**
     * Reads every row of the named asset and keeps column 0 when the name is the gulf passport
     * file; a missing file leaves the list empty without any message.
     */
    public void readCSV_country(String filename) {

        mList_country.clear();
        List<String[]> dataArray = new ArrayList<String[]>();
        String[] nextVal;

        try {

            InputStreamReader is = new InputStreamReader(getAssets().open(filename));
            CSVReader reader = new CSVReader(is);
            while ((nextVal = reader.readNext()) != null)
                dataArray.add(nextVal);
            reader.close();

        } catch (IOException e1) {
        }

        // Each row must have at least one column.
        for (int i = 0; i < dataArray.size(); i++) {
            if (filename.equals("gulf_passport_mandatory.csv"))
                mList_country.add(dataArray.get(i)[0]);
        }
    }

    /**
     * Reads all rows of the airport asset into mList_airpots. Rows need at least eight columns,
     * since columns 0, 1, 2, 5, 3, 6 and 7 are passed in that order to AKBC_Airports_Details.
     */
    public void readCSV_airport(String filename) {

        List<String[]> dataArray = new ArrayList<String[]>();
        String[] nextVal;

        try {

            InputStreamReader is = new InputStreamReader(getAssets().open(filename));
            CSVReader reader = new CSVReader(is);
            while ((nextVal = reader.readNext()) != null)
                dataArray.add(nextVal);
            reader.close();

        } catch (IOException e1) {
            e1.printStackTrace();
        }

        for (int i = 0; i < dataArray.size(); i++) {
            if (filename.equals("airports.csv")) {

                mList_airpots.add(new AKBC_Airports_Details(dataArray.get(i)[0], dataArray.get(i)[1], dataArray.get(i)[2], dataArray.get(i)[5], dataArray.get(i)[3], dataArray.get(i)[6], dataArray.get(i)[7]));
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The payment screen returned OK: promo, SSR and charge fields are reset, the total
        // recomputed and this screen closed.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                updateBreakupList();
                setNetFare();
                finish();

            }
        }

        else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {

                // The GST screen sends back back=No when details were saved; with a GST entry
                // present the summary shows the number and, if set, the holder name. Any other
                // reply hides the summary and turns GST off. data must be non-null for a RESULT_OK
                // reply.
                if (data.getStringExtra("back").equals("No") && Utils.mList_GST_Info.size() > 0) {

                    isGSTSelect = true;

                    gst_info_layout.setVisibility(View.VISIBLE);
                    tv_add_gstn_edit.setVisibility(View.VISIBLE);
                    img_edit_gst.setVisibility(View.VISIBLE);
                    img_gstn.setImageResource(R.drawable.gst_red_tick);

                    tv_gst_no.setText(getString(R.string.str_travellergstnumber) + Utils.mList_GST_Info.get(0).getGST_Number());

                    if (!Utils.mList_GST_Info.get(0).getGST_HolderName().isEmpty())
                        tv_gst_name.setText(getString(R.string.str_travellerergstname) + Utils.mList_GST_Info.get(0).getGST_HolderName());
                } else {
                    isGSTSelect = false;
                    gst_info_layout.setVisibility(View.GONE);
                    tv_add_gstn_edit.setVisibility(View.GONE);
                    img_edit_gst.setVisibility(View.GONE);
                    img_gstn.setImageResource(R.drawable.add_gstn);
                }
            }
        } else if (requestCode == 3) {
            // The picker flag is cleared whatever the result, so the menu can open the picker
            // again.
            isGetPaxIconClick = false;
            if (resultCode == RESULT_OK) {

                List<AKBC_Travelers_Details> mList_trvList_temp = new ArrayList<>();
                mList_trvList_temp.clear();

                // The picker's selectionList replaces the shared list in its own order, keeping
                // entries whose type contains Adult, Child or Infant. A missing or empty selection
                // leaves the current list unchanged.
                ArrayList<AKBC_Travelers_Details> selectionList = (ArrayList<AKBC_Travelers_Details>) data.getSerializableExtra("selectionList");

                if(selectionList!=null && selectionList.size()>0){

                    Utils.mList_travelers.clear();

                    for(int i=0; i<selectionList.size();i++){
                        if(selectionList.get(i).getPerson().contains("Adult"))
                            Utils.mList_travelers.add(selectionList.get(i));
                        if(selectionList.get(i).getPerson().contains("Child"))
                            Utils.mList_travelers.add(selectionList.get(i));
                        if(selectionList.get(i).getPerson().contains("Infant"))
                            Utils.mList_travelers.add(selectionList.get(i));
                    }
                    setPaxListToRCView();
                }
            }
        }
    }

    /**
     * Builds and posts the create-itinerary request. Passenger checks run while the request is
     * built: on the first failing passenger it dismisses the dialog, shows a message, usually
     * opens that passenger's editor and returns without sending anything.
     */
    public void makeJsonAPIFor_Traveller() {
        // startTime marks the request start; txId is cleared so a stale value cannot be read
        // before the response sets it.
        startTime = System.currentTimeMillis();
        txId = "";
        pDialog.show();
        // Any earlier offline panel is hidden while a request is in flight.
        rv_internet.setVisibility(View.GONE);
        ll_bottom_layout.setVisibility(View.VISIBLE);

        // Asks Utils for the KWD base URL whatever country_selected holds.
        String booking_url = Utils.getBaseUrlService("KWD", "WPFlights.svc/CreateItineraryInt");

        /******** Add all params in this object and passed to json object request method. */
        final JSONObject jobj = new JSONObject();

        // Contact details are stored as the new defaults before the request, so they persist even
        // if it fails.
        guest_uid = edtEmail.getText().toString();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getString(R.string.str_preference_transactionID), "");
        editor.putString(getString(R.string.str_preference_Mobile_Number), edtMobileno.getText().toString());
        editor.putString(getString(R.string.str_preference_EmailId), edtEmail.getText().toString());
        editor.apply();

        try {

            JSONArray paxArr = new JSONArray();
            JSONObject paxObj;

            for (int pos = 0; pos < Utils.mList_travelers.size(); pos++) {
                paxObj = new JSONObject();
                // Both names need at least two characters. They are sent with the first letter
                // upper-case and the rest lower-case, so jOHN becomes John.
                if (Utils.mList_travelers.get(pos).getFirstName().length() >= 2) {
                    if (Utils.mList_travelers.get(pos).getLastName().length() >= 2) {
                        String firstName = Utils.mList_travelers.get(pos).getFirstName().substring(0, 1).toUpperCase() + Utils.mList_travelers.get(pos).getFirstName().toLowerCase().substring(1);
                        String last_Name = Utils.mList_travelers.get(pos).getLastName().substring(0, 1).toUpperCase() + Utils.mList_travelers.get(pos).getLastName().toLowerCase().substring(1);


                        paxObj.put("fname", firstName);

                        // Gender is derived from the title: Mrs and Ms give F, any other title
                        // gives M.
                        if (Utils.mList_travelers.get(pos).getTitle().equals("Mrs") || Utils.mList_travelers.get(pos).getTitle().equals("Ms")) {
                            paxObj.put("gen", "F");
                        } else {
                            paxObj.put("gen", "M");
                        }
                        paxObj.put("lname", last_Name);
                        // Passenger IDs are one-based list positions, matching the SSR and
                        // frequent flyer entries built below.
                        paxObj.put("paxId", pos + 1);
                        paxObj.put("tle", Utils.mList_travelers.get(pos).getTitle());

                        Date mDate_Departure;
                        // Ages are measured up to a reference departure date: the last leg's date
                        // for a multicity trip, otherwise the outbound leg's date. The first 10
                        // characters of the departure time are the date part.
                        if (ArrayList_Total.size() > 0 && mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                            mDate_Departure = Utils.parseDateToddMMyyyy(ArrayList_Total.get(ArrayList_Total.size() - 1).getDepTime().substring(0, 10));
                        } else {
                            if (fareselector.equalsIgnoreCase("Round Trip") && mArrayList_pricing_ret.size() > 0) {
                                mDate_Departure = Utils.parseDateToddMMyyyy(mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10));
                            } else {
                                mDate_Departure = Utils.parseDateToddMMyyyy(mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10));
                            }
                        }

                        // Adults need a date of birth only when the passport flags require it, and
                        // must then be at least 12 on the reference date; a passenger who turns 12
                        // after departure is refused. Without the flag, dob and age go blank.
                        if (Utils.mList_travelers.get(pos).getPerson().startsWith("Adult")) {
                            paxObj.put("type", "A");

                            if (Utils.mandatoryField.isDob()) {
                                if (Utils.mList_travelers.get(pos).getDOB() == null || Utils.mList_travelers.get(pos).getDOB().equals("")) {
                                    Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                                    scrroot.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrroot.fullScroll(ScrollView.FOCUS_UP);
                                        }
                                    });
                                    pDialog.dismiss();
                                    setDataToTravellerDetailsPage(pos);
                                    return;
                                } else {
                                    int iAge = Utils.getDiffYears(Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(pos).getDOB()), mDate_Departure);
                                    if (iAge >= 12) {
                                        paxObj.put("dob", Utils.mList_travelers.get(pos).getDOB());
                                        paxObj.put("age", "" + iAge);
                                    } else {
                                        Toast.makeText(context, getString(R.string.str_adultagemsg), Toast.LENGTH_LONG).show();
                                        scrroot.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scrroot.fullScroll(ScrollView.FOCUS_UP);
                                            }
                                        });
                                        pDialog.dismiss();
                                        setDataToTravellerDetailsPage(pos);
                                        return;
                                    }
                                }
                            } else {

                                paxObj.put("dob", "");
                                paxObj.put("age", "");
                            }
                        } else if (Utils.mList_travelers.get(pos).getPerson().startsWith("Child")) {

                            // Children always need a date of birth and must be 2 to 11 years old
                            // on the reference date; the computed age is also stored on the
                            // traveller.
                            paxObj.put("type", "C");
                            if (Utils.mList_travelers.get(pos).getDOB() == null || Utils.mList_travelers.get(pos).getDOB().equals("")) {
                                Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                                scrroot.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrroot.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                                pDialog.dismiss();
                                setDataToTravellerDetailsPage(pos);
                                return;
                            } else {
                                int iAge = Utils.getDiffYears(Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(pos).getDOB()), mDate_Departure);
                                if (iAge >= 2) {
                                    if (iAge < 12) {
                                        paxObj.put("age", "" + iAge);
                                        paxObj.put("dob", Utils.mList_travelers.get(pos).getDOB());
                                        Utils.mList_travelers.get(pos).setAge(iAge);
                                    } else {
                                        Toast.makeText(context, getString(R.string.str_childagemsg), Toast.LENGTH_LONG).show();
                                        pDialog.dismiss();
                                        setDataToTravellerDetailsPage(pos);
                                        return;
                                    }
                                } else {
                                    Toast.makeText(context, getString(R.string.str_childagemsg), Toast.LENGTH_LONG).show();
                                    pDialog.dismiss();
                                    setDataToTravellerDetailsPage(pos);
                                    return;
                                }
                            }
                        } else {
                            // Any other type is sent as an infant, which always needs a date of
                            // birth and must be under 2 on the reference date.
                            paxObj.put("type", "I");

                            if (Utils.mList_travelers.get(pos).getDOB() == null || Utils.mList_travelers.get(pos).getDOB().equals("")) {
                                Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                                scrroot.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrroot.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                                pDialog.dismiss();
                                setDataToTravellerDetailsPage(pos);
                                return;
                            } else {
                                int iAge = Utils.getDiffYears(Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(pos).getDOB()), mDate_Departure);
                                if (iAge < 2) {
                                    paxObj.put("age", "" + iAge);
                                    paxObj.put("dob", Utils.mList_travelers.get(pos).getDOB());
                                    Utils.mList_travelers.get(pos).setAge(iAge);
                                } else {
                                    Toast.makeText(context, getString(R.string.str_infantagemsg), Toast.LENGTH_LONG).show();
                                    pDialog.dismiss();
                                    setDataToTravellerDetailsPage(pos);
                                    return;
                                }
                            }
                        }

                        // A required nationality is sent as the code whose country name matches
                        // the traveller's nationality; a name not found in the list leaves nlty
                        // out of the object.
                        if (Utils.mandatoryField.isNlty()) {
                            if (Utils.mList_travelers.get(pos).getNationality() == null || Utils.mList_travelers.get(pos).getNationality().equals("")) {
                                Toast.makeText(context, getString(R.string.str_nationalityvalidate), Toast.LENGTH_LONG).show();
                                scrroot.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrroot.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                                pDialog.dismiss();
                                setDataToTravellerDetailsPage(pos);
                                return;
                            } else {
                                for (int i = 0; i < mList_Country_Info.size(); i++) {
                                    if (mList_Country_Info.get(i).getCountryName().equals(Utils.mList_travelers.get(pos).getNationality())) {
                                        paxObj.put("nlty", mList_Country_Info.get(i).getCountryCode());
                                        break;
                                    }
                                }
                            }
                        } else {
                            paxObj.put("nlty", "");
                        }

                        // Passport number, expiry, issue place and visa type each follow one rule:
                        // blank when the flag is off, required when it is on.
                        if (Utils.mandatoryField.isPassNo()) {
                            if (Utils.mList_travelers.get(pos).getPassportNumber() == null || Utils.mList_travelers.get(pos).getPassportNumber().equals("")) {
                                Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                                scrroot.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrroot.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                                pDialog.dismiss();
                                setDataToTravellerDetailsPage(pos);
                                return;
                            } else {
                                paxObj.put("psNo", Utils.mList_travelers.get(pos).getPassportNumber());
                            }
                        } else {
                            paxObj.put("psNo", "");
                        }

                        if (Utils.mandatoryField.isDoe()) {
                            if (Utils.mList_travelers.get(pos).getDtofExpiry() == null || Utils.mList_travelers.get(pos).getDtofExpiry().equals("")) {
                                Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                                scrroot.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrroot.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                                pDialog.dismiss();
                                setDataToTravellerDetailsPage(pos);
                                return;
                            } else {
                                // Expiry is parsed as yyyy-MM-dd and must fall strictly after the
                                // reference departure day, so an expiry on the departure day
                                // itself is refused.
                                SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                adtDtofExpiry = Utils.mList_travelers.get(pos).getDtofExpiry().trim();

                                try {
                                    if (ArrayList_Total.size() > 0 && mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                                        owDepTimeval = ArrayList_Total.get(ArrayList_Total.size() - 1).getDepTime().substring(0, 10);
                                    } else {
                                        if (fareselector.equalsIgnoreCase("Round Trip") && mArrayList_pricing_ret.size() > 0) {
                                            owDepTimeval = mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10);
                                        } else {
                                            owDepTimeval = mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10);
                                        }
                                    }
                                    Date date1 = sdformat.parse(adtDtofExpiry);
                                    Date date2 = sdformat.parse(owDepTimeval);
                                    if (date2.before(date1)) {
                                        paxObj.put("psDoe", Utils.mList_travelers.get(pos).getDtofExpiry());
                                    } else {
                                        Toast.makeText(context, getString(R.string.str_passportdoevalid), Toast.LENGTH_LONG).show();
                                        pDialog.dismiss();
                                        return;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    pDialog.dismiss();
                                }
                            }
                        } else {
                            paxObj.put("psDoe", "");
                        }

                        if (Utils.mandatoryField.isPoi()) {
                            if (Utils.mList_travelers.get(pos).getIssuecountry() == null || Utils.mList_travelers.get(pos).getIssuecountry().equals("")) {
                                Toast.makeText(context, getString(R.string.str_passportdoiissueplace), Toast.LENGTH_LONG).show();
                                scrroot.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrroot.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                                pDialog.dismiss();
                                setDataToTravellerDetailsPage(pos);
                                return;
                            } else {
                                paxObj.put("psPLI", Utils.mList_travelers.get(pos).getIssuecountry());
                            }
                        } else {
                            paxObj.put("psPLI", "");
                        }
                        if (Utils.mandatoryField.isvTyp()) {
                            if (Utils.mList_travelers.get(pos).getVisatype() == null || Utils.mList_travelers.get(pos).getVisatype().equals("")) {
                                Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                                scrroot.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrroot.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                                pDialog.dismiss();
                                setDataToTravellerDetailsPage(pos);
                                return;
                            } else {
                                paxObj.put("vsTyp", Utils.mList_travelers.get(pos).getVisatype());
                            }
                        } else {
                            paxObj.put("vsTyp", "");
                        }
                        paxObj.put("vsDesc", "");

                        // Only a passenger that passed every check reaches the array.
                        paxArr.put(paxObj);
                    } else {
                        // Reached when the last name is shorter than two characters.
                        Toast.makeText(context, getString(R.string.str_lastnmvalidation), Toast.LENGTH_LONG).show();
                        setDataToTravellerDetailsPage(pos);
                        scrroot.post(new Runnable() {
                            @Override
                            public void run() {
                                scrroot.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                        pDialog.dismiss();
                        return;
                    }
                } else {
                    // Reached when the first name is shorter than two characters.
                    Toast.makeText(context, getString(R.string.str_firstnmvalidation), Toast.LENGTH_LONG).show();
                    setDataToTravellerDetailsPage(pos);
                    scrroot.post(new Runnable() {
                        @Override
                        public void run() {
                            scrroot.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                    pDialog.dismiss();
                    return;
                }
            }

            JSONArray ssrArr = new JSONArray();
            JSONObject ssrObj;
            // Each selected SSR goes out with its flight ID, a one-based passenger ID (stored IDs
            // are zero-based, so 0 becomes 1) and its option ID.
            if (Utils.mList_SSR_Selected.size() > 0) {
                for (int pos = 0; pos < Utils.mList_SSR_Selected.size(); pos++) {
                    ssrObj = new JSONObject();
                    ssrObj.put("fuid", Utils.mList_SSR_Selected.get(pos).getFuId());
                    ssrObj.put("paxId", Integer.parseInt(Utils.mList_SSR_Selected.get(pos).getPaxID()) + 1);
                    ssrObj.put("ssId", Utils.mList_SSR_Selected.get(pos).getSsId());
                    ssrArr.put(ssrObj);
                }
            }

            // Frequent flier entries per journey; this array is not added to the request
            JSONArray ffArr = new JSONArray();
            JSONObject ffObj;

            // Round trips get two entries per traveller, journey 1 then journey 2. The number is
            // the carrier code followed by the member number, so carrier XX and number 123 give
            // XX123.
            if (fareselector.equalsIgnoreCase("Round Trip")) {
                for (int pos = 0; pos < Utils.mList_travelers.size(); pos++) {
                    ffObj = new JSONObject();
                    ffObj.put("jId", "1");
                    ffObj.put("paxId", pos + 1);
                    if (Utils.mList_travelers.get(pos).getFrequentfliercodeow().equals("")) {
                        ffObj.put("ffNo", "");
                    } else if (!Utils.mList_travelers.get(pos).getFrequentfliercodeow().equals("")) {
                        ffObj.put("ffNo", Utils.mList_travelers.get(pos).getFrequentfliervac() + Utils.mList_travelers.get(pos).getFrequentfliercodeow());
                    } else {
                        ffObj.put("ffNo", "");
                    }
                    ffArr.put(ffObj);
                }

                for (int pos = 0; pos < Utils.mList_travelers.size(); pos++) {
                    ffObj = new JSONObject();
                    ffObj.put("jId", "2");
                    ffObj.put("paxId", pos + 1);
                    if (Utils.mList_travelers.get(pos).getFrequentfliercoderet().equals("")) {
                        ffObj.put("ffNo", "");
                    } else if (!Utils.mList_travelers.get(pos).getFrequentfliercoderet().equals("")) {
                        ffObj.put("ffNo", Utils.mList_travelers.get(pos).getFrequentfliervacret() + Utils.mList_travelers.get(pos).getFrequentfliercoderet());
                    } else {
                        ffObj.put("ffNo", "");
                    }
                    ffArr.put(ffObj);
                }
            } else {
                for (int pos = 0; pos < Utils.mList_travelers.size(); pos++) {
                    ffObj = new JSONObject();
                    ffObj.put("jId", "1");
                    ffObj.put("paxId", pos + 1);
                    if (Utils.mList_travelers.get(pos).getFrequentfliercodeow().equals("")) {
                        ffObj.put("ffNo", "");
                    } else if (!Utils.mList_travelers.get(pos).getFrequentfliercodeow().equals("")) {
                        ffObj.put("ffNo", Utils.mList_travelers.get(pos).getFrequentfliervac() + Utils.mList_travelers.get(pos).getFrequentfliercodeow());
                    } else {
                        ffObj.put("ffNo", "");
                    }

                    ffArr.put(ffObj);
                }
            }

            try {
                // Contact block: email, mobile and the first traveller's names and title come from
                // the form, while the address fields are fixed values.
                JSONObject contObj = new JSONObject();
                contObj.put("adr", "Sample Agency Desk, 1 Example Road");
                contObj.put("city", "Mumbai");
                contObj.put("ctry", "IN");
                contObj.put("eid", edtEmail.getText().toString());
                // Reaching this point means the loop accepted every traveller, including the
                // first, so its names have at least two characters.
                String first_name = Utils.mList_travelers.get(0).getFirstName().substring(0, 1).toUpperCase() + Utils.mList_travelers.get(0).getFirstName().toLowerCase().substring(1);
                String last_name = Utils.mList_travelers.get(0).getLastName().substring(0, 1).toUpperCase() + Utils.mList_travelers.get(0).getLastName().toLowerCase().substring(1);
                contObj.put("fname", first_name);
                contObj.put("lname", last_name);
                contObj.put("mob", edtMobileno.getText().toString());
                contObj.put("ph", edtMobileno.getText().toString());
                contObj.put("pin", "400003");
                contObj.put("state", "Maharashtra");
                contObj.put("tle", Utils.mList_travelers.get(0).getTitle());

                jobj.put("cont", contObj);
                jobj.put("pax", paxArr);
                jobj.put("ssr", ssrArr);
                // Fixed request options follow; aui comes from Utils.
                jobj.put("aui", Utils.auiVal);
                jobj.put("cPref", classselector);
                jobj.put("drFlt", "false");
                jobj.put("eob", "false");
                jobj.put("frTyp", "N");

                // Only KWD sends the promo: otAcc encodes it as PR-code-amount, so code SAVE with
                // discount 5 gives PR-SAVE-5, and mcpAt repeats the amount. It is sent when the
                // note shows a promo or the discount is positive; other currencies send blanks.
                if (country_selected.equalsIgnoreCase("KWD")) {
                    if (txtPromodetails.getText().toString().contains("Promo Applied!")) {
                        jobj.put("otAcc", "PR-" + PromoCode + "-" + discount_promo);
                        jobj.put("mcpAt", discount_promo);
                    } else {
                        if (Double.parseDouble(discount_promo) > 0) {
                            jobj.put("otAcc", "PR-" + PromoCode + "-" + discount_promo);
                            jobj.put("mcpAt", discount_promo);
                        } else {
                            jobj.put("otAcc", "");
                            jobj.put("mcpAt", "0");
                        }
                    }
                } else {
                    jobj.put("otAcc", "");
                    jobj.put("mcpAt", "0");
                }

                // Gateway code by currency; every non-INR currency uses the same code.
                if (country_selected.equals("INR")) {
                    jobj.put("pgcd", "UTI_CC");
                } else if (country_selected.equals("KWD")) {
                    jobj.put("pgcd", "PYF");
                } else {
                    jobj.put("pgcd", "PYF");
                }
                jobj.put("sid", "565");
                // ssrNt is the meal and baggage fare plus the seat fare, sent as the number 0.0
                // when zero and as its string form otherwise; 150.0 plus 300 gives 450.0.
                Double ssrNetAmount = Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare());
                if(ssrNetAmount == 0.0){
                    jobj.put("ssrNt", 0.0);
                }else {
                    jobj.put("ssrNt", String.valueOf(ssrNetAmount));
                }
                // ntAmt is the amount from the intent, or the new net amount after an accepted
                // fare change.
                jobj.put("ntAmt", amount);
                jobj.put("utl", utl);
                jobj.put("upl", upl_itinerary);

                // For Payment

                Utils.mList_payment.clear();


                // Insurance is recorded only when the price is not 0.0. Pricing, promo, deal
                // discount and gross fare are parsed from strings, and Double.parseDouble throws
                // on a non-number.
                if (insuerance_price != null && !insuerance_price.equals("0.0")) {
                    paymentObj.setInsurance(Double.parseDouble(insuerance_price));
                }
                paymentObj.setPricingFare(Double.parseDouble(amount));
                paymentObj.setSsr(Constants.mFareBreakupArrayList.get(0).getMealBaggageFare());
                paymentObj.setPromocodeDiscount(Double.parseDouble(discount_promo));
                paymentObj.setDiscount(Constants.mFareBreakupArrayList.get(0).getDiscount().isEmpty() ? 0.0 : Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()));
                paymentObj.setGrossFare(Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getGrossFare()));


                // Trip block: each direction has one placeholder segment with an empty air value
                // and sequence 0, and insurance is flagged when chosen with a price other than 0.
                JSONObject tripObj = new JSONObject();

                JSONArray owArr = new JSONArray();
                JSONObject owObj = new JSONObject();

                if (isInsuranceSelected) {
                    if (!insuerance_price.equals("0"))
                        owObj.put("eins", "true");
                    else
                        owObj.put("eins", "false");
                } else {
                    owObj.put("eins", "false");
                }


                JSONArray owSegments = new JSONArray();
                JSONObject owSegObj;
                owSegObj = new JSONObject();
                owSegObj.put("air", "");
                owSegments.put(owSegObj);

                owObj.put("segments", owSegments);
                owObj.put("seqid", "0");

                owArr.put(owObj);
                tripObj.put("ow", owArr);

                JSONArray retArr = new JSONArray();
                JSONObject retObj = new JSONObject();

                if (isInsuranceSelected) {
                    if (!insuerance_price.equals("0"))
                        retObj.put("eins", "true");
                    else
                        retObj.put("eins", "false");
                } else {
                    retObj.put("eins", "false");
                }


                JSONArray retSegments = new JSONArray();
                JSONObject retSegObj = new JSONObject();
                retSegObj.put("air", "");
                retSegments.put(retSegObj);

                retObj.put("segments", retSegments);
                retObj.put("seqid", "0");

                retArr.put(retObj);

                // The return block is added only for a Round Trip.
                if (fareselector.equalsIgnoreCase("Round Trip")) {
                    tripObj.put("ret", retArr);
                }
                jobj.put("trips", tripObj);

                // App version and device ID are left out of multicity requests.
                if (!fareselector.equalsIgnoreCase("Multicity")) {
                    jobj.put("app", Utils.App_Version);
                }

                try {
                    int _osVersion = Build.VERSION.SDK_INT;
                    // The device ID joins the Android ID, the device name from Utils and the SDK
                    // level, separated by spaces.
                    device_id = android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + " " + Utils.getDeviceName() + " " + _osVersion;

                    if (!fareselector.equals("Multicity")) {
                        jobj.put("dId", device_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Guests are identified by the entered email; signed-in users send their stored ID
                // and password.
                if (user_active.equals("Guest")) {
                    jobj.put("uid", edtEmail.getText().toString());
                } else {
                    jobj.put("uid", uID);
                    jobj.put("pwd", passwrd);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                pDialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pDialog.dismiss();
        }

        // The password is masked in everything that gets logged
        String password = jobj.optString("pwd");
        final String requestLog = password.isEmpty() ? jobj.toString()
                : jobj.toString().replace(JSONObject.quote(password), "\"****\"");

        System.out.println("CreateItinerary Request :-" + requestLog);

        // The response listener below parses a successful itinerary, decides between booking, fare
        // change and sold-out, and maps every known error message to its own reaction.
        final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, booking_url, jobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            System.out.println("CreateItinerary Responsne :-" + response.toString());
                            // A status of "False" carries the created itinerary; any other status is an error
                            if (status.equals("False")) {
                                // The flight lists are cleared so each response rebuilds them from
                                // scratch.
                                flightlist_ow.clear();
                                flightlist_rt.clear();

                                txId = response.getString("txId");

                                // The charge is normalised through Double, so 50 becomes 50.0.
                                Double pgc = Double.parseDouble(response.getString("pgcrg"));
                                pgcrg = String.valueOf(pgc);
                                sid = response.getString("sid");
                                ntAmtfltinfo = Utils.convertDoubleToString(context,response.optString("ntAmt"));

                                // grAmt is the response's gross minus the SSR charges, for example
                                // 5600 − 450 = 5150.0; if parsing fails the converted gross is
                                // kept as it is.
                                try {
                                    Double ssrNetAmount = Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare());
                                    Double grossAmt = Double.parseDouble(Utils.convertDoubleToString(context,response.optString("grAmt"))) - ssrNetAmount;
                                    grAmt = String.valueOf(grossAmt);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    grAmt =  Utils.convertDoubleToString(context,response.optString("grAmt"));
                                }

                                text = response.toString();

                                // Net fare for payment is new net amount plus charge plus
                                // insurance minus promo, for example 5000 + 50 + 200 − 250 = 5000.
                                paymentObj.setPgcrg(Double.parseDouble(pgcrg));
                                paymentObj.setNetFare(Double.parseDouble(ntAmtfltinfo) + Double.parseDouble(pgcrg) + paymentObj.getInsurance() - paymentObj.getPromocodeDiscount());

                                try {
                                    JSONObject responseobjet = new JSONObject(text);
                                    // Multicity responses list legs under mCity; only legs with
                                    // mcrId 1 to 4 are read, and their segments are appended to
                                    // flightlist_ow in response order. Each segment also
                                    // overwrites single-value fields such as ntFr and depTime, so
                                    // those end with the last segment's values.
                                    if (fareselector.equals("Multicity")) {
                                        owArray = responseobjet.getJSONObject("trips").getJSONArray("mCity");   //MULTI
                                        for (int ow = 0; ow < owArray.length(); ow++) {
                                            owstr = String.valueOf(owArray.length());
                                            owObj = owArray.getJSONObject(ow);
                                            stops = owObj.getString("stops");
                                            mcrId_mcity = owObj.getString("mcrId");
                                            if(mcrId_mcity.equals("1")) {
                                                JSONArray segmentsArray = owObj.getJSONArray("segments");
                                                for (int j = 0; j < segmentsArray.length(); j++) {
                                                    JSONObject segmentObj = segmentsArray.getJSONObject(j);
                                                    JSONObject airObj = segmentObj.getJSONObject("air");
                                                    JSONObject fareObj = segmentObj.getJSONObject("fare");
                                                    //get values
                                                    ntFr = fareObj.getString("ntFr");
                                                    adFr = fareObj.getString("adFr");
                                                    toTx = fareObj.getString("toTx");
                                                    mac = airObj.getString("mac");
                                                    arrTime = airObj.getString("arrTime");
                                                    depTime = airObj.getString("depTime");
                                                    refn = airObj.getString("refn");

                                                    AKBC_FlightListItem item_ow = new AKBC_FlightListItem();
                                                    item_ow.setNtFr(fareObj.getString("ntFr"));
                                                    item_ow.setAdFr(Double.valueOf(fareObj.getString("adFr")));
                                                    item_ow.setToTx(fareObj.getString("toTx"));
                                                    item_ow.setMac(airObj.getString("mac"));
                                                    item_ow.setArrTime(airObj.getString("arrTime"));
                                                    item_ow.setDepTime(airObj.getString("depTime"));
                                                    item_ow.setRefn(airObj.getString("refn"));
                                                    item_ow.setStops(owObj.getString("stops"));
                                                    flightlist_ow.add(item_ow);
                                                }

                                            }

                                            if(mcrId_mcity.equals("2")) {
                                                JSONArray segmentsArray = owObj.getJSONArray("segments");
                                                for (int j = 0; j < segmentsArray.length(); j++) {
                                                    JSONObject segmentObj = segmentsArray.getJSONObject(j);
                                                    JSONObject airObj = segmentObj.getJSONObject("air");
                                                    JSONObject fareObj = segmentObj.getJSONObject("fare");
                                                    //get values
                                                    ntFr = fareObj.getString("ntFr");
                                                    adFr = fareObj.getString("adFr");
                                                    toTx = fareObj.getString("toTx");
                                                    mac = airObj.getString("mac");
                                                    arrTime = airObj.getString("arrTime");
                                                    depTime = airObj.getString("depTime");
                                                    refn = airObj.getString("refn");

                                                    AKBC_FlightListItem item_ow = new AKBC_FlightListItem();
                                                    item_ow.setNtFr(fareObj.getString("ntFr"));
                                                    item_ow.setAdFr(Double.valueOf(fareObj.getString("adFr")));
                                                    item_ow.setToTx(fareObj.getString("toTx"));
                                                    item_ow.setMac(airObj.getString("mac"));
                                                    item_ow.setArrTime(airObj.getString("arrTime"));
                                                    item_ow.setDepTime(airObj.getString("depTime"));
                                                    item_ow.setRefn(airObj.getString("refn"));
                                                    item_ow.setStops(owObj.getString("stops"));
                                                    flightlist_ow.add(item_ow);
                                                }

                                            }
                                            if(mcrId_mcity.equals("3")) {
                                                JSONArray segmentsArray = owObj.getJSONArray("segments");
                                                for (int j = 0; j < segmentsArray.length(); j++) {
                                                    JSONObject segmentObj = segmentsArray.getJSONObject(j);
                                                    JSONObject airObj = segmentObj.getJSONObject("air");
                                                    JSONObject fareObj = segmentObj.getJSONObject("fare");
                                                    //get values
                                                    ntFr = fareObj.getString("ntFr");
                                                    adFr = fareObj.getString("adFr");
                                                    toTx = fareObj.getString("toTx");
                                                    mac = airObj.getString("mac");
                                                    arrTime = airObj.getString("arrTime");
                                                    depTime = airObj.getString("depTime");
                                                    refn = airObj.getString("refn");

                                                    AKBC_FlightListItem item_ow = new AKBC_FlightListItem();
                                                    item_ow.setNtFr(fareObj.getString("ntFr"));
                                                    item_ow.setAdFr(Double.valueOf(fareObj.getString("adFr")));
                                                    item_ow.setToTx(fareObj.getString("toTx"));
                                                    item_ow.setMac(airObj.getString("mac"));
                                                    item_ow.setArrTime(airObj.getString("arrTime"));
                                                    item_ow.setDepTime(airObj.getString("depTime"));
                                                    item_ow.setRefn(airObj.getString("refn"));
                                                    item_ow.setStops(owObj.getString("stops"));
                                                    flightlist_ow.add(item_ow);
                                                }

                                            }
                                            if(mcrId_mcity.equals("4")) {
                                                JSONArray segmentsArray = owObj.getJSONArray("segments");
                                                for (int j = 0; j < segmentsArray.length(); j++) {
                                                    JSONObject segmentObj = segmentsArray.getJSONObject(j);
                                                    JSONObject airObj = segmentObj.getJSONObject("air");
                                                    JSONObject fareObj = segmentObj.getJSONObject("fare");
                                                    //get values
                                                    ntFr = fareObj.getString("ntFr");
                                                    adFr = fareObj.getString("adFr");
                                                    toTx = fareObj.getString("toTx");
                                                    mac = airObj.getString("mac");
                                                    arrTime = airObj.getString("arrTime");
                                                    depTime = airObj.getString("depTime");
                                                    refn = airObj.getString("refn");

                                                    AKBC_FlightListItem item_ow = new AKBC_FlightListItem();
                                                    item_ow.setNtFr(fareObj.getString("ntFr"));
                                                    item_ow.setAdFr(Double.valueOf(fareObj.getString("adFr")));
                                                    item_ow.setToTx(fareObj.getString("toTx"));
                                                    item_ow.setMac(airObj.getString("mac"));
                                                    item_ow.setArrTime(airObj.getString("arrTime"));
                                                    item_ow.setDepTime(airObj.getString("depTime"));
                                                    item_ow.setRefn(airObj.getString("refn"));
                                                    item_ow.setStops(owObj.getString("stops"));
                                                    flightlist_ow.add(item_ow);
                                                }

                                            }
                                        }
                                        // After a fare change the breakup is rebuilt from the
                                        // whole response.
                                        if (isFareChange) {
                                            setFareBreakup(response);
                                        }
                                    } else {
                                        // Other trips read the ow legs; flightlist_ow must end
                                        // non-empty for the booking to continue below.
                                        owArray = responseobjet.getJSONObject("trips").getJSONArray("ow");
                                        for (int ow = 0; ow < owArray.length(); ow++) {
                                            owstr = String.valueOf(owArray.length());
                                            owObj = owArray.getJSONObject(ow);
                                            stops = owObj.getString("stops");
                                            JSONArray segmentsArray = owObj.getJSONArray("segments");
                                            for (int j = 0; j < segmentsArray.length(); j++) {
                                                JSONObject segmentObj = segmentsArray.getJSONObject(j);
                                                JSONObject airObj = segmentObj.getJSONObject("air");
                                                JSONObject fareObj = segmentObj.getJSONObject("fare");
                                                //get values
                                                ntFr = fareObj.getString("ntFr");
                                                adFr = fareObj.getString("adFr");
                                                toTx = fareObj.getString("toTx");
                                                mac = airObj.getString("mac");
                                                arrTime = airObj.getString("arrTime");
                                                depTime = airObj.getString("depTime");
                                                refn = airObj.getString("refn");

                                                AKBC_FlightListItem item_ow = new AKBC_FlightListItem();
                                                item_ow.setNtFr(fareObj.getString("ntFr"));
                                                item_ow.setAdFr(Double.valueOf(fareObj.getString("adFr")));
                                                item_ow.setToTx(fareObj.getString("toTx"));
                                                item_ow.setMac(airObj.getString("mac"));
                                                item_ow.setArrTime(airObj.getString("arrTime"));
                                                item_ow.setDepTime(airObj.getString("depTime"));
                                                item_ow.setRefn(airObj.getString("refn"));
                                                item_ow.setStops(owObj.getString("stops"));
                                                flightlist_ow.add(item_ow);
                                            }
                                            // With a fare change the breakup is rebuilt once per
                                            // outbound leg and again after the return legs; each
                                            // call recomputes everything from the whole response.
                                            if (isFareChange) {
                                                setFareBreakup(response);
                                            }
                                        }

                                        // Return legs supply only arrival and departure times,
                                        // which the insurance request reads.
                                        if (fareselectorval.equalsIgnoreCase("R")) {
                                            rtArray = responseobjet.getJSONObject("trips").getJSONArray("ret");
                                            for (int rt = 0; rt < rtArray.length(); rt++) {
                                                rtinsuranceObj = rtArray.getJSONObject(rt);
                                                JSONArray segmentsArray = rtinsuranceObj.getJSONArray("segments");

                                                for (int j = 0; j < segmentsArray.length(); j++) {
                                                    JSONObject segmentObj = segmentsArray.getJSONObject(j);
                                                    JSONObject airObj = segmentObj.getJSONObject("air");

                                                    AKBC_FlightListItem item_rt = new AKBC_FlightListItem();
                                                    item_rt.setArrTime(airObj.getString("arrTime"));
                                                    item_rt.setDepTime(airObj.getString("depTime"));

                                                    flightlist_rt.add(item_rt);
                                                }
                                            }
                                            if (isFareChange) {
                                                setFareBreakup(response);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    hideProgressDialog();
                                }

                                // Message checks still run on a successful status: a seat-hold
                                // failure or expired session stops here. A txId of 0 with a pipe
                                // in the message is a fare change, unless it reports an SSR fare
                                // change, which ends the booking.
                                if (response.getString("msg").startsWith("Unable to hold the requested seats")) {
                                    Toast.makeText(context, getString(R.string.str_seatselectionvalidate), Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                    return;
                                } else if (response.getString("msg").startsWith("95|Session")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_tryagainmsg), "sold_out");
                                    hideProgressDialog();
                                    return;
                                } else {
                                    if (txId.equals("0") && response.getString("msg").contains("|")) {
                                        if (response.getString("msg").startsWith("We regret an change in the ssr fare")) {
                                            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_mealbagggagesoldout), "ssr_amount_mismatch");
                                            hideProgressDialog();
                                            return;
                                        } else {
                                            showCustomFareChangeDialog(context, response.getString("msg"));
                                        }
                                    } else if (flightlist_ow.size() > 0) {
                                        // Guests get a profile pushed first; then passenger
                                        // details are recorded and the flow moves on to insurance
                                        // or payment.
                                        if (user_active.equalsIgnoreCase("Guest")) {
                                            cleverTapProfilePush();
                                        }
                                        cleverTapPaxDetails();
                                        onPostTravellers();
                                    } else {
                                        // No parsed legs means the flight can no longer be booked,
                                        // so the user is sent back to home.
                                        showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_flightsoldout), "sold_out");
                                        hideProgressDialog();
                                        return;
                                    }
                                }
                            } else {
                                // Error path: when online the failure is logged with the masked
                                // request and the server message.
                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        Utils.ErrorlogAPI_Call(context, screenName, "CreateItinerary Req : " + requestLog + "\n Response Msg : " + response.getString("msg"), utl, "makeJsonAPIFor_Traveller");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                                }

                                String msg = response.getString("msg").trim();
                                String responseTxId = response.getString("txId").trim();

                                // Messages are matched in this order, so specific texts such as
                                // the child date-of-birth and GST ones are caught before the
                                // generic Invalid prefix; anything unmatched ends with a generic
                                // toast.
                                if (msg.contains("Priced twice")) {
                                    Toast.makeText(context, "Please try again.", Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                    return;
                                }
                                if (msg.startsWith("Age must be less")) {
                                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                    return;
                                }
                                if (response.getString("msg").startsWith("Agent is not authorized")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_mealbagselect), "ssr_amount_mismatch");
                                    hideProgressDialog();
                                    return;
                                }
                                if (response.getString("msg").contains("Same baggage should select for all the flights")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), "Same baggage should select for all the flights/sectors", "ssr_baggage");
                                    hideProgressDialog();
                                    return;
                                }
                                if (response.getString("msg").startsWith("95|Session")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.strtrynewselection), "sold_out");
                                    hideProgressDialog();
                                    return;
                                }
                                if (response.getString("msg").startsWith("Enter valid GST Number")) {
                                    Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                    return;
                                }
                                if (response.getString("msg").startsWith("Invalid DateofBirth for a Child Passenger")) {
                                    Toast.makeText(context, getString(R.string.travellers_invaliddtofbirtth), Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                    return;
                                }
                                if (response.getString("msg").startsWith("Missing or invalid GST Registration Number")) {
                                    Toast.makeText(context, "Enter valid GST Number", Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                    return;
                                }
                                if (msg.startsWith("The flight requested in the seat assignment request is not found")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_seatsoldout), "sold_out");
                                    hideProgressDialog();
                                    return;
                                }
                                if (msg.startsWith("The requested class of service is sold out")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_classservicesold), "sold_out");
                                    hideProgressDialog();
                                    return;
                                }
                                // Any message containing 911 is treated as seats sold out.
                                if (msg.contains("911")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_seatsoldout), "sold_out");
                                    hideProgressDialog();
                                    return;
                                }
                                if (msg.startsWith("SSRNetAmount does not")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_mealbagselect), "ssr_amount_mismatch");
                                    hideProgressDialog();
                                    return;
                                }
                                if (msg.startsWith("Cannot Enter Special characters on LastName")) {
                                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                    return;
                                }
                                if (msg.contains("Object reference")) {
                                    Toast.makeText(context, getString(R.string.str_someerrormsg), Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                    return;
                                }
                                if (msg.startsWith("No fare available based on rules")) {
                                    Toast.makeText(context, getString(R.string.str_someerrormsg), Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                    return;
                                }
                                if (msg.startsWith("Unable to hold the requested seats")) {
                                    Toast.makeText(context, getString(R.string.str_seatselectionvalidate), Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                    return;
                                }
                                if (msg.startsWith("system seat assignment warning")) {
                                    Toast.makeText(context, getString(R.string.str_seatselectvalidation), Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                    return;
                                }
                                if (msg.startsWith("Cannot Enter Special characters on FirstName")) {
                                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                    return;
                                }
                                if (msg.startsWith("NO FARES AVAILABLE FOR REQUESTED CABIN")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_farenotavail), "sold_out");
                                    hideProgressDialog();
                                    return;
                                }
                                if (msg.startsWith("Invalid")) {
                                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                    return;
                                }
                                // A fare change reported as an error still stores the new upl, net
                                // and gross amounts before the dialog shows, so accepting it
                                // resends with them.
                                if (responseTxId.equals("0") && response.getString("msg").contains("|")) {
                                    upl_itinerary = response.getString("upl");
                                    ntAmtfltinfo = response.getString("ntAmt");
                                    grAmt = response.getString("grAmt");
                                    showCustomFareChangeDialog(context, msg);
                                    hideProgressDialog();
                                    return;
                                }
                                Toast.makeText(context, getString(R.string.str_someerrormsg), Toast.LENGTH_LONG).show();
                            }
                            // Reached after the success paths that do not return, including the
                            // fare-change dialog and the hand-off to onPostTravellers.
                            hideProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failure or timeout: the offline panel with its retry button replaces the
                // bottom bar.
                hideProgressDialog();
                rv_internet.setVisibility(View.VISIBLE);
                ll_bottom_layout.setVisibility(View.GONE);

                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut ProcessCreateItinerary :- " + requestLog, utl, "makeJsonAPIFor_Traveller");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }) {

            /**********  Passing some request headers */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // 120 second timeout with no retries, so a slow create call is never sent twice.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                0,
                1.0f));
        AppController.getInstance().addToRequestQueue(jsObjRequest, "jobj_req_rsf");
    }



    /**
     * Pushes a profile built from the first traveller and the contact fields, then records a guest
     * login; any failure is only printed.
     */
    private void cleverTapProfilePush() {
        try {
            String name = "";
            String email = "", phone = "", gender = "";
            Date dob = null;
            name = Utils.mList_travelers.get(0).getFirstName()+" "+Utils.mList_travelers.get(0).getLastName();
            phone = Utils.getEditTextValue(edtMobileno);
            email = Utils.getEditTextValue(edtEmail);
            gender = cleverTap.getGenderFromTitle(Utils.mList_travelers.get(0).getTitle());
            dob = Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(0).getDOB());
            String tz = cleverTap.getTimeZone();
            String image = cleverTap.getProfilePic(preferences, context);

            cleverTap.profilePushField(context, cleverTap.EDIT_PROFILE, "", name, phone,
                    email, "", gender, "", dob, tz, image, Utils.mList_travelers.get(0).getFirstName());
            cleverTap.loginEvent(context, cleverTap.GUEST_LOGIN, user_active, email);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the shared cleverTap flightSearch record with names, GST, contact, SSR, seat and promo
     * flags and the transaction ID, then stores the deep link built from it and sends the
     * passenger event.
     */
    private void cleverTapPaxDetails() {
        try {
            StringBuilder sb=new StringBuilder();
            // Names are joined as Title. First Last, each followed by a comma and a space.
            for(AKBC_Travelers_Details item:Utils.mList_travelers){
                sb.append(item.getTitle()+". ");
                sb.append(item.getFirstName()+" ");
                sb.append(item.getLastName()+", ");
            }
            try {
                if (sb.toString().length() > 1) {
                    cleverTap.flightSearch.setTravellerDetails(Utils.removeLastChar(sb.toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ((Utils.mList_GST_Info.size() > 0) && (!Utils.mList_GST_Info.get(0).getGST_Number().equals(""))) {
                cleverTap.flightSearch.setGSTDetailsAdded("Yes");
            } else {
                cleverTap.flightSearch.setGSTDetailsAdded("No");
            }

            cleverTap.flightSearch.setContactDetailsEmail(Utils.getEditTextValue(edtEmail));
            cleverTap.flightSearch.setContactDetailsMobile(Utils.getEditTextValue(edtMobileno));
            // Meal and baggage are reported together from one combined fare, so both read Yes
            // whenever it is positive.
            if (Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() > 0.0) {
                cleverTap.flightSearch.setBaggageSelected("Yes");
                cleverTap.flightSearch.setMealSelected("Yes");
            }else{
                cleverTap.flightSearch.setBaggageSelected("No");
                cleverTap.flightSearch.setMealSelected("No");
            }
            // A seat fare that is empty, 0 or 0.0 counts as no seat selected.
            if(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare().isEmpty()||Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare().equals("0")||Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare().equals("0.0")) {
                cleverTap.flightSearch.setSeatSelected("No");
            }else{
                cleverTap.flightSearch.setSeatSelected("Yes");
            }
            cleverTap.flightSearch.setSpecialServiceRequest("No");
            if(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount()!=null&&Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().length()>0&&!Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0")) {
                cleverTap.flightSearch.setPromoCode(Utils.getEditTextValue(promoCode));
                cleverTap.flightSearch.setPromoAmount(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            }else {
                cleverTap.flightSearch.setPromoCode("");
                cleverTap.flightSearch.setPromoAmount("");
            }
            cleverTap.flightSearch.setTxId(txId);
            String deepLinkURL = cleverTap.createDeepLinkURLTravellers(cleverTap.flightSearch, country_selected);
            cleverTap.flightSearch.setURL(deepLinkURL);
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), deepLinkURL);
            cleverTap.paxDetailsEvent(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies pricing net fare, insurance, base, taxes and discount of breakup entry 0, so a later
     * fare change can be undone on back.
     */
    private void setOldValues(){
        if(Constants.mFareBreakupArrayList!=null && Constants.mFareBreakupArrayList.size()>0){
            oldPricingNetFare=Constants.mFareBreakupArrayList.get(0).getPricingNtFr();
            oldInsuranceFare=Constants.mFareBreakupArrayList.get(0).getInsuranceFare();
            oldBaseFare=Constants.mFareBreakupArrayList.get(0).getBaseFare();
            oldTaxes=Constants.mFareBreakupArrayList.get(0).getTaxesFees();
            oldDiscount=Constants.mFareBreakupArrayList.get(0).getDiscount();
        }
    }

    /**
     * Recomputes base, taxes and discount after a fare change. Base sums adult, child and infant
     * fares from each leg's first segment; taxes are grAmt minus base and the discount is grAmt
     * minus the new net amount. Legs 3000 and 2500 with grAmt 6200 and net 5900 give base 5500,
     * taxes 700, discount 300.
     */
    private void setFareBreakup(JSONObject jObjfltinfo) {
        try {
            double fare = 0.0, fare_ret = 0.0;

            JSONArray jArr_ow_multi = null, jArr_ret_multi = null;
            if (fareselector.equals("Multicity")) {

                jArr_ow_multi = jObjfltinfo.getJSONObject("trips").getJSONArray("mCity");
                JSONArray jArr3 = null;
                // Multicity adds the first segment of every leg.
                for (int i = 0; i < jArr_ow_multi.length(); i++) {
                    JSONObject isobjt = (JSONObject) jArr_ow_multi.get(i);

                    jArr3 = isobjt.getJSONArray("segments");
                    if (jArr3.length() > 0) {
                        JSONObject jObjs3 = (JSONObject) jArr3.get(0);
                        JSONObject jObjs_fare = jObjs3.getJSONObject("fare");

                        fare = fare + Double.parseDouble(jObjs_fare.getString("adFr"))
                                + Double.parseDouble(jObjs_fare.getString("chFr"))
                                + Double.parseDouble(jObjs_fare.getString("inFr"));
                    }
                }
            } else {
                JSONArray jArr_ow = jObjfltinfo.getJSONObject("trips").getJSONArray("ow");
                JSONArray jArr_ret = null;
                // Onward legs assign rather than add, so the value kept comes from the last onward
                // leg with segments; return legs work the same way into fare_ret.
                for (int i = 0; i < jArr_ow.length(); i++) {
                    JSONObject isobjt = (JSONObject) jArr_ow.get(i);
                    jArr_ret = isobjt.getJSONArray("segments");
                    if (jArr_ret.length() > 0) {
                        JSONObject jObjs3 = (JSONObject) jArr_ret.get(0);
                        JSONObject jObjs_fare = jObjs3.getJSONObject("fare");

                        fare = Double.parseDouble(jObjs_fare.getString("adFr"))
                                + Double.parseDouble(jObjs_fare.getString("chFr"))
                                + Double.parseDouble(jObjs_fare.getString("inFr"));
                    }
                }

                if (fareselectorval.equalsIgnoreCase("R")) {
                    jArr_ret_multi = jObjfltinfo.getJSONObject("trips").getJSONArray("ret");
                    JSONArray jArr4 = null;
                    for (int i = 0; i < jArr_ret_multi.length(); i++) {
                        JSONObject isobjt = (JSONObject) jArr_ret_multi.get(i);
                        jArr4 = isobjt.getJSONArray("segments");
                        if (jArr4.length() > 0) {
                            JSONObject jObjs3 = (JSONObject) jArr4.get(0);
                            JSONObject jObjs_fare = jObjs3.getJSONObject("fare");

                            fare_ret = Double.parseDouble(jObjs_fare.getString("adFr"))
                                    + Double.parseDouble(jObjs_fare.getString("chFr"))
                                    + Double.parseDouble(jObjs_fare.getString("inFr"));
                        }
                    }
                }
            }

            double totalBase = 0.0, totalTaxes = 0.0;
            if (fareselector.equals("Multicity")) {
                totalBase = fare;

                totalTaxes=Double.parseDouble(grAmt) - totalBase;

                Constants.mFareBreakupArrayList.get(0).setBaseFare(Utils.convertDoubletoString(context, totalBase));
                Constants.mFareBreakupArrayList.get(0).setTaxesFees(String.valueOf(totalTaxes));
            } else {
                // Round trips add the onward and return figures before taxes are taken from grAmt.
                if(fareselectorval.equalsIgnoreCase("R")){
                    totalBase = fare+fare_ret;
                    totalTaxes = Double.parseDouble(grAmt) - totalBase;
                }else{
                    totalBase = fare;
                    totalTaxes = Double.parseDouble(grAmt) - totalBase;
                }

                Constants.mFareBreakupArrayList.get(0).setBaseFare(Utils.convertDoubletoString(context, totalBase));
                Constants.mFareBreakupArrayList.get(0).setTaxesFees(String.valueOf(totalTaxes));
            }
            Constants.mFareBreakupArrayList.get(0).setDiscount(""+(Double.parseDouble(grAmt) - Double.parseDouble(ntAmtfltinfo)));


            // For INR, a deal discount and a typed promo other than the default one update the
            // note: with Inc Y only the promo is shown, otherwise promo plus deal, so 250 plus 300
            // shows 550.0.
            if (country_selected.equals("INR")) {
                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                        if (Constants.Inc.equalsIgnoreCase("Y")) {

                            txtPromodetails.setText("Promo Applied! You have availed a discount of "+ "\u20B9" + discount_promo );

                        } else {

                            normal_discount_promo = "" + (Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()));
                            txtPromodetails.setText( "Promo Applied! You have availed a discount of " + "\u20B9" + normal_discount_promo);
                        }
                    }
                }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain alert whose dismiss button resets the breakup, recomputes the total and closes this
     * screen.
     */
    public void showAlertDialog(final Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);

        alertDialog.setMessage(message);


        alertDialog.setButton(getString(R.string.str_dismiss), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                updateBreakupList();
                setNetFare();
                finish();

            }
        });

        alertDialog.show();
    }

    /**
     * Message dialog whose OK action depends on type: session and sold_out return to home
     * (sold_out also empties the breakup), ssr_amount_mismatch and alert reset the breakup and
     * close this screen; any other type, such as ssr_baggage, only dismisses.
     */
    public void showCustomAlertDialog(final Context context, String title, String message, final String type) {
        mDialog_alert = new Dialog(context, R.style.CustomAlertDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_alert_message, null);

        FontTextView tv_title = (FontTextView) view.findViewById(R.id.tv_title);
        FontTextView txtmsg = (FontTextView) view.findViewById(R.id.tv_msg);
        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));

        tv_title.setText(title);
        txtmsg.setText(message);

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog_alert.dismiss();
                if (type.equalsIgnoreCase("session")) {

                    Intent intent = new Intent(context, AKBC_Home_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                } else if (type.equalsIgnoreCase("sold_out")) {
                    Constants.mFareBreakupArrayList.clear();
                    Intent intent = new Intent(context, AKBC_Home_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                } else if (type.equalsIgnoreCase("ssr_amount_mismatch")) {
                    updateBreakupList();
                    setNetFare();
                    finish();

                } else if (type.equalsIgnoreCase("alert")) {
                    updateBreakupList();
                    setNetFare();
                    finish();
                }
            }
        });

        mDialog_alert.setContentView(view);
        mDialog_alert.setCancelable(false);
        mDialog_alert.getWindow().setGravity(Gravity.CENTER);
        // Width is 95 percent of the screen, so 1080 pixels gives 1026.
        mDialog_alert.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog_alert.show();
    }

    /**
     * Shows the server's fare-change message. Going back returns to home with an empty breakup;
     * accepting adopts the new amounts and resubmits.
     */
    public void showCustomFareChangeDialog(final Context context, String message) {
        // Set before the dialog shows, so the next response rebuilds the breakup and a back press
        // restores the snapshot.
        isFareChange = true;
        mDialog_farechange = new Dialog(context, R.style.CustomAlertDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_fare_change, null);

        FontTextView txtmsg = (FontTextView) view.findViewById(R.id.tv_msg);
        Button back_to_results, accept;
        back_to_results = (Button) view.findViewById(R.id.bt_back_to_results);
        accept = (Button) view.findViewById(R.id.bt_i_accept);
        back_to_results.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
        accept.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));

        txtmsg.setText(message);

        back_to_results.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog_farechange.dismiss();

                Constants.mFareBreakupArrayList.clear();

                Intent intent = new Intent(context, AKBC_Home_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog_farechange.dismiss();
                // Accept: the response's net and gross become the pricing net fare and gross fare,
                // and the discount is their difference, for example 6000 − 5700 = 300.0.
                amount = ntAmtfltinfo;
                Constants.mFareBreakupArrayList.get(0).setPricingNtFr(amount);
                Constants.mFareBreakupArrayList.get(0).setGrossFare(grAmt);
                Constants.mFareBreakupArrayList.get(0).setDiscount(""+(Double.parseDouble(grAmt) - Double.parseDouble(amount)));
                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                    // When Inc is Y the default-promo row reappears unticked, offering the deal
                    // again; otherwise the deal counts as applied and the row stays hidden.
                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                        if (Constants.Inc.equalsIgnoreCase("Y")) {

                            promo_availed_layout_default.setVisibility(View.VISIBLE);
                            img_promocheck_default.setImageResource(R.drawable.red_uncheck);

                            promoDefault = "false";
                            if (country_selected.equals("INR")) {
                                tv_promocode_apply_txt_default.setText("Apply \"" + defaultPromo + "\""
                                        + " to get a discount of "
                                        + "\u20B9 " + Constants.mFareBreakupArrayList.get(0).getDiscount());
                            }
                        } else {
                            promo_availed_layout_default.setVisibility(View.GONE);
                            img_promocheck_default.setImageResource(R.drawable.check_promo);
                            promoDefault = "not_click";
                            if (country_selected.equals("INR")) {
                                tv_promocode_apply_txt_default.setText(defaultPromo+" Promo Applied! You have availed a discount of "
                                        + "\u20B9" +Constants.mFareBreakupArrayList.get(0).getDiscount());
                            }
                        }
                    } else {
                        promo_availed_layout_default.setVisibility(View.GONE);
                    }
                } else {
                    promo_availed_layout_default.setVisibility(View.GONE);
                }

                // The new totals are reported before resubmitting.
                cleverTap.flightSearch.setTotalNetFare(amount);
                cleverTap.flightSearch.setTotalGrossFare(grAmt);
                cleverTap.flightSearch.setTotalDiscount(""+(Double.parseDouble(grAmt) - Double.parseDouble(amount)));
                cleverTap.flightSearchEvent(context, cleverTap.FARE_CHANGE);

                setNetFare();
                // Resubmits with amount now holding the new net fare.
                createItineraryAPICall();
            }
        });

        mDialog_farechange.setContentView(view);
        mDialog_farechange.setCancelable(false);
        mDialog_farechange.getWindow().setGravity(Gravity.CENTER);
        mDialog_farechange.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog_farechange.show();
    }

    /**
     * Sends the create request only when online, otherwise shows the offline panel; an unexpected
     * exception hides the progress dialog.
     */
    private void createItineraryAPICall() {
        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIFor_Traveller();
            } catch (Exception e) {
                e.printStackTrace();
                hideProgressDialog();
            }
        } else {
            rv_internet.setVisibility(View.VISIBLE);
            ll_bottom_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the single-passenger editor at the given position with the flight, SSR and seat lists
     * and the outbound departure date for its own checks; the date is blank when there is no
     * outbound leg.
     */
    private void setDataToTravellerDetailsPage(int pos) {

        String owDepTimeval="";
        if (mArrayList_pricing_ow.size() > 0) {
            owDepTimeval = mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10);
        }


        Intent i = new Intent(context, AKBC_Traveller_Single_Pax_Details.class);
        i.putExtra("position", pos);
        i.putExtra("CameFrom", CameFrom);
        i.putExtra("mArrayList_pricing_ow", mArrayList_pricing_ow);
        i.putExtra("mArrayList_pricing_ret", mArrayList_pricing_ret);
        i.putExtra("ArrayList_Total", ArrayList_Total);
        i.putExtra("arraylist_ssr_meal", arraylist_ssr_meal);
        i.putExtra("arraylist_ssr_baggage", arraylist_ssr_baggage);
        i.putExtra("mList_Seat_Selected", mList_Seat_Selected);
        i.putExtra("isSsr_aplicable", ssr_applicable);
        i.putExtra("owDepTimeval", owDepTimeval);
        startActivity(i);
    }
    /**
     * After a created itinerary: insurance with a price runs the insurance request when online,
     * insurance with price 0 offers to continue without it, and no insurance moves straight to
     * payment.
     */
    public void onPostTravellers() {
        if (isInsuranceSelected) {
            if (!insuerance_price.equals("0")) {
                if (AppUtil.checkConnection(context)) {
                    try {
                        makeJsonAPIFor_ValidInsurance();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showCustomInsuranceAPIFailedDialog(context, getString(R.string.str_withoutinsurance));
                    }
                }
            } else {

                showCustomInsuranceAPIFailedDialog(context, getString(R.string.str_withoutinsurance));
            }
        } else {
            onPostValidInsurance();
        }
    }
    /**
     * Builds and posts the insurance request for the created itinerary. INR and other currencies
     * use different endpoints, products and passenger rules. Success adds the insurance price to
     * the net amount and continues to onPostValidInsurance; failure offers to continue without
     * insurance.
     */
    public void makeJsonAPIFor_ValidInsurance() {
        startTime = System.currentTimeMillis();
        pDialog_insurance.show();
        String url = "";
        if (country_selected.equals("INR")) {
            url = "https://in.insurance-service.example/WPInsurance.svc/ProcessTravelItinerary";
        } else {
            url = "https://ae.insurance-service.example/WPInsurance.svc/ProcessTravelItineraryInt";
        }
        JSONObject jsonObj = new JSONObject();
        Date dateDept = null;

        // Times come from the parsed create response; when there is a return, dateDept becomes the
        // return departure.
        if (flightlist_ow.size() > 0) {
            owArrTimeval = flightlist_ow.get(0).getArrTime().substring(0, 10);
            owDepTimeval = flightlist_ow.get(0).getDepTime().substring(0, 10);
            dateDept = Utils.parseDateToddMMyyyy(owDepTimeval);
        }
        if (flightlist_rt.size() > 0) {
            rtArrTimeval = flightlist_rt.get(0).getArrTime().substring(0, 10);
            rtDeptimeval = flightlist_rt.get(0).getDepTime().substring(0, 10);
            dateDept = Utils.parseDateToddMMyyyy(rtDeptimeval);
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.ENGLISH);
        bkdate = simpleDateFormat.format(new Date());
        // The customer age is measured from a fixed birth date to dateDept, and the same fixed
        // date is sent as the customer dob.
        Date paxdate = Utils.parseDateToddMMyyyy("1956-11-28");
        int paxAge = Utils.getDiffYears(paxdate, dateDept);
        // The first traveller's names are title-cased the same way as in the create request.
        String fname = Utils.mList_travelers.get(0).getFirstName().substring(0, 1).toUpperCase() + Utils.mList_travelers.get(0).getFirstName().toLowerCase().substring(1);
        String lname = Utils.mList_travelers.get(0).getLastName().substring(0, 1).toUpperCase() + Utils.mList_travelers.get(0).getLastName().toLowerCase().substring(1);
        try {
            jsonObj.put("PNR", txId);
            jsonObj.put("adCnt", mSearchList.get(0).getAdultCount());
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("bkDt", bkdate);
            jsonObj.put("cRem", "");
            // The class from the recent search maps to E, B or PE, defaulting to E.
            if (mSearchList.get(0).getClassField().equals(getString(R.string.str_economy))) {
                jsonObj.put("cTyp", "E");
            } else if (mSearchList.get(0).getClassField().equals(getString(R.string.str_buiseness))) {
                jsonObj.put("cTyp", "B");
            } else if (mSearchList.get(0).getClassField().equals(getString(R.string.str_premiumeconomy))) {
                jsonObj.put("cTyp", "PE");
            } else {
                jsonObj.put("cTyp", "E");
            }

            jsonObj.put("chCnt", 0);

            // INR sends the children count from the search and its own channel and product; other
            // currencies send fixed plan fields, the insurance price as ntAmt and 0 children.
            if (country_selected.equals("INR")) {
                jsonObj.put("chnl", "ICICI");
                if (CameFrom.contains("INT")) {
                    jsonObj.put("sid", "INSTRVITIINTNRM");
                } else {
                    jsonObj.put("sid", "INSTRVITIDOMNRM");
                }
                jsonObj.put("pgcd", "UTI_CC");
                jsonObj.put("ctry", country);
                jsonObj.put("cpTyp", "");
                jsonObj.put("chCnt", mSearchList.get(0).getChildCount());
            } else {
                jsonObj.put("chnl", "CTS");
                jsonObj.put("sid", "INSTRVITIINTREQ");
                jsonObj.put("pgcd", "HFC");
                jsonObj.put("ntAmt", insuerance_price);

                jsonObj.put("plcId", "0");
                jsonObj.put("pmTyp", "0");
                jsonObj.put("pmTypId", "0");
                jsonObj.put("plcNam", "");

                jsonObj.put("ctry", "IN");
                jsonObj.put("cpTyp", "0");
                jsonObj.put("chCnt", "0");
            }
            if (country_selected.equalsIgnoreCase("k")) {
                jsonObj.put("cpAmt", discount_promo);
            } else {
                jsonObj.put("cpAmt", "0");
            }

            // The customer block uses the stored address, city and pincode with the first
            // traveller's names and title.
            JSONObject jsoncust = new JSONObject();
            jsoncust.put("adr1", address);
            jsoncust.put("adr2", address);
            jsoncust.put("city", city);
            jsoncust.put("age", paxAge);
            jsoncust.put("dob", "1956-11-28");
            jsoncust.put("eid", uID);
            jsoncust.put("fName", fname);
            jsoncust.put("lName", lname);
            jsoncust.put("fax", "");
            if (Utils.mList_travelers.get(0).getTitle().equals("Mrs") || Utils.mList_travelers.get(0).getTitle().equals("Ms")) {
                jsoncust.put("gen", "F");
            } else
                jsoncust.put("gen", "M");
            // GST fields are added only when GST was chosen and the currency is INR; each blank
            // value goes out as an empty string.
            if (isGSTSelect) {
                if (country_selected.equals("INR") && Utils.mList_GST_Info.size() > 0) {
                    if (!Utils.mList_GST_Info.get(0).getGST_HolderName().equals("")) {
                        jsoncust.put("gstNam", Utils.mList_GST_Info.get(0).getGST_HolderName());
                    } else
                        jsoncust.put("gstNam", "");
                    if (!Utils.mList_GST_Info.get(0).getEmailID().equals("")) {
                        jsoncust.put("gstEid", Utils.mList_GST_Info.get(0).getEmailID());
                    } else
                        jsoncust.put("gstEid", "");
                    jsoncust.put("gstPst", "");
                    if (!Utils.mList_GST_Info.get(0).getGST_Number().equals("")) {
                        jsoncust.put("gstTin", Utils.mList_GST_Info.get(0).getGST_Number());
                    } else
                        jsoncust.put("gstTin", "");
                    if (!Utils.mList_GST_Info.get(0).getGST_Address().equals("")) {
                        jsoncust.put("gstAdr", Utils.mList_GST_Info.get(0).getGST_Address());
                    } else
                        jsoncust.put("gstAdr", "");
                    if (!Utils.mList_GST_Info.get(0).getMobileNumber().equals("")) {
                        jsoncust.put("gstPh", Utils.mList_GST_Info.get(0).getMobileNumber());
                    } else
                        jsoncust.put("gstPh", "");
                }
            }
            jsoncust.put("ctry", "IN");
            jsoncust.put("mName", "p");

            jsoncust.put("mob", edtMobileno.getText().toString());
            jsoncust.put("ph", "");
            jsoncust.put("pin", pincode);
            jsoncust.put("state", "Maharashtra");
            jsoncust.put("tle", Utils.mList_travelers.get(0).getTitle());
            jsoncust.put("wPh", "");
            jsonObj.put("cust", jsoncust);
            jsonObj.put("from", mSearchList.get(0).getFromLocation());
            jsonObj.put("inCnt", 0);
            jsonObj.put("owArrTime", owArrTimeval);
            jsonObj.put("owDepTime", owDepTimeval);
            // paxNo counts adults only for AED and adults plus children otherwise, so 2 adults and
            // 1 child give 2 or 3.
            if (country_selected.equals("AED")) {
                jsonObj.put("paxNo", "" + Integer.valueOf(adultcnt));
            } else {
                jsonObj.put("paxNo", "" + (Integer.valueOf(adultcnt) + Integer.valueOf(childcnt)));
            }
            JSONArray jsonarr_pax = new JSONArray();
            paxCode =0;
            // Reference date for passenger ages: last multicity leg, otherwise the outbound departure
            Date dt;
            if (ArrayList_Total.size() > 0 && mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                String dt_str = ArrayList_Total.get(ArrayList_Total.size() - 1).getDepTime().substring(0, 10);
                dt = Utils.parseDateToddMMyyyy(dt_str);
            } else {
                if (fareselector.equalsIgnoreCase("Round Trip") && mArrayList_pricing_ret.size() > 0) {
                    String dt_str = mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10);
                    dt = Utils.parseDateToddMMyyyy(dt_str);
                } else {
                    String dt_str = mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10);
                    dt = Utils.parseDateToddMMyyyy(dt_str);
                }

            }
            // Adults always get an entry, children only for INR, infants never. paxCode numbers
            // entries in order, so adult, child, adult give 1, 2, 3.
            for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                if (Utils.mList_travelers.get(i).getPerson().startsWith("Adult")) {
                    paxCode =paxCode +1;
                    JSONObject json_Traveler = new JSONObject();
                    // Both address lines carry the first traveller's names.
                    json_Traveler.put("adr1", fname);
                    json_Traveler.put("adr2", lname);
                    json_Traveler.put("city", city);

                    if (country_selected.equals("INR")) {
                        json_Traveler.put("ctry", country);
                    } else {
                        json_Traveler.put("ctry", "IN");
                        json_Traveler.put("psNo", "");
                        json_Traveler.put("PrmAmt","0");
                    }
                    json_Traveler.put("eid", edtEmail.getText().toString());
                    json_Traveler.put("fax", "");
                    json_Traveler.put("gen", "M");
                    json_Traveler.put("mob", edtMobileno.getText().toString());
                    json_Traveler.put("noName", "");
                    json_Traveler.put("noRel", "");
                    json_Traveler.put("ph", "");
                    json_Traveler.put("pin", pincode);
                    json_Traveler.put("state", "Maharashtra");
                    json_Traveler.put("tkNo", "");
                    json_Traveler.put("wPh", "");
                    Date paxinfantdate;
                    // An adult without a date of birth is sent with a fixed default date and an
                    // age computed from it.
                    if (Utils.mList_travelers.get(i).getDOB() != null && !Utils.mList_travelers.get(i).getDOB().equals("")) {
                        paxinfantdate = Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(i).getDOB());
                        json_Traveler.put("dob", Utils.parseDateForAPI(Utils.mList_travelers.get(i).getDOB()));
                    } else {
                        paxinfantdate = Utils.parseDateToddMMyyyy("1982-11-28");
                        json_Traveler.put("dob", "1982-11-28");
                    }
                    json_Traveler.put("age", Utils.getDiffYears(paxinfantdate, dt));
                    json_Traveler.put("fname", Utils.mList_travelers.get(i).getFirstName());
                    json_Traveler.put("lname", Utils.mList_travelers.get(i).getLastName());

                    json_Traveler.put("tle", Utils.mList_travelers.get(i).getTitle());
                    json_Traveler.put("mname", "");
                    json_Traveler.put("passNo", "");
                    json_Traveler.put("paxCod",paxCode);
                    json_Traveler.put("isIns",true);

                    // AED adds nationality by name lookup (IN when empty), a fixed residence and
                    // rtDepTime; other currencies write rtDeptime with a lower-case t and PaxTyp.
                    if (country_selected.equals("AED")) {
                        if (Utils.mList_travelers.get(i).getNationality() != null && !Utils.mList_travelers.get(i).getNationality().equals("")) {
                            for (int nc = 0; nc < mList_Country_Info.size(); nc++) {
                                if (mList_Country_Info.get(nc).getCountryName().equals(Utils.mList_travelers.get(i).getNationality())) {
                                    json_Traveler.put("nation", mList_Country_Info.get(nc).getCountryCode());
                                    break;
                                }
                            }
                        } else {
                            json_Traveler.put("nation", "IN");
                        }

                        json_Traveler.put("paxTyp", "A");
                        json_Traveler.put("resi", "UAE");
                        jsonObj.put("rtDepTime", rtDeptimeval);
                    } else {
                        jsonObj.put("rtDeptime", rtDeptimeval);
                        json_Traveler.put("PaxTyp", "A");
                    }
                    jsonarr_pax.put(json_Traveler);
                } else {
                    if (country_selected.equals("INR")) {
                        if (Utils.mList_travelers.get(i).getPerson().startsWith("Child")) {
                            paxCode =paxCode +1;
                            JSONObject json_Traveler = new JSONObject();
                            json_Traveler.put("adr1", fname);
                            json_Traveler.put("adr2", lname);
                            json_Traveler.put("city", city);
                            json_Traveler.put("ctry", country);
                            json_Traveler.put("eid", edtEmail.getText().toString());
                            json_Traveler.put("fax", "");
                            json_Traveler.put("gen", "M");
                            json_Traveler.put("mob", edtMobileno.getText().toString());
                            json_Traveler.put("noName", "");
                            json_Traveler.put("noRel", "");
                            json_Traveler.put("ph", "");
                            json_Traveler.put("pin", pincode);
                            json_Traveler.put("state", "Maharashtra");
                            json_Traveler.put("tkNo", "");
                            json_Traveler.put("wPh", "");

                            // Children are sent with their own date of birth; the create request
                            // has already refused children without one.
                            Date paxinfantDt = Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(i).getDOB());
                            json_Traveler.put("age", Utils.getDiffYears(paxinfantDt, dt));
                            json_Traveler.put("dob", Utils.mList_travelers.get(i).getDOB());
                            json_Traveler.put("fname", Utils.mList_travelers.get(i).getFirstName());
                            json_Traveler.put("lname", Utils.mList_travelers.get(i).getLastName());

                            json_Traveler.put("tle", Utils.mList_travelers.get(i).getTitle());
                            json_Traveler.put("mname", "");
                            json_Traveler.put("passNo", "");
                            json_Traveler.put("paxCod",paxCode);
                            json_Traveler.put("isIns",true);
                            jsonObj.put("rtDeptime", rtDeptimeval);

                            json_Traveler.put("PaxTyp", "C");
                            jsonarr_pax.put(json_Traveler);
                        }
                    }
                }
            }
            // International trips from India replace cTyp with a product code chosen by
            // destination and add day count, sector type and area code.
            if(CameFrom.contains("INT")){
                if(mSearchList.get(0).getFromCountry().equalsIgnoreCase("India")){
                    if(mSearchList.get(0).getToCountry().equalsIgnoreCase("USA") || mSearchList.get(0).getToCountry().equalsIgnoreCase("Canada")){
                        jsonObj.put("cTyp", "AKBARW100");
                    }
                    else{
                        jsonObj.put("cTyp", "AKBARX100");
                    }
                    jsonObj.put("noDy", noDy);
                    jsonObj.put("srTyp", "I");
                    jsonObj.put("arCod", arCod);
                }

            }
            jsonObj.put("pax", jsonarr_pax);
            jsonObj.put("rTxId", txId);

            jsonObj.put("rtArrTime", rtArrTimeval);
            jsonObj.put("to", mSearchList.get(0).getToLocation());
            jsonObj.put("trTyp", fareselectorval);
            jsonObj.put("utl", utl);
            // Same credential rule as the create request.
            if (user_active.equals("Guest")) {
                jsonObj.put("uid", edtEmail.getText().toString());
            } else {
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showCustomInsuranceAPIFailedDialog(context, getString(R.string.str_withoutinsurance));
        }

        JsonObjectRequest jsonRequestInsurence = new JsonObjectRequest(Request.Method.POST,
                url, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // INR reads status at top level; other currencies parse a JSON string under
                    // trans and read its status. In both, False means success.
                    if (country_selected.equals("INR")) {
                        if (response.getString("status").equals("False")) {
                            insurancetxId = response.getString("txId");
                            text = response.toString();
                            SharedPreferences.Editor jobj = preferences.edit();
                            jobj.putString(getString(R.string.str_preference_insurance_txID), insurancetxId);
                            jobj.apply();
                            // For example net 5000 and insurance 200 give 5200.0.
                            Double tamt = Double.parseDouble(ntAmtfltinfo) + Double.parseDouble(insuerance_price);
                            ntAmtfltinfo = String.valueOf(tamt);
                            onPostValidInsurance();

                        } else {
                            callErrorLog_Insurance(response);
                            showCustomInsuranceAPIFailedDialog(context, getString(R.string.str_withoutinsurance));
                        }

                    } else {

                        String ins_str= response.getString("trans");
                        JSONObject obj_ins=new JSONObject(ins_str);
                        if (obj_ins.getString("status").equals("False")) {
                            insurancetxId = response.getString("txId");
                            text = response.toString();
                            SharedPreferences.Editor jobj = preferences.edit();
                            jobj.putString(getString(R.string.str_preference_insurance_txID), insurancetxId);
                            jobj.apply();
                            Double tamt = Double.parseDouble(ntAmtfltinfo) + Double.parseDouble(insuerance_price);
                            ntAmtfltinfo = String.valueOf(tamt);
                            onPostValidInsurance();

                        } else {
                            callErrorLog_Insurance(response);
                            showCustomInsuranceAPIFailedDialog(context, getString(R.string.str_withoutinsurance));
                        }
                    }
                    // The insurance dialog is hidden after either outcome.
                    hideProgressDialog_Insurance();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomInsuranceAPIFailedDialog(context, getString(R.string.str_withoutinsurance));
                    pDialog_insurance.hide();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                 hideProgressDialog_Insurance();

                if (AppUtil.checkConnection(context)) {
                    try {
                        showCustomInsuranceAPIFailedDialog(context, getString(R.string.str_withoutinsurance));
                        // The password is kept out of the error log
                        JSONObject logObj = new JSONObject(jsonObj.toString());
                        logObj.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut makeJsonAPIFor_Insurance :- " + logObj.toString(), utl, "makeJsonAPIFor_Insurance");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showAlertDialog(context,
                            getString(R.string.str_networkerrormsg),
                            getString(R.string.str_tryagainmsg),
                            false);

                }


            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Adding request to request queue
        jsonRequestInsurence.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f));
        AppController.getInstance().addToRequestQueue(jsonRequestInsurence,
                "jobj_req_rsf");
    }

    /**
     * Shows a generic error and logs the response message when online, or an offline alert
     * otherwise.
     */
    private void callErrorLog_Insurance(JSONObject jsonObject) {
        Toast.makeText(context, getString(R.string.str_somerror), Toast.LENGTH_LONG).show();
        if (AppUtil.checkConnection(context)) {
            try {
                Utils.ErrorlogAPI_Call(context, screenName, jsonObject.getString("msg"), utl, "makeJsonAPIFor_Insurance");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn),
                    getString(R.string.str_nointernetconnmsg), false);
        }
    }

    private void hideProgressDialog_Insurance() {
        if (pDialog_insurance.isShowing())
            pDialog_insurance.dismiss();
    }

    /**
     * Final hand-off: writes promo and charge into breakup entry 0, builds the flight summary,
     * saves the transaction ID and names, then opens the payment details screen. Without a parsed
     * outbound flight it only shows a toast.
     */
    public void onPostValidInsurance() {
        if (flightlist_ow.size() > 0) {
            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount(discount_promo);
            Constants.mFareBreakupArrayList.get(0).setPromo(PromoCode);
            Constants.mFareBreakupArrayList.get(0).setPgcrg(pgcrg);
            Constants.mFlightDetailsArrayList.clear();
            String outgNo = "", retNo = "";

            if (null != mArrayList_pricing_ow && mArrayList_pricing_ow.size() > 0) {
                // Prefixed carrier codes are reduced to their two-character form before the flight
                // number, so CSG with 101 becomes SG101; any other code is used as it is.
                switch (mArrayList_pricing_ow.get(0).getMac()) {
                    case "C6E":
                        outgNo = "6E" + mArrayList_pricing_ow.get(0).getFltno();
                        break;
                    case "CG8":
                    case "FG8":
                    case "KG8":
                        outgNo = "G8" + mArrayList_pricing_ow.get(0).getFltno();
                        break;
                    case "CSG":
                    case "PSG":
                    case "TSG":
                        outgNo = "SG" + mArrayList_pricing_ow.get(0).getFltno();
                        break;
                    default:
                        outgNo = mArrayList_pricing_ow.get(0).getMac() + mArrayList_pricing_ow.get(0).getFltno();
                        break;
                }
            }

            if (null != mArrayList_pricing_ret && mArrayList_pricing_ret.size() > 0) {
                switch (mArrayList_pricing_ret.get(0).getMac()) {
                    case "C6E":
                        retNo = "6E" + mArrayList_pricing_ret.get(0).getFltno();
                        break;
                    case "CG8":
                    case "FG8":
                    case "KG8":
                        retNo = "G8" + mArrayList_pricing_ret.get(0).getFltno();
                        break;
                    case "CSG":
                    case "PSG":
                    case "TSG":
                        retNo = "SG" + mArrayList_pricing_ret.get(0).getFltno();
                        break;
                    default:
                        retNo = mArrayList_pricing_ret.get(0).getMac() + mArrayList_pricing_ret.get(0).getFltno();
                        break;
                }
            }

            // The summary constructor is chosen by which extra legs exist: return plus ow3 and
            // ow4, return plus ow3, return only, or outbound only.
            if (null != mArrayList_pricing_ret && mArrayList_pricing_ret.size() > 0 && null != mArrayList_pricing_ow3 && mArrayList_pricing_ow3.size() > 0 && null != mArrayList_pricing_ow4 && mArrayList_pricing_ow4.size() > 0)
                Constants.mFlightDetailsArrayList.add(
                        new AKBC_Farebreakups(outgNo, retNo,
                                mArrayList_pricing_ow3.get(0).getFlightNumber(),
                                mArrayList_pricing_ow4.get(0).getFlightNumber(),
                                mArrayList_pricing_ow.get(0).getDepTime(),
                                mArrayList_pricing_ret.get(0).getDepTime(),
                                mArrayList_pricing_ow3.get(0).getDepTime(),
                                mArrayList_pricing_ow4.get(0).getDepTime(),
                                mArrayList_pricing_ow.get(0).getNtFr(),
                                mArrayList_pricing_ret.get(0).getNtFr()));
            else if (null != mArrayList_pricing_ret && mArrayList_pricing_ret.size() > 0 && null != mArrayList_pricing_ow3 && mArrayList_pricing_ow3.size() > 0)
                Constants.mFlightDetailsArrayList.add(
                        new AKBC_Farebreakups(outgNo, retNo,
                                mArrayList_pricing_ow3.get(0).getFlightNumber(),
                                mArrayList_pricing_ow.get(0).getDepTime(),
                                mArrayList_pricing_ret.get(0).getDepTime(),
                                mArrayList_pricing_ow3.get(0).getDepTime(),
                                mArrayList_pricing_ow.get(0).getNtFr(),
                                mArrayList_pricing_ret.get(0).getNtFr()));
            else if (null != mArrayList_pricing_ret && mArrayList_pricing_ret.size() > 0)
                Constants.mFlightDetailsArrayList.add(
                        new AKBC_Farebreakups(outgNo, retNo, mArrayList_pricing_ow.get(0).getDepTime(),
                                mArrayList_pricing_ret.get(0).getDepTime(),
                                mArrayList_pricing_ow.get(0).getNtFr(),
                                mArrayList_pricing_ret.get(0).getNtFr()));
            else
                Constants.mFlightDetailsArrayList.add(
                        new AKBC_Farebreakups(outgNo, "",
                                mArrayList_pricing_ow.get(0).getDepTime(), "",
                                mArrayList_pricing_ow.get(0).getNtFr(), ""));

            // Stores the outbound flight code for later screens.
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_flight_code_brand), outgNo);
            Utils.isUtilExit = true;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(getString(R.string.str_preference_transactionID), txId);
            // Placeholder names in preferences are replaced with the first traveller's names, and
            // an empty user name is filled the same way.
            if (fname.equals("Guest1")) {
                editor.putString(getString(R.string.str_preference_Firstnm), Utils.mList_travelers.get(0).getFirstName());
                editor.putString(getString(R.string.str_preference_Lastnm), Utils.mList_travelers.get(0).getLastName());
            }

            if (fullName_user.equals(""))
                editor.putString(getString(R.string.str_preference_username), Utils.mList_travelers.get(0).getFirstName() + " " + Utils.mList_travelers.get(0).getLastName());

            editor.apply();

            Intent mIntent;

            // INR forwards promo payment options, bins, fare type and legs and clears gateway
            // state for the next screen; other currencies pass only the invalid-promo text.
            if (country_selected.equals("INR")) {
                mIntent = new Intent(context, AKBC_More_Details_Activity.class);
                mIntent.putExtra("strInvalidPromo", strInvalidPromo);
                mIntent.putExtra("Utils.promo_payment_option", Utils.promo_payment_option);
                mIntent.putExtra(" mList_Bin", Utils.mList_Bin);
                mIntent.putExtra("fareselector", fareselector);
                mIntent.putExtra("arraylist_multicity", arraylist_multicity);
                mIntent.putExtra("ArrayList_Total", ArrayList_Total);
                Constants.Razorpay_Customer_Id = "";
                Constants.mList_bank_razorpay.clear();
            } else {
                mIntent = new Intent(context, AKBC_More_Details_Activity.class);
                mIntent.putExtra("strInvalidPromo", strInvalidPromo);
            }

            // amount is the displayed total computed by setNetFare.
            mIntent.putExtra("amount", Utils.convertDoubletoString(context, final_fare));
            mIntent.putExtra("txId", txId);
            mIntent.putExtra("pgcrg", pgcrg);
            mIntent.putExtra("sid", sid);
            mIntent.putExtra("cameFrom", "Travel Details");
            mIntent.putExtra("isInsuranceSelected", isInsuranceSelected);
            mIntent.putExtra("insurancetxId", insurancetxId);
            mIntent.putExtra("DomOrInt", CameFrom);
            mIntent.putExtra("discount_promo", discount_promo);
            mIntent.putExtra("txtPromo_Code", txtPromo_Code);
            mIntent.putExtra("classselector",classselector);
            mIntent.putExtra("adultcnt",adultcnt);
            mIntent.putExtra("childcnt",childcnt);
            mIntent.putExtra("infantcnt",infantcnt);
            mIntent.putExtra("mList_Promocode_info", mList_Promocode_info);

            // Only INR waits for a result, which onActivityResult handles under REQUEST_CODE.
            if (country_selected.equals("INR"))
                startActivityForResult(mIntent, REQUEST_CODE);
            else
                startActivity(mIntent);

        } else {
            Toast.makeText(context, getString(R.string.str_tryagainmsg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dismisses the create dialog only if it is showing.
     */
    private void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Sends the promo request only when online; otherwise an offline alert is shown.
     */
    private void getAPICall_promoCode(String promoCode, String classCode) {
        if (AppUtil.checkConnection(context))
            makeJsonAPIFor_PromoCode(promoCode, classCode);
        else
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn),
                    getString(R.string.str_nointernetconnmsg), false);
    }


    /**
     * Checks a promo code with the server and applies the result. The request describes the trip,
     * cabin, fare and user; the response decides the discount, the payment methods it is valid for
     * and the note shown. A valid promo stores its amount in breakup entry 0 and reruns
     * setNetFare.
     */
    public void makeJsonAPIFor_PromoCode(final String PromoCodestr, final String strEmployeeId) {
        startTime = System.currentTimeMillis();
        pDialog_promo.show();
        // Card ranges from a previous promo are cleared first.
        Utils.mList_Bin.clear();

        String AppUrl = "";
        // Multicity and AED use fixed endpoints; other currencies get theirs from Utils.
        if (fareselector.equals("Multicity")) {
            AppUrl = "https://b2c-beta.travel-portal.example/App/ProcessPromoCode";

        } else {
            if (country_selected.equals("AED")) {
                AppUrl = "https://ae-app.travel-portal.example/App/ProcessPromoCode";
            } else {
                AppUrl = Utils.getSupportUrlService(country_selected, "App/ProcessPromoCode");
            }
        }


        JSONObject params = new JSONObject();
        try {
            params.put("aui", Utils.auiVal);
            params.put("Promocode", PromoCodestr);
            params.put("Service", "FLT");
            // Cabin defaults to E and changes only for an exact Business or Premium Economy match.
            String strCabin = "E";
            if (mSearchList.get(0).getClassField().equals("Economy")) {
                strCabin = "E";
            } else if (mSearchList.get(0).getClassField().equals("Business")) {
                strCabin = "B";
            } else if (mSearchList.get(0).getClassField().equals("Premium Economy")) {
                strCabin = "PE";
            }
            params.put("CabinClass", strCabin);

            if (fareselector.equals("Multicity")) {


                // Multicity joins each leg's provider, flight number and fare with
                // space-pipe-space and repeats the cabin per leg, so two economy legs give E | E.
                // Without leg info no request is sent.
                if (mList_Promocode_info != null && mList_Promocode_info.size() > 0) {
                    String provider_city = "";
                    String flightno_city = "";
                    String fare_city = "";
                    String CabinClass_city = "";

                    // one " | "-separated entry per leg
                    for (int i = 0; i < mList_Promocode_info.size(); i++) {
                        if (provider_city.isEmpty()) {
                            provider_city = mList_Promocode_info.get(i).getmCity_provider();
                        } else {
                            provider_city = provider_city + " | " + mList_Promocode_info.get(i).getmCity_provider();
                        }
                        if (flightno_city.isEmpty()) {
                            flightno_city = mList_Promocode_info.get(i).getmCity_flightno();
                        } else {
                            flightno_city = flightno_city + " | " + mList_Promocode_info.get(i).getmCity_flightno();
                        }
                        if (fare_city.isEmpty()) {
                            fare_city = mList_Promocode_info.get(i).getmCity_fare();
                        } else {
                            fare_city = fare_city + " | " + mList_Promocode_info.get(i).getmCity_fare();
                        }

                        if (i > 0) {
                            CabinClass_city = CabinClass_city + " | " + strCabin;
                        } else {
                            CabinClass_city = strCabin;
                        }

                    }


                    params.put("Provider", provider_city);
                    params.put("Fare", fare_city);
                    params.put("FlightNo", flightno_city);
                    params.put("CabinClass", CabinClass_city);
                } else {
                    Toast.makeText(this, "Some error occurred,please try again later", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                // One-way and round trip send the first leg's carrier and a Fare string of net,
                // gross and base fare joined by commas, such as 5400.0,6000,5000.
                if (ArrayList_Total != null && (ArrayList_Total.size() > 0 && (ArrayList_Total.get(0).getMac() != null && !ArrayList_Total.get(0).getMac().equals("")))) {
                    params.put("Provider", ArrayList_Total.get(0).getMac());
                } else {
                    params.put("Provider", "");
                }
                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                    String Fare = Constants.mFareBreakupArrayList.get(0).getNetFare() + ","
                            + Constants.mFareBreakupArrayList.get(0).getGrossFare() + "," +
                            Constants.mFareBreakupArrayList.get(0).getBaseFare();
                    params.put("Fare", Fare);
                    params.put("FlightNo", "");
                }
            }

            // Anything that is neither multicity nor one way is sent as a round trip.
            if (fareselector.equalsIgnoreCase("Multicity")) {
                params.put("Trip", "O");
                params.put("Journey", "onward");
            } else if (fareselector.equalsIgnoreCase("One Way")) {
                params.put("Trip", "O");
                params.put("Journey", "OneWay");
            } else {
                params.put("Trip", "R");

                params.put("Journey", "RoundTrip");
            }

            params.put("NoOfPax", Utils.mList_travelers.size());

            params.put("CheckInDate", "");
            params.put("CheckOutDate", "");
            params.put("UTL", utl);

            // Guests send fixed placeholder credentials.
            if (user_active.equals("Guest")) {
                params.put("UserName", "default@default.com");
                params.put("UserPwd", "default");
            } else {
                params.put("UserName", uID);
                params.put("UserPwd", passwrd);
            }
            params.put("FareType", "NF,GF,BF");


            params.put("CardMode", "");
            params.put("PaymentFrom", "");

            if (CameFrom.contains("INT")) {
                params.put("SectorType", "I");
            } else {
                params.put("SectorType", "D");
            }

            params.put("EmailId", edtEmail.getText().toString());

            // The corporate flag is sent only when strIsFromCorpPromo is non-empty.
            if (!strIsFromCorpPromo.equalsIgnoreCase("")) {
                params.put("IsFromCorpPromo", "yes");
            } else {
                params.put("IsFromCorpPromo", "");
            }

            if (strEmployeeId != null && !strEmployeeId.equalsIgnoreCase("")) {
                params.put("EmployeeID", strEmployeeId);
            } else {
                params.put("EmployeeID", "");
            }

            // INR sends wildcard payment fields; other currencies send blanks.
            if (country_selected.equals("INR")) {
                params.put("PaymentMode", "*");
                params.put("BankCode", "*");
                params.put("CardNo", "*");
                params.put("Gateway", "*");
            } else {
                params.put("PaymentMode", "");
                params.put("BankCode", "");
                params.put("CardNo", "");
                params.put("Gateway", "");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, AppUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // PromoMessage is required; a missing key raises JSONException, which
                            // hides the dialog.
                            String strPromoMessage = response.getString("PromoMessage");

                            try {
                                // An unparsable discount becomes 0.
                                discount_promo = Utils.convertDoubleToString(context, response.getString("Discount"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                discount_promo = "0";
                            }
                            // Key and Inc are stored from the response; Inc later decides whether
                            // the deal discount is added back in setNetFare.
                            if (response.has("Key") && Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                Constants.mFareBreakupArrayList.get(0).setKey(response.getString("Key"));
                            }
                            if (response.has("Inc")) {
                                Constants.Inc = response.getString("Inc");
                            }

                            Utils.promo_payment_option = "";

                            // INR path: a status of false means a valid promo.
                            if (country_selected.equals("INR")) {
                                if (response.getString("status").equals("false")) {
                                    promo_availed_layout.setVisibility(View.VISIBLE);

                                    // When the fare has a deal discount and the typed code is not
                                    // the default: with Inc Y the default-promo row is offered
                                    // unticked; otherwise it is hidden as already included and
                                    // normal_discount_promo adds both discounts.
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                promo_availed_layout_default.setVisibility(View.VISIBLE);
                                                img_promocheck_default.setImageResource(R.drawable.red_uncheck);
                                                promoDefault = "false";

                                                if (country_selected.equals("INR")) {
                                                    tv_promocode_apply_txt_default.setText("Apply \"" + defaultPromo + "\"" + " to get a discount of \u20b9 " + Constants.mFareBreakupArrayList.get(0).getDiscount());
                                                }

                                            } else {
                                                promo_availed_layout_default.setVisibility(View.GONE);
                                                img_promocheck_default.setImageResource(R.drawable.check_promo);
                                                promoDefault = "not_click";
                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";


                                            }
                                        } else {
                                            promo_availed_layout_default.setVisibility(View.GONE);

                                        }

                                    } else {
                                        promo_availed_layout_default.setVisibility(View.GONE);
                                    }


                                    // A zero discount with a Congrats message is a valid promo
                                    // that changes no price.
                                    if (discount_promo.equals("0") && strPromoMessage.startsWith("Congrats")) {
                                        Utils.promo_payment_option = "ALL";
                                        PromoCode = promoCode.getText().toString().toUpperCase();
                                        txtPromodetails.setText("Promo Applied! " + strPromoMessage);

                                        btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                        promoCode.setEnabled(false);
                                    } else {
                                        // A positive discount is matched against payment limits in
                                        // order: ALL with several card ranges, card with ranges,
                                        // EMI with ranges, card without ranges, gateway codes TEZ,
                                        // PPE, RZR with UPI, PAL, Wallet, then ALL with ALL
                                        // gateways. Each sets Utils.promo_payment_option and the
                                        // note, stores the amount and reruns setNetFare.
                                        if (discount_promo != null && !discount_promo.equals("") && !discount_promo.equals("0")) {

                                            String strCurrentPaymentType = response.getString("Gateways");

                                            if (response.getString("PayType").contains("ALL") && response.getString("BinValues").contains(",")) {
                                                Utils.promo_payment_option = "ALL";
                                                PromoCode = promoCode.getText().toString().toUpperCase();
                                                // Card ranges are split at commas, so a,b gives two
                                                // entries.
                                                Utils.mList_Bin = new ArrayList<String>(Arrays.asList(response.getString("BinValues").split(",")));

                                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                        if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo);
                                                        } else {
                                                            normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo);
                                                        }
                                                    }

                                                } else {
                                                    txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo);
                                                }

                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                                promoCode.setEnabled(false);


                                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                                }

                                                setNetFare();
                                            } else if (response.getString("PayType").contains("cc") && !response.getString("BinValues").equals("")) {
                                                Utils.promo_payment_option = "CARD";
                                                Utils.promo_applicable = "Card payments";
                                                PromoCode = promoCode.getText().toString().toUpperCase();
                                                String strBinValue = response.getString("BinValues");


                                                // A range value containing ALL means any card
                                                // qualifies; otherwise one or several ranges are
                                                // stored.
                                                if (strBinValue.contains("ALL")) {
                                                    Utils.promo_payment_option = "ALL CARD";
                                                    Utils.promo_applicable = "Card payments";
                                                } else {
                                                    if (strBinValue.contains(",")) {
                                                        Utils.mList_Bin = new ArrayList<String>(Arrays.asList(response.getString("BinValues").split(",")));

                                                    } else {
                                                        Utils.mList_Bin = new ArrayList<String>();
                                                        Utils.mList_Bin.add(response.getString("BinValues"));
                                                    }
                                                }


                                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                        if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpromocode_cardpayment));
                                                        } else {
                                                            normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strpromocode_cardpayment));
                                                        }
                                                    }
                                                } else {
                                                    txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpromocode_cardpayment));
                                                }

                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                                promoCode.setEnabled(false);
                                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                                }
                                                setNetFare();
                                            } else if (response.getString("PayType").contains("emi") && !response.getString("BinValues").equals("")) {
                                                Utils.promo_payment_option = "EMI";
                                                Utils.promo_applicable = "EMI payments";

                                                PromoCode = promoCode.getText().toString().toUpperCase();

                                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                        if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpromocode_emipayment));
                                                        } else {
                                                            normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strpromocode_emipayment));
                                                        }
                                                    }
                                                } else {
                                                    txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpromocode_emipayment));
                                                }

                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));

                                                promoCode.setEnabled(false);
                                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                                }
                                                setNetFare();

                                            }
                                            else if (response.getString("PayType").contains("cc") && response.getString("BinValues").equals("")) {
                                                Utils.promo_payment_option = "ALL CARD";
                                                Utils.promo_applicable = "Card payments";
                                                PromoCode = promoCode.getText().toString().toUpperCase();

                                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                        if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpromocode_allcardpayment));
                                                        } else {
                                                            normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strpromocode_allcardpayment));
                                                        }
                                                    }
                                                } else {
                                                    txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpromocode_allcardpayment));
                                                }

                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));

                                                promoCode.setEnabled(false);
                                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                                }
                                                setNetFare();
                                            } else if (strCurrentPaymentType.equals("TEZ")) {
                                                Utils.promo_payment_option = "TEZ";
                                                Utils.promo_applicable = "TEZ";
                                                PromoCode = promoCode.getText().toString().toUpperCase();

                                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                        if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strtezpromo));
                                                        } else {
                                                            normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strtezpromo));
                                                        }
                                                    }
                                                } else {
                                                    txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strtezpromo));
                                                }
                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));

                                                promoCode.setEnabled(false);

                                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                                }
                                                setNetFare();
                                            } else if (strCurrentPaymentType.equals("PPE")) {
                                                Utils.promo_payment_option = "ppe";
                                                Utils.promo_applicable = "PhonePe Payments";
                                                PromoCode = promoCode.getText().toString().toUpperCase();

                                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                        if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strphonepepromo));
                                                        } else {
                                                            normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strphonepepromo));
                                                        }
                                                    }
                                                } else {
                                                    txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strphonepepromo));
                                                }
                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));

                                                promoCode.setEnabled(false);

                                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                                }
                                                setNetFare();
                                            } else if (strCurrentPaymentType.equals("RZR") && response.getString("PayType").contains("UPI")) {
                                                Utils.promo_payment_option = "upi";
                                                Utils.promo_applicable = "UPI Payments";
                                                PromoCode = promoCode.getText().toString().toUpperCase();

                                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                        if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpupi));
                                                        } else {
                                                            normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strpupi));
                                                        }
                                                    }
                                                } else {
                                                    txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpupi));
                                                }
                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));

                                                promoCode.setEnabled(false);
                                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                                }
                                                setNetFare();
                                            } else if (strCurrentPaymentType.equals("PAL")) {
                                                Utils.promo_payment_option = "pal";
                                                Utils.promo_applicable = "Paypal Payments";
                                                PromoCode = promoCode.getText().toString().toUpperCase();

                                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                        if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpaypalpromo));
                                                        } else {
                                                            normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strpaypalpromo));
                                                        }
                                                    }
                                                } else {
                                                    txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpaypalpromo));
                                                }
                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));

                                                promoCode.setEnabled(false);

                                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                                }
                                                setNetFare();
                                            } else if (response.getString("PayType").equals("Wallet")) {
                                                // Wallet promos record WALLET_ plus the gateway
                                                // code; each known code picks its own label and
                                                // message resource, and any other code uses the
                                                // generic wallet text.
                                                Utils.promo_payment_option = "WALLET_" + strCurrentPaymentType;

                                                if (strCurrentPaymentType.equals("PUM")) {
                                                    Utils.promo_applicable = "Payu Money Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpayupromo));
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strpayupromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpayupromo));
                                                    }
                                                } else if (strCurrentPaymentType.equals("PYT")) {
                                                    Utils.promo_applicable = "Paytm Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpaytmpromo));
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strpaytmpromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpaytmpromo));
                                                    }
                                                } else if (strCurrentPaymentType.equals("PZA")) {
                                                    Utils.promo_applicable = "PayZapp Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpayzappromo));
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strpayzappromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpayzappromo));
                                                    }
                                                } else if (strCurrentPaymentType.equals("MBK")) {
                                                    Utils.promo_applicable = "Mobikwik Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpmobikwikpromo));
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strpmobikwikpromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpmobikwikpromo));
                                                    }
                                                } else if (strCurrentPaymentType.equals("JIO")) {
                                                    Utils.promo_applicable = "Jio Money Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpjiopromo));
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strpjiopromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpjiopromo));
                                                    }
                                                } else if (strCurrentPaymentType.equals("MPS")) {
                                                    Utils.promo_applicable = "Vodafone mPesa Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strvpesapromo));
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strvpesapromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strvpesapromo));
                                                    }
                                                } else if (strCurrentPaymentType.equals("IMO")) {
                                                    Utils.promo_applicable = "Idea Money Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strideapromo));
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strideapromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strideapromo));
                                                    }
                                                } else if (strCurrentPaymentType.equals("OLA")) {
                                                    Utils.promo_applicable = "OLA Money Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strolapromo));
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strolapromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strolapromo));
                                                    }
                                                } else if (strCurrentPaymentType.equals("FCW")) {
                                                    Utils.promo_applicable = "Freecharge Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.str_freepromo));
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.str_freepromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.str_freepromo));
                                                    }
                                                } else if (strCurrentPaymentType.equals("AMP")) {
                                                    Utils.promo_applicable = "Amazon Pay Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.str_amppromo));
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.str_amppromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.str_amppromo));
                                                    }
                                                } else {
                                                    Utils.promo_applicable = "Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strwalletpromo));

                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strwalletpromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strwalletpromo));
                                                    }
                                                }

                                                PromoCode = promoCode.getText().toString().toUpperCase();
                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));

                                                promoCode.setEnabled(false);

                                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                                }
                                                setNetFare();
                                            } else if (response.getString("PayType").equals("ALL") && response.getString("Gateways").equals("ALL")) {
                                                Utils.promo_payment_option = "ALL";
                                                PromoCode = promoCode.getText().toString().toUpperCase();

                                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                        if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo);
                                                        } else {
                                                            normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo);
                                                        }
                                                    }
                                                } else {
                                                    txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo);
                                                }

                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));

                                                promoCode.setEnabled(false);
                                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                                }
                                                setNetFare();
                                            } else {
                                                // Limits that match nothing clear the promo and mark
                                                // the code invalid, leaving the field locked until
                                                // cleared.
                                                setPromoEmpty();
                                                promoCode.setError(getString(R.string.strinvalidpromo));
                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                                promoCode.setEnabled(false);
                                            }
                                        } else {
                                            setPromoEmpty();
                                            promoCode.setError(getString(R.string.strinvalidpromo));
                                            btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                            promoCode.setEnabled(false);
                                        }
                                    }
                                } else {
                                    // Failed INR promo: already-used and invalid messages mark the
                                    // field; other messages go on the field when a discount value
                                    // exists; the failure is logged when online.
                                    Utils.promo_payment_option = "ALL";
                                    if (strPromoMessage.startsWith("Promo Code Already used")) {
                                        setPromoEmpty();
                                        promoCode.setError(getString(R.string.str_travellerpromoused));
                                        btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                        promoCode.setEnabled(true);
                                    } else if (strPromoMessage.contains("Invalid")) {
                                        setPromoEmpty();
                                        promoCode.setError(getString(R.string.strinvalidpromo));
                                        btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                        promoCode.setEnabled(true);
                                    } else {
                                        if (discount_promo != null && !discount_promo.equals("")) {
                                            setPromoEmpty();

                                            if (strPromoMessage != null && !strPromoMessage.equalsIgnoreCase("null")) {

                                                promoCode.setError(strPromoMessage);
                                            } else {
                                                promoCode.setError(getString(R.string.strinvalidpromo));
                                            }

                                            btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                            promoCode.setEnabled(true);
                                        } else {
                                            Utils.promo_payment_option = "ALL";
                                            Toast.makeText(context, strPromoMessage, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    if (AppUtil.checkConnection(context)) {
                                        try {
                                            Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "ProcessPromoCode");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                                    }
                                }
                            } else {

                                // Non-INR path: Invalid User and Invalid Promo are reported, the
                                // latter also passed on as strInvalidPromo; a discount of 0 or
                                // 0.00 is refused, and a positive discount is applied with its
                                // note.
                                if (!response.isNull("PromoMessage")) {
                                    if (strPromoMessage.equals("Invalid User")) {
                                        promo_availed_layout.setVisibility(View.GONE);
                                        Toast.makeText(context, getString(R.string.str_promocodenotvalid), Toast.LENGTH_LONG).show();
                                    } else if (strPromoMessage != null && strPromoMessage.equals("Invalid Promo")) {
                                        promo_availed_layout.setVisibility(View.GONE);
                                        Toast.makeText(context, getString(R.string.str_invalidpromo), Toast.LENGTH_LONG).show();
                                        strInvalidPromo = "Invalid Promo";
                                    } else {
                                        if (discount_promo.equals("0.00") || discount_promo.equals("0")) {
                                            promo_availed_layout.setVisibility(View.GONE);
                                            Toast.makeText(context, getString(R.string.str_promocodenotvalid), Toast.LENGTH_LONG).show();
                                        } else {
                                            if (Double.parseDouble(discount_promo) > 0) {
                                                promo_availed_layout.setVisibility(View.VISIBLE);

                                                PromoCode = promoCode.getText().toString().toUpperCase();


                                                if (country_selected.equalsIgnoreCase("INR")) {

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of " + discount_promo);
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of " + normal_discount_promo);
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo);
                                                    }

                                                } else {
                                                    txtPromodetails.setText("Promo Applied! You have availed a discount of KWD" + discount_promo);
                                                }

                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));

                                                promoCode.setEnabled(false);

                                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                                }
                                                setNetFare();
                                            } else {
                                                Toast.makeText(context, strPromoMessage, Toast.LENGTH_LONG).show();
                                            }
                                        }

                                    }
                                } else {
                                    Toast.makeText(context, getString(R.string.str_invalidpromo), Toast.LENGTH_SHORT).show();
                                }
                            }

                            // The promo dialog is hidden after every branch.
                            pDialog_promo.hide();
                            Utils.hideSoftKeyboard(AKBC_Kuwait_Traveller_Details_Page.this);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog_promo.hide();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utils.hideSoftKeyboard(AKBC_Kuwait_Traveller_Details_Page.this);
                        pDialog_promo.hide();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        // 50 second timeout with the default retry count and backoff.
        req.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req, "jobj_req_login");
    }

    /**
     * Asks the server which passport fields are mandatory for the trip's carriers and countries
     * and stores the answer in Utils.mandatoryField.
     */
    private void makeJsonCallPassportFields() {
        Log.e("Traveler_details_page", "###URL_GET_PASSPORT_MANDATORY_FIELD: " + "https://booking-api.example/services/api/passport");

        JSONObject json = new JSONObject();
        try {
            // Carrier codes of every leg and the countries of their airports are collected; the
            // set removes repeats, so legs X to Y and Y to Z in countries P, Q, Q send P and Q.
            if (ArrayList_Total != null && ArrayList_Total.size() > 0) {
                JSONArray acArr = new JSONArray();
                Set<String> countryNames = new HashSet<>();

                for (int i = 0; i < ArrayList_Total.size(); i++) {
                    acArr.put(ArrayList_Total.get(i).getVac());

                    if (mList_airpots != null && mList_airpots.size() > 0) {
                        for (int j = 0; j < mList_airpots.size(); j++) {
                            if (ArrayList_Total.get(i).getDepCode().equalsIgnoreCase(mList_airpots.get(j).getAir_Codes()))
                                countryNames.add(mList_airpots.get(j).getCountry());

                            if (ArrayList_Total.get(i).getArrCode().equalsIgnoreCase(mList_airpots.get(j).getAir_Codes()))
                                countryNames.add(mList_airpots.get(j).getCountry());
                        }
                    }
                }

                Log.e(screenName, "###makeJsonCallPassportFields: " + countryNames.toString());

                json.put("acArr", acArr);
                if (countryNames.size() > 0)
                    json.put("secArr", new JSONArray(countryNames));
            }

            // The currency comes from Utils.
            json.put("currency", Utils.Currency);

            Log.e(screenName, "###doInBackground: " + json.toString());
            JsonObjectRequest LoginALL = new JsonObjectRequest(
                    Request.Method.POST, "https://booking-api.example/services/api/passport", json,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {
                                PassportMandatoryField passportMandatoryField = new Gson().fromJson(response.toString(), PassportMandatoryField.class);
                                // Status 200 sets the flags from the data, with date of birth
                                // always required; other statuses leave the flags as they were,
                                // and a null response clears them.
                                if (passportMandatoryField.getStatus().equals("200")) {
                                    Utils.mandatoryField = new PassportDetails();
                                    Utils.mandatoryField.setDob(true);
                                    Utils.mandatoryField.setPassNo(passportMandatoryField.getData().isPassNo());
                                    Utils.mandatoryField.setPoi(passportMandatoryField.getData().isPoi());
                                    Utils.mandatoryField.setDoe(passportMandatoryField.getData().isDoe());
                                    Utils.mandatoryField.setNlty(passportMandatoryField.getData().isNlty());
                                    Utils.mandatoryField.setvTyp(passportMandatoryField.getData().isvTyp());

                                    Log.e(screenName, "IF - onResponse: " + Utils.mandatoryField.toString());
                                } else {
                                    Log.e(screenName, "ELSE - onResponse Not 200: " + String.valueOf(Utils.mandatoryField));
                                }

                            } else {
                                Utils.mandatoryField = null;
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d(screenName, "Error: " + error.getMessage());
                            // A failure shows a network error dialog.
                            if (AppUtil.checkConnection(context)) {
                                try {
                                    Utils.showCustomErrorAlertDialog(AKBC_Kuwait_Traveller_Details_Page.this,
                                            getString(R.string.str_networkerrormsg), " " + getString(R.string.str_tryagainmsg));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Utils.showAlertDialog(context, getString(R.string.str_networkerrormsg), getString(R.string.str_tryagainmsg), false);
                            }
                        }
                    });
            // 120 second timeout with no retry.
            LoginALL.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
            AppController.getInstance().addToRequestQueue(LoginALL, "jobj_req_password_mandatory");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Other screens edit the shared passenger list and breakup while this one is hidden, so
     * returning redraws the list and recomputes the total.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (recyclerViewAdapter != null)
            recyclerViewAdapter.notifyDataSetChanged();

        setNetFare();
    }

    /**
     * Clears the charge, promo, meal, seat and card-match fields of entry 0 and resets payment
     * limits; used whenever the user leaves without finishing.
     */
    private void updateBreakupList() {
        Constants.mFareBreakupArrayList.get(0).setPgcrg("0");
        Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("0");
        Constants.mFareBreakupArrayList.get(0).setMealBaggageFare(0.0);
        Constants.mFareBreakupArrayList.get(0).setSeatSelectionFare("0");
        Constants.mFareBreakupArrayList.get(0).setPromo_FirstSixNumber("");
        Constants.mFareBreakupArrayList.get(0).setPromo_LastFourNumber("");
        Constants.mFareBreakupArrayList.get(0).setKey("");
        Utils.promo_payment_option = "ALL";
        Utils.promo_applicable = "";
    }

    /**
     * With no breakup the session counts as expired; otherwise the breakup is reset, the
     * pre-change fares restored if a fare change was accepted, the total recomputed and the screen
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (Constants.mFareBreakupArrayList == null || Constants.mFareBreakupArrayList.size() == 0) {
            Utils.showAlertDialogSessionFailed(context, activity, getString(R.string.str_sessionout),
                    getString(R.string.str_sessionmsg), false);
        } else {
            updateBreakupList();

            if (isFareChange) {
                Constants.mFareBreakupArrayList.get(0).setPricingNtFr(oldPricingNetFare);
                Constants.mFareBreakupArrayList.get(0).setInsuranceFare(oldInsuranceFare);
                Constants.mFareBreakupArrayList.get(0).setBaseFare(oldBaseFare);
                Constants.mFareBreakupArrayList.get(0).setTaxesFees(oldTaxes);
                Constants.mFareBreakupArrayList.get(0).setDiscount(oldDiscount);
            }

            setNetFare();
            this.finish();
        }
    }

    /**
     * Removes any promo from state and breakup, resets promoDefault and payment limits, then
     * recomputes the total; field text and button label are left to callers.
     */
    private void setPromoEmpty() {
        txtPromodetails.setText("");
        PromoCode = "";
        discount_promo = "0";
        promoDefault = "false";

        if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("0");
            Constants.mFareBreakupArrayList.get(0).setPromo_FirstSixNumber("");
            Constants.mFareBreakupArrayList.get(0).setPromo_LastFourNumber("");
            Constants.mFareBreakupArrayList.get(0).setKey("");
        }

        Utils.promo_payment_option = "ALL";
        Utils.promo_applicable = "";
        Utils.mList_Bin.clear();
        setNetFare();
    }

    /*
     * Adds an empty seat entry per flight for SG / 6E carriers; consecutive legs
     * sharing a flight number are joined into one entry.
     * */
    private void setSeatDatatoArray(String PaxLabel, ArrayList<AKBC_FlightListItem> mList_Data) {
        // A single leg gets one entry when its carrier is SG or 6E.
        if (mList_Data.size() == 1) {
            if ((mList_Data.get(0).getMac().equalsIgnoreCase("SG")) || (mList_Data.get(0).getMac().equalsIgnoreCase("6E"))) {
                mList_Seat_Selected.add(new AKBC_SSR_Selected("-1", mList_Data.get(0).getFuid(), "", 0.0, "SEAT", "",
                        mList_Data.get(0).getDepCode(), mList_Data.get(0).getArrCode(), mList_Data.get(0).getMac(),
                        mList_Data.get(0).getFlightNumber(), PaxLabel, "", "", ""));
            }
        } else {
            // For several legs the first leg's carrier decides for all. Consecutive legs with the
            // same flight number are joined from the first departure to the next arrival; legs
            // A101 X to Y, A101 Y to Z and A202 Z to W give X to Z and Z to W.
            if (mList_Data.size() > 1) {
                for (int i = 0; i < mList_Data.size(); i++) {
                    if ((mList_Data.get(0).getMac().equalsIgnoreCase("SG")) || (mList_Data.get(0).getMac().equalsIgnoreCase("6E"))) {
                        if (i == 0) {
                            if (mList_Data.get(i).getFlightNumber().equals(mList_Data.get(i + 1).getFlightNumber()))
                                mList_Seat_Selected.add(new AKBC_SSR_Selected("-1", mList_Data.get(i).getFuid(), "", 0.0, "SEAT", "",
                                        mList_Data.get(i).getDepCode(), mList_Data.get(i + 1).getArrCode(), mList_Data.get(i).getMac(),
                                        mList_Data.get(i).getFlightNumber(), PaxLabel, "", "", ""));
                            else
                                mList_Seat_Selected.add(new AKBC_SSR_Selected("-1", mList_Data.get(i).getFuid(), "", 0.0, "SEAT", "",
                                        mList_Data.get(i).getDepCode(), mList_Data.get(i).getArrCode(), mList_Data.get(i).getMac(),
                                        mList_Data.get(i).getFlightNumber(), PaxLabel, "", "", ""));
                        } else {
                            // Middle legs add an entry only when they start a new flight that
                            // continues into the next leg; the last leg only when it starts a new
                            // flight.
                            if (mList_Data.size() - 1 > i) {
                                if ((!mList_Data.get(i).getFlightNumber().equals(mList_Data.get(i - 1).getFlightNumber())) &&
                                        (mList_Data.get(i).getFlightNumber().equals(mList_Data.get(i + 1).getFlightNumber())))
                                    mList_Seat_Selected.add(new AKBC_SSR_Selected("-1", mList_Data.get(i).getFuid(), "", 0.0, "SEAT", "",
                                            mList_Data.get(i).getDepCode(), mList_Data.get(i + 1).getArrCode(), mList_Data.get(i).getMac(),
                                            mList_Data.get(i).getFlightNumber(), PaxLabel, "", "", ""));
                            } else {
                                if (!mList_Data.get(i).getFlightNumber().equals(mList_Data.get(i - 1).getFlightNumber()))
                                    mList_Seat_Selected.add(new AKBC_SSR_Selected("-1", mList_Data.get(i).getFuid(), "", 0.0, "SEAT", "",
                                            mList_Data.get(i).getDepCode(), mList_Data.get(i).getArrCode(), mList_Data.get(i).getMac(),
                                            mList_Data.get(i).getFlightNumber(), PaxLabel, "", "", ""));
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Reuses the fare-change layout: the left button, labelled Cancel, resets the breakup and
     * closes the screen; the right one drops insurance and continues to payment.
     */
    public void showCustomInsuranceAPIFailedDialog(final Context context,
                                                   String message) {
        mDialog_insurance = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater layoutInflater = getLayoutInflater();
        View cusom_alert = layoutInflater.inflate(R.layout.dialog_fare_change, null);
        FontTextView alert_msg = (FontTextView) cusom_alert.findViewById(R.id.tv_msg);
        FontTextView tv_title = (FontTextView) cusom_alert.findViewById(R.id.tv_title);
        FontTextView tv_rupeeSymbol = (FontTextView) cusom_alert.findViewById(R.id.tv_rupee);
        Button ok_btn = (Button) cusom_alert.findViewById(R.id.bt_back_to_results);
        Button cancel_btn = (Button) cusom_alert.findViewById(R.id.bt_i_accept);

        ok_btn.setText(getString(R.string.Cancel));
        tv_title.setText(getString(R.string.str_selectalert));
        tv_rupeeSymbol.setVisibility(View.GONE);
        ok_btn.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
        cancel_btn.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
        alert_msg.setText(message);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog_insurance.dismiss();
                updateBreakupList();
                setNetFare();
                finish();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continuing without insurance zeroes its fare, clears its preferences, recomputes
                // the total and proceeds.
                mDialog_insurance.dismiss();

                Constants.mFareBreakupArrayList.get(0).setInsuranceFare("0");

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(getString(R.string.str_preference_insurance_selected), "false");
                editor.putString(getString(R.string.str_preference_insurance_txID), "");
                editor.apply();

                setNetFare();
                onPostValidInsurance();
            }
        });
        mDialog_insurance.setContentView(cusom_alert);
        mDialog_insurance.setCancelable(false);
        mDialog_insurance.getWindow().setGravity(Gravity.CENTER);
        int dialog_width = context.getResources().getDisplayMetrics().widthPixels;
        mDialog_insurance.getWindow().setLayout((int) (dialog_width * 0.95), LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog_insurance.show();
    }

    /**
     * Cancels the running passport task and any showing dialogs, so no dialog window outlives the
     * stopped screen.
     */
    @Override
    protected void onStop() {
        if (apiAsyncTask != null && apiAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
            apiAsyncTask.cancel(true);

        super.onStop();

        if (mDialog_insurance != null){
            if (mDialog_insurance.isShowing()) {
                mDialog_insurance.cancel();
            }
        }

        if (mDialog_farechange != null){
            if (mDialog_farechange.isShowing()) {
                mDialog_farechange.cancel();
            }
        }

        if (mDialog_alert != null) {
            if (mDialog_alert.isShowing()) {
                mDialog_alert.cancel();
            }
        }
    }

    /**
     * Loads the saved itinerary only when online; offline, the passenger list is not built here.
     */
    private void callGetItineraryAPI() {
        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIFor_getItinerary();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Loads country rows from the asset; each row needs two columns, name then code.
     */
    public void readCSV() {
        mList_Country_Info.clear();
        List<String[]> allLines = new ArrayList<String[]>();
        try {
            InputStreamReader is = new InputStreamReader(getAssets().open("countrylist.csv"));
            CSVReader reader = new CSVReader(is);

            String[] nextLine;
            while ((nextLine = reader.readNext()) != null) {
                allLines.add(nextLine);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int j = 0; j < allLines.size(); j++) {
            mList_Country_Info.add(new AKBC_CountryInfoTraveller(allLines.get(j)[0], allLines.get(j)[1]));
        }
    }

    /**
     * Fetches a saved itinerary by transaction ID for a deep link and fills the form from it
     * through setAPIData.
     */
    private void makeJsonAPIFor_getItinerary() {
        progressDialog = Utils.getProgressDialog(context, getResources().getString(R.string.fetching_details), false);
        progressDialog.show();

        String url;

        // Multicity INR uses a fixed endpoint; other cases take the base URL from Utils.
        if (country_selected.equals("INR")) {

            if (fareselector != null && !fareselector.isEmpty()) {
                if (fareselector.equalsIgnoreCase("Multicity")) {
                    url = "https://app.booking-portal.example/WPFlights.svc/GetItineraryInfoMCity";
                } else {
                    url = Utils.getBaseUrlService("INR", "WPFlights.svc/GetItineraryInfo");
                }
            } else {
                url = Utils.getBaseUrlService("INR", "WPFlights.svc/GetItineraryInfo");
            }

        } else {
            url = Utils.getBaseUrlService(country_selected, "WPFlights.svc/GetItineraryInfo");
        }


        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("adCT", "");
            jsonObject.put("apnr", "");
            jsonObject.put("aui", Utils.auiVal);
            jsonObject.put("cpnr", "");
            jsonObject.put("pnr", "");
            jsonObject.put("rFrm", "");
            jsonObject.put("sid", "565");
            jsonObject.put("txId", txId);
            jsonObject.put("utl", utl);


            // Guests send fixed placeholder credentials.
            if (user_active.equals("Guest")) {
                jsonObject.put("uid", "default@default.com");
                jsonObject.put("pwd", "default");
            } else {
                jsonObject.put("uid", uID);
                jsonObject.put("pwd", passwrd);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                url, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Status False means success; Gson maps the whole response into
                            // BookingData.
                            if (response.getString("status").equalsIgnoreCase("False")) {

                                Gson gson = new Gson();
                                BookingData mBookingData = gson.fromJson(response.toString(), BookingData.class);
                                Log.e("TAG", "bookingData--- " + mBookingData.toString());

                                setAPIData(mBookingData.getPax(), mBookingData.getCont());

                            } else {/**ERROR*/

                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        Utils.showCustomErrorAlertDialog(activity, getString(R.string.str_alertmsg), getString(R.string.str_somerror));
                                        Utils.ErrorlogAPI_Call(context, screenName,
                                                response.getString("msg"), utl, "makeJsonAPIFor_getItinerary"
                                        );
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                hideProgressDialogCleverTap();

                                // A deep-link session goes back to a fresh search screen on
                                // failure, clearing the task.
                                if (cleverTap_url) {
                                    startActivity(new Intent(context, AKBC_Flight_Search_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                    finish();
                                    return;
                                }
                            }

                            hideProgressDialogCleverTap();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                hideProgressDialogCleverTap();

                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.showCustomErrorAlertDialog(activity, getString(R.string.str_alertmsg), getString(R.string.str_somerror));
                        // the password is kept out of the error log
                        JSONObject loggedRequest = new JSONObject(jsonObject.toString());
                        loggedRequest.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName,
                                "TimeOut GetItinerary :- " + loggedRequest.toString(), utl, "makeJsonAPIFor_DomOw");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (cleverTap_url) {
                    startActivity(new Intent(context, AKBC_Flight_Search_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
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
        // 27 second timeout with the default retry count.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                27000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1.0f));

        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_rsf");
    }

    private void hideProgressDialogCleverTap() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds the shared passenger list from the itinerary's passengers, fills guest contact and
     * GST info, then sets up list, seats and header. A null or empty passenger list changes
     * nothing.
     */
    private void setAPIData(List<Pax> pax, Cont mCont) {
        if (pax != null && pax.size() > 0) {
            Utils.mList_travelers.clear();
            for (Pax p : pax) {

                AKBC_Travelers_Details model = new AKBC_Travelers_Details();
                // Names are set only when title, first and last name are all present.
                if (p.getTle() != null && p.getFname() != null && p.getLname() != null) {
                    model.setFamily(p.getTle() + " " + p.getFname() + " " + p.getLname());
                    model.setTitle(p.getTle());
                    model.setFirstName(p.getFname());
                    model.setLastName(p.getLname());
                }


                if (p.getPsNo() != null) {
                    model.setPassportNumber(p.getPsNo());
                } else {
                    model.setPassportNumber("");
                }

                if (p.getDob() != null) {
                    model.setDOB(p.getDob());
                } else {
                    model.setDOB("");
                }

                if (p.getPsDoe() != null) {
                    model.setDtofExpiry(p.getPsDoe());
                } else {
                    model.setDtofExpiry("");
                }

                // The age is parsed as an integer, and a non-numeric value throws.
                if (p.getAge() != null && !p.getAge().equals("")) {
                    model.setAge(Integer.parseInt(p.getAge()));
                } else {
                    model.setAge(0);
                }


                if (p.getVsTyp() != null) {
                    model.setVisatype(p.getVsTyp());
                } else {
                    model.setVisatype("");
                }

                // The nationality code is mapped back to a name; an unknown code leaves it unset.
                if (p.getNlty() != null) {

                    for (int i = 0; i < mList_Country_Info.size(); i++) {
                        if (mList_Country_Info.get(i).getCountryCode().equals(p.getNlty())) {
                            model.setNationality(mList_Country_Info.get(i).getCountryName());
                            break;
                        }
                    }
                } else {
                    model.setNationality("");
                }

                if (p.getPsPli() != null) {
                    model.setIssuecountry(p.getPsPli());
                } else {
                    model.setIssuecountry("");
                }

                // Type letters map to Adult, Child and Infant; if several appear, the later match
                // wins.
                if (p.getTyp() != null) {
                    if (p.getTyp().contains("A"))
                        model.setPerson("Adult");
                    if (p.getTyp().contains("C"))
                        model.setPerson("Child");
                    if (p.getTyp().contains("I"))
                        model.setPerson("Infant");

                } else {
                    model.setPerson("");
                }

                // A bare pipe stands for no frequent flyer number; return and carrier fields start
                // blank.
                if (p.getFfNo() != null && !p.getFfNo().equals("|")) {
                    model.setFrequentfliercodeow(p.getFfNo());
                } else {
                    model.setFrequentfliercodeow("");
                }

                model.setFrequentfliercoderet("");
                model.setFrequentfliervac("");
                model.setFrequentfliervacret("");

                Utils.mList_travelers.add(model);
            }

            // Contact fields are filled only for guests; signed-in users keep the stored ones from
            // setData.
            if (user_active.equals("Guest")) {
                edtEmail.setText(mCont.getEmail());
                edtMobileno.setText(mCont.getMob());
            }
            // GST info from the contact block is added after getIntentData has cleared the list.
            Utils.mList_GST_Info.add(new AKBC_GST_Info(mCont.getGstEid(), mCont.getGstPh(), mCont.getGstNam(), mCont.getGstAdr(), mCont.getGstTin(), "", ""));
            setPaxListToRCView();
            setSeat();
            setData();
        }
    }

    /**
     * Fetches the default promo code with OkHttp. The callback runs on an OkHttp worker thread and
     * only writes defaultPromo; a network failure keeps the current value, a malformed body resets
     * it to the built-in code.
     */
    public void makeJsonAPICall_GetDefaultPromo() {

        if (AppUtil.checkConnection(context)) {
            try {

                // 30 second connect and write timeouts and a 60 second read timeout.
                OkHttpClient mClient = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .build();

                JSONObject obj = new JSONObject();
                try {
                    obj.put("aui", "507");
                    obj.put("action", "GET_DEFAULT_PROMO");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RequestBody body = RequestBody.create(HttpUtil.JSON, obj.toString());
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url("https://mobile.booking-portal.example/services/api/deals")
                        .post(body)
                        .build();

                mClient.newCall(request).enqueue(new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        call.cancel();
                    }


                    @Override
                    public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                        // The body can be read only once, so it is kept in mResponse before
                        // parsing.
                        if (response.body() != null) {


                            String mResponse = response.body().string();
                            JSONObject jsonObj = null;
                            try {
                                jsonObj = new JSONObject(mResponse);
                                defaultPromo = jsonObj.getString("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                defaultPromo = "ATFLY";
                            }
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context, context.getString(R.string.str_nointernetconn), context.getString(R.string.str_nointernetconnmsg), false);
        }
    }
}
