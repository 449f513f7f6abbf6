// Stand-in for the resource class of the PayU custom browser: its resources are merged into the app's.
package com.payu.custombrowser;

public final class R {
    public static final class menu {
        public static final int menu_main = com.bravonix.ElleRix.R.menu.menu_main;
    }
}
