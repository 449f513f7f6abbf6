/*
 * Shows one collapsible card per journey leg (onward, return or multicity legs) on the itinerary
 * review screens. For each row, onBindViewHolder reads the item's sector code and fills the
 * header: the city pair, the date, and the duration and stop text from shared preferences. It then
 * formats baggage from the comma-separated ssrdes string and attaches a nested adapter that lists
 * that leg's flight segments, chosen from the per-sector lists given to the constructor. Each
 * row's expanded state is stored on its item, so rebinding keeps rows open or closed. On the
 * review activity, tapping fare rules opens the end drawer and loads a fare rule fragment with the
 * lists as serializable arguments.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import app.ellerix.activity.AKBC_More_Details_Activity;
import app.ellerix.activity.AKBC_Review_Itin_Activity;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_FareRuleRequestModel;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row order and count come only from flightDetailsList. The other lists are not rows; they hold
 * the segments shown inside a row once its sector is known.
 */
public class AKBC_Review_Itinerary_Adapter extends RecyclerView.Adapter<AKBC_Review_Itinerary_Adapter.ViewHolder> {
    private Context context;
    /**
     * One item per leg row. Each item's sector string ("ow", "ret", "ow2", "ow3" or "ow4") decides
     * which segment list, preference keys and labels the row uses.
     */
    private ArrayList<AKBC_FlightListItem> flightDetailsList;
    /**
     * Segment lists per sector. flightListRet serves both the "ret" sector of a return trip and
     * the "ow2" sector of a multicity trip; flightListMcity3 and flightListMcity4 serve "ow3" and
     * "ow4".
     */
    private ArrayList<AKBC_FlightListItem> flightListOw;
    private ArrayList<AKBC_FlightListItem> flightListRet;
    private ArrayList<AKBC_FlightListItem> flightListMcity3;
    private ArrayList<AKBC_FlightListItem> flightListMcity4;
    /**
     * Searched linearly, ignoring case, to turn an airport code into a city name. The first match
     * wins.
     */
    private List<AKBC_Airports_Details> mListAirports;
    /**
     * Only element 0 is read: its trip type, its from and to city strings, and its dates.
     */
    private List<Resent_History> mSearchList;
    private List<AKBC_AirlinesDetailsInfo> mListAirlinesCsv;
    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;
    private ArrayList<AKBC_FareRuleRequestModel> mFareRuleInputs;
    /**
     * Overwritten on every bind with a fresh nested adapter for the row being bound.
     */
    private AKBC_Review_Flight_Details_Adapter flightDetailsAdapter;

    /**
     * These span and stop strings are reloaded from shared preferences on every bind and used
     * right away, so they act as per-bind temporaries rather than lasting state.
     */
    private String totalOwSpan;
    private String totalOw3Span;
    private String totalOw4Span;
    private String owStops;
    private String ow3Stops;
    private String ow4Stops;
    private String totalRtSpan;
    private String retStops;
    /**
     * Resolved city names for the row being bound. They are reset to null at the start of each
     * bind so a lookup from an earlier row cannot leak into the next one.
     */
    private String fromCity, toCity;
    private SharedPreferences sharedPreferences;
    private static final String TAG = "AKBC_Review_Itinerary_A";

    /**
     * Stores the caller's list references directly, so later changes the caller makes to those
     * lists show up on the next bind. The preferences instance is fetched once here and reused by
     * every bind.
     */
    public AKBC_Review_Itinerary_Adapter(Context context,
                                         ArrayList<AKBC_FlightListItem> flightDetailsList,
                                         ArrayList<AKBC_FlightListItem> flightListOw,
                                         ArrayList<AKBC_FlightListItem> flightListRet,
                                         ArrayList<AKBC_FlightListItem> flightListMcity3,
                                         ArrayList<AKBC_FlightListItem> flightListMcity4,
                                         List<AKBC_Airports_Details> mListAirports,
                                         List<Resent_History> mSearchList,
                                         List<AKBC_AirlinesDetailsInfo> mListAirlinesCsv,
                                         ArrayList<AKBC_FlightListMcityItem> arraylist_multicity,
                                         ArrayList<AKBC_FareRuleRequestModel> mFareRuleInputs) {
        this.context = context;
        this.flightDetailsList = flightDetailsList;
        this.flightListOw = flightListOw;
        this.flightListRet = flightListRet;
        this.flightListMcity3 = flightListMcity3;
        this.flightListMcity4 = flightListMcity4;
        this.mListAirports = mListAirports;
        this.mSearchList = mSearchList;
        this.mListAirlinesCsv = mListAirlinesCsv;
        this.arraylist_multicity = arraylist_multicity;
        this.mFareRuleInputs = mFareRuleInputs;
        sharedPreferences = SharedPreferencesManager.getPreferencesInstance(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; passing parent
        // still lets the layout params from the row XML apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_itinerary_details, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AKBC_FlightListItem flightDetailObj = flightDetailsList.get(position);
        fromCity = null;
        toCity = null;

        // The trip type must equal "Multicity" exactly, with matching case. Any other value takes
        // the onward/return branch.
        if (mSearchList.get(0).getmTrip().equals("Multicity")) {
            holder.ivFlight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flight_take_off));
            // Each multicity leg is the position-th piece of the split strings. Example:
            // getFromCity "A-B-C" and getToCity "B-C-D" give row 1 the header "B - C", and row 1's
            // date is the second piece of getFromDate split on "/".
            String[] fromCity = mSearchList.get(0).getFromCity().split("-");
            String[] toCity = mSearchList.get(0).getToCity().split("-");
            String[] onwardDate = mSearchList.get(0).getFromDate().split("/");
            holder.tvTicketFromTo.setText(fromCity[position] + " - " + toCity[position]);
            String date = Utils.convertDate(context, onwardDate[position]);
            holder.tvTravelDate.setText(date);

            // Duration and stops are only filled when both city arrays have the same nonzero
            // length and at least one date piece exists. Otherwise those two views keep whatever
            // text they last held.
            if (fromCity.length > 0 && toCity.length > 0 && fromCity.length == toCity.length && onwardDate.length > 0) {
                // In multicity, "ow" reads the onward keys, "ow2" reuses the return keys, and
                // "ow3" and "ow4" have their own keys. A missing key yields "", which shows as
                // blank text.
                if (flightDetailObj.getSector().equalsIgnoreCase("ow")) {
                    totalOwSpan = sharedPreferences.getString(context.getString(R.string.str_preference_totalOwSpan), "");
                    owStops = sharedPreferences.getString(context.getString(R.string.str_preference_owStops), "");
                    holder.tvTotalDuration.setText(totalOwSpan);
                    holder.tvStop.setText(owStops);
                } else if (flightDetailObj.getSector().equalsIgnoreCase("ow2")) {
                    totalRtSpan = sharedPreferences.getString(context.getString(R.string.str_preference_totalRtSpan), "");
                    retStops = sharedPreferences.getString(context.getString(R.string.str_preference_retStops), "");
                    holder.tvTotalDuration.setText(totalRtSpan);
                    holder.tvStop.setText(retStops);
                } else if (flightDetailObj.getSector().equalsIgnoreCase("ow3")) {
                    totalOw3Span = sharedPreferences.getString(context.getString(R.string.str_preference_totalOw3Span), "");
                    ow3Stops = sharedPreferences.getString(context.getString(R.string.str_preference_ow3Stops), "");
                    holder.tvTotalDuration.setText(totalOw3Span);
                    holder.tvStop.setText(ow3Stops);
                } else if (flightDetailObj.getSector().equalsIgnoreCase("ow4")) {
                    totalOw4Span = sharedPreferences.getString(context.getString(R.string.str_preference_totalOw4Span), "");
                    ow4Stops = sharedPreferences.getString(context.getString(R.string.str_preference_ow4Stops), "");
                    holder.tvTotalDuration.setText(totalOw4Span);
                    holder.tvStop.setText(ow4Stops);
                }
            }

        } else {
            // Non-multicity trips use only two sectors: "ow" for the onward card and "ret" for the
            // return card.
            if (flightDetailObj.getSector().equalsIgnoreCase("ow")) {
                totalOwSpan = sharedPreferences.getString(context.getString(R.string.str_preference_totalOwSpan), "");
                owStops = sharedPreferences.getString(context.getString(R.string.str_preference_owStops), "");
                // getOwRetSector holds a code pair joined by "-", for example "XXX-YYY". Piece 0
                // is resolved to the departure city and piece 1 to the arrival city through the
                // airport list.
                if (flightDetailObj.getOwRetSector() != null && flightDetailObj.getOwRetSector().length() > 0) {
                    String[] fromTo = flightDetailObj.getOwRetSector().split("-");
                    if (fromTo.length > 0) {
                        if (mListAirports.size() > 0) {
                            for (int i = 0; i < mListAirports.size(); i++) {
                                if (fromTo[0].equalsIgnoreCase(mListAirports.get(i).getAir_Codes())) {
                                    fromCity = mListAirports.get(i).getCity();
                                    break;
                                }
                            }
                            for (int i = 0; i < mListAirports.size(); i++) {
                                if (fromTo[1].equalsIgnoreCase(mListAirports.get(i).getAir_Codes())) {
                                    toCity = mListAirports.get(i).getCity();
                                    break;
                                }
                            }
                        }
                        // If either code found no city, or a found city is empty, the header falls
                        // back to the city names typed in the search.
                        if (fromCity != null && toCity != null && fromCity.length()>0 && toCity.length()>0)
                            holder.tvTicketFromTo.setText(fromCity + " - " + toCity);
                        else
                            holder.tvTicketFromTo.setText(mSearchList.get(0).getFromCity() + " - " + mSearchList.get(0).getToCity());
                    }
                } else {
                    holder.tvTicketFromTo.setText(mSearchList.get(0).getFromCity() + " - " + mSearchList.get(0).getToCity());
                }
                // Onward rows always show the search's from-date and the take-off icon, whichever
                // header text was chosen above.
                String date = Utils.convertDate(context, mSearchList.get(0).getFromDate());
                holder.tvTravelDate.setText(date);
                holder.ivFlight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flight_take_off));
                holder.tvTotalDuration.setText(totalOwSpan);
                holder.tvStop.setText(owStops);
            } else if (flightDetailObj.getSector().equalsIgnoreCase("ret")) {
                totalRtSpan = sharedPreferences.getString(context.getString(R.string.str_preference_totalRtSpan), "");
                retStops = sharedPreferences.getString(context.getString(R.string.str_preference_retStops), "");
                if (flightDetailObj.getOwRetSector() != null && flightDetailObj.getOwRetSector().length() > 0) {
                    String[] fromTo = flightDetailObj.getOwRetSector().split("-");
                    if (fromTo.length > 0) {
                        if (mListAirports.size() > 0) {
                            for (int i = 0; i < mListAirports.size(); i++) {
                                if (fromTo[0].equalsIgnoreCase(mListAirports.get(i).getAir_Codes())) {
                                    fromCity = mListAirports.get(i).getCity();
                                    break;
                                }
                            }
                            for (int i = 0; i < mListAirports.size(); i++) {
                                if (fromTo[1].equalsIgnoreCase(mListAirports.get(i).getAir_Codes())) {
                                    toCity = mListAirports.get(i).getCity();
                                    break;
                                }
                            }
                        }
                        if (fromCity != null && toCity != null && fromCity.length()>0 && toCity.length()>0)
                            holder.tvTicketFromTo.setText(fromCity + " - " + toCity);
                        else
                            holder.tvTicketFromTo.setText(mSearchList.get(0).getToCity() + " - " + mSearchList.get(0).getFromCity());
                    }
                } else {
                    holder.tvTicketFromTo.setText(mSearchList.get(0).getToCity() + " - " + mSearchList.get(0).getFromCity());
                }
                String date = Utils.convertDate(context, mSearchList.get(0).getToDate());
                holder.tvTravelDate.setText(date);
                holder.ivFlight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flight_landing));
                holder.tvTotalDuration.setText(totalRtSpan);
                holder.tvStop.setText(retStops);
            }
        }

        // Notes, visa-on-arrival and transit-visa lines are only managed on the review activity.
        // On other hosts these views keep the visibility from the layout or from a recycled row.
        if (context instanceof AKBC_Review_Itin_Activity) {
            if (flightDetailObj.getOffer() != null && flightDetailObj.getOffer().trim().length() > 0) {
                holder.tvNotes.setVisibility(View.VISIBLE);
                holder.tvNotes.setText(flightDetailObj.getOffer());
            } else {
                holder.tvNotes.setVisibility(View.GONE);
            }
            // Each message shows only when it has non-blank text after trimming, and it is
            // prefixed with the tip or important label plus a space.
            if (flightDetailObj.getVisaOnArriveMsg() != null && flightDetailObj.getVisaOnArriveMsg().trim().length() > 0) {
                holder.tvVisaArrivalMsg.setVisibility(View.VISIBLE);
                holder.tvVisaArrivalMsg.setText(context.getString(R.string.str_tip) + " " + flightDetailObj.getVisaOnArriveMsg());
            } else {
                holder.tvVisaArrivalMsg.setVisibility(View.GONE);
            }
            if (flightDetailObj.getTransVisaNote() != null && flightDetailObj.getTransVisaNote().trim().length() > 0) {
                holder.tvTransitVisa.setVisibility(View.VISIBLE);
                holder.tvTransitVisa.setText(context.getString(R.string.str_imp) + " " + flightDetailObj.getTransVisaNote());
            } else {
                holder.tvTransitVisa.setVisibility(View.GONE);
            }
        }

        // ssrdes is read as "check-in, cabin". For example "20K, 7K" splits into "20K" and " 7K".
        // Both pieces are first shown trimmed in black; the try block below then reformats them
        // when a unit letter is found.
        if (flightDetailsList.get(position).getSsrdes() != null && flightDetailsList.get(position).getSsrdes().length() > 0) {
            holder.rlBaggaage.setVisibility(View.VISIBLE);
            String[] showBaggage = flightDetailsList.get(position).getSsrdes().split(",");
            int baggageColor = ContextCompat.getColor(context, R.color.black_text_color);
            holder.tvCheckInBaggage.setTextColor(baggageColor);
            holder.tvCheckInBaggage.setText(showBaggage.length > 0 ? showBaggage[0].trim() : "");
            holder.tvCabinBaggage.setTextColor(baggageColor);
            holder.tvCabinBaggage.setText(showBaggage.length > 1 ? showBaggage[1].trim() : "");
            try {
                if (showBaggage.length > 0) {
                    // Example: "20 Kg" has its first "k" at index 3, so substring(0, 3) trims to
                    // "20" and the text becomes "20" plus the kg label in black. A parsed 0 turns
                    // the text red. Text with no digits before the letter fails parseInt, and the
                    // catch below leaves the plain trimmed text from above.
                    if (showBaggage[0].trim().contains("k") || showBaggage[0].trim().contains("K")) {
                        int indexOfk = showBaggage[0].trim().toLowerCase().indexOf("k");
                        int number = Integer.parseInt(showBaggage[0].trim().substring(0, indexOfk).trim());
                        if (number > 0)
                            holder.tvCheckInBaggage.setTextColor(ContextCompat.getColor(context, R.color.black_text_color));
                        else
                            holder.tvCheckInBaggage.setTextColor(ContextCompat.getColor(context, R.color.theme_red));
                        holder.tvCheckInBaggage.setText(String.valueOf(number) + context.getString(R.string.kg));
                    } else if(showBaggage[0].trim().contains("p") || showBaggage[0].trim().contains("P")) {
                        int indexOfk = showBaggage[0].trim().toLowerCase().indexOf("p");
                        int number = Integer.parseInt(showBaggage[0].trim().substring(0, indexOfk).trim());
                        if (number > 0)
                            holder.tvCheckInBaggage.setTextColor(ContextCompat.getColor(context, R.color.black_text_color));
                        else
                            holder.tvCheckInBaggage.setTextColor(ContextCompat.getColor(context, R.color.theme_red));
                        holder.tvCheckInBaggage.setText(showBaggage[0].trim());
                    }else {
                        holder.tvCheckInBaggage.setText(showBaggage[0].trim());
                    }

                    // The cabin piece is formatted by the same rules. When ssrdes has no comma,
                    // reading piece 1 throws here and the catch swallows it, so the check-in text
                    // already formatted stays and the cabin text stays empty.
                    if(showBaggage[1].trim().contains("k") || showBaggage[1].trim().contains("K")){
                        int indexOfk = showBaggage[1].trim().toLowerCase().indexOf("k");
                        int number = Integer.parseInt(showBaggage[1].trim().substring(0, indexOfk).trim());
                        if (number > 0)
                            holder.tvCabinBaggage.setTextColor(ContextCompat.getColor(context, R.color.black_text_color));
                        else
                            holder.tvCabinBaggage.setTextColor(ContextCompat.getColor(context, R.color.theme_red));
                        holder.tvCabinBaggage.setText(String.valueOf(number) + context.getString(R.string.kg));

                    } else if(showBaggage[1].trim().contains("p") || showBaggage[1].trim().contains("P")){
                        int indexOfk = showBaggage[1].trim().toLowerCase().indexOf("p");
                        int number = Integer.parseInt(showBaggage[1].trim().substring(0, indexOfk).trim());
                        if (number > 0)
                            holder.tvCabinBaggage.setTextColor(ContextCompat.getColor(context, R.color.black_text_color));
                        else
                            holder.tvCabinBaggage.setTextColor(ContextCompat.getColor(context, R.color.theme_red));
                        holder.tvCabinBaggage.setText(showBaggage[1].trim());
                    }else {
                        holder.tvCabinBaggage.setText(showBaggage[1].trim());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.rlBaggaage.setVisibility(View.GONE);
        }
        // Only an exact "N" counts as non-refundable; every other value is shown as refundable.
        if (flightDetailObj.getRefn().equals("N")) {
            holder.tvRefundable.setText(context.getString(R.string.str_nonrefundable));
        } else {
            holder.tvRefundable.setText(context.getString(R.string.str_refundable));
        }

        // A new nested adapter is built on every bind from the segment list that matches the row's
        // sector. Here "ow2" maps to flightListRet, the same list the return sector uses.
        if (mSearchList.get(0).getmTrip().equals("Multicity")) {
            if (flightDetailObj.getSector().equalsIgnoreCase("ow")) {
                flightDetailsAdapter = new AKBC_Review_Flight_Details_Adapter(context, flightListOw, mListAirports, mListAirlinesCsv);
            } else if (flightDetailObj.getSector().equalsIgnoreCase("ow2")) {
                flightDetailsAdapter = new AKBC_Review_Flight_Details_Adapter(context, flightListRet, mListAirports, mListAirlinesCsv);
            } else if (flightDetailObj.getSector().equalsIgnoreCase("ow3")) {
                flightDetailsAdapter = new AKBC_Review_Flight_Details_Adapter(context, flightListMcity3, mListAirports, mListAirlinesCsv);
            } else if (flightDetailObj.getSector().equalsIgnoreCase("ow4")) {
                flightDetailsAdapter = new AKBC_Review_Flight_Details_Adapter(context, flightListMcity4, mListAirports, mListAirlinesCsv);
            }
            holder.rvFlightDetails.setAdapter(flightDetailsAdapter);
        } else {
            if (flightDetailObj.getSector().equalsIgnoreCase("ow")) {
                flightDetailsAdapter = new AKBC_Review_Flight_Details_Adapter(context, flightListOw, mListAirports, mListAirlinesCsv);
            } else if (flightDetailObj.getSector().equalsIgnoreCase("ret")) {
                flightDetailsAdapter = new AKBC_Review_Flight_Details_Adapter(context, flightListRet, mListAirports, mListAirlinesCsv);
            }
            holder.rvFlightDetails.setAdapter(flightDetailsAdapter);
        }

        // The arrow and detail visibility are derived from the item's flag on each bind. A
        // collapsed row hides its details only when there is more than one leg, so a single-leg
        // list always keeps its details as laid out.
        if (flightDetailsList.get(position).isExpanded()) {
            holder.ivExpandArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_up));
            holder.llDetailRow.setVisibility(View.VISIBLE);
        } else {
            holder.ivExpandArrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_down));
            if (flightDetailsList.size() > 1)
                holder.llDetailRow.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and replaces the old one. It uses
        // getAdapterPosition() instead of the captured position so it writes to the item the row
        // shows at tap time.
        holder.llGroupRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flightDetailsList != null && flightDetailsList.size() > 0) {
                    // Toggling does nothing for a single-leg list. That matches the bind rule
                    // above, which never hides a lone row's details.
                    if (flightDetailsList.size() > 1) {
                        // isShown also reflects ancestor visibility. The new state is written to
                        // the item so the change survives the rebind that notifyDataSetChanged
                        // triggers, where the arrow icon is redrawn from the flag.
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
            }
        });

        // The fare rules link is hidden on the more-details screen and shown with a handler on the
        // review screen. Any other host leaves the link as the layout or recycled row had it.
        if (context instanceof AKBC_More_Details_Activity) {
            holder.tvFareRules.setVisibility(View.GONE);
        } else if (context instanceof AKBC_Review_Itin_Activity) {
            holder.tvFareRules.setVisibility(View.VISIBLE);
            holder.tvFareRules.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The review activity must contain a DrawerLayout with id drawerLayout and a
                    // fare_container view. The drawer opens from the end edge before the fragment
                    // is swapped in.
                    DrawerLayout drawerLayout = ((AKBC_Review_Itin_Activity) context).findViewById(R.id.drawerLayout);
                    drawerLayout.openDrawer(Gravity.END);
                    AKBC_FareRule_Fragment fragment = new AKBC_FareRule_Fragment();
                    // Pass the selected flight data to the fare rule fragment.
                    Bundle args = new Bundle();
                    // The fare rule fragment reads these exact keys. The third and fourth
                    // multicity lists travel under "flightListOw3" and "flightListOw4", and "pos"
                    // carries this row's bound position as a boxed Integer.
                    args.putSerializable("flightDetailObj", flightDetailObj);
                    args.putSerializable("flightListOw", flightListOw);
                    args.putSerializable("flightListRet", flightListRet);
                    args.putSerializable("flightListOw3", flightListMcity3);
                    args.putSerializable("flightListOw4", flightListMcity4);
                    args.putSerializable("arraylist_multicity", arraylist_multicity);
                    args.putSerializable("mFareRuleInputs", mFareRuleInputs);
                    args.putSerializable("pos", position);
                    // The replace call uses the fragment's simple class name as its tag, so
                    // tapping again swaps out the previous fare rule fragment instead of stacking
                    // a new one.
                    fragment.setArguments(args);
                    Log.e(TAG, "Fragment name --" + fragment.getClass().getSimpleName());
                    ((AKBC_Review_Itin_Activity) context).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fare_container, fragment, fragment.getClass().getSimpleName()).commit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per leg item. The segment lists do not affect the count.
        return flightDetailsList.size();
    }

    /**
     * Looks up every row view once when the holder is created, so binds only update content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llGroupRow, llDetailRow;
        private FontTextView tvTicketFromTo;
        private FontTextView tvTravelDate;
        private FontTextView tvTransitVisa;
        private FontTextView tvNotes;
        private FontTextView tvTotalDuration;
        private FontTextView tvStop;
        private FontTextView tvFareRules;
        private FontTextView tvRefundable;
        private FontTextView tvCabinBaggage;
        private FontTextView tvCheckInBaggage;
        private ImageView ivExpandArrow, ivFlight;
        private RelativeLayout rlBaggaage;
        private RecyclerView rvFlightDetails;
        private FontTextView tvVisaArrivalMsg;

        public ViewHolder(View itemView) {
            super(itemView);

            Context context = itemView.getContext();
            llGroupRow = itemView.findViewById(R.id.ll_group_row);
            llDetailRow = itemView.findViewById(R.id.ll_detail_row);
            tvTicketFromTo = itemView.findViewById(R.id.tv_ticket_from_to);
            tvTravelDate = itemView.findViewById(R.id.tv_travel_date);
            tvTransitVisa = itemView.findViewById(R.id.tv_transit_visa);
            tvNotes = itemView.findViewById(R.id.tv_notes);
            tvTotalDuration = itemView.findViewById(R.id.tv_total_duration);
            tvStop = itemView.findViewById(R.id.tv_stop);
            tvFareRules = itemView.findViewById(R.id.tv_fare_rules);
            tvRefundable = itemView.findViewById(R.id.tv_refundable);
            tvCabinBaggage = itemView.findViewById(R.id.tv_cabin_baggage);
            tvCheckInBaggage = itemView.findViewById(R.id.tv_check_in_baggage);
            ivExpandArrow = itemView.findViewById(R.id.iv_expand_arrow);
            ivFlight = itemView.findViewById(R.id.iv_flight);
            rlBaggaage = itemView.findViewById(R.id.rl_baggaage);
            rvFlightDetails = itemView.findViewById(R.id.rv_flight_detail);
            tvVisaArrivalMsg = itemView.findViewById(R.id.tv_visa_arrival);

            // The nested list gets its vertical layout manager once per holder. Each bind only
            // swaps the adapter on it.
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            rvFlightDetails.setLayoutManager(manager);
        }
    }
}
