/*
 * Lists the holiday packages of one group in a vertical RecyclerView. The packages come from the
 * "holidayPackageArray" intent extra when it is non-empty; otherwise HolidayPackagesAPI fetches
 * them and returns them through the holidayPackageData callback. The activity is its own data,
 * detail and timeout listener, so the adapter and the API report back to it. Tapping a package
 * opens the detail screen. Analytics, crash logging and a CleverTap page visit with a stored deep
 * link are recorded as the screen opens.
 */
package app.ellerix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.ellerix.Interface.HolidayPackageDataListener;
import app.ellerix.Interface.HolidayPackageDetailsListener;
import app.ellerix.Interface.NetworkTimeOutListener;
import app.ellerix.adapter.ABC_Group_Holiday_Package_Adapter;
import app.ellerix.api.HolidayPackagesAPI;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.model.offerdata.AKBCHolidayPackage;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Locale;

public class AKBC_Holiday_Packages_Activity extends AppCompatActivity implements HolidayPackageDataListener, HolidayPackageDetailsListener, NetworkTimeOutListener {

    private Context context;
    private Toolbar toolbar;
    private FontTextView tv_title;

    private RecyclerView rv_holiday_packages;

    /**
     * Read from preferences with the default "INR" and passed into the CleverTap deep link.
     */
    String country_selected = "";

    /**
     * groupName is set from the "group_name" extra in InitUI. It titles the toolbar and is sent to
     * the API and the deep link.
     */
    String utl, uID, groupName = "";

    String screenName = "HolidayPackageListing";

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Replaced either by the intent extra or by the API callback; setData builds the adapter from
     * whatever list it holds.
     */
    private ArrayList<AKBCHolidayPackage> holidayPackageArray = new ArrayList<>();

    private NetworkTimeOutListener networkTimeOutListener;
    SharedPreferences preferences;
    private HolidayPackageDataListener holidayPackageDataListener;
    HolidayPackageDetailsListener holidayPackageDetailsListener;

    /**
     * InitUI must run before the analytics and CleverTap steps, because it loads utl, uID and
     * groupName, which those steps read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Fabric.with(context, new Crashlytics());
        setContentView(R.layout.activity_akbc_holiday_packages);

        //--Init UI--//
        InitUI();

        //-- GA Tracker --/
        setGA();

        //-- Firebase setup --//
        setFirebaseDetails();

        // -- CleverTap -- //
        pageVisitedCleverTap();
    }

    /**
     * Stores a deep link built from "groupname?=" plus the group name under the deep-link
     * preference, then records the page visit. Any failure is only printed, so the screen still
     * opens.
     */
    private void pageVisitedCleverTap() {
        try {
            String deep_linkURL = cleverTap.createDeepLinkURLHolidays("groupname?=" + groupName, country_selected);
            SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_deepLinkURL), deep_linkURL);

            cleverTap.pageVisited(context, screenName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener fields are assigned before getHolidayAPICall, which passes them to
     * HolidayPackagesAPI; if they were assigned later, the API would receive nulls.
     */
    private void InitUI() {
        holidayPackageDetailsListener = this;
        toolbar = findViewById(R.id.layout_toolbar_search);
        tv_title = toolbar.findViewById(R.id.tv_search_title);

        rv_holiday_packages = findViewById(R.id.rv_holiday_packages);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_holiday_packages.setLayoutManager(manager);

        preferences = getSharedPreferences(getString(R.string.str_preference_file), MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
        holidayPackageDataListener = this;
        networkTimeOutListener = this;


        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        groupName = getIntent().getStringExtra("group_name");
        holidayPackageArray = (ArrayList<AKBCHolidayPackage>) getIntent().getSerializableExtra("holidayPackageArray");
        // A null or empty extra both lead to a network fetch instead of showing a list.
        if (holidayPackageArray != null && holidayPackageArray.size() > 0) {
            Log.e("TAG", "-------- " + holidayPackageArray.toString());
            setData();
        } else {
            getHolidayAPICall(groupName);
        }

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Crashlytics.log(String.format(Locale.ENGLISH,
                        "Utl for this %s:%s Email Id:%s",
                        screenName, utl, uID));
    }

    /**
     * With no connection the screen closes at once. Any exception while starting the request is
     * printed and the list stays empty.
     */
    public void getHolidayAPICall(String groupName) {
        if (AppUtil.checkConnection(context)) {
            try {
                new HolidayPackagesAPI(this, context, groupName, utl, uID, holidayPackageDataListener, networkTimeOutListener).makeJsonAPIFor_HolidayPackagesAPI();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            finish();
        }
    }

    /**
     * A null group name keeps the existing toolbar title, and a null list leaves the RecyclerView
     * without an adapter. Each call builds a new adapter rather than updating the old one.
     */
    private void setData() {
        if (groupName != null) {
            tv_title.setText(groupName);
        }
        if (holidayPackageArray != null) {
            ABC_Group_Holiday_Package_Adapter adapter = new ABC_Group_Holiday_Package_Adapter(context, AKBC_Holiday_Packages_Activity.this, holidayPackageArray, utl, uID,holidayPackageDetailsListener);
            rv_holiday_packages.setAdapter(adapter);
        }
    }


    private void setGA() {
        Tracker t = ((AppController) getApplication()).getDefaultTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR,
                screenName,
                String.format(Locale.ENGLISH,
                        "Utl for this %s:%s Email Id:%s",
                        screenName,
                        utl,
                        uID));

        // An empty stored email is replaced by a placeholder address, so the event is always
        // logged with a user value.
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, "AKBC_Holidays", mFirebaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_Holidays", mFirebaseAnalytics);
        }
    }

    /**
     * Null packages are ignored. Otherwise the package is passed as the
     * "akbc_holiday_package_detail" extra to the detail screen, and a click event is logged.
     */
    @Override
    public void holidayPackageDetails(AKBCHolidayPackage akbcHolidayPackage) {
        if (akbcHolidayPackage != null) {
            Intent intent = new Intent(context, AKBC_Holiday_Package_Detail_Activity.class);
            intent.putExtra("akbc_holiday_package_detail", akbcHolidayPackage);
            startActivity(intent);
            Utils.setFirebase_Event(screenName, screenName, utl, "AKBC_Holiday_Packages_Activity_Click", mFirebaseAnalytics);
        }
    }

    /**
     * super.onBackPressed runs first, so the back event is logged while the activity is finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.setFirebase_Event(screenName, screenName, utl, "AKBC_Holiday_Packages_Activity_back", mFirebaseAnalytics);
    }

    /**
     * The list is stored straight away, but setData is posted to the main looper so the adapter is
     * always attached on the UI thread, whichever thread delivers the callback.
     */
    @Override
    public void holidayPackageData(ArrayList<AKBCHolidayPackage> packageHoliday, String search) {
        holidayPackageArray = packageHoliday;
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        });
    }

    @Override
    public void getAPIError() {

    }
}
