/*
 * Each hitServer method enqueues one Retrofit call from getApiInterface and reports the result to
 * the attached view. New and repeated orders share orderCallback, so both end in orderResponse or
 * an error. Each callback checks for an unauthorized code first, then for success, then handles
 * other failures, and hides loading in every branch except logout. An exception thrown while
 * building or enqueuing a call is only logged, and the view is not told.
 */
package com.evsaren.patient.prescriptionnotesandaddress;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.GetAllAddressBaseParameters;
import com.evsaren.patient.Parameters.PartnerDataBaseParameters;
import com.evsaren.patient.Parameters.PrescriptionUploadBaseParameters;
import com.evsaren.patient.baseactivity.BasePresenter;
import com.evsaren.patient.client.MetamugClient;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the notes and address screen: the saved addresses, the partner's details, and the
 * order itself, new (with the zipped prescription) or repeated. An unauthorized status logs the
 * user out; any other failure hides loading and shows the error.
 */
public class PrescriptionNotesAndAddressPresenter<V extends PrescriptionNotesAndAddressMvpView> extends BasePresenter<V>
        implements PrescriptionNotesAndAddressMvpPresenter<V> {

    private static String TAG = "PrescriptionNotesAndAddressPresenter";

    /**
     * The file part and the four RequestBody values go as multipart fields. The token is passed
     * through as given.
     */
    @Override
    public void hitServerToGenerateorder(String token, MultipartBody.Part file, RequestBody deliveryType, RequestBody partnerid, RequestBody note, RequestBody addressID) {
        // Nothing here starts loading. Callers show it before calling, and the callback hides it.
        try {
            getApiInterface().uploadPrescription2(token, file, deliveryType, partnerid, note, addressID).enqueue(orderCallback);
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    @Override
    public void hitServerToRepeatOrder(String accessToken, RequestBody deliveryType, RequestBody partnerId, RequestBody note, RequestBody orderId, RequestBody addressId) {
        try {
            getApiInterface().repeatOrder(accessToken, deliveryType, partnerId, note, orderId, addressId).enqueue(orderCallback);
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    /**
     * A single callback object serves both order requests. It holds no state of its own, so two
     * orders in flight do not share any data through it. It is set when the presenter is
     * constructed, before either order method can use it.
     */
    private final Callback<PrescriptionUploadBaseParameters> orderCallback = new Callback<PrescriptionUploadBaseParameters>() {
        @Override
        public void onResponse(Call<PrescriptionUploadBaseParameters> call, Response<PrescriptionUploadBaseParameters> response) {
            // On an unauthorized code, the view logs out and this branch does not hide loading.
            if (LogActivity.isUnauthorizedUser(response.code())) {
                getMvpView().performUserLogout();
            } else if (response.isSuccessful()) {
                LogActivity.log(TAG, "Placing order is successful " + response.raw().request().url());
                // A successful code with no content gives a null body, and that null is passed to
                // the view as it is.
                getMvpView().orderResponse(response.body());
                // Here the result reaches the view before loading is hidden, the reverse of the
                // order used in the two fetches below.
                getMvpView().hideLoading();
            } else {
                LogActivity.log(TAG, "Error occured while placing order");
                getMvpView().hideLoading();
                // The error reply is passed to MetamugClient.parseError, and its result is what
                // the view shows.
                getMvpView().showError(MetamugClient.parseError(response));
            }
        }

        @Override
        public void onFailure(Call<PrescriptionUploadBaseParameters> call, Throwable t) {
            LogActivity.log(TAG, "On failed of placing order");
            LogActivity.logException(TAG, t);
            getMvpView().hideLoading();
            // Network errors, and failures while building the request or converting the reply,
            // come here. The message shown is derived from the throwable.
            getMvpView().showError(MetamugClient.getErrorMsg(t));
        }
    };

    @Override
    public void hitServerToGetAllAddress(String accessToken) {
        try {
            getApiInterface().getAllAddress(accessToken).enqueue(new Callback<GetAllAddressBaseParameters>() {
                @Override
                public void onResponse(Call<GetAllAddressBaseParameters> call, Response<GetAllAddressBaseParameters> response) {
                    if (LogActivity.isUnauthorizedUser(response.code())) {
                        getMvpView().performUserLogout();
                    } else if (response.isSuccessful()) {
                        LogActivity.log(TAG, "Getting address is successful " + response.raw().request().url());
                        // Loading is hidden before loadAllAddress runs.
                        getMvpView().hideLoading();
                        // A successful reply with an empty body passes null to loadAllAddress.
                        getMvpView().loadAllAddress(response.body());
                    } else {
                        LogActivity.log(TAG, "Error occured while getting all address");
                        getMvpView().hideLoading();
                        getMvpView().showError(MetamugClient.parseError(response));
                    }
                }

                @Override
                public void onFailure(Call<GetAllAddressBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of getting all addresses");
                    LogActivity.logException(TAG, t);
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        } catch (Exception e) {
            // As with the order methods, an exception is logged and the view gets nothing.
            LogActivity.logException(TAG, e);
        }
    }

    @Override
    public void hitServerForFetchingPartnerDetails(String accessToken, String partnerid, String partnerType) {
        try {
            // The partner id and type are sent as plain strings, unlike the order calls, which
            // wrap their values in RequestBody parts.
            getApiInterface().getPartnerDetails(accessToken, partnerid, partnerType).enqueue(new Callback<PartnerDataBaseParameters>() {
                @Override
                public void onResponse(Call<PartnerDataBaseParameters> call, Response<PartnerDataBaseParameters> response) {
                    if (LogActivity.isUnauthorizedUser(response.code())) {
                        getMvpView().performUserLogout();
                    } else if (response.isSuccessful()) {
                        LogActivity.log(TAG, "Partner details fetch is successful " + response.raw().request().url());
                        getMvpView().hideLoading();
                        // The partner details body goes to the view unchanged, and may be null on
                        // a reply with no content.
                        getMvpView().loadPartnerDetails(response.body());
                    } else {
                        LogActivity.log(TAG, "Error occured while fetching partner details");
                        getMvpView().hideLoading();
                        getMvpView().showError(MetamugClient.parseError(response));
                    }
                }

                @Override
                public void onFailure(Call<PartnerDataBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG, "On failed of fetching partner details");
                    LogActivity.logException(TAG, t);
                    getMvpView().hideLoading();
                    getMvpView().showError(MetamugClient.getErrorMsg(t));
                }
            });
        } catch (Exception e) {
            // A failure to build or enqueue the request is only logged, and loadPartnerDetails is
            // never called.
            LogActivity.logException(TAG, e);
        }
    }
}
