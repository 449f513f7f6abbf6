/*
 * Robolectric tests of the home screen with the currency set to AED and no login. The backend is
 * started once per class, and each test builds a fresh, resumed home activity. The tests cover the
 * drawer's two RecyclerViews, tapped with real touch events; the fragment container and the back
 * key; the service entries; and the offer list loaded into the static Utils.offerDataList. idle()
 * runs both immediate and short delayed main thread work after each action.
 */
package app.ellerix.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ellerix.Fragments.AKBC_Legal_Fragment;
import app.ellerix.util.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home (AED market, guest): the drawer with its two lists, the drawer fragments in the container,
 * the service entries and the session's offers.
 */
@RunWith(RobolectricTestRunner.class)
public class AKBC_Home_ActivityTest {

    private ActivityController<AKBC_Home_Activity> controller;
    private AKBC_Home_Activity home;

    @BeforeClass
    public static void server() throws Exception {
        // Starts the backend once, before any home activity is built, so that loads like the
        // offers in offers_areLoadedForTheSession get a reply.
        Backend.start();
    }

    @Before
    public void setUp() {
        Utils.Currency = "AED";
        // Null marks "not loaded yet"; the offers test polls until it changes.
        Utils.offerDataList = null;
        controller = Robolectric.buildActivity(AKBC_Home_Activity.class).setup();
        home = controller.get();
        idle();
    }

    private static void idle() {
        // Runs what is queued now, then advances the clock 100 ms so that short delayed posts also
        // run.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** A finger tap on a row, as RecyclerItemClickListener sees it. */
    private static void tap(RecyclerView list, int position) {
        // Only works on rows that are laid out, because findViewByPosition returns null for
        // others. The touch point is 1 px inside the left edge and halfway down the row.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + 1, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart, at the same point, read as one tap rather than a long
        // press or a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void drawer_listsEntries_andOneTapStartsOneScreenAfterResumes() {
        RecyclerView items = (RecyclerView) home.findViewById(R.id.rv_navigation);
        RecyclerView fragments = (RecyclerView) home.findViewById(R.id.rv_navigation_fragment);
        // Expects 9 screen entries and 4 fragment entries in the drawer.
        assertEquals(9, items.getAdapter().getItemCount());
        assertEquals(4, fragments.getAdapter().getItemCount());

        // A pause and resume before the tap; the asserts below expect a single tap to still start
        // exactly one screen.
        controller.pause().resume();
        idle();
        tap(items, 1);

        assertEquals(AKBC_Offers_Activity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void drawerFragment_goesIntoContainer_andBackReturnsHome() {
        // Entry 1 of the fragment list opens the legal fragment.
        tap((RecyclerView) home.findViewById(R.id.rv_navigation_fragment), 1);

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AKBC_Legal_Fragment);
        // A fragment in the container hides the home content.
        assertEquals(View.GONE, home.findViewById(R.id.ll_home_content).getVisibility());

        // Back removes the fragment, and the home content shows again.
        home.onBackPressed();
        idle();
        assertNull(home.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_home_content).getVisibility());
        // Home's toolbar is the action bar again.
        home.getSupportActionBar().setTitle("Home");
        assertEquals("Home", ((Toolbar) home.findViewById(R.id.toolbar_home)).getTitle());
    }

    @Test
    public void entries_startTheirServices() {
        home.findViewById(R.id.tv_home_flights).performClick();
        // The flight search screen is matched by its name string.
        assertEquals("app.ellerix.activity.AKBC_Flight_Search_Activity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tv_home_blog).performClick();
        Intent blog = shadowOf(home).getNextStartedActivity();
        assertEquals(AKBC_Social_blogs_Activity.class.getName(), blog.getComponent().getClassName());
        // The blog entry tells the shared social screen which page to show through the "action"
        // extra.
        assertEquals("Blog", blog.getStringExtra("action"));
    }

    @Test
    public void offers_areLoadedForTheSession() throws Exception {
        // The offers arrive off the main thread, so the loop polls for up to 10 s of real time. It
        // idles the main looper each pass so the reply can be delivered.
        long end = System.currentTimeMillis() + 10000;
        while (Utils.offerDataList == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(Utils.offerDataList.getAKBCFlight().size() > 0);
        assertTrue(((RecyclerView) home.findViewById(R.id.rv_offer_deals)).getAdapter().getItemCount() > 0);
    }
}
