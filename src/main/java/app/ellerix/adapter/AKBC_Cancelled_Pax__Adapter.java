/*
 * Binds one row per passenger of a BookingData into a list of cancelled legs. For each passenger,
 * the onward and return blocks and their separators are shown only when the matching flag is set.
 * A shown block displays the name struck through, the route, a cancellation-id label with
 * cancelled_id on the next line, and a cancelled icon. Nothing is computed here; every value comes
 * from the BookingData or the constructor arguments.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ellerix.model.bookingdata.BookingData;
import app.ellerix.model.bookingdata.Pax;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;

public class AKBC_Cancelled_Pax__Adapter extends RecyclerView.Adapter<AKBC_Cancelled_Pax__Adapter.MyViewHolder> {

    private BookingData bookingData;
    private Context context;
    private String cancelled_id = "";


    /**
     * pCrg is accepted but not kept; context is kept so string resources can be read during
     * binding.
     */
    public AKBC_Cancelled_Pax__Adapter(Context context, String cancelled_id, String pCrg, BookingData bookingData) {
        this.context = context;
        this.cancelled_id = cancelled_id;
        this.bookingData = bookingData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_booking_cancelled_finalpax_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A null bookingData leaves the row unchanged, but getItemCount still needs it non-null.
        if (bookingData != null) {
            Pax pax;
            pax = bookingData.getPax().get(position);
            if (pax != null) {
                if (pax.getIsOwCheck()) {
                    holder.rl_onward.setVisibility(View.VISIBLE);
                    holder.v_separator.setVisibility(View.VISIBLE);
                    String name = pax.getTle() + ". " + pax.getFname() + " " + pax.getLname();
                    holder.txtPaxnm.setText(name);
                    // OR-ing into the current paint flags adds strike-through and keeps the view's
                    // other flags; this adapter never removes it.
                    holder.txtPaxnm.setPaintFlags(holder.txtPaxnm.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.txtTravelinfo.setText(bookingData.getFromCity() + " - " + bookingData.getToCity());
                    // The label is the cancel_id string resource, a newline, then the same
                    // cancelled_id on every row.
                    holder.tv_cancel_id.setText(context.getResources().getString(R.string.cancel_id) + "\n" + cancelled_id);
                    holder.ic_onward_status.setImageResource(R.drawable.ic_cancelled);
                } else {
                    // The separator is hidden along with the block, so a leg the passenger does
                    // not have leaves no divider.
                    holder.rl_onward.setVisibility(View.GONE);
                    holder.v_separator.setVisibility(View.GONE);
                }

                if (pax.getIsRetCheck()) {
                    String name;
                    holder.rl_return.setVisibility(View.VISIBLE);
                    holder.v_separator_return.setVisibility(View.VISIBLE);
                    name = pax.getTle() + ". " + pax.getFname() + " " + pax.getLname();
                    holder.txtPaxnm_return.setText(name);
                    holder.txtPaxnm_return.setPaintFlags(holder.txtPaxnm.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // The return route is the onward route reversed, ToCity - FromCity.
                    holder.txtTravelinfo_return.setText(bookingData.getToCity() + " - " + bookingData.getFromCity());
                    holder.tv_cancel_id_return.setText(context.getResources().getString(R.string.cancel_id) + "\n" + cancelled_id);
                    holder.ic_return_status.setImageResource(R.drawable.ic_cancelled);
                } else {
                    holder.rl_return.setVisibility(View.GONE);
                    holder.v_separator_return.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per passenger; bookingData must be non-null here.
        return bookingData.getPax().size();
    }

    /**
     * Holds the views for both legs, with the containers and separators toggled together in bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        FontTextView txtPaxnm, txtTravelinfo, tv_cancel_id, txtPaxnm_return, txtTravelinfo_return, tv_cancel_id_return;
        FrameLayout rl_onward, rl_return;
        ImageView ic_onward_status, ic_return_status;
        View v_separator, v_separator_return;


        public MyViewHolder(View itemView) {
            super(itemView);
            txtPaxnm = itemView.findViewById(R.id.txtPaxnm);
            txtTravelinfo = itemView.findViewById(R.id.txtTravelinfo);
            tv_cancel_id = itemView.findViewById(R.id.tv_cancel_id);
            txtPaxnm_return = itemView.findViewById(R.id.txtPaxnm_return);
            txtTravelinfo_return = itemView.findViewById(R.id.txtTravelinfo_return);
            tv_cancel_id_return = itemView.findViewById(R.id.tv_cancel_id_return);
            rl_onward = itemView.findViewById(R.id.rl_onward);
            rl_return = itemView.findViewById(R.id.rl_return);
            ic_onward_status = itemView.findViewById(R.id.ic_onward_status);
            ic_return_status = itemView.findViewById(R.id.ic_return_status);
            v_separator = itemView.findViewById(R.id.v_separator);
            v_separator_return = itemView.findViewById(R.id.v_separator_return);
        }
    }
}
