/*
 * Screen for uploading a file against a health record passed in through the intent, and for
 * listing the records already linked to it. onCreate wires the views and reads the HealthcareData
 * from the "prescription_data" extra. It gathers that record's child prescriptions, parent record
 * and child audios into one list, then hands the list to a LinkedDocumentAdapter. The upload
 * button checks storage permission and then opens an RxAttachmentFragment bottom sheet. When
 * getFilePath is called, the path, the media type and the same HealthcareData go on to
 * AddUpdateHealthRecords.
 */
package com.evsaren.patient.newrequirments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.R;
import com.evsaren.patient.bottomSheet.RxAttachmentFragment;
import com.evsaren.patient.newrequirments.adapter.LinkedDocumentAdapter;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;
import com.evsaren.patient.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadFileDescription extends AppCompatActivity implements UploadRecords {

    private TextView uploadFile, fileText;
    private LinearLayout backButton;
    private TextView toolbarTitle, rx, dx, hx;
    private RecyclerView recyclerView;
    private LinkedDocumentAdapter adapter;
    /**
     * Records shown in the list. getLinkedHealthcareRecords fills it and setData passes it to the
     * adapter, so it must be complete before setAdapter runs.
     */
    List<HealthcareData> linkedPrescriptionRecords = new ArrayList<>();
    /**
     * Record read from the "prescription_data" extra. It stays null when the extra is absent,
     * which leaves the list empty and sends null on to AddUpdateHealthRecords.
     */
    HealthcareData healthcareData;

    /**
     * Builds the list in a fixed order: child prescriptions first, then the parent record, then
     * child audios, skipping any part that is null. For example, two children, a parent and one
     * audio give [c1, c2, parent, a1], size 4. It appends without clearing, and only onCreate
     * calls it, once.
     */
    private void getLinkedHealthcareRecords() {
        if (healthcareData != null) {
            if (healthcareData.getChildPrescriptions() != null)
                linkedPrescriptionRecords.addAll(healthcareData.getChildPrescriptions());
            if (healthcareData.getParentRecord() != null)
                linkedPrescriptionRecords.add(healthcareData.getParentRecord());
        }
        if (healthcareData != null) {
            if (healthcareData.getChildAudios() != null)
                linkedPrescriptionRecords.addAll(healthcareData.getChildAudios());
        }
    }


    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     */
    private void init() {

        uploadFile = findViewById(R.id.upload_file);
        backButton = (LinearLayout) findViewById(R.id.back_iv);
        toolbarTitle = findViewById(R.id.activity_tv);
        rx = findViewById(R.id.rx);
        dx = findViewById(R.id.dx);
        hx = findViewById(R.id.hx);
        toolbarTitle.setText("Upload/Link File");
        uploadFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the write-storage permission is checked. Without it, the permission is
                // requested and the dialog does not open on this click.
                if (ContextCompat.checkSelfPermission(UploadFileDescription.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.getStoragePermission(UploadFileDescription.this, "1");
                } else {
                    openAttachDialog();
                }
            }
        });

        recyclerView = findViewById(R.id.recycler_view);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The two-argument Html.fromHtml with a mode flag exists from API 24 (N); older devices
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rx.setText(Html.fromHtml("<b>Rx</b> =  Prescriptions", Html.FROM_HTML_MODE_LEGACY));
            dx.setText(Html.fromHtml("<b>Dx</b> = Test Report", Html.FROM_HTML_MODE_LEGACY));
            hx.setText(Html.fromHtml("<b>Hx</b> = Other Health Records", Html.FROM_HTML_MODE_LEGACY));
        } else {
            rx.setText(Html.fromHtml("<b>Rx</b> =  Prescriptions"));
        }

        // dx and hx are set again here on every API level, after the branch, so this is the text
        // they finally show.
        dx.setText(Html.fromHtml("<b>Dx</b> = Test Report"));
        hx.setText(Html.fromHtml("<b>Hx</b> = Other Health Records"));

        fileText = findViewById(R.id.file_text);

    }

    /**
     * Passes this activity to the fragment twice, through newInstance and through setMessage. The
     * activity is an UploadRecords, whose getFilePath forwards a file onward.
     */
    private void openAttachDialog() {
        RxAttachmentFragment attachmentFragment = com.evsaren.patient.bottomSheet.RxAttachmentFragment.newInstance(this);
        attachmentFragment.show(getSupportFragmentManager(), "AttachmentFragment");
        attachmentFragment.setMessage(this);

    }

    /**
     * Order matters: init finds the views, then the extra is read, then the list is built, and
     * only then does setAdapter use both the list and the views.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_file_description);
        CommonMethod.setStatusBarColor(this, getWindow());
        init();
        Intent intent = getIntent();
        if (intent.hasExtra("prescription_data")) {
            Bundle bundle = new Bundle();
            healthcareData = (HealthcareData) intent.getExtras().getSerializable("prescription_data");
        }
        getLinkedHealthcareRecords();
        setAdapter();

    }

    /**
     * A GridLayoutManager with a span count of 1 lays the records out as one vertical column.
     * fileText is made visible only when at least one record exists; otherwise it keeps its layout
     * default.
     */
    private void setAdapter() {
        if (!linkedPrescriptionRecords.isEmpty())
            fileText.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        adapter = new LinkedDocumentAdapter(this, this);
        recyclerView.setAdapter(adapter);
        adapter.setData(linkedPrescriptionRecords);
    }

    /**
     * Starts AddUpdateHealthRecords with the file path, its media type and the current record
     * under the same "prescription_data" key. This activity is not finished, so Back returns here.
     */
    @Override
    public void getFilePath(String path, String mediaType) {
        Intent intent = new Intent(this, AddUpdateHealthRecords.class);
        intent.putExtra("prescription_data", healthcareData);
        intent.putExtra("file_path", path);
        intent.putExtra("uploadedMediaType", mediaType);
        startActivity(intent);
    }

    /**
     * For each denied entry: if the system would no longer show a rationale, a popup points the
     * user to phone settings; otherwise the matching permission is requested again through
     * PermissionUtils. Granted entries are ignored.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // This case's popup text and re-request are both for storage.
            case 124: {
                for (int index = 0; index < permissions.length; index++) {
                    String permission = permissions[index];
                    if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            CommonMethod.showPermissionPopUp(this, "Denying Storage permission may disable certain features usage. You can change this later also in your Phone settings.");
                        } else {
                            PermissionUtils.getStoragePermission(this, "0");
                        }
                    }
                }
                break;
            }
            // This case's popup text and re-request are both for the camera.
            case 129: {
                for (int index = 0; index < permissions.length; index++) {
                    String permission = permissions[index];
                    if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            CommonMethod.showPermissionPopUp(this, "Denying Phone Camera permission may disable certain features usage. You can change this later also in your Phone settings.");
                        } else {
                            PermissionUtils.getCameraPermission(this, "0");
                        }
                    }
                }
                break;
            }
            // This case's popup text and re-request are both for the microphone. It is the last
            // case, so it ends without a break.
            case 130: {
                for (int index = 0; index < permissions.length; index++) {
                    String permission = permissions[index];
                    if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            CommonMethod.showPermissionPopUp(this, "Denying Microphone permission may disable certain features usage. You can change this later also in your Phone settings.");
                        } else {
                            PermissionUtils.getMicrophonePermission(this, "0");
                        }
                    }
                }
            }
        }
    }

}
