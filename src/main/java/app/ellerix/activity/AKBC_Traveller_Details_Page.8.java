package app.ellerix.activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;
import app.ellerix.model.AKBC_Farebreakups;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.AKBC_Mcity_Promo;
import app.ellerix.util.AppUtil;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.selmero.payment_ui.Constants;

import com.bravonix.ElleRix.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Traveller_Details_Page extends AppCompatActivity {

    Double final_fare = Double.valueOf(0.0d);
    String sid = "";
    String adultcnt;
    ArrayList<AKBC_FlightListItem> ArrayList_Total = new ArrayList<>();
    ArrayList<AKBC_FlightListMcityItem> arraylist_multicity = new ArrayList<>();

    ArrayList<AKBC_FlightListItem> flightlist_ow = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow3;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow4;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ret;
    ArrayList<AKBC_Mcity_Promo> mList_Promocode_info = new ArrayList<>();
    String pgcrg = "0";

    String strInvalidPromo = "";
    String defaultpwd = "";
    String defaultmail = "";
    String CameFrom = "";
    String fullName_user = "";
    private boolean isInsuranceSelected = false;

    public void onPostValidInsurance() {
        // Without an outbound flight nothing is stored or started, and only the try-again toast is
        // shown.
        if (flightlist_ow.size() > 0) {

            // Assumes Constants.mFareBreakupArrayList already holds an entry, since item 0 is
            // overwritten with the promo and gateway charge.
            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount(discount_promo);
            Constants.mFareBreakupArrayList.get(0).setPromo(PromoCode);
            Constants.mFareBreakupArrayList.get(0).setPgcrg(pgcrg);
            String flight_code_ow = "", flight_code_rtrn = "";

            // Cleared first so that exactly one flight-detail entry exists after this call.
            Constants.mFlightDetailsArrayList.clear();
            if (mArrayList_pricing_ow != null && mArrayList_pricing_ow.size() > 0) {
                // The value passed to the switch must not be null, because switching on a null
                // String throws NullPointerException. Listed codes map to a two-character prefix:
                // "C6E" with flight number "123" gives "6E123". Other codes are joined unchanged.
                switch (mArrayList_pricing_ow.get(0).getMac()) {
                    case "C6E":
                        flight_code_ow = "6E" + mArrayList_pricing_ow.get(0).getFltno();
                        break;
                    case "CSG":
                    case "TSG":
                    case "PSG":
                        flight_code_ow = "SG" + mArrayList_pricing_ow.get(0).getFltno();
                        break;
                    case "CG8":
                    case "FG8":
                    case "KG8":
                        flight_code_ow = "G8" + mArrayList_pricing_ow.get(0).getFltno();
                        break;
                    default:
                        flight_code_ow = mArrayList_pricing_ow.get(0).getMac()
                                + mArrayList_pricing_ow.get(0).getFltno();
                        break;
                }

            }


            if (mArrayList_pricing_ret != null && mArrayList_pricing_ret.size() > 0) {
                switch (mArrayList_pricing_ret.get(0).getMac()) {
                    case "C6E":
                        flight_code_rtrn = "6E" + mArrayList_pricing_ret.get(0).getFltno();
                        break;
                    case "CSG":
                    case "TSG":
                    case "PSG":
                        flight_code_rtrn = "SG" + mArrayList_pricing_ret.get(0).getFltno();
                        break;
                    case "CG8":
                    case "FG8":
                    case "KG8":
                        flight_code_rtrn = "G8" + mArrayList_pricing_ret.get(0).getFltno();
                        break;
                    default:
                        flight_code_rtrn = mArrayList_pricing_ret.get(0).getMac()
                                + mArrayList_pricing_ret.get(0).getFltno();
                        break;
                }
            }


            // Every branch below reads item 0 of mArrayList_pricing_ow, so that list must be
            // non-empty here. This first branch covers a return leg with no third leg but a fourth
            // leg, and records only the outbound and return legs.
            if (mArrayList_pricing_ret != null && mArrayList_pricing_ret.size() > 0 && (mArrayList_pricing_ow3 == null || mArrayList_pricing_ow3.size() <= 0) && (mArrayList_pricing_ow4 != null && mArrayList_pricing_ow4.size() > 0)) {
                Constants.mFlightDetailsArrayList.add(new AKBC_Farebreakups(flight_code_ow, flight_code_rtrn, mArrayList_pricing_ow.get(0).getDepTime(), mArrayList_pricing_ret.get(0).getDepTime(), mArrayList_pricing_ow.get(0).getNtFr(), mArrayList_pricing_ret.get(0).getNtFr()));
            } else if (mArrayList_pricing_ret == null || mArrayList_pricing_ret.size() <= 0 || mArrayList_pricing_ow3 == null || mArrayList_pricing_ow3.size() <= 0 || mArrayList_pricing_ow4 == null || mArrayList_pricing_ow4.size() <= 0) {
                // Reached when any of the return, third or fourth lists is empty. The first branch
                // above already took the case where the return and fourth lists are present and
                // the third is empty.
                if (mArrayList_pricing_ret == null || mArrayList_pricing_ret.size() <= 0 || mArrayList_pricing_ow3 == null || mArrayList_pricing_ow3.size() <= 0) {
                    // With no return leg, the entry is one-way and the return code, time and fare
                    // are empty strings.
                    if (mArrayList_pricing_ret == null || mArrayList_pricing_ret.size() <= 0) {
                        Constants.mFlightDetailsArrayList.add(new AKBC_Farebreakups(flight_code_ow, "", mArrayList_pricing_ow.get(0).getDepTime(), "", mArrayList_pricing_ow.get(0).getNtFr(), ""));
                    } else {
                        Constants.mFlightDetailsArrayList.add(new AKBC_Farebreakups(flight_code_ow, flight_code_rtrn, mArrayList_pricing_ow.get(0).getDepTime(), mArrayList_pricing_ret.get(0).getDepTime(), mArrayList_pricing_ow.get(0).getNtFr(), mArrayList_pricing_ret.get(0).getNtFr()));
                    }
                } else {
                    Constants.mFlightDetailsArrayList.add(new AKBC_Farebreakups(flight_code_ow, flight_code_rtrn, mArrayList_pricing_ow3.get(0).getFlightNumber(), mArrayList_pricing_ow.get(0).getDepTime(), mArrayList_pricing_ret.get(0).getDepTime(), mArrayList_pricing_ow3.get(0).getDepTime(), mArrayList_pricing_ow.get(0).getNtFr(), mArrayList_pricing_ret.get(0).getNtFr()));
                }
            } else {
                Constants.mFlightDetailsArrayList.add(new AKBC_Farebreakups(flight_code_ow, flight_code_rtrn, mArrayList_pricing_ow3.get(0).getFlightNumber(), mArrayList_pricing_ow4.get(0).getFlightNumber(), mArrayList_pricing_ow.get(0).getDepTime(), mArrayList_pricing_ret.get(0).getDepTime(), mArrayList_pricing_ow3.get(0).getDepTime(), mArrayList_pricing_ow4.get(0).getDepTime(), mArrayList_pricing_ow.get(0).getNtFr(), mArrayList_pricing_ret.get(0).getNtFr()));
            }
            // Only the outbound code is stored, even for return or multi-leg trips.
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_flight_code_brand), flight_code_ow);

            Utils.isUtilExit = true;
            SharedPreferences.Editor editor = preferences.edit();

            editor.putString(getString(R.string.str_preference_transactionID), txId);

            // For the "Guest1" name, the first traveller's names are saved instead.
            if (fname.equals("Guest1")) {

                editor.putString(getString(R.string.str_preference_Firstnm), Utils.mList_travelers.get(0).getFirstName());
                editor.putString(getString(R.string.str_preference_Lastnm), Utils.mList_travelers.get(0).getLastName());
            }

            // The username is filled only when none is known. It is built from the first
            // traveller, so Utils.mList_travelers must be non-empty.
            if (fullName_user.equals("")) {
                editor.putString(getString(R.string.str_preference_username), Utils.mList_travelers.get(0).getFirstName() + " " + Utils.mList_travelers.get(0).getLastName());
            }

            editor.apply();


            Intent in;
            if (Utils.mList_payment.size() > 0) {
                // Reversal happens in place on every call, so a second call restores the earlier
                // order.
                Collections.reverse(Utils.mList_payment);
            }

            // For INR, extra promo, bin and multicity data are passed, and the Razorpay customer
            // and bank list are reset.
            if (country_selected.equals("INR")) {
                in = new Intent(context, AKBC_More_Details_Activity.class);
                in.putExtra("strInvalidPromo", strInvalidPromo);

                in.putExtra("Utils.promo_payment_option", Utils.promo_payment_option);

                // The key begins with a space, and the receiver must read it with that exact key.
                in.putExtra(" mList_Bin", Utils.mList_Bin);


                in.putExtra("fareselector", fareselector);
                in.putExtra("arraylist_multicity", arraylist_multicity);
                in.putExtra("ArrayList_Total", ArrayList_Total);

                Constants.Razorpay_Customer_Id = "";
                Constants.mList_bank_razorpay.clear();

            } else {
                in = new Intent(context, AKBC_More_Details_Activity.class);
                in.putExtra("strInvalidPromo", strInvalidPromo);

            }
            // The amount is sent as a formatted string, not as a double.
            in.putExtra("amount", Utils.convertDoubletoString(context, final_fare));
            in.putExtra("txId", txId);

            in.putExtra("pgcrg", pgcrg);
            in.putExtra("sid", sid);
            in.putExtra("cameFrom", "Travel Details");
            in.putExtra("isInsuranceSelected", isInsuranceSelected);
            in.putExtra("insurancetxId", insurancetxId);
            in.putExtra("DomOrInt", CameFrom);
            in.putExtra("discount_promo", discount_promo);
            in.putExtra("txtPromo_Code", txtPromo_Code);
            in.putExtra("classselector", classselector);

            in.putExtra("adultcnt", adultcnt);
            in.putExtra("childcnt", childcnt);
            in.putExtra("infantcnt", infantcnt);
            in.putExtra("mList_Promocode_info", mList_Promocode_info);

            // Only the INR route waits for a result, which comes back under REQUEST_CODE.
            if (country_selected.equals("INR")) {
                startActivityForResult(in, REQUEST_CODE);
            } else {
                startActivity(in);
            }
        } else {
            Toast.makeText(context, getString(R.string.str_tryagainmsg), Toast.LENGTH_LONG).show();
        }

    }

    private Context context;
    String country_selected = "";
    /**
     * The result handler must match this value.
     */
    int REQUEST_CODE = 123;
    ProgressDialog pDialog_promo;
    /**
     * Does nothing while the activity is finishing, when the dialog is null, or when it is already
     * hidden, so repeated calls are harmless.
     */
    private void hideProgressDialog() {
        if (!isFinishing()) {
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
        }
    }
    private void hidepDialog_promo() {
        if (!isFinishing()) {
            if (pDialog_promo != null) {
                if (pDialog_promo.isShowing()) {
                    pDialog_promo.dismiss();
                }
            }
        }
    }

    ProgressDialog pDialog;
    SharedPreferences preferences;
    String fareselector,classselector,fname;
    HttpResponse response;
    StringBuilder sb = null;
    String childcnt;
    String infantcnt;
    String user_active;

    /**
     * When offline, an alert is shown and no request is made.
     */
    private void getAPICall_promoCode(String url, String sbRequest) {
        if (AppUtil.checkConnection(context)) {
            makeJsonAPIFor_PromoCode(url, sbRequest);
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * Guest users never fetch traveller details. A null user_active throws inside the try and is
     * only logged.
     */
    private void callTravellersAPI() {
        try {
            if (!user_active.equals("Guest")) {
                new AsyncPostTask().execute(new Void[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs blocking network I/O, so it must not run on the Android main thread. The body ends
     * up in sb. sb is left unchanged when execute throws and is replaced only when a response
     * arrives.
     */
    private void makePostRequest() {
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(Utils.getSupportUrlService(country_selected, "App/GetTravellerDetails"));
        JSONObject json = new JSONObject();
        try {
            // JSON errors are only logged, and the request still goes out with whatever fields
            // were added.
            json.put("AUI", Utils.auiVal);
            json.put("utl", utl);
            json.put("Username", defaultmail);
            json.put("Password", defaultpwd);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        try {
            StringEntity stringEntity = new StringEntity(json.toString());
            stringEntity.setContentEncoding("UTF-8");
            stringEntity.setContentType("application/json");
            httpPost.setEntity(stringEntity);
        } catch (UnsupportedEncodingException e3) {
            e3.printStackTrace();
        }
        try {
            response = defaultHttpClient.execute(httpPost);
            if (response != null) {
                InputStream in = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                sb = new StringBuilder();
                try {
                    // Lines are joined without separators, so newlines in the body are dropped.
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        sb.append(line);
                    }
                    try {
                        in.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                } catch (IOException readError) {
                    readError.printStackTrace();
                    try {
                        in.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                } catch (Throwable th) {
                    try {
                        in.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                    throw th;
                }
            }
        } catch (ClientProtocolException e5) {
            e5.printStackTrace();
        } catch (Exception e6) {
            e6.printStackTrace();
        }
    }

    String txId = "";
    String insurancetxId = "";
    String PromoCode = "";
    String discount_promo = "0",txtPromo_Code="",utl="";
    /**
     * Converts "dd MMM yyyy" to "yyyy-MM-dd". Locale.ENGLISH keeps month names parsing on devices
     * set to any language. On a parse failure an empty string is returned.
     */
    private String getDateFormat(String dateRequired) {
        String dateText = "";
        try {
            dateText = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(dateRequired));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return dateText;
    }

}
