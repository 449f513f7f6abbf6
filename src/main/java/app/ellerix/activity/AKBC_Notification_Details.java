/*
 * Shows one notification passed in the starting intent as a serialized NotificationDetails under
 * "listObj", filling title, message, promo code, validity, image and terms, and hiding each
 * optional field that is null or empty. The book-now button picks a booking screen from keywords
 * in the notification's index id, or falls back to home. onCreate calls InitUI before setData
 * because setData writes into the views InitUI finds, and getIntentData before setFirebaseDetails
 * because the latter logs the utl and uID it reads.
 */
package app.ellerix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;

import app.ellerix.database.NotificationDetails;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class AKBC_Notification_Details extends AppCompatActivity {

    Toolbar toolbar;
    private Context context;
    private FontTextView  txtMessage, txtDate, txtTerms, txtPromocode, title;
    private ImageView mbigImage;
    Button btnBooknow;
    /**
     * The empty object is replaced in getIntentData; if the "listObj" extra is absent it becomes
     * null, setData then fills nothing, and the button goes straight to home.
     */
    NotificationDetails list_Obj = new NotificationDetails();
    SharedPreferences preferences;
    /**
     * utl and uID are read from preferences in getIntentData and are used only in the crash-log
     * line; uID falls back to a default address when no email is stored.
     */
    String utl = "";
    String uID = "";
    private FirebaseAnalytics mFirebaseAnalytics;
    private String screenName = "NotificationDetlPage";

    /*************************************************************************************************************************************************
     **********************************************Override Methods***********************************************************************************
     *************************************************************************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which adds the content; the
        // flag keeps the screen on while this activity is shown.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.notifications_detail);
        InitUI();
        getIntentData();
        setGA();
        setFirebaseDetails();
        setData();
        setListenr();
    }

    private void setGA() {
        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Writes the screen name, utl and email id into the crash report log so a later crash can
        // be tied to a user.
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        Utils.setFirebase_Event("Notification Details Activity", screenName, "", "My profile page", mFirebaseAnalytics);

    }

    @SuppressLint("WrongThread")
    private void getIntentData() {
        // getSerializableExtra returns null when the extra is missing, and casting null is
        // allowed, so list_Obj can end up null here.
        list_Obj = (NotificationDetails) getIntent().getSerializableExtra("listObj");
        preferences = getSharedPreferences(getString(R.string.str_preference_file), MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        // The preferences file is opened here rather than in a separate step, so utl and uID are
        // ready before setFirebaseDetails uses them.
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "default@default.com");
    }

    @SuppressLint("WrongThread")
    private void InitUI() {
        toolbar = (Toolbar) findViewById(R.id.i_toolbar);
        FontTextView tvTitle = (FontTextView) toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        tvTitle.setText(getString(R.string.str_headernotificationsdetails));
        title = (FontTextView) findViewById(R.id.txtTitleOffer);
        txtMessage = (FontTextView) findViewById(R.id.txDesc);
        mbigImage = (ImageView) findViewById(R.id.imgNoti);
        txtDate = (FontTextView) findViewById(R.id.txtValid);
        txtTerms = (FontTextView) findViewById(R.id.txtTnC_val);
        txtPromocode = (FontTextView) findViewById(R.id.txtPromo);
        btnBooknow = (Button) findViewById(R.id.btnSubmit);
        // The button gets its typeface from Utils, matching the condensed font used elsewhere.
        btnBooknow.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
    }

    //set My Listeners
    private void setListenr() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnBooknow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click is logged as an event before any navigation happens.
                Utils.setFirebase_Event("Notification Activity/btnBooknow", screenName, "", "AKBC_Noti_Details_Booknow", mFirebaseAnalytics);
                if (list_Obj != null) {
                    // The id is lower-cased and tested for holiday, cab, flight and cruise in that
                    // order, and the first hit wins; e.g. "Flight_Cab_Offer" becomes
                    // "flight_cab_offer", which contains "cab" and opens the cab screen.
                    String indexId = list_Obj.getmIndexID().toLowerCase();
                    if (indexId.contains("holiday")) {
                        Intent intent = new Intent(context, AKBC_Card_Holidays_Activity.class);
                        startActivity(intent);
                    } else if (indexId.contains("cab")) {
                        Intent intent = new Intent(context, AKBC_AkbarCabs_Activity.class);
                        startActivity(intent);
                    } else if (indexId.contains("flight")) {
                        Intent intent = new Intent(context, AKBC_Flight_Search_Activity.class);
                        startActivity(intent);
                    } else if (indexId.contains("cruise")) {
                        Intent intent = new Intent(context, AKBC_Cruise_Activity.class);
                        startActivity(intent);
                    } else {
                        // An id containing none of the keywords opens the home screen.
                        Intent intent = new Intent(context, AKBC_Home_Activity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, AKBC_Home_Activity.class);
                    startActivity(intent);
                }

            }
        });
    }

    //Set My data
    @SuppressLint("WrongThread")
    private void setData() {
        if (list_Obj != null) {
            // The title is always set, even when empty; the other fields below are hidden when
            // null or empty.
            title.setText(list_Obj.getmTitle());
            if (list_Obj.getmMessage() != null && !list_Obj.getmMessage().equals("")) {
                txtMessage.setText(list_Obj.getmMessage());
            } else {
                txtMessage.setVisibility(View.GONE);
            }
            if (list_Obj.getmPromocde() != null && !list_Obj.getmPromocde().equals("")) {
                // The promo label string is prefixed to the code, e.g. label plus "SAVE10"; only
                // this field is explicitly made visible here, the others keep whatever visibility
                // the layout gives them.
                txtPromocode.setText(getString(R.string.str_headernotificationpromo) + list_Obj.getmPromocde());
                txtPromocode.setVisibility(View.VISIBLE);
            } else {
                txtPromocode.setVisibility(View.GONE);
            }

            if (list_Obj.getmValidity() != null && !list_Obj.getmValidity().equals("")) {
                // Validity is shown as the label string followed by the raw stored text, with no
                // date parsing.
                txtDate.setText(getString(R.string.str_headernotificationvalidity) + list_Obj.getmValidity());
            } else {
                txtDate.setVisibility(View.GONE);
            }


            if (list_Obj.getmImgUrl() != null && !list_Obj.getmImgUrl().equals("")) {
                // Picasso loads the image asynchronously from the URL into the large image view.
                Picasso.with(context)
                        .load(list_Obj.getmImgUrl())
                        .into(mbigImage);
            } else {
                mbigImage.setVisibility(View.GONE);

            }

            if (list_Obj.getmTermsConditions() != null && !list_Obj.getmTermsConditions().equals("")) {
                txtTerms.setText(list_Obj.getmTermsConditions());
            } else {
                txtTerms.setVisibility(View.GONE);
            }

        }
    }

    /*************************************************************************************************************************************************
     **********************************************System Methods**********************************************************************************
     *************************************************************************************************************************************************/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
