/*
 * Shows the legal screen. It sets up its toolbar from the navigation data in the arguments and
 * opens the terms or the privacy policy activity when the matching text is tapped. Click listeners
 * are attached in onResume, and the options menu is emptied so no menu items appear while this
 * screen is shown.
 */
package app.ellerix.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ellerix.activity.AKBC_PrivacyPolicyActivity;
import app.ellerix.activity.AKBC_TermsConditionsActivity;
import app.ellerix.model.AKBC_Navigation_Data_Model;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;

/**
 * Legal fragment
 */
public class AKBC_Legal_Fragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "AKBC_Legal_Fragment";
    private Context context;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private FontTextView tvTermsAndConditions,tvPrivacyPolicies;
    private Intent intent;
    private AKBC_Navigation_Data_Model navigationDataModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which clears the menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_legal,container,false);
        context = getActivity();
        init(v);
        setData();
        return v;
    }

    private void init(View v)
    {
        toolbar                 = (Toolbar)                 v.findViewById(R.id.toolbar);
        tvTermsAndConditions    = (FontTextView)            v.findViewById(R.id.tv_terms_condition);
        tvPrivacyPolicies       = (FontTextView)            v.findViewById(R.id.tv_privacy_policies);
        // The caller must pass the navigation model under "NavigationDataObject".
        navigationDataModel     = getArguments().getParcelable("NavigationDataObject");
        // The drawer belongs to the host activity's layout, so it is looked up there rather than
        // in this fragment's view.
        drawerLayout            = (DrawerLayout)            getActivity().findViewById(R.id.drawerLayout);
    }

    private void setData()
    {
        // AppUtil fills and installs the toolbar from the navigation model.
        AppUtil.setNavFragToolbar(getActivity(),toolbar,navigationDataModel);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume; setting the same listener again just replaces it.
        setClickListener();
    }

    private void setClickListener()
    {
        tvTermsAndConditions.setOnClickListener(this);
        tvPrivacyPolicies.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each text view opens its own activity; taps on any other id are ignored.
        switch (v.getId())
        {
            case R.id.tv_terms_condition:
                intent = new Intent(getActivity(),AKBC_TermsConditionsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_privacy_policies:
                intent = new Intent(getActivity(),AKBC_PrivacyPolicyActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item the host activity added, so this screen shows an empty menu.
        menu.clear();
    }
}
