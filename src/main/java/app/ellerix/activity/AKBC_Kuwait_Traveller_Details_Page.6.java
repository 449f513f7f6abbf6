package app.ellerix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_SSRListItem;
import app.ellerix.model.AKBC_SSR_Selected;
import app.ellerix.model.AKBC_Travelers_Details;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.PrefixedEditText;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.selmero.payment_ui.Constants;

import com.bravonix.ElleRix.R;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class AKBC_Kuwait_Traveller_Details_Page extends AppCompatActivity {


    String fareselector,fareselectorval;
    private Context context;
    String CameFrom = "";
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ret;
    SharedPreferences preferences;
    FontTextView tv_title;
    private RelativeLayout ll_bottom_layout, rv_internet;

    String amount, discount_promo = "0", txId = "", ntAmtfltinfo = "", country_selected = "",
            grAmt = "", normal_discount_promo = "0";

    ArrayList<AKBC_FlightListItem> ArrayList_Total = new ArrayList<>();

    ArrayList<AKBC_SSRListItem> arraylist_ssr_meal;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_baggage;
    private boolean ssr_applicable = false;
    private ImageView img_promocheck_default;
    private String promoDefault = "false";

    private RelativeLayout promo_availed_layout_default;
    private FontTextView tv_promocode_apply_txt_default;

    private ArrayList<AKBC_SSR_Selected> mList_Seat_Selected = new ArrayList<>();
    PrefixedEditText edtEmail, edtMobileno;
    boolean isFareChange = false;
    private Dialog mDialog_farechange;
    String defaultPromo = "ATFLY";
    String oldPricingNetFare = "0.0", oldInsuranceFare = "0.0";
    FontTextView txtPromodetails;
    FontEditText promoCode;
    String user_active;
    private Dialog mDialog_alert;
    String oldBaseFare = "0.0", oldTaxes = "0.0", oldDiscount = "0.0";



    private void cleverTapProfilePush() {
        try {
            String name = "";
            String email = "", phone = "", gender = "";
            Date dob = null;
            // Every traveller field comes from the first entry. An empty traveller list throws, is
            // caught below, and nothing is pushed.
            name = Utils.mList_travelers.get(0).getFirstName()+" "+Utils.mList_travelers.get(0).getLastName();
            phone = Utils.getEditTextValue(edtMobileno);
            email = Utils.getEditTextValue(edtEmail);
            gender = cleverTap.getGenderFromTitle(Utils.mList_travelers.get(0).getTitle());
            dob = Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(0).getDOB());
            String tz = cleverTap.getTimeZone();
            String image = cleverTap.getProfilePic(preferences, context);

            cleverTap.profilePushField(context, cleverTap.EDIT_PROFILE, "", name, phone,
                    email, "", gender, "", dob, tz, image, Utils.mList_travelers.get(0).getFirstName());
            // The login event is only sent after the profile push succeeds, because both are in
            // the same try block.
            cleverTap.loginEvent(context, cleverTap.GUEST_LOGIN, user_active, email);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cleverTapPaxDetails() {
        try {
            StringBuilder sb=new StringBuilder();
            for(AKBC_Travelers_Details item:Utils.mList_travelers){
                sb.append(item.getTitle()+". ");
                sb.append(item.getFirstName()+" ");
                sb.append(item.getLastName()+", ");
            }
            try {
                // Only sent when at least one traveller was appended; the trailing character is
                // trimmed first.
                if (sb.toString().length() > 1) {
                    cleverTap.flightSearch.setTravellerDetails(Utils.removeLastChar(sb.toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // GST is reported only when the first GST entry has a non-empty number.
            if ((Utils.mList_GST_Info.size() > 0) && (!Utils.mList_GST_Info.get(0).getGST_Number().equals(""))) {
                cleverTap.flightSearch.setGSTDetailsAdded("Yes");
            } else {
                cleverTap.flightSearch.setGSTDetailsAdded("No");
            }

            cleverTap.flightSearch.setContactDetailsEmail(Utils.getEditTextValue(edtEmail));
            cleverTap.flightSearch.setContactDetailsMobile(Utils.getEditTextValue(edtMobileno));
            // Meal and baggage share one combined fare, so both flags are always reported
            // together.
            if (Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() > 0.0) {
                cleverTap.flightSearch.setBaggageSelected("Yes");
                cleverTap.flightSearch.setMealSelected("Yes");
            }else{
                cleverTap.flightSearch.setBaggageSelected("No");
                cleverTap.flightSearch.setMealSelected("No");
            }
            // An empty string, "0" or "0.0" counts as no seat selected.
            if(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare().isEmpty()||Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare().equals("0")||Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare().equals("0.0")) {
                cleverTap.flightSearch.setSeatSelected("No");
            }else{
                cleverTap.flightSearch.setSeatSelected("Yes");
            }
            cleverTap.flightSearch.setSpecialServiceRequest("No");
            // The promo is reported only when its amount is non-null, non-empty and not "0";
            // otherwise both fields are blanked.
            if(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount()!=null&&Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().length()>0&&!Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0")) {
                cleverTap.flightSearch.setPromoCode(Utils.getEditTextValue(promoCode));
                cleverTap.flightSearch.setPromoAmount(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            }else {
                cleverTap.flightSearch.setPromoCode("");
                cleverTap.flightSearch.setPromoAmount("");
            }
            cleverTap.flightSearch.setTxId(txId);
            String deepLinkURL = cleverTap.createDeepLinkURLTravellers(cleverTap.flightSearch, country_selected);
            cleverTap.flightSearch.setURL(deepLinkURL);
            // The deep link is kept in preferences as well as on the search object.
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), deepLinkURL);
            cleverTap.paxDetailsEvent(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Takes a copy of the first breakup entry's fare fields. The "0.0" defaults stay when the list
     * is null or empty.
     */
    private void setOldValues(){
        if(Constants.mFareBreakupArrayList!=null && Constants.mFareBreakupArrayList.size()>0){
            oldPricingNetFare=Constants.mFareBreakupArrayList.get(0).getPricingNtFr();
            oldInsuranceFare=Constants.mFareBreakupArrayList.get(0).getInsuranceFare();
            oldBaseFare=Constants.mFareBreakupArrayList.get(0).getBaseFare();
            oldTaxes=Constants.mFareBreakupArrayList.get(0).getTaxesFees();
            oldDiscount=Constants.mFareBreakupArrayList.get(0).getDiscount();
        }
    }

    private void setFareBreakup(JSONObject jObjfltinfo) {
        try {
            double fare = 0.0, fare_ret = 0.0;

            JSONArray jArr_ow_multi = null, jArr_ret_multi = null;
            // Multicity reads trips.mCity. Any other selector reads trips.ow, and also trips.ret
            // when fareselectorval is "R" in any case.
            if (fareselector.equals("Multicity")) {

                jArr_ow_multi = jObjfltinfo.getJSONObject("trips").getJSONArray("mCity");
                JSONArray jArr3 = null;
                for (int i = 0; i < jArr_ow_multi.length(); i++) {
                    JSONObject isobjt = (JSONObject) jArr_ow_multi.get(i);

                    jArr3 = isobjt.getJSONArray("segments");
                    if (jArr3.length() > 0) {
                        JSONObject jObjs3 = (JSONObject) jArr3.get(0);
                        JSONObject jObjs_fare = jObjs3.getJSONObject("fare");

                        // Multicity adds the first segment's adFr, chFr and inFr of every trip
                        // into one running total.
                        fare = fare + Double.parseDouble(jObjs_fare.getString("adFr"))
                                + Double.parseDouble(jObjs_fare.getString("chFr"))
                                + Double.parseDouble(jObjs_fare.getString("inFr"));
                    }
                }
            } else {
                JSONArray jArr_ow = jObjfltinfo.getJSONObject("trips").getJSONArray("ow");
                JSONArray jArr_ret = null;
                for (int i = 0; i < jArr_ow.length(); i++) {
                    JSONObject isobjt = (JSONObject) jArr_ow.get(i);
                    jArr_ret = isobjt.getJSONArray("segments");
                    if (jArr_ret.length() > 0) {
                        JSONObject jObjs3 = (JSONObject) jArr_ret.get(0);
                        JSONObject jObjs_fare = jObjs3.getJSONObject("fare");

                        fare = Double.parseDouble(jObjs_fare.getString("adFr"))
                                + Double.parseDouble(jObjs_fare.getString("chFr"))
                                + Double.parseDouble(jObjs_fare.getString("inFr"));
                    }
                }

                if (fareselectorval.equalsIgnoreCase("R")) {
                    jArr_ret_multi = jObjfltinfo.getJSONObject("trips").getJSONArray("ret");
                    JSONArray jArr4 = null;
                    for (int i = 0; i < jArr_ret_multi.length(); i++) {
                        JSONObject isobjt = (JSONObject) jArr_ret_multi.get(i);
                        jArr4 = isobjt.getJSONArray("segments");
                        if (jArr4.length() > 0) {
                            JSONObject jObjs3 = (JSONObject) jArr4.get(0);
                            JSONObject jObjs_fare = jObjs3.getJSONObject("fare");

                            fare_ret = Double.parseDouble(jObjs_fare.getString("adFr"))
                                    + Double.parseDouble(jObjs_fare.getString("chFr"))
                                    + Double.parseDouble(jObjs_fare.getString("inFr"));
                        }
                    }
                }
            }

            double totalBase = 0.0, totalTaxes = 0.0;
            if (fareselector.equals("Multicity")) {
                totalBase = fare;

                // Taxes are whatever the gross amount has beyond the summed base. For example,
                // grAmt "12000" and a base of 10000 give taxes of 2000.0. A grAmt that is not
                // numeric throws here, before the base fare is stored.
                totalTaxes=Double.parseDouble(grAmt) - totalBase;

                Constants.mFareBreakupArrayList.get(0).setBaseFare(Utils.convertDoubletoString(context, totalBase));
                Constants.mFareBreakupArrayList.get(0).setTaxesFees(String.valueOf(totalTaxes));
            } else {
                if(fareselectorval.equalsIgnoreCase("R")){
                    // For a return search the base covers both directions, so the taxes derived
                    // below are spread over the whole journey.
                    totalBase = fare+fare_ret;
                    totalTaxes = Double.parseDouble(grAmt) - totalBase;
                }else{
                    totalBase = fare;
                    totalTaxes = Double.parseDouble(grAmt) - totalBase;
                }

                Constants.mFareBreakupArrayList.get(0).setBaseFare(Utils.convertDoubletoString(context, totalBase));
                Constants.mFareBreakupArrayList.get(0).setTaxesFees(String.valueOf(totalTaxes));
            }
            // The discount is gross minus net, stored as a double's string. For example, grAmt
            // "12000" and ntAmtfltinfo "11500" give "500.0".
            Constants.mFareBreakupArrayList.get(0).setDiscount(""+(Double.parseDouble(grAmt) - Double.parseDouble(ntAmtfltinfo)));


            // The promo text is only updated for INR; other currencies leave txtPromodetails as it
            // was.
            if (country_selected.equals("INR")) {
                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                        // With Inc "Y" only discount_promo is shown. Otherwise the fare discount
                        // is added to it, so "100" plus "500.0" shows 600.0.
                        if (Constants.Inc.equalsIgnoreCase("Y")) {

                            txtPromodetails.setText("Promo Applied! You have availed a discount of "+ "\u20B9" + discount_promo );

                        } else {

                            normal_discount_promo = "" + (Double.parseDouble(discount_promo) + Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()));
                            txtPromodetails.setText( "Promo Applied! You have availed a discount of " + "\u20B9" + normal_discount_promo);
                        }
                    }
                }
                }
        } catch (Exception e) {
            // Any parse or JSON error ends the method here. Breakup fields already set keep their
            // new values.
            e.printStackTrace();
        }
    }

    public void showAlertDialog(final Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);

        alertDialog.setMessage(message);


        alertDialog.setButton(getString(R.string.str_dismiss), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing refreshes the breakup and net fare before closing this screen.
                updateBreakupList();
                setNetFare();
                finish();

            }
        });

        alertDialog.show();
    }

    public void showCustomAlertDialog(final Context context, String title, String message, final String type) {
        mDialog_alert = new Dialog(context, R.style.CustomAlertDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_alert_message, null);

        FontTextView tv_title = (FontTextView) view.findViewById(R.id.tv_title);
        FontTextView txtmsg = (FontTextView) view.findViewById(R.id.tv_msg);
        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));

        tv_title.setText(title);
        txtmsg.setText(message);

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog_alert.dismiss();
                // Only "session", "sold_out", "ssr_amount_mismatch" and "alert" act after
                // dismissal. Any other type just closes the dialog.
                if (type.equalsIgnoreCase("session")) {

                    Intent intent = new Intent(context, AKBC_Home_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                } else if (type.equalsIgnoreCase("sold_out")) {
                    // A sold-out fare clears the shared breakup list before returning home.
                    // Session expiry returns home without clearing it.
                    Constants.mFareBreakupArrayList.clear();
                    Intent intent = new Intent(context, AKBC_Home_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                } else if (type.equalsIgnoreCase("ssr_amount_mismatch")) {
                    updateBreakupList();
                    setNetFare();
                    finish();

                } else if (type.equalsIgnoreCase("alert")) {
                    updateBreakupList();
                    setNetFare();
                    finish();
                }
            }
        });

        mDialog_alert.setContentView(view);
        // The dialog cannot be cancelled, so the OK handler is the only way out of it.
        mDialog_alert.setCancelable(false);
        mDialog_alert.getWindow().setGravity(Gravity.CENTER);
        // The dialog takes 95% of the screen width; on a 1080 px screen that is 1026 px.
        mDialog_alert.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog_alert.show();
    }

    public void showCustomFareChangeDialog(final Context context, String message) {
        // The flag is raised as soon as the dialog is built, before the user picks either button.
        isFareChange = true;
        mDialog_farechange = new Dialog(context, R.style.CustomAlertDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_fare_change, null);

        FontTextView txtmsg = (FontTextView) view.findViewById(R.id.tv_msg);
        Button back_to_results, accept;
        back_to_results = (Button) view.findViewById(R.id.bt_back_to_results);
        accept = (Button) view.findViewById(R.id.bt_i_accept);
        back_to_results.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
        accept.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));

        txtmsg.setText(message);

        back_to_results.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog_farechange.dismiss();

                // Going back to results drops the shared fare breakup, so the home screen starts
                // without the stale fare.
                Constants.mFareBreakupArrayList.clear();

                Intent intent = new Intent(context, AKBC_Home_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog_farechange.dismiss();
                // Accepting adopts the new net fare and gross amount, then recomputes the discount
                // from them the same way setFareBreakup does.
                amount = ntAmtfltinfo;
                Constants.mFareBreakupArrayList.get(0).setPricingNtFr(amount);
                Constants.mFareBreakupArrayList.get(0).setGrossFare(grAmt);
                Constants.mFareBreakupArrayList.get(0).setDiscount(""+(Double.parseDouble(grAmt) - Double.parseDouble(amount)));
                if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
                    if (!promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {
                        // With Inc "Y" the default promo is offered unchecked (promoDefault
                        // "false"). Otherwise it is shown as already applied and marked
                        // "not_click".
                        if (Constants.Inc.equalsIgnoreCase("Y")) {

                            promo_availed_layout_default.setVisibility(View.VISIBLE);
                            img_promocheck_default.setImageResource(R.drawable.red_uncheck);

                            promoDefault = "false";
                            if (country_selected.equals("INR")) {
                                tv_promocode_apply_txt_default.setText("Apply \"" + defaultPromo + "\""
                                        + " to get a discount of "
                                        + "\u20B9 " + Constants.mFareBreakupArrayList.get(0).getDiscount());
                            }
                        } else {
                            promo_availed_layout_default.setVisibility(View.GONE);
                            img_promocheck_default.setImageResource(R.drawable.check_promo);
                            promoDefault = "not_click";
                            if (country_selected.equals("INR")) {
                                tv_promocode_apply_txt_default.setText(defaultPromo+" Promo Applied! You have availed a discount of "
                                        + "\u20B9" +Constants.mFareBreakupArrayList.get(0).getDiscount());
                            }
                        }
                    } else {
                        promo_availed_layout_default.setVisibility(View.GONE);
                    }
                } else {
                    promo_availed_layout_default.setVisibility(View.GONE);
                }

                cleverTap.flightSearch.setTotalNetFare(amount);
                cleverTap.flightSearch.setTotalGrossFare(grAmt);
                cleverTap.flightSearch.setTotalDiscount(""+(Double.parseDouble(grAmt) - Double.parseDouble(amount)));
                cleverTap.flightSearchEvent(context, cleverTap.FARE_CHANGE);

                // The net fare is refreshed from the accepted values before the itinerary request
                // is sent again.
                setNetFare();
                createItineraryAPICall();
            }
        });

        mDialog_farechange.setContentView(view);
        mDialog_farechange.setCancelable(false);
        mDialog_farechange.getWindow().setGravity(Gravity.CENTER);
        mDialog_farechange.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog_farechange.show();
    }

    private void createItineraryAPICall() {
        // When offline no request is made; the connection banner replaces the bottom bar.
        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIFor_Traveller();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rv_internet.setVisibility(View.VISIBLE);
            ll_bottom_layout.setVisibility(View.GONE);
        }
    }

    private void setDataToTravellerDetailsPage(int pos) {

        String owDepTimeval="";
        if (mArrayList_pricing_ow.size() > 0) {
            // Needs a departure time of at least 10 characters. With no outbound flights the value
            // stays "".
            owDepTimeval = mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10);
        }


        Intent i = new Intent(context, AKBC_Traveller_Single_Pax_Details.class);
        i.putExtra("position", pos);
        i.putExtra("CameFrom", CameFrom);
        // These lists travel as Intent extras, so their elements must be serializable.
        i.putExtra("mArrayList_pricing_ow", mArrayList_pricing_ow);
        i.putExtra("mArrayList_pricing_ret", mArrayList_pricing_ret);
        i.putExtra("ArrayList_Total", ArrayList_Total);
        i.putExtra("arraylist_ssr_meal", arraylist_ssr_meal);
        i.putExtra("arraylist_ssr_baggage", arraylist_ssr_baggage);
        i.putExtra("mList_Seat_Selected", mList_Seat_Selected);
        i.putExtra("isSsr_aplicable", ssr_applicable);
        i.putExtra("owDepTimeval", owDepTimeval);
        startActivity(i);
    }

}
