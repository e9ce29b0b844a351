/*
 * Presenter contract for the stored-prescriptions screen: request one prescription by id using an
 * access token.
 */
package com.evsaren.patient.displaystoredprescriptions;

import com.evsaren.patient.baseactivity.MvpPresenter;

public interface DisplayStoredPrescriptionsMvpPresenter<V extends DisplayStoredPrescriptionsMvpView> extends MvpPresenter<V> {
    void hitServerForGettingStoredPrescriptions(String token, int prescriptionID);
}
