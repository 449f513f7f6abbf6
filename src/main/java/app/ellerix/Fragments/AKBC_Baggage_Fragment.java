/*
 * Shows one passenger's baggage options as an expandable list of headers, each with child items,
 * and keeps at most one item selected per header. The header list comes from the fragment
 * arguments and the passenger name from the host activity's intent; both are read in onCreate,
 * before the views exist. onCreateView binds the views, then builds the adapter. A child tap
 * clears the other items in its header and flips the tapped one. The change then goes through
 * SetSSRAmount to the host activity, which must implement SSRAmount.
 */
package app.ellerix.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class AKBC_Baggage_Fragment extends Fragment implements SSRAmount {

    AKBC_SSR_Meal_Baggage_Adapter listAdapter;
    ExpandableListView expListView;
    /**
     * Starts as an empty list so that setOnCreateData shows nothing when the fragment was built
     * without arguments.
     */
    private ArrayList<AKBC_SSR_Header> _listHeader = new ArrayList<>();
    private FontTextView tv_paxName;
    /**
     * Stays empty when there are no arguments, so the label then reads just "for ".
     */
    private String paxName = "";
    /**
     * Host activity cast to SSRAmount; assigned in onAttach and again in InitUI, and every
     * selection change is forwarded to it.
     */
    SSRAmount mCallback;

    /**
     * Stores the header list under the key "_listHeader_baggage", which onCreate reads back; the
     * framework keeps these arguments when it recreates the fragment.
     */
    public static AKBC_Baggage_Fragment newInstance(String title, ArrayList<AKBC_SSR_Header> _listHeader) {
        Bundle args = new Bundle();
        AKBC_Baggage_Fragment fragment = new AKBC_Baggage_Fragment();
        args.putSerializable("_listHeader_baggage", _listHeader);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so all state must
     * come from the arguments bundle.
     */
    public AKBC_Baggage_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            _listHeader = (ArrayList<AKBC_SSR_Header>) getArguments().getSerializable("_listHeader_baggage");
            // The passenger name comes from the host activity's intent extra "paxName", not from
            // the fragment arguments.
            paxName = (String) getActivity().getIntent().getSerializableExtra("paxName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.meal_baggage_fragment, container, false);
        // InitUI must run first, because setOnCreateData writes to tv_paxName and expListView,
        // which are only bound there.
        InitUI(v);
        setOnCreateData();
        return v;

    }

    private void InitUI(View v) {
        expListView = v.findViewById(R.id.lvExp);
        FontTextView tvSelectMeals = v.findViewById(R.id.tv_selectMeals);
        ImageView img_meal = v.findViewById(R.id.img_meal);
        // The layout is shared with the meal screen, so its title and icon are switched to the
        // baggage versions here.
        tvSelectMeals.setText(getString(R.string.str_selectbaggage));
        img_meal.setImageResource(R.drawable.baggae);

        tv_paxName = v.findViewById(R.id.tv_paxName);

        // Throws ClassCastException if the host activity does not implement SSRAmount.
        mCallback = (SSRAmount) getActivity();

    }

    private void setOnCreateData() {

        tv_paxName.setText("for " + paxName);
        // With no headers, no adapter or child-click listener is set, so the list stays blank.
        if (_listHeader.size() > 0) {
            listAdapter = new AKBC_SSR_Meal_Baggage_Adapter(getActivity(), _listHeader) {
                @Override
                public void OnIndicatorClick(boolean isExpanded, int groupPosition) {
                    if (isExpanded) {
                        expListView.collapseGroup(groupPosition);
                    } else {
                        expListView.expandGroup(groupPosition);
                    }

                }

                @Override
                public void OnTextClick() {

                }
            };

            expListView.setAdapter(listAdapter);
            expListView.setOnChildClickListener(myListItemClicked);

        }
    }

    private ExpandableListView.OnChildClickListener myListItemClicked = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView ExpandableLView, View v, int groupPosition, int childPosition, long id) {
            // Selection state lives on the item objects inside the header, so changing them here
            // is what the adapter shows after the refresh below.
            AKBC_SSR_Header baggageHeader = _listHeader.get(groupPosition);
            AKBC_SSRListItem baggageDetails = baggageHeader.getItemList().get(childPosition);

            Boolean selectedFlag = false;

            // For example, a tap on child 2 of a header with 3 items clears items 0 and 1 and
            // flips item 2; tapping an item that was already selected deselects it, leaving none
            // selected.
            for (int childDetailPosition = 0; childDetailPosition < baggageHeader.getItemList().size(); childDetailPosition++) {
                if (childDetailPosition != childPosition) {
                    baggageHeader.getItemList().get(childDetailPosition).setSelected(false);
                } else {

                    if (baggageDetails.getSelected()) {
                        baggageDetails.setSelected(false);
                    } else {
                            baggageDetails.setSelected(true);
                    }
                    // Runs for both selecting and deselecting, so the receiver has to read the
                    // item's selected flag to know which one happened.
                    SetSSRAmount(baggageHeader,childPosition,groupPosition);

                }

            }
            // Redraws the list so the cleared items and the flipped item show their new state.
            listAdapter.notifyDataSetChanged();
            // Returning false tells the list the click was not consumed, so its default
            // child-click handling still runs.
            return false;
        }
    };


    @Override
    public void SetSSRAmount(AKBC_SSR_Header apiHeader, int childPosition, int groupPosition) {
        // Passes the header and positions unchanged to the host activity, which does the actual
        // amount handling.
        mCallback.SetSSRAmount(apiHeader,childPosition,groupPosition);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails fast at attach time when the host activity lacks the callback interface,
            // rather than later on the first tap.
            mCallback = (SSRAmount) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

}
