/*
 * Holds the views of one wallet row: icon, name, offer text, checkbox and row layout. The fields
 * are package-private or public, so AKBC_Wallet_Adapter can fill them and attach its own click
 * listeners to mLayout and the checkbox.
 */
package app.ellerix.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;

public class AKBC_Wallet_ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    FontTextView tv_wallet_name, tv_wallet_offer;
    ImageView ic_wallet;
    public LinearLayout mLayout;
    AppCompatCheckBox cb_wallet;

    AKBC_Wallet_ViewHolder(View view) {
        super(view);
        // The root view gets this holder as its click listener, and its onClick has an empty body.
        view.setOnClickListener(this);
        ic_wallet = view.findViewById(R.id.ic_wallet);
        mLayout = view.findViewById(R.id.mLayout);
        tv_wallet_name = view.findViewById(R.id.tv_wallet_name);
        tv_wallet_offer = view.findViewById(R.id.tv_wallet_offer);
        cb_wallet = view.findViewById(R.id.cb_wallet);
    }

    @Override
    public void onClick(View v) {


    }
}
