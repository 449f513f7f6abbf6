/*
 * Lists the flight offers held in the shared Utils.offerDataList and opens a detail screen for the
 * one the user picks. onCreate reads the user's email and utl from shared preferences, records the
 * screen view, and builds the adapter only when the flight list has entries. The adapter receives
 * this activity as its OfferDetailsListener. Its OfferDetails callback converts the API offer into
 * an AKBC_Offer and starts AKBC_Offer_Details_Activity with it under the "offer_list" extra.
 * Closing by toolbar or by back finishes with a slide-down exit animation.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.ellerix.Interface.OfferDetailsListener;
import app.ellerix.adapter.AKBC_Offer_API_Adapter;
import app.ellerix.model.AKBC_Offer;
import app.ellerix.model.offerdata.AKBC_OfferDetails;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

// This class is used for airline offer from api who came from search result page

public class AKBC_OffersOnFlightSearch_Activity extends AppCompatActivity implements OfferDetailsListener {
    private Context context;
    private Toolbar toolbar;
    private AKBC_Offer_API_Adapter adapter;
    /**
     * offerType is handed to the adapter as "flight"; utl and uID are filled from preferences in
     * InitUI.
     */
    private String utl = "", uID = "", offerType = "flight", offerLimit = "6", screenName = "OffersFlightSearchPage";
    private RecyclerView rv_offers;
    private LinearLayoutManager layoutManager;
    private Tracker mTracker;
    SharedPreferences preferences;
    OfferDetailsListener offerDetailsListener;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_offers_on_flight_search);
        InitUI();
        setGA();
        setFirebaseDetails();
        setListener();
        setData();
    }

    private void InitUI() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rv_offers = (RecyclerView) findViewById(R.id.rv_offers);
        layoutManager = new LinearLayoutManager(context);
        rv_offers.setLayoutManager(layoutManager);
        offerDetailsListener = this;
        preferences = getSharedPreferences(getString(R.string.str_preference_file), MODE_PRIVATE);
        // The email id stored in preferences is used as uID; both it and utl default to empty when
        // their keys are missing.
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        // An empty utl from preferences is replaced by the value Utils.GetUtl returns.
        if (TextUtils.isEmpty(utl)) {
            utl = Utils.GetUtl(context);
        }
    }

    private void setListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Called right after finish so that the closing screen slides down while the
                // screen underneath gets no enter animation; onBackPressed repeats this so both
                // exits look the same.
                overridePendingTransition(0, R.anim.slide_out_down);
            }
        });
    }

    private void setGA() {
        mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s", screenName));
        Utils.setFirebase_Event("AKBC_Offers_Activity", screenName, "", "AKBC_Notifications_Activity", mFirebaseAnalytics);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    private void setData() {
        try {
            // The adapter is attached only when the shared flight list is non-empty; otherwise the
            // RecyclerView stays empty. Any exception, such as from a null flight list, is printed
            // and leaves the screen without an adapter.
            if (Utils.offerDataList != null && Utils.offerDataList.getAKBCFlight().size() > 0) {
                adapter = new AKBC_Offer_API_Adapter(AKBC_OffersOnFlightSearch_Activity.this, context, utl, uID, Utils.offerDataList.getAKBCFlight(), offerType, offerDetailsListener);
                rv_offers.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OfferDetails(AKBC_OfferDetails details) {
        // A null argument is ignored, so no detail screen opens.
        if (details != null) {
            setOfferData(details);
        }
    }

    private void setOfferData(AKBC_OfferDetails details) {
        try {
            AKBC_Offer offerObj = new AKBC_Offer();
            offerObj.setOffer_title(details.getTl());
            offerObj.setOffer_expiry(details.getExp());
            offerObj.setOffer_type(details.getSrv());
            offerObj.setPromocode(details.getPromo());
            offerObj.setBooking_Period(details.getBkPrd());
            offerObj.setTravel_Period(details.getTrPrd());
            // Only the first terms entry supplies the HTML content and the heading. With no
            // entries these fields are not set, and the detail screen hides the sections whose
            // values are null or empty.
            if (details.getAKBCTnc() != null && details.getAKBCTnc().size() > 0) {
                offerObj.setTermsCondition(details.getAKBCTnc().get(0).getCont());
                offerObj.setHdng(details.getAKBCTnc().get(0).getHdng());
            }
            offerObj.setPriority(details.getPriority());
            offerObj.setHighPriority(details.getHPriority());

            // No "cameFrom" extra is added, so the detail screen's submit button does not finish
            // the offers list activity.
            Intent intent = new Intent(AKBC_OffersOnFlightSearch_Activity.this, AKBC_Offer_Details_Activity.class);
            intent.putExtra("offer_list", offerObj);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
