package app.ellerix.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.adapter.AKBC_Int_Round_Trip_Availability_Adapter;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.google.firebase.crash.FirebaseCrash;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Availability_Int_RoundTrip_Activity extends AppCompatActivity
        implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener, GetRoundTripFilterList {

    private Context context;
    private ArrayList<AKBC_FlightListItem> arraylist_ow_pricing;
    private ArrayList<AKBC_FlightListItem> arraylist_ret_pricing;
    private String grAmount, lstselectedindex1;
    private String nbFrom = "", nbTo = "";
    private String CountryFrom;
    private String toCountry;
    private String fromCountry;
    private String fromVal;
    private String toVal;
    private String lstselectedprice1;
    private String lstselectedindex2;
    private int pCount;
    private int tCount;
    private int sCount;
    private int aCount;
    private int nbCount;
    private String deptdateselector;
    private String retdateselector;
    private String fareselector;
    private String classselectornew;
    private String adultcnt;
    private String childcnt;
    private String infantcnt;
    private String uID;
    private String lstselectedfltno;
    private String ntAmtfltinfo;
    private ArrayList<AKBC_FlightListItem> arraylist_ssr_itnerarytotal;
    private ArrayList<AKBC_FlightListItem> arraylist_retssr_itnerary;
    private ArrayList<AKBC_FlightListItem> arraylist_owssr_itnerary;
    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;
    private ArrayList<AKBC_FlightListItem> arraylist_pricing_total;
    private String upl_ow;
    private String country_selected;
    private AKBC_Int_Round_Trip_Availability_Adapter availabilityAdapter;
    private String screenName = "AvlIntRoundTripPage";


    Dialog mDialog, mDialogFarechange;
    private ProgressDialog pDialog;
    private JSONObject owfltinfoObj;
    private JSONObject retfltinfoObj;
    private String utl;


    /**
     * Builds the discount as grAmount minus lstselectedprice1 and opens the itinerary review with
     * the current selection. KWD amounts are parsed as doubles so decimals survive. Every other
     * currency goes through Integer.parseInt, which throws NumberFormatException on a value such
     * as "1200.50". For example, "12500" and "11800" give a diff of 700, sent as "700.0".
     */
    public void onPost1() {

        double diff = 0;
        String val1, val2;
        val1 = grAmount;
        val2 = lstselectedprice1;

        // country_selected must be set before this runs; a null value throws here.
        if(country_selected.equals("KWD")){
            diff = Double.parseDouble(val1) - Double.parseDouble(val2);//after discount difference
        }else{
            diff = Integer.parseInt(val1) - Integer.parseInt(val2);//after discount difference
        }

        Intent intent = new Intent(context, AKBC_Review_Itin_Activity.class);
        intent.putExtra("stock_list1", arraylist_ow_pricing);
        intent.putExtra("stock_list2", arraylist_ret_pricing);
        intent.putExtra("stock_list_total", arraylist_pricing_total);
        intent.putExtra("classselector", classselectornew);
        intent.putExtra("fareselector", fareselector);
        intent.putExtra("deptdateselector", deptdateselector);
        intent.putExtra("retdateselector", retdateselector);
        intent.putExtra("adultcnt", adultcnt);
        intent.putExtra("childcnt", childcnt);
        intent.putExtra("infantcnt", infantcnt);
        intent.putExtra("nrupl", upl_ow);
        intent.putExtra("lstselectedprice1", ntAmtfltinfo);
        intent.putExtra("lstselectedprice2", ntAmtfltinfo);
        intent.putExtra("lstselectedindex", lstselectedindex1);
        intent.putExtra("lstselectedindexret", lstselectedindex2);
        intent.putExtra("CameFrom", "INT-ROUNDTRIP");
        intent.putExtra("grAmount", grAmount);
        intent.putExtra("owssr_list", arraylist_owssr_itnerary);
        intent.putExtra("retssr_list", arraylist_retssr_itnerary);
        intent.putExtra("arraylist_ssr_itnerarytotal", arraylist_ssr_itnerarytotal);
        intent.putExtra("discount", String.valueOf(diff));
        intent.putExtra("fromVal", fromVal);
        intent.putExtra("toVal", toVal);
        intent.putExtra("lstselectedfltno", lstselectedfltno);
        intent.putExtra("CountryFrom", CountryFrom);
        intent.putExtra("nbFrom", nbFrom);
        intent.putExtra("nbTo", nbTo);
        intent.putExtra("fromCountry", fromCountry);
        intent.putExtra("toCountry", toCountry);
        // The three offer extras are always sent empty from this screen.
        intent.putExtra("strofferdisc", "");
        intent.putExtra("strofferdiscgrfr", "");
        intent.putExtra("strofferval", "");
        intent.putExtra("arraylistMulticity", arraylist_multicity);
        startActivity(intent);
    }

    /**
     * Fare-change prompt. It cannot be cancelled, so the user must choose either button. Both
     * buttons redraw the selected row in the adapter, and only "accept" goes on to onPost1.
     */
    public void showCustomFareChangeDialog(Context context, String msg) {
        mDialogFarechange = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater inflater =
                (LayoutInflater) this.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_fare_change, null);
        FontTextView tv_msg = (FontTextView) view.findViewById(R.id.tv_msg);
        Button bt_back_to_results = (Button) view.findViewById(R.id.bt_back_to_results);
        Button bt_i_accept = (Button) view.findViewById(R.id.bt_i_accept);
        bt_back_to_results.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
        bt_i_accept.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));

        tv_msg.setText(msg);
        bt_back_to_results.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogFarechange.dismiss();
                availabilityAdapter.notifyItemChanged(availabilityAdapter.getSelectedRow());

            }
        });
        bt_i_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogFarechange.dismiss();
                availabilityAdapter.notifyItemChanged(availabilityAdapter.getSelectedRow());
                onPost1();

            }
        });

        mDialogFarechange.setContentView(view);
        mDialogFarechange.setCancelable(false);
        mDialogFarechange.getWindow().setGravity(Gravity.CENTER);
        // Width is 95% of the screen, for example 1080 px wide gives 1026 px, with height fitted
        // to the content.
        mDialogFarechange.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
        // show() can throw if the activity's window is no longer valid; the exception is only
        // printed.
        try {
            mDialogFarechange.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String filterCategory;
    private Set<String> categorySet;
    private AKBC_FlightListItem flightItem_ret;
    private AKBC_FlightListItem flightItem_ow;
    private boolean isHopeAvailable = false;

    /**
     * Fills the outbound item from one segment, its pricing object and the totals object. Only
     * toTx is read from jsontotal1. A JSONException leaves the item half-filled with whatever was
     * set before the failing key. Double.valueOf throws NumberFormatException on a non-numeric
     * fare, and that is not caught here.
     */
    public void setDataToArray(JSONObject jsonObject1, JSONObject jsonpricing1, JSONObject jsontotal1) {
        try {
            // When isHopeAvailable is true, the arrival/departure time and code fields keep
            // whatever flightItem_ow already holds.
            if (!isHopeAvailable) {
                flightItem_ow.setArrTime(jsonObject1.getString("arrTime"));
                flightItem_ow.setArrCode(jsonObject1.getString("arrCode"));
                flightItem_ow.setDepCode(jsonObject1.getString("depCode"));
                flightItem_ow.setDepTime(jsonObject1.getString("depTime"));
            }
            // This is overwritten by the pricing "ntFr" below. It only survives if a JSONException
            // stops the method before that line.
            flightItem_ow.setNtFr(ntAmtfltinfo);
            flightItem_ow.setStops(owfltinfoObj.getString("stops"));
            flightItem_ow.setChnl(owfltinfoObj.getString("chnl"));
            flightItem_ow.setFuid(jsonObject1.getString("fuid"));
            flightItem_ow.setVac(jsonObject1.getString("vac"));
            flightItem_ow.setFltno(jsonObject1.getString("fltNo"));
            flightItem_ow.setArrTml(jsonObject1.getString("arrTml"));
            flightItem_ow.setDepTml(jsonObject1.getString("depTml"));
            flightItem_ow.setEqTyp(jsonObject1.getString("eqTyp"));
            flightItem_ow.setRbd(jsonObject1.getString("rbd"));
            flightItem_ow.setCabn(jsonObject1.getString("cabn"));
            flightItem_ow.setFbc(jsonObject1.getString("fbc"));
            flightItem_ow.setRefn(jsonObject1.getString("refn"));
            flightItem_ow.setSeats(jsonObject1.getString("seats"));


            flightItem_ow.setFltno(jsonObject1.getString("fltNo"));
            flightItem_ow.setSpan(jsonObject1.getString("span"));

            flightItem_ow.setAdFr(Double.valueOf(jsonpricing1.getString("adFr")));
            flightItem_ow.setChFr(Double.valueOf(jsonpricing1.getString("chFr")));
            flightItem_ow.setInfFr(Double.valueOf(jsonpricing1.getString("inFr")));
            flightItem_ow.setAdTax(Double.valueOf(jsonpricing1.getString("adTax")));
            flightItem_ow.setChTax(Double.valueOf(jsonpricing1.getString("chTax")));
            flightItem_ow.setInTax(Double.valueOf(jsonpricing1.getString("inTax")));
            flightItem_ow.setAdGFr(Double.valueOf(jsonpricing1.getString("adGFr")));
            flightItem_ow.setAdNFr(Double.valueOf(jsonpricing1.getString("adNFr")));
            flightItem_ow.setChGFr(Double.valueOf(jsonpricing1.getString("chGFr")));
            flightItem_ow.setChNFr(Double.valueOf(jsonpricing1.getString("chNFr")));
            flightItem_ow.setInGFr(Double.valueOf(jsonpricing1.getString("inGFr")));
            flightItem_ow.setInNFr(Double.valueOf(jsonpricing1.getString("inNFr")));
            flightItem_ow.setGrFr(jsonpricing1.getString("grFr"));
            flightItem_ow.setNtFr(jsonpricing1.getString("ntFr"));
            flightItem_ow.setToBF(jsonpricing1.getString("toBF"));
            flightItem_ow.setToTx(jsontotal1.getString("toTx"));
            flightItem_ow.setToST(jsonpricing1.getString("toST"));
            flightItem_ow.setToCm(Double.valueOf(jsonpricing1.getString("toCm")));
            flightItem_ow.setOac(jsonObject1.getString("oac"));
            flightItem_ow.setMac(jsonObject1.getString("mac"));
            // Carrier code followed by flight number, for example "AB" + "123" gives "AB123".
            flightItem_ow.setFlightNumber(jsonObject1.getString("mac") + jsonObject1.getString("fltNo"));
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"setDataToArray IOException caught Utl for this %s:%s Email Id:%s",screenName,utl,uID));

            FirebaseCrash.report(e);
        }
    }

    /**
     * Return-leg counterpart of setDataToArray, reading stops and chnl from retfltinfoObj. Its
     * failure rules are the same: partial fill on a JSONException, and an uncaught
     * NumberFormatException on a non-numeric fare.
     */
    public void setDataToArrayRet(JSONObject jsonObject1, JSONObject jsonpricing1, JSONObject jsontotal1) {
        try {

            if (!isHopeAvailable) {
                flightItem_ret.setArrTime(jsonObject1.getString("arrTime"));
                flightItem_ret.setArrCode(jsonObject1.getString("arrCode"));
                flightItem_ret.setDepCode(jsonObject1.getString("depCode"));
                flightItem_ret.setDepTime(jsonObject1.getString("depTime"));
            }
            flightItem_ret.setNtFr(ntAmtfltinfo);
            flightItem_ret.setStops(retfltinfoObj.getString("stops"));
            flightItem_ret.setChnl(retfltinfoObj.getString("chnl"));
            flightItem_ret.setFuid(jsonObject1.getString("fuid"));
            flightItem_ret.setVac(jsonObject1.getString("vac"));
            flightItem_ret.setFltno(jsonObject1.getString("fltNo"));
            // These times and codes are set again regardless of isHopeAvailable, so the return
            // item always takes them from this segment.
            flightItem_ret.setArrTime(jsonObject1.getString("arrTime"));
            flightItem_ret.setDepTime(jsonObject1.getString("depTime"));

            flightItem_ret.setArrCode(jsonObject1.getString("arrCode"));
            flightItem_ret.setDepCode(jsonObject1.getString("depCode"));

            flightItem_ret.setArrTml(jsonObject1.getString("arrTml"));
            flightItem_ret.setDepTml(jsonObject1.getString("depTml"));
            flightItem_ret.setEqTyp(jsonObject1.getString("eqTyp"));
            flightItem_ret.setRbd(jsonObject1.getString("rbd"));
            flightItem_ret.setFbc(jsonObject1.getString("fbc"));
            flightItem_ret.setCabn(jsonObject1.getString("cabn"));
            flightItem_ret.setRefn(jsonObject1.getString("refn"));
            flightItem_ret.setSeats(jsonObject1.getString("seats"));
            // fltId is optional in the segment; if absent, the item keeps its previous value.
            if(jsonObject1.has("fltId")) {
                flightItem_ret.setFltId(jsonObject1.getString("fltId"));
            }


            flightItem_ret.setSpan(jsonObject1.getString("span"));

            flightItem_ret.setAdFr(Double.valueOf(jsonpricing1.getString("adFr")));
            flightItem_ret.setChFr(Double.valueOf(jsonpricing1.getString("chFr")));
            flightItem_ret.setInfFr(Double.valueOf(jsonpricing1.getString("inFr")));
            flightItem_ret.setAdTax(Double.valueOf(jsonpricing1.getString("adTax")));
            flightItem_ret.setChTax(Double.valueOf(jsonpricing1.getString("chTax")));
            flightItem_ret.setInTax(Double.valueOf(jsonpricing1.getString("inTax")));
            flightItem_ret.setAdGFr(Double.valueOf(jsonpricing1.getString("adGFr")));
            flightItem_ret.setAdNFr(Double.valueOf(jsonpricing1.getString("adNFr")));
            flightItem_ret.setChGFr(Double.valueOf(jsonpricing1.getString("chGFr")));
            flightItem_ret.setChNFr(Double.valueOf(jsonpricing1.getString("chNFr")));
            flightItem_ret.setInGFr(Double.valueOf(jsonpricing1.getString("inGFr")));
            flightItem_ret.setInNFr(Double.valueOf(jsonpricing1.getString("inNFr")));
            flightItem_ret.setGrFr(jsonpricing1.getString("grFr"));
            flightItem_ret.setNtFr(jsonpricing1.getString("ntFr"));
            flightItem_ret.setToBF(jsonpricing1.getString("toBF"));
            flightItem_ret.setToTx(jsontotal1.getString("toTx"));
            flightItem_ret.setToST(jsonpricing1.getString("toST"));
            flightItem_ret.setToCm(Double.valueOf(jsonpricing1.getString("toCm")));
            flightItem_ret.setOac(jsonObject1.getString("oac"));
            flightItem_ret.setMac(jsonObject1.getString("mac"));
            flightItem_ret.setFlightNumber(jsonObject1.getString("mac") + jsonObject1.getString("fltNo"));
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"setDataToArrayRet IOException caught Utl for this %s:%s Email Id:%s",screenName,utl,uID));

            FirebaseCrash.report(e);
        }
    }


    /**
     * Parses an ISO-like local time without zone, such as "yyyy-MM-ddTHH:mm:ss", in the device
     * time zone. On a parse failure the calendar is left at the current time, so "now" is returned
     * rather than an error.
     */
    public long getTimeStampOfDepartTime(String time_str) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            calendar.setTime(formatter.parse(time_str));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return calendar.getTimeInMillis();
    }

    /**
     * Joins a trimmed date and a trimmed hour-with-AM/PM, for example date + " 09PM", and parses
     * it to the 21:00 hour with minutes at zero. A null argument throws at trim(), and a parse
     * failure returns the current time.
     */
    public long getTimeStampOfTime(String date_str, String time_str) {

        String dateInString = date_str.trim() + " " + time_str.trim();
        Log.e("International_RoundTrip", "getTimeStampOfTime: " + dateInString);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hha", Locale.ENGLISH);
        try {
            calendar.setTime(formatter.parse(dateInString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("International_RoundTrip", "getTimeStampOfTime: " + calendar.getTimeInMillis());

        return calendar.getTimeInMillis();
    }


    /**
     * Returns the selection count for the active filter tab, or 0 if the tab is not in categorySet
     * or its label is not one of the five below. Labels are matched case-sensitively, including
     * the space in "Near by".
     */
    private int getSelectedCount() {

        if (categorySet.size() > 0) {
            if (categorySet.contains(filterCategory)) {
                int category = -1;


                switch (filterCategory) {
                    case "Price":
                        category = 0;
                        break;
                    case "Time":
                        category = 1;
                        break;
                    case "Stops":
                        category = 2;
                        break;
                    case "Airlines":
                        category = 3;
                        break;
                    case "Near by":
                        category = 4;
                        break;

                }


                if (category == 0) {

                    return pCount;
                } else if (category == 1) {
                    return tCount;
                } else if (category == 2) {
                    return sCount;
                } else if (category == 3) {
                    return aCount;
                } else if (category == 4) {
                    return nbCount;
                }
            }
        }
        return 0;
    }


    /**
     * Does nothing once the activity is finishing. The OK button logs out when type equals "login"
     * in any case, and otherwise closes this screen. type must be non-null, or the click throws.
     */
    public void showCustomAlertDialog(Context context, String header, String msg, String type) {
        if (!isFinishing()) {
            try {
                mDialog = new Dialog(context, R.style.CustomAlertDialog);
                LayoutInflater inflater = this.getLayoutInflater();
                View view = inflater.inflate(R.layout.dialog_alert_message, null);
                FontTextView tv_title = (FontTextView) view.findViewById(R.id.tv_title);
                FontTextView tv_msg = (FontTextView) view.findViewById(R.id.tv_msg);
                Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
                bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
                tv_title.setText(header);
                tv_msg.setText(msg);
                bt_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                        if (type.equalsIgnoreCase("login")) {
                            logoutVerification();
                        } else {
                            finish();
                        }
                    }

                });
                mDialog.setContentView(view);
                mDialog.setCancelable(false);
                mDialog.getWindow().setGravity(Gravity.CENTER);
                // Same 95%-of-screen-width layout as the fare-change dialog.
                mDialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismisses the progress dialog only while the activity is alive and the dialog is showing, so
     * it is safe to call repeatedly or before pDialog is created.
     */
    private void hideProgressDialogClick() {
        if(!isFinishing()){
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }

    }
}
