/*
 * Call order matters here. buildGoogleApiClient creates the only client, so before it runs
 * getLocation returns null and disconnectApiClient does nothing. Until the activity holds a
 * location permission, getLocation also returns null. The permission request and the settings
 * check only open dialogs, and their outcomes reach the activity rather than this class.
 * getLocation returns the fused provider's last known location, which may itself be null.
 */
package app.ellerix.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * Location permission and fused location client for a screen. The context is the activity, which
 * implements GoogleApiClient.ConnectionCallbacks and OnConnectionFailedListener and receives the
 * permission result (request code 1) and the location settings result (request code 2000).
 */
public class LocationHelper {

    private static final int REQUEST_LOCATION_PERMISSION = 1;
    private static final int REQUEST_CHECK_SETTINGS = 2000;

    private final Context context;
    private final Activity activity;
    private GoogleApiClient googleApiClient;

    public LocationHelper(Context context) {
        this.context = context;
        // This cast requires the context to be an Activity, and the later casts to the
        // GoogleApiClient callback types rely on the same object.
        this.activity = (Activity) context;
    }

    public void checkpermission() {
        // Shows the system prompt for both permissions in one request; the answer arrives in the
        // activity's onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
    }

    public boolean checkPlayServices() {
        // Any result other than SUCCESS, including Play services needing an update or being
        // disabled, returns false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Connects the client (the activity's onConnected follows) and asks the user to switch location
     * on when it is off.
     */
    public void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) activity)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) activity)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY));
        // The check asks whether the current settings satisfy a high-accuracy request. Only
        // RESOLUTION_REQUIRED opens the switch-on dialog; every other status is ignored.
        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
                .setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        Status status = result.getStatus();
                        if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                            try {
                                status.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException e) {
                                Log.e("LocationHelper", "settings resolution failed", e);
                            }
                        }
                    }
                });
    }

    public Location getLocation() {
        // Either location permission is enough. Null comes back when the client is missing, when
        // it is not yet connected, or when both permissions are denied.
        if (googleApiClient == null || !googleApiClient.isConnected()
                || (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return null;
        }
        // getLastLocation gives a cached fix and can itself be null when none has been obtained
        // yet.
        return LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
    }

    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    public void disconnectApiClient() {
        // Guarded so this can be called at any point, even when the client was never built or
        // never connected.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }
}
