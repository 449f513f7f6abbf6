package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_Mcity_Promo;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.PrefixedEditText;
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
import com.android.volley.toolbox.JsonObjectRequest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Traveller_Details_Page extends AppCompatActivity {


     /*------------------For payment------------------*/

    PrefixedEditText edtEmail;

    /**
     * Set to "false" while the default code is offered unchecked, or "not_click" once it is folded
     * into the combined discount.
     */
    private String promoDefault="false";

    ProgressDialog pDialog_promo;

    FontTextView txtPromodetails;
    FontEditText promoCode;
    Button btn_apply_promo;
    private RelativeLayout promo_availed_layout;
    private RelativeLayout promo_availed_layout_default;
    private ImageView img_promocheck_default;
    private FontTextView tv_promocode_apply_txt_default;

    /**
     * Holds, as text, the promo discount plus the fare-breakup discount, for example "300" + "200"
     * gives "500".
     */
    String strInvalidPromo = "", normal_discount_promo = "0";
    String user_active;

    /**
     * Text of the last response's discount, or "0" when it could not be read.
     */
    String CameFrom = "", discount_promo = "0";
    /**
     * Upper-cased copy of the typed code, set only when the code is applied.
     */
    String country_selected = "", PromoCode = "";
    String uID, passwrd, utl = "";
    private String screenName = "TravellerDetailsPage";

    //for Corp promo
    String strIsFromCorpPromo = "";

    /**
     * Only the first item's getMac value is read by the promo request.
     */
    ArrayList<AKBC_FlightListItem> ArrayList_Total = new ArrayList<>();
    /**
     * The first entry's class field decides the cabin class that is sent.
     */
    private List<Resent_History> mSearchList = new ArrayList<>();
    int adultcount1 = 0, childcnt1 = 0, infantcnt1 = 0;
    /**
     * One entry per multicity leg, joined in list order into the request.
     */
    ArrayList<AKBC_Mcity_Promo> mList_Promocode_info = new ArrayList<>();

    private Context context;
    /**
     * The default code is compared against the typed code with case ignored.
     */
    String defaultPromo = "ATFLY";//default promo code




    /*-----------------Web service Promo Code------------------*/

    String fareselector;

    /**
     * Sends the typed promo code to ProcessPromoCode and applies the answer to the screen and to
     * shared static state: Utils.mList_Bin, Utils.promo_payment_option, Utils.promo_applicable,
     * Constants.Inc and the first fare-breakup entry. Before calling it, pDialog_promo,
     * fareselector, user_active, country_selected and edtEmail must be set, and mSearchList must
     * hold at least one entry.
     */
    public void makeJsonAPIFor_PromoCode(String strPromoCode, String strEmployeeID) {

        pDialog_promo.show();
        // The BIN list is shared static state. It is cleared before every request so values from
        // an earlier code do not carry over. The response branches either replace it or append to
        // this empty list, and a failed request leaves it empty.
        Utils.mList_Bin.clear();

        String strURL = "";
        // An exact "Multicity" match takes precedence over the AED host, so a multicity AED search
        // goes to the multicity URL.
        if (fareselector.equals("Multicity")) {
            strURL = "https://multicity.example/App/ProcessPromoCode";
        } else if (country_selected.equals("AED")) {
            strURL = "https://middleeast.example/App/ProcessPromoCode";
        } else {
            strURL = Utils.getSupportUrlService(country_selected, "App/ProcessPromoCode");
        }
        String abc = "";
        JSONObject mJO = new JSONObject();
        try {
            mJO.put("aui", Utils.auiVal);
            mJO.put("Promocode", strPromoCode);
            mJO.put("Service", "FLT");

            // Any class other than the three named ones is sent as "E".
            abc = "E";
            if (mSearchList.get(0).getClassField().equals("Economy")) {
                abc = "E";
            } else if (mSearchList.get(0).getClassField().equals("Business")) {
                abc = "B";
            } else if (mSearchList.get(0).getClassField().equals("Premium Economy")) {
                abc = "PE";
            }
            // For multicity this value is replaced below by one entry per leg; JSONObject.put
            // overwrites the existing key.
            mJO.put("CabinClass", abc);


            if (fareselector.equals("Multicity")) {
                if (mList_Promocode_info != null && mList_Promocode_info.size() > 0) {
                    String strprovider = "", strBFtax = "", strflightno = "";
                    // one cabin class entry per leg
                    String cabinClass = abc;

                    // Legs are joined in list order: provider and flight number with " | ", fares
                    // with " , ". For example, two legs give Provider "A | B" and Fare "100 ,
                    // 200".
                    for (int i = 0; i < mList_Promocode_info.size(); i++) {
                        if (strprovider.isEmpty()) {
                            strprovider = mList_Promocode_info.get(i).getmCity_provider();
                        } else {
                            strprovider += " | " + mList_Promocode_info.get(i).getmCity_provider();
                        }

                        if (strflightno.isEmpty()) {
                            strflightno = mList_Promocode_info.get(i).getmCity_flightno();
                        } else {
                            strflightno += " | " + mList_Promocode_info.get(i).getmCity_flightno();
                        }

                        if (strBFtax.isEmpty()) {
                            strBFtax = mList_Promocode_info.get(i).getmCity_fare();
                        } else {
                            strBFtax += " , " + mList_Promocode_info.get(i).getmCity_fare();
                        }

                        // abc already holds the first leg's class, so entries are added only from
                        // the second leg on. For example, three legs give "E | E | E".
                        if (i > 0) {
                            abc += " | " + cabinClass;
                        }
                    }
                    mJO.put("Provider", strprovider);
                    mJO.put("Fare", strBFtax);
                    mJO.put("FlightNo", strflightno);
                    mJO.put("CabinClass", abc);
                } else {
                    // No request is sent when a multicity search has no per-leg promo data.
                    Toast.makeText(AKBC_Traveller_Details_Page.this, "Some error occurred,please try again later", Toast.LENGTH_SHORT).show();
                    return;
                }

            } else {

                // Only the first flight item's getMac value is sent, and an empty string is sent
                // when it is missing or empty.
                if (ArrayList_Total != null && ArrayList_Total.size() > 0 && ArrayList_Total.get(0).getMac() != null && !ArrayList_Total.get(0).getMac().equals("")) {
                    mJO.put("Provider", ArrayList_Total.get(0).getMac());
                } else {
                    mJO.put("Provider", "");
                }

                // Fare is "net,gross,base" from the first breakup entry, in the same order as
                // FareType "NF,GF,BF" below, for example "5000,5400,4200". With no breakup entry,
                // the Fare and FlightNo keys are left out entirely.
                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                    mJO.put("Fare", Constants.mFareBreakupArrayList.get(0).getNetFare()+","+Constants.mFareBreakupArrayList.get(0).getGrossFare()+","+Constants.mFareBreakupArrayList.get(0).getBaseFare());
                    mJO.put("FlightNo", "");
                }
            }
            // This match ignores case, while the URL and leg choices above need an exact
            // "Multicity". Any selector other than multicity or one way is sent as a round trip.
            if (fareselector.equalsIgnoreCase("Multicity")) {
                mJO.put("Trip", "O");
                mJO.put("Journey", "onward");
            } else if (fareselector.equalsIgnoreCase("One Way")) {
                mJO.put("Trip", "O");
                mJO.put("Journey", "OneWay");
            } else {
                mJO.put("Trip", "R");
                mJO.put("Journey", "RoundTrip");
            }

            // Infants count toward the total, for example 2 adults, 1 child and 1 infant give 4.
            mJO.put("NoOfPax", adultcount1 + childcnt1 + infantcnt1);

            mJO.put("CheckInDate", "");
            mJO.put("CheckOutDate", "");


            mJO.put("UTL", utl);

            // user_active must not be null here. Any value other than "Guest" sends the stored uID
            // and password.
            if (user_active.equals("Guest")) {//guest
                mJO.put("UserName", "default@default.com");
                mJO.put("UserPwd", "default");
            } else {
                mJO.put("UserName", uID);
                mJO.put("UserPwd", passwrd);
            }

            mJO.put("FareType", "NF,GF,BF");

            mJO.put("CardMode", "");
            mJO.put("PaymentFrom", "");

            // "INT" anywhere in CameFrom marks the sector international; everything else is
            // domestic.
            if (CameFrom.contains("INT")) {
                mJO.put("SectorType", "I");
            } else {
                mJO.put("SectorType", "D");
            }

            mJO.put("EmailId", edtEmail.getText().toString());
            //Corp promo
            if (!strIsFromCorpPromo.equalsIgnoreCase("")) {
                mJO.put("IsFromCorpPromo", "yes");
            } else {
                mJO.put("IsFromCorpPromo", "");
            }
            //Employee ID

            if (strEmployeeID != null && !strEmployeeID.equalsIgnoreCase("")) {
                mJO.put("EmployeeID", strEmployeeID);
            } else {
                mJO.put("EmployeeID", "");
            }

            // INR sends "*" for all four payment fields; other currencies send them empty.
            if (country_selected.equals("INR")) {
                mJO.put("PaymentMode", "*");
                mJO.put("BankCode", "*");
                mJO.put("CardNo", "*");
                mJO.put("Gateway", "*");
            } else {
                mJO.put("PaymentMode", "");
                mJO.put("BankCode", "");
                mJO.put("CardNo", "");
                mJO.put("Gateway", "");
            }

        } catch (
                JSONException e)

        {
            e.printStackTrace();
        }

        // Volley delivers both callbacks on the main thread, so the views can be touched directly.
        JsonObjectRequest jsonObjReqPayU_Promo = new JsonObjectRequest(Request.Method.POST, strURL,
                mJO, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    System.out.println("ProcessPromoCode onResponse :-" + response.toString());

                    // A missing PromoMessage throws here and skips the whole handler. A JSON null
                    // value arrives as the text "null", which is why it is compared against "null"
                    // further down.
                    String strPromoMsg = response.getString("PromoMessage");

                    try {
                        // A discount that is missing or fails conversion falls back to "0", which
                        // the branches below treat as no discount.
                        discount_promo = Utils.convertDoubleToString(context, response.getString("Discount"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        discount_promo = "0";
                    }
                    // The key is stored on the first breakup entry only when both the key and an
                    // entry exist.
                    if (response.has("Key")) {
						if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
							Constants.mFareBreakupArrayList.get(0).setKey(response.getString("Key"));
						}
                    }
                    // Inc is updated only when present, so a response without it leaves the value
                    // from an earlier call.
                    if(response.has("Inc")){
                        Constants.Inc=response.getString("Inc");
                    }
                    // Reset before the branches so a rejected code does not keep the previous
                    // payment option.
                    Utils.promo_payment_option = "";
                    if (country_selected.equals("INR")) {
                        String stsr_promo = response.getString("status");
                        // The applied branches run when the INR response carries status as the
                        // text "false"; any other status value goes to the rejection handling
                        // further down, and a missing status key throws and abandons the whole
                        // response.
                        if (stsr_promo.equals("false")) {
                            promo_availed_layout.setVisibility(View.VISIBLE);
                            // This path reads the first fare-breakup entry without a size check,
                            // so on INR the list must be non-empty before the response arrives.
                            if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                // If the user typed the default code itself, the separate
                                // default-code offer would repeat it, so that offer is hidden.
                                if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){
                                    promo_availed_layout_default.setVisibility(View.GONE);
                                }else{
                                    // With Inc "Y", the default code is shown as an extra,
                                    // unchecked option carrying the breakup discount. Otherwise it
                                    // is hidden, marked as already counted, and folded into the
                                    // combined total.
                                    if(Constants.Inc.equalsIgnoreCase("Y")){
                                        promo_availed_layout_default.setVisibility(View.VISIBLE);
                                        img_promocheck_default.setImageResource(R.drawable.red_uncheck);
                                        promoDefault="false";
                                        if (country_selected.equals("INR")){
                                            tv_promocode_apply_txt_default.setText("Apply \""+ defaultPromo+"\" to get a discount of ₹ "+Constants.mFareBreakupArrayList.get(0).getDiscount());
                                        }
                                    }else{
                                        promo_availed_layout_default.setVisibility(View.GONE);
                                        img_promocheck_default.setImageResource(R.drawable.check_promo);
                                        promoDefault="not_click";
                                        // Both the promo discount and the fare-breakup discount
                                        // must be whole-number text for Integer.parseInt, for
                                        // example "300" + "200" gives "500"; a value such as
                                        // "250.50" throws NumberFormatException. The same rule
                                        // holds for every combined discount below.
                                        normal_discount_promo=(Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                    }
                                }


                            } else {
                                promo_availed_layout_default.setVisibility(View.GONE);
                            }
                            // A zero discount still counts as applied when the message starts with
                            // "Congrats". Here no amount is stored and setNetFare is not called,
                            // so the fare stays as it was.
                            if (discount_promo.equals("0")&&strPromoMsg.startsWith("Congrats")) {
                                Utils.promo_payment_option = "ALL";
                                PromoCode = promoCode.getText().toString().toUpperCase();
                                txtPromodetails.setText("Promo Applied! "+strPromoMsg);
                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(false);
                            } else if (discount_promo != null && !discount_promo.equals("") && !discount_promo.equals("0")) {
                                // Gateways is read before any branch needs it, so a response
                                // without that key throws here and none of the applied branches
                                // run.
                                String Gateways = response.getString("Gateways");
                                if (response.getString("PayType").contains("ALL") && response.getString("BinValues").contains(",")) {
                                    Utils.promo_payment_option = "ALL";
                                    PromoCode = promoCode.getText().toString().toUpperCase();
                                    // Split on "," only; surrounding spaces are kept, for example
                                    // "111,222" gives two entries.
                                    Utils.mList_Bin = new ArrayList<>(Arrays.asList(response.getString("BinValues").split(",")));

                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        // Typing the default code itself leaves the message text
                                        // as it was. Only the state changes below take effect.
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo);
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo );
                                            }
                                        }


                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo);
                                    }

                                    btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                    promoCode.setEnabled(false);


                                    // Every applied branch ends the same way: store the promo
                                    // amount on the first breakup entry, then call setNetFare.
                                    // Keep the amount stored before the call when editing any one
                                    // branch.
                                    if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                        Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                    }
                                    setNetFare();

                                } else if (response.getString("PayType").contains("cc") && !response.getString("BinValues").equals("")) {
                                    Utils.promo_payment_option = "CARD";
                                    Utils.promo_applicable = "Card payments";
                                    PromoCode = promoCode.getText().toString().toUpperCase();
                                    if (response.getString("BinValues").contains("ALL")) {
                                        Utils.promo_payment_option = "ALL CARD";
                                        Utils.promo_applicable = "Card payments";
                                        Utils.mList_Bin.add("ALL");
                                    } else if (response.getString("BinValues").contains(",")) {
                                        Utils.mList_Bin = new ArrayList<>(Arrays.asList(response.getString("BinValues").split(",")));
                                    } else {
                                        Utils.mList_Bin = new ArrayList<>();
                                        Utils.mList_Bin.add(response.getString("BinValues"));
                                    }

                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpromocode_cardpayment));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpromocode_cardpayment));
                                            }
                                        }

                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpromocode_cardpayment));
                                    }

                                    btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                    promoCode.setEnabled(false);

                                    if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                        Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                    }
                                    setNetFare();

                                } else if (response.getString("PayType").contains("emi") && !response.getString("BinValues").equals("")) {
                                    Utils.promo_payment_option = "EMI";
                                    Utils.promo_applicable = "EMI payments";
                                    PromoCode = promoCode.getText().toString().toUpperCase();

                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpromocode_emipayment));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpromocode_emipayment));
                                            }
                                        }

                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpromocode_emipayment));
                                    }

                                    btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                    promoCode.setEnabled(false);


                                    if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                        Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                    }
                                    setNetFare();

                                } else if (response.getString("PayType").contains(",")) {
                                    Utils.promo_payment_option = response.getString("PayType");
                                    Utils.promo_applicable = response.getString("PayType") + " payments";
                                    PromoCode = promoCode.getText().toString().toUpperCase();

                                    StringBuilder stringBuilderPT = new StringBuilder();
                                    String type_tittle = "";
                                    try {

                                        String paymentTypes[] = response.getString("PayType").split(",");
                                        // Matching is by substring and case-sensitive. Tokens that
                                        // match none of the four names add nothing to the title,
                                        // for example "nb,UPI" yields "Net banking, UPI, " before
                                        // the trailing character is removed.
                                        for (String payment_tittle : paymentTypes) {

                                            if (payment_tittle.contains("cc")) {
                                                stringBuilderPT.append("Cards");
                                                stringBuilderPT.append(", ");

                                            } else if (payment_tittle.contains("nb")) {
                                                stringBuilderPT.append("Net banking");
                                                stringBuilderPT.append(", ");
                                            } else if (payment_tittle.contains("Wallet")) {
                                                stringBuilderPT.append("Wallets");
                                                stringBuilderPT.append(", ");
                                            } else if (payment_tittle.contains("UPI")) {
                                                stringBuilderPT.append("UPI");
                                                stringBuilderPT.append(", ");

                                            }
                                        }
                                        type_tittle = " " + Utils.removeLastChar(stringBuilderPT.toString());

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpromocode_multiplepayment) + type_tittle + " payment type.");
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpromocode_multiplepayment) + type_tittle + " payment type.");
                                            }
                                        }

                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpromocode_multiplepayment) + type_tittle + " payment type.");
                                    }

                                    btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                    promoCode.setEnabled(false);


                                    if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                        Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                    }
                                    setNetFare();

                                } else if (response.getString("PayType").contains("nb")) {
                                    Utils.promo_payment_option = "nb";
                                    Utils.promo_applicable = "NB payments";
                                    PromoCode = promoCode.getText().toString().toUpperCase();

                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpromocode_nbpayment));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpromocode_nbpayment));
                                            }
                                        }

                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpromocode_nbpayment));
                                    }

                                    btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                    promoCode.setEnabled(false);

                                    if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                        Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                    }
                                    setNetFare();

                                } else if (response.getString("PayType").contains("cc") && response.getString("BinValues").equals("")) {
                                    Utils.promo_payment_option = "ALL CARD";
                                    Utils.promo_applicable = "Card payments";
                                    PromoCode = promoCode.getText().toString().toUpperCase();

                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpromocode_allcardpayment));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpromocode_allcardpayment));
                                            }
                                        }

                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpromocode_allcardpayment));
                                    }

                                    btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                    promoCode.setEnabled(false);

                                    if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                        Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                    }
                                    setNetFare();

                                } else if(Gateways.equals("TEZ")){
                                Utils.promo_payment_option = "TEZ";
                                Utils.promo_applicable = "TEZ";
                                PromoCode = promoCode.getText().toString().toUpperCase();
                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                    if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                    }else{
                                        if(Constants.Inc.equalsIgnoreCase("Y")){
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strtezpromo));
                                        }else{
                                            normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strtezpromo));
                                        }
                                    }

                                } else {
                                    txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strtezpromo));
                                }

                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(false);

                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                }
                                setNetFare();
							}else if (Gateways.equals("PPE")) {
                                    Utils.promo_payment_option = "ppe";
                                Utils.promo_applicable = "PhonePe Payments";
                                PromoCode = promoCode.getText().toString().toUpperCase();
                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                    if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                    }else{
                                        if(Constants.Inc.equalsIgnoreCase("Y")){
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strphonepepromo));
                                        }else{
                                            normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strphonepepromo));
                                        }
                                    }

                                } else {
                                    txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strphonepepromo));
                                }

                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(false);

                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                }
                                setNetFare();
                            } else if (Gateways.equals("RZR") && response.getString("PayType").contains("UPI")) {
                                Utils.promo_payment_option = "upi";
                                Utils.promo_applicable = "UPI Payments";
                                PromoCode = promoCode.getText().toString().toUpperCase();

                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                    if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                    }else{
                                        if(Constants.Inc.equalsIgnoreCase("Y")){
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpupi));
                                        }else{
                                            normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpupi));
                                        }
                                    }

                                } else {
                                    txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpupi));
                                }

                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(false);

                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                }
                                setNetFare();
                            } else if(Gateways.equals("PAL")){
                                Utils.promo_payment_option = "pal";
                                Utils.promo_applicable = "Paypal Payments";
                                PromoCode = promoCode.getText().toString().toUpperCase();
                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                    if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                    }else{

                                        if(Constants.Inc.equalsIgnoreCase("Y")){
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpaypalpromo));
                                        }else{
                                            normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpaypalpromo));
                                        }
                                    }

                                } else {
                                    txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpaypalpromo));
                                }

                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(false);

                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                }
                                setNetFare();
							}else if(response.getString("PayType").equals("Wallet")){
                                Utils.promo_payment_option = "WALLET_" + Gateways;

                                if(Gateways.equals("PUM")){
                                    Utils.promo_applicable = "Payu Money Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){
                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpayupromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpayupromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpayupromo));
                                    }
                                }else if(Gateways.equals("PYT")){
                                    Utils.promo_applicable = "Paytm Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpaytmpromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpaytmpromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpaytmpromo));
                                    }
                                }else if(Gateways.equals("PZA")){
                                    Utils.promo_applicable = "PayZapp Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpayzappromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpayzappromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpayzappromo));
                                    }
                                }else if(Gateways.equals("MBK")){
                                    Utils.promo_applicable = "Mobikwik Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpmobikwikpromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpmobikwikpromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpmobikwikpromo));
                                    }
                                }else if(Gateways.equals("JIO")){
                                    Utils.promo_applicable = "Jio Money Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpjiopromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strpjiopromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strpjiopromo));
                                    }
                                }else if(Gateways.equals("MPS")){
                                    Utils.promo_applicable = "Vodafone mPesa Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strvpesapromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strvpesapromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strvpesapromo));
                                    }
                                }else if(Gateways.equals("IMO")){
                                    Utils.promo_applicable = "Idea Money Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strideapromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strideapromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strideapromo));
                                    }
                                }else if(Gateways.equals("OLA")){
                                    Utils.promo_applicable = "OLA Money Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strolapromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strolapromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strolapromo));
                                    }
                                }else if(Gateways.equals("FCW")){
                                    Utils.promo_applicable = "Freecharge Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.str_freepromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.str_freepromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.str_freepromo));
                                    }
                                }else if(Gateways.equals("AMP")){
                                    Utils.promo_applicable = "Amazon Pay Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.str_amppromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.str_amppromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.str_amppromo));
                                    }
                                }else{
                                    Utils.promo_applicable = "Wallet";
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                        if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                        }else{
                                            if(Constants.Inc.equalsIgnoreCase("Y")){
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strwalletpromo));
                                            }else{
                                                normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo + ". " + getString(R.string.strwalletpromo));
                                            }

                                        }
                                    } else {
                                        txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo + ". " + getString(R.string.strwalletpromo));
                                    }
                                }

                                // The wallet sub-branches do not set PromoCode themselves, so it
                                // is set once here for all of them.
                                PromoCode = promoCode.getText().toString().toUpperCase();
                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(false);

                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                }
                                setNetFare();

							}else if (response.getString("PayType").equals("ALL") && response.getString("Gateways").equals("ALL")) {
                                if(response.getString("BinValues").contains("ALL")) {
                                    Utils.mList_Bin.add("ALL");
                                }
                                Utils.promo_payment_option = "ALL";
                                PromoCode = promoCode.getText().toString().toUpperCase();
                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                    if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                    }else{
                                        if(Constants.Inc.equalsIgnoreCase("Y")){
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo);
                                        }else{
                                            normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + normal_discount_promo );
                                        }
                                    }

                                } else {
                                    txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo);
                                }

                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(false);

                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                }
                                setNetFare();

                            } else {
                                setPromoEmpty();
                                promoCode.setError(getString(R.string.strinvalidpromo));
                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(false);

                            }
                            } else {
                                setPromoEmpty();
                                promoCode.setError(getString(R.string.strinvalidpromo));
                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(false);
                            }
                        } else {
                            // The status is not "false", so the code is rejected. Here the field
                            // stays editable so the user can type another code.
                            Utils.promo_payment_option = "ALL";
                            if (strPromoMsg.startsWith("Promo Code Already used")) {
                                setPromoEmpty();
                                promoCode.setError(getString(R.string.str_travellerpromoused));
                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(true);

                            } else if (strPromoMsg.contains("Invalid")) {
                                setPromoEmpty();
                                promoCode.setError(getString(R.string.strinvalidpromo));
                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(true);
                            } else if (discount_promo != null && !discount_promo.equals("")) {
                                setPromoEmpty();
                                if (strPromoMsg != null && !strPromoMsg.equalsIgnoreCase("null")) {
                                    promoCode.setError(strPromoMsg);
                                } else {
                                    promoCode.setError(getString(R.string.strinvalidpromo));
                                }
                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                promoCode.setEnabled(true);

                            } else {
                                Utils.promo_payment_option = "ALL";
                                Toast.makeText(context, strPromoMsg, Toast.LENGTH_LONG).show();

                            }

                            // The rejection is logged only when online. A missing "msg" key throws
                            // and is caught here, so the rest of the handler still runs.
                            if (AppUtil.checkConnection(context)) {
                                try {
                                    Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "ProcessPromoCode");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Utils.showAlertDialog(context, getString(R.string.str_nointernetconn),
                                        getString(R.string.str_nointernetconnmsg), false);
                            }


                        }
                    } else {
                        // Because PromoMessage was already read above, this is true only when the
                        // key holds JSON null, which ends in the invalid-promo toast.
                        if (!response.isNull("PromoMessage")) {
                            if (strPromoMsg.equals("Invalid User")) {
                                promo_availed_layout.setVisibility(View.GONE);
                                Toast.makeText(context, getString(R.string.str_promocodenotvalid), Toast.LENGTH_LONG).show();

                            } else if (strPromoMsg != null && strPromoMsg.equals("Invalid Promo")) {

                                promo_availed_layout.setVisibility(View.GONE);
                                Toast.makeText(context, getString(R.string.str_invalidpromo), Toast.LENGTH_LONG).show();
                                strInvalidPromo = "Invalid Promo";

                            } else {


                                // Both "0" and "0.00" count as no discount. Any other value must
                                // parse as a whole number on the next line, and zero or a negative
                                // value shows the server message instead.
                                if (!discount_promo.equals("0.00") && !discount_promo.equals("0")) {

                                    if (Integer.parseInt(discount_promo) > 0) {
                                        promo_availed_layout.setVisibility(View.VISIBLE);
                                        PromoCode = promoCode.getText().toString().toUpperCase();


                                        // Only INR combines the breakup discount. AED is labelled
                                        // AED, and every other currency is labelled SAR.
                                        if (country_selected.equalsIgnoreCase("INR")) {
                                            if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                                if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){

                                                }else{
                                                    if(Constants.Inc.equalsIgnoreCase("Y")){
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of " + discount_promo);
                                                    }else{
                                                        normal_discount_promo = (Integer.parseInt(discount_promo)) + (Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount())) + "";
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of " + normal_discount_promo );
                                                    }
                                                }

                                            } else {
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of ₹" + discount_promo);
                                            }
                                        } else if (country_selected.equalsIgnoreCase("AED")) {
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of AED" + discount_promo);
                                        } else {
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of SAR" + discount_promo);
                                        }

                                        btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                        promoCode.setEnabled(false);

                                        if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                        }

                                        setNetFare();
                                    } else
                                        Toast.makeText(context, strPromoMsg, Toast.LENGTH_LONG).show();
                                } else {
                                    promo_availed_layout.setVisibility(View.GONE);
                                    Toast.makeText(context, getString(R.string.str_promocodenotvalid), Toast.LENGTH_LONG).show();

                                }
                            }
                        } else
                            Toast.makeText(context, getString(R.string.str_invalidpromo), Toast.LENGTH_SHORT).show();
                    }
                    //hide loader
                    hidepDialog_promo();
                    // Runs only when the whole response was handled without a JSON error.
                    Utils.hideSoftKeyboard(AKBC_Traveller_Details_Page.this);

                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    // Updates already made before the JSON error stay in place. Only the dialog is
                    // hidden, and the keyboard stays open.
                    hidepDialog_promo();

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error shows no message. Earlier promo state stays as it was,
                // except the BIN list, which was cleared when the request started.
                Utils.hideSoftKeyboard(AKBC_Traveller_Details_Page.this);
                // error
                hidepDialog_promo();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //add header
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        // Each attempt waits 50000 ms. With Volley's default single retry and backoff multiplier
        // of 1, the retry waits 50000 + 50000 = 100000 ms, so a silent server can hold the dialog
        // for about 150 s in total.
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReqPayU_Promo.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReqPayU_Promo,
                "jobj_req_login");
    }

}
