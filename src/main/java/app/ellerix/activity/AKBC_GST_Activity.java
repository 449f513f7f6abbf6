/*
 * Shows a form for GST billing details (name, email, phone, address, GSTIN, city, PIN), checks it,
 * and returns the result to the calling screen. Form contents are kept in the static list
 * Utils.mList_GST_Info, which is shared with the rest of the app. Its first entry pre-fills the
 * form. The clear link empties the list, and Done replaces the list with a single entry or leaves
 * it empty. Signed-in users with no saved entry get their stored email and phone filled in. Each
 * exit sets a "back" extra: "No" when an entry is saved, "Yes" when none is.
 */
package app.ellerix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.ellerix.model.AKBC_GST_Info;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class AKBC_GST_Activity extends AppCompatActivity {

    private FontEditText edtGstName, edtGstEmail, edtGstphonenumber,
            edtGstAddress, edtCustomerGstin,
            edtGstCity, edtGstPin;
    private FontTextView tv_msg;
    private Button btnDone;
    /**
     * Used both as the Google Analytics screen name and as the tag for the Firebase crash log
     * line.
     */
    private String screenName = "GSTPage";
    /**
     * Holds the stored email preference, not a numeric id; it pre-fills the email field for
     * signed-in users.
     */
    private String uID;
    private String utl;

    SharedPreferences preferences;
    private String MobileNumber;
    /**
     * Read with the default "Guest", so a missing preference counts as a guest when setData picks
     * its branch.
     */
    private String user_active;


    Toolbar toolbar;

    /**
     * The window feature must be requested before setContentView adds content. InitUI has to run
     * first because every later step uses the views it finds. getIntentData must come before
     * setData, since setData calls equals on user_active.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.gst_activity);

        //--Init UI--//
        InitUI();

        // -- UI Related -- //
        uiRelateFeatures();

        //-- GA Tracker --//
        setGA();

        //-- Firebase setup --//
        setFirebaseDetails();

        // -- Get intent data -- //
        getIntentData();

        // -- Set data -- //
        setData();

        //-- Set Listener --//
        setListenres();
    }

    private void setGA() {
        Tracker t = ((AppController) getApplication()).getDefaultTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        FirebaseCrash.logcat(Log.ERROR, screenName,
                String.format(Locale.ENGLISH,
                        "Utl for this %s:%s Email Id:%s",
                        screenName, utl, uID));
    }

    private void InitUI() {
        toolbar = findViewById(R.id.i_toolbar);
        FontTextView tv_count = toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        tv_count.setText(getString(R.string.str_txtGstenterdetails));

        tv_msg = findViewById(R.id.tv_msg);
        tv_msg.setVisibility(View.VISIBLE);
        tv_msg.setText(getString(R.string.str_txtGstclear));

        edtGstName = findViewById(R.id.edtGstName);
        edtGstEmail = findViewById(R.id.edtGstEmail);
        edtGstphonenumber = findViewById(R.id.edtGstphonenumber);
        edtGstAddress = findViewById(R.id.edtGstAddress);
        edtCustomerGstin = findViewById(R.id.edtCustomerGstin);
        edtGstCity = findViewById(R.id.edtGstCity);
        edtGstPin = findViewById(R.id.edtGstPin);
        btnDone = findViewById(R.id.btnDone);
    }

    private void uiRelateFeatures() {
        edtGstName.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        edtGstEmail.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        edtGstphonenumber.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        edtCustomerGstin.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        edtGstCity.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        edtGstPin.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        edtGstAddress.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
    }

    private void getIntentData() {
        // Missing preferences read as empty strings, except user_active, which falls back to
        // "Guest".
        preferences = getSharedPreferences(getString(R.string.str_preference_file), MODE_PRIVATE);
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        MobileNumber = preferences.getString(getString(R.string.str_preference_Mobile_Number), "");
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
    }

    private void setData() {
        // Only entry 0 of the shared list is used. Each field is copied only when its stored value
        // is non-empty, so empty values leave the field as the layout set it.
        if(Utils.mList_GST_Info.size()>0) {
            if (!Utils.mList_GST_Info.get(0).getGST_Number().isEmpty()) {
                edtCustomerGstin.setText(Utils.mList_GST_Info.get(0).getGST_Number());
            }

            if (!Utils.mList_GST_Info.get(0).getGST_Address().isEmpty()) {
                edtGstAddress.setText(Utils.mList_GST_Info.get(0).getGST_Address());
            }
            if (!Utils.mList_GST_Info.get(0).getGST_HolderName().isEmpty()) {
                edtGstName.setText(Utils.mList_GST_Info.get(0).getGST_HolderName());
            }
            if (!Utils.mList_GST_Info.get(0).getEmailID().isEmpty()) {
                edtGstEmail.setText(Utils.mList_GST_Info.get(0).getEmailID());
            }
            if (!Utils.mList_GST_Info.get(0).getMobileNumber().isEmpty()) {
                edtGstphonenumber.setText(Utils.mList_GST_Info.get(0).getMobileNumber());
            }
            if (!Utils.mList_GST_Info.get(0).getGST_City().isEmpty()) {
                edtGstCity.setText(Utils.mList_GST_Info.get(0).getGST_City());
            }
            if (!Utils.mList_GST_Info.get(0).getGST_Pincode().isEmpty()) {
                edtGstPin.setText(Utils.mList_GST_Info.get(0).getGST_Pincode());
            }
        }else if(user_active.equals("Guest")){
            edtGstEmail.setText("");
            edtGstphonenumber.setText("");
        }else {
            // A signed-in user with no saved entry gets the stored email and mobile number; empty
            // or null values are skipped.
            if (uID != null && !uID.equals("")) {
                edtGstEmail.setText(uID);
            }
            if (MobileNumber != null && !MobileNumber.equals("")) {
                edtGstphonenumber.setText(MobileNumber);
            }
            // Puts the cursor at the end of any existing name text, for example at position 0 when
            // the field is blank.
            int postion = edtGstName.getText().length();
            edtGstName.setSelection(postion);
        }
    }

    /**
     * Does not call super. It finishes with RESULT_OK so the caller always gets the "back" extra:
     * "No" if the shared list still holds an entry from earlier, "Yes" if it is empty.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if(Utils.mList_GST_Info.size()>0){
            intent.putExtra("back", "No");
        } else {
            intent.putExtra("back", "Yes");
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setListenres() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The clear link empties the shared list as well as every field. Backing out afterwards
        // therefore reports "Yes", even though nothing new was saved.
        tv_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.mList_GST_Info.clear();
                edtCustomerGstin.setText("");
                edtGstEmail.setText("");
                edtGstAddress.setText("");
                edtGstName.setText("");
                edtGstCity.setText("");
                edtGstPin.setText("");
                edtGstphonenumber.setText("");
            }
        });

        // Chooses whether to validate. A non-empty GSTIN always runs full validation. Without a
        // GSTIN, the result depends on the trimmed name field.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edtCustomerGstin.getText().toString().trim().equals("")) {
                    if (!validate()) {
                        return;
                    }
                } else {
                    // A non-blank name runs validate, which also requires a 15-character GSTIN, so
                    // this path stops unless a GSTIN is entered.
                    if(!edtGstName.getText().toString().trim().equals("")){
                        if (!validate()) {
                            return;
                        }
                    } else if(edtGstName.getText().toString().trim().length() < 2){
                        edtGstName.setError(getString(R.string.str_errorgstnm_val));
                        edtGstName.requestFocus();
                        return;
                    }else {
                        if (edtGstEmail.getText().toString().trim().equals("")) {
                        } else {
                            if (!validate()) {
                                return;
                            }
                        }
                    }
                }

                // The old entry is always dropped first, so after Done the list holds at most the
                // one entry built here.
                Utils.mList_GST_Info.clear();
                final Intent intent = new Intent();
                // A row is stored only when a GSTIN is entered. The address is trimmed, while the
                // other fields are kept exactly as typed.
                if (!edtCustomerGstin.getText().toString().trim().equals("")) {
                    Utils.mList_GST_Info.add(new AKBC_GST_Info(edtGstEmail.getText().toString(),
                            edtGstphonenumber.getText().toString(),
                            edtGstName.getText().toString(),
                            edtGstAddress.getText().toString().trim(),
                            edtCustomerGstin.getText().toString(),
                            edtGstCity.getText().toString(),
                            edtGstPin.getText().toString()));
                    intent.putExtra("back", "No");
                } else {
                    intent.putExtra("back", "Yes");
                }
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }

    /**
     * Every check runs, without early return, so all three fields show their errors at once. The
     * result is true only if all pass.
     */
    private boolean validate() {
        boolean valid = true;

        String name = edtGstName.getText().toString();
        String email = edtGstEmail.getText().toString();
        String gstnumber = edtCustomerGstin.getText().toString();

        // Empty names get one error message and one-character names get another. For example, "A"
        // is rejected and "Al" passes.
        if (name.isEmpty()) {
            edtGstName.setError(getString(R.string.str_errorgstnm));
            valid = false;
        } else if (name.length() >= 2) {
            edtGstName.setError(null);
        } else {
            edtGstName.setError(getString(R.string.str_errorgstnm_val));
            valid = false;
        }

        if (email.isEmpty() || !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            edtGstEmail.setError(getString(R.string.str_errorgstemail));
            valid = false;
        } else {
            edtGstEmail.setError(null);
        }

        // A GSTIN has 15 characters
        if ((gstnumber.isEmpty() || gstnumber.length() != 15)) {
            // Only length is checked, not content, so any 15 characters pass while 14 or 16 fail.
            edtCustomerGstin.setError(getString(R.string.str_errorgstnumber));
            valid = false;
        } else {
            edtCustomerGstin.setError(null);
        }
        return valid;
    }
}
