/*
 * Shows a full-screen, title-less screen where the user ticks travelers already stored in the
 * local database to fill the passenger slots of a booking, and returns the rebuilt passenger list
 * to the caller. The list passed in the "arryaList" extra sets how many adult, child and infant
 * slots exist. The stored travelers are split into three lists, each shown by an inner adapter
 * whose checkboxes are capped at those slot counts through shared name lists. On Select, if any
 * box was clicked, the ticked travelers fill the slots in adult, child and infant order, with
 * blank placeholders for the rest. SSR entries tied to unticked travelers are then dropped from
 * Utils.mList_SSR_Selected, and the fare totals in Constants.mFareBreakupArrayList are recomputed.
 * onCreate must run InitUI before getIntentData, because getIntentData writes into the views and
 * database helper that InitUI creates.
 */
package app.ellerix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Traveler_Details_DB;
import app.ellerix.model.AKBC_SSR_Selected;
import app.ellerix.model.AKBC_Travelers_Details;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_ui.Constants;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds the state of one visit to the screen: the slot counts read from the intent, the three
 * stored-traveler lists with their adapters, and the typed pick lists that are built only when
 * Select is pressed.
 */
public class AKBC_Travelers_Stored_List_Dialog extends Activity {

    private Button btnSelect;
    private TextView txtAdult_count, txtChild_count, txtinfants_count;
    private ImageView img_croxx;
    private ListView mList_Adult, mList_Child, mList_Infant;
    private Context context;
    private RelativeLayout mChildlayout, mInfantLayout, madultLayout;
    /**
     * The incoming passenger list from the "arryaList" extra; it is counted per type in
     * getIntentData, matched by name in getView, then cleared and refilled on Select and returned
     * as "selectionList".
     */
    private ArrayList<AKBC_Travelers_Details> mList_travelers_arraylist;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created in InitUI and read once in getIntentData to load every stored traveler.
     */
    DatabaseHelper helper;
    String utl = "", uID = "";
    SharedPreferences preferences;


    /**
     * Stored travelers split by person type; each adapter copies these references into its
     * SearchList, so a setIsCheck call made through the adapter is seen by the same objects here.
     */
    private ArrayList<Traveler_Details_DB> mList_adult = new ArrayList<>(),
            mList_child = new ArrayList<>(),
            mList_infant = new ArrayList<>();
    /**
     * Each adapter stays null when its type has no stored travelers, and the Select handler uses
     * that null to skip the type entirely.
     */
    private Traveler_Stored_Details_Adapter adapter1, adapter2, adapter3;

    /**
     * Filled only on Select with the ticked stored travelers, converted to AKBC_Travelers_Details
     * with the person label fixed to the adapter's type; they are then copied slot by slot into
     * mList_travelers_arraylist.
     */
    private List<AKBC_Travelers_Details> mList_adult_traveler = new ArrayList<>(),
            mList_child_traveler = new ArrayList<>(),
            mList_infant_traveler = new ArrayList<>();
    private ArrayList<AKBC_Travelers_Details> mList_remove_travelers = new ArrayList<>();//this list of remove item from data when add at updating time

    /**
     * Collects the SSR entries whose passenger name matches an unticked traveler, so that those
     * entries can then be removed from Utils.mList_SSR_Selected.
     */
    public ArrayList<AKBC_SSR_Selected> mList_SSR_Selected_new = new ArrayList<>();


    /**
     * Names of the currently ticked stored travelers per type; their sizes are compared with
     * adultcount, childcnt and infantcnt to stop more boxes being ticked than there are slots.
     */
    private List<String> aListTravelers = new ArrayList<>(),
            cListTravelers = new ArrayList<>(),
            iListTravelers = new ArrayList<>();


    /**
     * Number of slots of each type in the incoming list; they stay 0 when the intent brings no
     * list, and a zero count blocks ticking of that type.
     */
    private int adultcount = 0, childcnt = 0, infantcnt = 0;
    /**
     * Set by any checkbox click; Select rebuilds the passenger list only when it is true,
     * otherwise it returns without a "selectionList" extra.
     */
    private boolean isCheckChange = false;
    private String screenName = "TravellersDetailsDialog";

    /**
     * Runs the setup steps in a fixed order: views first, then analytics, then the intent and
     * database data that fill those views, and listeners last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws; this one
        // drops the title bar so the layout fills the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = AKBC_Travelers_Stored_List_Dialog.this;

        // Crash reporting is started before the layout is inflated, so failures during the later
        // setup steps are captured.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.travelers_stored_details);
        InitUI(); //Init UI references
        setFirebaseDetails();
        setGA();
        getIntentData(); //get data from intents
        setListeners();
    }

    /**
     * Reports this screen under screenName to the shared analytics Tracker held by the
     * AppController application object.
     */
    private void setGA() {
        // Obtain the shared Tracker instance.
        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Logs the stored utl and email through FirebaseCrash and sends a screen event; it uses the
     * field values present at the moment it is called.
     */
    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        Utils.setFirebase_Event(uID, screenName, "", "AKBC_Travelers_Stored_Details_Dialog", mFirebaseAnalytics);
    }

    /* Used to Initialize UI references */
    public void InitUI() {
        // The helper has to exist before getIntentData runs, since that method queries it for the
        // stored travelers.
        helper = new DatabaseHelper(context);
        img_croxx = (ImageView) findViewById(R.id.img_croxx);
        btnSelect = (Button) findViewById(R.id.btnSelect);
        txtAdult_count = (TextView) findViewById(R.id.txtAdult_count);
        txtChild_count = (TextView) findViewById(R.id.txtChild_count);
        txtinfants_count = (TextView) findViewById(R.id.txtinfants_count);
        mChildlayout = (RelativeLayout) findViewById(R.id.childLayout);
        mInfantLayout = (RelativeLayout) findViewById(R.id.infantLayout);
        madultLayout = (RelativeLayout) findViewById(R.id.adultLayout);
        mList_Adult = (ListView) findViewById(R.id.mList_Adult);
        mList_Child = (ListView) findViewById(R.id.mList_Child);
        mList_Infant = (ListView) findViewById(R.id.mList_Infant);


        // Only the Select button gets the custom condensed typeface; the text views keep the
        // typeface set by the layout.
        btnSelect.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());


    }

    /* To get intent data */
    public void getIntentData() {

        //get logged in utl & email id from shared preferences
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        // The utl falls back to an empty string and the email to a fixed placeholder address when
        // the preference file lacks them; both feed only the logging and analytics calls.
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "default@default.com");
        // The extra is cast without a check; a missing extra becomes an empty list, so the
        // counting loop, getView and Select can iterate without a null test.
        mList_travelers_arraylist = (ArrayList<AKBC_Travelers_Details>) getIntent().getSerializableExtra("arryaList");
        if (mList_travelers_arraylist == null) {
            mList_travelers_arraylist = new ArrayList<>();
        }
        //count travelers per type and mark the already filled ones as checked
        if (mList_travelers_arraylist != null && mList_travelers_arraylist.size() > 0) {
            for (int i = 0; i < mList_travelers_arraylist.size(); i++) {
                if (mList_travelers_arraylist.get(i).getPerson().contains("Adult")) {
                    adultcount++;
                    if (!mList_travelers_arraylist.get(i).getFirstName().equals("") && !mList_travelers_arraylist.get(i).getLastName().equals("")) {
                        mList_travelers_arraylist.get(i).setChecked(true);
                    }
                } else if (mList_travelers_arraylist.get(i).getPerson().contains("Child")) {
                    childcnt++;
                    if (!mList_travelers_arraylist.get(i).getFirstName().equals("") && !mList_travelers_arraylist.get(i).getLastName().equals("")) {
                        mList_travelers_arraylist.get(i).setChecked(true);
                    }
                } else if (mList_travelers_arraylist.get(i).getPerson().contains("Infant")) {
                    infantcnt++;
                    if (!mList_travelers_arraylist.get(i).getFirstName().equals("") && !mList_travelers_arraylist.get(i).getLastName().equals("")) {
                        mList_travelers_arraylist.get(i).setChecked(true);
                    }
                }

            }
        }


        // When the database returns null or nothing, every layout keeps its default visibility and
        // every adapter stays null, so Select only rebuilds placeholders.
        List<Traveler_Details_DB> list = helper.getTraveler_DetailsData();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Matching uses contains on the person label; any label that matches neither
                // "Adult" nor "Child" lands in the infant list.
                if (list.get(i).getPerson().contains("Adult")) {
                    madultLayout.setVisibility(View.VISIBLE);
                    mList_adult.add(list.get(i));
                } else if (list.get(i).getPerson().contains("Child")) {
                    mChildlayout.setVisibility(View.VISIBLE);
                    mList_child.add(list.get(i));
                } else {
                    mInfantLayout.setVisibility(View.VISIBLE);
                    mList_infant.add(list.get(i));
                }
            }

            // An adapter is created only for a non-empty type, and the ListView height is fixed to
            // fit all its rows right after the adapter is set.
            if (mList_adult.size() > 0) {
                adapter1 = new Traveler_Stored_Details_Adapter(context, R.layout.item_liist_travelers_details, mList_adult);
                mList_Adult.setAdapter(adapter1);
                setListViewHeightBasedOnChildren(mList_Adult);
            }
            if (mList_child.size() > 0) {
                adapter2 = new Traveler_Stored_Details_Adapter(context, R.layout.item_liist_travelers_details, mList_child);
                mList_Child.setAdapter(adapter2);
                setListViewHeightBasedOnChildren(mList_Child);
            }
            if (mList_infant.size() > 0) {
                adapter3 = new Traveler_Stored_Details_Adapter(context, R.layout.item_liist_travelers_details, mList_infant);
                mList_Infant.setAdapter(adapter3);
                setListViewHeightBasedOnChildren(mList_Infant);
            }

            // The adult label says the slots are already picked when there are no adult slots;
            // otherwise it shows how many adults to pick out of the number stored.
            if (adultcount == 0) {
                txtAdult_count.setText(getString(R.string.str_alreadypick));
            } else {
                if (mList_adult.size() < adultcount) {
                    txtAdult_count.setText(getString(R.string.str_pick) + " " + mList_adult.size() + "  " + getString(R.string.str_outof) + " " + mList_adult.size());
                } else {
                    // Example: 2 adult slots and 5 stored adults give the text for "pick 2 out of
                    // 5".
                    txtAdult_count.setText(getString(R.string.str_pick) + " " + adultcount + "  " + getString(R.string.str_outof) + " " + mList_adult.size());
                }
            }

            // Child rows are hidden when either no child is stored or no child slot exists, so
            // ticking children is only possible when both are present.
            if (mList_child.size() == 0 || childcnt == 0) {
                txtChild_count.setText(getString(R.string.str_alreadypick));
                mChildlayout.setVisibility(View.GONE);
                mList_Child.setVisibility(View.GONE);
            } else {
                if (mList_child.size() < childcnt) {
                    txtChild_count.setText(getString(R.string.str_pick) + " " + mList_child.size() + "  " + getString(R.string.str_outof) + " " + mList_child.size());
                } else {
                    txtChild_count.setText(getString(R.string.str_pick) + " " + childcnt + "  " + getString(R.string.str_outof) + " " + mList_child.size());
                }
                mChildlayout.setVisibility(View.VISIBLE);
                mList_Child.setVisibility(View.VISIBLE);
            }

            // Same rule as for children: the infant section is shown only when infants are stored
            // and infant slots exist.
            if (mList_infant.size() == 0 || infantcnt == 0) {
                txtinfants_count.setText(getString(R.string.str_alreadypick));
                mInfantLayout.setVisibility(View.GONE);
                mList_Infant.setVisibility(View.GONE);
            } else {
                if (mList_infant.size() < infantcnt) {
                    txtinfants_count.setText(getString(R.string.str_pick) + " " + mList_infant.size() + "  " + getString(R.string.str_outof) + " " + mList_infant.size());
                } else {
                    txtinfants_count.setText(getString(R.string.str_pick) + " " + infantcnt + "  " + getString(R.string.str_outof) + " " + mList_infant.size());
                }
                mInfantLayout.setVisibility(View.VISIBLE);
                mList_Infant.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sizes a ListView so that every row is visible at once: it measures each row through the
     * adapter and sets the view's height to the sum of the row heights plus the dividers between
     * rows. It expects an adapter with at least one row; the callers here call it only after
     * setting a non-empty adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        // Rows are measured with a width no larger than the ListView's current width and an
        // unbounded height, so each row reports its full natural height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a fresh row for every
            // measurement; getView also re-syncs the pick lists while doing so.
            View view = listAdapter.getView(i, null, listView);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers lie only between rows, hence count minus one; example: 3 rows of 60 px with a 2
        // px divider give 180 + 2 * 2 = 184 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Back closes with RESULT_OK but without a "selectionList" extra, so the caller receives no
     * rebuilt list and none of the shared SSR or fare state is touched.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /* To set listeners to UI objects */
    public void setListeners() {

        // The close icon behaves like Back: RESULT_OK with an empty intent and no changes to
        // shared state.
        img_croxx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Select either commits the ticks (rebuilding the passenger list, trimming SSR entries and
        // recomputing fares) or, when no box was clicked, closes like Back.
        btnSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setFirebase_Event(uID, screenName, "", "AKBC_Travelers_btnSelect", mFirebaseAnalytics);
                if (isCheckChange) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(getString(R.string.str_selectedmsg) + "\n");
                    // Each stored adult ends up in exactly one of two places: in
                    // mList_adult_traveler when ticked, or in mList_remove_travelers when not
                    // ticked.
                    if (adapter1 != null) {
                        ArrayList<Traveler_Details_DB> pList = adapter1.SearchList;
                        for (int i = 0; i < pList.size(); i++) {
                            Traveler_Details_DB details = pList.get(i);
                            if (details.getIsCheck()) {
                                buffer.append("\n" + details.getFullName());
                                // The first argument joins title, first and last name with spaces;
                                // that joined string is what is later compared with each SSR
                                // entry's passenger name. The eight trailing empty strings leave
                                // the remaining string fields blank.
                                mList_adult_traveler.add(new AKBC_Travelers_Details(
                                        details.getTitle() + " " + details.getFirstName() + " " + details.getLastName()
                                        , details.getFirstName(), details.getLastName()
                                        , details.getPassportNumber(),
                                        details.getDOB(),
                                        details.getTitle(),
                                        "Adult",
                                        details.getDtofExpiry(),
                                        details.getNationality(),
                                        details.getVisatype(),
                                        details.getIssueCountry(),
                                        details.getAge(),"","","","","","","",""));
                            } else {
                                // Unticked travelers are built with the same joined name, so their
                                // SSR entries can be found by name below.
                                mList_remove_travelers.add(new AKBC_Travelers_Details(
                                        details.getTitle() + " " + details.getFirstName() + " " + details.getLastName()
                                        , details.getFirstName(), details.getLastName()
                                        , details.getPassportNumber(),
                                        details.getDOB(),
                                        details.getTitle(), "Adult",
                                        details.getDtofExpiry(),
                                        details.getNationality(),
                                        details.getVisatype(),
                                        details.getIssueCountry(),
                                        details.getAge(),"","","","","","","",""));
                            }
                        }
                    }

                    // Same split for children, with the person label fixed to "Child".
                    if (adapter2 != null) {
                        ArrayList<Traveler_Details_DB> pList = adapter2.SearchList;
                        for (int i = 0; i < pList.size(); i++) {
                            Traveler_Details_DB details = pList.get(i);
                            if (details.getIsCheck()) {
                                buffer.append("\n" + details.getFullName());
                                mList_child_traveler.add(new AKBC_Travelers_Details(
                                        details.getTitle() + " " + details.getFirstName() + " " + details.getLastName()
                                        , details.getFirstName(), details.getLastName()
                                        , details.getPassportNumber(),
                                        details.getDOB(),
                                        details.getTitle(), "Child",
                                        details.getDtofExpiry(),
                                        details.getNationality(),
                                        details.getVisatype(),
                                        details.getIssueCountry(),
                                        details.getAge(),"","","","","","","",""));
                            } else {
                                mList_remove_travelers.add(new AKBC_Travelers_Details(
                                        details.getTitle() + " " + details.getFirstName() + " " + details.getLastName()
                                        , details.getFirstName(), details.getLastName()
                                        , details.getPassportNumber(),
                                        details.getDOB(),
                                        details.getTitle(), "Child",
                                        details.getDtofExpiry(),
                                        details.getNationality(),
                                        details.getVisatype(),
                                        details.getIssueCountry(),
                                        details.getAge(),"","","","","","","",""));
                            }
                        }
                    }

                    // Same split for infants, with the person label fixed to "Infant".
                    if (adapter3 != null) {
                        ArrayList<Traveler_Details_DB> pList = adapter3.SearchList;
                        for (int i = 0; i < pList.size(); i++) {
                            Traveler_Details_DB details = pList.get(i);
                            if (details.getIsCheck()) {
                                buffer.append("\n" + details.getFullName());
                                mList_infant_traveler.add(new AKBC_Travelers_Details
                                        (details.getTitle() + " " + details.getFirstName() + " " + details.getLastName()
                                        , details.getFirstName(), details.getLastName()
                                        , details.getPassportNumber(),
                                        details.getDOB(),
                                        details.getTitle(),
                                        "Infant",
                                        details.getDtofExpiry(),
                                        details.getNationality(),
                                        details.getVisatype(),
                                        details.getIssueCountry(),
                                        details.getAge(),"","","","","","","",""));
                            } else {
                                mList_remove_travelers.add(new AKBC_Travelers_Details
                                        (details.getTitle() + " " + details.getFirstName() + " " + details.getLastName()
                                        , details.getFirstName(), details.getLastName()
                                        , details.getPassportNumber(),
                                        details.getDOB(),
                                        details.getTitle(),
                                        "Infant",
                                        details.getDtofExpiry(),
                                        details.getNationality(),
                                        details.getVisatype(),
                                        details.getIssueCountry(),
                                        details.getAge(),"","","","","","","",""));
                            }
                        }
                    }
                    // The list is cleared and rebuilt so that it keeps exactly adultcount +
                    // childcnt + infantcnt entries, in adult, child, infant order, whatever number
                    // of boxes was ticked.
                    mList_travelers_arraylist.clear();
                    // Example: adultcount 2 with one adult ticked gives one filled entry marked
                    // true followed by one blank "Adult " placeholder marked false.
                    for (int i = 0; i < adultcount; i++) {
                        if (i < mList_adult_traveler.size()) {
                            mList_travelers_arraylist.add(new AKBC_Travelers_Details(
                                    mList_adult_traveler.get(i).getFamily()
                                    , mList_adult_traveler.get(i).getFirstName(), mList_adult_traveler.get(i).getLastName()
                                    , mList_adult_traveler.get(i).getPassportNumber(),
                                    mList_adult_traveler.get(i).getDOB(),
                                    mList_adult_traveler.get(i).getTitle(),
                                    mList_adult_traveler.get(i).getPerson(),
                                    mList_adult_traveler.get(i).getDtofExpiry(),
                                    mList_adult_traveler.get(i).getNationality(),
                                    mList_adult_traveler.get(i).getVisatype(),
                                    mList_adult_traveler.get(i).getIssuecountry(),
                                    mList_adult_traveler.get(i).getAge(),mList_adult_traveler.get(i).getFrequentfliercodeow(),mList_adult_traveler.get(i).getFrequentfliercoderet(),
                                    mList_adult_traveler.get(i).getFrequentfliercodemul3(),
                                    mList_adult_traveler.get(i).getFrequentfliercodemul3(),
                                    mList_adult_traveler.get(i).getFrequentfliervac(),
                                    mList_adult_traveler.get(i).getFrequentfliervacret(),
                                    mList_adult_traveler.get(i).getFrequentfliervacmul3(),
                                    mList_adult_traveler.get(i).getFrequentfliervacmul4(),true));
                        } else {
                            // The placeholder carries "Select Title", empty names, age 0 and a
                            // false flag; that flag is the checked state read back on the next
                            // visit through getView and the counting loop.
                            mList_travelers_arraylist.add(new AKBC_Travelers_Details("Adult ", "", "", "", "", "Select Title", "Adult", "", "", "", "", 0, "","","","","","","","",false));
                        }
                    }
                    // Children fill their slots the same way, placed after all adult slots.
                    for (int i = 0; i < childcnt; i++) {
                        if (i < mList_child_traveler.size()) {
                            mList_travelers_arraylist.add(new AKBC_Travelers_Details(
                                    mList_child_traveler.get(i).getFamily()
                                    , mList_child_traveler.get(i).getFirstName(), mList_child_traveler.get(i).getLastName()
                                    , mList_child_traveler.get(i).getPassportNumber(),
                                    mList_child_traveler.get(i).getDOB(),
                                    mList_child_traveler.get(i).getTitle(),
                                    mList_child_traveler.get(i).getPerson()
                                    , mList_child_traveler.get(i).getDtofExpiry(),
                                    mList_child_traveler.get(i).getNationality(),
                                    mList_child_traveler.get(i).getVisatype(),
                                    mList_child_traveler.get(i).getIssuecountry(),
                                    mList_child_traveler.get(i).getAge(),mList_child_traveler.get(i).getFrequentfliercodeow(),mList_child_traveler.get(i).getFrequentfliercoderet(),
                                    mList_child_traveler.get(i).getFrequentfliercodemul3(),
                                    mList_child_traveler.get(i).getFrequentfliercodemul4(),
                                    mList_child_traveler.get(i).getFrequentfliervac(),
                                    mList_child_traveler.get(i).getFrequentfliervacret(),
                                    mList_child_traveler.get(i).getFrequentfliervacmul3(),
                                    mList_child_traveler.get(i).getFrequentfliervacmul4(),true));
                        } else {
                            mList_travelers_arraylist.add(new AKBC_Travelers_Details("Child ", "", "", "", "", "Select Title", "Child", "", "", "", "", 0, "","","","","","","","",false));
                        }

                    }
                    // Each infant slot is built inside its own try, so a failure is logged and
                    // reported, that slot is left out, and the remaining slots are still added.
                    for (int i = 0; i < infantcnt; i++) {
                        try {
                            if (i < mList_infant_traveler.size()) {
                                mList_travelers_arraylist.add(new AKBC_Travelers_Details(mList_infant_traveler.get(i).getFamily()
                                        , mList_infant_traveler.get(i).getFirstName(), mList_infant_traveler.get(i).getLastName()
                                        , mList_infant_traveler.get(i).getPassportNumber(),
                                        mList_infant_traveler.get(i).getDOB(),
                                        mList_infant_traveler.get(i).getTitle(),
                                        mList_infant_traveler.get(i).getPerson()
                                        , mList_infant_traveler.get(i).getDtofExpiry(),
                                        mList_infant_traveler.get(i).getNationality(),
                                        mList_infant_traveler.get(i).getVisatype(),
                                        mList_infant_traveler.get(i).getIssuecountry(),
                                        mList_infant_traveler.get(i).getAge(),mList_infant_traveler.get(i).getFrequentfliercodeow(),mList_infant_traveler.get(i).getFrequentfliercoderet(),
                                        mList_infant_traveler.get(i).getFrequentfliercodemul3(),
                                        mList_infant_traveler.get(i).getFrequentfliercodemul4(),
                                        mList_infant_traveler.get(i).getFrequentfliervac(),
                                        mList_infant_traveler.get(i).getFrequentfliervacret(),
                                        mList_infant_traveler.get(i).getFrequentfliervacmul3(),
                                        mList_infant_traveler.get(i).getFrequentfliervacmul4(),true));
                            } else {
                                mList_travelers_arraylist.add(new AKBC_Travelers_Details("Infant ", "", "", "", "", "Select Title", "Infant", "", "","", "", 0, "","","","","","","","",false));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "btnSelect Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(ex);
                        }
                    }

                    // Collects the SSR entries whose passenger name equals the joined name of any
                    // unticked stored traveler; the inner break keeps each SSR entry from being
                    // added more than once.
                    mList_SSR_Selected_new.clear();

                    // Example: with SSR entries for travelers A and B and only B unticked, only
                    // B's entries are copied into mList_SSR_Selected_new.
                    for (int i = 0; i < Utils.mList_SSR_Selected.size(); i++) {
                        for (AKBC_Travelers_Details pList : mList_remove_travelers) {
                            if (Utils.mList_SSR_Selected.get(i).getPaxName().equals(pList.getFamily())) {
                                mList_SSR_Selected_new.add(Utils.mList_SSR_Selected.get(i));
                                break;

                            }
                        }
                    }
                    // For each collected entry, the first shared entry with the same passenger
                    // name is removed, and the break ends the scan at once because removal shifts
                    // the indices.
                    for (int i = 0; i < mList_SSR_Selected_new.size(); i++) {
                        for (int j = 0; j < Utils.mList_SSR_Selected.size(); j++) {
                            if (mList_SSR_Selected_new.get(i).getPaxName().equals(Utils.mList_SSR_Selected.get(j).getPaxName())) {
                                Utils.mList_SSR_Selected.remove(j);
                                break;

                            }
                        }
                    }
                    // Fares are recomputed only after the removals above, so the totals reflect
                    // the trimmed SSR list.
                    setFinalSSRFare();

                    isCheckChange = false;
                    Intent intent = new Intent();
                    // The rebuilt list goes back under "selectionList", which the caller reads
                    // from the result intent.
                    intent.putExtra("selectionList", mList_travelers_arraylist);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // No checkbox was clicked, so the incoming list is left as it was and nothing
                    // is returned beyond RESULT_OK.
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });


    }

    /**
     * Recomputes the extra-service totals on the first fare-breakup entry from the shared SSR
     * list: meal and baggage amounts are summed into one number and seat amounts into another.
     */
    private void setFinalSSRFare() {
        try {
            // When the SSR list is empty, both totals are reset to zero instead of being summed.
            if(Utils.mList_SSR_Selected.size()>0){
                Double mealBaggageTotal = 0.0;
                Double seatTotal = 0.0;
                for (int i = 0; i < Utils.mList_SSR_Selected.size(); i++) {
                    // Type names are compared ignoring case; types other than BAGGAGE, MEAL or
                    // SEAT add nothing. Example: MEAL 150, baggage 300 and SEAT 200 give 450 for
                    // meal/baggage and 200 for seats.
                    if (Utils.mList_SSR_Selected.get(i).getSSRType().equalsIgnoreCase("BAGGAGE") ||
                            Utils.mList_SSR_Selected.get(i).getSSRType().equalsIgnoreCase("MEAL")) {
                        mealBaggageTotal = mealBaggageTotal + Utils.mList_SSR_Selected.get(i).getAmount();
                    }
                    if (Utils.mList_SSR_Selected.get(i).getSSRType().equalsIgnoreCase("SEAT")) {
                        seatTotal = seatTotal + Utils.mList_SSR_Selected.get(i).getAmount();
                    }
                }
                // Only the first fare-breakup entry is updated, and only when that shared list
                // exists and is non-empty; the seat total is stored as formatted text.
                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                    Constants.mFareBreakupArrayList.get(0).setMealBaggageFare(mealBaggageTotal);
                    Constants.mFareBreakupArrayList.get(0).setSeatSelectionFare(Utils.convertDoubletoString(context, seatTotal));
                }
            }else{
                if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                    Constants.mFareBreakupArrayList.get(0).setMealBaggageFare(0.0);
                    Constants.mFareBreakupArrayList.get(0).setSeatSelectionFare("0");
                }
            }

        } catch (Exception ex) {
            // Any exception during the totals is printed and swallowed, so closing the screen is
            // never interrupted by a fare error.
            ex.printStackTrace();
        }

    }

    /**
     * Shows one stored traveler per row with a checkbox. It enforces the per-type slot cap on each
     * click, and on each bind pre-ticks rows whose name matches a checked entry in the incoming
     * list.
     */
    private class Traveler_Stored_Details_Adapter extends ArrayAdapter<Traveler_Details_DB> {

        /**
         * Copy of the list the adapter was built with; the Select handler reads each row's checked
         * state from here, and getView binds rows from it by position.
         */
        public ArrayList<Traveler_Details_DB> SearchList;

        Traveler_Stored_Details_Adapter(Context context, int textViewResourceId,
                                        List<Traveler_Details_DB> objects) {
            super(context, textViewResourceId, objects);
            // The copy holds the same traveler objects as the list passed in, so check flags set
            // here are seen through the outer stored lists too.
            this.SearchList = new ArrayList<Traveler_Details_DB>();
            this.SearchList.addAll(objects);
            // The shared pick lists are emptied each time an adapter is built; getView refills
            // them from the incoming list's checked entries whenever rows are bound.
            aListTravelers.clear();
            cListTravelers.clear();
            iListTravelers.clear();

        }

        /**
         * Caches the row's views in the row's tag so that recycled rows skip the findViewById
         * lookups.
         */
        private class ViewHolder {
            CheckBox checkbox;
            FontTextView FullName;
            ScrollView mScroll;
        }

        //Checking its is selected or not on touch on view list
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A click listener is attached only when a row is first inflated; recycled rows keep
            // theirs and read the current traveler from the checkbox tag.
            ViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.item_list_travelers_stored_details, null);

                holder = new ViewHolder();
                holder.FullName = (FontTextView) convertView.findViewById(R.id.txtName);
                holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkBox);
                holder.mScroll = (ScrollView) convertView.findViewById(R.id.mScroll);

                convertView.setTag(holder);
                // Each click marks the selection as changed and updates both the traveler's check
                // flag and the per-type name list, keeping the list size at or below the slot
                // count.
                holder.checkbox.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        isCheckChange = true;
                        CheckBox cbx = (CheckBox) v;
                        // The tag is reset on every bind, so a recycled row always acts on the
                        // traveler it currently shows.
                        Traveler_Details_DB _TRAVELERSDETAILS = (Traveler_Details_DB) cbx.getTag();
                        if (_TRAVELERSDETAILS.getPerson().contains("Adult")) {
                            // When no adult has been picked yet and adult slots exist, the box's
                            // new state is stored and the name is recorded.
                            if (aListTravelers.size() == 0 && adultcount > 0) {
                                _TRAVELERSDETAILS.setIsCheck(cbx.isChecked());
                                aListTravelers.add(_TRAVELERSDETAILS.getFullName());
                            } else if (aListTravelers.size() >= adultcount) {
                                cbx.setChecked(false);
                                _TRAVELERSDETAILS.setIsCheck(false);
                                if (aListTravelers.contains(_TRAVELERSDETAILS.getFullName())) {
                                    aListTravelers.remove(_TRAVELERSDETAILS.getFullName());
                                }

                            } else {
                                // Below the cap, a tick adds the name and an untick removes it,
                                // keeping the list in step with the visible boxes.
                                cbx.setChecked(cbx.isChecked());
                                _TRAVELERSDETAILS.setIsCheck(cbx.isChecked());
                                if (cbx.isChecked()) {
                                    aListTravelers.add(_TRAVELERSDETAILS.getFullName());
                                } else {
                                    if (aListTravelers.contains(_TRAVELERSDETAILS.getFullName())) {
                                        aListTravelers.remove(_TRAVELERSDETAILS.getFullName());
                                    }
                                }
                            }


                        } else if (_TRAVELERSDETAILS.getPerson().contains("Child")) {
                            // Children follow the same cap rule, with childcnt as the limit and
                            // cListTravelers as the record.
                            if (cListTravelers.size() == 0 && childcnt > 0) {
                                _TRAVELERSDETAILS.setIsCheck(cbx.isChecked());
                                cListTravelers.add(_TRAVELERSDETAILS.getFullName());
                            } else if (cListTravelers.size() >= childcnt) {
                                cbx.setChecked(false);
                                _TRAVELERSDETAILS.setIsCheck(false);
                                if (cListTravelers.contains(_TRAVELERSDETAILS.getFullName())) {
                                    cListTravelers.remove(_TRAVELERSDETAILS.getFullName());
                                }
                            } else {
                                _TRAVELERSDETAILS.setIsCheck(cbx.isChecked());
                                cbx.setChecked(cbx.isChecked());
                                if (cbx.isChecked()) {
                                    cListTravelers.add(_TRAVELERSDETAILS.getFullName());
                                } else {
                                    if (cListTravelers.contains(_TRAVELERSDETAILS.getFullName())) {
                                        cListTravelers.remove(_TRAVELERSDETAILS.getFullName());
                                    }
                                }
                            }
                        } else {
                            // Any person that is neither adult nor child falls here and is capped
                            // by infantcnt through iListTravelers.
                            if (iListTravelers.size() == 0 && infantcnt > 0) {
                                _TRAVELERSDETAILS.setIsCheck(cbx.isChecked());
                                iListTravelers.add(_TRAVELERSDETAILS.getFullName());
                            } else if (iListTravelers.size() >= infantcnt) {
                                cbx.setChecked(false);
                                _TRAVELERSDETAILS.setIsCheck(false);

                                if (iListTravelers.contains(_TRAVELERSDETAILS.getFullName())) {
                                    iListTravelers.remove(_TRAVELERSDETAILS.getFullName());
                                }
                            } else {
                                _TRAVELERSDETAILS.setIsCheck(cbx.isChecked());
                                cbx.setChecked(cbx.isChecked());
                                if (cbx.isChecked()) {
                                    iListTravelers.add(_TRAVELERSDETAILS.getFullName());
                                } else {
                                    if (iListTravelers.contains(_TRAVELERSDETAILS.getFullName())) {
                                        iListTravelers.remove(_TRAVELERSDETAILS.getFullName());
                                    }
                                }
                            }
                        }

                    }
                });

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows are bound from SearchList; the title is followed by a period and a space before
            // the first and last names.
            Traveler_Details_DB _TraverlersDetails = SearchList.get(position);
            holder.FullName.setText(_TraverlersDetails.getTitle() + ". " + _TraverlersDetails.getFirstName() + " " + _TraverlersDetails.getLastName());
            // Binding the current traveler to the checkbox is what lets the shared listener find
            // the right traveler after recycling.
            holder.checkbox.setTag(_TraverlersDetails);

            // Rows whose stored full name equals a checked incoming entry are ticked and recorded
            // in the pick list, with the contains check stopping duplicates when the same row is
            // bound again.
            for (int i = 0; i < mList_travelers_arraylist.size(); i++) {
                if (_TraverlersDetails.getFullName().equals(mList_travelers_arraylist.get(i).getFamily())) {
                    if (mList_travelers_arraylist.get(i).isChecked()) {
                        holder.checkbox.setChecked(mList_travelers_arraylist.get(i).isChecked());
                        _TraverlersDetails.setIsCheck(mList_travelers_arraylist.get(i).isChecked());
                        if (_TraverlersDetails.getPerson().contains("Adult")) {
                            if (!aListTravelers.contains(_TraverlersDetails.getFullName())) {
                                aListTravelers.add(_TraverlersDetails.getFullName());
                            }
                        } else if (_TraverlersDetails.getPerson().contains("Child")) {
                            if (!cListTravelers.contains(_TraverlersDetails.getFullName())) {
                                cListTravelers.add(_TraverlersDetails.getFullName());
                            }
                        } else if (_TraverlersDetails.getPerson().contains("Infant")) {
                            if (!iListTravelers.contains(_TraverlersDetails.getFullName())) {
                                iListTravelers.add(_TraverlersDetails.getFullName());
                            }
                        }
                    }
                }
            }


            return convertView;
        }
    }
}
