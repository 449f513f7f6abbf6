/*
 * Drives the domestic and international round-trip results screens against a backend started once
 * for the class. Each test builds a search with an onward and a return leg, sets up the results
 * activity and waits for its lists. It then taps rows or buttons and reads the intent the screen
 * started. Robolectric only records started intents, so the test builds the grouped-fare screen by
 * hand from its intent when it continues there. The fixed counts and carrier codes hold only for
 * the data the backend returns for these sectors and dates.
 */
package app.ellerix.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ellerix.adapter.AKBC_Int_Group_Round_Trip_Adapter;
import app.ellerix.adapter.AKBC_Int_Round_Trip_Availability_Adapter;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListItem_intret;
import app.ellerix.model.AKBC_FlightListMcityItem;

import static app.ellerix.activity.ResultsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AKBC_Availability_RoundTripTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /**
     * Makes the two legs of a round trip, from→to on dep and the reverse on ret, both marked
     * "RoundTrip". For BOM, DEL the second leg is DEL to BOM. The fixed-size Arrays.asList result
     * is copied into a new ArrayList.
     */
    static ArrayList<AKBC_FlightListMcityItem> twoLegs(String from, String to, String dep, String ret) {
        return new ArrayList<>(Arrays.asList(leg(from, to, dep, "RoundTrip"), leg(to, from, ret, "RoundTrip")));
    }

    /**
     * Returns the index of the first flight whose getVac equals vac, so a later duplicate is never
     * found. Callers pass the index straight to tap as an adapter position, so it hits the right
     * row only while the adapter keeps the list's order. A missing carrier fails the test with its
     * code in the message.
     */
    static int carrier(List<AKBC_FlightListItem> flights, String vac) {
        for (int p = 0; p < flights.size(); p++) {
            if (flights.get(p).getVac().equals(vac)) {
                return p;
            }
        }
        throw new AssertionError(vac + " not listed");
    }

    /**
     * Opens the BOM to DEL round-trip results and returns once the return list has a row and the
     * progress layout is not visible. The onward list is not part of the wait.
     */
    static AKBC_Availability_Dom_RoundTrip_Activity domesticResults(String dep, String ret) throws Exception {
        Intent i = search(AKBC_Availability_Dom_RoundTrip_Activity.class, "Round Trip", "BOM", "DEL", dep, ret, "Economy", "India", twoLegs("BOM", "DEL", dep, ret));
        AKBC_Availability_Dom_RoundTrip_Activity a = Robolectric.buildActivity(AKBC_Availability_Dom_RoundTrip_Activity.class, i).setup().get();
        RecyclerView back = a.findViewById(R.id.rv_flight_table_return);
        // The null check comes first so that getItemCount is never called before an adapter is
        // set.
        await(() -> back.getAdapter() != null && back.getAdapter().getItemCount() > 0
                && a.findViewById(R.id.progressbarLayout).getVisibility() != View.VISIBLE);
        return a;
    }

    @Test
    public void domesticRoundTripTakesTheCheaperCombinationAndOpensReview() throws Exception {
        String dep = day(5), ret = day(8);
        AKBC_Availability_Dom_RoundTrip_Activity a = domesticResults(dep, ret);
        RecyclerView onward = a.findViewById(R.id.rv_flight_table_onward), back = a.findViewById(R.id.rv_flight_table_return);
        List<AKBC_FlightListItem> outs = ((AKBC_Availability_Dom_RoundTrip_Activity.AKBC_Flight_One_Way_Adapter) onward.getAdapter()).getFilghtListOnward();
        List<AKBC_FlightListItem> ins = ((AKBC_Availability_Dom_RoundTrip_Activity.AKBC_Flight_Round_Trip_Adapter) back.getAdapter()).getFilghtListReturn();
        // These counts come from the backend's data for this search.
        assertEquals(4, outs.size());                                    // BOM-DEL
        assertEquals(3, ins.size());                                     // DEL-BOM

        // the same low-cost carrier both ways also sells the round-trip special fare, which is cheaper
        AKBC_FlightListItem out = outs.get(carrier(outs, "6E")), in = ins.get(carrier(ins, "6E"));
        tap(onward, carrier(outs, "6E"));
        tap(back, carrier(ins, "6E"));
        // Sums the two Rsfprice values. For example, "2500" and "2400" give 4900, which must beat
        // the NtFr sum and arrive as "4900" in lstselectedprice1.
        int rsf = Integer.parseInt(out.getRsfprice()) + Integer.parseInt(in.getRsfprice());
        assertTrue(rsf < Integer.parseInt(out.getNtFr()) + Integer.parseInt(in.getNtFr()));
        a.findViewById(R.id.btnBookNow).performClick();
        Intent review = awaitStarted(a);
        assertEquals(AKBC_Review_Itin_Activity.class.getName(), review.getComponent().getClassName());
        assertEquals("DOM-ROUNDTRIP", review.getStringExtra("CameFrom"));
        // With a default of false, a missing extra also fails the check.
        assertTrue(review.getBooleanExtra("isRSF_Fare", false));
        assertEquals(String.valueOf(rsf), review.getStringExtra("lstselectedprice1"));
        assertEquals(ret, review.getStringExtra("retdateselector"));
        // The first flight of stock_list1 must leave BOM and that of stock_list2 must leave DEL,
        // so onward and return are not swapped.
        assertEquals("BOM", ((AKBC_FlightListItem) ((ArrayList<?>) review.getSerializableExtra("stock_list1")).get(0)).getDepCode());
        assertEquals("DEL", ((AKBC_FlightListItem) ((ArrayList<?>) review.getSerializableExtra("stock_list2")).get(0)).getDepCode());
    }

    @Test
    public void mixedCarriersKeepTheNormalFares() throws Exception {
        AKBC_Availability_Dom_RoundTrip_Activity a = domesticResults(day(6), day(9));
        RecyclerView onward = a.findViewById(R.id.rv_flight_table_onward), back = a.findViewById(R.id.rv_flight_table_return);
        List<AKBC_FlightListItem> outs = ((AKBC_Availability_Dom_RoundTrip_Activity.AKBC_Flight_One_Way_Adapter) onward.getAdapter()).getFilghtListOnward();
        List<AKBC_FlightListItem> ins = ((AKBC_Availability_Dom_RoundTrip_Activity.AKBC_Flight_Round_Trip_Adapter) back.getAdapter()).getFilghtListReturn();
        tap(onward, carrier(outs, "AI"));
        tap(back, carrier(ins, "6E"));
        // With different carriers the total is the plain NtFr sum. endsWith lets the total text
        // carry any prefix before the number.
        int nr = Integer.parseInt(outs.get(carrier(outs, "AI")).getNtFr()) + Integer.parseInt(ins.get(carrier(ins, "6E")).getNtFr());
        assertTrue(((TextView) a.findViewById(R.id.tv_total_price)).getText().toString().endsWith(String.valueOf(nr)));

        // an airline filter on the onward list leaves the return list as it is
        pick(a, R.id.ll_filter_airline, "Air India");
        // Filtering goes through the screen, so the test waits until the onward adapter holds one
        // flight.
        await(() -> ((AKBC_Availability_Dom_RoundTrip_Activity.AKBC_Flight_One_Way_Adapter) onward.getAdapter()).getFilghtListOnward().size() == 1);
        assertEquals("AI", ((AKBC_Availability_Dom_RoundTrip_Activity.AKBC_Flight_One_Way_Adapter) onward.getAdapter()).getFilghtListOnward().get(0).getVac());
        // The return adapter must still show as many rows as the return list read before the
        // filter.
        assertEquals(ins.size(), back.getAdapter().getItemCount());
    }

    @Test
    public void anOnwardFilterCountsItsFlightsAgainstAllOnwardFlights() throws Exception {
        AKBC_Availability_Dom_RoundTrip_Activity a = domesticResults(day(7), day(10));
        RecyclerView onward = a.findViewById(R.id.rv_flight_table_onward);
        pick(a, R.id.ll_filter_airline, "Air India");
        await(() -> ((AKBC_Availability_Dom_RoundTrip_Activity.AKBC_Flight_One_Way_Adapter) onward.getAdapter()).getFilghtListOnward().size() == 1);
        // One Air India flight out of the four onward flights.
        assertEquals("1 / 4 flights", ((TextView) a.findViewById(R.id.tv_flight_count)).getText().toString());
    }

    @Test
    public void internationalRoundTripQuotesSinglePairsAndGroupsTheRest() throws Exception {
        String dep = day(5), ret = day(9);
        Intent i = search(AKBC_Availability_Int_RoundTrip_Activity.class, "Round Trip", "BOM", "DXB", dep, ret, "Economy", "India", twoLegs("BOM", "DXB", dep, ret));
        AKBC_Availability_Int_RoundTrip_Activity a = Robolectric.buildActivity(AKBC_Availability_Int_RoundTrip_Activity.class, i).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_flight_table);
        // Position 0 is never scanned below, so more than one item means at least one pair row.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        AKBC_Int_Round_Trip_Availability_Adapter pairs = (AKBC_Int_Round_Trip_Availability_Adapter) rv.getAdapter();
        // single is the first position whose Grpcnt is "1", and grouped is the first with any
        // other value. Each stays -1 when no row matches.
        int single = -1, grouped = -1;
        for (int p = 1; p < pairs.getItemCount(); p++) {
            if (pairs.getFlightList(p).getGrpcnt().equals("1") && single < 0) single = p;
            if (!pairs.getFlightList(p).getGrpcnt().equals("1") && grouped < 0) grouped = p;
        }

        // a pair sold alone is quoted at once
        AKBC_FlightListItem_intret pair = pairs.getFlightList(single);
        // Scrolling only requests a layout. Idling the main looper lets that layout run, so
        // findViewByPosition has a view to click.
        rv.scrollToPosition(single);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        rv.getLayoutManager().findViewByPosition(single).performClick();
        Intent review = awaitStarted(a);
        assertEquals(AKBC_Review_Itin_Activity.class.getName(), review.getComponent().getClassName());
        assertEquals("INT-ROUNDTRIP", review.getStringExtra("CameFrom"));
        // A single pair's price is its getTntFr value, passed on unchanged.
        assertEquals(pair.getTntFr(), review.getStringExtra("lstselectedprice1"));
        assertEquals("DXB", ((AKBC_FlightListItem) ((ArrayList<?>) review.getSerializableExtra("stock_list2")).get(0)).getDepCode());

        // a carrier's pairs at one fare open the grouped-fare screen, where one flight per way is picked
        rv.scrollToPosition(grouped);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        rv.getLayoutManager().findViewByPosition(grouped).performClick();
        Intent gaf = awaitStarted(a);
        assertEquals(AKBC_Availability_Int_RoundTrip_GAF_Activity.class.getName(), gaf.getComponent().getClassName());
        AKBC_Availability_Int_RoundTrip_GAF_Activity g = Robolectric.buildActivity(AKBC_Availability_Int_RoundTrip_GAF_Activity.class, gaf).setup().get();
        RecyclerView one = g.findViewById(R.id.rv_flight_one), two = g.findViewById(R.id.rv_flight_two);
        await(() -> two.getAdapter() != null && two.getAdapter().getItemCount() > 0);
        // Grpcnt must equal onward rows times return rows. For example, "6" fits three onward and
        // two return flights.
        assertEquals(Integer.parseInt(pairs.getFlightList(grouped).getGrpcnt()), one.getAdapter().getItemCount() * two.getAdapter().getItemCount());
        // Picks the last onward and the first return flight.
        tap(one, one.getAdapter().getItemCount() - 1);
        tap(two, 0);
        g.findViewById(R.id.btn_book_now).performClick();
        Intent grouped_review = awaitStarted(g);
        assertEquals(AKBC_Review_Itin_Activity.class.getName(), grouped_review.getComponent().getClassName());
        assertEquals("INT-ROUNDTRIP", grouped_review.getStringExtra("CameFrom"));
    }

    @Test
    public void aSearchLeftWhileLoadingRunsAgainOnReturn() throws Exception {
        String dep = day(6), ret = day(10);
        Intent i = search(AKBC_Availability_Int_RoundTrip_Activity.class, "Round Trip", "BOM", "DXB", dep, ret, "Economy", "India", twoLegs("BOM", "DXB", dep, ret));
        ActivityController<AKBC_Availability_Int_RoundTrip_Activity> c = Robolectric.buildActivity(AKBC_Availability_Int_RoundTrip_Activity.class, i).create().start().resume();
        c.pause().stop();                                               // the user leaves before the results arrive
        // The activity stopped before any results were handled, so the wait below passes only if
        // results appear after it comes back.
        c.restart().resume();
        RecyclerView rv = c.get().findViewById(R.id.rv_flight_table);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
    }

    @Test
    public void groupedRoundTripSendsTheChosenReturnFlightToTheReview() throws Exception {
        String dep = day(7), ret = day(11);
        Intent i = search(AKBC_Availability_Int_RoundTrip_Activity.class, "Round Trip", "BOM", "DXB", dep, ret, "Economy", "India", twoLegs("BOM", "DXB", dep, ret));
        AKBC_Availability_Int_RoundTrip_Activity a = Robolectric.buildActivity(AKBC_Availability_Int_RoundTrip_Activity.class, i).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_flight_table);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        AKBC_Int_Round_Trip_Availability_Adapter pairs = (AKBC_Int_Round_Trip_Availability_Adapter) rv.getAdapter();
        // The scan starts at 1 and stops at the first row whose Grpcnt is not "1".
        int grouped = 1;
        while (pairs.getFlightList(grouped).getGrpcnt().equals("1")) grouped++;
        rv.scrollToPosition(grouped);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        rv.getLayoutManager().findViewByPosition(grouped).performClick();
        AKBC_Availability_Int_RoundTrip_GAF_Activity g = Robolectric.buildActivity(AKBC_Availability_Int_RoundTrip_GAF_Activity.class, awaitStarted(a)).setup().get();
        RecyclerView two = g.findViewById(R.id.rv_flight_two);
        await(() -> two.getAdapter() != null && two.getAdapter().getItemCount() > 0);
        // Only the return list is tapped, at its last row. The onward choice stays as the screen
        // set it.
        int last = two.getAdapter().getItemCount() - 1;
        tap(two, last);
        g.findViewById(R.id.btn_book_now).performClick();
        Intent review = awaitStarted(g);
        // The review must get the getIndex of the tapped return row, not that of the first row.
        assertEquals(((AKBC_Int_Group_Round_Trip_Adapter) two.getAdapter()).getFlightList(last).getIndex(), review.getStringExtra("lstselectedindexret"));
    }
}
