/*
 * Binds a list of selected seat SSR entries into RecyclerView rows. Each row shows the from and to
 * city, seat description, flight number, a fixed sector icon and an airline logo loaded from
 * assets. The ViewHolder looks up its views once per inflated row, and onBindViewHolder fills them
 * from the item at the given position each time a row is shown or recycled.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ellerix.model.AKBC_SSR_Selected;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.ArrayList;

public class AKBC_Seat_SSR_Adapter extends RecyclerView.Adapter<AKBC_Seat_SSR_Adapter.ViewHolder> {

    /**
     * Kept as the caller's own list, not a copy, so later edits by the owner show up only after
     * the adapter is notified; it must not be null, as getItemCount reads its size.
     */
    private ArrayList<AKBC_SSR_Selected> ssr_list;
    private Context context;

    public AKBC_Seat_SSR_Adapter(Context context, ArrayList<AKBC_SSR_Selected> list) {
        this.ssr_list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still applies its layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_ssr_seat_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.tv_ow_sector.setText(ssr_list.get(position).getFrom_city());
        holder.tv_ret_sector.setText(ssr_list.get(position).getTo_city());
        holder.tv_seat.setText(ssr_list.get(position).getDesc());
        holder.tv_airlinenumber.setText(ssr_list.get(position).getFlightNumber());

        // Every row gets the one-way sector icon, whatever the item holds.
        holder.img_sector.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ow_section));


        // Both branches are needed because holders are reused, so a row would otherwise keep the
        // previous item's visibility. getDesc must not return null here, since this check sits
        // outside the try.
        if (!ssr_list.get(position).getDesc().isEmpty()) {

            holder.rv_selected.setVisibility(View.VISIBLE);

        }else {
            holder.rv_selected.setVisibility(View.GONE);
        }
        // Any exception, including a null airline code, is only printed, and the logo image is
        // left as it was.
        try {
            String AirlineCode = ssr_list.get(position).getAirline();

            // Map carrier variants to the base airline code used for the logo asset
            if (AirlineCode.equals("C6E")) {
                AirlineCode = "6E";
            } else if (AirlineCode.equals("CG8") || AirlineCode.equals("FG8") || AirlineCode.equals("KG8")) {
                AirlineCode = "G8";
            } else if (AirlineCode.equals("CSG") || AirlineCode.equals("PSG") || AirlineCode.equals("TSG")) {
                AirlineCode = "SG";
            }

            // For example, "CG8" becomes "G8" and loads "G8.png"; a code not listed, such as "AI",
            // loads "AI.png" unchanged. A null bitmap falls back to flight_icon.
            Bitmap bitmap = Utils.getBitmapFromAsset(context, AirlineCode + ".png");
            if (bitmap != null)
                holder.img_airline.setImageBitmap(bitmap);
            else
                holder.img_airline.setImageResource(R.drawable.flight_icon);
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    @Override
    public int getItemCount() {
        return ssr_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private FontTextView tv_ow_sector, tv_ret_sector,tv_seat,tv_airlinenumber;
         private RelativeLayout mLayout_grp, rv_selected;
        private ImageView img_airline, img_sector;

        public ViewHolder(View view) {
            super(view);

            tv_ow_sector = view.findViewById(R.id.tv_ow_sector);
            tv_ret_sector = view.findViewById(R.id.tv_ret_sector);
            img_airline = view.findViewById(R.id.img_airline);
            // The view with this id must be an AppCompatImageView, or the cast throws
            // ClassCastException when the row is created.
            img_sector = (AppCompatImageView) view.findViewById(R.id.img_sector);
            mLayout_grp = view.findViewById(R.id.mLayout_grp);
            rv_selected = view.findViewById(R.id.rv_selected);
            tv_seat = view.findViewById(R.id.tv_seat);
            tv_airlinenumber = view.findViewById(R.id.tv_airlinenumber);

         }
    }
}
