/*
 * Drives the booking-history screens through Robolectric against the server that Backend.start()
 * brings up once for the class. The end-to-end tests first create a customer with a ticketed
 * booking over HTTP and rewrite the stored login. They then open My bookings, trip details,
 * e-ticket and cancellation with that trip id, waiting through Flow.until because the looper is
 * paused. The other tests fill Utils.trans_list or a BookingData by hand and start or call the
 * screen directly. They then check the static lists, or the refund amounts the screen writes onto
 * those same objects.
 */
package app.ellerix.activity;

import static app.ellerix.activity.Flow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import app.ellerix.model.AKBC_MyBookings;
import app.ellerix.model.bookingdata.BookingData;
import app.ellerix.model.bookingdata.Pax;
import app.ellerix.util.Utils;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** My bookings, trip details, e-ticket and cancellation through the app's screens, on bookings the stand-in server holds. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BookingsTest {
    /**
     * One password for every customer made here; customer, booking and signedIn must all get the
     * same value or the server's login and booking calls would not match the account.
     */
    private static final String PWD = "secret12";

    /**
     * Runs once before any test, so every HTTP call from Flow and from the screens under test
     * finds the server already listening.
     */
    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /**
     * The order is needed: the account must exist before booking posts with its credentials, and
     * the preferences are cleared only afterwards so values left by earlier tests are gone before
     * signedIn writes an INR native login. Returns {email, txId}.
     */
    private static String[] bookedCustomer() throws Exception {
        String email = customer(PWD);
        String txId = booking(email, PWD, 10);
        prefs().edit().clear().commit();
        signedIn(email, PWD);
        return new String[]{email, txId};
    }

    /**
     * Creates and binds a holder straight from the adapter, so a row's views can be read and
     * clicked without the list laying anything out; position must be below the adapter's item
     * count. The holder is not attached to the list, so any click on it acts only through
     * listeners set during binding.
     */
    private static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
        rv.getAdapter().bindViewHolder(h, position);
        return h;
    }

    @Test
    public void myBookingsListsTheServerBookings() throws Exception {
        String txId = bookedCustomer()[1];
        AKBC_MyBookingsActivity my = start(AKBC_MyBookingsActivity.class, intent(AKBC_MyBookingsActivity.class).putExtra("cameFrom", "Navigation"));
        ViewPager pager = my.findViewById(R.id.viewpager);
        // The pager's adapter and the upcoming fragment appear only once the bookings answer is
        // handled; upcoming returns null until then, which keeps the wait going.
        until("the bookings", () -> pager.getAdapter() != null && upcoming(my) != null);
        // The single booking made ten days ahead is ticketed, so it must land in the upcoming list
        // alone.
        assertEquals(1, Utils.trans_list_upcoming.size());
        RecyclerView rv = upcoming(my).findViewById(R.id.rv_upcoming_booking);
        View card = row(rv, 0).itemView;
        assertTrue(texts(card).contains(txId));
        assertTrue(texts(card).contains("Mumbai"));
        card.findViewById(R.id.bt_details).performClick();
        // Taking the intent from the shadow only reads what the card's button asked for; the
        // itinerary screen is not started here.
        Intent details = Shadows.shadowOf(my).getNextStartedActivity();
        assertEquals(txId, details.getStringExtra("tripId"));
        assertEquals("UPCOMING", details.getStringExtra("status"));
        assertEquals("One Way", details.getStringExtra("fareSector"));
    }

    /**
     * Walks the support fragment manager for the upcoming-bookings fragment and hands back its
     * root view, or null while it is not yet added.
     */
    private static View upcoming(AKBC_MyBookingsActivity my) {
        for (android.support.v4.app.Fragment f : my.getSupportFragmentManager().getFragments()) {
            if (f instanceof app.ellerix.Fragments.AKBC_Upcoming_Booking_Fragment) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void myBookingsSplitByStatusAndDate() {
        prefs().edit().putString(key(R.string.str_preference_country_selected), "INR").commit();
        AKBC_MyBookingsActivity my = start(AKBC_MyBookingsActivity.class, intent(AKBC_MyBookingsActivity.class));
        // trans_list is a static list shared across screens and tests, so it is emptied before the
        // rows are added.
        Utils.trans_list.clear();
        // Each row is {txId, status code, date}: in the asserts below A (TO0, five days ahead) is
        // upcoming, B (TO0, five days ago) and E (TR0, two days ago) are completed, C (CD) is
        // cancelled, and D (BO1) and F (XX) show up in none of the three lists.
        String[][] rows = {{"A", "TO0", day(5)}, {"B", "TO0", day(-5)}, {"C", "CD", day(5)}, {"D", "BO1", day(5)}, {"E", "TR0", day(-2)}, {"F", "XX", day(3)}};
        for (String[] r : rows) {
            AKBC_MyBookings b = new AKBC_MyBookings();
            b.setTxId(r[0]);
            b.setcSt(r[1]);
            b.setDepTime(r[2] + "T10:00:00");
            b.setRtdepTime(r[2] + "T10:00:00");
            b.setTrDt(r[2] + "T10:00:00");
            Utils.trans_list.add(b);
        }
        // Called directly, so the split runs on exactly the rows above and fills the static
        // upcoming, completed and cancel lists.
        my.onPostBooking();
        assertEquals("[A]", ids(Utils.trans_list_upcoming));
        assertEquals("[B, E]", ids(Utils.trans_list_completed));
        assertEquals("[C]", ids(Utils.trans_list_cancel));
    }

    @Test
    public void myBookingsOneWayWithoutReturnTime() {
        prefs().edit().putString(key(R.string.str_preference_country_selected), "INR").commit();
        AKBC_MyBookingsActivity my = start(AKBC_MyBookingsActivity.class, intent(AKBC_MyBookingsActivity.class));
        Utils.trans_list.clear();
        AKBC_MyBookings b = new AKBC_MyBookings();
        b.setTxId("A");
        b.setcSt("TO0");
        b.setDepTime(day(5) + "T10:00:00");
        // An empty return time on a one-way booking must not keep it out of the upcoming list.
        b.setRtdepTime("");
        b.setTrDt(day(5) + "T10:00:00");
        Utils.trans_list.add(b);
        my.onPostBooking();
        assertEquals("[A]", ids(Utils.trans_list_upcoming));
    }

    /**
     * Sorted so the asserts don't depend on the order the split adds rows, e.g. E then B reads
     * "[B, E]".
     */
    private static String ids(java.util.List<AKBC_MyBookings> list) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (AKBC_MyBookings b : list) {
            ids.add(b.getTxId());
        }
        java.util.Collections.sort(ids);
        return ids.toString();
    }

    @Test
    public void tripDetailsSendAndETicket() throws Exception {
        String txId = bookedCustomer()[1];
        // The same extras the My bookings card sends, so the screen loads as it would from that
        // list.
        Intent open = intent(AKBC_View_Itinerary_Activity.class).putExtra("tripId", txId).putExtra("cameFrom", "MyBooking_History")
                .putExtra("status", "UPCOMING").putExtra("fareSector", "One Way");
        AKBC_View_Itinerary_Activity trip = start(AKBC_View_Itinerary_Activity.class, open);
        RecyclerView sectors = trip.findViewById(R.id.rv_itinerary_details), pax = trip.findViewById(R.id.rv_passenger_detail);
        until("the trip", () -> sectors.getAdapter() != null);
        assertEquals(1, sectors.getAdapter().getItemCount());
        // Two passenger rows, for the adult and the child that booking() creates.
        assertEquals(2, pax.getAdapter().getItemCount());
        View sector = row(sectors, 0).itemView;
        assertTrue(texts(sector).contains("Mumbai - New Delhi"));
        // The net amount as the server stores it; the screen's figure is compared after dropping
        // thousands separators, so "12,345" matches "12345".
        String net = post("/WPFlights.svc/GetItineraryInfo", json("txId", txId, "uid", "default@default.com")).getString("ntAmt");
        assertTrue(((TextView) trip.findViewById(R.id.txtamount)).getText().toString().replace(",", "").contains(net));
        assertEquals(View.VISIBLE, trip.findViewById(R.id.ll_dom_trip_info).getVisibility());

        sector.findViewById(R.id.tv_fare_rules).performClick();
        // The fare rules reach the web view through loadDataWithBaseURL, so the wait reads that
        // data until the sector's codes appear in it.
        until("the fare rules", () -> Shadows.shadowOf((WebView) trip.findViewById(R.id.webView_fare)).getLastLoadDataWithBaseURL().data.contains("BOM-DEL"));

        click(trip, R.id.but_send_details);
        Dialog send = ShadowDialog.getLatestDialog();
        send.findViewById(R.id.btnDone).performClick();
        // Done sends both the SMS and the e-mail; the e-mail toast adds a space and the stored
        // address, so both toasts are awaited together.
        until("the mail and the SMS", () -> ShadowToast.showedToast(trip.getString(R.string.str_smsmsg))
                && ShadowToast.showedToast(trip.getString(R.string.str_emailissent) + " " + prefs().getString(key(R.string.str_preference_EmailId), "")));

        click(trip, R.id.ll_e_ticket);
        Intent eticket = Shadows.shadowOf(trip).getNextStartedActivity();
        assertEquals("eticket", eticket.getStringExtra("click_but"));
        // Permission and mounted storage are set before the ticket screen starts, because its page
        // is read back below from the file its loaded URL points to.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity ticket = start(AKBC_Ticket_Activity.class, eticket);
        WebView web = ticket.findViewById(R.id.wv_ticket);
        until("the ticket page", () -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
        File page = new File(Shadows.shadowOf(web).getLastLoadedUrl().substring("file://".length()));
        String html = new String(Files.readAllBytes(page.toPath()), "UTF-8");
        assertTrue(html.contains("E-ticket - trip " + txId));
        assertTrue(html.contains("Asha Rao"));
    }

    @Test
    public void cancelABooking() throws Exception {
        String txId = bookedCustomer()[1];
        Intent open = intent(AKBC_View_Itinerary_Activity.class).putExtra("tripId", txId).putExtra("cameFrom", "MyBooking_History")
                .putExtra("status", "UPCOMING").putExtra("fareSector", "One Way");
        AKBC_View_Itinerary_Activity trip = start(AKBC_View_Itinerary_Activity.class, open);
        // The cancel button is shown only once the trip has loaded, which is what this waits for.
        until("the trip", () -> trip.findViewById(R.id.but_cancel).isShown());
        click(trip, R.id.but_cancel);
        Intent step1 = Shadows.shadowOf(trip).getNextStartedActivity();
        assertTrue(step1.getStringExtra("bookingResponse").contains(txId));

        Activity choose = start(AKBC_Cancellation_Details_Activity.class, step1);
        RecyclerView list = choose.findViewById(R.id.lstFlightdetails);
        assertEquals(3, list.getAdapter().getItemCount());
        // With no passenger checked, continuing must only show the toast and start nothing.
        click(choose, R.id.btncancellation1);
        assertEquals(choose.getString(R.string.str_cancellationpassenger), ShadowToast.getTextOfLatestToast());
        // Row 2 is the child's checkbox; since this holder sits outside the list, the click counts
        // only through the listener bound on it, and the extras below show it did.
        CheckBox child = row(list, 2).itemView.findViewById(R.id.checkBox);
        assertTrue(child.isEnabled());
        child.performClick();
        click(choose, R.id.btncancellation1);
        Intent step2 = Shadows.shadowOf(choose).getNextStartedActivity();
        // The refunds screen receives this same instance through the intent, so the refund it
        // computes can be read back from data below.
        BookingData data = (BookingData) step2.getSerializableExtra("bookingResponse");
        assertEquals(1, step2.getIntExtra("totalPaxChecked", 0));

        // the child gets the child's fare and tax back, less the airline's and the agency's charges
        Activity refunds = start(AKBC_Cancellation_Pax_Details_Activity.class, step2);
        app.ellerix.model.bookingdata.Fare fare = data.getTrips().getOw().get(0).getSegments().get(0).getFare();
        app.ellerix.model.bookingdata.Tax tax = data.getTrips().getOw().get(0).getSegments().get(0).getTax();
        double charges = Double.parseDouble(tax.getCpCnlCrg()) + Double.parseDouble(tax.getCatoCnCrg());
        // The screen's refund is the child's net fare less the airline's and the agency's
        // cancellation charges, cut to a whole number: with net 3000 and charges 1000 + 300 it
        // reads "1700".
        assertEquals(String.valueOf((int) (Double.parseDouble(fare.getChNFr()) - charges)), data.getPax().get(1).getRefundOnwardAmount());
        click(refunds, R.id.btncancellation);
        // The cancel request is answered asynchronously, so next waits until the final screen is
        // started.
        Intent done = next(refunds);
        assertEquals(AKBC_Cancellation_finalPax_Activity.class.getName(), done.getComponent().getClassName());
        assertNotNull(done.getStringExtra("cancelled_id"));
        Activity finalPax = start(AKBC_Cancellation_finalPax_Activity.class, done);
        assertTrue(texts(row(finalPax.findViewById(R.id.lstFlightdetails), 1).itemView).contains(done.getStringExtra("cancelled_id")));
        JSONObject after = post("/WPFlights.svc/GetItineraryInfo", json("txId", txId, "uid", "default@default.com"));
        assertEquals("CP", after.getJSONObject("itStatus").getString("cSt"));
        // The server's refund is based on the child's fare plus tax less the same charges, then
        // rounded, so it can differ from the net-fare figure the screen showed.
        assertEquals(String.valueOf(Math.round(Double.parseDouble(fare.getChFr()) + Double.parseDouble(fare.getChTax()) - charges)),
                after.getJSONArray("rTrans").getJSONObject(0).getString("rSntAmt"));
    }

    @Test
    public void refundsForEveryPassenger() {
        BookingData data = new BookingData();
        data.setPCrg("0");
        data.setFrTyp("N");
        app.ellerix.model.bookingdata.Fare fare = new app.ellerix.model.bookingdata.Fare();
        fare.setAdNFr("9000");
        fare.setChNFr("3000");
        fare.setInNFr("900");
        // The infant's net fare differs from its fare here, so the assert shows which one the
        // infant's refund is based on.
        fare.setInFr("700");
        app.ellerix.model.bookingdata.Tax tax = new app.ellerix.model.bookingdata.Tax();
        tax.setApCnlCrg("2400");
        tax.setAatoCnCrg("300");
        tax.setCpCnlCrg("1000");
        tax.setCatoCnCrg("300");
        tax.setIpCnlCrg("0");
        tax.setIatoCnCrg("0");
        app.ellerix.model.bookingdata.Segment seg = new app.ellerix.model.bookingdata.Segment();
        seg.setFare(fare);
        seg.setTax(tax);
        // The onward segment is marked refundable, so each checked passenger gets an amount.
        seg.setRefn("Y");
        app.ellerix.model.bookingdata.Ow ow = new app.ellerix.model.bookingdata.Ow();
        ow.setSegments(java.util.Collections.singletonList(seg));
        app.ellerix.model.bookingdata.Trips trips = new app.ellerix.model.bookingdata.Trips();
        trips.setOw(java.util.Collections.singletonList(ow));
        data.setTrips(trips);
        java.util.List<Pax> pax = new java.util.ArrayList<>();
        for (int i = 0; i < 12; i++) {
            Pax p = new Pax();
            // Indices 0 to 9 are adults, 10 is the child and 11 the infant; all are checked for
            // the onward leg.
            p.setTyp(i < 10 ? "A" : i == 10 ? "C" : "I");
            p.setTle("Mr");
            p.setFname("P" + i);
            p.setLname("X");
            p.setIsOwCheck(true);
            pax.add(p);
        }
        data.setPax(pax);
        // The refunds are computed as the screen starts and written onto the Pax objects of this
        // list, which the asserts then read: 6300 / 10 gives 630 for each adult.
        start(AKBC_Cancellation_Pax_Details_Activity.class, intent(AKBC_Cancellation_Pax_Details_Activity.class)
                .putExtra("bookingResponse", data).putExtra("srType", "O"));
        // 10 adults share 9000 - 2400 - 300; the child gets 3000 - 1000 - 300; the infant its net fare
        assertEquals("630", pax.get(9).getRefundOnwardAmount());
        assertEquals("1700", pax.get(10).getRefundOnwardAmount());
        assertEquals("900", pax.get(11).getRefundOnwardAmount());
    }

    @Test
    public void noReturnRefundOnANonRefundableReturn() {
        BookingData data = new BookingData();
        data.setPCrg("0");
        data.setFrTyp("N");
        app.ellerix.model.bookingdata.Segment seg = new app.ellerix.model.bookingdata.Segment();
        seg.setRefn("Y");
        app.ellerix.model.bookingdata.Ow ow = new app.ellerix.model.bookingdata.Ow();
        ow.setSegments(java.util.Collections.singletonList(seg));
        // The return leg uses its own Fare_, Tax_ and Segment_ types, separate from the onward
        // ones.
        app.ellerix.model.bookingdata.Fare_ fare = new app.ellerix.model.bookingdata.Fare_();
        fare.setAdNFr("9000");
        fare.setChNFr("0");
        fare.setInNFr("0");
        app.ellerix.model.bookingdata.Tax_ tax = new app.ellerix.model.bookingdata.Tax_();
        tax.setApCnlCrg("2400");
        tax.setAatoCnCrg("300");
        tax.setCpCnlCrg("0");
        tax.setCatoCnCrg("0");
        tax.setIpCnlCrg("0");
        tax.setIatoCnCrg("0");
        app.ellerix.model.bookingdata.Segment_ back = new app.ellerix.model.bookingdata.Segment_();
        back.setFare(fare);
        back.setTax(tax);
        // Only the return segment is non-refundable, and only the return is checked and asked for
        // (srType "R").
        back.setRefn("N");
        app.ellerix.model.bookingdata.Ret ret = new app.ellerix.model.bookingdata.Ret();
        ret.setSegments(java.util.Collections.singletonList(back));
        app.ellerix.model.bookingdata.Trips trips = new app.ellerix.model.bookingdata.Trips();
        trips.setOw(java.util.Collections.singletonList(ow));
        trips.setRet(java.util.Collections.singletonList(ret));
        data.setTrips(trips);
        Pax p = new Pax();
        p.setTyp("A");
        p.setTle("Mr");
        p.setFname("P");
        p.setLname("X");
        p.setIsRetCheck(true);
        data.setPax(java.util.Collections.singletonList(p));
        start(AKBC_Cancellation_Pax_Details_Activity.class, intent(AKBC_Cancellation_Pax_Details_Activity.class)
                .putExtra("bookingResponse", data).putExtra("srType", "R"));
        // the return is non-refundable: nothing back for it, though the onward segment is refundable
        assertEquals("0", p.getRefundReturnAmount());
    }
}
