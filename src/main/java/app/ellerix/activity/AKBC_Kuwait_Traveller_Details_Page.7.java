package app.ellerix.activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_CountryInfoTraveller;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.AppUtil;
import app.ellerix.util.PrefixedEditText;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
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

public class AKBC_Kuwait_Traveller_Details_Page extends AppCompatActivity {
    String CameFrom = "";
    String adultcnt;
    String childcnt;
    String fareselector;
    String fareselectorval;
    String owDepTimeval = "";
    String owArrTimeval = "";
    String rtDeptimeval = "";
    String rtArrTimeval = "";
    private Context context;
    String uID;
    private boolean isInsuranceSelected = false;
    private boolean isGSTSelect = false;
    String country_selected = "";
    String txId = "";
    String insurancetxId = "";
    String text;
    String ntAmtfltinfo="";
    String insuerance_price = "0";
    String discount_promo = "0";
    String city;
    String address;
    String country;
    String pincode;
    String bkdate;
    ArrayList<AKBC_FlightListItem> flightlist_ow = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> flightlist_rt = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> ArrayList_Total = new ArrayList<>();
    String utl = "",arCod="",noDy="";
    private String screenName = "TravellerDetailsPage";
    private List<AKBC_CountryInfoTraveller> mList_Country_Info = new ArrayList<>();
    private List<Resent_History> mSearchList = new ArrayList<>();
    String user_active,passwrd;
    SharedPreferences preferences;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ret;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow;
    PrefixedEditText edtEmail;
    PrefixedEditText edtMobileno;
    ProgressDialog pDialog_insurance;
    long startTime;
    int paxCode=0;
    public void onPostTravellers() {
        // A price of "0" means no premium was quoted, so the user is asked to continue without
        // insurance instead of calling the service. With no connection nothing is sent and no
        // dialog appears.
        if (isInsuranceSelected) {
            if (!insuerance_price.equals("0")) {
                if (AppUtil.checkConnection(context)) {
                    try {
                        // Any runtime failure while building or queueing the request falls back to
                        // the without-insurance dialog.
                        makeJsonAPIFor_ValidInsurance();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showCustomInsuranceAPIFailedDialog(context, getString(R.string.str_withoutinsurance));
                    }
                }
            } else {

                showCustomInsuranceAPIFailedDialog(context, getString(R.string.str_withoutinsurance));
            }
        } else {
            // Without insurance the flow continues straight to the next step, and the fare stays
            // unchanged.
            onPostValidInsurance();
        }
    }
    public void makeJsonAPIFor_ValidInsurance() {
        startTime = System.currentTimeMillis();
        pDialog_insurance.show();
        String url = "";
        // INR bookings use the domestic itinerary endpoint. Every other currency uses the
        // international one, whose payload differs in the fields set below.
        if (country_selected.equals("INR")) {
            url = "https://in.insurance-service.example/WPInsurance.svc/ProcessTravelItinerary";
        } else {
            url = "https://ae.insurance-service.example/WPInsurance.svc/ProcessTravelItineraryInt";
        }
        JSONObject jsonObj = new JSONObject();
        Date dateDept = null;

        if (flightlist_ow.size() > 0) {
            // substring(0, 10) keeps the "yyyy-MM-dd" part of a longer timestamp. The times must
            // be at least 10 characters long or this throws.
            owArrTimeval = flightlist_ow.get(0).getArrTime().substring(0, 10);
            owDepTimeval = flightlist_ow.get(0).getDepTime().substring(0, 10);
            dateDept = Utils.parseDateToddMMyyyy(owDepTimeval);
        }
        // When a return leg exists it overrides dateDept. The customer age is then measured
        // against the return departure, not the outbound one. If both lists are empty, dateDept
        // stays null.
        if (flightlist_rt.size() > 0) {
            rtArrTimeval = flightlist_rt.get(0).getArrTime().substring(0, 10);
            rtDeptimeval = flightlist_rt.get(0).getDepTime().substring(0, 10);
            dateDept = Utils.parseDateToddMMyyyy(rtDeptimeval);
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.ENGLISH);
        bkdate = simpleDateFormat.format(new Date());
        Date paxdate = Utils.parseDateToddMMyyyy("1956-11-28");
        int paxAge = Utils.getDiffYears(paxdate, dateDept);
        // The first traveller is used as the customer. Names are recapitalised, so "aBC" becomes
        // "Abc". An empty first or last name throws StringIndexOutOfBoundsException.
        String fname = Utils.mList_travelers.get(0).getFirstName().substring(0, 1).toUpperCase() + Utils.mList_travelers.get(0).getFirstName().toLowerCase().substring(1);
        String lname = Utils.mList_travelers.get(0).getLastName().substring(0, 1).toUpperCase() + Utils.mList_travelers.get(0).getLastName().toLowerCase().substring(1);
        try {
            jsonObj.put("PNR", txId);
            jsonObj.put("adCnt", mSearchList.get(0).getAdultCount());
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("bkDt", bkdate);
            jsonObj.put("cRem", "");
            // The search class label maps to a cabin code. Any unmatched label falls back to "E".
            if (mSearchList.get(0).getClassField().equals(getString(R.string.str_economy))) {
                jsonObj.put("cTyp", "E");
            } else if (mSearchList.get(0).getClassField().equals(getString(R.string.str_buiseness))) {
                jsonObj.put("cTyp", "B");
            } else if (mSearchList.get(0).getClassField().equals(getString(R.string.str_premiumeconomy))) {
                jsonObj.put("cTyp", "PE");
            } else {
                jsonObj.put("cTyp", "E");
            }

            // This is a default that both branches below overwrite. INR sends the searched child
            // count, the other branch sends the string "0".
            jsonObj.put("chCnt", 0);

            if (country_selected.equals("INR")) {
                jsonObj.put("chnl", "ICICI");
                if (CameFrom.contains("INT")) {
                    jsonObj.put("sid", "INSTRVITIINTNRM");
                } else {
                    jsonObj.put("sid", "INSTRVITIDOMNRM");
                }
                jsonObj.put("pgcd", "UTI_CC");
                jsonObj.put("ctry", country);
                jsonObj.put("cpTyp", "");
                jsonObj.put("chCnt", mSearchList.get(0).getChildCount());
            } else {
                jsonObj.put("chnl", "CTS");
                jsonObj.put("sid", "INSTRVITIINTREQ");
                jsonObj.put("pgcd", "HFC");
                jsonObj.put("ntAmt", insuerance_price);

                jsonObj.put("plcId", "0");
                jsonObj.put("pmTyp", "0");
                jsonObj.put("pmTypId", "0");
                jsonObj.put("plcNam", "");

                jsonObj.put("ctry", "IN");
                jsonObj.put("cpTyp", "0");
                jsonObj.put("chCnt", "0");
            }
            // The promo discount is sent only when country_selected equals "k" ignoring case.
            // Every other case sends "0".
            if (country_selected.equalsIgnoreCase("k")) {
                jsonObj.put("cpAmt", discount_promo);
            } else {
                jsonObj.put("cpAmt", "0");
            }

            JSONObject jsoncust = new JSONObject();
            jsoncust.put("adr1", address);
            jsoncust.put("adr2", address);
            jsoncust.put("city", city);
            jsoncust.put("age", paxAge);
            jsoncust.put("dob", "1956-11-28");
            jsoncust.put("eid", uID);
            jsoncust.put("fName", fname);
            jsoncust.put("lName", lname);
            jsoncust.put("fax", "");
            // The comparison is exact and case-sensitive. Only "Mrs" or "Ms" map to F, and every
            // other title maps to M.
            if (Utils.mList_travelers.get(0).getTitle().equals("Mrs") || Utils.mList_travelers.get(0).getTitle().equals("Ms")) {
                jsoncust.put("gen", "F");
            } else
                jsoncust.put("gen", "M");
            if (isGSTSelect) {
                // GST details are sent only for INR and only when GST info exists. Otherwise no
                // gst keys appear at all.
                if (country_selected.equals("INR") && Utils.mList_GST_Info.size() > 0) {
                    if (!Utils.mList_GST_Info.get(0).getGST_HolderName().equals("")) {
                        jsoncust.put("gstNam", Utils.mList_GST_Info.get(0).getGST_HolderName());
                    } else
                        jsoncust.put("gstNam", "");
                    if (!Utils.mList_GST_Info.get(0).getEmailID().equals("")) {
                        jsoncust.put("gstEid", Utils.mList_GST_Info.get(0).getEmailID());
                    } else
                        jsoncust.put("gstEid", "");
                    jsoncust.put("gstPst", "");
                    if (!Utils.mList_GST_Info.get(0).getGST_Number().equals("")) {
                        jsoncust.put("gstTin", Utils.mList_GST_Info.get(0).getGST_Number());
                    } else
                        jsoncust.put("gstTin", "");
                    if (!Utils.mList_GST_Info.get(0).getGST_Address().equals("")) {
                        jsoncust.put("gstAdr", Utils.mList_GST_Info.get(0).getGST_Address());
                    } else
                        jsoncust.put("gstAdr", "");
                    if (!Utils.mList_GST_Info.get(0).getMobileNumber().equals("")) {
                        jsoncust.put("gstPh", Utils.mList_GST_Info.get(0).getMobileNumber());
                    } else
                        jsoncust.put("gstPh", "");
                }
            }
            jsoncust.put("ctry", "IN");
            jsoncust.put("mName", "p");

            jsoncust.put("mob", edtMobileno.getText().toString());
            jsoncust.put("ph", "");
            jsoncust.put("pin", pincode);
            jsoncust.put("state", "Maharashtra");
            jsoncust.put("tle", Utils.mList_travelers.get(0).getTitle());
            jsoncust.put("wPh", "");
            jsonObj.put("cust", jsoncust);
            jsonObj.put("from", mSearchList.get(0).getFromLocation());
            jsonObj.put("inCnt", 0);
            jsonObj.put("owArrTime", owArrTimeval);
            jsonObj.put("owDepTime", owDepTimeval);
            // AED sends only the adult count, matching the loop below, which adds child entries
            // only for INR.
            if (country_selected.equals("AED")) {
                jsonObj.put("paxNo", "" + Integer.valueOf(adultcnt));
            } else {
                jsonObj.put("paxNo", "" + (Integer.valueOf(adultcnt) + Integer.valueOf(childcnt)));
            }
            JSONArray jsonarr_pax = new JSONArray();
            // Reset before the loop so pax codes run 1, 2, 3… in the order travellers are added.
            // Skipped travellers, such as infants or children outside INR, leave no gap.
            paxCode =0;
            // Reference date for passenger ages: last multicity leg, otherwise the outbound departure
            Date dt;
            if (ArrayList_Total.size() > 0 && mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                String dt_str = ArrayList_Total.get(ArrayList_Total.size() - 1).getDepTime().substring(0, 10);
                dt = Utils.parseDateToddMMyyyy(dt_str);
            } else {
                if (fareselector.equalsIgnoreCase("Round Trip") && mArrayList_pricing_ret.size() > 0) {
                    String dt_str = mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10);
                    dt = Utils.parseDateToddMMyyyy(dt_str);
                } else {
                    String dt_str = mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10);
                    dt = Utils.parseDateToddMMyyyy(dt_str);
                }

            }
            // Only entries whose person type starts with "Adult" are always sent. "Child" entries
            // are sent for INR only, and other types are never included.
            for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                if (Utils.mList_travelers.get(i).getPerson().startsWith("Adult")) {
                    paxCode =paxCode +1;
                    JSONObject json_Traveler = new JSONObject();
                    json_Traveler.put("adr1", fname);
                    json_Traveler.put("adr2", lname);
                    json_Traveler.put("city", city);

                    if (country_selected.equals("INR")) {
                        json_Traveler.put("ctry", country);
                    } else {
                        json_Traveler.put("ctry", "IN");
                        json_Traveler.put("psNo", "");
                        json_Traveler.put("PrmAmt","0");
                    }
                    json_Traveler.put("eid", edtEmail.getText().toString());
                    json_Traveler.put("fax", "");
                    json_Traveler.put("gen", "M");
                    json_Traveler.put("mob", edtMobileno.getText().toString());
                    json_Traveler.put("noName", "");
                    json_Traveler.put("noRel", "");
                    json_Traveler.put("ph", "");
                    json_Traveler.put("pin", pincode);
                    json_Traveler.put("state", "Maharashtra");
                    json_Traveler.put("tkNo", "");
                    json_Traveler.put("wPh", "");
                    Date paxinfantdate;
                    // Without a DOB an adult gets a fixed birth date, and the age is derived from
                    // that same date so the two stay consistent. A given DOB is reformatted with
                    // parseDateForAPI.
                    if (Utils.mList_travelers.get(i).getDOB() != null && !Utils.mList_travelers.get(i).getDOB().equals("")) {
                        paxinfantdate = Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(i).getDOB());
                        json_Traveler.put("dob", Utils.parseDateForAPI(Utils.mList_travelers.get(i).getDOB()));
                    } else {
                        paxinfantdate = Utils.parseDateToddMMyyyy("1982-11-28");
                        json_Traveler.put("dob", "1982-11-28");
                    }
                    json_Traveler.put("age", Utils.getDiffYears(paxinfantdate, dt));
                    json_Traveler.put("fname", Utils.mList_travelers.get(i).getFirstName());
                    json_Traveler.put("lname", Utils.mList_travelers.get(i).getLastName());

                    json_Traveler.put("tle", Utils.mList_travelers.get(i).getTitle());
                    json_Traveler.put("mname", "");
                    json_Traveler.put("passNo", "");
                    json_Traveler.put("paxCod",paxCode);
                    json_Traveler.put("isIns",true);

                    if (country_selected.equals("AED")) {
                        if (Utils.mList_travelers.get(i).getNationality() != null && !Utils.mList_travelers.get(i).getNationality().equals("")) {
                            // If the nationality name matches no entry in mList_Country_Info, no
                            // "nation" key is written for that traveller.
                            for (int nc = 0; nc < mList_Country_Info.size(); nc++) {
                                if (mList_Country_Info.get(nc).getCountryName().equals(Utils.mList_travelers.get(i).getNationality())) {
                                    json_Traveler.put("nation", mList_Country_Info.get(nc).getCountryCode());
                                    break;
                                }
                            }
                        } else {
                            json_Traveler.put("nation", "IN");
                        }

                        json_Traveler.put("paxTyp", "A");
                        json_Traveler.put("resi", "UAE");
                        // AED writes the return departure under "rtDepTime" and the other branches
                        // under "rtDeptime". JSON keys are case-sensitive, so each endpoint gets
                        // its own spelling.
                        jsonObj.put("rtDepTime", rtDeptimeval);
                    } else {
                        jsonObj.put("rtDeptime", rtDeptimeval);
                        json_Traveler.put("PaxTyp", "A");
                    }
                    jsonarr_pax.put(json_Traveler);
                } else {
                    if (country_selected.equals("INR")) {
                        if (Utils.mList_travelers.get(i).getPerson().startsWith("Child")) {
                            paxCode =paxCode +1;
                            JSONObject json_Traveler = new JSONObject();
                            json_Traveler.put("adr1", fname);
                            json_Traveler.put("adr2", lname);
                            json_Traveler.put("city", city);
                            json_Traveler.put("ctry", country);
                            json_Traveler.put("eid", edtEmail.getText().toString());
                            json_Traveler.put("fax", "");
                            json_Traveler.put("gen", "M");
                            json_Traveler.put("mob", edtMobileno.getText().toString());
                            json_Traveler.put("noName", "");
                            json_Traveler.put("noRel", "");
                            json_Traveler.put("ph", "");
                            json_Traveler.put("pin", pincode);
                            json_Traveler.put("state", "Maharashtra");
                            json_Traveler.put("tkNo", "");
                            json_Traveler.put("wPh", "");

                            // Child entries require a DOB, and it is sent unchanged, unlike the
                            // adult path.
                            Date paxinfantDt = Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(i).getDOB());
                            json_Traveler.put("age", Utils.getDiffYears(paxinfantDt, dt));
                            json_Traveler.put("dob", Utils.mList_travelers.get(i).getDOB());
                            json_Traveler.put("fname", Utils.mList_travelers.get(i).getFirstName());
                            json_Traveler.put("lname", Utils.mList_travelers.get(i).getLastName());

                            json_Traveler.put("tle", Utils.mList_travelers.get(i).getTitle());
                            json_Traveler.put("mname", "");
                            json_Traveler.put("passNo", "");
                            json_Traveler.put("paxCod",paxCode);
                            json_Traveler.put("isIns",true);
                            jsonObj.put("rtDeptime", rtDeptimeval);

                            json_Traveler.put("PaxTyp", "C");
                            jsonarr_pax.put(json_Traveler);
                        }
                    }
                }
            }
            // For international trips from India this overwrites the cabin-class "cTyp" set
            // earlier with a plan code. USA and Canada get their own code. It must stay after the
            // class mapping or the plan code would be lost.
            if(CameFrom.contains("INT")){
                if(mSearchList.get(0).getFromCountry().equalsIgnoreCase("India")){
                    if(mSearchList.get(0).getToCountry().equalsIgnoreCase("USA") || mSearchList.get(0).getToCountry().equalsIgnoreCase("Canada")){
                        jsonObj.put("cTyp", "AKBARW100");
                    }
                    else{
                        jsonObj.put("cTyp", "AKBARX100");
                    }
                    jsonObj.put("noDy", noDy);
                    jsonObj.put("srTyp", "I");
                    jsonObj.put("arCod", arCod);
                }

            }
            jsonObj.put("pax", jsonarr_pax);
            jsonObj.put("rTxId", txId);

            jsonObj.put("rtArrTime", rtArrTimeval);
            jsonObj.put("to", mSearchList.get(0).getToLocation());
            jsonObj.put("trTyp", fareselectorval);
            jsonObj.put("utl", utl);
            // Guests are identified by the typed email and send no password. Logged-in users send
            // their id and password.
            if (user_active.equals("Guest")) {
                jsonObj.put("uid", edtEmail.getText().toString());
            } else {
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showCustomInsuranceAPIFailedDialog(context, getString(R.string.str_withoutinsurance));
        }

        JsonObjectRequest jsonRequestInsurence = new JsonObjectRequest(Request.Method.POST,
                url, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (country_selected.equals("INR")) {
                        // On this endpoint a "status" of "False" is the branch that stores the
                        // insurance txId and continues the booking. Any other value is logged and
                        // the user is offered to go on without insurance.
                        if (response.getString("status").equals("False")) {
                            insurancetxId = response.getString("txId");
                            text = response.toString();
                            SharedPreferences.Editor jobj = preferences.edit();
                            jobj.putString(getString(R.string.str_preference_insurance_txID), insurancetxId);
                            jobj.apply();
                            // The premium is added to the flight net amount before moving on, so a
                            // second success would add it twice. For example "1200" and "350" give
                            // "1550.0", since String.valueOf on a Double always keeps a decimal
                            // part.
                            Double tamt = Double.parseDouble(ntAmtfltinfo) + Double.parseDouble(insuerance_price);
                            ntAmtfltinfo = String.valueOf(tamt);
                            onPostValidInsurance();

                        } else {
                            callErrorLog_Insurance(response);
                            showCustomInsuranceAPIFailedDialog(context, getString(R.string.str_withoutinsurance));
                        }

                    } else {

                        // The non-INR endpoint nests its result as a JSON string under "trans", so
                        // it is parsed a second time before "status" is read. The txId is still
                        // read from the outer response.
                        String ins_str= response.getString("trans");
                        JSONObject obj_ins=new JSONObject(ins_str);
                        if (obj_ins.getString("status").equals("False")) {
                            insurancetxId = response.getString("txId");
                            text = response.toString();
                            SharedPreferences.Editor jobj = preferences.edit();
                            jobj.putString(getString(R.string.str_preference_insurance_txID), insurancetxId);
                            jobj.apply();
                            Double tamt = Double.parseDouble(ntAmtfltinfo) + Double.parseDouble(insuerance_price);
                            ntAmtfltinfo = String.valueOf(tamt);
                            onPostValidInsurance();

                        } else {
                            callErrorLog_Insurance(response);
                            showCustomInsuranceAPIFailedDialog(context, getString(R.string.str_withoutinsurance));
                        }
                    }
                    // The progress dialog is dismissed after both the success and failure
                    // branches. The catch below hides it itself.
                    hideProgressDialog_Insurance();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomInsuranceAPIFailedDialog(context, getString(R.string.str_withoutinsurance));
                    pDialog_insurance.hide();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                 // Hidden first so the dialog never stays on screen behind the error dialog.
                 hideProgressDialog_Insurance();

                // A live connection means the server failed or timed out, which is logged. No
                // connection only shows the network alert.
                if (AppUtil.checkConnection(context)) {
                    try {
                        showCustomInsuranceAPIFailedDialog(context, getString(R.string.str_withoutinsurance));
                        // The password is kept out of the error log
                        JSONObject logObj = new JSONObject(jsonObj.toString());
                        logObj.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut makeJsonAPIFor_Insurance :- " + logObj.toString(), utl, "makeJsonAPIFor_Insurance");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showAlertDialog(context,
                            getString(R.string.str_networkerrormsg),
                            getString(R.string.str_tryagainmsg),
                            false);

                }


            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Adding request to request queue
        jsonRequestInsurence.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f));
        // With DefaultRetryPolicy the first attempt waits 50 s and the one retry waits 100 s,
        // because the backoff of 1.0 doubles the timeout. A slow server can therefore keep the
        // dialog up for about two and a half minutes before the error listener runs.
        AppController.getInstance().addToRequestQueue(jsonRequestInsurence,
                "jobj_req_rsf");
    }
}
