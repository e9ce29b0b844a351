/*
 * Sends two asynchronous requests through the API interface from the base presenter: one registers
 * a user with name, email, phone and sign-in method, and one fetches an existing user's details.
 * Each response callback first stores the HTTP code in the shared statusCode field. It then logs
 * the user out on an unauthorized code, passes the body to the view and hides loading on success,
 * or hides loading and shows a parsed error. A network failure hides loading and shows a message
 * built from the throwable. Every callback calls getMvpView() directly, with no check on it.
 */
package com.evsaren.patient.register;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.ExistingUserBaseParameters;
import com.evsaren.patient.Parameters.RegisterBaseParameters;
import com.evsaren.patient.baseactivity.BasePresenter;
import com.evsaren.patient.client.MetamugClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterPresenter<V extends RegisterMvpView> extends BasePresenter<V> implements RegisterMvpPresenter<V> {

    private static String TAG = RegisterPresenter.class.getSimpleName();

    /**
     * Holds the last HTTP code seen by either callback. Both requests write it, so with both in
     * flight it reflects whichever response arrived last.
     */
    private int statusCode = 0;

    @Override
    public void hitServerForRegisteringUser(final String accessToken, String name, String email, String phone, final String signInMethod) {
        try {
            // The token and sign-in method are passed through unchanged. enqueue runs the request
            // in the background and reports through the callback later, so this method returns
            // before any result exists.
            Call<RegisterBaseParameters> call = getApiInterface().registerUser(accessToken, name, email, phone, signInMethod);
            call.enqueue(new Callback<RegisterBaseParameters>() {
                @Override
                public void onResponse(Call<RegisterBaseParameters> call, Response<RegisterBaseParameters> response) {
                    statusCode = response.code();
                    // The unauthorized check runs before success is tested, so a rejected token
                    // always leads to logout, and loading is not hidden on that path.
                    if (LogActivity.isUnauthorizedUser(statusCode)) {
                        getMvpView().performUserLogout();
                    } else {
                        if (response.isSuccessful()) {
                            LogActivity.log(TAG, "Registering user is successful " + response.raw().request().url());

                            // For an empty successful response Retrofit can return a null body,
                            // which is handed to the view as is.
                            RegisterBaseParameters responseObj = response.body();

                            getMvpView().registrationParameters(responseObj);
                            getMvpView().hideLoading();
                        } else {
                            LogActivity.log(TAG, "Error occured while registering user ");
                            getMvpView().hideLoading();
                            // parseError receives the whole error response and supplies the text
                            // that the view shows.
                            getMvpView().showError(MetamugClient.parseError(response));
                        }
                    }
                }

                @Override
                public void onFailure(Call<RegisterBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of registering user");
                    // Logging the throwable is guarded on its own, so an error while logging
                    // cannot stop the view updates that follow.
                    try {
                        LogActivity.logException(TAG, t);
                    } catch (Exception e) {
                        LogActivity.logException(TAG, e);
                    }
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    @Override
    public void hitServerToGetExistingUserDetails(String accessToken) {
        try {
            // Follows the same flow as registration, but sends only the access token and gives a
            // successful body to loadExistingUserDetails.
            Call<ExistingUserBaseParameters> call = getApiInterface().getExistingUserDetails(accessToken);
            call.enqueue(new Callback<ExistingUserBaseParameters>() {
                @Override
                public void onResponse(Call<ExistingUserBaseParameters> call, Response<ExistingUserBaseParameters> response) {
                    statusCode = response.code();

                    if (LogActivity.isUnauthorizedUser(statusCode)) {
                        getMvpView().performUserLogout();
                    } else {
                        if (response.isSuccessful()) {
                            LogActivity.log(TAG, "Confirm oTp succesful " + response.raw().request().url());

                            ExistingUserBaseParameters responseObj = response.body();

                            getMvpView().loadExistingUserDetails(responseObj);
                            getMvpView().hideLoading();
                        } else {
                            LogActivity.log(TAG, "Error occured");
                            getMvpView().hideLoading();
                            getMvpView().showError(MetamugClient.parseError(response));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ExistingUserBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed for getting existing user details");
                    try {
                        LogActivity.logException(TAG, t);
                    } catch (Exception e) {
                        LogActivity.logException(TAG, e);
                    }

                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }
}
