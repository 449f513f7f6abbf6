package app.selmero.payment_ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.ellerix.model.AKBC_Payment_Amount;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the travel utility screen leaves behind before it opens a pay screen, and waiting for the stand-in server. */
public final class PaySupport {
    private PaySupport() {
    }

    /**
     * A guest paying a travel-utility reference in India (AKBC_TravelUtility_Activity's pay button):
     * prefs with the contact, the reference with "X1", and the amount as the payment to check against.
     */
    public static Intent utility(Class<? extends Activity> screen, String reference, int amount) {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences(c.getString(R.string.str_preference_file), Context.MODE_PRIVATE).edit()
                .putString(c.getString(R.string.str_preference_EmailId), "asha.rao@example.com")
                .putString(c.getString(R.string.str_preference_Mobile_Number), "9820012345")
                .putString(c.getString(R.string.str_preference_username), "Asha Rao")
                .putString(c.getString(R.string.str_preference_payment_mode), "Flight")
                .putString(c.getString(R.string.str_preference_transactionID), reference + "X1")
                .putString(c.getString(R.string.str_preference_utl), "UTL" + reference)
                .putString(c.getString(R.string.str_preference_country_selected), "INR")
                .commit();
        Utils.Currency = "INR";
        Utils.mList_payment.clear();
        AKBC_Payment_Amount payment = new AKBC_Payment_Amount();
        payment.setPgcrg(0);
        payment.setNetFare(amount);
        Utils.mList_payment.add(payment);
        Constants.mList_bank.clear();
        Constants.mList_bank_emi.clear();
        Constants.mList_bank_razorpay.clear();
        Constants.mFareBreakupArrayList.clear();
        Constants.Razorpay_Customer_Id = "";
        return new Intent(c, screen).putExtra("txId", reference).putExtra("amount", String.valueOf(amount))
                .putExtra("pgcrg", "0").putExtra("sid", "").putExtra("cameFrom", "Travel Utility");
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there). */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out waiting for the screen");
    }

    /** A tap as a person makes it: the screens ignore taps within a second of the last one. */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        view.performClick();
    }

    /** The next screen the activity starts, waiting for it. */
    public static Intent next(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Follows the app from one screen to the one it opens, as Android would. */
    public static Activity follow(Activity from) throws Exception {
        Intent intent = next(from);
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
