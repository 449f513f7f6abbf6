package app.ellerix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import app.ellerix.adapter.AKBC_Traveller_Page_Pax_Adapter;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_Payment_Amount;
import app.ellerix.model.AKBC_SSR_Selected;
import app.ellerix.model.PassportDetails;
import app.ellerix.model.PassportMandatoryField;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_ui.Constants;

import com.bravonix.ElleRix.R;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Traveller details screen. Most fare state lives in the static Constants.mFareBreakupArrayList
 * and Utils lists, so changes made here stay visible to other screens until reset.
 */
public class AKBC_Traveller_Details_Page extends AppCompatActivity {

    FontTextView tv_title;
    AKBC_Traveller_Page_Pax_Adapter recyclerViewAdapter;
    FontTextView txtPromodetails;
    /**
     * Kept as numeric strings because they are parsed with Integer.parseInt when the net fare is
     * rebuilt. A non-integer value throws NumberFormatException.
     */
    String discount_promo = "0", pgcrg = "0";
    String ntAmtfltinfo = "", country_selected = "", PromoCode = "";
    ArrayList<AKBC_FlightListItem> ArrayList_Total = new ArrayList<>();
    private List<AKBC_Airports_Details> mList_airpots = new ArrayList<>();
    AKBC_Payment_Amount paymentObj = new AKBC_Payment_Amount();
    private String promoDefault = "false";
    private ArrayList<AKBC_SSR_Selected> mList_Seat_Selected = new ArrayList<>();
    boolean isFareChange = false;
    private String screenName = "TravellerDetailsPage";


    private Dialog mDialog_alert, mDialog_farechange, mDialog_insurance;
    private Context context;
    Activity activity;
    SharedPreferences preferences;
    private PasswordApiAsyncTask apiAsyncTask;

    /**
     * Snapshot of the fare before a fare change. onBackPressed writes these back when isFareChange
     * is set.
     */
    String oldPricingNetFare = "0.0", oldInsuranceFare = "0.0", oldBaseFare = "0.0", oldTaxes = "0.0", oldDiscount = "0.0";


    @Override
    protected void onResume() {
        super.onResume();
        if (recyclerViewAdapter != null)
            recyclerViewAdapter.notifyDataSetChanged();

        // The shared fare breakup may have changed while another screen was on top, so the net
        // fare is recomputed on every resume.
        setNetFare();
    }


    /**
     * doInBackground only builds and enqueues a Volley request. The network call runs on the
     * Volley queue, and the result is applied in the listeners, not in onPostExecute.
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


    /**
     * This method use to get call getPassport fields
     */

    private void makeJsonCallPassportFields() {
        // Posts the validating carriers and the countries touched by the itinerary. The reply
        // decides which passport fields are mandatory and is stored in Utils.mandatoryField.
        String url = "https://api.travel-booking.example/services/api/passport";

        Log.e("Traveler_details_page", "###URL_GET_PASSPORT_MANDATORY_FIELD: " + url);
        JSONObject jsonobjet3_passportfeild = new JSONObject();
        try {

            if (ArrayList_Total != null && ArrayList_Total.size() > 0) {
                JSONArray jsonArray_acArr = new JSONArray();
                // A set, so a country reached by several segments is sent once. Carriers in acArr
                // are not deduplicated.
                Set<String> set_seconday = new HashSet<>();

                for (int k = 0; k < ArrayList_Total.size(); k++) {
                    jsonArray_acArr.put(ArrayList_Total.get(k).getVac());

                    if (mList_airpots != null && mList_airpots.size() > 0) {

                        for (int m = 0; m < mList_airpots.size(); m++) {
                            // Both the departure and arrival airport count. An airport code
                            // missing from mList_airpots adds no country.
                            if (ArrayList_Total.get(k).getDepCode().equalsIgnoreCase(mList_airpots.get(m).getAir_Codes())) {
                                set_seconday.add(mList_airpots.get(m).getCountry());
                            }

                            if (ArrayList_Total.get(k).getArrCode().equalsIgnoreCase(mList_airpots.get(m).getAir_Codes())) {
                                set_seconday.add(mList_airpots.get(m).getCountry());
                            }
                        }
                    }
                }

                Log.e(screenName, "###makeJsonCallPassportFields: " + set_seconday.toString());

                jsonobjet3_passportfeild.put("acArr", jsonArray_acArr);

                // secArr is left out entirely rather than sent as an empty array when no airport
                // matched.
                if (set_seconday.size() > 0) {
                    JSONArray jsonArray_secArr = new JSONArray(set_seconday);
                    jsonobjet3_passportfeild.put("secArr", jsonArray_secArr);
                }

            }

            // Any selection other than KWD, AED or SAR, including the empty default, is sent as
            // INR.
            if (country_selected.equalsIgnoreCase("KWD")) {
                jsonobjet3_passportfeild.put("currency", "KWD");
            } else if (country_selected.equalsIgnoreCase("AED")) {
                jsonobjet3_passportfeild.put("currency", "AED");
            } else if (country_selected.equalsIgnoreCase("SAR")) {
                jsonobjet3_passportfeild.put("currency", "SAR");
            } else {
                jsonobjet3_passportfeild.put("currency", "INR");
            }



            Log.e(screenName, "###doInBackground: " + jsonobjet3_passportfeild.toString());

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonobjet3_passportfeild, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {


                    if (response != null) {
                        Log.e(screenName, "JSon - response: " + response.toString());

                        PassportMandatoryField passportMandatoryField = new Gson().fromJson(response.toString(), PassportMandatoryField.class);

                        // Only status "200" replaces the stored fields. Any other status leaves
                        // the previous Utils.mandatoryField in place, and a null response clears
                        // it.
                        if (passportMandatoryField.getStatus().equals("200")) {
                            try {

                                Utils.mandatoryField = new PassportDetails();

                                // Date of birth is always mandatory regardless of the server
                                // reply.
                                Utils.mandatoryField.setDob(true);
                                Utils.mandatoryField.setPassNo(passportMandatoryField.getData().isPassNo());
                                Utils.mandatoryField.setPoi(passportMandatoryField.getData().isPoi());
                                Utils.mandatoryField.setDoe(passportMandatoryField.getData().isDoe());
                                Utils.mandatoryField.setNlty(passportMandatoryField.getData().isNlty());
                                Utils.mandatoryField.setvTyp(passportMandatoryField.getData().isvTyp());
                                Log.e(screenName, "IF - onResponse: " + Utils.mandatoryField.toString());

                            } catch (Exception e) {
                                Log.e(screenName, "Error while get Passport Data");
                                e.printStackTrace();
                            }

                        } else {
                            Log.e(screenName, "ELSE - onResponse Not 200: " + String.valueOf(Utils.mandatoryField));
                        }
                    } else {
                        Utils.mandatoryField = null;
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    VolleyLog.d(screenName, "Passport Mandatory Error: " + error.getMessage());


                    //To check Internet Connectivity
                    if (app.ellerix.util.AppUtil.checkConnection(context)) {
                        try {
                            Utils.showCustomErrorAlertDialog(AKBC_Traveller_Details_Page.this, getString(R.string.str_networkerrormsg), " " + getString(R.string.str_tryagainmsg));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        //Show Error Alert Dialog
                        Utils.showAlertDialog(context, getString(R.string.str_networkerrormsg), getString(R.string.str_tryagainmsg), false);
                    }

                }
            });

            // 120 s timeout with zero retries, so a slow reply is not answered by a second
            // identical POST.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
            AppController.getInstance().addToRequestQueue(jsonObjectRequest, "jobj_req_password_mandatory");

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("Passport MandatError", e.getMessage());
        }

    }


    /**
     * Resets the promo, PG and SSR charges of the fare breakup
     */
    private void updateBreakupList() {
        // Precondition: mFareBreakupArrayList holds at least one entry, since only index 0 is
        // touched.
        Constants.mFareBreakupArrayList.get(0).setPgcrg("0");
        Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("0");
        Constants.mFareBreakupArrayList.get(0).setMealBaggageFare(0.0);
        Constants.mFareBreakupArrayList.get(0).setSeatSelectionFare("0");
        Constants.mFareBreakupArrayList.get(0).setPromo_FirstSixNumber("");
        Constants.mFareBreakupArrayList.get(0).setPromo_LastFourNumber("");
        Constants.mFareBreakupArrayList.get(0).setKey("");

        // Promo scope goes back to "ALL" so a later promo is not limited by the one just dropped.
        Utils.promo_payment_option = "ALL";
        Utils.promo_applicable = "";
    }

    @Override
    public void onBackPressed() {
        if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() != 0) {

            // Charges are reset first, then the pre-change fares are restored, and only then is
            // the net fare recomputed. With a different order, setNetFare would include stale
            // promo or PG amounts.
            updateBreakupList();

            if (isFareChange) {
                Constants.mFareBreakupArrayList.get(0).setPricingNtFr(oldPricingNetFare);
                Constants.mFareBreakupArrayList.get(0).setInsuranceFare(oldInsuranceFare);
                Constants.mFareBreakupArrayList.get(0).setBaseFare(oldBaseFare);
                Constants.mFareBreakupArrayList.get(0).setTaxesFees(oldTaxes);
                Constants.mFareBreakupArrayList.get(0).setDiscount(oldDiscount);
            }

            setNetFare();
            // When the breakup is missing, the session-failed dialog is shown and the activity
            // stays open.
            finish();
        } else {
            //Session Failed Dialog
            Utils.showAlertDialogSessionFailed(context, activity, getString(R.string.str_sessionout), getString(R.string.str_sessionmsg), false);
        }


    }

    private void setPromoEmpty() {
        txtPromodetails.setText("");
        PromoCode = "";
        discount_promo = "0";
        promoDefault = "false";

        if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("0");
            Constants.mFareBreakupArrayList.get(0).setPromo_FirstSixNumber("");
            Constants.mFareBreakupArrayList.get(0).setPromo_LastFourNumber("");
            Constants.mFareBreakupArrayList.get(0).setKey("");
        }

        Utils.promo_payment_option = "ALL";
        Utils.promo_applicable = "";
        // The stored card BIN list belongs to the removed promo and is cleared with it.
        Utils.mList_Bin.clear();


        setNetFare();
    }

    /**
     * Adds one placeholder SEAT entry (id "-1", price 0.0) per flight number, and only for SG or
     * 6E. Consecutive segments with the same flight number are merged into one entry from the
     * first departure to the next arrival. For example, segments 123 X→Y, 123 Y→Z and 456 Z→W give
     * 123 X→Z and 456 Z→W. Entries are appended; the list is not cleared first.
     */
    private void setSeatDatatoArray(String fltType, String finalCabinClass, ArrayList<AKBC_FlightListItem> ArrayList_TotalFinal) {
        if (ArrayList_TotalFinal.size() == 1) {
            if (ArrayList_TotalFinal.get(0).getMac().equalsIgnoreCase("SG") || ArrayList_TotalFinal.get(0).getMac().equalsIgnoreCase("6E")) {

                AKBC_SSR_Selected seat_Selected = new AKBC_SSR_Selected("-1", ArrayList_TotalFinal.get(0).getFuid(), "", 0.0, "SEAT",
                        "", ArrayList_TotalFinal.get(0).getDepCode(), ArrayList_TotalFinal.get(0).getArrCode(),
                        ArrayList_TotalFinal.get(0).getMac(), ArrayList_TotalFinal.get(0).getFlightNumber(), fltType, "", "", finalCabinClass);

                mList_Seat_Selected.add(seat_Selected);
            }
        } else if (ArrayList_TotalFinal.size() > 1) {
            for (int i = 0; i < ArrayList_TotalFinal.size(); i++) {

                // The carrier test always reads element 0, so the first segment's carrier decides
                // for every segment.
                if (ArrayList_TotalFinal.get(0).getMac().equalsIgnoreCase("SG") || ArrayList_TotalFinal.get(0).getMac().equalsIgnoreCase("6E")) {


                    if (i == 0) {

                        // At i == 0 the list has at least two elements, so i + 1 is in range.
                        if (ArrayList_TotalFinal.get(i).getFlightNumber().equals(ArrayList_TotalFinal.get(i + 1).getFlightNumber())) {

                            AKBC_SSR_Selected seat_Selected = new AKBC_SSR_Selected("-1", ArrayList_TotalFinal.get(i).getFuid(), "", 0.0, "SEAT",
                                    "", ArrayList_TotalFinal.get(i).getDepCode(), ArrayList_TotalFinal.get(i + 1).getArrCode(),
                                    ArrayList_TotalFinal.get(i).getMac(), ArrayList_TotalFinal.get(i).getFlightNumber(), fltType, "", "", finalCabinClass);

                            mList_Seat_Selected.add(seat_Selected);
                        } else {
                            AKBC_SSR_Selected seat_Selected = new AKBC_SSR_Selected("-1", ArrayList_TotalFinal.get(i).getFuid(), "", 0.0, "SEAT",
                                    "", ArrayList_TotalFinal.get(i).getDepCode(), ArrayList_TotalFinal.get(i).getArrCode(),
                                    ArrayList_TotalFinal.get(i).getMac(), ArrayList_TotalFinal.get(i).getFlightNumber(), fltType, "", "", finalCabinClass);

                            mList_Seat_Selected.add(seat_Selected);
                        }

                    } else if ((ArrayList_TotalFinal.size() - 1) > i) {
                        if (!ArrayList_TotalFinal.get(i).getFlightNumber().equals(ArrayList_TotalFinal.get(i - 1).getFlightNumber())) {

                            if (ArrayList_TotalFinal.get(i).getFlightNumber().equals(ArrayList_TotalFinal.get(i + 1).getFlightNumber())) {

                                AKBC_SSR_Selected seat_Selected = new AKBC_SSR_Selected("-1", ArrayList_TotalFinal.get(i).getFuid(), "", 0.0, "SEAT",
                                        "", ArrayList_TotalFinal.get(i).getDepCode(), ArrayList_TotalFinal.get(i + 1).getArrCode(),
                                        ArrayList_TotalFinal.get(i).getMac(), ArrayList_TotalFinal.get(i).getFlightNumber(), fltType, "", "", finalCabinClass);

                                mList_Seat_Selected.add(seat_Selected);
                            }

                        }
                    } else {
                        if (!ArrayList_TotalFinal.get(i).getFlightNumber().equals(ArrayList_TotalFinal.get(i - 1).getFlightNumber())) {
                            AKBC_SSR_Selected seat_Selected = new AKBC_SSR_Selected("-1", ArrayList_TotalFinal.get(i).getFuid(), "", 0.0, "SEAT",
                                    "", ArrayList_TotalFinal.get(i).getDepCode(), ArrayList_TotalFinal.get(i).getArrCode(),
                                    ArrayList_TotalFinal.get(i).getMac(), ArrayList_TotalFinal.get(i).getFlightNumber(), fltType, "", "", finalCabinClass);

                            mList_Seat_Selected.add(seat_Selected);
                        }

                    }
                }
            }
        }
    }

    public void showCustomInsuranceAPIFailedDialog(final Context context, String message) {
        // Nothing is shown once the activity is finishing, because a dialog on a finishing window
        // would leak.
        if (!isFinishing()) {

            if (context != null) {
                mDialog_insurance = new Dialog(context, R.style.CustomAlertDialog);
                View dialog_view = getLayoutInflater().inflate(R.layout.dialog_fare_change, null);

                FontTextView txtViewHeader = (FontTextView) dialog_view.findViewById(R.id.tv_msg);
                FontTextView tv_title = (FontTextView) dialog_view.findViewById(R.id.tv_title);
                FontTextView tv_rupee = (FontTextView) dialog_view.findViewById(R.id.tv_rupee);
                Button bt_back = (Button) dialog_view.findViewById(R.id.bt_back_to_results);
                Button bt_accept = (Button) dialog_view.findViewById(R.id.bt_i_accept);

                bt_back.setText(getString(R.string.Cancel));
                tv_title.setText(getString(R.string.str_selectalert));
                tv_rupee.setVisibility(View.GONE);

                bt_back.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
                bt_accept.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));

                // Write message
                txtViewHeader.setText(message);

                bt_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog_insurance.dismiss();

                        // Cancel drops the pending charges and leaves the screen.
                        updateBreakupList();

                        setNetFare();
                        finish();
                    }
                });

                bt_accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog_insurance.dismiss();
                        // Accept continues without insurance. The insurance fare, the stored
                        // selection and its transaction id are cleared before the net fare is
                        // rebuilt.
                        Constants.mFareBreakupArrayList.get(0).setInsuranceFare("0");
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putString(getString(R.string.str_preference_insurance_selected), "false");
                        edit.putString(getString(R.string.str_preference_insurance_txID), "");
                        edit.apply();
                        Utils.mList_payment.get(0).setInsurance(0);

                        // Net fare = ntAmtfltinfo + pgcrg − promo discount. For example, "5000" +
                        // "100" − 200 gives 4900. Both strings must hold integers; the empty
                        // default of ntAmtfltinfo throws NumberFormatException.
                        Utils.mList_payment.get(0).setNetFare(Integer.parseInt(ntAmtfltinfo) + Integer.parseInt(pgcrg) - paymentObj.getPromocodeDiscount());
                        setNetFare();
                        onPostValidInsurance();

                    }
                });

                mDialog_insurance.setContentView(dialog_view);
                // Not cancelable, so the user must pick one of the two buttons and the fare is
                // left in a known state.
                mDialog_insurance.setCancelable(false);
                mDialog_insurance.getWindow().setGravity(Gravity.CENTER);
                // The dialog takes 95% of the screen width and its content height.
                mDialog_insurance.getWindow().setLayout(((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95)), WindowManager.LayoutParams.WRAP_CONTENT);
                mDialog_insurance.show();
            }
        }
    }

    @Override
    protected void onStop() {

        // Cancelling only affects the enqueue step. A request that is already queued still
        // completes and its listeners still run.
        if (apiAsyncTask != null && apiAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            apiAsyncTask.cancel(true);
        }
        super.onStop();
        // Open dialogs are cancelled on stop so that none stays attached to a window that is no
        // longer in the foreground.
        if (mDialog_insurance != null && mDialog_insurance.isShowing()) {
            mDialog_insurance.cancel();
        }
        if (mDialog_farechange != null && mDialog_farechange.isShowing()) {
            mDialog_farechange.cancel();
        }
        if (mDialog_alert != null && mDialog_alert.isShowing()) {
            mDialog_alert.cancel();
        }

        hideProgressDialog();
        hidepDialog_promo();
        hideProgressDialog_Insurance();
        hideProgressDialogCleverTap();
    }


    /**
     * This method use to call get Itinerary API
     */
    private void callGetItineraryAPI() {

        // Without a connection the call is skipped silently, and any exception from building the
        // request is only printed.
        if (AppUtil.checkConnection(context)) {

            try {


                makeJsonAPIFor_getItinerary();

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }


}
