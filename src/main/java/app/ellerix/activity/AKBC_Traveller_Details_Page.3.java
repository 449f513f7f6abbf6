package app.ellerix.activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.AKBC_GST_Info;
import app.ellerix.model.AKBC_Mcity_Promo;
import app.ellerix.model.AKBC_SSRListItem;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import java.util.ArrayList;

public class AKBC_Traveller_Details_Page extends AppCompatActivity {

    private Context context;
    String adultcnt, childcnt, infantcnt, amount, classselector, uID, fareselector,
            custID, passwrd, user_active, MobileNumber, fname, lname, address, country, city,
            pincode;
    String utl = "", country_selected = "", lang_selected = "", traveller_check = "", fullName_user = "";
    String mFromDate, mToDate;
    String upl_itinerary;
    String upl_seat;
    String CameFrom = "";
    String CountryFrom = "";
    String txId = "";
    String insuerance_price = "0";
    String arCod = "";
    String noDy = "";
    SharedPreferences preferences;
    ArrayList<String> airline_list = new ArrayList<>();
    ArrayList<AKBC_Mcity_Promo> mList_Promocode_info = new ArrayList<>();
    private boolean ssr_applicable = false;
    private boolean isInsuranceSelected = false;
    private boolean cleverTap_url = false;

    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow, mArrayList_pricing_ret, mArrayList_pricing_ow3, mArrayList_pricing_ow4;
    ArrayList<AKBC_FlightListItem> ArrayList_Total = new ArrayList<>();
    ArrayList<AKBC_FlightListMcityItem> arraylist_multicity = new ArrayList<>();

    // Meal / Baggage arrayslist
    ArrayList<AKBC_SSRListItem> arraylist_ssr_meal_info1, arraylist_ssr_baggage_info1;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_meal_info_ret, arraylist_ssr_baggage_info_ret;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_meal_info_mul_3, arraylist_ssr_meal_info_mul_4, arraylist_ssr_sport_info_mul_3, arraylist_ssr_sport_info_mul_4;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_baggage_info_mul_3, arraylist_ssr_baggage_info_mul_4;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_meal;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_baggage;

    private void getIntentData() {

        preferences = getSharedPreferences(this.getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        utl = preferences.getString(this.getString(R.string.str_preference_utl), "");
        custID = preferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        // These defaults apply only when the key has never been written. Unlike the address and
        // name fields below, an empty stored email or active state is kept as "".
        uID = preferences.getString(this.getString(R.string.str_preference_EmailId), "default@default.com");
        user_active = preferences.getString(this.getString(R.string.str_preference_user_active), "Guest");
        MobileNumber = preferences.getString(getString(R.string.str_preference_Mobile_Number), "");
        fname = preferences.getString(getString(R.string.str_preference_Firstnm), "Guest1");
        lname = preferences.getString(getString(R.string.str_preference_Lastnm), "Guest2");
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
        lang_selected = preferences.getString(getString(R.string.str_preference_lang), "");
        traveller_check = preferences.getString(getString(R.string.str_preference_traveller_check), "0");
        address = preferences.getString(getString(R.string.str_preference_address), "DADAR");
        fullName_user = preferences.getString(getString(R.string.str_preference_username), "");
        country = preferences.getString(getString(R.string.str_preference_Country), "INDIA");
        city = preferences.getString(getString(R.string.str_preference_City), "MUMBAI");
        pincode = preferences.getString(getString(R.string.str_preference_pincode), "400001");
        upl_seat = preferences.getString(getString(R.string.str_upl_get_fare_quote_dom), "");
        mFromDate = preferences.getString(getString(R.string.str_preference_fromDate), "");
        mToDate = preferences.getString(getString(R.string.str_preference_toDate), "");

        // getString falls back to its default only when the key is absent. A key stored as an
        // empty string comes back as "", so these checks apply the same fallback values in that
        // case too.
        if (country.equals("")) {
            country = "INDIA";
        }

        if (city.equals("")) {
            city = "MUMBAI";
        }

        if (pincode.equals("")) {
            pincode = "400001";
        }

        if (address.equals("")) {
            address = "DADAR";
        }

        if (fname.equals("")) {
            fname = "Guest1";
        }

        if (lname.equals("")) {
            lname = "Guest2";
        }

        // The stored transaction id is reset to "" each time this page loads. apply() writes in
        // the background, so nothing here waits for the write to finish.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(this.getString(R.string.str_preference_transactionID), "");
        editor.apply();

        final Intent intent = getIntent();

        adultcnt = intent.getStringExtra("adultcnt");
        childcnt = intent.getStringExtra("childcnt");
        infantcnt = intent.getStringExtra("infantcnt");
        amount = intent.getStringExtra("amount1");
        classselector = intent.getStringExtra("classselector");
        fareselector = intent.getStringExtra("fareselector");
        // This is a static field, so the value outlives this activity and keeps the last fare
        // selector set.
        Utils.FARE_SELECTOR = fareselector;
        // getStringExtra returns null when the extra is missing, which replaces the "0" this field
        // starts with.
        insuerance_price = intent.getStringExtra("insuerance_price");
        // Both boolean extras default to false when the caller does not pass them.
        isInsuranceSelected = intent.getBooleanExtra("insurance_selected", false);
        ssr_applicable = intent.getBooleanExtra("ssr_aplicable", false);
        CameFrom = intent.getStringExtra("CameFrom");
        upl_itinerary = intent.getStringExtra("uplrt1itinerary");
        // getSerializableExtra returns null when the key is absent. Each of these unchecked casts
        // can therefore swap the empty lists the fields start with for null, so readers of these
        // fields must handle null.
        airline_list = (ArrayList<String>) getIntent().getSerializableExtra("list_stop_airlines");
        CountryFrom = intent.getStringExtra("CountryFrom");
        mList_Promocode_info = (ArrayList<AKBC_Mcity_Promo>) getIntent().getSerializableExtra("promoinfo");
        ArrayList_Total = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("ArrayList_Total");
        mArrayList_pricing_ow = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("mArrayList_pricing_ow");
        mArrayList_pricing_ret = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("mArrayList_pricing_ret");
        mArrayList_pricing_ow3 = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("mArrayList_pricing_ow3");
        mArrayList_pricing_ow4 = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("mArrayList_pricing_ow4");
        arraylist_multicity = (ArrayList<AKBC_FlightListMcityItem>) getIntent().getSerializableExtra("arraylistMulticity");
        arraylist_ssr_meal_info1 = (ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_meal_info1");
        arraylist_ssr_baggage_info1 = (ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_baggage_info1");
        arraylist_ssr_meal_info_ret = (ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_meal_info_ret");
        arraylist_ssr_baggage_info_ret = (ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_baggage_info_ret");
        arraylist_ssr_baggage_info_mul_3 = (ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_baggage_info_mul_3");
        arraylist_ssr_baggage_info_mul_4 = (ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_baggage_info_mul_4");
        arraylist_ssr_meal_info_mul_3 = (ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_meal_info_mul_3");
        arraylist_ssr_meal_info_mul_4 = (ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_meal_info_mul_4");
        arraylist_ssr_sport_info_mul_3 = (ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_sport_info_mul_3");
        arraylist_ssr_sport_info_mul_4 = (ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_sport_info_mul_4");

        noDy = intent.getStringExtra("noDy");
        arCod = intent.getStringExtra("arCod");

        // This must run after every SSR extra above has been read, because it copies those lists
        // into the combined meal and baggage lists.
        setSSRintoSingleArray();

        cleverTap_url = intent.getBooleanExtra("cleverTap_url", false);

        // With a non-empty txId, callGetItineraryAPI() takes the place of the four local setup
        // calls below, and upl_itinerary is replaced by the "nrupl" extra. A null or empty txId
        // falls back to the same setup as a normal entry.
        if (cleverTap_url) {
            // Opened from a CleverTap link: fetch the itinerary when a transaction id is given
            txId = intent.getStringExtra("txId");
            upl_itinerary = intent.getStringExtra("nrupl");
            if (txId != null && txId.length() > 0) {
                callGetItineraryAPI();
            } else {
                setPaxArraytoList();
                setPaxListToRCView();
                setSeat();
                setData();
            }
        } else {
            setPaxArraytoList();
            setPaxListToRCView();
            setSeat();
            setData();
        }

        // The flag is stored as the text "true" or "false", not as a boolean preference, so
        // readers must compare strings.
        if (isInsuranceSelected) {
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_insurance_selected), "true");
        } else {
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_insurance_selected), "false");
        }

        //Set Terms & Condition Data
        setTnC();

        //Set Fare Details After Calculation
        setNetFare();
        setOldValues();

        // The shared static GST list is emptied on every entry, so validate() can only run after
        // at least one entry has been added again; with an empty list, get(0) there throws
        // IndexOutOfBoundsException.
        Utils.mList_GST_Info.clear();
    }

    /**
     * Merges the per-leg meal lists into arraylist_ssr_meal, in the order onward, return, mul_3,
     * mul_4, and does the same for baggage into arraylist_ssr_baggage. Null or empty leg lists are
     * skipped. Each copy starts unselected (second argument false), with 0 as the seventh argument
     * and a "MEAL" or "BAGGAGE" type tag. The sport lists are not merged.
     */
    private void setSSRintoSingleArray() {

        arraylist_ssr_meal = new ArrayList<>();
        arraylist_ssr_meal.clear();

        if (arraylist_ssr_meal_info1 != null && arraylist_ssr_meal_info1.size() > 0) {
            for (int i = 0; i < arraylist_ssr_meal_info1.size(); i++) {

                arraylist_ssr_meal.add(new AKBC_SSRListItem(arraylist_ssr_meal_info1.get(i).getSsId(), false,
                        arraylist_ssr_meal_info1.get(i).getSsCrg(), arraylist_ssr_meal_info1.get(i).getSsDes(),
                        arraylist_ssr_meal_info1.get(i).getStopage(), arraylist_ssr_meal_info1.get(i).getFuid(),
                        0, "MEAL", arraylist_ssr_meal_info1.get(i).getFromCity(),
                        arraylist_ssr_meal_info1.get(i).getToCity(), arraylist_ssr_meal_info1.get(i).getChannel(),
                        arraylist_ssr_meal_info1.get(i).getMcrId()));
            }
        }
        if (arraylist_ssr_meal_info_ret != null && arraylist_ssr_meal_info_ret.size() > 0) {
            for (int i = 0; i < arraylist_ssr_meal_info_ret.size(); i++) {

                arraylist_ssr_meal.add(new AKBC_SSRListItem(arraylist_ssr_meal_info_ret.get(i).getSsId(), false,
                        arraylist_ssr_meal_info_ret.get(i).getSsCrg(), arraylist_ssr_meal_info_ret.get(i).getSsDes(),
                        arraylist_ssr_meal_info_ret.get(i).getStopage(), arraylist_ssr_meal_info_ret.get(i).getFuid(),
                        0, "MEAL", arraylist_ssr_meal_info_ret.get(i).getFromCity(),
                        arraylist_ssr_meal_info_ret.get(i).getToCity(), arraylist_ssr_meal_info_ret.get(i).getChannel(),
                        arraylist_ssr_meal_info_ret.get(i).getMcrId()));
            }
        }

        if (arraylist_ssr_meal_info_mul_3 != null && arraylist_ssr_meal_info_mul_3.size() > 0) {
            for (int i = 0; i < arraylist_ssr_meal_info_mul_3.size(); i++) {

                arraylist_ssr_meal.add(new AKBC_SSRListItem(arraylist_ssr_meal_info_mul_3.get(i).getSsId(), false,
                        arraylist_ssr_meal_info_mul_3.get(i).getSsCrg(), arraylist_ssr_meal_info_mul_3.get(i).getSsDes(),
                        arraylist_ssr_meal_info_mul_3.get(i).getStopage(), arraylist_ssr_meal_info_mul_3.get(i).getFuid(),
                        0, "MEAL", arraylist_ssr_meal_info_mul_3.get(i).getFromCity(),
                        arraylist_ssr_meal_info_mul_3.get(i).getToCity(), arraylist_ssr_meal_info_mul_3.get(i).getChannel(),
                        arraylist_ssr_meal_info_mul_3.get(i).getMcrId()));
            }
        }

        if (arraylist_ssr_meal_info_mul_4 != null && arraylist_ssr_meal_info_mul_4.size() > 0) {
            for (int i = 0; i < arraylist_ssr_meal_info_mul_4.size(); i++) {

                arraylist_ssr_meal.add(new AKBC_SSRListItem(arraylist_ssr_meal_info_mul_4.get(i).getSsId(), false,
                        arraylist_ssr_meal_info_mul_4.get(i).getSsCrg(), arraylist_ssr_meal_info_mul_4.get(i).getSsDes(),
                        arraylist_ssr_meal_info_mul_4.get(i).getStopage(), arraylist_ssr_meal_info_mul_4.get(i).getFuid(),
                        0, "MEAL", arraylist_ssr_meal_info_mul_4.get(i).getFromCity(),
                        arraylist_ssr_meal_info_mul_4.get(i).getToCity(), arraylist_ssr_meal_info_mul_4.get(i).getChannel(),
                        arraylist_ssr_meal_info_mul_4.get(i).getMcrId()));
            }
        }

        Log.e("Meal 1-", "" + arraylist_ssr_meal_info1.size());
        Log.e("Meal 2-", "" + arraylist_ssr_meal_info_ret.size());
        Log.e("Meal 3-", "" + arraylist_ssr_meal_info_mul_3.size());
        Log.e("Meal 4---", "" + arraylist_ssr_meal_info_mul_4.size());

        // The baggage list is rebuilt from scratch on each call, so calling this method again does
        // not duplicate entries.
        arraylist_ssr_baggage = new ArrayList<>();
        if (arraylist_ssr_baggage_info1 != null && arraylist_ssr_baggage_info1.size() > 0) {
            for (int i = 0; i < arraylist_ssr_baggage_info1.size(); i++) {

                arraylist_ssr_baggage.add(new AKBC_SSRListItem(arraylist_ssr_baggage_info1.get(i).getSsId(), false,
                        arraylist_ssr_baggage_info1.get(i).getSsCrg(), arraylist_ssr_baggage_info1.get(i).getSsDes(),
                        arraylist_ssr_baggage_info1.get(i).getStopage(), arraylist_ssr_baggage_info1.get(i).getFuid(),
                        0, "BAGGAGE", arraylist_ssr_baggage_info1.get(i).getFromCity(),
                        arraylist_ssr_baggage_info1.get(i).getToCity(), arraylist_ssr_baggage_info1.get(i).getChannel(),
                        arraylist_ssr_baggage_info1.get(i).getMcrId()));
            }
        }
        if (arraylist_ssr_baggage_info_ret != null && arraylist_ssr_baggage_info_ret.size() > 0) {
            for (int i = 0; i < arraylist_ssr_baggage_info_ret.size(); i++) {

                arraylist_ssr_baggage.add(new AKBC_SSRListItem(arraylist_ssr_baggage_info_ret.get(i).getSsId(), false,
                        arraylist_ssr_baggage_info_ret.get(i).getSsCrg(), arraylist_ssr_baggage_info_ret.get(i).getSsDes(),
                        arraylist_ssr_baggage_info_ret.get(i).getStopage(), arraylist_ssr_baggage_info_ret.get(i).getFuid(),
                        0, "BAGGAGE", arraylist_ssr_baggage_info_ret.get(i).getFromCity(),
                        arraylist_ssr_baggage_info_ret.get(i).getToCity(), arraylist_ssr_baggage_info_ret.get(i).getChannel(),
                        arraylist_ssr_baggage_info_ret.get(i).getMcrId()));
            }
        }

        if (arraylist_ssr_baggage_info_mul_3 != null && arraylist_ssr_baggage_info_mul_3.size() > 0) {
            for (int i = 0; i < arraylist_ssr_baggage_info_mul_3.size(); i++) {

                arraylist_ssr_baggage.add(new AKBC_SSRListItem(arraylist_ssr_baggage_info_mul_3.get(i).getSsId(), false,
                        arraylist_ssr_baggage_info_mul_3.get(i).getSsCrg(), arraylist_ssr_baggage_info_mul_3.get(i).getSsDes(),
                        arraylist_ssr_baggage_info_mul_3.get(i).getStopage(), arraylist_ssr_baggage_info_mul_3.get(i).getFuid(),
                        0, "BAGGAGE", arraylist_ssr_baggage_info_mul_3.get(i).getFromCity(),
                        arraylist_ssr_baggage_info_mul_3.get(i).getToCity(), arraylist_ssr_baggage_info_mul_3.get(i).getChannel(),
                        arraylist_ssr_baggage_info_mul_3.get(i).getMcrId()));
            }
        }

        if (arraylist_ssr_baggage_info_mul_4 != null && arraylist_ssr_baggage_info_mul_4.size() > 0) {
            for (int i = 0; i < arraylist_ssr_baggage_info_mul_4.size(); i++) {

                arraylist_ssr_baggage.add(new AKBC_SSRListItem(arraylist_ssr_baggage_info_mul_4.get(i).getSsId(), false,
                        arraylist_ssr_baggage_info_mul_4.get(i).getSsCrg(), arraylist_ssr_baggage_info_mul_4.get(i).getSsDes(),
                        arraylist_ssr_baggage_info_mul_4.get(i).getStopage(), arraylist_ssr_baggage_info_mul_4.get(i).getFuid(),
                        0, "BAGGAGE", arraylist_ssr_baggage_info_mul_4.get(i).getFromCity(),
                        arraylist_ssr_baggage_info_mul_4.get(i).getToCity(), arraylist_ssr_baggage_info_mul_4.get(i).getChannel(),
                        arraylist_ssr_baggage_info_mul_4.get(i).getMcrId()));
            }
        }
    }

    /**
     * Checks the first GST entry only and reports every failing field with its own toast rather
     * than stopping at the first one. Returns true only when all three checks pass. Requires
     * Utils.mList_GST_Info to hold at least one entry.
     */
    public boolean validate() {
        boolean valid = true;
        ArrayList<AKBC_GST_Info> mList_GST_Info = Utils.mList_GST_Info;
        // A null holder name, email or number here makes the isEmpty() calls below throw.
        String gst_holder_name = mList_GST_Info.get(0).getGST_HolderName();
        String emailID = Utils.mList_GST_Info.get(0).getEmailID();
        String number = Utils.mList_GST_Info.get(0).getGST_Number();

        if (gst_holder_name.isEmpty()) {
            valid = false;
            Toast.makeText(context, "" + getString(R.string.str_errorgstnm), Toast.LENGTH_SHORT).show();
        }
        // Patterns.EMAIL_ADDRESS must match the whole string, so leading or trailing spaces make
        // the address fail.
        if (emailID.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(emailID).matches()) {
            valid = false;
            Toast.makeText(context, "" + getString(R.string.str_errorgstemail), Toast.LENGTH_SHORT).show();
        }
        // GST number must have exactly 15 characters
        if (number.isEmpty() || number.length() != 15) {
            valid = false;
            Toast.makeText(context, "" + getString(R.string.str_errorgstnumber), Toast.LENGTH_SHORT).show();
        }
        return valid;
    }
}
