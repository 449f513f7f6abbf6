package app.ellerix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import app.ellerix.model.AKBC_SSRListItem;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.PrefixedEditText;
import app.ellerix.util.TravellerDetailsLayout;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;

/**
 * Traveller details screen. It collects contact details and handles the promo code, GST details
 * and terms checkbox before creating the itinerary.
 */
public class AKBC_Kuwait_Traveller_Details_Page extends AppCompatActivity {

    Activity activity;
    private Context context;
    String country_selected="";
    ArrayList<AKBC_SSRListItem> arraylist_ssr_meal;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_baggage;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_meal_info1;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_meal_info_ret;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_baggage_info1;
    ArrayList<AKBC_SSRListItem> arraylist_ssr_baggage_info_ret;
    private ImageView img_promocheck_default;
    private RelativeLayout promo_availed_layout_default,promo_availed_layout,ll_bottom_layout,rv_internet;
    Button btn_apply_promo,btnSecurepay;
    private Button btn_tryAgain;
    PrefixedEditText edtMobileno,edtEmail;
    String txtPromo_Code="";
    private FontTextView tvMoreDetails;
    FontEditText promoCode;
    private Toolbar toolbar;
    private ScrollView scrroot;
    private ImageView img_terms,imgInfo;
    private RelativeLayout tms_condition_Layout,gstn_layout;
    private boolean isGSTSelect=false;
    /**
     * tnc starts at "A", so the terms box begins ticked. promoDefault starts as "false", so no
     * default promo is availed.
     */
    private String tnc="A",promoDefault="false";
    String uID;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds the elapsedRealtime of the last accepted Secure Pay tap.
     */
    private long mLastClickTime = 0;
    private String screenName="TravellerDetailsPage";


    /**
     * Merges the onward lists (info1) and the return lists (_ret) into one meal list and one
     * baggage list, with onward items first. Each copy starts unselected with a count of 0 and is
     * tagged "MEAL" or "BAGGAGE". Both lists are rebuilt from scratch, so any earlier selections
     * in them are dropped. All four source lists must be non-null.
     */
    private void setSSRintoSingleArray(){

        arraylist_ssr_meal = new ArrayList<>();

        if(arraylist_ssr_meal_info1.size() >0){
            for(int i=0;i<arraylist_ssr_meal_info1.size();i++){

                arraylist_ssr_meal.add(new AKBC_SSRListItem(arraylist_ssr_meal_info1.get(i).getSsId(),false,
                        arraylist_ssr_meal_info1.get(i).getSsCrg(),
                        arraylist_ssr_meal_info1.get(i).getSsDes(),
                        arraylist_ssr_meal_info1.get(i).getStopage(),
                        arraylist_ssr_meal_info1.get(i).getFuid(),0,"MEAL",
                        arraylist_ssr_meal_info1.get(i).getFromCity(),
                        arraylist_ssr_meal_info1.get(i).getToCity(),
                        arraylist_ssr_meal_info1.get(i).getChannel()));
            }
        }
        if(arraylist_ssr_meal_info_ret.size()>0){
            for(int i=0;i<arraylist_ssr_meal_info_ret.size();i++){

                arraylist_ssr_meal.add(new AKBC_SSRListItem(arraylist_ssr_meal_info_ret.get(i).getSsId(),false,
                        arraylist_ssr_meal_info_ret.get(i).getSsCrg(),
                        arraylist_ssr_meal_info_ret.get(i).getSsDes(),
                        arraylist_ssr_meal_info_ret.get(i).getStopage(),
                        arraylist_ssr_meal_info_ret.get(i).getFuid(), 0,"MEAL",
                        arraylist_ssr_meal_info_ret.get(i).getFromCity(),
                        arraylist_ssr_meal_info_ret.get(i).getToCity(),
                        arraylist_ssr_meal_info_ret.get(i).getChannel()));

            }
        }

        arraylist_ssr_baggage = new ArrayList<>();

        if(arraylist_ssr_baggage_info1.size()>0){
            for(int i=0;i<arraylist_ssr_baggage_info1.size();i++){

                arraylist_ssr_baggage.add(new AKBC_SSRListItem(arraylist_ssr_baggage_info1.get(i).getSsId(),false,
                        arraylist_ssr_baggage_info1.get(i).getSsCrg(),
                        arraylist_ssr_baggage_info1.get(i).getSsDes(),
                        arraylist_ssr_baggage_info1.get(i).getStopage(),
                        arraylist_ssr_baggage_info1.get(i).getFuid(), 0,"BAGGAGE",
                        arraylist_ssr_baggage_info1.get(i).getFromCity(),
                        arraylist_ssr_baggage_info1.get(i).getToCity(),
                        arraylist_ssr_baggage_info1.get(i).getChannel()));
            }
        }
        if(arraylist_ssr_baggage_info_ret.size()>0){
            for(int i=0;i<arraylist_ssr_baggage_info_ret.size();i++){

                arraylist_ssr_baggage.add(new AKBC_SSRListItem(arraylist_ssr_baggage_info_ret.get(i).getSsId(),false,
                        arraylist_ssr_baggage_info_ret.get(i).getSsCrg(),
                        arraylist_ssr_baggage_info_ret.get(i).getSsDes(),
                        arraylist_ssr_baggage_info_ret.get(i).getStopage(),
                        arraylist_ssr_baggage_info_ret.get(i).getFuid(), 0,"BAGGAGE",
                        arraylist_ssr_baggage_info_ret.get(i).getFromCity(),
                        arraylist_ssr_baggage_info_ret.get(i).getToCity(),
                        arraylist_ssr_baggage_info_ret.get(i).getChannel()));

            }
        }
    }
    /**
     * Precondition: Utils.mList_GST_Info holds at least one entry, because only index 0 is read.
     * The Secure Pay handler checks size() > 0 before calling this.
     */
    public boolean validate() {
        boolean valid = true;

        String gst_holder_Name = Utils.mList_GST_Info.get(0).getGST_HolderName();
        String gst_email_id = Utils.mList_GST_Info.get(0).getEmailID();
        String gst_number = Utils.mList_GST_Info.get(0).getGST_Number();

        if (gst_holder_Name.isEmpty()) {
            Toast.makeText(context, ""+getString(R.string.str_errorgstnm), Toast.LENGTH_SHORT).show();
            valid = false;
        }

        if (gst_email_id.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(gst_email_id).matches()) {
            Toast.makeText(context, ""+getString(R.string.str_errorgstemail), Toast.LENGTH_SHORT).show();
            valid = false;
        }
        // a GST number must have exactly 15 characters
        if (gst_number.isEmpty() || gst_number.length()!=15) {
            Toast.makeText(context, ""+getString(R.string.str_errorgstnumber), Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }
    private void setListener() {

        promo_availed_layout_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // promoDefault holds "true" or "false" as a string. Any other value matches
                // neither branch, and the tap does nothing.
                if (promoDefault.contains("true")) {
                    img_promocheck_default.setImageResource(R.drawable.red_uncheck);
                    promoDefault = "false";
                    setPromoEmpty();
                } else if(promoDefault.contains("false")){
                    img_promocheck_default.setImageResource(R.drawable.gst_red_tick);
                    promoDefault = "true";
                    // Once availed, the default-promo panel is hidden, so it cannot be toggled
                    // back from here.
                    promo_availed_layout_default.setVisibility(View.GONE);
                    // The default discount applies only when the selected currency is INR. The
                    // entered promo is cleared either way.
                    if(country_selected.equalsIgnoreCase("INR")) {
                        setDiscountPromo();
                    }
                    setPromoEmpty();
                }
            }
        });

        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries itinerary creation only when a connection is present. Otherwise the
                // no-internet panel replaces the bottom bar. Exceptions from the call are printed
                // and swallowed, so the screen stays open.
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                charSequence.length();

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start_index, int count_cst, int after_cst) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                   // The analytics event uses uID when it is non-null and non-empty, and a fixed
                   // placeholder id otherwise. The back navigation happens in both cases.
                   if(uID !=null && !uID.equals("")){
                        Utils.setFirebase_Event(uID, screenName,
                                "", "Back press Travellers Details page",  mFirebaseAnalytics);
                    }else{
                        Utils.setFirebase_Event("default@default.com", screenName,
                                "", "Back press Travellers Details page",  mFirebaseAnalytics);
                    }
                    onBackPressed();
                }
        });
        tms_condition_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "A" means the terms box is ticked and "B" means it is unticked. Each tap
                // switches between them.
                if (tnc.contains("A"))
                {
                    img_terms.setImageResource(R.drawable.red_uncheck);
                    tnc = "B";
                }else
                    {
                    img_terms.setImageResource(R.drawable.gst_red_tick);
                    tnc = "A";
                 }
            }
        });
        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TravellerDetailsLayout(context,activity,country_selected,"tv");
                TravellerDetailsLayout.createTravellerDetailsLayout();
            }
        });
        gstn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AKBC_GST_Activity.class);
                // Request code 11 marks the result as coming from the GST screen.
                startActivityForResult(intent, 11);
            }
        });
        btn_apply_promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button label doubles as state. When it reads the clear label, a promo is
                // active and this branch resets it. Otherwise the tap applies the typed code.
                if(btn_apply_promo.getText().equals(getString(R.string.str_travellerclear))){
                    promoCode.setText("");
                    promoCode.setError(null);
                    btn_apply_promo.setText(getString(R.string.str_travellerapply));
                    setPromoEmpty();
                    promoCode.setEnabled(true);
                    // Only the panel for the current currency was shown, so only that one is
                    // hidden.
                    if(country_selected.equalsIgnoreCase("INR")) {
                        promo_availed_layout_default.setVisibility(View.GONE);
                    }else{
                        promo_availed_layout.setVisibility(View.GONE);
                    }
                }else{
                    if (promoCode.getText().toString().equals("")) {
                        promoCode.setError(getString(R.string.str_enterpromocode));
                        return;
                    }

                    Boolean validateTravellerDetails = true;
                    // Every traveller needs both a first and a last name before a promo is
                    // checked. One blank name fails the whole list.
                    for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                        if (Utils.mList_travelers.get(i).getFirstName().equals("") || Utils.mList_travelers.get(i).getLastName().equals("")) {
                            validateTravellerDetails = false;
                        }
                    }
                    if (validateTravellerDetails) {
                        txtPromo_Code = promoCode.getText().toString();

                        Boolean isEmailId = Utils.isValidEmailAddress(edtEmail.getText().toString());
                        if(edtMobileno.getText().toString().equals(""))
                        {
                            edtMobileno.setError(getString(R.string.str_phonenoalert));
                            edtMobileno.requestFocus();
                            Toast.makeText(context,getString(R.string.str_phonenoalert),Toast.LENGTH_LONG).show();
                            // These early returns skip hideSoftKeyboard at the end, so the
                            // keyboard stays open for correction.
                            return;
                        }
                        else if(edtMobileno.getText().toString().length() <10 )
                        {
                            edtMobileno.setError(getString(R.string.str_phonenoalert));
                            edtMobileno.requestFocus();
                            Toast.makeText(context,getString(R.string.str_phonenoalert),Toast.LENGTH_LONG).show();
                            return;
                        }
                        else if(edtEmail.getText().length() == 0)
                        {
                            edtEmail.setError(getString(R.string.str_emailvalidate));
                            Toast.makeText(context,getString(R.string.str_emailvalidate),Toast.LENGTH_LONG).show();
                            return;
                        }
                        else if(!isEmailId)
                        {
                            edtEmail.setError(getString(R.string.str_invalidemailid));
                            edtEmail.requestFocus();
                            Toast.makeText(context,getString(R.string.str_invalidemailid),Toast.LENGTH_LONG).show();
                            return;
                        }

                        getAPICall_promoCode(promoCode.getText().toString(),"");

                    } else {
                        Toast.makeText(context, getString(R.string.str_reqdetailsalert), Toast.LENGTH_LONG).show();

                        // Posted so the scroll runs after the current layout pass, bringing the
                        // traveller fields at the top into view.
                        scrroot.post(new Runnable() {
                            public void run() {
                                scrroot.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                    }
                }
                Utils.hideSoftKeyboard(AKBC_Kuwait_Traveller_Details_Page.this);
            }
        });
        btnSecurepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GST details are validated only when GST is selected and at least one of number,
                // holder name or email is filled. If all three are blank, the GST step is skipped
                // and booking goes ahead.
                if (isGSTSelect && Utils.mList_GST_Info.size() > 0) {
                    if (!Utils.mList_GST_Info.get(0).getGST_Number().equals("")) {
                        if (!validate()) {
                            return;
                        }
                    } else if (!Utils.mList_GST_Info.get(0).getGST_HolderName().equals("")) {
                        if (!validate()) {
                            return;
                        }
                    } else if (!Utils.mList_GST_Info.get(0).getEmailID().equals("")) {
                        if (!validate()) {
                            return;
                        }
                    }
                }
                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                // The timestamp is set only after GST validation passes, so a tap rejected by
                // validation does not start the one-second window.
                mLastClickTime = SystemClock.elapsedRealtime();

                createItineary();
            }
        });

    }

}
