/*
 * Lists the passengers of a booking with their type count and name, an insurance badge and a link
 * to their special-service details. Whether the badge shows depends on the insurance amount, the
 * saved country preference and the passenger type. The link is shown only when the passenger's SSR
 * list has an entry with the same PaxId. Tapping it opens the SSR screen with this passenger and
 * the whole list.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ellerix.activity.AKBC_Passenger_Ssr_Activity;
import app.ellerix.model.AKBC_Passenger_Details;
import app.ellerix.model.bookingdata.Ssr;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;

import java.io.Serializable;
import java.util.ArrayList;

public class AKBC_Passenger_Details_Adapter extends RecyclerView
        .Adapter<AKBC_Passenger_Details_Adapter.ViewHolder> {
    private Context context;
    private ArrayList<AKBC_Passenger_Details> passengerDetailsList;
    private String country_selected = "";

    public AKBC_Passenger_Details_Adapter(Context context,
                                          ArrayList<AKBC_Passenger_Details> passengerDetailsList) {
        this.context = context;
        this.passengerDetailsList = passengerDetailsList;

        // A missing country preference falls back to "INR", which selects the first insurance rule
        // in onBindViewHolder.
        SharedPreferences prefs =
                context.getSharedPreferences(context.getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        country_selected = prefs.getString(context.getString(R.string.str_preference_country_selected), "INR");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_passenger_details, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvPassCount.setText(passengerDetailsList.get(position).getPsgTypeCount());
        holder.tvPassengerName.setText(passengerDetailsList.get(position).getPassengerName());

        // Only the exact strings "0" and "0.00" count as no insurance; a value such as "0.0" is
        // treated as non-zero. The amount must not be null.
        if (passengerDetailsList.get(position).getInsuranceAmount()
                .equalsIgnoreCase("0") || passengerDetailsList.get(position).getInsuranceAmount()
                .equalsIgnoreCase("0.00")) {

            holder.llInsureCovered.setVisibility(View.GONE);

        } else {

            // For "INR" every type but infants gets the badge; for any other country only adults
            // do. A child is shown covered under "INR" and hidden elsewhere.
            if (country_selected.equalsIgnoreCase("INR")) {

                if (passengerDetailsList.get(position).getType().equalsIgnoreCase("Infant")) {
                    holder.llInsureCovered.setVisibility(View.GONE);
                } else {
                    holder.llInsureCovered.setVisibility(View.VISIBLE);
                }

            } else {
                if (passengerDetailsList.get(position).getType().equalsIgnoreCase("Adult")) {
                    holder.llInsureCovered.setVisibility(View.VISIBLE);
                } else {
                    holder.llInsureCovered.setVisibility(View.GONE);
                }
            }

        }

        // The link starts hidden and becomes visible at the first SSR entry whose PaxId equals the
        // passenger's; PaxId values on the entries must not be null. The click listener is
        // attached whenever the list is non-empty.
        if (passengerDetailsList.get(position).getSsrList() != null && passengerDetailsList
                .get(position).getSsrList().size() > 0) {
            holder.llMoreInfo.setVisibility(View.GONE);
            for (Ssr item : passengerDetailsList.get(position).getSsrList()) {
                if (item.getPaxId().equals(passengerDetailsList.get(position).getPaxId())) {
                    holder.llMoreInfo.setVisibility(View.VISIBLE);
                    break;
                }
            }

            holder.llMoreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passenger fields are read through the click-time adapter position; the
                    // passenger object is sent as Serializable and the full list as an ArrayList
                    // extra.
                    Intent ssrDetails = new Intent(context, AKBC_Passenger_Ssr_Activity.class);
                    ssrDetails.putExtra("PaxId", passengerDetailsList.get(holder
                            .getAdapterPosition()).getPaxId());
                    ssrDetails.putExtra("PassengerName", passengerDetailsList.get(holder
                            .getAdapterPosition()).getPassengerName());
                    ssrDetails.putExtra("Type", passengerDetailsList.get(holder
                            .getAdapterPosition()).getType());
                    ssrDetails.putExtra("PassengerDetailObj", (Serializable) passengerDetailsList.get(holder
                            .getAdapterPosition()));
                    ssrDetails.putExtra("PassengerDetailsList", passengerDetailsList);
                    context.startActivity(ssrDetails);
                }
            });
        } else {
            holder.llMoreInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return passengerDetailsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private FontTextView tvPassCount, tvPassengerName;
        private LinearLayout llMoreInfo, llInsureCovered;

        ViewHolder(View itemView) {
            super(itemView);

            tvPassCount = itemView.findViewById(R.id.tv_pass_count);
            tvPassengerName = itemView.findViewById(R.id.tv_passenger_name);
            llMoreInfo = itemView.findViewById(R.id.ll_more_info);
            llInsureCovered = itemView.findViewById(R.id.ll_insure_covered);
        }
    }
}
