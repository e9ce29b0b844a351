/*
 * Shows a bottom sheet for picking an attachment from a document screen, the image gallery, the
 * camera, a new audio recording or the audio library. It hands the resulting file path and a media
 * type, "image", "audio" or "pdf", to the host activity through UploadRecords. Each source starts
 * an activity under its own request code (100 camera, 200 gallery, 300 audio library, 400
 * document). onActivityResult maps that code back to a path and a type. The host is taken from the
 * attaching context, so the activity must implement UploadRecords, and recording opens
 * AudioFragment as a child once storage and audio permissions are granted.
 */
package com.evsaren.patient.econsult.fragment;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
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
import com.evsaren.patient.bottomSheet.AudioFragment;
import com.evsaren.patient.newrequirments.DocumentActivity;
import com.evsaren.patient.newrequirments.UploadRecords;
import com.evsaren.patient.profile.ImagePicker;
import com.evsaren.patient.util.PermissionUtils;

import java.io.File;

/**
 * Handles taps on the five source rows itself; after a result has been handed to the host, the
 * sheet dismisses itself.
 */
public class RxAttachment extends BottomSheetDialogFragment implements View.OnClickListener {

    private LinearLayout document, gallery, camera, recordAudio, attachAudio;
    private static final int SELECT_PICTURE = 1;
    UploadRecords uploadRecords;

    /**
     * Matched in onRequestPermissionsResult to tell this request apart from others.
     */
    public static final int RequestPermissionCode = 10001;
    private ImagePicker imagePicker;

    private String uploadedMediaType;
    String filePath;
    private Context mContext;

    /**
     * Result comes back under request code 300, where the picked URI is resolved to a file path.
     */
    private void attachAudioFile() {
        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(intent, 300);
    }

    /**
     * Recording needs both storage and audio permission; if either is missing, both are requested
     * together and the dialog is not opened on this tap.
     */
    private void audioRecording() {

        if (checkPermission()) {

            openAudioRecordingDialog();
        }else {
            requestPermission();
        }
    }


    /**
     * The context argument is not used; the host is set later by onAttach or setMessage.
     */
    public static RxAttachment newInstance(Context mContext) {

        return new RxAttachment();
    }

    /**
     * Shown with the child fragment manager so its lifetime follows this sheet; setMessage is
     * called after show with the same context.
     */
    private void openAudioRecordingDialog() {

        AudioFragment audioFragment = AudioFragment.newInstance(mContext);
        audioFragment.show(getChildFragmentManager(), "AudioFragment");
        audioFragment.setMessage(mContext);
    }

    /**
     * ImagePicker builds the camera intent, and under request code 100 the same picker resolves
     * the captured file's path.
     */
    private void openCamera() {
        Intent intent = imagePicker.getCameraIntent();

        startActivityForResult(intent, 100);


    }

    /**
     * DocumentActivity is expected to return the chosen file's path in the "pdf_path" extra under
     * request code 400.
     */
    private void openDocument() {

        startActivityForResult(new Intent(getActivity(), DocumentActivity.class), 400);

    }

    private void openGallery() {

       Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent,200);

    }

    private void registerClickListener() {

        document.setOnClickListener(this);
        gallery.setOnClickListener(this);
        camera.setOnClickListener(this);
        recordAudio.setOnClickListener(this);
        attachAudio.setOnClickListener(this);

    }

    private void requestPermission() {

        ActivityCompat.requestPermissions(getActivity(), new String[]
                {
                        WRITE_EXTERNAL_STORAGE,
                        RECORD_AUDIO
                }, RequestPermissionCode);

    }
    /**
     * Returns true only when storage write and audio recording are both granted.
     */
    public boolean checkPermission() {
        int write_external_storage_result = ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE);
        int recordAudioResult = ContextCompat.checkSelfPermission(getActivity(), RECORD_AUDIO);

        return write_external_storage_result == PackageManager.PERMISSION_GRANTED &&
                recordAudioResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Queries the picked URI for the MediaStore DATA column and reads it from the first row; the
     * cursor is closed in the finally block.
     */
    public String getSelectedAudioPath(@NonNull Context context, @NonNull Intent data){
        String path = "";
        String[] columns = {MediaStore.Audio.Media.DATA};
        Cursor cursor =  context.getContentResolver().query(data.getData(), columns,null,null,null);

        try {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(columns[0]);
            path = cursor.getString(index);
        } finally {
            cursor.close();
        }
        return path;
    }



    /**
     * Returns the absolute path of a File built from the URI's string form; for a content URI it
     * also queries the provider for the display name.
     */
    public String getSelectedPdfPath(@NonNull Context context, @NonNull Intent data){
        
        Uri  uri = data.getData();
        String uriString = uri.toString();
        File myFile = new File(uriString);
        String path = myFile.getAbsolutePath();
        String displayName = null;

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
        
        
        return  path;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored, so filePath keeps any earlier value.
        if (resultCode == Activity.RESULT_OK) {

            try {
                // Camera and gallery share one branch because ImagePicker handles both request
                // codes.
                if (requestCode == 100 || requestCode == 200) {

                    filePath = imagePicker.onActivityResult(mContext, requestCode, resultCode, data);
                    uploadedMediaType = "image";

                }
                if(requestCode == 300){

                    filePath = getSelectedAudioPath(mContext,data);
                    uploadedMediaType = "audio";
                }
                if(requestCode == 400){

                    // The document screen supplies the path itself, so no content query is needed
                    // here.
                    filePath = data.getStringExtra("pdf_path");
                    uploadedMediaType = "pdf";

                }

                // The host gets the path and type before the sheet closes. With no path, as when a
                // sheet re-created with its activity has lost the camera's file, or if an exception
                // is caught, neither happens and the sheet stays open.
                if (filePath != null) {
                    uploadRecords.getFilePath(filePath,uploadedMediaType);
                    dismiss();
                }

            } catch (Exception e) {
                // Any failure while resolving a path is only logged; the host is not told and the
                // sheet stays open.
                e.printStackTrace();
            }
        }
    }

    /**
     * The cast below throws ClassCastException when the hosting context does not implement
     * UploadRecords.
     */
    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        this.mContext = mContext;
        // A sheet that is re-created with its activity gets no setMessage call, so the host that
        // receives the file is taken here.
        this.uploadRecords = (UploadRecords) mContext;
    }

    @Override
    public void onClick(View view) {

        // Storage-based sources check storage permission and the camera checks camera permission;
        // when it is missing, PermissionUtils asks for it and the tap does nothing else, so the
        // user must tap again after granting.
        switch (view.getId()) {

            case R.id.ll_document:

                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.getStoragePermission(getActivity(),"1");
                }else {
                    openDocument();
                }

                break;
            case R.id.ll_gallery:

                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.getStoragePermission(getActivity(),"1");
                }else {
                    openGallery();
                }

                break;
            case R.id.ll_camera:

                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.getCameraPermission(getActivity(),"1");
                }else {
                    openCamera();
                }

                break;
            case R.id.ll_record_audio:

                audioRecording();
                break;
            case R.id.ll_attach_audio: {

                // Picking from the audio library starts with no permission check here.
                attachAudioFile();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title area and applies the app's bottom-sheet theme.
        setStyle(BottomSheetDialogFragment.STYLE_NO_TITLE, R.style.BottomSheetDialogTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.attachment, container, false);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For each denied permission where no rationale is offered, as happens after the user
        // chose not to be asked again, a dialog leads to the app's settings page.
        if (requestCode == RequestPermissionCode) {

            for (int i = 0; i < permissions.length; i++) {

                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_DENIED) {

                    boolean showRationale = shouldShowRequestPermissionRationale(permission);
                    if (!showRationale) {

                        // Not cancelable, so the user must press Ok, which opens settings.
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                        sweetAlertDialog.setCancelable(false);
                        sweetAlertDialog.setTitleText("Please enable permsision ")
                                .setConfirmText("Ok").setCustomImage(R.drawable.ic_main_logo)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sweetAlertDialog.dismissWithAnimation();

                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        // The package URI points the details screen at this app.
                                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                        // Opens settings as a separate task that is kept out of
                                        // history and recents.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        getActivity().startActivity(intent);
                                    }
                                }).show();
                    }
                }
            }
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
        // A new ImagePicker is made with each view, so after re-creation any camera file tracked
        // by an earlier picker is gone.
        imagePicker = new ImagePicker();

        registerClickListener();
    }


    /**
     * Sets the same context and host that onAttach also sets.
     */
    public void setMessage(Context mContext) {

        this.mContext = mContext;
        this.uploadRecords = (UploadRecords) mContext;
    }
}
