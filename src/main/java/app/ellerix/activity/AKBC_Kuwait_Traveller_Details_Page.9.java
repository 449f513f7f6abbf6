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
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Traveller details screen. This part sends the entered promo code to the ProcessPromoCode service
 * and applies the reply to the promo widgets, to shared payment state in Utils and Constants, and
 * to the first fare breakup entry.
 */
public class AKBC_Kuwait_Traveller_Details_Page extends AppCompatActivity {

    String uID, passwrd;
    PrefixedEditText edtEmail;
    FontTextView txtPromodetails;

    String strInvalidPromo = "";


    Button btn_apply_promo;

    String CameFrom = "";

    FontEditText promoCode;


    private ImageView img_promocheck_default;
    private RelativeLayout promo_availed_layout, promo_availed_layout_default;

    private FontTextView tv_promocode_apply_txt_default;

    long startTime;
    ProgressDialog pDialog_promo;

    /**
     * Promo discount as a string, as returned by Utils.convertDoubleToString. "0" (and, on the
     * non-INR path, "0.00") means no discount, and the reply handling compares against these exact
     * strings.
     */
    String discount_promo = "0", fareselector;
    private String screenName = "TravellerDetailsPage";
    /**
     * Set to "false" when the default code is offered but not yet ticked, and to "not_click" when
     * its discount is already folded into normal_discount_promo.
     */
    private String promoDefault = "false";
    String country_selected = "", utl = "";

    String PromoCode = "";

    /**
     * Only the first entry is read here. Its getMac value becomes the Provider field for
     * non-multicity trips.
     */
    ArrayList<AKBC_FlightListItem> ArrayList_Total = new ArrayList<AKBC_FlightListItem>();
    /**
     * Must hold at least one entry: the cabin class is read from get(0) before any other check.
     */
    private List<Resent_History> mSearchList = new ArrayList<>();
    /**
     * The three counts are summed into NoOfPax. For example, 2 adults, 1 child and 1 infant send
     * 4.
     */
    int adultcount1 = 0, childcnt1 = 0, infantcnt1 = 0;

    /**
     * One entry per multicity leg. An empty list stops a multicity promo request before anything
     * is sent.
     */
    ArrayList<AKBC_Mcity_Promo> mList_Promocode_info = new ArrayList<>();

    private Context context;
    /**
     * normal_discount_promo holds the promo discount plus the existing fare discount, built as
     * double + double + "". So "150" and "50" give "200.0", with a trailing ".0", not "200".
     */
    String strIsFromCorpPromo = "", normal_discount_promo = "0";
    /**
     * The entered code is compared with defaultPromo case-insensitively. When they match, the
     * combined-discount handling below is skipped.
     */
    String user_active, defaultPromo = "ATFLY";


    /**
     * Validates PromoCodestr against the service for the current search and shows the outcome.
     * Before calling, fareselector, country_selected, user_active, edtEmail, pDialog_promo,
     * context and the promo views must be set. The reply is handled on the main thread through the
     * Volley listener. strEmployeeId may be null or empty, and either sends an empty EmployeeID.
     */
    public void makeJsonAPIFor_PromoCode(final String PromoCodestr, final String strEmployeeId) {
        startTime = System.currentTimeMillis();
        pDialog_promo.show();
        // Bin values from an earlier attempt are dropped up front. A reply that sets no bins then
        // leaves the list empty, not stale.
        Utils.mList_Bin.clear();

        String AppUrl = "";
        // fareselector is matched case-sensitively here but case-insensitively for Trip/Journey
        // below. Multicity always goes to a fixed host, whatever the country.
        if (fareselector.equals("Multicity")) {
            AppUrl = "https://b2c-beta.travel-portal.example/App/ProcessPromoCode";

        } else {
            // An AED selection uses its own fixed host. Every other country gets a URL from
            // Utils.getSupportUrlService with the same path.
            if (country_selected.equals("AED")) {
                AppUrl = "https://ae-app.travel-portal.example/App/ProcessPromoCode";
            } else {
                AppUrl = Utils.getSupportUrlService(country_selected, "App/ProcessPromoCode");
            }
        }


        JSONObject params = new JSONObject();
        // A JSONException stops filling params, but the request is still sent below with whatever
        // fields were put before the failure.
        try {
            params.put("aui", Utils.auiVal);
            params.put("Promocode", PromoCodestr);
            params.put("Service", "FLT");
            String strCabin = "E";
            // Any class other than the three listed keeps the "E" default.
            if (mSearchList.get(0).getClassField().equals("Economy")) {
                strCabin = "E";
            } else if (mSearchList.get(0).getClassField().equals("Business")) {
                strCabin = "B";
            } else if (mSearchList.get(0).getClassField().equals("Premium Economy")) {
                strCabin = "PE";
            }
            // For multicity this value is replaced below by one cabin entry per leg.
            params.put("CabinClass", strCabin);

            if (fareselector.equals("Multicity")) {


                // All four multicity fields are " | "-joined lists in leg order. For example, legs
                // with providers A, B and C send "A | B | C".
                if (mList_Promocode_info != null && mList_Promocode_info.size() > 0) {
                    String provider_city = "";
                    String flightno_city = "";
                    String fare_city = "";
                    String CabinClass_city = "";

                    // one " | "-separated entry per leg
                    for (int i = 0; i < mList_Promocode_info.size(); i++) {
                        if (provider_city.isEmpty()) {
                            provider_city = mList_Promocode_info.get(i).getmCity_provider();
                        } else {
                            provider_city = provider_city + " | " + mList_Promocode_info.get(i).getmCity_provider();
                        }
                        if (flightno_city.isEmpty()) {
                            flightno_city = mList_Promocode_info.get(i).getmCity_flightno();
                        } else {
                            flightno_city = flightno_city + " | " + mList_Promocode_info.get(i).getmCity_flightno();
                        }
                        if (fare_city.isEmpty()) {
                            fare_city = mList_Promocode_info.get(i).getmCity_fare();
                        } else {
                            fare_city = fare_city + " | " + mList_Promocode_info.get(i).getmCity_fare();
                        }

                        // Every leg repeats the same strCabin, so three legs send "E | E | E". The
                        // index decides the separator here, not an empty check.
                        if (i > 0) {
                            CabinClass_city = CabinClass_city + " | " + strCabin;
                        } else {
                            CabinClass_city = strCabin;
                        }

                    }


                    params.put("Provider", provider_city);
                    params.put("Fare", fare_city);
                    params.put("FlightNo", flightno_city);
                    params.put("CabinClass", CabinClass_city);
                } else {
                    // Returns without sending any request.
                    Toast.makeText(this, "Some error occurred,please try again later", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                // Falls back to an empty Provider when there is no first flight or its getMac
                // value is null or empty.
                if (ArrayList_Total != null && (ArrayList_Total.size() > 0 && (ArrayList_Total.get(0).getMac() != null && !ArrayList_Total.get(0).getMac().equals("")))) {
                    params.put("Provider", ArrayList_Total.get(0).getMac());
                } else {
                    params.put("Provider", "");
                }
                // The Fare value is "net,gross,base" from the first fare breakup entry. With no
                // breakup entries, neither Fare nor FlightNo is put.
                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                    String Fare = Constants.mFareBreakupArrayList.get(0).getNetFare() + ","
                            + Constants.mFareBreakupArrayList.get(0).getGrossFare() + "," +
                            Constants.mFareBreakupArrayList.get(0).getBaseFare();
                    params.put("Fare", Fare);
                    params.put("FlightNo", "");
                }
            }

            // Multicity shares Trip "O" with one way and differs only in Journey. Any fareselector
            // that is neither Multicity nor One Way is sent as a round trip.
            if (fareselector.equalsIgnoreCase("Multicity")) {
                params.put("Trip", "O");
                params.put("Journey", "onward");
            } else if (fareselector.equalsIgnoreCase("One Way")) {
                params.put("Trip", "O");
                params.put("Journey", "OneWay");
            } else {
                params.put("Trip", "R");

                params.put("Journey", "RoundTrip");
            }

            params.put("NoOfPax", adultcount1 + childcnt1 + infantcnt1);

            params.put("CheckInDate", "");
            params.put("CheckOutDate", "");
            params.put("UTL", utl);

            // Guest users send fixed placeholder credentials instead of uID and passwrd.
            if (user_active.equals("Guest")) {
                params.put("UserName", "default@default.com");
                params.put("UserPwd", "default");
            } else {
                params.put("UserName", uID);
                params.put("UserPwd", passwrd);
            }
            params.put("FareType", "NF,GF,BF");


            params.put("CardMode", "");
            params.put("PaymentFrom", "");

            // Any CameFrom containing "INT" marks the sector "I". Everything else, including an
            // empty value, is "D".
            if (CameFrom.contains("INT")) {
                params.put("SectorType", "I");
            } else {
                params.put("SectorType", "D");
            }

            params.put("EmailId", edtEmail.getText().toString());

            // Any non-empty strIsFromCorpPromo sends "yes", whatever its content.
            if (!strIsFromCorpPromo.equalsIgnoreCase("")) {
                params.put("IsFromCorpPromo", "yes");
            } else {
                params.put("IsFromCorpPromo", "");
            }

            if (strEmployeeId != null && !strEmployeeId.equalsIgnoreCase("")) {
                params.put("EmployeeID", strEmployeeId);
            } else {
                params.put("EmployeeID", "");
            }

            // INR requests send "*" for the four payment fields. Other countries send them empty.
            if (country_selected.equals("INR")) {
                params.put("PaymentMode", "*");
                params.put("BankCode", "*");
                params.put("CardNo", "*");
                params.put("Gateway", "*");
            } else {
                params.put("PaymentMode", "");
                params.put("BankCode", "");
                params.put("CardNo", "");
                params.put("Gateway", "");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, AppUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // getString throws when PromoMessage or, later, status, Gateways,
                            // PayType or BinValues is absent. The outer catch then only hides the
                            // dialog and leaves the promo UI unchanged.
                            String strPromoMessage = response.getString("PromoMessage");

                            // A missing or unparsable Discount does not abort handling. It becomes
                            // "0", so later checks treat it as no discount.
                            try {
                                discount_promo = Utils.convertDoubleToString(context, response.getString("Discount"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                discount_promo = "0";
                            }
                            // The returned Key is stored only when present and only on the first
                            // fare breakup entry.
                            if (response.has("Key") && Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                Constants.mFareBreakupArrayList.get(0).setKey(response.getString("Key"));
                            }
                            // Without an "Inc" key, Constants.Inc keeps its value from an earlier
                            // reply, and that value drives the discount text below.
                            if (response.has("Inc")) {
                                Constants.Inc = response.getString("Inc");
                            }

                            // Cleared before branching, so an option set by a previous successful
                            // code does not outlive a new attempt.
                            Utils.promo_payment_option = "";

                            if (country_selected.equals("INR")) {
                                // For INR, a status of "false" is the branch that applies the
                                // promo. Any other status goes to the rejection handling further
                                // down.
                                if (response.getString("status").equals("false")) {
                                    promo_availed_layout.setVisibility(View.VISIBLE);

                                    // This is the discount already on the first fare breakup
                                    // entry. The default-code offer is only considered when that
                                    // value is neither "" nor "0".
                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                            // With Inc "Y", the default code is offered as a
                                            // separate, unticked option. Otherwise its discount is
                                            // already counted and is added to this promo's
                                            // discount.
                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                promo_availed_layout_default.setVisibility(View.VISIBLE);
                                                img_promocheck_default.setImageResource(R.drawable.red_uncheck);
                                                promoDefault = "false";

                                                if (country_selected.equals("INR")) {
                                                    tv_promocode_apply_txt_default.setText("Apply \"" + defaultPromo + "\"" + " to get a discount of \u20b9 " + Constants.mFareBreakupArrayList.get(0).getDiscount());
                                                }

                                            } else {
                                                promo_availed_layout_default.setVisibility(View.GONE);
                                                img_promocheck_default.setImageResource(R.drawable.check_promo);
                                                promoDefault = "not_click";
                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";


                                            }
                                        } else {
                                            promo_availed_layout_default.setVisibility(View.GONE);

                                        }

                                    } else {
                                        promo_availed_layout_default.setVisibility(View.GONE);
                                    }


                                    // A "Congrats" message with a zero discount is accepted for
                                    // all payment options. No amount is stored and setNetFare is
                                    // not called.
                                    if (discount_promo.equals("0") && strPromoMessage.startsWith("Congrats")) {
                                        Utils.promo_payment_option = "ALL";
                                        PromoCode = promoCode.getText().toString().toUpperCase();
                                        txtPromodetails.setText("Promo Applied! " + strPromoMessage);

                                        btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                        promoCode.setEnabled(false);
                                    } else {
                                        // From here on, a non-zero discount is required. The
                                        // PayType/Gateways branches below are tested in order, and
                                        // the first match wins. PayType is matched with contains,
                                        // so a value holding both "ALL" and "cc" takes the first
                                        // branch when BinValues has a comma.
                                        if (discount_promo != null && !discount_promo.equals("") && !discount_promo.equals("0")) {

                                            // Read before the branches because the TEZ, PPE, RZR,
                                            // PAL and wallet branches key off the gateway code
                                            // rather than PayType.
                                            String strCurrentPaymentType = response.getString("Gateways");

                                            // Bins are split on commas, so "111,222" gives
                                            // ["111","222"]. String.split drops trailing empty
                                            // entries.
                                            if (response.getString("PayType").contains("ALL") && response.getString("BinValues").contains(",")) {
                                                Utils.promo_payment_option = "ALL";
                                                PromoCode = promoCode.getText().toString().toUpperCase();
                                                Utils.mList_Bin = new ArrayList<String>(Arrays.asList(response.getString("BinValues").split(",")));

                                                // In every branch, Inc "Y" shows only the promo
                                                // discount. Otherwise the combined
                                                // normal_discount_promo is shown. When the fare
                                                // breakup has no discount, the promo discount is
                                                // shown alone.
                                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                        if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo);
                                                        } else {
                                                            normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo);
                                                        }
                                                    }

                                                } else {
                                                    txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo);
                                                }

                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                                promoCode.setEnabled(false);


                                                // The promo amount is written to the first fare
                                                // breakup entry before setNetFare runs.
                                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                                }

                                                setNetFare();
                                            } else if (response.getString("PayType").contains("cc") && !response.getString("BinValues").equals("")) {
                                                Utils.promo_payment_option = "CARD";
                                                Utils.promo_applicable = "Card payments";
                                                PromoCode = promoCode.getText().toString().toUpperCase();
                                                String strBinValue = response.getString("BinValues");


                                                // A BinValues containing "ALL" allows every card.
                                                // mList_Bin then stays as cleared at the start, i.e.
                                                // empty.
                                                if (strBinValue.contains("ALL")) {
                                                    Utils.promo_payment_option = "ALL CARD";
                                                    Utils.promo_applicable = "Card payments";
                                                } else {
                                                    // A single bin with no comma becomes a one-element
                                                    // list instead of going through split.
                                                    if (strBinValue.contains(",")) {
                                                        Utils.mList_Bin = new ArrayList<String>(Arrays.asList(response.getString("BinValues").split(",")));

                                                    } else {
                                                        Utils.mList_Bin = new ArrayList<String>();
                                                        Utils.mList_Bin.add(response.getString("BinValues"));
                                                    }
                                                }


                                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                        if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpromocode_cardpayment));
                                                        } else {
                                                            normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strpromocode_cardpayment));
                                                        }
                                                    }
                                                } else {
                                                    txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpromocode_cardpayment));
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

                                                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                        if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpromocode_emipayment));
                                                        } else {
                                                            normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strpromocode_emipayment));
                                                        }
                                                    }
                                                } else {
                                                    txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpromocode_emipayment));
                                                }

                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));

                                                promoCode.setEnabled(false);
                                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                                }
                                                setNetFare();

                                            }
                                            else if (response.getString("PayType").contains("cc") && response.getString("BinValues").equals("")) {
                                                Utils.promo_payment_option = "ALL CARD";
                                                Utils.promo_applicable = "Card payments";
                                                PromoCode = promoCode.getText().toString().toUpperCase();

                                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                        if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpromocode_allcardpayment));
                                                        } else {
                                                            normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strpromocode_allcardpayment));
                                                        }
                                                    }
                                                } else {
                                                    txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpromocode_allcardpayment));
                                                }

                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));

                                                promoCode.setEnabled(false);
                                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                                }
                                                setNetFare();
                                            } else if (strCurrentPaymentType.equals("TEZ")) {
                                                Utils.promo_payment_option = "TEZ";
                                                Utils.promo_applicable = "TEZ";
                                                PromoCode = promoCode.getText().toString().toUpperCase();

                                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                        if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strtezpromo));
                                                        } else {
                                                            normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strtezpromo));
                                                        }
                                                    }
                                                } else {
                                                    txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strtezpromo));
                                                }
                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));

                                                promoCode.setEnabled(false);

                                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                                }
                                                setNetFare();
                                            } else if (strCurrentPaymentType.equals("PPE")) {
                                                Utils.promo_payment_option = "ppe";
                                                Utils.promo_applicable = "PhonePe Payments";
                                                PromoCode = promoCode.getText().toString().toUpperCase();

                                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                        if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strphonepepromo));
                                                        } else {
                                                            normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strphonepepromo));
                                                        }
                                                    }
                                                } else {
                                                    txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strphonepepromo));
                                                }
                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));

                                                promoCode.setEnabled(false);

                                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                                }
                                                setNetFare();
                                            } else if (strCurrentPaymentType.equals("RZR") && response.getString("PayType").contains("UPI")) {
                                                Utils.promo_payment_option = "upi";
                                                Utils.promo_applicable = "UPI Payments";
                                                PromoCode = promoCode.getText().toString().toUpperCase();

                                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                        if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpupi));
                                                        } else {
                                                            normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strpupi));
                                                        }
                                                    }
                                                } else {
                                                    txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpupi));
                                                }
                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));

                                                promoCode.setEnabled(false);
                                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                                }
                                                setNetFare();
                                            } else if (strCurrentPaymentType.equals("PAL")) {
                                                Utils.promo_payment_option = "pal";
                                                Utils.promo_applicable = "Paypal Payments";
                                                PromoCode = promoCode.getText().toString().toUpperCase();

                                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                        if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpaypalpromo));
                                                        } else {
                                                            normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strpaypalpromo));
                                                        }
                                                    }
                                                } else {
                                                    txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpaypalpromo));
                                                }
                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));

                                                promoCode.setEnabled(false);

                                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                                }
                                                setNetFare();
                                            } else if (response.getString("PayType").equals("Wallet")) {
                                                Utils.promo_payment_option = "WALLET_" + strCurrentPaymentType;

                                                if (strCurrentPaymentType.equals("PUM")) {
                                                    Utils.promo_applicable = "Payu Money Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpayupromo));
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strpayupromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpayupromo));
                                                    }
                                                } else if (strCurrentPaymentType.equals("PYT")) {
                                                    Utils.promo_applicable = "Paytm Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpaytmpromo));
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strpaytmpromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpaytmpromo));
                                                    }
                                                } else if (strCurrentPaymentType.equals("PZA")) {
                                                    Utils.promo_applicable = "PayZapp Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpayzappromo));
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strpayzappromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpayzappromo));
                                                    }
                                                } else if (strCurrentPaymentType.equals("MBK")) {
                                                    Utils.promo_applicable = "Mobikwik Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpmobikwikpromo));
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strpmobikwikpromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpmobikwikpromo));
                                                    }
                                                } else if (strCurrentPaymentType.equals("JIO")) {
                                                    Utils.promo_applicable = "Jio Money Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpjiopromo));
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strpjiopromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strpjiopromo));
                                                    }
                                                } else if (strCurrentPaymentType.equals("MPS")) {
                                                    Utils.promo_applicable = "Vodafone mPesa Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strvpesapromo));
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strvpesapromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strvpesapromo));
                                                    }
                                                } else if (strCurrentPaymentType.equals("IMO")) {
                                                    Utils.promo_applicable = "Idea Money Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strideapromo));
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strideapromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strideapromo));
                                                    }
                                                } else if (strCurrentPaymentType.equals("OLA")) {
                                                    Utils.promo_applicable = "OLA Money Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strolapromo));
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strolapromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strolapromo));
                                                    }
                                                } else if (strCurrentPaymentType.equals("FCW")) {
                                                    Utils.promo_applicable = "Freecharge Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.str_freepromo));
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.str_freepromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.str_freepromo));
                                                    }
                                                } else if (strCurrentPaymentType.equals("AMP")) {
                                                    Utils.promo_applicable = "Amazon Pay Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.str_amppromo));
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.str_amppromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.str_amppromo));
                                                    }
                                                } else {
                                                    Utils.promo_applicable = "Wallet";

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strwalletpromo));

                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo + ". " + getString(R.string.strwalletpromo));
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo + ". " + getString(R.string.strwalletpromo));
                                                    }
                                                }

                                                // The wallet sub-branches do not set PromoCode, so
                                                // it is taken once here after them.
                                                PromoCode = promoCode.getText().toString().toUpperCase();
                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));

                                                promoCode.setEnabled(false);

                                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                                }
                                                setNetFare();
                                            } else if (response.getString("PayType").equals("ALL") && response.getString("Gateways").equals("ALL")) {
                                                Utils.promo_payment_option = "ALL";
                                                PromoCode = promoCode.getText().toString().toUpperCase();

                                                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                                                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                        if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo);
                                                        } else {
                                                            normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                            txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo);
                                                        }
                                                    }
                                                } else {
                                                    txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo);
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
                                    }
                                } else {
                                    // In these rejection cases the field is re-enabled so the user
                                    // can type another code. The payment option is reset to "ALL".
                                    Utils.promo_payment_option = "ALL";
                                    // Matched on message text: a prefix check for an already used
                                    // code and a substring check for "Invalid".
                                    if (strPromoMessage.startsWith("Promo Code Already used")) {
                                        setPromoEmpty();
                                        promoCode.setError(getString(R.string.str_travellerpromoused));
                                        btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                        promoCode.setEnabled(true);
                                    } else if (strPromoMessage.contains("Invalid")) {
                                        setPromoEmpty();
                                        promoCode.setError(getString(R.string.strinvalidpromo));
                                        btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                        promoCode.setEnabled(true);
                                    } else {
                                        if (discount_promo != null && !discount_promo.equals("")) {
                                            setPromoEmpty();

                                            // A literal "null" message from the service is
                                            // replaced by the generic invalid-promo text.
                                            if (strPromoMessage != null && !strPromoMessage.equalsIgnoreCase("null")) {

                                                promoCode.setError(strPromoMessage);
                                            } else {
                                                promoCode.setError(getString(R.string.strinvalidpromo));
                                            }

                                            btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                            promoCode.setEnabled(true);
                                        } else {
                                            Utils.promo_payment_option = "ALL";
                                            Toast.makeText(context, strPromoMessage, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    // The service "msg" value is sent to the error log only when a
                                    // connection is available. A missing "msg" key is caught here
                                    // and does not abort the rest of the handler.
                                    if (AppUtil.checkConnection(context)) {
                                        try {
                                            Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "ProcessPromoCode");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                                    }
                                }
                            } else {

                                // Non-INR replies do not look at status at all. The outcome
                                // depends only on PromoMessage and Discount.
                                if (!response.isNull("PromoMessage")) {
                                    // Both checks are exact, case-sensitive matches on the service
                                    // message.
                                    if (strPromoMessage.equals("Invalid User")) {
                                        promo_availed_layout.setVisibility(View.GONE);
                                        Toast.makeText(context, getString(R.string.str_promocodenotvalid), Toast.LENGTH_LONG).show();
                                    } else if (strPromoMessage != null && strPromoMessage.equals("Invalid Promo")) {
                                        promo_availed_layout.setVisibility(View.GONE);
                                        Toast.makeText(context, getString(R.string.str_invalidpromo), Toast.LENGTH_LONG).show();
                                        // Kept in strInvalidPromo so the rejection can be known
                                        // after this reply is handled.
                                        strInvalidPromo = "Invalid Promo";
                                    } else {
                                        // Both "0.00" and "0" mean no discount. The string check
                                        // comes first because parseDouble below only runs on other
                                        // values.
                                        if (discount_promo.equals("0.00") || discount_promo.equals("0")) {
                                            promo_availed_layout.setVisibility(View.GONE);
                                            Toast.makeText(context, getString(R.string.str_promocodenotvalid), Toast.LENGTH_LONG).show();
                                        } else {
                                            // A negative discount is not applied. Only the service
                                            // message is shown.
                                            if (Double.parseDouble(discount_promo) > 0) {
                                                promo_availed_layout.setVisibility(View.VISIBLE);

                                                PromoCode = promoCode.getText().toString().toUpperCase();


                                                if (country_selected.equalsIgnoreCase("INR")) {

                                                    if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                                                        if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                                                            if (Constants.Inc.equalsIgnoreCase("Y")) {
                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of " + discount_promo);
                                                            } else {
                                                                normal_discount_promo = Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) + "";

                                                                txtPromodetails.setText("Promo Applied! You have availed a discount of " + normal_discount_promo);
                                                            }
                                                        }
                                                    } else {
                                                        txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo);
                                                    }

                                                } else {
                                                    // Outside INR the amount is shown with a "KWD"
                                                    // prefix and is not combined with any fare breakup
                                                    // discount.
                                                    txtPromodetails.setText("Promo Applied! You have availed a discount of KWD" + discount_promo);
                                                }

                                                btn_apply_promo.setText(getString(R.string.str_travellerclear));

                                                promoCode.setEnabled(false);

                                                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("" + discount_promo);
                                                }
                                                setNetFare();
                                            } else {
                                                Toast.makeText(context, strPromoMessage, Toast.LENGTH_LONG).show();
                                            }
                                        }

                                    }
                                } else {
                                    Toast.makeText(context, getString(R.string.str_invalidpromo), Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Runs only when the handler completes. A JSONException takes the
                            // catch below, which also hides the dialog.
                            pDialog_promo.hide();
                            Utils.hideSoftKeyboard(AKBC_Kuwait_Traveller_Details_Page.this);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog_promo.hide();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error, only the keyboard and dialog are
                        // dismissed. No message is shown and the promo state is left as it was.
                        Utils.hideSoftKeyboard(AKBC_Kuwait_Traveller_Details_Page.this);
                        pDialog_promo.hide();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        // Each attempt waits up to 50000 ms instead of Volley's 2500 ms default, with the default
        // retry count and backoff.
        req.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued under the tag "jobj_req_login", which a caller can use to cancel pending requests
        // with that tag.
        AppController.getInstance().addToRequestQueue(req, "jobj_req_login");
    }

}
