package app.ellerix.activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.selmero.payment_ui.Constants;

import au.com.bytecode.opencsv.CSVReader;

import com.bravonix.ElleRix.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AKBC_Review_Itin_Activity extends AppCompatActivity{

    private Context context;

    /**
     * Static, so the value is shared by every instance. setMealAPICall treats any value containing
     * "INT" as international.
     */
    public static String CameFrom = "DOM";

    private ArrayList<AKBC_FlightListItem> flightListOw;
    private ArrayList<AKBC_FlightListItem> flightListRet;
    private ArrayList<AKBC_FlightListItem> flightListMcity3;
    private ArrayList<AKBC_FlightListItem> flightListMcity4;
    private List<Resent_History> mSearchList;
    private RelativeLayout rv_internet;
    private List<String> mArray_vac;
    private List<String> mList_FourDigitFlight;
    private List<AKBC_AirlinesDetailsInfo> mListAirlinesCsv;
    private List<AKBC_Airports_Details> mListAirports;
    private RelativeLayout main_layout;
    private ProgressDialog pDialog_ssr;
    // Set when a segment's cabin class differs from the searched class
    private boolean isClassChangeOnway, isClassChangeMul3, isClassChangeMul4, isClassChangeReturn;

    private String fromVal, toVal, fromVal2, toVal2, fromVal3, toVal3, fromVal4, toVal4, classselector, cabinMul3, cabinMul4, cabinRet;
    private String fareselector = "";
    private String nextthreedate = "";
    private boolean isFourDigitFlight, isInsuranceCheck;

    private boolean cleverTap_url;


    /**
     * Resets all four change flags and recorded cabins, then records the first item in each leg
     * whose cabin code differs from the searched class. The break means later differing items in
     * that leg are not reported.
     */
    private void changeClassAlertDialog() {
        String cabn = null;
        cabinMul3 = null;
        cabinMul4 = null;
        cabinRet = null;
        isClassChangeOnway = false;
        isClassChangeMul3 = false;
        isClassChangeMul4 = false;
        isClassChangeReturn = false;
        String cabinClass = classselector;

        // Converts the searched class name to the one- or two-letter code compared with getCabn().
        // A name outside these four stays unchanged and then matches no item's code.
        if (classselector.equalsIgnoreCase("Economy")) {
            cabinClass = "E";
        } else if (classselector.equalsIgnoreCase("Business")) {
            cabinClass = "B";
        } else if (classselector.equalsIgnoreCase("First Class")) {
            cabinClass = "F";
        } else if (classselector.equalsIgnoreCase("Premium Economy")) {
            cabinClass = "PE";
        }


        if (flightListOw != null && flightListOw.size() > 0) {
            for (AKBC_FlightListItem flightListItem : flightListOw) {
                if (!cabinClass.equals(flightListItem.getCabn())) {
                    cabn = flightListItem.getCabn();
                    isClassChangeOnway = true;
                    break;
                }
            }
        }

        if (fareselector.equalsIgnoreCase("Round Trip")) {

            if (flightListRet != null && flightListRet.size() > 0) {
                for (AKBC_FlightListItem flightListItem : flightListRet) {
                    if (!cabinClass.equals(flightListItem.getCabn())) {
                        isClassChangeReturn = true;
                        cabinRet = flightListItem.getCabn();
                        break;
                    }
                }
            }

        }

        if (fareselector.equals("Multicity")) {

            if (flightListRet != null && flightListRet.size() > 0) {
                for (AKBC_FlightListItem flightListItem : flightListRet) {
                    if (!cabinClass.equals(flightListItem.getCabn())) {
                        isClassChangeReturn = true;
                        cabinRet = flightListItem.getCabn();
                        break;
                    }
                }
            }

            if (flightListMcity3 != null && flightListMcity3.size() > 0) {
                for (AKBC_FlightListItem flightListItem : flightListMcity3) {
                    if (!cabinClass.equals(flightListItem.getCabn())) {
                        isClassChangeMul3 = true;
                        cabinMul3 = flightListItem.getCabn();
                        break;
                    }
                }
            }

            if (flightListMcity4 != null && flightListMcity4.size() > 0) {
                for (AKBC_FlightListItem flightListItem : flightListMcity4) {
                    if (!cabinClass.equals(flightListItem.getCabn())) {
                        isClassChangeMul4 = true;
                        cabinMul4 = flightListItem.getCabn();
                        break;
                    }
                }
            }

        }

        if (isClassChangeOnway) {
            ShowAlert(isClassChangeOnway, cabn, "one_way");
        }

        // Every fare type except One Way reaches the return check. ShowAlert filters out unchanged
        // segments, so no flag test is needed here.
        if (!fareselector.equalsIgnoreCase("One Way")) {
            ShowAlert(isClassChangeReturn, cabinRet, "ret");

            if (!fareselector.equalsIgnoreCase("Round Trip")) {

                ShowAlert(isClassChangeMul3, cabinMul3, "mul3");

                if (isClassChangeMul4) {
                    ShowAlert(isClassChangeMul4, cabinMul4, "mul4");
                }
            }
        }

    }

    /**
     * Shows the cabin-change alert for one segment and returns true only when it did. It does
     * nothing unless the flag is set and a cabin code was recorded, so callers can pass unchanged
     * segments freely. The flag is cleared before the dialog opens, so a repeat call for the same
     * segment shows nothing.
     */
    private boolean ShowAlert(boolean is_class_change, String current_cabn, String segment) {
        if (is_class_change && current_cabn != null) {
            String change = null;
            String old = null;

            switch (current_cabn) {
                case "E":
                    change = "Economy";
                    break;
                case "B":
                    change = "Business";
                    break;
                case "F":
                    change = "First Class";
                    break;
                case "PE":
                    change = "Premium Economy";
                    break;
            }

            {
                // Only the codes "E", "B", "F" and "PE" map to a display name. Any other
                // classselector value leaves old null, and string concatenation then prints it as
                // "null".
                switch (classselector) {
                    case "E":
                        old = "Economy";
                        break;
                    case "B":
                        old = "Business";
                        break;
                    case "F":
                        old = "First Class";
                        break;
                    case "PE":
                        old = "Premium Economy";
                        break;
                }
            }

            if (segment.equals("one_way")) {
                isClassChangeOnway = false;
                showCustomAlertDialog(context, getString(R.string.str_alertmsg), getString(R.string.str_class_change) + " " + fromVal + " " + getString(R.string.to) + " " + toVal + " " + getString(R.string.str_new_class) + " " + change + " " + getString(R.string.str_old_class) + " " + old, true);

            }
            // Return or second multicity segment
            if (segment.equals("ret")) {
                // Round Trip states the return route as toVal to fromVal because the return leg
                // flies back. Multicity uses the second leg's own fromVal2 and toVal2.
                isClassChangeReturn = false;
                if (fareselector.equalsIgnoreCase("Round Trip")) {
                    showCustomAlertDialog(context, getString(R.string.str_alertmsg), getString(R.string.str_class_change) + " " + toVal + " " + getString(R.string.to) + " " + fromVal + " " + getString(R.string.str_new_class) + " " + change + " " + getString(R.string.str_old_class) + " " + old, true);
                } else {
                    showCustomAlertDialog(context, getString(R.string.str_alertmsg), getString(R.string.str_class_change) + " " + fromVal2 + " " + getString(R.string.to) + " " + toVal2 + " " + getString(R.string.str_new_class) + " " + change + " " + getString(R.string.str_old_class) + " " + old, true);
                }
            }

            if (segment.equals("mul3")) {
                isClassChangeMul3 = false;
                showCustomAlertDialog(context, getString(R.string.str_alertmsg), getString(R.string.str_class_change) + " " + fromVal3 + " " + getString(R.string.to) + " " + toVal3 + " " + getString(R.string.str_new_class) + " " + change + " " + getString(R.string.str_old_class) + " " + old, true);
            }
            if (segment.equals("mul4")) {
                isClassChangeMul4 = false;
                showCustomAlertDialog(context, getString(R.string.str_alertmsg), getString(R.string.str_class_change) + " " + fromVal4 + " " + getString(R.string.to) + " " + toVal4 + " " + getString(R.string.str_new_class) + " " + change + " " + getString(R.string.str_old_class) + " " + old, true);
            }
            return true;
        }
        return false;
    }

    /**
     * Shows the Umrah alert at most once, using keycondition, when any onward or return airport is
     * in the list below. A DMS airport ends the scan and shows the DMS alert. Nothing runs when
     * the onward list is empty.
     */
    private void SetFourDigitFlight_Condition() {
        // Cleared first so repeated calls do not duplicate the codes.
        mList_FourDigitFlight.clear();
        mList_FourDigitFlight.add("TIF");
        mList_FourDigitFlight.add("JED");
        mList_FourDigitFlight.add("YNB");
        mList_FourDigitFlight.add("RUH");
        mList_FourDigitFlight.add("MED");
        mList_FourDigitFlight.add("DMM");
        boolean keycondition = false;
        boolean iscontainsDMS = false;

        if (flightListOw.size() > 0) {
            for (int i = 0; i < flightListOw.size(); i++) {
                if (isFourDigitFlight && !keycondition) {
                    if (mList_FourDigitFlight.contains(flightListOw.get(i).getArrCode()) || mList_FourDigitFlight.contains(flightListOw.get(i).getDepCode())) {
                        keycondition = true;
                        showCustomAlertDialog(context, getString(R.string.str_alertmsg), getString(R.string.str_umrahalertmsg), false);

                    }
                }
                // The break stops both checks for the remaining items. The return list is scanned
                // only for Round Trip with no DMS in the onward list.
                if (flightListOw.get(i).getArrCode().equalsIgnoreCase("DMS") || flightListOw.get(i).getDepCode().equalsIgnoreCase("DMS")) {
                    iscontainsDMS = true;
                    break;
                }
            }
            if (!iscontainsDMS && fareselector.equalsIgnoreCase("Round Trip")) {
                for (int j = 0; j < flightListRet.size(); j++) {
                    if (isFourDigitFlight && !keycondition) {
                        if (mList_FourDigitFlight.contains(flightListRet.get(j).getArrCode()) || mList_FourDigitFlight.contains(flightListRet.get(j).getDepCode())) {
                            keycondition = true;
                            showCustomAlertDialog(context, getString(R.string.str_alertmsg), getString(R.string.str_umrahalertmsg), false);
                        }
                    }
                    if (flightListRet.get(j).getArrCode().equalsIgnoreCase("DMS") || flightListRet.get(j).getDepCode().equalsIgnoreCase("DMS")) {
                        iscontainsDMS = true;
                        break;
                    }

                }
            }

            if (iscontainsDMS) {
                showCustomAlertDialog(context, getString(R.string.str_alertmsg), getString(R.string.str_DMSvalidation), false);
            }
        }
    }

    private void sendDatatoTravellers() {
        // The mail-link path records its own event instead of the review event.
        if (cleverTap_url) {
            cleverTapEventFromMail();
        } else {
            try {
                if (isInsuranceCheck) {
                    cleverTap.flightSearch.setInsuranceSelected("Yes");   //insurance opt by user (Yes,No)
                } else {
                    cleverTap.flightSearch.setInsuranceSelected("No");
                }

                cleverTap.flightSearchEvent(context, cleverTap.FLIGHT_REVIEWED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An empty fare breakup means no fare is available, so only the toast is shown.
        if (Constants.mFareBreakupArrayList.size() > 0) {
            if (AppUtil.checkConnection(context)) {
                try {
                    if (flightListOw.size() > 0) {
                        mArray_vac.clear();
                        for (int i = 0; i < flightListOw.size(); i++) {
                            mArray_vac.add(flightListOw.get(i).getMac());
                        }
                    }
                    if (fareselector.equals("Round Trip") && flightListRet.size() > 0) {
                        for (int j1 = 0; j1 < flightListRet.size(); j1++) {
                            mArray_vac.add(flightListRet.get(j1).getMac());
                        }
                    }
                    if (fareselector.equals("Multicity")) {
                        if (flightListMcity3.size() > 0) {
                            for (int n = 0; n < flightListMcity3.size(); n++) {
                                mArray_vac.add(flightListMcity3.get(n).getMac());
                            }
                        }

                        if (flightListMcity4.size() > 0) {
                            for (int n = 0; n < flightListMcity4.size(); n++) {
                                mArray_vac.add(flightListMcity4.get(n).getMac());
                            }
                        }

                    }

                    // Bookings that include any of these carrier codes go through the meal lookup.
                    // All others go straight to onPostReview.
                    if (mArray_vac.contains("G8") || mArray_vac.contains("6E") || mArray_vac.contains("SG") || mArray_vac.contains("AK")
                            || mArray_vac.contains("G9") || mArray_vac.contains("FZ") || mArray_vac.contains("TR")
                            || mArray_vac.contains("I5") || mArray_vac.contains("IX") || mArray_vac.contains("2T")) {
                        setMealAPICall();
                    } else {
                        onPostReview();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Offline, the main layout is swapped for the no-internet view. The same swap
                // appears in callSSR and callMulticitySSR.
                main_layout.setVisibility(View.GONE);
                rv_internet.setVisibility(View.VISIBLE);
            }

        } else {
            Toast.makeText(context, getString(R.string.str_alertforanotherflight), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * International searches go to SSR with no date check. Domestic searches call SSR only when
     * the relevant date is strictly after nextthreedate, since after() is exclusive. A date equal
     * to nextthreedate goes to onPostReview.
     */
    private void setMealAPICall() {
        String depdate = mSearchList.get(0).getFromDate();
        String retdate = mSearchList.get(0).getToDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        if (CameFrom.contains("INT")) {
            callSSR();
        } else {

            try {
                Date strDate2 = sdf.parse(depdate);
                Date threeDatate = sdf.parse(nextthreedate);
                if (fareselector.equals("Round Trip")) {
                    Date strRetDate = sdf.parse(retdate);
                    if (strRetDate.after(threeDatate)) {
                        callSSR();
                    } else {
                        onPostReview();
                    }
                } else if (fareselector.equals("Multicity")) {
                    // For Multicity the stored departure value holds several dates joined by "/",
                    // and parts[1] is the second leg's date. With no "/", the meal call is
                    // skipped.
                    String parts[] = depdate.split("/");
                    if (parts.length > 1) {
                        Date postDate = sdf.parse(parts[1]);
                        if (postDate.after(threeDatate)) {
                            callMulticitySSR();
                        } else {
                            onPostReview();
                        }

                    } else {
                        onPostReview();
                    }
                } else {
                    if (strDate2.after(threeDatate)) {
                        callSSR();
                    } else {
                        onPostReview();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void callSSR() {
        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIForMeal_Details1();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            main_layout.setVisibility(View.GONE);
            rv_internet.setVisibility(View.VISIBLE);
        }
    }

    private void callMulticitySSR() {
        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIForMeal_Mcity_Details1();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            main_layout.setVisibility(View.GONE);
            rv_internet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a non-cancellable dialog, so the user must press a button. OK only closes the dialog.
     * Cancel, visible only when cancel is true, also finishes this activity.
     */
    public void showCustomAlertDialog(final Context context, String title, String message, boolean cancel) {

        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_alert_message, null);
        FontTextView tv_title = (FontTextView) inflate.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) inflate.findViewById(R.id.tv_msg);


        Button bt_ok = (Button) inflate.findViewById(R.id.bt_ok);
        Button bt_cancel = (Button) inflate.findViewById(R.id.bt_cancel);
        if (cancel) {
            bt_cancel.setVisibility(View.VISIBLE);
        }

        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        bt_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));


        tv_title.setText(title);
        tv_msg.setText(message);


        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                finish();
            }
        });

        mDialog.setContentView(inflate);
        mDialog.setCancelable(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog is 95% of the screen width. On a 1080 px wide screen that gives 1026 px.
        double size = context.getResources().getDisplayMetrics().widthPixels * 0.95;
        mDialog.getWindow().setLayout((int) size, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    //read all data from csv
    public void readCSV(String type) {
        List<String[]> allElements = new ArrayList<String[]>();
        try {

            InputStreamReader inputSreamReader = new InputStreamReader(getAssets().open(type));

            CSVReader reader = new CSVReader(inputSreamReader);
            while (true) {
                String[] nextLine = reader.readNext();
                if (nextLine != null) {
                    allElements.add(nextLine);
                } else {
                    break;
                }
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        //add data in airportCode model
        if (type.equals("airports.csv")) {
            for (int i = 0; i < allElements.size(); i++) {
                // Each airport row needs at least eight columns, because index 7 is read. Column
                // order is passed as 0, 1, 2, 5, 3, 6, 7. This list is not cleared, so each call
                // appends.
                mListAirports.add(new AKBC_Airports_Details(allElements.get(i)[0], allElements.get(i)[1], allElements.get(i)[2], allElements.get(i)[5], allElements.get(i)[3], allElements.get(i)[6], allElements.get(i)[7]));
            }
        }
        //for airlines code
        else {
            // Airline rows need two columns, passed as column 1 then column 0. The list is cleared
            // so a reload replaces it.
            mListAirlinesCsv.clear();
            for (int i = 0; i < allElements.size(); i++) {
                mListAirlinesCsv.add(new AKBC_AirlinesDetailsInfo(allElements.get(i)[1], allElements.get(i)[0]));
            }
        }

    }

    private void hideProgressDialog() {
        try {
            // Skipped while the activity is finishing, and any dismiss error is only logged.
            if (!isFinishing()) {
                if (pDialog_ssr != null && pDialog_ssr.isShowing()) {
                    pDialog_ssr.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
