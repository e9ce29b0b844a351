/*
 * Each method builds one asynchronous Retrofit call and reports back only through the view it gets
 * from getMvpView inside the callback. Every callback first tests for an unauthorized code, then
 * for success, then falls to the error branch, while onFailure takes calls that got no usable HTTP
 * response, such as a network error. On success, loading is hidden before confirmRefer, so the
 * view moves on with loading already gone. The presenter keeps no state between calls apart from
 * its tag.
 */
package com.evsaren.patient.refer;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.ReferBaseParameters;
import com.evsaren.patient.baseactivity.BasePresenter;
import com.evsaren.patient.client.MetamugClient;
import com.evsaren.patient.newrequirments.InvitePartnerBulkDto;
import com.evsaren.patient.newrequirments.pojo.ReferUsDTO;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends referrals: a friend referral through v1.0/refer, a vaccination referral through
 * api/refer-for-vaccination. An unauthorized answer logs the user out; any other failure goes to
 * showError.
 */
public class ReferPresenter<V extends ReferMvpView> extends BasePresenter<V> {

    private static String TAG = "ReferPresenter";

    /**
     * auth_token is passed to refernew as is. Success needs a 2xx code, a non-null body and
     * isStatus() true, so a 2xx answer with no body also falls to the error branch.
     */
    public void hitServerForRefer(String auth_token, RequestBody jsonObj) {
        try {
            getApiInterface().refernew(auth_token, jsonObj).enqueue(new Callback<ReferBaseParameters>() {
                @Override
                public void onResponse(Call<ReferBaseParameters> call, Response<ReferBaseParameters> response) {
                    // Checked before success, so an unauthorized code only logs out; loading is
                    // not hidden and no error is shown on this path.
                    if (LogActivity.isUnauthorizedUser(response.code())) {
                        getMvpView().performUserLogout();
                    } else if (response.isSuccessful() && response.body() != null && response.body().isStatus()) {
                        LogActivity.log(TAG, "Refer is successful " + response.raw().request().url());
                        getMvpView().hideLoading();
                        getMvpView().confirmRefer();
                    } else {
                        // Also a 2xx answer whose status is false: parseError reads its message.
                        LogActivity.log(TAG, "Error occured while referring");
                        getMvpView().hideLoading();
                        getMvpView().showError(MetamugClient.parseError(response));
                    }
                }

                @Override
                public void onFailure(Call<ReferBaseParameters> call, Throwable t) {
                    LogActivity.logException(TAG, t);
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or enqueuing the call land here. The callbacks
            // run later, so their exceptions never reach this catch, and this path only logs,
            // leaving the view with no callback.
            LogActivity.logException(TAG, e);
        }
    }

    /**
     * The call itself names the kind of referral, so the bulk DTO carries only the contacts and the
     * user id.
     */
    public void hitServerForReferForVaccination(String auth, ReferUsDTO referUsDTO) {
        // Built before the try, so referUsDTO must not be null: a null would throw to the caller
        // instead of being logged.
        InvitePartnerBulkDto invitePartnerBulkDto = new InvitePartnerBulkDto();
        invitePartnerBulkDto.setContactList(referUsDTO.getContactList());
        invitePartnerBulkDto.setUserId(referUsDTO.getUserId());
        try {
            getApiInterfaceNew().referforVaccination("application/json", auth, invitePartnerBulkDto).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (LogActivity.isUnauthorizedUser(response.code())) {
                        getMvpView().performUserLogout();
                    } else if (response.isSuccessful()) {
                        LogActivity.log(TAG, "Refer for vaccination is successful " + response.raw().request().url());
                        getMvpView().hideLoading();
                        getMvpView().confirmRefer();
                    } else {
                        LogActivity.log(TAG, "Error occured while referring for vaccination");
                        getMvpView().hideLoading();
                        getMvpView().showError(MetamugClient.parseError(response));
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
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
