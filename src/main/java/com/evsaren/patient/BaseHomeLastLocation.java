/*
 * Saves the device's position as text in PrefManager for the screens that extend this activity.
 * init() must run before startStep1(), because both location paths use the client and preferences
 * it creates. startStep1() reads the cached fix first and falls back to one fresh high-accuracy
 * fix only when that is null. Both paths end in storeLocation().
 */
package com.evsaren.patient;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.evsaren.patient.helper.PrefManager;

/**
 * Base of the home and registration screens: once location is allowed, init() and startStep1()
 * store the device's last known latitude and longitude in PrefManager.
 */
public class BaseHomeLastLocation extends AppCompatActivity {

    private static String TAG = "BaseHomeLastLocation";
    private PrefManager prefManager;
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Call this before startStep1(). Until then both fields are null, and startStep1() would only
     * log the resulting exception.
     */
    public void init() {
        prefManager = new PrefManager(getApplicationContext());
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    /**
     * With no cached fix, one fresh fix is asked for and stored when it comes.
     */
    @SuppressLint("MissingPermission")
    public void startStep1() {
        // Nothing is read or stored without fine-location permission, and permission is not asked
        // for here. The SuppressLint annotations on both location methods depend on this check.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // The try covers only starting the task. A failure of the task itself arrives in
            // onFailure, where it is logged and any stored position is kept.
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // A null last location means no fix is cached, so a one-off live
                            // request is made instead of storing nothing.
                            if (location != null) {
                                storeLocation(location);
                            } else {
                                requestNewLocationData();
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            LogActivity.log(TAG, "Error trying to get last location " + e.toString());
                        }
                    });
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {
        // An interval of 0 with a single update asks for the first high-accuracy fix available.
        // After that one update the request ends by itself.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);
        // The fix is delivered on the calling thread's looper. That is the main thread here, since
        // the success listener that calls this runs there.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                storeLocation(locationResult.getLastLocation());
            }
        }, Looper.myLooper());
    }

    /**
     * Both values are stored as decimal strings, e.g. 12.97 and 77.59 become "12.97" and "77.59",
     * so readers must parse them back.
     */
    private void storeLocation(Location location) {
        prefManager.setLatitude("" + location.getLatitude());
        prefManager.setLongitude("" + location.getLongitude());
    }
}
