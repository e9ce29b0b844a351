/*
 * Declares the presenter call that requests one prescription by its timestamp and id.
 */
package com.evsaren.patient.displayprescriptions;

import com.evsaren.patient.baseactivity.MvpPresenter;

public interface DisplayPrescriptionsMvpPresenter<V extends DisplayPrescriptionsMvpView> extends MvpPresenter<V> {
     void hitServerForGettingPrescriptions(String prescriptionTimeStamp,String prescriptionId);
}
