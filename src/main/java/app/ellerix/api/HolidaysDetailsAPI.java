/*
 * Fetches one holiday package by id. The id is posted as JSON to the details endpoint with OkHttp
 * while a progress dialog shows, and Gson maps the reply body onto a single AKBCHolidayPackage for
 * holidayPackageDetailsListener. There is no error listener here. On a network failure or any
 * exception while reading or parsing, the dialog is hidden and the error is logged when a
 * connection is reported, but the caller is not called back.
 */
package app.ellerix.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import app.ellerix.Interface.HolidayPackageDetailsListener;
import app.ellerix.model.offerdata.AKBCHolidayPackage;
import app.ellerix.util.AppUtil;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.enstage.elvevio.util.HttpUtil;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HolidaysDetailsAPI {
    Activity activity;
    Context context;
    HolidayPackageDetailsListener holidayPackageDetailsListener;
    /**
     * id is the only request field; utl and uID go only into error logs.
     */
    String  id = "", utl = "", uID = "";
    ProgressDialog progressDialog;
    String TAG = "HolidaysDetailsAPI";
    public HolidaysDetailsAPI(Activity activity, Context context, String id,String utl,String uID, HolidayPackageDetailsListener holidayPackageDetailsListener){
        this.activity = activity;
        this.context = context;
        this.id = id;
        this.utl = utl;
        this.uID = uID;
        this.holidayPackageDetailsListener = holidayPackageDetailsListener;
    }



    public void makeJsonAPIFor_HolidayDetailsAPI() {


        final JSONObject jsonObj = new JSONObject();
        final Gson gson = new Gson();
        // A failed dialog is printed and ignored; hideProgressDialog copes with null or with a
        // dialog that is not showing.
        try {
            progressDialog = Utils.getProgressDialog(context, context.getResources().getString(R.string.fetching_details), false);
            progressDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
        // If put throws, an empty JSON object is sent and Firebase gets the error with utl and
        // uID.
        try {
            jsonObj.put("id", id);

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "HolidaysDetailsAPI req Exception caught" +
                    " Utl for this HolidaysDetailsAPI:" + utl + " Email Id: " + uID);
            FirebaseCrash.report(e);
        }
        // Expired timeouts arrive in onFailure; a read may take up to 90 s.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .build();
        RequestBody body = RequestBody.create(HttpUtil.JSON, jsonObj.toString());
        final Request request = new Request.Builder().url("https://api.holidays.example/getHolDtls").post(body).build();

        // Both callbacks, and so holidayPackageDetailsListener, run on OkHttp's background thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                hideProgressDialog();
                // Logging needs a reported connection; without one a failure leaves no trace
                // beyond the hidden dialog.
                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.ErrorlogAPI_Call(context, TAG, "TimeOut HolidaysDetailsAPI :- " + jsonObj.toString(), utl, "HolidaysDetailsAPI");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                hideProgressDialog();

                // The body can be read only once, so keep it for the error log
                String jsonString = "";
                try {
                    jsonString = response.body().string();

                    // Gson returns null for an empty body, which skips the listener; malformed
                    // JSON throws instead and lands in the catch below.
                    AKBCHolidayPackage akbchp = gson.fromJson(jsonString, AKBCHolidayPackage.class);

                    if (akbchp != null) {
                        holidayPackageDetailsListener.holidayPackageDetails(akbchp);

                    }

                } catch (Exception e) {
                    // Catches read and parse errors alike; the log carries the raw body, or an
                    // empty string if reading it failed.
                    e.printStackTrace();
                    if (AppUtil.checkConnection(context)) {
                        try {
                            Utils.ErrorlogAPI_Call(context, "HolidaysDetailsAPI", "ParseError HolidaysDetailsAPI :- " + jsonString, utl, "HolidaysDetailsAPI");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });

    }
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
