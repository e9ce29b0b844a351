/*
 * Requests one stored prescription by id through the Retrofit API interface and reports the result
 * to the attached view on the callback. An unauthorized status code logs the user out. A
 * successful response passes its body to loadUniquePrescription and then hides the loading dialog.
 * Other HTTP errors and network failures hide the dialog and show an error message taken from the
 * response or the throwable. The call is enqueued, so hitServerForGettingStoredPrescriptions
 * returns before any of these callbacks run.
 */
package com.evsaren.patient.displaystoredprescriptions;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.StoredPrescriptionsBaseParameters;
import com.evsaren.patient.baseactivity.BasePresenter;
import com.evsaren.patient.client.MetamugClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DisplayStoredPrescriptionsPresenter<V extends DisplayStoredPrescriptionsMvpView> extends BasePresenter<V> implements DisplayStoredPrescriptionsMvpPresenter<V> {

    private static String TAG="DisplayStoredPrescriptionsPresenter";
    /**
     * Overwritten by each response; it holds the code of the latest one.
     */
    private int statusCode=0;
    @Override
    public void hitServerForGettingStoredPrescriptions(String token, int prescriptionID) {
        try {
            Call<StoredPrescriptionsBaseParameters> storedPrescriptionsCall=getApiInterface().getPrescriptionById(token,prescriptionID);
            storedPrescriptionsCall.enqueue(new Callback<StoredPrescriptionsBaseParameters>() {
                @Override
                public void onResponse(Call<StoredPrescriptionsBaseParameters> call, Response<StoredPrescriptionsBaseParameters> response) {
                    statusCode=response.code();
                    // Checked before isSuccessful, so an unauthorized code goes straight to logout
                    // and this branch does not hide the dialog.
                    if(LogActivity.isUnauthorizedUser(statusCode)){
                        getMvpView().performUserLogout();
                    }else {
                        if(response.isSuccessful()){
                            StoredPrescriptionsBaseParameters storedPrescriptionsBaseParameters=response.body();
                            // The view is filled before hideLoading; the view's own method also
                            // hides the dialog, so both calls are needed only for the isShowing
                            // check to absorb.
                            getMvpView().loadUniquePrescription(storedPrescriptionsBaseParameters);
                            getMvpView().hideLoading();
                        }else {
                            LogActivity.log(TAG,"Error occured while getting stored prescriptions by prescriptionid");
                            getMvpView().hideLoading();
                            getMvpView().showError(MetamugClient.parseError(response));
                        }
                    }
                }

                @Override
                public void onFailure(Call<StoredPrescriptionsBaseParameters> call, Throwable t) {
                    LogActivity.log(TAG,"On failed of getting stored prescriptions by prescription id");
                    // Logging the throwable is itself guarded so that a logging exception cannot
                    // skip the hideLoading and showError calls below.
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
            // Exceptions raised while building or enqueuing the call are logged here, and no view
            // method is called.
            LogActivity.logException(TAG,e);
        }
    }
}
