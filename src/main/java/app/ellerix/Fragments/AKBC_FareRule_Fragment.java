/*
 * Shows the fare rules for one flight sector in a drawer of either the itinerary review or the
 * itinerary view screen. Under the view host it renders an HTML string from its arguments and
 * fetches nothing. Under the review host it reads the flight lists, the chosen sector and the
 * newest saved search, then fetches rules: for INR an AsyncTask queues a Gson-built request whose
 * parsed model setApiData shows as a three-section amount table or as WebView text; otherwise
 * makeJsonAPIFor_FareRules posts a hand-built body and shows the joined paragraphs. A shared
 * progress bar spans each fetch, and failures go to Firebase Crash and a remote error log.
 */
package app.ellerix.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import app.ellerix.activity.AKBC_Review_Itin_Activity;
import app.ellerix.activity.AKBC_View_Itinerary_Activity;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBCFareRuleResponseModel;
import app.ellerix.model.AKBC_FareRuleRequestModel;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.FRule;
import app.ellerix.model.FRuleInfoStr;
import app.ellerix.model.FRuleStr;
import app.ellerix.model.SfRule;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are filled by init during onCreateView and read later from network callbacks, so the view
 * references and request inputs must stay bound for the life of the view.
 */
public class AKBC_FareRule_Fragment extends Fragment {
    private Toolbar toolbar;
    /**
     * The _val cells receive amounts from setSfrule, with bf_dep taking info entry 0 and af_dep
     * taking entry 1. Of the _label views, only the adult change and cancel labels are read, as
     * visibility tests that decide whether the adult tables collapse.
     */
    private FontTextView tv_trip, tv_head_one, tv_head_two, tv_head_three, tv_chng_adlt_bf_dep_val, tv_chng_adlt_af_dep_val,
            tv_chng_chld_bf_dep_val, tv_chng_chld_af_dep_val, tv_chng_infnt_bf_dep_val, tv_chng_infnt_af_dep_val,
            tv_cncl_adlt_bf_dep_val, tv_cncl_adlt_af_dep_val, tv_cncl_chld_bf_dep_val, tv_cncl_chld_af_dep_val,
            tv_cncl_infnt_bf_dep_val, tv_cncl_infnt_af_dep_val, tv_ato_adlt_online_cncl_val,
            tv_ato_chld_online_cncl_val, tv_ato_infnt_online_cncl_val, tv_chng_adlt_bf_dep_label,
            tv_chng_adlt_af_dep_label, tv_chng_chld_bf_dep_label, tv_chng_chld_af_dep_label, tv_chng_infnt_bf_dep_label,
            tv_chng_infnt_af_dep_label, tv_cncl_adlt_bf_dep_label, tv_cncl_adlt_af_dep_label, tv_cncl_chld_bf_dep_label,
            tv_cncl_chld_af_dep_label, tv_cncl_infnt_bf_dep_label, tv_cncl_infnt_af_dep_label, tv_ato_adlt_online_cncl_label,
            tv_ato_chld_online_cncl_label, tv_ato_infnt_online_cncl_label;
    /**
     * Shows free-text rules (setFrule, the joined paragraphs, or the fRules HTML under the view
     * host); setSfrule hides it when the structured table is shown instead.
     */
    private WebView webView;
    /**
     * Per-sector segment lists: flightListOw serves sector "ow", flightListRet serves "ow2" and
     * "ret", and flightListOw3 and flightListOw4 serve "ow3" and "ow4". getSegJsonObj turns them
     * into request segments, and makeJsonCallFareRules reads the mcrId of the first item according
     * to pos.
     */
    private ArrayList<AKBC_FlightListItem> flightListOw;
    private ArrayList<AKBC_FlightListItem> flightListOw3;
    private ArrayList<AKBC_FlightListItem> flightListOw4;
    private ArrayList<AKBC_FlightListItem> flightListRet;
    /**
     * Multicity legs in order; indexes 0 to 3 supply from, to and date for sectors "ow" to "ow4".
     */
    private ArrayList<AKBC_FlightListMcityItem> arraylistMulticity;
    /**
     * Only element 0 is read, for OnIndx, RtIndx, SctTyp and Upl.
     */
    private ArrayList<AKBC_FareRuleRequestModel> arraylist_mFareRuleInputs;
    /**
     * Its sector string picks the leg and the segment list, and its cabn is copied into every
     * request segment.
     */
    private AKBC_FlightListItem flightDetailObj;
    /**
     * Tag used in logcat lines, Firebase logs and error-log calls.
     */
    private String screenName = "FareRuleFrag";
    /**
     * Onindx, Rtindx and Upl are refreshed in makeJsonCallFareRules just before the request model
     * is built.
     */
    private String Onindx;
    private String Rtindx;
    private String Upl;
    /**
     * Currency code from preferences. "INR" (any case) routes to the AsyncTask path; it also picks
     * the base URL through Utils.getBaseUrlService and is sent as "cur".
     */
    private String country_selected;
    /**
     * Read from preferences in init. For a guest, makeJsonCallFareRules overwrites uID and passwrd
     * with the default credentials, so later reads in this fragment see the defaults as well.
     */
    private String uID;
    private String passwrd;
    private String utl;
    /**
     * Set per call in makeJsonCallFareRules: Trvtype is "O" or "R", and SectType is "I" when
     * SctTyp contains "INT", otherwise "D".
     */
    private String Trvtype, SectType;
    /**
     * Leg index from the arguments; makeJsonCallFareRules handles 0 to 3 for multicity and 0 to 1
     * for round trips. The cast unboxes into an int, so the argument must be present.
     */
    int pos;

    /**
     * Today's date as yyyy-MM-dd, set only under the review host and sent as LogDate in error-log
     * bodies.
     */
    private String formattedDate;
    /**
     * Saved searches sorted newest id first. Both request builders treat element 0 as the current
     * search, so the list must be non-empty before a fetch.
     */
    private List<Resent_History> mSearchList;
    /**
     * Defaults to "Guest" when nothing is stored; that value makes both request builders send the
     * default credentials.
     */
    private String user_active;
    /**
     * One spinner shared by page loads in the WebView and both network paths.
     */
    private LinearLayout llProgressBar;
    private TableLayout tl_chngs_reissue, tl_cncl_pnlty, tl_ato_srvce,tl_adult_1,tl_child_1,tl_infnt_1,tl_adult_2,tl_child_2,tl_infnt_2,
            tl_adult_3,tl_child_3,tl_infnt_3;
    private Context context;
    /**
     * Container for the structured three-section table; only setSfrule makes it visible, and the
     * text and failure paths hide it.
     */
    private ScrollView scrl_farerule;
    private SharedPreferences preferences;
    /**
     * Runs makeJsonCallFareRules off the main thread for INR; its own result is unused.
     */
    private FareRuleApiAsyncTask apiAsyncTask;
    private TableRow tr_adult_1,tr_adult_2,tr_adult_3,tr_child_1,tr_child_2,tr_child_3,tr_infnt_1,tr_infnt_2,tr_infnt_3;
    /**
     * Drawer of the host activity, closed from the close menu item; it is set only for the two
     * known host types.
     */
    private DrawerLayout drawerLayout;

    /**
     * init must run before setData, because setData reads flightDetailObj and country_selected
     * that init fills. setHasOptionsMenu makes the host call onCreateOptionsMenu for the close
     * icon.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_fare_rule, container, false);
        init(view);
        setData();
        return view;
    }

    /**
     * Binds views, reads the saved login and currency, and sets up the WebView spinner; then
     * branches on the host activity type to load either request inputs or ready HTML.
     */
    private void init(View v) {
        webView = v.findViewById(R.id.webView_fare);
        toolbar = v.findViewById(R.id.toolbar);
        llProgressBar = (LinearLayout) v.findViewById(R.id.ll_progress_bar);
        tl_chngs_reissue = v.findViewById(R.id.tl_chngs_reissue);
        tl_cncl_pnlty = v.findViewById(R.id.tl_cncl_pnlty);
        tl_ato_srvce = v.findViewById(R.id.tl_ato_srvce);
        tl_adult_1 = v.findViewById(R.id.tl_adult_1);
        tr_adult_1 = v.findViewById(R.id.tr_adult_1);
        tl_child_1 = v.findViewById(R.id.tl_child_1);
        tr_child_1 = v.findViewById(R.id.tr_child_1);
        tl_infnt_1 = v.findViewById(R.id.tl_infnt_1);
        tr_infnt_1 = v.findViewById(R.id.tr_infnt_1);

        tl_adult_2 = v.findViewById(R.id.tl_adult_2);
        tr_adult_2 = v.findViewById(R.id.tr_adult_2);
        tl_child_2 = v.findViewById(R.id.tl_child_2);
        tr_child_2 = v.findViewById(R.id.tr_child_2);
        tl_infnt_2 = v.findViewById(R.id.tl_infnt_2);
        tr_infnt_2 = v.findViewById(R.id.tr_infnt_2);

        tl_adult_3 = v.findViewById(R.id.tl_adult_3);
        tr_adult_3 = v.findViewById(R.id.tr_adult_3);
        tl_child_3 = v.findViewById(R.id.tl_child_3);
        tr_child_3 = v.findViewById(R.id.tr_child_3);
        tl_infnt_3 = v.findViewById(R.id.tl_infnt_3);
        tr_infnt_3 = v.findViewById(R.id.tr_infnt_3);
        scrl_farerule = (ScrollView)v.findViewById(R.id.scrl_farerule);
        tv_trip = (FontTextView) v.findViewById(R.id.tv_trip);
        tv_head_one = (FontTextView) v.findViewById(R.id.tv_head_one);
        tv_head_two = (FontTextView) v.findViewById(R.id.tv_head_two);
        tv_head_three = (FontTextView) v.findViewById(R.id.tv_head_three);
        tv_chng_adlt_bf_dep_val = (FontTextView) v.findViewById(R.id.tv_chng_adlt_bf_dep_val);
        tv_chng_adlt_af_dep_val = (FontTextView) v.findViewById(R.id.tv_chng_adlt_af_dep_val);
        tv_chng_chld_bf_dep_val = (FontTextView) v.findViewById(R.id.tv_chng_chld_bf_dep_val);
        tv_chng_chld_af_dep_val = (FontTextView) v.findViewById(R.id.tv_chng_chld_af_dep_val);
        tv_chng_infnt_bf_dep_val = (FontTextView) v.findViewById(R.id.tv_chng_infnt_bf_dep_val);
        tv_chng_infnt_af_dep_val = (FontTextView) v.findViewById(R.id.tv_chng_infnt_af_dep_val);
        tv_cncl_adlt_bf_dep_val = (FontTextView) v.findViewById(R.id.tv_cncl_adlt_bf_dep_val);
        tv_cncl_adlt_af_dep_val = (FontTextView) v.findViewById(R.id.tv_cncl_adlt_af_dep_val);
        tv_cncl_chld_bf_dep_val = (FontTextView) v.findViewById(R.id.tv_cncl_chld_bf_dep_val);
        tv_cncl_chld_af_dep_val = (FontTextView) v.findViewById(R.id.tv_cncl_chld_af_dep_val);
        tv_cncl_infnt_bf_dep_val = (FontTextView) v.findViewById(R.id.tv_cncl_infnt_bf_dep_val);
        tv_cncl_infnt_af_dep_val = (FontTextView) v.findViewById(R.id.tv_cncl_infnt_af_dep_val);
        tv_ato_adlt_online_cncl_val = (FontTextView) v.findViewById(R.id.tv_ato_adlt_online_cncl_val);
        tv_ato_chld_online_cncl_val = (FontTextView) v.findViewById(R.id.tv_ato_chld_online_cncl_val);
        tv_ato_infnt_online_cncl_val = (FontTextView) v.findViewById(R.id.tv_ato_infnt_online_cncl_val);
        tv_chng_adlt_bf_dep_label = (FontTextView) v.findViewById(R.id.tv_chng_adlt_bf_dep_label);
        tv_chng_adlt_af_dep_label = (FontTextView) v.findViewById(R.id.tv_chng_adlt_af_dep_label);
        tv_chng_chld_bf_dep_label = (FontTextView) v.findViewById(R.id.tv_chng_chld_bf_dep_label);
        tv_chng_chld_af_dep_label = (FontTextView) v.findViewById(R.id.tv_chng_chld_af_dep_label);
        tv_chng_infnt_bf_dep_label = (FontTextView) v.findViewById(R.id.tv_chng_infnt_bf_dep_label);
        tv_chng_infnt_af_dep_label = (FontTextView) v.findViewById(R.id.tv_chng_infnt_af_dep_label);
        tv_cncl_adlt_bf_dep_label = (FontTextView) v.findViewById(R.id.tv_cncl_adlt_bf_dep_label);
        tv_cncl_adlt_af_dep_label = (FontTextView) v.findViewById(R.id.tv_cncl_adlt_af_dep_label);
        tv_cncl_chld_bf_dep_label = (FontTextView) v.findViewById(R.id.tv_cncl_chld_bf_dep_label);
        tv_cncl_chld_af_dep_label = (FontTextView) v.findViewById(R.id.tv_cncl_chld_af_dep_label);
        tv_cncl_infnt_bf_dep_label = (FontTextView) v.findViewById(R.id.tv_cncl_infnt_bf_dep_label);
        tv_cncl_infnt_af_dep_label = (FontTextView) v.findViewById(R.id.tv_cncl_infnt_af_dep_label);
        tv_ato_adlt_online_cncl_label = (FontTextView) v.findViewById(R.id.tv_ato_adlt_online_cncl_label);
        tv_ato_chld_online_cncl_label = (FontTextView) v.findViewById(R.id.tv_ato_chld_online_cncl_label);
        tv_ato_infnt_online_cncl_label = (FontTextView) v.findViewById(R.id.tv_ato_infnt_online_cncl_label);
        context = getActivity();

        webView.setHorizontalScrollBarEnabled(false);

        // All preference reads fall back to an empty string except user_active, whose default
        // "Guest" selects guest credentials.
        preferences = getActivity().getSharedPreferences(getActivity().getString(R.string.str_preference_file),
                Context.MODE_PRIVATE);

        country_selected = preferences.getString(getActivity().getString(R.string.str_preference_country_selected), "");

        uID = preferences.getString(getActivity().getString(R.string.str_preference_EmailId), "");
        user_active = preferences.getString(getActivity().getString(
                R.string.str_preference_user_active), "Guest");
        utl = preferences.getString(getActivity().getString(R.string.str_preference_utl), "");
        passwrd = preferences.getString(getActivity().getString(R.string.str_preference_Native_password), "");
        // Ties the spinner to WebView loads: it appears when a page starts and is hidden when it
        // finishes, if still shown.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                llProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if(llProgressBar.isShown()){
                    llProgressBar.setVisibility(View.GONE);
                }
            }
        });

        // Review host: reads request inputs from the arguments and the saved searches from the
        // database; the fetch itself starts in setData.
        if (getActivity() instanceof AKBC_Review_Itin_Activity) {
            drawerLayout =((AKBC_Review_Itin_Activity)getActivity()).findViewById(R.id.drawerLayout);
            mSearchList = new ArrayList<>();
            flightListOw = (ArrayList<AKBC_FlightListItem>) getArguments().getSerializable("flightListOw");
            flightListRet = (ArrayList<AKBC_FlightListItem>) getArguments().getSerializable("flightListRet");
            flightListOw3 = (ArrayList<AKBC_FlightListItem>) getArguments().getSerializable("flightListOw3");
            flightListOw4 = (ArrayList<AKBC_FlightListItem>) getArguments().getSerializable("flightListOw4");
            arraylistMulticity = (ArrayList<AKBC_FlightListMcityItem>) getArguments().getSerializable(
                    "arraylist_multicity");
            arraylist_mFareRuleInputs = (ArrayList<AKBC_FareRuleRequestModel>) getArguments().getSerializable(
                    "mFareRuleInputs");
            flightDetailObj = (AKBC_FlightListItem) getArguments().getSerializable("flightDetailObj");
            pos = (Integer) getArguments().getSerializable("pos");
            Calendar calendar = Calendar.getInstance();
            // Locale.ENGLISH keeps the yyyy-MM-dd output in Latin digits whatever the device
            // locale is.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            formattedDate = simpleDateFormat.format(calendar.getTime());
            mSearchList.clear();
            DatabaseHelper db = new DatabaseHelper(getActivity().getApplication().getBaseContext());
            this.mSearchList = db.getResent_HistoryData();
            // MySearchComp orders by descending id, so index 0 holds the newest saved search.
            Collections.sort(this.mSearchList, new MySearchComp());
        } else if (getActivity() instanceof AKBC_View_Itinerary_Activity) {
            drawerLayout =((AKBC_View_Itinerary_Activity)getActivity()).findViewById(R.id.drawerLayout);
            String fare_rules = getArguments().getString("fRules");
            webView.loadDataWithBaseURL(null, fare_rules, "text/html", "UTF-8", null);
        }
    }

    /**
     * Installs the fragment's toolbar as the action bar with its title hidden, then starts the
     * fetch under the review host.
     */
    private void setData() {

        if (getActivity() != null && isAdded()) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.setSupportActionBar(toolbar);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Under the view host the WebView already holds the HTML from init, so no fetch is
        // started.
        if (getActivity() instanceof AKBC_Review_Itin_Activity) {
            getFare_Rule_OW(flightDetailObj);
        }
    }

    /**
     * Chooses the endpoint by currency when a connection exists; without one it shows a dialog and
     * leaves the view empty.
     */
    private void getFare_Rule_OW(AKBC_FlightListItem flght_det) {
        if (AppUtil.checkConnection(context))
            try {
                // INR goes through the AsyncTask to GetFareRuleAndPolicy and setApiData; other
                // currencies go straight to ProcessFareRuleAndPolicy, whose listener renders the
                // response itself.
                if (country_selected.equalsIgnoreCase("INR")) {
                    apiAsyncTask = new FareRuleApiAsyncTask();
                    apiAsyncTask.execute();
                } else {
                    makeJsonAPIFor_FareRules(flght_det);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_FareRules ParseException caught");
                FirebaseCrash.report(ex);
            }
        else
            Utils.showAlertDialog(getActivity(), "No Internet Connection",
                    "You don't have internet connection.", false);
    }

    /**
     * Renders a parsed GetFareRuleAndPolicy response. A status of "false" in any case is the case
     * that shows data; the structured sfRule list wins when flagged and non-empty, otherwise the
     * text rules are used, otherwise a support dialog appears.
     */
    private void setApiData(AKBCFareRuleResponseModel mFrareRuleModel) {
        try {
            if(mFrareRuleModel.getStatus().equalsIgnoreCase("false")){
                hideProgressDialog_Fare();
                // The size is taken before the flag is tested, so a null sfRule list throws here
                // and the catch hides the table.
                int size = mFrareRuleModel.getSfRule().size();
                if(mFrareRuleModel.getIsSfRule()&& size > 0){
                    setSfrule(mFrareRuleModel.getSfRule());
                } else {
                    // Falling back to text: the table container is hidden and the WebView is used
                    // instead.
                    scrl_farerule.setVisibility(View.GONE);
                    hideProgressDialog_Fare();
                    if(mFrareRuleModel.getfRule().size()>0){
                        setFrule(mFrareRuleModel.getfRule());
                    } else {
                        Utils.showAlertDialog(getActivity(),getActivity().getString(R.string.str_farruledetails),
                                getActivity().getString(R.string.str_customersupport),false);
                    }

                }
            } else {
                // Any other status hides the table and the spinner and shows no message.
                scrl_farerule.setVisibility(View.GONE);
                hideProgressDialog_Fare();
            }
        } catch (Exception ex){
            ex.printStackTrace();
            scrl_farerule.setVisibility(View.GONE);
            hideProgressDialog_Fare();
        }
    }

    /**
     * Shows the first FRule as text: origin-destination, head, a blank line and the paragraph. For
     * orgDest "DEL-BOM", head "Rules" and para "P", the result is "DEL-BOM\nRules\n\nP".
     */
    private void setFrule(List<FRule> fRule) {
        try{
            String rule_text = fRule.get(0).getOrgDest() +"\n"+fRule.get(0).getHead()+"\n";
            if(fRule.size() > 0) {
                rule_text+= "\n"+fRule.get(0).getPara();
            }
            // The string is loaded as HTML, so markup inside the paragraph is rendered and plain
            // newlines collapse to spaces.
            webView.loadDataWithBaseURL("",rule_text,"text/html","UTF-8",null);
            if (!webView.isShown()) {
                webView.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
            scrl_farerule.setVisibility(View.GONE);
            hideProgressDialog_Fare();
        }
    }

    /**
     * Fills the structured table from the first SfRule. Rule index 0 fills the change section, 1
     * the cancellation section and 2 the ato service-fee section; later indexes are ignored. Cells
     * whose amount is null or blank keep their layout text.
     */
    private void setSfrule(List<SfRule> sfRule) {
        scrl_farerule.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        FRuleStr fRuleStr;
        FRuleInfoStr fRuleInfoStr;
        // Only sfRule element 0 is read; further SfRule entries are not shown.
        tv_trip.setText(sfRule.get(0).getOrgDest());
        int cnt_frule = sfRule.get(0).getFRuleStr().size();
        if(cnt_frule >0) {
            for (int i = 0; i < cnt_frule; i++) {
                fRuleStr = sfRule.get(0).getFRuleStr().get(i);
                if (i == 0) {
                    // A known heading substring swaps in the localized resource string; any other
                    // heading text is shown as received.
                    if(fRuleStr.getHead().toLowerCase().contains("changes/reissue")){
                        tv_head_one.setText(getString(R.string.heading_reissue));
                    } else {
                        tv_head_one.setText(fRuleStr.getHead());
                    }

                    // Only FRuleInfo element 0 is read. Within it, info entry 0 fills the
                    // before-departure cells and entry 1 the after-departure cells; entries from
                    // index 2 on are skipped.
                    int cnt_fInfo = fRuleStr.getFRuleInfo().get(0).getFRuleInfoStr().size();
                    if (cnt_fInfo > 0) {
                        for (int j = 0; j < cnt_fInfo; j++) {
                            fRuleInfoStr = fRuleStr.getFRuleInfo().get(0).getFRuleInfoStr().get(j);
                            if (j == 0) {
                                if (!isNullOrEmpty(fRuleInfoStr.getAdAmt())){
                                    // Any lowercase "n" marks the cell as not changeable. For
                                    // example "NA" gives the Non_changeable text, while "2500"
                                    // gives the rupee prefix followed by "2500".
                                    if(fRuleInfoStr.getAdAmt().toLowerCase().contains("n")){
                                        tv_chng_adlt_bf_dep_val.setText(getString(R.string.Non_changeable));
                                        // The smaller size leaves room for the longer
                                        // Non_changeable text in the cell.
                                        tv_chng_adlt_bf_dep_val.setTextSize(10);
                                    }else
                                        tv_chng_adlt_bf_dep_val.setText(getString(R.string.rupees) + fRuleInfoStr.getAdAmt());
                                }
                                if (!isNullOrEmpty(fRuleInfoStr.getChAmt()))
                                {
                                    if(fRuleInfoStr.getChAmt().toLowerCase().contains("n")){
                                        tv_chng_chld_bf_dep_val.setText(getString(R.string.Non_changeable));
                                        tv_chng_chld_bf_dep_val.setTextSize(10);
                                    }else
                                        tv_chng_chld_bf_dep_val.setText(getString(R.string.rupees) + fRuleInfoStr.getChAmt());
                                }
                                if (!isNullOrEmpty(fRuleInfoStr.getInAmt()))
                                {
                                    if(fRuleInfoStr.getInAmt().toLowerCase().contains("n")){
                                        tv_chng_infnt_bf_dep_val.setText(getString(R.string.Non_changeable));
                                        tv_chng_infnt_bf_dep_val.setTextSize(10);
                                    }else
                                        tv_chng_infnt_bf_dep_val.setText(getString(R.string.rupees) + fRuleInfoStr.getInAmt());
                                }
                            } else if (j == 1) {
                                if (!isNullOrEmpty(fRuleInfoStr.getAdAmt())){
                                    if(fRuleInfoStr.getAdAmt().toLowerCase().contains("n")){
                                        tv_chng_adlt_af_dep_val.setText(getString(R.string.Non_changeable));
                                        tv_chng_adlt_af_dep_val.setTextSize(10);
                                    }else
                                        tv_chng_adlt_af_dep_val.setText(getString(R.string.rupees) + fRuleInfoStr.getAdAmt());
                                } if (!isNullOrEmpty(fRuleInfoStr.getChAmt())){
                                    if(fRuleInfoStr.getChAmt().toLowerCase().contains("n")){
                                        tv_chng_chld_af_dep_val.setText(getString(R.string.Non_changeable));
                                        tv_chng_chld_af_dep_val.setTextSize(10);
                                    }else
                                    tv_chng_chld_af_dep_val.setText(getString(R.string.rupees) + fRuleInfoStr.getChAmt());
                                }if (!isNullOrEmpty(fRuleInfoStr.getInAmt())){
                                    if(fRuleInfoStr.getInAmt().toLowerCase().contains("n")){
                                        tv_chng_infnt_af_dep_val.setText(getString(R.string.Non_changeable));
                                        tv_chng_infnt_af_dep_val.setTextSize(10);
                                    }else
                                    tv_chng_infnt_af_dep_val.setText(getString(R.string.rupees) + fRuleInfoStr.getInAmt());
                                }
                            }
                            // isShown is false when the label or any ancestor is not visible, so
                            // the adult table and row collapse only when neither adult label is on
                            // screen. The test is repeated on each pass over the info entries.
                            if(!tv_chng_adlt_bf_dep_label.isShown() && !tv_chng_adlt_af_dep_label.isShown()){
                                tl_adult_1.setVisibility(View.GONE);
                                tr_adult_1.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (i == 1) {
                    // A heading containing "cancel penalty" is replaced by the localized
                    // cancellation heading.
                    if(fRuleStr.getHead().toLowerCase().contains("cancel penalty")){
                        tv_head_two.setText(getString(R.string.heading_cancel));
                    } else {
                        tv_head_two.setText(fRuleStr.getHead());
                    }
                    int cnt_fInfo = fRuleStr.getFRuleInfo().get(0).getFRuleInfoStr().size();
                    if (cnt_fInfo > 0) {
                        for (int j = 0; j < cnt_fInfo; j++) {
                            fRuleInfoStr = fRuleStr.getFRuleInfo().get(0).getFRuleInfoStr().get(j);
                            if (j == 0) {
                                // Unlike the child and infant cells, the adult amount is used
                                // without the null-or-blank check, so each cancellation entry must
                                // carry a non-null adult amount.
                                if (fRuleInfoStr.getAdAmt().toLowerCase().contains("n"))
                                {
                                    // Cancellation and service-fee cells use the Na text at size
                                    // 12, where the change section uses Non_changeable at size 10.
                                    tv_cncl_adlt_bf_dep_val.setText(getString(R.string.Na));
                                    tv_cncl_adlt_bf_dep_val.setTextSize(12);
                                }
                                else
                                    tv_cncl_adlt_bf_dep_val.setText(getString(R.string.rupees) + fRuleInfoStr.getAdAmt());
                                if (!isNullOrEmpty(fRuleInfoStr.getChAmt()))
                                {
                                    if (fRuleInfoStr.getChAmt().toLowerCase().contains("n")) {
                                        tv_cncl_chld_bf_dep_val.setText(getString(R.string.Na));
                                        tv_cncl_chld_bf_dep_val.setTextSize(12);
                                    }
                                    else
                                        tv_cncl_chld_bf_dep_val.setText(getString(R.string.rupees) + fRuleInfoStr.getChAmt());
                                }
                                if (!isNullOrEmpty(fRuleInfoStr.getInAmt()))
                                {
                                    if (fRuleInfoStr.getInAmt().toLowerCase().contains("n")) {
                                        tv_cncl_infnt_bf_dep_val.setText(getString(R.string.Na));
                                        tv_cncl_infnt_bf_dep_val.setTextSize(12);
                                    }
                                    else
                                        tv_cncl_infnt_bf_dep_val.setText(getString(R.string.rupees) + fRuleInfoStr.getInAmt());
                                }
                            } else if (j == 1) {
                                if (fRuleInfoStr.getAdAmt().toLowerCase().contains("n")) {
                                    tv_cncl_adlt_af_dep_val.setText(getString(R.string.Na));
                                    tv_cncl_adlt_af_dep_val.setTextSize(12);
                                }
                                else
                                    tv_cncl_adlt_af_dep_val.setText(getString(R.string.rupees) + fRuleInfoStr.getAdAmt());
                                if (!isNullOrEmpty(fRuleInfoStr.getChAmt()))
                                {
                                    if (fRuleInfoStr.getChAmt().toLowerCase().contains("n")) {
                                        tv_cncl_chld_af_dep_val.setText(getString(R.string.Na));
                                        tv_cncl_chld_af_dep_val.setTextSize(12);
                                    }
                                    else
                                        tv_cncl_chld_af_dep_val.setText(getString(R.string.rupees) + fRuleInfoStr.getChAmt());
                                }
                                if (!isNullOrEmpty(fRuleInfoStr.getInAmt()))
                                {
                                    if (fRuleInfoStr.getInAmt().toLowerCase().contains("n")) {
                                        tv_cncl_infnt_af_dep_val.setText(getString(R.string.Na));
                                        tv_cncl_infnt_af_dep_val.setTextSize(12);
                                    }
                                    else
                                        tv_cncl_infnt_af_dep_val.setText(getString(R.string.rupees) + fRuleInfoStr.getInAmt());
                                }
                            }
                            // Same collapse rule as the change section, applied to the adult
                            // cancellation table and row.
                            if(!tv_cncl_adlt_bf_dep_label.isShown() && !tv_cncl_adlt_af_dep_label.isShown()){
                                tl_adult_2.setVisibility(View.GONE);
                                tr_adult_2.setVisibility(View.GONE);
                            }
                        }
                    }

                } else if (i == 2) {
                    // The service-fee section reads only info entry 0; there is no before/after
                    // split here.
                    if(fRuleStr.getHead().toLowerCase().contains("ato service fee")){
                        tv_head_three.setText(getString(R.string.heading_ato_service));
                    } else {
                        tv_head_three.setText(fRuleStr.getHead());
                    }
                    int cnt_finfo = fRuleStr.getFRuleInfo().get(0).getFRuleInfoStr().size();
                    if (cnt_finfo > 0) {
                        fRuleInfoStr = fRuleStr.getFRuleInfo().get(0).getFRuleInfoStr().get(0);
                        if (!isNullOrEmpty(fRuleInfoStr.getAdAmt())){
                            if (fRuleInfoStr.getAdAmt().toLowerCase().contains("n")) {
                                tv_ato_adlt_online_cncl_val.setText(getString(R.string.Na));
                                tv_ato_adlt_online_cncl_val.setTextSize(12);
                            }else
                            tv_ato_adlt_online_cncl_val.setText(getString(R.string.rupees) + fRuleInfoStr.getAdAmt());
                        }if (!isNullOrEmpty(fRuleInfoStr.getChAmt()))
                        {
                            if (fRuleInfoStr.getChAmt().toLowerCase().contains("n")) {
                                tv_ato_chld_online_cncl_val.setText(getString(R.string.Na));
                                tv_ato_chld_online_cncl_val.setTextSize(12);
                            }else
                            tv_ato_chld_online_cncl_val.setText(getString(R.string.rupees) + fRuleInfoStr.getChAmt());
                        }if (!isNullOrEmpty(fRuleInfoStr.getInAmt()))
                        {
                            if (fRuleInfoStr.getInAmt().toLowerCase().contains("n")) {
                                tv_ato_infnt_online_cncl_val.setText(getString(R.string.Na));
                                tv_ato_infnt_online_cncl_val.setTextSize(12);
                            }else
                            tv_ato_infnt_online_cncl_val.setText(getString(R.string.rupees) + fRuleInfoStr.getInAmt());
                        }
                       }

                }
            }
        }
    }

    /**
     * Builds the ProcessFareRuleAndPolicy body from the newest saved search, the chosen sector and
     * its segment list, and posts it with Volley. The response listener renders the joined
     * paragraphs; the error listener sends a remote error log with the password removed from the
     * request text.
     */
    private void makeJsonAPIFor_FareRules(AKBC_FlightListItem flght_det) {
        llProgressBar.setVisibility(View.VISIBLE);

        String url = Utils.getBaseUrlService(country_selected, "WPFlights.svc/ProcessFareRuleAndPolicy");
        JSONObject jsonObject = new JSONObject();
        final JSONArray jsonArray = new JSONArray();

        try {
            // Passenger counts come from the newest saved search, which init put at index 0.
            jsonObject.put("adCnt", mSearchList.get(0).getAdultCount());
            jsonObject.put("chCnt", mSearchList.get(0).getChildCount());
            jsonObject.put("inCnt", mSearchList.get(0).getInfntCoun());
            jsonObject.put("aui", Utils.auiVal);

            jsonObject.put("cur", country_selected);
            jsonObject.put("frTyp", "n");
            // Single and round trips take their route from the saved search; multicity takes it
            // from the leg list that matches the sector.
            if (!(mSearchList.get(0).getmTrip().equals("Multicity"))) {
                // For a return sector the route is reversed and the return date is used. With a
                // saved DEL to BOM round trip, sector "ret" sends from BOM, to DEL, with oWDt
                // equal to the saved to-date.
                if (mSearchList.get(0).getmTrip().equals("Round Trip") && flght_det.getSector().equalsIgnoreCase("ret")) {
                    jsonObject.put("oWDt", mSearchList.get(0).getToDate());
                    jsonObject.put("from", mSearchList.get(0).getToLocation());
                    jsonObject.put("to", mSearchList.get(0).getFromLocation());
                } else {
                    jsonObject.put("oWDt", mSearchList.get(0).getFromDate());
                    jsonObject.put("from", mSearchList.get(0).getFromLocation());
                    jsonObject.put("to", mSearchList.get(0).getToLocation());
                }
            } else {
                try {
                    // Each sector name is paired with a fixed leg index, and the size test keeps
                    // the index inside the list; an unmatched sector leaves from, to and oWDt out.
                    if (arraylistMulticity != null && arraylistMulticity.size() > 0) {
                        if (flght_det.getSector().equalsIgnoreCase("ow") && arraylistMulticity.size() > 0) {
                            jsonObject.put("from", arraylistMulticity.get(0).getFrom());
                            jsonObject.put("to", arraylistMulticity.get(0).getTo());
                            jsonObject.put("oWDt", arraylistMulticity.get(0).getOwDate());
                        }
                        if (flght_det.getSector().equalsIgnoreCase("ow2") && arraylistMulticity.size() > 1) {
                            jsonObject.put("from", arraylistMulticity.get(1).getFrom());
                            jsonObject.put("to", arraylistMulticity.get(1).getTo());
                            jsonObject.put("oWDt", arraylistMulticity.get(1).getOwDate());
                        }
                        if (flght_det.getSector().equalsIgnoreCase("ow3") && arraylistMulticity.size() > 2) {
                            jsonObject.put("from", arraylistMulticity.get(2).getFrom());
                            jsonObject.put("to", arraylistMulticity.get(2).getTo());
                            jsonObject.put("oWDt", arraylistMulticity.get(2).getOwDate());
                        }
                        if (flght_det.getSector().equalsIgnoreCase("ow4") && arraylistMulticity.size() > 3) {
                            jsonObject.put("from", arraylistMulticity.get(3).getFrom());
                            jsonObject.put("to", arraylistMulticity.get(3).getTo());
                            jsonObject.put("oWDt", arraylistMulticity.get(3).getOwDate());
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_FareRules ParseException caught");
                    FirebaseCrash.report(ex);
                }
            }
            // Every request is sent as a one-way search with an empty return date, because the
            // sector's route and date were put in oWDt above.
            jsonObject.put("srTyp", "O");
            jsonObject.put("rtDt", "");
            jsonObject.put("sid", "FAREANDRULESID");
            // stTyp is "I" or "D" from AKBC_Review_Itin_Activity.CameFrom for INR and "I" for
            // other currencies.
            if (country_selected.equals("INR")) {
                if (AKBC_Review_Itin_Activity.CameFrom.contains("INT"))
                    jsonObject.put("stTyp", "I");
                else
                    jsonObject.put("stTyp", "D");
            } else {
                jsonObject.put("stTyp", "I");
            }

            // Only the key "ow" is written, holding a one-element array with the selected sector's
            // segment object; if the matching list is null or empty, trips is an empty object.
            JSONObject jsonObjectTrips = new JSONObject();
            if (flght_det.getSector().equalsIgnoreCase("ow")) {
                if (flightListOw != null && flightListOw.size() > 0) {
                    jsonArray.put(getSegJsonObj(flightListOw, flght_det));
                    jsonObjectTrips.put("ow", jsonArray);
                }
            } else if (flght_det.getSector().equalsIgnoreCase("ow2") || flght_det.getSector().equalsIgnoreCase("ret")) {
                if (flightListRet != null && flightListRet.size() > 0) {
                    jsonArray.put(getSegJsonObj(flightListRet, flght_det));
                    jsonObjectTrips.put("ow", jsonArray);
                }
            } else if (flght_det.getSector().equalsIgnoreCase("ow3")) {
                if (flightListOw3 != null && flightListOw3.size() > 0) {
                    jsonArray.put(getSegJsonObj(flightListOw3, flght_det));
                    jsonObjectTrips.put("ow", jsonArray);
                }
            } else if (flght_det.getSector().equalsIgnoreCase("ow4")) {
                if (flightListOw4 != null && flightListOw4.size() > 0) {
                    jsonArray.put(getSegJsonObj(flightListOw4, flght_det));
                    jsonObjectTrips.put("ow", jsonArray);
                }
            }
            jsonObject.put("trips", jsonObjectTrips);

            // Guest users send fixed default credentials; signed-in users send the stored email
            // and password.
            if (user_active.equalsIgnoreCase("Guest")) {
                jsonObject.put("uid", "default@default.com");
                jsonObject.put("pwd", "default");
            } else {
                jsonObject.put("uid", uID);
                jsonObject.put("pwd", passwrd);
            }
            jsonObject.put("utl", utl);
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_FareRules ParseException caught");
            FirebaseCrash.report(ex);
            llProgressBar.setVisibility(View.GONE);
        }

        // The body is taken from jsonObject as it stands now; jsonObject is also read by the error
        // listener for the log text.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner is hidden before parsing, so every response path clears it.
                        llProgressBar.setVisibility(View.GONE);
                        try {
                            String status = response.getString("status");
                            // Here "False" must match exactly, in contrast to the case-insensitive
                            // test in setApiData; any other value is handled as a failure.
                            if (status.equals("False")) {

                                try {
                                    // The response is re-parsed from its text into a new object
                                    // before fRule is read.
                                    String responce = response.toString();
                                    JSONObject responseObject = new JSONObject(responce);
                                    JSONArray jsonArray = responseObject.getJSONArray("fRule");
                                    if (jsonArray.length() == 0) {
                                        Utils.showAlertDialog(getActivity(), getString(R.string.str_farruledetails),
                                                getString(R.string.str_customersupport), false);
                                    } else {
                                        // Paragraphs are joined with a leading newline each. For
                                        // paras "A" and "B" the HTML is "\nA\nB"; as HTML the
                                        // newlines render as spaces.
                                        String para = "";
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject farerule_jsonObj = jsonArray.getJSONObject(i);
                                            String para1 = farerule_jsonObj.getString("para");
                                            para = para + "\n" + para1;
                                        }
                                        webView.setVisibility(View.VISIBLE);
                                        webView.loadDataWithBaseURL(null, para, "text/html", "UTF-8", null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_FareRules ParseException caught");
                                    FirebaseCrash.report(e);
                                    llProgressBar.setVisibility(View.GONE);

                                }

                            } else {
                                // Failure status: the user sees the support dialog, then the
                                // server message is logged through the Utils error call or,
                                // offline, a dialog appears whose dismiss button finishes the
                                // activity.
                                Utils.showAlertDialog(context, getString(R.string.str_farruledetails),
                                        getString(R.string.str_customersupport), false);
                                if (AppUtil.checkConnection(context))
                                    try {
                                        Utils.ErrorlogAPI_Call(getActivity(), screenName, response.getString("msg"), utl,
                                                "makeJsonAPIFor_FareRules");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                else
                                    showAlertDialog(getActivity(), getString(R.string.str_nointernetconn),
                                            getString(R.string.str_nointernetconnmsg));
                                // A second error-log body carrying the server message is also
                                // posted to the remote log service under default credentials.
                                JSONObject request_obj = new JSONObject();
                                try {
                                    request_obj.put("AUI", Utils.auiVal);
                                    request_obj.put("Classname", "ProcessFareRuleAndPolicy");
                                    request_obj.put("ErrorCode", "1111");
                                    request_obj.put("LogDate", formattedDate);
                                    request_obj.put("LogRemarks", response.getString("msg"));
                                    request_obj.put("Password", "default");
                                    request_obj.put("ProcedureName", "ErrorLog");
                                    request_obj.put("SID", "ERRORLOG");
                                    request_obj.put("UTL", utl);
                                    request_obj.put("Username", "default@default.com");
                                    request_obj.put("Workflow", "makeJsonAPIFor_FareRules");
                                    String err_logUrl = "https://apperrlogs.booking-portal.example/WPErrorLogs.svc/ProcessErrorLogs";
                                    Utils.makeJsonAPI_Volly(context, err_logUrl, request_obj);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_FareRules ParseException caught");
                                    FirebaseCrash.report(e);
                                    llProgressBar.setVisibility(View.GONE);
                                }

                            }
                            // Runs after either branch and clears the spinner only if it is still
                            // shown and the activity is alive.
                            hideProgressDialog_Fare();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_FareRules ParseException caught");
                            FirebaseCrash.report(e);
                            llProgressBar.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error", "Error: " + error.getMessage());
                llProgressBar.setVisibility(View.GONE);
                if (AppUtil.checkConnection(context))
                    try {
                        Utils.ErrorlogAPI_Call(getActivity(), "AKBC_ReviewPage_List_Adapter_ProcessFareRuleAndPolicy",
                                "TimeOut ProcessFareRuleAndPolicy :- " + getLoggableRequest(jsonObject), utl,
                                "makeJsonAPIFor_FareRules");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                else
                    showAlertDialog(getActivity(), getString(R.string.str_nointernetconn),
                            getString(R.string.str_nointernetconnmsg));
                JSONObject request_obj = new JSONObject();
                try {
                    request_obj.put("AUI", Utils.auiVal);
                    request_obj.put("Classname", "ProcessFareRuleAndPolicy");
                    request_obj.put("ErrorCode", "1111");
                    request_obj.put("LogDate", formattedDate);
                    request_obj.put("LogRemarks", "TimeOut ProcessFareRuleAndPolicy :- " + getLoggableRequest(jsonObject));
                    request_obj.put("Password", "default");
                    request_obj.put("ProcedureName", "ErrorLog");
                    request_obj.put("SID", "ERRORLOG");
                    request_obj.put("UTL", utl);
                    request_obj.put("Username", "default@default.com");
                    request_obj.put("Workflow", "makeJsonAPIFor_FareRules");
                    String err_logUrl = "https://apperrlogs.booking-portal.example/WPErrorLogs.svc/ProcessErrorLogs";
                    // The direct post needs a live context, so it is skipped once the fragment is
                    // detached.
                    if (getActivity() != null)
                        Utils.makeJsonAPI_Volly(getActivity(), err_logUrl, request_obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_FareRules ParseException caught");
                    FirebaseCrash.report(e);
                }

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        // Adding request to request queue
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(27000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Volley runs the request asynchronously, so this method returns before any listener runs.
        AppController.getInstance().addToRequestQueue(jsObjRequest,
                "jobj_req_login");
    }

    /**
     * Callable from any thread because the change is posted to the UI thread. It does nothing once
     * the activity is gone or finishing, or when the spinner is already hidden.
     */
    private void hideProgressDialog_Fare() {
        if(getActivity()!=null && !getActivity().isFinishing() && llProgressBar.isShown()){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    llProgressBar.setVisibility(View.GONE);

                }
            });
        }
    }

    // Request text for error logs, without the user's password
    private String getLoggableRequest(JSONObject request) {
        // The round trip through the string gives a separate object, so removing "pwd" leaves the
        // live request untouched. If the copy fails, an empty string is returned and the log
        // carries only its prefix.
        try {
            JSONObject copy = new JSONObject(request.toString());
            copy.remove("pwd");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Builds {"chnl", "segments"} from a segment list: one "air" entry per list item with mcrId 0,
     * every one tagged with the chosen flight's cabn. The list must be non-empty, since get(0)
     * runs before the loop and an IndexOutOfBoundsException is not caught here.
     */
    private JSONObject getSegJsonObj(List<AKBC_FlightListItem> mList, AKBC_FlightListItem flight_det) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1;
        JSONObject jsonObject2;
        try {
            // The channel of the first item stands for the whole list.
            jsonObject.put("chnl", mList.get(0).getChnl());

            for (int i = 0; i < mList.size(); i++) {
                // The first item is sent with its own departure and arrival.
                if (i == 0) {
                    jsonObject1 = new JSONObject();
                    jsonObject2 = new JSONObject();

                    jsonObject2.put("arrCode", mList.get(i).getArrCode());
                    jsonObject2.put("arrTime", mList.get(i).getArrTime());
                    jsonObject2.put("cabn", flight_det.getCabn());
                    jsonObject2.put("depCode", mList.get(i).getDepCode());
                    jsonObject2.put("depTime", mList.get(i).getDepTime());
                    jsonObject2.put("eqTyp", mList.get(i).getEqTyp());
                    jsonObject2.put("fRule", "");
                    jsonObject2.put("fbc", mList.get(i).getFbc());
                    jsonObject2.put("fltNo", mList.get(i).getFltno());
                    jsonObject2.put("mac", mList.get(i).getMac());
                    jsonObject2.put("oac", mList.get(i).getOac());
                    jsonObject2.put("rbd", mList.get(i).getRbd());

                    // An id that is null, empty or contains "null" is sent as an empty sgKey.
                    if (mList.get(i).getFltId() != null && mList.get(i).getFltId().length() > 0 && !mList.get(i).getFltId().contains("null")) {
                        jsonObject2.put("sgKey", mList.get(i).getFltId());
                    } else {
                        jsonObject2.put("sgKey", "");
                    }

                    jsonObject2.put("vac", mList.get(i).getVac());

                    jsonObject1.put("air", jsonObject2);
                    jsonObject1.put("mcrId", 0);

                    jsonArray.put(jsonObject1);
                } else {
                    jsonObject1 = new JSONObject();
                    jsonObject2 = new JSONObject();

                    // When an item repeats the previous item's flight number, the departure is
                    // taken from the previous item so the span covers both. For items DEL-BOM
                    // (101) and BOM-GOA (101), the second segment departs DEL and arrives GOA.
                    if (mList.get(i).getFltno().equals(mList.get(i - 1).getFltno())) {
                        jsonObject2.put("arrCode", mList.get(i).getArrCode());
                        jsonObject2.put("arrTime", mList.get(i).getArrTime());
                        jsonObject2.put("depCode", mList.get(i - 1).getDepCode());
                        jsonObject2.put("depTime", mList.get(i - 1).getDepTime());
                    } else {
                        // An item with isHope true takes its arrival from the next item, so such
                        // an item must be followed by another one in the list.
                        if (mList.get(i).isHope()) {
                            jsonObject2.put("arrCode", mList.get(i + 1).getArrCode());
                            jsonObject2.put("arrTime", mList.get(i + 1).getArrTime());
                            jsonObject2.put("depCode", mList.get(i).getDepCode());
                            jsonObject2.put("depTime", mList.get(i).getDepTime());
                        } else {
                            jsonObject2.put("arrCode", mList.get(i).getArrCode());
                            jsonObject2.put("arrTime", mList.get(i).getArrTime());
                            jsonObject2.put("depCode", mList.get(i).getDepCode());
                            jsonObject2.put("depTime", mList.get(i).getDepTime());
                        }
                    }

                    jsonObject2.put("cabn", flight_det.getCabn());
                    jsonObject2.put("eqTyp", mList.get(i).getEqTyp());
                    jsonObject2.put("fRule", "");
                    jsonObject2.put("fbc", mList.get(i).getFbc());
                    jsonObject2.put("fltNo", mList.get(i).getFltno());
                    jsonObject2.put("mac", mList.get(i).getMac());
                    jsonObject2.put("oac", mList.get(i).getOac());
                    jsonObject2.put("rbd", mList.get(i).getRbd());

                    if (mList.get(i).getFltId() != null && mList.get(i).getFltId().length() > 0 && !mList.get(i).getFltId().contains("null")) {
                        jsonObject2.put("sgKey", mList.get(i).getFltId());
                    } else {
                        jsonObject2.put("sgKey", "");
                    }

                    jsonObject2.put("vac", mList.get(i).getVac());

                    jsonObject1.put("air", jsonObject2);
                    jsonObject1.put("mcrId", 0);

                    jsonArray.put(jsonObject1);
                }

                // The same array is put again on each pass, so the result holds one "segments"
                // entry with every item.
                jsonObject.put("segments", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_FareRules ParseException caught");
            FirebaseCrash.report(e);
        }

        return jsonObject;
    }

    /**
     * Sorts saved searches by descending id and never returns 0. For ids 3 and 7, compare(3, 7)
     * returns 1, so 7 sorts first.
     */
    class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History lhs, Resent_History rhs) {
            return lhs.getId() < rhs.getId() ? 1 : -1;
        }
    }

    /**
     * Shows a one-button dialog whose dismiss action closes the given activity, not only the
     * dialog. The dialog is built on getActivity(), while the button finishes the activity passed
     * in.
     */
    public void showAlertDialog(Activity activity, String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting Negative Button
        alertDialog.setNegativeButton(context.getString(R.string.str_dismiss), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });


        // Showing Alert Message
        alertDialog.create().show();
    }


    /**
     * Inflates the close item and gives it the close icon resized to 125 by 125 pixels.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fare_rules, menu);
        menu.findItem(R.id.fare_rule_close).setIcon(resizeImage(R.drawable.ic_close, 125, 125));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Closes the end-side drawer in either host; returning true marks the item as handled.
        if (item.getItemId() == R.id.fare_rule_close) {
            if (getActivity() instanceof AKBC_Review_Itin_Activity)
                drawerLayout.closeDrawer(GravityCompat.END);
            else if (getActivity() instanceof AKBC_View_Itinerary_Activity)
                drawerLayout.closeDrawer(GravityCompat.END);

            return (true);
        }
        // Items other than close fall through to the default handling.
        return (super.onOptionsItemSelected(item));
    }

    /**
     * Decodes the resource and scales it on both axes to the given pixel size. For a 48 by 48
     * source and 125 by 125 target, both factors are 125/48 (about 2.604), giving a 125 by 125
     * bitmap with filtering.
     */
    private Drawable resizeImage(int resId, int width, int height) {

        Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), resId);
        int bitmapWidth = imageBitmap.getWidth();
        int bitmapHeight = imageBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / bitmapWidth, (float) height / bitmapHeight);
        return new BitmapDrawable(Bitmap.createBitmap(imageBitmap, 0, 0,
                bitmapWidth, bitmapHeight, matrix, true));
    }

    /**
     * Whitespace-only strings count as empty: "  " returns true and "0" returns false.
     */
    public static boolean isNullOrEmpty(String str) {
        if (str == null || str.trim().isEmpty()) {
            return true;
        } else
            return false;
    }

    /**
     * Builds the GetFareRuleAndPolicy request from element 0 of the request inputs, pos and the
     * newest saved search, then queues it with Volley. Called from doInBackground, so it only
     * enqueues; setApiData and the error listener run later.
     */
    private void makeJsonCallFareRules() {
        String url = Utils.getBaseUrlService(country_selected,
                "WPflights.svc/GetFareRuleAndPolicy");
        Log.e("GetFareRuleAndPolicy", "makeJsonCallFareRules");
        final Gson gson = new Gson();

        // The onward index from the inputs is the default; the branches below may replace it.
        Onindx = arraylist_mFareRuleInputs.get(0).getOnIndx();
        // Writes the default credentials into the fragment's own fields, not into locals.
        if (user_active.equalsIgnoreCase("Guest")) {
            uID = "default@default.com";
            passwrd = "default";
        }
        // Multicity uses the mcrId of the first flight of the list for pos 0 to 3; any other pos
        // keeps the default Onindx.
        if (mSearchList.get(0).getmTrip().equals("Multicity")) {
            Trvtype = "O";
            switch (pos) {
                case 0:
                    Onindx = flightListOw.get(0).getMcrId();
                    break;
                case 1:
                    Onindx = flightListRet.get(0).getMcrId();
                    break;
                case 2:
                    Onindx = flightListOw3.get(0).getMcrId();
                    break;
                case 3:
                    Onindx = flightListOw4.get(0).getMcrId();
                    break;
            }

        } else if (mSearchList.get(0).getmTrip().equals("Round Trip")) {
            switch (pos) {
                case 0:
                    Onindx = arraylist_mFareRuleInputs.get(0).getOnIndx();
                    Trvtype = "O";
                    break;
                case 1:
                    Onindx = arraylist_mFareRuleInputs.get(0).getRtIndx();
                    Trvtype = "R";
                    break;
            }
        } else {
            Trvtype = "O";
        }
        // An SctTyp containing "INT" gives "I"; any other value gives "D".
        if (arraylist_mFareRuleInputs.get(0).getSctTyp().contains("INT"))
            SectType = "I";
        else
            SectType = "D";
        Upl = arraylist_mFareRuleInputs.get(0).getUpl();
        Rtindx = arraylist_mFareRuleInputs.get(0).getRtIndx();

        // Arguments go to the model constructor by position, so their order must follow that
        // constructor.
        AKBC_FareRuleRequestModel mAKBC_FareRuleRequestModel = new AKBC_FareRuleRequestModel(Utils.auiVal, "565",
                Upl, "", Onindx, Rtindx, utl, uID, passwrd, Trvtype, SectType);

        // Gson serializes the model to text, which is then parsed into the JSONObject that
        // JsonObjectRequest expects as its body.
        String reqString = gson.toJson(mAKBC_FareRuleRequestModel);

        try {
            JSONObject jsonObj = new JSONObject(reqString);

            JsonObjectRequest jsObjRequest =
                    new JsonObjectRequest(Request.Method.POST,
                            url, jsonObj,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    AKBCFareRuleResponseModel mFrareRuleModel;
                                    // A null response is ignored. The spinner then stays up,
                                    // because only setApiData and the error listener hide it.
                                    if (response != null) {
                                        mFrareRuleModel = gson.fromJson(
                                                response.toString(),
                                                AKBCFareRuleResponseModel.class);
                                        setApiData(mFrareRuleModel);
                                        Log.e(screenName, "###onResponse: "
                                                + response);
                                    }
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d(screenName, "Error: "
                                    + error.getMessage());
                            hideProgressDialog_Fare();

                            if (AppUtil.checkConnection(context))
                                try {

                                    Utils.showCustomErrorAlertDialog(
                                            getActivity(),
                                            getString(R.string.str_networkerrormsg),
                                            " "
                                                    + getString(R.string.str_tryagainmsg));
                                    Utils.ErrorlogAPI_Call(context, screenName,
                                            "TimeOut dom oneway pricing :- ",
                                            utl, "makeJsonCallFareRule");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            else
                                Utils.showAlertDialog(context,
                                        getString(R.string.str_networkerrormsg),
                                        getString(R.string.str_tryagainmsg), false);
                        }
                    });
            // 120000 ms initial timeout with zero retries, so a slow server gets one long attempt.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request is queued under its own tag, apart from the other path's
            // "jobj_req_login".
            AppController.getInstance().addToRequestQueue(jsObjRequest, "jobj_req_password_mandatory");
        } catch (Throwable t) {
            // Any failure building or queueing the request ends up here; no request is queued and
            // the spinner shown by onPreExecute stays up.
            Log.e("My App", "Could not parse malformed JSON");
        }


    }

    /**
     * Wraps makeJsonCallFareRules so the request is built off the main thread for INR; it passes
     * no data in or out.
     */
    private class FareRuleApiAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the spinner is shown before any background
            // work starts.
            llProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... param) {
            // Finishes as soon as the Volley request is queued; the response arrives later through
            // the listeners in makeJsonCallFareRules.
            makeJsonCallFareRules();
            return null;
        }

        @Override
        protected void onPostExecute(String json) {
            // Nothing is done here; the spinner is cleared by setApiData or the error listener
            // instead.
            super.onPostExecute(json);
        }
    }
}
