package app.ellerix.activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.AKBC_Mcity_Promo;
import app.ellerix.model.AKBC_SSRListItem;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_ui.Constants;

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

public class AKBC_Review_Itin_Activity extends AppCompatActivity {

    public static String CameFrom = "DOM";
    private String txId = "";
    private CardView cardInsurance;
    private ProgressDialog pDialog_insurance;
    public static ArrayList<String> mArray_stop_airlines = new ArrayList<>();
    private String lang_selected, formattedDate;

    private Context context;

    private String fareselector = "";
    private ArrayList<AKBC_FlightListItem> arrayListTotal, flightListOw, flightListRet, flightListMcity3, flightListMcity4;
    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;
    private ArrayList<AKBC_SSRListItem> arraylist_ssr_meal_info, arraylist_ssr_baggage_info, arraylist_ssr_sports_info, arraylist_ssr_meal_info_ret,
            arraylist_ssr_baggage_info_ret, arraylist_ssr_sports_info_ret, arraylist_ssr_meal_info_mul_3, arraylist_ssr_baggage_info_mul_3, arraylist_ssr_sport_info_mul_3,
            arraylist_ssr_meal_info_mul_4, arraylist_ssr_baggage_info_mul_4, arraylist_ssr_sport_info_mul_4;
    private String nrupl, infantcnt, adultcnt, childcnt, totalNetFare,
            classselector, deptdateselector, retdateselector, lstselectedprice2,
            screenName, uID, passwrd, user_active, utl, country_selected;
    private List<Resent_History> mSearchList;
    private boolean isSsr_aplicable;
    private String noOfDaysInsurance = "1", arCode = "";
    private Double totalInsurance;
    private ArrayList<AKBC_Mcity_Promo> mList_Promocode_info;
    private boolean isInsuranceCheck; // determines user has checked for Insurance or Not
    private boolean cleverTap_url = false;
    private RelativeLayout main_layout, rv_internet;
    private FontTextView tvInsurPrice;
    private ImageView iv_insurance;


    /**
     * Asks the pricing service for a travel-insurance quote for this itinerary. On success it
     * shows the insurance card with a per-adult price. When the AED insurance box is ticked, it
     * also adds the insurance to the net fare. Hides the card and writes an error-log entry when
     * the quote is zero or the call fails.
     */
    public void makeJsonAPIFor_Insurance_Uae() {
        final JSONObject jobj_req_rsf = new JSONObject();
        try {
            jobj_req_rsf.put("aui", Utils.auiVal);
            jobj_req_rsf.put("utl", utl);
            jobj_req_rsf.put("sid", "INSPRICEINTNREQ");

            // Guests send fixed placeholder credentials in place of a user id and password.
            if (user_active.equals("Guest")) {
                jobj_req_rsf.put("uid", "default@default.com");
                jobj_req_rsf.put("pwd", "default");
            } else {
                jobj_req_rsf.put("uid", uID);
                jobj_req_rsf.put("pwd", passwrd);
            }
            jobj_req_rsf.put("chnl", "CTS");
            jobj_req_rsf.put("AdCnt", mSearchList.get(0).getAdultCount());
            jobj_req_rsf.put("ChCnt", mSearchList.get(0).getChildCount());//ChCnt
            jobj_req_rsf.put("InCnt", mSearchList.get(0).getInfntCoun());//InCnt
            // Uses the last outbound segment and its first ten characters as the date. A time
            // shorter than ten characters throws StringIndexOutOfBoundsException, which the
            // JSONException catch below does not handle.
            jobj_req_rsf.put("owDepDt", flightListOw.get(flightListOw.size() - 1).getDepTime().substring(0, 10));

            // This match ignores case, while onPostReview compares fareselector exactly.
            if (fareselector.equalsIgnoreCase("Round Trip")) {
                jobj_req_rsf.put("retDepDt", flightListRet.get(flightListRet.size() - 1).getArrTime().substring(0, 10));
                jobj_req_rsf.put("trTyp", "R");

            } else {
                jobj_req_rsf.put("retDepDt", "");
                jobj_req_rsf.put("trTyp", "O");
            }
            jobj_req_rsf.put("from", mSearchList.get(0).getFromLocation());
            jobj_req_rsf.put("to", mSearchList.get(0).getToLocation());
            jobj_req_rsf.put("plcId", "0");
            jobj_req_rsf.put("prTyp", "0");

            JSONArray insIntReqPax = new JSONArray();
            // One pax entry per adult, each with the same fixed values. Children and infants are
            // sent only as ChCnt and InCnt. A non-numeric adult count throws NumberFormatException
            // out of this method.
            for (int _i = 0; _i < Integer.valueOf(mSearchList.get(0).getAdultCount()); _i++) {
                JSONObject jobj_adults = new JSONObject();
                jobj_adults.put("pid", "1");
                jobj_adults.put("nation", "in");
                jobj_adults.put("resi", "kerala");
                jobj_adults.put("pxTyp", "A");
                jobj_adults.put("dob", "1986-11-16");
                insIntReqPax.put(jobj_adults);
            }
            jobj_req_rsf.put("insIntReqPax", insIntReqPax);

            jobj_req_rsf.put("durId", "0");
            jobj_req_rsf.put("dstId", "0");
            jobj_req_rsf.put("adBnfts", "0");
            jobj_req_rsf.put("trsm", "0");
            jobj_req_rsf.put("pmTypId", "0");
            jobj_req_rsf.put("wvrId", "0");
            jobj_req_rsf.put("ctrOfTvl", "kerala");
            jobj_req_rsf.put("OwArrDt", flightListOw.get(flightListOw.size() - 1).getArrTime().substring(0, 10));

            if (fareselector.equalsIgnoreCase("Round Trip")) {
                jobj_req_rsf.put("reArrDt", flightListRet.get(flightListRet.size() - 1).getArrTime().substring(0, 10));
            } else {
                jobj_req_rsf.put("reArrDt", "");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            // LOG NON-FATAL EXCEPTION TO FIREBASE
            FirebaseCrash.logcat(Log.ERROR, screenName,
                    String.format(Locale.ENGLISH,
                            "makeJsonAPIFor_Insurance_Uae JSONException caught Utl for this %s:%s Email Id:%s",
                            screenName, utl, uID));
            FirebaseCrash.report(e1);
        }
        // The request is still sent if a JSONException stopped the body part-way, carrying
        // whichever keys were already put.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://aeapp.booking-service.example/WPInsurance.svc/ProcessPricingInt", jobj_req_rsf,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        String str_sample = response.toString();
                        try {
                            JSONObject insurance_resp = new JSONObject(str_sample);
                            // optString returns "" when ntAmt is absent. parseInt then throws, the
                            // catch below logs it, and Utils.insuranceval keeps its earlier value.
                            String ntAmt = insurance_resp.optString("ntAmt");
                            int adlts = Integer.parseInt(mSearchList.get(0).getAdultCount());
                            // Integer division truncates the per-adult share. For example, ntAmt
                            // 251 with 2 adults gives "125". Zero adults throws
                            // ArithmeticException, which lands in the catch.
                            Utils.insuranceval = (String.valueOf((Integer.parseInt(ntAmt) / adlts)));

                            cardInsurance.setVisibility(View.VISIBLE);
                            iv_insurance.setImageResource(R.drawable.aig);

                            if (lang_selected.equals("ar")) {
                                tvInsurPrice.setText("درهم" + Utils.insuranceval + " " + getString(R.string.str_peradult));
                            } else {
                                tvInsurPrice.setText("AED" + " " + Utils.insuranceval + " " + getString(R.string.str_peradult));
                            }

                            // Only AED bookings with the insurance box ticked fold insurance into
                            // the fare here.
                            if (country_selected.equals("AED") && isInsuranceCheck == true) {
                                // Rebuilds the total from the truncated per-adult share, so 125 ×
                                // 2 = 250 rather than the quoted 251.
                                totalInsurance = Double.valueOf(Utils.insuranceval) * Double.valueOf(mSearchList.get(0).getAdultCount());
                                Double totalNetAmount = Double.parseDouble(totalNetFare) + totalInsurance;
                                // intValue drops the fraction. For example, 1234.0 + 250.0 becomes
                                // "1484".
                                getNetFare(String.valueOf(totalNetAmount.intValue()));
                                setFareArray(totalInsurance);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // LOG NON-FATAL EXCEPTION TO FIREBASE
                            FirebaseCrash.logcat(Log.ERROR, screenName,
                                    String.format(Locale.ENGLISH,
                                            "makeJsonAPIFor_Insurance_Uae resp JSONException caught Utl for this %s:%s Email Id:%s",
                                            screenName, utl, uID));
                            FirebaseCrash.report(e);
                        }

                        // Runs whether or not parsing succeeded. A zero per-adult quote hides the
                        // card and is reported to the error log instead.
                        if (Utils.insuranceval.equals("0")) {
                            cardInsurance.setVisibility(View.GONE);
                            JSONObject jobj_req_err_resp_ins = new JSONObject();
                            try {
                                jobj_req_err_resp_ins.put("AUI", Utils.auiVal);
                                jobj_req_err_resp_ins.put("Classname", "ProcessInsuranceUae");
                                jobj_req_err_resp_ins.put("ErrorCode", "1111");
                                jobj_req_err_resp_ins.put("LogDate", formattedDate);
                                jobj_req_err_resp_ins.put("LogRemarks", "");
                                jobj_req_err_resp_ins.put("Password", "default");
                                jobj_req_err_resp_ins.put("ProcedureName", "ErrorLog");
                                jobj_req_err_resp_ins.put("SID", "ERRORLOG");
                                jobj_req_err_resp_ins.put("UTL", utl);
                                jobj_req_err_resp_ins.put("Username", "default@default.com");
                                jobj_req_err_resp_ins.put("Workflow", "makeJsonAPIFor_Insurance_Uae");

                                Utils.makeJsonAPI_Volly(context, "https://apperrlogs.booking-service.example/WPErrorLogs.svc/ProcessErrorLogs", jobj_req_err_resp_ins);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // LOG NON-FATAL EXCEPTION TO FIREBASE
                                FirebaseCrash.logcat(Log.ERROR, screenName,
                                        String.format(Locale.ENGLISH,
                                                "ProcessInsuranceUae  JSONException caught Utl for this %s:%s Email Id:%s",
                                                screenName, utl, uID));
                                FirebaseCrash.report(e);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error:- ", "Error: " + error.getMessage());
                hideProgressDialog_Insurance();
                cardInsurance.setVisibility(View.GONE);
                JSONObject jobj_req_err_resp_ins = new JSONObject();
                try {
                    // the user's password stays out of the error log
                    JSONObject loggedRequest = new JSONObject(jobj_req_rsf.toString());
                    loggedRequest.remove("pwd");
                    jobj_req_err_resp_ins.put("AUI", Utils.auiVal);
                    jobj_req_err_resp_ins.put("Classname", "ProcessInsuranceUae");
                    jobj_req_err_resp_ins.put("ErrorCode", "1111");
                    jobj_req_err_resp_ins.put("LogDate", formattedDate);
                    jobj_req_err_resp_ins.put("LogRemarks", "TimeOut ProcessInsuranceUae :- " + loggedRequest.toString());
                    jobj_req_err_resp_ins.put("Password", "default");
                    jobj_req_err_resp_ins.put("ProcedureName", "ErrorLog");
                    jobj_req_err_resp_ins.put("SID", "ERRORLOG");
                    jobj_req_err_resp_ins.put("UTL", utl);
                    jobj_req_err_resp_ins.put("Username", "default@default.com");
                    jobj_req_err_resp_ins.put("Workflow", "makeJsonAPIFor_Insurance_Uae");


                    Utils.makeJsonAPI_Volly(context, "https://apperrlogs.booking-service.example/WPErrorLogs.svc/ProcessErrorLogs", jobj_req_err_resp_ins);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // LOG NON-FATAL EXCEPTION TO FIREBASE
                    FirebaseCrash.logcat(Log.ERROR, screenName,
                            String.format(Locale.ENGLISH,
                                    "ProcessInsuranceUae  JSONException caught Utl for this %s:%s Email Id:%s",
                                    screenName, utl, uID));
                    FirebaseCrash.report(e);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Volley's retry adds timeout × multiplier to the timeout. With a multiplier of 1 and the
        // default single retry, the second attempt waits 240 seconds. onErrorResponse can
        // therefore fire about six minutes after sending.
        int socketTimeout = 120000;//120 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f);
        jsonObjectRequest.setRetryPolicy(policy);
        // Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "jobj_req_rsf");
    }

    // hides the insurance progress dialog
    private void hideProgressDialog_Insurance() {
        // Skips the dialog once the activity is finishing, when its window may already be gone.
        if (!isFinishing()) {
            if (pDialog_insurance != null && pDialog_insurance.isShowing()) {
                pDialog_insurance.dismiss();
            }
        }
    }


    /**
     * Clears shared Utils state and rebuilds the fare breakup if needed. Then it opens the
     * traveller-details page, passing every list, count, fare and SSR selection that page reads
     * from the intent.
     */
    public void onPostReview() {
        // Must run before the intent is built, since discount, bin and SSR selections from an
        // earlier booking live in static Utils fields.
        setUtilsData();  // restore defaults

        hideProgressDialog();
        hideProgressDialog_Insurance();
        main_layout.setVisibility(View.VISIBLE);
        rv_internet.setVisibility(View.GONE);

        // The get(0) calls further down need at least one breakup entry, so the list is filled
        // here when null or empty.
        if ((Constants.mFareBreakupArrayList == null) || (Constants.mFareBreakupArrayList.size() == 0)) {
            setFareArray(totalInsurance);
        }
        Intent intent;
        // Kuwaiti-dinar bookings use their own traveller page, and all others share the generic
        // one.
        if (country_selected.equals("KWD")) {
            intent = new Intent(context, AKBC_Kuwait_Traveller_Details_Page.class);
        } else {
            intent = new Intent(context, AKBC_Traveller_Details_Page.class);
        }

        // Insurance day count and area code are passed only for international trips starting in
        // India.
        if (CameFrom.contains("INT") && mSearchList.get(0).getFromCountry().equalsIgnoreCase("India")) {
            intent.putExtra("noDy", noOfDaysInsurance);
            intent.putExtra("arCod", arCode);
        }

        // Tracking extras are added only when the page was opened through that link.
        if (cleverTap_url == true) {
            intent.putExtra("cleverTap_url", cleverTap_url);
            intent.putExtra("txId", txId);
            intent.putExtra("nrupl", nrupl);
        }
        // send SSR related data segment wise to next page
        intent.putExtra("arraylist_ssr_meal_info1", arraylist_ssr_meal_info);
        intent.putExtra("arraylist_ssr_baggage_info1", arraylist_ssr_baggage_info);
        intent.putExtra("arraylist_ssr_sports_info1", arraylist_ssr_sports_info);
        intent.putExtra("arraylist_ssr_meal_info_ret", arraylist_ssr_meal_info_ret);
        intent.putExtra("arraylist_ssr_baggage_info_ret", arraylist_ssr_baggage_info_ret);
        intent.putExtra("arraylist_ssr_sports_info_ret", arraylist_ssr_sports_info_ret);
        intent.putExtra("arraylist_ssr_meal_info_mul_3", arraylist_ssr_meal_info_mul_3);
        intent.putExtra("arraylist_ssr_baggage_info_mul_3", arraylist_ssr_baggage_info_mul_3);
        intent.putExtra("arraylist_ssr_sport_info_mul_3", arraylist_ssr_sport_info_mul_3);
        intent.putExtra("arraylist_ssr_meal_info_mul_4", arraylist_ssr_meal_info_mul_4);
        intent.putExtra("arraylist_ssr_baggage_info_mul_4", arraylist_ssr_baggage_info_mul_4);
        intent.putExtra("arraylist_ssr_sport_info_mul_4", arraylist_ssr_sport_info_mul_4);

        intent.putExtra("arraylistMulticity", arraylist_multicity);
        intent.putExtra("promoinfo", mList_Promocode_info);

        // Round-trip and multicity bookings pass the combined list. One-way bookings pass only the
        // outbound segments.
        if (fareselector.equals("Round Trip") || fareselector.equals("Multicity")) {
            intent.putExtra("ArrayList_Total", arrayListTotal);
        } else {
            intent.putExtra("ArrayList_Total", flightListOw);
        }

        intent.putExtra("adultcnt", adultcnt);
        intent.putExtra("childcnt", childcnt);
        intent.putExtra("infantcnt", infantcnt);

        intent.putExtra("amount1", totalNetFare);
        intent.putExtra("amount2", lstselectedprice2);

        intent.putExtra("fareselector", fareselector);
        intent.putExtra("insurance_selected", Utils.isInsuranceSelected);

        intent.putExtra("uplrt1itinerary", nrupl);

        intent.putExtra("mArrayList_pricing_ow", flightListOw);
        intent.putExtra("mArrayList_pricing_ret", flightListRet);
        intent.putExtra("mArrayList_pricing_ow3", flightListMcity3);
        intent.putExtra("mArrayList_pricing_ow4", flightListMcity4);

        // Insurance counts only when selected and the per-adult value is non-zero. Otherwise the
        // breakup entry is forced back to "0".
        if (Utils.isInsuranceSelected && !Utils.insuranceval.equals("0")) {
            Double totalNetAmount = 0.0;
            // INR bookings also charge insurance per child, while other currencies charge adults
            // only. For example, a value of 300 with 2 adults and 1 child gives 900 in INR and 600
            // elsewhere.
            if (country_selected.equals("INR")) {
                if (childcnt != null && Integer.parseInt(childcnt) > 0) {
                    totalNetAmount = (Double.valueOf(Utils.insuranceval) * (Double.valueOf(adultcnt))) + (Double.valueOf(Utils.insuranceval) * (Double.valueOf(childcnt)));
                } else {
                    totalNetAmount = Double.valueOf(Utils.insuranceval) * (Double.valueOf(adultcnt));
                }
            } else {
                totalNetAmount = Double.valueOf(Utils.insuranceval) * (Double.valueOf(adultcnt));
            }
            // The fraction is dropped before the value is stored, so 599.5 becomes "599".
            int intVal = totalNetAmount.intValue();
            Constants.mFareBreakupArrayList.get(0).setInsuranceFare(String.valueOf(intVal));
            intent.putExtra("insuerance_price", String.valueOf(intVal));
        } else {
            Constants.mFareBreakupArrayList.get(0).setInsuranceFare("0");
            intent.putExtra("insuerance_price", "0");
        }

        intent.putExtra("ssr_aplicable", isSsr_aplicable);
        intent.putExtra("CameFrom", CameFrom);

        intent.putExtra("classselector", classselector);

        // mArray_stop_airlines is static, so the same list is shared by every instance of this
        // screen.
        intent.putExtra("list_stop_airlines", mArray_stop_airlines);

        intent.putExtra("deptdateselector", deptdateselector);
        intent.putExtra("retdateselector", retdateselector);
        intent.putExtra("back", "");
        startActivity(intent);
    }


    /**
     * Resets the static discount totals and payment option, and empties the bin and selected-SSR
     * lists.
     */
    private void setUtilsData() {
        // reset discount values
        Utils.net_total_cost = Utils.total_cost = 0.0;
        Utils.promo_payment_option = "ALL";
        Utils.mList_Bin.clear();
        //clear ssr array list
        Utils.mList_SSR_Selected.clear();
    }

}
