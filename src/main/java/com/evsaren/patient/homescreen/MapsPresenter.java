/*
 * Sends the maps screen's four server requests through getApiInterface and routes each answer back
 * to the attached MapsMvpView. Every method enqueues a Retrofit call and returns at once; the
 * result arrives later in a callback. All four callbacks follow one pattern. A network failure
 * hides loading and shows an error, and an unauthorized status triggers logout. A successful
 * response passes its body to the matching load or confirm method, then hides loading. Any other
 * status hides loading and shows the parsed server error. All four callbacks write the one
 * statusCode field.
 */
package com.evsaren.patient.homescreen;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.CallBaseParameter;
import com.evsaren.patient.Parameters.DoctorHospitalBaseParameters;
import com.evsaren.patient.Parameters.PartnerDataBaseParameters;
import com.evsaren.patient.Parameters.PartnerServicesBaseParameters;
import com.evsaren.patient.baseactivity.BasePresenter;
import com.evsaren.patient.client.MetamugClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapsPresenter<V extends MapsMvpView> extends BasePresenter<V>
        implements MapsMvpPresenter<V> {

    /**
     * Status of the most recent response from any of the four requests. Each onResponse overwrites
     * it before checking for unauthorized access, so the last response to arrive wins.
     */
    private int statusCode = 0;
    private static String TAG = "MapsPresenter";

    /**
     * Sends location, search radius, speciality and qualification filters together with the auth
     * token and user id.
     */
    @Override
    public void hitServerForGettingDoctorsAndHospitals(String latitude, String longitude, String radius, String speciality, String qualification, String authToken, String userId) {

        try {
            // enqueue runs the request asynchronously and returns immediately. The outer try
            // catches only failures while building or enqueuing the call, not those raised inside
            // the callbacks.
            getApiInterface().getAllDoctorAndHospitalPartnerDetails(latitude, longitude, radius, speciality, qualification, authToken, userId).enqueue(new Callback<DoctorHospitalBaseParameters>() {
                @Override
                public void onFailure(Call<DoctorHospitalBaseParameters> call, Throwable t) {

                    LogActivity.log(TAG, "On failed of getting Doctors and hospitals");
                    // Logging sits in its own try so that a failure while logging still lets the
                    // loading indicator hide and the error show.
                    try {
                        LogActivity.logException(TAG, t);
                    } catch (Exception ex) {
                        LogActivity.logException(TAG, ex);
                    }
                    // Loading is hidden before the error is shown, the same order as in the
                    // unsuccessful-response branch.
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }

                @Override
                public void onResponse(Call<DoctorHospitalBaseParameters> call, Response<DoctorHospitalBaseParameters> response) {
                    // Stored before any branch, so the unauthorized check below and the shared
                    // field both see this response's code.
                    statusCode = response.code();

                    // The unauthorized check runs before isSuccessful, so logout takes precedence
                    // over both the success and error branches. This branch does not call
                    // hideLoading.
                    if (LogActivity.isUnauthorizedUser(statusCode)) {
                        getMvpView().performUserLogout();

                    } else {
                        if(response.isSuccessful())
                        {
                            LogActivity.log(TAG,"Getting Doctors and hospitals is successful " + response.raw().request().url());
                            // Retrofit can return a null body even on success, for example for an
                            // empty 204 reply, and it is passed to the view as is.
                            DoctorHospitalBaseParameters doctorHospitalBaseParameters = response.body();
                            getMvpView().loadDoctorsAndHospitalsInRadius(doctorHospitalBaseParameters);
                            // The data reaches the view before loading is hidden.
                            getMvpView().hideLoading();

                        }
                        else
                        {
                            // Reached for any status outside 200 to 299 that is not treated as
                            // unauthorized.
                            LogActivity.log(TAG,"Error occured while getting doctors and hospitals ");
                            getMvpView().hideLoading();
                            getMvpView().showError(MetamugClient.parseError(response));
                        }
                    }
                }
            });
        } catch (Exception ex) {
            LogActivity.logException(TAG,ex);
        }
    }

    /**
     * Same callback pattern as the doctors request. Type, service and slotDate go straight to
     * getAllPartnerDetails along with location and credentials, with no check on their values
     * here.
     */
    @Override
    public void hitServerForGettingPartners(String latitude, String longitude, String type, String authToken, String userId, String service, String slotDate) {

        try {
            // Only the callback's body type differs from the doctors request:
            // PartnerDataBaseParameters.
            getApiInterface().getAllPartnerDetails(latitude, longitude, type, authToken, userId, service, slotDate).enqueue(new Callback<PartnerDataBaseParameters>() {
                @Override
                public void onFailure(Call<PartnerDataBaseParameters> call, Throwable t) {

                    LogActivity.log(TAG, "On failed of getting partners");
                    try {
                        LogActivity.logException(TAG, t);
                    } catch (Exception ex) {
                        LogActivity.logException(TAG, ex);
                    }
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }

                @Override
                public void onResponse(Call<PartnerDataBaseParameters> call, Response<PartnerDataBaseParameters> response) {
                    statusCode = response.code();

                    // Partner searches get the same logout-first handling, so an expired session
                    // ends here without showing an error.
                    if (LogActivity.isUnauthorizedUser(statusCode)) {
                        getMvpView().performUserLogout();

                    } else {
                        if(response.isSuccessful())
                        {
                            LogActivity.log(TAG,"Getting Partners is successful " + response.raw().request().url());
                            PartnerDataBaseParameters partnerDataBaseParameters = response.body();
                            getMvpView().loadPartnersInRadius(partnerDataBaseParameters);
                            getMvpView().hideLoading();

                        }
                        else
                        {
                            LogActivity.log(TAG,"Error occured while getting partners ");
                            getMvpView().hideLoading();
                            getMvpView().showError(MetamugClient.parseError(response));
                        }
                    }
                }
            });
        } catch (Exception ex) {
            LogActivity.logException(TAG,ex);
        }
    }

    /**
     * Fetches the partner service list. It needs only the auth token, unlike the other three
     * requests, which also send a user id.
     */
    @Override
    public void hitServerForGettingPartnerServices(String authToken)
    {
        try
        {
            // getProviderMap serves this request, and its successful body reaches the view through
            // loadPartnerServices.
            getApiInterface().getProviderMap(authToken).enqueue(new Callback<PartnerServicesBaseParameters>() {
                @Override
                public void onFailure(Call<PartnerServicesBaseParameters> call, Throwable t) {

                    LogActivity.log(TAG,"On failed of getting partners services");
                    try
                    {
                        LogActivity.logException(TAG,t);
                    }catch (Exception ex)
                    {
                        LogActivity.logException(TAG,ex);
                    }
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }

                @Override
                public void onResponse(Call<PartnerServicesBaseParameters> call, Response<PartnerServicesBaseParameters> response) {
                    statusCode = response.code();

                    // Same unauthorized-first order as the other callbacks.
                    if (LogActivity.isUnauthorizedUser(statusCode)) {
                        getMvpView().performUserLogout();

                    } else {
                        if(response.isSuccessful())
                        {
                            LogActivity.log(TAG,"Getting all Service Partners is successful " + response.raw().request().url());
                            PartnerServicesBaseParameters partnerServicesBaseParameters = response.body();
                            getMvpView().loadPartnerServices(partnerServicesBaseParameters);
                            getMvpView().hideLoading();

                        }
                        else
                        {
                            LogActivity.log(TAG,"Error occured while getting partner services ");
                            getMvpView().hideLoading();
                            getMvpView().showError(MetamugClient.parseError(response));
                        }
                    }
                }
            });
        }catch (Exception ex)
        {
            LogActivity.logException(TAG,ex);
        }
    }

    /**
     * Records that the user called a partner. The server's reply reaches the view through
     * confirmPartnerCallDetails, and a failure shows an error just as the data requests do.
     */
    @Override
    public void hitServerForGLoggingCallDetails(String userId,String authToken,String partnerId)
    {
        try
        {
            // Takes userId, authToken and partnerId in that order, matching this method's own
            // parameter order.
            getApiInterface().logPartnerCall(userId,authToken,partnerId).enqueue(new Callback<CallBaseParameter>() {
                @Override
                public void onFailure(Call<CallBaseParameter> call, Throwable t) {

                    LogActivity.log(TAG,"On failed of logging call");
                    try
                    {
                        LogActivity.logException(TAG,t);
                    }catch (Exception ex)
                    {
                        LogActivity.logException(TAG,ex);
                    }
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }

                @Override
                public void onResponse(Call<CallBaseParameter> call, Response<CallBaseParameter> response) {
                    // Writes the same shared status field, so it may hold the call-log status even
                    // while a data request is still pending.
                    statusCode = response.code();

                    if (LogActivity.isUnauthorizedUser(statusCode)) {
                        getMvpView().performUserLogout();

                    } else {
                        if(response.isSuccessful())
                        {
                            LogActivity.log(TAG,"Logging call is successful " + response.raw().request().url());
                            CallBaseParameter callBaseParameter = response.body();
                            getMvpView().confirmPartnerCallDetails(callBaseParameter);
                            // As with the data requests, confirmation is delivered before loading
                            // is hidden.
                            getMvpView().hideLoading();

                        }
                        else
                        {
                            LogActivity.log(TAG,"Error occured while logging call ");
                            getMvpView().hideLoading();
                            // An unsuccessful call log shows the server's error but leaves any
                            // data already loaded on screen untouched here.
                            getMvpView().showError(MetamugClient.parseError(response));
                        }
                    }
                }
            });
        }catch (Exception ex)
        {
            LogActivity.logException(TAG,ex);
        }
    }
}
