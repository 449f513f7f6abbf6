/*
 * Runs the splash screen: it picks the user's country and currency, then opens the next screen.
 * Startup waits for the connectivity receiver registered in onCreate. The first networkAvailable
 * call fetches Firebase Remote Config, which either shows a forced-update dialog or runs init.
 * init reads saved preferences and either schedules navigation at once or finds the country by
 * location: permission, GoogleApiClient connection, fused location updates, then reverse geocoding
 * in getLocation. Each setCountry_ method stores the currency in Utils.Currency and preferences,
 * then calls postMainActivity. postMainActivity sends INR users to RevampActivity and everyone
 * else to the home activity.
 */
package app.ellerix.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.LocationHelper;
import app.ellerix.util.NetworkStateReceiver;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.revamp.ForceUpdate;
import app.revamp.RevampActivity;

import com.bravonix.ElleRix.R;
import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class AKBC_SplashActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ActivityCompat.OnRequestPermissionsResultCallback,
        LocationListener, NetworkStateReceiver.NetworkStateReceiverListener {


    /**
     * Loaded by init from preferences. The value "1" skips country detection entirely, and the
     * default "0" does not.
     */
    private String location_check = "0";
    /**
     * Saved currency code such as "AED". An empty string means no country was ever chosen, which
     * sends init into location detection.
     */
    private String currency = "";
    /**
     * Locale code applied by setLanguage after init loads it from preferences. It falls back to
     * "en".
     */
    private String language = "en";
    private String user_active = "";
    private String uID = "";
    private String fullName = "";
    private String mobileNumber = "";
    private String bdate = "";
    private String country = "";
    private String city = "";
    private String fName = "";
    /**
     * Prefix for the token log line in showFCMKey.
     */
    private String TAG = AKBC_SplashActivity.class.getSimpleName();

    Locale locale;

    Context context;
    HttpResponse response;
    DatabaseHelper helper;
    SharedPreferences preferences;
    ProgressDialog pDialog, pDialog_status;
    Tracker mTracker;
    LinearLayout ll_root;
    // timer handling
    private static int SPLASH_TIME_OUT = 1500;
    JSONObject json = null;

    private static int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 11;

    private LocationHelper locationHelper;
    private LocationRequest mLocationRequest;
    private Location mLastLocation;
    /**
     * Set by the first non-null fix in onLocationChanged, so later updates are not geocoded again.
     * Updates keep arriving at the request interval until the client is disconnected.
     */
    private boolean isLocationFound = false;
    /**
     * Request code that onActivityResult matches for the location-settings prompt result.
     */
    private static final int REQUEST_CHECK_SETTINGS = 2000;
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    private final String ANDROID_FORCE_UPDATE_REQUIRED = "android_force_update_required";
    private final String ANDROID_FORCE_UPDATE_CURRENT_VERSION = "android_force_update_current_version";
    private final String TITLE = "title";
    private final String MESSAGE = "message";
    private final String M_SITE_URL = "m_site_url";
    private final String BUTTON_OK = "button_ok";
    private final String BUTTON_CANCEL = "button_cancel";
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Set on the first networkAvailable call. Later connectivity broadcasts then do not start the
     * remote config fetch and init a second time.
     */
    private boolean isStartupStarted = false;


    /**
     * Nothing is decided here. Routing begins only when the receiver registered by addListener
     * reports a connection and networkAvailable fires.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        Fabric.with(context, new Crashlytics());
        setContentView(R.layout.activity_splash);
        // The permissive policy lets blocking work on the main thread, such as the Geocoder
        // lookups in getLocation, run without a StrictMode violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The cast requires the manifest application class to be AppController, or it throws
        // ClassCastException. The tracker it returns is used in onStart.
        AppController application = (AppController) getApplication();
        mTracker = application.getDefaultTracker();
        showFCMKey();
        addListener();
    }

    /**
     * Replaces both the JVM default locale and the base resources configuration with the language
     * field. It must run after init has loaded that field, or it applies the "en" default. Because
     * the default locale changes, the Geocoder in getLocation also returns country names in this
     * language.
     */
    private void setLanguage() {
        Configuration config = getBaseContext().getResources().getConfiguration();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * A code of 0 gives a 1500 ms delay; any other code gives 200 ms. For example,
     * setCountry_India passes 1 and navigates after 200 ms, while the saved-preference path passes
     * 0 and waits 1500 ms. The Handler is bound to the calling thread's looper, so code that runs
     * after this call in the same method still runs before the navigation.
     */
    private void postMainActivity(int code) {

        if (code == 0) {
            SPLASH_TIME_OUT = 1500;
        } else {
            SPLASH_TIME_OUT = 200;
        }
        new Handler().postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer.
             */

            @Override
            public void run() {
                // This method will be executed once the timer is over
                if (Utils.Currency.equalsIgnoreCase("INR") || country.equalsIgnoreCase("INR")) {
                    // Chosen when either the global Utils.Currency or the saved country preference
                    // equals "INR", case-insensitively. finish removes the splash from the back
                    // stack.
                    startActivity(new Intent(context, RevampActivity.class));
                    finish();
                } else {
                    Intent intent = new Intent(context, AKBC_Home_Activity.class);
                    // CLEAR_TOP reuses an existing home activity instance in the task and drops
                    // the activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);
    }


    /**
     * Only request code 1 is handled. On a grant, a saved currency goes straight to navigation;
     * without one, location search starts. A denial, or an empty result array from an interrupted
     * request, falls back to choosing a country by hand.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (currency != null && !TextUtils.isEmpty(currency)) {
                        Log.e("Splash", "reach here 1");
                        postMainActivity(0);
                    } else {
                        searchForLocation();
                    }
                } else {
                    showCustomCountrySelectionDialog(context);
                }
                break;

        }
    }


    /**
     * Builds the helper's GoogleApiClient when Play services are available. The connection then
     * continues in onConnected, which uses the location request stored here.
     */
    private void searchForLocation() {
        if (locationHelper.checkPlayServices()) {
            locationHelper.buildGoogleApiClient();
            // High-accuracy updates every 5000 ms, and never faster than every 1000 ms.
            mLocationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(5000).setFastestInterval(1000);
        } else {

            // Without Play services there is no fused location, so the user picks the country from
            // the dialog.
            showCustomCountrySelectionDialog(context);

        }
    }


    /**
     * This and the three setCountry_ methods that follow differ only in the currency code. Each
     * updates the global and the preference, schedules the 200 ms navigation, then clears the
     * shared transaction lists. The clears run in this same call, before the posted navigation, so
     * the next screen starts with empty lists.
     */
    private void setCountry_UAE() {
        SharedPreferences.Editor editor = preferences.edit();
        Utils.Currency = "AED";
        editor.putString(getString(R.string.str_preference_country_selected), "AED");
        // apply writes asynchronously. The in-memory Utils.Currency value set above is what
        // postMainActivity reads.
        editor.apply();
        postMainActivity(1);
        Log.e("Splash", "reach here 4");

        Utils.trans_list.clear();
        Utils.trans_list_upcoming.clear();
        Utils.trans_list_completed.clear();
        Utils.trans_list_cancel.clear();
    }

    /**
     * India variant. "INR" is the value that postMainActivity routes to RevampActivity.
     */
    private void setCountry_India() {
        SharedPreferences.Editor editor = preferences.edit();
        Utils.Currency = "INR";
        editor.putString(getString(R.string.str_preference_country_selected), "INR");
        editor.apply();
        postMainActivity(1);
        Log.e("Splash", "reach here 5");
        Utils.trans_list.clear();
        Utils.trans_list_upcoming.clear();
        Utils.trans_list_completed.clear();
        Utils.trans_list_cancel.clear();
    }

    /**
     * Kuwait variant. Same steps, with the currency "KWD".
     */
    private void setCountry_Kuwait() {
        SharedPreferences.Editor editor = preferences.edit();
        Utils.Currency = "KWD";
        editor.putString(getString(R.string.str_preference_country_selected), "KWD");
        editor.apply();
        postMainActivity(1);
        Log.e("Splash", "reach here 6");
        Utils.trans_list.clear();
        Utils.trans_list_upcoming.clear();
        Utils.trans_list_completed.clear();
        Utils.trans_list_cancel.clear();
    }

    /**
     * Saudi variant. Same steps, with the currency "SAR".
     */
    private void setCountry_Saudi() {
        SharedPreferences.Editor editor = preferences.edit();
        Utils.Currency = "SAR";
        editor.putString(getString(R.string.str_preference_country_selected), "SAR");
        editor.apply();
        postMainActivity(1);
        Log.e("Splash", "reach here 7");
        Utils.trans_list.clear();
        Utils.trans_list_upcoming.clear();
        Utils.trans_list_completed.clear();
        Utils.trans_list_cancel.clear();
    }


    /**
     * Reads the current Firebase Cloud Messaging (FCM) token and registers it with CleverTap. The
     * token can be null before Firebase has generated one, and then nothing is sent. Any SDK
     * exception is only printed, so startup goes on.
     */
    private void showFCMKey() {
        String FCMToken = FirebaseInstanceId.getInstance().getToken();
        try {
            CleverTapAPI cleverTap = CleverTapAPI.getInstance(getApplicationContext());
            if (FCMToken != null) {
                cleverTap.data.pushFcmRegistrationId(FCMToken, true);
                Log.e(TAG + " FCM_KEY", FCMToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Tries each provider in order. The first provider with a last known fix has that fix
     * geocoded. If a provider has no fix, the passed location is geocoded instead, when it is
     * non-null. Either way the first geocode attempt ends the loop, so each call runs at most one
     * outcome. Example: providers [gps with no fix, network with a fix] and a non-null argument
     * geocode the argument, and the network fix is never read. With a null argument and no fixes,
     * nothing happens.
     */
    public void getLocation(Location location) {

        LocationManager locationManager = (LocationManager) getApplicationContext()
                .getSystemService(LOCATION_SERVICE);
        Geocoder gcd = new Geocoder(getApplicationContext());
        List<String> providers = locationManager.getAllProviders();
        for (String provider : providers) {

            Location l = locationManager.getLastKnownLocation(provider);
            if (l != null) {
                List<Address> addresses;
                try {
                    // getFromLocation is a blocking lookup that asks for one address. An
                    // IOException, for example when the geocoder service cannot be reached, leads
                    // to the manual dialog.
                    addresses = gcd.getFromLocation(l.getLatitude(), l.getLongitude(), 1);
                    if (addresses != null && addresses.size() > 0) {
                        if (addresses.get(0).getCountryName() != null && addresses.get(0).getCountryName().length() > 0) {
                            String countryName = addresses.get(0).getCountryName();
                            // contains is used instead of equals so longer names still match. For
                            // example, "Saudi Arabia" matches "Saudi". Any other country name
                            // opens the dialog.
                            if (countryName.contains("United Arab Emirates")) {
                                setCountry_UAE();
                            } else if (countryName.contains("Kuwait")) {
                                setCountry_Kuwait();
                            } else if (countryName.contains("India")) {
                                setCountry_India();
                            } else if (countryName.contains("Saudi")) {
                                setCountry_Saudi();
                            } else {
                                showCustomCountrySelectionDialog(context);
                            }

                            // Once the country is decided or the dialog is shown, the API client
                            // is disconnected, which stops further location updates.
                            locationHelper.disconnectApiClient();
                            break;
                        } else {
                            showCustomCountrySelectionDialog(context);
                            break;
                        }
                    } else {
                        showCustomCountrySelectionDialog(context);
                        break;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    showCustomCountrySelectionDialog(context);
                    break;
                }

            } else {
                // No cached fix for this provider, so the location handed in by onConnected,
                // onLocationChanged or onActivityResult is geocoded instead.
                if (location != null) {
                    List<Address> addresses;
                    try {
                        addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && addresses.size() > 0) {
                            if (addresses.get(0).getCountryName() != null && addresses.get(0).getCountryName().length() > 0) {
                                String countryName = addresses.get(0).getCountryName();
                                if (countryName.contains("United Arab Emirates")) {
                                    setCountry_UAE();
                                } else if (countryName.contains("Kuwait")) {
                                    setCountry_Kuwait();
                                } else if (countryName.contains("India")) {
                                    setCountry_India();
                                } else if (countryName.contains("Saudi")) {
                                    setCountry_Saudi();
                                } else {
                                    showCustomCountrySelectionDialog(context);
                                }

                                locationHelper.disconnectApiClient();
                                break;
                            } else {
                                showCustomCountrySelectionDialog(context);
                                break;
                            }
                        } else {
                            showCustomCountrySelectionDialog(context);
                            break;
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        showCustomCountrySelectionDialog(context);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds the dialog through runOnUiThread, so it can be called from any thread. It is skipped
     * when the activity is finishing. Its single OK button ends the whole process through
     * System.exit(0) instead of dismissing the dialog.
     */
    public void showAlertDialog(final Context context, final String title, final String message,
                                Boolean status) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    // Setting Dialog Title
                    alertDialog.setTitle(title);
                    // Setting Dialog Message
                    alertDialog.setMessage(message);



                    // Setting OK Button
                    alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                        }
                    });

                    // Showing Alert Message
                    alertDialog.show();
                }
            }
        });
    }


    /**
     * Shows a non-cancelable dialog, so the user must tap one of the four country rows before
     * startup continues. Each row dismisses the dialog and then runs the matching setCountry_
     * method, which navigates. It is skipped when the activity is finishing or the context is
     * null, to avoid showing a window on a dead activity.
     */
    public void showCustomCountrySelectionDialog(Context context){
        if (!isFinishing() && context!=null) {
            final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);

            View view = getLayoutInflater().inflate(R.layout.dialog_country_selection, null);
            LinearLayout llIndia = (LinearLayout) view.findViewById(R.id.ll_india);
            LinearLayout llUAE = (LinearLayout) view.findViewById(R.id.ll_uae);
            LinearLayout llKWD = (LinearLayout) view.findViewById(R.id.ll_kwd);
            LinearLayout llSAUDI = (LinearLayout) view.findViewById(R.id.ll_saudi);

            llIndia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    setCountry_India();
                }
            });

            llUAE.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    setCountry_UAE();
                }
            });

            llKWD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    setCountry_Kuwait();
                }
            });

            llSAUDI.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    setCountry_Saudi();
                }
            });

            mDialog.setContentView(view);
            mDialog.setCancelable(false);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            // Width is 95% of the screen. For example, 1080 px gives (int) 1026.0 = 1026 px, and
            // the height wraps the content.
            mDialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), LinearLayout.LayoutParams.WRAP_CONTENT);
            mDialog.show();
        }
    }


    /**
     * Opens the store listing with the market scheme. If no installed app handles that scheme,
     * ActivityNotFoundException is caught and the web listing opens instead.
     */
    public void RateApp() {
        Uri uri = Uri.parse("market://details?id=com.bravonix.ElleRix");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page out of the back stack once the user leaves it.
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.bravonix.ElleRix")));
        }
    }


    /**
     * Runs on every start. A deep-link URI on the launch intent is reported as a campaign screen
     * view and saved in preferences for later screens. The Branch session is started with the same
     * data, and its result is only logged.
     */
    @Override
    public void onStart() {
        super.onStart();
        mTracker.setScreenName("Startup App");
        Uri uri = getIntent().getData();
        if (uri != null) {
            mTracker.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(uri.toString()).build());
            SharedPreferencesManager.writeString(context,getString(R.string.str_preference_deepLinkURL),uri.toString());
        }

        io.branch.referral.Branch.getInstance().initSession(new io.branch.referral.Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject branchUniversalObject, BranchError error) {
                if (error == null) {
                    Log.i("BRANCH SDK", branchUniversalObject.toString());
                } else {
                    Log.i("BRANCH SDK", error.getMessage());
                }
            }
        }, this.getIntent().getData(), this);
    }


    /**
     * Logs a splash-screen analytics event tagged with whatever the uID field holds at the time of
     * the call.
     */
    private void setFireBaseDetails() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Utils.setFirebase_Event(uID, "SplashScreen", "", "Splash Screen", firebaseAnalytics);
    }


    /**
     * When the helper already has a last location, it is geocoded at once. Otherwise fused updates
     * are requested, and they arrive in onLocationChanged.
     */
    @Override
    public void onConnected(Bundle bundle) {
        mLastLocation = locationHelper.getLocation();

        if (mLastLocation == null) {
            // The permission is checked again before requestLocationUpdates. If neither fine nor
            // coarse location is granted, the method returns and no country is resolved on this
            // path.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (locationHelper.getGoogleApiClient() != null) {
                LocationServices.FusedLocationApi.requestLocationUpdates(locationHelper.getGoogleApiClient(), mLocationRequest, this);
            }
        } else {
            getLocation(mLastLocation);
        }
    }

    /**
     * Only logs; no fallback is started here.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Log.e("onConnectionSuspended", "---------");

    }

    /**
     * Only logs. A failed connection leaves the splash waiting on this path.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e("onConnectionFailed", "++++++++++++");
    }

    /**
     * Only the first non-null location is geocoded. Later updates just overwrite mLastLocation
     * until getLocation disconnects the client.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        if (mLastLocation != null) {
            if (!isLocationFound) {
                isLocationFound = true;
                Log.e("Splash", "reach here 8" + mLastLocation.getLatitude() + mLastLocation.getLongitude());
                getLocation(location);
            }
        }
    }


    /**
     * Handles the location-settings prompt result. RESULT_OK geocodes mLastLocation, which may
     * still be null; getLocation then relies only on the providers' last known fixes.
     * RESULT_CANCELED opens the manual country dialog, and other result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        getLocation(mLastLocation);
                        Log.e("Splash", "reach here 9");

                        break;
                    case Activity.RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        showCustomCountrySelectionDialog(context);

                        break;

                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Fetches remote values over local defaults from an XML resource, then reads the JSON string
     * "android_update" into ForceUpdate. The completion listener is tied to this activity, so it
     * is removed when the activity stops. When the update dialog is shown, init is never called,
     * so the dialog ends the startup flow.
     */
    private void setRemoteConfig() {
        try {
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build();
            remoteConfig.setConfigSettings(configSettings);
            remoteConfig.setDefaults(R.xml.remotconfig);

            remoteConfig.fetch()
                    .addOnCompleteListener((Activity) context, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // A failed fetch falls through to the defaults below, which run
                            // init() once.
                            if (task.isSuccessful()) {
                                // Makes the fetched values visible to getString. Without this step
                                // the defaults or the last activated values are read.
                                remoteConfig.activateFetched();
                            } else {
                                Log.d("", "");
                            }
                            Gson gson = new Gson();
                            String strForceUpdate = remoteConfig.getString("android_update");
                            try {
                                // An empty value yields null and a malformed one throws; both are
                                // caught below and init() runs.
                                ForceUpdate forceUpdate = gson.fromJson(strForceUpdate, ForceUpdate.class);
                                Log.e("Splash", "android_update - " + strForceUpdate);
                                Log.e("Splash", "forceUpdate - " + forceUpdate);
                                String latestVersion = forceUpdate.getLatestVersion();
                                boolean isUpdateRequired = forceUpdate.getIsUpdateAvailable();
                                String updateTitle = forceUpdate.getTitle();
                                String updateMessage = forceUpdate.getMessage();
                                String updateMSiteUrl = forceUpdate.getMSiteUrl();
                                String updateOkButtonText = forceUpdate.getButtonOk();
                                String updateCancelButtonText = forceUpdate.getButtonCancel();

                                Log.e("setRemoteConfig", "latestVersion - " + latestVersion);
                                Log.e("setRemoteConfig", "isUpdateRequired - " + isUpdateRequired);

                                // Any version string that differs, ignoring case, triggers the
                                // dialog, not only a newer one. For example, latest "2.1.0"
                                // against "2.0.9" shows it, and "2.1.0" against "2.1.0" runs init.
                                if (isUpdateRequired && !latestVersion.equalsIgnoreCase(Utils.App_Version)) {
                                    showCustomAlertDialog(updateTitle, updateMessage, updateMSiteUrl, updateOkButtonText, updateCancelButtonText);
                                } else {
                                    init();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                init();
                            }


                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            init();
        }
    }

    /**
     * Loads preferences into the fields, applies the language, and pushes a CleverTap profile for
     * signed-in users. It then chooses the route: navigation after 1500 ms when location_check is
     * "1" or a currency is saved, otherwise location detection. Finally it resets the shared Utils
     * data. That reset runs in the same call, so it finishes before the delayed navigation runs.
     */
    private void init() {
        helper = new DatabaseHelper(context);
        pDialog_status = new ProgressDialog(context);
        pDialog_status.setMessage(getString(R.string.str_loading) + "...");
        pDialog_status.setCancelable(false);
        // Must come before any preference read below. All saved state is read from this private
        // preference file.
        preferences = getSharedPreferences(getString(R.string.str_preference_file), MODE_PRIVATE);
        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);
        location_check = preferences.getString(getString(R.string.str_preference_location_check), "0");
        currency = preferences.getString(getString(R.string.str_preference_country_selected), "");
        language = preferences.getString(getString(R.string.str_preference_lang), "en");
        setLanguage();
        setFireBaseDetails();
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        fullName = preferences.getString(getString(R.string.str_preference_username), "Test");
        mobileNumber = preferences.getString(getString(R.string.str_preference_Mobile_Number), "");
        bdate = preferences.getString(getString(R.string.str_preference_birthdate), "");
        country = preferences.getString(getString(R.string.str_preference_Country), "");
        city = preferences.getString(getString(R.string.str_preference_City), "");
        fName = preferences.getString(getString(R.string.str_preference_Firstnm), "");
        // "Guest" is both the default and the signed-out marker. Only other values push a profile,
        // and any failure there is printed without stopping startup.
        if (!user_active.equalsIgnoreCase("Guest")) {
            try {
                String Name, profilePicUrl, gender, Email, Phone, Identity, Country, timeZone;
                Date DOB;
                Name = fullName;
                Phone = mobileNumber;
                Email = uID;
                Identity = city;
                gender = cleverTap.getGender(preferences, context);
                Country = country;
                DOB = Utils.parseDateToddMMyyyy(bdate);
                timeZone = cleverTap.getTimeZone();
                profilePicUrl = cleverTap.getProfilePic(preferences, context);

                cleverTap.profilePushField(context, cleverTap.EDIT_PROFILE, "",
                        Name, Phone, Email, Identity, gender,
                        Country, DOB, timeZone, profilePicUrl, fName);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // A location_check of "1" takes precedence over the saved currency. Both branches navigate
        // with the 1500 ms delay.
        if (location_check.equals("1")) {
            Log.e("Splash", "reach here 3");
            postMainActivity(0);
        } else if (!currency.equals("")) {
            Log.e("Splash", "reach here 2");
            postMainActivity(0);
        } else {
            // The helper is created only on this branch. That is why onDestroy null-checks it
            // before disconnecting.
            locationHelper = new LocationHelper(context);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The grant or denial comes back through onRequestPermissionsResult, which
                // continues with navigation, a location search, or the manual dialog.
                locationHelper.checkpermission();
            } else {
                searchForLocation();
            }
        }

        try {
            // Clears data cached by earlier screens so the next screen loads it fresh. The try
            // keeps a failure here from stopping startup.
            Utils.offerDataList = null;
            Utils.trans_list.clear();
            Utils.trans_list_upcoming.clear();
            Utils.trans_list_completed.clear();
            Utils.trans_list_cancel.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.isTezPresent = false;

    }


    /**
     * Shows a non-cancelable update dialog whose buttons do not dismiss it. OK opens the store
     * through AppUtil, and Cancel opens the given url through AppUtil. Any exception while
     * building it is only printed, and then neither the dialog nor init runs.
     */
    public void showCustomAlertDialog(String title, String msg, String url, String okText, String cancelText) {
        try {
            final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
            mDialog.setContentView(R.layout.dialog_alert_message);
            FontTextView tv_title = (FontTextView) mDialog.findViewById(R.id.tv_title);
            FontTextView tv_msg = (FontTextView) mDialog.findViewById(R.id.tv_msg);
            Button bt_ok = (Button) mDialog.findViewById(R.id.bt_ok);
            Button bt_cancel = (Button) mDialog.findViewById(R.id.bt_cancel);

            bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
            bt_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
            bt_cancel.setVisibility(View.VISIBLE);




            // Empty remote strings fall back to built-in texts. For example, an empty title shows
            // "Update Required".
            String mTitle = title.length()==0?"Update Required":title;
            String mMsg = msg.length()==0?"New Version of your ElleRix App is available, Please update.":msg;
            String mOkText=okText.length()==0?"UPDATE":okText;
            String mCancel=cancelText.length()==0?"NO, THANKS":cancelText;

            tv_title.setText(mTitle);
            tv_msg.setText(mMsg);
            bt_ok.setText(mOkText);
            bt_cancel.setText(mCancel);

            mDialog.setCancelable(false);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            // Same sizing as the country dialog: 95% of the screen width, with wrapped height.
            mDialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), LinearLayout.LayoutParams.WRAP_CONTENT);
            mDialog.show();
            bt_ok.setOnClickListener(view -> AppUtil.rateAppOnPlayStore(context));
            bt_cancel.setOnClickListener(view -> AppUtil.openMSite(context, url));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unregisters the connectivity receiver and, when location detection had started, disconnects
     * the API client so no more updates reach this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeListener();
        if (locationHelper != null && locationHelper.getGoogleApiClient() != null) {
            locationHelper.disconnectApiClient();
        }
    }

    /**
     * Registers for connectivity broadcasts. The receiver's callbacks start the whole startup
     * flow, and removeListener in onDestroy must undo this registration.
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
     * Only the first availability event starts the remote config fetch. Repeated or later events
     * return early.
     */
    @Override
    public void networkAvailable() {
        if (isStartupStarted) {
            return;
        }
        isStartupStarted = true;
        setRemoteConfig();
    }

    /**
     * Only shows a toast. Startup waits until a later broadcast reports the network is available.
     */
    @Override
    public void networkUnavailable() {
        Toast.makeText(context, getResources().getString(R.string.str_nointernetconn), Toast.LENGTH_LONG).show();
    }
}
