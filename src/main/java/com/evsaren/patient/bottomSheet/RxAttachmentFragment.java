/*
 * Shows a bottom sheet with five ways to attach a file: a document, a gallery image, a camera
 * photo, a new audio recording or an existing audio file. Each tap checks the permission it needs
 * and asks through PermissionUtils when it is missing. Otherwise it launches a picker with its own
 * request code (100 camera, 200 gallery, 300 audio, 400 document) or opens the AudioFragment
 * recorder. onActivityResult turns the request code into a path and a media type, passes both to
 * the host's UploadRecords and dismisses the sheet. The host is the attaching context, cast to
 * UploadRecords.
 */
package com.evsaren.patient.bottomSheet;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.DocumentActivity;
import com.evsaren.patient.newrequirments.UploadRecords;
import com.evsaren.patient.profile.ImagePicker;
import com.evsaren.patient.util.PermissionUtils;

import java.io.File;

public class RxAttachmentFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private static final int SELECT_PICTURE = 1;
    /**
     * Created in onViewCreated; builds the camera intent and converts camera and gallery results
     * into a path.
     */
    private ImagePicker imagePicker;
    /**
     * Request code for the permission request; onRequestPermissionsResult handles only this value.
     */
    public static final int RequestPermissionCode = 10001;

    private LinearLayout document, gallery, camera, recordAudio, attachAudio;
    private Context mContext;

    /**
     * Set from the latest picker result, together with uploadedMediaType, which is image, audio or
     * pdf.
     */
    String selectedPath;
    private String uploadedMediaType;

    UploadRecords uploadRecords;

    /**
     * The context argument is not stored. uploadRecords is assigned in onAttach and setMessage.
     */
    public static RxAttachmentFragment newInstance(Context context) {
        RxAttachmentFragment fragment = new RxAttachmentFragment();
        return fragment;
    }

    /**
     * The result returns to onActivityResult with request code 300.
     */
    private void attachAudioFile() {
        Intent pickAudioFile = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickAudioFile, 300);
    }
    private void audioRecording() {
        // onClick has already checked storage; this adds the microphone check before the recorder
        // sheet opens.
        if (ContextCompat.checkSelfPermission(mContext, RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.getMicrophonePermission(getActivity(), "1");
        } else {
            openAudioRecordingDialog();
        }
    }

    private void openAudioRecordingDialog() {
        // The recorder opens as a child sheet of this one. setMessage gives it the same host, so
        // its submit reaches the same UploadRecords.
        AudioFragment audioFragment = AudioFragment.newInstance(mContext);
        audioFragment.show(getChildFragmentManager(), "AudioFragment");
        audioFragment.setMessage(mContext);
    }

    private void openCamera() {
        // The camera result comes back with code 100, and imagePicker decodes it.
        startActivityForResult(imagePicker.getCameraIntent(), 100);
    }

    private void openGallery() {
        Intent intentGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intentGallery, 200);
    }

    private void openDocument() {
        // onActivityResult reads the chosen path from the pdf_path extra of this activity's
        // result, under request code 400.
        Intent intent = new Intent(getActivity(), DocumentActivity.class);
        startActivityForResult(intent, 400);
    }

    private void registerClickListener() {
        document.setOnClickListener(this);
        gallery.setOnClickListener(this);
        camera.setOnClickListener(this);
        recordAudio.setOnClickListener(this);
        attachAudio.setOnClickListener(this);
    }

    private void requestPermission() {

        ActivityCompat.requestPermissions(getActivity(), new
                String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);

    }

    public boolean checkPermission() {
        int storagePermission = ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE);
        int recordPermission = ContextCompat.checkSelfPermission(getActivity(), RECORD_AUDIO);

        return storagePermission == PackageManager.PERMISSION_GRANTED &&
                recordPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Resolves a picked audio URI to a file path through the MediaStore DATA column of the first
     * row. A null cursor throws, and onActivityResult swallows the exception, so nothing is
     * uploaded.
     */
    public String getSelectedAudioPath(@NonNull Context context, @NonNull Intent data) {
        Uri selectedAudio = data.getData();
        String[] filePathColumn = {MediaStore.Audio.Media.DATA};

        Cursor cursor = context.getContentResolver().query(selectedAudio, filePathColumn, null, null, null);
        cursor.moveToFirst();
        String audioPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
        cursor.close();

        return audioPath;
    }


    /**
     * The returned value is the URI's string form turned into an absolute File path, whatever the
     * scheme.
     */
    public String getSelectedPdfPath(@NonNull Context context, @NonNull Intent data) {
        String uriString;
        String displayName = null;

        Uri uri = data.getData();
        uriString = uri.toString();
        File myFile = new File(uriString);

        String path;
        if (uriString.startsWith("content://")) {
            Cursor cursor = null;
            try {
                cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                cursor.close();
            }
        } else if (uriString.startsWith("file://")) {
            path = myFile.getAbsolutePath();
        }

        return myFile.getAbsolutePath();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any exception is swallowed and the sheet stays open; for example, for codes 300 and 400
        // a null data intent throws before anything is uploaded.
        try {

            // 100 is the camera request, 200 the gallery request
            if (requestCode == 100 || requestCode == 200) {
                selectedPath = imagePicker.onActivityResult(mContext, requestCode, resultCode, data);
                uploadedMediaType = "image";
            }
            if (requestCode == 300) {
                selectedPath = getSelectedAudioPath(mContext, data);
                uploadedMediaType = "audio";
            }

            if (requestCode == 400) {
                selectedPath = data.getStringExtra("pdf_path");
                uploadedMediaType = "pdf";
            }
            // Only a non-null path is handed to the host, after which the sheet closes.
            if(selectedPath != null){
                uploadRecords.getFilePath(selectedPath,uploadedMediaType);
                dismiss();
            }
        } catch (Exception e){

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // A sheet that is re-created with its activity gets no setMessage call, so the host that
        // receives the file is taken here.
        uploadRecords = (UploadRecords) context;
    }

    @Override
    public void onClick(View view) {
        // Every option except camera needs storage permission first; camera needs only CAMERA. On
        // denial PermissionUtils is asked and the action is not retried here, so the user has to
        // tap again.
        switch (view.getId()) {
            case R.id.ll_attach_audio:
                if (ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.getStoragePermission(getActivity(), "1");
                } else {
                    attachAudioFile();
                }
                break;
            case R.id.ll_record_audio:
                if (ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.getStoragePermission(getActivity(), "1");
                } else {
                    // Recording also needs RECORD_AUDIO, which audioRecording checks.
                    audioRecording();
                }

                break;
            case R.id.ll_document:
                if (ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.getStoragePermission(getActivity(), "1");
                } else {
                    openDocument();
                }
                break;

            case R.id.ll_camera:
                if (ContextCompat.checkSelfPermission(getActivity(), CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.getCameraPermission(getActivity(), "1");
                } else {
                    openCamera();
                }

                break;

            case R.id.ll_gallery:
                if (ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.getStoragePermission(getActivity(), "1");
                } else {
                    openGallery();
                }

                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialogTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.attachment_fragment, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case RequestPermissionCode:

                // After a denial, shouldShowRequestPermissionRationale returns false when the user
                // chose not to be asked again, so only that case gets the settings dialog, one per
                // such permission.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permission)) {
                        // permanently denied: point the user to the app settings
                        final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE );
                        // Not cancelable, so the dialog closes only through its confirm button.
                        alertDialog.setCancelable(false);
                        alertDialog.setTitleText("Please enable permsision " )
                                .setConfirmText("Ok")
                                .setCustomImage(R.drawable.ic_main_logo)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        alertDialog.dismissWithAnimation();
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        // The package: URI opens this app's own details screen.
                                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                        // These flags start settings as a new task and keep it out
                                        // of the back stack and the recents list.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        getActivity().startActivity(intent);
                                    }
                                }).show();

                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        document = view.findViewById(R.id.ll_document);
        gallery = view.findViewById(R.id.ll_gallery);
        camera = view.findViewById(R.id.ll_camera);
        recordAudio = view.findViewById(R.id.ll_record_audio);
        attachAudio = view.findViewById(R.id.ll_attach_audio);

        // Created here, so the camera and gallery results can only be handled once the view
        // exists.
        imagePicker = new ImagePicker();

        registerClickListener();
    }

    /**
     * Gives the same host assignment as onAttach; the cast throws ClassCastException if the
     * context is not an UploadRecords.
     */
    public void setMessage(Context context) {
        this.mContext = context;
        uploadRecords = (UploadRecords) context;
    }
}
