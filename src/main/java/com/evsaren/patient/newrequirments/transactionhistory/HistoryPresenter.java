/*
 * Presenter that fetches a user's transaction history over the network. It hands the JSON array,
 * an error message or a logout request to the attached view.
 */
package com.evsaren.patient.newrequirments.transactionhistory;

import com.google.gson.JsonArray;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.baseactivity.BasePresenter;
import com.evsaren.patient.client.MetamugClient;
import com.evsaren.patient.newrequirments.fragment.HomePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryPresenter<V extends HistoryMvpView> extends BasePresenter<V> implements HistoryMvpPresenter<V> {

    private static String TAG = HomePresenter.class.getSimpleName();
    /**
     * Holds the HTTP code of the most recent response and is overwritten on every reply.
     */
    private int statusCode = 0;

    @Override
    public void hitServerForGettinBannerDetail(String userId, String token) {

        String bearer_token = "Bearer " + token;
        // The request runs asynchronously. Both callbacks first drop the result if the view was
        // detached meanwhile, so a closed screen is not touched.
        getApiInterfaceNew().gettransactionHistory("application/json", bearer_token, userId).enqueue(new Callback<JsonArray>() {
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                if (getMvpView() == null)
                    return;
                LogActivity.log(TAG, "On failed of getting partners services");
                // Logging of the throwable is itself wrapped, so a logging failure is logged
                // instead of escaping the callback and skipping hideLoading.
                try {
                    LogActivity.logException(TAG, t);
                } catch (Exception e) {
                    LogActivity.logException(TAG, e);
                }
                getMvpView().hideLoading();
                getMvpView().showError(MetamugClient.getErrorMsg(t));
            }

            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (getMvpView() == null)
                    return;
                statusCode=response.code();
                // This check comes before isSuccessful, so an unauthorized code leads only to
                // logout, without hiding the loading indicator or showing an error.
                if (LogActivity.isUnauthorizedUser(statusCode))
                    getMvpView().performUserLogout();
                else if (response.isSuccessful()) {
                    LogActivity.log(TAG, "Getting all Service Partners is successful " + response.raw().request().url());
                    getMvpView().loadBannerServices(response.body());
                    getMvpView().hideLoading();
                } else {
                    LogActivity.log(TAG, "Error occured while getting partner services ");
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.parseError(response));
                }
            }
        });
    }

}
