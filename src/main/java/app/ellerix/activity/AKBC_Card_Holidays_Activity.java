/*
 * Shows the holidays section as a web page in a WebView and sends deep links on to other holiday
 * screens. onCreate builds the WebView screen, records analytics views, then hands the launch
 * intent to getIntentData, which reads the keyword after "holidays/" and starts the matching
 * activity; onNewIntent does the same for later intents. With the "INR" country setting, the back
 * key walks the WebView history before falling back to the home screen. The network callbacks
 * drive a native path: a Volley request loads category names, then background OkHttp tasks fetch
 * packages one category at a time through count and onDataReady, and a slider request fills a
 * ViewPager that a Timer advances. Package results from the other APIs arrive through the listener
 * callbacks and open list or detail screens.
 */
package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.ellerix.Fragments.AKBC_Holiday_View_Pager_Fragment;
import app.ellerix.Interface.HolidayPackageDataListener;
import app.ellerix.Interface.HolidayPackageDetailsListener;
import app.ellerix.Interface.NetworkTimeOutListener;
import app.ellerix.adapter.AKBC_Holiday_All_Cat_Adapter;
import app.ellerix.adapter.AKBC_Holiday_FreqSearch_Cat_Adapter;
import app.ellerix.adapter.AKBC_Holiday_Popular_Dest_Adapter;
import app.ellerix.adapter.ViewPagerAdapter;
import app.ellerix.api.HolidayPackagesAPI;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.model.AKBC_Navigation_Data_Model;
import app.ellerix.model.offerdata.AKBCHolidayPackage;
import app.ellerix.model.offerdata.AKBC_Holiday_Slider;
import app.ellerix.model.offerdata.AKBC_Single_Category;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.NetworkStateReceiver;
import app.ellerix.util.RecyclerItemClickListener;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.Crashlytics;
import com.enstage.elvevio.util.HttpUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the pager, package-data, package-details, timeout and network-state callback
 * interfaces, so other components can report back to this screen.
 */
public class AKBC_Card_Holidays_Activity extends AppCompatActivity implements ViewPager.OnPageChangeListener, HolidayPackageDataListener, HolidayPackageDetailsListener, NetworkTimeOutListener, NetworkStateReceiver.NetworkStateReceiverListener {

    private static final String TAG = "Card_Holidays_Activity";
    private Context context;
    private Toolbar toolbar;
    private CoordinatorLayout mLayout;
    private AppBarLayout appbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AKBC_Holiday_Popular_Dest_Adapter popularDestAdapter;
    private RecyclerView rvPopularDestination, rvAllCategories;
    private List<String> categoryList;
    private FontTextView tvPopularSeeAll;
    private AKBC_Holiday_All_Cat_Adapter holidayAllCatAdapter;
    private AKBC_Holiday_FreqSearch_Cat_Adapter freqSearchAdapter;
    private RecyclerView rvFreqSearchCat;
    private List<AKBC_Navigation_Data_Model> dataModelList;
    private HolidayPackageDataListener holidayPackageDataListener;
    private HolidayPackageDetailsListener holidayPackageDetailsListener;
    private NetworkTimeOutListener networkTimeOutListener;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ProgressBar pbAllCategory;
    /**
     * Each element pairs a category name with its fetched packages. onDataReady appends to it, and
     * the all-categories adapter receives the same list, so a notify is enough to show new
     * sections.
     */
    private List<AKBC_Single_Category> holidaySingleCatList;
    private String uID;
    /**
     * Static so that the static CategoryDataAsyncTask can write the category it is fetching.
     * onDataReady later reads it to label the result, which works because only one category task
     * runs at a time.
     */
    private static String search;
    private String utl;
    private ViewPager vpHoliday;
    private ImageView ivViewPager;
    private LinearLayout pager_indicator;
    private LinearLayout llPopular;
    /**
     * Used as the Google Analytics screen name, the Firebase event screen and the page name sent
     * through the cleverTap helper.
     */
    private String screenName = "HolidayHome";
    /**
     * Index of the next category to fetch in the chain of CategoryDataAsyncTask runs. The chain
     * stops once count equals the size of categoryList.
     */
    private int count = 0;
    private NetworkStateReceiver networkStateReceiver;
    private ProgressDialog pDialog;
    private WebView webView;
    /**
     * When this equals "INR", onKeyDown, onStop and onBackPressed use their own handling; for any
     * other value they fall through to the defaults.
     */
    private String countrySelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = AKBC_Card_Holidays_Activity.this;
        Fabric.with(this, new Crashlytics());

        SharedPreferences pref = this.getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        // Reads a different preferences file from the one SharedPreferencesManager returns. When
        // no country is stored, the default is "INR", which turns on the special back and stop
        // handling.
        countrySelected = pref.getString(getString(R.string.str_preference_country_selected), "INR");

        // The layout must be set before initWeb looks up its views. setDataWeb then creates
        // pDialog, which setClickListenerWeb needs, so these three calls cannot be reordered.
        setContentView(R.layout.webview);
        initWeb();
        setDataWeb();
        setClickListenerWeb();
        setGA();
        setFirebaseDetails();
        // Passing null makes getIntentData read the launch intent. If that intent is a deep link
        // to another screen, this activity finishes right after starting it.
        getIntentData(null);
        pageVisitedCleverTap();
    }

    private void pageVisitedCleverTap() {
        try {
            // Builds the holidays-home deep link for the selected country and stores it in
            // preferences before the page visit is logged. A failure in either step is only
            // printed.
            String deepLinkUrlHoilday = cleverTap.createDeepLinkURLHolidays("home", countrySelected);
            SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_deepLinkURL), deepLinkUrlHoilday);
            cleverTap.pageVisited(context, screenName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setGA() {
        //Google Analytics
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        //Firebase analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        SharedPreferences prefs = SharedPreferencesManager.getPreferencesInstance(context);
        uID = prefs.getString(getString(R.string.str_preference_EmailId), "");
        utl = prefs.getString(getString(R.string.str_preference_utl), "");
        // The utl from preferences is preferred; Utils.GetUtl is asked only when that value is
        // empty.
        if (TextUtils.isEmpty(utl))
            utl = Utils.GetUtl(context);
        // Writes the screen's utl and email into the Firebase crash log, so later crash reports
        // carry them.
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));

        // An empty email is replaced by a fixed placeholder address, so the event always has a
        // user value.
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, "Holidays main page", mFirebaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, utl, "Holidays main page", mFirebaseAnalytics);
        }
    }

    /**
     * Routes a deep-link intent to the matching screen. The data URI is split around "holidays/",
     * the first "&" piece picks the target, and Utils.getData pulls any parameters out. Every
     * routed target starts with FLAG_ACTIVITY_CLEAR_TOP, and this activity then finishes, so back
     * from the target never comes back here.
     */
    private void getIntentData(Intent intent) {
        try {
            // Null means the launch intent. onNewIntent passes the new intent instead, but
            // setIntent is never called, so getIntent() elsewhere still returns the launch intent.
            if (intent == null)
                intent = getIntent();

            if (intent != null) {
                // Kept in a field so onBackPressed can tell that this screen was opened from a
                // link.
                uri = intent.getData();

                if (uri != null) {
                    Log.e("TAG", "url-- " + uri.toString());

                    // Everything after the first "holidays/" becomes splitURL[1]. For a link
                    // ending in holidays/package?id=42&src=x, splitURL[1] is "package?id=42&src=x"
                    // and holidays[0] below is "package?id=42".
                    String[] splitURL = uri.toString().split("holidays/");
                    Log.e("TAG", "splitURl-- " + splitURL.length);
                    if (splitURL.length > 0) {
                        String[] holidays = splitURL[1].split("&");

                        if (holidays.length > 0) {
                            // Only the first "&" piece picks the target. Keywords are tested in
                            // this order: package?id, groupname, search, popular, home, enquiry. A
                            // piece containing several of them goes to the first match.
                            String value = holidays[0];

                            if (value != null && value.contains("package?id")) {
                                // The whole split array is passed to Utils.getData to find the id.
                                // A null or empty id opens nothing, and the web page stays.
                                String id = Utils.getData("package?id", splitURL);

                                if (id != null && id.length() > 0) {
                                    Intent intent_detailsPage = new Intent(context, AKBC_Holiday_Package_Detail_Activity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("packageid", id);
                                    startActivity(intent_detailsPage);
                                    finish();
                                }
                            } else if (value != null && value.contains("groupname")) {
                                // As with the id, a null or empty group name leaves the user on
                                // this page.
                                String groupName = Utils.getData("groupname", splitURL);

                                if (groupName != null && groupName.length() > 0) {
                                    Intent intent_detailsPage = new Intent(context, AKBC_Holiday_Packages_Activity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("group_name", groupName);
                                    startActivity(intent_detailsPage);
                                    finish();
                                }
                            } else if (value.contains("search")) {
                                Intent intent_detailsPage = new Intent(context, AKBC_Holiday_Search_Activity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent_detailsPage);
                                finish();
                            } else if (value.contains("popular")) {
                                Intent intent_detailsPage = new Intent(context, AKBC_Holidays_Activity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent_detailsPage);
                                finish();
                            } else if (value.contains("home")) {
                                // already on the holidays home page
                            } else if (value.contains("enquiry")) {
                                String enqName = "", enqDuration = "";
                                // Name and duration are read only when the link has parameters
                                // after the first "&". Otherwise the enquiry screen opens with an
                                // empty title and subtitle. Both values are URL-decoded as UTF-8,
                                // so "Goa%20Trip" becomes "Goa Trip".
                                if (holidays.length > 1) {
                                    String enquiryName = Utils.getData("name", holidays);
                                    String enquiryDuration = Utils.getData("dur", holidays);

                                    enqName = URLDecoder.decode(enquiryName, "UTF-8");
                                    enqDuration = URLDecoder.decode(enquiryDuration, "UTF-8");
                                }

                                Intent intent_detailsPage = new Intent(context, AKBC_Enquiry_Activity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .putExtra("title", enqName)
                                        .putExtra("subtitle1", enqDuration);
                                startActivity(intent_detailsPage);
                                finish();
                            } else {
                                // Any piece matching none of the keywords falls back to the app
                                // home screen.
                                Intent intent_detailsPage = new Intent(context, AKBC_Home_Activity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent_detailsPage);
                                finish();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception during parsing, decoding or routing is printed, and the activity stays
            // on the web page.
            e.printStackTrace();
        }
    }

    private void initWeb() {
        webView = (WebView) findViewById(R.id.webView1);
        toolbar = (Toolbar) findViewById(R.id.i_toolbar);
        FontTextView tvSearchTitle = (FontTextView) toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        // The toolbar becomes the action bar first, so onCreateOptionsMenu can place the search
        // item in it. The title view is looked up inside the toolbar.
        tvSearchTitle.setText(getString(R.string.holidays));
    }

    private void setDataWeb() {
        // The WebView client shows this dialog on every page start and hides it on finish.
        // Touching outside cannot cancel it, but cancelling it by other means finishes the
        // activity through the listener set in setClickListenerWeb.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading..");
        pDialog.setCanceledOnTouchOutside(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);

        // This client shows the loading dialog when a page starts and hides it when the page
        // finishes. tel: links open the dialer, and any URL containing "whatsapp" is handed to an
        // external app. Returning true stops the WebView from loading them itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgressDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                if (url.contains("whatsapp")) {
                    try {
                        // code to start whatsapp
                        view.getContext().startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } catch (ActivityNotFoundException e) {
                        // When no app can open the link, a toast is shown and false lets the
                        // WebView try to load the URL itself.
                        Toast.makeText(getApplicationContext(),
                                "Application not installed", Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
                // Every other URL loads inside the WebView, building the history that onKeyDown
                // steps back through.
                return false;
            }
        });
        // The load starts only after the client is attached, so the first onPageStarted already
        // shows the dialog.
        webView.loadUrl("https://holiday-site.example/holidays?aui=507");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the "INR" setting intercepts the back key here; other values go to the default key
        // handling.
        if (countrySelected.equals("INR")) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                // Steps back one page in the WebView. With no history left, the home screen is
                // opened with FLAG_ACTIVITY_CLEAR_TOP and this screen finishes.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    Intent intent = new Intent(context, AKBC_Home_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                // Returning true consumes the back key, so the default back handling does not also
                // run for it.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setClickListenerWeb() {
        // The toolbar's navigation button goes straight to onBackPressed, so unlike the back key
        // it never steps through the WebView history.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Cancelling the loading dialog closes the whole screen, not just the dialog.
        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    private void showProgressDialog() {
        // show() is wrapped because it can throw once the activity's window is no longer valid.
        // Any exception is only printed.
        try {
            pDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgressDialog() {
        // Skipped while the activity is finishing; onDestroy dismisses the dialog directly
        // instead.
        if (isFinishing())
            return;

        if (pDialog != null) {
            if (pDialog.isShowing())
                pDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only with the "INR" setting is the dialog hidden when the screen stops. For other values
        // it stays until a page finishes or onDestroy runs.
        if (countrySelected.equals("INR")) {
            hideProgressDialog();
        }
    }

    @Override
    protected void onDestroy() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the "INR" branch then decides whether the home
        // screen opens on top.
        super.onBackPressed();
        if (countrySelected.equals("INR")) {
            try {
                // Screens launched from a shortcut (the fromShortcut extra on the launch intent)
                // or from a link (uri set by getIntentData) return to the home screen, clearing
                // the activities above it. An ordinary launch just finishes.
                if (getIntent().getBooleanExtra("fromShortcut", false)) {
                    Intent intent = new Intent(context, AKBC_Home_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    if (uri != null) {
                        Intent intent = new Intent(context, AKBC_Home_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Data URI of the last intent read by getIntentData. It stays null for launches without data.
     */
    Uri uri = null;

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            // New intents sent to the running activity are routed like the launch intent, and
            // their extras are then reported as a push-notification click. Throwable is caught, so
            // a failure in either step is only printed.
            getIntentData(intent);
            CleverTapAPI.getInstance(context).event.pushNotificationClickedEvent(intent.getExtras());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        super.onNewIntent(intent);
    }

    private void init() {
        context = AKBC_Card_Holidays_Activity.this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        mLayout = (CoordinatorLayout) findViewById(R.id.mLayout);
        rvPopularDestination = (RecyclerView) findViewById(R.id.rv_popular_destination);
        rvAllCategories = (RecyclerView) findViewById(R.id.rv_all_categories);
        rvFreqSearchCat = (RecyclerView) findViewById(R.id.rv_freq_categories);
        tvPopularSeeAll = (FontTextView) findViewById(R.id.tv_popular_dest_see_all);
        vpHoliday = (ViewPager) findViewById(R.id.vp_holiday_page);
        ivViewPager = (ImageView) findViewById(R.id.iv_vp);
        pager_indicator = (LinearLayout) findViewById(R.id.vp_count_dots);
        pbAllCategory = (ProgressBar) findViewById(R.id.pb_all_category);
        llPopular = (LinearLayout) findViewById(R.id.ll_popular);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        categoryList = new ArrayList<>();
        dataModelList = new ArrayList<>();
        holidaySingleCatList = new ArrayList<>();
        SharedPreferences prefs = SharedPreferencesManager.getPreferencesInstance(context);
        uID = prefs.getString(getString(R.string.str_preference_EmailId), "");
        countrySelected = prefs.getString(getString(R.string.str_preference_country_selected), "");
        utl = prefs.getString(getString(R.string.str_preference_utl), "");
        if (TextUtils.isEmpty(utl))
            utl = Utils.GetUtl(context);

        holidayPackageDataListener = this;
        holidayPackageDetailsListener = this;
        networkTimeOutListener = this;
        getNavListData();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrapDrawable = DrawableCompat.wrap(pbAllCategory.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(context, R.color.progress_bar_color));
            pbAllCategory.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            pbAllCategory.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.progress_bar_color), PorterDuff.Mode.SRC_IN);
        }
    }

    private void setData() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle(getResources().getString(R.string.holidays));
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });
        if (categoryList == null || categoryList.size() <= 0) {
            pbAllCategory.setVisibility(View.VISIBLE);
        } else {
            pbAllCategory.setVisibility(View.GONE);
            holidayAllCatAdapter = new AKBC_Holiday_All_Cat_Adapter(context, categoryList, holidaySingleCatList, holidayPackageDataListener, holidayPackageDetailsListener, networkTimeOutListener);
            rvAllCategories.setAdapter(holidayAllCatAdapter);
        }

        LinearLayoutManager gridLayoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvPopularDestination.setNestedScrollingEnabled(false);
        rvPopularDestination.setLayoutManager(gridLayoutManager1);

        LinearLayoutManager gridLayoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvAllCategories.setNestedScrollingEnabled(false);
        rvAllCategories.setLayoutManager(gridLayoutManager2);

        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        rvFreqSearchCat.setLayoutManager(gridLayoutManager3);

        if (Utils.offerDataList == null || Utils.offerDataList.getAKBCHoliday() == null || Utils.offerDataList.getAKBCHoliday().size() <= 0) {
            llPopular.setVisibility(View.GONE);
        } else {
            llPopular.setVisibility(View.VISIBLE);
            popularDestAdapter = new AKBC_Holiday_Popular_Dest_Adapter(context, Utils.offerDataList.getAKBCHoliday());
            rvPopularDestination.setAdapter(popularDestAdapter);
        }

        freqSearchAdapter = new AKBC_Holiday_FreqSearch_Cat_Adapter(context, dataModelList);
        rvFreqSearchCat.setAdapter(freqSearchAdapter);
    }

    private void getNavListData() {
        if (dataModelList == null || dataModelList.size() == 0) {
            int[] navImagesIndoor = new int[]{
                    R.drawable.ic_best_travel, R.drawable.ic_cities, R.drawable.ic_wildlife_nature,
                    R.drawable.ic_adventure
            };

            String[] array = getResources().getStringArray(R.array.frequent_search_categories);
            for (int i = 0; i < array.length; i++) {
                AKBC_Navigation_Data_Model air = new AKBC_Navigation_Data_Model(navImagesIndoor[i], array[i]);
                dataModelList.add(air);
            }
        }
    }

    private void setClickListener() {
        tvPopularSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_KnowmoreRefundPage = new Intent(context, AKBC_Holidays_Activity.class);
                startActivity(intent_KnowmoreRefundPage);
            }
        });

        rvPopularDestination.addOnItemTouchListener(new RecyclerItemClickListener(context, rvPopularDestination, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                String groupName = popularDestAdapter.getHolidayDataObj(position).getGroupName();
                groupName = groupName.replaceAll("\n", " ");

                getHolidayAPICall(groupName);
            }
        }));

        rvFreqSearchCat.addOnItemTouchListener(new RecyclerItemClickListener(context, rvFreqSearchCat, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                String catName = freqSearchAdapter.getCatDataObj(position).getName();
                getHolidayAPICall(catName);
            }
        }));
    }

    /**
     * When a connection is available, builds a HolidayPackagesAPI for the given group with this
     * activity, utl, uID and the listener fields, then starts its request. Without a connection,
     * or if the call throws, the no-connection snackbar is shown.
     */
    public void getHolidayAPICall(String groupName) {
        if (AppUtil.checkConnection(context)) {
            try {
                new HolidayPackagesAPI(AKBC_Card_Holidays_Activity.this, context, groupName, utl, uID, holidayPackageDataListener, networkTimeOutListener).makeJsonAPIFor_HolidayPackagesAPI();
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showSnackBar(mLayout, getResources().getString(R.string.str_nointernetconn));
            }
        } else {
            Utils.showSnackBar(mLayout, getResources().getString(R.string.str_nointernetconn));
        }
    }

    /**
     * SliderAsyncTask fills this list directly on its background thread and returns it as its
     * result. networkAvailable treats an empty list as "not loaded yet".
     */
    ArrayList<AKBC_Holiday_Slider> holidaySliderArray = new ArrayList<>();

    private void getHolidaySliderAPI() {
        // The task keeps only a weak reference to the activity, and its result is applied in
        // onPostExecute.
        SliderAsyncTask onSliderParse = new SliderAsyncTask(AKBC_Card_Holidays_Activity.this);
        onSliderParse.execute();
    }

    /**
     * Loads category names with a Volley GET. On success, each non-"popular" name goes into
     * categoryList with its first letter in upper case, the all-categories adapter is rebuilt, and
     * the package chain starts with the first category.
     */
    public void makeJsonAPIFor_HolidayCategoryAPI() {
        String url = "https://api.holiday-site.example/getCategoriesLst";

        JsonObjectRequest jobj_ow = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "onResponse: " + response.toString());
                try {
                    JSONArray category = response.getJSONArray("category");
                    // The list is cleared only when the response has at least one category, so an
                    // empty array keeps the previous names.
                    if (category != null && category.length() > 0) {
                        categoryList.clear();
                        for (int i = 0; i < category.length(); i++) {
                            // Example: ["beach", "Popular Picks", "hill stations"] becomes
                            // ["Beach", "Hill stations"]. The second entry is dropped because its
                            // lower-case form contains "popular", and only the first letter of the
                            // others is changed.
                            if (!category.get(i).toString().toLowerCase().contains("popular")) {
                                String cat = category.get(i).toString();
                                cat = cat.substring(0, 1).toUpperCase() + cat.substring(1);
                                categoryList.add(cat);
                            }
                        }
                    }
                    // An empty list, whether there were no categories or all were "popular",
                    // leaves the progress bar visible and starts no package fetches.
                    if (categoryList == null || categoryList.size() <= 0) {

                    } else {
                        pbAllCategory.setVisibility(View.GONE);
                        holidayAllCatAdapter = new AKBC_Holiday_All_Cat_Adapter(context, categoryList, holidaySingleCatList, holidayPackageDataListener, holidayPackageDetailsListener, networkTimeOutListener);
                        rvAllCategories.setAdapter(holidayAllCatAdapter);
                        if (AppUtil.checkConnection(context)) {
                            try {
                                // Incremented before the first fetch, so count already points at
                                // the next index. With 3 categories, category 0 is fetched and
                                // count is 1; onDataReady then fetches 1 and 2, moving count to 2
                                // and then 3, and stops when count equals 3.
                                count++;
                                new CategoryDataAsyncTask(AKBC_Card_Holidays_Activity.this).execute(categoryList.get(0));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());

                // A failed request is reported through Utils.ErrorlogAPI_Call only when a
                // connection exists; otherwise it is just logged.
                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut FareCalender :- GET Method ", utl, "GetFareCalendarTPC");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };
        // Each attempt waits 27000 ms, with Volley's default retry count and backoff multiplier.
        jobj_ow.setRetryPolicy(new DefaultRetryPolicy(27000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(jobj_ow, "jobj_req_ow");
    }

    /**
     * Builds one pager fragment per slider, adds the page dots and starts auto-scrolling. Callers
     * pass only non-empty lists.
     */
    private void setViewPager(ArrayList<AKBC_Holiday_Slider> sliderArray) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < sliderArray.size(); i++) {
            Fragment holidaysFragment = new AKBC_Holiday_View_Pager_Fragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Holiday_Slider", sliderArray.get(i));
            // Each fragment gets its own slider plus the full list under fixed keys.
            bundle.putSerializable("akbc_holiday_sliders_list", sliderArray);

            holidaysFragment.setArguments(bundle);
            adapter.addFrag(holidaysFragment);
        }

        // The adapter is set and page 0 selected before the listener is added, so no
        // onPageSelected fires for the initial page. The dots must exist before any later page
        // change reaches onPageSelected.
        vpHoliday.setAdapter(adapter);
        vpHoliday.setCurrentItem(0);
        vpHoliday.addOnPageChangeListener(this);
        setUiPageViewController(adapter);
        setTimer(sliderArray);
    }

    /**
     * Next page index for the auto-scroll. Only the Update runnable changes it; manual swipes
     * handled in onPageSelected leave it as is.
     */
    int currentPage = 0;
    Timer timer;
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    /**
     * Interval between automatic page advances: 3000 ms after the first 500 ms delay.
     */
    final long PERIOD_MS = 3000;
    /**
     * Created with the activity on the main thread, so posted runnables run there. setTimer
     * replaces it with a new Handler.
     */
    Handler handler = new Handler();
    Runnable Update = null;

    /**
     * Schedules an auto-advance of the slider pager that wraps back to the first page after the
     * last.
     */
    private void setTimer(final ArrayList<AKBC_Holiday_Slider> akbc_holiday_sliders) {
        try {
            handler = new Handler();
            Update = new Runnable() {
                public void run() {
                    // With 3 sliders, the runs show pages 0, 1, 2 at 0.5 s, 3.5 s and 6.5 s. At
                    // 9.5 s currentPage is 3, so it resets and page 0 shows again. The
                    // post-increment means the value shown is the one before adding.
                    if (currentPage == akbc_holiday_sliders.size()) {
                        currentPage = 0;
                    }
                    vpHoliday.setCurrentItem(currentPage++, true);
                }
            };

            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the page change is posted to
                    // the handler and runs on the main thread, where views may be changed.
                    handler.post(Update);
                }
            }, DELAY_MS, PERIOD_MS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int dotsCount;
    private ImageView[] dots;

    /**
     * Creates one unselected dot per adapter page and adds it to pager_indicator.
     */
    private void setUiPageViewController(ViewPagerAdapter viewPagerAdapter) {
        dotsCount = viewPagerAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(context);
            dots[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels: 12 left and right, 40 top and bottom.
            params.setMargins(12, 40, 12, 40);

            pager_indicator.addView(dots[i], params);
        }

        // Marks the first dot as current. The array is never empty here, because setViewPager is
        // reached only with at least one slider.
        dots[0].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Resets every dot, then highlights the selected one. The position is always below
        // dotsCount, because the dots match the adapter pages one to one.
        for (int i = 0; i < dotsCount; i++) {
            dots[i].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.nonselecteditem_dot));
        }
        dots[position].setImageDrawable(ContextCompat.getDrawable(context, R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void holidayPackageData(ArrayList<AKBCHolidayPackage> holidayPackages, String groupName) {
        // Opens the package list only when packages were found. A null or empty result shows
        // nothing.
        if (holidayPackages != null && holidayPackages.size() > 0) {
            Intent intent_detailsPage = new Intent(context, AKBC_Holiday_Packages_Activity.class);
            intent_detailsPage.putExtra("group_name", groupName);
            intent_detailsPage.putExtra("holidayPackageArray", holidayPackages);
            startActivity(intent_detailsPage);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_menu, menu);

        // Replaces the first menu item's icon, so search_menu must contain at least one item.
        MenuItem item = menu.getItem(0);
        item.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_search_white));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The search screen opens, but the event still goes to super, which returns false for this
        // id.
        if (itemId == R.id.recent_search) {
            Intent i = new Intent(context, AKBC_Holiday_Search_Activity.class);
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void holidayPackageDetails(AKBCHolidayPackage akbcHolidayPackage) {
        Intent intent_detailsPage = new Intent(context, AKBC_Holiday_Package_Detail_Activity.class);
        intent_detailsPage.putExtra("akbc_holiday_package_detail", akbcHolidayPackage);
        startActivity(intent_detailsPage);
        // screenName is passed as both the first and second argument of the Firebase event, after
        // the detail screen is started.
        Utils.setFirebase_Event(screenName, screenName, utl, "AKBC_Card_Holidays_Activity_Click", mFirebaseAnalytics);
    }

    /**
     * Fetches up to five packages for one category on a background thread. Being static with a
     * weak reference, it does not keep the activity alive; its result is handed to onDataReady
     * only if the activity is still there and not finishing.
     */
    private static class CategoryDataAsyncTask extends AsyncTask<String, Void, ArrayList<AKBCHolidayPackage>> {
        private WeakReference<AKBC_Card_Holidays_Activity> activityReference;

        CategoryDataAsyncTask(AKBC_Card_Holidays_Activity context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected ArrayList<AKBCHolidayPackage> doInBackground(String... strings) {
            ArrayList<AKBCHolidayPackage> holidaysPackagesArray = new ArrayList<>();
            JSONObject jsonObjectHolidays = new JSONObject();
            Gson gson = new Gson();
            // Sets the shared search field before the request, so onDataReady can label the result
            // with this category.
            search = strings[0];
            try {
                jsonObjectHolidays.put("search", strings[0]);
                // The request body is {"search": category, "limit": "5"}, with the limit sent as a
                // string.
                jsonObjectHolidays.put("limit", "5");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Connect and write time out after 60 s and read after 90 s, all on this background
            // thread.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).readTimeout(90, TimeUnit.SECONDS).build();
            RequestBody body = RequestBody.create(HttpUtil.JSON, String.valueOf(jsonObjectHolidays));
            Request request = new Request.Builder().url("https://api.holiday-site.example/getHolPckgs").post(body).build();
            try {
                okhttp3.Response response = client.newCall(request).execute();
                // Any status other than 200 closes the response and returns an empty list.
                if (response.code() == 200) {
                    String string = response.body().string();
                    try {
                        AKBCHolidayPackage akbcHolidayPackage;
                        // The body must be a JSON array of objects, each mapped by Gson to
                        // AKBCHolidayPackage. A parse error stops the loop and returns the items
                        // read so far.
                        JSONArray jsonArray = new JSONArray(string);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            akbcHolidayPackage = gson.fromJson(jsonObject.toString(), AKBCHolidayPackage.class);
                            holidaysPackagesArray.add(akbcHolidayPackage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On an IOException the list is empty or partial; it is never null.
            return holidaysPackagesArray;
        }

        @Override
        protected void onPostExecute(ArrayList<AKBCHolidayPackage> akbcHolidayPackages) {
            AKBC_Card_Holidays_Activity activity = activityReference.get();
            // When the activity is gone or finishing, the result is dropped and the category chain
            // ends here.
            if (activity == null || activity.isFinishing()) {
                return;
            } else {
                activity.onDataReady(akbcHolidayPackages);
            }
        }
    }

    @Override
    public void getAPIError() {
        // Any API error reported back is shown as the no-connection snackbar.
        Utils.showSnackBar(mLayout, getResources().getString(R.string.str_nointernetconn));
    }

    @Override
    public void networkAvailable() {
        // Called when the network comes back. It starts both the category and slider loads, unless
        // sliders were already loaded.
        if (AppUtil.checkConnection(context)) {
            try {
                // Sliders act as the "already loaded" marker. If the slider call returned nothing,
                // each reconnect requests both categories and sliders again.
                if (holidaySliderArray.size() == 0) {
                    makeJsonAPIFor_HolidayCategoryAPI();
                    getHolidaySliderAPI();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void networkUnavailable() {
        Utils.showSnackBar(mLayout, getResources().getString(R.string.str_nointernetconn));
    }

    /**
     * Fetches the header sliders in the background and switches between the pager and a fixed
     * image. Unlike CategoryDataAsyncTask it is an inner class.
     */
    private class SliderAsyncTask extends AsyncTask<String, Void, ArrayList<AKBC_Holiday_Slider>> {
        private WeakReference<AKBC_Card_Holidays_Activity> activityReference;

        SliderAsyncTask(AKBC_Card_Holidays_Activity context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected ArrayList<AKBC_Holiday_Slider> doInBackground(String... voids) {
            AKBC_Holiday_Slider akbcHolidaySlider;
            JSONObject jsonObjectHolidays = new JSONObject();
            Gson gson = new Gson();
            try {
                // An empty search with limit "5" asks for the general slider set.
                jsonObjectHolidays.put("search", "");
                jsonObjectHolidays.put("limit", "5");
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, TAG, "HolidaysDetailsAPI req Exception caught SliderAsyncTask");
                FirebaseCrash.report(e);
            }
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).readTimeout(90, TimeUnit.SECONDS).build();
            RequestBody body = RequestBody.create(HttpUtil.JSON, String.valueOf(jsonObjectHolidays));
            Request request = new Request.Builder().url("https://api.holiday-site.example/getHolSliders").post(body).build();
            try {
                okhttp3.Response response = client.newCall(request).execute();
                if (response.code() == 200) {
                    String string = response.body().string();
                    try {
                        JSONArray jsonArray = new JSONArray(string);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            akbcHolidaySlider = gson.fromJson(jsonObject.toString(), AKBC_Holiday_Slider.class);
                            // Items are appended straight to the activity's list, so the returned
                            // value and holidaySliderArray are the same object.
                            holidaySliderArray.add(akbcHolidaySlider);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The list comes back empty on a non-200 status or an IOException, and partial if
            // parsing stops midway.
            return holidaySliderArray;
        }

        @Override
        protected void onPostExecute(ArrayList<AKBC_Holiday_Slider> akbcHolidaySliders) {
            AKBC_Card_Holidays_Activity activity = activityReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            } else {
                // A non-empty result hides the fixed image and shows the pager. An empty one shows
                // the fallback drawable and hides the pager.
                if (akbcHolidaySliders != null && akbcHolidaySliders.size() > 0) {
                    activity.ivViewPager.setVisibility(View.GONE);
                    activity.vpHoliday.setVisibility(View.VISIBLE);
                    activity.setViewPager(akbcHolidaySliders);
                } else {
                    activity.ivViewPager.setVisibility(View.VISIBLE);
                    activity.ivViewPager.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.eiffeltower));
                    activity.vpHoliday.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Stores one category's packages and then starts the fetch for the next category, so
     * categories load one after another rather than in parallel.
     */
    private void onDataReady(ArrayList<AKBCHolidayPackage> akbcHolidayPackages) {
        // Categories with no packages are not added, so they get no section in the adapter.
        if (akbcHolidayPackages != null && akbcHolidayPackages.size() > 0) {
            AKBC_Single_Category akbc_single_category = new AKBC_Single_Category(search, akbcHolidayPackages);
            holidaySingleCatList.add(akbc_single_category);
        }

        // The adapter was created in the category response before the first fetch began, so it
        // exists whenever this runs.
        if (holidaySingleCatList != null && holidaySingleCatList.size() > 0) {
            holidayAllCatAdapter.notifyDataSetChanged();
        }

        // With more than one category, the next index is fetched until count reaches the size.
        // Example with 3: count 1 fetches index 1, then 2 fetches index 2, then 3 stops. count is
        // advanced only when a connection exists, so without one the chain ends.
        if (categoryList != null && categoryList.size() > 1 && categoryList.size() != count) {
            if (AppUtil.checkConnection(context)) {
                try {
                    new CategoryDataAsyncTask(AKBC_Card_Holidays_Activity.this).execute(categoryList.get(count));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                count++;
            }
        }
    }
}
