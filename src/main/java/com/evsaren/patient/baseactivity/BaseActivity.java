package com.evsaren.patient.baseactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.helper.PrefManager;

/**
 * Base of the app's screens: the MvpView a presenter talks to. Subclasses set their views up in
 * init() and override what they show differently.
 */
public class BaseActivity extends AppCompatActivity implements MvpView {

    private static String TAG = "BaseActivity";
    private SweetAlertDialog progressDialog;

    public void init() {
    }

    @Override
    public void showLoading() {
        hideLoading();
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The server no longer accepts the stored token: the session PrefManager keeps is cleared and
     * the app starts again from its launch screen, with nothing left behind it.
     */
    @Override
    public void performUserLogout() {
        logout(this);
    }

    static void logout(Activity activity) {
        LogActivity.log(TAG, "Logging out the user");
        PrefManager prefManager = new PrefManager(activity.getApplicationContext());
        // The launch screen moves on to the OTP screen only once permissions have been asked, so
        // that flag outlives the session.
        boolean permissionsAsked = prefManager.isAllpermissionAsked();
        prefManager.clearSession();
        prefManager.setAllPermissionsAsked(permissionsAsked);
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void showError(int errorResId) {
        showError(getString(errorResId));
    }

    @Override
    public void showError(String message) {
        if (isFinishing()) {
            return;
        }
        showErrorDialog(this, message);
    }

    /**
     * The error alert with an OK button that closes it; fragments show it over their activity too.
     */
    static void showErrorDialog(Activity activity, String message) {
        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("EvsaRen")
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

    @Override
    public void showSuccess(int successResId) {
        showSuccess(getString(successResId));
    }

    @Override
    public void showSuccess(String message) {
        if (isFinishing()) {
            return;
        }
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("EvsaRen")
                .setContentText(message)
                .setConfirmText("OK")
                .show();
    }

    @Override
    public void showSnackBar(int resId) {
        showSnackBar(getString(resId));
    }

    @Override
    public void showSnackBar(String message) {
        showSnackBar(message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void showSnackBar(String message, int duration) {
        Snackbar.make(findViewById(android.R.id.content), message, duration).show();
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isNetworkConnected() {
        return new ConnectionDetector(getApplicationContext()).isNetworkConnectionAvailable();
    }

    @Override
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A touch outside the given field takes its focus away and hides the keyboard.
     */
    public void hideKeyboardonEditText(View v, EditText editText, MotionEvent event) {
        Rect outRect = new Rect();
        editText.getGlobalVisibleRect(outRect);
        if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
            editText.clearFocus();
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
