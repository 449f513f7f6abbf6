/*
 * Sends browsable VIEW intents for the site's paths to this package and asserts that the manifest
 * resolves each to the named activity. It then opens that activity with the same link and checks
 * what the screen does with it: forward a package id, load a market's web page, list offers, or
 * store the link. The AED market is set first, and the visa, medical and offers checks depend on
 * it.
 */
package app.ellerix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ellerix.util.SharedPreferencesManager;

import static app.ellerix.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The app's links (m.bookingsite.example, as cleverTap builds them) reach, through the manifest, the screens that read them. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinksTest {

    /**
     * The application context is used both to resolve the links and to address the intents to the
     * resolved class.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /** Opens the screen the package manager resolves the link to, as a browser's tap would. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T follow(Class<T> expected, String page) throws Exception {
        // Setting the package limits resolution to this app's activities, and MATCH_DEFAULT_ONLY
        // keeps only filters that also accept the default category, as a tap from a browser needs.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.bookingsite.example/" + page))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        ResolveInfo to = app.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(expected.getName(), to.activityInfo.name);
        // The explicit class is set on the same VIEW intent, so the opened screen still reads the
        // link's data and query.
        return open((Class<T>) Class.forName(to.activityInfo.name), view.setClassName(app, to.activityInfo.name));
    }

    private static String page(Activity screen) {
        // The last URL the screen's webView1 was asked to load, as its shadow records it.
        return shadowOf(screen.<WebView>findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    @Test
    public void linksOpenTheScreensTheyName() throws Exception {
        market("AED");
        AKBC_Card_Holidays_Activity holidays = follow(AKBC_Card_Holidays_Activity.class, "holidays/package?id=DXB-301");
        // The id query parameter of the link must reach the next screen as its packageid extra.
        assertEquals("DXB-301", next(holidays).getStringExtra("packageid"));

        AKBC_Visa_Activity visa = follow(AKBC_Visa_Activity.class, "visa/&country_selected=AED");
        assertEquals("https://www.travel-portal.example/visa?aui=507", page(visa));
        assertNull(shadowOf(visa).getNextStartedActivity());   // the market's own link stays
        AKBC_Medical_Activity medical = follow(AKBC_Medical_Activity.class, "medical/&country_selected=AED");
        assertEquals("https://medical-portal.example/", page(medical));

        AKBC_Offers_Activity offers = follow(AKBC_Offers_Activity.class, "offers");
        ListView list = offers.findViewById(R.id.mList);
        until(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());   // the UAE's offers
        AKBC_Offers_Web_Activity holidayOffers = follow(AKBC_Offers_Web_Activity.class, "offers/holidays");
        assertEquals("https://holidays-portal.example/holidays?aui=507", page(holidayOffers));

        String search = "flight/search?utl=AE&country_selected=AED&srType=O&from=DXB&to=BOM";
        follow(AKBC_SplashActivity.class, search);   // the launcher keeps the link it was opened with
        assertEquals("https://m.bookingsite.example/" + search,
                SharedPreferencesManager.getSharedPreferenceString(app, app.getString(R.string.str_preference_deepLinkURL)));
    }
}
