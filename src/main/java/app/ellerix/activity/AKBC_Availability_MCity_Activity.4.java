package app.ellerix.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import app.ellerix.Fragments.AKBC_Multi_City_Pager_Fragment;
import app.ellerix.Interface.GetMcityFilterList;
import app.ellerix.adapter.AKBC_Pager_Tab_Adapter;
import app.ellerix.adapter.ViewPagerAdapter;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_FareCalenderListItem;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.AKBC_McityPagerTabs;
import app.ellerix.model.AKBC_Mcity_Pager;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;
import com.j256.ormlite.stmt.UpdateBuilder;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AKBC_Availability_MCity_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, ViewPager.OnPageChangeListener, View.OnClickListener, GetMcityFilterList, AKBC_Multi_City_Pager_Fragment.OnViewPagerFragSelect, AKBC_Pager_Tab_Adapter.GetMCityTabFareCal {



    private String classselector;

    private Button butBookNow;
    private FontTextView tvTotalPrice;
    private RelativeLayout bottomLayout;

    private View filterSelectedViewOw;
    private List<AKBC_McityPagerTabs> tabList;
    private RecyclerView rvPageTabs;
    private List<AKBC_FareCalenderListItem> fareCalenderOwList;
    private List<AKBC_FlightListItem> flightList_ow;
    private ArrayList<AKBC_FlightListMcityItem> mCityOwList1, mCityOwList2, mCityOwList3, mCityOwList4, mCityOwAllList;
    private List<Resent_History> mSearchList;

    private String journeyDates;

    private String lstselectedhops1;



    private int totalFare=0;




    private Map<String,AKBC_FlightListItem> mSelectedFlightMap;



    private DatabaseHelper helper;


    private   LinearLayoutManager lmPagerTabs;

    private AKBC_Pager_Tab_Adapter tabAdapter;

    private ViewPagerAdapter adapter;
    private ViewPager vpMcity;
    private int mSelectedFareCalPosition = -1;
    private LinearLayout llFilterPrice, llFilter;
    private RadioGroup rgBtnGrp;
    private int selRadioBtnIndex;
    private ImageView ivInfo;
    private String isDirectFlight = "false";
    public List<AKBC_Filter_Category> filterApplyList1;
    public List<AKBC_Filter_Category> filterApplyList2;
    public List<AKBC_Filter_Category> filterApplyList3;
    public List<AKBC_Filter_Category> filterApplyList4;


    /**
     * The position picks which leg's filter list is emptied and re-applied. Values outside 0..3
     * only check the button and reset the filter view.
     */
    private void clearFilterAppliedList(int position) {
        this.selRadioBtnIndex = position;
        ((RadioButton) rgBtnGrp.getChildAt(position)).setChecked(true);
        filterSelectedViewOw = llFilterPrice;
        switch (selRadioBtnIndex) {
            case 0:
                filterApplyList1.clear();
                getFilterList1(filterApplyList1);
                break;
            case 1:
                filterApplyList2.clear();
                getFilterList2(filterApplyList2);
                break;
            case 2:
                filterApplyList3.clear();
                getFilterList3(filterApplyList3);
                break;
            case 3:
                filterApplyList4.clear();
                getFilterList4(filterApplyList4);
                break;
        }
    }

    // Orders search history by id, newest first
    class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History currentTask, Resent_History nextTask) {
            // Equal ids return -1 and never 0, so the larger id always sorts first.
            if (currentTask.getId() < nextTask.getId()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Returns null when the text does not match yyyy-MM-dd.
     */
    private Date convertDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date convertedDate = null;
        try {
            convertedDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    /**
     * Only the first item of the leg's list gets the new date. Null or empty lists are left
     * unchanged.
     */
    private void updateSearchDate(int selRadioBtnIndex, String owDate) {
        switch (selRadioBtnIndex) {
            case 0:
            if (mCityOwList1 != null && mCityOwList1.size() > 0) {
                    mCityOwList1.get(0).setOwDate(owDate);
                }
                break;
            case 1:
            if (mCityOwList2 != null && mCityOwList2.size() > 0) {
                    mCityOwList2.get(0).setOwDate(owDate);
                }
                break;
            case 2:
            if (mCityOwList3 != null && mCityOwList3.size() > 0) {
                    mCityOwList3.get(0).setOwDate(owDate);
                }
                break;
            case 3:
            if (mCityOwList4 != null && mCityOwList4.size() > 0) {
                    mCityOwList4.get(0).setOwDate(owDate);
                }
                break;
        }
    }

    private void updateRecentHistory() {
        // The update runs only when a history row and fare-calendar data exist and a fare-calendar
        // position has been picked.
        if (mSearchList.size() > 0 && fareCalenderOwList.size() > 0 && mSelectedFareCalPosition != -1) {
            if (tabList.size() > 0) {
                for (int i = 0; i < tabList.size(); i++) {
                    if (i == 0) {
                        journeyDates = tabList.get(i).getTravelDate();
                    } else {
                        // Dates are joined with "/" in tab order, so three tabs give "d1/d2/d3".
                        journeyDates = journeyDates.concat("/" + tabList.get(i).getTravelDate());
                    }
                }
            }
            try {
                if (!journeyDates.equals("")) {
                    UpdateBuilder<Resent_History, String> updateBuilder = helper.getResent_HistoryDao().updateBuilder();
                    updateBuilder.updateColumnValue("FromDate", journeyDates);
                    // Index 0 is the newest history row because mSearchList is kept sorted by
                    // MySearchComp.
                    updateBuilder.where().eq("id", mSearchList.get(0).getId());
                    helper.getResent_HistoryDao().update(updateBuilder.prepare());
                    // The list is reloaded and re-sorted after the update, so index 0 stays the
                    // newest row.
                    mSearchList = helper.getResent_HistoryData();
                    Collections.sort(mSearchList, new MySearchComp());
                    Log.e("AKBC_Availability_MCity", "updateRecentHistory: " + mSearchList.toString());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private void setViewPager(List<AKBC_Mcity_Pager> mCityPagerList) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < mCityPagerList.size(); i++) {
            AKBC_Multi_City_Pager_Fragment pagerFragment = new AKBC_Multi_City_Pager_Fragment();
            Bundle bundle = new Bundle();
            bundle.putString("classselector", classselector);
            bundle.putString("isDirectFlight", isDirectFlight);
            // Each page receives only its own leg's flight list.
            bundle.putSerializable("AKBC_Mcity_Pager_List", mCityPagerList.get(i).getFlightListMcity());
            pagerFragment.setArguments(bundle);
            pagerFragment.setPagerFragSelect(this);
            adapter.addFrag(pagerFragment);
        }
        vpMcity.setAdapter(adapter);
        vpMcity.setCurrentItem(0);
        // A limit of 3 keeps up to three pages on each side alive, so with up to four legs every
        // fragment stays created.
        vpMcity.setOffscreenPageLimit(3);
        vpMcity.addOnPageChangeListener(this);


    }

    private void setUiPageViewController() {
        tabAdapter = new AKBC_Pager_Tab_Adapter(AKBC_Availability_MCity_Activity.this, tabList, this);
        rvPageTabs.setAdapter(tabAdapter);
        tabAdapter.setSelectedItem(0);

    }

    public void addRadioButtons(List<AKBC_Mcity_Pager> mCityPagerList) {

        for (int row = 0; row < mCityPagerList.size(); row++) {

            AppCompatRadioButton rb = new AppCompatRadioButton(this);
            // Buttons are added in mCityPagerList order, so child index equals leg index, which
            // clearFilterAppliedList and selRadioBtnIndex rely on.
            rb.setId(1000 + row);
            rb.setText(mCityPagerList.get(row).getOwLocation());
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(25, 12, 5, 12);
            rb.setLayoutParams(layoutParams);
            rb.setTextColor(ContextCompat.getColor(this, R.color.black_text_color));
            rgBtnGrp.addView(rb);
        }
        ((RadioButton) rgBtnGrp.getChildAt(0)).setChecked(true);
        selRadioBtnIndex = 0;
        filterSelectedViewOw = llFilterPrice;
    }

    @Override
    public void onPageSelected(int position) {
        // On the last page the 155 px padding moves to the left, because there is no next page to
        // its right. This is raw pixels, not dp.
        if (position == (tabAdapter.getItemCount() - 1)) {
            vpMcity.setPadding(155, 0, 0, 0);
            tabAdapter.setSelectedItem(position);
            lmPagerTabs.scrollToPosition(position);
        } else {
            vpMcity.setPadding(0, 0, 155, 0);
            tabAdapter.setSelectedItem(position);
            // Earlier tabs keep a 15 px offset, while the last tab is only scrolled into view.
            lmPagerTabs.scrollToPositionWithOffset(position, 15);
        }
    }

     @Override
    public void getSelectedFlightItem(String onwardId, AKBC_FlightListItem item) {
    // Null or empty ids are ignored, so the map never gets a blank key and the total stays
    // unchanged.
    if (onwardId == null || onwardId.isEmpty()) {
        return;
    }
    totalFare = 0;

    if (item != null && item.getHops() != null && item.getHops().length() > 0) {
        lstselectedhops1 = item.getHops();
    }
    // Keyed by onward id, so there is one entry per leg, and a later pick for the same id
    // overwrites the earlier one.
    mSelectedFlightMap.put(onwardId, item);

    // The total is rebuilt from every stored selection on each call, so picking again for a leg
    // replaces that leg's fare rather than adding to it. For example, legs at 4500 and 3200 show
    // 7700.
    if (mSelectedFlightMap != null && mSelectedFlightMap.size() > 0) {
        for (AKBC_FlightListItem selectedFlight : mSelectedFlightMap.values()) {
            if (selectedFlight != null && selectedFlight.getNtFr() != null && selectedFlight.getNtFr().length() > 0) {
                // Net fare must be a whole-number string, because Integer.parseInt throws on
                // anything else.
                totalFare = totalFare + Integer.parseInt(selectedFlight.getNtFr());
            } else {
                // A selection without a net fare hides the bottom bar and filter, but the loop
                // still adds the remaining entries to the total.
                bottomLayout.setVisibility(View.INVISIBLE);
                llFilter.setVisibility(View.GONE);
            }
        }
        tvTotalPrice.setText(String.format("%s %s", getString(R.string.rs), String.valueOf(totalFare)));
        butBookNow.setVisibility(View.VISIBLE);
        ivInfo.setVisibility(View.VISIBLE);
        // All legs have a selected flight
        if (mCityOwAllList != null && mCityOwAllList.size() > 0 && mSelectedFlightMap.size() == mCityOwAllList.size()) {
            // This runs only once the map holds as many entries as mCityOwAllList has items.
            onClick(filterSelectedViewOw);
            // The page is looked up by radio index, so radio order must match the page order built
            // in setViewPager.
            AKBC_Multi_City_Pager_Fragment multiCityPagerFragment = (AKBC_Multi_City_Pager_Fragment) adapter.getItem(selRadioBtnIndex);
            flightList_ow = multiCityPagerFragment.getFlightList_ow();
            Log.e("AKBC_Availability_MCity", "onCreate:getSelectedFlightItem: " +multiCityPagerFragment.getTag());
            Log.e("AKBC_Availability_MCity", "onCreate getSelectedFlightItem: " + "selRadioBtnIndex : " + selRadioBtnIndex + "\n flightList_ow : " + flightList_ow.size());
        }
    }
}
}
