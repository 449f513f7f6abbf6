/*
 * Lets a signed-in user change their password. onCreate builds the form, fills the email field
 * from shared preferences and records analytics; the Save button then runs validate and
 * getAPICall, which checks connectivity and hands off to makeJsonAPIFor_ChangePassword. That
 * method posts a JSON body to the country-specific ProcessChangePassword service through the
 * AppController Volley queue. Its response listener either stores the new password and closes the
 * screen, or shows the server message. A missing connection or a Volley error reveals the
 * rv_internet panel, whose Try Again button repeats the call without validating again. The fields
 * utl, uID, user_active and country_selected are read once in setData and shared by the later
 * steps, so setData must run before the request and the Firebase events.
 */
package app.ellerix.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses lint's log-tag length check for the whole class.
 */
@SuppressLint("LongLogTag")
public class AKBC_Change_Password_Activity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Created non-cancelable in setData, shown before each request, and dismissed through
     * hideProgressDialog on each listener path.
     */
    private ProgressDialog progressDialog;
    private Button btnSaveChanges, btnCancel, btn_tryAgain;
    private FontEditText et_old_password, et_email_id, et_new_password, et_confirm_new_password;
    /**
     * Offline panel, made visible when getAPICall finds no connection or Volley reports an error,
     * and hidden again at the start of each request.
     */
    private RelativeLayout rv_internet;
    private Context context;
    private SharedPreferences preferences;
    private Toolbar toolbar;
    /**
     * Session values loaded from preferences in setData and empty until then; user_active decides
     * which credentials go into uid and pwd, and country_selected picks the service base URL.
     */
    private String utl = "", uID = "", user_active = "", country_selected = "";
    private FontTextView tv_title;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Used as the Analytics screen name, as the Firebase log tag and as the prefix of the click
     * event names.
     */
    private String screenName = "ChangePasswordScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        // Must come before setContentView, because the framework rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Crashlytics is initialised here so the Crashlytics.log call in InitUI has an active
        // instance.
        Fabric.with(context, new Crashlytics());
        setContentView(R.layout.activity_akbc__change__password);
        // InitUI runs first because setFontStyle, setListeners and setData all use the views it
        // looks up; setData runs before setFirebaseDetails so the Firebase log and event carry the
        // loaded utl and uID.
        InitUI();
        setFontStyle();
        setListeners();
        setData();
        setGA();
        setFirebaseDetails();
    }

    private void setGA()
    {
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
    private void setFirebaseDetails()
    {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String
                .format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        if (uID != null && !uID.equals(""))
        {
            Utils.setFirebase_Event(uID, screenName, utl, "AKBC_ChangePassword_Activity",
                    mFirebaseAnalytics);
        }
        else
        {
            Utils.setFirebase_Event(uID, screenName, utl, "AKBC_ChangePassword_Activity",
                    mFirebaseAnalytics);
        }
    }
    private void InitUI()
    {
        toolbar = findViewById(R.id.layout_toolbar_search);
        tv_title = toolbar.findViewById(R.id.tv_search_title);
        et_old_password = findViewById(R.id.et_old_password);
        et_email_id = findViewById(R.id.et_email_id);
        et_new_password = findViewById(R.id.et_new_password);
        et_confirm_new_password = findViewById(R.id.et_confirm_new_password);
        btnSaveChanges = findViewById(R.id.btnSaveChanges);
        btnCancel = findViewById(R.id.btnCancel);
        rv_internet = findViewById(R.id.rv_internet);
        btn_tryAgain = findViewById(R.id.btn_tryAgain);
        btn_tryAgain.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        // setData later replaces this with the SharedPreferencesManager instance, which is the one
        // the later reads and the save on success use.
        preferences = getSharedPreferences(getString(R.string.str_preference_file),
                Context.MODE_PRIVATE);
        // Keeps the soft keyboard closed when the screen opens, even though the layout holds
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Runs before setData, so utl and uID still hold their initial values in this log line.
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName,
                utl, uID));
    }
    private void setFontStyle()
    {
        btnSaveChanges.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        btnCancel.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        et_old_password.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        et_email_id.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        et_new_password.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        et_confirm_new_password.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
    }
    private void setData()
    {
        setSupportActionBar(toolbar);
        // The navigation icon goes through onBackPressed, which this class overrides to call
        // finish.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        tv_title.setText(getString(R.string.str_headerchangepassword));
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.str_loading)+"...");
        // Non-cancelable, so the back key cannot dismiss it while a request is in flight.
        progressDialog.setCancelable(false);
        preferences = SharedPreferencesManager.getPreferencesInstance(context);
        // Defaults to "INR" when no country is stored; Utils.getBaseUrlService uses it to choose
        // the endpoint.
        country_selected = preferences
                .getString(getString(R.string.str_preference_country_selected), "INR");
        // Overwrites any stored deep-link URL whenever this screen opens.
        SharedPreferencesManager
                .writeString(context, getString(R.string.str_preference_deepLinkURL), "");
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        // Defaults to "Guest"; only the value "Native" makes makeJsonAPIFor_ChangePassword send
        // the typed credentials as uid and pwd.
        user_active = preferences
                .getString(getString(R.string.str_preference_user_active), "Guest");
        // Pre-fills the stored email; validate still checks whatever text the user leaves in the
        // field.
        et_email_id.setText(uID);

    }
    private void setListeners()
    {
        btn_tryAgain.setOnClickListener(this);
        btnSaveChanges.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }
    /**
     * Checks all four fields without stopping at the first failure, so every inline error shows at
     * once, and returns true only if each check passes. Passwords must be 4 to 12 characters
     * inclusive: "abc" fails, "abcd" passes, a 12-character entry passes and 13 characters fail.
     */
    public boolean validate()
    {
        boolean valid = true;
        String email = et_email_id.getText().toString();
        String new_password = et_new_password.getText().toString();
        String password_confirm = et_confirm_new_password.getText().toString();
        String old_password = et_old_password.getText().toString();
        // The email must be non-empty and match Android's Patterns.EMAIL_ADDRESS.
        if (!email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches())
            et_email_id.setError(null);
        else
        {
            valid = false;
            et_email_id.setError(getString(R.string.str_validemail));
        }
        if (!old_password.isEmpty() && old_password.length() >= 4 && old_password.length() <= 12)
            et_old_password.setError(null);
        else
        {
            valid = false;
            et_old_password.setError(getString(R.string.str_alphachar));
        }
        if (!new_password.isEmpty() && new_password.length() >= 4 && new_password.length() <= 12)
            et_new_password.setError(null);
        else
        {
            valid = false;
            et_new_password.setError(getString(R.string.str_alphachar));
        }
        if (!password_confirm.isEmpty() && password_confirm.length() >= 4
                && password_confirm.length() <= 12)
            et_confirm_new_password.setError(null);
        else
        {
            valid = false;
            et_confirm_new_password.setError(getString(R.string.str_alphachar));
        }
        // Runs after the length checks, so a mismatch message replaces the confirm field's length
        // error. For example, new "abcd" and confirm "abce" fail here with str_pwdvalidation.
        if (!new_password.equals(password_confirm))
        {
            valid = false;
            et_confirm_new_password.setError(getString(R.string.str_pwdvalidation));
        }
        else
            et_confirm_new_password.setError(null);
        return valid;
    }
    /**
     * Shared entry point for Save and Try Again; when offline it only reveals rv_internet, so no
     * request is sent and no dialog is shown.
     */
    private void getAPICall()
    {
        if (AppUtil.checkConnection(context))
        {
            progressDialog.show();
            makeJsonAPIFor_ChangePassword();
        }
        else
            rv_internet.setVisibility(View.VISIBLE);
    }
    /**
     * Builds and queues the POST; the result arrives later on the listeners below, and each of
     * their paths dismisses the dialog shown here.
     */
    public void makeJsonAPIFor_ChangePassword()
    {
        progressDialog.show();
        // Hides the offline panel, so a retry started from that panel clears it.
        rv_internet.setVisibility(View.GONE);
        // The service path is appended to a base URL chosen by country_selected.
        String url = Utils.getBaseUrlService(country_selected, "WPUtils.svc/ProcessChangePassword");
        final JSONObject jsonObj = new JSONObject();
        try
        {
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("sid", "UTLCHNGPWDREQNRM");
            jsonObj.put("utl", utl);
            // Only a "Native" account sends the typed email and old password as uid and pwd; any
            // other value, including the "Guest" default, sends a fixed uid and an empty pwd.
            // cusLId, exPwd and nwPwd are filled from the fields in every case.
            if (!user_active.equals("Native"))
            {
                jsonObj.put("uid", "test@test.com");
                jsonObj.put("pwd", "");
            }
            else
            {
                jsonObj.put("uid", et_email_id.getText().toString());
                jsonObj.put("pwd", et_old_password.getText().toString());
            }
            jsonObj.put("cusLId", et_email_id.getText().toString());
            jsonObj.put("exPwd", et_old_password.getText().toString());
            jsonObj.put("nwPwd", et_new_password.getText().toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String
                    .format(Locale.ENGLISH,
                            "makeJsonAPIFor_ChangePassword JSONException caught " + "Utl for this"
                                    + " %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonObj,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        try
                        {
                            // A status of "False" is handled as a completed change: the password
                            // is saved and the screen closes. Any other status shows the server's
                            // msg. A missing status or msg key throws JSONException, which the
                            // catch below handles.
                            if(response.getString("status").equals("False"))
                            {
                                Toast.makeText(context,getString(R.string.str_pwdchangealert), Toast.LENGTH_LONG).show();
                                SharedPreferences.Editor editor= preferences.edit();
                                // Saves the confirm field, which validate has required to equal
                                // the new password; commit writes synchronously before finish is
                                // called.
                                editor.putString(getString(R.string.str_preference_Native_password), et_confirm_new_password.getText().toString());
                                editor.commit();
                                // finish does not return early, so hideProgressDialog below still
                                // runs and dismisses the dialog.
                                finish();

                            }
                            else
                            {
                                Toast.makeText(context, getString(R.string.str_alerterrormsg)+" : "+response.getString("msg"), Toast.LENGTH_LONG).show();
                                // The error report is only sent with a connection, and any failure
                                // in it is caught so that hideProgressDialog still runs.
                                if (AppUtil.checkConnection(context))
                                {
                                    try
                                    {
                                        Utils.ErrorlogAPI_Call(context,screenName,response.getString("msg"),utl,"makeJsonAPIFor_ChangePassword");
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            hideProgressDialog();
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, String
                                    .format(Locale.ENGLISH,
                                            "makeJsonAPIFor_ChangePassword JSONException caught "
                                                    + "Utl for this %s:%s Email Id:%s", screenName,
                                            utl, uID));
                            FirebaseCrash.report(e);
                            hideProgressDialog();
                        }
                    }
                }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                hideProgressDialog();
                // Shows the Try Again panel for any Volley error, which includes timeouts and
                // server error codes, not only a lost connection.
                rv_internet.setVisibility(View.VISIBLE);
                if (AppUtil.checkConnection(context))
                {
                    try
                    {
                        // Copies the body through its JSON text so the three password keys can be
                        // removed from the logged copy while jsonObj stays unchanged.
                        JSONObject logObj = new JSONObject(jsonObj.toString());
                        logObj.remove("pwd");
                        logObj.remove("exPwd");
                        logObj.remove("nwPwd");
                        Utils.ErrorlogAPI_Call(context,screenName, "TimeOut ChangePasswordScreen:- " + logObj.toString(),utl,"makeJsonAPIFor_ChangePassword");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        })
        {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                // Marks the body as UTF-8 JSON for the service.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        // The first attempt waits up to 27000 ms; with Volley's defaults of one retry and a
        // backoff multiplier of 1, the retry's timeout grows to 27000 + 27000 = 54000 ms.
        int socketTimeout = 27000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // Queued on the application-wide AppController queue under this tag string.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_login");
    }
    private void hideProgressDialog()
    {
        // Dismisses only a dialog that is showing, so calling it twice or before any request is
        // harmless.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
    /**
     * Closes with finish in place of the default back handling; the toolbar navigation uses the
     * same path.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }
    @Override public void onClick(View view)
    {
        switch (view.getId())
        {
            // Try Again skips validate and resends the current field values.
            case R.id.btn_tryAgain:
                getAPICall();
                break;
            // Cancel logs its event and closes without saving or sending anything.
            case R.id.btnCancel:
                Utils.setFirebase_Event(uID, screenName + "_btnCancel", utl,
                        "AKBC_MyProfileActivity_Cancel", mFirebaseAnalytics);
                finish();
                break;
            case R.id.btnSaveChanges:
                // Uses a fixed fallback id for the click event when no email is stored.
                if (uID != null && !uID.equals(""))
                {
                    Utils.setFirebase_Event(uID, screenName + "/btnSend", utl,
                            "AKBC_ChangePassword_send_click", mFirebaseAnalytics);
                }
                else
                {
                    Utils.setFirebase_Event("default@default.com", screenName + "/btnSend", utl,
                            "AKBC_ChangePassword_send_click", mFirebaseAnalytics);
                }
                // A failed validation leaves the inline errors visible and sends no request.
                if (!validate())
                    return;
                getAPICall();
                break;
        }
    }

}
