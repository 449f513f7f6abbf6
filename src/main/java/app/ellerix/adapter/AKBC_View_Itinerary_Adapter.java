/*
 * Renders each itinerary leg as one RecyclerView row: the route, travel date, duration, stops,
 * baggage allowance, refund status, PNR, the leg's segments in a nested list, a fare-rules link
 * and an expandable detail area. onCreateViewHolder inflates the row and its ViewHolder, which
 * gives the nested list a vertical layout manager once. onBindViewHolder then fills every widget
 * from the model at that position. City names come from looking up airport codes in the shared
 * airport list. The two click listeners write the expand flag back into the shared model list and
 * open the fare-rule fragment in the hosting activity's drawer.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ellerix.Fragments.AKBC_FareRule_Fragment;
import app.ellerix.activity.AKBC_View_Itinerary_Activity;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_View_Itinerary;
import app.ellerix.model.bookingdata.FRules;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.List;

public class AKBC_View_Itinerary_Adapter extends RecyclerView.Adapter<AKBC_View_Itinerary_Adapter.ViewHolder> {

    private static final String TAG = "AKBC_View_Itinerary_A";

    /**
     * Used for resources and, in the fare-rules click handler, cast to
     * AKBC_View_Itinerary_Activity, so the adapter must be built with that activity as its
     * context.
     */
    private Context context;
    private List<AKBC_View_Itinerary> flightDetailsList;
    private List<AKBC_Airports_Details> mListAirports;
    private List<AKBC_AirlinesDetailsInfo> mListAirlinesCsv;
    /**
     * Reassigned on every bind that recognises the sector, so it only ever holds the adapter of
     * the most recently bound row.
     */
    private AKBC_View_Itinerary_Detais_Adapter flightDetailsAdapter;
    /**
     * Fare-rule text assembled during a bind; shared across rows, so each bind copies it into a
     * local before the click listener captures it.
     */
    private String farerulepara;

    public AKBC_View_Itinerary_Adapter(Context context, List<AKBC_View_Itinerary> flightDetailsList, List<AKBC_Airports_Details> mListAirports, List<AKBC_AirlinesDetailsInfo> mListAirlinesCsv) {
        this.context = context;
        this.flightDetailsList = flightDetailsList;
        this.mListAirports = mListAirports;
        this.mListAirlinesCsv = mListAirlinesCsv;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_itinerary_details, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each branch below reads getOwList(), so every item must carry a non-null OW list with a
        // non-null sector.
        final AKBC_View_Itinerary flightDetails = flightDetailsList.get(position);

        String From = "";
        String To = "";
        String filghtDate = "";
        // Resolves the OW list's from and to codes to city names. Codes are trimmed and compared
        // case-insensitively, and the first match wins. If nothing matches, the name stays empty
        // and the label reads " - ".
        if (mListAirports.size() > 0) {
            for (AKBC_Airports_Details airport : mListAirports) {
                if (flightDetails.getOwList().getOwFromLocation().trim().equalsIgnoreCase(airport.getAir_Codes())) {
                    From = airport.getCity();
                    break;
                }
            }
            for (AKBC_Airports_Details airport : mListAirports) {
                if (flightDetails.getOwList().getOwToLocation().trim().equalsIgnoreCase(airport.getAir_Codes())) {
                    To = airport.getCity();
                    break;
                }
            }
        }

        // Numbered sectors ow1 to ow4 show the looked-up city names and a converted date. The date
        // is built from the first ten characters of the OW date, which must be at least that long
        // or substring throws.
        if (flightDetails.getOwList().getSector().equalsIgnoreCase("ow1")) {
            holder.tvTicketFromTo.setText(String.format("%s - %s", From, To));
            filghtDate = Utils.convertDate(context, flightDetails.getOwList().getOwDate().substring(0, 10));
            holder.tvTravelDate.setText(filghtDate);
            holder.ivFlight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flight_take_off));
        } else if (flightDetails.getOwList().getSector().equalsIgnoreCase("ow2")) {
            holder.tvTicketFromTo.setText(String.format("%s - %s", From, To));
            filghtDate = Utils.convertDate(context, flightDetails.getOwList().getOwDate().substring(0, 10));
            holder.tvTravelDate.setText(filghtDate);
            holder.ivFlight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flight_take_off));
        } else if (flightDetails.getOwList().getSector().equalsIgnoreCase("ow3")) {
            holder.tvTicketFromTo.setText(String.format("%s - %s", From, To));
            filghtDate = Utils.convertDate(context, flightDetails.getOwList().getOwDate().substring(0, 10));
            holder.tvTravelDate.setText(filghtDate);
            holder.ivFlight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flight_take_off));
        } else if (flightDetails.getOwList().getSector().equalsIgnoreCase("ow4")) {
            holder.tvTicketFromTo.setText(String.format("%s - %s", From, To));
            filghtDate = Utils.convertDate(context, flightDetails.getOwList().getOwDate().substring(0, 10));
            holder.tvTravelDate.setText(filghtDate);
            holder.ivFlight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flight_take_off));
        }

        //One Way
        if (flightDetails.getOwList().getSector().equalsIgnoreCase("ow")) {
            holder.tvTicketFromTo.setText(String.format("%s - %s", flightDetails.getFromLocation(), flightDetails.getToLocation()));
            holder.tvTravelDate.setText(flightDetails.getOwDate());
            holder.ivFlight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flight_take_off));
        }

        //Round Trip
        if (flightDetails.getOwList().getSector().equalsIgnoreCase("ret")) {
            holder.tvTicketFromTo.setText(String.format("%s - %s", flightDetails.getToLocation(), flightDetails.getFromLocation()));
            holder.tvTravelDate.setText(flightDetails.getRetDate());
            holder.ivFlight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flight_landing));
        }
        holder.tvTotalDuration.setText(flightDetails.getTotalSpan());
        holder.tvStop.setText(flightDetails.getStop());

        // The baggage block is shown only when both check-in and cabin values are non-empty;
        // otherwise it is hidden entirely.
        if (flightDetails.getCheckInBaggage() != null && flightDetails.getCheckInBaggage().length() > 0 && flightDetails.getCabinBaggage() != null && flightDetails.getCabinBaggage().length() > 0) {
            holder.rlBaggaage.setVisibility(View.VISIBLE);
            // Text with a K is treated as a weight. The digits before the first k are parsed: "20
            // KG" gives indexOf 3, substring "20 ", count 20, black text showing 20 plus the kg
            // string. "0K" gives red. "KG" gives an empty substring, parseInt throws, and the raw
            // text is shown in red.
            if (flightDetails.getCheckInBaggage().trim().contains("k") || flightDetails.getCheckInBaggage().trim().contains("K")) {
                String number;
                int indexOfKilo = flightDetails.getCheckInBaggage().trim().toLowerCase().indexOf("k");
                try {
                    number = flightDetails.getCheckInBaggage().trim().substring(0, indexOfKilo);
                    int count = Integer.parseInt(number.trim());

                    if (count > 0) {
                        holder.tvCheckInBaggage.setTextColor(ContextCompat.getColor(context, R.color.black_text_color));
                    } else {
                        holder.tvCheckInBaggage.setTextColor(ContextCompat.getColor(context, R.color.theme_red));
                    }
                    holder.tvCheckInBaggage.setText(count + context.getString(R.string.kg));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.tvCheckInBaggage.setTextColor(ContextCompat.getColor(context, R.color.theme_red));
                    holder.tvCheckInBaggage.setText(flightDetails.getCheckInBaggage().trim());
                }
            } else if (flightDetails.getCheckInBaggage().trim().contains("p") || flightDetails.getCheckInBaggage().trim().contains("P")) {
                try {
                    String number;
                    int indexOfKilo = flightDetails.getCheckInBaggage().trim().toLowerCase().indexOf("p");
                    number = flightDetails.getCheckInBaggage().trim().substring(0, indexOfKilo);
                    int count = Integer.parseInt(number.trim());

                    if (count > 0) {
                        holder.tvCheckInBaggage.setTextColor(ContextCompat.getColor(context, R.color.black_text_color));
                    } else {
                        holder.tvCheckInBaggage.setTextColor(ContextCompat.getColor(context, R.color.theme_red));
                    }
                    holder.tvCheckInBaggage.setText(flightDetails.getCheckInBaggage().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.tvCheckInBaggage.setTextColor(ContextCompat.getColor(context, R.color.theme_red));
                    holder.tvCheckInBaggage.setText(flightDetails.getCheckInBaggage().trim());
                }
            } else {
                holder.tvCheckInBaggage.setText(flightDetails.getCheckInBaggage().trim());
            }


            // Same weight/piece parsing as check-in baggage, applied to the cabin allowance.
            if (flightDetails.getCabinBaggage().trim().contains("k") || flightDetails.getCabinBaggage().trim().contains("K")) {
                try {
                    int indexOfKilo = flightDetails.getCabinBaggage().trim().toLowerCase().indexOf("k");
                    String number = flightDetails.getCabinBaggage().trim().substring(0, indexOfKilo);
                    int count = Integer.parseInt(number.trim());

                    if (count > 0) {
                        holder.tvCabinBaggage.setTextColor(ContextCompat.getColor(context, R.color.black_text_color));
                    } else {
                        holder.tvCabinBaggage.setTextColor(ContextCompat.getColor(context, R.color.theme_red));
                    }
                    holder.tvCabinBaggage.setText(count + context.getString(R.string.kg));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.tvCabinBaggage.setTextColor(ContextCompat.getColor(context, R.color.theme_red));
                    holder.tvCabinBaggage.setText(flightDetails.getCabinBaggage().trim());
                }
            } else if (flightDetails.getCabinBaggage().trim().contains("p") || flightDetails.getCabinBaggage().trim().contains("P")) {
                try {
                    String number;
                    int indexOfKilo = flightDetails.getCabinBaggage().trim().toLowerCase().indexOf("p");
                    number = flightDetails.getCabinBaggage().trim().substring(0, indexOfKilo);
                    int count = Integer.parseInt(number.trim());

                    if (count > 0) {
                        holder.tvCabinBaggage.setTextColor(ContextCompat.getColor(context, R.color.black_text_color));
                    } else {
                        holder.tvCabinBaggage.setTextColor(ContextCompat.getColor(context, R.color.theme_red));
                    }
                    holder.tvCabinBaggage.setText(flightDetails.getCabinBaggage().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.tvCabinBaggage.setTextColor(ContextCompat.getColor(context, R.color.theme_red));
                    holder.tvCabinBaggage.setText(flightDetails.getCabinBaggage().trim());
                }
            } else {
                holder.tvCabinBaggage.setText(flightDetails.getCabinBaggage().trim());
            }
        } else {
            holder.rlBaggaage.setVisibility(View.GONE);
        }

        // Only an exact, case-sensitive "N" counts as non-refundable; any other value shows
        // refundable.
        if (flightDetails.getRefundable().equals("N")) {
            holder.tvRefundable.setText(context.getString(R.string.str_nonrefundable));
        } else {
            holder.tvRefundable.setText(context.getString(R.string.str_refundable));
        }
        // Fill flight details
        if (flightDetails.getOwList().getSector().equalsIgnoreCase("ow") || flightDetails.getOwList().getSector().contains("ow")) {
            flightDetailsAdapter = new AKBC_View_Itinerary_Detais_Adapter(context, flightDetails.getSegmentList(), mListAirports, mListAirlinesCsv);
        } else if (flightDetails.getOwList().getSector().equalsIgnoreCase("ret")) {
            flightDetailsAdapter = new AKBC_View_Itinerary_Detais_Adapter(context, flightDetails.getSegmentList(), mListAirports, mListAirlinesCsv);
        }
        holder.rvFlightDetails.setAdapter(flightDetailsAdapter);

        // Requires at least one segment in the OW list. The PNR of the first segment decides
        // whether the view with id view is shown.
        if (!flightDetails.getOwList().getSegments().get(0).getApnr().isEmpty()) {
            holder.view.setVisibility(View.VISIBLE);
            holder.tvTravelPNR.setText("PNR" + " " + flightDetails.getOwList().getSegments().get(0).getApnr());
        } else {
            holder.view.setVisibility(View.GONE);
        }

        // Joins every rule's text with a leading newline each, so rules "A" and "B" become
        // "\nA\nB". When the list is null or empty, the link is hidden and the shared field is not
        // reset.
        if (flightDetails.getfRules() != null) {
            if (flightDetails.getfRules().size() > 0) {
                holder.tvFareRules.setVisibility(View.VISIBLE);
                farerulepara = "";
                for (FRules frules : flightDetails.getfRules()) {
                    farerulepara += "\n" + frules.getFRTxt();
                }
            } else {
                holder.tvFareRules.setVisibility(View.GONE);
            }
        } else {
            holder.tvFareRules.setVisibility(View.GONE);
        }
        // Keep this row's fare rules; the field is overwritten when other rows are bound
        final String fareRules = farerulepara;

        // Opens the end drawer of the hosting activity and replaces whatever is in fare_container
        // with a new fare-rule fragment. The fragment gets this row's text under the "fRules"
        // argument key and is tagged with its simple class name.
        holder.tvFareRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = ((AKBC_View_Itinerary_Activity) context).findViewById(R.id.drawerLayout);
                drawer.openDrawer(Gravity.END);
                Fragment fragment = new AKBC_FareRule_Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("fRules", fareRules);
                fragment.setArguments(bundle);
                final String fragmentName = fragment.getClass().getSimpleName();
                Log.e(TAG, "Fragment name --" + fragmentName);
                FragmentManager fragmentManager = ((AKBC_View_Itinerary_Activity) context).getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.fare_container, fragment, fragment
                        .getClass()
                        .getSimpleName()).commit();
            }
        });

        // Expanded state lives in the model, not the view, so a recycled holder shows the right
        // arrow and detail visibility for its position.
        if (flightDetailsList.get(position).isExpanded()) {
            holder.ivExpandArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_up));
            holder.llDetailRow.setVisibility(View.VISIBLE);
        } else {
            holder.ivExpandArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_down));
            holder.llDetailRow.setVisibility(View.GONE);
        }

        // Toggling works only when there is more than one leg; with a single leg a tap does
        // nothing and the row keeps its bound state. isShown is false if any ancestor is hidden,
        // so the tap then expands. getAdapterPosition is used because the bound position may be
        // stale. notifyDataSetChanged rebinds every row so the arrow icon follows the new flag.
        holder.llGroupRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flightDetailsList.size() > 1) {
                    if (holder.llDetailRow.isShown()) {
                        holder.llDetailRow.setVisibility(View.GONE);
                        flightDetailsList.get(holder.getAdapterPosition()).setExpanded(false);
                    } else {
                        holder.llDetailRow.setVisibility(View.VISIBLE);
                        flightDetailsList.get(holder.getAdapterPosition()).setExpanded(true);
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per itinerary leg in the shared list.
        return flightDetailsList.size();
    }

    /**
     * Caches the row's widgets so each bind avoids repeated findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        FontTextView tvTicketFromTo, tvTravelDate, tvTotalDuration, tvStop, tvFareRules, tvRefundable, tvCabinBaggage, tvCheckInBaggage, tvTravelPNR, tvNotes;
        ImageView ivExpandArrow, ivFlight;
        LinearLayout llDetailRow, llGroupRow, llPnr;
        RelativeLayout rlBaggaage;
        RecyclerView rvFlightDetails;
        View view;

        ViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            tvTicketFromTo = itemView.findViewById(R.id.tv_ticket_from_to);
            tvTravelDate = itemView.findViewById(R.id.tv_travel_date);
            tvNotes = itemView.findViewById(R.id.tv_notes);
            tvTotalDuration = itemView.findViewById(R.id.tv_total_duration);
            tvStop = itemView.findViewById(R.id.tv_stop);
            tvFareRules = itemView.findViewById(R.id.tv_fare_rules);
            tvRefundable = itemView.findViewById(R.id.tv_refundable);
            tvCabinBaggage = itemView.findViewById(R.id.tv_cabin_baggage);
            tvCheckInBaggage = itemView.findViewById(R.id.tv_check_in_baggage);
            tvTravelPNR = itemView.findViewById(R.id.tv_travel_pnr);
            ivExpandArrow = itemView.findViewById(R.id.iv_expand_arrow);
            ivFlight = itemView.findViewById(R.id.iv_flight);
            llDetailRow = itemView.findViewById(R.id.ll_detail_row);
            llGroupRow = itemView.findViewById(R.id.ll_group_row);
            llPnr = itemView.findViewById(R.id.ll_Pnr);
            rlBaggaage = itemView.findViewById(R.id.rl_baggaage);
            rvFlightDetails = itemView.findViewById(R.id.rv_flight_detail);
            view = itemView.findViewById(R.id.view);

            // The nested segment list gets its vertical layout manager once per holder; each bind
            // only swaps its adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            rvFlightDetails.setLayoutManager(layoutManager);
        }
    }
}
