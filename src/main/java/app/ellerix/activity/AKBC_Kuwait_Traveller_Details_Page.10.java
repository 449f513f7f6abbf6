package app.ellerix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.ellerix.adapter.AKBC_Traveller_Page_Pax_Adapter;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_FlightListItem;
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

public class AKBC_Kuwait_Traveller_Details_Page extends AppCompatActivity {
    private String screenName = "TravellerDetailsPage";
    private Context context;
    Activity activity;
    SharedPreferences preferences;
    AKBC_Traveller_Page_Pax_Adapter recyclerViewAdapter;
    FontTextView tv_title;
    FontTextView txtPromodetails;

    private Dialog mDialog_insurance;
    String PromoCode = "";
    String discount_promo = "0";

    private Dialog mDialog_farechange;
    private Dialog mDialog_alert;

    ArrayList<AKBC_FlightListItem> ArrayList_Total = new ArrayList<>();
    private List<AKBC_Airports_Details> mList_airpots = new ArrayList<>();

    private String promoDefault = "false";

    /*
     * This list is used for getting the selected Seats DATA
     * */
    private ArrayList<AKBC_SSR_Selected> mList_Seat_Selected = new ArrayList<>();

    boolean isFareChange = false;

    /**
     * Fare snapshots kept as strings and restored on back press only when isFareChange is set.
     */
    String oldPricingNetFare = "0.0", oldInsuranceFare = "0.0", oldBaseFare = "0.0",
            oldTaxes = "0.0", oldDiscount = "0.0";

    private PasswordApiAsyncTask apiAsyncTask;

    private class PasswordApiAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // This only queues the Volley request. The response and error callbacks are delivered
            // on the main thread, not on this background thread.
            makeJsonCallPassportFields();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    private void makeJsonCallPassportFields() {
        Log.e("Traveler_details_page", "###URL_GET_PASSPORT_MANDATORY_FIELD: " + "https://booking-api.example/services/api/passport");

        JSONObject json = new JSONObject();
        try {
            if (ArrayList_Total != null && ArrayList_Total.size() > 0) {
                JSONArray acArr = new JSONArray();
                // A set, so a country reached by several airports or legs is sent once. acArr
                // keeps one entry per flight, including repeats.
                Set<String> countryNames = new HashSet<>();

                for (int i = 0; i < ArrayList_Total.size(); i++) {
                    acArr.put(ArrayList_Total.get(i).getVac());

                    if (mList_airpots != null && mList_airpots.size() > 0) {
                        for (int j = 0; j < mList_airpots.size(); j++) {
                            if (ArrayList_Total.get(i).getDepCode().equalsIgnoreCase(mList_airpots.get(j).getAir_Codes()))
                                countryNames.add(mList_airpots.get(j).getCountry());

                            if (ArrayList_Total.get(i).getArrCode().equalsIgnoreCase(mList_airpots.get(j).getAir_Codes()))
                                countryNames.add(mList_airpots.get(j).getCountry());
                        }
                    }
                }

                Log.e(screenName, "###makeJsonCallPassportFields: " + countryNames.toString());

                json.put("acArr", acArr);
                // secArr is omitted entirely when no leg's airport code matched the airport list.
                if (countryNames.size() > 0)
                    json.put("secArr", new JSONArray(countryNames));
            }

            json.put("currency", Utils.Currency);

            Log.e(screenName, "###doInBackground: " + json.toString());
            JsonObjectRequest LoginALL = new JsonObjectRequest(
                    Request.Method.POST, "https://booking-api.example/services/api/passport", json,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {
                                PassportMandatoryField passportMandatoryField = new Gson().fromJson(response.toString(), PassportMandatoryField.class);
                                if (passportMandatoryField.getStatus().equals("200")) {
                                    Utils.mandatoryField = new PassportDetails();
                                    // Date of birth is always required. The other passport flags
                                    // come from the response data.
                                    Utils.mandatoryField.setDob(true);
                                    Utils.mandatoryField.setPassNo(passportMandatoryField.getData().isPassNo());
                                    Utils.mandatoryField.setPoi(passportMandatoryField.getData().isPoi());
                                    Utils.mandatoryField.setDoe(passportMandatoryField.getData().isDoe());
                                    Utils.mandatoryField.setNlty(passportMandatoryField.getData().isNlty());
                                    Utils.mandatoryField.setvTyp(passportMandatoryField.getData().isvTyp());

                                    Log.e(screenName, "IF - onResponse: " + Utils.mandatoryField.toString());
                                } else {
                                    // On a non-200 status the previous mandatoryField is kept
                                    // unchanged.
                                    Log.e(screenName, "ELSE - onResponse Not 200: " + String.valueOf(Utils.mandatoryField));
                                }

                            } else {
                                // A null response clears the shared field rules.
                                Utils.mandatoryField = null;
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d(screenName, "Error: " + error.getMessage());
                            // A connected device gets a server-error alert. An offline device gets
                            // the plain network alert.
                            if (AppUtil.checkConnection(context)) {
                                try {
                                    Utils.showCustomErrorAlertDialog(AKBC_Kuwait_Traveller_Details_Page.this,
                                            getString(R.string.str_networkerrormsg), " " + getString(R.string.str_tryagainmsg));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Utils.showAlertDialog(context, getString(R.string.str_networkerrormsg), getString(R.string.str_tryagainmsg), false);
                            }
                        }
                    });
            // 120000 ms timeout with 0 retries, so a failed or slow call is reported once and
            // never resent.
            LoginALL.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
            AppController.getInstance().addToRequestQueue(LoginALL, "jobj_req_password_mandatory");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (recyclerViewAdapter != null)
            recyclerViewAdapter.notifyDataSetChanged();

        // The net fare is recomputed every time the page comes back, since other screens may have
        // changed the shared fare breakup.
        setNetFare();
    }

    /**
     * Requires mFareBreakupArrayList to be non-empty, since it writes index 0 without a check. It
     * clears the payment-gateway charge, promo, meal/baggage and seat amounts, and resets the
     * promo payment option.
     */
    private void updateBreakupList() {
        Constants.mFareBreakupArrayList.get(0).setPgcrg("0");
        Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("0");
        Constants.mFareBreakupArrayList.get(0).setMealBaggageFare(0.0);
        Constants.mFareBreakupArrayList.get(0).setSeatSelectionFare("0");
        Constants.mFareBreakupArrayList.get(0).setPromo_FirstSixNumber("");
        Constants.mFareBreakupArrayList.get(0).setPromo_LastFourNumber("");
        Constants.mFareBreakupArrayList.get(0).setKey("");
        Utils.promo_payment_option = "ALL";
        Utils.promo_applicable = "";
    }

    @Override
    public void onBackPressed() {
        // With no fare breakup the session is treated as expired and the activity is not finished
        // here.
        if (Constants.mFareBreakupArrayList == null || Constants.mFareBreakupArrayList.size() == 0) {
            Utils.showAlertDialogSessionFailed(context, activity, getString(R.string.str_sessionout),
                    getString(R.string.str_sessionmsg), false);
        } else {
            updateBreakupList();

            // The saved fares are restored after updateBreakupList, so the cleared add-ons stay
            // cleared while the pre-change fare comes back.
            if (isFareChange) {
                Constants.mFareBreakupArrayList.get(0).setPricingNtFr(oldPricingNetFare);
                Constants.mFareBreakupArrayList.get(0).setInsuranceFare(oldInsuranceFare);
                Constants.mFareBreakupArrayList.get(0).setBaseFare(oldBaseFare);
                Constants.mFareBreakupArrayList.get(0).setTaxesFees(oldTaxes);
                Constants.mFareBreakupArrayList.get(0).setDiscount(oldDiscount);
            }

            setNetFare();
            this.finish();
        }
    }

    private void setPromoEmpty() {
        txtPromodetails.setText("");
        PromoCode = "";
        discount_promo = "0";
        promoDefault = "false";

        // Guarded, unlike updateBreakupList, so clearing a promo works even when the breakup list
        // is empty.
        if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("0");
            Constants.mFareBreakupArrayList.get(0).setPromo_FirstSixNumber("");
            Constants.mFareBreakupArrayList.get(0).setPromo_LastFourNumber("");
            Constants.mFareBreakupArrayList.get(0).setKey("");
        }

        Utils.promo_payment_option = "ALL";
        Utils.promo_applicable = "";
        // The promo's card BIN list is cleared too, so a later net fare no longer applies the old
        // promo.
        Utils.mList_Bin.clear();
        setNetFare();
    }

    /*
     * Adds an empty seat entry per flight for SG / 6E carriers; consecutive legs
     * sharing a flight number are joined into one entry.
     * */
    private void setSeatDatatoArray(String PaxLabel, ArrayList<AKBC_FlightListItem> mList_Data) {
        // The carrier check always reads the first leg's carrier, so a list only gets seat entries
        // when its first leg is SG or 6E. An empty list adds nothing. For example, legs A-B FN1,
        // B-C FN1, C-D FN2 give two entries: A-C FN1 and C-D FN2.
        if (mList_Data.size() == 1) {
            if ((mList_Data.get(0).getMac().equalsIgnoreCase("SG")) || (mList_Data.get(0).getMac().equalsIgnoreCase("6E"))) {
                mList_Seat_Selected.add(new AKBC_SSR_Selected("-1", mList_Data.get(0).getFuid(), "", 0.0, "SEAT", "",
                        mList_Data.get(0).getDepCode(), mList_Data.get(0).getArrCode(), mList_Data.get(0).getMac(),
                        mList_Data.get(0).getFlightNumber(), PaxLabel, "", "", ""));
            }
        } else {
            if (mList_Data.size() > 1) {
                for (int i = 0; i < mList_Data.size(); i++) {
                    if ((mList_Data.get(0).getMac().equalsIgnoreCase("SG")) || (mList_Data.get(0).getMac().equalsIgnoreCase("6E"))) {
                        if (i == 0) {
                            // Safe to read i + 1 here because this branch runs only when the list
                            // has more than one leg. A shared flight number joins this leg's
                            // departure to the next leg's arrival.
                            if (mList_Data.get(i).getFlightNumber().equals(mList_Data.get(i + 1).getFlightNumber()))
                                mList_Seat_Selected.add(new AKBC_SSR_Selected("-1", mList_Data.get(i).getFuid(), "", 0.0, "SEAT", "",
                                        mList_Data.get(i).getDepCode(), mList_Data.get(i + 1).getArrCode(), mList_Data.get(i).getMac(),
                                        mList_Data.get(i).getFlightNumber(), PaxLabel, "", "", ""));
                            else
                                mList_Seat_Selected.add(new AKBC_SSR_Selected("-1", mList_Data.get(i).getFuid(), "", 0.0, "SEAT", "",
                                        mList_Data.get(i).getDepCode(), mList_Data.get(i).getArrCode(), mList_Data.get(i).getMac(),
                                        mList_Data.get(i).getFlightNumber(), PaxLabel, "", "", ""));
                        } else {
                            if (mList_Data.size() - 1 > i) {
                                // A middle leg starts an entry only if it begins a new flight
                                // number that continues into the next leg. Other middle legs are
                                // already covered or get no entry.
                                if ((!mList_Data.get(i).getFlightNumber().equals(mList_Data.get(i - 1).getFlightNumber())) &&
                                        (mList_Data.get(i).getFlightNumber().equals(mList_Data.get(i + 1).getFlightNumber())))
                                    mList_Seat_Selected.add(new AKBC_SSR_Selected("-1", mList_Data.get(i).getFuid(), "", 0.0, "SEAT", "",
                                            mList_Data.get(i).getDepCode(), mList_Data.get(i + 1).getArrCode(), mList_Data.get(i).getMac(),
                                            mList_Data.get(i).getFlightNumber(), PaxLabel, "", "", ""));
                            } else {
                                // The last leg gets its own entry only when its flight number
                                // differs from the previous leg's. Otherwise the previous entry
                                // already covers it.
                                if (!mList_Data.get(i).getFlightNumber().equals(mList_Data.get(i - 1).getFlightNumber()))
                                    mList_Seat_Selected.add(new AKBC_SSR_Selected("-1", mList_Data.get(i).getFuid(), "", 0.0, "SEAT", "",
                                            mList_Data.get(i).getDepCode(), mList_Data.get(i).getArrCode(), mList_Data.get(i).getMac(),
                                            mList_Data.get(i).getFlightNumber(), PaxLabel, "", "", ""));
                            }
                        }
                    }
                }

            }
        }
    }

    public void showCustomInsuranceAPIFailedDialog(final Context context,
                                                   String message) {
        mDialog_insurance = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater layoutInflater = getLayoutInflater();
        View cusom_alert = layoutInflater.inflate(R.layout.dialog_fare_change, null);
        FontTextView alert_msg = (FontTextView) cusom_alert.findViewById(R.id.tv_msg);
        FontTextView tv_title = (FontTextView) cusom_alert.findViewById(R.id.tv_title);
        FontTextView tv_rupeeSymbol = (FontTextView) cusom_alert.findViewById(R.id.tv_rupee);
        Button ok_btn = (Button) cusom_alert.findViewById(R.id.bt_back_to_results);
        Button cancel_btn = (Button) cusom_alert.findViewById(R.id.bt_i_accept);

        // The left button, labelled Cancel, abandons the page. The right button continues without
        // insurance.
        ok_btn.setText(getString(R.string.Cancel));
        tv_title.setText(getString(R.string.str_selectalert));
        tv_rupeeSymbol.setVisibility(View.GONE);
        ok_btn.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
        cancel_btn.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
        alert_msg.setText(message);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog_insurance.dismiss();
                updateBreakupList();
                setNetFare();
                finish();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog_insurance.dismiss();

                // Continuing without insurance zeroes its fare and clears the stored selection and
                // transaction id before recomputing the net fare.
                Constants.mFareBreakupArrayList.get(0).setInsuranceFare("0");

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(getString(R.string.str_preference_insurance_selected), "false");
                editor.putString(getString(R.string.str_preference_insurance_txID), "");
                editor.apply();

                setNetFare();
                // Runs after the fare is recomputed, so the next step sees the fare without
                // insurance.
                onPostValidInsurance();
            }
        });
        mDialog_insurance.setContentView(cusom_alert);
        mDialog_insurance.setCancelable(false);
        mDialog_insurance.getWindow().setGravity(Gravity.CENTER);
        int dialog_width = context.getResources().getDisplayMetrics().widthPixels;
        // Dialog takes 95% of the screen width. For example, 1080 px gives 1026 px.
        mDialog_insurance.getWindow().setLayout((int) (dialog_width * 0.95), LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog_insurance.show();
    }

    @Override
    protected void onStop() {
        // The background task is cancelled only while it is running. A request it already queued
        // still completes.
        if (apiAsyncTask != null && apiAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
            apiAsyncTask.cancel(true);

        super.onStop();

        // Showing dialogs are cancelled when the page stops so they are not left attached to a
        // window that is going away.
        if (mDialog_insurance != null){
            if (mDialog_insurance.isShowing()) {
                mDialog_insurance.cancel();
            }
        }

        if (mDialog_farechange != null){
            if (mDialog_farechange.isShowing()) {
                mDialog_farechange.cancel();
            }
        }

        if (mDialog_alert != null) {
            if (mDialog_alert.isShowing()) {
                mDialog_alert.cancel();
            }
        }
    }

    private void callGetItineraryAPI() {
        // When offline this does nothing and shows no message. Exceptions from the call are only
        // printed.
        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIFor_getItinerary();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
