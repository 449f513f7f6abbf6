/*
 * Robolectric tests of the booking result screen, run against a local backend that is started once
 * for the class. Each test builds the screen through booking(), which adds a promo to the shared
 * static fare-breakup list; the @After step clears that list so no test inherits another's
 * entries. The tests check the status, amount and trip id texts, the promo-save request in the
 * server log, and which activity the Done button and the back button start.
 */
package app.booking;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ellerix.activity.AKBC_Home_Activity;
import app.ellerix.activity.AKBC_View_Itinerary_Activity;
import app.ellerix.model.AKBC_Farebreakups;
import app.obrazo.AKBC_Success_Page_UAE;
import app.selmero.payment_ui.Constants;

import static app.obrazo.GulfSupport.next;
import static app.obrazo.GulfSupport.searched;
import static app.obrazo.GulfSupport.serverLog;
import static app.obrazo.GulfSupport.start;
import static app.obrazo.GulfSupport.until;
import static app.obrazo.GulfSupport.utility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AKBC_Booking_ScreenTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once per class; serverLog() reads the requests it received.
        Backend.start();
    }

    @After
    public void clear() {
        // The list is static and outlives each test, so it must be emptied here.
        Constants.mFareBreakupArrayList.clear();
    }

    /** A UAE booking with a promo, as a result page opens the booking screen (trans_status as given). */
    private static AKBC_Booking_Screen booking(String status) throws Exception {
        utility(AKBC_Success_Page_UAE.class, "AED", "830001", "1294");
        searched();
        AKBC_Farebreakups fare = new AKBC_Farebreakups();
        // Promo code and amount that the server-log pattern in the confirmed test expects to find.
        fare.setPromo("AEFLY");
        fare.setPromoCode_amount("40");
        Constants.mFareBreakupArrayList.add(fare);
        // Trip 830001 and amount 1294 here are the values the assertions look for in the shown
        // texts and the itinerary intent.
        return start(AKBC_Booking_Screen.class, new Intent(RuntimeEnvironment.getApplication(), AKBC_Booking_Screen.class)
                .putExtra("tripid", "830001").putExtra("amount", "1294").putExtra("fromCity", "Dubai").putExtra("toCity", "Muscat")
                .putExtra("srType", "O").putExtra("trans_status", status));
    }

    /** Job: a confirmed booking shows status, amount, trip id; records the promo; Done opens the itinerary; back (after the rating prompt) goes home. */
    @Test
    public void confirmedBookingRecordsThePromoAndOpensTheItinerary() throws Exception {
        AKBC_Booking_Screen a = booking("Success");
        assertEquals(a.getString(R.string.bookconfirm), ((TextView) a.findViewById(R.id.txtSTatus)).getText().toString());
        // Only the ending is checked: 1294 must appear with a grouping separator as "1,294", and
        // whatever precedes it is not fixed.
        assertTrue(((TextView) a.findViewById(R.id.tv_amount)).getText().toString().endsWith("1,294"));
        assertTrue(((TextView) a.findViewById(R.id.tv_tripid)).getText().toString().endsWith("830001"));
        // With (?s) the dots also match line breaks, so the endpoint name, the promo and
        // "AT830001" may fall on separate log lines but must appear in that order. The log is
        // polled with until() rather than checked only once.
        until(() -> serverLog().matches("(?s).*SavePromoCodeDetails.*AEFLY.*AT830001.*"));

        a.findViewById(R.id.btnDone).performClick();
        Intent itinerary = next(a);
        assertEquals(AKBC_View_Itinerary_Activity.class.getName(), itinerary.getComponent().getClassName());
        assertEquals("830001", itinerary.getStringExtra("tripId"));
        assertEquals("UPCOMING", itinerary.getStringExtra("status"));

        // The first back only raises the rating dialog and starts nothing; the second back opens
        // home.
        a.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onBackPressed();
        assertEquals(AKBC_Home_Activity.class.getName(), next(a).getComponent().getClassName());
    }

    /** Rule: a failed booking (payment taken) offers the helpline, and back goes straight home, without the rating prompt. */
    @Test
    public void failedBookingGoesHomeWithoutRating() throws Exception {
        AKBC_Booking_Screen a = booking("Failed");
        // A failed booking still reports the payment as successful, because the payment was taken
        // even though the booking failed.
        assertEquals(a.getString(R.string.payment_successful), ((TextView) a.findViewById(R.id.txtSTatus)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_call).getVisibility());
        a.onBackPressed();
        assertEquals(AKBC_Home_Activity.class.getName(), next(a).getComponent().getClassName());
    }
}
