package app.selmero.payment_ui.payment_wallet;

/**
 * Ola Money wallet payment (OLA, and every other wallet code the wallet list sends here: PUM, PYT).
 * Opened from AKBC_WalletRList_Activity with DomOrInt, amountTxt and page. Like the FreeCharge screen
 * it waits for the wallet; back asks for confirmation and then ends the payment as cancelled by the
 * user, which the result page records before it offers the repayment.
 */
public class AKBC_Ola_Money_Activity extends AKBC_FreeCharge_Activity {

    @Override
    protected String cameFrom(boolean utility) {
        return utility ? "Ola_Utility" : "Ola_Details";
    }
}
