/*
 * Shows the user's flight bookings in three tabs: it posts a transaction-history request covering
 * a year back to a year ahead, parses each history entry into a booking in the shared
 * Utils.trans_list, then splits that list into upcoming, completed and cancelled static lists.
 * onCreate runs setup in a fixed order: views and preferences, then stored credentials, then the
 * request, so the request body and analytics see the loaded email and password. The response
 * handler fills the static lists and only then installs a new pager adapter, whose fragments read
 * those same lists. Airport and airline tables are loaded from asset CSV files into public static
 * lists. Back navigation either just finishes or returns to the home screen, depending on the
 * cameFrom extra.
 */
package app.ellerix.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ellerix.Fragments.AKBC_Cancelled_Booking_Fragment;
import app.ellerix.Fragments.AKBC_Completed_Booking_Fragment;
import app.ellerix.Fragments.AKBC_Upcoming_Booking_Fragment;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_MyBookings;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import au.com.bytecode.opencsv.CSVReader;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_MyBookingsActivity extends AppCompatActivity {

	/**
	 * Labels passed to each fragment; the index order matches pager positions 0, 1 and 2.
	 */
	private static String[] BOOKING_STATUS = { "UPCOMING", "COMPLETED", "CANCELLED" };
	/**
	 * Replaced on every setData call by Utils.readCSV.
	 */
	public static List<AKBC_Airports_Details> mList_airports = new ArrayList<>();
	/**
	 * Cleared and refilled by readCSV, so repeated loads never duplicate rows.
	 */
	public static ArrayList<AKBC_AirlinesDetailsInfo> mList_airlines_csv = new ArrayList<>();
	private SharedPreferences preferences;
	private String uID, passwrd;
	private ViewPager vpPager;
	private Context context;
	private RelativeLayout rl_back;
	private TextView tv_title;
	/**
	 * Parses and formats booking times as "yyyy-MM-dd'T'HH:mm:ss" in the English locale; shared by
	 * onPostBooking and both comparators.
	 */
	private SimpleDateFormat defaultFormatter;
	/**
	 * utl is regenerated for each history request and reused in every log and analytics call that
	 * follows.
	 */
	private String res = "", utl = "";
	private RelativeLayout rv_internet;
	private Button btn_tryAgain;
	/**
	 * Shared scratch fields: onPostBooking and OrderByDate.compare both overwrite them.
	 */
	private Date date1, date2;
	private String country_selected = "";
	private ProgressDialog pDialog_new;
	private String cameFrom = "";
	private Dialog mDialog;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Captured once when the activity is created, so a retry still classifies bookings against
	 * this moment rather than the time of the retry.
	 */
	private Calendar c = Calendar.getInstance();
	private String screenName = "MyBookingScreen";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_akbc__my_booking);
		// InitUI must run first because getIntentData reads the preferences it opens, and setData
		// needs getIntentData's credentials for the request body.
		InitUI();
		setFontStyle();
		getIntentData();
		setListeners();
		setData();
		// Runs after setData, so the logged utl is the one generated by the request, or still
		// empty if no request was made because the device was offline.
		setFirebaseDetails();
		setGAandFLURRY();

	}


	private void InitUI() {
		context = this;
		vpPager = findViewById(R.id.viewpager);
		TabLayout mTabLayout = findViewById(R.id.tab);
		// Tab titles come from MyPagerAdapter.getPageTitle once onPostBooking installs the
		// adapter.
		mTabLayout.setupWithViewPager(vpPager);
		rl_back = findViewById(R.id.rl_back);
		RelativeLayout mrl_recent_search = findViewById(R.id.rl_recent_search);
		mrl_recent_search.setVisibility(View.INVISIBLE);
		tv_title = findViewById(R.id.tv_title);
		rv_internet = findViewById(R.id.rv_internet);
		btn_tryAgain = findViewById(R.id.btn_tryAgain);
		btn_tryAgain.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
		preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
		// Matches the timestamp format of the booking depTime and rtdepTime fields.
		defaultFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

	}


	private void setFontStyle() {

		tv_title.setTypeface(Utils.getTypeFace(context,"fonts/Uniform Condensed Medium.otf"));

	}


	private void setData() {
		tv_title.setText(R.string.str_headerMybooking);
		pDialog_new = new ProgressDialog(context);
		pDialog_new.setMessage(getString(R.string.str_loading)+ "...");
		pDialog_new.setCancelable(false);
		// The request is asynchronous and Volley delivers its response on the main thread, so both
		// CSV loads below finish before the response handler runs.
		getAPICall();//TransactionHistoryAPI for Airline
		mList_airports=Utils.readCSV(context, "airports.csv");
		readCSV();
	}

	private void setGAandFLURRY() {
		AppController application = (AppController) getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName(screenName);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	private void setFirebaseDetails() {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
				"Utl for this %s:%s Email Id:%s", screenName, utl, uID));
		// Falls back to a fixed placeholder identity when no email is stored.
		if((uID != null) && !uID.equals("")) {
			Utils.setFirebase_Event(uID, screenName, utl, "My Bookings page", mFirebaseAnalytics);
		}
		else {
			Utils.setFirebase_Event("default@default.com", screenName, utl, "My Bookings page", mFirebaseAnalytics);
		}
	}

	private void getIntentData() {
		// Clears any stored deep-link URL whenever this screen is opened.
		SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), "");
		passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
		uID 	= preferences.getString(getString(R.string.str_preference_EmailId), "");
		// Defaults to "INR" when nothing is stored; this value chooses the base URL in
		// Utils.getBaseUrlService.
		country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");

		Intent intent=getIntent();
		// Without the extra, cameFrom stays empty and calledBackMethod goes to the home screen.
		if(intent.hasExtra("cameFrom")) {
			cameFrom =  intent.getExtras().getString("cameFrom");
		}
	}

	public void setListeners() {

		btn_tryAgain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// getAPICall checks connectivity again and shows the no-internet panel itself if
				// the check fails.
				if (AppUtil.checkConnection(context)) {
					try {
						getAPICall(); //TransactionHistoryAPI Call
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					rv_internet.setVisibility(View.VISIBLE);
				}
			}
		});
		rl_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				calledBackMethod();
			}
		});

	}

	/**
	 * Shows the no-internet panel when offline or when building or queueing the request throws.
	 */
	private void getAPICall() {
		if (AppUtil.checkConnection(context)) {
			try {
				makeJsonAPIFor_Transaction_History();//TransactionHistoryAPI for Airline
			} catch (Exception e) {
				e.printStackTrace();
				rv_internet.setVisibility(View.VISIBLE);
			}
		} else {
			rv_internet.setVisibility(View.VISIBLE);
		}
	}

	public void makeJsonAPIFor_Transaction_History() {

		// Hidden before each attempt; the error listener shows it again on failure.
		rv_internet.setVisibility(View.GONE);
		// Date window: for today D, dtFrom is D minus 365 days and dtTo is D plus 365 days, both
		// formatted as yyyy-MM-dd.
		Calendar cal1=Calendar.getInstance();
		cal1.add(Calendar.DATE,365);
		Calendar cal=Calendar.getInstance();
		cal.add(Calendar.DATE,-365);

		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		String fut=sdf.format(cal1.getTime());
		String past=sdf.format(cal.getTime());

		try {
			// show() can throw if the activity window is no longer valid; the request still goes
			// ahead.
			pDialog_new.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String url = Utils.getBaseUrlService(country_selected, "WPUtils.svc/ProcessGetTransactionHistory");

		final JSONObject jsonObj = new JSONObject();
		// A fresh utl is stored in preferences under str_preference_utl so it can be read back
		// later.
		utl = Utils.GetUtl(context);// UTL Random String Generated

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(context.getString(R.string.str_preference_utl), utl);
		editor.apply();

		try {

			jsonObj.put("aui",Utils.auiVal);
			jsonObj.put("bkCId", "");
			jsonObj.put("utl", utl);
			jsonObj.put("pwd",passwrd);
			jsonObj.put("cusLId", uID);
			jsonObj.put("dtFrom", past);
			jsonObj.put("dtTo",fut);
			jsonObj.put("srvCod","FLT");
			jsonObj.put("fYId","0");
			jsonObj.put("sid","UTLGETTRNHISREQNRM");
			jsonObj.put("txId","0");
			jsonObj.put("uid",uID);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObj,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// A status of "False" is the branch that parses a "history" array; any
							// other status shows the no-bookings dialog and sends the server's msg
							// to the error log.
							if (response.getString("status").equals("False")) {

								// Cleared so a retry does not append duplicates.
								Utils.trans_list.clear();
								// Parsing json object response
								// response will be a json object
								res = response.toString();

								try {
									JSONObject obj = new JSONObject(res);
									JSONArray jArray = obj.getJSONArray("history");
									// Every listed key except iTyp must be present; a missing key
									// throws, and the catch below keeps the entries parsed so far
									// and skips the rest.
									for (int i = 0; i<jArray.length(); i++) {
										JSONObject jsonObject = jArray.getJSONObject(i);
										AKBC_MyBookings mybook = new AKBC_MyBookings();
										mybook.setAirCod(jsonObject.getString("airCod"));
										mybook.setBkDt(jsonObject.getString("bkDt"));
										mybook.setBkSt(jsonObject.getString("bkSt"));
										mybook.setcNtAmt(jsonObject.getString("cNtAmt"));
										mybook.setcSt(jsonObject.getString("cSt"));
										mybook.setDepTime(jsonObject.getString("depTime"));
										mybook.setDesc(jsonObject.getString("desc"));
										mybook.setFname(jsonObject.getString("fname"));
										mybook.setgSt(jsonObject.getString("gSt"));
										mybook.setInsAmt(jsonObject.getString("insAmt"));
										mybook.setLname(jsonObject.getString("lname"));
										mybook.setNtAmt(jsonObject.getString("ntAmt"));
										mybook.setpCrg(jsonObject.getString("pCrg"));
										mybook.setpGtWay(jsonObject.getString("pGtWay"));
										mybook.setpSt(jsonObject.getString("pSt"));
										mybook.setpTyp(jsonObject.getString("pTyp"));
										mybook.setPaxCnt(jsonObject.getString("paxCnt"));
										mybook.setRfTrans(jsonObject.getString("rfTrans"));
										mybook.setRtDt(jsonObject.getString("rtDt"));
										mybook.setRtdepTime(jsonObject.getString("rtdepTime"));
										mybook.setsSt(jsonObject.getString("sSt"));
										mybook.setSrTyp(jsonObject.getString("srTyp"));
										mybook.setSrvCod(jsonObject.getString("srvCod"));
										mybook.setTrDt(jsonObject.getString("trDt"));
										mybook.setTrips(jsonObject.getString("trips"));
										mybook.setTxId(jsonObject.getString("txId"));
										if(jsonObject.has("iTyp")) {
											mybook.setiTyp(jsonObject.getString("iTyp"));
										}

										Utils.trans_list.add(mybook);
									}
								} catch (JSONException e2) {
									e2.printStackTrace();
								}

								// If no entry was parsed, the alert's OK button closes this
								// screen.
								if (Utils.trans_list.size() > 0) {
									onPostBooking();
								}
								else {
									showCustomAlertDialog(context, "Alert Message", "You have no bookings.");
								}
							} else {
								showCustomAlertDialog(context, "Alert Message", "You have no bookings.");

								if (AppUtil.checkConnection(context)) {
									try {
										Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"),
												utl, "makeJsonAPIFor_Transaction_History");
									}catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							}
							// Reached on both status branches, so the loader is hidden whether or
							// not bookings were found.
							hideProgressDialog_Insurance();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network failure the loader is hidden and the retry panel shown; the
						// error dialog and log are only sent while a connection exists.
						hideProgressDialog_Insurance();
						rv_internet.setVisibility(View.VISIBLE);
						if (AppUtil.checkConnection(context)) {
							try {
								Utils.showCustomErrorAlertDialog(AKBC_MyBookingsActivity.this,
										getString(R.string.str_networkerrormsg), " " +
												getString(R.string.str_tryagainmsg));
								// Copies the request body and removes "pwd" before it goes to the
								// error log.
								JSONObject logObj = new JSONObject(jsonObj.toString());
								logObj.remove("pwd");
								Utils.ErrorlogAPI_Call(context, screenName, "TimeOut ProcessGetTransactionHistory :- " + logObj.toString(),
										utl, "makeJsonAPIFor_Transaction_History");
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}) {
			/**
			 * Passing some request headers
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<>();
				headers.put("Content-Type", "application/json; charset=utf-8");
				return headers;
			}

		};

		// Changing default timeout to 27 seconds
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(27000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(jsonObjectRequest, "jobj_req_rsf");

	}

	/**
	 * Uses hide rather than dismiss, so the same dialog can be shown again on retry; onStop
	 * cancels it. The isFinishing check prevents touching a closing window.
	 */
	private void hideProgressDialog_Insurance() {
		if (!isFinishing()) {
			if ((pDialog_new != null) && pDialog_new.isShowing()) {
				pDialog_new.hide();
			}
		}
	}

	/**
	 * Adapter for the viewpager using FragmentPagerAdapter
	 */
	private static class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Must equal the number of cases handled in getItem and getPageTitle.
		 */
		private static int NUM_ITEMS = 3;

		MyPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		// Returns total number of pages
		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		// Returns the fragment to display for that page
		@Override
		public Fragment getItem(int position) {
			// Each fragment receives a static list, not a copy built here; completed and cancelled
			// lists are sorted by their Comparable order when the fragment is created.
			switch (position) {
			case 0: // Upcoming
				return AKBC_Upcoming_Booking_Fragment.newInstance(BOOKING_STATUS[0], Utils.trans_list_upcoming);
			case 1: // Completed
				Collections.sort(Utils.trans_list_completed);
				return AKBC_Completed_Booking_Fragment.newInstance(BOOKING_STATUS[1], Utils.trans_list_completed);
			case 2: // Cancel
				Collections.sort(Utils.trans_list_cancel);
				return AKBC_Cancelled_Booking_Fragment.newInstance(BOOKING_STATUS[2], Utils.trans_list_cancel);
			default:
				return AKBC_Upcoming_Booking_Fragment.newInstance(BOOKING_STATUS[0], Utils.trans_list_upcoming);
			}
		}

		// Returns the page title for the top indicator
		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
			case 0:
				return "UPCOMING";
			case 1:
				return "COMPLETED";
			case 2:
				return "CANCELLED";
			default:
				return super.getPageTitle(position);
			}
		}

		@Override
		public Parcelable saveState() {
			Bundle bundle = (Bundle) super.saveState();
			if(bundle != null) {
				// If the base class returns a bundle, its "states" entry is cleared so no per-page
				// state is restored.
				bundle.putParcelableArray("states", null); // Never maintain any states from the base class, just null it out
			}
			return bundle;
		}

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity first; calledBackMethod then logs the back
		// event and may start the home screen.
		super.onBackPressed();
		calledBackMethod();
	}

	public void onPostBooking() {
		// All three lists are rebuilt from scratch on every successful response.
		Utils.trans_list_completed.clear();
		Utils.trans_list_upcoming.clear();
		Utils.trans_list_cancel.clear();

		AKBC_MyBookings mybook= new AKBC_MyBookings();

		// Puts the master list in ascending depTime order before it is split.
		sortArrayListbyDate(Utils.trans_list);

		for (int j = 0; j< Utils.trans_list.size(); j++) {
			/**
			 * Checking for Completed, Upcoming & Canceled Bookings
			 */
			String formattedDate = defaultFormatter.format(c.getTime());

			date1 = null;
			try {
				date2 = defaultFormatter.parse(formattedDate);
				// This ParsePosition overload returns null instead of throwing on an empty or
				// unparseable rtdepTime; only then does the outbound depTime decide the date.
				date1 = defaultFormatter.parse(Utils.trans_list.get(j).getRtdepTime(), new ParsePosition(0));
				if (date1 == null) {
					date1 = defaultFormatter.parse(Utils.trans_list.get(j).getDepTime());
				}
			} catch (ParseException e) {
				e.printStackTrace();
				FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
						"ProcessGetTransactionHistory_onPostBooking JSONException caught " +
								"Utl for this %s:%s Email Id:%s", screenName, utl, uID));
				FirebaseCrash.report(e);
			}


			// Checked before any date test, so an entry whose cSt contains one of these five
			// codes, including "CR", always lands in cancelled whatever its date.
			if(Utils.trans_list.get(j).getcSt().contains("CP") || Utils.trans_list.get(j).getcSt().contains("CR") ||
					Utils.trans_list.get(j).getcSt().contains("CV") || Utils.trans_list.get(j).getcSt().contains("CD") ||
					Utils.trans_list.get(j).getcSt().contains("CF")) {
				mybook = Utils.trans_list.get(j);
				Utils.trans_list_cancel.add(mybook);
			}
			else if(date1 != null){
				// Example: a date1 of yesterday is before date2, so the entry goes to completed
				// only if its cSt contains TO0, TR0, CJ or CR.
				if(date1.before(date2)){
					// Completed
					mybook = Utils.trans_list.get(j);
					if(Utils.trans_list.get(j).getcSt().contains("TO0") || Utils.trans_list.get(j).getcSt().contains("TR0")
							|| Utils.trans_list.get(j).getcSt().contains("CJ") ||
							Utils.trans_list.get(j).getcSt().contains("CR")) {
						Utils.trans_list_completed.add(mybook);
					}
				}
				else {
					// Upcoming
					mybook = Utils.trans_list.get(j);
					if(Utils.trans_list.get(j).getcSt().contains("BO0") || Utils.trans_list.get(j).getcSt().contains("BR0")
							|| Utils.trans_list.get(j).getcSt().contains("TR0") ||
							Utils.trans_list.get(j).getcSt().contains("BR1") ||
							Utils.trans_list.get(j).getcSt().contains("TO0") ||
							Utils.trans_list.get(j).getcSt().contains("TO1") ||
							Utils.trans_list.get(j).getcSt().contains("TR1")||
							Utils.trans_list.get(j).getcSt().contains("CJ") ||
							Utils.trans_list.get(j).getcSt().contains("CR")) {
						Utils.trans_list_upcoming.add(mybook);
					}
				}
			}
		}

		// Sort upcoming bookings by departure date and move already departed ones to completed
		Collections.sort(Utils.trans_list_upcoming, new OrderByDate());

		// Moves bookings whose departure has just passed from upcoming to completed; k-- re-checks
		// the index after a removal, so the element that shifts into it is not skipped.
		for (int k = 0; k < Utils.trans_list_upcoming.size(); k++) {
			mybook = Utils.trans_list_upcoming.get(k);
			boolean isGone = isFlightGone(mybook.getDepTime());
			if (isGone) {
				Utils.trans_list_completed.add(mybook);
				Utils.trans_list_upcoming.remove(mybook);
				k--;
			}
		}

		// A new adapter is created on each successful response, so the fragments are rebuilt from
		// the refreshed lists.
		MyPagerAdapter adapterViewPager= new MyPagerAdapter(getSupportFragmentManager());
		vpPager.setAdapter(adapterViewPager);
	}

	/**
	 * Returns true only when the departure is in the past by less than a whole day. Example: two
	 * hours ago gives a difference of -7,200,000 ms, which toDays truncates to 0, and the negative
	 * sign makes it true; thirty hours ago gives -1 day and false; three hours ahead is positive
	 * and false. Parses with the default locale, and on a parse failure cal_ref stays at the
	 * current time, so the result is false.
	 */
	private boolean isFlightGone(String dep_time) {
		Calendar now = Calendar.getInstance();
		Calendar cal_ref = Calendar.getInstance();
		boolean fligthGone = false;

		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
			Date date = format.parse(dep_time);
			cal_ref.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		now.setTime(now.getTime());

		// Validate if BookedTicket dep Date is Today
		long min1 = now.getTimeInMillis();
		long min2 = cal_ref.getTimeInMillis();
		long min3 = min2 - min1;
		long days = TimeUnit.MILLISECONDS.toDays(min3);
		if (days == 0) {
			long hours = TimeUnit.MILLISECONDS.toHours(min3);
			String msg = String.valueOf(min3);
			fligthGone = msg.contains("-");
		}
		return fligthGone;
	}

	/**
	 * Orders by depTime ascending and writes the activity's date1 and date2 fields; onPostBooking
	 * does not read them again after this sort.
	 */
	class OrderByDate implements Comparator<AKBC_MyBookings> {
		@Override
		public int compare(AKBC_MyBookings lhs, AKBC_MyBookings rhs) {

			try {
				date2 = defaultFormatter.parse(rhs.getDepTime());
				date1 = defaultFormatter.parse(lhs.getDepTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return date1.compareTo(date2);
		}
	}

	/**
	 * Sorts the list in place by depTime ascending; when either time fails to parse, the pair is
	 * treated as equal and the failure is reported.
	 */
	public void sortArrayListbyDate(ArrayList<AKBC_MyBookings> list) {

		Collections.sort(list, new Comparator<AKBC_MyBookings>() {
			@Override
			public int compare(AKBC_MyBookings refdep1, AKBC_MyBookings refdep2) {
				try
				{
					Date dep1 = defaultFormatter.parse(refdep1.getDepTime());
					Calendar ref_dep1 =  Calendar.getInstance();
					ref_dep1.setTime(dep1);

					Date dep2 = defaultFormatter.parse(refdep2.getDepTime());
					Calendar ref_dep2 =  Calendar.getInstance();
					ref_dep2.setTime(dep2);

					if (ref_dep1.getTimeInMillis() < ref_dep2.getTimeInMillis())
						return -1;
					else if (ref_dep1.getTimeInMillis() > ref_dep2.getTimeInMillis())
						return 1;
					else
						return 0;
				}
				catch (ParseException e){
					e.printStackTrace();
					FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
							"sortArrayListbyDate ParseException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
					FirebaseCrash.report(e);
				}
				return 0;
			}
		});
	}


	/**
	 * Reading airline csv file from assets
	 */
	public void readCSV() {

		// Cleared first so a second call does not duplicate rows.
		mList_airlines_csv.clear();
		List<String[]> aircode = new ArrayList<>();
		InputStreamReader is_grp_cntry = null;
		try {
			is_grp_cntry = new InputStreamReader(getAssets().open("Airlines.csv"));
			// CSVReader returns each row as a String[] until readNext yields null at end of file.
			CSVReader reader = new CSVReader(is_grp_cntry);
			String[] nextLine;

			while ((nextLine = reader.readNext()) != null) {
				aircode.add(nextLine);
			}

		} catch (IOException e) {
			e.printStackTrace();
			FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
					"readCSV_airline IOException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
			FirebaseCrash.report(e);
		} finally {
			// Closing the underlying stream in finally releases the asset even when reading fails.
			if (is_grp_cntry != null) {
				try {
					is_grp_cntry.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}


		// Each row needs at least two columns; column 1 and column 0 are passed to the constructor
		// in that order.
		for (int i = 0; i < aircode.size(); i++) {
			mList_airlines_csv.add(new AKBC_AirlinesDetailsInfo(aircode.get(i)[1], aircode.get(i)[0]));
		}

	}

	/**
	 * Logs a "/Back" event. When opened from "Navigation" it only finishes; otherwise it starts
	 * the home screen and then finishes.
	 */
	private void calledBackMethod() {

		if((uID != null) && !uID.equals("")) {
			Utils.setFirebase_Event(uID, screenName + "/Back", utl, "Back press My Bookings page", mFirebaseAnalytics);
		}
		else {
			Utils.setFirebase_Event("default@default.com", screenName + "/Back", utl, "Back press My Bookings page", mFirebaseAnalytics);
		}

		if(cameFrom.equalsIgnoreCase("Navigation")) {
			finish();
		}
		else {
			Intent intent = new Intent(context, AKBC_Home_Activity.class);
			// CLEAR_TOP brings an existing home instance to the front and removes the activities
			// above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

	}

	/**
	 * Skipped while the activity is finishing, so no dialog is attached to a closing window; the
	 * dialog cannot be cancelled, and its OK button both dismisses it and finishes this screen.
	 */
	public void showCustomAlertDialog(Context context, String title, String msg) {
		if (!isFinishing()) {
			mDialog = new Dialog(context, R.style.CustomAlertDialog);
			View mLayout = getLayoutInflater().inflate(R.layout.dialog_alert_message, null);
			FontTextView mtv_title = (FontTextView) mLayout.findViewById(R.id.tv_title);
			FontTextView mtv_msg = (FontTextView) mLayout.findViewById(R.id.tv_msg);
			Button mbtnOK = (Button) mLayout.findViewById(R.id.bt_ok);
			mbtnOK.setTypeface(Utils.getTypeFace(context,"fonts/Uniform Condensed.otf"));
			mtv_title.setText(title);
			mtv_msg.setText(msg);

			mbtnOK.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					finish();
				}
			});

			mDialog.setContentView(mLayout);
			mDialog.setCancelable(false);
			mDialog.getWindow().setGravity(Gravity.CENTER);
			// The width is 95 percent of the screen, for example 1026 px on a 1080 px wide
			// display.
			mDialog.getWindow().setLayout((int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.95), LayoutParams.WRAP_CONTENT);
			mDialog.show();
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Cancels both dialogs when the activity leaves the screen, so neither stays attached to
		// it.
		if (pDialog_new != null && pDialog_new.isShowing()) {
			pDialog_new.cancel();
		}

		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}

	}

}
