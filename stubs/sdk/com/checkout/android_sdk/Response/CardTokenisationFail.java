// Stand-in for the Checkout card-token SDK error answer.
package com.checkout.android_sdk.Response;

public class CardTokenisationFail {
}
