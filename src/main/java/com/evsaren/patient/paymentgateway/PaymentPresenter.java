/*
 * Sends the payment screen's two requests asynchronously through Retrofit and routes each answer
 * back to the attached view. Both methods enqueue the call with a JSON content type and the given
 * auth token. In the callback each one then logs the user out, reports success, or hides loading
 * and shows an error. Order creation notifies the view through onResponseSuccessful, while saving
 * payment details only logs its success. The statusCode field is written by whichever callback
 * runs last, so the two calls share it.
 */
package com.evsaren.patient.paymentgateway;

import com.evsaren.patient.APIInterface;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.baseactivity.BasePresenter;
import com.evsaren.patient.client.MetamugClient;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.newrequirments.pojo.CallingResponse;
import com.evsaren.patient.paymentgateway.dto.PaymentDetailRequest;
import com.evsaren.patient.paymentgateway.dto.PlaceOrderRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentPresenter<V extends PaymentMvpView>
        extends BasePresenter<V>
        implements PaymentMvpPresenter<V> {

    private static String TAG = "PaymentPresenter";

    /**
     * Holds the HTTP code of the most recent response from either call; it stays zero until a
     * response arrives.
     */
    private int statusCode = 0;

    @Override
    public void hitServerForCreatingOrder(String authToken, PlaceOrderRequest placeOrderRequest) {
        // Only exceptions raised while building or enqueuing the call reach this catch; the
        // callbacks run later and are not covered by it.
        try{
            // Builds the service from MetamugClientNew here, whereas saving payment details goes
            // through getApiInterfaceNew from the base presenter.
            MetamugClientNew.getClient()
                    .create(APIInterface.class)
                    .createOrderInRazorPay("application/json", authToken, placeOrderRequest)
                    .enqueue(new Callback<CallingResponse>() {
                        @Override
                        public void onFailure(Call<CallingResponse> call, Throwable e) {
                            // Logging is wrapped so that a failure while logging cannot stop the
                            // loading indicator from being hidden and the error from being shown.
                            try{
                                LogActivity.logException(TAG,e);
                            } catch (Exception ex){
                                LogActivity.logException(TAG,ex);
                            }
                            getMvpView().hideLoading();
                            getMvpView().showError(MetamugClient.getErrorMsg(e));
                        }

                        @Override
                        public void onResponse(Call<CallingResponse> call,
                                               Response<CallingResponse> response) {
                            statusCode = response.code();
                            // Checked before isSuccessful, so a code that
                            // LogActivity.isUnauthorizedUser accepts ends in logout, and neither
                            // success nor error reaches the view.
                            if(LogActivity.isUnauthorizedUser(statusCode)){
                                getMvpView().performUserLogout();
                            }else if (response.isSuccessful()) {
                                LogActivity.log(TAG, "Getting placedOrder response is successful " + response.raw().request().url());
                                CallingResponse callingResponse = response.body();
                                // Success needs both a 2xx HTTP code and a body status of
                                // "success" in any letter case, so "SUCCESS" also matches; a 200
                                // with status "failed" takes the error branch.
                                if(callingResponse.getStatus().equalsIgnoreCase("success")){
                                    // The server's message is passed on to the view unchanged.
                                    getMvpView().onResponseSuccessful(callingResponse.getMessage());
                                } else{
                                    getMvpView().showError(MetamugClientNew.parseError(response));
                                }
                            } else {
                                LogActivity.log(TAG, "Error occurred while creating order");
                                getMvpView().hideLoading();
                                getMvpView().showError(MetamugClient.parseError(response));
                            }
                        }
                    });
        }catch(Exception e){
            LogActivity.logException(TAG,e);
        }
    }

    @Override
    public void hitServerForSavingPaymentInfo(String authToken, PaymentDetailRequest paymentDetailRequest) {
        try{
            getApiInterfaceNew()
                    .savePaymentDetail("application/json", authToken, paymentDetailRequest)
                    .enqueue(new Callback<CallingResponse>() {
                        @Override
                        public void onFailure(Call<CallingResponse> call, Throwable e) {
                            try{
                                LogActivity.logException(TAG,e);
                            } catch (Exception ex){
                                LogActivity.logException(TAG,ex);
                            }
                            getMvpView().hideLoading();
                            getMvpView().showError(MetamugClient.getErrorMsg(e));
                        }

                        @Override
                        public void onResponse(Call<CallingResponse> call,
                                               Response<CallingResponse> response) {
                            statusCode = response.code();
                            if(LogActivity.isUnauthorizedUser(statusCode)){
                                getMvpView().performUserLogout();
                            }else if (response.isSuccessful()) {
                                // A successful save calls nothing on the view; only this log line
                                // records it.
                                LogActivity.log(TAG, "PaymentDetail successfully saved " + response.raw().request().url());
                            } else {
                                LogActivity.log(TAG, "Error occurred while saving paymentDetail");
                                // Loading is hidden before the error is shown, in the same order
                                // as the order-creation path.
                                getMvpView().hideLoading();
                                getMvpView().showError(MetamugClient.parseError(response));
                            }
                        }
                    });
        }catch(Exception e){
            LogActivity.logException(TAG,e);
        }
    }
}
