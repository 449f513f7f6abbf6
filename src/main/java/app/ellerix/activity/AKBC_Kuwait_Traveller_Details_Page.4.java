package app.ellerix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_Travelers_Details;
import app.ellerix.util.FontTextView;
import app.ellerix.util.PrefixedEditText;
import app.ellerix.util.Utils;

import au.com.bytecode.opencsv.CSVReader;

import com.bravonix.ElleRix.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AKBC_Kuwait_Traveller_Details_Page extends AppCompatActivity {


    private List<String> mList_Names = new ArrayList<>();
    private List<String> mList_ffnoow_sameairl = new ArrayList<>();
    private List<String> mList_ffnort_sameairl = new ArrayList<>();
    private List<String> mList_ffnoow = new ArrayList<>();
    private List<String> mList_ffnort = new ArrayList<>();

    private ScrollView scrroot;
    private Context context;

    Activity activity;

    // Validates passenger names, frequent flyer numbers and contact details before creating the itinerary.
    private void createItineary() {
        Boolean band = true;

        // Stops at the first traveller with an empty first or last name. The toast numbers
        // passengers from 1, and the view scrolls to the top where the passenger forms are.
        for (int i = 0; i < Utils.mList_travelers.size(); i++) {
            if (Utils.mList_travelers.get(i).getFirstName().equals("") || Utils.mList_travelers.get(i).getLastName().equals("")) {
                band = false;
                Toast.makeText(context, "Please fill required details of passenger " + (i + 1), Toast.LENGTH_LONG).show();
                // The scroll is queued with post so it runs after the current event has been
                // handled on the UI thread.
                scrroot.post(new Runnable() {
                    @Override
                    public void run() {
                        scrroot.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
                return;
            }
        }

        if (band) {
            try {
                mList_Names.clear();

                mList_ffnoow_sameairl.clear();
                mList_ffnort_sameairl.clear();

                mList_ffnoow.clear();
                mList_ffnort.clear();

                boolean bol_duplicate_name = false;
                boolean bol_duplicate_ff_ow = false;
                boolean bol_duplicate_ff_ret = false;
                boolean bol_duplicate_ff = false;

                for (int j = 0; j < Utils.mList_travelers.size(); j++) {

                    // Duplicate names are detected by the getFamily() value, so two travellers
                    // with the same getFamily() value trip the name check even if their first and
                    // last names differ.
                    if (!mList_Names.contains(Utils.mList_travelers.get(j).getFamily()))
                        mList_Names.add(Utils.mList_travelers.get(j).getFamily());
                    else
                        bol_duplicate_name = true;

                    // Codes are pooled per leg. When a traveller's outbound and return
                    // getFrequentfliervac values match, the codes go into the "sameairl" lists;
                    // otherwise they go into the separate lists. A code repeated within one pool
                    // sets the outbound or return duplicate flag.
                    if (Utils.mList_travelers.get(j).getFrequentfliervac().equals(Utils.mList_travelers.get(j).getFrequentfliervacret())) {
                        if (!Utils.mList_travelers.get(j).getFrequentfliercodeow().equalsIgnoreCase("") && !Utils.mList_travelers.get(j).getFrequentfliercodeow().equals("")) {
                            if (!mList_ffnoow_sameairl.contains(Utils.mList_travelers.get(j).getFrequentfliercodeow()))
                                mList_ffnoow_sameairl.add(Utils.mList_travelers.get(j).getFrequentfliercodeow());
                            else
                                bol_duplicate_ff_ow = true;
                        }
                        if (!Utils.mList_travelers.get(j).getFrequentfliercoderet().equals("") && !Utils.mList_travelers.get(j).getFrequentfliercoderet().equals("")) {
                            if (!mList_ffnort_sameairl.contains(Utils.mList_travelers.get(j).getFrequentfliercoderet()))
                                mList_ffnort_sameairl.add(Utils.mList_travelers.get(j).getFrequentfliercoderet());
                            else
                                bol_duplicate_ff_ret = true;
                        }
                    } else {
                        if (!Utils.mList_travelers.get(j).getFrequentfliercodeow().equals("") && !Utils.mList_travelers.get(j).getFrequentfliercodeow().equals("")) {
                            if (!mList_ffnoow.contains(Utils.mList_travelers.get(j).getFrequentfliercodeow()))
                                mList_ffnoow.add(Utils.mList_travelers.get(j).getFrequentfliercodeow());

                            else
                                bol_duplicate_ff_ow = true;
                        }
                        if (!Utils.mList_travelers.get(j).getFrequentfliercoderet().equals("") && !Utils.mList_travelers.get(j).getFrequentfliercoderet().equals("")) {
                            if (!mList_ffnort.contains(Utils.mList_travelers.get(j).getFrequentfliercoderet()))
                                mList_ffnort.add(Utils.mList_travelers.get(j).getFrequentfliercoderet());

                            else
                                bol_duplicate_ff_ret = true;
                        }
                        // This cross-check covers only the separate-airline pools and runs after
                        // each such traveller over everything gathered so far. Example: traveller
                        // 1 with outbound "X1" and traveller 2 with return "X1" give an overlap of
                        // size 1, which sets bol_duplicate_ff. The same happens for one traveller
                        // using "X1" on both legs.
                        List<String> list1 = new ArrayList<>(mList_ffnort);
                        List<String> list2 = new ArrayList<>(mList_ffnoow);
                        list1.retainAll(list2);

                        if (list1.size() > 0) {
                            bol_duplicate_ff = true;
                        }
                    }
                }

                // Checks run in a fixed order and only the first failure is reported: duplicate
                // name, empty email, invalid email, empty mobile, short mobile, frequent flyer
                // duplicates, then terms acceptance.
                if (!bol_duplicate_name) {

                    Boolean valid = Utils.isValidEmailAddress(edtEmail.getText().toString());

                    if (edtEmail.getText().toString().equals("")) {
                        edtEmail.requestFocus();
                        Toast.makeText(context, getString(R.string.str_emailvalidate), Toast.LENGTH_LONG).show();
                    } else if (!valid) {
                        edtEmail.requestFocus();
                        Toast.makeText(context, getString(R.string.str_invalidemailid), Toast.LENGTH_LONG).show();
                    } else if (edtMobileno.getText().toString().equals("")) {
                        edtMobileno.requestFocus();
                        Toast.makeText(context, getString(R.string.str_phonenoalert), Toast.LENGTH_LONG).show();
                    } else if (edtMobileno.getText().toString().length() < 10) {
                        edtMobileno.requestFocus();
                        Toast.makeText(context, getString(R.string.str_phonenoalert), Toast.LENGTH_LONG).show();
                    } else {
                        if (bol_duplicate_ff_ow) {
                            Toast.makeText(context, getString(R.string.str_ffvalidation1), Toast.LENGTH_LONG).show();
                        } else if (bol_duplicate_ff_ret) {
                            Toast.makeText(context, getString(R.string.str_ffvalidation1), Toast.LENGTH_LONG).show();
                        } else if (bol_duplicate_ff) {
                            Toast.makeText(context, getString(R.string.str_ffvalidation1), Toast.LENGTH_LONG).show();
                        } else {
                            try {

                                // Only "A" proceeds to the itinerary call. Any other value scrolls
                                // to the bottom, where the terms prompt is.
                                if (tnc.equals("A"))
                                    createItineraryAPICall();
                                else
                                {
                                    Toast.makeText(activity, "Please accept the Terms & Conditions and Privacy Policy before proceed to the payment", Toast.LENGTH_LONG).show();
                                    scrroot.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrroot.fullScroll(ScrollView.FOCUS_DOWN);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, getString(R.string.str_namevalidation), Toast.LENGTH_LONG).show();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.str_reqdetailsalert), Toast.LENGTH_LONG).show();
            scrroot.post(new Runnable() {
                @Override
                public void run() {
                    scrroot.fullScroll(ScrollView.FOCUS_UP);
                }

            });
        }
    }

    private List<String> mList_country = new ArrayList<>();

    public void readCSV_country(String filename) {

        // An IOException is swallowed, leaving the list empty or holding only the rows read before
        // the failure.
        mList_country.clear();
        List<String[]> dataArray = new ArrayList<String[]>();
        String[] nextVal;

        try {

            InputStreamReader is = new InputStreamReader(getAssets().open(filename));
            CSVReader reader = new CSVReader(is);
            while ((nextVal = reader.readNext()) != null)
                dataArray.add(nextVal);

        } catch (IOException e1) {
        }

        for (int i = 0; i < dataArray.size(); i++) {
            // Only this file name fills the list, and only with the first column. Any other name
            // leaves the list empty.
            if (filename.equals("gulf_passport_mandatory.csv"))
                mList_country.add(dataArray.get(i)[0]);
        }
    }

    private List<AKBC_Airports_Details> mList_airpots = new ArrayList<>();

    /**
     * The list is not cleared, so each call appends another copy of the rows.
     */
    public void readCSV_airport(String filename) {

        List<String[]> dataArray = new ArrayList<String[]>();
        String[] nextVal;

        try {

            InputStreamReader is = new InputStreamReader(getAssets().open(filename));
            CSVReader reader = new CSVReader(is);
            while ((nextVal = reader.readNext()) != null)
                dataArray.add(nextVal);

        } catch (IOException e1) {
            e1.printStackTrace();
        }

        for (int i = 0; i < dataArray.size(); i++) {
            if (filename.equals("airports.csv")) {

                // Every row needs at least 8 columns; a shorter row throws
                // ArrayIndexOutOfBoundsException. Columns are passed in the order 0, 1, 2, 5, 3,
                // 6, 7.
                mList_airpots.add(new AKBC_Airports_Details(dataArray.get(i)[0], dataArray.get(i)[1], dataArray.get(i)[2], dataArray.get(i)[5], dataArray.get(i)[3], dataArray.get(i)[6], dataArray.get(i)[7]));
            }
        }
    }

    /**
     * Starts as "A", which lets the terms check pass.
     */
    private String tnc = "A";
    PrefixedEditText edtMobileno, edtEmail;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the fare is refreshed and this screen closes.
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {

                updateBreakupList();
                setNetFare();
                finish();

            }
        }

        else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {

                // The first GST entry is shown only when the caller reports "No" for "back" and at
                // least one entry exists. Otherwise the GST section is hidden and the add icon is
                // restored.
                if (data.getStringExtra("back").equals("No") && Utils.mList_GST_Info.size() > 0) {

                    isGSTSelect = true;

                    gst_info_layout.setVisibility(View.VISIBLE);
                    tv_add_gstn_edit.setVisibility(View.VISIBLE);
                    img_edit_gst.setVisibility(View.VISIBLE);
                    img_gstn.setImageResource(R.drawable.gst_red_tick);

                    tv_gst_no.setText(getString(R.string.str_travellergstnumber) + Utils.mList_GST_Info.get(0).getGST_Number());

                    // The holder-name line is left untouched when the name is empty.
                    if (!Utils.mList_GST_Info.get(0).getGST_HolderName().isEmpty())
                        tv_gst_name.setText(getString(R.string.str_travellerergstname) + Utils.mList_GST_Info.get(0).getGST_HolderName());
                } else {
                    isGSTSelect = false;
                    gst_info_layout.setVisibility(View.GONE);
                    tv_add_gstn_edit.setVisibility(View.GONE);
                    img_edit_gst.setVisibility(View.GONE);
                    img_gstn.setImageResource(R.drawable.add_gstn);
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                isGetPaxIconClick = false;

                List<AKBC_Travelers_Details> mList_trvList_temp = new ArrayList<>();
                mList_trvList_temp.clear();

                ArrayList<AKBC_Travelers_Details> selectionList = (ArrayList<AKBC_Travelers_Details>) data.getSerializableExtra("selectionList");

                // A null or empty selection keeps the current traveller list. Otherwise the list
                // is replaced in selection order.
                if(selectionList!=null && selectionList.size()>0){

                    Utils.mList_travelers.clear();

                    for(int i=0; i<selectionList.size();i++){
                        // Entries whose getPerson contains none of Adult, Child or Infant are
                        // dropped. An entry matching more than one of them is added once per
                        // match.
                        if(selectionList.get(i).getPerson().contains("Adult"))
                            Utils.mList_travelers.add(selectionList.get(i));
                        if(selectionList.get(i).getPerson().contains("Child"))
                            Utils.mList_travelers.add(selectionList.get(i));
                        if(selectionList.get(i).getPerson().contains("Infant"))
                            Utils.mList_travelers.add(selectionList.get(i));
                    }
                    setPaxListToRCView();
                }
            }
        }
    }

    private boolean isGSTSelect = false;
    private ImageView img_gstn, img_edit_gst;
    private RelativeLayout gst_info_layout;
    FontTextView tv_gst_no, tv_gst_name, tv_add_gstn_edit;
    private boolean isGetPaxIconClick = false;

}
