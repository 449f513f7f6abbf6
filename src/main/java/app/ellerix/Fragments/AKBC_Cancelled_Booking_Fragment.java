/*
 * Lists cancelled bookings in a vertical RecyclerView, using the booking list and status string
 * passed in the fragment arguments. onCreate reads both values. onCreateView binds the list and
 * sets its layout manager, then either attaches an adapter or, if the list is null or empty, hides
 * the list and shows a "no cancelled trips" message.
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
import app.ellerix.util.AndroidLogs;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;

import java.util.ArrayList;

public class AKBC_Cancelled_Booking_Fragment extends Fragment {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "bookingStatus";
    private static final String ARG_PARAM2 = "trans_list";
    private static final String TAG = AKBC_Cancelled_Booking_Fragment.class.getSimpleName();
    private String BOOKING_STATUS;
    private ArrayList<AKBC_MyBookings> trans_list = new ArrayList<>();
    private RecyclerView rv_upcoming_booking;
    private RecyclerView.LayoutManager rvLayoutManager;
    private Context context;
    private FontTextView tv_empty;
    private AKBC_Upcoming_Booking_Adapter mBookingAdapter;

    public AKBC_Cancelled_Booking_Fragment() {
    }

    /**
     * Packs the status and bookings into arguments so they survive the framework recreating the
     * fragment.
     */
    public static AKBC_Cancelled_Booking_Fragment newInstance(String bookingStatus, ArrayList<AKBC_MyBookings> trans_list) {
        AKBC_Cancelled_Booking_Fragment fragment = new AKBC_Cancelled_Booking_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, bookingStatus);
        args.putSerializable(ARG_PARAM2, trans_list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            BOOKING_STATUS = getArguments().getString(ARG_PARAM1);
            AndroidLogs.e(TAG, "ARG_PARAM1-- " + BOOKING_STATUS);
            // Can become null if the argument is missing, which replaces the empty default list;
            // setData checks for null.
            trans_list = (ArrayList<AKBC_MyBookings>) getArguments().getSerializable(ARG_PARAM2);
            if (trans_list != null) {
                AndroidLogs.e(TAG, "ARG_PARAM2-- " + trans_list.size());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_akbc__upcoming__booking, container, false);
        // InitUI must come first, because setData uses the RecyclerView and empty-message view
        // bound there.
        InitUI(view);
        setData();
        return view;
    }

    private void InitUI(View view) {
        context = getActivity();
        tv_empty = (FontTextView) view.findViewById(R.id.tv_empty);
        rv_upcoming_booking = (RecyclerView) view.findViewById(R.id.rv_upcoming_booking);
        rvLayoutManager = new LinearLayoutManager(context);
        rv_upcoming_booking.setLayoutManager(rvLayoutManager);
    }

    private void setData() {
        // A null list and a zero-size list both take the empty branch below.
        if (trans_list != null && trans_list.size() > 0) {
            // The adapter also receives the status string, so it can render these rows as
            // cancelled bookings.
            mBookingAdapter = new AKBC_Upcoming_Booking_Adapter(context, trans_list, BOOKING_STATUS);
            rv_upcoming_booking.setAdapter(mBookingAdapter);
        } else {
            // Hiding the list and showing the message keep only one of the two views on screen.
            rv_upcoming_booking.setVisibility(View.GONE);
            tv_empty.setText(getString(R.string.str_no_cancel_trip));
            tv_empty.setVisibility(View.VISIBLE);
        }
    }
}
