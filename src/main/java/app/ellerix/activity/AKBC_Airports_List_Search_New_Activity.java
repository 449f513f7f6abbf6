/*
 * Lets the user pick an airport and returns it to the calling activity as a result, together with
 * the "loc" extra it was started with. onCreate loads two CSV airport lists, builds a short recent
 * list from the search-history table, and derives sorted, unique city and country lists. A text
 * watcher on the search box then filters airports, cities or countries, depending on which of
 * three tabs is active; three boolean flags track the active tab. Picking a city or country name
 * switches back to the All tab and reruns the airport search on that name. The location icon
 * connects to the fused location service and lists airports within 100 km of the device. Every
 * pick, whether from the search results, the recent-list adapter or the nearby results, ends in
 * listClickAction, which sets the result and finishes.
 */
package app.ellerix.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ellerix.Interface.AirportListListener;
import app.ellerix.Interface.OnItemClickListener;
import app.ellerix.adapter.AKBC_Airport_List_Adapter;
import app.ellerix.adapter.AKBC_Most_Searched_History_Adapter;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.util.AndroidLogs;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.LocationHelper;
import app.ellerix.util.RecyclerItemClickListener;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class AKBC_Airports_List_Search_New_Activity extends AppCompatActivity implements AirportListListener, GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener, ActivityCompat.OnRequestPermissionsResultCallback , LocationListener {

    /**
     * Log tag shared by AndroidLogs calls and the crash-log line in setFirebaseDetails.
     */
    private static final String TAG="AKBC_Airports_List_Search_New_Activity";

    private Context context;
    SharedPreferences preferences; //Shared Preferences
    private EditText edt_search;
    private RecyclerView rv_search_results;
    private RecyclerView rv_most_searched;
    private RecyclerView rv_countries;
    /**
     * Full airport list read from allAirLis in setData; every airport search and the
     * nearby-airport check scan it in file order.
     */
    private List<AKBC_Airports_Details> mListAirports = new ArrayList<>();

    AKBC_Airport_List_Adapter adapter;
    private AKBC_Most_Searched_History_Adapter mSearchAdapter;
    /**
     * Rows shown in rv_search_results and the list a tap on that view resolves against. The text
     * watcher clears it on every change, and getLocation appends nearby airports to it.
     */
    private List<AKBC_Airports_Details> mNewList = new ArrayList<>();
    /**
     * Airport codes already added to mNewList for the current query, so an airport matching on
     * several fields is listed once.
     */
    private List<String> mDuplicate = new ArrayList<>();
    private CountryAdapter countryAdapter;

    DatabaseHelper helper;
    /**
     * At most two recent airports built from search history. It stays null when the history yields
     * nothing, which setData checks before choosing an adapter.
     */
    private List<AKBC_Airports_Details> mRecentAirportList;

    private Location mLastLocation;
    private RelativeLayout rl_back;
    private FontTextView tv_all, tv_cities, tv_countries;
    private LinearLayout ll_all, ll_all_result, ll_countries;

    /**
     * Tab state read by the text watcher. After setData, every write sets one of the three flags
     * true and the other two false, so exactly one tab is active.
     */
    private boolean isAllTextSelected = false;
    private boolean isCitiesTextSelected = false;
    private boolean isCountriesTextSelected = false;

    private ImageView ic_remove, ic_loc;

    private FontTextView tv_no_airports,tv_no_country;

    /**
     * Airports read from impAirList before setData runs; setData hands them to the recent-list
     * adapter and only builds a populated adapter when this list is non-empty.
     */
    private List<AKBC_Airports_Details> mListImpAirports = new ArrayList<>();
    /**
     * Sorted, trimmed, duplicate-free names taken from mListAirports; the Cities and Countries
     * tabs show these lists in full and filter them.
     */
    private List<String> countryList = new ArrayList<>();
    private List<String> cityList = new ArrayList<>();
    /**
     * Per-query matches from cityList and countryList; the watcher clears both before each search.
     */
    private List<String> searchedCityList = new ArrayList<>();
    private List<String> searchedCountryList = new ArrayList<>();

    private AirportListListener airportListListener;

    DividerItemDecoration dividerItemDecoration;

    /**
     * Asset names passed to Utils.readCSV: the first for the list handed to the recent-list
     * adapter, the second for the full search list.
     */
    String impAirList = "imp_airports.csv";
    String allAirLis = "airports.csv";
    /**
     * Value of the "loc" intent extra. setData uses it to choose origin or destination fields from
     * history, and listClickAction passes it back in the result.
     */
    String loc = "";
    String uID = "";
    String utl = "";

    private LocationRequest mLocationRequest;

    /**
     * Set by the first non-null location update so later updates do not append the nearby list
     * again.
     */
    private boolean isLocationFound = false;
    private LocationHelper locationHelper;
    String screenName = "AirportSearch";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature is requested before setContentView, as the platform requires. InitUI
        // must run before setData, since setData uses the preferences and database helper it
        // creates. mListImpAirports must be read before setData, which passes it to the adapter.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_akbc__airports__list__search__new_);

        InitUI();
        mListImpAirports = Utils.readCSV(context, impAirList);
        setData();
        setGA();
        setFirebaseDetails();
        setFontStyle();
        setListeners();
        TabClick();
        cleverTap.pageVisited(context,screenName);
    }

    /**
     * This is method is used to set the Google Analytics for the screen
     */
    private void setGA() {
        // Reports one screen view under screenName each time the activity is created.
        Tracker mTracker = ((AppController)getApplication()).getDefaultTracker(); //Google Analytics
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Binds views, opens the history database and preferences, and configures the three lists.
     * Each RecyclerView gets its own LinearLayoutManager because a layout manager cannot be shared
     * between views. Only the city/country list gets divider lines.
     */
    private void InitUI(){
        edt_search = (EditText) findViewById(R.id.mSearch);
        rv_search_results = (RecyclerView) findViewById(R.id.rv_search_results);
        rv_most_searched = (RecyclerView) findViewById(R.id.rv_most_searched);
        rv_countries = (RecyclerView) findViewById(R.id.rv_countries);
        ll_all_result = (LinearLayout) findViewById(R.id.ll_all_result);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_countries = (LinearLayout) findViewById(R.id.ll_countries);
        tv_all = (FontTextView) findViewById(R.id.tv_all);
        tv_cities = (FontTextView) findViewById(R.id.tv_cities);
        tv_countries = (FontTextView) findViewById(R.id.tv_countries);
        tv_no_airports = (FontTextView) findViewById(R.id.tv_no_airports);
        tv_no_country = (FontTextView) findViewById(R.id.tv_no_country);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ic_remove = (ImageView) findViewById(R.id.ic_remove);
        ic_loc = (ImageView) findViewById(R.id.ic_loc);

        helper = new DatabaseHelper(context);
        preferences = getSharedPreferences(getString(R.string.str_preference_file),Context.MODE_PRIVATE); //Open the Shared Preferences
        // Passed into the recent-list adapter so its item taps come back through
        // getAirportListListener.
        airportListListener = this;

        LinearLayoutManager verticalLayoutManagaer = new LinearLayoutManager(context);
        LinearLayoutManager lLayoutSearched = new LinearLayoutManager(context);
        LinearLayoutManager lLayoutCountries = new LinearLayoutManager(context);

        dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);

        rv_most_searched.setHasFixedSize(true);
        rv_most_searched.setLayoutManager(verticalLayoutManagaer);
        rv_most_searched.setItemAnimator(new DefaultItemAnimator());

        //For Searched data
        rv_search_results.setHasFixedSize(true);
        rv_search_results.setLayoutManager(lLayoutSearched);
        rv_search_results.setItemAnimator(new DefaultItemAnimator());

        //For Countries data
        rv_countries.setHasFixedSize(true);
        rv_countries.setLayoutManager(lLayoutCountries);
        rv_countries.setItemAnimator(new DefaultItemAnimator());
        rv_countries.addItemDecoration(dividerItemDecoration);

        locationHelper = new LocationHelper(context);
        // Runs the helper's permission check at startup, before the location icon can be tapped.
        locationHelper.checkpermission();
    }

    private void setFontStyle() {
        edt_search.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
    }

    /**
     * This method is used to set the data to the view
     */
    public void setData(){
        // A value of "FROM" selects each history row's origin fields; any other value selects its
        // destination fields.
        loc = (String) getIntent().getSerializableExtra("loc");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        utl = preferences.getString(getString(R.string.str_preference_utl), "");

        try {
            // Builds the recent list as follows: sort history newest id first, take up to five
            // non-Multicity rows, drop repeated airport codes, and keep the first two. For
            // example, codes A, B, A, C, D give A, B, C, D after de-duplication, so A and B are
            // shown.
            List<Resent_History> mRecentHistory = helper.getResent_HistoryData();

            if (mRecentHistory != null && mRecentHistory.size() > 0) {

                Collections.sort(mRecentHistory, new MySearchComp());

                ArrayList<AKBC_Airports_Details> mTempList = new ArrayList<>();
                List<AKBC_Airports_Details> mTemp = new ArrayList<>();
                mTemp.clear();

                if (mRecentHistory.size() > 0) {

                    // Both loops stop once five entries are collected, so at most five rows reach
                    // removeDuplicates even if the history is long.
                    if(loc.equals("FROM")){
                        for (Resent_History history : mRecentHistory) {

                            if (!history.getmTrip().equals("Multicity")) {

                                AKBC_Airports_Details details = new AKBC_Airports_Details();
                                details.setAirport_Name(history.getFromAirportnm());
                                details.setCity(history.getFromCity());
                                details.setCountry(history.getFromCountry());
                                details.setAir_Codes(history.getFromLocation());

                                mTempList.add(details);

                                if (mTempList.size() == 5) {
                                    break;
                                }
                            }
                        }
                    }else{
                        for (Resent_History history : mRecentHistory) {

                            if (!history.getmTrip().equals("Multicity")) {

                                AKBC_Airports_Details details = new AKBC_Airports_Details();
                                details.setAirport_Name(history.getToAirportnm());
                                details.setCity(history.getToCity());
                                details.setCountry(history.getToCountry());
                                details.setAir_Codes(history.getToLocation());

                                mTempList.add(details);

                                if (mTempList.size() == 5) {
                                    break;
                                }
                            }
                        }
                    }

                    if (mTempList.size() > 0){
                        List<AKBC_Airports_Details> list = removeDuplicates(mTempList);

                        mRecentAirportList = new ArrayList<>();

                        for (AKBC_Airports_Details details : list){

                            // The size check caps the recent list at two entries while still
                            // walking the whole de-duplicated list.
                            if (mRecentAirportList != null && mRecentAirportList.size() < 2){
                                mRecentAirportList.add(details);
                            }
                        }
                    }
                }
            }
            try{
                // With recent entries, an adapter is set only when the important-airport list also
                // has data. With no recent entries, an adapter over an empty list is still
                // attached, together with mListImpAirports.
                if(mRecentAirportList != null && mRecentAirportList.size() != 0) {
                    if(mRecentAirportList != null && mRecentAirportList.size()>0 && mListImpAirports!=null && mListImpAirports.size()>0){
                        adapter = new AKBC_Airport_List_Adapter(mRecentAirportList, mListImpAirports,preferences,context,airportListListener);
                        rv_most_searched.setAdapter(adapter);
                    }
                }else{
                    adapter = new AKBC_Airport_List_Adapter(new ArrayList<AKBC_Airports_Details>(), mListImpAirports,preferences,context,airportListListener);
                    rv_most_searched.setAdapter(adapter);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            //All Airports List

            try{
                // Read only when the list is empty, so a later setData call reuses the list
                // already loaded instead of parsing the CSV again.
                if(mListAirports==null || mListAirports.size()==0){
                    mListAirports = Utils.readCSV(context, allAirLis);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            //All cities and countries list
            try{
                if (mListAirports != null && mListAirports.size() > 0) {

                    // Collects every city and country, trimmed, then removes repeats through a
                    // HashSet. Because the set loses the order, each list is sorted afterwards,
                    // using String's natural, case-sensitive order.
                    for (AKBC_Airports_Details details : mListAirports){
                        cityList.add(details.getCity().trim());
                        countryList.add(details.getCountry().trim());
                    }

                    HashSet<String> hashSet = new HashSet<>();
                    hashSet.clear();
                    hashSet.addAll(cityList);
                    cityList.clear();
                    cityList.addAll(hashSet);
                    Collections.sort(cityList);

                    HashSet<String> hashSet2 = new HashSet<>();
                    hashSet2.clear();
                    hashSet2.addAll(countryList);
                    countryList.clear();
                    countryList.addAll(hashSet2);
                    Collections.sort(countryList);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Makes All the default tab: red label and its flag set, matching the layout's initial
            // visible sections.
            tv_all.setTextColor(getResources().getColor(R.color.red));
            isAllTextSelected = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setFirebaseDetails() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Writes screenName, utl and uID to the crash log, then sends the page event. When uID is
        // empty, a fixed placeholder id is sent instead.
        FirebaseCrash.logcat(Log.ERROR, TAG, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        if (uID!=null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, "Airport Listing page", mFirebaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, utl, "Airport Listing page", mFirebaseAnalytics);
        }
    }

    /**
     * Returns one entry per airport code, ignoring case, in order of each code's first appearance
     * in the input. For example, inputs with codes DEL, BOM, del, GOI give DEL, BOM, GOI. The
     * first DEL entry is kept, because a TreeSet ignores an element that compares equal to one it
     * already holds.
     */
    public List<AKBC_Airports_Details> removeDuplicates(final ArrayList<AKBC_Airports_Details> list) {

        // Entries with the same airport code are treated as equal, so the set keeps only one of them
        Set<AKBC_Airports_Details> strings = new TreeSet<>
                (new Comparator<AKBC_Airports_Details>() {

                    @Override
                    public int compare(AKBC_Airports_Details obj1, AKBC_Airports_Details obj2) {
                        // Equal codes compare as 0, so the set discards the later copy. Other
                        // codes are ordered by the index of their first occurrence in the original
                        // list, which keeps the input order.
                        return obj1.getAir_Codes().equalsIgnoreCase(obj2.getAir_Codes()) ? 0
                                : indexOfCode(list, obj1.getAir_Codes()) < indexOfCode(list, obj2.getAir_Codes()) ? -1 : 1;
                    }
                });

        strings.addAll(list);

        // create another list of same type
        return new ArrayList<>(strings);
    }

    /**
     * Linear search, ignoring case, for the first index whose code matches. It returns list.size()
     * when nothing matches, which sorts such a code after every present one.
     */
    private static int indexOfCode(List<AKBC_Airports_Details> list, String code) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAir_Codes().equalsIgnoreCase(code)) {
                return i;
            }
        }
        return list.size();
    }

    /**
     * This method sets up the All, Cities and Countries tab clicks
     */
    public void TabClick() {
        // Each tab shows its own section and sets its flag. setText("") fires the text watcher
        // synchronously, and its empty-text branch reads the flags and each tab's pressed state to
        // redraw the matching section.
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_all_result.setVisibility(View.VISIBLE);
                ll_all.setVisibility(View.VISIBLE);
                ll_countries.setVisibility(View.GONE);

                tv_all.setTextColor(getResources().getColor(R.color.red));
                tv_cities.setTextColor(getResources().getColor(R.color.black));
                tv_countries.setTextColor(getResources().getColor(R.color.black));
                edt_search.setText("");

                isAllTextSelected = true;
                isCitiesTextSelected = false;
                isCountriesTextSelected = false;
            }
        });

        tv_cities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The Cities and Countries tabs do nothing at all when their list is empty, so the
                // previous tab stays active.
                if (cityList != null && cityList.size() > 0) {
                    setCountriesData(cityList);

                    ll_all.setVisibility(View.GONE);
                    ll_all_result.setVisibility(View.GONE);
                    tv_no_country.setVisibility(View.GONE);
                    ll_countries.setVisibility(View.VISIBLE);

                    tv_all.setTextColor(getResources().getColor(R.color.black));
                    tv_cities.setTextColor(getResources().getColor(R.color.red));
                    tv_countries.setTextColor(getResources().getColor(R.color.black));
                    edt_search.setText("");

                    isCitiesTextSelected = true;
                    isAllTextSelected = false;
                    isCountriesTextSelected = false;
                }
            }
        });

        tv_countries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countryList != null && countryList.size() > 0) {
                    setCountriesData(countryList);

                    ll_all.setVisibility(View.GONE);
                    ll_all_result.setVisibility(View.GONE);
                    tv_no_country.setVisibility(View.GONE);
                    ll_countries.setVisibility(View.VISIBLE);
                    edt_search.setText("");

                    tv_all.setTextColor(getResources().getColor(R.color.black));
                    tv_cities.setTextColor(getResources().getColor(R.color.black));
                    tv_countries.setTextColor(getResources().getColor(R.color.red));

                    isCountriesTextSelected = true;
                    isAllTextSelected = false;
                    isCitiesTextSelected = false;
                }
            }
        });
    }

    /**
     * Wires the back button, taps on search results, the search box watcher, the clear icon and
     * the location icon.
     */
    private void setListeners(){

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes without setResult, so the caller receives the default cancelled result.
                finish();
            }
        });

        rv_search_results.addOnItemTouchListener(new RecyclerItemClickListener(context, rv_most_searched, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Resolves the tapped row against mNewList, the list last shown in
                // rv_search_results.
                listClickAction(mNewList, position);
            }
        }));

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int i2) {
                // All result lists are emptied before searching. The adapters are then notified
                // because CountryAdapter keeps the list reference it was given, which may be one
                // of the lists just cleared.
                mNewList.clear();
                mDuplicate.clear();

                searchedCityList.clear();
                searchedCountryList.clear();

                // The clear icon and the location icon swap places, so only one of them shows for
                // a given text length.
                if (charSequence.length() == 0) {
                    ic_remove.setVisibility(View.GONE);
                    ic_loc.setVisibility(View.VISIBLE);
                } else {
                    ic_loc.setVisibility(View.GONE);
                    ic_remove.setVisibility(View.VISIBLE);
                }

                if (mSearchAdapter != null) {
                    mSearchAdapter.notifyDataSetChanged();
                }

                if (countryAdapter!=null){
                    countryAdapter.notifyDataSetChanged();
                }

                try {

                    // Queries of one character never search; two or more characters trigger a
                    // case-insensitive substring match.
                    if(charSequence.length() > 1){

                        if(isCountriesTextSelected){

                            // Keeps each country containing the query anywhere in its name, in the
                            // sorted order of countryList. For example, "an" matches both "Japan"
                            // and "Canada".
                            for (int j = 0; j < countryList.size(); j++) {
                                if (countryList.get(j).toLowerCase().indexOf(charSequence.toString().toLowerCase()) != -1) {
                                    if (!searchedCountryList.contains(countryList.get(j))){
                                        searchedCountryList.add(countryList.get(j));
                                    }
                                }
                            }

                        }else if(isCitiesTextSelected){

                            for (int j = 0; j < cityList.size(); j++) {
                                if (cityList.get(j).toLowerCase().indexOf(charSequence.toString().toLowerCase()) != -1) {
                                    if (!searchedCityList.contains(cityList.get(j))){
                                        searchedCityList.add(cityList.get(j));
                                    }
                                }
                            }
                        }else{

                            // Code search stops at the first airport, in file order, whose code
                            // contains the query, so at most one airport is added here, ahead of
                            // all other matches.
                            for (int i1 = 0; i1 < mListAirports.size(); i1++) {

                                // City Code
                                if (mListAirports.get(i1).getAir_Codes().toLowerCase().indexOf(charSequence.toString().toLowerCase()) != -1) {
                                    if (!mDuplicate.contains(mListAirports.get(i1).getAir_Codes())) {
                                        mDuplicate.add(mListAirports.get(i1).getAir_Codes());
                                        mNewList.add(mListAirports.get(i1));
                                        break;
                                    }
                                }
                            }

                            // Adds every airport whose city, airport name or country contains the
                            // query, in file order. mDuplicate keeps an airport that matches
                            // several fields, or that was already found by code, from being added
                            // twice.
                            for (int i1 = 0; i1 < mListAirports.size(); i1++) {

                                // City Name
                                if (mListAirports.get(i1).getCity().toLowerCase().indexOf(charSequence.toString().toLowerCase()) != -1) {
                                    if (!mDuplicate.contains(mListAirports.get(i1).getAir_Codes())) {
                                        mDuplicate.add(mListAirports.get(i1).getAir_Codes());
                                        mNewList.add(mListAirports.get(i1));
                                    }
                                }

                                // Airport Name
                                if (mListAirports.get(i1).getAirport_Name().toLowerCase().indexOf(charSequence.toString().toLowerCase()) != -1) {
                                    if (!mDuplicate.contains(mListAirports.get(i1).getAir_Codes())) {
                                        mDuplicate.add(mListAirports.get(i1).getAir_Codes());
                                        mNewList.add(mListAirports.get(i1));
                                    }
                                }

                                // Country Name
                                if (mListAirports.get(i1).getCountry().toLowerCase().indexOf(charSequence.toString().toLowerCase()) != -1) {
                                    if (!mDuplicate.contains(mListAirports.get(i1).getAir_Codes())) {
                                        mDuplicate.add(mListAirports.get(i1).getAir_Codes());
                                        mNewList.add(mListAirports.get(i1));
                                    }
                                }
                            }
                        }

                    }else{

                        // With fewer than two characters, the active tab's full content is shown
                        // again. For Cities and Countries, the unfiltered list is rebound.
                        if(isAllTextSelected){
                            ll_all.setVisibility(View.VISIBLE);
                            ll_all_result.setVisibility(View.VISIBLE);
                            ll_countries.setVisibility(View.GONE);
                            AndroidLogs.e(TAG, "0"+ tv_all.isPressed());
                        }

                        if(isCitiesTextSelected){
                            ll_all.setVisibility(View.GONE);
                            tv_no_country.setVisibility(View.GONE);
                            ll_countries.setVisibility(View.VISIBLE);
                            rv_countries.setVisibility(View.VISIBLE);
                            AndroidLogs.e(TAG, "00"+ tv_all.isPressed());
                            setCountriesData(cityList);
                        }

                        if(isCountriesTextSelected){
                            ll_all.setVisibility(View.GONE);
                            ll_countries.setVisibility(View.VISIBLE);
                            tv_no_country.setVisibility(View.GONE);
                            rv_countries.setVisibility(View.VISIBLE);
                            AndroidLogs.e(TAG, "000"+ tv_all.isPressed());
                            setCountriesData(countryList);
                        }
                        // The search results view is hidden whenever the query is too short to
                        // search.
                        rv_search_results.setVisibility(View.GONE);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, "Exception caught");
                    FirebaseCrash.report(e);
                }

                // For empty text, a pressed tab takes precedence over the stored flags. The active
                // tab's section is then shown, with full city or country lists rebound for those
                // tabs.
                if (charSequence.length() == 0) {
                    if(tv_all.isPressed()){
                        isAllTextSelected = true;
                        isCitiesTextSelected = false;
                        isCountriesTextSelected = false;
                        AndroidLogs.e(TAG, "1"+ tv_all.isPressed());
                    }

                    if(tv_cities.isPressed()){
                        isAllTextSelected = false;
                        isCitiesTextSelected = true;
                        isCountriesTextSelected = false;
                        rv_countries.setVisibility(View.VISIBLE);
                        AndroidLogs.e(TAG, "11"+ tv_cities.isPressed());
                    }

                    if(tv_countries.isPressed()){
                        isAllTextSelected = false;
                        isCitiesTextSelected = false;
                        isCountriesTextSelected = true;
                        rv_countries.setVisibility(View.VISIBLE);
                        AndroidLogs.e(TAG, "111"+ tv_countries.isPressed());
                    }

                    if(isAllTextSelected){
                        ll_all.setVisibility(View.VISIBLE);
                        ll_all_result.setVisibility(View.VISIBLE);
                        ll_countries.setVisibility(View.GONE);
                        AndroidLogs.e(TAG, "0"+ tv_all.isPressed());
                    }

                    if(isCitiesTextSelected){
                        ll_all.setVisibility(View.GONE);
                        tv_no_country.setVisibility(View.GONE);
                        ll_countries.setVisibility(View.VISIBLE);
                        AndroidLogs.e(TAG, "00"+ tv_all.isPressed());
                        setCountriesData(cityList);
                    }

                    if(isCountriesTextSelected){
                        ll_all.setVisibility(View.GONE);
                        ll_countries.setVisibility(View.VISIBLE);
                        tv_no_country.setVisibility(View.GONE);
                        AndroidLogs.e(TAG, "000"+ tv_all.isPressed());
                        setCountriesData(countryList);
                    }

                    rv_search_results.setVisibility(View.GONE);

                } else {

                    // Matches are shown as soon as they exist. The "not found" text appears only
                    // from three characters up, so with one or two characters and no match it is
                    // never shown.
                    if (charSequence.length() != 0) {
                        if(isCountriesTextSelected){
                            if(searchedCountryList.size() > 0){
                                tv_no_country.setVisibility(View.GONE);
                                rv_countries.setVisibility(View.VISIBLE);
                                setCountriesData(searchedCountryList);
                            }else {
                                if(charSequence.length() > 2) {
                                    tv_no_country.setVisibility(View.VISIBLE);
                                    rv_countries.setVisibility(View.GONE);
                                    tv_no_country.setText(getResources().getString(R.string.no_country_found));
                                }
                            }
                        }else if(isCitiesTextSelected){
                            if(searchedCityList.size() > 0){
                                tv_no_country.setVisibility(View.GONE);
                                rv_countries.setVisibility(View.VISIBLE);
                                setCountriesData(searchedCityList);
                            }else {
                                if(charSequence.length() > 2) {
                                    tv_no_country.setVisibility(View.VISIBLE);
                                    rv_countries.setVisibility(View.GONE);
                                    tv_no_country.setText(getResources().getString(R.string.no_cities_found));
                                }
                            }
                        }else {

                            // A new search adapter is built over mNewList for each query, and the
                            // recycled view pool is cleared so no old row views are reused for the
                            // new list.
                            if (mNewList.size() > 0) {
                                rv_search_results.setVisibility(View.VISIBLE);
                                ll_all.setVisibility(View.VISIBLE);
                                tv_no_airports.setVisibility(View.GONE);
                                ll_all_result.setVisibility(View.GONE);
                                ll_countries.setVisibility(View.GONE);
                                mSearchAdapter = new AKBC_Most_Searched_History_Adapter(context, mNewList);
                                rv_search_results.setAdapter(mSearchAdapter);
                                rv_search_results.getRecycledViewPool().clear();
                                mSearchAdapter.notifyDataSetChanged();
                            } else {
                                if(charSequence.length() > 2) {
                                    rv_search_results.setVisibility(View.GONE);
                                    ll_all.setVisibility(View.VISIBLE);
                                    tv_no_airports.setVisibility(View.VISIBLE);
                                    tv_no_airports.setText(getResources().getString(R.string.no_airports_found));
                                    ll_all_result.setVisibility(View.GONE);
                                    ll_countries.setVisibility(View.GONE);
                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ic_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When results are showing, they are cleared and the most-searched list restored.
                // Setting empty text then runs the watcher's empty-text branch to restore the
                // active tab.
                if (mNewList != null && mNewList.size() > 0) {
                    mNewList.clear();
                    rv_search_results.setVisibility(View.GONE);
                    rv_most_searched.setVisibility(View.VISIBLE);
                    ic_loc.setVisibility(View.VISIBLE);
                }
                edt_search.setText("");
            }
        });

        ic_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens unless the helper reports Play Services as usable. The request
                // built here is the one onConnected passes when asking for updates: high accuracy,
                // every 5 s, but no faster than every 1 s.
                if (locationHelper.checkPlayServices()){
                    locationHelper.buildGoogleApiClient();

                    mLocationRequest = LocationRequest.create()
                            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                            .setInterval(5 * 1000)        // 5 seconds, in milliseconds
                            .setFastestInterval(1 * 1000); // 1 second, in milliseconds
                }

            }
        });
    }

    /**
     * This method lists the airports near the last known location
     */
    public void getLocation() {
        // Appends every airport within 100 km of mLastLocation to mNewList, in file order. It does
        // not clear the list first; the text watcher does that on each edit. When at least one
        // airport is found, it shows them in the search results with the clear icon visible.
        if (mLastLocation != null) {

            try{
                // An exception from a row stops the scan there but keeps the airports already
                // added.
                for (AKBC_Airports_Details lm : mListAirports) {
                    if (calculateDistance(lm, mLastLocation)) {
                        mNewList.add(lm);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            if (mNewList != null && mNewList.size() > 0) {
                mSearchAdapter = new AKBC_Most_Searched_History_Adapter(context, mNewList);
                rv_search_results.setAdapter(mSearchAdapter);
                mSearchAdapter.notifyDataSetChanged();

                rv_search_results.setVisibility(View.VISIBLE);
                ll_all.setVisibility(View.VISIBLE);
                tv_no_airports.setVisibility(View.GONE);
                ll_all_result.setVisibility(View.GONE);
                ll_countries.setVisibility(View.GONE);
                ic_loc.setVisibility(View.GONE);
                ic_remove.setVisibility(View.VISIBLE);
            }
            Log.e("TAG", "search result-- " + mNewList.size());
        }
    }

    /**
     * Returns true when the airport lies under 100 km from loc once the distance is rounded to
     * whole kilometres. For example, 99.4 km rounds to 99 and returns true, while 99.6 km rounds
     * to 100 and returns false. An unparsable latitude or longitude is caught and returns false.
     */
    private boolean calculateDistance(AKBC_Airports_Details aa, Location loc) {

        boolean isLocation = false;
        try {
            Location locationA = new Location("point A");
            locationA.setLatitude(Double.parseDouble(aa.getLatitude()));
            locationA.setLongitude(Double.parseDouble(aa.getLongitude()));

            Location locationB = new Location("point B");
            locationB.setLatitude(loc.getLatitude());
            locationB.setLongitude(loc.getLongitude());

            // distanceTo gives metres, so dividing by 1000 yields kilometres.
            float dist = locationA.distanceTo(locationB) / 1000;

            long calDist = Math.round(dist);
            if ((int) calDist < 100) {

                isLocation = true;

            } else {
                isLocation = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLocation;
    }

    /**
     * Sets the All flag before setText, because setText runs the text watcher immediately and that
     * flag makes it search airports for the chosen name rather than filter cities or countries.
     * setSelection puts the cursor after the inserted name.
     */
    private void selectCountry(String countryName){
        isAllTextSelected = true;
        isCitiesTextSelected = false;
        isCountriesTextSelected = false;

        edt_search.setText(countryName);
        edt_search.setSelection(countryName.length());

        ll_all_result.setVisibility(View.GONE);
        ll_all.setVisibility(View.VISIBLE);
        ll_countries.setVisibility(View.GONE);

        tv_all.setTextColor(getResources().getColor(R.color.red));
        tv_cities.setTextColor(getResources().getColor(R.color.black));
        tv_countries.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Returns the chosen airport's code, city, country and name, plus the original "loc" value,
     * with RESULT_OK. A row with a null code instead reports an error, online through the
     * error-log API or otherwise with a no-connection dialog, then closes with a toast and no
     * result. A bad position is caught and only shows a toast.
     */
    private void listClickAction(List<AKBC_Airports_Details> mList, int position) {
        try{
            Intent output = new Intent();
            AKBC_Airports_Details details = mList.get(position);

            if (details.getAir_Codes() != null){

                output.putExtra("code", details.getAir_Codes());
                output.putExtra("city", details.getCity());
                output.putExtra("country", details.getCountry());
                output.putExtra("airportnm", details.getAirport_Name());
                output.putExtra("loc", loc);
                setResult(RESULT_OK, output);
                finish();
            }else{
                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.ErrorlogAPI_Call(context, screenName, "Getting code null at " + details.getAirport_Name() + " and " + details.getCity() + " Search Text:-" + edt_search.getText().toString(),"","Airport List search");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                }

                Toast.makeText(context, getString(R.string.str_someerrormsg), Toast.LENGTH_SHORT).show();
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, "Exception caught");
            FirebaseCrash.report(e);
            Toast.makeText(context, getString(R.string.str_somewentwrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This method shows the given city or country names in the list
     */
    private void setCountriesData(final List<String> list) {
        // A new adapter is built for each list shown; taps on a name go to selectCountry. The same
        // adapter serves both city and country names.
        countryAdapter = new CountryAdapter(list, new OnItemClickListener() {
            @Override
            public void onItemClick(String countryName) {
                selectCountry(countryName);
            }
        });
        rv_countries.setAdapter(countryAdapter);
        countryAdapter.notifyDataSetChanged();
    }

    @Override
    public void getAirportListListener(List<AKBC_Airports_Details> mList, int position) {
        listClickAction(mList, position);
    }

    /**
     * Orders history rows by id, largest first. For example, ids 3, 7, 5 sort to 7, 5, 3, so
     * setData reads the newest rows first.
     */
    class MySearchComp implements Comparator<Resent_History> {

        MySearchComp() {

        }

        @Override
        public int compare(Resent_History a, Resent_History b) {
            if (a.getId() < b.getId()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        mLastLocation = locationHelper.getLocation();

        if (mLastLocation == null){

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // No location permission granted.
                return;
            }

            if (locationHelper.getGoogleApiClient() != null) {
                LocationServices.FusedLocationApi.requestLocationUpdates(locationHelper.getGoogleApiClient(), mLocationRequest, this);
            }

        }else{
            getLocation();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;

        if (mLastLocation != null && !isLocationFound){
            isLocationFound = true;
            getLocation();
        }
    }

    /**
     * Simple list of names that reports the tapped name to its listener. It holds the given list
     * itself rather than a copy, so clearing that list outside the adapter changes what it shows
     * after a notify.
     */
    public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.MyViewHolder> {

        private List<String> countryList;
        private final OnItemClickListener listener;

        CountryAdapter(List<String> countryList, OnItemClickListener listener) {
            this.countryList = countryList;
            this.listener = listener;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            FontTextView countryText;

            MyViewHolder(View itemView) {
                super(itemView);

                countryText = (FontTextView) itemView.findViewById(R.id.countryName);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_country, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            final String name = countryList.get(position);

            holder.countryText.setText(name);
            holder.countryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the name from the bound view, which onBindViewHolder set to the item
                    // at that position.
                    listener.onItemClick(holder.countryText.getText().toString());
                }
            });

        }

        @Override
        public int getItemCount() {
            return countryList.size();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hides the clear icon whenever the search box is empty on return to the screen.
        if (Utils.getEditTextLength(edt_search)==0){
            ic_remove.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and disconnects only when a client exists and is connected. The
        // locationHelper null check covers destruction before InitUI ran.
        GoogleApiClient client = locationHelper != null ? locationHelper.getGoogleApiClient() : null;
        if (client != null && client.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
            client.disconnect();
        }
        super.onDestroy();
    }
}
