package app.ellerix.activity;
import android.graphics.Paint;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.model.AKBC_FlightListItem_intret;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/*
 * Applies the user's filter selections to the one-way flight list for round-trip
 * international search results, updates the filter counters, and refreshes the
 * pricing view.
 */
public class AKBC_Availability_Int_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener , GetRoundTripFilterList {

    private int aCount;
    private boolean isFilterAppliedOw = false, isFilterAppliedRet = false;
    private List<AKBC_FlightListItem_intret> filterFlightList, filterFlightOwList, filterFlightRetList,  oneWayInterList,  allOneWayFlightList;
    private int nbCount;
    private int pCount;
    private int sCount;
    private int tCount;

    private String filterMaxDepTime;
    private long filterMaxTimeStamp = 0;
    private String filterMinDepTime;
    private long filterMinTimeStamp = 0;


    private FontTextView tvAirLinesCounter, tvNearByCounter, tvPriceCounter, tvStopsCounter, tvTimeCounter  , tvFilterApplied , tvFilterReset;

    private LinearLayout llFilterApplied;


    private String country_selected;

    private Set<String> categorySetOw;
    public List<AKBC_Filter_Category> filterApplyListOw;
    private ArrayList<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
    private String selRadioBtn , selectedOwDate , selectedRetDate ;

    @Override
    public void getFilterListOnward(List<AKBC_Filter_Category> filterList) {

        nbCount = 0;
        this.aCount = 0;
        this.tCount = 0;
        this.sCount = 0;
        this.pCount = 0;
        // Working set starts as a fresh copy of oneWayInterList; filtering only ever narrows this
        // copy.
        allOneWayFlightList.clear();
        this.filterApplyListOw = filterList;
        allOneWayFlightList.addAll(oneWayInterList);
        categorySetOw.clear();
        String[] strArr;
        Log.e("International_RoundTrip", "-* filterApplyListOw: " + filterApplyListOw.toString());
        // With no selections, or nothing to filter, the onward filter is off; if a return filter
        // is active its result is kept, otherwise the full list is shown.
        if (filterApplyListOw.size() <= 0 || allOneWayFlightList.size() <= 0) {
            isFilterAppliedOw = false;
            llFilterApplied.setVisibility(View.GONE);
            if (isFilterAppliedRet) {
                if (filterFlightRetList != null) {
                    onPostINTPricingRT(filterFlightRetList, isFilterAppliedOw, true);
                } else {
                    onPostINTPricingRT(oneWayInterList, isFilterAppliedOw, false);
                }
            } else {
                onPostINTPricingRT(oneWayInterList, isFilterAppliedOw, false);
            }
        } else {
            filterFlightList.clear();
            for (int i = 0; i < filterApplyListOw.size(); i++) {
                // Sub-categories of one category are OR-ed: each adds its matches to
                // filterFlightList. When a category not yet seen arrives, the matches so far
                // become the new base, so categories are AND-ed. A category already in
                // categorySetOw never narrows again; its matches are added to the current result.
                if (  filterApplyListOw.size() > 1 && categorySetOw.size() > 0 &&
                        !categorySetOw.contains(filterApplyListOw.get(i).getCategory()) ) {
                    allOneWayFlightList.clear();
                    allOneWayFlightList.addAll(filterFlightList);
                    filterFlightList.clear();
                }
                int j;
                if (filterApplyListOw.get(i).getCategory().equalsIgnoreCase(getString(R.string.price))) {
                    // Range labels have a lower bound that is excluded and an upper bound that is
                    // included. With "5000-10000", a fare of 5000 is dropped and 10000 is kept.
                    if (filterApplyListOw.get(i).getSubCategory().contains(getString(R.string.dash))) {
                        strArr = filterApplyListOw.get(i).getSubCategory().split(getString(R.string.dash));
                        for (AKBC_FlightListItem_intret info : allOneWayFlightList) {
                            // KWD fares are compared as doubles because they may carry decimals.
                            // Other currencies go through Integer.parseInt, which throws
                            // NumberFormatException on a fractional fare.
                            if (country_selected.equals("KWD")) {
                                if (Double.parseDouble(info.getTntFr().trim()) > Double.parseDouble(strArr[0].trim()) && Double.parseDouble(info.getTntFr().trim()) <= Double.parseDouble(strArr[1].trim())) {
                                    filterFlightList.add(info);
                                }
                            } else {
                                if (Integer.parseInt(info.getTntFr().trim()) > Integer.parseInt(strArr[0].trim()) && Integer.parseInt(info.getTntFr().trim()) <= Integer.parseInt(strArr[1].trim())) {
                                    filterFlightList.add(info);
                                }
                            }
                        }
                    } else if (filterApplyListOw.get(i).getSubCategory().contains("Under")) {
                        // "Under" has five characters, so substring(5) leaves the amount; "Under
                        // 5000" gives "5000". The fare limit is inclusive.
                        String totFare_L = filterApplyListOw.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem_intret info2 : allOneWayFlightList) {
                            if (country_selected.equals("KWD")) {
                                if (Double.parseDouble(info2.getTntFr().trim()) <= Double.parseDouble(totFare_L)) {
                                    filterFlightList.add(info2);
                                }
                            } else {
                                if (Integer.parseInt(info2.getTntFr().trim()) <= Integer.parseInt(totFare_L)) {
                                    filterFlightList.add(info2);
                                }
                            }
                        }
                    } else if (filterApplyListOw.get(i).getSubCategory().contains("Above")) {
                        // Same five-character prefix as "Under"; here the fare must be strictly
                        // greater than the limit.
                        String totFare_H = filterApplyListOw.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem_intret info4 : allOneWayFlightList) {
                            if (country_selected.equals("KWD")) {
                                if (Double.parseDouble(info4.getTntFr().trim()) > Double.parseDouble(totFare_H)) {
                                    filterFlightList.add(info4);
                                }
                            } else {
                                if (Integer.parseInt(info4.getTntFr().trim()) > Integer.parseInt(totFare_H)) {
                                    filterFlightList.add(info4);
                                }
                            }
                        }
                    }
                    pCount++;
                } else if (filterApplyListOw.get(i).getCategory().equalsIgnoreCase(getString(R.string.time))) {
                    // The minimum is the text between "(" and the first "-", and the maximum is
                    // the text up to ")". If the label lacks these, or selRadioBtn is neither
                    // option, the timestamps from an earlier entry or call are reused.
                    if (filterApplyListOw.get(i).getSubCategory().contains("(") && filterApplyListOw.get(i).getSubCategory().contains("-") && filterApplyListOw.get(i).getSubCategory().contains(")")) {
                        j = filterApplyListOw.get(i).getSubCategory().indexOf("(");
                        int iEnd = filterApplyListOw.get(i).getSubCategory().indexOf("-");
                        int lEnd = filterApplyListOw.get(i).getSubCategory().indexOf(")");
                        filterMinDepTime = filterApplyListOw.get(i).getSubCategory().substring(j + 1, iEnd).trim();
                        filterMaxDepTime = filterApplyListOw.get(i).getSubCategory().substring(iEnd + 1, lEnd).trim();

                        // Bounds are anchored to the onward or return travel date so they are
                        // comparable with each flight's departure timestamp.
                        if (selRadioBtn.equalsIgnoreCase ("Onward")){
                            filterMinTimeStamp = getTimeStampOfTime(selectedOwDate, filterMinDepTime);
                            filterMaxTimeStamp = getTimeStampOfTime(selectedOwDate, filterMaxDepTime);
                        }else if (selRadioBtn.equalsIgnoreCase ("Return")){
                            filterMinTimeStamp = getTimeStampOfTime(selectedRetDate, filterMinDepTime);
                            filterMaxTimeStamp = getTimeStampOfTime(selectedRetDate, filterMaxDepTime);
                        }
                    }
                    for (AKBC_FlightListItem_intret info5 : allOneWayFlightList) {
                        long depTime = getTimeStampOfDepartTime(info5.getDepTime());
                        // For "Night" only the lower bound is checked; any later departure
                        // matches.
                        if (filterApplyListOw.get(i).getSubCategory().contains("Night")) {
                            if (filterMinTimeStamp <= depTime) {
                                filterFlightList.add(info5);
                            }
                        } else if (filterMinTimeStamp <= depTime && depTime <= filterMaxTimeStamp) {
                            filterFlightList.add(info5);
                        }
                    }
                    tCount++;
                } else if (filterApplyListOw.get(i).getCategory().equalsIgnoreCase(getString(R.string.stops))) {
                    for (AKBC_FlightListItem_intret info6 : allOneWayFlightList) {
                        // Builds the same label the stops filter shows (non-stop, "1 ..." or "n
                        // stops") so it can be compared with the sub-category text.
                        String sdtime = info6.getStops().equalsIgnoreCase("0") ? getResources().getString(R.string.str_non_stop) : info6.getStops().equalsIgnoreCase("1") ? info6.getStops() + " " + getResources().getString(R.string.str_one_stop) : info6.getStops() + " " + getResources().getString(R.string.stops);
                        if (filterApplyListOw.get(i).getSubCategory().equalsIgnoreCase(sdtime)) {
                            filterFlightList.add(info6);
                        }
                    }
                    sCount++;
                } else if (filterApplyListOw.get(i).getCategory().equalsIgnoreCase(getString(R.string.airlines))) {
                    for (AKBC_FlightListItem_intret info7 : allOneWayFlightList) {
                        for (int k = 0; k < mList_airlines_csv.size(); k++) {
                            // The filter carries the airline name; it is mapped through the CSV
                            // list to a code and matched on getVac().
                            if (filterApplyListOw.get(i).getSubCategory().equalsIgnoreCase(mList_airlines_csv.get(k).getAirLineName()) && mList_airlines_csv.get(k).getVac().equalsIgnoreCase(info7.getVac())) {
                                filterFlightList.add(info7);
                            }
                        }
                    }
                    aCount++;
                } else if (filterApplyListOw.get(i).getCategory().equalsIgnoreCase(getString(R.string.nearby))) {
                    for (AKBC_FlightListItem_intret info02 : allOneWayFlightList) {
                        // A nearby airport matches if it is either the origin or the destination.
                        if (filterApplyListOw.get(i).getSubCategory().equalsIgnoreCase(info02.getFrom()) || filterApplyListOw.get(i).getSubCategory().equalsIgnoreCase(info02.getTo())) {
                            filterFlightList.add(info02);
                        }
                    }
                    nbCount++;
                }
                // Recorded after filtering, so the first entry of each category is what triggers
                // the narrowing above.
                categorySetOw.add(filterApplyListOw.get(i).getCategory());
            }
            llFilterApplied.setVisibility(View.VISIBLE);
            tvFilterApplied.setText("\u2713 Filter(s) Applied "+ filterApplyListOw.toString() +" ");
            tvFilterReset.setPaintFlags(tvFilterReset.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            Log.e("International_RoundTrip", "categorySetOw " + categorySetOw.toString());
            isFilterAppliedOw = true;

            // Copied so that clearing filterFlightList on the next call does not empty the list
            // handed to pricing.
            filterFlightOwList.clear();
            filterFlightOwList.addAll(filterFlightList);
            Log.e("International_RoundTrip", "-* Onward filterFlightOwList: " + filterFlightOwList.size());
            Log.e("International_RoundTrip", "-* Onward filterFlightRetList: " + filterFlightRetList.size());
            onPostINTPricingRT(filterFlightOwList, isFilterAppliedOw, isFilterAppliedRet);

        }

        // On the empty-filter path all counts stay zero, so every badge is hidden.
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

        if (nbCount > 0) {
            tvNearByCounter.setVisibility(View.VISIBLE);
            tvNearByCounter.setText(String.valueOf(nbCount));
        } else {
            tvNearByCounter.setVisibility(View.INVISIBLE);
        }

    }

}
