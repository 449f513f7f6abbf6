// Stand-in for the PayU India SDK payment option (bank code of a wallet, cash card, etc.).
package com.payu.india.Model;

public class PaymentDetails {

    private String bankCode;

    public String getBankCode() {
        return bankCode;
    }
}
