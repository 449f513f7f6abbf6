// Stand-in for the Checkout card-token SDK request: the card and its billing address.
package com.checkout.android_sdk.Request;

import com.checkout.android_sdk.Models.BillingModel;

public class CardTokenisationRequest {

    private final String number, name, expiryMonth, expiryYear, cvv;
    private final BillingModel billingAddress;

    public CardTokenisationRequest(String number, String name, String expiryMonth, String expiryYear,
                                   String cvv, BillingModel billingAddress) {
        this.number = number;
        this.name = name;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvv = cvv;
        this.billingAddress = billingAddress;
    }
}
