/*
 * Turns five address-screen actions into asynchronous Retrofit calls and routes each outcome to
 * the attached view through one shared pattern. Every response callback first records the HTTP
 * code and sends an unauthorized code to performUserLogout. A 2xx body goes to the matching load
 * or confirm method and loading is hidden. Any other code hides loading and shows an error parsed
 * from the response, and transport failures show a message derived from the Throwable. Exceptions
 * thrown while building or enqueuing a call are only logged, so the view then receives no
 * callback.
 */
package com.evsaren.patient.patientaddress;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.AddressBaseParameters;
import com.evsaren.patient.Parameters.CitiesBaseParameters;
import com.evsaren.patient.Parameters.GetAllAddressBaseParameters;
import com.evsaren.patient.Parameters.ProfileRequestNew;
import com.evsaren.patient.Parameters.StateBaseParameters;
import com.evsaren.patient.baseactivity.BasePresenter;
import com.evsaren.patient.client.MetamugClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressPresenter<V extends AddressMvpView> extends BasePresenter<V> implements AddressMvpPresenter<V> {

    private static String TAG = "AddressPresenter";
    /**
     * Every response callback of every method overwrites this, so with several requests in flight
     * it holds whichever code arrived last; each callback reads it only right after setting it.
     */
    private int statusCode = 0;

    @Override
    public void hitServerForGettingAddressById(String token, int addressId) {
        try {
            getApiInterface().getAddressById(token, addressId).enqueue(new Callback<GetAllAddressBaseParameters>() {
                @Override
                public void onFailure(Call<GetAllAddressBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of getting address by id");
                    // Log error here since request failed
                    try{
                        // The nested try stops a failure inside logException from escaping
                        // onFailure and skipping the hideLoading and showError calls below.
                        LogActivity.logException(TAG,t);
                    }catch (Exception error){
                        LogActivity.logException(TAG,error);
                    }

                    getMvpView().hideLoading();
                    // getErrorMsg builds the message from the Throwable, whereas the error branch
                    // of onResponse passes the whole response to parseError.
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }

                @Override
                public void onResponse(Call<GetAllAddressBaseParameters> call, Response<GetAllAddressBaseParameters> response) {
                    statusCode = response.code();
                    // The unauthorized check runs before isSuccessful, so a code it matches always
                    // leads to logout, and this branch does not call hideLoading.
                    if (LogActivity.isUnauthorizedUser(statusCode)){
                        getMvpView().performUserLogout();
                    }else if (response.isSuccessful()){
                        LogActivity.log(TAG, "Address saving is successful "+response.raw().request().url());
                        // isSuccessful means a code from 200 to 299; for example, a 404 that
                        // isUnauthorizedUser does not match skips this branch and reaches
                        // parseError below.
                        GetAllAddressBaseParameters getAllAddressBaseParameters = response.body();
                        getMvpView().hideLoading();
                        getMvpView().loadAddressById(getAllAddressBaseParameters);
                    }else {

                        LogActivity.log(TAG, "Error response occured while getting address by id ");
                        getMvpView().hideLoading();
                        getMvpView().showError(MetamugClient.parseError(response));
                    }
                }
            });
        }catch (Exception e){
            // Only synchronous failures while creating or enqueuing the call land here, and
            // nothing in this catch hides loading or informs the view.
            LogActivity.logException(TAG, e);
        }
    }

    @Override
    public void hitServerForGettingCities(String infoOn) {
        try {
            // Requests cities with infoOn as the only argument; no token is sent, yet the response
            // is still checked for an unauthorized code.
            getApiInterface().getCities(infoOn).enqueue(new Callback<CitiesBaseParameters>() {
                @Override
                public void onFailure(Call<CitiesBaseParameters> call, Throwable t) {
                    // Log error here since request failed

                    try{
                        LogActivity.logException(TAG,t);
                    }catch (Exception error){
                        LogActivity.logException(TAG,error);
                    }

                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }

                @Override
                public void onResponse(Call<CitiesBaseParameters> call, Response<CitiesBaseParameters> response) {
                    statusCode = response.code();
                    if (LogActivity.isUnauthorizedUser(statusCode)){
                        getMvpView().performUserLogout();
                    }else if (response.isSuccessful()){
                        LogActivity.log(TAG, "Getting cities is successful "+response.raw().request().url());
                        CitiesBaseParameters citiesBaseParameters = response.body();
                        // Here the list is delivered before loading is hidden, the reverse of the
                        // address callbacks; either order ends with both calls made.
                        getMvpView().loadCities(citiesBaseParameters);
                        getMvpView().hideLoading();
                    }else {

                        LogActivity.log(TAG, "Error occured while getting cities ");
                        getMvpView().hideLoading();
                        getMvpView().showError(MetamugClient.parseError(response));
                    }
                }
            });
        }catch (Exception e){
            LogActivity.logException(TAG, e);
        }
    }

    @Override
    public void hitServerForGettingStates(String infoOn) {
        try{
            // Mirrors the city request, using getState and loadState with the same unauthorized,
            // success and error branches.
            getApiInterface().getState(infoOn).enqueue(new Callback<StateBaseParameters>() {
                @Override
                public void onFailure(Call<StateBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of getting states");
                    // Log error here since request failed

                    try{
                        LogActivity.logException(TAG,t);
                    }catch (Exception error){
                        LogActivity.logException(TAG,error);
                    }

                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }

                @Override
                public void onResponse(Call<StateBaseParameters> call, Response<StateBaseParameters> response) {
                    statusCode = response.code();
                    if (LogActivity.isUnauthorizedUser(statusCode)){
                        getMvpView().performUserLogout();
                    }else if (response.isSuccessful()){
                        LogActivity.log(TAG, "Getting states is successful "+response.raw().request().url());
                        StateBaseParameters stateBaseParameters = response.body();
                        getMvpView().loadState(stateBaseParameters);
                        getMvpView().hideLoading();
                    }else {

                        LogActivity.log(TAG, "Error occured while getting cities ");
                        getMvpView().hideLoading();
                        getMvpView().showError(MetamugClient.parseError(response));
                    }
                }
            });
        }catch (Exception e){
            // Unlike the other methods, this catch logs only the exception's toString text through
            // log instead of passing the exception to logException.
            LogActivity.log(TAG, "Exception occurred "+e.toString());
        }
    }

    @Override
    public void hitServerForSavingAddress(String token, ProfileRequestNew profileRequestNew) {
        try{
            // Sends the new address with the token; a successful response body is handed to
            // confirmSaveAddress.
            getApiInterface().saveAddress3(token, profileRequestNew).enqueue(new Callback<AddressBaseParameters>() {
                @Override
                public void onFailure(Call<AddressBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of saving address");
                    // Log error here since request failed

                    try{
                        LogActivity.logException(TAG,t);
                    }catch (Exception error){
                        LogActivity.logException(TAG,error);
                    }

                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }

                @Override
                public void onResponse(Call<AddressBaseParameters> call, Response<AddressBaseParameters> response) {
                    statusCode = response.code();
                    if (LogActivity.isUnauthorizedUser(statusCode)){
                        getMvpView().performUserLogout();
                    }else if (response.isSuccessful()){
                        LogActivity.log(TAG, "Address saving is successful "+response.raw().request().url());
                        AddressBaseParameters addressBaseParameters = response.body();
                        getMvpView().hideLoading();
                        // The update path uses this same callback, so the view handles both
                        // outcomes through one method.
                        getMvpView().confirmSaveAddress(addressBaseParameters);

                    }else {

                        LogActivity.log(TAG, "Error response occured while saving address ");
                        getMvpView().hideLoading();
                        getMvpView().showError(MetamugClient.parseError(response));
                    }
                }
            });
        }catch (Exception e){
            LogActivity.logException(TAG, e);
        }
    }

    @Override
    public void hitServerForUpdatingAddress(String token, ProfileRequestNew profileRequestNew, int addressId) {
        try{
            // Differs from the save call only in the updateAddress3 endpoint and the extra
            // addressId argument; the response is handled the same way.
            getApiInterface().updateAddress3(token, profileRequestNew, addressId).enqueue(new Callback<AddressBaseParameters>() {
                @Override
                public void onFailure(Call<AddressBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of updating address");
                    // Log error here since request failed

                    try{
                        LogActivity.logException(TAG,t);
                    }catch (Exception error){
                        LogActivity.logException(TAG,error);
                    }

                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }

                @Override
                public void onResponse(Call<AddressBaseParameters> call, Response<AddressBaseParameters> response) {
                    statusCode = response.code();
                    if (LogActivity.isUnauthorizedUser(statusCode)){
                        getMvpView().performUserLogout();
                    }else if (response.isSuccessful()){
                        LogActivity.log(TAG, "Address saving is successful "+response.raw().request().url());
                        AddressBaseParameters addressBaseParameters = response.body();
                        getMvpView().hideLoading();
                        getMvpView().confirmSaveAddress(addressBaseParameters);

                    }else {

                        LogActivity.log(TAG, "Error response occured while updating address ");
                        getMvpView().hideLoading();
                        getMvpView().showError(MetamugClient.parseError(response));
                    }
                }
            });
        }catch (Exception e){
            LogActivity.logException(TAG, e);
        }
    }
}
