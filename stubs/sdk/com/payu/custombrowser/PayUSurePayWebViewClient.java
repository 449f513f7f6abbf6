// Stand-in for the PayU custom-browser web client that retries the bank page when the network drops.
package com.payu.custombrowser;

public class PayUSurePayWebViewClient extends PayUWebViewClient {

    public PayUSurePayWebViewClient(Bank bank, String merchantKey) {
        super(bank, merchantKey);
    }
}
