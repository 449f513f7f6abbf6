// Stand-in for the PayU India SDK web-service post-data builder: key, command, hash and var1 as a form body.
package com.payu.india.PostParams;

import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PostData;
import com.payu.india.Payu.PayuErrors;

public class MerchantWebServicePostParams {

    private final MerchantWebService service;

    public MerchantWebServicePostParams(MerchantWebService service) {
        this.service = service;
    }

    public PostData getMerchantWebServicePostParams() {
        PostData postData = new PostData();
        if (service.getKey() == null || service.getCommand() == null || service.getHash() == null) {
            postData.setCode(PayuErrors.MISSING_PARAMETER_EXCEPTION);
            postData.setStatus("ERROR");
            postData.setResult("Mandatory param key, command or hash is missing");
            return postData;
        }
        StringBuilder sb = new StringBuilder();
        PaymentPostParams.add(sb, "key", service.getKey());
        PaymentPostParams.add(sb, "command", service.getCommand());
        PaymentPostParams.add(sb, "hash", service.getHash());
        PaymentPostParams.add(sb, "var1", service.getVar1());
        postData.setCode(PayuErrors.NO_ERROR);
        postData.setStatus("SUCCESS");
        postData.setResult(sb.toString());
        return postData;
    }
}
