package app.ellerix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ellerix.Fragments.AKBC_Multi_City_Pager_Fragment;
import app.ellerix.Interface.GetMcityFilterList;
import app.ellerix.adapter.AKBC_Filter_Mcity_Adapter;
import app.ellerix.adapter.AKBC_Pager_Tab_Adapter;
import app.ellerix.adapter.ViewPagerAdapter;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.AKBC_FlightListMcityItem_Farequote;
import app.ellerix.model.AKBC_Mcity_Promo;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.google.firebase.crash.FirebaseCrash;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Multi-city flight availability screen: flight list bucketing per sector, fare and tax
 * data parsing, fare-change confirmation, building the review intent, and the filter
 * category menu.
 */
public class AKBC_Availability_MCity_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete,
        ViewPager.OnPageChangeListener, View.OnClickListener, GetMcityFilterList,
        AKBC_Multi_City_Pager_Fragment.OnViewPagerFragSelect, AKBC_Pager_Tab_Adapter.GetMCityTabFareCal {


    /**
     * One applied-filter list per sector, matching selRadioBtnIndex 0 to 3.
     */
    public List<AKBC_Filter_Category> filterApplyList1;
    public List<AKBC_Filter_Category> filterApplyList2;
    public List<AKBC_Filter_Category> filterApplyList3;
    public List<AKBC_Filter_Category> filterApplyList4;
    /**
     * Static, so it is shared by every instance of this screen. It is read by position alongside
     * arraylist_ow_mcityfarequte and must stay index-aligned with it.
     */
    public static ArrayList<AKBC_FlightListMcityItem_Farequote> arraylist_ow_mcityfarequtechange;

    private String screenName = "AvlMCityPage";

    private Context context;
    private ArrayList<AKBC_Mcity_Promo> mList_Promocode_info;

    private ViewPagerAdapter adapter;
    private AKBC_Pager_Tab_Adapter tabAdapter;

    /**
     * Categories that currently have a filter in each sector; they decide whether Reset is
     * offered.
     */
    private Set<String> categorySet1, categorySet2, categorySet3, categorySet4;

    private List<AKBC_FlightListItem> flightList_ow;
    private ArrayList<AKBC_FlightListItem> ow1List, ow2List, ow3List, ow4List;
    private ArrayList<AKBC_FlightListItem> arraylist_ow_pricing_total;
    private ArrayList<AKBC_FlightListItem> arraylist_owssr_itnerarytotal;

    private ArrayList<AKBC_FlightListMcityItem_Farequote> arraylist_ow_mcityfarequte;


    private List<String> filterSubCatList;

    private ProgressDialog pDialogClick;
    private ArrayList<AKBC_FlightListMcityItem> mCityOwAllList;

    private String fromVal, toVal;
    private String fromVal2, toVal2;
    private String fromVal3;
    private String fromVal4;
    private String toVal3;
    private String toVal4;

    private String classselectornew, fareselector, adultcnt, childcnt, infantcnt, country_selected;
    private String grAmount, ntAmtfltinfo;

    private String uID, upl, utl;
    private int selRadioBtnIndex;
    private String fromCountry;
    private String toCountry;

    /**
     * 0 until a fare change is recorded by checkFareChange.
     */
    private int totalFare = 0;
    private Dialog mDialogFarechange;
    private String msg = "";

    private JSONObject owfltinfoObj;
    private String filterCategory;
    private List<AKBC_Filter_Category> filterList;
    private View filterSelectedViewOw;
    private AKBC_Filter_Mcity_Adapter filterAdapter;

    private ImageView ivFilterAirLines, ivFilterPrice, ivFilterStops, ivFilterTime;
    private FontTextView tvFilterAirLines, tvFilterPrice, tvFilterStops, tvFilterTime;
    private LinearLayout llFareCalenderLayout, llFilter, llFilterLayout, llSectorPrice;
    private View viewOutside, viewShadow;

    private boolean isHopeAvailable = false;
    private boolean isInfoClick = false;
    private boolean isFilterShow = false;
    private RecyclerView rvFilter;

    /**
     * Each tap rebuilds the submenu from scratch, so both lists are cleared first. An unmatched
     * view id leaves them empty and the panel is not shown.
     */
    @Override
    public void onClick(View view) {

        filterSubCatList.clear();
        filterList.clear();
        String[] filterSubCate = null;

        switch (view.getId()) {
            case R.id.ll_filter_time:

                filterCategory = getString(R.string.time);

                filterSubCate = getResources().getStringArray(R.array.filter_time);
                Collections.addAll(filterSubCatList, filterSubCate);

                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);

                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.theme_red);

                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);

                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);

                break;

            case R.id.ll_filter_price:

                filterCategory = getString(R.string.price);

                // Price bands depend on the selected currency; any currency other than AED, SAR or
                // KWD uses the default bands.
                switch (country_selected) {
                    case "AED":
                        filterSubCate = getResources().getStringArray(R.array.filter_price_aed);

                        break;
                    case "SAR":
                        filterSubCate = getResources().getStringArray(R.array.filter_price_sar);
                        break;
                    case "KWD":
                        filterSubCate = getResources().getStringArray(R.array.filter_price_kwd);
                        break;
                    default:
                        filterSubCate = getResources().getStringArray(R.array.filter_price);
                        break;
                }

                Collections.addAll(filterSubCatList, filterSubCate);

                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.theme_red);

                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);

                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);

                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);

                break;

            case R.id.ll_filter_airline:

                filterCategory = getString(R.string.airlines);

                filterSubCatList.addAll(getAirlinesNameList());

                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);

                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);

                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);

                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.theme_red);

                break;

            case R.id.ll_filter_stops:

                filterCategory = getString(R.string.stops);

                filterSubCatList.addAll(getStopList());

                setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);

                setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);

                setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.theme_red);

                setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);

                break;
        }

        if (filterSubCatList.size() > 0) {

            llFilter.setVisibility(View.VISIBLE);

            filterSelectedViewOw = view;

            // selRadioBtnIndex 0 to 3 picks the sector; Reset is added at the end only when that
            // sector already has a filter in this category.
            switch (selRadioBtnIndex) {
                case 0:

                    if (categorySet1.size() > 0 && categorySet1.contains(filterCategory)) {

                        filterSubCatList.add(filterSubCatList.size(), getString(R.string.reset));

                    }
                    break;

                case 1:

                    if (categorySet2.size() > 0 && categorySet2.contains(filterCategory)) {

                        filterSubCatList.add(filterSubCatList.size(), getString(R.string.reset));

                    }
                    break;

                case 2:

                    if (categorySet3.size() > 0 && categorySet3.contains(filterCategory)) {

                        filterSubCatList.add(filterSubCatList.size(), getString(R.string.reset));

                    }
                    break;

                case 3:

                    if (categorySet4.size() > 0 && categorySet4.contains(filterCategory)) {

                        filterSubCatList.add(filterSubCatList.size(), getString(R.string.reset));

                    }
                    break;
            }

            for (String subCat : filterSubCatList) {
                AKBC_Filter_Category filterCat = new AKBC_Filter_Category(filterCategory, subCat);
                filterList.add(filterCat);
            }

            // The adapter gets all four sectors' applied lists plus the current index, so it can
            // mark what is already applied in the shown sector.
            filterAdapter = new AKBC_Filter_Mcity_Adapter(this, filterList, this, filterApplyList1,
                    filterApplyList2, filterApplyList3, filterApplyList4, selRadioBtnIndex);
            rvFilter.setAdapter(filterAdapter);


        }

    }

    /**
     * mutate() gives this drawable its own state, so the tint does not spread to other views using
     * the same drawable resource. The icon and the label always get the same color.
     */
    private void setTintVectorDrawable(TextView tvFilter, ImageView ivFilter, int ivResource, int color) {
        Drawable mDrawable = ContextCompat.getDrawable(this, ivResource);
        Drawable mWrappedDrawable = DrawableCompat.wrap(mDrawable);
        mDrawable = mWrappedDrawable.mutate();
        DrawableCompat.setTint(mDrawable, ContextCompat.getColor(this, color));
        ivFilter.setImageDrawable(mWrappedDrawable);
        tvFilter.setTextColor(ContextCompat.getColor(this, color));
    }

    /**
     * tabIndex must be "1" to "4"; any other value drops the item without error.
     */
    private void addFlightDetailObj(String tabIndex, AKBC_FlightListItem obItem) {

        switch (tabIndex) {
            case "1":
                ow1List.add(obItem);
                break;

            case "2":
                ow2List.add(obItem);
                break;

            case "3":
                ow3List.add(obItem);
                break;

            case "4":
                ow4List.add(obItem);
                break;
        }
    }

    /**
     * Truncates toward zero: "1234.75" gives "1234" and "-3.9" gives "-3". Values beyond int range
     * saturate at Integer.MAX_VALUE or MIN_VALUE. Text that does not parse, including null, is
     * returned unchanged.
     */
    private String GetDoubleToString(String value) {
        try {
            Double doubleValue = Double.valueOf(Double.parseDouble(value));
            Integer intValue = Integer.valueOf(doubleValue.intValue());
            return String.valueOf(intValue.intValue());
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }

    private void hideProgressDialogClick() {
        // Guarded so that calling this when the dialog is not showing does nothing.
        if (pDialogClick.isShowing())
            pDialogClick.dismiss();
    }

    public void setDataToArray(AKBC_FlightListItem flightListItem, JSONObject jsonObject, JSONObject jsonObject2, JSONObject jsonObject3) {
        try {
            // Arrival and departure times and codes are taken from this segment only when
            // isHopeAvailable is false.
            if (!isHopeAvailable) {
                flightListItem.setArrTime(jsonObject.getString("arrTime"));
                flightListItem.setArrCode(jsonObject.getString("arrCode"));
                flightListItem.setDepCode(jsonObject.getString("depCode"));
                flightListItem.setDepTime(jsonObject.getString("depTime"));
            }
            // Failures while applying changed fares are logged and swallowed, so the rest of the
            // item is still filled in.
            try {
                for (int l = 0; l < flightList_ow.size(); l++) {

                    if (arraylist_ow_mcityfarequte != null && arraylist_ow_mcityfarequte.size() > 0) {

                        for (int i = 0; i < arraylist_ow_mcityfarequte.size(); i++) {
                            if (flightList_ow.get(l).getIndex().equals(arraylist_ow_mcityfarequte.get(i).getOnIndx())) {
                                // The change list is read by the same position i as
                                // arraylist_ow_mcityfarequte, so it is used only when both lists
                                // have the same size; a mismatched change list leaves the flights'
                                // net fares untouched.
                                if (arraylist_ow_mcityfarequtechange != null && arraylist_ow_mcityfarequtechange.size() > 0
                                        && arraylist_ow_mcityfarequtechange.size() == arraylist_ow_mcityfarequte.size()) {

                                    flightList_ow.get(l).setNtFr(arraylist_ow_mcityfarequtechange.get(i).getNtAmt());
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            flightListItem.setNtFr(ntAmtfltinfo);
            flightListItem.setStops(owfltinfoObj.getString("stops"));
            flightListItem.setChnl(owfltinfoObj.getString("chnl"));
            flightListItem.setFuid(jsonObject.getString("fuid"));
            flightListItem.setVac(jsonObject.getString("vac"));
            flightListItem.setFltno(jsonObject.getString("fltNo"));
            flightListItem.setArrTml(jsonObject.getString("arrTml"));
            flightListItem.setDepTml(jsonObject.getString("depTml"));
            flightListItem.setEqTyp(jsonObject.getString("eqTyp"));
            flightListItem.setRbd(jsonObject.getString("rbd"));
            flightListItem.setFbc(jsonObject.getString("fbc"));
            flightListItem.setCabn(jsonObject.getString("cabn"));
            flightListItem.setRefn(jsonObject.getString("refn"));
            flightListItem.setSeats(jsonObject.getString("seats"));
            flightListItem.setFltno(jsonObject.getString("fltNo"));
            flightListItem.setSpan(jsonObject.getString("span"));
            // Double.valueOf throws NumberFormatException, not JSONException, on a non-numeric
            // fare, so that error is not caught here and propagates to the caller. On a
            // JSONException the item keeps whatever fields were set before the failing key.
            flightListItem.setAdFr(Double.valueOf(jsonObject2.getString("adFr")));
            flightListItem.setChFr(Double.valueOf(jsonObject2.getString("chFr")));
            flightListItem.setInfFr(Double.valueOf(jsonObject2.getString("inFr")));
            flightListItem.setAdTax(Double.valueOf(jsonObject2.getString("adTax")));
            flightListItem.setChTax(Double.valueOf(jsonObject2.getString("chTax")));
            flightListItem.setInTax(Double.valueOf(jsonObject2.getString("inTax")));
            flightListItem.setAdGFr(Double.valueOf(jsonObject2.getString("adGFr")));
            flightListItem.setAdNFr(Double.valueOf(jsonObject2.getString("adNFr")));
            flightListItem.setChGFr(Double.valueOf(jsonObject2.getString("chGFr")));
            flightListItem.setChNFr(Double.valueOf(jsonObject2.getString("chNFr")));
            flightListItem.setInGFr(Double.valueOf(jsonObject2.getString("inGFr")));
            flightListItem.setInNFr(Double.valueOf(jsonObject2.getString("inNFr")));
            flightListItem.setGrFr(jsonObject2.getString("grFr"));
            flightListItem.setNtFr(jsonObject2.getString("ntFr"));
            flightListItem.setToBF(jsonObject2.getString("toBF"));
            flightListItem.setToTx(jsonObject3.getString("toTx"));
            flightListItem.setToST(jsonObject2.getString("toST"));
            flightListItem.setToCm(Double.valueOf(jsonObject2.getString("toCm")));
            // The flight number joins carrier and number with no separator, e.g. "AI" + "101"
            // gives "AI101".
            flightListItem.setFlightNumber(jsonObject.getString("vac") + jsonObject.getString("fltNo"));
            flightListItem.setOac(jsonObject.getString("oac"));
            flightListItem.setMac(jsonObject.getString("mac"));

        } catch (JSONException e) {
            e.printStackTrace();

            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                    "setDataToArray JSONException caught Utl for this %s:%s Email Id:%s",
                    screenName, utl, uID));
            FirebaseCrash.report(e);

        }

    }

    /**
     * Both paths that skip the dialog go straight to the review screen. totalFare is set to the
     * new amount before the dialog shows, so a second call with the same amount passes the
     * equality check and needs no confirmation. The comparison is on exact text: "1234" matches
     * totalFare 1234, but "1234.0" or "01234" does not, and Integer.parseInt then throws
     * NumberFormatException on "1234.0".
     */
    public void checkFareChange() {
        if (msg.equals("")) {
            onPostClickResult();
        } else if (ntAmtfltinfo.equalsIgnoreCase(String.valueOf(totalFare))) {
            onPostClickResult();
        } else {
            totalFare = Integer.parseInt(ntAmtfltinfo);
            showCustomFareChangeDialog(context, msg);
        }
    }

    public void showCustomFareChangeDialog(Context context, String msg) {
        mDialogFarechange = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater inflater = this.getLayoutInflater();
        @SuppressLint("InflateParams") View views = inflater.inflate(R.layout.dialog_fare_change, null);

        FontTextView tv_msg = (FontTextView) views.findViewById(R.id.tv_msg);
        Button bt_back = (Button) views.findViewById(R.id.bt_back_to_results);
        Button bt_i_accept = (Button) views.findViewById(R.id.bt_i_accept);

        Typeface typeface = Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf");

        bt_back.setTypeface(typeface);
        bt_i_accept.setTypeface(typeface);

        tv_msg.setText(msg);

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogFarechange.cancel();
            }
        });

        bt_i_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogFarechange.cancel();
                onPostClickResult();
            }
        });

        mDialogFarechange.setContentView(views);
        // Not cancelable, so only the two buttons close the dialog: back closes it without
        // proceeding, and accept closes it and proceeds.
        mDialogFarechange.setCancelable(false);
        mDialogFarechange.getWindow().setGravity(Gravity.CENTER);

        // The dialog is 95% of the screen width, e.g. 1080 px gives 1026 px.
        double screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mDialogFarechange.getWindow().setLayout((int) (screenWidth * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);

        // If show() throws, the error is only logged and the flow stops here with neither button
        // reachable.
        try {
            mDialogFarechange.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPostClickResult() {

        // discount is the gross amount minus the accepted fare, e.g. grAmount "5000" and totalFare
        // 4600 give 400.0, sent as the text "400.0". grAmount must be a whole number in text, or
        // Integer.valueOf throws.
        Double discount = Double.valueOf(Integer.valueOf(grAmount) - totalFare);
        Intent intent = new Intent(context, AKBC_Review_Itin_Activity.class);
        intent.putExtra("stock_list1", ow1List);
        intent.putExtra("stock_list2", ow2List);
        intent.putExtra("stock_list3", ow3List);
        intent.putExtra("stock_list4", ow4List);
        intent.putExtra("stock_list_total", arraylist_ow_pricing_total);
        intent.putExtra("classselector", classselectornew);
        intent.putExtra("fareselector", fareselector);
        intent.putExtra("arraylist_ow_mcityfarequte", arraylist_ow_mcityfarequte);
        SharedPreferencesManager.writeString(this,
                getString(R.string.str_preference_fareSelector), "Multicity");
        intent.putExtra("adultcnt", adultcnt);
        intent.putExtra("childcnt", childcnt);
        intent.putExtra("infantcnt", infantcnt);
        intent.putExtra("nrupl", upl);
        intent.putExtra("lstselectedprice1", ntAmtfltinfo);
        intent.putExtra("lstselectedprice2", "0");
        intent.putExtra("lstselectedindexret", "");
        intent.putExtra("lstselecteddisc2", "0");
        // CameFrom is added only for INR; for other currencies the extra is absent.
        if (country_selected.equals("INR"))
            intent.putExtra("CameFrom", "DOM-ONEWAY-MUL");
        intent.putExtra("grAmount", grAmount);
        intent.putExtra("arraylist_ssr_itnerarytotal", arraylist_owssr_itnerarytotal);
        intent.putExtra("arraylistMulticity", mCityOwAllList);
        intent.putExtra("fromCountry", fromCountry);
        intent.putExtra("toCountry", toCountry);
        intent.putExtra("discount", String.valueOf(discount));
        intent.putExtra("fromVal", fromVal);
        intent.putExtra("toVal", toVal);
        intent.putExtra("fromVal2", fromVal2);
        intent.putExtra("toVal2",toVal2);
        intent.putExtra("fromVal3",fromVal3);
        intent.putExtra("fromVal4",fromVal4);
        intent.putExtra("toVal3",toVal3);
        intent.putExtra("toVal4",toVal4);
        intent.putExtra("promoinfo", mList_Promocode_info);
        // mList_Promocode_info must be non-null here, or size() throws before the review screen
        // starts.
        System.out.print(mList_Promocode_info.size());
        startActivity(intent);

    }

    /**
     * Closes every overlay and clears both panel flags. The options menu is invalidated so it is
     * redrawn for the closed state.
     */
    public void setFrameOutSideClick(View view) {
        isFilterShow = false;
        llFilterLayout.setVisibility(View.GONE);
        llFareCalenderLayout.setVisibility(View.GONE);
        tabAdapter.notifyDataSetChanged();
        isInfoClick = false;
        llSectorPrice.setVisibility(View.GONE);
        viewOutside.setVisibility(View.GONE);
        viewShadow.setVisibility(View.VISIBLE);
        supportInvalidateOptionsMenu();
    }

}
