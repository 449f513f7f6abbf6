/*
 * Lets the user pick a departure date, or a departure and return range, on a month-grid picker,
 * then returns the choice to the caller and stores it in shared preferences. onCreate reads intent
 * extras and stored dates in setData, sets up one of two pickers by language, and starts a fare
 * lookup whose response swaps in a decorator that prints a fare under each matching day. Each tap
 * on a picker goes to calenderSelectionFunctionality, which rewrites onwardDate, returnDate and
 * the working dates list and may re-initialise the picker. Taps on the depart and return headers
 * switch between single and range mode through range_selected and datePickStatus, and Done
 * validates and hands back the result.
 */
package app.ellerix.calender;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.ellerix.model.AKBC_FareCalenderListItem;
import app.ellerix.util.AndroidLogs;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.timessquare.CalendarCellDecorator;
import app.timessquare.CalendarCellView;
import app.timessquare.CalendarPickerView;
import app.timessquare.RangeState;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every header and button click is routed through onClick, which dispatches on the view id; the
 * picker tap listeners are separate anonymous classes set up in setListeners.
 */
public class TimesSquareCalenderActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag used for AndroidLogs output and the Volley error log line.
     */
    private static final String TAG = "TimesSquareCalender";
    private FontTextView tv_depart, tv_return;
    private Button bt_done;
    private LinearLayout ll_depart, ll_return, ll_done, ll_return_dup, ll_cancel;
    /**
     * Upper bound of the selectable range, one year after setData ran; every init call below uses
     * it as the last selectable day.
     */
    private Calendar nextYear;
    /**
     * Only one of the two pickers is visible: the ar picker, built with the ar-EG locale, when
     * lang_selected is "ar", otherwise the plain one. Every method checks lang_selected to pick
     * which one to read or re-initialise.
     */
    private CalendarPickerView calendar_view, calendar_view_ar;
    /**
     * Holds the selection last read from the visible picker; calenderSelectionFunctionality
     * reverses it in place to read its last element, so its order changes during that method.
     */
    List<Date> mList_Dates = null;
    /**
     * lastselecteddate is set to the onward date when a return header switches on range mode, and
     * is later compared with single taps in calenderSelectionFunctionality.
     */
    private Date dateObj = null, dateObjret = null, lastselecteddate = null;
    /**
     * Working selection: element 0 is the onward date and, when present, the last element is the
     * return date. calenderSelectionFunctionality compares new taps with these two ends to widen
     * or shrink the range.
     */
    private ArrayList<Date> dates = null;
    /**
     * Fare entries parsed from the latest successful response; cleared at the start of each
     * response and read by SampleDecorator for every cell it draws.
     */
    private ArrayList<AKBC_FareCalenderListItem> flightlist_ow_bestfare;
    private JSONArray owArray = null;
    private JSONObject owObj;
    /**
     * Null until onPostOW runs; SampleDecorator draws fares only once this list exists and is
     * non-empty.
     */
    private ArrayList<String> mList_fare_calender;
    /**
     * onwardDate and returnDate are yyyy-MM-dd strings; range_selected holds "range_selected" for
     * range mode or "range_deselected" for single mode; datePickStatus holds ONE_WAY or
     * ROUND_TRIP; owDtval is the dd/MM/yyyy request date. Several defaults here are replaced in
     * setData.
     */
    private String text, onwardDateSelected = "", onwardDate = "", returnDate = "", range_selected = "", lang_selected = "en",
            datePickStatus = "oneway", datePickStatuscase = "oneway", toVal = "", fromVal = "",
            formattedDate = "", utl = "", passwrd = "default", uID = "default@default.com", user_active = "", country_selected = "",
            owDatemonth = "", owDtval = "", toVal_fare = "", fromVal_fare = "", screenName = "",deptdateselector="",classselector="";
    /**
     * Every date string stored, compared or sent from this screen goes through this yyyy-MM-dd
     * format, so it must be created in setData before any selection or request code runs.
     */
    private SimpleDateFormat defaultDateFormat;
    private Context context;
    /**
     * Chooses the larger text scale (1.6 rather than 1.1) for day numbers in both decorators'
     * spans.
     */
    private boolean isTablet;
    /**
     * SINGLE and RANGE are the type argument for the two setRange methods; any other value,
     * including null, is treated as RANGE there.
     */
    private static final String SINGLE = "SINGLE";
    private static final String RANGE = "RANGE";
    /**
     * Matched against the "Way" and "case" intent extras and assigned to datePickStatus when the
     * headers switch modes.
     */
    private static final String ONE_WAY = "oneway";
    private static final String ROUND_TRIP = "roundtrip";
    /**
     * Read in setData for stored dates and user details; doneAction writes back through
     * SharedPreferencesManager.
     */
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: InitUI must find the views and open preferences before setData uses
        // them, and setData must fill fromVal, toVal, classselector and onwardDate before
        // getAPICall reads them to build the fare request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.times_square_calender_activity);

        InitUI();
        setFontStyle();
        setData();
        setListeners();
        getAPICall();
    }

    // initialise UI
    private void InitUI() {
        calendar_view = (CalendarPickerView) findViewById(R.id.calendar_view);
        calendar_view_ar = (CalendarPickerView) findViewById(R.id.calendar_view_ar);
        tv_depart = (FontTextView) findViewById(R.id.tv_depart);
        tv_return = (FontTextView) findViewById(R.id.tv_return);
        bt_done = (Button) findViewById(R.id.bt_done);
        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        ll_depart = (LinearLayout) findViewById(R.id.ll_depart);
        ll_done = (LinearLayout) findViewById(R.id.ll_done);
        ll_return_dup = (LinearLayout) findViewById(R.id.ll_return_dup);
        ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);

        context = this;
        // Device class comes from a boolean resource, so the value can differ per resource
        // qualifier.
        isTablet = getResources().getBoolean(R.bool.isDeviceTablet);
        preferences = getSharedPreferences(getString(R.string.str_preference_file), MODE_PRIVATE);
        // Created empty here so the response handler and decorators can use it before any fare
        // arrives.
        flightlist_ow_bestfare = new ArrayList<AKBC_FareCalenderListItem>();
    }

    // set Font Style
    private void setFontStyle() {
        bt_done.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
    }

    // set Initial Data
    private void setData() {
        // Locale.ENGLISH keeps ASCII digits and a fixed pattern whatever the device locale, so
        // parsed and formatted strings match the stored preference values.
        defaultDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        nextYear = Calendar.getInstance();
        // For example, opening the screen on day 10 of a month allows selection up to day 10 of
        // the same month next year.
        nextYear.add(Calendar.YEAR, 1);
        Date today = new Date();
        Intent i = getIntent();
        // The extras "Way", "case", "screen_name" and "lang_selected" must be present, because the
        // code below calls equals or equalsIgnoreCase on them without a null check.
        datePickStatus = i.getStringExtra("Way");
        datePickStatuscase = i.getStringExtra("case");
        fromVal = (String) i.getSerializableExtra("fromVal");
        toVal = (String) i.getSerializableExtra("toVal");
        range_selected = (String) i.getSerializableExtra("range_selected");
        lang_selected = (String) i.getSerializableExtra("lang_selected");
        screenName = (String) i.getSerializableExtra("screen_name");
        deptdateselector = (String) i.getSerializableExtra("deptdateselector");
        classselector = i.getStringExtra("classselector");
        calendar_view.setTitleTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        calendar_view_ar.setTitleTypeface(Utils.getTypeFace_itemUniformCondensedMedium());

        // A multi-city caller passes its own departure date in "deptdateselector"; if that extra
        // is null onwardDate stays "". Every other caller starts from the stored fromDate
        // preference.
        if (screenName.equalsIgnoreCase("multi_city")) {
            if (deptdateselector != null) {
                onwardDate = deptdateselector;
            }
        } else {
            onwardDate = preferences.getString(getString(R.string.str_preference_fromDate), "");
        }
        // An empty returnDate makes the range branches below fall back to onward plus three days.
        returnDate = preferences.getString(getString(R.string.str_preference_toDate), "");
        // The fallbacks "Guest" and "INR" apply when nothing is stored; a "Guest" user makes the
        // fare request send default credentials.
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");

        AndroidLogs.e(TAG, "onwardDate-- " + onwardDate);
        AndroidLogs.e(TAG, "returnDate-- " + returnDate);
        AndroidLogs.e(TAG, "user_active-- " + user_active);
        AndroidLogs.e(TAG, "country_selected-- " + country_selected);

        // Both branches start with the plain decorator, which only zero-pads day numbers, until
        // fares arrive. A missing or unknown "Way" value leaves the picker in SINGLE mode.
        if (lang_selected.equals("ar")) {
            calendar_view_ar.setDecorators(Arrays.<CalendarCellDecorator>asList(new SampleDecoratorForNull()));
            if (datePickStatus != null && datePickStatus.contentEquals(ONE_WAY)) {
                calendar_view_ar.init(today, nextYear.getTime(), new Locale("ar", "EG")).inMode(CalendarPickerView.SelectionMode.SINGLE);
            } else if (datePickStatus != null && datePickStatus.contentEquals(ROUND_TRIP)) {
                calendar_view_ar.init(today, nextYear.getTime(), new Locale("ar", "EG")).inMode(CalendarPickerView.SelectionMode.RANGE);
            } else {
                calendar_view_ar.init(today, nextYear.getTime(), new Locale("ar", "EG")).inMode(CalendarPickerView.SelectionMode.SINGLE);
            }
        } else {
            calendar_view.setDecorators(Arrays.<CalendarCellDecorator>asList(new SampleDecoratorForNull()));
            if (datePickStatus != null && datePickStatus.contentEquals(ONE_WAY)) {
                calendar_view.init(today, nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE);
            } else if (datePickStatus != null && datePickStatus.contentEquals(ROUND_TRIP)) {
                calendar_view.init(today, nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE);
            } else {
                calendar_view.init(today, nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE);
            }
        }

        // Only the picker matching the language is shown, so all later reads and re-inits target
        // that same one.
        if (lang_selected.equals("ar")) {
            calendar_view_ar.setVisibility(View.VISIBLE);
            calendar_view.setVisibility(View.GONE);
        } else {
            calendar_view.setVisibility(View.VISIBLE);
            calendar_view_ar.setVisibility(View.GONE);
        }

        // Four cases by the ("Way", "case") pair: oneway/oneway preselects one date in single
        // mode; roundtrip/oneway and roundtrip/roundtrip preselect a range; any other pair, such
        // as oneway/roundtrip, also preselects a range and sets both labels.
        if (datePickStatus.equals(ONE_WAY) && datePickStatuscase.equals(ONE_WAY)) {
            // Marks single mode for the header click handlers, doneAction and the request's
            // from/to order.
            range_selected = "range_deselected";
            tv_depart.setText(Utils.getFormattedDateForCalender(onwardDate, "dd MMM yy, EEE"));
            try {
                if (lang_selected.equals("ar")) {
                    dateObj = defaultDateFormat.parse(onwardDate);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(dateObj);
                    ArrayList<Date> datesar = new ArrayList<Date>();
                    // Adding zero days leaves the parsed date unchanged, so the preselection is
                    // exactly the stored onward day at midnight.
                    cal.add(java.util.Calendar.DATE, 0);
                    datesar.add(cal.getTime());
                    setRangeSettingForUAECalender(datesar, false, SINGLE);
                } else {
                    dateObj = defaultDateFormat.parse(onwardDate);
                    java.util.Calendar cal = java.util.Calendar.getInstance();
                    cal.setTime(dateObj);
                    ArrayList<Date> datesn = new ArrayList<Date>();
                    cal.add(java.util.Calendar.DATE, 0);
                    datesn.add(cal.getTime());
                    setRangeSettingForCalender(datesn, false, SINGLE);
                }

            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        } else if (datePickStatus.equals(ROUND_TRIP) && datePickStatuscase.equals(ONE_WAY)) {
            // Range mode: the fare request later swaps origin and destination while this is set.
            range_selected = "range_selected";

            try {
                if (returnDate != null && !returnDate.equals("")) {
                    tv_return.setText(Utils.getFormattedDateForCalender(returnDate, "dd MMM yy, EEE"));
                } else if (returnDate != null && returnDate.equals("")) {
                    tv_return.setText(Utils.getFormattedDateForCalender(returnDate, "dd MMM yy, EEE"));
                }
                tv_depart.setText(Utils.getFormattedDateForCalender(onwardDate, "dd MMM yy, EEE"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (lang_selected.equals("ar")) {
                    dateObj = defaultDateFormat.parse(onwardDate);
                    java.util.Calendar cal = java.util.Calendar.getInstance();
                    cal.setTime(dateObj);
                    dates = new ArrayList<Date>();
                    cal.add(java.util.Calendar.DATE, 0);
                    dates.add(cal.getTime());

                    // With no stored return the range ends three days after the onward date;
                    // Calendar.add rolls over months, so day 29 of a 30-day month gives day 2 of
                    // the next month.
                    if (returnDate != null && !returnDate.equals("")) {
                        dateObjret = defaultDateFormat.parse(returnDate);
                        cal.setTime(dateObjret);
                        cal.add(Calendar.DATE, 0);
                        dates.add(cal.getTime());
                    } else {
                        cal.add(java.util.Calendar.DATE, 3);
                        dates.add(cal.getTime());
                    }
                    // isApiCall is false because onCreate calls getAPICall itself after setData
                    // returns.
                    setRangeSettingForUAECalender(dates, false, RANGE);

                } else {
                    dateObj = defaultDateFormat.parse(onwardDate);
                    java.util.Calendar cal = java.util.Calendar.getInstance();
                    cal.setTime(dateObj);
                    dates = new ArrayList<Date>();
                    cal.add(Calendar.DATE, 0);
                    dates.add(cal.getTime());

                    if (returnDate != null && !returnDate.equals("")) {
                        dateObjret = defaultDateFormat.parse(returnDate);
                        cal.setTime(dateObjret);
                        cal.add(Calendar.DATE, 0);
                        dates.add(cal.getTime());
                    } else {
                        cal.add(Calendar.DATE, 3);
                        dates.add(cal.getTime());
                    }
                    // Preselects the two-element onward/return list in RANGE mode on the plain
                    // picker.
                    setRangeSettingForCalender(dates, false, RANGE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (datePickStatus.equals(ROUND_TRIP) && datePickStatuscase.equals(ROUND_TRIP)) {
            // Same preselection as the previous case; only the return label update differs, being
            // skipped when no return is stored.
            range_selected = "range_selected";
            tv_depart.setText(Utils.getFormattedDateForCalender(onwardDate, "dd MMM yy, EEE"));
            try {
                if (returnDate != null && !returnDate.equals("")) {
                    tv_return.setText(Utils.getFormattedDateForCalender(returnDate, "dd MMM yy, EEE"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (lang_selected.equals("ar")) {
                    dateObj = defaultDateFormat.parse(onwardDate);
                    java.util.Calendar cal = java.util.Calendar.getInstance();
                    cal.setTime(dateObj);
                    dates = new ArrayList<Date>();
                    cal.add(Calendar.DATE, 0);
                    dates.add(cal.getTime());

                    if (returnDate != null && !returnDate.equals("")) {
                        dateObjret = defaultDateFormat.parse(returnDate);
                        cal.setTime(dateObjret);
                        cal.add(Calendar.DATE, 0);
                        dates.add(cal.getTime());
                    } else {
                        cal.add(Calendar.DATE, 3);
                        dates.add(cal.getTime());
                    }
                    setRangeSettingForUAECalender(dates, false, RANGE);
                } else {
                    dateObj = defaultDateFormat.parse(onwardDate);
                    java.util.Calendar cal = java.util.Calendar.getInstance();
                    cal.setTime(dateObj);
                    dates = new ArrayList<Date>();
                    cal.add(java.util.Calendar.DATE, 0);
                    dates.add(cal.getTime());

                    if (returnDate != null && !returnDate.equals("")) {
                        dateObjret = defaultDateFormat.parse(returnDate);
                        cal.setTime(dateObjret);
                        cal.add(Calendar.DATE, 0);
                        dates.add(cal.getTime());
                    } else {
                        cal.add(Calendar.DATE, 3);
                        dates.add(cal.getTime());
                    }
                    setRangeSettingForCalender(dates, false, RANGE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Fallback for any other pair: both labels are set straight from the stored strings
            // before parsing.
            range_selected = "range_selected";
            tv_depart.setText(Utils.getFormattedDateForCalender(onwardDate, "dd MMM yy, EEE"));
            tv_return.setText(Utils.getFormattedDateForCalender(returnDate, "dd MMM yy, EEE"));

            try {
                if (lang_selected.equals("ar")) {
                    dateObj = defaultDateFormat.parse(onwardDate);
                    java.util.Calendar cal = java.util.Calendar.getInstance();
                    cal.setTime(dateObj);
                    dates = new ArrayList<Date>();
                    cal.add(Calendar.DATE, 0);
                    dates.add(cal.getTime());

                    if (returnDate != null && !returnDate.equals("")) {
                        dateObjret = defaultDateFormat.parse(returnDate);
                        cal.setTime(dateObjret);
                        cal.add(Calendar.DATE, 0);
                        dates.add(cal.getTime());
                    } else {
                        cal.add(Calendar.DATE, 3);
                        dates.add(cal.getTime());
                    }
                    setRangeSettingForUAECalender(dates, false, RANGE);
                } else {
                    dateObj = defaultDateFormat.parse(onwardDate);
                    java.util.Calendar cal = java.util.Calendar.getInstance();
                    cal.setTime(dateObj);
                    dates = new ArrayList<Date>();
                    cal.add(java.util.Calendar.DATE, 0);
                    dates.add(cal.getTime());

                    if (returnDate != null && !returnDate.equals("")) {
                        dateObjret = defaultDateFormat.parse(returnDate);
                        cal.setTime(dateObjret);
                        cal.add(Calendar.DATE, 0);
                        dates.add(cal.getTime());
                    } else {
                        cal.add(Calendar.DATE, 3);
                        dates.add(cal.getTime());
                    }
                    setRangeSettingForCalender(dates, false, RANGE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // multi_city hides both return headers; round_trip shows the real return header; one_way
        // shows ll_return_dup, whose tap turns on range mode. Any other screen name leaves the
        // layout's own visibility.
        if (screenName!=null) {
            if (screenName.contentEquals("multi_city")) {
                ll_return_dup.setVisibility(View.GONE);
                ll_return.setVisibility(View.GONE);
            } else if (screenName.contentEquals("round_trip")) {
                ll_return_dup.setVisibility(View.GONE);
                ll_return.setVisibility(View.VISIBLE);
            } else if (screenName.contentEquals("one_way")) {
                ll_return_dup.setVisibility(View.VISIBLE);
                ll_return.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This Fuction Does All Calender Selection Functionality.
     */
    private void calenderSelectionFunctionality() {
        // The Done row is hidden by the layout until the first tap.
        ll_done.setVisibility(View.VISIBLE);
        if (lang_selected.equals("ar")) {
            mList_Dates = calendar_view_ar.getSelectedDates();
        } else {
            mList_Dates = calendar_view.getSelectedDates();
        }

        Date date = mList_Dates.get(0);
        onwardDateSelected = defaultDateFormat.format(date);

        // Single Date Selection Functionality
        if (datePickStatus != null && datePickStatus.contentEquals(ONE_WAY)) {
            tv_depart.setText(Utils.getFormattedDateForCalender(onwardDateSelected, "dd MMM yy, EEE"));
            ll_return_dup.setVisibility(View.VISIBLE);
            ll_return.setVisibility(View.GONE);
        } else if (datePickStatus != null && datePickStatus.contentEquals(ROUND_TRIP)) {
            tv_depart.setText(Utils.getFormattedDateForCalender(onwardDateSelected, "dd MMM yy, EEE"));
            tv_return.setText("");
        }

        if (range_selected.equalsIgnoreCase("range_selected")) {
            date = mList_Dates.get(0);
            // A previous two-ended range exists, so the tap moves one end of it rather than
            // starting over.
            if (dates != null && dates.size() > 1) {
                Date rangeStart = dates.get(0);
                // Reversing dates in place exposes its last element, the old return date; every
                // branch below that uses it replaces dates with a new list afterwards.
                Collections.reverse(dates);
                Date rangeEnd = dates.get(0);

                // Tap before the range: the tap becomes the new onward date and the old return is
                // kept. With a selection of just the tapped date, a range 10–15 and a tap on 8
                // gives [8, 15], and the re-init also refetches fares.
                if (date.before(rangeStart)) {
                    Collections.reverse(mList_Dates);
                    mList_Dates.add(rangeEnd);
                    dates = new ArrayList<Date>(mList_Dates);
                    Date onward = mList_Dates.get(0);
                    Collections.reverse(mList_Dates);
                    Date ret = mList_Dates.get(0);
                    setSelectedDates(onward, ret);
                    if (lang_selected.equals("ar")) {
                        setRangeSettingForUAECalender(dates, true, RANGE);
                    } else {
                        setRangeSettingForCalender(dates, true, RANGE);
                    }
                } else if (date.after(rangeEnd)) {
                    mList_Dates.add(rangeStart);
                    Collections.reverse(mList_Dates);
                    dates = new ArrayList<Date>(mList_Dates);
                    Date onward = mList_Dates.get(0);
                    Collections.reverse(mList_Dates);
                    Date ret = mList_Dates.get(0);
                    setSelectedDates(onward, ret);
                    if (lang_selected.equals("ar")) {
                        setRangeSettingForUAECalender(dates, false, RANGE);
                    } else {
                        setRangeSettingForCalender(dates, false, RANGE);
                    }
                } else if (date.before(rangeEnd)) {
                    mList_Dates.add(rangeStart);
                    Collections.reverse(mList_Dates);
                    dates = new ArrayList<Date>(mList_Dates);
                    Date onward = mList_Dates.get(0);
                    Collections.reverse(mList_Dates);
                    Date ret = mList_Dates.get(0);
                    setSelectedDates(onward, ret);
                    if (lang_selected.equals("ar")) {
                        setRangeSettingForUAECalender(dates, false, RANGE);
                    } else {
                        setRangeSettingForCalender(dates, false, RANGE);
                    }
                } else if (date.equals(rangeStart) || date.equals(rangeEnd)) {
                    Date onward = mList_Dates.get(0);
                    Collections.reverse(mList_Dates);
                    Date ret = mList_Dates.get(0);
                    onwardDate = defaultDateFormat.format(onward);
                    dates = new ArrayList<Date>(mList_Dates);
                    returnDate = defaultDateFormat.format(ret);
                    // Set Text Fieald Dates
                    setSelectedDates(onward, ret);
                }
            } else {
                date = mList_Dates.get(0);
                dates = new ArrayList<Date>(mList_Dates);
                Collections.reverse(mList_Dates);
                Date firstdate = mList_Dates.get(0);
                onwardDate = defaultDateFormat.format(date);
                if (mList_Dates.size() > 1) {
                    returnDate = defaultDateFormat.format(firstdate);
                    // Set Text Fieald Dates
                    setSelectedDates(date, firstdate);
                } else if (mList_Dates.size() == 1) {
                    // Applies after a return header set lastselecteddate: a tap later than that
                    // day sets both onward and return from the selection, which for one tapped
                    // date is the same day twice.
                    if (lastselecteddate != null && !lastselecteddate.equals("") && range_selected.equalsIgnoreCase("range_selected")) {
                        if (date.after(lastselecteddate)) {
                            onwardDate = defaultDateFormat.format(date);
                            returnDate = defaultDateFormat.format(firstdate);
                            setSelectedDates(date, firstdate);

                            try {
                                dateObj = defaultDateFormat.parse(onwardDate);
                                java.util.Calendar cal = java.util.Calendar.getInstance();
                                cal.setTime(dateObj);
                                ArrayList<Date> datesn = new ArrayList<Date>();
                                cal.add(java.util.Calendar.DATE, 0);
                                datesn.add(cal.getTime());

                                if (returnDate != null && !returnDate.equals("")) {
                                    dateObjret = defaultDateFormat.parse(returnDate);
                                    cal.setTime(dateObjret);
                                    cal.add(java.util.Calendar.DATE, 0);
                                    datesn.add(cal.getTime());
                                }
                            } catch (ParseException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    // In round-trip mode a lone tap becomes both the onward and the return date,
                    // and the real return header is shown.
                    if (datePickStatus.contentEquals(ROUND_TRIP)) {
                        if (defaultDateFormat.format(firstdate) != null) {
                            returnDate = defaultDateFormat.format(firstdate);
                            tv_return.setText(Utils.getFormattedDateForCalender(returnDate, "dd MMM yy, EEE"));
                            ll_return.setVisibility(View.VISIBLE);
                            ll_return_dup.setVisibility(View.GONE);
                        } else {
                            ll_return_dup.setVisibility(View.VISIBLE);
                            ll_return.setVisibility(View.GONE);
                        }
                    }

                    // When the tap is both onward and return, both labels show that day. When
                    // returnDate is still "", the return label shows the tap plus three days (a
                    // tap on day 10 shows day 13) while returnDate itself stays "".
                    if (onwardDate.equalsIgnoreCase(returnDate) && range_selected.equalsIgnoreCase("range_selected")) {
                        tv_depart.setText(Utils.getFormattedDateForCalender(onwardDate, "dd MMM yy, EEE"));
                        returnDate = defaultDateFormat.format(date);
                        tv_return.setText(Utils.getFormattedDateForCalender(returnDate, "dd MMM yy, EEE"));
                    } else if (range_selected.equalsIgnoreCase("range_selected") && returnDate.equals("")) {
                        tv_depart.setText(Utils.getFormattedDateForCalender(onwardDate, "dd MMM yy, EEE"));
                        Calendar retCal = Calendar.getInstance();
                        retCal.setTime(date);
                        retCal.add(Calendar.DATE, 3);
                        tv_return.setText(Utils.getFormattedDateForCalender(defaultDateFormat.format(retCal.getTime()), "dd MMM yy, EEE"));
                        ll_return.setVisibility(View.VISIBLE);
                        ll_return_dup.setVisibility(View.GONE);
                    } else if (onwardDate.equalsIgnoreCase(returnDate) && range_selected.equalsIgnoreCase("range_deselected")) {
                        tv_depart.setText(Utils.getFormattedDateForCalender(onwardDate, "dd MMM yy, EEE"));
                        ll_return_dup.setVisibility(View.VISIBLE);
                        ll_return.setVisibility(View.GONE);
                    }
                }
            }
        } else if (range_selected.equalsIgnoreCase("range_deselected") && mList_Dates.size() == 1) {
            date = mList_Dates.get(0);
            Collections.reverse(mList_Dates);
            Date firstdate = mList_Dates.get(0);
            onwardDate = defaultDateFormat.format(date);
            dates = new ArrayList<Date>(mList_Dates);
        }
        // Runs last so multi-city screens never show a return header, whatever the branches above
        // set.
        if (screenName!=null&&screenName.contentEquals("multi_city")) {
            ll_return_dup.setVisibility(View.GONE);
            ll_return.setVisibility(View.GONE);
        }

    }

    //  Set Listeners
    private void setListeners() {
        bt_done.setOnClickListener(this);
        ll_cancel.setOnClickListener(this);
        ll_depart.setOnClickListener(this);
        ll_return.setOnClickListener(this);
        ll_return_dup.setOnClickListener(this);
        // Both pickers share the same handler; unselect events are ignored, so the state changes
        // only on a new selection.
        calendar_view.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                calenderSelectionFunctionality();
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });

        calendar_view_ar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                calenderSelectionFunctionality();
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });
    }

    /**
     * Set Range Setting In Common Calender
     */
    private void setRangeSettingForCalender(ArrayList<Date> selectedDates, boolean isApiCall, String type) {
        // For One Way
        if (type != null && type.contentEquals(SINGLE)) {
            if (selectedDates != null && selectedDates.size() > 0) {
                calendar_view.init(new Date(), nextYear.getTime(), new Locale("en", "US")).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDates(selectedDates);
            } else {
                calendar_view.init(new Date(), nextYear.getTime(), new Locale("en", "US")).inMode(CalendarPickerView.SelectionMode.SINGLE);
            }
        }
        // For Round Trip
        else {
            if (selectedDates != null && selectedDates.size() > 0) {
                calendar_view.init(new Date(), nextYear.getTime(), new Locale("en", "US")).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(selectedDates);
            } else {
                calendar_view.init(new Date(), nextYear.getTime(), new Locale("en", "US")).inMode(CalendarPickerView.SelectionMode.RANGE);
            }
        }
        // Callers set the fields before calling this, because getAPICall builds its request from
        // onwardDate, range_selected, fromVal and toVal.
        if (isApiCall) {
            getAPICall();
        }
    }

    /**
     * Set Range Setting In UAE Calender
     */
    private void setRangeSettingForUAECalender(ArrayList<Date> selectedDates, boolean isApiCall, String type) {
        // For One Way
        if (type != null && type.contentEquals(SINGLE)) {
            if (selectedDates != null && selectedDates.size() > 0) {
                calendar_view_ar.init(new Date(), nextYear.getTime(), new Locale("ar", "EG")).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDates(selectedDates);
            } else {
                calendar_view_ar.init(new Date(), nextYear.getTime(), new Locale("ar", "EG")).inMode(CalendarPickerView.SelectionMode.SINGLE);
            }
        }
        // For Round Trip
        else {
            if (selectedDates != null && selectedDates.size() > 0) {
                calendar_view_ar.init(new Date(), nextYear.getTime(), new Locale("ar", "EG")).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(selectedDates);
            } else {
                calendar_view_ar.init(new Date(), nextYear.getTime(), new Locale("ar", "EG")).inMode(CalendarPickerView.SelectionMode.RANGE);
            }
        }
        if (isApiCall) {
            getAPICall();
        }
    }

    /**
     * Set Text Fields Dates
     */
    private void setSelectedDates(Date start, Date end) {
        onwardDate = defaultDateFormat.format(start);
        returnDate = defaultDateFormat.format(end);
        tv_depart.setText(Utils.getFormattedDateForCalender(onwardDate, "dd MMM yy, EEE"));
        tv_return.setText(Utils.getFormattedDateForCalender(returnDate, "dd MMM yy, EEE"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_done:
                doneAction();
                break;
            // Finishes without setResult, so the caller receives the activity's default cancelled
            // result and no preference is written.
            case R.id.ll_cancel:
                finish();
                break;
            case R.id.ll_depart:
                // Only acts in range mode: it switches to single mode, collapses the selection to
                // the onward date and refetches fares. Tapping again while already in single mode
                // does nothing.
                if (range_selected != null && range_selected.contentEquals("range_selected")) {
                    range_selected = "range_deselected";
                    datePickStatus = ONE_WAY;
                    if (screenName != null && screenName.contentEquals("multi_city")) {
                        ll_return_dup.setVisibility(View.GONE);
                        ll_return.setVisibility(View.GONE);
                    } else {
                        ll_return_dup.setVisibility(View.VISIBLE);
                        ll_return.setVisibility(View.GONE);
                    }
                    try {
                        // If onwardDate cannot be parsed, the mode and header visibility have
                        // already switched, but the picker is not re-initialised.
                        dateObj = defaultDateFormat.parse(onwardDate);
                        java.util.Calendar cal = java.util.Calendar.getInstance();
                        cal.setTime(dateObj);
                        dates = new ArrayList<Date>();
                        cal.add(java.util.Calendar.DATE, 0);
                        dates.add(cal.getTime());
                        if (lang_selected.equals("ar")) {
                            setRangeSettingForUAECalender(dates, true, SINGLE);
                        } else {
                            setRangeSettingForCalender(dates, true, SINGLE);
                        }
                        tv_depart.setText(Utils.getFormattedDateForCalender(onwardDate, "dd MMM yy, EEE"));
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }


                }
                break;
            case R.id.ll_return:
                // Only acts in single mode: it switches to range mode and proposes a return three
                // days after the onward date.
                if (range_selected != null && range_selected.contentEquals("range_deselected")) {
                    range_selected = "range_selected";
                    datePickStatus = ROUND_TRIP;
                    ll_return_dup.setVisibility(View.GONE);
                    ll_return.setVisibility(View.VISIBLE);

                    try {
                        // Clearing returnDate first means the check below always takes the else
                        // branch, so the proposal is always onward plus three days: an onward date
                        // on day 10 gives a return on day 13.
                        returnDate = "";
                        dateObj = defaultDateFormat.parse(onwardDate);
                        java.util.Calendar cal = java.util.Calendar.getInstance();
                        cal.setTime(dateObj);
                        dates = new ArrayList<Date>();
                        cal.add(java.util.Calendar.DATE, 0);
                        dates.add(cal.getTime());

                        if (returnDate != null && !returnDate.equals("")) {
                            dateObjret = defaultDateFormat.parse(returnDate);
                            cal.setTime(dateObjret);
                            cal.add(Calendar.DATE, 0);
                            dates.add(cal.getTime());
                        } else {
                            cal.add(java.util.Calendar.DATE, 3);
                            dates.add(cal.getTime());
                            returnDate = defaultDateFormat.format(dates.get(1));
                            tv_return.setText(Utils.getFormattedDateForCalender(returnDate, "dd MMM yy, EEE"));
                        }
                        if (lang_selected.equals("ar")) {
                            setRangeSettingForUAECalender(dates, true, RANGE);
                        } else {
                            setRangeSettingForCalender(dates, true, RANGE);
                        }
                        // Remembers the onward day so a later single tap after it is treated as
                        // the new trip in calenderSelectionFunctionality.
                        lastselecteddate = dates.get(0);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            // Same switch to range mode as the ll_return case, triggered from the placeholder
            // return header shown in single mode.
            case R.id.ll_return_dup:
                if (range_selected != null && range_selected.contentEquals("range_deselected")) {
                    range_selected = "range_selected";
                    datePickStatus = ROUND_TRIP;

                    ll_return_dup.setVisibility(View.GONE);
                    ll_return.setVisibility(View.VISIBLE);

                    try {
                        returnDate = "";
                        dateObj = defaultDateFormat.parse(onwardDate);
                        java.util.Calendar cal = java.util.Calendar.getInstance();
                        cal.setTime(dateObj);
                        dates = new ArrayList<Date>();
                        cal.add(java.util.Calendar.DATE, 0);
                        dates.add(cal.getTime());

                        if (returnDate != null && !returnDate.equals("")) {
                            dateObjret = defaultDateFormat.parse(returnDate);
                            cal.setTime(dateObjret);
                            cal.add(java.util.Calendar.DATE, 0);
                            dates.add(cal.getTime());
                        } else {
                            cal.add(java.util.Calendar.DATE, 3);
                            dates.add(cal.getTime());
                            returnDate = defaultDateFormat.format(dates.get(1));
                            tv_return.setText(Utils.getFormattedDateForCalender(returnDate, "dd MMM yy, EEE"));
                        }
                        if (lang_selected.equals("ar")) {
                            setRangeSettingForUAECalender(dates, true, RANGE);
                        } else {
                            setRangeSettingForCalender(dates, true, RANGE);
                        }
                        lastselecteddate = dates.get(0);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Do Action On Done
     */
    private void doneAction() {
        List<Date> dateObj;
        if (lang_selected.equals("ar")) {
            dateObj = calendar_view_ar.getSelectedDates();
            // Two or more dates: the first is the onward date and the last the return.
            if (dateObj.size() > 1) {
                Date date_start = dateObj.get(0);
                Collections.reverse(dateObj);
                Date date_end = dateObj.get(0);
                onwardDate = defaultDateFormat.format(date_start);
                returnDate = defaultDateFormat.format(date_end);

                // For Past Date Logic
                try {
                    Calendar calendar = Calendar.getInstance();
                    // Formatting now and parsing it back gives today at midnight, so a start date
                    // on today passes and only earlier days are rejected.
                    String today = defaultDateFormat.format(calendar.getTime());
                    Date selecteddate = date_start;
                    if (selecteddate.before(defaultDateFormat.parse(today))) {
                        Utils.showToast(context, getString(R.string.str_selectdtlogic));
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromDate), onwardDate);
                SharedPreferencesManager.writeString(context, getString(R.string.str_preference_toDate), returnDate);
            } else if (dateObj.size() == 1) {
                // A single date is used as both onward and return; reversing a one-element list
                // leaves it unchanged.
                Date date_start = dateObj.get(0);
                Collections.reverse(dateObj);
                Date date_end = dateObj.get(0);

                // For Past Date Logic
                try {
                    Calendar calendar = Calendar.getInstance();
                    String today = defaultDateFormat.format(calendar.getTime());
                    Date selecteddate = date_start;
                    if (selecteddate.before(defaultDateFormat.parse(today))) {
                        Utils.showToast(context, getString(R.string.str_selectdtlogic));
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                onwardDate = defaultDateFormat.format(date_start);
                returnDate = defaultDateFormat.format(date_end);

                // Here range mode survives a one-day selection only if it was already on;
                // otherwise the result reports single mode.
                if (onwardDate.equalsIgnoreCase(returnDate) && range_selected.equalsIgnoreCase("range_selected")) {
                    range_selected = "range_selected";
                } else {
                    range_selected = "range_deselected";
                }

                SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromDate), onwardDate);
                SharedPreferencesManager.writeString(context, getString(R.string.str_preference_toDate), returnDate);
            }

            // The caller receives the mode and the onward date; the return date travels only
            // through the toDate preference.
            Intent intent = new Intent();
            intent.putExtra("range_selected", range_selected);
            intent.putExtra("deptdateselector", onwardDate);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            dateObj = calendar_view.getSelectedDates();
            if (dateObj.size() > 1) {
                Date date_start = dateObj.get(0);
                Collections.reverse(dateObj);
                Date date_end = dateObj.get(0);

                onwardDate = defaultDateFormat.format(date_start);
                returnDate = defaultDateFormat.format(date_end);

                // For Past Date Logic
                try {
                    Calendar calendar = Calendar.getInstance();
                    String today = defaultDateFormat.format(calendar.getTime());
                    Date selecteddate = date_start;
                    if (selecteddate.before(defaultDateFormat.parse(today))) {
                        Utils.showToast(context, getString(R.string.str_selectdtlogic));
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromDate), onwardDate);
                SharedPreferencesManager.writeString(context, getString(R.string.str_preference_toDate), returnDate);
            } else if (dateObj.size() == 1) {
                Date date_start = dateObj.get(0);
                Collections.reverse(dateObj);
                Date date_end = dateObj.get(0);

                // For Past Date Logic
                try {
                    Calendar calendar = Calendar.getInstance();
                    String today = defaultDateFormat.format(calendar.getTime());
                    Date selecteddate = date_start;
                    if (selecteddate.before(defaultDateFormat.parse(today))) {
                        Utils.showToast(context, getString(R.string.str_selectdtlogic));
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                onwardDate = defaultDateFormat.format(date_start);
                returnDate = defaultDateFormat.format(date_end);

                // Unlike the ar branch, a one-day selection in round-trip mode is returned as
                // range mode even when range_selected was "range_deselected".
                if (onwardDate.equalsIgnoreCase(returnDate) && range_selected.equalsIgnoreCase("range_selected") && datePickStatus.equals(ROUND_TRIP)) {
                    range_selected = "range_selected";
                } else if (onwardDate.equalsIgnoreCase(returnDate) && range_selected.equalsIgnoreCase("range_deselected") && datePickStatus.equals(ROUND_TRIP)) {
                    range_selected = "range_selected";
                } else {
                    range_selected = "range_deselected";
                }

                SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromDate), onwardDate);
                SharedPreferencesManager.writeString(context, getString(R.string.str_preference_toDate), returnDate);
            }

            Intent intent = new Intent();
            intent.putExtra("range_selected", range_selected);
            intent.putExtra("deptdateselector", onwardDate);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Skips the fare lookup when fromVal is "DEP", toVal is "ARR" or the class is anything but
     * "Economy". fromVal, toVal and classselector must be non-null. Any exception while building
     * or queueing the request is caught here, including a StringIndexOutOfBoundsException when
     * onwardDate is shorter than seven characters, for example "".
     */
    private void getAPICall() {
        if (fromVal.equals("DEP") || toVal.equals("ARR") ||
                !classselector.equals("Economy")) {

        } else {
            if (AppUtil.checkConnection(context)) {
                try {
                    makeJsonAPIFor_FareCalender();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no connection a non-cancelable alert is shown; the fourth argument is
                // passed as false, and no request is queued.
                Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
            }
        }
    }

    /**
     * Class For Set Decorator For Local Calender
     */
    public class SampleDecoratorForNull implements CalendarCellDecorator {
        @Override
        public void decorate(CalendarCellView cellView, Date date) {
            // Date.getDate returns the day of month, 1 to 31, so day 5 is shown as "05".
            String day = Integer.toString(date.getDate());
            day = addZeroToDate(day);

            cellView.getDayOfMonthTextView().setText(day);
        }
    }

    /**
     * Class For Set Decorator For Calender Fare
     */
    public class SampleDecorator implements CalendarCellDecorator {
        @Override
        public void decorate(CalendarCellView cellView, Date date) {
            String day = Integer.toString(date.getDate());
            // Date.getMonth is zero-based, so addZeroToMonth maps it to the two-digit one-based
            // form used in owDt; for example 2 becomes "03".
            String month = Integer.toString(date.getMonth());
            month = addZeroToMonth(month);
            day = addZeroToDate(day);

            // The trailing newline and spaces keep the same two-line height as cells that carry a
            // fare.
            SpannableString dateNumberSpan = new SpannableString(day + "\n   ");
            if (isTablet) {
                dateNumberSpan.setSpan(new RelativeSizeSpan(1.6f), 0, day.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                dateNumberSpan.setSpan(new RelativeSizeSpan(1.1f), 0, day.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            dateNumberSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, day.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            cellView.getDayOfMonthTextView().setGravity(Gravity.CENTER);
            cellView.getDayOfMonthTextView().setText(dateNumberSpan);

            if (mList_fare_calender != null) {
                if (mList_fare_calender.size() == 0) {
                    SpannableString dateNumberSpan00 = new SpannableString(day + "\n   ");
                    if (isTablet) {
                        dateNumberSpan.setSpan(new RelativeSizeSpan(1.6f), 0, day.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        dateNumberSpan.setSpan(new RelativeSizeSpan(1.1f), 0, day.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    dateNumberSpan00.setSpan(new StyleSpan(Typeface.NORMAL), 0, day.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    cellView.getDayOfMonthTextView().setGravity(Gravity.CENTER);
                    cellView.getDayOfMonthTextView().setText(dateNumberSpan00);
                } else {
                    // Every matching entry calls setText, so if several entries match one cell,
                    // the last one in the list decides the text.
                    if (flightlist_ow_bestfare.size() > 0 && flightlist_ow_bestfare != null) {
                        for (int i = 0; i < flightlist_ow_bestfare.size(); i++) {
                            String owDate = flightlist_ow_bestfare.get(i).getOwDt();
                            // owDt is read by position: characters 0–2 are the day and 3–5 the
                            // month, so a string shaped "dd?MM..." is expected. Both parts are two
                            // characters, so contains acts as equality here, and the year is not
                            // compared.
                            owDate = owDate.substring(3, 5);
                            String owDateDay = flightlist_ow_bestfare.get(i).getOwDt();
                            owDateDay = owDateDay.substring(0, 2);
                            if (owDate.contains(month) && owDateDay.equalsIgnoreCase(day)) {
                                String fare = flightlist_ow_bestfare.get(i).getNtFr();
                                // "dd\n" is three characters long, which is why the fare spans
                                // below start at index 3.
                                SpannableString dateNumberSpan00 = new SpannableString(day + "\n" + fare);
                                if (isTablet) {
                                    dateNumberSpan00.setSpan(new RelativeSizeSpan(1.6f), 0, day.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    dateNumberSpan00.setSpan(new RelativeSizeSpan(1.0f), 3, dateNumberSpan00.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                } else {
                                    dateNumberSpan00.setSpan(new RelativeSizeSpan(1.1f), 0, day.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    dateNumberSpan00.setSpan(new RelativeSizeSpan(0.8f), 3, dateNumberSpan00.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                }

                                dateNumberSpan00.setSpan(new StyleSpan(Typeface.NORMAL), 0, day.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                // The fare colour is chosen in steps: aqua for the current month,
                                // white otherwise, then white for a selected cell or for the first
                                // or last day of a range, and aqua for middle range days.
                                if (cellView.isCurrentMonth()) {
                                    dateNumberSpan00.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.aqua_blue)), 3, dateNumberSpan00.length(), 0);
                                } else {
                                    dateNumberSpan00.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 3, dateNumberSpan00.length(), 0);
                                }

                                if (cellView.getDayOfMonthTextView().isSelected()) {
                                    dateNumberSpan00.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 3, dateNumberSpan00.length(), 0);
                                }

                                if (cellView.getRangeState() == RangeState.FIRST) {
                                    dateNumberSpan00.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 3, dateNumberSpan00.length(), 0);
                                } else if (cellView.getRangeState() == RangeState.MIDDLE) {
                                    dateNumberSpan00.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.aqua_blue)), 3, dateNumberSpan00.length(), 0);
                                } else if (cellView.getRangeState() == RangeState.LAST) {
                                    dateNumberSpan00.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 3, dateNumberSpan00.length(), 0);
                                }

                                cellView.getDayOfMonthTextView().setText(dateNumberSpan00);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Call calender fare API
     */
    public void makeJsonAPIFor_FareCalender() {
        // Service URL is built by Utils from the stored country and the fixed endpoint path.
        String url = Utils.getSupportUrlService(country_selected, "Utility/GetFareCalendarTPC");

        Date d = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        String current = formatter.format(d);
        // current is dd/MM/yyyy, so characters 3–5 are the current month.
        String currentmon = current.substring(3, 5);
        String currentyear = current.substring(6, 10);
        if (onwardDate != null) {
            AndroidLogs.e(TAG, "onwardDate-- " + onwardDate);
            // onwardDate is yyyy-MM-dd: characters 5–7 are the month and 0–4 the year.
            owDatemonth = onwardDate.substring(5, 7);
            String year = onwardDate.substring(0, 4);

            // The request date is always the first of the onward month. If that month equals the
            // current month, the year of onwardDate is used. For example, an onward date in the
            // current month gives "01/<current month>/<onward year>". Any other month takes its year from
            // onwardDate.
            if (currentmon.equalsIgnoreCase(owDatemonth)) {
                owDtval = "01" + "/" + currentmon + "/" + year;
            } else {
                owDtval = "01" + "/" + owDatemonth + "/" + year;
            }
        }

        // In range mode origin and destination are swapped; in single mode they are sent as given.
        // If range_selected holds neither value, the fare fields keep their previous values,
        // initially "".
        if (!fromVal.equals("DEP") && !toVal.equals("ARR")) {
            if (range_selected.equalsIgnoreCase("range_selected")) {
                fromVal_fare = toVal;
                toVal_fare = fromVal;
            } else if (range_selected.equalsIgnoreCase("range_deselected")) {
                fromVal_fare = fromVal;
                toVal_fare = toVal;
            }
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("from", fromVal_fare);
            obj.put("to", toVal_fare);
            obj.put("srTyp", "O");
            obj.put("owDt", owDtval);
            obj.put("rtDt", "");

            // An empty stored utl is replaced by the value from Utils.GetUtl.
            if (utl.contentEquals("")) {
                obj.put("utl", Utils.GetUtl(getApplicationContext()));
            } else {
                obj.put("utl", utl);
            }
            obj.put("aui", Utils.auiVal);

            // Guest users, and signed-in users missing either a stored utl or password, are sent
            // the default credentials; only a user with both stored sends their own email and
            // password.
            if (user_active.equals("Guest")) {
                obj.put("uid", "default@default.com");
                obj.put("pwd", "default");
            } else if (!utl.contentEquals("") && !passwrd.contentEquals("")) {
                obj.put("uid", uID);
                obj.put("pwd", passwrd);
            } else {
                obj.put("uid", "default@default.com");
                obj.put("pwd", "default");
            }
            // Sent as a string, like every other field in the body.
            obj.put("daycnt", "120");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Clearing first makes each response replace the previous fares instead of adding
                // to them.
                flightlist_ow_bestfare.clear();
                text = response.toString();
                try {
                    JSONObject jsonOBJ = new JSONObject(text);
                    String status = jsonOBJ.getString("Status");

                    if (status.equals("Success")) {
                        //Object Array
                        owArray = jsonOBJ.getJSONArray("calendar");
                        // Each entry needs owDt, rtDt, ntFr, owa and rta; a missing key throws
                        // JSONException, which ends parsing but keeps the entries already added.
                        for (int i = 0; i < owArray.length(); i++) {
                            owObj = owArray.getJSONObject(i);

                            AKBC_FareCalenderListItem item = new AKBC_FareCalenderListItem();
                            item.setOwDt(owObj.getString("owDt"));
                            item.setRtDt(owObj.getString("rtDt"));
                            item.setNtFr(owObj.getString("ntFr"));
                            item.setOwa(owObj.getString("owa"));
                            item.setRta(owObj.getString("rta"));
                            flightlist_ow_bestfare.add(item);
                        }

                    } else {
                        // A non-success status is reported to the error log service together with
                        // the request, with the password removed by requestForLog.
                        JSONObject jsonobj = new JSONObject();
                        try {
                            jsonobj.put("AUI", Utils.auiVal);
                            jsonobj.put("Classname", "GetFareCalendarTPC");
                            jsonobj.put("ErrorCode", "1111");
                            jsonobj.put("LogDate", formattedDate);
                            jsonobj.put("LogRemarks", jsonOBJ.getString("Status") + " " + requestForLog(obj));
                            jsonobj.put("Password", "default");
                            jsonobj.put("ProcedureName", "ErrorLog");
                            jsonobj.put("SID", "ERRORLOG");
                            jsonobj.put("UTL", utl);
                            jsonobj.put("Username", "default@default.com");
                            jsonobj.put("Workflow", "makeJsonAPIFor_FareCalender");
                            Utils.makeJsonAPI_Volly(getApplicationContext(), "https://applogs.example/WPErrorLogs.svc/ProcessErrorLogs", jsonobj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Fares found switch the visible picker to the fare decorator; none found switches
                // it back to the plain one.
                if (flightlist_ow_bestfare != null && flightlist_ow_bestfare.size() > 0) {
                    onPostOW();
                } else {
                    if (lang_selected.equals("ar")) {
                        calendar_view_ar.setDecorators(Arrays.<CalendarCellDecorator>asList(new SampleDecoratorForNull()));
                    } else {
                        calendar_view.setDecorators(Arrays.<CalendarCellDecorator>asList(new SampleDecoratorForNull()));
                    }
                }
            }

        }, new Response.ErrorListener() {
            // A failed or timed-out request is logged and reported, and the fare list and
            // decorator keep their previous state.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                JSONObject jsonobj = new JSONObject();
                try {
                    jsonobj.put("AUI", Utils.auiVal);
                    jsonobj.put("Classname", "GetFareCalendarTPC");
                    jsonobj.put("ErrorCode", "1111");
                    jsonobj.put("LogDate", formattedDate);
                    jsonobj.put("LogRemarks", "TimeOut Fare Calender :- " + requestForLog(obj));
                    jsonobj.put("Password", "default");
                    jsonobj.put("ProcedureName", "ErrorLog");
                    jsonobj.put("SID", "ERRORLOG");
                    jsonobj.put("UTL", utl);
                    jsonobj.put("Username", "default@default.com");
                    jsonobj.put("Workflow", "makeJsonAPIFor_FareCalender");
                    Utils.makeJsonAPI_Volly(getApplicationContext(), "https://applogs.example/WPErrorLogs.svc/ProcessErrorLogs", jsonobj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares the JSON body type; the request body itself is the obj built above.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Each attempt waits 27000 ms, with Volley's default retry count and backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(27000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_ow");
    }

    /**
     * Request text for the error log, without the password
     */
    private String requestForLog(JSONObject request) {
        // Parsing the string form builds a separate object, so removing "pwd" here leaves the
        // request that was sent untouched. Returns "" if the copy cannot be built.
        try {
            JSONObject copy = new JSONObject(request.toString());
            copy.remove("pwd");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Collects each item's ntFr; SampleDecorator checks only whether this list exists and is
     * empty, and reads fares from flightlist_ow_bestfare.
     */
    public void onPostOW() {
        mList_fare_calender = new ArrayList<String>();

        if (flightlist_ow_bestfare.size() > 0) {
            for (int i = 0; i < flightlist_ow_bestfare.size(); i++) {
                String faredate = flightlist_ow_bestfare.get(i).getNtFr();
                mList_fare_calender.add(faredate);
            }
        }

        if (lang_selected.equals("ar")) {
            // Installing a new decorator on the visible picker is what makes the fares appear in
            // its cells.
            calendar_view_ar.setDecorators(Arrays.<CalendarCellDecorator>asList(new SampleDecorator()));
        } else {
            calendar_view.setDecorators(Arrays.<CalendarCellDecorator>asList(new SampleDecorator()));
        }
    }

    /**
     * this Method use for Month Code
     * * To Add Zero In Single Digit
     */
    private String addZeroToMonth(String tempMonth) {
        if (tempMonth.equalsIgnoreCase("0")) {
            tempMonth = "01";
        } else if (tempMonth.equalsIgnoreCase("1")) {
            tempMonth = "02";
        } else if (tempMonth.equalsIgnoreCase("2")) {
            tempMonth = "03";
        } else if (tempMonth.equalsIgnoreCase("3")) {
            tempMonth = "04";
        } else if (tempMonth.equalsIgnoreCase("4")) {
            tempMonth = "05";
        } else if (tempMonth.equalsIgnoreCase("5")) {
            tempMonth = "06";
        } else if (tempMonth.equalsIgnoreCase("6")) {
            tempMonth = "07";
        } else if (tempMonth.equalsIgnoreCase("7")) {
            tempMonth = "08";
        } else if (tempMonth.equalsIgnoreCase("8")) {
            tempMonth = "09";
        } else if (tempMonth.equalsIgnoreCase("9")) {
            tempMonth = "10";
        } else if (tempMonth.equalsIgnoreCase("10")) {
            tempMonth = "11";
        } else if (tempMonth.equalsIgnoreCase("11")) {
            tempMonth = "12";
        } else {
            tempMonth = "";
        }
        return tempMonth;
    }

    /**
     * this Method use for Date Code
     * * To Add Zero In Single Digit
     */
    private String addZeroToDate(String day) {
        if (day.equalsIgnoreCase("1")) {
            day = "01";
        } else if (day.equalsIgnoreCase("2")) {
            day = "02";
        } else if (day.equalsIgnoreCase("3")) {
            day = "03";
        } else if (day.equalsIgnoreCase("4")) {
            day = "04";
        } else if (day.equalsIgnoreCase("5")) {
            day = "05";
        } else if (day.equalsIgnoreCase("6")) {
            day = "06";
        } else if (day.equalsIgnoreCase("7")) {
            day = "07";
        } else if (day.equalsIgnoreCase("8")) {
            day = "08";
        } else if (day.equalsIgnoreCase("9")) {
            day = "09";
        }
        return day;
    }
}
