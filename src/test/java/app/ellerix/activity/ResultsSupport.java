/*
 * Rebuilds, for Robolectric tests, what a search form leaves behind before it opens a results
 * screen, and then drives that screen. search writes a history row through DatabaseHelper and the
 * market and date preferences, then returns the Intent with the form's extras, so both the
 * database and the extras are ready when the screen starts. await idles the main looper until a
 * condition holds, and awaitStarted uses it to catch the next started screen. tap sends a down/up
 * touch pair to a row's centre, and pick opens a filter and taps its chips through tap.
 */
package app.ellerix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.bravonix.ElleRix.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.util.SharedPreferencesManager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the search forms do before they open a results screen, and waiting for the stand-in server. */
final class ResultsSupport {
    private ResultsSupport() {
    }

    /**
     * Shifts today by fromToday days and formats it as yyyy-MM-dd; Calendar.add carries into the
     * next month or year, so on the 30th of a 31-day month day(2) gives the 1st of the next month.
     */
    static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        // Locale.ENGLISH keeps the month and digits in ASCII whatever the default locale is, so
        // the text matches what the screens store.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
    }

    static AKBC_FlightListMcityItem leg(String from, String to, String date, String trip) {
        AKBC_FlightListMcityItem item = new AKBC_FlightListMcityItem();
        item.setFrom(from);
        item.setTo(to);
        item.setOwDate(date);
        // The code is also used as the city and airport name, so a screen that shows any of these
        // fields shows the code.
        item.setFrom_city(from);
        item.setTo_city(to);
        item.setFrom_airport(from);
        item.setTo_airport(to);
        item.setmTrip(trip);
        return item;
    }

    /**
     * The history row and the extras of AKBC_Fragment_One_Way / _Round_Trip (setDataInDB and the search
     * button): codes "-"-joined and dates "/"-joined for multi city, as AKBC_Fragment_Multi_City stores them.
     */
    static Intent search(Class<? extends Activity> screen, String trip, String from, String to, String dep,
                         String ret, String cls, String country, ArrayList<AKBC_FlightListMcityItem> legs) throws Exception {
        Resent_History row = new Resent_History();
        row.setFromLocation(from);
        row.setToLocation(to);
        row.setFromCountry(country);
        row.setToCountry(country);
        row.setFromCity(from);
        row.setToCity(to);
        row.setFromAirportnm(from);
        row.setToAirportnm(to);
        row.setFromDate(dep);
        row.setToDate(ret);
        row.setMpublicCount("1");
        row.setmTrip(trip);
        row.setAdultCount("1");
        row.setChildCount("0");
        row.setInfntCoun("0");
        row.setTotalTravellersCount("1");
        row.setClassField(cls);
        // The row is written here, so it is already in the database when a screen built from the
        // returned Intent starts.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addData(row);
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferencesManager.writeString(c, c.getString(R.string.str_preference_country_selected), "INR");   // as the splash stores it
        // Only the first date of a "/"-joined multi-city list is stored, e.g. "d1/d2/d3" gives
        // "d1"; a single date passes through unchanged.
        SharedPreferencesManager.writeString(c, c.getString(R.string.str_preference_fromDate), dep.split("/")[0]);
        SharedPreferencesManager.writeString(c, c.getString(R.string.str_preference_toDate), ret);

        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        i.putExtra("CountryFrom", country);
        i.putExtra("isDirectFlight", "false");
        i.putExtra("adultcnt", "1");
        i.putExtra("classselector", cls);
        i.putExtra("childcnt", "0");
        i.putExtra("fareselector", trip);
        i.putExtra("deptdateselector", dep.split("/")[0]);
        i.putExtra("retdateselector", ret);
        i.putExtra("infantcnt", "0");
        i.putExtra("fromVal", from);
        i.putExtra("toVal", to);
        i.putExtra("fromCountry", country);
        i.putExtra("toCountry", country);
        i.putExtra("country_selected", "INR");
        i.putExtra("arraylistMulticity", legs);
        return i;
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there). */
    static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 30 s of wall-clock time; the condition is tested before any idling, so
        // one that already holds returns at once.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the stand-in server");
            }
            // Idling runs the work posted to the main looper, where the network answers are
            // delivered; the sleep gives background threads time before the next check.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    static Intent awaitStarted(Activity a) throws Exception {
        final Intent[] next = new Intent[1];
        // A one-element array carries the value out of the lambda; getNextStartedActivity removes
        // the intent it returns, so the non-null value is kept in the array.
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A finger tap on a list row, as RecyclerItemClickListener sees it. */
    static void tap(RecyclerView rv, int position) {
        // The scroll and the idle that follows let layout run, so findViewByPosition can return
        // the attached row.
        rv.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        View row = rv.getLayoutManager().findViewByPosition(position);
        // Aims at the row's centre, e.g. a row with left 0 and width 360 gives x = 180.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t, and the up comes 50 ms later, so the pair reads as
        // one short tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs whatever the click handler posted.
        ShadowLooper.idleMainLooper();
    }

    /** shows a filter's chips and taps the named ones, as a user picks them (any of the three chip adapters) */
    static void pick(Activity a, int filter, String... chips) throws Exception {
        // Any filter's click shows its chips in the shared strip rv_filter_ow.
        a.findViewById(filter).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView strip = a.findViewById(R.id.rv_filter_ow);
        for (String chip : chips) {
            int p = 0;
            while (!strip.getAdapter().getClass().getMethod("getSubCategory", int.class).invoke(strip.getAdapter(), p).equals(chip)) p++;
            tap(strip, p);
        }
    }
}
