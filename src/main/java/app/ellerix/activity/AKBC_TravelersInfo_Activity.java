/*
 * Shows a form for adding or editing one traveller's profile (type, title, names, birth date,
 * passport data and nationality), posts it as JSON to a remote service, and mirrors a successful
 * result into a local ORMLite table. onCreate sets things up in a fixed order: InitUI finds views,
 * getIntentData reads shared preferences and, in update mode, the stored record from the intent,
 * readCSV_Country loads country rows, setData builds the spinners and pre-fills fields, and
 * setListener wires the buttons. Tapping Done checks the input and calls getAPICall, which calls
 * makeJsonAPIFor_InsertPax. On success, its response handler updates or inserts the local row and
 * shows a dialog whose OK closes the screen. Date fields are filled only through DOBDialog, which
 * returns its value through getDob tagged with the DOB or PASSPORT code.
 */
package app.ellerix.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.ellerix.Interface.DOBListener;
import app.ellerix.adapter.MySpinnerAdapter;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.database.Traveler_Details_DB;
import app.ellerix.model.AKBC_CountryInfoTraveller;
import app.ellerix.model.AKBC_Travellers_Id_Update;
import app.ellerix.util.AppUtil;
import app.ellerix.util.DOBDialog;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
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
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.j256.ormlite.stmt.UpdateBuilder;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.util.Calendar.DATE;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

public class AKBC_TravelersInfo_Activity extends AppCompatActivity implements DOBListener {
    /**
     * adapter_spinner is replaced every time a title setter runs, and setData looks up title
     * positions in it, so it must be the adapter currently attached to spinnerTtitle.
     */
    MySpinnerAdapter adapter_spinner, adapter_typespinner, adapter_country_spinner, adapter_visacountry;
    private String TAG = AKBC_TravelersInfo_Activity.class.getSimpleName();
    /**
     * Filled from shared preferences in getIntentData. country_selected falls back to "INR" and
     * picks the service URL in makeJsonAPIFor_InsertPax. emailid, password and utl go into every
     * request body.
     */
    String emailid = "", password = "", utl, country_selected = "";
    String fromDateVal = "";
    /**
     * "I" means insert a new traveller and "U" means update the one passed in the intent. It
     * chooses the toolbar title, how the spinners are set up, the TravellerID sent, and the
     * request's Type field.
     */
    String Traveller_Type = "";
    String position = "0";

    // Define Objects
    private Context context;
    private RelativeLayout rv_internet;
    /**
     * Rows from countrylist.csv. On Done, the selected nationality name is looked up here to find
     * the country code that is sent to the server.
     */
    private List<AKBC_CountryInfoTraveller> mList_Country_Info = new ArrayList<>();
    private List<Traveler_Details_DB> mList_travelers_store_db = new ArrayList<>();
    /**
     * Ids and names from the last successful server response, cleared before each parse.
     * Insertpassport takes the first entry as the new row's id.
     */
    private List<AKBC_Travellers_Id_Update> mList_traveller_id = new ArrayList<>();
    Toolbar toolbar;
    Button btnDone;
    FontTextView tv_title;
    FontEditText edtFirstnm, edtlastnm, edtBirthdate, edtPassportno, edtDtofExpiry, edtIssueCountry;
    /**
     * The *_Update fields and Traveller_Passportdtofexp hold the stored record's values in update
     * mode and seed the form in setData. getDob also overwrites the birth and expiry values so
     * later pickers receive the latest choice. Traveller_Passportissue is the looked-up country
     * code.
     */
    String Traveller_Passportplaceofissue = "", Traveller_Fname_Update = "", Traveller_Dob_Update = "", Traveller_Lname_Update = "", Traveller_Passportno_Update = "",
            Traveller_Title_Update = "", CountryFrom = "", Traveller_Passportissue = "", Traveller_Passportdtofexp = "", Traveller_Id = "";
    /**
     * The *selected fields are snapshots of the form taken when Done is tapped. The request body
     * and both local writes read these snapshots, not the live views. In update mode
     * passportissuecountryselected first holds the stored issue country so setData can preselect
     * it.
     */
    String Traveller_Nationality = "", Traveller_Paxtype = "", typeselected = "", titleselected = "", firstnameselected = "", lastnameselected = "", birthdateselected = "",
            passportnoselected = "", passportdtofexpiryselected = "", nationalityselected = "", passportissuecountryselected = "";

    /**
     * pDialog_newtraveller is shown while the request runs and is hidden by
     * hideProgressDialog_Travellers. Both dialogs are non-cancelable.
     */
    ProgressDialog pDialog, pDialog_newtraveller;
    Spinner spinnerTtitle, spinnervisaissueplace, spinnerType, spinnerNationality;
    /**
     * Set to this activity in InitUI and handed to every DOBDialog, so picked dates come back
     * through getDob.
     */
    DOBListener dobListener;
    String text, CameFrom;
    Traveler_Details_DB md;
    String arrCode, depCode, depTime, vac, custId;
    DatabaseHelper helper;
    /**
     * Request codes passed to DOBDialog and compared in getDob, so a picked date lands in the
     * birth field or in the passport expiry field.
     */
    int DOB = 0, PASSPORT = 1;
    private Button btn_tryAgain;
    /************************************************************************************************************
     * Initialize Shared Preferences
     *****************************************************************************************/
    SharedPreferences preferences;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Tags the analytics screen view, the Firebase events and every crash-log line written by this
     * screen.
     */
    private String screenName = "TravelersInfoScreen";

    /**
     * The call order below matters. Views must exist before setData and setListener use them.
     * getIntentData must run before setData, because setData reads Traveller_Type and the stored
     * values. setData assigns toolbar, which setListener then uses. Country rows must be loaded
     * before the first Done tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView runs, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.context = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.add_traveler_activity);
        preferences = getSharedPreferences(getString(R.string.str_preference_file), 0);

        helper = new DatabaseHelper(context);
        InitUI();
        setGA();
        getIntentData();
        setFirebaseDetails();
        readCSV_Country();
        setData();
        setListener();

        // The dialogs are built after the listeners are wired, but they are only used from clicks,
        // which can't arrive until onCreate has returned.
        pDialog_newtraveller = new ProgressDialog(context);
        pDialog_newtraveller.setMessage(getString(R.string.str_loading) + "...");
        pDialog_newtraveller.setCancelable(false);
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(getString(R.string.str_loading) + "...");
        pDialog.setCancelable(false);
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, emailid));
    }

    /**
     * Sends one screen-view hit named screenName to the application's default Tracker.
     */
    private void setGA() {

        Tracker t = ((AppController) getApplication()).getDefaultTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * mFirebaseAnalytics must be set here before any Done tap, because the Done handler logs an
     * event with it.
     */
    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, emailid));
        Utils.setFirebase_Event(emailid, screenName, "", "AKBC_TravelersInfo", mFirebaseAnalytics);
    }

    /**
     * Looks up every view the other methods use. This must run before setData and setListener, or
     * those calls would reach null fields.
     */
    public void InitUI() {
        dobListener = this;
        spinnerTtitle = (Spinner) findViewById(R.id.spinnerTtitle);
        spinnervisaissueplace = (Spinner) findViewById(R.id.spinnervisaissueplace);
        spinnerType = (Spinner) findViewById(R.id.spinnerType);
        edtFirstnm = (FontEditText) findViewById(R.id.et_first_name);
        edtlastnm = (FontEditText) findViewById(R.id.et_last_name);
        edtBirthdate = (FontEditText) findViewById(R.id.et_dob);
        btnDone = (Button) findViewById(R.id.btnSaveChanges);
        rv_internet = (RelativeLayout) findViewById(R.id.rv_internet);
        btn_tryAgain = (Button) findViewById(R.id.btn_tryAgain);
        btn_tryAgain.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        spinnerNationality = (Spinner) findViewById(R.id.spinnerNationality);
        edtPassportno = (FontEditText) findViewById(R.id.et_passport_number);
        edtDtofExpiry = (FontEditText) findViewById(R.id.et_doe);
        btnDone.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        // With TYPE_NULL the soft keyboard can't type into the two date fields, so their text
        // comes only from DOBDialog through getDob.
        edtBirthdate.setInputType(InputType.TYPE_NULL);
        edtDtofExpiry.setInputType(InputType.TYPE_NULL);
    }

    private void getIntentData() {
        // Session values come from shared preferences, not from the intent. Any missing key falls
        // back to an empty string, apart from the country.
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        emailid = preferences.getString(getString(R.string.str_preference_EmailId), "");
        password = preferences.getString(getString(R.string.str_preference_Native_password), "");
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
        fromDateVal = preferences.getString(getString(R.string.str_preference_fromDate), "");

        Intent ix = getIntent();
        // Both extras are cast straight to String. Only Traveller_Type decides the mode.
        Traveller_Type = (String) ix.getSerializableExtra("Traveller_Type");
        position = (String) ix.getSerializableExtra("pos");

        if (!TextUtils.isEmpty(Traveller_Type)) {
            if (Traveller_Type.equals("U")) {
                mList_travelers_store_db = helper.getTraveler_DetailsData();
                // md is kept as a field because setData later reads its nationality and issue
                // country to preselect the spinners.
                md = (Traveler_Details_DB) getIntent().getSerializableExtra("obj");
                Traveller_Fname_Update = md.getFirstName();
                Traveller_Lname_Update = md.getLastName();
                Traveller_Dob_Update = md.getDOB();
                Traveller_Title_Update = md.getTitle();
                Traveller_Passportno_Update = md.getPassportNumber();
                Traveller_Passportdtofexp = md.getDtofExpiry();
                Traveller_Nationality = md.getNationality();
                Traveller_Id = md.getTravellerId();
                Traveller_Paxtype = md.getPerson();
                // In update mode this pre-sets the issue-country snapshot. The Done handler
                // overwrites it from the spinner before anything is sent.
                passportissuecountryselected = md.getIssueCountry();
                Traveller_Passportissue = md.getTravellerPassportIssued();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen without asking, and the toolbar's back arrow calls this too, so unsent
        // edits are dropped.
        finish();
    }

    public void setListener() {
        // Try again resends the request built from the snapshots of the last Done tap. If there is
        // still no connection, the offline banner stays visible.
        btn_tryAgain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.checkConnection(context))
                    try {
                        getAPICall();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                else
                    rv_internet.setVisibility(View.VISIBLE);
            }
        });
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Checks run in order and the first failure stops the tap: type, title, name lengths,
        // birth-date format and age, and passport expiry. Only when all pass is the request sent.
        btnDone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setFirebase_Event(emailid, screenName, "", "AKBC_TravelersInfo_Done", mFirebaseAnalytics);
                // Spinner values are read as text. A placeholder entry whose text contains
                // "Select" is rejected by the checks just below.
                titleselected = spinnerTtitle.getSelectedItem().toString();
                typeselected = spinnerType.getSelectedItem().toString();
                firstnameselected = edtFirstnm.getText().toString();
                lastnameselected = edtlastnm.getText().toString();
                birthdateselected = edtBirthdate.getText().toString();
                passportnoselected = edtPassportno.getText().toString();
                passportdtofexpiryselected = edtDtofExpiry.getText().toString();
                nationalityselected = spinnerNationality.getSelectedItem().toString();
                passportissuecountryselected = spinnervisaissueplace.getSelectedItem().toString();
                if (typeselected.contains("Select")) {
                    // Child 0 of a spinner is the view showing the current item, so the error icon
                    // appears on the spinner itself.
                    TextView tvPax = ((TextView) spinnerType.getChildAt(0));
                    tvPax.setError("Select Type");
                    return;
                } else if ((titleselected.contains("Select"))) {
                    TextView tvTitle2 = ((TextView) spinnerTtitle.getChildAt(0));
                    tvTitle2.setError("Select Title");
                    return;
                } else if (edtFirstnm.getText().toString().trim().length() < 2) {
                    // Length is counted after trimming, so "A" or " B " fails and "Al" passes.
                    edtFirstnm.setError(getString(R.string.str_firstnmvalidation));
                    return;
                } else if (edtlastnm.getText().toString().trim().length() < 2) {
                    edtlastnm.setError(getString(R.string.str_lastnmvalidation));
                    return;
                } else {
                    // Finds the country code for the chosen nationality name with a linear scan,
                    // and the first exact match wins. If no name matches, Traveller_Passportissue
                    // keeps its earlier value: the stored code in update mode, or an empty string
                    // in insert mode.
                    if (nationalityselected != null) {
                        if ((!nationalityselected.equals("")) && (!nationalityselected.equals("Nationality"))) {
                            for (int i = 0; i < mList_Country_Info.size(); i++) {
                                if (mList_Country_Info.get(i).getCountryName().equals(nationalityselected)) {
                                    Traveller_Passportissue = mList_Country_Info.get(i).getCountryCode();
                                    break;
                                }
                            }
                        }
                    }
                }
                if (typeselected.equals("")) {
                    // This only fires if the chosen type entry's text is empty. Placeholder
                    // entries were already rejected above.
                    edtFirstnm.setError(getString(R.string.str_travellertype));
                    edtFirstnm.requestFocus();
                } else {

                    if ((!firstnameselected.equals("")) && (!lastnameselected.equals(""))
                            && (!titleselected.equals(""))) {
                        if (birthdateselected.equals("")) {
                            edtBirthdate.setError(getString(R.string.str_birthdtvalidation));
                        } else if (spinnerTtitle.getSelectedItem().toString().contains("Select Title")) {
                            Toast.makeText(context, getString(R.string.spinner_traveller_title), Toast.LENGTH_SHORT).show();
                        } else {

                            if (!birthdateselected.equals("")) {
                                Date currentDate = Calendar.getInstance().getTime();
                                // Returns null when the text does not match yyyy-MM-dd.
                                Date date = parseDateToddMMyyyy(edtBirthdate.getText().toString());
                                //validate child and adult
                                String subChar = "";
                                int year = 0, month = 0, day = 0;
                                // Only text of exactly 10 characters goes through the format and
                                // age checks. Any other length skips straight to the
                                // passport-expiry check.
                                if (edtBirthdate.getText().toString().trim().length() == 10) {
                                    subChar = Character.toString(edtBirthdate.getText().toString().trim().charAt(4));
                                    String subChar1 = Character.toString(edtBirthdate.getText().toString().trim().charAt(7));
                                    // Either a dash at index 4 or one at index 7 is enough. The
                                    // year comes from characters 0 to 3, the month from 5 and 6,
                                    // and the day from 8 and 9.
                                    if (subChar.equals("-") || subChar1.equals("-")) {
                                        try {
                                            year = Integer.parseInt(edtBirthdate.getText().toString()
                                                    .trim().substring(0, 4));
                                            month = Integer.parseInt(edtBirthdate.getText().toString()
                                                    .trim().substring(5, 7));
                                            day = Integer.parseInt(edtBirthdate.getText().toString()
                                                    .trim().substring(8, 10));
                                        } catch (Exception e) {
                                            // If a part is not numeric, the values parsed so far
                                            // stay and the rest stay 0, so the month and day
                                            // limits below still pass.
                                            e.printStackTrace();
                                        }
                                        try {
                                            // Only upper bounds are checked. A month part of 13 is
                                            // rejected, but a month or day of 0 gets through this
                                            // step.
                                            if (month > 12) {
                                                Toast.makeText(context, getString(R.string.str_monthmsg), Toast.LENGTH_SHORT).show();
                                                edtBirthdate.requestFocus();
                                                return;
                                            }
                                            if (day > 31) {
                                                Toast.makeText(context, getString(R.string.str_daymsg), Toast.LENGTH_SHORT).show();
                                                edtBirthdate.requestFocus();
                                                return;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "btnDone Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, emailid));
                                            FirebaseCrash.report(e);
                                        }
                                    } else {
                                        Toast.makeText(context, getString(R.string.str_dtformat), Toast.LENGTH_SHORT).show();
                                        edtBirthdate.requestFocus();
                                        return;
                                    }
                                    // A birth date later than now is rejected before the age rules
                                    // run.
                                    if (date.after(currentDate)) {
                                        edtBirthdate.setError(getString(R.string.str_dtvalidation));
                                        edtBirthdate.requestFocus();
                                        return;
                                    }
                                    // getYear counts complete years up to today. getMonthHour is
                                    // the month count that Utils.monthsBetweenDates derives from
                                    // the parsed parts.
                                    int getYear = getDiffYears(date, currentDate);
                                    int getMonthHour = Utils.monthsBetweenDates(year, month, day);
                                    // A Child must be 2 to 11 full years old, an Adult 12 or more,
                                    // and an Infant under 24 months. For example, a child whose
                                    // 12th birthday is tomorrow has getYear 11 and passes, and on
                                    // the birthday getYear is 12 and the Child entry is refused.
                                    switch (typeselected) {
                                        case "Child":
                                            if (getYear < 2) {
                                                edtBirthdate.setError(getString(R.string.str_childdtvalidation));
                                                edtBirthdate.requestFocus();
                                                return;
                                            } else if (getYear >= 12) {
                                                edtBirthdate.setError(getString(R.string.str_childdtvalidation));
                                                edtBirthdate.requestFocus();
                                                return;
                                            }
                                            break;
                                        case "Adult":
                                            if (getYear < 12) {
                                                edtBirthdate.setError(getString(R.string.str_adultdtvalidation));
                                                edtBirthdate.requestFocus();
                                                return;
                                            }
                                            break;
                                        case "Infant":
                                            if (getMonthHour >= 24) {
                                                edtBirthdate.setError(getString(R.string.str_infantdtvalidation));
                                                edtBirthdate.requestFocus();
                                                return;
                                            }
                                            break;
                                    }
                                    // Clears any error shown by an earlier failed attempt once the
                                    // age rules pass.
                                    edtBirthdate.setError(null);
                                }
                            }
                            if (!passportdtofexpiryselected.equals("")) {
                                // Today is formatted to yyyy-MM-dd and parsed back, which drops
                                // the time of day. An expiry dated today is therefore not before
                                // today, and it passes.
                                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                String inputString1 = myFormat.format(Calendar.getInstance().getTime());

                                try {
                                    Date date1 = myFormat.parse(inputString1);
                                    Date date2 = myFormat.parse(passportdtofexpiryselected);
                                    if (date2.before(date1)) {
                                        Toast.makeText(context, getString(R.string.str_passportexpvalidation), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                } catch (ParseException e) {
                                    // If the expiry text can't be parsed, the error is logged and
                                    // the form is still submitted.
                                    e.printStackTrace();
                                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "passportdtofexpiryselected ParseException caught Utl for this %s:%s Email Id:%s", screenName, utl, emailid));
                                    FirebaseCrash.report(e);
                                }
                            }

                            // Runs only when every check above has passed without returning.
                            getAPICall();
                        }
                    } else {
                        // Reached when a name or the title snapshot is empty.
                        Toast.makeText(context, getString(R.string.str_reqdetails), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Sends the request only when AppUtil reports a connection. Otherwise it shows the offline
     * banner, whose Try again button calls this method again.
     */
    private void getAPICall() {
        if (AppUtil.checkConnection(context))
            try {
                makeJsonAPIFor_InsertPax();
            } catch (Exception e) {
                e.printStackTrace();
            }
        else
            rv_internet.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after getIntentData, because the toolbar title and every pre-fill here depend on
     * Traveller_Type and the stored values.
     */
    public void setData() {
        toolbar = (Toolbar) findViewById(R.id.i_toolbar);
        tv_title = (FontTextView) toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        if (Traveller_Type.equalsIgnoreCase("I"))
            tv_title.setText(getString(R.string.traveller_info_AddTraveller));
        else
            tv_title.setText(getString(R.string.traveller_info_editTraveller));

        // All adapters are attached before any code below calls getPosition on them.
        setTypeSpinner();
        setNationalitySpinner();
        setvisaissueSpinner();
        setAllTitleSpinner();

        // Only in insert mode, changing the type rebuilds the title list and clears the birth
        // date, because the allowed titles and age rules depend on the type. Position 0 gets all
        // titles, 1 adult titles, 2 child titles, and any later position infant titles, following
        // the order of ttitle_array_type. The spinner also reports its first selection, so this
        // runs once when the spinner is first laid out.
        if (Traveller_Type.equalsIgnoreCase("I")) {
            spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                    if (position == 0) {
                        setAllTitleSpinner();
                        edtBirthdate.setText("");
                    } else if (position == 1) {
                        setAdultTitleSpinner();
                        edtBirthdate.setText("");
                    } else if (position == 2) {
                        setChildTitleSpinner();
                        edtBirthdate.setText("");
                    } else {
                        setInfantTitleSpinner();
                        edtBirthdate.setText("");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        }

        // In update mode the type spinner is set to the stored pax type and then disabled, so a
        // saved traveller's type can't be changed here.
        if (Traveller_Type.equalsIgnoreCase("U")) {
            int spinnerPaxPosition;
            if (Traveller_Paxtype.equalsIgnoreCase("Adult")) {
                setAdultTitleSpinner();
                spinnerPaxPosition = adapter_typespinner.getPosition("Adult");
                spinnerType.setSelection(spinnerPaxPosition);
                spinnerType.setEnabled(false);
            } else if (Traveller_Paxtype.equalsIgnoreCase("Child")) {
                setChildTitleSpinner();
                spinnerPaxPosition = adapter_typespinner.getPosition("Child");
                spinnerType.setSelection(spinnerPaxPosition);
                spinnerType.setEnabled(false);
            } else if (Traveller_Paxtype.equalsIgnoreCase("Infant")) {
                setInfantTitleSpinner();
                spinnerPaxPosition = adapter_typespinner.getPosition("Infant");
                spinnerType.setSelection(spinnerPaxPosition);
                spinnerType.setEnabled(false);
            } else if (Traveller_Paxtype.equalsIgnoreCase("Select Type")) {
                setAllTitleSpinner();
            }
        }
        int spinnerselectPosition;
        // The title list is built again for the stored type before a title is chosen, because each
        // setter replaces adapter_spinner and the positions must come from the attached list.
        // Titles not listed for that type leave the spinner on its default entry.
        if (Traveller_Type.equalsIgnoreCase("U")) {
            if (!Traveller_Paxtype.isEmpty()) {
                if (!Traveller_Title_Update.isEmpty()) {
                    if (Traveller_Paxtype.equalsIgnoreCase("Adult")) {
                        setAdultTitleSpinner();
                        if (Traveller_Title_Update.equalsIgnoreCase("Mr")) {
                            spinnerselectPosition = adapter_spinner.getPosition("Mr");
                            spinnerTtitle.setSelection(spinnerselectPosition);
                        } else if (Traveller_Title_Update.equalsIgnoreCase("Mrs")) {
                            spinnerselectPosition = adapter_spinner.getPosition("Mrs");
                            spinnerTtitle.setSelection(spinnerselectPosition);
                        } else if (Traveller_Title_Update.equalsIgnoreCase("Ms")) {
                            spinnerselectPosition = adapter_spinner.getPosition("Ms");
                            spinnerTtitle.setSelection(spinnerselectPosition);
                        }
                    } else if (Traveller_Paxtype.equalsIgnoreCase("Child")) {
                        setChildTitleSpinner();
                        if (Traveller_Title_Update.equalsIgnoreCase("Mstr")) {
                            spinnerselectPosition = adapter_spinner.getPosition("Mstr");
                            spinnerTtitle.setSelection(spinnerselectPosition);
                        } else if (Traveller_Title_Update.equalsIgnoreCase("Ms")) {
                            spinnerselectPosition = adapter_spinner.getPosition("Ms");
                            spinnerTtitle.setSelection(spinnerselectPosition);
                        }
                    } else if (Traveller_Paxtype.equalsIgnoreCase("Infant")) {
                        setInfantTitleSpinner();
                        if (Traveller_Title_Update.equalsIgnoreCase("Mstr")) {
                            spinnerselectPosition = adapter_spinner.getPosition("Mstr");
                            spinnerTtitle.setSelection(spinnerselectPosition);
                        } else if (Traveller_Title_Update.equalsIgnoreCase("Ms")) {
                            spinnerselectPosition = adapter_spinner.getPosition("Ms");
                            spinnerTtitle.setSelection(spinnerselectPosition);
                        }
                    }
                }
            }
        }

        // Each stored text value is put into its field, and setSelection moves the cursor to the
        // end of the text.
        if (Traveller_Fname_Update != null) {
            if (Traveller_Type.equalsIgnoreCase("U")) {
                if (!Traveller_Fname_Update.isEmpty()) {
                    edtFirstnm.setText(Traveller_Fname_Update);
                    int pos = edtFirstnm.getText().length();
                    edtFirstnm.setSelection(pos);

                }
            }
        }
        if (Traveller_Lname_Update != null) {

            if (Traveller_Type.equalsIgnoreCase("U")) {
                if (!Traveller_Lname_Update.isEmpty()) {
                    edtlastnm.setText(Traveller_Lname_Update);
                    int pos1 = edtlastnm.getText().length();
                    edtlastnm.setSelection(pos1);

                }
            }
        }

        if (Traveller_Dob_Update != null) {

            if (Traveller_Type.equalsIgnoreCase("U")) {
                if (!Traveller_Dob_Update.isEmpty()) {
                    edtBirthdate.setText(Traveller_Dob_Update);
                    int pos1 = edtBirthdate.getText().length();
                    edtBirthdate.setSelection(pos1);
                    edtBirthdate.setError(null);
                }
            }
        }

        if (Traveller_Passportno_Update != null) {

            if (Traveller_Type.equalsIgnoreCase("U")) {
                if (!Traveller_Passportno_Update.isEmpty()) {
                    edtPassportno.setText(Traveller_Passportno_Update);
                    int pos1 = edtPassportno.getText().length();
                    edtPassportno.setSelection(pos1);
                }
            }
        }

        if (Traveller_Passportdtofexp != null) {

            if (Traveller_Type.equalsIgnoreCase("U")) {
                if (!Traveller_Passportdtofexp.isEmpty()) {
                    edtDtofExpiry.setText(Traveller_Passportdtofexp);
                    int pos1 = edtDtofExpiry.getText().length();
                    edtDtofExpiry.setSelection(pos1);
                }
            }
        }


        if (Traveller_Nationality != null) {
            if (Traveller_Type.equalsIgnoreCase("U")) {
                if (!Traveller_Nationality.isEmpty()) {
                    // The position is found by matching the nationality name in md against the
                    // adapter's country names.
                    int spinnerCountrydata = adapter_country_spinner.getPosition(md.getNationality());
                    spinnerNationality.setSelection(spinnerCountrydata);
                }
            }
        }
        if (passportissuecountryselected != null) {
            if (Traveller_Type.equalsIgnoreCase("U")) {
                if (!passportissuecountryselected.isEmpty()) {
                    int spinnerIssuecountry = adapter_visacountry.getPosition(md.getIssueCountry());
                    spinnervisaissueplace.setSelection(spinnerIssuecountry);
                }
            }
        }
        // A tap and gaining focus both open the picker. The focus listener handles the first tap
        // on an unfocused field, and the click listener handles later taps. The selected type text
        // and the current birth value go to the dialog along with the DOB code.
        edtBirthdate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String selectType = spinnerType.getSelectedItem().toString();
                DOBDialog dobDialog = new DOBDialog(context, AKBC_TravelersInfo_Activity.this, dobListener, selectType, Traveller_Dob_Update, DOB);
                dobDialog.createDOBLayout();
            }
        });
        edtDtofExpiry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expiry picker gets an empty type and the current expiry value, tagged with
                // the PASSPORT code.
                DOBDialog dobDialog = new DOBDialog(context, AKBC_TravelersInfo_Activity.this, dobListener, "", Traveller_Passportdtofexp, PASSPORT);
                dobDialog.createDOBLayout();
            }
        });
        edtBirthdate.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Utils.hideSoftKeyboard(AKBC_TravelersInfo_Activity.this);
                    String selectType = spinnerType.getSelectedItem().toString();
                    DOBDialog dobDialog = new DOBDialog(context, AKBC_TravelersInfo_Activity.this, dobListener, selectType, Traveller_Dob_Update, DOB);
                    dobDialog.createDOBLayout();
                }
            }
        });
        edtDtofExpiry.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Utils.hideSoftKeyboard(AKBC_TravelersInfo_Activity.this);
                    DOBDialog dobDialog = new DOBDialog(context, AKBC_TravelersInfo_Activity.this, dobListener, "", Traveller_Passportdtofexp, PASSPORT);
                    dobDialog.createDOBLayout();
                }
            }
        });
    }

    /**
     * Builds the body from the Done snapshots, shows the progress dialog and queues a POST. Both
     * insert and update use the same endpoint, and the Type field tells the server which one is
     * meant.
     */
    public void makeJsonAPIFor_InsertPax() {
        rv_internet.setVisibility(View.GONE);
        pDialog_newtraveller.show();
        // The endpoint is built from the stored country value and a fixed path.
        String newtravellerURL = Utils.getSupportUrlService(country_selected, "Utility/UpdateTravellerDetails");
        // In insert mode the pax type comes from the type spinner text, and any unexpected text
        // becomes Adult. In update mode the stored pax type is kept.
        if (Traveller_Type.equalsIgnoreCase("I")) {
            switch (typeselected) {
                case "Adult":
                    Traveller_Paxtype = "Adult";
                    break;
                case "Child":
                    Traveller_Paxtype = "Child";
                    break;
                case "Infant":
                    Traveller_Paxtype = "Infant";
                    break;
                default:
                    Traveller_Paxtype = "Adult";
                    break;
            }
        }
        JSONObject Tvl_data = new JSONObject();
        try {
            Tvl_data.put("Type", Traveller_Type);
            Tvl_data.put("UserEmailID", emailid);
            Tvl_data.put("UserPassword", password);
            Tvl_data.put("AUI", Utils.auiVal);
            Tvl_data.put("utl", utl);
            JSONArray TvlArray = new JSONArray();
            JSONObject insertrecord = new JSONObject();
            // A placeholder title is left out of the body instead of being sent.
            if (!titleselected.contains("Select")) {
                insertrecord.put("Title", titleselected);
            }
            insertrecord.put("FirstName", firstnameselected);
            insertrecord.put("LastName", lastnameselected);
            if (Traveller_Type.equalsIgnoreCase("U")) {
                insertrecord.put("TravellerID", Traveller_Id);
            } else {
                insertrecord.put("TravellerID", "");
            }
            // Pax types map to one-letter codes: Adult to A, Child to C, and any other value to I.
            // A null value is sent as A.
            if (Traveller_Paxtype == null) {
                insertrecord.put("PaxType", "A");
            } else {
                switch (Traveller_Paxtype) {
                    case "Adult":
                        insertrecord.put("PaxType", "A");
                        break;
                    case "Child":
                        insertrecord.put("PaxType", "C");
                        break;
                    default:
                        insertrecord.put("PaxType", "I");
                        break;
                }
            }
            if (Traveller_Paxtype == null) {
                insertrecord.put("DOB", birthdateselected);
            } else {
                switch (Traveller_Paxtype) {
                    case "Adult":
                        // Adults get a second age check. Under 12 full years shows a message,
                        // hides the progress dialog and returns before anything is queued. A birth
                        // text that can't be parsed is sent unchanged.
                        Date date = parseDateToddMMyyyy(birthdateselected);
                        Date currentDate = Calendar.getInstance().getTime();
                        if (date != null) {
                            int getYear = getDiffYears(date, currentDate);
                            if (getYear < 12) {
                                Toast.makeText(context, getString(R.string.str_adultagemsg), Toast.LENGTH_SHORT).show();
                                hideProgressDialog_Travellers();
                                return;
                            }
                            insertrecord.put("DOB", birthdateselected);
                        } else insertrecord.put("DOB", birthdateselected);
                        break;
                    case "Child":
                        insertrecord.put("DOB", birthdateselected);
                        break;
                    default:
                        insertrecord.put("DOB", birthdateselected);
                        break;
                }
            }
            insertrecord.put("PassportExpDate", passportdtofexpiryselected);
            insertrecord.put("PassportNo", passportnoselected);

            // The same looked-up country code goes out as the issuing country and as the
            // nationality. PlaceofIssue carries the issue-place spinner's name.
            insertrecord.put("PassportIssuingCountry", Traveller_Passportissue);
            insertrecord.put("PlaceofIssue", passportissuecountryselected);

            insertrecord.put("Nationality", Traveller_Passportissue);
            TvlArray.put(insertrecord);
            Tvl_data.put("TravellerProfileDataList", TvlArray);
        } catch (JSONException e) {
            // If building the JSON fails, the request is still sent with whatever fields were
            // added before the error.
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_InsertPax req Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, emailid));
            FirebaseCrash.report(e);
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                newtravellerURL, Tvl_data, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                text = response.toString();

                try {

                    // The request counts as successful only when the message contains one of the
                    // two phrases. Any other message is shown in an error dialog that keeps the
                    // form open.
                    String responseMsg = response.getString("message");
                    // Checking response's message contains success or failure
                    if ((responseMsg.contains("Data updated")) || (responseMsg.contains("Data inserted"))) {

                        mList_traveller_id.clear();

                        JSONArray travellermessage = response.getJSONArray("Travellers");

                        String travellertrimmedname;

                        for (int i = 0; i < travellermessage.length(); i++) {
                            JSONObject obj = travellermessage.getJSONObject(i);

                            // Upper-cases only the first letter of the returned name, so "john"
                            // becomes "John".
                            travellertrimmedname = obj.getString("TravellerName")
                                    .substring(0, 1).toUpperCase()
                                    + obj.getString("TravellerName").substring(1);

                            mList_traveller_id.add(new AKBC_Travellers_Id_Update(obj
                                    .getString("TravellerId"), travellertrimmedname));
                            // For an update, each returned id is passed to UpdateDatapassport,
                            // which rewrites the matching local row.
                            String Traveler_position = obj
                                    .getString("TravellerId");
                            if (responseMsg.contains("Data updated")) {
                                UpdateDatapassport(Traveler_position);
                            }
                        }

                        // A success dialog is shown with isFailureResponse false, so tapping OK
                        // closes the screen. No dialog appears if the response listed no
                        // travellers.
                        if ((responseMsg.contains("Data updated"))
                                && (mList_traveller_id.size() > 0)) {
                            showCustomAlertDialog(context,
                                    getString(R.string.str_message), getString(R.string.str_dataupdated), false);
                        } else if ((responseMsg.contains("Data inserted"))
                                && (mList_traveller_id.size() > 0)) {
                            showCustomAlertDialog(context,
                                    getString(R.string.str_message), getString(R.string.str_datainserted), false);
                            // Runs right after the dialog is shown, so the local insert happens
                            // before the user taps OK.
                            Insertpassport();
                        }
                    } else {

                        showCustomAlertDialog(context,
                                getString(R.string.str_alerterrormsg), responseMsg, true);
                    }
                    // The progress dialog is hidden here and again below. The isShowing check in
                    // hideProgressDialog_Travellers makes the second call do nothing.
                    hideProgressDialog_Travellers();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideProgressDialog_Travellers();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the progress dialog is hidden and the offline
                // banner appears, so Try again can resend the request.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog_Travellers();
                rv_internet.setVisibility(View.VISIBLE);
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request declares a JSON body in UTF-8.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(27000, 1, 1.0f));
        // Volley waits 27000 ms per attempt, retries once with a backoff multiplier of 1.0, and
        // the request is queued under a fixed tag.
        AppController.getInstance().addToRequestQueue(jsonObjReq,
                "jobj_req_rsf");
    }

    /**
     * Guarded by isShowing, so repeated calls after the dialog is gone do nothing.
     */
    private void hideProgressDialog_Travellers() {
        if (pDialog_newtraveller.isShowing())
            pDialog_newtraveller.dismiss();
    }

    /**
     * Shows a non-cancelable message dialog, so OK is the only way to close it. OK finishes the
     * activity only for success messages. The width is 95% of the screen, for example 1026 px on a
     * screen 1080 px wide.
     */
    public void showCustomAlertDialog(Context context, String title, String msg, final boolean isFailureResponse) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater inflater = getLayoutInflater();
        View Packageview = inflater.inflate(R.layout.dialog_alert_message, null);
        FontTextView tv_title = (FontTextView) Packageview.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) Packageview.findViewById(R.id.tv_msg);
        Button bt_ok = (Button) Packageview.findViewById(R.id.bt_ok);
        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        tv_title.setText(title);
        tv_msg.setText(msg);
        bt_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                if (!isFailureResponse) finish();
            }
        });
        mDialog.setContentView(Packageview);
        mDialog.setCancelable(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);

        double width = context.getResources().getDisplayMetrics().widthPixels * 0.95;
        mDialog.getWindow().setLayout((int) width, LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    /**
     * Adds a local row for a newly inserted traveller from the Done snapshots. It is called only
     * when mList_traveller_id is not empty, so index 0 exists.
     */
    private void Insertpassport() {
        try {
            // The list is reloaded before and after the insert so mList_travelers_store_db matches
            // the table.
            mList_travelers_store_db = helper.getTraveler_DetailsData();
            Traveler_Details_DB md = new Traveler_Details_DB();
            md.setTitle(titleselected);
            md.setIssueCountry(passportissuecountryselected);
            md.setTravellerPassportIssued(Traveller_Passportissue);
            md.setNationality(nationalityselected);
            md.setTravellerId(mList_traveller_id.get(0).getTraveller_Id());
            // FullName joins title, first name and last name with single spaces.
            md.setFullName(titleselected + " " + firstnameselected + " " + lastnameselected);
            md.setDOB(birthdateselected);
            md.setDtofExpiry(passportdtofexpiryselected);
            md.setFirstName(firstnameselected);
            md.setLastName(lastnameselected);
            md.setPerson(Traveller_Paxtype);
            md.setVisatype("");
            md.setPassportNumber(passportnoselected);
            helper.addData(md);
            mList_travelers_store_db = helper.getTraveler_DetailsData();
        } catch (SQLException e) {
            e.printStackTrace();
            // A database error is logged and reported, and the success dialog already shown stays
            // on screen.
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Insertpassport SQLException caught Utl for this %s:%s Email Id:%s", screenName, utl, emailid));
            FirebaseCrash.report(e);
        }
    }


    /**
     * Rewrites the local row whose TravellerId equals the given id, using the Done snapshots. If
     * no local row has that id, nothing changes.
     */
    private void UpdateDatapassport(String Traveler_id) {
        mList_travelers_store_db = helper.getTraveler_DetailsData();
        int i;
        String Travellerid = null;
        // A null or empty id skips the lookup and the update.
        if (Traveler_id != null && !Traveler_id.equals("")) {
            try {
                for (i = 0; i < mList_travelers_store_db.size(); i++) {
                    if ((mList_travelers_store_db.get(i).getTravellerId())
                            .equals(Traveler_id)) {
                        Travellerid = Traveler_id;
                        break;
                    }
                }

                // Only update when the traveller is already stored locally
                if (Travellerid != null) {
                    // One update statement sets every listed column on all rows matching the id.
                    // The column names must match the fields of the local table.
                    UpdateBuilder ub = helper.getTraveler_DetailsDao().updateBuilder();
                    ub.where().eq("TravellerId", Traveler_id);
                    ub.updateColumnValue("FirstName", firstnameselected);
                    ub.updateColumnValue("LastName", lastnameselected);
                    ub.updateColumnValue("PassportNumber", passportnoselected);
                    ub.updateColumnValue("DtofExpiry", passportdtofexpiryselected);
                    ub.updateColumnValue("Nationality", nationalityselected);
                    ub.updateColumnValue("IssueCountry", passportissuecountryselected);
                    ub.updateColumnValue("Title", titleselected);
                    ub.updateColumnValue("DOB", birthdateselected);
                    ub.updateColumnValue("FullName", titleselected + " " + firstnameselected + " " + lastnameselected);
                    ub.updateColumnValue("Person", Traveller_Paxtype);
                    ub.updateColumnValue("TravellerPassportIssued", Traveller_Passportissue);
                    helper.getTraveler_DetailsDao().update(ub.prepare());
                    mList_travelers_store_db = helper.getTraveler_DetailsData();
                }
            } catch (SQLException e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "UpdateDatapassport SQLException caught Utl for this %s:%s Email Id:%s", screenName, utl, emailid));
                FirebaseCrash.report(e);
            }

        }

    }

    /**
     * Reads every row of countrylist.csv from the assets into mList_Country_Info. The first two
     * columns of each row go to AKBC_CountryInfoTraveller, so each row needs at least two columns.
     */
    private void readCSV_Country() {
        mList_Country_Info.clear();
        CSVReader reader = null;
        List<String[]> Csv = new ArrayList<>();
        try {
            InputStreamReader is = new InputStreamReader(getAssets()
                    .open("countrylist.csv"));
            reader = new CSVReader(is);
            String[] nextLine;
            while ((nextLine = reader.readNext()) != null) {
                // nextLine[] is an array of values from the line
                Csv.add(nextLine);
            }
        } catch (IOException e) {
            // If reading fails, only the rows read so far are kept. A nationality not found in
            // them leaves the country code unchanged on Done.
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "readCSV_Country IOException caught Utl for this %s:%s Email Id:%s", screenName, utl, emailid));
            FirebaseCrash.report(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        for (int i = 0; i < Csv.size(); i++) {
            mList_Country_Info.add(new AKBC_CountryInfoTraveller(Csv.get(i)[0], Csv.get(i)[1]));
        }
    }

    /**
     * Parses yyyy-MM-dd text and returns null on a parse error. SimpleDateFormat is lenient by
     * default, so an out-of-range month such as 13 rolls over into the next year instead of
     * failing.
     */
    public Date parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        Date date = null;
        try {
            date = inputFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Counts complete years between two dates. The year difference is reduced by one when the
     * later date's month and day come before the earlier one's. For example, month 6 day 10 to
     * month 6 day 9 twelve years later gives 12 - 1 = 11.
     */
    public int getDiffYears(Date first, Date last) {
        Calendar a = getCalendar(first);
        Calendar b = getCalendar(last);
        int diff = b.get(YEAR) - a.get(YEAR);
        if (a.get(MONTH) > b.get(MONTH) ||
                (a.get(MONTH) == b.get(MONTH) && a.get(DATE) > b.get(DATE))) {
            diff--;
        }
        return diff;
    }


    /**
     * Returns a Calendar in the default time zone, set to the given date. A null date would fail
     * in setTime.
     */
    public static Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }

    /**
     * Each title setter builds a new adapter, stores it in adapter_spinner and attaches it. This
     * resets the title selection to its first entry.
     */
    private void setAllTitleSpinner() {
        adapter_spinner = new MySpinnerAdapter(context, android.R.layout.simple_spinner_item, Arrays.asList(getResources().getStringArray(R.array.ttitle_array_all)));
        adapter_spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTtitle.setAdapter(adapter_spinner);
    }

    private void setAdultTitleSpinner() {
        adapter_spinner = new MySpinnerAdapter(context, android.R.layout.simple_spinner_item, Arrays.asList(getResources().getStringArray(R.array.ttitle_array)));
        adapter_spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTtitle.setAdapter(adapter_spinner);
    }

    /**
     * The child list uses ttitle_array_infant, the same array that setInfantTitleSpinner loads.
     */
    private void setChildTitleSpinner() {
        adapter_spinner = new MySpinnerAdapter(context, android.R.layout.simple_spinner_item, Arrays.asList(getResources().getStringArray(R.array.ttitle_array_infant)));
        adapter_spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTtitle.setAdapter(adapter_spinner);
    }

    private void setInfantTitleSpinner() {
        adapter_spinner = new MySpinnerAdapter(context, android.R.layout.simple_spinner_item, Arrays.asList(getResources().getStringArray(R.array.ttitle_array_infant)));
        adapter_spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTtitle.setAdapter(adapter_spinner);
    }

    /**
     * The order of ttitle_array_type fixes the positions that the type listener in setData maps to
     * title lists.
     */
    private void setTypeSpinner() {
        adapter_typespinner = new MySpinnerAdapter(context, android.R.layout.simple_spinner_item, Arrays.asList(getResources().getStringArray(R.array.ttitle_array_type)));
        adapter_typespinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerType.setAdapter(adapter_typespinner);
    }

    /**
     * The nationality names come from country_arrays. For a code to be found on Done, they must
     * match the CSV country names exactly.
     */
    private void setNationalitySpinner() {
        adapter_country_spinner = new MySpinnerAdapter(context, android.R.layout.simple_spinner_item, Arrays.asList(getResources().getStringArray(R.array.country_arrays)));
        adapter_country_spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerNationality.setAdapter(adapter_country_spinner);
    }


    /**
     * The issue-place spinner lists the same country names. Its selected name is sent as
     * PlaceofIssue.
     */
    private void setvisaissueSpinner() {
        adapter_visacountry = new MySpinnerAdapter(context, android.R.layout.simple_spinner_item, Arrays.asList(getResources().getStringArray(R.array.country_arrays)));
        adapter_visacountry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnervisaissueplace.setAdapter(adapter_visacountry);
    }

    /**
     * Routes a picked date by its code. The text goes into the matching field, the stored value is
     * updated for the next picker, and any earlier error is cleared. Other codes are ignored.
     */
    @Override
    public void getDob(String date, int callfrom) {
        if (callfrom == PASSPORT) {
            edtDtofExpiry.setText(date);
            Traveller_Passportdtofexp = date;
            edtDtofExpiry.setError(null);
        } else if (callfrom == DOB) {
            edtBirthdate.setText(date);
            Traveller_Dob_Update = date;
            edtBirthdate.setError(null);
        }
    }

    /**
     * Orders Resent_History entries by id, highest first. Equal ids return -1 rather than 0.
     */
    class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History p1, Resent_History p2) {
            if (p1.getId().intValue() < p2.getId().intValue()) {
                return 1;
            } else {
                return -1;
            }
        }
    }
}
