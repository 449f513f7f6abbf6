/*
 * Collects passenger, contact, GST and promo details for a flight selection that has already been
 * priced. It creates the itinerary on the booking service, optionally books travel insurance, and
 * then opens the next screen with the amounts. onCreate reads intent extras and preferences, loads
 * the country and airport CSV assets, builds empty passenger slots and seat placeholders, and
 * fetches the passport field rules and, for logged-in users, the saved travellers. State is shared
 * through static lists on Utils and through element 0 of Constants.mFareBreakupArrayList, whose
 * total setNetFare recomputes. Proceeding runs createItineary, makeJsonAPIFor_Traveller,
 * onPostTravellers and onPostValidInsurance, in that order.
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
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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
import app.ellerix.model.AKBC_Payment_Amount;
import app.ellerix.model.AKBC_SSRListItem;
import app.ellerix.model.AKBC_SSR_Selected;
import app.ellerix.model.PassportDetails;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.PrefixedEditText;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_ui.Constants;

import com.bravonix.ElleRix.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import app.ellerix.model.AKBC_Travelers_Details;
import android.util.Patterns;
import android.widget.Toast;
import app.ellerix.model.AKBC_GST_Info;
import app.ellerix.util.SharedPreferencesManager;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import app.ellerix.util.AppUtil;
import app.ellerix.util.TravellerDetailsLayout;
import au.com.bytecode.opencsv.CSVReader;
import java.io.IOException;
import java.io.InputStreamReader;
import android.os.Build;
import android.provider.Settings;
import app.ellerix.model.PGWiseConvenienceFee;
import com.android.volley.AuthFailureError;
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
import android.view.ViewGroup;
import app.ellerix.model.AKBC_Farebreakups;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import com.android.volley.RetryPolicy;
import java.util.Arrays;
import app.ellerix.model.PassportMandatoryField;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import java.util.HashSet;
import java.util.Set;
import app.ellerix.model.bookingdata.BookingData;
import app.ellerix.model.bookingdata.Cont;
import app.ellerix.model.bookingdata.Pax;
import com.enstage.elvevio.util.HttpUtil;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * One activity holds the whole page. Volley replies are delivered on the main thread and write
 * straight into the fields below, so most methods depend on which replies have already arrived.
 * Static lists on Utils and Constants carry passengers, GST details, payment amounts and the fare
 * breakup to and from other screens.
 */
public class AKBC_Traveller_Details_Page extends AppCompatActivity {

    /**
     * Obtained in setFirebaseDetails during onCreate; the toolbar back handler uses it to log a
     * back-press event.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Date strings cut to the first ten characters of segment departure and arrival times.
     * makeJsonAPIFor_Traveller reuses owDepTimeval for the passport expiry check, and
     * makeJsonAPIFor_ValidInsurance overwrites all four before sending them.
     */
    String owstr, owArrTimeval="", owDepTimeval="", rtArrTimeval="", rtDeptimeval="";
    /**
     * Read from the intent extras and sent unchanged in the insurance request, but only for
     * international trips that leave India.
     */
    String arCod="", noDy="";
    /**
     * Request code for the next screen, used only for INR bookings. When that screen returns
     * RESULT_OK, onActivityResult resets the fare breakup charges and closes this page.
     */
    int REQUEST_CODE = 123;
    Activity activity;
    private Context context;
    /**
     * Saved travellers read from the local database. For a logged-in user, a non-empty list shows
     * the toolbar picker icon and, after the download, opens the saved-traveller picker on its
     * own.
     */
    private List<Traveler_Details_DB> mList_travelers_store_db = new ArrayList<>();
    /**
     * Reloaded from the same database table each time setData runs.
     */
    private List<Traveler_Details_DB> mList_travelers_db = new ArrayList<>();

    private Toolbar toolbar;
    FontTextView tv_title;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    /**
     * A new adapter is created on every setPaxListToRCView call; onResume only asks the current
     * one to redraw.
     */
    AKBC_Traveller_Page_Pax_Adapter recyclerViewAdapter;
    /**
     * Filled in createItineary with each passenger's family string. A string that appears twice
     * marks a duplicate passenger name and stops the booking.
     */
    private List<String> mList_Names = new ArrayList<>();

    /**
     * Holds the first column of each row of the gulf passport CSV asset, loaded by
     * readCSV_country.
     */
    private List<String> mList_country = new ArrayList<>();

    /**
     * txId is the itinerary transaction id from the create call, pgcrg the whole-number
     * convenience fee, and sid the session value returned with them. country_selected is the
     * currency code from preferences, defaulting to INR; it picks endpoints, texts and branches
     * across the page.
     */
    String bkdate,txId="",sid="",insurancetxId="",ntAmtfltinfo="",pgcrg="0",country_selected="",lang_selected="",traveller_check="";
    /**
     * amount is the pricing net fare from the intent. The accept button of the fare-change dialog
     * replaces it with the new net amount before the create request is sent again.
     */
    String fromCountry="",toCountry="",amount,mFromDate,mToDate;
    String mac,classselector,fareselector,fareselectorval,toTx;
    /**
     * The fare and air fields are overwritten while each segment of the create-itinerary reply is
     * parsed, so after parsing they hold the last segment's values. fname and lname are the
     * profile names from preferences, with fallback defaults when empty.
     */
    String stops,refn,fname,lname,MobileNumber,guest_uid,adFr,ntFr,city,pincode,address;
    /**
     * Passenger counts kept as strings from the intent. Integer.parseInt is applied to them in
     * several places, so a missing or non-numeric extra throws.
     */
    String adultcnt,childcnt,infantcnt;
    String country,custID,custId,passwrd,text,uID,upl_itinerary,upl_seat;
    /**
     * discount_promo is the promo code discount as a string, where "0" means none. PromoCode is
     * the upper-cased accepted code. setPromoEmpty resets both, and makeJsonAPIFor_Traveller sends
     * them for AED and SAR bookings.
     */
    String CountryFrom="",discount_promo="0",PromoCode="",device_id="";

    /**
     * edtMobileno and edtEmail hold the contact details sent with the booking. et_phone and
     * et_email_id get TYPE_NULL input in InitUI, so the keyboard cannot edit them.
     */
    PrefixedEditText edtMobileno, edtEmail, et_phone, et_email_id;
    Button btnSecurepay, btn_apply_promo;
    FontEditText promoCode;
    AppCompatImageView img_sector;

    /**
     * Trip arrays from the last create-itinerary reply. rtArray is read only when fareselectorval
     * is R and the trip is not multicity.
     */
    JSONArray owArray = null, rtArray = null;

    String depCode,arrCode,depTime,arrTime;
    String fuid_ow="";
    String fuid_ret="";

    /**
     * Segments parsed from the create-itinerary reply; both lists are cleared before each parse. A
     * non-empty flightlist_ow is what lets the booking go on from onPostTravellers to
     * onPostValidInsurance.
     */
    ArrayList<AKBC_FlightListItem> flightlist_ow = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> flightlist_rt = new ArrayList<>();
    /**
     * Multicity legs from the intent. setData fills the trip header only when this list has
     * entries.
     */
    ArrayList<AKBC_FlightListMcityItem> arraylist_multicity = new ArrayList<>();

    private ScrollView scrroot;

    private FontTextView tvMoreDetails,tv_from_sector,tv_to_sector,tv_date,tv_travellers_count;
    private FontTextView txtamount,tv_promocode_apply_txt_default;
    private RelativeLayout promo_availed_layout,promo_availed_layout_default,tms_condition_Layout,gst_info_layout,gstn_layout;

    private ImageView imgInfo;
    /**
     * Raw HTTP reply of the saved-traveller request made by makePostRequest.
     */
    HttpResponse response;
    /**
     * progressDialog belongs to the itinerary fetch. pDialog covers itinerary creation,
     * pDialog_promo promo checks, pDialog_insurance the insurance call, and pDialog_newtraveller
     * the saved-traveller download.
     */
    ProgressDialog progressDialog;
    ProgressDialog pDialog_promo;
    ProgressDialog pDialog;
    ProgressDialog pDialog_insurance;
    ProgressDialog pDialog_newtraveller;

    /**
     * Kept as fields so onStop can cancel whichever of these dialogs is still showing.
     */
    private Dialog mDialog_alert;
    private Dialog mDialog_farechange;
    private Dialog mDialog_insurance;
    /**
     * user_active is "Guest" for guests, which changes the credentials sent in every request.
     * strInvalidPromo is passed to the next screen. utl comes from preferences and goes with every
     * service call. CameFrom is tested with contains("INT") to tell international from domestic.
     */
    String user_active,strInvalidPromo="",defaultpwd="",defaultmail="",utl="",passportmandatory_gulf="gulf_passport_mandatory.csv",CameFrom="";

    String owStops="0",retStops="0";
    /**
     * Shared preferences file named by str_preference_file. It holds profile, contact, transaction
     * and insurance values that other screens read.
     */
    SharedPreferences preferences;
    /**
     * Local database helper for recent searches and saved travellers.
     */
    DatabaseHelper helper;
    /**
     * ssr_applicable and isInsuranceSelected come from the intent. isGSTSelect becomes true only
     * after the GST screen returns with saved details.
     */
    private boolean ssr_applicable=false,isInsuranceSelected=false,isGSTSelect=false;
    /**
     * Airports read from the airports CSV asset. makeJsonCallPassportFields matches segment
     * airport codes against this list to collect the countries on the route.
     */
    private List<AKBC_Airports_Details> mList_airpots = new ArrayList<>();

    /**
     * Stop-airline list passed in the intent extras.
     */
    ArrayList<String> airline_list = new ArrayList<>();

    private String allAirLis = "airports.csv";

    /**
     * owObj and rtinsuranceObj point at the trip object currently being parsed from the
     * create-itinerary reply.
     */
    JSONObject jsonobject,owObj,rtinsuranceObj;

    private Button btn_tryAgain;

    /**
     * rv_internet is the offline banner. It is shown instead of ll_bottom_layout whenever a call
     * cannot be made for lack of a connection.
     */
    private RelativeLayout rv_internet,ll_bottom_layout;

    /**
     * Shows the promo result text. For AED and SAR bookings, makeJsonAPIFor_Traveller checks
     * whether this text contains "Promo Applied!" to decide whether to send the promo.
     */
    FontTextView txtPromodetails;
    /**
     * insuerance_price is the premium string from the intent; it is compared with "0" and "0.0"
     * and parsed as a whole number. grAmt is the gross fare, first read from the breakup and later
     * from the server reply.
     */
    String txtPromo_Code="",insuerance_price="0",fullName_user="",grAmt="";

    /**
     * A non-empty strIsFromCorpPromo makes the promo request send IsFromCorpPromo as yes.
     * mcrId_mcity is the leg number of the multicity trip being parsed.
     */
    String strIsFromCorpPromo="",mcrId_mcity="";

    /**
     * The promo discount plus the breakup discount, shown when the Inc flag is not Y. For example,
     * 150 and 400 give "550".
     */
    String normal_discount_promo = "0";

    /**
     * Priced segments per leg from the intent. ow is leg one, ret is leg two or the return, and
     * ow3 and ow4 are the third and fourth multicity legs. ArrayList_Total holds every segment in
     * order, and its last entry gives the multicity travel date.
     */
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ret;
    ArrayList<AKBC_FlightListItem> ArrayList_Total = new ArrayList <AKBC_FlightListItem>();
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow3;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow4;

    /**
     * Country name and code pairs from countrylist.csv. They turn nationality names into codes for
     * requests and codes back into names for fetched or saved travellers.
     */
    private List<AKBC_CountryInfoTraveller> mList_Country_Info = new ArrayList<>();

    /**
     * Per-leg meal, baggage and sport offers from the intent. setSSRintoSingleArray merges the
     * meal and baggage ones into arraylist_ssr_meal and arraylist_ssr_baggage for the passenger
     * adapter and the single passenger editor.
     */
    ArrayList<AKBC_SSRListItem> arraylist_ssr_meal,arraylist_ssr_baggage,arraylist_ssr_baggage_info1 ,arraylist_ssr_meal_info1 ,arraylist_ssr_baggage_info_ret ,arraylist_ssr_meal_info_ret
            ,arraylist_ssr_baggage_info_mul_3,arraylist_ssr_baggage_info_mul_4,arraylist_ssr_meal_info_mul_3
            ,arraylist_ssr_meal_info_mul_4,arraylist_ssr_sport_info_mul_3,arraylist_ssr_sport_info_mul_4 ;

    /**
     * Counts of passenger slots still missing a first or last name; they are sent to the
     * saved-traveller picker.
     */
    int adultcount1=0,childcnt1=0,infantcnt1=0;

    /**
     * Recent searches, sorted in InitUI. Element 0 is read everywhere as the search being booked,
     * so it must exist.
     */
    private List<Resent_History> mSearchList = new ArrayList<>();

    int aCount,iCount,cCount;

    /**
     * defaultPromo starts with a fallback code and is replaced by the deals service reply.
     * adtDtofExpiry holds the trimmed passport expiry of the passenger being checked.
     */
    String defaultPromo="ATFLY",adtDtofExpiry;

    /**
     * tnc is "A" when the terms box is ticked and "B" otherwise. promoDefault is "true", "false"
     * or "not_click" for the default promo tick row.
     */
    private String tnc="A",promoDefault="false";

    /**
     * Frequent flyer numbers already seen, split by journey. The _sameairl lists are used when a
     * passenger's onward and return airline codes are equal; the other two are used otherwise.
     */
    private List<String> mList_ffnoow_sameairl = new ArrayList<>();
    private List<String> mList_ffnort_sameairl = new ArrayList<>();

    private List<String> mList_ffnoow = new ArrayList<>();
    private List<String> mList_ffnort = new ArrayList<>();

    /**
     * Seat placeholders built by setSeat. They are handed to the passenger adapter and to the
     * single passenger editor.
     */
    private ArrayList<AKBC_SSR_Selected> mList_Seat_Selected = new ArrayList<AKBC_SSR_Selected>();

    private ImageView img_promocheck_default;

    private boolean isGetPaxIconClick =false;

    /**
     * Time of the last accepted Proceed tap, taken from SystemClock.elapsedRealtime so changes to
     * the wall clock do not affect it.
     */
    private long mLastClickTime = 0;

    private ImageView img_gstn,img_edit_gst,img_terms;

    FontTextView tv_gst_no,tv_gst_name,tv_add_gstn_edit;

    /**
     * Set when the fare-change dialog is shown. After that, the create reply rewrites the fare
     * breakup, and a back press restores the snapshot taken by setOldValues.
     */
    boolean isFareChange=false;
    /**
     * Total last computed by setNetFare. It is passed as the amount to the next screen.
     */
    Double final_fare=0.0;
    /**
     * True when the page was opened from a cleverTap link. Such a page may fetch the itinerary by
     * txId, and it returns to flight search when that fetch fails.
     */
    private boolean cleverTap_url=false;

    private String screenName="TravellerDetailsPage";

    /**
     * 1-based number of the passengers added to the insurance request.
     */
    int paxCode=0;
    /**
     * Whole-number amounts copied into Utils.mList_payment when the itinerary is created; the
     * insurance dialog updates them later.
     */
    AKBC_Payment_Amount paymentObj =new AKBC_Payment_Amount();
    /**
     * Per-leg provider, flight number and fare from the intent, joined into the multicity promo
     * request.
     */
    ArrayList<AKBC_Mcity_Promo> mList_Promocode_info =new ArrayList<AKBC_Mcity_Promo>();

    /**
     * Body of the saved-traveller reply. It stays null when makePostRequest gets no reply.
     */
    StringBuilder sb=null;

    /**
     * Snapshot taken by setOldValues after the first fare calculation. onBackPressed writes these
     * back when a fare change was accepted.
     */
    String oldPricingNetFare="0.0";

    String oldInsuranceFare="0.0";
    String oldBaseFare="0.0";
    String oldTaxes="0.0";
    String oldDiscount="0.0";
    /**
     * Background task that queues the passport field request; onStop cancels it while it runs.
     */
    private PasswordApiAsyncTask apiAsyncTask;

    /**
     * Sets up the page in a fixed order. Views and recent searches come first, then the intent
     * data that fills the passenger list, the CSV lookups, analytics, the saved-traveller fetch,
     * the passport rules, listeners, dialogs and stored travellers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = AKBC_Traveller_Details_Page.this;
        setContentView(R.layout.traveller_details_page);

        // Created before callTravellersAPI because AsyncPostTask.onPreExecute shows this dialog.
        pDialog_newtraveller = new ProgressDialog(context);
        pDialog_newtraveller.setMessage(getString(R.string.str_loading) + "...");
        pDialog_newtraveller.setCancelable(false);

        // Preferences must be open before InitUI, which already reads the stored e-mail and
        // password.
        preferences = context.getSharedPreferences(getString(R.string.str_preference_file),MODE_PRIVATE);

        // InitUI also loads mSearchList, which getIntentData and the later steps read at index 0.
        InitUI();

        // The request runs in the background. Until its reply arrives, defaultPromo keeps its
        // fallback value, so banner texts built earlier show that value.
        makeJsonAPICall_GetDefaultPromo();

        // Reads extras and preferences, then builds the passenger list, seat placeholders and
        // header, and computes the first net fare and its snapshot.
        getIntentData();

        // The country list is read after getIntentData. An itinerary fetch started there replies
        // on the main thread after onCreate returns, so setAPIData can already look nationalities
        // up.
        readCSV();

        readCSV_country(passportmandatory_gulf);

        // Airports must be loaded before the passport request is built, because that request maps
        // segment airports to countries.
        readCSV_airport(allAirLis);

        setFirebaseDetails();

        setGA();

        // Only logged-in users trigger the saved-traveller download.
        callTravellersAPI();


        // India-to-India searches in INR need no passport data, so every passport field is set
        // optional locally. Any other search asks the service which fields are mandatory. Index 0
        // must exist in the recent search list.
        if(mSearchList.get(0).getFromCountry().equals("India")&&mSearchList.get(0).getToCountry().equals("India")&&country_selected.equals("INR"))
        {
            Utils.mandatoryField = new PassportDetails();
            Utils.mandatoryField.setDob(false);
            Utils.mandatoryField.setPassNo(false);
            Utils.mandatoryField.setPoi(false);
            Utils.mandatoryField.setDoe(false);
            Utils.mandatoryField.setNlty(false);
            Utils.mandatoryField.setvTyp(false);
        }
        else
        {
            apiAsyncTask = new PasswordApiAsyncTask();
            apiAsyncTask.execute();
        }
        // Listeners are attached only after the passenger list, promo dialog and GST state exist.
        setListener();

        // pDialog and pDialog_insurance are created here, before any Proceed tap can show them.
        InitProgressDailog();

        // Loads saved travellers so onCreateOptionsMenu can decide whether to show the picker
        // icon.
        getInsertPax();

        // Records the page visit through the cleverTap helper.
        cleverTap.pageVisited(context,"TravellersScreen");
    }

    /**
     * Runs makeJsonCallPassportFields off the main thread. That method only queues a Volley
     * request; the reply is handled by the request's own listener, not by onPostExecute.
     */
    private class PasswordApiAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            makeJsonCallPassportFields();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }


    }

    /**
     * Rebuilds the seat placeholders per leg. Multicity passes four legs, all tagged ow, with leg
     * numbers 1 to 4. Otherwise a non-empty return list adds a second leg tagged ret. Outside
     * multicity the return list must be non-null, because its size is read.
     */
    private void setSeat()
    {
        // Both lists are cleared first, so repeated calls, such as after an itinerary fetch, do
        // not duplicate entries.
        Utils.SeatSelectinFlightList.clear();
        mList_Seat_Selected.clear();

        if(fareselector.equalsIgnoreCase("Multicity")) {

            setSeatDatatoArray("ow","1",mArrayList_pricing_ow);
            setSeatDatatoArray("ow","2",mArrayList_pricing_ret);
            setSeatDatatoArray("ow","3",mArrayList_pricing_ow3);
            setSeatDatatoArray("ow","4",mArrayList_pricing_ow4);
        } else {
            if(mArrayList_pricing_ret.size()>0){
                setSeatDatatoArray("ow","1",mArrayList_pricing_ow);
                setSeatDatatoArray("ret","2",mArrayList_pricing_ret);
            }else{
                setSeatDatatoArray("ow","1",mArrayList_pricing_ow);
            }
        }
    }

    /**
     * Binds views, sets fonts and prefixes, and loads recent searches. It must run before
     * getIntentData, which writes into these views and reads the searches.
     */
    private void InitUI() {

        /* List of traveller RecyclerView*/

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The passenger list sits inside the ScrollView, so its own nested scrolling is turned off
        // and the outer view does the scrolling.
        recyclerView.setNestedScrollingEnabled(false);

        toolbar = (Toolbar) findViewById(R.id.i_toolbar);

        tv_title = (FontTextView) toolbar.findViewById(R.id.tv_search_title);

        setSupportActionBar(toolbar);

        tv_title.setText(getString(R.string.str_travellerdetails));


        promo_availed_layout = (RelativeLayout) findViewById(R.id.promo_availed_layout);

        btnSecurepay = (Button) findViewById(R.id.btnSecurepay);

        txtamount = (FontTextView) findViewById(R.id.txtamount);

        tv_promocode_apply_txt_default = (FontTextView) findViewById(R.id.tv_promocode_apply_txt_default);

        btn_apply_promo= (Button) findViewById(R.id.btn_apply_promo);

        txtPromodetails = (FontTextView) findViewById(R.id.tv_promocode_apply_txt);

        promoCode = (FontEditText) findViewById(R.id.edtPromocde);

        gstn_layout = (RelativeLayout) findViewById(R.id.gstn_layout);

        gst_info_layout = (RelativeLayout) findViewById(R.id.gst_info_layout);

        tms_condition_Layout = (RelativeLayout) findViewById(R.id.tms_condition_Layout);

        promo_availed_layout_default = (RelativeLayout) findViewById(R.id.promo_availed_layout_default);

        scrroot = (ScrollView) findViewById(R.id.scrroot);

        tvMoreDetails = (FontTextView) findViewById(R.id.txtDetails);

        tv_from_sector = (FontTextView) findViewById(R.id.tv_from_sector);

        tv_to_sector = (FontTextView) findViewById(R.id.tv_to_sector);

        tv_date = (FontTextView) findViewById(R.id.tv_date);

        tv_travellers_count = (FontTextView) findViewById(R.id.tv_travellers_count);

        edtMobileno= (PrefixedEditText) findViewById(R.id.edtMobileno);

        edtEmail= (PrefixedEditText) findViewById(R.id.edtEmail);

        et_phone= (PrefixedEditText) findViewById(R.id.et_phone);

        et_email_id= (PrefixedEditText) findViewById(R.id.et_email_id);

        imgInfo = (ImageView) findViewById(R.id.imgInfo);

        tv_gst_no = (FontTextView) findViewById(R.id.tv_gst_no);

        tv_gst_name = (FontTextView) findViewById(R.id.tv_gst_name);

        tv_add_gstn_edit = (FontTextView) findViewById(R.id.tv_add_gstn_edit);

        img_edit_gst = (ImageView) findViewById(R.id.img_edit_gst);

        img_gstn = (ImageView) findViewById(R.id.img_gstn);

        img_terms = (ImageView) findViewById(R.id.img_terms);

        img_promocheck_default = (ImageView) findViewById(R.id.img_promocheck_default);

        img_sector = (AppCompatImageView) findViewById(R.id.img_sector);

        // The main button is labelled PROCEED here, whatever the layout sets.
        btnSecurepay.setText("PROCEED");

        rv_internet = (RelativeLayout) findViewById(R.id.rv_internet);

        ll_bottom_layout= (RelativeLayout) findViewById(R.id.ll_bottom_layout);

        btn_tryAgain = (Button) findViewById(R.id.btn_tryAgain);

        btn_tryAgain.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());

        // Stored credentials that makePostRequest sends with the saved-traveller request.
        defaultmail= preferences.getString(getString(R.string.str_preference_EmailId), "");

        defaultpwd= preferences.getString(getString(R.string.str_preference_Native_password), "");



        edtMobileno.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        edtEmail.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());

        promoCode.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());

        btnSecurepay.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());

        et_phone.setTypeface(Utils.getTypeFace_itemUniformCondensedBold());
        et_email_id.setTypeface(Utils.getTypeFace_itemUniformCondensedBold());

        // TYPE_NULL stops the soft keyboard from editing these two display fields.
        et_email_id.setInputType(InputType.TYPE_NULL);
        et_phone.setInputType(InputType.TYPE_NULL);

        edtMobileno.setPrefix("Phone     ");
        edtEmail.setPrefix("E-mail     ");

        et_phone.setPrefix("Phone     ");
        et_email_id.setPrefix("E-mail     ");



        // The prefix text of the two editable fields is drawn in the transparent colour resource.
        edtMobileno.setPrefixTextColor(getResources().getColor(R.color.transparent));
        edtEmail.setPrefixTextColor(getResources().getColor(R.color.transparent));

        activity = this;
        // Reset on every entry to this page.
        Utils.isSSRPageSHow = false;

        // The helper is built on the base context of the application rather than on this activity.
        helper = new DatabaseHelper(getApplication().getBaseContext());

        // Loads and sorts the recent searches. Everything else reads the entry at index 0 as the
        // current search, so the list must not be empty.
        mSearchList.clear();
        mSearchList = helper.getResent_HistoryData();
        Collections.sort(mSearchList, new Utils.Reverse_Database_Recent_History());

    }

    /**
     * Shows the GST row only for INR and builds the terms sentence: a red, clickable link in the
     * middle plus a suffix that depends on the currency.
     */
    private void setTnC()
    {
        if(!country_selected.equalsIgnoreCase("INR"))
        {
            gstn_layout.setVisibility(View.GONE);
        }
        else
        {
            gstn_layout.setVisibility(View.VISIBLE);
        }

        SpannableStringBuilder sb = new SpannableStringBuilder();

        // The spaces around the words belong to the red span but not to the clickable one.
        SpannableString string1 = new SpannableString(" Terms and Conditions ");

        string1.setSpan(new ForegroundColorSpan(Color.RED), 0, string1.length(), 0);

        sb.append("By proceeding with this booking, you accept the").append(string1);

        // Currencies other than INR, AED and SAR get no suffix after the link.
        if (country_selected.equalsIgnoreCase("INR"))
            sb.append("on www.flightbooking.example");
        else if (country_selected.equalsIgnoreCase("AED"))
            sb.append("on ae.flightbooking.example");
        else if (country_selected.equalsIgnoreCase("SAR"))
            sb.append("on sa.flightbooking.example");

        FontTextView textVIew = (FontTextView) findViewById(R.id.tv_terms);

        // Opens the terms screen. updateDrawState removes the default underline while keeping the
        // span's other styling.
        ClickableSpan tnc = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context,AKBC_TermsConditionsActivity.class));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        // The prefix sentence is 47 characters long and the span text starts with a space. The
        // click range therefore runs from 48 to 68 and covers only the 20 characters of the words.
        int length = "By proceeding with this booking, you accept the".length();

        sb.setSpan(tnc, length + 1, length + 1 + "Terms and Conditions".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置部分文字点击事件
        // LinkMovementMethod is what routes taps to the ClickableSpan. The transparent highlight
        // hides the flash that a tap would otherwise show.
        textVIew.setMovementMethod(LinkMovementMethod.getInstance());
        textVIew.setHighlightColor(Color.TRANSPARENT);

        textVIew.setText(sb, TextView.BufferType.SPANNABLE);
    }

    /**
     * Both dialogs are non-cancelable, so the user cannot back out of them while the itinerary or
     * insurance call runs.
     */
    private void InitProgressDailog() {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(getString(R.string.str_createitinerary)+"...");
        pDialog.setCancelable(false);

        pDialog_insurance = new ProgressDialog(context);
        pDialog_insurance.setMessage(getString(R.string.str_createitinerary)+"..");
        pDialog_insurance.setCancelable(false);
    }


    /* Send GA Analytics */

    private void setGA()
    {
        // Sends one screen-view hit under screenName through the application's default tracker.
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();

        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Replaces the stored-traveller list with the current database contents.
     */
    private void getInsertPax()
    {
        mList_travelers_store_db = helper.getTraveler_DetailsData();
    }

    /**
     * Net total without the default-deal discount: pricing net fare plus insurance, seat and
     * meal/baggage fares, minus the promo amount. Values of 5000, 200, 300 and 150 with a 250
     * promo return 5400. Element 0 of the breakup must exist.
     */
    private Double fareWithPromoAndWithoutDeal()
    {     //Without Deal and With promo
        return Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr())
                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare())
                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare())
                + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare()
                - Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
    }

    /**
     * Same sum as fareWithPromoAndWithoutDeal, except that the breakup discount is added back
     * before the promo is taken off. With a discount of 400, the example above becomes 5800.
     */
    private Double fareWithPromoAndDeal()
    {      //With Deal and With promo
        return Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr())
                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare())
                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare())
                + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare()
                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getDiscount())
                - Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
    }


    /**
     * Chooses which total applies, stores it as the breakup net fare and shows it. The with-deal
     * sum is used only for INR, when a promo amount or typed code exists, the Inc flag is Y and
     * discount_promo is non-zero; every other case subtracts only the promo. It also resets the
     * promo field when no promo is in use and updates the INR banner.
     */
    private void setNetFare() {
        if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0){
            // The gross fare is refreshed from the breakup on each call, so a fare change accepted
            // elsewhere is picked up.
            grAmt = Constants.mFareBreakupArrayList.get(0).getGrossFare();
            if (country_selected.equalsIgnoreCase("INR")) {
                if (!Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0") || promoCode.getText().length() != 0) {
                    if (Constants.Inc.equalsIgnoreCase("Y")) {
                        if (TextUtils.isEmpty(discount_promo) || discount_promo.equalsIgnoreCase("0"))
                            final_fare = fareWithPromoAndWithoutDeal();
                        else
                            final_fare = fareWithPromoAndDeal();
                    } else
                        final_fare = fareWithPromoAndWithoutDeal();
                } else final_fare = fareWithPromoAndWithoutDeal();
            } else final_fare = fareWithPromoAndWithoutDeal();

            // The full double is stored, while the label shows only its whole part with
            // separators: 5400.75 displays as 5400 after the currency symbol.
            Constants.mFareBreakupArrayList.get(0).setNetFare(Utils.convertDoubletoString(context, final_fare));
            String total_fareSeparated = Utils.getAmountCommaSeperated(final_fare.intValue());
            txtamount.setText(Utils.getCurrencySymbol(country_selected) + total_fareSeparated);
            // With no promo amount and an empty field, the promo box returns to its editable Apply
            // state.
            if (Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0") && promoCode.getText().length() == 0) {
                promoCode.setText("");
                promoCode.setError(null);
                btn_apply_promo.setText(getString(R.string.str_travellerapply));
                promoCode.setEnabled(true);
            }
            // The default-promo text is written only when the breakup has a discount and no promo
            // code discount is active. Otherwise the banner is shown just when discount_promo is
            // non-zero.
            if (country_selected.equalsIgnoreCase("INR")) {
                if (Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") || Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0") || !discount_promo.equalsIgnoreCase("0")) {
                    if (discount_promo.equalsIgnoreCase("0"))
                        promo_availed_layout.setVisibility(View.GONE);
                    else
                        promo_availed_layout.setVisibility(View.VISIBLE);
                } else {
                    promo_availed_layout.setVisibility(View.VISIBLE);
                    txtPromodetails.setText(defaultPromo +
                            " Promo Applied! You have availed a discount of ₹" + Constants.mFareBreakupArrayList.get(0).getDiscount());
                }
            }
        }
        else {
            // Without a breakup, nothing is calculated or shown and only a log line is written.
            Log.e(screenName, "showAlertDialogSessionFailed---");
        }
    }

    /**
     * Creates fresh empty passenger slots: all adults, then children, then infants. Each is
     * labelled with its type and 1-based number, such as Child 2. This order becomes the paxId
     * order sent to the service.
     */
    private void setPaxArraytoList() {
        Utils.mList_travelers = new ArrayList<>();
        Utils.mList_travelers.clear();

        for (int i = 0; i < Integer.parseInt(adultcnt); i++) {
            Utils.mList_travelers.add(new AKBC_Travelers_Details("Adult " + (i + 1), "", "",
                    "", "", "Select Title", "Adult",
                    "", "", "", "", 0, "", "", "",
                    "", "", "", "", ""));
        }

        for (int j = 0; j < Integer.parseInt(childcnt); j++) {
            Utils.mList_travelers.add(new AKBC_Travelers_Details("Child " + (j + 1), "", "",
                    "", "", "Select Title", "Child",
                    "", "", "", "", 0, "", "", "",
                    "", "", "", "", ""));
        }

        for (int k = 0; k < Integer.parseInt(infantcnt); k++) {
            Utils.mList_travelers.add(new AKBC_Travelers_Details("Infant " + (k + 1), "", "",
                    "", "", "Select Title", "Infant",
                    "", "", "", "", 0, "", "", "",
                    "", "", "", "", ""));
        }
    }

    /**
     * Builds the passenger list view. The meal flag is searched only when SSR applies, and the
     * search stops at the first matching sector across the four legs.
     */
    private void setPaxListToRCView() {
        // True when any priced sector is operated by 6E or SG
        boolean ssr_meal = false;
        if (ssr_applicable) {
            if (mArrayList_pricing_ow != null && mArrayList_pricing_ow.size() > 0) {
                for (int i = 0; i < mArrayList_pricing_ow.size(); i++) {
                    if (mArrayList_pricing_ow.get(i).getMac().equals("6E") || mArrayList_pricing_ow.get(i).getMac().equals("SG")) {
                        ssr_meal = true;
                        break;
                    }
                }
            }
            if (!ssr_meal && mArrayList_pricing_ret != null && mArrayList_pricing_ret.size() > 0) {
                for (int i = 0; i < mArrayList_pricing_ret.size(); i++) {
                    if (mArrayList_pricing_ret.get(i).getMac().equals("6E") || mArrayList_pricing_ret.get(i).getMac().equals("SG")) {
                        ssr_meal = true;
                        break;
                    }
                }
            }
            if (!ssr_meal && mArrayList_pricing_ow3 != null && mArrayList_pricing_ow3.size() > 0) {
                for (int i = 0; i < mArrayList_pricing_ow3.size(); i++) {
                    if (mArrayList_pricing_ow3.get(i).getMac().equals("6E") || mArrayList_pricing_ow3.get(i).getMac().equals("SG")) {
                        ssr_meal = true;
                        break;
                    }
                }
            }
            if (!ssr_meal && mArrayList_pricing_ow4 != null && mArrayList_pricing_ow4.size() > 0) {
                for (int i = 0; i < mArrayList_pricing_ow4.size(); i++) {
                    if (mArrayList_pricing_ow4.get(i).getMac().equals("6E") || mArrayList_pricing_ow4.get(i).getMac().equals("SG")) {
                        ssr_meal = true;
                        break;
                    }
                }
            }
        }

        // A new layout manager and adapter are created on each call, so the rows are rebuilt from
        // the current data and seat list.
        recylerViewLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(recylerViewLayoutManager);
        recyclerViewAdapter = new AKBC_Traveller_Page_Pax_Adapter(context, ssr_applicable, CameFrom, mArrayList_pricing_ow,
                mArrayList_pricing_ret, arraylist_ssr_meal, arraylist_ssr_baggage, ssr_meal, mList_Seat_Selected, ArrayList_Total, mArrayList_pricing_ow3, mArrayList_pricing_ow4);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the header, contact fields and fare type once the passenger list exists. It also
     * creates pDialog_promo, so it must run before any promo request is made.
     */
    private void setData() {
        pDialog_promo = new ProgressDialog(context);
        pDialog_promo.setMessage(getString(R.string.str_checkingpromocode)+ "...");
        pDialog_promo.setCancelable(false);
        // Refreshes the saved-traveller list from the database.
        mList_travelers_db.clear();
        mList_travelers_db = helper.getTraveler_DetailsData();
        // Re-read here because a login on another screen can change it between calls.
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");

        // For multicity, the header shows the first origin and last destination, split from the
        // recent search on hyphens, and the first and last dates, split on slashes. A from city of
        // Pune-Delhi and a to city of Delhi-Goa show Pune and Goa.
        if (arraylist_multicity.size() > 0) {
            if (mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                String csplitfrmarr[] = mSearchList.get(0).getFromCity().split("-");
                String csplittoarr[] = mSearchList.get(0).getToCity().split("-");

                String csplitfrmdate[] = mSearchList.get(0).getFromDate().split("/");
                String dateval = Utils.convertDateDefault(context, csplitfrmdate[0]);
                String dateval1 = Utils.convertDateDefault(context, csplitfrmdate[csplitfrmdate.length - 1]);

                img_sector.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ow_section));

                tv_from_sector.setText(csplitfrmarr[0]);
                tv_to_sector.setText(csplittoarr[csplittoarr.length - 1]);
                tv_date.setText(dateval + " - " + dateval1);
            } else {
                tv_from_sector.setText(mSearchList.get(0).getFromCity());
                tv_to_sector.setText(mSearchList.get(0).getToCity());
                String dateval = Utils.convertDate(context, mSearchList.get(0).getFromDate());
                if (mSearchList.get(0).getmTrip().equalsIgnoreCase("ONE WAY")) {
                    img_sector.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ow_section));
                    tv_date.setText(dateval);
                } else {
                    String dateval1 = Utils.convertDate(context, mSearchList.get(0).getToDate());
                    tv_date.setText(dateval + " - " + dateval1);
                }
            }
            // Exactly "1" uses the singular traveller label; any other count uses the plural.
            if (mSearchList.get(0).getTotalTravellersCount().contentEquals("1")) {
                tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_headertraveler));
            } else {
                tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_travellers));
            }
        }


        // Only One Way maps to O. Round trips and multicity both map to R, which makes the reply
        // parser read the ret array for non-multicity trips.
        if (fareselector.equalsIgnoreCase("One Way"))
            fareselectorval = "O";
        else fareselectorval = "R";

        // Keeps the keyboard closed when the page opens.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtMobileno.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(edtEmail.getWindowToken(), 0);

        // Logged-in users get their stored mobile number and e-mail filled in, and the e-mail
        // field is then locked.
        if (custID != null && !custID.isEmpty()) {
            if (!MobileNumber.equals("")) {
                edtMobileno.setText(MobileNumber);
                edtMobileno.setImeOptions(EditorInfo.IME_ACTION_DONE);
                int position = edtMobileno.getText().length();
                edtMobileno.setSelection(position);
            }

            if (!uID.equals("")) {
                edtEmail.setText(uID);
                edtEmail.setEnabled(false);
            }
        }

        // Only INR bookings show the default-deal discount as an applied promo.
        if (country_selected.equalsIgnoreCase("INR")) {
            setDiscountPromo();
        }
    }

    /**
     * When the breakup already carries a discount, it is shown as the default promo applied, and
     * the promo field is filled and locked. discount_promo is set to "0" so that setNetFare does
     * not count the same amount again as a promo code discount.
     */
    private void setDiscountPromo() {
        if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
            if (Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") || Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
            } else {
                promo_availed_layout.setVisibility(View.VISIBLE);
                if (country_selected.equals("INR"))
                    txtPromodetails.setText(defaultPromo + " Promo Applied! You have availed a discount of ₹ " + Constants.mFareBreakupArrayList.get(0).getDiscount());
                else if (country_selected.equals("AED"))
                    txtPromodetails.setText(defaultPromo + " Promo Applied! You have availed a discount of AED " + Constants.mFareBreakupArrayList.get(0).getDiscount());
                else
                    txtPromodetails.setText(defaultPromo + " Promo Applied! You have availed a discount of SAR " + Constants.mFareBreakupArrayList.get(0).getDiscount());

                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                promoCode.setText(defaultPromo);
                promoCode.setEnabled(false);
                discount_promo = "0";
            }
        }
    }

    /**
     * The picker icon appears only for logged-in users with at least one saved traveller. The list
     * is read again so that a download finished in the meantime counts.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mList_travelers_store_db.clear();
        mList_travelers_store_db = helper.getTraveler_DetailsData();
        if (!user_active.equals("Guest") && mList_travelers_store_db.size() > 0) {
            getMenuInflater().inflate(R.menu.search_menu, menu);
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.img_pax));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // recent_search is the id of the picker icon inflated from the search menu.
        if (item.getItemId() == R.id.recent_search) {
            showAddTravellersSection();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Counts, per type, the slots still missing a first or last name, and opens the
     * saved-traveller picker with those counts and the current list. With two adults and one
     * already named, an adult count of 1 is sent. If no list exists yet, empty slots are created
     * first and every slot counts as free. The reply arrives with request code 3.
     */
    private void showAddTravellersSection() {
        adultcount1 = 0;
        childcnt1 = 0;
        infantcnt1 = 0;
        if (Utils.mList_travelers != null && Utils.mList_travelers.size() > 0) {
            for (int i=0; i<Utils.mList_travelers.size(); i++){
                if (Utils.mList_travelers.get(i).getPerson().contains("Adult")){
                    if (Utils.mList_travelers.get(i).getFirstName().equals("") || Utils.mList_travelers.get(i).getLastName().equals(""))
                        adultcount1 = adultcount1 + 1;
                } else if (Utils.mList_travelers.get(i).getPerson().contains("Child")){
                    if (Utils.mList_travelers.get(i).getFirstName().equals("") || Utils.mList_travelers.get(i).getLastName().equals(""))
                        childcnt1 = childcnt1 + 1;
                } else if (Utils.mList_travelers.get(i).getPerson().contains("Infant")){
                    if (Utils.mList_travelers.get(i).getFirstName().equals("") || Utils.mList_travelers.get(i).getLastName().equals(""))
                    infantcnt1 = infantcnt1 + 1;
                }
            }
        } else {
            setPaxArraytoList();
            adultcount1 = Integer.parseInt(adultcnt);
            childcnt1 = Integer.parseInt(childcnt);
            infantcnt1 = Integer.parseInt(infantcnt);
        }
        Intent intent = new Intent(context, AKBC_Travelers_Stored_List_Dialog.class);
        intent.putExtra("adult", adultcount1);
        intent.putExtra("child", childcnt1);
        intent.putExtra("infant", infantcnt1);
        intent.putExtra("arryaList", Utils.mList_travelers);
        startActivityForResult(intent, 3);
    }

    private void setFirebaseDetails() {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Reads preferences, giving empty profile fields fixed defaults, and clears the stored
     * transaction id. It then reads every intent extra, builds the passenger list, seats and
     * header, stores the insurance choice, and computes the first net fare and its snapshot.
     */
    private void getIntentData() {

        preferences = getSharedPreferences(this.getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        utl = preferences.getString(this.getString(R.string.str_preference_utl), "");
        custID = preferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(this.getString(R.string.str_preference_EmailId), "default@default.com");
        user_active = preferences.getString(this.getString(R.string.str_preference_user_active), "Guest");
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

        // Empty stored values fall back to the same defaults used when the key is missing.
        if (country.equals("")) {
            country = "INDIA";
        }

        if (city.equals("")) {
            city = "MUMBAI";
        }

        if (pincode.equals("")) {
            pincode = "400001";
        }

        if (address.equals("")) {
            address = "DADAR";
        }

        if (fname.equals("")) {
            fname = "Guest1";
        }

        if (lname.equals("")) {
            lname = "Guest2";
        }

        // The stored transaction id is cleared on entry; onPostValidInsurance writes the new one.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(this.getString(R.string.str_preference_transactionID), "");
        editor.apply();

        final Intent intent = getIntent();

        // These extras are required: the counts are later parsed as integers, and fareselector is
        // compared without null checks.
        adultcnt = intent.getStringExtra("adultcnt");
        childcnt = intent.getStringExtra("childcnt");
        infantcnt = intent.getStringExtra("infantcnt");
        amount = intent.getStringExtra("amount1");
        classselector = intent.getStringExtra("classselector");
        fareselector = intent.getStringExtra("fareselector");
        // Shared through Utils so other screens see the same trip type.
        Utils.FARE_SELECTOR = fareselector;
        insuerance_price = intent.getStringExtra("insuerance_price");
        isInsuranceSelected = intent.getBooleanExtra("insurance_selected", false);
        ssr_applicable = intent.getBooleanExtra("ssr_aplicable", false);
        CameFrom = intent.getStringExtra("CameFrom");
        upl_itinerary = intent.getStringExtra("uplrt1itinerary");
        // Unchecked casts of serializable extras; a missing extra leaves the field null.
        airline_list = (ArrayList<String>) getIntent().getSerializableExtra("list_stop_airlines");
        CountryFrom = intent.getStringExtra("CountryFrom");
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
        arraylist_ssr_baggage_info_mul_3 = (ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_baggage_info_mul_3");
        arraylist_ssr_baggage_info_mul_4 = (ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_baggage_info_mul_4");
        arraylist_ssr_meal_info_mul_3 = (ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_meal_info_mul_3");
        arraylist_ssr_meal_info_mul_4 = (ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_meal_info_mul_4");
        arraylist_ssr_sport_info_mul_3 = (ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_sport_info_mul_3");
        arraylist_ssr_sport_info_mul_4 = (ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_sport_info_mul_4");

        noDy = intent.getStringExtra("noDy");
        arCod = intent.getStringExtra("arCod");

        // The merged SSR lists must exist before the adapter below is created with them.
        setSSRintoSingleArray();

        cleverTap_url = intent.getBooleanExtra("cleverTap_url", false);

        // From a link that carries a transaction id, the passengers come from the server, and
        // setAPIData later builds the list, seats and header. Without an id, empty slots are used
        // as on the normal path.
        if (cleverTap_url) {
            // Opened from a CleverTap link: fetch the itinerary when a transaction id is given
            txId = intent.getStringExtra("txId");
            upl_itinerary = intent.getStringExtra("nrupl");
            if (txId != null && txId.length() > 0) {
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

        // Stored as the string true or false for later screens.
        if (isInsuranceSelected) {
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_insurance_selected), "true");
        } else {
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_insurance_selected), "false");
        }

        //Set Terms & Condition Data
        setTnC();

        //Set Fare Details After Calculation
        setNetFare();
        // Taken after the first setNetFare, so a back press after a fare change can restore these
        // values.
        setOldValues();

        // GST details from an earlier booking are cleared. Only the GST screen or setAPIData adds
        // new ones.
        Utils.mList_GST_Info.clear();
    }

    /**
     * Merges the per-leg meal and baggage offers into two lists, in leg order 1, 2, 3, 4. Each
     * item is copied with selection off, count 0 and a MEAL or BAGGAGE tag. Null or empty legs are
     * skipped, and sport offers are not merged.
     */
    private void setSSRintoSingleArray() {

        // A new list on each call, so a second call does not keep old items.
        arraylist_ssr_meal = new ArrayList<>();
        arraylist_ssr_meal.clear();

        if (arraylist_ssr_meal_info1 != null && arraylist_ssr_meal_info1.size() > 0) {
            for (int i = 0; i < arraylist_ssr_meal_info1.size(); i++) {

                arraylist_ssr_meal.add(new AKBC_SSRListItem(arraylist_ssr_meal_info1.get(i).getSsId(), false,
                        arraylist_ssr_meal_info1.get(i).getSsCrg(), arraylist_ssr_meal_info1.get(i).getSsDes(),
                        arraylist_ssr_meal_info1.get(i).getStopage(), arraylist_ssr_meal_info1.get(i).getFuid(),
                        0, "MEAL", arraylist_ssr_meal_info1.get(i).getFromCity(),
                        arraylist_ssr_meal_info1.get(i).getToCity(), arraylist_ssr_meal_info1.get(i).getChannel(),
                        arraylist_ssr_meal_info1.get(i).getMcrId()));
            }
        }
        if (arraylist_ssr_meal_info_ret != null && arraylist_ssr_meal_info_ret.size() > 0) {
            for (int i = 0; i < arraylist_ssr_meal_info_ret.size(); i++) {

                arraylist_ssr_meal.add(new AKBC_SSRListItem(arraylist_ssr_meal_info_ret.get(i).getSsId(), false,
                        arraylist_ssr_meal_info_ret.get(i).getSsCrg(), arraylist_ssr_meal_info_ret.get(i).getSsDes(),
                        arraylist_ssr_meal_info_ret.get(i).getStopage(), arraylist_ssr_meal_info_ret.get(i).getFuid(),
                        0, "MEAL", arraylist_ssr_meal_info_ret.get(i).getFromCity(),
                        arraylist_ssr_meal_info_ret.get(i).getToCity(), arraylist_ssr_meal_info_ret.get(i).getChannel(),
                        arraylist_ssr_meal_info_ret.get(i).getMcrId()));
            }
        }

        if (arraylist_ssr_meal_info_mul_3 != null && arraylist_ssr_meal_info_mul_3.size() > 0) {
            for (int i = 0; i < arraylist_ssr_meal_info_mul_3.size(); i++) {

                arraylist_ssr_meal.add(new AKBC_SSRListItem(arraylist_ssr_meal_info_mul_3.get(i).getSsId(), false,
                        arraylist_ssr_meal_info_mul_3.get(i).getSsCrg(), arraylist_ssr_meal_info_mul_3.get(i).getSsDes(),
                        arraylist_ssr_meal_info_mul_3.get(i).getStopage(), arraylist_ssr_meal_info_mul_3.get(i).getFuid(),
                        0, "MEAL", arraylist_ssr_meal_info_mul_3.get(i).getFromCity(),
                        arraylist_ssr_meal_info_mul_3.get(i).getToCity(), arraylist_ssr_meal_info_mul_3.get(i).getChannel(),
                        arraylist_ssr_meal_info_mul_3.get(i).getMcrId()));
            }
        }

        if (arraylist_ssr_meal_info_mul_4 != null && arraylist_ssr_meal_info_mul_4.size() > 0) {
            for (int i = 0; i < arraylist_ssr_meal_info_mul_4.size(); i++) {

                arraylist_ssr_meal.add(new AKBC_SSRListItem(arraylist_ssr_meal_info_mul_4.get(i).getSsId(), false,
                        arraylist_ssr_meal_info_mul_4.get(i).getSsCrg(), arraylist_ssr_meal_info_mul_4.get(i).getSsDes(),
                        arraylist_ssr_meal_info_mul_4.get(i).getStopage(), arraylist_ssr_meal_info_mul_4.get(i).getFuid(),
                        0, "MEAL", arraylist_ssr_meal_info_mul_4.get(i).getFromCity(),
                        arraylist_ssr_meal_info_mul_4.get(i).getToCity(), arraylist_ssr_meal_info_mul_4.get(i).getChannel(),
                        arraylist_ssr_meal_info_mul_4.get(i).getMcrId()));
            }
        }

        // Logs each meal list size, counting a null list as 0.
        Log.e("Meal 1-", "" + (arraylist_ssr_meal_info1 == null ? 0 : arraylist_ssr_meal_info1.size()));
        Log.e("Meal 2-", "" + (arraylist_ssr_meal_info_ret == null ? 0 : arraylist_ssr_meal_info_ret.size()));
        Log.e("Meal 3-", "" + (arraylist_ssr_meal_info_mul_3 == null ? 0 : arraylist_ssr_meal_info_mul_3.size()));
        Log.e("Meal 4---", "" + (arraylist_ssr_meal_info_mul_4 == null ? 0 : arraylist_ssr_meal_info_mul_4.size()));

        // Baggage gets a fresh list too, built the same way with the BAGGAGE tag.
        arraylist_ssr_baggage = new ArrayList<>();
        if (arraylist_ssr_baggage_info1 != null && arraylist_ssr_baggage_info1.size() > 0) {
            for (int i = 0; i < arraylist_ssr_baggage_info1.size(); i++) {

                arraylist_ssr_baggage.add(new AKBC_SSRListItem(arraylist_ssr_baggage_info1.get(i).getSsId(), false,
                        arraylist_ssr_baggage_info1.get(i).getSsCrg(), arraylist_ssr_baggage_info1.get(i).getSsDes(),
                        arraylist_ssr_baggage_info1.get(i).getStopage(), arraylist_ssr_baggage_info1.get(i).getFuid(),
                        0, "BAGGAGE", arraylist_ssr_baggage_info1.get(i).getFromCity(),
                        arraylist_ssr_baggage_info1.get(i).getToCity(), arraylist_ssr_baggage_info1.get(i).getChannel(),
                        arraylist_ssr_baggage_info1.get(i).getMcrId()));
            }
        }
        if (arraylist_ssr_baggage_info_ret != null && arraylist_ssr_baggage_info_ret.size() > 0) {
            for (int i = 0; i < arraylist_ssr_baggage_info_ret.size(); i++) {

                arraylist_ssr_baggage.add(new AKBC_SSRListItem(arraylist_ssr_baggage_info_ret.get(i).getSsId(), false,
                        arraylist_ssr_baggage_info_ret.get(i).getSsCrg(), arraylist_ssr_baggage_info_ret.get(i).getSsDes(),
                        arraylist_ssr_baggage_info_ret.get(i).getStopage(), arraylist_ssr_baggage_info_ret.get(i).getFuid(),
                        0, "BAGGAGE", arraylist_ssr_baggage_info_ret.get(i).getFromCity(),
                        arraylist_ssr_baggage_info_ret.get(i).getToCity(), arraylist_ssr_baggage_info_ret.get(i).getChannel(),
                        arraylist_ssr_baggage_info_ret.get(i).getMcrId()));
            }
        }

        if (arraylist_ssr_baggage_info_mul_3 != null && arraylist_ssr_baggage_info_mul_3.size() > 0) {
            for (int i = 0; i < arraylist_ssr_baggage_info_mul_3.size(); i++) {

                arraylist_ssr_baggage.add(new AKBC_SSRListItem(arraylist_ssr_baggage_info_mul_3.get(i).getSsId(), false,
                        arraylist_ssr_baggage_info_mul_3.get(i).getSsCrg(), arraylist_ssr_baggage_info_mul_3.get(i).getSsDes(),
                        arraylist_ssr_baggage_info_mul_3.get(i).getStopage(), arraylist_ssr_baggage_info_mul_3.get(i).getFuid(),
                        0, "BAGGAGE", arraylist_ssr_baggage_info_mul_3.get(i).getFromCity(),
                        arraylist_ssr_baggage_info_mul_3.get(i).getToCity(), arraylist_ssr_baggage_info_mul_3.get(i).getChannel(),
                        arraylist_ssr_baggage_info_mul_3.get(i).getMcrId()));
            }
        }

        if (arraylist_ssr_baggage_info_mul_4 != null && arraylist_ssr_baggage_info_mul_4.size() > 0) {
            for (int i = 0; i < arraylist_ssr_baggage_info_mul_4.size(); i++) {

                arraylist_ssr_baggage.add(new AKBC_SSRListItem(arraylist_ssr_baggage_info_mul_4.get(i).getSsId(), false,
                        arraylist_ssr_baggage_info_mul_4.get(i).getSsCrg(), arraylist_ssr_baggage_info_mul_4.get(i).getSsDes(),
                        arraylist_ssr_baggage_info_mul_4.get(i).getStopage(), arraylist_ssr_baggage_info_mul_4.get(i).getFuid(),
                        0, "BAGGAGE", arraylist_ssr_baggage_info_mul_4.get(i).getFromCity(),
                        arraylist_ssr_baggage_info_mul_4.get(i).getToCity(), arraylist_ssr_baggage_info_mul_4.get(i).getChannel(),
                        arraylist_ssr_baggage_info_mul_4.get(i).getMcrId()));
            }
        }
    }

    /**
     * Checks the first GST entry: the holder name must be non-empty, the e-mail must match the
     * platform e-mail pattern, and the number must have exactly 15 characters. Each failing check
     * shows its own toast, so a bad e-mail together with a 14-character number gives two toasts.
     * Element 0 must exist.
     */
    public boolean validate() {
        boolean valid = true;
        ArrayList<AKBC_GST_Info> mList_GST_Info = Utils.mList_GST_Info;
        String gst_holder_name = mList_GST_Info.get(0).getGST_HolderName();
        String emailID = Utils.mList_GST_Info.get(0).getEmailID();
        String number = Utils.mList_GST_Info.get(0).getGST_Number();

        if (gst_holder_name.isEmpty()) {
            valid = false;
            Toast.makeText(context, "" + getString(R.string.str_errorgstnm), Toast.LENGTH_SHORT).show();
        }
        if (emailID.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(emailID).matches()) {
            valid = false;
            Toast.makeText(context, "" + getString(R.string.str_errorgstemail), Toast.LENGTH_SHORT).show();
        }
        // GST number must have exactly 15 characters
        if (number.isEmpty() || number.length() != 15) {
            valid = false;
            Toast.makeText(context, "" + getString(R.string.str_errorgstnumber), Toast.LENGTH_SHORT).show();
        }
        return valid;
    }
    /**
     * Attaches every click and text handler of the page. It is called once from onCreate, after
     * the data is loaded.
     */
    private void setListener() {

        // Toggles the default promo tick. From true, it unticks and clears the promo. From false,
        // it ticks, hides the row, applies the breakup discount for INR and then clears any promo
        // code state. In the not_click state neither branch runs.
        promo_availed_layout_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (promoDefault.contains("true")) {
                    img_promocheck_default.setImageResource(R.drawable.red_uncheck);
                    promoDefault = "false";
                    setPromoEmpty();

                } else if (promoDefault.contains("false")) {
                    img_promocheck_default.setImageResource(R.drawable.gst_red_tick);
                    promoDefault = "true";
                    promo_availed_layout_default.setVisibility(View.GONE);
                    if (country_selected.equalsIgnoreCase("INR")) {
                        setDiscountPromo();
                    }
                    setPromoEmpty();
                }
            }
        });

        // Retries itinerary creation when the connection is back; otherwise the offline banner
        // stays.
        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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
        tvMoreDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AKBC_More_Details_Activity.class);
                startActivity(intent);
            }
        });

        // The watcher reads the length but changes nothing.
        promoCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                int getlength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Logs the back press with the user's e-mail, or a placeholder for guests, then takes the
        // same path as the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (uID != null && !uID.equals(""))
                    Utils.setFirebase_Event(uID, screenName, "", "Back press Travellers Details page", mFirebaseAnalytics);
                else
                    Utils.setFirebase_Event("default@default.com", screenName, "", "Back press Travellers Details page", mFirebaseAnalytics);
                onBackPressed();
            }
        });
        // Each tap flips tnc between A and B and swaps the tick image. createItineary proceeds
        // only with A.
        tms_condition_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tnc.contains("A")) {

                    img_terms.setImageResource(R.drawable.red_uncheck);
                    tnc = "B";
                } else {
                    img_terms.setImageResource(R.drawable.gst_red_tick);
                    tnc = "A";
                }
            }
        });
        // Opens the traveller-details info layout for the current currency.
        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new TravellerDetailsLayout(context, activity, country_selected, "tv");
                TravellerDetailsLayout.createTravellerDetailsLayout();

            }
        });

        // The GST screen replies with request code 11, handled in onActivityResult.
        gstn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AKBC_GST_Activity.class);
                startActivityForResult(intent, 11);
            }
        });

        // The button text decides the action. Clear resets the promo and reopens the field. Apply
        // needs a code, every passenger named, a mobile number of at least 10 characters and a
        // valid e-mail before the promo request is sent; each failure stops with its own message.
        btn_apply_promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((btn_apply_promo.getText().equals(getString(R.string.str_travellerclear)))) {

                    promoCode.setText("");
                    promoCode.setError(null);
                    btn_apply_promo.setText(getString(R.string.str_travellerapply));
                    setPromoEmpty();
                    promoCode.setEnabled(true);

                    // INR hides the default-promo row; other currencies hide the promo result row.
                    if (country_selected.equalsIgnoreCase("INR")) {
                        promo_availed_layout_default.setVisibility(View.GONE);
                    } else {
                        promo_availed_layout.setVisibility(View.GONE);
                    }

                } else {

                    if (promoCode.getText().toString().equals("")) {
                        promoCode.setError(getString(R.string.str_enterpromocode));
                        return;
                    } else {


                        // isfilled turns false if any passenger lacks a first or last name; the
                        // promo is then not checked at all.
                        Boolean isfilled = true;
                        for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                            if (Utils.mList_travelers.get(i).getFirstName().equals("") || Utils.mList_travelers.get(i).getLastName().equals("")) {
                                isfilled = false;
                            }
                        }
                        if (isfilled) {

                            txtPromo_Code = promoCode.getText().toString();
                            Boolean isvalidemail;
                            isvalidemail = Utils.isValidEmailAddress(edtEmail.getText().toString());
                            // The mobile number is checked first, then whether an e-mail exists,
                            // then its format. Each failure marks the field and returns before any
                            // request.
                            if (edtMobileno.getText().toString().equals("") || edtMobileno.getText().toString().length() < 10) {

                                edtMobileno.setError(getString(R.string.str_phonenoalert));
                                edtMobileno.requestFocus();
                                Toast.makeText(context, getString(R.string.str_phonenoalert), Toast.LENGTH_LONG).show();
                                return;

                            } else {

                                if (edtEmail.getText().length() == 0) {
                                    edtEmail.setError(getString(R.string.str_emailvalidate));
                                    Toast.makeText(context, getString(R.string.str_emailvalidate), Toast.LENGTH_LONG).show();
                                    return;

                                } else {
                                    if (!isvalidemail) {

                                        edtEmail.setError(getString(R.string.str_invalidemailid));
                                        edtEmail.requestFocus();
                                        Toast.makeText(context, getString(R.string.str_invalidemailid), Toast.LENGTH_LONG).show();
                                        return;

                                    } else {

                                        // The code is passed as the first argument of
                                        // getAPICall_promoCode, whose parameter is named url. No
                                        // employee id is sent.
                                        getAPICall_promoCode(promoCode.getText().toString(), "");
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(context, getString(R.string.str_reqdetailsalert), Toast.LENGTH_LONG).show();

                            // Posted so the scroll runs after the current layout pass and brings
                            // the passenger list into view.
                            scrroot.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrroot.fullScroll(View.FOCUS_UP);
                                }
                            });
                        }
                    }

                }
                // Runs after apply or clear, but not after the early returns.
                Utils.hideSoftKeyboard(AKBC_Traveller_Details_Page.this);

            }
        });

        // Proceed ignores taps within one second of the last accepted one, validates the GST
        // details when any of number, name or e-mail was entered, and then starts createItineary.
        btnSecurepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // The timestamp is updated only for taps that get through the one-second check.
                mLastClickTime = SystemClock.elapsedRealtime();

                // When GST is selected but number, name and e-mail are all empty, validation is
                // skipped and the booking continues without GST checks.
                if (isGSTSelect) {
                    if (Utils.mList_GST_Info.size() > 0) {
                        if (!Utils.mList_GST_Info.get(0).getGST_Number().equals("")) {
                            if (!validate())
                                return;
                        } else {
                            if (!Utils.mList_GST_Info.get(0).getGST_HolderName().equals("")) {
                                if (!validate())
                                    return;
                            } else {
                                if (!Utils.mList_GST_Info.get(0).getEmailID().equals("")) {
                                    if (!validate())
                                        return;
                                }
                            }
                        }
                    }
                }
                createItineary();
            }
        });
    }

    /**
     * Validates the form before creation: every passenger named, then unique names, an e-mail that
     * exists and is valid, a mobile number of at least 10 characters, unique frequent flyer
     * numbers and the terms ticked. The first failure shows its message and stops; otherwise
     * createItineraryAPICall runs.
     */
    private void createItineary() {
        Boolean isfilled = true;
        // Stops at the first unnamed passenger, numbered from 1 in the message, and scrolls up to
        // the list.
        for (int i = 0; i < Utils.mList_travelers.size(); i++) {
            if (Utils.mList_travelers.get(i).getFirstName().equals("") || Utils.mList_travelers.get(i).getLastName().equals("")) {
                isfilled = false;
                Toast.makeText(context, "Please fill required details of passenger " + (i + 1), Toast.LENGTH_LONG).show();
                scrroot.post(new Runnable() {
                    @Override
                    public void run() {
                        scrroot.fullScroll(View.FOCUS_UP);
                    }
                });
                return;
            }
        }
        if (isfilled) {
            try {

                // The duplicate lists are rebuilt on every attempt.
                mList_Names.clear();
                mList_ffnoow_sameairl.clear();
                mList_ffnort_sameairl.clear();
                mList_ffnoow.clear();
                mList_ffnort.clear();
                // Flags for duplicate passenger names and duplicate frequent flyer numbers
                Boolean namevalidation = false;
                Boolean ffvalidation1 = false;
                Boolean ffvalidation2 = false;
                Boolean ffvalidationMixed = false;

                // A repeated family string sets namevalidation. When a passenger's onward and
                // return airline codes match, the codes go into the same-airline lists; otherwise
                // they go into the separate lists, and a code present in both of those marks a
                // mixed duplicate. Two passengers on different airlines who enter 123, one for
                // onward and one for return, set the mixed flag.
                for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                    if (!mList_Names.contains(Utils.mList_travelers.get(i).getFamily())) {
                        mList_Names.add(Utils.mList_travelers.get(i).getFamily());
                    } else {
                        namevalidation = true;
                    }

                    if (Utils.mList_travelers.get(i).getFrequentfliervac().equals(Utils.mList_travelers.get(i).getFrequentfliervacret())) {

                        if ((!Utils.mList_travelers.get(i).getFrequentfliercodeow().equalsIgnoreCase("")) && (!Utils.mList_travelers.get(i).getFrequentfliercodeow().equals(""))) {

                            if (!mList_ffnoow_sameairl.contains(Utils.mList_travelers.get(i).getFrequentfliercodeow())) {
                                mList_ffnoow_sameairl.add(Utils.mList_travelers.get(i).getFrequentfliercodeow());
                            } else {
                                ffvalidation1 = true;
                            }
                        }
                        if (!(Utils.mList_travelers.get(i).getFrequentfliercoderet().equals("")) && (!Utils.mList_travelers.get(i).getFrequentfliercoderet().equals(""))) {
                            if (!mList_ffnort_sameairl.contains(Utils.mList_travelers.get(i).getFrequentfliercoderet())) {
                                mList_ffnort_sameairl.add(Utils.mList_travelers.get(i).getFrequentfliercoderet());
                            } else {
                                ffvalidation2 = true;
                            }
                        }

                    } else {

                        if (!(Utils.mList_travelers.get(i).getFrequentfliercodeow().equals("")) && (!Utils.mList_travelers.get(i).getFrequentfliercodeow().equals(""))) {
                            if (!mList_ffnoow.contains(Utils.mList_travelers.get(i).getFrequentfliercodeow())) {
                                mList_ffnoow.add(Utils.mList_travelers.get(i).getFrequentfliercodeow());
                            } else {
                                ffvalidation1 = true;
                            }
                        }

                        if (!(Utils.mList_travelers.get(i).getFrequentfliercoderet().equals("")) && (!Utils.mList_travelers.get(i).getFrequentfliercoderet().equals(""))) {
                            if (!mList_ffnort.contains(Utils.mList_travelers.get(i).getFrequentfliercoderet())) {
                                mList_ffnort.add(Utils.mList_travelers.get(i).getFrequentfliercoderet());
                            } else {
                                ffvalidation2 = true;
                            }
                        }

                        // A copy of the return codes is intersected with the onward codes; any
                        // code they share marks the mixed duplicate.
                        List<String> duplicate_Airlines = new ArrayList<>(mList_ffnort);
                        duplicate_Airlines.retainAll(mList_ffnoow);
                        if (duplicate_Airlines.size() > 0) {
                            ffvalidationMixed = true;
                        }

                    }

                }

                // Contact checks run only when there are no duplicate names. All three frequent
                // flyer flags show the same message.
                if (!namevalidation) {
                    Boolean isvalidemail;
                    isvalidemail = Utils.isValidEmailAddress(edtEmail.getText().toString());
                    if (edtEmail.getText().toString().equals("")) {
                        edtEmail.requestFocus();
                        Toast.makeText(context, getString(R.string.str_emailvalidate), Toast.LENGTH_LONG).show();

                    } else {
                        if (!isvalidemail) {
                            edtEmail.requestFocus();
                            Toast.makeText(context, getString(R.string.str_invalidemailid), Toast.LENGTH_LONG).show();

                        } else {
                            if (edtMobileno.getText().toString().equals("") || edtMobileno.getText().toString().length() < 10) {
                                edtMobileno.requestFocus();
                                Toast.makeText(context,  getString(R.string.str_phonenoalert), Toast.LENGTH_LONG).show();
                            } else {

                                if (ffvalidation1) {
                                    Toast.makeText(context, getString(R.string.str_ffvalidation1), Toast.LENGTH_LONG).show();
                                } else if (ffvalidation2) {
                                    Toast.makeText(context,  getString(R.string.str_ffvalidation1), Toast.LENGTH_LONG).show();
                                } else if (ffvalidationMixed) {
                                    Toast.makeText(context,  getString(R.string.str_ffvalidation1), Toast.LENGTH_LONG).show();
                                } else {
                                    try {
                                        // With the terms unticked, the page scrolls down to the
                                        // terms row instead of creating the itinerary.
                                        if (tnc.equals("A")) {
                                            createItineraryAPICall();
                                        } else {
                                            Toast.makeText(activity, "Please accept the Terms & Conditions and Privacy Policy before proceed to the payment", Toast.LENGTH_LONG).show();
                                            scrroot.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    scrroot.fullScroll(View.FOCUS_DOWN);
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Duplicate names stop creation before any contact check.
                    Toast.makeText(context,  getString(R.string.str_namevalidation), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context,  getString(R.string.str_reqdetailsalert), Toast.LENGTH_LONG).show();
            scrroot.post(new Runnable() {
                @Override
                public void run() {
                    scrroot.fullScroll(View.FOCUS_UP);
                }
            });
        }
    }

    /**
     * Reads every row of the named CSV asset and keeps the first column only for the gulf file. A
     * read failure is printed, and the list keeps the rows read so far.
     */
    public void readCSV_country(String filename) {

        mList_country.clear();
        List list = new ArrayList();
        String[] strs;
        try {
            InputStreamReader is = new InputStreamReader(getAssets()
                    .open(filename));
            CSVReader reader = new CSVReader(is);
            // readNext returns null at the end of the file, which ends the loop.
            while ((strs = reader.readNext()) != null) {
                list.add(strs);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < list.size(); ++i) {
            if (filename.equals("gulf_passport_mandatory.csv")) {
                mList_country.add(((String[]) list.get(i))[0]);
            }
        }

    }

    /**
     * Appends one airport per row of the named CSV asset, taking columns 0, 1, 2, 5, 3, 6 and 7 in
     * that order, so each row needs at least eight columns. The list is not cleared first.
     */
    public void readCSV_airport(String filename) {
        List list = new ArrayList();
        String[] strs;
        try {
            InputStreamReader is = new InputStreamReader(getAssets()
                    .open(filename));
            CSVReader reader = new CSVReader(is);
            while ((strs = reader.readNext()) != null) {
                list.add(strs);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < list.size(); ++i) {
            if (filename.equals("airports.csv")) {
                mList_airpots.add(new AKBC_Airports_Details(((String[]) list.get(i))[0], ((String[]) list.get(i))[1], ((String[]) list.get(i))[2], ((String[]) list.get(i))[5], ((String[]) list.get(i))[3], ((String[]) list.get(i))[6], ((String[]) list.get(i))[7]));
            }
        }

    }

    /**
     * REQUEST_CODE success resets the SSR and promo charges and closes the page. Code 11 applies
     * the GST result, and code 3 replaces the passenger list with the travellers picked from the
     * saved ones.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                updateBreakupList();
                setNetFare();
                finish();
            }
        } else if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {

                // The GST screen sends back No when details were saved; any other value, or an
                // empty list, turns GST off. data must be non-null here.
                if (data.getStringExtra("back").equals("No")) {

                    if (Utils.mList_GST_Info.size() > 0) {
                        isGSTSelect = true;
                        gst_info_layout.setVisibility(View.VISIBLE);
                        tv_add_gstn_edit.setVisibility(View.VISIBLE);
                        img_edit_gst.setVisibility(View.VISIBLE);
                        img_gstn.setImageResource(R.drawable.gst_red_tick);
                        // The number is always shown; the holder name only when one was entered.
                        tv_gst_no.setText(getString(R.string.str_travellergstnumber) + Utils.mList_GST_Info.get(0).getGST_Number());
                        if (!Utils.mList_GST_Info.get(0).getGST_HolderName().isEmpty()) {
                            tv_gst_name.setText(getString(R.string.str_travellerergstname) + Utils.mList_GST_Info.get(0).getGST_HolderName());
                        }
                    } else {
                        isGSTSelect = false;
                        gst_info_layout.setVisibility(View.GONE);
                        tv_add_gstn_edit.setVisibility(View.GONE);
                        img_edit_gst.setVisibility(View.GONE);
                        img_gstn.setImageResource(R.drawable.add_gstn);
                    }
                } else {
                    isGSTSelect = false;
                    gst_info_layout.setVisibility(View.GONE);
                    tv_add_gstn_edit.setVisibility(View.GONE);
                    img_edit_gst.setVisibility(View.GONE);
                    img_gstn.setImageResource(R.drawable.add_gstn);
                }

            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                isGetPaxIconClick = false;
                List<AKBC_Travelers_Details> mList_alltravelers = new ArrayList<>();
                mList_alltravelers.clear();
                // Only entries whose person text contains Adult, Child or Infant are kept, in the
                // order received, and the list view is then rebuilt.
                ArrayList<Object> myList = (ArrayList<Object>) data.getSerializableExtra("selectionList");
                if ((myList != null)) {
                    if ((myList.size() > 0)) {
                        Utils.mList_travelers.clear();
                        for (int i = 0; i < myList.size(); i++) {
                            if (((AKBC_Travelers_Details) myList.get(i)).getPerson().contains("Adult")) {
                                Utils.mList_travelers.add((AKBC_Travelers_Details) myList.get(i));
                            }
                            if (((AKBC_Travelers_Details) myList.get(i)).getPerson().contains("Child")) {
                                Utils.mList_travelers.add((AKBC_Travelers_Details) myList.get(i));

                            }
                            if (((AKBC_Travelers_Details) myList.get(i)).getPerson().contains("Infant")) {
                                Utils.mList_travelers.add((AKBC_Travelers_Details) myList.get(i));
                            }
                        }
                        setPaxListToRCView();
                    }
                }
            }
        }

    }

    /**
     * Checks each passenger against the passport rules, then builds and posts the create-itinerary
     * request. Any failed check hides the dialog, opens that passenger's editor and returns
     * without sending. The reply handler stores the transaction data, recomputes fares after a
     * fare change, maps known error messages to dialogs and, on success, moves on to insurance.
     */
    public void makeJsonAPIFor_Traveller() {
        // Cleared so that only the new reply sets the transaction id.
        txId = "";
        // Every early return below hides this dialog again.
        pDialog.show();
        rv_internet.setVisibility(View.GONE);
        ll_bottom_layout.setVisibility(View.VISIBLE);
        String URL = "";
        String Webservicename = "";
        // INR international bookings and all non-INR bookings use the international endpoint from
        // Utils.getBaseUrlService. INR domestic bookings pick the multicity or the standard
        // domestic endpoint.
        if (country_selected.equals("INR")) {
            if (CameFrom.contains("INT")) {
                Webservicename = "WPFlights.svc/CreateItineraryInt";
                URL = Utils.getBaseUrlService("INR", Webservicename);
            } else {
                if (fareselector.equals("Multicity")) {
                    Webservicename = "WPFlights.svc/CreateItineraryMCityDom";
                    URL = "https://app.booking-service.example/" + Webservicename;
                } else {
                    Webservicename = "WPFlights.svc/CreateItineraryDom";
                    URL = "https://app.booking-service.example/" + Webservicename;
                }
            }
        } else {
            Webservicename = "WPFlights.svc/CreateItineraryInt";
            URL = Utils.getBaseUrlService(country_selected, Webservicename);
        }
        JSONObject jobj = new JSONObject();
        JSONObject param;
        guest_uid = edtEmail.getText().toString();
        // Contact details are saved to preferences before any check, so they persist even when the
        // request is never sent.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getString(R.string.str_preference_transactionID), "");
        editor.putString(getString(R.string.str_preference_Mobile_Number), edtMobileno.getText().toString());
        editor.putString(getString(R.string.str_preference_EmailId), edtEmail.getText().toString());
        editor.apply();

        try {
            JSONArray pax = new JSONArray();
            for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                param = new JSONObject();
                // Names under two characters stop the request. Valid names are sent with only the
                // first letter upper case, so rAVI becomes Ravi.
                if (Utils.mList_travelers.get(i).getFirstName().length() < 2) {
                    Toast.makeText(context, getString(R.string.str_firstnmvalidation), Toast.LENGTH_LONG).show();
                    setDataToTravellerDetailsPage(i);
                    scrroot.post(new Runnable() {
                        @Override
                        public void run() {
                            scrroot.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                    hideProgressDialog();
                    return;
                } else if (Utils.mList_travelers.get(i).getLastName().length() < 2) {
                    Toast.makeText(context, getString(R.string.str_lastnmvalidation), Toast.LENGTH_LONG).show();
                    setDataToTravellerDetailsPage(i);
                    scrroot.post(new Runnable() {
                        @Override
                        public void run() {
                            scrroot.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                    hideProgressDialog();
                    return;
                } else {
                    String fname = Utils.mList_travelers.get(i).getFirstName().substring(0, 1).toUpperCase() + Utils.mList_travelers.get(i).getFirstName().toLowerCase().substring(1);
                    String lname = Utils.mList_travelers.get(i).getLastName().substring(0, 1).toUpperCase() + Utils.mList_travelers.get(i).getLastName().toLowerCase().substring(1);
                    int age = 0;
                    param.put("fname", fname);

                    // Mrs and Ms map to F; every other title, including one never selected, maps
                    // to M.
                    if (Utils.mList_travelers.get(i).getTitle().equals("Mrs") || Utils.mList_travelers.get(i).getTitle().equals("Ms")) {
                        param.put("gen", "F");
                    } else {
                        param.put("gen", "M");
                    }
                    param.put("lname", lname);
                    // paxId is the 1-based position in the list, which matches the SSR and
                    // frequent flyer entries.
                    int j = i + 1;
                    param.put("paxId", j);
                    param.put("tle", Utils.mList_travelers.get(i).getTitle());
                    // Filled from the first ten characters of a segment departure time: the last
                    // segment of ArrayList_Total for multicity, otherwise the first onward
                    // segment.
                    Date dateOfTravel;
                    // travel date the passenger ages are checked against
                    if (ArrayList_Total.size() > 0 && mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                        dateOfTravel = Utils.parseDateToddMMyyyy(ArrayList_Total.get(ArrayList_Total.size() - 1).getDepTime().substring(0, 10));
                    } else if (fareselector.equalsIgnoreCase("Round Trip")) {
                        if (mArrayList_pricing_ret.size() > 0) {
                            dateOfTravel = Utils.parseDateToddMMyyyy(mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10));
                        } else {
                            dateOfTravel = Utils.parseDateToddMMyyyy(mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10));
                        }
                    } else {
                        dateOfTravel = Utils.parseDateToddMMyyyy(mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10));
                    }

                    // Adults need a date of birth only when the passport rules ask for one, and
                    // must then be at least 12 on the travel date; an adult born eleven years
                    // before travel is rejected.
                    if (Utils.mList_travelers.get(i).getPerson().startsWith("Adult")) {
                        param.put("type", "A");
                        if (Utils.mandatoryField.isDob()) {
                            if (Utils.mList_travelers.get(i).getDOB() == null || Utils.mList_travelers.get(i).getDOB().equals("")) {
                                Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                                scrroot.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrroot.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                                hideProgressDialog();
                                setDataToTravellerDetailsPage(i);
                                return;
                            }

                            age = Utils.getDiffYears(Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(i).getDOB()), dateOfTravel);
                            if (age < 12) {
                                Toast.makeText(context, getString(R.string.str_adultagemsg), Toast.LENGTH_LONG).show();
                                scrroot.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrroot.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                                hideProgressDialog();
                                setDataToTravellerDetailsPage(i);
                                return;
                            }
                            // Adult date of birth and age are sent as strings. Unlike children and
                            // infants, the age is not stored back on the passenger.
                            param.put("dob", Utils.mList_travelers.get(i).getDOB());
                            param.put("age", "" + age);

                        } else {
                            // When the adult date of birth is optional, empty date and age values
                            // are sent.
                            param.put("dob", "");
                            param.put("age", "");
                        }
                    } else if (Utils.mList_travelers.get(i).getPerson().startsWith("Child")) {
                        param.put("type", "C");
                        if (Utils.mList_travelers.get(i).getDOB() == null || Utils.mList_travelers.get(i).getDOB().equals("")) {
                            Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                            scrroot.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrroot.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });
                            hideProgressDialog();
                            setDataToTravellerDetailsPage(i);
                            return;
                        }
                        age = Utils.getDiffYears(Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(i).getDOB()), dateOfTravel);
                        // Ages 0 and 1, and ages of 12 or more, fail with the same message.
                        if (age < 2) {
                            Toast.makeText(context, getString(R.string.str_childagemsg), Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            setDataToTravellerDetailsPage(i);
                            return;
                        } else if (age >= 12) {
                            Toast.makeText(context, getString(R.string.str_childagemsg), Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            setDataToTravellerDetailsPage(i);
                            return;
                        }
                        param.put("age", "" + age);
                        param.put("dob", Utils.mList_travelers.get(i).getDOB());
                        Utils.mList_travelers.get(i).setAge(age);

                    } else {
                        param.put("type", "I");
                        if (Utils.mList_travelers.get(i).getDOB() == null || Utils.mList_travelers.get(i).getDOB().equals("")) {
                            Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                            scrroot.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrroot.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });
                            hideProgressDialog();
                            setDataToTravellerDetailsPage(i);
                            return;
                        }

                        age = Utils.getDiffYears(Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(i).getDOB()), dateOfTravel);
                        if (age >= 2) {
                            Toast.makeText(context, getString(R.string.str_infantagemsg), Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            setDataToTravellerDetailsPage(i);
                            return;
                        }
                        param.put("age", "" + age);
                        param.put("dob", Utils.mList_travelers.get(i).getDOB());
                        Utils.mList_travelers.get(i).setAge(age);
                    }
                    // When nationality is mandatory, the chosen country name is turned into its
                    // code using countrylist.csv. A name with no match leaves nlty out of the
                    // passenger object.
                    if (Utils.mandatoryField.isNlty()) {
                        if (Utils.mList_travelers.get(i).getNationality() == null || Utils.mList_travelers.get(i).getNationality().equals("")) {
                            Toast.makeText(context, getString(R.string.str_nationalityvalidate), Toast.LENGTH_LONG).show();
                            scrroot.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrroot.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });
                            hideProgressDialog();
                            setDataToTravellerDetailsPage(i);
                            return;
                        }

                        for (int nl = 0; nl < mList_Country_Info.size(); nl++) {
                            if (mList_Country_Info.get(nl).getCountryName().equals(Utils.mList_travelers.get(i).getNationality())) {
                                param.put("nlty", mList_Country_Info.get(nl).getCountryCode());
                                break;
                            }
                        }

                    } else {
                        param.put("nlty", "");
                    }

                    // The passport number is required only when the passport rules say so;
                    // otherwise an empty value is sent.
                    if (Utils.mandatoryField.isPassNo()) {
                        if (Utils.mList_travelers.get(i).getPassportNumber() == null || Utils.mList_travelers.get(i).getPassportNumber().equals("")) {
                            Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                            scrroot.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrroot.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });
                            hideProgressDialog();
                            setDataToTravellerDetailsPage(i);
                            return;
                        }
                        param.put("psNo", Utils.mList_travelers.get(i).getPassportNumber());

                    } else {
                        param.put("psNo", "");
                    }

                    // The passport expiry must fall strictly after the travel date, both read as
                    // yyyy-MM-dd. An expiry equal to the departure day fails, and so does an
                    // expiry that cannot be parsed.
                    if (Utils.mandatoryField.isDoe()) {
                        if (Utils.mList_travelers.get(i).getDtofExpiry() == null || Utils.mList_travelers.get(i).getDtofExpiry().equals("")) {
                            Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                            scrroot.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrroot.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });
                            hideProgressDialog();
                            setDataToTravellerDetailsPage(i);
                            return;
                        }
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        adtDtofExpiry = Utils.mList_travelers.get(i).getDtofExpiry();
                        adtDtofExpiry = adtDtofExpiry.trim();
                        try {
                            // Uses the same travel-date choice as the age checks, kept as a string
                            // in the owDepTimeval field.
                            if (ArrayList_Total.size() > 0 && mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                                owDepTimeval = ArrayList_Total.get(ArrayList_Total.size() - 1).getDepTime();
                                owDepTimeval = owDepTimeval.substring(0, 10);
                            } else if (fareselector.equalsIgnoreCase("Round Trip")) {
                                if (mArrayList_pricing_ret.size() > 0) {
                                    owDepTimeval = mArrayList_pricing_ow.get(0).getDepTime();
                                    owDepTimeval = owDepTimeval.substring(0, 10);
                                } else {
                                    owDepTimeval = mArrayList_pricing_ow.get(0).getDepTime();
                                    owDepTimeval = owDepTimeval.substring(0, 10);
                                }
                            } else {
                                owDepTimeval = mArrayList_pricing_ow.get(0).getDepTime();
                                owDepTimeval = owDepTimeval.substring(0, 10);
                            }

                            Date adtDtofExpiryParse = format.parse(adtDtofExpiry);
                            Date owDepTimevalParse = format.parse(owDepTimeval);
                            // before is strict, which is why a same-day expiry is rejected.
                            boolean valid = owDepTimevalParse.before(adtDtofExpiryParse);
                            if (valid) {
                                param.put("psDoe", Utils.mList_travelers.get(i).getDtofExpiry());
                            } else {
                                Toast.makeText(context, getString(R.string.str_passportdoevalid), Toast.LENGTH_LONG).show();
                                hideProgressDialog();
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            Toast.makeText(context, getString(R.string.str_passportdoevalid), Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            return;
                        }

                    } else {
                        param.put("psDoe", "");
                    }
                    // A missing place of issue gets its own message.
                    if (Utils.mandatoryField.isPoi()) {
                        if (Utils.mList_travelers.get(i).getIssuecountry() == null || Utils.mList_travelers.get(i).getIssuecountry().equals("")) {
                            Toast.makeText(context, getString(R.string.str_passportdoiissueplace), Toast.LENGTH_LONG).show();
                            scrroot.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrroot.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });
                            hideProgressDialog();
                            setDataToTravellerDetailsPage(i);
                            return;
                        }
                        param.put("psPLI", Utils.mList_travelers.get(i).getIssuecountry());

                    } else {
                        param.put("psPLI", "");
                    }

                    // The visa type follows the same rule as the other passport fields.
                    if (Utils.mandatoryField.isvTyp()) {
                        if (Utils.mList_travelers.get(i).getVisatype() == null || Utils.mList_travelers.get(i).getVisatype().equals("")) {
                            Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                            scrroot.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrroot.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });
                            hideProgressDialog();
                            setDataToTravellerDetailsPage(i);
                            return;
                        }
                        param.put("vsTyp", Utils.mList_travelers.get(i).getVisatype());

                    } else {
                        param.put("vsTyp", "");
                    }
                    // The visa description is always sent empty.
                    param.put("vsDesc", "");
                    pax.put(param);
                }
            }

            // Selected meals and baggage from Utils.mList_SSR_Selected; their 0-based passenger
            // index is sent as 1-based.
            JSONArray ssr = new JSONArray();
            JSONObject ssrparam;
            if (Utils.mList_SSR_Selected.size() > 0) {
                for (int i = 0; i < Utils.mList_SSR_Selected.size(); i++) {
                    ssrparam = new JSONObject();
                    ssrparam.put("fuid", Utils.mList_SSR_Selected.get(i).getFuId());
                    ssrparam.put("paxId", Integer.parseInt(Utils.mList_SSR_Selected.get(i).getPaxID()) + 1);
                    ssrparam.put("ssId", Utils.mList_SSR_Selected.get(i).getSsId());
                    ssrparam.put("mcrId", Utils.mList_SSR_Selected.get(i).getMcrId());
                    ssr.put(ssrparam);
                }
            }
            // Frequent flyer entries: one per passenger for each journey number, with 1 and 2 for
            // round trips, 1 to 4 for multicity, and 1 otherwise. A number is sent as airline code
            // plus number, so XX and 12345 become XX12345; an empty number sends an empty string.
            JSONArray pLp = new JSONArray();
            JSONObject frequentFlyerparam;
            if (fareselector.equalsIgnoreCase("Round Trip")) {
                for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                    frequentFlyerparam = new JSONObject();
                    frequentFlyerparam.put("jId", "1");
                    frequentFlyerparam.put("paxId", i + 1);
                    if (Utils.mList_travelers.get(i).getFrequentfliercodeow().equals("")) {
                        frequentFlyerparam.put("ffNo", "");
                    } else if (!Utils.mList_travelers.get(i).getFrequentfliercodeow().equals("")) {
                        frequentFlyerparam.put("ffNo", Utils.mList_travelers.get(i).getFrequentfliervac() + Utils.mList_travelers.get(i).getFrequentfliercodeow());
                    } else {
                        frequentFlyerparam.put("ffNo", "");
                    }
                    pLp.put(frequentFlyerparam);
                }
                for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                    frequentFlyerparam = new JSONObject();
                    frequentFlyerparam.put("jId", "2");
                    frequentFlyerparam.put("paxId", i + 1);

                    if (Utils.mList_travelers.get(i).getFrequentfliercoderet().equals("")) {
                        frequentFlyerparam.put("ffNo", "");
                    } else if (!Utils.mList_travelers.get(i).getFrequentfliercoderet().equals("")) {
                        frequentFlyerparam.put("ffNo", Utils.mList_travelers.get(i).getFrequentfliervacret() + Utils.mList_travelers.get(i).getFrequentfliercoderet());
                    } else {
                        frequentFlyerparam.put("ffNo", "");
                    }
                    pLp.put(frequentFlyerparam);
                }
            } else if (fareselector.equalsIgnoreCase("Multicity")) {
                for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                    frequentFlyerparam = new JSONObject();
                    frequentFlyerparam.put("jId", "1");
                    frequentFlyerparam.put("paxId", i + 1);
                    if (Utils.mList_travelers.get(i).getFrequentfliercodeow().equals("")) {
                        frequentFlyerparam.put("ffNo", "");
                    } else if (!Utils.mList_travelers.get(i).getFrequentfliercodeow().equals("")) {
                        frequentFlyerparam.put("ffNo", Utils.mList_travelers.get(i).getFrequentfliervac() + Utils.mList_travelers.get(i).getFrequentfliercodeow());
                    } else {
                        frequentFlyerparam.put("ffNo", "");
                    }
                    pLp.put(frequentFlyerparam);
                }
                for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                    frequentFlyerparam = new JSONObject();
                    frequentFlyerparam.put("jId", "2");
                    frequentFlyerparam.put("paxId", i + 1);

                    if (Utils.mList_travelers.get(i).getFrequentfliercoderet().equals("")) {
                        frequentFlyerparam.put("ffNo", "");
                    } else if (!Utils.mList_travelers.get(i).getFrequentfliercoderet().equals("")) {
                        frequentFlyerparam.put("ffNo", Utils.mList_travelers.get(i).getFrequentfliervacret() + Utils.mList_travelers.get(i).getFrequentfliercoderet());
                    } else {
                        frequentFlyerparam.put("ffNo", "");
                    }
                    pLp.put(frequentFlyerparam);
                }
                for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                    frequentFlyerparam = new JSONObject();
                    frequentFlyerparam.put("jId", "3");
                    frequentFlyerparam.put("paxId", i + 1);

                    if (Utils.mList_travelers.get(i).getFrequentfliercodemul3().equals("")) {
                        frequentFlyerparam.put("ffNo", "");
                    } else if (!Utils.mList_travelers.get(i).getFrequentfliercodemul3().equals("")) {
                        frequentFlyerparam.put("ffNo", Utils.mList_travelers.get(i).getFrequentfliervacmul3() + Utils.mList_travelers.get(i).getFrequentfliercodemul3());
                    } else {
                        frequentFlyerparam.put("ffNo", "");
                    }
                    pLp.put(frequentFlyerparam);
                }
                for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                    frequentFlyerparam = new JSONObject();
                    frequentFlyerparam.put("jId", "4");
                    frequentFlyerparam.put("paxId", i + 1);

                    if (Utils.mList_travelers.get(i).getFrequentfliercodemul4().equals("")) {
                        frequentFlyerparam.put("ffNo", "");
                    } else if (!Utils.mList_travelers.get(i).getFrequentfliercodemul4().equals("")) {
                        frequentFlyerparam.put("ffNo", Utils.mList_travelers.get(i).getFrequentfliervacmul4() + Utils.mList_travelers.get(i).getFrequentfliercodemul4());
                    } else {
                        frequentFlyerparam.put("ffNo", "");
                    }
                    pLp.put(frequentFlyerparam);
                }
            } else {
                for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                    frequentFlyerparam = new JSONObject();
                    frequentFlyerparam.put("jId", "1");
                    frequentFlyerparam.put("paxId", i + 1);

                    if (Utils.mList_travelers.get(i).getFrequentfliercodeow().equals("")) {
                        frequentFlyerparam.put("ffNo", "");
                    } else if (!Utils.mList_travelers.get(i).getFrequentfliercodeow().equals("")) {
                        frequentFlyerparam.put("ffNo", Utils.mList_travelers.get(i).getFrequentfliervac() + Utils.mList_travelers.get(i).getFrequentfliercodeow());
                    } else {
                        frequentFlyerparam.put("ffNo", "");
                    }
                    pLp.put(frequentFlyerparam);
                }
            }

            // Contact block. Address, city, country, pin and state are fixed values. The names
            // come from the first passenger with the same capitalisation, and the mobile number
            // fills both phone keys.
            JSONObject cont = new JSONObject();

            cont.put("adr", "Sample Booking Desk, 1 Example Lane");
            cont.put("city", "Mumbai");
            cont.put("ctry", "IN");
            cont.put("eid", edtEmail.getText().toString());

            // The first passenger's names have already been checked to be at least two characters
            // long.
            String fn = Utils.mList_travelers.get(0).getFirstName();
            fn = fn.substring(0, 1).toUpperCase() + fn.toLowerCase().substring(1);

            String ln = Utils.mList_travelers.get(0).getLastName();
            ln = ln.substring(0, 1).toUpperCase() + ln.toLowerCase().substring(1);

            cont.put("fname", fn);
            cont.put("lname", ln);
            cont.put("mob", edtMobileno.getText().toString());
            cont.put("ph", edtMobileno.getText().toString());
            cont.put("pin", "400003");
            cont.put("state", "Maharashtra");
            cont.put("tle", Utils.mList_travelers.get(0).getTitle());

            // GST fields are added only for INR with GST details saved. The address is joined with
            // city and pincode by commas, for example 12 Road,Pune,411001.
            if (isGSTSelect) {
                if (country_selected.equals("INR") && Utils.mList_GST_Info.size() > 0) {
                    if (!Utils.mList_GST_Info.get(0).getGST_HolderName().equals("")) {
                        cont.put("gstNam", Utils.mList_GST_Info.get(0).getGST_HolderName());
                    } else {
                        cont.put("gstNam", "");
                    }
                    if (!Utils.mList_GST_Info.get(0).getEmailID().equals("")) {
                        cont.put("gstEid", Utils.mList_GST_Info.get(0).getEmailID());
                    } else {
                        cont.put("gstEid", "");
                    }
                    cont.put("gstPst", "");
                    if (!Utils.mList_GST_Info.get(0).getGST_Number().equals("")) {
                        cont.put("gstTin", Utils.mList_GST_Info.get(0).getGST_Number());
                    } else {
                        cont.put("gstTin", "");
                    }
                    if (!Utils.mList_GST_Info.get(0).getGST_Address().equals("")) {
                        String address = Utils.mList_GST_Info.get(0).getGST_Address();
                        if (!Utils.mList_GST_Info.get(0).getGST_City().isEmpty())
                            address = address + "," + Utils.mList_GST_Info.get(0).getGST_City();
                        if (!Utils.mList_GST_Info.get(0).getGST_Pincode().isEmpty())
                            address = address + "," + Utils.mList_GST_Info.get(0).getGST_Pincode();

                        cont.put("gstAdr", address);
                    } else {
                        cont.put("gstAdr", "");
                    }
                    if (!Utils.mList_GST_Info.get(0).getMobileNumber().equals("")) {
                        cont.put("gstPh", Utils.mList_GST_Info.get(0).getMobileNumber());
                    } else {
                        cont.put("gstPh", "");
                    }
                }
            }

            // Every passenger has passed all checks here, since any failure returned earlier.
            jobj.put("cont", cont);
            jobj.put("pax", pax);
            jobj.put("ssr", ssr);
            // Frequent flyer entries are sent only for INR bookings.
            if (country_selected.equals("INR")) {
                jobj.put("pLp", pLp);
            }
            // aui, class preference and the three flags that follow are sent the same way for
            // every booking.
            jobj.put("aui", Utils.auiVal);
            jobj.put("cPref", classselector);

            jobj.put("drFlt", "false");
            jobj.put("eob", "false");
            jobj.put("frTyp", "N");

            // AED and SAR send the promo as PR-code-amount, for example PR-SAVE-150. This happens
            // when the promo text shows it applied, or when discount_promo parses above zero, so
            // discount_promo must then be a whole-number string.
            if (country_selected.equalsIgnoreCase("AED") || country_selected.equalsIgnoreCase("SAR")) {
                if (txtPromodetails.getText().toString().contains("Promo Applied!")) {
                    jobj.put("otAcc", "PR-" + PromoCode + "-" + discount_promo);
                    jobj.put("mcpAt", discount_promo);
                } else {

                    if (Integer.parseInt(discount_promo) > 0) {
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

            // The payment gateway code depends only on whether the currency is INR.
            String pgcd;
            if (country_selected.equals("INR")) {
                pgcd = "UTI_CC";
            } else {
                pgcd = "PYF";
            }
            jobj.put("pgcd", pgcd);

            // A fixed session value is sent here.
            jobj.put("sid", "565");
            // SSR net is the meal and baggage fare plus the seat fare. Zero is sent as the number
            // 0.0; any other value is sent as its string form, such as 450.0.
            Double SSR = Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare());
            if (SSR == 0) {
                jobj.put("ssrNt", 0.00);
            } else
                jobj.put("ssrNt", String.valueOf(SSR));
            // ntAmt is the pricing amount, which the fare-change accept replaces before a resend.
            jobj.put("ntAmt", amount);
            jobj.put("utl", utl);
            // upl comes from the intent, or from a fare-change reply that replaced it.
            jobj.put("upl", upl_itinerary);

            // Amounts are parsed as whole numbers. A decimal string throws NumberFormatException,
            // which createItineraryAPICall catches before hiding the dialog.
            Utils.mList_payment.clear();
            if (insuerance_price != null) {
                if (!insuerance_price.equals("0.0"))
                    paymentObj.setInsurance(Integer.parseInt(insuerance_price));
            }
            paymentObj.setPricingFare(Integer.parseInt(amount));
            paymentObj.setSsr(Constants.mFareBreakupArrayList.get(0).getMealBaggageFare().intValue());
            paymentObj.setPromocodeDiscount(Integer.parseInt(discount_promo));

            // Discount and gross are parsed in their own try, so a failure there keeps the amounts
            // already set.
            try {
                paymentObj.setDiscount(Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount()));
                paymentObj.setGrossFare(Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getGrossFare()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Trips carry only the insurance flag and an empty segment placeholder. eins is true
            // only when insurance is selected and its price is not "0".
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray_ow = new JSONArray();
            JSONObject jsonObjectArray = new JSONObject();
            // insuerance object
            if (isInsuranceSelected) {
                if (!insuerance_price.equals("0"))
                    jsonObjectArray.put("eins", "true");
                else
                    jsonObjectArray.put("eins", "false");
            } else jsonObjectArray.put("eins", "false");

            JSONArray jsonArrayInner = new JSONArray();
            JSONObject innerObj = new JSONObject();
            innerObj.put("air", "");
            jsonArrayInner.put(innerObj);
            jsonObjectArray.put("segments", jsonArrayInner);
            jsonObjectArray.put("seqid", "0");
            jsonArray_ow.put(jsonObjectArray);
            jsonObject.put("ow", jsonArray_ow);
            JSONArray jsonArray_ret = new JSONArray();
            JSONObject jsonObjectArray_ret = new JSONObject();
            // insuerance object
            if (isInsuranceSelected) {
                if (!insuerance_price.equals("0"))
                    jsonObjectArray_ret.put("eins", "true");
                else
                    jsonObjectArray_ret.put("eins", "false");
            } else
                jsonObjectArray_ret.put("eins", "false");

            JSONArray jsonArrayInner_ret = new JSONArray();
            JSONObject innerObj_ret = new JSONObject();
            innerObj_ret.put("air", "");
            jsonArrayInner_ret.put(innerObj_ret);
            jsonObjectArray_ret.put("segments", jsonArrayInner_ret);
            jsonObjectArray_ret.put("seqid", "0");
            jsonArray_ret.put(jsonObjectArray_ret);

            // The return trip object is sent only for round trips.
            if (fareselector.equalsIgnoreCase("Round Trip")) {
                jsonObject.put("ret", jsonArray_ret);
            }
            jobj.put("trips", jsonObject);

            jobj.put("app", Utils.App_Version);

            // The device id is the platform id, the device name and the SDK level joined by
            // spaces; multicity requests do not include it.
            try {
                int version = Build.VERSION.SDK_INT;
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + " " + Utils.getDeviceName() + " " + version;
                if (!fareselector.equals("Multicity")) {
                    jobj.put("dId", device_id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Guests are identified by the entered e-mail; logged-in users send their stored id
            // and password.
            if (user_active.equals("Guest")) {
                jobj.put("uid", edtEmail.getText().toString());
            } else {
                jobj.put("uid", uID);
                jobj.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgressDialog();
        }
        // The request posts jobj to the chosen endpoint. In this reply a status of False is the
        // success path, and any other status carries an error message.
        final JsonObjectRequest jsonObjrsf = new JsonObjectRequest(Request.Method.POST, URL, jobj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jobj_rs) {
                try {
                    String status = jobj_rs.getString("status");
                    System.out.println("CreateItinerary Responsne :-" + jobj_rs.toString());
                    if (status.equals("False")) {

                        flightlist_ow.clear();
                        flightlist_rt.clear();
                        // Stores the transaction id, fee, session value, and net and gross
                        // amounts. The fee keeps only its whole part, so 45.6 becomes 45.
                        txId = jobj_rs.getString("txId");
                        Double d = Double.parseDouble(jobj_rs.getString("pgcrg"));
                        pgcrg = String.valueOf(d.intValue());
                        sid = jobj_rs.getString("sid");
                        ntAmtfltinfo = Utils.convertDoubleToString(context, jobj_rs.optString("ntAmt"));
                        grAmt = Utils.convertDoubleToString(context, jobj_rs.optString("grAmt"));
                        text = jobj_rs.toString();
                        try {
                            JSONObject objtrips = new JSONObject(text);
                            // Multicity replies list legs under mCity with mcrId 1 to 4. The
                            // segments of every leg go into flightlist_ow.
                            if (fareselector.equals("Multicity")) {
                                owArray = objtrips.getJSONObject("trips").getJSONArray("mCity");
                                for (int i = 0; i < owArray.length(); i++) {
                                    owstr = String.valueOf(owArray.length());
                                    owObj = owArray.getJSONObject(i);
                                    stops = owObj.getString("stops");
                                    mcrId_mcity = owObj.getString("mcrId");
                                    // Legs are matched by mcrId 1 to 4; any other value is
                                    // skipped.
                                    if (mcrId_mcity.equals("1")) {
                                        JSONArray segmwntsOWArray = owObj.getJSONArray("segments");
                                        for (int j = 0; j < segmwntsOWArray.length(); j++) {
                                            JSONObject segmentsOWObj = segmwntsOWArray.getJSONObject(j);
                                            JSONObject objair = segmentsOWObj.getJSONObject("air");
                                            JSONObject objfare = segmentsOWObj.getJSONObject("fare");
                                            ntFr = objfare.getString("ntFr");
                                            adFr = objfare.getString("adFr");
                                            toTx = objfare.getString("toTx");

                                            mac = objair.getString("mac");
                                            arrTime = objair.getString("arrTime");
                                            depTime = objair.getString("depTime");
                                            refn = objair.getString("refn");


                                            AKBC_FlightListItem mflightlist_ow = new AKBC_FlightListItem();
                                            mflightlist_ow.setNtFr(objfare.getString("ntFr"));
                                            mflightlist_ow.setAdFr(Double.valueOf(objfare.getString("adFr")));
                                            mflightlist_ow.setToTx(objfare.getString("toTx"));
                                            mflightlist_ow.setMac(objair.getString("mac"));
                                            mflightlist_ow.setArrTime(objair.getString("arrTime"));
                                            mflightlist_ow.setDepTime(objair.getString("depTime"));
                                            mflightlist_ow.setRefn(objair.getString("refn"));
                                            mflightlist_ow.setStops(owObj.getString("stops"));
                                            flightlist_ow.add(mflightlist_ow);
                                        }
                                    }
                                    if (mcrId_mcity.equals("2")) {
                                        JSONArray segmwntsOWArray = owObj.getJSONArray("segments");
                                        for (int j = 0; j < segmwntsOWArray.length(); j++) {
                                            JSONObject segmentsOWObj = segmwntsOWArray.getJSONObject(j);
                                            JSONObject objair = segmentsOWObj.getJSONObject("air");
                                            JSONObject objfare = segmentsOWObj.getJSONObject("fare");
                                            ntFr = objfare.getString("ntFr");
                                            adFr = objfare.getString("adFr");
                                            toTx = objfare.getString("toTx");

                                            mac = objair.getString("mac");
                                            arrTime = objair.getString("arrTime");
                                            depTime = objair.getString("depTime");
                                            refn = objair.getString("refn");


                                            AKBC_FlightListItem mflightlist_ow = new AKBC_FlightListItem();
                                            mflightlist_ow.setNtFr(objfare.getString("ntFr"));
                                            mflightlist_ow.setAdFr(Double.valueOf(objfare.getString("adFr")));
                                            mflightlist_ow.setToTx(objfare.getString("toTx"));
                                            mflightlist_ow.setMac(objair.getString("mac"));
                                            mflightlist_ow.setArrTime(objair.getString("arrTime"));
                                            mflightlist_ow.setDepTime(objair.getString("depTime"));
                                            mflightlist_ow.setRefn(objair.getString("refn"));
                                            mflightlist_ow.setStops(owObj.getString("stops"));
                                            flightlist_ow.add(mflightlist_ow);
                                        }
                                    }
                                    if (mcrId_mcity.equals("3")) {
                                        JSONArray segmwntsOWArray = owObj.getJSONArray("segments");
                                        for (int j = 0; j < segmwntsOWArray.length(); j++) {
                                            JSONObject segmentsOWObj = segmwntsOWArray.getJSONObject(j);
                                            JSONObject objair = segmentsOWObj.getJSONObject("air");
                                            JSONObject objfare = segmentsOWObj.getJSONObject("fare");
                                            ntFr = objfare.getString("ntFr");
                                            adFr = objfare.getString("adFr");
                                            toTx = objfare.getString("toTx");

                                            mac = objair.getString("mac");
                                            arrTime = objair.getString("arrTime");
                                            depTime = objair.getString("depTime");
                                            refn = objair.getString("refn");


                                            AKBC_FlightListItem mflightlist_ow = new AKBC_FlightListItem();
                                            mflightlist_ow.setNtFr(objfare.getString("ntFr"));
                                            mflightlist_ow.setAdFr(Double.valueOf(objfare.getString("adFr")));
                                            mflightlist_ow.setToTx(objfare.getString("toTx"));
                                            mflightlist_ow.setMac(objair.getString("mac"));
                                            mflightlist_ow.setArrTime(objair.getString("arrTime"));
                                            mflightlist_ow.setDepTime(objair.getString("depTime"));
                                            mflightlist_ow.setRefn(objair.getString("refn"));
                                            mflightlist_ow.setStops(owObj.getString("stops"));
                                            flightlist_ow.add(mflightlist_ow);
                                        }
                                    }
                                    if (mcrId_mcity.equals("4")) {
                                        JSONArray segmwntsOWArray = owObj.getJSONArray("segments");
                                        for (int j = 0; j < segmwntsOWArray.length(); j++) {
                                            JSONObject segmentsOWObj = segmwntsOWArray.getJSONObject(j);
                                            JSONObject objair = segmentsOWObj.getJSONObject("air");
                                            JSONObject objfare = segmentsOWObj.getJSONObject("fare");
                                            ntFr = objfare.getString("ntFr");
                                            adFr = objfare.getString("adFr");
                                            toTx = objfare.getString("toTx");

                                            mac = objair.getString("mac");
                                            arrTime = objair.getString("arrTime");
                                            depTime = objair.getString("depTime");
                                            refn = objair.getString("refn");


                                            AKBC_FlightListItem mflightlist_ow = new AKBC_FlightListItem();
                                            mflightlist_ow.setNtFr(objfare.getString("ntFr"));
                                            mflightlist_ow.setAdFr(Double.valueOf(objfare.getString("adFr")));
                                            mflightlist_ow.setToTx(objfare.getString("toTx"));
                                            mflightlist_ow.setMac(objair.getString("mac"));
                                            mflightlist_ow.setArrTime(objair.getString("arrTime"));
                                            mflightlist_ow.setDepTime(objair.getString("depTime"));
                                            mflightlist_ow.setRefn(objair.getString("refn"));
                                            mflightlist_ow.setStops(owObj.getString("stops"));
                                            flightlist_ow.add(mflightlist_ow);
                                        }

                                    }
                                }
                                // After a fare change, the breakup is recomputed once from this
                                // reply.
                                if (isFareChange) {
                                    setFareBreakup(jobj_rs);
                                }
                            } else {
                                // Other trips read the ow segments into flightlist_ow and, for R
                                // trips, only the departure and arrival times of the ret segments
                                // into flightlist_rt.
                                owArray = objtrips.getJSONObject("trips").getJSONArray("ow");
                                for (int i = 0; i < owArray.length(); i++) {
                                    owstr = String.valueOf(owArray.length());
                                    owObj = owArray.getJSONObject(i);
                                    stops = owObj.getString("stops");

                                    JSONArray segmwntsOWArray = owObj.getJSONArray("segments");
                                    for (int j = 0; j < segmwntsOWArray.length(); j++) {
                                        JSONObject segmentsOWObj = segmwntsOWArray.getJSONObject(j);
                                        JSONObject objair = segmentsOWObj.getJSONObject("air");
                                        JSONObject objfare = segmentsOWObj.getJSONObject("fare");
                                        ntFr = objfare.getString("ntFr");
                                        adFr = objfare.getString("adFr");
                                        toTx = objfare.getString("toTx");

                                        mac = objair.getString("mac");
                                        arrTime = objair.getString("arrTime");
                                        depTime = objair.getString("depTime");
                                        refn = objair.getString("refn");


                                        AKBC_FlightListItem mflightlist_ow = new AKBC_FlightListItem();

                                        mflightlist_ow.setNtFr(objfare.getString("ntFr"));
                                        mflightlist_ow.setAdFr(Double.valueOf(objfare.getString("adFr")));
                                        mflightlist_ow.setToTx(objfare.getString("toTx"));

                                        mflightlist_ow.setMac(objair.getString("mac"));
                                        mflightlist_ow.setArrTime(objair.getString("arrTime"));
                                        mflightlist_ow.setDepTime(objair.getString("depTime"));
                                        mflightlist_ow.setRefn(objair.getString("refn"));

                                        mflightlist_ow.setStops(owObj.getString("stops"));

                                        flightlist_ow.add(mflightlist_ow);
                                    }
                                    // Runs once per ow entry after its segments are read.
                                    if (isFareChange) {
                                        setFareBreakup(jobj_rs);
                                    }

                                }

                                if (fareselectorval.equalsIgnoreCase("R")) {
                                    rtArray = objtrips.getJSONObject("trips").getJSONArray("ret");
                                    for (int k = 0; k < rtArray.length(); k++) {

                                        rtinsuranceObj = rtArray.getJSONObject(k);

                                        JSONArray segmwntsRTArray = rtinsuranceObj.getJSONArray("segments");
                                        for (int j = 0; j < segmwntsRTArray.length(); j++) {
                                            JSONObject segmentsOWObj = segmwntsRTArray.getJSONObject(j);
                                            JSONObject objair_rt = segmentsOWObj.getJSONObject("air");


                                            AKBC_FlightListItem mflightlist_rt = new AKBC_FlightListItem();
                                            mflightlist_rt.setArrTime(objair_rt.getString("arrTime"));
                                            mflightlist_rt.setDepTime(objair_rt.getString("depTime"));

                                            flightlist_rt.add(mflightlist_rt);
                                        }
                                    }
                                    if (isFareChange) {
                                        setFareBreakup(jobj_rs);
                                    }
                                }
                            }

                            // For INR, the per-gateway fees are collected; when any exist, the
                            // single fee is set to 0.
                            if (country_selected.equalsIgnoreCase("INR")) {
                                Utils.pgWiseConvenienceFeeList.clear();
                                JSONObject objtripsgw = new JSONObject(text);
                                JSONArray gtWayArray = objtripsgw.getJSONArray("gtway");
                                Log.e(screenName, "gtWayArray -" + gtWayArray.length());
                                for (int k = 0; k < gtWayArray.length(); k++) {
                                    JSONObject objgt = gtWayArray.getJSONObject(k);
                                    String gtcrg = objgt.getString("gtcg");
                                    String gtCode = objgt.getString("gtcd");
                                    Log.e(screenName, "gtCode -" + gtCode + "fee - " + gtcrg);
                                    // Only gateway entries with both a code and a fee are kept.
                                    if (!TextUtils.isEmpty(gtCode) && !TextUtils.isEmpty(gtcrg))
                                        Utils.pgWiseConvenienceFeeList.add(new PGWiseConvenienceFee(gtcrg, gtCode));
                                }
                                if (Utils.pgWiseConvenienceFeeList.size() > 0)
                                    pgcrg = "0";
                            }

                            // The net for payment is net amount plus fee plus insurance minus
                            // promo: 5400, 0, 200 and 150 give 5450. The net amount must be a
                            // whole-number string.
                            paymentObj.setPgcrg(Integer.parseInt(pgcrg));
                            paymentObj.setNetFare(Integer.parseInt(ntAmtfltinfo) + Integer.parseInt(pgcrg) + paymentObj.getInsurance() - paymentObj.getPromocodeDiscount());
                            Utils.mList_payment.add(paymentObj);

                            Log.e("TravellerDetails", "PGWiseConvenienceFee - " + Utils.pgWiseConvenienceFeeList.size());

                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideProgressDialog();
                        }

                        // Checked in order: a seat-hold failure, an expired session, a fare change
                        // signalled by txId 0 with a pipe in the message, then success when
                        // segments were parsed, or otherwise sold out.
                        try {
                            if (jobj_rs.getString("msg").startsWith("Unable to hold the requested seats")) {
                                Toast.makeText(context, getString(R.string.str_seatselectionvalidate), Toast.LENGTH_LONG).show();
                                hideProgressDialog();
                                return;
                            }
                            if (jobj_rs.getString("msg").startsWith("95|Session")) {
                                showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_tryagainmsg), "sold_out");
                                hideProgressDialog();
                                return;
                            }

                            if (txId.equals("0") && jobj_rs.getString("msg").contains("|")) {
                                if (jobj_rs.getString("msg").startsWith("We regret an change in the ssr fare")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_mealbagggagesoldout), "ssr_amount_mismatch");
                                    hideProgressDialog();
                                    return;
                                } else {
                                    // The fare-change dialog waits for the user while the progress
                                    // dialog is hidden after this branch.
                                    showCustomFareChangeDialog(context, jobj_rs.getString("msg"));
                                }
                            } else {
                                if (flightlist_ow.size() > 0) {
                                    // Guests are pushed as a cleverTap profile before the
                                    // passenger event.
                                    if (user_active.equalsIgnoreCase("Guest")) {
                                        cleverTapProfilePush();
                                    }
                                    cleverTapPaxDetails();
                                    // Moves on to insurance or straight to the next screen.
                                    onPostTravellers();
                                } else {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_flightsoldout), "sold_out");
                                    hideProgressDialog();
                                    return;
                                }
                            }
                            hideProgressDialog();
                        } catch (JSONException e) {
                            // A reply without a msg key ends here with a generic toast.
                            Toast.makeText(context, "Something Went wrong While creating Itinerary!", Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            e.printStackTrace();
                        }
                    } else {
                        // any other status carries an error message
                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, jobj_rs.getString("msg"), utl, "makeJsonAPIFor_Traveller");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }
                        // Messages are matched in order, and the first match decides the dialog or
                        // toast. A message that matches nothing is shown as a toast at the end.
                        String msg = jobj_rs.getString("msg").trim();
                        String txnId = jobj_rs.getString("txId").trim();
                        // A message saying the selection was priced twice only asks the user to
                        // try again.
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
                        if (jobj_rs.getString("msg").startsWith("Agent is not authorized")) {
                            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_mealbagselect), "ssr_amount_mismatch");
                            hideProgressDialog();
                            return;
                        }
                        // The baggage message leaves the user on the page to change the baggage
                        // choice.
                        if (jobj_rs.getString("msg").contains("Same baggage should select for all the flights")) {
                            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), "Same baggage should select for all the flights/sectors", "ssr_baggage");
                            hideProgressDialog();
                            return;
                        }
                        if (jobj_rs.getString("msg").startsWith("95|Session")) {
                            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.strtrynewselection), "sold_out");
                            hideProgressDialog();
                            return;
                        }
                        if (jobj_rs.getString("msg").startsWith("Enter valid GST Number")) {
                            Toast.makeText(context, jobj_rs.getString("msg"), Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            return;
                        }
                        if (jobj_rs.getString("msg").startsWith("Invalid DateofBirth for a Child Passenger")) {
                            Toast.makeText(context, getString(R.string.travellers_invaliddtofbirtth), Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            return;
                        }
                        if (jobj_rs.getString("msg").startsWith("Missing or invalid GST Registration Number")) {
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
                        // Any remaining message starting with Invalid is shown as it is.
                        if (msg.startsWith("Invalid")) {
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            return;
                        }
                        // A zero transaction id with a zero net amount sends the user home through
                        // the session dialog.
                        if (txnId.equals("0") && jobj_rs.getString("ntAmt").equals("0")) {
                            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_tryagainmsg), "session");
                            hideProgressDialog();
                            return;
                        }
                        // Fare changes: multicity accepts any message containing a pipe, while
                        // other trips also need txId 0. The new upl, net and gross are stored
                        // before the dialog asks the user to accept.
                        if (fareselector.equals("Multicity")) {
                            if (jobj_rs.getString("msg").contains("|")) {
                                upl_itinerary = jobj_rs.getString("upl");
                                SharedPreferencesManager.writeString(context, getString(R.string.str_upl_get_fare_quote_dom), upl_itinerary);
                                ntAmtfltinfo = jobj_rs.getString("ntAmt");
                                grAmt = jobj_rs.getString("grAmt");
                                showCustomFareChangeDialog(context, msg);
                                hideProgressDialog();
                                return;
                            }
                        } else {
                            if (txnId.equals("0") && jobj_rs.getString("msg").contains("|")) {
                                upl_itinerary = jobj_rs.getString("upl");
                                SharedPreferencesManager.writeString(context, getString(R.string.str_upl_get_fare_quote_dom), upl_itinerary);
                                ntAmtfltinfo = jobj_rs.getString("ntAmt");
                                grAmt = jobj_rs.getString("grAmt");
                                showCustomFareChangeDialog(context, msg);
                                hideProgressDialog();
                                return;
                            }
                        }
                        Toast.makeText(context, jobj_rs.getString("msg"), Toast.LENGTH_LONG).show();
                        hideProgressDialog();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "Something Went wrong While creating Itinerary!", Toast.LENGTH_LONG).show();
                    hideProgressDialog();
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog is hidden and a toast shown. When online, the request is
                // logged without its password; offline, the banner is shown.
                hideProgressDialog();
                Toast.makeText(context, getString(R.string.str_somewentwrong), Toast.LENGTH_LONG).show();
                if (AppUtil.checkConnection(context)) {
                    try {
                        // the logged request leaves out the password
                        JSONObject loggedRequest = new JSONObject(jobj.toString());
                        loggedRequest.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut ProcessCreateItinerary :- " + loggedRequest.toString(), utl, "makeJsonAPIFor_Traveller");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    rv_internet.setVisibility(View.VISIBLE);
                    ll_bottom_layout.setVisibility(View.GONE);
                }
            }
        }) {
            // Sends a JSON content-type header with the JSON body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Two-minute timeout with zero retries, so the create request is never sent again
        // automatically.
        jsonObjrsf.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued on the application's shared Volley request queue under a tag.
        AppController.getInstance().addToRequestQueue(jsonObjrsf, "jobj_req_rsf");

    }

	/**
	 * Pushes a guest profile built from the first passenger and the contact fields. Any failure is
	 * printed and ignored.
	 */
	private void cleverTapProfilePush(){
		try {
			String full_name = Utils.mList_travelers.get(0).getFirstName()+" "+Utils.mList_travelers.get(0).getLastName();
			String phone_no = Utils.getEditTextValue(edtMobileno);
			String email_id = Utils.getEditTextValue(edtEmail);
			String gender = cleverTap.getGenderFromTitle(Utils.mList_travelers.get(0).getTitle());
			Date dob = Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(0).getDOB());
			String timezone = cleverTap.getTimeZone();
			String profilePic = cleverTap.getProfilePic(preferences, context);
			cleverTap.profilePushField(context, cleverTap.EDIT_PROFILE, "", full_name, phone_no, email_id,
					"", gender, "", dob, timezone, profilePic, Utils.mList_travelers.get(0).getFirstName());
			// Also records a guest login event with the entered e-mail.
			cleverTap.loginEvent(context, cleverTap.GUEST_LOGIN, user_active, email_id);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills the cleverTap search object with passenger names, GST, contact, SSR, seat and promo
	 * flags, stores its deep link in preferences and sends the passenger event. Errors are printed
	 * and ignored.
	 */
	private void cleverTapPaxDetails(){
		try {

			String person_name;
			// Names are joined as Title. First Last, each followed by a comma and a space, then
			// passed through Utils.removeLastChar.
			StringBuilder book_traveler_name = new StringBuilder();
			for(AKBC_Travelers_Details item : Utils.mList_travelers) {
				person_name = item.getTitle()+". "+item.getFirstName()+" "+item.getLastName()+", ";
				book_traveler_name.append(person_name);
			}
			try {
				if (book_traveler_name.toString() != null && book_traveler_name.toString().length() > 1) {
					cleverTap.flightSearch.setTravellerDetails(Utils.removeLastChar(book_traveler_name.toString()));
				}
			} catch (Exception j) {
				j.printStackTrace();
			}
			if (Utils.mList_GST_Info.size() > 0 && !Utils.mList_GST_Info.get(0).getGST_Number().equals("")) {
				cleverTap.flightSearch.setGSTDetailsAdded("Yes");
			} else {
				cleverTap.flightSearch.setGSTDetailsAdded("No");
			}
			cleverTap.flightSearch.setContactDetailsEmail(Utils.getEditTextValue(edtEmail));
			cleverTap.flightSearch.setContactDetailsMobile(Utils.getEditTextValue(edtMobileno));

			// One combined meal and baggage fare sets both flags together.
			if (Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() > 0.0) {
				cleverTap.flightSearch.setBaggageSelected("Yes");
				cleverTap.flightSearch.setMealSelected("Yes");
			} else {
				cleverTap.flightSearch.setBaggageSelected("No");
				cleverTap.flightSearch.setMealSelected("No");
			}
			// An empty, 0 or 0.0 seat fare counts as no seat selected.
			if (Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare().isEmpty() || Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare().equals("0")
					|| Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare().equals("0.0")) {
				cleverTap.flightSearch.setSeatSelected("No");
			}else{
				cleverTap.flightSearch.setSeatSelected("Yes");
			}

			cleverTap.flightSearch.setSpecialServiceRequest("No");
			if (Constants.mFareBreakupArrayList.get(0).getPromoCode_amount() != null && Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().length() > 0 &&
					!Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0")) {
				cleverTap.flightSearch.setPromoCode(Utils.getEditTextValue(promoCode));
				cleverTap.flightSearch.setPromoAmount(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
			}else{
				cleverTap.flightSearch.setPromoCode("");
				cleverTap.flightSearch.setPromoAmount("");
			}

			// The new transaction id becomes part of the deep link.
			cleverTap.flightSearch.setTxId(txId);
			String itinerary_url = cleverTap.createDeepLinkURLTravellers(cleverTap.flightSearch, country_selected);

			cleverTap.flightSearch.setURL(itinerary_url);
			SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), itinerary_url);
			cleverTap.paxDetailsEvent(context);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies five breakup values so onBackPressed can undo a fare change.
	 */
	private void setOldValues(){
		if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
			oldPricingNetFare = Constants.mFareBreakupArrayList.get(0).getPricingNtFr();
			oldInsuranceFare = Constants.mFareBreakupArrayList.get(0).getInsuranceFare();
			oldBaseFare = Constants.mFareBreakupArrayList.get(0).getBaseFare();
			oldTaxes = Constants.mFareBreakupArrayList.get(0).getTaxesFees();
			oldDiscount = Constants.mFareBreakupArrayList.get(0).getDiscount();
		}

	}
	/**
	 * Recomputes base fare, taxes and discount from a create reply after a fare change. Multicity
	 * sums the adult, child and infant fares of each leg's first segment; other trips take the
	 * last ow and last ret entries. Taxes are gross minus that base, and the discount is gross
	 * minus net. Errors are printed.
	 */
	private void setFareBreakup(JSONObject jsonObj_data){
		try {
			Double adult_fare = 0.0, child_fare = 0.0, oneWayFare, returnFare;
			int taxes_fees_value;
			if (fareselector.equals("Multicity")) {
				JSONObject jsonObject_trips = jsonObj_data.getJSONObject("trips");

				JSONArray jsonArray_mCity = jsonObject_trips.getJSONArray("mCity");
				for (int outs = 0; outs < jsonArray_mCity.length(); outs++) {
					JSONArray jsonArray_mCitySegments = jsonArray_mCity.getJSONObject(outs).getJSONArray("segments");
					if (jsonArray_mCitySegments.length() > 0) {
						JSONObject jsonObject_fare = jsonArray_mCitySegments.getJSONObject(0).getJSONObject("fare");

						// Only the first segment of each leg carries the fare used here.
						oneWayFare = Double.parseDouble(jsonObject_fare.getString("adFr")) +
								Double.parseDouble(jsonObject_fare.getString("chFr")) +
								Double.parseDouble(jsonObject_fare.getString("inFr"));
						adult_fare = adult_fare + oneWayFare;
					}
				}

				// Legs of 3000 and 2500 give a base of 5500, and a gross of 6400 then gives taxes
				// of 900. grAmt must be a whole-number string.
				taxes_fees_value = Integer.parseInt(grAmt) - adult_fare.intValue();

				Constants.mFareBreakupArrayList.get(0).setBaseFare(Utils.convertDoubletoString(context, adult_fare));
				Constants.mFareBreakupArrayList.get(0).setTaxesFees("" + taxes_fees_value);

			} else {

				JSONObject jsonObject_trips = jsonObj_data.getJSONObject("trips");

				// only the last trip's fare is kept for each direction
				JSONArray jsonArray_ow = jsonObject_trips.getJSONArray("ow");
				for (int outs = 0; outs < jsonArray_ow.length(); outs++) {
					JSONArray jsonArray_segments = jsonArray_ow.getJSONObject(outs).getJSONArray("segments");
					if (jsonArray_segments.length() > 0) {
						JSONObject jsonObject_fare = jsonArray_segments.getJSONObject(0).getJSONObject("fare");

						oneWayFare = Double.parseDouble(jsonObject_fare.getString("adFr")) +
								Double.parseDouble(jsonObject_fare.getString("chFr")) +
								Double.parseDouble(jsonObject_fare.getString("inFr"));
						adult_fare = oneWayFare;
					}
				}

				if (fareselectorval.equalsIgnoreCase("R")) {
					JSONArray jsonArray_ret = jsonObject_trips.getJSONArray("ret");
					for (int instl_outs = 0; instl_outs < jsonArray_ret.length(); instl_outs++) {
						JSONArray jsonArray_instl_segments = jsonArray_ret.getJSONObject(instl_outs).getJSONArray("segments");
						if (jsonArray_instl_segments.length() > 0) {
							JSONObject jsonObject_fare = jsonArray_instl_segments.getJSONObject(0).getJSONObject("fare");

							returnFare = Double.parseDouble(jsonObject_fare.getString("adFr")) +
									Double.parseDouble(jsonObject_fare.getString("chFr")) +
									Double.parseDouble(jsonObject_fare.getString("inFr"));
							child_fare = returnFare;
						}
					}
				}

				// The onward fare sits in adult_fare and the return fare in child_fare; their sum
				// is the base.
				adult_fare = adult_fare + child_fare;

				taxes_fees_value = Integer.parseInt(grAmt) - adult_fare.intValue();

				Constants.mFareBreakupArrayList.get(0).setBaseFare(Utils.convertDoubletoString(context, adult_fare));
				Constants.mFareBreakupArrayList.get(0).setTaxesFees("" + taxes_fees_value);

			}
			// A gross of 6400 and a net of 5450 give a discount of 950.
			Constants.mFareBreakupArrayList.get(0).setDiscount("" + (Integer.parseInt(grAmt) - Integer.parseInt(ntAmtfltinfo)));

			// For INR with a discount and a code other than the default promo, the banner shows
			// the promo alone when Inc is Y, and the promo plus the discount otherwise.
			if (country_selected.equals("INR") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") &&
					!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0") && !promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {

				if(Constants.Inc.equalsIgnoreCase("Y")) {
					txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo);
				}else {
					normal_discount_promo = ""+(Integer.parseInt(discount_promo) + Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount()));
					txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo);
				}
			}


		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Plain alert whose dismiss button resets the SSR and promo charges, recomputes the fare and
	 * closes the page.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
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
	 * Custom alert whose type decides what OK does. session goes home; sold_out first clears the
	 * fare breakup and then goes home; ssr_amount_mismatch and alert reset the charges and close;
	 * ssr_baggage only closes the dialog. Nothing is shown when the activity is finishing.
	 */
	public void showCustomAlertDialog(final Context context, String title, String message, final String type) {
		if (!isFinishing() && context != null) {
			int width;
			mDialog_alert = new Dialog(context, R.style.CustomAlertDialog);
			View inflate = getLayoutInflater().inflate(R.layout.dialog_alert_message, null);
			FontTextView tv_title = inflate.findViewById(R.id.tv_title);
			FontTextView tv_msg = inflate.findViewById(R.id.tv_msg);
			Button btn_ok = inflate.findViewById(R.id.bt_ok);
			btn_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));

			tv_title.setText(title);
			tv_msg.setText(message);

			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mDialog_alert.dismiss();
					if (type.equalsIgnoreCase("session")) {
						Intent intent = new Intent(context, AKBC_Home_Activity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}else if(type.equalsIgnoreCase("sold_out")){
						Constants.mFareBreakupArrayList.clear();
						Intent intent = new Intent(context, AKBC_Home_Activity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}else if(type.equalsIgnoreCase("ssr_amount_mismatch")){
						updateBreakupList();
						setNetFare();
						finish();
					}else if(type.equalsIgnoreCase("ssr_baggage")){
						// only the dialog is closed
					}else if(type.equalsIgnoreCase("alert")){
						updateBreakupList();
						setNetFare();
						finish();
					}
				}
			});

			mDialog_alert.setContentView(inflate);
			mDialog_alert.setCancelable(false);
			mDialog_alert.getWindow().setGravity(Gravity.CENTER);
			width = context.getResources().getDisplayMetrics().widthPixels;
			// The dialog width is 95 percent of the screen, for example 1026 pixels on a
			// 1080-pixel display.
			mDialog_alert.getWindow().setLayout((int) (width * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
			mDialog_alert.show();
		}
	}

	/**
	 * Shows the new-fare message. isFareChange is set before the user answers, so the next create
	 * reply rewrites the breakup. Back clears the breakup and goes home. Accept adopts the new net
	 * and gross, updates the promo rows, reports the change, recomputes the total and sends the
	 * create request again.
	 */
	public void showCustomFareChangeDialog(final Context context, String message) {
		if (!isFinishing() && context != null) {
			int width;
			isFareChange = true;
			mDialog_farechange = new Dialog(context, R.style.CustomAlertDialog);
			View inflate = getLayoutInflater().inflate(R.layout.dialog_fare_change, null);
			FontTextView tv_msg = inflate.findViewById(R.id.tv_msg);
			Button bt_back_to_results = inflate.findViewById(R.id.bt_back_to_results);
			Button bt_i_accept = inflate.findViewById(R.id.bt_i_accept);

			bt_back_to_results.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
			bt_i_accept.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
			tv_msg.setText(message);

			bt_back_to_results.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mDialog_farechange.dismiss();
					Constants.mFareBreakupArrayList.clear();
					Intent intent = new Intent(context, AKBC_Home_Activity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			});

			bt_i_accept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mDialog_farechange.dismiss();
					// amount now holds the new net, so the resent request sends it.
					amount = ntAmtfltinfo;
					Constants.mFareBreakupArrayList.get(0).setPricingNtFr(amount);
					Constants.mFareBreakupArrayList.get(0).setGrossFare(grAmt);
					// The discount becomes gross minus the new net; both must be whole-number
					// strings.
					Constants.mFareBreakupArrayList.get(0).setDiscount("" + (Integer.parseInt(grAmt) - Integer.parseInt(amount)));

					// With a discount and a code other than the default promo, Inc Y offers the
					// default promo as an unticked option. Otherwise the promo is marked applied,
					// and promoDefault becomes not_click so the tick row does nothing.
					if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
						if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){
							promo_availed_layout_default.setVisibility(View.GONE);
						}else {
							if(Constants.Inc.equalsIgnoreCase("Y")) {
								promo_availed_layout_default.setVisibility(View.VISIBLE);
								img_promocheck_default.setImageResource(R.drawable.red_uncheck);
								promoDefault = "false";
								if (country_selected.equals("INR")) {
									tv_promocode_apply_txt_default.setText("Apply \"" + defaultPromo + "\" to get a discount of \u20b9 " + Constants.mFareBreakupArrayList.get(0).getDiscount());
								}
							}else {
								promo_availed_layout_default.setVisibility(View.GONE);
								img_promocheck_default.setImageResource(R.drawable.check_promo);
								promoDefault = "not_click";
								if (country_selected.equals("INR")) {
									tv_promocode_apply_txt_default.setText(defaultPromo + " Promo Applied! You have availed a discount of \u20b9" + Constants.mFareBreakupArrayList.get(0).getDiscount());
								}
							}
						}
					}else{
						promo_availed_layout_default.setVisibility(View.GONE);
					}

					// The cleverTap search values get the new net, gross and discount before the
					// fare-change event.
					cleverTap.flightSearch.setTotalNetFare(amount);
					cleverTap.flightSearch.setTotalGrossFare(grAmt);
					cleverTap.flightSearch.setTotalDiscount(""+(Integer.parseInt(grAmt) - Integer.parseInt(amount)));
					cleverTap.flightSearchEvent(context, cleverTap.FARE_CHANGE);

					setNetFare();

					// Resends creation with the accepted fare; isFareChange is still true for that
					// reply.
					createItineraryAPICall();
				}
			});

			mDialog_farechange.setContentView(inflate);
			mDialog_farechange.setCancelable(false);
			mDialog_farechange.getWindow().setGravity(Gravity.CENTER);
			width = context.getResources().getDisplayMetrics().widthPixels;
			mDialog_farechange.getWindow().setLayout((int) (width * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
			mDialog_farechange.show();
		}
	}
	/**
	 * Sends the create request only when online. Any exception thrown while building it is printed
	 * and the dialog hidden; offline, the banner is shown.
	 */
	private void createItineraryAPICall(){
		if(AppUtil.checkConnection(context)) {
			try {
				makeJsonAPIFor_Traveller();
			} catch (Exception e) {
				e.printStackTrace();
				hideProgressDialog();
			}
		}else{
			rv_internet.setVisibility(View.VISIBLE);
			ll_bottom_layout.setVisibility(View.GONE);

		}
	}

	/**
	 * Opens the single passenger editor at the given position with the legs, SSR lists, seats and
	 * the first onward departure date, or an empty date when there is no onward segment.
	 */
	private void setDataToTravellerDetailsPage(int position){
		String owDepTimeval = "";
		if(mArrayList_pricing_ow.size() > 0){
			owDepTimeval = mArrayList_pricing_ow.get(0).getDepTime().substring(0,10);
		}
		Intent intent=new Intent(context, AKBC_Traveller_Single_Pax_Details.class);
		intent.putExtra("position",position);
		intent.putExtra("CameFrom",CameFrom);
		intent.putExtra("mArrayList_pricing_ow",mArrayList_pricing_ow);
		intent.putExtra("mArrayList_pricing_ret",mArrayList_pricing_ret);
		intent.putExtra("mArrayList_pricing_ow3",mArrayList_pricing_ow3);
		intent.putExtra("mArrayList_pricing_ow4",mArrayList_pricing_ow4);
		intent.putExtra("ArrayList_Total",ArrayList_Total);
		intent.putExtra("arraylist_ssr_meal",arraylist_ssr_meal);
		intent.putExtra("arraylist_ssr_baggage",arraylist_ssr_baggage);
		intent.putExtra("mList_Seat_Selected",mList_Seat_Selected);
		intent.putExtra("isSsr_aplicable",ssr_applicable);
		intent.putExtra("owDepTimeval",owDepTimeval);
		startActivity(intent);
	}

	/**
	 * After creation, selected insurance with a non-zero price is booked when online. A price of
	 * "0" offers to go on without insurance, and no insurance goes straight on.
	 */
	public void onPostTravellers() {
		if (isInsuranceSelected) {
			if(!insuerance_price.equals("0")) {
				if (AppUtil.checkConnection(context)) {
					try {
						makeJsonAPIFor_ValidInsurance();
					}catch(Exception sd){
						sd.printStackTrace();
						showCustomInsuranceAPIFailedDialog(context,getString(R.string.str_withoutinsurance));
					}
				}
			}else{
				showCustomInsuranceAPIFailedDialog(context,getString(R.string.str_withoutinsurance));
			}
		}else{
			onPostValidInsurance();
		}
	}

    /**
     * Builds and posts the insurance request from the created itinerary and the passengers. On
     * success it adds the premium to the net amount and continues to onPostValidInsurance.
     */
    public void makeJsonAPIFor_ValidInsurance() {
        pDialog_insurance.show();
        String inst_url = "";
        if(country_selected.equals("INR")) {
            inst_url = "https://app.bookingservice.example/WPInsurance.svc/ProcessTravelItinerary";
        }else{
            inst_url = "https://aeapp.bookingservice.example/WPInsurance.svc/ProcessTravelItineraryInt";
        }
        JSONObject jsonObj = new JSONObject();
        Date arrivalDate = null;
        // Times come from the last onward and last return segments. arrivalDate ends as the last
        // return departure when there is one, otherwise the last onward departure.
        if(flightlist_ow.size() > 0){
                owArrTimeval = flightlist_ow.get(flightlist_ow.size()-1).getArrTime().substring(0,10);
                owDepTimeval = flightlist_ow.get(flightlist_ow.size()-1).getDepTime().substring(0,10);

            arrivalDate = Utils.parseDateToddMMyyyy(flightlist_ow.get(flightlist_ow.size()-1).getDepTime().substring(0,10));
        }

        if(flightlist_rt.size() > 0)
        {
                rtArrTimeval = flightlist_rt.get(flightlist_rt.size()-1).getArrTime().substring(0,10);
                rtDeptimeval = flightlist_rt.get(flightlist_rt.size()-1).getDepTime().substring(0,10);

                arrivalDate = Utils.parseDateToddMMyyyy(flightlist_rt.get(flightlist_rt.size()-1).getDepTime().substring(0,10));
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
         // The booking date is today's date in yyyy-MM-dd.
         bkdate = dateFormat.format(new Date());

        // A fixed birth date is sent for the customer block, and its age is computed on
        // arrivalDate.
        String DOBStr = "1956-11-28";

        Date DOB = Utils.parseDateToddMMyyyy(DOBStr);
        int arrDate = Utils.getDiffYears(DOB, arrivalDate);

        // Customer names come from the first passenger, with only the first letter upper case.
        String filname = Utils.mList_travelers.get(0).getFirstName().substring(0, 1).toUpperCase() + Utils.mList_travelers.get(0).getFirstName().toLowerCase().substring(1);
        String lastname = Utils.mList_travelers.get(0).getLastName().substring(0, 1).toUpperCase() + Utils.mList_travelers.get(0).getLastName().toLowerCase().substring(1);

        try {
            // The itinerary transaction id is sent as PNR and again later as rTxId.
            jsonObj.put("PNR",txId);
            jsonObj.put("adCnt", mSearchList.get(0).getAdultCount());
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("bkDt", bkdate);
            jsonObj.put("cRem","");
            // The class is E, B or PE depending on the search's class text, and E for anything
            // else.
            if (mSearchList.get(0).getClassField().equals(getString(R.string.str_economy))) {
                jsonObj.put("cTyp","E");
            } else if (mSearchList.get(0).getClassField().equals(getString(R.string.str_buiseness))) {
                jsonObj.put("cTyp", "B");
            } else if (mSearchList.get(0).getClassField().equals(getString(R.string.str_premiumeconomy))){
                jsonObj.put("cTyp","PE");
            }else{
                jsonObj.put("cTyp", "E");
            }
            jsonObj.put("chCnt", 0);
            // INR and other currencies send different channel, service, gateway and country
            // values. Only non-INR bookings send the premium and the plan and child-count
            // placeholders.
            if(country_selected.equals("INR")) {
                jsonObj.put("chnl","ICICI");
                if (CameFrom.contains("INT")) {
                    jsonObj.put("sid", "INSTRVITIINTNRM");
                } else {
                    jsonObj.put("sid", "INSTRVITIDOMNRM");
                }
                jsonObj.put("pgcd", "UTI_CC");
                jsonObj.put("ctry", country);
                jsonObj.put("cpTyp","");

                jsonObj.put("chCnt", mSearchList.get(0).getChildCount());
            }else{
                jsonObj.put("chnl","CTS");
                jsonObj.put("sid", "INSTRVITIINTREQ");
                jsonObj.put("pgcd","HFC");
                jsonObj.put("ntAmt",insuerance_price);
                jsonObj.put("plcId","0");
                jsonObj.put("pmTyp","0");
                jsonObj.put("pmTypId","0");
                jsonObj.put("plcNam","");
                jsonObj.put("ctry", "IN");
                jsonObj.put("cpTyp","0");
                jsonObj.put("chCnt","0");
            }
            // The promo amount is sent only for AED.
            if(country_selected.equalsIgnoreCase("AED")){
                jsonObj.put("cpAmt",discount_promo);
            }else {
                jsonObj.put("cpAmt","0");
            }

            JSONObject addObject2 = new JSONObject();
            addObject2.put("adr1", address);
            addObject2.put("adr2", address);
            addObject2.put("city", city);
            addObject2.put("age",arrDate);
            addObject2.put("dob",DOBStr);
            addObject2.put("eid", uID);
            addObject2.put("fName", filname);
            addObject2.put("lName", lastname);
            addObject2.put("fax","");
            if (Utils.mList_travelers.get(0).getTitle().equals("Mrs") || Utils.mList_travelers.get(0).getTitle().equals("Ms")) {
                addObject2.put("gen", "F");
            } else {
                addObject2.put("gen","M");
            }
            // The customer GST fields match the create request, except that the address is sent
            // without city and pincode.
            if(isGSTSelect) {
                if (country_selected.equals("INR") && Utils.mList_GST_Info.size() > 0) {
                    if(!Utils.mList_GST_Info.get(0).getGST_HolderName().equals("")){
                        addObject2.put("gstNam",Utils.mList_GST_Info.get(0).getGST_HolderName());
                    }else{
                        addObject2.put("gstNam","");

                    }
                    if(!Utils.mList_GST_Info.get(0).getEmailID().equals("")){
                        addObject2.put("gstEid",Utils.mList_GST_Info.get(0).getEmailID());
                    }else{
                        addObject2.put("gstEid","");

                    }
                    addObject2.put("gstPst","");
                    if(!Utils.mList_GST_Info.get(0).getGST_Number().equals("")){
                        addObject2.put("gstTin",Utils.mList_GST_Info.get(0).getGST_Number());
                    }else{
                        addObject2.put("gstTin","");

                    }
                    if(!Utils.mList_GST_Info.get(0).getGST_Address().equals("")){
                        addObject2.put("gstAdr",Utils.mList_GST_Info.get(0).getGST_Address());
                    }else{
                        addObject2.put("gstAdr","");

                    }
                    if(!Utils.mList_GST_Info.get(0).getMobileNumber().equals("")){
                        addObject2.put("gstPh",Utils.mList_GST_Info.get(0).getMobileNumber());
                    }else{
                        addObject2.put("gstPh","");

                    }
                }
            }
            addObject2.put("ctry","IN");
            addObject2.put("mName","p");
            addObject2.put("mob",edtMobileno.getText().toString());
            addObject2.put("ph","");
            addObject2.put("pin", pincode);
            addObject2.put("state", "Maharashtra");
            addObject2.put("tle", Utils.mList_travelers.get(0).getTitle());
            addObject2.put("wPh","");
            jsonObj.put("cust", addObject2);

            // Origin and destination come from the current recent search.
            jsonObj.put("from", mSearchList.get(0).getFromLocation());
            jsonObj.put("inCnt", 0);

            jsonObj.put("owArrTime", owArrTimeval);
            jsonObj.put("owDepTime", owDepTimeval);
            // AED counts adults only; other currencies add the children. Two adults and one child
            // give 2 for AED and 3 otherwise.
            if(country_selected.equals("AED")){
                jsonObj.put("paxNo", ""+ Integer.valueOf(adultcnt));
            }else {
                jsonObj.put("paxNo", "" + (Integer.valueOf(adultcnt) + Integer.valueOf(childcnt)));
            }

            // Adults are always added, children only for INR, and infants never. paxCode numbers
            // the added passengers from 1.
            JSONArray addObject_Array = new JSONArray();
            paxCode = 0;
            Date arrivalDateToChk;

            // arrivalDateToChk follows the same travel-date rule as makeJsonAPIFor_Traveller and
            // is used for the passenger ages.
            if (ArrayList_Total.size() > 0 && mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                arrivalDateToChk = Utils.parseDateToddMMyyyy(ArrayList_Total.get(ArrayList_Total.size() - 1).getDepTime().substring(0, 10));
            } else {
                if (fareselector.equalsIgnoreCase("Round Trip") && mArrayList_pricing_ret.size() > 0) {
                    arrivalDateToChk = Utils.parseDateToddMMyyyy(mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10));
                } else {
                    arrivalDateToChk = Utils.parseDateToddMMyyyy(mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10));
                }
            }

            for (int typ = 0; typ < Utils.mList_travelers.size(); typ++) {
                if (Utils.mList_travelers.get(typ).getPerson().startsWith("Adult")) {
                    paxCode++;
                    JSONObject addObject_pax = new JSONObject();

                    // adr1 and adr2 hold the first passenger's formatted names for every insured
                    // passenger.
                    addObject_pax.put("adr1", filname);
                    addObject_pax.put("adr2", lastname);
                    addObject_pax.put("city",city);
                    if(country_selected.equals("INR")) {
                        addObject_pax.put("ctry", country);
                    }else{
                        addObject_pax.put("ctry","IN");
                        addObject_pax.put("psNo","");
                        addObject_pax.put("PrmAmt","0");
                    }
                    addObject_pax.put("eid", edtEmail.getText().toString());
                    addObject_pax.put("fax","");
                    // Gender is sent as M for every insured passenger.
                    addObject_pax.put("gen", "M");
                    addObject_pax.put("mob",edtMobileno.getText().toString());
                    addObject_pax.put("noName","");
                    addObject_pax.put("noRel","");
                    addObject_pax.put("ph","");
                    addObject_pax.put("pin",pincode);
                    addObject_pax.put("state","Maharashtra");
                    addObject_pax.put("tkNo","");
                    addObject_pax.put("wPh","");

                    // A missing date of birth is replaced by a fixed fallback date for both the
                    // age and the sent value.
                    Date userDOB;
                    if (Utils.mList_travelers.get(typ).getDOB() != null && !Utils.mList_travelers.get(typ).getDOB().equals("")) {
                        userDOB = Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(typ).getDOB());
                        addObject_pax.put("dob", Utils.parseDateForAPI(Utils.mList_travelers.get(typ).getDOB()));
                    } else {
                        userDOB = Utils.parseDateToddMMyyyy("1982-11-28");
                        addObject_pax.put("dob", "1982-11-28");
                    }
                    int ageYears = Utils.getDiffYears(userDOB, arrivalDateToChk);

                    addObject_pax.put("age",ageYears);
                    addObject_pax.put("fname", Utils.mList_travelers.get(typ).getFirstName());
                    addObject_pax.put("lname", Utils.mList_travelers.get(typ).getLastName());
                    addObject_pax.put("tle",Utils.mList_travelers.get(typ).getTitle());
                    addObject_pax.put("mname","");
                    addObject_pax.put("passNo","");
                    addObject_pax.put("paxCod", paxCode);
                    addObject_pax.put("isIns",true);
                    // AED adds the nationality code, IN when none is chosen, a passenger type and
                    // a residence value, and writes rtDepTime. Other currencies write rtDeptime
                    // and PaxTyp; the key spelling differs between the two branches.
                    if(country_selected.equals("AED")){
                        if (Utils.mList_travelers.get(typ).getNationality() != null && !Utils.mList_travelers.get(typ).getNationality().equals("")) {

                            // A nationality name with no match in the country list leaves nation
                            // out.
                            for (int posi = 0; posi < mList_Country_Info.size(); posi++) {
                                if (mList_Country_Info.get(posi).getCountryName().equals(Utils.mList_travelers.get(typ).getNationality())) {
                                    addObject_pax.put("nation", mList_Country_Info.get(posi).getCountryCode());
                                    break;
                                }
                            }
                        }else{
                            addObject_pax.put("nation", "IN");
                        }
                        addObject_pax.put("paxTyp", "A");
                        addObject_pax.put("resi","UAE");
                        jsonObj.put("rtDepTime", rtDeptimeval);
                    } else {
                        jsonObj.put("rtDeptime", rtDeptimeval);
                        addObject_pax.put("PaxTyp", "A");
                    }
                    addObject_Array.put(addObject_pax);
                }else if (country_selected.equals("INR") && Utils.mList_travelers.get(typ).getPerson().startsWith("Child")) {
                    paxCode++;
                    JSONObject addObject_pax = new JSONObject();

                    addObject_pax.put("adr1", filname);
                    addObject_pax.put("adr2", lastname);
                    addObject_pax.put("city",city);
                    addObject_pax.put("ctry", country);
                    addObject_pax.put("eid", edtEmail.getText().toString());
                    addObject_pax.put("fax","");
                    addObject_pax.put("gen", "M");
                    addObject_pax.put("mob",edtMobileno.getText().toString());
                    addObject_pax.put("noName","");
                    addObject_pax.put("noRel","");
                    addObject_pax.put("ph","");
                    addObject_pax.put("pin",pincode);
                    addObject_pax.put("state","Maharashtra");
                    addObject_pax.put("tkNo","");
                    addObject_pax.put("wPh","");

                    Date userDOB;
                        // Children reaching here always have a date of birth, since
                        // makeJsonAPIFor_Traveller required one.
                        userDOB = Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(typ).getDOB());

                    int ageYears = Utils.getDiffYears(userDOB, arrivalDateToChk);

                    addObject_pax.put("age",ageYears);
                    addObject_pax.put("dob", (Utils.mList_travelers.get(typ).getDOB()));
                    addObject_pax.put("fname", Utils.mList_travelers.get(typ).getFirstName());
                    addObject_pax.put("lname", Utils.mList_travelers.get(typ).getLastName());
                    addObject_pax.put("tle",Utils.mList_travelers.get(typ).getTitle());
                    addObject_pax.put("mname","");
                    addObject_pax.put("passNo","");
                    addObject_pax.put("paxCod", paxCode);
                    addObject_pax.put("isIns",true);
                    jsonObj.put("rtDeptime", rtDeptimeval);
                    addObject_pax.put("PaxTyp", "C");

                    addObject_Array.put(addObject_pax);
                }
            }
            // International trips from India replace the class value with a plan code chosen by
            // whether the destination is USA or Canada, and add noDy, srTyp and arCod.
            if(CameFrom.contains("INT") && mSearchList.get(0).getFromCountry().equalsIgnoreCase("India")) {
                if(mSearchList.get(0).getToCountry().equalsIgnoreCase("USA") || mSearchList.get(0).getToCountry().equalsIgnoreCase("Canada")) {
                    jsonObj.put("cTyp","AKBARW100");
                }else{
                    jsonObj.put("cTyp","AKBARX100");
                }
                jsonObj.put("noDy", noDy);
                jsonObj.put("srTyp", "I");
                jsonObj.put("arCod", arCod);
            }

            jsonObj.put("pax", addObject_Array);
            jsonObj.put("rTxId",txId);
            jsonObj.put("rtArrTime", rtArrTimeval);
            jsonObj.put("to", mSearchList.get(0).getToLocation());
            jsonObj.put("trTyp", fareselectorval);
            jsonObj.put("utl", utl);
            if (user_active.equals("Guest")) {
                jsonObj.put("uid", edtEmail.getText().toString());
            } else {
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }
        }catch (JSONException je){
            je.printStackTrace();
            showCustomInsuranceAPIFailedDialog(context,getString(R.string.str_withoutinsurance));

        }

        // For INR, a status of False is success. Other currencies carry the status inside a trans
        // string, which is parsed as JSON.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, inst_url,jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    if(country_selected.equals("INR")) {
                        if (response.getString("status").equals("False")) {

                            // The insurance transaction id is kept in preferences for the payment
                            // step.
                            insurancetxId = response.getString("txId");

                            text = response.toString();

                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putString(getString(R.string.str_preference_insurance_txID), insurancetxId);
                            edit.apply();
                            // The premium is added as a whole number, so 5400 and 199 give 5599.
                            int ntamt = Integer.parseInt(ntAmtfltinfo) + Integer.parseInt(insuerance_price);

                            ntAmtfltinfo = String.valueOf(ntamt);
                            onPostValidInsurance();

                        } else {

                            callErrorLog_Insurance(response);
                            showCustomInsuranceAPIFailedDialog(context,getString(R.string.str_withoutinsurance));
                        }
                    }else{
                        // "trans" holds the status as a nested JSON string
                        String transStr = response.getString("trans");


                        JSONObject obtrans = new JSONObject(transStr);
                        if (obtrans.getString("status").equals("False")) {
                            insurancetxId = response.getString("txId");

                            text = response.toString();

                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putString(getString(R.string.str_preference_insurance_txID), insurancetxId);
                            edit.apply();
                            int ntamt = Integer.parseInt(ntAmtfltinfo) + Integer.parseInt(insuerance_price);

                            ntAmtfltinfo = String.valueOf(ntamt);
                            onPostValidInsurance();
                        }else{
                            callErrorLog_Insurance(response);
                            showCustomInsuranceAPIFailedDialog(context,getString(R.string.str_withoutinsurance));
                        }

                    }

                    // The insurance dialog is hidden after either outcome.
                    hideProgressDialog_Insurance();

                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomInsuranceAPIFailedDialog(context,getString(R.string.str_withoutinsurance));

                    hideProgressDialog_Insurance();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On network failure, an online device shows the without-insurance dialog and logs
                // the request without its password; offline, an alert is shown.
                hideProgressDialog_Insurance();
                if(AppUtil.checkConnection(context))
                {
                    try {
                        showCustomInsuranceAPIFailedDialog(context,getString(R.string.str_withoutinsurance));
                        // The password is left out of the logged request
                        JSONObject logObj = new JSONObject(jsonObj.toString());
                        logObj.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut makeJsonAPIFor_Insurance :- " + logObj.toString(), utl, "makeJsonAPIFor_Insurance");
                    } catch (Exception e)
                    {e.printStackTrace();
                    }
                } else {
                    Utils.showAlertDialog(context, getString(R.string.str_networkerrormsg), getString(R.string.str_tryagainmsg), false);
                }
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
        // 50-second timeout with the default retry count.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "jobj_req_rsf");

    }

    /**
     * Shows a generic error toast, then logs the reply message when online.
     */
    private void callErrorLog_Insurance(JSONObject jobj){
        Toast.makeText(context,getString(R.string.str_somerror), Toast.LENGTH_LONG).show();
        if(AppUtil.checkConnection(context)) {
            try {
                String msg = jobj.getString("msg");
                Utils.ErrorlogAPI_Call(context, screenName, msg, utl, "makeJsonAPIFor_Insurance");
            } catch (Exception ie) {
                ie.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * Uses hide rather than dismiss, so the same dialog object can be shown again on the next
     * attempt.
     */
    private void hideProgressDialog_Insurance() {
        if(!isFinishing()) {
            if (pDialog_insurance != null && pDialog_insurance.isShowing()) {
                pDialog_insurance.hide();
            }
        }
    }

    /**
     * Final step before payment: writes the promo and fee into the breakup, builds the flight
     * summary and brand code, saves the transaction id and names, and opens the next screen.
     * Without parsed onward segments it only shows a retry message.
     */
    public void onPostValidInsurance() {
        if (flightlist_ow.size() > 0) {

            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount(discount_promo);
            Constants.mFareBreakupArrayList.get(0).setPromo(PromoCode);
            Constants.mFareBreakupArrayList.get(0).setPgcrg(pgcrg);
            String flight_code_ow = "", flight_code_rtrn = "";

            // The summary list is cleared so only this booking's entry is kept.
            Constants.mFlightDetailsArrayList.clear();
            if (mArrayList_pricing_ow != null && mArrayList_pricing_ow.size() > 0) {
                // Each listed three-character carrier code loses its first letter before the
                // flight number, so flight 123 becomes the two-character code followed by 123.
                // Other codes are used whole.
                switch (mArrayList_pricing_ow.get(0).getMac()) {
                    case "C6E":
                        flight_code_ow = "6E" + mArrayList_pricing_ow.get(0).getFltno();
                        break;
                    case "CSG":
                    case "TSG":
                    case "PSG":
                        flight_code_ow = "SG" + mArrayList_pricing_ow.get(0).getFltno();
                        break;
                    case "CG8":
                    case "FG8":
                    case "KG8":
                        flight_code_ow = "G8" + mArrayList_pricing_ow.get(0).getFltno();
                        break;
                    default:
                        flight_code_ow = mArrayList_pricing_ow.get(0).getMac()
                                + mArrayList_pricing_ow.get(0).getFltno();
                        break;
                }

            }


            if (mArrayList_pricing_ret != null && mArrayList_pricing_ret.size() > 0) {
                switch (mArrayList_pricing_ret.get(0).getMac()) {
                    case "C6E":
                        flight_code_rtrn = "6E" + mArrayList_pricing_ret.get(0).getFltno();
                        break;
                    case "CSG":
                    case "TSG":
                    case "PSG":
                        flight_code_rtrn = "SG" + mArrayList_pricing_ret.get(0).getFltno();
                        break;
                    case "CG8":
                    case "FG8":
                    case "KG8":
                        flight_code_rtrn = "G8" + mArrayList_pricing_ret.get(0).getFltno();
                        break;
                    default:
                        flight_code_rtrn = mArrayList_pricing_ret.get(0).getMac()
                                + mArrayList_pricing_ret.get(0).getFltno();
                        break;
                }
            }


            // One summary entry is added, shaped by which legs exist: onward only, onward and
            // return, three legs, or four legs.
            if (mArrayList_pricing_ret != null && mArrayList_pricing_ret.size() > 0 && (mArrayList_pricing_ow3 == null || mArrayList_pricing_ow3.size() <= 0) && (mArrayList_pricing_ow4 != null && mArrayList_pricing_ow4.size() > 0)) {
                Constants.mFlightDetailsArrayList.add(new AKBC_Farebreakups(flight_code_ow, flight_code_rtrn, mArrayList_pricing_ow.get(0).getDepTime(), mArrayList_pricing_ret.get(0).getDepTime(), mArrayList_pricing_ow.get(0).getNtFr(), mArrayList_pricing_ret.get(0).getNtFr()));
            } else if (mArrayList_pricing_ret == null || mArrayList_pricing_ret.size() <= 0 || mArrayList_pricing_ow3 == null || mArrayList_pricing_ow3.size() <= 0 || mArrayList_pricing_ow4 == null || mArrayList_pricing_ow4.size() <= 0) {
                if (mArrayList_pricing_ret == null || mArrayList_pricing_ret.size() <= 0 || mArrayList_pricing_ow3 == null || mArrayList_pricing_ow3.size() <= 0) {
                    if (mArrayList_pricing_ret == null || mArrayList_pricing_ret.size() <= 0) {
                        Constants.mFlightDetailsArrayList.add(new AKBC_Farebreakups(flight_code_ow, "", mArrayList_pricing_ow.get(0).getDepTime(), "", mArrayList_pricing_ow.get(0).getNtFr(), ""));
                    } else {
                        Constants.mFlightDetailsArrayList.add(new AKBC_Farebreakups(flight_code_ow, flight_code_rtrn, mArrayList_pricing_ow.get(0).getDepTime(), mArrayList_pricing_ret.get(0).getDepTime(), mArrayList_pricing_ow.get(0).getNtFr(), mArrayList_pricing_ret.get(0).getNtFr()));
                    }
                } else {
                    Constants.mFlightDetailsArrayList.add(new AKBC_Farebreakups(flight_code_ow, flight_code_rtrn, mArrayList_pricing_ow3.get(0).getFlightNumber(), mArrayList_pricing_ow.get(0).getDepTime(), mArrayList_pricing_ret.get(0).getDepTime(), mArrayList_pricing_ow3.get(0).getDepTime(), mArrayList_pricing_ow.get(0).getNtFr(), mArrayList_pricing_ret.get(0).getNtFr()));
                }
            } else {
                Constants.mFlightDetailsArrayList.add(new AKBC_Farebreakups(flight_code_ow, flight_code_rtrn, mArrayList_pricing_ow3.get(0).getFlightNumber(), mArrayList_pricing_ow4.get(0).getFlightNumber(), mArrayList_pricing_ow.get(0).getDepTime(), mArrayList_pricing_ret.get(0).getDepTime(), mArrayList_pricing_ow3.get(0).getDepTime(), mArrayList_pricing_ow4.get(0).getDepTime(), mArrayList_pricing_ow.get(0).getNtFr(), mArrayList_pricing_ret.get(0).getNtFr()));
            }
            // The onward flight code is saved for later screens.
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_flight_code_brand), flight_code_ow);

            // Flag shared through Utils, set once a booking reaches payment.
            Utils.isUtilExit = true;
            SharedPreferences.Editor editor = preferences.edit();

            editor.putString(getString(R.string.str_preference_transactionID), txId);

            // The profile names are overwritten from the first passenger only while they still
            // hold the Guest1 default; the display name only when it is empty.
            if (fname.equals("Guest1")) {

                editor.putString(getString(R.string.str_preference_Firstnm), Utils.mList_travelers.get(0).getFirstName());
                editor.putString(getString(R.string.str_preference_Lastnm), Utils.mList_travelers.get(0).getLastName());
            }

            if (fullName_user.equals("")) {
                editor.putString(getString(R.string.str_preference_username), Utils.mList_travelers.get(0).getFirstName() + " " + Utils.mList_travelers.get(0).getLastName());
            }

            editor.apply();


            Intent in;
            // Reversed in place before the next screen reads it.
            if (Utils.mList_payment.size() > 0) {
                Collections.reverse(Utils.mList_payment);
            }

            // INR passes the promo payment options, bin list and trip data, and clears the stored
            // payment customer id and bank list on Constants. Other currencies pass only the
            // invalid-promo text.
            if (country_selected.equals("INR")) {
                in = new Intent(context, AKBC_More_Details_Activity.class);
                in.putExtra("strInvalidPromo", strInvalidPromo);

                in.putExtra("Utils.promo_payment_option", Utils.promo_payment_option);

                // The key starts with a space, so the receiving screen must use the same key.
                in.putExtra(" mList_Bin", Utils.mList_Bin);


                in.putExtra("fareselector", fareselector);
                in.putExtra("arraylist_multicity", arraylist_multicity);
                in.putExtra("ArrayList_Total", ArrayList_Total);

                Constants.Razorpay_Customer_Id = "";
                Constants.mList_bank_razorpay.clear();

            } else {
                in = new Intent(context, AKBC_More_Details_Activity.class);
                in.putExtra("strInvalidPromo", strInvalidPromo);

            }
            // The amount is the last total from setNetFare.
            in.putExtra("amount", Utils.convertDoubletoString(context, final_fare));
            in.putExtra("txId", txId);

            in.putExtra("pgcrg", pgcrg);
            in.putExtra("sid", sid);
            in.putExtra("cameFrom", "Travel Details");
            in.putExtra("isInsuranceSelected", isInsuranceSelected);
            in.putExtra("insurancetxId", insurancetxId);
            in.putExtra("DomOrInt", CameFrom);
            in.putExtra("discount_promo", discount_promo);
            in.putExtra("txtPromo_Code", txtPromo_Code);
            in.putExtra("classselector", classselector);

            in.putExtra("adultcnt", adultcnt);
            in.putExtra("childcnt", childcnt);
            in.putExtra("infantcnt", infantcnt);
            in.putExtra("mList_Promocode_info", mList_Promocode_info);

            // INR waits for a result, so a successful return closes this page through
            // onActivityResult.
            if (country_selected.equals("INR")) {
                startActivityForResult(in, REQUEST_CODE);
            } else {
                startActivity(in);
            }
        } else {
            Toast.makeText(context, getString(R.string.str_tryagainmsg), Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Dismisses the creation dialog unless the activity is finishing.
     */
    private void hideProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }
    }
    /**
     * Dismisses the promo dialog under the same rule.
     */
    private void hidepDialog_promo() {
        if (!isFinishing()) {
            if (pDialog_promo != null) {
                if (pDialog_promo.isShowing()) {
                    pDialog_promo.dismiss();
                }
            }
        }
    }

    /**
     * Sends the promo check only when online; here url carries the promo code.
     */
    private void getAPICall_promoCode(String url, String sbRequest) {
        if (AppUtil.checkConnection(context)) {
            makeJsonAPIFor_PromoCode(url, sbRequest);
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * Downloads saved travellers for logged-in users only; guests skip it.
     */
    private void callTravellersAPI() {
        try {
            if (!user_active.equals("Guest")) {
                new AsyncPostTask().execute(new Void[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the stored mail and password to the saved-traveller service and reads the whole reply
     * into sb. It runs synchronously, so it must be called off the main thread, as AsyncPostTask
     * does. On any failure sb keeps its previous value.
     */
    private void makePostRequest() {
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(Utils.getSupportUrlService(country_selected, "App/GetTravellerDetails"));
        JSONObject json = new JSONObject();
        try {
            json.put("AUI", Utils.auiVal);
            json.put("utl", utl);
            json.put("Username", defaultmail);
            json.put("Password", defaultpwd);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        try {
            StringEntity stringEntity = new StringEntity(json.toString());
            stringEntity.setContentEncoding("UTF-8");
            stringEntity.setContentType("application/json");
            httpPost.setEntity(stringEntity);
        } catch (UnsupportedEncodingException e3) {
            e3.printStackTrace();
        }
        try {
            // Blocks until the server answers.
            response = defaultHttpClient.execute(httpPost);
            if (response != null) {
                InputStream in = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                sb = new StringBuilder();
                try {
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        sb.append(line);
                    }
                    try {
                        in.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                } catch (IOException readError) {
                    readError.printStackTrace();
                    try {
                        in.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                } catch (Throwable th) {
                    // The stream is closed on any other error too, and the error is rethrown.
                    try {
                        in.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                    throw th;
                }
            }
        } catch (ClientProtocolException e5) {
            e5.printStackTrace();
        } catch (Exception e6) {
            e6.printStackTrace();
        }
    }
    /**
     * Converts dd MMM yyyy to yyyy-MM-dd, so 05 Mar 1990 becomes 1990-03-05. Input that cannot be
     * parsed returns an empty string.
     */
    private String getDateFormat(String dateRequired) {
        String dateText = "";
        try {
            dateText = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(dateRequired));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return dateText;
    }

    /**
     * Builds the promo request from the search, legs, fares and user, posts it, and applies the
     * reply to the promo rows, the breakup and the total. pDialog_promo must already exist from
     * setData.
     */
    public void makeJsonAPIFor_PromoCode(String strPromoCode, String strEmployeeID) {

        pDialog_promo.show();
        // Bin values from an earlier promo are dropped before the check.
        Utils.mList_Bin.clear();

        String strURL = "";
        // Multicity and AED have their own endpoints; the others use Utils.getSupportUrlService.
        if (fareselector.equals("Multicity")) {
            strURL = "https://multicity.example/App/ProcessPromoCode";
        } else if (country_selected.equals("AED")) {
            strURL = "https://middleeast.example/App/ProcessPromoCode";
        } else {
            strURL = Utils.getSupportUrlService(country_selected, "App/ProcessPromoCode");
        }
        String abc = "";
        JSONObject mJO = new JSONObject();
        try {
            mJO.put("aui", Utils.auiVal);
            mJO.put("Promocode", strPromoCode);
            mJO.put("Service", "FLT");

            // Cabin code from the class text: Economy is E, Business B and Premium Economy PE,
            // with E for anything else.
            abc = "E";
            if (mSearchList.get(0).getClassField().equals("Economy")) {
                abc = "E";
            } else if (mSearchList.get(0).getClassField().equals("Business")) {
                abc = "B";
            } else if (mSearchList.get(0).getClassField().equals("Premium Economy")) {
                abc = "PE";
            }
            mJO.put("CabinClass", abc);


            // Multicity joins providers and flight numbers with pipes and fares with commas, and
            // repeats the cabin code per leg, so three economy legs send E | E | E. Without leg
            // data it shows a toast and returns.
            if (fareselector.equals("Multicity")) {
                if (mList_Promocode_info != null && mList_Promocode_info.size() > 0) {
                    String strprovider = "", strBFtax = "", strflightno = "";
                    // one cabin class entry per leg
                    String cabinClass = abc;

                    for (int i = 0; i < mList_Promocode_info.size(); i++) {
                        if (strprovider.isEmpty()) {
                            strprovider = mList_Promocode_info.get(i).getmCity_provider();
                        } else {
                            strprovider += " | " + mList_Promocode_info.get(i).getmCity_provider();
                        }

                        if (strflightno.isEmpty()) {
                            strflightno = mList_Promocode_info.get(i).getmCity_flightno();
                        } else {
                            strflightno += " | " + mList_Promocode_info.get(i).getmCity_flightno();
                        }

                        if (strBFtax.isEmpty()) {
                            strBFtax = mList_Promocode_info.get(i).getmCity_fare();
                        } else {
                            strBFtax += " , " + mList_Promocode_info.get(i).getmCity_fare();
                        }

                        // Each leg after the first appends another cabin code.
                        if (i > 0) {
                            abc += " | " + cabinClass;
                        }
                    }
                    mJO.put("Provider", strprovider);
                    mJO.put("Fare", strBFtax);
                    mJO.put("FlightNo", strflightno);
                    mJO.put("CabinClass", abc);
                } else {
                    Toast.makeText(AKBC_Traveller_Details_Page.this, "Some error occurred,please try again later", Toast.LENGTH_SHORT).show();
                    return;
                }

            } else {

                // Other trips send the first segment's carrier code, or an empty value, and the
                // breakup net, gross and base fares joined by commas.
                if (ArrayList_Total != null && ArrayList_Total.size() > 0 && ArrayList_Total.get(0).getMac() != null && !ArrayList_Total.get(0).getMac().equals("")) {
                    mJO.put("Provider", ArrayList_Total.get(0).getMac());
                } else {
                    mJO.put("Provider", "");
                }

                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                    mJO.put("Fare", Constants.mFareBreakupArrayList.get(0).getNetFare()+","+Constants.mFareBreakupArrayList.get(0).getGrossFare()+","+Constants.mFareBreakupArrayList.get(0).getBaseFare());
                    mJO.put("FlightNo", "");
                }
            }
            // Multicity is sent as an onward one-way trip.
            if (fareselector.equalsIgnoreCase("Multicity")) {
                mJO.put("Trip", "O");
                mJO.put("Journey", "onward");
            } else if (fareselector.equalsIgnoreCase("One Way")) {
                mJO.put("Trip", "O");
                mJO.put("Journey", "OneWay");
            } else {
                mJO.put("Trip", "R");
                mJO.put("Journey", "RoundTrip");
            }

            // The passenger count includes infants.
            mJO.put("NoOfPax", Utils.mList_travelers.size());

            mJO.put("CheckInDate", "");
            mJO.put("CheckOutDate", "");


            mJO.put("UTL", utl);

            // Guests send placeholder credentials.
            if (user_active.equals("Guest")) {//guest
                mJO.put("UserName", "default@default.com");
                mJO.put("UserPwd", "default");
            } else {
                mJO.put("UserName", uID);
                mJO.put("UserPwd", passwrd);
            }

            // Asks for net, gross and base fares in the reply.
            mJO.put("FareType", "NF,GF,BF");

            mJO.put("CardMode", "");
            mJO.put("PaymentFrom", "");

            // The sector type follows the international marker in CameFrom.
            if (CameFrom.contains("INT")) {
                mJO.put("SectorType", "I");
            } else {
                mJO.put("SectorType", "D");
            }

            mJO.put("EmailId", edtEmail.getText().toString());
            //Corp promo
            if (!strIsFromCorpPromo.equalsIgnoreCase("")) {
                mJO.put("IsFromCorpPromo", "yes");
            } else {
                mJO.put("IsFromCorpPromo", "");
            }
            //Employee ID

            if (strEmployeeID != null && !strEmployeeID.equalsIgnoreCase("")) {
                mJO.put("EmployeeID", strEmployeeID);
            } else {
                mJO.put("EmployeeID", "");
            }

            // INR sends wildcard payment fields; other currencies send empty ones.
            if (country_selected.equals("INR")) {
                mJO.put("PaymentMode", "*");
                mJO.put("BankCode", "*");
                mJO.put("CardNo", "*");
                mJO.put("Gateway", "*");
            } else {
                mJO.put("PaymentMode", "");
                mJO.put("BankCode", "");
                mJO.put("CardNo", "");
                mJO.put("Gateway", "");
            }

        } catch (
                JSONException e)

        {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReqPayU_Promo = new JsonObjectRequest(Request.Method.POST, strURL,
                mJO, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("ProcessPromoCode onResponse :-" + response.toString());

                    // PromoMessage must be present, or the whole reply ends in the JSON error
                    // handler.
                    String strPromoMsg = response.getString("PromoMessage");

                    // The discount is converted through Utils.convertDoubleToString; if that fails
                    // it becomes 0.
                    try {
                        discount_promo = Utils.convertDoubleToString(context, response.getString("Discount"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        discount_promo = "0";
                    }
                    // Key and Inc are stored before the branches that read Inc.
                    if (response.has("Key")) {
						if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
							Constants.mFareBreakupArrayList.get(0).setKey(response.getString("Key"));
						}
                    }
                    if(response.has("Inc")){
                        Constants.Inc=response.getString("Inc");
                    }
                    // The payment option is cleared before a branch sets it again.
                    Utils.promo_payment_option = "";
                    // For INR, a status of false is the accepted path.
                    if (country_selected.equals("INR")) {
                        String stsr_promo = response.getString("status");
                        if (stsr_promo.equals("false")) {
                            promo_availed_layout.setVisibility(View.VISIBLE);
                            // With a breakup discount and a code other than the default promo, Inc
                            // Y offers the default promo unticked; otherwise the two discounts are
                            // summed into normal_discount_promo.
                            if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){
                                    promo_availed_layout_default.setVisibility(View.GONE);
                                }else{
                                    if(Constants.Inc.equalsIgnoreCase("Y")){
                                        promo_availed_layout_default.setVisibility(View.VISIBLE);
                                        img_promocheck_default.setImageResource(R.drawable.red_uncheck);
                                        promoDefault="false";
                                        if (country_selected.equals("INR")){
                                            tv_promocode_apply_txt_default.setText("Apply \""+ defaultPromo+"\" to get a discount of ₹ "+Constants.mFareBreakupArrayList.get(0).getDiscount());
                                        }
                                    }else{
                                        promo_availed_layout_default.setVisibility(View.GONE);
                                        img_promocheck_default.setImageResource(R.drawable.check_promo);
                                        promoDefault="not_click";
                                        normal_discount_promo=(Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                    }
                                }


                            } else {
                                promo_availed_layout_default.setVisibility(View.GONE);
                            }
                            // A zero discount whose message starts with Congrats is applied, with
                            // the message as text and no amount.
                            if (discount_promo.equals("0")&&strPromoMsg.startsWith("Congrats")) {
                                Utils.promo_payment_option = "ALL";
                                PromoCode = promoCode.getText().toString().toUpperCase();
                                txtPromodetails.setText("Promo Applied! "+strPromoMsg);
                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(false);
                            } else if (discount_promo != null && !discount_promo.equals("") && !discount_promo.equals("0")) {
                                // Gateways is read before the chain because several later branches
                                // test it.
                                String Gateways = response.getString("Gateways");
                                // ALL with comma-separated bins keeps every bin value.
                                if (response.getString("PayType").contains("ALL") && response.getString("BinValues").contains(",")) {
                                    Utils.promo_payment_option = "ALL";
                                    PromoCode = promoCode.getText().toString().toUpperCase();
                                    Utils.mList_Bin = new ArrayList<>(Arrays.asList(response.getString("BinValues").split(",")));

                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo);
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo );
                                            }
                                        }


                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo);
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
                                    if (response.getString("BinValues").contains("ALL")) {
                                        Utils.promo_payment_option = "ALL CARD";
                                        Utils.promo_applicable = "Card payments";
                                        // Utils.mList_Bin was cleared when the request was made,
                                        // so ALL is its only item.
                                        Utils.mList_Bin.add("ALL");
                                    } else if (response.getString("BinValues").contains(",")) {
                                        Utils.mList_Bin = new ArrayList<>(Arrays.asList(response.getString("BinValues").split(",")));
                                    } else {
                                        Utils.mList_Bin = new ArrayList<>();
                                        Utils.mList_Bin.add(response.getString("BinValues"));
                                    }

                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpromocode_cardpayment));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpromocode_cardpayment));
                                            }
                                        }

                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpromocode_cardpayment));
                                    }

                                    btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                    promoCode.setEnabled(false);

                                    if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                        Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                    }
                                    setNetFare();

                                } else if (response.getString("PayType").contains("emi") && !response.getString("BinValues").equals("")) {
                                    // EMI promos set only the option and label; no bin list is
                                    // kept.
                                    Utils.promo_payment_option = "EMI";
                                    Utils.promo_applicable = "EMI payments";
                                    PromoCode = promoCode.getText().toString().toUpperCase();

                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpromocode_emipayment));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpromocode_emipayment));
                                            }
                                        }

                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpromocode_emipayment));
                                    }

                                    btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                    promoCode.setEnabled(false);


                                    if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                        Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                    }
                                    setNetFare();

                                } else if (response.getString("PayType").contains(",")) {
                                    Utils.promo_payment_option = response.getString("PayType");
                                    Utils.promo_applicable = response.getString("PayType") + " payments";
                                    PromoCode = promoCode.getText().toString().toUpperCase();

                                    // For cc,UPI the builder holds Cards, UPI and a trailing comma
                                    // and space before Utils.removeLastChar and a leading space
                                    // are applied.
                                    StringBuilder stringBuilderPT = new StringBuilder();
                                    String type_tittle = "";
                                    try {

                                        String paymentTypes[] = response.getString("PayType").split(",");
                                        for (String payment_tittle : paymentTypes) {

                                            if (payment_tittle.contains("cc")) {
                                                stringBuilderPT.append("Cards");
                                                stringBuilderPT.append(", ");

                                            } else if (payment_tittle.contains("nb")) {
                                                stringBuilderPT.append("Net banking");
                                                stringBuilderPT.append(", ");
                                            } else if (payment_tittle.contains("Wallet")) {
                                                stringBuilderPT.append("Wallets");
                                                stringBuilderPT.append(", ");
                                            } else if (payment_tittle.contains("UPI")) {
                                                stringBuilderPT.append("UPI");
                                                stringBuilderPT.append(", ");

                                            }
                                        }
                                        type_tittle = " " + Utils.removeLastChar(stringBuilderPT.toString());

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpromocode_multiplepayment) + type_tittle + " payment type.");
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpromocode_multiplepayment) + type_tittle + " payment type.");
                                            }
                                        }

                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpromocode_multiplepayment) + type_tittle + " payment type.");
                                    }

                                    btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                    promoCode.setEnabled(false);


                                    if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                        Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                    }
                                    setNetFare();

                                } else if (response.getString("PayType").contains("nb")) {
                                    Utils.promo_payment_option = "nb";
                                    Utils.promo_applicable = "NB payments";
                                    PromoCode = promoCode.getText().toString().toUpperCase();

                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpromocode_nbpayment));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpromocode_nbpayment));
                                            }
                                        }

                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpromocode_nbpayment));
                                    }

                                    btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                    promoCode.setEnabled(false);

                                    if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                        Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                    }
                                    setNetFare();

                                } else if (response.getString("PayType").contains("cc") && response.getString("BinValues").equals("")) {
                                    Utils.promo_payment_option = "ALL CARD";
                                    Utils.promo_applicable = "Card payments";
                                    PromoCode = promoCode.getText().toString().toUpperCase();

                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpromocode_allcardpayment));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpromocode_allcardpayment));
                                            }
                                        }

                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpromocode_allcardpayment));
                                    }

                                    btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                    promoCode.setEnabled(false);

                                    if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                        Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                    }
                                    setNetFare();

                                } else if(Gateways.equals("TEZ")){
                                Utils.promo_payment_option = "TEZ";
                                Utils.promo_applicable = "TEZ";
                                PromoCode = promoCode.getText().toString().toUpperCase();
                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                    if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                    }else{
                                        if(Constants.Inc.equalsIgnoreCase("Y")){
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strtezpromo));
                                        }else{
                                            normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strtezpromo));
                                        }
                                    }

                                } else {
                                    txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strtezpromo));
                                }

                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(false);

                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                }
                                setNetFare();
							}else if (Gateways.equals("PPE")) {
                                    Utils.promo_payment_option = "ppe";
                                Utils.promo_applicable = "PhonePe Payments";
                                PromoCode = promoCode.getText().toString().toUpperCase();
                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                    if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                    }else{
                                        if(Constants.Inc.equalsIgnoreCase("Y")){
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strphonepepromo));
                                        }else{
                                            normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strphonepepromo));
                                        }
                                    }

                                } else {
                                    txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strphonepepromo));
                                }

                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(false);

                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                }
                                setNetFare();
                            } else if (Gateways.equals("RZR") && response.getString("PayType").contains("UPI")) {
                                Utils.promo_payment_option = "upi";
                                Utils.promo_applicable = "UPI Payments";
                                PromoCode = promoCode.getText().toString().toUpperCase();

                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                    if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                    }else{
                                        if(Constants.Inc.equalsIgnoreCase("Y")){
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpupi));
                                        }else{
                                            normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpupi));
                                        }
                                    }

                                } else {
                                    txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpupi));
                                }

                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(false);

                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                }
                                setNetFare();
                            } else if(Gateways.equals("PAL")){
                                Utils.promo_payment_option = "pal";
                                Utils.promo_applicable = "Paypal Payments";
                                PromoCode = promoCode.getText().toString().toUpperCase();
                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                    if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                    }else{

                                        if(Constants.Inc.equalsIgnoreCase("Y")){
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpaypalpromo));
                                        }else{
                                            normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpaypalpromo));
                                        }
                                    }

                                } else {
                                    txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpaypalpromo));
                                }

                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(false);

                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                }
                                setNetFare();
							}else if(response.getString("PayType").equals("Wallet")){
                                Utils.promo_payment_option = "WALLET_" + Gateways;

                                if(Gateways.equals("PUM")){
                                    Utils.promo_applicable = "Payu Money Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){
                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpayupromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpayupromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpayupromo));
                                    }
                                }else if(Gateways.equals("PYT")){
                                    Utils.promo_applicable = "Paytm Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpaytmpromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpaytmpromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpaytmpromo));
                                    }
                                }else if(Gateways.equals("PZA")){
                                    Utils.promo_applicable = "PayZapp Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpayzappromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpayzappromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpayzappromo));
                                    }
                                }else if(Gateways.equals("MBK")){
                                    Utils.promo_applicable = "Mobikwik Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpmobikwikpromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpmobikwikpromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpmobikwikpromo));
                                    }
                                }else if(Gateways.equals("JIO")){
                                    Utils.promo_applicable = "Jio Money Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpjiopromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpjiopromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpjiopromo));
                                    }
                                }else if(Gateways.equals("MPS")){
                                    Utils.promo_applicable = "Vodafone mPesa Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strvpesapromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strvpesapromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strvpesapromo));
                                    }
                                }else if(Gateways.equals("IMO")){
                                    Utils.promo_applicable = "Idea Money Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strideapromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strideapromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strideapromo));
                                    }
                                }else if(Gateways.equals("OLA")){
                                    Utils.promo_applicable = "OLA Money Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strolapromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strolapromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strolapromo));
                                    }
                                }else if(Gateways.equals("FCW")){
                                    Utils.promo_applicable = "Freecharge Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.str_freepromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.str_freepromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.str_freepromo));
                                    }
                                }else if(Gateways.equals("AMP")){
                                    Utils.promo_applicable = "Amazon Pay Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.str_amppromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.str_amppromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.str_amppromo));
                                    }
                                }else{
                                    Utils.promo_applicable = "Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strwalletpromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strwalletpromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strwalletpromo));
                                    }
                                }

                                // The code is stored after the wallet text is chosen, followed by
                                // the same apply steps as the other branches.
                                PromoCode = promoCode.getText().toString().toUpperCase();
                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(false);

                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                }
                                setNetFare();

							}else if (response.getString("PayType").equals("ALL") && response.getString("Gateways").equals("ALL")) {
                                if(response.getString("BinValues").contains("ALL")) {
                                    Utils.mList_Bin.add("ALL");
                                }
                                Utils.promo_payment_option = "ALL";
                                PromoCode = promoCode.getText().toString().toUpperCase();
                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                    if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                    }else{
                                        if(Constants.Inc.equalsIgnoreCase("Y")){
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo);
                                        }else{
                                            normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo );
                                        }
                                    }

                                } else {
                                    txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo);
                                }

                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(false);

                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                }
                                setNetFare();

                            } else {
                                setPromoEmpty();
                                promoCode.setError(getString(R.string.strinvalidpromo));
                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(false);

                            }
                            } else {
                                // Neither a Congrats message nor a positive discount, so the promo
                                // is invalid.
                                setPromoEmpty();
                                promoCode.setError(getString(R.string.strinvalidpromo));
                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(false);
                            }
                        } else {
                            // Rejected promo: used codes, messages containing Invalid, and other
                            // messages each clear the promo and show an error on the field, which
                            // stays editable. The reply message is then logged.
                            Utils.promo_payment_option = "ALL";
                            if (strPromoMsg.startsWith("Promo Code Already used")) {
                                setPromoEmpty();
                                promoCode.setError(getString(R.string.str_travellerpromoused));
                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(true);

                            } else if (strPromoMsg.contains("Invalid")) {
                                setPromoEmpty();
                                promoCode.setError(getString(R.string.strinvalidpromo));
                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(true);
                            } else if (discount_promo != null && !discount_promo.equals("")) {
                                setPromoEmpty();
                                // A literal null message falls back to the invalid text.
                                if (strPromoMsg != null && !strPromoMsg.equalsIgnoreCase("null")) {
                                    promoCode.setError(strPromoMsg);
                                } else {
                                    promoCode.setError(getString(R.string.strinvalidpromo));
                                }
                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(true);

                            } else {
                                // Only a toast when the discount is empty.
                                Utils.promo_payment_option = "ALL";
                                Toast.makeText(context, strPromoMsg, Toast.LENGTH_LONG).show();

                            }

                            if (AppUtil.checkConnection(context)) {
                                try {
                                    Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "ProcessPromoCode");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Utils.showAlertDialog(context, getString(R.string.str_nointernetconn),
                                        getString(R.string.str_nointernetconnmsg), false);
                            }


                        }
                    } else {
                        // Non-INR currencies: a missing message means an invalid promo. Invalid
                        // User and Invalid Promo hide the row, and the latter also passes the text
                        // to the next screen. Otherwise a positive whole-number discount is
                        // applied with the currency label.
                        if (!response.isNull("PromoMessage")) {
                            if (strPromoMsg.equals("Invalid User")) {
                                promo_availed_layout.setVisibility(View.GONE);
                                Toast.makeText(context, getString(R.string.str_promocodenotvalid), Toast.LENGTH_LONG).show();

                            } else if (strPromoMsg != null && strPromoMsg.equals("Invalid Promo")) {

                                promo_availed_layout.setVisibility(View.GONE);
                                Toast.makeText(context, getString(R.string.str_invalidpromo), Toast.LENGTH_LONG).show();
                                strInvalidPromo = "Invalid Promo";

                            } else {


                                // 0.00 and 0 are excluded before parseInt, which needs a
                                // whole-number string.
                                if (!discount_promo.equals("0.00") && !discount_promo.equals("0")) {

                                    if (Integer.parseInt(discount_promo) > 0) {
                                        promo_availed_layout.setVisibility(View.VISIBLE);
                                        PromoCode = promoCode.getText().toString().toUpperCase();


                                        if (country_selected.equalsIgnoreCase("INR")) {
                                            if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                                if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                                }else{
                                                    if(Constants.Inc.equalsIgnoreCase("Y")){
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of " + discount_promo);
                                                    }else{
                                                        normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of " + normal_discount_promo );
                                                    }
                                                }

                                            } else {
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo);
                                            }
                                        } else if (country_selected.equalsIgnoreCase("AED")) {
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of AED" + discount_promo);
                                        } else {
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of SAR" + discount_promo);
                                        }

                                        btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                        promoCode.setEnabled(false);

                                        if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                        }

                                        setNetFare();
                                    } else
                                        Toast.makeText(context, strPromoMsg, Toast.LENGTH_LONG).show();
                                } else {
                                    promo_availed_layout.setVisibility(View.GONE);
                                    Toast.makeText(context, getString(R.string.str_promocodenotvalid), Toast.LENGTH_LONG).show();

                                }
                            }
                        } else
                            Toast.makeText(context, getString(R.string.str_invalidpromo), Toast.LENGTH_SHORT).show();
                    }
                    //hide loader
                    hidepDialog_promo();
                    // The dialog and keyboard are closed after every reply that is handled.
                    Utils.hideSoftKeyboard(AKBC_Traveller_Details_Page.this);

                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    hidepDialog_promo();

                }
            }
        }, new Response.ErrorListener() {

            // Network errors only close the keyboard and dialog; the promo stays as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.hideSoftKeyboard(AKBC_Traveller_Details_Page.this);
                // error
                hidepDialog_promo();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //add header
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        // 50-second timeout with the default retries.
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReqPayU_Promo.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReqPayU_Promo,
                "jobj_req_login");
    }


    /**
     * Redraws the passenger rows after returning from the single passenger editor and recomputes
     * the total, which other screens may have changed through the shared breakup.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (recyclerViewAdapter != null)
            recyclerViewAdapter.notifyDataSetChanged();

        setNetFare();
    }


    /**
     * This method use to get call getPassport fields
     */

    private void makeJsonCallPassportFields() {
        String url = "https://api.travel-booking.example/services/api/passport";

        Log.e("Traveler_details_page", "###URL_GET_PASSPORT_MANDATORY_FIELD: " + url);
        // The request carries every segment's carrier code in acArr, repeats included, and the set
        // of countries of all route airports in secArr, which is sent only when a country was
        // found.
        JSONObject jsonobjet3_passportfeild = new JSONObject();
        try {

            // acArr and secArr are left out when no segments were passed.
            if (ArrayList_Total != null && ArrayList_Total.size() > 0) {
                JSONArray jsonArray_acArr = new JSONArray();
                Set<String> set_seconday = new HashSet<>();

                for (int k = 0; k < ArrayList_Total.size(); k++) {
                    jsonArray_acArr.put(ArrayList_Total.get(k).getVac());

                    if (mList_airpots != null && mList_airpots.size() > 0) {

                        // Each segment scans the whole airport list for both its departure and
                        // arrival codes, ignoring case.
                        for (int m = 0; m < mList_airpots.size(); m++) {
                            if (ArrayList_Total.get(k).getDepCode().equalsIgnoreCase(mList_airpots.get(m).getAir_Codes())) {
                                set_seconday.add(mList_airpots.get(m).getCountry());
                            }

                            if (ArrayList_Total.get(k).getArrCode().equalsIgnoreCase(mList_airpots.get(m).getAir_Codes())) {
                                set_seconday.add(mList_airpots.get(m).getCountry());
                            }
                        }
                    }
                }

                Log.e(screenName, "###makeJsonCallPassportFields: " + set_seconday.toString());

                jsonobjet3_passportfeild.put("acArr", jsonArray_acArr);

                if (set_seconday.size() > 0) {
                    JSONArray jsonArray_secArr = new JSONArray(set_seconday);
                    jsonobjet3_passportfeild.put("secArr", jsonArray_secArr);
                }

            }

            // The currency is KWD, AED or SAR as selected, and INR for anything else.
            if (country_selected.equalsIgnoreCase("KWD")) {
                jsonobjet3_passportfeild.put("currency", "KWD");
            } else if (country_selected.equalsIgnoreCase("AED")) {
                jsonobjet3_passportfeild.put("currency", "AED");
            } else if (country_selected.equalsIgnoreCase("SAR")) {
                jsonobjet3_passportfeild.put("currency", "SAR");
            } else {
                jsonobjet3_passportfeild.put("currency", "INR");
            }



            Log.e(screenName, "###doInBackground: " + jsonobjet3_passportfeild.toString());

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonobjet3_passportfeild, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {


                    // A status of 200 replaces the rules: date of birth is always required, and
                    // the other five fields follow the reply. Any other status keeps the current
                    // rules; a null reply clears them.
                    if (response != null) {
                        Log.e(screenName, "JSon - response: " + response.toString());

                        PassportMandatoryField passportMandatoryField = new Gson().fromJson(response.toString(), PassportMandatoryField.class);

                        if (passportMandatoryField.getStatus().equals("200")) {
                            try {

                                Utils.mandatoryField = new PassportDetails();

                                Utils.mandatoryField.setDob(true);
                                Utils.mandatoryField.setPassNo(passportMandatoryField.getData().isPassNo());
                                Utils.mandatoryField.setPoi(passportMandatoryField.getData().isPoi());
                                Utils.mandatoryField.setDoe(passportMandatoryField.getData().isDoe());
                                Utils.mandatoryField.setNlty(passportMandatoryField.getData().isNlty());
                                Utils.mandatoryField.setvTyp(passportMandatoryField.getData().isvTyp());
                                Log.e(screenName, "IF - onResponse: " + Utils.mandatoryField.toString());

                            } catch (Exception e) {
                                Log.e(screenName, "Error while get Passport Data");
                                e.printStackTrace();
                            }

                        } else {
                            Log.e(screenName, "ELSE - onResponse Not 200: " + String.valueOf(Utils.mandatoryField));
                        }
                    } else {
                        Utils.mandatoryField = null;
                    }

                }
            }, new Response.ErrorListener() {
                // Errors show a retry alert: a custom one when online and a plain one when
                // offline.
                @Override
                public void onErrorResponse(VolleyError error) {

                    VolleyLog.d(screenName, "Passport Mandatory Error: " + error.getMessage());


                    //To check Internet Connectivity
                    if (app.ellerix.util.AppUtil.checkConnection(context)) {
                        try {
                            Utils.showCustomErrorAlertDialog(AKBC_Traveller_Details_Page.this, getString(R.string.str_networkerrormsg), " " + getString(R.string.str_tryagainmsg));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        //Show Error Alert Dialog
                        Utils.showAlertDialog(context, getString(R.string.str_networkerrormsg), getString(R.string.str_tryagainmsg), false);
                    }

                }
            });

            // Two-minute timeout without retries.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
            AppController.getInstance().addToRequestQueue(jsonObjectRequest, "jobj_req_password_mandatory");

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Passport MandatError", e.getMessage());
        }

    }


    /**
     * Resets the promo, PG and SSR charges of the fare breakup
     */
    private void updateBreakupList() {
        // Element 0 of the breakup must exist. The payment option returns to ALL and the
        // applicable label is cleared.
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
     * With a breakup, resets the charges, restores the pre-change fares when a fare change was
     * accepted, recomputes and closes. With none, shows the session-expired dialog.
     */
    @Override
    public void onBackPressed() {
        if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() != 0) {

            updateBreakupList();

            // Only the five values snapshotted by setOldValues are restored.
            if (isFareChange) {
                Constants.mFareBreakupArrayList.get(0).setPricingNtFr(oldPricingNetFare);
                Constants.mFareBreakupArrayList.get(0).setInsuranceFare(oldInsuranceFare);
                Constants.mFareBreakupArrayList.get(0).setBaseFare(oldBaseFare);
                Constants.mFareBreakupArrayList.get(0).setTaxesFees(oldTaxes);
                Constants.mFareBreakupArrayList.get(0).setDiscount(oldDiscount);
            }

            setNetFare();
            finish();
        } else {
            //Session Failed Dialog
            Utils.showAlertDialogSessionFailed(context, activity, getString(R.string.str_sessionout), getString(R.string.str_sessionmsg), false);
        }


    }

    /**
     * Removes promo code state from the page, the breakup and the shared payment option and bin
     * list, then recomputes the total. It leaves the promo text field and its button as they are;
     * callers set those.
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

    /**
     * Adds seat placeholders for one leg when its first segment's carrier is one of the two codes
     * checked. A single segment gives one entry. Consecutive segments sharing a flight number
     * become one entry from the first departure to the next arrival. A first or last segment with
     * its own number gets its own entry, a middle one only when it continues into the next. Flight
     * numbers 101, 101, 202 give two entries.
     */
    private void setSeatDatatoArray(String fltType, String finalCabinClass, ArrayList<AKBC_FlightListItem> ArrayList_TotalFinal) {
        if (ArrayList_TotalFinal == null) return;
        if (ArrayList_TotalFinal.size() == 1) {
            if (ArrayList_TotalFinal.get(0).getMac().equalsIgnoreCase("SG") || ArrayList_TotalFinal.get(0).getMac().equalsIgnoreCase("6E")) {

                // Placeholder with passenger -1, price 0.0, type SEAT, the leg tag and the leg
                // number.
                AKBC_SSR_Selected seat_Selected = new AKBC_SSR_Selected("-1", ArrayList_TotalFinal.get(0).getFuid(), "", 0.0, "SEAT",
                        "", ArrayList_TotalFinal.get(0).getDepCode(), ArrayList_TotalFinal.get(0).getArrCode(),
                        ArrayList_TotalFinal.get(0).getMac(), ArrayList_TotalFinal.get(0).getFlightNumber(), fltType, "", "", finalCabinClass);

                mList_Seat_Selected.add(seat_Selected);
            }
        } else if (ArrayList_TotalFinal.size() > 1) {
            for (int i = 0; i < ArrayList_TotalFinal.size(); i++) {

                // The carrier test always reads the first segment, so the whole leg is either
                // included or skipped.
                if (ArrayList_TotalFinal.get(0).getMac().equalsIgnoreCase("SG") || ArrayList_TotalFinal.get(0).getMac().equalsIgnoreCase("6E")) {


                    if (i == 0) {

                        // Index i + 1 exists because the list has more than one segment.
                        if (ArrayList_TotalFinal.get(i).getFlightNumber().equals(ArrayList_TotalFinal.get(i + 1).getFlightNumber())) {

                            AKBC_SSR_Selected seat_Selected = new AKBC_SSR_Selected("-1", ArrayList_TotalFinal.get(i).getFuid(), "", 0.0, "SEAT",
                                    "", ArrayList_TotalFinal.get(i).getDepCode(), ArrayList_TotalFinal.get(i + 1).getArrCode(),
                                    ArrayList_TotalFinal.get(i).getMac(), ArrayList_TotalFinal.get(i).getFlightNumber(), fltType, "", "", finalCabinClass);

                            mList_Seat_Selected.add(seat_Selected);
                        } else {
                            AKBC_SSR_Selected seat_Selected = new AKBC_SSR_Selected("-1", ArrayList_TotalFinal.get(i).getFuid(), "", 0.0, "SEAT",
                                    "", ArrayList_TotalFinal.get(i).getDepCode(), ArrayList_TotalFinal.get(i).getArrCode(),
                                    ArrayList_TotalFinal.get(i).getMac(), ArrayList_TotalFinal.get(i).getFlightNumber(), fltType, "", "", finalCabinClass);

                            mList_Seat_Selected.add(seat_Selected);
                        }

                    } else if ((ArrayList_TotalFinal.size() - 1) > i) {
                        // Middle segments: an entry starts only where the flight number changes
                        // and continues into the next segment.
                        if (!ArrayList_TotalFinal.get(i).getFlightNumber().equals(ArrayList_TotalFinal.get(i - 1).getFlightNumber())) {

                            if (ArrayList_TotalFinal.get(i).getFlightNumber().equals(ArrayList_TotalFinal.get(i + 1).getFlightNumber())) {

                                AKBC_SSR_Selected seat_Selected = new AKBC_SSR_Selected("-1", ArrayList_TotalFinal.get(i).getFuid(), "", 0.0, "SEAT",
                                        "", ArrayList_TotalFinal.get(i).getDepCode(), ArrayList_TotalFinal.get(i + 1).getArrCode(),
                                        ArrayList_TotalFinal.get(i).getMac(), ArrayList_TotalFinal.get(i).getFlightNumber(), fltType, "", "", finalCabinClass);

                                mList_Seat_Selected.add(seat_Selected);
                            }

                        }
                    } else {
                        // Last segment: it gets its own entry when its flight number differs from
                        // the one before.
                        if (!ArrayList_TotalFinal.get(i).getFlightNumber().equals(ArrayList_TotalFinal.get(i - 1).getFlightNumber())) {
                            AKBC_SSR_Selected seat_Selected = new AKBC_SSR_Selected("-1", ArrayList_TotalFinal.get(i).getFuid(), "", 0.0, "SEAT",
                                    "", ArrayList_TotalFinal.get(i).getDepCode(), ArrayList_TotalFinal.get(i).getArrCode(),
                                    ArrayList_TotalFinal.get(i).getMac(), ArrayList_TotalFinal.get(i).getFlightNumber(), fltType, "", "", finalCabinClass);

                            mList_Seat_Selected.add(seat_Selected);
                        }

                    }
                }
            }
        }
    }

    /**
     * Offers to continue without insurance, reusing the fare-change layout with Cancel and accept
     * buttons. Cancel resets the charges and closes the page. Accept removes the premium from the
     * breakup, preferences and payment entry, then continues to onPostValidInsurance.
     */
    public void showCustomInsuranceAPIFailedDialog(final Context context, String message) {
        if (!isFinishing()) {

            if (context != null) {
                mDialog_insurance = new Dialog(context, R.style.CustomAlertDialog);
                View dialog_view = getLayoutInflater().inflate(R.layout.dialog_fare_change, null);

                FontTextView txtViewHeader = (FontTextView) dialog_view.findViewById(R.id.tv_msg);
                FontTextView tv_title = (FontTextView) dialog_view.findViewById(R.id.tv_title);
                FontTextView tv_rupee = (FontTextView) dialog_view.findViewById(R.id.tv_rupee);
                Button bt_back = (Button) dialog_view.findViewById(R.id.bt_back_to_results);
                Button bt_accept = (Button) dialog_view.findViewById(R.id.bt_i_accept);

                // The back button is relabelled Cancel and the fare symbol is hidden.
                bt_back.setText(getString(R.string.Cancel));
                tv_title.setText(getString(R.string.str_selectalert));
                tv_rupee.setVisibility(View.GONE);

                bt_back.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
                bt_accept.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));

                // Write message
                txtViewHeader.setText(message);

                bt_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog_insurance.dismiss();

                        updateBreakupList();

                        setNetFare();
                        finish();
                    }
                });

                bt_accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog_insurance.dismiss();
                        Constants.mFareBreakupArrayList.get(0).setInsuranceFare("0");
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putString(getString(R.string.str_preference_insurance_selected), "false");
                        edit.putString(getString(R.string.str_preference_insurance_txID), "");
                        edit.apply();
                        Utils.mList_payment.get(0).setInsurance(0);

                        // The net is recomputed without insurance: net amount plus fee minus
                        // promo. Utils.mList_payment must already hold the entry added after
                        // creation.
                        Utils.mList_payment.get(0).setNetFare(Integer.parseInt(ntAmtfltinfo) + Integer.parseInt(pgcrg) - paymentObj.getPromocodeDiscount());
                        setNetFare();
                        onPostValidInsurance();

                    }
                });

                mDialog_insurance.setContentView(dialog_view);
                mDialog_insurance.setCancelable(false);
                mDialog_insurance.getWindow().setGravity(Gravity.CENTER);
                mDialog_insurance.getWindow().setLayout(((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95)), WindowManager.LayoutParams.WRAP_CONTENT);
                mDialog_insurance.show();
            }
        }
    }

    /**
     * Cancels the passport task if it is running and closes every dialog, so none is left attached
     * to a stopped window.
     */
    @Override
    protected void onStop() {

        if (apiAsyncTask != null && apiAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            apiAsyncTask.cancel(true);
        }
        super.onStop();
        if (mDialog_insurance != null && mDialog_insurance.isShowing()) {
            mDialog_insurance.cancel();
        }
        if (mDialog_farechange != null && mDialog_farechange.isShowing()) {
            mDialog_farechange.cancel();
        }
        if (mDialog_alert != null && mDialog_alert.isShowing()) {
            mDialog_alert.cancel();
        }

        hideProgressDialog();
        hidepDialog_promo();
        hideProgressDialog_Insurance();
        hideProgressDialogCleverTap();
    }


    /**
     * This method use to call get Itinerary API
     */
    private void callGetItineraryAPI() {

        // The itinerary is fetched only when online.
        if (AppUtil.checkConnection(context)) {

            try {


                makeJsonAPIFor_getItinerary();

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**** get itinerary data *****/
    private void makeJsonAPIFor_getItinerary() {
        // Fetches a saved itinerary by txId, using placeholder credentials for guests; on success
        // the passengers and contact are loaded through setAPIData. When the page came from a
        // link, a failure returns to flight search with a cleared task.
        progressDialog = Utils.getProgressDialog(context, getResources().getString(R.string.fetching_details), false);
        progressDialog.show();
        String url;
        // INR multicity has its own endpoint; the others use Utils.getBaseUrlService.
        if (country_selected.equals("INR")) {
            if (fareselector != null && !fareselector.isEmpty() && fareselector.equalsIgnoreCase("Multicity")) {
                url = "https://app.travels.example/WPFlights.svc/GetItineraryInfoMCity";
            } else {
                url = Utils.getBaseUrlService("INR", "WPFlights.svc/GetItineraryInfo");
            }
        } else {
            url = Utils.getBaseUrlService(country_selected, "WPFlights.svc/GetItineraryInfo");
        }
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("adCT", "");
            jobj.put("apnr", "");
            jobj.put("aui", Utils.auiVal);
            jobj.put("cpnr", "");
            jobj.put("pnr", "");
            jobj.put("rFrm", "");
            jobj.put("sid", "565");
            jobj.put("txId", txId);
            jobj.put("utl", utl);
            if (user_active.equals("Guest")) {
                jobj.put("uid", "default@default.com");
                jobj.put("pwd", "default");
            } else {
                jobj.put("uid", uID);
                jobj.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Final copy, so the error listener can log the request without its password.
        final JSONObject finalJobj = jobj;
        JsonObjectRequest req = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, jobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A status of False is success, and the whole reply is mapped with
                            // Gson to BookingData.
                            if (response.getString("status").equalsIgnoreCase("False")) {
                                Gson gson = new Gson();
                                BookingData data = gson.fromJson(response.toString(), BookingData.class);
                                Log.e("TAG", "bookingData--- " + data.toString());
                                setAPIData(data.getPax(), data.getCont());

                            } else {
                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        Utils.showCustomErrorAlertDialog(activity, getString(R.string.str_alertmsg), getString(R.string.str_somerror));
                                        Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "makeJsonAPIFor_getItinerary");
                                    } catch (Exception errr) {
                                        errr.printStackTrace();
                                    }
                                }
                                hideProgressDialogCleverTap();
                                // From a link, the user is sent to a fresh flight search instead
                                // of staying on an empty page.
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
                        JSONObject logJobj = new JSONObject(finalJobj.toString());
                        logJobj.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut GetItinerary :- " + logJobj.toString(), utl, "makeJsonAPIFor_DomOw");
                    } catch (Exception errr) {
                        errr.printStackTrace();
                    }
                }
                if (cleverTap_url) {
                    startActivity(new Intent(context, AKBC_Flight_Search_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // 27-second timeout with the default retries.
        req.setRetryPolicy(new DefaultRetryPolicy(27000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req, "jobj_req_rsf");
    }

    /**
     * Dismisses the itinerary fetch dialog unless the activity is finishing.
     */
    private void hideProgressDialogCleverTap() {
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void setAPIData(List<Pax> paxList, Cont cont){
        if (paxList!=null && paxList.size()>0){
            AKBC_Travelers_Details traveller;
            // The existing list is cleared only when fetched passengers exist.
            Utils.mList_travelers.clear();
            for (Pax pax: paxList) {
                traveller = new AKBC_Travelers_Details();

                // Names and the family string are set only when title, first name and last name
                // all exist.
                if (pax.getTle()!=null && pax.getFname()!=null && pax.getLname()!=null){
                    traveller.setFamily(pax.getTle()+" "+pax.getFname()+" "+pax.getLname());
                    traveller.setTitle(pax.getTle());
                    traveller.setFirstName(pax.getFname());
                    traveller.setLastName(pax.getLname());
                }

                if (pax.getPsNo()!=null){
                    traveller.setPassportNumber(pax.getPsNo());
                }else{
                    traveller.setPassportNumber("");
                }

                if (pax.getDob()!=null){
                    traveller.setDOB(pax.getDob());
                }else{
                    traveller.setDOB("");
                }

                if (pax.getPsDoe()!=null){
                    traveller.setDtofExpiry(pax.getPsDoe());
                }else{
                    traveller.setDtofExpiry("");
                }

                // The age is parsed as an integer when present, and is 0 otherwise.
                if (pax.getAge()!=null && !pax.getAge().equals("")){
                    traveller.setAge(Integer.parseInt(pax.getAge()));
                }else{
                    traveller.setAge(0);
                }

                if (pax.getVsTyp()!=null){
                    traveller.setVisatype(pax.getVsTyp());
                }else{
                    traveller.setVisatype("");
                }

                // A code with no match in the country list leaves the nationality unset.
                if (pax.getNlty()!=null ){
                    for (int i=0; i<mList_Country_Info.size(); i++){
                        if(mList_Country_Info.get(i).getCountryCode().equals(pax.getNlty())){
                            traveller.setNationality(mList_Country_Info.get(i).getCountryName());
                            break;
                        }
                    }
                }else {
                    traveller.setNationality("");
                }

                if (pax.getPsPli()!=null ){
                    traveller.setIssuecountry(pax.getPsPli());
                }else{
                    traveller.setIssuecountry("");
                }

                // Checked with contains in the order A, C, I, so a later match overwrites an
                // earlier one.
                if (pax.getTyp()!=null){
                    if (pax.getTyp().contains("A")) {
                        traveller.setPerson("Adult");
                    }
                    if (pax.getTyp().contains("C")) {
                        traveller.setPerson("Child");
                    }
                    if (pax.getTyp().contains("I")) {
                        traveller.setPerson("Infant");
                    }
                }else{
                    traveller.setPerson("");
                }

                if (pax.getFfNo()!=null && !pax.getFfNo().equals("|")){
                    traveller.setFrequentfliercodeow(pax.getFfNo());
                }else{
                    traveller.setFrequentfliercodeow("");
                }
                // Return codes and airline codes are cleared, because the fetch supplies only one
                // number.
                traveller.setFrequentfliercoderet("");
                traveller.setFrequentfliervac("");
                traveller.setFrequentfliervacret("");
                Utils.mList_travelers.add(traveller);
            }
            if (user_active.equals("Guest")) {
                edtEmail.setText(cont.getEmail());
                edtMobileno.setText(cont.getMob());
            }
            // The GST entry is added even when its values are empty; its last two fields are empty
            // strings.
            Utils.mList_GST_Info.add(new AKBC_GST_Info(cont.getGstEid(),cont.getGstPh(),cont.getGstNam(),cont.getGstAdr(),cont.getGstTin(),"",""));
            setPaxListToRCView();
            setSeat();
            setData();
        }
    }
    /**
     * Loads country name and code pairs from columns 0 and 1 of countrylist.csv; each row needs at
     * least two columns.
     */
    public void readCSV() {
        mList_Country_Info.clear();
        List<String[]> list = new ArrayList<String[]>();
        try {
            InputStreamReader is = new InputStreamReader(getAssets().open("countrylist.csv"));
            CSVReader reader = new CSVReader(is);
            String[] nextLine;
            while ((nextLine = reader.readNext()) != null) {
                list.add(nextLine);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < list.size(); i++) {
            mList_Country_Info.add(new AKBC_CountryInfoTraveller(list.get(i)[0], list.get(i)[1]));
        }
    }
    /**
     * Fetches the default promo code with OkHttp when online. The callback runs on an OkHttp
     * worker thread and only sets defaultPromo. A failed parse resets it to the fallback, and a
     * network failure keeps the current value.
     */
    public void makeJsonAPICall_GetDefaultPromo() {
        if (AppUtil.checkConnection(context)) {
            try {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .build();
                JSONObject object = new JSONObject();
                try {
                    // The request body is fixed: an aui value and the action name.
                    object.put("aui", "507");
                    object.put("action","GET_DEFAULT_PROMO");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                    RequestBody body = RequestBody.create(HttpUtil.JSON, object.toString());
                    okhttp3.Request request = new okhttp3.Request.Builder()
                            .url("https://mobility.travels.example/services/api/deals")
                            .post(body)
                            .build();
                    client.newCall(request).enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            call.cancel();
                        }

                        @Override
                        public void onResponse(Call call, okhttp3.Response response) throws IOException {
                            // A reply without a body leaves defaultPromo unchanged.
                            if (response.body() != null) {
                                String myResponse = response.body().string();
                                try {
                                    JSONObject myJsonObject = new JSONObject(myResponse);
                                    defaultPromo=myJsonObject.getString("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    defaultPromo="ATFLY";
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

    /************************
     *  fetch saved travelers list
     ********************/

    public class AsyncPostTask extends AsyncTask<Void, Void, Void> {
        /**
         * Shows the loading dialog on the main thread before the download starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_newtraveller.show();
        }

        /**
         * Downloads saved travellers and, when the reply is a non-empty JSON array, replaces the
         * database table with them. Every path dismisses the dialog on the main thread.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            makePostRequest();
            try {
                try {
                    // sb stays null when makePostRequest got no reply, and then nothing is stored.
                    if (sb != null) {
                        JSONArray jarr = new JSONArray(sb.toString());

                        if (jarr.length() > 0) {
                            try {
                                // Existing rows are deleted only once a non-empty array has
                                // arrived.
                                helper.deleteTraveler_DetailsAll();
                                JSONObject jobj;
                                Traveler_Details_DB items;
                                for (int i = 0; i < jarr.length(); i++) {
                                    jobj = jarr.getJSONObject(i);

                                    items = new Traveler_Details_DB();
                                    items.setFirstName(jobj.optString("TravellerFirstName"));
                                    items.setLastName(jobj.optString("TravellerLastName"));
                                    items.setTitle(jobj.optString("TravellerTitle"));
                                    // Dates are converted from dd MMM yyyy to yyyy-MM-dd; empty
                                    // values stay empty.
                                    if (jobj.optString("TravellerDOB") != null && !jobj.optString("TravellerDOB").equals("")) {
                                        items.setDOB(getDateFormat(jobj.optString("TravellerDOB").toString()));
                                    } else {
                                        items.setDOB("");
                                    }
                                    if (jobj.optString("TravellerPassportExpDate") != null && !jobj.optString("TravellerPassportExpDate").equals("")) {
                                        items.setDtofExpiry(getDateFormat(jobj.optString("TravellerPassportExpDate").toString()));
                                    } else {
                                        items.setDtofExpiry("");
                                    }
                                    // The nationality code is turned into a country name; a code
                                    // with no match leaves it unset.
                                    if (jobj.has("TravellerNationality") && !jobj.optString("TravellerNationality").equals("")) {
                                        for (int j = 0; j < mList_Country_Info.size(); j++) {
                                            if (mList_Country_Info.get(j).getCountryCode().equals(jobj.optString("TravellerNationality"))) {
                                                items.setNationality(mList_Country_Info.get(j).getCountryName());
                                                break;
                                            }
                                        }
                                    } else {
                                        items.setNationality("");
                                    }
                                    items.setVisatype(jobj.optString("TravellerVisaType"));
                                    items.setPassportNumber(jobj.optString("TravellerPassportNo"));
                                    items.setPerson(jobj.optString("TravellerPaxType"));
                                    items.setFullName(jobj.optString("TravellerTitle") + " " + jobj.optString("TravellerFirstName") + " " + jobj.optString("TravellerLastName"));
                                    items.setTravellerId(jobj.optString("TravellerID"));

                                    items.setTravellerPassportIssued(jobj.optString("TravellerPassportIssued"));
                                    items.setIssueCountry(jobj.optString("TravellerPlaceofIssue"));

                                    // A and ADT become Adult, C and CHD become Child, and
                                    // everything else becomes Infant, replacing the raw type set
                                    // above.
                                    if (jobj.optString("TravellerPaxType").equals("A") || jobj.optString("TravellerPaxType").equals("ADT")) {
                                        items.setPerson("Adult");
                                    } else if (jobj.optString("TravellerPaxType").equals("C") || jobj.optString("TravellerPaxType").equals("CHD")) {
                                        items.setPerson("Child");
                                    } else {
                                        items.setPerson("Infant");
                                    }

                                    helper.addData(items);
                                }
                                // commit writes synchronously on this background thread.
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString(getString(R.string.str_preference_traveller_check), "1");
                                editor.commit();

                            } catch (Exception e) {
                                e.printStackTrace();
                                AKBC_Traveller_Details_Page.this.runOnUiThread(() -> {
                                    if (!isFinishing() && pDialog_newtraveller != null && pDialog_newtraveller.isShowing()) {
                                        pDialog_newtraveller.dismiss();
                                    }
                                });
                            }
                        }
                    }
                    // Reached on every path that did not throw, so the dialog closes even for an
                    // empty reply.
                    AKBC_Traveller_Details_Page.this.runOnUiThread(() -> {
                        if (!isFinishing() && pDialog_newtraveller != null && pDialog_newtraveller.isShowing()) {
                            pDialog_newtraveller.dismiss();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    AKBC_Traveller_Details_Page.this.runOnUiThread(() -> {
                        if (!isFinishing() && pDialog_newtraveller != null && pDialog_newtraveller.isShowing()) {
                            pDialog_newtraveller.dismiss();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                AKBC_Traveller_Details_Page.this.runOnUiThread(() -> {
                    if (!isFinishing() && pDialog_newtraveller != null && pDialog_newtraveller.isShowing()) {
                        pDialog_newtraveller.dismiss();
                    }
                });
            }
            return null;
        }

        /**
         * Back on the main thread, the saved list is reloaded. For logged-in users who did not
         * arrive from a link, the picker opens when travellers exist.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mList_travelers_store_db.clear();
            mList_travelers_store_db = helper.getTraveler_DetailsData();

            if (!cleverTap_url && !user_active.equals("Guest") && mList_travelers_store_db.size() > 0) {
                showAddTravellersSection();
            }
        }
    }
}
