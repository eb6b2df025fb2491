/*
 * Registers itself with the system LocationManager from the constructor, once for each enabled
 * provider, and keeps the newest Location it hears of. Because the constructor does all of the
 * setup, canGetLocation and the coordinates are meaningful right after construction. Later updates
 * arrive through onLocationChanged on the looper of the thread that built the object.
 * showSettingsAlert is the caller's fallback when canGetLocation is false.
 */
package com.zalnotec.vehiclesmove.universal;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * Current position from the GPS and network providers: the last known one at start, then each
 * update. Without a position both coordinates are 0.0.
 */
public class GPSTracker implements LocationListener {

    private final Context mContext;
    /**
     * Becomes true once any provider is found enabled, even if that provider has no position yet.
     */
    private boolean canGetLocation = false;
    /**
     * Null until a last known fix or an update arrives; the getters turn null into 0.0.
     */
    private Location location;

    public GPSTracker(Context context) {
        mContext = context;
        getLocation();
    }

    private void getLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean permitted = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Without either permission nothing is registered, so canGetLocation stays false and both
        // getters return 0.0.
        if (!permitted) {
            return;
        }
        // Network first, so that a GPS fix, when there is one, is the position kept.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                // Registering before reading the last fix means a provider with no cached position
                // still fills location once its first update comes.
                locationManager.requestLocationUpdates(provider, Constants.UPDATE_INTERVAL, Constants.DISPLACEMENT, this);
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    location = last;
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * A position at 0.0 cannot be told apart from no position by this value alone; canGetLocation
     * only says whether a provider was on.
     */
    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    /**
     * Asks the user to turn location on; Settings opens the location settings.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("Location is not enabled. Do you want to go to the settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; canGetLocation is set nowhere but getLocation, so
                // a caller needs a new GPSTracker to see a provider turned on.
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates from both providers land here, so the latest one wins, whichever provider sent
        // it.
        this.location = location;
    }

    // Abstract before API 30, so they are written out for older devices.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Enabling or disabling a provider later leaves canGetLocation as getLocation set it.
     */
    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
