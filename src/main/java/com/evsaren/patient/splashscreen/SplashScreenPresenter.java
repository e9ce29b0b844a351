/*
 * Runs the launch screen's three server calls (app version, refreshed token and app config), each
 * queued asynchronously through Retrofit, so the method returns at once and the view hears back
 * later on a callback. All three follow one shape. A code that the log helper flags as
 * unauthorized goes to performUserLogout before success is checked. A successful response hands
 * its body to the matching view method and then hides loading. Any other code, or a transport
 * failure, hides loading and then shows the error. The version and token calls go through
 * getApiInterface and the config call through getApiInterfaceNew. No state is shared between
 * calls.
 */
package com.evsaren.patient.splashscreen;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.TokenBaseParameters;
import com.evsaren.patient.Parameters.VersionBaseParameters;
import com.evsaren.patient.baseactivity.BasePresenter;
import com.evsaren.patient.client.MetamugClient;
import com.evsaren.patient.model.getProviderAppConfigDetails;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the launch screen: app version, public config and token refresh. An unauthorized
 * status logs the user out; any other failure hides loading and shows the error.
 */
public class SplashScreenPresenter<V extends SplashScreenMvpView> extends BasePresenter<V> implements SplashScreenMvpPresenter<V> {

    private static String TAG = "SplashScreenPresenter";

    @Override
    public void hitServerForVersionDetails() {
        try {
            getApiInterface().getVersionDetails().enqueue(new Callback<VersionBaseParameters>() {
                @Override
                public void onResponse(Call<VersionBaseParameters> call, Response<VersionBaseParameters> response) {
                    // Checked before isSuccessful, so the logout branch wins whenever the helper
                    // flags the code; that branch does not call hideLoading here.
                    if (LogActivity.isUnauthorizedUser(response.code())) {
                        getMvpView().performUserLogout();
                    } else if (response.isSuccessful()) {
                        LogActivity.log(TAG, "Getting version details is successful " + response.raw().request().url());
                        // Retrofit gives a null body for a successful response without content, so
                        // checkVersionDetails receives whatever was parsed, possibly null.
                        getMvpView().checkVersionDetails(response.body());
                        getMvpView().hideLoading();
                    } else {
                        LogActivity.log(TAG, "Error occured while getting version details");
                        getMvpView().hideLoading();
                        // A non-2xx code still arrives in onResponse; its message comes from
                        // parsing the error response.
                        getMvpView().showError(MetamugClient.parseError(response));
                    }
                }

                @Override
                public void onFailure(Call<VersionBaseParameters> call, Throwable t) {
                    // onFailure is reached instead of onResponse when no usable response came
                    // back, such as a network error; the message then comes from the throwable.
                    LogActivity.log(TAG, "On failed of getting version details");
                    LogActivity.logException(TAG, t);
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or queuing the call land here; the callbacks
            // run later and are not covered by this catch.
            LogActivity.logException(TAG, e);
        }
    }

    @Override
    public void hitServerForGettingToken(String token) {
        try {
            // The token string is passed unchanged to getRefreshedToken, and the new one reaches
            // the view through checkRefreshedToken.
            getApiInterface().getRefreshedToken(token).enqueue(new Callback<TokenBaseParameters>() {
                @Override
                public void onResponse(Call<TokenBaseParameters> call, Response<TokenBaseParameters> response) {
                    if (LogActivity.isUnauthorizedUser(response.code())) {
                        getMvpView().performUserLogout();
                    } else if (response.isSuccessful()) {
                        LogActivity.log(TAG, "Refreshing token is successful " + response.raw().request().url());
                        getMvpView().checkRefreshedToken(response.body());
                        getMvpView().hideLoading();
                    } else {
                        LogActivity.log(TAG, "Error occured while refreshing token");
                        getMvpView().hideLoading();
                        getMvpView().showError(MetamugClient.parseError(response));
                    }
                }

                @Override
                public void onFailure(Call<TokenBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of refreshing token");
                    LogActivity.logException(TAG, t);
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    @Override
    public void hitServerForGettingPartnerServices(String serviceType) {
        try {
            // serviceType is not sent with the request, which only carries the JSON content type;
            // it appears in the success log alone.
            getApiInterfaceNew().getAllnewConfigData("application/json").enqueue(new Callback<getProviderAppConfigDetails>() {
                @Override
                public void onResponse(Call<getProviderAppConfigDetails> call, Response<getProviderAppConfigDetails> response) {
                    if (LogActivity.isUnauthorizedUser(response.code())) {
                        getMvpView().performUserLogout();
                    } else if (response.isSuccessful()) {
                        LogActivity.log(TAG, "Getting config for " + serviceType + " is successful " + response.raw().request().url());
                        getMvpView().loadPartnerServices(response.body());
                        getMvpView().hideLoading();
                    } else {
                        LogActivity.log(TAG, "Error occured while getting config");
                        getMvpView().hideLoading();
                        getMvpView().showError(MetamugClient.parseError(response));
                    }
                }

                @Override
                public void onFailure(Call<getProviderAppConfigDetails> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of getting config");
                    LogActivity.logException(TAG, t);
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }
}
