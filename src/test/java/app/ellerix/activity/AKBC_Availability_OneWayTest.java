/*
 * Tests the one-way results screens, domestic and international, and the grouped-fare screen
 * against the running backend. Each test builds a search intent through ResultsSupport.search with
 * a single OneWay leg, waits until the flight list holds more than its header row, and then either
 * checks rows against the schedule or taps one and checks the intent started for review. The
 * grouped-fare screen is opened directly from a results intent plus the three extras it reads, and
 * one test leaves each screen before its answers arrive and returns to it.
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

import app.ellerix.adapter.AKBC_Flight_Availability_Adapter;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;

import static app.ellerix.activity.ResultsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * A fixed screen size keeps enough rows laid out for findViewByPosition.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AKBC_Availability_OneWayTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /**
     * Wraps a single OneWay leg in the list that search() takes last.
     */
    static ArrayList<AKBC_FlightListMcityItem> oneLeg(String from, String to, String date) {
        return new ArrayList<>(Arrays.asList(leg(from, to, date, "OneWay")));
    }

    @Test
    public void domesticOneWayListsTheSectorAndSelectingOpensReview() throws Exception {
        String dep = day(3);
        Intent i = search(AKBC_Availability_Dom_OneWay_Activity.class, "One Way", "BOM", "DEL", dep, "", "Economy", "India", oneLeg("BOM", "DEL", dep));
        AKBC_Availability_Dom_OneWay_Activity a = Robolectric.buildActivity(AKBC_Availability_Dom_OneWay_Activity.class, i).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_flight_table);
        // Row 0 is the header, so more than one item means flights have arrived.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        AKBC_Flight_Availability_Adapter list = (AKBC_Flight_Availability_Adapter) rv.getAdapter();
        assertEquals(4 + 1, list.getItemCount());                       // the schedule's four BOM-DEL flights + header
        AKBC_FlightListItem cheapest = list.getFlightList(1);
        // Rows come cheapest first: every later ntFr, parsed as an int, is at least row 1's.
        for (int p = 2; p < list.getItemCount(); p++) {
            assertTrue(Integer.parseInt(list.getFlightList(p).getNtFr()) >= Integer.parseInt(cheapest.getNtFr()));
        }

        // Clicking row 1 chooses that cheapest flight.
        rv.getLayoutManager().findViewByPosition(1).performClick();
        Intent review = awaitStarted(a);
        assertEquals(AKBC_Review_Itin_Activity.class.getName(), review.getComponent().getClassName());
        assertEquals("DOM-ONEWAY", review.getStringExtra("CameFrom"));
        // The chosen row's fare and index travel as strings, and Economy becomes E in
        // classselector.
        assertEquals(cheapest.getNtFr(), review.getStringExtra("lstselectedprice1"));
        assertEquals(cheapest.getIndex(), review.getStringExtra("lstselectedindex"));
        assertEquals("E", review.getStringExtra("classselector"));
        ArrayList<?> legs = (ArrayList<?>) review.getSerializableExtra("stock_list1");
        // The first part of the chosen flight departs BOM.
        assertEquals("BOM", ((AKBC_FlightListItem) legs.get(0)).getDepCode());
    }

    @Test
    public void internationalOneWayListsTheSectorAndSelectingOpensReview() throws Exception {
        String dep = day(4);
        Intent i = search(AKBC_Availability_Int_OneWay_Activity.class, "One Way", "BOM", "DXB", dep, "", "Economy", "India", oneLeg("BOM", "DXB", dep));
        AKBC_Availability_Int_OneWay_Activity a = Robolectric.buildActivity(AKBC_Availability_Int_OneWay_Activity.class, i).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_flight_table);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        AKBC_Flight_Availability_Adapter list = (AKBC_Flight_Availability_Adapter) rv.getAdapter();
        assertTrue(list.getItemCount() >= 3 + 1);                         // BOM-DXB flights (and nearby airports) + header
        // Row 1 is kept so its fare can be matched in the review intent.
        AKBC_FlightListItem first = list.getFlightList(1);

        rv.getLayoutManager().findViewByPosition(1).performClick();
        Intent review = awaitStarted(a);
        assertEquals(AKBC_Review_Itin_Activity.class.getName(), review.getComponent().getClassName());
        assertEquals("INT-ONEWAY", review.getStringExtra("CameFrom"));
        assertEquals(first.getNtFr(), review.getStringExtra("lstselectedprice1"));
        ArrayList<?> legs = (ArrayList<?>) review.getSerializableExtra("stock_list1");
        // Only the last part must arrive at DXB; earlier parts may stop elsewhere.
        assertEquals("DXB", ((AKBC_FlightListItem) legs.get(legs.size() - 1)).getArrCode());
    }

    @Test
    public void kuwaitOneWayWithAnOfferCarrierListsItsRowsAndTheOfferInKwd() throws Exception {
        String dep = day(5);
        Intent i = search(AKBC_Availability_Int_OneWay_Activity.class, "One Way", "KWI", "DXB", dep, "", "Economy", "Kuwait", oneLeg("KWI", "DXB", dep));
        Screens.market("KWD");                                          // search() stores INR; KWFLY names KU, J9 and EK
        // The intent also names KWD as the selected country, matching the stored market.
        AKBC_Availability_Int_OneWay_Activity a = Robolectric.buildActivity(AKBC_Availability_Int_OneWay_Activity.class, i.putExtra("country_selected", "KWD")).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_flight_table);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        AKBC_Flight_Availability_Adapter list = (AKBC_Flight_Availability_Adapter) rv.getAdapter();
        int row = 1;
        while (!list.getFlightList(row).getVac().equals("KU")) row++;
        AKBC_FlightListItem ku = list.getFlightList(row);
        assertTrue(ku.getGrFr(), ku.getGrFr().matches("\\d+\\.\\d+"));     // KWD amounts as decimals, e.g. "39.0"
        // Scrolling makes the KU row a bound child before it is read.
        rv.scrollToPosition(row);
        View shown = rv.getLayoutManager().findViewByPosition(row);        // drawn: the offer text threw here
        assertEquals("KU-675", Screens.text(shown, R.id.tv_flight_no));
        // The offer is gross minus net as a double, so the expected text uses Java's double form,
        // e.g. 39.0 minus 35.5 gives 3.5, shown as KWD3.5.
        double off = Double.parseDouble(ku.getGrFr()) - Double.parseDouble(ku.getNtFr());
        assertEquals(a.getString(R.string.strextra) + " KWD" + off + " " + a.getString(R.string.str_off), Screens.text(shown, R.id.tv_extra_off));
    }

    @Test
    public void aSearchLeftWhileRunningRunsAgainOnReturn() throws Exception {
        String dep = day(6);
        Intent i = search(AKBC_Availability_Dom_OneWay_Activity.class, "One Way", "BOM", "DEL", dep, "", "Economy", "India", oneLeg("BOM", "DEL", dep));
        // The lifecycle is driven step by step instead of through setup, so the screen can be
        // paused and stopped right after resume, before flights arrive.
        ActivityController<AKBC_Availability_Dom_OneWay_Activity> c = Robolectric.buildActivity(AKBC_Availability_Dom_OneWay_Activity.class, i).create().start().postCreate(null).resume();
        c.pause().stop();                                               // the user leaves before the flights arrive
        // Returning must send the search again: the list fills with the same four flights plus the
        // header.
        c.restart().start().resume().visible();
        RecyclerView rv = c.get().findViewById(R.id.rv_flight_table);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        assertEquals(4 + 1, rv.getAdapter().getItemCount());

        // The same leave-and-return is repeated for the international screen, then for the
        // grouped-fare screen built from its EK row.
        Intent j = search(AKBC_Availability_Int_OneWay_Activity.class, "One Way", "BOM", "DXB", dep, "", "Economy", "India", oneLeg("BOM", "DXB", dep));
        ActivityController<AKBC_Availability_Int_OneWay_Activity> d = Robolectric.buildActivity(AKBC_Availability_Int_OneWay_Activity.class, j).create().start().postCreate(null).resume();
        d.pause().stop();
        d.restart().start().resume().visible();
        RecyclerView list = d.get().findViewById(R.id.rv_flight_table);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);

        AKBC_Flight_Availability_Adapter flights = (AKBC_Flight_Availability_Adapter) list.getAdapter();
        int row = 1;
        while (!flights.getFlightList(row).getVac().equals("EK")) row++;
        // The grouped screen's intent is the search intent pointed at the grouped class, plus upl,
        // carrier EK and the EK row's fare.
        Intent g = new Intent(j).setClass(d.get(), AKBC_Availability_Int_OneWay_GAF_Activity.class);
        // The upl is read from the preferences file under str_preference_Availupl, empty if the
        // key is absent.
        g.putExtra("availinternationalupl", d.get().getSharedPreferences(d.get().getString(R.string.str_preference_file), 0).getString(d.get().getString(R.string.str_preference_Availupl), ""));
        g.putExtra("lstflightnm", "EK");
        g.putExtra("lstselectedprice1", flights.getFlightList(row).getNtFr());
        ActivityController<AKBC_Availability_Int_OneWay_GAF_Activity> e = Robolectric.buildActivity(AKBC_Availability_Int_OneWay_GAF_Activity.class, g).create().start().postCreate(null).resume();
        e.pause().stop();                                               // left before the grouped fares arrive
        e.restart().start().resume().visible();
        RecyclerView grouped = e.get().findViewById(R.id.rv_flight_table);
        await(() -> grouped.getAdapter() != null && grouped.getAdapter().getItemCount() > 1);
        // Row 2 is one of the grouped flights, and tapping it must start review.
        tap(grouped, 2);
        assertEquals(AKBC_Review_Itin_Activity.class.getName(), awaitStarted(e.get()).getComponent().getClassName());
    }

    @Test
    public void fareRulesOfTheChosenFlightShowInTheReviewDrawer() throws Exception {
        String dep = day(7);
        Intent i = search(AKBC_Availability_Dom_OneWay_Activity.class, "One Way", "BOM", "DEL", dep, "", "Economy", "India", oneLeg("BOM", "DEL", dep));
        AKBC_Availability_Dom_OneWay_Activity a = Robolectric.buildActivity(AKBC_Availability_Dom_OneWay_Activity.class, i).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_flight_table);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        rv.getLayoutManager().findViewByPosition(1).performClick();
        // Review is built from the intent the results screen started after row 1 was clicked.
        AKBC_Review_Itin_Activity review = Robolectric.buildActivity(AKBC_Review_Itin_Activity.class, awaitStarted(a)).setup().get();
        RecyclerView legs = review.findViewById(R.id.rv_itinerary_details);
        // Waits until the first itinerary row is laid out, since its fare-rules link is clicked
        // next.
        await(() -> legs.getLayoutManager().findViewByPosition(0) != null);
        legs.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_fare_rules).performClick();
        // The rules count as loaded once the fragment is attached under its tag and the heading
        // has text.
        await(() -> review.getSupportFragmentManager().findFragmentByTag("AKBC_FareRule_Fragment") != null
                && ((TextView) review.findViewById(R.id.tv_head_one)).getText().length() > 0);
        assertEquals(View.VISIBLE, review.findViewById(R.id.scrl_farerule).getVisibility());
        // The trip line mentions the origin, BOM.
        assertTrue(((TextView) review.findViewById(R.id.tv_trip)).getText().toString().contains("BOM"));
        // the rules table charges adults for a change and infants nothing
        assertNotEquals(review.getString(R.string.rupees) + "0", ((TextView) review.findViewById(R.id.tv_chng_adlt_bf_dep_val)).getText().toString());
        // Amounts show as the rupees string followed by the number, so a free infant change reads
        // as rupees plus 0.
        assertEquals(review.getString(R.string.rupees) + "0", ((TextView) review.findViewById(R.id.tv_chng_infnt_bf_dep_val)).getText().toString());
    }

    @Test
    public void groupedOneWayFaresRunOnTheExtrasTheyRead() throws Exception {
        String dep = day(4);
        Intent i = search(AKBC_Availability_Int_OneWay_Activity.class, "One Way", "BOM", "DXB", dep, "", "Economy", "India", oneLeg("BOM", "DXB", dep));
        AKBC_Availability_Int_OneWay_Activity a = Robolectric.buildActivity(AKBC_Availability_Int_OneWay_Activity.class, i).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_flight_table);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        AKBC_Flight_Availability_Adapter list = (AKBC_Flight_Availability_Adapter) rv.getAdapter();
        int row = 1;
        while (!list.getFlightList(row).getVac().equals("EK")) row++;
        // the extras the grouped screen reads: the search's upl and the carrier and fare of a row
        Intent g = new Intent(i).setClass(a, AKBC_Availability_Int_OneWay_GAF_Activity.class);
        g.putExtra("availinternationalupl", a.getSharedPreferences(a.getString(R.string.str_preference_file), 0).getString(a.getString(R.string.str_preference_Availupl), ""));
        g.putExtra("lstflightnm", "EK");
        g.putExtra("lstselectedprice1", list.getFlightList(row).getNtFr());
        // The grouped screen is built directly from this intent, not by clicking the EK row.
        AKBC_Availability_Int_OneWay_GAF_Activity gaf = Robolectric.buildActivity(AKBC_Availability_Int_OneWay_GAF_Activity.class, g).setup().get();
        RecyclerView grouped = gaf.findViewById(R.id.rv_flight_table);
        await(() -> grouped.getAdapter() != null && grouped.getAdapter().getItemCount() > 1);
        assertEquals(2 + 1, grouped.getAdapter().getItemCount());      // EK-501 and EK-503 at one fare + header
        // Row 2 is the second grouped flight; tapping it must start review.
        tap(grouped, 2);
        Intent review = awaitStarted(gaf);
        assertEquals(AKBC_Review_Itin_Activity.class.getName(), review.getComponent().getClassName());
        // The grouped screen passes the same INT-ONEWAY origin to review as the results screen.
        assertEquals("INT-ONEWAY", review.getStringExtra("CameFrom"));
    }
}
