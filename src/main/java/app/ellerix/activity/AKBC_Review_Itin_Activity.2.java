package app.ellerix.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import app.ellerix.adapter.AKBC_Review_Itinerary_Adapter;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_FareRuleRequestModel;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.AKBC_FlightListMcityItem_Farequote;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Review screen for a selected itinerary: fills the header from the newest saved search, merges
 * the flight and SSR lists into Utils.mItineraryDetailList, totals base fare and taxes, and shows
 * the class-change, nearby-airport and transit-visa notices.
 */
public class AKBC_Review_Itin_Activity extends AppCompatActivity {
    // =========================== Variables Declarations =======================================//
    private AKBC_Review_Itinerary_Adapter itineraryAdapter;
    private Activity activity;
    private Context context;
    private String retStops = "0", owStops = "0", ow3Stops = "0", ow4Stops = "0";
    /**
     * Static, so every instance shares it; it is sent as the sector type of the fare rule request
     * and defaults to "DOM".
     */
    public static String CameFrom = "DOM";
    Toolbar toolbar;
    private RecyclerView rvItineraryDetails;
    private String Discount,utl;
    private List<Resent_History> mSearchList;
    private ArrayList<AKBC_FlightListItem> flightListOw;
    private ArrayList<AKBC_FlightListItem> flightListRet;
    private ArrayList<AKBC_FlightListItem> flightListMcity3;
    private ArrayList<AKBC_FlightListItem> flightListMcity4;
    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;
    private ArrayList<AKBC_FlightListItem> arrayListTotal;
    private ArrayList<AKBC_FlightListItem> arrayListSsrTotal, arrayListOwSsrItinerary, arrayListRetSsrItinerary;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ArrayList<AKBC_FareRuleRequestModel> mFareRuleInputs;

    private String lstselectedindex;
    private String lstselectedindexret;

    private String classselector;
    private String nrupl;
    private String uID;
    private String fareselector ="";
    private String fuid_ow, fuid_ret;
    private String screenName;
    private String totalNetFare, grAmount;
    private Double totalBaseFr, totalTaxes, totalGrossFee, total_discount;
    private String fromVal, toVal;
    private String country_selected;

    private List<AKBC_Airports_Details> mListAirports;
    private List<AKBC_AirlinesDetailsInfo> mListAirlinesCsv;

    private VisaOnArriveAsyncTask apiAsyncTask;

    // UI Objects
    AppCompatImageView img_sector;
    private  FontTextView txtFromCity, txtToCity, tv_date, tv_travellers_count;
    private boolean isFourDigitFlight;
    ArrayList<AKBC_FlightListMcityItem_Farequote> arraylist_ow_mcityfarequte = new ArrayList<>();

    /**
     * Reads only entry 0 of mSearchList, which after the sort in setData is the search with the
     * highest id, so the list must hold at least one entry.
     */
    private void setHeaderFlightInfo() {
        if (mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
            // For multicity, the cities of each leg are joined with "-" and the dates with "/".
            // For example, from "BOM-DEL" and to "DEL-DXB" show BOM to DXB, with the first and
            // last leg dates.
            String[] cityFrom = mSearchList.get(0).getFromCity().split("-");
            String[] cityTo = mSearchList.get(0).getToCity().split("-");
            String[] dateFromAll = mSearchList.get(0).getFromDate().split("/");
            String dateFrom = Utils.convertDateDefault(this, dateFromAll[0]);
            String dateFromLast = Utils.convertDateDefault(this, dateFromAll[dateFromAll.length - 1]);
            img_sector.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ow_section));
            txtFromCity.setText(cityFrom[0]);
            txtToCity.setText(cityTo[cityTo.length - 1]);
            tv_date.setText(dateFrom + " - " + dateFromLast);
        } else {
            String dateFrom = Utils.convertDateDefault(this, mSearchList.get(0).getFromDate());
            if (mSearchList.get(0).getmTrip().equalsIgnoreCase("ONE WAY")) {
                img_sector.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ow_section));
                tv_date.setText(dateFrom);
            } else {
                String dateTo = Utils.convertDateDefault(this, mSearchList.get(0).getToDate());
                tv_date.setText(dateFrom + " - " + dateTo);
            }
            txtFromCity.setText(mSearchList.get(0).getFromCity());
            txtToCity.setText(mSearchList.get(0).getToCity());
        }
        // Only a count of exactly "1" gets the singular label.
        if (mSearchList.get(0).getTotalTravellersCount().contentEquals("1")) {
            tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_headertraveler));
        } else {
            tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_travellers));
        }
    }
    private void setGA() {
        // Obtain the shared Tracker instance.
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * mSearchList must already be non-null, because clear() is called on it before it is replaced
     * by the database rows.
     */
    private void setData() {
        DatabaseHelper db = new DatabaseHelper(getApplication().getBaseContext());
        mSearchList.clear();
        mSearchList = db.getResent_HistoryData();
        // MySearchComp orders by descending id, so index 0 is the latest saved search.
        Collections.sort(mSearchList, new MySearchComp());
        setHeaderFlightInfo();
        // The visa-on-arrival lookup runs only for INR searches that start in India and end
        // outside it.
        if (mSearchList != null && mSearchList.size() > 0 && country_selected.equals("INR") && mSearchList.get(0).getFromCountry().equals("India") && !mSearchList.get(0).getToCountry().equals("India")) {
            apiAsyncTask = new VisaOnArriveAsyncTask();
            apiAsyncTask.execute();
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or missing uID is logged under a fixed placeholder id, so the event is
                // still sent.
                if (uID != null && !uID.equals("")) {
                    Utils.setFirebase_Event(uID, screenName, utl, "Back press Review Page", mFirebaseAnalytics);
                } else {
                    Utils.setFirebase_Event("default@default.com", screenName, utl, "Back press Review Page", mFirebaseAnalytics);
                }
                onBackPressed();
            }
        });

        // G9 flight numbers may be up to five characters, others up to three; anything longer is flagged
        if (flightListOw.size() > 0) {
            // This appends to shared static lists, and nothing here clears them first.
            Utils.mFlightListOw.addAll(flightListOw);
            // Stops are segments minus one; three outbound segments give "2". The value stays "0"
            // when the list is empty and is still written below.
            owStops = String.valueOf(flightListOw.size() - 1);
            for (int i = 0; i < flightListOw.size(); i++) {
                if (flightListOw.get(i).getVac().equals("G9")) {
                    if (flightListOw.get(i).getFltno().trim().length() > 5) {
                        isFourDigitFlight = true;
                    }
                } else {
                    if (flightListOw.get(i).getFltno().trim().length() > 3) {
                        isFourDigitFlight = true;
                    }
                }
            }
        }
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_owStops), owStops);

        if (fareselector.equalsIgnoreCase("Round Trip")) {
            if (flightListRet != null && flightListRet.size() > 0) {
                Utils.mFlightListRet.addAll(flightListRet);
                retStops = String.valueOf(flightListRet.size() - 1);
                for (int i = 0; i < flightListRet.size(); i++) {
                    if (flightListRet.get(i).getVac().equals("G9")) {
                        if (flightListRet.get(i).getFltno().trim().length() > 5) {
                            isFourDigitFlight = true;
                        }
                    } else {
                        if (flightListRet.get(i).getFltno().trim().length() > 3) {
                            isFourDigitFlight = true;
                        }
                    }
                }
            }
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_retStops), retStops);
        }

        // In multicity mode the return and third/fourth-leg lists are reloaded from the intent.
        // stock_list3 and stock_list4 must be present, since their sizes are read without a null
        // check.
        if (fareselector != null && fareselector.length() > 0 && fareselector.equalsIgnoreCase("Multicity")) {
            flightListRet = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("stock_list2");
            flightListMcity3 = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("stock_list3");
            flightListMcity4 = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("stock_list4");
            arraylist_ow_mcityfarequte = (ArrayList<AKBC_FlightListMcityItem_Farequote>) getIntent().getSerializableExtra("arraylist_ow_mcityfarequte");

            if (flightListRet != null && flightListRet.size() > 0) {
                Utils.mFlightListRet.addAll(flightListRet);
                retStops = String.valueOf(flightListRet.size() - 1);
                for (int i = 0; i < flightListRet.size(); i++) {
                    if (flightListRet.get(i).getVac().equals("G9")) {
                        if (flightListRet.get(i).getFltno().trim().length() > 5) {
                            isFourDigitFlight = true;
                        }
                    } else {
                        if (flightListRet.get(i).getFltno().trim().length() > 3) {
                            isFourDigitFlight = true;
                        }
                    }
                }
            }
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_retStops), retStops);

            if (flightListMcity3.size() > 0) {
                Utils.mFlightListMcity3.addAll(flightListMcity3);
                ow3Stops = String.valueOf(flightListMcity3.size() - 1);
                for (int i = 0; i < flightListMcity3.size(); i++) {
                    if (flightListMcity3.get(i).getVac().equals("G9")) {
                        if (flightListMcity3.get(i).getFltno().trim().length() > 5) {
                            isFourDigitFlight = true;
                        }
                    } else {
                        if (flightListMcity3.get(i).getFltno().trim().length() > 3) {
                            isFourDigitFlight = true;
                        }
                    }
                }
            }
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_ow3Stops), ow3Stops);

            if (flightListMcity4.size() > 0) {
                Utils.mFlightListMcity4.addAll(flightListMcity4);
                ow4Stops = String.valueOf(flightListMcity4.size() - 1);
                for (int i = 0; i < flightListMcity4.size(); i++) {
                    if (flightListMcity4.get(i).getVac().equals("G9")) {
                        if (flightListMcity4.get(i).getFltno().trim().length() > 5) {
                            isFourDigitFlight = true;
                        }
                    } else {
                        if (flightListMcity4.get(i).getFltno().trim().length() > 3) {
                            isFourDigitFlight = true;
                        }
                    }
                }
            }
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_ow4Stops), ow4Stops);

        }
        if (arraylist_multicity != null && arraylist_multicity.size() > 0) {
            Utils.arraylistMulticity.addAll(arraylist_multicity);
        }

        // Copy SSR details onto the matching itinerary segments (same sector and fare id)
        if (arrayListSsrTotal != null && arrayListSsrTotal.size() > 0) {
            for (int i = 0; i < arrayListTotal.size(); i++) {
                for (int k = 0; k < arrayListSsrTotal.size(); k++) {
                    // The SSR fuid only has to contain the segment's fuid, so an SSR entry "1,2"
                    // matches segment fuid "2". Only the first match is copied.
                    if (arrayListSsrTotal.get(k).getSector().equalsIgnoreCase(arrayListTotal.get(i).getSector())) {
                        if (arrayListSsrTotal.get(k).getFuid().contains(arrayListTotal.get(i).getFuid())) {
                            arrayListTotal.get(i).setPid(arrayListSsrTotal.get(k).getPid());
                            arrayListTotal.get(i).setSsrcod(arrayListSsrTotal.get(k).getSsrcod());
                            arrayListTotal.get(i).setSsrdes(arrayListSsrTotal.get(k).getSsrdes());
                            arrayListTotal.get(i).setSsrtyp(arrayListSsrTotal.get(k).getSsrtyp());
                            Utils.mItineraryDetailList.add(arrayListTotal.get(i));
                            break;
                        }
                    } else {
                        // A sector mismatch adds the segment without SSR data, but only while the
                        // itinerary is longer than the SSR list. Otherwise the scan continues, and
                        // a segment with no match at all is not added.
                        if (arrayListTotal.size() > arrayListSsrTotal.size()) {
                            Utils.mItineraryDetailList.add(arrayListTotal.get(i));
                            break;
                        }
                    }
                }
            }
        } else {
            // Without SSR data, every segment is passed through unchanged.
            Utils.mItineraryDetailList.addAll(arrayListTotal);
        }

        // fareselector starts as "", so an unset value takes the one-way default branch.
        switch (fareselector) {
            case "Round Trip":
                // Fares are read only from segment 0 of each direction. Base is adult, child and
                // infant fare together; taxes are gross minus total base, so gross "5000" and toBF
                // "4200" give 800 per direction.
                totalBaseFr = flightListOw.get(0).getAdFr() + flightListOw.get(0).getChFr() + flightListOw.get(0).getInfFr()
                        + flightListRet.get(0).getAdFr() + flightListRet.get(0).getChFr() + flightListRet.get(0).getInfFr();
                totalTaxes = Double.valueOf(flightListOw.get(0).getGrFr()) - Double.valueOf(flightListOw.get(0).getToBF())
                        + Double.valueOf(flightListRet.get(0).getGrFr()) - Double.valueOf(flightListRet.get(0).getToBF());
                break;

            case "Multicity":

                // Legs three and four are added only when their lists are non-empty. The sums are
                // built in the same branch order as the tax sums below.
                if (flightListMcity3.size() > 0 && flightListMcity4.size() > 0) {
                    totalBaseFr = flightListOw.get(0).getAdFr() + flightListOw.get(0).getChFr() + flightListOw.get(0).getInfFr()
                            + flightListRet.get(0).getAdFr() + flightListRet.get(0).getChFr() + flightListRet.get(0).getInfFr()
                            + flightListMcity3.get(0).getAdFr() + flightListMcity3.get(0).getChFr() + flightListMcity3.get(0).getInfFr()
                            + flightListMcity4.get(0).getAdFr() + flightListMcity4.get(0).getChFr() + flightListMcity4.get(0).getInfFr();
                } else if (flightListMcity3.size() > 0 && flightListMcity4.size() == 0) {
                    totalBaseFr = flightListOw.get(0).getAdFr() + flightListOw.get(0).getChFr() + flightListOw.get(0).getInfFr()
                            + flightListRet.get(0).getAdFr() + flightListRet.get(0).getChFr() + flightListRet.get(0).getInfFr()
                            + flightListMcity3.get(0).getAdFr() + flightListMcity3.get(0).getChFr() + flightListMcity3.get(0).getInfFr();
                } else {
                    if (flightListOw.size() > 0 && flightListRet.size() > 0) {
                        totalBaseFr = flightListOw.get(0).getAdFr() + flightListOw.get(0).getChFr() + flightListOw.get(0).getInfFr()
                                + flightListRet.get(0).getAdFr() + flightListRet.get(0).getChFr() + flightListRet.get(0).getInfFr();
                    }
                }

                if (flightListMcity3.size() > 0 && flightListMcity4.size() > 0) {
                    // Multicity taxes are the summed gross fares minus the summed base computed
                    // just above, so the base branch must run first.
                    totalTaxes = Double.parseDouble(flightListOw.get(0).getGrFr()) + Double.parseDouble(flightListRet.get(0).getGrFr()) + Double.parseDouble(flightListMcity3.get(0).getGrFr())
                            + Double.parseDouble(flightListMcity4.get(0).getGrFr()) - totalBaseFr;
                } else if (flightListMcity3.size() > 0) {
                    totalTaxes = Double.parseDouble(flightListOw.get(0).getGrFr()) + Double.parseDouble(flightListRet.get(0).getGrFr()) + Double.parseDouble(flightListMcity3.get(0).getGrFr()) - totalBaseFr;
                } else {
                    if (flightListOw.size() > 0 && flightListRet.size() > 0) {
                        totalTaxes = Double.parseDouble(flightListOw.get(0).getGrFr()) + Double.parseDouble(flightListRet.get(0).getGrFr()) - totalBaseFr;
                    }
                }
                break;

            default:
                totalBaseFr = flightListOw.get(0).getAdFr() + flightListOw.get(0).getChFr() + flightListOw.get(0).getInfFr();
                totalTaxes = Double.valueOf(flightListOw.get(0).getGrFr()) - Double.valueOf(flightListOw.get(0).getToBF());
                break;
        }
        // grAmount and Discount must be numeric strings; parseDouble throws on null or other text.
        totalGrossFee = Double.parseDouble(grAmount);
        total_discount = Double.parseDouble(Discount);

        // Only the first SSR entry's fuid is taken. A blank fuid leaves the field unchanged, and
        // multicity never sets these fuids.
        if (!fareselector.equals("Multicity")) {
            if (arrayListOwSsrItinerary.size() > 0 && arrayListOwSsrItinerary.get(0).getFuid() != null && !arrayListOwSsrItinerary.get(0).getFuid().equals("")) {
                fuid_ow = arrayListOwSsrItinerary.get(0).getFuid();
            }
            if (fareselector.equals("Round Trip") && arrayListRetSsrItinerary.size() > 0 && arrayListRetSsrItinerary.get(0).getFuid() != null && !arrayListRetSsrItinerary.get(0).getFuid().equals("")) {
                fuid_ret = arrayListRetSsrItinerary.get(0).getFuid();
            }
        }
        getNetFare(totalNetFare);
        setFareArray(0.00);

        // Show the class change alert when a class was selected
        if (classselector != null && classselector.length() > 0 && !classselector.contains("null")) {
            changeClassAlertDialog();
        }
        // This runs after every leg list has been scanned, so isFourDigitFlight covers all legs.
        SetFourDigitFlight_Condition();

        if (!fareselector.equals("Multicity")) {
            StringBuilder alertMsg = new StringBuilder();
            if (flightListOw != null && flightListOw.size() > 0) {
                // The return direction passes toVal and fromVal in swapped order, because its
                // origin is the searched destination.
                alertMsg.append(setNearByAirportPopUp(flightListOw, fromVal, toVal, false));
            }
            if (flightListRet != null && flightListRet.size() > 0) {
                // The blank-line separator is added only when both directions produced text; the
                // result is trimmed before display.
                if (alertMsg.length() > 0) {
                    alertMsg.append("\n\n");
                }
                alertMsg.append(setNearByAirportPopUp(flightListRet, toVal, fromVal, true));
            }
            if (alertMsg.length() > 0) {
                showCustomAlertDialog(context, getString(R.string.str_alertmsg), alertMsg.toString().trim(), true);
            }
        }

        // Transit notes apply only to directions with a connection (more than one segment).
        // Itinerary entry 0 is taken as outbound and entry 1 as return.
        if (mSearchList != null && mSearchList.size() > 0) {
            if (flightListOw != null && flightListOw.size() > 1) {
                if (Utils.mItineraryDetailList != null && Utils.mItineraryDetailList.size() > 0) {
                    Utils.mItineraryDetailList.get(0).setTransVisaNote(getTransitVisaStr(flightListOw));
                }
            }
            if (flightListRet != null && flightListRet.size() > 1) {
                if (Utils.mItineraryDetailList != null && Utils.mItineraryDetailList.size() > 1) {
                    Utils.mItineraryDetailList.get(1).setTransVisaNote(getTransitVisaStr(flightListRet));
                }
            }
        }
        // The fare rule request is built only when the itinerary list is non-empty. Each call
        // appends another request to mFareRuleInputs.
        if (Utils.mItineraryDetailList != null && Utils.mItineraryDetailList.size() > 0) {
            AKBC_FareRuleRequestModel mFareRulePoj = new AKBC_FareRuleRequestModel();
            mFareRulePoj.setUpl(nrupl);
            mFareRulePoj.setOnIndx(lstselectedindex);
            mFareRulePoj.setRtIndx(lstselectedindexret);
            mFareRulePoj.setSctTyp(CameFrom);

            mFareRuleInputs.add(mFareRulePoj);
            // The adapter receives the shared static itinerary list itself, not a separate copy.
            itineraryAdapter = new AKBC_Review_Itinerary_Adapter(context, Utils.mItineraryDetailList, flightListOw, flightListRet, flightListMcity3, flightListMcity4, mListAirports, mSearchList, mListAirlinesCsv, arraylist_multicity, mFareRuleInputs);
            rvItineraryDetails.setAdapter(itineraryAdapter);
        } else {
            Toast.makeText(activity, "Some error occur!!", Toast.LENGTH_SHORT).show();
        }
        // Insurance setup runs whether or not the itinerary could be shown.
        setInsurance();
    }

    /**
     * Sorts saved searches by descending id: a lower lhs id returns 1 and places rhs first. It
     * never returns 0.
     */
    public static class MySearchComp implements Comparator<Resent_History> {

        @Override
        public int compare(Resent_History lhs, Resent_History rhs) {
            if (lhs.getId() < rhs.getId()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

}
