/*
 * Base activity that looks up the device location and stores it in PrefManager as latitude and
 * longitude strings. Subclasses must call initMap first; it creates the preference helper and the
 * fused location client that the permission handler, onResume and onDestroy all use. A lookup
 * first tries the cached last location, and if that is missing it asks for one fresh high-accuracy
 * fix. Missing permissions trigger a request whose result retries the lookup, and disabled
 * location sends the user to system settings.
 */
package com.evsaren.patient.newrequirments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.evsaren.patient.helper.PrefManager;

public class BaseHomeActivity extends AppCompatActivity  {
    private GoogleApiClient mGoogleApiClient;
    private double currentLatitude;
    private double currentLongitude;
    private PrefManager prefManager;

    private LocationRequest mLocationRequest;
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    public String TAG = "BaseHomeActivity";

    LocationManager locationManager;


    String latitude, longitude;


    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Request code that links requestPermissions to the check in onRequestPermissionsResult.
     */
    int PERMISSION_ID = 44;


    /**
     * The dialog cannot be cancelled, and "No" shows it again right away, so the prompt returns
     * until the user opens location settings with "Yes".
     */
    private void OnGPS() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Enable GPS").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                OnGPS();
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Both coarse and fine location must be granted; having only one counts as not granted.
     */
    private boolean checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        if (checkPermissions()) {
            if (isLocationEnabled()) {

                mFusedLocationClient.getLastLocation().addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                Location location = task.isSuccessful() ? task.getResult() : null;
                                if (location == null) {
                                    requestNewLocationData();
                                } else {
                                    // Values are stored as strings by concatenating with "", for
                                    // example 12.9716 becomes "12.9716".
                                    prefManager.setLatitude("" + location.getLatitude());
                                    prefManager.setLongitude("" + location.getLongitude());
                                }
                            }
                        }
                );
            } else {
                Toast.makeText(this, "Turn on location", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {
            requestPermissions();
        }
    }

    /**
     * Either GPS or network location counts as enabled here.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER
        );
    }

    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {

        // Zero intervals with setNumUpdates(1) ask for a single fix as soon as possible, after
        // which the request ends.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        // Replaces the client made in initMap; onDestroy removes updates on whichever client this
        // field holds last.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper()
        );
    }

    /**
     * Receives the one-shot fix and writes it to the same preference keys as the last-location
     * path.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();

            Log.e(TAG, "Latitude " + mLastLocation.getLatitude());
            Log.e(TAG, "Longitude " + mLastLocation.getLongitude());

            prefManager.setLatitude("" + mLastLocation.getLatitude());
            prefManager.setLongitude("" + mLastLocation.getLongitude());
        }
    };


    private void requestPermissions() {
        ActivityCompat.requestPermissions(
                this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                PERMISSION_ID
        );

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initMap() {
        Log.e(TAG,"initMap Method called");

        prefManager = new PrefManager(getApplicationContext());


        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            getLastLocation();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for other request codes are left to the superclass.
        if (requestCode == PERMISSION_ID) {
            // Continue only when both coarse and fine location are now granted.
            if (checkPermissions()) {
                getLastLocation();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the stored location on every resume while both permissions are held and location is on.
        if (checkPermissions() && isLocationEnabled()) {
            Log.e(TAG, "Onresume Method called");
            getLastLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // Assumes initMap ran so the client exists; removing the callback stops any one-shot
        // request that is still pending.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        super.onDestroy();
    }
}
