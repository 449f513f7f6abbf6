/*
 * Drives a one-way flight search form that restores its last origin, destination, passengers,
 * class and departure date from shared preferences and writes each user change back to them.
 * Airports are picked in a search activity (request 1) and dates in a calendar activity (request
 * 3), while class and passenger counts are edited in bottom-sheet dialogs. Searching validates the
 * form, may first show a nearby-airports alert, stores the search in the recent-history database,
 * sends analytics and starts the domestic or international availability screen. The counters, date
 * strings and country fields are shared state read by many of these methods. An offer slider, when
 * offers exist, advances itself on a timer until the fragment detaches.
 */
package app.ellerix.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.ellerix.Interface.Communicator;
import app.ellerix.activity.AKBC_Airports_List_Search_New_Activity;
import app.ellerix.activity.AKBC_Availability_Dom_OneWay_Activity;
import app.ellerix.activity.AKBC_Availability_Int_OneWay_Activity;
import app.ellerix.adapter.AKBC_Class_Adapter;
import app.ellerix.adapter.ViewPagerAdapter;
import app.ellerix.calender.TimesSquareCalenderActivity;
import app.ellerix.cleverTap.FLIGHT_SEARCH;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.offerdata.AKBC_Flight;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The host activity must implement Communicator, because onActivityCreated casts it to that type.
 */
public class AKBC_Fragment_One_Way extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	public static final String TITLE = "One Way";
	private Context context;
	private LinearLayout ll_from, ll_to, ll_passengers, ll_class, ll_calender,ll_deals_offers;
	private FontTextView tv_from_code,tv_deals_offers, tv_from_city_name, tv_from_airport_name, tv_to_code,
			tv_to_city_name, tv_to_airport_name, tv_passenger_data,
			tv_class_name, tv_departure_cal, tv_return_cal,tv_return;
	private Button bt_search_flights;
	ListView lv_class;
	SharedPreferences preferences;
	AKBC_Class_Adapter akbc_class_adapter;
	/**
	 * Rebuilt each time the class dialog opens; onItemClick reads the chosen name from it by list
	 * position.
	 */
	String[] class_data;
	private ViewPager vpofferPager;
	/**
	 * Uses the "yyyy-MM-dd" pattern with an English locale, so stored dates parse the same way on
	 * every device locale. It is created in setData and is null before then. Every date string
	 * this class stores, parses or compares uses this pattern.
	 */
	private SimpleDateFormat defaultDateFormat;
	DatabaseHelper helper;

	/**
	 * Holds the most recently shown bottom sheet. createCustomDialog reassigns it, so each done
	 * button dismisses whichever sheet is current when it is clicked.
	 */
	Dialog mDialog;
	Button bt_done;
	private CheckBox cb_direct_flight;
	FontTextView tv_minus_1, tv_count_1, tv_plus_1,
			tv_minus_2, tv_count_2, tv_plus_2, tv_minus_3, tv_count_3,
			tv_plus_3;
	/**
	 * Today's date with the time cut to midnight, refreshed by convertAndSetDateToTextView before
	 * each past-date check.
	 */
	Date currentDate;
	private CardView ic_swap;
	private ImageView imgFlip;
	List<Resent_History> mSearchList ;

	private FirebaseAnalytics mFirebaseAnalytics;


	private Communicator com;

	/**
	 * countryFrom comes from preferences and is only passed on as an extra. fromCountry and
	 * toCountry are resolved from the airport list by code and decide domestic versus
	 * international.
	 */
	String countryFrom = "India",fromCountry="India",toCountry="India";

	/**
	 * An INR selection shows the direct-flight checkbox and is required for the domestic
	 * availability screen; langSelected chooses the calendar language and the digit normalisation.
	 */
	String countrySelected = "INR", langSelected = "";
	/**
	 * deptDateSelector and retDateSelector hold dates in defaultDateFormat form; fromDate and
	 * toDate are copies read back after the calendar returns.
	 */
	String deptDateSelector = "", retDateSelector = "", fromDate = "", toDate = "",utl = "";
	String flightWay = "One Way", nextDate = "", dateFormat = "";

	/**
	 * The int counters are working values while the passenger dialog is open. The counter1 to
	 * counter3 strings are the committed counts that are shown, persisted and sent with the
	 * search.
	 */
	int counterAdults = 1, counterChildren = 0, counterInfants = 0;
	String counter1 = "1", counter2 = "0", counter3 = "0";
	/**
	 * Scratch sums used by the plus buttons to enforce the nine-passenger cap.
	 */
	int adultValidationValue = 0, childValidationValue = 0,
			infantValidationValue = 0;
	String adultsValue = "", childValue = "", infantValue = "";
	String className = "Economy";

	/**
	 * Refilled by setDataInDB with one leg for the current search; cleverTapCall reads element 0,
	 * so it only works after setDataInDB has run.
	 */
	ArrayList<AKBC_FlightListMcityItem> arraylist_multicity = new ArrayList<AKBC_FlightListMcityItem>();

	/**
	 * mCityName, mCode and mAirportName are scratch values shared by swapDetails and
	 * onActivityResult, which overwrite them on each use.
	 */
	private String screenName = "OneWayFrag",mCityName = "", mCode = "", mAirportName = "", mLocation = "";
	private String mCountry = "";

	/**
	 * Set in searchFlightAction when an endpoint matches one of the listed airport codes, and
	 * cleared again before the alert is shown.
	 */
	private boolean isFromCheck_popup = false, isToCheck_popup = false;
	private List<Resent_History> mList_history_store_db = new ArrayList<Resent_History>();

	private List<AKBC_Airports_Details> mList_airpots = new ArrayList<AKBC_Airports_Details>();
	/**
	 * Asset file name that Utils.readCSV loads into mList_airpots; the code-to-country lookups in
	 * this class all scan that list.
	 */
	String allAirLis = "airports.csv";

	public static AKBC_Fragment_One_Way newInstance() {
		return new AKBC_Fragment_One_Way();
	}

	/**
	 * Whatever is set here is replaced by the host activity in onActivityCreated.
	 */
	public void setTheListener(Communicator communictor) {
		com = communictor;
	}

	/**
	 * The call order matters: InitUI binds the views and opens preferences and the database,
	 * setData needs both and creates the date format before setRecentData parses dates, and only
	 * then are listeners attached.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_akbc__fragment__one__way, container, false);
		InitUI(view);
		setFontStyle();
		setData();
		setListeners();
		setFirebaseDetails();
		return view;
	}

	private void setFirebaseDetails() {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Throws ClassCastException if the host does not implement Communicator;
		// reportSomethingChanged then relies on com being non-null.
		com = (Communicator) getActivity();
	}

	private void InitUI(View view) {



		// Set first, because the database helper and all later preference writes take this
		// context.
		context = getActivity();

		cb_direct_flight = (CheckBox) view.findViewById(R.id.cb_direct_flight);



		vpofferPager = (ViewPager) view.findViewById(R.id.vp_offer_page);
		tv_from_code = (FontTextView) view.findViewById(R.id.tv_from_code);
		tv_from_city_name = (FontTextView) view.findViewById(R.id.tv_from_city_name);
		tv_from_airport_name = (FontTextView) view.findViewById(R.id.tv_from_airport_name);
		tv_to_code = (FontTextView) view.findViewById(R.id.tv_to_code);
		tv_to_city_name = (FontTextView) view.findViewById(R.id.tv_to_city_name);
		tv_to_airport_name = (FontTextView) view.findViewById(R.id.tv_to_airport_name);
		tv_passenger_data = (FontTextView) view.findViewById(R.id.tv_passenger_data);
		tv_class_name = (FontTextView) view.findViewById(R.id.tv_class_name);
		tv_departure_cal = (FontTextView) view.findViewById(R.id.tv_departure_cal);
		tv_return_cal = (FontTextView) view.findViewById(R.id.tv_return_cal);
		tv_deals_offers = (FontTextView) view.findViewById(R.id.tv_deals_offers);
		tv_return = (FontTextView) view.findViewById(R.id.tv_return);
		ll_from = (LinearLayout) view.findViewById(R.id.ll_from);
		ll_to = (LinearLayout) view.findViewById(R.id.ll_to);
		ll_passengers = (LinearLayout) view.findViewById(R.id.ll_passengers);
		ll_class = (LinearLayout) view.findViewById(R.id.ll_class);
		ll_calender = (LinearLayout) view.findViewById(R.id.ll_calender);
		bt_search_flights = (Button) view.findViewById(R.id.bt_search_flights);
		imgFlip = (ImageView) view.findViewById(R.id.imgFlip);
		ic_swap = (CardView) view.findViewById(R.id.ic_swap);


		// Every preference read in this class goes through this handle to the app's named
		// preference file.
		preferences = getActivity().getSharedPreferences(
				getString(R.string.str_preference_file), Context.MODE_PRIVATE);
		// Created only once per fragment instance, so a recreated view keeps the same helper.
		if (helper == null) {
			helper = new DatabaseHelper(context);
		}




	}

	private void setFontStyle() {
		bt_search_flights.setTypeface(Utils.getTypeFace(context,"fonts/Uniform Condensed Medium.otf"));
	}

	private void setData() {


		// Defaults to "INR" when nothing is stored, which shows the direct-flight checkbox and
		// permits the domestic route.
		countrySelected = preferences.getString(
				context.getString(R.string.str_preference_country_selected),
				"INR");
		langSelected = preferences.getString(
				getString(R.string.str_preference_lang), "");
		countryFrom = preferences.getString(
				getString(R.string.str_preference_countryfrom), "");


		// Must exist before setRecentData and setDataForReturn, which both parse and format with
		// it.
		defaultDateFormat= new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		mList_airpots = Utils.readCSV(context, allAirLis);

		// Uses INVISIBLE rather than GONE, so the checkbox keeps its space in the layout when
		// hidden.
		if(countrySelected.equals("INR")){
			cb_direct_flight.setVisibility(View.VISIBLE);
		}else{
			cb_direct_flight.setVisibility(View.INVISIBLE);
		}
		// setRecentData fills deptDateSelector first, and setDataForReturn then derives a return
		// date from it.
		setRecentData();
		setDataForReturn();

		// Offers come from the static Utils.offerDataList; with no offers the slider and its timer
		// are not set up, and any exception here is printed and ignored.
		try {
			if (Utils.offerDataList !=null && Utils.offerDataList.getAKBCFlight().size() > 0) {
				setViewPager((ArrayList<AKBC_Flight>) Utils.offerDataList.getAKBCFlight());
			}
		}catch (Exception e){e.printStackTrace();}
	}

	private void setListeners() {


		ll_from.setOnClickListener(this);
		ll_to.setOnClickListener(this);
		ic_swap.setOnClickListener(this);
		ll_class.setOnClickListener(this);
		ll_passengers.setOnClickListener(this);
		ll_calender.setOnClickListener(this);
		bt_search_flights.setOnClickListener(this);
		tv_departure_cal.setOnClickListener(this);
		tv_return_cal.setOnClickListener(this);


		try {
			// Keeps isDirectFlight in step with the checkbox as "true" or "false";
			// setSearchButtonClick reads the checkbox again before it sends the search.
			cb_direct_flight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						isDirectFlight = "true";
					} else {
						isDirectFlight = "false";
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void createClassLayout(View view) {
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		View popupView = layoutInflater.inflate(R.layout.layout_class, null);
		lv_class = (ListView) popupView.findViewById(R.id.lv_class);
		bt_done = (Button) popupView.findViewById(R.id.bt_done);
		bt_done.setTypeface(Utils.getTypeFace(context,"fonts/Uniform Condensed.otf"));

		// Stored countries are the starting values and are used unchanged when a code is not found
		// in the airport list.
		fromCountry = preferences.getString(
				getString(R.string.str_preference_fromCountry), "India");
		toCountry = preferences.getString(
				getString(R.string.str_preference_toCountry), "India");


		// Scans the whole list for both codes, so a later row with the same code overrides an
		// earlier one.
		try {
			if (mList_airpots.size() > 0) {
				for (int i = 0; i < mList_airpots.size(); i++) {

					if ((Utils.getTextViewValue(tv_from_code).equals(
							mList_airpots.get(i).getAir_Codes()))) {
						fromCountry = mList_airpots.get(i).getCountry();
					}
					if ((Utils.getTextViewValue(tv_to_code).equals(
							mList_airpots.get(i).getAir_Codes()))) {
						toCountry = mList_airpots.get(i).getCountry();
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// India to India offers three classes; any other pair adds first class as a fourth entry.
		// For example, an origin and destination both resolving to India give economy, premium
		// economy and business only.
		if (fromCountry.equals("India") && toCountry.equals("India")) {
			class_data = new String[] { getString(R.string.str_economy), getString(R.string.str_premiumeconomy),
					getString(R.string.str_buiseness) };
		} else {
			class_data = new String[] { getString(R.string.str_economy), getString(R.string.str_premiumeconomy),
					getString(R.string.str_buiseness), getString(R.string.str_firstclass) };
		}

			// The adapter is given the class name currently shown, trimmed, along with the class
			// list.
			akbc_class_adapter = new AKBC_Class_Adapter(context, class_data,tv_class_name.getText().toString().trim() );
			lv_class.setAdapter(akbc_class_adapter);
			lv_class.setOnItemClickListener(this);
			lv_class.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


		// show the class list in a bottom dialog
		createCustomDialog(popupView);
		// Pressing done shows and persists className only when it is non-empty; without a new
		// pick, the field's current value ("Economy" at start) is written.
		bt_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if (className != null && className.length() > 0) {
					tv_class_name.setText(className);
					SharedPreferencesManager.writeString(context,SharedPreferencesManager.CLASS, className);
				}

			}
		});
	}

	/**
	 * Marks the tapped row as selected and redraws the list; the chosen class name is held in
	 * className until done is pressed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {
		akbc_class_adapter.setSelectedIndex(position);
		className= "";
		akbc_class_adapter.notifyDataSetChanged();
		className = class_data[position];
	}



	/**
	 * Builds the passenger picker: the count views start from the committed strings, the working
	 * counters are reseeded from them, and each minus button is red only when a decrement is
	 * possible.
	 */
	private void createPassengersLayout(View view) {
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		View popupView = layoutInflater.inflate(R.layout.layout_passengers,
				null);

		bt_done = (Button) popupView.findViewById(R.id.bt_done);
		tv_minus_1 = (FontTextView) popupView.findViewById(R.id.tv_minus_1);
		tv_count_1 = (FontTextView) popupView.findViewById(R.id.tv_count_1);
		tv_plus_1 = (FontTextView) popupView.findViewById(R.id.tv_plus_1);
		tv_minus_2 = (FontTextView) popupView.findViewById(R.id.tv_minus_2);
		tv_count_2 = (FontTextView) popupView.findViewById(R.id.tv_count_2);
		tv_plus_2 = (FontTextView) popupView.findViewById(R.id.tv_plus_2);
		tv_minus_3 = (FontTextView) popupView.findViewById(R.id.tv_minus_3);
		tv_count_3 = (FontTextView) popupView.findViewById(R.id.tv_count_3);
		tv_plus_3 = (FontTextView) popupView.findViewById(R.id.tv_plus_3);


		tv_count_1.setText(counter1);
		tv_count_2.setText(counter2);
		tv_count_3.setText(counter3);

		// Reseeds the working counters so the plus and minus handlers in onClick start from the
		// counts being shown.
		counterAdults = Integer.parseInt(counter1);
		counterChildren = Integer.parseInt(counter2);
		counterInfants = Integer.parseInt(counter3);

		// Red means the count can still go down: adults above one, children or infants above zero.
		if (counterAdults > 1) {
			tv_minus_1.setTextColor(getResources().getColor(R.color.red_new));
		} else {
			tv_minus_1.setTextColor(getResources().getColor(R.color.grey));
		}

		if (counterChildren > 0) {
			tv_minus_2.setTextColor(getResources().getColor(R.color.red_new));
		} else {
			tv_minus_2.setTextColor(getResources().getColor(R.color.grey));
		}

		if (counterInfants > 0) {
			tv_minus_3.setTextColor(getResources().getColor(R.color.red_new));
		} else {
			tv_minus_3.setTextColor(getResources().getColor(R.color.grey));
		}

		bt_done.setTypeface(Utils.getTypeFace(context,
				"fonts/Uniform Condensed.otf"));
		tv_minus_1.setOnClickListener(this);
		tv_plus_1.setOnClickListener(this);
		tv_minus_2.setOnClickListener(this);
		tv_plus_2.setOnClickListener(this);
		tv_minus_3.setOnClickListener(this);
		tv_plus_3.setOnClickListener(this);

		// show the passenger picker in a bottom dialog
		createCustomDialog(popupView);
		// Commits the counts read from the three count views, not from the working counters, so
		// the text views are the source of truth when the dialog closes.
		bt_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();

				counterAdults = Integer.parseInt(tv_count_1.getText()
						.toString());
				counterChildren = Integer.parseInt(tv_count_2.getText()
						.toString());
				counterInfants = Integer.parseInt(tv_count_3.getText()
						.toString());
				setPassengerCountValue(counterAdults, counterChildren,
						counterInfants);
			}
		});

		// Any dismissal, including back or tapping outside, resets the working counters to one
		// adult and no children or infants; the committed strings are not touched, so a cancelled
		// edit leaves the summary as it was.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				counterAdults = 1;
				counterChildren = 0;
				counterInfants = 0;

			}
		});
	}

	/**
	 * Chooses singular or plural labels, builds the summary and commits the counts. For 2 adults,
	 * 0 children and 1 infant the text is "2 " + adults label + ", 1 " + infant label, and "2-0-1"
	 * is persisted. With zero adults none of the branches matches, so the summary text keeps its
	 * old value.
	 */
	public void setPassengerCountValue(Integer counterAdults,
			Integer counterChildren, Integer counterInfants) {

		if (counterAdults == 1) {
			adultsValue = getResources().getString(R.string.str_adult);
		}
		if (counterAdults > 1) {
			adultsValue = getResources().getString(R.string.str_adults);
		}

		if (counterChildren == 0) {
			childValue = "";
		}
		if (counterChildren == 1) {
			childValue = getResources().getString(R.string.str_child);
		}

		if (counterChildren > 1) {
			childValue = getResources().getString(R.string.str_children);
		}

		if (counterInfants == 0) {
			infantValue = "";
		}
		if (counterInfants == 1) {
			infantValue = getResources().getString(R.string.str_infant);
		}

		if (counterInfants > 1) {
			infantValue = getResources().getString(R.string.str_infants);
		}

		if (counterAdults > 0 && counterChildren > 0 && counterInfants > 0) {
			tv_passenger_data.setText(counterAdults + " " + adultsValue + ", "
					+ counterChildren + " " + childValue + ", " + counterInfants
					+ " " + infantValue);
		} else if (counterAdults > 0 && counterChildren == 0
				&& counterInfants == 0) {
			tv_passenger_data.setText(counterAdults + " " + adultsValue);
		} else if (counterAdults > 0 && counterChildren > 0
				&& counterInfants == 0) {
			tv_passenger_data.setText(counterAdults + " " + adultsValue + ", "
					+ counterChildren + " " + childValue);
		} else if (counterAdults > 0 && counterChildren == 0
				&& counterInfants > 0) {
			tv_passenger_data.setText(counterAdults + " " + adultsValue + ", "
					+ counterInfants + " " + infantValue);
		}

		// These strings are what the search, history and analytics code read, so they must be
		// updated every time the summary changes.
		counter1 = String.valueOf(counterAdults);
		counter2 = String.valueOf(counterChildren);
		counter3 = String.valueOf(counterInfants);

		tv_passenger_data.setSelected(true);

		// Stored as "adults-children-infants"; setRecentData splits on "-" and expects exactly
		// three integers.
		SharedPreferencesManager.writeString(context,SharedPreferencesManager.PASSEGERS,counter1 +"-" + counter2 +"-" + counter3);

	}

	/**
	 * Sizes the sheet to full width, pins it to the bottom and shows it at once, so callers attach
	 * button and dismiss listeners after it is already visible.
	 */
	private void createCustomDialog(View popupView) {

		mDialog = new Dialog(context, R.style.MaterialDialogSheet);

		mDialog.setContentView(popupView);
		mDialog.setCancelable(true);
		mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.show();
	}

	/**
	 * Swaps origin and destination text and their stored preferences. Nothing happens while either
	 * side still shows its "from" or "to" placeholder.
	 */
	private void swapDetails() {
		if ((Utils.getTextViewValue(tv_from_city_name)
				.equals(getString(R.string.from)))
				|| (Utils.getTextViewValue(tv_to_city_name)
						.equals(getString(R.string.to)))) {

		} else {
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.rotate);
			// One repeat makes the rotation play twice.
			animation.setRepeatCount(1);
			imgFlip.startAnimation(animation);
			// The origin values are saved before the destination overwrites them, since they
			// become the new destination.
			mCityName = Utils.getTextViewValue(tv_from_city_name);
			mCode = Utils.getTextViewValue(tv_from_code);
			mAirportName = Utils.getTextViewValue(tv_from_airport_name);
			// Set Departure Location
			tv_from_city_name.setText(Utils.getTextViewValue(tv_to_city_name));
			tv_from_code.setText(Utils.getTextViewValue(tv_to_code));
			tv_from_airport_name.setText(Utils.getTextViewValue(tv_to_airport_name));

			SharedPreferencesManager.writeString(context,SharedPreferencesManager.FROMCODE,Utils.getTextViewValue(tv_to_code));
			SharedPreferencesManager.writeString(context,SharedPreferencesManager.FROMCITY,Utils.getTextViewValue(tv_to_city_name));
			SharedPreferencesManager.writeString(context,SharedPreferencesManager.FROMAIRPORT, Utils.getTextViewValue(tv_to_airport_name));

			// Set Arrival Location;
			tv_to_city_name.setText(mCityName);
			tv_to_code.setText(mCode);
			tv_to_airport_name.setText(mAirportName);

			SharedPreferencesManager.writeString(context,SharedPreferencesManager.TOCODE, mCode);
			SharedPreferencesManager.writeString(context,SharedPreferencesManager.TOCITY, mCityName);
			SharedPreferencesManager.writeString(context,SharedPreferencesManager.TOAIRPORT, mAirportName);

		}
	}


	/**
	 * Does nothing when no listener is attached.
	 */
	private void reportSomethingChanged(int number,boolean bool) {
		if (com != null) {
			com.respond(number,bool);
		}
	}

	/**
	 * Works out the return date in defaultDateFormat form. With no stored return date it is
	 * departure plus three days, and a stored return date on or before departure is also replaced
	 * by departure plus three days. For example, departure on day D gives a return of D+3. If the
	 * departure string cannot be parsed, the exception is printed and the earlier value stays.
	 */
	private void setDataForReturn(){
		retDateSelector = preferences.getString(getString(R.string.str_preference_toDate),"");

		if(retDateSelector.length() == 0) {
			Calendar c = Calendar.getInstance();
			try{
				c.setTime(defaultDateFormat.parse(deptDateSelector));
				c.add(Calendar.DATE, 3);
				retDateSelector = defaultDateFormat.format(c.getTime());
			}catch (ParseException e){
				e.printStackTrace();
			}
		}
		else{
			Calendar c = Calendar.getInstance();
			try{
				Date deptDate = defaultDateFormat.parse(deptDateSelector);
				Date retDate = defaultDateFormat.parse(retDateSelector);
				if(deptDate.after(retDate) || deptDate.equals(retDate)){
					c.setTime(deptDate);
					c.add(Calendar.DATE, 3);
					retDateSelector = defaultDateFormat.format(c.getTime());
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only picks the calendar extras in openCalenderScreen; the calendar's request code is 3
	 * either way.
	 */
	int DEPARTURE = 3, RETURN = 4;
	private String isDirectFlight = "false";

	/**
	 * One handler serves the form views and the passenger dialog's plus and minus views. Each id
	 * is tested with its own if, so at most one branch matches a click.
	 */
	@Override
	public void onClick(View v) {


		// Origin and destination both use request code 1, and the result's "loc" extra tells
		// onActivityResult which side to fill.
		if (v.getId() == R.id.ll_from) {
			Intent i = new Intent(getActivity(),
					AKBC_Airports_List_Search_New_Activity.class);
			i.putExtra("loc", "FROM");
			i.putExtra("fromCountry", countryFrom);
			startActivityForResult(i, 1);
		}

		if (v.getId() == R.id.ll_to) {
			Intent i = new Intent(getActivity(),
					AKBC_Airports_List_Search_New_Activity.class);
			i.putExtra("loc", "TO");
			i.putExtra("fromCountry", countryFrom);
			startActivityForResult(i, 1);
		}
		if (v.getId() == R.id.ic_swap) {
			swapDetails();
		}

		if (v.getId() == R.id.ll_class) {
			createClassLayout(v);
		}

		if (v.getId() == R.id.ll_passengers) {
			createPassengersLayout(v);
		}
		if (v.getId() == R.id.tv_departure_cal) {

			openCalenderScreen(DEPARTURE);
		}

		if (v.getId() == R.id.tv_return_cal) {
			openCalenderScreen(RETURN);
		}

		// Reads the shown count, lowers it and keeps at least one adult. If adults drop below
		// infants, infants lose one too, so infants never outnumber adults. For example, 2 adults
		// and 2 infants become 1 adult and 1 infant.
		if (v.getId() == R.id.tv_minus_1) {
			String counterValTemp1 = tv_count_1.getText().toString();
			counterAdults = Integer.parseInt(counterValTemp1);
			counterAdults = counterAdults - 1;

			if (counterAdults >= 1) {
				tv_count_1.setText("" + counterAdults);
			} else {
				counterAdults = 1;
			}
			if (counterAdults < counterInfants) {
				counterInfants = counterInfants - 1;
				tv_count_3.setText("" + counterInfants);
			}

			if (counterAdults > 1) {
				tv_minus_1.setTextColor(getResources()
						.getColor(R.color.red_new));
			} else {
				tv_minus_1.setTextColor(getResources().getColor(R.color.grey));
			}
		}
		// Adults plus children may not exceed nine. For example, 5 adults and 4 children make 10
		// after the increment, so a toast shows and adults go back to 5.
		if (v.getId() == R.id.tv_plus_1) {
			counterAdults = counterAdults + 1;
			adultValidationValue = counterChildren + counterAdults;

			if (adultValidationValue <= 9) {
				if (counterAdults <= adultValidationValue) {
					tv_count_1.setText("" + counterAdults);
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.str_adultcntlogic), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), getResources().getString(R.string.str_adultcntlogic), Toast.LENGTH_SHORT).show();
				counterAdults = counterAdults - 1;
				adultValidationValue = adultValidationValue - 1;
			}

			if (counterAdults > 1) {
				tv_minus_1.setTextColor(getResources().getColor(R.color.red_new));

			} else {
				tv_minus_1.setTextColor(getResources().getColor(R.color.grey));

			}
		}
		// Reads the shown count and lowers it by one, stopping at zero.
		if (v.getId() == R.id.tv_minus_2) {
			String counterValTemp2 = tv_count_2.getText().toString();
			counterChildren = Integer.parseInt(counterValTemp2);
			counterChildren = counterChildren - 1;
			if (counterChildren >= 0) {

				tv_count_2.setText("" + counterChildren);

			} else {

				counterChildren = 0;
			}
			if (counterChildren > 0) {
				tv_minus_2.setTextColor(getResources()
						.getColor(R.color.red_new));

			} else {
				tv_minus_2.setTextColor(getResources().getColor(R.color.grey));
			}
		}
		// Follows the same nine-seat cap on adults plus children; infants are not counted toward
		// it.
		if (v.getId() == R.id.tv_plus_2) {
			counterChildren = counterChildren + 1;
			childValidationValue = counterAdults + counterChildren;

			if (childValidationValue <= 9) {
				if (counterChildren <= childValidationValue) {
					tv_count_2.setText("" + counterChildren);
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.str_adultcntlogic), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.str_adultcntlogic),
						Toast.LENGTH_SHORT).show();
				counterChildren = counterChildren - 1;
				childValidationValue = childValidationValue - 1;
			}

			if (counterChildren > 0) {
				tv_minus_2.setTextColor(getResources().getColor(R.color.red_new));
			} else {
				tv_minus_2.setTextColor(getResources().getColor(R.color.grey));
			}
		}
		// Reads the shown count and lowers it by one, stopping at zero.
		if (v.getId() == R.id.tv_minus_3) {
			String counterValTemp3 = tv_count_3.getText().toString();
			counterInfants = Integer.parseInt(counterValTemp3);
			counterInfants = counterInfants - 1;

			if (counterInfants >= 0) {
				tv_count_3.setText("" + counterInfants);
			} else {
				counterInfants = 0;
			}
			if (counterInfants > 0) {
				tv_minus_3.setTextColor(getResources()
						.getColor(R.color.red_new));
			} else {
				tv_minus_3.setTextColor(getResources().getColor(R.color.grey));
			}
		}
		// Infants may only rise while they are fewer than the adult count read from the adult
		// view. For example, with 2 adults and 2 infants the press shows a toast instead.
		if (v.getId() == R.id.tv_plus_3) {
			String counterValTemp4 = tv_count_1.getText().toString();
			infantValidationValue = Integer.parseInt(counterValTemp4);

			if (counterInfants < infantValidationValue) {

				counterInfants = counterInfants + 1;
				tv_count_3.setText("" + counterInfants);
			} else {
				Toast.makeText(getActivity(), getResources().getString(R.string.str_infantcntlogic), Toast.LENGTH_SHORT).show();
			}

			if (counterInfants > 0) {
				tv_minus_3.setTextColor(getResources().getColor(R.color.red_new));
			} else {
				tv_minus_3.setTextColor(getResources().getColor(R.color.grey));
			}
		}

		if (v.getId() == R.id.bt_search_flights) {
			searchFlightAction(v);

		}
	}

	/**
	 * Opens the calendar only when both cities are chosen and different; otherwise it shows an
	 * alert or a toast. Before launching it recomputes the return date and persists both dates, so
	 * the calendar and the preferences agree.
	 */
	private void openCalenderScreen(int calType) {

		String fromCode = Utils.getTextViewValue(tv_from_code);
		String toCode = Utils.getTextViewValue(tv_to_code);
		String fromCity = Utils.getTextViewValue(tv_from_city_name);
		String toCity = Utils.getTextViewValue(tv_to_city_name);


		if (fromCity.equalsIgnoreCase(getString(R.string.from))) {
			Utils.showAlertDialog(getActivity(), getString(R.string.str_alertmsg), getString(R.string.str_selectdeptcity) + ".", false);
		} else if (toCity.equalsIgnoreCase(getString(R.string.to))) {
			Utils.showAlertDialog(getActivity(), getString(R.string.str_alertmsg), getString(R.string.str_selectarrivalcity) + ".", false);
		} else if (fromCity.equals(toCity)) {
			Toast.makeText(getActivity(), getString(R.string.str_deptandarrcitiesnotsame), Toast.LENGTH_SHORT).show();
		} else {

			setDataForReturn();

			// Reads the class from preferences with "Economy" as the fallback, not from the class
			// text view.
			String classSelector = preferences.getString(SharedPreferencesManager.CLASS, "Economy");

			SharedPreferencesManager.writeString(context,getString(R.string.str_preference_fromDate), deptDateSelector);
			SharedPreferencesManager.writeString(context,getString(R.string.str_preference_toDate), retDateSelector);

			final Intent calender_In = new Intent(getActivity(),TimesSquareCalenderActivity.class);

			calender_In.putExtra("deptdateselector", deptDateSelector);
			calender_In.putExtra("retdateselector", retDateSelector);
			calender_In.putExtra("classselector", classSelector);
			calender_In.putExtra("fromVal", fromCode);
			calender_In.putExtra("toVal", toCode);
			calender_In.putExtra("fromCountry", fromCountry);
			calender_In.putExtra("toCountry", toCountry);
			calender_In.putExtra("country_selected", countrySelected);
			calender_In.putExtra("range_selected", "range_selected");

			if (calType == DEPARTURE) {
				calender_In.putExtra("Way","oneway");
				calender_In.putExtra("case","oneway");
				calender_In.putExtra("screen_name", "one_way");
			} else if (calType == RETURN) {
				calender_In.putExtra("Way","roundtrip");
				calender_In.putExtra("case","roundtrip");
				calender_In.putExtra("screen_name", "round_trip");

			}

			// Falls back to "en" when no language is stored.
			if (langSelected != null && !langSelected.equals("")) {
				calender_In.putExtra("lang_selected", langSelected);
			} else {
				calender_In.putExtra("lang_selected", "en");
			}
			startActivityForResult(calender_In, 3);

		}
	}

	/**
	 * Defaults the departure to tomorrow, shows it and persists it.
	 */
	private void setStartDataForCalender() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		nextDate = defaultDateFormat.format(c.getTime());

		deptDateSelector = nextDate;
		convertAndSetDateToTextView(nextDate, tv_departure_cal);
		SharedPreferencesManager.writeString(context,getString(R.string.str_preference_fromDate), deptDateSelector);
	}

	/**
	 * Shows a date in three lines: day, month with a two-digit year after an apostrophe, and
	 * weekday. A date before today is replaced by tomorrow, which is written to deptDateSelector
	 * and preferences whichever view was passed. The last three characters are shown at 70% size
	 * in red. A date that cannot be parsed leaves the view unchanged.
	 */
	public void convertAndSetDateToTextView(String date, FontTextView element) {
		try {
			Date myDate = defaultDateFormat.parse(date);
			Calendar c = Calendar.getInstance();
			try {
				// Formatting and parsing today again drops the time of day, so a departure dated
				// today is not treated as past.
				currentDate = defaultDateFormat.parse(defaultDateFormat.format(c
						.getTime()));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			String formattedDate;
			if (myDate != null && myDate.before(currentDate)) {
				c.add(Calendar.DATE, 1);
				deptDateSelector = defaultDateFormat.format(c.getTime());
				formattedDate = Utils.getFormattedForSearchDate(deptDateSelector,
						"dd \n" + "MMM''yy \n" + "EEE");
				SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromDate), deptDateSelector);
			} else {
				formattedDate = Utils.getFormattedForSearchDate(date, "dd \n"
						+ "MMM''yy \n" + "EEE");
			}

			// Sets the typeface on the departure view whichever view is passed in.
			tv_departure_cal.setTypeface(Utils.getTypeFace(context,
					"fonts/Uniform Condensed Medium.otf"));

			SpannableString spannable = new SpannableString(formattedDate);
			int j = formattedDate.length();
			// The span covers the last three characters, which the pattern ends with as the
			// weekday; a string shorter than three characters would give a negative start index.
			spannable.setSpan(new RelativeSizeSpan((float) 0.7), j - 3, j, 0);
			spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_new)),
					j - 3, j, 0);
			element.setText(spannable);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// For request code 1 a "TO" result fills the destination, and any other "loc" value fills
		// the origin. Each side also persists its country, code, city and airport name so a later
		// restore matches.
		if (requestCode == 1) {
			if (resultCode == getActivity().RESULT_OK) {

				mCode = data.getStringExtra("code");
				mCityName = data.getStringExtra("city");
				mLocation = data.getStringExtra("loc");
				mCountry = data.getStringExtra("country");
				mAirportName = data.getStringExtra("airportnm");

				if (mLocation.equals("TO")) {
					// Set Arrival Location;

					tv_to_code.setText(mCode);
					tv_to_airport_name.setText(mAirportName);
					tv_to_city_name.setText(mCityName);

					SharedPreferencesManager.writeString(context,getString(R.string.str_preference_toCountry), mCountry);
					SharedPreferencesManager.writeString(context,SharedPreferencesManager.TOCODE, mCode);
					SharedPreferencesManager.writeString(context,SharedPreferencesManager.TOCITY, mCityName);
					SharedPreferencesManager.writeString(context,SharedPreferencesManager.TOAIRPORT, mAirportName);

				} else {
					// Set Departure Location
					tv_from_code.setText(mCode);
					tv_from_airport_name.setText(mAirportName);
					tv_from_city_name.setText(mCityName);

					SharedPreferencesManager.writeString(context,getString(R.string.str_preference_fromCountry), mCountry);
					SharedPreferencesManager.writeString(context,SharedPreferencesManager.FROMCODE, mCode);
					SharedPreferencesManager.writeString(context,SharedPreferencesManager.FROMCITY, mCityName);
					SharedPreferencesManager.writeString(context,SharedPreferencesManager.FROMAIRPORT, mAirportName);

				}

			}
		} else if (requestCode == 3) {
			if (resultCode == getActivity().RESULT_OK) {
				String rangeValue = data.getStringExtra("range_selected");
				// When the calendar returns a range, the host is notified through com with (1,
				// true), and the form is left as it is.
				if (rangeValue.equalsIgnoreCase("range_selected")) {
					reportSomethingChanged(1,true);
				} else {
					// The calendar writes its chosen dates to preferences, so they are read back
					// here rather than from the result intent.
					fromDate = preferences.getString(getString(R.string.str_preference_fromDate), "");
					toDate = preferences.getString(getString(R.string.str_preference_toDate), "");

					deptDateSelector = fromDate;

					if (deptDateSelector.equalsIgnoreCase(toDate)
							&& rangeValue.equalsIgnoreCase("range_selected")) {
						convertAndSetDateToTextView(fromDate, tv_departure_cal);
						SharedPreferencesManager.writeString(context,getString(R.string.str_preference_fromDate), fromDate);
					}

					// A "range_deselected" result with equal stored dates shows the departure and
					// clears the stored return date.
					if (fromDate.equalsIgnoreCase(toDate)
							&& rangeValue.equalsIgnoreCase("range_deselected")) {
						convertAndSetDateToTextView(fromDate, tv_departure_cal);
						SharedPreferencesManager.writeString(context,getString(R.string.str_preference_fromDate), fromDate);
						SharedPreferencesManager.writeString(context,getString(R.string.str_preference_toDate), "");
					}
				}
			}
		}
	}

	/**
	 * After a recent-history pick, the entry at the stored position is restored once and the
	 * static flag is cleared so later resumes do not repeat it. Otherwise the form is reloaded
	 * from preferences whatever tab_selection holds.
	 */
	@Override
	public void onResume() {
		super.onResume();

		String tab_selection = preferences.getString("tab_selection","false");

		String position = preferences.getString(getString(R.string.str_preference_position_history),"");

		if (Utils.fromOWToRecentHistory == true) {

			SharedPreferencesManager.writeString(context,getString(R.string.str_preference_position_history_boolean), "true");

			updateFlightDetails(position);

			Utils.fromOWToRecentHistory = false;

		}
		else {

			if (tab_selection.equals("true")) {
				setRecentData();
			} else {
				setRecentData();
			}
		}
	}

	/**
	 * Fills the form from preferences, using fixed airports as defaults for origin and
	 * destination. Passengers, class and date change only when something is stored, and a missing
	 * departure date becomes tomorrow. It ends by resetting the "tab_selection" flag to "false".
	 */
	private void setRecentData() {
		String fromCode = preferences.getString(SharedPreferencesManager.FROMCODE, "BOM");
		String fromCity = preferences.getString(SharedPreferencesManager.FROMCITY, "Mumbai");
		String fromAirport = preferences.getString(SharedPreferencesManager.FROMAIRPORT, "Chhatrapati Shivaji International Airport");
		String toCode = preferences.getString(SharedPreferencesManager.TOCODE, "DEL");
		String toCity = preferences.getString(SharedPreferencesManager.TOCITY, "New Delhi");
		String toAirport = preferences.getString(SharedPreferencesManager.TOAIRPORT, "Indira Gandhi International Airport");
		String passegers = preferences.getString(SharedPreferencesManager.PASSEGERS, "");
		String className = preferences.getString(SharedPreferencesManager.CLASS, "");
		String fromDate = preferences.getString(getString(R.string.str_preference_fromDate), "");
		retDateSelector = preferences.getString(getString(R.string.str_preference_toDate), "");

		if (fromCode.length() > 0) {
			tv_from_code.setText(fromCode);
		}
		if (toCode.length() > 0) {
			tv_to_code.setText(toCode);
		}
		if (fromCity.length() > 0) {
			tv_from_city_name.setText(fromCity);
		}
		if (toCity.length() > 0) {
			tv_to_city_name.setText(toCity);
		}
		if (fromAirport.length() > 0) {
			tv_from_airport_name.setText(fromAirport);
		}
		if (toAirport.length() > 0) {
			tv_to_airport_name.setText(toAirport);
		}
		if (passegers.length() > 0) {

			// Expects the "adults-children-infants" form written by setPassengerCountValue, for
			// example "1-1-0".
			String[] passegerData = passegers.split("-");
			counterAdults = Integer.parseInt(passegerData[0]);
			counterChildren = Integer.parseInt(passegerData[1]);
			counterInfants = Integer.parseInt(passegerData[2]);

			setPassengerCountValue(counterAdults, counterChildren, counterInfants);
		}
		if (className.length() > 0) {
			tv_class_name.setText(className);
		}
		if (fromDate.length() > 0) {
			deptDateSelector = fromDate;
			convertAndSetDateToTextView(fromDate, tv_departure_cal);
		} else {
			setStartDataForCalender();
		}

		SharedPreferencesManager.writeString(context,"tab_selection", "false");


	}

	/* SearchFlights Method */
	private void searchFlightAction(View view) {


		// Checks run in order: a departure placeholder, the two placeholder cities, equal cities,
		// a date before today, and then the nearby-airports alert, before the search goes ahead.
		// If the departure date cannot be parsed, stringDate stays null and the method returns
		// with no message.
		String fromCode = Utils.getTextViewValue(tv_from_code);
		String toCode = Utils.getTextViewValue(tv_to_code);
		String fromCity = Utils.getTextViewValue(tv_from_city_name);
		String toCity = Utils.getTextViewValue(tv_to_city_name);

		// A departure string that still contains "Date" blocks the search with a toast.
		if (deptDateSelector.contains("Date")) {
			Toast.makeText(context, getResources().getString(R.string.enter_departure_date), Toast.LENGTH_SHORT).show();
			return;
		}

		Calendar c = Calendar.getInstance();

		String dateToday = defaultDateFormat.format(c.getTime());
		Date stringDate = null, stringDate1 = null;

		try {
			stringDate1 = defaultDateFormat.parse(dateToday);
			stringDate = defaultDateFormat.parse(deptDateSelector);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (fromCity.equals(getString(R.string.from))) {
			Toast.makeText(getActivity(),getString(R.string.str_selectdeptcity),Toast.LENGTH_SHORT).show();
		} else if (toCity.equals(getString(R.string.to))) {
			Toast.makeText(getActivity(),getString(R.string.str_selectarrivalcity), Toast.LENGTH_SHORT).show();
		} else if (fromCity.equals(toCity)) {
			Toast.makeText(getActivity(),getString(R.string.str_deptandarrcitiesnotsame), Toast.LENGTH_SHORT).show();
		} else if (stringDate != null) {
				if (stringDate.before(stringDate1)) {
					Toast.makeText(getActivity(),getString(R.string.str_onwddtnotlessthantodaysdt), Toast.LENGTH_LONG).show();
				} else {
					// An origin or destination among the five listed codes first shows an alert
					// naming the city or cities, and the search continues only when OK is pressed.
					if (fromCode.equals("DXB") || Utils.getTextViewValue(tv_from_code).equals("SHJ") || Utils.getTextViewValue(tv_from_code).equals("RKT") || Utils.getTextViewValue(tv_from_code).equals("AUH") || Utils.getTextViewValue(tv_from_code).equals("AAN")) {
						isFromCheck_popup = true;
					}
					if (toCode.equals("DXB") || Utils.getTextViewValue(tv_to_code).equals("SHJ") || Utils.getTextViewValue(tv_to_code).equals("RKT") || Utils.getTextViewValue(tv_to_code).equals("AUH") || Utils.getTextViewValue(tv_to_code).equals("AAN")) {
						isToCheck_popup = true;
					}

					// The flags are cleared before the dialog opens, so a later search starts from
					// false.
					if (isFromCheck_popup == true && isToCheck_popup == true) {
						isFromCheck_popup = false;
						isToCheck_popup = false;
						showCustomAlertDialog(getActivity(), view, getString(R.string.str_alertmsg),
								getString(R.string.str_nearbyairportsresult) + " " + fromCity + " "
										+ getString(R.string.str_and) + " "+ toCity + getString(R.string.str_nearbyairportsresultmsg), false);
					} else if (isFromCheck_popup == true && isToCheck_popup == false) {
						isFromCheck_popup = false;
						showCustomAlertDialog(getActivity(), view, getString(R.string.str_alertmsg),getString(R.string.str_nearbyairportsresult) + " " + fromCity+ getString(R.string.str_nearbyairportsresultmsg), false);
					} else if (isFromCheck_popup == false && isToCheck_popup == true) {
						isToCheck_popup = false;
						showCustomAlertDialog(getActivity(), view, getString(R.string.str_alertmsg),getString(R.string.str_nearbyairportsresult) + " " + toCity+ getString(R.string.str_nearbyairportsresultmsg), false);
					} else {

							// Resolves both countries from the airport list just before searching;
							// the last matching row wins.
							if (mList_airpots.size() > 0) {
								for (int i = 0; i < mList_airpots.size(); i++) {
									if (fromCode.equals(mList_airpots.get(i).getAir_Codes())) {
										fromCountry = mList_airpots.get(i).getCountry();
									}

									if (toCode.equals(mList_airpots.get(i).getAir_Codes())) {
										toCountry = mList_airpots.get(i).getCountry();
									}
								}
							}

						setSearchButtonClick(view);
					}
				}



		}

	}

	/**
	 * Runs the search: it resolves countries, clears the shared cost state, gets a fresh utl and
	 * commits the route to preferences. If the codes differ and a connection exists, it saves
	 * history, sends analytics and starts the availability activity.
	 */
	public void setSearchButtonClick(View v) {

		// The class sent to the next screen is the stored preference, with "Economy" as the
		// default.
		String className = preferences.getString(SharedPreferencesManager.CLASS, "Economy");

		String fromCode = Utils.getTextViewValue(tv_from_code);
		String toCode = Utils.getTextViewValue(tv_to_code);
		String fromCity = Utils.getTextViewValue(tv_from_city_name);
		String toCity = Utils.getTextViewValue(tv_to_city_name);
		String fromAirport = Utils.getTextViewValue(tv_from_airport_name);
		String toAirport = Utils.getTextViewValue(tv_to_airport_name);

		countrySelected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");

		for (int i = 0; i < mList_airpots.size(); i++) {
			if (fromCode.equals(mList_airpots.get(i).getAir_Codes())) {
				fromCountry = mList_airpots.get(i).getCountry();
			}
			if (toCode.equals(mList_airpots.get(i).getAir_Codes())) {
				toCountry = mList_airpots.get(i).getCountry();
			}
		}

		// Resets the static exit flag and running total held in Utils before a new search begins.
		Utils.isUtilExit = false;
		Utils.total_cost = 0.0;
		utl = Utils.GetUtl(getActivity());

		SharedPreferences.Editor refPreference = preferences.edit();

		refPreference.putString(getString(R.string.str_preference_utl), utl);
		refPreference.putString(getString(R.string.str_preference_fareSelector), flightWay);
		refPreference.putString(getString(R.string.str_preference_fromCity_Code), fromCode);
		refPreference.putString(getString(R.string.str_preference_toCity_Code), toCode);
		refPreference.putString(getString(R.string.str_preference_fromCity_airport), fromAirport);
		refPreference.putString(getString(R.string.str_preference_toCity_airport), toAirport);
		refPreference.putString(getString(R.string.str_preference_fromCity), fromCity);
		refPreference.putString(getString(R.string.str_preference_toCity), toCity);
		refPreference.putString(getString(R.string.str_preference_fromCountry), fromCountry);
		refPreference.putString(getString(R.string.str_preference_toCountry), toCountry);

		// commit writes synchronously, so the next activity reads the updated route as soon as it
		// starts.
		refPreference.commit();

		// For Arabic, replaces the listed non-ASCII digit characters in the count strings with
		// ASCII digits, because the history and analytics code parse them as integers.
		if (langSelected.equals("ar") && !tv_passenger_data.getText().toString().equals("")) {
			counter1 = counter1.replaceAll("\u0661", "1").replaceAll("\u0662", "2").replaceAll("\u0663", "3").replaceAll("\u0664", "4").replaceAll("\u06f5", "5").replaceAll("\u0666", "6").replaceAll("\u06f7", "7").replaceAll("\u06f8", "8").replaceAll("\u06f9", "9");
			counter2 = counter2.replaceAll("\u0660", "0").replaceAll("\u0661", "1").replaceAll("\u0662", "2").replaceAll("\u0663", "3").replaceAll("\u0664", "4").replaceAll("\u06f5", "5").replaceAll("\u0666", "6").replaceAll("\u06f7", "7").replaceAll("\u06f8", "8").replaceAll("\u06f9", "9");
			counter3 = counter3.replaceAll("\u0660", "0").replaceAll("\u0661", "1").replaceAll("\u0662", "2").replaceAll("\u0663", "3").replaceAll("\u0664", "4").replaceAll("\u06f5", "5").replaceAll("\u0666", "6").replaceAll("\u06f7", "7").replaceAll("\u06f8", "8").replaceAll("\u06f9", "9");
		}

		Intent i;
		if (fromCode.equalsIgnoreCase(toCode)) {
			Toast.makeText(getActivity(),getString(R.string.str_deptarrcitilogic),Toast.LENGTH_SHORT).show();

		} else if (AppUtil.checkConnection(getActivity())) {

			// Must come before cleverTapCall, because it refills arraylist_multicity, which the
			// analytics code reads at index 0.
			setDataInDB();

			// The domestic screen is used only when both countries are India and the currency is
			// INR. For example, an India to India trip with another currency goes to the
			// international screen.
			if (fromCountry.equals("India") && toCountry.equals("India") && countrySelected.equals("INR")) {
				i = new Intent(getActivity(),AKBC_Availability_Dom_OneWay_Activity.class);
				i.putExtra("CountryFrom", countryFrom);
			} else {
				i = new Intent(getActivity(),AKBC_Availability_Int_OneWay_Activity.class);
				i.putExtra("CountryFrom", countryFrom);
			}

			/*CleverTap*/
			cleverTapCall();

            /*Direct Flights or  Connecting*/

			try {
				// Re-reads the checkbox so the extra matches what is on screen, even if the change
				// listener never ran.
				if (cb_direct_flight.isChecked()) {
					isDirectFlight = "true";
				} else {
					isDirectFlight = "false";
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			i.putExtra("isDirectFlight", isDirectFlight);

			i.putExtra("adultcnt", counter1);
			i.putExtra("classselector", className);
			i.putExtra("childcnt", counter2);
			i.putExtra("fareselector", flightWay);
			// The departure date is converted by Utils.parseDateForAPI before sending; the return
			// date is empty for a one-way search.
			i.putExtra("deptdateselector", Utils.parseDateForAPI(deptDateSelector));
			i.putExtra("retdateselector", "");
			i.putExtra("infantcnt", counter3);
			i.putExtra("fromVal", fromCode);
			i.putExtra("toVal", toCode);
			i.putExtra("fromCountry", fromCountry);
			i.putExtra("toCountry", toCountry);
			i.putExtra("country_selected", countrySelected);
			i.putExtra("arraylistMulticity", arraylist_multicity);

			startActivity(i);
		} else {
			Utils.showAlertDialog(getActivity(), getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
		}
	}


	/**
	 * Any exception here is caught, so a failed analytics call never stops the search from
	 * launching. The class code comes from the stored class preference, the same value used for
	 * the search, and defaults to "Economy". A name not listed below leaves the travel class unset.
	 */
	private void cleverTapCall(){
		String className = preferences.getString(SharedPreferencesManager.CLASS, "Economy");

		try{


			Utils.setFirebase_Event("default@default.com",screenName,utl,"Flight Search",mFirebaseAnalytics);

			// The leg at index 0 is the one setDataInDB just added; an empty list throws here and
			// the exception is caught below.
			cleverTap.flightSearch.setOnwardOrigin(arraylist_multicity.get(0).getFrom_city() + " - " + arraylist_multicity.get(0).getFrom_airport()+ "," + fromCountry + " [" + arraylist_multicity.get(0).getFrom() + "]");
			cleverTap.flightSearch.setOnwardDestination(arraylist_multicity.get(0).getTo_city() + " - " + arraylist_multicity.get(0).getTo_airport() + "," + toCountry + " [" + arraylist_multicity.get(0).getTo() + "]");
			cleverTap.flightSearch.setOnwardDepartureDateTime(Utils.parseDateToddMMyyyy(arraylist_multicity.get(0).getOwDate()));
			cleverTap.flightSearch.setOnwardDepartureTime(cleverTap.getDateForCleverTap(arraylist_multicity.get(0).getOwDate()));
			cleverTap.flightSearch.setFlighttype(flightWay);
			// The total is the sum of the three committed counts; for example "2", "1" and "0"
			// give "3".
			cleverTap.flightSearch.setTotalPax(""+ ( Integer.parseInt(counter1)+Integer.parseInt(counter2)+Integer.parseInt(counter3) ) );
			cleverTap.flightSearch.setAdult(counter1);
			cleverTap.flightSearch.setChildren(counter2);
			cleverTap.flightSearch.setInfant(counter3);

			// A route with both ends in India is tagged domestic ("D" and "DOM"); any other route
			// is tagged international ("I" and "INT").
			if(fromCountry.equals("India") && toCountry.equals("India")){
				cleverTap.flightSearch.setSectorType("D");
				cleverTap.flightSearch.setSecType("DOM");
			}
			else{
				cleverTap.flightSearch.setSectorType("I");
				cleverTap.flightSearch.setSecType("INT");
			}
			cleverTap.flightSearch.setSector(arraylist_multicity.get(0).getFrom() + " - " + arraylist_multicity.get(0).getTo());

			if (className.equalsIgnoreCase("Economy")){
				cleverTap.flightSearch.setTravelClass("E");
			}
			else if(className.equalsIgnoreCase("Business")){
				cleverTap.flightSearch.setTravelClass("B");
			}
			else if(className.equalsIgnoreCase("First Class")){
				cleverTap.flightSearch.setTravelClass("F");
			}
			else if(className.equalsIgnoreCase("Premium Economy")){
				cleverTap.flightSearch.setTravelClass("PE");
			}


			cleverTap.flightSearch.setURL("");
			cleverTap.flightSearch.setSrTyp("O");
			cleverTap.flightSearch.setClassName(className);
			cleverTap.flightSearch.setOnwardOriginAirportName(Utils.getTextViewValue(tv_from_airport_name));
			cleverTap.flightSearch.setOnwardOriginAirportCode(Utils.getTextViewValue(tv_from_code));
			cleverTap.flightSearch.setOnwardOriginCity(Utils.getTextViewValue(tv_from_city_name));
			cleverTap.flightSearch.setOnwardOriginCountry(fromCountry);
			cleverTap.flightSearch.setOnwardDepartureMMMDD(cleverTap.getMonthDayForCleverTap(arraylist_multicity.get(0).getOwDate()));
			cleverTap.flightSearch.setOnwDate(arraylist_multicity.get(0).getOwDate());
			cleverTap.flightSearch.setOnwardDestinationAirportName(Utils.getTextViewValue(tv_to_airport_name));
			cleverTap.flightSearch.setOnwardDestinationAirportCode(Utils.getTextViewValue(tv_to_code));
			cleverTap.flightSearch.setOnwardDestinationCity(Utils.getTextViewValue(tv_to_city_name));
			cleverTap.flightSearch.setOnwardDestinationCountry(toCountry);

			cleverTap.flightSearch.setUTL(utl);

			// DeepLink
			String deepLinkURL = setDeepLinkData(cleverTap.flightSearch);
			cleverTap.flightSearch.setSearchURLPrefix(deepLinkURL);
			cleverTap.flightSearch.setURL(deepLinkURL);

			// The event is sent last, once every field, including the deep link, is filled.
			cleverTap.flightSearchEvent(context,cleverTap.FLIGHT_SEARCH);

		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds the availability deep link from the filled event and the selected currency, then
	 * persists it to preferences. On any exception it returns an empty string instead.
	 */
	private String setDeepLinkData(FLIGHT_SEARCH flightSearch) {

		try{
			String deepLinkUrl = "";

			deepLinkUrl = cleverTap.createDeepLinkURLAvailability(flightSearch,countrySelected);

			SharedPreferencesManager.writeString(context,getString(R.string.str_preference_deepLinkURL),deepLinkUrl);

			Log.e("One Way", "url--- "+ deepLinkUrl);
			return deepLinkUrl;

		}
		catch(Exception e){
			e.printStackTrace();
		}
		return "";

	}

	/**
	 * Saves the current search as the newest recent-history row. It first deletes any stored row
	 * with the same codes, date, trip type, counts and class, so a repeated search appears once as
	 * the latest entry. It also refills arraylist_multicity with the single one-way leg.
	 */
	public void setDataInDB() {

		String fromCode = Utils.getTextViewValue(tv_from_code);
		String toCode = Utils.getTextViewValue(tv_to_code);
		String fromCity = Utils.getTextViewValue(tv_from_city_name);
		String toCity = Utils.getTextViewValue(tv_to_city_name);
		String fromAirport = Utils.getTextViewValue(tv_from_airport_name);
		String toAirport = Utils.getTextViewValue(tv_to_airport_name);
		String passegers = Utils.getTextViewValue(tv_passenger_data);
		// The class stored with the history row, and used to match duplicates, is taken from the
		// class text view.
		String className = Utils.getTextViewValue(tv_class_name);

		if (mList_airpots.size() > 0) {
			for (int i = 0; i < mList_airpots.size(); i++) {
				if (fromCode.equals(mList_airpots.get(i).getAir_Codes())) {
					fromCountry = mList_airpots.get(i).getCountry();
				}
				if (toCode.equals(mList_airpots.get(i).getAir_Codes())) {
					toCountry = mList_airpots.get(i).getCountry();
				}
			}
		}

		arraylist_multicity.clear();
		Resent_History mItemsBeans = new Resent_History();

		mItemsBeans.setFromLocation(fromCode);
		mItemsBeans.setToLocation(toCode);
		mItemsBeans.setFromCountry(fromCountry);
		mItemsBeans.setToCountry(toCountry);
		mItemsBeans.setFromCity(fromCity);
		mItemsBeans.setToCity(toCity);
		mItemsBeans.setFromAirportnm(fromAirport);
		mItemsBeans.setToAirportnm(toAirport);
		mItemsBeans.setFromDate(deptDateSelector);
		mItemsBeans.setToDate("");

		// Sums the committed count strings; for example "1", "1" and "1" store "3".
		String totalTravellers = String.valueOf(Integer.parseInt(counter1)
				+ Integer.parseInt(counter2) + Integer.parseInt(counter3));

		mItemsBeans.setMpublicCount(passegers);
		mItemsBeans.setmTrip(flightWay);
		mItemsBeans.setAdultCount(counter1);
		mItemsBeans.setChildCount(counter2);
		mItemsBeans.setInfntCoun(counter3);
		mItemsBeans.setTotalTravellersCount(totalTravellers);
		mItemsBeans.setClassField(className);

		// Multicity.
		AKBC_FlightListMcityItem item = new AKBC_FlightListMcityItem();
		item.setTo(toCode);
		item.setFrom(fromCode);
		item.setOwDate(deptDateSelector);
		item.setFrom_city(fromCity);
		item.setTo_city(toCity);
		item.setFrom_airport(fromAirport);
		item.setTo_airport(toAirport);
		item.setmTrip("OneWay");
		arraylist_multicity.add(item);

		mList_history_store_db.clear();

		// Replaces the list with a fresh query result, so the clear above only empties the
		// previous list.
		mList_history_store_db = helper.getResent_HistoryData();

		if (mList_history_store_db.size() > 0) {
			for (int i = 0; i < mList_history_store_db.size(); i++) {
				// Duplicates are matched on trimmed codes and date, trip type, each passenger
				// count and class; city and airport names are not compared.
				if ((mList_history_store_db.get(i).getFromLocation().trim()).equals(fromCode) && (mList_history_store_db.get(i).getToLocation().trim()).equals(toCode) && (mList_history_store_db.get(i).getFromDate().trim()).equals(deptDateSelector.trim()) && (mList_history_store_db.get(i).getmTrip().trim().equals(flightWay)) && (mList_history_store_db.get(i).getAdultCount().equals(counter1)) && (mList_history_store_db.get(i).getChildCount().equals(counter2)) && (mList_history_store_db.get(i).getInfntCoun().equals(counter3)) && (mList_history_store_db.get(i).getClassField().equals(className))) {
					try {
						DeleteBuilder<Resent_History, String> datebuild = helper.getResent_HistoryDao().deleteBuilder();
						datebuild.where().eq("id",mList_history_store_db.get(i).getId());
						helper.getResent_HistoryDao().delete(datebuild.prepare());
					} catch (SQLException e) {
						e.printStackTrace();
						FirebaseCrash.logcat(Log.ERROR, screenName, "setDataInDB ParseException caught Utl for this AKBC_SearchFlightFragment:" + utl + " ");
						FirebaseCrash.report(e);
					}
				}

			}
		}

		try {
			helper.addData(mItemsBeans);
		} catch (SQLException e) {
			e.printStackTrace();
			FirebaseCrash.logcat(Log.ERROR, screenName, "setDataInDB ParseException caught Utl for this AKBC_SearchFlightFragment:" + utl + " ");
			FirebaseCrash.report(e);
		}

	}


	/**
	 * Restores the history entry at the given position, counted in the newest-first order set by
	 * MySearchComp, so the stored position must use that same order. A non-empty position must be
	 * a valid index. Multi-city entries, an empty list or an empty position only reset the
	 * departure to tomorrow.
	 */
	public void updateFlightDetails(String position) {

		mSearchList = helper.getResent_HistoryData();

		Collections.sort(mSearchList, new MySearchComp());

		if (!(position.equals(""))) {

			if (mSearchList.size() > 0) {

				int index = Integer.parseInt(position);
				if (!(mSearchList.get(index).getmTrip().equals("Multicity"))) {

					String fromCode, toCode, fromDate, fromAir, toAir, fromCity, toCity, classField;

					fromCode = mSearchList.get(index).getFromLocation();

					toCode = mSearchList.get(index).getToLocation();

					fromDate = mSearchList.get(index).getFromDate();

					fromAir = mSearchList.get(index).getFromAirportnm();

					toAir = mSearchList.get(index).getToAirportnm();

					fromCity = mSearchList.get(index).getFromCity();

					toCity = mSearchList.get(index).getToCity();

					classField = mSearchList.get(index).getClassField();

					counterAdults = Integer.parseInt(mSearchList.get(index).getAdultCount());

					counterChildren = Integer.parseInt(mSearchList.get(index).getChildCount());

					counterInfants = Integer.parseInt(mSearchList.get(index).getInfntCoun());

					setPassengerCountValue(counterAdults, counterChildren, counterInfants);

					tv_from_city_name.setText(fromCity);

					tv_to_city_name.setText(toCity);

					tv_from_airport_name.setText(fromAir);

					tv_to_airport_name.setText(toAir);

					tv_from_code.setText(fromCode);

					tv_to_code.setText(toCode);

					tv_class_name.setText(classField);

					deptDateSelector = fromDate;

					convertAndSetDateToTextView(fromDate, tv_departure_cal);

					// Persist the restored search in preferences
					SharedPreferencesManager.writeString(context,SharedPreferencesManager.FROMCODE,Utils.getTextViewValue(tv_from_code));
					SharedPreferencesManager.writeString(context,SharedPreferencesManager.FROMCITY,Utils.getTextViewValue(tv_from_city_name));
					SharedPreferencesManager.writeString(context,SharedPreferencesManager.FROMAIRPORT,Utils.getTextViewValue(tv_from_airport_name));
					SharedPreferencesManager.writeString(context,SharedPreferencesManager.TOCODE,Utils.getTextViewValue(tv_to_code));
					SharedPreferencesManager.writeString(context,SharedPreferencesManager.TOCITY,Utils.getTextViewValue(tv_to_city_name));
					SharedPreferencesManager.writeString(context,SharedPreferencesManager.TOAIRPORT,Utils.getTextViewValue(tv_to_airport_name));
					SharedPreferencesManager.writeString(context,SharedPreferencesManager.PASSEGERS,counterAdults+ "-"+ counterChildren+ "-"+ counterInfants);
					SharedPreferencesManager.writeString(context,SharedPreferencesManager.CLASS,classField);
					SharedPreferencesManager.writeString(context,getString(R.string.str_preference_fromDate),deptDateSelector);
				}

				else{

					/*set departure date in all three cases*/

					setStartDataForCalender();

				}

			}
			else{
				setStartDataForCalender();
			}
		}

		else{
			setStartDataForCalender();
		}
	}

	/**
	 * Orders history rows newest first by descending id, the order updateFlightDetails indexes
	 * into.
	 */
	class MySearchComp implements Comparator<Resent_History> {

		@Override
		public int compare(Resent_History m1, Resent_History m2) {

			return m1.getId() < m2.getId() ? 1 : -1;
		}

	}

	/**
	 * Shows a centred alert at 95% of screen width that cannot be cancelled. Its only button
	 * dismisses it and continues the search through setSearchButtonClick. The local dialog shadows
	 * the field, so any open bottom sheet is left alone.
	 */
	public void showCustomAlertDialog(Context context, final View view,String title, String message, Boolean isProcess) {

		final Dialog mDialog = new Dialog(context,
				R.style.CustomAlertDialog);
		LayoutInflater customInflator = getActivity().getLayoutInflater();

		View customDialogView = customInflator.inflate(R.layout.dialog_alert_message,null);
		FontTextView tv_msg = (FontTextView) customDialogView.findViewById(R.id.tv_msg);

		Button bt_ok = (Button) customDialogView.findViewById(R.id.bt_ok);
		bt_ok.setTypeface(Utils.getTypeFace(context,
				"fonts/Uniform Condensed.otf"));

		tv_msg.setText(message);

		bt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mDialog.dismiss();
				setSearchButtonClick(view);

			}
		});

		mDialog.setContentView(customDialogView);
		mDialog.setCancelable(false);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		int dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels*0.95); // 95% of screen width
		mDialog.getWindow().setLayout(dialogWidth,
				LayoutParams.WRAP_CONTENT);
		mDialog.show();

	}



	/* Offer Slider Methods*/

	private void setViewPager(ArrayList<AKBC_Flight> offerList) {
		// Adds one slider fragment per offer, each receiving its flight as a serialized argument
		// under "AKBC_Flight", then starts at the first page and starts the timer.
		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
		for(int i = 0; i < offerList.size(); i++) {

			Fragment frag = new AKBC_Offer_Slider_Fragment();

			Bundle args = new Bundle();
			args.putSerializable("AKBC_Flight", offerList.get(i));

			frag.setArguments(args);

			viewPagerAdapter.addFrag(frag);

		}
		vpofferPager.setAdapter(viewPagerAdapter);
		vpofferPager.setCurrentItem(0);

		setTimer(offerList);
	}

	/**
	 * The page the timer shows next; it wraps to zero after the last offer.
	 */
	private int currentPage = 0;
	private Timer timer;
	private Handler handler = new Handler();
	private Runnable Update = null;

	/**
	 * Auto-advances the slider. Any earlier timer and queued update are cancelled first. The timer
	 * thread posts to a main-thread handler, since the pager must be changed on the UI thread. The
	 * first advance comes after 500 ms and then every 3000 ms; with three offers the pages run 0,
	 * 1, 2, 0.
	 */
	private void setTimer(final ArrayList<AKBC_Flight> offerList) {
		try {
			if (timer != null) {
				timer.cancel();
				handler.removeCallbacks(Update);
			}
			handler = new Handler();
			Update = new Runnable() {
				public void run() {
					if (currentPage == offerList.size()) {
						currentPage = 0;
					}
					vpofferPager.setCurrentItem(currentPage++, true);
				}
			};

			timer = new Timer(); // This will create a new Thread
			timer.schedule(new TimerTask() { // task to be scheduled
				@Override
				public void run() {
					handler.post(Update);
				}
			}, 500, 3000);
		}catch (Exception e){e.printStackTrace();}
	}

	/**
	 * Stops the slider timer and drops any queued update. When no slider was set up, timer is null
	 * and the exception is caught and printed.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try{
			timer.cancel();
			handler.removeCallbacks(Update);
		}catch (Exception e){e.printStackTrace();}
	}


}
