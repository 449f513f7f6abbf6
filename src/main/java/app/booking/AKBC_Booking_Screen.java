/*
 * Shows the outcome of a flight or utility payment, chosen by the "trans_status" intent extra, and
 * reports that outcome to several analytics services. onCreate loads preferences, binds views and
 * reads intent extras and stored user values. It then fills the screen from the newest saved
 * search and logs revenue, and when a fare breakup with a promo code exists it posts the promo
 * details to the server. The fields set in getIntentData and InitUI are used by every later step,
 * so those two must run first. Done opens the itinerary or, for utility payments, the rating
 * prompt or home; Back and the close icon show the rating prompt once (never after a failed
 * booking) and then return home.
 */
package app.booking;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ellerix.activity.AKBC_Home_Activity;
import app.ellerix.activity.AKBC_View_Itinerary_Activity;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_ui.Constants;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each new instance starts with rating_dialog at "0" and rereads all of its data from the intent
 * and preferences in onCreate.
 */
public class AKBC_Booking_Screen extends AppCompatActivity {

    private FontTextView tv_bookingstatus, tv_oops, tv_tripid, tv_paid, txtSTatus,
            tv_call, tv_call_other, tv_journey, tv_city, tv_givecall, tv_amount;
    private LinearLayout ll_call, ll_call_other;
    private RelativeLayout mLayout_header, rv_sector;
    Context mContext;
    private AppCompatImageView img_process, imgRepayment, ingCross;
    private Button btnDone;

    private FirebaseAnalytics mFirebaseAnalytics;


    DatabaseHelper helper;
    private String uID;
    /**
     * Request code passed with the CALL_PHONE permission request from both call rows.
     */
    private static final int REQUEST_CALL = 5;

    private Context context;
    /**
     * Currency code read from preferences, "INR" when unset; it picks the phone numbers, the
     * amount format and whether revenue is sent to the analytics tracker.
     */
    String country_selected = "";
    /**
     * Recent searches from the database, sorted newest first in setData; index 0 supplies the
     * route, trip type and cabin class, so code that reads it assumes the list is not empty.
     */
    private List<Resent_History> mSearchList = new ArrayList<Resent_History>();
    private String strFrom, strTo, strAmount, strTripId, trans_status, passwrd, utl, fareSector;
    SharedPreferences preferences;
    private Tracker mTracker;
    /**
     * "0" until the rating prompt has been shown, then "1"; Back and the utility Done path both
     * check it, so the prompt appears at most once per instance.
     */
    String rating_dialog = "0";
    private String lang_selected;
    private  FirebaseAnalytics mFireBaseAnalytics;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features cannot be requested once content has been added, so this must come
        // before setContentView (here, even before super.onCreate); keeping the screen on stops it
        // from turning off while the result is on display.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.booking_screen);
        // Preferences are loaded first because the currency lookup below and getIntentData both
        // read from them.
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);

        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
        fareSector = preferences.getString(getString(R.string.str_preference_fareSelector), "");
        context = AKBC_Booking_Screen.this;

        // Views are bound before listeners are attached and before setData writes to them;
        // getIntentData then fills trans_status, strAmount and the user fields that setGA and
        // setData read.
        InitUI();


        getIntentData();
        // This first setGA call creates mTracker, which setData later uses through
        // setGAForRevenue; the second call after setData sends the screen event again.
        setGA();
        setListener();

        // Must be set before setData, whose status branches log events and revenue through this
        // instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        FirebaseCrash.logcat(android.util.Log.ERROR, "AKBC_Booking_Screen", "Utl for this AKBC_Booking_Screen:"+ utl + " Email Id: "+ uID);

        setData();
        setGA();
        setFireBaseDetails();

        // savePromocodeAPI reads element 0 of the shared fare breakup list, so it runs only when
        // that list has entries.
        if (Constants.mFareBreakupArrayList.size() > 0)
            savePromocodeAPI();

        // Stores a deep link built from the current search and country in preferences, where other
        // screens can read it.
        String deepLinkUrl = cleverTap.createDeepLinkURLBooking(cleverTap.flightSearch, country_selected);
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), deepLinkUrl);


        cleverTap.pageVisited(context, "BookingScreen");
    }

    /**
     * Logs a page event keyed by the stored email, falling back to a fixed placeholder identifier
     * when none is saved; setGA uses the same fallback.
     */
    private void setFireBaseDetails() {
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(this);
        if (uID != null && !uID.equals(""))
            Utils.setFirebase_Event(uID, "Booking Page", utl, "Booking Page", mFireBaseAnalytics);
        else
            Utils.setFirebase_Event("default@default.com", "Booking Page", utl, "Booking Page", mFireBaseAnalytics);

    }

    private void setGA() {
        // Obtain the shared Tracker instance.
        AppController application = (AppController) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("AKBC_Booking_Screen");
        if (uID != null && !uID.equals(""))
            AppUtil.setGA_Event(uID, utl, "AKBC_Booking_Screen", mTracker);
        else
            AppUtil.setGA_Event("default@default.com", utl, "AKBC_Booking_Screen", mTracker);

    }

    /**
     * Wires the two call rows, Done and the close icon; needs InitUI to have bound the views and
     * getIntentData to have set trans_status.
     */
    private void setListener() {

        ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_CALL dials at once instead of opening the dialer, which is why CALL_PHONE
                // is checked below; INR users get the India number and every other country the
                // toll-free one.
                Intent callintent = new Intent(Intent.ACTION_CALL);
                if (country_selected.equals("INR")) {
                    callintent.setData(Uri.parse(getString(R.string.tel_tel_no_india)));
                } else {
                    callintent.setData(Uri.parse(getString(R.string.tel_toll_free_uae)));
                }

                // Without the permission, the runtime prompt is requested and this tap places no
                // call; the user has to tap again once it is granted.
                if (ActivityCompat.checkSelfPermission(AKBC_Booking_Screen.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AKBC_Booking_Screen.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AKBC_Booking_Screen.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                    return;
                } else {
                    startActivity(callintent);
                }
            }
        });


        ll_call_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent callintent = new Intent(Intent.ACTION_CALL);
                // setData shows this row only for failed bookings in INR, so it always dials the
                // second India number.
                callintent.setData(Uri.parse(getString(R.string.tel_tel_no_india_other)));

                if (ActivityCompat.checkSelfPermission(AKBC_Booking_Screen.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(AKBC_Booking_Screen.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AKBC_Booking_Screen.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                    return;
                } else {

                    startActivity(callintent);
                }
            }
        });


        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Utility payments have no itinerary, so Done either returns home or, on the first
                // tap, shows the rating prompt; that prompt sets rating_dialog to "1", so the next
                // tap goes home.
                if (trans_status.equals("Utility")) {
                    // Leaves straight away if the booking failed or the
                    // rating prompt has already been shown once.
                    if (trans_status.equals("Failed") || !rating_dialog.equals("0")) {
                        Intent intent = new Intent(AKBC_Booking_Screen.this, AKBC_Home_Activity.class);
                        // If a home instance is already in the task, CLEAR_TOP removes the
                        // activities above it; finish() also removes this screen, so Back from
                        // home does not return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    } else {

                        AKBC_Booking_Screen aC_Booking_SummaryScreen = AKBC_Booking_Screen.this;

                        showAlertDialog_Rating(aC_Booking_SummaryScreen, aC_Booking_SummaryScreen.getString(R.string.str_ratingmsg), "utility");

                    }

                } else {

                    // Flight bookings open the itinerary screen only when a connection exists;
                    // otherwise a plain dialog says there is no internet and the user stays on
                    // this screen.
                    if (AppUtil.checkConnection(mContext)) {
                        try {
                            // A failure while opening the itinerary is logged with the user's utl
                            // and reported to crash reporting instead of crashing the screen.
                            calIntentPage();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            FirebaseCrash.logcat(android.util.Log.ERROR, "AKBC_Booking_Screen", "calIntentPage Exception caught Utl for this AKBC_SearchFlightFragment:" + utl + " ");
                            FirebaseCrash.report(ex);
                        }
                    } else {
                        AKBC_Booking_Screen aC_Booking_SummaryScreen = AKBC_Booking_Screen.this;
                        aC_Booking_SummaryScreen.showAlertDialog(aC_Booking_SummaryScreen, aC_Booking_SummaryScreen.getString(R.string.str_nointernetconn), aC_Booking_SummaryScreen.getString(R.string.str_nointernetconnmsg), false);
                    }

                }
            }
        });


        ingCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon shares Back's logic, so both show the rating prompt once before
                // leaving.
                onBackPressed();

            }
        });

    }


    @Override
    public void onBackPressed() {
        // A failed booking skips the rating prompt entirely; otherwise the first Back shows it and
        // a later Back leaves. Example: status "Success", first Back shows the prompt and sets
        // rating_dialog to "1"; second Back goes home.
        if (trans_status.equals("Failed") || !rating_dialog.equals("0")) {

            // Empties the four static trip lists held in Utils before going home; the Done path to
            // home does not do this.
            Utils.trans_list.clear();
            Utils.trans_list_upcoming.clear();

            Utils.trans_list_completed.clear();
            Utils.trans_list_cancel.clear();

            Intent intent = new Intent(AKBC_Booking_Screen.this, AKBC_Home_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();


        } else {

            AKBC_Booking_Screen aC_Booking_SummaryScreen = AKBC_Booking_Screen.this;

            showAlertDialog_Rating(aC_Booking_SummaryScreen, aC_Booking_SummaryScreen.getString(R.string.str_ratingmsg), "cross");


        }

    }


    public String getEmojiByUnicode(int unicode) {
        // Character.toChars turns a code point into UTF-16 chars; a value above 0xFFFF, like the
        // one passed in showAlertDialog_Rating, becomes a two-char surrogate pair.
        return new String(Character.toChars(unicode));
    }

    public void showAlertDialog_Rating(Context context, String message, String cametoback) {
        message = message + " " + getEmojiByUnicode(0x1F60A);
        // Marked as shown before the dialog opens, so closing it without rating still counts as
        // the one allowed prompt.
        rating_dialog = "1";

        showCustomAlertDialog(context, getString(R.string.str_rateappstars), message);
    }

    /**
     * Builds a dialog from the shared alert layout with its button relabelled as the rate action;
     * tapping that button dismisses the dialog and opens the store page.
     */
    public void showCustomAlertDialog(Context contexts, String title, String message) {

        final Dialog dialog = new Dialog(contexts, R.style.CustomAlertDialog);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_alert_message, null);

        FontTextView tv_title = (FontTextView) view.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) view.findViewById(R.id.tv_msg);

        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
        bt_ok.setText(getString(R.string.str_ratingnow));
        bt_ok.setTypeface(app.ellerix.util.Utils.getTypeFace(contexts, "fonts/Uniform Condensed.otf"));

        tv_title.setText(title);
        tv_msg.setText(message);

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                RateApp();
            }
        });

        dialog.setContentView(view);
        // Cancelable, so Back or a tap outside closes it without rating; rating_dialog has already
        // recorded it as shown.
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Width is 95% of the screen width, truncated: a 1080-pixel-wide display gives (int)(1080
        // × 0.95) = 1026. setLayout runs after setContentView and before show, so the window opens
        // at this size.
        int dialogWindowWidth = (int) (contexts.getResources().getDisplayMetrics().widthPixels * 0.95);
        dialog.getWindow().setLayout(dialogWindowWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

    }

    public void RateApp() {

        // Tries the store app through a market URI first; if no activity handles it, the
        // ActivityNotFoundException branch opens the store's web page in a browser.
        Uri uri = Uri.parse("market://details?id=" + "com.bravonix.ElleRix");

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // NO_HISTORY keeps the store page off the back stack once the user leaves it, and
        // NEW_DOCUMENT together with MULTIPLE_TASK opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(android.util.Log.ERROR, "AKBC_Booking_Screen", "ActivityNotFoundException caught Utl for this AKBC_SearchFlightFragment:" + utl + " ");

            FirebaseCrash.report(e);
            // No market app installed: open the store page in a browser
            startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse("http://play.google.com/store/apps/details?id=" + "com.bravonix.ElleRix")));
        }

    }

    /**
     * Informational dialog whose OK button only closes it; the title and message come from the
     * caller.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.show();
    }

    private void InitUI() {
        // mContext is set here, so Done's connection check and calIntentPage depend on InitUI
        // having run.
        mContext = this;

        txtSTatus = (FontTextView) findViewById(R.id.txtSTatus);
        tv_journey = (FontTextView) findViewById(R.id.tv_journey);
        tv_city = (FontTextView) findViewById(R.id.tv_city);
        rv_sector = (RelativeLayout) findViewById(R.id.rv_sector);
        tv_call = (FontTextView) findViewById(R.id.tv_call);
        tv_call_other = (FontTextView) findViewById(R.id.tv_call_other);
        ll_call_other = (LinearLayout) findViewById(R.id.ll_call_other);
        ll_call = (LinearLayout) findViewById(R.id.ll_call);
        tv_bookingstatus = (FontTextView) findViewById(R.id.tv_bookingstatus);
        mLayout_header = (RelativeLayout) findViewById(R.id.mLayout_header);
        tv_oops = (FontTextView) findViewById(R.id.tv_oops);
        tv_givecall = (FontTextView) findViewById(R.id.tv_givecall);
        img_process = (AppCompatImageView) findViewById(R.id.img_process);
        imgRepayment = (AppCompatImageView) findViewById(R.id.imgRepayment);
        tv_amount = (FontTextView) findViewById(R.id.tv_amount);
        tv_paid = (FontTextView) findViewById(R.id.tv_paid);
        tv_tripid = (FontTextView) findViewById(R.id.tv_tripid);
        btnDone = (Button) findViewById(R.id.btnDone);
        ingCross = (AppCompatImageView) findViewById(R.id.ingCross);


        btnDone.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
    }

    private void setData() {

        helper = new DatabaseHelper(getApplication().getBaseContext());
        mSearchList.clear();
        // The database list replaces mSearchList and is sorted by descending id, so element 0 is
        // the most recent search.
        mSearchList = helper.getResent_HistoryData();
        Collections.sort(mSearchList, new MySearchComp());
        // Utility payments have no route, and an empty history has none to show either, so the
        // sector block is hidden in both cases but keeps its space (INVISIBLE rather than GONE).
        if (trans_status.equals("Utility")) {
            rv_sector.setVisibility(View.INVISIBLE);
        } else {
            if (mSearchList.size() > 0) {
                tv_city.setText(mSearchList.get(0).getFromCity() + " to " + mSearchList.get(0).getToCity());
                // Any trip text containing "One Way" gets the one-way label; everything else is
                // shown as a round trip.
                if (mSearchList.get(0).getmTrip().contains("One Way")) {
                    tv_journey.setText(getString(R.string.repy_onewaytrip));
                } else {
                    tv_journey.setText(getString(R.string.repy_yourrttrip));
                }
            } else {
                rv_sector.setVisibility(View.INVISIBLE);
            }
        }

        if (country_selected.equals("INR")) {
            // For INR and AED, strAmount must be a whole-number string, since Integer.parseInt
            // throws NumberFormatException on null or on values like "1499.50"; other currencies
            // show the raw string unformatted.
            String formattedAmount = Utils.getAmountCommaSeperated(Integer.parseInt(strAmount));
            tv_amount.setText("₹" + formattedAmount);
            tv_call.setText(getString(R.string.tel_no_india));
            tv_call_other.setText(R.string.tel_no_india_other);
        } else if (country_selected.equals("AED")) {
            tv_call.setText(getString(R.string.toll_free_uae));
            ll_call_other.setVisibility(View.GONE);
            // Arabic-language users get a fixed Arabic-script currency prefix; everyone else gets
            // the symbol from Utils.getCurrencySymbol.
            if (lang_selected.equals("ar")) {
                String formattedAmount = Utils.getAmountCommaSeperated(Integer.parseInt(strAmount));
                tv_amount.setText("درهم " + formattedAmount);
            } else {
                String formattedAmount = Utils.getAmountCommaSeperated(Integer.parseInt(strAmount));
                tv_amount.setText(Utils.getCurrencySymbol(country_selected) + formattedAmount);
            }

        } else {
            tv_call.setText(getString(R.string.toll_free_uae));
            ll_call_other.setVisibility(View.GONE);
            tv_amount.setText(Utils.getCurrencySymbol(country_selected) + strAmount);
        }

        // An empty payment type falls back to the generic paid label; otherwise the paid-through
        // label, a space and the type are joined.
        if (Utils.paymentType.equals("")) {
            tv_paid.setText(getString(R.string.strpaid));
        } else
            tv_paid.setText(getString(R.string.str_paidthrough) + " " + Utils.paymentType);
        tv_tripid.setText(getString(R.string.str_tripid) + " " + strTripId);
        ingCross.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_closebtn));

        // The branches key off trans_status: "Success", "Failed", "Utility", and any other value,
        // which is treated as still in progress. Each branch sets the texts, icons, call-row
        // visibility and header colour, then sends analytics inside a try, so reporting exceptions
        // do not stop the screen from showing.
        if (trans_status.equals("Success")) {
            txtSTatus.setText(getString(R.string.bookconfirm));
            tv_bookingstatus.setText(getString(R.string.hasbeenconfirm));
            tv_oops.setVisibility(View.INVISIBLE);
            tv_givecall.setVisibility(View.INVISIBLE);
            img_process.setVisibility(View.VISIBLE);
            ll_call.setVisibility(View.GONE);
            ll_call_other.setVisibility(View.GONE);

            mLayout_header.setBackgroundColor(getResources().getColor(R.color.booking_success));
            img_process.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_bk_suc));
            imgRepayment.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_book_success));


            try {

                if (uID != null && !uID.equals(""))
                    Utils.setFirebase_Event(uID, "Flight Booking Success", utl, "Booking_Success", mFirebaseAnalytics);
                else
                    Utils.setFirebase_Event("default@default.com", "Flight Booking Success", utl, "Booking_Success", mFirebaseAnalytics);

                // The transaction id is the trip id prefixed with "AT", the same id sent to the
                // promo-code API.
                setFirebase_Revenue_sale("AT" + strTripId, String.valueOf(strAmount));
                setGAForRevenue();
                cleverTap.flightSearch.setBookingStatus(trans_status);
                cleverTap.flightSearchEvent(context, cleverTap.BOOKING_SUCCESS);

            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else if (trans_status.equals("Failed")) {
            // A failed booking shows a payment-received, booking-in-progress message with the
            // support call rows rather than an error; no Firebase revenue is logged, but
            // setGAForRevenue still runs.
            txtSTatus.setText(getString(R.string.payment_successful));
            tv_bookingstatus.setText(getString(R.string.isinprogress));
            tv_oops.setText(getString(R.string.avoidrebooking));
            tv_givecall.setVisibility(View.VISIBLE);
            img_process.setVisibility(View.GONE);
            ll_call.setVisibility(View.VISIBLE);
            if (country_selected.equals("INR")) {
                ll_call_other.setVisibility(View.VISIBLE);

            } else {
                ll_call_other.setVisibility(View.GONE);
            }


            mLayout_header.setBackgroundColor(getResources().getColor(R.color.booking_success));
            imgRepayment.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_book_success));

            try {

                if (uID != null && !uID.equals(""))
                    Utils.setFirebase_Event(uID, "Flight Booking Failed", utl, "Booking_Failure", mFirebaseAnalytics);
                else
                    Utils.setFirebase_Event("default@default.com", "Flight Booking Failed", utl, "Booking_Failure", mFirebaseAnalytics);

                setGAForRevenue();

                cleverTap.flightSearch.setBookingStatus(trans_status);
                cleverTap.flightSearchEvent(context, cleverTap.BOOKING_FAILED);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (trans_status.equals("Utility")) {
            // Utility payments hide the booking status line and the call rows, relabel Done, and
            // log only a Firebase event with no revenue.
            txtSTatus.setText(getString(R.string.transsuccess));
            tv_bookingstatus.setVisibility(View.GONE);
            tv_givecall.setVisibility(View.INVISIBLE);
            img_process.setVisibility(View.VISIBLE);
            ll_call.setVisibility(View.GONE);
            ll_call_other.setVisibility(View.GONE);
            tv_oops.setText(getString(R.string.thankyou));
            mLayout_header.setBackgroundColor(getResources().getColor(R.color.booking_success));
            img_process.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_bk_suc));
            imgRepayment.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_book_success));
            btnDone.setText(getString(R.string.str_btndone));


            try {
                if (uID != null && !uID.equals(""))
                    Utils.setFirebase_Event(uID, "Utility Payment Success", utl, "Booking_Success_through_Utility", mFirebaseAnalytics);
                else
                    Utils.setFirebase_Event("default@default.com", "Utility Payment Success", utl, "Booking_Success_through_Utility", mFirebaseAnalytics);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Booking still in progress
            txtSTatus.setText(getString(R.string.payment_successful));
            tv_bookingstatus.setText(getString(R.string.isinprogress));
            tv_givecall.setVisibility(View.INVISIBLE);
            img_process.setVisibility(View.VISIBLE);
            ll_call.setVisibility(View.GONE);
            ll_call_other.setVisibility(View.GONE);
            mLayout_header.setBackgroundColor(getResources().getColor(R.color.booking_success));
            img_process.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_bk_pro));
            imgRepayment.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_book_success));
            tv_oops.setText(getString(R.string.avoidrebooking));
            // Overwrites tv_oops with the notification message built in setSpanableStr.
            setSpanableStr();

            try {

                if (uID != null && !uID.equals(""))
                    Utils.setFirebase_Event(uID, "Flight Booking In Process", utl, "Booking_Process", mFirebaseAnalytics);
                else
                    Utils.setFirebase_Event("default@default.com", "Flight Booking In Process", utl, "Booking_Process", mFirebaseAnalytics);

                setFirebase_Revenue_sale("AT" + strTripId, String.valueOf(strAmount));
                setGAForRevenue();

                // The event sent is BOOKING_SUCCESS; only the status set here, "In Progress",
                // tells it apart from a confirmed booking.
                cleverTap.flightSearch.setBookingStatus("In Progress");
                cleverTap.flightSearchEvent(context, cleverTap.BOOKING_SUCCESS);


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }

    private void setSpanableStr() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString str1 = new SpannableString(" 30 mins");
        // The span covers all of " 30 mins" (0 to its length, 8), so the leading space and the
        // time are red while the sentence appended before it keeps the default colour.
        str1.setSpan(new ForegroundColorSpan(Color.RED), 0, str1.length(), 0);
        builder.append("You will be notified on confirmation of your booking within");
        builder.append(str1);
        tv_oops.setText(builder, TextView.BufferType.SPANNABLE);
    }

    private void setFirebase_Revenue_sale(String txn_id, String sale) {

            double rev = 0;
            // Null or empty sale counts as 0; any other text must parse as a double, e.g. "4500"
            // gives 4500.0, otherwise NumberFormatException reaches the caller's catch.
            rev = (sale == null || sale.equals("")) ? 0:Double.parseDouble(sale);

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.COUPON,"");
            // The currency in this event is fixed to INR whatever country_selected holds.
            params.putString(FirebaseAnalytics.Param.CURRENCY,"INR");
            params.putDouble(FirebaseAnalytics.Param.VALUE, rev);
            params.putString(FirebaseAnalytics.Param.TAX,"");
            params.putString(FirebaseAnalytics.Param.SHIPPING,"");
            params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, txn_id);

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, params);


    }

    private void savePromocodeAPI() {
        try {
            // The promo details are sent only when the first fare breakup has a promo amount that
            // is neither empty nor "0", a non-empty promo code, and there is a connection; any
            // exception, such as a null getter result, is caught and printed.
            if (!(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals(""))) {
                if (!(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0")))
                    if (!(Constants.mFareBreakupArrayList.get(0).getPromo().equals("")))
                        if (AppUtil.checkConnection(AKBC_Booking_Screen.this))
                            try {
                                makeJsonAPIFor_ProcessSavePromoCode();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void getIntentData() {

        // A missing extra leaves its field null; trans_status is dereferenced with equals
        // throughout, so the launching screen must always supply it.
        strFrom = getIntent().getStringExtra("fromCity");
        strTo = getIntent().getStringExtra("toCity");
        strAmount = getIntent().getStringExtra("amount");
        strTripId = getIntent().getStringExtra("tripid");
        trans_status = getIntent().getStringExtra("trans_status");

        // Each preference defaults to an empty string, so uID and utl are never null after this;
        // an empty uID is what switches analytics to the placeholder identifier.
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        lang_selected = preferences.getString(getString(R.string.str_preference_lang), "");

        SharedPreferences.Editor editor = preferences.edit();
        // Resets the stored rating flag to "0" for this booking, written asynchronously by apply;
        // the in-memory rating_dialog field is separate and starts at "0" by itself.
        editor.putString(getString(R.string.str_preference_rating_dialog), "0");
        editor.apply();

    }

    /**
     * Orders by descending id: ids 3, 7, 5 sort to 7, 5, 3, putting the newest history row first.
     */
    class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History lhs, Resent_History rhs) {

            if (lhs.getId() < rhs.getId())
                return 1;
            return -1;
        }
    }

    private void setGAForRevenue() {

        // Sends the ecommerce hit only for INR; any exception (empty history, empty fare list,
        // non-integer gross fare) is caught, and then no hit is sent.
        if (country_selected.equalsIgnoreCase("INR")) {
            try {

                // The flight is domestic ("DOM") only when both origin and destination country are
                // India: India to India gives DOM, India to anywhere else gives INT.
                String fType = mSearchList.get(0).getFromCountry().equalsIgnoreCase("India") &&
                        mSearchList.get(0).getToCountry().equalsIgnoreCase("India") ? "DOM" : "INT";
                // Any trip text other than "Round Trip" (ignoring case) is reported as one way.
                String tType = !mSearchList.get(0).getmTrip().equalsIgnoreCase("Round Trip") ?
                        "One Way" : "Round Trip";
                // The gross fare must be an integer string, since Integer.valueOf throws on
                // decimals; the same value is used as both product price and transaction revenue.
                double revenue = Integer.valueOf(Constants.mFareBreakupArrayList.get(0).getGrossFare());

                Product product = new Product()
                        .setId(strFrom + " To " + strTo)
                        .setName(fType)
                        .setCategory(tType)
                        .setBrand(SharedPreferencesManager.getSharedPreferenceString(context,
                                getString(R.string.str_preference_flight_code_brand)))
                        .setVariant(mSearchList.get(0).getClassField())
                        .setPrice(revenue)
                        .setCouponCode("")
                        .setQuantity(1);

                ProductAction productAction = new ProductAction("purchase")
                        .setTransactionId(strTripId)
                        .setTransactionAffiliation(Utils.paymentType)
                        .setTransactionRevenue(revenue)
                        .setTransactionTax(0.00)
                        .setTransactionShipping(0.00)
                        .setTransactionCouponCode(Constants.mFareBreakupArrayList.get(0).getPromo());

                // The product and purchase action travel on a screen-view hit, so the screen name
                // is set again just before sending.
                HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

                builder.addProduct(product).setProductAction(productAction);

                mTracker.setScreenName("AKBC_Booking_Screen");
                mTracker.send(builder.build());

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Opens the itinerary for this trip as an upcoming booking, passing the fare sector read from
     * preferences in onCreate.
     */
    public void calIntentPage() {

        Intent intent = new Intent(mContext, AKBC_View_Itinerary_Activity.class);
        intent.putExtra("tripId", strTripId);
        intent.putExtra("cameFrom", "Booking");
        intent.putExtra("status", "UPCOMING");
        intent.putExtra("fareSector",fareSector);
        mContext.startActivity(intent);

    }

    public void makeJsonAPIFor_ProcessSavePromoCode() {

        JSONObject jobj_request = new JSONObject();

        // Cabin class is mapped to a short code by comparing it against localized strings; a class
        // that matches none keeps the "E" default.
        String classCode = "E";
        if (mSearchList.get(0).getClassField().equals(getString(R.string.str_economy))) {
            classCode = "E";
        } else if (mSearchList.get(0).getClassField().equals(getString(R.string.str_buiseness))) {
            classCode = "B";
        } else if (mSearchList.get(0).getClassField().equals(getString(R.string.str_premiumeconomy))) {
            classCode = "PE";
        } else if (mSearchList.get(0).getClassField().equals(getString(R.string.str_firstclass))) {
            classCode = "F";
        }

        try {

            jobj_request.put("UTL", utl);
            jobj_request.put("AUI", Utils.auiVal);
            // Promo code, card BIN range and promo amount all come from the first fare breakup
            // entry; several other fields are sent as empty strings.
            jobj_request.put("Promocode", Constants.mFareBreakupArrayList.get(0).getPromo());
            jobj_request.put("PromoGroup", "");
            jobj_request.put("status", "");
            jobj_request.put("TransactionID", "AT" + strTripId);
            jobj_request.put("Class", classCode);
            jobj_request.put("UserName", uID);
            jobj_request.put("BinStartValue", Constants.mFareBreakupArrayList.get(0).getPromo_FirstSixNumber());
            jobj_request.put("BinEndValue", Constants.mFareBreakupArrayList.get(0).getPromo_LastFourNumber());
            jobj_request.put("EmployeeID", "");
            jobj_request.put("PromoAmount", Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            jobj_request.put("PromoCodeMode", "");
            jobj_request.put("PromoCarryForwardAmount", "");

        } catch (JSONException e1) {
            e1.printStackTrace();

        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://div1.booking-portal.example/App/SavePromoCodeDetails", jobj_request,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.print("Response :"+response.toString());
                        if (response != null) {

                            try {
                                // A reply whose "status" is anything but "200" is sent to the
                                // error log when online, or shows the no-internet dialog
                                // otherwise; a reply without "status" throws JSONException, which
                                // is only printed.
                                if (!(response.getString("status").equals("200"))) {
                                    if (AppUtil.checkConnection(AKBC_Booking_Screen.this)) {

                                        try {

                                            Utils.ErrorlogAPI_Call(AKBC_Booking_Screen.this, "Citrus_booking_success", response.getString("msg").toString(), utl, "makeJsonAPIFor_ProcessSavePromoCode");
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }


                                    } else {
                                        showAlertDialog(AKBC_Booking_Screen.this, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                try {
                    // Network or server failures go to the same error-log call, with the error's
                    // text as the message.
                    Utils.ErrorlogAPI_Call(AKBC_Booking_Screen.this, "Citrus_booking_success", String.valueOf(error), utl, "makeJsonAPIFor_ProcessSavePromoCode");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");

                return headers;
            }
        };

        // 27-second timeout per attempt, with Volley's default retry count and backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(27000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued with a tag, so the shared request queue can cancel these requests together by
        // that tag.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_rsf");


    }


    private void fabricRevenue(Double price, String currency, String contentName, String id, String contentType) {

        // Success is true for every status except "Failed". Currency.getInstance throws
        // IllegalArgumentException for a code that is not ISO 4217, and a null price throws
        // NullPointerException in BigDecimal.valueOf.
        boolean _success = !trans_status.equals("Failed");
        Answers.getInstance().logPurchase(new PurchaseEvent()
                .putItemPrice(BigDecimal.valueOf(price))
                .putCurrency(Currency.getInstance((currency)))
                .putItemName(contentName)
                .putItemType(contentType)
                .putItemId(id)
                .putSuccess(_success)); // whether the payment succeeded

    }


}
