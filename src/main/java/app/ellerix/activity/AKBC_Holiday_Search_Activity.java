/*
 * Shows a searchable two-level tree of holiday destinations and opens the package list for
 * whichever entry the user picks. onCreate reads the user's email, country and utl, sends
 * analytics, and then getAPICall fetches the tree on a background task. parseJson flattens the
 * nested JSON into _listChild (key to items) and _listParentWithChild (object key to its own
 * keys), which feed the full list in elv_main and the autocomplete dropdown. Typing two or more
 * characters rebuilds the filtered copies _listHeaderDup and _listChildDup and swaps elv_search
 * in, while deleting text swaps elv_main back. A tap on a list child or a dropdown suggestion goes
 * through getHolidayAPICall, and the answer returns through holidayPackageData or getAPIError.
 */
package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ellerix.Interface.HolidayPackageDataListener;
import app.ellerix.Interface.NetworkTimeOutListener;
import app.ellerix.adapter.AKBC_Holiday_Search_Adapter;
import app.ellerix.api.HolidayPackagesAPI;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.model.offerdata.AKBCHolidayPackage;
import app.ellerix.util.AppUtil;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so that getHolidayAPICall can hand the activity itself in as
 * the receiver of package results and time-outs.
 */
public class AKBC_Holiday_Search_Activity extends AppCompatActivity implements HolidayPackageDataListener,
        NetworkTimeOutListener {
    private static final String TAG = AKBC_Holiday_Search_Activity.class.getSimpleName();

    private AutoCompleteTextView mSearch;
    private Context context;
    private ExpandableListView elv_main, elv_search;
    private LinearLayout mLayout;
    private ImageView ic_remove;
    private String search;

    private ProgressDialog progressDialog;

    private Button btn_tryAgain;
    /**
     * Read in InitUI with "INR" as the default, and used only to build the deep-link URL in
     * pageVisitedCleverTap.
     */
    private String country_selected;
    private RelativeLayout rl_back, rv_internet;
    private String utl;
    private String uID;
private String screenName = "HolidaySearchPage";

    /**
     * Assigned on the worker thread in getAPI's doInBackground and handed to onPostExecute; see
     * the note there for the failure case.
     */
    private Response response;

    private FirebaseAnalytics mFirebaseAnalytics;
    private HolidayPackageDataListener holidayPackageDataListener;
    private NetworkTimeOutListener networkTimeOutListener;

    /**
     * Group names shown by elv_main, rebuilt in onPostExecute from _listChild's keys. parseJson
     * and getChildItems also use this field as scratch, so between parsing and that rebuild it
     * does not hold the headers.
     */
    private List<String> _listHeader = new ArrayList<>();
    /**
     * Insertion-ordered map from every parsed key to its items. Array keys map to the array's
     * strings and object keys to an empty list, so objects show in elv_main as groups with no
     * rows.
     */
    private LinkedHashMap<String, List<String>> _listChild = new LinkedHashMap<>();
    /**
     * Filtered headers for elv_search, built by onTextChanged: matching parent names followed by
     * their children, plus each matching child together with its parent.
     */
    private List<String> _listHeaderDup = new ArrayList<>();
    /**
     * Subset of _listChild whose keys equal, ignoring case, some entry of _listHeaderDup.
     */
    private LinkedHashMap<String, List<String>> _listChildDup = new LinkedHashMap<>();
    /**
     * Every item value from _listChild, flattened into one list for the autocomplete dropdown.
     */
    private List<String> _listAllValues = new ArrayList<>();
/**
 * For each JSON key whose value is an object, that object's own key names; the text filter
 * searches only these names.
 */
private LinkedHashMap<String, List<String>> _listParentWithChild = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_akbc_holiday_search);
        Fabric.with(context, new Crashlytics());
        // InitUI must run first, because setFirebaseDetails, setListener, getAPICall and
        // pageVisitedCleverTap all read the views, utl, uID or country_selected that it sets.
        InitUI();
        setGA();
        setFirebaseDetails();
        setListener();
        getAPICall();
        pageVisitedCleverTap();
    }

    /**
     * Stores a deep-link URL for the search page, built from "search" and the selected country,
     * under the deep-link preference key, then records the page visit. Any exception is printed
     * and swallowed, so analytics cannot stop onCreate.
     */
    private void pageVisitedCleverTap() {
        try {
            String deepLinkUrl = cleverTap.createDeepLinkURLHolidays("search", country_selected);
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL),
                    deepLinkUrl);

            cleverTap.pageVisited(context, screenName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void InitUI() {
        // The email defaults to an empty string when absent, which setFirebaseDetails later treats
        // as no user.
        SharedPreferences sharedPreferences = SharedPreferencesManager.getPreferencesInstance(context);
        uID = sharedPreferences.getString(getString(R.string.str_preference_EmailId), "");
        country_selected = sharedPreferences.getString(getString(R.string.str_preference_country_selected), "INR");
        utl = Utils.GetUtl(context);

        // The listener fields point at this activity; getHolidayAPICall passes them on with each
        // request.
        holidayPackageDataListener = this;
        networkTimeOutListener = this;

        mSearch = (AutoCompleteTextView) findViewById(R.id.mSearch);
        elv_main = (ExpandableListView) findViewById(R.id.elv_main);
        elv_search = (ExpandableListView) findViewById(R.id.elv_search);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        mLayout = (LinearLayout) findViewById(R.id.mLayout);
        rv_internet = (RelativeLayout) findViewById(R.id.rv_internet);
        btn_tryAgain = (Button) findViewById(R.id.btn_tryAgain);
        ic_remove = (ImageView) findViewById(R.id.ic_remove);
        progressDialog = Utils.getProgressDialog(context, getResources().getString(R.string.fetching_details), false);
    }

    private void setGA() {
        // The cast requires the application object to be an AppController; one screen-view hit is
        // sent for screenName.
        AppController objApplication = (AppController) getApplication();
        Tracker mTracker = objApplication.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Priority 6 is android.util.Log.ERROR, so the utl and email line is logged at error
        // level.
        FirebaseCrash.logcat(6, screenName, String.format(Locale.ENGLISH, "" +
                        "Utl for this %s:%s Email Id:%s",
                screenName, utl, uID));

        // An empty or missing email falls back to a fixed default identifier, so the event is sent
        // with some user id in both branches.
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, TAG, mFirebaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, utl, TAG, mFirebaseAnalytics);
        }
    }

    private void setData() {
        // Binds a fresh adapter over _listHeader and _listChild on every call, so later changes to
        // those collections appear only after the next call.
        elv_main.setVisibility(View.VISIBLE);
        elv_search.setVisibility(View.GONE);
        AKBC_Holiday_Search_Adapter adapter = new AKBC_Holiday_Search_Adapter(context, _listHeader, _listChild) {
            @Override
            public void OnIndicatorClick(boolean isExpanded, int groupPosition) {
                // Toggles the tapped group: an expanded group collapses and a collapsed one
                // expands.
                if (isExpanded)
                    elv_main.collapseGroup(groupPosition);
                else
                    elv_main.expandGroup(groupPosition);
            }
        };
        elv_main.setAdapter(adapter);

        elv_main.setOnChildClickListener(myListItemClicked);
    }


    private ExpandableListView.OnChildClickListener myListItemClicked = new ExpandableListView.OnChildClickListener() {
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Looks the item up by group name, then by index. For example, group 1 of [Asia,
            // India] with child 0 of India→[Goa, Kerala] searches "Goa". Returning false leaves
            // the click unconsumed, so the list's default handling still runs.
            search = _listChild.get(_listHeader.get(groupPosition)).get(childPosition);
            getHolidayAPICall(search);
            return false;
        }
    };

    //    ////////////Duplicate///////////////
    private void setSearchedData() {
        // Mirror of setData for the filtered collections: elv_search is shown over _listHeaderDup
        // and _listChildDup, and elv_main is hidden.
        elv_main.setVisibility(View.GONE);
        elv_search.setVisibility(View.VISIBLE);
        AKBC_Holiday_Search_Adapter adapter = new AKBC_Holiday_Search_Adapter(context, _listHeaderDup, _listChildDup) {
            @Override
            public void OnIndicatorClick(boolean isExpanded, int groupPosition) {
                if (isExpanded)
                    elv_search.collapseGroup(groupPosition);
                else
                    elv_search.expandGroup(groupPosition);
            }
        };
        elv_search.setAdapter(adapter);

        elv_search.setOnChildClickListener(myListItemClickedDup);
    }


    private ExpandableListView.OnChildClickListener myListItemClickedDup = new ExpandableListView.OnChildClickListener() {
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Same lookup as myListItemClicked, but against the filtered header list and map shown
            // in elv_search.
            search = _listChildDup.get(_listHeaderDup.get(groupPosition)).get(childPosition);
            getHolidayAPICall(search);
            return false;
        }
    };

    private void setListener() {
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The last argument is the length of the incoming text, so zero means characters
                // are being removed, as with backspace or the clear icon. The full tree is
                // restored first, and onTextChanged may then swap the filtered list back in. For
                // example, erasing "goa" to "go" filters again, while erasing on to "g" leaves
                // elv_main shown.
                if (i2 == 0) {
                    setData();
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon is visible only while the box holds text.
                if (charSequence.length() == 0) {
                    ic_remove.setVisibility(View.GONE);
                } else {
                    ic_remove.setVisibility(View.VISIBLE);
                }
                // Filtering waits until the tree has loaded and the query has at least two
                // characters. A one-character query changes no list visibility.
                if (_listHeader.size() > 0 && charSequence.length() > 1) {
                    // Both filtered collections are rebuilt from scratch on every qualifying
                    // keystroke.
                    _listHeaderDup.clear();
                    _listChildDup.clear();

                    Set<Map.Entry<String, List<String>>> set = _listParentWithChild.entrySet();
                    Iterator<Map.Entry<String, List<String>>> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, List<String>> entry2 = iterator.next();
                        System.out.println(entry2.getKey());
                        System.out.println(entry2.getValue());

                        // A parent whose name contains the query, ignoring case, brings in itself
                        // and all its child names. For example, query "asi" with Asia→[India] adds
                        // Asia, then India.
                        String strParent = entry2.getKey().toLowerCase();
                        if ((strParent.indexOf(charSequence.toString().toLowerCase())) != -1) {
                            _listHeaderDup.add(entry2.getKey());
                            _listHeaderDup.addAll(entry2.getValue());
                        }

                        // Each child name containing the query is added together with its parent,
                        // and names already present are skipped. Query "ind" therefore gives
                        // [Asia, India].
                        for (String child : entry2.getValue()) {
                            String strChild = child.toLowerCase();
                            if ((strChild.indexOf(charSequence.toString().toLowerCase())) != -1) {
                                // While the list is still empty the contains checks are skipped;
                                // either path puts the parent before the child.
                                if (_listHeaderDup!=null &&_listHeaderDup.size() > 0) {
                                    if (!_listHeaderDup.contains(entry2.getKey())) {
                                        _listHeaderDup.add(entry2.getKey());
                                    }
                                    if (!_listHeaderDup.contains(child)) {
                                        _listHeaderDup.add(child);
                                    }
                                } else {
                                    _listHeaderDup.add(entry2.getKey());
                                    _listHeaderDup.add(child);
                                }
                            }
                        }
                    }

                    // Copies each _listChild entry whose key matches a collected name, ignoring
                    // case. Continuing the example, Asia→[] and India→[Goa, Kerala] are copied, so
                    // elv_search shows India's items under India.
                    Set<Map.Entry<String, List<String>>> set2 = _listChild.entrySet();
                    Iterator<Map.Entry<String, List<String>>> iterator2 = set2.iterator();
                    while (iterator2.hasNext()) {
                        Map.Entry<String, List<String>> entry2 = iterator2.next();
                        System.out.println(entry2.getKey());
                        System.out.println(entry2.getValue());
                        for (String name : _listHeaderDup) {
                            if (entry2.getKey().equalsIgnoreCase(name)) {
                                _listChildDup.put(entry2.getKey(), entry2.getValue());
                                break;
                            }
                        }
                    }

                    // With no match only the search list is hidden; elv_main keeps its current
                    // visibility.
                    if (_listHeaderDup != null && _listHeaderDup.size() > 0) {
                        setSearchedData();
                    } else {
                        elv_search.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Puts the chosen suggestion in the box with the cursor at its end, then searches
                // packages for it. setText also runs the text watcher above.
                String selectedItem = (String) adapterView.getItemAtPosition(i);
                mSearch.setText("" + selectedItem);
                mSearch.setSelection(selectedItem.length());
                getHolidayAPICall(selectedItem);
            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ic_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text goes through the watcher, which restores the full tree and
                // hides this icon.
                mSearch.setText("");
            }
        });
        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the tree download from the error view.
                getAPICall();
            }
        });
    }

    private void getAllValuesFromHashMap(LinkedHashMap<String, List<String>> linkedHashMap) {
        // Appends the item lists in map order and binds the result to the dropdown only when it is
        // non-empty. For example, Asia→[] and India→[Goa, Kerala] give [Goa, Kerala].
        Iterator<Map.Entry<String, List<String>>> iterator = linkedHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<String>> entry2 = iterator.next();
            System.out.println(entry2.getKey());
            System.out.println(entry2.getValue());
            _listAllValues.addAll(entry2.getValue());
        }

        if (_listAllValues != null && _listAllValues.size() > 0) {
            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(context, android.R.layout
                    .simple_dropdown_item_1line, _listAllValues);
            mSearch.setAdapter(stringArrayAdapter);
        }
    }

    private void getAPICall() {
        // Starts the download only when AppUtil reports a connection. Otherwise, or if starting it
        // throws, the content is swapped for the error view with its retry button.
        if (AppUtil.checkConnection(context)) {
            try {
                hideNetworkErrorView();
                getAPI();
            } catch (Exception e) {
                showNetworkErrorView();
                e.printStackTrace();
            }
        } else {
            showNetworkErrorView();
        }
    }

    //Get Called From List Items And AutoComplete Text
    public void getHolidayAPICall(String search) {
        // Each call builds a new HolidayPackagesAPI for the picked name with the stored utl and
        // uID, handing in this activity as both listeners. Without a connection, only a snackbar
        // appears.
        if (AppUtil.checkConnection(context)) {
            try {
                new HolidayPackagesAPI(AKBC_Holiday_Search_Activity.this, context, search, utl, uID,
                        holidayPackageDataListener,networkTimeOutListener).
                        makeJsonAPIFor_HolidayPackagesAPI();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showSnackBar(mLayout, getResources().getString(R.string.str_nointernetconn));
        }
    }

    private void getAPI() {
        // The network call runs in doInBackground, off the main thread, while the progress dialog
        // shows. onPreExecute and onPostExecute run on the main thread, where views can be
        // touched.
        AsyncTask<String, Void, Response> mAsyncTask = new AsyncTask<String, Void, Response>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected Response doInBackground(String... params) {
                // A new client is built for each load, with 60-second connect, write and read
                // limits.
                OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .build();

                // A plain GET with no parameters, so the tree does not depend on the user or the
                // search text.
                Request request = new Request.Builder()
                        .url("https://api.tour-service.example/getHolSearchTree")
                        .get()
                        .build();
                try {
                    // On IOException, response is returned as left in the field. onPostExecute
                    // then hides the dialog and shows the error view with retry when it is null.
                    response = mOkHttpClient.newCall(request).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onPostExecute(Response response) {
                super.onPostExecute(response);
                // The dialog is hidden before any outcome is handled, including the null-response
                // case.
                hideProgressDialog();
                if (response != null) {
                    try {
                        if (response.body() != null) {
                            // string() reads the whole body and can throw IOException, which leads
                            // to the error-log branch below.
                            String str_response = response.body().string();

                            if (str_response != null && str_response.length() > 0) {

                                // Only a 200 status is parsed; any other status with a non-empty
                                // body changes nothing on screen.
                                if ((response.code()) == 200) {
                                    try {
                                        JSONObject json = new JSONObject(str_response);
                                        parseJson(json);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // parseJson leaves _listHeader holding scratch data, so the
                                    // headers are rebuilt here from _listChild's keys, in
                                    // insertion order, before the dropdown is filled.
                                    try {
                                        if (_listChild != null && _listChild.size() > 0) {
                                            _listHeader = new ArrayList<String>();

                                            Set<String> keys2 = _listChild.keySet();
                                            for (String key2 : keys2) {
                                                System.out.println(key2);
                                                _listHeader.add(key2);
                                            }
                                            getAllValuesFromHashMap(_listChild);
                                        }

                                        // An empty tree after parsing shows the no-packages alert
                                        // instead of an empty list.
                                        if (_listHeader != null && _listHeader.size() > 0
                                                && _listHeader != null && _listChild.size() > 0) {
                                            setData();
                                        } else {
                                            Utils.showCustomErrorAlertDialog(AKBC_Holiday_Search_Activity.this, getString(R.string
                                                    .str_alertmsg), getString(R.string.str_no_holiday_package));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }

                            } else {
                                // An empty body is reported as no packages found.
                                Utils.showCustomErrorAlertDialog(AKBC_Holiday_Search_Activity.this, getString(R.string
                                        .str_alertmsg), getString(R.string.str_no_holiday_package));
                            }

                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        // A read failure is sent to the remote error log only while a connection
                        // exists.
                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, "TimeOut OfferDetailsAPI :- " + response.toString(),
                                        utl, TAG);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } else {
                    // A null response means the request produced nothing, so the error view with
                    // retry is shown.
                    showNetworkErrorView();
                }

            }


        };

        mAsyncTask.execute();
    }

    private void hideProgressDialog() {
        // Hides the dialog only when it is showing; the next load's onPreExecute shows the same
        // instance again.
        if (progressDialog.isShowing()) {
            progressDialog.hide();
        }

    }

    // Fills _listChild with groups and their items, recursing into nested objects
    private void parseJson(JSONObject jsonObject) {
        _listHeader = new ArrayList<String>();

        if (jsonObject != null) {
            // Keys are visited in the order the keys iterator gives. An array value becomes that
            // key's item list. An object value adds the key with an empty list, records the
            // object's own keys and recurses, so each parent lands in _listChild before its
            // descendants. For example, {"Asia":{"India":["Goa","Kerala"]}} gives Asia→[] and
            // India→[Goa, Kerala], plus Asia→[India] in _listParentWithChild.
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                // A fresh list for each key keeps every array's items separate, because the
                // previous list is now held by _listChild.
                _listHeader = new ArrayList<String>();
                String key = it.next();
                try {
                    if (jsonObject.get(key) instanceof JSONArray) {
                        JSONArray jsonArray = jsonObject.getJSONArray(key);
                        int cntArray = jsonArray.length();
                        for (int i = 0; i < cntArray; i++) {
                            _listHeader.add(jsonArray.getString(i));
                        }
                        _listChild.put(key, _listHeader);
                    } else if (jsonObject.get(key) instanceof JSONObject) {
                        _listChild.put(key, new ArrayList<String>());//Adding key in Map
                        _listParentWithChild.put(key, getChildItems(jsonObject.getJSONObject(key)));

                        parseJson(jsonObject.getJSONObject(key));
                    } else {
                        // Other value types, such as strings or numbers, are only printed and add
                        // nothing to the maps.
                        System.out.println(key + ":" + jsonObject.getString(key));
                    }
                } catch (Throwable e) {
                    // A failure on one key is printed and the loop moves on, so one bad entry does
                    // not drop the rest.
                    try {
                        System.out.println(key + ":" + jsonObject.getString(key));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    private List<String> getChildItems(JSONObject jsonObject) {
        // Returns the object's key names, not their values, in iterator order; nested values are
        // handled by parseJson's recursion. It also replaces _listHeader, which onPostExecute
        // rebuilds afterwards.
        List<String> list = new ArrayList<String>();

        if (jsonObject != null) {
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                _listHeader = new ArrayList<String>();
                String key = it.next();
                list.add(key);
            }
        }
        return list;
    }

    @Override
    public void holidayPackageData(ArrayList<AKBCHolidayPackage> listHolidayPackages, String group_name) {
        // A non-empty result opens the packages screen with the group name and the list as extras
        // and then clears the box; null or empty shows the no-packages alert. View work goes
        // through runOnUiThread, so it lands on the main thread whichever thread calls back.
        if (listHolidayPackages != null && listHolidayPackages.size() > 0) {
            Intent intent = new Intent(context, AKBC_Holiday_Packages_Activity.class);
            intent.putExtra("group_name", group_name);
            intent.putExtra("holidayPackageArray",listHolidayPackages);
            startActivity(intent);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing the text also restores the full tree through the text watcher.
                    mSearch.setText("");
                }
            });


        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.showAlertDialog(context, getString(R.string.str_alertmsg),
                            getString(R.string.str_no_holiday_package), false);
                }
            });

        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Returning with an empty box, for example after holidayPackageData cleared it, shows the
        // full tree again. A box that still has text keeps its current list.
        if (Utils.getEditTextLength(mSearch) == 0) {
            ic_remove.setVisibility(View.GONE);
            setData();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passes screenName in the user slot where setFirebaseDetails passes the email, and tags
        // the event with TAG plus "_back".
        Utils.setFirebase_Event(screenName, screenName, utl, TAG
        + "_back", mFirebaseAnalytics);
        finish();
    }

    private void showNetworkErrorView() {
        // Swaps the main content for the no-connection view; hideNetworkErrorView does the exact
        // reverse.
        mLayout.setVisibility(View.GONE);
        rv_internet.setVisibility(View.VISIBLE);

    }

    private void hideNetworkErrorView() {
        rv_internet.setVisibility(View.GONE);
        mLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void getAPIError() {
        // Reached through the time-out listener; it reports a connection problem and leaves the
        // current list in place.
        Utils.showSnackBar(mLayout, getResources().getString(R.string.str_nointernetconn));
    }
}
