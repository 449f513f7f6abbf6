package app.ellerix.activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ellerix.Fragments.AKBC_Multi_City_Pager_Fragment;
import app.ellerix.Interface.GetMcityFilterList;
import app.ellerix.adapter.AKBC_Fare_Calender_Adapter;
import app.ellerix.adapter.AKBC_Filter_Mcity_Adapter;
import app.ellerix.adapter.AKBC_Pager_Tab_Adapter;
import app.ellerix.adapter.ViewPagerAdapter;
import app.ellerix.model.AKBC_FareCalenderListItem;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.AKBC_FlightListMcityItem_Farequote;
import app.ellerix.util.AppUtil;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.RecyclerItemClickListener;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.google.firebase.crash.FirebaseCrash;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Multi-city flight availability screen: fare list, sector price panel,
 * filter list and related controls.
 */
public class AKBC_Availability_MCity_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete,
        ViewPager.OnPageChangeListener, View.OnClickListener, GetMcityFilterList,
        AKBC_Multi_City_Pager_Fragment.OnViewPagerFragSelect, AKBC_Pager_Tab_Adapter.GetMCityTabFareCal {

    private LinearLayout ll_close_offer;

    private LinearLayout offerlayout;

    private LinearLayout llFareCalenderLayout;

    private RelativeLayout bottomLayout;

    private RecyclerView rvFare;

    private RecyclerView rvFilter;

    private FontTextView tvFilterReset;

    private LinearLayout llFilter;
    private LinearLayout llFilterAirLines;
    private LinearLayout llFilterPrice;
    private LinearLayout llFilterStops;
    private LinearLayout llFilterTime;

    private AKBC_Filter_Mcity_Adapter filterAdapter;
    private List<AKBC_Filter_Category> filterList;
    private String filterCategory;
    /**
     * Points to the filter list of the current sector; lists 1 to 4 belong to sectors 0 to 3.
     */
    public List<AKBC_Filter_Category> filterApplyList;
    public List<AKBC_Filter_Category> filterApplyList1;
    public List<AKBC_Filter_Category> filterApplyList2;
    public List<AKBC_Filter_Category> filterApplyList3;
    public List<AKBC_Filter_Category> filterApplyList4;
    /**
     * Categories with an applied filter for the current sector; sets 1 to 4 match sectors 0 to 3.
     */
    private Set<String> categorySet;
    private Set<String> categorySet1;
    private Set<String> categorySet2;
    private Set<String> categorySet3;
    private Set<String> categorySet4;
    private int selRadioBtnIndex;

    private View filterSelectedViewOw;

    private List<AKBC_FareCalenderListItem> fareCalenderOwList;

    private ArrayList<AKBC_FlightListMcityItem> mCityOwAllList;
    private ArrayList<AKBC_FlightListMcityItem_Farequote> arraylist_ow_mcityfarequte;

    private List<AKBC_FlightListItem> flightList_ow;
    private List<AKBC_FlightListItem> mSelectedFlightList;
    private Map<String, AKBC_FlightListItem> mSelectedFlightMap;
    /**
     * Static, so its contents outlive this activity instance. At booking its entries are read by
     * sector index.
     */
    public static ArrayList<AKBC_FlightListMcityItem_Farequote> arraylist_ow_mcityfarequtechange;


    private AKBC_Fare_Calender_Adapter fareAdapter;

    private Context context;

    private ViewPagerAdapter adapter;


    private String utl;
    private String uID;

    private String screenName = "AvlMCityPage";

    private AKBC_Pager_Tab_Adapter tabAdapter;

    private RadioGroup rgBtnGrp;

    /**
     * Stays -1 until a fare-calendar date is picked.
     */
    private int mSelectedFareCalPosition = -1;

    private LinearLayout llSectorPrice;
    private Button butBookNow;
    private LinearLayout llPriceList;

    private View viewOutside;

    private ImageView ivInfo;
    private boolean isInfoClick = false;

    private View viewShadow;

    /**
     * Sets the listeners of the visible views.
     */
    private void setClickListener() {


        //set onclick Listener for the filter view
        llFilterPrice.setOnClickListener(this);
        llFilterTime.setOnClickListener(this);
        llFilterStops.setOnClickListener(this);
        llFilterAirLines.setOnClickListener(this);

        ll_close_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerlayout.setVisibility(View.GONE);
            }
        });

        // swallow clicks on the offer layout
        offerlayout.setOnClickListener(new View.OnClickListener() {
            // An empty listener consumes taps so they do not reach the views under the offer
            // layout.
            @Override
            public void onClick(View v) {

            }
        });

        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isInfoClick) {
                    // is not click
                    if (mCityOwAllList != null && mCityOwAllList.size() > 0) {
                        // The map has one entry per sector with a chosen flight. Equal sizes mean
                        // every sector has a selection, so the total can be shown.
                        if (mSelectedFlightMap != null
                                && mSelectedFlightMap.size() > 0
                                && mSelectedFlightMap.size() == mCityOwAllList.size()) {
                            // a flight is selected for every sector


                            viewShadow.setVisibility(View.GONE);
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up);
                            llSectorPrice.setVisibility(View.VISIBLE);
                            llSectorPrice.startAnimation(animation);
                            // Rows are rebuilt on every open; without clearing, each open would
                            // add another copy of every sector row.
                            llPriceList.removeAllViews();

                            //after 0.1 sec the outside view fades in.
                            Handler handler = new Handler();
                            // The backdrop fades in 100 ms after the panel starts sliding up, so
                            // the two animations do not start together.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                                    viewOutside.setVisibility(View.VISIBLE);
                                    viewOutside.startAnimation(animation);
                                }
                            }, 100);

                            // One price row per selected flight.
                            for (AKBC_FlightListItem farequte : mSelectedFlightMap.values()) {
                                View view1 = getLayoutInflater().inflate(R.layout.layout_mcity_farelist, null);
                                FontTextView tvOwSector = (FontTextView) view1.findViewById(R.id.tv_ow_sector);
                                FontTextView tvSectorPrice = (FontTextView) view1.findViewById(R.id.tv_sector_price);
                                tvOwSector.setText(String.format("%s - %s", farequte.getFrom(), farequte.getTo()));
                                tvSectorPrice.setText(String.format("%s %s", getString(R.string.rs),
                                        farequte.getNtFr()));
                                llPriceList.addView(view1);

                            }

                            isInfoClick = true;
                        } else {
                            // not all sectors selected
                            Toast.makeText(context, "Please wait till all "
                                    + mCityOwAllList.size() + " sectors load", Toast.LENGTH_SHORT).show();
                            // isInfoClick stays false here, so the next tap on the info icon
                            // checks the selection again.
                            llSectorPrice.setVisibility(View.GONE);
                            viewOutside.setVisibility(View.GONE);
                            viewShadow.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    // A second tap on the info icon closes the panel and restores the shadow.
                    isInfoClick = false;
                    llSectorPrice.setVisibility(View.GONE);
                    viewShadow.setVisibility(View.VISIBLE);
                    viewOutside.setVisibility(View.GONE);
                }
            }
        });

        butBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset the toggle so the next info tap opens the panel rather than closing it.
                isInfoClick = false;
                // hit the multicity flight details api
                llSectorPrice.setVisibility(View.GONE);
                viewShadow.setVisibility(View.VISIBLE);
                viewOutside.setVisibility(View.GONE);
                // Both lists are refilled from the map below, so they are cleared first to keep
                // repeated taps from adding duplicates.
                mSelectedFlightList.clear();
                arraylist_ow_mcityfarequte.clear();


                // This runs on every tap, before the selection or the dates are checked.
                updateRecentHistory();

                if (mSelectedFlightMap != null && mSelectedFlightMap.size() > 0) {

                    if (flightDateTimeValidation()) {
                        Log.e("AKBC_Availability_MCity", "FlightMap: mSelectedFlightMap : " + mSelectedFlightMap.values().toString());
                        // The sector order used below is the iteration order of
                        // mSelectedFlightMap's values.
                        mSelectedFlightList.addAll(mSelectedFlightMap.values());

                        for (int i = 0; i < mSelectedFlightList.size(); i++) {
                            AKBC_FlightListItem item = mSelectedFlightList.get(i);
                            // Flights with an empty index, fare or upl get no fare-quote entry and
                            // no stored span.
                            if (!item.getIndex().equals("") &&
                                    !item.getNtFr().equals("") &&
                                    !item.getUpl().equals("")) {

                                AKBC_FlightListMcityItem_Farequote akbc_flightListMcityItem_farequote =
                                        new AKBC_FlightListMcityItem_Farequote();
                                // The id is the item's position plus one, counted over all
                                // selected flights, so a skipped item leaves a gap in the ids; for
                                // example, skipping the second gives 1 and 3.
                                akbc_flightListMcityItem_farequote.setMcrId(String.valueOf(i + 1));
                                akbc_flightListMcityItem_farequote.setOnIndx(item.getIndex());
                                if (arraylist_ow_mcityfarequtechange != null &&
                                        arraylist_ow_mcityfarequtechange.size() > 0) {
                                    // When the changed-fare list is non-empty it is read at the
                                    // same index as the selected flight, so it must hold at least
                                    // as many entries as mSelectedFlightList, in the same order.
                                    akbc_flightListMcityItem_farequote.setNtAmt(arraylist_ow_mcityfarequtechange.get(i).getNtAmt());
                                } else {
                                    akbc_flightListMcityItem_farequote.setNtAmt(item.getNtFr());
                                }
                                akbc_flightListMcityItem_farequote.setUpl(item.getUpl());
                                arraylist_ow_mcityfarequte.add(akbc_flightListMcityItem_farequote);

                                // Saving the span of each of the first four sectors
                                if (i == 0) {
                                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_totalOwSpan), item.getSpan());
                                } else if (i == 1) {
                                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_totalRtSpan), item.getSpan());
                                } else if (i == 2) {
                                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_totalOw3Span), item.getSpan());
                                } else if (i == 3) {
                                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_totalOw4Span), item.getSpan());
                                }
                            }
                        }

                        if (AppUtil.checkConnection(context)) {
                            try {
                                // Any failure while starting the request is reported to Firebase
                                // with the screen name, utl and uID, and no error is shown on
                                // screen.
                                makeJsonAPIFor_DomOwListClick();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                //Crash report send to firebase
                                FirebaseCrash.logcat(Log.ERROR, screenName,
                                        String.format(Locale.ENGLISH,
                                                "lsFlight1 click JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                FirebaseCrash.report(e1);
                            }

                        } else {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn),
                                    getString(R.string.str_nointernetconnmsg), false);
                        }

                    } else {
                        // Shown when flightDateTimeValidation() rejects the chosen flights.
                        Utils.showToast(context, getString(R.string.str_valid_multicity_time));
                    }

                }


            }
        });


        rgBtnGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(checkedId);

                // Position of the checked button among the group's children; it is used as the
                // sector index for the filter lists.
                selRadioBtnIndex = rgBtnGrp.indexOfChild(checkedRadioButton);
                // If the pager adapter is null or empty, flightList_ow keeps its previous value.
                if (adapter != null && adapter.getCount() > 0) {
                    AKBC_Multi_City_Pager_Fragment fragment = (AKBC_Multi_City_Pager_Fragment) adapter.getItem(selRadioBtnIndex);

                    flightList_ow = fragment.getFlightList_ow();
                    Log.e("AKBC_Availability_MCity", "onCreate rgBtnGrp: " +
                            "selRadioBtnIndex : " + selRadioBtnIndex + "\n"
                            + " flightList_ow : " + flightList_ow.size());

                }

                // This is the activity's own onClick. It replays the last chosen filter tab so the
                // filter list is rebuilt for the newly checked sector.
                onClick(filterSelectedViewOw);
                filterAdapter.setSelectedFilterItemPosition(-10);
                filterAdapter.notifyDataSetChanged();
            }
        });


        //set item clickListener for the filterList options.
        rvFilter.addOnItemTouchListener(new RecyclerItemClickListener(this, rvFilter, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {

                // Indices 0 to 3 pick that sector's own filter list and category set. Any other
                // index keeps whichever lists were picked last.
                switch (selRadioBtnIndex) {
                    case 0:
                        filterApplyList = filterApplyList1;
                        categorySet = categorySet1;
                        break;
                    case 1:
                        filterApplyList = filterApplyList2;
                        categorySet = categorySet2;
                        break;
                    case 2:
                        filterApplyList = filterApplyList3;
                        categorySet = categorySet3;
                        break;
                    case 3:
                        filterApplyList = filterApplyList4;
                        categorySet = categorySet4;
                        break;

                    default:
                        break;
                }
                if (filterApplyList.size() > 0 && categorySet.size() > 0
                        && categorySet.contains(filterCategory)) {
                    //removing the reset option if already applied some filter.
                    if (position != filterAdapter.getItemCount() - 1) {
                        int listSize = filterApplyList.size();

                        for (int i = 0; i < listSize; i++) {
                            //checking whether only 1 option is selected.
                            if (getSelectedCount() == 1 && filterApplyList.get(i).getSubCategory().equalsIgnoreCase(filterAdapter.getSubCategory(position))) {
                                //user decided to unselect the last option so remove it from the list
                                filterAdapter.setSelectedFilterItemPosition(position);
                                filterAdapter.removeAt(rvFilter.getAdapter().getItemCount() - 1);
                                break;
                            } else {
                                //if user is simply selecting another option along with the one already in the array.
                                filterAdapter.setSelectedFilterItemPosition(position);

                            }
                        }
                    }
                    //if selected option is RESET then clear the categoryList
                    else {
                        int listSize = filterApplyList.size();
                        // Walks backwards so that removing an entry does not shift the entries
                        // still to be checked.
                        for (int i = listSize - 1; i >= 0; i--) {
                            if (filterApplyList.get(i).getCategory().equalsIgnoreCase(filterCategory)) {
                                filterApplyList.remove(i);
                            }
                        }
                        categorySet.remove(filterCategory);
                        filterAdapter.removeAt(rvFilter.getAdapter().getItemCount() - 1);
                        filterAdapter.setSelectedFilterItemPosition(-10);
                    }
                } else {
                    AKBC_Filter_Category filter1 = new AKBC_Filter_Category(filterCategory,
                            getString(R.string.reset));
                    filterAdapter.setSelectedFilterItemPosition(position);

                    // The reset row is added only when the first option of a category is picked,
                    // so it appears once at the end of the list.
                    if (filterList.size() > 0 && !categorySet.contains(filterCategory) &&
                            !filterList.contains(filter1)) {
                        filterAdapter.addItem(rvFilter.getAdapter().getItemCount(), filter1);
                    }
                }

                //inform the adapters of the data change.
                filterAdapter.notifyDataSetChanged();


            }
        }));

        tvFilterReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears only the filters of the sector whose radio button is checked.
                clearFilterAppliedList(selRadioBtnIndex);

            }
        });

        rvFare.addOnItemTouchListener(new RecyclerItemClickListener(
                this, rvFare, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Tapping the calendar cell that is already selected does nothing.
                if (position != fareAdapter.getSelItemFareCal()) {
                    String str_frm_dt = fareCalenderOwList.get(position).getOwDt();
                    // Keeps the first 10 characters, the dd/MM/yyyy part; this needs getOwDt() to
                    // be at least 10 characters long.
                    str_frm_dt = str_frm_dt.substring(0, 10);

                    if (str_frm_dt.length() > 0) {
                        try {
                            SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                            Date date_Frm_Dt = formatter1.parse(str_frm_dt);
                            // The same date is formatted again as yyyy-MM-dd, the form stored as
                            // the tab's travel date.
                            formatter1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            String newDate = formatter1.format(date_Frm_Dt);

                            // the chosen date must come before the next sector's date
                            if (tabAdapter.getSelectedItem() != tabAdapter.getItemCount() - 1) {

                                String tDate = tabAdapter.getDataListObj(tabAdapter.getSelectedItem() + 1).getTravelDate();

                                Date dateTemp = convertDate(tDate);
                                if (date_Frm_Dt.getTime() >= dateTemp.getTime()) {
                                    Toast.makeText(context, "Date is not in order", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    mSelectedFareCalPosition = position;

                                    fareAdapter.setSelItemFareCal(position);
                                    // Filters for the re-dated sector are cleared, because they
                                    // were built for the old flight list.
                                    clearFilterAppliedList(tabAdapter.getSelectedItem());
                                    llFilter.setVisibility(View.GONE);
                                    llFareCalenderLayout.setVisibility(View.GONE);
                                    // INVISIBLE hides the bottom bar but keeps its space in the
                                    // layout, unlike GONE.
                                    bottomLayout.setVisibility(View.INVISIBLE);
                                    tabAdapter.getDataListObj(tabAdapter.getSelectedItem()).setTravelDate(newDate);
                                    tabAdapter.notifyItemChanged(tabAdapter.getSelectedItem());
                                    updateSearchDate(tabAdapter.getSelectedItem(), newDate);
                                }

                            } else {
                                mSelectedFareCalPosition = position;

                                fareAdapter.setSelItemFareCal(position);
                                clearFilterAppliedList(tabAdapter.getSelectedItem());
                                llFilter.setVisibility(View.GONE);
                                llFareCalenderLayout.setVisibility(View.GONE);
                                bottomLayout.setVisibility(View.INVISIBLE);
                                tabAdapter.getDataListObj(tabAdapter.getSelectedItem()).setTravelDate(newDate);
                                tabAdapter.notifyItemChanged(tabAdapter.getSelectedItem());
                                updateSearchDate(tabAdapter.getSelectedItem(), newDate);
                            }


                            // The tab date, search date and filters are already updated here.
                            // Without a connection the fragment is not reloaded for the new date.
                            if (AppUtil.checkConnection(context)) {

                                try {
                                    if (adapter != null && adapter.getCount() > 0) {
                                        AKBC_Multi_City_Pager_Fragment fragment = (AKBC_Multi_City_Pager_Fragment) adapter.getItem(tabAdapter.getSelectedItem());

                                        // reload the fragment of the selected sector
                                        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(fragment.getTag());
                                        // Detaching and re-attaching the same fragment rebuilds
                                        // its view, so the sector reloads with the new date.
                                        // commit() runs the transaction asynchronously.
                                        getSupportFragmentManager().beginTransaction()
                                                .detach(currentFragment).attach(currentFragment).commit();

                                        Log.e("AKBC_Availability_MCity", "onCreate:rvFare: " + fragment.getTag());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    //Crash report send to firebase
                                    FirebaseCrash.logcat(Log.ERROR, screenName,
                                            String.format(Locale.ENGLISH,
                                                    "AKBC_Fare_Calender_Adapter Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                    FirebaseCrash.report(e);
                                }


                            } else {
                                Utils.showAlertDialog(context, getString(R.string.str_nointernetconn),
                                        getString(R.string.str_nointernetconnmsg), false);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            //Crash report send to firebase
                            FirebaseCrash.logcat(Log.ERROR, screenName,
                                    String.format(Locale.ENGLISH,
                                            "AKBC_Fare_Calender_Adapter Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e);
                        }

                    }

                }
            }
        }));

    }

}
