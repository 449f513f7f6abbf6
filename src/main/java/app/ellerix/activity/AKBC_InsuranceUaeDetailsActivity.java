/*
 * Shows the UAE insurance-details page laid out by dialog_uae_insurance under a toolbar with the
 * insurance title. Like the other insurance screen, onCreate sets up the window, then loads the
 * layout, and then InitUI binds the toolbar and 24 header text views. setListenres makes the
 * toolbar's back arrow finish the screen. All content comes from the layout.
 */
package app.ellerix.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class AKBC_InsuranceUaeDetailsActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Hold the 24 header TextViews of the UAE layout, matched to ids txtHeader1 to txtHeader24;
     * they are null until InitUI runs.
     */
    TextView txtHeader1
            ,txtHeader2
            ,txtHeader3
            ,txtHeader4
            ,txtHeader5
            ,txtHeader6
            ,txtHeader7
            ,txtHeader8
            ,txtHeader9
            ,txtHeader10
            ,txtHeader11
            ,txtHeader12
            ,txtHeader13
            ,txtHeader14
            ,txtHeader15
            ,txtHeader16
            ,txtHeader17
            ,txtHeader18
            ,txtHeader19
            ,txtHeader20
            ,txtHeader21
            ,txtHeader22
            ,txtHeader23
            ,txtHeader24;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android refuses window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.dialog_uae_insurance);

        // InitUI has to run first, since setListenres attaches the listener to the toolbar that
        // InitUI finds.
        InitUI();
        setListenres();
    }

    public void InitUI(){

        toolbar = (Toolbar) findViewById(R.id.i_toolbar);
        FontTextView title = (FontTextView) toolbar.findViewById(R.id.tv_search_title);

        // The toolbar becomes the action bar; the title goes into its own title view.
        setSupportActionBar(toolbar);
        title.setText(getString(R.string.insurancepagetitle));


        // These lookups search the UAE layout, so they must follow setContentView. An id absent
        // from dialog_uae_insurance leaves that field null.
        txtHeader1=(TextView)findViewById(R.id.txtHeader1);
        txtHeader2=(TextView)findViewById(R.id.txtHeader2);
        txtHeader3=(TextView)findViewById(R.id.txtHeader3);
        txtHeader4=(TextView)findViewById(R.id.txtHeader4);
        txtHeader5=(TextView)findViewById(R.id.txtHeader5);
        txtHeader6=(TextView)findViewById(R.id.txtHeader6);
        txtHeader7=(TextView)findViewById(R.id.txtHeader7);
        txtHeader8=(TextView)findViewById(R.id.txtHeader8);
        txtHeader9=(TextView)findViewById(R.id.txtHeader9);
        txtHeader10=(TextView)findViewById(R.id.txtHeader10);
        txtHeader11=(TextView)findViewById(R.id.txtHeader11);
        txtHeader12=(TextView)findViewById(R.id.txtHeader12);
        txtHeader13=(TextView)findViewById(R.id.txtHeader13);
        txtHeader14=(TextView)findViewById(R.id.txtHeader14);
        txtHeader15=(TextView)findViewById(R.id.txtHeader15);
        txtHeader16=(TextView)findViewById(R.id.txtHeader16);
        txtHeader17=(TextView)findViewById(R.id.txtHeader17);
        txtHeader18=(TextView)findViewById(R.id.txtHeader18);
        txtHeader19=(TextView)findViewById(R.id.txtHeader19);
        txtHeader20=(TextView)findViewById(R.id.txtHeader20);
        txtHeader21=(TextView)findViewById(R.id.txtHeader21);
        txtHeader22=(TextView)findViewById(R.id.txtHeader22);
        txtHeader23=(TextView)findViewById(R.id.txtHeader23);
        txtHeader24=(TextView)findViewById(R.id.txtHeader24);

    }

    public void setListenres(){
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the previous screen without setting a result.
                finish();
            }
        });
    }
}
