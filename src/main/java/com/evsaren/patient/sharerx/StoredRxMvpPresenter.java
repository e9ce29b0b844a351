/*
 * Presenter contract through which a stored-prescriptions view asks for its prescriptions to be
 * fetched.
 */
package com.evsaren.patient.sharerx;

import com.evsaren.patient.baseactivity.MvpPresenter;

public interface StoredRxMvpPresenter<V extends  StoredRxMvpView> extends MvpPresenter<V> {

    void hitServerForGettingPrescriptions(String accessToken);

}
