/*
 * Shows at most one progress dialog at a time, with a fixed title and bar colour, and hides it on
 * request. The dialog reference is kept between showDialog and dismissDialog, so the same instance
 * can close what it opened.
 */
package com.evsaren.patient;

import android.content.Context;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

public  class ShowLoader {

    SweetAlertDialog loadingDialog;

    public void showDialog(Context context, String progressMessage, boolean cancellableFlag) {
        // Any earlier dialog is closed before its reference is replaced, so only one stays on screen.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();

        loadingDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        loadingDialog.setTitleText("Loading");
        loadingDialog.setCancelable(cancellableFlag);
        loadingDialog.show();
    }

    public void dismissDialog() {

        // Does nothing when no dialog has been shown yet or the current one is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
