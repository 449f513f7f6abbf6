// Stand-in for the resource class of the Razorpay checkout SDK: its resources are merged into the app's.
package com.razorpay;

public final class R {
    public static final class id {
        public static final int progressBar = com.bravonix.ElleRix.R.id.progressBar;
    }
}
