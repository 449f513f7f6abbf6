package app.ellerix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Traveler_Details_DB;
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

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Traveller_Details_Page extends AppCompatActivity {
    private Context context;
    DatabaseHelper helper;
    private List<Traveler_Details_DB> mList_travelers_store_db = new ArrayList<>();

    PrefixedEditText edtEmail;
    PrefixedEditText edtMobileno;

    SharedPreferences preferences;
    String uID, passwrd;
    Activity activity;

    String user_active;
    ProgressDialog progressDialog;
    ProgressDialog pDialog_newtraveller;

    private boolean cleverTap_url = false;
    String txId = "", country_selected = "", utl = "", fareselector;

    private String screenName = "TravellerDetailsPage";
    StringBuilder sb = null;

    /**** get itinerary data *****/
    private void makeJsonAPIFor_getItinerary() {
        progressDialog = Utils.getProgressDialog(context, getResources().getString(R.string.fetching_details), false);
        progressDialog.show();
        String url;
        // A currency of "INR" with a "Multicity" fare (any case) uses the fixed MCity endpoint.
        // Other INR fares, and a null or empty fareselector, use the single-itinerary service.
        // Other currencies get their own base URL.
        if (country_selected.equals("INR")) {
            if (fareselector != null && !fareselector.isEmpty() && fareselector.equalsIgnoreCase("Multicity")) {
                url = "https://app.travels.example/WPFlights.svc/GetItineraryInfoMCity";
            } else {
                url = Utils.getBaseUrlService("INR", "WPFlights.svc/GetItineraryInfo");
            }
        } else {
            url = Utils.getBaseUrlService(country_selected, "WPFlights.svc/GetItineraryInfo");
        }
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("adCT", "");
            jobj.put("apnr", "");
            jobj.put("aui", Utils.auiVal);
            jobj.put("cpnr", "");
            jobj.put("pnr", "");
            jobj.put("rFrm", "");
            jobj.put("sid", "565");
            jobj.put("txId", txId);
            jobj.put("utl", utl);
            // Guest users send the fixed placeholder uid and pwd below instead of the stored uID
            // and passwrd.
            if (user_active.equals("Guest")) {
                jobj.put("uid", "default@default.com");
                jobj.put("pwd", "default");
            } else {
                jobj.put("uid", uID);
                jobj.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Kept final so the error listener can rebuild the request body for its log entry.
        final JSONObject finalJobj = jobj;
        JsonObjectRequest req = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, jobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only a status of "False" leads to parsing the itinerary. Any other
                            // status takes the error branch.
                            if (response.getString("status").equalsIgnoreCase("False")) {
                                Gson gson = new Gson();
                                BookingData data = gson.fromJson(response.toString(), BookingData.class);
                                Log.e("TAG", "bookingData--- " + data.toString());
                                setAPIData(data.getPax(), data.getCont());

                            } else {
                                // The alert and error log only happen while a connection exists.
                                // Offline failures just dismiss the dialog.
                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        Utils.showCustomErrorAlertDialog(activity, getString(R.string.str_alertmsg), getString(R.string.str_somerror));
                                        Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "makeJsonAPIFor_getItinerary");
                                    } catch (Exception errr) {
                                        errr.printStackTrace();
                                    }
                                }
                                // Dismissed before the redirect so the dialog is not left attached
                                // to a finishing activity.
                                hideProgressDialogCleverTap();
                                if (cleverTap_url) {
                                    startActivity(new Intent(context, AKBC_Flight_Search_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    finish();
                                    return;
                                }
                            }
                            // Also reached on the non-redirect error path. The second call does
                            // nothing because the dialog is no longer showing.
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
                        JSONObject logJobj = new JSONObject(finalJobj.toString());
                        logJobj.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut GetItinerary :- " + logJobj.toString(), utl, "makeJsonAPIFor_DomOw");
                    } catch (Exception errr) {
                        errr.printStackTrace();
                    }
                }
                if (cleverTap_url) {
                    startActivity(new Intent(context, AKBC_Flight_Search_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Each attempt waits up to 27 seconds, then retries with the default retry count and
        // backoff.
        req.setRetryPolicy(new DefaultRetryPolicy(27000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets queued requests from this page be cancelled together.
        AppController.getInstance().addToRequestQueue(req, "jobj_req_rsf");
    }

    private void hideProgressDialogCleverTap() {
        // Safe to call repeatedly. It never touches a dialog after the activity has started
        // finishing.
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Does nothing on a null or empty pax list. Otherwise it replaces Utils.mList_travelers with
     * one entry per pax, in response order.
     */
    private void setAPIData(List<Pax> paxList, Cont cont){
        if (paxList!=null && paxList.size()>0){
            AKBC_Travelers_Details traveller;
            Utils.mList_travelers.clear();
            for (Pax pax: paxList) {
                traveller = new AKBC_Travelers_Details();

                // Name fields are set only when title, first and last name are all present.
                // Otherwise they stay unset.
                if (pax.getTle()!=null && pax.getFname()!=null && pax.getLname()!=null){
                    traveller.setFamily(pax.getTle()+" "+pax.getFname()+" "+pax.getLname());
                    traveller.setTitle(pax.getTle());
                    traveller.setFirstName(pax.getFname());
                    traveller.setLastName(pax.getLname());
                }

                if (pax.getPsNo()!=null){
                    traveller.setPassportNumber(pax.getPsNo());
                }else{
                    traveller.setPassportNumber("");
                }

                if (pax.getDob()!=null){
                    traveller.setDOB(pax.getDob());
                }else{
                    traveller.setDOB("");
                }

                if (pax.getPsDoe()!=null){
                    traveller.setDtofExpiry(pax.getPsDoe());
                }else{
                    traveller.setDtofExpiry("");
                }

                // A missing or empty age becomes 0.
                if (pax.getAge()!=null && !pax.getAge().equals("")){
                    traveller.setAge(Integer.parseInt(pax.getAge()));
                }else{
                    traveller.setAge(0);
                }

                if (pax.getVsTyp()!=null){
                    traveller.setVisatype(pax.getVsTyp());
                }else{
                    traveller.setVisatype("");
                }

                // The code is mapped to a country name through mList_Country_Info, so readCSV must
                // have run first. An unmatched code leaves nationality unset rather than "".
                if (pax.getNlty()!=null ){
                    for (int i=0; i<mList_Country_Info.size(); i++){
                        if(mList_Country_Info.get(i).getCountryCode().equals(pax.getNlty())){
                            traveller.setNationality(mList_Country_Info.get(i).getCountryName());
                            break;
                        }
                    }
                }else {
                    traveller.setNationality("");
                }

                if (pax.getPsPli()!=null ){
                    traveller.setIssuecountry(pax.getPsPli());
                }else{
                    traveller.setIssuecountry("");
                }

                // Later checks overwrite earlier ones, so "I" wins over "C", which wins over "A".
                // For example, a type of "AI" ends up as Infant.
                if (pax.getTyp()!=null){
                    if (pax.getTyp().contains("A")) {
                        traveller.setPerson("Adult");
                    }
                    if (pax.getTyp().contains("C")) {
                        traveller.setPerson("Child");
                    }
                    if (pax.getTyp().contains("I")) {
                        traveller.setPerson("Infant");
                    }
                }else{
                    traveller.setPerson("");
                }

                // A lone "|" is treated as no frequent flyer number.
                if (pax.getFfNo()!=null && !pax.getFfNo().equals("|")){
                    traveller.setFrequentfliercodeow(pax.getFfNo());
                }else{
                    traveller.setFrequentfliercodeow("");
                }
                traveller.setFrequentfliercoderet("");
                traveller.setFrequentfliervac("");
                traveller.setFrequentfliervacret("");
                Utils.mList_travelers.add(traveller);
            }
            // Only guests get contact fields prefilled from the booking. Logged-in users keep what
            // is already shown.
            if (user_active.equals("Guest")) {
                edtEmail.setText(cont.getEmail());
                edtMobileno.setText(cont.getMob());
            }
            // Appended without clearing, so every call adds one more GST entry.
            Utils.mList_GST_Info.add(new AKBC_GST_Info(cont.getGstEid(),cont.getGstPh(),cont.getGstNam(),cont.getGstAdr(),cont.getGstTin(),"",""));
            // The views are refreshed only after the traveller list is fully rebuilt.
            setPaxListToRCView();
            setSeat();
            setData();
        }
    }

    private List<AKBC_CountryInfoTraveller> mList_Country_Info = new ArrayList<>();
    /**
     * Each CSV row must have at least two columns: code first, then country name. On an
     * IOException, rows read before the error are still loaded.
     */
    public void readCSV() {
        mList_Country_Info.clear();
        List<String[]> list = new ArrayList<String[]>();
        try {
            InputStreamReader is = new InputStreamReader(getAssets().open("countrylist.csv"));
            CSVReader reader = new CSVReader(is);
            String[] nextLine;
            while ((nextLine = reader.readNext()) != null) {
                list.add(nextLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < list.size(); i++) {
            mList_Country_Info.add(new AKBC_CountryInfoTraveller(list.get(i)[0], list.get(i)[1]));
        }
    }

    HttpResponse response;

    /**
     * Fallback promo code, used until the deals response replaces it.
     */
    String defaultPromo = "ATFLY";
    /**
     * Asynchronous. defaultPromo is updated on an OkHttp background thread, so code reading it
     * before the response arrives sees the previous value. A network failure keeps that value. An
     * unparsable body resets it to the fallback.
     */
    public void makeJsonAPICall_GetDefaultPromo() {
        if (AppUtil.checkConnection(context)) {
            try {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .build();
                JSONObject object = new JSONObject();
                try {
                    object.put("aui", "507");
                    object.put("action","GET_DEFAULT_PROMO");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                    RequestBody body = RequestBody.create(HttpUtil.JSON, object.toString());
                    Request request = new Request.Builder()
                            .url("https://mobility.travels.example/services/api/deals")
                            .post(body)
                            .build();
                    client.newCall(request).enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            call.cancel();
                        }

                        @Override
                        public void onResponse(Call call, okhttp3.Response response) throws IOException {
                            if (response.body() != null) {
                                // The body can be read only once, so it is consumed here into a
                                // string.
                                String myResponse = response.body().string();
                                try {
                                    JSONObject myJsonObject = new JSONObject(myResponse);
                                    defaultPromo=myJsonObject.getString("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    defaultPromo="ATFLY";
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
     * Runs makeJsonCallPassportFields off the main thread. It returns no result.
     */
    private class PasswordApiAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            makeJsonCallPassportFields();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /************************
     *  fetch saved travelers list
     ********************/

    public class AsyncPostTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_newtraveller.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            makePostRequest();
            try {
                try {
                    // A null sb skips the refresh and just dismisses the dialog.
                    if (sb != null) {
                        JSONArray jarr = new JSONArray(sb.toString());

                        // Only a non-empty array replaces stored travellers. An empty array keeps
                        // the existing rows.
                        if (jarr.length() > 0) {
                            try {
                                // The table is wiped before the inserts so it mirrors the latest
                                // list. An exception mid-loop leaves only the rows added so far,
                                // and the preference flag is not set.
                                helper.deleteTraveler_DetailsAll();
                                JSONObject jobj;
                                Traveler_Details_DB items;
                                for (int i = 0; i < jarr.length(); i++) {
                                    jobj = jarr.getJSONObject(i);

                                    items = new Traveler_Details_DB();
                                    items.setFirstName(jobj.optString("TravellerFirstName"));
                                    items.setLastName(jobj.optString("TravellerLastName"));
                                    items.setTitle(jobj.optString("TravellerTitle"));
                                    // optString returns "" for a missing key, so absent dates are
                                    // stored as "".
                                    if (jobj.optString("TravellerDOB") != null && !jobj.optString("TravellerDOB").equals("")) {
                                        items.setDOB(getDateFormat(jobj.optString("TravellerDOB").toString()));
                                    } else {
                                        items.setDOB("");
                                    }
                                    if (jobj.optString("TravellerPassportExpDate") != null && !jobj.optString("TravellerPassportExpDate").equals("")) {
                                        items.setDtofExpiry(getDateFormat(jobj.optString("TravellerPassportExpDate").toString()));
                                    } else {
                                        items.setDtofExpiry("");
                                    }
                                    // An unmatched nationality code leaves nationality unset.
                                    if (jobj.has("TravellerNationality") && !jobj.optString("TravellerNationality").equals("")) {
                                        for (int j = 0; j < mList_Country_Info.size(); j++) {
                                            if (mList_Country_Info.get(j).getCountryCode().equals(jobj.optString("TravellerNationality"))) {
                                                items.setNationality(mList_Country_Info.get(j).getCountryName());
                                                break;
                                            }
                                        }
                                    } else {
                                        items.setNationality("");
                                    }
                                    items.setVisatype(jobj.optString("TravellerVisaType"));
                                    items.setPassportNumber(jobj.optString("TravellerPassportNo"));
                                    // This value is overwritten by the mapping below.
                                    items.setPerson(jobj.optString("TravellerPaxType"));
                                    items.setFullName(jobj.optString("TravellerTitle") + " " + jobj.optString("TravellerFirstName") + " " + jobj.optString("TravellerLastName"));
                                    items.setTravellerId(jobj.optString("TravellerID"));

                                    items.setTravellerPassportIssued(jobj.optString("TravellerPassportIssued"));
                                    items.setIssueCountry(jobj.optString("TravellerPlaceofIssue"));

                                    // "A"/"ADT" map to Adult and "C"/"CHD" to Child. Anything
                                    // else, including an empty type, becomes Infant.
                                    if (jobj.optString("TravellerPaxType").equals("A") || jobj.optString("TravellerPaxType").equals("ADT")) {
                                        items.setPerson("Adult");
                                    } else if (jobj.optString("TravellerPaxType").equals("C") || jobj.optString("TravellerPaxType").equals("CHD")) {
                                        items.setPerson("Child");
                                    } else {
                                        items.setPerson("Infant");
                                    }

                                    helper.addData(items);
                                }
                                // Marks that the traveller list has been saved locally. commit is
                                // synchronous, which is acceptable here because this runs off the
                                // main thread.
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString(getString(R.string.str_preference_traveller_check), "1");
                                editor.commit();

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Dialogs must be dismissed on the main thread, hence
                                // runOnUiThread from this background method.
                                AKBC_Traveller_Details_Page.this.runOnUiThread(() -> {
                                    if (!isFinishing() && pDialog_newtraveller != null && pDialog_newtraveller.isShowing()) {
                                        pDialog_newtraveller.dismiss();
                                    }
                                });
                            }
                        }
                    }
                    // Also runs after a successful refresh, or when sb was null.
                    AKBC_Traveller_Details_Page.this.runOnUiThread(() -> {
                        if (!isFinishing() && pDialog_newtraveller != null && pDialog_newtraveller.isShowing()) {
                            pDialog_newtraveller.dismiss();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    AKBC_Traveller_Details_Page.this.runOnUiThread(() -> {
                        if (!isFinishing() && pDialog_newtraveller != null && pDialog_newtraveller.isShowing()) {
                            pDialog_newtraveller.dismiss();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                AKBC_Traveller_Details_Page.this.runOnUiThread(() -> {
                    if (!isFinishing() && pDialog_newtraveller != null && pDialog_newtraveller.isShowing()) {
                        pDialog_newtraveller.dismiss();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Reloaded from the database, so the list reflects the stored rows even when the fetch
            // failed.
            mList_travelers_store_db.clear();
            mList_travelers_store_db = helper.getTraveler_DetailsData();

            // The saved-travellers section is shown only to logged-in users, when the flag is not
            // set and at least one traveller is stored.
            if (!cleverTap_url && !user_active.equals("Guest") && mList_travelers_store_db.size() > 0) {
                showAddTravellersSection();
            }
        }
    }
}
