/*
 * Sends two authenticated partner requests asynchronously through the shared API interface and
 * routes each outcome to the attached view. hitServerForFetchingPartnerDetails hands partner data
 * to loadPartnerDetails, and hitServerForGLoggingCallDetails hands the call-logging reply to
 * confirmPartnerCallDetails. Both callbacks follow the same order: a status that LogActivity
 * treats as unauthorized triggers logout, a successful response is unpacked from its body, and an
 * error status or transport failure hides loading and shows a message. A view must be attached
 * before either call, because the callbacks reach it through getMvpView.
 */
package com.evsaren.patient.partnerdetails;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.CallBaseParameter;
import com.evsaren.patient.Parameters.PartnerDataBaseParameters;
import com.evsaren.patient.baseactivity.BasePresenter;
import com.evsaren.patient.client.MetamugClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PartnerDetailsPresenter<V extends PartnerDetailsMvpView> extends BasePresenter<V>
        implements PartnerDetailsMvpPresenter<V> {

    /**
     * Last HTTP status seen. Both callbacks write it, so it holds whichever response arrived most
     * recently.
     */
    private int statusCode = 0;
    private static String TAG = "PartnerDetailsPresenter";

    public PartnerDetailsPresenter() {
    }

    @Override
    public void hitServerForFetchingPartnerDetails(String getTokenId, String partnerID, String partnerService) {

        try {
            // enqueue returns at once and the callback runs later. The catch below only sees
            // errors raised while building or queuing the request, never network or server errors.
            getApiInterface().getPartnerDetails(getTokenId, partnerID,partnerService).enqueue(new Callback<PartnerDataBaseParameters>() {
                @Override
                public void onResponse(Call<PartnerDataBaseParameters> call, Response<PartnerDataBaseParameters> response) {
                    statusCode = response.code();
                    // Checked before isSuccessful, so an unauthorized status leads only to logout,
                    // without hiding loading or showing an error.
                    if (LogActivity.isUnauthorizedUser(statusCode)) {
                        getMvpView().performUserLogout();
                    } else {
                        if (response.isSuccessful()) {
                            LogActivity.log(TAG, "Partner details fetch is successful " + response.raw().request().url());
                            PartnerDataBaseParameters partnerDataBaseParameters = response.body();

                            // Loading is hidden before the details are handed over, so the
                            // progress state is gone when the view draws them.
                            getMvpView().hideLoading();

                            getMvpView().loadPartnerDetails(partnerDataBaseParameters);
                        } else {
                            LogActivity.log(TAG, "Error response occured while fetching partner details ");
                            getMvpView().hideLoading();
                            // parseError turns the error response into the message shown to the
                            // user.
                            getMvpView().showError(MetamugClient.parseError(response));
                        }
                    }
                }

                @Override
                public void onFailure(Call<PartnerDataBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of fetching partner details");
                    // Logging the throwable is wrapped so that a failure inside the logger still
                    // lets the view hide loading and show the error.
                    try {
                        LogActivity.logException(TAG, t);
                    } catch (Exception ex) {
                        LogActivity.logException(TAG, ex);
                    }
                    getMvpView().hideLoading();
                    // getErrorMsg turns the throwable into the text shown to the user.
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });

        } catch (Exception ex) {
            LogActivity.logException(TAG, ex);
        }
    }

    @Override
    public void hitServerForGLoggingCallDetails(String getTokenId, String partnerID, String partnerServiceType) {
        try {
            getApiInterface().logPartnerCall(getTokenId, partnerID,partnerServiceType).enqueue(new Callback<CallBaseParameter>() {
                @Override
                public void onResponse(Call<CallBaseParameter> call, Response<CallBaseParameter> response) {
                    // Writes the same statusCode field as the details request.
                    statusCode = response.code();
                    if (LogActivity.isUnauthorizedUser(statusCode)) {
                        getMvpView().performUserLogout();
                    } else {
                        if (response.isSuccessful()) {
                            LogActivity.log(TAG, "Logging call is successful " + response.raw().request().url());
                            CallBaseParameter callBaseParameter = response.body();
                            // Unlike the details request, the view gets the result before loading
                            // is hidden.
                            getMvpView().confirmPartnerCallDetails(callBaseParameter);
                            getMvpView().hideLoading();
                        } else {
                            LogActivity.log(TAG, "Error occured while logging call ");
                            getMvpView().hideLoading();
                            getMvpView().showError(MetamugClient.parseError(response));
                        }
                    }
                }

                @Override
                public void onFailure(Call<CallBaseParameter> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of logging call");
                    try {
                        LogActivity.logException(TAG, t);

                    } catch (Exception ex) {
                        LogActivity.logException(TAG, ex);
                    }
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        } catch (Exception ex) {
            LogActivity.logException(TAG, ex);
        }
    }
}
