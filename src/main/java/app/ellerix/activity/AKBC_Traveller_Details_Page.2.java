package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.ellerix.adapter.AKBC_Traveller_Page_Pax_Adapter;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.database.Traveler_Details_DB;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.AKBC_SSRListItem;
import app.ellerix.model.AKBC_SSR_Selected;
import app.ellerix.model.AKBC_Travelers_Details;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.PrefixedEditText;
import app.ellerix.util.Utils;
import app.selmero.payment_ui.Constants;

import com.bravonix.ElleRix.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;
import java.util.List;

public class AKBC_Traveller_Details_Page extends AppCompatActivity {

    RecyclerView.LayoutManager recylerViewLayoutManager;
    AKBC_Traveller_Page_Pax_Adapter recyclerViewAdapter;
    private FontTextView tv_from_sector, tv_to_sector, tv_date, tv_travellers_count;
    RecyclerView recyclerView;
    AppCompatImageView img_sector;
    Button btn_apply_promo;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow, mArrayList_pricing_ret, mArrayList_pricing_ow3, mArrayList_pricing_ow4;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_meal, arraylist_ssr_baggage;
    String fareselector, fareselectorval, custID, uID, CameFrom = "";
    String country_selected = "";
    String MobileNumber;
    String adultcnt, childcnt, infantcnt;
    int aCount, cCount, iCount;
    PrefixedEditText edtMobileno, edtEmail;
    SharedPreferences preferences;
    String user_active, discount_promo = "0";
    ProgressDialog pDialog_promo;
    private RelativeLayout promo_availed_layout;
    private FirebaseAnalytics mFirebaseAnalytics;
    DatabaseHelper helper;
    private List<Traveler_Details_DB> mList_travelers_store_db = new ArrayList<>(), mList_travelers_db = new ArrayList<>();
    private List<Resent_History> mSearchList = new ArrayList<>();
    ArrayList<AKBC_FlightListMcityItem> arraylist_multicity = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> ArrayList_Total = new ArrayList<>();
    int adultcount1 = 0, childcnt1 = 0, infantcnt1 = 0;
    private boolean ssr_applicable = false;
    private ArrayList<AKBC_SSR_Selected> mList_Seat_Selected = new ArrayList<>();
    FontTextView txtPromodetails;
    FontEditText promoCode;
    private FontTextView txtamount;
    String grAmt = "";
    Double final_fare = 0.0;
    private String screenName = "TravellerDetailsPage";
    String defaultPromo = "ATFLY";
    private Context context;

    private void setNetFare() {
        if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0){
            grAmt = Constants.mFareBreakupArrayList.get(0).getGrossFare();
            if (country_selected.equalsIgnoreCase("INR")) {
                // Only INR fares with a promo amount other than "0", or with text typed in the
                // promo box, can take the deal path; every other case uses
                // fareWithPromoAndWithoutDeal.
                if (!Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0") || promoCode.getText().length() != 0) {
                    if (Constants.Inc.equalsIgnoreCase("Y")) {
                        // The deal path also needs Inc set to "Y" and discount_promo neither empty
                        // nor "0". setDiscountPromo resets discount_promo to "0", which sends this
                        // back to fareWithPromoAndWithoutDeal.
                        if (TextUtils.isEmpty(discount_promo) || discount_promo.equalsIgnoreCase("0"))
                            final_fare = fareWithPromoAndWithoutDeal();
                        else
                            final_fare = fareWithPromoAndDeal();
                    } else
                        final_fare = fareWithPromoAndWithoutDeal();
                } else final_fare = fareWithPromoAndWithoutDeal();
            } else final_fare = fareWithPromoAndWithoutDeal();

            // The computed fare is stored on the first fare-breakup entry as well as being shown
            // on screen.
            Constants.mFareBreakupArrayList.get(0).setNetFare(Utils.convertDoubletoString(context, final_fare));
            // intValue drops the fraction before formatting, so a fare of 4999.9 is displayed from
            // 4999.
            String total_fareSeparated = Utils.getAmountCommaSeperated(final_fare.intValue());
            txtamount.setText(Utils.getCurrencySymbol(country_selected) + total_fareSeparated);
            // The promo box is put back into its editable apply state only when no promo amount
            // exists and nothing has been typed.
            if (Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0") && promoCode.getText().length() == 0) {
                promoCode.setText("");
                promoCode.setError(null);
                btn_apply_promo.setText(getString(R.string.str_travellerapply));
                promoCode.setEnabled(true);
            }
            if (country_selected.equalsIgnoreCase("INR")) {
                // The banner is hidden only when discount_promo is "0" and the breakup discount is
                // empty or "0". A non-zero breakup discount with discount_promo at "0" shows the
                // default promo text.
                if (Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") || Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0") || !discount_promo.equalsIgnoreCase("0")) {
                    if (discount_promo.equalsIgnoreCase("0"))
                        promo_availed_layout.setVisibility(View.GONE);
                    else
                        promo_availed_layout.setVisibility(View.VISIBLE);
                } else {
                    promo_availed_layout.setVisibility(View.VISIBLE);
                    txtPromodetails.setText(defaultPromo +
                            " Promo Applied! You have availed a discount of ₹" + Constants.mFareBreakupArrayList.get(0).getDiscount());
                }
            }
        }
        else {
            // Nothing else happens when the fare breakup is missing, so the amount label keeps its
            // previous text.
            Log.e(screenName, "showAlertDialogSessionFailed---");
        }
    }

    private void setPaxArraytoList() {
        // This replaces the shared static list with a fresh one, so any names entered earlier are
        // dropped.
        Utils.mList_travelers = new ArrayList<>();
        Utils.mList_travelers.clear();

        // The counts must be numeric strings, or parseInt throws. The list is always ordered
        // adults, then children, then infants, and labels are 1-based, such as "Adult 1" and
        // "Adult 2". A count of "0" adds no entries.
        for (int i = 0; i < Integer.parseInt(adultcnt); i++) {
            Utils.mList_travelers.add(new AKBC_Travelers_Details("Adult " + (i + 1), "", "",
                    "", "", "Select Title", "Adult",
                    "", "", "", "", 0, "", "", "",
                    "", "", "", "", ""));
        }

        for (int j = 0; j < Integer.parseInt(childcnt); j++) {
            Utils.mList_travelers.add(new AKBC_Travelers_Details("Child " + (j + 1), "", "",
                    "", "", "Select Title", "Child",
                    "", "", "", "", 0, "", "", "",
                    "", "", "", "", ""));
        }

        for (int k = 0; k < Integer.parseInt(infantcnt); k++) {
            Utils.mList_travelers.add(new AKBC_Travelers_Details("Infant " + (k + 1), "", "",
                    "", "", "Select Title", "Infant",
                    "", "", "", "", 0, "", "", "",
                    "", "", "", "", ""));
        }
    }

    private void setPaxListToRCView() {
        // True when any priced sector is operated by 6E or SG
        boolean ssr_meal = false;
        // ssr_meal stays false unless SSR applies. The four sector lists are checked in order and
        // the scan stops at the first match.
        if (ssr_applicable) {
            if (mArrayList_pricing_ow != null && mArrayList_pricing_ow.size() > 0) {
                for (int i = 0; i < mArrayList_pricing_ow.size(); i++) {
                    if (mArrayList_pricing_ow.get(i).getMac().equals("6E") || mArrayList_pricing_ow.get(i).getMac().equals("SG")) {
                        ssr_meal = true;
                        break;
                    }
                }
            }
            if (!ssr_meal && mArrayList_pricing_ret != null && mArrayList_pricing_ret.size() > 0) {
                for (int i = 0; i < mArrayList_pricing_ret.size(); i++) {
                    if (mArrayList_pricing_ret.get(i).getMac().equals("6E") || mArrayList_pricing_ret.get(i).getMac().equals("SG")) {
                        ssr_meal = true;
                        break;
                    }
                }
            }
            if (!ssr_meal && mArrayList_pricing_ow3 != null && mArrayList_pricing_ow3.size() > 0) {
                for (int i = 0; i < mArrayList_pricing_ow3.size(); i++) {
                    if (mArrayList_pricing_ow3.get(i).getMac().equals("6E") || mArrayList_pricing_ow3.get(i).getMac().equals("SG")) {
                        ssr_meal = true;
                        break;
                    }
                }
            }
            if (!ssr_meal && mArrayList_pricing_ow4 != null && mArrayList_pricing_ow4.size() > 0) {
                for (int i = 0; i < mArrayList_pricing_ow4.size(); i++) {
                    if (mArrayList_pricing_ow4.get(i).getMac().equals("6E") || mArrayList_pricing_ow4.get(i).getMac().equals("SG")) {
                        ssr_meal = true;
                        break;
                    }
                }
            }
        }

        // A new layout manager and adapter are built on every call, so any adapter state from an
        // earlier call is not reused.
        recylerViewLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(recylerViewLayoutManager);
        recyclerViewAdapter = new AKBC_Traveller_Page_Pax_Adapter(context, ssr_applicable, CameFrom, mArrayList_pricing_ow,
                mArrayList_pricing_ret, arraylist_ssr_meal, arraylist_ssr_baggage, ssr_meal, mList_Seat_Selected, ArrayList_Total, mArrayList_pricing_ow3, mArrayList_pricing_ow4);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    private void setData() {
        pDialog_promo = new ProgressDialog(context);
        pDialog_promo.setMessage(getString(R.string.str_checkingpromocode)+ "...");
        pDialog_promo.setCancelable(false);
        mList_travelers_db.clear();
        mList_travelers_db = helper.getTraveler_DetailsData();
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");

        // The header is filled only when arraylist_multicity has entries. mSearchList must then
        // hold at least one entry.
        if (arraylist_multicity.size() > 0) {
            if (mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                // For a multicity search, "A-B-C" as the from city and "C-D-E" as the to city show
                // A to E. The dates show the first and last parts of the '/'-separated list.
                String csplitfrmarr[] = mSearchList.get(0).getFromCity().split("-");
                String csplittoarr[] = mSearchList.get(0).getToCity().split("-");

                String csplitfrmdate[] = mSearchList.get(0).getFromDate().split("/");
                String dateval = Utils.convertDateDefault(context, csplitfrmdate[0]);
                String dateval1 = Utils.convertDateDefault(context, csplitfrmdate[csplitfrmdate.length - 1]);

                img_sector.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ow_section));

                tv_from_sector.setText(csplitfrmarr[0]);
                tv_to_sector.setText(csplittoarr[csplittoarr.length - 1]);
                tv_date.setText(dateval + " - " + dateval1);
            } else {
                tv_from_sector.setText(mSearchList.get(0).getFromCity());
                tv_to_sector.setText(mSearchList.get(0).getToCity());
                String dateval = Utils.convertDate(context, mSearchList.get(0).getFromDate());
                // Any trip other than "ONE WAY" is shown as a date range. The sector icon is only
                // set for one-way here.
                if (mSearchList.get(0).getmTrip().equalsIgnoreCase("ONE WAY")) {
                    img_sector.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ow_section));
                    tv_date.setText(dateval);
                } else {
                    String dateval1 = Utils.convertDate(context, mSearchList.get(0).getToDate());
                    tv_date.setText(dateval + " - " + dateval1);
                }
            }
            // The singular label is used only for a count of exactly "1".
            if (mSearchList.get(0).getTotalTravellersCount().contentEquals("1")) {
                tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_headertraveler));
            } else {
                tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_travellers));
            }
        }


        // Any selector other than "One Way", matched ignoring case, maps to "R", including
        // multicity.
        if (fareselector.equalsIgnoreCase("One Way"))
            fareselectorval = "O";
        else fareselectorval = "R";

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtMobileno.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(edtEmail.getWindowToken(), 0);

        // Prefill happens only for a known customer. MobileNumber and uID must then be non-null.
        if (custID != null && !custID.isEmpty()) {
            if (!MobileNumber.equals("")) {
                edtMobileno.setText(MobileNumber);
                edtMobileno.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // This moves the cursor to the end of the prefilled number.
                int position = edtMobileno.getText().length();
                edtMobileno.setSelection(position);
            }

            if (!uID.equals("")) {
                edtEmail.setText(uID);
                // A prefilled email is locked so it cannot be edited.
                edtEmail.setEnabled(false);
            }
        }

        if (country_selected.equalsIgnoreCase("INR")) {
            setDiscountPromo();
        }
    }

    private void setDiscountPromo() {
        if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
            // An empty or "0" discount leaves the promo UI untouched.
            if (Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") || Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
            } else {
                promo_availed_layout.setVisibility(View.VISIBLE);
                if (country_selected.equals("INR"))
                    txtPromodetails.setText(defaultPromo + " Promo Applied! You have availed a discount of ₹ " + Constants.mFareBreakupArrayList.get(0).getDiscount());
                else if (country_selected.equals("AED"))
                    txtPromodetails.setText(defaultPromo + " Promo Applied! You have availed a discount of AED " + Constants.mFareBreakupArrayList.get(0).getDiscount());
                else
                    txtPromodetails.setText(defaultPromo + " Promo Applied! You have availed a discount of SAR " + Constants.mFareBreakupArrayList.get(0).getDiscount());

                // This locks the default promo in place and offers clear instead of apply.
                btn_apply_promo.setText(getString(R.string.str_travellerclear));
                promoCode.setText(defaultPromo);
                promoCode.setEnabled(false);
                // Resetting this to "0" keeps setNetFare off the deal path and makes it show the
                // default promo banner.
                discount_promo = "0";
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stored travellers are reloaded each time the menu is built.
        mList_travelers_store_db.clear();
        mList_travelers_store_db = helper.getTraveler_DetailsData();
        // user_active is set in setData, so that must run first. Guests and users without stored
        // travellers get no menu item, but true is still returned.
        if (!user_active.equals("Guest") && mList_travelers_store_db.size() > 0) {
            getMenuInflater().inflate(R.menu.search_menu, menu);
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.img_pax));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.recent_search) {
            showAddTravellersSection();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showAddTravellersSection() {
        // The counters are reset each time, so repeated opens do not accumulate.
        adultcount1 = 0;
        childcnt1 = 0;
        infantcnt1 = 0;
        if (Utils.mList_travelers != null && Utils.mList_travelers.size() > 0) {
            for (int i=0; i<Utils.mList_travelers.size(); i++){
                // An entry counts as unfilled when either its first or last name is empty. Type is
                // matched with contains on the person label.
                if (Utils.mList_travelers.get(i).getPerson().contains("Adult")){
                    if (Utils.mList_travelers.get(i).getFirstName().equals("") || Utils.mList_travelers.get(i).getLastName().equals(""))
                        adultcount1 = adultcount1 + 1;
                } else if (Utils.mList_travelers.get(i).getPerson().contains("Child")){
                    if (Utils.mList_travelers.get(i).getFirstName().equals("") || Utils.mList_travelers.get(i).getLastName().equals(""))
                        childcnt1 = childcnt1 + 1;
                } else if (Utils.mList_travelers.get(i).getPerson().contains("Infant")){
                    if (Utils.mList_travelers.get(i).getFirstName().equals("") || Utils.mList_travelers.get(i).getLastName().equals(""))
                    infantcnt1 = infantcnt1 + 1;
                }
            }
        } else setPaxArraytoList();
        Intent intent = new Intent(context, AKBC_Travelers_Stored_List_Dialog.class);
        intent.putExtra("adult", aCount);
        intent.putExtra("child", cCount);
        intent.putExtra("infant", iCount);
        // This goes through the Serializable overload of putExtra, so the list elements must be
        // serializable too.
        intent.putExtra("arryaList", Utils.mList_travelers);
        // The dialog result comes back with request code 3.
        startActivityForResult(intent, 3);
    }

    private void setFirebaseDetails() {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

}
