/*
 * Tests the airport picker by laying its lists out at a fixed size so their rows exist, then
 * driving the search box, a location update, the country list and the important-airports grid. A
 * pick is judged by the result the picker sets: RESULT_OK and an intent with code, city, country,
 * airport name and the loc it was opened with.
 */
package app.ellerix.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravonix.ElleRix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The airport picker lists the important airports, searches the airport file and finds the
 * airports near the user, and hands the chosen one back to the search form.
 */
@RunWith(RobolectricTestRunner.class)
public class AKBC_Airports_List_Search_New_ActivityTest {

    /**
     * Opens the picker for one side of the search, given by loc, with India as the origin country.
     */
    private AKBC_Airports_List_Search_New_Activity open(String loc) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AKBC_Airports_List_Search_New_Activity.class)
                .putExtra("loc", loc).putExtra("fromCountry", "India");
        return Robolectric.buildActivity(AKBC_Airports_List_Search_New_Activity.class, intent).setup().get();
    }

    /**
     * Measures the list exactly at 1000 by 3000 pixels and lays it out so its adapter's rows
     * become child views; tests call it again after each data change before reading rows.
     */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * The row index counts visible children, which equals the adapter position only while the list
     * sits at the top.
     */
    private static String code(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void searchByCityHandsTheAirportBack() {
        AKBC_Airports_List_Search_New_Activity picker = open("TO");
        ((EditText) picker.findViewById(R.id.mSearch)).setText("dubai");
        // Typing the lower-case city name narrows the results to one airport.
        RecyclerView results = list(picker, R.id.rv_search_results);
        assertEquals(1, results.getAdapter().getItemCount());

        View row = results.getChildAt(0);
        // A down and an up at the first row's centre, 20 ms apart, are sent to the list so the
        // pick goes through its touch handling.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        results.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        results.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("DXB", result.getStringExtra("code"));
        assertEquals("Dubai", result.getStringExtra("city"));
        assertEquals("United Arab Emirates", result.getStringExtra("country"));
        assertEquals("Dubai International Airport", result.getStringExtra("airportnm"));
        assertEquals("TO", result.getStringExtra("loc"));
    }

    @Test
    public void importantAirportsCountriesAndNearby() {
        AKBC_Airports_List_Search_New_Activity picker = open("FROM");
        RecyclerView important = list(picker, R.id.rv_most_searched);
        // Row 1 shows BOM in its second cell, the same cell that ll_item_2 clicks at the end.
        assertEquals(16, important.getAdapter().getItemCount());
        assertEquals("BOM", code(important, 1, R.id.tv_code_2));

        Location nearMumbai = new Location("fused");
        nearMumbai.setLatitude(19.10);
        nearMumbai.setLongitude(72.90);
        // A fix close to Mumbai, passed straight to the location callback, leaves exactly one
        // nearby airport in the results.
        picker.onLocationChanged(nearMumbai);
        RecyclerView results = list(picker, R.id.rv_search_results);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("BOM", code(results, 0, R.id.tv_code));

        picker.findViewById(R.id.ic_remove).performClick();
        picker.findViewById(R.id.tv_countries).performClick();
        idleMainLooper();
        RecyclerView countries = list(picker, R.id.rv_countries);
        // Only laid-out rows are searched, so Kuwait must fall within the 3000 pixels.
        for (int i = 0; i < countries.getChildCount(); i++) {
            if (code(countries, i, R.id.countryName).equals("Kuwait")) {
                countries.getChildAt(i).findViewById(R.id.countryName).performClick();
            }
        }
        // Choosing a country writes its name into the search box, which then lists KWI first.
        assertEquals("Kuwait", ((EditText) picker.findViewById(R.id.mSearch)).getText().toString());
        results = list(picker, R.id.rv_search_results);
        assertEquals("KWI", code(results, 0, R.id.tv_code));

        picker.findViewById(R.id.ic_remove).performClick();
        important = list(picker, R.id.rv_most_searched);
        // Clearing the search brings back the important airports, and the second cell of row 1
        // picks BOM directly.
        important.getChildAt(1).findViewById(R.id.ll_item_2).performClick();
        assertEquals("BOM", shadowOf(picker).getResultIntent().getStringExtra("code"));
    }
}
