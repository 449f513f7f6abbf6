package app.selmero.payment_interface.payu_interface;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;

/**
 * PayuClass hands the server's hashes, the payment params and the config over through this once
 * the PayU set-up has succeeded.
 */
public interface PayuCards {
    void onPayUCardsResponse(PayuHashes payuHashes, PaymentParams paymentParams, PayuConfig payuConfig);
}
