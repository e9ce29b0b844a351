/*
 * Collects a patient's address on one screen, either as a new address or as an edit of a stored
 * one, and sends it to the server through AddressPresenter. onCreate attaches the presenter and
 * calls init, which wires the views, requests the state and city lists, and picks save or update
 * mode from an "address_id" extra. When the city list arrives, loadCities builds the city picker
 * and then requests the stored address, which loadAddressById copies into the form. Submitting
 * runs validateAddress, which builds a ProfileRequestNew from the form and the selection fields
 * and calls saveAddress or updateAddress; confirmSaveAddress handles the reply.
 */
package com.evsaren.patient.patientaddress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.AddressBaseParameters;
import com.evsaren.patient.Parameters.AddressDetailsParameters;
import com.evsaren.patient.Parameters.CitiesBaseParameters;
import com.evsaren.patient.Parameters.CitiesDetailsParameters;
import com.evsaren.patient.Parameters.CityParam;
import com.evsaren.patient.Parameters.GetAllAddressBaseParameters;
import com.evsaren.patient.Parameters.ProfileRequestNew;
import com.evsaren.patient.Parameters.StateBaseParameters;
import com.evsaren.patient.Parameters.StateDetailsParameters;
import com.evsaren.patient.Parameters.StateParams;
import com.evsaren.patient.R;
import com.evsaren.patient.RefreshActivity;
import com.evsaren.patient.SqliteHelper;
import com.evsaren.patient.EvsarenPatient;
import com.evsaren.patient.adapter.SelectCityAdapter;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.helper.PrefManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the view that AddressPresenter reports back to, through the AddressMvpView callbacks,
 * and as its own click listener for submit and back and its own touch listener for the touch
 * overlay.
 */
public class AddressActivity extends BaseActivity implements AddressMvpView, View.OnClickListener, View.OnTouchListener {
    private TextView submit, txtActivityName;
    private EditText edtPatientAddressLine1, edtPatientAddressLine2, edtPatientLandmark, edtPatientPincode, editSearch;
    private EditText editTvSelectCity;
    private RadioButton addressType, radioHome, radioOffice, radioOther;
    /**
     * Both coordinates stay null unless the place picker returns a result, and they go into the
     * request exactly as held.
     */
    private Double locationLatitude = null;
    private Double locationLongitude = null;
    private ImageView backpress;
    private SharedPreferences sharedPreferences;
    private PrefManager prefManager;
    private static String TAG = "AddressActivity";
    /**
     * Both lists are created empty in init and filled by loadState and loadCities with addAll, so
     * a repeated response appends to what is already there.
     */
    private ArrayList<StateDetailsParameters> stateDetailsParametersArrayList;
    private ArrayList<CitiesDetailsParameters> citiesDetailsParametersList;
    /**
     * The chosen city and its state id are written by loadAddressById, by the city picker listener
     * and by validateAddress; validateAddress refuses to submit while the name is missing or the
     * id is 0.
     */
    private String selectedCity;
    private int selectedStateCountryId;


    ImageView closePopupButton;
    View selectCityPopupView;
    /**
     * Null until the city field is first tapped; showSelectCityPopup replaces it with a new window
     * on every tap, all reusing the one inflated popup view.
     */
    PopupWindow popupWindow;

    private SqliteHelper sqliteHelper;
    private RadioGroup radioAddressTypeGroup;
    private SweetAlertDialog progressDialog;
    private AddressPresenter addressPresenter;

    private RecyclerView recyclerViewCity;
    private LinearLayout linearLayout;

    private SelectCityAdapter mAdapter;
    /**
     * Stays 0 when the activity is opened without an "address_id" extra, and loadCities still
     * passes it to getAddressById.
     */
    private int address_id_passed;
    private FrameLayout touchInterceptor;

    /**
     * Finds the first city whose name matches ignoring case and returns that entry's state id.
     * Returns 0 when the list is empty or nothing matches, and validateAddress treats 0 as no city
     * chosen unless one is picked from the popup.
     */
    private int getStateCodeFromCityDetails(String cityName) {
        LogActivity.log(TAG, "City details size " + citiesDetailsParametersList.size() + " State name passed " + cityName);
        if (citiesDetailsParametersList.size() > 0) {
            for (int i = 0; i < citiesDetailsParametersList.size(); i++) {
                CitiesDetailsParameters citiesDetailsParameters = citiesDetailsParametersList.get(i);
                LogActivity.log(TAG, "City name under check " + citiesDetailsParameters.getCityname());
                if (citiesDetailsParameters != null) {
                    if (citiesDetailsParameters.getCityname().equalsIgnoreCase(cityName)) {
                        LogActivity.log(TAG, "State details id " + citiesDetailsParameters.getStateCountryId());
                        return citiesDetailsParameters.getStateCountryId();
                    }
                }

            }
        }
        LogActivity.log(TAG, "State details id is returning 0");
        return 0;
    }

    /**
     * Needs recyclerViewCity from the popup view found in init, and is called by loadCities once
     * the city list is filled. Until it runs mAdapter is null, and the search watcher does
     * nothing.
     */
    public void addtoSpinnerAdapter() {

        mAdapter = new SelectCityAdapter(citiesDetailsParametersList, stateDetailsParametersArrayList, cityAdapterListener);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewCity.setLayoutManager(mLayoutManager);
        recyclerViewCity.setItemAnimator(new DefaultItemAnimator());

        recyclerViewCity.setAdapter(mAdapter);
    }

    @Override
    public void confirmSaveAddress(AddressBaseParameters addressBaseParameters) {
        // The loading dialog is closed before any result dialog so the two never stack.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        if (addressBaseParameters.isStatus()) {
            // Save and update are told apart only by the submit button text, which init sets to
            // "SAVE ADDRESS" or "UPDATE ADDRESS" and which is compared here, ignoring case, with
            // the lbl_save_address string.
            if (submit.getText().toString().equalsIgnoreCase(getResources().getString(R.string.lbl_save_address))) {
                showSuccess("Address saved Successfull");
            } else {
                LogActivity.log(TAG, "Upading address by address id " + address_id_passed);
                showSuccess("Address Updated  Successfull");
            }

            // Caches the submitted address locally. It reads the addressType field that
            // getSelectedAddressType set during validateAddress, so this callback depends on that
            // validation having run first.
            prefManager.setKeyAddressAdded(true);
            prefManager.setAddressDetails(edtPatientAddressLine1.getText().toString().trim(), edtPatientAddressLine2.getText().toString().trim(),
                    addressType.getText().toString().trim(), edtPatientLandmark.getText().toString().trim(),
                    selectedCity, edtPatientPincode.getText().toString().trim(),selectedStateCountryId);
            // Marks the activity result as OK; the success dialog's OK button then finishes the
            // activity and hands this result back.
            setResult(Activity.RESULT_OK);
        } else {
            showAlert("Error occurred while saving address. Please try again later.");
        }
    }

    /**
     * Opens the full-screen place search restricted to India ("IN"). Places is initialized here on
     * demand with the key stored under "PlacesApiKey" in the package's private preferences; with
     * no key stored, initialization is skipped, and any exception from building or launching the
     * intent is caught and logged.
     */
    public void findPlace() {

        try {

            if (!Places.isInitialized()) {

                sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                String prefString = sharedPreferences.getString("PlacesApiKey", "");
                if (prefString != null && !prefString.isEmpty())
                    Places.initialize(getApplicationContext(), prefString);
            }

            // Set the fields to specify which types of place data to return.
            List<Place.Field> fields = Arrays.asList(Place.Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.NAME, Place.Field.ID);

            // Start the autocomplete intent.
            Intent predictionLaunchIntent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                    .setCountry("IN")
                    .build(this);

            // Request code 201 is the one onActivityResult acts on, reading the chosen place from
            // the returned intent.
            startActivityForResult(predictionLaunchIntent, 201);

        } catch (Exception e) {
            LogActivity.logException(TAG, e);
            Log.e("data", "error is this" + e.toString());
        }
    }

    @Override
    public void getAddressById(String bearer_token, int address_id) {
        // Online, the presenter fetches the address and replies through loadAddressById; offline,
        // RefreshActivity is started with an API call id byte and a request code, neither of which
        // onActivityResult here acts on beyond the superclass call.
        if (new ConnectionDetector(getApplicationContext()).isNetworkConnectionAvailable()) {
            addressPresenter.hitServerForGettingAddressById(bearer_token, address_id);
        } else {
            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 92);
            startActivityForResult(intent, 207);
        }
    }

    @Override
    public void getCities(String module) {
        // Same online/offline split as getAddressById; the presenter's reply arrives in
        // loadCities.
        LogActivity.log(TAG, "Getting cities from server");
        if (new ConnectionDetector(getApplicationContext()).isNetworkConnectionAvailable()) {
            addressPresenter.hitServerForGettingCities(module);
        } else {
            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 89);
            startActivityForResult(intent, 204);
        }
    }

    /**
     * Returns the label of the checked radio button, loading the font from assets again on every
     * call.
     */
    public String getSelectedAddressType() {
        // With no button checked the id is -1 and the lookup returns null. validateAddress checks
        // for that before calling here. This also sets the addressType field, which
        // confirmSaveAddress reads later.
        addressType = (RadioButton) findViewById(radioAddressTypeGroup.getCheckedRadioButtonId());
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "Metropolis-Regular.otf");
        addressType.setTypeface(myCustomFont);
        String addressTypeSelected = addressType.getText().toString();
        LogActivity.log(TAG, "AddressTypeSelected " + addressTypeSelected);

        return addressTypeSelected;
    }

    @Override
    public void getState(String module) {
        // The reply arrives in loadState, which adds to and sorts the state list used by the city
        // adapter.
        if (new ConnectionDetector(getApplicationContext()).isNetworkConnectionAvailable()) {
            addressPresenter.hitServerForGettingStates(module);
        } else {
            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 99);
            startActivityForResult(intent, 214);
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Runs once from onCreate, after the presenter and progress dialog exist, because the state
     * and city requests and showLoading below use them.
     */
    @Override
    public void init() {
        edtPatientAddressLine1 = (EditText) findViewById(R.id.patient_address_line1);
        edtPatientAddressLine2 = (EditText) findViewById(R.id.patient_address_line2);
        edtPatientLandmark = (EditText) findViewById(R.id.patient_landmark);
        edtPatientPincode = (EditText) findViewById(R.id.patient_pincode);

        radioHome = (RadioButton) findViewById(R.id.radioHome);
        radioOffice = (RadioButton) findViewById(R.id.radioOffice);
        radioOther = (RadioButton) findViewById(R.id.radioOther);

        // Both requests go out before the lists are created further down; the city reply in turn
        // triggers the stored address request.
        getState("state");
        getCities("city");

        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "Metropolis-Regular.otf");
        radioHome.setTypeface(myCustomFont);
        radioOffice.setTypeface(myCustomFont);
        radioOther.setTypeface(myCustomFont);


        editTvSelectCity = (EditText) findViewById(R.id.edit_tv_city);

        // Popup view for city selection, shown over the activity layout
         selectCityPopupView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                 .inflate(R.layout.select_country_popup, null);
         closePopupButton = (ImageView) selectCityPopupView.findViewById(R.id.closePopupBtn);
         recyclerViewCity = (RecyclerView) selectCityPopupView.findViewById(R.id.recyclerView);
         editSearch = (EditText) selectCityPopupView.findViewById(R.id.editSearch);

        txtActivityName = (TextView) findViewById(R.id.activity_name);
        LogActivity.setTextViewTypeFace(this, txtActivityName);

        backpress = (ImageView) findViewById(R.id.backpress);
        submit = (TextView) findViewById(R.id.submit_address);


        radioAddressTypeGroup = (RadioGroup) findViewById(R.id.radioAddressType);

        stateDetailsParametersArrayList = new ArrayList<>();
        citiesDetailsParametersList = new ArrayList<>();


        submit.setOnClickListener(this);
        backpress.setOnClickListener(this);

        txtActivityName.setText("Add New Address");


        // An "address_id" extra switches the screen to update mode and keeps that id for the fetch
        // and the update call; without it the id stays 0 and the screen saves a new address.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("address_id")) {
                LogActivity.log(TAG, "Bundle String " + getIntent().getExtras().getInt("address_id"));
                address_id_passed = getIntent().getExtras().getInt("address_id");
                submit.setText("UPDATE ADDRESS");
                // The loading dialog is shown in both modes and nothing in init closes it.
                showLoading();
            } else {
                showLoading();
                submit.setText("SAVE ADDRESS");
                LogActivity.log(TAG, "Intent has no extra");
            }

        }


        // A touch on this overlay reaches onTouch, which hides the keyboard for the first address
        // line.
        touchInterceptor = (FrameLayout) findViewById(R.id.frameLayoutTouch);
        touchInterceptor.setOnTouchListener(this);


        // Tapping the second address line opens the place picker on finger down. Returning false
        // lets the EditText still take focus and place its cursor.
        edtPatientAddressLine2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {


                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    findPlace();
                }

                return false;
            }
        });

        // city selection when the city field is clicked
        editTvSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Clearing the search fires onTextChanged with empty text, which resets the
                // adapter to the full city list before the popup opens.
                editSearch.setText("");

                showSelectCityPopup(v);


            }
        });


        // Filters cities by case-insensitive substring: typing "PUR" keeps every city whose
        // lowercased name contains "pur", such as "jaipur" and "nagpur". Empty text restores the
        // full list.
        editSearch.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {


                LogActivity.log(getLogTag(), "Sending search " + s + " Size " + citiesDetailsParametersList.size());
                if (mAdapter == null) {
                    return;
                }
                if (s.length() > 0) {

                    ArrayList<CitiesDetailsParameters> filteredList = new ArrayList<>();

                    for (int i = 0; i < citiesDetailsParametersList.size(); i++) {
                        CitiesDetailsParameters citiesDetailsParamsFiltered = citiesDetailsParametersList.get(i);
                        String name = citiesDetailsParamsFiltered.getCityname().toLowerCase();
                        if (name.contains(s.toString().toLowerCase())) {
                            LogActivity.log(getLogTag(), "Adding to list " + citiesDetailsParamsFiltered.getCityname());
                            filteredList.add(citiesDetailsParamsFiltered);
                        }
                    }

                    mAdapter.setFilteredCityList(filteredList);

                } else {


                    mAdapter.setFilteredCityList(citiesDetailsParametersList);
                }

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


            }


            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        /* Close city selection popup */
        closePopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards a tap on the close button before any popup has been created.
                if (popupWindow != null) {
                    editSearch.setText("");
                    popupWindow.dismiss();
                }
            }
        });

    }

    //    get address by id from server
    @Override
    public void loadAddressById(GetAllAddressBaseParameters getAllAddressBaseParameters) {
        // Walks every entry in the reply; each non-empty value overwrites its field, so with
        // several entries the last one wins, and a null or empty value leaves the field as it was.
        if (getAllAddressBaseParameters.isStatus()) {
            for (int i = 0; i < getAllAddressBaseParameters.getData().size(); i++) {
                AddressDetailsParameters addressDetailsParameters = getAllAddressBaseParameters.getData().get(i);
                LogActivity.log(TAG, "Address Line 2 " + addressDetailsParameters.getLine2());

                if (addressDetailsParameters.getLine1() != null && !addressDetailsParameters.getLine1().isEmpty())
                    edtPatientAddressLine1.setText(addressDetailsParameters.getLine1());

                if (addressDetailsParameters.getLine2() != null && !addressDetailsParameters.getLine2().isEmpty())
                    edtPatientAddressLine2.setText(addressDetailsParameters.getLine2());

                if (addressDetailsParameters.getLandmark() != null && !addressDetailsParameters.getLandmark().isEmpty())
                    edtPatientLandmark.setText(addressDetailsParameters.getLandmark());

                if (addressDetailsParameters.getPincode() != null && !addressDetailsParameters.getPincode().isEmpty())
                    edtPatientPincode.setText(addressDetailsParameters.getPincode());

                if (addressDetailsParameters.getCity() != null && !addressDetailsParameters.getCity().isEmpty()) {
                    LogActivity.log(TAG, "Selected City " +  addressDetailsParameters.getCity());
                    LogActivity.log(TAG, "Selected Country code " + addressDetailsParameters.getStateCountryId());
                    selectedCity = addressDetailsParameters.getCity();
                    LogActivity.log(TAG, "State details size for loading address by id " + stateDetailsParametersArrayList.size());
                    // The state id is looked up by city name in the city list rather than taken
                    // from the reply. This works because loadCities fills the list before
                    // requesting the address; a city missing from the list gives 0, and
                    // validateAddress then refuses the form until a city is picked from the popup.
                    selectedStateCountryId = getStateCodeFromCityDetails(addressDetailsParameters.getCity());
                    setValueToSpinner(addressDetailsParameters.getCity(), addressDetailsParameters.getStateCountryId());
                }


                // The type must equal one of the two radio label strings exactly; any other
                // non-null value, such as a differently cased label, checks "Other".
                if (addressDetailsParameters.getAddressType() != null) {
                    LogActivity.log(TAG, "Address Type " + addressDetailsParameters.getAddressType());
                    if (addressDetailsParameters.getAddressType().equals(getResources().getString(R.string.radio_home))) {
                        radioHome.setChecked(true);
                    } else if (addressDetailsParameters.getAddressType().equals(getResources().getString(R.string.radio_office))) {
                        radioOffice.setChecked(true);
                    } else {
                        radioOther.setChecked(true);
                    }
                }

            }

        }

    }

    /**
     * Handles the city list reply. Only after the list is stored does it request the address, so
     * the lookup in loadAddressById has data; the request is made even in save mode, with id 0.
     * Any exception is logged and the address is not requested.
     */
    @Override
    public void loadCities(CitiesBaseParameters citiesBaseParameters) {
        try {
            if (citiesBaseParameters.isStatus()) {

                CityParam cityParam = citiesBaseParameters.getData();
                if (cityParam != null && cityParam.getCitiesDetailsParametersList().size() > 0) {

                    LogActivity.log(TAG, "City Params list " + cityParam.getCitiesDetailsParametersList().size());
                    // Appends to the existing list, so the adapter built next sees the same list
                    // object the search filter reads.
                    citiesDetailsParametersList.addAll(cityParam.getCitiesDetailsParametersList());
                }

                addtoSpinnerAdapter();
                LogActivity.log(TAG, "Loading address by id");
                getAddressById("Bearer " + prefManager.getAccessToken(), address_id_passed);

            } else {
                LogActivity.log(TAG, "Some error occurred");
            }
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    /**
     * Handles the state list reply: states are appended and then sorted by the natural ordering of
     * StateDetailsParameters; a failed status leaves the list unchanged.
     */
    @Override
    public void loadState(StateBaseParameters stateBaseParameters) {
        try {
            LogActivity.log(TAG, "State base parameters ");
            if (stateBaseParameters.isStatus()) {

                StateParams stateParam = stateBaseParameters.getData();
                LogActivity.log(TAG, "State details Size " + stateParam.getStateDetailsParameters().size());
                if (stateParam != null && stateParam.getStateDetailsParameters().size() > 0) {

                    stateDetailsParametersArrayList.addAll(stateParam.getStateDetailsParameters());
                }

                Collections.sort(stateDetailsParametersArrayList);

                LogActivity.log(TAG, "After sorting state size " + stateDetailsParametersArrayList.size());
            }

        } catch (Exception ex) {
            LogActivity.log(TAG, "Exception occurred " + ex.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the fields untouched. Latitude and longitude are set only
        // here; otherwise null is sent with the request.
        if (requestCode == 201 && resultCode == RESULT_OK) {
            Place place = Autocomplete.getPlaceFromIntent(data);
            LogActivity.log(TAG, "Place: " + place.getAddress() + place.getPhoneNumber());

            // Reading latLng relies on LAT_LNG being among the fields requested in findPlace.
            locationLatitude = place.getLatLng().latitude;
            locationLongitude = place.getLatLng().longitude;


            // The picked place's full address replaces whatever was typed in the second address
            // line.
            edtPatientAddressLine2.setText(place.getAddress());


        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Submit taps within 1000 ms of the last accepted tap are ignored: accepted at 5000 ms, a tap
     * at 5600 ms is dropped and one at 6100 ms is accepted. elapsedRealtime keeps counting
     * independently of wall-clock changes.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.submit_address) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                LogActivity.log(TAG, "Returning");
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            validateAddress();
        } else if (id == R.id.backpress) {
            onBackPressed();
        }
    }

    /**
     * The presenter is attached and the progress dialog created before init, because init's
     * requests use the presenter and it calls showLoading.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        EvsarenPatient application = (EvsarenPatient) getApplication();
        prefManager = new PrefManager(getApplicationContext());
        addressPresenter = new AddressPresenter();
        addressPresenter.onAttach(this);
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sqliteHelper = new SqliteHelper(this);
        init();
        CommonMethod.setStatusBarColor(this, getWindow());
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only finger-down events are handled; returning false leaves the event to the rest of the
        // view hierarchy.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboardonEditText(v, edtPatientAddressLine1, event);
            Log.e(TAG, "Touch event ");
        }
        return false;
    }

    @Override
    public void saveAddress(String bearerToken, ProfileRequestNew profileRequestNew) {
        // The loading dialog is shown only when a request is actually sent; offline, the refresh
        // screen opens instead.
        if (new ConnectionDetector(getApplicationContext()).isNetworkConnectionAvailable()) {
            showLoading();
            addressPresenter.hitServerForSavingAddress(bearerToken, profileRequestNew);
        } else {
            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 92);
            startActivityForResult(intent, 207);
        }
    }

    /**
     * Writes the given city name into the city field.
     */
    public void setValueToSpinner(String cityName, String stateCountryId) {

        editTvSelectCity.setText("" + cityName);

    }


    /**
     * Error dialog that closes only itself, leaving the form open for correction.
     */
    public void showAlert(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("EvsaRen")
                .setContentText(message)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    @Override
    public void showLoading() {
        progressDialog.setTitleText("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    /**
     * Opens the city picker centred on screen, 100 pixels narrower than the display: on a
     * 1080-pixel-wide screen the popup is 980 pixels wide and as tall as its content. Focusable
     * lets the search box receive typing, and the transparent background with outside touch lets a
     * tap outside dismiss it.
     */
    public void showSelectCityPopup(View v) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels - 100;

        popupWindow = new PopupWindow(selectCityPopupView, width, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Success dialog whose OK button also finishes the activity, so the caller gets the result set
     * in confirmSaveAddress.
     */
    @Override
    public void showSuccess(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(message)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void updateAddress(String bearerToken, ProfileRequestNew profileRequestNew, int address_id) {
        // Same flow as saveAddress but sends the stored address id so the presenter updates that
        // address.
        if (new ConnectionDetector(getApplicationContext()).isNetworkConnectionAvailable()) {
            showLoading();
            addressPresenter.hitServerForUpdatingAddress(bearerToken, profileRequestNew, address_id);
        } else {
            Intent intent = new Intent(getApplicationContext(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 92);
            startActivityForResult(intent, 207);
        }
    }

    /**
     * Runs on an accepted submit tap. It proceeds only if all three required-field checks pass,
     * then builds the request in order: trimmed lines, optional landmark, pincode, city and state,
     * address type, coordinates. Any exception thrown inside is logged and nothing is sent.
     */
    public void validateAddress() {
        try {
            if (!LogActivity.isEmpty(this, edtPatientAddressLine1, "") &&
                    !LogActivity.isEmpty(this, edtPatientAddressLine2, "")
                    && !LogActivity.isEmpty(this, edtPatientPincode, "")) {

                String addressLine1 = edtPatientAddressLine1.getText().toString().trim();
                String addressLine2 = edtPatientAddressLine2.getText().toString().trim();
                // A blank landmark is sent as null, not as an empty string.
                String addressLandMark = null;

                if (!edtPatientLandmark.getText().toString().trim().isEmpty())
                    addressLandMark = edtPatientLandmark.getText().toString().trim();

                int patientPinCode = 0;

                //Check Pincode length to be 6 digits

                if (edtPatientPincode.getText().toString().length() == 6 && edtPatientPincode.getText().toString().matches("[0-9]+") && !edtPatientPincode.getText().toString().startsWith("0")) {
                    patientPinCode = Integer.parseInt(edtPatientPincode.getText().toString().trim());
                } else {
                    // The red underline tint needs the tint API from Lollipop onward; older
                    // devices only get the focus and the alert.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        edtPatientPincode.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorRedUnderline));
                    edtPatientPincode.requestFocus();
                    showAlert("Invalid Pincode");
                    return;
                }

                String patientCity = null;
                try {

                    // A city picked from the popup overrides the name and state id loaded for
                    // editing; with no pick, the values set by loadAddressById stay.
                    if (selectedCityDetails != null) {
                        patientCity = selectedCityDetails.getCityname();
                        selectedCity = patientCity;
                        selectedStateCountryId = selectedCityDetails.getStateCountryId();
                    }

                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
                LogActivity.log(TAG, "Selected city in drop down " + selectedCity);
                
                // Rejects a missing or empty name, the placeholder text, or a state id of 0, which
                // is what an unmatched city lookup returns.
                if (selectedCity == null || selectedCity.equals("Select your city *") || selectedCity.isEmpty() || selectedStateCountryId == 0) {
                    Toast.makeText(this, "Please select your city", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (radioAddressTypeGroup.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(this, "Please select address type", Toast.LENGTH_SHORT).show();
                    return;
                }
                String addressTypeSelected = getSelectedAddressType();

                ProfileRequestNew profileRequestNew = new ProfileRequestNew();
                profileRequestNew.setAddressLine1(addressLine1);
                profileRequestNew.setAddressLine2(addressLine2);
                profileRequestNew.setLandmark(addressLandMark);
                profileRequestNew.setPincode(patientPinCode);
                profileRequestNew.setAddressType(addressTypeSelected);
                profileRequestNew.setCity(selectedCity);
                profileRequestNew.setState(selectedStateCountryId);
                profileRequestNew.setLat(locationLatitude);
                profileRequestNew.setLng(locationLongitude);

                LogActivity.log(TAG, "Selected city " + selectedCity);
                // Chooses save or update by the button text, the same test confirmSaveAddress uses
                // to word its message.
                if (submit.getText().toString().equalsIgnoreCase(getResources().getString(R.string.lbl_save_address))) {
                    LogActivity.log(TAG, "Saving address ");
                    saveAddress("Bearer " + prefManager.getAccessToken(), profileRequestNew);
                } else {
                    LogActivity.log(TAG, "Upading address by address id " + address_id_passed);
                    updateAddress("Bearer " + prefManager.getAccessToken(), profileRequestNew, address_id_passed);
                }
            }
        } catch (Exception ex) {
            LogActivity.logException(getLogTag(), ex);
        }

    }

    /**
     * Static accessor so the anonymous listeners log under the activity's tag.
     */
    static String getLogTag() {
        return TAG;
    }

    /**
     * Time of the last accepted submit tap in elapsedRealtime milliseconds; 0 lets the first tap
     * through.
     */
    private long mLastClickTime = 0;
    /**
     * Set only by the city picker listener, so it stays null until a city is tapped in the popup.
     */
    CitiesDetailsParameters selectedCityDetails = null;


    /**
     * Created with the activity instance, before onCreate, so it exists when addtoSpinnerAdapter
     * hands it to the adapter. A tapped city is stored, the search is cleared, the popup is closed
     * and the city field plus both selection fields are updated together. A null item only shows a
     * toast, and any exception is printed without changing the selection.
     */
    SelectCityAdapter.CityAdapterListener cityAdapterListener = new SelectCityAdapter.CityAdapterListener() {
        @Override
        public void selectedItem(final CitiesDetailsParameters citiesDetails) {


            try {
                if (citiesDetails != null) {

                    selectedCityDetails = citiesDetails;


                    LogActivity.logToast(AddressActivity.this, selectedCityDetails.getCityname());

                    editSearch.setText("");
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();


                    }
                    editTvSelectCity.setText(selectedCityDetails.getCityname());
                    selectedCity = selectedCityDetails.getCityname();
                    selectedStateCountryId = selectedCityDetails.getStateCountryId();


                } else {

                    LogActivity.logToast(AddressActivity.this, "Please Select your City");

                }
            } catch (Exception er) {
                er.printStackTrace();
            }

        }
    };

}
