package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.adapter.AKBC_Fare_Calender_RoundTrip_Adapter;
import app.ellerix.adapter.AKBC_Filter_Round_Trip_Adapter;
import app.ellerix.adapter.AKBC_RSF_Flight_Adapter;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_DomRT_Combination;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.AppUtil;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.RecyclerItemClickListener;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Domestic round-trip availability screen: onward and return flight lists with sorting,
 * fare calendars, filters and booking.
 */
public class AKBC_Availability_Dom_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, GetRoundTripFilterList, View.OnTouchListener, View.OnClickListener {

    private Context context;
    private ProgressDialog pDialog_search;
    private LinearLayout ll_close_offer;
    private LinearLayout offerlayout;
    private RelativeLayout bottomLayout;
    private Button btnSearchFlight;
    private Button btn_tryAgain;
    private RecyclerView rvFare;
    private RecyclerView rvFareReturn;
    private RecyclerView rvFlightTableOnward;
    private RecyclerView rv_FlightTableReturn;
    private LinearLayout llFare, llFareLayout;
    private LinearLayout llTime, llDuration, llPrice, llTimeReturn, llDurationReturn, llPriceReturn;
    private FontTextView imgTimeReturn, imgDurationReturn, imgPriceReturn;
    private FontTextView tvTravelDate;
    /**
     * Positions of the selected rows in the onward and return lists. They go back to 0 whenever
     * the lists are sorted or filtered.
     */
    private int mSelectedItemOw = 0, mSelectedItemRet = 0;
    /**
     * Decide whether a row tap also scrolls its list to that row.
     */
    private boolean onwardClickStatus = false, returnClickStatus = true;
    Button bookBtn;
    private String utl = "";
    /**
     * "All" means no airline from the shortcut list is selected.
     */
    private String SelectedVac = "All";
    private AKBC_Fare_Calender_RoundTrip_Adapter fareAdapterOW;
    private AKBC_Fare_Calender_RoundTrip_Adapter fareAdapterRT;
    private String selectedOwDate, selectedRetDate;
    private RecyclerView rvRsf;
    AKBC_RSF_Flight_Adapter rsfAdapter;
    /**
     * True while an airline from the shortcut list restricts both lists. Any filter tap or reset
     * clears it.
     */
    private boolean isRSfFilterApplied = false;
    private String uID;
    private List<Resent_History> mSearchList;

    /**
     * Full search results for each direction. The airline shortcut and the filter taps rebuild the
     * shown lists from these.
     */
    private ArrayList<AKBC_FlightListItem> arraylist_ow;
    private ArrayList<AKBC_FlightListItem> arraylist_ret;
    private AKBC_Flight_One_Way_Adapter availabilityAdapterOnward;
    private AKBC_Flight_Round_Trip_Adapter availabilityAdapterReturn;

    /**
     * Index strings of the selected onward and return flights, used by the book button to find
     * their times.
     */
    private String lstselectedindex1, lstselectedindexret;

    private ArrayList<AKBC_DomRT_Combination> mList_Combination = new ArrayList<>();
    /**
     * Lists the booking time check searches for the selected flights.
     */
    private ArrayList<AKBC_FlightListItem> arraylist_ow_final = new ArrayList<>();
    private ArrayList<AKBC_FlightListItem> arraylist_ret_final = new ArrayList<>();
    private FirebaseAnalytics mFireBaseAnalytics;
    /**
     * Current sort direction for each column. Price starts true in both directions.
     */
    private boolean isTimeAsc = false, isDurationAsc = false, isPriceAsc = true,
            isTimeAscReturn = false, isFareCalShow = false, isDurationAscReturn = false, isPriceAscReturn = true;
    private FrameLayout fl_onward, fl_return;
    private FontTextView imgTime, imgDuration, imgPrice;

    /*Filter*/
    private RecyclerView rvFilter;
    /**
     * Whether a filter is in effect for each direction. The airline shortcut sets both.
     */
    private boolean isFilterAppliedOw = false, isFilterAppliedRet = false;
    private String filterCategory;
    private View filterSelectedViewOw;
    private LinearLayout llFilter, llFilterPrice, llFilterTime, llFilterStops, llFilterAirLines;
    private RadioGroup rgBtnGrp;
    private String selRadioBtn;
    private FontTextView tvFilterReset;

    /**
     * Applied filters and their categories are kept per direction. filterApplyList and categorySet
     * point at whichever direction the radio group selects.
     */
    public List<AKBC_Filter_Category> filterApplyListOw;
    public List<AKBC_Filter_Category> filterApplyListRet;
    public List<AKBC_Filter_Category> filterApplyList;
    public List<AKBC_Filter_Category> filterList;
    private Set<String> categorySet, categorySetOw, categorySetRet;
    private AKBC_Filter_Round_Trip_Adapter filterAdapter;

    private String screenName = "AvlDomRoundTripPage";
    private void getApiCall() {
        // Without a connection, or when building the request throws, the retry layout is shown
        // instead.
        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIForSearchNr_Flight();
            } catch (Exception e) {
                e.printStackTrace();
                rv_internet.setVisibility(View.VISIBLE);
            }
        } else {
            rv_internet.setVisibility(View.VISIBLE);
        }
    }

    private void setFontStyle() {
        bookBtn.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
    }

    private RelativeLayout rv_internet;


    @Override
    protected void onResume() {
        super.onResume();
        // Every view used in setClickListener must already be bound when the activity resumes.
        setClickListener();
    }

    /* Set Click Listener */
    private void setClickListener() {

        // On Cancel Listener
        pDialog_search.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the search dialog closes the screen.
                finish();
            }
        });

        // Close Layout
        ll_close_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerlayout.setVisibility(View.GONE);
            }
        });

        // Book/Issue
        bookBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Utils.setFirebase_Event(uID, "Dom_RT_bookBtn_click/bookBtn_click", utl, "Domestic Round Trip book click", mFireBaseAnalytics);
                //Time Duration checking
                if (mSearchList.size() > 0) {
                    try {
                        // Times come as yyyy-MM-ddTHH:mm:ss with no zone. Locale.ENGLISH keeps
                        // parsing independent of the device locale.
                        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                        String arrival = "", departure = "";

                        // Layover check: takes the arrival of the selected onward flight and the
                        // departure of the selected return flight, matched by their index strings
                        // in the lists in use. If either selection is not found, its time stays
                        // empty and the check is skipped.
                        if (arraylist_ow_final.size() > 0 && arraylist_ret_final.size() > 0) {
                            int len = arraylist_ow_final.size();
                            for (int i = 0; i < len; i++) {
                                if (arraylist_ow_final.get(i).getIndex().equals(lstselectedindex1)) {
                                    arrival = arraylist_ow_final.get(i).getArrTime();
                                    break;
                                }
                            }

                            int len1 = arraylist_ret_final.size();
                            for (int i = 0; i < len1; i++) {
                                if (arraylist_ret_final.get(i).getIndex().equals(lstselectedindexret)) {
                                    departure = arraylist_ret_final.get(i).getDepTime();
                                    break;
                                }
                            }

                            if (!arrival.equals("") && !departure.equals("")) {

                                Date arrivalDate = inputFormat.parse(arrival);
                                Date departureDate = inputFormat.parse(departure);

                                // When hourDifference reports true for the pair, booking stops
                                // here with the alert. Otherwise it falls through to the fare
                                // request.
                                if (hourDifference(arrivalDate, departureDate)) {
                                    Toast.makeText(context, getString(R.string.alert_domrt), Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parse or lookup failure is reported, and booking continues without the
                        // time check.
                        e.printStackTrace();
                        String msg = String.format(Locale.ENGLISH, "bookBtn Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID);
                        FirebaseCrash.logcat(Log.ERROR, screenName, msg);
                        FirebaseCrash.report(e);
                    }
                }

                // The fare request is sent only when online. Otherwise an alert is shown and
                // nothing is sent.
                if (AppUtil.checkConnection(context)) {
                    try {
                        makeJsonAPIFor_GetFltInfoDom();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                }

            }
        });

        fl_onward.setOnTouchListener(this);
        fl_return.setOnTouchListener(this);
        fl_onward.performClick();
        fl_return.performClick();

        /*Filter*/
        llFilterPrice.setOnClickListener(this);
        llFilterTime.setOnClickListener(this);
        llFilterStops.setOnClickListener(this);
        llFilterAirLines.setOnClickListener(this);

        /*Onward*/
        // On Click On Time.
        llTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    imgTime.setVisibility(View.VISIBLE);

                    // The flag holds the current direction, so each tap flips it. Time and
                    // duration start false and their first tap sorts ascending, while price starts
                    // true and its first tap sorts descending.
                    if (isTimeAsc) {
                        imgTime.setText(getString(R.string.arrow_dsc));
                        availabilityAdapterOnward.sortByDepartureDesc();
                        isTimeAsc = false;

                    } else {
                        imgTime.setText(getString(R.string.arrow_asc));
                        availabilityAdapterOnward.sortByDepartureAsc();
                        isTimeAsc = true;
                    }

                    // Only the arrow of the active sort column stays visible.
                    imgPrice.setVisibility(View.INVISIBLE);
                    imgDuration.setVisibility(View.INVISIBLE);
                    // Sorting moves rows, so the selection goes back to the first row and the
                    // combined price is recomputed from both lists.
                    onwardClick(0);
                    setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), availabilityAdapterReturn.getFilghtListReturn());

                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = String.format(Locale.ENGLISH, "lnrtime Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID);
                    FirebaseCrash.logcat(Log.ERROR, screenName, msg);
                    FirebaseCrash.report(e);
                }
            }
        });

        // On CLick On Duration.
        llDuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    imgDuration.setVisibility(View.VISIBLE);

                    if (isDurationAsc) {
                        availabilityAdapterOnward.sortByDurationDesc();
                        imgDuration.setText(getString(R.string.arrow_dsc));
                        isDurationAsc = false;
                    } else {
                        availabilityAdapterOnward.sortByDurationAsc();
                        imgDuration.setText(getString(R.string.arrow_asc));
                        isDurationAsc = true;
                    }

                    imgPrice.setVisibility(View.INVISIBLE);
                    imgTime.setVisibility(View.INVISIBLE);
                    onwardClick(0);
                    setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), availabilityAdapterReturn.getFilghtListReturn());

                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = String.format(Locale.ENGLISH, "lnrduration Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID);
                    FirebaseCrash.logcat(Log.ERROR, screenName, msg);
                    FirebaseCrash.report(e);
                }
            }
        });

        // On Click On Price.
        llPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    imgPrice.setVisibility(View.VISIBLE);

                    if (isPriceAsc) {
                        availabilityAdapterOnward.sortByPriceDesc();
                        imgPrice.setText(getString(R.string.arrow_dsc));
                        isPriceAsc = false;
                    } else {
                        availabilityAdapterOnward.sortByPriceAsc();
                        imgPrice.setText(getString(R.string.arrow_asc));
                        isPriceAsc = true;
                    }

                    imgDuration.setVisibility(View.INVISIBLE);
                    imgTime.setVisibility(View.INVISIBLE);
                    onwardClick(0);
                    setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), availabilityAdapterReturn.getFilghtListReturn());

                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = String.format(Locale.ENGLISH, "lnrprice Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID);
                    FirebaseCrash.logcat(Log.ERROR, screenName, msg);
                    FirebaseCrash.report(e);
                }

            }
        });

        /*Return*/
        // On Click on Time
        llTimeReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    imgTimeReturn.setVisibility(View.VISIBLE);

                    // Same toggle as the onward columns, but on the return list with its own
                    // flags.
                    if (isTimeAscReturn) {
                        imgTimeReturn.setText(getString(R.string.arrow_dsc));
                        availabilityAdapterReturn.sortByDepartureDesc();
                        isTimeAscReturn = false;

                    } else {
                        imgTimeReturn.setText(getString(R.string.arrow_asc));
                        availabilityAdapterReturn.sortByDepartureAsc();
                        isTimeAscReturn = true;
                    }

                    imgPriceReturn.setVisibility(View.INVISIBLE);
                    imgDurationReturn.setVisibility(View.INVISIBLE);
                    returnClick(0);
                    setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), availabilityAdapterReturn.getFilghtListReturn());

                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = String.format(Locale.ENGLISH, "lnrtimereturn Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID);
                    FirebaseCrash.logcat(Log.ERROR, screenName, msg);
                    FirebaseCrash.report(e);
                }
            }
        });

        // On Click On Duration.
        llDurationReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    imgDurationReturn.setVisibility(View.VISIBLE);

                    if (isDurationAscReturn) {
                        availabilityAdapterReturn.sortByDurationDesc();
                        imgDurationReturn.setText(getString(R.string.arrow_dsc));
                        isDurationAscReturn = false;
                    } else {
                        availabilityAdapterReturn.sortByDurationAsc();
                        imgDurationReturn.setText(getString(R.string.arrow_asc));
                        isDurationAscReturn = true;
                    }

                    imgPriceReturn.setVisibility(View.INVISIBLE);
                    imgTimeReturn.setVisibility(View.INVISIBLE);
                    returnClick(0);
                    setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), availabilityAdapterReturn.getFilghtListReturn());

                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = String.format(Locale.ENGLISH, "lnrdurationreturn Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID);
                    FirebaseCrash.logcat(Log.ERROR, screenName, msg);
                    FirebaseCrash.report(e);
                }
            }
        });

        // On Click On Price.
        llPriceReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    imgPriceReturn.setVisibility(View.VISIBLE);

                    if (isPriceAscReturn) {
                        availabilityAdapterReturn.sortByPriceDesc();
                        imgPriceReturn.setText(getString(R.string.arrow_dsc));
                        isPriceAscReturn = false;
                    } else {
                        availabilityAdapterReturn.sortByPriceAsc();
                        imgPriceReturn.setText(getString(R.string.arrow_asc));
                        isPriceAscReturn = true;
                    }

                    imgDurationReturn.setVisibility(View.INVISIBLE);
                    imgTimeReturn.setVisibility(View.INVISIBLE);
                    returnClick(0);
                    setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), availabilityAdapterReturn.getFilghtListReturn());

                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = String.format(Locale.ENGLISH, "lnrprice Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID);
                    FirebaseCrash.logcat(Log.ERROR, screenName, msg);
                    FirebaseCrash.report(e);
                }

            }
        });

        /*Fare Calender*/
        rvFare.addOnItemTouchListener(new RecyclerItemClickListener(context, rvFare, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                fareAdapterOW.setSelItemFareCalOw(position);
                String xDate = fareAdapterOW.getFareCalenderObj(position).getOwDt();
                // Only the first ten characters of the calendar date are kept. They are read as
                // dd/MM/yyyy and stored as yyyy-MM-dd, the form the search button uses.
                xDate = xDate.substring(0, 10);
                if (!xDate.equals("")) {
                    try {
                        Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(xDate);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        selectedOwDate = sdf.format(date);
                    } catch (Exception e) {
                        // On a parse failure the previously selected date is kept.
                        e.printStackTrace();
                        String msg = String.format(Locale.ENGLISH, "AKBC_Fare_Calender_Adapter Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID);
                        FirebaseCrash.logcat(Log.ERROR, screenName, msg);
                        FirebaseCrash.report(e);
                    }
                }
            }
        }));

        rvFareReturn.addOnItemTouchListener(new RecyclerItemClickListener(context, rvFareReturn, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                fareAdapterRT.setSelItemFareCalRt(position);
                // The return calendar also reads getOwDt from its own items.
                String yDate = fareAdapterRT.getFareCalenderObj(position).getOwDt();
                yDate = yDate.substring(0, 10);
                if (!yDate.equals("")) {
                    try {
                        Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(yDate);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        selectedRetDate = sdf.format(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                        String msg = String.format(Locale.ENGLISH, "AKBC_Fare_Calender_Adapter Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID);
                        FirebaseCrash.logcat(Log.ERROR, screenName, msg);
                        FirebaseCrash.report(e);
                    }
                }
            }
        }));

        //Try again Listener
        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.checkConnection(context)) {
                    try {
                        // Retry re-measures the device, rebuilds the views and fonts, then reloads
                        // the data.
                        getDeviceSize();
                        InitUI();
                        setFontStyle();
                        setData(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    rv_internet.setVisibility(View.VISIBLE);
                }
            }
        });

        btnSearchFlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when both dates are non-empty.
                if (!selectedOwDate.equals("") && !selectedRetDate.equals("")) {
                    // Both dates are compared at midnight, so a same-day return passes when ow
                    // equals rt. Only a return before the onward date is refused.
                    long ow = getTimeStampOfTime(selectedOwDate, "12am");
                    long rt = getTimeStampOfTime(selectedRetDate, "12am");
                    if (ow <= rt) {
                        isFareCalShow = false;
                        llFareLayout.setVisibility(View.GONE);
                        llFare.setVisibility(View.GONE);

                        llFilter.setVisibility(llFilter.getVisibility() == View.VISIBLE ?
                                View.GONE : View.GONE);

                        // Filters and combinations from the previous dates are dropped before the
                        // new search, so they do not apply to the fresh results.
                        filterApplyListOw.clear();
                        filterApplyListRet.clear();

                        bottomLayout.setVisibility(View.INVISIBLE);
                        String onward = Utils.convertDate(context, selectedOwDate);
                        String ret = Utils.convertDate(context, selectedRetDate);

                        tvTravelDate.setText(onward + " - " + ret);
                        // The new dates are stored before the request is made.
                        storeSearchData(selectedOwDate, selectedRetDate);
                        mList_Combination.clear();
                        if (AppUtil.checkConnection(context)) {
                            try {
                                makeJsonAPIForSearchNr_Flight();
                                UpdateRecentHistory();
                            } catch (Exception e) {
                                e.printStackTrace();
                                String msg = String.format(Locale.ENGLISH, "AKBC_Fare_Calender_Adapter Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID);
                                FirebaseCrash.logcat(Log.ERROR, screenName, msg);
                                FirebaseCrash.report(e);
                            }
                        } else {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }
                    } else {
                        Toast.makeText(context, "Onward Date Cannot Be Greater Than Return Date.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Recycler View click event for Onward
        rvFlightTableOnward.addOnItemTouchListener(new RecyclerItemClickListener(context, rvFlightTableOnward, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try {
                    mSelectedItemOw = position;

                    // With the initial flags (onward false, return true), only the onward list
                    // scrolls to the tapped row. Both branches select the row and recompute the
                    // price.
                    if (!onwardClickStatus) {
                        onwardClick(position);
                        setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), availabilityAdapterReturn.getFilghtListReturn());
                        rvFlightTableOnward.scrollToPosition(mSelectedItemOw);
                    } else {
                        onwardClick(position);
                        setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), availabilityAdapterReturn.getFilghtListReturn());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));


        // Recycler View click event for return
        rv_FlightTableReturn.addOnItemTouchListener(new RecyclerItemClickListener(context, rv_FlightTableReturn, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {

                    mSelectedItemRet = position;
                    if (!returnClickStatus) {
                        returnClick(position);
                        setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), availabilityAdapterReturn.getFilghtListReturn());
                        rv_FlightTableReturn.scrollToPosition(mSelectedItemRet);
                    } else {
                        returnClick(position);
                        setPrice_All(availabilityAdapterOnward.getFilghtListOnward(), availabilityAdapterReturn.getFilghtListReturn());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        //RSF Flight List
        rvRsf.addOnItemTouchListener(new RecyclerItemClickListener(context, rvRsf, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try {
                    rsfAdapter.setSelRsfItem(position);

                    ArrayList<AKBC_FlightListItem> arraylist_ow_filtered = new ArrayList<>();
                    ArrayList<AKBC_FlightListItem> arraylist_ret_filtered = new ArrayList<>();

                    SelectedVac = rsfAdapter.getRsfObj(position).getVac();
                    // Filtering changes row positions, so both selections go back to the first
                    // row.
                    mSelectedItemOw = 0;
                    mSelectedItemRet = 0;

                    // "All" lifts the airline restriction. The full result lists are shown again,
                    // every applied filter is dropped and the filter panel goes back to the price
                    // tab.
                    if (SelectedVac.equals("All")) {
                        returnClickStatus = true;
                        onwardClickStatus = false;

                        isRSfFilterApplied = false;
                        isFilterAppliedOw = false;
                        isFilterAppliedRet = false;

                        setFinalDataToList(arraylist_ow, arraylist_ret);

                        /*clear all lists*/
                        filterApplyListOw.clear();
                        categorySetOw.clear();
                        filterApplyListRet.clear();
                        categorySetRet.clear();
                        filterAdapter.notifyDataSetChanged();

                        onClick(llFilterPrice);
                    } else {

                        returnClickStatus = true;
                        onwardClickStatus = false;

                        isRSfFilterApplied = true;
                        isFilterAppliedOw = true;
                        isFilterAppliedRet = true;

                        /*clear all lists*/
                        filterApplyListOw.clear();
                        categorySetOw.clear();
                        filterApplyListRet.clear();
                        categorySetRet.clear();

                        int len = arraylist_ow.size();
                        for (int i = 0; i < len; i++) {
                            // Vac codes are compared after trimming both sides.
                            if (SelectedVac.trim().equals(arraylist_ow.get(i).getVac().trim())) {
                                arraylist_ow_filtered.add(arraylist_ow.get(i));
                            }
                        }

                        int len1 = arraylist_ret.size();
                        for (int i = 0; i < len1; i++) {
                            if (SelectedVac.trim().equals(arraylist_ret.get(i).getVac().trim())) {
                                arraylist_ret_filtered.add(arraylist_ret.get(i));
                            }
                        }

                        // Adapters are refilled only when both directions have flights for this
                        // airline. If either side is empty, the lists keep their previous
                        // contents, but the airline filter entries below are still added.
                        if (arraylist_ow_filtered.size() > 0 && arraylist_ret_filtered.size() > 0) {
                            finDCombinations(arraylist_ow_filtered, arraylist_ret_filtered);
                            setOnwardFlightAvailabilityToAdapter(arraylist_ow_filtered);
                            availabilityAdapterOnward.sortByPriceAsc();
                            setReturnFlightAvailabilityToAdapter(arraylist_ret_filtered);
                            availabilityAdapterReturn.sortByPriceAsc();
                        }

                        /*filter airline*/
                        AKBC_Filter_Category onward = new AKBC_Filter_Category(getString(R.string.airlines), rsfAdapter.getRsfObj(position).getFlight_Name(), "Onward");
                        filterApplyListOw.add(onward);
                        getFilterListOnward(filterApplyListOw);

                        AKBC_Filter_Category ret = new AKBC_Filter_Category(getString(R.string.airlines), rsfAdapter.getRsfObj(position).getFlight_Name(), "Return");
                        filterApplyListRet.add(ret);
                        getFilterListReturn(filterApplyListRet);
                        filterAdapter.notifyDataSetChanged();

                        // Opens the airline tab of the filter panel.
                        onClick(llFilterAirLines);
                    }
                    rsfAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        //RecyclerView Item Click Listener Filter
        rvFilter.addOnItemTouchListener(new RecyclerItemClickListener(context, rvFilter, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try {
                    // A filter tap first undoes the airline shortcut. The shortcut list goes back
                    // to its first item, combinations are rebuilt from the full result lists, and
                    // only the direction chosen by the radio group is reloaded and sorted by
                    // price.
                    if (isRSfFilterApplied) {
                        rsfAdapter.setSelRsfItem(0);
                        isRSfFilterApplied = false;
                        finDCombinations(arraylist_ow, arraylist_ret);

                        if (selRadioBtn.equalsIgnoreCase("Onward")) {
                            setOnwardFlightAvailabilityToAdapter(arraylist_ow);
                            availabilityAdapterOnward.sortByPriceAsc();

                        } else if (selRadioBtn.equalsIgnoreCase("Return")) {
                            setReturnFlightAvailabilityToAdapter(arraylist_ret);
                            availabilityAdapterReturn.sortByPriceAsc();
                        }
                    }

                    // filterApplyList and categorySet alias the per-direction collections, so the
                    // removals below change the onward or return collections directly. If
                    // selRadioBtn matches neither word, they keep pointing at the direction chosen
                    // last time.
                    if (selRadioBtn.equalsIgnoreCase("Onward")) {
                        mSelectedItemOw = 0;
                        filterApplyList = filterApplyListOw;
                        categorySet = categorySetOw;
                    } else if (selRadioBtn.equalsIgnoreCase("Return")) {
                        mSelectedItemRet = 0;
                        filterApplyList = filterApplyListRet;
                        categorySet = categorySetRet;
                    }

                    // When the tapped category already has applied entries for this direction, the
                    // tap either clears the category or changes its selection. Otherwise it is
                    // handled as the first pick in that category.
                    if (filterApplyList.size() > 0 && categorySet.size() > 0 && categorySet.contains(filterCategory)) {
                        // The last row is the reset entry added in the else branch below. Tapping
                        // it removes every applied entry of this category, forgets the category
                        // and drops that trailing row.
                        if (position == filterAdapter.getItemCount() - 1) {
                            // Walks backwards so that removing an entry does not shift the entries
                            // still to be checked.
                            for (int i = filterApplyList.size() - 1; i >= 0; i--) {
                                if (filterApplyList.get(i).getCategory().equalsIgnoreCase(filterCategory)) {
                                    filterApplyList.remove(i);
                                }
                            }
                            categorySet.remove(filterCategory);
                            filterAdapter.removeAt(rvFilter.getAdapter().getItemCount() - 1);
                            filterAdapter.setSelectedFilterItemPosition(-10);
                        } else {
                            for (int i = 0; i < filterApplyList.size(); i++) {
                                // With exactly one selection, tapping the row whose subcategory is
                                // already applied also drops the trailing reset row.
                                if (getSelectedCount() == 1
                                        && filterApplyList.get(i).getSubCategory().equalsIgnoreCase(filterAdapter.getSubCategory(position))) {
                                    filterAdapter.setSelectedFilterItemPosition(position);
                                    filterAdapter.removeAt(rvFilter.getAdapter().getItemCount() - 1);
                                    break;
                                }
                                filterAdapter.setSelectedFilterItemPosition(position);
                            }
                        }
                    } else {
                        filterAdapter.setSelectedFilterItemPosition(position);
                        AKBC_Filter_Category category = new AKBC_Filter_Category(filterCategory, getString(R.string.reset), selRadioBtn);

                        // Adds one reset row per category. It is skipped when the category is
                        // already applied or an equal reset item is already in filterList.
                        if (filterList.size() > 0 && !categorySet.contains(filterCategory) && !filterList.contains(category)) {
                            filterAdapter.addItem(rvFilter.getAdapter().getItemCount(), category);
                        }
                    }
                    filterAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        rgBtnGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                // selRadioBtn takes the button's label. The filter code compares it
                // case-insensitively with "Onward" and "Return", and any other label matches
                // neither branch.
                selRadioBtn = radioButton.getText().toString();
                // Reopens the current filter tab so its list reflects the newly chosen direction.
                onClick(filterSelectedViewOw);
                filterAdapter.setSelectedFilterItemPosition(-10);
                filterAdapter.notifyDataSetChanged();
            }
        });

        tvFilterReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears only the applied filters of the direction currently chosen.
                if (selRadioBtn.equalsIgnoreCase("Onward")) {
                    filterApplyListOw.clear();
                } else if (selRadioBtn.equalsIgnoreCase("Return")) {
                    filterApplyListRet.clear();
                }

                // Remove through the iterator so the list can be changed while walking it
                for (Iterator<AKBC_Filter_Category> iterator = filterList.iterator(); iterator.hasNext(); ) {
                    AKBC_Filter_Category filterCategory = iterator.next();
                    if (filterCategory.getSubCategory().equalsIgnoreCase(getString(R.string.reset))) {
                        iterator.remove();
                    }
                }

                // Reset also drops any airline shortcut selection.
                if (isRSfFilterApplied) {
                    rsfAdapter.setSelRsfItem(0);
                    isRSfFilterApplied = false;
                }

                filterAdapter.setSelectedFilterItemPosition(-10);
                filterAdapter.notifyDataSetChanged();
            }
        });
    }
}
