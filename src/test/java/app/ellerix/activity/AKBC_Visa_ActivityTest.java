package app.ellerix.activity;

import android.content.Context;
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
import org.robolectric.RuntimeEnvironment;

import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import static app.ellerix.activity.AKBC_Card_Holidays_ActivityTest.text;
import static app.ellerix.activity.Screens.next;
import static app.ellerix.activity.Screens.open;
import static app.ellerix.activity.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The web services of Home: visa, cruise, cabs with their offer banner, and the social pages and blog. */
@RunWith(RobolectricTestRunner.class)
public class AKBC_Visa_ActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private AKBC_Home_Activity home;

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @Before
    public void home() {
        SharedPreferencesManager.writeString(app, app.getString(R.string.str_preference_country_selected), "AED");
        home = open(AKBC_Home_Activity.class, new Intent());
    }

    @After
    public void market() {
        Utils.Currency = "INR";
    }

    private String site(int entry, int webView) throws Exception {
        home.findViewById(entry).performClick();
        Intent intent = next(home);
        WebView web = open(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent).findViewById(webView);
        return shadowOf(web).getLastLoadedUrl();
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
        assertEquals(AKBC_Home_Activity.class.getName(), next(kuwaitLink).getComponent().getClassName());
    }

    @Test
    public void cabsShowTheMarketsCabOffer() throws Exception {
        Utils.Currency = "INR";
        home.findViewById(R.id.tv_home_cabs).performClick();
        AKBC_AkbarCabs_Activity cabs = open(AKBC_AkbarCabs_Activity.class, next(home));
        assertEquals("https://www.cabs.example/mobile", shadowOf(cabs.<WebView>findViewById(R.id.webView1)).getLastLoadedUrl());
        until(() -> cabs.findViewById(R.id.offerlayout).getVisibility() == View.VISIBLE);
        assertEquals("150 off on airport cabs: use code ATCAB", text(cabs, R.id.txtOfferMesg));
    }
}
