/*
 * Shows health-education videos from the PatientHealthcareData in the "healthCareRecords" extra as
 * a three-column grid, with a search box that filters the grid through the adapter's filter.
 * Tapping a video asks for external-storage write permission when it is missing; when granted, it
 * opens MediaDialogFrgament for that video and clears the search. Denied permissions are handled
 * in onRequestPermissionsResult, which either shows a settings pop-up or asks again.
 */
package com.evsaren.patient.providerCardClick;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.HealthProviderClickListener;
import com.evsaren.patient.newrequirments.fragment.HomeMvpView;
import com.evsaren.patient.newrequirments.fragment.HomePresenter;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;
import com.evsaren.patient.newrequirments.healthcare.PatientHealthcareData;
import com.evsaren.patient.newrequirments.modle.Video;
import com.evsaren.patient.newrequirments.pojo.CallingResponse;
import com.evsaren.patient.util.PermissionUtils;

import java.util.List;

public class VideoEducationViewAll extends BaseActivity implements HealthProviderClickListener, View.OnClickListener, HomeMvpView {

    private TextView tvActivityName;
    private LinearLayout backbutton;
    private EditText searchProvider;
    private ImageView cleartext;
    TextView noDataFound;
    PatientHealthcareData patientHealthcareData;
    private ProgressBar progressBar;
    private RecyclerView recycleviewProvider;
    private PrefManager prefManager;
    private String userId;
    private HomePresenter homePresenter;


    private VideoViewAllAdapter videoAdapter;
    List<Video> videoList = null;

    private void setVideoData() {
        // Three columns, scrolling vertically; the adapter gets this activity both as context and
        // as its click listener.
        recycleviewProvider.setLayoutManager(new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false));
        videoAdapter = new VideoViewAllAdapter(this,this);
        recycleviewProvider.setAdapter(videoAdapter);
        // Needs patientHealthcareData from the intent extra read in onCreate.
        videoAdapter.setDataHealthcare(patientHealthcareData.getVideoData());
    }


    /**
     * Clearing the text fires afterTextChanged, which refilters with empty text and hides the
     * clear icon again.
     */
    public void clearEditText() {
        hideKeyboard();
        searchProvider.getText().clear();
        searchProvider.clearFocus();
        cleartext.setVisibility(View.GONE);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void init() {
        CommonMethod.setStatusBarColor(this, getWindow());
        backbutton = findViewById(R.id.back_iv);
        tvActivityName = findViewById(R.id.activity_tv);
        searchProvider = findViewById(R.id.search_provider);
        progressBar = findViewById(R.id.progressbar);
        recycleviewProvider = findViewById(R.id.rv_grid_item);
        recycleviewProvider.setHasFixedSize(true);
        noDataFound = findViewById(R.id.no_data_found);
        tvActivityName.setText("Health Education Videos");
        backbutton.setOnClickListener(this);
        cleartext = findViewById(R.id.closePin);
        cleartext.setOnClickListener(this);
        // prefManager must exist before this runs, which onCreate arranges by building it before
        // calling init.
        userId = prefManager.getUserId();
        searchProvider.setHint("Search by Dr. name, File name" );
        setVideoData();

        searchProvider.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit refilters with the raw text, spaces included; only the clear icon and
                // keyboard use the trimmed length.
                videoAdapter.getFilter().filter(editable);
                if (editable.toString().trim().length() > 0) {
                    cleartext.setVisibility(View.VISIBLE);
                } else {
                    cleartext.setVisibility(View.GONE);
                    hideKeyboard();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // There is no break here, so a tap on back finishes the activity and then also runs
            // clearEditText.
            case R.id.back_iv:
                finish();
            case R.id.closePin:
                clearEditText();
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_detail);
        // The presenter and prefManager are built before init, since init reads the user id from
        // prefManager.
        homePresenter = new HomePresenter();
        homePresenter.onAttach(this);
        prefManager = new PrefManager(getApplicationContext());
        Intent intent = getIntent();
        if(intent.hasExtra("healthCareRecords")){
            patientHealthcareData = (PatientHealthcareData) intent.getSerializableExtra("healthCareRecords");
        }
        init();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 124 are handled; other codes fall through to the base
        // class alone.
        if (requestCode == 124) {
            for (int index = 0; index < permissions.length; index++) {
                String permission = permissions[index];
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    // When no rationale is to be shown, a pop-up explains that the permission can
                    // be granted later in settings; otherwise the permission is asked for again
                    // with "0".
                    if (!shouldShowRequestPermissionRationale(permission)) {

                        CommonMethod.showPermissionPopUp(this, "Denying Phone Storage permission may disable certain features usage. You can change this later also in your Phone settings. ");

                    } else {

                        PermissionUtils.getStoragePermission(this,"0");
                    }
                }
            }
        }
    }


    /**
     * The remaining listener and view callbacks do nothing here; of them only onVideoCardClick
     * acts.
     */
    @Override
    public void onProviderClick(String providername, int providerId, String provideracronym) {
    }

    @Override
    public void onPrescrptionCardClick(HealthcareData healthcareData) {

    }

    @Override
    public void loadPatientHealthcareRecords(PatientHealthcareData healthcareRecords) {
    }

    @Override
    public void onAudioCardClick(HealthcareData healthcareData) {

    }

    @Override
    public void searchApiSuccess(CallingResponse callingResponse) {
    }

    @Override
    public void onVideoCardClick(String videoUrl, String id) {
        // Without write permission the permission is requested with "1" and no dialog opens, so
        // the video needs another tap once access is granted.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.getStoragePermission(this,"1");
        } else {
            FragmentManager fm = getSupportFragmentManager();
            MediaDialogFrgament mediaDialogFragment = MediaDialogFrgament.newInstance(videoUrl, id);
            // The dialog goes on the support fragment manager under the tag "fragment_video_name",
            // and the search is cleared afterwards so the full grid shows again.
            mediaDialogFragment.show(fm, "fragment_video_name");
            clearEditText();
        }
    }

}
