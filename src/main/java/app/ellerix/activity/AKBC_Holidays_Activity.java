/*
 * Shows a list of popular holiday destinations for the user's saved country and opens a
 * destination's packages when one is chosen. onCreate binds the views, reads the saved user id,
 * utl, country and language from preferences, logs screen views to several analytics services, and
 * then starts the offer request. The activity registers itself as the offer, holiday-package and
 * timeout listener. Offer data fills the RecyclerView through the adapter, and a tapped
 * destination comes back through holidayPackageData, which starts the packages screen. Connection
 * problems swap the list for a retry panel whose button repeats the same request.
 */
package app.ellerix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ellerix.Interface.HolidayPackageDataListener;
import app.ellerix.Interface.NetworkTimeOutListener;
import app.ellerix.Interface.OfferDataListener;
import app.ellerix.adapter.ABC_All_Holiday_Package_Adapter;
import app.ellerix.api.OfferAPI;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.model.offerdata.AKBCHolidayPackage;
import app.ellerix.model.offerdata.AKBC_OfferData;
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

/**
 * The activity implements all three listener interfaces so that it receives its own callbacks;
 * InitUI copies this into the three listener fields that are handed to OfferAPI and the adapter.
 */
public class AKBC_Holidays_Activity extends AppCompatActivity implements OfferDataListener,HolidayPackageDataListener,NetworkTimeOutListener {

    private Context context;
    private Toolbar toolbar;
    private FontTextView tv_title;

    /**
     * Stays empty until InitUI reads the saved country, so getAPICall and the deep link must run
     * after InitUI.
     */
    String country_selected="";
    private LinearLayout mLayout;
    private RecyclerView rv_holiday_packages;
    private ABC_All_Holiday_Package_Adapter adapter;
    private RelativeLayout rv_internet;
    private Button btn_tryAgain;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The request always uses offer type "holiday" and an empty limit string, passed unchanged to
     * OfferAPI on every call and retry.
     */
    String offerType="holiday";
    String offerLimit="";

    OfferDataListener offerDataListener;
    HolidayPackageDataListener holidayPackageDataListener;
    NetworkTimeOutListener networkTimeOutListener;

    /**
     * Both values come from preferences in InitUI and are empty strings when nothing was stored;
     * they identify the user to the API, the adapter and the analytics logs.
     */
    String uID="", utl="";
    SharedPreferences preferences;

    /**
     * One label serves as the Analytics screen name, the CleverTap page name, the Firebase event
     * value and the crash-log tag.
     */
    String screenName="HolidayPopularListing";
    String selectedLanguage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=AKBC_Holidays_Activity.this;
        // Window features must be requested before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.holidays_activity);
        // The order matters: InitUI finds the views and loads preferences, which setData,
        // setListener, the analytics calls and the request all depend on.
        InitUI();
        setData();
        setListener();

        setGA();
        setFirebaseDetails();
        getAPICall();
        pageVisitedCleverTap();
    }

    private void setGA() {
        // Gets the shared Analytics tracker from the application object and sends one screen-view
        // hit named after screenName.
        Tracker t = ((AppController) getApplication()).getDefaultTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void pageVisitedCleverTap() {
        try {
            // The deep link is built from the "popular" listing type and the saved country, then
            // stored in preferences before the visit is reported; any exception is printed and
            // otherwise ignored.
            String deepLinkUrl = cleverTap.createDeepLinkURLHolidays("popular", country_selected);

            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), deepLinkUrl);

            cleverTap.pageVisited(context, screenName);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void InitUI() {
        this.offerDataListener = AKBC_Holidays_Activity.this;
        this.holidayPackageDataListener = AKBC_Holidays_Activity.this;
        this.networkTimeOutListener = AKBC_Holidays_Activity.this;

        toolbar = (Toolbar)findViewById(R.id.layout_toolbar_search);
        tv_title = (FontTextView)toolbar.findViewById(R.id.tv_search_title);

        mLayout = (LinearLayout) findViewById(R.id.mLayout);

        rv_holiday_packages = (RecyclerView) findViewById(R.id.rv_holiday_packages);
        // A vertical, non-reversed list, so the holiday groups appear top to bottom in adapter
        // order.
        LinearLayoutManager container = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_holiday_packages.setLayoutManager(container);

        rv_internet = (RelativeLayout) findViewById(R.id.rv_internet);
        btn_tryAgain=(Button)findViewById(R.id.btn_tryAgain);
        btn_tryAgain.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());

        preferences = getSharedPreferences(getString(R.string.str_preference_file),Context.MODE_PRIVATE);
        utl=preferences.getString(getString(R.string.str_preference_utl), "");
        uID=preferences.getString(getString(R.string.str_preference_EmailId),"");

        country_selected=preferences.getString(getString(R.string.str_preference_country_selected),"");
        // The language falls back to "en" when none is saved; it is sent with the offer request.
        selectedLanguage=preferences.getString(getString(R.string.str_preference_lang),"en");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Crashlytics.log(String.format(Locale.ENGLISH,"Utl for this %s:%s Email Id:%s",screenName, utl, uID));
    }

    private void setData() {
        setSupportActionBar(toolbar);
        tv_title.setText(getResources().getString(R.string.popular_destinations));
    }

    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry repeats the whole request; if the connection is back, getAPICall hides the
                // error panel first.
                getAPICall();
            }
        });
    }

    private void setFirebaseDetails(){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"Utl for this %s:%s Email Id:%s",screenName, utl, uID));

        // With no saved user id, the event is logged under a fixed default identifier so an id
        // value is still sent.
        if(uID!=null && !uID.equals("")){
            Utils.setFirebase_Event(uID, screenName, utl, "AKBC_Holidays", mFirebaseAnalytics);
        }else {
            Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_Holidays", mFirebaseAnalytics);
        }
    }

    private void getAPICall() {
        // The connection is checked first. When offline, no request is made and the retry panel is
        // shown. When online, the error panel is hidden before the request starts, and an
        // exception while building or starting the request brings the panel back.
        if (AppUtil.checkConnection(context)) {
            try {
                hideNetworkErrorView();

                OfferAPI offerAPI = new OfferAPI(this, context, offerType, offerLimit, utl, uID, country_selected, offerDataListener, networkTimeOutListener, selectedLanguage);
                offerAPI.makeJsonAPIFor_OfferAPI();

            } catch (Exception Ex) {
                showNetworkErrorView();
                Ex.printStackTrace();
            }
        } else {
            showNetworkErrorView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);
        // Assumes search_menu contains at least one item, and puts the white search icon on the
        // first one.
        menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_search_white));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.recent_search) {
            // The search screen opens on top of this one, and the event still goes on to the
            // superclass.
            startActivity(new Intent(context, AKBC_Holiday_Search_Activity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void OfferData(AKBC_OfferData akbc_offerData) {
        if (akbc_offerData != null) {
            // A list is only shown when the response holds at least one holiday group. A non-null
            // response with a null or empty list leaves the RecyclerView as it was and shows no
            // toast; only a null response shows the message.
            if (akbc_offerData.getAKBCHoliday() != null && akbc_offerData.getAKBCHoliday().size() > 0) {

                // A new adapter is built for each response, so a retry replaces the whole list.
                adapter = new ABC_All_Holiday_Package_Adapter(context, this, akbc_offerData.getAKBCHoliday(), utl, uID, holidayPackageDataListener, networkTimeOutListener);
                rv_holiday_packages.setAdapter(adapter);
            }
        } else {
            Utils.showToast(context,"No Holidays Available");
        }
    }

    @Override
    public void holidayPackageData(ArrayList<AKBCHolidayPackage> akbcHolidayPackages, String hotel_name) {
        // Opens the packages screen only when the chosen destination has packages. It passes the
        // name under "group_name" and the list under "holidayPackageArray", so the receiving
        // screen must read those keys.
        if (akbcHolidayPackages != null && akbcHolidayPackages.size() > 0) {
            Intent ai = new Intent(context, AKBC_Holiday_Packages_Activity.class);
            ai.putExtra("group_name",hotel_name);
            ai.putExtra("holidayPackageArray",akbcHolidayPackages);
            startActivity(ai);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is logged after super.onBackPressed, using screenName both as the id and as
        // the screen; mFirebaseAnalytics has already been set in onCreate.
        Utils.setFirebase_Event(screenName, screenName, utl, "AKBC_Holidays_Activity_back", mFirebaseAnalytics);
    }

    private void showNetworkErrorView() {
        rv_holiday_packages.setVisibility(View.GONE);
        rv_internet.setVisibility(View.VISIBLE);
    }

    private void hideNetworkErrorView() {
        rv_internet.setVisibility(View.GONE);
        rv_holiday_packages.setVisibility(View.VISIBLE);
    }

    @Override
    public void getAPIError() {
        // If a list is already on screen, it stays visible and only a snackbar is shown; with
        // nothing loaded yet, the full retry panel replaces the list.
        if(adapter!=null){
            Utils.showSnackBar(mLayout, getResources().getString(R.string.str_nointernetconn));
        }else {
            showNetworkErrorView();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
