/*
 * Shows the passengers of one booking and sends a cancellation request for the ones the user has
 * marked. onCreate reads the booking and the trip type ("O" or "R") from the intent, and the login
 * details from shared preferences. It then counts adults, children and infants and binds every
 * passenger row. When the button is clicked, makeJsonAPIFor_Booking_Cancellation reads the first
 * onward segment (and the first return segment for "R"), builds the request JSON from each
 * passenger's check flags and refund amounts, and posts it with Volley. On the reply the code
 * treats as success, onPostCancellation opens the final screen with the returned cancellation id
 * and closes this one.
 */
package app.ellerix.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import app.ellerix.adapter.AKBC_Cancellation_Pax_Details_Adapter;
import app.ellerix.model.bookingdata.BookingData;
import app.ellerix.model.bookingdata.Fare;
import app.ellerix.model.bookingdata.Fare_;
import app.ellerix.model.bookingdata.Pax;
import app.ellerix.model.bookingdata.Segment;
import app.ellerix.model.bookingdata.Segment_;
import app.ellerix.model.bookingdata.Tax;
import app.ellerix.model.bookingdata.Tax_;
import app.ellerix.util.AppUtil;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Almost all state lives in fields rather than locals. makeJsonAPIFor_Booking_Cancellation fills
 * them each time the button is clicked, so values from an earlier click stay in place when a later
 * click skips a branch.
 */
public class AKBC_Cancellation_Pax_Details_Activity extends AppCompatActivity {
    private Context context;
    private ProgressDialog pDialog;
    private RelativeLayout relbtnBack;
    private RecyclerView lstFlightdetails;
    /**
     * Onward leg: set from the first segment of the first "ow" trip, along with its fare and tax
     * objects just below.
     */
    private Segment segment;
    /**
     * Return leg: set from the first segment of the first "ret" trip. It stays null when the
     * booking has no return list.
     */
    private Segment_ segment_;
    private Fare fare;
    private Fare_ fare_;
    private Tax tax;
    private Tax_ tax_;
    private BookingData bookingData;
    /**
     * Raw amount strings copied from fare and tax. The "rt"-prefixed ones come from fare_ and
     * tax_. Each is parsed with Double.valueOf, so a null or non-numeric value throws
     * NumberFormatException, and the click listener catches it.
     */
    String sidval,txIdval,adNFrval,chNFrval,inNFrval,toTxval,apCnlCrgval,chpCnlCrgval,inpCnlCrgval,atCnCrgval,chatCnCrgval,
            iatCnCrgval,rtadNFrval,rtchNFrval,rtinNFrval,rttoTxval,rtapCnlCrgval,rtchpCnlCrgval,rtinpCnlCrgval,rtatCnCrgval,rtchatCnCrgval,rtiatCnCrgval,
            pRfAmtval,pRfAmtadval,pRfAmtchval,pRfAmtinval, strtotaladNFrval,rtpRfAmtadval,rtpRfAmtchval,rtpRfAmtinval;
    /**
     * Identifiers that go into each "air" object. The "rt" versions describe the return segment.
     * utl starts as "" so the crash log line never prints null before preferences are read.
     */
    String apnrval,arrCodeval,cpnrval,depCodeval,macval,vacval,tkNoval,paxIdval,utl="",apnrvalrt,arrCodevalrt,cpnrvalrt,depCodevalrt,macvalrt,vacvalrt,tkNovalrt;
    String uID,srType,user_active, passwrd,custID;
    /**
     * Refund figures built from the strings above. totalrttoTxval holds the onward tax for "O" and
     * the sum of both legs' taxes for "R".
     */
    Double pRfamt=0.0,pRfamtad=0.0,pRfamtch=0.0,pRfamtin=0.0,rtpRfamtad=0.0,rtpRfamtch=0.0,rtpRfamtin=0.0,totaladNFrval=0.0,totalrttoTxval=0.0,totalrtapCnlCrgval=0.0;
    /**
     * The three passenger-type counts are filled once in setOnCreateData. They then act as
     * divisors that split each leg's cancellation charges per passenger.
     */
    int inttotaladNFrval=0,prfadamtint=0,prfchamtint=0,prfinamtint=0,rtprfadamtint=0,rtprfchamtint=0,rtprfinamtint=0,adultCount=0,childCount=0,infantCount=0;
    SharedPreferences preferences;
    private FirebaseAnalytics mFirebaseAnalytics;
    Button btncancellation;
    /** chnl = channel of the onward booking, chnlrt = channel of the return booking. **/
    private String chnl="",chnlrt="",cancelled_id;
    // ga variable
    private String screenName = "calPaxDetailsPage";

    /**
     * The call order matters. InitUI must run before setListeners and setOnCreateData, which use
     * its views. getIntentData must run before setFirebaseDetails and the final log line, because
     * both read uID and utl.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the display awake while the request is pending, for as long as this screen is
        // showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        // Crashlytics is started here so the Crashlytics.log call at the end of onCreate has a
        // running instance.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.booking_cancellation_pax_details);
        InitUI();
        getIntentData();
        setGA();
        setFirebaseDetails();
        setListeners();
        setOnCreateData();
        Crashlytics.log(String.format(Locale.ENGLISH,"Utl for this %s:%s Email Id:%s",screenName,utl,uID));
    }

    private void setGA() {
        // The cast requires the app's Application class to be AppController, otherwise it throws
        // ClassCastException.
        Tracker mTracker = ((AppController) this.getApplication()).getDefaultTracker();
        // Set screen name.
        mTracker.setScreenName(screenName);
        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Writes the screen name, utl and email to the crash log each time the screen opens, so
        // later reports can be tied to a session.
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                "Exception caught: Utl for this %s:%s Email Id:%s", screenName, utl,uID));

        // When no email is stored, the event is logged under the fixed default address so it
        // always carries a user id.
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, "Cancellation Page Step 2", mFirebaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, utl, "Cancellation Page Step 2", mFirebaseAnalytics);
        }
    }

    private void InitUI() {
        relbtnBack = (RelativeLayout) findViewById(R.id.relbtnBack);
        btncancellation = (Button) findViewById(R.id.btncancellation);
        btncancellation.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        lstFlightdetails = (RecyclerView) findViewById(R.id.lstFlightdetails);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        lstFlightdetails.setLayoutManager(mLayoutManager);
        // Row size does not depend on adapter content, so the list can skip re-measuring itself
        // when rows change.
        lstFlightdetails.setHasFixedSize(true);
        //ProgressDialog
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(getString(R.string.str_loading)+"...");
        // The user can cancel the dialog, but that only hides it. The queued request keeps running
        // and its reply is still handled.
        pDialog.setCancelable(true);
    }

    private void getIntentData() {
        // Expected to be "O" or "R". The request builder only branches on those two values.
        srType = getIntent().getStringExtra("srType");
        bookingData = (BookingData) getIntent().getSerializableExtra("bookingResponse");
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        // A missing flag counts as a guest session. makeJsonAPIFor_Booking_Cancellation then sends
        // the fixed guest identity instead of the stored id, email and password.
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        custID = preferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
    }

    private void setListeners() {
        // The button keeps the red style after the first click. The request is only attempted when
        // a connection is available.
        btncancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btncancellation.setTextColor(getResources().getColor(R.color.white));
                btncancellation.setBackgroundColor(getResources().getColor(R.color.red));
                if (AppUtil.checkConnection(context)) {
                    try {
                        // makeJsonAPIFor_Booking_Cancellation handles only JSONException. Any
                        // other runtime error while building the request (a parse failure, a
                        // missing list entry) reaches this catch, which hides the dialog and shows
                        // the generic error.
                        makeJsonAPIFor_Booking_Cancellation();
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgressDialog_Insurance();
                        Toast.makeText(context, getString(R.string.str_somerror),Toast.LENGTH_LONG).show();
                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                                "makeJsonAPIFor_Booking_Cancellation Exception caught Utl for this %s:%s Email Id:%s",
                                screenName, utl,uID));
                        FirebaseCrash.report(e);
                    }
                } else {
                    Utils.showCustomErrorAlertDialog(AKBC_Cancellation_Pax_Details_Activity.this, getString(R.string.str_nointernetconn),
                            getString(R.string.str_nointernetconnmsg));
                }
            }
        });
        /**
         * Back btn click listener
         */
        relbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uID != null && !uID.equals("")) {
                    Utils.setFirebase_Event(uID, "Cancellation_Pax_Details_Activity/Back", utl, "Back press Cancellation Page Step 2", mFirebaseAnalytics);
                } else {
                    Utils.setFirebase_Event("default@default.com", "Cancellation_Pax_Details_Activity/Back", utl, "Back press Cancellation Page Step 2", mFirebaseAnalytics);
                }
                finish();
            }
        });
    }

    /**
     * Counts passengers by type code, ignoring case. Each passenger matches at most one code, and
     * other codes are not counted. For example, types A, a, C give adultCount 2, childCount 1,
     * infantCount 0. Because the request code divides by these counts only for passengers of the
     * same type, each divisor it uses is at least 1.
     */
    private void setOnCreateData() {
        if(bookingData != null){
            for (Pax pax : bookingData.getPax()){
                if(pax.getTyp().equalsIgnoreCase("A")){
                    adultCount = adultCount+1;
                } if(pax.getTyp().equalsIgnoreCase("C")){
                    childCount = childCount+1;
                } if(pax.getTyp().equalsIgnoreCase("I")){
                    infantCount = infantCount+1;
                }
            }
        }
        // The adapter is attached only after counting, so the counts are ready before any row is
        // bound.
        setMyBookingAdapterData();
    }
    private void setMyBookingAdapterData() {
        if(bookingData != null){
            // The adapter shares this bookingData object, so flags and amounts the rows write to
            // each Pax are what the request builder later reads.
            AKBC_Cancellation_Pax_Details_Adapter myFlightBookingAdapter = new AKBC_Cancellation_Pax_Details_Adapter(context,srType,bookingData);
            lstFlightdetails.setAdapter(myFlightBookingAdapter);
            lstFlightdetails.setNestedScrollingEnabled(false);
            // Each passenger's refund is worked out when its row binds: bind every row once, so
            // the rows the list never shows are refunded too
            for (int i = 0; i < myFlightBookingAdapter.getItemCount(); i++)
                myFlightBookingAdapter.bindViewHolder(myFlightBookingAdapter.createViewHolder(lstFlightdetails, 0), i);
        }
    }

    /**
     * Works in five stages: show the progress dialog, pick the first onward and return segments,
     * compute the refund totals for the trip type, build the JSON body, then post it. The reply is
     * handled asynchronously by the listeners below.
     */
    public void makeJsonAPIFor_Booking_Cancellation(){
        try {
            // An error from showing the dialog is only printed, so the request is still built and
            // sent.
            if(!pDialog.isShowing()){
                pDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        final  JSONObject cjobj = new JSONObject();
        if(bookingData != null){
            sidval = bookingData.getSid();
            txIdval = bookingData.getTxId();
        }
        // Only index 0 of each trip list and of its segment list is read. A trip with several
        // segments is cancelled using its first segment alone.
        if(bookingData != null && bookingData.getTrips() != null) {
            if (bookingData.getTrips().getOw() != null) {
                segment = bookingData.getTrips().getOw().get(0).getSegments().get(0);
                fare = segment.getFare();
                tax = segment.getTax();
            }
            if (bookingData.getTrips().getRet() != null) {
                segment_ = bookingData.getTrips().getRet().get(0).getSegments().get(0);
                fare_ = segment_.getFare();
                tax_ = segment_.getTax();
            }
        }
        // One-way figures. Each type's refund is its fare plus the total tax minus its
        // cancellation charge. Example: adult fare 3000, tax 500, adult charge 1000 gives 2500.0,
        // and intValue truncates any fraction, so 2500.75 becomes "2500". The overall figure adds
        // all three fares, adds the tax once and subtracts all three charges. Fares 3000+2000+500,
        // tax 500, charges 1000+800+0 give 4200.0, stored as "4200.0".
        if(srType.equalsIgnoreCase("O")) {
            if (fare != null && tax != null) {
                adNFrval = fare.getAdNFr();
                chNFrval = fare.getChNFr();
                inNFrval = fare.getInFr();

                apCnlCrgval = tax.getApCnlCrg();
                atCnCrgval = tax.getAatoCnCrg();
                chpCnlCrgval = tax.getCpCnlCrg();
                chatCnCrgval = tax.getCatoCnCrg();
                inpCnlCrgval = tax.getIpCnlCrg();
                iatCnCrgval = tax.getIatoCnCrg();
                toTxval = tax.getToTx();
                totalrttoTxval = Double.valueOf(toTxval);
                totaladNFrval = Double.valueOf(adNFrval) + Double.valueOf(chNFrval) + Double.valueOf(inNFrval);
                totalrtapCnlCrgval = Double.valueOf(apCnlCrgval) + Double.valueOf(chpCnlCrgval) + Double.valueOf(inpCnlCrgval);

                inttotaladNFrval = totaladNFrval.intValue();
                strtotaladNFrval = String.valueOf(inttotaladNFrval);
                System.out.println("adNFrval, toTxval, apCnlCrgval : " + adNFrval + " " + toTxval + " " + apCnlCrgval);
                pRfamt = totaladNFrval + totalrttoTxval - totalrtapCnlCrgval;

                pRfamtad = Double.valueOf(adNFrval) + totalrttoTxval - Double.valueOf(apCnlCrgval);
                pRfamtch = Double.valueOf(chNFrval) + totalrttoTxval - Double.valueOf(chpCnlCrgval);
                pRfamtin = Double.valueOf(inNFrval) + totalrttoTxval - Double.valueOf(inpCnlCrgval);

                prfadamtint = pRfamtad.intValue();
                prfchamtint = pRfamtch.intValue();
                prfinamtint = pRfamtin.intValue();

                pRfAmtadval = String.valueOf(prfadamtint);
                pRfAmtchval = String.valueOf(prfchamtint);
                pRfAmtinval = String.valueOf(prfinamtint);

                // String.valueOf on a Double keeps the decimal part, unlike the per-type strings
                // above, which come from truncated ints.
                pRfAmtval = String.valueOf(pRfamt);
            }
        }
        // Round-trip figures need all four fare and tax objects. Otherwise every field keeps its
        // earlier value. Each per-type refund adds both legs' fares and the combined tax, then
        // subtracts both legs' charges. The "- 0.00d" terms do not change the result. Example:
        // adult fares 3000 and 2800, taxes 500 and 450, charges 1000 and 900 give
        // 3000+2800+950-1900 = 4850.
        if(srType.equalsIgnoreCase("R")) {
            if (fare != null && tax != null && fare_ != null && tax_ != null) {
                adNFrval = fare.getAdNFr();
                chNFrval = fare.getChNFr();
                inNFrval = fare.getInNFr();
                toTxval = fare.getToTx();
                apCnlCrgval = tax.getApCnlCrg();
                chpCnlCrgval = tax.getCpCnlCrg();
                inpCnlCrgval = tax.getIpCnlCrg();
                atCnCrgval = tax.getAatoCnCrg();
                chatCnCrgval = tax.getCatoCnCrg();
                iatCnCrgval = tax.getIatoCnCrg();

                rtadNFrval = fare_.getAdFr();
                rtchNFrval = fare_.getChFr();
                rtinNFrval = fare_.getInFr();
                rttoTxval = fare_.getToTx();
                rttoTxval = fare_.getToTx();
                rtapCnlCrgval = tax_.getApCnlCrg();
                rtchpCnlCrgval = tax_.getCpCnlCrg();
                rtinpCnlCrgval = tax_.getIpCnlCrg();
                rtatCnCrgval = tax_.getAatoCnCrg();
                rtchatCnCrgval = tax_.getCatoCnCrg();
                rtiatCnCrgval = tax_.getIatoCnCrg();
                // In this branch both taxes are read from the Fare objects, while the one-way
                // branch reads its tax from the Tax object.
                totalrttoTxval = Double.valueOf(rttoTxval) + Double.valueOf(toTxval);
                totaladNFrval = Double.valueOf(adNFrval) + Double.valueOf(chNFrval) + Double.valueOf(inNFrval) +
                        Double.valueOf(rtadNFrval) + Double.valueOf(rtchNFrval) + Double.valueOf(rtinNFrval);
                totalrtapCnlCrgval = Double.valueOf(apCnlCrgval) + Double.valueOf(rtapCnlCrgval)
                        + Double.valueOf(chpCnlCrgval) + Double.valueOf(rtchpCnlCrgval) +
                        Double.valueOf(inpCnlCrgval) + Double.valueOf(rtinpCnlCrgval);

                inttotaladNFrval = totaladNFrval.intValue();
                strtotaladNFrval = String.valueOf(inttotaladNFrval);


                pRfamt = totaladNFrval + totalrttoTxval - 0.00d - 0.00d - totalrtapCnlCrgval;

                rtpRfamtad = Double.valueOf(adNFrval) + Double.valueOf(rtadNFrval) + totalrttoTxval - 0.00d - 0.00d - (Double.valueOf(apCnlCrgval) + Double.valueOf(rtapCnlCrgval));
                rtpRfamtch = Double.valueOf(chNFrval) + Double.valueOf(rtchNFrval) + totalrttoTxval - 0.00d - 0.00d - (Double.valueOf(chpCnlCrgval) + Double.valueOf(rtchpCnlCrgval));
                rtpRfamtin = Double.valueOf(inNFrval) + Double.valueOf(rtinNFrval) + totalrttoTxval - 0.00d - 0.00d - (Double.valueOf(inpCnlCrgval) + Double.valueOf(rtinpCnlCrgval));

                rtprfadamtint = rtpRfamtad.intValue();
                rtprfchamtint = rtpRfamtch.intValue();
                rtprfinamtint = rtpRfamtin.intValue();

                rtpRfAmtadval = String.valueOf(rtprfadamtint);
                rtpRfAmtchval = String.valueOf(rtprfchamtint);
                rtpRfAmtinval = String.valueOf(rtprfinamtint);

                pRfAmtval = String.valueOf(pRfamt);
            }
        }
        /**  chnl = channel of the onward booking. **/
        if(bookingData.getTrips().getOw().get(0) != null){
            chnl = bookingData.getTrips().getOw().get(0).getChnl();
        }

        // Return identifiers come from segment_, so the return list must have been non-null when
        // segment_ was set above. A return trip with no segments sends empty strings instead.
        if(srType.equalsIgnoreCase("R")){
            if(bookingData.getTrips().getRet().get(0) != null){
                chnlrt = bookingData.getTrips().getRet().get(0).getChnl();
            }else {chnlrt = "";}

            if(bookingData.getTrips().getRet().get(0).getSegments().size() > 0){
                apnrvalrt = segment_.getApnr();
                arrCodevalrt = segment_.getArrCode();
                cpnrvalrt = segment_.getCpnr();
                depCodevalrt = segment_.getDepCode();
                macvalrt = segment_.getMac();
                vacvalrt = segment_.getVac();
                // The ticket number is taken from the first passenger fare entry only, and the
                // same number is sent for the whole segment.
                tkNovalrt = segment_.getPaxFare().get(0).getTkNo();
            }else{
                apnrvalrt = "";
                arrCodevalrt = "";
                cpnrvalrt = "";
                depCodevalrt = "";
                macvalrt = "";
                vacvalrt = "";
                tkNovalrt = "";
            }
        }

        // There is no else here. If the onward trip has no segments, these fields keep their
        // earlier values, or null on the first click. Android's JSONObject.put removes a key whose
        // value is null, so those keys are left out of "air".
        if(bookingData.getTrips().getOw().get(0).getSegments().size() > 0){
            apnrval = segment.getApnr();
            arrCodeval = segment.getArrCode();
            cpnrval = segment.getCpnr();
            depCodeval = segment.getDepCode();
            macval = segment.getMac();
            vacval = segment.getVac();
            tkNoval = segment.getPaxFare().get(0).getTkNo();
        }


        if(segment.getPaxFare() != null){
            // Stores the passenger count as a string, for example "3" for three passengers.
            paxIdval = ""+bookingData.getPax().size();
            System.out.println("paxIdval val:"+paxIdval);
        }
        try {
            // Fixed request flags and blank fields sent with every cancellation. Only sid comes
            // from the booking.
            cjobj.put("adCI", "");
            cjobj.put("atCnsl", true);
            cjobj.put("aui", Utils.auiVal);
            cjobj.put("lIp", "");
            cjobj.put("pkCnCrg", false);
            cjobj.put("rFrm", "");
            cjobj.put("rmk", "by b2c");
            cjobj.put("sid", sidval);
            cjobj.put("status", "");
            JSONObject tripjobj = new JSONObject();
            JSONArray jSegOwchnlarr = new JSONArray();
            JSONObject jObjbc = new JSONObject();

            JSONArray jSegOwarr = new JSONArray();
            JSONObject jObjow = new JSONObject();

            final JSONObject airObjorg = new JSONObject();
            airObjorg.put("apnr",apnrval );
            airObjorg.put("arrCode", arrCodeval);
            airObjorg.put("cpnr", cpnrval);
            airObjorg.put("depCode", depCodeval);
            airObjorg.put("mac",macval );
            airObjorg.put("vac", vacval);
            airObjorg.put("tkNo", tkNoval);

            /**
             * Json array for "pax" which is used in "air".
             */
            JSONArray jSegOwpaxarr = new JSONArray();
            for(int i =0;i<bookingData.getPax().size();i++){
                JSONObject paxObjorg = new JSONObject();
                // Each entry starts with zero amounts. A passenger checked for the onward leg then
                // gets its refund and its share of the charges. An unchecked one is sent with
                // zeros and tCnsl false.
                if(bookingData.getPax().get(i).getTyp().equalsIgnoreCase("A")){
                    paxObjorg.put("cnTyp","");
                    paxObjorg.put("pNSCrg",0);
                    paxObjorg.put("pRaf", 0);
                    paxObjorg.put("pRfAmt", "0");

                    if(bookingData.getPax().get(i).getIsOwCheck()){
                        // The inner search finds the first passenger with the same paxId. It
                        // always succeeds, at index i at the latest, so with duplicate ids the
                        // earliest matching passenger's refund is sent.
                        for(int p=0;p<bookingData.getPax().size();p++){
                            if(bookingData.getPax().get(p).getPaxId().equals(bookingData.getPax().get(i).getPaxId())){
                                paxObjorg.put("pRfAmt",bookingData.getPax().get(p).getRefundOnwardAmount());
                                // The leg's total charge is split evenly with integer division.
                                // Example: "1000" across 3 adults gives "333" each, and the
                                // remainder is dropped. Integer.parseInt throws on a value such as
                                // "1000.0", and the click listener catches that.
                                paxObjorg.put("atCnCrg",""+Integer.parseInt(segment.getTax().getAatoCnCrg())/adultCount);
                                paxObjorg.put("pCnCrg",""+Integer.parseInt(segment.getTax().getApCnlCrg())/adultCount);
                                break;
                            }
                        }
                    }else {
                        paxObjorg.put("pRfAmt", "0");
                        paxObjorg.put("atCnCrg","0");
                        paxObjorg.put("pCnCrg","0");
                    }
                    paxObjorg.put("paxId",bookingData.getPax().get(i).getPaxId());
                    // tCnsl sends the onward check flag itself, so the server receives both the
                    // flag and the amounts.
                    paxObjorg.put("tCnsl",bookingData.getPax().get(i).getIsOwCheck());
                }
                else if(bookingData.getPax().get(i).getTyp().equalsIgnoreCase("C")){
                    paxObjorg.put("cnTyp","");
                    paxObjorg.put("pNSCrg",0);
                    paxObjorg.put("pRaf", 0);
                    paxObjorg.put("pRfAmt", "0");

                    if(bookingData.getPax().get(i).getIsOwCheck()){
                        for(int p=0;p<bookingData.getPax().size();p++){
                            if(bookingData.getPax().get(p).getPaxId().equals(bookingData.getPax().get(i).getPaxId())){
                                paxObjorg.put("pRfAmt",bookingData.getPax().get(p).getRefundOnwardAmount());
                                // Children split the child charges by childCount, following the
                                // same rules as the adult branch.
                                paxObjorg.put("atCnCrg",""+Integer.parseInt(segment.getTax().getCatoCnCrg())/childCount);
                                paxObjorg.put("pCnCrg",""+Integer.parseInt(segment.getTax().getCpCnlCrg())/childCount);
                                break;
                            }
                        }
                    }else {
                        paxObjorg.put("pRfAmt", "0");
                        paxObjorg.put("atCnCrg","0");
                        paxObjorg.put("pCnCrg","0");
                    }
                    paxObjorg.put("paxId",bookingData.getPax().get(i).getPaxId());
                    paxObjorg.put("tCnsl",bookingData.getPax().get(i).getIsOwCheck());
                }
                else if(bookingData.getPax().get(i).getTyp().equalsIgnoreCase("I")){
                    paxObjorg.put("cnTyp","");
                    paxObjorg.put("pNSCrg",0);
                    paxObjorg.put("pRaf", 0);
                    paxObjorg.put("pRfAmt", "0");

                    if(bookingData.getPax().get(i).getIsOwCheck()){
                        for(int p=0;p<bookingData.getPax().size();p++){
                            if(bookingData.getPax().get(p).getPaxId().equals(bookingData.getPax().get(i).getPaxId())){
                                paxObjorg.put("pRfAmt",bookingData.getPax().get(p).getRefundOnwardAmount());
                                // Infants split the infant charges by infantCount, following the
                                // same rules as the adult branch.
                                paxObjorg.put("atCnCrg",""+Integer.parseInt(segment.getTax().getIatoCnCrg())/infantCount);
                                paxObjorg.put("pCnCrg",""+Integer.parseInt(segment.getTax().getIpCnlCrg())/infantCount);
                                break;
                            }
                        }
                    }else {
                        paxObjorg.put("pRfAmt", "0");
                        paxObjorg.put("atCnCrg","0");
                        paxObjorg.put("pCnCrg","0");
                    }
                    paxObjorg.put("paxId",bookingData.getPax().get(i).getPaxId());
                    paxObjorg.put("tCnsl",bookingData.getPax().get(i).getIsOwCheck());
                }
                jSegOwpaxarr.put(paxObjorg);
            }
            /** add "pax" array to "air" object **/
            airObjorg.put("pax", jSegOwpaxarr);
            jObjow.put("air", airObjorg);
            /** add json object to json array "segments" ***/
            jSegOwarr.put(jObjow);
            /** put jSegOwarr array to object jObjbc **/
            jObjbc.put("chnl", chnl);
            jObjbc.put("segments", jSegOwarr);
            /** add json object to json array **/
            jSegOwchnlarr.put(jObjbc);
            /** adding json objects to "ow" element **/
            tripjobj.put("ow", jSegOwchnlarr);
            cjobj.put("trips", tripjobj);

            // A return trip adds a parallel "ret" entry with its own "air" object, built from the
            // return identifiers and the return check flags.
            if(srType.equalsIgnoreCase("R")) {
                JSONArray jsonArrayrt = new JSONArray();
                JSONObject jsonObjectrt1 = new JSONObject();

                JSONArray jaySegmentrt = new JSONArray();
                JSONObject jsonObjectrt2 = new JSONObject();
                // These writes put the same onward values under the same keys again, so airObjorg,
                // already inside "ow", is unchanged.
                airObjorg.put("apnr",apnrval );
                airObjorg.put("arrCode", arrCodeval);
                airObjorg.put("cpnr", cpnrval);
                airObjorg.put("depCode", depCodeval);
                airObjorg.put("mac",macval );
                airObjorg.put("vac", vacval);
                airObjorg.put("tkNo", tkNoval);

                JSONObject airOobjectrt = new JSONObject();

                airOobjectrt.put("apnr",apnrvalrt );
                airOobjectrt.put("arrCode", arrCodevalrt);
                airOobjectrt.put("cpnr", cpnrvalrt);
                airOobjectrt.put("depCode", depCodevalrt);
                airOobjectrt.put("mac",macvalrt );
                airOobjectrt.put("vac", vacvalrt);
                airOobjectrt.put("tkNo", tkNovalrt);

                JSONArray jHush_Aryrt = new JSONArray();

                for(int i=0;i<bookingData.getPax().size();i++){
                    JSONObject jjAry_itemrt = new JSONObject();
                    if(bookingData.getPax().get(i).getTyp().equalsIgnoreCase("A")){
                        jjAry_itemrt.put("cnTyp","");
                        jjAry_itemrt.put("pNSCrg",0);
                        jjAry_itemrt.put("pRaf", 0);
                        jjAry_itemrt.put("pRfAmt", "0");

                        // The return leg uses getIsRetCheck and getRefundReturnAmount. Its charges
                        // come from segment_'s tax, divided by the same passenger counts as the
                        // onward leg.
                        if(bookingData.getPax().get(i).getIsRetCheck()){
                            for(int p=0;p<bookingData.getPax().size();p++){
                                if(bookingData.getPax().get(p).getPaxId().equals(bookingData.getPax().get(i).getPaxId())){
                                    jjAry_itemrt.put("pRfAmt",bookingData.getPax().get(p).getRefundReturnAmount());
                                    jjAry_itemrt.put("atCnCrg",""+Integer.parseInt(segment_.getTax().getAatoCnCrg())/adultCount);
                                    jjAry_itemrt.put("pCnCrg",""+Integer.parseInt(segment_.getTax().getApCnlCrg())/adultCount);
                                    break;
                                }
                            }
                        }else {
                            jjAry_itemrt.put("pRfAmt", "0");
                            jjAry_itemrt.put("atCnCrg","0");
                            jjAry_itemrt.put("pCnCrg","0");
                        }
                        jjAry_itemrt.put("paxId",bookingData.getPax().get(i).getPaxId());
                        jjAry_itemrt.put("tCnsl",bookingData.getPax().get(i).getIsRetCheck());
                    }
                    else if(bookingData.getPax().get(i).getTyp().equalsIgnoreCase("C")){
                        jjAry_itemrt.put("cnTyp","");
                        jjAry_itemrt.put("pNSCrg",0);
                        jjAry_itemrt.put("pRaf", 0);
                        jjAry_itemrt.put("pRfAmt", "0");

                        if(bookingData.getPax().get(i).getIsRetCheck()){
                            for(int p=0;p<bookingData.getPax().size();p++){
                                if(bookingData.getPax().get(p).getPaxId().equals(bookingData.getPax().get(i).getPaxId())){
                                    jjAry_itemrt.put("pRfAmt",bookingData.getPax().get(p).getRefundReturnAmount());
                                    jjAry_itemrt.put("atCnCrg",""+Integer.parseInt(segment_.getTax().getCatoCnCrg())/childCount);
                                    jjAry_itemrt.put("pCnCrg",""+Integer.parseInt(segment_.getTax().getCpCnlCrg())/childCount);
                                    break;
                                }
                            }
                        }else {
                            jjAry_itemrt.put("pRfAmt", "0");
                            jjAry_itemrt.put("atCnCrg","0");
                            jjAry_itemrt.put("pCnCrg","0");
                        }
                        jjAry_itemrt.put("paxId",bookingData.getPax().get(i).getPaxId());
                        jjAry_itemrt.put("tCnsl",bookingData.getPax().get(i).getIsRetCheck());
                    }
                    else if(bookingData.getPax().get(i).getTyp().equalsIgnoreCase("I")){
                        jjAry_itemrt.put("cnTyp","");
                        jjAry_itemrt.put("pNSCrg",0);
                        jjAry_itemrt.put("pRaf", 0);
                        jjAry_itemrt.put("pRfAmt", "0");

                        if(bookingData.getPax().get(i).getIsRetCheck()){
                            for(int p=0;p<bookingData.getPax().size();p++){
                                if(bookingData.getPax().get(p).getPaxId().equals(bookingData.getPax().get(i).getPaxId())){
                                    jjAry_itemrt.put("pRfAmt",bookingData.getPax().get(p).getRefundReturnAmount());
                                    jjAry_itemrt.put("atCnCrg",""+Integer.parseInt(segment_.getTax().getIatoCnCrg())/infantCount);
                                    jjAry_itemrt.put("pCnCrg",""+Integer.parseInt(segment_.getTax().getIpCnlCrg())/infantCount);
                                    break;
                                }
                            }
                        }else {
                            jjAry_itemrt.put("pRfAmt", "0");
                            jjAry_itemrt.put("atCnCrg","0");
                            jjAry_itemrt.put("pCnCrg","0");
                        }
                        jjAry_itemrt.put("paxId",bookingData.getPax().get(i).getPaxId());
                        jjAry_itemrt.put("tCnsl",bookingData.getPax().get(i).getIsRetCheck());
                    }
                    jHush_Aryrt.put(jjAry_itemrt);
                }
                airOobjectrt.put("pax", jHush_Aryrt);
                jsonObjectrt2.put("air", airOobjectrt);
                jaySegmentrt.put(jsonObjectrt2);
                jsonObjectrt1.put("chnl", chnlrt);
                jsonObjectrt1.put("segments", jaySegmentrt);
                jsonArrayrt.put(jsonObjectrt1);
                // tripjobj is already stored under "trips", so adding "ret" here is enough.
                // Putting "trips" again replaces it with the same object.
                tripjobj.put("ret", jsonArrayrt);
                cjobj.put("trips",tripjobj);
            }
            cjobj.put("txId", txIdval);
            cjobj.put("utl", utl);
            cjobj.put("wIp", "");
            // Guest sessions send the fixed customer id, email and password shown. Logged-in users
            // send the values read from preferences.
            if (user_active.equals("Guest")) {
                cjobj.put("custId", "112850");
                cjobj.put("uid", "default@default.com");
                cjobj.put("pwd","default");
            }else{
                cjobj.put("custId", custID);
                cjobj.put("uid", uID);
                cjobj.put("pwd",passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                    "makeJsonAPIFor_Booking_Cancellation JSONException caught Utl for this %s:%s Email Id:%s",
                    screenName, utl,uID));
            FirebaseCrash.report(e);
        }
        // The body is cjobj as built above, sent as JSON with the content type set in getHeaders.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://app.booking-service.example/WPFlights.svc/ProcessCancellationDomestic", cjobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The code treats a status of "False" as success: it reads "cnId" and
                            // moves to the final screen. Any other status shows the generic error
                            // and, when online, logs the server's "msg". A reply missing either
                            // key lands in the JSONException catch.
                            if (response.getString("status").equals("False")) {
                                String str = response.toString();
                                cancelled_id = response.getString("cnId");
                                System.out.println("response for GET_BOOKING_CANCELLATION:" + str);
                                onPostCancellation();
                            }else {
                                Toast.makeText(context, getString(R.string.str_somerror),Toast.LENGTH_LONG).show();
                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        Utils.ErrorlogAPI_Call(context,screenName,response.getString("msg"),utl,"makeJsonAPIFor_Booking_Cancellation");
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Utils.showCustomErrorAlertDialog(AKBC_Cancellation_Pax_Details_Activity.this, getString(R.string.str_nointernetconn),
                                            getString(R.string.str_nointernetconnmsg));
                                }
                            }
                            hideProgressDialog_Insurance();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                                    "makeJsonAPIFor_Booking_Cancellation JSONException caught Utl for this %s:%s Email Id:%s",
                                    screenName, utl,uID));
                            FirebaseCrash.report(e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including the timeout set below, hides the dialog. It then
                // tells the user about a network error when a connection still exists, or about no
                // connection when there is none.
                hideProgressDialog_Insurance();
                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.showCustomErrorAlertDialog(AKBC_Cancellation_Pax_Details_Activity.this, getString(R.string.str_networkerrormsg),
                                " "+getString(R.string.str_tryagainmsg));
                        // the logged request must not carry the password
                        JSONObject loggedRequest = new JSONObject(cjobj.toString());
                        loggedRequest.remove("pwd");
                        Utils.ErrorlogAPI_Call(context,screenName,
                                "TimeOut ProcessBookingCancellation:- "+loggedRequest.toString(),utl,"makeJsonAPIFor_Booking_Cancellation");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showCustomErrorAlertDialog(AKBC_Cancellation_Pax_Details_Activity.this, getString(R.string.str_nointernetconn),
                            getString(R.string.str_nointernetconnmsg));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Only the content type is sent. Credentials travel inside the JSON body, not in
                // headers.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Each attempt waits 27000 ms. The POST is not sent again, so a timeout reaches the error
        // listener after about 27 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(27000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes onto the application's shared Volley queue under this tag, and its
        // listeners run when it completes.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "jobj_req_rsf");
    }


    /**
     * Hiding rather than dismissing keeps the dialog usable for the next click.
     */
    private void hideProgressDialog_Insurance() {
        if (pDialog.isShowing()) {
            pDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the dialog's window so it does not outlive the activity.
        pDialog.dismiss();
        super.onDestroy();
    }
    /**
     * Passes on the same booking, with the check flags and refund amounts the rows set, plus the
     * trip type and the cancellation id. finish() removes this screen so going back does not
     * return to it.
     */
    public void onPostCancellation(){
        Intent intent = new Intent(context, AKBC_Cancellation_finalPax_Activity.class);
        intent.putExtra("bookingResponse", bookingData);
        intent.putExtra("srType", srType);
        intent.putExtra("cancelled_id", cancelled_id);
        startActivity(intent);
        finish();
    }

    /**
     * Shows a one-button alert. The OK button has an empty handler, so tapping it only closes the
     * dialog.
     */
    public void showAlertDialog(Context context, String title,
                                            String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }
}
