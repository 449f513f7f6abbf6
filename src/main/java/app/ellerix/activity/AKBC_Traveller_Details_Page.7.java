package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_CountryInfoTraveller;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.AppUtil;
import app.ellerix.util.PrefixedEditText;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Traveller_Details_Page extends AppCompatActivity {

    SharedPreferences preferences;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow,mArrayList_pricing_ret;

    ProgressDialog pDialog_insurance;


    String address,city,country,pincode,adultcnt,childcnt,text;

    String user_active,uID , passwrd , discount_promo="0" , fareselector ,
            fareselectorval ;
    String CameFrom = "", owArrTimeval = "",
            owDepTimeval = "", rtArrTimeval = "",
            rtDeptimeval = "" , bkdate , txId = "" ,insurancetxId ="",ntAmtfltinfo = "",country_selected = "",utl = "",
            insuerance_price = "0",
            arCod = "" , noDy = "";

    private Context context;
    ArrayList<AKBC_FlightListItem> flightlist_ow = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> flightlist_rt = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> ArrayList_Total = new ArrayList<>();
    private List<AKBC_CountryInfoTraveller> mList_Country_Info = new ArrayList<>();
    private List<Resent_History> mSearchList = new ArrayList<>();
    private boolean isGSTSelect = false;

    int paxCode = 0;

    private String screenName = "TravellerDetailsPage";
    PrefixedEditText edtMobileno,edtEmail;

    /**
     * Builds the insurance request from the search, traveller and flight lists and posts it. The
     * first entries of Utils.mList_travelers and mSearchList must exist and pDialog_insurance must
     * be set. adultcnt and childcnt must hold integer strings.
     */
    public void makeJsonAPIFor_ValidInsurance() {
        pDialog_insurance.show();
        String inst_url = "";
        // INR picks the first endpoint. Every other currency, including empty, goes to the second.
        if(country_selected.equals("INR")) {
            inst_url = "https://app.bookingservice.example/WPInsurance.svc/ProcessTravelItinerary";
        }else{
            inst_url = "https://aeapp.bookingservice.example/WPInsurance.svc/ProcessTravelItineraryInt";
        }
        JSONObject jsonObj = new JSONObject();
        Date arrivalDate = null;
        // Only the last leg of each list is read. Its times need at least ten characters, and the
        // first ten are taken as the yyyy-MM-dd part.
        if(flightlist_ow.size() > 0){
                owArrTimeval = flightlist_ow.get(flightlist_ow.size()-1).getArrTime().substring(0,10);
                owDepTimeval = flightlist_ow.get(flightlist_ow.size()-1).getDepTime().substring(0,10);

            arrivalDate = Utils.parseDateToddMMyyyy(flightlist_ow.get(flightlist_ow.size()-1).getDepTime().substring(0,10));
        }

        // When a return list exists it overwrites arrivalDate, so the last return leg's departure
        // wins. With both lists empty, arrivalDate stays null.
        if(flightlist_rt.size() > 0)
        {
                rtArrTimeval = flightlist_rt.get(flightlist_rt.size()-1).getArrTime().substring(0,10);
                rtDeptimeval = flightlist_rt.get(flightlist_rt.size()-1).getDepTime().substring(0,10);

                arrivalDate = Utils.parseDateToddMMyyyy(flightlist_rt.get(flightlist_rt.size()-1).getDepTime().substring(0,10));
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
         bkdate = dateFormat.format(new Date());

        String DOBStr = "1956-11-28";

        Date DOB = Utils.parseDateToddMMyyyy(DOBStr);
        // The customer age is worked out from the fixed DOBStr, not from any traveller's birth
        // date.
        int arrDate = Utils.getDiffYears(DOB, arrivalDate);

        // Capitalises only the first letter, so "sMITH" becomes "Smith". An empty first or last
        // name makes substring throw before the try block is reached.
        String filname = Utils.mList_travelers.get(0).getFirstName().substring(0, 1).toUpperCase() + Utils.mList_travelers.get(0).getFirstName().toLowerCase().substring(1);
        String lastname = Utils.mList_travelers.get(0).getLastName().substring(0, 1).toUpperCase() + Utils.mList_travelers.get(0).getLastName().toLowerCase().substring(1);

        try {
            jsonObj.put("PNR",txId);
            jsonObj.put("adCnt", mSearchList.get(0).getAdultCount());
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("bkDt", bkdate);
            jsonObj.put("cRem","");
            if (mSearchList.get(0).getClassField().equals(getString(R.string.str_economy))) {
                jsonObj.put("cTyp","E");
            } else if (mSearchList.get(0).getClassField().equals(getString(R.string.str_buiseness))) {
                jsonObj.put("cTyp", "B");
            } else if (mSearchList.get(0).getClassField().equals(getString(R.string.str_premiumeconomy))){
                jsonObj.put("cTyp","PE");
            }else{
                jsonObj.put("cTyp", "E");
            }
            // Both branches below set chCnt again, and put replaces the value. INR sends the
            // searched child count; other currencies send the string "0".
            jsonObj.put("chCnt", 0);
            if(country_selected.equals("INR")) {
                jsonObj.put("chnl","ICICI");
                if (CameFrom.contains("INT")) {
                    jsonObj.put("sid", "INSTRVITIINTNRM");
                } else {
                    jsonObj.put("sid", "INSTRVITIDOMNRM");
                }
                jsonObj.put("pgcd", "UTI_CC");
                jsonObj.put("ctry", country);
                jsonObj.put("cpTyp","");

                jsonObj.put("chCnt", mSearchList.get(0).getChildCount());
            }else{
                jsonObj.put("chnl","CTS");
                jsonObj.put("sid", "INSTRVITIINTREQ");
                jsonObj.put("pgcd","HFC");
                jsonObj.put("ntAmt",insuerance_price);
                jsonObj.put("plcId","0");
                jsonObj.put("pmTyp","0");
                jsonObj.put("pmTypId","0");
                jsonObj.put("plcNam","");
                jsonObj.put("ctry", "IN");
                jsonObj.put("cpTyp","0");
                jsonObj.put("chCnt","0");
            }
            // The promo discount is sent only for AED (case-insensitive); every other currency
            // sends "0".
            if(country_selected.equalsIgnoreCase("AED")){
                jsonObj.put("cpAmt",discount_promo);
            }else {
                jsonObj.put("cpAmt","0");
            }

            JSONObject addObject2 = new JSONObject();
            addObject2.put("adr1", address);
            addObject2.put("adr2", address);
            addObject2.put("city", city);
            addObject2.put("age",arrDate);
            addObject2.put("dob",DOBStr);
            addObject2.put("eid", uID);
            addObject2.put("fName", filname);
            addObject2.put("lName", lastname);
            addObject2.put("fax","");
            // Only the exact titles "Mrs" and "Ms" give F. Any other title, or other casing, gives
            // M.
            if (Utils.mList_travelers.get(0).getTitle().equals("Mrs") || Utils.mList_travelers.get(0).getTitle().equals("Ms")) {
                addObject2.put("gen", "F");
            } else {
                addObject2.put("gen","M");
            }
            // The GST keys are added only when GST is selected, the currency is INR and a GST
            // entry exists. Otherwise they are left out of cust entirely. Each getter must be
            // non-null, since equals is called on it.
            if(isGSTSelect) {
                if (country_selected.equals("INR") && Utils.mList_GST_Info.size() > 0) {
                    if(!Utils.mList_GST_Info.get(0).getGST_HolderName().equals("")){
                        addObject2.put("gstNam",Utils.mList_GST_Info.get(0).getGST_HolderName());
                    }else{
                        addObject2.put("gstNam","");

                    }
                    if(!Utils.mList_GST_Info.get(0).getEmailID().equals("")){
                        addObject2.put("gstEid",Utils.mList_GST_Info.get(0).getEmailID());
                    }else{
                        addObject2.put("gstEid","");

                    }
                    addObject2.put("gstPst","");
                    if(!Utils.mList_GST_Info.get(0).getGST_Number().equals("")){
                        addObject2.put("gstTin",Utils.mList_GST_Info.get(0).getGST_Number());
                    }else{
                        addObject2.put("gstTin","");

                    }
                    if(!Utils.mList_GST_Info.get(0).getGST_Address().equals("")){
                        addObject2.put("gstAdr",Utils.mList_GST_Info.get(0).getGST_Address());
                    }else{
                        addObject2.put("gstAdr","");

                    }
                    if(!Utils.mList_GST_Info.get(0).getMobileNumber().equals("")){
                        addObject2.put("gstPh",Utils.mList_GST_Info.get(0).getMobileNumber());
                    }else{
                        addObject2.put("gstPh","");

                    }
                }
            }
            addObject2.put("ctry","IN");
            addObject2.put("mName","p");
            addObject2.put("mob",edtMobileno.getText().toString());
            addObject2.put("ph","");
            addObject2.put("pin", pincode);
            addObject2.put("state", "Maharashtra");
            addObject2.put("tle", Utils.mList_travelers.get(0).getTitle());
            addObject2.put("wPh","");
            jsonObj.put("cust", addObject2);

            jsonObj.put("from", mSearchList.get(0).getFromLocation());
            jsonObj.put("inCnt", 0);

            jsonObj.put("owArrTime", owArrTimeval);
            jsonObj.put("owDepTime", owDepTimeval);
            // AED counts adults only; other currencies add children, e.g. "2" and "1" give "3".
            // Non-numeric counts throw NumberFormatException, which the JSONException catch does
            // not handle.
            if(country_selected.equals("AED")){
                jsonObj.put("paxNo", ""+ Integer.valueOf(adultcnt));
            }else {
                jsonObj.put("paxNo", "" + (Integer.valueOf(adultcnt) + Integer.valueOf(childcnt)));
            }

            JSONArray addObject_Array = new JSONArray();
            // Reset so paxCod numbers start at 1 on every call. Only travellers actually added to
            // the array are counted.
            paxCode = 0;
            Date arrivalDateToChk;

            // Passenger ages are measured at this date. A multicity trip uses the last segment's
            // departure; every other trip, round trips included, uses the first outbound
            // departure. That needs mArrayList_pricing_ow to be non-empty.
            if (ArrayList_Total.size() > 0 && mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                arrivalDateToChk = Utils.parseDateToddMMyyyy(ArrayList_Total.get(ArrayList_Total.size() - 1).getDepTime().substring(0, 10));
            } else {
                if (fareselector.equalsIgnoreCase("Round Trip") && mArrayList_pricing_ret.size() > 0) {
                    arrivalDateToChk = Utils.parseDateToddMMyyyy(mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10));
                } else {
                    arrivalDateToChk = Utils.parseDateToddMMyyyy(mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10));
                }
            }

            // Adults are always sent; children only for INR. Travellers whose person starts with
            // neither word are skipped and get no paxCod.
            for (int typ = 0; typ < Utils.mList_travelers.size(); typ++) {
                if (Utils.mList_travelers.get(typ).getPerson().startsWith("Adult")) {
                    paxCode++;
                    JSONObject addObject_pax = new JSONObject();

                    addObject_pax.put("adr1", filname);
                    addObject_pax.put("adr2", lastname);
                    addObject_pax.put("city",city);
                    if(country_selected.equals("INR")) {
                        addObject_pax.put("ctry", country);
                    }else{
                        addObject_pax.put("ctry","IN");
                        addObject_pax.put("psNo","");
                        addObject_pax.put("PrmAmt","0");
                    }
                    addObject_pax.put("eid", edtEmail.getText().toString());
                    addObject_pax.put("fax","");
                    addObject_pax.put("gen", "M");
                    addObject_pax.put("mob",edtMobileno.getText().toString());
                    addObject_pax.put("noName","");
                    addObject_pax.put("noRel","");
                    addObject_pax.put("ph","");
                    addObject_pax.put("pin",pincode);
                    addObject_pax.put("state","Maharashtra");
                    addObject_pax.put("tkNo","");
                    addObject_pax.put("wPh","");

                    Date userDOB;
                    // A missing DOB falls back to a fixed default, which is used for both the age
                    // and the dob field. A given DOB goes through parseDateForAPI; the fallback is
                    // already in the sent form.
                    if (Utils.mList_travelers.get(typ).getDOB() != null && !Utils.mList_travelers.get(typ).getDOB().equals("")) {
                        userDOB = Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(typ).getDOB());
                        addObject_pax.put("dob", Utils.parseDateForAPI(Utils.mList_travelers.get(typ).getDOB()));
                    } else {
                        userDOB = Utils.parseDateToddMMyyyy("1982-11-28");
                        addObject_pax.put("dob", "1982-11-28");
                    }
                    int ageYears = Utils.getDiffYears(userDOB, arrivalDateToChk);

                    addObject_pax.put("age",ageYears);
                    addObject_pax.put("fname", Utils.mList_travelers.get(typ).getFirstName());
                    addObject_pax.put("lname", Utils.mList_travelers.get(typ).getLastName());
                    addObject_pax.put("tle",Utils.mList_travelers.get(typ).getTitle());
                    addObject_pax.put("mname","");
                    addObject_pax.put("passNo","");
                    addObject_pax.put("paxCod", paxCode);
                    addObject_pax.put("isIns",true);
                    if(country_selected.equals("AED")){
                        // The first country whose name matches exactly supplies the code. If
                        // nothing matches, no nation key is written. A null or empty nationality
                        // sends "IN".
                        if (Utils.mList_travelers.get(typ).getNationality() != null && !Utils.mList_travelers.get(typ).getNationality().equals("")) {

                            for (int posi = 0; posi < mList_Country_Info.size(); posi++) {
                                if (mList_Country_Info.get(posi).getCountryName().equals(Utils.mList_travelers.get(typ).getNationality())) {
                                    addObject_pax.put("nation", mList_Country_Info.get(posi).getCountryCode());
                                    break;
                                }
                            }
                        }else{
                            addObject_pax.put("nation", "IN");
                        }
                        addObject_pax.put("paxTyp", "A");
                        addObject_pax.put("resi","UAE");
                        // AED writes the key rtDepTime, other currencies rtDeptime, and the PaxTyp
                        // key casing differs the same way. Writing it again for each passenger
                        // only repeats the same value.
                        jsonObj.put("rtDepTime", rtDeptimeval);
                    } else {
                        jsonObj.put("rtDeptime", rtDeptimeval);
                        addObject_pax.put("PaxTyp", "A");
                    }
                    addObject_Array.put(addObject_pax);
                }else if (country_selected.equals("INR") && Utils.mList_travelers.get(typ).getPerson().startsWith("Child")) {
                    paxCode++;
                    JSONObject addObject_pax = new JSONObject();

                    addObject_pax.put("adr1", filname);
                    addObject_pax.put("adr2", lastname);
                    addObject_pax.put("city",city);
                    addObject_pax.put("ctry", country);
                    addObject_pax.put("eid", edtEmail.getText().toString());
                    addObject_pax.put("fax","");
                    addObject_pax.put("gen", "M");
                    addObject_pax.put("mob",edtMobileno.getText().toString());
                    addObject_pax.put("noName","");
                    addObject_pax.put("noRel","");
                    addObject_pax.put("ph","");
                    addObject_pax.put("pin",pincode);
                    addObject_pax.put("state","Maharashtra");
                    addObject_pax.put("tkNo","");
                    addObject_pax.put("wPh","");

                    Date userDOB;
                        // Children have no DOB fallback, and the raw DOB string is sent without
                        // parseDateForAPI.
                        userDOB = Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(typ).getDOB());

                    int ageYears = Utils.getDiffYears(userDOB, arrivalDateToChk);

                    addObject_pax.put("age",ageYears);
                    addObject_pax.put("dob", (Utils.mList_travelers.get(typ).getDOB()));
                    addObject_pax.put("fname", Utils.mList_travelers.get(typ).getFirstName());
                    addObject_pax.put("lname", Utils.mList_travelers.get(typ).getLastName());
                    addObject_pax.put("tle",Utils.mList_travelers.get(typ).getTitle());
                    addObject_pax.put("mname","");
                    addObject_pax.put("passNo","");
                    addObject_pax.put("paxCod", paxCode);
                    addObject_pax.put("isIns",true);
                    jsonObj.put("rtDeptime", rtDeptimeval);
                    addObject_pax.put("PaxTyp", "C");

                    addObject_Array.put(addObject_pax);
                }
            }
            // International trips from India replace the cTyp chosen from the cabin class above.
            // USA or Canada as destination picks the first code.
            if(CameFrom.contains("INT") && mSearchList.get(0).getFromCountry().equalsIgnoreCase("India")) {
                if(mSearchList.get(0).getToCountry().equalsIgnoreCase("USA") || mSearchList.get(0).getToCountry().equalsIgnoreCase("Canada")) {
                    jsonObj.put("cTyp","AKBARW100");
                }else{
                    jsonObj.put("cTyp","AKBARX100");
                }
                jsonObj.put("noDy", noDy);
                jsonObj.put("srTyp", "I");
                jsonObj.put("arCod", arCod);
            }

            jsonObj.put("pax", addObject_Array);
            jsonObj.put("rTxId",txId);
            jsonObj.put("rtArrTime", rtArrTimeval);
            jsonObj.put("to", mSearchList.get(0).getToLocation());
            jsonObj.put("trTyp", fareselectorval);
            jsonObj.put("utl", utl);
            // Guests are identified by the entered email and send no pwd.
            if (user_active.equals("Guest")) {
                jsonObj.put("uid", edtEmail.getText().toString());
            } else {
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }
        }catch (JSONException je){
            je.printStackTrace();
            showCustomInsuranceAPIFailedDialog(context,getString(R.string.str_withoutinsurance));

        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, inst_url,jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    if(country_selected.equals("INR")) {
                        // A status of "False" is the accepted outcome. Any other value is logged
                        // as an error and the without-insurance dialog is shown.
                        if (response.getString("status").equals("False")) {

                            insurancetxId = response.getString("txId");

                            text = response.toString();

                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putString(getString(R.string.str_preference_insurance_txID), insurancetxId);
                            edit.apply();
                            // Both values must be integer strings; for example "12000" plus "450"
                            // stores "12450". A NumberFormatException here escapes the
                            // JSONException catch, and the dialog then stays visible.
                            int ntamt = Integer.parseInt(ntAmtfltinfo) + Integer.parseInt(insuerance_price);

                            ntAmtfltinfo = String.valueOf(ntamt);
                            onPostValidInsurance();

                        } else {

                            callErrorLog_Insurance(response);
                            showCustomInsuranceAPIFailedDialog(context,getString(R.string.str_withoutinsurance));
                        }
                    }else{
                        // "trans" holds the status as a nested JSON string
                        String transStr = response.getString("trans");


                        // Outside INR the status comes from the nested trans JSON, while txId is
                        // still read from the top-level response.
                        JSONObject obtrans = new JSONObject(transStr);
                        if (obtrans.getString("status").equals("False")) {
                            insurancetxId = response.getString("txId");

                            text = response.toString();

                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putString(getString(R.string.str_preference_insurance_txID), insurancetxId);
                            edit.apply();
                            int ntamt = Integer.parseInt(ntAmtfltinfo) + Integer.parseInt(insuerance_price);

                            ntAmtfltinfo = String.valueOf(ntamt);
                            onPostValidInsurance();
                        }else{
                            callErrorLog_Insurance(response);
                            showCustomInsuranceAPIFailedDialog(context,getString(R.string.str_withoutinsurance));
                        }

                    }

                    // Runs after onPostValidInsurance on success, and after the error dialog
                    // otherwise.
                    hideProgressDialog_Insurance();

                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomInsuranceAPIFailedDialog(context,getString(R.string.str_withoutinsurance));

                    hideProgressDialog_Insurance();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog_Insurance();
                // A server-side error is logged only when a connection is available. Without one,
                // only the network alert appears.
                if(AppUtil.checkConnection(context))
                {
                    try {
                        showCustomInsuranceAPIFailedDialog(context,getString(R.string.str_withoutinsurance));
                        // The password is left out of the logged request
                        JSONObject logObj = new JSONObject(jsonObj.toString());
                        logObj.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut makeJsonAPIFor_Insurance :- " + logObj.toString(), utl, "makeJsonAPIFor_Insurance");
                    } catch (Exception e)
                    {e.printStackTrace();
                    }
                } else {
                    Utils.showAlertDialog(context, getString(R.string.str_networkerrormsg), getString(R.string.str_tryagainmsg), false);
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
        // Each attempt waits up to 50 seconds. Volley's default retry count and backoff multiplier
        // lengthen the timeout for a retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "jobj_req_rsf");

    }

    /**
     * Always shows the error toast. When connected, it logs the response's msg, and a missing msg
     * is caught. Without a connection it shows the no-internet alert instead.
     */
    private void callErrorLog_Insurance(JSONObject jobj){
        Toast.makeText(context,getString(R.string.str_somerror), Toast.LENGTH_LONG).show();
        if(AppUtil.checkConnection(context)) {
            try {
                String msg = jobj.getString("msg");
                Utils.ErrorlogAPI_Call(context, screenName, msg, utl, "makeJsonAPIFor_Insurance");
            } catch (Exception ie) {
                ie.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * The dialog is left alone once the activity is finishing. hide() keeps the instance, so the
     * next call's show() reuses the same dialog.
     */
    private void hideProgressDialog_Insurance() {
        if(!isFinishing()) {
            if (pDialog_insurance != null && pDialog_insurance.isShowing()) {
                pDialog_insurance.hide();
            }
        }
    }

}
