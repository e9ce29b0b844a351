/*
 * Shows the partner details screen: a Google map with one marker per located partner, above a
 * horizontal strip of partner cards from which the user can open ShareRxActivity, get directions
 * or dial the partner. onCreate reads the partner id and service from the intent. init then builds
 * the card RecyclerView, requests the map asynchronously and asks the presenter, through a
 * background task, to fetch partner data. Fetched data comes back through loadPartnerDetails,
 * which fills partnerDetailsParametersList, places markers and binds the adapter. Markers skipped
 * because the map was not ready yet are added in setUpMapIfNeeded. Card actions arrive through
 * clickListener, and the gallery and calling permission results resume those actions using fields
 * the click handlers saved beforehand.
 */
package com.evsaren.patient.partnerdetails;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.CallBaseParameter;
import com.evsaren.patient.Parameters.PartnerDataBaseParameters;
import com.evsaren.patient.Parameters.PartnerDataElements;
import com.evsaren.patient.Parameters.PartnerDetailsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.RefreshActivity;
import com.evsaren.patient.EvsarenPatient;
import com.evsaren.patient.adapter.HorizontalAdapter;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.sharerx.ShareRxActivity;

import java.util.ArrayList;
import java.util.List;

public class PartnerDetailsActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener, PartnerDetailsMvpView {

    /**
     * Application context, assigned at the start of init before addCardView2 uses it to build the
     * card strip's views.
     */
    private Context context;
    /**
     * Partner id and service read from the launching intent in onCreate; both stay null when
     * either extra is missing, and are still passed to getPartnerDetails.
     */
    private String partnerIdPassed, partnerService;

    private TextView header;
    private ImageView backpress;
    private TextView txtlocation;
    private Double partnerLocLongitude, partnerLocLatitude;

    /**
     * Request codes routed back through onRequestPermissionsResult, where each one, together with
     * GALLERY_ACCESS_REQUEST_CODE, selects one case of the switch.
     */
    private final static int LOCATION_PERMS_REQ = 42;
    private final static int CALLING_PERMS_REQ = 43;
    private String curLocationPincode;
    private String curLocationName;
    private LinearLayout linearLayout;
    private boolean locationUpdatesEnabled = true;
    private boolean isDialogLocationSettingsInadequateToBeShown = false;
    private String[] locationPermission = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    private PrefManager prefManager;
    private SupportMapFragment mapFragment;
    private ArrayList<LatLng> latlngs;
    private AlertDialog dialogLocationSettingsInadequate;
    private static String TAG = "PartnerDetailsActivity";
    public static final int GALLERY_ACCESS_REQUEST_CODE = 44;
    /**
     * Backing list for both the card adapter and addPartnerMarkers; loadPartnerData appends to it,
     * while the no-partners path replaces it with a new empty list.
     */
    private List<PartnerDetailsParameters> partnerDetailsParametersList;
    private TextView activityName;
    private RecyclerView cardRecyclerView;
    private HorizontalAdapter horizontalAdapter;
    private LinearLayoutManager horizontalLayoutManagaer;
    private PartnerDetailsPresenter partnerDetailsPresenter;
    private ProgressDialog progressDialog;
    private ArrayList<Integer> partnerIds;
    private ArrayList<Double> partnerLatitude;
    private ArrayList<Double> partnerLongitude;
    private ArrayList<String> partnerName;
    private ArrayList<String> partnerAddressLine1;
    private ArrayList<String> partnerTypes;
    private ArrayList<String> partnerUrls;
    private ArrayList<String> partnerPhoneNumber;
    private Bundle bundle;
    private GoogleMap googleMap;
    /**
     * 1000 * 60 * 2 = 120000 milliseconds.
     */
    public static final long TWO_MINUTES = 1000 * 60 * 2;
    /**
     * partnerIdSaved, partnerCompanyName and partnerServiceTypeSaved are captured in
     * onShareRxEvent, so the gallery permission result can start ShareRxActivity for the same
     * partner once the permission dialog returns.
     */
    private String partnerIdSaved;
    private String partnerCompanyName;
    private String partnerServiceTypeSaved;
    private boolean firstTimeLoaded = false;
    /**
     * Number of the last partner the user tried to call; the calling permission result dials this
     * value.
     */
    private String partnerPhoneNumberPassed;
    /**
     * Partner id and service of the last call attempt, reused when the calling permission result
     * logs the call on the server.
     */
    private String callingpartnerid;
    private String callingPartnerService;
    private boolean firstTimePartnerLoadingComplete = false;
    private ArrayList<String> names;

    static String getTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_details);
        EvsarenPatient application = (EvsarenPatient) getApplication();
        prefManager = new PrefManager(getApplicationContext());

        // The presenter is attached before init runs, because init immediately starts a fetch that
        // goes through it.
        partnerDetailsPresenter = new PartnerDetailsPresenter();
        partnerDetailsPresenter.onAttach(this);

        progressDialog = new ProgressDialog(this);


        // Any exception while reading the extras is only logged, and init still runs with whatever
        // values were set.
        try {
            Intent intent = getIntent();
            // Both extras must be present; with only one of them nothing is read, and the fetch
            // started by init runs with a null id and service.
            if (intent.hasExtra("partner_id") && intent.hasExtra("partner_service")) {
                bundle = new Bundle();
                LogActivity.log(TAG, "Intent Partner ID " + getIntent().getExtras().getString("partner_id"));
                partnerIdPassed = getIntent().getExtras().getString("partner_id");
                partnerService = getIntent().getExtras().getString("partner_service");
            } else {
                LogActivity.log(TAG, "Intent has no extra");
            }
        } catch (Exception exception) {
            LogActivity.logException(TAG, exception);
        }
        init();


    }

    @Override
    public void init() {
        // context must be set here first, because addCardView2 builds its views with it.
        context = getApplicationContext();
        linearLayout = (LinearLayout) findViewById(R.id.add_dynamic);
        activityName = (TextView) findViewById(R.id.activity_name);
        LogActivity.setTextViewTypeFace(this, activityName);
        activityName.setText("Partner Details");
        backpress = (ImageView) findViewById(R.id.backpress);
        partnerPhoneNumber = new ArrayList<>();
        partnerLatitude = new ArrayList<>();
        partnerLongitude = new ArrayList<>();
        partnerIds = new ArrayList<>();
        partnerName = new ArrayList<>();
        partnerAddressLine1 = new ArrayList<>();

        partnerTypes = new ArrayList<>();
        partnerUrls = new ArrayList<>();
        partnerDetailsParametersList = new ArrayList<>();

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Both start at 0, the same value the marker code treats as having no location.
        partnerLocLatitude = partnerLocLongitude = 0d;
        backpress.setOnClickListener(this);
        // The map arrives asynchronously. Markers are added only once googleMap is set, and
        // partners processed before that are added when the map becomes ready.
        mapFragment.getMapAsync(this);
        LogActivity.log(TAG, "Token " + prefManager.getAccessToken());
        // Creates cardRecyclerView before the fetch starts, so populatePartners has a view to bind
        // when results arrive.
        addCardView2();
        // The stored access token is prefixed with "Bearer " here, so the presenter receives the
        // full authorization value.
        getPartnerDetails("Bearer " + prefManager.getAccessToken(), partnerIdPassed, partnerService);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backpress) {
            onBackPressed();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LogActivity.log(TAG, "On Map Ready Started");
        // Only the first map delivered is kept; see setUpMapIfNeeded.
        setUpMapIfNeeded(googleMap);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMS_REQ:
                // Only grantResults[0] is examined, which for locationPermission is the coarse
                // location result; the fine location check below then decides whether to ask
                // again.
                if ((grantResults.length > 0) && (grantResults[0]
                        == PackageManager.PERMISSION_GRANTED)) {
                    LogActivity.log(TAG, "Inside Location Access permission in home screen");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, locationPermission, LOCATION_PERMS_REQ);
                        LogActivity.log(TAG, "Permission approved from request permissions result");
                        prefManager.setLocationPermission(true);
                    } else {
                        LogActivity.log(TAG, "Recyclerview started from home screen request");
                    }

                } else {
                    LogActivity.logToast(getApplicationContext(), "Location permission is required to properly work this application, please allow.");
                }
                break;
            case CALLING_PERMS_REQ:
                if ((grantResults.length > 0) && (grantResults[0]
                        == PackageManager.PERMISSION_GRANTED)) {

                    // Logs the call on the server before opening the dialer, using the partner id
                    // and service that onPartnerCallEvent stored.
                    logPartnerCallDetails("Bearer " + prefManager.getAccessToken(), callingpartnerid, callingPartnerService);
                    LogActivity.log(TAG, "Calling Permission is granted on second request " + partnerPhoneNumberPassed);
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", partnerPhoneNumberPassed, null));
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(callIntent);
                } else {
                    LogActivity.logToast(getApplicationContext(), "Please allow permission to make a call.");
                }
                break;
            case GALLERY_ACCESS_REQUEST_CODE:
                if ((grantResults.length > 0) && (grantResults[0]
                        == PackageManager.PERMISSION_GRANTED)) {
                    // Uses the partner fields saved in onShareRxEvent, because the permission
                    // result carries no partner.
                    Intent intent = new Intent(getApplicationContext(), ShareRxActivity.class);
                    intent.putExtra("partnerid", partnerIdSaved);
                    intent.putExtra("partnercompanyname", partnerCompanyName);
                    intent.putExtra("partnerServiceType", partnerServiceTypeSaved);
                    startActivity(intent);
                    // The gallery flag in preferences is set when either storage permission is now
                    // held, and always below API 23.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                        LogActivity.log(TAG, "Gallery Permission is granted on second request");
                        prefManager.setGalleryPermission(true);
                    }

                } else {
                    LogActivity.logToast(getApplicationContext(), "Please allow permission to access Gallery.");
                }
                break;
            default:
                // Request codes not handled above fall through to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Builds a new adapter over the current list object on every call instead of notifying the
     * existing one, so the cards show whatever list partnerDetailsParametersList refers to at that
     * moment.
     */
    public void populatePartners() {
        LogActivity.log(TAG, "Add cardview started for size " + partnerDetailsParametersList.size());
        horizontalAdapter = new HorizontalAdapter(this, partnerDetailsParametersList, clickListener);
        cardRecyclerView.setAdapter(horizontalAdapter);
    }

    @Override
    public void getPartnerDetails(String Bearer, String partnerid, String partnerservice) {
        // When offline, the fetch is not queued; RefreshActivity is launched with request code 208
        // and an APICallID extra instead.
        ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
        if (connectionDetector.isNetworkConnectionAvailable()) {
            // Arguments are passed in the order token, partner id, service, matching params[0],
            // params[1] and params[2] in doInBackground.
            new FetchPartnerAsyncTask().execute(Bearer, partnerid, partnerservice);

        } else {

            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 93);
            startActivityForResult(intent, 208);
        }
    }

    @Override
    public void loadPartnerDetails(final PartnerDataBaseParameters partnerDataBaseParameters) {

        // A false status with no data swaps in a new empty list and binds it, which clears the
        // cards. A false status with data present matches neither branch and changes nothing.
        if (!partnerDataBaseParameters.isStatus() && partnerDataBaseParameters.getData().size() == 0) {
            LogActivity.log(TAG, "No partners found");
            partnerDetailsParametersList = new ArrayList<>();
            populatePartners();
        }

        // Any true status loads the data, even an empty one, in which case populatePartners binds
        // the unchanged list.
        if (partnerDataBaseParameters.isStatus()) {
            LogActivity.log(TAG, "Loading partner data");
            loadPartnerData(partnerDataBaseParameters);
        }


    }


    /**
     * Walks the response once. Each partner is appended to partnerDetailsParametersList, keeping
     * existing entries, and partners with non-zero coordinates and a non-empty company name get a
     * marker at once if the map is ready. The adapter is bound after the loop, so cards appear
     * only after every partner has been added. An exception in the middle of the loop skips
     * populatePartners for that response.
     */
    private void loadPartnerData(PartnerDataBaseParameters partnerDataBaseParameters) {
        try {
            for (int i = 0; i < partnerDataBaseParameters.getData().size(); i++) {
                LogActivity.log(TAG, "Current Value of i" + i + "Partner base size " + partnerDataBaseParameters.getData().size());
                partnerDetailsParametersList.add(partnerDataBaseParameters.getData().get(i));

                PartnerDetailsParameters partnerDetailsParameters = partnerDataBaseParameters.getData().get(i);
                String CompanyName = partnerDetailsParameters.getPartnerName();

                LogActivity.log(TAG, "Partner Name " + CompanyName + " Partner id " + partnerDetailsParameters);


                PartnerDataElements partnerDataElement = partnerDetailsParameters.getPartnerDataElements();
                if (partnerDataElement != null) {
                    LogActivity.log(TAG, "Custom Message " + partnerDataElement.getLng());
                    // A latitude or longitude of exactly 0 counts as no location, and that partner
                    // gets no marker.
                    if (partnerDataElement.getLat() != 0 && partnerDataElement.getLng() != 0) {
                        Double lat = partnerDataElement.getLat();
                        Double lng = partnerDataElement.getLng();
                        String MarkerTitle = partnerDetailsParameters.getCompanyName();
                        if ((MarkerTitle != null && !MarkerTitle.isEmpty()) && lat != null && lng != null) {
                            LogActivity.log(TAG, "Inside if conditiion");

                            // If the map is not ready yet, locationCamera does nothing, and
                            // addPartnerMarkers places this marker once onMapReady fires.
                            locationCamera(MarkerTitle, partnerDataElement.getLat(), partnerDataElement.getLng(), i);

                        }
                    }
                } else {
                    LogActivity.log(TAG, "Partner Data element is null ");

                }
            }

            populatePartners();
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    @Override
    public void confirmPartnerCallDetails(CallBaseParameter callBaseParameter) {
        // Result of the server-side call log; either outcome is only written to the log, and
        // nothing is shown to the user.
        if (callBaseParameter.isStatus()) {
            LogActivity.log(TAG, "Call logging was successfull");
        } else {
            LogActivity.log(TAG, "Call logging failed");
        }
    }

    private class FetchPartnerAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            LogActivity.log(getTag(), "Do in background started for partner services started");
            // Runs the presenter's server call on the background thread. The task's own result is
            // always an empty string and onPostExecute only logs, so no partner data comes back
            // through the task.
            partnerDetailsPresenter.hitServerForFetchingPartnerDetails(params[0], params[1], params[2]);
            return "";
        }

        @Override
        protected void onPostExecute(String result1) {
            LogActivity.log(getTag(), "on Post execute for partner services have started");
        }
    }

    /**
     * True only when a TelephonyManager is available and its SIM state equals 5; a missing service
     * also yields false.
     */
    private boolean isTelephonyEnabled() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            if (telephonyManager.getSimState() == 5) {
                return true;
            }
            return false;
        }
        return false;

    }

    /**
     * Moves the camera to the partner at zoom 12 and adds a red marker with its info window shown,
     * so after several calls the camera rests on the last partner placed. Titles longer than 16
     * characters are cut to their first 16 plus "...", so a 20-character name becomes 19
     * characters. Nothing happens while googleMap is null or either coordinate is null or 0.
     */
    private void locationCamera(String title, Double lat, Double lng, int i) {

        if (googleMap != null && lat != null && lng != null && lat.doubleValue() != 0 && lng.doubleValue() != 0) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, (lng)), 12);
            String markerTitle;
            if (title.length() > 16) {
                LogActivity.log(TAG, "Substring  " + title.substring(0, 16) + "...");
                markerTitle = title.substring(0, 16) + "...";
            } else {
                markerTitle = title;
            }
            googleMap.moveCamera(cameraUpdate);
            LogActivity.log(TAG, "Lat long passed in location camera " + title + " lat " + lat + " Longi  " + lng);
            googleMap.addMarker(new MarkerOptions().position(new LatLng(lat.doubleValue(), lng.doubleValue())).title(markerTitle).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_red))).showInfoWindow();
        } else {
            LogActivity.log(TAG, "Something is null");
        }
    }

    /**
     * Keeps only the first non-null map, and later calls leave the stored one alone. Once a map is
     * stored it is configured, and markers are added for every partner already loaded, which
     * covers data that arrived before the map.
     */
    private void setUpMapIfNeeded(GoogleMap googleMap) {
        LogActivity.log(TAG, "Inside Setup Map if needed");
        if (this.googleMap == null) {
            this.googleMap = googleMap;
            if (this.googleMap != null) {
                setUpMap();
                addPartnerMarkers();
            }
        } else {
            LogActivity.log(TAG, "Gps Inside google Map object is null");
        }
    }

    /**
     * Partners without data elements or a company name are skipped here; locationCamera applies
     * the remaining coordinate checks.
     */
    private void addPartnerMarkers() {
        for (int i = 0; i < partnerDetailsParametersList.size(); i++) {
            PartnerDetailsParameters pdp = partnerDetailsParametersList.get(i);
            PartnerDataElements element = pdp.getPartnerDataElements();
            String markerTitle = pdp.getCompanyName();
            if (element != null && markerTitle != null && !markerTitle.isEmpty()) {
                locationCamera(markerTitle, element.getLat(), element.getLng(), i);
            }
        }
    }

    /**
     * Requests both storage permissions only when neither is held; if either one is granted,
     * ShareRxActivity starts straight away. After a request, the flow resumes in the
     * GALLERY_ACCESS_REQUEST_CODE case of onRequestPermissionsResult.
     */
    @RequiresApi(api = 23)
    public void getPermissionToAccessGallery(PartnerDetailsParameters partnerDetailsParameter) {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            LogActivity.log(TAG, "Inside else for gallery permission External " + ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) + " Internal " + ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY_ACCESS_REQUEST_CODE);
        } else {

            LogActivity.log(TAG, "Inside if of gallery permission");
            startShareRx(partnerDetailsParameter);
        }
    }

    /**
     * Passes the partner's id, company name and type as extras under the same keys that the
     * permission-result path uses.
     */
    private void startShareRx(PartnerDetailsParameters pdp) {
        LogActivity.log(TAG, "On share rx with partner " + pdp.getPartnerid() + " Company name " + pdp.getCompanyName());
        Intent intent = new Intent(getApplicationContext(), ShareRxActivity.class);
        intent.putExtra("partnerid", pdp.getPartnerid());
        intent.putExtra("partnercompanyname", pdp.getCompanyName());
        intent.putExtra("partnerServiceType", pdp.getPartnerType());
        startActivity(intent);
    }

    /**
     * Within this class it is called only after setUpMapIfNeeded has stored googleMap, which it
     * uses directly.
     */
    public void setUpMap() {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setIndoorEnabled(true);
        googleMap.setBuildingsEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
    }


    @Override
    public void logPartnerCallDetails(String Bearer, String partnerid, String partnerservice) {
        // Unlike getPartnerDetails, the presenter is called here directly on the calling thread
        // rather than through an AsyncTask; offline handling is the same.
        ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
        if (connectionDetector.isNetworkConnectionAvailable()) {
            partnerDetailsPresenter.hitServerForGLoggingCallDetails(Bearer, partnerid, partnerservice);

        } else {

            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 93);
            startActivityForResult(intent, 208);
        }
    }

    /**
     * Error-style dialog with a single OK button that dismisses it; it is used when the device
     * cannot place calls.
     */
    public void showAlert(String message) {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        pDialog.setTitleText("EvsaRen")
                .setContentText(message)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();


                    }
                })
                .show();
    }

    // Shows the partner cards again two seconds after they were hidden
    private void showPartnerDetailsCardDelayed() {
        // The no-argument Handler posts to the Looper of the thread that calls this method, here
        // the thread delivering the card click.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only a GONE strip is restored, so tapping the first card again within 2000 ms
                // just queues another show.
                if (linearLayout.getVisibility() == View.GONE) {
                    linearLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 2000);
    }

    /**
     * Receives the card actions from HorizontalAdapter, and each handler works on the partner of
     * the tapped card.
     */
    HorizontalAdapter.HorizontalAdapterClickListener clickListener = new HorizontalAdapter.HorizontalAdapterClickListener() {

        @Override
        public void onShareRxEvent(PartnerDetailsParameters partnerDetailsParameter) {
            try {
                // Saved before asking for permission, because the permission result callback has
                // no access to the tapped partner.
                partnerIdSaved = partnerDetailsParameter.getPartnerid();
                partnerCompanyName = partnerDetailsParameter.getCompanyName();
                partnerServiceTypeSaved = partnerDetailsParameter.getPartnerType();
                String partnerType = partnerDetailsParameter.getPartnerType();
                LogActivity.log(TAG, "On share rx with partner " + partnerType);
                getPermissionToAccessGallery(partnerDetailsParameter);

            } catch (Exception ex) {
                LogActivity.logException(TAG, ex);
            }
        }

        @Override
        public void onPartnerDirectionsEvent(PartnerDetailsParameters partnerDetailsParameter) {

            PartnerDataElements partnerDataElements = partnerDetailsParameter.getPartnerDataElements();
            if (partnerDataElements == null) {
                LogActivity.log(getTag(), "Partner Data element is null ");
                return;
            }
            LogActivity.log(getTag(), "Lat " + partnerDataElements.getLat() + ", " + partnerDataElements.getLng());
            // Builds a maps query pinned to the partner's coordinates, labelled with the partner
            // name; for example, lat 12.9 and lng 77.6 give q=loc:12.9,77.6 (Name).
            String directionUri = "http://maps.google.com/maps?q=loc:" + partnerDataElements.getLat() + "," + partnerDataElements.getLng() + " (" + partnerDetailsParameter.getPartnerName() + ")";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(directionUri));
            // The intent is addressed to the Google Maps app's activity by class name, so it opens
            // there directly instead of offering a chooser.
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent);
        }

        @Override
        public void onFirstCardClick() {

            LogActivity.log(getTag(), "First card is tapped");
            // Hides the card strip. showPartnerDetailsCardDelayed() shows it again after 2000 ms.
            linearLayout.setVisibility(View.GONE);
            showPartnerDetailsCardDelayed();
        }

        @Override
        public void onPartnerCallEvent(PartnerDetailsParameters partnerDetailsParameter) {
            LogActivity.log(getTag(), "Call partner " + partnerDetailsParameter.getPartnerName() + " " + partnerDetailsParameter.getPhoneNumber());
            // Stored even when null, so the calling permission result dials whatever number the
            // last tapped card held.
            partnerPhoneNumberPassed = partnerDetailsParameter.getPhoneNumber();
            if (partnerDetailsParameter.getPhoneNumber() != null) {
                // Dialing is attempted only when isTelephonyEnabled passes; otherwise an alert
                // says calling is unsupported.
                boolean isPhoneCallReady = isTelephonyEnabled();
                if (isPhoneCallReady == true) {
                    {
                        // Kept for the CALLING_PERMS_REQ path, which logs the call with these
                        // values.
                        callingpartnerid = partnerDetailsParameter.getPartnerid();
                        callingPartnerService = partnerDetailsParameter.getService();
                        // The server log request is made before the dialer opens, and
                        // confirmPartnerCallDetails only logs the reported status.
                        logPartnerCallDetails("Bearer " + prefManager.getAccessToken(), partnerDetailsParameter.getPartnerid(), partnerDetailsParameter.getService());
                        LogActivity.log(getTag(), "Calling Permission is granted " + partnerPhoneNumberPassed);
                        String phoneNumber = partnerPhoneNumberPassed;
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
                        startActivity(callIntent);

                    }
                } else {
                    showAlert("Your Device does not support calling feature");
                }
            } else {
                LogActivity.log(getTag(), "Phone number is not present");
            }

        }
    };

    /**
     * Builds the card strip in code: a horizontal RecyclerView, full width, wrapping its height,
     * with 10 px of bottom padding, appended to the add_dynamic layout. It needs context and
     * linearLayout from init, and must run before populatePartners sets an adapter on
     * cardRecyclerView.
     */
    public void addCardView2() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardRecyclerView = new RecyclerView(context);
        cardRecyclerView.setLayoutParams(params);
        cardRecyclerView.setPadding(0, 0, 0, 10);
        horizontalLayoutManagaer = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        cardRecyclerView.setLayoutManager(horizontalLayoutManagaer);
        linearLayout.addView(cardRecyclerView);
    }

}
