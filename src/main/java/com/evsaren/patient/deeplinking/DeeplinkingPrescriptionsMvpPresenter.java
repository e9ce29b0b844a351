/*
 * Presenter contract for deep-linked prescriptions: fetch one prescription by ptp id and mobile
 * number.
 */
package com.evsaren.patient.deeplinking;

import com.evsaren.patient.baseactivity.MvpPresenter;

public interface DeeplinkingPrescriptionsMvpPresenter<V extends DeeplinkingPrescriptionsMvpView> extends MvpPresenter<V> {

    void hitServerForGettingPrescriptions(String ptpId, String mobNumber);
}
