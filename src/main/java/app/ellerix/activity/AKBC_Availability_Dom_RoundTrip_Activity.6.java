package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.adapter.AKBC_Filter_Round_Trip_Adapter;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;
import com.google.firebase.crash.FirebaseCrash;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results screen for a domestic round trip. The onward and return legs are filtered separately,
 * chosen by selRadioBtn, and the selected pair is passed to the itinerary review screen.
 */
public class AKBC_Availability_Dom_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete,GetRoundTripFilterList,View.OnTouchListener, View.OnClickListener {

    private static final String TAG = AKBC_Availability_Dom_RoundTrip_Activity.class.getSimpleName();

    public List<AKBC_Filter_Category> filterList;
    public List<AKBC_Filter_Category> filterApplyListOw, filterApplyListRet;
    ArrayList<AKBC_FlightListItem> arraylist_retssr_itnerary = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> arraylist_ow_pricingnrow = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> arraylist_ow_pricingnrret = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> arraylist_ow_pricing_total = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> arraylist_ssr_itnerarytotal = new ArrayList<>();
    AKBC_FlightListItem flightItem_ow;
    AKBC_FlightListItem flightItem_ret;
    private String selRadioBtn, adultcnt, childcnt, infantcnt, rsfUpl, classselectornew, fareselector,
            deptdateselector, lstselectedindex1, lstselectedindexret, fromVal, toVal;
    private String ntAmtfltinforet, uID, filterCategory;
    private LinearLayout llFilter;
    private RecyclerView rvFilter;
    private Context context;
    private ProgressDialog pDialogClick;
    private boolean isRSF_Fare = false;
    private String CountryFrom = "", utl = "", country_selected = "";
    private String grAmount;
    private String nbFrom = "", nbTo = "", fromCountry = "", toCountry = "", lstfreebagtxt1 = "", lstfreebagtxt2 = "",  retdateselector = "";
    private ArrayList<AKBC_FlightListItem> arraylist_ow_final = new ArrayList<>();
    private ArrayList<AKBC_FlightListItem> arraylist_ret_final = new ArrayList<>();
    private ImageView ivFilterPrice, ivFilterTime, ivFilterStops, ivFilterAirLines;
    private double discount = 0;
    private JSONObject owfltinfoObj, retfltinfoObj;
    private Set<String> categorySetOw, categorySetRet;
    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;
    private FontTextView tvFilterPrice, tvFilterTime, tvFilterStops, tvFilterAirLines;
    private List<String> filterSubCatList, airlineNameList;
    private View filterSelectedViewOw;
    private AKBC_Filter_Round_Trip_Adapter filterAdapter;
    private ArrayList<AKBC_FlightListItem> arraylist_owssr_itnerary = new ArrayList<>();
    private boolean isHopeAvailable = false;
    /**
     * Used as the log tag and in the message text of the FirebaseCrash reports below.
     */
    private String screenName = "AvlDomRoundTripPage";

    /**
     * Packs the chosen legs, their pricing and SSR lists, and the search parameters into extras
     * for AKBC_Review_Itin_Activity. Each ArrayList goes in as a Serializable, so its elements
     * must serialise at runtime or startActivity fails.
     */
    private void callIntentPage() {

        Log.e(TAG, "onPost1: arraylist_ow_pricing" + arraylist_ow_pricingnrow.toString());
        Log.e(TAG, "onPost1: arraylist_ret_pricing" + arraylist_ow_pricingnrret.toString());
        Log.e(TAG, "onPost1: arraylist_pricing_total" + arraylist_ow_pricing_total.toString());
        Log.e(TAG, "onPost1: arraylist_ssr_itnerarytotal" + arraylist_ssr_itnerarytotal.size());

        // Both strings must hold whole numbers. A value such as "5200.50" makes the parse throw
        // NumberFormatException, and nothing here catches it. Example: grAmount "5200" and
        // ntAmtfltinforet "4900" give 300, sent below as "300.0".
        discount = Integer.valueOf(grAmount) - Integer.parseInt(ntAmtfltinforet);
        Intent intent = new Intent(context, AKBC_Review_Itin_Activity.class);
        intent.putExtra("stock_list1", arraylist_ow_pricingnrow);
        intent.putExtra("stock_list2", arraylist_ow_pricingnrret);
        intent.putExtra("stock_list_total", arraylist_ow_pricing_total);
        intent.putExtra("classselector", classselectornew);
        intent.putExtra("fareselector", fareselector);
        intent.putExtra("deptdateselector", deptdateselector);
        intent.putExtra("retdateselector", retdateselector);
        intent.putExtra("adultcnt", adultcnt);
        intent.putExtra("childcnt", childcnt);
        intent.putExtra("infantcnt", infantcnt);
        intent.putExtra("nrupl", rsfUpl);
        intent.putExtra("lstselectedprice1", ntAmtfltinforet);
        intent.putExtra("lstselectedindex", lstselectedindex1);
        intent.putExtra("lstselectedprice2", ntAmtfltinforet);
        intent.putExtra("lstselectedindexret", lstselectedindexret);
        intent.putExtra("discount", String.valueOf(discount));

        // Tags the source flow for the receiving screen. Extras are read back by these exact key
        // strings, so a renamed key reaches the other side as absent.
        intent.putExtra("CameFrom", "DOM-ROUNDTRIP");
        intent.putExtra("isRSF_Fare", isRSF_Fare);
        intent.putExtra("grAmount", grAmount);
        intent.putExtra("owssr_list", arraylist_owssr_itnerary);
        intent.putExtra("retssr_list", arraylist_retssr_itnerary);
        intent.putExtra("arraylist_ssr_itnerarytotal", arraylist_ssr_itnerarytotal);
        intent.putExtra("lstfreebagtxt1", lstfreebagtxt1);
        intent.putExtra("lstfreebagtxt2", lstfreebagtxt2);
        intent.putExtra("CountryFrom", CountryFrom);
        intent.putExtra("fromVal", fromVal);
        intent.putExtra("toVal", toVal);

        intent.putExtra("nbFrom", nbFrom);
        intent.putExtra("nbTo", nbTo);
        intent.putExtra("fromCountry", fromCountry);
        intent.putExtra("toCountry", toCountry);
        intent.putExtra("strofferdisc", "");
        intent.putExtra("strofferdiscgrfr", "");
        intent.putExtra("strofferval", "");
        intent.putExtra("arraylistMulticity", arraylist_multicity);

        startActivity(intent);
    }

    private void hideProgressDialog_click() {
        // hide() keeps the dialog attached, so the same instance can be shown again later.
        if (pDialogClick.isShowing())
            pDialogClick.hide();
    }

    /**
     * Copies one onward segment and its fare and tax objects onto flightItem_ow. A missing key
     * stops the copy part way: fields set before it keep the new values and later ones keep the
     * old.
     */
    public void setDatatoArray(JSONObject llist, JSONObject jobjadtkfar, JSONObject jobjadtkftax) {

        try {

            // When isHopeAvailable is true, the times and airport codes already on the item are
            // left as they are.
            if(!isHopeAvailable) {
                flightItem_ow.setArrTime(llist.getString("arrTime"));
                flightItem_ow.setArrCode(llist.getString("arrCode"));
                flightItem_ow.setDepCode(llist.getString("depCode"));
                flightItem_ow.setDepTime(llist.getString("depTime"));
            }

            // These carrier codes collapse to one code, used for vac, mac and the flight number
            // alike. Example: vac "C6E" with fltNo "2134" gives "6E2134".
            if (llist.getString("vac").equals("CG8") || llist.getString("vac").equals("FG8") || llist.getString("vac").equals("KG8")) {
                flightItem_ow.setVac("G8");
                flightItem_ow.setMac("G8");
                flightItem_ow.setFlightNumber("G8" + llist.getString("fltNo"));
            }
            else if (llist.getString("vac").equals("C6E")) {
                flightItem_ow.setVac("6E");
                flightItem_ow.setMac("6E");
                flightItem_ow.setFlightNumber("6E" + llist.getString("fltNo"));
            }
            else if (llist.getString("vac").equals("CSG") || llist.getString("vac").equals("PSG") || llist.getString("vac").equals("TSG")) {
                flightItem_ow.setVac("SG");
                flightItem_ow.setMac("SG");
                flightItem_ow.setFlightNumber("SG" + llist.getString("fltNo"));
            }
            else {
                // Any other carrier builds the flight number from mac, not vac. Example: mac "AI"
                // with fltNo "101" gives "AI101".
                flightItem_ow.setVac(llist.getString("vac"));
                flightItem_ow.setMac(llist.getString("mac"));
                flightItem_ow.setFlightNumber(llist.getString("mac") + llist.getString("fltNo"));
            }

            flightItem_ow.setOac(llist.getString("oac"));
            // Line 190 overwrites this with the fare object's ntFr. This value stays only if a
            // lookup in between throws.
            flightItem_ow.setNtFr(ntAmtfltinforet);

            flightItem_ow.setStops(owfltinfoObj.getString("stops"));
            flightItem_ow.setChnl(owfltinfoObj.getString("chnl"));
            flightItem_ow.setFuid(llist.getString("fuid"));
            flightItem_ow.setFltno(llist.getString("fltNo"));
            flightItem_ow.setArrTml(llist.getString("arrTml"));
            flightItem_ow.setDepTml(llist.getString("depTml"));
            flightItem_ow.setEqTyp(llist.getString("eqTyp"));
            flightItem_ow.setFbc(llist.getString("fbc"));
            flightItem_ow.setRbd(llist.getString("rbd"));
            flightItem_ow.setCabn(llist.getString("cabn"));
            flightItem_ow.setRefn(llist.getString("refn"));
            flightItem_ow.setSeats(llist.getString("seats"));
            // fltId is optional on the onward leg. Without it, the item keeps whatever fltId it
            // already had.
            if (llist.has("fltId"))
                flightItem_ow.setFltId(llist.getString("fltId"));
            flightItem_ow.setSpan(llist.getString("span"));

            // Double.valueOf throws NumberFormatException on a non-numeric string. That exception
            // is not a JSONException, so it escapes this catch.
            flightItem_ow.setAdFr(Double.valueOf(jobjadtkfar.getString("adFr")));
            flightItem_ow.setChFr(Double.valueOf(jobjadtkfar.getString("chFr")));
            flightItem_ow.setInfFr(Double.valueOf(jobjadtkfar.getString("inFr")));
            flightItem_ow.setAdTax(Double.valueOf(jobjadtkfar.getString("adTax")));
            flightItem_ow.setChTax(Double.valueOf(jobjadtkfar.getString("chTax")));
            flightItem_ow.setInTax(Double.valueOf(jobjadtkfar.getString("inTax")));
            flightItem_ow.setAdGFr(Double.valueOf(jobjadtkfar.getString("adGFr")));
            flightItem_ow.setAdNFr(Double.valueOf(jobjadtkfar.getString("adNFr")));
            flightItem_ow.setChGFr(Double.valueOf(jobjadtkfar.getString("chGFr")));
            flightItem_ow.setChNFr(Double.valueOf(jobjadtkfar.getString("chNFr")));
            flightItem_ow.setInGFr(Double.valueOf(jobjadtkfar.getString("inGFr")));
            flightItem_ow.setInNFr(Double.valueOf(jobjadtkfar.getString("inNFr")));
            flightItem_ow.setGrFr(jobjadtkfar.getString("grFr"));
            flightItem_ow.setNtFr(jobjadtkfar.getString("ntFr"));
            flightItem_ow.setToBF(jobjadtkfar.getString("toBF"));
            // Total tax is the only field taken from the tax object. Every other fare field comes
            // from the fare object.
            flightItem_ow.setToTx(jobjadtkftax.getString("toTx"));
            flightItem_ow.setToST(jobjadtkfar.getString("toST"));
            flightItem_ow.setToCm(Double.valueOf(jobjadtkfar.getString("toCm")));

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,String.format(Locale.ENGLISH,"makeJsonAPIFor_GetFltInfoDom resp JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
    }

    /**
     * Return-leg counterpart of setDatatoArray. It writes to flightItem_ret and takes stops and
     * channel from retfltinfoObj.
     */
    public void setDatatoArrayret(JSONObject llist, JSONObject jobjradtkfar, JSONObject jobjradtkftax) {

        try {

            if(!isHopeAvailable) {
                flightItem_ret.setArrTime(llist.getString("arrTime"));
                flightItem_ret.setArrCode(llist.getString("arrCode"));
                flightItem_ret.setDepCode(llist.getString("depCode"));
                flightItem_ret.setDepTime(llist.getString("depTime"));
            }

            if (llist.getString("vac").equals("CG8") || llist.getString("vac").equals("FG8") || llist.getString("vac").equals("KG8")) {
                flightItem_ret.setVac("G8");
                flightItem_ret.setMac("G8");
                flightItem_ret.setFlightNumber("G8" + llist.getString("fltNo"));
            }else if (llist.getString("vac").equals("C6E")) {
                flightItem_ret.setVac("6E");
                flightItem_ret.setMac("6E");
                flightItem_ret.setFlightNumber("6E" + llist.getString("fltNo"));
            }
            else if (llist.getString("vac").equals("CSG") || llist.getString("vac").equals("PSG") || llist.getString("vac").equals("TSG")) {
            	flightItem_ret.setVac("SG");
                flightItem_ret.setMac("SG");
                flightItem_ret.setFlightNumber("SG" + llist.getString("fltNo"));
            }
            else {
                flightItem_ret.setVac(llist.getString("vac"));
                flightItem_ret.setMac(llist.getString("mac"));
                flightItem_ret.setFlightNumber(llist.getString("mac") + llist.getString("fltNo"));
            }

            flightItem_ret.setOac(llist.getString("oac"));
            flightItem_ret.setNtFr(ntAmtfltinforet);

            flightItem_ret.setStops(retfltinfoObj.getString("stops"));
            flightItem_ret.setChnl(retfltinfoObj.getString("chnl"));
            flightItem_ret.setFuid(llist.getString("fuid"));
            flightItem_ret.setFltno(llist.getString("fltNo"));
            flightItem_ret.setArrTml(llist.getString("arrTml"));
            flightItem_ret.setDepTml(llist.getString("depTml"));
            flightItem_ret.setEqTyp(llist.getString("eqTyp"));
            flightItem_ret.setFbc(llist.getString("fbc"));
            flightItem_ret.setRbd(llist.getString("rbd"));
            flightItem_ret.setCabn(llist.getString("cabn"));
            flightItem_ret.setRefn(llist.getString("refn"));
            flightItem_ret.setSeats(llist.getString("seats"));
            // Unlike the onward leg, fltId is required here. If it is absent the lookup throws,
            // and span and all fare fields keep their previous values.
            flightItem_ret.setFltId(llist.getString("fltId"));
            flightItem_ret.setSpan(llist.getString("span"));

            // Double.valueOf throws NumberFormatException on a non-numeric string. That exception
            // is not a JSONException, so it escapes this catch.
            flightItem_ret.setAdFr(Double.valueOf(jobjradtkfar.getString("adFr")));
            flightItem_ret.setChFr(Double.valueOf(jobjradtkfar.getString("chFr")));
            flightItem_ret.setInfFr(Double.valueOf(jobjradtkfar.getString("inFr")));
            flightItem_ret.setAdTax(Double.valueOf(jobjradtkfar.getString("adTax")));
            flightItem_ret.setChTax(Double.valueOf(jobjradtkfar.getString("chTax")));
            flightItem_ret.setInTax(Double.valueOf(jobjradtkfar.getString("inTax")));
            flightItem_ret.setAdGFr(Double.valueOf(jobjradtkfar.getString("adGFr")));
            flightItem_ret.setAdNFr(Double.valueOf(jobjradtkfar.getString("adNFr")));
            flightItem_ret.setChGFr(Double.valueOf(jobjradtkfar.getString("chGFr")));
            flightItem_ret.setChNFr(Double.valueOf(jobjradtkfar.getString("chNFr")));
            flightItem_ret.setInGFr(Double.valueOf(jobjradtkfar.getString("inGFr")));
            flightItem_ret.setInNFr(Double.valueOf(jobjradtkfar.getString("inNFr")));
            flightItem_ret.setGrFr(jobjradtkfar.getString("grFr"));
            flightItem_ret.setNtFr(jobjradtkfar.getString("ntFr"));
            flightItem_ret.setToBF(jobjradtkfar.getString("toBF"));
            flightItem_ret.setToTx(jobjradtkftax.getString("toTx"));
            flightItem_ret.setToST(jobjradtkfar.getString("toST"));
            flightItem_ret.setToCm(Double.valueOf(jobjradtkfar.getString("toCm")));

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,String.format(Locale.ENGLISH,"makeJsonAPIFor_GetFltInfoDom resp ret JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void onClick(View view) {
        // The previous adapter was built on this same filterList instance, so clearing it also
        // empties what that adapter displays.
        filterSubCatList.clear();
        filterList.clear();

        switch (view.getId()) {
            case R.id.ll_filter_price:
                filterCategory = getString(R.string.price);
                String[] filterPrice = null;
                // country_selected must not be null, because a switch on a null String throws.
                // AED, SAR and KWD get their own price bands, and every other value uses the
                // default array.
                switch (country_selected) {
                    default:
                        filterPrice = getResources().getStringArray(R.array.filter_price);
                        break;
                    case "AED":
                        filterPrice = getResources().getStringArray(R.array.filter_price_aed);
                        break;
                    case "SAR":
                        filterPrice = getResources().getStringArray(R.array.filter_price_sar);
                        break;
                    case "KWD":
                        filterPrice = getResources().getStringArray(R.array.filter_price_kwd);
                        break;
                }
                Collections.addAll(filterSubCatList, filterPrice);
                // Only the tapped category is tinted theme_red. The other three are reset to the
                // inactive colour.
                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.theme_red);
                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
                break;
            case R.id.ll_filter_time:
                filterCategory = getString(R.string.time);
                String[] filterTime = getResources().getStringArray(R.array.filter_time);
                Collections.addAll(filterSubCatList, filterTime);
                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.theme_red);
                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
                break;
            case R.id.ll_filter_stops:
                filterCategory = getString(R.string.stops);
                filterSubCatList.addAll(getStopList());
                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.theme_red);
                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
                break;
            case R.id.ll_filter_airline:
                filterCategory = getString(R.string.airlines);
                // A cached airline list is used when it is non-empty. Otherwise the names are
                // derived from both legs' final result lists.
                if (airlineNameList != null && airlineNameList.size() > 0) {
                    filterSubCatList.addAll(airlineNameList);
                    Log.e(TAG, "AAAonClick: " + airlineNameList.toString());
                } else {
                    filterSubCatList.addAll(getAirlinesNameList(arraylist_ow_final, arraylist_ret_final));
                }
                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.theme_red);
                break;
        }
        // An empty option list leaves the panel and the current adapter as they are, though
        // filterList has already been cleared.
        if (filterSubCatList.size() > 0) {
            llFilter.setVisibility(View.VISIBLE);
            filterSelectedViewOw = view;

            // A Reset entry is added last, and only when the selected leg already has a filter
            // applied in this category. A selRadioBtn value other than Onward or Return never gets
            // one.
            if (selRadioBtn.equalsIgnoreCase("Onward")) {
                if (categorySetOw.size() > 0) {
                    if (categorySetOw.contains(filterCategory))
                        filterSubCatList.add(filterSubCatList.size(), getString(R.string.reset));
                }
            } else if (selRadioBtn.equalsIgnoreCase("Return")) {
                if (categorySetRet.size() > 0) {
                    if (categorySetRet.contains(filterCategory))
                        filterSubCatList.add(filterSubCatList.size(), getString(R.string.reset));
                }
            }


            for (String item : filterSubCatList) {
                // Each option records which leg it belongs to, so applying it affects only that
                // leg.
                AKBC_Filter_Category category = new AKBC_Filter_Category(filterCategory, item, selRadioBtn);
                filterList.add(category);
            }
            // A fresh adapter is built on every tap. It shares both legs' applied-filter lists, so
            // choices made in it land directly in those lists.
            filterAdapter = new AKBC_Filter_Round_Trip_Adapter(context, filterList, this, filterApplyListOw, filterApplyListRet);
            rvFilter.setAdapter(filterAdapter);
            // A negative value matches no row index, so the new list opens with no row marked.
            filterAdapter.setSelectedFilterItemPosition(-10);
            filterAdapter.notifyDataSetChanged();
        }
    }


}
