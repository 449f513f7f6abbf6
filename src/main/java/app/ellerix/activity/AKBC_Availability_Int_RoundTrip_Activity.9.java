package app.ellerix.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.model.AKBC_FlightListItem_intret;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Round-trip international flight availability screen: applies the filters to the
 * return-leg flights, updates the filter counters, and builds the radio buttons,
 * airline, stop and nearby-airport choices.
 */
public class AKBC_Availability_Int_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete,  View.OnClickListener,GetRoundTripFilterList {

    private ArrayList<AKBC_AirlinesDetailsInfo> mList_airlines_csv;

    private Context context;
    public List<AKBC_Filter_Category> filterApplyListRet  ;
    private RadioGroup rgBtnGrp;

    @Override
    public void getFilterListReturn(List<AKBC_Filter_Category> list) {
        this.nbCount = 0;
        this.aCount = 0;
        this.tCount = 0;
        this.sCount = 0;
        this.pCount = 0;
        // allOneWayFlightList is the working input for the filters and is refilled from
        // returnInterList on every call, so each filter pass starts from the full return list.
        this.allOneWayFlightList.clear();
        this.filterApplyListRet = list;
        this.allOneWayFlightList.addAll(this.returnInterList);
        this.categorySetRet.clear();
        Log.e("International_RoundTrip", "-* " + "filterApplyListRet" + ": " + this.filterApplyListRet.toString());
        // With no filters or no return flights, the return filter is off and the counters stay
        // zero. The onward filtered list is shown if onward filters are active, otherwise the full
        // return list.
        if (this.filterApplyListRet.size() <= 0 || this.allOneWayFlightList.size() <= 0) {
            this.isFilterAppliedRet = false;
            this.llFilterApplied.setVisibility(View.GONE);
            if (this.isFilterAppliedOw && this.filterFlightOwList != null){
                onPostINTPricingRT(this.filterFlightOwList, true, this.isFilterAppliedRet);
            } else onPostINTPricingRT(this.returnInterList, false, this.isFilterAppliedRet);
        } else {
            this.filterFlightList.clear();
            for (int i = 0; i < this.filterApplyListRet.size(); i++) {
                // Entries of one category are ORed: each adds its matches to filterFlightList. The
                // first time a new category appears after another, the results so far become the
                // input, so different categories are ANDed. A category seen again later does not
                // trigger this reset.
                if (this.filterApplyListRet.size() > 1 && this.categorySetRet.size() > 0 && !this.categorySetRet.contains(this.filterApplyListRet.get(i).getCategory())) {
                    this.allOneWayFlightList.clear();
                    this.allOneWayFlightList.addAll(this.filterFlightList);
                    this.filterFlightList.clear();
                }
                if (this.filterApplyListRet.get(i).getCategory().equalsIgnoreCase(getString(R.string.price))) {
                    // A range "a-b" keeps fares above a and up to b. For example "5000-10000"
                    // keeps 5001 through 10000, so ranges that share a boundary never both match a
                    // fare.
                    if (this.filterApplyListRet.get(i).getSubCategory().contains(getString(R.string.dash))) {
                        String[] split = this.filterApplyListRet.get(i).getSubCategory().split(getString(R.string.dash));
                        for (AKBC_FlightListItem_intret next : this.allOneWayFlightList) {
                            // KWD fares are compared as doubles. Other currencies go through
                            // parseInt, so their fares and bounds must be whole numbers or
                            // NumberFormatException is thrown.
                            if (this.country_selected.equals("KWD")) {
                                if (Double.parseDouble(next.getTntFr().trim()) <= Double.parseDouble(split[0].trim())) {
                                    continue;
                                } else if (Double.parseDouble(next.getTntFr().trim()) <= Double.parseDouble(split[1].trim())) {
                                    this.filterFlightList.add(next);
                                }
                            } else if (Integer.parseInt(next.getTntFr().trim()) <= Integer.parseInt(split[0].trim())) {
                                continue;
                            } else if (Integer.parseInt(next.getTntFr().trim()) <= Integer.parseInt(split[1].trim())) {
                                this.filterFlightList.add(next);
                            }
                        }
                    } else if (this.filterApplyListRet.get(i).getSubCategory().contains("Under")) {
                        // substring(5) drops the five letters of "Under" ("Under 5000" gives
                        // "5000"). Under is inclusive.
                        String trim = this.filterApplyListRet.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem_intret next2 : this.allOneWayFlightList) {
                            if (this.country_selected.equals("KWD")) {
                                if (Double.parseDouble(next2.getTntFr().trim()) <= Double.parseDouble(trim)) {
                                    this.filterFlightList.add(next2);
                                }
                            } else if (Integer.parseInt(next2.getTntFr().trim()) <= Integer.parseInt(trim)) {
                                this.filterFlightList.add(next2);
                            }
                        }
                    } else if (this.filterApplyListRet.get(i).getSubCategory().contains("Above")) {
                        // "Above" is also five letters, so the same offset applies. Above is
                        // exclusive, so "Above 5000" does not match a fare of exactly 5000.
                        String trim2 = this.filterApplyListRet.get(i).getSubCategory().substring(5).trim();
                        for (AKBC_FlightListItem_intret next3 : this.allOneWayFlightList) {
                            if (this.country_selected.equals("KWD")) {
                                if (Double.parseDouble(next3.getTntFr().trim()) > Double.parseDouble(trim2)) {
                                    this.filterFlightList.add(next3);
                                }
                            } else if (Integer.parseInt(next3.getTntFr().trim()) > Integer.parseInt(trim2)) {
                                this.filterFlightList.add(next3);
                            }
                        }
                    }
                    // Counters count selected entries per category, not matching flights.
                    this.pCount++;
                } else if (this.filterApplyListRet.get(i).getCategory().equalsIgnoreCase(getString(R.string.time))) {
                    // The times are read between "(" and the first "-", and between that "-" and
                    // ")". No "-" may come before "(" in the label. If the label lacks these
                    // marks, the timestamps from the previous time entry are reused.
                    if (this.filterApplyListRet.get(i).getSubCategory().contains("(") && this.filterApplyListRet.get(i).getSubCategory().contains("-") && this.filterApplyListRet.get(i).getSubCategory().contains(")")) {
                        int indexOf = this.filterApplyListRet.get(i).getSubCategory().indexOf("(");
                        int indexOf2 = this.filterApplyListRet.get(i).getSubCategory().indexOf("-");
                        int indexOf3 = this.filterApplyListRet.get(i).getSubCategory().indexOf(")");
                        this.filterMinDepTime = this.filterApplyListRet.get(i).getSubCategory().substring(indexOf + 1, indexOf2).trim();
                        this.filterMaxDepTime = this.filterApplyListRet.get(i).getSubCategory().substring(indexOf2 + 1, indexOf3).trim();
                        // Bounds are built on the onward or return date to match the selected tab,
                        // so they compare with departure timestamps on the same day.
                        if (this.selRadioBtn.equalsIgnoreCase("Onward")) {
                            this.filterMinTimeStamp = getTimeStampOfTime(this.selectedOwDate, this.filterMinDepTime);
                            this.filterMaxTimeStamp = getTimeStampOfTime(this.selectedOwDate, this.filterMaxDepTime);
                        } else if (this.selRadioBtn.equalsIgnoreCase("Return")) {
                            this.filterMinTimeStamp = getTimeStampOfTime(this.selectedRetDate, this.filterMinDepTime);
                            this.filterMaxTimeStamp = getTimeStampOfTime(this.selectedRetDate, this.filterMaxDepTime);
                        }
                    }
                    for (AKBC_FlightListItem_intret next4 : this.allOneWayFlightList) {
                        long timeStampOfDepartTime = getTimeStampOfDepartTime(next4.getDepTime());
                        // Night checks only the lower bound, so any departure at or after its
                        // start passes.
                        if (this.filterApplyListRet.get(i).getSubCategory().contains("Night")) {
                            if (this.filterMinTimeStamp <= timeStampOfDepartTime) {
                                this.filterFlightList.add(next4);
                            }
                        } else if (this.filterMinTimeStamp <= timeStampOfDepartTime && timeStampOfDepartTime <= this.filterMaxTimeStamp) {
                            this.filterFlightList.add(next4);
                        }
                    }
                    this.tCount++;
                } else if (this.filterApplyListRet.get(i).getCategory().equalsIgnoreCase(getString(R.string.stops))) {
                    for (AKBC_FlightListItem_intret next5 : this.allOneWayFlightList) {
                        // This label is built exactly as in getStopList, so the selected
                        // subcategory matches by text. For example "0" gives the non-stop string
                        // and "2" gives "2 " plus the stops string. Both places must change
                        // together.
                        String str = next5.getStops().equalsIgnoreCase("0") ? getResources().getString(R.string.str_non_stop) : next5.getStops().equalsIgnoreCase("1") ? next5.getStops() + " " + getResources().getString(R.string.str_one_stop) : next5.getStops() + " " + getResources().getString(R.string.stops);
                        if (this.filterApplyListRet.get(i).getSubCategory().equalsIgnoreCase(str)) {
                            this.filterFlightList.add(next5);
                        }
                    }
                    this.sCount++;
                } else if (this.filterApplyListRet.get(i).getCategory().equalsIgnoreCase(getString(R.string.airlines))) {
                    for (AKBC_FlightListItem_intret next6 : this.allOneWayFlightList) {
                        for (int i2 = 0; i2 < this.mList_airlines_csv.size(); i2++) {
                            // The filter holds an airline name. It is mapped to codes through
                            // mList_airlines_csv and compared with the flight's vac code.
                            if (this.filterApplyListRet.get(i).getSubCategory().equalsIgnoreCase(this.mList_airlines_csv.get(i2).getAirLineName()) && this.mList_airlines_csv.get(i2).getVac().equalsIgnoreCase(next6.getVac())) {
                                this.filterFlightList.add(next6);
                            }
                        }
                    }
                    this.aCount++;
                } else if (this.filterApplyListRet.get(i).getCategory().equalsIgnoreCase(getString(R.string.nearby))) {
                    for (AKBC_FlightListItem_intret next7 : this.allOneWayFlightList) {
                        // A nearby airport matches if it is either the departure or the arrival
                        // airport.
                        if (this.filterApplyListRet.get(i).getSubCategory().equalsIgnoreCase(next7.getFrom()) || this.filterApplyListRet.get(i).getSubCategory().equalsIgnoreCase(next7.getTo())) {
                            this.filterFlightList.add(next7);
                        }
                    }
                    this.nbCount++;
                }
                this.categorySetRet.add(this.filterApplyListRet.get(i).getCategory());
            }
            this.llFilterApplied.setVisibility(View.VISIBLE);
            this.tvFilterApplied.setText("✓ Filter(s) Applied " + this.filterApplyListRet.toString() + " ");
            FontTextView fontTextView = this.tvFilterReset;
            // 8 is Paint.UNDERLINE_TEXT_FLAG, which underlines the reset text while keeping the
            // existing flags.
            fontTextView.setPaintFlags(fontTextView.getPaintFlags() | 8);
            Log.e("International_RoundTrip", "categorySetRet" + this.categorySetRet.toString());
            this.isFilterAppliedRet = true;
            // The filtered result is copied, because filterFlightList is cleared on the next pass.
            this.filterFlightRetList.clear();
            this.filterFlightRetList.addAll(this.filterFlightList);
            Log.e("International_RoundTrip", "-* " + "Return filterFlightOwList" + ": " + this.filterFlightOwList.size());
            Log.e("International_RoundTrip", "-* " + "Return filterFlightRetList" + ": " + this.filterFlightRetList.size());
            onPostINTPricingRT(this.filterFlightRetList, this.isFilterAppliedOw, this.isFilterAppliedRet);
        }
        if (this.pCount > 0) {
            this.tvPriceCounter.setVisibility(View.VISIBLE);
            this.tvPriceCounter.setText(String.valueOf(this.pCount));
        } else {
            this.tvPriceCounter.setVisibility(View.INVISIBLE);
        }
        if (this.tCount > 0) {
            this.tvTimeCounter.setVisibility(View.VISIBLE);
            this.tvTimeCounter.setText(String.valueOf(this.tCount));
        } else {
            this.tvTimeCounter.setVisibility(View.INVISIBLE);
        }
        if (this.sCount > 0) {
            this.tvStopsCounter.setVisibility(View.VISIBLE);
            this.tvStopsCounter.setText(String.valueOf(this.sCount));
        } else {
            this.tvStopsCounter.setVisibility(View.INVISIBLE);
        }
        if (this.aCount > 0) {
            this.tvAirLinesCounter.setVisibility(View.VISIBLE);
            this.tvAirLinesCounter.setText(String.valueOf(this.aCount));
        } else {
            this.tvAirLinesCounter.setVisibility(View.INVISIBLE);
        }
        if (this.nbCount > 0) {
            this.tvNearByCounter.setVisibility(View.VISIBLE);
            this.tvNearByCounter.setText(String.valueOf(this.nbCount));
            // Returning here and the line below it are the visible and hidden cases of the last
            // counter.
            return;
        }
        this.tvNearByCounter.setVisibility(View.INVISIBLE);
    }

    /**
     * Closes both the filter and fare panels. Invalidating the options menu makes the menu be
     * prepared again with the cleared flags.
     */
    public void setFrameOutSideClick(View view) {
        this.isFilterShow = false;
        this.isFareCalShow = false;
        this.llFareLayout.setVisibility(View.GONE);
        this.llFilterLayout.setVisibility(View.GONE);
        supportInvalidateOptionsMenu();
    }

    /**
     * Builds the Onward and Return buttons with ids 1000 and 1001.
     */
    public void addRadioButtons() {
        String[] strArr = {"Onward", "Return"};
        for (int i = 0; i < 2; i++) {
            AppCompatRadioButton appCompatRadioButton = new AppCompatRadioButton(this.context);
            appCompatRadioButton.setId(1000 + i);
            appCompatRadioButton.setText(strArr[i]);
            // -2 is LayoutParams.WRAP_CONTENT for both width and height. The margins are raw
            // pixels.
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(-2, -2);
            layoutParams.setMargins(25, 12, 5, 12);
            appCompatRadioButton.setLayoutParams(layoutParams);
            appCompatRadioButton.setTextColor(ContextCompat.getColor(this.context, R.color.black_text_color));
            this.rgBtnGrp.addView(appCompatRadioButton);
        }
        ((RadioButton) this.rgBtnGrp.getChildAt(0)).setChecked(true);
        // Set directly so the field matches the checked button, whether or not a change listener
        // reacts to setChecked.
        this.selRadioBtn = "Onward";
    }



    /**
     * Tints icon i and the text with colour i2.
     */
    private void setTintVectorDrawable(TextView textView, ImageView imageView, int i, int i2) {
        Drawable wrap = DrawableCompat.wrap(ContextCompat.getDrawable(this.context, i));
        // mutate() gives the drawable its own state, so the tint does not spread to other users of
        // the same resource.
        DrawableCompat.setTint(wrap.mutate(), ContextCompat.getColor(this.context, i2));
        imageView.setImageDrawable(wrap);
        textView.setTextColor(ContextCompat.getColor(this.context, i2));
    }


    /**
     * Names follow the order of mList_airlines_csv, not the flights. Every csv row whose vac
     * occurs in the current tab's flights adds its name, so two rows sharing a vac add two names.
     * No flights gives an empty list.
     */
    private List<String> getAirlinesNameList() {
        Set hashSet = new HashSet();
        boolean equalsIgnoreCase = this.selRadioBtn.equalsIgnoreCase("Onward");
        int i = 0;
        if (equalsIgnoreCase) {
            if (this.oneWayInterList.size() > 0) {
                for (int i2 = 0; i2 < this.oneWayInterList.size(); i2++) {
                    hashSet.add(this.oneWayInterList.get(i2).getVac());
                }
            }
            Log.e("International_RoundTrip", "airlineVacSet ow: " + hashSet.toString());
        } else if (this.selRadioBtn.equalsIgnoreCase("Return")) {
            if (this.returnInterList.size() > 0) {
                for (int i3 = 0; i3 < this.returnInterList.size(); i3++) {
                    hashSet.add(this.returnInterList.get(i3).getVac());
                }
            }
            Log.e("International_RoundTrip", "airlineVacSet ret: " + hashSet.toString());
        }
        List<String> arrayList = new ArrayList<>();
        if (hashSet.size() > 0) {
            while (i < this.mList_airlines_csv.size()) {
                if (hashSet.contains(this.mList_airlines_csv.get(i).getVac())) {
                    arrayList.add(this.mList_airlines_csv.get(i).getAirLineName());
                }
                i++;
            }
        }
        return arrayList;
    }

    /**
     * The TreeSet removes duplicate stop counts and sorts them as strings, so "10" comes before
     * "2". {"0","1","2"} gives non-stop, "1 " plus one-stop, and "2 " plus stops.
     */
    private List<String> getStopList() {
        Set treeSet = new TreeSet();
        List<String> arrayList = new ArrayList<>();
        if (this.selRadioBtn.equalsIgnoreCase("Onward")) {
            if (this.oneWayInterList.size() > 0) {
                for (AKBC_FlightListItem_intret next : this.oneWayInterList) {
                    treeSet.add(next.getStops().trim());
                }
            }
            Log.e("International_RoundTrip", "stopSet ow: " + treeSet.toString());
        } else if (this.selRadioBtn.equalsIgnoreCase("Return")) {
            if (this.returnInterList.size() > 0) {
                for (AKBC_FlightListItem_intret next2 : this.returnInterList) {
                    treeSet.add(next2.getStops().trim());
                }
            }
            Log.e("International_RoundTrip", "stopSet ret: " + treeSet.toString());
        }
        if (treeSet.size() > 0) {
            Iterator it = treeSet.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (str.equalsIgnoreCase("0")) {
                    arrayList.add(getResources().getString(R.string.str_non_stop));
                } else if (str.equalsIgnoreCase("1")) {
                    arrayList.add(str + " " + getResources().getString(R.string.str_one_stop));
                } else {
                    arrayList.add(str + " " + getResources().getString(R.string.stops));
                }
            }
        }
        return arrayList;
    }

    /**
     * nbFrom and nbTo hold "onward|return". Within each part, codes are separated by commas. For
     * example "A,B|C" gives {A, B} on Onward and {C} on Return. If either array was never filled,
     * the set is empty.
     */
    private Set<String> getNearByAirportList() {
        Set hashSet = new HashSet();
        String str = this.nbFrom;
        // An empty nbFrom keeps the array from an earlier call instead of clearing it.
        if (str != null && str.length() > 0) {
            this.nbFromArray = this.nbFrom.trim().split("\\|");
        }
        String str2 = this.nbTo;
        if (str2 != null && str2.length() > 0) {
            this.nbToArray = this.nbTo.trim().split("\\|");
        }
        String[] strArr = this.nbFromArray;
        if (strArr != null && strArr.length > 0) {
            String[] strArr2 = this.nbToArray;
            if (strArr2 != null && strArr2.length > 0) {
                if (this.selRadioBtn.equalsIgnoreCase("Onward")) {
                    if (this.nbFromArray[0].trim().length() > 0) {
                        if (this.nbFromArray[0].contains(",")) {
                            String[] split = this.nbFromArray[0].trim().split(",");
                            if (split.length > 0) {
                                Collections.addAll(hashSet, split);
                            }
                        } else {
                            Collections.addAll(hashSet, this.nbFromArray[0]);
                        }
                    }
                    if (this.nbToArray[0].trim().length() > 0) {
                        if (this.nbToArray[0].contains(",")) {
                            String[] split2 = this.nbToArray[0].trim().split(",");
                            if (split2.length > 0) {
                                Collections.addAll(hashSet, split2);
                            }
                        } else {
                            Collections.addAll(hashSet, this.nbToArray[0]);
                        }
                    }
                } else if (this.selRadioBtn.equalsIgnoreCase("Return")) {
                    String[] strArr3 = this.nbFromArray;
                    // The return part is optional. Without a second segment, only the nbTo side
                    // can contribute.
                    if (strArr3.length > 1 && strArr3[1].trim().length() > 0) {
                        if (this.nbFromArray[1].contains(",")) {
                            String[] split3 = this.nbFromArray[1].trim().split(",");
                            if (split3.length > 0) {
                                Collections.addAll(hashSet, split3);
                            }
                        } else {
                            Collections.addAll(hashSet, this.nbFromArray[1]);
                        }
                    }
                    String[] strArr4 = this.nbToArray;
                    if (strArr4.length > 1 && strArr4[1].trim().length() > 0) {
                        if (this.nbToArray[1].contains(",")) {
                            String[] split4 = this.nbToArray[1].trim().split(",");
                            if (split4.length > 0) {
                                Collections.addAll(hashSet, split4);
                            }
                        } else {
                            Collections.addAll(hashSet, this.nbToArray[1]);
                        }
                    }
                }
                Log.e("International_RoundTrip", "selRadioBtn: " + this.selRadioBtn + "\tnearBySet: " + hashSet.toString());
            }
        }
        return hashSet;
    }


    private String selectedOwDate;
    private String selectedRetDate;

    private LinearLayout llFilterLayout;
    private LinearLayout llFareLayout;
    private LinearLayout llFilterApplied;


    private FontTextView tvPriceCounter;
    private FontTextView tvTimeCounter;
    private FontTextView tvStopsCounter;
    private FontTextView tvAirLinesCounter;
    private FontTextView tvNearByCounter;
    private FontTextView tvFilterApplied;
    private FontTextView tvFilterReset;


    /**
     * Despite the name, this holds return flights during filtering.
     */
    private List<AKBC_FlightListItem_intret> allOneWayFlightList;
    private List<AKBC_FlightListItem_intret> oneWayInterList;

    private List<AKBC_FlightListItem_intret> returnInterList;


    private List<AKBC_FlightListItem_intret> filterFlightList;
    private List<AKBC_FlightListItem_intret> filterFlightOwList;
    private List<AKBC_FlightListItem_intret> filterFlightRetList;


    /**
     * Categories already handled in the current pass. It is cleared at the start of each call.
     */
    private Set<String> categorySetRet;

    private String country_selected;
    private String selRadioBtn;
    private String filterMinDepTime;
    private String filterMaxDepTime;

    private int pCount, tCount, sCount, aCount, nbCount;
    /**
     * Zero until a time label with bounds is parsed. After that, the last parsed bounds are kept
     * between calls.
     */
    private long filterMinTimeStamp = 0;
    private long filterMaxTimeStamp = 0;

    private boolean isFilterShow = false;
    private boolean isFilterAppliedOw = false;
    private boolean isFilterAppliedRet = false;


    /**
     * Empty until set, so getNearByAirportList leaves the arrays null and returns an empty set.
     */
    private String nbFrom = "";
    private String[] nbFromArray;
    private String nbTo = "";
    private String[] nbToArray;

    private boolean isFareCalShow = false;

}
