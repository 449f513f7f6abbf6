package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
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
import com.google.firebase.crash.FirebaseCrash;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Review screen that prices travel insurance for the searched itinerary and folds the premium into
 * the net fare when insurance is ticked.
 */
public class AKBC_Review_Itin_Activity extends AppCompatActivity {


    /**
     * Static, so every instance shares it. The code only tests whether it contains "DOM" or "INT",
     * which picks the insurance product and the price display.
     */
    public static String CameFrom = "DOM";

    private ProgressDialog pDialog_insurance;
    private ArrayList<AKBC_FlightListItem> flightListRet, flightListOw;
    private Context context;
    private String user_active, uID, passwrd, custID, lang_selected, country_selected;
    private FontTextView tvInsurPrice;
    private CardView cardInsurance;
    private String utl, fareselector = "", noOfDaysInsurance = "1", arCode = "";
    private String totalNetFare;
    private Double totalInsurance;
    private boolean isInsuranceCheck;
    int insuranceAmount, adult_fare, child_fare;

    private List<Resent_History> mSearchList;

    private boolean cleverTap_url;
    private String cleverTap_page;
    private String screenName;




   /**
    * Expects mSearchList to be non-empty and flightListOw to be non-empty. For round trips
    * flightListRet must be non-empty too, and fareselector and country_selected must be non-null.
    */
   public void makeJsonAPIFor_Insurance() {

            pDialog_insurance.show();

            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("aui", Utils.auiVal);
                jsonObj.put("adCnt", mSearchList.get(0).getAdultCount());
                jsonObj.put("chCnt", mSearchList.get(0).getChildCount());
                jsonObj.put("inCnt", mSearchList.get(0).getInfntCoun());
                jsonObj.put("chnl", country_selected.equals("INR")?"ICICI":"CTS");
                jsonObj.put("from", mSearchList.get(0).getFromLocation());
                jsonObj.put("to", mSearchList.get(0).getToLocation());
                // Takes the first 10 characters of the last leg's departure time. A shorter string
                // throws StringIndexOutOfBoundsException, which the JSONException catch below does
                // not handle.
                jsonObj.put("owDt", flightListOw.get(flightListOw.size()-1).getDepTime().substring(0, 10));

                if (fareselector.equalsIgnoreCase("Round Trip")) {
                    jsonObj.put("rtDt", flightListRet.get(flightListRet.size()-1).getArrTime().substring(0, 10));
                    jsonObj.put("trTyp", "R");
                } else {
                    jsonObj.put("rtDt", "");
                    jsonObj.put("trTyp", "O");
                }

                // The domestic sid is the default. It is replaced only for international trips
                // that start in India. International trips from elsewhere are sent with this sid
                // and no CTyp, noDy or arCod.
                jsonObj.put("sid", "INSPRICEDOMNRM");
                if  (CameFrom.contains("INT")){

                    if (mSearchList.get(0).getFromCountry().equalsIgnoreCase("India")) {
                        jsonObj.put("sid", "INSPRICEINTNRM");

                        // Only USA and Canada get the W product. Every other destination gets the
                        // X product.
                        if (mSearchList.get(0).getToCountry().equalsIgnoreCase("USA") || mSearchList.get(0).getToCountry().equalsIgnoreCase("Canada")) {
                            jsonObj.put("CTyp", "AKBARW100");
                        } else {
                            jsonObj.put("CTyp", "AKBARX100");
                        }

                        jsonObj.put("noDy", noOfDaysInsurance);
                        jsonObj.put("srTyp", "I");
                        jsonObj.put("arCod", arCode);
                    }
                }


                jsonObj.put("utl", utl);
                if (user_active.equals("Guest")) {
                    jsonObj.put("custId", "GUEST_CUSTOMER_ID");
                    jsonObj.put("uid", "guest@mail.example");
                    jsonObj.put("pwd", "GUEST_PASSWORD");
                } else {
                    jsonObj.put("custId", custID);
                    jsonObj.put("uid", uID);
                    jsonObj.put("pwd", passwrd);
                }

            } catch (JSONException e) {
                // On a build error the request is still sent, carrying whatever keys were put
                // before the failure.
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                        "getInsurance_APICall req JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);
            }


            JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.POST, "https://app.booking.example/WPInsurance.svc/ProcessPricingDom",
                    jsonObj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {

                        // The fare block is parsed only when status is the string "False". Any
                        // other value hides the insurance card and logs msg.
                        if (response.getString("status").equals("False")) {

                            String res = response.toString();

                            try {

                                JSONObject jsonObject = new JSONObject(res);
                                // Reset before parsing. An empty fare array then gives a zero
                                // total. adult_fare and child_fare keep the values from any
                                // earlier call.
                                Utils.insuranceval = "0";
                                JSONArray jsonArray = jsonObject.getJSONArray("fare");
                                // Each entry overwrites the previous one, so only the last fare
                                // entry counts.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject fareDetailObject = jsonArray.getJSONObject(i);
                                    Double adult_fare1 = Double.parseDouble(fareDetailObject.getString("adNt"));
                                    Double child_fare1 = Double.parseDouble(fareDetailObject.getString("chNt"));
                                    // intValue truncates. "249.75" becomes 249.
                                    adult_fare = adult_fare1.intValue();
                                    child_fare = child_fare1.intValue();
                                    Utils.insuranceval = String.valueOf(adult_fare);
                                }

                                insuranceAmount = adult_fare;

                                cardInsurance.setVisibility(View.VISIBLE);

                                // INR charges the adult price for every adult and every child.
                                // With price 249, 2 adults and 1 child, that is 249*2 + 249*1 =
                                // 747. Other currencies charge adults only, 249*2 = 498. Both INR
                                // branches give the same result when there are no children.
                                if (country_selected.equals("INR")) {

                                    if (!mSearchList.get(0).getChildCount().equals("0")) {
                                        totalInsurance =
                                                (Double.valueOf(Utils.insuranceval) * Double.valueOf(mSearchList.get(0).getAdultCount())) +
                                                        (Double.valueOf(Utils.insuranceval) * Double.valueOf(mSearchList.get(0).getChildCount()));
                                    } else
                                        totalInsurance = Double.valueOf(Utils.insuranceval) * Double.valueOf(mSearchList.get(0).getAdultCount());

                                } else {
                                    totalInsurance = Double.valueOf(Utils.insuranceval) * Double.valueOf(mSearchList.get(0).getAdultCount());
                                }

                                if (isInsuranceCheck) {
                                    Utils.isInsuranceSelected = true;
                                    // totalNetFare must parse as a number. The sum is truncated
                                    // before it is passed on. "10500" + 747 = 11247.0 is sent as
                                    // "11247".
                                    Double finalAmount = Double.parseDouble(totalNetFare) + totalInsurance;
                                    getNetFare(String.valueOf(finalAmount.intValue()));

                                    setFareArray(totalInsurance);
                                }

                                // Domestic trips always show the per-person price. International
                                // trips show it only when insurance is ticked. The
                                // per-adult-and-child label appears only for INR with a child fare
                                // above zero.
                                if (CameFrom.contains("DOM")) {
                                    if (country_selected.equals("INR")) {
                                        if (child_fare > 0)
                                            tvInsurPrice.setText("₹" + adult_fare + " " + getString(R.string.str_peradultchild));
                                        else
                                            tvInsurPrice.setText("₹" + adult_fare + " " + getString(R.string.str_peradult));
                                    } else {
                                        if (lang_selected.equals("ar"))
                                            tvInsurPrice.setText("درهم" + adult_fare + " " + getString(R.string.str_peradult));
                                        else
                                            tvInsurPrice.setText("AED " + adult_fare + " " + getString(R.string.str_peradult));
                                    }
                                }else if (CameFrom.contains("INT") && isInsuranceCheck) {
                                    if (country_selected.equals("INR")) {
                                        if (child_fare > 0)
                                            tvInsurPrice.setText("₹" + adult_fare + " " + getString(R.string.str_peradultchild));
                                        else
                                            tvInsurPrice.setText("₹" + adult_fare + " " + getString(R.string.str_peradult));
                                    } else {
                                        if (lang_selected.equals("ar"))
                                            tvInsurPrice.setText("درهم" + adult_fare + " " + getString(R.string.str_peradult));
                                        else
                                            tvInsurPrice.setText("AED " + adult_fare + " " + getString(R.string.str_peradult));
                                    }
                                }

                                //CleverTap deep link to the travellers page
                                try {
                                    // The travellers page is opened only after the insurance price
                                    // has loaded and the card has been shown.
                                    if (cleverTap_url && cleverTap_page!=null && cleverTap_page.length()>0 && cleverTap_page.equals("travellers")) {
                                        callTravellersDetails();

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                                        "getInsurance_APICall resp JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                FirebaseCrash.report(e);
                                cardInsurance.setVisibility(View.GONE);
                            }

                        } else {
                            cardInsurance.setVisibility(View.GONE);

                            if (AppUtil.checkConnection(context)) {
                                try {
                                    //*****INTERNAL API ERROR CALL**********
                                    Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "makeJsonAPIFor_Insurance");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Utils.showAlertDialog(context, getString(R.string.str_nointernetconn),
                                        getString(R.string.str_nointernetconnmsg), false);
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                                "ProcessInsuarance JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                        FirebaseCrash.report(e);
                    }
                    // Placed after the outer try, so the dialog closes on both parsed and unparsed
                    // responses.
                    hideProgressDialog_Insurance();

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Response", "Error: " + error.getMessage());
                    hideProgressDialog_Insurance();
                    cardInsurance.setVisibility(View.GONE);
                    if (AppUtil.checkConnection(context)) {
                        try {
                            //*****INTERNAL API ERROR CALL**********
                            JSONObject logObj = new JSONObject(jsonObj.toString());
                            logObj.remove("pwd");
                            Utils.ErrorlogAPI_Call(context, screenName, "TimeOut ProcessInsuarance :- " + logObj.toString(), utl, "makeJsonAPIFor_Insurance");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utils.showAlertDialog(context, getString(R.string.str_nointernetconn),
                                getString(R.string.str_nointernetconnmsg), false);
                    }

                }
            }
            ) {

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

            // With Volley's default of one retry and a backoff multiplier of 1.0, the retry
            // timeout doubles. The first attempt waits 27000 ms and the retry waits 54000 ms.
            int socketTimeout = 27000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    (float) 1.0);
            jsonReq.setRetryPolicy(policy);
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonReq, "jobj_req_rsf");
        }

}
