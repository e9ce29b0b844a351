/*
 * Runs the map home screen: it finds the user's position, shows it on a Google map with a marker
 * and a circle, names the locality through reverse geocoding, and lets the user search a place,
 * jump back to their position, open partner search or open a partner's share screen. onCreate
 * builds helpers and calls init, which starts locationSettings (client, request, 4-second
 * fallback) and the permission check. A fix from fused updates or from getBestLocationDetails
 * reaches locationObtained, which stops updates and asks for the map. onMapReady draws the map and
 * installs a camera-idle listener that re-centres and re-geocodes after large moves.
 * curLocLatitude/curLocLongitude, saveUsersCurrentLocation and locationUpdatesEnabled are the
 * state these paths share.
 */
package com.evsaren.patient.homescreen;

import android.Manifest;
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
import android.location.LocationManager;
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
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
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
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.moe.pushlibrary.MoEHelper;
import com.evsaren.patient.LocationUtils;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.PartnerDataElements;
import com.evsaren.patient.Parameters.PartnerDetailsParameters;
import com.evsaren.patient.Parameters.PartnerList;
import com.evsaren.patient.Parameters.PartnerServicesDetailsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.SqliteHelper;
import com.evsaren.patient.EvsarenPatient;
import com.evsaren.patient.adapter.HorizontalPartner;
import com.evsaren.patient.app.Config;
import com.evsaren.patient.app.Constants;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.navigationDrawer.MainDrawerAdapter;
import com.evsaren.patient.partnersearch.SearchPartnerActivity;
import com.evsaren.patient.sharerx.ShareRxActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for map readiness, the Play services client connection, fused location
 * fixes, view clicks and ViewPager page changes, so every callback below runs on this activity
 * instance and reads and writes its fields directly.
 */
public class MapsHome extends BaseActivity
        implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Two minutes in milliseconds, 1000 * 60 * 2 = 120000; passed to
     * LocationUtils.isBetterLocation in onLocationChanged as the age window for comparing fixes.
     */
    public static final long TWO_MINUTES = 1000 * 60 * 2;
    /**
     * Request code for the coarse-plus-fine location permission request;
     * onRequestPermissionsResult matches it to decide whether location work starts.
     */
    private static final int LOCATION_PERMS_REQ = 42;
    /**
     * Request code matched in onRequestPermissionsResult to open the dialer with
     * partnerPhoneNumberPassed once the calling permission is granted.
     */
    private static final int CALLING_PERMS_REQ = 43;
    /**
     * Request code for the storage permissions asked in getPermissionToAccessGallery; a grant
     * opens ShareRxActivity with the partner saved there.
     */
    public static final int GALLERY_ACCESS_REQUEST_CODE = 44;
    /**
     * Request code given to startResolutionForResult when the location settings check in
     * showAllowLocationDialog needs the user to change device settings.
     */
    public static final int LOCATION_REQUEST_ID = 222;
    /**
     * Delay in milliseconds before the delayed runnables in showGotoCurrentLocationButtonDelayed and
     * showPartnerDetailsCardDelayed run.
     */
    private static int CARD_TIME_OUT = 2000;
    private static String TAG = MapsHome.class.getSimpleName();
    public GoogleApiClient mGoogleApiClient;
    public FloatingActionButton gotoCurrentLocation;
    protected LocationRequest locationRequest;
    /**
     * Latest fix accepted in onLocationChanged; starts null and is passed as the comparison fix to
     * LocationUtils.isBetterLocation.
     */
    protected Location bestLocation;
    private GoogleMap googleMap;
    private ImageView locationMarker;
    private LinearLayout linearLayout;
    private TextView txtNotificationCount;
    private MainDrawerAdapter drawerAdapter;
    /**
     * Runs the 4000 ms fallback runnables posted by locationSettings and onLocationChanged;
     * locationObtained and onDestroy clear its queue.
     */
    private Handler selectBestLocationHandler;
    private SqliteHelper sqliteHelper;
    private Handler locationSettingsHandler;
    private AlertDialog dialogLocationSettingsInadequate;
    private LinearLayout location;
    private RecyclerView cardRecyclerView;
    private CardPagerAdapter mCardAdapter;
    private FusedLocationProviderClient fusedLocationClient;
    private LinearLayoutManager horizontalLayoutManagaer;
    private HorizontalPartner horizontalPartner;
    private List<PartnerList.PartnerListElements> partnerTypeList;
    private ArrayList<String> names;
    private ArrayList<LatLng> latlngs;
    /**
     * Maps each partner marker added in locationCamera to its list position.
     */
    private HashMap<Marker, Integer> markersList;
    /**
     * Page last selected in the pager; getMarkterDetails redraws its marker in blue before the new
     * page's marker is drawn in red.
     */
    private int previousPosition;
    private boolean firstTimeScrolled;
    /**
     * Where the user marker last went; starts at (0, 0), which the marker helpers reject, and is
     * set by userlocationMarker, userlocationMarkerWithoutAnimation and triggerMumbaiLocation.
     */
    private LatLng saveUsersCurrentLocation;
    /**
     * Partner entries addressed by pager position in changeNewMarker and replaceOldMarker; the
     * camera-idle listener replaces it with an empty list after a large camera move.
     */
    private List<PartnerDetailsParameters> partnerDetailsParametersList;
    private List<PartnerServicesDetailsParameters> partnerServicesDetailsParametersList;
    private SupportMapFragment mapFragment;
    /**
     * Centre used for the circle, reverse geocoding and the 3.5-mile move check; init sets both to
     * 0.0, and a fix, a picked place, a large camera move or the fixed default centre replace
     * them.
     */
    private Double curLocLatitude, curLocLongitude;
    private AppLocationService appLocationService;
    private GoogleMap.OnCameraIdleListener onCameraIdleListener;
    /**
     * Starts true so init and onStart begin location work; locationObtained sets it false and
     * nothing in this class sets it back, so after the first accepted position
     * startLocationUpdates and the settings-success branch do nothing.
     */
    private boolean locationUpdatesEnabled = true;
    /**
     * showAllowLocationDialog shows the inadequate-settings dialog only while this is true.
     */
    private boolean isDialogLocationSettingsInadequateToBeShown = false;
    /**
     * Order matters: onRequestPermissionsResult reads grantResults[0], which answers the coarse
     * location entry.
     */
    private String[] locationPermission = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private HeightWrappingViewPager viewPager;
    private MapsPresenter mapsPresenter;
    private Context context;
    private PrefManager prefManager;
    private Circle mapCircle;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ImageView searchPartnerButton;
    private TextView txtlocation;
    private String partnerServiceType;
    private String partnerIdSaved;
    private String partnerCompanyName;
    /**
     * True while a fallback runnable may still be pending; locationObtained uses it to decide
     * whether to clear selectBestLocationHandler.
     */
    private boolean selectBestLocationHandlerActive;
    private final int PERMISSIONS_REQUEST_READ_LOCATION = 101;
    private String partnerNameSelected;
    private String curLocationName;
    private String curLocationPincode;
    /**
     * Set to true by the camera-idle listener whenever the centre follows a large camera move.
     */
    private boolean moveMap = false;
    private SharedPreferences sharedPreferences;
    private MoEHelper helper;
    private String callingpartnerid;
    private String partnerPhoneNumberPassed;
    private ImageView notificationCenter;
    private String callingPartnerService;
    /**
     * Set by the first ReverseGeocodingTask to finish; later completions only log.
     */
    private boolean firstTimeLoaded = false;
    /**
     * Makes the camera-idle listener start the first reverse geocoding exactly once, on its first
     * idle event.
     */
    private boolean firstTimePartnerLoadingComplete = false;
    /**
     * Latest task started by startReverseGeoCodingIfNotRunning, kept so a still-running one can be
     * cancelled before a new one starts.
     */
    private AsyncTask reverseTask;
    /**
     * Elapsed-realtime of the last accepted tap on the three place-search views; starting at 0
     * lets the first tap pass the 1000 ms check.
     */
    private long mLastClickTime = 0;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each page change moves the highlight: the previous partner's marker is redrawn blue and
        // the new one drawn red.
        getMarkterDetails(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void getMarkterDetails(int position) {
        // Must run before previousPosition is overwritten, since it reads the old page index.
        replaceOldMarker(previousPosition);
        previousPosition = position;
        changeNewMarker(position);
    }

    /**
     * Draws a red marker with its info window open for the partner at the given page. Partners
     * without a name or coordinates are skipped, and any exception, including from get or a null
     * company name, is logged rather than thrown.
     */
    private void changeNewMarker(int position) {
        LogActivity.log(TAG, "Changing marker at position " + position + " Size " + partnerDetailsParametersList.size());
        if (position <= partnerDetailsParametersList.size()) {
            try {
                PartnerDetailsParameters partnerDetailsParameters = partnerDetailsParametersList.get(position);
                PartnerDataElements partnerDataElements = partnerDetailsParameters.getPartnerDataElements();
                if (partnerDataElements != null) {
                    if (partnerDetailsParameters.getPartnerName() != null && !partnerDetailsParameters.getPartnerName().isEmpty() && partnerDataElements.getLat() != null && partnerDataElements.getLng() != null) {
                        LatLng latLng = new LatLng(partnerDataElements.getLat(), partnerDataElements.getLng());
                        String title;
                        // Example: a 20-character company name becomes its first 16 characters
                        // followed by "...", 19 characters in all; a name of 16 characters or
                        // fewer is kept whole.
                        if (partnerDetailsParameters.getCompanyName().length() > 16) {
                            LogActivity.log(TAG, "Substring  " + partnerDetailsParameters.getCompanyName().substring(0, 16) + "...");
                            title = (partnerDetailsParameters.getCompanyName().substring(0, 16) + "...");
                        } else {
                            title = partnerDetailsParameters.getCompanyName();
                        }
                        if (googleMap != null) {
                            LogActivity.log(TAG, "Adding marker at " + title + " " + latLng.latitude + " , " + latLng.longitude);
                            // Adds a new marker rather than recolouring an existing one;
                            // showInfoWindow opens its title bubble.
                            googleMap.addMarker(new MarkerOptions().position(latLng).title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_red))).showInfoWindow();
                        }
                    }
                } else {
                    LogActivity.log(TAG, "Partner data elements is null while changing marker");
                }
            } catch (Exception ex) {
                LogActivity.logException(TAG, ex);
            }
        }
    }

    /**
     * Built lazily by showLocationSettingsInadequateDialog with the application context; its
     * single button closes it through dismissLocationSettingsInadequateDialog.
     */
    private void createLocationSettingsInadequateDialog() {
        dialogLocationSettingsInadequate = (new AlertDialog.Builder(context))
                .setMessage(R.string.location_settings_inadequate)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissLocationSettingsInadequateDialog();
                    }
                })
                .create();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open navigation drawer, and only finishes the activity when the
        // drawer is already closed.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            LogActivity.log(TAG, "Drawer is open");
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            LogActivity.log(TAG, "Closing activity");
            finish();
        }
    }

    // Great-circle distance between two points, in miles
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        // Spherical law of cosines: acos gives the central angle, rad2deg turns it into degrees,
        // times 60 gives minutes of arc (nautical miles), times 1.1515 gives statute miles.
        // Example: two points one degree of latitude apart on the same meridian give 1 * 60 *
        // 1.1515 = 69.09 miles.
        return rad2deg(Math.acos(Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(lon1 - lon2)))) * 60 * 1.1515;
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Called from onCreate after prefManager, appLocationService and sqliteHelper exist, since it
     * reads prefManager at once and starts work that later uses the others.
     */
    @Override
    public void init() {
        context = getApplicationContext();
        linearLayout = findViewById(R.id.add_dynamic);
        locationMarker = findViewById(R.id.locationMarker);
        location = findViewById(R.id.location);
        partnerTypeList = new ArrayList<>();
        markersList = new HashMap<>();
        firstTimeScrolled = false;
        previousPosition = 0;
        // (0, 0) stands for no user position yet; the marker helpers refuse a latitude or
        // longitude of exactly 0.0.
        saveUsersCurrentLocation = new LatLng(0, 0);
        partnerDetailsParametersList = new ArrayList<>();
        partnerServicesDetailsParametersList = new ArrayList<>();
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.nav_drawer);
        searchPartnerButton = findViewById(R.id.search_partner_button);
        txtlocation = findViewById(R.id.txtlocation);
        LogActivity.setTextViewTypeFace(MapsHome.this, txtlocation);
        gotoCurrentLocation = findViewById(R.id.goToCurrentLocation);
        locationMarker.setOnClickListener(this);
        searchPartnerButton.setOnClickListener(this);
        txtlocation.setOnClickListener(this);
        gotoCurrentLocation.setOnClickListener(this);
        location.setOnClickListener(this);
        gotoCurrentLocation.show();
        // Zero until a fix arrives; setUpMap and userlocationMarker draw nothing while these stay
        // 0.0.
        curLocLongitude = curLocLatitude = 0.0;
        // A no-argument Handler binds to the current thread's looper, here the main thread, so the
        // fallback runnables run on the UI thread.
        selectBestLocationHandler = new Handler();
        locationSettingsHandler = new Handler();
        LogActivity.log(TAG, " Token set " + (prefManager.getAccessToken() != null) + " FCM set " + (prefManager.getFcmKey() != null));
        // locationSettings builds and connects the Play services client that onStart,
        // stopLocationUpdates and showAllowLocationDialog use, so it has to run before those are
        // reached.
        if (locationUpdatesEnabled) {
            LogActivity.log(TAG, "Starting location updates from init ");
            locationSettings();
        }
        LogActivity.log(TAG, "Location Permission " + prefManager.isLocationPermissionGranted());
        // Asks for location permission, or, if fine location is already granted, runs the settings
        // check and an initial reverse geocode of the current centre, still (0.0, 0.0) at this
        // point.
        getLocationPermission();
    }

    public void initDrawer() {
    }

    /**
     * Single sink for every accepted position, whether from fused updates, the network provider or
     * the last known fix.
     */
    public void locationObtained(Double latitude, Double longitude) {
        LogActivity.log(TAG, "Location Current " + latitude + " " + longitude);
        // Turning this off first stops later onStart calls and settings callbacks from restarting
        // location work.
        locationUpdatesEnabled = false;
        // Pending fallbacks would otherwise run getBestLocationDetails after 4 seconds and report
        // a second position.
        if (selectBestLocationHandlerActive) {
            LogActivity.log(TAG, "Removing all callbacks");
            selectBestLocationHandlerActive = false;
            selectBestLocationHandler.removeCallbacksAndMessages(null);
        }

        curLocLatitude = latitude;
        curLocLongitude = longitude;
        // The map draws the marker and circle in onMapReady through setUpMap, which reads the
        // centre set just above.
        mapFragment.getMapAsync(this);
        // The preference flag is set to true once and left alone afterwards.
        if (!prefManager.isUserFirstTime()) {
            prefManager.setUserFirstTime(true);
        }
        // One accepted position ends fused updates.
        stopLocationUpdates();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201 is the Autocomplete request started in findPlace. On success the map is cleared and
        // redrawn: the user marker at the saved position, a circle and marker at the picked place,
        // and the camera moved there at zoom 12.
        if (requestCode == 201) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                LogActivity.log(TAG, "Place: " + place.getAddress() + place.getPhoneNumber());
                String placeName = place.getName().toString();
                Double lat = place.getLatLng().latitude;
                Double lng = place.getLatLng().longitude;
                if (googleMap != null) {
                    googleMap.clear();
                }
                userlocationMarkerWithoutAnimation("You are here", saveUsersCurrentLocation.latitude, saveUsersCurrentLocation.longitude);
                drawCircle(place.getLatLng().latitude, place.getLatLng().longitude);
                searchlocationCamera(placeName, lat, lng);
                // Moving the centre to the picked place makes the camera-idle distance check
                // measure from it, so the camera move onto it does not trigger a second reload.
                curLocLatitude = place.getLatLng().latitude;
                curLocLongitude = place.getLatLng().longitude;
                startReverseGeoCodingIfNotRunning(curLocLatitude, curLocLongitude);
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // On an Autocomplete error the map is left unchanged.
                Autocomplete.getStatusFromIntent(data);
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> result = data.getStringArrayListExtra("result");
                LogActivity.log(TAG, "Size of result " + result);
            }
        } else if (requestCode == Config.SET_PROFILE_DETAILS) {
            LogActivity.log(TAG, "Start activity for result in mapshome");
            if (prefManager.getName() != null) {
                LogActivity.log(TAG, "Profile pic is set " + prefManager.getProfilePicPath());
            } else {
                LogActivity.log(TAG, "Profile pic is not set");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The three place-search views share one 1000 ms debounce on mLastClickTime: with an
        // accepted tap at 5000 ms, a tap at 5600 ms on any of them returns early and one at 6100
        // ms opens the search. Only accepted taps move the timestamp.
        switch (v.getId()) {
            case R.id.locationMarker:
                LogActivity.log(TAG, "Clicked on Location marker");
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    LogActivity.log(TAG, "Returning");
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                findPlace();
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
            case R.id.goToCurrentLocation:
                LogActivity.log(TAG, "Starting location updates from init ");
                // The button is shown again after CARD_TIME_OUT (2000 ms), and the camera animates
                // back to the saved user position, adding a fresh marker there.
                showGotoCurrentLocationButtonDelayed();
                userlocationMarker("You are here", saveUsersCurrentLocation.latitude, saveUsersCurrentLocation.longitude, true);
                break;
            case R.id.search_partner_button:
                Intent intent = new Intent(getApplicationContext(), SearchPartnerActivity.class);
                // Passes the locality currently shown in txtlocation, which ReverseGeocodingTask
                // fills.
                intent.putExtra("location_name", txtlocation.getText().toString());
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        LogActivity.log(TAG, "Inside On connected method");
        // Updates start only once the client is connected; onStart connects it when it is not.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Updates are removed only when the client really is disconnected, and stopLocationUpdates
        // itself skips a disconnected client.
        if (!mGoogleApiClient.isConnected()) {
            LogActivity.log(TAG, "OnSuspended..");
            stopLocationUpdates();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_test);
        EvsarenPatient evsarenPatient = (EvsarenPatient) getApplication();
        helper = MoEHelper.getInstance(this);
        appLocationService = new AppLocationService(MapsHome.this);
        prefManager = new PrefManager(this);
        sqliteHelper = new SqliteHelper(this);
        // The MoEHelper instance and prefManager must exist before initMoEngage and
        // setUserAttribute, which read both.
        init();
        initDrawer();
        initMoEngage();
        setUserAttribute();
    }

    @Override
    public void onLocationChanged(Location location) {
        LogActivity.log(TAG, "OnLocation Changed..");
        // Every fix posts another 4000 ms fallback, so with fixes arriving about every second
        // several can be pending until locationObtained clears the handler.
        selectBestLocationHandlerActive = true;
        selectBestLocationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBestLocationDetails();
            }
        }, 4000);

        // A fix is accepted only if LocationUtils.isBetterLocation prefers it over bestLocation
        // within the two-minute window and its accuracy radius is under 50 m; a 30 m fix can pass,
        // a 65 m fix is ignored and waits for a later fix or the fallback.
        if (LocationUtils.isBetterLocation(location, bestLocation, TWO_MINUTES) && location.getAccuracy() < 50) {
            LogActivity.log(TAG, "Inside OnLocation Changed..");
            bestLocation = location;
            LogActivity.log(TAG, "Location triggered from on location change");
            locationObtained(bestLocation.getLatitude(), bestLocation.getLongitude());
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        LogActivity.log(TAG, "On Map Ready Started");
        // Stores the first map and draws the user marker and circle; later onMapReady calls keep
        // the map already stored.
        setUpMapIfNeeded(googleMap);
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                LogActivity.log(TAG, "Camera idle triggered");
                // The partner card container is shown on every idle event.
                linearLayout.setVisibility(View.VISIBLE);
                // The first idle event geocodes the starting centre once.
                if (!firstTimePartnerLoadingComplete) {
                    firstTimePartnerLoadingComplete = true;
                    LogActivity.log(TAG, "Loading partners for first time " + curLocLatitude + ", " + curLocLongitude);
                    startReverseGeoCodingIfNotRunning(curLocLatitude, curLocLongitude);
                }

                // If the camera centre is more than 3.5 miles from the current centre, the centre
                // follows the camera, the map is cleared and redrawn and the new centre geocoded.
                // Example: a pan of 0.05 degrees of latitude is about 3.45 miles and is ignored;
                // 0.06 degrees is about 4.15 miles and reloads.
                if (distance(curLocLatitude, curLocLongitude, MapsHome.this.googleMap.getCameraPosition().target.latitude,
                        MapsHome.this.googleMap.getCameraPosition().target.longitude) > 3.5) {
                    moveMap = true;
                    // Partner entries from the old area are dropped, so pager-driven marker
                    // changes find no entry in the new empty list.
                    partnerDetailsParametersList = new ArrayList<>();
                    LogActivity.log(TAG, "Distance crossed so starting reverse geocoding task");
                    // Updating the centre before redrawing means the next idle event measures from
                    // here, so one large pan reloads once.
                    curLocLatitude = MapsHome.this.googleMap.getCameraPosition().target.latitude;
                    curLocLongitude = MapsHome.this.googleMap.getCameraPosition().target.longitude;
                    if (MapsHome.this.googleMap != null) {
                        MapsHome.this.googleMap.clear();
                    }
                    LogActivity.log(TAG, "Placing you are here marker at " + saveUsersCurrentLocation.latitude + " , " + saveUsersCurrentLocation.longitude);
                    userlocationMarkerWithoutAnimation("You are here", saveUsersCurrentLocation.latitude, saveUsersCurrentLocation.longitude);
                    drawCircle(curLocLatitude, curLocLongitude);
                    startReverseGeoCodingIfNotRunning(curLocLatitude, curLocLongitude);
                } else {
                    LogActivity.log(TAG, "Distance Not crossed");
                }
            }
        });

        // The draggable user marker reports its latitude in a toast at drag start, during the drag
        // and at the end; its new position is not stored.
        googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {
                LogActivity.log(TAG, "On map ready hard coding mumbai");
                Toast.makeText(MapsHome.this, marker.getPosition().latitude + "", Toast.LENGTH_SHORT).show();
                Log.e("data", "data");
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                marker.getPosition();
                Log.e("data", "data");
                Toast.makeText(MapsHome.this, marker.getPosition().latitude + "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
                LogActivity.log(TAG, "On map ready hard coding mumbai");
                Toast.makeText(MapsHome.this, marker.getPosition().latitude + "", Toast.LENGTH_SHORT).show();
            }
        });

        // Without the stored permission flag the map falls back to the fixed default centre.
        if (!prefManager.isLocationPermissionGranted()) {
            LogActivity.log(TAG, "On map ready hard coding mumbai");
            triggerMumbaiLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMS_REQ:
                // For location, the first result is coarse location, the first entry in
                // locationPermission. If fine location is still missing, it is requested again
                // while the platform still allows asking, and the method returns without starting
                // updates.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogActivity.log(TAG, "Inside Location Access permission in home screen");
                    prefManager.setLocationPermission(true);
                    showAllowLocationDialog();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int fineLocationPermission = ContextCompat.checkSelfPermission(MapsHome.this,
                                Manifest.permission.ACCESS_FINE_LOCATION);
                        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(MapsHome.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                ActivityCompat.requestPermissions(MapsHome.this, locationPermission, LOCATION_PERMS_REQ);
                            }
                            LogActivity.log(TAG, "Permission approved from request permissions result");
                            showGotoCurrentLocationButtonDelayed();
                            return;
                        }
                    }
                    // Reached with fine location granted, or below API 23: settings setup runs
                    // while locationUpdatesEnabled allows it, then updates are requested.
                    if (locationUpdatesEnabled) {
                        LogActivity.log(TAG, "Starting location updates on request permissions ");
                        locationSettings();
                    }
                    startLocationUpdates();
                    LogActivity.log(TAG, "Recyclerview started from home screen request");
                } else {
                    // On denial the map is still requested; onMapReady then finds the permission
                    // flag false and uses the fixed default centre.
                    mapFragment.getMapAsync(this);
                    prefManager.setLocationPermission(false);
                    LogActivity.logToast(getApplicationContext(), "Location permission is required, please allow.");
                }
                break;
            case CALLING_PERMS_REQ:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogActivity.log(TAG, "Calling Permission is granted on second request " + partnerPhoneNumberPassed);
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", partnerPhoneNumberPassed, null));
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                } else {
                    LogActivity.logToast(getApplicationContext(), "Please allow permission to make a call.");
                }
                break;
            case GALLERY_ACCESS_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the partner id and company name saved by getPermissionToAccessGallery
                    // before the request was made.
                    Intent intent = new Intent(getApplicationContext(), ShareRxActivity.class);
                    intent.putExtra("partnerid", partnerIdSaved);
                    intent.putExtra("partnercompanyname", partnerCompanyName);
                    startActivity(intent);
                    // The gallery flag is stored when either storage permission ended up granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                        LogActivity.log(TAG, "Gallery Permission is granted on second request");
                        prefManager.setGalleryPermission(true);
                    }
                } else {
                    LogActivity.logToast(getApplicationContext(), "Please allow permission to access Gallery.");
                }
                break;
            default:
                // Other request codes are left to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogActivity.log(TAG, "On resume called " + locationUpdatesEnabled);
        try {
            boolean locationPermissionsGranted = prefManager.isLocationPermissionGranted();
        } catch (Exception ex) {
            LogActivity.logException(TAG, ex);
        }
        // Each resume reads the pending notification count from SQLite; the count is only logged.
        getPendingNotificationsCount();
    }

    @Override
    protected void onStart() {
        LogActivity.log(TAG, "Inside on start method " + locationUpdatesEnabled + " api connected " + mGoogleApiClient.isConnected());
        // mGoogleApiClient is built in init through locationSettings, so this relies on init
        // having run in onCreate. While updates are still wanted, a connected client starts them
        // now and a disconnected one connects, after which onConnected starts them.
        if (locationUpdatesEnabled) {
            if (mGoogleApiClient.isConnected()) {
                startLocationUpdates();
            } else
                mGoogleApiClient.connect();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Updates stop whenever the screen is no longer visible; onStart restarts them only while
        // no position has been accepted.
        stopLocationUpdates();
    }

    @Override
    protected void onDestroy() {
        // Pending fallback runnables are dropped so none runs after the activity is gone.
        selectBestLocationHandler.removeCallbacksAndMessages(null);
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    /**
     * Smoothly scrolls the horizontal list so the item at position snaps to the start edge;
     * horizontalLayoutManagaer must be set before this is called.
     */
    public void setScroll(int position) {
        LogActivity.log(TAG, "Scroll to position " + position);
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            @Override
            protected int getHorizontalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(position);
        horizontalLayoutManagaer.startSmoothScroll(smoothScroller);
    }

    /**
     * Called once per stored map from setUpMapIfNeeded; the user marker and circle are drawn only
     * when the permission flag is set, and userlocationMarker still skips them while the centre is
     * 0.0.
     */
    public void setUpMap() {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setIndoorEnabled(true);
        googleMap.setBuildingsEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        if (prefManager.isLocationPermissionGranted()) {
            LogActivity.log(TAG, "Placing you are here marker at " + curLocLatitude + " , " + curLocLongitude);
            userlocationMarker("You are here", curLocLatitude, curLocLongitude, false);
            // Removing the previous circle leaves a single tracked circle before drawCircle stores
            // the new one in mapCircle.
            if (mapCircle != null) {
                mapCircle.remove();
            }
            drawCircle(curLocLatitude, curLocLongitude);
        }
    }

    /**
     * Shows a one-button error dialog with a fixed title and the given message; confirming closes
     * it with an animation.
     */
    public void showAlert(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("CareMap").setContentText(message).setConfirmText("OK").
                setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
    }

    /**
     * Needs the fine location permission, locationUpdatesEnabled still true and a connected
     * client; uses the 1000 ms high-accuracy request built in locationSettings and delivers fixes
     * to onLocationChanged.
     */
    protected void startLocationUpdates() {
        LogActivity.log(TAG, "startLocationUpdates..");
        int locationPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (locationPermission == PackageManager.PERMISSION_GRANTED && locationUpdatesEnabled) {
            LogActivity.log(TAG, "startLocationUpdates.. 2");
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
        }
    }

    protected void stopLocationUpdates() {
        LogActivity.log(TAG, "stopLocationUpdates..");
        // Removing updates needs a connected client, so a disconnected one is skipped.
        if (mGoogleApiClient.isConnected())
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    /**
     * Marks the centre with a red "You are Here" marker, stores it in preferences as decimal
     * strings (19.0776881 becomes "19.0776881"), and draws a circle of Constants.circleRadius
     * metres around it. The preferences are written even when the map is null; only the marker and
     * circle need the map.
     */
    private void drawCircle(Double latitude, Double longitude) {
        Log.e("data", "drawCircle");
        if (googleMap != null)
            googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title("You are Here").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_red))).showInfoWindow();
        Log.e("data", "save latitude" + latitude);
        Log.e("data", "save longitude" + longitude);
        prefManager.setLatitude(latitude + "");
        prefManager.setLongitude(longitude + "");
        LogActivity.log(TAG, "Drawing circle at " + latitude + ", " + longitude);
        LatLng latLng = new LatLng(latitude, longitude);
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(latLng);
        circleOptions.radius(Constants.circleRadius);
        circleOptions.strokeColor(Color.BLACK);
        circleOptions.fillColor(0x30d3dadb);
        circleOptions.strokeWidth(2);
        if (googleMap != null)
            mapCircle = googleMap.addCircle(circleOptions);
    }

    /**
     * If fine location is missing, both coarse and fine are requested and the answer arrives in
     * onRequestPermissionsResult; otherwise the flag is stored and, while updates are still
     * wanted, the settings check runs and the current centre is reverse geocoded.
     */
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogActivity.log(TAG, "Inside else of permission grant");
            ActivityCompat.requestPermissions(this, locationPermission, LOCATION_PERMS_REQ);
        } else {
            LogActivity.log(TAG, "Permission Granted in get location permission method");
            prefManager.setLocationPermission(true);
            if (locationUpdatesEnabled) {
                LogActivity.log(TAG, "Starting location updates from permission");
                showAllowLocationDialog();
                // This task is not stored in reverseTask, so startReverseGeoCodingIfNotRunning
                // cannot cancel it.
                new ReverseGeocodingTask(getApplicationContext()).execute(new LatLng(curLocLatitude, curLocLongitude));
            }
            prefManager.setLocationPermission(true);
        }
    }

    /**
     * Builds the Play services client once and reuses it, posts a 4000 ms fallback to
     * getBestLocationDetails in case no good fix arrives, and sets a high-accuracy request every
     * 1000 ms before connecting; onConnected then starts updates. Each call re-posts the fallback
     * and rebuilds the request.
     */
    private void locationSettings() {
        LogActivity.log(TAG, "location setting..");
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API).build();
        }

        selectBestLocationHandlerActive = true;
        selectBestLocationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBestLocationDetails();
            }
        }, 4000);

        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mGoogleApiClient.connect();
    }

    public void populatePartnerServices() {

    }

    /**
     * Only the newest geocoding task reports: a running one is cancelled, and a cancelled
     * AsyncTask skips onPostExecute, so a stale result cannot overwrite a newer locality. A task
     * that already finished is simply replaced.
     */
    public void startReverseGeoCodingIfNotRunning(Double curLocLatitude, Double curLocLongitude) {
        if (reverseTask != null && reverseTask.getStatus() == AsyncTask.Status.RUNNING) {
            LogActivity.log(TAG, "Cancelling Reverse async task");
            reverseTask.cancel(true);
        }
        reverseTask = new ReverseGeocodingTask(getBaseContext());
        LogActivity.log(TAG, "Reverse geocoding task has started from");
        reverseTask.execute(new LatLng(curLocLatitude, curLocLongitude));
    }

    /**
     * Same checks and title rule as changeNewMarker, but draws the partner's marker in blue to
     * show it is no longer selected.
     */
    private void replaceOldMarker(int position) {
        LogActivity.log(TAG, "Replacing old marker at position " + position + " Size " + partnerDetailsParametersList.size());
        if (position <= partnerDetailsParametersList.size()) {
            try {
                PartnerDetailsParameters partnerDetailsParameters = partnerDetailsParametersList.get(position);
                PartnerDataElements partnerDataElements = partnerDetailsParameters.getPartnerDataElements();
                if (partnerDataElements != null) {
                    if (partnerDetailsParameters.getPartnerName() != null && !partnerDetailsParameters.getPartnerName().isEmpty() && partnerDataElements.getLat() != null && partnerDataElements.getLng() != null) {
                        LatLng latLng = new LatLng(partnerDataElements.getLat(), partnerDataElements.getLng());
                        String title;
                        if (partnerDetailsParameters.getCompanyName().length() > 16) {
                            LogActivity.log(TAG, "Substring  " + partnerDetailsParameters.getCompanyName().substring(0, 16) + "...");
                            title = (partnerDetailsParameters.getCompanyName().substring(0, 16) + "...");
                        } else {
                            title = partnerDetailsParameters.getCompanyName();
                        }

                        if (googleMap != null) {
                            LogActivity.log(TAG, "Adding marker at " + title + " " + latLng.latitude + " , " + latLng.longitude);
                            googleMap.addMarker(new MarkerOptions().position(latLng).title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_blue))).showInfoWindow();
                        }
                    }
                } else {
                    LogActivity.log(TAG, "Partner data elements is null while replacing marker");
                }
            } catch (Exception ex) {
                LogActivity.logException(TAG, ex);
            }
        }
    }

    /**
     * Adds a blue marker, its title cut to 16 characters plus "...", and records it in markersList
     * under its position. Coordinates that are null or exactly 0.0 are refused, and the camera is
     * not moved.
     */
    private void locationCamera(String title, Double lat, Double lng, int position) {
        if (googleMap != null && lat != null && lng != null && lat != 0.0 && lng != 0.0) {
            CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 12);
            if (title.length() > 16) {
                LogActivity.log(TAG, "Substring  " + title.substring(0, 16) + "...");
                title = title.substring(0, 16) + "...";
            }
            LogActivity.log(TAG, "Adding marker at " + title + " " + lat + " , " + lng);
            Marker marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_blue)));
            marker.showInfoWindow();
            markersList.put(marker, position);
        }
    }

    /**
     * Moves the camera straight to the picked place at zoom 12 and drops a red marker titled with
     * the place name; a null map or coordinate skips everything.
     */
    private void searchlocationCamera(String placeName, Double lat, Double lng) {
        Log.e("data", "drawCircle 11");

        if (googleMap != null && lat != null && lng != null) {
            CameraUpdate location = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 12);
            googleMap.moveCamera(location);
            LogActivity.log(TAG, "Adding marker at " + placeName + " " + lat + " , " + lng);
            googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(placeName).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_red))).showInfoWindow();
        }
    }

    /**
     * Fallback run 4000 ms after locationSettings or a fix: tries the network provider through
     * appLocationService, then the fused client's last known fix, and finally the fixed default
     * centre. Exceptions, such as from getLastLocation on a client that is not connected, are
     * logged and leave the centre unchanged.
     */
    public void getBestLocationDetails() {
        try {
            // The go-to-current-location button is shown whichever source wins.
            gotoCurrentLocation.show();
            Location locationMobileNW = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
            if (locationMobileNW != null) {
                selectBestLocationHandlerActive = false;
                double latp = locationMobileNW.getLatitude();
                double lngp = locationMobileNW.getLongitude();
                LogActivity.log(TAG, "Mobile Location (NW): \nLatitude: " + latp + "\nLongitude: " + lngp);
                LogActivity.log(TAG, "Location is triggered from network");
                locationObtained(latp, lngp);
            } else {
                LogActivity.log(TAG, "Network location is null");
                Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                if (lastLocation != null) {
                    LogActivity.log(TAG, "Last known " + lastLocation.getLatitude() + ", " + lastLocation.getLongitude());
                    double latp = lastLocation.getLatitude();
                    double lngp = lastLocation.getLongitude();
                    LogActivity.log(TAG, "Location is triggered on basis of last known location");
                    locationObtained(latp, lngp);
                } else {
                    LogActivity.log(TAG, "Last known location is null");
                    triggerMumbaiLocation();
                }
            }
        } catch (Exception ex) {
            LogActivity.logException(TAG, ex);
        }
    }

    private void triggerMumbaiLocation() {
        // Hard-coding location to mumbai
        curLocLatitude = 19.0776881;
        curLocLongitude = 72.8779809;
        // The fixed centre also becomes the saved user position, so the go-to-current-location
        // button returns here.
        saveUsersCurrentLocation = new LatLng(curLocLatitude, curLocLongitude);
        userlocationMarker("You are here", saveUsersCurrentLocation.latitude, saveUsersCurrentLocation.longitude, false);
        drawCircle(curLocLatitude, curLocLongitude);
        // If the map is not ready the markers above were skipped; requesting it lets onMapReady
        // draw them, through setUpMap when the permission flag is set or by calling this method
        // again when it is not.
        if (googleMap == null)
            mapFragment.getMapAsync(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void getPermissionToAccessGallery(PartnerDetailsParameters parameter) {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            LogActivity.log(TAG, "Inside else for gallery permission External "
                    + ContextCompat.checkSelfPermission(MapsHome.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    + " Internal " + ContextCompat.checkSelfPermission(MapsHome.this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            partnerIdSaved = parameter.getPartnerid();
            partnerCompanyName = parameter.getCompanyName();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_ACCESS_REQUEST_CODE);
        } else {
            LogActivity.log(TAG, "Inside if of gallery permission");
            startShareRx(parameter);
        }
    }

    /**
     * Shows the go-to-current-location button after CARD_TIME_OUT ms; each call posts its own
     * runnable on a new main-thread Handler.
     */
    private void showGotoCurrentLocationButtonDelayed() {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                Log.e("data", "hideGotoCurrentLocationButton calling");
                gotoCurrentLocation.show();
            }
        }, CARD_TIME_OUT);
    }

    /**
     * After CARD_TIME_OUT ms, makes the partner card container visible if it is GONE; an INVISIBLE
     * container is left as it is.
     */
    private void showPartnerDetailsCardDelayed() {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if (linearLayout.getVisibility() == View.GONE) {
                    linearLayout.setVisibility(View.VISIBLE);
                }
            }
        }, CARD_TIME_OUT);
    }

    /**
     * On the first run the user is reported to MoEHelper as new and the preference flips, so every
     * later run reports an existing user.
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
     * Sends the stored profile: the full name only when non-empty, and the mobile number both as
     * the unique id and as the phone number.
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
     * Keeps the first map object; a later map passed in is ignored and setUpMap is not run again.
     */
    private void setUpMapIfNeeded(GoogleMap googleMap) {
        LogActivity.log(TAG, "Inside Setup Map if needed");
        if (this.googleMap == null) {
            this.googleMap = googleMap;
            if (this.googleMap != null)
                setUpMap();
        } else {
            LogActivity.log(TAG, "Gps Inside google Map object is null");
        }
    }

    /**
     * Moves the camera, animated or instantly, to the point at zoom 12 and adds a draggable user
     * marker, saving the point as the user's position. A missing map or a latitude or longitude of
     * exactly 0.0 leaves the map and the saved position untouched and only logs.
     */
    private void userlocationMarker(String title, Double lat, Double lng, boolean animateCamera) {
        CameraUpdate location = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 12);
        if (googleMap != null && lat != null && lng != null && lat != 0.0 && lng != 0.0) {
            saveUsersCurrentLocation = new LatLng(lat, lng);
            if (animateCamera) {
                googleMap.animateCamera(location);
            } else {
                googleMap.moveCamera(location);
            }
            LogActivity.log(TAG, "Adding marker at " + title + " " + lat + " , " + lng);
            googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).draggable(true).title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_locationpoint))).showInfoWindow();
        } else
            LogActivity.log(TAG, "Lati " + lat + ", Longi " + lng + " Google maps " + googleMap);
    }

    /**
     * Same checks as userlocationMarker, but leaves the camera alone and the marker is not
     * draggable; used when redrawing after the map is cleared.
     */
    private void userlocationMarkerWithoutAnimation(String title, Double lat, Double lng) {
        if (googleMap != null && lat != null && lng != null && lat != 0.0 && lng != 0.0) {
            saveUsersCurrentLocation = new LatLng(lat, lng);
            LogActivity.log(TAG, "Adding marker at " + title + " " + lat + " , " + lng);
            googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_locationpoint))).showInfoWindow();
        }
    }

    /**
     * True only when a telephony service exists and the SIM reports SIM_STATE_READY.
     */
    private boolean isTelephonyEnabled() {
        TelephonyManager telephonyManager = ((TelephonyManager) this.getSystemService(TELEPHONY_SERVICE));
        return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    private void getPendingNotificationsCount() {
        int pending = sqliteHelper.getPendingNotificationsCount();
        LogActivity.log(TAG, "Pending notifications count " + pending);
    }

    /**
     * Opens the share screen for the partner with its id, company name and partner type as extras.
     */
    private void startShareRx(PartnerDetailsParameters parameters) {
        LogActivity.log(TAG, "On share rx with partner " + parameters.getPartnerid() + " Company name " + parameters.getCompanyName());
        Intent mainIntent = new Intent(getApplicationContext(), ShareRxActivity.class);
        mainIntent.putExtra("partnerid", parameters.getPartnerid());
        mainIntent.putExtra("partnercompanyname", parameters.getCompanyName());
        mainIntent.putExtra("partnerServiceType", parameters.getPartnerType());
        startActivity(mainIntent);
    }

    public void findPlace() {
        try {
            // Initialize the SDK
            if (!Places.isInitialized()) {
                // Places is initialised lazily from a key kept in the app-private preferences
                // under "PlacesApiKey"; with no stored key it stays uninitialised, and building
                // the intent can then throw, which the catch logs.
                sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                String value = sharedPreferences.getString("PlacesApiKey", "");
                if (value != null && !value.isEmpty()) {
                    Places.initialize(getApplicationContext(), value);
                }
            }

            // Asks Autocomplete for coordinates, address, name and id, limited to India (country
            // code IN), in full-screen mode; onActivityResult handles request code 201.
            List<Place.Field> fields = Arrays.asList(Place.Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.NAME, Place.Field.ID);
            Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).setCountry("IN").build(this);
            startActivityForResult(intent, 201);
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    /**
     * Checks device location settings against locationRequest, so locationSettings must have built
     * the request and client first. On SUCCESS, location setup runs again while updates are still
     * wanted; RESOLUTION_REQUIRED opens the system dialog under LOCATION_REQUEST_ID;
     * SETTINGS_CHANGE_UNAVAILABLE shows the app's own dialog only when its flag is set.
     */
    protected void showAllowLocationDialog() {
        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                .checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final com.google.android.gms.common.api.Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        if (locationUpdatesEnabled) {
                            LogActivity.log(TAG, "Starting location updates from on Result ");
                            locationSettings();
                        }
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        LogActivity.log(TAG,
                                "Location settings are not satisfied. Show the user a dialog to " +
                                        "upgrade location settings ");

                        try {
                            status.startResolutionForResult(MapsHome.this, LOCATION_REQUEST_ID);
                        } catch (IntentSender.SendIntentException e) {
                            LogActivity.log(TAG, "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        LogActivity.log(TAG, "Location settings are inadequate, and cannot be " +
                                "fixed here. Dialog not created.");
                        if (isDialogLocationSettingsInadequateToBeShown) {
                            showLocationSettingsInadequateDialog();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Creates the dialog on first use and shows it unless it is already showing, so repeated
     * failures do not stack dialogs.
     */
    private void showLocationSettingsInadequateDialog() {
        if (dialogLocationSettingsInadequate == null) {
            createLocationSettingsInadequateDialog();
        }
        if (!dialogLocationSettingsInadequate.isShowing()) {
            dialogLocationSettingsInadequate.show();
        }
    }

    private void dismissLocationSettingsInadequateDialog() {
        if (dialogLocationSettingsInadequate != null && dialogLocationSettingsInadequate.isShowing()) {
            dialogLocationSettingsInadequate.dismiss();
        }
    }

    /**
     * Closes the navigation drawer whatever its state; public so other classes can call it.
     */
    public void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Turns one LatLng into a locality off the main thread. It writes curLocationName and
     * curLocationPincode on the background thread, and onPostExecute puts curLocationName into
     * txtlocation; the returned address string is only logged.
     */
    private class ReverseGeocodingTask extends AsyncTask<LatLng, Void, String> {
        Context context;

        public ReverseGeocodingTask(Context context) {
            super();
            this.context = context;
        }

        // Finding address using reverse geocoding
        @Override
        protected String doInBackground(LatLng... params) {
            // Stays empty unless an address is found; null is returned when the geocoder finds
            // nothing or fails with IOException.
            String addressText = "";

            LogActivity.log(TAG, "Reverse geocoding task is running in background ");
            Geocoder geocoder = new Geocoder(context);
            double latitude = params[0].latitude;
            double longitude = params[0].longitude;
            List<Address> addresses = null;

            try {
                // Asks for at most one address.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                try {

                    // Example: with no extra address lines (getMaxAddressLineIndex() is 0),
                    // locality L and country C give ", L, C"; with more lines the first line comes
                    // before the first comma.
                    addressText = String.format(
                            "%s, %s, %s",
                            address.getMaxAddressLineIndex() > 0 ? address
                                    .getAddressLine(0) : "", address
                                    .getLocality(), address.getCountryName());

                    // Builds a multi-line form of the address for the log.
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                        builder.append(address.getAddressLine(i)).append("\n");
                    }
                    builder.append(address.getLocality()).append("\n");
                    builder.append(address.getPostalCode()).append("\n");
                    builder.append(address.getCountryName());
                    // These fields outlive the task; when no address is found they keep the
                    // previous area's values.
                    curLocationPincode = address.getPostalCode();
                    curLocationName = address.getLocality();
                    LogActivity.log(TAG, "Reverse String Build " + builder);
                } catch (Exception ex) {
                    LogActivity.logException(TAG, ex);
                }

                LogActivity.log(TAG, "Reverse " + addressText + " City Name " + addresses.get(0).getLocality());
                return addressText;
            } else {
                LogActivity.log(TAG, "Reverse No Address Found ");
                return null;
            }
        }

        @Override
        protected void onPostExecute(String address) {
            LogActivity.log(TAG, "Reverse Geocoding Post execute started " + curLocLatitude + " , " + curLocLongitude + " Pincode " + curLocationPincode);
            // Sets the locality even when the task returned null, so the label keeps the last
            // locality found.
            txtlocation.setText(curLocationName);
            if (!firstTimeLoaded) {
                firstTimeLoaded = true;
            } else {
                LogActivity.log(TAG, "Not loading because first time loading is completed");
            }
        }
    }

    /**
     * Runs mapsPresenter.hitServerForGettingPartners off the main thread with seven string
     * arguments; fewer than seven in execute throws ArrayIndexOutOfBoundsException in the
     * background. The empty result only reaches onPostExecute, which logs.
     */
    private class FetchPartnerAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            LogActivity.log(TAG, "Do in background started for partner services started");
            mapsPresenter.hitServerForGettingPartners(params[0], params[1], params[2], params[3], params[4], params[5], params[6]);
            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LogActivity.log(TAG, "Do in background pre execute");
        }

        @Override
        protected void onPostExecute(String s) {
            LogActivity.log(TAG, "on Post execute for partner services have started");
        }
    }

    /**
     * Same pattern for doctors and hospitals: seven string arguments go to
     * mapsPresenter.hitServerForGettingDoctorsAndHospitals on a background thread, and
     * onPostExecute only logs.
     */
    private class FetchDoctorsAndHospitalsAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            LogActivity.log(TAG, "Do in background started for Doctor and hospital services started");
            mapsPresenter.hitServerForGettingDoctorsAndHospitals(params[0], params[1], params[2], params[3], params[4], params[5], params[6]);
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            LogActivity.log(TAG, "on Post execute for partner services have started");
        }
    }
}
