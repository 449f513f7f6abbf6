/*
 * Hosts a travel booking website in a full-screen WebView and bridges native Facebook and Google
 * sign-in, file picking, downloads, geolocation and back navigation into it. onCreate wires
 * everything in order, and the first page load happens only when the remote config fetch completes
 * and adds any configured request header. shouldOverrideUrlLoading intercepts logout, country
 * subdomain, social-login, phone and messaging links. A successful sign-in goes through Firebase,
 * stores the user's fields in both the activity and preferences, and calls callLogin to reload.
 * onPageFinished then passes those fields to portal pages as a custom DOM event. The login fields,
 * startURL, payment_url_load and mUploadMessage are shared across these callbacks and must stay in
 * step.
 */
package app.revamp;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ellerix.activity.AKBC_Login_Activity;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.model.RevampLoginCleverTap;
import app.ellerix.util.NetworkStateReceiver;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RevampActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, NetworkStateReceiver.NetworkStateReceiverListener {
    /**
     * Request code for the file chooser started by MyWebChromeClient; it must differ from
     * RC_SIGN_IN so onActivityResult can route the result.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    private static final int RC_SIGN_IN = 0;
    /**
     * Sent with every WebView request once setData installs it, replacing the default WebView
     * agent string.
     */
    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 7.0; SM-G930V Build/NRD90M) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.125 Mobile Safari/537.36";
    private NetworkStateReceiver networkStateReceiver;
    private WebView webView;
    private RelativeLayout rv_internet;
    private Button btn_tryAgain;
    private Context context;
    private String utl = "";
    private String uID = "";
    private String screenName = "Revamp Screen";
    /**
     * Start page: the remote config callback loads it, and onKeyDown returns to it from the
     * payment and car pages.
     */
    private String mainURL = "https://www.travel-portal.example/b2cplus?aui=508";
    /**
     * When the back key is pressed on this exact URL, or on the same path without the query,
     * onKeyDown hands off to killApp's press-twice-to-exit rule.
     */
    private String mainBackURL = "https://www.travel-portal.example/b2cplus/home?aui=508";
    private String logoutURL = "https://travel-portal.example/b2cplus/home?logout=true";
    /**
     * Back-key prefixes: a page whose URL contains either of these two values is stepped back in
     * history rather than replaced.
     */
    private String fbBackPress = "https://www.facebook.com/v2.12/dialog/";
    private String googleBackPress = "https://beta.travel-portal.example/b2cplus/home?aui=508";
    /**
     * These three prefixes are matched with contains() against the current URL, so any deeper path
     * or query under them also counts.
     */
    private String payment_utility = "https://www.travel-portal.example/b2cplus/payment/travelutility";
    private String payment_url = "https://www.travel-portal.example/b2cplus/payment";
    private String payment_axis = "https://retail.axisbank.co.in/";
    /**
     * The last payment page that finished loading, set by onPageFinished and consumed by
     * onKeyDown; an empty value means none is pending.
     */
    private String payment_url_load = "";
    private String car_url = "https://www.cab-portal.example/";
    private CallbackManager callbackManager;
    private LoginButton loginButton;
    private FirebaseAuth mAuth;
    private GoogleApiClient mGoogleApiClient;
    private final String TAG = "TAG";
    private final String user = "user";
    /**
     * Preference keys used with SharedPreferencesManager for the login state. The sign-in flows
     * write these keys, setRemoteConfig reads them at startup, and logout resets them.
     */
    private final String Fname = "fName";
    private final String Email = "Email ";
    private final String loginstatus = "loginstatus";
    private final String loginType = "loginType";
    private final String socialMediaToken = "socialMediaToken";
    private final String socialMediaType = "socialMediaType";

    /**
     * In-memory copy of the logged-in user, kept equal to the preference values. onPageFinished
     * sends these fields to the page whenever isLogin is true.
     */
    private String accessTokenStr = "";
    private String loginMode = "";
    private String firstName = "";
    private String email = "";
    private boolean isLogin = false;
    /**
     * Compared for exact equality with the host of intercepted URLs to decide whether a link
     * should start a native social sign-in.
     */
    private String socialLoginBaseURL = "social-login.example";
    private ProgressDialog progressDialog;
    /**
     * Time in milliseconds of the last back press that killApp handled; zero until the first
     * press.
     */
    private long back_pressed;
    String pdf = "https://drive.google.com/viewerng/viewer?embedded=true&url=";

    /**
     * Requested at startup and again before any download; hasPermissions requires every entry to
     * be granted.
     */
    String[] PERMISSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private static final int REQUEST = 112;

    //remote config
    Map<String, String> extraHeaders = new HashMap<String, String>();
    /**
     * Remote config key whose value has the form name|value; setRemoteConfig replaces this value
     * before fetching and puts the parsed pair into extraHeaders along with two no-cache headers.
     */
    private String HEADER = "header_128";
    private String HEADRER_VALUE = "";
    private boolean isHeaderAvailable = false;
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

    /**
     * One profile object is reused for every login, so each sign-in path sets all of its fields
     * again before pushing.
     */
    private RevampLoginCleverTap revampLoginCleverTap = new RevampLoginCleverTap();
    private final int TIME_DELAY = 2000;
    /**
     * If the page that last started loading is under this prefix, the WebView steps back once
     * after login, both in callLogin and in the onPageFinished event callback.
     */
    private String loginFromTravellerURL = "https://www.travel-portal.example/b2cplus/flight/review/travellers/";
    /**
     * URL passed to the most recent onPageStarted; it is cleared after the post-login step back so
     * that step happens only once.
     */
    private String startURL = "";
    /**
     * Order matters here. context must be set before setRemoteConfig, which casts it to Activity
     * for its listener. The fetch listener runs later on the main thread and loads into webView,
     * which relies on InitUI and setData having run by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_revamp);
        //calling context
        context = this;
        // Permissions are requested without waiting for the answer; the download listener checks
        // them again before each download.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, REQUEST);
        }

        setRemoteConfig();
        addListener();
//        init remaining part
        InitUI();
//          GA analytics
        setGA();
        setFireBaseDetails();
//          get intent data
        getIntentData();
        setData();
        setListener();
    }

    /**
     * The fetch and activation happen asynchronously, and the completion callback does the first
     * page load. The callback runs whether or not the fetch succeeded, so the page is loaded even
     * when offline or throttled.
     */
    private void setRemoteConfig() {

        HEADER = "header_137";
        // With developer mode off, fetches follow the library's normal cache expiry and throttling
        // instead of going to the server on every launch.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remotconfig);
        remoteConfig.fetch()
                .addOnCompleteListener((Activity) context, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // The fetch result is applied only on success. On failure, getString still
                        // returns the last activated value or the default from R.xml.remotconfig.
                        if (task.isSuccessful()) {
                            remoteConfig.activateFetched();
                        } else {
                            Log.d(TAG, "sdsadasdsa");
                        }
                        HEADRER_VALUE = remoteConfig.getString(HEADER);
                        Log.e(TAG, "header-- " + HEADRER_VALUE);
                        if (!TextUtils.isEmpty(HEADRER_VALUE)) {
                            Log.e("IF", "header-- " + HEADRER_VALUE);
                            // split takes a regex, so the pipe must be escaped. For example,
                            // "X-Key|abc" becomes the header X-Key: abc, while a value with no
                            // pipe gives one part and adds no header. With "a|b|c", the "c" is
                            // ignored.
                            String[] split = HEADRER_VALUE.split("\\|");
                            if (split.length > 1) {

                                Log.e("split", "header-- " + split.length);
                                // isHeaderAvailable only changes the log text; every branch below
                                // passes extraHeaders to loadUrl.
                                isHeaderAvailable = true;
                                extraHeaders.put(split[0], split[1]);

                            }
                        } else {
                            Log.e("else", "header-- " + HEADRER_VALUE);
                            isHeaderAvailable = false;
                        }
                        // Saved login state is restored here, so onPageFinished can send it to the
                        // first page without asking the user to sign in again.
                        isLogin = SharedPreferencesManager.getSharedPreferenceBoolean(context, loginstatus);
                        // The no-cache headers are added on every completion, whether or not a
                        // remote header was found, so the first load always bypasses HTTP caching.
                        extraHeaders.put("Pragma", "no-cache");
                        extraHeaders.put("Cache-Control", "no-cache");
                        if (isLogin) {
                            Log.e("IF", "isLogin - " + isLogin);
                            firstName = SharedPreferencesManager.getSharedPreferenceString(context, Fname);
                            email = SharedPreferencesManager.getSharedPreferenceString(context, Email);
                            loginMode = SharedPreferencesManager.getSharedPreferenceString(context, loginType);
                            accessTokenStr = SharedPreferencesManager.getSharedPreferenceString(context, socialMediaToken);
                            if (isHeaderAvailable)
                                webView.loadUrl(mainURL, extraHeaders);
                            else
                                webView.loadUrl(mainURL, extraHeaders);
                        } else {
                            Log.e("else", "isLogin - " + isLogin);
                            if (mainURL != null && mainURL.length() > 0) {
                                Log.e("IF", "mainURL - " + mainURL);
                                if (isHeaderAvailable) {
                                    Log.e("IF", "isHeaderAvailable - " + isHeaderAvailable);
                                    webView.loadUrl(mainURL, extraHeaders);
                                } else {
                                    Log.e("else", "isHeaderAvailable - " + isHeaderAvailable);
                                    webView.loadUrl(mainURL, extraHeaders);
                                }
                            }
                        }
                    }
                });


    }

    private void setListener() {
    }

    /**
     * Sends one screen-view hit. It needs the Application to be AppController, otherwise the cast
     * throws.
     */
    private void setGA() {
        Tracker tracker = ((AppController) getApplication()).getDefaultTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Reports the screen to Firebase Analytics, using a fixed default address when uID is empty.
     * Any exception is caught so that analytics cannot stop onCreate.
     */
    private void setFireBaseDetails() {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            if (uID != null && !uID.equals(""))
                Utils.setFirebase_Event(uID, screenName, utl, "Revamp Screen", firebaseAnalytics);
            else Utils.setFirebase_Event("default@default.com", screenName, utl, "Revamp Screen", firebaseAnalytics);
            Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views, prepares the loading dialog and sets up both sign-in providers. The
     * Facebook button is clicked from code in shouldOverrideUrlLoading, not by the user.
     */
    private void InitUI() {
        webView = (WebView) findViewById(R.id.webView);
        rv_internet = (RelativeLayout) findViewById(R.id.rv_internet);
        btn_tryAgain = (Button) findViewById(R.id.btn_tryAgain);
        // The retry button stays hidden; networkAvailable reloads the page on its own when
        // connectivity returns.
        btn_tryAgain.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Data...");
        progressDialog.setCancelable(true);
        // callbackManager only receives Facebook results if onActivityResult forwards them to it,
        // which its else branch does.
        callbackManager = CallbackManager.Factory.create();
        loginButton = (LoginButton) findViewById(R.id.loginButton);
        // Asks Facebook for email and profile. The email can still come back empty, which is why
        // handleFacebookAccessToken falls back to provider data.
        loginButton.setReadPermissions("email", "public_profile");
        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.e(TAG, "onSuccess: " + loginResult.toString());
                handleFacebookAccessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "onCancel: User cancelled sign-in");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e(TAG, "onError: " + exception);
            }
        });

        // Shared by both sign-in flows to turn provider tokens into a Firebase user.
        mAuth = FirebaseAuth.getInstance();
        getGoogleSignIN_Initiate();
    }

    /**
     * Reads the app's preference file, not the Intent. uID falls back to a fixed default address
     * when none is stored.
     */
    private void getIntentData() {
        SharedPreferences prefs = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        this.utl = prefs.getString(getString(R.string.str_preference_utl), "");
        this.uID = prefs.getString(getString(R.string.str_preference_EmailId), "default@default.com");
    }

    private void setData() {
        // Looks up webView again (InitUI already did) and then applies every setting before the
        // first load, which happens later in the remote config callback.
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        // Replaces the WebView default agent with a fixed mobile Chrome string for all requests.
        webView.getSettings().setUserAgentString(USER_AGENT);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setLightTouchEnabled(true);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of application cache, stored under the app's cache
        // directory.
        webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = context.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());

        // On KitKat and above, normal HTTP caching rules apply; the no-cache request headers still
        // override them for loads that carry extraHeaders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webView.getSettings().setBlockNetworkLoads(false);
        // A download is not queued while permissions are missing. The request is shown and this
        // click is dropped, so the user must tap the link again after granting.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (!hasPermissions(context, PERMISSIONS)) {
                    ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, REQUEST);
                } else {
                    // The match is a plain substring, so ".pdf" anywhere in the URL, including the
                    // query, sends it to the Google Docs viewer inside the same WebView.
                    if (url.contains(".pdf")) {
                        webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + url);
                    } else {
                        // Any other download URL is replaced with the string
                        // JavaScriptInterface.getBase64StringFromBlobUrl returns for it, and that
                        // string is loaded into the page.
                        webView.loadUrl(JavaScriptInterface.getBase64StringFromBlobUrl(url));
                    }
                }
            }

        });
        // The bridge is visible to page scripts as the global object Android.
        webView.addJavascriptInterface(new JavaScriptInterface(getApplicationContext()), "Android");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets pages inside the WebView keep cookies set by other hosts, such as sign-in or
            // payment frames, on Lollipop and above.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        // Remote debugging of WebView contents is turned on only when the app is built with the
        // debuggable flag.
        if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    /**
     * Uses a press-twice rule. For example, with a press at t=10,000 ms, a second press at 11,500
     * exits because 12,000 > 11,500, while a press at 12,500 only shows the toast again.
     */
    private void killApp() {
        if (back_pressed + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            finish();
        } else
            Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
        // The time is updated on every press, including the one that exits, so each toast restarts
        // the two-second window.
        back_pressed = System.currentTimeMillis();
    }

    /**
     * Handles the back key itself and returns true, so the event is consumed. The checks run in a
     * fixed order and the first match wins.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            //WHEN BACK BUTTON IS PRESSED THE WEBVIEW GOES TO PREVIOUS PAGE
            try {
                Log.e("Revamp", "googlebackpress - " + webView.getUrl());
                // On the home page, with or without the query, back means exit, subject to the
                // double-press rule.
                if (webView.getUrl().equals(mainBackURL) || webView.getUrl().equals("https://www.travel-portal.example/b2cplus/home")) {
                    killApp();
                } else if (!TextUtils.isEmpty(payment_url_load) && payment_url_load.equals(webView.getUrl())) {
                    // Standing on the saved payment page returns to the start page.
                    // payment_url_load is left set here, so the next page finished overwrites it.
                    webView.loadUrl(mainURL);
                } else if (!TextUtils.isEmpty(payment_url_load)) {
                    // Otherwise a saved payment page is loaded once and the field cleared. For
                    // example, with P saved and the user on Q, back loads P; P's onPageFinished
                    // saves P again, so the next back on P goes to mainURL.
                    String tempURL = payment_url_load;
                    payment_url_load = "";
                    webView.loadUrl(tempURL);
                } else if (webView.getUrl().contains(payment_utility) || webView.getUrl().contains(payment_url)) {
                    // Payment pages with nothing saved step back through history.
                    webView.goBack();
                } else if (webView.getUrl().contains(payment_axis)) {
                    // A bank page returns to the payment page, not to its own history.
                    webView.loadUrl(payment_url);
                } else if (webView.getUrl().contains(car_url)) {
                    // The car site returns straight to the start page.
                    webView.loadUrl(mainURL);
                } else if (webView.getUrl().contains(fbBackPress) || webView.getUrl().contains(googleBackPress)) {
                    // The Facebook dialog and the second login host step back a page.
                    webView.goBack();
                } else if (webView.canGoBack() && !webView.getUrl().equals(mainBackURL) && !webView.getUrl().equals("https://www.travel-portal.example/b2cplus/home")) {
                    // A generic page steps back when history exists; the last branch finishes the
                    // activity.
                    webView.goBack();
                } else {
                    finish();
                }
            } catch (Exception e) {
                // getUrl() can return null before any page loads, and the resulting exception
                // falls back to a plain history step.
                e.printStackTrace();
                webView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs the default back handling first, then steps the WebView back a page when it has
     * history, or finishes otherwise.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback from the page's file input waiting for a result. It must be answered exactly once,
     * and null means nothing is pending.
     */
    private ValueCallback<Uri[]> mUploadMessage;

    /**
     * Routes results by request code. The file chooser uses 1 and Google sign-in uses 0. Codes
     * other than 0, including 1, also go to the Facebook callbackManager in the else branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // Cancelled or empty picks still answer the callback with null; otherwise the page's
            // file input would stay blocked and never open again.
            if (null == mUploadMessage || data == null || resultCode != RESULT_OK) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = null;
                return;
            }

            // Only data.getDataString() is read, so the page receives at most one file per pick.
            String dataString = data.getDataString();
            Uri[] results = null;
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
            mUploadMessage.onReceiveValue(results);
            mUploadMessage = null;
        }


        if (requestCode == RC_SIGN_IN) {
            // A cancelled or failed Google sign-in is only logged; nothing changes in the WebView.
            if (resultCode == RESULT_OK) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    // Google Sign In was successful, authenticate with Firebase
                    GoogleSignInAccount account = result.getSignInAccount();
                    if (account != null) {
                        // This holds the Google ID token only until firebaseAuthWithGoogle
                        // replaces it with a Firebase ID token.
                        accessTokenStr = account.getIdToken();
                        firebaseAuthWithGoogle(account);
                    }
                }
            }
            Log.e("onActivityResult:", "hrererer");
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Saves the Google name, email and login type to fields and preferences, then signs in to
     * Firebase with the Google ID token. On success it fetches a Firebase ID token, stores it as
     * socialMediaToken, pushes the profile and calls callLogin.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        Log.e("firebaseAuthWithGoogle:", "" + account.getId());
        firstName = account.getDisplayName();
        email = account.getEmail();
        loginMode = "google";
        isLogin = true;
        // These writes come before the credential check, so they stand whether or not the Firebase
        // sign-in below succeeds.
        SharedPreferencesManager.writeString(context, Fname, firstName);
        SharedPreferencesManager.writeString(context, Email, email);
        SharedPreferencesManager.writeBoolean(context, loginstatus, true);
        SharedPreferencesManager.writeString(context, loginType, loginMode);
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        final FirebaseUser currentUser = mAuth.getCurrentUser();
                        if (currentUser != null) {
                            // Passing true forces a freshly issued token instead of a cached one.
                            // Nothing happens if this step fails.
                            currentUser.getIdToken(true).addOnCompleteListener(task1 -> {
                                if (task1.isSuccessful() && task1.getResult() != null) {
                                    String token = task1.getResult().getToken();
                                    Log.e("Firebase", "token received");
                                    accessTokenStr = token;
                                    try {
                                        revampLoginCleverTap.setCity("");
                                        revampLoginCleverTap.setCountry("");
                                        revampLoginCleverTap.setEmail(email);
                                        revampLoginCleverTap.setFName(firstName);
                                        revampLoginCleverTap.setName(firstName);
                                        revampLoginCleverTap.setPhone(currentUser.getPhoneNumber());
                                        revampLoginCleverTap.setPhoto("" + currentUser.getPhotoUrl());
                                        revampLoginCleverTap.setDOB("");
                                        revampLoginCleverTap.setGender("");
                                        revampLoginCleverTap.setLoginFrom("Google");
                                        cleverTapPushProfile(revampLoginCleverTap);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    SharedPreferencesManager.writeString(context, socialMediaToken, accessTokenStr);
                                    //login call
                                    callLogin();
                                }
                            });
                        }
                    } else {
                        // If sign in fails, display a message to the user.
                        Log.e("signInWithCredential:", "failure" + task.getException());
                        // Only the failed Firebase sign-in is reported to the user; the
                        // preferences written above are left as they are.
                        Toast.makeText(context, getString(R.string.strauthenticn), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Triggered from shouldOverrideUrlLoading when a social-login URL mentions google; the result
     * comes back to onActivityResult under RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    /**
     * Required by enableAutoManage; connection failures are not acted on.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    private void getGoogleSignIN_Initiate() {
        // Asks for an ID token for the web client id, which firebaseAuthWithGoogle needs to build
        // the credential, along with the user's email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        // enableAutoManage ties connecting and disconnecting the client to this activity's
        // lifecycle and routes failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Supplies file picking, the loading dialog and geolocation prompts for pages in the WebView.
     */
    private class MyWebChromeClient extends WebChromeClient {

        /**
         * Any earlier pending callback is answered with null before it is replaced, so no page
         * request is left open. Returning true tells the WebView that this code now owns the
         * request.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {

            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = filePathCallback;

            // fileChooserParams is ignored; the chooser always offers any openable content of any
            // type.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            return true;

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // The dialog is shown on every update below 100 and hidden only at exactly 100. A page
            // that stops short of 100 leaves the dialog up, though it can be cancelled by the
            // user.
            if (newProgress < 100) {
                progressDialogShow();
            }
            if (newProgress == 100) {
                progressDialogHide();
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            // Grants location only to https portal hosts (see isPortalPage) or to the car site's
            // host, without remembering the choice. For example, an origin on the car host gets
            // true, while an origin whose host cannot be parsed compares against null and gets
            // false.
            callback.invoke(origin, isPortalPage(origin) || Uri.parse(car_url).getHost().equals(Uri.parse(origin).getHost()), false);
        }

    }

    /**
     * Google sign-out runs only while its client is connected, and it reconnects afterwards.
     * Firebase and Facebook are signed out every time.
     */
    private void signOut() {
        if (mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            mGoogleApiClient.connect();
        }
        FirebaseAuth.getInstance().signOut();
        LoginManager.getInstance().logOut();
    }

    // Quotes and escapes a value so it can be embedded safely as a JavaScript string literal.
    private static String jsString(String value) {
        // String.valueOf turns null into the text "null", so a missing name reaches the page as
        // the quoted string "null" rather than a JavaScript null.
        return JSONObject.quote(String.valueOf(value));
    }

    private boolean isPortalPage(String url) {
        if (url == null) return false;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || !"https".equalsIgnoreCase(uri.getScheme())) return false;
        for (String known : new String[]{mainURL, mainBackURL, logoutURL, googleBackPress}) {
            if (host.equalsIgnoreCase(Uri.parse(known).getHost())) return true;
        }
        return false;
    }

    /**
     * Sends login data to finished portal pages, tracks payment pages, clears cookies after
     * logout, and intercepts navigations for native handling.
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * Runs for every finished page, so a logged-in user's details are sent again on each
         * portal page load and on every reload triggered by callLogin.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (isLogin && isPortalPage(url) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Sends an akbarlogin CustomEvent whose detail carries Fname, Email, loginType and
                // socialMediaToken. Each value goes through jsString so that quotes in a name
                // cannot break the script. This needs KitKat for evaluateJavascript.
                webView.evaluateJavascript(
                        "var evt = new CustomEvent('akbarlogin', { detail: { Fname: " + jsString(firstName) + ",Email:" + jsString(email) + ",loginType:" + jsString(loginMode) + ",socialMediaToken:" + jsString(accessTokenStr) + "}});" + "document.dispatchEvent(evt);",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                Log.e("onReceiveValue", "value - " + s);
                                // Once the script has run, a page started under the traveller
                                // review path steps back once. Clearing startURL stops this from
                                // repeating on later loads.
                                if (startURL.contains(loginFromTravellerURL)) {
                                    startURL = "";
                                    webView.goBack();
                                }

                            }
                        });
            }

            // Any URL containing payment_url, including the utility path that begins with it, is
            // saved for the back-key logic in onKeyDown.
            if (url.contains(payment_utility)) {
                payment_url_load = url;
                Log.e("Revamp", "payment_utility - IF - " + payment_url_load);
            } else if (url.contains(payment_url)) {
                payment_url_load = url;
                Log.e("Revamp", "payment_utility - ELSE - " + payment_url_load);
            }
            // Logout pages reached by any route clear all cookies. The Lollipop call runs
            // asynchronously with no completion callback.
            if (url.contains("logout=true")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().removeAllCookies(null);
                } else {
                    CookieManager.getInstance().removeAllCookie();
                }
            }
        }

        /**
         * Records every started URL, including redirects, so startURL always holds the most recent
         * one.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("onPageStarted", "url - " + url);
            startURL = url;
        }

        /**
         * Always returns true. Ordinary links are loaded again through view.loadUrl without
         * extraHeaders, so the remote header and no-cache headers go only with the loads in
         * setRemoteConfig.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Logout resets the in-memory and saved login state, signs out every provider, and
            // wipes cache, history and form data. It then still loads the logout URL so the site
            // ends its own session.
            if (url.contains("logout=true") || url.equalsIgnoreCase(logoutURL)) {
                Log.e("Revamp", "reach - " + url);
                firstName = "";
                email = "";
                loginMode = "";
                accessTokenStr = "";
                isLogin = false;
                SharedPreferencesManager.writeBoolean(context, loginstatus, false);
                SharedPreferencesManager.writeString(context, Fname, firstName);
                SharedPreferencesManager.writeString(context, Email, email);
                SharedPreferencesManager.writeString(context, loginType, loginMode);
                SharedPreferencesManager.writeString(context, socialMediaToken, accessTokenStr);
                signOut();
                webView.clearCache(true);
                webView.clearHistory();
                webView.clearFormData();
                view.loadUrl(url);
                return true;
            }
            // Country subdomains switch currency and restart at the login activity. Execution
            // continues after changeCountry, so this finishing activity still loads the URL
            // further down.
            if (url.startsWith("https://ae.travel-portal.example/")) {
                changeCountry("AED");
                Log.e("Revamp", "AED");
            }
            if (url.startsWith("https://kw.travel-portal.example/")) {
                Log.e("Revamp", "KWD");
                changeCountry("KWD");
            }
            if (url.startsWith("https://sa.travel-portal.example/")) {
                Log.e("Revamp", "SAR");
                changeCountry("SAR");
            }
            // Only the social-login host triggers native sign-in. The provider is chosen by a
            // substring anywhere in the URL, and facebook is checked first, so a URL that mentions
            // both starts Facebook.
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            Log.e("host", "" + url);
            if (host != null) {
                if (host.equals(socialLoginBaseURL) && url.contains("facebook")) {
                    loginButton.performClick();
                    return true;
                } else if (host.equals(socialLoginBaseURL) && url.contains("google")) {
                    signIn();
                    return true;
                }
            }

            // Phone links open the dialer with the number filled in instead of loading in the
            // WebView.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.contains("whatsapp")) {
                // Links containing whatsapp anywhere are handed to the system. If no app can
                // handle them, a toast is shown and the WebView still does not load the URL.
                try {
                    WebView webView = view;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    webView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Application not installed", Toast.LENGTH_LONG).show();
                }
                return true;
            } else {
                // Every other link stays in this WebView.
                view.loadUrl(url);
                return true;
            }
        }

    }

    /**
     * Skips showing while the activity is finishing, because a dialog attached to a closing window
     * can throw. Any other exception is caught.
     */
    private void progressDialogShow() {
        try {
            if (progressDialog != null && !isFinishing()) {
                progressDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only while showing, so it is fine to call repeatedly, including from onDestroy.
     */
    private void progressDialogHide() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers for connectivity broadcasts; removeListener in onDestroy must undo this, or the
     * receiver leaks.
     */
    private void addListener() {
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void removeListener() {
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
    }

    /**
     * Hides the offline panel and reloads whatever page the WebView was on.
     */
    @Override
    public void networkAvailable() {
        rv_internet.setVisibility(View.GONE);
        if (mainURL != null && mainURL.length() > 0)
            webView.reload();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the WebView and shows the offline panel; the current page is kept for networkAvailable
     * to reload.
     */
    @Override
    public void networkUnavailable() {
        webView.setVisibility(View.GONE);
        rv_internet.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog is dismissed before super.onDestroy so its window is not left attached to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        progressDialogHide();
        super.onDestroy();
        removeListener();
    }

    /**
     * Called after a sign-in has stored its token. The reload causes onPageFinished to send the
     * akbarlogin event with the new details, after first stepping back from the traveller review
     * path if a page there started last.
     */
    private void callLogin() {
        if (startURL.contains(loginFromTravellerURL)) {
            webView.goBack();
        }
        webView.reload();
    }

    /**
     * Signs in to Firebase with the Facebook token. On success it stores the user's name and
     * email, pushes the profile, fetches a fresh Firebase ID token, saves it as socialMediaToken
     * and calls callLogin. On failure it shows a toast and tries the same credential once more,
     * repeating those steps if the retry succeeds.
     */
    private void handleFacebookAccessToken(AccessToken token) {
        Log.d(TAG, "handleFacebookAccessToken:" + token);

        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser currentUser = mAuth.getCurrentUser();
                            // The Facebook token is held first and is later replaced by the
                            // Firebase ID token once getIdToken completes.
                            accessTokenStr = token.getToken();
                            if (currentUser != null) {
                                firstName = currentUser.getDisplayName();
                                email = currentUser.getEmail();
                                if (email == null || email.equals("")) {
                                    // Takes the email from the last provider entry that has a
                                    // non-empty one. For example, entries [firebase: none,
                                    // facebook.com: a@b] give a@b; if none has an email, the value
                                    // stays null or empty.
                                    for (UserInfo profile : currentUser.getProviderData()) {
                                        if (!TextUtils.isEmpty(profile.getEmail())) email = profile.getEmail();
                                    }
                                }

                                loginMode = "facebook";
                                isLogin = true;
                                SharedPreferencesManager.writeString(context, Fname, firstName);
                                SharedPreferencesManager.writeString(context, Email, email);
                                SharedPreferencesManager.writeBoolean(context, loginstatus, true);
                                SharedPreferencesManager.writeString(context, loginType, loginMode);

                                try {
                                    revampLoginCleverTap.setCity("");
                                    revampLoginCleverTap.setCountry("");
                                    revampLoginCleverTap.setEmail(email);
                                    revampLoginCleverTap.setFName(firstName);
                                    revampLoginCleverTap.setName(firstName);
                                    revampLoginCleverTap.setPhone(currentUser.getPhoneNumber());
                                    revampLoginCleverTap.setPhoto("" + currentUser.getPhotoUrl());
                                    revampLoginCleverTap.setDOB("");
                                    revampLoginCleverTap.setGender("");
                                    revampLoginCleverTap.setLoginFrom("Facebook");
                                    cleverTapPushProfile(revampLoginCleverTap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Forces a fresh token. The token is saved and callLogin runs only
                                // if this request succeeds.
                                currentUser.getIdToken(true).addOnCompleteListener(task1 -> {
                                    if (task1.isSuccessful() && task1.getResult() != null) {
                                        String token = task1.getResult().getToken();
                                        Log.e("Fireabse", "token received");
                                        accessTokenStr = token;
                                        SharedPreferencesManager.writeString(context, socialMediaToken, accessTokenStr);
                                        //login call
                                        callLogin();
                                    }
                                });
                            }
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Toast.makeText(context, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();

                            final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                            // This is a single retry with the same credential and no further
                            // fallback.
                            mAuth.signInWithCredential(credential)
                                    .addOnCompleteListener(task1 -> {
                                        // A failed retry ends silently; the toast above is the
                                        // only feedback.
                                        if (!task1.isSuccessful() || task1.getResult() == null) return;
                                        FirebaseUser user = task1.getResult().getUser();
                                        Log.e(TAG, "currentUser" + user.getDisplayName());
                                        accessTokenStr = token.getToken();
                                        firstName = user.getDisplayName();
                                        email = user.getEmail();
                                        if (email == null || email.equals("")) {
                                            for (UserInfo profile : user.getProviderData()) {
                                                if (!TextUtils.isEmpty(profile.getEmail())) email = profile.getEmail();
                                            }
                                        }

                                        loginMode = "facebook";
                                        isLogin = true;
                                        SharedPreferencesManager.writeString(context, Fname, firstName);
                                        SharedPreferencesManager.writeString(context, Email, email);
                                        SharedPreferencesManager.writeBoolean(context, loginstatus, true);
                                        SharedPreferencesManager.writeString(context, loginType, loginMode);
                                        try {
                                            revampLoginCleverTap.setCity("");
                                            revampLoginCleverTap.setCountry("");
                                            revampLoginCleverTap.setEmail(email);
                                            revampLoginCleverTap.setFName(firstName);
                                            revampLoginCleverTap.setName(firstName);
                                            revampLoginCleverTap.setPhone(user.getPhoneNumber());
                                            revampLoginCleverTap.setPhoto("" + user.getPhotoUrl());
                                            revampLoginCleverTap.setDOB("");
                                            revampLoginCleverTap.setGender("");
                                            revampLoginCleverTap.setLoginFrom("Facebook");
                                            cleverTapPushProfile(revampLoginCleverTap);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The steps from here on mirror the success branch above,
                                        // using the user returned by the retry.
                                        if (user != null) {
                                            user.getIdToken(true).addOnCompleteListener(task11 -> {
                                                if (task11.isSuccessful() && task11.getResult() != null) {
                                                    String token = task11.getResult().getToken();
                                                    Log.e("Firebase", "token received");
                                                    accessTokenStr = token;
                                                    SharedPreferencesManager.writeString(context, socialMediaToken, accessTokenStr);
                                                    //login call
                                                    callLogin();
                                                }
                                            });
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true, and it also returns
     * true for a null context or array. Otherwise it returns false at the first permission that is
     * not granted.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST:
                if (grantResults.length > 0) {
                    int permission = grantResults[0];
                }
                break;
        }
    }

    /**
     * Keeps only the saved language. It clears the preferences, writes the language back, sets
     * Utils.Language to ar only for a saved "ar" (ignoring case) and to en otherwise, applies the
     * currency, empties the cached lists, and restarts the login activity in a new task.
     */
    private void changeCountry(String countryCode) {

        SharedPreferences prefs = context.getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        String str_lang = prefs.getString(getString(R.string.str_preference_lang), "en");
        // Remove all values from preferences, keeping only the language
        SharedPreferencesManager.clearSharedPreferences(context);
        // The language is read before the clear and written back after it; reversing these steps
        // would lose it.
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_lang), str_lang);
        if (str_lang != null) {
            if (str_lang.equalsIgnoreCase("ar"))
                Utils.Language = "ar";
            else
                Utils.Language = "en";
        } else {
            Utils.Language = "en";
        }

        // Any code other than INR, KWD or SAR selects the UAE. For example, "AED" falls through to
        // setCountry_UAE.
        if (countryCode.equalsIgnoreCase("INR")) {
            setCountry_India();
        } else if (countryCode.equalsIgnoreCase("KWD")) {
            setCountry_Kuwait();
        } else if (countryCode.equalsIgnoreCase("SAR")) {
            setCountry_Saudi();
        } else {
            setCountry_UAE();
        }
        // Cached offers and transaction lists in Utils belong to the previous country, so they are
        // dropped before restarting.
        Utils.offerDataList = null;
        Utils.trans_list.clear();
        Utils.trans_list_upcoming.clear();
        Utils.trans_list_completed.clear();
        Utils.trans_list_cancel.clear();
        Intent intent = new Intent(context, AKBC_Login_Activity.class);
        // NEW_TASK with CLEAR_TASK removes every existing activity in the task, so the login
        // screen becomes the only one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Each setCountry method sets the shared Utils.Currency and saves the same code under the
     * selected-country preference key.
     */
    private void setCountry_India() {
        Utils.Currency = "INR";
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_country_selected), "INR");
    }

    private void setCountry_UAE() {
        Utils.Currency = "AED";
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_country_selected), "AED");

    }

    private void setCountry_Kuwait() {
        Utils.Currency = "KWD";
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_country_selected), "KWD");

    }

    private void setCountry_Saudi() {
        Utils.Currency = "SAR";
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_country_selected), "SAR");
    }

    /**
     * Reads the profile fields, adds today's date and the time zone, and then sends a login event
     * followed by a profile update through the cleverTap helper. Any exception is caught so that a
     * failed push cannot break the sign-in flow.
     */
    private void cleverTapPushProfile(RevampLoginCleverTap revampLoginCleverTap) {
        try {
            String Identity = revampLoginCleverTap.getIdentity();
            String Name = revampLoginCleverTap.getName();
            String Phone = revampLoginCleverTap.getPhone();
            String Email = revampLoginCleverTap.getEmail();
            String City = revampLoginCleverTap.getCity();
            String Gender = revampLoginCleverTap.getGender();
            String Country = revampLoginCleverTap.getCountry();
            // Today's date is formatted by Utils.getTodaysDate and parsed back by
            // Utils.parseDateToddMMyyyy into a Date for the profile push.
            Date date = Utils.parseDateToddMMyyyy(Utils.getTodaysDate());
            String TZ = cleverTap.getTimeZone();
            String Photo = revampLoginCleverTap.getPhoto();
            String fName = revampLoginCleverTap.getFName();
            String LoginFrom = revampLoginCleverTap.getLoginFrom();
            cleverTap.loginEvent(context,cleverTap.LOGIN, LoginFrom,Email);
            cleverTap.profilePushField(context, cleverTap.EDIT_PROFILE, Identity, Name, Phone, Email, City, Gender, Country, date, TZ, Photo, fName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
