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
import java.util.ArrayList;
import org.json.JSONObject;

public class AKBC_Kuwait_Traveller_Details_Page extends AppCompatActivity {

    ProgressDialog pDialog, pDialog_insurance;
    private Context context;

    String discount_promo = "0";
    String txId = "";
    String pgcrg = "";
    String sid = "";
    String insurancetxId = "";
    String country_selected = "";
    String utl = "";
    String fullName_user = "";
    String fname;
    ArrayList<AKBC_FlightListItem> flightlist_ow = new ArrayList<>();
    ArrayList<AKBC_FlightListMcityItem> arraylist_multicity = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> ArrayList_Total = new ArrayList<>();

    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow3;
    String fareselector;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow4;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ret;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow;
    ArrayList<AKBC_Mcity_Promo> mList_Promocode_info = new ArrayList<>();
    SharedPreferences preferences;
    Double final_fare = 0.0D;
    String txtPromo_Code = "";
    String strInvalidPromo = "";
    String PromoCode = "";
    String classselector;
    String adultcnt;
    String childcnt;
    String infantcnt;
    String CameFrom = "";

    private String screenName = "TravellerDetailsPage";
    private boolean isInsuranceSelected = false;
    int REQUEST_CODE = 123;

    /**
     * The toast is always shown. The error log is sent only when online. A missing "msg" field
     * makes getString throw, which is caught, so no log is sent.
     */
    private void callErrorLog_Insurance(JSONObject jsonObject) {
        Toast.makeText(context, getString(R.string.str_somerror), Toast.LENGTH_LONG).show();
        if (AppUtil.checkConnection(context)) {
            try {
                Utils.ErrorlogAPI_Call(context, screenName, jsonObject.getString("msg"), utl, "makeJsonAPIFor_Insurance");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn),
                    getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * pDialog_insurance must be created before this is called. Dismissing only when showing avoids
     * acting on a dialog that is already closed.
     */
    private void hideProgressDialog_Insurance() {
        if (pDialog_insurance.isShowing())
            pDialog_insurance.dismiss();
    }

    public void onPostValidInsurance() {
        // The whole hand-off depends on at least one outgoing flight. With an empty list, only a
        // retry toast is shown.
        if (flightlist_ow.size() > 0) {
            // Constants.mFareBreakupArrayList must already hold at least one entry.
            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount(discount_promo);
            Constants.mFareBreakupArrayList.get(0).setPromo(PromoCode);
            Constants.mFareBreakupArrayList.get(0).setPgcrg(pgcrg);
            // Cleared first so that this call leaves exactly one entry, built from the current
            // selection.
            Constants.mFlightDetailsArrayList.clear();
            String outgNo = "", retNo = "";

            if (null != mArrayList_pricing_ow && mArrayList_pricing_ow.size() > 0) {
                // getMac() must not be null here, because a switch on a null String throws
                // NullPointerException. The listed codes map to a two-character prefix; any other
                // code is used as is. For example, "CSG" with flight number "123" gives "SG123",
                // while "AI" with "101" gives "AI101".
                switch (mArrayList_pricing_ow.get(0).getMac()) {
                    case "C6E":
                        outgNo = "6E" + mArrayList_pricing_ow.get(0).getFltno();
                        break;
                    case "CG8":
                    case "FG8":
                    case "KG8":
                        outgNo = "G8" + mArrayList_pricing_ow.get(0).getFltno();
                        break;
                    case "CSG":
                    case "PSG":
                    case "TSG":
                        outgNo = "SG" + mArrayList_pricing_ow.get(0).getFltno();
                        break;
                    default:
                        outgNo = mArrayList_pricing_ow.get(0).getMac() + mArrayList_pricing_ow.get(0).getFltno();
                        break;
                }
            }

            if (null != mArrayList_pricing_ret && mArrayList_pricing_ret.size() > 0) {
                // Same mapping as the outgoing leg. retNo stays "" when there is no return
                // pricing.
                switch (mArrayList_pricing_ret.get(0).getMac()) {
                    case "C6E":
                        retNo = "6E" + mArrayList_pricing_ret.get(0).getFltno();
                        break;
                    case "CG8":
                    case "FG8":
                    case "KG8":
                        retNo = "G8" + mArrayList_pricing_ret.get(0).getFltno();
                        break;
                    case "CSG":
                    case "PSG":
                    case "TSG":
                        retNo = "SG" + mArrayList_pricing_ret.get(0).getFltno();
                        break;
                    default:
                        retNo = mArrayList_pricing_ret.get(0).getMac() + mArrayList_pricing_ret.get(0).getFltno();
                        break;
                }
            }

            // Checks run from most legs to fewest, so the ten-argument constructor wins when
            // return, ow3 and ow4 all have items. ow4 is only used when ow3 is also present. Every
            // branch reads mArrayList_pricing_ow.get(0), so that list must hold an item whenever
            // flightlist_ow is non-empty.
            if (null != mArrayList_pricing_ret && mArrayList_pricing_ret.size() > 0 && null != mArrayList_pricing_ow3 && mArrayList_pricing_ow3.size() > 0 && null != mArrayList_pricing_ow4 && mArrayList_pricing_ow4.size() > 0)
                Constants.mFlightDetailsArrayList.add(
                        new AKBC_Farebreakups(outgNo, retNo,
                                mArrayList_pricing_ow3.get(0).getFlightNumber(),
                                mArrayList_pricing_ow4.get(0).getFlightNumber(),
                                mArrayList_pricing_ow.get(0).getDepTime(),
                                mArrayList_pricing_ret.get(0).getDepTime(),
                                mArrayList_pricing_ow3.get(0).getDepTime(),
                                mArrayList_pricing_ow4.get(0).getDepTime(),
                                mArrayList_pricing_ow.get(0).getNtFr(),
                                mArrayList_pricing_ret.get(0).getNtFr()));
            else if (null != mArrayList_pricing_ret && mArrayList_pricing_ret.size() > 0 && null != mArrayList_pricing_ow3 && mArrayList_pricing_ow3.size() > 0)
                Constants.mFlightDetailsArrayList.add(
                        new AKBC_Farebreakups(outgNo, retNo,
                                mArrayList_pricing_ow3.get(0).getFlightNumber(),
                                mArrayList_pricing_ow.get(0).getDepTime(),
                                mArrayList_pricing_ret.get(0).getDepTime(),
                                mArrayList_pricing_ow3.get(0).getDepTime(),
                                mArrayList_pricing_ow.get(0).getNtFr(),
                                mArrayList_pricing_ret.get(0).getNtFr()));
            else if (null != mArrayList_pricing_ret && mArrayList_pricing_ret.size() > 0)
                Constants.mFlightDetailsArrayList.add(
                        new AKBC_Farebreakups(outgNo, retNo, mArrayList_pricing_ow.get(0).getDepTime(),
                                mArrayList_pricing_ret.get(0).getDepTime(),
                                mArrayList_pricing_ow.get(0).getNtFr(),
                                mArrayList_pricing_ret.get(0).getNtFr()));
            else
                Constants.mFlightDetailsArrayList.add(
                        new AKBC_Farebreakups(outgNo, "",
                                mArrayList_pricing_ow.get(0).getDepTime(), "",
                                mArrayList_pricing_ow.get(0).getNtFr(), ""));

            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_flight_code_brand), outgNo);
            Utils.isUtilExit = true;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(getString(R.string.str_preference_transactionID), txId);
            // fname must be non-null here. Utils.mList_travelers must hold at least one traveller
            // when this branch or the one below runs.
            if (fname.equals("Guest1")) {
                editor.putString(getString(R.string.str_preference_Firstnm), Utils.mList_travelers.get(0).getFirstName());
                editor.putString(getString(R.string.str_preference_Lastnm), Utils.mList_travelers.get(0).getLastName());
            }

            // The username is written only when none is known, built as first and last name joined
            // by a single space.
            if (fullName_user.equals(""))
                editor.putString(getString(R.string.str_preference_username), Utils.mList_travelers.get(0).getFirstName() + " " + Utils.mList_travelers.get(0).getLastName());

            // apply() commits in the background, but the new values are readable from preferences
            // straight away.
            editor.apply();

            Intent mIntent;

            // Both branches open the same activity. Only the INR path passes the promo, BIN and
            // multicity extras and resets the Razorpay customer and bank list before leaving.
            if (country_selected.equals("INR")) {
                mIntent = new Intent(context, AKBC_More_Details_Activity.class);
                mIntent.putExtra("strInvalidPromo", strInvalidPromo);
                mIntent.putExtra("Utils.promo_payment_option", Utils.promo_payment_option);
                // The key starts with a space, and the receiving side must read it with exactly
                // this key.
                mIntent.putExtra(" mList_Bin", Utils.mList_Bin);
                mIntent.putExtra("fareselector", fareselector);
                mIntent.putExtra("arraylist_multicity", arraylist_multicity);
                mIntent.putExtra("ArrayList_Total", ArrayList_Total);
                Constants.Razorpay_Customer_Id = "";
                Constants.mList_bank_razorpay.clear();
            } else {
                mIntent = new Intent(context, AKBC_More_Details_Activity.class);
                mIntent.putExtra("strInvalidPromo", strInvalidPromo);
            }

            // The fare is sent as text formatted by Utils.convertDoubletoString, not as a double.
            mIntent.putExtra("amount", Utils.convertDoubletoString(context, final_fare));
            mIntent.putExtra("txId", txId);
            mIntent.putExtra("pgcrg", pgcrg);
            mIntent.putExtra("sid", sid);
            mIntent.putExtra("cameFrom", "Travel Details");
            mIntent.putExtra("isInsuranceSelected", isInsuranceSelected);
            mIntent.putExtra("insurancetxId", insurancetxId);
            mIntent.putExtra("DomOrInt", CameFrom);
            mIntent.putExtra("discount_promo", discount_promo);
            mIntent.putExtra("txtPromo_Code", txtPromo_Code);
            mIntent.putExtra("classselector",classselector);
            mIntent.putExtra("adultcnt",adultcnt);
            mIntent.putExtra("childcnt",childcnt);
            mIntent.putExtra("infantcnt",infantcnt);
            mIntent.putExtra("mList_Promocode_info", mList_Promocode_info);

            // Only the INR flow expects a result back, under REQUEST_CODE 123.
            if (country_selected.equals("INR"))
                startActivityForResult(mIntent, REQUEST_CODE);
            else
                startActivity(mIntent);

        } else {
            Toast.makeText(context, getString(R.string.str_tryagainmsg), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * pDialog must be created before this is called.
     */
    private void hideProgressDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * The promo request is made only when a connection exists. Otherwise an alert is shown and
     * nothing is sent.
     */
    private void getAPICall_promoCode(String promoCode, String classCode) {
        if (AppUtil.checkConnection(context))
            makeJsonAPIFor_PromoCode(promoCode, classCode);
        else
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn),
                    getString(R.string.str_nointernetconnmsg), false);
    }


}
