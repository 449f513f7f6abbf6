package app.selmero.payment_ui.payment_wallet;

/**
 * Ola Money wallet payment (OLA, and every other wallet code the wallet list sends here: PUM, PYT).
 * Opened from AKBC_WalletRList_Activity with DomOrInt, amountTxt and page. Like the FreeCharge screen it
 * posts the payment to the wallet's page, whose answer {status, amount, transactionId, timestamp} goes to
 * the result page; back asks for confirmation and then ends the payment as cancelled by the user.
 */
public class AKBC_Ola_Money_Activity extends AKBC_FreeCharge_Activity {

    @Override
    protected String paymentForm() {
        return form("https://olamoney-wallet.example/olamoney/pay", "merchantBillId", transID_preference, "amount", amount, "currency", "INR",
                "returnUrl", returnUrl());
    }

    @Override
    protected String returnUrl() {
        return "https://merchant-backend.example/return_url_ola_money.php";
    }

    @Override
    protected String paidStatus() {
        return "success";
    }

    @Override
    protected String cameFrom(boolean utility) {
        return utility ? "Ola_Utility" : "Ola_Details";
    }
}
