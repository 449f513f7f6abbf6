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

public class AKBC_Traveller_Details_Page extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    String owstr, owArrTimeval="", owDepTimeval="", rtArrTimeval="", rtDeptimeval="";
    String arCod="", noDy="";
    int REQUEST_CODE = 123;
    Activity activity;
    private Context context;
    private List<Traveler_Details_DB> mList_travelers_store_db = new ArrayList<>();
    private List<Traveler_Details_DB> mList_travelers_db = new ArrayList<>();

    private Toolbar toolbar;
    FontTextView tv_title;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    AKBC_Traveller_Page_Pax_Adapter recyclerViewAdapter;
    private List<String> mList_Names = new ArrayList<>();

    private List<String> mList_country = new ArrayList<>();

    String bkdate,txId="",sid="",insurancetxId="",ntAmtfltinfo="",pgcrg="0",country_selected="",lang_selected="",traveller_check="";
    String fromCountry="",toCountry="",amount,mFromDate,mToDate;
    String mac,classselector,fareselector,fareselectorval,toTx;
    String stops,refn,fname,lname,MobileNumber,guest_uid,adFr,ntFr,city,pincode,address;
    String adultcnt,childcnt,infantcnt;
    String country,custID,custId,passwrd,text,uID,upl_itinerary,upl_seat;
    String CountryFrom="",discount_promo="0",PromoCode="",device_id="";

    PrefixedEditText edtMobileno, edtEmail, et_phone, et_email_id;
    Button btnSecurepay, btn_apply_promo;
    FontEditText promoCode;
    AppCompatImageView img_sector;

    JSONArray owArray = null, rtArray = null;

    String depCode,arrCode,depTime,arrTime;
    String fuid_ow="";
    String fuid_ret="";

    ArrayList<AKBC_FlightListItem> flightlist_ow = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> flightlist_rt = new ArrayList<>();
    ArrayList<AKBC_FlightListMcityItem> arraylist_multicity = new ArrayList<>();

    private ScrollView scrroot;

    private FontTextView tvMoreDetails,tv_from_sector,tv_to_sector,tv_date,tv_travellers_count;
    private FontTextView txtamount,tv_promocode_apply_txt_default;
    private RelativeLayout promo_availed_layout,promo_availed_layout_default,tms_condition_Layout,gst_info_layout,gstn_layout;

    private ImageView imgInfo;
    HttpResponse response;
    ProgressDialog progressDialog;
    ProgressDialog pDialog_promo;
    ProgressDialog pDialog;
    ProgressDialog pDialog_insurance;
    ProgressDialog pDialog_newtraveller;

    private Dialog mDialog_alert;
    private Dialog mDialog_farechange;
    private Dialog mDialog_insurance;
    String user_active,strInvalidPromo="",defaultpwd="",defaultmail="",utl="",passportmandatory_gulf="gulf_passport_mandatory.csv",CameFrom="";

    String owStops="0",retStops="0";
    SharedPreferences preferences;
    DatabaseHelper helper;
    private boolean ssr_applicable=false,isInsuranceSelected=false,isGSTSelect=false;
    private List<AKBC_Airports_Details> mList_airpots = new ArrayList<>();

    ArrayList<String> airline_list = new ArrayList<>();

    private String allAirLis = "airports.csv";

    JSONObject jsonobject,owObj,rtinsuranceObj;

    private Button btn_tryAgain;

    private RelativeLayout rv_internet,ll_bottom_layout;

    FontTextView txtPromodetails;
    String txtPromo_Code="",insuerance_price="0",fullName_user="",grAmt="";

    String strIsFromCorpPromo="",mcrId_mcity="";

    String normal_discount_promo = "0";

    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ret;
    ArrayList<AKBC_FlightListItem> ArrayList_Total = new ArrayList <AKBC_FlightListItem>();
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow3;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow4;

    private List<AKBC_CountryInfoTraveller> mList_Country_Info = new ArrayList<>();

    ArrayList<AKBC_SSRListItem> arraylist_ssr_meal,arraylist_ssr_baggage,arraylist_ssr_baggage_info1 ,arraylist_ssr_meal_info1 ,arraylist_ssr_baggage_info_ret ,arraylist_ssr_meal_info_ret
            ,arraylist_ssr_baggage_info_mul_3,arraylist_ssr_baggage_info_mul_4,arraylist_ssr_meal_info_mul_3
            ,arraylist_ssr_meal_info_mul_4,arraylist_ssr_sport_info_mul_3,arraylist_ssr_sport_info_mul_4 ;

    int adultcount1=0,childcnt1=0,infantcnt1=0;

    private List<Resent_History> mSearchList = new ArrayList<>();

    int aCount,iCount,cCount;

    String defaultPromo="ATFLY",adtDtofExpiry;

    private String tnc="A",promoDefault="false";

    private List<String> mList_ffnoow_sameairl = new ArrayList<>();
    private List<String> mList_ffnort_sameairl = new ArrayList<>();

    private List<String> mList_ffnoow = new ArrayList<>();
    private List<String> mList_ffnort = new ArrayList<>();

    private ArrayList<AKBC_SSR_Selected> mList_Seat_Selected = new ArrayList<AKBC_SSR_Selected>();

    private ImageView img_promocheck_default;

    private boolean isGetPaxIconClick =false;

    private long mLastClickTime = 0;

    private ImageView img_gstn,img_edit_gst,img_terms;

    FontTextView tv_gst_no,tv_gst_name,tv_add_gstn_edit;

    boolean isFareChange=false;
    Double final_fare=0.0;
    private boolean cleverTap_url=false;

    private String screenName="TravellerDetailsPage";

    int paxCode=0;
    AKBC_Payment_Amount paymentObj =new AKBC_Payment_Amount();
    ArrayList<AKBC_Mcity_Promo> mList_Promocode_info =new ArrayList<AKBC_Mcity_Promo>();

    StringBuilder sb=null;

    String oldPricingNetFare="0.0";

    String oldInsuranceFare="0.0";
    String oldBaseFare="0.0";
    String oldTaxes="0.0";
    String oldDiscount="0.0";
    private PasswordApiAsyncTask apiAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = AKBC_Traveller_Details_Page.this;
        setContentView(R.layout.traveller_details_page);

        // Not cancelable, so the user cannot dismiss it while a traveller is being added.
        pDialog_newtraveller = new ProgressDialog(context);
        pDialog_newtraveller.setMessage(getString(R.string.str_loading) + "...");
        pDialog_newtraveller.setCancelable(false);

        // Must stay before InitUI, which reads the saved e-mail and password from these
        // preferences.
        preferences = context.getSharedPreferences(getString(R.string.str_preference_file),MODE_PRIVATE);

        InitUI();

        makeJsonAPICall_GetDefaultPromo();

        getIntentData();

        readCSV();

        readCSV_country(passportmandatory_gulf);

        readCSV_airport(allAirLis);

        setFirebaseDetails();

        setGA();

        callTravellersAPI();


        // Reads element 0 of the sorted recent-search list, so at least one history row must exist
        // or this throws. If country_selected was never set it stays "", and the passport-field
        // fetch runs.
        if(mSearchList.get(0).getFromCountry().equals("India")&&mSearchList.get(0).getToCountry().equals("India")&&country_selected.equals("INR"))
        {
            // Replaces the shared Utils.mandatoryField with a new object. For an India-to-India
            // search in INR, every passport field becomes optional and no network call is made.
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
            // The passport-field call runs on a background thread. The task returns null and
            // onPostExecute adds nothing, so any use of the response has to happen inside
            // makeJsonCallPassportFields.
            apiAsyncTask = new PasswordApiAsyncTask();
            apiAsyncTask.execute();
        }
        setListener();

        // pDialog and pDialog_insurance exist only from here on. Steps earlier in onCreate can
        // only use pDialog_newtraveller.
        InitProgressDailog();

        getInsertPax();

        cleverTap.pageVisited(context,"TravellersScreen");
    }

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
     * Clears both the shared and the local seat selections first, so calling this again does not
     * stack duplicates.
     */
    private void setSeat()
    {
        Utils.SeatSelectinFlightList.clear();
        mList_Seat_Selected.clear();

        // Multicity fills four legs, all tagged "ow" and numbered 1 to 4. Otherwise the return leg
        // is added as "ret" only when its pricing list is non-empty. That list must not be null,
        // since size() is called on it.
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

    private void InitUI() {

        /* List of traveller RecyclerView*/

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Lets the traveller list scroll with the enclosing ScrollView instead of scrolling on its
        // own.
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

        btnSecurepay.setText("PROCEED");

        rv_internet = (RelativeLayout) findViewById(R.id.rv_internet);

        ll_bottom_layout= (RelativeLayout) findViewById(R.id.ll_bottom_layout);

        btn_tryAgain = (Button) findViewById(R.id.btn_tryAgain);

        btn_tryAgain.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());

        defaultmail= preferences.getString(getString(R.string.str_preference_EmailId), "");

        defaultpwd= preferences.getString(getString(R.string.str_preference_Native_password), "");



        edtMobileno.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        edtEmail.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());

        promoCode.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());

        btnSecurepay.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());

        et_phone.setTypeface(Utils.getTypeFace_itemUniformCondensedBold());
        et_email_id.setTypeface(Utils.getTypeFace_itemUniformCondensedBold());

        // TYPE_NULL keeps the soft keyboard from opening, so these two fields act as display only.
        et_email_id.setInputType(InputType.TYPE_NULL);
        et_phone.setInputType(InputType.TYPE_NULL);

        edtMobileno.setPrefix("Phone     ");
        edtEmail.setPrefix("E-mail     ");

        et_phone.setPrefix("Phone     ");
        et_email_id.setPrefix("E-mail     ");



        // The prefixes on the editable fields are made invisible while still taking up space. The
        // read-only fields keep their visible prefixes.
        edtMobileno.setPrefixTextColor(getResources().getColor(R.color.transparent));
        edtEmail.setPrefixTextColor(getResources().getColor(R.color.transparent));

        activity = this;
        // Reset on every entry to this screen, so a value left from an earlier visit is not
        // carried over.
        Utils.isSSRPageSHow = false;

        helper = new DatabaseHelper(getApplication().getBaseContext());

        mSearchList.clear();
        // The list is replaced by the database result rather than filled, so the clear above only
        // affects the old instance.
        mSearchList = helper.getResent_HistoryData();
        // onCreate relies on element 0 of this order as the search being booked.
        Collections.sort(mSearchList, new Utils.Reverse_Database_Recent_History());

    }

    private void setTnC()
    {
        // The GST section appears only for INR bookings.
        if(!country_selected.equalsIgnoreCase("INR"))
        {
            gstn_layout.setVisibility(View.GONE);
        }
        else
        {
            gstn_layout.setVisibility(View.VISIBLE);
        }

        SpannableStringBuilder sb = new SpannableStringBuilder();

        SpannableString string1 = new SpannableString(" Terms and Conditions ");

        // Colours the whole of string1 red, including its surrounding spaces.
        string1.setSpan(new ForegroundColorSpan(Color.RED), 0, string1.length(), 0);

        sb.append("By proceeding with this booking, you accept the").append(string1);

        // Currencies other than INR, AED and SAR get no site suffix, so the sentence ends after "
        // Terms and Conditions ".
        if (country_selected.equalsIgnoreCase("INR"))
            sb.append("on www.flightbooking.example");
        else if (country_selected.equalsIgnoreCase("AED"))
            sb.append("on ae.flightbooking.example");
        else if (country_selected.equalsIgnoreCase("SAR"))
            sb.append("on sa.flightbooking.example");

        FontTextView textVIew = (FontTextView) findViewById(R.id.tv_terms);

        ClickableSpan tnc = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context,AKBC_TermsConditionsActivity.class));
            }
            // Keeps the link colour from the red span but drops the default underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        int length = "By proceeding with this booking, you accept the".length();

        // The span starts one past the prefix because string1 opens with a space, and it ends
        // before string1's trailing space. With the 47-character prefix it covers 48 to 68.
        // Changing either literal shifts the clickable range, so the prefix, string1 and this call
        // must change together.
        sb.setSpan(tnc, length + 1, length + 1 + "Terms and Conditions".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置部分文字点击事件
        // Without LinkMovementMethod the ClickableSpan never receives taps. The transparent
        // highlight hides the tap flash.
        textVIew.setMovementMethod(LinkMovementMethod.getInstance());
        textVIew.setHighlightColor(Color.TRANSPARENT);

        textVIew.setText(sb, TextView.BufferType.SPANNABLE);
    }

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
        // The cast requires the application class to be AppController. The screen name is set
        // before the hit so the view is recorded under it.
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();

        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Takes a snapshot of stored travellers. Rows saved later are not seen until this runs again.
     */
    private void getInsertPax()
    {
        mList_travelers_store_db = helper.getTraveler_DetailsData();
    }

    /**
     * Revised total without the deal discount: net fare + insurance + seat + meal/baggage - promo,
     * all from element 0 of the shared fare breakup. For example, 5000 + 200 + 300 + 150 - 250 =
     * 5400. An empty breakup list throws. Meal/baggage is already numeric and added as is.
     */
    private Double fareWithPromoAndWithoutDeal()
    {     //Without Deal and With promo
        Double RevisedFare = Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr())
                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare())
                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare())
                + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare()
                - Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
        return RevisedFare;
    }

    /**
     * Same as fareWithPromoAndWithoutDeal, except the discount is added back. With a discount of
     * 100, the example above gives 5500.
     */
    private Double fareWithPromoAndDeal()
    {      //With Deal and With promo
        Double RevisedFare = Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr())
                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare())
                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare())
                + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare()
                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getDiscount())
                - Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
        return  RevisedFare;
    }

}
