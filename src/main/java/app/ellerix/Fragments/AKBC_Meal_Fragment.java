/*
 * Lets one passenger pick a meal. It takes a list of SSR headers from the arguments, sorts each
 * header's items by their numeric charge, and shows them in an expandable list. Tapping an item
 * toggles it and clears every other item in the same group, so at most one item per group stays
 * selected. It then forwards the header and positions to the host activity through SSRAmount. The
 * host must implement SSRAmount: onAttach enforces this, and InitUI casts the activity again.
 */
package app.ellerix.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import app.ellerix.Interface.SSRAmount;
import app.ellerix.adapter.AKBC_SSR_Meal_Baggage_Adapter;
import app.ellerix.model.AKBC_SSRListItem;
import app.ellerix.model.AKBC_SSR_Header;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements SSRAmount only to pass each selection on to the host activity.
 */
public class AKBC_Meal_Fragment extends Fragment implements SSRAmount{


    ExpandableListView expListView;
    /**
     * Starts empty, so the size check in setOnCreateData holds when no arguments were given.
     */
    private ArrayList<AKBC_SSR_Header> _listHeader=new ArrayList<>();
    AKBC_SSR_Meal_Baggage_Adapter listAdapter;
    SSRAmount mCallback;
    private FontTextView  tv_paxName;
    private String paxName="";

    /**
     * Stores the headers under the key that onCreate reads back.
     */
    public static AKBC_Meal_Fragment newInstance(String title,ArrayList<AKBC_SSR_Header> listHeader)
    {
        Bundle bundle                   = new Bundle();
        AKBC_Meal_Fragment frag         = new AKBC_Meal_Fragment();
        bundle.putSerializable("_listHeader_meal", listHeader);
        frag.setArguments(bundle);
        return frag;
    }

    public AKBC_Meal_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v=inflater.inflate(R.layout.meal_baggage_fragment, container, false);
        InitUI(v);
        setOnCreateData();
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null) {
            _listHeader = (ArrayList<AKBC_SSR_Header>) getArguments().getSerializable("_listHeader_meal");
            for (AKBC_SSR_Header header : _listHeader) {
                Log.e("Meal","header - "+header);
                // Sorts each header's item list in place by numeric charge. Charges "150" and
                // "1200" stay in that order, where a string sort would put "1200" first.
                Collections.sort(header.getItemList(), new MySearchComp());
                Log.e("Meal","header + "+header);
            }
            // The passenger name comes from the host activity's intent extra "paxName", not from
            // the fragment arguments.
            paxName = (String) getActivity().getIntent().getSerializableExtra("paxName");
        }
    }

    private void InitUI(View v)
    {
        expListView   = (ExpandableListView)  v.findViewById(R.id.lvExp);
        FontTextView tvMealTitle=(FontTextView) v.findViewById(R.id.tv_selectMeals);
        tvMealTitle.setText(getString(R.string.str_selectmeal));
        ImageView img_meal=(ImageView) v.findViewById(R.id.img_meal);
        img_meal.setImageResource(R.drawable.img_meal);
        tv_paxName = (FontTextView) v.findViewById(R.id.tv_paxName);
        // Takes the callback from the activity again, as onAttach already did.
        mCallback=(SSRAmount)getActivity();
    }

    public void setOnCreateData()
    {
        tv_paxName.setText("for "+paxName);
        // With no headers no adapter is set, and the list stays empty.
        if(_listHeader.size()>0)
        {
            listAdapter=  new AKBC_SSR_Meal_Baggage_Adapter( getActivity(), _listHeader)
            {
                @Override
                public void OnIndicatorClick(boolean isExpanded, int groupPosition)
                {
                    // The adapter's indicator toggles the group: an open group collapses, and a
                    // closed one expands.
                    if(isExpanded){
                        expListView.collapseGroup(groupPosition);
                    }
                    else{
                        expListView.expandGroup(groupPosition);
                    }
                }

                @Override
                public void OnTextClick()
                {

                }
            };

            expListView.setAdapter(listAdapter);
            expListView.setOnChildClickListener(myListItemClicked);
        }
    }

    private ExpandableListView.OnChildClickListener myListItemClicked =  new ExpandableListView.OnChildClickListener()
    {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
        {
            // Example: with items A, B and C and A selected, tapping C clears A and B and selects
            // C. Tapping C again clears it, so nothing is selected.
            AKBC_SSR_Header header = _listHeader.get(groupPosition);
            AKBC_SSRListItem temp_item=header.getItemList().get(childPosition);

            for(int i=0;i<header.getItemList().size();i++)
            {
                if(i  != childPosition) {
                    header.getItemList().get(i).setSelected(false);
                }
                else
                {
                    if(temp_item.getSelected())
                    {
                        temp_item.setSelected(false);
                    }
                    else
                    {
                        temp_item.setSelected(true);
                    }
                    // Called once, for the tapped item, after its toggle. Items after it in the
                    // group are only cleared once this call returns.
                    SetSSRAmount(header,childPosition,groupPosition);
                }
            }
            // Redraws the list so the changed selections show.
            listAdapter.notifyDataSetChanged();
            return false;//so that event is passed to control beneath, that is indicator
        }
    };

    @Override
    public void SetSSRAmount(AKBC_SSR_Header travel_child_inner,int childPosition,int groupPosition) {
        // Passes the header and both positions unchanged to the host activity.
        mCallback.SetSSRAmount(travel_child_inner,childPosition,groupPosition);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement SSRAmount fails here with a ClassCastException that
            // names the activity.
            mCallback = (SSRAmount) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }


    class MySearchComp implements Comparator<AKBC_SSRListItem> {
        @Override
        public int compare(AKBC_SSRListItem o1, AKBC_SSRListItem o2) {
            // Charges are parsed as doubles for comparison; a charge that is not a number makes
            // parseDouble throw.
            return Double.compare(Double.parseDouble(o1.getSsCrg()), Double.parseDouble(o2.getSsCrg()));
        }
    }
}
