package com.evsaren.patient.homescreen;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class AppLocationService {

    private final LocationManager locationManager;

    public AppLocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The provider's last known location, or null when the provider is off, has none, or the
     * location permission is not granted.
     */
    public Location getLocation(String provider) {
        try {
            if (locationManager != null && locationManager.isProviderEnabled(provider)) {
                return locationManager.getLastKnownLocation(provider);
            }
        } catch (SecurityException e) {
            // no location permission
        }
        return null;
    }
}
