/*
 * Runs a sign-up screen that validates a native registration form and posts it to a
 * create-customer service through Volley. When that succeeds, it logs the same user in through a
 * login service, saves the returned profile in shared preferences, and moves on to the screen
 * named by the "page" extra. Google sign-in runs in parallel: the Google account is exchanged for
 * a Firebase credential, and success reuses the same login call with user_active set to "Google".
 * For social logins a background task then fetches the user's saved travellers and rewrites the
 * local traveller table, mapping nationality codes through a country list read from a CSV asset.
 * When a step cannot start or fails, apifailed records which step the "try again" button should
 * replay.
 */
package app.ellerix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ellerix.Interface.DOBListener;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Traveler_Details_DB;
import app.ellerix.model.AKBC_CountryInfoTraveller;
import app.ellerix.util.AppUtil;
import app.ellerix.util.DOBDialog;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.PrefixedEditText;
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
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnConnectionFailedListener because the Google API client is built with
 * enableAutoManage against this activity. Implements DOBListener so DOBDialog can hand the picked
 * birth date back through getDob.
 */
public class AKBC_Registration_Activity extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener, DOBListener {


    private String TAG = AKBC_Registration_Activity.class.getSimpleName();
    /**
     * Code of the step the retry button replays: "rg" is registration, "go" is Google sign-in,
     * "fb" is Facebook and "lo" is login. It starts as "rg", so a retry before any failure resends
     * the registration.
     */
    String apifailed = "rg";
    private FontTextView et_title;
    JSONObject myJson, owObj;
    private PrefixedEditText et_first_name;
    private PrefixedEditText et_last_name;
    private LinearLayout lv_google, lv_fb;
    private ImageView eyeImgpass, eyeImgpassConfirm;
    FontEditText edtEmail, edtMobileNumber, edtPassword, edtBirthdate, edtConfirmPass;
    Button btnSubmit;
    ProgressDialog pDialog, pDialog_newtraveller;
    SharedPreferences preferences;
    /**
     * Title chosen in the title dialog, starting at "Mr". It is sent as "tle" in the registration
     * payload and is later turned into the stored gender after login.
     */
    String title = "Mr";
    String CountryFrom = "";
    /**
     * page comes from the "page" extra and picks where the screen goes after login or back:
     * "Review" returns a result, "MyBookings" and "Traveler" open their lists, and anything else
     * opens home. utl is read from preferences, or produced by Utils.GetUtl when it is empty.
     */
    String page = "", utl, utl_itineary, country_selected = "", titleselected = "", lang_selected = "";
    DatabaseHelper helper;
    Context context;
    /**
     * defaultmail and defaultpwd first take the form's email and password when login starts, then
     * the server's eid and cusPwd from the login response; makePostRequest later sends them as the
     * traveller-details credentials.
     */
    String custId, defaultmail, defaultpwd, SocialId, bdate, text;
    DOBListener dobListener;
    JSONArray contArry;
    String token = "";
    String personName = "", personPhotoUrl = "", email = "", FNAME = "", LNAME = "";
    private RelativeLayout rv_internet;
    private Button btn_tryAgain;

    /**
     * Track whether each password field currently shows plain text, so each eye icon toggles
     * between the two input types.
     */
    boolean isShowPasswod_conf = false, isShowPasswod = false;
    private String[] title_list = {"Mr", "Ms", "Mrs"};
    /**
     * Index into title_list of the last picked title, used as the pre-checked row when the title
     * dialog opens again.
     */
    private int titleCheck = 0;
    // Google
    private static final int RC_SIGN_IN = 0;
    private GoogleApiClient mGoogleApiClient;

    // Firebase
    private FirebaseAuth mAuth;
    private Toolbar toolbar;
    /**
     * Filled by makePostRequest with the raw response body and read right after by AsyncPostTask
     * on the same worker thread. It stays null if the request fails before any body is read, and
     * AsyncPostTask skips parsing in that case.
     */
    StringBuilder sb = null;
    /**
     * Country rows loaded by readCSV during onCreate; AsyncPostTask scans them to turn a
     * traveller's nationality code into a country name.
     */
    private List<AKBC_CountryInfoTraveller> mList_Country_Info = new ArrayList<>();

    /**
     * "Native", "Google" or "Facebook". getAPICall or updateUI sets it before login, because
     * makeJsonAPIFor_Login switches on it to build the payload and stores it in preferences.
     */
    String user_active;

    /**
     * Last HTTP response from makePostRequest; its entity stream is read into sb.
     */
    HttpResponse response;

    private FirebaseAnalytics mFirebaseAnalytics;
    private String screenName = "SignUpPage";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.signup_screen);

        // Order matters: InitUI binds the views the later steps touch. getIntentData loads
        // preferences and lang_selected before setData reads them. readCSV fills the country list
        // before any AsyncPostTask can use it. getGoogleSignIN_Initiate builds the client that
        // signIn needs.
        InitUI();
        getIntentData();
        setGA();
        setFirebaseDetails();
        setData();
        setListeners();
        readCSV();
        setProgressDaiog();
        getGoogleSignIN_Initiate();

        //clever Tap
        cleverTap.pageVisited(context, screenName);

        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, defaultmail));
    }

    /**
     * Builds the non-cancelable "loading" dialog that AsyncPostTask shows while traveller details
     * download.
     */
    private void setProgressDaiog() {
        pDialog_newtraveller = new ProgressDialog(context);
        pDialog_newtraveller.setMessage(getString(R.string.str_loading) + "...");
        pDialog_newtraveller.setCancelable(false);

        pDialog_newtraveller = new ProgressDialog(context);
        pDialog_newtraveller.setMessage(getString(R.string.str_loading) + "...");
        pDialog_newtraveller.setCancelable(false);
    }

    /**
     * Sends one screen-view hit named screenName through the application's default analytics
     * tracker.
     */
    private void setGA() {
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, defaultmail));
        Utils.setFirebase_Event("Registration Activity", screenName, "", "AKBC_Registration", mFirebaseAnalytics);

    }

    /**
     * Extras are optional; without them page keeps its "" default. country_selected defaults to
     * "INR" and is passed to every Utils.getBaseUrlService and getSupportUrlService call, so it
     * decides which service host is used.
     */
    private void getIntentData() {
        if (getIntent().getExtras() != null) {
            page = getIntent().getExtras().getString("page");
            utl_itineary = getIntent().getExtras().getString("utl");
        }

        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        CountryFrom = preferences.getString(getString(R.string.str_preference_countryfrom), "");
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
        lang_selected = preferences.getString(getString(R.string.str_preference_lang), "");


        // Writes CountryFrom back under the key it was read from, so afterwards the key exists,
        // holding "" if it was missing before.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getString(R.string.str_preference_countryfrom), CountryFrom);
        editor.apply();
    }

    /**
     * pDialog is the non-cancelable spinner for the login call; it is shown in
     * makeJsonAPIFor_Login and hidden through hideProgressDialog.
     */
    private void setData() {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(getString(R.string.str_loading) + "...");
        pDialog.setCancelable(false);

        // TYPE_NULL keeps the soft keyboard from opening for the birth date and title fields,
        // which are filled only through dialogs.
        edtBirthdate.setInputType(InputType.TYPE_NULL);
        et_title.setInputType(InputType.TYPE_NULL);

        // title starts as "Mr", so this first branch runs and writes the label "Mr", two spaces,
        // the arrow glyph and two spaces into both the title view and the first-name prefix.
        if (title != null && !title.equals("")) {
            et_title.setText(title + "  " + getResources().getString(R.string.fa_down_arrow) + "  ");
            et_first_name.setPrefix(title + "  " + getResources().getString(R.string.fa_down_arrow) + "  ");
        } else {
            et_first_name.setPrefix("Mr" + "  " + getResources().getString(R.string.fa_down_arrow) + "  ");
            et_title.setText(getResources().getString(R.string.mr) + "  " + getResources().getString(R.string.fa_down_arrow) + "  ");
        }

        // With the "ar" language the eye icons are hidden, so both password fields stay masked.
        if (lang_selected.equals("ar")) {
            eyeImgpass.setVisibility(View.GONE);
            eyeImgpassConfirm.setVisibility(View.GONE);
        }
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);

    }

    /**
     * Binds every view, applies the custom fonts and sets the initial "Mr" title label. et_title
     * gets the icon font from assets so the fa_down_arrow string renders as an arrow. The
     * DatabaseHelper is created on the application's base context.
     */
    private void InitUI() {
        dobListener = this;
        toolbar = (Toolbar) findViewById(R.id.layout_toolbar);
        FontTextView tvSignup = (FontTextView) toolbar.findViewById(R.id.tv_signup);
        FontTextView tvNew = (FontTextView) toolbar.findViewById(R.id.tv_new);
        tvSignup.setText(getResources().getString(R.string.sign_up));
        tvNew.setText(getResources().getString(R.string.new_to_akbar_travels));

        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        edtBirthdate = (FontEditText) findViewById(R.id.et_dob);
        // With no key listener the birth date cannot be typed; its text is set only by getDob.
        edtBirthdate.setKeyListener(null);
        edtEmail = (FontEditText) findViewById(R.id.et_email_id);
        edtMobileNumber = (FontEditText) findViewById(R.id.et_mobileNumber);
        et_first_name = (PrefixedEditText) findViewById(R.id.et_first_name);
        et_last_name = (PrefixedEditText) findViewById(R.id.et_last_name);
        edtPassword = (FontEditText) findViewById(R.id.et_password);
        et_title = (FontTextView) findViewById(R.id.et_title);
        eyeImgpass = (ImageView) findViewById(R.id.eyeImgpass);
        eyeImgpassConfirm = (ImageView) findViewById(R.id.eyeImgconfirmpass);
        edtConfirmPass = (FontEditText) findViewById(R.id.et_confirm_password);
        lv_google = (LinearLayout) findViewById(R.id.lv_google);
        lv_fb = (LinearLayout) findViewById(R.id.lv_fb);

        rv_internet = (RelativeLayout) findViewById(R.id.rv_internet);
        btn_tryAgain = (Button) findViewById(R.id.btn_tryAgain);
        btn_tryAgain.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());

        et_title.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        btnSubmit.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        et_first_name.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        et_last_name.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());

        Typeface font = Utils.getTypeface(context, "fonts/fontawesome-webfont.ttf");
        et_title.setTypeface(font);

        // The first-name field shows the same title label as a white prefix, so the chosen title
        // appears inside the name field too.
        et_first_name.setPrefix(getResources().getString(R.string.mr) + "  " + getResources().getString(R.string.fa_down_arrow) + "  ");
        et_first_name.setPrefixTextColor(getResources().getColor(R.color.white));
        et_title.setText(getResources().getString(R.string.mr) + "  " + getResources().getString(R.string.fa_down_arrow) + "  ");
        et_title.setTextColor(getResources().getColor(R.color.darkest_grey));

        helper = new DatabaseHelper(getApplication().getBaseContext());
    }

    private void setListeners() {

        // Retry button: it checks connectivity again and replays the step named by apifailed. If
        // the device is still offline, the no-internet panel stays visible. Exceptions from the
        // replayed call are only printed.
        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.checkConnection(context)) {


                    try {
                        if (apifailed.equalsIgnoreCase("rg")) {
                            // Registration
                            getAPICall();

                        } else if (apifailed.equalsIgnoreCase("go")) {
                            // Google
                            signIn();

                        } else if (apifailed.equalsIgnoreCase("fb")) {
                            // Facebook

                        } else if (apifailed.equalsIgnoreCase("lo")) {
                            // Login
                             getLoginAPICall();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    rv_internet.setVisibility(View.VISIBLE);
                }
            }
        });

        // Starts Google sign-in when online. Otherwise it records "go" so the retry button
        // restarts Google sign-in.
        lv_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.checkConnection(context)) {

                    try {

                        signIn();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    apifailed = "go";
                    rv_internet.setVisibility(View.VISIBLE);
                }
            }
        });

        lv_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.checkConnection(context)) {

                    // Facebook sign-in is not implemented yet

                } else {
                    apifailed = "fb";
                    rv_internet.setVisibility(View.VISIBLE);
                }
            }
        });

        // Makes the toolbar the action bar and routes its navigation icon to onBackPressed, so it
        // behaves like the system back key.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        et_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-choice list over title_list with titleCheck pre-checked. Picking a row
                // updates both labels, stores the index and title, and closes the dialog; for
                // example, picking row 1 sets title to "Ms".
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, title_list);

                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle("Select Title")
                        .setSingleChoiceItems(adapter, titleCheck, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                et_title.setText(title_list[which] + "  " + getResources().getString(R.string.fa_down_arrow) + "  ");
                                et_first_name.setPrefix(title_list[which] + "  " + getResources().getString(R.string.fa_down_arrow) + "  ");

                                titleCheck = which;
                                title = title_list[which];
                                dialog.dismiss();
                            }
                        });

                AlertDialog mAlertDialog = builder.create();
                mAlertDialog.show();
            }
        });


        eyeImgpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.setFirebase_Event("AKBC_Registration_Activity_eyeImgpass", screenName, utl, "AKBC_Registration_eyeImgpass", mFirebaseAnalytics);
                // First tap switches to TYPE_CLASS_TEXT to show the password and the eye_show
                // image; the next tap restores the password variation to mask it again.
                if (!isShowPasswod) {
                    isShowPasswod = true;
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    eyeImgpass.setImageDrawable(null);
                    eyeImgpass.setBackgroundResource(R.drawable.eye_show);
                } else {
                    isShowPasswod = false;
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    eyeImgpass.setImageDrawable(null);
                    eyeImgpass.setBackgroundResource(R.drawable.eye_hide);
                }
                // Puts the caret after the last character once the input type has changed, so
                // typing continues at the end.
                int pos = edtPassword.getText().length();
                edtPassword.setSelection(pos);
            }
        });
        eyeImgpassConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setFirebase_Event("AKBC_Registration_Activity_eyeImgpassConfirm", screenName, utl, "AKBC_Registration_eyeImgconfirm", mFirebaseAnalytics);
                if (!isShowPasswod_conf) {
                    isShowPasswod_conf = true;
                    edtConfirmPass.setInputType(InputType.TYPE_CLASS_TEXT);
                    eyeImgpassConfirm.setImageDrawable(null);
                    eyeImgpassConfirm.setBackgroundResource(R.drawable.eye_show);
                } else {
                    isShowPasswod_conf = false;
                    edtConfirmPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyeImgpassConfirm.setImageDrawable(null);
                    eyeImgpassConfirm.setBackgroundResource(R.drawable.eye_hide);
                }
                int pos = edtConfirmPass.getText().length();
                edtConfirmPass.setSelection(pos);
            }
        });

        // Forwards the touch to the view's own handler so the click listener still fires and opens
        // the date dialog. It then hides the keyboard and returns true so no further touch
        // handling runs.
        edtBirthdate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return true;
            }
        });

        edtBirthdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setFirebase_Event("AKBC_Registration_Activity_edtBirthdate", screenName, utl, "AKBC_Registration_edtBirthdate", mFirebaseAnalytics);
                try {
                    String strstdBirthDt = "";
                    // Opens the date dialog with the field's current text and this activity as
                    // listener; the chosen date comes back through getDob.
                    new DOBDialog(context, AKBC_Registration_Activity.this, dobListener, strstdBirthDt, Utils.getEditTextValue(edtBirthdate), 0).createDOBLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "edtBirthdate date Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, defaultmail));
                    FirebaseCrash.report(e);
                }
            }
        });


        // Logs the tap, then stops at the first failed check in validate. Only a fully valid form
        // reaches getAPICall, which also checks connectivity.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setFirebase_Event("AKBC_Registration_Activity_btnSubmit", screenName, utl, "AKBC_Registration_Submit", mFirebaseAnalytics);
                if (!validate())
                    return;

                getAPICall();
            }
        });

    }

    //All validations
    public boolean validate() {

        // Checks the fields in a fixed order and returns false at the first failure, setting that
        // field's error; errors on fields already passed are cleared. It also copies the birth
        // date into bdate and title into titleselected. The only path that returns true is the
        // birth date branch at the end.
        String strfname = et_first_name.getText().toString();
        String strlname = et_last_name.getText().toString();
        String strEmailid = edtEmail.getText().toString();
        String strmobilenumber = edtMobileNumber.getText().toString();
        String strmobilepwd = edtPassword.getText().toString();
        String strmobileconfimpwd = edtConfirmPass.getText().toString();
        bdate = edtBirthdate.getText().toString();
        titleselected = title;

        if (strfname.isEmpty()) {
            et_first_name.setError(getString(R.string.str_fnmenter));
            return false;
        } else {
            et_first_name.setError(null);
        }

        if (strlname.isEmpty()) {
            et_last_name.setError(getString(R.string.str_lnmenter));
            return false;
        } else {
            et_last_name.setError(null);
        }

        if (strEmailid.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(strEmailid).matches()) {
            edtEmail.setError(getString(R.string.str_validemail));
            return false;
        } else {
            edtEmail.setError(null);
        }

        // Mobile number needs at least 10 characters, with no upper limit and no digit check here.
        // For example, "9876543210" passes and "98765" fails.
        if (strmobilenumber.isEmpty() || strmobilenumber.length() < 10) {
            edtMobileNumber.setError(getString(R.string.str_mobilenovalid));
            return false;
        } else {
            edtMobileNumber.setError(null);
        }
        // Passwords must be 4 to 10 characters: "abc" fails, "abcd" passes, and an 11-character
        // value fails. The confirm field is checked the same way before the two values are
        // compared.
        if (strmobilepwd.isEmpty() || (strmobilepwd.length() < 4 || strmobilepwd.length() > 10)) {
            edtPassword.setError(getString(R.string.str_alphachar));
            return false;
        } else {
            edtPassword.setError(null);
        }

        if (strmobileconfimpwd.isEmpty() || (strmobileconfimpwd.length() < 4 || strmobileconfimpwd.length() > 10)) {
            edtConfirmPass.setError(getString(R.string.str_alphachar));
            return false;
        } else {
            edtConfirmPass.setError(null);
        }
        if (!strmobilepwd.equals(strmobileconfimpwd)) {
            edtConfirmPass.setError(getString(R.string.str_pwdvalidation));
            return false;
        } else {
            edtConfirmPass.setError(null);
        }


        if (bdate.isEmpty()) {
            edtBirthdate.setError(getString(R.string.str_birthdtvalidation));
            return false;
        } else {
            // The birth date must be exactly 10 characters, contain "-" and contain no slash or
            // backslash. "1990-05-12" passes; "12/05/1990" fails the slash check; "1990.05.12"
            // fails because it has no dash.
            if (bdate.length() == 10) {
                if (bdate.contains("/") || bdate.contains("\\")) {
                    edtBirthdate.setError(getString(R.string.str_birthdtformat));
                    return false;
                } else if (bdate.contains("-")) {
                    edtBirthdate.setError(null);
                    return true;
                } else {
                    edtBirthdate.setError(getString(R.string.str_birthdtformat));
                    return false;
                }

            } else {
                edtBirthdate.setError(getString(R.string.str_birthdtformat));
                return false;
            }

        }

    }


    /**
     * Sets user_active to "Native" so the login that follows a successful registration uses the
     * form's email and password. When offline it records "rg" for retry.
     */
    private void getAPICall() {
        if (AppUtil.checkConnection(context)) {

            user_active = "Native";
            makeJsonAPIFor_Registration();

        } else {
            apifailed = "rg";
            rv_internet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the offline panel and builds the service URL from country_selected. pDialog is not
     * shown here, and the callbacks hide it only if it is showing.
     */
    public void makeJsonAPIFor_Registration() {
        rv_internet.setVisibility(View.GONE);
        String url = Utils.getBaseUrlService(country_selected, "WPUtils.svc/ProcessCreateCustomer");

        final JSONObject jsonObj = new JSONObject();

        // Uses utl from preferences and falls back to Utils.GetUtl when the saved value is empty.
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        try {
            // Clears all stored traveller details before registering. A SQLException is only
            // printed and the request still goes out.
            helper.deleteTraveler_DetailsAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {

            if (utl == null || utl.isEmpty()) {

                utl = Utils.GetUtl(context);
            }

            // Top-level fields are fixed literals except utl; the user's own data goes into the
            // persnl object built below.
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("emNtEn", true);
            jsonObj.put("isGust", true);
            jsonObj.put("pwd", "default");
            jsonObj.put("sid", "UTLCRTCUSTREQNRM");
            jsonObj.put("smsNtEn", true);
            jsonObj.put("sMdTyp", "N");
            jsonObj.put("utl", utl);
            jsonObj.put("uid", "default@default.com");


            // JSONObject.put replaces an existing key, so the second "pin" and "state" puts win
            // and both are sent as "".
            JSONObject contObj = new JSONObject();
            contObj.put("adrTyp", "A");
            contObj.put("city", "");
            contObj.put("ctry", "india");
            contObj.put("pin", "");
            contObj.put("state", "IN");
            contObj.put("pin", "");
            contObj.put("state", "");

            JSONArray myArray = new JSONArray();
            JSONObject adrLin = new JSONObject();
            adrLin.put("adrLin", "MRRA 34");
            myArray.put(adrLin);

            contObj.put("adrLins", myArray);
            jsonObj.put("cont", contObj);

            // Name, email, password, birth date and mobile come from the form; gen and mname are
            // fixed literals, and tle carries the chosen title.
            JSONObject persnlObj = new JSONObject();
            persnlObj.put("altEid", edtEmail.getText().toString());
            persnlObj.put("cusPwd", edtPassword.getText().toString());
            persnlObj.put("dob", edtBirthdate.getText().toString());
            persnlObj.put("eid", edtEmail.getText().toString());
            persnlObj.put("fax", "");
            persnlObj.put("fname", et_first_name.getText().toString());
            persnlObj.put("gen", "M");
            persnlObj.put("ph", "");
            persnlObj.put("lname", et_last_name.getText().toString());
            persnlObj.put("mname", "p");
            persnlObj.put("mob", edtMobileNumber.getText().toString());
            persnlObj.put("offPh", "");
            persnlObj.put("tle", title);

            jsonObj.put("persnl", persnlObj);

        } catch (JSONException e) {
            // On JSONException the request is still sent, carrying only the fields added before
            // the failure.
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_Registration JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, defaultmail));
            FirebaseCrash.report(e);
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {

                    JSONObject res = response;
                    // A status of "False" takes the success branch: a toast, then the login call.
                    // Any other status shows the server's msg and sends it to the remote error log
                    // when online.
                    if (res.getString("status").equals("False")) {
                        Toast.makeText(context, "You are successfully registered with SkyRoute", Toast.LENGTH_SHORT).show();
                        getLoginAPICall();
                    } else {
                        Toast.makeText(context, res.getString("msg"), Toast.LENGTH_LONG).show();

                        if (AppUtil.checkConnection(context)) {
                            try {

                                Utils.ErrorlogAPI_Call(context, screenName, res.getString("msg"), utl, "makeJsonAPIFor_Registration");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    hideProgressDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "ProcessCreateCustomer JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, defaultmail));
                    FirebaseCrash.report(e);
                    hideProgressDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the spinner, records "rg" and shows the offline panel so the retry button
                // resends the registration.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog();
                apifailed = "rg";
                rv_internet.setVisibility(View.VISIBLE);

                if (AppUtil.checkConnection(context)) {
                    try {
                        // The password is stripped before the request is sent to the error log
                        JSONObject logObj = new JSONObject(jsonObj.toString());
                        JSONObject logPersnl = logObj.optJSONObject("persnl");
                        if (logPersnl != null) {
                            logPersnl.remove("cusPwd");
                        }
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut ProcessCreateCustomer :- " + logObj.toString(), utl, "makeJsonAPIFor_Registration");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends the body as JSON in UTF-8.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        // 27-second socket timeout with Volley's default retry count and backoff multiplier. The
        // queue tag "jobj_req_login" is shared with the login request.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(27000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_login");

    }

    /**
     * Hides the spinner instead of dismissing it, so the same pDialog can be shown again by a
     * later call. onStop cancels it.
     */
    private void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.hide();
    }

    /**
     * Shows pDialog and builds the login payload. user_active must already be set, because the
     * switch below selects the payload branch from it.
     */
    public void makeJsonAPIFor_Login() {
        rv_internet.setVisibility(View.GONE);
        pDialog.show();
        String url3 = Utils.getBaseUrlService(country_selected, "WPUtils.svc/Login");

        JSONObject jsonObj3 = new JSONObject();


        try {
            // Credentials are read from the form even for social logins; for those they are
            // replaced by the server's eid and cusPwd once the response arrives.
            defaultmail = edtEmail.getText().toString();
            defaultpwd = edtPassword.getText().toString();
            jsonObj3.put("aui", Utils.auiVal);
            jsonObj3.put("sid", "UTLLOGINREQNRM");

            utl = preferences.getString(getString(R.string.str_preference_utl), "");

            if (TextUtils.isEmpty(utl)) {

                utl = Utils.GetUtl(context);
            }
            jsonObj3.put("utl", utl);

            // Google and Facebook send the social id from the sign-in account with the account
            // email and fixed "default" password fields, using sMdTyp "g" or "f". Native login
            // sends the form email and password with sMdTyp "n".
            switch (user_active) {
                case "Google":
                    jsonObj3.put("sMdTyp", "g");
                    jsonObj3.put("sMdId", SocialId);
                    jsonObj3.put("cusLId", email);
                    jsonObj3.put("cusPwd", "default");
                    jsonObj3.put("pwd", "default");
                    jsonObj3.put("uid", "default@default.com");

                    break;
                case "Facebook":
                    jsonObj3.put("sMdTyp", "f");
                    jsonObj3.put("sMdId", SocialId);
                    jsonObj3.put("cusLId", email);
                    jsonObj3.put("cusPwd", "default");
                    jsonObj3.put("pwd", "default");
                    jsonObj3.put("uid", "default@default.com");
                    break;
                default:
                    jsonObj3.put("sMdTyp", "n");
                    jsonObj3.put("sMdId", "");
                    jsonObj3.put("cusLId", defaultmail);
                    jsonObj3.put("cusPwd", defaultpwd);
                    jsonObj3.put("pwd", defaultpwd);
                    jsonObj3.put("uid", defaultmail);

                    break;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq3 = new JsonObjectRequest(Request.Method.POST, url3, jsonObj3, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject res3) {
                try {
                    JSONObject response3 = res3;

                    // A status of "False" means the login succeeded
                    if (response3.getString("status").equals("False")) {
                        //JSON Parsing code for Login

                        try {

                            // custId is read with optString, so a missing value becomes "".
                            // persnl, its fields and a first cont entry are read with getters that
                            // throw. A throw lands in the inner catch, where nothing is saved and
                            // no navigation happens; the spinner is still hidden further down.
                            myJson = new JSONObject(res3.toString());
                            custId = myJson.optString("custId");

                            owObj = myJson.getJSONObject("persnl");
                            String fname = owObj.getString("fname");
                            String lname = owObj.getString("lname");
                            defaultmail = owObj.getString("eid");
                            defaultpwd = owObj.getString("cusPwd");
                            String mobileNumber = owObj.getString("mob");
                            String dob = owObj.getString("dob");

                            contArry = myJson.getJSONArray("cont");
                            JSONObject jobj = contArry.getJSONObject(0);
                            String address = jobj.getString("adr1");

                            Toast.makeText(context, getString(R.string.strwelcome) + " " + fname, Toast.LENGTH_LONG).show();

                            String ctry = jobj.getString("ctryCod");
                            String city = jobj.getString("city");
                            String pin = jobj.getString("pin");


                            SharedPreferences.Editor editor = preferences.edit();

                            // Name fallback order: the server's fname and lname; otherwise the
                            // Google display name with its given and family names; otherwise
                            // "Guest" with empty first and last names.
                            if (!fname.trim().equals("")) {
                                editor.putString(getString(R.string.str_preference_username), fname + " " + lname);
                                editor.putString(getString(R.string.str_preference_Firstnm), fname);
                                editor.putString(getString(R.string.str_preference_Lastnm), lname);

                            } else {
                                if (personName != null && !personName.equals("")) {
                                    editor.putString(getString(R.string.str_preference_username), personName);
                                    editor.putString(getString(R.string.str_preference_Firstnm), FNAME);
                                    editor.putString(getString(R.string.str_preference_Lastnm), LNAME);
                                } else {
                                    editor.putString(getString(R.string.str_preference_username), "Guest");
                                    editor.putString(getString(R.string.str_preference_Firstnm), "");
                                    editor.putString(getString(R.string.str_preference_Lastnm), "");
                                }
                            }

                            // Saves utl, user_active, email, customer id, password, contact
                            // details and birth date, so later screens read the session from
                            // preferences.
                            editor.putString(getString(R.string.str_preference_utl), utl);

                            editor.putString(getString(R.string.str_preference_user_active), user_active);
                            editor.putString(getString(R.string.str_preference_EmailId), defaultmail);
                            editor.putString(getString(R.string.str_preference_CustId), custId);
                            editor.putString(getString(R.string.str_preference_Native_password), defaultpwd);
                            editor.putString(getString(R.string.str_preference_Mobile_Number), mobileNumber);
                            editor.putString(getString(R.string.str_preference_address), address);
                            editor.putString(getString(R.string.str_preference_birthdate), dob);
                            editor.putString(getString(R.string.str_preference_Country), ctry);
                            editor.putString(getString(R.string.str_preference_City), city);
                            editor.putString(getString(R.string.str_preference_pincode), pin);

                            // Only social logins store the photo URL taken from the Google
                            // account; for native users the key is left as it was.
                            if (user_active.equals("Google") || user_active.equals("Facebook")) {
                                editor.putString(getString(R.string.str_preference_imgurl), personPhotoUrl);
                                if (personPhotoUrl != null && personPhotoUrl.length() > 0) {
                                    editor.putString(getString(R.string.str_preference_imgurl), personPhotoUrl);
                                }
                            }

                            // Gender is stored only when a title is set, and is derived from it by
                            // cleverTap.getGenderFromTitle.
                            if(title != null && title.length() > 0)
                                editor.putString(getString(R.string.str_preference_gender), cleverTap.getGenderFromTitle(title));

                            editor.apply();

                            //clever Tap
                            try {

                                // Builds the analytics profile from the values just saved,
                                // including the birth date parsed by Utils.parseDateToddMMyyyy.
                                // Any exception is printed so it cannot block the navigation
                                // below.
                                String cleverTap_CustomerId = custId;
                                String cleverTap_Name = preferences.getString(getString(R.string.str_preference_username), "Test");
                                String cleverTap_EmailId = defaultmail;
                                String cleverTap_City = city;
                                String cleverTap_gender = cleverTap.getGender(preferences, context);
                                String cleverTap_Country = ctry;
                                String cleverTap_Birthdt = dob;
                                Date date = Utils.parseDateToddMMyyyy(cleverTap_Birthdt);
                                String cleverTap_TimeZone = cleverTap.getTimeZone();
                                String cleverTap_ProfilePic = cleverTap.getProfilePic(preferences, context);
                                String cleverTap_Title = fname;

                                cleverTap.loginEvent(context, cleverTap.SIGN_UP, user_active, cleverTap_EmailId);

                                cleverTap.profilePushField(context, cleverTap.LOGIN, cleverTap_CustomerId, cleverTap_Name, mobileNumber, cleverTap_EmailId, cleverTap_City, cleverTap_gender, cleverTap_Country, date, cleverTap_TimeZone, cleverTap_ProfilePic, cleverTap_Title);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // For Google users this signs out of Firebase and the Google client
                            // once the server login has been saved in preferences.
                            if (user_active.equals("Google")) {
                                try {
                                    signOutOfGoogle();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Social logins start AsyncPostTask to download saved travellers. For
                            // page "Traveler" the method returns here and the task's onPostExecute
                            // opens the traveller list; for other pages execution continues below
                            // while the task runs.
                            if (user_active.equals("Facebook") || user_active.equals("Google")) {
                                try {
                                    new AsyncPostTask().execute();

                                    if (page.equals("Traveler")) {
                                        hideProgressDialog();
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                            // "Review" returns RESULT_OK with User_Active "Native" to the caller.
                            // "MyBookings" opens the bookings list. Any other page, including
                            // null, falls through to the home screen.
                            if (page != null) {
                                if (page.equals("Review")) {
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("User_Active", "Native");
                                    setResult(Activity.RESULT_OK, returnIntent);
                                    finish();
                                    return;
                                } else if (page.equals("MyBookings")) {
                                    Intent intent = new Intent(context, AKBC_MyBookingsActivity.class);
                                    intent.putExtra("CountryFrom", CountryFrom);
                                    intent.putExtra("cameFrom", "Reegistration");
                                    startActivity(intent);
                                    finish();
                                    return;
                                }
                            }

                            Intent intent = new Intent(context, AKBC_Home_Activity.class);
                            intent.putExtra("CountryFrom", CountryFrom);
                            startActivity(intent);
                            finish();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //JSON Parsing Code for Login End

                    } else {
                        // Any status other than "False" counts as a failed login. The server msg
                        // is logged remotely when online; otherwise a no-internet alert is shown.
                        Toast.makeText(context, getString(R.string.str_incorrectusernmpwd), Toast.LENGTH_LONG).show();
                        if (AppUtil.checkConnection(context)) {
                            try {

                                Utils.ErrorlogAPI_Call(context, screenName, response3.getString("msg"), utl, "makeJsonAPIFor_Login");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            Utils.showCustomErrorAlertDialog(AKBC_Registration_Activity.this, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg));

                        }
                    }

                    hideProgressDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Records "lo" so the retry button repeats only the login, not the registration
                // that already succeeded.
                VolleyLog.d(TAG, getString(R.string.strError) + ": " + error.getMessage());
                hideProgressDialog();
                apifailed = "lo";
                rv_internet.setVisibility(View.VISIBLE);

                if (AppUtil.checkConnection(context)) {
                    try {
                        // Passwords are stripped before the request is sent to the error log
                        JSONObject logObj = new JSONObject(jsonObj3.toString());
                        logObj.remove("cusPwd");
                        logObj.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut ProcessLogin:- " + logObj.toString(), utl, "makeJsonAPIFor_Login");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        jsonObjReq3.setRetryPolicy(new DefaultRetryPolicy(27000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq3, "jobj_req_login");


    }


    @Override
    public void onBackPressed() {
        // From the "Review" flow, back returns RESULT_OK with User_Active "Guest". Otherwise it
        // opens home with CLEAR_TOP and finishes this screen.
        if (page.equals("Review")) {

            Intent returnIntent = new Intent();
            returnIntent.putExtra("User_Active", "Guest");
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
            return;
        }
        Intent intent = new Intent(context, AKBC_Home_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 relays a child screen's User_Active value back to this screen's caller
        // and finishes. RC_SIGN_IN carries the Google sign-in result.
        if (requestCode == 4) {

            switch (resultCode) {
                case Activity.RESULT_OK:
                    String User_Active = data.getStringExtra("User_Active");
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("User_Active", User_Active);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                    break;
                default:
                    break;
            }
        } else if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A successful Google result is exchanged for a Firebase sign-in; a failed or missing
            // one goes to updateUI(null), which does nothing.
            if (result != null && result.isSuccess()) {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = result.getSignInAccount();
                firebaseAuthWithGoogle(account);
            } else {
                // Google Sign In failed, update UI appropriately
                updateUI(null);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    //Call login API once after success on Registartion
    private void getLoginAPICall() {
        // Runs makeJsonAPIFor_Login only when online; offline it records "lo" and shows the panel
        // so the retry button repeats the login.
        try {
            if (AppUtil.checkConnection(context)) {
                try {
                    makeJsonAPIFor_Login();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                apifailed = "lo";
                rv_internet.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Google Sign out
     */
    public void signOutOfGoogle() {
        // Firebase sign out
        mAuth.signOut();

        // Google sign out
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        // updateUI(null) takes no action, so finishing the Google sign-out
                        // triggers no further calls.
                        updateUI(null);
                    }
                });
    }

    /**
     * Starts the Google sign-in flow
     */
    private void signIn() {
        // Needs mGoogleApiClient from getGoogleSignIN_Initiate, which onCreate calls. The result
        // returns to onActivityResult with RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * google initiate
     */
    private void getGoogleSignIN_Initiate() {
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // The requested ID token is what firebaseAuthWithGoogle turns into a Firebase credential.
        // enableAutoManage ties the client to this activity's lifecycle and reports connection
        // failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        mAuth = FirebaseAuth.getInstance();


    }

    @Override
    public void onStart() {
        super.onStart();
        updateUI(null);
    }

    private void updateUI(FirebaseUser account) {
        // Only a signed-in Firebase user causes an action: user_active becomes "Google" and the
        // login call starts. A null user leaves everything unchanged.
        if (account != null) {
            user_active = "Google";
            getLoginAPICall();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        Toast.makeText(this, getString(R.string.strgoogleplayserviceerr), Toast.LENGTH_SHORT).show();
    }

    /**
     * Signs in to Firebase with the Google account
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        try {
            // Copies the account details used later: SocialId and email go into the social login
            // payload, the names serve as the stored-name fallback, and the photo URL is saved for
            // social users.
            personPhotoUrl = acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : "";
            personName = acct.getDisplayName();
            email = acct.getEmail();
            SocialId = acct.getId();
            FNAME = acct.getGivenName();
            LNAME = acct.getFamilyName();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Builds the Firebase credential from the Google ID token. Success passes the current user
        // to updateUI, which starts the app login; failure shows a toast.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = mAuth.getCurrentUser();
                            updateUI(user);
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Toast.makeText(context, getString(R.string.strauthenticn), Toast.LENGTH_SHORT).show();
                            updateUI(null);
                        }

                    }
                });
    }


    /**
     * Performs a blocking HTTP POST with the Apache client, so it runs inside
     * AsyncPostTask.doInBackground and not on the main thread. It sends utl and the stored
     * credentials and leaves the body in sb.
     */
    private void makePostRequest() {

        HttpClient httpClient = new DefaultHttpClient();
        String url = Utils.getSupportUrlService(country_selected, "App/GetTravellerDetails");
        HttpPost httpPost = new HttpPost(url);

        JSONObject json = new JSONObject();

        try {
            json.put("AUI", Utils.auiVal);
            json.put("utl", utl);
            json.put("Username", defaultmail);
            json.put("Password", defaultpwd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity se = null;
        try {
            se = new StringEntity(json.toString());
            se.setContentEncoding(HTTP.UTF_8);
            se.setContentType("application/json");
            httpPost.setEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            response = httpClient.execute(httpPost);
            if (response != null) {
                InputStream is = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                sb = new StringBuilder();
                String line;
                try {
                    // readLine drops line breaks, so sb holds the body lines joined without
                    // separators; the result must still parse as a JSON array.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDob(String strDob, int PostitionDialog) {
        // DOBDialog callback: writes the picked date into the field, and validate later checks its
        // format. The dialog position argument is not used.
        edtBirthdate.setText(strDob);
    }


    /**
     * Reads countrylist.csv from assets and turns columns 0 and 1 of each row into a country
     * entry. On IOException the list keeps whatever rows were read before the failure, possibly
     * none.
     */
    public void readCSV() {
        mList_Country_Info.clear();

        List<String[]> list = new ArrayList<>();
        CSVReader reader = null;
        try {
            InputStreamReader is = new InputStreamReader(getAssets().open("countrylist.csv"));
            reader = new CSVReader(is);
            String[] nextLine;
            while ((nextLine = reader.readNext()) != null) {
                list.add(nextLine);
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        for (int i = 0; i < list.size(); i++) {
            mList_Country_Info.add(new AKBC_CountryInfoTraveller(list.get(i)[0], list.get(i)[1]));
        }

    }

    private String getDateFormat(String str) {
        // Converts a date such as "05 Jan 1990" to "1990-01-05". Text that does not parse returns
        // "".
        SimpleDateFormat input = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String strformatdt = "";
        try {
            strformatdt = output.format(input.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strformatdt;

    }


    /*
    * Call GetTravellerDetails API
    * */
    public class AsyncPostTask extends AsyncTask<Void, Void, Void> {
        boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the loading dialog appears before the network
            // work starts.
            pDialog_newtraveller.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // makePostRequest runs synchronously here and leaves the response body in sb before
            // parsing begins.
            makePostRequest();
            try {

                try {
                    if (sb != null) {
                        // The body must be a JSON array. A non-empty array replaces every stored
                        // traveller and then sets the traveller_check preference to "1"; an empty
                        // array leaves the table as it is.
                        JSONArray jArray1 = new JSONArray(sb.toString());
                        if (jArray1.length() > 0) {

                            try {
                                helper.deleteTraveler_DetailsAll();

                                for (int i = 0; i < jArray1.length(); i++) {
                                    JSONObject e = jArray1.getJSONObject(i);

                                    Traveler_Details_DB traveler_details_db = new Traveler_Details_DB();
                                    traveler_details_db.setFirstName(e.optString("TravellerFirstName"));
                                    traveler_details_db.setLastName(e.optString("TravellerLastName"));
                                    traveler_details_db.setTitle(e.optString("TravellerTitle"));

                                    // An empty or missing date is stored as ""; anything else goes
                                    // through getDateFormat, for example "12 Mar 1985" becomes
                                    // "1985-03-12".
                                    if (!(e.optString("TravellerDOB") == null) && !(e.optString("TravellerDOB").equals(""))) {
                                        traveler_details_db.setDOB(getDateFormat(e.optString("TravellerDOB").toString()));
                                    } else {
                                        traveler_details_db.setDOB("");
                                    }
                                    if (!(e.optString("TravellerPassportExpDate") == null) && !(e.optString("TravellerPassportExpDate").equals(""))) {
                                        traveler_details_db.setDtofExpiry(getDateFormat(e.optString("TravellerPassportExpDate").toString()));
                                    } else {
                                        traveler_details_db.setDtofExpiry("");
                                    }
                                    // A missing or empty nationality is stored as "". Otherwise
                                    // the first country whose code matches supplies the name; with
                                    // no match, no nationality is set.
                                    if (!(e.has("TravellerNationality")) || (e.optString("TravellerNationality").equals(""))) {
                                        traveler_details_db.setNationality("");
                                    } else {
                                        for (int j = 0; j < mList_Country_Info.size(); j++) {

                                            if (mList_Country_Info.get(j).getCountryCode().equals(e.optString("TravellerNationality"))) {
                                                traveler_details_db.setNationality(mList_Country_Info.get(j).getCountryName());
                                                break;
                                            }

                                        }
                                    }

                                    traveler_details_db.setVisatype(e.optString("TravellerVisaType"));
                                    traveler_details_db.setPassportNumber(e.optString("TravellerPassportNo"));
                                    traveler_details_db.setPerson(e.optString("TravellerPaxType"));
                                    traveler_details_db.setFullName(e.optString("TravellerTitle") + " " + e.optString("TravellerFirstName") + " " + e.optString("TravellerLastName"));
                                    traveler_details_db.setTravellerId(e.optString("TravellerID"));
                                    traveler_details_db.setTravellerPassportIssued(e.optString("TravellerPassportIssued"));
                                    traveler_details_db.setIssueCountry(e.optString("TravellerPlaceofIssue"));
                                    // Overrides the raw pax type set above: "A" becomes "Adult",
                                    // "C" becomes "Child", and any other value, including "",
                                    // becomes "Infant".
                                    if (e.optString("TravellerPaxType").equals("A")) {
                                        traveler_details_db.setPerson("Adult");
                                    } else if (e.optString("TravellerPaxType").equals("C")) {
                                        traveler_details_db.setPerson("Child");
                                    } else {
                                        traveler_details_db.setPerson("Infant");
                                    }
                                    helper.addData(traveler_details_db);
                                }
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString(getString(R.string.str_preference_traveller_check), "1");
                                editor.apply();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    // doInBackground runs on a worker thread, so the dialog is hidden through
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog_newtraveller.hide();
                        }
                    });
                } catch (JSONException jex) {
                    jex.printStackTrace();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // For page "Traveler", which makeJsonAPIFor_Login left open, this opens the traveller
            // list and finishes. For other pages it only hides the loading dialog.
            if (page.equals("Traveler")) {
                Intent intent = new Intent(context, AKBC_Travelers_List.class);
                intent.putExtra("CountryFrom", CountryFrom);
                intent.putExtra("cameFrom", "Registration");
                startActivity(intent);
                finish();
            } else {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog_newtraveller.hide();
                    }
                });
            }

        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels either spinner that is still showing when the activity stops, so neither stays
        // attached to a hidden window.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
        if (pDialog_newtraveller != null && pDialog_newtraveller.isShowing()) {
            pDialog_newtraveller.cancel();
        }
    }

}
