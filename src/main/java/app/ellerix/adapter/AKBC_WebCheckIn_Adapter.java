/*
 * Shows a list of airlines, each item an airline name and logo, and opens the web check-in details
 * screen for the one the user taps. For each item, onBindViewHolder turns the displayed name into
 * a two-character code and loads "<code>.png" from the app's assets through Utils. If no bitmap
 * comes back, it shows a bundled flight icon instead. A tap on either the name or the logo starts
 * AKBC_WebCheckins_Details_Activity and passes the airline name as the "selected_airline" extra.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ellerix.activity.AKBC_WebCheckins_Details_Activity;
import app.ellerix.model.AKBC_WebCheckIn;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.ArrayList;

public class AKBC_WebCheckIn_Adapter extends RecyclerView.Adapter<AKBC_WebCheckIn_Adapter.ViewHolder> {
    /**
     * The adapter keeps a reference to the caller's list and reads it again at bind time and at
     * click time, so edits the caller makes to that list show up here.
     */
    private ArrayList<AKBC_WebCheckIn> checkIns;
    private Context context;

    public AKBC_WebCheckIn_Adapter(Context context,ArrayList<AKBC_WebCheckIn> checkIns) {
        this.checkIns = checkIns;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.web_checkin_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_android.setText(checkIns.get(position).getName());
        // This drawable from the model is shown first and is then replaced below by the asset logo
        // or the flight icon, unless an exception is thrown before that point.
        holder.img_android.setImageResource(checkIns.get(position).getImage_Airline());
        try {
            // The name must match exactly, including case. A name that matches none of the
            // branches keeps its full text, so the lookup becomes "<name>.png". For example,
            // "IndiGo" becomes "6E" and loads "6E.png".
            String airCode = checkIns.get(position).getName();
            if (airCode.equals("Air India")) {
                airCode = "AI";
            } else if (airCode.equals("Air Asia")) {
                airCode = "AK";
            } else if (airCode.equals("Air Vistara")) {
                airCode = "UK";
            } else if (airCode.equals("SpiceJet")) {
                airCode = "SG";
            } else if (airCode.equals("IndiGo")) {
                airCode = "6E";
            } else if (airCode.equals("GoAir")) {
                airCode = "G8";
            } else if (airCode.equals("Emirates")) {
                airCode = "EK";
            } else if (airCode.equals("Saudi Airlines")) {
                airCode = "SV";
            } else if (airCode.equals("FlyDubai")) {
                airCode = "FZ";
            } else if (airCode.equals("Oman Air")) {
                airCode = "WY";
            } else if (airCode.equals("Etihad Airways")) {
                airCode = "EY";
            } else if (airCode.equals("Air Arabia")) {
                airCode = "G9";
            } else if (airCode.equals("Qatar Airways")) {
                airCode = "QR";
            } else if (airCode.equals("Air France")) {
                airCode = "AF";
            } else if (airCode.equals("Philippine Airlines")) {
                airCode = "PR";
            } else if (airCode.equals("SriLankan Airlines")) {
                airCode = "UL";
            } else if (airCode.equals("Gulf Air")) {
                airCode = "GF";
            } else if (airCode.equals("Ethiopian Airlines")) {
                airCode = "ET";
            } else if (airCode.equals("Turkish Airlines")) {
                airCode = "TK";
            } else if (airCode.equals("Egypt Air")) {
                airCode = "MS";
            } else if (airCode.equals("Kuwait Airways")) {
                airCode = "KU";
            } else if (airCode.equals("Malindo Air")) {
                airCode = "OD";
            } else if (airCode.equals("Air India Express")) {
                airCode = "IX";
            } else if (airCode.equals("Cathay Pacific")) {
                airCode = "CX";
            }
            Bitmap mybitmap = Utils.getBitmapFromAsset(this.context, airCode + ".png");
            if (mybitmap != null)
                holder.img_android.setImageBitmap(mybitmap);
            else
                holder.img_android.setImageResource(R.drawable.flight_icon);

            // The separator is hidden at positions 2, 5, 8 and so on, and shown everywhere else.
            // Both branches set visibility because holders are recycled and would otherwise keep
            // the previous item's state.
            if (position % 3 == 2) {
                holder.verticalSeperatorHours.setVisibility(View.GONE);
            } else {
                holder.verticalSeperatorHours.setVisibility(View.VISIBLE);
            }
        } catch (Exception exp) {
            // If the logo lookup or the separator step fails, the error is logged and the item
            // keeps whatever image and separator state had already been set.
            exp.printStackTrace();
        }

        // The listeners are installed again on every bind so that they capture the position just
        // bound. They read the airline from the list when the tap happens, not when the item was
        // bound.
        holder.tv_android.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AKBC_WebCheckIn airLine = checkIns.get(position);
                Intent intent = new Intent(context, AKBC_WebCheckins_Details_Activity.class);
                intent.putExtra("selected_airline", airLine.getName());
                // The stored context may not be an Activity, and starting an activity from a
                // non-Activity context requires NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });
        // A tap on the logo does exactly what a tap on the name does.
        holder.img_android.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AKBC_WebCheckIn airLine = checkIns.get(position);
                Intent intent = new Intent(context, AKBC_WebCheckins_Details_Activity.class);
                intent.putExtra("selected_airline", airLine.getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return checkIns.size();
    }

    /**
     * Caches the name, logo and separator views that are looked up once in each inflated
     * web_checkin_list item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_android;
        private FontTextView tv_android;
        private View verticalSeperatorHours;

        public ViewHolder(View view) {
            super(view);
            tv_android = (FontTextView) view.findViewById(R.id.tv_android);
            img_android = (ImageView) view.findViewById(R.id.img_android);
            verticalSeperatorHours = view.findViewById(R.id.verticalSeperatorHours);
        }
    }
}
