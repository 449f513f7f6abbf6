/*
 * Displays one offer passed in through the launching Intent and lets the user act on it. onCreate
 * looks up the views, records the screen view in Google Analytics and Firebase, reads the offer
 * and its optional origin tag from the Intent, fills the views, and then attaches click handlers.
 * setData hides each section whose value is null or empty, and renders the terms as HTML in a
 * WebView. The submit button picks a booking screen from the offer type, finishes the offers list
 * screen when the origin tag matches, and closes this one.
 */
package app.ellerix.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import app.ellerix.model.AKBC_Offer;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

/**
 * Shows the details of a single offer.
 */
public class AKBC_Offer_Details_Activity extends AppCompatActivity {
    /**
     * Deserialized from the "offer_list" extra in getIntentData; it stays null if that extra is
     * absent, in which case setData leaves the layout as inflated.
     */
    AKBC_Offer offer_listObj;
    private FontTextView tv_title_offer, txDesc, txtPromo, txHdng, txtValid, txtTnC;
    private ImageView ic_offer;
    private Context context;
    Toolbar toolbar;
    Button btnSubmit;
    WebView webView;
    /**
     * Stays empty unless the Intent carries a "cameFrom" extra; the submit handler compares it
     * case-insensitively against "Offer".
     */
    private String cameFrom = "";
    private String screenName = "OfferDetailsScreen";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.offer_details_page);
        // Views are looked up first because setData and setListener dereference them;
        // getIntentData must run before setData, which reads offer_listObj.
        InitUI();
        setGA();
        setFirebaseDetails();
        getIntentData();
        setData();
        setListener();

    }

    private void setGA() {
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:", screenName));
        Utils.setFirebase_Event(screenName,screenName, "", "AKBC_Notifications_Activity", firebaseAnalytics);
    }

    private void InitUI() {
        ic_offer = (ImageView) findViewById(R.id.ic_offer);
        toolbar = findViewById(R.id.i_toolbar);
        FontTextView title = toolbar.findViewById(R.id.tv_search_title);
        // The toolbar becomes the action bar before its title is set; the title text comes from a
        // string resource, not from the offer.
        setSupportActionBar(toolbar);
        title.setText(getString(R.string.offers_details_title));

        webView = (WebView) findViewById(R.id.webView);
        txDesc = (FontTextView) findViewById(R.id.txDesc);
        txHdng = (FontTextView) findViewById(R.id.txHdng);
        txtValid = (FontTextView) findViewById(R.id.txtValid);
        txtTnC = (FontTextView) findViewById(R.id.txtTnC);
        txtPromo = (FontTextView) findViewById(R.id.txtPromo);
        tv_title_offer = (FontTextView) findViewById(R.id.txtTitleOffer);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
    }

    private void setListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When opened from the offers list, that list activity is finished through its
                // static reference so it does not remain behind the booking screen. If the
                // reference is null or finishing throws, the exception is printed and navigation
                // continues.
                if (cameFrom.equalsIgnoreCase("Offer")) {
                    try {
                        AKBC_Offers_Activity.offer_activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Intent intent;
                // Type matching is a lowercase substring test checked in this order, so the first
                // keyword found wins. For example, "Visa Holidays" lowercases to "visa holidays",
                // which contains "holidays" and opens the holidays screen. A null type, or one
                // matching no keyword, falls through to flight search.
                if (offer_listObj.getOffer_type() != null && offer_listObj.getOffer_type().toLowerCase().contains("holidays")) {
                    intent = new Intent(context, AKBC_Card_Holidays_Activity.class);
                } else if (offer_listObj.getOffer_type() != null && offer_listObj.getOffer_type().toLowerCase().contains("visa")) {
                    intent = new Intent(context, AKBC_Visa_Activity.class);
                } else if (offer_listObj.getOffer_type() != null && offer_listObj.getOffer_type().toLowerCase().contains("cruise")) {
                    intent = new Intent(context, AKBC_Cruise_Activity.class);
                } else {
                    intent = new Intent(context, AKBC_Flight_Search_Activity.class);
                }
                // If the target activity is already in the task, the activities above it are
                // cleared instead of stacking a second copy; this screen then finishes itself.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getIntentData() {
        offer_listObj = (AKBC_Offer) getIntent().getSerializableExtra("offer_list");
        // The extra is read only when the key is present, so cameFrom otherwise keeps its empty
        // default.
        if (getIntent().hasExtra("cameFrom")) {
            Bundle bundle = getIntent().getExtras();
            cameFrom = bundle.getString("cameFrom");
        }

    }

    private void setData() {
        if (offer_listObj != null) {
            // The image view is shown only for a non-empty URL; Glide displays the placeholder
            // drawable until the load completes.
            if (offer_listObj.getOffer_image() != null && offer_listObj.getOffer_image().length() > 0) {
                ic_offer.setVisibility(View.VISIBLE);
                Glide.with(context).load(offer_listObj.getOffer_image()).placeholder(R.drawable.image_placeholder).into((ic_offer));
            } else {
                ic_offer.setVisibility(View.GONE);
            }
            tv_title_offer.setText(offer_listObj.getOffer_title());
            if (offer_listObj.getOffer_description() != null && !offer_listObj.getOffer_description().equals("")) {
                txDesc.setVisibility(View.VISIBLE);
                // Leading and trailing whitespace is trimmed for display. The emptiness test above
                // uses the untrimmed value, so a value made only of spaces still leaves the view
                // visible, with blank text.
                txDesc.setText(offer_listObj.getOffer_description().trim());
            } else {
                txDesc.setVisibility(View.GONE);
            }

            if (offer_listObj.getPromocode() != null && !offer_listObj.getPromocode().equals("")) {
                txtPromo.setVisibility(View.VISIBLE);
                // The label comes from a resource and the promo code is appended directly, with no
                // separator added here.
                txtPromo.setText(getString(R.string.offers_promo) + offer_listObj.getPromocode());
            } else {
                txtPromo.setVisibility(View.GONE);
            }
            if (offer_listObj.getOffer_expiry() != null && !offer_listObj.getOffer_expiry().equals("")) {
                txtValid.setVisibility(View.VISIBLE);
                txtValid.setText(getString(R.string.offers_expires) + offer_listObj.getOffer_expiry());
            } else {
                txtValid.setVisibility(View.GONE);
            }

            if (offer_listObj.getHdng() != null && !offer_listObj.getHdng().equals("")) {
                txHdng.setVisibility(View.VISIBLE);
                txHdng.setText(offer_listObj.getHdng());
            } else {
                txHdng.setVisibility(View.GONE);
            }

            // Terms are treated as HTML. When they are missing, both the label and the WebView are
            // hidden; otherwise the WebView is configured and loaded.
            if (offer_listObj.getTermsCondition() != null && !offer_listObj.getTermsCondition().equals("")) {

                WebSettings settings = webView.getSettings();
                settings.setDefaultFontSize(14);

                webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                // Images referenced by network URLs are not fetched, while images available
                // without a network fetch still load automatically.
                settings.setBlockNetworkImage(true);
                settings.setLoadsImagesAutomatically(true);
                settings.setGeolocationEnabled(false);
                settings.setNeedInitialFocus(false);
                settings.setSaveFormData(false);

                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        // A tel: link opens the dialer with the number filled in rather than
                        // placing the call, and the WebView does not navigate.
                        if (url.startsWith("tel:")) {
                            Intent intent = new Intent(
                                    Intent.ACTION_DIAL, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } else if (url.contains("whatsapp")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                view.getContext().startActivity(intent);
                                return true;
                            } catch (ActivityNotFoundException e) {
                                //UNFORTUNATELLY WHATSAPP IS NOT INSTALLED
                                Toast.makeText(getApplicationContext(), "Application not installed", Toast.LENGTH_LONG).show();
                                return false;
                            }
                        }
                        // All other links load inside the WebView.
                        return false;
                    }
                });
                // With a null base URL, relative links in the terms have no origin to resolve
                // against; the markup is decoded as UTF-8.
                webView.loadDataWithBaseURL(null, offer_listObj.getTermsCondition(), "text/html", "UTF-8", null);
            } else {
                txtTnC.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
            }
        }
    }

}
