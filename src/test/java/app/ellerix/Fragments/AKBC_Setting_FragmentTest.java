/*
 * Robolectric tests of the home screen's drawer, run against a local backend. Each test opens a
 * fresh home in the AED market, and the @After step restores the static Utils currency and
 * language so no later test inherits them. Settings spinners are driven through real selection, so
 * picking an entry fires the screen's listener; the tests then read the started intent with next()
 * or nextName() and the stored choice through pref(). drawerFragment() taps a drawer row and
 * returns the fragment then in the container.
 */
package app.ellerix.Fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ellerix.activity.AKBC_ContactUs_Activity;
import app.ellerix.activity.AKBC_Home_Activity;
import app.ellerix.activity.AKBC_Login_Activity;
import app.ellerix.activity.AKBC_PrivacyPolicyActivity;
import app.ellerix.activity.AKBC_TermsConditionsActivity;
import app.ellerix.activity.AKBC_TravelUtility_Activity;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.obrazo.AKBC_UAE_PG_Main_Activity;

import static app.ellerix.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's drawer: settings (language, country), legal pages, contact, sign-in, travel utility and the other entries. */
@RunWith(RobolectricTestRunner.class)
public class AKBC_Setting_FragmentTest {

    /**
     * Application context used for preferences and string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private AKBC_Home_Activity home;

    @BeforeClass
    public static void server() throws Exception {
        // Set before any activity is built, so every spinner created in these tests follows it.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");   // selections reported from layout, as Android does
        Backend.start();
    }

    @Before
    public void home() {
        market("AED");
        Utils.Currency = "AED";
        // Opened again for each test, so the drawer reflects the market and sign-in state stored
        // just before.
        home = open(AKBC_Home_Activity.class, new Intent());
    }

    @After
    public void reset() {
        Utils.Currency = "INR";
        Utils.Language = "en";
    }

    private <T extends Fragment> T drawerFragment(int position, Class<T> type) throws Exception {
        tap(home.findViewById(R.id.rv_navigation_fragment), position);
        // type.cast throws ClassCastException when the row opened a different fragment, which
        // fails the test at that point.
        return type.cast(home.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    private static void choose(Fragment f, int spinner, int position) {
        f.getView().<Spinner>findViewById(spinner).setSelection(position);
        // Idles the main looper for 100 ms so the selection callback posted by the spinner runs
        // before the test checks its effects.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private String pref(int key) {
        // The preference key is itself a string resource, so the resource is looked up first and
        // its text is used as the key.
        return SharedPreferencesManager.getSharedPreferenceString(app, app.getString(key));
    }

    @Test
    public void countryAndLanguageSettings() throws Exception {
        AKBC_Setting_Fragment settings = drawerFragment(0, AKBC_Setting_Fragment.class);
        // Index 1 is the UAE, the market set up in @Before.
        assertEquals(1, settings.getView().<Spinner>findViewById(R.id.spin_country).getSelectedItemPosition());   // UAE
        choose(settings, R.id.spin_country, 2);   // Kuwait: signed out, back to login in the new market
        Intent login = next(home);
        assertEquals(AKBC_Login_Activity.class.getName(), login.getComponent().getClassName());
        // The login is started with FLAG_ACTIVITY_CLEAR_TASK, so the old task does not stay
        // beneath it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("KWD", pref(R.string.str_preference_country_selected));

        // The same home is reused after the country change; language index 1 restarts home and
        // stores "ar".
        choose(drawerFragment(0, AKBC_Setting_Fragment.class), R.id.spin_language, 1);
        assertEquals(AKBC_Home_Activity.class.getName(), nextName(home));
        assertEquals("ar", pref(R.string.str_preference_lang));
    }

    @Test
    public void returningToTheSettingsChangesNothing() throws Exception {
        drawerFragment(0, AKBC_Setting_Fragment.class);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        drawerFragment(1, AKBC_Legal_Fragment.class);
        // The spinners are rebuilt with the stored choices, and that initial selection must not
        // count as a change.
        home.onBackPressed();   // back to the settings: their spinners only show the stored choices again
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Neither a login nor a home restart is started, and the country stays AED.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("AED", pref(R.string.str_preference_country_selected));
    }

    @Test
    public void legalPagesOfTheMarket() throws Exception {
        AKBC_Legal_Fragment legal = drawerFragment(1, AKBC_Legal_Fragment.class);
        legal.getView().findViewById(R.id.tv_terms_condition).performClick();
        WebView terms = open(AKBC_TermsConditionsActivity.class, next(home)).findViewById(R.id.webView1);
        // Polled until the page content has been loaded into the WebView.
        until(() -> shadowOf(terms).getLastLoadDataWithBaseURL() != null);
        // Both legal pages are checked for the market code AED in their loaded text.
        assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.contains("Terms and conditions (AED)"));
        legal.getView().findViewById(R.id.tv_privacy_policies).performClick();
        WebView privacy = open(AKBC_PrivacyPolicyActivity.class, next(home)).findViewById(R.id.webView1);
        until(() -> shadowOf(privacy).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(privacy).getLastLoadDataWithBaseURL().data.contains("Privacy policy (AED)"));
    }

    @Test
    public void contactAndSignIn() throws Exception {
        AKBC_ContactUs_Fragment contact = drawerFragment(2, AKBC_ContactUs_Fragment.class);
        assertEquals(app.getString(R.string.tel_no_uae), text(contact.getView(), R.id.tv_tel_number));
        contact.getView().findViewById(R.id.ll_mail_us).performClick();
        // Only the first recipient of the mail intent is checked.
        assertEquals("support.gulf@mail.example", next(home).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        home.onBackPressed();
        // Row 3 starts the sign-in flow for a guest and the sign-out flow for a signed-in user.
        tap(home.findViewById(R.id.rv_navigation_fragment), 3);   // a guest signs in
        assertEquals(AKBC_Login_Activity.class.getName(), nextName(home));
        SharedPreferencesManager.writeString(app, app.getString(R.string.str_preference_user_active), "Native");
        SharedPreferencesManager.writeString(app, app.getString(R.string.str_preference_EmailId), "asha@mail.in");
        // Home is rebuilt after the sign-in preferences are written, so the drawer reads the
        // signed-in state.
        home = open(AKBC_Home_Activity.class, new Intent());
        tap(home.findViewById(R.id.rv_navigation_fragment), 3);   // a signed-in user signs out
        // Sign-out asks for confirmation first; its OK button is pressed here.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertEquals(AKBC_Login_Activity.class.getName(), nextName(home));
        // Signing out clears the stored email to an empty string but keeps the country.
        assertEquals("", pref(R.string.str_preference_EmailId));
        assertEquals("AED", pref(R.string.str_preference_country_selected));

        market("INR");   // India's contact page is the site's
        home = open(AKBC_Home_Activity.class, new Intent());
        tap(home.findViewById(R.id.rv_navigation_fragment), 2);
        // In the INR market row 2 starts an activity instead of showing a fragment. peek leaves
        // the intent queued for page() to read.
        assertEquals(AKBC_ContactUs_Activity.class.getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
        assertEquals("https://www.travel-portal.example/ContactUs?aui=507", page(home, R.id.webView));
    }

    @Test
    public void contactDialsTheNumberShownForTheMarket() throws Exception {
        market("KWD");
        home = open(AKBC_Home_Activity.class, new Intent());
        // Granted before the tap, so the contact number is dialled straight away instead of a
        // permission request being raised.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AKBC_ContactUs_Fragment contact = drawerFragment(2, AKBC_ContactUs_Fragment.class);
        assertEquals(app.getString(R.string.tel_no_kwd), text(contact.getView(), R.id.tv_tel_number));
        contact.getView().findViewById(R.id.tv_tel_number).performClick();
        // The scheme-specific part of the dial URI is the number itself, and it must equal the one
        // the fragment showed.
        assertEquals(app.getString(R.string.tel_no_kwd), next(home).getData().getSchemeSpecificPart());
    }

    @Test
    public void travelUtilityOpensThePaymentScreenOfTheMarket() throws Exception {
        // rv_navigation is a separate list from rv_navigation_fragment; its row 0 opens the travel
        // utility.
        tap(home.findViewById(R.id.rv_navigation), 0);
        AKBC_TravelUtility_Activity utility = open(AKBC_TravelUtility_Activity.class, next(home));
        int[] fields = {R.id.edtfullnm, R.id.edtnetfr, R.id.edtTransId, R.id.edtContactdetails, R.id.edtEmaildetails};
        String[] values = {"Asha Rao", "0", "AT4321", "9876543210", "asha@mail.in"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) utility.findViewById(fields[i])).setText(values[i]);
        }
        utility.findViewById(R.id.btnBooknow).performClick();
        // A net fare of "0" sets an error on that field and starts nothing.
        assertNotNull(((EditText) utility.findViewById(R.id.edtnetfr)).getError());   // nothing to pay
        assertNull(shadowOf(utility).getNextStartedActivity());

        ((EditText) utility.findViewById(R.id.edtnetfr)).setText("1500");
        utility.findViewById(R.id.btnBooknow).performClick();
        Intent pay = next(utility);
        assertEquals(AKBC_UAE_PG_Main_Activity.class.getName(), pay.getComponent().getClassName());
        assertEquals("AT4321", pay.getStringExtra("txId"));
        assertEquals("1500", pay.getStringExtra("amount"));
        assertEquals("Travel Utility", pay.getStringExtra("cameFrom"));
        // The payment entry goes into the static Utils.mList_payment list, with the net fare read
        // as the number 1500.
        assertEquals(1500, Utils.mList_payment.get(0).getNetFare());
    }

    @Test
    public void otherDrawerEntries() throws Exception {
        // Rows 2, 5, 6, 7 and 8 of this list each lead to a web page or an intent; rows 3 and 4
        // are not tested.
        RecyclerView drawer = home.findViewById(R.id.rv_navigation);
        tap(drawer, 2);
        assertEquals("https://medical-portal.example/", page(home, R.id.webView1));
        tap(drawer, 5);
        assertEquals(Intent.ACTION_CHOOSER, next(home).getAction());   // share the app
        tap(drawer, 6);
        assertEquals("gulf-support@agency.example", next(home).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);   // feedback
        tap(drawer, 7);
        // The rate entry uses the market URI scheme.
        assertEquals("market", next(home).getData().getScheme());   // rate
        tap(drawer, 8);
        assertEquals("https://chatbot.example/chatbot.html", page(home, R.id.webView1));
    }
}
