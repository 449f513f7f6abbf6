/*
 * Runs the login screen, which offers email/password login, Google sign-in through Firebase, guest
 * access and a route to registration. onCreate opens the preference file, binds views, builds the
 * Google client, reads intent extras and saved values, loads the country list and attaches the
 * click listeners. Every login path ends in makeJsonAPIFor_Login, which posts to the Login service
 * with Volley, saves the returned profile to SharedPreferences, may start AsyncPostTask to copy
 * the traveller list into the local database, and then chooses the next screen from the "page"
 * extra. The Google path runs signIn, then onActivityResult, then firebaseAuthWithGoogle, then
 * updateUI, before reaching that same request. Values such as utl, user_active, defaultmail,
 * defaultpwd, page and the sb buffer are fields shared between these callbacks and the background
 * tasks.
 */
package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Traveler_Details_DB;
import app.ellerix.model.AKBC_CountryInfoTraveller;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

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
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnConnectionFailedListener because getGoogleSignIN_Initiate passes this activity to
 * enableAutoManage as the failure listener, so Google client connection failures arrive in
 * onConnectionFailed.
 */
public class AKBC_Login_Activity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    private Animation sampleFadeAnimation;
    private LinearLayout btnFB, imgGoogle, ll_show_login, ll_main, layoutLogin;
    private FontTextView txtForgot, txtGuest, txtRegister;
    /**
     * Request code for the Google account chooser started in signIn. onActivityResult tests
     * request code 4 first and this value second.
     */
    private static final int RC_SIGN_IN = 0;
    //Signin button
    private Button loginTxt;
    private FirebaseAuth mAuth;
    private GoogleApiClient mGoogleApiClient;
    private Context context;
    /**
     * The app's private preference file, opened in onCreate before getIntentData reads saved login
     * values from it. It is written again after a successful login.
     */
    SharedPreferences preferences;
    private FontEditText edtEmail;
    private ShowHidePasswordEditText edtPassword;
    private FirebaseAnalytics mFirebaseAnalytics;
    DatabaseHelper helper;
    /**
     * SocialId holds the Google account id set in firebaseAuthWithGoogle and is sent as sMdId for
     * social logins.
     */
    String token = "", SocialId;
    /**
     * Google display name and photo URL. The name becomes the saved username when the server
     * returns an empty first name, and the photo is saved only for Google or Facebook logins.
     */
    String personName = "", personPhotoUrl = "";
    /**
     * email is the Google account address, sent as cusLId for social logins. FNAME and LNAME are
     * saved as first and last name alongside personName in the same fallback case.
     */
    String email = "", FNAME = "", LNAME = "";
    String formattedDate = "";
    /**
     * page names the screen that opened this login ("Review", "Availability", "Traveler",
     * "MyBookings" or absent) and decides where login, guest, register and back each lead.
     * utl_itineary is forwarded to registration.
     */
    String page = "", utl_itineary = "";
    /**
     * defaultmail and defaultpwd start as the typed credentials and are overwritten with eid and
     * cusPwd from the login response. user_active picks the request shape in makeJsonAPIFor_Login.
     * country_selected defaults to "INR" and is passed to every service URL builder.
     */
    String edtEmailval = "", emailid = "", password = "", defaultmail, defaultpwd, CountryFrom = "", custId,
            country_selected = "", lang_selected = "", traveller_check = "0", utl, userdob = "", user_active, title = "";
    /**
     * pDialog is shared by the login request and the forgot-password task, and
     * pDialog_newtraveller by the traveller download. Each one is non-cancelable, so the user
     * cannot dismiss it while a request runs.
     */
    ProgressDialog pDialog, pDialog_newtraveller, pDialog_reg, pDialog_get_traveller;
    /**
     * Last HTTP response, written by both makePostRequest methods on background threads.
     */
    HttpResponse response;

    private String TAG = AKBC_Login_Activity.class.getSimpleName();
    String text;
    /**
     * myJson, owObj and contArry hold the parsed login response, its "persnl" object and its
     * "cont" array while the success branch reads them.
     */
    JSONObject myJson;
    JSONObject owObj;
    JSONArray contArry;
    /**
     * Remains false here. It is sent as the boolean User_Active extra when a guest goes to the
     * home screen.
     */
    boolean isGuest = false;
    boolean isShowPasswod = false;

    /**
     * Response body buffer shared by makePostRequest and makePostRequest_ForgotPassword. It stays
     * null until the first response is read, each later response replaces it with a new builder,
     * and the two async tasks read it once their request returns.
     */
    StringBuilder sb = null;

    /**
     * Country code and name pairs loaded from the CSV asset by readCSV, used to turn a traveller's
     * nationality code into a country name.
     */
    private List<AKBC_CountryInfoTraveller> mList_Country_Info = new ArrayList<>();


    /**
     * Screen-name for this screen - will be displayed in all events from this screen
     *
     **/

    private String screenName = "LoginPage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A window feature has to be requested before content is added, so this comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_login);
        // Must be opened before getIntentData and the login request, both of which read from it.
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);

        cleverTap.pageVisited(context, screenName);
        // Views are bound first because getIntentData writes into edtEmail and setListeners
        // attaches handlers to these views.
        InitUI();
        setFontStyle();

        //init Google
        mAuth = FirebaseAuth.getInstance();
        // Builds mGoogleApiClient before getIntentData, because a "logout" extra makes
        // getIntentData call signOutOfGoogle, which uses both mAuth and this client.
        getGoogleSignIN_Initiate();

        getIntentData();

        setGA();

        setFirebaseDetails();
        // Loads the country list before any traveller download can run its nationality lookups
        // against it.
        readCSV();
        // Creates pDialog and the database helper before setListeners makes them reachable from
        // clicks.
        setOnCreateData();
        setListeners();

        // Dialog shown by AsyncPostTask while the traveller list downloads. onStop also dismisses
        // it.
        pDialog_newtraveller = new ProgressDialog(context);
        pDialog_newtraveller.setMessage(getString(R.string.str_loading) + "...");
        pDialog_newtraveller.setCancelable(false);
    }

    /**
     * Sends one screen-view hit under screenName to the tracker held by AppController each time
     * onCreate runs.
     */
    private void setGA() {

        // Obtain the shared Tracker instance.
        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Reads the "page" and "utl" extras, then the stored email, password, birth date, gender
     * title, country and language from preferences.
     */
    private void getIntentData() {
        if (getIntent().getExtras() != null) {
            page = getIntent().getExtras().getString("page");
            utl_itineary = getIntent().getExtras().getString("utl");
        }

        emailid = preferences.getString(getString(R.string.str_preference_EmailId), "");
        password = preferences.getString(getString(R.string.str_preference_Native_password), "");
        userdob = preferences.getString(getString(R.string.str_preference_birthdate), "");
        title = preferences.getString(getString(R.string.str_preference_gender), "");
        // With no saved country, "INR" is used as the key for building service URLs.
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
        lang_selected = preferences.getString(getString(R.string.str_preference_lang), "");

        // An intent carrying a "logout" extra signs the user out of Firebase and Google before the
        // screen is used.
        if (getIntent().hasExtra("logout"))
            signOutOfGoogle();

        // The email field is prefilled only when both a saved email and a saved password exist,
        // and the password field is left empty so the user types it again.
        if (!emailid.equals("") && !password.equals("")) {
            edtEmail.setText(emailid);
            edtPassword.setText("");
        }
        // Stays null when the caller sent no CountryFrom extra. That null is passed unchanged to
        // every screen started from here.
        CountryFrom = (String) getIntent().getSerializableExtra("CountryFrom");

    }

    private void InitUI() {
        txtForgot = findViewById(R.id.txtForgot);
        txtGuest = findViewById(R.id.txtGuest);
        txtRegister = findViewById(R.id.txtRegister);
        btnFB = findViewById(R.id.btnFB);
        imgGoogle = findViewById(R.id.imgGoogle);

        ll_show_login = findViewById(R.id.ll_show_login);
        ll_main = findViewById(R.id.ll_main);
        layoutLogin = findViewById(R.id.layoutLogin);
        loginTxt = findViewById(R.id.loginTxt);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        txtForgot = findViewById(R.id.txtForgot);
        // Masks the password characters and then loads the condensed font from assets for the
        // field each time the screen is created.
        edtPassword.setTransformationMethod(new PasswordTransformationMethod());
        Typeface tyFace = Typeface.createFromAsset(getAssets(), "fonts/Uniform Condensed.otf");
        edtPassword.setTypeface(tyFace);
    }

    private void setFontStyle() {
        loginTxt.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
    }

    private void setOnCreateData() {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(getString(R.string.str_loading) + "...");
        pDialog.setCancelable(false);
        pDialog_reg = new ProgressDialog(context);
        pDialog_reg.setMessage(getString(R.string.str_loading) + "...");
        pDialog_reg.setCancelable(false);
        pDialog_get_traveller = new ProgressDialog(context);
        pDialog_get_traveller.setMessage(getString(R.string.str_loading) + "...");
        pDialog_get_traveller.setCancelable(false);

        // Uses the application's base context, so the database helper does not hold a reference to
        // this activity.
        helper = new DatabaseHelper(this.getApplication().getBaseContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A RESULT_OK result for request code 4 passes its User_Active value back to this screen's
        // caller and closes the login screen.
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                String msg = data.getStringExtra("User_Active");
                Intent intent = new Intent();
                intent.putExtra("User_Active", msg);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (requestCode == RC_SIGN_IN) {


            // Only a successful chooser result is processed. A cancelled chooser changes nothing.
            if (resultCode == RESULT_OK) {

                Log.e("onActivityResult", "Google");
                // Turns the returned intent into a sign-in result. A failure goes to
                // updateUI(null), which starts no login call.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    // Google Sign In was successful, authenticate with Firebase
                    GoogleSignInAccount account = result.getSignInAccount();

                    // A null account is skipped. Otherwise its ID token is exchanged with Firebase
                    // before the backend login.
                    if (account != null) {
                        firebaseAuthWithGoogle(account);
                    }
                } else {
                    // Google Sign In failed, update UI appropriately
                    updateUI(null);
                }
            }
        } else {
            // Other request codes go to the superclass so fragments and libraries still receive
            // their results.
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    public static boolean isValidEmailAddress(String email) {
        Pattern p = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
        java.util.regex.Matcher m = p.matcher(email);
        return (m.find());

    }


    public void setListeners() {


        // Native login: logs the click, checks the network, validates the form and then calls
        // makeJsonAPIFor_Login.
        loginTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setFirebase_Event("AKBC_Login_Activity_layoutLogin_click", "AKBC_Login_Activity_layoutLogin_click", utl, "AKBC_Login_Loginbtn_click", mFirebaseAnalytics);

                if (AppUtil.checkConnection(context)) {
                    // Copies the typed credentials into the fields that makeJsonAPIFor_Login sends
                    // in its default (native) branch.
                    defaultmail = edtEmail.getText().toString();
                    defaultpwd = edtPassword.getText().toString();

                    // Ensures userdob is an empty string when the stored value was null.
                    if (userdob == null) {
                        userdob = "";
                    }
                    Boolean valid_status = isValidEmailAddress(edtEmail.getText().toString());

                    // Checks run in order (empty email, malformed email, empty password). The
                    // first one that fails shows its toast, and no request is sent.
                    if (edtEmail.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.str_emailvalidate), Toast.LENGTH_SHORT).show();

                    } else if (!valid_status) {
                        Toast.makeText(getApplicationContext(), getString(R.string.str_invalidemailid), Toast.LENGTH_SHORT).show();
                    } else if (edtPassword.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.strpassword), Toast.LENGTH_SHORT).show();
                    } else {
                        try {

                            // Setting "Native" makes makeJsonAPIFor_Login take the default branch,
                            // which sends the typed email and password.
                            user_active = "Native";
                            if (AppUtil.checkConnection(context)) {
                                try {
                                    makeJsonAPIFor_Login();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    // Exceptions thrown while building or queuing the request are
                                    // reported to Firebase Crash with the screen name, utl and
                                    // stored email.
                                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_Login Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, emailid));
                                    FirebaseCrash.report(ex);
                                }
                            } else {
                                Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                            }

                        } catch (Exception e1) {
                            e1.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_Login Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, emailid));
                            FirebaseCrash.report(e1);
                        }

                    }

                } else {
                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                }


            }
        });

        // Forgot password: an empty or malformed email shows the same message and moves focus back
        // to the email field. Otherwise the reset request runs in the background.
        txtForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.setFirebase_Event("AKBC_Login_Activity_mForgotPass_click", "AKBC_Login_Activity_mForgotPass_click", utl, "AKBC_Login_Forgotpassword_click", mFirebaseAnalytics);

                Boolean valid_status = isValidEmailAddress(edtEmail.getText().toString());

                if (edtEmail.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.str_emailvalidate), Toast.LENGTH_SHORT).show();
                    edtEmail.requestFocus();
                } else if (!valid_status) {
                    Toast.makeText(getApplicationContext(), getString(R.string.str_emailvalidate), Toast.LENGTH_SHORT).show();
                    edtEmail.requestFocus();
                } else {
                    // A new task instance is needed for each click because an AsyncTask can be
                    // executed only once.
                    new AsyncPostTask_ForgotPassword().execute();

                }

            }
        });

        // Toggles the native login panel. Opening it uses the show animation, disables the buttons
        // behind it and dims the main layout to 0.4. Closing it reverses all three. onBackPressed
        // repeats the closing half, so the two must be kept in step.
        layoutLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getLayoutInflater().inflate(R.layout.layout_login, null);

                if (ll_show_login.isShown()) {
                    btnFB.setClickable(true);
                    imgGoogle.setClickable(true);
                    layoutLogin.setClickable(true);
                    txtRegister.setClickable(true);
                    sampleFadeAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_hide);
                    sampleFadeAnimation.setDuration(300);
                    ll_show_login.startAnimation(sampleFadeAnimation);
                    ll_show_login.setVisibility(View.GONE);
                    ll_main.setAlpha(1);
                } else {
                    btnFB.setClickable(false);
                    imgGoogle.setClickable(false);
                    layoutLogin.setClickable(false);
                    txtRegister.setClickable(false);
                    sampleFadeAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_show);
                    sampleFadeAnimation.setDuration(300);
                    ll_show_login.startAnimation(sampleFadeAnimation);
                    ll_show_login.setVisibility(View.VISIBLE);
                    ll_main.setAlpha((float) 0.4);
                }
            }
        });

        // Opens registration and closes this screen. For Review and Availability it also forwards
        // utl, page and CountryFrom and sets the same intent as this activity's result. For
        // Traveler and MyBookings it forwards only page and CountryFrom.
        txtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setFirebase_Event("AKBC_Login_Activity_txtRegister_click", "AKBC_Login_Activity_txtRegister_click", utl, "AKBC_Login_Registerbtn_click", mFirebaseAnalytics);

                Intent i = new Intent(context, AKBC_Registration_Activity.class);

                if (page != null && page.equals("Review")) {
                    i.putExtra("utl", utl_itineary);
                    i.putExtra("page", page);
                    i.putExtra("CountryFrom", CountryFrom);
                    setResult(RESULT_OK, i);
                }

                if (page != null && page.equals("Availability")) {
                    i.putExtra("utl", utl_itineary);
                    i.putExtra("page", page);
                    i.putExtra("CountryFrom", CountryFrom);
                    setResult(RESULT_OK, i);
                }
                if (page != null && page.equals("Traveler")) {
                    i.putExtra("page", page);
                    i.putExtra("CountryFrom", CountryFrom);

                }
                if (page != null && page.equals("MyBookings")) {
                    i.putExtra("page", page);
                    i.putExtra("CountryFrom", CountryFrom);

                }
                startActivity(i);
                finish();
            }
        });

        // Guest access stores "Guest" as the active user type. Review and Availability callers
        // receive a "Guest" result and the screen closes. Every other case, including a null page,
        // opens the home screen with CountryFrom and the boolean isGuest.
        txtGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.setFirebase_Event("AKBC_Login_Activity_txtGuest_click", "AKBC_Login_Activity_txtGuest_click", utl, "AKBC_Login_Guestbton_click", mFirebaseAnalytics);

                defaultmail = "default@default.com";
                SharedPreferencesManager.writeString(context, getString(R.string.str_preference_user_active), "Guest");

                if (page != null) {
                    if (page.equals("Review")) {
                        Intent intent = new Intent();
                        intent.putExtra("User_Active", "Guest");
                        intent.putExtra("CountryFrom", CountryFrom);

                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (page.equals("Availability")) {
                        Intent intent = new Intent();
                        intent.putExtra("User_Active", "Guest");
                        intent.putExtra("CountryFrom", CountryFrom);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {

                        Intent intent = new Intent(context, AKBC_Home_Activity.class);
                        intent.putExtra("CountryFrom", CountryFrom);
                        intent.putExtra("User_Active", isGuest);

                        startActivity(intent);
                        finish();
                    }
                } else {

                    Intent intent = new Intent(context, AKBC_Home_Activity.class);
                    intent.putExtra("CountryFrom", CountryFrom);
                    intent.putExtra("User_Active", isGuest);

                    startActivity(intent);
                    finish();
                }


            }
        });

        btnFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setFirebase_Event("AKBC_Login_Activity_btnFB_click", "AKBC_Login_Activity_btnFB_click", utl, "AKBC_Login_Facebookbtn_click", mFirebaseAnalytics);

                if (!AppUtil.checkConnection(context)) {
                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                }
            }
        });

        // Starts the Google account chooser when a connection is available. Its result arrives in
        // onActivityResult under RC_SIGN_IN.
        imgGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setFirebase_Event("AKBC_Login_Activity_btnGoogle_click", "AKBC_Login_Activity_btnGoogle_click", utl, "AKBC_Login_Googlebtn_click", mFirebaseAnalytics);

                if (AppUtil.checkConnection(context)) {
                    try {
                        signIn();
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "signIn Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, emailid));
                        FirebaseCrash.report(e);
                    }
                } else {
                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                }
            }
        });

    }



     /*
     * method to make json object request for Login
     */

    /**
     * Log on User Call
     **/
    public void makeJsonAPIFor_Login() {
        // The dialog is shown before the request is queued. Each branch of both Volley listeners
        // calls hideProgressDialog before it ends.
        showProgressDialog();
        // Builds the Login endpoint from the selected country, so the country setting decides
        // which service host is called.
        String urlJsonObj = Utils.getBaseUrlService(country_selected, "WPUtils.svc/Login");

        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("sid", "UTLLOGINREQNRM");
            // Reuses the stored utl, or asks Utils.GetUtl for one when none is stored. A
            // successful login writes it back to preferences so later requests reuse it.
            utl = preferences.getString(getString(R.string.str_preference_utl), "");
            if (utl == null || utl.isEmpty()) {
                utl = Utils.GetUtl(context);
            }
            jsonObj.put("utl", utl);


            switch (user_active) {
                case "Google":
                    jsonObj.put("sMdTyp", "g");
                    jsonObj.put("sMdId", SocialId);
                    jsonObj.put("cusLId", email);
                    jsonObj.put("cusPwd", "default");
                    jsonObj.put("pwd", "default");
                    jsonObj.put("uid", "default@default.com");
                    break;
                case "Facebook":
                    jsonObj.put("sMdTyp", "f");
                    jsonObj.put("sMdId", SocialId);
                    jsonObj.put("cusLId", email);
                    jsonObj.put("cusPwd", "default");
                    jsonObj.put("pwd", "default");
                    jsonObj.put("uid", "default@default.com");
                    break;
                default:
                    jsonObj.put("sMdTyp", "n");
                    jsonObj.put("sMdId", "");
                    jsonObj.put("cusLId", defaultmail);
                    jsonObj.put("cusPwd", defaultpwd);
                    jsonObj.put("pwd", defaultpwd);
                    jsonObj.put("uid", defaultmail);
                    break;
            }


        } catch (JSONException e) {
            // A JSON error here is only reported, and the request is still queued with whatever
            // fields had already been added.
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_Login Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, emailid));
            FirebaseCrash.report(e);
        }


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urlJsonObj, jsonObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {

                    // A missing "status" key throws a JSONException. The outer catch logs it, and
                    // the dialog is then hidden after the try block.
                    String status = response.getString("status");
                    // Only a status of exactly "False" continues as a successful login. Any other
                    // value shows the incorrect-credentials toast, sends the server's "msg" to the
                    // error log when online, hides the dialog and returns without saving anything.
                    if (!status.equals("False")) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.str_incorrectusernmpwd), Toast.LENGTH_LONG)
                                .show();

                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "makeJsonAPIFor_Login");

                            } catch (Exception ex) {
                                ex.printStackTrace();

                            }
                        } else {


                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }

                        hideProgressDialog();
                        return;
                    }

                    try {
                        // For any page other than Review, the traveller download starts in
                        // parallel with the rest of this handler. A null page skips it. For the
                        // Traveler page, that task's onPostExecute is what opens the travellers
                        // list.
                        if (page != null && !page.equals("Review")) {
                            callTravellersAPI();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }
                    text = "";
                    text = response.toString();

                    try {
                        myJson = new JSONObject(text);
                        // custId falls back to an empty string, but every getString below throws
                        // when its key is missing. That jumps to the catch further down, so no
                        // preferences are written and no navigation happens.
                        custId = myJson.optString("custId");
                        owObj = myJson.getJSONObject("persnl");
                        String fname = owObj.getString("fname");
                        String lname = owObj.getString("lname");
                        defaultmail = owObj.getString("eid");
                        defaultpwd = owObj.getString("cusPwd");
                        String mobile = owObj.getString("mob");
                        String dob = owObj.getString("dob");
                        contArry = myJson.getJSONArray("cont");

                        JSONObject object;
                        // An empty "cont" array throws here with the same result: nothing is saved
                        // and the screen stays open.
                        object = contArry.getJSONObject(0);
                        String address = object.getString("adr1");

                        Toast.makeText(getApplicationContext(),
                                getString(R.string.strwelcome) + " " + fname, Toast.LENGTH_LONG)
                                .show();
                        // All profile values go into one editor, and apply() below writes them
                        // together.
                        SharedPreferences.Editor editor = preferences.edit();

                        // Name precedence: the server's first name, then the Google display name,
                        // then "Guest". For example, an empty fname with personName "Ann Lee"
                        // saves "Ann Lee" as the username, with FNAME and LNAME as its parts.
                        if (!fname.trim().equals("")) {
                            editor.putString(getString(R.string.str_preference_username), fname + " " + lname);
                            editor.putString(getString(R.string.str_preference_Firstnm), fname);
                            editor.putString(getString(R.string.str_preference_Lastnm), lname);
                        } else if (personName != null && !personName.equals("")) {
                            editor.putString(getString(R.string.str_preference_username), personName);
                            editor.putString(getString(R.string.str_preference_Firstnm), FNAME);
                            editor.putString(getString(R.string.str_preference_Lastnm), LNAME);
                        } else {
                            editor.putString(getString(R.string.str_preference_username), "Guest");
                            editor.putString(getString(R.string.str_preference_Firstnm), "");
                            editor.putString(getString(R.string.str_preference_Lastnm), "");
                        }
                        // Saves the session values that later screens read: utl, user type, email,
                        // customer id, password, phone, first address, birth date, country code,
                        // city and pin.
                        editor.putString(getString(R.string.str_preference_utl), utl);
                        editor.putString(getString(R.string.str_preference_user_active), user_active);
                        editor.putString(getString(R.string.str_preference_EmailId), defaultmail);
                        editor.putString(getString(R.string.str_preference_CustId), custId);
                        editor.putString(getString(R.string.str_preference_Native_password), defaultpwd);
                        editor.putString(getString(R.string.str_preference_Mobile_Number), mobile);
                        editor.putString(getString(R.string.str_preference_address), address);
                        editor.putString(getString(R.string.str_preference_birthdate), dob);
                        editor.putString(getString(R.string.str_preference_Country), object.getString("ctryCod"));
                        editor.putString(getString(R.string.str_preference_City), object.getString("city"));
                        editor.putString(getString(R.string.str_preference_pincode), object.getString("pin"));

                        if ((user_active.equals("Google") || user_active.equals("Facebook")) && (personPhotoUrl != null && personPhotoUrl.length() > 0))
                            editor.putString(getString(R.string.str_preference_imgurl), personPhotoUrl);
                        // The gender preference is rewritten from the title read in getIntentData,
                        // converted by cleverTap.getGenderFromTitle.
                        if (title != null && title.length() > 0)
                            editor.putString(getString(R.string.str_preference_gender), cleverTap.getGenderFromTitle(title));
                        editor.apply();


                        // Profile and event pushes are wrapped separately so that a failure there
                        // does not stop the navigation that follows.
                        try {

                            String cust_id = custId;
                            String name = personName;
                            String email = defaultmail;
                            String city = object.getString("city");
                            // Gender and photo are read back from preferences right after apply(),
                            // which updates the in-memory values at once, so this read sees the
                            // values just saved.
                            String gender = cleverTap.getGender(preferences, context);
                            String country_code = object.getString("ctryCod");
                            Date birth_date = Utils.parseDateToddMMyyyy(dob);
                            String tz = cleverTap.getTimeZone();
                            String photo = cleverTap.getProfilePic(preferences, context);

                            // Push Event - for logged in profile only
                            cleverTap.loginEvent(context, cleverTap.LOGIN, user_active, email);

                            // Push Profile
                            cleverTap.profilePushField(context, cleverTap.LOGIN, cust_id, name, mobile, email, city, gender, country_code, birth_date, tz, photo, fname);

                        } catch (Exception ex) {
                            ex.printStackTrace();

                        }

                        // For Google logins, the Firebase and Google sessions are cleared once the
                        // backend has accepted the login. The login itself is kept in preferences.
                        if (user_active.equals("Google")) {
                            try {
                                signOutOfGoogle();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_Login Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, emailid));
                                FirebaseCrash.report(ex);
                            }
                        }
                        // Traveler stays on this screen because AsyncPostTask opens the travellers
                        // list. Review and Availability return "Native" to the caller, including
                        // after a Google login. MyBookings opens the bookings screen tagged as
                        // coming from Login. Any other page, or no page, opens the home screen.
                        if (page != null && page.equals("Traveler")) {
                            hideProgressDialog();
                            return;
                        } else if (page != null) {
                            if (page.equals("Review")) {
                                Intent intent = new Intent();
                                intent.putExtra("User_Active", "Native");
                                setResult(RESULT_OK, intent);
                                finish();
                            } else if (page.equals("MyBookings")) {

                                Intent intent = new Intent(context, AKBC_MyBookingsActivity.class);
                                intent.putExtra("CountryFrom", CountryFrom);
                                intent.putExtra("cameFrom", "Login");

                                startActivity(intent);
                                finish();
                            } else if (page.equals("Availability")) {
                                Intent intent = new Intent();
                                intent.putExtra("User_Active", "Native");
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {

                                Intent intent = new Intent(context, AKBC_Home_Activity.class);
                                intent.putExtra("CountryFrom", CountryFrom);
                                startActivity(intent);
                                finish();
                            }
                        } else {

                            Intent intent = new Intent(context, AKBC_Home_Activity.class);
                            intent.putExtra("CountryFrom", CountryFrom);
                            startActivity(intent);
                            finish();
                        }


                    } catch (JSONException e) {
                        // Raised by the missing-key and empty-array cases above. The crash report
                        // carries the stored email, not the one just typed.
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_Login Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, emailid));
                        FirebaseCrash.report(e);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached after a successful parse, after a parse error and after an outer JSON
                // error. The failed-status branch has already hidden the dialog and returned.
                hideProgressDialog();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A timeout or HTTP error hides the dialog. When still online, it logs the request
                // body with the passwords removed, and otherwise it shows the no-connection alert.
                VolleyLog.d(TAG, getString(R.string.strError) + ": " + error.getMessage());
                hideProgressDialog();

                if (AppUtil.checkConnection(context)) {
                    try {
                        // Passwords are kept out of the error log
                        JSONObject logObj = new JSONObject(jsonObj.toString());
                        logObj.remove("cusPwd");
                        logObj.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut ProcessLogin:- " + logObj.toString(), utl, "makeJsonAPIFor_Login");
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }
                } else {


                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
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

        // 27 s timeout, one retry, backoff multiplier 1. Volley adds timeout × multiplier before
        // the retry, so the second attempt waits 27000 + 27000 = 54000 ms, and the login POST can
        // be sent twice.
        int socketTimeout = 27000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        jsonObjReq.setRetryPolicy(policy);

        // Adding request to request queue

        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_login");

    }

    /**
     * Shows pDialog, runs the forgot-password POST on a background thread, and reports success
     * when the response body contains the text "SUCCESS".
     */
    public class AsyncPostTask_ForgotPassword extends AsyncTask<Void, Void, Void> {
        boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(Void... url) {
            makePostRequest_ForgotPassword();

            try {


                // When sb is still null, the exception is caught, isSuccess stays false, and the
                // user sees the user-not-found toast.
                isSuccess = sb.toString().contains("SUCCESS") ? true : false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            pDialog.dismiss();

            if (isSuccess) {
                // The confirmation includes whatever the email field holds when the task finishes.
                Toast.makeText(context, getString(R.string.strpasswordsent) + " " + edtEmail.getText().toString(), Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(context, getString(R.string.str_userntfound), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Async Task Post Request  - to get details of travellers
     **/
    public class AsyncPostTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_newtraveller.show();
        }

        @Override
        protected Void doInBackground(Void... url) {
            makePostRequest();
            try {


                // With no response body, nothing is parsed or deleted. A body that is not a JSON
                // array throws here and goes to the outer catch.
                if (sb != null) {

                    JSONArray jsonArray = new JSONArray(sb.toString());
                    // An empty array leaves the existing rows untouched. A non-empty array deletes
                    // every row before inserting the new ones.
                    if (jsonArray.length() > 0) {

                        try {
                            helper.deleteTraveler_DetailsAll();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject detailsObj;
                                detailsObj = jsonArray.getJSONObject(i);

                                Traveler_Details_DB TD = new Traveler_Details_DB();
                                TD.setFirstName(detailsObj.optString("TravellerFirstName"));
                                TD.setLastName(detailsObj.optString("TravellerLastName"));
                                TD.setTitle(detailsObj.optString("TravellerTitle"));
                                // optString gives an empty string for a missing key, so the empty
                                // check is the one that matters. Non-empty dates go from "dd MMM
                                // yyyy" to "yyyy-MM-dd" through getDateFormat.
                                if (detailsObj.optString("TravellerDOB") != null && !detailsObj.optString("TravellerDOB").equals(""))
                                    TD.setDOB(getDateFormat(detailsObj.optString("TravellerDOB").toString()));
                                else
                                    TD.setDOB("");

                                if (detailsObj.optString("TravellerPassportExpDate") != null && !detailsObj.optString("TravellerPassportExpDate").equals(""))
                                    TD.setDtofExpiry(getDateFormat(detailsObj.optString("TravellerPassportExpDate").toString()));
                                else
                                    TD.setDtofExpiry("");


                                // The else belongs to this outer if, so a missing or empty code
                                // sets "". A code with no match in the country list leaves the
                                // nationality unset, and the first match wins because of the
                                // break.
                                if (detailsObj.has("TravellerNationality") && !detailsObj.optString("TravellerNationality").equals(""))
                                    for (int j = 0; j < mList_Country_Info.size(); j++) {
                                        if (mList_Country_Info.get(j).getCountryCode().equals(detailsObj.optString("TravellerNationality"))) {
                                            TD.setNationality(mList_Country_Info.get(j).getCountryName());
                                            break;
                                        }
                                    }
                                else
                                    TD.setNationality("");

                                TD.setVisatype(detailsObj.optString("TravellerVisaType"));
                                TD.setPassportNumber(detailsObj.optString("TravellerPassportNo"));
                                // Set from the raw code first, then replaced below: "A" becomes
                                // Adult, "C" becomes Child, and any other value, including empty,
                                // becomes Infant.
                                TD.setPerson(detailsObj.optString("TravellerPaxType"));
                                TD.setFullName(detailsObj.optString("TravellerTitle") + " " + detailsObj.optString("TravellerFirstName") + " " + detailsObj.optString("TravellerLastName"));
                                TD.setTravellerId(detailsObj.optString("TravellerID"));

                                TD.setTravellerPassportIssued(detailsObj.optString("TravellerPassportIssued"));
                                TD.setIssueCountry(detailsObj.optString("TravellerPlaceofIssue"));

                                if (detailsObj.optString("TravellerPaxType").equals("A")) {
                                    TD.setPerson("Adult");

                                } else if (detailsObj.optString("TravellerPaxType").equals("C")) {
                                    TD.setPerson("Child");
                                } else {
                                    TD.setPerson("Infant");
                                }

                                helper.addData(TD);


                            }

                            // Marks traveller data as present. commit() writes synchronously,
                            // which is acceptable on this background thread.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(getString(R.string.str_preference_traveller_check), "1");
                            editor.commit();


                        } catch (Exception ex) {
                            // If an exception is thrown partway through the loop, the rows added
                            // so far stay in the table and the traveller check flag is not set.
                            ex.printStackTrace();
                        }

                    }
                }

                // doInBackground runs off the main thread, so the dialog is dismissed on the UI
                // thread. This step is skipped when parsing threw before reaching it.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!isFinishing()) {
                            if (pDialog_newtraveller != null) {
                                if (pDialog_newtraveller.isShowing()) {
                                    pDialog_newtraveller.dismiss();
                                }
                            }
                        }
                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // page is non-null here because makeJsonAPIFor_Login starts this task only after
            // checking page for null.
            if (page.equals("Traveler")) {
                Intent intent = new Intent(context, AKBC_Travelers_List.class);
                intent.putExtra("CountryFrom", CountryFrom);
                intent.putExtra("cameFrom", "Login");
                startActivity(intent);
                finish();
            } else {

                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!isFinishing()) {
                            if (pDialog_newtraveller != null) {
                                if (pDialog_newtraveller.isShowing()) {
                                    pDialog_newtraveller.dismiss();
                                }
                            }
                        }
                    }
                });

            }
        }
    }

    /**
     * Starts the traveller download. Exceptions thrown while starting it are printed and ignored.
     */
    private void callTravellersAPI() {
        try {
            new AsyncPostTask().execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Skipped while the activity is finishing, so no dismiss is attempted on a window that is
     * being removed.
     */
    private void hideProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onBackPressed() {

        // When the login panel is open, Back closes it, hides the keyboard and re-enables the
        // buttons behind it.
        if (ll_show_login.isShown()) {
            Utils.hideSoftKeyboard(this);
            btnFB.setClickable(true);
            imgGoogle.setClickable(true);
            layoutLogin.setClickable(true);
            txtRegister.setClickable(true);
            sampleFadeAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_hide);
            sampleFadeAnimation.setDuration(300);
            ll_show_login.startAnimation(sampleFadeAnimation);
            ll_show_login.setVisibility(View.GONE);
            ll_main.setAlpha(1);
        } else {
            // Review and Availability return a "Guest" result to their caller. MyBookings and
            // Traveler just close. Any other page, or no page, closes the screen and ends the
            // process with System.exit(0).
            if (page != null) {
                if (page.equals("Review")) {
                    Intent intent = new Intent();
                    intent.putExtra("User_Active", "Guest");
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (page.equals("MyBookings")) {

                    finish();
                } else if (page.equals("Traveler")) {

                    finish();
                } else if (page.equals("Availability")) {
                    Intent intent = new Intent();
                    intent.putExtra("User_Active", "Guest");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    finish();
                    System.exit(0);
                }
            } else {
                finish();
                System.exit(0);
            }
        }
    }


    /**
     * Signs out of Firebase (mAuth is the same default instance), and signs out of Google only
     * when the client is connected. The callback passes null to updateUI, which starts no request.
     */
    public void signOutOfGoogle() {
        FirebaseAuth.getInstance()
                .signOut();
        mAuth.signOut();
        if (mGoogleApiClient.isConnected())
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                updateUI(null);
            }
        });
    }


    /**
     * Converts English month-name dates, so "05 Mar 1990" becomes "1990-03-05". An unparseable
     * date returns an empty string. New formatters are created on each call, so background threads
     * share none.
     */
    private String getDateFormat(String date) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        SimpleDateFormat defaultformatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date d = null;
        String output = "";
        try {
            d = sdf.parse(date);
            output = defaultformatter.format(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }


    /**
     * Blocking POST to the traveller-details service. It is called from doInBackground, because
     * network I/O on the main thread throws NetworkOnMainThreadException. It sends the AUI, utl
     * and the login email and password.
     */
    private void makePostRequest() {


        HttpClient httpclient = new DefaultHttpClient();

        String urlJsonObj = Utils.getSupportUrlService(country_selected, "App/GetTravellerDetails");
        HttpPost httppost = new HttpPost(urlJsonObj);

        JSONObject jsonObj = new JSONObject();


        try {
            jsonObj.put("AUI", Utils.auiVal);
            jsonObj.put("utl", utl);
            jsonObj.put("Username", defaultmail);
            jsonObj.put("Password", defaultpwd);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            StringEntity se = new StringEntity(jsonObj.toString());
            se.setContentEncoding("UTF-8");
            se.setContentType("application/json");
            httppost.setEntity(se);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // Execute HTTP Post Request


        try {


            // On any exception, sb keeps its earlier value.
            response = httpclient.execute(httppost);


            if (response != null) {
                InputStream in = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                sb = new StringBuilder();
                try {

                    String line = null;

                    // readLine drops line breaks, so a body sent as "[{" and "}]" is stored as
                    // "[{}]", which is still valid JSON.
                    while ((line = reader.readLine()) != null) {

                        sb.append(line);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        in.close();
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


    /**
     * Blocking POST to the forgot-password service with the typed email, fixed default credentials
     * and the utl, resolved the same way as in makeJsonAPIFor_Login. It fills sb for
     * AsyncPostTask_ForgotPassword.
     */
    private void makePostRequest_ForgotPassword() {


        HttpClient httpclient = new DefaultHttpClient();

        String urlJsonObj = Utils.getSupportUrlService(country_selected, "App/ForgotPassword");
        HttpPost httppost = new HttpPost(urlJsonObj);

        JSONObject jsonObj = new JSONObject();

        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        if (utl == null || utl.isEmpty()) {
            utl = Utils.GetUtl(context);
        }
        edtEmailval = edtEmail.getText().toString();


        try {
            jsonObj.put("EmailId", edtEmailval);
            jsonObj.put("Username", "default@default.com");
            jsonObj.put("UserPwd", "default");
            jsonObj.put("UTL", utl);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            StringEntity se = new StringEntity(jsonObj.toString());
            se.setContentEncoding("UTF-8");
            se.setContentType("application/json");
            httppost.setEntity(se);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // Execute HTTP Post Request


        try {


            response = httpclient.execute(httppost);


            if (response != null) {
                InputStream in = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                sb = new StringBuilder();
                try {

                    String line = null;

                    while ((line = reader.readLine()) != null) {

                        sb.append(line);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        in.close();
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

    /**
     * Reads the countrylist.csv asset into mList_Country_Info, using the first two columns of each
     * row. Clearing first keeps repeat calls from adding duplicates.
     */
    public void readCSV() {
        mList_Country_Info.clear();
        List<String[]> myEntries = new ArrayList<>();

        try {
            InputStream csvStream = getAssets().open("countrylist.csv");
            InputStreamReader csvStreamReader = new InputStreamReader(csvStream);
            CSVReader csvReader = new CSVReader(csvStreamReader);
            String[] line;

            while ((line = csvReader.readNext()) != null) {
                myEntries.add(line);
            }
            csvReader.close();
        } catch (IOException e) {
            // If the asset cannot be read, the list stays empty or partly filled, and nationality
            // lookups then find no match.
            e.printStackTrace();

        }

        for (int i = 0; i < myEntries.size(); i++) {
            // A row with fewer than two columns throws ArrayIndexOutOfBoundsException here, and
            // this loop does not catch it.
            mList_Country_Info.add(new AKBC_CountryInfoTraveller(myEntries.get(i)[0], myEntries.get(i)[1]));


        }
    }


    private void signIn() {
        // Opens the Google account chooser. The result comes back to onActivityResult under
        // RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);

    }


    /**
     * Signs out of Firebase, revokes the Google grant, and then calls updateUI(null), which starts
     * no request.
     */
    private void revokeAccess() {
        mAuth.signOut();
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        updateUI(null);
                    }
                });
    }

    private void getGoogleSignIN_Initiate() {
        // Requests an ID token, which firebaseAuthWithGoogle exchanges for a Firebase credential,
        // and requests the email that is sent as cusLId.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();


        // enableAutoManage connects and disconnects the client with this activity's lifecycle and
        // sends connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(context).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Passes null, so updateUI makes no login call when the screen starts.
        FirebaseUser currentUser = null;
        updateUI(currentUser);
    }

    /**
     * A non-null Firebase user starts the backend login as "Google". The request uses the account
     * fields stored by firebaseAuthWithGoogle, not this user object.
     */
    private void updateUI(FirebaseUser user) {
        Log.e("updateUI", "Google");
        if (user != null) {
            user_active = "Google";
            try {
                if (AppUtil.checkConnection(context)) {
                    try {
                        makeJsonAPIFor_Login();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);

                }

            } catch (Exception excp) {
                excp.printStackTrace();
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(context, getString(R.string.strgoogleplayserviceerr), Toast.LENGTH_SHORT).show();

    }

    /**
     * Copies the Google account details into the fields read by makeJsonAPIFor_Login, then signs
     * in to Firebase with the account's ID token. On success, updateUI starts the backend login.
     * On failure, it shows a toast.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {
        Log.e(TAG, "firebaseAuthWithGoogle:" + acct.getId());
        try {

            // Set to an empty string when the account has no photo, so the log call below never
            // receives null.
            personPhotoUrl = acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : "";
            personName = acct.getDisplayName();
            email = acct.getEmail();
            SocialId = acct.getId();

            FNAME = acct.getGivenName();
            LNAME = acct.getFamilyName();


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Log.e("Google", personPhotoUrl);
        // The other values are wrapped in String.valueOf because the account can return null for
        // them, and Log rejects a null message.
        Log.e("Google", String.valueOf(personName));
        Log.e("Google", String.valueOf(email));
        Log.e("Google", String.valueOf(SocialId));
        Log.e("Google", String.valueOf(FNAME));
        Log.e("Google", String.valueOf(LNAME));


        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {

                            FirebaseUser user = mAuth.getCurrentUser();
                            updateUI(user);
                            Log.e("Firebase", "user");


                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Toast.makeText(context, getString(R.string.strauthenticn), Toast.LENGTH_SHORT).show();
                            updateUI(null);
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses both dialogs when the screen is stopped but not finishing.
        if (!isFinishing()) {
            if (pDialog_newtraveller != null) {
                if (pDialog_newtraveller.isShowing()) {
                    pDialog_newtraveller.dismiss();
                }
            }
        }
        if (!isFinishing()) {
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }

    }

    /*
       * Show progress Indicator
       */
    private void showProgressDialog() {
        // Does not show the dialog while the activity is finishing, so no dialog is attached to a
        // window that is going away.
        if (!isFinishing()) {
            if (pDialog != null) {
                pDialog.show();
            }
        }

    }


}
