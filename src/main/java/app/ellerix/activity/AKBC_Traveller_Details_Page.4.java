package app.ellerix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_Travelers_Details;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.PrefixedEditText;
import app.ellerix.util.TravellerDetailsLayout;
import app.ellerix.util.Utils;

import au.com.bytecode.opencsv.CSVReader;

import com.bravonix.ElleRix.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for traveller contact details, promo code, GST details and terms before the itinerary is
 * created. Passenger and GST data are read from the shared static lists in Utils, not from fields
 * of this class.
 */
public class AKBC_Traveller_Details_Page extends AppCompatActivity {

    private ImageView img_edit_gst;
    private ScrollView scrroot;
    private RelativeLayout gst_info_layout;
    private FontTextView tvMoreDetails;
    private RelativeLayout ll_bottom_layout;
    private RelativeLayout rv_internet;
    private Button btn_tryAgain;
    private ImageView imgInfo;
    private Context context;
    Activity activity;
    private RelativeLayout tms_condition_Layout;
    private RelativeLayout promo_availed_layout;
    private RelativeLayout promo_availed_layout_default;
    private ImageView img_gstn, img_promocheck_default;

    private ImageView img_terms;
    private Toolbar toolbar;
    private RelativeLayout gstn_layout;
    String country_selected = "";
    PrefixedEditText edtEmail, edtMobileno;
    Button btn_apply_promo, btnSecurepay;
    FontEditText promoCode;
    FontTextView tv_gst_name, tv_add_gstn_edit, tv_gst_no;
    String txtPromo_Code = "";
    private List<String> mList_Names = new ArrayList<>();
    private List<String> mList_country = new ArrayList<>();
    private boolean isGSTSelect = false;

    private List<AKBC_Airports_Details> mList_airpots = new ArrayList<>();

    private String tnc = "A";
    private String promoDefault = "false";

    private List<String> mList_ffnoow_sameairl = new ArrayList<>();
    private List<String> mList_ffnort_sameairl = new ArrayList<>();
    private List<String> mList_ffnoow = new ArrayList<>();
    private List<String> mList_ffnort = new ArrayList<>();


    private boolean isGetPaxIconClick = false;
    private long mLastClickTime = 0;
    private FirebaseAnalytics mFirebaseAnalytics;
    private String screenName = "TravellerDetailsPage";
    String uID;
    /**
     * All views used here must be assigned before this runs, because every listener dereferences
     * its field without a null check.
     */
    private void setListener() {

        promo_availed_layout_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // promoDefault holds the text "true" or "false". Ticking hides this layout and
                // applies the default discount only for INR. Both branches clear the promo state.
                if (promoDefault.contains("true")) {
                    img_promocheck_default.setImageResource(R.drawable.red_uncheck);
                    promoDefault = "false";
                    setPromoEmpty();

                } else if (promoDefault.contains("false")) {
                    img_promocheck_default.setImageResource(R.drawable.gst_red_tick);
                    promoDefault = "true";
                    promo_availed_layout_default.setVisibility(View.GONE);
                    if (country_selected.equalsIgnoreCase("INR")) {
                        setDiscountPromo();
                    }
                    setPromoEmpty();
                }
            }
        });

        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Retry re-issues the itinerary call only when a connection exists. Otherwise it
                // keeps the offline panel up and the bottom bar hidden.
                if (AppUtil.checkConnection(context)) {
                    try {

                        createItineraryAPICall();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    rv_internet.setVisibility(View.VISIBLE);
                    ll_bottom_layout.setVisibility(View.GONE);
                }

            }
        });
        tvMoreDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AKBC_More_Details_Activity.class);
                startActivity(intent);
            }
        });

        promoCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                int getlength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Analytics events use a placeholder user id when uID is null or empty.
                if (uID != null && !uID.equals(""))
                    Utils.setFirebase_Event(uID, screenName, "", "Back press Travellers Details page", mFirebaseAnalytics);
                else
                    Utils.setFirebase_Event("default@default.com", screenName, "", "Back press Travellers Details page", mFirebaseAnalytics);
                onBackPressed();
            }
        });
        tms_condition_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "A" means accepted (tick) and "B" means not accepted. tnc starts as "A", so
                // terms begin accepted, and createItineary calls the API only when tnc equals "A".
                if (tnc.contains("A")) {

                    img_terms.setImageResource(R.drawable.red_uncheck);
                    tnc = "B";
                } else {
                    img_terms.setImageResource(R.drawable.gst_red_tick);
                    tnc = "A";
                }
            }
        });
        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new TravellerDetailsLayout(context, activity, country_selected, "tv");
                TravellerDetailsLayout.createTravellerDetailsLayout();

            }
        });

        gstn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AKBC_GST_Activity.class);
                startActivityForResult(intent, 11);
            }
        });

        btn_apply_promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same button acts as Apply and Clear, told apart only by comparing its label
                // with the string resource. Clearing resets the field, re-enables it and hides the
                // availed layout that matches the currency.
                if ((btn_apply_promo.getText().equals(getString(R.string.str_travellerclear)))) {

                    promoCode.setText("");
                    promoCode.setError(null);
                    btn_apply_promo.setText(getString(R.string.str_travellerapply));
                    setPromoEmpty();
                    promoCode.setEnabled(true);

                    if (country_selected.equalsIgnoreCase("INR")) {
                        promo_availed_layout_default.setVisibility(View.GONE);
                    } else {
                        promo_availed_layout.setVisibility(View.GONE);
                    }

                } else {

                    // Apply checks run in this order: code non-empty, every traveller named,
                    // mobile at least 10 characters, email non-empty, then email format. Only the
                    // first failure is reported.
                    if (promoCode.getText().toString().equals("")) {
                        promoCode.setError(getString(R.string.str_enterpromocode));
                        return;
                    } else {


                        Boolean isfilled = true;
                        // Unlike createItineary, this loop does not stop at the first incomplete
                        // traveller; it only clears the flag.
                        for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                            if (Utils.mList_travelers.get(i).getFirstName().equals("") || Utils.mList_travelers.get(i).getLastName().equals("")) {
                                isfilled = false;
                            }
                        }
                        if (isfilled) {

                            txtPromo_Code = promoCode.getText().toString();
                            Boolean isvalidemail;
                            isvalidemail = Utils.isValidEmailAddress(edtEmail.getText().toString());
                            if (edtMobileno.getText().toString().equals("") || edtMobileno.getText().toString().length() < 10) {

                                edtMobileno.setError(getString(R.string.str_phonenoalert));
                                edtMobileno.requestFocus();
                                Toast.makeText(context, getString(R.string.str_phonenoalert), Toast.LENGTH_LONG).show();
                                return;

                            } else {

                                if (edtEmail.getText().length() == 0) {
                                    edtEmail.setError(getString(R.string.str_emailvalidate));
                                    Toast.makeText(context, getString(R.string.str_emailvalidate), Toast.LENGTH_LONG).show();
                                    return;

                                } else {
                                    if (!isvalidemail) {

                                        edtEmail.setError(getString(R.string.str_invalidemailid));
                                        edtEmail.requestFocus();
                                        Toast.makeText(context, getString(R.string.str_invalidemailid), Toast.LENGTH_LONG).show();
                                        return;

                                    } else {

                                        getAPICall_promoCode(promoCode.getText().toString(), "");
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(context, getString(R.string.str_reqdetailsalert), Toast.LENGTH_LONG).show();

                            // The scroll is posted so it runs after pending layout; scrolling
                            // right away may use stale sizes.
                            scrroot.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrroot.fullScroll(View.FOCUS_UP);
                                }
                            });
                        }
                    }

                }
                // The early returns above skip this, so the keyboard stays open while an error is
                // shown.
                Utils.hideSoftKeyboard(AKBC_Traveller_Details_Page.this);

            }
        });

        btnSecurepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // The time is recorded only for an accepted tap. Taps within 1000 ms of it are
                // dropped. elapsedRealtime does not jump with wall-clock changes.
                mLastClickTime = SystemClock.elapsedRealtime();

                // GST details are validated only when GST was selected and entry 0 has a number,
                // holder name or email. An entry with all three empty skips validate(). Later
                // entries are never checked.
                if (isGSTSelect) {
                    if (Utils.mList_GST_Info.size() > 0) {
                        if (!Utils.mList_GST_Info.get(0).getGST_Number().equals("")) {
                            if (!validate())
                                return;
                        } else {
                            if (!Utils.mList_GST_Info.get(0).getGST_HolderName().equals("")) {
                                if (!validate())
                                    return;
                            } else {
                                if (!Utils.mList_GST_Info.get(0).getEmailID().equals("")) {
                                    if (!validate())
                                        return;
                                }
                            }
                        }
                    }
                }
                createItineary();
            }
        });
    }

    /**
     * Checks run in this order: names present, no duplicate getFamily value, email present and
     * valid, mobile at least 10 characters, frequent-flyer duplicates, terms accepted, then the
     * API call. Each failure shows one toast and stops.
     */
    private void createItineary() {
        Boolean isfilled = true;
        // The loop returns on the first passenger missing a first or last name, so past it every
        // traveller has both.
        for (int i = 0; i < Utils.mList_travelers.size(); i++) {
            if (Utils.mList_travelers.get(i).getFirstName().equals("") || Utils.mList_travelers.get(i).getLastName().equals("")) {
                isfilled = false;
                Toast.makeText(context, "Please fill required details of passenger " + (i + 1), Toast.LENGTH_LONG).show();
                scrroot.post(new Runnable() {
                    @Override
                    public void run() {
                        scrroot.fullScroll(View.FOCUS_UP);
                    }
                });
                return;
            }
        }
        if (isfilled) {
            try {

                // These lists are fields reused on every tap. Without clearing, codes from the
                // previous tap would count as duplicates.
                mList_Names.clear();
                mList_ffnoow_sameairl.clear();
                mList_ffnort_sameairl.clear();
                mList_ffnoow.clear();
                mList_ffnort.clear();
                // Flags for duplicate passenger names and duplicate frequent flyer numbers
                Boolean namevalidation = false;
                Boolean ffvalidation1 = false;
                Boolean ffvalidation2 = false;
                Boolean ffvalidationMixed = false;

                for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                    // Two travellers with the same getFamily value set namevalidation. That blocks
                    // all later checks and shows the name message.
                    if (!mList_Names.contains(Utils.mList_travelers.get(i).getFamily())) {
                        mList_Names.add(Utils.mList_travelers.get(i).getFamily());
                    } else {
                        namevalidation = true;
                    }

                    // When a passenger's onward and return frequent-flyer airline values are
                    // equal, the codes go to the same-airline lists; otherwise to the separate
                    // onward and return lists. Empty codes are skipped, so several passengers
                    // without a code are not duplicates. A repeat in an onward list sets
                    // ffvalidation1, and a repeat in a return list sets ffvalidation2.
                    if (Utils.mList_travelers.get(i).getFrequentfliervac().equals(Utils.mList_travelers.get(i).getFrequentfliervacret())) {

                        if ((!Utils.mList_travelers.get(i).getFrequentfliercodeow().equalsIgnoreCase("")) && (!Utils.mList_travelers.get(i).getFrequentfliercodeow().equals(""))) {

                            if (!mList_ffnoow_sameairl.contains(Utils.mList_travelers.get(i).getFrequentfliercodeow())) {
                                mList_ffnoow_sameairl.add(Utils.mList_travelers.get(i).getFrequentfliercodeow());
                            } else {
                                ffvalidation1 = true;
                            }
                        }
                        if (!(Utils.mList_travelers.get(i).getFrequentfliercoderet().equals("")) && (!Utils.mList_travelers.get(i).getFrequentfliercoderet().equals(""))) {
                            if (!mList_ffnort_sameairl.contains(Utils.mList_travelers.get(i).getFrequentfliercoderet())) {
                                mList_ffnort_sameairl.add(Utils.mList_travelers.get(i).getFrequentfliercoderet());
                            } else {
                                ffvalidation2 = true;
                            }
                        }

                    } else {

                        if (!(Utils.mList_travelers.get(i).getFrequentfliercodeow().equals("")) && (!Utils.mList_travelers.get(i).getFrequentfliercodeow().equals(""))) {
                            if (!mList_ffnoow.contains(Utils.mList_travelers.get(i).getFrequentfliercodeow())) {
                                mList_ffnoow.add(Utils.mList_travelers.get(i).getFrequentfliercodeow());
                            } else {
                                ffvalidation1 = true;
                            }
                        }

                        if (!(Utils.mList_travelers.get(i).getFrequentfliercoderet().equals("")) && (!Utils.mList_travelers.get(i).getFrequentfliercoderet().equals(""))) {
                            if (!mList_ffnort.contains(Utils.mList_travelers.get(i).getFrequentfliercoderet())) {
                                mList_ffnort.add(Utils.mList_travelers.get(i).getFrequentfliercoderet());
                            } else {
                                ffvalidation2 = true;
                            }
                        }

                        // The copy keeps retainAll from shrinking mList_ffnort. Any code found in
                        // both the return and onward lists sets ffvalidationMixed. Example:
                        // passenger 1 onward "X1" and passenger 2 return "X1" gives an
                        // intersection of size 1. This runs only on the different-airline path and
                        // is recomputed for each traveller.
                        List<String> duplicate_Airlines = new ArrayList<>(mList_ffnort);
                        duplicate_Airlines.retainAll(mList_ffnoow);
                        if (duplicate_Airlines.size() > 0) {
                            ffvalidationMixed = true;
                        }

                    }

                }

                if (!namevalidation) {
                    Boolean isvalidemail;
                    isvalidemail = Utils.isValidEmailAddress(edtEmail.getText().toString());
                    if (edtEmail.getText().toString().equals("")) {
                        edtEmail.requestFocus();
                        Toast.makeText(context, getString(R.string.str_emailvalidate), Toast.LENGTH_LONG).show();

                    } else {
                        if (!isvalidemail) {
                            edtEmail.requestFocus();
                            Toast.makeText(context, getString(R.string.str_invalidemailid), Toast.LENGTH_LONG).show();

                        } else {
                            if (edtMobileno.getText().toString().equals("") || edtMobileno.getText().toString().length() < 10) {
                                edtMobileno.requestFocus();
                                Toast.makeText(context,  getString(R.string.str_phonenoalert), Toast.LENGTH_LONG).show();
                            } else {

                                if (ffvalidation1) {
                                    Toast.makeText(context, getString(R.string.str_ffvalidation1), Toast.LENGTH_LONG).show();
                                } else if (ffvalidation2) {
                                    Toast.makeText(context,  getString(R.string.str_ffvalidation1), Toast.LENGTH_LONG).show();
                                } else if (ffvalidationMixed) {
                                    Toast.makeText(context,  getString(R.string.str_ffvalidation1), Toast.LENGTH_LONG).show();
                                } else {
                                    try {
                                        // The terms check comes last and scrolls down to the
                                        // checkbox, while missing-detail errors scroll up.
                                        if (tnc.equals("A")) {
                                            createItineraryAPICall();
                                        } else {
                                            Toast.makeText(activity, "Please accept the Terms & Conditions and Privacy Policy before proceed to the payment", Toast.LENGTH_LONG).show();
                                            scrroot.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    scrroot.fullScroll(View.FOCUS_DOWN);
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(context,  getString(R.string.str_namevalidation), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context,  getString(R.string.str_reqdetailsalert), Toast.LENGTH_LONG).show();
            scrroot.post(new Runnable() {
                @Override
                public void run() {
                    scrroot.fullScroll(View.FOCUS_UP);
                }
            });
        }
    }

    /**
     * Only the first column of each row is kept, and only for "gulf_passport_mandatory.csv". Any
     * other name leaves mList_country empty after the clear. On IOException, rows read before the
     * failure are still used.
     */
    public void readCSV_country(String filename) {

        mList_country.clear();
        List list = new ArrayList();
        String[] strs;
        try {
            InputStreamReader is = new InputStreamReader(getAssets()
                    .open(filename));
            CSVReader reader = new CSVReader(is);
            while ((strs = reader.readNext()) != null) {
                list.add(strs);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < list.size(); ++i) {
            if (filename.equals("gulf_passport_mandatory.csv")) {
                mList_country.add(((String[]) list.get(i))[0]);
            }
        }

    }

    /**
     * Every row must have at least 8 columns, or indexing throws. The constructor takes column 5
     * before column 3. mList_airpots is not cleared, so each call appends.
     */
    public void readCSV_airport(String filename) {
        List list = new ArrayList();
        String[] strs;
        try {
            InputStreamReader is = new InputStreamReader(getAssets()
                    .open(filename));
            CSVReader reader = new CSVReader(is);
            while ((strs = reader.readNext()) != null) {
                list.add(strs);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < list.size(); ++i) {
            if (filename.equals("airports.csv")) {
                mList_airpots.add(new AKBC_Airports_Details(((String[]) list.get(i))[0], ((String[]) list.get(i))[1], ((String[]) list.get(i))[2], ((String[]) list.get(i))[5], ((String[]) list.get(i))[3], ((String[]) list.get(i))[6], ((String[]) list.get(i))[7]));
            }
        }

    }

    /**
     * Request codes: 11 is the GST screen started from gstn_layout, and 3 returns the passenger
     * selection. A 123 result refreshes the fare breakup and then closes this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                updateBreakupList();
                setNetFare();
                finish();
            }
        } else if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {

                // This expects the GST screen to put a "back" extra with every RESULT_OK. "No"
                // means details were returned. Any other value resets the GST display and
                // isGSTSelect.
                if (data.getStringExtra("back").equals("No")) {

                    if (Utils.mList_GST_Info.size() > 0) {
                        isGSTSelect = true;
                        gst_info_layout.setVisibility(View.VISIBLE);
                        tv_add_gstn_edit.setVisibility(View.VISIBLE);
                        img_edit_gst.setVisibility(View.VISIBLE);
                        img_gstn.setImageResource(R.drawable.gst_red_tick);
                        // The GST number is shown even when empty, and the holder name only when
                        // non-empty. The holder-name text is not cleared here, so an earlier name
                        // stays.
                        tv_gst_no.setText(getString(R.string.str_travellergstnumber) + Utils.mList_GST_Info.get(0).getGST_Number());
                        if (!Utils.mList_GST_Info.get(0).getGST_HolderName().isEmpty()) {
                            tv_gst_name.setText(getString(R.string.str_travellerergstname) + Utils.mList_GST_Info.get(0).getGST_HolderName());
                        }
                    } else {
                        isGSTSelect = false;
                        gst_info_layout.setVisibility(View.GONE);
                        tv_add_gstn_edit.setVisibility(View.GONE);
                        img_edit_gst.setVisibility(View.GONE);
                        img_gstn.setImageResource(R.drawable.add_gstn);
                    }
                } else {
                    isGSTSelect = false;
                    gst_info_layout.setVisibility(View.GONE);
                    tv_add_gstn_edit.setVisibility(View.GONE);
                    img_edit_gst.setVisibility(View.GONE);
                    img_gstn.setImageResource(R.drawable.add_gstn);
                }

            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                isGetPaxIconClick = false;
                List<AKBC_Travelers_Details> mList_alltravelers = new ArrayList<>();
                mList_alltravelers.clear();
                // Every element is cast to AKBC_Travelers_Details. A null or empty selection
                // leaves Utils.mList_travelers unchanged. Otherwise the list is replaced in
                // selection order. Entries whose getPerson contains none of "Adult", "Child" or
                // "Infant" are dropped, and one containing two of them is added twice.
                ArrayList<Object> myList = (ArrayList<Object>) data.getSerializableExtra("selectionList");
                if ((myList != null)) {
                    if ((myList.size() > 0)) {
                        Utils.mList_travelers.clear();
                        for (int i = 0; i < myList.size(); i++) {
                            if (((AKBC_Travelers_Details) myList.get(i)).getPerson().contains("Adult")) {
                                Utils.mList_travelers.add((AKBC_Travelers_Details) myList.get(i));
                            }
                            if (((AKBC_Travelers_Details) myList.get(i)).getPerson().contains("Child")) {
                                Utils.mList_travelers.add((AKBC_Travelers_Details) myList.get(i));

                            }
                            if (((AKBC_Travelers_Details) myList.get(i)).getPerson().contains("Infant")) {
                                Utils.mList_travelers.add((AKBC_Travelers_Details) myList.get(i));
                            }
                        }
                        setPaxListToRCView();
                    }
                }
            }
        }

    }

}
