/*
 * View contract the deep-link presenter calls back into: getUniquePrescription starts a lookup,
 * and loadUniquePrescription receives the server's parsed reply.
 */
package com.evsaren.patient.deeplinking;

import com.evsaren.patient.Parameters.RxHistoryBaseParameters;
import com.evsaren.patient.baseactivity.MvpView;

public interface DeeplinkingPrescriptionsMvpView extends MvpView {

    void getUniquePrescription(String ptpId, String mobNo);

    void loadUniquePrescription(RxHistoryBaseParameters rxHistoryBaseParameters);
}
