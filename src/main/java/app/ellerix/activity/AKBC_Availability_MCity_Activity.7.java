package app.ellerix.activity;

import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import app.ellerix.Fragments.AKBC_Multi_City_Pager_Fragment;
import app.ellerix.Interface.GetMcityFilterList;
import app.ellerix.adapter.AKBC_Pager_Tab_Adapter;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds two independent filter states. getFilterList1 uses filterApplyList1, categorySet1,
 * filterFlight1List and mCityOwList1; getFilterList2 uses the matching "2" fields. Both filter
 * from flightList_ow.
 */
@SuppressWarnings("ALL")
public class AKBC_Availability_MCity_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, ViewPager.OnPageChangeListener, View.OnClickListener,
        GetMcityFilterList, AKBC_Multi_City_Pager_Fragment.OnViewPagerFragSelect, AKBC_Pager_Tab_Adapter.GetMCityTabFareCal {

    private Set<String> categorySet, categorySet1, categorySet2;
    public List<AKBC_Filter_Category> filterApplyList1, filterApplyList2;
    private List<AKBC_FlightListItem> flightList_ow, allOneWayFlightList;
    private ArrayList<AKBC_FlightListMcityItem> mCityOwList1, mCityOwList2;
    private String filterCategory, filterMinDepTime, filterMaxDepTime;
    private List<AKBC_FlightListItem> filterFlight1List, filterFlight2List;
    private LinearLayout llFilterApplied;
    /**
     * Per-category counts of active filters, shown as badges and read by getSelectedCount.
     */
    private int pCount, tCount, sCount, aCount, nbCount;
    /**
     * Departure window bounds shared by both filter lists. They stay 0 until a Time filter with a
     * bracketed range is parsed.
     */
    private long filterMinTimeStamp = 0, filterMaxTimeStamp = 0;
    private ArrayList<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
    private FontTextView tvPriceCounter, tvTimeCounter, tvStopsCounter, tvAirLinesCounter, tvFilterApplied, tvFilterReset;

    /**
     * Returns display names, in csv order, of the airlines whose vac code appears in
     * flightList_ow. An empty flight list gives an empty result.
     */
    private List<String> getAirlinesNameList() {
        Set<String> airlineVacSet = new HashSet<>();
        if (flightList_ow.size() > 0) {
            for (int i = 0; i < flightList_ow.size(); i++) {
                airlineVacSet.add(flightList_ow.get(i).getVac());
            }
        }
        Log.e("AKBC_Availability_MCity", "airlineVacSet ow: " + airlineVacSet.toString());

        List<String> airlinesNameList = new ArrayList<>();
        if (airlineVacSet.size() > 0) {
            for (int j = 0; j < mList_airlines_csv.size(); j++) {
                if (airlineVacSet.contains(mList_airlines_csv.get(j).getVac())) {
                    airlinesNameList.add(mList_airlines_csv.get(j).getAirLineName());
                }
            }
        }
        return airlinesNameList;
    }

    private List<String> getStopList() {
        // A TreeSet both removes duplicates and sorts. Values compare as strings, so "10" sorts
        // before "2".
        Set<String> stopTreeSet = new TreeSet<>();
        List<String> newStopList = new ArrayList<>();

        if (flightList_ow.size() > 0) {
            for (AKBC_FlightListItem flightInfo : flightList_ow) {
                stopTreeSet.add(flightInfo.getStops().trim());
            }
        }
        Log.e("AKBC_Availability_MCity", "stopSet ow: " + stopTreeSet.toString());

        if (stopTreeSet.size() > 0) {
            for (String stop : stopTreeSet) {
                // "0" becomes the non-stop label, "1" the one-stop label, and any other count the
                // plural stops label.
                if (stop.equalsIgnoreCase("0")) {
                    newStopList.add(getResources().getString(R.string.str_non_stop));
                } else if (stop.equalsIgnoreCase("1")) {
                    newStopList.add(stop + " " + getResources().getString(R.string.str_one_stop));
                } else {
                    newStopList.add(stop + " " + getResources().getString(R.string.stops));
                }
            }
        }
        return newStopList;
    }

    private int getSelectedCount() {
        int selectedCount = 0;
        // Returns 0 when categorySet is empty, lacks filterCategory, or the category is not one of
        // the five known names.
        if (categorySet.size() > 0 && categorySet.contains(filterCategory)) {
            int countValue = -1;
            switch (filterCategory) {
                case "Price":
                    countValue = 0;
                    break;
                case "Time":
                    countValue = 1;
                    break;
                case "Stops":
                    countValue = 2;
                    break;
                case "Airlines":
                    countValue = 3;
                    break;
                case "Near by":
                    countValue = 4;
                    break;
            }
            // Maps the switch index to its counter: 0 Price, 1 Time, 2 Stops, 3 Airlines, 4 Near
            // by.
            selectedCount = countValue == 0 ? pCount : countValue == 1 ? tCount : countValue == 2 ? sCount : countValue == 3 ? aCount : countValue == 4 ? nbCount : selectedCount;
        }
        return selectedCount;
    }

    @Override
    public void getFilterList1(List<AKBC_Filter_Category> mFilterList) {
        // The badge counters are recomputed on every call. Only these four have badges below.
        pCount = tCount = sCount = aCount = 0;
        // The working list is rebuilt from flightList_ow on every call, so each call applies the
        // whole filter list from scratch instead of narrowing the previous result.
        allOneWayFlightList.clear();
        filterApplyList1 = mFilterList;
        allOneWayFlightList.addAll(flightList_ow);
        categorySet1.clear();
        Log.e("AKBC_Availability_MCity", "-* filterApplyList1: " + filterApplyList1.toString());

        // With an empty filter list or no flights, the banner is hidden and the unfiltered
        // flightList_ow is shown.
        if (filterApplyList1.size() > 0 && allOneWayFlightList.size() > 0) {
            filterFlight1List.clear();
            for (int i = 0; i < filterApplyList1.size(); i++) {
                // Filters within one category are OR-ed and different categories are AND-ed. While
                // the category repeats, each filter adds its matches from the same base list. When
                // a new category appears, the matches gathered so far become the base list for it.
                // This only works if entries of the same category sit next to each other in
                // filterApplyList1.
                if (filterApplyList1.size() > 1 && categorySet1.size() > 0 && !(categorySet1.contains(filterApplyList1.get(i).getCategory()))) {
                    allOneWayFlightList.clear();
                    allOneWayFlightList.addAll(filterFlight1List);
                    filterFlight1List.clear();
                }
                if (filterApplyList1.get(i).getCategory().equalsIgnoreCase(getString(R.string.price))) {
                    //Price
                    if (filterApplyList1.get(i).getSubCategory().contains(getString(R.string.dash))) {
                        String[] arrayPrice1 = filterApplyList1.get(i).getSubCategory().split(getString(R.string.dash));
                        for (AKBC_FlightListItem priceWiseFlightList : allOneWayFlightList) {
                            // The lower bound is exclusive and the upper bound inclusive: for
                            // bounds 5000 and 10000, a fare of 5000 is dropped and 10000 is kept.
                            // Fares and bounds go through Integer.parseInt, so a non-integer value
                            // throws NumberFormatException.
                            if (Integer.parseInt(priceWiseFlightList.getNtFr().trim()) > Integer.parseInt(arrayPrice1[0].trim()) && Integer.parseInt(priceWiseFlightList.getNtFr().trim()) <= Integer.parseInt(arrayPrice1[1].trim()))
                                filterFlight1List.add(priceWiseFlightList);
                        }
                    } else if (filterApplyList1.get(i).getSubCategory().contains("Under")) {
                        // "Under" is five characters, so "Under 5000" yields "5000". This relies
                        // on the word starting the sub-category, even though the branch test uses
                        // contains.
                        String price2 = filterApplyList1.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem priceWiseFlightList : allOneWayFlightList) {
                            if (Integer.parseInt(priceWiseFlightList.getNtFr().trim()) <= Integer.parseInt(price2))
                                filterFlight1List.add(priceWiseFlightList);
                        }
                    } else if (filterApplyList1.get(i).getSubCategory().contains("Above")) {
                        // "Above" is also five characters, so the same substring(5) cut applies.
                        // The bound is exclusive here, while "Under" is inclusive.
                        String price3 = filterApplyList1.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem priceWiseFlightList : allOneWayFlightList) {
                            if (Integer.parseInt(priceWiseFlightList.getNtFr().trim()) > Integer.parseInt(price3))
                                filterFlight1List.add(priceWiseFlightList);
                        }
                    }
                    pCount++;
                } else if (filterApplyList1.get(i).getCategory().equalsIgnoreCase(getString(R.string.time))) {
                    //Time
                    if (filterApplyList1.get(i).getSubCategory().contains("(") && filterApplyList1.get(i).getSubCategory().contains("-") && filterApplyList1.get(i).getSubCategory().contains(")")) {
                        // The minimum is the text between "(" and the first "-" in the whole
                        // sub-category. Any hyphen before the bracket would shift it.
                        int startBracket = filterApplyList1.get(i).getSubCategory().indexOf("(");
                        int hiphen = filterApplyList1.get(i).getSubCategory().indexOf("-");
                        int endBracket = filterApplyList1.get(i).getSubCategory().indexOf(")");
                        String subMinText = filterApplyList1.get(i).getSubCategory().substring(startBracket + 1, hiphen).trim();
                        filterMinDepTime = subMinText;
                        String subMaxText = filterApplyList1.get(i).getSubCategory().substring(hiphen + 1, endBracket).trim();
                        filterMaxDepTime = subMaxText;

                        // Both bounds are built on the date of the first item of mCityOwList1.
                        // getFilterList2 uses mCityOwList2 instead.
                        filterMinTimeStamp = getTimeStampOfTime(mCityOwList1.get(0).getOwDate(), subMinText);
                        filterMaxTimeStamp = getTimeStampOfTime(mCityOwList1.get(0).getOwDate(), subMaxText);
                    }
                    // The timestamps are fields. If this sub-category has no bracketed range, the
                    // values from the last parsed Time filter, or 0 before any, are used.
                    for (AKBC_FlightListItem flightInfo : allOneWayFlightList) {
                        long currentDepTimeStamp = getTimeStampOfDepartTime(flightInfo.getDepTime());
                        // A "Night" slot checks only the lower bound, so every departure from the
                        // minimum onward matches.
                        if (filterApplyList1.get(i).getSubCategory().contains("Night")) {
                            if (filterMinTimeStamp <= currentDepTimeStamp) {
                                filterFlight1List.add(flightInfo);
                            }
                        } else if (filterMinTimeStamp <= currentDepTimeStamp && currentDepTimeStamp <= filterMaxTimeStamp) {
                            // A flight that matches two sub-categories of the same category is
                            // added once for each match.
                            filterFlight1List.add(flightInfo);
                        }
                    }
                    tCount++;
                } else if (filterApplyList1.get(i).getCategory().equalsIgnoreCase(getString(R.string.stops))) {
                    //Stops
                    for (AKBC_FlightListItem stopsWiseFlightList : allOneWayFlightList) {
                        String stopValue = stopsWiseFlightList.getStops();

                        // These labels are built the same way as in getStopList. A Stops
                        // sub-category must equal one of them, ignoring case, to match.
                        if (stopValue.equalsIgnoreCase("0")) {
                            stopValue = getResources().getString(R.string.str_non_stop);
                        } else if (stopValue.equalsIgnoreCase("1")) {
                            stopValue = stopsWiseFlightList.getStops() + " " + getResources().getString(R.string.str_one_stop);
                        } else {
                            stopValue = stopsWiseFlightList.getStops() + " " + getResources().getString(R.string.stops);
                        }

                        if (filterApplyList1.get(i).getSubCategory().equalsIgnoreCase(stopValue)) {
                            filterFlight1List.add(stopsWiseFlightList);
                        }
                    }
                    sCount++;
                } else if (filterApplyList1.get(i).getCategory().equalsIgnoreCase(getString(R.string.airlines))) {
                    //airlines
                    for (AKBC_FlightListItem airlineWiseFlightList : allOneWayFlightList) {
                        for (int k = 0; k < mList_airlines_csv.size(); k++) {
                            // The airline name selected in the filter is mapped back to a vac code
                            // through mList_airlines_csv. A flight is added once for every csv row
                            // that matches both name and code.
                            if (filterApplyList1.get(i).getSubCategory().equalsIgnoreCase(mList_airlines_csv.get(k).getAirLineName()) && mList_airlines_csv.get(k).getVac().equalsIgnoreCase(airlineWiseFlightList.getVac())) {
                                filterFlight1List.add(airlineWiseFlightList);
                            }
                        }
                    }
                    aCount++;
                } else if (filterApplyList1.get(i).getCategory().equalsIgnoreCase(getString(R.string.nearby))) {
                    //Near by Both Air Port
                    for (AKBC_FlightListItem iataWiseFlightList : allOneWayFlightList) {
                        // A nearby airport code matches a flight whether it is the origin or the
                        // destination.
                        if (filterApplyList1.get(i).getSubCategory().equalsIgnoreCase(iataWiseFlightList.getFrom()) || filterApplyList1.get(i).getSubCategory().equalsIgnoreCase(iataWiseFlightList.getTo())) {
                            filterFlight1List.add(iataWiseFlightList);
                        }
                    }
                    nbCount++;
                }
                // Recording the category after processing it is what lets the next entry detect a
                // category change.
                categorySet1.add(filterApplyList1.get(i).getCategory());
            }
            llFilterApplied.setVisibility(View.VISIBLE);
            tvFilterApplied.setText(String.format("✓ Filter(s) Applied %s", filterApplyList1.toString()));
            // The Reset label is underlined by OR-ing the flag, so existing paint flags are kept.
            tvFilterReset.setPaintFlags(tvFilterReset.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // The accumulated matches are shown; after the last category they hold the combined
            // result.
            setMcityFilterAdapter(filterFlight1List);
        } else {
            llFilterApplied.setVisibility(View.GONE);
            setMcityFilterAdapter(flightList_ow);
        }

        // A badge appears only for categories with at least one active filter. INVISIBLE keeps its
        // layout space when hidden.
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

    @Override
    public void getFilterList2(List<AKBC_Filter_Category> mFilterList) {
        pCount = tCount = sCount = aCount = 0;
        allOneWayFlightList.clear();
        filterApplyList2 = mFilterList;
        allOneWayFlightList.addAll(flightList_ow);
        categorySet2.clear();
        Log.e("AKBC_Availability_MCity", "-* filterApplyList2: " + filterApplyList2.toString());

        if (filterApplyList2.size() > 0 && allOneWayFlightList.size() > 0) {
            filterFlight2List.clear();
            for (int j = 0; j < filterApplyList2.size(); j++) {
                // Same OR-within and AND-across rule as getFilterList1, so filterApplyList2 must
                // also keep entries of one category together.
                if (filterApplyList2.size() > 1 && categorySet2.size() > 0 && !(categorySet2.contains(filterApplyList2.get(j).getCategory()))) {
                    allOneWayFlightList.clear();
                    allOneWayFlightList.addAll(filterFlight2List);
                    filterFlight2List.clear();
                }

                // Price ranges use the same exclusive-lower, inclusive-upper rule, and
                // "Under"/"Above" use the same five-character cut.
                if (filterApplyList2.get(j).getCategory().equalsIgnoreCase(getString(R.string.price))) {
                    //Price
                    if (filterApplyList2.get(j).getSubCategory().contains(getString(R.string.dash))) {
                        String[] arrayPrice1 = filterApplyList2.get(j).getSubCategory().split(getString(R.string.dash));
                        for (AKBC_FlightListItem priceWiseFlightList : allOneWayFlightList) {
                            if (Integer.parseInt(priceWiseFlightList.getNtFr().trim()) > Integer.parseInt(arrayPrice1[0].trim()) && Integer.parseInt(priceWiseFlightList.getNtFr().trim()) <= Integer.parseInt(arrayPrice1[1].trim()))
                                filterFlight2List.add(priceWiseFlightList);
                        }
                    } else if (filterApplyList2.get(j).getSubCategory().contains("Under")) {
                        String price2 = filterApplyList2.get(j).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem priceWiseFlightList : allOneWayFlightList) {
                            if (Integer.parseInt(priceWiseFlightList.getNtFr().trim()) <= Integer.parseInt(price2))
                                filterFlight2List.add(priceWiseFlightList);
                        }
                    } else if (filterApplyList2.get(j).getSubCategory().contains("Above")) {
                        String price3 = filterApplyList2.get(j).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem priceWiseFlightList : allOneWayFlightList) {
                            if (Integer.parseInt(priceWiseFlightList.getNtFr().trim()) > Integer.parseInt(price3))
                                filterFlight2List.add(priceWiseFlightList);
                        }
                    }
                    pCount++;
                } else if (filterApplyList2.get(j).getCategory().equalsIgnoreCase(getString(R.string.time))) {
                    //Time
                    if (filterApplyList2.get(j).getSubCategory().contains("(") && filterApplyList2.get(j).getSubCategory().contains("-") && filterApplyList2.get(j).getSubCategory().contains(")")) {
                        int startBracket = filterApplyList2.get(j).getSubCategory().indexOf("(");
                        int hiphen = filterApplyList2.get(j).getSubCategory().indexOf("-");
                        int endBracket = filterApplyList2.get(j).getSubCategory().indexOf(")");
                        String subMinText = filterApplyList2.get(j).getSubCategory().substring(startBracket + 1, hiphen).trim();
                        filterMinDepTime = subMinText;
                        String subMaxText = filterApplyList2.get(j).getSubCategory().substring(hiphen + 1, endBracket).trim();
                        filterMaxDepTime = subMaxText;

                        // Bounds here are based on the date of the first item of mCityOwList2.
                        filterMinTimeStamp = getTimeStampOfTime(mCityOwList2.get(0).getOwDate(), subMinText);
                        filterMaxTimeStamp = getTimeStampOfTime(mCityOwList2.get(0).getOwDate(), subMaxText);
                    }
                    for (AKBC_FlightListItem flightInfo : allOneWayFlightList) {
                        long currentDepTimeStamp = getTimeStampOfDepartTime(flightInfo.getDepTime());
                        // A "Night" slot checks only the lower bound here too.
                        if (filterApplyList2.get(j).getSubCategory().contains("Night")) {
                            if (filterMinTimeStamp <= currentDepTimeStamp) {
                                filterFlight2List.add(flightInfo);
                            }
                        } else if (filterMinTimeStamp <= currentDepTimeStamp && currentDepTimeStamp <= filterMaxTimeStamp) {
                            filterFlight2List.add(flightInfo);
                        }
                    }
                    tCount++;
                } else if (filterApplyList2.get(j).getCategory().equalsIgnoreCase(getString(R.string.stops))) {
                    //Stops
                    for (AKBC_FlightListItem stopsWiseFlightList : allOneWayFlightList) {
                        String stopValue = stopsWiseFlightList.getStops();

                        if (stopValue.equalsIgnoreCase("0")) {
                            stopValue = getResources().getString(R.string.str_non_stop);
                        } else if (stopValue.equalsIgnoreCase("1")) {
                            stopValue = stopsWiseFlightList.getStops() + " " + getResources().getString(R.string.str_one_stop);
                        } else {
                            stopValue = stopsWiseFlightList.getStops() + " " + getResources().getString(R.string.stops);
                        }

                        if (filterApplyList2.get(j).getSubCategory().equalsIgnoreCase(stopValue)) {
                            filterFlight2List.add(stopsWiseFlightList);
                        }
                    }
                    sCount++;
                } else if (filterApplyList2.get(j).getCategory().equalsIgnoreCase(getString(R.string.airlines))) {
                    //airlines
                    for (AKBC_FlightListItem airlineWiseFlightList : allOneWayFlightList) {
                        for (int k = 0; k < mList_airlines_csv.size(); k++) {
                            if (filterApplyList2.get(j).getSubCategory().equalsIgnoreCase(mList_airlines_csv.get(k).getAirLineName()) && mList_airlines_csv.get(k).getVac().equalsIgnoreCase(airlineWiseFlightList.getVac())) {
                                filterFlight2List.add(airlineWiseFlightList);
                            }
                        }
                    }
                    aCount++;
                } else if (filterApplyList2.get(j).getCategory().equalsIgnoreCase(getString(R.string.nearby))) {
                    //Near by Both Air Port
                    for (AKBC_FlightListItem iataWiseFlightList : allOneWayFlightList) {
                        if (filterApplyList2.get(j).getSubCategory().equalsIgnoreCase(iataWiseFlightList.getFrom()) || filterApplyList2.get(j).getSubCategory().equalsIgnoreCase(iataWiseFlightList.getTo())) {
                            filterFlight2List.add(iataWiseFlightList);
                        }
                    }
                    nbCount++;
                }
                categorySet2.add(filterApplyList2.get(j).getCategory());
            }

            llFilterApplied.setVisibility(View.VISIBLE);
            tvFilterApplied.setText(String.format("✓ Filter(s) Applied %s", filterApplyList2.toString()));
            tvFilterReset.setPaintFlags(tvFilterReset.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Lists the categories seen, in HashSet-independent string form, for debugging.
            Log.e("AKBC_Availability_MCity", "categorySet2 " + categorySet2.toString());
            setMcityFilterAdapter(filterFlight2List);
        } else {
            llFilterApplied.setVisibility(View.GONE);
            setMcityFilterAdapter(flightList_ow);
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
