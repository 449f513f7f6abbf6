/*
 * Displays a toolbar whose title and icon come from the navigation item in the arguments, installs
 * it as the host activity's action bar with up navigation shown, and sends the back arrow to the
 * activity's back handling.
 */
package app.ellerix.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ellerix.model.AKBC_Navigation_Data_Model;

import com.bravonix.ElleRix.R;

/**
 * Multilevel navigation fragment showing the navigation item's title and icon in a back-enabled toolbar
 */
public class AKBC_Multilevel_Navigation_Fragment extends Fragment {

    private static final String TAG = "AKBC_Multilevel_Navigat";
    private AKBC_Navigation_Data_Model navigationDataModel;
    private Toolbar toolbar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_multilevel_navigation_,container,false);
        init(v);
        setData();
        return v;
    }

    private void init(View v)
    {
        toolbar=(Toolbar)v.findViewById(R.id.toolbar);
        // The caller must pass the navigation model under "NavigationDataObject"; it may be null.
        navigationDataModel=(AKBC_Navigation_Data_Model)getArguments().getParcelable("NavigationDataObject");
    }

    private void setData()
    {
        setNavFragToolbar();
    }

    private void setNavFragToolbar()
    {
        TextView tvNavTitle=(TextView)toolbar.findViewById(R.id.nav_toolbar_title);
        ImageView imNavIcon=(ImageView)toolbar.findViewById(R.id.nav_toolbar_icon);

        // Without a model a fixed title is shown and the icon keeps its layout image.
        if(navigationDataModel!=null)
        {
            tvNavTitle.setText(navigationDataModel.getName());
            // The model's icon is a drawable resource id.
            imNavIcon.setImageResource(navigationDataModel.getIcon());
        }
        else
        {
            tvNavTitle.setText("Tripway Tours");
        }

        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The navigation icon and its listener are set after the toolbar becomes the action bar,
        // so the back arrow replaces the default up icon.
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing the arrow behaves like the system back button for the host activity.
                getActivity().onBackPressed();
            }
        });

    }
}
