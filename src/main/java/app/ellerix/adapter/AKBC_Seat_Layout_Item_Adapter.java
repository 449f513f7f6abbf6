/*
 * Fills a seat legend: each AKBC_Filter_Seats row gets an icon and label chosen from its StInfo
 * string. Matching ignores case and goes through a fixed chain in which the first match wins; a
 * value that matches nothing shows the same icon and label as "MR", "Others". The "AACIN" value
 * hides the row's icon and label instead of setting them. Holders are marked non-recyclable, so
 * those hidden views never carry over to other rows.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ellerix.model.AKBC_Filter_Seats;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;

import java.util.ArrayList;

public class AKBC_Seat_Layout_Item_Adapter extends RecyclerView.Adapter<AKBC_Seat_Layout_Item_Adapter.ViewHolder> {

    private ArrayList<AKBC_Filter_Seats> new_arrayList_Seats;
    private Context context;
    /**
     * Used both as a value to match and as the label shown, so a match like "co-traveller" still
     * displays "Co-traveller".
     */
    private String coTraveller = "Co-traveller";
    public AKBC_Seat_Layout_Item_Adapter(Context context, ArrayList<AKBC_Filter_Seats> new_arrayList_Seats) {
        this.context = context;
        this.new_arrayList_Seats = new_arrayList_Seats;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_seat_flights_scroll, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final AKBC_Seat_Layout_Item_Adapter.ViewHolder holder, final int position) {
        // No branch makes the views visible again, so reuse of a holder hidden for "AACIN" would
        // leave another row blank; turning recycling off avoids that at the cost of new views.
        holder.setIsRecyclable(false);
        AKBC_Filter_Seats data = new_arrayList_Seats.get(position);
        if(data.getStInfo().equalsIgnoreCase("PRS")) {
            holder.img_seat.setImageResource(R.drawable.ic_seat_premium);
            holder.txt_seatnm.setText("Premium");
        } else if(data.getStInfo().equalsIgnoreCase("WIN")){
            holder.img_seat.setImageResource(R.drawable.ic_seat_window);
            holder.txt_seatnm.setText("Window/Aisle");
        }else if(data.getStInfo().equalsIgnoreCase("EES")){
            holder.img_seat.setImageResource(R.drawable.ic_seat_emergency);
            holder.txt_seatnm.setText("Emergency Row");
        }else if(data.getStInfo().equalsIgnoreCase("")){
            holder.img_seat.setImageResource(R.drawable.ic_seat_na);
            holder.txt_seatnm.setText("N/A");
        }else if(data.getStInfo().equalsIgnoreCase("FS")){
            holder.img_seat.setImageResource(R.drawable.ic_seat_free);
            holder.txt_seatnm.setText("Free");
        }else if(data.getStInfo().equalsIgnoreCase("SM")){
            holder.img_seat.setImageResource(R.drawable.ic_seat_spicemax);
            holder.txt_seatnm.setText("Spice Max");
        }else if(data.getStInfo().equalsIgnoreCase("PS")){
            holder.img_seat.setImageResource(R.drawable.ic_seat_preferred);
            holder.txt_seatnm.setText("Preferred");
        }else if(data.getStInfo().equalsIgnoreCase("MR")){
            holder.img_seat.setImageResource(R.drawable.ic_seat_other);
            holder.txt_seatnm.setText("Others");
        }else if(data.getStInfo().equalsIgnoreCase("Reserved")){
            holder.img_seat.setImageResource(R.drawable.ic_seat_reserve);
            holder.txt_seatnm.setText("Reserve");
        }else if(data.getStInfo().equalsIgnoreCase("AACIN")){
            // Hides both views rather than giving this value its own icon.
            holder.img_seat.setVisibility(View.GONE);
            holder.txt_seatnm.setVisibility(View.GONE);
        }else if(data.getStInfo().equalsIgnoreCase("All")){
            holder.img_seat.setImageResource(R.drawable.ic_seat_other);
            holder.txt_seatnm.setText("Available");
        }else if(data.getStInfo().equalsIgnoreCase(coTraveller)){
            holder.img_seat.setImageResource(R.drawable.ic_seat_selected);
            holder.txt_seatnm.setText(coTraveller);
        }
        else {
            // Fallback for any value not listed above.
            holder.img_seat.setImageResource(R.drawable.ic_seat_other);
            holder.txt_seatnm.setText("Others");
        }
    }

    @Override
    public int getItemCount() {
        return new_arrayList_Seats.size();
    }

    /**
     * Static, so it holds no reference to the adapter; only the two views are cached.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private FontTextView txt_seatnm;
        private ImageView img_seat;

        ViewHolder(View v) {
            super(v);
            txt_seatnm = v.findViewById(R.id.txt_seatnm);
            img_seat = v.findViewById(R.id.img_seat);
        }
    }
}
