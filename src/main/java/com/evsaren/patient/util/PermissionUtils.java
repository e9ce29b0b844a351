/*
 * Checks Android runtime permissions and, when one is missing, asks the system for it or first
 * shows an explanatory SweetAlert dialog. Each public static get* method takes an Activity and
 * follows the same path. If the permission is already granted, it returns without doing anything.
 * If it is missing and no rationale is due, it requests it directly. If a rationale is due, it
 * either requests at once (flag "1") or hands off to showDialog, whose "Give Access" button sends
 * the same request. Results come back asynchronously to the Activity's onRequestPermissionsResult,
 * keyed by the fixed request codes used here, so that handler must match these codes.
 */
package com.evsaren.patient.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evsaren.patient.R;

/**
 * All of the requesting behaviour sits in static methods that take the Activity as a parameter, so
 * callers do not need an instance to use them.
 */
public class PermissionUtils {

    private Context mContext;

    public PermissionUtils(Context context) {
        mContext = context;
    }

    //GET_ACCOUNTS
    public static void getAccountsPermission(Activity context) {
        // A request with code 123 is sent only when no rationale is due, which is the case on a
        // first request or after the user chose not to be asked again. If a rationale is due, the
        // method returns without showing anything to the user.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS)
                != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.GET_ACCOUNTS)) {
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.GET_ACCOUNTS},
                        123);
            }
        }
    }

    //WRITE_EXTERNAL_STORAGE
    public static void getStoragePermission(Activity context, String granted_required) {
        // Storage permission uses request code 124 on both the direct path and the dialog path, so
        // the result handler sees one code for storage however the request was started.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Any value other than "1" (compared case-insensitively) leads to the explanatory
                // dialog instead of an immediate request. granted_required must be non-null
                // whenever a rationale is due, because equalsIgnoreCase is called on it.
                if (granted_required.equalsIgnoreCase("1")) {
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            124);
                } else {
                    showDialog(context, "storage", "To save your Profile & for other App features usage, EvsaRen needs the Storage permission");
                }

            } else {
                // No rationale is due here. If the user had blocked further prompts, the system
                // may report a denial straight away without showing its own dialog.
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        124);

            }
        }
    }

    /**
     * Follows the same decision steps as getStoragePermission, but for READ_CONTACTS with request
     * code 126 and the dialog key "contact".
     */
    public static void getContactsPermission(Activity context, String granted_required) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.READ_CONTACTS)) {
                if (granted_required.equalsIgnoreCase("1")) {
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            126);
                } else {
                    showDialog(context, "contact", "To setup Emergency Help contacts, make calls to Providers, eConsult, App referrals & for certain other App features, Contact Permission is needed by EvsaRen.");
                }

            } else {
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        126);

            }
        }
    }

    /**
     * ACCESS_FINE_LOCATION is requested with code 127 in both branches, so this variant never
     * shows the explanatory dialog. getLocationPermissionForMap is the one that can explain first.
     */
    public static void getLocationPermission(Activity context, String granted_required) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        127);
            } else {
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        127);

            }
        }
    }

    /**
     * Uses the same code 127 as getLocationPermission, so the Activity's result handler cannot
     * tell the two callers apart by request code alone.
     */
    public static void getLocationPermissionForMap(Activity context, String granted_required) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // With "1" the user is asked again immediately; with any other value the
                // "location" dialog explains the nearby-providers use before asking.
                if (granted_required.equalsIgnoreCase("1")) {
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            127);
                } else {
                    showDialog(context, "location", "EvsaRen needs to know your location to show Nearby Healthcare Providers.");
                }
            } else {
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        127);
            }
        }
    }


    /**
     * Follows the same decision steps as getStoragePermission, but for RECORD_AUDIO with request
     * code 130 and the dialog key "microphone".
     */
    public static void getMicrophonePermission(Activity context, String granted_required) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.RECORD_AUDIO)) {
                if (granted_required.equalsIgnoreCase("1")) {
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            130);
                } else {
                    showDialog(context, "microphone", "To record Audio , EvsaRen needs the Microphone permission.");
                }
            } else {
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        130);
            }
        }
    }

    /**
     * Follows the same decision steps as getStoragePermission, but for CAMERA with request code
     * 129 and the dialog key "camera".
     */
    public static void getCameraPermission(Activity context, String granted_required) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.CAMERA)) {
                if (granted_required.equalsIgnoreCase("1")) {
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.CAMERA},
                            129);
                } else {
                    showDialog(context, "camera", "To click Pictures, EvsaRen needs to access Phone Camera permission.");
                }
            } else {
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.CAMERA},
                        129);
            }
        }
    }

    /**
     * The permissionKey picks which permission "Give Access" requests. Keys are compared
     * case-insensitively, and an unknown key only dismisses the dialog. "Ignore", the back button
     * or a touch outside close it without a request, so no result callback arrives.
     */
    private static void showDialog(Activity activity, String permissionKey, String message) {
        try {
            // CUSTOM_IMAGE_TYPE is what lets setCustomImage below show the app logo instead of one
            // of the library's stock icons.
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
            sweetAlertDialog.setCancelable(true);
            sweetAlertDialog.setCanceledOnTouchOutside(true);
            sweetAlertDialog.setTitleText(message)
                    .setConfirmText("Give Access")
                    .setCancelText("Ignore")
                    .setCustomImage(R.drawable.ic_main_logo)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            // The permission and code chosen for each key repeat the ones in the
                            // matching get* method. If a code changes in one place, it must change
                            // here too, or results from the dialog path reach a different branch
                            // of the Activity's handler.
                            if (permissionKey.equalsIgnoreCase("storage")) {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        124);
                            } else if (permissionKey.equalsIgnoreCase("camera")) {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.CAMERA},
                                        129);
                            } else if (permissionKey.equalsIgnoreCase("microphone")) {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.RECORD_AUDIO},
                                        130);
                            } else if (permissionKey.equalsIgnoreCase("location")) {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        127);
                            } else if (permissionKey.equalsIgnoreCase("contact")) {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.READ_CONTACTS},
                                        126);
                            }
                        }
                    }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sweetAlertDialog.dismiss();
                }
            }).show();
        } catch (Exception e) {

        }
    }

    private static void showDialog1(Activity activity, String title, String message) {
        try {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
            sweetAlertDialog.setCancelable(true);
            sweetAlertDialog.setTitleText(message)
                    .setConfirmText("Ok")
                    .setCustomImage(R.drawable.ic_main_logo)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            if (title.equalsIgnoreCase("")) {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        123);
                            } else {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{title},
                                        124);
                            }
                        }
                    }).show();
        } catch (Exception e) {

        }
    }
}
