/*
 * Collects a label, notes and record type for one file already picked on another screen, and
 * uploads it as a health record in two network steps. onCreate wires the views through init and
 * then reads the file path, media type and an optional linked record from the launching intent.
 * Submit validates the radio choice and label, checks that the media type fits the chosen record
 * type, then uploads the file as multipart. The numeric server id that comes back is attached to a
 * HealthRecords body in a second call. One shared progress dialog stays open across both calls and
 * is closed by whichever callback ends the chain.
 */
package com.evsaren.patient.newrequirments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evsaren.patient.APIInterface;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.CompressImage;
import com.evsaren.patient.R;
import com.evsaren.patient.bottomSheet.RxAttachmentFragment;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;
import com.evsaren.patient.newrequirments.healthcare.HealthcareRecordTypeEnum;
import com.evsaren.patient.newrequirments.pojo.HealthRecords;
import com.evsaren.patient.newrequirments.pojo.UploadMedia;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddUpdateHealthRecords extends AppCompatActivity {

    private TextView RxSubmit;
    /**
     * Record passed in as the "prescription_data" extra; when present, its id and source type are
     * sent as the linked record, otherwise no link is set.
     */
    HealthcareData healthcareData;
    private EditText rxNotes;
    private EditText rxLevel;
    private String prescriptionId;
    private ImageView attachment;
    LinearLayout llRoot;
    /**
     * Path from the "file_path" extra; images are compressed from it before upload, other types
     * are sent from it directly.
     */
    private String selectedPath;
    /**
     * Checked radio button id, or -1 when nothing is checked; refreshed by getSelectedDocType.
     */
    private int selectedId=-1;
    private RadioGroup radioGroup;
    /**
     * Text of the checked radio button; the submit checks and the record type mapping match on
     * substrings such as "Rx" or "Dx" in this label.
     */
    private String selectedRecordType;
    private TextView back, toolbarTitle;
    /**
     * Value of the "uploadedMediaType" extra, compared case-insensitively with "image", "audio"
     * and "pdf".
     */
    private String uploadMediaType;
    private LinearLayout backButton;
    private SweetAlertDialog progressDialog;
    private String sourceType;



    /**
     * Re-reads the radio group first, so selectedId and selectedRecordType are current before the
     * submit handler tests them; a non-empty label is the only other requirement, and notes may be
     * left blank.
     */
    private boolean checkValidation(){

        getSelectedDocType();
        if(selectedId==-1){
            Toast.makeText(getApplicationContext(), "Select document type", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (rxLevel.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), "Enter file name", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Besides returning the label, this stores both selectedId and selectedRecordType, which is
     * why it is called for its side effect from the validator and the radio listener.
     */
    private String getSelectedDocType() {
        selectedId = radioGroup.getCheckedRadioButtonId();
        if(selectedId == -1){
            return  null;
        }else{
            RadioButton radioButton = (RadioButton) findViewById(selectedId);
            selectedRecordType = radioButton.getText().toString();
            return selectedRecordType;

        }
    }

    /**
     * progressDialog is created in init, so this and showLoading only work after init has run.
     */
    private void hideLoading() {
        progressDialog.dismiss();
    }

    private void init() {
        RxSubmit = findViewById(R.id.submit_rx);
        rxNotes = findViewById(R.id.prescription_notes);
        rxLevel = findViewById(R.id.title);
        attachment = findViewById(R.id.attachment);
        radioGroup = findViewById(R.id.radioGroup);
        toolbarTitle = findViewById(R.id.activity_tv);
        backButton = findViewById(R.id.back_iv);
        back = findViewById(R.id.back_button);
        // Title and listeners are set here, and onCreate calls init before it reads the intent
        // extras.
        toolbarTitle.setText("Upload/Link File");

        RxSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nested checks reject mismatches before any upload: an audio file with a
                // label containing "Rx", "Hx" or "Dx" is refused, as is an image or pdf paired
                // with a label equal to "audio" ignoring case. For example audio with "Rx
                // Prescription" shows the first toast, and pdf with "Audio" shows the second.
                if(checkValidation())
                    if(uploadMediaType.equalsIgnoreCase("audio") && selectedRecordType.contains("Rx")||
                            uploadMediaType.equalsIgnoreCase("audio") && selectedRecordType.contains("Hx")||
                            uploadMediaType.equalsIgnoreCase("audio") && selectedRecordType.contains("Dx")
                    ){
                        Toast.makeText(getApplicationContext(), "Select document type audio" , Toast.LENGTH_SHORT).show();
                    }else if(uploadMediaType.equalsIgnoreCase("image") && selectedRecordType.equalsIgnoreCase("audio") ||
                            uploadMediaType.equalsIgnoreCase("pdf") && selectedRecordType.equalsIgnoreCase("audio") ){
                        Toast.makeText(getApplicationContext(), "Select others document type" , Toast.LENGTH_SHORT).show();

                    }
                    else{
                        // The loader opens before the first network call and is dismissed only in
                        // a callback of the upload or of the metadata call that follows it.
                        showLoading();
                        uploadHealthRecords(uploadMediaType);
                    }
            }
        });

        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAttachDialog();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        llRoot = findViewById(R.id.ll_root);
        // Keeps selectedRecordType in step with the group on every change, not just at submit
        // time.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                getSelectedDocType();

            }
        });

    }

    private void openAttachDialog() {
        RxAttachmentFragment allAttachmentFragment = RxAttachmentFragment.newInstance(this);
        allAttachmentFragment.show(getSupportFragmentManager(), "AttachmentFragment");
        // Registers this activity with the sheet through setMessage after show; what the sheet
        // does with it is handled by RxAttachmentFragment.
        allAttachmentFragment.setMessage(this);

    }
    private void showLoading() {
        progressDialog.setTitleText("Uploading file...");
        progressDialog.show();

    }


    /**
     * First of two chained calls: builds a multipart "media" part from the selected file and
     * uploads it with the fixed purpose "HEALTHCARE_RECORD" and the stored user id. On success it
     * hands the returned id to uploadHealthRecordsData; on an error response or a network failure
     * it shows a toast and closes the loader.
     */
    private void uploadHealthRecords(String mediaType) {
        PrefManager prefManager = new PrefManager(this);
        String evsarenToken = "Bearer " + prefManager.getEvsarenToken();
        String userId = prefManager.getUserId();
        APIInterface apiService = MetamugClientNew.getClient().create(APIInterface.class);

        File files = null;
        // Only images go through CompressImage, which returns a new path; the compressed file is
        // what gets uploaded.
        if (mediaType.equalsIgnoreCase("image")) {
            String compressImage = CompressImage.handle(selectedPath, getApplicationContext());
            File imageFile = new File(compressImage);
            files = imageFile;
        } else {
            File sourceFile = new File(selectedPath);
            files = sourceFile;
        }

        MultipartBody.Part fileToUpload = null;

        if(mediaType.equalsIgnoreCase("image")) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), files);
        fileToUpload = MultipartBody.Part.createFormData("media", files.getName(), requestFile);
        }
        else if (mediaType.equalsIgnoreCase("audio")) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("audio/3gpp"), files);
            fileToUpload = MultipartBody.Part.createFormData("media", files.getName(), requestFile);
        }else {
            //pdf
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("application/pdf"), files);
            fileToUpload = MultipartBody.Part.createFormData("media", files.getName(), requestFile);
        }

        retrofit2.Call<UploadMedia> callUploadFile = apiService.uploadHealthRecordFile(evsarenToken, fileToUpload, "HEALTHCARE_RECORD",userId);
        callUploadFile.enqueue(new retrofit2.Callback<UploadMedia>() {
            @Override
            public void onResponse(retrofit2.Call<UploadMedia> call, retrofit2.Response<UploadMedia> response) {
                if (response.isSuccessful()) {
                  // The server id arrives as a string and must parse as an int; a non-numeric
                  // value throws here before the second call starts.
                  int mediaId=  Integer.parseInt(response.body().getServerId());
                  uploadHealthRecordsData((mediaId));

                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.general_error2), Toast.LENGTH_LONG).show();
                    hideLoading();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<UploadMedia> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.general_error2), Toast.LENGTH_LONG).show();
                hideLoading();
            }
        });
    }

    /**
     * Second call: posts the record metadata that points at the uploaded media id. The user id
     * must be a numeric string because Integer.valueOf parses it.
     */
    private void uploadHealthRecordsData( int mediaId) {
        PrefManager prefManager = new PrefManager(this);
        String evsarenToken = "Bearer " + prefManager.getEvsarenToken();
        String userId = prefManager.getUserId();
        APIInterface apiService = MetamugClientNew.getClient().create(APIInterface.class);

        HealthRecords healthRecords= new HealthRecords();
        healthRecords.setUserId(Integer.valueOf(userId));
        // Type mapping checks audio first and then the label: audio gives AUDIO, a label
        // containing "Rx" gives PRESCRIPTIONS, one containing "Dx" gives DIAGNOSTIC, and anything
        // else, including an "Hx" label, stays ANY_OTHER.
        HealthcareRecordTypeEnum healthcareRecordTypeEnum= HealthcareRecordTypeEnum.ANY_OTHER_HEALTH_RECORD;
        if (uploadMediaType.equalsIgnoreCase("audio")) {
            healthcareRecordTypeEnum=HealthcareRecordTypeEnum.AUDIO_HEALTH_RECORD;
        }
      else  if(selectedRecordType.contains("Rx")){
            healthcareRecordTypeEnum=HealthcareRecordTypeEnum.PRESCRIPTIONS_TYPE_HEATH_RECORD;
        }  else if(selectedRecordType.contains("Dx")){
            healthcareRecordTypeEnum=HealthcareRecordTypeEnum.DIAGNOSTIC_TYPE_HEALTH_RECORD;
        }


        healthRecords.setHealthcareRecordType(healthcareRecordTypeEnum);
        healthRecords.setLabel(rxLevel.getText().toString());
        healthRecords.setNotes(rxNotes.getText().toString());
        healthRecords.setMediaId(mediaId);
        if(healthcareData!=null) {
            healthRecords.setLinkedRecordId(healthcareData.getId());
            healthRecords.setLinkedRecordSourceType(healthcareData.getSourceType());
        }

        retrofit2.Call<Void> callUploadRecordData = apiService.uploadHealthRecordsData(evsarenToken, healthRecords);
        callUploadRecordData.enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {
                if (response.isSuccessful()) {
                    // Both success and network failure use showSweetAlert, so after either one, Ok
                    // leads back to the home screen; an error response only shows a toast and
                    // keeps the user on this form.
                    showSweetAlert(AddUpdateHealthRecords.this,"Uploaded  Successfully" , SweetAlertDialog.SUCCESS_TYPE);
                    hideLoading();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.general_error2), Toast.LENGTH_LONG).show();
                    hideLoading();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Void> call, Throwable t) {
                showSweetAlert(AddUpdateHealthRecords.this,"Failed !" , SweetAlertDialog.ERROR_TYPE);
                hideLoading();

            }
        });
    }

    /**
     * mContext is cast to Activity, so callers must pass an activity; a null or finishing activity
     * shows nothing. Exceptions while building or showing the dialog are printed and swallowed.
     */
    public void showSweetAlert(Context mContext, String restMsg, int sweetAlertType) {
        try {
            if (mContext == null || ((Activity) mContext).isFinishing()) {
                return;
            }
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, sweetAlertType);

            sweetAlertDialog.setTitleText(restMsg)
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {

                            sweetAlertDialog.dismissWithAnimation();
                            // CLEAR_TOP brings an existing HomePageActivity forward and clears the
                            // activities above it; finish then removes this screen as well.
                            Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_upload);
        CommonMethod.setStatusBarColor(this, getWindow());


        init();
        HealthcareRecordTypeEnum.values();
        Intent i = getIntent();
        // The linked record is optional, but "file_path" and "uploadedMediaType" are read through
        // getExtras without checks, so the intent must carry extras.
        if (i.hasExtra("prescription_data")) {
            Bundle bundle=new Bundle();
             healthcareData =(HealthcareData) i.getExtras().getSerializable("prescription_data");
        }

        selectedPath=i.getExtras().getString("file_path");
        uploadMediaType=i.getExtras().getString("uploadedMediaType");

    }
}
