/*
 * Drives the multi-city flight search form: up to four legs, each a card with a departure airport,
 * an arrival airport and a departure date, plus shared passenger, cabin-class and direct-flight
 * choices. Airports and dates are picked in other activities started with startActivityForResult.
 * onActivityResult writes each pick back into the card views, and picking the arrival of legs 1 to
 * 3 also fills the next leg's departure. State lives partly in the views and partly in per-leg
 * string fields that use "..." or "" as placeholders. searchFlightAction copies the views into
 * those fields, validates the whole itinerary and hands off to setSearchButtonClick, which builds
 * one item per complete leg, records the search in the history table and opens the availability
 * screen. On creation, and on a resume when Utils.fromMCToRecentHistory is set,
 * updateFlightDetails refills the form from a stored history row by splitting its joined fields
 * back into legs.
 */
package app.ellerix.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.ellerix.activity.AKBC_Airports_List_Search_New_Activity;
import app.ellerix.activity.AKBC_Availability_MCity_Activity;
import app.ellerix.adapter.AKBC_Class_Adapter;
import app.ellerix.calender.TimesSquareCalenderActivity;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.util.AndroidLogs;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Multi City Fragment
 */
public class AKBC_Fragment_Multi_City extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Used as the log tag for every AndroidLogs call in this fragment.
     */
    public static final String TITLE = "Multi City";
    /**
     * Views of the passengers sheet. createPassengersLayout rebinds them to a freshly inflated
     * layout each time the sheet opens, so the counter branches in onClick act on whichever sheet
     * was built last.
     */
    TextView tv_plus_1, tv_plus_2, tv_plus_3, tv_count_1, tv_count_2, tv_count_3, tv_minus_1, tv_minus_2, tv_minus_3;
    /**
     * Labels shown by the current class sheet. onItemClick indexes this array with the tapped row
     * position, so it must be the same array that was handed to the adapter.
     */
    String[] class_data;
    /**
     * Asset file name passed to Utils.readCSV in InitUI. The airport rows it yields drive the
     * country checks and country lookups.
     */
    String allAirLis = "airports.csv";
    /**
     * Shared by the class sheet and the passengers sheet; whichever sheet is inflated reassigns
     * it.
     */
    Button bt_done;
    ListView lv_class;
    /**
     * Set from getActivity() in InitUI, so these stay null until onCreateView has run.
     */
    private Activity activity;
    private Context context;
    // SearchFlight
    private LinearLayout ll_from, ll_to, ll_passengers, ll_class, ll_calender, ll_add_more_cities;
    private Button bt_search_flights;
    private CheckBox cb_direct_flight;
    private FontTextView tv_from_code, tv_from_city_name, tv_from_airport_name, tv_to_code, tv_to_city_name,
            tv_to_airport_name, tv_class_name, tv_open_third, tv_open_fourth, tv_passenger_data, tv_departure_cal;
    // 2 View
    private FontTextView tv_from_code_2, tv_from_city_name_2, tv_from_airport_name_2, tv_to_code_2, tv_to_city_name_2,
            tv_to_airport_name_2, tv_departure_cal_2;
    private LinearLayout ll_from_2, ll_to_2, ll_calender_2;
    // 3 View
    private FontTextView tv_from_code_3, tv_from_city_name_3, tv_from_airport_name_3, tv_to_code_3, tv_to_city_name_3,
            tv_to_airport_name_3, tv_departure_cal_3;
    private LinearLayout ll_from_3, ll_to_3, ll_calender_3;
    // 4 View
    private FontTextView tv_from_code_4, tv_from_city_name_4, tv_from_airport_name_4, tv_to_code_4, tv_to_city_name_4,
            tv_to_airport_name_4, tv_departure_cal_4;
    private LinearLayout ll_from_4, ll_to_4, ll_calender_4;
    /**
     * Icons spun by swapDetails when a leg's two airports are exchanged.
     */
    private ImageView imgFlip, imgFlip_2, imgFlip_3, imgFlip_4;
    /**
     * Containers for legs 3 and 4. Their visibility is the only record of whether those legs are
     * in use: searchFlightAction and setSearchButtonClick read and validate those legs only while
     * isShown() is true.
     */
    private View i_third, i_fourth;
    /**
     * Tapping one of these swaps the two airports of its leg.
     */
    private CardView ic_swap, ic_swap_2, ic_swap_3, ic_swap_4;
    //Dialog
    Dialog mDialog;
    /**
     * Read directly for settings and history position. Writes go through SharedPreferencesManager
     * instead.
     */
    SharedPreferences preferences;
    // DB
    private DatabaseHelper helper;

    // CLASS & Passagers
    private AKBC_Class_Adapter akbc_class_adapter;
    /**
     * Today's date at midnight. DayConverter refreshes it on every call and uses it to decide
     * whether a date lies in the past.
     */
    Date currentDate;
    // FireBase
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Country read from preferences in setData. It is passed unchanged to the airport search
     * screen and to the availability screen, and is separate from fromCountry below.
     */
    private String countryFrom = "India";
    /**
     * Countries tied to the first leg. They are reread from preferences, set by
     * flightCountryValidation, looked up from the airport list and restored from history. The
     * final India-only check in searchFlightAction reads them.
     */
    private String fromCountry = "India";
    private String toCountry = "India";
    /**
     * Currency preference. setSearchButtonClick replaces an empty value with INR, and a search
     * proceeds only while this equals INR.
     */
    private String countrySelected = "INR";
    /**
     * Empty means no language was stored; the calendar intent then receives "en".
     */
    private String langSelected = "";
    /**
     * Departure dates of legs 1 to 4 in yyyy-MM-dd form. DayConverter, calendar results and
     * history restore write them. The validation in searchFlightAction parses them, so "" or "..."
     * become null and count as not chosen.
     */
    private String deptDateSelector = "";
    private String deptDateSelector2 = "";
    private String deptDateSelector3 = "";
    private String deptDateSelector4 = "";
    private String fromAirportName = "";
    private String fromAirportName2 = "";
    private String fromAirportName3 = "";
    private String fromAirportName4 = "";
    private String toAirportName = "";
    private String toAirportName2 = "";
    private String toAirportName3 = "";
    private String toAirportName4 = "";
    private String fromCityName = "";
    private String fromCityName2 = "";
    private String fromCityName3 = "";
    private String fromCityName4 = "";
    private String toCityName = "";
    private String toCityName2 = "";
    private String toCityName3 = "";
    private String toCityName4 = "";
    private String fromCode = "";
    /**
     * For legs 2 to 4, "..." is the placeholder shown before an airport is picked. Closing a leg
     * sets its code fields to "" instead, so the checks on legs 3 and 4 test for both values.
     */
    private String fromCode2 = "...";
    private String fromCode3 = "...";
    private String fromCode4 = "...";
    private String toCode = "";
    private String toCode2 = "...";
    private String toCode3 = "...";
    private String toCode4 = "...";
    /**
     * Created in setData. DayConverter and searchFlightAction depend on it, so nothing that
     * formats or parses dates may run before setData.
     */
    private SimpleDateFormat defaultDateFormat;
    private String fromDate = "";
    /**
     * Last date returned by the calendar for each leg. Leg 3's value is also one of the conditions
     * for adding that leg in setSearchButtonClick.
     */
    private String fromDate2 = "...";
    private String fromDate3 = "...";
    private String fromDate4 = "...";
    /**
     * Value from Utils.GetUtl. It is stored in preferences and sent with the analytics event and
     * the crash logs.
     */
    private String utl = "";
    /**
     * Trip type written to preferences and to every history row. updateFlightDetails restores a
     * history row only when its trip type equals this value.
     */
    private String flightWay = "Multicity";
    /**
     * Index into the history list after sorting with MySearchComp, stored in preferences as a
     * string.
     */
    private String positionDB = "";
    /**
     * Working counters for the open passengers sheet. The sheet's dismiss listener resets them to
     * 1, 0 and 0.
     */
    int counterAdults = 1, counterChildren = 0, counterInfants = 0;
    /**
     * Singular or plural labels picked by setPassengerCountValue; an empty child or infant label
     * means that group is absent.
     */
    String adultsValue = "", childValue = "", infantValue = "";
    /**
     * Committed passenger counts as strings. setPassengerCountValue writes them, the passengers
     * sheet starts from them, and they go into history and onto the search intent. Adults start at
     * 1.
     */
    String counter1 = "1", counter2 = "0", counter3 = "0";
    /**
     * Class tapped in the class sheet. It reaches tv_class_name and preferences only when Done is
     * tapped, and setSearchButtonClick falls back to the economy label if it is empty.
     */
    String className = "Economy";
    //limit validation
    int adultValidationValue = 0, childValidationValue = 0, infantValidationValue = 0;
    //
    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity = new ArrayList<>();
    /**
     * One list per leg. After setSearchButtonClick rebuilds them, each holds at most one item, and
     * arraylist_multicity holds the same items in leg order.
     */
    private ArrayList<AKBC_FlightListMcityItem> arraylist_ow_mcitypricing1 = new ArrayList<>();
    private ArrayList<AKBC_FlightListMcityItem> arraylist_ow_mcitypricing2 = new ArrayList<>();
    private ArrayList<AKBC_FlightListMcityItem> arraylist_ow_mcitypricing3 = new ArrayList<>();
    private ArrayList<AKBC_FlightListMcityItem> arraylist_ow_mcitypricing4 = new ArrayList<>();
    // Screen Name
    private String screenName = "MultiCityFrag";
    //
    private String mCityName = "", mCode = "", mAirportName = "", mLocation = "", mCountry = "";
    /**
     * Set when the first leg's departure or arrival code is in a fixed set of five codes. Each
     * branch that shows the notice clears the flags it used, so the next search starts with both
     * false.
     */
    private boolean isFromCheck_popup = false, isToCheck_popup = false;
    /**
     * Working copy of all history rows, reloaded from the database on each save.
     */
    private List<Resent_History> mList_history_store_db = new ArrayList<>();
    /**
     * Airport rows from the CSV asset; each row carries a code and a country.
     */
    private List<AKBC_Airports_Details> mList_airpots = new ArrayList<>();
    /**
     * Request codes for the calendar screen, one per leg. They must stay distinct from the
     * SEARCH_CARD codes, because onActivityResult tells the two kinds of result apart by request
     * code alone.
     */
    private int CAL_CARD_1 = 1, CAL_CARD_2 = 2, CAL_CARD_3 = 3, CAL_CARD_4 = 4;
    /**
     * Request codes for the airport search screen, one per leg.
     */
    private int SEARCH_CARD1 = 11, SEARCH_CARD2 = 22, SEARCH_CARD3 = 33, SEARCH_CARD4 = 44;
    /**
     * Holds "true" or "false" as text. The checkbox listener updates it, and setSearchButtonClick
     * reads the checkbox again just before putting the value on the intent.
     */
    private String isDirectFlight = "false";

    /**
     * Creates the fragment with an empty argument bundle; nothing in the fragment reads arguments.
     */
    public static AKBC_Fragment_Multi_City newInstance() {
        AKBC_Fragment_Multi_City fragment = new AKBC_Fragment_Multi_City();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The setup calls must keep this order. InitUI binds views, opens preferences and the
        // database helper, and loads the airport list. setData needs all of these to restore
        // history and dates. The analytics instance set last is first used when a search is
        // logged.
        View view = inflater.inflate(R.layout.fragment_akbc__fragment__multi__city, container, false);
        InitUI(view);
        setFontStyle();
        setData();
        setListeners();
        setFirebaseDetails();
        return view;
    }

    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Binds every view of the four leg cards and the shared controls, then loads preferences, the
     * database helper and the airport list that later steps rely on.
     */
    private void InitUI(View view) {
        context = getActivity();
        activity = getActivity();
        // All Views

        // SearchFlight
        tv_from_code = view.findViewById(R.id.tv_from_code);
        tv_from_city_name = view.findViewById(R.id.tv_from_city_name);
        tv_from_airport_name = view.findViewById(R.id.tv_from_airport_name);
        tv_to_code = view.findViewById(R.id.tv_to_code);
        tv_to_city_name = view.findViewById(R.id.tv_to_city_name);
        tv_to_airport_name = view.findViewById(R.id.tv_to_airport_name);
        tv_passenger_data = view.findViewById(R.id.tv_passenger_data);
        tv_class_name = view.findViewById(R.id.tv_class_name);
        tv_departure_cal = view.findViewById(R.id.tv_departure_cal);
        ll_from = view.findViewById(R.id.ll_from);
        ll_to = view.findViewById(R.id.ll_to);
        ll_passengers = view.findViewById(R.id.ll_passengers);
        ll_class = view.findViewById(R.id.ll_class);
        ll_calender = view.findViewById(R.id.ll_calender);
        ll_add_more_cities = view.findViewById(R.id.ll_add_more_cities);
        bt_search_flights = view.findViewById(R.id.bt_search_flights);
        imgFlip = view.findViewById(R.id.imgFlip);
        ic_swap = view.findViewById(R.id.ic_swap);
        cb_direct_flight = view.findViewById(R.id.cb_direct_flight);

        // 2 View
        tv_from_code_2 = view.findViewById(R.id.tv_from_code_2);
        tv_from_city_name_2 = view.findViewById(R.id.tv_from_city_name_2);
        tv_from_airport_name_2 = view.findViewById(R.id.tv_from_airport_name_2);
        tv_to_code_2 = view.findViewById(R.id.tv_to_code_2);
        tv_to_city_name_2 = view.findViewById(R.id.tv_to_city_name_2);
        tv_to_airport_name_2 = view.findViewById(R.id.tv_to_airport_name_2);
        tv_departure_cal_2 = view.findViewById(R.id.tv_departure_cal_2);
        ll_from_2 = view.findViewById(R.id.ll_from_2);
        ll_calender_2 = view.findViewById(R.id.ll_calender_2);
        ll_to_2 = view.findViewById(R.id.ll_to_2);
        imgFlip_2 = view.findViewById(R.id.imgFlip_2);
        ic_swap_2 = view.findViewById(R.id.ic_swap_2);

        // 3 View
        tv_from_code_3 = view.findViewById(R.id.tv_from_code_3);
        tv_from_city_name_3 = view.findViewById(R.id.tv_from_city_name_3);
        tv_from_airport_name_3 = view.findViewById(R.id.tv_from_airport_name_3);
        tv_to_code_3 = view.findViewById(R.id.tv_to_code_3);
        tv_to_city_name_3 = view.findViewById(R.id.tv_to_city_name_3);
        tv_to_airport_name_3 = view.findViewById(R.id.tv_to_airport_name_3);
        tv_departure_cal_3 = view.findViewById(R.id.tv_departure_cal_3);
        ll_from_3 = view.findViewById(R.id.ll_from_3);
        ll_calender_3 = view.findViewById(R.id.ll_calender_3);
        ll_to_3 = view.findViewById(R.id.ll_to_3);
        imgFlip_3 = view.findViewById(R.id.imgFlip_3);
        ic_swap_3 = view.findViewById(R.id.ic_swap_3);
        // 4 View
        tv_from_code_4 = view.findViewById(R.id.tv_from_code_4);
        tv_from_city_name_4 = view.findViewById(R.id.tv_from_city_name_4);
        tv_from_airport_name_4 = view.findViewById(R.id.tv_from_airport_name_4);
        tv_to_code_4 = view.findViewById(R.id.tv_to_code_4);
        tv_to_city_name_4 = view.findViewById(R.id.tv_to_city_name_4);
        tv_to_airport_name_4 = view.findViewById(R.id.tv_to_airport_name_4);
        tv_departure_cal_4 = view.findViewById(R.id.tv_departure_cal_4);
        ll_from_4 = view.findViewById(R.id.ll_from_4);
        ll_calender_4 = view.findViewById(R.id.ll_calender_4);
        ll_to_4 = view.findViewById(R.id.ll_to_4);
        imgFlip_4 = view.findViewById(R.id.imgFlip_4);
        ic_swap_4 = view.findViewById(R.id.ic_swap_4);
        //
        i_third = view.findViewById(R.id.i_third);
        i_fourth = view.findViewById(R.id.i_fourth);
        tv_open_third = view.findViewById(R.id.tv_open_third);
        tv_open_fourth = view.findViewById(R.id.tv_open_fourth);


        // Private preference file whose name comes from a string resource.
        preferences = activity.getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        // The helper survives view recreation within the same fragment instance, so it is created
        // only once.
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        // Loaded each time the view is created. An empty list disables the country checks and
        // lookups that loop over it.
        mList_airpots = Utils.readCSV(context, allAirLis);

    }

    /**
     * Only the search button gets its font here; date labels get theirs inside DayConverter.
     */
    private void setFontStyle() {
        bt_search_flights.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
    }

    /**
     * Loads saved settings, then fills the form either from a history row or with default dates.
     */
    private void setData() {
        countrySelected = preferences.getString(context.getString(R.string.str_preference_country_selected), "");
        langSelected = preferences.getString(getString(R.string.str_preference_lang), "");
        countryFrom = preferences.getString(getString(R.string.str_preference_countryfrom), "");
        // With no stored position, the default "0" selects the first row of the history list as
        // ordered by MySearchComp.
        positionDB = preferences.getString(getString(R.string.str_preference_position_history), "0");
        // A fixed English locale keeps the yyyy-MM-dd strings shared with the calendar screen,
        // preferences and history independent of the device locale.
        defaultDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // This must follow the creation of defaultDateFormat, because restoring dates goes through
        // DayConverter.
        updateFlightDetails(positionDB);
    }

    /**
     * Every card control routes to this fragment's onClick. The direct-flight checkbox is the only
     * control with its own listener.
     */
    private void setListeners() {
        ll_from.setOnClickListener(this);
        ll_to.setOnClickListener(this);
        ic_swap.setOnClickListener(this);
        ll_class.setOnClickListener(this);
        ll_passengers.setOnClickListener(this);
        ll_calender.setOnClickListener(this);
        bt_search_flights.setOnClickListener(this);
        // The card and its date label open the same calendar, so tapping either behaves the same.
        tv_departure_cal.setOnClickListener(this);
        ll_add_more_cities.setOnClickListener(this);
        // 2 View
        ll_from_2.setOnClickListener(this);
        ll_to_2.setOnClickListener(this);
        ic_swap_2.setOnClickListener(this);
        ll_calender_2.setOnClickListener(this);
        tv_departure_cal_2.setOnClickListener(this);
        // 3 View
        ll_from_3.setOnClickListener(this);
        ll_to_3.setOnClickListener(this);
        ic_swap_3.setOnClickListener(this);
        ll_calender_3.setOnClickListener(this);
        tv_departure_cal_3.setOnClickListener(this);
        // 4 View
        ll_from_4.setOnClickListener(this);
        ll_to_4.setOnClickListener(this);
        ic_swap_4.setOnClickListener(this);
        ll_calender_4.setOnClickListener(this);
        tv_departure_cal_4.setOnClickListener(this);
        tv_open_third.setOnClickListener(this);
        tv_open_fourth.setOnClickListener(this);
        try {
            // Keeps isDirectFlight in step with the checkbox. setSearchButtonClick rereads the
            // checkbox before using the value.
            cb_direct_flight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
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

    /**
     * Opens the airport picker for a departure. The request code identifies the leg.
     * onActivityResult reads a "loc" extra from the result to decide which side of the leg to
     * fill.
     */
    private void openSearchActivityFrom(int requastCard) {
        Intent i = new Intent(context, AKBC_Airports_List_Search_New_Activity.class);
        i.putExtra("loc", "FROM");
        i.putExtra("fromCountry", countryFrom);
        startActivityForResult(i, requastCard);
    }

    /**
     * Same as openSearchActivityFrom, but the request is marked as an arrival pick.
     */
    private void openSearchActivityTo(int requastCard) {
        Intent i = new Intent(context, AKBC_Airports_List_Search_New_Activity.class);
        i.putExtra("loc", "TO");
        i.putExtra("fromCountry", countryFrom);
        startActivityForResult(i, requastCard);
    }

    /**
     * Dispatches on view id through independent if statements. Each id appears in exactly one
     * branch, so one action runs per click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_from) {
            // Both sides of leg 1 share SEARCH_CARD1; the "loc" extra in the result separates
            // departure from arrival.
            openSearchActivityFrom(SEARCH_CARD1);
        }
        if (v.getId() == R.id.ll_to) {
            openSearchActivityTo(SEARCH_CARD1);
        }
        if (v.getId() == R.id.ic_swap) {
            // swapDetails takes a CAL_CARD constant only to name which leg to swap.
            swapDetails(CAL_CARD_1);
        }
        if (v.getId() == R.id.ll_class) {
            createClassLayout(v);
        }
        if (v.getId() == R.id.ll_passengers) {
            createPassengersLayout(v);
        }
        if (v.getId() == R.id.ll_calender) {
            openCalenderScreen(CAL_CARD_1);
        }
        if (v.getId() == R.id.tv_departure_cal) {
            openCalenderScreen(CAL_CARD_1);
        }
        /*Passengers Logic*/
        if (v.getId() == R.id.tv_minus_1) {
            // The count is read from the sheet's text rather than from the field, so the field
            // first catches up with what is displayed.
            counterAdults = Integer.parseInt(tv_count_1.getText().toString());
            counterAdults = counterAdults - 1;
            // Adults cannot go below 1. At 1, a tap only puts the counter back.
            if (counterAdults >= 1) {
                tv_count_1.setText("" + counterAdults);
            } else {
                counterAdults = 1;
            }
            // infants may not outnumber adults
            if (counterAdults < counterInfants) {
                // Example: with 3 adults and 3 infants, tapping minus on adults gives 2 adults,
                // which is less than 3, so infants drop to 2. One step is enough because adults
                // fall by only one per tap.
                counterInfants = counterInfants - 1;
                tv_count_3.setText("" + counterInfants);
            }
            // The minus sign is red while it can still lower the count and grey at the minimum.
            if (counterAdults > 1) {
                tv_minus_1.setTextColor(getResources().getColor(R.color.red_new));
            } else {
                tv_minus_1.setTextColor(getResources().getColor(R.color.grey));
            }
        }
        if (v.getId() == R.id.tv_plus_1) {
            // The limit is adults plus children at most 9; infants are not counted. Example: with
            // 5 adults and 4 children, tapping plus gives 6 + 4 = 10, which exceeds 9, so a toast
            // appears and both the counter and the sum are put back.
            counterAdults += 1;
            adultValidationValue = counterChildren + counterAdults;//limit validation

            if (adultValidationValue <= 9) {
                if (counterAdults <= adultValidationValue) {
                    tv_count_1.setText("" + counterAdults);
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.str_adultcntlogic), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, getResources().getString(R.string.str_adultcntlogic), Toast.LENGTH_SHORT).show();
                counterAdults -= 1;
                adultValidationValue -= 1;
            }
            if (counterAdults > 1) {
                tv_minus_1.setTextColor(getResources().getColor(R.color.red_new));
            } else {
                tv_minus_1.setTextColor(getResources().getColor(R.color.grey));
            }
        }
        if (v.getId() == R.id.tv_minus_2) {
            // Children may fall to 0 and share the 9-person limit with adults.
            counterChildren = Integer.parseInt(tv_count_2.getText().toString());
            counterChildren = counterChildren - 1;
            if (counterChildren >= 0) {
                tv_count_2.setText("" + counterChildren);
            } else {
                counterChildren = 0;
            }
            if (counterChildren > 0) {
                tv_minus_2.setTextColor(getResources().getColor(R.color.red_new));
            } else {
                tv_minus_2.setTextColor(getResources().getColor(R.color.grey));
            }
        }
        if (v.getId() == R.id.tv_plus_2) {
            // Example: with 2 adults and 7 children, tapping plus gives 2 + 8 = 10, so the toast
            // appears and children return to 7.
            counterChildren += 1;
            childValidationValue = counterAdults + counterChildren;//limit validation
            if (childValidationValue <= 9) {
                if (childValidationValue >= counterChildren) {
                    tv_count_2.setText("" + counterChildren);
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.str_adultcntlogic), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(activity, getResources().getString(R.string.str_adultcntlogic), Toast.LENGTH_SHORT).show();
                counterChildren -= 1;
                childValidationValue -= 1;
            }
            if (counterChildren > 0) {
                tv_minus_2.setTextColor(getResources().getColor(R.color.red_new));
            } else {
                tv_minus_2.setTextColor(getResources().getColor(R.color.grey));
            }
        }
        if (v.getId() == R.id.tv_minus_3) {
            // Infants may fall to 0; lowering them never changes the other counts.
            counterInfants = Integer.parseInt(tv_count_3.getText().toString());
            counterInfants = counterInfants - 1;
            if (counterInfants >= 0) {
                tv_count_3.setText("" + counterInfants);
            } else {
                counterInfants = 0;
            }
            if (counterInfants > 0) {
                tv_minus_3.setTextColor(getResources().getColor(R.color.red_new));
            } else {
                tv_minus_3.setTextColor(getResources().getColor(R.color.grey));
            }
        }
        if (v.getId() == R.id.tv_plus_3) {
            // The infant cap is the adult count shown in the sheet, so infants may rise only while
            // they are fewer than the adults. Example: with 2 adults and 2 infants, tapping plus
            // finds 2 is not below 2 and shows the infant toast.
            infantValidationValue = Integer.parseInt(tv_count_1.getText().toString());
            if (counterInfants < infantValidationValue) {
                counterInfants += 1;
                tv_count_3.setText("" + counterInfants);
            } else {
                Toast.makeText(activity, getResources().getString(R.string.str_infantcntlogic), Toast.LENGTH_SHORT).show();
            }
            if (counterInfants > 0) {
                tv_minus_3.setTextColor(getResources().getColor(R.color.red_new));
            } else {
                tv_minus_3.setTextColor(getResources().getColor(R.color.grey));
            }
        }
        /*Passengers Logic END*/
        if (v.getId() == R.id.ll_from_2) {
            // Legs 2 to 4 use their own SEARCH_CARD and CAL_CARD codes so that each result lands
            // on the right card.
            openSearchActivityFrom(SEARCH_CARD2);
        }
        if (v.getId() == R.id.ll_to_2) {
            openSearchActivityTo(SEARCH_CARD2);
        }
        if (v.getId() == R.id.ic_swap_2) {
            swapDetails(CAL_CARD_2);
        }
        if (v.getId() == R.id.ll_calender_2) {
            openCalenderScreen(CAL_CARD_2);
        }
        if (v.getId() == R.id.tv_departure_cal_2) {
            openCalenderScreen(CAL_CARD_2);
        }
        if (v.getId() == R.id.ll_from_3) {
            openSearchActivityFrom(SEARCH_CARD3);
        }
        if (v.getId() == R.id.ll_to_3) {
            openSearchActivityTo(SEARCH_CARD3);
        }
        if (v.getId() == R.id.ic_swap_3) {
            swapDetails(CAL_CARD_3);
        }
        if (v.getId() == R.id.ll_calender_3) {
            openCalenderScreen(CAL_CARD_3);
        }
        if (v.getId() == R.id.tv_departure_cal_3) {
            openCalenderScreen(CAL_CARD_3);
        }
        if (v.getId() == R.id.ll_from_4) {
            openSearchActivityFrom(SEARCH_CARD4);
        }
        if (v.getId() == R.id.ll_to_4) {
            openSearchActivityTo(SEARCH_CARD4);
        }
        if (v.getId() == R.id.ic_swap_4) {
            swapDetails(CAL_CARD_4);
        }
        if (v.getId() == R.id.ll_calender_4) {
            openCalenderScreen(CAL_CARD_4);
        }
        if (v.getId() == R.id.tv_departure_cal_4) {
            openCalenderScreen(CAL_CARD_4);
        }
        if (v.getId() == R.id.ll_add_more_cities) {
            // The first tap opens leg 3; a tap while leg 3 is shown opens leg 4. The new leg's
            // date label starts from the previous leg's date, moved to tomorrow if it is already
            // past. If the previous date does not parse, the label is left unchanged.
            if (!i_third.isShown()) {
                DayConverter(deptDateSelector2, tv_departure_cal_3, CAL_CARD_3);

                i_third.setVisibility(View.VISIBLE);
                i_third.requestFocus();
                if (!ll_add_more_cities.isShown()) {
                    ll_add_more_cities.setVisibility(View.VISIBLE);
                }
            } else {

                DayConverter(deptDateSelector3, tv_departure_cal_4, CAL_CARD_4);
                i_fourth.setVisibility(View.VISIBLE);
                i_fourth.requestFocus();
                // No card exists beyond leg 4, so the button is hidden. INVISIBLE keeps the space
                // it takes in the layout.
                ll_add_more_cities.setVisibility(View.INVISIBLE);
            }
        }
        if (v.getId() == R.id.tv_open_third) {
            // Closing leg 3 returns its card to placeholders and empties its code and date fields,
            // so later checks see the leg as unused. The fields get "" here rather than "...".
            i_third.setVisibility(View.GONE);

            tv_from_code_3.setText("...");
            tv_from_airport_name_3.setText(getString(R.string.str_deptairport));
            tv_from_city_name_3.setText("...");
            tv_to_code_3.setText("...");
            tv_to_airport_name_3.setText(getString(R.string.str_arrairport));
            tv_to_city_name_3.setText("...");
            tv_departure_cal_3.setText("...");
            fromCode3 = "";
            toCode3 = "";
            deptDateSelector3 = "";
            if (!ll_add_more_cities.isShown()) {
                ll_add_more_cities.setVisibility(View.VISIBLE);
            }
        }
        // Closing leg 4 resets it in the same way, then shows leg 3 and makes the add button
        // available again.
        if (v.getId() == R.id.tv_open_fourth) {
            i_fourth.setVisibility(View.GONE);
            tv_from_code_4.setText("...");
            tv_from_airport_name_4.setText(getString(R.string.str_deptairport));
            tv_from_city_name_4.setText("...");
            tv_to_code_4.setText("...");
            tv_to_airport_name_4.setText(getString(R.string.str_arrairport));
            tv_to_city_name_4.setText("...");
            tv_departure_cal_4.setText("...");
            fromCode4 = "";
            toCode4 = "";
            deptDateSelector4 = "";
            if (!ll_add_more_cities.isShown()) {
                ll_add_more_cities.setVisibility(View.VISIBLE);
            }
            i_third.setVisibility(View.VISIBLE);
        }
        if (v.getId() == R.id.bt_search_flights) {
            searchFlightAction(v);
        }
    }

    /*Calender set Setup*/
    private void setStartDataForCalender() {
        // Default date for a new form is tomorrow for legs 1 and 2. The DayConverter call for leg
        // 2 also stores that date in deptDateSelector2. The leg 1 date is saved to preferences as
        // well.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        fromDate = defaultDateFormat.format(calendar.getTime());
        deptDateSelector = fromDate;
        DayConverter(fromDate, tv_departure_cal, CAL_CARD_1);
        DayConverter(fromDate, tv_departure_cal_2, CAL_CARD_2);
        //
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromDate1), fromDate);
    }

    /**
     * Normalises a yyyy-MM-dd date for one leg card and displays it. A date before today is
     * replaced by tomorrow; any other date is kept. The result goes into the deptDateSelector
     * field named by dateCall and is rendered through Utils.getFormattedForSearchDate. Input that
     * does not parse, such as "" or "...", is caught and leaves both the field and the label
     * unchanged.
     */
    public void DayConverter(String fromDateSelector, TextView txtView, int dateCall) {
        try {
            Date date = defaultDateFormat.parse(fromDateSelector);
            Calendar calendar = Calendar.getInstance();
            String currtent_date = defaultDateFormat.format(calendar.getTime());
            try {
                // Formatting now and parsing it back drops the time of day, so today's own date
                // does not count as before today.
                currentDate = defaultDateFormat.parse(currtent_date);
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            String newdate = "";
            // Example: given yesterday's date, before() is true, the calendar moves from now to
            // tomorrow, and tomorrow is stored and shown. Given today's date, before() is false
            // and today is kept.
            if (date.before(currentDate)) {
                // past dates are moved to tomorrow
                calendar.add(Calendar.DATE, 1);
                //
                if (dateCall == CAL_CARD_1) {
                    fromDateSelector = defaultDateFormat.format(calendar.getTime());
                    deptDateSelector = fromDateSelector;
                    newdate = Utils.getFormattedForSearchDate(fromDateSelector, "dd \nMMM''yy \nEEE");
                } else if (dateCall == CAL_CARD_2) {
                    fromDateSelector = defaultDateFormat.format(calendar.getTime());
                    deptDateSelector2 = fromDateSelector;
                    newdate = Utils.getFormattedForSearchDate(fromDateSelector, "dd \nMMM''yy \nEEE");
                } else if (dateCall == CAL_CARD_3) {
                    fromDateSelector = defaultDateFormat.format(calendar.getTime());
                    deptDateSelector3 = fromDateSelector;
                    newdate = Utils.getFormattedForSearchDate(fromDateSelector, "dd \nMMM''yy \nEEE");
                } else if (dateCall == CAL_CARD_4) {
                    fromDateSelector = defaultDateFormat.format(calendar.getTime());
                    deptDateSelector4 = fromDateSelector;
                    newdate = Utils.getFormattedForSearchDate(fromDateSelector, "dd \nMMM''yy \nEEE");

                }

                //
                AndroidLogs.e(TITLE, "before" + "--------" + newdate);
            } else {
                if (dateCall == CAL_CARD_1) {
                    fromDateSelector = defaultDateFormat.format(date);
                    deptDateSelector = fromDateSelector;
                    newdate = Utils.getFormattedForSearchDate(fromDateSelector, "dd \nMMM''yy \nEEE");
                } else if (dateCall == CAL_CARD_2) {
                    fromDateSelector = defaultDateFormat.format(date);
                    deptDateSelector2 = fromDateSelector;
                    newdate = Utils.getFormattedForSearchDate(fromDateSelector, "dd \nMMM''yy \nEEE");
                } else if (dateCall == CAL_CARD_3) {
                    fromDateSelector = defaultDateFormat.format(date);
                    deptDateSelector3 = fromDateSelector;
                    newdate = Utils.getFormattedForSearchDate(fromDateSelector, "dd \nMMM''yy \nEEE");
                } else if (dateCall == CAL_CARD_4) {
                    fromDateSelector = defaultDateFormat.format(date);
                    deptDateSelector4 = fromDateSelector;
                    newdate = Utils.getFormattedForSearchDate(fromDateSelector, "dd \nMMM''yy \nEEE");

                }
                //
                AndroidLogs.e(TITLE, "After" + "--------" + newdate);
            }
            // The label's font is set on every call, so callers need not prepare the view.
            txtView.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
            SpannableString maxSpan = new SpannableString(newdate);
            // Shrinks the fixed character range 15 to 18 of the formatted label to 70% and colours
            // it red. setSpan needs the text to be at least 18 characters long.
            maxSpan.setSpan(new RelativeSizeSpan(0.7f), 15, 18, 0);
            maxSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_new)), 15, 18, 0);
            txtView.setText(maxSpan);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /*Calender set Setup END*/

    //CLASS LAYOUT SETUP
    private void createCustomDialog(View view) {
        // Builds a sheet from the given view, anchored at the bottom, full width and cancelable,
        // and shows it. mDialog then refers to this newest sheet.
        mDialog = new Dialog(context, R.style.MaterialDialogSheet);
        mDialog.setContentView(view);
        mDialog.setCancelable(true);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.show();
    }

    /**
     * Shows the cabin-class sheet. The options depend on the countries stored in preferences:
     * three classes when both are "India", otherwise four. The adapter also receives the label
     * currently shown.
     */
    private void createClassLayout(View view) {
        View inflate_sort = activity.getLayoutInflater().inflate(R.layout.layout_class, null);
        lv_class = inflate_sort.findViewById(R.id.lv_class);
        bt_done = inflate_sort.findViewById(R.id.bt_done);
        bt_done.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        // These reads also overwrite the fragment's fromCountry and toCountry fields, which later
        // steps of a search use.
        fromCountry = preferences.getString(getString(R.string.str_preference_fromCountry), "");
        toCountry = preferences.getString(getString(R.string.str_preference_toCountry), "");
        if (fromCountry.equals("India") && toCountry.equals("India")) {
            class_data = new String[]{getString(R.string.str_economy), getString(R.string.str_premiumeconomy), getString(R.string.str_buiseness),};
        } else
            class_data = new String[]{getString(R.string.str_economy), getString(R.string.str_premiumeconomy), getString(R.string.str_buiseness), getString(R.string.str_firstclass)};

        akbc_class_adapter = new AKBC_Class_Adapter(context, class_data, tv_class_name.getText().toString());
        lv_class.setAdapter(akbc_class_adapter);
        lv_class.setOnItemClickListener(this);
        // Single choice means at most one row is checked at a time.
        lv_class.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        createCustomDialog(inflate_sort);
        bt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done commits the last tapped class to the label and to preferences. Closing the
                // sheet any other way commits nothing, though className keeps the tapped value.
                mDialog.dismiss();
                if (className != null) {
                    if (className.length() > 0) {
                        tv_class_name.setText(className);
                    }
                }
                SharedPreferencesManager.writeString(context, SharedPreferencesManager.CLASS, className);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Marks the tapped row in the adapter, redraws the list, and remembers the label at the
        // same position in class_data.
        akbc_class_adapter.setSelectedIndex(i);
        className = "";
        akbc_class_adapter.notifyDataSetChanged();
        className = class_data[i];
    }
    //CLASS LAYOUT SETUP END

    //PASSENGERS LAYOUT SETUP
    private void createPassengersLayout(View view) {
        // Builds and shows the passengers sheet. Its counts start from the committed counter1 to
        // counter3 rather than the working counters, which the dismiss listener resets.
        View inflate_sort = activity.getLayoutInflater().inflate(R.layout.layout_passengers, null);
        bt_done = inflate_sort.findViewById(R.id.bt_done);
        tv_minus_1 = inflate_sort.findViewById(R.id.tv_minus_1);
        tv_count_1 = inflate_sort.findViewById(R.id.tv_count_1);
        tv_plus_1 = inflate_sort.findViewById(R.id.tv_plus_1);
        tv_minus_2 = inflate_sort.findViewById(R.id.tv_minus_2);
        tv_count_2 = inflate_sort.findViewById(R.id.tv_count_2);
        tv_plus_2 = inflate_sort.findViewById(R.id.tv_plus_2);
        tv_minus_3 = inflate_sort.findViewById(R.id.tv_minus_3);
        tv_count_3 = inflate_sort.findViewById(R.id.tv_count_3);
        tv_plus_3 = inflate_sort.findViewById(R.id.tv_plus_3);
        //
        tv_count_1.setText(counter1);
        tv_count_2.setText(counter2);
        tv_count_3.setText(counter3);
        // The working counters start equal to the displayed counts, which the plus and minus
        // branches in onClick rely on.
        counterAdults = Integer.parseInt(counter1);
        counterChildren = Integer.parseInt(counter2);
        counterInfants = Integer.parseInt(counter3);
        //
        if (counterAdults > 1) {
            // Minus signs start grey at the minimum of each group (1 adult, 0 children, 0 infants)
            // and red above it.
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
        bt_done.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        //
        tv_minus_1.setOnClickListener(this);
        tv_plus_1.setOnClickListener(this);
        tv_minus_2.setOnClickListener(this);
        tv_plus_2.setOnClickListener(this);
        tv_minus_3.setOnClickListener(this);
        tv_plus_3.setOnClickListener(this);
        //
        createCustomDialog(inflate_sort);
        bt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // The displayed counts are the result. setPassengerCountValue copies them into
                // counter1 to counter3, which are not touched by the reset in the dismiss
                // listener.
                counterAdults = Integer.parseInt(tv_count_1.getText().toString());
                counterChildren = Integer.parseInt(tv_count_2.getText().toString());
                counterInfants = Integer.parseInt(tv_count_3.getText().toString());
                //
                setPassengerCountValue(counterAdults, counterChildren, counterInfants);
            }
        });
        // Resets the working counters whenever the sheet closes, whether through Done or by
        // cancelling. A cancelled edit is therefore lost, and the next opening starts again from
        // counter1 to counter3.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                counterAdults = 1;
                counterChildren = 0;
                counterInfants = 0;
            }
        });
    }

    /**
     * Builds the passenger summary and commits the counts. Children and infants are left out of
     * the text when their count is zero. Example: 2 adults, 0 children and 1 infant take the
     * adults-and-infants branch, showing "2" with the plural adult label, a comma, then "1" with
     * the singular infant label. With 0 adults no branch matches and the text stays as it was.
     */
    public void setPassengerCountValue(Integer counterAdults, Integer counterChildren, Integer counterInfants) {
        if (counterAdults == 1) adultsValue = getResources().getString(R.string.str_adult);
        if (counterAdults > 1) adultsValue = getResources().getString(R.string.str_adults);
        //
        if (counterChildren == 0) childValue = "";
        if (counterChildren == 1) childValue = getResources().getString(R.string.str_child);
        if (counterChildren > 1) childValue = getResources().getString(R.string.str_children);
        //
        if (counterInfants == 0) infantValue = "";
        if (counterInfants == 1) infantValue = getResources().getString(R.string.str_infant);
        if (counterInfants > 1) infantValue = getResources().getString(R.string.str_infants);
        //
        if (counterAdults > 0 && counterChildren > 0 && counterInfants > 0) {
            // All three groups present, joined with commas in adult, child, infant order.
            tv_passenger_data.setText(String.valueOf(counterAdults) + " " + adultsValue + ", " + String.valueOf(counterChildren) + " " + childValue + ", " + String.valueOf(counterInfants) + " " + infantValue);
        } else if (counterAdults > 0 && counterChildren == 0 && counterInfants == 0) {
            tv_passenger_data.setText(String.valueOf(counterAdults) + " " + adultsValue);
        } else if (counterAdults > 0 && counterChildren > 0 && counterInfants == 0) {
            tv_passenger_data.setText(String.valueOf(counterAdults) + " " + adultsValue + ", " + String.valueOf(counterChildren) + " " + childValue);
        } else if (counterAdults > 0 && counterChildren == 0 && counterInfants > 0) {
            tv_passenger_data.setText(String.valueOf(counterAdults) + " " + adultsValue + ", " + String.valueOf(counterInfants) + " " + infantValue);
        }
        // The committed strings feed the next passengers sheet, the history row and the search
        // intent.
        counter1 = String.valueOf(counterAdults);
        counter2 = String.valueOf(counterChildren);
        counter3 = String.valueOf(counterInfants);
        tv_passenger_data.setSelected(true);
    }
    //PASSENGERS LAYOUT SETUP END

    // swapDetails
    private void swapDetails(int calCard) {
        // Swaps the departure and arrival code, city and airport texts of one leg and spins its
        // icon. A leg is swapped only when both cities are chosen. Leg 1 compares its city texts
        // with the from and to string resources; legs 2 to 4 compare them with the "..."
        // placeholder. Only the views change; the code fields pick up the swap at the next search.
        Animation animClockwiseRotation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        String tempCity, tempCode, tempAirportname;
        // A repeat count of 1 plays the rotation twice per swap.
        animClockwiseRotation.setRepeatCount(1);
        if (calCard == CAL_CARD_1 && !Utils.getTextViewValue(tv_from_city_name).equals(getString(R.string.from)) && !Utils.getTextViewValue(tv_to_city_name).equals(getString(R.string.to))) {
            imgFlip.startAnimation(animClockwiseRotation);
            tempCity = Utils.getTextViewValue(tv_from_city_name);
            tempCode = Utils.getTextViewValue(tv_from_code);
            tempAirportname = Utils.getTextViewValue(tv_from_airport_name);
            tv_from_city_name.setText(Utils.getTextViewValue(tv_to_city_name));
            tv_from_code.setText(Utils.getTextViewValue(tv_to_code));
            tv_from_airport_name.setText(Utils.getTextViewValue(tv_to_airport_name));
            tv_to_city_name.setText(tempCity);
            tv_to_code.setText(tempCode);
            tv_to_airport_name.setText(tempAirportname);
        }
        if (calCard == CAL_CARD_2 && !Utils.getTextViewValue(tv_from_city_name_2).equals("...") && !Utils.getTextViewValue(tv_to_city_name_2).equals("...")) {
            imgFlip_2.startAnimation(animClockwiseRotation);
            tempCity = Utils.getTextViewValue(tv_from_city_name_2);
            tempCode = Utils.getTextViewValue(tv_from_code_2);
            tempAirportname = Utils.getTextViewValue(tv_from_airport_name_2);
            tv_from_city_name_2.setText(Utils.getTextViewValue(tv_to_city_name_2));
            tv_from_code_2.setText(Utils.getTextViewValue(tv_to_code_2));
            tv_from_airport_name_2.setText(Utils.getTextViewValue(tv_to_airport_name_2));
            tv_to_city_name_2.setText(tempCity);
            tv_to_code_2.setText(tempCode);
            tv_to_airport_name_2.setText(tempAirportname);
        }
        if (calCard == CAL_CARD_3 && !Utils.getTextViewValue(tv_from_city_name_3).equals("...") && !Utils.getTextViewValue(tv_to_city_name_3).equals("...")) {
            imgFlip_3.startAnimation(animClockwiseRotation);
            tempCity = Utils.getTextViewValue(tv_from_city_name_3);
            tempCode = Utils.getTextViewValue(tv_from_code_3);
            tempAirportname = Utils.getTextViewValue(tv_from_airport_name_3);
            tv_from_city_name_3.setText(Utils.getTextViewValue(tv_to_city_name_3));
            tv_from_code_3.setText(Utils.getTextViewValue(tv_to_code_3));
            tv_from_airport_name_3.setText(Utils.getTextViewValue(tv_to_airport_name_3));
            tv_to_city_name_3.setText(tempCity);
            tv_to_code_3.setText(tempCode);
            tv_to_airport_name_3.setText(tempAirportname);
        }
        if (calCard == CAL_CARD_4 && !Utils.getTextViewValue(tv_from_city_name_4).equals("...") && !Utils.getTextViewValue(tv_to_city_name_4).equals("...")) {
            imgFlip_4.startAnimation(animClockwiseRotation);
            tempCity = Utils.getTextViewValue(tv_from_city_name_4);
            tempCode = Utils.getTextViewValue(tv_from_code_4);
            tempAirportname = Utils.getTextViewValue(tv_from_airport_name_4);
            tv_from_city_name_4.setText(Utils.getTextViewValue(tv_to_city_name_4));
            tv_from_code_4.setText(Utils.getTextViewValue(tv_to_code_4));
            tv_from_airport_name_4.setText(Utils.getTextViewValue(tv_to_airport_name_4));
            tv_to_city_name_4.setText(tempCity);
            tv_to_code_4.setText(tempCode);
            tv_to_airport_name_4.setText(tempAirportname);
        }
    }

    // Calender screen
    private void openCalenderScreen(int CAL_CARD) {
        // Before opening the calendar for a leg, checks that both of its airports are chosen and
        // differ. The leg's codes are copied into the shared fromCode and toCode fields, which
        // setIntentDataStartActivity reads. Those fields therefore hold the last opened leg's
        // codes until the next search rereads the views.
        Boolean isCancelabe = false;
        Intent startTimeSquare = new Intent(context, TimesSquareCalenderActivity.class);
        if (CAL_CARD == CAL_CARD_1) {
            fromCode = Utils.getTextViewValue(tv_from_code);
            toCode = Utils.getTextViewValue(tv_to_code);
            startTimeSquare.putExtra("deptdateselector", deptDateSelector);
            startTimeSquare.putExtra("CAL_CARD", "CAL_CARD_1");
            // On leg 1, unchosen airports are recognised by the codes "DEP" and "ARR", ignoring
            // case. The same-airport test compares with the str_dept and str_arrv resources
            // instead.
            if (fromCode.equalsIgnoreCase("DEP")) {
                Utils.showAlertDialog(activity, getString(R.string.str_alertmsg), getString(R.string.str_selectdeptcity) + ".", isCancelabe);
            } else if (toCode.equalsIgnoreCase("ARR")) {
                Utils.showAlertDialog(activity, getString(R.string.str_alertmsg), getString(R.string.str_selectarrivalcity) + ".", isCancelabe);
            } else if (!fromCode.equals(getString(R.string.str_dept)) && !toCode.equals(getString(R.string.str_arrv)) && fromCode.equals(toCode)) {
                // Two equal codes only show a toast; the calendar is not opened.
                Toast.makeText(activity, getString(R.string.str_deptandarrcitiesnotsame), Toast.LENGTH_SHORT).show();
            } else {
                setIntentDataStartActivity(startTimeSquare, CAL_CARD);
            }
        }
        if (CAL_CARD == CAL_CARD_2) {
            fromCode = Utils.getTextViewValue(tv_from_code_2);
            toCode = Utils.getTextViewValue(tv_to_code_2);
            startTimeSquare.putExtra("deptdateselector", deptDateSelector2);
            startTimeSquare.putExtra("CAL_CARD", "CAL_CARD_2");
            // For legs 2 to 4, a "..." code means that side of the leg is not chosen.
            if (fromCode.equalsIgnoreCase("...")) {
                Utils.showAlertDialog(activity, getString(R.string.str_alertmsg), getString(R.string.str_selectdeptcity) + ".", isCancelabe);
            } else if (toCode.equalsIgnoreCase("...")) {
                Utils.showAlertDialog(activity, getString(R.string.str_alertmsg), getString(R.string.str_selectarrivalcity) + ".", isCancelabe);
            } else if (!fromCode.equals("...") && !toCode.equals("...") && fromCode.equals(toCode)) {
                Toast.makeText(activity, getString(R.string.str_deptandarrcitiesnotsame), Toast.LENGTH_SHORT).show();
            } else {
                setIntentDataStartActivity(startTimeSquare, CAL_CARD);
            }
        }
        if (CAL_CARD == CAL_CARD_3) {
            fromCode = Utils.getTextViewValue(tv_from_code_3);
            toCode = Utils.getTextViewValue(tv_to_code_3);
            startTimeSquare.putExtra("deptdateselector", deptDateSelector3);
            startTimeSquare.putExtra("CAL_CARD", "CAL_CARD_3");
            if (fromCode.equalsIgnoreCase("...")) {
                Utils.showAlertDialog(activity, getString(R.string.str_alertmsg), getString(R.string.str_selectdeptcity) + ".", isCancelabe);
            } else if (toCode.equalsIgnoreCase("...")) {
                Utils.showAlertDialog(activity, getString(R.string.str_alertmsg), getString(R.string.str_selectarrivalcity) + ".", isCancelabe);
            } else if (!fromCode.equals("...") && !toCode.equals("...") && fromCode.equals(toCode)) {
                Toast.makeText(activity, getString(R.string.str_deptandarrcitiesnotsame), Toast.LENGTH_SHORT).show();
            } else {
                setIntentDataStartActivity(startTimeSquare, CAL_CARD);
            }
        }
        if (CAL_CARD == CAL_CARD_4) {
            fromCode = Utils.getTextViewValue(tv_from_code_4);
            toCode = Utils.getTextViewValue(tv_to_code_4);
            startTimeSquare.putExtra("deptdateselector", deptDateSelector4);
            startTimeSquare.putExtra("CAL_CARD", "CAL_CARD_4");
            if (fromCode.equalsIgnoreCase("...")) {
                Utils.showAlertDialog(activity, getString(R.string.str_alertmsg), getString(R.string.str_selectdeptcity) + ".", isCancelabe);
            } else if (toCode.equalsIgnoreCase("...")) {
                Utils.showAlertDialog(activity, getString(R.string.str_alertmsg), getString(R.string.str_selectarrivalcity) + ".", isCancelabe);
            } else if (!fromCode.equals("...") && !toCode.equals("...") && fromCode.equals(toCode)) {
                Toast.makeText(activity, getString(R.string.str_deptandarrcitiesnotsame), Toast.LENGTH_SHORT).show();
            } else {
                setIntentDataStartActivity(startTimeSquare, CAL_CARD);
            }
        }
    }

    /**
     * Adds the shared search context to the calendar intent and starts it with the leg's CAL_CARD
     * request code. Each leg is sent as a one-way trip. The class comes from preferences with
     * "Economy" as the default, and the language falls back to "en" when none is stored.
     */
    private void setIntentDataStartActivity(Intent startTimeSquare, int CAL_CARD) {
        String classSelector = preferences.getString(SharedPreferencesManager.CLASS, "Economy");
        startTimeSquare.putExtra("retdateselector", "");
        startTimeSquare.putExtra("classselector", classSelector);
        startTimeSquare.putExtra("fromVal", fromCode);
        startTimeSquare.putExtra("toVal", toCode);
        startTimeSquare.putExtra("fromCountry", fromCountry);
        startTimeSquare.putExtra("toCountry", toCountry);
        startTimeSquare.putExtra("country_selected", countrySelected);
        startTimeSquare.putExtra("range_selected", "range_selected");
        // "Way" and "case" are both set to "oneway" because each calendar pick covers a single
        // leg.
        startTimeSquare.putExtra("Way", "oneway");
        startTimeSquare.putExtra("case", "oneway");
        startTimeSquare.putExtra("screen_name", "multi_city");
        if (langSelected != null && !langSelected.equals("")) {
            startTimeSquare.putExtra("lang_selected", langSelected);
        } else startTimeSquare.putExtra("lang_selected", "en");
        startActivityForResult(startTimeSquare, CAL_CARD);
    }
    // Calender screen END

    /**
     * Custom Alert Dialog Method
     */
    public void showCustomAlertDialog(final Context context, final View rootView, String title, String msg, Boolean isCancelable) {
        // Shows a non-cancelable notice centred on screen. Its only button closes it and then
        // continues the search through setSearchButtonClick, so the notice informs without
        // stopping the search.
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        View mView = activity.getLayoutInflater().inflate(R.layout.dialog_alert_message, null);
        FontTextView tv_msg = mView.findViewById(R.id.tv_msg);
        Button bt_ok = mView.findViewById(R.id.bt_ok);
        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        tv_msg.setText(msg);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                setSearchButtonClick(rootView);
            }
        });
        mDialog.setContentView(mView);
        mDialog.setCancelable(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // Example: a screen 1080 pixels wide gives a dialog width of (int) 1026.0, which is 1026
        // pixels.
        int sreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mDialog.getWindow().setLayout((int) (sreenWidth * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    //FLIGHT SEARCH  ACTION
    private void searchFlightAction(View v) {
        // Reads every leg from the views, validates the whole itinerary, and either shows one
        // toast for the first problem found or proceeds. Legs 3 and 4 are read only while shown.
        // Otherwise their fields keep earlier values: "..." at the start, or "" after the leg was
        // closed or left hidden by a history restore.
        fromCode = Utils.getTextViewValue(tv_from_code);
        toCode = Utils.getTextViewValue(tv_to_code);
        fromCityName = Utils.getTextViewValue(tv_from_city_name);
        toCityName = Utils.getTextViewValue(tv_to_city_name);
        fromAirportName = Utils.getTextViewValue(tv_from_airport_name);
        toAirportName = Utils.getTextViewValue(tv_to_airport_name);
        //
        fromCode2 = Utils.getTextViewValue(tv_from_code_2);
        toCode2 = Utils.getTextViewValue(tv_to_code_2);
        fromCityName2 = Utils.getTextViewValue(tv_from_city_name_2);
        toCityName2 = Utils.getTextViewValue(tv_to_city_name_2);
        fromAirportName2 = Utils.getTextViewValue(tv_from_airport_name_2);
        toAirportName2 = Utils.getTextViewValue(tv_to_airport_name_2);
        if (i_third.isShown()) {
            fromCode3 = Utils.getTextViewValue(tv_from_code_3);
            toCode3 = Utils.getTextViewValue(tv_to_code_3);
            fromCityName3 = Utils.getTextViewValue(tv_from_city_name_3);
            toCityName3 = Utils.getTextViewValue(tv_to_city_name_3);
            fromAirportName3 = Utils.getTextViewValue(tv_from_airport_name_3);
            toAirportName3 = Utils.getTextViewValue(tv_to_airport_name_3);
        }
        if (i_fourth.isShown()) {
            fromCode4 = Utils.getTextViewValue(tv_from_code_4);
            toCode4 = Utils.getTextViewValue(tv_to_code_4);
            fromCityName4 = Utils.getTextViewValue(tv_from_city_name_4);
            toCityName4 = Utils.getTextViewValue(tv_to_city_name_4);
            fromAirportName4 = Utils.getTextViewValue(tv_from_airport_name_4);
            toAirportName4 = Utils.getTextViewValue(tv_to_airport_name_4);
        }
        //
        AndroidLogs.e(TITLE, "----" + fromCode + "----" + toCode + "----" + fromCityName + "----" + toCityName);
        AndroidLogs.e(TITLE, "----" + fromCode2 + "----" + toCode2 + "----" + fromCityName2 + "----" + toCityName2);
        AndroidLogs.e(TITLE, "----" + fromCode3 + "----" + toCode3 + "----" + fromCityName3 + "----" + toCityName3);
        AndroidLogs.e(TITLE, "----" + fromCode4 + "----" + toCode4 + "----" + fromCityName4 + "----" + toCityName4);
        AndroidLogs.e(TITLE, "-------" + className + "-------" + counter1 + "-----" + counter2 + "-----" + counter3);
        //
        if (flightCountryValidation()) {
            // Placeholder or empty dates parse to null through getDateFromString, and a null date
            // on a required leg fails further down.
            Date depatureDate1 = getDateFromString(deptDateSelector, "yyyy-MM-dd");
            Date depatureDate2 = getDateFromString(deptDateSelector2, "yyyy-MM-dd");
            Date depatureDate3 = getDateFromString(deptDateSelector3, "yyyy-MM-dd");
            Date depatureDate4 = getDateFromString(deptDateSelector4, "yyyy-MM-dd");
            // This local shadows the field: today at midnight, built the same way as in
            // DayConverter.
            Date currentDate = null;
            Calendar calendar = Calendar.getInstance();
            String currtentDate = defaultDateFormat.format(calendar.getTime());
            try {
                currentDate = defaultDateFormat.parse(currtentDate);
            } catch (ParseException pe) {
                pe.printStackTrace();
            }

            // One key per leg, filled only on the final India branch for the duplicate-leg check.
            StringBuilder fullDate1 = new StringBuilder();
            StringBuilder fullDate2 = new StringBuilder();
            StringBuilder fullDate3 = new StringBuilder();
            StringBuilder fullDate4 = new StringBuilder();


            List<StringBuilder> sb = new ArrayList<>();


            // The checks run in order and report only the first failure. They cover the airports
            // of legs 1 and 2, the dates of legs 1 and 2, the completeness of legs 3 and 4, dates
            // not before today and not before the previous leg, and distinct airports within each
            // leg. Only after all of these comes the India and INR check.
            if (fromCode.equals(getString(R.string.str_dept))) {
                Toast.makeText(activity, getString(R.string.str_selectdeptcity1), Toast.LENGTH_SHORT).show();
            } else if (toCode.equals(getString(R.string.str_arrv))) {
                Toast.makeText(activity, getString(R.string.str_selectarrivalcity1), Toast.LENGTH_SHORT).show();
            } else if (!fromCode.equals(getString(R.string.str_dept)) && !toCode.equals(getString(R.string.str_arrv)) && fromCode.equals(toCode)) {
                Toast.makeText(activity, getString(R.string.str_deptandarrcitiesnotsame), Toast.LENGTH_SHORT).show();
            } else if (fromCode2.equals("...")) {
                Toast.makeText(activity, getString(R.string.str_selectdeptcity2), Toast.LENGTH_SHORT).show();
            } else if (toCode2.equals("...")) {
                Toast.makeText(activity, getString(R.string.str_selectarrivalcity2), Toast.LENGTH_SHORT).show();
            } else if (deptDateSelector.equals("...")) {
                Toast.makeText(activity, getString(R.string.str_selectdt1), Toast.LENGTH_SHORT).show();
            } else if (deptDateSelector2.equals("...")) {
                Toast.makeText(activity, getString(R.string.str_selectdt1), Toast.LENGTH_SHORT).show();
            } else if (toCityName.equals(getString(R.string.str_arrv)) || toCityName2.equals("...")) {
                Toast.makeText(activity, getString(R.string.str_selectarrivalcity), Toast.LENGTH_SHORT).show();
            } else if (!fromCode3.equalsIgnoreCase("...") && !fromCode3.isEmpty() && (toCityName3.equalsIgnoreCase("...") || toCityName3.isEmpty())) {
                // Leg 3 with a departure but no arrival. Both "..." and "" count as missing,
                // because closing a leg stores "".
                Toast.makeText(activity, getString(R.string.str_selectarrivalcity), Toast.LENGTH_SHORT).show();
            } else if (!fromCode3.equalsIgnoreCase("...") && !fromCode3.isEmpty() && (!toCityName3.equalsIgnoreCase("...") && !toCityName3.isEmpty()) && (deptDateSelector3.equals("...") || deptDateSelector3.isEmpty())) {
                // Leg 3 with both airports set but no date.
                Toast.makeText(activity, getString(R.string.str_selectdt1), Toast.LENGTH_SHORT).show();
            } else if (!fromCode4.equalsIgnoreCase("...") && !fromCode4.isEmpty() && (toCityName4.equalsIgnoreCase("...") || toCityName4.isEmpty())) {
                Toast.makeText(activity, getString(R.string.str_selectarrivalcity), Toast.LENGTH_SHORT).show();
            } else if (!fromCode4.equalsIgnoreCase("...") && !fromCode4.isEmpty() && (!toCityName4.equalsIgnoreCase("...") && !toCityName4.isEmpty()) && (deptDateSelector4.equals("...") || deptDateSelector4.isEmpty())) {
                Toast.makeText(activity, getString(R.string.str_selectdt1), Toast.LENGTH_SHORT).show();
            } else if (depatureDate1 == null) {
                // Leg 1 date missing or unparseable.
                Toast.makeText(activity, getString(R.string.str_selectdt1), Toast.LENGTH_LONG).show();
            } else if (depatureDate1 != null && depatureDate1.before(currentDate)) {
                // A date before today fails; today itself passes.
                Toast.makeText(activity, getString(R.string.str_onwddtnotlessthantodaysdt), Toast.LENGTH_LONG).show();
            } else if (depatureDate2 == null) {
                Toast.makeText(activity, getString(R.string.str_selectdt1), Toast.LENGTH_LONG).show();
            } else if (depatureDate2 != null && depatureDate2.before(currentDate)) {
                Toast.makeText(activity, getString(R.string.str_onwddtnotlessthantodaysdt), Toast.LENGTH_LONG).show();
            } else if (depatureDate2 != null && depatureDate2.before(depatureDate1)) {
                // Example: leg 1 on day D and leg 2 on day D minus 1 fail here. Equal dates pass,
                // because before() is strict.
                Toast.makeText(activity, getString(R.string.str_onwddtnotlessthanprevsdt), Toast.LENGTH_LONG).show();
            } else if (i_third.isShown() && depatureDate3 == null) {
                // The null checks for legs 3 and 4 apply only while their cards are shown. The
                // ordering checks apply whenever a date parses, and closing a leg clears its date
                // so that it no longer parses.
                Toast.makeText(activity, getString(R.string.str_selectdt1), Toast.LENGTH_LONG).show();
            } else if (depatureDate3 != null && depatureDate3.before(currentDate)) {
                Toast.makeText(activity, getString(R.string.str_onwddtnotlessthantodaysdt), Toast.LENGTH_LONG).show();
            } else if (depatureDate3 != null && depatureDate3.before(depatureDate2)) {
                Toast.makeText(activity, getString(R.string.str_onwddtnotlessthanprevsdt), Toast.LENGTH_LONG).show();
            } else if (i_fourth.isShown() && depatureDate4 == null) {
                Toast.makeText(activity, getString(R.string.str_selectdt1), Toast.LENGTH_LONG).show();
            } else if (depatureDate4 != null && depatureDate4.before(currentDate)) {
                Toast.makeText(activity, getString(R.string.str_onwddtnotlessthantodaysdt), Toast.LENGTH_LONG).show();
            } else if (depatureDate3 != null && depatureDate4 != null && depatureDate4.before(depatureDate3)) {
                // Leg 4 is compared with leg 3 only when both dates parse.
                Toast.makeText(activity, getString(R.string.str_onwddtnotlessthanprevsdt), Toast.LENGTH_LONG).show();
            } else if (!fromCode2.equals(getString(R.string.str_null)) && !toCode2.equals(getString(R.string.str_null)) && fromCode2.equals(toCode2)) {
                Toast.makeText(activity, getString(R.string.str_deptandarrcitiesnotsame), Toast.LENGTH_SHORT).show();
            } else if (i_third.isShown() && !fromCode3.equals(getString(R.string.str_null)) && !fromCode3.isEmpty() && !toCode3.equals(getString(R.string.str_null)) && !toCode3.isEmpty() && fromCode3.equals(toCode3)) {
                // Same-airport check for leg 3, applied only while it is shown. Codes equal to the
                // str_null resource or empty are skipped.
                Toast.makeText(activity, getString(R.string.str_deptandarrcitiesnotsame), Toast.LENGTH_SHORT).show();
            } else if (i_fourth.isShown() && !fromCode4.equals(getString(R.string.str_null)) && !fromCode4.isEmpty() && !toCode4.equals(getString(R.string.str_null)) && !toCode4.isEmpty() && fromCode4.equals(toCode4)) {
                Toast.makeText(activity, getString(R.string.str_deptandarrcitiesnotsame), Toast.LENGTH_SHORT).show();
            } else if ((fromCountry.equals("India") && toCountry.equals("India")) && countrySelected.equals("INR")) {
                // legs with the same route and date are not allowed
                fullDate1.append(fromCode).append(toCode).append(deptDateSelector);
                // Each leg becomes a key made of departure code, arrival code and date. Example:
                // legs 1 and 2 both from X to Y on day D give equal keys, so the toast appears and
                // the search stops. The tests on leg 3's key keep two unused legs 3 and 4, whose
                // keys are built from "..." or "", from matching each other.
                sb.add(fullDate1);
                fullDate2.append(fromCode2);
                fullDate2.append(toCode2);
                fullDate2.append(deptDateSelector2);
                sb.add(fullDate2);
                fullDate3.append(fromCode3);
                fullDate3.append(toCode3);
                fullDate3.append(deptDateSelector3);
                sb.add(fullDate3);
                fullDate4.append(fromCode4);
                fullDate4.append(toCode4);
                fullDate4.append(deptDateSelector4);
                sb.add(fullDate4);

                // The fourth pass has no branch, because leg 4's key is already compared in the
                // earlier passes.
                for (int i = 0; i < sb.size(); i++) {
                    if (i == 0) {
                        // Leg 1's key is compared with legs 2, 3 and 4, leg 2's with legs 3 and 4,
                        // and leg 3's with leg 4, so each pair is checked once.
                        if ((!sb.get(i).toString().contains(".") && !sb.get(i).toString().isEmpty() && sb.get(i).toString().contentEquals(fullDate2))
                                || sb.get(i).toString().contentEquals(fullDate3) || sb.get(i).toString().contentEquals(fullDate4)) {
                            Toast.makeText(activity, getString(R.string.str_depature_date_cant_be_same), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (i == 1) {
                        if ((!sb.get(i).toString().contains(".") && !sb.get(i).toString().isEmpty() && sb.get(i).toString().contentEquals(fullDate3))
                                || sb.get(i).toString().contentEquals(fullDate4)) {
                            Toast.makeText(activity, getString(R.string.str_depature_date_cant_be_same), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (i == 2) {
                        if (!sb.get(i).toString().contains(".") && !sb.get(i).toString().isEmpty()) {
                            if (sb.get(i).toString().contentEquals(fullDate4)) {
                                Toast.makeText(activity, getString(R.string.str_depature_date_cant_be_same), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }
                // A first-leg code in a fixed set of five codes triggers a notice before the
                // search. The two sides are checked separately so the notice can name one city or
                // both.
                if (fromCode.equals("DXB") || Utils.getTextViewValue(tv_from_code).equals("SHJ") || Utils.getTextViewValue(tv_from_code).equals("RKT") || Utils.getTextViewValue(tv_from_code).equals("AUH") || Utils.getTextViewValue(tv_from_code).equals("AAN")) {
                    isFromCheck_popup = true;
                }
                if (toCode.equals("DXB") || Utils.getTextViewValue(tv_to_code).equals("SHJ") || Utils.getTextViewValue(tv_to_code).equals("RKT") || Utils.getTextViewValue(tv_to_code).equals("AUH") || Utils.getTextViewValue(tv_to_code).equals("AAN")) {
                    isToCheck_popup = true;
                }
                //
                if (isFromCheck_popup && isToCheck_popup) {
                    isFromCheck_popup = false;
                    isToCheck_popup = false;
                    // Both sides matched, so both cities are named in one notice and both flags
                    // are cleared.
                    showCustomAlertDialog(activity, v, getString(R.string.str_alertmsg), getString(R.string.str_nearbyairportsresult) + " " + fromCityName + " " + getString(R.string.str_and) + " " + toCityName + getString(R.string.str_nearbyairportsresultmsg), false);
                } else if (isFromCheck_popup && !isToCheck_popup) {
                    isFromCheck_popup = false;
                    showCustomAlertDialog(activity, v, getString(R.string.str_alertmsg), getString(R.string.str_nearbyairportsresult) + " " + fromCityName + getString(R.string.str_nearbyairportsresultmsg), false);
                } else if (!isFromCheck_popup && isToCheck_popup) {
                    isToCheck_popup = false;
                    showCustomAlertDialog(activity, v, getString(R.string.str_alertmsg), getString(R.string.str_nearbyairportsresult) + " " + toCityName + getString(R.string.str_nearbyairportsresultmsg), false);
                } else {
                    // No notice is needed, so the search starts straight away.
                    setSearchButtonClick(v);
                }

            } else
                Toast.makeText(activity, getString(R.string.str_mcitycountryvalidation), Toast.LENGTH_SHORT).show();
        } else {
            // flightCountryValidation found an airport on some leg whose country in the airport
            // list is not "India".
            Toast.makeText(activity, getString(R.string.str_mcity_doemstic_validation), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the first leg and the trip type to preferences, builds one search item per complete
     * leg, records the search in history, logs the analytics event and opens the multi-city
     * availability screen. It reads the leg fields that searchFlightAction filled, and runs after
     * that method, either directly or from the notice's OK button. Without a connection it shows
     * an alert and writes no history.
     */
    public void setSearchButtonClick(View v) {
        countrySelected = preferences.getString(getString(R.string.str_preference_country_selected), "");
        // An empty currency preference becomes INR in the field, in Utils.Currency and in
        // preferences.
        if (countrySelected.equals("")) {
            Utils.Currency = "INR";
            countrySelected = "INR";
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_country_selected), "INR");
        }
        Utils.isUtilExit = false;
        Utils.total_cost = 0.0;
        // utl is fetched and stored before any logging, because the analytics event and crash logs
        // in setDataInDB include it.
        utl = Utils.GetUtl(activity);
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_utl), utl);
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fareSelector), flightWay);
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromCity_Code), fromCode);
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_toCity_Code), toCode);
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromCity_airport), fromAirportName);
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_toCity_airport), toAirportName);
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromCity), fromCityName);
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_toCity), toCityName);
        // These writes use fromCountry and toCountry as they stand now. The airport lookup below
        // changes the fields afterwards, and setDataInDB then reloads them from these preferences.
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromCountry), fromCountry);
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_toCountry), toCountry);
        if (className.equals("")) {
            className = getString(R.string.str_economy);
        }
        if (AppUtil.checkConnection(activity)) {
            if (mList_airpots.size() > 0) {
                // Scans every row, so when several rows share a code the last one wins. A code
                // missing from the list leaves the country unchanged.
                for (int i = 0; i < mList_airpots.size(); i++) {
                    if (fromCode.equals(mList_airpots.get(i).getAir_Codes())) {
                        fromCountry = mList_airpots.get(i).getCountry();
                    }
                    if (toCode.equals(mList_airpots.get(i).getAir_Codes())) {
                        toCountry = mList_airpots.get(i).getCountry();
                    }
                }
            }
            //
            arraylist_ow_mcitypricing1.clear();
            // The lists are cleared on every search, so a repeated search never carries items from
            // an earlier one.
            arraylist_ow_mcitypricing2.clear();
            arraylist_ow_mcitypricing3.clear();
            arraylist_ow_mcitypricing4.clear();
            arraylist_multicity.clear();
            // A leg is added only when both codes and its date are neither null, "" nor "...".
            // Legs 1 and 2 have already passed searchFlightAction's checks, but these guards still
            // skip a leg holding placeholders.
            if (toCode != null && !toCode.equals("") && !toCode.equals("...") && fromCode != null && !fromCode.equals("") && !fromCode.equals("...") && deptDateSelector != null && !deptDateSelector.equals("") && !deptDateSelector.equals("...")) {
                AKBC_FlightListMcityItem item = new AKBC_FlightListMcityItem();
                item.setTo(toCode);
                item.setFrom(fromCode);
                item.setOwDate(deptDateSelector);
                item.setFrom_city(fromCityName);
                item.setTo_city(toCityName);
                item.setFrom_airport(fromAirportName);
                item.setTo_airport(toAirportName);
                arraylist_ow_mcitypricing1.add(item);
                arraylist_multicity.add(item);
            }

            if (toCode2 != null && !toCode2.equals("") && !toCode2.equals("...") && fromCode2 != null && !fromCode2.equals("") && !fromCode2.equals("...") && deptDateSelector2 != null && !deptDateSelector2.equals("") && !deptDateSelector2.equals("...")) {
                AKBC_FlightListMcityItem item = new AKBC_FlightListMcityItem();
                item.setTo(toCode2);
                item.setFrom(fromCode2);
                item.setOwDate(deptDateSelector2);
                item.setFrom_city(fromCityName2);
                item.setTo_city(toCityName2);
                item.setFrom_airport(fromAirportName2);
                item.setTo_airport(toAirportName2);
                arraylist_ow_mcitypricing2.add(item);
                arraylist_multicity.add(item);
            }
            // A shown leg 3 must be complete. A missing code or an empty date shows a toast and
            // returns before any history is written or any screen started. Legs 1 and 2 may
            // already be in the lists at that point; the next search clears them.
            if (i_third.isShown()) {
                if (fromCode3 == null || fromCode3.equals("") || fromCode3.equals("...")) {
                    Toast.makeText(activity, getString(R.string.str_selectdeptcity), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (toCode3 == null || toCode3.equals("") || toCode3.equals("...")) {
                    Toast.makeText(activity, getString(R.string.str_selectarrivalcity), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (toCode3 != null && !toCode3.equals("") && !toCode3.equals("...") && fromCode3 != null && !fromCode3.equals("") && !fromCode3.equals("...") && deptDateSelector3.isEmpty()) {
                    Toast.makeText(activity, getString(R.string.str_selectdt1), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Besides deptDateSelector3, this also requires fromDate3, the last calendar
                // result for leg 3, to be non-empty.
                if (toCode3 != null && !toCode3.equals("") && !toCode3.equals("...") && fromCode3 != null && !fromCode3.equals("") && !fromCode3.equals("...") && fromDate3 != null && !fromDate3.equals("") && !"...".equals(deptDateSelector3)) {
                    AKBC_FlightListMcityItem item = new AKBC_FlightListMcityItem();
                    item.setTo(toCode3);
                    item.setFrom(fromCode3);
                    item.setOwDate(deptDateSelector3);
                    item.setFrom_city(fromCityName3);
                    item.setTo_city(toCityName3);
                    item.setFrom_airport(fromAirportName3);
                    item.setTo_airport(toAirportName3);
                    arraylist_ow_mcitypricing3.add(item);
                    arraylist_multicity.add(item);
                }
            }

            // Leg 4 follows the same rules as leg 3.
            if (i_fourth.isShown()) {
                if (fromCode4 == null || fromCode4.equals("") || fromCode4.equals("...")) {
                    Toast.makeText(activity, getString(R.string.str_selectdeptcity), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (toCode4 == null || toCode4.equals("") || toCode4.equals("...")) {
                    Toast.makeText(activity, getString(R.string.str_selectarrivalcity), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (toCode4 != null && !toCode4.equals("") && !toCode4.equals("...") && fromCode4 != null && !fromCode4.equals("") && !fromCode4.equals("...") && deptDateSelector4.isEmpty()) {
                    Toast.makeText(activity, getString(R.string.str_selectdt1), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (toCode4 != null && !toCode4.equals("") && !toCode4.equals("...") && fromCode4 != null && !fromCode4.equals("") && !fromCode4.equals("...") && deptDateSelector4 != null && !deptDateSelector4.equals("") && !deptDateSelector4.equals("...")) {
                    AKBC_FlightListMcityItem item = new AKBC_FlightListMcityItem();
                    item.setTo(toCode4);
                    item.setFrom(fromCode4);
                    item.setOwDate(deptDateSelector4);
                    item.setFrom_city(fromCityName4);
                    item.setTo_city(toCityName4);
                    item.setFrom_airport(fromAirportName4);
                    item.setTo_airport(toAirportName4);
                    arraylist_ow_mcitypricing4.add(item);
                    arraylist_multicity.add(item);
                }
            }
            /*Set DataBase*/
            setDataInDB();
            // Logs a "Flight Search" analytics event with the screen name and utl.
            Utils.setFirebase_Event("default@default.com", screenName, utl, "Flight Search", mFirebaseAnalytics);
            /*Set DataBase END*/
            try {
                // The checkbox is read again here, so the value sent matches the checkbox at the
                // moment of the search.
                if (cb_direct_flight.isChecked())
                    isDirectFlight = "true";
                else {
                    isDirectFlight = "false";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The class goes on the intent from preferences, where the class sheet's Done and the
            // history restore both write it.
            String classSelector = preferences.getString(SharedPreferencesManager.CLASS, "Economy");
            Intent intent = new Intent(activity, AKBC_Availability_MCity_Activity.class);
            intent.putExtra("isDirectFlight", isDirectFlight);
            // The per-leg lists go on the intent alongside the combined list. A leg not in use is
            // sent as an empty list.
            intent.putExtra("arraylist_ow_mcitypricing1", arraylist_ow_mcitypricing1);
            intent.putExtra("arraylist_ow_mcitypricing2", arraylist_ow_mcitypricing2);
            intent.putExtra("arraylist_ow_mcitypricing3", arraylist_ow_mcitypricing3);
            intent.putExtra("arraylist_ow_mcitypricing4", arraylist_ow_mcitypricing4);
            intent.putExtra("arraylistMulticity", arraylist_multicity);
            intent.putExtra("CountryFrom", countryFrom);
            // Counts are sent as the committed strings from counter1 to counter3.
            intent.putExtra("adultcnt", counter1);
            intent.putExtra("childcnt", counter2);
            intent.putExtra("infantcnt", counter3);
            intent.putExtra("classselector", classSelector);
            intent.putExtra("fareselector", flightWay);
            // Leg 1's date is converted by Utils.parseDateForAPI. setDataInDB has just set
            // deptDateSelector to the first stored leg's date.
            intent.putExtra("deptdateselector", Utils.parseDateForAPI(deptDateSelector));
            intent.putExtra("retdateselector", "");
            intent.putExtra("fromCountry", fromCountry);
            intent.putExtra("toCountry", toCountry);
            intent.putExtra("country_selected", countrySelected);
            startActivity(intent);

        } else Utils.showAlertDialog(activity, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
    }
    //FLIGHT SEARCH  ACTION END

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results by request code: 11, 22, 33 and 44 are airport picks for legs 1 to 4, and
        // 1 to 4 are calendar picks. Results other than RESULT_OK are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEARCH_CARD1) {
            if (resultCode == Activity.RESULT_OK) {
                AndroidLogs.e(TITLE, "requestCode--- 1" + requestCode);
                // The picker returns code, city, side, country and airport name as string extras.
                mCode = data.getStringExtra("code");
                mCityName = data.getStringExtra("city");
                mLocation = data.getStringExtra("loc");
                mCountry = data.getStringExtra("country");
                mAirportName = data.getStringExtra("airportnm");
                // Only the value "TO" fills the arrival side; any other "loc" value fills the
                // departure side.
                if (mLocation.equals("TO")) {
                    tv_to_code.setText(mCode);
                    tv_to_airport_name.setText(mAirportName);
                    tv_to_city_name.setText(mCityName);
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_toCountry), mCountry);
                    // the next leg starts where this one arrives
                    tv_from_code_2.setText(mCode);
                    tv_from_airport_name_2.setText(mAirportName);
                    tv_from_city_name_2.setText(mCityName);
                    // The arrival country is also stored as the departure-country preference,
                    // matching the chained departure of the next leg. Preferences hold a single
                    // from country and a single to country, so picks on any leg overwrite the same
                    // two keys.
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromCountry), mCountry);

                } else {
                    // A departure pick changes only its own leg.
                    tv_from_code.setText(mCode);
                    tv_from_airport_name.setText(mAirportName);
                    tv_from_city_name.setText(mCityName);
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromCountry), mCountry);
                }
            }
        } else if (requestCode == SEARCH_CARD2) {
            if (resultCode == Activity.RESULT_OK) {
                AndroidLogs.e(TITLE, "requestCode---2 " + requestCode);
                mCode = data.getStringExtra("code");
                mCityName = data.getStringExtra("city");
                mLocation = data.getStringExtra("loc");
                mCountry = data.getStringExtra("country");
                mAirportName = data.getStringExtra("airportnm");
                // Picking leg 2's arrival also fills leg 3's departure even while leg 3 is hidden,
                // so it is ready when that leg is opened.
                if (mLocation.equals("TO")) {
                    tv_to_code_2.setText(mCode);
                    tv_to_airport_name_2.setText(mAirportName);
                    tv_to_city_name_2.setText(mCityName);
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_toCountry), mCountry);
                    //
                    tv_from_code_3.setText(mCode);
                    tv_from_airport_name_3.setText(mAirportName);
                    tv_from_city_name_3.setText(mCityName);
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromCountry), mCountry);

                } else {
                    tv_from_code_2.setText(mCode);
                    tv_from_airport_name_2.setText(mAirportName);
                    tv_from_city_name_2.setText(mCityName);
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromCountry), mCountry);
                }
            }
        } else if (requestCode == SEARCH_CARD3) {
            if (resultCode == Activity.RESULT_OK) {
                AndroidLogs.e(TITLE, "requestCode---3 " + requestCode);
                mCode = data.getStringExtra("code");
                mCityName = data.getStringExtra("city");
                mLocation = data.getStringExtra("loc");
                mCountry = data.getStringExtra("country");
                mAirportName = data.getStringExtra("airportnm");
                if (mLocation.equals("TO")) {
                    tv_to_code_3.setText(mCode);
                    tv_to_airport_name_3.setText(mAirportName);
                    tv_to_city_name_3.setText(mCityName);
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_toCountry), mCountry);

                    //
                    tv_from_code_4.setText(mCode);
                    tv_from_airport_name_4.setText(mAirportName);
                    tv_from_city_name_4.setText(mCityName);
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromCountry), mCountry);

                } else {
                    tv_from_code_3.setText(mCode);
                    tv_from_airport_name_3.setText(mAirportName);
                    tv_from_city_name_3.setText(mCityName);
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromCountry), mCountry);
                }
            }
        } else if (requestCode == SEARCH_CARD4) {
            if (resultCode == Activity.RESULT_OK) {
                AndroidLogs.e(TITLE, "requestCode---4 " + requestCode);
                mCode = data.getStringExtra("code");
                mCityName = data.getStringExtra("city");
                mLocation = data.getStringExtra("loc");
                mCountry = data.getStringExtra("country");
                mAirportName = data.getStringExtra("airportnm");
                // Leg 4 is the last leg, so its arrival is not copied anywhere.
                if (mLocation.equals("TO")) {
                    tv_to_code_4.setText(mCode);
                    tv_to_airport_name_4.setText(mAirportName);
                    tv_to_city_name_4.setText(mCityName);
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_toCountry), mCountry);
                } else {
                    tv_from_code_4.setText(mCode);
                    tv_from_airport_name_4.setText(mAirportName);
                    tv_from_city_name_4.setText(mCityName);
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromCountry), mCountry);
                }
            }
        } else if (requestCode == CAL_CARD_1) {

            // A calendar result is stored in the leg's fromDate and deptDateSelector fields and
            // shown again. DayConverter may still move a past date to tomorrow.
            if (resultCode == Activity.RESULT_OK) {
                fromDate = data.getStringExtra("deptdateselector");
                AndroidLogs.e(TITLE, "fromDate---" + " " + fromDate);
                deptDateSelector = fromDate;
                setDataFromCalender(fromDate, CAL_CARD_1);
            }
        } else if (requestCode == CAL_CARD_2) {
            if (resultCode == Activity.RESULT_OK) {
                fromDate2 = data.getStringExtra("deptdateselector");
                AndroidLogs.e(TITLE, "fromDate2---" + " " + fromDate2);
                deptDateSelector2 = fromDate2;
                setDataFromCalender(fromDate2, CAL_CARD_2);
            }

        } else if (requestCode == CAL_CARD_3) {
            if (resultCode == Activity.RESULT_OK) {
                fromDate3 = data.getStringExtra("deptdateselector");
                AndroidLogs.e(TITLE, "fromDate3---" + " " + fromDate3);
                deptDateSelector3 = fromDate3;
                setDataFromCalender(fromDate3, CAL_CARD_3);
            }
        } else if (requestCode == CAL_CARD_4) {
            if (resultCode == Activity.RESULT_OK) {
                fromDate4 = data.getStringExtra("deptdateselector");
                AndroidLogs.e(TITLE, "fromDate4---" + " " + fromDate4);
                deptDateSelector4 = fromDate4;
                setDataFromCalender(fromDate4, CAL_CARD_4);
            }
        }
    }

    /**
     * Parses a date with an English-locale formatter built for the given pattern. Null, "" and
     * unparseable input such as "..." all return null instead of throwing.
     */
    private Date getDateFromString(String inputData, String format) {
        DateFormat df = new SimpleDateFormat(format, Locale.ENGLISH);
        Date output = null;
        try {
            AndroidLogs.e(TITLE, "inputDate--- " + inputData);
            if (inputData != null && !inputData.equals("") && inputData.length() > 0) {
                output = df.parse(inputData);
                AndroidLogs.e(TITLE, "outputDate--- " + output.toString());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Shows a calendar result on the leg's card and saves it under that leg's own date preference.
     */
    private void setDataFromCalender(String fromDateSelector, int card) {
        if (card == CAL_CARD_1) {
            DayConverter(fromDateSelector, tv_departure_cal, CAL_CARD_1);
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromDate1), fromDateSelector);
        }
        if (card == CAL_CARD_2) {
            DayConverter(fromDateSelector, tv_departure_cal_2, CAL_CARD_2);
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromDate2), fromDateSelector);
        }
        if (card == CAL_CARD_3) {
            DayConverter(fromDateSelector, tv_departure_cal_3, CAL_CARD_3);
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromDate3), fromDateSelector);
        }
        if (card == CAL_CARD_4) {
            DayConverter(fromDateSelector, tv_departure_cal_4, CAL_CARD_4);
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromDate4), fromDateSelector);
        }
    }

    /**
     * Turns the legs in arraylist_multicity into one history row and saves it, after deleting
     * stored rows for the same search. Codes and city names are joined with "-", dates and airport
     * names with "/". updateFlightDetails splits on the same characters, so the two methods must
     * change together.
     */
    public void setDataInDB() {
        String from_city_name = "";
        String from_city_code = "";
        String to_city_name = "";
        String to_city_code = "";
        String departure_date = "";
        String departure_airport = "";
        String arrival_airport = "";
        // Data set for DB
        if (arraylist_multicity.size() > 0) {
            for (int m = 0; m < arraylist_multicity.size(); m++) {
                // The first leg starts each string; every later leg is appended after a separator.
                if (m == 0) {
                    from_city_code = arraylist_multicity.get(m).getFrom();
                    to_city_code = arraylist_multicity.get(m).getTo();
                    from_city_name = arraylist_multicity.get(m).getFrom_city();
                    to_city_name = arraylist_multicity.get(m).getTo_city();
                    departure_date = arraylist_multicity.get(m).getOwDate();
                    departure_airport = arraylist_multicity.get(m).getFrom_airport();
                    arrival_airport = arraylist_multicity.get(m).getTo_airport();
                } else {
                    // Example: legs X to Y on day D1 and Y to Z on day D2 give from "X-Y", to
                    // "Y-Z" and dates "D1/D2".
                    from_city_code = from_city_code + "-" + arraylist_multicity.get(m).getFrom();
                    to_city_code = to_city_code + "-" + arraylist_multicity.get(m).getTo();
                    from_city_name = from_city_name + "-" + arraylist_multicity.get(m).getFrom_city();
                    to_city_name = to_city_name + "-" + arraylist_multicity.get(m).getTo_city();
                    departure_date = departure_date + "/" + arraylist_multicity.get(m).getOwDate();
                    departure_airport = departure_airport + "/" + arraylist_multicity.get(m).getFrom_airport();
                    arrival_airport = arrival_airport + "/" + arraylist_multicity.get(m).getTo_airport();
                }
            }
        }
        //
        String classSelected = Utils.getTextViewValue(tv_class_name);
        // This reassigns the fragment's fromCountry and toCountry from preferences, replacing the
        // values looked up in setSearchButtonClick. The intent built afterwards therefore carries
        // the stored countries.
        fromCountry = preferences.getString(activity.getString(R.string.str_preference_fromCountry), "");
        toCountry = preferences.getString(activity.getString(R.string.str_preference_toCountry), "");
        Resent_History history = new Resent_History();
        history.setFromCountry(fromCountry);
        history.setToCountry(toCountry);
        history.setFromLocation(from_city_code);
        history.setToLocation(to_city_code);
        history.setFromDate(departure_date);
        // the first leg's date is kept as the departure date
        if (departure_date.contains("/")) {
            // deptDateSelector becomes the first leg's date. With no legs, departure_date is ""
            // and so is deptDateSelector.
            String[] departureDateArray = departure_date.split("/");
            deptDateSelector = departureDateArray[0];
        } else {
            deptDateSelector = departure_date;
        }
        // Example: counts "2", "1" and "0" give 3 travellers. The strings come from
        // setPassengerCountValue, so they parse as integers.
        int totalTravellers = Integer.parseInt(counter1) + Integer.parseInt(counter2) + Integer.parseInt(counter3);
        // A multi-city row has no return date.
        history.setToDate("");
        // The passenger summary text is stored as shown, so history can display it without
        // rebuilding it.
        history.setMpublicCount(Utils.getTextViewValue(tv_passenger_data));
        history.setmTrip(flightWay);
        history.setAdultCount(counter1);
        history.setChildCount(counter2);
        history.setInfntCoun(counter3);
        history.setFromCity(from_city_name);
        history.setToCity(to_city_name);
        history.setFromAirportnm(departure_airport);
        history.setToAirportnm(arrival_airport);
        history.setTotalTravellersCount(totalTravellers + "");
        // The class is taken from the label rather than from className, so it matches what was
        // last committed with Done or restored.
        history.setClassField(classSelected);
        // remove identical earlier searches before storing this one
        mList_history_store_db.clear();
        // Reloads all history rows. The comparison below trims the route, date and trip strings,
        // and matches counts and class exactly.
        mList_history_store_db = helper.getResent_HistoryData();
        if (mList_history_store_db.size() > 0) {
            for (int i = 0; i < mList_history_store_db.size(); i++) {
                // A row matches only when route, dates, trip type, all three counts and class
                // agree. Matching rows are deleted by id, so the new row replaces them instead of
                // duplicating them.
                if (mList_history_store_db.get(i).getFromLocation().trim().equals(from_city_code)
                        && mList_history_store_db.get(i).getToLocation().trim().equals(to_city_code)
                        && mList_history_store_db.get(i).getFromDate().trim().equals(departure_date)
                        && mList_history_store_db.get(i).getmTrip().trim().equals(flightWay)
                        && mList_history_store_db.get(i).getAdultCount().equals(counter1)
                        && mList_history_store_db.get(i).getChildCount().equals(counter2)
                        && mList_history_store_db.get(i).getInfntCoun().equals(counter3)
                        && mList_history_store_db.get(i).getClassField().equals(classSelected)) {

                    try {
                        // The delete is built per matching row and targets only that row's id.
                        DeleteBuilder<Resent_History, String> deleteBuilder = helper.getResent_HistoryDao().deleteBuilder();
                        deleteBuilder.where().eq("id", mList_history_store_db.get(i).getId());
                        helper.getResent_HistoryDao().delete(deleteBuilder.prepare());
                    } catch (SQLException e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, screenName, "setDataInDB ParseException caught Utl for this AKBC_SearchFlightFragment:" + utl + " ");
                        FirebaseCrash.report(e);
                    }
                }
            }
        }
        try {
            // A failed insert is reported to crash reporting but does not stop the search.
            helper.addData(history);
        } catch (SQLException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, "setDataInDB ParseException caught Utl for this AKBC_SearchFlightFragment:" + utl + " ");
            FirebaseCrash.report(e);
        }
        // Data set for DB  END
    }

    @Override
    public void onResume() {
        // Refills the form from history only when Utils.fromMCToRecentHistory is set. The flag is
        // cleared afterwards, so it affects only one resume.
        super.onResume();
        if (Utils.fromMCToRecentHistory) {
            // Records "true" under the position-history flag preference before refilling the form.
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_position_history_boolean), "true");
            positionDB = preferences.getString(getString(R.string.str_preference_position_history), "");
            updateFlightDetails(positionDB);
            Utils.fromMCToRecentHistory = false;
        }
    }

    public void updateFlightDetails(String positionDB) {
        try {
            // Restores the form from the history row at positionDB, counted in the list sorted by
            // MySearchComp, or falls back to default dates. A row is used only when its trip type
            // equals flightWay; other rows also fall back to the defaults.
            List<Resent_History> history = helper.getResent_HistoryData();
            Collections.sort(history, new MySearchComp());
            // An empty position or an empty history gives the default dates.
            if (positionDB.equals("") || history.size() <= 0) {
                setStartDataForCalender();
            } else {
                // A non-numeric position or one beyond the end of the list lands in the outer
                // catch, which leaves the form as it was without setting defaults.
                int postionValue = Integer.parseInt(positionDB);
                if (history.get(postionValue).getmTrip().equals(flightWay)) {
                    Resent_History data_pos = history.get(postionValue);
                    // Each joined field is split back into legs: codes and cities on "-", airports
                    // and dates on "/", matching how setDataInDB joined them.
                    String[] separatedLocation = data_pos.getFromLocation().split("-");
                    String[] separatedFromCity = data_pos.getFromCity().split("-");
                    String[] separatedFromAirport = data_pos.getFromAirportnm().split("/");
                    String[] separatedArrivalLocation = data_pos.getToLocation().split("-");
                    String[] separatedToCity = data_pos.getToCity().split("-");
                    String[] separatedToAirport = data_pos.getToAirportnm().split("/");
                    String[] separatedDepartDate = data_pos.getFromDate().split("/");
                    //
                    AndroidLogs.e(TITLE, "History Data---" + data_pos.toString());

                    // Leg 1 is restored in its own try, so a short array does not stop the class,
                    // country and passenger restore below.
                    try {
                        tv_from_city_name.setText(separatedFromCity[0]);
                        tv_to_city_name.setText(separatedToCity[0]);
                        tv_from_airport_name.setText(separatedFromAirport[0]);
                        tv_to_airport_name.setText(separatedToAirport[0]);
                        tv_from_code.setText(separatedLocation[0]);
                        tv_to_code.setText(separatedArrivalLocation[0]);
                        deptDateSelector = separatedDepartDate[0];
                        DayConverter(separatedDepartDate[0], tv_departure_cal, CAL_CARD_1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The restored class is written to preferences as well, because the calendar
                    // and search intents read it from there.
                    tv_class_name.setText(data_pos.getClassField());
                    toCountry = data_pos.getToCountry();
                    fromCountry = data_pos.getFromCountry();
                    // The stored counts go through setPassengerCountValue, which commits them to
                    // counter1 to counter3 and updates the summary.
                    counterAdults = Integer.parseInt(data_pos.getAdultCount());
                    counterChildren = Integer.parseInt(data_pos.getChildCount());
                    counterInfants = Integer.parseInt(data_pos.getInfntCoun());
                    SharedPreferencesManager.writeString(context, SharedPreferencesManager.CLASS, data_pos.getClassField());
                    setPassengerCountValue(counterAdults, counterChildren, counterInfants);
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromCountry), fromCountry);
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_toCountry), toCountry);
                    //2View
                    try {
                        // A leg is restored when both the departure and arrival code arrays reach
                        // its index; otherwise its card returns to placeholders. The city, airport
                        // and date arrays are read at the same index, and an index error there is
                        // caught for that leg alone.
                        if (separatedLocation.length > 1 && separatedArrivalLocation.length > 1) {
                            tv_from_city_name_2.setText(separatedFromCity[1]);
                            tv_to_city_name_2.setText(separatedToCity[1]);
                            tv_from_airport_name_2.setText(separatedFromAirport[1]);
                            tv_to_airport_name_2.setText(separatedToAirport[1]);
                            tv_from_code_2.setText(separatedLocation[1]);
                            tv_to_code_2.setText(separatedArrivalLocation[1]);
                            deptDateSelector2 = separatedDepartDate[1];
                            DayConverter(separatedDepartDate[1], tv_departure_cal_2, CAL_CARD_2);
                        } else {
                            tv_from_city_name_2.setText("...");
                            tv_to_city_name_2.setText("...");
                            tv_from_code_2.setText("...");
                            tv_to_code_2.setText("...");
                            tv_departure_cal_2.setText("...");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //3View
                    try {
                        if (separatedLocation.length > 2 && separatedArrivalLocation.length > 2) {
                            // Leg 3 is shown or hidden to match the stored number of legs, and
                            // that visibility decides whether later searches read it.
                            i_third.setVisibility(View.VISIBLE);
                            tv_from_city_name_3.setText(separatedFromCity[2]);
                            tv_to_city_name_3.setText(separatedToCity[2]);
                            tv_from_airport_name_3.setText(separatedFromAirport[2]);
                            tv_to_airport_name_3.setText(separatedToAirport[2]);
                            tv_from_code_3.setText(separatedLocation[2]);
                            tv_to_code_3.setText(separatedArrivalLocation[2]);
                            deptDateSelector3 = separatedDepartDate[2];
                            DayConverter(separatedDepartDate[2], tv_departure_cal_3, CAL_CARD_3);
                        } else {
                            i_third.setVisibility(View.GONE);
                            tv_from_city_name_3.setText("...");
                            tv_to_city_name_3.setText("...");
                            tv_from_code_3.setText("...");
                            tv_to_code_3.setText("...");
                            tv_departure_cal_3.setText("...");
                            // Hidden legs get "" fields, the same as when the user closes them.
                            fromCode3 = "";
                            toCode3 = "";
                            deptDateSelector3 = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //4View
                    try {
                        if (separatedLocation.length > 3 && separatedArrivalLocation.length > 3) {
                            i_fourth.setVisibility(View.VISIBLE);
                            tv_from_city_name_4.setText(separatedFromCity[3]);
                            tv_to_city_name_4.setText(separatedToCity[3]);
                            tv_from_airport_name_4.setText(separatedFromAirport[3]);
                            tv_to_airport_name_4.setText(separatedToAirport[3]);
                            tv_from_code_4.setText(separatedLocation[3]);
                            tv_to_code_4.setText(separatedArrivalLocation[3]);
                            deptDateSelector4 = separatedDepartDate[3];
                            DayConverter(separatedDepartDate[3], tv_departure_cal_4, CAL_CARD_4);
                            // With four legs restored, no further leg can be added.
                            ll_add_more_cities.setVisibility(View.INVISIBLE);
                        } else {
                            i_fourth.setVisibility(View.GONE);
                            tv_from_city_name_4.setText("...");
                            tv_to_city_name_4.setText("...");
                            tv_from_code_4.setText("...");
                            tv_to_code_4.setText("...");
                            tv_departure_cal_4.setText("...");
                            fromCode4 = "";
                            toCode4 = "";
                            deptDateSelector4 = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else
                    setStartDataForCalender();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false as soon as a departure or arrival code of any leg matches an airport whose
     * country is not "India", and true otherwise. Codes missing from the list, an empty list and
     * any caught exception all give true. Along the way it copies the countries of leg 1's
     * matching rows into fromCountry and toCountry.
     */
    private boolean flightCountryValidation() {
        try {
            if (mList_airpots != null && mList_airpots.size() > 0) {
                for (AKBC_Airports_Details row : mList_airpots) {
                    // Example: if leg 2's arrival code matches a row with another country, the
                    // method returns false at once and searchFlightAction shows the domestic-only
                    // toast.
                    if (fromCode != null && fromCode.equals(row.getAir_Codes())) {
                        if (row.getCountry().equals("India")) {
                            fromCountry = row.getCountry();
                        } else return false;
                    }
                    if (toCode != null && toCode.equals(row.getAir_Codes())) {
                        toCountry = row.getCountry();
                        if (row.getCountry().equals("India")) {
                            toCountry = row.getCountry();
                        } else return false;
                    }
                    //
                    if (fromCode2 != null && fromCode2.equals(row.getAir_Codes())) {
                        if (!row.getCountry().equals("India"))
                            return false;
                    }
                    if (toCode2 != null && toCode2.equals(row.getAir_Codes())) {
                        if (!row.getCountry().equals("India"))
                            return false;
                    }
                    //
                    if (fromCode3 != null && fromCode3.equals(row.getAir_Codes())) {
                        if (!row.getCountry().equals("India"))
                            return false;
                    }
                    if (toCode3 != null && toCode3.equals(row.getAir_Codes())) {
                        if (!row.getCountry().equals("India"))
                            return false;
                    }
                    //
                    if (fromCode4 != null && fromCode4.equals(row.getAir_Codes())) {
                        if (!row.getCountry().equals("India"))
                            return false;
                    }
                    if (toCode4 != null && toCode4.equals(row.getAir_Codes())) {
                        if (!row.getCountry().equals("India"))
                            return false;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /*Sorting*/
    class MySearchComp implements Comparator<Resent_History> {
        /**
         * Orders history rows by descending id: a row with the lower id compares as greater and
         * sorts later, so index 0 holds the highest id. Equal ids compare as -1.
         */
        @Override
        public int compare(Resent_History one, Resent_History other) {
            if (one.getId() < other.getId()) {
                return 1;
            } else return -1;
        }
    }
    /*Sorting END*/
}
