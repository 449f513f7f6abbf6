// Stand-in for the resource class of the Checkout card-token SDK: its resources are merged into the app's.
package com.checkout.android_sdk;

public final class R {
    public static final class id {
        public static final int snackbar_text = com.bravonix.ElleRix.R.id.snackbar_text;
    }
}
