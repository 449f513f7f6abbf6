/*
 * Shows a list of bookings that is handed in through the fragment arguments, or a "no trips"
 * message when there is nothing to show. newInstance packs the booking status and the list into a
 * Bundle, onCreate unpacks them, and onCreateView builds a vertical RecyclerView and calls
 * setData. setData either attaches the booking adapter or hides the list and shows the empty
 * message. Tapping that message sends a back press to the host activity.
 */
package app.ellerix.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ellerix.adapter.AKBC_Upcoming_Booking_Adapter;
import app.ellerix.model.AKBC_MyBookings;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AKBC_Upcoming_Booking_Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AKBC_Upcoming_Booking_Fragment extends Fragment {
    private Context context;
    private static final String TAG = AKBC_Upcoming_Booking_Fragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "bookingStatus";
    private static final String ARG_PARAM2 = "trans_list";
    private String BOOKING_STATUS ="";
    private FontTextView tv_empty;
    private ArrayList<AKBC_MyBookings> trans_list = new ArrayList<>();
    private RecyclerView rv_upcoming_booking;

    public AKBC_Upcoming_Booking_Fragment() {
        // Required empty public constructor
    }


    /**
     * The list travels in the Bundle as a Serializable, and onCreate reads it back under the same
     * key. The status string is passed through to the adapter unchanged.
     */
    public static AKBC_Upcoming_Booking_Fragment newInstance(String BookingStatus,ArrayList<AKBC_MyBookings> list) {
        AKBC_Upcoming_Booking_Fragment fragment = new AKBC_Upcoming_Booking_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, BookingStatus);
        args.putSerializable(ARG_PARAM2, list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, BOOKING_STATUS stays "" and the list stays empty, so setData shows
        // the empty message. A missing list key yields null, which setData also handles.
        if (getArguments() != null) {
            BOOKING_STATUS = getArguments().getString(ARG_PARAM1);
            trans_list = (ArrayList<AKBC_MyBookings>) getArguments().getSerializable(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View  view=inflater.inflate(R.layout.fragment_akbc__upcoming__booking, container, false);
        InitUI(view);
        setData();
        setListeners();
        return view;
    }

    private void setListeners() {
        // The listener is attached whether or not the list is empty, but the message only becomes
        // visible in the empty case.
        tv_empty.setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View view){
               getActivity().onBackPressed();
           }
        });
    }


    private void InitUI(View view) {
        context=getActivity();
        tv_empty=(app.ellerix.util.FontTextView)view.findViewById(R.id.tv_empty);
        rv_upcoming_booking= (RecyclerView)view.findViewById(R.id.rv_upcoming_booking);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        rv_upcoming_booking.setLayoutManager(llm);
        rv_upcoming_booking.setNestedScrollingEnabled(false);
    }

    private void setData() {
        // A null or empty list hides the RecyclerView and shows str_notrips instead. Otherwise the
        // adapter receives the list together with the booking status.
        if(trans_list!=null&&trans_list.size()>0) {
            AKBC_Upcoming_Booking_Adapter upcoming_booking_adapter= new AKBC_Upcoming_Booking_Adapter(context,trans_list,BOOKING_STATUS);
            rv_upcoming_booking.setAdapter(upcoming_booking_adapter);
        } else {
            rv_upcoming_booking.setVisibility(View.GONE);
            tv_empty.setText(getString(R.string.str_notrips));
            tv_empty.setVisibility(View.VISIBLE);
            return;
        }

    }
}
