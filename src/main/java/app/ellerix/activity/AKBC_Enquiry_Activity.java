/*
 * Collects a holiday enquiry (email, full name, mobile number, city) and posts it as JSON to a
 * server. onCreate builds the views and loads utl, email and city from shared preferences, sends
 * analytics, reads the holiday title, duration and country from the intent, prefills the form and
 * records a CleverTap page visit. The submit button runs validation and, when the device has a
 * connection, an AsyncTask posts the form. On HTTP 200 a thank-you dialog appears; any other
 * status shows a toast and closes the screen. The destroyed flag, set in onDestroy, stops the
 * task's callback from touching views after the activity is gone.
 */
package app.ellerix.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import app.ellerix.cleverTap.cleverTap;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.enstage.elvevio.util.HttpUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Enquiry_Activity extends AppCompatActivity {

    private Context context;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private FontTextView tv_place_name, tv_duration;
    private FontEditText et_email_id, et_full_name, et_mobile_number, et_city;
    /**
     * title, subtitle1 and country come from intent extras and are null when the extra is absent.
     */
    private String title = "", subtitle1 = "", fullName_user = "", country_selected = "", country = "";
    private Button bt_submit;
    private Dialog mDialog;
    private FirebaseAnalytics mFirebaseAnalytics;
    private String utl = "", city = "", uID = "", mobileno = "";
    private String screenName = "HolidayEnquiry";
    /**
     * Holds the HTTP response set on the background thread; doInBackground returns this field
     * rather than a local.
     */
    private Response response;
    /**
     * Written in onDestroy and read in onPostExecute, both on the main thread.
     */
    private boolean destroyed;
    SharedPreferences preferences;
    private Tracker mTracker;

    /**
     * Order matters: InitUI assigns preferences, which getIntetnData reads, and getIntetnData
     * fills the strings that setData and pageVisitedCleverTap use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = AKBC_Enquiry_Activity.this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Crashlytics is set up here, before InitUI calls Crashlytics.log.
        Fabric.with(context, new Crashlytics());
        setContentView(R.layout.activity_akbc_enquiry);
        InitUI();
        setGA();
        setFirebaseDetails();
        setListener();
        getIntetnData();
        setData();
        pageVisitedCleverTap();
    }

    /**
     * Stores the deep link in shared preferences under the deepLinkURL key before reporting the
     * visit; any failure is printed and ignored so onCreate continues.
     */
    private void pageVisitedCleverTap() {
        try {
            // Built by concatenating the encoded values. For example, title "Goa" and subtitle1 "3N/4D" give
            // "name=Goa&dur=3N%2F4D".
            String deepLinkUrl = cleverTap.createDeepLinkURLHolidays("enquiry?", "name=" + Uri.encode(title) + "&dur=" + Uri.encode(subtitle1));
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), deepLinkUrl);
            cleverTap.pageVisited(context, screenName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void InitUI() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_search);  // initialize the toolbar

        FontTextView tv_title = (FontTextView) toolbar.findViewById(R.id.tv_search_title); // initialize the toolbar Title
        tv_title.setText(getString(R.string.enquiry)); // set the Title Name

        tv_place_name = (FontTextView) findViewById(R.id.tv_place_name);
        tv_duration = (FontTextView) findViewById(R.id.tv_duration);
        et_email_id = (FontEditText) findViewById(R.id.et_email_id);
        et_full_name = (FontEditText) findViewById(R.id.et_full_name);
        et_mobile_number = (FontEditText) findViewById(R.id.et_mobile_number);
        et_city = (FontEditText) findViewById(R.id.et_city);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        progressDialog = Utils.getProgressDialog(context, getResources().getString(R.string.please_wait), false);
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        city = preferences.getString(getString(R.string.str_preference_City), "");

        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
    }

    private void setGA() {
        mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Runs after InitUI, so utl and uID already hold the preference values here.
     */
    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        Utils.setFirebase_Event(screenName, screenName, "", "AKBC_Enquiry_Activity", mFirebaseAnalytics);
    }

    private void setListener() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish does not stop this method, so the back event is still sent after
                // onBackPressed returns.
                onBackPressed();
                Utils.setFirebase_Event("AKBC_Enquiry_Activity_back", screenName, utl, "AKBC_Enquiry_Activity_back", mFirebaseAnalytics);
            }
        });
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An invalid form stops here; validation has already put an error message on the
                // first failing field.
                if (!validation()) {
                    return;
                }
                getAPICall();
            }
        });
    }

    /**
     * subtitle1 is shown with each slash turned into a bullet and its parentheses removed, so
     * "(3N/4D)" becomes "3N•4D"; each stored value is put in its field with the cursor moved to
     * the end of the text.
     */
    private void setData() {
        if (title != null) {
            tv_place_name.setText(title);
        }
        if (subtitle1 != null) {
            String subTitle = subtitle1.replace("/", "\u2022");
            tv_duration.setText(subTitle.replace("(", "").replace(")", ""));
        }
        // mobileno, uID, fullName_user and city come from getString with non-null defaults, so
        // equals is called on them directly.
        if (!mobileno.equals("")) {
            et_mobile_number.setText(mobileno);
            int position = et_mobile_number.getText().length();
            et_mobile_number.setSelection(position);
        }
        if (!uID.equals("")) {
            et_email_id.setText(uID);
            int position = et_email_id.getText().length();
            et_email_id.setSelection(position);
        }
        if (!fullName_user.equals("")) {
            et_full_name.setText(fullName_user);
            int position = et_full_name.getText().length();
            et_full_name.setSelection(position);
        }
        if (!city.equals("")) {
            et_city.setText(city);
            int position = et_city.getText().length();
            et_city.setSelection(position);
        }
    }

    private void getIntetnData() {
        final Intent intent = getIntent();
        title = intent.getStringExtra("title");
        subtitle1 = intent.getStringExtra("subtitle1");
        country = intent.getStringExtra("country");
        // country_selected defaults to the INR code when no currency was saved; it only decides
        // the ctry field of the request.
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
        mobileno = preferences.getString(getString(R.string.str_preference_Mobile_Number), "");
        fullName_user = preferences.getString(getString(R.string.str_preference_username), "");
    }

    /**
     * Checks the fields in the order email, full name, mobile, city and returns false at the first
     * failure, clearing errors on the fields already passed. The mobile number is judged by length
     * alone: "12345" fails because 5 is less than 10, while any entry of 10 or more characters
     * passes.
     */
    private boolean validation() {
        Boolean valid = true;
        String fullName = et_full_name.getText().toString();
        String email = et_email_id.getText().toString();
        String mobile_no = et_mobile_number.getText().toString();
        String myCity = et_city.getText().toString();

        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            et_email_id.setError(getString(R.string.str_validemail));
            return false;
        } else {
            et_email_id.setError(null);
        }

        if (fullName.isEmpty()) {
            et_full_name.setError(getString(R.string.str_fullnmenter));
            return false;
        } else {
            et_full_name.setError(null);
        }

        if (mobile_no.isEmpty() || mobile_no.length() < 10) {
            et_mobile_number.setError(getString(R.string.str_mobilenovalid));
            return false;
        } else {
            et_mobile_number.setError(null);
        }

        if (myCity.isEmpty()) {
            et_city.setError(getString(R.string.str_cityenter));
            return false;
        } else {
            et_city.setError(null);
        }
        // Reached only when all four checks above have passed.
        if ((et_email_id.getText().toString().equals("")) || (et_full_name.getText().toString().equals(""))
                || (et_mobile_number.getText().toString().equals("")) || (et_city.getText().toString().equals(""))) {
            valid = false;
        }
        return valid;
    }

    /**
     * Check if network is available or not and then call the submit enquiry API
     */
    private void getAPICall() {
        // When AppUtil.checkConnection returns false, no request is made.
        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIFor_SubmitEnquiryAPI();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void hideProgressDialog() {
        // progressDialog is created once in InitUI and reused by every submission.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void makeJsonAPIFor_SubmitEnquiryAPI() {
        // The JSON is built on the background thread from the EditText values as they are at that
        // moment.
        new AsyncTask<String, Void, Response>() {
            @Override
            protected Response doInBackground(String... args) {
                JSONObject SubmitEnquiryAPIObj = new JSONObject();
                try {
                    SubmitEnquiryAPIObj.put("aui", Utils.auiVal);
                    SubmitEnquiryAPIObj.put("email", Utils.getEditTextValue(et_email_id));
                    SubmitEnquiryAPIObj.put("fullName", Utils.getEditTextValue(et_full_name));
                    SubmitEnquiryAPIObj.put("mob", Utils.getEditTextValue(et_mobile_number));
                    SubmitEnquiryAPIObj.put("city", Utils.getEditTextValue(et_city));
                    SubmitEnquiryAPIObj.put("title", title);
                    // Only the AED, KWD and SAR currency codes add a ctry field; any other value,
                    // including the default INR, sends none.
                    if (country_selected.equals("AED")) {
                        SubmitEnquiryAPIObj.put("ctry", "UAE");
                    } else if (country_selected.equals("KWD")) {
                        SubmitEnquiryAPIObj.put("ctry", "Kuwait");
                    } else if (country_selected.equals("SAR")) {
                        SubmitEnquiryAPIObj.put("ctry", "Saudi Arabia");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(android.util.Log.ERROR, screenName, "SubmitEnquiryAPI req Exception caught Utl for this SubmitEnquiryAPI:" + utl + " Email Id: " + uID);
                    FirebaseCrash.report(e);
                }
                final OkHttpClient client = new OkHttpClient();
                final RequestBody body = RequestBody.create(HttpUtil.JSON, SubmitEnquiryAPIObj.toString());
                //Now we can create our request
                final Request request = new Request.Builder()
                        .url("https://amw.travel-portal.example/sendInquiry")
                        .post(body)
                        .build();
                try {
                    response = client.newCall(request).execute();
                    // The body is closed right after the call because only the status code is read
                    // in onPostExecute.
                    response.body().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPostExecute(Response result) {
                super.onPostExecute(result);
                // After onDestroy the callback returns without touching views or dialogs.
                if (destroyed) {
                    return;
                }
                hideProgressDialog();
                // A null result, as when no response was received, only hides the progress dialog.
                if (result != null) {
                    // Only status 200 counts as success; any other code shows a toast, logs a
                    // failed-enquiry event and closes the screen.
                    if (result.code() == 200) {
                        showCustomAlertDialog(context, "Thank You..!!", "For enquiring with us");
                        Utils.setFirebase_Event(Utils.getEditTextValue(et_email_id), screenName, Utils.getEditTextValue(et_mobile_number), "Holidays Successful Enquiry", mFirebaseAnalytics);
                        // The Google Analytics lead event is sent only when there is a non-empty
                        // title to use as its label.
                        if (mTracker != null && title != null && title.length() > 0) {
                            setGA_Event_label(mTracker, title);
                        }
                    } else {
                        Utils.showToast(context, "Something went wrong");
                        Utils.setFirebase_Event(Utils.getEditTextValue(et_email_id), screenName, Utils.getEditTextValue(et_mobile_number), "Holidays Failed Enquiry", mFirebaseAnalytics);
                        finish();
                    }
                }
            }
        }.execute();
    }

    /**
     * The two strings become the dialog title and message. The dialog cannot be cancelled, so the
     * OK button closes it, and it also finishes the activity. The width is 95 percent of the
     * screen, so a display 1080 pixels wide gives a 1026-pixel dialog.
     */
    public void showCustomAlertDialog(Context context, String msg, String msgs) {
        mDialog = new Dialog(context, R.style.CustomAlertDialog);
        mDialog.setContentView(R.layout.dialog_alert_message);

        FontTextView tv_title = (FontTextView) mDialog.findViewById(R.id.tv_title);
        FontTextView tv_message = (FontTextView) mDialog.findViewById(R.id.tv_msg);
        Button bt_ok = (Button) mDialog.findViewById(R.id.bt_ok);
        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));

        tv_title.setText(msg);
        tv_message.setText(msgs);
        tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mDialog.setCancelable(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        int alertWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95);
        mDialog.getWindow().setLayout(alertWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.show();
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the thank-you dialog when the activity stops so it is not left on a hidden
        // window; this does not finish the activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // destroyed is set first so a task that finishes later skips its UI work.
        destroyed = true;
        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * @param tracker analytics tracker to send the event with
     * @param value   label of the lead generation event
     */
    public void setGA_Event_label(Tracker tracker, String value) {
        try {
            // Advertising id collection is switched on for the given tracker before the event is
            // sent.
            tracker.enableAdvertisingIdCollection(true);
            // "India" selects the domestic category and any other country the international one;
            // if the country extra was missing, country is null, equals throws, and the catch
            // below drops the event.
            if (country.equals("India")) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Domestic Holidays")
                        .setAction("Lead Generation")
                        .setLabel(value)
                        .setValue(1)
                        .build());
            } else {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("International Holidays")
                        .setAction("Lead Generation")
                        .setLabel(value)
                        .setValue(1)
                        .build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
