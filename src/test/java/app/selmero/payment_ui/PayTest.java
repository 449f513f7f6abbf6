package app.selmero.payment_ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.ellerix.activity.AKBC_Repayment_Activity;
import app.ellerix.model.AKBC_Payment_Amount;
import app.ellerix.util.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The pay screens' tests: what the travel utility screen leaves before a pay screen opens, and following the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class PayTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /** The payer of a reference: each test pays as its own customer (the stand-in server keeps cards per customer). */
    public static String email(String reference) {
        return "asha." + reference + "@example.com";
    }

    /**
     * A guest paying a travel-utility reference in India (AKBC_TravelUtility_Activity's pay button): the contact
     * and the reference with "X1" in the prefs, the amount as the payment to check against, the picker's intent.
     */
    public static Intent utility(Class<? extends Activity> screen, String reference, int amount) {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences(c.getString(R.string.str_preference_file), Context.MODE_PRIVATE).edit()
                .putString(c.getString(R.string.str_preference_EmailId), email(reference))
                .putString(c.getString(R.string.str_preference_Mobile_Number), "9820012345")
                .putString(c.getString(R.string.str_preference_username), "Asha Rao")
                .putString(c.getString(R.string.str_preference_payment_mode), "Flight")
                .putString(c.getString(R.string.str_preference_transactionID), reference + "X1")
                .putString(c.getString(R.string.str_preference_utl), "UTL" + reference)
                .putString(c.getString(R.string.str_preference_country_selected), "INR").commit();
        Utils.Currency = "INR";
        Utils.mList_payment.clear();
        AKBC_Payment_Amount payment = new AKBC_Payment_Amount();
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

    /** The picker of a payment, once its gateway rows are shown. */
    public static AKBC_PG_Main_Activity picker(Intent intent) throws Exception {
        final AKBC_PG_Main_Activity pick = start(AKBC_PG_Main_Activity.class, intent);
        until(() -> pick.findViewById(R.id.rel_credit).isShown());
        return pick;
    }

    /** Chooses a row of the picker and pays: the screen that opens. */
    public static Activity choose(AKBC_PG_Main_Activity pick, int row) throws Exception {
        until(() -> pick.findViewById(row).isShown());
        tap(pick.findViewById(row));
        if (shadowOf(pick).peekNextStartedActivity() == null) {
            tap(pick.findViewById(R.id.btnSecurepay));
        }
        return follow(pick);
    }

    /** Chooses the named wallet of the wallet list and pays: the wallet's screen that opens. */
    public static Activity payWith(Activity wallets, String name) throws Exception {
        RecyclerView rows = wallets.findViewById(R.id.rvwallets);
        until(() -> rows.findViewHolderForAdapterPosition(0) != null);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            settle(50);
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.tv_wallet_name)).getText().toString().equals(name)) {
                row.findViewById(R.id.mLayout).performClick();
            }
        }
        tap(wallets.findViewById(R.id.btnSecurepay));
        return follow(wallets);
    }

    /** From a pay screen whose gateway said unpaid: the result page, then the repayment screen it opens. */
    public static Activity repaymentAfter(Activity payScreen) throws Exception {
        Activity result = follow(payScreen);
        assertEquals(AKBC_Success_Page_Activity.class, result.getClass());
        Activity repay = follow(result);
        assertEquals(AKBC_Repayment_Activity.class, repay.getClass());
        return repay;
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

    /** Lets the screens run for a while (answers that may still come). */
    public static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
        }
    }

    /** A second later: the screens ignore taps within a second of the last one. */
    public static void later() {
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    }

    public static void tap(View view) {
        later();
        view.performClick();
    }

    /** The next screen the app starts, waiting for it. */
    public static Intent next(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Follows the app from one screen to the one it opens, as Android would. */
    public static Activity follow(Activity from) throws Exception {
        Intent intent = next(from);
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The stand-in's gateway list of a market, as the agency sets it: these codes ("rzr_cc|rzr_nb"), or "" for the run's list again. */
    public static void gateways(String currency, String codes) throws Exception {
        post("https://app.agency.example/_stub/gateways", "application/x-www-form-urlencoded", "currency=" + currency + "&codes=" + codes);
    }

    /** A POST to the stand-in server (as a gateway's page or another part of the app sends it): the answer's text. */
    public static String post(String url, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return out.toString("UTF-8");
    }
}
