// Stand-in for the PayU India SDK post-data builder: the payment parameters as the form body posted
// to the payment page, for the payment mode ("CC", "EMI", "NB", "upi").
package com.payu.india.PostParams;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PostData;
import com.payu.india.Payu.PayuErrors;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PaymentPostParams {

    private final PaymentParams params;
    private final String paymentMode;

    public PaymentPostParams(PaymentParams params, String paymentMode) {
        this.params = params;
        this.paymentMode = paymentMode;
    }

    public PostData getPaymentPostParams() {
        PostData postData = new PostData();
        // This stub rejects only a null key, txnid, amount or hash, with one shared code and
        // message. The SDK also treats empty values as missing, requires product info, first name,
        // email, surl and furl, and reports each missing parameter with its own error code.
        if (params.getKey() == null || params.getTxnId() == null || params.getAmount() == null || params.getHash() == null) {
            postData.setCode(PayuErrors.MISSING_PARAMETER_EXCEPTION);
            postData.setStatus("ERROR");
            postData.setResult("Mandatory param key, txnid, amount or hash is missing");
            return postData;
        }
        StringBuilder sb = new StringBuilder();
        add(sb, "key", params.getKey());
        add(sb, "txnid", params.getTxnId());
        add(sb, "amount", params.getAmount());
        add(sb, "productinfo", params.getProductInfo());
        add(sb, "firstname", params.getFirstName());
        add(sb, "email", params.getEmail());
        add(sb, "phone", params.getPhone());
        add(sb, "surl", params.getSurl());
        add(sb, "furl", params.getFurl());
        add(sb, "hash", params.getHash());
        add(sb, "udf1", params.getUdf1());
        add(sb, "udf2", params.getUdf2());
        add(sb, "udf3", params.getUdf3());
        add(sb, "udf4", params.getUdf4());
        add(sb, "udf5", params.getUdf5());
        add(sb, "user_credentials", params.getUserCredentials());
        add(sb, "pg", paymentMode);
        add(sb, "bankcode", params.getBankCode());
        add(sb, "store_card_token", params.getCardToken());
        add(sb, "ccname", params.getNameOnCard());
        add(sb, "ccnum", params.getCardNumber());
        add(sb, "ccexpmon", params.getExpiryMonth());
        add(sb, "ccexpyr", params.getExpiryYear());
        add(sb, "ccvv", params.getCvv());
        add(sb, "vpa", params.getVpa());
        if (params.getStoreCard() == 1) {
            add(sb, "store_card", "1");
        }
        postData.setCode(PayuErrors.NO_ERROR);
        postData.setStatus("SUCCESS");
        postData.setResult(sb.toString());
        return postData;
    }

    static void add(StringBuilder sb, String name, String value) {
        if (value == null || value.isEmpty()) {
            return;
        }
        try {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(name).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
