/*
 * Sends a partner search request asynchronously through Retrofit and routes the outcome to the
 * attached view. A response is first checked for an unauthorized code, which triggers
 * performUserLogout without hiding loading. A 2xx response hides loading and passes the parsed
 * body to loadPartners. Any other response, or a transport failure, hides loading and shows an
 * error message. Exceptions thrown while building or enqueuing the call are only logged, so the
 * view then receives no callback.
 */
package com.evsaren.patient.partnersearch;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.SearchPartnerBaseParameters;
import com.evsaren.patient.baseactivity.BasePresenter;
import com.evsaren.patient.client.MetamugClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchPartnerPresenter <V extends SearchPartnerMvpView> extends BasePresenter<V> implements SearchPartnerMvpPresenter<V> {

    private static String TAG = "SearchPartnerPresenter";
    /**
     * Package-private and overwritten by each response, so it holds the last code seen; it is read
     * only inside the callback that just set it.
     */
    int statusCode = 0;

    @Override
    public void hitServerForGettingSearchResults(String token, String term, String locationName) {
        try {
            getApiInterface().searchPartners(token, term, locationName).enqueue(new Callback<SearchPartnerBaseParameters>() {
                @Override
                public void onFailure(Call<SearchPartnerBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of Searching partners ");
                    // Log error here since request failed

                    try{
                        // The nested try stops a failure inside logException from escaping
                        // onFailure and skipping the hideLoading and showError calls below.
                        LogActivity.logException(TAG,t);
                    }catch (Exception error){
                        LogActivity.logException(TAG,error);
                    }

                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }

                @Override
                public void onResponse(Call<SearchPartnerBaseParameters> call, Response<SearchPartnerBaseParameters> response) {
                    statusCode = response.code();
                    if (LogActivity.isUnauthorizedUser(statusCode)){
                        LogActivity.log(TAG, "Unauthorized user");
                        getMvpView().performUserLogout();
                    }else if (response.isSuccessful()){
                        LogActivity.log(TAG, "Getting cities is successful "+response.raw().request().url());
                        SearchPartnerBaseParameters searchPartnerBaseParameters = response.body();
                        getMvpView().hideLoading();
                        getMvpView().loadPartners(searchPartnerBaseParameters);
                    }else {

                        LogActivity.log(TAG, "Error occured while partners ");
                        getMvpView().hideLoading();
                        getMvpView().showError(MetamugClient.parseError(response));
                    }
                }
            });
        }catch (Exception e){
            // Only synchronous failures while creating or enqueuing the call reach this catch;
            // network and HTTP errors arrive through the callback.
            LogActivity.logException(TAG, e);
        }
    }
}
