/*
 * Lets the user view and edit their stored profile (title, names, birth date, address, city,
 * state, pin code, country and mobile) and send the changes to a remote customer-update service.
 * onCreate loads a country table from a bundled CSV, binds the views and reads the saved profile
 * from SharedPreferences into fields. It then fills the form from those fields and sets up
 * analytics and listeners. Saving validates the form and posts a JSON body built from the widgets
 * through Volley. On a successful reply the same widget values are written back to preferences and
 * pushed to the cleverTap helper, and the screen closes.
 */
package app.ellerix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ellerix.Interface.DOBListener;
import app.ellerix.adapter.MySpinnerAdapter;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.model.AKBC_CountryInfoTraveller;
import app.ellerix.util.AppUtil;
import app.ellerix.util.DOBDialog;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.PrefixedEditText;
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
import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click handler for the buttons and for the title and birth-date fields. It is also
 * the DOBListener that receives the date picked in DOBDialog.
 */
public class AKBC_Edit_Profile_Activity extends AppCompatActivity implements View.OnClickListener, DOBListener {
    private Context context;
    private FontEditText et_email_id, et_address, et_mobile_number, et_city, et_state, et_country;
    private FontEditText et_pin_code;
    private FontEditText et_dob;
    private FontTextView et_title;
    private Button btnCancel;
    private Button btnSaveChanges;
    private RelativeLayout rv_internet;
    private Button btn_tryAgain;
    /**
     * Input pattern for the birth-date text. It is rebuilt from the day suffix before each
     * conversion to yyyy-MM-dd, both when the request is built and when preferences are saved.
     */
    private String dateFormat = "";
    private SharedPreferences preferences;
    private String TAG = AKBC_Edit_Profile_Activity.class.getSimpleName();
    private PrefixedEditText et_first_name, et_last_name;
    /**
     * Copies of the stored password, email and mobile number. The email serves as uID, and passwrd
     * is sent as pwd in the update request.
     */
    private String passwrd = "", uID = "", mobileno = "";
    /**
     * getIntentData replaces this default with the stored title, which may be empty. An empty
     * title is shown and sent as Mr.
     */
    private String title = "Mr";
    private String firstnm = "";
    private String lastnm = "";
    private String address = "";
    private String bdate = "";
    private FirebaseAnalytics mFirebaseAnalytics;
    private String country = "";
    private String city = "";
    private String state = "";
    private String pincode = "";
    private ProgressDialog progressDialog;
    DOBListener dobListener;
    /**
     * Stays empty until makeJsonAPIFor_EditProfile fetches it from Utils.GetUtl, so analytics
     * calls made before the first save pass an empty value.
     */
    private String utl = "";
    private Toolbar toolbar;
    private FontTextView tv_title;
    private AppCompatSpinner spinner_country_selection;
    /**
     * Stored region value, defaulting to INR, that picks the service base URL and the deep link.
     * It is separate from the address country chosen in the spinner.
     */
    private String country_selected = "";
    /**
     * Index into title_list of the chosen title. It preselects the row in the title dialog and is
     * saved alongside the title.
     */
    private int titleCheck = 0;
    private String[] title_list = new String[]{"Mr", "Ms", "Mrs"};
    private String screenName = "EditProfilePage";
    /**
     * Country rows from countrylist.csv. readCSV must fill this before setData runs and before a
     * request is built, because both look up codes and names here.
     */
    private List<AKBC_CountryInfoTraveller> mList_Country_Info = new ArrayList<>();

    /**
     * The calls run in a fixed order. readCSV runs before setData so the country lookup has data,
     * and InitUI runs before getIntentData because it opens the preferences. getIntentData runs
     * before setFirebaseDetails and setData because both use the loaded values.
     * pageVisitedCleverTap runs last, so its deep link replaces the one getIntentData cleared.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // requestWindowFeature has to run before setContentView; Android rejects it afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //Fabric Crash
        Fabric.with(context, new Crashlytics());
        setContentView(R.layout.activity_akbc__edit__profile);
        readCSV();
        InitUI();
        setFontStyle();
        getIntentData();
        setGA();
        setFirebaseDetails();
        setListeners();
        setData();
        pageVisitedCleverTap();
    }

    /**
     * Stores a deep link to this screen for the stored region and reports the visit. Any exception
     * is only printed, so the screen still opens.
     */
    private void pageVisitedCleverTap(){
        try {
            String url = cleverTap.createDeepLink(cleverTap.EDITPROFILE,country_selected);
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), url);
            cleverTap.pageVisited(context, screenName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Binds the views and opens the preference file; getIntentData depends on the preferences
     * opened here. The Crashlytics line runs before getIntentData, so it logs utl and uID at their
     * initial empty values.
     */
    private void InitUI() {

        dobListener = this;

        toolbar = (Toolbar) findViewById(R.id.layout_toolbar_search);

        tv_title = (FontTextView) toolbar.findViewById(R.id.tv_search_title);

        et_first_name = (PrefixedEditText) findViewById(R.id.et_first_name);
        et_last_name = (PrefixedEditText) findViewById(R.id.et_last_name);
        et_email_id = (FontEditText) findViewById(R.id.et_email_id);
        et_dob = (FontEditText) findViewById(R.id.et_dob);
        et_address = (FontEditText) findViewById(R.id.et_address);
        et_mobile_number = (FontEditText) findViewById(R.id.et_mobile_number);
        et_city = (FontEditText) findViewById(R.id.et_city);
        et_state = (FontEditText) findViewById(R.id.et_state);
        et_country = (FontEditText) findViewById(R.id.et_country);
        et_pin_code = (FontEditText) findViewById(R.id.et_pin_code);
        et_title = (FontTextView) findViewById(R.id.et_title);
        btnSaveChanges = (Button) findViewById(R.id.btnSaveChanges);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        // Overlay shown when the device is offline or the request fails; its Try again button
        // resends the request.
        rv_internet = (RelativeLayout) findViewById(R.id.rv_internet);
        btn_tryAgain = (Button) findViewById(R.id.btn_tryAgain);
        btn_tryAgain.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        spinner_country_selection = (AppCompatSpinner) findViewById(R.id.spinner_country_selection);
        preferences = getSharedPreferences(getString(R.string.str_preference_file),
                Context.MODE_PRIVATE);
        // Keeps the soft keyboard from opening on entry, even though several editable fields are
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s" + ":" + "%s Email Id:%s", screenName, utl, uID));

    }

    /**
     * Applies the fonts, then switches et_title to the icon font so the fa_down_arrow glyph
     * renders. The Mr prefix set here is a placeholder that setData overwrites with the stored
     * title.
     */
    private void setFontStyle() {
        btnSaveChanges.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        btnCancel.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        et_first_name.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        et_last_name.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        et_email_id.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        et_dob.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        et_title.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        et_address.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        et_mobile_number.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        et_city.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        et_state.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        et_country.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        et_pin_code.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        Typeface font = Utils.getTypeface(context, "fonts/fontawesome-webfont.ttf");
        et_title.setTypeface(font);

        // The first-name prefix mirrors the et_title text. Both are updated together wherever the
        // title changes.
        et_first_name.setPrefix("Mr  " + getResources().getString(R.string.fa_down_arrow) + "  ");
        et_first_name.setPrefixTextColor(getResources().getColor(R.color.white));

        et_title.setText("Mr  " + getResources().getString(R.string.fa_down_arrow) + "  ");
        et_title.setTextColor(getResources().getColor(R.color.darkest_grey));
    }

    /**
     * Reports a screen view under screenName on the application's shared analytics tracker.
     */
    private void setGA() {
        // Obtain the shared Tracker instance.
        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder()
                .build());
    }

    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        //Crashlytics Log
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s" + ":" + "%s Email Id:%s", screenName, utl, uID));
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, "AKBC_MyProfileActivity", mFirebaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_MyProfileActivity", mFirebaseAnalytics);
        }
    }

    /**
     * Reads the saved profile from SharedPreferences, not from the Intent. Every missing string
     * key becomes an empty string, except country_selected, which falls back to INR. It first
     * clears the stored deep link, which pageVisitedCleverTap later sets again.
     */
    private void getIntentData() {
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        mobileno = preferences.getString(getString(R.string.str_preference_Mobile_Number), "");
        title = preferences.getString(getString(R.string.str_preference_Title), "");
        // Defaults to 0, the index of Mr in title_list.
        titleCheck = preferences.getInt(getString(R.string.str_preference_Title_Position), 0);
        firstnm = preferences.getString(getString(R.string.str_preference_Firstnm), "");
        address = preferences.getString(getString(R.string.str_preference_address), "");
        lastnm = preferences.getString(getString(R.string.str_preference_Lastnm), "");
        bdate = preferences.getString(getString(R.string.str_preference_birthdate), "");
        country = preferences.getString(getString(R.string.str_preference_Country), "");
        city = preferences.getString(getString(R.string.str_preference_City), "");
        state = preferences.getString(getString(R.string.str_preference_State), "");
        pincode = preferences.getString(getString(R.string.str_preference_pincode), "");
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
    }

    /**
     * Fills the form from the values getIntentData loaded; an empty value leaves its field blank.
     * Birth date and title use TYPE_NULL, so they never raise a keyboard and change only through
     * their dialogs.
     */
    private void setData() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_title.setText(getString(R.string.str_txteditprofile));
        // The progress dialog is not cancelable, so it stays up until a Volley callback hides it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.str_updatingprofile) + "...");
        progressDialog.setCancelable(false);

        et_dob.setInputType(InputType.TYPE_NULL);
        et_title.setInputType(InputType.TYPE_NULL);

        // With no stored title, both the title text and the first-name prefix fall back to Mr,
        // matching what the request sends.
        if (title == null || title.equals("")) {
            et_first_name.setPrefix("Mr  " + getResources().getString(R.string.fa_down_arrow) + "  ");
            et_title.setText("Mr  " + getResources().getString(R.string.fa_down_arrow) + "  ");
        } else {
            et_title.setText(title + "  " + getResources().getString(R.string.fa_down_arrow) + "  ");
            et_first_name.setPrefix(title + "  " + getResources().getString(R.string.fa_down_arrow) + "  ");
        }
        if (firstnm != null && !firstnm.equals("")) {
            et_first_name.setText(firstnm);
            // Places the cursor after the prefilled text so typing appends to it.
            et_first_name.setSelection(firstnm.length());
        }
        if (lastnm != null && !lastnm.equals("")) {
            et_last_name.setText(lastnm);
            et_last_name.setSelection(lastnm.length());
        }
        try {
            if (mobileno != null && !mobileno.equals("")) {
                et_mobile_number.setText(mobileno);
                et_mobile_number.setSelection(et_mobile_number.getText().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A stored email is shown but disabled. This means cusLId in the request equals the stored
        // uid whenever one exists.
        if (uID != null && !uID.equals("")) {
            et_email_id.setText(uID);
            et_email_id.setEnabled(false);
            et_email_id.setInputType(InputType.TYPE_NULL);
        }
        // bdate holds the raw stored value: yyyy-MM-dd after a save here, or whatever DOBDialog
        // returned. It is shown through the dd'st' MMM yyyy pattern.
        if (bdate != null && !bdate.equals("")) {
            //dd'st' MMM yyyy
            et_dob.setText(Utils.getFormattedForMyBookingDate(bdate, "dd'st' MMM yyyy", false));
        }
        if (address != null && !address.equals("")) {
            et_address.setText(address);
            et_address.setSelection(address.length());
        }
        if (pincode != null && !pincode.equals("")) {
            et_pin_code.setText(pincode);
            et_pin_code.setSelection(pincode.length());
        }
        if (city != null && !city.equals("")) {
            et_city.setText(city);
            et_city.setSelection(city.length());
        }
        if (!TextUtils.isEmpty(state)) {
            et_state.setText(state);
            et_state.setSelection(state.length());
        }
        // The spinner lists the names from the country_arrays resource. Matching against the CSV
        // table therefore depends on both using the same spellings.
        MySpinnerAdapter aa = new MySpinnerAdapter(context,
                android.R.layout.simple_spinner_dropdown_item,
                Arrays.asList(getResources().getStringArray(R.array.country_arrays)));

        spinner_country_selection.setAdapter(aa);
        // The stored country may be a two-letter code or a full name. A code is resolved to its
        // name through the CSV table, and a name (as onPostUpdateProfile saves it) is looked up in
        // the adapter directly. A one-letter value, or a code missing from the table, leaves the
        // spinner on its first item.
        if (country != null && !country.equals("")) {
            if (country.length() == 2) {
                for (int i = 0; i < mList_Country_Info.size(); i++) {
                    if (mList_Country_Info.get(i).getCountryCode().equals(country)) {
                        int id = aa.getPosition(mList_Country_Info.get(i).getCountryName());
                        spinner_country_selection.setSelection(id);
                        break;
                    }
                }
            } else if (country.length() > 2) {
                int id = aa.getPosition(country);
                spinner_country_selection.setSelection(id);
            }
        }
    }

    /**
     * The birth-date field opens DOBDialog from both its click handler and its focus listener. The
     * focus path also hides the soft keyboard first.
     */
    private void setListeners() {
        btn_tryAgain.setOnClickListener(this);
        et_dob.setOnClickListener(this);
        btnSaveChanges.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        et_title.setOnClickListener(this);


        et_dob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("TAG", "e1 focused");
                    Utils.hideSoftKeyboard((Activity) context);
                    Utils.setFirebase_Event("EditProfilePage_edtBirthdate", "EditProfilePage_edtBirthdate", utl, "AKBC_MyProfileActivity_edtBirthdate", mFirebaseAnalytics);
                    new DOBDialog(context, AKBC_Edit_Profile_Activity.this, dobListener, "", bdate, 0).createDOBLayout();
                } else {
                    Log.e("TAG", "e1 not focused");
                }
            }
        });

    }


    /**
     * Closes without saving, the same as Cancel, so unsaved edits are dropped.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Every text field must be non-empty and the selected spinner item must not contain
            // Select.
            case R.id.btnSaveChanges:
                Utils.setFirebase_Event("Edit Profile Activity_btnSaveChanges", "Edit Profile Activity_btnSaveChanges", utl, "AKBC_MyProfileActivity_SaveChanges", mFirebaseAnalytics);
                Boolean change = true;
                if (et_first_name.getText().toString().equals("") || et_last_name.getText().toString().equals("") || et_email_id.getText().toString().equals("")
                        || et_dob.getText().toString().equals("") || et_address.getText().toString().equals("")
                        || et_mobile_number.getText().toString().equals("") || et_pin_code.getText().toString().equals("") ||
                        et_city.getText().toString().equals("") || et_state.getText().toString().equals("") ||
                        spinner_country_selection.getSelectedItem().toString().contains("Select")) {
                    change = false;
                }
                // The length check runs before the connectivity check and returns early. Text in
                // the dd'st' MMM yyyy shape with a three-letter month, such as 05st Mar 1990, has
                // 13 characters and passes.
                if (et_dob.getText().toString().length() > 14) {
                    Toast.makeText(context, getString(R.string.str_invaliddob), Toast.LENGTH_SHORT).show();
                    return;
                }
                // When offline, the retry overlay appears even if fields are missing. When online,
                // missing fields produce the required-fields toast and nothing is sent.
                if (AppUtil.checkConnection(context)) {
                    if (change) {
                        getAPICall();
                    } else {
                        Toast.makeText(context, getString(R.string.str_allreqfield), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    rv_internet.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.btnCancel:
                Utils.setFirebase_Event("Edit Profile Activity_btnCancel", "Edit Profile Activity_btnCancel", utl, "AKBC_MyProfileActivity_Cancel", mFirebaseAnalytics);
                finish();
                break;
            case R.id.btn_tryAgain:
                // Try again calls the request directly, without re-running the field and
                // date-length checks.
                getAPICall();
                break;

            case R.id.et_dob:
                Utils.setFirebase_Event("Edit Profile Activity_edtBirthdate", "Edit Profile Activity_edtBirthdate", utl, "AKBC_MyProfileActivity_edtBirthdate", mFirebaseAnalytics);
                new DOBDialog(context, AKBC_Edit_Profile_Activity.this, dobListener, "", bdate, 0).createDOBLayout();
                break;

            // Opens a single-choice list preselected at titleCheck. A pick updates both displayed
            // texts and the in-memory title fields, which reach preferences only after a
            // successful save.
            case R.id.et_title:

                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, title_list);
                AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("Select Title")
                        .setSingleChoiceItems(adapter, titleCheck, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                et_title.setText(title_list[which] + "  " + getResources().getString(R.string.fa_down_arrow) + "  ");
                                et_first_name.setPrefix(title_list[which] + "  " + getResources().getString(R.string.fa_down_arrow) + "  ");
                                titleCheck = which;
                                title = title_list[which];
                                dialog.dismiss();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
                break;
            default:
                break;
        }
    }


    /**
     * Second connectivity gate, shared by Save and Try again. An exception while building or
     * queuing the request shows the retry overlay instead of ending the activity.
     */
    private void getAPICall() {

        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIFor_EditProfile();
            } catch (Exception e) {
                e.printStackTrace();
                rv_internet.setVisibility(View.VISIBLE);
            }
        } else {
            rv_internet.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds and queues the update request; the reply arrives later on Volley's callbacks, which
     * either save and close or show an error. The base URL depends on country_selected.
     */
    public void makeJsonAPIFor_EditProfile() {
        rv_internet.setVisibility(View.GONE);
        showProgressDialog_Editprofile();
        progressDialog.show();
        String MEMBERSHIP_URL = Utils.getBaseUrlService(country_selected, "WPUtils.svc/ProcessUpdateCustomer");
        JSONObject jsonBody = new JSONObject();
        // utl is fetched once and reused by later saves and by the log calls in the callbacks.
        if (TextUtils.isEmpty(utl))
            utl = Utils.GetUtl(context);
        try {
            jsonBody.put("aui", Utils.auiVal);
            jsonBody.put("cusLId", et_email_id.getText().toString());
            jsonBody.put("emNtEn", true);
            jsonBody.put("pwd", passwrd);
            jsonBody.put("sid", "UTLUPDCUSTREQNRM");
            jsonBody.put("smsNtEn", true);
            jsonBody.put("utl", utl);
            jsonBody.put("uAltEid", true);
            jsonBody.put("uid", uID);
            // The contact list always holds exactly one entry, built from the address widgets.
            JSONArray contactArray = new JSONArray();

            JSONObject contactObject = new JSONObject();
            contactObject.put("adr1", et_address.getText().toString());
            contactObject.put("adr2", "");
            contactObject.put("adr3", "");
            contactObject.put("adrTyp", "P");
            contactObject.put("city", et_city.getText().toString());

            // Maps the spinner's country name back to its code through the CSV table. If no row
            // matches, ctryCod is left out of the contact.
            for (int i = 0; i < mList_Country_Info.size(); i++) {
                if (mList_Country_Info.get(i).getCountryName().equals(spinner_country_selection.getSelectedItem().toString())) {
                    contactObject.put("ctryCod", mList_Country_Info.get(i).getCountryCode());
                    break;
                }
            }

            contactObject.put("pin", et_pin_code.getText().toString());
            contactObject.put("state", et_state.getText().toString());
            contactArray.put(contactObject);
            jsonBody.put("cont", contactArray);


            JSONObject personalObject = new JSONObject();
            personalObject.put("altEid", uID);
            // Picks the input pattern from the day suffix in the shown text, testing st, nd, rd
            // and th in that order. For example, 03rd Mar 1990 contains neither st nor nd, so
            // dd'rd' MMM yyyy is used. Text with none of the four falls back to the st pattern.
            try {
                if(et_dob.getText().toString().contains("st")){
                    dateFormat = "dd'st' MMM yyyy";
                }else if(et_dob.getText().toString().contains("nd")){
                    dateFormat = "dd'nd' MMM yyyy";
                }else if(et_dob.getText().toString().contains("rd")){
                    dateFormat = "dd'rd' MMM yyyy";
                }else if(et_dob.getText().toString().contains("th")){
                    dateFormat = "dd'th' MMM yyyy";
                }else{
                    dateFormat = "dd'st' MMM yyyy";
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // The server receives the birth date as yyyy-MM-dd, converted from the displayed text
            // with the pattern chosen above.
            personalObject.put("dob", Utils.changeDateFormat(context, et_dob.getText().toString(), dateFormat, "yyyy-MM-dd"));
            personalObject.put("fax", "");
            personalObject.put("fname", et_first_name.getText().toString());
            personalObject.put("gen", "");
            personalObject.put("ph", "");
            personalObject.put("lname", et_last_name.getText().toString());
            personalObject.put("mname", "");
            personalObject.put("mob", et_mobile_number.getText().toString());
            personalObject.put("offPh", "");
            personalObject.put("tle", TextUtils.isEmpty(title) ? "Mr" : title);
            jsonBody.put("persnl", personalObject);

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_EditProfile req JSONException caught Utl for this %s" + ":" + "%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, MEMBERSHIP_URL, jsonBody, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only the literal status False takes the save path. Any other status
                            // shows the server msg and, when online, logs it remotely. A reply
                            // lacking status or msg throws a JSONException, which is reported.
                            if (response.getString("status").equals("False")) {
                                onPostUpdateProfile();

                            } else {
                                Toast.makeText(context, getString(R.string.str_alerterrormsg) + " : " + response.getString("msg"), Toast.LENGTH_LONG).show();
                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        Utils.ErrorlogAPI_Call(context,screenName,response.getString("msg"), utl, "makeJsonAPIFor_EditProfile");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            hideProgressDialog_Editprofile();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_EditProfile req JSONException caught Utl for this AKBC_Edit_Profile_Activityv:" + utl + " Email Id: " + uID);
                            FirebaseCrash.report(e);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, getString(R.string.strError) + ": " + error.getMessage());
                        hideProgressDialog_Editprofile();
                        rv_internet.setVisibility(View.VISIBLE);
                        if (AppUtil.checkConnection(context)) {
                            try {
                                // The log copy is parsed from jsonBody's text and has pwd removed.
                                // The password is therefore left out of the log and the original
                                // body is untouched.
                                JSONObject logBody = new JSONObject(jsonBody.toString());
                                logBody.remove("pwd");
                                Utils.ErrorlogAPI_Call(context,screenName,"TimeOut GET_ProcessUpdateCustomer:- " + logBody.toString(), utl, "makeJsonAPIFor_Send_Email");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares the JSON body's content type for the service.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        // 27-second timeout with one retry. With a backoff multiplier of 1.0, Volley raises the
        // retry's timeout to 54 seconds, so one save can wait about 81 seconds before the error
        // listener runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                27000,
                1,
                1.0f));
        //Service Name
        String REQUEST_TAG = "jobj_req_send_email_sms";
        // Adding request to request queue

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, REQUEST_TAG);

    }


    /**
     * Shows the dialog only if it is not already visible.
     */
    private void showProgressDialog_Editprofile() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgressDialog_Editprofile() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs only after the server accepts the update. It writes the form values under the
     * preference keys getIntentData reads, so reopening the screen shows them. The country is
     * saved as the spinner name, which setData later matches through its longer-than-two branch.
     * apply writes asynchronously, and finish closes the screen at the end.
     */
    public void onPostUpdateProfile() {
        Toast.makeText(getApplicationContext(), getString(R.string.str_userdataupdate), Toast.LENGTH_SHORT).show();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getString(R.string.str_preference_EmailId), et_email_id.getText().toString());
        editor.putString(getString(R.string.str_preference_address), et_address.getText().toString());
        editor.putString(getString(R.string.str_preference_Firstnm), et_first_name.getText().toString());
        editor.putString(getString(R.string.str_preference_Lastnm), et_last_name.getText().toString());
        editor.putString(getString(R.string.str_preference_Mobile_Number), et_mobile_number.getText().toString());
        // The display username is the first and last name joined by a single space.
        editor.putString(getString(R.string.str_preference_username), et_first_name.getText().toString() + " " + et_last_name.getText().toString());
        editor.putString(getString(R.string.str_preference_Title), title);
        editor.putInt(getString(R.string.str_preference_Title_Position), titleCheck);
        editor.putString(getString(R.string.str_preference_Country), spinner_country_selection.getSelectedItem().toString());
        editor.putString(getString(R.string.str_preference_City), et_city.getText().toString());
        editor.putString(getString(R.string.str_preference_State), et_state.getText().toString());
        editor.putString(getString(R.string.str_preference_pincode), et_pin_code.getText().toString());
        // Gender is derived from the chosen title by the cleverTap helper and saved with the rest
        // of the profile.
        editor.putString(getString(R.string.str_preference_gender),cleverTap.getGenderFromTitle(title));
        // Repeats the suffix test from the request, so the saved birthdate uses the same
        // yyyy-MM-dd value that was sent and setData can redisplay it.
        if(et_dob.getText().toString().contains("st")){
            dateFormat = "dd'st' MMM yyyy";
        }else if(et_dob.getText().toString().contains("nd")){
            dateFormat = "dd'nd' MMM yyyy";
        }else if(et_dob.getText().toString().contains("rd")){
            dateFormat = "dd'rd' MMM yyyy";
        }else if(et_dob.getText().toString().contains("th")){
            dateFormat = "dd'th' MMM yyyy";
        }else{
            dateFormat = "dd'st' MMM yyyy";
        }
        editor.putString(getString(R.string.str_preference_birthdate), Utils.changeDateFormat(context, et_dob.getText().toString(), dateFormat, "yyyy-MM-dd"));

        editor.apply();

        // Pushes the updated profile to the cleverTap helper. Failures are only printed, so the
        // screen still closes.
        try {
            String fullName = Utils.getEditTextValue(et_first_name) + " " + Utils.getEditTextValue(et_last_name);
            String mobileNumber = Utils.getEditTextValue(et_mobile_number);
            String emailId = Utils.getEditTextValue(et_email_id);
            String city = Utils.getEditTextValue(et_city);
            String state = Utils.getEditTextValue(et_state);
            String gender = cleverTap.getGender(preferences, context);
            String country = spinner_country_selection.getSelectedItem().toString();
            // The birth date is converted to yyyy-MM-dd again and then parsed into a Date for the
            // push.
            Date dob = Utils.parseDateToddMMyyyy(Utils.changeDateFormat(context, et_dob.getText().toString(), dateFormat, "yyyy-MM-dd"));
            String TimeZone = cleverTap.getTimeZone();
            String profilePic = cleverTap.getProfilePic(preferences, context);
            String memType = Utils.getEditTextValue(et_first_name);

            cleverTap.profilePushField(context, cleverTap.EDIT_PROFILE, "",
                    fullName, mobileNumber,
                    emailId, city, gender, country, dob, TimeZone, profilePic, memType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Callback from DOBDialog; a null or empty date is ignored. Otherwise bdate keeps the raw
     * value, which is also the dialog's initial date next time, and the field shows it through the
     * st pattern.
     */
    @Override
    public void getDob(String dob, int positionDOB) {
        if (dob != null && dob.length() > 0) {
            bdate = dob;
            et_dob.setText(Utils.getFormattedForMyBookingDate(dob, "dd'st' MMM yyyy", false));
        }
    }


    //clever tap Push Notification Notifications
    @Override
    protected void onNewIntent(Intent intent) {
        // Forwards the new intent's extras to the CleverTap SDK as a notification click. Throwable
        // is caught, so super.onNewIntent always runs.
        try {
            CleverTapAPI cleverTapDefaultInstance = CleverTapAPI.getInstance(context);
            //noinspection ConstantConditions
            cleverTapDefaultInstance.event.pushNotificationClickedEvent(intent.getExtras());

        } catch (Throwable t) {
            t.printStackTrace();
        }
        super.onNewIntent(intent);
    }


    /**
     * Clears and rebuilds mList_Country_Info from the first two columns of each row of
     * countrylist.csv. Rows are converted only after reading ends, so an IOException keeps any
     * rows read before it. Each row needs at least two fields, since index 1 is read without a
     * length check.
     */
    public void readCSV() {

        mList_Country_Info.clear();

        List<String[]> list = new ArrayList<>();
        try {
            AssetManager assetManager = getAssets();
            InputStream csvStream = assetManager.open("countrylist.csv");
            InputStreamReader csvStreamReader = new InputStreamReader(csvStream);
            CSVReader country_lists = new CSVReader(csvStreamReader);
            String[] line;
            while ((line = country_lists.readNext()) != null) {
                list.add(line);
            }
            country_lists.close();
        } catch (IOException exc) {

            exc.printStackTrace();
        }
        //add data in to ArrayList
        for (int i = 0; i < list.size(); i++) {
            mList_Country_Info.add(i, new AKBC_CountryInfoTraveller(list.get(i)[0], list.get(i)[1]));
        }
    }
}
