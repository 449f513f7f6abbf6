package app.ellerix.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.adapter.AKBC_Filter_Round_Trip_Adapter;
import app.ellerix.adapter.AKBC_Int_Round_Trip_Availability_Adapter;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.model.AKBC_FlightListItem_intret;
import app.ellerix.util.AppUtil;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.json.JSONObject;

/**
 * This is AVAILABILITY SCREEN - International Round Trip
 */
public class AKBC_Availability_Int_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener, GetRoundTripFilterList {

    // Sort and Filter List
    private List<AKBC_Filter_Category> filterList;
    private Set<String> categorySet;
    private Set<String> categorySetOw, categorySetRet;
    public List<AKBC_Filter_Category> filterApplyList;
    public List<AKBC_Filter_Category> filterApplyListOw;
    public List<AKBC_Filter_Category> filterApplyListRet;
    private List<AKBC_FlightListItem_intret> oneWayInterList, returnInterList;
    private List<AKBC_FlightListItem_intret> filterFlightOwList;
    private List<AKBC_FlightListItem_intret> filterFlightRetList;
    private List<AKBC_FlightListItem_intret> filterCommonFlightOw;
    private List<AKBC_FlightListItem_intret> filterCommonFlightRet;
    private List<AKBC_FlightListItem_intret> filterOwAccoRet;

    private String selRadioBtn, classselector, filterCategory, utl;
    private Context context;
    private FontTextView tvFilterStops, tvFilterTime, tvFilterPrice, tvFilterAirLines, tvNoFlight;
    private ImageView ivFilterStops, ivFilterTime, ivFilterPrice, ivFilterAirLines;
    private RelativeLayout rv_internet;
    private AKBC_Int_Round_Trip_Availability_Adapter availabilityAdapter;

    private AKBC_Filter_Round_Trip_Adapter filterAdapter;

    private ArrayList<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
    private List<Resent_History> mSearchList = new ArrayList<>();
    private RecyclerView rvFlightTable, rvFilter;
    private List<String> filterSubCatList;
    private LinearLayout llFilter;

    private String screenName = "AvlIntRoundTripPage";

    private void nonStopFlightOnward() {
        filterSubCatList.clear();
        filterList.clear();
        filterCategory = getString(R.string.stops);
        filterSubCatList.addAll(getStopList());
        setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
        setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
        setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.theme_red);
        setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
        if (filterSubCatList.size() > 0) {
            llFilter.setVisibility(View.VISIBLE);
            // Reset is added only when the onward leg already has a Stops filter applied.
            if (categorySetOw.size() > 0 && categorySetOw.contains(filterCategory)) {
                filterSubCatList.add(filterSubCatList.size(), getString(R.string.reset));
            }

            for (String subCat : filterSubCatList) {
                AKBC_Filter_Category akbcFilterCategory = new AKBC_Filter_Category(filterCategory, subCat, selRadioBtn);
                filterList.add(akbcFilterCategory);
            }

            // The adapter always gets both legs' applied lists, whichever leg is being edited.
            filterAdapter = new AKBC_Filter_Round_Trip_Adapter(context, filterList, this, filterApplyListOw, filterApplyListRet);
            rvFilter.setAdapter(filterAdapter);
            filterAdapter.setSelectedFilterItemPosition(-10);
            filterAdapter.notifyDataSetChanged();
        }
        // This assigns a reference, not a copy. Later changes made through filterApplyList and
        // categorySet land in the onward lists.
        filterApplyList = filterApplyListOw;
        categorySet = categorySetOw;
        AKBC_Filter_Category aviateFilterCategory = new AKBC_Filter_Category(filterCategory, getString(R.string.reset), selRadioBtn);

        // This covers the opposite case, a category with no applied filter. Together with line 78,
        // any non-empty list ends with one Reset item. The contains check depends on how
        // AKBC_Filter_Category defines equality.
        if (filterList.size() > 0 && !categorySet.contains(filterCategory) && !filterList.contains(aviateFilterCategory)) {
            filterAdapter.addItem(rvFilter.getAdapter().getItemCount(), aviateFilterCategory);
        }
        filterAdapter.notifyDataSetChanged();
    }

    private void nonStopFlightReturn() {
        filterSubCatList.clear();
        filterList.clear();
        filterCategory = getString(R.string.stops);
        filterSubCatList.addAll(getStopList());
        setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
        setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
        setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.theme_red);
        setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
        if (filterSubCatList.size() > 0) {
            llFilter.setVisibility(View.VISIBLE);
            // Same rule as the onward version, checked against the return leg's applied
            // categories.
            if (categorySetRet.size() > 0 && categorySetRet.contains(filterCategory)) {
                filterSubCatList.add(filterSubCatList.size(), getString(R.string.reset));
            }

            for (String subCat : filterSubCatList) {
                AKBC_Filter_Category akbcFilterCategory = new AKBC_Filter_Category(filterCategory, subCat, selRadioBtn);
                filterList.add(akbcFilterCategory);
            }

            filterAdapter = new AKBC_Filter_Round_Trip_Adapter(context, filterList, this, filterApplyListOw, filterApplyListRet);
            rvFilter.setAdapter(filterAdapter);
            filterAdapter.setSelectedFilterItemPosition(-10);
            filterAdapter.notifyDataSetChanged();
        }
        // From here filterApplyList and categorySet refer to the return leg's lists.
        filterApplyList = filterApplyListRet;
        categorySet = categorySetRet;
        AKBC_Filter_Category aviateFilterCategory = new AKBC_Filter_Category(filterCategory, getString(R.string.reset), selRadioBtn);
        if (filterList.size() > 0 && !categorySet.contains(filterCategory) && !filterList.contains(aviateFilterCategory)) {
            filterAdapter.addItem(rvFilter.getAdapter().getItemCount(), aviateFilterCategory);
        }
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Checks run in order and the first match wins. The login case must match at the start of the
     * message; the others can match anywhere in it.
     */
    private void errorAPICall(String errorReponse) {
        if (errorReponse.startsWith("Unable to find your login information")) {
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_alerterrormsglogin), "login");
        } else if (errorReponse.contains("No availability Found")) {
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), classselector + " " + getString(R.string.str_alertnoavailability), "alert");
        } else if (errorReponse.contains("Onward Journey Date cannot be less than Today")) {
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_onwddtnotlessthantodaysdt), "alert");
        } else if (errorReponse.contains("Not enabled in this sector")) { // shown as "no availability" instead of the raw message
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), classselector + " " + getString(R.string.str_alertnoavailability), "alert");
        } else if (errorReponse.contains("Could not find a part of the path")) {
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), classselector + " " + getString(R.string.str_someerrormsg), "alert");
        } else if (errorReponse.length() > 0) {
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_server_missbehave), "alert");
        } else {
            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_someerrormsg), "alert");
        }

        // Logging happens only when online. Failures are swallowed so they cannot interrupt the
        // dialog already shown.
        if (AppUtil.checkConnection(context)) {
            try {
                Utils.ErrorlogAPI_Call(context, screenName, errorReponse, utl, "makeJsonAPIForSearchNrInt_Flight");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog and the error log happen only when online. Offline, only the no-internet layout
     * is shown.
     */
    private void setErrorLog(JSONObject exceptionResponse) {
        if (AppUtil.checkConnection(context)) {
            try {
                showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_someerrormsg), "alert");
                Utils.ErrorlogAPI_Call(context, screenName, "TimeOut Int RT :- " + exceptionResponse.toString(), utl, "GetAvailInt");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rv_internet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first argument is whichever list the last filter produced, not always the onward list.
     * In the return-only branch it is handed to the adapter as the return list and used to pick
     * the matching onward rows. When both legs are filtered it only gates the empty check;
     * filterFlightOwList and filterFlightRetList are paired instead.
     */
    private void onPostINTPricingRT(List<AKBC_FlightListItem_intret> originalOneWay, boolean isFilterAppliedOw, boolean isFilterAppliedRet) {
        Log.e("International_RoundTrip", "-* isFilterAppliedOw: " + isFilterAppliedOw);
        Log.e("International_RoundTrip", "-* isFilterAppliedRet: " + isFilterAppliedRet);

        // An empty filter result shows the no-flight message whatever the flags say.
        if (originalOneWay.size() > 0) {
            rvFlightTable.setVisibility(View.VISIBLE);
            tvNoFlight.setVisibility(View.GONE);

            if (isFilterAppliedOw && isFilterAppliedRet) {
                filterCommonFlightOw.clear();
                filterCommonFlightRet.clear();
                for (AKBC_FlightListItem_intret onward : filterFlightOwList) {
                    for (AKBC_FlightListItem_intret returnn : filterFlightRetList) {
                        // Legs pair by index, ignoring case. The break keeps only the first
                        // matching return per onward, so both common lists stay the same length
                        // and aligned position by position.
                        if (onward.getIndex().equalsIgnoreCase(returnn.getIndex())) {
                            filterCommonFlightOw.add(onward);
                            // Copies the onward value onto the return item itself, so that return
                            // object keeps it in later displays.
                            returnn.setTntFr(onward.getTntFr());
                            filterCommonFlightRet.add(returnn);
                            break;
                        }
                    }
                }
                Log.e("International_RoundTrip", "-* filterCommonFlightOw: " + filterCommonFlightOw.size());
                Log.e("International_RoundTrip", "-* filterCommonFlightRet: " + filterCommonFlightRet.size());

                // When no onward and return indexes match, the no-flight message is shown instead
                // of an empty table.
                if (filterCommonFlightOw.size() > 0 && filterCommonFlightRet.size() > 0) {
                    availabilityAdapter = new AKBC_Int_Round_Trip_Availability_Adapter(context,
                            filterCommonFlightOw, filterCommonFlightRet, mList_airlines_csv, mSearchList);
                    rvFlightTable.setAdapter(availabilityAdapter);
                    availabilityAdapter.sortByPriceAsc();
                } else {
                    tvNoFlight.setVisibility(View.VISIBLE);
                    rvFlightTable.setVisibility(View.GONE);
                }
            } else if (isFilterAppliedOw) {
                availabilityAdapter = new AKBC_Int_Round_Trip_Availability_Adapter(context, originalOneWay, returnInterList, mList_airlines_csv, mSearchList);
                rvFlightTable.setAdapter(availabilityAdapter);
                availabilityAdapter.sortByPriceAsc();
            } else if (isFilterAppliedRet) {
                // This loop has no break, so an index that appears twice in oneWayInterList adds
                // both rows. The result follows the order of the filtered return list.
                filterOwAccoRet.clear();
                for (AKBC_FlightListItem_intret returnn : originalOneWay) {
                    for (AKBC_FlightListItem_intret onward : oneWayInterList) {
                        if (returnn.getIndex().equalsIgnoreCase(onward.getIndex())) {
                            filterOwAccoRet.add(onward);
                        }
                    }
                }
                if (filterOwAccoRet.size() > 0) {
                    availabilityAdapter = new AKBC_Int_Round_Trip_Availability_Adapter(context, filterOwAccoRet, originalOneWay, mList_airlines_csv, mSearchList);
                    rvFlightTable.setAdapter(availabilityAdapter);
                    availabilityAdapter.sortByPriceAsc();
                } else {
                    tvNoFlight.setVisibility(View.VISIBLE);
                    rvFlightTable.setVisibility(View.GONE);
                }
            } else {
                availabilityAdapter = new AKBC_Int_Round_Trip_Availability_Adapter(context, oneWayInterList, returnInterList, mList_airlines_csv, mSearchList);
                rvFlightTable.setAdapter(availabilityAdapter);
                availabilityAdapter.sortByPriceAsc();
            }
            // Item 0 of oneWayInterList is the reference price, whichever list is on screen. Flags
            // are only ever set to true here, never cleared. An empty list or a null price throws
            // and is swallowed, but in the null-price case item 0 has already been flagged.
            try {
                oneWayInterList.get(0).setCheapest(true);
                for (int i = 0; i < oneWayInterList.size(); i++) {
                    if (oneWayInterList.get(i).getPrice().equals(oneWayInterList.get(0).getPrice())) {
                        oneWayInterList.get(i).setCheapest(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tvNoFlight.setVisibility(View.VISIBLE);
            rvFlightTable.setVisibility(View.GONE);
        }

    }

}
