/*
 * Tests the date picker screen under Robolectric. open writes the from and to dates to the
 * preferences and starts the screen with the extras the search form sends. picker measures and
 * lays out a CalendarPickerView at a fixed size so its months have children; tap uses it to find a
 * day cell by month title and day text and click it. done presses Done and returns the result
 * Intent, and pref reads a stored date back. The tests cover an Arabic single date, editing a
 * range, and fares shown under the days for Economy.
 */
package app.ellerix.calender;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.ellerix.util.SharedPreferencesManager;
import app.timessquare.CalendarCellView;
import app.timessquare.CalendarPickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The date picker: a single date or a range, in the English or the Arabic calendar, with the
 * economy fares of the route under the days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TimesSquareCalenderActivityTest {

    /**
     * An English formatter keeps the compared dates in ASCII digits whatever the default locale
     * is.
     */
    private final SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private TimesSquareCalenderActivity activity;

    /**
     * Keeps the current time of day, so the tests compare dates only after formatting them with
     * ymd.
     */
    private Date day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plus);
        return c.getTime();
    }

    /** Opens the calendar as the search form does, after writing its dates to the preferences. */
    private void open(String way, String screen, String lang, String cls, Date from, Date to) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesManager.writeString(app, app.getString(R.string.str_preference_fromDate), ymd.format(from));
        SharedPreferencesManager.writeString(app, app.getString(R.string.str_preference_toDate), ymd.format(to));
        // "Way" and "case" both get the same value; "range_selected" is always sent as selected,
        // even for one-way.
        Intent intent = new Intent(app, TimesSquareCalenderActivity.class).putExtra("Way", way).putExtra("case", way)
                .putExtra("fromVal", "BOM").putExtra("toVal", "DEL").putExtra("range_selected", "range_selected")
                .putExtra("lang_selected", lang).putExtra("screen_name", screen).putExtra("classselector", cls);
        // setup takes the screen through create, start and resume, so the calendar is filled
        // before any tap.
        activity = Robolectric.buildActivity(TimesSquareCalenderActivity.class, intent).setup().get();
    }

    private CalendarPickerView picker(int id) {
        CalendarPickerView view = activity.findViewById(id);
        // Measures and lays out at 720 by 2800 on every call, so the month views exist and show
        // the latest selection after each tap.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2800);
        return view;
    }

    /** Taps the day cell of date in the month shown under its title. */
    private void tap(int id, Date date, Locale locale) {
        CalendarPickerView view = picker(id);
        // The title is formatted in the caller's locale, e.g. Arabic month names for ar-EG, and
        // compared with each month's first child.
        String title = new SimpleDateFormat("MMMM yyyy", locale).format(date);
        // A two-digit day is matched with startsWith because a cell may show a fare on a second
        // line after the day.
        String dd = new SimpleDateFormat("dd", Locale.ENGLISH).format(date);
        for (int m = 0; m < view.getChildCount(); m++) {
            ViewGroup month = (ViewGroup) view.getChildAt(m);
            if (!title.contentEquals(((TextView) month.getChildAt(0)).getText())) continue;
            // Children from index 2 onwards are taken as week rows; index 0 is the title checked
            // above.
            for (int w = 2; w < month.getChildCount(); w++) {
                ViewGroup week = (ViewGroup) month.getChildAt(w);
                for (int d = 0; d < 7; d++) {
                    CalendarCellView cell = (CalendarCellView) week.getChildAt(d);
                    // Hidden cells are skipped, so only a shown cell for that day is clicked.
                    if (cell.getVisibility() == View.VISIBLE && cell.getDayOfMonthTextView().getText().toString().startsWith(dd)) {
                        cell.performClick();
                        idleMainLooper();
                        return;
                    }
                }
            }
        }
        // Reached when no month title matches or no shown cell starts with the day.
        throw new AssertionError("no cell for " + title + " " + dd);
    }

    private Intent done() {
        activity.findViewById(R.id.bt_done).performClick();
        // Checks RESULT_OK first, so a cancelled screen fails here rather than later on a missing
        // extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    private String pref(int key) {
        // A missing key reads as "", so an assertion reports it as a mismatch.
        return SharedPreferencesManager.getPreferencesInstance(activity).getString(activity.getString(key), "");
    }

    @Test
    public void arabicSingleDateIsReturnedAsDeparture() {
        open("oneway", "one_way", "ar", "Business", day(1), day(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.calendar_view_ar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.calendar_view).getVisibility());
        // The Arabic calendar titles its months in Arabic, so the title is searched with ar-EG.
        tap(R.id.calendar_view_ar, day(3), new Locale("ar", "EG"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_done).getVisibility());

        Intent result = done();
        assertEquals("range_deselected", result.getStringExtra("range_selected"));
        assertEquals(ymd.format(day(3)), result.getStringExtra("deptdateselector"));
        assertEquals(ymd.format(day(3)), pref(R.string.str_preference_fromDate));
    }

    @Test
    public void rangeMovesTheNearerEndAndDepartDropsIt() {
        open("roundtrip", "round_trip", "en", "Business", day(2), day(5));
        CalendarPickerView view = picker(R.id.calendar_view);
        assertEquals(2, view.getSelectedDates().size());

        // Day 8 lies after the range of day 2 to day 5, so it is expected to become the end.
        tap(R.id.calendar_view, day(8), Locale.getDefault());
        assertEquals(ymd.format(day(8)), ymd.format(picker(R.id.calendar_view).getSelectedDates().get(1)));
        // Day 1 lies before the start, so it is expected to become the start, which leaves the
        // range at day 1 to day 8.
        tap(R.id.calendar_view, day(1), Locale.getDefault());
        assertEquals(ymd.format(day(1)), ymd.format(picker(R.id.calendar_view).getSelectedDates().get(0)));
        // With the range at day 1 to day 8, a tap on day 4 is expected to end the range there
        // while the start stays day 1.
        tap(R.id.calendar_view, day(4), Locale.getDefault());
        Intent result = done();
        assertEquals("range_selected", result.getStringExtra("range_selected"));
        assertEquals(ymd.format(day(1)), pref(R.string.str_preference_fromDate));
        assertEquals(ymd.format(day(4)), pref(R.string.str_preference_toDate));

        open("roundtrip", "round_trip", "en", "Business", day(2), day(5));
        // After Depart is pressed only one date stays selected; the next tap is then stored as
        // toDate and the result reports range_deselected.
        activity.findViewById(R.id.ll_depart).performClick();
        assertEquals(1, picker(R.id.calendar_view).getSelectedDates().size());
        tap(R.id.calendar_view, day(6), Locale.getDefault());
        assertEquals("range_deselected", done().getStringExtra("range_selected"));
        assertEquals(ymd.format(day(6)), pref(R.string.str_preference_toDate));
    }

    @Test
    public void economyShowsTheRouteFaresUnderTheDays() throws Exception {
        // Economy fetches the route's fares from the server, so the cells are polled up to 1000
        // times, 10 ms apart, until one shows a fare.
        Backend.start();
        open("oneway", "one_way", "en", "Economy", day(1), day(1));
        String fare = null;
        for (int i = 0; i < 1000 && fare == null; i++) {
            idleMainLooper();
            Thread.sleep(10);
            ViewGroup month = (ViewGroup) picker(R.id.calendar_view).getChildAt(0);
            for (int w = 2; w < month.getChildCount() && fare == null; w++) {
                ViewGroup week = (ViewGroup) month.getChildAt(w);
                for (int d = 0; d < 7; d++) {
                    String text = ((CalendarCellView) week.getChildAt(d)).getDayOfMonthTextView().getText().toString();
                    // Two day digits, a line break and then digits mean the cell shows a fare
                    // under its day.
                    if (text.matches("\\d\\d\\n\\d+.*")) fare = text;
                }
            }
        }
        assertTrue("no fare shown", fare != null);
    }
}
