/*
 * Lists UPI payment apps in a RecyclerView, with a header row at position 0 for typing a UPI ID by
 * hand and one row per ApplicationDetails after it. Positions are shifted by one: getItemCount
 * adds one and getItem subtracts one, so list index 0 appears at adapter position 1. The single
 * selectedPosition field drives both row types. Tapping an app row stores its position and ticks
 * it, while tapping the header resets the field to -1, which ticks the header and enables its text
 * field. Each change rebinds all rows through notifyDataSetChanged, selections are reported to the
 * listener passed in, and typed text is copied into the static upiValue as the user edits.
 */
package app.ellerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ellerix.Interface.OnItemClickListenerUPI;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.razorpay.ApplicationDetails;

import java.util.List;

/**
 * The adapter implements OnItemClickListenerUPI, but its own onItemClick bodies are empty; every
 * selection goes to the listener given to the constructor.
 */
public class AKBC_UPIProviderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemClickListenerUPI {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private Context context;
    Activity activity;
    private List<ApplicationDetails> mUPIList;
    /**
     * -1 means the header (manual entry) is selected. Any other value is the adapter position of
     * an app row, so 1 is the first app in mUPIList.
     */
    private int selectedPosition = -1;
    private OnItemClickListenerUPI onItemClickListenerUPI;
    RecyclerView.ViewHolder vhHeader;
    /**
     * Static, so it is shared by every instance of this adapter. It starts empty and is written
     * only by the header's TextWatcher.
     */
    public static String upiValue="";
    /**
     * Holds the SystemClock.elapsedRealtime value of the last accepted app-row tap. That clock
     * does not jump when the wall clock changes, so the one-second gap check stays reliable.
     */
    private long mLastClickTime=0;

    public AKBC_UPIProviderAdapter(Context context, Activity activity, List<ApplicationDetails> mUPIList, OnItemClickListenerUPI onItemClickListenerUPI) {
        this.context = context;
        this.activity = activity;
        this.mUPIList = mUPIList;
        this.onItemClickListenerUPI = onItemClickListenerUPI;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view type comes from getItemViewType, which returns only TYPE_HEADER for position 0
        // or TYPE_ITEM otherwise.
        if (viewType == TYPE_ITEM) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_upi_provider_list, parent, false);
            return new VHItem(row);
        } else if (viewType == TYPE_HEADER) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_upi_header, parent, false);
            return new VHHeader(row);
        }
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof VHItem) {
            // getItem subtracts one for the header, so position 1 reads list index 0.
            final ApplicationDetails dataItem = getItem(position);
            // Any exception while binding an app row is printed, and the rest of that row's setup
            // is skipped.
            try {
                if (dataItem.getIconBase64() != null) {
                    // The icon is expected as a data URI, and only the text after "base64," is
                    // decoded. If that marker is absent or decoding fails, the fallback icon is
                    // shown and the rest of this row is still bound.
                    Bitmap bmp = null;
                    try {
                        bmp = Utils.convertBase64ToImage(dataItem.getIconBase64().split("base64,")[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bmp != null) {
                        int w = bmp.getWidth();
                        int h = bmp.getHeight();
                        bmp = Bitmap.createScaledBitmap(bmp, w, h, false);
                        ((VHItem) holder).ic_upi.setImageBitmap(bmp);
                    }
                    else {
                        ((VHItem) holder).ic_upi.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_info));
                    }
                }
                else {
                    ((VHItem) holder).ic_upi.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_info));
                }
                if (dataItem.getAppName() != null) {
                    ((VHItem) holder).tv_upi.setText(dataItem.getAppName());
                }

                ((VHItem) holder).ic_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: if the last accepted tap was at 5000 ms, a tap at 5600 ms gives
                        // 600 < 1000 and is ignored, while a tap at 6100 ms passes. The timestamp
                        // is shared by the check icon and the row body of every app row, so one
                        // accepted tap blocks all app rows for a second. Header taps do not use
                        // it.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                            Log.e("upiList", "selectedButton: too early "+position);
                            return;
                        }
                        Log.e("upiList", "selectedButton: "+position);
                        mLastClickTime = SystemClock.elapsedRealtime();
                        //calling method of the listener passed to the adapter
                        onItemClickListenerUPI.onItemClick(dataItem);
                        selectedPosition = position;
                        Utils.hideSoftKeyboard(activity);
                        // Rebinding every row also rebinds the header, which then shows the
                        // unticked icon and disables its text field because selectedPosition is no
                        // longer -1.
                        notifyDataSetChanged();
                    }
                });

                ((VHItem) holder).rl_upi_list.setOnClickListener(new View.OnClickListener() {
                    // The whole row behaves exactly like its check icon, so a tap on either
                    // selects the app.
                    @Override
                    public void onClick(View v) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                            Log.e("upiList", "selectedButton: too early "+position);
                            return;
                        }
                        Log.e("upiList", "selectedButton: "+position);
                        mLastClickTime = SystemClock.elapsedRealtime();
                        //calling method of the listener passed to the adapter
                        onItemClickListenerUPI.onItemClick(dataItem);
                        selectedPosition = position;
                        Utils.hideSoftKeyboard(activity);
                        notifyDataSetChanged();
                    }
                });

                // Each bound row sets its icon in both branches. A reused view therefore never
                // keeps a tick from the row it showed before.
                if (selectedPosition == position) {
                    ((VHItem) holder).ic_check.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check));
                } else {
                    ((VHItem) holder).ic_check.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_uncheck));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (holder instanceof VHHeader) {
            vhHeader=holder;
            if(selectedPosition != -1)
            {
                ((VHHeader) holder).ic_check.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_uncheck));
                ((VHHeader) holder).edt_upi.setEnabled(false);
            }
            else
            {
                ((VHHeader) holder).ic_check.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check));
                ((VHHeader) holder).edt_upi.setEnabled(true);
            }

            ((VHHeader) holder).edt_upi.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());

            ((VHHeader) holder).ic_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returning to manual entry: the reset to -1 plus the rebind unticks all app
                    // rows and re-enables the header field before the keyboard is shown.
                    selectedPosition = -1;
                    notifyDataSetChanged();
                    // The String overload of onItemClick receives the current header text, which
                    // may be empty.
                    onItemClickListenerUPI.onItemClick(Utils.getEditTextValue(((VHHeader) holder).edt_upi));
                    Utils.showSoftKeyboard(activity);
                }
            });

            ((VHHeader) holder).rl_upi_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = -1;
                    notifyDataSetChanged();
                    onItemClickListenerUPI.onItemClick(Utils.getEditTextValue(((VHHeader) holder).edt_upi));
                    Utils.showSoftKeyboard(activity);
                }
            });

            // The header is rebound on every notifyDataSetChanged. The previous watcher is removed
            // first so that only one watcher stays attached; otherwise each rebind would add
            // another one that runs on every edit.
            if (((VHHeader) holder).upiWatcher != null) {
                ((VHHeader) holder).edt_upi.removeTextChangedListener(((VHHeader) holder).upiWatcher);
            }
            ((VHHeader) holder).upiWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit stores the whole field text, not just the changed part.
                    upiValue=Utils.getEditTextValue(((VHHeader) holder).edt_upi);
                }
            };
            ((VHHeader) holder).edt_upi.addTextChangedListener(((VHHeader) holder).upiWatcher);

        }
    }

    /**
     * Only called for item positions. Adapter position 1 maps to index 0, and the last position,
     * getItemCount() - 1, maps to the last list index.
     */
    private ApplicationDetails getItem(int position) {
        //minus 1 because of header position
        return mUPIList.get(position - 1);
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header; an empty list still shows the header alone.
        return mUPIList.size() + 1;
    }

    @Override
    public void onItemClick(ApplicationDetails applicationDetails) {

    }

    @Override
    public void onItemClick(String other_upi) {

    }


   static class VHHeader extends RecyclerView.ViewHolder{

       LinearLayout rl_upi_header;
       FontEditText edt_upi;
       ImageView ic_check;
       /**
        * Keeps the watcher attached by the last bind so the next bind can remove it.
        */
       TextWatcher upiWatcher;

       public VHHeader(View itemView) {
           super(itemView);

           this.edt_upi=itemView.findViewById(R.id.edt_upi);
           this.ic_check=itemView.findViewById(R.id.ic_check);
           this.rl_upi_header=itemView.findViewById(R.id.rl_upi_header);
       }
   }

    class VHItem extends RecyclerView.ViewHolder{

       FontTextView tv_upi;
       ImageView ic_check;
       ImageView ic_upi;
       LinearLayout rl_upi_list;

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        public VHItem(View itemView) {
            super(itemView);

            this.ic_upi=itemView.findViewById(R.id.ic_upi);
            this.tv_upi=itemView.findViewById(R.id.tv_upi);
            this.ic_check=itemView.findViewById(R.id.ic_check);
            this.rl_upi_list=itemView.findViewById(R.id.rl_upi_list);
        }
    }
}
