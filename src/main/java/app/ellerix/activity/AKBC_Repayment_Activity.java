/*
 * Shows a retry screen for one trip's payment. It reads the amount, trip id and origin from the
 * launching Intent, and reads the user's email, utl, currency and fare sector from shared
 * preferences. It then fills in the amount, the help-line numbers and the most recent searched
 * route. onCreate must run InitUI and getIntentData before the analytics and display steps,
 * because those steps read the fields these two fill. The pay button picks a payment activity by
 * currency and passes on the trip id and amount; the details button opens the itinerary unless the
 * flow came from a utility payment; back and close return home, and the call rows dial support.
 */
package app.ellerix.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_ui.AKBC_PG_Main_Activity;
import app.selmero.payment_ui.Constants;
import app.fenrarix.AKBC_Kuwait_PG_Main_Activity;
import app.zenvero.AKBC_Saudi_PG_Main_Activity;
import app.obrazo.AKBC_UAE_PG_Main_Activity;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Fields are filled in the order onCreate calls its setup methods and are read later by the click
 * listeners; savedInstanceState is passed to super only, so nothing is restored from it.
 */
public class AKBC_Repayment_Activity extends AppCompatActivity{
    private String uID, utl;
    private Button btnPayment,btnDeatils;
    private ImageView btnBack;
    /**
     * The launching Intent is expected to carry cameFrom and amount, since both are used with no
     * null check; after getIntentData, strAmount holds the normalised amount text.
     */
    private String cameFrom = "", strTripId="", strAmount="",DomOrInt="", country_selected="";
    private FirebaseAnalytics mFirebaseAnalytics;
    private String screenName = "RepaymentPage";
    JSONObject owObj;
    private String pgcrg = "", fareSector;
    FontTextView tv_journey;
    private List<Resent_History> mSearchList = new ArrayList<>();
    DatabaseHelper helper;
    RelativeLayout  rv_call, rv_sector;
    LinearLayout ll_call, ll_call_other;
    FontTextView tv_call,tv_oops,tv_call_other, tv_city, amountTxt, mTripID;
    /**
     * Request code shared by both call rows when asking for CALL_PHONE.
     */
    private static final int REQUEST_CALL = 5;
    Context mContext;
    ProgressDialog pDialog_new;
    SharedPreferences preferences;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = AKBC_Repayment_Activity.this;
        // Crashlytics is set up before the layout so that the Crashlytics.log call at the end of
        // onCreate has a running kit.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.repayment_screen);
        // InitUI binds the views first, and getIntentData fills uID, utl and the currency.
        // setFirebaseDetails and setOnCreateData depend on those values, so this order has to
        // hold.
        InitUI();
        getIntentData();
        setGA();
        setFirebaseDetails();
        setListeners();
        setOnCreateData();

        // Runs after getIntentData, so utl and uID hold the preference values (empty text if they
        // were never saved).
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
    }

    public void InitUI(){
        mContext = AKBC_Repayment_Activity.this;
        mTripID = (FontTextView) findViewById(R.id.tv_tripid);
        amountTxt = (FontTextView) findViewById(R.id.tv_amount);
        btnPayment = (Button) findViewById(R.id.btnDone);
        ll_call = (LinearLayout) findViewById(R.id.ll_call);
        tv_call = (FontTextView) findViewById(R.id.tv_call);
        btnDeatils = (Button) findViewById(R.id.btnDetails);
        btnBack = (ImageView) findViewById(R.id.ingCross);
        tv_journey = (FontTextView) findViewById(R.id.tv_journey);
        tv_city = (FontTextView) findViewById(R.id.tv_city);
        rv_sector = (RelativeLayout) findViewById(R.id.rv_sector);
        rv_call = (RelativeLayout) findViewById(R.id.rv_call);
        ll_call_other = (LinearLayout) findViewById(R.id.ll_call_other);
        tv_call_other = (FontTextView) findViewById(R.id.tv_call_other);
        tv_oops = (FontTextView) findViewById(R.id.tv_oops);
        // The oopstext resource holds HTML markup, so it is rendered through Html.fromHtml rather
        // than set as plain text.
        tv_oops.setText(Html.fromHtml(getString(R.string.oopstext)));

        btnPayment.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        btnDeatils.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
    }

    private void setGA(){
        // Casts the Application to AppController, so the app's manifest must declare that class as
        // its application.
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void setFirebaseDetails(){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR,
                screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        // An empty or missing email is replaced by a placeholder address, so the event is still
        // logged for users who are not signed in.
        if (uID != null && !uID.equals(""))
            Utils.setFirebase_Event(uID, screenName, utl, "Repayment Page", mFirebaseAnalytics);
        else
            Utils.setFirebase_Event("default@default.com", screenName, utl, "Repayment Page", mFirebaseAnalytics);
    }

    public void getIntentData(){
        Intent intent = getIntent();
        strAmount = intent.getStringExtra("amount");
        strTripId = intent.getStringExtra("tripid");
        cameFrom = intent.getStringExtra("cameFrom");
        DomOrInt = intent.getStringExtra("DomOrInt");
        pgcrg = intent.getStringExtra("pgcrg");
        // Mode 0 is MODE_PRIVATE. If no currency has been saved, it defaults to "INR", which
        // decides the payment gateway, the phone numbers and the amount format.
        preferences = getSharedPreferences(getString(R.string.str_preference_file), 0);
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected),
                "INR");
        fareSector = preferences.getString(getString(R.string.str_preference_fareSelector), "");

        // Kuwaiti amounts keep their decimal text. Every other currency is reduced to whole units.
        if (country_selected.equals("KWD")) {
            strAmount = String.valueOf(strAmount);
        } else {
            // For example, "1,250.75" has its commas removed to give "1250.75", which parses to
            // 1250.75; intValue truncates that to 1250, giving "1250". setOnCreateData depends on
            // this integer text for Integer.parseInt.
            strAmount = String.valueOf(Double.valueOf(Double.parseDouble(strAmount.replace(",", "")))
                    .intValue());
        }
    }

    public void setListeners(){
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the back-press event with the same placeholder fallback as
                // setFirebaseDetails.
                if (uID != null && !uID.equals("")){
                    Utils.setFirebase_Event(uID, screenName,
                            utl, "Back press Repayment Page",
                            mFirebaseAnalytics);

                } else {
                    Utils.setFirebase_Event("default@default.com", screenName,
                            utl,
                            "Back press Repayment Page",
                            mFirebaseAnalytics);
                }
                // CLEAR_TOP closes any activities above an existing home activity in the task, so
                // pressing back from home does not return to this screen.
                Intent intent = new Intent(context, AKBC_Home_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });


        ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(Intent.ACTION_CALL);
                // INR dials the India number; every other currency dials the UAE toll-free
                // resource.
                if (country_selected.equals("INR")) {
                    it.setData(Uri.parse(getString(R.string.tel_tel_no_india)));
                }else  {
                    it.setData(Uri.parse(getString(R.string.tel_toll_free_uae)));
                }

                // ACTION_CALL needs CALL_PHONE at run time. If it is not yet granted, this tap
                // only asks for the permission and does not dial, so the user has to tap again.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AKBC_Repayment_Activity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                } else {
                    startActivity(it);
                }

            }
        });

        ll_call_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(Intent.ACTION_CALL);
                // This row is made visible only in the INR branch of setOnCreateData, so it is
                // reached only for that currency.
                it.setData(Uri.parse(getString(R.string.tel_tel_no_india_other)));

                if ((ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED )
                        && (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(AKBC_Repayment_Activity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                } else {
                    startActivity(it);
                }
            }
        });

        btnPayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;

                    // Chooses the gateway activity by currency: INR, AED and SAR each have their
                    // own, and KWD or any other value goes to the Kuwait one.
                    if (country_selected.equals("INR")) {
                        intent = new Intent(context, AKBC_PG_Main_Activity.class);
                    } else if (country_selected.equals("AED")) {
                        intent = new Intent(context, AKBC_UAE_PG_Main_Activity.class);
                    } else if (country_selected.equals("SAR")) {
                        intent = new Intent(context, AKBC_Saudi_PG_Main_Activity.class);
                    } else {
                        intent = new Intent(context, AKBC_Kuwait_PG_Main_Activity.class);
                    }

                    // Clears the static customer id in Constants before the gateway starts.
                    Constants.Razorpay_Customer_Id = "";
                    intent.putExtra("txId", strTripId);
                    intent.putExtra("amount", strAmount);
                    intent.putExtra("sid", "");
                    // Sends pgcrg as "0" whatever value was read from the Intent; sid is sent
                    // empty and insurance as not selected.
                    intent.putExtra("pgcrg", "0");
                    intent.putExtra("cameFrom", cameFrom);
                    intent.putExtra("isInsuranceSelected", false);
                    intent.putExtra("DomOrInt", DomOrInt);
                    // setFlags replaces any flags on the Intent instead of adding to them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Finishing here means that pressing back from the gateway does not land on
                    // this screen again.
                    finish();
                }
            });

        btnDeatils.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A utility payment has no itinerary to show, so this goes straight home;
                // setOnCreateData also hides the button in that case.
                if (cameFrom.contains("Utility")){
                    Intent view = new Intent(context, AKBC_Home_Activity.class);
                    view.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(view);
                    finish();
                } else {
                    // Checks connectivity before opening the itinerary; without a connection, it
                    // shows a dialog instead and the screen stays as it is.
                    if (AppUtil.checkConnection(mContext)) {
                        try {
                            calIntentPage();
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR,
                                    screenName, String.format(Locale.ENGLISH,
                                            "calIntentPage Exception caught  Utl for this %s:%s Email Id:%s", screenName,
                                            utl, uID));
                            FirebaseCrash.report(e);
                        }
                    } else {
                        showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                    }
                }
            }
        });
    }


    public void setOnCreateData(){
        pDialog_new = new ProgressDialog(mContext);
        pDialog_new.setMessage(getString(R.string.str_loading)+"...");
        pDialog_new.setCancelable(false);

        mTripID.setText(getString(R.string.str_tripid) + " " + strTripId);

        if (country_selected.equals("INR")) {
            // Integer.parseInt depends on the whole-number text produced in getIntentData. The KWD
            // branch shows strAmount as it is, decimals included.
            String strAmt = Utils.getAmountCommaSeperated(Integer.parseInt(strAmount));
            amountTxt.setText("₹" + strAmt);
            tv_call.setText(getString(R.string.tel_no_india));
            ll_call_other.setVisibility(View.VISIBLE);
            tv_call_other.setText(getString(R.string.tel_no_india_other));
        }
        else if (country_selected.equals("AED")) {
            tv_call.setText(getString(R.string.toll_free_uae));
            String strAmt = Utils.getAmountCommaSeperated(Integer.parseInt(strAmount));
            amountTxt.setText(Utils.getCurrencySymbol(country_selected) + strAmt);
        }else if (country_selected.equals("KWD")) {
            tv_call.setText(getString(R.string.toll_free_kwd));
            amountTxt.setText(Utils.getCurrencySymbol(country_selected) + strAmount);
        }else if (country_selected.equals("SAR")) {
            tv_call.setText(getString(R.string.toll_free_sar));
            String strAmt = Utils.getAmountCommaSeperated(Integer.parseInt(strAmount));
            amountTxt.setText(Utils.getCurrencySymbol(country_selected) + strAmt);
        }else {
            tv_call.setText(getString(R.string.toll_free_uae));
            amountTxt.setText(Utils.getCurrencySymbol(country_selected) + strAmount);
        }

        // For utility flows the details button is removed from layout, while the sector block only
        // turns INVISIBLE and so still takes up its space.
        if (cameFrom.contains("Utility")){
            btnDeatils.setVisibility(View.GONE);
            rv_sector.setVisibility(View.INVISIBLE);
        } else {
            rv_sector.setVisibility(View.VISIBLE);
            btnDeatils.setVisibility(View.VISIBLE);
            helper = new DatabaseHelper(getApplication().getBaseContext());
            mSearchList.clear();
            mSearchList = helper.getResent_HistoryData();
            // The Utils comparator sets the order, and only the element that sorts first is shown.
            Collections.sort(mSearchList, new Utils.Reverse_Database_Recent_History());
            if(mSearchList.size()>0){
                tv_city.setText(mSearchList.get(0).getFromCity() + " to " + mSearchList.get(0).getToCity());
                // The trip type is found by substring. Any value with neither "One Way" nor "Round
                // Trip" is treated as multi-city.
                if (mSearchList.get(0).getmTrip().contains("One Way")){
                    tv_journey.setText(getString(R.string.repy_onewaytrip));
                }else if (mSearchList.get(0).getmTrip().contains("Round Trip")){
                    tv_journey.setText(getString(R.string.repy_yourrttrip));
                }else {
                    tv_journey.setText(getString(R.string.repy_yourmultitrip));
                    // Multi-city legs are stored joined by "-". For example, from "BOM-DEL-BLR"
                    // and to "DEL-BLR-MAA" split into three parts each and show as "BOM to DEL |
                    // DEL to BLR | BLR to MAA". Counts other than three or four fall to the
                    // two-leg branch, which reads indexes 0 and 1.
                    String[] arrFrom = mSearchList.get(0).getFromCity().split("-");
                    String[] arrTo = mSearchList.get(0).getToCity().split("-");
                    if (arrFrom.length == 4 && arrTo.length == 4){
                        tv_city.setText(arrFrom[0] + " to " + arrTo[0] + " | " +
                                arrFrom[1] + " to " + arrTo[1] + " | " +
                                arrFrom[2] + " to " + arrTo[2] + " | " +
                                arrFrom[3] + " to " + arrTo[3]);
                    } else if (arrFrom.length == 3 && arrTo.length == 3){
                        tv_city.setText(arrFrom[0] + " to " + arrTo[0] + " | " +
                                arrFrom[1] + " to " + arrTo[1] + " | " +
                                arrFrom[2] + " to " + arrTo[2]);
                    } else {
                        tv_city.setText(arrFrom[0] + " to " + arrTo[0] + " | " + arrFrom[1] + " to " + arrTo[1]);
                    }

                }
            }
        }
    }

    /**
     * Builds and shows a dialog with one OK button whose handler does nothing, so tapping it
     * simply dismisses the dialog.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * Opens the itinerary for this trip with status "CANCEL" and cameFrom "Repayment". It does not
     * finish this activity, so pressing back from the itinerary returns here.
     */
    public void calIntentPage() {
            Intent i = new Intent(mContext, AKBC_View_Itinerary_Activity.class);
            i.putExtra("tripId", strTripId);
            i.putExtra("cameFrom", "Repayment");
            i.putExtra("fareSector", fareSector);
            i.putExtra("status", "CANCEL");
            startActivity(i);
    }

    /**
     * super.onBackPressed already finishes the activity; home is then started with CLEAR_TOP, so
     * the user lands on the existing home screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(context, AKBC_Home_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
