/*
 * Drives the profile screen's network work. Each public method builds one Retrofit request through
 * the API interface from the base presenter and queues it with enqueue, so the method returns at
 * once and the reply arrives later in a callback. Every callback keeps the same order: store the
 * HTTP code, log the user out if that code counts as unauthorized, otherwise pass the body to a
 * view method on success or show a parsed error. On a transport failure it logs the throwable and
 * shows a message built from it. The presenter never shows the loading indicator itself; these
 * callbacks only hide it.
 */
package com.evsaren.patient.profile;

import android.util.Log;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.AddressBaseParameters;
import com.evsaren.patient.Parameters.CitiesBaseParameters;
import com.evsaren.patient.Parameters.GetAllAddressBaseParameters;
import com.evsaren.patient.Parameters.ProfileRequestBaseParameters;
import com.evsaren.patient.Parameters.ProfileRequestNew;
import com.evsaren.patient.Parameters.ProfileRequestParameters;
import com.evsaren.patient.Parameters.StateBaseParameters;
import com.evsaren.patient.baseactivity.BasePresenter;
import com.evsaren.patient.client.MetamugClient;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfilePresenter<V extends ProfileMvpView> extends BasePresenter<V>
        implements ProfileMvpPresenter<V> {

    private static String TAG = "ProfilePresenter";
    /**
     * Last HTTP code seen by any callback. Each response overwrites it, so when requests overlap
     * it holds whichever reply arrived last.
     */
    private int statusCode = 0;


    /**
     * Requests the city list for infoOn. On success it hands the body to loadCities before hiding
     * loading, which is the reverse of the order used by the save and address-list methods.
     */
    @Override
    public void hitServerForGettingCities(String infoOn) {
        try{
            // enqueue runs the call off the calling thread. The surrounding try only catches
            // errors raised while building or queuing the request, not those thrown later inside
            // the callbacks.
            getApiInterface().getCities( infoOn).enqueue(new Callback<CitiesBaseParameters>() {
                @Override
                public void onResponse(Call<CitiesBaseParameters> call, Response<CitiesBaseParameters> response) {
                    statusCode = response.code();
                    // The unauthorized check comes before isSuccessful, so a logout skips
                    // hideLoading and showError entirely.
                    if(LogActivity.isUnauthorizedUser(statusCode)){
                        getMvpView().performUserLogout();
                    }else{
                        if (response.isSuccessful()) {
                            LogActivity.log(TAG, "Getting cities is successful "+response.raw().request().url());
                            // The body is passed on as returned, with no null check.
                            CitiesBaseParameters citiesBaseParameters = response.body();
                            getMvpView().loadCities(citiesBaseParameters);
                            getMvpView().hideLoading();
                        } else {
                            LogActivity.log(TAG, "Error occured while getting cities ");
                            getMvpView().hideLoading();
                            // Retrofit calls onResponse for any HTTP reply, so a 400, for example,
                            // lands here, and parseError reads the error response for the message.
                            getMvpView().showError(MetamugClient.parseError(response));
                        }
                    }
                }
                @Override
                public void onFailure(Call<CitiesBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of getting cities");
                    // Logging is wrapped in its own try, so a failure while logging still lets
                    // hideLoading and showError run.
                    try{
                        LogActivity.logException(TAG,t);
                    }catch (Exception e){
                        LogActivity.logException(TAG,e);
                    }
                    getMvpView().hideLoading();
                    // getErrorMsg builds the shown text from the throwable, since there is no
                    // response to parse here.
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        }catch (Exception e){
            LogActivity.logException(TAG,e);
        }
    }

    /**
     * Same flow as the city request, but for states, which are delivered through loadState before
     * loading is hidden.
     */
    @Override
    public void hitServerForGettingStates(String infoOn) {
        try{
            getApiInterface().getState( infoOn).enqueue(new Callback<StateBaseParameters>() {
                @Override
                public void onResponse(Call<StateBaseParameters> call, Response<StateBaseParameters> response) {
                    statusCode = response.code();
                    if(LogActivity.isUnauthorizedUser(statusCode)){
                        getMvpView().performUserLogout();
                    }else{
                        if (response.isSuccessful()) {
                            LogActivity.log(TAG, "Getting states is successful "+response.raw().request().url());
                            StateBaseParameters stateBaseParameters = response.body();
                            getMvpView().loadState(stateBaseParameters);
                            getMvpView().hideLoading();
                        } else {
                            LogActivity.log(TAG, "Error occured while getting cities ");
                            getMvpView().hideLoading();
                            getMvpView().showError(MetamugClient.parseError(response));
                        }
                    }
                }
                @Override
                public void onFailure(Call<StateBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of getting states");
                    try{
                        LogActivity.logException(TAG,t);
                    }catch (Exception e){
                        LogActivity.logException(TAG,e);
                    }
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        }catch (Exception e){
            // This catch logs only the exception's text, while the other methods pass the
            // exception itself to logException.
            LogActivity.log(TAG, "Exception occurred "+e.toString());
        }
    }

    /**
     * Sends the address object with the auth token through saveAddress3. It hides loading first,
     * then hands the reply to confirmSaveAddress.
     */
    @Override
    public void hitServerForSavingAddress(String auth_token, ProfileRequestNew profileRequestNew) {
        try{
            getApiInterface().saveAddress3( auth_token,profileRequestNew).enqueue(new Callback<AddressBaseParameters>() {
                @Override
                public void onResponse(Call<AddressBaseParameters> call, Response<AddressBaseParameters> response) {
                    statusCode = response.code();
                    if(LogActivity.isUnauthorizedUser(statusCode)){
                        getMvpView().performUserLogout();
                    }else{
                        if (response.isSuccessful()) {
                            LogActivity.log(TAG, "Address saving is successful "+response.raw().request().url());
                            AddressBaseParameters addressBaseParameters = response.body();
                            getMvpView().hideLoading();
                            getMvpView().confirmSaveAddress(addressBaseParameters);
                        } else {
                            LogActivity.log(TAG, "Error response occured while saving address ");
                            getMvpView().hideLoading();
                            getMvpView().showError(MetamugClient.parseError(response));
                        }
                    }
                }
                @Override
                public void onFailure(Call<AddressBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of saving address");
                    try{
                        LogActivity.logException(TAG,t);
                    }catch (Exception e){
                        LogActivity.logException(TAG,e);
                    }
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        }catch (Exception e){
            LogActivity.logException(TAG,e);
        }
    }

    /**
     * Fetches every saved address for the token and passes the reply to loadAllAddress after
     * hiding loading.
     */
    @Override
    public void hitServerToGetAllAddress(String auth_token) {
        try{
            getApiInterface().getAllAddress( auth_token).enqueue(new Callback<GetAllAddressBaseParameters>() {
                @Override
                public void onResponse(Call<GetAllAddressBaseParameters> call, Response<GetAllAddressBaseParameters> response) {
                    statusCode = response.code();
                    if(LogActivity.isUnauthorizedUser(statusCode)){
                        getMvpView().performUserLogout();
                    }else{
                        if (response.isSuccessful()) {
                            LogActivity.log(TAG, "Getting address is successful "+response.raw().request().url());
                            GetAllAddressBaseParameters getAllAddressBaseParameters = response.body();
                            getMvpView().hideLoading();
                            getMvpView().loadAllAddress(getAllAddressBaseParameters);
                        } else {
                            LogActivity.log(TAG, "Error response occured while getting all address");
                            getMvpView().hideLoading();
                            getMvpView().showError(MetamugClient.parseError(response));
                        }
                    }
                }
                @Override
                public void onFailure(Call<GetAllAddressBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of getting all addresses");
                    try{
                        LogActivity.logException(TAG,t);
                    }catch (Exception e){
                        LogActivity.logException(TAG,e);
                    }
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        }catch (Exception e){
            LogActivity.logException(TAG,e);
        }
    }

    /**
     * Saves profile fields without a picture. The success and error paths match the image variant,
     * and both end in confirmProfileSave.
     */
    @Override
    public void hitServerForSavingProfileWithoutImage(final String auth_token, final ProfileRequestParameters profileRequestParameters) {

        try{
            getApiInterface().profileWithoutImageMetamug2(auth_token, profileRequestParameters).enqueue(new Callback<ProfileRequestBaseParameters>() {
                @Override
                public void onResponse(Call<ProfileRequestBaseParameters> call, Response<ProfileRequestBaseParameters> response) {
                    statusCode = response.code();
                    if(LogActivity.isUnauthorizedUser(statusCode)){
                        getMvpView().performUserLogout();
                    }else{
                        if (response.isSuccessful()) {
                            LogActivity.log(TAG, "Profile saving without image is successful "+response.raw().request().url());
                            ProfileRequestBaseParameters profileRequestBaseParameters = response.body();
                            getMvpView().hideLoading();
                            getMvpView().confirmProfileSave(profileRequestBaseParameters);
                        } else {
                            LogActivity.log(TAG, "Error occured while saving profile without Image ");
                            getMvpView().hideLoading();
                            getMvpView().showError(MetamugClient.parseError(response));
                        }
                    }
                }
                @Override
                public void onFailure(Call<ProfileRequestBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of saving profile without images");
                    try{
                        LogActivity.logException(TAG,t);
                    }catch (Exception e){
                        LogActivity.logException(TAG,e);
                    }
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        }catch (Exception e){
            LogActivity.logException(TAG,e);
        }

    }

    /**
     * Sends the profile fields plus a multipart image part. The caller must build the part; the
     * presenter only forwards it.
     */
    @Override
    public void hitServerForSavingProfileWithImage(String auth_token, ProfileRequestParameters profileRequestParameters, MultipartBody.Part imagePart) {
        try{
            getApiInterface().profileWithImageMetamug(auth_token, profileRequestParameters, imagePart).enqueue(new Callback<ProfileRequestBaseParameters>() {
                @Override
                public void onResponse(Call<ProfileRequestBaseParameters> call, Response<ProfileRequestBaseParameters> response) {
                    statusCode = response.code();
                    if(LogActivity.isUnauthorizedUser(statusCode)){
                        // This is the only path that logs the unauthorized case before logging
                        // out.
                        LogActivity.log(TAG, "Unauthorized user");
                        getMvpView().performUserLogout();
                    }else{
                        if (response.isSuccessful()) {
                            LogActivity.log(TAG, "Profile saving with image is successful "+response.raw().request().url());
                            // Also writes directly to Android's Log at error level, in addition to
                            // the app's own logger.
                            Log.e("data","Profile saving with image is successful");
                            ProfileRequestBaseParameters profileRequestBaseParameters = response.body();
                            getMvpView().hideLoading();
                            getMvpView().confirmProfileSave(profileRequestBaseParameters);
                        } else {
                            LogActivity.log(TAG, "Error occured while saving profile with image ");
                            getMvpView().hideLoading();
                            getMvpView().showError(MetamugClient.parseError(response));
                        }
                    }
                }
                @Override
                public void onFailure(Call<ProfileRequestBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of saving profile with images ");
                    try{
                        LogActivity.logException(TAG,t);
                    }catch (Exception e){
                        LogActivity.logException(TAG,e);
                    }
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        }catch (Exception e){
            LogActivity.logException(TAG,e);
        }
    }

}
