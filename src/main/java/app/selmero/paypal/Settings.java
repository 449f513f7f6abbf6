package app.selmero.paypal;

import android.content.Context;

import com.bravonix.ElleRix.R;

/**
 * The PayPal checkout options of the app: the name shown to the payer, the landing page, the
 * transaction intent (the values of the paypal_* strings) and whether PayPal Credit is offered.
 */
public class Settings {

    public static String getPayPalDisplayName(Context context) {
        return context.getString(R.string.app_name);
    }

    public static String getPayPalLandingPageType(Context context) {
        return context.getString(R.string.paypal_landing_page_type_login);
    }

    public static String getPayPalIntentType(Context context) {
        return context.getString(R.string.paypal_intent_sale);
    }

    public static boolean isPayPalCreditOffered(Context context) {
        return false;
    }
}
