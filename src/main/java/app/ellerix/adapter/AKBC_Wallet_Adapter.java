/*
 * Shows the wallet payment options as a single-choice list and reports the chosen wallet code to
 * the hosting context. The selected index lives in the adapter. A tap on a row or on its checkbox
 * updates that index, checks a promo restriction held in Utils.promo_payment_option, and forwards
 * either the wallet code or "Error" through Wallet_Payment. notifyDataSetChanged then rebinds
 * every row, so only the selected one is checked.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ellerix.Interface.Wallet_Payment;
import app.ellerix.model.AKBC_Wallet_Codes;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.List;

public class AKBC_Wallet_Adapter extends RecyclerView.Adapter<AKBC_Wallet_ViewHolder> implements Wallet_Payment {

    private List<AKBC_Wallet_Codes> itemList;
    private Context context;
    SharedPreferences preferences;
    private String utl = "";
    private String selected_wallet = "";
    private String uID;
    private Wallet_Payment mCallback;
    /**
     * Starts at 0, so the first wallet shows as checked before any tap, though no callback is sent
     * until a tap happens.
     */
    private int selectedPosition = 0;

    public AKBC_Wallet_Adapter(Context context, List<AKBC_Wallet_Codes> itemList, int adult,
                               String childCount, String infantCount) {
        preferences = context.getSharedPreferences(context.getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        // The context must implement Wallet_Payment, or this cast throws ClassCastException at
        // construction.
        mCallback = (Wallet_Payment) context;

        this.uID = preferences.getString(context.getString(R.string.str_preference_EmailId), "");
        this.utl = preferences.getString(context.getString(R.string.str_preference_utl), "");

        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public AKBC_Wallet_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rvwallets_item, null);
        return new AKBC_Wallet_ViewHolder(layoutView);
    }


    @Override
    public void onBindViewHolder(final AKBC_Wallet_ViewHolder holder, final int position) {
        holder.ic_wallet.setImageResource(itemList.get(position).getWallet_img());
        holder.tv_wallet_name.setText(itemList.get(position).getWallet_name());

        // The offer line shows only for a non-null offer with at least one character. It is hidden
        // otherwise because the row may be reused.
        if (itemList.get(position).getWallet_offer() != null && itemList.get(position).getWallet_offer().length() > 0) {
            holder.tv_wallet_offer.setVisibility(View.VISIBLE);
            holder.tv_wallet_offer.setText(itemList.get(position).getWallet_offer());
        } else {
            holder.tv_wallet_offer.setVisibility(View.GONE);
        }


        // Each bind sets the check state explicitly, because recycled checkboxes keep their
        // previous state.
        if (selectedPosition == position) {
            holder.cb_wallet.setChecked(true);
        } else {
            holder.cb_wallet.setChecked(false);
        }

        holder.cb_wallet.setOnClickListener(v -> {
            selectedPosition = position;

            String promo_payment_option = Utils.promo_payment_option;
            if (promo_payment_option != null && !promo_payment_option.equals("")) {
                // A value such as "WALLET:ABC" loses its first seven characters, the six of WALLET
                // plus one separator, which leaves "ABC" to compare with the wallet code.
                if (promo_payment_option.startsWith("WALLET")) {
                    promo_payment_option = promo_payment_option.substring(7);
                }
            }

            selected_wallet = itemList.get(position).getWallet_code();

            // "ALL" allows any wallet; otherwise the code must equal the remaining promo value
            // exactly. With no promo option set (null), any wallet is allowed.
            if (promo_payment_option == null || promo_payment_option.equals("ALL") || selected_wallet.equals(promo_payment_option)) {
                callWallet(selected_wallet);
            } else {
                callWallet("Error");
            }
            // Here the full refresh comes after the callback, while the row listener below
            // refreshes first. Either way, every checkbox is redrawn from selectedPosition.
            notifyDataSetChanged();

        });
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();

                String promo_payment_option = Utils.promo_payment_option;
                if (promo_payment_option != null && !promo_payment_option.equals("")) {
                    if (promo_payment_option.startsWith("WALLET")) {
                        promo_payment_option = promo_payment_option.substring(7);
                    }
                }

                selected_wallet = itemList.get(position).getWallet_code();

                if (promo_payment_option == null || promo_payment_option.equals("ALL") || selected_wallet.equals(promo_payment_option)) {
                    callWallet(selected_wallet);
                } else {
                    callWallet("Error");
                }


            }
        });

    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void callWallet(String wallet_code) {
        mCallback.callWallet(wallet_code);
    }
}
