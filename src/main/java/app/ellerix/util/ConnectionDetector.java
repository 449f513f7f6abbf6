/*
 * Asks ConnectivityManager for the active network and reports true only when one exists and is
 * connected.
 */
package app.ellerix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class ConnectionDetector {

    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // getActiveNetworkInfo is null when there is no default network, and that case counts
            // as offline.
            return info != null && info.isConnected();
        }
        return false;
    }
}
