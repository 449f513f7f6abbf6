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
import app.ellerix.adapter.ViewPagerAdapter;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Shows multi-city availability in a ViewPager and filters the flights of the selected page.
 * getFilterList3 and getFilterList4 run the same filter pass on separate lists, category sets and
 * leg lists. They share the working list, the time bounds, the counters and the banner views.
 */
public class AKBC_Availability_MCity_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, ViewPager.OnPageChangeListener,
        View.OnClickListener, GetMcityFilterList, AKBC_Multi_City_Pager_Fragment.OnViewPagerFragSelect, AKBC_Pager_Tab_Adapter.GetMCityTabFareCal {

    /**
     * Unfiltered flights. Every filter pass starts again from a full copy of this list, so filters
     * never stack across calls.
     */
    private List<AKBC_FlightListItem> flightList_ow;
    /**
     * Working input of the current pass. It is replaced by the matches so far each time a new
     * category starts.
     */
    private List<AKBC_FlightListItem> allOneWayFlightList;
    /**
     * Matches of the current pass. Filters of the same category append to it, so within a category
     * they act as OR.
     */
    private List<AKBC_FlightListItem> filterFlight3List;
    private List<AKBC_FlightListItem> filterFlight4List;
    public List<AKBC_Filter_Category> filterApplyList3;
    public List<AKBC_Filter_Category> filterApplyList4;
    private ArrayList<AKBC_FlightListMcityItem> mCityOwList3;
    private ArrayList<AKBC_FlightListMcityItem> mCityOwList4;
    /**
     * Categories already applied in the current pass; cleared at the start of each call.
     */
    private Set<String> categorySet3;
    private Set<String> categorySet4;
    /**
     * Kept across calls. A time filter whose sub-category has no "(start - end)" part reuses the
     * bounds parsed last.
     */
    private long filterMinTimeStamp = 0;
    private long filterMaxTimeStamp = 0;
    private String filterMinDepTime;
    private String filterMaxDepTime;
    private ArrayList<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
    /**
     * Per-category filter counts shown as badges; reset at the start of every pass.
     */
    private int tCount = 0;
    private int sCount = 0;
    private int pCount = 0;
    private int aCount = 0;
    private int nbCount = 0;
    private LinearLayout llFilterApplied;
    private FontTextView tvFilterApplied, tvFilterReset;
    private FontTextView tvTimeCounter;
    private FontTextView tvStopsCounter;
    private FontTextView tvPriceCounter;
    private FontTextView tvAirLinesCounter;
    private int selRadioBtnIndex;
    private ViewPagerAdapter adapter;

    @Override
    public void getFilterList3(List<AKBC_Filter_Category> filterApplyList) {
        nbCount = 0;
        aCount = 0;
        tCount = 0;
        sCount = 0;
        pCount = 0;

        // Refilling from flightList_ow first lets a shorter filter list widen the result again.
        allOneWayFlightList.clear();
        filterApplyList3 = filterApplyList;
        allOneWayFlightList.addAll(flightList_ow);
        categorySet3.clear();
        Log.e("AKBC_Availability_MCity", "-* filterApplyList3: " + filterApplyList3.toString());
        // With no filters or no flights, the full list is shown and the banner is hidden.
        if (filterApplyList3.size() > 0 && allOneWayFlightList.size() > 0) {
            filterFlight3List.clear();
            // Categories combine as AND and values within a category as OR. With [Price A, Price
            // B, Stops X], flights in band A or band B are collected, then the Stops filter runs
            // only over those. This holds only when filters of one category are adjacent. A
            // category seen earlier in the pass does not trigger narrowing again when it returns.
            for (int i = 0; i < filterApplyList3.size(); i++) {
                // a new category narrows the result of the categories applied so far
                if (filterApplyList3.size() > 1 && categorySet3.size() > 0) {
                    if (!categorySet3.contains(filterApplyList3.get(i).getCategory())) {
                        allOneWayFlightList.clear();
                        allOneWayFlightList.addAll(filterFlight3List);
                        filterFlight3List.clear();
                    }
                }
                // Fares and bounds go through Integer.parseInt, so a non-numeric getNtFr() or
                // bound throws NumberFormatException out of this method.
                if (filterApplyList3.get(i).getCategory().equalsIgnoreCase(getString(R.string.price))) {
                    if (filterApplyList3.get(i).getSubCategory().contains(getString(R.string.dash))) {
                        String[] price_list = filterApplyList3.get(i).getSubCategory().split(getString(R.string.dash));
                        for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                            // The lower bound is exclusive and the upper inclusive, so adjacent
                            // bands never both match. A fare of 10000 falls in 5000 to 10000, not
                            // in 10000 to 15000.
                            if (Integer.parseInt(itemFlight.getNtFr().trim()) > Integer.parseInt(price_list[0].trim()) &&
                                    Integer.parseInt(itemFlight.getNtFr().trim()) <= Integer.parseInt(price_list[1].trim())) {
                                filterFlight3List.add(itemFlight);
                            }
                        }
                    } else if (filterApplyList3.get(i).getSubCategory().contains("Under")) {
                        // substring(5) drops the first five characters, the length of "Under" and
                        // of "Above". The word must therefore start the sub-category: "Under 5000"
                        // gives "5000". Under is inclusive (<=) and Above is exclusive (>).
                        String price = filterApplyList3.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                            if (Integer.parseInt(itemFlight.getNtFr().trim()) <= Integer.parseInt(price)) {
                                filterFlight3List.add(itemFlight);
                            }
                        }
                    } else if (filterApplyList3.get(i).getSubCategory().contains("Above")) {
                        String price = filterApplyList3.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                            if (Integer.parseInt(itemFlight.getNtFr().trim()) > Integer.parseInt(price)) {
                                filterFlight3List.add(itemFlight);
                            }
                        }
                    }

                    pCount++;
                } else if (filterApplyList3.get(i).getCategory().equalsIgnoreCase(getString(R.string.time))) {
                    // parse the min and max departure times from the sub-category

                    if (filterApplyList3.get(i).getSubCategory().contains("(") && filterApplyList3.get(i).getSubCategory().contains("-")
                            && filterApplyList3.get(i).getSubCategory().contains(")")) {
                        // Expects "label (start - end)" with times in the "hha" form, e.g. "(06AM
                        // - 12PM)". indexOf finds the first "-", so the label before the bracket
                        // must not contain one.
                        int minStart = filterApplyList3.get(i).getSubCategory().indexOf("(");
                        int minEnd = filterApplyList3.get(i).getSubCategory().indexOf("-");
                        int maxEnd = filterApplyList3.get(i).getSubCategory().indexOf(")");

                        filterMinDepTime = filterApplyList3.get(i).getSubCategory().substring(minStart + 1, minEnd).trim();
                        filterMaxDepTime = filterApplyList3.get(i).getSubCategory().substring(minEnd + 1, maxEnd).trim();
                        // Both bounds fall on the date of the first entry of mCityOwList3, which
                        // must be non-empty. Departures are compared as full timestamps, so
                        // flights on other dates fall outside the window.
                        filterMinTimeStamp = getTimeStampOfTime(mCityOwList3.get(0).getOwDate(), filterMinDepTime);
                        filterMaxTimeStamp = getTimeStampOfTime(mCityOwList3.get(0).getOwDate(), filterMaxDepTime);
                    }
                    for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                        long deptTimeStamp = getTimeStampOfDepartTime(itemFlight.getDepTime());

                        // Night matches every departure from the start bound onward, with no upper
                        // limit.
                        if (filterApplyList3.get(i).getSubCategory().contains("Night")) {
                            if (filterMinTimeStamp <= deptTimeStamp) {
                                filterFlight3List.add(itemFlight);
                            }
                        } else {
                            if ((filterMinTimeStamp <= deptTimeStamp) && (deptTimeStamp <= filterMaxTimeStamp)) {
                                filterFlight3List.add(itemFlight);
                            }
                        }
                    }
                    tCount++;
                } else if (filterApplyList3.get(i).getCategory().equalsIgnoreCase(getString(R.string.stops))) {
                    String stops = "";
                    for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                        // Rebuilds the label for each flight's stop count: "0" gives the non-stop
                        // text, "1" gives "1 " plus the one-stop text, and n gives "n " plus the
                        // stops text. The sub-category must equal that label, ignoring case.
                        if (itemFlight.getStops().equalsIgnoreCase("0")) {
                            stops = getResources().getString(R.string.str_non_stop);
                        } else if (itemFlight.getStops().equalsIgnoreCase("1")) {
                            stops = itemFlight.getStops() + " " + getResources().getString(R.string.str_one_stop);
                        } else {
                            stops = itemFlight.getStops() + " " + getResources().getString(R.string.stops);
                        }
                        if (filterApplyList3.get(i).getSubCategory().equalsIgnoreCase(stops)) {
                            filterFlight3List.add(itemFlight);
                        }
                    }
                    sCount++;
                } else if (filterApplyList3.get(i).getCategory().equalsIgnoreCase(getString(R.string.airlines))) {
                    for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                        // The sub-category is an airline name, and its code in mList_airlines_csv
                        // is compared with getVac(). Each matching entry in that list adds the
                        // flight once more.
                        for (int i2 = 0; i2 < mList_airlines_csv.size(); i2++) {
                            if (filterApplyList3.get(i).getSubCategory().equalsIgnoreCase(mList_airlines_csv.get(i2).getAirLineName())) {
                                if (mList_airlines_csv.get(i2).getVac().equalsIgnoreCase(itemFlight.getVac())) {
                                    filterFlight3List.add(itemFlight);
                                }
                            }
                        }
                    }
                    aCount++;
                } else if (filterApplyList3.get(i).getCategory().equalsIgnoreCase(getString(R.string.nearby))){
                    for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                        // Matches when the sub-category equals either the origin or the
                        // destination.
                        if (filterApplyList3.get(i).getSubCategory().equalsIgnoreCase(itemFlight.getFrom()) ||
                                filterApplyList3.get(i).getSubCategory().equalsIgnoreCase(itemFlight.getTo())) {
                            filterFlight3List.add(itemFlight);
                        }
                    }
                    nbCount++;
                }
                // Recorded after the category has run, so the narrowing check sees it only from
                // the next filter on.
                categorySet3.add(filterApplyList3.get(i).getCategory());
            }
            llFilterApplied.setVisibility(View.VISIBLE);
            tvFilterApplied.setText(String.format("✓ Filter(s) Applied %s", filterApplyList3.toString()));
            // ORs in the underline flag so the view's other paint flags stay set.
            tvFilterReset.setPaintFlags(tvFilterReset.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            Log.e("AKBC_Availability_MCity", "categorySet3 " + categorySet3.toString());
            setMcityFilterAdapter(filterFlight3List);
        } else {
            llFilterApplied.setVisibility(View.GONE);
            setMcityFilterAdapter(flightList_ow);
        }



        // INVISIBLE rather than GONE keeps each badge's space in the layout.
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

    /**
     * Same pass as getFilterList3, using the "4" lists, categorySet4 and mCityOwList4. It
     * overwrites the shared allOneWayFlightList, time bounds, counters and banner.
     */
    @Override
    public void getFilterList4(List<AKBC_Filter_Category> filterApplyList) {
        nbCount = 0;
        aCount = 0;
        tCount = 0;
        sCount = 0;
        pCount = 0;

        allOneWayFlightList.clear();
        filterApplyList4 = filterApplyList;
        allOneWayFlightList.addAll(flightList_ow);
        categorySet4.clear();
        Log.e("AKBC_Availability_MCity", "-* filterApplyList4: " + filterApplyList4.toString());
        if (filterApplyList4.size() > 0 && allOneWayFlightList.size() > 0) {
            filterFlight4List.clear();
            for (int i = 0; i < filterApplyList4.size(); i++) {
                // a new category narrows the result of the categories applied so far
                if (filterApplyList4.size() > 1 && categorySet4.size() > 0) {
                    if (!categorySet4.contains(filterApplyList4.get(i).getCategory())) {
                        allOneWayFlightList.clear();
                        allOneWayFlightList.addAll(filterFlight4List);
                        filterFlight4List.clear();
                    }
                }
                if (filterApplyList4.get(i).getCategory().equalsIgnoreCase(getString(R.string.price))) {
                    if (filterApplyList4.get(i).getSubCategory().contains(getString(R.string.dash))) {
                        String[] price_list = filterApplyList4.get(i).getSubCategory().split(getString(R.string.dash));
                        for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                            if (Integer.parseInt(itemFlight.getNtFr().trim()) > Integer.parseInt(price_list[0].trim()) &&
                                    Integer.parseInt(itemFlight.getNtFr().trim()) <= Integer.parseInt(price_list[1].trim())) {
                                filterFlight4List.add(itemFlight);
                            }
                        }
                    } else if (filterApplyList4.get(i).getSubCategory().contains("Under")) {
                        String price = filterApplyList4.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                            if (Integer.parseInt(itemFlight.getNtFr().trim()) <= Integer.parseInt(price)) {
                                filterFlight4List.add(itemFlight);
                            }
                        }
                    } else if (filterApplyList4.get(i).getSubCategory().contains("Above")) {
                        String price = filterApplyList4.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                            if (Integer.parseInt(itemFlight.getNtFr().trim()) > Integer.parseInt(price)) {
                                filterFlight4List.add(itemFlight);
                            }
                        }
                    }

                    pCount++;
                } else if (filterApplyList4.get(i).getCategory().equalsIgnoreCase(getString(R.string.time))) {
                    // parse the min and max departure times from the sub-category

                    if (filterApplyList4.get(i).getSubCategory().contains("(") && filterApplyList4.get(i).getSubCategory().contains("-")
                            && filterApplyList4.get(i).getSubCategory().contains(")")) {
                        int minStart = filterApplyList4.get(i).getSubCategory().indexOf("(");
                        int minEnd = filterApplyList4.get(i).getSubCategory().indexOf("-");
                        int maxEnd = filterApplyList4.get(i).getSubCategory().indexOf(")");

                        filterMinDepTime = filterApplyList4.get(i).getSubCategory().substring(minStart + 1, minEnd).trim();
                        filterMaxDepTime = filterApplyList4.get(i).getSubCategory().substring(minEnd + 1, maxEnd).trim();
                        // Bounds fall on the date of the first entry of mCityOwList4, which must
                        // be non-empty.
                        filterMinTimeStamp = getTimeStampOfTime(mCityOwList4.get(0).getOwDate(), filterMinDepTime);
                        filterMaxTimeStamp = getTimeStampOfTime(mCityOwList4.get(0).getOwDate(), filterMaxDepTime);
                    }
                    for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                        long deptTimeStamp = getTimeStampOfDepartTime(itemFlight.getDepTime());

                        if (filterApplyList4.get(i).getSubCategory().contains("Night")) {
                            if (filterMinTimeStamp <= deptTimeStamp) {
                                filterFlight4List.add(itemFlight);
                            }
                        } else {
                            if ((filterMinTimeStamp <= deptTimeStamp) && (deptTimeStamp <= filterMaxTimeStamp)) {
                                filterFlight4List.add(itemFlight);
                            }
                        }
                    }
                    tCount++;
                } else if (filterApplyList4.get(i).getCategory().equalsIgnoreCase(getString(R.string.stops))) {
                    String stops = "";
                    for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                        if (itemFlight.getStops().equalsIgnoreCase("0")) {
                            stops = getResources().getString(R.string.str_non_stop);
                        } else if (itemFlight.getStops().equalsIgnoreCase("1")) {
                            stops = itemFlight.getStops() + " " + getResources().getString(R.string.str_one_stop);
                        } else {
                            stops = itemFlight.getStops() + " " + getResources().getString(R.string.stops);
                        }
                        if (filterApplyList4.get(i).getSubCategory().equalsIgnoreCase(stops)) {
                            filterFlight4List.add(itemFlight);
                        }
                    }
                    sCount++;
                } else if (filterApplyList4.get(i).getCategory().equalsIgnoreCase(getString(R.string.airlines))) {
                    for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                        for (int i2 = 0; i2 < mList_airlines_csv.size(); i2++) {
                            if (filterApplyList4.get(i).getSubCategory().equalsIgnoreCase(mList_airlines_csv.get(i2).getAirLineName())) {
                                if (mList_airlines_csv.get(i2).getVac().equalsIgnoreCase(itemFlight.getVac())) {
                                    filterFlight4List.add(itemFlight);
                                }
                            }
                        }
                    }
                    aCount++;
                } else if (filterApplyList4.get(i).getCategory().equalsIgnoreCase(getString(R.string.nearby))){
                    for (AKBC_FlightListItem itemFlight : allOneWayFlightList) {
                        if (filterApplyList4.get(i).getSubCategory().equalsIgnoreCase(itemFlight.getFrom()) ||
                                filterApplyList4.get(i).getSubCategory().equalsIgnoreCase(itemFlight.getTo())) {
                            filterFlight4List.add(itemFlight);
                        }
                    }
                    nbCount++;
                }
                categorySet4.add(filterApplyList4.get(i).getCategory());
            }
            llFilterApplied.setVisibility(View.VISIBLE);
            tvFilterApplied.setText(String.format("✓ Filter(s) Applied %s", filterApplyList4.toString()));
            tvFilterReset.setPaintFlags(tvFilterReset.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            Log.e("AKBC_Availability_MCity", "categorySet4 " + categorySet4.toString());
            setMcityFilterAdapter(filterFlight4List);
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

    /**
     * Hands the list to the fragment of the page at selRadioBtnIndex. It does nothing until the
     * adapter has pages. The parameter hides the field of the same name.
     */
    private void setMcityFilterAdapter(List<AKBC_FlightListItem> flightList_ow) {
        if (adapter != null && adapter.getCount() > 0) {
            AKBC_Multi_City_Pager_Fragment fragment = (AKBC_Multi_City_Pager_Fragment) adapter.getItem(selRadioBtnIndex);
            fragment.setFlightList_ow(flightList_ow);

            Log.e("AKBC_Availability_MCity", "onCreate setMcityFilterAdapter: " + fragment.getTag());
            Log.e("AKBC_Availability_MCity", "onCreate setMcityFilterAdapter: selRadioBtnIndex : "+ selRadioBtnIndex+"\n flightList_ow : "+ flightList_ow.size());
        }
    }

    /**
     * Parses "yyyy-MM-dd'T'HH:mm:ss" in the default time zone. On ParseException the calendar
     * keeps the current time, so the flight is compared as departing now.
     */
    private long getTimeStampOfDepartTime(String dateTime) {

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

        try {
            calendar.setTime(sdf.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.getTimeInMillis();

    }

    /**
     * Parses "yyyy-MM-dd hha", a 12-hour clock with an AM/PM marker. A date plus "06PM" gives
     * 18:00 on that date. On ParseException the current time is returned. Both parsers use the
     * default time zone, so these bounds are comparable with getTimeStampOfDepartTime.
     */
    private long getTimeStampOfTime(String date, String time) {
        String dateTime = "";
        dateTime = date.trim() + " " + time.trim();
        Log.e("AKBC_Availability_MCity", "getTimeStampOfTime: " + dateTime);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hha", Locale.ENGLISH);
        try {
            calendar.setTime(sdf.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("AKBC_Availability_MCity", "getTimeStampOfTime: " + calendar.getTimeInMillis());
        return calendar.getTimeInMillis();
    }
}
