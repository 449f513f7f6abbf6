/*
 * Checks the web destinations reached from the home screen, with the market set to AED. home()
 * sets the market and opens a fresh home screen before each test. site clicks a home entry and
 * returns the URL its page loaded. Other tests follow a deep link, a custom-scheme link that no
 * installed app handles, and the cab screen's offer banner. reset puts the static Utils.Currency
 * back to INR afterwards, so a test that changes it leaves no trace on later tests in the same
 * process.
 */
package app.ellerix.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ellerix.util.Utils;

import static app.ellerix.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web services of Home: visa, cruise, cabs with their offer banner, and the social pages and blog. */
@RunWith(RobolectricTestRunner.class)
public class AKBC_Visa_ActivityTest {

    private AKBC_Home_Activity home;

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @Before
    public void home() {
        // market and open come from the Screens helpers, and the market is set before the home
        // screen is created.
        market("AED");
        home = open(AKBC_Home_Activity.class, new Intent());
    }

    @After
    public void reset() {
        Utils.Currency = "INR";
    }

    /**
     * The web view id differs by destination: the cruise page uses R.id.webView, and the others
     * use R.id.webView1.
     */
    private String site(int entry, int webView) throws Exception {
        home.findViewById(entry).performClick();
        return page(home, webView);
    }

    @Test
    public void visaCruiseAndSocialPages() throws Exception {
        assertEquals("https://www.travel-portal.example/visa?aui=507", site(R.id.tv_home_visa, R.id.webView1));
        assertEquals("https://www.travel-portal.example/jalesh-cruise/?aui=507", site(R.id.tv_home_cruise, R.id.webView));
        assertEquals("https://www.facebook.com/sampleagencygcc", site(R.id.tv_home_facebook, R.id.webView1));
        assertEquals("https://blog.sampleagency.example/", site(R.id.tv_home_blog, R.id.webView1));
        // a visa link of another market goes Home
        AKBC_Visa_Activity kuwaitLink = open(AKBC_Visa_Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.bookingsite.example/visa/&country_selected=KWD")));
        // The link's country_selected is KWD while the market is AED, so the visa screen hands
        // over to Home.
        assertEquals(AKBC_Home_Activity.class.getName(), nextName(kuwaitLink));
    }

    @Test
    public void whatsAppLinkWithoutWhatsAppKeepsTheVisaPage() throws Exception {
        home.findViewById(R.id.tv_home_visa).performClick();
        AKBC_Visa_Activity visa = open(AKBC_Visa_Activity.class, next(home));
        WebView web = visa.findViewById(R.id.webView1);
        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException. A true return means the web view does not load the link
        // itself, and the page stays open.
        shadowOf(visa.getApplication()).checkActivities(true);   // no app on this device opens whatsapp:// links
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "whatsapp://send?text=visa"));
        assertFalse(visa.isFinishing());
    }

    @Test
    public void cabsShowTheMarketsCabOffer() throws Exception {
        // The currency is switched after the home screen opened under AED, and the offer checked
        // below belongs to INR.
        Utils.Currency = "INR";
        home.findViewById(R.id.tv_home_cabs).performClick();
        AKBC_AkbarCabs_Activity cabs = open(AKBC_AkbarCabs_Activity.class, next(home));
        assertEquals("https://www.cabs.example/mobile", shadowOf(cabs.<WebView>findViewById(R.id.webView1)).getLastLoadedUrl());
        // The banner becomes visible only after the offer response arrives, so it is polled
        // instead of asserted at once.
        until(() -> cabs.findViewById(R.id.offerlayout).getVisibility() == View.VISIBLE);
        assertEquals("150 off on airport cabs: use code ATCAB", text(cabs, R.id.txtOfferMesg));
    }
}
