/*
 * Shows a user's flight bookings as cards and opens either an itinerary screen or an e-ticket
 * screen from each card. The constructor keeps the status string and reads the selected currency
 * from shared preferences, defaulting to "INR". Binding fills each card from its AKBC_MyBookings
 * entry, looks up airline and city names in static lists held by AKBC_MyBookingsActivity, and
 * loads an airline logo from assets. The details button copies trip fields into adapter fields and
 * then calls calIntentPage, which reads those fields to build the itinerary intent. Those fields
 * must therefore be set before that call.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.ellerix.activity.AKBC_MyBookingsActivity;
import app.ellerix.activity.AKBC_Ticket_Activity;
import app.ellerix.activity.AKBC_View_Itinerary_Activity;
import app.ellerix.model.AKBC_MyBookings;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.ArrayList;

public class AKBC_Upcoming_Booking_Adapter extends RecyclerView.Adapter<AKBC_Upcoming_Booking_Adapter.MyViewHolder> {
    /**
     * fromCity and toCity are fields, not locals; a booking with null trips clears them and
     * its city texts.
     */
    private String fromCity = "";
    private String toCity = "";
    /**
     * Written both on bind and on a details click; calIntentPage reads whatever value was written
     * last.
     */
    private String tripId = "";
    /**
     * Currency code read once in the constructor. It picks the symbol and whether totals keep
     * decimals ("KWD") or are cut to whole numbers.
     */
    private String country_selected = "";
    /**
     * Written only by calIntentPage and sent as an intent extra.
     */
    private String fareSector= "";
    private ArrayList<AKBC_MyBookings> trans_list_history=new ArrayList<>();
    Context context;
    /**
     * BOOKING_STATUS picks the icon rules. Only "UPCOMING", "COMPLETED" and "CANCELLED" are
     * handled; any other value, or null, leaves the status icon unset.
     */
    private String BOOKING_STATUS="", srTyp = "",iType;

    public AKBC_Upcoming_Booking_Adapter(Context context, ArrayList<AKBC_MyBookings> trans_list_history, String status) {
        this.context = context;
        this.trans_list_history = trans_list_history;
        this.BOOKING_STATUS=status;
        // The preference file name and key come from string resources.
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        country_selected = sharedPref.getString(context.getString(R.string.str_preference_country_selected), "INR");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_my_booking, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AKBC_MyBookings model=trans_list_history.get(position);

        // Trips are split on "-", and only the first two parts are used. Example: "AAA - BBB"
        // gives fromCity "AAA " and toCity " BBB", which are trimmed later when matched against
        // airport codes.
        if (model.getTrips()!=null) {
            String[] trips=model.getTrips().split("-");
            fromCity=trips[0];
            toCity=trips[1];
        }
        else {
            fromCity="";
            toCity="";
            holder.tv_from.setText("");
            holder.tv_to.setText("");
        }

        // A null transaction id leaves both the trip id text and the tripId field unchanged.
        if (model.getTxId()!=null) {
            holder.tv_trip_id.setText(context.getString(R.string.str_tripid) + model.getTxId());
            tripId = model.getTxId();
        }

        if (BOOKING_STATUS != null) {
            switch (BOOKING_STATUS) {
                case "UPCOMING":
                    // The codes are matched with contains, so a code anywhere inside cSt counts. A
                    // match shows the pending icon; otherwise the confirmed icon is shown and the
                    // e-ticket link made visible.
                    if (model.getcSt() != null && (model.getcSt().contains("BR1") || model.getcSt().contains("TR1") || model.getcSt().contains("BO1") || model.getcSt().contains("TO1") || model.getcSt().contains("BR0") || model.getcSt().contains("BO0") || model.getcSt().contains("CR"))) {
                        holder.ic_booking_status.setImageResource(R.drawable.ic_pending);
                    } else {
                        holder.ic_booking_status.setImageResource(R.drawable.ic_confirmed);
                        holder.tv_e_ticket.setVisibility(View.VISIBLE);
                    }
                    break;
                case "COMPLETED":
                    if (model.getcSt() != null && (model.getcSt().contains("BR1") || model.getcSt().contains("TR1") || model.getcSt().contains("BO1") || model.getcSt().contains("TO1") || model.getcSt().contains("BR0") || model.getcSt().contains("BO0") || model.getcSt().contains("CR"))) {
                        holder.ic_booking_status.setImageResource(R.drawable.ic_pending);
                    } else {
                        holder.ic_booking_status.setImageResource(R.drawable.ic_confirmed);
                        holder.tv_e_ticket.setVisibility(View.VISIBLE);

                    }
                    break;
                case "CANCELLED":
                    // Same code list as the other statuses. A non-matching cancelled booking gets
                    // the cancelled icon and leaves e-ticket visibility to the block below.
                    if (model.getcSt() != null && (model.getcSt().contains("BR1") || model.getcSt().contains("TR1") || model.getcSt().contains("BO1") || model.getcSt().contains("TO1") || model.getcSt().contains("BR0") || model.getcSt().contains("BO0") || model.getcSt().contains("CR"))) {
                        holder.ic_booking_status.setImageResource(R.drawable.ic_pending);
                    } else {
                        holder.ic_booking_status.setImageResource(R.drawable.ic_cancelled);
                    }
                    break;
            }

        }

        // This runs after the status switch, so it decides the e-ticket link's final visibility.
        // Multi-city ("M") hides it, srTyp "R" hides it, and anything else, including a null
        // srTyp, shows it.
        if(model.getiTyp()!=null && !model.getiTyp().isEmpty() && model.getiTyp().equals("M"))
        {
            holder.tv_e_ticket.setVisibility(View.GONE);
        }
        else
        {
            if(!"R".equals(model.getSrTyp()))
            {
                holder.tv_e_ticket.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.tv_e_ticket.setVisibility(View.GONE);
            }
        }

        // Cleared first so a card whose airline code finds no match shows an empty name rather
        // than an earlier one.
        holder.tv_flight_name.setText("");
        if (AKBC_MyBookingsActivity.mList_airlines_csv.size() > 0 ) {
            if (model.getAirCod() != null) {
                // The loop does not stop at the first match, so if several entries share a code,
                // the last one wins. The comparison ignores case.
                for (int i = 0; i < AKBC_MyBookingsActivity.mList_airlines_csv.size(); i++) {
                    if (model.getAirCod().equalsIgnoreCase(AKBC_MyBookingsActivity.mList_airlines_csv.get(i).getVac())) {
                        holder.tv_flight_name.setText(AKBC_MyBookingsActivity.mList_airlines_csv.get(i).getAirLineName());
                    }
                }
            }
        }

        if (AKBC_MyBookingsActivity.mList_airports.size() >0)
        {
            for (int i = 0; i < AKBC_MyBookingsActivity.mList_airports.size(); i++) {
                // Because of the else-if, an airport entry that matches fromCity is not also
                // tested against toCity.
                if (fromCity.trim().equalsIgnoreCase(AKBC_MyBookingsActivity.mList_airports.get(i).getAir_Codes())) {
                    holder.tv_from.setText(AKBC_MyBookingsActivity.mList_airports.get(i).getCity());
                }
                else if (toCity.trim().equalsIgnoreCase(AKBC_MyBookingsActivity.mList_airports.get(i).getAir_Codes())) {
                    holder.tv_to.setText(AKBC_MyBookingsActivity.mList_airports.get(i).getCity());
                }
            }
        }

        if (model.getPaxCnt() != null) {
            // Only the exact string "1" gets the singular word; any other count, including "01",
            // gets the plural.
            if (model.getPaxCnt().equals("1")) {
                holder.tv_passengers.setText(model.getPaxCnt() + " " + context.getString(R.string.str_passenger));
            } else {
                holder.tv_passengers.setText(model.getPaxCnt() + " " + context.getString(R.string.str_passengers));
            }
        }

        try {
            if(trans_list_history.get(position).getAirCod()!=null)
            {
                String airCode=trans_list_history.get(position).getAirCod();
                // Some codes are mapped to a shared asset name before loading: "CSG", "PSG" and
                // "TSG" all load "SG.png", and "C6E" loads "6E.png". Other codes are used
                // unchanged.
                switch (airCode) {
                    case "CG8":
                    case "FG8":
                    case "KG8":
                        airCode = "G8";
                        break;
                    case "C6E":
                        airCode = "6E";
                        break;
                    case "CSG":
                    case "PSG":
                    case "TSG":
                        airCode = "SG";
                        break;
                    default:
                        break;
                }
                Bitmap bitmap = Utils.getBitmapFromAsset(context, airCode + ".png");
                // When getBitmapFromAsset returns null, the default flight icon is shown.
                if (bitmap != null)
                {
                    holder.ic_flight_icon.setImageBitmap(bitmap);
                }
                else
                {
                    holder.ic_flight_icon.setImageResource(R.drawable.flight_icon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Multi-city always shows a date range from both dates. Otherwise "O" needs trDt and "R"
        // needs both trDt and rtDt; when these are missing, the date and type texts are not set.
        if("M".equalsIgnoreCase(model.getiTyp()))
        {
            holder.tv_date.setText(Utils.getFormattedForMyBookingDatedefault(model.getTrDt(), "dd'st' MMM yyyy",true) + " - " + Utils.getFormattedForMyBookingDatedefault(model.getRtDt(), "dd'st' MMM yyyy",true));
            holder.tv_flight_type.setText(context.getString(R.string.MultiCity));
        }
        else
        {
            if (model.getSrTyp() != null) {
                if (model.getSrTyp().equals("O") && model.getTrDt() != null) {
                    holder.tv_date.setText(Utils.getFormattedForMyBookingDatedefault(model.getTrDt(), "dd'st' MMM yyyy",true));
                    holder.tv_flight_type.setText(context.getString(R.string.str_onewaysearch));
                }
                if (model.getSrTyp().equals("R") && model.getTrDt() != null && model.getRtDt() != null) {
                    holder.tv_date.setText(Utils.getFormattedForMyBookingDatedefault(model.getTrDt(), "dd'st' MMM yyyy",true) + " - " + Utils.getFormattedForMyBookingDatedefault(model.getRtDt(), "dd'st' MMM yyyy",true));
                    holder.tv_flight_type.setText(context.getString(R.string.str_roundtripsearch));
                }
            }
        }

        // The total is the net amount plus pCrg plus insurance. Example: 1234.0 + 50.5 + 0.0 =
        // 1284.5. "KWD" shows "1284.5", while other currencies cut it to 1284 with intValue and
        // then comma-format it. For "INR" multi-city bookings the sum starts from cNtAmt instead
        // of ntAmt. If any value fails to parse, the exception is caught and the amount text is
        // not set.
        if (model.getNtAmt()!=null && model.getpCrg()!=null) {
            String crnSymbol= Utils.getCurrencySymbol(country_selected).trim();
            try {
                if (country_selected.equals("KWD")) {
                    Double total = Double.parseDouble(model.getNtAmt()) + Double.parseDouble(model.getpCrg()) + Double.parseDouble(model.getInsAmt());
                    holder.tv_net_fare_amount.setText(crnSymbol + " " + total);
                }
                else
                {
                    if(country_selected.equals("INR") && model.getiTyp()!=null && model.getiTyp().equalsIgnoreCase("M")){
                        int total=Double.valueOf(Double.parseDouble(model.getcNtAmt())+ Double.parseDouble(model.getpCrg())+ Double.parseDouble(model.getInsAmt())).intValue();
                        holder.tv_net_fare_amount.setText(crnSymbol + " " + Utils.getAmountCommaSeperated(total));
                    }
                    else {
                        int total = Double.valueOf(Double.parseDouble(model.getNtAmt()) + Double.parseDouble(model.getpCrg()) + Double.parseDouble(model.getInsAmt())).intValue();
                        holder.tv_net_fare_amount.setText(crnSymbol + " " + Utils.getAmountCommaSeperated(total));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.bt_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the tap does nothing.
                if (AppUtil.checkConnection(context)) {
                    try {
                        // These fields are read by calIntentPage. An empty or null srTyp is
                        // stored as "".
                        tripId = model.getTxId().trim();
                        if (model.getiTyp()!=null && !model.getiTyp().isEmpty()) {
                            iType = model.getiTyp();
                        }
                        else {
                            iType="";
                        }
                        if (model.getSrTyp()!=null && !model.getSrTyp().isEmpty()) {
                            srTyp = model.getSrTyp();
                        }
                        else {
                            srTyp = "";
                        }
                        calIntentPage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        holder.tv_e_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ticket screen with the transaction id and the "eticket" mode. Unlike
                // the details button, this does not check the connection first.
                Intent intent=new Intent(context, AKBC_Ticket_Activity.class);
                intent.putExtra("transaction_id", model.getTxId());
                intent.putExtra("click_but","eticket");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One card per booking; this list has no header row.
        return trans_list_history.size();
    }

   class MyViewHolder extends RecyclerView.ViewHolder
   {
        FontTextView tv_date,tv_from,tv_to,tv_passengers,tv_net_fare_amount,tv_flight_type,tv_flight_name,tv_trip_id,tv_e_ticket;
        ImageView ic_flight_icon,ic_booking_status;
        Button bt_details;
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            this.tv_date=itemView.findViewById(R.id.tv_date);
            this.tv_from=itemView.findViewById(R.id.tv_from);
            this.tv_to=itemView.findViewById(R.id.tv_to);
            this.tv_passengers=itemView.findViewById(R.id.tv_passengers);
            this.tv_net_fare_amount=itemView.findViewById(R.id.tv_net_fare_amount);
            this.tv_flight_type=itemView.findViewById(R.id.tv_flight_type);
            this.tv_flight_name=itemView.findViewById(R.id.tv_flight_name);
            this.tv_trip_id=itemView.findViewById(R.id.tv_trip_id);
            this.tv_e_ticket=itemView.findViewById(R.id.tv_e_ticket);

            this.ic_flight_icon=itemView.findViewById(R.id.ic_flight_icon);
            this.bt_details=itemView.findViewById(R.id.bt_details);
            this.ic_booking_status=itemView.findViewById(R.id.ic_booking_status);
        }
    }

    /**
     * Multi-city is checked first. If srTyp is neither "O" nor "R", fareSector is "".
     */
    private void calIntentPage() {
        // iType is compared ignoring case, so "m" also counts as multi-city.
        if (iType != null && !iType.isEmpty() && iType.equalsIgnoreCase("M")) {
            fareSector = "Multicity";
        } else if (srTyp.equalsIgnoreCase("O")) {
            fareSector = "One Way";
        } else if (srTyp.equalsIgnoreCase("R")) {
            fareSector = "Round Trip";
        } else {
            fareSector = "";
        }
        // The itinerary screen gets the trip id, the fixed source "MyBooking_History", the
        // adapter's status string and the fare sector label.
        Intent intent = new Intent(context, AKBC_View_Itinerary_Activity.class);
        intent.putExtra("tripId", tripId);
        intent.putExtra("cameFrom", "MyBooking_History");
        intent.putExtra("status", BOOKING_STATUS);
        intent.putExtra("fareSector", fareSector);
        context.startActivity(intent);
    }


}
