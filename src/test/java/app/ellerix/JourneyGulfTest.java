package app.ellerix;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import app.ellerix.Fragments.AKBC_Fragment_One_Way;
import app.ellerix.activity.Screens;
import app.ellerix.util.SharedPreferencesManager;
import app.obrazo.GulfSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The UAE booking journey as the screens hand it on, from the launcher to the repayment screen of an unpaid card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class JourneyGulfTest {

    /** Builds the screen an intent names, as Android would start it. */
    private static ActivityController<? extends Activity> build(Intent i) throws Exception {
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
    }

    private static Activity open(Intent i, String simpleName) throws Exception {
        assertEquals(simpleName, i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        return build(i).get();
    }

    private static void press(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers what the form opened for a result (airport picker, calendar), the search screen stopped meanwhile. */
    private static void answer(ActivityController<? extends Activity> c, Intent data) {
        ShadowActivity s = shadowOf(c.get());
        ShadowActivity.IntentForResult asked = s.getNextStartedActivityForResult();
        s.getNextStartedActivity();
        c.pause().stop().start();
        s.receiveResult(asked.intent, Activity.RESULT_OK, data);
        c.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent airport(String code, String city, String country, String loc) {
        return new Intent().putExtra("code", code).putExtra("city", city).putExtra("country", country)
                .putExtra("airportnm", city + " Airport").putExtra("loc", loc);
    }

    @Test
    public void uaeOneWayBookingEndsUnpaidAtRepayment() throws Exception {
        Backend.start();
        // First start: location denied, the country dialog, UAE.
        Activity splash = Robolectric.buildActivity(app.ellerix.activity.AKBC_SplashActivity.class).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(splash).getNextStartedActivity();   // the permission dialog itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_uae).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity home = open(Screens.next(splash), "AKBC_Home_Activity");

        home.findViewById(R.id.tv_home_flights).performClick();
        Intent searchIntent = Screens.next(home);
        assertEquals("app.ellerix.activity.AKBC_Flight_Search_Activity", searchIntent.getComponent().getClassName());
        ActivityController<? extends Activity> sc = build(searchIntent);
        AKBC_Fragment_One_Way ow = null;
        for (Fragment f : ((android.support.v4.app.FragmentActivity) sc.get()).getSupportFragmentManager().getFragments()) {
            if (f instanceof AKBC_Fragment_One_Way && f.getView() != null) ow = (AKBC_Fragment_One_Way) f;
        }
        ow.getView().findViewById(R.id.ll_from).performClick();
        answer(sc, airport("DXB", "Dubai", "United Arab Emirates", "FROM"));
        ow.getView().findViewById(R.id.ll_to).performClick();
        answer(sc, airport("BOM", "Mumbai", "India", "TO"));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 5);
        String dep = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
        ow.getView().findViewById(R.id.tv_departure_cal).performClick();
        SharedPreferencesManager.writeString(sc.get(), sc.get().getString(R.string.str_preference_fromDate), dep);   // as the calendar stores it
        SharedPreferencesManager.writeString(sc.get(), sc.get().getString(R.string.str_preference_toDate), dep);
        answer(sc, new Intent().putExtra("range_selected", "range_deselected").putExtra("deptdateselector", dep));
        ow.getView().findViewById(R.id.bt_search_flights).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();   // the nearby-airports notice

        Intent resultsIntent = Screens.next(sc.get());
        assertEquals(dep, resultsIntent.getStringExtra("deptdateselector"));
        Activity results = open(resultsIntent, "AKBC_Availability_Int_OneWay_Activity");
        RecyclerView flights = results.findViewById(R.id.rv_flight_table);
        Screens.until(() -> flights.getAdapter() != null && flights.getAdapter().getItemCount() > 1);
        flights.getLayoutManager().findViewByPosition(1).performClick();

        Activity review = open(Screens.next(results), "AKBC_Review_Itin_Activity");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screens.until(() -> true);
        if (review.findViewById(R.id.card_insurance).getVisibility() == View.VISIBLE) {
            review.findViewById(R.id.rl_no_insurance).performClick();
        }
        press(review, R.id.btnSecurepay);
        Intent login = Screens.next(review);
        Activity l = open(login, "AKBC_Login_Activity");
        l.findViewById(R.id.txtGuest).performClick();
        shadowOf(review).receiveResult(login, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());

        Intent pageIntent = Screens.next(review);
        assertEquals("app.ellerix.activity.AKBC_Traveller_Details_Page", pageIntent.getComponent().getClassName());
        ActivityController<? extends Activity> pc = build(pageIntent);
        Activity page = pc.get();
        RecyclerView pax = page.findViewById(R.id.recyclerView);
        Screens.until(() -> pax.getLayoutManager().findViewByPosition(0) != null);
        pax.getLayoutManager().findViewByPosition(0).findViewById(R.id.mLayout).performClick();
        Activity single = open(Screens.next(page), "AKBC_Traveller_Single_Pax_Details");
        ((Spinner) single.findViewById(R.id.spinnerTtitle)).setSelection(1);
        ((EditText) single.findViewById(R.id.et_first_name)).setText("Omar");
        ((EditText) single.findViewById(R.id.et_last_name)).setText("Haddad");
        ((EditText) single.findViewById(R.id.et_dob)).setText("1985-03-04");
        ((EditText) single.findViewById(R.id.et_passport_number)).setText("P1234567");
        ((EditText) single.findViewById(R.id.et_doe)).setText((c.get(Calendar.YEAR) + 6) + "-01-01");
        for (int id : new int[]{R.id.spinnerNationality, R.id.spinnerplaceofissue, R.id.spinnerVisaType}) {
            ((Spinner) single.findViewById(id)).setSelection(1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        single.findViewById(R.id.btnSaveChanges).performClick();
        assertEquals(true, single.isFinishing());
        assertEquals("MEAL", Screens.next(single).getStringExtra("tab"));   // the add-ons screen, left as it opens
        pc.pause().stop().start().resume();   // back on the traveller page
        ((EditText) page.findViewById(R.id.edtEmail)).setText("omar.haddad@example.com");
        ((EditText) page.findViewById(R.id.edtMobileno)).setText("0501234567");
        press(page, R.id.btnSecurepay);
        Screens.until(() -> true); System.out.println("JG toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        Activity more = open(Screens.next(page), "AKBC_More_Details_Activity");
        press(more, R.id.btnSecurepay);
        Intent pgIntent = Screens.next(more);
        assertEquals("app.obrazo.AKBC_UAE_PG_Main_Activity", pgIntent.getComponent().getClassName());
        Activity pg = build(pgIntent).get();
        Screens.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        GulfSupport.tap(pg.findViewById(R.id.rel_credit));
        Activity gate = build(Screens.next(pg)).get();
        GulfSupport.gateway(gate.findViewById(R.id.webView));
        Intent repay = GulfSupport.repayment(Screens.next(gate));
        assertEquals(pgIntent.getStringExtra("txId"), repay.getStringExtra("tripid"));
    }
}
