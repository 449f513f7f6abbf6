/*
 * Lists the wallet payment gateways available for the current booking and starts a payment through
 * the chosen one. onCreate wires the views, reads preferences and intent extras (building the
 * wallet list from mList_PG), then fills the trip summary and the list adapter. callWallet changes
 * the selected wallet and its per-passenger fee text. Pressing pay checks the amount against
 * Utils.mList_payment, may validate a promo with UpdateItinerary first, then posts CreatePayment,
 * whose reply stores pId and opens the wallet's own activity. Replies come back through onSuccess
 * and onError keyed by request URL, and state is shared through fields and static lists in
 * Constants and Utils.
 */
package app.selmero.payment_ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ellerix.Interface.Wallet_Payment;
import app.ellerix.activity.AKBC_Home_Activity;
import app.ellerix.activity.AKBC_More_Details_Activity;
import app.ellerix.adapter.AKBC_Wallet_Adapter;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_Routing_PG;
import app.ellerix.model.AKBC_Wallet_Codes;
import app.ellerix.model.PGWiseConvenienceFee;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.TravellerDetailsLayout;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_api.MakeVolley_API;
import app.selmero.payment_interface.GetJsonResponse_Interface;
import app.selmero.payment_interface.VolleyError_Interface;
import app.selmero.payment_ui.payment_wallet.AKBC_AmazonPay;
import app.selmero.payment_ui.payment_wallet.AKBC_FreeCharge_Activity;
import app.selmero.payment_ui.payment_wallet.AKBC_Mobikwik_Activity;
import app.selmero.payment_ui.payment_wallet.AKBC_Ola_Money_Activity;
import app.selmero.payment_ui.payment_wallet.AKBC_PayZapp_V2_Activity;
import app.selmero.payment_ui.payment_wallet.AKBC_Reliance_Jio_Hash_Activity;
import app.selmero.payment_ui.payment_wallet.AKBC_Vodafone_mPesa_Activity;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both Volley callbacks for its own requests, and as the Wallet_Payment receiver whose
 * callWallet method changes the selection.
 */
public class AKBC_WalletRList_Activity extends AppCompatActivity implements GetJsonResponse_Interface, VolleyError_Interface, Wallet_Payment {

    private static final String TAG = AKBC_WalletRList_Activity.class.getSimpleName();
    public List<AKBC_Wallet_Codes> rowListItem;
    public ArrayList<AKBC_Routing_PG> mList_PG;
    private GetJsonResponse_Interface onSuccessInterface;
    private VolleyError_Interface errorInterface;
    private MakeVolley_API volley_api;
    private Activity activity;
    private Context context;
    private RecyclerView rView;
    private RelativeLayout relbtnBack, flight_details_layout;
    private FontTextView tvMoreDetails, txtamount, txtFromCity, txtToCity, tv_date, tv_travellers_count, txtInclusive;
    /**
     * Filled from the shared preference file in getIntentData; DomOrInt is only passed on to the
     * wallet activity, while utl, uID, passwrd and custID go into request bodies.
     */
    private String utl = "", uID, passwrd, transID_preference, DomOrInt = "", custID, user_active;
    private Button btnPay;
    /**
     * Starts as "AMP" to match the "amp" fee lookup done in getIntentData; a value starting with
     * "Error" makes the pay button show the promo alert instead of calling the API.
     */
    private String selected_wallet = "AMP";
    /**
     * Amount to charge, taken from the intent; sent as pAmt and amountTxt, compared against the
     * fare in getAPICall, and raised by the promo discount when the promo is removed.
     */
    private int amountwith_charge = 0;
    /**
     * pgcrg is parsed with Integer.parseInt wherever the fee text is built, so it has to hold
     * whole-number text; setPGWiseConvenienceFee overwrites it with the selected wallet's fee
     * before CreatePayment sends it.
     */
    public String txId = "", pgcrg = "", pId = "", fareselector = "", paxCount = "";
    private AppCompatImageView img_sector;
    private List<Resent_History> mSearchList = new ArrayList<>();
    private ImageView imgInfo;
    public String cameFrom = "";
    private String screenName = "WalletScreen";
    private DatabaseHelper helper;
    private String fullName, mobileNumber, emailId;
    private SharedPreferences preferences;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Orders wallets by display name ignoring case, since both names are uppercased first; for
     * example "b" and "A" compare as "B" and "A", so "A" comes first.
     */
    public static Comparator<AKBC_Wallet_Codes> ascComparator = (AKBC_Wallet_Codes a1, AKBC_Wallet_Codes a2) ->
            a1.getWallet_name().toUpperCase().compareTo(a2.getWallet_name().toUpperCase());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes right after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.wallets_rlist_activity);
        // Order matters: InitUI binds the views that getIntentData writes to, and getIntentData
        // sets cameFrom, pgcrg, paxCount and rowListItem, which setData reads.
        InitUI();
        getIntentData();
        setListener();
        setData();
        setGA();
        setFirebaseDetails();
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
    }

    /**
     * In the utility flow it only hides the trip panel; otherwise it fills the panel from the most
     * recent search-history row, then builds the fee text and binds the wallet adapter in both
     * cases.
     */
    private void setData() {
        if (cameFrom.contains("Utility")) {
            flight_details_layout.setVisibility(View.GONE);
        } else {
            try {
                helper = new DatabaseHelper(context);
                mSearchList.clear();
                mSearchList = helper.getResent_HistoryData();
                // MySearchComp sorts by descending id, so index 0 is the latest stored search.
                Collections.sort(mSearchList, new MySearchComp());
                // Multicity rows store cities joined by "-" and dates joined by "/"; for "A-B" to
                // "B-C" with dates "d1/d2", the panel shows A, C and "d1 - d2" (each date
                // converted).
                if (mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                    String dep_city[] = mSearchList.get(0).getFromCity().split("-");
                    String arr_city[] = mSearchList.get(0).getToCity().split("-");
                    String dep_dt[] = mSearchList.get(0).getFromDate().split("/");
                    String start_date = Utils.convertDateDefault(context, dep_dt[0]);
                    String end_date = Utils.convertDateDefault(context, dep_dt[dep_dt.length - 1]);

                    img_sector.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_ow_section));
                    txtFromCity.setText(dep_city[0]);
                    txtToCity.setText(arr_city[arr_city.length - 1]);
                    tv_date.setText(start_date + " - " + end_date);
                } else {
                    String start_date = Utils.convertDateDefault(context, mSearchList.get(0).getFromDate());
                    // Only the one-way case sets the one-way sector icon here; the round-trip case
                    // keeps whatever icon the layout holds.
                    if (mSearchList.get(0).getmTrip().equalsIgnoreCase("ONE WAY")) {
                        img_sector.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_ow_section));
                        tv_date.setText(start_date);
                    } else {
                        String end_date = Utils.convertDateDefault(context, mSearchList.get(0).getToDate());
                        tv_date.setText(start_date + " - " + end_date);
                    }
                    txtFromCity.setText(mSearchList.get(0).getFromCity());
                    txtToCity.setText(mSearchList.get(0).getToCity());
                }
                // Uses the singular label only when the count text is exactly "1".
                if (mSearchList.get(0).getTotalTravellersCount().contentEquals("1")) {
                    tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_headertraveler));
                } else {
                    tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_travellers));

                }

                // Adults plus children, e.g. "2" + "1" gives 3, stored as "3"; getIntentData has
                // already read this key before this write, so paxCount on this screen holds the
                // earlier stored value.
                int value = Integer.parseInt(mSearchList.get(0).getAdultCount()) + Integer.parseInt(mSearchList.get(0).getChildCount());
                SharedPreferencesManager.writeString(context, getString(R.string.str_preference_adult_child_count), value + "");

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while reading history leaves the panel partly filled; it is logged
                // and reported to Firebase, and setup goes on to the fee text and adapter.
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);
            }

            int pgCharge = Integer.parseInt(pgcrg);
            int cnt = Integer.parseInt(paxCount);
            // Integer division gives the per-passenger fee, e.g. pgcrg "250" and paxCount "3" give
            // 83.
            int amount = pgCharge / cnt;
            txtInclusive.setText("Inclusive of \u20b9 " + amount + "  conv. fee per pax.");
        }
        // The adapter receives the wallet list with the amount, fee and txId as they stand after
        // getIntentData.
        AKBC_Wallet_Adapter adapter = new AKBC_Wallet_Adapter(context, rowListItem, amountwith_charge, pgcrg, txId);
        rView.setAdapter(adapter);
        rView.setNestedScrollingEnabled(false);
    }

    /**
     * Needs the Application object to be AppController; sends one screen-view hit under
     * screenName.
     */
    private void setGA() {
        AppController application = (AppController) getApplication();
        Tracker tracker = application.getDefaultTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        // An empty or missing email id is replaced by a fixed placeholder address before the
        // Firebase event is sent.
        if (uID != null && !uID.equals(""))
            Utils.setFirebase_Event(uID, screenName, utl, "AKBC_Wallets_Activity", mFirebaseAnalytics);
        else
            Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_Wallets_Activity", mFirebaseAnalytics);
    }

    private void InitUI() {
        activity = this;
        onSuccessInterface = this;
        errorInterface = this;
        // MakeVolley_API is given this activity for both success and error, so every reply arrives
        // in onSuccess or onError.
        volley_api = new MakeVolley_API(context, this, this);
        txtFromCity = (FontTextView) findViewById(R.id.tv_from_sector);
        txtToCity = (FontTextView) findViewById(R.id.tv_to_sector);
        tv_date = (FontTextView) findViewById(R.id.tv_date);
        tv_travellers_count = (FontTextView) findViewById(R.id.tv_travellers_count);
        relbtnBack = (RelativeLayout) findViewById(R.id.relbtnBack);
        btnPay = (Button) findViewById(R.id.btnSecurepay);
        btnPay.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        LinearLayoutManager rLayoutManager = new LinearLayoutManager(context);
        rView = (RecyclerView) findViewById(R.id.rvwallets);
        tvMoreDetails = (FontTextView) findViewById(R.id.txtDetails);
        txtInclusive = (FontTextView) findViewById(R.id.txtInclusive);
        txtamount = (FontTextView) findViewById(R.id.txtamount);
        img_sector = (AppCompatImageView) findViewById(R.id.img_sector);
        flight_details_layout = (RelativeLayout) findViewById(R.id.flight_details_layout);
        imgInfo = (ImageView) findViewById(R.id.imgInfo);

        DividerItemDecoration verticalDecoration = new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL);
        // setHasFixedSize lets the list skip re-measuring itself when items change; the list sits
        // in a layout with nested scrolling turned off in setData.
        rView.setHasFixedSize(true);
        rView.setLayoutManager(rLayoutManager);
        rView.addItemDecoration(verticalDecoration);

    }

    private void setListener() {
        tvMoreDetails.setOnClickListener((View v) -> {
            Intent moredetails = new Intent(context, AKBC_More_Details_Activity.class);
            moredetails.putExtra("txId", txId);
            startActivity(moredetails);
        });

        relbtnBack.setOnClickListener((View v) -> finish());

        btnPay.setOnClickListener((View v) -> {
            // A selection starting with "Error" is handled as a promo that does not allow this
            // payment option, shown through the promo alert.
            if (selected_wallet.startsWith("Error")) {
                showAlertDialog_PaymentAlert();
            } else {
                getAPICall(selected_wallet);
            }
        });
    }

    /**
     * Reads stored user and session values, then the intent extras; the mList_PG extra has to be
     * present because getAllItemList calls size() on it, and cameFrom has to be non-null because
     * contains() is called on it.
     */
    private void getIntentData() {
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        transID_preference = preferences.getString(context.getString(R.string.str_preference_transactionID), "");
        custID = preferences.getString(context.getString(R.string.str_preference_CustId), "");
        // "Guest" is the default, and it decides in makeCreatePayment_Request whether custId and
        // pwd are sent.
        user_active = preferences.getString(context.getString(R.string.str_preference_user_active), "Guest");

        fullName = preferences.getString(context.getString(R.string.str_preference_username), "Test");
        mobileNumber = preferences.getString(context.getString(R.string.str_preference_Mobile_Number), "");
        emailId = preferences.getString(context.getString(R.string.str_preference_EmailId), "user@mail.example");
        // Defaults to "", which the fee code passes to Integer.parseInt as the divisor.
        paxCount = preferences.getString(getString(R.string.str_preference_adult_child_count), "");

        mList_PG = (ArrayList<AKBC_Routing_PG>) getIntent().getSerializableExtra("mList_PG");
        rowListItem = getAllItemList();

        DomOrInt = getIntent().getStringExtra("DomOrInt");
        cameFrom = getIntent().getStringExtra("cameFrom");
        txId = getIntent().getStringExtra("txId");
        amountwith_charge = getIntent().getIntExtra("amountwith_charge", 0);
        pgcrg = getIntent().getStringExtra("pgcrg");
        fareselector = getIntent().getStringExtra("fareselector");

        String fare = Utils.getAmountCommaSeperated(amountwith_charge);
        txtamount.setText(" \u20b9 " + fare);

        // Both "More Details" and the info icon show only when the static flight-details list has
        // rows.
        if (Constants.mFlightDetailsArrayList.size() > 0) {
            tvMoreDetails.setVisibility(View.VISIBLE);
            imgInfo.setVisibility(View.VISIBLE);

        } else {
            tvMoreDetails.setVisibility(View.GONE);
            imgInfo.setVisibility(View.GONE);
        }
        txtInclusive.setVisibility(View.VISIBLE);
        imgInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The fare breakup popup opens only when the static fare breakup list has rows;
                // otherwise the tap does nothing.
                if (Constants.mFareBreakupArrayList.size() > 0) {
                    TravellerDetailsLayout txlayout = new TravellerDetailsLayout(context, activity, "INR", "pg");
                    txlayout.createTravellerDetailsLayout();
                }
            }
        });
        // Sets the fee text for the default wallet to match selected_wallet "AMP"; the utility
        // flow hides the fee line.
        if (!cameFrom.contains("Utility"))
            setPGWiseConvenienceFee("amp");
        else
            txtInclusive.setVisibility(View.GONE);
    }

    /**
     * Finds the first entry in Utils.pgWiseConvenienceFeeList whose lowercased gtcd contains the
     * lowercased wallet code and stores its fee in pgcrg; if none matches, pgcrg and the text stay
     * as before. A null or empty list falls back to the intent's pgcrg.
     */
    private void setPGWiseConvenienceFee(String walletName) {
        if (Utils.pgWiseConvenienceFeeList != null && Utils.pgWiseConvenienceFeeList.size() > 0) {
            for (PGWiseConvenienceFee pgWiseModel : Utils.pgWiseConvenienceFeeList) {
                if (pgWiseModel.getGtcd().toLowerCase().contains(walletName.toLowerCase())) {
                    pgcrg = pgWiseModel.getGtcg();
                    int pgCharge = Integer.parseInt(pgcrg);
                    int cnt = Integer.parseInt(paxCount);
                    int amount = pgCharge / cnt;
                    txtInclusive.setText("Inclusive of \u20b9 " + amount + "  conv. fee per pax.");
                    break;
                }
            }
        } else {
            int pgCharge = Integer.parseInt(pgcrg);
            int cnt = Integer.parseInt(paxCount);
            int amount = pgCharge / cnt;
            txtInclusive.setText("Inclusive of \u20b9 " + amount + "  conv. fee per pax.");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Keeps only routing entries with one of the eight known codes whose isPresent is true, so an
     * empty mList_PG gives an empty list and a repeated code gives repeated rows. Rows are added
     * in index-position order and then sorted by name.
     */
    private List<AKBC_Wallet_Codes> getAllItemList() {
        List<AKBC_Wallet_Codes> allItems = new ArrayList<>();
        if (mList_PG.size() > 0) {
            sortByAsc(mList_PG);
            for (int i = 0; i < mList_PG.size(); i++)

            {
                if (mList_PG.get(i).getPg_name().equalsIgnoreCase("OLA")) {
                    if (mList_PG.get(i).isPresent())
                        allItems.add(new AKBC_Wallet_Codes(R.drawable.ic_ola_money, "Ola Money", "", "OLA"));
                }
                if (mList_PG.get(i).getPg_name().equalsIgnoreCase("JIO")) {
                    if (mList_PG.get(i).isPresent())
                        allItems.add(new AKBC_Wallet_Codes(R.drawable.ic_jio_money, "Jio Money", "", "JIO"));
                }

                if (mList_PG.get(i).getPg_name().equalsIgnoreCase("MPS")) {
                    if (mList_PG.get(i).isPresent())
                        allItems.add(new AKBC_Wallet_Codes(R.drawable.ic_m_pesa, "Vodafone mpesa", "", "MPS"));
                }

                if (mList_PG.get(i).getPg_name().equalsIgnoreCase("PUM")) {
                    if (mList_PG.get(i).isPresent())
                        allItems.add(new AKBC_Wallet_Codes(R.drawable.ic_pay_u_money, "PayUMoney", "", "PUM"));
                }
                if (mList_PG.get(i).getPg_name().equalsIgnoreCase("FCW")) {
                    if (mList_PG.get(i).isPresent())
                        allItems.add(new AKBC_Wallet_Codes(R.drawable.ic_free_charge, "Freecharge", "", "FCW"));
                }
                if (mList_PG.get(i).getPg_name().equalsIgnoreCase("MBK")) {
                    if (mList_PG.get(i).isPresent())
                        allItems.add(new AKBC_Wallet_Codes(R.drawable.ic_mobikwik, "Mobikwik", "", "MBK"));
                }
                if (mList_PG.get(i).getPg_name().equalsIgnoreCase("PZA")) {
                    if (mList_PG.get(i).isPresent())
                        allItems.add(new AKBC_Wallet_Codes(R.drawable.ic_pay_zapp, "PayZapp", "", "PZA"));
                }

                if (mList_PG.get(i).getPg_name().equalsIgnoreCase("AMP")) {
                    if (mList_PG.get(i).isPresent())
                        allItems.add(new AKBC_Wallet_Codes(R.drawable.ic_amazon_pay, "Amazon Pay", "", "AMP"));
                }
            }
        }
        // Collections.sort is stable, so rows with equal names keep the index-position order from
        // sortByAsc.
        Collections.sort(allItems, ascComparator);
        return allItems;
    }

    /**
     * Sorts in place by getIndexPosition; below KITKAT the comparator returns 0 for every pair,
     * which leaves the list order unchanged.
     */
    public void sortByAsc(ArrayList<AKBC_Routing_PG> mList_PG) {
        Collections.sort(mList_PG, (pg1, pg2) -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return Integer.compare(pg1.getIndexPosition(), pg2.getIndexPosition());
            }
            return 0;
        });
    }

    /**
     * The fee is updated before the selection changes; both feed the next CreatePayment request
     * through pgcrg and selected_wallet.
     */
    @Override
    public void callWallet(String walletName) {
        Log.e("Wallet", "walletName- " + walletName);

        if (!cameFrom.contains("Utility"))
            setPGWiseConvenienceFee(walletName);
        else
            txtInclusive.setVisibility(View.GONE);

        selected_wallet = walletName;
    }

    /**
     * The button label is "back to review" unless the stored transaction id contains "R" or "X";
     * that label later decides what the cancel button does in showCustomAlertDialog.
     */
    private void showAlertDialog_PaymentAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.strpromocodealerrt));
        String strbutton_message = context.getString(R.string.strbacktoreview);
        if (transID_preference.contains("R") || transID_preference.contains("X"))
            strbutton_message = context.getString(R.string.strnewsearch);

        showCustomAlertDialog(context, context.getString(R.string.strpromocodealerrt), context.getString(R.string.strpromocodeforpayment) + " " + Utils.promo_applicable, strbutton_message);
    }

    /**
     * Needs a connection. If the server fare is more than 10 above amountwith_charge, it shows a
     * mismatch dialog and logs the error instead of paying; e.g. 5012 against 5000 gives 12 and
     * stops, while 5010 passes. Transaction ids with "R" or "X" skip the promo check; otherwise a
     * non-empty promo goes through UpdateItinerary first.
     */
    private void getAPICall(String walletName) {
        if (AppUtil.checkConnection(context)) {
            try {

                final int totalFareFromAPI = Utils.mList_payment.get(0).getNetFare();
                int diff_amount = totalFareFromAPI - amountwith_charge;
                if (diff_amount > 10) {
                    showAlertDialogAmout_Mismatch(context, "Oops!", context.getString(R.string.str_transcan_mismatch));
                    String strAmountError = "Amount mismatched in savepayment: createItinerary amount: " + String.valueOf(totalFareFromAPI) + " Savepayment amount: " + String.valueOf(amountwith_charge);
                    Utils.ErrorlogAPI_Call(context, "AKBC_WalletRList_Activity", strAmountError, utl, "BeforeSavePayment");
                } else {
                    if (transID_preference.contains("R") || transID_preference.contains("X")) {
                        makeJsonAPIFor_Savepayment(walletName);
                    } else {
                        String promoCode = Constants.mFareBreakupArrayList.get(0).getPromo();
                        if (promoCode.length() > 0) {
                            makeJsonAPIFor_CheckPromoCode();
                        } else {
                            makeJsonAPIFor_Savepayment(walletName);
                        }
                    }
                }
            } catch (Exception e) {
                // Empty static lists or other failures are only printed, so the tap then does
                // nothing visible.
                e.printStackTrace();
            }
        } else
            Utils.showAlertDialog(context, context.getString(R.string.str_nointernetconn), context.getString(R.string.str_nointernetconnmsg), false);
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap; its only button closes this
     * activity.
     */
    private void showAlertDialogAmout_Mismatch(Context context, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton(context.getString(R.string.str_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        alertDialog.show();
    }

    /**
     * OK only dismisses. Cancel compares the label with the strbacktoreview string: if equal, it
     * returns RESULT_OK and finishes; any other label, such as the "New Search" literal from
     * createPaymentSuccess, opens home with CLEAR_TOP.
     */
    public void showCustomAlertDialog(Context context, String title, String message, String button_message) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        View child = getLayoutInflater().inflate(R.layout.dialog_alert_message, null);
        FontTextView tv_title = (FontTextView) child.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) child.findViewById(R.id.tv_msg);
        Button btnstatus = (Button) child.findViewById(R.id.bt_ok);
        Button btn_cancel = (Button) child.findViewById(R.id.bt_cancel);
        btn_cancel.setVisibility(View.VISIBLE);
        btnstatus.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btn_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        tv_title.setText(title);
        tv_msg.setText(message);
        btnstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // Copied to a final local so the click listener can read it.
        final String finalbutton_message = button_message;
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (finalbutton_message.equals(context.getString(R.string.strbacktoreview))) {
                    setResultOkSoSecondActivityWontBeShown();
                    finish();
                } else {
                    Intent startHomeScreen = new Intent(context, AKBC_Home_Activity.class);
                    startHomeScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(startHomeScreen);
                    finish();
                }
            }
        });

        mDialog.setContentView(child);
        mDialog.setCancelable(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        int screen_width = context.getResources().getDisplayMetrics().widthPixels;
        // The dialog is 95% of the screen width, e.g. 1080 px gives 1026 px.
        double popupWidth = screen_width * 0.95;
        mDialog.getWindow().setLayout((int) popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }


    /**
     * When embedded in a parent activity, the result is set on the parent so that the caller
     * receives it.
     */
    private void setResultOkSoSecondActivityWontBeShown() {
        Intent iAmResult = new Intent();
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, iAmResult);
        } else {
            getParent().setResult(Activity.RESULT_OK, iAmResult);
        }
    }

    /**
     * Its one button returns to home with CLEAR_TOP and closes this screen; back cannot dismiss
     * it.
     */
    private void showAlertDialog_payment_done(Context context, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.setButton(context.getString(R.string.str_btndone), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(context, AKBC_Home_Activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
        alertDialog.show();
    }

    private void postCitrusGateway() {
        Intent citrus_intent = null;
        // Codes are tested with contains, so the first branch matched wins; a code that passes
        // this check but none of the specific branches below reaches the last branch. A code
        // outside this list starts nothing and leaves the screen open.
        if (selected_wallet.contains("PUM") || selected_wallet.contains("PYT") || selected_wallet.contains("PZA") || selected_wallet.contains("MBK") || selected_wallet.contains("JIO") || selected_wallet.contains("OLA") || selected_wallet.contains("MPS") || selected_wallet.contains("FCW") || selected_wallet.contains("AMP")) {
            if (selected_wallet.contains("PZA")) {
                citrus_intent = new Intent(context, AKBC_PayZapp_V2_Activity.class);
            } else if (selected_wallet.contains("MBK")) {
                citrus_intent = new Intent(context, AKBC_Mobikwik_Activity.class);
            } else if (selected_wallet.contains("JIO")) {
                citrus_intent = new Intent(context, AKBC_Reliance_Jio_Hash_Activity.class);
            } else if (selected_wallet.contains("MPS")) {
                citrus_intent = new Intent(context, AKBC_Vodafone_mPesa_Activity.class);
            } else if (selected_wallet.contains("FCW")) {
                citrus_intent = new Intent(context, AKBC_FreeCharge_Activity.class);
            } else if (selected_wallet.contains("AMP")) {
                citrus_intent = new Intent(context, AKBC_AmazonPay.class);
            } else {
                citrus_intent = new Intent(context, AKBC_Ola_Money_Activity.class);
            }
            citrus_intent.putExtra("DomOrInt", DomOrInt);
            citrus_intent.putExtra("amountTxt", amountwith_charge + "");
            // Sources ending in the listed "Details" names mark the next page as "Travel Details";
            // every other source is sent as "Travel Utility".
            if (cameFrom.equals("Amazon_Details") || cameFrom.equals("Tek Details") || cameFrom.equals("Paypal Details") || cameFrom.equals("Freecharge Details") || cameFrom.equals("CCA Details") || cameFrom.equals("PhonePe Details") || cameFrom.equals("Razorpay Details") || cameFrom.equals("UPI Details") || cameFrom.equals("Travel Details") || cameFrom.equals("PayU Details") || cameFrom.equals("PayTm_Details") || cameFrom.equals("PayZapp_Details") || cameFrom.equals("Mobikwik_Details") || cameFrom.equals("Reliance_Details") || cameFrom.equals("Ola_Details") || cameFrom.equals("Idea Details") || cameFrom.equals("mPesa_Details")) {
                citrus_intent.putExtra("page", "Travel Details");
            } else {
                citrus_intent.putExtra("page", "Travel Utility");
            }
            startActivity(citrus_intent);
            // This screen closes once the wallet activity starts, so back does not return here.
            finish();
        }
    }

    private void setDialog_RemovePromoDialog() {
        showAlertDialogForPromoValidation(context, activity, getString(R.string.str_selectalert), getString(R.string.str_removepromo));
    }

    /**
     * Yes clears the promo from the static fare breakup and Utils, adds the discount back, and
     * posts CreatePayment directly without the promo check; No sets
     * AKBC_PG_Main_Activity.isFinishActivity and closes this screen.
     */
    public void showAlertDialogForPromoValidation(Context context, Activity activity, String title, String message) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        View child = activity.getLayoutInflater().inflate(R.layout.dialog_log_out, null);
        FontTextView tv_title = (FontTextView) child.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) child.findViewById(R.id.tv_msg);
        Button btnstatus = (Button) child.findViewById(R.id.bt_ok);
        Button btn_cancel = (Button) child.findViewById(R.id.bt_cancel);
        btnstatus.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btn_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btnstatus.setText(getString(R.string.str_yes));
        btn_cancel.setText(getString(R.string.str_no));
        tv_title.setText(title);
        tv_msg.setText(message);

        mDialog.setContentView(child);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        int screen_width = context.getResources().getDisplayMetrics().widthPixels;

        double popupWidth = screen_width * 0.95;
        mDialog.getWindow().setLayout((int) popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.show();

        btnstatus.setOnClickListener(v -> {
            mDialog.dismiss();
            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("0");
            Constants.mFareBreakupArrayList.get(0).setPromo("");
            Constants.mFareBreakupArrayList.get(0).setPromo_FirstSixNumber("");
            Constants.mFareBreakupArrayList.get(0).setPromo_LastFourNumber("");
            Constants.mFareBreakupArrayList.get(0).setKey("");
            Utils.promo_payment_option = "ALL";
            Utils.promo_applicable = "";
            // E.g. net fare 4800 with discount 200 becomes 5000, and amountwith_charge 4850
            // becomes 5050, so the mismatch check still lines up after the discount is zeroed.
            int net_fare = Utils.mList_payment.get(0).getNetFare() + Utils.mList_payment.get(0).getPromocodeDiscount();
            amountwith_charge = amountwith_charge + Utils.mList_payment.get(0).getPromocodeDiscount();
            Utils.mList_payment.get(0).setPromocodeDiscount(0);
            Utils.mList_payment.get(0).setNetFare(net_fare);
            makeJsonAPIFor_Savepayment(selected_wallet);

        });

        btn_cancel.setOnClickListener(v -> {
            mDialog.dismiss();
            AKBC_PG_Main_Activity.isFinishActivity = true;
            finish();
        });

    }

    /**
     * Fills the shared cleverTap.flightSearch holder and fires PAYMENT_INITIATED; an unknown
     * wallet code gives an empty partner name, and the channel is always empty.
     */
    private void CleverTAPAPI(String walletName) {
        String PaymentMode = "UPI";
        String PaymentPartner = "";
        String PaymentChannel = "";
        try {
            PaymentMode = walletName;
            //Wallet
            PaymentPartner = (PaymentMode.contentEquals("PZA")) ? "PayZapp" : (PaymentMode.contentEquals("MBK")) ? "Mobikwik" : (PaymentMode.contentEquals("OLA")) ? "Ola Money" : (PaymentMode.contentEquals("JIO")) ? "Reliance Jio money" : (PaymentMode.contentEquals("MPS")) ? "Vodafone Mpesa" : (PaymentMode.contentEquals("FCW")) ? "FreeCharge" : (PaymentMode.contentEquals("AMP")) ? "Amazon Pay" : "";
            // Uses the same "AT"-prefixed id that makeCreatePayment_Request sends as cTxId.
            String TransactionID = "AT" + transID_preference;

            String thisRepaymentCount = "0";

            // Repayment count is the last character of a repayment transaction id
            if (transID_preference.contains("R"))
                thisRepaymentCount = transID_preference.substring(transID_preference.length() - 1);

            cleverTap.flightSearch.setPaymentMode(PaymentMode);
            cleverTap.flightSearch.setPaymentPartner(PaymentPartner);
            cleverTap.flightSearch.setRepaymentCount(thisRepaymentCount);
            cleverTap.flightSearch.setPaymentChannel(PaymentChannel);
            cleverTap.flightSearch.setPromoCode(Constants.mFareBreakupArrayList.get(0).getPromo());
            cleverTap.flightSearch.setPromoAmount(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            cleverTap.flightSearch.setConvenienceFee(Constants.mFareBreakupArrayList.get(0).getPgcrg());
            cleverTap.flightSearch.setTransactionID(TransactionID);

            cleverTap.flightSearchEvent(context, cleverTap.PAYMENT_INITIATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void makeJsonAPIFor_Savepayment(String walletName) {
        //cleverTAP
        CleverTAPAPI(walletName);
        // The endpoint URL doubles as the Volley tag that onSuccess and onError compare against,
        // so both strings must stay identical.
        JSONObject mJsonObject = makeCreatePayment_Request(walletName);
        volley_api.makeJsonAPI_Call(mJsonObject, "https://app.travel.example/WPUtils.svc/CreatePayment");
    }

    private void makeJsonAPIFor_CheckPromoCode() {
        JSONObject mJsonObject = makeUpdateItinerary_Request();
        volley_api.makeJsonAPI_Call(mJsonObject, "https://app.travel.example/WPFlights.svc/UpdateItinerary");
    }

    /**
     * Also stores the amount as a double in payment_constant.Utils.actualamount. A JSONException
     * is printed and the partly filled object is still returned and sent.
     */
    private JSONObject makeCreatePayment_Request(String walletName) {
        JSONObject jsResObj = new JSONObject();
        try {
            app.selmero.payment_constant.Utils.actualamount = Double.parseDouble(String.valueOf(amountwith_charge));
            jsResObj.put("cTxId", "AT" + transID_preference);
            jsResObj.put("aui", Utils.auiVal);
            jsResObj.put("cdHAdr", "test");
            jsResObj.put("cdHEid", emailId);
            jsResObj.put("cdHMob", mobileNumber);
            jsResObj.put("cdHNam", fullName);
            jsResObj.put("cdHPh", mobileNumber);
            jsResObj.put("cpAmt", "0");
            jsResObj.put("cpTyp", "");
            jsResObj.put("cur", "INR");
            // Only the listed "Utility" sources send trvUtl "T"; every other source sends "N".
            if (cameFrom.equals("Amazon_Utility") || cameFrom.equals("Tek Utility") || cameFrom.equals("Paypal Utility") || cameFrom.equals("Freecharge Utility") || cameFrom.equals("CCA Utility") || cameFrom.equals("PhonePe Utility") || cameFrom.equals("Razorpay Utility") || cameFrom.equals("UPI Utility") || cameFrom.equals("Travel Utility") || cameFrom.equals("PayU Utility") || cameFrom.equals("PayTm_Utility") || cameFrom.equals("PayZapp_Utility") || cameFrom.equals("mPesa_Utility") || cameFrom.equals("Mobikwik_Utility") || cameFrom.equals("Reliance_Utility") || cameFrom.equals("Ola_Utility") || cameFrom.equals("Idea Utility")) {
                jsResObj.put("trvUtl", "T");
            } else {
                jsResObj.put("trvUtl", "N");
            }

            // Each known wallet sends the same lowercase code as bank and provider; an unknown
            // code leaves both keys out.
            if (walletName.contentEquals("PZA")) {
                jsResObj.put("bnkCod", "pza");
                jsResObj.put("prvCod", "pza");
            } else if (walletName.contentEquals("MBK")) {
                jsResObj.put("bnkCod", "mbk");
                jsResObj.put("prvCod", "mbk");
            } else if (walletName.contentEquals("OLA")) {
                jsResObj.put("bnkCod", "ola_wl");
                jsResObj.put("prvCod", "ola_wl");
            } else if (walletName.contentEquals("JIO")) {
                jsResObj.put("bnkCod", "jio_wl");
                jsResObj.put("prvCod", "jio_wl");
            } else if (walletName.contentEquals("MPS")) {
                jsResObj.put("bnkCod", "mps_wl");
                jsResObj.put("prvCod", "mps_wl");
            } else if (walletName.contentEquals("FCW")) {
                jsResObj.put("bnkCod", "fcw");
                jsResObj.put("prvCod", "fcw");
            } else if (walletName.contentEquals("AMP")) {
                jsResObj.put("bnkCod", "amp");
                jsResObj.put("prvCod", "amp");
            }
            jsResObj.put("exngRt", 0);
            jsResObj.put("mId", "67");
            jsResObj.put("pAmt", amountwith_charge + "");
            jsResObj.put("pCrg", "");
            jsResObj.put("pgCrg", pgcrg);
            jsResObj.put("resCod", "");
            jsResObj.put("resId", "");
            jsResObj.put("resMsg", "Payment Initiated");
            jsResObj.put("resStr", "Payment Initiated");
            jsResObj.put("sid", "UTLSAVEPAYREQNRM");
            jsResObj.put("trSts", "Y");
            jsResObj.put("txId", txId);
            jsResObj.put("utl", utl);
            jsResObj.put("txSt", "");
            // Guests send only uid; signed-in users also send custId and the stored password.
            if (user_active.equals("Guest")) {
                jsResObj.put("uid", uID);
            } else {
                jsResObj.put("custId", custID);
                jsResObj.put("uid", uID);
                jsResObj.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsResObj;
    }

    private JSONObject makeUpdateItinerary_Request() {
        JSONObject jsResObj = new JSONObject();
        String promoCode = "";
        String promoValue = "";
        try {
            promoCode = Constants.mFareBreakupArrayList.get(0).getPromo();
            promoValue = Constants.mFareBreakupArrayList.get(0).getPromoCode_amount();
            jsResObj.put("aui", Utils.auiVal);
            // Packs promo code and amount into one field, e.g. code "SAVE" with amount "200" gives
            // "PR-SAVE-200".
            jsResObj.put("oAcc", "PR-" + promoCode + "-" + promoValue);
            jsResObj.put("sid", "FLTUPDTITINERARY");
            jsResObj.put("fyId", "0");
            jsResObj.put("utl", utl);
            jsResObj.put("uid", uID);
            jsResObj.put("txId", txId);
            jsResObj.put("pwd", passwrd);
            jsResObj.put("pgcd", "UTI_CC");
            jsResObj.put("inc", Constants.Inc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsResObj;

    }

    /**
     * A status of "False" is handled as success: pId is saved to preferences and the wallet
     * activity opens. Otherwise the msg text picks the dialog, and the message is logged in every
     * case; a missing key throws JSONException, which is only printed.
     */
    private void createPaymentSuccess(JSONObject jResponse) {
        if (jResponse != null) {
            try {

                String status = jResponse.getString("status");

                if (status.equals("False")) {
                    pId = jResponse.getString("pId");
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_pId), pId);
                    postCitrusGateway();
                } else {
                    String message = jResponse.getString("msg");
                    if (message.contains("Payment alreay done")) {
                        showAlertDialog_payment_done(context, context.getString(R.string.str_alertmsg), context.getString(R.string.str_paymentalreadydone) + "  " + context.getString(R.string.str_uratno) + txId + ". " + context.getString(R.string.str_supportteam));
                    } else if (message.contains("User does'nt exist")) {
                        showCustomAlertDialog(context, context.getString(R.string.str_alertmsg), jResponse.getString("msg"), "New Search");
                    } else {
                        Utils.showToast(context, "Some error occurred");
                    }
                    onAPIError(jResponse.getString("msg"), "makeJsonAPIFor_SavePayment");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A status equal to "false" in any case with a non-empty txId means the promo held, so
     * CreatePayment follows for the selected wallet; anything else asks whether to remove the
     * promo and logs the response.
     */
    private void updateItinerarySuccess(JSONObject jResponse) {
        if (jResponse != null) {
            try {
                String status = jResponse.getString("status");
                String txId1 = jResponse.getString("txId");
                if (status.equalsIgnoreCase("False") && !txId1.isEmpty()) {
                    makeJsonAPIFor_Savepayment(selected_wallet);
                } else {
                    setDialog_RemovePromoDialog();
                    onAPIError(jResponse.toString(), "makeJsonAPIFor_CheckPromoCode");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes replies by comparing the tag with the request URLs; other tags are ignored, and any
     * exception inside the handlers is printed.
     */
    @Override
    public void onSuccess(JSONObject response, String tag) {
        try {
            if (tag.equals("https://app.travel.example/WPUtils.svc/CreatePayment")) {
                createPaymentSuccess(response);
            } else if (tag.equals("https://app.travel.example/WPFlights.svc/UpdateItinerary")) {
                updateItinerarySuccess(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends failures to onAPIError under the name of the request method that issued them; unknown
     * tags are ignored.
     */
    @Override
    public void onError(String error, String tag) {
        if (tag.equals("https://app.travel.example/WPUtils.svc/CreatePayment")) {
            onAPIError(error, "makeJsonAPIFor_SavePayment");
        } else if (tag.equals("https://app.travel.example/WPFlights.svc/UpdateItinerary")) {
            onAPIError(error, "makeJsonAPIFor_CheckPromoCode");
        }
    }

    /**
     * Sorts by descending id and never returns 0; e.g. ids 3 and 7 give compare(3, 7) = 1, so 7
     * comes first, and equal ids return -1.
     */
    class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History cust1, Resent_History cust2) {
            // descending order of id
            if (cust1.getId() < cust2.getId())
                return 1;
            else
                return -1;
        }
    }

    /**
     * Sends the error to the remote error log only when online; offline it shows the no-connection
     * dialog instead, and the error is not logged.
     */
    private void onAPIError(String error, String method) {
        if (AppUtil.checkConnection(context)) {
            try {
                String className = "AKBC_WalletRList_Activity";
                Utils.ErrorlogAPI_Call(context, className, error, utl, method);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

}
