/*
 * Shows provider categories in a three-column grid and takes the user from there to the provider
 * detail screen. init uses Gson to decode a Partners list from the "provider_type" entry in the
 * app's private SharedPreferences, and hands it to a CommonGridAdapter built with this activity as
 * its listener. Before a grid tap navigates, the screen makes sure location permission has been
 * asked for. The tap then opens DoctorSpecialityViewAll for Config.econsult_doctor_id, or
 * HealtcareProviderDetailsAct with key "searchWithId" for other ids. The keyboard's search action
 * sends the typed text to HomePresenter, and searchApiSuccess opens the detail screen with key
 * "search" when the returned count is positive.
 */
package com.evsaren.patient.providerCardClick;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.CustomTypeface;
import com.evsaren.patient.Parameters.PartnerServicesDetailsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.app.Config;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.AddProvider;
import com.evsaren.patient.newrequirments.HealthProviderClickListener;
import com.evsaren.patient.newrequirments.fragment.HomeMvpView;
import com.evsaren.patient.newrequirments.fragment.HomePresenter;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;
import com.evsaren.patient.newrequirments.healthcare.PatientHealthcareData;
import com.evsaren.patient.newrequirments.modle.Partners;
import com.evsaren.patient.newrequirments.pojo.CallingResponse;
import com.evsaren.patient.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class HealthProviderViewAll extends BaseActivity implements HomeMvpView, HealthProviderClickListener, View.OnClickListener {
    private static ArrayList<String> reminderList;
    private TextView tvActivityName;
    private ImageView cleartext;
    private EditText searchProvider;
    private PrefManager prefManager;
    private LinearLayout backbutton;
    private RelativeLayout addProvider;
    /**
     * Stays false until a result for request code 127 arrives. After that, grid taps skip the
     * location-permission check, whatever the user answered.
     */
    private boolean isProviderClick = false;
    private ProgressBar progressBar;
    private String TAG = "HealthProviderViewAll";
    private String key, ServiceType;
    private List<PartnerServicesDetailsParameters> partnerServicesDetailsParametersList = new ArrayList<>();
    /**
     * Read once in onCreate. searchData reads the token and user id from PrefManager again instead
     * of using these fields.
     */
    String userId, EvsarenAuthToken;
    private String searchText;
    private RecyclerView recycleviewProvider;
    /**
     * Keeps a second tap from launching AddProvider again before this screen resumes. onResume
     * resets it.
     */
    private boolean isClicked = false;
    private CommonGridAdapter commonGridAdapter;
    private HomePresenter homePresenter;
    int partnerTypeId;
    private String partnerSearchQuery;
    private ArrayList<Partners> partnersData;
    private SweetAlertDialog progressDialog;
    List<PartnerServicesDetailsParameters> dataList;
    private SharedPreferences sharedPreferences;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_detail);
        prefManager = new PrefManager(this);
        // Private preferences file named after the package. It holds the cached provider-type JSON
        // that init decodes.
        sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        homePresenter = new HomePresenter();
        homePresenter.onAttach(this);
        userId = prefManager.getUserId();
        EvsarenAuthToken = prefManager.getEvsarenToken();
        init();
        CommonMethod.setStatusBarColor(this, getWindow());
        // showLoading and hideLoading depend on this dialog, which is created only after init has
        // run.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

    }

    @Override
    public void init() {
        backbutton = (LinearLayout) findViewById(R.id.back_iv);
        tvActivityName = (TextView) findViewById(R.id.activity_tv);
        searchProvider = (EditText) findViewById(R.id.search_provider);
        progressBar = findViewById(R.id.progressbar);
        recycleviewProvider = (RecyclerView) findViewById(R.id.rv_grid_item);
        recycleviewProvider.setHasFixedSize(true);
        addProvider = (RelativeLayout) findViewById(R.id.add_provider);
        addProvider.setVisibility(View.VISIBLE);
        addProvider.setOnClickListener(this);
        tvActivityName.setText(getResources().getString(R.string.healthcare_providers_near));
        backbutton.setOnClickListener(this);
        cleartext = (ImageView) findViewById(R.id.closePin);
        cleartext.setOnClickListener(this);
        searchProvider.setTypeface(CustomTypeface.setLaoUI(this));
        searchProvider.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Only shows or hides the clear icon; nothing is sent to the server until the
            // keyboard's search action. searchText stays null until the first edit.
            @Override
            public void afterTextChanged(Editable editable) {
                searchText = editable.toString();
                if (searchText.trim().length() > 0) {
                    cleartext.setVisibility(View.VISIBLE);
                } else {
                    cleartext.setVisibility(View.GONE);
                }
            }
        });
        searchProvider.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the search action. Returning false for other actions lets the
                // EditText handle them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchData();
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });


        partnersData = new ArrayList<>();

        try {
            // A missing entry gives "", which skips Gson and leaves the grid with the empty list
            // created above. Malformed JSON is caught and has the same result.
            String providerTypesJson = sharedPreferences.getString("provider_type", "");
            Log.e("data", "data is---" + providerTypesJson.toString());
            if (providerTypesJson != null && !providerTypesJson.equals("")) {
                partnersData = new Gson().fromJson(providerTypesJson, new TypeToken<List<Partners>>() {
                }.getType());
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        loadPartnerServices(partnersData);
    }

    public void loadPartnerServices(ArrayList<Partners> partners) {

        populatePartnerServices(partners);


    }


    /**
     * Both branches open the same screens; the first one only skips the permission check. Without
     * permission, and before any 127 result, a tap only requests the permission and does not
     * navigate, so the user has to tap again. searchText can be null here if nothing was ever
     * typed.
     */
    @Override
    public void onProviderClick(String serviceName, int partnerTypeId, String serviceType) {
        if (isProviderClick) {
            if (partnerTypeId == Config.econsult_doctor_id) {
                Intent intent = new Intent(this, DoctorSpecialityViewAll.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(HealthProviderViewAll.this, HealtcareProviderDetailsAct.class);
                intent.putExtra("partnerTypeId", partnerTypeId);
                intent.putExtra("ServiceType", serviceType);
                intent.putExtra("partnerSearchQuery", searchText);
                intent.putExtra("key", "searchWithId");
                startActivity(intent);
            }
            // The query was already copied into the intent's extras, so clearing the box
            // afterwards does not change what the detail screen receives.
            searchProvider.getText().clear();
        } else {
            if (ContextCompat.checkSelfPermission(HealthProviderViewAll.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.getLocationPermission(HealthProviderViewAll.this, "1");
            } else {
                if (partnerTypeId == Config.econsult_doctor_id) {
                    Intent intent = new Intent(this, DoctorSpecialityViewAll.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(HealthProviderViewAll.this, HealtcareProviderDetailsAct.class);
                    intent.putExtra("partnerTypeId", partnerTypeId);
                    intent.putExtra("ServiceType", serviceType);
                    intent.putExtra("partnerSearchQuery", searchText);
                    intent.putExtra("key", "searchWithId");
                    startActivity(intent);
                }
                searchProvider.getText().clear();
            }
        }

    }

    /**
     * For code 127, each denial for which no rationale will be shown brings up a settings popup.
     * Every result, granted or denied, sets isProviderClick so that the next grid tap navigates.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // location permission request
            case 127: {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        boolean showRationale = shouldShowRequestPermissionRationale(permission);
                        if (!showRationale) {
                            CommonMethod.showPermissionPopUp(HealthProviderViewAll.this, "Denying the Location access Permission will not fetch you correct results & may hamper certain App features. You can change this later also in your Phone settings.");
                        }
                        isProviderClick = true;
                    } else {
                        isProviderClick = true;
                    }
                }
                break;
            }
        }
    }

    /**
     * Key "search" makes the detail screen's filter icon use the cached provider JSON. No
     * partnerTypeId is put here, so that screen reads 0.
     */
    private void callIntentHealthcareProviderActivity() {
        Intent intent = new Intent(HealthProviderViewAll.this, HealtcareProviderDetailsAct.class);
        intent.putExtra("ServiceType", "all");
        intent.putExtra("partnerSearchQuery", searchText);
        intent.putExtra("key", "search");
        startActivity(intent);
    }

    private void searchData() {
        // The token, query, coordinates and user id are all read from PrefManager when the search
        // is sent.
        homePresenter.hitServerForGettinSearchData(prefManager.getEvsarenToken(), searchText, prefManager.getLatitue(), prefManager.getLongitude(), prefManager.getUserId());

    }

    @Override
    public void searchApiSuccess(CallingResponse response) {
        // The response message is read as a match count: "4" opens the detail screen, while "0"
        // shows the toast.
        if (Integer.parseInt(response.getMessage()) > 0) {
            callIntentHealthcareProviderActivity();
        } else {
            Toast.makeText(getApplicationContext(), "No data found...", Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void loadPatientHealthcareRecords(PatientHealthcareData patientHealthcareData) {

    }

    @Override
    public void onPrescrptionCardClick(HealthcareData healthcareData) {

    }

    @Override
    public void onAudioCardClick(HealthcareData healthcareData) {

    }

    @Override
    public void onVideoCardClick(String videoPath, String id) {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.closePin:
                clearEditText();
                break;
            case R.id.add_provider:
                // Taps after the first are ignored until onResume clears isClicked.
                if (!isClicked) {
                    startActivity(new Intent(this, AddProvider.class));
                    isClicked = true;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Empties any text left from the previous visit. The watcher then hides the clear icon
        // again.
        searchProvider.setText("");
        isClicked = false;
    }

    public void clearEditText() {
        searchProvider.getText().clear();
        cleartext.setVisibility(View.GONE);
        hideKeyboard();
    }

    /**
     * Each call creates a new adapter and a new vertical grid layout manager with 3 columns before
     * setting the data.
     */
    public void populatePartnerServices(ArrayList<Partners> partnerServicesList) {
        commonGridAdapter = new CommonGridAdapter(this, this);
        recycleviewProvider.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recycleviewProvider.setAdapter(commonGridAdapter);
        commonGridAdapter.setData(partnerServicesList);
    }

    /**
     * Uses the dialog created at the end of onCreate.
     */
    @Override
    public void showLoading() {
        progressDialog.setTitleText("Loading...");
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }
}
