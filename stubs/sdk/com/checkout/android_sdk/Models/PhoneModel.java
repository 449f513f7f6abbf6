// Stand-in for the Checkout card-token SDK phone of the card holder.
package com.checkout.android_sdk.Models;

public class PhoneModel {

    private final String countryCode;
    private final String number;

    public PhoneModel(String countryCode, String number) {
        this.countryCode = countryCode;
        this.number = number;
    }
}
