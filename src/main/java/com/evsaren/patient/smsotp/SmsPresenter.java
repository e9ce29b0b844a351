/*
 * Five independent calls, each built and enqueued on its own; they share nothing but the view, and
 * nothing here enforces an order between them. getOtp, verifyOtp and the user details go through
 * getApiInterface, and the two token calls go through getApiInterfaceNew. Every callback tests for
 * an unauthorized code before success, and on success it passes the parsed body, or a token read
 * from it, to the matching view method.
 */
package com.evsaren.patient.smsotp;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.ExistingUserBaseParameters;
import com.evsaren.patient.Parameters.OtpBaseParameters;
import com.evsaren.patient.app.Config;
import com.evsaren.patient.baseactivity.BasePresenter;
import com.evsaren.patient.client.MetamugClient;
import com.evsaren.patient.model.requestToGenerateNewAuthTokenObj;
import com.evsaren.patient.newrequirments.pojo.LoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the OTP sign-in: asks for an OTP, verifies it, exchanges it for the auth token of
 * the new API, and loads a known user's details. An unauthorized status logs the user out; any
 * other failure hides loading and shows the error.
 */
public class SmsPresenter<V extends SmsMvpView> extends BasePresenter<V> {

    private static String TAG = "SmsPresenter";

    public void hitServerForGettingOtp(String phoneNumber, String countryCode) {
        try {
            getApiInterface().getOtp(phoneNumber, countryCode).enqueue(new Callback<OtpBaseParameters>() {
                @Override
                public void onResponse(Call<OtpBaseParameters> call, Response<OtpBaseParameters> response) {
                    // An unauthorized code goes straight to logout; on this path loading is not
                    // hidden and no error is shown.
                    if (LogActivity.isUnauthorizedUser(response.code())) {
                        getMvpView().performUserLogout();
                    } else if (response.isSuccessful()) {
                        LogActivity.log(TAG, "Requesting otp is successful " + response.raw().request().url());
                        // Success passes the body on without hiding loading; in this method only
                        // the error and failure paths hide it.
                        getMvpView().verifyOtpParameters(response.body());
                    } else {
                        LogActivity.log(TAG, "Error occured while requesting otp");
                        getMvpView().hideLoading();
                        // Any other unsuccessful code lands here, after loading is hidden.
                        getMvpView().showError(MetamugClient.parseError(response));
                    }
                }

                @Override
                public void onFailure(Call<OtpBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of requesting otp");
                    LogActivity.logException(TAG, t);
                    // onFailure is Retrofit's path for calls with no usable HTTP response, such as
                    // a network error; the Throwable is logged and its message is shown.
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        } catch (Exception e) {
            // Reached only by exceptions thrown while building or enqueuing the call, never by the
            // callbacks, which run later. It only logs, so the view gets no callback and its
            // loading stays shown.
            LogActivity.logException(TAG, e);
        }
    }

    public void hitServerForConfirmingOtp(String otp, String mobileNumber, String fcmKey) {
        try {
            // otp, mobileNumber and fcmKey go to verifyOtp in that order. A successful code is
            // passed on as is: no field of the body is checked here, so whether the OTP was right
            // is left to what confirmOtpParameters receives.
            getApiInterface().verifyOtp(otp, mobileNumber, fcmKey).enqueue(new Callback<OtpBaseParameters>() {
                @Override
                public void onResponse(Call<OtpBaseParameters> call, Response<OtpBaseParameters> response) {
                    if (LogActivity.isUnauthorizedUser(response.code())) {
                        getMvpView().performUserLogout();
                    } else if (response.isSuccessful()) {
                        LogActivity.log(TAG, "Confirm otp is successful " + response.raw().request().url());
                        getMvpView().confirmOtpParameters(response.body());
                    } else {
                        LogActivity.log(TAG, "Error occured while confirming otp");
                        getMvpView().hideLoading();
                        getMvpView().showError(MetamugClient.parseError(response));
                    }
                }

                @Override
                public void onFailure(Call<OtpBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of confirming otp");
                    LogActivity.logException(TAG, t);
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    /**
     * The verified OTP is exchanged for the token the api/... calls carry.
     */
    public void hitServerToValidateOtpForNewAuthToken(String mobileNumber, String otp) {
        try {
            getApiInterfaceNew().requestToGenerateNewAuthToken(mobileNumber, otp).enqueue(new Callback<requestToGenerateNewAuthTokenObj>() {
                @Override
                public void onResponse(Call<requestToGenerateNewAuthTokenObj> call, Response<requestToGenerateNewAuthTokenObj> response) {
                    if (LogActivity.isUnauthorizedUser(response.code())) {
                        getMvpView().performUserLogout();
                    } else if (response.isSuccessful()) {
                        LogActivity.log(TAG, "New auth token received " + response.raw().request().url());
                        getMvpView().hideLoading();
                        // Only the token string from the body reaches the view, through the same
                        // method the password grant below uses.
                        getMvpView().updateNewTokenNewAuthToken(response.body().getToken());
                    } else {
                        LogActivity.log(TAG, "Error occured while validating otp for new auth token");
                        getMvpView().hideLoading();
                        getMvpView().showError(MetamugClient.parseError(response));
                    }
                }

                @Override
                public void onFailure(Call<requestToGenerateNewAuthTokenObj> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of validating otp for new auth token");
                    LogActivity.logException(TAG, t);
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    /**
     * A password grant: the auth token held so far is the password for a new one.
     */
    public void hitServerForGettingNewAuthToken(String mobileNumber, String oldAuthToken) {
        try {
            // The old token sits in the password position. Apart from the timestamp, read each
            // time the call is built, only mobileNumber and oldAuthToken change between calls.
            getApiInterfaceNew().loginForNewAuthToken(mobileNumber, oldAuthToken, Config.Patient_APP, null, null,
                    "password", System.currentTimeMillis()).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    if (LogActivity.isUnauthorizedUser(response.code())) {
                        getMvpView().performUserLogout();
                    } else if (response.isSuccessful()) {
                        LogActivity.log(TAG, "New auth token received " + response.raw().request().url());
                        getMvpView().hideLoading();
                        // The access_token field of the login response becomes the new token and
                        // goes to the same view method as the OTP exchange, so the view gets both
                        // tokens the same way.
                        getMvpView().updateNewTokenNewAuthToken(response.body().getAccess_token());
                    } else {
                        LogActivity.log(TAG, "Error occured while getting new auth token");
                        getMvpView().hideLoading();
                        getMvpView().showError(MetamugClient.parseError(response));
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of getting new auth token");
                    LogActivity.logException(TAG, t);
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    public void hitServerToGetExistingUserDetails(String accessToken) {
        try {
            getApiInterface().getExistingUserDetails(accessToken).enqueue(new Callback<ExistingUserBaseParameters>() {
                @Override
                public void onResponse(Call<ExistingUserBaseParameters> call, Response<ExistingUserBaseParameters> response) {
                    if (LogActivity.isUnauthorizedUser(response.code())) {
                        getMvpView().performUserLogout();
                    } else if (response.isSuccessful()) {
                        LogActivity.log(TAG, "Getting existing user details is successful " + response.raw().request().url());
                        // Unlike the other calls, the details reach the view before loading is
                        // hidden, so loadExistingUserDetails runs while loading is still shown.
                        getMvpView().loadExistingUserDetails(response.body());
                        getMvpView().hideLoading();
                    } else {
                        LogActivity.log(TAG, "Error occured while getting existing user details");
                        getMvpView().hideLoading();
                        getMvpView().showError(MetamugClient.parseError(response));
                    }
                }

                @Override
                public void onFailure(Call<ExistingUserBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of getting existing user details");
                    LogActivity.logException(TAG, t);
                    getMvpView().hideLoading();
                    // Failure handling matches the other four calls, so a dropped connection
                    // leaves the view in the same state whichever call was in flight.
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }
}
