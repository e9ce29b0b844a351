package com.evsaren.patient.baseactivity;

/**
 * What every screen offers its presenter: loading, messages, keyboard, network state, and the
 * logout that an unauthorized answer leads to.
 */
public interface MvpView {

    void showLoading();

    void hideLoading();

    void performUserLogout();

    void showError(int errorResId);

    void showError(String message);

    void showSuccess(int successResId);

    void showSuccess(String message);

    void showSnackBar(int resId);

    void showSnackBar(String message);

    void showSnackBar(String message, int duration);

    void showToast(int resId);

    boolean isNetworkConnected();

    void hideKeyboard();
}
