/*
 * Shows a fixed insurance-details layout with the insurance page title in the toolbar, and closes
 * when the toolbar's back arrow is tapped.
 */
package app.ellerix.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class AKBC_IndiaINTInsuranceDetailsActivity extends AppCompatActivity {
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akbc__india_intinsurance_details);
        Fabric.with(this, new Crashlytics());
        InitUI();
        setListeners();
    }

    private void InitUI(){
        toolbar = (Toolbar) findViewById(R.id.i_toolbar);
        FontTextView title = (FontTextView) toolbar.findViewById(R.id.tv_search_title);

        setSupportActionBar(toolbar);
        title.setText(getString(R.string.insurancepagetitle));
    }

    private void setListeners(){
        // The back arrow just finishes this screen, returning to whatever screen is below it.
        toolbar.setNavigationOnClickListener(view -> finish());
    }
}
