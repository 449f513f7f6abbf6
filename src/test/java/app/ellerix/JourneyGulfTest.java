/*
 * End-to-end Robolectric journeys through the Gulf booking flow. Each screen is built from the
 * intent the previous one started, and build() first checks the class name, so a wrong hand-off
 * fails at the step where it happens. finalReview() walks from the launcher to the pay screen. On
 * the way, answer() returns the picker results to the search form, and the login result is passed
 * back to the review by hand. The two tests then pay through a gateway with the GulfSupport
 * helpers and check the repayment screen. A fixed screen-size qualifier gives every layout a
 * definite size.
 */
package app.ellerix;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

import app.ellerix.activity.AKBC_SplashActivity;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.obrazo.GulfSupport;

import static app.ellerix.activity.Screens.next;
import static app.ellerix.activity.Screens.text;
import static app.ellerix.activity.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Gulf booking journeys (UAE, Kuwait) as the screens hand them on, launcher to the repayment of an unpaid payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class JourneyGulfTest {

    private static ActivityController<? extends Activity> build(Intent i, String name) throws Exception {
        // The regex removes everything up to the last dot, so
        // "app.ellerix.activity.AKBC_Home_Activity" is compared as "AKBC_Home_Activity".
        assertEquals(name, i.getComponent().getClassName().replaceAll(".*\\.", ""));
        // setup() drives the new activity through create, start and resume before any of its views
        // are used.
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Answers the picker the form opened, the search screen stopped meanwhile. */
    private static void answer(ActivityController<? extends Activity> c, Intent data) {
        ShadowActivity s = shadowOf(c.get());
        // The picker's start is recorded both as a start for a result and as a plain start. The
        // plain record is also removed, so a later next() on the form returns its following start
        // instead of the picker.
        ShadowActivity.IntentForResult asked = s.getNextStartedActivityForResult();
        s.getNextStartedActivity();
        // Stops the form as if the picker covered it, then delivers the result before resume, the
        // order in which Android calls onActivityResult.
        c.pause().stop().start();
        s.receiveResult(asked.intent, Activity.RESULT_OK, data);
        c.resume();
        // Runs the tasks posted by the result handling.
        idle(0);
    }

    private static Intent airport(String code, String city, String country, String loc) {
        return new Intent().putExtra("code", code).putExtra("city", city).putExtra("country", country).putExtra("loc", loc);
    }

    /**
     * Launcher (the country chosen in its dialog), home, the search form (from, to, in five days), the first flight,
     * review, guest, the traveller page (that name), one passenger and the contact, the final review: the intent of
     * the pay screen it starts.
     */
    private static Intent finalReview(int country, Intent from, Intent to, String travellerPage) throws Exception {
        Backend.start();
        Utils.mandatoryField = null;   // as in a new process
        Activity splash = Robolectric.buildActivity(AKBC_SplashActivity.class).setup().get();
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        // Request code 1 is answered with -1, which is PackageManager.PERMISSION_DENIED.
        splash.onRequestPermissionsResult(1, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new int[]{-1});   // denied
        // Removes the permission screen's own start from the queue, so next(splash) later returns
        // home.
        shadowOf(splash).getNextStartedActivity();   // the permission dialog itself
        idle(1);
        // The country button id passed in, either ll_uae or ll_kwd, also decides the branches
        // further down.
        ShadowDialog.getLatestDialog().findViewById(country).performClick();
        idle(2);
        Activity home = build(next(splash), "AKBC_Home_Activity").get();

        home.findViewById(R.id.tv_home_flights).performClick();
        ActivityController<? extends Activity> sc = build(next(home), "AKBC_Flight_Search_Activity");
        View ow = ((FragmentActivity) sc.get()).getSupportFragmentManager().getFragments().get(0).getView();   // the one-way tab
        ow.findViewById(R.id.ll_from).performClick();
        answer(sc, from);
        ow.findViewById(R.id.ll_to).performClick();
        answer(sc, to);
        // LocalDate.toString() gives yyyy-MM-dd, the form used below for both the stored
        // preference and the picker extra.
        String dep = LocalDate.now().plusDays(5).toString();
        ow.findViewById(R.id.tv_departure_cal).performClick();
        // The same day is written as both the from date and the to date before the calendar result
        // is returned.
        for (int key : new int[]{R.string.str_preference_fromDate, R.string.str_preference_toDate}) {   // as the calendar stores a day
            SharedPreferencesManager.writeString(sc.get(), sc.get().getString(key), dep);
        }
        answer(sc, new Intent().putExtra("range_selected", "range_deselected").putExtra("deptdateselector", dep));
        ow.findViewById(R.id.bt_search_flights).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();   // the nearby-airports notice

        Activity results = build(next(sc.get()), "AKBC_Availability_Int_OneWay_Activity").get();
        RecyclerView flights = results.findViewById(R.id.rv_flight_table);
        // Position 1 is clicked next, so the list needs at least two items.
        until(() -> flights.getAdapter() != null && flights.getAdapter().getItemCount() > 1);
        flights.getLayoutManager().findViewByPosition(1).performClick();   // a flight, then its fare quote

        Activity review = build(next(results), "AKBC_Review_Itin_Activity").get();
        until(() -> ((RecyclerView) review.findViewById(R.id.rv_itinerary_details)).getAdapter() != null);
        if (country == R.id.ll_uae) {   // insurance is offered from the UAE only
            until(() -> review.findViewById(R.id.card_insurance).getVisibility() == View.VISIBLE);
            review.findViewById(R.id.rl_no_insurance).performClick();
        }
        // Idles for two seconds so delayed tasks on the review screen run before Secure Pay is
        // pressed.
        idle(2);
        review.findViewById(R.id.btnSecurepay).performClick();
        Intent login = next(review);
        Activity l = build(login, "AKBC_Login_Activity").get();
        l.findViewById(R.id.txtGuest).performClick();
        // The login's result code and data are passed back to the review by hand, since the two
        // are not linked.
        shadowOf(review).receiveResult(login, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());

        ActivityController<? extends Activity> pc = build(next(review), travellerPage);
        Activity page = pc.get();
        RecyclerView pax = page.findViewById(R.id.recyclerView);
        // mandatoryField is cleared at the start of each journey, so a value left by an earlier
        // journey cannot satisfy this wait early.
        until(() -> Utils.mandatoryField != null && pax.getLayoutManager().findViewByPosition(0) != null);
        pax.getLayoutManager().findViewByPosition(0).findViewById(R.id.mLayout).performClick();
        Activity single = build(next(page), "AKBC_Traveller_Single_Pax_Details").get();
        // The passport expiry date is 1 January, six years from the current year, so it is always
        // in the future.
        String[] typed = {"Omar", "Haddad", "1985-03-04", "P1234567", (LocalDate.now().getYear() + 6) + "-01-01"};
        int[] fields = {R.id.et_first_name, R.id.et_last_name, R.id.et_dob, R.id.et_passport_number, R.id.et_doe};
        for (int i = 0; i < fields.length; i++) ((EditText) single.findViewById(fields[i])).setText(typed[i]);
        // Index 1 selects the first entry after index 0 in each of these spinners.
        for (int id : new int[]{R.id.spinnerTtitle, R.id.spinnerNationality, R.id.spinnerplaceofissue, R.id.spinnerVisaType}) {
            ((Spinner) single.findViewById(id)).setSelection(1);
        }
        idle(0);
        single.findViewById(R.id.btnSaveChanges).performClick();
        // A valid save finishes the single-passenger screen.
        assertTrue(single.isFinishing());
        if (country == R.id.ll_uae) assertEquals("MEAL", next(single).getStringExtra("tab"));   // 6E's add-ons screen, left as it opens
        // Cycling the lifecycle brings the traveller page back to the foreground after the screens
        // it opened.
        pc.pause().stop().start().resume();   // back on the traveller page
        ((EditText) page.findViewById(R.id.edtEmail)).setText("omar@example.com");
        ((EditText) page.findViewById(R.id.edtMobileno)).setText("0501234567");
        idle(2);
        page.findViewById(R.id.btnSecurepay).performClick();

        Activity more = build(next(page), "AKBC_More_Details_Activity").get();
        idle(2);
        more.findViewById(R.id.btnSecurepay).performClick();
        // The returned intent is the one that starts the pay screen.
        return next(more);
    }

    @Test
    public void uaeOneWayBookingEndsUnpaidAtRepayment() throws Exception {
        Intent pay = finalReview(R.id.ll_uae, airport("DXB", "Dubai", "United Arab Emirates", "FROM"), airport("BOM", "Mumbai", "India", "TO"), "AKBC_Traveller_Details_Page");
        Activity pg = build(pay, "AKBC_UAE_PG_Main_Activity").get();
        // Waits until the latest dialog on the pay screen is no longer showing.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        GulfSupport.tap(pg.findViewById(R.id.rel_credit));
        Activity gate = build(next(pg), "AKBC_Cybersource_Activity").get();
        // The gateway form's amount is 712.00, the 702 fare plus the 10 gateway charge.
        assertEquals("712.00", GulfSupport.form(gate.findViewById(R.id.webView)).get("amount"));   // fare 702 + gateway charge 10
        GulfSupport.gateway(gate.findViewById(R.id.webView));
        Activity repay = build(GulfSupport.repayment(next(gate)), "AKBC_Repayment_Activity").get();
        assertEquals(repay.getString(R.string.str_tripid) + " " + pay.getStringExtra("txId"), text(repay, R.id.tv_tripid));
        assertEquals("Dubai to Mumbai", text(repay, R.id.tv_city));
        // The repayment screen shows the same 712 total, prefixed with the currency code.
        assertEquals("AED 712", text(repay, R.id.tv_amount));
    }

    @Test
    public void kuwaitOneWayBookingDeclinedByCardThenKnetEndsAtRepayment() throws Exception {
        Intent pay = finalReview(R.id.ll_kwd, airport("KWI", "Kuwait City", "Kuwait", "FROM"), airport("DXB", "Dubai", "United Arab Emirates", "TO"), "AKBC_Kuwait_Traveller_Details_Page");
        // Two passes: the first pays by card, and the second starts again from the intent of the
        // repayment screen's Done button and pays by KNET.
        for (int option : new int[]{R.id.rel_credit, R.id.rel_emi}) {   // card, then KNET again from the repayment screen
            // The amount due is the fare plus the gateway charge; for example 45.5 plus 0.5 gives
            // 46.0.
            double due = Double.parseDouble(pay.getStringExtra("amount")) + Double.parseDouble(pay.getStringExtra("pgcrg"));
            Activity pg = build(pay, "AKBC_Kuwait_PG_Main_Activity").get();
            until(() -> pg.findViewById(R.id.rel_emi).getVisibility() == View.VISIBLE);
            GulfSupport.tap(pg.findViewById(option));
            GulfSupport.tap(pg.findViewById(R.id.btnSecurepay));
            Activity gate = build(next(pg), "AKBC_Payfort_Redirection_Activity").get();
            Map<String, String> form = GulfSupport.form(gate.findViewById(R.id.webview));
            // The form gives the amount in fils, 1000 to the dinar, so a due of 46.0 is expected
            // as "46000".
            assertEquals(String.valueOf(Math.round(due * 1000)), form.get("amount"));   // in fils
            // Only the KNET pass sends a payment_option; the card pass sends no such field.
            assertEquals(option == R.id.rel_emi ? "KNET" : null, form.get("payment_option"));
            ((WebView) gate.findViewById(R.id.webview)).loadUrl(form.get("return_url"));   // the return page hands the answer over
            GulfSupport.gateway(gate.findViewById(R.id.webview));
            Intent declined = next(gate);
            assertEquals("Failed", declined.getStringExtra("status"));
            // The result page is built from the declined intent, and its next start must be the
            // repayment screen.
            Activity repay = build(next(build(declined, "AKBC_Success_Page_Kuwait").get()), "AKBC_Repayment_Activity").get();
            assertEquals(repay.getString(R.string.str_tripid) + " " + pay.getStringExtra("txId"), text(repay, R.id.tv_tripid));
            // The double is joined to the currency symbol as it prints, so a due of 46.0 is
            // compared as the symbol followed by "46.0".
            assertEquals(Utils.getCurrencySymbol("KWD") + due, text(repay, R.id.tv_amount));
            assertEquals("Kuwait City to Dubai", text(repay, R.id.tv_city));
            repay.findViewById(R.id.btnDone).performClick();
            // Done's intent becomes the pay intent for the next pass.
            pay = next(repay);
        }
    }
}
