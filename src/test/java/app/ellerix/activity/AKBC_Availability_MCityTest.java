/*
 * Tests the multi-city results screen against the running backend, building each search with
 * ResultsSupport.search and one leg list per pricing slot, with unused slots given empty lists.
 * One test picks a named carrier on each leg's page, books, checks what review receives, then
 * filters stops; one stops the Volley queue so the availability answers arrive only after the
 * screen is destroyed; one books three legs with their default flights and checks the route sent
 * to review.
 */
package app.ellerix.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import app.ellerix.adapter.AKBC_Flight_Availability_Adapter;
import app.ellerix.adapter.ViewPagerAdapter;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.volly_webservice.AppController;

import static app.ellerix.activity.ResultsSupport.*;
import static org.junit.Assert.assertEquals;

/**
 * A fixed 411 by 891 dp screen keeps the same rows laid out, and findable by position, on every
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AKBC_Availability_MCityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @Test
    public void multiCityShowsOnePagePerLegAndQuotesTheChosenFlights() throws Exception {
        // The leg dates are joined with a slash, and origins and destinations are given as strings
        // in leg order.
        String d1 = day(6), d2 = day(8);
        AKBC_FlightListMcityItem leg1 = leg("BOM", "BLR", d1, null), leg2 = leg("BLR", "DEL", d2, null);
        Intent i = search(AKBC_Availability_MCity_Activity.class, "Multicity", "BOM-BLR", "BLR-DEL", d1 + "/" + d2, "", "Economy", "India",
                new ArrayList<>(Arrays.asList(leg1, leg2)));
        // Each pricing slot holds one leg in leg order; the four slots are always filled, with
        // empty lists where there is no leg.
        i.putExtra("arraylist_ow_mcitypricing1", new ArrayList<>(Arrays.asList(leg1)));
        i.putExtra("arraylist_ow_mcitypricing2", new ArrayList<>(Arrays.asList(leg2)));
        i.putExtra("arraylist_ow_mcitypricing3", new ArrayList<AKBC_FlightListMcityItem>());
        i.putExtra("arraylist_ow_mcitypricing4", new ArrayList<AKBC_FlightListMcityItem>());
        AKBC_Availability_MCity_Activity a = Robolectric.buildActivity(AKBC_Availability_MCity_Activity.class, i).setup().get();
        ViewPager pages = a.findViewById(R.id.vp_mcity_page);
        // Two legs give two pages and two page tabs.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv_page_tabs)).getAdapter().getItemCount());

        // leg 1: the one-stop flight (via HYD); leg 2: a direct one
        String[] picks = {"SG", "AI"};
        // For each page: select it, idle so its fragment has a view, wait for rows beyond the
        // header, then walk from row 1 to the carrier in picks; the walk has no bound and relies
        // on that carrier being listed.
        for (int p = 0; p < 2; p++) {
            pages.setCurrentItem(p);
            ShadowLooper.idleMainLooper();
            RecyclerView rv = ((ViewPagerAdapter) pages.getAdapter()).getItem(p).getView().findViewById(R.id.rv_mcity_flight);
            await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
            AKBC_Flight_Availability_Adapter list = (AKBC_Flight_Availability_Adapter) rv.getAdapter();
            int row = 1;
            while (!list.getFlightList(row).getVac().equals(picks[p])) row++;
            // Scrolling first makes the row a bound child, so findViewByPosition finds it.
            rv.scrollToPosition(row);
            ShadowLooper.idleMainLooper();
            rv.getLayoutManager().findViewByPosition(row).performClick();
            ShadowLooper.idleMainLooper();
        }

        a.findViewById(R.id.btnBookNow).performClick();
        Intent review = awaitStarted(a);
        assertEquals(AKBC_Review_Itin_Activity.class.getName(), review.getComponent().getClassName());
        // The review intent marks a multi-city domestic origin with DOM-ONEWAY-MUL.
        assertEquals("DOM-ONEWAY-MUL", review.getStringExtra("CameFrom"));
        ArrayList<?> first = (ArrayList<?>) review.getSerializableExtra("stock_list1"), second = (ArrayList<?>) review.getSerializableExtra("stock_list2");
        // each leg is split by its own hops: BOM-HYD-BLR in two parts, BLR-DEL in one
        assertEquals(2, first.size());
        assertEquals("HYD", ((AKBC_FlightListItem) first.get(0)).getArrCode());
        assertEquals("BLR", ((AKBC_FlightListItem) first.get(1)).getArrCode());
        assertEquals(1, second.size());
        assertEquals("DEL", ((AKBC_FlightListItem) second.get(0)).getArrCode());

        // once every leg has a flight, the filters work on the first leg's page
        pick(a, R.id.ll_filter_stops, "Non stop");
        RecyclerView firstLeg = ((ViewPagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.rv_mcity_flight);
        // With Non stop applied, the first leg's page keeps one flight plus the header, and that
        // flight is 6E.
        await(() -> firstLeg.getAdapter().getItemCount() == 1 + 1);
        assertEquals("6E", ((AKBC_Flight_Availability_Adapter) firstLeg.getAdapter()).getFlightList(1).getVac());
    }

    @Test
    public void leavingBeforeEmptyLegsAreAnsweredDoesNotCrash() throws Exception {
        String d1 = day(6), d2 = day(8);
        // the schedule has no flight between BOM and GOI either way
        AKBC_FlightListMcityItem leg1 = leg("BOM", "GOI", d1, null), leg2 = leg("GOI", "BOM", d2, null);
        Intent i = search(AKBC_Availability_MCity_Activity.class, "Multicity", "BOM-GOI", "GOI-BOM", d1 + "/" + d2, "", "Economy", "India",
                new ArrayList<>(Arrays.asList(leg1, leg2)));
        i.putExtra("arraylist_ow_mcitypricing1", new ArrayList<>(Arrays.asList(leg1)));
        i.putExtra("arraylist_ow_mcitypricing2", new ArrayList<>(Arrays.asList(leg2)));
        i.putExtra("arraylist_ow_mcitypricing3", new ArrayList<AKBC_FlightListMcityItem>());
        i.putExtra("arraylist_ow_mcitypricing4", new ArrayList<AKBC_FlightListMcityItem>());
        // A one-element array lets the listener lambda count, since captured locals must be
        // effectively final.
        final int[] answered = {0};
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.addRequestFinishedListener(r -> {
            // Only availability requests are counted, one per leg, which gives the two awaited
            // below.
            if (r.getUrl().contains("GetAvailDom")) answered[0]++;
        });
        // the answers come only after the user has left the screen
        queue.stop();
        ActivityController<AKBC_Availability_MCity_Activity> screen = Robolectric.buildActivity(AKBC_Availability_MCity_Activity.class, i).setup();
        // The screen is paused, stopped and destroyed while its requests wait, then the queue
        // restarts so they are answered with no live screen; the test passes if both finish
        // without an exception.
        screen.pause().stop().destroy();
        queue.start();
        await(() -> answered[0] == 2);
    }

    @Test
    public void aThreeLegTripSendsTheFirstLegsRouteToTheReview() throws Exception {
        String d1 = day(6), d2 = day(8), d3 = day(10);
        AKBC_FlightListMcityItem leg1 = leg("BOM", "BLR", d1, null), leg2 = leg("BLR", "DEL", d2, null), leg3 = leg("DEL", "BOM", d3, null);
        Intent i = search(AKBC_Availability_MCity_Activity.class, "Multicity", "BOM-BLR-DEL", "BLR-DEL-BOM", d1 + "/" + d2 + "/" + d3, "", "Economy", "India",
                new ArrayList<>(Arrays.asList(leg1, leg2, leg3)));
        i.putExtra("arraylist_ow_mcitypricing1", new ArrayList<>(Arrays.asList(leg1)));
        i.putExtra("arraylist_ow_mcitypricing2", new ArrayList<>(Arrays.asList(leg2)));
        i.putExtra("arraylist_ow_mcitypricing3", new ArrayList<>(Arrays.asList(leg3)));
        i.putExtra("arraylist_ow_mcitypricing4", new ArrayList<AKBC_FlightListMcityItem>());
        AKBC_Availability_MCity_Activity a = Robolectric.buildActivity(AKBC_Availability_MCity_Activity.class, i).setup().get();
        ViewPager pages = a.findViewById(R.id.vp_mcity_page);
        for (int p = 0; p < 3; p++) {                                   // each leg keeps its cheapest flight
            pages.setCurrentItem(p);
            ShadowLooper.idleMainLooper();
            RecyclerView rv = ((ViewPagerAdapter) pages.getAdapter()).getItem(p).getView().findViewById(R.id.rv_mcity_flight);
            await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        }

        a.findViewById(R.id.btnBookNow).performClick();
        Intent review = awaitStarted(a);
        // With three legs, fromVal and toVal still carry only the first leg, BOM to BLR.
        assertEquals("BOM", review.getStringExtra("fromVal"));
        assertEquals("BLR", review.getStringExtra("toVal"));
    }
}
