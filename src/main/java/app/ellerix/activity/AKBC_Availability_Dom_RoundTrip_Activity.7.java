package app.ellerix.activity;
import android.graphics.Paint;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Round-trip availability screen. Onward and return flights are shown in two lists. Each list is
 * filtered on its own through the GetRoundTripFilterList callbacks.
 */
public class AKBC_Availability_Dom_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, GetRoundTripFilterList, View.OnTouchListener, View.OnClickListener {
    private static final String TAG = AKBC_Availability_Dom_RoundTrip_Activity.class.getSimpleName();
    private AKBC_Flight_One_Way_Adapter availabilityAdapterOnward;
    private AKBC_Flight_Round_Trip_Adapter availabilityAdapterReturn;
    //Filter Params.
    public List<AKBC_Filter_Category> filterApplyListOw, filterApplyListRet;
    private List<AKBC_FlightListItem> filterFlightList, filterFlightOwList, filterFlightRetList;
    private List<AKBC_FlightListItem> allOneWayFlightList;
    /**
     * These are the full, unfiltered results. The filter methods only copy from them.
     */
    private ArrayList<AKBC_FlightListItem> arraylist_ow, arraylist_ret;
    private Set<String> categorySetOw, categorySetRet;
    private String filterMinDepTime, filterMaxDepTime;
    /**
     * These are the bounds of the last parsed time window. They persist across entries and calls.
     */
    private long filterMinTimeStamp = 0, filterMaxTimeStamp = 0;
    private LinearLayout llFilterApplied;
    private FontTextView tvFilterApplied, tvFilterReset;
    private int pCount, tCount, sCount, aCount;
    private FontTextView tvPriceCounter, tvTimeCounter, tvStopsCounter, tvAirLinesCounter;
    private String selectedOwDate, selectedRetDate;
    private String selRadioBtn;
    private List<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
    private boolean isFilterAppliedOw = false, isFilterAppliedRet = false;

    @Override
    public void getFilterListOnward(List<AKBC_Filter_Category> filtersListOw) {
        // The counters cover only this call's entries, so the badges always show the direction
        // just filtered.
        pCount = 0;
        tCount = 0;
        sCount = 0;
        aCount = 0;
        // This scratch list holds a copy of the direction being filtered, and the return method
        // reuses it. arraylist_ow is only read here, so every call starts from the full onward
        // list.
        allOneWayFlightList.clear();
        filterApplyListOw = filtersListOw;
        allOneWayFlightList.addAll(arraylist_ow);
        categorySetOw.clear();

        Log.e(TAG, "-*getFilterListOnward filterFlightOwList: " + filterApplyListOw.toString());

        if (filterApplyListOw.size() > 0 && allOneWayFlightList.size() > 0) {
            filterFlightList.clear();

            // Entries of one category add their matches into filterFlightList from the same base
            // list (OR). The first entry of a category not yet seen makes the result so far the
            // new base, so different categories combine as AND. This needs the entries of one
            // category to arrive together in the list.
            for (int i = 0; i < filterApplyListOw.size(); i++) {

                // A new category narrows the result of the previous categories.
                if (filterApplyListOw.size() > 1 && categorySetOw.size() > 0 &&
                        !categorySetOw.contains(filterApplyListOw.get(i).getCategory())) {
                    allOneWayFlightList.clear();
                    allOneWayFlightList.addAll(filterFlightList);
                    filterFlightList.clear();
                }
                if (filterApplyListOw.get(i).getCategory().equalsIgnoreCase(getString(R.string.price))) {
                    // The dash test runs first, so a label containing the dash string is read as a
                    // range before Under or Above are checked.
                    if (filterApplyListOw.get(i).getSubCategory().contains(getString(R.string.dash))) {
                        String[] pArr = filterApplyListOw.get(i).getSubCategory().split(getString(R.string.dash));
                        for (AKBC_FlightListItem afli : allOneWayFlightList) {
                            // A range keeps fares above its lower bound and up to and including
                            // its upper bound. For example, 5000 and 10000 keep fares 5001 to
                            // 10000, so two adjacent ranges never share a fare. Fares must be
                            // plain integer strings, or parseInt throws NumberFormatException.
                            if (Integer.parseInt(afli.getNtFr().trim()) > Integer.parseInt(pArr[0].trim()) && Integer.parseInt(afli.getNtFr().trim()) <= Integer.parseInt(pArr[1].trim())) {
                                filterFlightList.add(afli);
                            }
                        }
                    } else if (filterApplyListOw.get(i).getSubCategory().contains("Under")) {
                        // substring(5) drops the five letters of "Under", so the word must start
                        // the label. For example, "Under 5000" gives "5000" and keeps fares up to
                        // and including 5000.
                        String pArr = filterApplyListOw.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem afli : allOneWayFlightList) {
                            if (Integer.parseInt(afli.getNtFr().trim()) <= Integer.parseInt(pArr)) {
                                filterFlightList.add(afli);
                            }
                        }
                    } else if (filterApplyListOw.get(i).getSubCategory().contains("Above")) {
                        // This slices the same way as Under. For example, "Above 20000" keeps
                        // fares strictly over 20000, so it never overlaps an Under label with the
                        // same number.
                        String pArr = filterApplyListOw.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem afli : allOneWayFlightList) {
                            if (Integer.parseInt(afli.getNtFr().trim()) > Integer.parseInt(pArr)) {
                                filterFlightList.add(afli);
                            }
                        }
                    }
                    pCount += 1;
                } else if (filterApplyListOw.get(i).getCategory().equalsIgnoreCase(getString(R.string.time))) {
                    // The bounds are the text between "(" and the first "-", and between that dash
                    // and ")". A dash earlier in the label would break the slice. If any mark is
                    // missing, the timestamps from the previous time entry or call are reused, and
                    // they start at 0.
                    if (filterApplyListOw.get(i).getSubCategory().contains("(") && filterApplyListOw.get(i).getSubCategory().contains("-") && filterApplyListOw.get(i).getSubCategory().contains(")")) {
                        int bIndx = filterApplyListOw.get(i).getSubCategory().indexOf("(");
                        int mIndx = filterApplyListOw.get(i).getSubCategory().indexOf("-");
                        int eIndx = filterApplyListOw.get(i).getSubCategory().indexOf(")");
                        filterMinDepTime = filterApplyListOw.get(i).getSubCategory().substring(bIndx + 1, mIndx).trim();
                        filterMaxDepTime = filterApplyListOw.get(i).getSubCategory().substring(mIndx + 1, eIndx).trim();
                        // The date follows the selected radio button, not the list being filtered.
                        // If the button is neither Onward nor Return, the old timestamps stay.
                        if (selRadioBtn.equalsIgnoreCase("Onward")) {
                            filterMinTimeStamp = getTimeStampOfTime(selectedOwDate, filterMinDepTime);
                            filterMaxTimeStamp = getTimeStampOfTime(selectedOwDate, filterMaxDepTime);
                        } else if (selRadioBtn.equalsIgnoreCase("Return")) {
                            filterMinTimeStamp = getTimeStampOfTime(selectedRetDate, filterMinDepTime);
                            filterMaxTimeStamp = getTimeStampOfTime(selectedRetDate, filterMaxDepTime);
                        }
                    }

                    for (AKBC_FlightListItem afli : allOneWayFlightList) {
                        long dTimeStamp = getTimeStampOfDepartTime(afli.getDepTime());
                        // Night checks only the lower bound, so any departure at or after its
                        // start matches.
                        if (filterApplyListOw.get(i).getSubCategory().contains("Night")) {
                            if (filterMinTimeStamp <= dTimeStamp) {
                                filterFlightList.add(afli);
                            }
                        } else {
                            if ((filterMinTimeStamp <= dTimeStamp) && (dTimeStamp <= filterMaxTimeStamp)) {
                                filterFlightList.add(afli);
                            }
                        }
                    }
                    tCount += 1;
                } else if (filterApplyListOw.get(i).getCategory().equalsIgnoreCase(getString(R.string.stops))) {
                    for (AKBC_FlightListItem afli : allOneWayFlightList) {
                        // This rebuilds the stop label to compare against. "0" gives the non-stop
                        // string, "1" gives "1 " plus the one-stop string, and any other count N
                        // gives "N " plus the stops string. The match ignores case but is
                        // otherwise exact.
                        String stop = afli.getStops().equalsIgnoreCase("0") ? getResources().getString(R.string.str_non_stop) : afli.getStops().equalsIgnoreCase("1") ? afli.getStops() + " " + getResources().getString(R.string.str_one_stop) : afli.getStops() + " " + getResources().getString(R.string.stops);
                        if (filterApplyListOw.get(i).getSubCategory().equalsIgnoreCase(stop)) {
                            filterFlightList.add(afli);
                        }
                    }
                    sCount += 1;
                } else if (filterApplyListOw.get(i).getCategory().equalsIgnoreCase(getString(R.string.airlines))) {
                    for (AKBC_FlightListItem afli : allOneWayFlightList) {
                        // The subcategory is an airline name. It is mapped through
                        // mList_airlines_csv and compared by getVac, so a name missing from that
                        // list matches no flight.
                        for (int m = 0; m < mList_airlines_csv.size(); m++) {
                            if (filterApplyListOw.get(i).getSubCategory().equalsIgnoreCase(mList_airlines_csv.get(m).getAirLineName()) &&
                                    mList_airlines_csv.get(m).getVac().equalsIgnoreCase(afli.getVac())) {
                                filterFlightList.add(afli);
                            }
                        }
                    }
                    aCount += 1;
                }
                // The category is recorded only after its entry is applied, so the narrowing check
                // above sees only earlier categories.
                categorySetOw.add(filterApplyListOw.get(i).getCategory());
            }

            llFilterApplied.setVisibility(View.VISIBLE);
            tvFilterApplied.setText("\u2713 Filter(s) Applied " + filterApplyListOw.toString() + " ");
            // OR-ing the flag leaves the underline set, however often it is repeated.
            tvFilterReset.setPaintFlags(tvFilterReset.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            Log.e(TAG, "categorySetOw " + categorySetOw.toString());

            // filterFlightOwList keeps the onward result because filterFlightList is reused by the
            // return method.
            filterFlightOwList.clear();
            filterFlightOwList.addAll(filterFlightList);
            Log.e(TAG, "-* Onward filterFlightOwList: " + filterFlightOwList.size());
            Log.e(TAG, "-* Onward filterFlightRetList: " + filterFlightRetList.size());

            // Pairings are rebuilt from the filtered onward list and the return list as currently
            // shown, so an active return filter is kept.
            finDCombinations(getArrayListFromList(filterFlightOwList), getArrayListFromList(availabilityAdapterReturn.getFilghtListReturn()));
            setOnwardFlightAvailabilityToAdapter(filterFlightOwList);
            setReturnFlightAvailabilityToAdapter(availabilityAdapterReturn.getFilghtListReturn());
            // Sorting happens after the adapter gets the new list. setPrice_All then uses the same
            // lists as the pairings.
            availabilityAdapterOnward.sortByPriceAsc();
            setPrice_All(filterFlightOwList, availabilityAdapterReturn.getFilghtListReturn());

            isFilterAppliedOw = true;

        } else {
            // With no filters or no onward flights, the full onward list is restored. The return
            // side keeps its shown list while return filters exist.
            finDCombinations(arraylist_ow, getArrayListFromList(availabilityAdapterReturn.getFilghtListReturn()));
            llFilterApplied.setVisibility(View.GONE);
            isFilterAppliedOw = false;
            setOnwardFlightAvailabilityToAdapter(arraylist_ow);
            if (filterApplyListRet.size() > 0 && allOneWayFlightList.size() > 0) {
                setReturnFlightAvailabilityToAdapter(availabilityAdapterReturn.getFilghtListReturn());
            } else {
                setReturnFlightAvailabilityToAdapter(arraylist_ret);
            }
            availabilityAdapterOnward.sortByPriceAsc();
            setPrice_All(arraylist_ow, availabilityAdapterReturn.getFilghtListReturn());

        }

        if (pCount > 0) {
            tvPriceCounter.setVisibility(View.VISIBLE);
            tvPriceCounter.setText(String.valueOf(pCount));
        } else {
            // INVISIBLE keeps the badge's layout space.
            tvPriceCounter.setVisibility(View.INVISIBLE);
        }
        if (tCount > 0) {
            tvTimeCounter.setVisibility(View.VISIBLE);
            tvTimeCounter.setText(String.valueOf(tCount));
        } else {
            tvTimeCounter.setVisibility(View.INVISIBLE);
        }
        if (sCount > 0) {
            tvStopsCounter.setVisibility(View.VISIBLE);
            tvStopsCounter.setText(String.valueOf(sCount));
        } else {
            tvStopsCounter.setVisibility(View.INVISIBLE);
        }
        if (aCount > 0) {
            tvAirLinesCounter.setVisibility(View.VISIBLE);
            tvAirLinesCounter.setText(String.valueOf(aCount));
        } else {
            tvAirLinesCounter.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This mirrors getFilterListOnward for the return list. Its filtered branch does not call
     * finDCombinations.
     */
    @Override
    public void getFilterListReturn(List<AKBC_Filter_Category> filtersListRet) {
        pCount = 0;
        tCount = 0;
        sCount = 0;
        aCount = 0;
        allOneWayFlightList.clear();
        filterApplyListRet = filtersListRet;
        allOneWayFlightList.addAll(arraylist_ret);
        categorySetRet.clear();

        Log.e(TAG, "-*getFilterListReturn filterFlightRetList: " + filterApplyListRet.toString());
        if (filterApplyListRet.size() > 0 && allOneWayFlightList.size() > 0) {
            filterFlightList.clear();

            // This follows the same AND/OR rule as the onward loop.
            for (int i = 0; i < filterApplyListRet.size(); i++) {

                // A new category narrows the result of the previous categories.
                if (filterApplyListRet.size() > 1 && categorySetRet.size() > 0 &&
                        !categorySetRet.contains(filterApplyListRet.get(i).getCategory())) {
                    allOneWayFlightList.clear();
                    allOneWayFlightList.addAll(filterFlightList);
                    filterFlightList.clear();
                }

                if (filterApplyListRet.get(i).getCategory().equalsIgnoreCase(getString(R.string.price))) {
                    if (filterApplyListRet.get(i).getSubCategory().contains(getString(R.string.dash))) {
                        String[] pArr = filterApplyListRet.get(i).getSubCategory().split(getString(R.string.dash));
                        for (AKBC_FlightListItem afli : allOneWayFlightList) {
                            if (Integer.parseInt(afli.getNtFr().trim()) > Integer.parseInt(pArr[0].trim()) && Integer.parseInt(afli.getNtFr().trim()) <= Integer.parseInt(pArr[1].trim())) {
                                filterFlightList.add(afli);
                            }
                        }
                    } else if (filterApplyListRet.get(i).getSubCategory().contains("Under")) {
                        String pArr = filterApplyListRet.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem afli : allOneWayFlightList) {
                            if (Integer.parseInt(afli.getNtFr().trim()) <= Integer.parseInt(pArr)) {
                                filterFlightList.add(afli);
                            }
                        }
                    } else if (filterApplyListRet.get(i).getSubCategory().contains("Above")) {
                        String pArr = filterApplyListRet.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem afli : allOneWayFlightList) {
                            if (Integer.parseInt(afli.getNtFr().trim()) > Integer.parseInt(pArr)) {
                                filterFlightList.add(afli);
                            }
                        }
                    }
                    pCount += 1;
                } else if (filterApplyListRet.get(i).getCategory().equalsIgnoreCase(getString(R.string.time))) {
                    if (filterApplyListRet.get(i).getSubCategory().contains("(") && filterApplyListRet.get(i).getSubCategory().contains("-") && filterApplyListRet.get(i).getSubCategory().contains(")")) {
                        int bIndx = filterApplyListRet.get(i).getSubCategory().indexOf("(");
                        int mIndx = filterApplyListRet.get(i).getSubCategory().indexOf("-");
                        int eIndx = filterApplyListRet.get(i).getSubCategory().indexOf(")");
                        filterMinDepTime = filterApplyListRet.get(i).getSubCategory().substring(bIndx + 1, mIndx).trim();
                        filterMaxDepTime = filterApplyListRet.get(i).getSubCategory().substring(mIndx + 1, eIndx).trim();
                        // The date still follows the radio button, so the onward date can be used
                        // here.
                        if (selRadioBtn.equalsIgnoreCase("Onward")) {
                            filterMinTimeStamp = getTimeStampOfTime(selectedOwDate, filterMinDepTime);
                            filterMaxTimeStamp = getTimeStampOfTime(selectedOwDate, filterMaxDepTime);
                        } else if (selRadioBtn.equalsIgnoreCase("Return")) {
                            filterMinTimeStamp = getTimeStampOfTime(selectedRetDate, filterMinDepTime);
                            filterMaxTimeStamp = getTimeStampOfTime(selectedRetDate, filterMaxDepTime);
                        }
                    }

                    for (AKBC_FlightListItem afli : allOneWayFlightList) {
                        long dTimeStamp = getTimeStampOfDepartTime(afli.getDepTime());
                        if (filterApplyListRet.get(i).getSubCategory().contains("Night")) {
                            if (filterMinTimeStamp <= dTimeStamp) {
                                filterFlightList.add(afli);
                            }
                        } else {
                            if ((filterMinTimeStamp <= dTimeStamp) && (dTimeStamp <= filterMaxTimeStamp)) {
                                filterFlightList.add(afli);
                            }
                        }
                    }
                    tCount += 1;
                } else if (filterApplyListRet.get(i).getCategory().equalsIgnoreCase(getString(R.string.stops))) {
                    for (AKBC_FlightListItem afli : allOneWayFlightList) {
                        String stop = afli.getStops().equalsIgnoreCase("0") ? getResources().getString(R.string.str_non_stop) : afli.getStops().equalsIgnoreCase("1") ? afli.getStops() + " " + getResources().getString(R.string.str_one_stop) : afli.getStops() + " " + getResources().getString(R.string.stops);
                        if (filterApplyListRet.get(i).getSubCategory().equalsIgnoreCase(stop)) {
                            filterFlightList.add(afli);
                        }
                    }
                    sCount += 1;
                } else if (filterApplyListRet.get(i).getCategory().equalsIgnoreCase(getString(R.string.airlines))) {
                    for (AKBC_FlightListItem afli : allOneWayFlightList) {
                        for (int m = 0; m < mList_airlines_csv.size(); m++) {
                            if (filterApplyListRet.get(i).getSubCategory().equalsIgnoreCase(mList_airlines_csv.get(m).getAirLineName()) &&
                                    mList_airlines_csv.get(m).getVac().equalsIgnoreCase(afli.getVac())) {
                                filterFlightList.add(afli);
                            }
                        }
                    }
                    aCount += 1;
                }
                categorySetRet.add(filterApplyListRet.get(i).getCategory());
            }

            llFilterApplied.setVisibility(View.VISIBLE);
            tvFilterApplied.setText("\u2713 Filter(s) Applied " + filterApplyListRet.toString() + " ");
            tvFilterReset.setPaintFlags(tvFilterReset.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            Log.e(TAG, "categorySetRet" + categorySetRet.toString());

            filterFlightRetList.clear();
            filterFlightRetList.addAll(filterFlightList);

            // The onward side is passed back as currently shown, so an onward filter survives a
            // change to the return filters.
            setOnwardFlightAvailabilityToAdapter(availabilityAdapterOnward.getFilghtListOnward());
            setReturnFlightAvailabilityToAdapter(filterFlightRetList);
            availabilityAdapterReturn.sortByPriceAsc();
            setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), filterFlightRetList);

            isFilterAppliedRet = true;

        } else {
            // With the return filters cleared, pairings are rebuilt from the shown onward list and
            // the full return list.
            finDCombinations(getArrayListFromList(availabilityAdapterOnward.getFilghtListOnward()), arraylist_ret);
            llFilterApplied.setVisibility(View.GONE);
            isFilterAppliedRet = false;
            // The onward list stays filtered while onward filters exist. Otherwise the full onward
            // list comes back.
            if (filterApplyListOw.size() > 0 && allOneWayFlightList.size() > 0) {
                setOnwardFlightAvailabilityToAdapter(availabilityAdapterOnward.getFilghtListOnward());
            } else {
                setOnwardFlightAvailabilityToAdapter(arraylist_ow);
            }
            setReturnFlightAvailabilityToAdapter(arraylist_ret);
            availabilityAdapterReturn.sortByPriceAsc();
            setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), arraylist_ret);
        }

        if (pCount > 0) {
            tvPriceCounter.setVisibility(View.VISIBLE);
            tvPriceCounter.setText(String.valueOf(pCount));
        } else {
            tvPriceCounter.setVisibility(View.INVISIBLE);
        }
        if (tCount > 0) {
            tvTimeCounter.setVisibility(View.VISIBLE);
            tvTimeCounter.setText(String.valueOf(tCount));
        } else {
            tvTimeCounter.setVisibility(View.INVISIBLE);
        }
        if (sCount > 0) {
            tvStopsCounter.setVisibility(View.VISIBLE);
            tvStopsCounter.setText(String.valueOf(sCount));
        } else {
            tvStopsCounter.setVisibility(View.INVISIBLE);
        }
        if (aCount > 0) {
            tvAirLinesCounter.setVisibility(View.VISIBLE);
            tvAirLinesCounter.setText(String.valueOf(aCount));
        } else {
            tvAirLinesCounter.setVisibility(View.INVISIBLE);
        }
    }

}
