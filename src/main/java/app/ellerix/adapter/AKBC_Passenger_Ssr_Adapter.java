/*
 * Shows one row per flight segment of a passenger's special services: route, flight number, seat,
 * ticket, meals, baggage and a carrier logo loaded from assets. Each row has a header and a detail
 * part whose open state is stored on the model item, so recycled views show the right state after
 * rebinding. Tapping the header flips that state only when there is more than one segment.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ellerix.model.AKBC_Passenger_Ssr;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.List;

public class AKBC_Passenger_Ssr_Adapter extends RecyclerView.Adapter<AKBC_Passenger_Ssr_Adapter
        .ViewHolder> {

    private Context context;
    private List<AKBC_Passenger_Ssr> passengerSsrList;

    public AKBC_Passenger_Ssr_Adapter(Context context, List<AKBC_Passenger_Ssr> passengerSsrList) {
        this.context = context;
        this.passengerSsrList = passengerSsrList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_passenger_ssr, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvTravelLocation.setText(passengerSsrList.get(position).getTripLocation());
        holder.tvFlightNo.setText(passengerSsrList.get(position).getFlightNo());
        holder.tvSeatNo.setText(passengerSsrList.get(position).getSeatNo());
        holder.tvETicketNo.setText(passengerSsrList.get(position).getTicketNo());
        holder.tvMeals.setText(passengerSsrList.get(position).getMeals());
        holder.tvBaggage.setText(passengerSsrList.get(position).getBag());

        // Without a carrier code the generic flight icon is shown.
        if (passengerSsrList.get(position).getVac() != null && passengerSsrList.get(position)
                .getVac().length() > 0) {

            String vac = passengerSsrList.get(position).getVac();

            // Map carrier code variants to the code used for the logo asset
            if (vac.equals("C6E")) {
                vac = "6E";
            } else if (vac.equals("CG8") || vac.equals("FG8") || vac.equals("KG8")) {
                vac = "G8";
            } else if (vac.equals("CSG") || vac.equals("PSG") || vac.equals("TSG")) {
                vac = "SG";
            }

            // When no bitmap comes back for the code, the generic flight icon is shown instead.
            Bitmap mIcon = Utils.getBitmapFromAsset(context, vac + ".png");
            if (mIcon != null) {
                holder.ivFlight.setImageBitmap(mIcon);
            } else {
                holder.ivFlight.setImageResource(R.drawable.flight_icon);
            }
        } else {
            holder.ivFlight.setImageResource(R.drawable.flight_icon);
        }

        // Arrow and detail visibility come from the model flag, not from the view's previous
        // state, since views are reused between rows.
        if (passengerSsrList.get(position).isExpanded()) {
            holder.ivExpandArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_up));
            holder.llDetailRow.setVisibility(View.VISIBLE);
        } else {
            holder.ivExpandArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_down));
            holder.llDetailRow.setVisibility(View.GONE);
        }

        holder.llGroupRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a single segment taps are ignored and the row keeps whatever state its
                // model holds.
                if (passengerSsrList.size() > 1) {
                    // isShown decides the direction; the model flag is updated to match and
                    // notifyDataSetChanged rebinds every row from the flags.
                    if (holder.llDetailRow.isShown()) {
                        holder.llDetailRow.setVisibility(View.GONE);
                        passengerSsrList.get(holder.getAdapterPosition()).setExpanded(false);
                    } else {
                        holder.llDetailRow.setVisibility(View.VISIBLE);
                        passengerSsrList.get(holder.getAdapterPosition()).setExpanded(true);
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return passengerSsrList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivFlight, ivExpandArrow;
        private LinearLayout llDetailRow, llGroupRow;
        private FontTextView tvTravelLocation, tvFlightNo, tvSeatNo, tvETicketNo, tvMeals, tvBaggage;

        ViewHolder(View itemView) {
            super(itemView);
            ivFlight = itemView.findViewById(R.id.iv_flight);
            ivExpandArrow = itemView.findViewById(R.id.iv_expand_arrow);
            llDetailRow = itemView.findViewById(R.id.ll_detail_row);
            llGroupRow = itemView.findViewById(R.id.ll_group_row);
            tvTravelLocation = itemView.findViewById(R.id.tv_travel_location);
            tvFlightNo = itemView.findViewById(R.id.tv_flight_no);
            tvSeatNo = itemView.findViewById(R.id.tv_seat_no);
            tvETicketNo = itemView.findViewById(R.id.tv_e_ticket_no);
            tvMeals = itemView.findViewById(R.id.tv_meals);
            tvBaggage = itemView.findViewById(R.id.tv_baggage);
        }
    }
}
