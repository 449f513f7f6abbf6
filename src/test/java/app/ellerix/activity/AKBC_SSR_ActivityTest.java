/*
 * Tests how add-ons are chosen and shown per passenger. The first test goes from a domestic INR
 * traveller page into the SSR tabs, picks the first meal and bag and a free seat, and follows
 * their prices through Constants.mFareBreakupArrayList, the itinerary amount and the per-passenger
 * add-on view. It relies on Utils.mList_SSR_Selected keeping choices in the order they were made.
 * The second test builds a booked trip by hand and checks that the passenger view shows the ticket
 * number of the chosen passenger under two fare selectors.
 */
package app.ellerix.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.ellerix.Fragments.AKBC_Baggage_Fragment;
import app.ellerix.Fragments.AKBC_Meal_Fragment;
import app.ellerix.Fragments.AKBC_Seat_Fragment;
import app.ellerix.model.AKBC_Passenger_Details;
import app.ellerix.model.AKBC_SSR_Selected;
import app.ellerix.model.bookingdata.PaxFare;
import app.ellerix.model.bookingdata.Segment;
import app.ellerix.model.bookingdata.Ssr;
import app.ellerix.util.Utils;
import app.selmero.payment_ui.Constants;

import static app.ellerix.activity.BookingSupport.*;
import static app.ellerix.activity.ResultsSupport.*;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AKBC_SSR_ActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /**
     * The fee list is static and filled by INR itineraries; clearing it after the class keeps it
     * out of other test classes in the same process.
     */
    @AfterClass
    public static void leaveNoBookingBehind() {
        Utils.pgWiseConvenienceFeeList.clear();     // the gateway fees of the last INR itinerary
    }

    /**
     * Returns the first attached fragment of the given type. A tab the pager has not created yet
     * fails here, so switch tabs and idle first.
     */
    private static <T extends Fragment> T fragment(AKBC_SSR_Activity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Opens the first segment of a meal or baggage list and picks its first (cheapest) item. */
    private static void chooseFirst(Fragment f) {
        // The group is expanded and the looper idled so its children get views. In the flattened
        // list, position 0 is the group header and 1 is its first child, which is why index 1 is
        // clicked.
        ExpandableListView list = f.getView().findViewById(R.id.lvExp);
        list.expandGroup(0);
        ShadowLooper.idleMainLooper();
        list.performItemClick(list.getChildAt(1), 1, 0);
    }

    @Test
    public void mealBaggageAndSeatAreChosenPerPassengerAndPriced() throws Exception {
        session("INR", null, null);
        Intent page = travellers(review(AKBC_Availability_Dom_OneWay_Activity.class, "One Way", "BOM", "DEL", "India", "India", 1, 0, day(6), ""));
        ActivityController<AKBC_Traveller_Details_Page> tc = Robolectric.buildActivity(AKBC_Traveller_Details_Page.class, page).setup();
        AKBC_Traveller_Details_Page t = tc.get();
        RecyclerView pax = t.findViewById(R.id.recyclerView);
        // Passenger 0's meal button opens the SSR screen on its meal tab.
        pax.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_meal).performClick();
        Intent addOns = shadowOf(t).getNextStartedActivity();
        // The traveller page is paused while the SSR screen is in front, and resumed later so it
        // can pick up the choices.
        tc.pause();
        assertEquals("MEAL", addOns.getStringExtra("tab"));
        AKBC_SSR_Activity a = Robolectric.buildActivity(AKBC_SSR_Activity.class, addOns).setup().get();

        chooseFirst(fragment(a, AKBC_Meal_Fragment.class));
        chooseFirst(fragment(a, AKBC_Baggage_Fragment.class));
        // One meal and one bag, stored as entries 0 and 1 in the order chosen.
        assertEquals(2, Utils.mList_SSR_Selected.size());
        double meal = Utils.mList_SSR_Selected.get(0).getAmount(), bag = Utils.mList_SSR_Selected.get(1).getAmount();
        // The breakup keeps meal and baggage as one combined figure; 0.001 absorbs floating-point
        // error.
        assertEquals(meal + bag, Constants.mFareBreakupArrayList.get(0).getMealBaggageFare(), 0.001);

        // SG sells seats: the seat map of the segment (GetSeatLayout) opens from the seat tab
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Index 2 is the seat tab; idling lets the pager attach the seat fragment before the
        // lookup.
        ShadowLooper.idleMainLooper();
        AKBC_Seat_Fragment seats = fragment(a, AKBC_Seat_Fragment.class);
        // Row 0 of the seat list is the first segment, and tapping it starts the seat map once the
        // layout request returns.
        tap(seats.getView().findViewById(R.id.rv_seat), 0);
        Intent map = awaitStarted(a);
        assertEquals(AKBC_SeatLayout_Activity.class.getName(), map.getComponent().getClassName());
        AKBC_SeatLayout_Activity s = Robolectric.buildActivity(AKBC_SeatLayout_Activity.class, map).setup().get();
        FrameLayout plan = s.findViewById(R.id.fl_seat_map);
        // There is one child view per seat in the extra, so the map draws every seat.
        assertEquals(((java.util.List<?>) map.getSerializableExtra("arraylist_seat_info")).size(), plan.getChildCount());
        View free = null;
        // Only seats with a click listener can be chosen; the loop stops at the first one.
        for (int i = 0; free == null; i++) {
            free = plan.getChildAt(i).hasOnClickListeners() ? plan.getChildAt(i) : null;
        }
        free.performClick();
        // The chosen seat reaches the SSR screen only through this result, which is passed back by
        // hand.
        shadowOf(a).receiveResult(map, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());

        // The seat is the third choice, after the meal and the bag.
        AKBC_SSR_Selected seat = Utils.mList_SSR_Selected.get(2);
        assertEquals("SEAT", seat.getSSRType());
        assertEquals(((TextView) free).getText().toString(), seat.getDesc());
        assertEquals(seat.getDesc(), AKBC_SSR_Activity.mList_Seat_Selected.get(0).getDesc());
        // The breakup stores the seat price as an integer string, so the amount is cut to an int
        // before comparing.
        assertEquals(String.valueOf(seat.getAmount().intValue()), Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare());

        // back on the traveller page: the itinerary carries the add-ons, the final review lists them per passenger
        tc.resume();
        // The traveller page is resumed above, then given a name before Continue creates the
        // itinerary.
        named(t, "Leela");
        press(t, R.id.btnSecurepay);
        Intent review = awaitStarted(t);
        int net = Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getPricingNtFr());
        // The itinerary amount must equal net plus every add-on. For example, net 5000 plus meal
        // 300, bag 1500 and seat 250 gives 7050.
        assertEquals(net + meal + bag + seat.getAmount(), Utils.convertStringToDouble(review.getStringExtra("amount")), 0.001);
        AKBC_More_Details_Activity m = Robolectric.buildActivity(AKBC_More_Details_Activity.class, review).setup().get();
        RecyclerView travellers = m.findViewById(R.id.rv_passenger_detail);
        travellers.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_more_info).performClick();
        Intent view = shadowOf(m).getNextStartedActivity();
        assertEquals(AKBC_Passenger_Ssr_Activity.class.getName(), view.getComponent().getClassName());
        AKBC_Passenger_Ssr_Activity v = Robolectric.buildActivity(AKBC_Passenger_Ssr_Activity.class, view).setup().get();
        assertEquals("Mr Leela Rao", ((TextView) v.findViewById(R.id.tv_psg_name)).getText().toString().trim());
        RecyclerView rows = v.findViewById(R.id.rv_ssr_details);
        // One row for the single segment, carrying the seat that was chosen.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(seat.getDesc(), ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_seat_no)).getText().toString());
    }

    /**
     * Builds an adult. Both passengers below share the same Ssr and Segment lists, so only PaxId
     * tells their records apart.
     */
    private static AKBC_Passenger_Details passenger(String paxId, String name, ArrayList<Ssr> ssrs, ArrayList<Segment> segments) {
        AKBC_Passenger_Details p = new AKBC_Passenger_Details();
        p.setPaxId(paxId);
        p.setPassengerName(name);
        p.setType("Adult");
        p.setSsrList(ssrs);
        p.setSegmentList(segments);
        return p;
    }

    @Test
    public void eachPassengerOfABookedTripShowsTheirOwnTicketNumber() {
        Segment segment = new Segment();
        // Fuid and McrId of 1 are repeated on each Ssr below, tying the meals to this segment.
        segment.setFuid("1");
        segment.setMcrId("1");
        segment.setDepCode("BOM");
        segment.setArrCode("DEL");
        segment.setVac("AI");
        segment.setFltNo("101");
        ArrayList<PaxFare> fares = new ArrayList<>();
        ArrayList<Ssr> ssrs = new ArrayList<>();
        for (String paxId : new String[]{"1", "2"}) {
            PaxFare fare = new PaxFare();
            fare.setPaxId(paxId);
            // The ticket numbers differ by paxId: 098TX1 and 098TX2.
            fare.setTkNo("098TX" + paxId);
            fares.add(fare);
            Ssr meal = new Ssr();
            meal.setFuid("1");
            meal.setMcrId("1");
            meal.setPaxId(paxId);
            meal.setSsTyp("1");
            meal.setSsDes("Veg meal");
            ssrs.add(meal);
        }
        segment.setPaxFare(fares);
        ArrayList<Segment> segments = new ArrayList<>();
        segments.add(segment);
        ArrayList<AKBC_Passenger_Details> all = new ArrayList<>();
        all.add(passenger("1", "Mr. Ravi Rao", ssrs, segments));
        all.add(passenger("2", "Miss. Asha Rao", ssrs, segments));
        // FARE_SELECTOR is static, so its value is saved here and restored in finally for later
        // tests.
        String selector = Utils.FARE_SELECTOR;
        try {
            for (String fareSelector : new String[]{"One Way", "Multicity"}) {
                Utils.FARE_SELECTOR = fareSelector;
                // The intent asks for passenger 2 but carries the whole list, so showing 098TX1
                // would mean the wrong PaxFare was matched.
                Intent view = new Intent().putExtra("PaxId", "2").putExtra("PassengerName", "Miss. Asha Rao").putExtra("Type", "Adult")
                        .putExtra("PassengerDetailObj", all.get(1)).putExtra("PassengerDetailsList", all);
                AKBC_Passenger_Ssr_Activity v = Robolectric.buildActivity(AKBC_Passenger_Ssr_Activity.class, view).setup().get();
                RecyclerView rows = v.findViewById(R.id.rv_ssr_details);
                // The selector is the assertion message, so a failure names the case.
                assertEquals(fareSelector, "098TX2",
                        ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_e_ticket_no)).getText().toString());
            }
        } finally {
            Utils.FARE_SELECTOR = selector;
        }
    }
}
