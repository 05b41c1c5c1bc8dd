/*
 * Finds the device position from the GPS and network providers: it takes a last known fix at
 * construction and asks each enabled provider for one update, delivered on the main looper.
 * canGetLocation reports whether either source was available. The getters read whatever fix is
 * current and fall back to 0. The settings dialog either opens the system location screen or, on
 * cancel, sets the static flag that Login checks.
 */
package com.talnevia.MetroEnergySavers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

/**
 * The device location from the GPS or network provider: the last known fix, refreshed by one
 * update from each enabled provider.
 */
public class GPSTracker implements LocationListener {
    /** Set when the user turns down the location settings: Login then sends latitude/longitude 0. */
    public static boolean boolLoginLocation;

    private final Context mContext;
    private final LocationManager locationManager;
    /**
     * True when any provider is enabled or a last known fix was found.
     */
    private boolean canGetLocation;
    /**
     * Replaced by onLocationChanged when a requested single update arrives.
     */
    private Location location;

    public GPSTracker(Context context) {
        mContext = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first, so its last fix is kept over the network one when both exist.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (location == null) {
                    location = locationManager.getLastKnownLocation(provider);
                }
                if (locationManager.isProviderEnabled(provider)) {
                    // One update per enabled provider, delivered on the main thread; stopUsingGPS
                    // cancels any that are still pending.
                    locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
                    canGetLocation = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.e("GPSTracker", provider + ": " + e);
            }
        }
        // A stale last fix alone is enough, even with both providers switched off.
        canGetLocation |= location != null;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // 0 without a fix, so callers cannot tell that case from a real position at 0,0.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    public void stopUsingGPS() {
        locationManager.removeUpdates(this);
    }

    /** Offers the location settings. */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Static and never reset here, so it stays set for the rest of the
                        // process.
                        boolLoginLocation = true;
                        dialog.cancel();
                    }
                }).show();
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        location = newLocation;
    }

    // Abstract before API 30.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
