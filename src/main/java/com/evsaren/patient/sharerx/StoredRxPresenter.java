/*
 * Fetches prescriptions from the server for the attached StoredRxMvpView and hands the view either
 * the response body or an error message. hitServerForGettingPrescriptions enqueues one request,
 * and its Retrofit callback talks to the view through getMvpView. On failure or a non-success
 * status, the view's loading indicator is hidden before the error is shown.
 */
package com.evsaren.patient.sharerx;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.PrescriptionsBaseParameters;
import com.evsaren.patient.baseactivity.BasePresenter;
import com.evsaren.patient.client.MetamugClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoredRxPresenter<V extends StoredRxMvpView> extends BasePresenter<V> implements StoredRxMvpPresenter<V> {

    private static String TAG = "StoredRxPresenter";

    @Override
    public void hitServerForGettingPrescriptions(String accessToken) {
        // Requests a single page with limit "5" at offset "0"; this presenter does not page
        // further.
        getApiInterface().getAllPrescriptions(accessToken, "5", "0").enqueue(new Callback<PrescriptionsBaseParameters>() {
            @Override
            public void onFailure(Call<PrescriptionsBaseParameters> call, Throwable t) {
                LogActivity.log(TAG, "On failed of getting cities");
                try {
                    LogActivity.log(TAG, "Exception " + t.getMessage());
                } catch (Exception ex) {
                    LogActivity.log(TAG, " Ex " + ex.toString());
                }
                // Hides the loading indicator before showing the error, so the error is not left
                // behind a loading indicator. The message text comes from
                // MetamugClient.getErrorMsg for the throwable.
                getMvpView().hideLoading();
                getMvpView().showError(MetamugClient.getErrorMsg(t));
            }

            @Override
            public void onResponse(Call<PrescriptionsBaseParameters> call, Response<PrescriptionsBaseParameters> response) {
                // A successful response is loaded into the view. Other status codes are logged and shown as an error.
                if (response.isSuccessful()) {
                    LogActivity.log(TAG, "Getting prescriptions is successful " + response.raw().request().url());
                    PrescriptionsBaseParameters responseBody = response.body();
                    getMvpView().loadPrescriptionDetails(responseBody);

                } else {
                    LogActivity.log(TAG, "Error occured while getting prescriptions");
                    getMvpView().hideLoading();
                    // Wraps the status code in a new Throwable so a non-success response goes
                    // through the same getErrorMsg path as a network failure.
                    getMvpView().showError(MetamugClient.getErrorMsg(new Throwable("Error occured while getting prescriptions, code " + response.code())));
                }
            }
        });
    }
}
