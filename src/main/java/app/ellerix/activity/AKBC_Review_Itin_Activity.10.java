package app.ellerix.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.google.firebase.crash.FirebaseCrash;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AKBC_Review_Itin_Activity extends AppCompatActivity {
    public static String CameFrom = "DOM";
    private String fareselector = "";
    private String country_selected;
    private String uID;
    private String utl;
    private String screenName;
    private Context context;
    private String noOfDaysInsurance = "1";
    private CardView cardInsurance;
    private FontTextView tvInsurNote;
    private List<Resent_History> mSearchList;
    private ArrayList<AKBC_FlightListItem> flightListOw, flightListRet;
    private String fromVal;

    /**
     * Sets the insurance note and, depending on the selected country, origin and trip length,
     * shows the insurance card and requests insurance data or hides the card.
     */
    private void setInsurance() {
        if (country_selected.equals("INR"))
            tvInsurNote.setText(getString(R.string.insurance_note_india));
        else
            tvInsurNote.setText(getString(R.string.insurance_note_uae));

        try {
            // Multicity searches get only the note; no insurance card handling or request is made
            // for them.
            if (!fareselector.equalsIgnoreCase("Multicity")) {
                // The first search entry supplies the origin country; an empty list throws and the
                // catch below leaves the card untouched.
                if ((country_selected.equals("INR")) && mSearchList.get(0).getFromCountry().equalsIgnoreCase("India")) {
                    showINTInsuranceField();

                    // Flows whose CameFrom contains "INT" show the field here but never request
                    // insurance.
                    if (!CameFrom.contains("INT")) {
                        // The trip length runs from the search's departure date to the arrival
                        // date, the first ten characters, of the last return segment.
                        if (CameFrom.contains("DOM-ROUNDTRIP")) {
                            //calculate difference between dep and return date

                            noOfDaysInsurance = Utils.getRemainingDays(mSearchList.get(0).getFromDate(),
                                    flightListRet.get(flightListRet.size() - 1).getArrTime().substring(0, 10));

                            // If no day count comes back, the request is made anyway.
                            if (!noOfDaysInsurance.equals("") && noOfDaysInsurance.trim().length() > 0) {
                                // A round trip of up to 30 days still qualifies. A non-numeric
                                // count throws and is caught below.
                                if (Integer.parseInt(noOfDaysInsurance) > 30) {
                                    cardInsurance.setVisibility(View.GONE);
                                } else {
                                    makeJsonAPIFor_Insurance();
                                }
                            } else {
                                //show insurance
                                makeJsonAPIFor_Insurance();
                            }
                        } else {
                            //show insurance
                            makeJsonAPIFor_Insurance();
                        }
                    }
                } else if (country_selected.equals("AED") && (fromVal.equalsIgnoreCase("AUH") || fromVal.equalsIgnoreCase("DXB") || fromVal.equalsIgnoreCase("FJR")
                        || fromVal.equalsIgnoreCase("RKT") || fromVal.equalsIgnoreCase("SHJ") || fromVal.equalsIgnoreCase("XNB") || fromVal.equalsIgnoreCase("AAN")
                        || fromVal.equalsIgnoreCase("AAB") || fromVal.equalsIgnoreCase("ZVJ") || fromVal.equalsIgnoreCase("AUB") || fromVal.equalsIgnoreCase("DWC")
                        || fromVal.equalsIgnoreCase("ZVH") || fromVal.equalsIgnoreCase("DBS"))) {
                    //calc diff btn date

                    if (fareselector.equalsIgnoreCase("Round Trip"))
                        noOfDaysInsurance = Utils.getRemainingDays(mSearchList.get(0).getFromDate(),
                                flightListRet.get(flightListRet.size() - 1).getArrTime().substring(0, 10));
                    else
                        noOfDaysInsurance = Utils.getRemainingDays(mSearchList.get(0).getFromDate(),
                                flightListOw.get(flightListOw.size() - 1).getArrTime().substring(0, 10));

                    // Unlike the INR path, an empty day count here neither hides the card nor
                    // requests anything.
                    if (!noOfDaysInsurance.equals("") && noOfDaysInsurance.trim().length() > 0) {
                        // UAE origins allow up to 90 days.
                        if (Integer.parseInt(noOfDaysInsurance) > 90) {
                            cardInsurance.setVisibility(View.GONE);
                        } else {
                            // Here the field is shown only after the day limit passes.
                            showINTInsuranceField();
                            makeJsonAPIFor_Insurance_Uae();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the Review Itinerary API request for the selected fare type, or shows a no-connection alert.
     */
    public void reviewItineraryAPICall() {
        try {
            if (AppUtil.checkConnection(context)) {
                try {
                    // Fare types other than one-way and round trip start no request and show no
                    // alert.
                    if (fareselector.equals(cleverTap.ONEWAY)) {
                        makeJsonAPIFor_OneWay();
                    } else if (fareselector.equals(cleverTap.ROUND_TRIP)) {
                        makeJsonAPIFor_RoundTrip();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures are logged with the screen, utl and uID, then reported.
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_IntDomGrpListClick Exception caught  Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                    FirebaseCrash.report(e);
                }
            } else {
                Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
