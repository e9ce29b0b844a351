/*
 * Drives the phone-number change by sending two kinds of OTP request and passing each answer back
 * to the view. The four public calls each build a Retrofit call on the v1.x client and hand it to
 * enqueue, along with a flag for whether it is a confirmation. In the callback, an unauthorized
 * status logs the user out, a success goes to one of the two view methods according to that flag,
 * and any other status or a network failure becomes an error message. Loading is hidden here but
 * never shown.
 */
package com.evsaren.patient.changephonenumber;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.OtpBaseParameters;
import com.evsaren.patient.baseactivity.BasePresenter;
import com.evsaren.patient.client.MetamugClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for changing the phone number: an OTP for the old number and for the new one, each
 * confirmed by the server. Requests go to verifyOtpParameters, confirmations to
 * confirmOtpParameters.
 */
public class ChangePhoneNumberPresenter<V extends ChangePhoneNumberMvpView> extends BasePresenter<V> implements ChangePhoneNumberMvpPresenter<V> {

    private static String TAG = "ChangePhoneNumberPresenter";

    @Override
    public void hitServerForGettingOldOtp(String oldPhoneNumber) {
        // false sends the answer to verifyOtpParameters.
        enqueue(getApiInterface().getOtpForOldNumber(oldPhoneNumber), false);
    }

    @Override
    public void hitServerForGettingNewOtp(String newPhoneNumber) {
        enqueue(getApiInterface().getOtpForOldNumber(newPhoneNumber), false);
    }

    @Override
    public void hitServerForConfirmingOldOtp(String oldOtp, String oldPhoneNumber) {
        // true sends the answer to confirmOtpParameters.
        enqueue(getApiInterface().verifyOtp(oldOtp, oldPhoneNumber, null), true);
    }

    @Override
    public void hitServerForConfirmingNewOtp(String newOtp, String newPhoneNumber) {
        enqueue(getApiInterface().verifyOtp(newOtp, newPhoneNumber, null), true);
    }

    /**
     * Runs the call asynchronously. The callbacks arrive later on the main thread through
     * MetamugClient's executor, so this try block only covers exceptions thrown while enqueueing.
     */
    private void enqueue(Call<OtpBaseParameters> otpCall, final boolean isConfirmation) {
        try {
            otpCall.enqueue(new Callback<OtpBaseParameters>() {
                @Override
                public void onResponse(Call<OtpBaseParameters> call, Response<OtpBaseParameters> response) {
                    // Checked before isSuccessful, so an unauthorized answer only logs the user
                    // out; loading is not hidden and no error is shown.
                    if (LogActivity.isUnauthorizedUser(response.code())) {
                        getMvpView().performUserLogout();
                    } else if (response.isSuccessful()) {
                        LogActivity.log(TAG, "Otp call is successful " + response.raw().request().url());
                        getMvpView().hideLoading();
                        if (isConfirmation) {
                            getMvpView().confirmOtpParameters(response.body());
                        } else {
                            getMvpView().verifyOtpParameters(response.body());
                        }
                    } else {
                        LogActivity.log(TAG, "Error occured in otp call");
                        getMvpView().hideLoading();
                        // Shows the server's own message from the error body, or a general text
                        // that includes the status code.
                        getMvpView().showError(MetamugClient.parseError(response));
                    }
                }

                @Override
                public void onFailure(Call<OtpBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of otp call");
                    LogActivity.logException(TAG, t);
                    getMvpView().hideLoading();
                    // The failure text depends on the exception type, with separate texts for a
                    // timeout and for no connection.
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }
}
