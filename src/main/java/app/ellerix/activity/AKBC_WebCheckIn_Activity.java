/*
 * Shows a three-column grid of airlines for online check-in, built from a fixed list of names.
 * onCreate removes the window title and keeps the screen on. It then sets up the toolbar, records
 * the screen with Firebase and Google Analytics, and fills the grid. Last, it reads the stored
 * user tag and email and clears the saved deep-link URL. Back navigation returns to the home
 * screen only when the screen was opened from a shortcut.
 */
package app.ellerix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.ellerix.adapter.AKBC_WebCheckIn_Adapter;
import app.ellerix.model.AKBC_WebCheckIn;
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

public class AKBC_WebCheckIn_Activity extends AppCompatActivity {

    Toolbar toolbar;
    private Context context;
    SharedPreferences preferences;

    // Airlines shown in the web check-in grid
    private final String[] airline_names = new String[]{
            "GoAir",
            "SpiceJet",
            "IndiGo",
            "Air India",
            "Air Vistara",
            "Air Asia",
            "Emirates",
            "Saudi Airlines",
            "Kuwait Airways",
            "Air Arabia",
            "Air India Express",
            "FlyDubai",
            "Etihad Airways",
            "Qatar Airways",
            "Oman Air",
            "Gulf Air",
            "Air France",
            "Philippine Airlines",
            "Malindo Air",
            "Turkish Airlines",
            "Cathay Pacific",
            "SriLankan Airlines",
            "Ethiopian Airlines",
            "Egypt Air"
    };
    /**
     * Stored user tag, loaded in getIntentData; empty until then.
     */
    String utl = "";
    String uID = "";
    String screenName = "WebCheckInScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = AKBC_WebCheckIn_Activity.this;
        // requestWindowFeature must be called before setContentView, which follows;
        // FLAG_KEEP_SCREEN_ON keeps the display awake while this window is shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Fabric.with(context, new Crashlytics());
        setContentView(R.layout.web_checkin);
        InitUI();
        // setFirebaseDetails runs before getIntentData, so the utl and uID it logs are still the
        // empty initial strings; the Crashlytics line after getIntentData logs the stored values.
        setFirebaseDetails();
        setGA();
        initViews();
        getIntentData();
        setListner();
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
    }

    private void setGA() {
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        Utils.setFirebase_Event(screenName, screenName, "", "AKBC_WebCheckIn", mFirebaseAnalytics);
    }

    private void InitUI() {
        toolbar = (Toolbar) findViewById(R.id.i_toolbar);
        FontTextView title = (FontTextView) toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        title.setText(getString(R.string.str_webcheckin));
    }

    private void getIntentData() {
        preferences=getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        // Clears the stored deep-link URL each time this screen opens, so a link saved by another
        // screen is not kept.
        SharedPreferencesManager.writeString(context,getString(R.string.str_preference_deepLinkURL),"");
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "default@default.com");
    }

    private void setListner() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Three columns, so the 24 names fill 8 full rows; the adapter gets the application
        // context rather than the activity.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        ArrayList<AKBC_WebCheckIn> android_version = prepareData();
        AKBC_WebCheckIn_Adapter mAdapter = new AKBC_WebCheckIn_Adapter(getApplicationContext(), android_version);
        recyclerView.setAdapter(mAdapter);
    }

    private ArrayList<AKBC_WebCheckIn> prepareData() {
        ArrayList<AKBC_WebCheckIn> country = new ArrayList<>();
        // One model object per name, in array order, so the grid lists the airlines as the array
        // does. Each of the 24 names equals a case label in AKBC_WebCheckins_Details_Activity's
        // URL switch.
        for (String anAndroid_version_name : airline_names) {
            AKBC_WebCheckIn country_data = new AKBC_WebCheckIn();
            country_data.setName(anAndroid_version_name);
            country.add(country_data);
        }
        return country;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // Only a shortcut launch is sent home with CLEAR_TOP; otherwise the screen finishes
            // and returns to whatever opened it. This runs for both the system back key and the
            // toolbar navigation button.
            if (getIntent().getBooleanExtra("fromShortcut", false)) {
                startActivity(new Intent(context, AKBC_Home_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            } else
                finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
