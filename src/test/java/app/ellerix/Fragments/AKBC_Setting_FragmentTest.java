package app.ellerix.Fragments;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ellerix.activity.AKBC_ContactUs_Activity;
import app.ellerix.activity.AKBC_Home_Activity;
import app.ellerix.activity.AKBC_Login_Activity;
import app.ellerix.activity.AKBC_PrivacyPolicyActivity;
import app.ellerix.activity.AKBC_TermsConditionsActivity;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import static app.ellerix.activity.Screens.next;
import static app.ellerix.activity.Screens.open;
import static app.ellerix.activity.Screens.tap;
import static app.ellerix.activity.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's second list: settings (language, country), legal (terms, privacy), contact, and sign-in/out. */
@RunWith(RobolectricTestRunner.class)
public class AKBC_Setting_FragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private AKBC_Home_Activity home;

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");   // selections reported from layout, as Android does
        Backend.start();
    }

    @Before
    public void home() {
        SharedPreferencesManager.writeString(app, app.getString(R.string.str_preference_country_selected), "AED");
        Utils.Currency = "AED";
        home = open(AKBC_Home_Activity.class, new Intent());
    }

    @After
    public void market() {
        Utils.Currency = "INR";
        Utils.Language = "en";
    }

    private <T extends Fragment> T drawerFragment(int position, Class<T> type) throws Exception {
        tap(home.findViewById(R.id.rv_navigation_fragment), position);
        ShadowLooper.idleMainLooper();
        return type.cast(home.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void countryAndLanguageSettings() throws Exception {
        AKBC_Setting_Fragment settings = drawerFragment(0, AKBC_Setting_Fragment.class);
        Spinner country = settings.getView().findViewById(R.id.spin_country);
        assertEquals(1, country.getSelectedItemPosition());   // UAE
        choose(country, 2);   // Kuwait: signed out, back to login in the new market
        Intent login = next(home);
        assertEquals(AKBC_Login_Activity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("KWD", SharedPreferencesManager.getSharedPreferenceString(app, app.getString(R.string.str_preference_country_selected)));

        settings = drawerFragment(0, AKBC_Setting_Fragment.class);
        choose(settings.getView().<Spinner>findViewById(R.id.spin_language), 1);
        assertEquals(AKBC_Home_Activity.class.getName(), next(home).getComponent().getClassName());
        assertEquals("ar", SharedPreferencesManager.getSharedPreferenceString(app, app.getString(R.string.str_preference_lang)));
    }

    @Test
    public void legalPagesOfTheMarket() throws Exception {
        AKBC_Legal_Fragment legal = drawerFragment(1, AKBC_Legal_Fragment.class);
        legal.getView().findViewById(R.id.tv_terms_condition).performClick();
        WebView terms = open(AKBC_TermsConditionsActivity.class, next(home)).findViewById(R.id.webView1);
        until(() -> shadowOf(terms).getLastLoadData() != null);
        assertTrue(shadowOf(terms).getLastLoadData().data.contains("Terms and conditions (AED)"));

        legal.getView().findViewById(R.id.tv_privacy_policies).performClick();
        WebView privacy = open(AKBC_PrivacyPolicyActivity.class, next(home)).findViewById(R.id.webView1);
        until(() -> shadowOf(privacy).getLastLoadData() != null);
        assertTrue(shadowOf(privacy).getLastLoadData().data.contains("Privacy policy (AED)"));
    }

    @Test
    public void contactAndSignIn() throws Exception {
        AKBC_ContactUs_Fragment contact = drawerFragment(2, AKBC_ContactUs_Fragment.class);
        assertEquals(app.getString(R.string.tel_no_uae), ((TextView) contact.getView().findViewById(R.id.tv_tel_number)).getText().toString());
        contact.getView().findViewById(R.id.ll_mail_us).performClick();
        Intent mail = next(home);
        assertEquals("support.gulf@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        home.onBackPressed();
        tap(home.findViewById(R.id.rv_navigation_fragment), 3);   // a guest signs in
        assertEquals(AKBC_Login_Activity.class.getName(), next(home).getComponent().getClassName());

        SharedPreferencesManager.writeString(app, app.getString(R.string.str_preference_country_selected), "INR");
        home = open(AKBC_Home_Activity.class, new Intent());
        tap(home.findViewById(R.id.rv_navigation_fragment), 2);   // India's contact page is the site's
        WebView site = open(AKBC_ContactUs_Activity.class, next(home)).findViewById(R.id.webView);
        assertEquals("https://www.travel-portal.example/ContactUs?aui=507", shadowOf(site).getLastLoadedUrl());
    }
}
