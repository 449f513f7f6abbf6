/*
 * Tests the itinerary review screen against a local backend: the shown fare, the fare breakup
 * sheet, the insurance choice and its pricing, cross-zone leg durations, and the path from
 * Continue through guest login to the traveller page. Each test first calls session for the market
 * and login, then review to build the intent an availability screen would send. Expected amounts
 * are read back from that intent's lstselectedprice1 extra, so the asserts follow whatever fare
 * the backend quoted.
 */
package app.ellerix.activity;

import android.app.Activity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.selmero.payment_ui.Constants;
import app.ellerix.util.Utils;

import static app.ellerix.activity.BookingSupport.*;
import static app.ellerix.activity.ResultsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fixed 411 by 891 dp screen decides how many RecyclerView rows get laid out, and
 * findViewByPosition only returns rows that have been laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AKBC_Review_Itin_ActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void reviewShowsTheFareThenContinuesAsGuestThroughLogin() throws Exception {
        session("INR", null, null);
        Intent intent = review(AKBC_Availability_Dom_OneWay_Activity.class, "One Way", "BOM", "DEL", "India", "India", 1, 0, day(6), "");
        AKBC_Review_Itin_Activity a = Robolectric.buildActivity(AKBC_Review_Itin_Activity.class, intent).setup().get();
        View card = a.findViewById(R.id.card_insurance);
        // The insurance card becoming visible is taken as the sign that the review has finished
        // loading, before any fare is read.
        await(() -> card.getVisibility() == View.VISIBLE);

        RecyclerView legs = a.findViewById(R.id.rv_itinerary_details);
        assertEquals(1, legs.getAdapter().getItemCount());
        String net = intent.getStringExtra("lstselectedprice1");
        // The net fare string from the intent must show as the INR symbol plus its comma-separated
        // amount, and must also reach the first fare breakup entry unchanged.
        assertEquals(Utils.getCurrencySymbol("INR") + Utils.getAmountCommaSeperated(Integer.parseInt(net)), text(a, R.id.txtamount));
        assertEquals(net, Constants.mFareBreakupArrayList.get(0).getPricingNtFr());
        a.findViewById(R.id.imgInfo).performClick();                   // the fare breakup sheet
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("CONTINUE", ((TextView) sheet.findViewById(R.id.bt_proceed_to_pay)).getText().toString());
        assertTrue(((TextView) sheet.findViewById(R.id.tv_final_price)).getText().toString().endsWith(Utils.getAmountCommaSeperated(Integer.parseInt(net))));
        // CONTINUE closes the sheet and returns to the review, so the review's own Continue can be
        // pressed next.
        sheet.findViewById(R.id.bt_proceed_to_pay).performClick();

        // Continue asks for the insurance answer first
        a.findViewById(R.id.btnSecurepay).performClick();
        // The first press is held back until the traveller says yes or no to insurance; the
        // tv_insurance_click prompt shows instead.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_insurance_click).getVisibility());
        a.findViewById(R.id.rl_no_insurance).performClick();
        a.findViewById(R.id.btnSecurepay).performClick();
        // With no user logged in, Continue starts login with the page extra set to Review.
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(AKBC_Login_Activity.class.getName(), login.getComponent().getClassName());
        assertEquals("Review", login.getStringExtra("page"));

        AKBC_Login_Activity l = Robolectric.buildActivity(AKBC_Login_Activity.class, login).setup().get();
        l.findViewById(R.id.txtGuest).performClick();
        // Robolectric does not pass results between activities built separately, so login's result
        // is fed back to the review by hand.
        shadowOf(a).receiveResult(login, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());

        // SG sells add-ons: the meal and baggage lists come from GetSSR and go to the traveller page
        Intent travellers = awaitStarted(a);
        assertEquals(AKBC_Traveller_Details_Page.class.getName(), travellers.getComponent().getClassName());
        assertFalse(((ArrayList<?>) travellers.getSerializableExtra("arraylist_ssr_meal_info1")).isEmpty());
        assertEquals("DOM-ONEWAY", travellers.getStringExtra("CameFrom"));
    }

    /** The fare breakup of 2 adults, a child and an infant: base fare and taxes add up to the total. */
    @Test
    public void breakupOfEveryPassengerTypeAddsUp() throws Exception {
        // The counts 2, 1, 1 match the method's doc: two adults, one child, one infant.
        session("INR", null, null);
        Intent intent = review(AKBC_Availability_Dom_OneWay_Activity.class, "One Way", "BOM", "DEL", "India", "India", 2, 1, 1, day(9), "");
        AKBC_Review_Itin_Activity a = Robolectric.buildActivity(AKBC_Review_Itin_Activity.class, intent).setup().get();
        await(() -> a.findViewById(R.id.card_insurance).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.imgInfo).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        double[] v = new double[3];
        int[] rows = {R.id.tv_base_fare_price, R.id.tv_taxes_fees_price, R.id.tv_total_price};
        for (int i = 0; i < 3; i++) {
            // Each row is stripped to digits and dots, so the currency symbol and thousands commas
            // drop out: "₹1,234.50" parses as 1234.5.
            v[i] = Double.parseDouble(((TextView) sheet.findViewById(rows[i])).getText().toString().replaceAll("[^0-9.]", ""));
        }
        // The 0.5 tolerance allows for each shown amount having been rounded on its own.
        assertEquals(v[2], v[0] + v[1], 0.5);
    }

    /** A one-stop flight's legs are timed across zones: BOM (GMT+5:30) 23:00 to RUH (GMT+3) 01:25 is 4 h 55 min. */
    @Test
    public void legDurationCountsTheHalfHourZone() throws Exception {
        // BOM to JED is served here with one stop, and the first segment has to end at RUH.
        session("INR", null, null);
        Intent intent = review(AKBC_Availability_Int_OneWay_Activity.class, "One Way", "BOM", "JED", "India", "Saudi Arabia", 1, 0, day(10), "");
        AKBC_Review_Itin_Activity a = Robolectric.buildActivity(AKBC_Review_Itin_Activity.class, intent).setup().get();
        RecyclerView legs = a.findViewById(R.id.rv_itinerary_details);
        // The lists are nested: one row per leg, and each row holds its own segment list. Each
        // level must be laid out before its first row can be read.
        await(() -> legs.getAdapter() != null && legs.getLayoutManager().findViewByPosition(0) != null);
        RecyclerView segments = legs.getLayoutManager().findViewByPosition(0).findViewById(R.id.rv_flight_detail);
        await(() -> segments.getAdapter() != null && segments.getLayoutManager().findViewByPosition(0) != null);
        View first = segments.getLayoutManager().findViewByPosition(0);
        assertEquals("RUH", ((TextView) first.findViewById(R.id.tv_to_code)).getText().toString());
        // Worked through: 23:00 at GMT+5:30 is 17:30 GMT, and 01:25 at GMT+3 is 22:25 GMT, so the
        // gap is 4 h 55 min.
        assertEquals("4Hr 55Min", ((TextView) first.findViewById(R.id.tv_duration)).getText().toString());
    }

    @Test
    public void insuranceIsPricedForTheTravellersAndAddedToTheFare() throws Exception {
        // INR domestic: a premium per adult and child (ProcessPricingDom)
        session("INR", "pax@example.com", "secret1");
        // Two adults and one child, so three premiums are charged.
        Intent intent = review(AKBC_Availability_Dom_OneWay_Activity.class, "One Way", "BOM", "DEL", "India", "India", 2, 1, day(7), "");
        AKBC_Review_Itin_Activity a = Robolectric.buildActivity(AKBC_Review_Itin_Activity.class, intent).setup().get();
        await(() -> a.findViewById(R.id.card_insurance).getVisibility() == View.VISIBLE);
        // Only the start of the label is checked; any text after "199 " is not.
        assertTrue(text(a, R.id.tv_insur_price).startsWith(Utils.getCurrencySymbol("INR") + "199 "));
        a.findViewById(R.id.rl_insurance).performClick();
        int net = Integer.parseInt(intent.getStringExtra("lstselectedprice1"));
        // Choosing insurance adds 199 for each of the three travellers. For example, a net fare of
        // 5000 would show as 5000 + 597 = 5597.
        assertEquals(Utils.getCurrencySymbol("INR") + Utils.getAmountCommaSeperated(net + 199 * 3), text(a, R.id.txtamount));
        a.findViewById(R.id.txtInsuDetails).performClick();
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(AKBC_InsuranceDetailsActivity.class.getName(), info.getComponent().getClassName());
        // This only checks that the insurance details screen sets up from the intent without
        // throwing.
        Robolectric.buildActivity(AKBC_InsuranceDetailsActivity.class, info).setup();

        // AED from a UAE airport: the premium of all adults (ProcessPricingInt), shown per adult
        session("AED", null, null);
        // The second half of the test runs in a new AED session on an international page with two
        // adults from DXB.
        Intent uae = review(AKBC_Availability_Int_OneWay_Activity.class, "One Way", "DXB", "KWI", "United Arab Emirates", "Kuwait", 2, 0, day(8), "");
        AKBC_Review_Itin_Activity b = Robolectric.buildActivity(AKBC_Review_Itin_Activity.class, uae).setup().get();
        await(() -> b.findViewById(R.id.card_insurance).getVisibility() == View.VISIBLE);
        // The label shows a per-adult figure of 28, followed by the per-adult string.
        assertEquals("AED 28 " + b.getString(R.string.str_peradult), text(b, R.id.tv_insur_price));
        b.findViewById(R.id.txtInsuDetails).performClick();
        Intent uaeInfo = shadowOf(b).getNextStartedActivity();
        assertEquals(AKBC_InsuranceUaeDetailsActivity.class.getName(), uaeInfo.getComponent().getClassName());
        Robolectric.buildActivity(AKBC_InsuranceUaeDetailsActivity.class, uaeInfo).setup();
        // Built with no intent, only to check that it sets up.
        Robolectric.buildActivity(AKBC_IndiaINTInsuranceDetailsActivity.class).setup();
    }
}
