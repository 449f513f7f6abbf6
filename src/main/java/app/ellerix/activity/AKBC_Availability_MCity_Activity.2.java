package app.ellerix.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app.ellerix.Fragments.AKBC_Multi_City_Pager_Fragment;
import app.ellerix.Interface.GetMcityFilterList;
import app.ellerix.adapter.AKBC_Pager_Tab_Adapter;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.AKBC_McityPagerTabs;
import app.ellerix.model.AKBC_Mcity_Pager;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;
import java.util.List;

public class AKBC_Availability_MCity_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, ViewPager.OnPageChangeListener,
        View.OnClickListener, GetMcityFilterList, AKBC_Multi_City_Pager_Fragment.OnViewPagerFragSelect, AKBC_Pager_Tab_Adapter.GetMCityTabFareCal {
    private  String screenName = "AvlMCityPage";
    private  String utl;
    private FirebaseAnalytics mFireBaseAnalytics;
    private ArrayList<AKBC_FlightListMcityItem> mCityOwList1, mCityOwList2, mCityOwList3, mCityOwList4;
    private FontTextView tvTravellersCount;
    private FontTextView tvFromToLocation;
    private String fromVal, toVal, classselector, fromVal2, toVal2;
    private String fromVal3, toVal3, fromVal4, toVal4, classselectornew;
    private String adultcnt, childcnt, infantcnt;
    private Long adltct, chdct, infntct, totalcnt;
    private Toolbar toolbarMcity;
    private String firstMcity, secondMcity, thirdMcity, fourthMcity, allMcity;
    private List<AKBC_Mcity_Pager> mcityPagerList;
    private List<AKBC_McityPagerTabs> tabList;
    private String  uID;



    /**
     * Builds one tab and one pager page per non-empty leg list, in leg order, then fills the route
     * summary and traveller count. Adding to tabList and mcityPagerList in the same order keeps
     * index i in both pointing at the same leg. An empty leg is skipped, so later legs shift down.
     */
    private void setData() {
        setSupportActionBar(toolbarMcity);
        toolbarMcity.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a user id, the event is logged under a fixed placeholder id. The event
                // is sent before leaving the screen.
                if (uID!=null && !uID.equals("")) {

                    Utils.setFirebase_Event(uID,screenName,utl,"Back Press Multicity Availability Page",mFireBaseAnalytics);


                }
                else{
                    Utils.setFirebase_Event("default@default.com",screenName,utl,"Back Press Multicity Availability Page",mFireBaseAnalytics);

                }
                onBackPressed();
            }
        });
        // readCSV runs before the class and leg lists are read below.
        readCSV();
        // classselector must be non-null here. A value outside these four leaves classselectornew
        // unchanged. The tabs get the full class name, not this short code.
        if(classselector.equalsIgnoreCase("Economy")){
            classselectornew = "E";
        }
        else if(classselector.equalsIgnoreCase("Business")){
            classselectornew = "B";
        }
        else if(classselector.equalsIgnoreCase("First")){
            classselectornew = "F";
        }
        else if(classselector.equalsIgnoreCase("Premium Economy")){
            classselectornew = "PE";
        }

        if (mCityOwList1.size() > 0) {
            fromVal = mCityOwList1.get(0).getFrom();
            toVal = mCityOwList1.get(0).getTo();
            firstMcity = mCityOwList1.get(0).getFrom() + "-" + mCityOwList1.get(0).getTo();
            AKBC_McityPagerTabs mTabModel = new AKBC_McityPagerTabs(mCityOwList1.get(0).getFrom_city() + " - " + mCityOwList1.get(0).getTo_city(), mCityOwList1.get(0).getOwDate(),classselector);
            tabList.add(mTabModel);
            AKBC_Mcity_Pager mcityItem = new AKBC_Mcity_Pager(firstMcity, mCityOwList1);
            mcityPagerList.add(mcityItem);
        }
        if (mCityOwList2.size() > 0) {
            fromVal2 = mCityOwList2.get(0).getFrom();
            toVal2 = mCityOwList2.get(0).getTo();
            secondMcity = mCityOwList2.get(0).getFrom() + "-" + mCityOwList2.get(0).getTo();
            AKBC_McityPagerTabs mTabModel = new AKBC_McityPagerTabs(mCityOwList2.get(0).getFrom_city() + " - " + mCityOwList2.get(0).getTo_city(), mCityOwList2.get(0).getOwDate(),classselector);
            tabList.add(mTabModel);
            AKBC_Mcity_Pager mcityItem = new AKBC_Mcity_Pager(secondMcity, mCityOwList2);
            mcityPagerList.add(mcityItem);

        }
        if (mCityOwList3.size() > 0) {
            // fromVal/toVal end up holding the first flight of the last non-empty leg among 1, 3
            // and 4. Leg 2 only sets fromVal2/toVal2.
            fromVal = mCityOwList3.get(0).getFrom();
            toVal = mCityOwList3.get(0).getTo();
            fromVal3 = mCityOwList3.get(0).getFrom();
            toVal3 = mCityOwList3.get(0).getTo();
            thirdMcity = mCityOwList3.get(0).getFrom() + "-" + mCityOwList3.get(0).getTo();
            AKBC_McityPagerTabs mTabModel = new AKBC_McityPagerTabs(mCityOwList3.get(0).getFrom_city() + " - " + mCityOwList3.get(0).getTo_city(), mCityOwList3.get(0).getOwDate(),classselector);
            tabList.add(mTabModel);
            AKBC_Mcity_Pager mcityItem = new AKBC_Mcity_Pager(thirdMcity, mCityOwList3);
            mcityPagerList.add(mcityItem);
        }
        if (mCityOwList4.size() > 0) {
            fromVal = mCityOwList4.get(0).getFrom();
            toVal = mCityOwList4.get(0).getTo();
            fromVal4 = mCityOwList4.get(0).getFrom();
            toVal4 = mCityOwList4.get(0).getTo();
            fourthMcity = mCityOwList4.get(0).getFrom() + "-" + mCityOwList4.get(0).getTo();
            AKBC_McityPagerTabs mTabModel = new AKBC_McityPagerTabs(mCityOwList4.get(0).getFrom_city() + " - " + mCityOwList4.get(0).getTo_city(), mCityOwList4.get(0).getOwDate(),classselector);
            tabList.add(mTabModel);
            AKBC_Mcity_Pager mcityItem = new AKBC_Mcity_Pager(fourthMcity, mCityOwList4);
            mcityPagerList.add(mcityItem);
        }
        // The summary needs consecutive legs starting from the first, e.g. "A-B | B-C" for two
        // legs. With one leg, or a gap such as an empty second leg, tvFromToLocation keeps its
        // previous text.
        if (firstMcity != null && !firstMcity.isEmpty() && secondMcity != null && !secondMcity.isEmpty() && thirdMcity != null && !thirdMcity.isEmpty() && fourthMcity != null && !fourthMcity.isEmpty()) {
            allMcity = firstMcity + " | " + secondMcity + " | " + thirdMcity + " | " + fourthMcity;
            tvFromToLocation.setText(allMcity);
        } else if (firstMcity != null && !firstMcity.isEmpty() && secondMcity != null && !secondMcity.isEmpty() && thirdMcity != null && !thirdMcity.isEmpty()) {
            allMcity = firstMcity + " | " + secondMcity + " | " + thirdMcity;
            tvFromToLocation.setText(allMcity);
        } else if (firstMcity != null && !firstMcity.isEmpty() && secondMcity != null && !secondMcity.isEmpty()) {
            allMcity = firstMcity + " | " + secondMcity;
            tvFromToLocation.setText(allMcity);
        }
        // The counts must be numeric strings, or parseInt throws. For example, 2 adults, 1 child
        // and 0 infants give a total of 3, shown with the plural label.
        adltct = (long) Integer.parseInt(adultcnt);
        chdct = (long) Integer.parseInt(childcnt);
        infntct = (long) Integer.parseInt(infantcnt);
        totalcnt = adltct + chdct + infntct;
        // The singular label is used only when the total is exactly 1, including 0 travellers.
        if (totalcnt == 1) {
            tvTravellersCount.setText(String.format("%s %s", String.valueOf(totalcnt), getString(R.string.str_headertraveler)));
        } else {
            tvTravellersCount.setText(String.format("%s %s", String.valueOf(totalcnt), getString(R.string.str_headertraveller)));
        }
        // The pager is set up before the radio buttons, and neither is built when no leg has
        // flights.
        if (mcityPagerList != null && mcityPagerList.size() > 0) {
            setViewPager(mcityPagerList);
            addRadioButtons(mcityPagerList);
        }
        if (tabList != null && tabList.size() > 0) {
            setUiPageViewController();
        }

    }




}
