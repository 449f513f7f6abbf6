// Stand-in for the PayU India SDK task that asks the gateway for the payment options of a merchant.
// No gateway is reachable: it answers, on the main thread, a response whose status is "no error"
// and that offers no extra options, so the app goes on with the payment mode the user chose.
package com.payu.india.Tasks;

import android.os.Handler;
import android.os.Looper;

import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;
import com.payu.india.Payu.PayuErrors;

public class GetPaymentRelatedDetailsTask {

    private final PaymentRelatedDetailsListener listener;

    public GetPaymentRelatedDetailsTask(PaymentRelatedDetailsListener listener) {
        this.listener = listener;
    }

    public void execute(PayuConfig payuConfig) {
        final PayuResponse response = new PayuResponse();
        PostData status = new PostData();
        status.setCode(PayuErrors.NO_ERROR);
        status.setStatus("SUCCESS");
        status.setResult(payuConfig.getData());
        response.setResponseStatus(status);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPaymentRelatedDetailsResponse(response);
            }
        });
    }
}
