// Stand-in for the Checkout card-token SDK billing address of the card holder.
package com.checkout.android_sdk.Models;

public class BillingModel {

    private final String addressLine1, addressLine2, postcode, country, city, state;
    private final PhoneModel phone;

    public BillingModel(String addressLine1, String addressLine2, String postcode, String country,
                        String city, String state, PhoneModel phone) {
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.postcode = postcode;
        this.country = country;
        this.city = city;
        this.state = state;
        this.phone = phone;
    }
}
