package app.ellerix.activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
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

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.database.Resent_History;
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

public class AKBC_Availability_Dom_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, GetRoundTripFilterList
        , View.OnTouchListener
        , View.OnClickListener {

    private Context context;

    private List<AKBC_AirlinesDetailsInfo> mList_airlines_csv;

    /**
     * Position of the highlighted row in the onward list.
     */
    private int mSelectedItemOw = 0;

    /**
     * Holds index strings that are compared against each flight's getIndex() to decide whether
     * that row shows the rsf price.
     */
    private List<String> mList_ret_click_combination_indexs = new ArrayList<>();

    /**
     * Binds one-way flight rows for the round-trip screen. The row highlight and
     * return-combination pricing read state from the enclosing activity, not from adapter fields.
     */
    class AKBC_Flight_One_Way_Adapter extends RecyclerView.Adapter<AKBC_Flight_One_Way_Adapter.ViewHolder> {

        private List<AKBC_FlightListItem> flightList;
        private List<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
        private Context context;
        private String country_selected;
        private SharedPreferences sharedPreferences;
        private boolean layoutStatus;

        AKBC_Flight_One_Way_Adapter(Context context, List<AKBC_FlightListItem> flightList, List<AKBC_AirlinesDetailsInfo>
                mList_airlines_csv, List<String> mList_ret_click_combination_indexs,boolean layoutStatus) {
            this.context = context;
            this.flightList = flightList;
            this.mList_airlines_csv = mList_airlines_csv;
            // country_selected falls back to "INR" when no preference is stored.
            sharedPreferences = SharedPreferencesManager.getPreferencesInstance(context);
            country_selected = sharedPreferences.getString(context.getString(R.string.str_preference_country_selected),
                    "INR");
            this.layoutStatus = layoutStatus;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_one_way_flight_availability, parent, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            String ref_air_logo = flightList.get(position).getVac();

            // Prefixed carrier codes are reduced to the base code so they share one logo asset,
            // e.g. "CSG" becomes "SG". Only the logo uses the mapped code; the flight number below
            // still shows the raw getVac(). A null code throws here.
            switch (ref_air_logo) {
                case "C6E":
                    ref_air_logo = "6E";
                    break;
                case "CG8":
                case "FG8":
                case "KG8":
                    ref_air_logo = "G8";
                    break;
                case "CSG":
                case "TSG":
                case "PSG":
                    ref_air_logo = "SG";
                    break;
            }

            // The fare tag is compared ignoring case. The final else hides the label so that
            // recycled rows without a tag don't keep an old label.
            if (flightList.get(position).gettFare().equalsIgnoreCase("hbo") ||
                    flightList.get(position).gettFare().equalsIgnoreCase("lite")) {
                holder.tvHandBag.setVisibility(View.VISIBLE);
                holder.tvHandBag.setText(context.getString(R.string.hb_only));
            } else if(flightList.get(position).gettFare().equalsIgnoreCase("flex")){
                holder.tvHandBag.setVisibility(View.VISIBLE);
                holder.tvHandBag.setText(context.getString(R.string.flex));
            }else if(flightList.get(position).gettFare().equalsIgnoreCase("nm")){
                holder.tvHandBag.setVisibility(View.VISIBLE);
                holder.tvHandBag.setText(context.getString(R.string.no_meals));
            }else {
                holder.tvHandBag.setVisibility(View.GONE);
            }
            // Characters 11 to 15 of the timestamp are shown, so a value like
            // "yyyy-MM-ddTHH:mm:ss" yields "HH:mm". Both times must be at least 16 characters long
            // or substring throws.
            String arrTime = flightList.get(position).getArrTime().substring(11, 16);
            String depTime = flightList.get(position).getDepTime().substring(11, 16);

            // Only the row at mSelectedItemOw gets the grey background; every other row is reset
            // to white.
            if (position == mSelectedItemOw) {
                holder.itemView.setBackgroundColor(getResources().
                        getColor(R.color.list_selector_light_grey));
            } else {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.white));
            }

            // The next arrow only appears when the group count is something other than "1" or "0",
            // i.e. when there is more than one fare to browse.
            if (flightList.get(position).getGrpcnt().equalsIgnoreCase("1") ||
                    flightList.get(position).getGrpcnt().equalsIgnoreCase("0")) {
                holder.ivNextArrow.setVisibility(View.GONE);
            } else {
                holder.ivNextArrow.setVisibility(View.VISIBLE);
            }

            holder.tvDepartureTime.setText(depTime);
            holder.tvArriveTime.setText(arrTime);
            holder.tvFromLoca.setText(flightList.get(position).getFrom());
            holder.tvToLoca.setText(flightList.get(position).getTo());

            holder.tvNewPriceCurrency.setText("\u20b9");

            // "0" shows the non-stop label, "1" shows "1 " plus the one-stop label, and any other
            // value is shown as its number plus the plural label.
            if (flightList.get(position).getStops().equalsIgnoreCase("0")) {
                holder.tvStops.setText(context.getString(R.string.str_non_stop));
            } else if (flightList.get(position).getStops().equalsIgnoreCase("1")) {
                holder.tvStops.setText(flightList.get(position).getStops() + " "
                        + context.getString(R.string.str_one_stop));
            } else {
                holder.tvStops.setText(flightList.get(position).getStops() + " "
                        + context.getString(R.string.stops));
            }
            // Airline logo from assets, falling back to a generic icon
            Bitmap b = Utils.getBitmapFromAsset(context, ref_air_logo + ".png");
            if(b!=null)
                holder.ivAirlineFlag.setImageBitmap(b);
            else
                holder.ivAirlineFlag.setImageResource(R.drawable.flight_icon);

            // The loop has no break, so when several entries match, the last one sets the name.
            // When none match, the recycled holder keeps the previous row's airline name.
            if (mList_airlines_csv.size() > 0) {
                for (int j = 0; j < mList_airlines_csv.size(); j++) {
                    if (flightList.get(position).getVac().equalsIgnoreCase(mList_airlines_csv.get(j).getVac())) {
                        holder.tvFlightName.setText(mList_airlines_csv.get(j).getAirLineName());
                    }
                }
            }

            holder.tvNewPrice.setText(flightList.get(position).getNtFr());
            holder.tvFlightNO.setText(flightList.get(position).getVac() + "-" + flightList.get(position).getFltno());

            try {

                // The span text is expected to have the shape "02h 15m", where characters 0-1 and
                // 5-6 are the numbers that get bolded and coloured. If the text is shorter than 7
                // characters, setSpan throws and the catch shows it unstyled.
                SpannableStringBuilder builder = new SpannableStringBuilder(flightList.get(position).getSpan());
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 5, 7,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tvTotal_time.setText(builder);

            } catch (Exception e) {
                e.printStackTrace();
                holder.tvTotal_time.setText(flightList.get(position).getSpan());
            }


            // Rows found in the return-click combinations show the rsf price instead of the net fare
            if (mList_ret_click_combination_indexs.size() > 0) {
                if (mList_ret_click_combination_indexs.contains(flightList.get(position).getIndex())) {
                    holder.rsfprice.setVisibility(View.VISIBLE);
                    holder.rsfpricers.setVisibility(View.VISIBLE);

                    holder.tvNewPrice.setVisibility(View.GONE);
                    holder.tvNewPriceCurrency.setVisibility(View.GONE);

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

        @Override
        public int getItemCount() {
            return flightList.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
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
            private FontTextView tvBestDeals;
            private FontTextView tvNewPrice;
            private FontTextView tvNewPriceCurrency;
            private ImageView ivNextArrow;
            private FontTextView tvHandBag;
            LinearLayout ll_left_click;

            private FontTextView rsfprice;
            private FontTextView rsfpricers;

            LinearLayout ll_rt_ow_main_item;
            View ll_rt_ow_item;


            ViewHolder(View itemView) {
                super(itemView);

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
                tvBestDeals = (FontTextView) itemView.findViewById(R.id.tv_best_deals);
                tvNewPrice = (FontTextView) itemView.findViewById(R.id.tv_new_price);
                tvNewPriceCurrency = (FontTextView) itemView.findViewById(R.id.tv_new_price_cur);
                ivNextArrow = (ImageView) itemView.findViewById(R.id.iv_next_arrow);
                tvHandBag = (FontTextView) itemView.findViewById(R.id.tv_hand_bag);
                ll_left_click = (LinearLayout) itemView.findViewById(R.id.ll_right_click);
                rsfprice = (FontTextView) itemView.findViewById(R.id.rsfprice);
                rsfpricers = (FontTextView) itemView.findViewById(R.id.rsfpricers);

                ll_rt_ow_main_item = (LinearLayout) itemView.findViewById(R.id.ll_rt_ow_main_item);
                ll_rt_ow_item = itemView.findViewById(R.id.ll_rt_ow_item);

            }
        }

        /**
         * Returns the adapter's own list reference, so it reflects any sort already applied.
         */
        List<AKBC_FlightListItem> getFilghtListOnward() {
            return this.flightList;
        }

        /**
         * Sorts the list passed to the constructor in place. The adapter holds that same
         * reference, so the caller's list is reordered too. getNtFr() must parse as a double, or
         * Double.valueOf throws.
         */
        void sortByPriceAsc() {

            Comparator<AKBC_FlightListItem> compByprice = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem lhs, AKBC_FlightListItem rhs) {
                    return Double.compare(Double.valueOf(lhs.getNtFr()), Double.valueOf(rhs.getNtFr()));
                }
            };

            Collections.sort(flightList, compByprice);

            notifyDataSetChanged();
        }

        /**
         * Same as ascending but with the arguments of Double.compare swapped, so the highest fare
         * comes first.
         */
        void sortByPriceDesc() {

            Comparator<AKBC_FlightListItem> compByprice = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem lhs, AKBC_FlightListItem rhs) {
                    return Double.compare(Double.valueOf(rhs.getNtFr()), Double.valueOf(lhs.getNtFr()));
                }
            };

            Collections.sort(flightList, compByprice);
            notifyDataSetChanged();
        }

        /**
         * getTimeInMinutes() is parsed with Double.valueOf, so it must be a numeric string;
         * non-numeric text throws NumberFormatException.
         */
        void sortByDurationAsc() {
            Comparator<AKBC_FlightListItem> compByTime = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem lhs, AKBC_FlightListItem rhs) {
                    return Double.compare(Double.valueOf(lhs.getTimeInMinutes()), Double.valueOf(rhs.getTimeInMinutes()));
                }
            };

            Collections.sort(flightList, compByTime);
            notifyDataSetChanged();
        }

        /**
         * Swapped comparison order gives the longest duration first.
         */
        void sortByDurationDesc() {

            Comparator<AKBC_FlightListItem> compByprice = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem lhs, AKBC_FlightListItem rhs) {
                    return Double.compare(Double.valueOf(rhs.getTimeInMinutes()),
                            Double.valueOf(lhs.getTimeInMinutes()));
                }
            };

            Collections.sort(flightList, compByprice);
            notifyDataSetChanged();
        }

        /**
         * getDepTime_forSort() must hold a numeric string that parses as a double for this
         * ordering to work.
         */
        void sortByDepartureAsc() {
            Comparator<AKBC_FlightListItem> compByTime = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem lhs, AKBC_FlightListItem rhs) {
                    return Double.compare(Double.valueOf(lhs.getDepTime_forSort()), Double.valueOf(rhs.getDepTime_forSort()));
                }
            };
            Collections.sort(flightList, compByTime);
            notifyDataSetChanged();
        }

        /**
         * Swapped comparison order gives the latest departure first.
         */
        void sortByDepartureDesc() {

            Comparator<AKBC_FlightListItem> compByprice = new Comparator<AKBC_FlightListItem>() {
                @Override
                public int compare(AKBC_FlightListItem lhs, AKBC_FlightListItem rhs) {
                    return Double.compare(Double.valueOf(rhs.getDepTime_forSort()), Double.valueOf(lhs.getDepTime_forSort()));
                }
            };

            Collections.sort(flightList, compByprice);
            notifyDataSetChanged();
        }
    }


    /**
     * Orders Resent_History entries with higher ids first. Equal ids return -1, never 0.
     */
    class MySearchComp implements Comparator<Resent_History>{

        @Override
        public int compare(Resent_History endTime, Resent_History endProxy) {
            if(endTime.getId() < endProxy.getId()){
                return 1;
            }else{
                return -1;
            }
        }
    }
}
