// Stand-in for the resource class of PayU magic retry: its resources are merged into the app's.
package com.payu.magicretry;

public final class R {
    public static final class color {
        public static final int cb_dark_grey = com.bravonix.ElleRix.R.color.cb_dark_grey;
    }
}
