/*
 * Fetches one prescription from the server by timestamp and id and passes the outcome to the
 * attached view. The request runs asynchronously through Retrofit. Its callbacks log the user out
 * on an unauthorized status, deliver the parsed body on success, and otherwise hide loading and
 * show an error message.
 */
package com.evsaren.patient.displayprescriptions;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.RxHistoryBaseParameters;
import com.evsaren.patient.baseactivity.BasePresenter;
import com.evsaren.patient.client.MetamugClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DisplayPrescriptionsPresenter<V extends DisplayPrescriptionsMvpView> extends BasePresenter<V> implements DisplayPrescriptionsMvpPresenter<V> {

     /**
      * Code of the latest response, overwritten by each call's onResponse.
      */
     private int statusCode = 0;
    private static String TAG=DisplayPrescriptionsPresenter.class.getSimpleName();
    @Override
    public void hitServerForGettingPrescriptions(String prescriptionTimeStamp, String prescriptionId)
    {
         try
         {
             // Each callback branch below calls getMvpView() without a null check.
             Call<RxHistoryBaseParameters> call = getApiInterface().getSinglePrescriptionByPtp(prescriptionTimeStamp,prescriptionId);
             call.enqueue(new Callback<RxHistoryBaseParameters>()
             {
                 @Override
                 public void onResponse(Call<RxHistoryBaseParameters> call, Response<RxHistoryBaseParameters> response)
                 {
                     statusCode = response.code();
                     // This check runs before isSuccessful, so an unauthorized status takes the
                     // logout path and hideLoading is not called there.
                     if (LogActivity.isUnauthorizedUser( statusCode))
                     {
                         // Unauthorized response: log the user out
                         getMvpView().performUserLogout();
                     }
                     else if (response.isSuccessful())
                     {
                         RxHistoryBaseParameters rxHistoryBaseParameters = response.body();
                         // The body is handed to the view before the loading indicator is hidden.
                         getMvpView().loadUniquePrescription(rxHistoryBaseParameters);
                         getMvpView().hideLoading();
                     }
                     else
                     {
                         LogActivity.log(TAG, "Error occured while getting prescriptions by ptpid");
                         getMvpView().hideLoading();
                         getMvpView().showError(MetamugClient.parseError(response));
                     }
                 }

                 @Override
                 public void onFailure(Call<RxHistoryBaseParameters> call, Throwable t)
                 {
                     LogActivity.log(TAG,"On failed of getting prescriptions by ptp id");
                     try
                     {
                         LogActivity.logException(TAG,t);
                     }
                     catch (Exception ex)
                     {
                         LogActivity.logException(TAG,ex);
                     }
                     getMvpView().hideLoading();
                     // onFailure covers calls that produced no HTTP response, such as network
                     // errors; MetamugClient turns the Throwable into the message shown.
                     getMvpView().showError(MetamugClient.getErrorMsg(t));
                 }
             });
         }
         catch (Exception e)
         {
             // Only exceptions raised while building or enqueueing the call land here; the
             // callbacks run later, outside this try.
             LogActivity.logException(TAG,e);

         }

    }
}
