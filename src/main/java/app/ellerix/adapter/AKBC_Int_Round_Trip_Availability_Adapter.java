/*
 * Shows round-trip international flight results as a list with one header row followed by one row
 * per outbound leg, each row paired at bind time with the return leg that has the same index.
 * Adapter position 0 is the header and positions 1..n map to the outbound list at position minus
 * one. The header's three sort toggles reorder only the outbound list in place and refresh
 * everything; the return leg is looked up again on every bind, so pairing follows the new order.
 * The context must be an AKBC_Availability_Int_RoundTrip_Activity, because header binding and row
 * taps cast it to call back for the total count and the selected row.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ellerix.activity.AKBC_Availability_Int_RoundTrip_Activity;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_FlightListItem_intret;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AKBC_Int_Round_Trip_Availability_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AKBC_int_Round_Trip_Ava";
    /**
     * Outbound legs. There is one row per element, and the sort methods reorder this same list
     * object that the caller passed in.
     */
    private List<AKBC_FlightListItem_intret> oneWayInterList;
    /**
     * Return legs, which are never reordered here. Each one is found by a case-insensitive match
     * of getIndex against the outbound leg being bound.
     */
    private List<AKBC_FlightListItem_intret> returnInterList;
    /**
     * Airline lookup entries. A row's displayed airline name comes from the first entry whose vac
     * matches the outbound vac.
     */
    private List<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
    private Context context;
    /**
     * Sort direction toggles. Time and duration start false, so their first tap sorts ascending.
     * Price starts true, so the first price tap sorts descending. Tapping any column clears the
     * other two flags.
     */
    private boolean isTimeAsc = false;
    private boolean isDurationAsc = false;
    private boolean isPriceAsc = true;
    private SharedPreferences sharedPreferences;
    /**
     * Currency code read once at construction, defaulting to "INR". It picks the symbol shown and
     * decides whether fares are summed as decimals ("KWD") or as integers.
     */
    private String country_selected;
    /**
     * Previous searches. Only element 0 is read, to decide the hand-bag badge, so binding a
     * matched row needs this list to be non-empty.
     */
    private List<Resent_History> mSearchList;
    /**
     * Cabin class label read once, defaulting to "Economy", and shown unchanged on every row.
     */
    private String className;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Static, so the value is shared by every instance of this adapter and outlives any single
     * one. It is only read and written through getSelectedRow and setSelectedRow.
     */
    private static int selectedRow = -1;

    /**
     * The list references are stored as given and not copied, so sorting here also reorders the
     * caller's outbound list. Preference values are read only once, so later preference changes
     * appear only in a new adapter.
     */
    public AKBC_Int_Round_Trip_Availability_Adapter(Context context,
                                                    List<AKBC_FlightListItem_intret> fListOW,
                                                    List<AKBC_FlightListItem_intret> fListRT,
                                                    List<AKBC_AirlinesDetailsInfo> mList_airlines_csv,
                                                    List<Resent_History> searchList) {
        this.context = context;
        this.oneWayInterList = fListOW;
        this.returnInterList = fListRT;
        this.mList_airlines_csv = mList_airlines_csv;
        sharedPreferences = SharedPreferencesManager.getPreferencesInstance(context);
        country_selected = sharedPreferences.getString(context.getString(R.string.str_preference_country_selected), "INR");
        mSearchList = searchList;
        className = sharedPreferences.getString(SharedPreferencesManager.CLASS, "Economy");
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header, so the item count is always the outbound size
        // plus one.
        if (position == 0)
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than the two constants, though getItemViewType never
        // returns any other type.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_HEADER) {
            view = inflater.inflate(R.layout.item_flight_header, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            view = inflater.inflate(R.layout.item_round_trip_flight_availability, parent, false);
            viewHolder = new AvailabilityViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // Compares the number of rows held here with the total the activity reports. For
            // example, 12 outbound legs against an activity total of 40 shows 12 and 40 between
            // the string resources.
            headerHolder.txtTotalFlight.setText(context.getString(R.string.str_showing) + " " + oneWayInterList.size() + " of " + ((AKBC_Availability_Int_RoundTrip_Activity) context).getFlightOWListSize() + " " + context.getString(R.string.str_flights));

            // These listeners are reattached on every header bind. They close over this holder and
            // the adapter's flags, so the arrow shown reflects the flag state at the time of the
            // tap.
            headerHolder.llTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headerHolder.imgTime.setVisibility(View.VISIBLE);
                    // The flag records the direction just applied, so the next tap on the same
                    // column reverses it. Ascending then descending alternate for as long as no
                    // other column is tapped.
                    if (isTimeAsc) {
                        headerHolder.imgTime.setText(context.getString(R.string.arrow_dsc));
                        sortByTimeDesc();
                        isTimeAsc = false;
                    } else {
                        headerHolder.imgTime.setText(context.getString(R.string.arrow_asc));
                        sortByTimeAsc();
                        isTimeAsc = true;
                    }
                    // Resetting the other columns makes each of them start ascending again when
                    // tapped next, and hiding their arrows leaves only the active column marked.
                    isDurationAsc = false;
                    isPriceAsc = false;

                    headerHolder.imgPrice.setVisibility(View.INVISIBLE);
                    headerHolder.imgDuration.setVisibility(View.INVISIBLE);
                }
            });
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
                }
            });
            headerHolder.llPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headerHolder.imgPrice.setVisibility(View.VISIBLE);
                    // Because isPriceAsc starts true, the first price tap goes to the descending
                    // branch even though the list has not been sorted yet.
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
                }
            });
        } else if (holder instanceof AvailabilityViewHolder) {
            // Removes the header offset: adapter position 3 reads outbound element 2.
            int pos = position - 1;
            final AvailabilityViewHolder itemViewHolder = (AvailabilityViewHolder) holder;

            // Characters 11 to 15 are taken as HH:mm. A value shaped like yyyy-MM-ddTHH:mm:ss
            // gives HH:mm, and anything shorter than 16 characters throws
            // StringIndexOutOfBoundsException.
            String depTime = oneWayInterList.get(pos).getDepTime().substring(11, 16);
            String arrTime = oneWayInterList.get(pos).getArrTime().substring(11, 16);
            itemViewHolder.tvDepartureTime.setText(depTime);
            itemViewHolder.tvArriveTime.setText(arrTime);
            itemViewHolder.tvFromLoca.setText(oneWayInterList.get(pos).getFrom());
            itemViewHolder.tvToLoca.setText(oneWayInterList.get(pos).getTo());
            itemViewHolder.tvGrossPriceCurrency.setText(Utils.getCurrencySymbol(country_selected));
            itemViewHolder.tvNewPriceCurrency.setText(Utils.getCurrencySymbol(country_selected));

            // Stops arrive as text. "0" shows the non-stop label, "1" shows "1" plus the one-stop
            // label, and any other value, such as "2", shows the count plus the plural stops
            // label.
            if (oneWayInterList.get(pos).getStops().equalsIgnoreCase("0")) {
                itemViewHolder.tvStops.setText(context.getString(R.string.str_non_stop));
            } else if (oneWayInterList.get(pos).getStops().equalsIgnoreCase("1")) {
                itemViewHolder.tvStops.setText(oneWayInterList.get(pos).getStops() + " " + context.getString(R.string.str_one_stop));
            } else {
                itemViewHolder.tvStops.setText(oneWayInterList.get(pos).getStops() + " " + context.getString(R.string.stops));
            }

            // getFlightList applies the same minus-one offset, so this checks the same outbound
            // element as pos.
            if (getFlightList(position).isCheapest()) {
                itemViewHolder.tvBestDeals.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.tvBestDeals.setVisibility(View.GONE);
            }

            // The airline name comes from the first CSV entry whose vac matches
            // case-insensitively. Without a match, the name is left blank.
            itemViewHolder.tvFlightName.setText("");
            if (mList_airlines_csv.size() > 0) {
                for (int i = 0; i < mList_airlines_csv.size(); i++) {
                    if (oneWayInterList.get(pos).getVac().equalsIgnoreCase(mList_airlines_csv.get(i).getVac())) {
                        itemViewHolder.tvFlightName.setText(mList_airlines_csv.get(i).getAirLineName());
                        break;
                    }
                }
            }
            // Carrier variant codes share the base airline's logo asset
            final String vac = oneWayInterList.get(pos).getVac();
            String rtsOboundVac;
            // For example, "CSG" maps to "SG", so "SG.png" is loaded. Any other code is used as
            // given.
            if (vac.equals("C6E")) {
                rtsOboundVac = "6E";
            } else if (vac.equals("CG8") || vac.equals("FG8") || vac.equals("KG8")) {
                rtsOboundVac = "G8";
            } else if (vac.equals("CSG") || vac.equals("PSG") || vac.equals("TSG")) {
                rtsOboundVac = "SG";
            } else {
                rtsOboundVac = vac;
            }
            Bitmap bitmap = Utils.getBitmapFromAsset(context, rtsOboundVac + ".png");
            // A null bitmap, meaning no usable asset, falls back to the generic flight icon, so
            // every row shows some image.
            if (bitmap != null) {
                itemViewHolder.ivAirlineFlag.setImageBitmap(bitmap);
            } else {
                itemViewHolder.ivAirlineFlag.setImageResource(R.drawable.flight_icon);
            }

            // A linear scan on each bind. Only the first return leg whose index matches is used,
            // and the break at the end of the block stops the search there.
            for (AKBC_FlightListItem_intret uRT : returnInterList) {
                if (uRT.getIndex().equalsIgnoreCase(oneWayInterList.get(pos).getIndex())) {
                    String depTime_RT = uRT.getDepTime().substring(11, 16);
                    String arrTime_RT = uRT.getArrTime().substring(11, 16);
                    itemViewHolder.tvFromLocaRet.setText(uRT.getFrom());
                    itemViewHolder.tvToLocaRet.setText(uRT.getTo());
                    itemViewHolder.tvDepartureTimeRet.setText(depTime_RT);
                    itemViewHolder.tvArriveTimeRet.setText(arrTime_RT);

                    if (uRT.getStops().equalsIgnoreCase("0")) {
                        itemViewHolder.tvStopsRet.setText(context.getString(R.string.str_non_stop));
                    } else if (uRT.getStops().equalsIgnoreCase("1")) {
                        itemViewHolder.tvStopsRet.setText(uRT.getStops() + " " + context.getString(R.string.str_one_stop));
                    } else {
                        itemViewHolder.tvStopsRet.setText(uRT.getStops() + " " + context.getString(R.string.stops));
                    }

                    // Bolds and blackens characters 0-1 and 5-6 of the total time. Text shorter
                    // than 7 characters makes setSpan throw, and the catch then shows the text
                    // without styling.
                    try {
                        Spannable spannable = new SpannableStringBuilder(uRT.getTotalTime());
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        itemViewHolder.tvTotal_timeRet.setText(spannable);
                    } catch (Exception e) {
                        e.printStackTrace();
                        itemViewHolder.tvTotal_timeRet.setText(uRT.getTotalTime());
                    }


                    // Fares are combined from both legs. Under "KWD" they are parsed as doubles
                    // and summed through BigDecimal, so "12.5" plus "3.25" gives "15.75" and "10"
                    // plus "5" gives "15.0". Other currencies need integer strings: "4500" plus
                    // "5200" gives "9700", and a decimal string throws NumberFormatException.
                    String g_total_fare = null;
                    String total_fare = null;
                    if (country_selected.equals("KWD")) {
                        g_total_fare = String.valueOf(BigDecimal.valueOf(Double.parseDouble(oneWayInterList.get(pos).getGrFr())).add(BigDecimal.valueOf(Double.parseDouble(uRT.getGrFr()))).doubleValue());
                        total_fare = String.valueOf(BigDecimal.valueOf(Double.parseDouble(oneWayInterList.get(pos).getPrice())).add(BigDecimal.valueOf(Double.parseDouble(uRT.getPrice()))).doubleValue());
                    } else {
                        g_total_fare = String.valueOf(Integer.parseInt(oneWayInterList.get(pos).getGrFr()) + Integer.parseInt(uRT.getGrFr()));
                        total_fare = String.valueOf(Integer.parseInt(oneWayInterList.get(pos).getPrice()) + Integer.parseInt(uRT.getPrice()));
                    }

                    // Both totals are built the same way, so equal amounts give equal strings.
                    // When the gross equals the net, the struck-through gross price and its symbol
                    // are hidden.
                    if (g_total_fare.equalsIgnoreCase(total_fare)) {
                        itemViewHolder.tvGrossPrice.setVisibility(View.GONE);
                        itemViewHolder.tvGrossPriceCurrency.setVisibility(View.GONE);
                    } else {
                        itemViewHolder.tvGrossPrice.setVisibility(View.VISIBLE);
                        itemViewHolder.tvGrossPriceCurrency.setVisibility(View.VISIBLE);
                        itemViewHolder.tvGrossPrice.setText(g_total_fare);
                        // The strike-through bit is added to the existing paint flags with OR, so
                        // other paint flags on the view are kept.
                        itemViewHolder.tvGrossPrice.setPaintFlags(itemViewHolder.tvGrossPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    // The hand-bag badge is hidden only when the outbound leg goes exactly from
                    // the last search's origin to its destination and the return leg goes exactly
                    // back again. Any other pairing shows the badge.
                    if (oneWayInterList.get(pos).getFrom().equalsIgnoreCase(mSearchList.get(0).getFromLocation()) &&
                            oneWayInterList.get(pos).getTo().equalsIgnoreCase(mSearchList.get(0).getToLocation())) {
                        if (uRT.getFrom().equalsIgnoreCase(mSearchList.get(0).getToLocation()) &&
                                uRT.getTo().equalsIgnoreCase(mSearchList.get(0).getFromLocation())) {
                            itemViewHolder.tvHandBag.setVisibility(View.GONE);
                        } else {
                            itemViewHolder.tvHandBag.setVisibility(View.VISIBLE);
                        }
                    } else {
                        itemViewHolder.tvHandBag.setVisibility(View.VISIBLE);
                    }


                    break;
                }
            }
            // The price shown is the outbound leg's getTntFr alone. The price sort uses the same
            // field, so the row order agrees with the figure shown.
            itemViewHolder.tvNewPrice.setText(oneWayInterList.get(pos).getTntFr());
            itemViewHolder.tvFlightNO.setText(oneWayInterList.get(pos).getVac() + "-" + oneWayInterList.get(pos).getFltno());

            try {
                Spannable spannable = new SpannableStringBuilder(oneWayInterList.get(pos).getTotalTime());
                spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new StyleSpan(Typeface.BOLD), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemViewHolder.tvTotal_time.setText(spannable);
            } catch (Exception e) {
                e.printStackTrace();
                itemViewHolder.tvTotal_time.setText(oneWayInterList.get(pos).getTotalTime());
            }

            itemViewHolder.tvClass.setText(className);

            // The adapter position is read at tap time rather than captured at bind, so it stays
            // correct after a sort. It still counts the header as 0, the same convention
            // getFlightList uses.
            itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AKBC_Availability_Int_RoundTrip_Activity) context).flightTableRowClick(itemViewHolder.getAdapterPosition());
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty outbound list still shows the header with a
        // zero count.
        return oneWayInterList.size() + 1;
    }

    public AKBC_FlightListItem_intret getFlightList(int position) {
        // Expects an adapter position of 1 or more. Position 0 would ask for index -1 and throw.
        return oneWayInterList.get(position - 1);
    }

    public List<AKBC_FlightListItem_intret> getRetFlightList() {
        return returnInterList;
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public void setSelectedRow(int selectedRow) {
        // Written through the class name because the field is static, so the change is visible to
        // every adapter instance.
        AKBC_Int_Round_Trip_Availability_Adapter.selectedRow = selectedRow;
    }

    /**
     * Parses getTntFr as a double for each comparison, and a non-numeric fare throws
     * NumberFormatException mid-sort. Collections.sort is stable, so equal prices keep their
     * earlier relative order.
     */
    public void sortByPriceAsc() {
        Comparator<AKBC_FlightListItem_intret> comparator = new Comparator<AKBC_FlightListItem_intret>() {
            @Override
            public int compare(AKBC_FlightListItem_intret lhs, AKBC_FlightListItem_intret rhs) {
                return Double.compare(Double.valueOf(lhs.getTntFr()), Double.valueOf(rhs.getTntFr()));
            }
        };
        Collections.sort(oneWayInterList, comparator);
        notifyDataSetChanged();
    }

    public void sortByPriceDesc() {
        Comparator<AKBC_FlightListItem_intret> comparator = new Comparator<AKBC_FlightListItem_intret>() {
            @Override
            public int compare(AKBC_FlightListItem_intret lhs, AKBC_FlightListItem_intret rhs) {
                // The arguments are swapped relative to the ascending comparator, which reverses
                // the order while the tie handling stays the same.
                return Double.compare(Double.valueOf(rhs.getTntFr()), Double.valueOf(lhs.getTntFr()));
            }
        };
        Collections.sort(oneWayInterList, comparator);
        notifyDataSetChanged();
    }

    /**
     * A null or empty sort value is treated as 0 instead of being parsed.
     */
    public void sortByDurationAsc() {
        Comparator<AKBC_FlightListItem_intret> comparator = new Comparator<AKBC_FlightListItem_intret>() {
            @Override
            public int compare(AKBC_FlightListItem_intret lhs, AKBC_FlightListItem_intret rhs) {
                double time_1;
                double time_2;
                time_1 = durationValue(lhs.getTime_forSort());
                time_2 = durationValue(rhs.getTime_forSort());
                return Double.compare(time_1, time_2);
            }
        };
        Collections.sort(oneWayInterList, comparator);
        notifyDataSetChanged();
    }

    /**
     * A null or empty sort value is treated as 0; the comparison is reversed for descending
     * order.
     */
    public void sortByDurationDesc() {
        Comparator<AKBC_FlightListItem_intret> comparator = new Comparator<AKBC_FlightListItem_intret>() {
            @Override
            public int compare(AKBC_FlightListItem_intret lhs, AKBC_FlightListItem_intret rhs) {
                double time_1;
                double time_2;
                time_1 = durationValue(lhs.getTime_forSort());
                time_2 = durationValue(rhs.getTime_forSort());
                return Double.compare(time_2, time_1);
            }
        };
        Collections.sort(oneWayInterList, comparator);
        notifyDataSetChanged();
    }

    /**
     * Maps null or empty to 0, so such legs come first in ascending duration order and last in
     * descending order. Any other value must parse as a number or Double.valueOf throws.
     */
    private static double durationValue(String value) {
        return (value == null || value.isEmpty()) ? 0 : Double.valueOf(value);
    }

    /**
     * Orders by the numeric departure sort key. There is no default here, so every key must be a
     * parseable number or the sort throws.
     */
    public void sortByTimeAsc() {
        Comparator<AKBC_FlightListItem_intret> comparator = new Comparator<AKBC_FlightListItem_intret>() {
            @Override
            public int compare(AKBC_FlightListItem_intret lhs, AKBC_FlightListItem_intret rhs) {
                double time_1 = Double.valueOf(lhs.getDepTime_forSort());
                double time_2 = Double.valueOf(rhs.getDepTime_forSort());
                return Double.compare(time_1, time_2);
            }
        };
        Collections.sort(oneWayInterList, comparator);
        notifyDataSetChanged();
    }

    public void sortByTimeDesc() {
        Comparator<AKBC_FlightListItem_intret> comparator = new Comparator<AKBC_FlightListItem_intret>() {
            @Override
            public int compare(AKBC_FlightListItem_intret lhs, AKBC_FlightListItem_intret rhs) {
                double time_1 = Double.valueOf(lhs.getDepTime_forSort());
                double time_2 = Double.valueOf(rhs.getDepTime_forSort());
                // The arguments are swapped, so later departures come first. Stability keeps equal
                // keys in their previous order.
                return Double.compare(time_2, time_1);
            }
        };
        Collections.sort(oneWayInterList, comparator);
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once per inflation, so binding a recycled row only sets text,
     * visibility and images.
     */
    private class AvailabilityViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivAirlineFlag, ivNextArrow;
        private FontTextView tvFlightNO, tvFlightName,
                tvDepartureTime, tvArriveTime, tvFromLoca, tvToLoca,
                tvTotal_time, tvStops, tvDepartureTimeRet, tvArriveTimeRet,
                tvFromLocaRet, tvToLocaRet, tvTotal_timeRet, tvStopsRet, tvClass, tvBestDeals,
                tvGrossPrice, tvNewPrice, tvHandBag, tvFlightNORet, tvFlightNameRet, tvGrossPriceCurrency,
                tvNewPriceCurrency;
        private View rootView;

        AvailabilityViewHolder(View v) {
            super(v);
            // The whole row view is kept as the click target, so a tap anywhere on the row reports
            // the selection.
            rootView = v;

            ivAirlineFlag = (ImageView) v.findViewById(R.id.iv_ariline);
            tvFlightNO = (FontTextView) v.findViewById(R.id.tv_flight_no);
            tvFlightName = (FontTextView) v.findViewById(R.id.tv_flight_name);
            tvDepartureTime = (FontTextView) v.findViewById(R.id.tv_dept_time);
            tvArriveTime = (FontTextView) v.findViewById(R.id.tv_arr_time);
            tvFromLoca = (FontTextView) v.findViewById(R.id.tv_fom_code);
            tvToLoca = (FontTextView) v.findViewById(R.id.tv_to_loc);
            tvTotal_time = (FontTextView) v.findViewById(R.id.tv_total_time);
            tvStops = (FontTextView) v.findViewById(R.id.tv_stop);

            tvDepartureTimeRet = (FontTextView) v.findViewById(R.id.tv_dept_time_ret);
            tvArriveTimeRet = (FontTextView) v.findViewById(R.id.tv_arr_time_ret);
            tvFromLocaRet = (FontTextView) v.findViewById(R.id.tv_fom_loc_ret);
            tvToLocaRet = (FontTextView) v.findViewById(R.id.tv_to_loc_ret);
            tvTotal_timeRet = (FontTextView) v.findViewById(R.id.tv_total_time_ret);
            tvStopsRet = (FontTextView) v.findViewById(R.id.tv_stop_ret);
            tvClass = (FontTextView) v.findViewById(R.id.tv_class);
            tvBestDeals = (FontTextView) v.findViewById(R.id.tv_best_deals);
            tvGrossPrice = (FontTextView) v.findViewById(R.id.tv_gross_price);
            tvNewPrice = (FontTextView) v.findViewById(R.id.tv_new_price);
            tvHandBag = (FontTextView) v.findViewById(R.id.tv_hand_bag);

            tvGrossPriceCurrency = (FontTextView) v.findViewById(R.id.tv_gross_price_cur);
            tvNewPriceCurrency = (FontTextView) v.findViewById(R.id.tv_new_price_cur);

            ivNextArrow = (ImageView) v.findViewById(R.id.iv_next_arrow);
        }

    }

    /**
     * Holds the count text and three tappable column areas. The img fields are text views that
     * display arrow strings rather than images.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private FontTextView txtTotalFlight;
        private LinearLayout llTime, llDuration, llPrice;
        private FontTextView imgTime, imgDuration, imgPrice;

        HeaderViewHolder(View mView) {
            super(mView);
            txtTotalFlight = (FontTextView) mView.findViewById(R.id.tv_flight_count);
            llTime = (LinearLayout) mView.findViewById(R.id.ll_time);
            llDuration = (LinearLayout) mView.findViewById(R.id.ll_duration);
            llPrice = (LinearLayout) mView.findViewById(R.id.ll_price);
            imgTime = (FontTextView) mView.findViewById(R.id.image_time);
            imgDuration = (FontTextView) mView.findViewById(R.id.image_duration);
            imgPrice = (FontTextView) mView.findViewById(R.id.image_price);
        }
    }

}
