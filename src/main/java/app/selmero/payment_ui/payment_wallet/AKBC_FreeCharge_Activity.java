package app.selmero.payment_ui.payment_wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.selmero.payment_ui.AKBC_Success_Page_Activity;

import com.bravonix.ElleRix.R;

/**
 * FreeCharge wallet payment (wallet code FCW).
 * Opened from AKBC_WalletRList_Activity with DomOrInt, amountTxt and page. The screen waits for the
 * wallet; back asks for confirmation and then ends the payment as cancelled by the user, which the
 * result page records before it offers the repayment.
 */
public class AKBC_FreeCharge_Activity extends AppCompatActivity {

    private String DomOrInt = "";
    private String amount, txID, page;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.payumoney_layout);
        getIntentData();
    }

    public void getIntentData() {
        SharedPreferences preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        String transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        DomOrInt = getIntent().getStringExtra("DomOrInt");
        amount = getIntent().getStringExtra("amountTxt");
        page = getIntent().getStringExtra("page");
        // Strip the two-character suffix from retried/rebooked transaction ids
        if (!transID_preference.contains("X") && !transID_preference.contains("R")) {
            txID = transID_preference;
        } else {
            txID = transID_preference.substring(0, transID_preference.length() - 2);
        }
    }

    public void TransactionFailed() {
        Intent intent = new Intent(context, AKBC_Success_Page_Activity.class);
        intent.putExtra("txId", txID);
        intent.putExtra("amount", amount);
        intent.putExtra("pgcrg", "0");
        intent.putExtra("sid", "");
        intent.putExtra("cameFrom", cameFrom(page.equals("Travel Utility")));
        intent.putExtra("DomOrInt", DomOrInt);
        intent.putExtra("bankResponse", "Cancel by user");
        intent.putExtra("status", "Cancel");
        startActivity(intent);
        finish();
    }

    /** The cameFrom that the result page reads for this wallet, from Travel Utility or from a booking. */
    protected String cameFrom(boolean utility) {
        return utility ? "Freecharge Utility" : "Freecharge Details";
    }

    public void showAlertDialogBack_Normal(Context context, String title, String message) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        View layout = getLayoutInflater().inflate(R.layout.dialog_log_out, null);
        FontTextView tv_title = (FontTextView) layout.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) layout.findViewById(R.id.tv_msg);
        Button btOK = (Button) layout.findViewById(R.id.bt_ok);
        Button btCancel = (Button) layout.findViewById(R.id.bt_cancel);
        btOK.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btCancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        tv_title.setText(title);
        tv_msg.setText(message);
        mDialog.setContentView(layout);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();

        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                TransactionFailed();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        showAlertDialogBack_Normal(context, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel));
    }
}
