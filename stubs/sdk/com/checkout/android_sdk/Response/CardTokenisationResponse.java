// Stand-in for the Checkout card-token SDK answer: the token id.
package com.checkout.android_sdk.Response;

public class CardTokenisationResponse {

    private final String id;

    public CardTokenisationResponse(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
