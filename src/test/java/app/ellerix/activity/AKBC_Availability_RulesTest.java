/*
 * Checks the domestic one-way results screen against a backend started once for the class. The
 * helpers open a search for one sector and date, wait for the result adapter and copy its flight
 * rows, skipping the header row at position 0. Each test works the filters, header sorts, fare
 * strip or dialogs. It compares what is shown with values worked out from the copied rows.
 */
package app.ellerix.activity;

import android.app.Dialog;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ellerix.adapter.AKBC_Flight_Availability_Adapter;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_FlightListItem;

import static app.ellerix.activity.ResultsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Filters, sorting, the fare strip, the fare-change branch and the error messages of the results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AKBC_Availability_RulesTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /**
     * The return date is empty and the only leg is marked "OneWay".
     */
    static AKBC_Availability_Dom_OneWay_Activity results(String from, String to, String dep) throws Exception {
        Intent i = search(AKBC_Availability_Dom_OneWay_Activity.class, "One Way", from, to, dep, "", "Economy", "India",
                new ArrayList<>(Arrays.asList(leg(from, to, dep, "OneWay"))));
        return Robolectric.buildActivity(AKBC_Availability_Dom_OneWay_Activity.class, i).setup().get();
    }

    /**
     * Waits for more than one item, meaning the header plus at least one flight. Returns whatever
     * adapter is set at that moment.
     */
    static AKBC_Flight_Availability_Adapter shown(AKBC_Availability_Dom_OneWay_Activity a) throws Exception {
        RecyclerView rv = a.findViewById(R.id.rv_flight_table);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        return (AKBC_Flight_Availability_Adapter) rv.getAdapter();
    }

    /**
     * Copies positions 1 onward into a new list. A copy taken before a filter or sort keeps the
     * old rows for comparison.
     */
    static List<AKBC_FlightListItem> rows(AKBC_Flight_Availability_Adapter list) {
        List<AKBC_FlightListItem> out = new ArrayList<>();
        for (int p = 1; p < list.getItemCount(); p++) out.add(list.getFlightList(p));
        return out;
    }

    static int fare(AKBC_FlightListItem f) {
        return Integer.parseInt(f.getNtFr());
    }

    /**
     * Reads the two characters after the 10-character date and its separator. A getDepTime whose
     * characters 11 and 12 are "07" gives 7.
     */
    static int hour(AKBC_FlightListItem f) {
        return Integer.parseInt(f.getDepTime().substring(11, 13));
    }

    @Test
    public void filtersAreOrWithinACategoryAndAndAcrossThem() throws Exception {
        AKBC_Availability_Dom_OneWay_Activity a = results("BOM", "DEL", day(10));
        List<AKBC_FlightListItem> all = rows(shown(a));
        pick(a, R.id.ll_filter_price, "Under 3000", "3000-6000");
        pick(a, R.id.ll_filter_time, "Morning (6AM - 12PM)");
        // Price ranges combine as OR and the time band as AND. A 4500 fare at 09:00 counts, but
        // 4500 at 13:00 or 7000 at 09:00 does not.
        int expected = 0;
        for (AKBC_FlightListItem f : all) {
            if (fare(f) <= 6000 && hour(f) >= 6 && hour(f) < 12) expected++;
        }
        // The filters must drop some flights but not all, otherwise the count check could not tell
        // filtering from none.
        assertTrue(expected > 0 && expected < all.size());
        assertEquals(expected, rows(shown(a)).size());
        // The label lists the picked values in the order they were picked and ends with a space.
        assertEquals("\u2713 Filter(s) Applied [Under 3000, 3000-6000, Morning (6AM - 12PM)] ",
                ((TextView) a.findViewById(R.id.tv_filter_applied)).getText().toString());

        // reset, then stops (matched on hops + stops) and airlines (by their name in Airlines.csv)
        a.findViewById(R.id.tv_filter_reset).performClick();
        // Waits until the reset shows every row again before the next filters are added.
        await(() -> rows(shown(a)).size() == all.size());
        pick(a, R.id.ll_filter_stops, "Non stop");
        pick(a, R.id.ll_filter_airline, "IndiGo");
        List<AKBC_FlightListItem> indigo = rows(shown(a));
        assertEquals(1, indigo.size());
        assertEquals("6E", indigo.get(0).getVac());
    }

    @Test
    public void headerSortsByDepartureDurationAndPrice() throws Exception {
        AKBC_Availability_Dom_OneWay_Activity a = results("BOM", "BLR", day(11));
        AKBC_Flight_Availability_Adapter list = shown(a);
        RecyclerView rv = a.findViewById(R.id.rv_flight_table);
        View header = rv.getLayoutManager().findViewByPosition(0);
        List<AKBC_FlightListItem> r = rows(list);
        // After each click only the first two rows are compared.
        assertTrue(fare(r.get(0)) <= fare(r.get(1)));                   // results come cheapest first

        // Each click sorts the same adapter, so rows is read again. DepTime strings are compared
        // as text.
        header.findViewById(R.id.ll_time).performClick();
        r = rows(list);
        assertTrue(r.get(0).getDepTime().compareTo(r.get(1).getDepTime()) < 0);
        // A second click on the same header reverses the order.
        header.findViewById(R.id.ll_time).performClick();
        r = rows(list);
        assertTrue(r.get(0).getDepTime().compareTo(r.get(1).getDepTime()) > 0);
        header.findViewById(R.id.ll_duration).performClick();
        r = rows(list);
        assertTrue(Integer.parseInt(r.get(0).getTimeInMinutes()) < Integer.parseInt(r.get(1).getTimeInMinutes()));
        // After two clicks on price the list is descending, highest fare first.
        header.findViewById(R.id.ll_price).performClick();
        header.findViewById(R.id.ll_price).performClick();
        r = rows(list);
        assertTrue(fare(r.get(0)) > fare(r.get(1)));
    }

    @Test
    public void aChangedFareIsShownBeforeTheReview() throws Exception {
        AKBC_Availability_Dom_OneWay_Activity a = results("DEL", "BOM", day(12));
        AKBC_Flight_Availability_Adapter list = shown(a);
        AKBC_FlightListItem row = list.getFlightList(1);
        String quoted = row.getNtFr();
        // For example, if "5000" was quoted the row now holds "4500". The dialog must mention
        // "5000", and both the row and the review must carry "5000" again.
        row.setNtFr(String.valueOf(fare(row) - 500));                   // the fare moved since the list was shown
        ((RecyclerView) a.findViewById(R.id.rv_flight_table)).getLayoutManager().findViewByPosition(1).performClick();
        // Requiring the accept button picks out the fare-change dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_i_accept) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(R.id.tv_msg)).getText().toString().contains(quoted));
        assertEquals(quoted, row.getNtFr());                            // the row shows the quoted fare again
        d.findViewById(R.id.bt_i_accept).performClick();
        Intent review = awaitStarted(a);
        assertEquals(AKBC_Review_Itin_Activity.class.getName(), review.getComponent().getClassName());
        assertEquals(quoted, review.getStringExtra("lstselectedprice1"));
    }

    @Test
    public void aFareStripDateSearchesThatDayAndBecomesTheSearch() throws Exception {
        String dep = day(13);
        AKBC_Availability_Dom_OneWay_Activity a = results("BOM", "DEL", dep);
        shown(a);
        RecyclerView strip = a.findViewById(R.id.rv_fare);
        await(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 0);
        await(() -> a.findViewById(R.id.offerlayout).getVisibility() == View.VISIBLE);   // the sector's offer banner
        assertTrue(((TextView) a.findViewById(R.id.txtOfferMesg)).getText().length() > 0);
        String before = ((TextView) a.findViewById(R.id.tv_travel_date)).getText().toString();

        int other = 20;                                                  // a later day of the strip
        // The tap needs a strip of at least 21 entries.
        tap(strip, other);
        List<AKBC_FlightListItem> again = rows(shown(a));
        // The first 10 characters of DepTime give the shown flights' date, which must differ from
        // the searched one.
        String picked = again.get(0).getDepTime().substring(0, 10);
        assertNotEquals(dep, picked);
        assertNotEquals(before, ((TextView) a.findViewById(R.id.tv_travel_date)).getText().toString());
        // The strip's day must be saved as a search. The history row with the highest id, taken as
        // the newest, holds it as its from date. An empty history fails on get(0).
        List<Resent_History> history = new DatabaseHelper(RuntimeEnvironment.getApplication()).getResent_HistoryData();
        int newest = 0;
        for (int h = 1; h < history.size(); h++) if (history.get(h).getId() > history.get(newest).getId()) newest = h;
        assertEquals(picked, history.get(newest).getFromDate());
    }

    @Test
    public void noFlightsAndAPastDateTellTheirReason() throws Exception {
        // One sector with no Economy flights and one date two days back, each paired with its
        // exact message.
        String[][] cases = {{"BOM", "GOI", day(14), "Economy flights are not available for this search."},
                {"BOM", "DEL", day(-2), "Onward date cannot be before today."}};
        for (String[] c : cases) {
            AKBC_Availability_Dom_OneWay_Activity a = results(c[0], c[1], c[2]);
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok) != null
                    && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().length() > 0);
            assertEquals(c[3], ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
            // OK on the error dialog closes the results screen.
            assertTrue(a.isFinishing());
            // Clears the recorded dialogs so the next case cannot match this case's dialog.
            ShadowDialog.reset();
        }
    }
}
