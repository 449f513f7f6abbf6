/*
 * Runs a round-trip flight search form. Airports come from a search activity, dates from a
 * calendar activity, and passengers and cabin class from bottom dialogs, while an offer slider
 * advances on a timer. Almost every choice is written to SharedPreferences. onResume reads it back
 * through setRecentData, or through updateFlightDetails when a recent-history row was picked. A
 * search goes onClick → searchFlightAction (checks and an optional notice) → setSearchButtonClick.
 * That method saves preferences, then setDataInDB builds the two legs and the history row, then
 * cleverTapCall reads those legs, and finally the domestic or international availability activity
 * starts.
 */
package app.ellerix.Fragments;

import android.app.Activity;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.ellerix.Interface.Communicator;
import app.ellerix.activity.AKBC_Airports_List_Search_New_Activity;
import app.ellerix.activity.AKBC_Availability_Dom_RoundTrip_Activity;
import app.ellerix.activity.AKBC_Availability_Int_RoundTrip_Activity;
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
 * A single onClick handles every button, including the plus and minus controls inside the
 * passenger dialog, because they register this fragment as their listener. onItemClick is used
 * only by the cabin-class list.
 */
public class AKBC_Fragment_Round_Trip extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    public static final String TITLE = "Round Trip";
    /**
     * Asset name given to Utils.readCSV in setData. The resulting airport list is what every
     * code-to-country lookup in this class searches.
     */
    String allAirLis = "airports.csv";
    /**
     * Replaced in setData by the stored value, whose default there is "" rather than "India". It
     * is sent as the "fromCountry" extra to the airport search and as "CountryFrom" to the
     * availability screens.
     */
    String countryFrom = "India";
    /**
     * fromCountry and toCountry are overwritten by airport-list lookups whenever a shown code
     * matches. They choose the cabin-class list and the domestic or international result screen.
     */
    String fromCountry = "India";
    String toCountry = "India";
    /**
     * Compared with "INR" in two places: setData uses it to show the direct-flight checkbox, and
     * setSearchButtonClick uses it, together with both countries being India, to choose the
     * domestic screen.
     */
    String countrySelected = "INR";
    String langSelected = "";
    /**
     * deptDateSelector and retDateSelector hold the chosen dates as yyyy-MM-dd text. The search
     * checks and sends these values, not the formatted text shown on screen.
     */
    String deptDateSelector = "";
    String retDateSelector = "";
    String fromDate = "";
    String toDate = "";
    String utl = "";
    String flightWay = "Round Trip";
    String nextDate = "";
    String[] class_data;
    /**
     * The int counters are working values changed by the dialog buttons. counter1-3 hold the
     * committed counts as strings; they are only updated by setPassengerCountValue and are what
     * the search sends.
     */
    int counterAdults = 1, counterChildren = 0, counterInfants = 0;
    String counter1 = "1", counter2 = "0", counter3 = "0";
    AKBC_Class_Adapter akbc_class_adapter;
    int adultValidationValue = 0, childValidationValue = 0, infantValidationValue = 0;
    String adultsValue = "", childValue = "", infantValue = "";
    String className = "Economy";
    ListView lv_class;
    Button bt_done;
    FontTextView tv_minus_1, tv_plus_1, tv_count_1, tv_minus_2, tv_plus_2, tv_count_2, tv_minus_3, tv_plus_3, tv_count_3;
    Dialog mDialog;
    /**
     * These values serve two purposes: they pick the branch in the date helpers, and they are the
     * request codes for the calendar activity. They must stay distinct from 1, the request code
     * used for the airport search.
     */
    int DEPARTURE = 3;
    int RETURN = 4;
    /**
     * setDataInDB rebuilds this list with exactly two legs, onward at index 0 and return at index
     * 1. cleverTapCall reads those two indexes, and the list is passed whole to the availability
     * screen.
     */
    ArrayList<AKBC_FlightListMcityItem> arraylist_multicity = new ArrayList<>();
    private Communicator com;
    private String screenName = "RoundTripFrag";
    private Context context;
    private CheckBox cb_direct_flight;
    private FirebaseAnalytics mFirebaseAnalytics;
    private LinearLayout ll_from, ll_to, ll_passengers, ll_class, ll_calender, ll_deals_offers;
    private Button bt_search_flights;
    private FontTextView tv_departure_cal, tv_return_cal, tv_return, tv_from_code, tv_from_city_name,
            tv_from_airport_name, tv_to_code, tv_to_city_name, tv_to_airport_name, tv_passenger_data, tv_class_name;
    private ImageView imgFlip;
    private CardView ic_swap;
    private String mCityName = "", mCode = "", mAirportName = "", mLocation = "", mCountry = "";
    /**
     * Set when a shown code is in the fixed list checked in searchFlightAction. They are cleared
     * again before the notice dialog opens, so a later search starts unflagged.
     */
    private boolean isFromCheck_popup = false;
    private boolean isToCheck_popup = false;
    SharedPreferences preferences;
    private List<Resent_History> mList_history_store_db = new ArrayList<>();
    DatabaseHelper helper;
    private List<AKBC_Airports_Details> mList_airpots = new ArrayList<>();
    /**
     * Marker compared with contentEquals. It tells the date helpers that the date came straight
     * from the calendar screen, so they take it without adjusting it.
     */
    private String fromCalender = "fromCalender";
    private SimpleDateFormat defaultDateFormat;
    Date currentDate;
    private ViewPager vpofferPager;
    /**
     * Kept as the text "true" or "false" because it is sent as a string extra.
     * setSearchButtonClick sets it again from the checkbox before sending.
     */
    private String isDirectFlight = "false";
    private Timer timer;
    /**
     * Index of the next slider page to show. The timer runnable increments it and wraps it back to
     * 0.
     */
    private int currentPage = 0;
    private Handler handler = new Handler();
    private Runnable Update = null;

    /**
     * Attaches an empty arguments Bundle; nothing in this class reads any arguments.
     */
    public static AKBC_Fragment_Round_Trip newInstance() {
        AKBC_Fragment_Round_Trip fragment = new AKBC_Fragment_Round_Trip();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement Communicator, or this cast throws ClassCastException.
        // com is used only by reportSomethingChanged.
        com = (Communicator) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters. InitUI must bind views and preferences before anything else. setData
        // needs those and builds defaultDateFormat before formatting dates. setListeners needs the
        // bound views.
        View rootView = inflater.inflate(R.layout.fragment_akbc__fragment__one__way, container, false);
        InitUI(rootView);
        setFontStyle();
        setData();
        setListeners();
        setFirebaseDetails();
        return rootView;
    }

    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    }

    /**
     * Binds every view used by the form and opens the preference file. The database helper is
     * created only once, even if the view is recreated.
     */
    private void InitUI(View rootView) {
        context = getActivity();
        cb_direct_flight = (CheckBox) rootView.findViewById(R.id.cb_direct_flight);
        vpofferPager = (ViewPager) rootView.findViewById(R.id.vp_offer_page);
        tv_return = (FontTextView) rootView.findViewById(R.id.tv_return);
        tv_from_code = (FontTextView) rootView.findViewById(R.id.tv_from_code);
        tv_from_city_name = (FontTextView) rootView.findViewById(R.id.tv_from_city_name);
        tv_from_airport_name = (FontTextView) rootView.findViewById(R.id.tv_from_airport_name);
        tv_to_code = (FontTextView) rootView.findViewById(R.id.tv_to_code);
        tv_to_city_name = (FontTextView) rootView.findViewById(R.id.tv_to_city_name);
        tv_to_airport_name = (FontTextView) rootView.findViewById(R.id.tv_to_airport_name);
        tv_passenger_data = (FontTextView) rootView.findViewById(R.id.tv_passenger_data);
        tv_class_name = (FontTextView) rootView.findViewById(R.id.tv_class_name);
        tv_departure_cal = (FontTextView) rootView.findViewById(R.id.tv_departure_cal);
        tv_return_cal = (FontTextView) rootView.findViewById(R.id.tv_return_cal);
        ll_from = (LinearLayout) rootView.findViewById(R.id.ll_from);
        ll_to = (LinearLayout) rootView.findViewById(R.id.ll_to);
        ll_passengers = (LinearLayout) rootView.findViewById(R.id.ll_passengers);
        ll_class = (LinearLayout) rootView.findViewById(R.id.ll_class);
        ll_calender = (LinearLayout) rootView.findViewById(R.id.ll_calender);
        bt_search_flights = (Button) rootView.findViewById(R.id.bt_search_flights);
        imgFlip = (ImageView) rootView.findViewById(R.id.imgFlip);
        ic_swap = (CardView) rootView.findViewById(R.id.ic_swap);
        preferences = getActivity().getSharedPreferences(getString(R.string.str_preference_file),
                Context.MODE_PRIVATE);
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
    }

    private void setFontStyle() {
        bt_search_flights.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
        tv_return.setTextColor(getResources().getColor(R.color.cb_dark_grey));
    }

    /**
     * defaultDateFormat is created first because setStartDataForCalender formats with it straight
     * away. Those default dates may be replaced moments later when onResume calls setRecentData.
     */
    private void setData() {
        countrySelected = preferences.getString(context.getString(R.string.str_preference_country_selected), "INR");
        langSelected = preferences.getString(getString(R.string.str_preference_lang), "");
        countryFrom = preferences.getString(getString(R.string.str_preference_countryfrom), "");
        defaultDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        // INVISIBLE rather than GONE keeps the checkbox's space in the layout. The checked state
        // is still read at search time even when the box is hidden.
        if (countrySelected.equals("INR")) {
            cb_direct_flight.setVisibility(View.VISIBLE);
        } else {
            cb_direct_flight.setVisibility(View.INVISIBLE);
        }

        // Seeds the default dates, departure tomorrow and return four days from today. For
        // example, if today is day D, departure is D+1 and return is D+4.
        setStartDataForCalender(DEPARTURE);
        setStartDataForCalender(RETURN);

        mList_airpots = Utils.readCSV(context, allAirLis);

        // The slider, and the timer behind it, is set up only when the shared offer list exists
        // and is non-empty. Any failure here is printed and the form stays usable.
        try {
            if (Utils.offerDataList != null && Utils.offerDataList.getAKBCFlight().size() > 0) {
                setViewPager((ArrayList<AKBC_Flight>) Utils.offerDataList.getAKBCFlight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
            // Keeps isDirectFlight in step with the checkbox. setSearchButtonClick reads isChecked
            // again anyway, so the value sent always matches the box.
            cb_direct_flight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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

    /*Created CLASS dialog with the particular layout of  the dialog.*/
    private void createClassLayout(View v) {
        View mView = getActivity().getLayoutInflater().inflate(R.layout.layout_class, null);
        lv_class = (ListView) mView.findViewById(R.id.lv_class);
        bt_done = (Button) mView.findViewById(R.id.bt_done);
        bt_done.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        fromCountry = preferences.getString(getString(R.string.str_preference_fromCountry), "India");
        toCountry = preferences.getString(getString(R.string.str_preference_toCountry), "India");

        /*get country of from and to  country*/
        try {
            // Scans the whole list without stopping, so if a code appears more than once, the last
            // matching row sets the country.
            if (mList_airpots.size() > 0) {
                for (int i = 0; i < mList_airpots.size(); i++) {
                    if (Utils.getTextViewValue(tv_from_code).equals(mList_airpots.get(i).getAir_Codes())) {
                        fromCountry = mList_airpots.get(i).getCountry();
                    }
                    if (Utils.getTextViewValue(tv_to_code).equals(mList_airpots.get(i).getAir_Codes())) {
                        toCountry = mList_airpots.get(i).getCountry();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fromCountry.equals("India") && toCountry.equals("India")) {
            class_data = new String[]{getString(R.string.str_economy),
                    getString(R.string.str_premiumeconomy), getString(R.string.str_buiseness)
            };
        } else {
            class_data = new String[]{getString(R.string.str_economy),
                    getString(R.string.str_premiumeconomy), getString(R.string.str_buiseness), getString(R.string.str_firstclass)
            };
        }
        // The adapter is given the label now shown so it starts from the current class. lv_class
        // sends taps to this fragment's onItemClick, which records the choice in className.
        akbc_class_adapter = new AKBC_Class_Adapter(context, class_data, tv_class_name.getText().toString().trim());
        lv_class.setAdapter(akbc_class_adapter);
        lv_class.setOnItemClickListener(this);
        lv_class.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        createCustomDialog(mView);
        // Done commits only a non-empty className to the label and the CLASS preference. className
        // keeps its last value between openings, so pressing Done without a tap writes the
        // previous choice again.
        bt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (className != null && className.length() > 0) {
                    tv_class_name.setText(className);
                    SharedPreferencesManager.writeString(context, SharedPreferencesManager.CLASS, className);
                }
            }
        });
    }

    /*OnClick Of class dialog showing the position of the clicked selected list*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Updates the adapter's selected row and redraws it, then stores the tapped label. That
        // label is taken from the same class_data array the adapter was built from.
        akbc_class_adapter.setSelectedIndex(position);
        className = "";
        akbc_class_adapter.notifyDataSetChanged();
        className = class_data[position];
    }

    /*Created PASSENGERS dialog with the particular layout of  the dialog.*/
    private void createPassengersLayout(View v) {
        View mView = getActivity().getLayoutInflater().inflate(R.layout.layout_passengers, null);
        bt_done = (Button) mView.findViewById(R.id.bt_done);
        tv_minus_1 = (FontTextView) mView.findViewById(R.id.tv_minus_1);
        tv_count_1 = (FontTextView) mView.findViewById(R.id.tv_count_1);
        tv_plus_1 = (FontTextView) mView.findViewById(R.id.tv_plus_1);
        tv_minus_2 = (FontTextView) mView.findViewById(R.id.tv_minus_2);
        tv_count_2 = (FontTextView) mView.findViewById(R.id.tv_count_2);
        tv_plus_2 = (FontTextView) mView.findViewById(R.id.tv_plus_2);
        tv_minus_3 = (FontTextView) mView.findViewById(R.id.tv_minus_3);
        tv_count_3 = (FontTextView) mView.findViewById(R.id.tv_count_3);
        tv_plus_3 = (FontTextView) mView.findViewById(R.id.tv_plus_3);
        tv_count_1.setText(counter1);
        tv_count_2.setText(counter2);
        tv_count_3.setText(counter3);


        // Copying into the working counters is needed because the plus handlers start from these
        // fields, not from the text views.
        counterAdults = Integer.parseInt(counter1);
        counterChildren = Integer.parseInt(counter2);
        counterInfants = Integer.parseInt(counter3);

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
        bt_done.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));

        tv_minus_1.setOnClickListener(this);
        tv_plus_1.setOnClickListener(this);

        tv_minus_2.setOnClickListener(this);
        tv_plus_2.setOnClickListener(this);

        tv_minus_3.setOnClickListener(this);
        tv_plus_3.setOnClickListener(this);
        createCustomDialog(mView);
        // Done takes the counts from the dialog's text views and commits them through
        // setPassengerCountValue, which updates counter1-3 and the saved preference.
        bt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                counterAdults = Integer.parseInt(tv_count_1.getText().toString());
                counterChildren = Integer.parseInt(tv_count_2.getText().toString());
                counterInfants = Integer.parseInt(tv_count_3.getText().toString());
                setPassengerCountValue(counterAdults, counterChildren, counterInfants);
            }
        });

        // Runs on every dismissal, Done or cancel. Done has already read the text views, so this
        // reset does not change what was committed. The next opening reseeds from counter1-3.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                counterAdults = 1;
                counterChildren = 0;
                counterInfants = 0;
            }
        });
    }

    /*method is for PASSENGERS string concatenate*/
    public void setPassengerCountValue(Integer counter_adults, Integer counter_childs, Integer counter_infants) {
        /*Adults*/
        if (counter_adults == 1) {
            adultsValue = getResources().getString(R.string.str_adult);
        }
        if (counter_adults > 1) {
            adultsValue = getResources().getString(R.string.str_adults);
        }
        /*child*/
        if (counter_childs == 0) {
            childValue = "";
        }
        if (counter_childs == 1) {
            childValue = getResources().getString(R.string.str_child);
        }
        if (counter_childs > 1) {
            childValue = getResources().getString(R.string.str_children);
        }
        /*infants*/
        if (counter_infants == 0) {
            infantValue = "";
        }
        if (counter_infants == 1) {
            infantValue = getResources().getString(R.string.str_infant);
        }
        if (counter_infants > 1) {
            infantValue = getResources().getString(R.string.str_infants);
        }

        // The four branches cover every mix of children and infants when there is at least one
        // adult. With zero adults no branch matches and the summary text keeps its old value.
        if (counter_adults > 0 && counter_childs > 0 && counter_infants > 0) {
            tv_passenger_data.setText(counter_adults + " " + adultsValue + ", " + counter_childs + " " + childValue + ", " + counter_infants + " " + infantValue);

        } else if (counter_adults > 0 && counter_childs == 0 && counter_infants == 0) {
            tv_passenger_data.setText(counter_adults + " " + adultsValue);

        } else if (counter_adults > 0 && counter_childs > 0 && counter_infants == 0) {
            tv_passenger_data.setText(counter_adults + " " + adultsValue + ", " + counter_childs + " " + childValue);

        } else if (counter_adults > 0 && counter_childs == 0 && counter_infants > 0) {
            tv_passenger_data.setText(counter_adults + " " + adultsValue + ", " + counter_infants + " " + infantValue);
        }
        counter1 = String.valueOf(counter_adults);
        counter2 = String.valueOf(counter_childs);
        counter3 = String.valueOf(counter_infants);
        tv_passenger_data.setSelected(true);
        SharedPreferencesManager.writeString(context, SharedPreferencesManager.PASSEGERS, counter1 + "-" + counter2 + "-" + counter3);
    }

    /*Common dialog setting layout*/
    private void createCustomDialog(View mView) {
        mDialog = new Dialog(context, R.style.MaterialDialogSheet);
        mDialog.setContentView(mView);
        mDialog.setCancelable(true);
        mDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.show();
    }

    /*Swaping from and to values when user tap on Swap button*/
    private void swapDetails() {
        if (Utils.getTextViewValue(tv_from_city_name).equals(getString(R.string.from))) {
            Utils.showToast(context, getString(R.string.str_selectdeptcity));
        } else if (Utils.getTextViewValue(tv_to_city_name).equals(getString(R.string.to))) {
            Utils.showToast(context, getString(R.string.str_selectarrivalcity));
        } else if (Utils.getTextViewValue(tv_from_city_name).equals(Utils.getTextViewValue(tv_to_city_name))) {
            Utils.showToast(context, getString(R.string.str_deptandarrcitiesnotsame));
        } else if (Utils.getTextViewValue(tv_from_city_name).equals(getString(R.string.from)) || Utils.getTextViewValue(tv_to_city_name).equals(getString(R.string.to))) {

        } else {
            Animation myRotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
            // A repeat count of 1 plays the rotation twice on the flip icon.
            myRotation.setRepeatCount(1);

            imgFlip.startAnimation(myRotation);
            // The current origin is saved in the shared m* fields before it is overwritten.
            // onActivityResult also writes these fields, so they only hold a value for the
            // duration of one swap or result.
            mCityName = Utils.getTextViewValue(tv_from_city_name);
            mCode = Utils.getTextViewValue(tv_from_code);
            mAirportName = Utils.getTextViewValue(tv_from_airport_name);
            tv_from_city_name.setText(Utils.getTextViewValue(tv_to_city_name));
            tv_from_code.setText(Utils.getTextViewValue(tv_to_code));
            tv_from_airport_name.setText(Utils.getTextViewValue(tv_to_airport_name));
            SharedPreferencesManager.writeString(context, SharedPreferencesManager.FROMCODE, Utils.getTextViewValue(tv_to_code));
            SharedPreferencesManager.writeString(context, SharedPreferencesManager.FROMCITY, Utils.getTextViewValue(tv_to_city_name));
            SharedPreferencesManager.writeString(context, SharedPreferencesManager.FROMAIRPORT, Utils.getTextViewValue(tv_to_airport_name));
            tv_to_city_name.setText(mCityName);
            tv_to_code.setText(mCode);
            tv_to_airport_name.setText(mAirportName);
            SharedPreferencesManager.writeString(context, SharedPreferencesManager.TOCODE, mCode);
            SharedPreferencesManager.writeString(context, SharedPreferencesManager.TOCITY, mCityName);
            SharedPreferencesManager.writeString(context, SharedPreferencesManager.TOAIRPORT, mAirportName);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_from) {
            Intent i = new Intent(getActivity(), AKBC_Airports_List_Search_New_Activity.class);
            i.putExtra("loc", "FROM");
            i.putExtra("fromCountry", countryFrom);
            // Both airport pickers use request code 1. onActivityResult tells them apart by the
            // "loc" extra returned, which is "TO" or anything else for the origin.
            startActivityForResult(i, 1);
        }
        if (v.getId() == R.id.ll_to) {
            Intent i = new Intent(getActivity(), AKBC_Airports_List_Search_New_Activity.class);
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
        /*Adults*/
        if (v.getId() == R.id.tv_minus_1) {
            // The count is re-read from the text view and has a floor of 1. If adults fall below
            // infants, infants drop by one so they never exceed adults. For example, 3 adults and
            // 3 infants, then minus, gives 2 and 2.
            counterAdults = Integer.parseInt(tv_count_1.getText().toString());
            counterAdults -= 1;
            if (counterAdults >= 1) {
                tv_count_1.setText("" + counterAdults);
            } else {
                counterAdults = 1;
            }
            if (counterAdults < counterInfants) {
                counterInfants -= 1;
                tv_count_3.setText("" + counterInfants);
            }
            if (counterAdults > 1) {
                tv_minus_1.setTextColor(getResources().getColor(R.color.red_new));
            } else {
                tv_minus_1.setTextColor(getResources().getColor(R.color.grey));
            }
        }
        if (v.getId() == R.id.tv_plus_1) {
            // Adults plus children may not exceed 9; infants are not counted. For example, 5
            // adults and 4 children: plus makes 6, the sum is 10, so a toast shows and adults
            // return to 5. The text view stays unchanged.
            counterAdults += 1;
            adultValidationValue = counterChildren + counterAdults;
            if (adultValidationValue <= 9) {
                if (counterAdults <= adultValidationValue) {
                    tv_count_1.setText("" + counterAdults);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.str_adultcntlogic), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.str_adultcntlogic), Toast.LENGTH_SHORT).show();
                counterAdults -= 1;
                adultValidationValue -= 1;
            }
            if (counterAdults > 1) {
                tv_minus_1.setTextColor(getResources().getColor(R.color.red_new));
            } else {
                tv_minus_1.setTextColor(getResources().getColor(R.color.grey));
            }
        }
        /*Children*/
        if (v.getId() == R.id.tv_minus_2) {
            // Same floor logic as adults, but the floor is 0. Lowering children never changes
            // infants.
            counterChildren = Integer.parseInt(tv_count_2.getText().toString());
            --counterChildren;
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
            // Uses the same nine-passenger cap as adults, counting adults and children together,
            // and shows the same message string when it is exceeded.
            ++counterChildren;
            childValidationValue = counterAdults + counterChildren;
            if (childValidationValue <= 9) {
                if (counterChildren <= childValidationValue) {
                    tv_count_2.setText("" + counterChildren);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.str_adultcntlogic), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.str_adultcntlogic), Toast.LENGTH_SHORT).show();
                counterChildren -= 1;
                childValidationValue -= 1;
            }
            if (counterChildren > 0) {
                tv_minus_2.setTextColor(getResources().getColor(R.color.red_new));
            } else {
                tv_minus_2.setTextColor(getResources().getColor(R.color.grey));
            }
        }
        /*Infants*/
        if (v.getId() == R.id.tv_minus_3) {
            // The floor is 0. The red or grey colour of the minus button shows whether another
            // decrease is possible.
            counterInfants = Integer.parseInt(tv_count_3.getText().toString());
            --counterInfants;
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
            // Infants are capped by the adult count shown in the dialog, not by the total. For
            // example, 2 adults and 2 infants: plus shows the infant message and nothing changes.
            infantValidationValue = Integer.parseInt(tv_count_1.getText().toString());
            if (counterInfants < infantValidationValue) {
                ++counterInfants;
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

    /*Opening calender activity for the calender selection*/
    private void openCalenderScreen(int selector) {
        String fromVal = Utils.getTextViewValue(tv_from_code);
        String toVal = Utils.getTextViewValue(tv_to_code);
        String fromCity = Utils.getTextViewValue(tv_from_city_name);
        String toCity = Utils.getTextViewValue(tv_to_city_name);
        if (fromCity.equalsIgnoreCase(getString(R.string.from))) {
            Utils.showAlertDialog(getActivity(), getString(R.string.str_alertmsg), getString(R.string.str_selectdeptcity) + ".", false);
        } else if (toCity.equalsIgnoreCase(getString(R.string.to))) {
            Utils.showAlertDialog(getActivity(), getString(R.string.str_alertmsg), getString(R.string.str_selectarrivalcity) + ".", false);
        } else if (fromCity.equals(toCity)) {
            Toast.makeText(getActivity(), getString(R.string.str_deptandarrcitiesnotsame), Toast.LENGTH_SHORT).show();
        } else {
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromDate), deptDateSelector);
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_toDate), retDateSelector);
            String classVal = preferences.getString(SharedPreferencesManager.CLASS, "Economy");
            Intent i = new Intent(getActivity(), TimesSquareCalenderActivity.class);
            // The departure is passed through Utils.parseDateForAPI, while the return is sent as
            // the raw yyyy-MM-dd value.
            i.putExtra("deptdateselector", Utils.parseDateForAPI(deptDateSelector));
            i.putExtra("retdateselector", retDateSelector);
            i.putExtra("classselector", classVal);
            i.putExtra("fromVal", fromVal);
            i.putExtra("toVal", toVal);
            i.putExtra("fromCountry", fromCountry);
            i.putExtra("toCountry", toCountry);
            i.putExtra("country_selected", countrySelected);
            i.putExtra("range_selected", "range_selected");
            i.putExtra("Way", "roundtrip");
            i.putExtra("case", "roundtrip");
            i.putExtra("screen_name", "round_trip");
            // If no language is stored, "en" is sent.
            if (langSelected != null && !langSelected.equals("")) {
                i.putExtra("lang_selected", langSelected);
            } else {
                i.putExtra("lang_selected", "en");
            }
            startActivityForResult(i, selector);
        }
    }

    /**
     * Fills the defaults from today's date. Departure is one day ahead and return is four days
     * ahead, three days after the default departure. Each value is set in its selector and shown
     * through its converter.
     */
    private void setStartDataForCalender(int value) {
        Calendar cal = Calendar.getInstance();
        if (value == DEPARTURE) {
            cal.add(Calendar.DATE, 1);
            nextDate = defaultDateFormat.format(cal.getTime());
            deptDateSelector = nextDate;
            convertAndSetDateToDepartureTextView(nextDate, DEPARTURE, "");
        } else if (value == RETURN) {
            cal.add(Calendar.DATE, 4);
            nextDate = defaultDateFormat.format(cal.getTime());
            retDateSelector = nextDate;
            convertAndSetDateToReturnTextView(nextDate, RETURN, "");
        }

    }

    /**
     * Applies only when source is RETURN. A date marked as from the calendar, or sent while the
     * static Utils.fromCalender flag is set, is kept as given; the flag is then cleared. Otherwise
     * a return earlier than the stored departure is moved to departure plus three days. An equal
     * or later return is kept.
     */
    public void convertAndSetDateToReturnTextView(String date, int source, String txt) {
        String dateDisplay = "";
        Date newDate = null;
        if (source == RETURN) {
            try {
                // The departure is taken from preferences. If nothing is stored, deptDateSelector
                // is used instead.
                String departureDate = preferences.getString(getString(R.string.str_preference_fromDate), deptDateSelector);
                newDate = this.defaultDateFormat.parse(date);
                Date fromCalenderDate = defaultDateFormat.parse(departureDate);
                Calendar dateCal = Calendar.getInstance();
                try {
                    String current_getCurrentDate = defaultDateFormat.format(dateCal.getTime());
                    this.currentDate = defaultDateFormat.parse(current_getCurrentDate);
                } catch (ParseException pEx) {
                    pEx.printStackTrace();
                }

                if (newDate != null) {
                    if (txt.contentEquals(fromCalender)) {
                        retDateSelector = defaultDateFormat.format(newDate);
                        dateDisplay = Utils.getFormattedForSearchDate(retDateSelector, "dd \nMMM''yy \nEEE");
                    } else {
                        if (Utils.fromCalender) {
                            retDateSelector = defaultDateFormat.format(newDate);
                            dateDisplay = Utils.getFormattedForSearchDate(retDateSelector, "dd \nMMM''yy \nEEE");
                            Utils.fromCalender = false;
                        } else {
                            // For example, a stored departure on day 20 and a return on day 18
                            // gives a return on day 23.
                            if (newDate.before(fromCalenderDate)) {
                                dateCal.setTime(fromCalenderDate);
                                dateCal.add(Calendar.DATE, 3);
                                retDateSelector = defaultDateFormat.format(dateCal.getTime());
                                dateDisplay = Utils.getFormattedForSearchDate(retDateSelector, "dd \nMMM''yy \nEEE");

                            } else if (newDate.equals(fromCalenderDate)) {
                                retDateSelector = defaultDateFormat.format(newDate);
                                dateDisplay = Utils.getFormattedForSearchDate(retDateSelector, "dd \nMMM''yy \nEEE");

                            } else if (!newDate.equals(fromCalenderDate)) {
                                retDateSelector = defaultDateFormat.format(newDate);
                                dateDisplay = Utils.getFormattedForSearchDate(retDateSelector, "dd \nMMM''yy \nEEE");
                            }
                        }
                    }
                } else {
                    dateCal.add(Calendar.DATE, 3);
                    retDateSelector = defaultDateFormat.format(dateCal.getTime());
                    dateDisplay = Utils.getFormattedForSearchDate(retDateSelector, "dd \nMMM''yy \nEEE");
                }
                // The larger text size is used when the isDeviceTablet resource is true.
                tv_return_cal.setTextColor(getResources().getColor(R.color.primaryTextColor));
                if (getResources().getBoolean(R.bool.isDeviceTablet)) {
                    tv_return_cal.setTextSize(21.0f);
                } else {
                    tv_return_cal.setTextSize(18.0f);
                }
                tv_return_cal.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
                // Shrinks the last three characters to 70% and colours them. With the pattern used
                // here, which ends in the day name, this styles that trailing part of the date.
                SpannableString departureDateSpan = new SpannableString(dateDisplay);
                int mLen = dateDisplay.length();
                departureDateSpan.setSpan(new RelativeSizeSpan((float) 0.7), mLen - 3, mLen, 0);
                departureDateSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_new)), mLen - 3, mLen, 0);
                tv_return_cal.setText(departureDateSpan);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies only when source is DEPARTURE. A date that is not before today is kept. A past date
     * becomes tomorrow, unless it came from the calendar, in which case it becomes today.
     */
    public void convertAndSetDateToDepartureTextView(String date, int source, String calType) {
        String dateNew = "";
        Date newDate = null;
        if (source == DEPARTURE) {
            try {
                newDate = this.defaultDateFormat.parse(date);
                Calendar dateCal = Calendar.getInstance();
                try {
                    String current_getCurrentDate = defaultDateFormat.format(dateCal.getTime());
                    currentDate = defaultDateFormat.parse(current_getCurrentDate);
                } catch (ParseException pEx) {
                    pEx.printStackTrace();
                }
                // For example, a stored departure from last week, reloaded on resume with no
                // marker, moves to tomorrow.
                if (newDate != null && newDate.before(currentDate)) {
                    if (!calType.contentEquals(fromCalender)) {
                        dateCal.add(Calendar.DATE, 1);
                        deptDateSelector = defaultDateFormat.format(dateCal.getTime());
                        dateNew = Utils.getFormattedForSearchDate(deptDateSelector, "dd \nMMM''yy \nEEE");
                    } else {
                        deptDateSelector = defaultDateFormat.format(dateCal.getTime());
                        dateNew = Utils.getFormattedForSearchDate(deptDateSelector, "dd \nMMM''yy \nEEE");
                    }
                } else {
                    deptDateSelector = defaultDateFormat.format(newDate);
                    dateNew = Utils.getFormattedForSearchDate(deptDateSelector, "dd \nMMM''yy \nEEE");
                }
                tv_departure_cal.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));

                SpannableString departureDateSpan = new SpannableString(dateNew);
                int mLen = dateNew.length();
                departureDateSpan.setSpan(new RelativeSizeSpan((float) 0.7), mLen - 3, mLen, 0);
                departureDateSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_new)), mLen - 3, mLen, 0);
                tv_departure_cal.setText(departureDateSpan);

            } catch (ParseException pEx) {
                pEx.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                mCode = data.getStringExtra("code");
                mCityName = data.getStringExtra("city");
                mLocation = data.getStringExtra("loc");
                mCountry = data.getStringExtra("country");
                mAirportName = data.getStringExtra("airportnm");
                // Any value of "loc" other than "TO" is treated as the origin.
                if (mLocation.equals("TO")) {
                    tv_to_code.setText(mCode);
                    tv_to_airport_name.setText(mAirportName);
                    tv_to_city_name.setText(mCityName);
                    // The country is stored under the same keys that createClassLayout reads as
                    // its fallback.
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_toCountry), mCountry);
                    SharedPreferencesManager.writeString(context, SharedPreferencesManager.TOCODE, mCode);
                    SharedPreferencesManager.writeString(context, SharedPreferencesManager.TOCITY, mCityName);
                    SharedPreferencesManager.writeString(context, SharedPreferencesManager.TOAIRPORT, mAirportName);
                } else {
                    tv_from_code.setText(mCode);
                    tv_from_airport_name.setText(mAirportName);
                    tv_from_city_name.setText(mCityName);
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromCountry), mCountry);
                    SharedPreferencesManager.writeString(context, SharedPreferencesManager.FROMCODE, mCode);
                    SharedPreferencesManager.writeString(context, SharedPreferencesManager.FROMCITY, mCityName);
                    SharedPreferencesManager.writeString(context, SharedPreferencesManager.FROMAIRPORT, mAirportName);
                }
            }
        } else if (requestCode == DEPARTURE) {
            if (resultCode == Activity.RESULT_OK) {
                String rangeSelected = data.getStringExtra("range_selected");
                fromDate = preferences.getString(getString(R.string.str_preference_fromDate), "");
                toDate = preferences.getString(getString(R.string.str_preference_toDate), "");
                deptDateSelector = fromDate;
                // A same-day pick with a range set updates both date fields. The chain below can
                // then show the same dates a second time.
                if (fromDate.equalsIgnoreCase(toDate) && rangeSelected.equalsIgnoreCase("range_selected")) {
                    convertAndSetDateToDepartureTextView(fromDate, DEPARTURE, fromCalender);
                    convertAndSetDateToReturnTextView(toDate, RETURN, fromCalender);
                }
                // A same-day pick with the range cleared hands control to the host through
                // reportSomethingChanged with tab 0. An empty return date clears the return field,
                // which setSearchButtonClick later rejects.
                if (fromDate.equalsIgnoreCase(toDate) && rangeSelected.equalsIgnoreCase("range_deselected")) {
                    reportSomethingChanged(0, true);
                } else if (toDate.equals("")) {
                    convertAndSetDateToDepartureTextView(fromDate, DEPARTURE, fromCalender);
                    tv_return_cal.setText("");
                } else if (!toDate.equals("")) {
                    convertAndSetDateToDepartureTextView(fromDate, DEPARTURE, fromCalender);
                    convertAndSetDateToReturnTextView(toDate, RETURN, fromCalender);
                }
            }
        } else if (requestCode == RETURN) {
            if (resultCode == Activity.RESULT_OK) {
                String rangeSelected = data.getStringExtra("range_selected");
                fromDate = preferences.getString(getString(R.string.str_preference_fromDate), "");
                toDate = preferences.getString(getString(R.string.str_preference_toDate), "");
                deptDateSelector = fromDate;
                retDateSelector = toDate;
                // Unlike the departure branch, this one also sets retDateSelector from the
                // preferences. An empty return shows the "Tap to\nbook\nReturn" prompt, which the
                // search treats as having no return date.
                if (fromDate.equalsIgnoreCase(toDate) && rangeSelected.equalsIgnoreCase("range_selected")) {
                    convertAndSetDateToDepartureTextView(fromDate, DEPARTURE, fromCalender);
                    convertAndSetDateToReturnTextView(fromDate, RETURN, fromCalender);
                }
                if (fromDate.equalsIgnoreCase(toDate) && rangeSelected.equalsIgnoreCase("range_deselected")) {
                    convertAndSetDateToDepartureTextView(fromDate, DEPARTURE, fromCalender);
                } else if (toDate.equals("")) {
                    convertAndSetDateToDepartureTextView(fromDate, DEPARTURE, fromCalender);
                    tv_return_cal.setText("Tap to\nbook\nReturn");
                } else if (!toDate.equals("")) {
                    convertAndSetDateToDepartureTextView(fromDate, DEPARTURE, fromCalender);
                    convertAndSetDateToReturnTextView(toDate, RETURN, fromCalender);
                }
            }
        }

    }

    /**
     * Passes the tab position and flag to the host activity, and does nothing when no communicator
     * is attached.
     */
    private void reportSomethingChanged(int tabPos, boolean isFlightPage) {
        if (com != null)
            com.respond(tabPos, isFlightPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        String tab_selection = preferences.getString("tab_selection", "false");
        String position = preferences.getString(getString(R.string.str_preference_position_history), "");
        if (Utils.fromRTToRecentHistory) {
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_position_history_boolean), "true");
            updateFlightDetails(position);
            Utils.fromRTToRecentHistory = false;
        } else if (tab_selection.contentEquals("true")) {
            setRecentData();
        } else {
            setRecentData();
        }
    }


    /**
     * Restores the saved form with built-in defaults for the airports. Each stored value is
     * applied only when it is non-empty. Dates go through the converters with no marker, so a past
     * departure moves to tomorrow and the return is checked against the stored departure.
     */
    private void setRecentData() {
        String fromCodeStored = preferences.getString(SharedPreferencesManager.FROMCODE, "BOM");
        String fromCityStored = preferences.getString(SharedPreferencesManager.FROMCITY, "Mumbai");
        String fromAirportStored = preferences.getString(SharedPreferencesManager.FROMAIRPORT, "Chhatrapati Shivaji International Airport");
        String toCodeStored = preferences.getString(SharedPreferencesManager.TOCODE, "DEL");
        String toCityStored = preferences.getString(SharedPreferencesManager.TOCITY, "New Delhi");
        String toAirportStored = preferences.getString(SharedPreferencesManager.TOAIRPORT, "Indira Gandhi International Airport");
        String passengerCount = preferences.getString(SharedPreferencesManager.PASSEGERS, "");
        String classType = preferences.getString(SharedPreferencesManager.CLASS, "");
        String fromdate = preferences.getString(getString(R.string.str_preference_fromDate), "");
        String todate = preferences.getString(getString(R.string.str_preference_toDate), "");
        if (fromCodeStored.length() > 0) {
            tv_from_code.setText(fromCodeStored);
        }
        if (toCodeStored.length() > 0) {
            tv_to_code.setText(toCodeStored);
        }
        if (fromCityStored.length() > 0) {
            tv_from_city_name.setText(fromCityStored);
        }
        if (toCityStored.length() > 0) {
            tv_to_city_name.setText(toCityStored);
        }
        if (fromAirportStored.length() > 0) {
            tv_from_airport_name.setText(fromAirportStored);
        }
        if (toAirportStored.length() > 0) {
            tv_to_airport_name.setText(toAirportStored);
        }
        // Expects the "adults-children-infants" form written by setPassengerCountValue, with three
        // parts that each parse as a number.
        if (passengerCount.length() > 0) {
            String passenger[] = passengerCount.split("-");
            counterAdults = Integer.parseInt(passenger[0]);
            counterChildren = Integer.parseInt(passenger[1]);
            counterInfants = Integer.parseInt(passenger[2]);
            setPassengerCountValue(counterAdults, counterChildren, counterInfants);
        }
        if (classType.length() > 0) {
            tv_class_name.setText(classType);
        }
        if(fromdate.length() > 0){
            convertAndSetDateToDepartureTextView(fromdate,DEPARTURE,"");
        }
        else{
            setStartDataForCalender(DEPARTURE);
        }
        if(todate.length() > 0){
            convertAndSetDateToReturnTextView(todate,RETURN,"");
        } else{
            setStartDataForCalender(RETURN);
        }
        // Clears tab_selection once the form is restored. onResume reads this value, although both
        // of its non-history branches call this method anyway.
        SharedPreferencesManager.writeString(context, "tab_selection", "false");
    }


    /**
     * Checks the form in a fixed order: dates, cities, departure not before today, and return not
     * before departure. Dates are compared at day level because today is also reduced to
     * yyyy-MM-dd.
     */
    private void searchFlightAction(View v) {
        String fromCode = Utils.getTextViewValue(tv_from_code);
        String toCode = Utils.getTextViewValue(tv_to_code);
        String fromCity = Utils.getTextViewValue(tv_from_city_name);
        String toCity = Utils.getTextViewValue(tv_to_city_name);
        String deptDate = deptDateSelector;
        String retDate = retDateSelector;
        Calendar cal = Calendar.getInstance();
        // Formatting and then parsing with the same pattern removes the time of day, so today
        // counts as a valid departure day.
        String current_date = defaultDateFormat.format(cal.getTime());
        Date currentDt = null;
        Date deptDt = null;
        Date retDt = null;
        try {

            currentDt = defaultDateFormat.parse(current_date);
            deptDt = defaultDateFormat.parse(deptDate);
            retDt = defaultDateFormat.parse(retDate);
        } catch (ParseException pEx) {
            pEx.printStackTrace();
        }

        // The checks run in order and only the first failing one shows a toast. If a date fails
        // to parse, its Date stays null and the matching date toast is shown.
        if (deptDate.contains("Date") || deptDt == null) {
            Toast.makeText(context, getResources().getString(R.string.enter_departure_date), Toast.LENGTH_SHORT).show();
        } else if (retDate.contains("Date") || retDt == null) {
            Toast.makeText(context, getResources().getString(R.string.enter_return_date), Toast.LENGTH_SHORT).show();
        } else if (fromCity.equals(getString(R.string.from))) {
            Toast.makeText(getActivity(), getString(R.string.str_selectdeptcity), Toast.LENGTH_SHORT).show();

        } else if (toCity.equals(getString(R.string.to))) {
            Toast.makeText(getActivity(), getString(R.string.str_selectarrivalcity), Toast.LENGTH_SHORT).show();

        } else if (fromCity.equals(toCity)) {
            Toast.makeText(getActivity(), getString(R.string.str_deptandarrcitiesnotsame), Toast.LENGTH_SHORT).show();

        } else if (deptDt != null && deptDt.before(currentDt)) {
            Toast.makeText(getActivity(), getString(R.string.str_onwddtnotlessthantodaysdt), Toast.LENGTH_LONG).show();

        } else if (deptDt != null && retDt != null && retDt.before(deptDt)) {
            Toast.makeText(getActivity(), getString(R.string.str_retdtnotlessthanonwdsdt), Toast.LENGTH_LONG).show();

        } else if (deptDt != null && retDt != null) {
            // A listed code at either end sets a flag that shows an informational dialog first.
            // Its OK button continues to setSearchButtonClick, which looks the countries up again.
            if (fromCode.equals("DXB") || Utils.getTextViewValue(tv_from_code).equals("SHJ") || Utils.getTextViewValue(tv_from_code).equals("RKT") || Utils.getTextViewValue(tv_from_code).equals("AUH") || Utils.getTextViewValue(tv_from_code).equals("AAN")) {
                isFromCheck_popup = true;
            }
            if (toCode.equals("DXB") || Utils.getTextViewValue(tv_to_code).equals("SHJ") || Utils.getTextViewValue(tv_to_code).equals("RKT") || Utils.getTextViewValue(tv_to_code).equals("AUH") || Utils.getTextViewValue(tv_to_code).equals("AAN")) {
                isToCheck_popup = true;
            }
            if (isFromCheck_popup == true && isToCheck_popup == true) {
                isFromCheck_popup = false;
                isToCheck_popup = false;
                showCustomAlertDialog(getActivity(), v, getString(R.string.str_alertmsg), getString(R.string.str_nearbyairportsresult) + " " + fromCity + " " + getString(R.string.str_and) + " " + toCity + getString(R.string.str_nearbyairportsresultmsg), false);
            } else if (isFromCheck_popup == true && isToCheck_popup == false) {
                isFromCheck_popup = false;
                showCustomAlertDialog(getActivity(), v, getString(R.string.str_alertmsg), getString(R.string.str_nearbyairportsresult) + " " + fromCity + getString(R.string.str_nearbyairportsresultmsg), false);

            } else if (isFromCheck_popup == false && isToCheck_popup == true) {
                isToCheck_popup = false;
                showCustomAlertDialog(getActivity(), v, getString(R.string.str_alertmsg), getString(R.string.str_nearbyairportsresult) + " " + toCity + getString(R.string.str_nearbyairportsresultmsg), false);

            } else {
                // Fills the countries only when no notice is shown. The notice path gets the same
                // lookup inside setSearchButtonClick.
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
                setSearchButtonClick(v);

            }
        }
    }

    /*search flight details
     * putting details into shared preference
     * add values into DB
     * gettintg values from DB*/
    public void setSearchButtonClick(View view) {
        String classSelected = preferences.getString(SharedPreferencesManager.CLASS, "Economy");
        String fromCode = Utils.getTextViewValue(tv_from_code);
        String toCode = Utils.getTextViewValue(tv_to_code);
        String fromCity = Utils.getTextViewValue(tv_from_city_name);
        String toCity = Utils.getTextViewValue(tv_to_city_name);
        String fromAirport = Utils.getTextViewValue(tv_from_airport_name);
        String toAirport = Utils.getTextViewValue(tv_to_airport_name);
        String returnText = Utils.getTextViewValue(tv_return_cal);
        countrySelected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
        for (int i = 0; i < mList_airpots.size(); i++) {
            if (fromCode.equals(mList_airpots.get(i).getAir_Codes())) {
                fromCountry = mList_airpots.get(i).getCountry();
            }
            if (toCode.equals(mList_airpots.get(i).getAir_Codes())) {
                toCountry = mList_airpots.get(i).getCountry();
            }
        }
        // Resets shared static search state on Utils before a new search starts.
        Utils.isUtilExit = false;
        Utils.total_cost = 0.0;
        utl = Utils.GetUtl(getActivity());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getString(R.string.str_preference_utl), utl.toString());
        editor.putString(getString(R.string.str_preference_fareSelector), flightWay);
        editor.putString(getString(R.string.str_preference_fromCity_Code), fromCode);
        editor.putString(getString(R.string.str_preference_toCity_Code), toCode);
        editor.putString(getString(R.string.str_preference_fromCity_airport), fromAirport);
        editor.putString(getString(R.string.str_preference_toCity_airport), toAirport);
        editor.putString(getString(R.string.str_preference_fromCity), fromCity);
        editor.putString(getString(R.string.str_preference_toCity), toCity);
        editor.putString(getString(R.string.str_preference_fromCountry), fromCountry);
        editor.putString(getString(R.string.str_preference_toCountry), toCountry);
        // commit() writes synchronously, so the next screen can read these values as soon as it
        // starts.
        editor.commit();
        if (classSelected.equals("")) {
            classSelected = getString(R.string.str_economy);
        }
        // An empty return text, or the tap-to-book prompt, means no return date is set.
        if ((flightWay.equals("Round Trip") && returnText.equals("")) || (returnText.contains("Tap to\nbook\nReturn"))) {
            Toast.makeText(getActivity(), getString(R.string.str_selectretdt), Toast.LENGTH_SHORT).show();
        } else if (fromCode.equalsIgnoreCase(toCode)) {
            Toast.makeText(getActivity(), getString(R.string.str_deptarrcitilogic), Toast.LENGTH_SHORT).show();
        } else {
            if (AppUtil.checkConnection(getActivity())) {
                setDataInDB();
                Intent mIntent;
                // The domestic screen requires India at both ends and "INR". Any other combination
                // opens the international screen.
                if (fromCountry.equals("India") && toCountry.equals("India") && countrySelected.equals("INR")) {
                    mIntent = new Intent(getActivity(), AKBC_Availability_Dom_RoundTrip_Activity.class);
                    mIntent.putExtra("CountryFrom", countryFrom);
                } else {
                    mIntent = new Intent(getActivity(), AKBC_Availability_Int_RoundTrip_Activity.class);
                    mIntent.putExtra("CountryFrom", countryFrom);
                }
                cleverTapCall();
                if (cb_direct_flight.isChecked()) {
                    isDirectFlight = "true";
                } else {
                    isDirectFlight = "false";
                }
                mIntent.putExtra("isDirectFlight", isDirectFlight);
                mIntent.putExtra("adultcnt", counter1);
                mIntent.putExtra("childcnt", counter2);
                mIntent.putExtra("infantcnt", counter3);
                mIntent.putExtra("classselector", classSelected);
                mIntent.putExtra("fareselector", flightWay);
                // Both dates are sent through Utils.parseDateForAPI; the raw yyyy-MM-dd values
                // stay in the selectors.
                mIntent.putExtra("deptdateselector", Utils.parseDateForAPI(deptDateSelector));
                mIntent.putExtra("retdateselector", Utils.parseDateForAPI(retDateSelector));
                mIntent.putExtra("fromVal", fromCode);
                mIntent.putExtra("toVal", toCode);
                mIntent.putExtra("fromCountry", fromCountry);
                mIntent.putExtra("toCountry", toCountry);
                mIntent.putExtra("country_selected", countrySelected);
                mIntent.putExtra("arraylistMulticity", arraylist_multicity);
                startActivity(mIntent);
            } else {
                Utils.showAlertDialog(getActivity(), getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
            }

        }
    }

    /**
     * Fills the shared cleverTap.flightSearch object from the two legs and the shown fields,
     * builds a deep link, and sends the event. A thrown exception is printed and ends the filling
     * wherever it happened, with no event sent.
     */
    private void cleverTapCall() {
        String className = preferences.getString(SharedPreferencesManager.CLASS, "Economy");
        try {
            // Logs the Firebase search event under this screen name with the current utl.
            Utils.setFirebase_Event("default@default.com", screenName, utl, "Flight Search", mFirebaseAnalytics);

            /*CleverTap Event Tracking*/
            /*round trip*/
            cleverTap.flightSearch.setOnwardOrigin(arraylist_multicity.get(0).getFrom_city() + " - " + arraylist_multicity.get(0).getFrom_airport() + "," + fromCountry + " [" + arraylist_multicity.get(0).getFrom() + "]");
            cleverTap.flightSearch.setOnwardDestination(arraylist_multicity.get(0).getTo_city() + " - " + arraylist_multicity.get(0).getTo_airport() + "," + toCountry + " [" + arraylist_multicity.get(0).getTo() + "]");
            cleverTap.flightSearch.setOnwardDepartureDateTime(Utils.parseDateToddMMyyyy(arraylist_multicity.get(0).getOwDate()));
            cleverTap.flightSearch.setOnwardDepartureTime(cleverTap.getDateForCleverTap(arraylist_multicity.get(0).getOwDate()));
            cleverTap.flightSearch.setReturnOrigin(arraylist_multicity.get(1).getFrom_city() + " - " + arraylist_multicity.get(1).getFrom_airport() + "," + toCountry + " [" + arraylist_multicity.get(1).getFrom() + "]");
            cleverTap.flightSearch.setReturnDestination(arraylist_multicity.get(1).getTo_city() + " - " + arraylist_multicity.get(1).getTo_airport() + "," + fromCountry + " [" + arraylist_multicity.get(1).getTo() + "]");
            cleverTap.flightSearch.setReturnDepartureDateTime(Utils.parseDateToddMMyyyy(arraylist_multicity.get(1).getOwDate()));
            cleverTap.flightSearch.setReturnDepartureTime(cleverTap.getDateForCleverTap(arraylist_multicity.get(1).getOwDate()));
            cleverTap.flightSearch.setFlighttype(flightWay);
            // For example, counter values 2, 1 and 1 give a total of "4".
            cleverTap.flightSearch.setTotalPax(String.valueOf(Integer.parseInt(counter1) + Integer.parseInt(counter2) + Integer.parseInt(counter3)));
            cleverTap.flightSearch.setAdult(counter1);
            cleverTap.flightSearch.setChildren(counter2);
            cleverTap.flightSearch.setInfant(counter3);
            // The sector type depends only on the two countries, not on countrySelected. So with
            // India at both ends and another currency, it reads "D" even though the international
            // screen opens.
            if (fromCountry.equals("India") && toCountry.equals("India")) {
                cleverTap.flightSearch.setSectorType("D");
                cleverTap.flightSearch.setSecType("DOM");
            } else {
                cleverTap.flightSearch.setSectorType("I");
                cleverTap.flightSearch.setSecType("INT");
            }
            // Builds the sector from the legs' codes, origin then destination then origin. For
            // example, BOM and DEL give "BOM - DEL - BOM".
            cleverTap.flightSearch.setSector(arraylist_multicity.get(0).getFrom() + " - " + arraylist_multicity.get(1).getFrom() + " - " + arraylist_multicity.get(1).getTo());
            // className is the stored class preference, the same value used for the search, and
            // defaults to "Economy". A name that matches none of these leaves the travel class
            // on the shared flightSearch object unchanged.
            if (className.equalsIgnoreCase("Economy")) {
                cleverTap.flightSearch.setTravelClass("E");
            } else if (className.equalsIgnoreCase("Business")) {
                cleverTap.flightSearch.setTravelClass("B");
            } else if (className.equalsIgnoreCase("First Class")) {
                cleverTap.flightSearch.setTravelClass("F");
            } else if (className.equalsIgnoreCase("Premium Economy")) {
                cleverTap.flightSearch.setTravelClass("PE");
            }
            // The URL is set to empty first, then set to the deep link once setDeepLinkData has
            // built it.
            cleverTap.flightSearch.setURL("");
            cleverTap.flightSearch.setSrTyp("R");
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
            cleverTap.flightSearch.setReturnOriginAirportName(Utils.getTextViewValue(tv_to_airport_name));
            cleverTap.flightSearch.setReturnOriginAirportCode(Utils.getTextViewValue(tv_to_code));
            cleverTap.flightSearch.setReturnOriginCity(Utils.getTextViewValue(tv_to_city_name));
            cleverTap.flightSearch.setReturnOriginCountry(toCountry);
            cleverTap.flightSearch.setReturnDepartureMMMDD(cleverTap.getMonthDayForCleverTap(arraylist_multicity.get(1).getOwDate()));
            cleverTap.flightSearch.setRtnDate(arraylist_multicity.get(1).getOwDate());
            cleverTap.flightSearch.setReturnDestinationAirportName(Utils.getTextViewValue(tv_from_airport_name));
            cleverTap.flightSearch.setReturnDestinationAirportCode(Utils.getTextViewValue(tv_from_code));
            cleverTap.flightSearch.setReturnDestinationCity(Utils.getTextViewValue(tv_from_city_name));
            cleverTap.flightSearch.setReturnDestinationCountry(fromCountry);
            cleverTap.flightSearch.setUTL(utl);
            String url = setDeepLinkData(cleverTap.flightSearch);
            cleverTap.flightSearch.setSearchURLPrefix(url);
            cleverTap.flightSearch.setURL(url);
            cleverTap.flightSearchEvent(context, cleverTap.FLIGHT_SEARCH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the availability deep link for the filled search and saves it to preferences. An
     * exception leaves the result as "".
     */
    private String setDeepLinkData(FLIGHT_SEARCH fLIGHT_SEARCH) {
        String url = "";
        try {
            url = cleverTap.createDeepLinkURLAvailability(fLIGHT_SEARCH, countrySelected);
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), url);
            Log.e("Round Trip", "url--- " + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /*Adding values into db for recently searched values*/
    public void setDataInDB() {
        String fromCodeStored = Utils.getTextViewValue(tv_from_code);
        String toCodeStored = Utils.getTextViewValue(tv_to_code);
        String fromCityStored = Utils.getTextViewValue(tv_from_city_name);
        String toCityStored = Utils.getTextViewValue(tv_to_city_name);
        String fromAirportnm = Utils.getTextViewValue(tv_from_airport_name);
        String toAirportnm = Utils.getTextViewValue(tv_to_airport_name);
        String tvPassenger = Utils.getTextViewValue(tv_passenger_data);
        String tvClass = Utils.getTextViewValue(tv_class_name);
        arraylist_multicity.clear();

        if (mList_airpots.size() > 0) {
            for (int i = 0; i < mList_airpots.size(); i++) {
                if (fromCodeStored.equals(mList_airpots.get(i).getAir_Codes())) {
                    fromCountry = mList_airpots.get(i).getCountry();
                }
                if (toCodeStored.equals(mList_airpots.get(i).getAir_Codes())) {
                    toCountry = mList_airpots.get(i).getCountry();
                }
            }
        }
        Resent_History historyobj = new Resent_History();
        historyobj.setFromLocation(fromCodeStored);
        historyobj.setToLocation(toCodeStored);
        historyobj.setFromCountry(fromCountry);
        historyobj.setToCountry(toCountry);
        historyobj.setFromDate(deptDateSelector);
        historyobj.setToDate(retDateSelector);
        // Total travellers is the sum of the committed counts, stored as text.
        int count = Integer.parseInt(counter1) + Integer.parseInt(counter2) + Integer.parseInt(counter3);
        String passengerCount = String.valueOf(count);
        historyobj.setMpublicCount(tvPassenger);
        historyobj.setmTrip(flightWay);
        historyobj.setAdultCount(counter1);
        historyobj.setChildCount(counter2);
        historyobj.setInfntCoun(counter3);
        historyobj.setFromCity(fromCityStored);
        historyobj.setToCity(toCityStored);
        historyobj.setFromAirportnm(fromAirportnm);
        historyobj.setToAirportnm(toAirportnm);
        historyobj.setTotalTravellersCount("" + passengerCount);
        historyobj.setClassField(tvClass);

        AKBC_FlightListMcityItem mcityItem = new AKBC_FlightListMcityItem();
        mcityItem.setTo(toCodeStored);
        mcityItem.setFrom(fromCodeStored);
        mcityItem.setOwDate(deptDateSelector);
        mcityItem.setFrom_city(fromCityStored);
        mcityItem.setTo_city(toCityStored);
        mcityItem.setFrom_airport(fromAirportnm);
        mcityItem.setTo_airport(toAirportnm);
        mcityItem.setmTrip("Onward");
        arraylist_multicity.add(mcityItem);

        AKBC_FlightListMcityItem mcityItem2 = new AKBC_FlightListMcityItem();
        mcityItem2.setTo(fromCodeStored);
        mcityItem2.setFrom(toCodeStored);
        mcityItem2.setOwDate(retDateSelector);
        mcityItem2.setFrom_city(toCityStored);
        mcityItem2.setTo_city(fromCityStored);
        mcityItem2.setFrom_airport(toAirportnm);
        mcityItem2.setTo_airport(fromAirportnm);
        mcityItem2.setmTrip("RoundTrip");
        arraylist_multicity.add(mcityItem2);
        mList_history_store_db.clear();

        // The match covers route, departure date, trip type, each count and class, but not the
        // return date. So a search that differs only in its return replaces the older row.
        mList_history_store_db = helper.getResent_HistoryData();
        if (mList_history_store_db.size() > 0) {
            for (int i = 0; i < mList_history_store_db.size(); i++) {
                if ((mList_history_store_db.get(i).getFromLocation().trim().equals(fromCodeStored)
                        && mList_history_store_db.get(i).getToLocation().trim().equals(toCodeStored)
                        && mList_history_store_db.get(i).getFromDate().trim().equals(deptDateSelector.trim())
                        && mList_history_store_db.get(i).getmTrip().trim().equals(flightWay)
                        && mList_history_store_db.get(i).getAdultCount().equals(counter1)
                        && mList_history_store_db.get(i).getChildCount().equals(counter2)
                        && mList_history_store_db.get(i).getInfntCoun().equals(counter3)
                        && mList_history_store_db.get(i).getClassField().equals(tvClass))) {
                    try {
                        // Deletes by the stored row's id. A failure is reported to Firebase Crash
                        // and the insert below still runs.
                        DeleteBuilder<Resent_History, String> db = helper.getResent_HistoryDao().deleteBuilder();
                        db.where().eq("id", mList_history_store_db.get(i).getId());
                        helper.getResent_HistoryDao().delete(db.prepare());
                    } catch (SQLException e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, screenName, "setDataInDB ParseException caught Utl for this AKBC_SearchFlightFragment:" + utl + " ");
                        FirebaseCrash.report(e);
                    }
                }
            }
        }
        try {
            // The new row is added after the duplicates are removed. updateFlightDetails sorts by
            // id, highest first, so this row is the most recent entry.
            helper.addData(historyobj);
        } catch (SQLException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, "setDataInDB ParseException caught Utl for this AKBC_SearchFlightFragment:" + utl + " ");
            FirebaseCrash.report(e);
        }
    }

    /*custom dialog box calling
    * display proper message dialog*/
    public void showCustomAlertDialog(Context context, View rootview, String title, String messageAlert, Boolean cancleable) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_alert_message, null);
        FontTextView message = (FontTextView) mView.findViewById(R.id.tv_msg);
        Button ok = (Button) mView.findViewById(R.id.bt_ok);
        ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        message.setText(messageAlert);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                setSearchButtonClick(rootview);
            }
        });
        mDialog.setContentView(mView);
        mDialog.setCancelable(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * .95), FrameLayout.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    /*update flight details selected from Recent History page*/
    public void updateFlightDetails(String position) {
        List<Resent_History> list = helper.getResent_HistoryData();
        // MySearchComp orders by id, highest first, so position 0 is the row added most recently.
        Collections.sort(list, new MySearchComp());
        String fromLoc = "", toLoc = "", fromDate = "", toDate = "", fromAirport = "", toAirport = "",
                fromCity = "", toCity = "", adultsCount = "", classField = "", childCount = "", infantCount = "";

        if (!position.equals("") && list.size() > 0) {
            int pos = Integer.parseInt(position);
            if (!list.get(pos).getmTrip().equals("Multicity")) {
                fromLoc = list.get(pos).getFromLocation();
                toLoc = list.get(pos).getToLocation();
                fromDate = list.get(pos).getFromDate();
                toDate = list.get(pos).getToDate();
                fromAirport = list.get(pos).getFromAirportnm();
                toAirport = list.get(pos).getToAirportnm();
                fromCity = list.get(pos).getFromCity();
                toCity = list.get(pos).getToCity();
                classField = list.get(pos).getClassField();
                adultsCount = list.get(pos).getAdultCount();
                childCount = list.get(pos).getChildCount();
                infantCount = list.get(pos).getInfntCoun();
                // The counts are parsed from the stored strings and committed through
                // setPassengerCountValue before the route fields are set.
                counterAdults = Integer.parseInt(adultsCount);
                counterChildren = Integer.parseInt(childCount);
                counterInfants = Integer.parseInt(infantCount);
                setPassengerCountValue(counterAdults, counterChildren, counterInfants);
                tv_from_city_name.setText(fromCity);
                tv_to_city_name.setText(toCity);
                tv_from_airport_name.setText(fromAirport);
                tv_to_airport_name.setText(toAirport);
                tv_from_code.setText(fromLoc);
                tv_to_code.setText(toLoc);
                tv_class_name.setText(classField);

                // These assignments take the stored dates as they are; the two converters below
                // then apply any adjustment to the selectors.
                deptDateSelector = fromDate;
                retDateSelector = toDate;
                convertAndSetDateToDepartureTextView(fromDate, DEPARTURE, "");
                convertAndSetDateToReturnTextView(toDate, RETURN, "");

                // Mirrors the loaded row into the same preferences that setRecentData reads, so
                // the form survives the next onResume.
                SharedPreferencesManager.writeString(context, SharedPreferencesManager.FROMCODE, Utils.getTextViewValue(tv_from_code));
                SharedPreferencesManager.writeString(context, SharedPreferencesManager.FROMCITY, Utils.getTextViewValue(tv_from_city_name));
                SharedPreferencesManager.writeString(context, SharedPreferencesManager.FROMAIRPORT, Utils.getTextViewValue(tv_from_airport_name));
                SharedPreferencesManager.writeString(context, SharedPreferencesManager.TOCODE, Utils.getTextViewValue(tv_to_code));
                SharedPreferencesManager.writeString(context, SharedPreferencesManager.TOCITY, Utils.getTextViewValue(tv_to_city_name));
                SharedPreferencesManager.writeString(context, SharedPreferencesManager.TOAIRPORT, Utils.getTextViewValue(tv_to_airport_name));
                SharedPreferencesManager.writeString(context, SharedPreferencesManager.PASSEGERS, counterAdults + "-" + counterChildren + "-" + counterInfants);
                SharedPreferencesManager.writeString(context, SharedPreferencesManager.CLASS, classField);
                SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromDate), deptDateSelector);
                SharedPreferencesManager.writeString(context, getString(R.string.str_preference_toDate), retDateSelector);
            } else {
                setStartDataForCalender(DEPARTURE);
                setStartDataForCalender(RETURN);
            }
        } else {
            setStartDataForCalender(DEPARTURE);
            setStartDataForCalender(RETURN);
        }
    }

    /**
     * Orders rows by id, highest first. It returns -1 whenever the first id is not smaller.
     */
    class MySearchComp implements Comparator<Resent_History> {

        @Override
        public int compare(Resent_History date1, Resent_History date2) {
            if (date1.getId() < date2.getId()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /*Viewpager for auto slide view pager*/

    private void setViewPager(ArrayList<AKBC_Flight> akbc_flight) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < akbc_flight.size(); i++) {
            Fragment fragment = new AKBC_Offer_Slider_Fragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("AKBC_Flight", akbc_flight.get(i));
            fragment.setArguments(bundle);
            adapter.addFrag(fragment);
        }
        vpofferPager.setAdapter(adapter);
        vpofferPager.setCurrentItem(0);
        setTimer(akbc_flight);
    }

    /**
     * A Timer thread cannot touch views, so every 3000 ms, after a 500 ms delay, it posts Update
     * to the main-thread handler. With three offers, the pages shown are 0, 1, 2, 0, and so on.
     */
    private void setTimer(final ArrayList<AKBC_Flight> akbc_flight) {
        try {
            /*After setting the adapter use the timer */
            handler = new Handler();
            Update = new Runnable() {
                public void run() {
                    if (currentPage == akbc_flight.size()) {
                        currentPage = 0;
                    }
                    // The post-increment shows currentPage and then advances it. The wrap check at
                    // the top resets the index once it reaches the number of offers.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacks(Update);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            timer.cancel();
            handler.removeCallbacks(Update);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
