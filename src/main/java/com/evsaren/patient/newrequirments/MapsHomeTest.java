/*
 * Runs the patient home map screen: it shows a "You are here" marker with a translucent circle
 * around a search centre, labels that centre with a reverse-geocoded locality, and lets the user
 * pick another centre through Places autocomplete or by panning the map. Setup runs in a fixed
 * order: onCreate wires the services and calls init, which binds the views and starts
 * locationSettings, and then getLocationPermission runs the system location-settings check. When
 * the map arrives, setUpMap restores the last centre saved in PrefManager and draws it; drawCircle
 * writes each new centre back to PrefManager, so the next launch starts there. Several paths share
 * state: curLocLatitude/curLocLongitude hold the circle centre, saveUsersCurrentLocation holds the
 * marker position, and ReverseGeocodingTask writes curLocationName, which then fills txtlocation.
 * Most redraws clear the whole map first, so every marker and the circle are rebuilt after each
 * change.
 */
package com.evsaren.patient.newrequirments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.moe.pushlibrary.MoEHelper;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.LocationUtils;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.PartnerDetailsParameters;
import com.evsaren.patient.Parameters.PartnerList;
import com.evsaren.patient.Parameters.PartnerServicesDetailsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.SqliteHelper;
import com.evsaren.patient.EvsarenPatient;
import com.evsaren.patient.app.Config;
import com.evsaren.patient.app.Constants;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.homescreen.AppLocationService;
import com.evsaren.patient.homescreen.MapsPresenter;
import com.evsaren.patient.navigationDrawer.MainDrawerAdapter;
import com.evsaren.patient.partnersearch.SearchPartnerActivity;
import com.evsaren.patient.sharerx.ShareRxActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MapsHomeTest extends BaseActivity implements
        OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, View.OnClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMarkerDragListener {

    private static String TAG = "MapsHomeTest";
    /**
     * Two minutes in milliseconds (1000 * 60 * 2 = 120000), passed to
     * LocationUtils.isBetterLocation as its time argument when a new fix is compared with
     * userLocation.
     */
    public static final long TWO_MINUTES = 1000 * 60 * 2;

    /**
     * Request code handed to startResolutionForResult when the location-settings check needs the
     * user to change a setting.
     */
    public static final int LOCATION_REQUEST_ID = 222;
    private static final int CALLING_PERMS_REQ = 43;
    public static final int GALLERY_ACCESS_REQUEST_CODE = 44;
    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    public GoogleApiClient mGoogleApiClient;
    protected Location userLocation;
    /**
     * Position of the "You are here" marker; every successful marker call overwrites it, and it
     * starts at (0.0, 0.0) in init.
     */
    private LatLng saveUsersCurrentLocation;
    /**
     * Master switch for the location setup paths in init, onCreate, onStart,
     * getLocationPermission, the permission result and the settings callback; it starts true and
     * nothing here sets it to false.
     */
    private boolean locationUpdatesEnabled = true;
    /**
     * Controls whether the SETTINGS_CHANGE_UNAVAILABLE result shows the inadequate-settings
     * dialog; it starts false.
     */
    private boolean isDialogLocationSettingsInadequateToBeShown = false;
    private Context context;
    protected LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationClient;
    public FloatingActionButton gotoCurrentLocation;
    private AppLocationService appLocationService;
    private SharedPreferences sharedPreferences;
    private Handler selectBestLocationHandler;
    private Bundle bundle;
    /**
     * Request code that onActivityResult matches to read the "result" string list from a media
     * picker.
     */
    static final int OPEN_MEDIA_PICKER = 1;

    /**
     * The order matters: onRequestPermissionsResult reads only grantResults[0], which is the
     * coarse entry here.
     */
    private String[] locationPermission = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    private static final int LOCATION_PERMS_REQ = 42;
    private MainDrawerAdapter drawerAdapter;
    private DrawerLayout mDrawerLayout;
    private PrefManager prefManager;
    private boolean moveMap = false;
    private boolean firstTimeLoaded = false;
    private boolean firstTimePartnerLoadingComplete = false;
    private MoEHelper helper;
    private ImageView notificationCenter, searchPartnerButton;
    private TextView txtNotificationCount;
    private TextView txtlocation;
    private String curLocationPincode;
    private String curLocationName;
    /**
     * Time of the last accepted tap on the place-search views, from SystemClock.elapsedRealtime,
     * used to drop repeat taps that come within 1000 ms.
     */
    private long mLastClickTime = 0;
    private String partnerPhoneNumberPassed;
    private HashMap<Marker, Integer> markersList;
    private String partnerCompanyName;
    private String partnerServiceType;
    private String partnerNameSelected;
    private String partnerIdSaved;
    /**
     * Delay in milliseconds for both delayed UI actions: showing the go-to-location button and
     * revealing the partner card.
     */
    private static int CARD_TIME_OUT = 2000;
    private Circle mapCircle;
    private int previousPosition;
    private LinearLayoutManager horizontalLayoutManagaer;
    private RecyclerView cardRecyclerView;
    private ArrayList<String> names;
    private ArrayList<LatLng> latlngs;
    private boolean firstTimeScrolled;
    private SqliteHelper sqliteHelper;
    /**
     * Boxed centre of the search circle. init sets both to 0.0, and several paths treat an exact
     * 0.0 as "no location yet"; they must be set before anything unboxes them.
     */
    private Double curLocLatitude, curLocLongitude;
    private LinearLayout linearLayout, location;
    private ImageView locationMarker;
    private Handler locationSettingsHandler;
    private AlertDialog dialogLocationSettingsInadequate;
    private boolean selectBestLocationHandlerActive;


    private List<PartnerList.PartnerListElements> partnerTypeList;

    private List<PartnerServicesDetailsParameters> partnerServicesDetailsParametersList;
    private MapsPresenter mapsPresenter;
    private List<PartnerDetailsParameters> partnerDetailsParametersList;
    /**
     * Interval in milliseconds given to the LocationRequest built in locationSettings.
     */
    static final int LOCATION_UPDATE_INTERVAL = 1000;

    /**
     * Builds the dialog once and keeps it in dialogLocationSettingsInadequate. Both buttons go
     * through dismissLocationSettingsInadequateDialog, so dismissal stays guarded against a null
     * or hidden dialog.
     */
    private void createLocationSettingsInadequateDialog() {
        dialogLocationSettingsInadequate = new AlertDialog.Builder(context)
                .setMessage(R.string.location_settings_inadequate)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissLocationSettingsInadequateDialog();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissLocationSettingsInadequateDialog();
                        Toast.makeText(MapsHomeTest.this, "cancel dialo", Toast.LENGTH_SHORT).show();
                    }
                })
                .create();
    }

    /**
     * Safe to call at any time: it does nothing when the dialog was never built or is not on
     * screen.
     */
    private void dismissLocationSettingsInadequateDialog() {
        if (dialogLocationSettingsInadequate != null && dialogLocationSettingsInadequate.isShowing()) {
            dialogLocationSettingsInadequate.dismiss();
        }
    }


    private double deg2rad(double deg) {
        return deg * Math.PI / 180.0;
    }

    private double rad2deg(double rad) {
        return rad * 180.0 / Math.PI;
    }

    /**
     * Great-circle distance by the spherical law of cosines, returned in statute miles. The
     * central angle in degrees is multiplied by 60 nautical miles per degree and then by 1.1515
     * miles per nautical mile. For example, two points on the equator one degree of longitude
     * apart give cos(1°), then acos gives 1°, then 1 * 60 * 1.1515 = 69.09 miles.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1))
                * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1))
                * Math.cos(deg2rad(lat2))
                * Math.cos(deg2rad(theta));
        // For identical points, rounding can push the sum just above 1, and acos then returns NaN.
        // NaN compares false against the 3.5 threshold in onCameraIdle, so no recentre happens.
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;

        return (dist);
    }

    /**
     * Redraws the search area at (lat, lon): the map is cleared, the marker is added again at the
     * same point, the centre is saved, and a circle of Constants.circleRadius metres is drawn. The
     * marker call also starts reverse geocoding and moves saveUsersCurrentLocation to this point.
     */
    private void drawCircle(Double lat, Double lon) {
        // Clearing first removes every earlier marker and circle, so repeated calls never stack
        // circles. Any marker a caller added before this call is lost as well.
        if (googleMap != null) googleMap.clear();
        userlocationMarkerWithoutAnimation("You are here", lat, lon);
        Log.e("data", "save latitude" + lat);
        Log.e("data", "save longitude" + lon);

        // Saved as strings because setUpMap parses them back with Double.parseDouble on the next
        // launch. A stored "0.0" makes setUpMap ask the fused client for a fresh fix.
        prefManager.setLatitude(lat + "");
        prefManager.setLongitude(lon + "");

        Log.e("data", "drawCircle called here");
        Log.e("data", "drawCircle called here" + lat);
        Log.e("data", "drawCircle called here" + lon);

        LogActivity.log(TAG, "Drawing circle at " + lat + ", " + lon);

        LatLng latLng = new LatLng(lat, lon);
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(latLng);
        circleOptions.radius(Constants.circleRadius);
        circleOptions.strokeColor(Color.BLACK);
        circleOptions.fillColor(0x30d3dadb);
        circleOptions.strokeWidth(2);
        // The circle is kept in mapCircle only when a map exists. Before onMapReady the
        // coordinates are still saved, but nothing is drawn.
        if (googleMap != null) {
            mapCircle = googleMap.addCircle(circleOptions);
        }
    }

    /**
     * Checks only fine location. When it is granted, the user sees the settings check, and the
     * current centre is geocoded once. Otherwise both permissions are requested with
     * LOCATION_PERMS_REQ, and onRequestPermissionsResult continues from there.
     */
    private void getLocationPermission() {

        boolean permission = (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

        if (permission) {
            LogActivity.log(TAG, "Permission Granted in get location permission method");
            prefManager.setLocationPermission(true);
            if (locationUpdatesEnabled) {
                LogActivity.log(TAG, "Starting location updates from permission");
                showAllowLocationDialog();
                // Unboxes curLocLatitude/curLocLongitude, so init must have set them first; from
                // onCreate this geocodes (0.0, 0.0).
                new ReverseGeocodingTask(getApplicationContext())
                        .execute(new LatLng(curLocLatitude, curLocLongitude));
            }
            prefManager.setLocationPermission(true);
        } else {
            LogActivity.log(TAG, "Inside else of permission grant");
            ActivityCompat.requestPermissions(this, locationPermission, LOCATION_PERMS_REQ);
        }
    }

    /**
     * Reads the pending-notification count from SQLite and only logs it.
     */
    private void getPendingNotificationsCount() {

        int count = sqliteHelper.getPendingNotificationsCount();
        LogActivity.log(TAG, "Pending notifications count " + count);
    }

    /**
     * Delays show() by CARD_TIME_OUT, so after a tap on the button it reappears two seconds later.
     */
    private void showGotoCurrentLocationButtonDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("data", "hideGotoCurrentLocationButton calling");
                gotoCurrentLocation.show();
            }
        }, CARD_TIME_OUT);
    }

    /**
     * Reveals the add_dynamic card after CARD_TIME_OUT, but only when it is GONE; INVISIBLE is
     * left unchanged.
     */
    private void showPartnerDetailsCardDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (linearLayout.getVisibility() == View.GONE) {
                    linearLayout.setVisibility(View.VISIBLE);
                }

            }
        }, CARD_TIME_OUT);
    }

    /**
     * First-run marker for the MoEHelper user: the first launch reports a new user and sets the
     * preference, and every later launch reports an existing user.
     */
    private void initMoEngage() {
        if (prefManager.isMoEnageUpdated()) {
            LogActivity.log(TAG, "yes mo engage is updated");
            helper.setExistingUser(true);
        } else {
            LogActivity.log(TAG, "Setting user");
            helper.setExistingUser(false);
            prefManager.setMoEngageUpated(true);
        }
    }

    /**
     * True only when a TelephonyManager exists and the SIM state is READY; every other SIM state
     * gives false.
     */
    private boolean isTelephonyEnabled() {
        TelephonyManager telephonyManager = (TelephonyManager)
                getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {

            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shared by init, onCreate and the settings SUCCESS callback, so it can run several times.
     * Each run keeps the first client, schedules another getBestLocationDetails four seconds
     * later, replaces locationRequest and calls connect again.
     */
    private void locationSettings() {
        LogActivity.log(TAG, "location setting..");
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        // selectBestLocationHandler must already exist, which is why init creates it before it
        // calls this method.
        selectBestLocationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBestLocationDetails();
            }
        }, 4000);

        // showAllowLocationDialog puts this request in its settings check, so this method must run
        // before that one.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(LOCATION_UPDATE_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mGoogleApiClient.connect();
    }

    /**
     * Moves the camera without animation to zoom 12 and adds a red marker titled with the searched
     * place. Its info window opens at once. Nothing happens when the map or either coordinate is
     * null.
     */
    private void searchlocationCamera(String title, Double lat, Double lon) {

        if (googleMap != null && lat != null && lon != null) {
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon)
                    , 12);
            googleMap.moveCamera(update);
            LogActivity.log(TAG, "Adding marker at " + title + " " + lat + " , " + lon);
            googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title(title)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_red))).showInfoWindow();
        }
    }


    /**
     * Keeps only the first map it is given. A later onMapReady, such as the one after a denied
     * permission, skips setUpMap and logs instead.
     */
    private void setUpMapIfNeeded(GoogleMap googleMap) {
        LogActivity.log(TAG, "Inside Setup Map if needed");
        if (this.googleMap == null) {
            this.googleMap = googleMap;
            if (this.googleMap != null) {
                setUpMap();
            }
        } else {
            Log.e(TAG, "Gps Inside google Map object is null");
        }
    }

    /**
     * The full name is sent only when it is non-empty. The mobile number serves as both the unique
     * id and the phone number.
     */
    private void setUserAttribute() {
        LogActivity.log(TAG, "Inside set user artribute");

        if (prefManager.getName() != null && !prefManager.getName().isEmpty()) {
            helper.setFullName(prefManager.getName());
        }
        helper.setUniqueId(prefManager.getMobileNumber());
        helper.setEmail(prefManager.getEmail());
        helper.setNumber(prefManager.getMobileNumber());
    }

    /**
     * Builds the dialog on first use, and does not show it again while it is already visible.
     */
    private void showLocationSettingsInadequateDialog() {

        if (dialogLocationSettingsInadequate == null) {
            createLocationSettingsInadequateDialog();
        }
        if (!dialogLocationSettingsInadequate.isShowing()) {
            dialogLocationSettingsInadequate.show();
        }
    }

    /**
     * Fallback when the saved centre cannot be parsed: fixed coordinates become both the circle
     * centre and the marker position, and the camera moves there at once.
     */
    private void triggerMumbaiLocation() {
        curLocLatitude = 19.0776881;
        curLocLongitude = 72.8779809;
        saveUsersCurrentLocation = new LatLng(19.0776881, 72.8779809);
        userlocationMarker("You are here", saveUsersCurrentLocation.latitude, saveUsersCurrentLocation.longitude, false);
        drawCircle(curLocLatitude, curLocLongitude);
    }

    /**
     * The CameraUpdate is built before the guard, so lat and lon are unboxed even when the map is
     * missing. The marker is skipped when either coordinate is exactly 0.0, so the (0.0, 0.0)
     * default never gets one. With animateCameraNeeded false the camera jumps instead of
     * animating.
     */
    private void userlocationMarker(String title, Double lat, Double lon, boolean animateCameraNeeded) {
        LatLng latLng = new LatLng(lat, lon);
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 12);
        if (googleMap != null && lat != null && lon != null && (lat != 0.0 && lon != 0.0)) {
            saveUsersCurrentLocation = new LatLng(lat, lon);
            if (animateCameraNeeded) {
                googleMap.animateCamera(update);
            } else {
                googleMap.moveCamera(update);
            }
            LogActivity.log(TAG, "Adding marker at " + title + " " + lat + " , " + lon);
            googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title(title)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_locationpoint))).showInfoWindow();

        } else {
            LogActivity.log(TAG, "Lati " + lat + ", Longi " + lon + " Google maps " + googleMap);
        }
    }

    /**
     * Same zero and null guard as userlocationMarker, but the camera stays where it is. Every
     * accepted call also starts a reverse-geocoding task for the point, so each drawCircle
     * geocodes its centre.
     */
    private void userlocationMarkerWithoutAnimation(String title, Double lat, Double lon) {
        Log.e("data", "userlocationMarkerWithoutAnimation method called here");
        if (googleMap != null && lat != null && lon != null && (lat != 0.0 && lon != 0.0)) {
            saveUsersCurrentLocation = new LatLng(lat, lon);
            LogActivity.log(TAG, "Adding marker at " + title + " " + lat + " , " + lon);
            googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title(title)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_locationpoint))).showInfoWindow();
            startReverseGeoCodingIfNotRunning(lat, lon);
        }
    }

    /**
     * Turns one LatLng into a locality and postal code on a background thread. It writes
     * curLocationPincode and curLocationName from doInBackground, and onPostExecute shows the name
     * on the UI thread.
     */
    private class ReverseGeocodingTask extends AsyncTask<LatLng, Void, String> {
        Context mContext;

        public ReverseGeocodingTask(Context context) {
            super();
            mContext = context;
        }

        @Override
        protected String doInBackground(LatLng... params) {
            List<Address> addresses = null;
            LogActivity.log(TAG, "Reverse geocoding task is running in background ");


            Geocoder geocoder = new Geocoder(mContext);

            double latitude = params[0].latitude;
            double longitude = params[0].longitude;

            try {

                // Asks for at most one result. An IOException leaves addresses null, and the task
                // then goes down the no-address branch.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String addressText = "";
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                try {
                    addressText = String.format("%s, %s, %s",
                            address.getMaxAddressLineIndex() > 0 ? address.getAddressLine(0) : "", address.getLocality(), address.getCountryName());

                    StringBuilder strReturnedAddress = new StringBuilder();
                    for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                        strReturnedAddress.append(address.getAddressLine(i)).append("\n");
                    }
                    strReturnedAddress.append(address.getLocality()).append("\n"); // city
                    strReturnedAddress.append(address.getPostalCode()).append("\n"); // Postal, zip code
                    strReturnedAddress.append(address.getCountryName());
                    // Written from the background thread and read in onPostExecute, which runs
                    // after doInBackground returns.
                    curLocationPincode = address.getPostalCode();
                    curLocationName = address.getLocality();
                    LogActivity.log(TAG, "Reverse String Build " + strReturnedAddress);

                } catch (Exception e) {
                    LogActivity.logException(TAG, e);
                }
                LogActivity.log(TAG, "Reverse " + addressText + " City Name " + addresses.get(0).getLocality());
            } else {
                LogActivity.log(TAG, "Reverse No Address Found ");
                // A null result still reaches onPostExecute, which then shows whatever
                // curLocationName held from an earlier run.
                return null;
            }

            return addressText;
        }

        @Override
        protected void onPostExecute(String addressText) {

            LogActivity.log(TAG, "Reverse Geocoding Post execute started " + String.valueOf(curLocLatitude) + " , " + String.valueOf(curLocLongitude) + " Pincode " + curLocationPincode);

            // The label shows the locality, not addressText. If the geocoder has no locality,
            // setText receives null.
            txtlocation.setText(curLocationName);

            if (curLocLatitude != 0.0 && curLocLongitude != 0.0) {
            }

            // firstTimeLoaded is set by the first result that arrives; later results only log.
            if (!firstTimeLoaded) {
                firstTimeLoaded = true;

            } else {
                LogActivity.log(TAG, "Not loading because first time loading is completed");
            }
        }
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Opens full-screen Places autocomplete limited to country "IN", asking for LAT_LNG, ADDRESS,
     * NAME and ID. The result comes back to onActivityResult under request code 201.
     */
    public void findPlace() {
        try {
            // Places is set up lazily with the key stored under "PlacesApiKey" in the
            // package-named preferences. With no stored key it is left uninitialised, and any
            // exception from building or starting the intent is logged while the tap does nothing.
            if (!Places.isInitialized()) {
                sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                String key = sharedPreferences.getString("PlacesApiKey", "");
                if (key != null && !key.isEmpty()) {
                    Places.initialize(getApplicationContext(), key);
                }
            }
            List<Place.Field> fieldList = Arrays.asList(Place.Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.NAME, Place.Field.ID);
            Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fieldList)
                    .setCountry("IN")
                    .build(MapsHomeTest.this);
            startActivityForResult(intent, 201);
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }


    /**
     * Binds the views and click listeners, resets the per-screen collections and coordinates to
     * their empty or zero state, and creates both handlers. The handlers must exist before
     * locationSettings runs, because that method posts to selectBestLocationHandler.
     */
    @Override
    public void init() {

        context = getApplicationContext();
        linearLayout = (LinearLayout) findViewById(R.id.add_dynamic);
        locationMarker = (ImageView) findViewById(R.id.locationMarker);
        location = (LinearLayout) findViewById(R.id.location);
        partnerTypeList = new ArrayList<>();
        markersList = new HashMap<>();
        firstTimeScrolled = false;
        previousPosition = 0;
        saveUsersCurrentLocation = new LatLng(0.0, 0.0);
        partnerDetailsParametersList = new ArrayList<>();
        partnerServicesDetailsParametersList = new ArrayList<>();

        mDrawerLayout = findViewById(R.id.nav_drawer);
        searchPartnerButton = (ImageView) findViewById(R.id.search_partner_button);
        txtlocation = (TextView) findViewById(R.id.txtlocation);
        LogActivity.setTextViewTypeFace(this,txtlocation);
        gotoCurrentLocation = (FloatingActionButton) findViewById(R.id.goToCurrentLocation);
        locationMarker.setOnClickListener(this);
        searchPartnerButton.setOnClickListener(this);
        txtlocation.setOnClickListener(this);
        gotoCurrentLocation.setOnClickListener(this);
        location.setOnClickListener(this);
        gotoCurrentLocation.show();
        curLocLatitude = 0.0;
        curLocLongitude = 0.0;
        // Created on the main thread, so their delayed runnables run on the UI thread.
        selectBestLocationHandler = new Handler();
        locationSettingsHandler = new Handler();
        if (locationUpdatesEnabled) {
            LogActivity.log(TAG, "Starting location updates from init ");
            locationSettings();
        }
    }


    public void getCurrentLocation() {
    }

    /**
     * Request 201 brings back the autocomplete place and recentres on it. OPEN_MEDIA_PICKER and
     * SET_PROFILE_DETAILS only log, and any other code goes to super only.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201) {

            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                LogActivity.log(TAG, "Place: " + place.getAddress() + place.getPhoneNumber()); // get address
                if (googleMap != null)
                    googleMap.clear();
                // This marker does not survive, because drawCircle on the next line clears the map
                // again. After drawCircle, the marker and saveUsersCurrentLocation are both at the
                // picked place.
                userlocationMarkerWithoutAnimation("You are here", saveUsersCurrentLocation.latitude, saveUsersCurrentLocation.longitude);
                drawCircle(place.getLatLng().latitude, place.getLatLng().longitude);
                // Adds a second, red marker titled with the place name at the same point, and
                // moves the camera there at zoom 12.
                searchlocationCamera(place.getName().toString(), place.getLatLng().latitude, place.getLatLng().longitude);
                curLocLatitude = place.getLatLng().latitude;
                curLocLongitude = place.getLatLng().longitude;
                // Starts a second geocoding task for the same point, after the one drawCircle has
                // already started.
                startReverseGeoCodingIfNotRunning(curLocLatitude, curLocLongitude);


            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Autocomplete.getStatusFromIntent(data);
            }

        } else if (requestCode == OPEN_MEDIA_PICKER) {
            // A null intent is skipped; a missing "result" extra logs as null.
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> result = data.getStringArrayListExtra("result");
                LogActivity.log(TAG, "Size of result " + result);
            }
        } else if (requestCode == Config.SET_PROFILE_DETAILS) {
            // Only logs whether a name is stored; nothing on screen changes.
            LogActivity.log(TAG, "Start activity for result in mapshome");
            if (prefManager.getName() != null) {
                LogActivity.log(TAG, "Profile pic is set " + prefManager.getProfilePicPath());
            } else {
                LogActivity.log(TAG, "Profile pic is not set");
            }
        }


    }

    /**
     * With the drawer open, Back only closes it. Otherwise the activity finishes and the
     * preference flag is set to "1".
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            LogActivity.log(TAG, "Drawer is open");
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            LogActivity.log(TAG, "Closing activity");
            this.finish();
            prefManager.setFlag("1");
        }


    }

    /**
     * The three place-search views share one debounce timestamp. For example, a tap at 5000 ms is
     * accepted, a tap on any of the three at 5600 ms is dropped (600 < 1000), and a tap at 6100 ms
     * is accepted. A dropped tap does not move the timestamp.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.locationMarker: {
                LogActivity.log(TAG, "Clicked on Location marker");

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    LogActivity.log(TAG, "Returning");
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                findPlace();

            }
            break;
            case R.id.txtlocation:
                LogActivity.log(TAG, "Clicked on Location marker");

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    LogActivity.log(TAG, "Returning");
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                findPlace();
                break;

            case R.id.location:
                LogActivity.log(TAG, "Clicked on TxtLocation");

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    LogActivity.log(TAG, "Returning");
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                findPlace();
                break;

            // Recentres on the device's last known fix. Either fine or coarse location is enough;
            // only when both are missing is a toast shown and the button left alone.
            case R.id.goToCurrentLocation:
                LogActivity.log(TAG, "Starting location updates from init ");
                // Scheduled before the permission check, so the button is shown again after two
                // seconds on both paths.
                showGotoCurrentLocationButtonDelayed();
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    LogActivity.logToast(getApplicationContext(), "Location permission is required, please allow.");
                    break;
                }
                fusedLocationClient.getLastLocation()
                        .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // Got last known location. In some rare situations this can be null.
                                if (location != null) {
                                    curLocLatitude = location.getLatitude();
                                    curLocLongitude = location.getLongitude();
                                    // The three drawing calls end with the map cleared and redrawn
                                    // at the fix. userlocationMarker moves the camera there
                                    // without animation, and the final drawCircle leaves one
                                    // marker and one circle.
                                    drawCircle(curLocLatitude, curLocLongitude);

                                    Log.e("Data", "Location lat" + location.getLatitude());
                                    Log.e("Data", "Location long" + location.getLongitude());

                                    saveUsersCurrentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                                    userlocationMarker("You are here", saveUsersCurrentLocation.latitude, saveUsersCurrentLocation.longitude, false);
                                    drawCircle(curLocLatitude, curLocLongitude);

                                }
                            }
                        });
                break;

            // Passes the current label text, not the coordinates, to the partner search screen.
            case R.id.search_partner_button: {
                Intent i = new Intent(getApplicationContext(), SearchPartnerActivity.class);
                i.putExtra("location_name",txtlocation.getText().toString());
                startActivity(i);
            }
            break;

        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        LogActivity.log(TAG, "Inside On connected method");

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Order matters here: PrefManager, SqliteHelper, the fused client and the API client must
     * exist before init and locationSettings use them. The map is requested before init, but it
     * comes back asynchronously, by which time init has bound the views.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_test);
        EvsarenPatient application = (EvsarenPatient) getApplication();
        helper = MoEHelper.getInstance(this);
        appLocationService = new AppLocationService(this);
        prefManager = new PrefManager(this);
        sqliteHelper = new SqliteHelper(this);
        mapsPresenter = new MapsPresenter<>();
        mapsPresenter.onAttach(this);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // The client is built here so that onStart, which runs after onCreate, can call
        // isConnected or connect on it.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }


        // Assumes the layout holds a SupportMapFragment with id map; onMapReady later delivers the
        // map to setUpMapIfNeeded.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        init();
        initDrawer();
        initMoEngage();
        setUserAttribute();
        CommonMethod.setStatusBarColor(this, getWindow());

        // init has already called locationSettings once. This second call schedules a second
        // delayed getBestLocationDetails and calls connect again.
        if (locationUpdatesEnabled) {
            LogActivity.log(TAG, "Starting location updates from init ");
            locationSettings();
        }

        LogActivity.log(TAG, "Location Permission " + prefManager.isLocationPermissionGranted());
        // Runs last, because it needs locationRequest (for the settings check) and the zeroed
        // coordinates (for geocoding) that init and locationSettings set up.
        getLocationPermission();
    }

    /**
     * Every fix posts another getBestLocationDetails four seconds later, even when the fix is
     * rejected, so a stream of fixes queues a matching stream of calls.
     */
    @Override
    public void onLocationChanged(Location location) {
        LogActivity.log(TAG, "OnLocation Changed..");

        selectBestLocationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBestLocationDetails();
            }
        }, 4000);


        // A fix is kept only if LocationUtils.isBetterLocation accepts it against userLocation
        // within TWO_MINUTES and its accuracy radius is under 50 metres. A 30 m fix passes, and an
        // 80 m fix is dropped.
        if (LocationUtils.isBetterLocation(location, userLocation, TWO_MINUTES)) {
            if (location.getAccuracy() < 50) {
                LogActivity.log(TAG, "Inside OnLocation Changed..");
                userLocation = location;

                LogActivity.log(TAG, "Location triggered from on location change");
                locationObtained(userLocation.getLatitude(), userLocation.getLongitude());
            }
        }

    }

    /**
     * Hands the map to setUpMapIfNeeded, then sets the drag and camera-idle listeners. Because
     * this drag listener is set after setUpMap's, it replaces the activity's own drag callbacks.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        Log.e(TAG, "On Map Ready Started");
        setUpMapIfNeeded(map);
        map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
            }

            @Override
            public void onMarkerDrag(Marker marker) {
                Toast.makeText(getApplicationContext(), "Ma", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                Toast.makeText(getApplicationContext(), "Ma", Toast.LENGTH_LONG).show();

            }
        });
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                LogActivity.log(TAG, "Camera idle triggered");

                // The card is made visible on every camera stop, before the distance test.
                linearLayout.setVisibility(View.VISIBLE);
                Log.e("data", "--" + googleMap.getCameraPosition().target.latitude);
                Log.e("data", "---" + googleMap.getCameraPosition().target.longitude);
                // Recentres only when the camera target is more than 3.5 miles from the current
                // circle centre. For example, a pan of 0.05° of latitude is about 3.45 miles and
                // is ignored, while 0.06° is about 4.15 miles and triggers a redraw.
                if (distance(curLocLatitude, curLocLongitude, googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude) > 3.5) {
                    moveMap = true;

                    // The new centre is stored first, so later idle events measure from it rather
                    // than from the old centre.
                    curLocLatitude = googleMap.getCameraPosition().target.latitude;
                    curLocLongitude = googleMap.getCameraPosition().target.longitude;
                    if (googleMap != null)
                        googleMap.clear();
                    LogActivity.log(TAG, "Placing you are here marker at " + saveUsersCurrentLocation.latitude + " , " + saveUsersCurrentLocation.longitude);
                    // drawCircle clears this marker again and places its own at the new centre,
                    // which also moves saveUsersCurrentLocation there.
                    userlocationMarkerWithoutAnimation("You are here", saveUsersCurrentLocation.latitude, saveUsersCurrentLocation.longitude);
                    drawCircle(curLocLatitude, curLocLongitude);
                    startReverseGeoCodingIfNotRunning(curLocLatitude, curLocLongitude);

                } else {
                    LogActivity.log(TAG, "Distance Not crossed");
                }
            }
        });
    }


    @Override
    public boolean onMarkerClick(Marker marker) {

        return false;
    }

    @Override

    public void onMarkerDrag(Marker marker) {
        Toast.makeText(this, "drag", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        Toast.makeText(this, "end", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        Toast.makeText(this, "start", Toast.LENGTH_SHORT).show();

    }

    /**
     * Dispatches on the request codes defined at the top. Each branch reads only grantResults[0],
     * and an empty grantResults array, as after a cancelled request, takes the denied path.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMS_REQ: {
                // grantResults[0] belongs to coarse location, the first entry of
                // locationPermission. Coarse alone is not enough, so fine is checked again and, on
                // Android 6 and later, requested again if it is missing while the platform still
                // allows asking.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogActivity.log(TAG, "Inside Location Access permission in home screen");
                    prefManager.setLocationPermission(true);
                    // The fine permission is asked for again only when the platform would still
                    // show a rationale; otherwise this branch only logs and schedules the button.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))
                            ActivityCompat.requestPermissions(this, locationPermission, LOCATION_PERMS_REQ);
                        LogActivity.log(TAG, "Permission approved from request permissions result");
                        showGotoCurrentLocationButtonDelayed();
                    } else {
                        if (locationUpdatesEnabled) {
                            LogActivity.log(TAG, "Starting location updates on request permissions ");
                            // The settings check runs before startLocationUpdates, and it needs
                            // locationRequest, which init already set.
                            showAllowLocationDialog();
                            startLocationUpdates();
                        }


                        LogActivity.log(TAG, "Recyclerview started from home screen request");
                    }
                } else {

                    // Requests the map again after a denial. setUpMapIfNeeded ignores the repeat
                    // map, but onMapReady sets its listeners again.
                    mapFragment.getMapAsync(this);
                    prefManager.setLocationPermission(false);
                    LogActivity.logToast(getApplicationContext(), "Location permission is required, please allow.");

                }
            }
            break;

            case CALLING_PERMS_REQ: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogActivity.log(TAG, "Calling Permission is granted on second request " + partnerPhoneNumberPassed);
                    // Opens the dialler with partnerPhoneNumberPassed as a tel: URI rather than
                    // placing the call; a null number gives an empty tel: URI.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", partnerPhoneNumberPassed, null));
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(callIntent);
                } else {
                    LogActivity.logToast(getApplicationContext(), "Please allow permission to make a call.");
                }
            }
            break;

            // Opens ShareRxActivity with the saved partner id and company name as soon as
            // grantResults[0] is granted. The gallery preference is saved only when the device is
            // below API 23 or READ_EXTERNAL_STORAGE is actually granted.
            case GALLERY_ACCESS_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(getApplicationContext(), ShareRxActivity.class);
                    i.putExtra("partnerid", partnerIdSaved);
                    i.putExtra("partnercompanyname", partnerCompanyName);
                    startActivity(i);

                    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        LogActivity.log(TAG, "Gallery Permission is granted on second request");
                        prefManager.setGalleryPermission(true);
                    }
                } else {
                    LogActivity.logToast(getApplicationContext(), "Please allow permission to access Gallery.");
                }
            }
            break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Reads the permission preference inside a try block and ignores the value. Any exception is
     * logged, so resume always goes on to log the notification count.
     */
    @Override
    protected void onResume() {

        super.onResume();

        LogActivity.log(TAG, "On resume called " + locationUpdatesEnabled);

        try {
            prefManager.isLocationPermissionGranted();

        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }

        getPendingNotificationsCount();
    }

    /**
     * Runs before super.onStart. An already connected client goes to startLocationUpdates;
     * otherwise connect is called, and with the client built in onCreate it is never null here.
     */
    @Override
    protected void onStart() {

        if (locationUpdatesEnabled) {
            if (mGoogleApiClient.isConnected()) {
                startLocationUpdates();
            } else {
                mGoogleApiClient.connect();
            }
        }
        super.onStart();
    }

    /**
     * Pairs with onStart; stopLocationUpdates only logs and reads the connection state.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopLocationUpdates();
    }

    public void getBestLocationDetails() {
    }

    public void locationObtained(Double lat, Double lon) {
    }

    /**
     * Only logs, and only when the client reports that it is no longer connected.
     */
    @Override
    public void onConnectionSuspended(int i) {
        if (!mGoogleApiClient.isConnected()) {
            LogActivity.log(TAG, "OnSuspended..");
        }
    }

    protected void stopLocationUpdates() {
        LogActivity.log(TAG, "stopLocationUpdates..");
        mGoogleApiClient.isConnected();
    }

    /**
     * Logs a second line only when fine location is granted and updates are enabled.
     */
    protected void startLocationUpdates() {
        LogActivity.log(TAG, "startLocationUpdates..");
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && locationUpdatesEnabled) {
            LogActivity.log(TAG, "startLocationUpdates.. 2");
        }
    }


    /**
     * Each call builds a fresh ReverseGeocodingTask on the base context and executes it. A new
     * task starts PENDING, so the RUNNING test applies only to that instance, and tasks from
     * earlier calls keep running.
     */
    public void startReverseGeoCodingIfNotRunning(Double lat, Double lon) {
        AsyncTask<LatLng, Void, String> fetchCityName = new ReverseGeocodingTask(getBaseContext());

        if (fetchCityName.getStatus() == AsyncTask.Status.RUNNING) {
            LogActivity.log(TAG, "Cancelling Reverse async task");
            fetchCityName.cancel(true);

        }
        LogActivity.log(TAG, "Reverse geocoding task has started from");
        fetchCityName.execute(new LatLng(lat, lon));
    }

    /**
     * Sets up the map once and draws the saved centre. Stored coordinates are parsed from
     * PrefManager. A "0.0" in either value asks the fused client for a last fix, and that fix only
     * updates the fields when it arrives later. A parse failure switches to triggerMumbaiLocation.
     * The code after the try block then geocodes and draws whatever centre is current.
     */
    public void setUpMap() {
        Log.e("data", "setUpMap method called here");
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setIndoorEnabled(true);
        googleMap.setBuildingsEnabled(true);
        // Registers the activity as the drag listener, but onMapReady replaces it right after this
        // method returns.
        googleMap.setOnMarkerDragListener(this);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        try {
            curLocLatitude = Double.parseDouble(prefManager.getLatitue());
            curLocLongitude = Double.parseDouble(prefManager.getLongitude());

            Log.e("data", "lat" + curLocLatitude);
            Log.e("data", "long" + curLocLongitude);
            // Compares the text form, so only positive zero matches. For example, 0.0 prints "0.0"
            // and matches, while -0.0 prints "-0.0" and does not.
            if (String.valueOf(curLocLatitude).equals("0.0") || String.valueOf(curLocLongitude).equals("0.0")) {
                Toast.makeText(this, "Location got null", Toast.LENGTH_SHORT).show();

                // Asynchronous: the drawing calls below run first with the zero values. A marker
                // is then skipped because of the zero guard, while the circle is still drawn at
                // (0.0, 0.0).
                fusedLocationClient.getLastLocation()
                        .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // Got last known location. In some rare situations this can be null.
                                if (location != null) {
                                    curLocLatitude = location.getLatitude();
                                    curLocLongitude = location.getLongitude();

                                    Log.e("Data", "Location lat" + location.getLatitude());
                                    Log.e("Data", "Location long" + location.getLongitude());
                                }
                            }
                        });
            } else {

                Log.e("data", "else condition");
            }
        } catch (Exception e) {
            Log.e("data", "Exception  condition");
            Log.e("data", "---Exception" + e.toString());

            // Reached when a stored value is null or not a number, for example on a first launch
            // with nothing saved.
            triggerMumbaiLocation();
        }
        // The centre is geocoded twice per setup, here and again inside drawCircle through the
        // marker call. The last call also moves the camera to the centre at zoom 12.
        startReverseGeoCodingIfNotRunning(curLocLatitude, curLocLongitude);
        drawCircle(curLocLatitude, curLocLongitude);
        userlocationMarker("You are here", curLocLatitude, curLocLongitude, false);
    }

    public void initDrawer() {
    }


    /**
     * Shows a one-button error dialog titled "EvsaRen" that closes itself with an animation when
     * confirmed.
     */
    public void showAlert(String msg) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("EvsaRen")
                .setContentText(msg)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /**
     * Checks the device's location settings against locationRequest through the legacy
     * SettingsApi, so locationRequest and mGoogleApiClient must be set first. setAlwaysShow(true)
     * keeps the system dialog available even if the user declined it before.
     */
    protected void showAllowLocationDialog() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    // On success, locationSettings runs again; it rebuilds the request, reconnects
                    // and schedules another delayed best-location call.
                    case LocationSettingsStatusCodes.SUCCESS:
                        if (locationUpdatesEnabled) {
                            LogActivity.log(TAG, "Starting location updates from on Result ");
                            locationSettings();
                        }
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        LogActivity.log(TAG, "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        try {
                            // Opens the system resolution dialog. Its result returns under
                            // LOCATION_REQUEST_ID, which onActivityResult hands only to super.
                            status.startResolutionForResult(MapsHomeTest.this,
                                    LOCATION_REQUEST_ID);
                        } catch (IntentSender.SendIntentException e) {
                            LogActivity.log(TAG, "PendingIntent unable to execute request.");
                        }
                        break;
                    // The setting cannot be changed from here, and the dialog appears only when
                    // isDialogLocationSettingsInadequateToBeShown is true.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        LogActivity.log(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        if (isDialogLocationSettingsInadequateToBeShown) {
                            showLocationSettingsInadequateDialog();
                        }
                        break;
                }
            }
        });
    }
}
