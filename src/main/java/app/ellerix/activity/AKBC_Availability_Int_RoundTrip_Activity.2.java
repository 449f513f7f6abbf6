package app.ellerix.activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.util.AppUtil;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Availability_Int_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener, GetRoundTripFilterList {

    private Context context;
    private String fareselector, utl;
    private String adultcnt, classselector, childcnt, deptdateselector, retdateselector, infantcnt, fromVal, toVal, CountryFrom, fromCountry, toCountry, classselectornew;
    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;

    private String screenName = "AvlIntRoundTripPage";

    private ImageView ivTripImage;
    private FontTextView tvOnward, tvReturn;
    private FontTextView tvFromLocation, tvToLocation, tvTravellersCount;
    private FontTextView tvTravelDate;
    private RecyclerView rvFlightTable, rvFare, rvFareReturn, rvFilter;
    private Toolbar toolbar;

    private RelativeLayout rv_internet;
    private List<AKBC_Airports_Details> mListAirports;
    private List<Resent_History> mSearchList = new ArrayList<>();
    private String selectedOwDate, selectedRetDate;

    private FirebaseAnalytics mFireBaseAnalytics;
    private String uID;
    private String country_selected;
    private String isDirectFlight = "false";

    /**
     * getStringExtra returns null for a missing extra, so an absent "isDirectFlight" replaces the
     * "false" default with null.
     */
    public void getIntentData() {
        Intent intent = getIntent();
        fareselector = intent.getStringExtra("fareselector");
        adultcnt = intent.getStringExtra("adultcnt");
        classselector = intent.getStringExtra("classselector");
        childcnt = intent.getStringExtra("childcnt");
        deptdateselector = intent.getStringExtra("deptdateselector");
        retdateselector = intent.getStringExtra("retdateselector");
        infantcnt = intent.getStringExtra("infantcnt");
        fromVal = intent.getStringExtra("fromVal");
        toVal = intent.getStringExtra("toVal");
        CountryFrom = intent.getStringExtra("CountryFrom");
        fromCountry = intent.getStringExtra("fromCountry");
        toCountry = intent.getStringExtra("toCountry");
        arraylist_multicity = (ArrayList<AKBC_FlightListMcityItem>) getIntent().getSerializableExtra("arraylistMulticity");
        isDirectFlight = intent.getStringExtra("isDirectFlight");

    }

    /**
     * Sends the offers request only when a connection is present. Otherwise it shows the
     * no-internet alert. A failure to start the request is logged with utl and uID.
     */
    private void getOfferAPI() {
        if (AppUtil.checkConnection(context)) {
            try {
                AsyncRequest ShowAsync = new AsyncRequest(AKBC_Availability_Int_RoundTrip_Activity.this, "POST", getParams_2());
                ShowAsync.execute("https://api.flightbooking.example/services/api/offers");
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "getOfferAPI Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);

            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * Builds the offers request body. If a JSONException occurs, the keys already put are still
     * returned.
     */
    private String getParams_2() {
        JSONObject jsonparams = new JSONObject();
        try {
            // JSONObject.put with a null value leaves that key out of the body.
            jsonparams.put("aui", Utils.auiVal);
            jsonparams.put("currency", country_selected);
            jsonparams.put("to", toVal);
            jsonparams.put("from", fromVal);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "getParams Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        return jsonparams.toString();
    }

    private void setData(boolean isRcvPassFare) {
        try {
            // A failed read is only printed, so mListAirports keeps its previous value.
            mListAirports = Utils.readCSV(context, "airports.csv");
        } catch (Exception e) {
            e.printStackTrace();
        }

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no user id, a placeholder address is sent with the analytics event.
                if (uID != null && !uID.equals("")) {
                    Utils.setFirebase_Event(uID, "International One Way Availability Page/Back", utl, "Back Press International Round Trip Availability Page", mFireBaseAnalytics);
                } else {
                    Utils.setFirebase_Event("default@default.com", "International One Way Availability Page/Back", utl, "Back Press International Round Trip Availability Page", mFireBaseAnalytics);
                }
                onBackPressed();
            }
        });
        ivTripImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_swap_horiz_white));

        readCSV();

        // classselector must not be null. Matching ignores case, and any other label leaves
        // classselectornew unchanged.
        if (classselector.equalsIgnoreCase("Economy")) {
            classselectornew = "E";
        } else if (classselector.equalsIgnoreCase("Business")) {
            classselectornew = "B";
        } else if (classselector.equalsIgnoreCase("First Class")) {
            classselectornew = "F";
        } else if (classselector.equalsIgnoreCase("Premium Economy")) {
            classselectornew = "PE";
        }

        // The onward label reads the first history entry as it stands before sorting. The return
        // label swaps its two locations.
        tvOnward.setText("Onward (" + mSearchList.get(0).getFromLocation() + "-" + mSearchList.get(0).getToLocation() + ")");
        tvReturn.setText("Return (" + mSearchList.get(0).getToLocation() + "-" + mSearchList.get(0).getFromLocation() + ")");

        // Radio buttons are added only when no passenger fare was received.
        if (!isRcvPassFare) {
            addRadioButtons();
        }
        rvFare.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvFareReturn.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvFilter.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvFlightTable.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        rvFlightTable.addItemDecoration(itemDecoration);
        // An empty history shows the alert, and no search request is made.
        if (mSearchList.size() == 0) {
            showCustomAlertDialog(context, getString(R.string.str_sorry), getString(R.string.str_alertdialogwait), "alert");
        } else {
            try {
                // Both dates are read before the sort, from the list's original first entry. The
                // city and traveller fields below are read after it, so they come from the entry
                // with the highest id.
                selectedOwDate = mSearchList.get(0).getFromDate();
                selectedRetDate = mSearchList.get(0).getToDate();
                Collections.sort(mSearchList, new MySearchComp());
                String fromDate = Utils.convertDateDefault(context, selectedOwDate);
                String toDate = Utils.convertDateDefault(context, selectedRetDate);
                tvFromLocation.setText(mSearchList.get(0).getFromCity());
                tvToLocation.setText(mSearchList.get(0).getToCity());
                tvTravelDate.setText(fromDate + " - " + toDate);
                // This is an exact string match, so only "1" gets the singular traveller label.
                if (mSearchList.get(0).getTotalTravellersCount().equals("1")) {
                    tvTravellersCount.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_headertraveler));
                } else {
                    tvTravellersCount.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_travellers));
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);
                showCustomAlertDialog(context, getString(R.string.str_sorry), getString(R.string.str_alertdialogwait), "alert");
                // Returning here skips getApiCall, so no search runs once the header could not be
                // filled.
                return;
            }
            getApiCall();
        }

    }

    /**
     * The no-internet panel is shown both when there is no connection and when building or sending
     * the search throws.
     */
    private void getApiCall() {
        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIForSearchNrInt_Flight();
            } catch (Exception e) {
                e.printStackTrace();
                rv_internet.setVisibility(View.VISIBLE);
            }

        } else {
            rv_internet.setVisibility(View.VISIBLE);
        }
    }

    // Orders search history by descending id, so the most recent entry comes first
    private class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History result1, Resent_History result2) {
            // A larger id sorts first: with ids 3 and 7, 7 ends up at index 0.
            return result1.getId() < result2.getId() ? 1 : -1;
        }
    }
}
