/*
 * Edits one passenger record from the shared static list Utils.mList_travelers, at the index pos
 * passed in the launching intent. onCreate binds views, reads preferences and intent extras, hides
 * passport rows according to Utils.mandatoryField, loads country names and codes from an asset
 * CSV, builds the spinner adapters and then fills the form, so setSpinners must run before
 * setData. Saving runs setValidation's nested checks into setDatatoDatabase. That method writes
 * the shared record, mirrors it into a local ORMLite table and, for signed-in users, posts it to a
 * server. The screen then finishes or opens AKBC_SSR_Activity for meal and baggage choices.
 */
package app.ellerix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.ellerix.Interface.DOBListener;
import app.ellerix.adapter.AKBC_SSR_SinglePaxPage_Adapter;
import app.ellerix.adapter.MySpinnerAdapter;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.database.Traveler_Details_DB;
import app.ellerix.model.AKBC_CountryInfoTraveller;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_SSRListItem;
import app.ellerix.model.AKBC_SSR_Selected;
import app.ellerix.model.AKBC_Travelers_Details;
import app.ellerix.model.AKBC_Travellers_Id_Update;
import app.ellerix.util.AppUtil;
import app.ellerix.util.DOBDialog;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_ui.Constants;

import au.com.bytecode.opencsv.CSVReader;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DOBListener so the DOBDialog opened from either date field can hand the picked date
 * back through getDob, tagged with the DOB or PASSPORT type code declared near the end of the
 * class.
 */
public class AKBC_Traveller_Single_Pax_Details extends AppCompatActivity implements DOBListener {
    private Context context;
    private Button btnSaveChanges;
    Toolbar toolbar;
    private FontEditText et_fname, et_lname, et_passport_number, et_issuingplace;
    private FontEditText et_dob, et_doe;
    private Spinner spinnerTtitle, spinnerNationality, spinnerplaceofissue, spinnerVisaType;
    private LinearLayout llDob, llNationality, llPlaceIssue, llDateExp, llPassportNumber, llVisaType;
    private LinearLayout llPassPort_num_doe, llPassPort_nat_poi;
    private View vOne, vTwo;
    /**
     * Account values read from preferences in getIntentData; uID falls back to a fixed default
     * string, and both are copied into the request body that makeJsonAPIFor_InsertPax sends.
     */
    private String uID, utl;
    /**
     * Market code read from preferences, defaulting to "INR". Only that value turns on the
     * frequent flyer block and the visa type check and prefill. It also hides an adult's DOB when
     * no mandatory field rules exist, and it is passed to Utils.getSupportUrlService to build the
     * service URL.
     */
    private String country_selected = "";
    /**
     * Holds "0" by default or "1" once a server save has succeeded; the success handler in
     * makeJsonAPIFor_InsertPax writes "1" back to preferences, and the bulk branch of that method
     * tests it.
     */
    private String traveller_check = "";
    //frequent flyer
    private RelativeLayout mLayout_fflyer;
    /**
     * Defaults to "Guest"; any other value lets setDatatoDatabase store new or changed travellers
     * locally and upload them.
     */
    private String user_active;
    private RelativeLayout mLayout_passport;
    private ScrollView scrroot;
    Dialog dialog_frequentflier;
    private RelativeLayout rl_ffnumber;
    private FontTextView tv_passport, tv_ow_ffnumber, tv_ret_ffnumber, tv_ffnumber_mul3, tv_ffnumber_mul4;
    /**
     * Asset base names for the airline logo of each of up to four journeys. setFrequentFlier works
     * them out from the first segment's code, and its Yes button stores them as the frequent flyer
     * carrier when a number is saved.
     */
    private String imageName = "", imageNameret = "", imageNamemul3 = "", imageNamemul4 = "";
    /**
     * Reference date, as yyyy-MM-dd text, that isDoeValid compares passport expiry against. It
     * arrives as an intent extra and is replaced by dobValidation whenever the DOB check runs, so
     * which source wins depends on whether the DOB row is shown.
     */
    private String owDepTimeval = "";
    /**
     * isInsert and isUpdate record which kind of save setDatatoDatabase settled on and are cleared
     * in the server response handler. isPresent is true when a stored row matching the passenger's
     * previous full name was kept unchanged, which suppresses both the local insert and the
     * upload.
     */
    private boolean isInsert = false, isInsertAll = false, isUpdate = false, isPresent = false;
    /**
     * Country name and code pairs from the CSV asset, used to turn the chosen nationality or place
     * of issue into the code sent to the server.
     */
    private List<AKBC_CountryInfoTraveller> mList_Country_Info = new ArrayList<>();
    /**
     * Local snapshot of the ORMLite traveller table. It is reloaded from the helper before
     * matching, after a delete and before id updates, so an index into it is only meaningful until
     * the next reload.
     */
    private List<Traveler_Details_DB> mList_travelers_store_db = new ArrayList<>();
    /**
     * TravellerId and name pairs returned by the server, cleared on each successful response and
     * consumed by UpdateDatapassport.
     */
    private List<AKBC_Travellers_Id_Update> mList_traveller_id = new ArrayList<>();
    /**
     * Index of the edited passenger in Utils.mList_travelers, taken from the "position" extra. Its
     * string form also acts as the paxID when filtering SSR selections, and it is passed to
     * AKBC_SSR_Activity as the "pos" extra.
     */
    private Integer pos = -1;
    private ProgressDialog pDialog_insert_traveller;
    private MySpinnerAdapter adapter_spinner;
    private MySpinnerAdapter adapter_country_spinner;
    private MySpinnerAdapter adapter_visa_spinner;
    private MySpinnerAdapter adapter_placeofissue_spinner;
    private String passwrd;
    SharedPreferences preferences;
    DatabaseHelper helper;
    private List<Resent_History> mSearchList;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow, mArrayList_pricing_ret, mArrayList_pricing_ow3;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow4;
    Activity activity;
    private RelativeLayout mLayout_ssr;
    private RecyclerView rv_ssr;
    AKBC_SSR_SinglePaxPage_Adapter recyclerViewAdapter;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    /**
     * This passenger's subset of Utils.mList_SSR_Selected, rebuilt by setSSRPerPaxWise and handed
     * to the RecyclerView adapter.
     */
    private ArrayList<AKBC_SSR_Selected> mList_SSR_Selected_pax = new ArrayList<>();
    //INTERFACE
    DOBListener dobListener;
    private RelativeLayout rl_manageaddon;
    private String CameFrom;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_meal;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_baggage;
    /**
     * Seat selections from the intent, passed on unchanged to the SSR adapter and to
     * AKBC_SSR_Activity.
     */
    private ArrayList<AKBC_SSR_Selected> mList_Seat_Selected = new ArrayList<>();
    /**
     * Every segment of the itinerary; for multi-city searches dobValidation takes its reference
     * date from the last entry's departure time.
     */
    ArrayList<AKBC_FlightListItem> ArrayList_Total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, otherwise
        // Android throws, so this call stays ahead of the layout inflation.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the display on while the form is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        setContentView(R.layout.traveler_single_pax_details);
        InitUI();
        getIntentData();
        // Country pairs must be loaded before a save can map the chosen nationality or place of
        // issue to a code.
        readCSV();
        // The adapters built here are used by setData for getPosition, and setData also reads the
        // row visibility that getIntentData has just set, so these three calls must keep this
        // order.
        setSpinners();
        setData();
        setListener();
    }

    private void setGA() {
        // obtain the tracker
        Tracker easyTracker = ((AppController) getApplication()).getDefaultTracker();
        // Reports this screen by name to the application's Analytics tracker as a screen view hit.
        easyTracker.setScreenName("TravellerSinglePaxScreen");
        easyTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void InitUI() {
        activity = this;
        dobListener = this;
        // Database helper on the application context; it serves both the traveller table and the
        // recent search history read below.
        helper = new DatabaseHelper(getApplication().getBaseContext());
        toolbar = (Toolbar) findViewById(R.id.i_toolbar);
        FontTextView mTitle = (FontTextView) toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        mTitle.setText(getString(R.string.str_headertraveler));
        et_fname = (FontEditText) findViewById(R.id.et_first_name);
        et_lname = (FontEditText) findViewById(R.id.et_last_name);
        et_passport_number = (FontEditText) findViewById(R.id.et_passport_number);
        et_issuingplace = (FontEditText) findViewById(R.id.et_issuingplace);
        et_dob = (FontEditText) findViewById(R.id.et_dob);
        et_doe = (FontEditText) findViewById(R.id.et_doe);
        // TYPE_NULL stops typing into the two date fields, so their text only changes through
        // DOBDialog and getDob. This keeps the text in the form the validators parse.
        et_dob.setInputType(InputType.TYPE_NULL);
        et_doe.setInputType(InputType.TYPE_NULL);
        spinnerTtitle = (Spinner) findViewById(R.id.spinnerTtitle);
        spinnerNationality = (Spinner) findViewById(R.id.spinnerNationality);
        spinnerplaceofissue = (Spinner) findViewById(R.id.spinnerplaceofissue);
        spinnerVisaType = (Spinner) findViewById(R.id.spinnerVisaType);
        btnSaveChanges = (Button) findViewById(R.id.btnSaveChanges);
        mLayout_passport = (RelativeLayout) findViewById(R.id.mLayout_passport);
        llDob = (LinearLayout) findViewById(R.id.ll_dob);
        llNationality = (LinearLayout) findViewById(R.id.ll_passport_nation);
        llPlaceIssue = (LinearLayout) findViewById(R.id.ll_place_issue);
        llDateExp = (LinearLayout) findViewById(R.id.ll_date_exp);
        llPassportNumber = (LinearLayout) findViewById(R.id.ll_passport_Num);
        llVisaType = (LinearLayout) findViewById(R.id.ll_visa_type);
        llPassPort_num_doe = (LinearLayout) findViewById(R.id.ll_passport_num_doe);
        llPassPort_nat_poi = (LinearLayout) findViewById(R.id.ll_passport_nat_poi);
        vOne = (View) findViewById(R.id.view_one);
        vTwo = (View) findViewById(R.id.view_two);

        //frequent flyer
        mLayout_fflyer = (RelativeLayout) findViewById(R.id.mLayout_fflyer);
        scrroot = (ScrollView) findViewById(R.id.scrroot);
        rl_ffnumber = (RelativeLayout) findViewById(R.id.rl_ffnumber);
        tv_passport = (FontTextView) findViewById(R.id.tv_passport);
        tv_ow_ffnumber = (FontTextView) findViewById(R.id.tv_ow_ffnumber);
        tv_ret_ffnumber = (FontTextView) findViewById(R.id.tv_ret_ffnumber);
        tv_ffnumber_mul3 = (FontTextView) findViewById(R.id.tv_ffnumber_mul3);
        tv_ffnumber_mul4 = (FontTextView) findViewById(R.id.tv_ffnumber_mul4);
        rv_ssr = (RecyclerView) findViewById(R.id.rv_ssr);
        mLayout_ssr = (RelativeLayout) findViewById(R.id.mLayout_ssr);
        rl_manageaddon = (RelativeLayout) findViewById(R.id.rl_manageaddon);
        // The SSR list sits inside the outer ScrollView; turning off nested scrolling lets the
        // page scroll as one instead of the list taking the gesture.
        rv_ssr.setNestedScrollingEnabled(false);
        pDialog_insert_traveller = new ProgressDialog(this);
        pDialog_insert_traveller.setMessage(getString(R.string.str_loading) + "..");
        // Not cancelable, so the user cannot dismiss it while the traveller upload is pending; the
        // Volley callbacks hide it.
        pDialog_insert_traveller.setCancelable(false);
        mSearchList = new ArrayList<Resent_History>();
        mSearchList.clear();
        // Recent searches, sorted with the review screen's comparator. After sorting, entry 0 is
        // the one dobValidation reads the trip type from and checkForNextThreeDays reads the
        // departure date from, so both expect at least one entry and the comparator decides which
        // search counts.
        mSearchList = helper.getResent_HistoryData();
        Collections.sort(mSearchList, new AKBC_Review_Itin_Activity.MySearchComp());
        btnSaveChanges.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
    }

    private void getIntentData() {
        // All preference reads use the same private file, and each has a default, so a first run
        // without stored values still yields usable strings.
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "default@default.com");
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
        traveller_check = preferences.getString(getString(R.string.str_preference_traveller_check), "0");
        Intent iin = getIntent();
        // The extra must be an Integer. pos is unboxed in almost every later index into
        // Utils.mList_travelers, so this screen needs "position" to be supplied.
        pos = (Integer) iin.getSerializableExtra("position");
        CameFrom = iin.getStringExtra("CameFrom");
        owDepTimeval = iin.getStringExtra("owDepTimeval");
        isSsr_aplicable = iin.getBooleanExtra("isSsr_aplicable", false);
        // Segment lists for up to four journeys. setFrequentFlier calls size on each, and
        // dobValidation reads the first return or outbound segment.
        mArrayList_pricing_ow = (ArrayList<AKBC_FlightListItem>) iin.getSerializableExtra("mArrayList_pricing_ow");
        mArrayList_pricing_ret = (ArrayList<AKBC_FlightListItem>) iin.getSerializableExtra("mArrayList_pricing_ret");
        mArrayList_pricing_ow3 = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("mArrayList_pricing_ow3");
        mArrayList_pricing_ow4 = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("mArrayList_pricing_ow4");
        arraylist_ssr_baggage = (ArrayList<AKBC_SSRListItem>) iin.getSerializableExtra("arraylist_ssr_baggage");
        arraylist_ssr_meal = (ArrayList<AKBC_SSRListItem>) iin.getSerializableExtra("arraylist_ssr_meal");
        mList_Seat_Selected = (ArrayList<AKBC_SSR_Selected>) iin.getSerializableExtra("mList_Seat_Selected");
        ArrayList_Total = (ArrayList<AKBC_FlightListItem>) iin.getSerializableExtra("ArrayList_Total");
        // Starts with the passport section shown; the branches below hide parts of it.
        mLayout_passport.setVisibility(View.VISIBLE);
        // With server-provided mandatory field flags, each passport row follows its flag. A paired
        // container row ends up visible when either of its two fields is required. For isPassNo
        // true and isDoe false, the first check hides llPassPort_num_doe, the next shows it again,
        // and only llDateExp is hidden.
        if (Utils.mandatoryField != null) {
            // Adults show DOB only when the flags require it; children and infants always show it,
            // because dobValidation needs their age.
            if (Utils.mList_travelers.get(pos).getPerson().equals("Adult")) {
                if (Utils.mandatoryField.isDob()) {
                    llDob.setVisibility(View.VISIBLE);
                } else {
                    llDob.setVisibility(View.GONE);
                }
            } else {
                llDob.setVisibility(View.VISIBLE);
            }
            if (Utils.mandatoryField.isPassNo() && Utils.mandatoryField.isDoe()) {
                llPassPort_num_doe.setVisibility(View.VISIBLE);
            } else {
                llPassPort_num_doe.setVisibility(View.GONE);
            }
            if (Utils.mandatoryField.isPassNo()) {
                llPassPort_num_doe.setVisibility(View.VISIBLE);
                llPassportNumber.setVisibility(View.VISIBLE);
                vOne.setVisibility(View.VISIBLE);
            } else {
                llPassportNumber.setVisibility(View.GONE);
                vOne.setVisibility(View.GONE);
            }
            if (Utils.mandatoryField.isDoe()) {
                llPassPort_num_doe.setVisibility(View.VISIBLE);
                llDateExp.setVisibility(View.VISIBLE);
            } else {
                llDateExp.setVisibility(View.GONE);
            }
            // Same pattern as the number and expiry pair: llPassPort_nat_poi is hidden only when
            // neither nationality nor place of issue is required.
            if (Utils.mandatoryField.isNlty() && Utils.mandatoryField.isPoi()) {
                llPassPort_nat_poi.setVisibility(View.VISIBLE);
            } else {
                llPassPort_nat_poi.setVisibility(View.GONE);
            }
            if (Utils.mandatoryField.isNlty()) {
                llPassPort_nat_poi.setVisibility(View.VISIBLE);
                llNationality.setVisibility(View.VISIBLE);
                vTwo.setVisibility(View.VISIBLE);
            } else {
                llNationality.setVisibility(View.GONE);
                vTwo.setVisibility(View.GONE);
            }
            if (Utils.mandatoryField.isPoi()) {
                llPassPort_nat_poi.setVisibility(View.VISIBLE);
                llPlaceIssue.setVisibility(View.VISIBLE);
            } else {
                llPlaceIssue.setVisibility(View.GONE);
            }
            if (Utils.mandatoryField.isvTyp()) {
                llVisaType.setVisibility(View.VISIBLE);
            } else {
                llVisaType.setVisibility(View.GONE);
            }
            // The passport label is shown when any passport-type field is required; isDob is not
            // part of this test. When none is required the whole section is hidden. isShown also
            // checks ancestors, so any row placed inside that section then reads as not shown to
            // setValidation and setDatatoDatabase.
            if (Utils.mandatoryField.isDoe() || Utils.mandatoryField.isNlty() || Utils.mandatoryField.isPassNo()
                    || Utils.mandatoryField.isPoi() || Utils.mandatoryField.isvTyp()) {
                tv_passport.setVisibility(View.VISIBLE);
            } else {
                mLayout_passport.setVisibility(View.GONE);
            }
        } else {
            // Without mandatory field flags, the passport rows keep their layout defaults. An
            // adult's DOB is hidden only for the "INR" market, and an empty list or a non-adult
            // passenger shows it.
            mLayout_passport.setVisibility(View.VISIBLE);
            if (Utils.mList_travelers != null && Utils.mList_travelers.size() > 0 &&
                    Utils.mList_travelers.get(pos).getPerson().equals("Adult")) {
                if (country_selected.equalsIgnoreCase("INR")) {
                    llDob.setVisibility(View.GONE);
                } else {
                    llDob.setVisibility(View.VISIBLE);
                }
            } else {
                llDob.setVisibility(View.VISIBLE);
            }
        }
    }

    private String paxFullName = "";

    private void setSSRPerPaxWise() {
        // Three passes over the shared selections group the result as MEAL, then BAGGAGE, then
        // SEAT, each group in its original order. A selection belongs here when its paxID equals
        // pos as text, ignoring case: pos 2 matches paxID "2". Clearing first stops repeated calls
        // from onResume from stacking duplicates.
        mList_SSR_Selected_pax.clear();
        for (int k = 0; k < Utils.mList_SSR_Selected.size(); k++) {
            if (Utils.mList_SSR_Selected.get(k).getPaxID().equalsIgnoreCase(String.valueOf(pos)) &&
                    Utils.mList_SSR_Selected.get(k).getSSRType().equalsIgnoreCase("MEAL")) {
                mList_SSR_Selected_pax.add(Utils.mList_SSR_Selected.get(k));
            }
        }
        for (int k = 0; k < Utils.mList_SSR_Selected.size(); k++) {
            if (Utils.mList_SSR_Selected.get(k).getPaxID().equalsIgnoreCase(String.valueOf(pos)) &&
                    Utils.mList_SSR_Selected.get(k).getSSRType().equalsIgnoreCase("BAGGAGE")) {
                mList_SSR_Selected_pax.add(Utils.mList_SSR_Selected.get(k));
            }
        }
        for (int k = 0; k < Utils.mList_SSR_Selected.size(); k++) {
            if (Utils.mList_SSR_Selected.get(k).getPaxID().equalsIgnoreCase(String.valueOf(pos)) &&
                    Utils.mList_SSR_Selected.get(k).getSSRType().equalsIgnoreCase("SEAT")) {
                mList_SSR_Selected_pax.add(Utils.mList_SSR_Selected.get(k));
            }
        }
    }

    private void setRecyclerView() {
        // Builds a fresh adapter on each call with this passenger's selections, the meal and
        // baggage catalogs, the passenger's display name and type, the seat selections and all
        // four segment lists. The rows therefore reflect any change made on the SSR page.
        recylerViewLayoutManager = new LinearLayoutManager(context);
        rv_ssr.setLayoutManager(recylerViewLayoutManager);
        recyclerViewAdapter = new AKBC_SSR_SinglePaxPage_Adapter(context, mList_SSR_Selected_pax,
                arraylist_ssr_meal, arraylist_ssr_baggage, pos,
                Utils.mList_travelers.get(pos).getFamily(), mList_Seat_Selected,Utils.mList_travelers.get(pos).getPerson(),mArrayList_pricing_ow,mArrayList_pricing_ret,mArrayList_pricing_ow3,mArrayList_pricing_ow4);
        rv_ssr.setAdapter(recyclerViewAdapter);
        rv_ssr.setNestedScrollingEnabled(false);
    }

    private void setDefaultPaxData() {
        // Replaces the shared list with one blank adult whose title is the "Select Title"
        // placeholder. It is only called when the list is empty, and get(pos) afterwards only
        // reaches that entry when pos is 0.
        Utils.mList_travelers = new ArrayList<>();
        Utils.mList_travelers.clear();
        Utils.mList_travelers.add(new AKBC_Travelers_Details("Adult 1", "", "", "", "", "Select Title", "Adult",
                "", "", "", "", 0, "", "",
                "", "", "", "", "", ""));
    }

    private void setData() {
        // A null shared list means the booking state is gone, so the session timeout dialog is
        // shown and nothing is filled, not even the SSR block.
        if (Utils.mList_travelers == null) {
            Utils.showAlertDialogSessionFailed(context, activity, getString(R.string.str_sessionout),
                    getString(R.string.str_sessionmsg), false);
            return;
        }
        if (Utils.mList_travelers.size() == 0) {
            setDefaultPaxData();
        }
        // Placeholder titles contain "Select" and are skipped, so the spinner keeps its first
        // entry. A real title is looked up in whichever adapter setSpinners chose for this
        // passenger type.
        if (Utils.mList_travelers.get(pos).getTitle() != null &&
                !Utils.mList_travelers.get(pos).getTitle().contains("Select")) {
            int position = adapter_spinner.getPosition(Utils.mList_travelers.get(pos).getTitle());
            spinnerTtitle.setSelection(position);
        }
        if (Utils.mList_travelers.get(pos).getFirstName() != null &&
                !Utils.mList_travelers.get(pos).getFirstName().isEmpty()) {
            et_fname.setText(Utils.mList_travelers.get(pos).getFirstName());
            // The block-local int is the text length; setting the selection to it puts the cursor
            // after the last character.
            int pos = et_fname.getText().length();
            et_fname.setSelection(pos);
        }
        if (Utils.mList_travelers.get(pos).getLastName() != null &&
                !Utils.mList_travelers.get(pos).getLastName().isEmpty()) {
            et_lname.setText(Utils.mList_travelers.get(pos).getLastName());
            int pos = et_lname.getText().length();
            et_lname.setSelection(pos);
        }
        if (Utils.mList_travelers.get(pos).getFamily() != null &&
                !Utils.mList_travelers.get(pos).getFamily().isEmpty()) {
            // paxFullName keeps the name as it was before this edit. setDatatoDatabase uses it to
            // find the matching stored row and the SSR entries to rename, so it is set only here
            // and not when the form changes.
            paxFullName = Utils.mList_travelers.get(pos).getFamily();
        }
        // Each prefill checks its row's visibility first, so values for fields the flags hid are
        // neither shown nor saved again from the form.
        if (llNationality.getVisibility() == View.VISIBLE && Utils.mList_travelers.get(pos).getNationality() != null
                && !Utils.mList_travelers.get(pos).getNationality().isEmpty()) {
            int position = adapter_country_spinner.getPosition(Utils.mList_travelers.get(pos).getNationality());
            spinnerNationality.setSelection(position);
        }
        if (llPlaceIssue.getVisibility() == View.VISIBLE && Utils.mList_travelers.get(pos).getIssuecountry() != null
                && !Utils.mList_travelers.get(pos).getIssuecountry().isEmpty()) {
            int position = adapter_placeofissue_spinner.getPosition(Utils.mList_travelers.get(pos).getIssuecountry());
            spinnerplaceofissue.setSelection(position);
        }
        if (llDob.getVisibility() == View.VISIBLE && Utils.mList_travelers.get(pos).getDOB() != null
                && !Utils.mList_travelers.get(pos).getDOB().isEmpty()) {
            et_dob.setText(Utils.mList_travelers.get(pos).getDOB());
        }
        if (llPassportNumber.getVisibility() == View.VISIBLE && Utils.mList_travelers.get(pos).getPassportNumber() != null
                && !Utils.mList_travelers.get(pos).getPassportNumber().isEmpty()) {
            et_passport_number.setText(Utils.mList_travelers.get(pos).getPassportNumber());
        }
        if (llDateExp.getVisibility() == View.VISIBLE && Utils.mList_travelers.get(pos).getDtofExpiry() != null
                && !Utils.mList_travelers.get(pos).getDtofExpiry().isEmpty()) {
            et_doe.setText(Utils.mList_travelers.get(pos).getDtofExpiry());
        }
        // Visa type is restored only for the "INR" market, the only case in which setValidation
        // checks it.
        if (llVisaType.getVisibility() == View.VISIBLE && country_selected.equalsIgnoreCase("INR") &&
                Utils.mList_travelers.get(pos).getVisatype() != null &&
                !Utils.mList_travelers.get(pos).getVisatype().isEmpty()) {
            int position = adapter_visa_spinner.getPosition(Utils.mList_travelers.get(pos).getVisatype());
            spinnerVisaType.setSelection(position);
        }
        // The frequent flyer block exists only for the "INR" market, and infants never get it.
        // When every stored code for the four journeys is empty the summary row is hidden;
        // otherwise each non-empty code is shown after its journey label.
        if (country_selected.equals("INR")) {
            //frequent flyer
            if (Utils.mList_travelers.get(pos).getPerson().contains("Infant")) {
                mLayout_fflyer.setVisibility(View.GONE);
            } else {
                mLayout_fflyer.setVisibility(View.VISIBLE);
                if (Utils.mList_travelers.get(pos).getFrequentfliercodeow().isEmpty() &&
                        Utils.mList_travelers.get(pos).getFrequentfliercoderet().isEmpty()
                        && Utils.mList_travelers.get(pos).getFrequentfliercodemul3().isEmpty() &&
                        Utils.mList_travelers.get(pos).getFrequentfliercodemul4().isEmpty()) {
                    rl_ffnumber.setVisibility(View.GONE);
                } else {
                    rl_ffnumber.setVisibility(View.VISIBLE);
                    if (!Utils.mList_travelers.get(pos).getFrequentfliercodeow().isEmpty()) {
                        tv_ow_ffnumber.setVisibility(View.VISIBLE);
                        tv_ow_ffnumber.setText(getString(R.string.str_owjourney) +
                                Utils.mList_travelers.get(pos).getFrequentfliercodeow());
                    }
                    if (!Utils.mList_travelers.get(pos).getFrequentfliercoderet().isEmpty()) {
                        tv_ret_ffnumber.setVisibility(View.VISIBLE);
                        tv_ret_ffnumber.setText(getString(R.string.str_retjourney) +
                                Utils.mList_travelers.get(pos).getFrequentfliercoderet());
                    }
                    if (!Utils.mList_travelers.get(pos).getFrequentfliercodemul3().isEmpty()) {
                        tv_ffnumber_mul3.setVisibility(View.VISIBLE);
                        tv_ffnumber_mul3.setText(getString(R.string.str_mul3_journey) +
                                Utils.mList_travelers.get(pos).getFrequentfliercodemul3());
                    }
                    if (!Utils.mList_travelers.get(pos).getFrequentfliercodemul4().isEmpty()) {
                        tv_ffnumber_mul4.setVisibility(View.VISIBLE);
                        tv_ffnumber_mul4.setText(getString(R.string.str_mul4_journey) +
                                Utils.mList_travelers.get(pos).getFrequentfliercodemul4());
                    }
                    // For multi-city trips the first two summary lines are relabelled as legs one
                    // and two, replacing the outbound and return labels set just above.
                    if (CameFrom.contains("MUL")) {
                        tv_ow_ffnumber.setText(getString(R.string.str_mul1_journey) +
                                Utils.mList_travelers.get(pos).getFrequentfliercodeow());
                        tv_ret_ffnumber.setText(getString(R.string.str_mul2_journey) +
                                Utils.mList_travelers.get(pos).getFrequentfliercoderet());
                    }
                }
            }
        } else {
            mLayout_fflyer.setVisibility(View.GONE);
        }
        // SSR visibility depends on the passenger type, so it is decided last; onResume runs it
        // again.
        setSSR();
    }

    private boolean isSsr_aplicable = false;

    private void setSSR() {
        //SSR PAX WISE
        if (Utils.mList_travelers != null && Utils.mList_travelers.size() > 0 &&
                Utils.mList_travelers.get(pos).getPerson().contains("Infant")) {
            mLayout_ssr.setVisibility(View.GONE);
            rv_ssr.setVisibility(View.GONE);
            rl_manageaddon.setVisibility(View.GONE);
        } else {
            if (Utils.mList_SSR_Selected != null && Utils.mList_SSR_Selected.size() > 0) {
                setSSRPerPaxWise();
                if (mList_SSR_Selected_pax != null && mList_SSR_Selected_pax.size() > 0) {
                    mLayout_ssr.setVisibility(View.VISIBLE);
                    rv_ssr.setVisibility(View.VISIBLE);
                    rl_manageaddon.setVisibility(View.GONE);
                    setRecyclerView();
                } else {
                    // Other passengers have selections but this one has none; rl_manageaddon keeps
                    // whatever visibility it already had.
                    mLayout_ssr.setVisibility(View.VISIBLE);
                    rv_ssr.setVisibility(View.GONE);
                }
            } else {
                rv_ssr.setVisibility(View.GONE);
                if ((arraylist_ssr_meal != null && arraylist_ssr_meal.size() > 0) ||
                        (arraylist_ssr_baggage != null && arraylist_ssr_baggage.size() > 0)) {
                    mLayout_ssr.setVisibility(View.VISIBLE);
                    rl_manageaddon.setVisibility(View.VISIBLE);
                } else {
                    mLayout_ssr.setVisibility(View.GONE);
                    rl_manageaddon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving is allowed only while the fare breakup list is non-empty and the traveller list
        // still exists; otherwise the session timeout dialog is shown instead of finishing.
        if (Constants.mFareBreakupArrayList != null &&
                Constants.mFareBreakupArrayList.size() != 0 &&
                Utils.mList_travelers != null)
            finish();
        else
            Utils.showAlertDialogSessionFailed(context, activity, getString(R.string.str_sessionout),
                    getString(R.string.str_sessionmsg), false);
    }

    private void setListener() {
        // The toolbar's navigation icon goes through onBackPressed, so it obeys the same session
        // check as the hardware back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnSaveChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setValidation();
            }
        });
        // The add-on entry needs a title and non-empty first and last names, a looser rule than
        // the two trimmed characters setValidation asks for. The SSR page opens on the MEAL tab
        // without finishing this screen, so onResume refreshes the SSR list on return.
        rl_manageaddon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spinnerTtitle.getSelectedItem().toString().contains("Select")) {
                    Toast.makeText(context, getString(R.string.str_selecttitle), Toast.LENGTH_LONG).show();
                    ((TextView) spinnerTtitle.getChildAt(0)).setError(getString(R.string.str_selecttitle));
                    // Posted so the scroll runs after the current layout pass, once the error
                    // state has been applied.
                    scrroot.post(new Runnable() {
                        @Override
                        public void run() {
                            scrroot.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                    et_fname.setFocusableInTouchMode(true);
                    et_fname.requestFocus();
                } else if (et_fname.getText().length() == 0) {
                    et_fname.setError(getString(R.string.str_firstnameenter));
                    scrroot.post(new Runnable() {
                        @Override
                        public void run() {
                            scrroot.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                    et_fname.setFocusableInTouchMode(true);
                    et_fname.requestFocus();
                } else {
                    et_fname.setError(null);
                    if (et_lname.getText().length() == 0) {
                        et_lname.setError(getString(R.string.str_lastnameenter));
                        scrroot.post(new Runnable() {
                            @Override
                            public void run() {
                                scrroot.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                        et_lname.setFocusableInTouchMode(true);
                        et_lname.requestFocus();
                    } else {
                        et_lname.setError(null);
                        Intent iMeal = new Intent(context, AKBC_SSR_Activity.class);
                        iMeal.putExtra("arraylist_ssr_meal", arraylist_ssr_meal);
                        iMeal.putExtra("arraylist_ssr_baggage", arraylist_ssr_baggage);
                        // The index travels as text, the same form used as paxID here, and the
                        // name as the current family string, so the SSR page receives both values
                        // this screen matches selections by.
                        iMeal.putExtra("pos", pos + "");
                        iMeal.putExtra("paxName", Utils.mList_travelers.get(pos).getFamily());
                        iMeal.putExtra("tab", "MEAL");
                        iMeal.putExtra("mList_Seat_Selected", mList_Seat_Selected);
                        iMeal.putExtra("mArrayList_pricing_ow", mArrayList_pricing_ow);
                        iMeal.putExtra("mArrayList_pricing_ret", mArrayList_pricing_ret);
                        iMeal.putExtra("mArrayList_pricing_ow3", mArrayList_pricing_ow3);
                        iMeal.putExtra("mArrayList_pricing_ow4", mArrayList_pricing_ow4);
                        startActivity(iMeal);
                    }
                }
            }
        });
        et_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the passenger type, the current text and the DOB code; the
                // chosen date comes back through getDob.
                new DOBDialog(context, activity, dobListener, Utils.mList_travelers.get(pos).getPerson(), Utils.getEditTextValue(et_dob), DOB).createDOBLayout();
            }
        });
        et_doe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same dialog for passport expiry, tagged PASSPORT so getDob writes into et_doe.
                new DOBDialog(context, activity, dobListener, Utils.mList_travelers.get(pos).getPerson(), Utils.getEditTextValue(et_doe), PASSPORT).createDOBLayout();
            }
        });
        // The event is still handed to the view so focus and click handling run, then the soft
        // keyboard is hidden. Returning true ends touch processing for the field here.
        et_doe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                // Hide soft keyboard//
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        });
        et_dob.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                // Hide soft keyboard//
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        });
        mLayout_fflyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog edits the frequent flyer codes of the passenger shown on this screen.
                setFrequentFlier(pos);
            }
        });
    }

    //frequent flyer
    private void setFrequentFlier(final int id_fflyer) {
        // Builds the frequent flyer dialog with one input per journey, each next to the operating
        // carrier's logo. Rows are shown according to CameFrom and to which segment lists have
        // entries. Yes writes each code and its logo name into the shared passenger record and
        // refreshes the summary lines; No drops the input.
        dialog_frequentflier = new Dialog(context);
        dialog_frequentflier.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_frequentflier.setContentView(R.layout.frequentflier_layout);
        // Outside touches do not close it, so input is only kept or dropped through Yes or No.
        dialog_frequentflier.setCanceledOnTouchOutside(false);
        TextView txtTitle = (TextView) dialog_frequentflier.findViewById(R.id.txtTitle);
        TextView txtffrno = (TextView) dialog_frequentflier.findViewById(R.id.txtffrno);
        final Button btnNo = (Button) dialog_frequentflier.findViewById(R.id.btnNo);
        final Button btnYes = (Button) dialog_frequentflier.findViewById(R.id.btnYes);
        final EditText edtowffrno = (EditText) dialog_frequentflier.findViewById(R.id.edtowffrno);
        final EditText edtrtffrno = (EditText) dialog_frequentflier.findViewById(R.id.edtrtffrno);
        final EditText edtffrno_mul3 = (EditText) dialog_frequentflier.findViewById(R.id.edtffrno_mul3);
        final EditText edtffrno_mul4 = (EditText) dialog_frequentflier.findViewById(R.id.edtffrno_mul4);
        ImageView imgairlineow = (ImageView) dialog_frequentflier.findViewById(R.id.imgairlineow);
        ImageView imgairlineret = (ImageView) dialog_frequentflier.findViewById(R.id.imgairlineret);
        ImageView imgairline_mul3 = (ImageView) dialog_frequentflier.findViewById(R.id.imgairline_mul3);
        ImageView imgairline_mul4 = (ImageView) dialog_frequentflier.findViewById(R.id.imgairline_mul4);
        LinearLayout relFrequentflyerrt = (LinearLayout) dialog_frequentflier.findViewById(R.id.relFrequentflyerrt);
        LinearLayout relFrequentflyer_mul3 = (LinearLayout) dialog_frequentflier.findViewById(R.id.relFrequentflyer_mul3);
        LinearLayout relFrequentflyer_mul4 = (LinearLayout) dialog_frequentflier.findViewById(R.id.relFrequentflyer_mul4);
        edtowffrno.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        edtrtffrno.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        edtffrno_mul3.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        edtffrno_mul4.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        txtffrno.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        btnNo.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        btnYes.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        txtTitle.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        txtTitle.setText(Utils.mList_travelers.get(id_fflyer).getFamily());
        //Id Set
        edtowffrno.setId(id_fflyer);
        edtrtffrno.setId(id_fflyer);
        edtffrno_mul3.setId(id_fflyer);
        edtffrno_mul4.setId(id_fflyer);
        // Round trips show the return row; contains is called on CameFrom here and below, so the
        // "CameFrom" extra is expected.
        if (CameFrom.contains("ROUNDTRIP")) {
            relFrequentflyerrt.setVisibility(View.VISIBLE);
        } else {
            relFrequentflyerrt.setVisibility(View.GONE);
        }
        if (CameFrom.contains("MUL")) {
            edtowffrno.setHint(getString(R.string.str_fflyerno_mul1));
            edtrtffrno.setHint(getString(R.string.str_fflyerno_mul2));
        }
        // For each journey with segments, the first segment's code picks a logo asset. Several
        // codes share one file: "PSG" and "TSG" both become "SG" and load SG.png, while unlisted
        // codes are used as they are. A missing asset falls back to the generic flight icon, and
        // any exception skips the rest of this block.
        try {
            if (mArrayList_pricing_ow.size() > 0) {
                switch (mArrayList_pricing_ow.get(0).getMac()) {
                    case "C6E":
                        imageName = "6E";
                        break;

                    case "CSG":
                    case "PSG":
                    case "TSG":
                        imageName = "SG";
                        break;

                    case "CG8":
                    case "FG8":
                    case "KG8":
                        imageName = "G8";
                        break;

                    default:
                        imageName = mArrayList_pricing_ow.get(0).getMac();
                        break;
                }
                // The base name stays in the field because Yes stores it as the carrier that goes
                // with the saved code.
                Bitmap bmp = Utils.getBitmapFromAsset(context, imageName + ".png");
                if (bmp != null) {
                    imgairlineow.setImageBitmap(bmp);
                } else {
                    imgairlineow.setImageResource(R.drawable.flight_icon);
                }
            }
            if (mArrayList_pricing_ret.size() > 0) {
                switch (mArrayList_pricing_ret.get(0).getMac()) {
                    case "C6E":
                        imageNameret = "6E";
                        break;

                    case "CSG":
                    case "PSG":
                    case "TSG":
                        imageNameret = "SG";
                        break;

                    case "CG8":
                    case "FG8":
                    case "KG8":
                        imageNameret = "G8";
                        break;

                    default:
                        imageNameret = mArrayList_pricing_ret.get(0).getMac();
                        break;
                }
                Bitmap bmpret = Utils.getBitmapFromAsset(context, imageNameret + ".png");
                if (bmpret != null) {
                    imgairlineret.setImageBitmap(bmpret);
                } else {
                    imgairlineret.setImageResource(R.drawable.flight_icon);
                }
            }
            if (mArrayList_pricing_ow3.size() > 0) {
                switch (mArrayList_pricing_ow3.get(0).getMac()) {
                    case "C6E":
                        imageNamemul3 = "6E";
                        break;

                    case "CSG":
                    case "PSG":
                    case "TSG":
                        imageNamemul3 = "SG";
                        break;

                    case "CG8":
                    case "FG8":
                    case "KG8":
                        imageNamemul3 = "G8";
                        break;

                    default:
                        imageNamemul3 = mArrayList_pricing_ow3.get(0).getMac();
                        break;
                }
                Bitmap bmpmul3 = Utils.getBitmapFromAsset(context, imageNamemul3 + ".png");
                if (bmpmul3 != null) {
                    imgairline_mul3.setImageBitmap(bmpmul3);
                } else {
                    imgairline_mul3.setImageResource(R.drawable.flight_icon);
                }
            }
            if (mArrayList_pricing_ow4.size() > 0) {
                switch (mArrayList_pricing_ow4.get(0).getMac()) {
                    case "C6E":
                        imageNamemul4 = "6E";
                        break;

                    case "CSG":
                    case "PSG":
                    case "TSG":
                        imageNamemul4 = "SG";
                        break;

                    case "CG8":
                    case "FG8":
                    case "KG8":
                        imageNamemul4 = "G8";
                        break;

                    default:
                        imageNamemul4 = mArrayList_pricing_ow4.get(0).getMac();
                        break;
                }
                Bitmap bmpmul4 = Utils.getBitmapFromAsset(context, imageNamemul4 + ".png");
                if (bmpmul4 != null) {
                    imgairline_mul4.setImageBitmap(bmpmul4);
                } else {
                    imgairline_mul4.setImageResource(R.drawable.flight_icon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Visibility is settled again after the icons. ONEWAY hides the return row, yet a
        // non-empty return list shows it again, and the third and fourth rows appear only when
        // their segment lists have entries.
        if (CameFrom.contains("ONEWAY")) {
            relFrequentflyerrt.setVisibility(View.GONE);
        } else if (CameFrom.contains("ROUNDTRIP")) {
            relFrequentflyerrt.setVisibility(View.VISIBLE);
        }
        if (mArrayList_pricing_ret.size() > 0) {
            relFrequentflyerrt.setVisibility(View.VISIBLE);
        }
        if (mArrayList_pricing_ow3.size() > 0) {
            relFrequentflyer_mul3.setVisibility(View.VISIBLE);
        }
        if (mArrayList_pricing_ow4.size() > 0) {
            relFrequentflyer_mul4.setVisibility(View.VISIBLE);
        }
        // No closes the dialog without touching the shared record or the summary views.
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_frequentflier.dismiss();
            }
        });
        // Prefills saved codes with the cursor at the end; the equals("") calls mean these getters
        // are expected to return non-null strings.
        if (!Utils.mList_travelers.get(pos).getFrequentfliercodeow().equals("")) {
            edtowffrno.setText(Utils.mList_travelers.get(pos).getFrequentfliercodeow());
            edtowffrno.setSelection(edtowffrno.getText().length());
        }
        if (!Utils.mList_travelers.get(pos).getFrequentfliercoderet().equals("")) {
            edtrtffrno.setText(Utils.mList_travelers.get(pos).getFrequentfliercoderet());
            edtrtffrno.setSelection(edtrtffrno.getText().length());
        }
        if (!Utils.mList_travelers.get(pos).getFrequentfliercodemul3().equals("")) {
            edtffrno_mul3.setText(Utils.mList_travelers.get(pos).getFrequentfliercodemul3());
            edtffrno_mul3.setSelection(edtffrno_mul3.getText().length());
        }
        if (!Utils.mList_travelers.get(pos).getFrequentfliercodemul4().equals("")) {
            edtffrno_mul4.setText(Utils.mList_travelers.get(pos).getFrequentfliercodemul4());
            edtffrno_mul4.setSelection(edtffrno_mul4.getText().length());
        }
        //Id Set
        edtowffrno.setId(id_fflyer);
        edtrtffrno.setId(id_fflyer);
        edtffrno_mul3.setId(id_fflyer);
        edtffrno_mul4.setId(id_fflyer);
        // Saves into Utils.mList_travelers. A blank input clears both the code and its carrier
        // name; otherwise the code is stored with the logo base name worked out above, so an
        // outbound "C6E" segment stores carrier "6E".
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // One-way journeys have no return leg, so the return code and carrier are always
                // cleared.
                if (CameFrom.contains("ONEWAY")) {
                    rl_ffnumber.setVisibility(View.VISIBLE);
                    tv_ret_ffnumber.setVisibility(View.GONE);
                    if (edtowffrno.getText().toString().trim().isEmpty()) {
                        tv_ow_ffnumber.setVisibility(View.GONE);
                        Utils.mList_travelers.get(pos).setFrequentfliercodeow("");
                        Utils.mList_travelers.get(pos).setFrequentfliervac("");
                    } else {
                        tv_ow_ffnumber.setVisibility(View.VISIBLE);
                        tv_ow_ffnumber.setText(getString(R.string.str_owjourney) + edtowffrno.getText().toString());
                        Utils.mList_travelers.get(pos).setFrequentfliercodeow(edtowffrno.getText().toString());
                        Utils.mList_travelers.get(pos).setFrequentfliervac(imageName);
                    }
                    Utils.mList_travelers.get(pos).setFrequentfliercoderet("");
                    Utils.mList_travelers.get(pos).setFrequentfliervacret("");
                } else if (CameFrom.contains("ROUNDTRIP")) {
                    if (edtowffrno.getText().toString().trim().isEmpty()) {
                        tv_ow_ffnumber.setVisibility(View.GONE);
                        Utils.mList_travelers.get(pos).setFrequentfliercodeow("");
                        Utils.mList_travelers.get(pos).setFrequentfliervac("");
                    } else {
                        tv_ow_ffnumber.setVisibility(View.VISIBLE);
                        tv_ow_ffnumber.setText(getString(R.string.str_owjourney) + edtowffrno.getText().toString());
                        Utils.mList_travelers.get(pos).setFrequentfliercodeow(edtowffrno.getText().toString());
                        Utils.mList_travelers.get(pos).setFrequentfliervac(imageName);
                    }
                    if (edtrtffrno.getText().toString().trim().isEmpty()) {
                        tv_ret_ffnumber.setVisibility(View.GONE);
                        Utils.mList_travelers.get(pos).setFrequentfliercoderet("");
                        Utils.mList_travelers.get(pos).setFrequentfliervacret("");
                    } else {
                        tv_ret_ffnumber.setVisibility(View.VISIBLE);
                        tv_ret_ffnumber.setText(getString(R.string.str_retjourney) + edtrtffrno.getText().toString());
                        Utils.mList_travelers.get(pos).setFrequentfliercoderet(edtrtffrno.getText().toString());
                        Utils.mList_travelers.get(pos).setFrequentfliervacret(imageNameret);
                        rl_ffnumber.setVisibility(View.VISIBLE);
                    }
                }
                // Runs for every trip type that has return segments, including multi-city, whose
                // second leg uses the return input; for round trips it repeats the work just done.
                if (mArrayList_pricing_ret.size() > 0) {
                    if (edtrtffrno.getText().toString().trim().isEmpty()) {
                        tv_ret_ffnumber.setVisibility(View.GONE);
                        Utils.mList_travelers.get(pos).setFrequentfliercoderet("");
                        Utils.mList_travelers.get(pos).setFrequentfliervacret("");
                    } else {
                        tv_ret_ffnumber.setVisibility(View.VISIBLE);
                        tv_ret_ffnumber.setText(getString(R.string.str_retjourney) + edtrtffrno.getText().toString());
                        Utils.mList_travelers.get(pos).setFrequentfliercoderet(edtrtffrno.getText().toString());
                        Utils.mList_travelers.get(pos).setFrequentfliervacret(imageNameret);
                    }
                }
                // Third and fourth legs are saved only when they have segments, so text typed into
                // a hidden row is ignored.
                if (mArrayList_pricing_ow3.size() > 0) {
                    if (edtffrno_mul3.getText().toString().trim().isEmpty()) {
                        tv_ffnumber_mul3.setVisibility(View.GONE);
                        Utils.mList_travelers.get(pos).setFrequentfliercodemul3("");
                        Utils.mList_travelers.get(pos).setFrequentfliervacmul3("");
                    } else {
                        tv_ffnumber_mul3.setVisibility(View.VISIBLE);
                        tv_ffnumber_mul3.setText(getString(R.string.str_mul3_journey) + edtffrno_mul3.getText().toString());
                        Utils.mList_travelers.get(pos).setFrequentfliercodemul3(edtffrno_mul3.getText().toString());
                        Utils.mList_travelers.get(pos).setFrequentfliervacmul3(imageNamemul3);
                    }
                }
                if (mArrayList_pricing_ow4.size() > 0) {
                    if (edtffrno_mul4.getText().toString().trim().isEmpty()) {
                        tv_ffnumber_mul4.setVisibility(View.GONE);
                        Utils.mList_travelers.get(pos).setFrequentfliercodemul4("");
                        Utils.mList_travelers.get(pos).setFrequentfliervacmul4("");
                    } else {
                        tv_ffnumber_mul4.setVisibility(View.VISIBLE);
                        tv_ffnumber_mul4.setText(getString(R.string.str_mul4_journey) + edtffrno_mul4.getText().toString());
                        Utils.mList_travelers.get(pos).setFrequentfliercodemul4(edtffrno_mul4.getText().toString());
                        Utils.mList_travelers.get(pos).setFrequentfliervacmul4(imageNamemul4);
                    }
                }
                // Multi-city summaries use leg labels. The summary views are updated directly here
                // because setData is not run again.
                if (CameFrom.contains("MUL")) {
                    tv_ow_ffnumber.setText(getString(R.string.str_mul1_journey) + edtowffrno.getText().toString());
                    tv_ret_ffnumber.setText(getString(R.string.str_mul2_journey) + edtrtffrno.getText().toString());
                }
                dialog_frequentflier.dismiss();
            }
        });
        dialog_frequentflier.show();
    }

    private void setSpinners() {
        // Title choices depend on the passenger type: a person string containing "Adult" picks the
        // adult title array, and every other type, as well as an empty list, uses the infant
        // array. Nationality and place of issue read the same country array through separate
        // adapters, so their selections stay independent.
        if (Utils.mList_travelers != null && Utils.mList_travelers.size() > 0) {
            if (Utils.mList_travelers.get(pos).getPerson() != null &&
                    Utils.mList_travelers.get(pos).getPerson().contains("Adult")) {
                adapter_spinner = new MySpinnerAdapter(context, android.R.layout.simple_spinner_dropdown_item,
                        Arrays.asList(getResources().getStringArray(R.array.ttitle_array)));
                spinnerTtitle.setAdapter(adapter_spinner);
            } else {
                adapter_spinner = new MySpinnerAdapter(context, android.R.layout.simple_spinner_dropdown_item,
                        Arrays.asList(getResources().getStringArray(R.array.ttitle_array_infant)));
                spinnerTtitle.setAdapter(adapter_spinner);
            }
        } else {
            adapter_spinner = new MySpinnerAdapter(context, android.R.layout.simple_spinner_dropdown_item,
                    Arrays.asList(getResources().getStringArray(R.array.ttitle_array_infant)));
            spinnerTtitle.setAdapter(adapter_spinner);
        }
        adapter_country_spinner = new MySpinnerAdapter(context, android.R.layout.simple_spinner_dropdown_item,
                Arrays.asList(getResources().getStringArray(R.array.country_arrays)));
        spinnerNationality.setAdapter(adapter_country_spinner);
        adapter_visa_spinner = new MySpinnerAdapter(context, android.R.layout.simple_spinner_dropdown_item,
                Arrays.asList(getResources().getStringArray(R.array.tvisa_array)));
        spinnerVisaType.setAdapter(adapter_visa_spinner);
        adapter_placeofissue_spinner = new MySpinnerAdapter(context, android.R.layout.simple_spinner_dropdown_item,
                Arrays.asList(getResources().getStringArray(R.array.country_arrays)));
        spinnerplaceofissue.setAdapter(adapter_placeofissue_spinner);
    }

    private void setValidation() {
        // Checks the form top to bottom and stops at the first failure, marking that field and
        // scrolling or focusing to it. Title comes first, then first and last name, each needing
        // two characters after trimming, so " A " fails. Then each shown row among DOB, passport
        // number, expiry, nationality, place of issue and visa type. setDatatoDatabase runs once,
        // and only when all shown checks pass.
        if (spinnerTtitle.getSelectedItem().toString().contains("Select")) {
            Toast.makeText(context, getString(R.string.str_selecttitle), Toast.LENGTH_LONG).show();
            ((TextView) spinnerTtitle.getChildAt(0)).setError(getString(R.string.str_selecttitle));
            scrroot.post(new Runnable() {
                @Override
                public void run() {
                    scrroot.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        } else if (et_fname.getText().toString().trim().length() < 2) {
            et_fname.setError(getString(R.string.str_firstnmvalidation));
            et_fname.requestFocus();
        } else {
            et_fname.setError(null);
            if (et_lname.getText().toString().trim().length() < 2) {
                et_lname.setError(getString(R.string.str_lastnmvalidation));
                et_lname.requestFocus();
            } else {
                et_lname.setError(null);
                // isShown also requires every ancestor to be visible, so rows inside a hidden
                // section are skipped; the nesting below repeats the rest of the sequence for each
                // mix of visible rows.
                if (llDob.isShown()) {
                    if (et_dob.getText().toString().trim().isEmpty()) {
                        et_dob.setError(getString(R.string.str_birthdtvalidation));
                        et_dob.requestFocus();
                    } else if (dobValidation(1)) {
                        et_dob.requestFocus();
                    } else {
                        et_dob.setError(null);
                        // DOB passed, so the passport number comes next. If its row is hidden, the
                        // chain continues at expiry in the matching else branch further down.
                        if (llPassportNumber.isShown()) {
                            if (et_passport_number.getText().toString().trim().isEmpty()) {
                                et_passport_number.setError(getString(R.string.str_passportnovalidation));
                                et_passport_number.requestFocus();
                            } else {
                                et_passport_number.setError(null);
                                // Expiry must be filled and fall after the reference date in
                                // owDepTimeval, which dobValidation has just refreshed from the
                                // itinerary.
                                if (llDateExp.isShown()) {
                                    if (et_doe.getText().toString().trim().isEmpty()) {
                                        et_doe.setError(getString(R.string.str_passportdoivalidation));
                                        et_doe.requestFocus();
                                        // The local int is the text length, used to put the cursor
                                        // at the end of the date.
                                        int pos = et_doe.getText().length();
                                        et_doe.setSelection(pos);
                                    } else if (isDoeValid() == false) {
                                        et_doe.setError(getString(R.string.str_passportdoevalid));
                                        et_doe.requestFocus();
                                        int pos = et_doe.getText().length();
                                        et_doe.setSelection(pos);
                                    } else {
                                        et_doe.setError(null);
                                        if (llNationality.isShown()) {
                                            // The nationality placeholder contains "Select".
                                            // Leaving it selected stops the chain with a toast and
                                            // an error on the spinner, scrolling down because
                                            // these rows sit lower on the page.
                                            if (spinnerNationality.getSelectedItem().toString().contains("Select")) {
                                                Toast.makeText(context, getString(R.string.str_selecnatinoality), Toast.LENGTH_LONG).show();
                                                ((TextView) spinnerNationality.getChildAt(0)).setError(getString(R.string.str_selecnatinoality));
                                                scrroot.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                    }
                                                });
                                            } else {
                                                if (llPlaceIssue.isShown()) {
                                                    if (spinnerplaceofissue.getSelectedItem().toString().contains("Select")) {
                                                        Toast.makeText(context, getString(R.string.str_passportdoiissueplace), Toast.LENGTH_LONG).show();
                                                        ((TextView) spinnerplaceofissue.getChildAt(0)).setError(getString(R.string.str_passportdoiissueplace));
                                                        scrroot.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                            }
                                                        });
                                                    } else {
                                                        // Visa type is only required for the "INR" market.
                                                        // When its row is shown but the spinner itself is
                                                        // not, saving goes ahead without checking it.
                                                        if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                                            if (spinnerVisaType.isShown()) {
                                                                if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                                    Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                                    ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                                    scrroot.post(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                                        }
                                                                    });
                                                                } else {
                                                                    setDatatoDatabase();
                                                                }
                                                            } else {
                                                                setDatatoDatabase();
                                                            }
                                                        } else {
                                                            setDatatoDatabase();
                                                        }
                                                    }
                                                } else {
                                                    if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                                        if (spinnerVisaType.isShown()) {
                                                            if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                                Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                                ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                                scrroot.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                                    }
                                                                });
                                                            } else {
                                                                setDatatoDatabase();
                                                            }
                                                        } else {
                                                            setDatatoDatabase();
                                                        }
                                                    } else {
                                                        setDatatoDatabase();
                                                    }
                                                }
                                            }
                                        } else if (llPlaceIssue.isShown()) {
                                            if (spinnerplaceofissue.getSelectedItem().toString().contains("Select")) {
                                                Toast.makeText(context, getString(R.string.str_passportdoiissueplace), Toast.LENGTH_LONG).show();
                                                ((TextView) spinnerplaceofissue.getChildAt(0)).setError(getString(R.string.str_passportdoiissueplace));
                                                scrroot.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                    }
                                                });
                                            } else {
                                                if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                                    if (spinnerVisaType.isShown()) {
                                                        if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                            Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                            ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                            scrroot.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                                }
                                                            });
                                                        } else {
                                                            setDatatoDatabase();
                                                        }
                                                    } else {
                                                        setDatatoDatabase();
                                                    }
                                                } else {
                                                    setDatatoDatabase();
                                                }
                                            }
                                        } else {
                                            // Neither nationality nor place of issue is shown, so
                                            // visa type is the last check that can block the save.
                                            if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                                if (spinnerVisaType.isShown()) {
                                                    if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                        Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                        ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                        scrroot.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                            }
                                                        });
                                                    } else {
                                                        setDatatoDatabase();
                                                    }
                                                } else {
                                                    setDatatoDatabase();
                                                }
                                            } else {
                                                setDatatoDatabase();
                                            }
                                        }
                                    }
                                } else if (llNationality.isShown()) {
                                    if (spinnerNationality.getSelectedItem().toString().contains("Select")) {
                                        Toast.makeText(context, getString(R.string.str_selecnatinoality), Toast.LENGTH_LONG).show();
                                        ((TextView) spinnerNationality.getChildAt(0)).setError(getString(R.string.str_selecnatinoality));
                                        scrroot.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                            }
                                        });
                                    } else {
                                        if (llPlaceIssue.isShown()) {
                                            if (spinnerplaceofissue.getSelectedItem().toString().contains("Select")) {
                                                Toast.makeText(context, getString(R.string.str_passportdoiissueplace), Toast.LENGTH_LONG).show();
                                                ((TextView) spinnerplaceofissue.getChildAt(0)).setError(getString(R.string.str_passportdoiissueplace));
                                                scrroot.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                    }
                                                });
                                            } else {
                                                if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                                    if (spinnerVisaType.isShown()) {
                                                        if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                            Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                            ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                            scrroot.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                                }
                                                            });
                                                        } else {
                                                            setDatatoDatabase();
                                                        }
                                                    } else {
                                                        setDatatoDatabase();
                                                    }
                                                } else {
                                                    setDatatoDatabase();
                                                }
                                            }
                                        } else {
                                            if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                                if (spinnerVisaType.isShown()) {
                                                    if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                        Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                        ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                        scrroot.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                            }
                                                        });
                                                    } else {
                                                        setDatatoDatabase();
                                                    }
                                                } else {
                                                    setDatatoDatabase();
                                                }
                                            } else {
                                                setDatatoDatabase();
                                            }
                                        }
                                    }
                                } else {
                                    // After the passport number, no expiry, nationality or place
                                    // of issue rows are shown, leaving only the visa rule.
                                    if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                        if (spinnerVisaType.isShown()) {
                                            if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                scrroot.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                    }
                                                });
                                            } else {
                                                setDatatoDatabase();
                                            }
                                        } else {
                                            setDatatoDatabase();
                                        }
                                    } else {
                                        setDatatoDatabase();
                                    }
                                }
                            }
                        } else {
                            // Passport number hidden while DOB is shown and valid: the same
                            // expiry, nationality, place of issue and visa sequence applies.
                            if (llDateExp.isShown()) {
                                if (et_doe.getText().toString().trim().isEmpty()) {
                                    et_doe.setError(getString(R.string.str_passportdoivalidation));
                                    et_doe.requestFocus();
                                    int pos = et_doe.getText().length();
                                    et_doe.setSelection(pos);
                                } else if (isDoeValid() == false) {
                                    et_doe.setError(getString(R.string.str_passportdoevalid));
                                    et_doe.requestFocus();
                                    int pos = et_doe.getText().length();
                                    et_doe.setSelection(pos);
                                } else {
                                    et_doe.setError(null);
                                    if (llNationality.isShown()) {
                                        if (spinnerNationality.getSelectedItem().toString().contains("Select")) {
                                            Toast.makeText(context, getString(R.string.str_selecnatinoality), Toast.LENGTH_LONG).show();
                                            ((TextView) spinnerNationality.getChildAt(0)).setError(getString(R.string.str_selecnatinoality));
                                            scrroot.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                }
                                            });
                                        } else {
                                            if (llPlaceIssue.isShown()) {
                                                if (spinnerplaceofissue.getSelectedItem().toString().contains("Select")) {
                                                    Toast.makeText(context, getString(R.string.str_passportdoiissueplace), Toast.LENGTH_LONG).show();
                                                    ((TextView) spinnerplaceofissue.getChildAt(0)).setError(getString(R.string.str_passportdoiissueplace));
                                                    scrroot.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                        }
                                                    });
                                                } else {
                                                    if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                                        if (spinnerVisaType.isShown()) {
                                                            if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                                Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                                ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                                scrroot.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                                    }
                                                                });
                                                            } else {
                                                                setDatatoDatabase();
                                                            }
                                                        } else {
                                                            setDatatoDatabase();
                                                        }
                                                    } else {
                                                        setDatatoDatabase();
                                                    }
                                                }
                                            } else {
                                                if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                                    if (spinnerVisaType.isShown()) {
                                                        if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                            Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                            ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                            scrroot.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                                }
                                                            });
                                                        } else {
                                                            setDatatoDatabase();
                                                        }
                                                    } else {
                                                        setDatatoDatabase();
                                                    }
                                                } else {
                                                    setDatatoDatabase();
                                                }
                                            }
                                        }
                                    } else if (llPlaceIssue.isShown()) {
                                        if (spinnerplaceofissue.getSelectedItem().toString().contains("Select")) {
                                            Toast.makeText(context, getString(R.string.str_passportdoiissueplace), Toast.LENGTH_LONG).show();
                                            ((TextView) spinnerplaceofissue.getChildAt(0)).setError(getString(R.string.str_passportdoiissueplace));
                                            scrroot.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                }
                                            });
                                        } else {
                                            if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                                if (spinnerVisaType.isShown()) {
                                                    if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                        Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                        ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                        scrroot.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                            }
                                                        });
                                                    } else {
                                                        setDatatoDatabase();
                                                    }
                                                } else {
                                                    setDatatoDatabase();
                                                }
                                            } else {
                                                setDatatoDatabase();
                                            }
                                        }
                                    } else {
                                        if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                            if (spinnerVisaType.isShown()) {
                                                if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                    Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                    ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                    scrroot.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                        }
                                                    });
                                                } else {
                                                    setDatatoDatabase();
                                                }
                                            } else {
                                                setDatatoDatabase();
                                            }
                                        } else {
                                            setDatatoDatabase();
                                        }
                                    }
                                }
                            } else if (llNationality.isShown()) {
                                // No number or expiry rows are shown, so the checks start at
                                // nationality.
                                if (spinnerNationality.getSelectedItem().toString().contains("Select")) {
                                    Toast.makeText(context, getString(R.string.str_selecnatinoality), Toast.LENGTH_LONG).show();
                                    ((TextView) spinnerNationality.getChildAt(0)).setError(getString(R.string.str_selecnatinoality));
                                    scrroot.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                        }
                                    });
                                } else {
                                    if (llPlaceIssue.isShown()) {
                                        if (spinnerplaceofissue.getSelectedItem().toString().contains("Select")) {
                                            Toast.makeText(context, getString(R.string.str_passportdoiissueplace), Toast.LENGTH_LONG).show();
                                            ((TextView) spinnerplaceofissue.getChildAt(0)).setError(getString(R.string.str_passportdoiissueplace));
                                            scrroot.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                }
                                            });
                                        } else {
                                            if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                                if (spinnerVisaType.isShown()) {
                                                    if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                        Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                        ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                        scrroot.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                            }
                                                        });
                                                    } else {
                                                        setDatatoDatabase();
                                                    }
                                                } else {
                                                    setDatatoDatabase();
                                                }
                                            } else {
                                                setDatatoDatabase();
                                            }
                                        }
                                    } else {
                                        if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                            if (spinnerVisaType.isShown()) {
                                                if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                    Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                    ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                    scrroot.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                        }
                                                    });
                                                } else {
                                                    setDatatoDatabase();
                                                }
                                            } else {
                                                setDatatoDatabase();
                                            }
                                        } else {
                                            setDatatoDatabase();
                                        }
                                    }
                                }
                            } else {
                                // Only the visa rule can still stop the save in this branch.
                                if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                    if (spinnerVisaType.isShown()) {
                                        if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                            Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                            ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                            scrroot.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                }
                                            });
                                        } else {
                                            setDatatoDatabase();
                                        }
                                    } else {
                                        setDatatoDatabase();
                                    }
                                } else {
                                    setDatatoDatabase();
                                }
                            }
                        }
                    }
                } else {
                    // DOB hidden, so no age check runs and owDepTimeval keeps its intent value for
                    // the expiry comparison; the rest of the sequence matches the DOB branch.
                    if (llPassportNumber.isShown()) {
                        if (et_passport_number.getText().toString().trim().isEmpty()) {
                            et_passport_number.setError(getString(R.string.str_passportnovalidation));
                            et_passport_number.requestFocus();
                        } else {
                            et_passport_number.setError(null);
                            if (llDateExp.isShown()) {
                                if (et_doe.getText().toString().trim().isEmpty()) {
                                    et_doe.setError(getString(R.string.str_passportdoivalidation));
                                    et_doe.requestFocus();
                                    int pos = et_doe.getText().length();
                                    et_doe.setSelection(pos);
                                } else if (isDoeValid() == false) {
                                    et_doe.setError(getString(R.string.str_passportdoevalid));
                                    et_doe.requestFocus();
                                    int pos = et_doe.getText().length();
                                    et_doe.setSelection(pos);
                                } else {
                                    et_doe.setError(null);
                                    if (llNationality.isShown()) {
                                        if (spinnerNationality.getSelectedItem().toString().contains("Select")) {
                                            Toast.makeText(context, getString(R.string.str_selecnatinoality), Toast.LENGTH_LONG).show();
                                            ((TextView) spinnerNationality.getChildAt(0)).setError(getString(R.string.str_selecnatinoality));
                                            scrroot.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                }
                                            });
                                        } else {
                                            if (llPlaceIssue.isShown()) {
                                                if (spinnerplaceofissue.getSelectedItem().toString().contains("Select")) {
                                                    Toast.makeText(context, getString(R.string.str_passportdoiissueplace), Toast.LENGTH_LONG).show();
                                                    ((TextView) spinnerplaceofissue.getChildAt(0)).setError(getString(R.string.str_passportdoiissueplace));
                                                    scrroot.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                        }
                                                    });
                                                } else {
                                                    if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                                        if (spinnerVisaType.isShown()) {
                                                            if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                                Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                                ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                                scrroot.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                                    }
                                                                });
                                                            } else {
                                                                setDatatoDatabase();
                                                            }
                                                        } else {
                                                            setDatatoDatabase();
                                                        }
                                                    } else {
                                                        setDatatoDatabase();
                                                    }
                                                }
                                            } else {
                                                if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                                    if (spinnerVisaType.isShown()) {
                                                        if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                            Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                            ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                            scrroot.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                                }
                                                            });
                                                        } else {
                                                            setDatatoDatabase();
                                                        }
                                                    } else {
                                                        setDatatoDatabase();
                                                    }
                                                } else {
                                                    setDatatoDatabase();
                                                }
                                            }
                                        }
                                    } else if (llPlaceIssue.isShown()) {
                                        if (spinnerplaceofissue.getSelectedItem().toString().contains("Select")) {
                                            Toast.makeText(context, getString(R.string.str_passportdoiissueplace), Toast.LENGTH_LONG).show();
                                            ((TextView) spinnerplaceofissue.getChildAt(0)).setError(getString(R.string.str_passportdoiissueplace));
                                            scrroot.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                }
                                            });
                                        } else {
                                            if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                                if (spinnerVisaType.isShown()) {
                                                    if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                        Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                        ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                        scrroot.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                            }
                                                        });
                                                    } else {
                                                        setDatatoDatabase();
                                                    }
                                                } else {
                                                    setDatatoDatabase();
                                                }
                                            } else {
                                                setDatatoDatabase();
                                            }
                                        }
                                    } else {
                                        if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                            if (spinnerVisaType.isShown()) {
                                                if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                    Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                    ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                    scrroot.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                        }
                                                    });
                                                } else {
                                                    setDatatoDatabase();
                                                }
                                            } else {
                                                setDatatoDatabase();
                                            }
                                        } else {
                                            setDatatoDatabase();
                                        }
                                    }
                                }
                            } else if (llNationality.isShown()) {
                                if (spinnerNationality.getSelectedItem().toString().contains("Select")) {
                                    Toast.makeText(context, getString(R.string.str_selecnatinoality), Toast.LENGTH_LONG).show();
                                    ((TextView) spinnerNationality.getChildAt(0)).setError(getString(R.string.str_selecnatinoality));
                                    scrroot.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                        }
                                    });
                                } else {
                                    if (llPlaceIssue.isShown()) {
                                        if (spinnerplaceofissue.getSelectedItem().toString().contains("Select")) {
                                            Toast.makeText(context, getString(R.string.str_passportdoiissueplace), Toast.LENGTH_LONG).show();
                                            ((TextView) spinnerplaceofissue.getChildAt(0)).setError(getString(R.string.str_passportdoiissueplace));
                                            scrroot.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                }
                                            });
                                        } else {
                                            if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                                if (spinnerVisaType.isShown()) {
                                                    if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                        Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                        ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                        scrroot.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                            }
                                                        });
                                                    } else {
                                                        setDatatoDatabase();
                                                    }
                                                } else {
                                                    setDatatoDatabase();
                                                }
                                            } else {
                                                setDatatoDatabase();
                                            }
                                        }
                                    } else {
                                        if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                            if (spinnerVisaType.isShown()) {
                                                if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                    Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                    ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                    scrroot.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                        }
                                                    });
                                                } else {
                                                    setDatatoDatabase();
                                                }
                                            } else {
                                                setDatatoDatabase();
                                            }
                                        } else {
                                            setDatatoDatabase();
                                        }
                                    }
                                }
                            } else {
                                // Passport number accepted and nothing after it shown except
                                // possibly visa type.
                                if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                    if (spinnerVisaType.isShown()) {
                                        if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                            Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                            ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                            scrroot.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                }
                                            });
                                        } else {
                                            setDatatoDatabase();
                                        }
                                    } else {
                                        setDatatoDatabase();
                                    }
                                } else {
                                    setDatatoDatabase();
                                }
                            }
                        }
                    } else {
                        // Neither DOB nor passport number is shown; expiry, if visible, is
                        // compared with the intent's reference date.
                        if (llDateExp.isShown()) {
                            if (et_doe.getText().toString().trim().isEmpty()) {
                                et_doe.setError(getString(R.string.str_passportdoivalidation));
                                et_doe.requestFocus();
                                int pos = et_doe.getText().length();
                                et_doe.setSelection(pos);
                            } else if (isDoeValid() == false) {
                                et_doe.setError(getString(R.string.str_passportdoevalid));
                                et_doe.requestFocus();
                                int pos = et_doe.getText().length();
                                et_doe.setSelection(pos);
                            } else {
                                et_doe.setError(null);
                                if (llNationality.isShown()) {
                                    if (spinnerNationality.getSelectedItem().toString().contains("Select")) {
                                        Toast.makeText(context, getString(R.string.str_selecnatinoality), Toast.LENGTH_LONG).show();
                                        ((TextView) spinnerNationality.getChildAt(0)).setError(getString(R.string.str_selecnatinoality));
                                        scrroot.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                            }
                                        });
                                    } else {
                                        if (llPlaceIssue.isShown()) {
                                            if (spinnerplaceofissue.getSelectedItem().toString().contains("Select")) {
                                                Toast.makeText(context, getString(R.string.str_passportdoiissueplace), Toast.LENGTH_LONG).show();
                                                ((TextView) spinnerplaceofissue.getChildAt(0)).setError(getString(R.string.str_passportdoiissueplace));
                                                scrroot.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                    }
                                                });
                                            } else {
                                                if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                                    if (spinnerVisaType.isShown()) {
                                                        if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                            Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                            ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                            scrroot.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                                }
                                                            });
                                                        } else {
                                                            setDatatoDatabase();
                                                        }
                                                    } else {
                                                        setDatatoDatabase();
                                                    }
                                                } else {
                                                    setDatatoDatabase();
                                                }
                                            }
                                        } else {
                                            if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                                if (spinnerVisaType.isShown()) {
                                                    if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                        Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                        ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                        scrroot.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                            }
                                                        });
                                                    } else {
                                                        setDatatoDatabase();
                                                    }
                                                } else {
                                                    setDatatoDatabase();
                                                }
                                            } else {
                                                setDatatoDatabase();
                                            }
                                        }
                                    }
                                } else if (llPlaceIssue.isShown()) {
                                    if (spinnerplaceofissue.getSelectedItem().toString().contains("Select")) {
                                        Toast.makeText(context, getString(R.string.str_passportdoiissueplace), Toast.LENGTH_LONG).show();
                                        ((TextView) spinnerplaceofissue.getChildAt(0)).setError(getString(R.string.str_passportdoiissueplace));
                                        scrroot.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                            }
                                        });
                                    } else {
                                        if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                            if (spinnerVisaType.isShown()) {
                                                if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                    Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                    ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                    scrroot.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                        }
                                                    });
                                                } else {
                                                    setDatatoDatabase();
                                                }
                                            } else {
                                                setDatatoDatabase();
                                            }
                                        } else {
                                            setDatatoDatabase();
                                        }
                                    }
                                } else {
                                    if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                        if (spinnerVisaType.isShown()) {
                                            if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                scrroot.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                    }
                                                });
                                            } else {
                                                setDatatoDatabase();
                                            }
                                        } else {
                                            setDatatoDatabase();
                                        }
                                    } else {
                                        setDatatoDatabase();
                                    }
                                }
                            }
                        } else if (llNationality.isShown()) {
                            // No DOB, number or expiry rows: nationality starts the remaining
                            // checks.
                            if (spinnerNationality.getSelectedItem().toString().contains("Select")) {
                                Toast.makeText(context, getString(R.string.str_selecnatinoality), Toast.LENGTH_LONG).show();
                                ((TextView) spinnerNationality.getChildAt(0)).setError(getString(R.string.str_selecnatinoality));
                                scrroot.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });
                            } else {
                                if (llPlaceIssue.isShown()) {
                                    if (spinnerplaceofissue.getSelectedItem().toString().contains("Select")) {
                                        Toast.makeText(context, getString(R.string.str_passportdoiissueplace), Toast.LENGTH_LONG).show();
                                        ((TextView) spinnerplaceofissue.getChildAt(0)).setError(getString(R.string.str_passportdoiissueplace));
                                        scrroot.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                            }
                                        });
                                    } else {
                                        if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                            if (spinnerVisaType.isShown()) {
                                                if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                    Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                    ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                    scrroot.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                        }
                                                    });
                                                } else {
                                                    setDatatoDatabase();
                                                }
                                            } else {
                                                setDatatoDatabase();
                                            }
                                        } else {
                                            setDatatoDatabase();
                                        }
                                    }
                                } else {
                                    if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                        if (spinnerVisaType.isShown()) {
                                            if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                                Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                                ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                                scrroot.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                                    }
                                                });
                                            } else {
                                                setDatatoDatabase();
                                            }
                                        } else {
                                            setDatatoDatabase();
                                        }
                                    } else {
                                        setDatatoDatabase();
                                    }
                                }
                            }
                        } else {
                            // Fewest-row case: only the visa rule can block saving; otherwise the
                            // record is stored at once.
                            if (llVisaType.isShown() && country_selected.equalsIgnoreCase("INR")) {
                                if (spinnerVisaType.isShown()) {
                                    if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                                        Toast.makeText(context, getString(R.string.str_selectvisatype), Toast.LENGTH_LONG).show();
                                        ((TextView) spinnerVisaType.getChildAt(0)).setError(getString(R.string.str_selectvisatype));
                                        scrroot.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                            }
                                        });
                                    } else {
                                        setDatatoDatabase();
                                    }
                                } else {
                                    setDatatoDatabase();
                                }
                            } else {
                                setDatatoDatabase();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when both dates parse as yyyy-MM-dd and the expiry is strictly after the
     * reference date, so an expiry on the travel day itself counts as invalid. An unparseable
     * expiry returns false at once, and an unparseable reference date leaves the result false, so
     * the save is blocked either way.
     */
    private boolean isDoeValid() {
        Date date1, date2;
        boolean istrue = false;
        String midCD = et_doe.getText().toString().trim();
        String departCompare = owDepTimeval;
        // SimpleDateFormat is lenient by default, so an out-of-range day or month rolls over into
        // a later date instead of failing to parse.
        SimpleDateFormat dtFormatSearch = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            date1 = dtFormatSearch.parse(midCD);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        try {
            date2 = dtFormatSearch.parse(departCompare);
            if (date2.before(date1)) {
                istrue = true;
            } else {
                istrue = false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return istrue;
    }

    /**
     * Returns true when the DOB is invalid for the passenger type, after showing a toast and an
     * error; false clears the error. The age is the whole-year difference from Utils.getDiffYears
     * between the DOB and a reference date from the itinerary. That reference date is also saved
     * into owDepTimeval for isDoeValid.
     */
    private boolean dobValidation(int DOB_validation) {
        // Reference date: for a multi-city search with segments, the last segment's departure;
        // otherwise the first return segment's arrival if a return exists, else the first outbound
        // departure. substring keeps the first ten characters, the yyyy-MM-dd part that isDoeValid
        // parses.
        if (ArrayList_Total.size() > 0 && mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
            owDepTimeval = ArrayList_Total.get(ArrayList_Total.size() - 1).getDepTime().substring(0, 10);
        } else {
            if (mArrayList_pricing_ret.size() > 0) {
                owDepTimeval = mArrayList_pricing_ret.get(0).getArrTime().substring(0, 10);
            } else {
                owDepTimeval = mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10);
            }
        }
        boolean isaTrue;
        // Both strings go through Utils.parseDateToddMMyyyy; the DOB text is whatever DOBDialog
        // handed to getDob.
        Date present = Utils.parseDateToddMMyyyy(owDepTimeval);
        Date DOb = Utils.parseDateToddMMyyyy(et_dob.getText().toString().trim());
        // Child is tested before Infant, each by substring match on the person type, so a type
        // string only has to contain the word.
        if (Utils.mList_travelers.get(pos).getPerson().contains("Child")) {
            int diff = 0;
            try {
                // If the difference cannot be computed, diff stays 0. A child then fails (0 is
                // under 2), an infant passes, and an adult fails.
                diff = Utils.getDiffYears(DOb, present);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The valid child range is 2 through 11 whole years: diff 11 passes and diff 12 fails.
            if (diff < 2) {
                isaTrue = true;
                Toast.makeText(context, getString(R.string.str_childdtvalidation), Toast.LENGTH_LONG).show();
                et_dob.setError(getString(R.string.str_childdtvalidation));
                et_dob.requestFocus();
            } else if (diff >= 12) {
                isaTrue = true;
                Toast.makeText(context, getString(R.string.str_childdtvalidation), Toast.LENGTH_LONG).show();
                et_dob.setError(getString(R.string.str_childdtvalidation));
                et_dob.requestFocus();
            } else {
                isaTrue = false;
            }
        } else {
            if (Utils.mList_travelers.get(pos).getPerson().contains("Infant")) {
                int diff = 0;
                try {
                    diff = Utils.getDiffYears(DOb, present);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Infants must be under two whole years: diff 1 passes and diff 2 fails.
                if (diff >= 2) {
                    isaTrue = true;
                    Toast.makeText(context, getString(R.string.str_infantdtvalidation), Toast.LENGTH_LONG).show();
                    et_dob.setError(getString(R.string.str_infantdtvalidation));
                    et_dob.requestFocus();
                } else {
                    isaTrue = false;
                }
            } else {
                // Adults and any other types are checked only when the argument is 1, which
                // setValidation always passes. Under 12 whole years fails; focus is moved by the
                // caller.
                if (DOB_validation == 1) {
                    int diff = 0;
                    try {
                        diff = Utils.getDiffYears(DOb, present);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (diff < 12) {
                        isaTrue = true;
                        Toast.makeText(context, getString(R.string.str_adultagemsg), Toast.LENGTH_LONG).show();
                        et_dob.setError(getString(R.string.str_adultagemsg));
                    } else {
                        isaTrue = false;
                    }
                } else {
                    isaTrue = false;
                }
            }
        }
        // Only a passing result clears the error; a failure leaves the message set above on the
        // field.
        if (!isaTrue) {
            et_dob.setError(null);
        }
        return isaTrue;
    }

    private void setDatatoDatabase() {
        // Applies the validated form to the shared passenger record and to a new
        // Traveler_Details_DB entity, then reconciles it with the stored row that carries the old
        // full name. It renames this passenger's SSR entries, stores and uploads new or changed
        // data for signed-in users, and finally finishes or moves on to SSR selection.
        Traveler_Details_DB traveler_details_db = new Traveler_Details_DB();
        traveler_details_db.setTitle(spinnerTtitle.getSelectedItem().toString());
        traveler_details_db.setFirstName(et_fname.getText().toString().trim());
        traveler_details_db.setLastName(et_lname.getText().toString().trim());
        traveler_details_db.setPerson(Utils.mList_travelers.get(pos).getPerson());
        // The full name is title, first name and last name joined by single spaces: "Mr", "Ann"
        // and "Roe" give "Mr Ann Roe". The same string becomes the passenger's family name, later
        // used to match SSR entries and server ids.
        traveler_details_db.setFullName(spinnerTtitle.getSelectedItem().toString() + " " +
                et_fname.getText().toString().trim() + " " + et_lname.getText().toString().trim());
        Utils.mList_travelers.get(pos).setTitle(spinnerTtitle.getSelectedItem().toString());
        Utils.mList_travelers.get(pos).setFirstName(et_fname.getText().toString().trim());
        Utils.mList_travelers.get(pos).setLastName(et_lname.getText().toString().trim());
        Utils.mList_travelers.get(pos).setPerson(Utils.mList_travelers.get(pos).getPerson());
        Utils.mList_travelers.get(pos).setFamily(spinnerTtitle.getSelectedItem().toString() + " " + et_fname.getText().toString().trim() + " " + et_lname.getText().toString().trim());
        //DOB
        if (llDob.isShown()) {
            if (et_dob.getText().toString().trim().isEmpty()) {
                traveler_details_db.setDOB("");
                Utils.mList_travelers.get(pos).setDOB("");
            } else {
                traveler_details_db.setDOB(et_dob.getText().toString().trim());
                Utils.mList_travelers.get(pos).setDOB(et_dob.getText().toString().trim());
            }
        }
        //PassportNumber
        if (llPassportNumber.isShown()) {
            if (et_passport_number.getText().toString().trim().isEmpty()) {
                traveler_details_db.setPassportNumber("");
                Utils.mList_travelers.get(pos).setPassportNumber("");
            } else {
                traveler_details_db.setPassportNumber(et_passport_number.getText().toString().trim());
                Utils.mList_travelers.get(pos).setPassportNumber(et_passport_number.getText().toString().trim());
            }
        }
        //Date of Expiry
        if (llDateExp.isShown()) {
            if (et_doe.getText().toString().trim().isEmpty()) {
                traveler_details_db.setDtofExpiry("");
                Utils.mList_travelers.get(pos).setDtofExpiry("");
            } else {
                traveler_details_db.setDtofExpiry(et_doe.getText().toString().trim());
                Utils.mList_travelers.get(pos).setDtofExpiry(et_doe.getText().toString().trim());
            }
        }
        // The entity's visa type is set to empty in every branch here. The shared record gets the
        // selected item, or an empty string for the placeholder when the spinner is visible.
        if (llVisaType.isShown()) {
            if (country_selected.equalsIgnoreCase("INR")) {
                if (spinnerVisaType.isShown()) {
                    if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                        traveler_details_db.setVisatype("");
                        Utils.mList_travelers.get(pos).setVisatype("");
                    } else {
                        traveler_details_db.setVisatype("");
                        Utils.mList_travelers.get(pos).setVisatype(spinnerVisaType.getSelectedItem().toString());
                    }
                } else {
                    traveler_details_db.setVisatype("");
                    Utils.mList_travelers.get(pos).setVisatype(spinnerVisaType.getSelectedItem().toString());
                }
            } else {
                if (spinnerVisaType.isShown()) {
                    if (spinnerVisaType.getSelectedItem().toString().contains("Select")) {
                        Utils.mList_travelers.get(pos).setVisatype("");
                    } else {
                        Utils.mList_travelers.get(pos).setVisatype(spinnerVisaType.getSelectedItem().toString());
                    }
                } else {
                    Utils.mList_travelers.get(pos).setVisatype(spinnerVisaType.getSelectedItem().toString());
                }
                traveler_details_db.setVisatype("");
            }
        }
        // A real nationality is also looked up by exact name in the CSV list, and its code goes
        // into TravellerPassportIssued; the placeholder clears that code.
        if (llNationality.isShown()) {
            if (spinnerNationality.getSelectedItem().toString().contains("Select")) {
                traveler_details_db.setNationality("");
                traveler_details_db.setTravellerPassportIssued("");
                Utils.mList_travelers.get(pos).setNationality("");
            } else {
                traveler_details_db.setNationality(spinnerNationality.getSelectedItem().toString());
                Utils.mList_travelers.get(pos).setNationality(spinnerNationality.getSelectedItem().toString());
                for (int j = 0; j < mList_Country_Info.size(); j++) {
                    if (mList_Country_Info.get(j).getCountryName().equals(spinnerNationality.getSelectedItem().toString())) {
                        traveler_details_db.setTravellerPassportIssued(mList_Country_Info.get(j).getCountryCode());
                        break;
                    }
                }
            }
        }
        // Place of issue runs after nationality and writes the same TravellerPassportIssued field.
        // When both rows are shown, the place of issue code wins, and leaving this placeholder
        // blanks a code nationality had just set.
        if (llPlaceIssue.isShown()) {
            if (spinnerplaceofissue.getSelectedItem().toString().contains("Select")) {
                traveler_details_db.setTravellerPassportIssued("");
                traveler_details_db.setIssueCountry("");
                Utils.mList_travelers.get(pos).setIssuecountry("");
            } else {
                traveler_details_db.setIssueCountry(spinnerplaceofissue.getSelectedItem().toString());
                Utils.mList_travelers.get(pos).setIssuecountry(spinnerplaceofissue.getSelectedItem().toString());
                for (int v = 0; v < mList_Country_Info.size(); v++) {
                    if (mList_Country_Info.get(v).getCountryName().equals(spinnerplaceofissue.getSelectedItem().toString())) {
                        traveler_details_db.setTravellerPassportIssued(mList_Country_Info.get(v).getCountryCode());
                        break;
                    }
                }
            }
        }
        // Looks for the stored row whose full name equals the name captured before editing, and
        // examines only the first match. An unchanged row is left in place. A changed one is
        // deleted, and its TravellerId is kept in str_id so the re-added row and the upload count
        // as an update.
        int k = 0;
        String str_id = "";
        mList_travelers_store_db.clear();
        mList_travelers_store_db = helper.getTraveler_DetailsData();
        if (mList_travelers_store_db.size() > 0) {
            for (k = 0; k < mList_travelers_store_db.size(); k++) {
                if (mList_travelers_store_db.get(k).getFullName().trim().equals(paxFullName.trim())) {
                    isPresent = true;
                    // For CameFrom values containing "INT", the row is replaced when a new
                    // non-empty passport number, nationality or place of issue differs from the
                    // stored one, or when first name, last name or title changed. Other journeys
                    // compare only name and title.
                    if (CameFrom.contains("INT")) {
                        if((traveler_details_db.getPassportNumber() != null &&
                                mList_travelers_store_db.get(k).getPassportNumber() != null
                                && !traveler_details_db.getPassportNumber().isEmpty() &&
                                !mList_travelers_store_db.get(k).getPassportNumber().equals(traveler_details_db.getPassportNumber().trim()))
                                || (traveler_details_db.getNationality() != null &&
                                mList_travelers_store_db.get(k).getNationality() != null
                                && !traveler_details_db.getNationality().isEmpty() &&
                                !mList_travelers_store_db.get(k).getNationality().equals(traveler_details_db.getNationality().trim()))
                                || (traveler_details_db.getIssueCountry() != null &&
                                mList_travelers_store_db.get(k).getIssueCountry() != null
                                && !traveler_details_db.getIssueCountry().isEmpty() &&
                                !mList_travelers_store_db.get(k).getIssueCountry().equals(traveler_details_db.getIssueCountry().trim()))
                                || (!mList_travelers_store_db.get(k).getFirstName().trim().equals(et_fname.getText().toString().trim()))
                                || (!mList_travelers_store_db.get(k).getLastName().trim().equals(et_lname.getText().toString().trim()))
                                || (!mList_travelers_store_db.get(k).getTitle().equals(spinnerTtitle.getSelectedItem().toString()))){
                            str_id = mList_travelers_store_db.get(k).getTravellerId();
                            deleteDatapassport(k);
                        } else {
                            Log.e("TAG", "No Update perform by user....");
                        }
                        // Stops at the first matching row; deleteDatapassport has just reloaded
                        // the snapshot, so continuing would walk the new list.
                        break;
                    } else {
                        if (mList_travelers_store_db.get(k).getFirstName().trim().equals(et_fname.getText().toString().trim())
                                && mList_travelers_store_db.get(k).getLastName().trim().equals(et_lname.getText().toString().trim())
                                && mList_travelers_store_db.get(k).getTitle().equals(spinnerTtitle.getSelectedItem().toString())) {
                            Log.e("TAG", "No Update perform by user....");
                        } else {
                            str_id = mList_travelers_store_db.get(k).getTravellerId();
                            deleteDatapassport(k);
                        }
                        break;
                    }
                } else {
                    // Rows with other names reset isPresent, so a loop without a match ends with
                    // false and the passenger is treated as new.
                    isPresent = false;
                }
            }
        }

        try {
            // An empty str_id means no stored row was replaced, so the save counts as an insert; a
            // kept id means an update.
            if (str_id.equals("")) {
                isInsert = true;
            } else {
                isUpdate = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isInsert = true;
        }

        // The entity and the shared record both take str_id; when no row was replaced it is empty,
        // and Type "I" will be sent.
        traveler_details_db.setTravellerId(str_id);
        Utils.mList_travelers.get(pos).setTraveller_id(str_id);
        // SSR selections are keyed by passenger name, so entries under the old name move to the
        // new family name; entries that already match are left untouched.
        if (Utils.mList_SSR_Selected != null) {
            for (AKBC_SSR_Selected mylist : Utils.mList_SSR_Selected) {
                if (mylist.getPaxName().equals(paxFullName)) {
                    if (mylist.getPaxName().equals(Utils.mList_travelers.get(pos).getFamily().trim())) {
                        Log.e("TAG", "No Update perform by user....");
                    } else {
                        mylist.setPaxName(Utils.mList_travelers.get(pos).getFamily().trim());
                    }
                }
            }
        }

        try {
            // Guests never store travellers. For signed-in users a row is added locally only when
            // no unchanged stored row exists, and it is uploaded when a connection is available.
            // Offline, the local row is kept and an alert is shown.
            if (!user_active.equals("Guest")) {
                if (!isPresent) {
                    helper.addData(traveler_details_db);
                    if (AppUtil.checkConnection(context)) {
                        try {
                            makeJsonAPIFor_InsertPax(traveler_details_db);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utils.showAlertDialog(context,
                                getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // With the SSR page flag set the screen just closes. Otherwise it closes if this
        // passenger, matched by new family name ignoring case, already has any SSR selection, so
        // the SSR page is offered only to passengers without one.
        if (Utils.isSSRPageSHow) {
            finish();
        } else {
            boolean isssrSel = false;
            if (Utils.mList_SSR_Selected != null && Utils.mList_SSR_Selected.size() > 0) {
                for (int k1 = 0; k1 < Utils.mList_SSR_Selected.size(); k1++) {
                    if (Utils.mList_SSR_Selected.get(k1).getPaxName().equalsIgnoreCase(Utils.mList_travelers.get(pos).getFamily())) {
                        isssrSel = true;
                        break;
                    }
                }
                if (isssrSel) {
                    finish();
                } else {
                    callSSRActivity();
                }
            } else {
                callSSRActivity();
            }
        }
    }

    private void callSSRActivity() {
        // Opens the SSR page only when departure is more than two days away, SSR is applicable,
        // both the meal and baggage catalogs have entries and the passenger is not an infant.
        // Every path finishes this screen, so going back from the SSR page does not return here.
        if (!checkForNextThreeDays()) {
            if (isSsr_aplicable && arraylist_ssr_meal != null && arraylist_ssr_meal.size() > 0 &&
                    arraylist_ssr_baggage != null && arraylist_ssr_baggage.size() > 0) {
                if (Utils.mList_travelers.get(pos).getPerson().contains("Infant")) {
                    finish();
                } else {
                    Intent iMeal = new Intent(context, AKBC_SSR_Activity.class);
                    iMeal.putExtra("arraylist_ssr_meal", arraylist_ssr_meal);
                    iMeal.putExtra("arraylist_ssr_baggage", arraylist_ssr_baggage);
                    iMeal.putExtra("pos", pos + "");
                    iMeal.putExtra("paxName", Utils.mList_travelers.get(pos).getFamily());
                    iMeal.putExtra("tab", "MEAL");
                    iMeal.putExtra("mList_Seat_Selected", mList_Seat_Selected);
                    iMeal.putExtra("mArrayList_pricing_ow", mArrayList_pricing_ow);
                    iMeal.putExtra("mArrayList_pricing_ret", mArrayList_pricing_ret);
                    iMeal.putExtra("mArrayList_pricing_ow3", mArrayList_pricing_ow3);
                    iMeal.putExtra("mArrayList_pricing_ow4", mArrayList_pricing_ow4);
                    startActivity(iMeal);
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private boolean checkForNextThreeDays() {
        // Returns true when the searched departure date is on or before the date two days from
        // today, both compared as yyyy-MM-dd with the time of day removed. With today as day D, a
        // departure on D+2 gives true and blocks the SSR page, while D+3 gives false. A parse
        // failure returns false, which lets callSSRActivity continue.
        String fromDate = mSearchList.get(0).getFromDate();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar c2 = Calendar.getInstance();
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        c2.add(Calendar.DATE, 2);
        String output2 = dateFormat2.format(c2.getTime());
        boolean b1 = false;
        try {
            b1 = formatter.parse(fromDate).after(formatter.parse(output2));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return !b1;
    }

    private void deleteDatapassport(int jj) {
        // Deletes the snapshot row at index jj by its id column, reloads the snapshot and marks
        // the save as an update. isPresent goes back to false so setDatatoDatabase re-adds the
        // edited record. On an SQL error the flags set before the delete remain and isPresent
        // keeps its earlier value.
        try {
            isUpdate = true;
            isInsert = false;
            final DeleteBuilder<Traveler_Details_DB, String> deleteBuilder = helper.getTraveler_DetailsDao().deleteBuilder();
            deleteBuilder.where().eq("id", mList_travelers_store_db.get(jj).getId());
            helper.getTraveler_DetailsDao().delete(deleteBuilder.prepare());
            mList_travelers_store_db = helper.getTraveler_DetailsData();
            isPresent = false;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void readCSV() {
        // Reads every row of the countrylist.csv asset into memory, then keeps the first two
        // columns of each as a country info entry. On a read failure the rows read so far are
        // used, possibly none, and name-to-code lookups then find nothing. The finally block
        // closes the reader whether or not reading failed.
        mList_Country_Info.clear();
        List<String[]> result = new ArrayList<>();
        CSVReader reader = null;
        try {
            reader = new CSVReader(new InputStreamReader(getAssets().open("countrylist.csv")));
            String[] row;
            while ((row = reader.readNext()) != null) {
                result.add(row);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        for (int k = 0; k < result.size(); k++) {
            mList_Country_Info.add(new AKBC_CountryInfoTraveller(result.get(k)[0], result.get(k)[1]));
        }
    }

    /**
     * Posts the traveller entity as JSON to the UpdateTravellerDetails path built for the current
     * market. The progress dialog opens before the body is built and is hidden by either Volley
     * callback. A success message stores the returned traveller ids locally and sets the traveller
     * check preference.
     */
    public void makeJsonAPIFor_InsertPax(Traveler_Details_DB mList_travellerInfo_first) {
        pDialog_insert_traveller.show();
        String urlJsonObj = Utils.getSupportUrlService(country_selected, "Utility/UpdateTravellerDetails");
        JSONObject jsonObj = new JSONObject();
        try {
            // Type is "U" when the entity carries a traveller id kept from a replaced row, and "I"
            // otherwise.
            if (mList_travellerInfo_first.getTravellerId() != null && !mList_travellerInfo_first.getTravellerId().equals("")) {
                jsonObj.put("Type", "U");
            } else {
                jsonObj.put("Type", "I");
            }
            jsonObj.put("UserEmailID", uID);
            jsonObj.put("UserPassword", passwrd);
            jsonObj.put("AUI", Utils.auiVal);
            jsonObj.put("utl", utl);
            JSONArray jarray = new JSONArray();

            // Bulk branch: with the bulk flag set, traveller_check at "0" and stored rows present,
            // every stored traveller is serialised. PaxType is "A" for "Adult", "C" for "Child"
            // and "I" for anything else, and empty optional values become empty strings.
            if (isInsertAll && traveller_check.equals("0") && mList_travelers_store_db.size() > 0) {
                for (int k = 0; k < mList_travelers_store_db.size(); k++) {
                    JSONObject json = new JSONObject();
                    json.put("Title", mList_travelers_store_db.get(k).getTitle());
                    json.put("FirstName", mList_travelers_store_db.get(k).getFirstName());
                    json.put("LastName", mList_travelers_store_db.get(k).getLastName());
                    if (mList_travelers_store_db.get(k).getPerson().equals("Adult")) {
                        json.put("PaxType", "A");
                    } else if (mList_travelers_store_db.get(k).getPerson().equals("Child")) {
                        json.put("PaxType", "C");
                    } else {
                        json.put("PaxType", "I");
                    }
                    json.put("DOB", mList_travelers_store_db.get(k).getDOB());
                    if (mList_travelers_store_db.get(k).getDOB() != null && !mList_travelers_store_db.get(k).getDOB().equals("")) {
                        json.put("DOB", mList_travelers_store_db.get(k).getDOB());
                    } else {
                        json.put("DOB", "");
                    }
                    if (mList_travelers_store_db.get(k).getDtofExpiry() != null && !mList_travelers_store_db.get(k).getDtofExpiry().equals("")) {
                        json.put("PassportExpDate", mList_travelers_store_db.get(k).getDtofExpiry());
                    } else {
                        json.put("PassportExpDate", "");
                    }
                    if (mList_travelers_store_db.get(k).getPassportNumber() != null && !mList_travelers_store_db.get(k).getPassportNumber().equals("")) {
                        json.put("PassportNo", mList_travelers_store_db.get(k).getPassportNumber());
                    } else {
                        json.put("PassportNo", "");
                    }
                    if (mList_travelers_store_db.get(k).getNationality() != null && !mList_travelers_store_db.get(k).getNationality().equals("")) {
                        if (mList_Country_Info.size() > 0) {
                            if (mList_Country_Info.get(0).getCountryName().equals(mList_travelers_store_db.get(k).getNationality())) {
                                json.put("PassportIssuingCountry", mList_Country_Info.get(0).getCountryCode());
                                json.put("Nationality", mList_Country_Info.get(0).getCountryCode());
                            } else {
                                json.put("PassportIssuingCountry", "");
                                json.put("Nationality", "");
                            }
                        }
                    } else {
                        json.put("PassportIssuingCountry", "");
                        json.put("Nationality", "");
                    }
                    if (mList_travelers_store_db.get(k).getIssueCountry() != null && !mList_travelers_store_db.get(k).getIssueCountry().equals("")) {
                        json.put("PlaceofIssue", mList_travelers_store_db.get(k).getIssueCountry());
                    } else {
                        json.put("PlaceofIssue", "");
                    }
                    if (isUpdate && traveller_check.equals("1")) {
                        json.put("TravellerID", mList_travellerInfo_first.getTravellerId());
                    } else {
                        json.put("TravellerID", "");
                    }
                    jarray.put(json);
                }
            } else if (isInsert || isUpdate) {
                // Otherwise a single entry built by getMainDBJSON is sent when the save settled on
                // insert or update; with neither flag set the traveller list in the body stays
                // empty.
                JSONObject json = new JSONObject();
                jarray.put(getMainDBJSON(json, mList_travellerInfo_first));
            }
            jsonObj.put("TravellerProfileDataList", jarray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, urlJsonObj, jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Flags are reset before the response is read, whatever its content, so
                        // the next save starts clean.
                        isInsert = false;
                        isInsertAll = false;
                        isUpdate = false;
                        try {
                            String statusString = response.getString("message");
                            // Success is detected by substring of the message. Each returned name
                            // has its first character upper-cased, so "mr ann roe" becomes "Mr ann
                            // roe", before UpdateDatapassport compares it with stored full names;
                            // only that first letter changes.
                            if (statusString.contains("Data inserted") || statusString.contains("Data updated")) {
                                mList_traveller_id.clear();
                                JSONArray jsonarray = response.getJSONArray("Travellers");
                                for (int j = 0; j < jsonarray.length(); j++) {
                                    JSONObject jsonTravel = jsonarray.getJSONObject(j);
                                    String fullname = jsonTravel.getString("TravellerName").substring(0, 1).toUpperCase() + jsonTravel.getString("TravellerName").substring(1);
                                    mList_traveller_id.add(new AKBC_Travellers_Id_Update(jsonTravel.getString("TravellerId"), fullname));
                                }
                                if (mList_traveller_id.size() > 0) {
                                    UpdateDatapassport();
                                }
                                SharedPreferences.Editor edit = preferences.edit();
                                // commit writes synchronously, so the "1" is stored before this
                                // handler returns; later calls read it when choosing the bulk
                                // payload.
                                edit.putString(getString(R.string.str_preference_traveller_check), "1");
                                edit.commit();
                            }
                            hideProgressDialog_Travellers_pax();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hideProgressDialog_Travellers_pax();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog_Travellers_pax();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Timeout of 50000 ms with one retry and multiplier 1.0. Volley grows the timeout by its
        // current value times the multiplier, so the retry waits 100000 ms and a failing request
        // can take about 150 seconds before onErrorResponse.
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f
        );
        req.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req, "jobj_req_rsf");
    }

    private void hideProgressDialog_Travellers_pax() {
        // hide keeps the dialog for reuse on the next upload; onDestroy dismisses it for good.
        if (pDialog_insert_traveller.isShowing()) {
            pDialog_insert_traveller.hide();
        }
    }

    /**
     * Serialises one entity into the passed object and returns that object. Person "Adult" maps to
     * PaxType "A", "Child" to "C" and anything else to "I"; null or empty optional values become
     * "". The one country code stored by setDatatoDatabase fills both PassportIssuingCountry and
     * Nationality, while PlaceofIssue carries the country name.
     */
    private JSONObject getMainDBJSON(JSONObject traveller, Traveler_Details_DB Mylist) {
        try {
            traveller.put("Title", Mylist.getTitle());
            traveller.put("FirstName", Mylist.getFirstName());
            traveller.put("LastName", Mylist.getLastName());
            traveller.put("TravellerID", Mylist.getTravellerId());
            if (Mylist.getPerson().equals("Adult")) {
                traveller.put("PaxType", "A");
            } else if (Mylist.getPerson().equals("Child")) {
                traveller.put("PaxType", "C");
            } else {
                traveller.put("PaxType", "I");
            }
            traveller.put("DOB", Mylist.getDOB());
            if (Mylist.getDOB() != null && !Mylist.getDOB().equals("")) {
                traveller.put("DOB", Mylist.getDOB());
            } else {
                traveller.put("DOB", "");
            }
            if (Mylist.getDtofExpiry() != null && !Mylist.getDtofExpiry().equals("")) {
                traveller.put("PassportExpDate", Mylist.getDtofExpiry());
            } else {
                traveller.put("PassportExpDate", "");
            }
            if (Mylist.getPassportNumber() != null && !Mylist.getPassportNumber().equals("")) {
                traveller.put("PassportNo", Mylist.getPassportNumber());
            } else {
                traveller.put("PassportNo", "");
            }
            if (Mylist.getTravellerPassportIssued() != null && !Mylist.getTravellerPassportIssued().equals("")) {
                traveller.put("PassportIssuingCountry", Mylist.getTravellerPassportIssued());
                traveller.put("Nationality", Mylist.getTravellerPassportIssued());
            } else {
                traveller.put("PassportIssuingCountry", "");
                traveller.put("Nationality", "");
            }
            //IssueCountry
            if(Mylist.getIssueCountry() != null && !Mylist.getIssueCountry().equals("")){
                traveller.put("PlaceofIssue", Mylist.getIssueCountry());
            }else{
                traveller.put("PlaceofIssue", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return traveller;
    }

    private void UpdateDatapassport() {
        // Reloads the stored travellers and, for each, finds the first returned pair whose name
        // equals its full name exactly. That TravellerId is then written into every row with the
        // same FullName, because the update filters by name rather than row id. Matching depends
        // on the server name, after capitalisation, having the same spacing and case as the stored
        // name.
        try {
            mList_travelers_store_db = helper.getTraveler_DetailsData();
            for (int jj = 0; jj < mList_travelers_store_db.size(); jj++) {
                for (int kk = 0; kk < mList_traveller_id.size(); kk++) {
                    if (mList_traveller_id.get(kk).getTraveller_Name().equals(mList_travelers_store_db.get(jj).getFullName())) {
                        final UpdateBuilder<Traveler_Details_DB, String> updateBuilder = helper.getTraveler_DetailsDao().updateBuilder();
                        // set the criteria like you would a QueryBuilder
                        updateBuilder.where().eq("FullName", mList_traveller_id.get(kk).getTraveller_Name());
                        // update the value of your field(s)
                        updateBuilder.updateColumnValue("TravellerId", mList_traveller_id.get(kk).getTraveller_Id());
                        helper.getTraveler_DetailsDao().update(updateBuilder.prepare());
                        break;
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and again on return from AKBC_SSR_Activity, so the SSR block
        // reflects selections made there; setSSRPerPaxWise clears its list first, so repeated
        // calls do not duplicate rows.
        super.onResume();
        setSSR();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here removes the dialog window together with the activity, because hide only
        // made it invisible.
        if (pDialog_insert_traveller != null) {
            pDialog_insert_traveller.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Type codes passed to DOBDialog and returned through getDob to tell a birth date from a
     * passport expiry.
     */
    int DOB = 0, PASSPORT = 1;
    //callback

    @Override
    public void getDob(String dob, int type) {
        // A date with any other type code is ignored. Either known field also loses its validation
        // error, since the newly picked date replaces the value that failed.
        if (type == PASSPORT) {
            et_doe.setText(dob);
            et_doe.setError(null);
        } else if (type == DOB) {
            et_dob.setText(dob);
            et_dob.setError(null);
        }

    }
}
