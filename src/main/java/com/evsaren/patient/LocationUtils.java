package com.evsaren.patient;

import android.location.Location;

public class LocationUtils {

    /**
     * Whether a new fix should replace the current best one: a fix more than timeWindow newer wins,
     * one more than timeWindow older loses; otherwise the more accurate wins, a newer one that is
     * not less accurate wins, and a newer one from the same provider wins unless it is far less
     * accurate.
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation, long timeWindow) {
        if (currentBestLocation == null) {
            return true;
        }
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        if (timeDelta > timeWindow) {
            return true;
        } else if (timeDelta < -timeWindow) {
            return false;
        }
        boolean isNewer = timeDelta > 0;

        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        boolean isFromSameProvider = location.getProvider() == null
                ? currentBestLocation.getProvider() == null
                : location.getProvider().equals(currentBestLocation.getProvider());

        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        }
        return isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
    }
}
