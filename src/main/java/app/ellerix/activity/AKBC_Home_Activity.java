package app.ellerix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import app.ellerix.Fragments.AKBC_Navigation_Fragment;
import app.ellerix.Interface.OfferDataListener;
import app.ellerix.Interface.OfferDetailsListener;
import app.ellerix.adapter.AKBC_Offer_Deals_Adapter;
import app.ellerix.api.OfferAPI;
import app.ellerix.model.offerdata.AKBC_OfferData;
import app.ellerix.model.offerdata.AKBC_OfferDetails;
import app.ellerix.util.AppUtil;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Home of the AED, KWD and SAR markets. The drawer (START) holds AKBC_Navigation_Fragment, whose
 * setting, legal and contact fragments go into R.id.container on the back stack. The content
 * lists the services, which return here when closed, and the offers that the flight search and
 * holiday screens later read from Utils.offerDataList.
 */
public class AKBC_Home_Activity extends AppCompatActivity implements OfferDataListener, OfferDetailsListener {

    private static final String FLIGHT_SEARCH = "app.ellerix.activity.AKBC_Flight_Search_Activity";

    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    private LinearLayout ll_home_content;
    private RecyclerView rv_offer_deals;
    private SharedPreferences preferences;
    private String country_selected, utl, uID, language;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        preferences = SharedPreferencesManager.getPreferencesInstance(this);
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), Utils.Currency);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        language = preferences.getString(getString(R.string.str_preference_lang), "en");
        mTracker = ((AppController) getApplication()).getDefaultTracker();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar_home);
        ll_home_content = (LinearLayout) findViewById(R.id.ll_home_content);
        rv_offer_deals = (RecyclerView) findViewById(R.id.rv_offer_deals);
        rv_offer_deals.setLayoutManager(new LinearLayoutManager(this));
        rv_offer_deals.setNestedScrollingEnabled(false);
        setHomeToolbar();

        // Added in code, not as a <fragment> tag: the fragment looks up drawerLayout on the activity
        // while it builds its view, which it can only find once the content view is set.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.nav_drawer, new AKBC_Navigation_Fragment()).commit();
        }
        // The drawer fragments set their own toolbar as action bar; when the last one is popped
        // Home's toolbar and content come back.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    ll_home_content.setVisibility(View.VISIBLE);
                    setHomeToolbar();
                    invalidateOptionsMenu();
                } else {
                    ll_home_content.setVisibility(View.GONE);
                }
            }
        });

        setServiceEntries();
        Utils.createShortcut(this, country_selected);
        getOffers();
    }

    private void setHomeToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        if (drawerToggle != null) {
            drawerLayout.removeDrawerListener(drawerToggle);
        }
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /**
     * Each entry opens a service screen; those screens go back to Home with CLEAR_TOP.
     */
    private void setServiceEntries() {
        setEntry(R.id.tv_home_flights, new Intent().setClassName(this, FLIGHT_SEARCH));
        setEntry(R.id.tv_home_holidays, new Intent(this, AKBC_Card_Holidays_Activity.class));
        setEntry(R.id.tv_home_offers, new Intent(this, AKBC_Offers_Activity.class));
        setEntry(R.id.tv_home_visa, new Intent(this, AKBC_Visa_Activity.class));
        setEntry(R.id.tv_home_webcheckin, new Intent(this, AKBC_WebCheckIn_Activity.class));
        setEntry(R.id.tv_home_cabs, new Intent(this, AKBC_AkbarCabs_Activity.class));
        setEntry(R.id.tv_home_medical, new Intent(this, AKBC_Medical_Activity.class));
        setEntry(R.id.tv_home_cruise, new Intent(this, AKBC_Cruise_Activity.class));
        // AKBC_Social_blogs_Activity loads the page named by "action".
        setEntry(R.id.tv_home_facebook, new Intent(this, AKBC_Social_blogs_Activity.class).putExtra("action", "Facebook"));
        setEntry(R.id.tv_home_twitter, new Intent(this, AKBC_Social_blogs_Activity.class).putExtra("action", "Twitter"));
        setEntry(R.id.tv_home_instagram, new Intent(this, AKBC_Social_blogs_Activity.class).putExtra("action", "Instagram"));
        setEntry(R.id.tv_home_blog, new Intent(this, AKBC_Social_blogs_Activity.class).putExtra("action", "Blog"));
    }

    private void setEntry(int id, final Intent intent) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(intent);
            }
        });
    }

    /**
     * The offers are fetched once per session (the splash, a language change and a logout set
     * Utils.offerDataList to null): every offer of the market and the holiday groups, which the
     * flight search and holiday screens read later.
     */
    private void getOffers() {
        if (Utils.offerDataList != null && Utils.offerDataList.getAKBCFlight() != null) {
            OfferData(Utils.offerDataList);
        } else if (AppUtil.checkConnection(this)) {
            new OfferAPI(this, this, "", "", utl, uID, country_selected, this, language).makeJsonAPIFor_OfferAPI();
        }
    }

    @Override
    public void OfferData(AKBC_OfferData offerData) {
        Utils.offerDataList = offerData;
        if (offerData.getAKBCFlight() != null) {
            rv_offer_deals.setAdapter(new AKBC_Offer_Deals_Adapter(this, this, offerData.getAKBCFlight(), utl, uID, this));
        }
    }

    /**
     * The deals adapter opens the offer screens itself and requests no details through Home.
     */
    @Override
    public void OfferDetails(AKBC_OfferDetails offerDetails) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        mTracker.setScreenName("Home Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_notifications) {
            startActivity(new Intent(this, AKBC_Notifications_Activity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then pops a drawer fragment, then leaves the app.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
