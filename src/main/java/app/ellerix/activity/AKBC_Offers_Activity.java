/*
 * Shows a searchable list of offers fetched from a web service. onCreate builds the views, reads
 * the selected country and utl from shared preferences, then posts a JSON request through the
 * app's Volley queue. The success callback turns each entry of "Dtls" into an AKBC_Offer, fills
 * offer_list and hands it to the list adapter. The search box filters offer_list into
 * offer_list_filter by case-insensitive substring match, and restores the full list when text is
 * deleted. A "try again" panel appears when there is no connection or the request fails, and its
 * button repeats the request.
 */
package app.ellerix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ellerix.adapter.AKBC_Offer_Adapter;
import app.ellerix.model.AKBC_Offer;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Offers_Activity extends AppCompatActivity {
    /**
     * Static handle to the live instance. It is set at the end of onCreate and cleared in
     * onDestroy only if it still points at this instance, so an older instance being destroyed
     * does not wipe a newer one's reference.
     */
    public static Activity offer_activity;
    FontEditText edtSearch;
    ListView mList;
    Toolbar toolbar;
    ProgressDialog pDialog_offer;
    AKBC_Offer_Adapter adapter;
    /**
     * Full result of the last successful response; it is cleared at the start of every response,
     * so a retry does not append duplicates.
     */
    private ArrayList<AKBC_Offer> offer_list = new ArrayList<AKBC_Offer>();
    /**
     * Reused buffer for search matches, cleared before each filtering pass and rebuilt from
     * offer_list.
     */
    private ArrayList<AKBC_Offer> offer_list_filter = new ArrayList<AKBC_Offer>();
    private Context context;
    private String TAG = AKBC_Offers_Activity.class.getSimpleName();
    private String utl = "";
    private String country_selected = "";
    private String screenName = "OffersScreen";
    private android.net.Uri uri = null;
    private android.content.Intent intent = null;
    private RelativeLayout rv_internet;
    private Button btn_tryAgain;

    /**
     * Call order matters: requestWindowFeature must precede setContentView, and InitUI must run
     * before setistner and getAPICall because both use the views and the progress dialog.
     * getIntentData must run before setFirebaseDetails and getAPICall because they read utl and
     * country_selected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Fabric.with(context, new Crashlytics());
        setContentView(R.layout.activity_offers_and_deals);
        InitUI();
        setGA();
        getIntentData();
        setFirebaseDetails();
        getAPICall();
        setistner();
        Utils.hideSoftKeyboard(this);
        offer_activity = this;
    }

    private void InitUI() {
        mList = (ListView) findViewById(R.id.mList);
        toolbar = (Toolbar) findViewById(R.id.i_toolbar);
        FontTextView tv_title = (FontTextView) toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        tv_title.setText(getString(R.string.offers_title));
        edtSearch = (FontEditText) findViewById(R.id.edtSearch);
        rv_internet = (RelativeLayout) findViewById(R.id.rv_internet);
        btn_tryAgain = (Button) findViewById(R.id.btn_tryAgain);
        btn_tryAgain.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        // Not cancelable, so the user cannot close it while the request is pending; it is hidden
        // by hideProgressDialog_routing or by the exception path in getAPICall.
        pDialog_offer = new ProgressDialog(context);
        pDialog_offer.setMessage("Fetching offers...");
        pDialog_offer.setCancelable(false);
    }

    private void getIntentData() {
        SharedPreferences preferences = SharedPreferencesManager.getPreferencesInstance(context);
        // Falls back to "INR" when no country is stored; the value picks the service URL in
        // makeJsonAPIFor_Offers.
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
        // Resets the stored deep-link URL to an empty string each time this screen opens.
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), "");
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        // When no utl is stored, Utils.GetUtl supplies one, since it is sent in every request
        // body.
        if (TextUtils.isEmpty(utl)) {
            utl = Utils.GetUtl(context);
        }
        intent = getIntent();
        // uri is non-null only when the activity was started with intent data; onBackPressed uses
        // it to decide where back leads.
        uri = intent.getData();
    }

    private void setistner() {
        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button checks the connection again; while still offline the panel
                // simply stays visible.
                if (AppUtil.checkConnection(context)) {
                    try {
                        getAPICall();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    rv_internet.setVisibility(View.VISIBLE);
                }
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AKBC_Offers_Activity.this.onBackPressed();
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // after == 0 means the edit removes characters without inserting any, so every
                // deletion first restores the full list. Example: backspace from "abc" shows all
                // offers here, then onTextChanged sees "ab" and filters again; backspace from "ab"
                // to "a" leaves the full list because one character is too short to filter.
                if (after == 0) {
                    setData(offer_list);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Filtering needs at least two characters; with one, whatever list was last set
                // stays shown. Fields are tested in the order title, description, promo code,
                // terms, and the else-if chain adds each offer at most once.
                if (offer_list.size() > 0) {
                    if (s.length() > 1) {
                        offer_list_filter.clear();
                        for (int k = 0; k < offer_list.size(); k++) {
                            if (offer_list.get(k).getOffer_title().toLowerCase().indexOf(s.toString().toLowerCase()) != -1) {
                                offer_list_filter.add(offer_list.get(k));
                            } else if (offer_list.get(k).getOffer_description().toLowerCase().indexOf(s.toString().toLowerCase()) != -1) {
                                offer_list_filter.add(offer_list.get(k));
                            } else if (offer_list.get(k).getPromocode().toLowerCase().indexOf(s.toString().toLowerCase()) != -1) {
                                offer_list_filter.add(offer_list.get(k));
                            } else if (offer_list.get(k).getTermsCondition().toLowerCase().indexOf(s.toString().toLowerCase()) != -1) {
                                offer_list_filter.add(offer_list.get(k));
                            }
                        }

                        // A new adapter is set even when nothing matched, so zero matches shows an
                        // empty list.
                        setData(offer_list_filter);
                    }
                }
            }
        });
    }

    /**
     * Reports one screen view under screenName to the default Analytics tracker held by
     * AppController.
     */
    private void setGA() {
        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Writes the utl to the Firebase crash log and records a Firebase event named after
     * screenName.
     */
    private void setFirebaseDetails() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FirebaseCrash.logcat(
                Log.ERROR,
                screenName,
                String.format(Locale.ENGLISH, "Utl for this %s:%s", screenName, utl));
        Utils.setFirebase_Event(screenName, screenName, "", "AKBC_Notifications_Activity", firebaseAnalytics);
    }

    /*set data*/
    private void setData(ArrayList<AKBC_Offer> offer_list) {
        // Builds a fresh adapter on every call instead of updating the previous one, which is how
        // search results replace the full list.
        adapter = new AKBC_Offer_Adapter(context, offer_list);
        mList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Entry point for both the first load and the retry button. If building or queuing the request
     * throws, the dialog is hidden and the retry panel is shown.
     */
    private void getAPICall() {
        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIFor_Offers();
            } catch (Exception e) {
                pDialog_offer.hide();
                rv_internet.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
        } else {
            rv_internet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts a date from "MM/dd/yyyy hh:mm:ss a" to "dd MMM yyyy hh:mm:ss a", so a month field
     * of 03 becomes "Mar" and the day moves first. Null or empty input, and any text that fails to
     * parse, is returned unchanged.
     */
    private String setDateFormat(String dateFormat)
    {
        String formatedDate =dateFormat;
        if(dateFormat!=null && !dateFormat.equals(""))
        {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
            try
            {
                Date date = format.parse(dateFormat);
                format = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a", Locale.ENGLISH);
                formatedDate = format.format(date);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return formatedDate;
    }

    /**
     * Hides the retry panel, shows the dialog and posts the body to the country's
     * "App/ProcessGetOfferDetails" URL. A JSONException while building the body is only logged, so
     * the request still goes out with the fields put so far.
     */
    public void makeJsonAPIFor_Offers() {
        rv_internet.setVisibility(View.GONE);
        pDialog_offer.show();
        String str_url = Utils.getSupportUrlService(country_selected,
                "App/ProcessGetOfferDetails");
        final JSONObject obj = new JSONObject();
        try {
            obj.put("AUI", Utils.auiVal);
            obj.put("UTL", utl);
            obj.put("Uid", "default@default.com");
            obj.put("Pwd", "default");
            if (country_selected.equals("INR"))
                obj.put("Srv", "");
            else
                obj.put("Srv", "");
            obj.put("Ftd", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST, str_url, obj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing "Status" key throws JSONException, which lands in the
                            // outer catch below and shows the retry panel.
                            String Status = response.getString("Status");
                                // The list is cleared before the status is checked, so a
                                // non-success reply also empties offer_list, although the adapter
                                // on screen is not replaced.
                                offer_list.clear();
                                if (Status.equals("SUCCESS")) {

                                    JSONArray Dtls = response.getJSONArray("Dtls");
                                    for (int i = 0; i < Dtls.length(); i++) {
                                        JSONObject obj = Dtls.getJSONObject(i);
                                        AKBC_Offer offer_items = new AKBC_Offer();
                                        offer_items.setOffer_description(obj.getString("Desc"));
                                        // Expiry, booking period and travel period all pass
                                        // through setDateFormat; unparseable values are kept as
                                        // sent.
                                        offer_items.setOffer_expiry(setDateFormat(obj.getString("Exp")));
                                        offer_items.setOffer_type(obj.getString("Srv"));
                                        offer_items.setOffer_title(obj.getString("Tl"));
                                        offer_items.setBooking_Period(setDateFormat(obj.getString("BkPrd")));
                                        offer_items.setTravel_Period(setDateFormat(obj.getString("TrPrd")));
                                        offer_items.setOffer_image(obj.getString("LBnr"));
                                        offer_items.setPromocode(obj.getString("Promo"));
                                        offer_items.setPriority(obj.getString("Priority"));
                                        offer_items.setHighPriority(obj.getString("HPriority"));
                                        offer_items.setOffer_imageSmall(obj.getString("ImgUrl"));
                                        // URL and URLType are optional and are set only when both
                                        // keys are present; an error here skips them without
                                        // dropping the offer.
                                        try {
                                            if (obj.has("URL") && obj.has("URLType")) {
                                                offer_items.setURL(obj.getString("URL"));
                                                offer_items.setURLType(obj.getString("URLType"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // getJSONArray throws when "Tnc" is absent, which aborts
                                        // parsing of the whole response through the outer catch.
                                        // Only the first terms entry is used for the heading and
                                        // content.
                                        JSONArray Tnc = obj.getJSONArray("Tnc");
                                        if (Tnc != null) {
                                            if (Tnc.length() > 0) {
                                                JSONObject objTnc = Tnc.getJSONObject(0);
                                                offer_items.setHdng(objTnc.getString("Hdng"));
                                                offer_items.setTermsCondition(objTnc.getString("Cont"));
                                            }
                                        }
                                        offer_list.add(offer_items);
                                    }
                                    // With zero offers setData is not called, so the list keeps
                                    // its previous adapter.
                                    if (offer_list.size() > 0) {
                                        setData(offer_list);
                                    }
                                } else {
                                    // The error dialog and the server-side error log (using the
                                    // response's "msg") happen only while the device is online.
                                    if (AppUtil.checkConnection(context)) {
                                        try {
                                            Utils.showCustomErrorAlertDialog(AKBC_Offers_Activity.this, getString(R.string.str_alertmsg), getString(R.string.str_somerror));
                                            Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "makeJsonAPIFor_Offers");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            // Runs after both success and non-success statuses, so the dialog
                            // never stays open after a parsed response.
                            hideProgressDialog_routing();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideProgressDialog_routing();
                            rv_internet.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers network errors and timeouts: the dialog is hidden, the retry panel is
                // shown, and, when online, an error dialog appears and the request body is logged
                // to the error service.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog_routing();
                rv_internet.setVisibility(View.VISIBLE);
                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.showCustomErrorAlertDialog(AKBC_Offers_Activity.this, getString(R.string.str_networkerrormsg), new StringBuilder().append(" ").append(getString(R.string.str_tryagainmsg)).toString());
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut AKBC_Offers_Activity:- " + obj.toString(), utl, screenName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(27000, 1, 1.0f));
        // The retry policy allows a 27-second timeout with one retry and a backoff multiplier of
        // 1.0. The request is queued under the tag "jobj_req_login".
        AppController.getInstance().addToRequestQueue(jsonObjReq,
                "jobj_req_login");
    }

    /**
     * Hides only a dialog that is showing, so it is harmless to call on every response path.
     */
    private void hideProgressDialog_routing() {
        if (pDialog_offer.isShowing())
            pDialog_offer.hide();
    }

    @Override
    public void onBackPressed() {
        try {
            // When opened from a link, back goes to the home screen. CLEAR_TOP removes any of its
            // instances above it, so back does not simply leave the app. Otherwise this instance
            // is finished.
            if (uri != null) {
                Intent backToMainAcvitity =
                        new Intent(context, AKBC_Home_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(backToMainAcvitity);
                finish();
            } else
                finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here releases the dialog window together with the activity.
        pDialog_offer.dismiss();
        if (offer_activity == this)
            offer_activity = null;
        super.onDestroy();
    }
}
