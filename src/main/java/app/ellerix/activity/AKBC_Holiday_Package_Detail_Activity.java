/*
 * Shows one holiday package on a collapsing-toolbar screen, taking the package either as a
 * serialized intent extra or by fetching it through HolidaysDetailsAPI when only a "packageid"
 * extra is given. onCreate runs InitUI, which reads views, extras and preferences, before the
 * analytics calls and setData, because those read the fields InitUI sets. setData either fills
 * every view from the package or starts the fetch; the fetch result comes back through
 * holidayPackageDetails, which stores the package and runs setData again. setListener wires the
 * collapsing title, the back arrow and the enquiry button, and onBackPressed routes to the home
 * screen when the package was opened by id.
 */
package app.ellerix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import app.ellerix.Interface.HolidayPackageDetailsListener;
import app.ellerix.adapter.ABC_Holiday_Package_Itinerary_Adapter;
import app.ellerix.api.HolidaysDetailsAPI;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.model.offerdata.AKBCHolidayPackage;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.util.List;
import java.util.Locale;

/**
 * Implements HolidayPackageDetailsListener so that it can pass itself to HolidaysDetailsAPI and
 * receive the fetched package in holidayPackageDetails.
 */
public class AKBC_Holiday_Package_Detail_Activity extends AppCompatActivity implements HolidayPackageDetailsListener {

	private Context context;
	private Activity activity;
	private ImageView ic_place;
	private FontTextView tv_duration;
	private FontTextView tv_place_name;
	private FontTextView tv_starting;
	private FontTextView tv_price;
	private FontTextView tv_place_desc;

	private FontTextView tv_highlights;
	private FontTextView tv_highlights_desc;
	private View v_highlights;

	private FontTextView tv_itinerary;
	private RecyclerView rv_itinerary;
	private View v_itinerary;

	private FontTextView tv_inclusions;
	private FontTextView tv_inclusions_desc;
	private View v_inclusions;

	private FontTextView tv_exclusions;
	private FontTextView tv_exclusions_desc;
	private View v_exclusions;

	private FontTextView tv_hotel;
	private FontTextView tv_hotel_desc;
	private View v_hotels;

	private FontTextView tv_tnc;
	private FontTextView tv_tnc_desc;

	private Toolbar toolbar;
	private AppBarLayout appbar;
	private CollapsingToolbarLayout collapsingToolbar;
	private CoordinatorLayout main_content;
	private Button bt_enquire;
	private FontTextView tv_desc_place_name;

	/**
	 * Private flags, not the View constants; the setVisibilityOf helpers map 1 to View.VISIBLE and
	 * 0 to View.GONE, and any other value leaves visibility unchanged.
	 */
	private int VISIBLE = 1;
	private int GONE = 0;

	private FontTextView tv_price_text;
	HolidayPackageDetailsListener holidayPackageDetailsListener;
	/**
	 * Read from shared preferences in InitUI, defaulting to empty strings; they go into log lines,
	 * analytics events and the detail API request.
	 */
	private String utl = "", uID = "";
	SharedPreferences preferences;

	/**
	 * Currency code from preferences, defaulting to "INR" in InitUI; setData uses it to choose the
	 * conversion and prefix for the price.
	 */
	private String country_selected = "";
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Non-empty only when the screen was opened by id rather than with a full package;
	 * onBackPressed uses that to decide where back goes.
	 */
	private String packageid = "";
	private String screenName = "HolidayPackageLanding";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Android requires window features to be requested before setContentView, so this must
		// stay ahead of the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Fabric.with(context, new Crashlytics());
		setContentView(R.layout.activity_akbc_holiday_package_detail);

		// InitUI must come first: the tracking calls log utl and uID, and setData needs the
		// package field and the view references it sets.
		InitUI();
		setGA();
		setFirebaseDetails();
		setData();
		setListener();
	}
	/**
	 * Builds a deep link from the package id and selected currency, stores it under the deep-link
	 * preference key, and records the screen visit; any exception is only printed, so tracking
	 * failures never stop the screen from loading.
	 */
	private void pageVisitedCleverTap() {
		try {
			String deepLinkURL = cleverTap.createDeepLinkURLHolidays("package?id=" + akbc_holiday_package_detail.getId(), country_selected);
			SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_deepLinkURL), deepLinkURL);

			cleverTap.pageVisited(context, screenName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void InitUI() {
		activity = this;
		holidayPackageDetailsListener = this;
		ic_place = (ImageView) findViewById(R.id.ic_place);
		tv_duration = (FontTextView) findViewById(R.id.tv_duration);
		tv_place_name = (FontTextView) findViewById(R.id.tv_place_name);
		tv_starting = (FontTextView) findViewById(R.id.tv_starting);
		tv_price_text = (FontTextView) findViewById(R.id.tv_price_text);
		tv_price = (FontTextView) findViewById(R.id.tv_price);
		tv_desc_place_name = (FontTextView) findViewById(R.id.tv_desc_place_name);
		tv_place_desc = (FontTextView) findViewById(R.id.tv_place_desc);

		tv_highlights = (FontTextView) findViewById(R.id.tv_highlights);
		tv_highlights_desc = (FontTextView) findViewById(R.id.tv_highlights_desc);

		tv_itinerary = (FontTextView) findViewById(R.id.tv_itinerary);

		tv_inclusions = (FontTextView) findViewById(R.id.tv_inclusions);
		tv_inclusions_desc = (FontTextView) findViewById(R.id.tv_inclusions_desc);

		tv_exclusions = (FontTextView) findViewById(R.id.tv_exclusions);
		tv_exclusions_desc = (FontTextView) findViewById(R.id.tv_exclusions_desc);

		tv_tnc = (FontTextView) findViewById(R.id.tv_tnc);
		tv_tnc_desc = (FontTextView) findViewById(R.id.tv_tnc_desc);

		tv_hotel = (FontTextView) findViewById(R.id.tv_hotel);
		tv_hotel_desc = (FontTextView) findViewById(R.id.tv_hotel_desc);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		appbar = (AppBarLayout) findViewById(R.id.appbar);
		collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
		main_content = (CoordinatorLayout) findViewById(R.id.main_content);

		bt_enquire = (Button) findViewById(R.id.bt_enquire);


		rv_itinerary = (RecyclerView) findViewById(R.id.rv_itinerary);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		rv_itinerary.setLayoutManager(layoutManager);

		v_highlights = (View) findViewById(R.id.v_highlights);
		v_itinerary = (View) findViewById(R.id.v_itinerary);
		v_inclusions = (View) findViewById(R.id.v_inclusions);
		v_exclusions = (View) findViewById(R.id.v_exclusions);
		v_hotels = (View) findViewById(R.id.v_hotels);

		// Null when the launching intent carries only a "packageid"; setData then takes its fetch
		// branch.
		akbc_holiday_package_detail = (AKBCHolidayPackage) getIntent().getSerializableExtra("akbc_holiday_package_detail");

		// Each section's heading and body are grouped so that one setVisibilityOfTextView call
		// shows or hides both together.
		highlights = (new FontTextView[]{tv_highlights,
				tv_highlights_desc});
		inclusions = (new FontTextView[]{tv_inclusions,
				tv_inclusions_desc});
		exclusions = (new FontTextView[]{tv_exclusions,
				tv_exclusions_desc});
		tnc = (new FontTextView[]{tv_tnc,
				tv_tnc_desc});
		hotel = (new FontTextView[]{tv_hotel,
				tv_hotel_desc});

		preferences = context.getSharedPreferences(getString(R.string.str_preference_file), MODE_PRIVATE);
		utl = preferences.getString(getString(R.string.str_preference_utl), "");
		uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
		country_selected = preferences.getString(context.getString(R.string.str_preference_country_selected), "INR");
		Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
	}

	private void setGA() {
		Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
		mTracker.setScreenName(screenName);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	private void setFirebaseDetails() {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
		FirebaseCrash.logcat(Log.ERROR, screenName,
				String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
		Utils.setFirebase_Event(screenName, screenName, "", "AKBC_Holiday_Package_Detail_Activity", mFirebaseAnalytics);
	}

	private void setData() {
		// Only a loaded package is displayed and tracked; without one, the else branch tries to
		// fetch it by id.
		if (akbc_holiday_package_detail != null) {
			pageVisitedCleverTap();

			// The view updates are posted to the main looper, so they run on the UI thread
			// whichever thread calls setData, including the fetch callback; from onCreate they run
			// after onCreate returns.
			Handler mainHandler = new Handler(Looper.getMainLooper());
			Runnable myRunnable = new Runnable() {
				@Override
				public void run() {

					if (akbc_holiday_package_detail.getHeroImage() != null) {
						// Spaces in the image address are encoded as %20 before Picasso loads it
						// into the header image.
						Picasso.with(context).load(akbc_holiday_package_detail.getHeroImage().replaceAll(" ", "%20")).into(ic_place);
					}

					if (akbc_holiday_package_detail.getTitle() != null) {
						tv_place_name.setText(akbc_holiday_package_detail.getTitle());
					}

					if (akbc_holiday_package_detail.getSubTitle1() != null) {
						// Turns slashes into bullets and drops parentheses, so "5 Nights / 6 Days
						// (Dubai)" shows as "5 Nights • 6 Days Dubai".
						tv_duration.setText(akbc_holiday_package_detail.getSubTitle1().replace("/", "•").replace("(", "").replace(")", ""));
					}

					if (akbc_holiday_package_detail.getSubTitle2() != null) {
						tv_starting.setText(akbc_holiday_package_detail.getSubTitle2());
					}

					if (akbc_holiday_package_detail.getPriceBasis() != null) {
						tv_price_text.setText(akbc_holiday_package_detail.getPriceBasis());
					}

					// The price string must parse as an int, otherwise parseInt throws inside the
					// runnable. INR shows the amount unchanged; other codes divide it by a Utils
					// conversion factor and cast it to int. For example, with a factor of 20,
					// "50000" shows as 2500.
					if (akbc_holiday_package_detail.getPrice() != null) {
						if (country_selected.equals("INR")) {
							tv_price.setText(getResources().getString(R.string.rupees) + Utils.getAmountCommaSeperated((Integer.parseInt(akbc_holiday_package_detail.getPrice()))));
						} else if (country_selected.equals("KWD")) {
							tv_price.setText("KWD " + Utils.getAmountCommaSeperated((int) (Integer.parseInt(akbc_holiday_package_detail.getPrice()) / Utils.kwd_currency_conversion)));
						} else if (country_selected.equals("SAR")) {
							tv_price.setText("SAR " + Utils.getAmountCommaSeperated((int) (Integer.parseInt(akbc_holiday_package_detail.getPrice()) / Utils.sar_currency_conversion)));
						} else {
							tv_price.setText(Utils.getCurrencySymbol(country_selected) + Utils.getAmountCommaSeperated((int) (Integer.parseInt(akbc_holiday_package_detail.getPrice()) / Utils.uae_currency_conversion)));
						}
					}

					if (akbc_holiday_package_detail.getTitle() != null) {
						tv_desc_place_name.setText(akbc_holiday_package_detail.getTitle());
					}

					if (akbc_holiday_package_detail.getOverview() != null) {
						tv_place_desc.setText(akbc_holiday_package_detail.getOverview());
					}

					// Each optional list section follows one pattern: a null list hides its
					// heading, body and divider; a non-null list shows them and fills the body
					// with bullet lines. An empty list is non-null, so its section shows with an
					// empty body.
					if (akbc_holiday_package_detail.getHighlights() != null) {
						setVisibilityOfTextView(highlights, VISIBLE);
						setVisibilityOfView(v_highlights, VISIBLE);
						tv_highlights_desc.setText(setStringData(akbc_holiday_package_detail.getHighlights()));
					} else {
						setVisibilityOfTextView(highlights, GONE);
						setVisibilityOfView(v_highlights, GONE);
					}

					// The itinerary is a RecyclerView of day entries rather than bullet text. When
					// it is missing, its heading tv_itinerary is hidden as well, while when
					// present the heading keeps its layout visibility.
					if (akbc_holiday_package_detail.getItinerary() != null) {
						setVisibilityOfRecyclerView(rv_itinerary, VISIBLE);
						setVisibilityOfView(v_itinerary, VISIBLE);

						ABC_Holiday_Package_Itinerary_Adapter abc_holiday_package_itinerary_adapter = new ABC_Holiday_Package_Itinerary_Adapter(akbc_holiday_package_detail.getItinerary());
						rv_itinerary.setAdapter(abc_holiday_package_itinerary_adapter);
					} else {
						setVisibilityOfRecyclerView(rv_itinerary, GONE);
						setVisibilityOfView(v_itinerary, GONE);
						setVisibilityOfView(tv_itinerary, GONE);
					}

					if (akbc_holiday_package_detail.getInclusions() != null) {
						setVisibilityOfTextView(inclusions, VISIBLE);
						setVisibilityOfView(v_inclusions, VISIBLE);
						tv_inclusions_desc.setText(setStringData(akbc_holiday_package_detail.getInclusions()));
					} else {
						setVisibilityOfTextView(inclusions, GONE);
						setVisibilityOfView(v_inclusions, GONE);
					}

					if (akbc_holiday_package_detail.getExclusions() != null) {
						setVisibilityOfTextView(exclusions, VISIBLE);
						setVisibilityOfView(v_exclusions, VISIBLE);
						tv_exclusions_desc.setText(setStringData(akbc_holiday_package_detail.getExclusions()));
					} else {
						setVisibilityOfTextView(exclusions, GONE);
						setVisibilityOfView(v_exclusions, GONE);
					}

					if (akbc_holiday_package_detail.getHotelName() != null) {
						setVisibilityOfTextView(hotel, VISIBLE);
						setVisibilityOfView(v_hotels, VISIBLE);
						tv_hotel_desc.setText(setStringData(akbc_holiday_package_detail.getHotelName()));
					} else {
						setVisibilityOfTextView(hotel, GONE);
						setVisibilityOfView(v_hotels, GONE);
					}

					// Terms and conditions has no divider view, so only the heading and body are
					// toggled.
					if (akbc_holiday_package_detail.getTnC() != null) {
						setVisibilityOfTextView(tnc, VISIBLE);
						setVisibilityOfView(tv_tnc, VISIBLE);
						tv_tnc_desc.setText(setStringData(akbc_holiday_package_detail.getTnC()));
					} else {
						setVisibilityOfTextView(tnc, GONE);
						setVisibilityOfView(tv_tnc, GONE);
					}
				}
			};
			mainHandler.post(myRunnable);
		} else {

			// Fallback when no package was passed: nothing is fetched without a non-empty id, and
			// the screen then keeps its layout defaults.
			packageid = getIntent().getStringExtra("packageid");

			if (packageid != null && packageid.length() > 0) {
				getAPICall(packageid);
			}
		}
	}

	/**
	 * Joins the entries as bullet lines, each ending in a newline: ["Breakfast", "Transfers"]
	 * becomes "• Breakfast\n• Transfers\n". An empty list yields "".
	 */
	private String setStringData(List<String> data) {
		StringBuilder sb = new StringBuilder();
		for (String aData : data) {
			sb.append("•");
			sb.append(" ");
			sb.append(aData);
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Applies the same VISIBLE or GONE flag to every view in the array.
	 */
	private void setVisibilityOfTextView(FontTextView[] view, int type) {
		for (FontTextView aView : view) {
			if (type == VISIBLE) {
				aView.setVisibility(View.VISIBLE);
			} else if (type == GONE) {
				aView.setVisibility(View.GONE);
			}
		}
	}//setVisibilityOfTextView

	private void setVisibilityOfView(View view, int type) {
		if (type == VISIBLE) {
			view.setVisibility(View.VISIBLE);
		} else if (type == GONE) {
			view.setVisibility(View.GONE);
		}
	}//setVisibilityOfView

	private void setVisibilityOfRecyclerView(RecyclerView view, int type) {
		if (type == VISIBLE) {
			view.setVisibility(View.VISIBLE);
		} else if (type == GONE) {
			view.setVisibility(View.GONE);
		}
	}//setVisibilityOfRecyclerView

	private void setListener() {
		// scrollRange is read once, on the first offset callback. The offset runs from 0 when
		// expanded to minus the range when collapsed, so with a range of 400 an offset of -400
		// sums to 0 and the package title appears. isShow makes the title reset to a blank only
		// once per expansion instead of on every scroll step.
		appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			boolean isShow = true;
			int scrollRange = -1;

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				if (scrollRange == -1) {
					scrollRange = appBarLayout.getTotalScrollRange();
				}
				if (scrollRange + verticalOffset == 0) {
					// The package may still be null here while it is being fetched, so the title
					// is set only once it is loaded.
					if (akbc_holiday_package_detail != null && akbc_holiday_package_detail.getTitle() != null) {
						collapsingToolbar.setTitle(akbc_holiday_package_detail.getTitle());
					}
					isShow = true;
				} else if (isShow) {
					collapsingToolbar.setTitle(" ");
					isShow = false;
				}
			}
		});

		setSupportActionBar(toolbar);
		// navigation icon in the toolbar acts as back
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});


		// Passes the texts as currently displayed, so the price goes to the enquiry screen already
		// converted and formatted, and the country is added only when the package has a non-empty
		// one.
		bt_enquire.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AKBC_Enquiry_Activity.class);
				intent.putExtra("title", Utils.getTextViewValue(tv_place_name));
				intent.putExtra("subtitle1", Utils.getTextViewValue(tv_duration));
				intent.putExtra("subtitle2", Utils.getTextViewValue(tv_starting));
				intent.putExtra("price", Utils.getTextViewValue(tv_price));

				if (akbc_holiday_package_detail != null && akbc_holiday_package_detail.getCountry() != null && akbc_holiday_package_detail.getCountry().length() > 0)
					intent.putExtra("country", akbc_holiday_package_detail.getCountry());

				startActivity(intent);
				Utils.setFirebase_Event("AKBC_Holiday_Package_Detail_Activity_Enquiry_button_click", screenName, utl, "item_list_holiday_package_detail_itinerary_Enquiry_button_click", mFirebaseAnalytics);
			}
		});

	}

	/**
	 * Logs the back event first. A screen opened by id goes to the home activity with
	 * FLAG_ACTIVITY_CLEAR_TOP and finishes itself; otherwise default back handling returns to the
	 * previous screen.
	 */
	@Override
	public void onBackPressed() {
		Utils.setFirebase_Event("AKBC_Holiday_Package_Detail_Activity_back", screenName, utl, "AKBC_Holiday_Package_Detail_Activity_back", mFirebaseAnalytics);

		if (packageid != null && packageid.length() > 0) {
			Intent intent = new Intent(context, AKBC_Home_Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else
			super.onBackPressed();
	}

	/**
	 * Requests the package only when AppUtil reports a connection, passing this activity as the
	 * listener for the result; offline, a snackbar is shown on the root layout and nothing is
	 * requested.
	 */
	private void getAPICall(String packageid) {
		if (AppUtil.checkConnection(context)) {
			try {
				new HolidaysDetailsAPI(activity, context, packageid, utl,uID,holidayPackageDetailsListener).makeJsonAPIFor_HolidayDetailsAPI();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Utils.showSnackBar(main_content, context.getResources().getString(R.string.str_nointernetconn));
		}
	}

	/**
	 * Set from the intent in InitUI or by holidayPackageDetails, and read by setData, the toolbar
	 * title listener and the enquiry button.
	 */
	private AKBCHolidayPackage akbc_holiday_package_detail;
	private FontTextView[] highlights;
	private FontTextView[] inclusions;
	private FontTextView[] exclusions;
	private FontTextView[] tnc;
	private FontTextView[] hotel;

	/**
	 * Null results are ignored, leaving the screen as it is. A package is stored and setData runs
	 * again, now taking the display branch, which also records the page visit.
	 */
	@Override
	public void holidayPackageDetails(AKBCHolidayPackage akbc_holiday_package_detail) {
		if (akbc_holiday_package_detail != null) {
			this.akbc_holiday_package_detail = akbc_holiday_package_detail;
			setData();
		}
	}
}
