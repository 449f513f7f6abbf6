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

public class AKBC_Kuwait_Traveller_Details_Page extends AppCompatActivity {
    private Toolbar toolbar;
    FontTextView tv_title;
    private Context context;
    String text, refn, ntFr;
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
    private String allAirLis = "airports.csv";
    String passportmandatory_gulf = "gulf_passport_mandatory.csv";

    private List<AKBC_CountryInfoTraveller> mList_Country_Info = new ArrayList<>();
    private List<Traveler_Details_DB> mList_travelers_store_db = new ArrayList<>();
    private List<Resent_History> mSearchList = new ArrayList<>();


    String upl_seat, upl_itinerary;

    String MobileNumber, mFromDate, mToDate;
    String traveller_check = "";
    private List<String> mList_country = new ArrayList<>();

    String fname, lname, adultcnt, childcnt, infantcnt;
    String address, adtDtofExpiry, amount, city, country, custID, custId, guest_uid, passwrd, pincode, toTx, uID, user_active;
    SharedPreferences preferences;
    String fromCountry = "", toCountry = "";
    private boolean isInsuranceSelected = false;
    private boolean ssr_applicable = false;
    private boolean isGSTSelect = false;
    ArrayList<AKBC_FlightListItem> flightlist_ow = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> flightlist_rt = new ArrayList<AKBC_FlightListItem>();
    ArrayList<AKBC_FlightListMcityItem> arraylist_multicity = new ArrayList<>();

    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow3;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow4;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ret;
    ArrayList<AKBC_FlightListItem> ArrayList_Total = new ArrayList<>();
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
    private String tnc = "A";
    String txtPromo_Code = "";
    String txId = "";
    String pgcrg = "", grAmt = "", sid = "";
    String insurancetxId = "";
    String insuerance_price = "0";
    String country_selected = "";
    String lang_selected = "";
    String discount_promo = "0", normal_discount_promo = "0";
    String strInvalidPromo = "", PromoCode = "", device_id = "", utl = "", fullName_user = "", strIsFromCorpPromo = "", mcrId_mcity = "";
    private String promoDefault = "false";
    String defaultPromo = "ATFLY";
    String oldPricingNetFare = "0.0", oldInsuranceFare = "0.0", oldBaseFare = "0.0", oldTaxes = "0.0", oldDiscount = "0.0";

    private RelativeLayout rv_internet;
    private ScrollView scrroot;
    ProgressDialog pDialog, pDialog_insert_traveller, pDialog_promo;
    private ImageView img_promocheck_default, img_terms, imgInfo;

    JSONArray owArray = null, rtArray = null;
    int REQUEST_CODE = 123;
    int paxCode = 0;
    ProgressDialog pDialog_insurance;
    private FirebaseAnalytics mFirebaseAnalytics;
    String mac;
    long startTime;
    AKBC_Kuwait_Payment_Amount paymentObj = new AKBC_Kuwait_Payment_Amount();
    ArrayList<AKBC_Mcity_Promo> mList_Promocode_info = new ArrayList<>();
    private List<String> mList_ffnoow_sameairl = new ArrayList<>();
    private List<String> mList_ffnort_sameairl = new ArrayList<>();
    private List<String> mList_ffnoow = new ArrayList<>();
    private List<String> mList_ffnort = new ArrayList<>();
    private ArrayList<AKBC_SSR_Selected> mList_Seat_Selected = new ArrayList<>();

    private long mLastClickTime = 0;

    private boolean isGetPaxIconClick = false;

    int adultcount1 = 0, childcnt1 = 0, infantcnt1 = 0;

    boolean isFareChange = false;
    Double final_fare = 0.0;

    private boolean cleverTap_url = false;

    private String screenName = "TravellerDetailsPage";
    private List<String> mList_Names = new ArrayList<>();

    private PasswordApiAsyncTask apiAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        setContentView(R.layout.traveller_details_page);

        InitUI();
        makeJsonAPICall_GetDefaultPromo();

        getIntentData();
        readCSV();

        readCSV_country(passportmandatory_gulf);
        readCSV_airport(allAirLis);

        setFirebaseDetails();
        setGA();

        // Assumes the recent-search history has at least one row, since get(0) throws on an empty
        // list. The list is filled and sorted in InitUI, so InitUI must run first. Only a domestic
        // India search priced in INR clears every passport field requirement locally. Any other
        // case, including an empty country_selected, takes the background call.
        if (mSearchList.get(0).getFromCountry().equals("India") && mSearchList.get(0).getToCountry().equals("India") && country_selected.equals("INR")) {
            Utils.mandatoryField = new PassportDetails();
            Utils.mandatoryField.setDob(false);
            Utils.mandatoryField.setPassNo(false);
            Utils.mandatoryField.setPoi(false);
            Utils.mandatoryField.setDoe(false);
            Utils.mandatoryField.setNlty(false);
            Utils.mandatoryField.setvTyp(false);
        } else {
            // The task runs makeJsonCallPassportFields off the main thread. Its result is null and
            // onPostExecute does nothing with it.
            apiAsyncTask = new PasswordApiAsyncTask();
            apiAsyncTask.execute();
        }
        setListener();
        InitProgressDailog();
        getInsertPax();

        cleverTap.pageVisited(context, "TravellersScreen");

    }

    private void setSeat() {

        // Both lists are cleared first so that calling this again rebuilds the seat data instead
        // of adding to it.
        Utils.SeatSelectinFlightList.clear();
        mList_Seat_Selected.clear();

        // mArrayList_pricing_ret must be non-null here. A non-empty return list means a round
        // trip, so seats are built for both legs, onward first.
        if (mArrayList_pricing_ret.size() > 0) { // if return
            setSeatDatatoArray("ow", mArrayList_pricing_ow);
            setSeatDatatoArray("ret", mArrayList_pricing_ret);
        } else {
            setSeatDatatoArray("ow", mArrayList_pricing_ow);
        }

    }

    private void InitUI() {
        recyclerView = findViewById(R.id.recyclerView);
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
        btnSecurepay.setText("PROCEED");
        rv_internet = findViewById(R.id.rv_internet);
        ll_bottom_layout = findViewById(R.id.ll_bottom_layout);
        btn_tryAgain = findViewById(R.id.btn_tryAgain);

        btn_tryAgain.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        edtMobileno.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        edtEmail.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        promoCode.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        btnSecurepay.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        et_phone.setTypeface(Utils.getTypeFace_itemUniformCondensedBold());
        et_email_id.setTypeface(Utils.getTypeFace_itemUniformCondensedBold());
        // TYPE_NULL keeps the keyboard from opening, so these two fields only display the contact
        // details.
        et_email_id.setInputType(InputType.TYPE_NULL);
        et_phone.setInputType(InputType.TYPE_NULL);

        edtMobileno.setPrefix("Phone     ");
        edtEmail.setPrefix("E-mail     ");
        et_phone.setPrefix("Phone     ");
        et_email_id.setPrefix("E-mail     ");

        // Only these two fields get a transparent prefix, so the label takes up space without
        // being visible. et_phone and et_email_id keep their prefix text visible. The trailing
        // spaces in each prefix set the gap before the typed value.
        edtMobileno.setPrefixTextColor(getResources().getColor(R.color.transparent));
        edtEmail.setPrefixTextColor(getResources().getColor(R.color.transparent));

        activity = this;

        // create database instance
        Utils.isSSRPageSHow = false;
        helper = new DatabaseHelper(getApplication().getBaseContext());
        // clear() empties the old list object. The field is then pointed at the list returned by
        // the database helper.
        mSearchList.clear();
        mSearchList = helper.getResent_HistoryData();

        // sort recent searches with the reverse recent-history comparator
        Collections.sort(mSearchList, new Utils.Reverse_Database_Recent_History());

    }

    // show the terms and conditions of the particular country
    private void setTnC() {


        // The GST entry section is shown only for INR; every other currency hides it.
        if (!country_selected.equalsIgnoreCase("INR")) {
            gstn_layout.setVisibility(View.GONE);
        } else {
            gstn_layout.setVisibility(View.VISIBLE);
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString nm = new SpannableString(" Terms and Conditions ");
        // Red applies to the whole piece, spaces included, while the click target below skips the
        // spaces.
        nm.setSpan(new ForegroundColorSpan(Color.RED), 0, nm.length(), 0);
        // The clickable span set below uses fixed offsets 48 to 68. This prefix is 47 characters
        // long, so the 22-character " Terms and Conditions " piece fills positions 47 to 69.
        // Offsets 48 to 68 cover just the 20 letters, without the spaces around them. If this text
        // or the spacing in nm changes, those offsets must be recalculated or the link will land
        // on the wrong characters.
        ssb.append("By proceeding with this booking, you accept the");
        ssb.append(nm);

        // Each suffix starts with "on" and no leading space, because nm already ends with a space.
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
                startActivity(new Intent(context, AKBC_TermsConditionsActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 48, 68, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        nm2.setMovementMethod(LinkMovementMethod.getInstance());
        nm2.setHighlightColor(Color.TRANSPARENT);
        nm2.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    private void InitProgressDailog() {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(getString(R.string.str_createitinerary) + "...");
        // Neither progress dialog can be dismissed by the user; they must be closed in code.
        pDialog.setCancelable(false);

        pDialog_insurance = new ProgressDialog(context);
        pDialog_insurance.setMessage(getString(R.string.str_createitinerary) + "..");
        pDialog_insurance.setCancelable(false);

    }


    private void setGA() {
        AppController application = (AppController) getApplication();
        Tracker mTracker;
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    /**
     * Replaces the traveller list with whatever the database currently returns.
     */
    private void getInsertPax() {
        mList_travelers_store_db = helper.getTraveler_DetailsData();
    }

    /**
     * Total without the deal discount: net fare + insurance + seat + meal/baggage - promo amount.
     * Only the first breakup entry is read, so the list must not be empty. Example: 10000 + 200 +
     * 300 + 150 - 500 = 10150. The meal/baggage value is added as is, without string conversion.
     */
    private Double fareWithPromoAndWithoutDeal() {
        return (Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr())
                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare())
                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare())
                + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare())
                - Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
    }

    /**
     * Same as the method above, except the deal discount is added back before the promo is taken
     * off. Example: 10000 + 200 + 300 + 150 + 400 - 500 = 10550.
     */
    private Double fareWithPromoAndDeal() {
        return (Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr())
                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare())
                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare())
                + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare()
                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()))
                - Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
    }

    private void setNetFare() {
        // With no fare breakup, nothing on screen changes and only a log line is written.
        if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
            grAmt = Constants.mFareBreakupArrayList.get(0).getGrossFare();
            if (country_selected.equalsIgnoreCase("INR")) { // Normally for Rupees

                // The deal discount is added back only when all of these hold: the currency is
                // INR, a promo is present (a promo amount other than "0" or text in the field),
                // Constants.Inc is "Y", and discount_promo is non-empty and not "0". Every other
                // case uses the total without the deal.
                if (Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0") && promoCode.getText().length() == 0) {
                    final_fare = fareWithPromoAndWithoutDeal();
                } else {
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
                final_fare = fareWithPromoAndWithoutDeal();
            }
            // The computed total is written back to entry 0, so the stored net fare matches the
            // amount shown.
            Constants.mFareBreakupArrayList.get(0).setNetFare(Utils.convertDoubletoString(context, final_fare)); // setting the net fare to the fare breakup array list
            txtamount.setText(Utils.getCurrencySymbol(country_selected) + Utils.getDecimalValue(final_fare));

            // no promo amount and empty promo field: reset and enable the promo field
            if (Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0") && promoCode.getText().length() == 0) {
                promoCode.setText("");
                promoCode.setError(null);
                btn_apply_promo.setText(getString(R.string.str_travellerapply));
                promoCode.setEnabled(true);
            }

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
            Log.e(screenName, "showAlertDialogSessionFailed---");

        }
    }

    /**
     * This is a non-static inner class, so a running task holds a reference to this activity.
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
}
