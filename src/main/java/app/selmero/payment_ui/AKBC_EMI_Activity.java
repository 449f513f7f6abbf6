/*
 * Shows the EMI plans available for a payment amount as an expandable list grouped by bank, and
 * opens the card-details screen for the plan the user picks. onCreate binds the views, reads the
 * amount, transaction id and origin from the intent and the user keys from preferences, fills a
 * trip summary header from the newest recent search, and then loads the plans. Plans come either
 * from the static list Constants.mList_bank_emi, recomputed for the current amount, or from a
 * Volley request whose response flows through onSuccess, EMIListResponse and parseJson into that
 * same list. addData_list then groups the shared list by bank into _listHeader, which the adapter
 * and both click listeners index by group and child position. A tap on a bank group is refused
 * with a toast when the first matching plan in the shared list is below its minimum amount.
 */
package app.selmero.payment_ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import app.ellerix.activity.AKBC_More_Details_Activity;
import app.ellerix.adapter.AKBC_EMI_Adapter;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_EMI_Parent;
import app.ellerix.model.AKBC_Emi_info;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_api.MakeVolley_API;
import app.selmero.payment_interface.GetJsonResponse_Interface;
import app.selmero.payment_interface.VolleyError_Interface;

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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both Volley callback interfaces so that MakeVolley_API can return the EMI list
 * response or error straight to this activity.
 */
public class AKBC_EMI_Activity extends AppCompatActivity implements GetJsonResponse_Interface, VolleyError_Interface {
    private static final String TAG = AKBC_EMI_Activity.class.getSimpleName();
    ExpandableListView expListView;
    AKBC_EMI_Adapter listAdapter;
    DatabaseHelper helper;
    SharedPreferences preferences;
    View selectedButton;
    private Context context;
    private GetJsonResponse_Interface onSuccessInterface;
    private VolleyError_Interface errorInterface;
    private MakeVolley_API volley_api;
    /**
     * Replaced wholesale in setData by the database result and sorted newest first, so index 0 is
     * always the search shown in the header.
     */
    private List<Resent_History> mSearchList = new ArrayList<>();
    /**
     * utl comes from preferences and is used only for logging, while txId, pgcrg, cameFrom and
     * DomOrInt come from the intent and are forwarded unchanged to the next screens.
     */
    private String utl = "", txId = "", pgcrg = "", cameFrom = "", DomOrInt = "";

    /**
     * Payable amount in whole units, read from the intent. It drives the EMI math, the request
     * body and the minimum-amount eligibility check.
     */
    private int amountwith_charge = 0;
    /**
     * Ordered bank groups handed to the adapter. Group positions reported by the list view index
     * into this list.
     */
    private ArrayList<AKBC_EMI_Parent> _listHeader = new ArrayList<AKBC_EMI_Parent>();
    /**
     * Maps each bank name to its group in _listHeader, so that every plan with the same bank name
     * lands in one group.
     */
    private LinkedHashMap<String, AKBC_EMI_Parent> mySection_header = new LinkedHashMap<>();

    AppCompatImageView img_sector;
    private FontTextView txtFromCity, txtToCity, tv_date, tv_travellers_count, tvMoreDetails;
    private RelativeLayout relbtnBack, flight_details_layout;
    private FirebaseAnalytics mFirebaseAnalytics;
    private String uID;
    private String screenName = "EMIScreen";
    /**
     * Timestamp of the last accepted child tap, in SystemClock.elapsedRealtime milliseconds. It is
     * used to drop taps that arrive less than a second apart.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView, otherwise Android rejects
        // the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.emi_activity);

        //initialisation
        InitUI();
        // Must run after InitUI and before setData and the EMI load, because those read cameFrom
        // and amountwith_charge.
        getIntentData();
        //setonclick listeners
        setListener();
        setData();

        // Logged only after getIntentData, so that utl and uID already hold their preference
        // values.
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        //Set GA
        setGA();
        setFirebaseDetails();
        //call EMI list data
        makeJsonAPIFor_EMI_List();
    }

    /**
     * set Google Analytics
     */
    private void setGA() {
        Tracker t = ((AppController) getApplication()).getDefaultTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        /*Firebase JS Log*/
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        // An empty or missing email id is replaced by a fixed placeholder id, so the event is
        // always sent.
        if (uID != null && !uID.equals(""))
            Utils.setFirebase_Event(uID, screenName, utl, "AKBC_EMI_Activity", mFirebaseAnalytics);
        else Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_EMI_Activity", mFirebaseAnalytics);
    }

    /**
     * UI find by id method
     */
    public void InitUI() {
        onSuccessInterface = this; //interface param initialisations
        errorInterface = this; //interface param initialisations

        // This activity is passed as both the success and the error callback, so responses come
        // back through onSuccess and onError.
        volley_api = new MakeVolley_API(context, onSuccessInterface, errorInterface);
        expListView = (ExpandableListView) findViewById(R.id.lvExpList);
        tvMoreDetails = (FontTextView) findViewById(R.id.txtDetails);

        relbtnBack = (RelativeLayout) findViewById(R.id.relbtnBack);
        img_sector = (AppCompatImageView) findViewById(R.id.img_sector);
        txtFromCity = (FontTextView) findViewById(R.id.tv_from_sector);
        txtToCity = (FontTextView) findViewById(R.id.tv_to_sector);
        tv_date = (FontTextView) findViewById(R.id.tv_date);
        tv_travellers_count = (FontTextView) findViewById(R.id.tv_travellers_count);
        flight_details_layout = (RelativeLayout) findViewById(R.id.flight_details_layout);

    }

    /**
     * Adding click listener
     */
    private void setListener() {

        tvMoreDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the transaction id is forwarded; the details screen works from that alone.
                Intent intent1 = new Intent(context, AKBC_More_Details_Activity.class);
                intent1.putExtra("txId", txId);
                startActivity(intent1);
            }
        });

        relbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a separate back event, with the placeholder id when no email is stored,
                // before closing the screen.
                if (uID != null && !uID.equals(""))
                    Utils.setFirebase_Event(uID, screenName, utl, "AKBC_EMI_Activity_back", mFirebaseAnalytics);
                else
                    Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_EMI_Activity_back", mFirebaseAnalytics);
                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Intent data get method
     */
    private void getIntentData() {
        // utl and uID default to empty strings when the preference file lacks them.
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        cameFrom = (String) getIntent().getSerializableExtra("cameFrom");
        DomOrInt = (String) getIntent().getSerializableExtra("DomOrInt");
        txId = (String) getIntent().getSerializableExtra("txId");
        // The extra is unboxed to int, so the caller must put an Integer under this key.
        amountwith_charge = (int) getIntent().getSerializableExtra("amountwith_charge");
        pgcrg = (String) getIntent().getSerializableExtra("pgcrg");

    }

    /**
     * Data Set method
     */
    private void setData() {
        // Utility payments have no trip, so the flight summary header is hidden and the database
        // is not read.
        if (cameFrom.contains("Utility")) {
            flight_details_layout.setVisibility(View.GONE);
        } else {
            try {
                helper = new DatabaseHelper(context);
                mSearchList.clear();
                // When the history is empty, get(0) below throws and the catch-all leaves the
                // header as laid out.
                mSearchList = helper.getResent_HistoryData();

                // Sorts by descending id, which puts the most recent search at index 0.
                Collections.sort(mSearchList, new MySearchComp());
                // Multicity rows store cities joined by "-" and dates joined by "/". For "A-B-C"
                // to "B-C-D" with dates "d1/d2/d3", the header shows A, D and the range d1 - d3.
                if (mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                    String[] fromCity = mSearchList.get(0).getFromCity().split("-");
                    String[] toCity = mSearchList.get(0).getToCity().split("-");
                    String[] fromdate = mSearchList.get(0).getFromDate().split("/");

                    // Only the first and last dates are shown; any middle legs are skipped.
                    String from_Dt = app.ellerix.util.Utils.convertDateDefault(context, fromdate[0]);
                    String to_Dt = app.ellerix.util.Utils.convertDateDefault(context, fromdate[fromdate.length - 1]);

                    img_sector.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_ow_section));
                    txtFromCity.setText(fromCity[0]);
                    txtToCity.setText(toCity[toCity.length - 1]);
                    tv_date.setText(from_Dt + " - " + to_Dt);
                } else {
                    String from_Dt = app.ellerix.util.Utils.convertDateDefault(context, mSearchList.get(0).getFromDate());
                    String to_Dt;
                    // A one-way trip shows a single date with the one-way icon. Any other trip
                    // type shows a from-to date range and keeps the sector icon from the layout.
                    if (mSearchList.get(0).getmTrip().equalsIgnoreCase("ONE WAY")) {
                        to_Dt = "";
                        img_sector.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_ow_section));
                        tv_date.setText(from_Dt);
                    } else {
                        to_Dt = app.ellerix.util.Utils.convertDateDefault(context, mSearchList.get(0).getToDate());
                        tv_date.setText(from_Dt + " - " + to_Dt);
                    }

                    txtFromCity.setText(mSearchList.get(0).getFromCity());
                    txtToCity.setText(mSearchList.get(0).getToCity());

                }
                // The singular label is used only when the stored count is exactly "1"; any other
                // string gets the plural label.
                if (mSearchList.get(0).getTotalTravellersCount().contentEquals("1")) {
                    tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_headertraveler));
                } else {
                    tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_travellers));
                }

                // Adults plus children are stored as a string preference for later screens. For
                // example, 2 adults and 1 child store "3".
                int travellers_count = Integer.parseInt(mSearchList.get(0).getAdultCount()) + Integer.parseInt(mSearchList.get(0).getChildCount());
                SharedPreferencesManager.writeString(context, getString(R.string.str_preference_adult_child_count), "" + travellers_count);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the adapter only when at least one bank group exists; with no groups the list stays
     * without an adapter.
     */
    public void setOnCreateData() {
        if (_listHeader.size() > 0) {
            listAdapter = new AKBC_EMI_Adapter(context, _listHeader, Constants.mList_bank_emi) {
                @Override
                public void OnIndicatorClick(boolean IsOpen, int position) {

                    // The adapter reports whether the group is open, and the list toggles it the
                    // opposite way.
                    if (IsOpen) {
                        expListView.collapseGroup(position);
                    } else {
                        expListView.expandGroup(position);
                    }
                }

                @Override
                public void OnTextClick() {
                }
            };
            // Both listeners are attached after the adapter, and both look positions up in
            // _listHeader.
            expListView.setAdapter(listAdapter);
            // Listview on child click listener
            expListView.setOnChildClickListener(myListItemClicked);
            // Listview Group click listener
            expListView.setOnGroupClickListener(myListGroupClicked);

        }
    }


    /**
     * Walks the shared list in its current order. After parseJson's sort by bank name, groups are
     * created in alphabetical order.
     */
    private void addData_list() {
        if (Constants.mList_bank_emi.size() > 0) {
            for (int i = 0; i < Constants.mList_bank_emi.size(); i++) {
                addChildInformation(Constants.mList_bank_emi.get(i).getBank_name(),
                        Constants.mList_bank_emi.get(i).getTenure(),
                        Constants.mList_bank_emi.get(i).getInterest(),
                        Constants.mList_bank_emi.get(i).getMin_amount(),
                        Constants.mList_bank_emi.get(i).getCal_amount_month(),
                        Constants.mList_bank_emi.get(i).getCal_amount_year(),
                        Constants.mList_bank_emi.get(i).getGateway(),
                        Constants.mList_bank_emi.get(i).getPlanId(),
                        Constants.mList_bank_emi.get(i).getTenureId(),
                        Constants.mList_bank_emi.get(i).getBin());
            }
        }
    }

    private void addChildInformation(String bank_name, String tenure, String interest, String min_amount, String cal_amount_month, String cal_amount_year, String gateway, String planId, String tenureId, String bin) {

        // The first plan seen for a bank creates its group and appends it to _listHeader. Later
        // plans with that name reuse the same group, so group order follows first appearance.
        AKBC_EMI_Parent haForm = mySection_header.get(bank_name);
        if (haForm == null) {
            haForm = new AKBC_EMI_Parent();
            haForm.setName(bank_name);
            mySection_header.put(bank_name, haForm);
            _listHeader.add(haForm);
        }

        ArrayList<AKBC_Emi_info> chList = haForm.getItemList();
        AKBC_Emi_info ch = new AKBC_Emi_info();
        ch.setBank_name(bank_name);
        ch.setMin_amount(min_amount);
        ch.setTenure(tenure);
        ch.setInterest(interest);
        ch.setCal_amount_month(cal_amount_month);
        ch.setCal_amount_year(cal_amount_year);
        ch.setGateway(gateway);
        ch.setTenureId(tenureId);
        ch.setBin(bin);
        ch.setPlanId(planId);
        chList.add(ch);
        haForm.setItemList(chList);

        // Re-sorting after each insert keeps a bank's children in ascending numeric tenure. For
        // example, plans for 9, 3 and 6 months end up as 3, 6, 9.
        Collections.sort(chList, new TenureOrder());
    }

    //---------------EMI LIST CALL-------------------------------------

    /**
     * method for get EMI lists
     */
    public void makeJsonAPIFor_EMI_List() {
        // A non-empty shared list from an earlier parse is bound directly. Its monthly amounts and
        // eligibility are recomputed here for the current amountwith_charge.
        if (Constants.mList_bank_emi.size() > 0) {
            for (AKBC_Emi_info emi_info : Constants.mList_bank_emi) {
                int tenure = Integer.parseInt(emi_info.getTenure());
                // Same computation as in parseJson; see getEMIperMonth for a worked example.
                int calulted_emi = getEMIperMonth(amountwith_charge, tenure, Float.parseFloat(emi_info.getInterest()));
                emi_info.setCal_amount_month(String.valueOf(calulted_emi));
                emi_info.setCal_amount_year("" + tenure * calulted_emi);
                // A plan is usable when the amount reaches its minimum. For example, an amount of
                // 4999 against a minimum of 5000 gives false.
                emi_info.setIsEmiAppleacable(amountwith_charge >= Integer.parseInt(emi_info.getMin_amount()));
            }
            //Bind list data
            addData_list();
            // In the other branch the request body comes from makeEMIList_Request, and the reply
            // reaches parseJson through onSuccess and EMIListResponse.
            setOnCreateData();
        } else {
            //hit server for get lists
            volley_api.makeJsonAPI_Call(makeEMIList_Request(), "https://mobility.travel-booking.example/services/api/EMIs");
        }
    }

    /**
     * emi list parse method
     */
    private void parseJson(JSONObject obj) {
        // Clearing first means each parsed response replaces all earlier plans in the shared list.
        Constants.mList_bank_emi.clear();
        if (obj != null) {
            for (Iterator iterator = obj.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                // a malformed bank entry is skipped, the remaining ones are still parsed
                try {
                    // Non-object values under the top-level keys are skipped.
                    if (!(obj.get(key) instanceof JSONObject)) {
                        continue;
                    }
                    String min_amount = "", gateway = "", planId = "", bins = "", bankname = "";
                    JSONObject obj1 = obj.getJSONObject(key);
                    // When min_amount is absent, all five strings stay empty and gateway "" takes
                    // the planDetails branch. There, parsing the empty min_amount throws, and the
                    // catch skips the rest of that bank entry.
                    if (obj1.has("min_amount")) {
                        min_amount = obj1.getString("min_amount");
                        gateway = obj1.getString("gateway");
                        planId = obj1.getString("planId");
                        bins = obj1.getString("bins");
                        bankname = obj1.getString("bank");
                    }

                    // Two response shapes are handled: the "rzr" gateway uses "plans", and any
                    // other gateway uses "planDetails".
                    if (gateway.equals("rzr")) {
                        if (obj1.has("plans")) {
                            // Each key is a tenure in months given as a string, and its value is
                            // the interest rate. This shape carries no tenure id, so an empty one
                            // is stored.
                            JSONObject plans = obj1.getJSONObject("plans");

                            for (Iterator iterator1 = plans.keys(); iterator1.hasNext(); ) {

                                AKBC_Emi_info emi_info = new AKBC_Emi_info();


                                String tenure = (String) iterator1.next();

                                // The monthly amount is computed from the whole amountwith_charge,
                                // and the yearly field holds tenure times that monthly figure.
                                int calulted_emi = getEMIperMonth(amountwith_charge, Integer.parseInt(tenure), Float.parseFloat(plans.get(tenure).toString()));

                                emi_info.setInterest(plans.get(tenure).toString());
                                emi_info.setMin_amount("" + Integer.parseInt(min_amount));
                                emi_info.setBank_name(bankname);
                                emi_info.setBin(bins);
                                emi_info.setGateway(gateway);
                                emi_info.setPlanId(planId);
                                emi_info.setTenureId("");
                                emi_info.setTenure(tenure);
                                emi_info.setCal_amount_month(String.valueOf(calulted_emi));
                                emi_info.setCal_amount_year("" + Integer.parseInt(tenure) * calulted_emi);

                                // Same eligibility rule as the cached path: the plan is usable
                                // only when amountwith_charge is at least the bank's min_amount.
                                if (amountwith_charge<Integer.parseInt(min_amount)){
                                    emi_info.setIsEmiAppleacable(false);
								} else {
                                    emi_info.setIsEmiAppleacable(true);
                                }

                                Constants.mList_bank_emi.add(emi_info);
                            }

                        }

                    } else {

                        if (obj1.has("planDetails")) {
                            // Each key is a tenure in months mapping to an object that holds its
                            // percentage rate and a tenureId, which is forwarded to the card
                            // screen.
                            JSONObject plandEtails = obj1.getJSONObject("planDetails");
                            Iterator iterator2 = plandEtails.keys();
                            while (iterator2.hasNext()) {
                                AKBC_Emi_info emi_info = new AKBC_Emi_info();
                                String tenure = (String) iterator2.next();
                                JSONObject plan = plandEtails.getJSONObject(tenure);

                                int calulted_emi = getEMIperMonth(amountwith_charge, Integer.parseInt(tenure), Float.parseFloat(plan.getString("percentage")));

                                emi_info.setTenureId(plan.getString("tenureId"));

                                emi_info.setInterest(plan.getString("percentage"));
                                emi_info.setMin_amount("" + Integer.parseInt(min_amount));
                                emi_info.setBank_name(bankname);
                                emi_info.setBin(bins);
                                emi_info.setGateway(gateway);
                                emi_info.setPlanId(planId);

                                emi_info.setTenure(tenure);
                                emi_info.setCal_amount_month(String.valueOf(calulted_emi));
                                emi_info.setCal_amount_year("" + Integer.parseInt(tenure) * calulted_emi);
                                if (amountwith_charge<Integer.parseInt(min_amount)){
                                    emi_info.setIsEmiAppleacable(false);
                                } else {
                                    emi_info.setIsEmiAppleacable(true);
                                }
                                Constants.mList_bank_emi.add(emi_info);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        //sorting list
        Collections.sort(Constants.mList_bank_emi, (o1, o2) -> o1.getBank_name().compareToIgnoreCase(o2.getBank_name()));
        //Bind list data
        if (Constants.mList_bank_emi.size() > 0) {
            // The list is bound only when at least one plan was parsed; otherwise the screen stays
            // empty and shows no message.
            addData_list();
            setOnCreateData();
        }
    }


    /**
     * @param amount       calculated amount
     * @param tenureInInt  tenure selected value
     * @param interestRate interestRate from server
     * @return emi value
     */
    private static int getEMIperMonth(int amount, int tenureInInt, float interestRate) {
        // Converts an annual percentage into a monthly fraction. For example, 12 becomes 12 / 1200
        // = 0.01.
        float interest = interestRate / (12 * 100);
        // zero-interest plans: the annuity formula would divide by zero, so split the amount evenly
        if (interest == 0) {
            // With no interest, the amount is split evenly. For example, 10000 over 3 months gives
            // 3333.
            return Math.round((float) amount / tenureInInt);
        }
        double x = Math.pow(1 + interest, tenureInInt);
        // Uses the annuity formula P·r·(1+r)^n / ((1+r)^n − 1). For 10000 at 12% over 3 months, x
        // = 1.030301 and the result is 103.0301 / 0.030301 ≈ 3400.22, which rounds to 3400.
        long val = Math.round((amount * interest * x / (x - 1)));
        return (int) val;
    }

    /**
     * @return request parameter json
     */
    private JSONObject makeEMIList_Request() {
        // Sends the amount as a string alongside the aui and currency values from Utils. A
        // JSONException is only printed, and the partly filled object is still returned.
        JSONObject obj = new JSONObject();
        try {
            obj.put("aui", Utils.auiVal);
            obj.put("currency", Utils.Currency);
            obj.put("amount", amountwith_charge + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * EMI list data response parse method
     */
    private void EMIListResponse(JSONObject response) {
        // A null response is ignored without any message.
        if (response != null) {
            try {
                String serviceStatus = response.getString("status");
                // The status is compared as the string "200".
                if (serviceStatus.equals("200")) {
                    JSONObject obj = response.getJSONObject("data");
                    parseJson(obj);

                } else {
                    // A non-200 status still shows plans when "data" has entries. getJSONObject
                    // throws JSONException when "data" is missing, which is printed below with no
                    // toast.
                    JSONObject obj = response.getJSONObject("data");

                    if (obj != null && obj.length() > 0) {
                        parseJson(obj);
                    } else {
                        Utils.showToast(context, getString(R.string.str_someerrormsg));
                        // Reports the whole response through the same error path as a network
                        // failure.
                        onAPIError(response.toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * orders recent searches by id, newest first
     */
    class MySearchComp implements Comparator<Resent_History> {
        /**
         * Higher ids sort first.
         */
        @Override
        public int compare(Resent_History arg0, Resent_History arg1) {
            return (arg0.getId() < arg1.getId()) ? 1 : -1;
        }
    }

    @Override
    public void onSuccess(JSONObject response, String requestTag) {
        // Every successful Volley response is treated as the EMI list reply; the request tag is
        // not checked.
        EMIListResponse(response);
    }

    @Override
    public void onError(String error, String volleyTag) {
        onAPIError(error);
    }

    private void onAPIError(String error) {
        // With a connection the error is sent to the server error log. Without one, a no-internet
        // alert is shown instead.
        if (AppUtil.checkConnection(context)) {
            try {
                Utils.ErrorlogAPI_Call(context, screenName, error, utl, "makeJsonAPIFor_EMI_List");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
    }

    private ExpandableListView.OnChildClickListener myListItemClicked = new ExpandableListView.OnChildClickListener() {


        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                Log.e(TAG, "selectedButton: too early "+groupPosition+" : "+childPosition );
                return false;
            }
            Log.e(TAG, "selectedButton: "+groupPosition+" : "+childPosition );
            // The timestamp is updated only for accepted taps, so a burst of taps still allows one
            // through each second.
            mLastClickTime = SystemClock.elapsedRealtime();

            // The positions index _listHeader, whose order matches what the adapter displays.
            AKBC_Emi_info mAkbc = _listHeader.get(groupPosition).getItemList().get(childPosition);

            Intent i = new Intent(context, AKBC_Card_Details_Activity.class);
            i.putExtra("cameFrom", cameFrom);
            i.putExtra("DomOrInt", DomOrInt);
            // Always true here, because only plans in groups that were allowed to expand can be
            // tapped.
            i.putExtra("isEMIApplecable", true);
            i.putExtra("emi_duration", mAkbc.getTenure());
            i.putExtra("txId", txId);
            i.putExtra("pgcrg", pgcrg);
            // amount_emi is the total over the tenure, not the base amount. For 3 × 3400 it is
            // 10200.
            i.putExtra("amount_emi", Integer.parseInt(mAkbc.getCal_amount_year()));
            i.putExtra("amountwith_charge", amountwith_charge);
            i.putExtra("cardType", "EMI");
            // The plan's gateway is sent under both payType and gateway.
            i.putExtra("payType", mAkbc.getGateway());
            i.putExtra("gateway", mAkbc.getGateway());
            i.putExtra("tenureId", mAkbc.getTenureId());
            i.putExtra("gtwName", mAkbc.getBank_name());
            i.putExtra("planId", mAkbc.getPlanId());
            startActivity(i);
            return false;
        }
    };

    private ExpandableListView.OnGroupClickListener myListGroupClicked = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            AKBC_EMI_Parent header = _listHeader.get(groupPosition);
            boolean isEMI_Applecable_this = false;
            String min_amount1 = "";
            // Only the first plan in the shared list whose bank name matches this group is
            // checked. If it is usable, false lets the list expand the group; if not, the toast
            // shows that plan's minimum amount.
            if (Constants.mList_bank_emi.size() > 0) {
                for (int i = 0; i < Constants.mList_bank_emi.size(); i++) {
                    if (header.getName().equals(Constants.mList_bank_emi.get(i).getBank_name())) {
                        if (Constants.mList_bank_emi.get(i).isEmiAppleacable()) {
                            isEMI_Applecable_this = true;
                            break;
                        } else {
                            isEMI_Applecable_this = false;
                            min_amount1 = Constants.mList_bank_emi.get(i).getMin_amount();
                            break;
                        }
                    }
                }
                if (!isEMI_Applecable_this) {
                    String strMsg = getString(R.string.strminamt) + " " + min_amount1 + " " + getString(R.string.strtouseemi);
                    Utils.showToast(context, strMsg);
                    // Collapsing and returning true consume the tap, so the group stays closed.
                    expListView.collapseGroup(groupPosition);
                    return true;
                }
            }
            return false;
        }
    };

    public class TenureOrder implements Comparator<AKBC_Emi_info> {
        @Override
        public int compare(AKBC_Emi_info o1, AKBC_Emi_info o2) {
            // Compares tenures as integers, so "12" sorts after "9", which a string comparison
            // would not do.
            return (Integer.parseInt(o1.getTenure()) > Integer.parseInt(o2.getTenure())) ? 1 : -1;
        }
    }
}
