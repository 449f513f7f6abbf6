/*
 * Shows the locally stored travellers in three sections (adult, child, infant), lets the user open
 * a traveller for editing or add a new one, and deletes a traveller on the server before removing
 * it locally. onCreate sets up the views, reads login and country values from shared preferences,
 * fills the lists and records analytics, and onResume fills them again so changes made in the
 * details screen show up. A delete posts a JSON request through the app's Volley queue, and only a
 * reply whose message contains "deleted successfully" removes the local row and rebuilds the
 * lists. The DatabaseHelper and the delete progress dialog are shared by these paths and released
 * in onDestroy.
 */
package app.ellerix.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Traveler_Details_DB;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Travelers_List extends AppCompatActivity {

    Toolbar toolbar;
    FontTextView tv_title;
    FontTextView tv_msg;

    //declaration of Custom Listview
    private Context context;
    private ListView mList_Adult, mList_Child, mList_Infant;
    /**
     * Last full read from the database. DeleteDatapassport searches this list, so it has to match
     * the rows currently on screen, which setDatatoList keeps true by reloading it on every
     * refresh.
     */
    private List<Traveler_Details_DB> mList_travelers = new ArrayList<>();
    /**
     * Per-category buckets that setDatatoList clears and refills in place. Each refresh builds a
     * new adapter from them rather than updating the old one.
     */
    private ArrayList<Traveler_Details_DB> mList_adult = new ArrayList<>();
    private ArrayList<Traveler_Details_DB> mList_child = new ArrayList<>();
    private ArrayList<Traveler_Details_DB> mList_infant = new ArrayList<>();

    SharedPreferences preferences;
    /**
     * utl, uID and password are read in getIntentData and go into the delete request and the crash
     * and error logs. cameFrom decides where back navigation leads.
     */
    String utl = "", uID = "", password, cameFrom = "";
    DatabaseHelper helper;

    //for getting GA values
    private String TAG = AKBC_Travelers_List.class.getSimpleName();
    private String screenName = "TravelersListScreen";

    /**
     * Created in getIntentData, so a delete must not start before that runs. It is hidden, not
     * dismissed, after each reply so the next delete can show it again, and is dismissed only in
     * onDestroy.
     */
    ProgressDialog pDialog_deletetraveller;

    //Alerts
    private Dialog mDialog;
    private RelativeLayout madultLayout, mChildlayout, mInfantLayout;
    private FontTextView txtAdult;

    /**
     * Defaults to "INR" when nothing is stored, and is passed to Utils.getSupportUrlService to
     * build the delete endpoint URL.
     */
    String country_selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.traveler_list);
        // The order matters. InitUI sets context, helper and the views that setDatatoList touches,
        // and getIntentData creates the progress dialog and reads the values that the delete
        // request and setFirebaseDetails use.
        InitUI();
        getIntentData();
        setDatatoList();
        setListner();
        setGA();
        setFirebaseDetails();
    }

    private void InitUI() {
        context = AKBC_Travelers_List.this;

        toolbar = (Toolbar) findViewById(R.id.i_toolbar);
        tv_title = (FontTextView) toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        //Sets Toolbar Title
        tv_title.setText(getString(R.string.traveller_list_headertxt));

        tv_msg = (FontTextView) findViewById(R.id.tv_msg);
        tv_msg.setVisibility(View.VISIBLE);
        tv_msg.setText(getString(R.string.traveller_list_add));

        mList_Adult = (ListView) findViewById(R.id.mList_Adult);
        mList_Child = (ListView) findViewById(R.id.mList_Child);
        mList_Infant = (ListView) findViewById(R.id.mList_Infant);

        // Opened here and closed in onDestroy. Every database read and delete on this screen goes
        // through this one helper.
        helper = new DatabaseHelper(context);

        //section layouts
        mChildlayout = (RelativeLayout) findViewById(R.id.childLayout);
        mInfantLayout = (RelativeLayout) findViewById(R.id.infantLayout);
        madultLayout = (RelativeLayout) findViewById(R.id.adultLayout);

        txtAdult = (FontTextView) findViewById(R.id.txtAdult);
    }

    public void getIntentData() {
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);

        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), "");
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        // A missing email falls back to a fixed placeholder, and that placeholder is what is then
        // sent as UserEmailID and written to the logs.
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "default@default.com");
        password = preferences.getString(getString(R.string.str_preference_Native_password), "");
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");

        if (helper == null)
            helper = new DatabaseHelper(context);

        pDialog_deletetraveller = new ProgressDialog(context);
        pDialog_deletetraveller.setMessage(getString(R.string.str_deletingdata) + "...");
        // Cancelable only closes the dialog. Nothing cancels the request, so its reply is still
        // handled and can still delete the local row.
        pDialog_deletetraveller.setCancelable(true);

        Intent intent = getIntent();
        // When the extra is absent, cameFrom stays empty, so back navigation opens the home
        // screen.
        if (intent.hasExtra("cameFrom"))
            cameFrom = intent.getExtras().getString("cameFrom");
    }

    private void setListner() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The message line works as an add button. It sends the same "I" traveller type as the
        // empty-list path, while row taps send "U" together with the traveller object.
        tv_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AKBC_TravelersInfo_Activity.class);
                intent.putExtra("Traveller_Type", "I");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling already finishes this activity. The branch only decides
        // whether the home screen is started first, which happens for every caller except
        // "Navigation".
        super.onBackPressed();
        if (cameFrom.equalsIgnoreCase("Navigation"))
            finish();
        else {
            startActivity(new Intent(context, AKBC_Home_Activity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        //To refresh control, if the extra page is visited
        super.onResume();
        setDatatoList();
    }

    /**
     * Runs from onCreate and again from every onResume, including the first one, so the three
     * lists are cleared before refilling to keep rows from doubling. Section layouts are shown for
     * categories with rows and hidden for empty ones.
     */
    private void setDatatoList() {
        // The database is re-read on each call, so deletions and edits made elsewhere appear
        // without any other signal.
        mList_travelers = helper.getTraveler_DetailsData();
        mList_adult.clear();
        mList_child.clear();
        mList_infant.clear();

        if (mList_travelers.size() > 0) {
            for (int i = 0; i < mList_travelers.size(); i++) {
                // Rows are sorted by substring: a person value containing "Adult" is checked
                // first, then "Child", and any other value lands in the infant bucket. Only the
                // adult branch also shows the txtAdult heading.
                if (mList_travelers.get(i).getPerson().contains("Adult")) {
                    madultLayout.setVisibility(View.VISIBLE);
                    txtAdult.setVisibility(View.VISIBLE);
                    mList_adult.add(mList_travelers.get(i));
                } else if (mList_travelers.get(i).getPerson().contains("Child")) {
                    mChildlayout.setVisibility(View.VISIBLE);
                    mList_child.add(mList_travelers.get(i));
                } else {
                    mInfantLayout.setVisibility(View.VISIBLE);
                    mList_infant.add(mList_travelers.get(i));
                }
            }
        } else {
            // With no stored travellers the add screen opens and this one finishes. The code below
            // still runs on three empty buckets, so all sections end up hidden.
            Toast.makeText(context, "Looks like you don't have any traveller,here you can add a traveller", Toast.LENGTH_LONG).show();
            Intent mIntent = new Intent(context, AKBC_TravelersInfo_Activity.class);
            mIntent.putExtra("Traveller_Type", "I");
            startActivity(mIntent);
            finish();
        }

        // Each section either gets a fresh adapter and a measured height, or loses its adapter and
        // is hidden. The hide step is what clears the stale rows, for example after the last adult
        // is deleted.
        if (mList_adult.size() > 0) {
            Traveler_Details_Adapter adapter = new Traveler_Details_Adapter(context, R.layout.item_liist_travelers_details, mList_adult);
            mList_Adult.setAdapter(adapter);
            setListViewHeightBasedOnChildren(mList_Adult);
        } else {
            mList_Adult.setAdapter(null);
            madultLayout.setVisibility(View.GONE);
            txtAdult.setVisibility(View.GONE);
        }

        if (mList_child.size() > 0) {
            Traveler_Details_Adapter adapter = new Traveler_Details_Adapter(context, R.layout.item_liist_travelers_details, mList_child);
            mList_Child.setAdapter(adapter);
            setListViewHeightBasedOnChildren(mList_Child);
        } else {
            mList_Child.setAdapter(null);
            mChildlayout.setVisibility(View.GONE);
        }

        if (mList_infant.size() > 0) {
            Traveler_Details_Adapter adapter = new Traveler_Details_Adapter(context, R.layout.item_liist_travelers_details, mList_infant);
            mList_Infant.setAdapter(adapter);
            setListViewHeightBasedOnChildren(mList_Infant);
        } else {
            mList_Infant.setAdapter(null);
            mInfantLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Makes a ListView exactly tall enough to show every row, so it never scrolls on its own. Each
     * row is measured and the heights are summed. A list without an adapter is left untouched.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Rows may be as wide as the list currently is, and their height is left unspecified so
        // each reports its full natural height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing a null convertView makes the adapter inflate a new row each time. These
            // views exist only for measuring and are not the ones displayed.
            view = listAdapter.getView(i, null, listView);
            //Measure each item to sum up their heights
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        //For setting the divider lines based on the Items
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Keeps its own copy of the rows it was built with, and getView and the click handlers read
     * positions from that copy. The resource id passed in only reaches ArrayAdapter, because
     * getView inflates its own row layout.
     */
    private class Traveler_Details_Adapter extends ArrayAdapter<Traveler_Details_DB> {

        private ArrayList<Traveler_Details_DB> mTravellersList = new ArrayList<>();
        /**
         * Set on a row tap and sent as the "pos" extra. Nothing in getView reads it when drawing
         * rows.
         */
        int mSelectedItem = -1;

        private Traveler_Details_Adapter(Context context, int textViewResourceId, List<Traveler_Details_DB> mList) {

            super(context, textViewResourceId, mList);
            this.mTravellersList.addAll(mList);
        }

        private class ViewHolder {

            FontTextView FullName;
            ImageView imgDelete;
            RelativeLayout fullRow;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The usual holder pattern: a new row is inflated and its child views are looked up
            // once, and a recycled row reuses the lookups stored in its tag.
            ViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_list_travellers_page, null);
                holder = new ViewHolder();
                holder.FullName = (FontTextView) convertView.findViewById(R.id.txtName);
                holder.imgDelete = (ImageView) convertView.findViewById(R.id.imgDelete);
                holder.fullRow = (RelativeLayout) convertView.findViewById(R.id.mLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Traveler_Details_DB country = mTravellersList.get(position);

            // Display name is title, a dot, then first and last names. Title "Mr", first "Ann",
            // last "Lee" gives "Mr. Ann Lee".
            holder.FullName.setText(country.getTitle() + ". " + country.getFirstName() + " " + country.getLastName());

            // Listeners are set again on every bind, so a recycled row acts on the position it is
            // now showing rather than the one it was first built for.
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Traveler_Details_DB countrylist = mTravellersList.get(position);
                    // The server is asked first. The local row is removed only after a success
                    // reply, in onResponse.
                    makeJsonAPIFor_DeletePax(countrylist);
                }
            });

            holder.fullRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mSelectedItem = position;
                    notifyDataSetChanged();

                    Traveler_Details_DB obj = mTravellersList.get(position);
                    Intent intent = new Intent(context, AKBC_TravelersInfo_Activity.class);
                    intent.putExtra("obj", obj);
                    // Position is sent as a string, so row 2 becomes "2".
                    intent.putExtra("pos", mSelectedItem + "");
                    intent.putExtra("Traveller_Type", "U");
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    public void makeJsonAPIFor_DeletePax(final Traveler_Details_DB mTravellerobj) {
        pDialog_deletetraveller.show();

        // The endpoint path depends on the selected country through Utils.getSupportUrlService.
        String url_TravelerCheck = Utils.getSupportUrlService(country_selected, "Utility/UpdateTravellerDetails");

        final JSONObject jobj_DeletePaxObj = new JSONObject();
        try {
            // The update endpoint is used with Type "D". TravellerProfileDataList carries a single
            // entry naming the traveller to remove.
            jobj_DeletePaxObj.put("Type", "D");
            jobj_DeletePaxObj.put("UserEmailID", uID);
            jobj_DeletePaxObj.put("UserPassword", password);
            jobj_DeletePaxObj.put("AUI", Utils.auiVal);
            jobj_DeletePaxObj.put("utl", utl);

            JSONArray jobj_travellerProfile_arry = new JSONArray();

            JSONObject innerINfo = new JSONObject();
            innerINfo.put("Title", mTravellerobj.getTitle());
            innerINfo.put("FirstName", mTravellerobj.getFirstName());
            innerINfo.put("LastName", mTravellerobj.getLastName());
            innerINfo.put("TravellerID", mTravellerobj.getTravellerId());


            // PaxType comes from the same substring rules setDatatoList uses: "Adult" gives A,
            // "Child" gives C, anything else gives I. A null person is sent as A.
            if (mTravellerobj.getPerson() != null) {
                if (mTravellerobj.getPerson().contains("Adult"))
                    innerINfo.put("PaxType", "A");
                else if (mTravellerobj.getPerson().contains("Child"))
                    innerINfo.put("PaxType", "C");
                else
                    innerINfo.put("PaxType", "I");
            } else {
                innerINfo.put("PaxType", "A");
            }

            // Passport and birth fields are sent empty. Only the name, traveller id and pax type
            // identify the traveller.
            innerINfo.put("DOB", "");
            innerINfo.put("PassportExpDate", "");
            innerINfo.put("PassportNo", "");
            innerINfo.put("PassportIssuingCountry", "");
            innerINfo.put("PlaceofIssue", "");
            innerINfo.put("Nationality", "");

            jobj_travellerProfile_arry.put(innerINfo);

            jobj_DeletePaxObj.put("TravellerProfileDataList", jobj_travellerProfile_arry);

        } catch (JSONException e) {
            e.printStackTrace();
            // Even after this failure the request below is still sent, carrying whatever fields
            // were added before the exception.
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_DeletePax  Exception caught  Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url_TravelerCheck, jobj_DeletePaxObj,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d(TAG, response.toString());

                        try {

                            // If "message" is missing, getString throws and control goes to the
                            // catch. The hide call after the try still runs on that path.
                            String msg_Delete = response.getString("message");
                            if (msg_Delete != null && msg_Delete.length() > 0) {
                                // The checks run in order: a success phrase first, then a message
                                // containing "null", then any other text, which is shown as-is and
                                // reported to the error log.
                                if (msg_Delete.contains("deleted successfully")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alertmsg), getString(R.string.str_deletedatasuccessfully));
                                    // Removes the matching local row and rebuilds all three lists,
                                    // so the deleted traveller disappears at once.
                                    DeleteDatapassport(mTravellerobj);
                                } else if (msg_Delete.contains("null")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_tryagainmsg));
                                } else {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), msg_Delete);

                                    if (AppUtil.checkConnection(context)) {
                                        try {
                                            // Logs the reply's "msg" field. If that field is
                                            // absent, the exception is caught and only printed.
                                            Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "makeJsonAPIFor_DeletePax");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_tryagainmsg));
                            }

                            // hideProgressDialog_Travellers_Delete checks isShowing first, so the
                            // second call after the try does nothing here but does close the
                            // dialog on the JSONException path.
                            hideProgressDialog_Travellers_Delete();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_DeletePax resp Exception caught  Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e);
                        }

                        hideProgressDialog_Travellers_Delete();

                    }
                }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {

                VolleyLog.d(TAG, "Error: " + error.getMessage());
                hideProgressDialog_Travellers_Delete();
                showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_tryagainmsg));

                if (AppUtil.checkConnection(context)) {
                    try {
                        //Leave the password out of the error log
                        JSONObject logObj = new JSONObject(jobj_DeletePaxObj.toString());
                        logObj.remove("UserPassword");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut ProcessDeletePax :- " + logObj.toString(), utl, "makeJsonAPIFor_DeletePax");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        // A 27-second socket timeout with Volley's default retry count and backoff multiplier. On
        // a timeout the same delete may be sent again.
        int socketTimeout = 27000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // The request goes into the shared application queue under the tag "jobj_req_rsf".
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_rsf");

    }

    /**
     * Finds the local row whose traveller id matches the deleted one and deletes it by its local
     * "id" column. The break stops after the first successful delete, while a SQLException lets
     * the loop try later matches. The lists are always rebuilt at the end.
     */
    private void DeleteDatapassport(Traveler_Details_DB passenger) {
        if (mList_travelers.size() > 0) {
            for (int i = 0; i < mList_travelers.size(); i++) {
                if (mList_travelers.get(i).getTravellerId().equals(passenger.getTravellerId())) {
                    try {
                        DeleteBuilder<Traveler_Details_DB, String> delete_Traveler = helper.getTraveler_DetailsDao().deleteBuilder();
                        delete_Traveler.where().eq("id", mList_travelers.get(i).getId());
                        helper.getTraveler_DetailsDao().delete(delete_Traveler.prepare());
                        break;
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        // The refresh runs even when no row matched, so the screen always reflects the current
        // database.
        setDatatoList();
    }

    /**
     * Uses hide rather than dismiss so the same dialog instance can be shown by the next delete.
     */
    private void hideProgressDialog_Travellers_Delete() {
        if (pDialog_deletetraveller.isShowing())
            pDialog_deletetraveller.hide();
    }

    private void setFirebaseDetails() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Writes utl and the email at ERROR level to the crash log each time the screen is
        // created.
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        Utils.setFirebase_Event(uID, screenName, "", "AKBC_TravelersInfo", firebaseAnalytics);
    }

    /**
     * The first text is the dialog title and the second its body. Each call replaces mDialog, so
     * onStop can only close the most recent alert.
     */
    public void showCustomAlertDialog(Context context, String message, String message1) {

        mDialog = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater layoutInflater = getLayoutInflater();

        View view = layoutInflater.inflate(R.layout.dialog_alert_message, null);
        FontTextView tv_title = (FontTextView) view.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) view.findViewById(R.id.tv_msg);

        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));

        tv_title.setText(message);
        tv_msg.setText(message1);

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(view);
        // Not cancelable, so only the OK button closes it.
        mDialog.setCancelable(false);

        mDialog.getWindow().setGravity(Gravity.CENTER);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        // Width is 95% of the screen. On a 1080 px wide display, (int)(1080 × 0.95) = 1026 px, and
        // the height wraps the content.
        mDialog.getWindow().setLayout((int) (width * 0.95), LinearLayout.LayoutParams.WRAP_CONTENT);

        mDialog.show();
    }

    //For Dismissing the Alert Dialogs
    @Override
    protected void onStop() {
        // Closes the current alert and hides the progress dialog when the screen stops, so neither
        // is left showing when the user returns.
        super.onStop();
        if (mDialog != null) {
            if (mDialog.isShowing())
                mDialog.dismiss();
        }

        if (pDialog_deletetraveller != null) {
            if (pDialog_deletetraveller.isShowing())
                pDialog_deletetraveller.hide();
        }

    }

    @Override
    protected void onDestroy() {
        // Dismissing here releases the progress dialog's window, which hide does not. The database
        // helper opened in InitUI is closed before the superclass teardown.
        if (pDialog_deletetraveller != null)
            pDialog_deletetraveller.dismiss();
        if (helper != null)
            helper.close();
        super.onDestroy();
    }

    //GA
    private void setGA() {
        // Gets the default tracker.
        Tracker mTracker = ((AppController) this.getApplication()).getDefaultTracker();
        // Sends one screen-view hit under the screenName tag each time the activity is created.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
