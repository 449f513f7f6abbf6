package app.ellerix.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.bravonix.ElleRix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.obrazo.AKBC_UAE_PG_Main_Activity;

import static app.ellerix.activity.Screens.next;
import static app.ellerix.activity.Screens.open;
import static app.ellerix.activity.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's first list: travel utility (pay against a trip id), medical, share, feedback, rating and chat. */
@RunWith(RobolectricTestRunner.class)
public class AKBC_TravelUtility_ActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private AKBC_Home_Activity home;
    private RecyclerView drawer;

    @Before
    public void home() {
        SharedPreferencesManager.writeString(app, app.getString(R.string.str_preference_country_selected), "AED");
        home = open(AKBC_Home_Activity.class, new Intent());
        drawer = home.findViewById(R.id.rv_navigation);
    }

    private static void fill(AKBC_TravelUtility_Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void travelUtilityOpensThePaymentScreenOfTheMarket() throws Exception {
        tap(drawer, 0);
        AKBC_TravelUtility_Activity utility = open(AKBC_TravelUtility_Activity.class, next(home));
        fill(utility, R.id.edtfullnm, "Asha Rao");
        fill(utility, R.id.edtnetfr, "0");
        fill(utility, R.id.edtTransId, "AT4321");
        fill(utility, R.id.edtContactdetails, "9876543210");
        fill(utility, R.id.edtEmaildetails, "asha@mail.in");
        utility.findViewById(R.id.btnBooknow).performClick();
        assertNotNull(((EditText) utility.findViewById(R.id.edtnetfr)).getError());   // nothing to pay
        assertNull(shadowOf(utility).getNextStartedActivity());

        fill(utility, R.id.edtnetfr, "1500");
        utility.findViewById(R.id.btnBooknow).performClick();
        Intent pay = next(utility);
        assertEquals(AKBC_UAE_PG_Main_Activity.class.getName(), pay.getComponent().getClassName());
        assertEquals("AT4321", pay.getStringExtra("txId"));
        assertEquals("1500", pay.getStringExtra("amount"));
        assertEquals("Travel Utility", pay.getStringExtra("cameFrom"));
        assertEquals(1500, Utils.mList_payment.get(0).getNetFare());
    }

    @Test
    public void drawerEntries() throws Exception {
        tap(drawer, 2);
        WebView medical = open(AKBC_Medical_Activity.class, next(home)).findViewById(R.id.webView1);
        assertEquals("https://medical-portal.example/", shadowOf(medical).getLastLoadedUrl());
        tap(drawer, 5);
        assertEquals(Intent.ACTION_CHOOSER, next(home).getAction());   // share the app
        tap(drawer, 6);
        assertEquals("gulf-support@agency.example", next(home).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);   // feedback
        tap(drawer, 7);
        assertEquals("market", next(home).getData().getScheme());   // rate
        tap(drawer, 8);
        WebView chat = open(AKBC_ChatBot_Activity.class, next(home)).findViewById(R.id.webView1);
        assertEquals("https://chatbot.example/chatbot.html", shadowOf(chat).getLastLoadedUrl());
    }
}
