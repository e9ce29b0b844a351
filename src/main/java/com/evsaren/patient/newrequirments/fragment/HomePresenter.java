/*
 * Runs the two home-screen requests over Retrofit and reports their outcomes through getMvpView().
 * fetchPatientHealthcareRecords does not show the loader itself. It checks for an unauthorized
 * code first and logs the user out, otherwise it hides the loader and passes on either a parsed
 * error or the response body. hitServerForGettinSearchData shows the loader, sends a partner
 * search with fixed preference and radius values around the given coordinates, and counts only an
 * HTTP success whose body status is "success" as success. Any other outcome is checked for an
 * unauthorized code and otherwise ends as a generic error. Every view call happens inside
 * asynchronous callbacks.
 */
package com.evsaren.patient.newrequirments.fragment;

import com.evsaren.patient.APIInterface;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.baseactivity.BasePresenter;
import com.evsaren.patient.client.MetamugClient;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.newrequirments.healthcare.PatientHealthcareData;
import com.evsaren.patient.newrequirments.pojo.CallingResponse;
import com.evsaren.patient.newrequirments.pojo.HealthProviderFilterRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePresenter<V extends HomeMvpView> extends BasePresenter<V> implements HomeMvpPresenter<V>{

    private static String TAG = HomePresenter.class.getSimpleName();
    /**
     * Last HTTP code from the records call; it is read only inside that callback.
     */
    private int statusCode = 0;

    public HomePresenter() {
        super();
    }

    @Override
    public void fetchPatientHealthcareRecords(String userId, String token) {
        // The token is sent as a Bearer credential.
        String authToken = "Bearer " + token;
        getApiInterfaceNew().getPatientHealthcareData("application/json",authToken, userId).enqueue(new Callback<PatientHealthcareData>() {
            @Override
            public void onResponse(Call<PatientHealthcareData> call, Response<PatientHealthcareData> response) {
                statusCode = response.code();
                // Checked before isSuccessful, so an unauthorized response goes straight to logout
                // without hiding the loader or showing an error.
                if (LogActivity.isUnauthorizedUser(statusCode)) {
                    getMvpView().performUserLogout();
                } else if (!response.isSuccessful()) {
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.parseError(response));
                } else {
                    getMvpView().hideLoading();
                    getMvpView().loadPatientHealthcareRecords(response.body());
                }
            }

            @Override
            public void onFailure(Call<PatientHealthcareData> call, Throwable t) {
                try {
                    // The nested try keeps a failure while logging from stopping the loader from
                    // being hidden below.
                    LogActivity.logException(TAG, t);//logs error
                } catch (Exception e) {
                    LogActivity.logException(TAG, e);//logs the exception
                }
                getMvpView().hideLoading();
                getMvpView().showError(MetamugClient.getErrorMsg(t));
            }
        });
    }


    @Override
    public void hitServerForGettinSearchData(String token, String searchStr, String lat, String lng,String userId) {
        // Shown before the request. It is hidden on success, on any error response and on network failure.
        getMvpView().showLoading();
        String authToken = "Bearer " + token;
        HealthProviderFilterRequest categoryRequest = new HealthProviderFilterRequest();
        categoryRequest.setService("partner");
        categoryRequest.setPref("all");
        categoryRequest.setLat(lat);
        categoryRequest.setLng(lng);
        // Radius bounds are strings: a minimum of "0" and a maximum of "20".
        categoryRequest.setMinRadius("0");
        categoryRequest.setMaxRadius("20");
        // Long.valueOf requires userId to be a decimal string, otherwise NumberFormatException
        // propagates from here after the loader is already shown.
        categoryRequest.setUserId(Long.valueOf(userId));
        categoryRequest.setPartnerSearchQuery(searchStr);

        APIInterface apiService = MetamugClientNew.getClient().create(APIInterface.class);
        apiService.getHealthProviderSearchCount("application/json",authToken, categoryRequest).enqueue(new Callback<CallingResponse>() {
            @Override
            public void onResponse(Call<CallingResponse> call, Response<CallingResponse> response) {
                CallingResponse data=response.body();
                // Both checks must pass: for example, an HTTP 200 whose status is "failed" falls
                // through to the unauthorized check and then to the generic error.
                if (response.isSuccessful() && data.getStatus().equalsIgnoreCase("success")){
                    try {
                        // The view gets the result before the loader is hidden; an exception from
                        // either call is printed rather than rethrown.
                        getMvpView().searchApiSuccess(response.body());
                        getMvpView().hideLoading();
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                } else if (LogActivity.isUnauthorizedUser(response.code())) {
                    getMvpView().performUserLogout();
                } else {
                    // Any other outcome gets the generic error here.
                    getMvpView().hideLoading();
                    getMvpView().showError("server error");
                }

            }

            @Override
            public void onFailure(Call<CallingResponse> call, Throwable t) {
                // Network or conversion failures get the same generic message as an error
                // response.
                getMvpView().hideLoading();
                getMvpView().showError("server error");
            }
        });

    }
}
