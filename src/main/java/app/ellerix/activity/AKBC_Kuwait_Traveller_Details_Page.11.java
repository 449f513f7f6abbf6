package app.ellerix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import app.ellerix.model.AKBC_CountryInfoTraveller;
import app.ellerix.model.AKBC_GST_Info;
import app.ellerix.model.AKBC_Travelers_Details;
import app.ellerix.model.bookingdata.BookingData;
import app.ellerix.model.bookingdata.Cont;
import app.ellerix.model.bookingdata.Pax;
import app.ellerix.util.AppUtil;
import app.ellerix.util.PrefixedEditText;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import au.com.bytecode.opencsv.CSVReader;

import com.bravonix.ElleRix.R;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.enstage.elvevio.util.HttpUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Kuwait_Traveller_Details_Page extends AppCompatActivity {


    private Context context;
    Activity activity;
    String fareselector;

    private boolean cleverTap_url = false;
    private String screenName = "TravellerDetailsPage";

    String defaultPromo = "ATFLY";


    /**
     * The list is cleared first so that repeated calls don't duplicate countries. Every row needs
     * at least two columns, or the loop throws. On an IOException, the rows read before the
     * failure are still used.
     */
    public void readCSV() {
        mList_Country_Info.clear();
        List<String[]> allLines = new ArrayList<String[]>();
        try {
            InputStreamReader is = new InputStreamReader(getAssets().open("countrylist.csv"));
            CSVReader reader = new CSVReader(is);

            String[] nextLine;
            while ((nextLine = reader.readNext()) != null) {
                allLines.add(nextLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int j = 0; j < allLines.size(); j++) {
            mList_Country_Info.add(new AKBC_CountryInfoTraveller(allLines.get(j)[0], allLines.get(j)[1]));
        }
    }

    private void makeJsonAPIFor_getItinerary() {
        progressDialog = Utils.getProgressDialog(context, getResources().getString(R.string.fetching_details), false);
        progressDialog.show();

        String url;

        // Only INR multicity searches use the fixed MCity endpoint. Every other case builds the
        // URL from the selected country.
        if (country_selected.equals("INR")) {

            if (fareselector != null && !fareselector.isEmpty()) {
                if (fareselector.equalsIgnoreCase("Multicity")) {
                    url = "https://app.booking-portal.example/WPFlights.svc/GetItineraryInfoMCity";
                } else {
                    url = Utils.getBaseUrlService("INR", "WPFlights.svc/GetItineraryInfo");
                }
            } else {
                url = Utils.getBaseUrlService("INR", "WPFlights.svc/GetItineraryInfo");
            }

        } else {
            url = Utils.getBaseUrlService(country_selected, "WPFlights.svc/GetItineraryInfo");
        }


        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("adCT", "");
            jsonObject.put("apnr", "");
            jsonObject.put("aui", Utils.auiVal);
            jsonObject.put("cpnr", "");
            jsonObject.put("pnr", "");
            jsonObject.put("rFrm", "");
            jsonObject.put("sid", "565");
            jsonObject.put("txId", txId);
            jsonObject.put("utl", utl);


            // user_active must be set before this call, or equals throws. Guest bookings are
            // looked up with fixed placeholder credentials.
            if (user_active.equals("Guest")) {
                jsonObject.put("uid", "default@default.com");
                jsonObject.put("pwd", "default");
            } else {
                jsonObject.put("uid", uID);
                jsonObject.put("pwd", passwrd);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                url, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A status of "False" is the success case here: only then is the body
                            // parsed as BookingData and the travellers filled in. Any other value,
                            // such as "True", takes the error branch.
                            if (response.getString("status").equalsIgnoreCase("False")) {

                                Gson gson = new Gson();
                                BookingData mBookingData = gson.fromJson(response.toString(), BookingData.class);
                                Log.e("TAG", "bookingData--- " + mBookingData.toString());

                                setAPIData(mBookingData.getPax(), mBookingData.getCont());

                            } else {/**ERROR*/

                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        Utils.showCustomErrorAlertDialog(activity, getString(R.string.str_alertmsg), getString(R.string.str_somerror));
                                        Utils.ErrorlogAPI_Call(context, screenName,
                                                response.getString("msg"), utl, "makeJsonAPIFor_getItinerary"
                                        );
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                hideProgressDialogCleverTap();

                                // When opened from a CleverTap link, a failed lookup restarts the
                                // flight search as a fresh task and closes this screen. The return
                                // skips the dialog dismissal below, which has already run.
                                if (cleverTap_url) {
                                    startActivity(new Intent(context, AKBC_Flight_Search_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    finish();
                                    return;
                                }
                            }

                            // This is reached after a successful parse, and after an error when
                            // the screen was not opened from CleverTap.
                            hideProgressDialogCleverTap();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                hideProgressDialogCleverTap();

                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.showCustomErrorAlertDialog(activity, getString(R.string.str_alertmsg), getString(R.string.str_somerror));
                        // the password is kept out of the error log
                        JSONObject loggedRequest = new JSONObject(jsonObject.toString());
                        loggedRequest.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName,
                                "TimeOut GetItinerary :- " + loggedRequest.toString(), utl, "makeJsonAPIFor_DomOw");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (cleverTap_url) {
                    startActivity(new Intent(context, AKBC_Flight_Search_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                }
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Volley adds timeout × multiplier after each failed try. With 27000 ms and a multiplier
        // of 1.0, the first attempt waits 27 s and the retry waits 54 s, for DEFAULT_MAX_RETRIES
        // retries.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                27000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                1.0f));

        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_rsf");
    }

    private void hideProgressDialogCleverTap() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    String txId = "", uID, passwrd, user_active, country_selected = "", utl = "";

    /**
     * Nothing is changed when pax is null or empty, including contact and GST data. Otherwise
     * mCont must be non-null, because its getters are called without a check. The traveller list
     * is rebuilt on each call, while one GST entry is appended each time.
     */
    private void setAPIData(List<Pax> pax, Cont mCont) {
        if (pax != null && pax.size() > 0) {
            Utils.mList_travelers.clear();
            for (Pax p : pax) {

                AKBC_Travelers_Details model = new AKBC_Travelers_Details();
                // The name fields are set only when title, first and last name are all present.
                // Otherwise they keep the model's defaults.
                if (p.getTle() != null && p.getFname() != null && p.getLname() != null) {
                    model.setFamily(p.getTle() + " " + p.getFname() + " " + p.getLname());
                    model.setTitle(p.getTle());
                    model.setFirstName(p.getFname());
                    model.setLastName(p.getLname());
                }


                if (p.getPsNo() != null) {
                    model.setPassportNumber(p.getPsNo());
                } else {
                    model.setPassportNumber("");
                }

                if (p.getDob() != null) {
                    model.setDOB(p.getDob());
                } else {
                    model.setDOB("");
                }

                if (p.getPsDoe() != null) {
                    model.setDtofExpiry(p.getPsDoe());
                } else {
                    model.setDtofExpiry("");
                }

                // A non-empty age that is not an integer throws NumberFormatException. A missing
                // age becomes 0.
                if (p.getAge() != null && !p.getAge().equals("")) {
                    model.setAge(Integer.parseInt(p.getAge()));
                } else {
                    model.setAge(0);
                }


                if (p.getVsTyp() != null) {
                    model.setVisatype(p.getVsTyp());
                } else {
                    model.setVisatype("");
                }

                // The nationality is looked up by code in the CSV list, so readCSV must have run
                // first. If no code matches, the nationality stays unset rather than "".
                if (p.getNlty() != null) {

                    for (int i = 0; i < mList_Country_Info.size(); i++) {
                        if (mList_Country_Info.get(i).getCountryCode().equals(p.getNlty())) {
                            model.setNationality(mList_Country_Info.get(i).getCountryName());
                            break;
                        }
                    }
                } else {
                    model.setNationality("");
                }

                if (p.getPsPli() != null) {
                    model.setIssuecountry(p.getPsPli());
                } else {
                    model.setIssuecountry("");
                }

                // The checks are not exclusive, so a later match overwrites an earlier one. "AC"
                // ends as Child, and any value containing "I" ends as Infant. A type with none of
                // the three letters leaves the person unset.
                if (p.getTyp() != null) {
                    if (p.getTyp().contains("A"))
                        model.setPerson("Adult");
                    if (p.getTyp().contains("C"))
                        model.setPerson("Child");
                    if (p.getTyp().contains("I"))
                        model.setPerson("Infant");

                } else {
                    model.setPerson("");
                }

                // A lone "|" is treated the same as no frequent flyer number.
                if (p.getFfNo() != null && !p.getFfNo().equals("|")) {
                    model.setFrequentfliercodeow(p.getFfNo());
                } else {
                    model.setFrequentfliercodeow("");
                }

                model.setFrequentfliercoderet("");
                model.setFrequentfliervac("");
                model.setFrequentfliervacret("");

                Utils.mList_travelers.add(model);
            }

            if (user_active.equals("Guest")) {
                edtEmail.setText(mCont.getEmail());
                edtMobileno.setText(mCont.getMob());
            }
            Utils.mList_GST_Info.add(new AKBC_GST_Info(mCont.getGstEid(), mCont.getGstPh(), mCont.getGstNam(), mCont.getGstAdr(), mCont.getGstTin(), "", ""));
            setPaxListToRCView();
            setSeat();
            setData();
        }
    }

    private List<AKBC_CountryInfoTraveller> mList_Country_Info = new ArrayList<>();

    PrefixedEditText edtEmail, edtMobileno;
    ProgressDialog progressDialog;

    /**
     * The callback runs on an OkHttp worker thread, so defaultPromo is written off the main
     * thread. A network failure leaves the current value. An unparsable body or missing "data" key
     * resets it to "ATFLY".
     */
    public void makeJsonAPICall_GetDefaultPromo() {

        if (AppUtil.checkConnection(context)) {
            try {

                OkHttpClient mClient = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .build();

                JSONObject obj = new JSONObject();
                try {
                    obj.put("aui", "507");
                    obj.put("action", "GET_DEFAULT_PROMO");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RequestBody body = RequestBody.create(HttpUtil.JSON, obj.toString());
                Request request = new Request.Builder()
                        .url("https://mobile.booking-portal.example/services/api/deals")
                        .post(body)
                        .build();

                mClient.newCall(request).enqueue(new okhttp3.Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        call.cancel();
                    }


                    @Override
                    public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                        // body().string() reads the stream once and closes it, so it cannot be
                        // called again on this response.
                        if (response.body() != null) {


                            String mResponse = response.body().string();
                            JSONObject jsonObj = null;
                            try {
                                jsonObj = new JSONObject(mResponse);
                                defaultPromo = jsonObj.getString("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                defaultPromo = "ATFLY";
                            }
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context, context.getString(R.string.str_nointernetconn), context.getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * This runs makeJsonCallPassportFields on a background thread. The result is always null, and
     * nothing is done after it finishes.
     */
    private class PasswordApiAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            makeJsonCallPassportFields();
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

        }
    }
}
