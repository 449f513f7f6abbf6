/*
 * Posts a search term to the holiday packages endpoint with OkHttp and turns the reply into a list
 * for holidayPackageDataListener. A progress dialog is shown when the request starts and hidden
 * from whichever callback runs. The reply must be a JSON array, and Gson maps each element onto
 * AKBCHolidayPackage. The resulting list goes to the listener together with the original search.
 * Network and parse failures post getAPIError to the main thread and are logged through
 * Utils.ErrorlogAPI_Call when a connection is reported.
 */
package app.ellerix.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import app.ellerix.Interface.HolidayPackageDataListener;
import app.ellerix.Interface.NetworkTimeOutListener;
import app.ellerix.model.offerdata.AKBCHolidayPackage;
import app.ellerix.util.AppUtil;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.enstage.elvevio.util.HttpUtil;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HolidayPackagesAPI {


    Activity activity;
    Context context;
    HolidayPackageDataListener holidayPackageDataListener;
    NetworkTimeOutListener networkTimeOutListener;
    /**
     * search is both the request body and the value echoed to the listener; utl and uID appear
     * only in error logs.
     */
    String search = "", utl = "", uID = "";
    /**
     * Set each time a request starts, so a second call on the same instance replaces the dialog
     * that hideProgressDialog can close.
     */
    ProgressDialog progressDialog;
    String TAG = "HolidayPackagesAPI";
    public HolidayPackagesAPI(Activity activity, Context context, String search,String utl,String uID, HolidayPackageDataListener holidayPackageDataListener, NetworkTimeOutListener networkTimeOutListener){
        this.activity = activity;
        this.context = context;
        this.search = search;
        this.utl = utl;
        this.uID = uID;
        this.holidayPackageDataListener = holidayPackageDataListener;
        this.networkTimeOutListener = networkTimeOutListener;
    }



    public void makeJsonAPIFor_HolidayPackagesAPI() {


        final JSONObject jsonObj = new JSONObject();
        final Gson gson = new Gson();
        // Any failure creating or showing the dialog is printed and ignored so the request still
        // goes out; hideProgressDialog checks for null and for a dialog that is not showing.
        try {
            progressDialog = Utils.getProgressDialog(context, context.getResources().getString(R.string.fetching_details), false);
            progressDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
        // If put throws, the request is still sent, with an empty JSON object, and the failure
        // goes to Firebase with utl and uID.
        try {
            jsonObj.put("search", search);

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, TAG, "HolidayPackagesAPI req Exception caught" +
                    " Utl for this HolidayPackagesAPI:" + utl + " Email Id: " + uID);
            FirebaseCrash.report(e);
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .build();
        RequestBody body = RequestBody.create(HttpUtil.JSON, jsonObj.toString());
        final Request request = new Request.Builder().url("https://api.holidays.example/getHolPckgs").post(body).build();

        // OkHttp runs these callbacks on a background thread, not the main thread, so the timeout
        // listener, which touches views, is told on the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                hideProgressDialog();
                activity.runOnUiThread(networkTimeOutListener::getAPIError);
                // The log is written only when AppUtil.checkConnection reports a connection;
                // getAPIError has been posted either way.
                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.ErrorlogAPI_Call(context, TAG, "TimeOut HolidayPackagesAPI :- " + jsonObj.toString(), utl, "HolidayPackagesAPI");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Filled element by element, so if element 2 of 5 fails to parse, elements 0 and 1
                // still reach the listener, besides getAPIError being posted.
                ArrayList<AKBCHolidayPackage> akbcHolidayPackageArrayList = new ArrayList<>();
                hideProgressDialog();
                AKBCHolidayPackage akbchp;

                try {
                    // The HTTP status is not checked: whatever body arrives is parsed as a JSON
                    // array, and a body that is not one goes to the JSONException branch.
                    String jsonString = response.body().string();
                    JSONArray result = new JSONArray(jsonString);
                    JSONObject jsonObject;
                    for (int i = 0; i < result.length(); i++) {
                        jsonObject = (JSONObject) result.get(i);
                        String str_lr = jsonObject.toString();
                        akbchp = gson.fromJson(str_lr, AKBCHolidayPackage.class);
                        akbcHolidayPackageArrayList.add(akbchp);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    activity.runOnUiThread(networkTimeOutListener::getAPIError);
                    if (AppUtil.checkConnection(context)) {
                        try {
                            Utils.ErrorlogAPI_Call(context, "HolidaysDetailsAPI", "ParseError HolidaysDetailsAPI :- " + jsonObj.toString(), utl, "HolidaysDetailsAPI");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                // Both branches reach the listener on OkHttp's background thread, not the main
                // thread; an empty reply such as [] gives an empty list.
                if (akbcHolidayPackageArrayList.size() > 0){
                    holidayPackageDataListener.holidayPackageData(akbcHolidayPackageArrayList, search);
                }else {
                    holidayPackageDataListener.holidayPackageData(new ArrayList<AKBCHolidayPackage>(), search);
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
