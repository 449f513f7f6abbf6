/*
 * Binds a list of flight offers into a RecyclerView, with one sort header row on top and then one
 * row per flight. Adapter position 0 is the header and position p shows flightList entry p-1, so
 * getItemCount, getItemViewType, onBindViewHolder and getFlightList all apply that one-row offset.
 * The header's three tap targets reorder flightList in place through the sortBy methods and redraw
 * through notifyDataSetChanged, while three flags track which direction the next tap uses. The
 * hosting context decides where the total count comes from and where row taps go. The two one-way
 * activities are called by casting the context, and the multi-city screen is reached through a
 * GetMCityFlightDetails callback that must be set first.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ellerix.activity.AKBC_Availability_Dom_OneWay_Activity;
import app.ellerix.activity.AKBC_Availability_Int_OneWay_Activity;
import app.ellerix.activity.AKBC_Availability_MCity_Activity;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AKBC_Flight_Availability_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log tag used by the row click listener.
     */
    final private static String TAG = "AKBC_Flight_Availabilit";

    // View type for sorting header view
    private static final int TYPE_HEADER = 0;

    // View type for flight item view
    private static final int TYPE_ITEM = 1;

    /**
     * Direction flags: true means the last sort on that key was ascending, so the next tap on that
     * header sorts descending. Each header handler clears the other two flags, so at most one of
     * them stays true after any tap.
     */
    private boolean isTimeAsc = false;

    private boolean isDurationAsc = false;

    /**
     * Starts true, so the first tap on the price header sorts by price descending, while the first
     * tap on time or duration sorts ascending.
     */
    private boolean isPriceAsc = true;

    private Context context;
    private List<AKBC_FlightListItem> flightList;
    private List<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
    private List<String> lsOffersAirLines;
    /**
     * Currency code and cabin class are read once in the constructor, so preference changes made
     * after construction are not seen by this adapter.
     */
    private String country_selected,className;

    /**
     * Static, so the value is shared by every instance of this adapter, and setSelectedRow on one
     * adapter changes it for all. It holds a flightList index without the header offset, -1 means
     * no row, and it only affects row color on the multi-city screen.
     */
    private static int selectedRow = -1;
    /**
     * Only element 0 is read, as the searched origin and destination for international one-way
     * rows, so the list must be non-empty when such rows are bound.
     */
    private List<Resent_History> mSearchList;
    /**
     * Stays null until setmCityFlightDetails is called, yet it is dereferenced whenever the
     * context is the multi-city activity, so it must be set before the first bind there.
     */
    private GetMCityFlightDetails mCityFlightDetails;

    public void setmCityFlightDetails(GetMCityFlightDetails mCityFlightDetails) {
        this.mCityFlightDetails = mCityFlightDetails;
    }

    /**
     * Keeps the passed lists by reference, so the sortBy methods reorder the caller's flightList
     * object itself. The preference defaults are country INR and class Economy when nothing is
     * stored.
     */
    public AKBC_Flight_Availability_Adapter(Context c, List<AKBC_FlightListItem> flightList,
                                            List<AKBC_AirlinesDetailsInfo> mList_airlines_csv, List<String> lsOffersAirLines,
                                            List<Resent_History> traveller_message) {
        this.context = c;
        this.flightList = flightList;
        this.mList_airlines_csv = mList_airlines_csv;
        this.lsOffersAirLines = lsOffersAirLines;
        this.mSearchList = traveller_message;
        SharedPreferences my_shared_preferences = SharedPreferencesManager.
                getPreferencesInstance(c);
        country_selected = my_shared_preferences.getString(c.getString(R.string.
                str_preference_country_selected), "INR");
        className = my_shared_preferences.getString(SharedPreferencesManager.CLASS, "Economy");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Stays null for any view type other than the two constants, which getItemViewType never
        // produces.
        RecyclerView.ViewHolder viewHolder = null;
        View v1;

        if (viewType == TYPE_HEADER) {
            v1 = inflater.inflate(R.layout.item_flight_header, parent, false);
            viewHolder = new HeaderViewHolder(v1);
        } else if (viewType == TYPE_ITEM) {
            v1 = inflater.inflate(R.layout.item_flight_availability, parent, false);
            viewHolder = new AvailabilityViewHolder(v1);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header bind builds the count text as 'Showing N of M flights', where N is the
        // current flightList size and M comes from the host. The click listeners are attached
        // again on each bind, which replaces the previous ones.
        if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            if (context instanceof AKBC_Availability_Dom_OneWay_Activity) {
                headerHolder.txtTotalFlight.setText(context.getString(R.string.str_showing) + " " +
                        flightList.size() + " of " + ((AKBC_Availability_Dom_OneWay_Activity) context).
                        getFlightOWListSize() + " " + context.getString(R.string.str_flights));
            } else if (context instanceof AKBC_Availability_Int_OneWay_Activity) {
                headerHolder.txtTotalFlight.setText(context.getString(R.string.str_showing) + " " +
                        flightList.size() + " of " + ((AKBC_Availability_Int_OneWay_Activity) context).
                        getFlightOWListSize() + " " + context.getString(R.string.str_flights));
            } else if (context instanceof AKBC_Availability_MCity_Activity) {
                headerHolder.txtTotalFlight.setText(context.getString(R.string.str_showing) + " " +
                        flightList.size() + " of " + mCityFlightDetails.getFlightListSize() + " " +
                        context.getString(R.string.str_flights));
            } else {
                headerHolder.txtTotalFlight.setVisibility(View.GONE);
            }

            // With isTimeAsc false (its start value), a tap sorts ascending and shows the
            // ascending arrow, and the next tap sorts descending. The other two flags are cleared
            // so their next tap starts ascending. Their arrows are hidden with INVISIBLE, which
            // keeps the header layout spacing.
            headerHolder.llTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headerHolder.imgTime.setVisibility(View.VISIBLE);
                    if (isTimeAsc) {
                        headerHolder.imgTime.setText(context.getString(R.string.arrow_dsc));
                        sortByDepartureDesc();
                        isTimeAsc = false;
                    } else {
                        headerHolder.imgTime.setText(context.getString(R.string.arrow_asc));
                        sortByDepartureAsc();
                        isTimeAsc = true;
                    }
                    isDurationAsc = false;
                    isPriceAsc = false;
                    headerHolder.imgPrice.setVisibility(View.INVISIBLE);
                    headerHolder.imgDuration.setVisibility(View.INVISIBLE);
                    // The multi-city host is told only after flightList has been resorted and
                    // notifyDataSetChanged has run.
                    if (context instanceof AKBC_Availability_MCity_Activity)
                        mCityFlightDetails.callOnHeaderClick();
                }
            });

            // Same toggle pattern as the time header, driven by isDurationAsc and the duration
            // sorts on getTimeInMinutes.
            headerHolder.llDuration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headerHolder.imgDuration.setVisibility(View.VISIBLE);

                    if (isDurationAsc) {
                        sortByDurationDesc();
                        headerHolder.imgDuration.setText(context.getString(R.string.arrow_dsc));
                        isDurationAsc = false;
                    } else {
                        sortByDurationAsc();
                        headerHolder.imgDuration.setText(context.getString(R.string.arrow_asc));
                        isDurationAsc = true;
                    }
                    isTimeAsc = false;
                    isPriceAsc = false;
                    headerHolder.imgPrice.setVisibility(View.INVISIBLE);
                    headerHolder.imgTime.setVisibility(View.INVISIBLE);
                    if (context instanceof AKBC_Availability_MCity_Activity)
                        mCityFlightDetails.callOnHeaderClick();
                }
            });

            // Same toggle pattern, but because isPriceAsc starts true the first price tap gives
            // descending order.
            headerHolder.llPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headerHolder.imgPrice.setVisibility(View.VISIBLE);
                    if (isPriceAsc) {
                        sortByPriceDesc();
                        headerHolder.imgPrice.setText(context.getString(R.string.arrow_dsc));
                        isPriceAsc = false;
                    } else {
                        sortByPriceAsc();
                        headerHolder.imgPrice.setText(context.getString(R.string.arrow_asc));
                        isPriceAsc = true;
                    }
                    isTimeAsc = false;
                    isDurationAsc = false;
                    headerHolder.imgDuration.setVisibility(View.INVISIBLE);
                    headerHolder.imgTime.setVisibility(View.INVISIBLE);
                    if (context instanceof AKBC_Availability_MCity_Activity)
                        mCityFlightDetails.callOnHeaderClick();
                }
            });
        } else if (holder instanceof AvailabilityViewHolder) {
            // Subtracts the header row to get the flightList index, e.g. adapter position 3 shows
            // flightList.get(2).
            final int pos = position - 1;
            final AvailabilityViewHolder availabilityHolder = (AvailabilityViewHolder) holder;
            // Item holders are kept out of the recycle pool, so a row's views are not reused for a
            // different flight. Views that a later branch leaves untouched, such as tvExtraOff or
            // the root background off the multi-city screen, keep their layout defaults.
            availabilityHolder.setIsRecyclable(false);
            // set details
            if (flightList.get(pos).isCheapest()) {
                availabilityHolder.tvBestDeals.setVisibility(View.VISIBLE);
            } else {
                availabilityHolder.tvBestDeals.setVisibility(View.GONE);
            }

            // Characters 11 to 15 are taken as HH:mm, which fits a value shaped like
            // yyyy-MM-ddTHH:mm:ss. A string shorter than 16 characters throws
            // StringIndexOutOfBoundsException here, and nothing catches it.
            String arrivalTime = flightList.get(pos).getArrTime().substring(11, 16);
            String depTime = flightList.get(pos).getDepTime().substring(11, 16);
            availabilityHolder.tvDepartureTime.setText(depTime);
            availabilityHolder.tvArriveTime.setText(arrivalTime);
            availabilityHolder.tvFromLoca.setText(flightList.get(pos).getFrom());
            availabilityHolder.tvToLoca.setText(flightList.get(pos).getTo());
            // Only the multi-city screen highlights a row. The selected value is compared with
            // pos, the list index, so setSelectedRow must be given a list index rather than an
            // adapter position.
            if (context instanceof AKBC_Availability_MCity_Activity) {
                if (pos == getSelectedRow())
                    availabilityHolder.rootView.setBackgroundColor(ContextCompat.
                            getColor(context, R.color.list_selector_light_grey));
                else
                    availabilityHolder.rootView.setBackgroundColor(ContextCompat.
                            getColor(context, R.color.white));
            }
            // Uses the country code read in the constructor, trimmed, and applies the same symbol
            // to both price labels.
            String symbol = Utils.getCurrencySymbol(country_selected).trim();
            availabilityHolder.tvGrossPriceCurrency.setText(symbol);
            availabilityHolder.tvNewPriceCurrency.setText(symbol);
            //set stops
            if (flightList.get(pos).getStops().equalsIgnoreCase("0"))
                availabilityHolder.tvStops.setText(context.getString(R.string.str_non_stop));
            else if (flightList.get(pos).getStops().equalsIgnoreCase("1"))
                availabilityHolder.tvStops.setText(flightList.get(pos).getStops() + " " +
                        context.getString(R.string.str_one_stop));
            else
                availabilityHolder.tvStops.setText(flightList.get(pos).getStops() + " " +
                        context.getString(R.string.stops));

            // Domestic one-way rows label the fare type from gettFare, matched ignoring case:
            // 'hbo' or 'lite' give hand-bag only, 'flex' gives flex, and 'nm' gives no meals. Any
            // other value hides the label.
            if (context instanceof AKBC_Availability_Dom_OneWay_Activity) {
                if (flightList.get(pos).gettFare().equalsIgnoreCase("hbo") ||
                        flightList.get(pos).gettFare().equalsIgnoreCase("lite")) {
                    availabilityHolder.tvHandBag.setVisibility(View.VISIBLE);
                    availabilityHolder.tvHandBag.setText(context.getString(R.string.hb_only));
                } else if (flightList.get(pos).gettFare().equalsIgnoreCase("flex")) {
                    availabilityHolder.tvHandBag.setVisibility(View.VISIBLE);
                    availabilityHolder.tvHandBag.setText(context.getString(R.string.flex));
                } else if (flightList.get(pos).gettFare().equalsIgnoreCase("nm")) {
                    availabilityHolder.tvHandBag.setVisibility(View.VISIBLE);
                    availabilityHolder.tvHandBag.setText(context.getString(R.string.no_meals));
                } else {
                    availabilityHolder.tvHandBag.setVisibility(View.GONE);
                }
            } else if (context instanceof AKBC_Availability_Int_OneWay_Activity) {
                // International one-way rows compare the flight's origin and destination with the
                // first saved search. If either one differs, the label shows the near-by airport
                // text.
                if (flightList.get(pos).getFrom().equalsIgnoreCase(mSearchList.get(0).getFromLocation()) &&
                        flightList.get(pos).getTo().equalsIgnoreCase(mSearchList.get(0).getToLocation())) {
                    availabilityHolder.tvHandBag.setVisibility(View.GONE);
                } else {
                    availabilityHolder.tvHandBag.setVisibility(View.VISIBLE);
                    availabilityHolder.tvHandBag.setText(context.getString(R.string.near_by_airport));
                }
            }
            // Runs after the context branches and in every context, so an 'nm' fare shows no meals
            // even where an international row had just been labelled near-by airport.
            if (flightList.get(pos).gettFare().equalsIgnoreCase("nm")) {
                availabilityHolder.tvHandBag.setVisibility(View.VISIBLE);
                availabilityHolder.tvHandBag.setText(context.getString(R.string.no_meals));
            }

            //set airlines icon

            String vac = flightList.get(pos).getVac();

            // The mapped code only picks the icon asset, e.g. 'CSG' loads 'SG.png'. The airline
            // name lookup and flight number below still use the unmapped getVac value. When the
            // asset yields a null bitmap, the generic flight icon is shown.
            if (vac.equals("C6E")) {
                vac = "6E";
            } else if (vac.equals("CG8") || vac.equals("FG8") || vac.equals("KG8")) {
                vac = "G8";
            } else if (vac.equals("CSG") || vac.equals("PSG") || vac.equals("TSG")) {
                vac = "SG";
            }
            Bitmap b = Utils.getBitmapFromAsset(context, vac + ".png");
            if (b != null) {
                availabilityHolder.ivAirlineFlag.setImageBitmap(b);
            } else {
                availabilityHolder.ivAirlineFlag.setImageResource(R.drawable.flight_icon);
            }
            //set ariline name
            availabilityHolder.tvFlightName.setText("");
            if (mList_airlines_csv.size() > 0) {
                // The loop has no break, so when several entries share a code, the last match sets
                // the name. With no match, the name is left blank.
                for (int j = 0; j < mList_airlines_csv.size(); j++) {
                    if (flightList.get(pos).getVac().equalsIgnoreCase(
                            mList_airlines_csv.get(j).getVac())) {
                        availabilityHolder.tvFlightName.setText(mList_airlines_csv.get(j).getAirLineName());
                    }
                }
            }
            //set gross price
            if (flightList.get(pos).getGrFr().equalsIgnoreCase(flightList.get(pos).getNtFr())) {
                // The fares are compared as strings ignoring case, not as numbers. Equal strings
                // hide the gross price, and otherwise it is shown with a strike-through beside the
                // net price.
                availabilityHolder.tvGrossPrice.setVisibility(View.GONE);
                availabilityHolder.tvGrossPriceCurrency.setVisibility(View.GONE);
            } else {
                availabilityHolder.tvGrossPrice.setVisibility(View.VISIBLE);
                availabilityHolder.tvGrossPriceCurrency.setVisibility(View.VISIBLE);
                availabilityHolder.tvGrossPrice.setText(flightList.get(pos).getGrFr());
                availabilityHolder.tvGrossPrice.setPaintFlags(availabilityHolder.tvGrossPrice.
                        getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            //set Net price
            availabilityHolder.tvNewPrice.setText(flightList.get(pos).getNtFr());

            //set Flight Number
            String flightNO = flightList.get(pos).getVac() + "-" + flightList.get(pos).getFltno();
            // Uses the raw code, e.g. vac 'CSG' and fltno '123' give 'CSG-123', even though the
            // icon was loaded as 'SG'.
            availabilityHolder.tvFlightNO.setText(flightNO);
            //set total_time
            try {
                // Characters 0-1 and 5-6 of the span text are made bold and black. If the text is
                // shorter than 7 characters, setSpan throws, and the catch shows the plain text
                // instead.
                SpannableStringBuilder str = new SpannableStringBuilder(flightList.get(pos).
                        getSpan());
                str.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new StyleSpan(Typeface.BOLD), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new ForegroundColorSpan(context.getResources().
                        getColor(R.color.black)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new ForegroundColorSpan(context.getResources().
                        getColor(R.color.black)), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                availabilityHolder.tvTotal_time.setText(str);
            } catch (Exception e) {
                e.printStackTrace();
                availabilityHolder.tvTotal_time.setText(flightList.get(pos).getSpan());
            }

            //set class
            availabilityHolder.tvClass.setText(className);

            //set extra offer

            if (lsOffersAirLines.size() > 0 && lsOffersAirLines.contains(flightList.get(pos).getVac())) {
                // Both fares are parsed as decimals, as KWD carries them. Example: gross 5200
                // and net 4950 give tempDiff 250, shown as "250" (KWD 39.125 and 36.0 show "3.125").
                double tempDiff = Double.parseDouble(flightList.get(pos).getGrFr()) -
                        Double.parseDouble(flightList.get(pos).getNtFr());
                // Only a positive difference shows the extra-off label, and zero or a negative
                // value hides it and keeps the price layout set earlier. The offer check above
                // matches the raw code, so an airline must be listed as 'CSG', not 'SG', to
                // qualify. A non-numeric fare makes parseDouble throw, and nothing catches it.
                if (tempDiff > 0) {
                    availabilityHolder.tvExtraOff.setVisibility(View.VISIBLE);
                    // The currency sign in this text follows country_selected.
                    // The net price field then shows the gross fare, and the struck-through gross
                    // field is hidden.
                    availabilityHolder.tvExtraOff.setText(context.getString(R.string.strextra) +
                            " " + symbol + Utils.convertDoubleToString(context, String.valueOf(tempDiff)) + " " +
                            context.getString(R.string.str_off));
                    availabilityHolder.tvNewPrice.setVisibility(View.VISIBLE);
                    availabilityHolder.tvNewPriceCurrency.setVisibility(View.VISIBLE);
                    availabilityHolder.tvNewPrice.setText(flightList.get(pos).getGrFr());
                    availabilityHolder.tvGrossPrice.setVisibility(View.GONE);
                    availabilityHolder.tvGrossPriceCurrency.setVisibility(View.GONE);
                } else {
                    availabilityHolder.tvExtraOff.setVisibility(View.GONE);
                }
            }

            // The position is read with getAdapterPosition at tap time and includes the header
            // offset. Hosts receive e.g. 1 for the first flight and can pass it to getFlightList
            // unchanged.
            availabilityHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "$$onClick: " + availabilityHolder.getAdapterPosition());
                    // The shared multi-city fare list is replaced with an empty one on every row
                    // tap, on whichever screen hosts the adapter, before the host handler runs.
                    AKBC_Availability_MCity_Activity.arraylist_ow_mcityfarequtechange = new ArrayList<>();
                    if (context instanceof AKBC_Availability_Dom_OneWay_Activity)
                        ((AKBC_Availability_Dom_OneWay_Activity) context).flightTableRowClick(
                                availabilityHolder.getAdapterPosition());
                    else if (context instanceof AKBC_Availability_Int_OneWay_Activity)
                        ((AKBC_Availability_Int_OneWay_Activity) context).flightTableRowClick(
                                availabilityHolder.getAdapterPosition());
                    else if (context instanceof AKBC_Availability_MCity_Activity)
                        mCityFlightDetails.flightTableRowClick(availabilityHolder.
                                getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty flightList still shows the header reading
        // 'Showing 0 of M'.
        return flightList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    /**
     * Takes an adapter position, not a list index: position 1 returns flightList.get(0), and
     * position 0 would throw IndexOutOfBoundsException.
     */
    public AKBC_FlightListItem getFlightList(int position) {
        return this.flightList.get(position - 1);
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    /**
     * Does not call notifyDataSetChanged, so the new highlight only appears after the host
     * triggers a rebind.
     */
    public void setSelectedRow(int selectedRow) {
        this.selectedRow = selectedRow;
    }

    /**
     * Looks up each row view by id once per holder, so binding does not repeat findViewById.
     * rootView is the whole row and carries the click listener and the highlight color.
     */
    private static class AvailabilityViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivAirlineFlag;

        private FontTextView tvFlightNO;

        private FontTextView tvFlightName;

        private FontTextView tvDepartureTime;

        private FontTextView tvArriveTime;

        private FontTextView tvFromLoca;

        private FontTextView tvToLoca;

        private FontTextView tvTotal_time;

        private FontTextView tvStops;

        private FontTextView tvClass;

        private FontTextView tvHandBag;

        private FontTextView tvBestDeals;

        private FontTextView tvGrossPrice;

        private FontTextView tvNewPrice;

        private FontTextView tvExtraOff;

        private FontTextView tvGrossPriceCurrency;

        private FontTextView tvNewPriceCurrency;

        private ImageView ivNextArrow;

        private View rootView;

        AvailabilityViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            ivAirlineFlag = (ImageView) itemView.findViewById(R.id.iv_ariline);

            tvFlightNO = (FontTextView) itemView.findViewById(R.id.tv_flight_no);

            tvFlightName = (FontTextView) itemView.findViewById(R.id.tv_flight_name);

            tvDepartureTime = (FontTextView) itemView.findViewById(R.id.tv_dept_time);

            tvArriveTime = (FontTextView) itemView.findViewById(R.id.tv_arr_time);

            tvFromLoca = (FontTextView) itemView.findViewById(R.id.tv_fom_code);

            tvToLoca = (FontTextView) itemView.findViewById(R.id.tv_to_loc);

            tvTotal_time = (FontTextView) itemView.findViewById(R.id.tv_total_time);

            tvStops = (FontTextView) itemView.findViewById(R.id.tv_stop);

            tvClass = (FontTextView) itemView.findViewById(R.id.tv_class);

            tvHandBag = (FontTextView) itemView.findViewById(R.id.tv_hand_bag);

            tvBestDeals = (FontTextView) itemView.findViewById(R.id.tv_best_deals);

            tvGrossPrice = (FontTextView) itemView.findViewById(R.id.tv_gross_price);

            tvNewPrice = (FontTextView) itemView.findViewById(R.id.tv_new_price);

            tvExtraOff = (FontTextView) itemView.findViewById(R.id.tv_extra_off);

            tvGrossPriceCurrency = (FontTextView) itemView.findViewById(R.id.tv_gross_price_cur);

            tvNewPriceCurrency = (FontTextView) itemView.findViewById(R.id.tv_new_price_cur);

            ivNextArrow = (ImageView) itemView.findViewById(R.id.iv_next_arrow);
        }
    }

    /**
     * Holds the count label, the three tappable sort sections and their arrow labels. The arrows
     * are text views whose text is set to the ascending or descending arrow string.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private FontTextView txtTotalFlight;
        private LinearLayout llTime;
        private LinearLayout llDuration;
        private LinearLayout llPrice;
        private FontTextView imgPrice;
        private FontTextView imgTime;
        private FontTextView imgDuration;

        HeaderViewHolder(View itemView) {
            super(itemView);

            txtTotalFlight = (FontTextView) itemView.findViewById(R.id.tv_flight_count);
            llTime = (LinearLayout) itemView.findViewById(R.id.ll_time);
            llDuration = (LinearLayout) itemView.findViewById(R.id.ll_duration);
            llPrice = (LinearLayout) itemView.findViewById(R.id.ll_price);
            imgTime = (FontTextView) itemView.findViewById(R.id.image_time);
            imgDuration = (FontTextView) itemView.findViewById(R.id.image_duration);
            imgPrice = (FontTextView) itemView.findViewById(R.id.image_price);
        }
    }

    /**
     * Sorts the shared flightList in place by net fare read as a number, so '950' comes before
     * '1200' even though it would sort later as text, then redraws every row. A non-numeric fare
     * throws NumberFormatException from Double.valueOf.
     */
    public void sortByPriceAsc() {

        Comparator<AKBC_FlightListItem> compare = new Comparator<AKBC_FlightListItem>() {

            @Override
            public int compare(AKBC_FlightListItem i1, AKBC_FlightListItem i2) {
                Double a1 = Double.valueOf(i1.getNtFr());
                Double a2 = Double.valueOf(i2.getNtFr());
                return Double.compare(a1, a2);
            }
        };
        Collections.sort(flightList, compare);
        //update our ui
        notifyDataSetChanged();
    }

    /**
     * Swapping the compare arguments puts the highest net fare first. Collections.sort is stable,
     * so equal fares keep their previous relative order.
     */
    public void sortByPriceDesc() {

        Comparator<AKBC_FlightListItem> compare = new Comparator<AKBC_FlightListItem>() {

            @Override
            public int compare(AKBC_FlightListItem i1, AKBC_FlightListItem i2) {
                Double a1 = Double.valueOf(i1.getNtFr());
                Double a2 = Double.valueOf(i2.getNtFr());
                return Double.compare(a2, a1);
            }
        };

        Collections.sort(flightList, compare);
        //update our ui
        notifyDataSetChanged();
    }

    /**
     * Orders by getTimeInMinutes through Double.valueOf, shortest trip first, and redraws every
     * row.
     */
    public void sortByDurationAsc() {

        Comparator<AKBC_FlightListItem> compare = new Comparator<AKBC_FlightListItem>() {

            @Override
            public int compare(AKBC_FlightListItem i1, AKBC_FlightListItem i2) {
                Double a1 = Double.valueOf(i1.getTimeInMinutes());
                Double a2 = Double.valueOf(i2.getTimeInMinutes());
                return Double.compare(a1, a2);
            }
        };
        Collections.sort(flightList, compare);
        //update our ui
        notifyDataSetChanged();
    }

    /**
     * Same key as the ascending duration sort with the arguments swapped, so the longest trip
     * comes first.
     */
    public void sortByDurationDesc() {

        Comparator<AKBC_FlightListItem> compare = new Comparator<AKBC_FlightListItem>() {

            @Override
            public int compare(AKBC_FlightListItem i1, AKBC_FlightListItem i2) {
                Double a1 = Double.valueOf(i1.getTimeInMinutes());
                Double a2 = Double.valueOf(i2.getTimeInMinutes());
                return Double.compare(a2, a1);
            }
        };

        Collections.sort(flightList, compare);
        //update our ui
        notifyDataSetChanged();
    }

    /**
     * Orders by getDepTime_forSort read as a number, earliest first. This key is separate from
     * getDepTime, whose HH:mm the rows display.
     */
    public void sortByDepartureAsc() {

        Comparator<AKBC_FlightListItem> compare = new Comparator<AKBC_FlightListItem>() {

            @Override
            public int compare(AKBC_FlightListItem i1, AKBC_FlightListItem i2) {
                Double a1 = Double.valueOf(i1.getDepTime_forSort());
                Double a2 = Double.valueOf(i2.getDepTime_forSort());
                return Double.compare(a1, a2);
            }
        };
        Collections.sort(flightList, compare);
        //update our ui
        notifyDataSetChanged();
    }

    /**
     * Same departure key with the arguments swapped, so the latest departure comes first.
     */
    public void sortByDepartureDesc() {

        Comparator<AKBC_FlightListItem> compare = new Comparator<AKBC_FlightListItem>() {

            @Override
            public int compare(AKBC_FlightListItem i1, AKBC_FlightListItem i2) {
                Double a1 = Double.valueOf(i1.getDepTime_forSort());
                Double a2 = Double.valueOf(i2.getDepTime_forSort());
                return Double.compare(a2, a1);
            }
        };

        Collections.sort(flightList, compare);
        //update our ui
        notifyDataSetChanged();
    }

    /**
     * Lets the multi-city host be reached without casting the context. getFlightListSize gives the
     * total for the header count, callOnHeaderClick runs after each sort tap, and
     * flightTableRowClick receives the tapped adapter position including the header offset.
     */
    public interface GetMCityFlightDetails {

        int getFlightListSize();

        void callOnHeaderClick();

        void flightTableRowClick(int position);
    }
}
