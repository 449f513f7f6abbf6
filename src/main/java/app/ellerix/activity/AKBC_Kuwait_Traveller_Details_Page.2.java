package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.ellerix.adapter.AKBC_Traveller_Page_Pax_Adapter;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.database.Traveler_Details_DB;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.AKBC_Mcity_Promo;
import app.ellerix.model.AKBC_SSRListItem;
import app.ellerix.model.AKBC_SSR_Selected;
import app.ellerix.model.AKBC_Travelers_Details;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.PrefixedEditText;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.selmero.payment_ui.Constants;

import com.bravonix.ElleRix.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;
import java.util.List;

public class AKBC_Kuwait_Traveller_Details_Page extends AppCompatActivity {

    PrefixedEditText edtEmail, edtMobileno;
    String uID;
    String custID;
    String user_active;
    String upl_itinerary;
    String upl_seat;
    String fareselectorval;
    String adultcnt;
    String MobileNumber;
    String childcnt;
    String infantcnt;
    String fname;
    String lname;
    String passwrd;
    String utl = "";
    String mFromDate;
    String mToDate;
    FontTextView txtPromodetails;
    private Context context;
    private FirebaseAnalytics mFirebaseAnalytics;
    SharedPreferences preferences;
    ArrayList<String> airline_list = new ArrayList<>();
    String amount, CameFrom = "", CountryFrom = "", classselector, fareselector;
    FontEditText promoCode;
    String discount_promo = "0";
    private boolean ssr_applicable = false;
    private RelativeLayout promo_availed_layout;
    String txId = "";
    private FontTextView tv_from_sector;
    private FontTextView tv_to_sector;
    private FontTextView tv_date;
    private FontTextView tv_travellers_count;
    AppCompatImageView img_sector;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    AKBC_Traveller_Page_Pax_Adapter recyclerViewAdapter;
    RecyclerView recyclerView;
    String country_selected = "", lang_selected = "";
    String traveller_check = "";
    String country, city, address, pincode;
    Button btn_apply_promo;
    String insuerance_price = "0";
    String fullName_user = "";
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ret;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow3;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow4;
    ArrayList<AKBC_FlightListMcityItem> arraylist_multicity = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> ArrayList_Total = new ArrayList<>();
    DatabaseHelper helper;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_meal;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_baggage;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_meal_info_ret;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_baggage_info_ret;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_meal_info1;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_baggage_info1;
    private List<Traveler_Details_DB> mList_travelers_store_db = new ArrayList<>();
    private List<Resent_History> mSearchList = new ArrayList<>();
    int adultcount1 = 0, childcnt1 = 0, infantcnt1 = 0;
    ProgressDialog pDialog_promo, pDialog_insert_traveller;
    private boolean isInsuranceSelected = false;
    ArrayList<AKBC_Mcity_Promo> mList_Promocode_info = new ArrayList<>();
    private ArrayList<AKBC_SSR_Selected> mList_Seat_Selected = new ArrayList<>();
    private boolean isGetPaxIconClick = false;
    private boolean cleverTap_url = false;

    int aCount, cCount, iCount;
    String arCod = "", noDy = "";
    String defaultPromo = "ATFLY";

    /**
     * Replaces the shared Utils.mList_travelers with one blank row per passenger, in order:
     * adults, then children, then infants. Labels are numbered from 1 within each type, e.g. 2
     * adults and 1 child give "Adult 1", "Adult 2", "Child 1". Empty first and last names mark a
     * row as not filled. Integer.parseInt throws if a count extra is null or not a number.
     */
    private void setPaxArraytoList() {
        Utils.mList_travelers = new ArrayList<>();
        Utils.mList_travelers.clear();
        for (int i = 0; i < Integer.parseInt(adultcnt); i++)
            Utils.mList_travelers.add(new AKBC_Travelers_Details("Adult " + (i + 1), "", "", "", "", "Select Title", "Adult", "", "", "", "", 0, "", "", "", "", "", "", "", ""));
        for (int i = 0; i < Integer.parseInt(childcnt); i++)
            Utils.mList_travelers.add(new AKBC_Travelers_Details("Child " + (i + 1), "", "", "", "", "Select Title", "Child", "", "", "", "", 0, "", "", "", "", "", "", "", ""));
        for (int i = 0; i < Integer.parseInt(infantcnt); i++)
            Utils.mList_travelers.add(new AKBC_Travelers_Details("Infant " + (i + 1), "", "", "", "", "Select Title", "Infant", "", "", "", "", 0, "", "", "", "", "", "", "", ""));
    }

    private void setPaxListToRCView() {
        // Meal/baggage SSR only for 6E and SG flights
        boolean meal_baggage = false;
        // meal_baggage can only become true when ssr_applicable is set. The return list is scanned
        // only if no onward segment matched.
        if (ssr_applicable) {
            if (mArrayList_pricing_ow != null && mArrayList_pricing_ow.size() > 0) {
                for (int i = 0; i < mArrayList_pricing_ow.size(); i++) {
                    if (mArrayList_pricing_ow.get(i).getMac().equals("6E") || mArrayList_pricing_ow.get(i).getMac().equals("SG")) {
                        meal_baggage = true;
                        break;
                    }
                }
            }
            if (!meal_baggage) {
                if (mArrayList_pricing_ret != null && mArrayList_pricing_ret.size() > 0) {
                    for (int i = 0; i < mArrayList_pricing_ret.size(); i++) {
                        if (mArrayList_pricing_ret.get(i).getMac().equals("6E") || mArrayList_pricing_ret.get(i).getMac().equals("SG")) {
                            meal_baggage = true;
                            break;
                        }
                    }
                }
            }
        } else {
            meal_baggage = false;
        }
        recylerViewLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(recylerViewLayoutManager);
        recyclerViewAdapter = new AKBC_Traveller_Page_Pax_Adapter(context, ssr_applicable, CameFrom, mArrayList_pricing_ow, mArrayList_pricing_ret, arraylist_ssr_meal, arraylist_ssr_baggage, meal_baggage, mList_Seat_Selected, ArrayList_Total);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * The trip header and stored-traveller lookup run only when arraylist_multicity is non-empty.
     * That branch reads the first entry of mSearchList, so that list must not be empty when it
     * runs.
     */
    private void setData() {
        pDialog_promo = new ProgressDialog(context);
        pDialog_promo.setMessage(getString(R.string.str_checkingpromocode) + "..." );
        pDialog_promo.setCancelable(false);
        pDialog_insert_traveller = new ProgressDialog(context);
        pDialog_insert_traveller.setMessage(getString(R.string.str_checkingpromocode) + "..." );
        pDialog_insert_traveller.setCancelable(false);

        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        if (arraylist_multicity.size() > 0) {
            if (mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                // For multicity, cities are joined by "-" and dates by "/". The header shows the
                // first origin, the last destination, and the first and last dates. E.g. from
                // "BOM-DEL" and to "DEL-BLR" give BOM and BLR.
                String[] array_tv_cities_from = mSearchList.get(0).getFromCity().split("-");
                String[] array_tv_cities_to = mSearchList.get(0).getToCity().split("-");
                String[] array_tv_dates = mSearchList.get(0).getFromDate().split("/");
                String mFrmDate = Utils.convertDateDefault(context, array_tv_dates[0]);
                // This local mToDate hides the field of the same name; the field is left
                // unchanged.
                String mToDate = Utils.convertDateDefault(context, array_tv_dates[array_tv_dates.length - 1]);
                img_sector.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ow_section));
                tv_from_sector.setText(array_tv_cities_from[0]);
                tv_to_sector.setText(array_tv_cities_to[array_tv_cities_to.length - 1]);
                tv_date.setText(mFrmDate + " - " + mToDate);
            } else {
                tv_from_sector.setText(mSearchList.get(0).getFromCity().trim());
                tv_to_sector.setText(mSearchList.get(0).getToCity().trim() + "");
                String mFrmDate = Utils.convertDate(context, mSearchList.get(0).getFromDate());
                if (mSearchList.get(0).getmTrip().equalsIgnoreCase("ONE WAY")) {
                    img_sector.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ow_section));
                    tv_date.setText(mFrmDate);
                } else {
                    String mToDate = Utils.convertDate(context, mSearchList.get(0).getToDate());
                    tv_date.setText(mFrmDate + " - " + mToDate);
                }
            }
            // Only an exact "1" gets the singular label; any other count gets the plural one.
            if (mSearchList.get(0).getTotalTravellersCount().contentEquals("1"))
                tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_headertraveler));
            else
                tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_travellers));

            mList_travelers_store_db.clear();
            mList_travelers_store_db = helper.getTraveler_DetailsData();
            // The stored-traveller picker opens on its own only when not on the cleverTap path,
            // the user is not "Guest", and the database holds stored travellers.
            if (!cleverTap_url) {
                if (!user_active.equals("Guest") && mList_travelers_store_db.size() > 0) {
                    showAddTravellersSection();
                }
            }

        }

        // Any trip other than "One Way", multicity included, is coded as "R".
        if (fareselector.equalsIgnoreCase("One Way"))
            fareselectorval = "O";
        else
            fareselectorval = "R";
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtMobileno.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(edtEmail.getWindowToken(), 0);
        // Contact fields are prefilled only when a customer id is stored. Once an email is filled
        // in, it is locked against editing. The cursor is placed after the prefilled mobile
        // number.
        if (null != custID && !custID.isEmpty()) {
            if (!MobileNumber.equals("")) {
                edtMobileno.setText(MobileNumber);
                edtMobileno.setImeOptions(EditorInfo.IME_ACTION_DONE);
                int position = edtMobileno.getText().length();
                edtMobileno.setSelection(position);
            }
            if (!uID.equals("")) {
                edtEmail.setText(uID);
                edtEmail.setEnabled(false);
                edtEmail.setFocusable(false);
                edtMobileno.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
        }
        if (country_selected.equalsIgnoreCase("INR")) {
            setDiscountPromo();
        }
    }

    /**
     * Shows the default promo as already applied when the first fare-breakup row has a discount
     * that is neither "" nor "0". The promo field is then locked and the button switches to the
     * clear label. Nothing changes when the list is null or empty.
     */
    private void setDiscountPromo() {
        if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
            if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {

                promo_availed_layout.setVisibility(View.VISIBLE);

                if (country_selected.equals("INR")) {
                    txtPromodetails.setText(defaultPromo + " Promo Applied! You have availed a discount of ₹" + Constants.mFareBreakupArrayList.get(0).getDiscount());
                } else {
                    txtPromodetails.setText(defaultPromo + " Promo Applied! You have availed a discount of KWD" + Constants.mFareBreakupArrayList.get(0).getDiscount());
                }

                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                promoCode.setText(defaultPromo);
                promoCode.setEnabled(false);
                discount_promo = "0";
            }
        }
    }

    //For Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The database is read again each time the menu is built. The traveller icon appears only
        // for a logged-in user with stored travellers; otherwise no menu is inflated.
        mList_travelers_store_db.clear();
        mList_travelers_store_db = helper.getTraveler_DetailsData();
        if (!user_active.equals("Guest") && mList_travelers_store_db.size() > 0) {
            getMenuInflater().inflate(R.menu.search_menu, menu);
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.img_pax));

        }
        return true;
    }

    //For Add Travellers
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The recent_search item opens the stored-traveller picker.
        if (item.getItemId() == R.id.recent_search) {
            showAddTravellersSection();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Recounts the unfilled rows for each type from zero each time it runs.
     */
    private void showAddTravellersSection() {
        adultcount1 = 0;
        childcnt1 = 0;
        infantcnt1 = 0;

        // Count travellers of each type whose names are not filled in yet
        if (Utils.mList_travelers != null && Utils.mList_travelers.size() > 0) {
            for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                if (Utils.mList_travelers.get(i).getPerson().contains("Adult")) {
                    // A row counts as unfilled when either the first or the last name is empty.
                    if (Utils.mList_travelers.get(i).getFirstName().equals("") || Utils.mList_travelers.get(i).getLastName().equals("")) {
                        adultcount1++;
                    }
                } else if (Utils.mList_travelers.get(i).getPerson().contains("Child")) {
                    if (Utils.mList_travelers.get(i).getFirstName().equals("") || Utils.mList_travelers.get(i).getLastName().equals("")) {
                        childcnt1++;
                    }
                } else if (Utils.mList_travelers.get(i).getPerson().contains("Infant")) {
                    if (Utils.mList_travelers.get(i).getFirstName().equals("") || Utils.mList_travelers.get(i).getLastName().equals("")) {
                        infantcnt1++;
                    }
                }
            }
        } else {
            // With no rows yet, blank placeholders are built so the picker gets a full list.
            setPaxArraytoList();
        }

        // The flag blocks a second launch while it stays true. The result comes back under request
        // code 3.
        if (!isGetPaxIconClick) {
            isGetPaxIconClick = true;
            Intent i = new Intent(context, AKBC_Travelers_Stored_List_Dialog.class);
            i.putExtra("adult", aCount);
            i.putExtra("child", cCount);
            i.putExtra("infant", iCount);
            i.putExtra("arryaList", Utils.mList_travelers);
            startActivityForResult(i, 3);
        }
    }

    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Reads the saved profile and then the booking extras. The order of steps here matters,
     * because everything that fills the screen runs at the end of this method.
     */
    private void getIntentData() {
        preferences = getSharedPreferences(getString(R.string.str_preference_file), MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        custID = preferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "default@default.com");
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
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
        // getString only falls back to its default when the key is missing. A key stored as ""
        // would pass through, so empty values are replaced here with the same defaults.
        if (country.equals("")) country = "INDIA";
        if (city.equals("")) city = "MUMBAI";
        if (pincode.equals("")) pincode = "400001";
        if (address.equals("")) address = "DADAR";
        if (fname.equals("")) fname = "Guest1";
        if (lname.equals("")) lname = "Guest2";
        // Clears the stored transaction id so a new booking starts without one.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getString(R.string.str_preference_transactionID), "");
        editor.apply();

        Intent i = getIntent();
        adultcnt = i.getStringExtra("adultcnt");
        childcnt = i.getStringExtra("childcnt");
        infantcnt = i.getStringExtra("infantcnt");
        amount = i.getStringExtra("amount1");
        classselector = i.getStringExtra("classselector");
        fareselector = i.getStringExtra("fareselector");
        insuerance_price = i.getStringExtra("insuerance_price");
        isInsuranceSelected = i.getBooleanExtra("insurance_selected", false);
        // Extra keys must match the sender exactly, including the spellings "ssr_aplicable",
        // "list_stop_airlines" and "arryaList".
        ssr_applicable = i.getBooleanExtra("ssr_aplicable", false);

        CameFrom = i.getStringExtra("CameFrom");
        upl_itinerary = i.getStringExtra("uplrt1itinerary");
        airline_list = (ArrayList<String>) getIntent().getSerializableExtra("list_stop_airlines");
        CountryFrom = i.getStringExtra("CountryFrom");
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

        noDy = i.getStringExtra("noDy");
        arCod = i.getStringExtra("arCod");
        // Runs only after the four SSR meal and baggage lists have been read from the intent
        // above.
        setSSRintoSingleArray();
        cleverTap_url = i.getBooleanExtra("cleverTap_url", false);
        // On the cleverTap path, a non-empty txId means callGetItineraryAPI runs instead of
        // building the page from the passenger counts. In that case "nrupl" replaces
        // upl_itinerary. Without a txId, the page is built the same way as the normal path.
        if (cleverTap_url) {
            txId = i.getStringExtra("txId");
            upl_itinerary = i.getStringExtra("nrupl");
            if (null != txId && txId.length() > 0) {
                callGetItineraryAPI();
            } else {
                setPaxArraytoList();
                setPaxListToRCView();
                setSeat();
                setData();
            }
        } else {
            // The traveller rows are built before the list view is set up, and setData runs last,
            // after the seat step.
            setPaxArraytoList();
            setPaxListToRCView();
            setSeat();
            setData();
        }

        // The insurance choice is stored as the text "true" or "false", not as a boolean.
        if (isInsuranceSelected)
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_insurance_selected), "true");
        else
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_insurance_selected), "false");

        setTnC();
        setNetFare();
        setOldValues();
        // Empties the shared GST list at the end of loading.
        Utils.mList_GST_Info.clear();
    }
}
