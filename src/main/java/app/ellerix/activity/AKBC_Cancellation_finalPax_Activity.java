/*
 * Shows the final step of a booking cancellation: a list of a booking's passengers built from
 * intent extras, with every exit leading to the bookings list. onCreate binds the views, reads
 * srType, cancelled_id and the serialized booking from the intent, sends screen analytics, wires
 * the listeners and then fills the list. setData needs both the RecyclerView from InitUI and
 * bookingData from getIntentData, so those two must run first. The header back button, the bottom
 * button and the system back key each start AKBC_MyBookingsActivity and finish this screen.
 */
package app.ellerix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.ellerix.adapter.AKBC_Cancelled_Pax__Adapter;
import app.ellerix.model.bookingdata.BookingData;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

public class AKBC_Cancellation_finalPax_Activity extends AppCompatActivity {

    private RelativeLayout relbtnBack;
    private RecyclerView lstFlightdetails;
    private Context context;
    Button btncancellation;
    /**
     * The "" defaults are overwritten in getIntentData, so they become null when the extras are
     * missing; both are passed unchanged to the adapter.
     */
    String srType = "", cancelled_id = "";
    /**
     * If the intent has no booking, setData sets no adapter and the list stays empty.
     */
    private BookingData bookingData;
    private String screenName = "calFinalPaxPage";
    /**
     * Assigned in setFirebaseDetails, which runs before setListeners, so the back-click event
     * always has an instance to log to.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.booking_cancellation_successful);
        InitUI();
        getIntentData();
        setGA();
        setFirebaseDetails();
        setListeners();
        setData();
    }

    private void setGA() {
        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, "Exception caught:");
        Utils.setFirebase_Event(screenName, screenName, "", "Cancellation Page Step 3", mFirebaseAnalytics);
    }

    private void InitUI() {
        relbtnBack = (RelativeLayout) findViewById(R.id.relbtnBack);
        lstFlightdetails = (RecyclerView) findViewById(R.id.lstFlightdetails);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        lstFlightdetails.setLayoutManager(layoutManager);
        // The RecyclerView's own size doesn't depend on adapter content, which lets it skip
        // relayout when items change.
        lstFlightdetails.setHasFixedSize(true);
        btncancellation = (Button) findViewById(R.id.btncancellation);
        btncancellation.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
    }

    private void getIntentData() {
        Intent intent = getIntent();
        srType = intent.getStringExtra("srType");
        cancelled_id = intent.getStringExtra("cancelled_id");
        // The cast needs the extra to hold a BookingData; a missing extra yields null, which
        // setData handles.
        bookingData = (BookingData) intent.getSerializableExtra("bookingResponse");
    }

    private void setListeners() {
        relbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setFirebase_Event("Cancellation_finalPax", screenName, "", "Back press Cancellation Page Step 3", mFirebaseAnalytics);
                Intent mIntent = new Intent(context, AKBC_MyBookingsActivity.class);
                startActivity(mIntent);
                finish();
            }
        });
        btncancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the button white on red before leaving the screen.
                btncancellation.setTextColor(getResources().getColor(R.color.white));
                btncancellation.setBackgroundColor(getResources().getColor(R.color.red));
                Intent mIntent = new Intent(context, AKBC_MyBookingsActivity.class);
                startActivity(mIntent);
                finish();
            }
        });
    }

    private void setData() {
        if (bookingData != null) {
            AKBC_Cancelled_Pax__Adapter mAdapter = new AKBC_Cancelled_Pax__Adapter(context, cancelled_id, srType, bookingData);
            lstFlightdetails.setAdapter(mAdapter);
            // Turns off nested scrolling so the list doesn't handle scroll gestures on its own and
            // moves with any scrolling parent.
            lstFlightdetails.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the bookings screen is still started,
        // so back lands there and not on the previous cancellation step.
        super.onBackPressed();
        Intent intent = new Intent(context, AKBC_MyBookingsActivity.class);
        startActivity(intent);
        finish();
    }
}
