// Stand-in for the Checkout card-token SDK environments.
package com.checkout.android_sdk.Utils;

public enum Environment {
    SANDBOX, LIVE
}
