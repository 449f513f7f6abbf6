/*
 * Lists one passenger's chosen extras, one AKBC_SSR_Selected per row, with route, description and
 * airline logo. Rows are grouped under a section header: the header shows on the first row and
 * wherever the type differs from the row above, so the list is expected to be ordered by type. The
 * header text comes from string resources by type, with a "Free" tag on zero-priced meals. Tapping
 * a row opens AKBC_SSR_Activity, passing every meal, baggage, seat and pricing list given to the
 * constructor, plus the passenger values and the tapped row's type as the tab. The adapter keeps
 * those lists by reference and only reads them.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ellerix.activity.AKBC_SSR_Activity;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_SSRListItem;
import app.ellerix.model.AKBC_SSR_Selected;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.ArrayList;

public class AKBC_SSR_SinglePaxPage_Adapter extends RecyclerView.Adapter<AKBC_SSR_SinglePaxPage_Adapter.ViewHolder> {

    private ArrayList<AKBC_SSR_Selected> ssr_list;
    private ArrayList<AKBC_SSRListItem> arraylist_ssr_meal, arraylist_ssr_baggage;
    private ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow, mArrayList_pricing_ret, mArrayList_pricing_ow3, mArrayList_pricing_ow4;
    private Context context;
    /**
     * Value given by the caller, passed to the next screen as the string extra "pos".
     */
    private int pos = -1;
    private String FullName = "", paxType = "";
    /**
     * Replaced by the constructor argument; it is only forwarded in the intent.
     */
    private ArrayList<AKBC_SSR_Selected> mList_Seat_Selected = new ArrayList<>();

    public AKBC_SSR_SinglePaxPage_Adapter(Context context, ArrayList<AKBC_SSR_Selected> ssr_list, ArrayList<AKBC_SSRListItem> arraylist_ssr_meal,
                                          ArrayList<AKBC_SSRListItem> arraylist_ssr_baggage, int pos, String FullName, ArrayList<AKBC_SSR_Selected> mList_Seat_Selected, String paxType,
                                          ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow,
                                          ArrayList<AKBC_FlightListItem> mArrayList_pricing_ret,
                                          ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow3,
                                          ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow4) {
        this.ssr_list = ssr_list;
        this.context = context;
        this.arraylist_ssr_meal = arraylist_ssr_meal;
        this.arraylist_ssr_baggage = arraylist_ssr_baggage;
        this.pos = pos;
        this.FullName = FullName;
        this.paxType = paxType;
        this.mList_Seat_Selected = mList_Seat_Selected;
        this.mArrayList_pricing_ow = mArrayList_pricing_ow;
        this.mArrayList_pricing_ret = mArrayList_pricing_ret;
        this.mArrayList_pricing_ow3 = mArrayList_pricing_ow3;
        this.mArrayList_pricing_ow4 = mArrayList_pricing_ow4;
    }

    @Override
    public AKBC_SSR_SinglePaxPage_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_ssr_singlepage_listview, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final AKBC_SSR_SinglePaxPage_Adapter.ViewHolder holder, final int position) {
        holder.tv_ow_sector.setText(ssr_list.get(position).getFrom_city());
        holder.tv_ret_sector.setText(ssr_list.get(position).getTo_city());
        holder.tv_mealname.setText(ssr_list.get(position).getDesc());
        holder.img_sector.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ow_section));

        // For types MEAL, MEAL, BAGGAGE the header shows on rows 0 and 2 and is hidden on row 1;
        // the comparison ignores case.
        if (position > 0) {
            if (ssr_list.get(position).getSSRType().equalsIgnoreCase(ssr_list.get(position - 1).getSSRType())) {
                holder.rl_header.setVisibility(View.GONE);
            } else {
                holder.rl_header.setVisibility(View.VISIBLE);
                holder.tv_header.setText(ssr_list.get(position).getSSRType());
            }
        } else {
            holder.rl_header.setVisibility(View.VISIBLE);
        }

        // Reset first so a recycled holder does not keep the "Free" tag from its earlier row.
        holder.tv_free.setVisibility(View.GONE);
        // Any type other than MEAL or BAGGAGE gets the seat label.
        if (ssr_list.get(position).getSSRType().equalsIgnoreCase("MEAL")) {
            holder.tv_header.setText(context.getString(R.string.str_mealtxt));
            // Only meals get the tag, and only when the amount is exactly zero.
            if (ssr_list.get(position).getAmount().doubleValue() == 0.0) {
                holder.tv_free.setVisibility(View.VISIBLE);
            } else {
                holder.tv_free.setVisibility(View.GONE);
            }
        } else if (ssr_list.get(position).getSSRType().equalsIgnoreCase("BAGGAGE")) {
            holder.tv_header.setText(context.getString(R.string.str_baggagetxt));
        } else {
            holder.tv_header.setText(context.getString(R.string.str_seattxt));
        }

        // Same code-to-logo mapping as the meal and baggage list; any exception is printed and the
        // previous image stays.
        try {
            String airline = ssr_list.get(position).getAirline();
            // Shared logo files, for example "CSG", "PSG" and "TSG" all load "SG.png"; other codes
            // load their own name.
            switch (airline) {
                case "C6E":
                    airline = "6E";
                    break;

                case "CG8":
                case "FG8":
                case "KG8":
                    airline = "G8";
                    break;

                case "CSG":
                case "PSG":
                case "TSG":
                    airline = "SG";
                    break;
            }
            Bitmap bitmap = Utils.getBitmapFromAsset(context, airline + ".png");
            if (bitmap!=null) {
                holder.img_airline.setImageBitmap(bitmap);
            }
            else {
                holder.img_airline.setImageResource(R.drawable.flight_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener captures this bind's position to choose the tab; the lists go into the
        // intent as Serializable extras under their field names.
        holder.mLayout_grp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, AKBC_SSR_Activity.class);
                i.putExtra("arraylist_ssr_meal", arraylist_ssr_meal);
                i.putExtra("arraylist_ssr_baggage", arraylist_ssr_baggage);
                // Sent as text, for example 2 becomes "2", so the receiver reads it as a string
                // extra.
                i.putExtra("pos", "" + pos);
                i.putExtra("paxName", FullName);
                i.putExtra("paxType", paxType);
                i.putExtra("tab", ssr_list.get(position).getSSRType());
                i.putExtra("mList_Seat_Selected", mList_Seat_Selected);
                i.putExtra("mArrayList_pricing_ow", mArrayList_pricing_ow);
                i.putExtra("mArrayList_pricing_ret", mArrayList_pricing_ret);
                i.putExtra("mArrayList_pricing_ow3", mArrayList_pricing_ow3);
                i.putExtra("mArrayList_pricing_ow4", mArrayList_pricing_ow4);

                context.startActivity(i);
            }
        });


    }

    @Override
    public int getItemCount() {
        return ssr_list.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private FontTextView tv_ow_sector, tv_header, tv_ret_sector, tv_mealname, tv_free;
        private ImageView img_airline, img_sector;
        private RelativeLayout mLayout_grp, rl_header;

        public ViewHolder(View v) {
            super(v);
            tv_ow_sector = v.findViewById(R.id.tv_ow_sector);
            tv_header = v.findViewById(R.id.tv_header);
            tv_ret_sector = v.findViewById(R.id.tv_ret_sector);
            img_airline = v.findViewById(R.id.img_airline);
            img_sector = v.findViewById(R.id.img_sector);
            mLayout_grp = v.findViewById(R.id.mLayout_grp);
            tv_mealname = v.findViewById(R.id.tv_mealname);
            rl_header = v.findViewById(R.id.rl_header);
            tv_free = v.findViewById(R.id.tv_free);
        }
    }
}
