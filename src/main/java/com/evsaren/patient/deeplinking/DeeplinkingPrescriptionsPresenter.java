/*
 * Fetches a single prescription by ptp id and mobile number through the shared API interface and
 * routes the asynchronous reply to the view. Retrofit's enqueue runs the request off the calling
 * thread. The callback then picks one of three outcomes: logout for an unauthorized status,
 * loadUniquePrescription for a successful body, or an error message otherwise. Every callback
 * branch talks to the view through getMvpView, so the view is attached first, as the activity does
 * with onAttach.
 */
package com.evsaren.patient.deeplinking;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.RxHistoryBaseParameters;
import com.evsaren.patient.baseactivity.BasePresenter;
import com.evsaren.patient.client.MetamugClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeeplinkingPrescriptionsPresenter <V extends DeeplinkingPrescriptionsMvpView>
        extends BasePresenter<V> implements DeeplinkingPrescriptionsMvpPresenter<V> {

    private static String TAG = DeeplinkingPrescriptionsPresenter.class.getSimpleName();
    /**
     * Holds the HTTP code of the latest response and is overwritten on every reply.
     */
    private int statusCode = 0;

    @Override
    public void hitServerForGettingPrescriptions(String ptpId,String mobNumber) {
        // Only exceptions thrown while building or enqueuing the call land in this catch. They are
        // logged, and no view callback runs.
        try {
            Call<RxHistoryBaseParameters> prescriptionByPtpCall = getApiInterface().getSinglePrescriptionByPtp(ptpId,mobNumber);
            prescriptionByPtpCall.enqueue(new Callback<RxHistoryBaseParameters>() {
                @Override
                public void onFailure(Call<RxHistoryBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG,"On failed of getting prescriptions by ptp id");
                    try {
                        LogActivity.logException(TAG,t);
                    } catch (Exception e) {
                        LogActivity.logException(TAG,e);
                    }
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }

                @Override
                public void onResponse(Call<RxHistoryBaseParameters> call, Response<RxHistoryBaseParameters> response) {
                    statusCode = response.code();
                    // The unauthorized check comes before isSuccessful, so such a status logs the
                    // user out instead of showing an error.
                    if (LogActivity.isUnauthorizedUser(statusCode)) {
                        getMvpView().performUserLogout();
                    } else if (response.isSuccessful()) {
                        RxHistoryBaseParameters rxHistoryBaseParameters = response.body();
                        getMvpView().loadUniquePrescription(rxHistoryBaseParameters);
                        // On success the body is delivered before loading is hidden. A successful
                        // reply with an empty body reaches loadUniquePrescription as null.
                        getMvpView().hideLoading();
                    } else {
                        LogActivity.log(TAG,"Error occured while getting prescriptions by ptpid");
                        getMvpView().hideLoading();
                        getMvpView().showError(MetamugClient.parseError(response));
                    }
                }
            });

        } catch (Exception e) {
            LogActivity.logException(TAG,e);
        }
    }
}
