package app.ellerix.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Round-trip domestic flight availability screen.
 */
public class AKBC_Availability_Dom_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, GetRoundTripFilterList, View.OnTouchListener, View.OnClickListener {

    private Context context;

    //list
    private List<AKBC_AirlinesDetailsInfo> mList_airlines_csv;

    //variables
    private int mSelectedItemRet = 0;

    private List<String> mList_ow_click_combination_indexs = new ArrayList<>();

    // Flight list adapter: binds flight rows to their views and sorts the list by price, duration and departure time
    class AKBC_Flight_Round_Trip_Adapter extends RecyclerView.Adapter<AKBC_Flight_Round_Trip_Adapter.ViewHolder> {

        private Context context;
        private List<AKBC_FlightListItem> flightList;
        private List<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
        private SharedPreferences sharedPreferences;
        private String country_selected;
        private boolean layoutStatus = false;

        // Provide a reference to the views for each data item Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView ivAirlineFlag;
            private FontTextView tvFlightNO, tvFlightName, tvHandBag, tvDepartureTime, tvArriveTime, tvFromLoca, tvToLoca,
                    tvTotal_time, tvStops, tvClass, tvBestDeals, tvNewPrice, tvNewPriceCurrency;
            LinearLayout ll_right_click;
            private FontTextView rsfprice, rsfpricers;
            LinearLayout ll_rt_ow_main_item;

            ViewHolder(View itemLayoutView) {
                super(itemLayoutView);

                ivAirlineFlag = (ImageView) itemLayoutView.findViewById(R.id.iv_ariline);
                tvFlightNO = (FontTextView) itemLayoutView.findViewById(R.id.tv_flight_no);
                tvFlightName = (FontTextView) itemLayoutView.findViewById(R.id.tv_flight_name);
                tvHandBag = (FontTextView) itemLayoutView.findViewById(R.id.tv_hand_bag);
                tvDepartureTime = (FontTextView) itemLayoutView.findViewById(R.id.tv_dept_time);
                tvArriveTime = (FontTextView) itemLayoutView.findViewById(R.id.tv_arr_time);
                tvFromLoca = (FontTextView) itemLayoutView.findViewById(R.id.tv_fom_code);
                tvToLoca = (FontTextView) itemLayoutView.findViewById(R.id.tv_to_loc);
                tvTotal_time = (FontTextView) itemLayoutView.findViewById(R.id.tv_total_time);
                tvStops = (FontTextView) itemLayoutView.findViewById(R.id.tv_stop);
                tvClass = (FontTextView) itemLayoutView.findViewById(R.id.tv_class);
                tvBestDeals = (FontTextView) itemLayoutView.findViewById(R.id.tv_best_deals);
                tvNewPrice = (FontTextView) itemLayoutView.findViewById(R.id.tv_new_price);
                tvNewPriceCurrency = (FontTextView) itemLayoutView.findViewById(R.id.tv_new_price_cur);
                ll_right_click = (LinearLayout) itemLayoutView.findViewById(R.id.ll_right_click);
                rsfprice = (FontTextView) itemLayoutView.findViewById(R.id.rsfprice);
                rsfpricers = (FontTextView) itemLayoutView.findViewById(R.id.rsfpricers);
                ll_rt_ow_main_item = (LinearLayout) itemLayoutView.findViewById(R.id.ll_rt_ow_main_item);
            }
        }

        // Pass in the flight and airline lists into the constructor
        AKBC_Flight_Round_Trip_Adapter(Context context, List<AKBC_FlightListItem> flightList,
                                       List<AKBC_AirlinesDetailsInfo> mList_airlines_csv, List<String> mList_ow_click_combination_indexs, boolean layoutStatus) {
            this.context = context;
            // Keeps a reference to the caller's list rather than a copy. The sort methods below
            // reorder that same list.
            this.flightList = flightList;
            this.mList_airlines_csv = mList_airlines_csv;
            sharedPreferences = SharedPreferencesManager.getPreferencesInstance(context);

            // Falls back to "INR" when no country preference has been stored.
            country_selected = sharedPreferences.getString(context.getString(R.string.str_preference_country_selected), "INR");

            this.layoutStatus = layoutStatus;
        }

        // Usually involves inflating a layout from XML and returning the holder
        @Override
        public AKBC_Flight_Round_Trip_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate the custom layout
            View flightListView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_round_trip_flight_availability, parent, false);
            // Return a new holder instance
            ViewHolder viewHolder = new ViewHolder(flightListView);
            return viewHolder;
        }

        // Involves populating data into the item through holder
        @Override
        public void onBindViewHolder(AKBC_Flight_Round_Trip_Adapter.ViewHolder holder, final int position) {

            // map fare-specific carrier codes to the code used for the airline logo
            String str_flight_code = flightList.get(position).getVac();
            // Maps several fare-variant carrier codes onto one base code, used only to pick the
            // logo asset. The flight number and airline-name lookup below still use the unmapped
            // getVac(). Unlisted codes pass through unchanged, and a null code throws here.
            switch (str_flight_code) {
                case "C6E"://indigo
                    str_flight_code = "6E";
                    break;
                case "FG8":
                case "KG8":
                case "CG8":
                    str_flight_code = "G8";
                    break;
                case "PSG":
                case "TSG":
                case "CSG":
                    str_flight_code = "SG";
                    break;
            }

            // Takes characters 11 to 15 as the "HH:mm" clock time, so both times must be at least
            // 16 characters long with the time starting at index 11. For example,
            // "yyyy-MM-ddTHH:mm:ss" gives "HH:mm". A shorter string throws
            // StringIndexOutOfBoundsException.
            String arr_time = flightList.get(position).getArrTime().substring(11, 16);
            String dep_time = flightList.get(position).getDepTime().substring(11, 16);

            //select row
            if (position == mSelectedItemRet)
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.list_selector_light_grey));
            else
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.white));

            // Fare type is matched case-insensitively. "hbo" and "lite" share the hand-bag label,
            // and any other value hides the view so a recycled row drops its old label.
            if (flightList.get(position).gettFare().equalsIgnoreCase("hbo") || flightList.get(position).gettFare().equalsIgnoreCase("lite")) {
                holder.tvHandBag.setVisibility(View.VISIBLE);
                holder.tvHandBag.setText(context.getString(R.string.hb_only));
            } else {
                if (flightList.get(position).gettFare().equalsIgnoreCase("flex")) {
                    holder.tvHandBag.setVisibility(View.VISIBLE);
                    holder.tvHandBag.setText(context.getString(R.string.flex));
                } else {
                    if (flightList.get(position).gettFare().equalsIgnoreCase("nm")) {
                        holder.tvHandBag.setVisibility(View.VISIBLE);
                        holder.tvHandBag.setText(context.getString(R.string.no_meals));
                    } else {
                        holder.tvHandBag.setVisibility(View.GONE);
                    }
                }
            }

            //assign to respective fields
            holder.tvDepartureTime.setText(dep_time);
            holder.tvArriveTime.setText(arr_time);
            holder.tvFromLoca.setText(flightList.get(position).getFrom());
            holder.tvToLoca.setText(flightList.get(position).getTo());
            holder.tvNewPriceCurrency.setText("₹");

            // Stops arrive as text. "0" gets the non-stop label, while any other value is shown as
            // the number followed by the singular or plural label.
            if (flightList.get(position).getStops().equalsIgnoreCase("0")) {
                holder.tvStops.setText(context.getString(R.string.str_non_stop));
            } else if (flightList.get(position).getStops().equalsIgnoreCase("1")) {
                holder.tvStops.setText(flightList.get(position).getStops() + " " + context.getString(R.string.str_one_stop));
            } else {
                holder.tvStops.setText(flightList.get(position).getStops() + " " + context.getString(R.string.stops));
            }

            // Looks for an asset named after the mapped code, for example "6E.png", and falls back
            // to the generic icon when none is found.
            Bitmap flightIconImage = Utils.getBitmapFromAsset(context, str_flight_code + ".png");
            if (flightIconImage != null) {
                holder.ivAirlineFlag.setImageBitmap(flightIconImage);
            } else {
                holder.ivAirlineFlag.setImageResource(R.drawable.flight_icon);
            }

            // The loop does not break, so the last matching airline entry wins. When nothing
            // matches, the name text is left unchanged.
            if (mList_airlines_csv.size() > 0) {
                for (int i = 0; i < mList_airlines_csv.size(); i++) {
                    if (flightList.get(position).getVac().equalsIgnoreCase(mList_airlines_csv.get(i).getVac())) {
                        holder.tvFlightName.setText(mList_airlines_csv.get(i).getAirLineName());
                    }
                }
            }

            // This value is always overwritten by one of the branches at the end of the method.
            holder.tvNewPrice.setText(flightList.get(position).getNtFr());

            holder.tvFlightNO.setText(flightList.get(position).getVac() + "-" + flightList.get(position).getFltno());

            String str_duration = flightList.get(position).getSpan();
            try {

                // show duration in different font
                SpannableStringBuilder ssb = new SpannableStringBuilder(str_duration);
                // Bolds and blackens characters 0–1 and 5–6 of the duration text, so the string
                // needs at least 7 characters. If it is shorter, setSpan throws, and the catch
                // below shows the unstyled span instead.
                ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new StyleSpan(Typeface.BOLD), 5, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 5, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvTotal_time.setText(ssb);

            } catch (Exception e) {
                e.printStackTrace();
                holder.tvTotal_time.setText(flightList.get(position).getSpan());
            }

            // check this index available in this combination of legs
            if (mList_ow_click_combination_indexs.size() > 0) {

                // Rows whose index is in the outer combination list show the rsf price and hide
                // the normal price. Every branch sets all four visibilities because recycled
                // holders keep the state from their previous row.
                if (mList_ow_click_combination_indexs.contains(flightList.get(position).getIndex())) {
                    holder.rsfprice.setVisibility(View.VISIBLE);
                    holder.rsfpricers.setVisibility(View.VISIBLE);
                    holder.tvNewPrice.setVisibility(View.GONE);
                    holder.tvNewPriceCurrency.setVisibility(View.GONE);
                    // tvNewPrice and rsfprice get the same value in every branch, so whichever of
                    // them is visible shows the price that belongs to the branch.
                    holder.tvNewPrice.setText(flightList.get(position).getRsfprice());
                    holder.rsfprice.setText(flightList.get(position).getRsfprice());
                } else {
                    holder.rsfprice.setVisibility(View.GONE);
                    holder.rsfpricers.setVisibility(View.GONE);
                    holder.tvNewPrice.setVisibility(View.VISIBLE);
                    holder.tvNewPriceCurrency.setVisibility(View.VISIBLE);
                    holder.tvNewPrice.setText(flightList.get(position).getNtFr());
                    holder.rsfprice.setText(flightList.get(position).getNtFr());
                }

            } else {
                holder.rsfprice.setVisibility(View.GONE);
                holder.rsfpricers.setVisibility(View.GONE);
                holder.tvNewPrice.setVisibility(View.VISIBLE);
                holder.tvNewPriceCurrency.setVisibility(View.VISIBLE);
                holder.tvNewPrice.setText(flightList.get(position).getNtFr());
                holder.rsfprice.setText(flightList.get(position).getNtFr());
            }
        }

        // Returns the total count of items in the list
        @Override
        public int getItemCount() {
            return flightList.size();
        }

        /**
         * Returns the live list in its current sorted order, not a copy.
         */
        List<AKBC_FlightListItem> getFilghtListReturn() {
            return flightList;
        }

        void sortByPriceAsc() {
            Comparator<AKBC_FlightListItem> comparator = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem flightListItem, AKBC_FlightListItem flightListItem1) {
                    // Prices are kept as strings and parsed on every comparison. A non-numeric
                    // value throws NumberFormatException in the middle of the sort.
                    return Double.compare(Double.valueOf(flightListItem.getNtFr()), Double.valueOf(flightListItem1.getNtFr()));
                }
            };
            // Collections.sort is stable, so flights with equal keys keep their earlier relative
            // order. It sorts the list passed to the constructor in place, which also reorders it
            // for any other holder of that list.
            Collections.sort(flightList, comparator);
            // Redraws every row after the reorder. mSelectedItemRet holds a position, not a
            // flight, so the highlight stays on whatever row now sits at that position.
            notifyDataSetChanged();
        }

        void sortByPriceDesc() {
            Comparator<AKBC_FlightListItem> comparator = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem flightListItem, AKBC_FlightListItem flightListItem1) {
                    // Descending order comes from swapping the arguments, not from negating the
                    // result.
                    return Double.compare(Double.valueOf(flightListItem1.getNtFr()), Double.valueOf(flightListItem.getNtFr()));
                }
            };
            Collections.sort(flightList, comparator);
            notifyDataSetChanged();
        }

        void sortByDurationAsc() {
            Comparator<AKBC_FlightListItem> comparator = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem flightListItem, AKBC_FlightListItem flightListItem1) {
                    return Double.compare(Double.valueOf(flightListItem.getTimeInMinutes()), Double.valueOf(flightListItem1.getTimeInMinutes()));
                }
            };
            Collections.sort(flightList, comparator);
            notifyDataSetChanged();
        }

        void sortByDurationDesc() {
            Comparator<AKBC_FlightListItem> comparator = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem flightListItem, AKBC_FlightListItem flightListItem1) {
                    return Double.compare(Double.valueOf(flightListItem1.getTimeInMinutes()), Double.valueOf(flightListItem.getTimeInMinutes()));
                }
            };
            Collections.sort(flightList, comparator);
            notifyDataSetChanged();
        }

        void sortByDepartureAsc() {
            Comparator<AKBC_FlightListItem> comparator = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem flightListItem, AKBC_FlightListItem flightListItem1) {
                    return Double.compare(Double.valueOf(flightListItem.getDepTime_forSort()), Double.valueOf(flightListItem1.getDepTime_forSort()));
                }
            };
            Collections.sort(flightList, comparator);
            notifyDataSetChanged();
        }

        void sortByDepartureDesc() {
            Comparator<AKBC_FlightListItem> comparator = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem flightListItem, AKBC_FlightListItem flightListItem1) {
                    return Double.compare(Double.valueOf(flightListItem1.getDepTime_forSort()), Double.valueOf(flightListItem.getDepTime_forSort()));
                }
            };
            Collections.sort(flightList, comparator);
            notifyDataSetChanged();
        }
    }

}
