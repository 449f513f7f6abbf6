package app.ellerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import app.ellerix.Fragments.AKBC_Fragment_Multi_City;
import app.ellerix.Fragments.AKBC_Fragment_One_Way;
import app.ellerix.Fragments.AKBC_Fragment_Round_Trip;
import app.ellerix.Fragments.AKBC_Recent_Search_Fragment;
import app.ellerix.Interface.Communicator;
import app.ellerix.adapter.ViewPagerAdapter;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Flight search host: the one-way, round-trip, multi-city and recent-search tabs. The search
 * fragments switch tabs through Communicator, and a tapped recent search is restored into the tab
 * of its trip type.
 */
public class AKBC_Flight_Search_Activity extends AppCompatActivity implements Communicator,
        AKBC_Recent_Search_Fragment.OnDataPass {

    private static final int TAB_ONE_WAY = 0, TAB_ROUND_TRIP = 1, TAB_MULTI_CITY = 2;

    private ViewPager viewPager;
    private ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akbc_flight_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.flight);

        viewPager = (ViewPager) findViewById(R.id.vp_flight_search);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tl_flight_search);

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(AKBC_Fragment_One_Way.newInstance());
        adapter.addFrag(AKBC_Fragment_Round_Trip.newInstance());
        adapter.addFrag(AKBC_Fragment_Multi_City.newInstance());
        adapter.addFrag(new AKBC_Recent_Search_Fragment());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        String[] titles = {AKBC_Fragment_One_Way.TITLE, AKBC_Fragment_Round_Trip.TITLE,
                AKBC_Fragment_Multi_City.TITLE, getString(R.string.str_recent_searches)};
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
    }

    /**
     * A search fragment asks for another tab: one way picked a date range (to round trip), round
     * trip dropped its return (to one way).
     */
    @Override
    public void respond(int tabPos, boolean isFlightPage) {
        if (isFlightPage) {
            viewPager.setCurrentItem(tabPos);
        }
    }

    /**
     * A recent search was tapped at position pos of the history, newest first. The tab of its
     * trip type is told to restore it and is shown.
     */
    @Override
    public void onDataPass(String pos) {
        List<Resent_History> history = new DatabaseHelper(this).getResent_HistoryData();
        Collections.sort(history, new Comparator<Resent_History>() {
            @Override
            public int compare(Resent_History h1, Resent_History h2) {
                return h1.getId() < h2.getId() ? 1 : -1;
            }
        });
        int index = Integer.parseInt(pos);
        if (index >= history.size()) {
            return;
        }
        String trip = history.get(index).getmTrip();
        int tab;
        if ("Multicity".equals(trip)) {
            Utils.fromMCToRecentHistory = true;
            tab = TAB_MULTI_CITY;
        } else if ("Round Trip".equals(trip)) {
            Utils.fromRTToRecentHistory = true;
            tab = TAB_ROUND_TRIP;
        } else {
            Utils.fromOWToRecentHistory = true;
            tab = TAB_ONE_WAY;
        }
        SharedPreferencesManager.writeString(this, "tab_selection", "true");
        viewPager.setCurrentItem(tab, false);

        // A tab the pager kept alive is not resumed again on its own: attaching it anew runs its
        // onResume, which restores the search.
        Fragment page = (Fragment) adapter.instantiateItem(viewPager, tab);
        adapter.finishUpdate(viewPager);
        getSupportFragmentManager().beginTransaction().detach(page).attach(page).commitNow();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Opened from the launcher shortcut, the back key leads to the home screen.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("fromShortcut", false)) {
            startActivity(new Intent(this, AKBC_Home_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }
}
