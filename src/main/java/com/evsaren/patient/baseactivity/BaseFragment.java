/*
 * Implements the MvpView calls for fragments by forwarding them to the host activity when that
 * activity is an MvpView, and by falling back or doing nothing when it is not. Errors fall back to
 * BaseActivity's error dialog. Success messages are dropped when there is no such host. Snack bars
 * need the fragment's own view, and toasts and the network check use the fragment's context. The
 * host is looked up again on every call, so a detached fragment skips all host-bound work.
 */
package com.evsaren.patient.baseactivity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import com.google.android.material.snackbar.Snackbar;
import com.evsaren.patient.detector.ConnectionDetector;

/**
 * Base of the app's fragments. init() and initViews(view) run once the view exists. Loading and
 * messages go to the host activity when it is an MvpView itself.
 */
public abstract class BaseFragment extends Fragment implements MvpView {

    public abstract void init();

    public abstract void initViews(View view);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs before initViews, and both run again each time the fragment's view is
        // recreated, not only on the first creation.
        init();
        initViews(view);
    }

    private MvpView getMvpHost() {
        // Returns null both when the fragment is not attached and when the activity does not
        // implement MvpView, so every caller checks for null first.
        return getActivity() instanceof MvpView ? (MvpView) getActivity() : null;
    }

    @Override
    public void showLoading() {
        if (getMvpHost() != null) {
            getMvpHost().showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getMvpHost() != null) {
            getMvpHost().hideLoading();
        }
    }

    @Override
    public void performUserLogout() {
        if (getActivity() != null) {
            // Logout goes through BaseActivity's static helper with the activity itself, and
            // nothing happens while the fragment is detached.
            BaseActivity.logout(getActivity());
        }
    }

    @Override
    public void showError(int errorResId) {
        // Fragment.getString resolves through requireContext, so calling this on a detached
        // fragment throws IllegalStateException.
        showError(getString(errorResId));
    }

    @Override
    public void showError(String message) {
        if (getMvpHost() != null) {
            getMvpHost().showError(message);
        } else if (getActivity() != null) {
            // Without an MvpView host the message still reaches the user through the error dialog,
            // as long as an activity is attached.
            showAlert(getActivity(), message);
        }
    }

    @Override
    public void showSuccess(int successResId) {
        showSuccess(getString(successResId));
    }

    @Override
    public void showSuccess(String message) {
        if (getMvpHost() != null) {
            getMvpHost().showSuccess(message);
        }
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
        // getView is null before onCreateView and after onDestroyView, and in those cases the
        // message is not shown.
        if (getView() != null) {
            Snackbar.make(getView(), message, duration).show();
        }
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isNetworkConnected() {
        // requireContext throws when the fragment is detached; the application context is passed
        // so that the detector holds no activity.
        return new ConnectionDetector(requireContext().getApplicationContext()).isNetworkConnectionAvailable();
    }

    @Override
    public void hideKeyboard() {
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showAlert(FragmentActivity activity, String message) {
        BaseActivity.showErrorDialog(activity, message);
    }
}
