/*
 * View contract: the screen starts a lookup by token and prescription id and later receives the
 * parsed server response.
 */
package com.evsaren.patient.displaystoredprescriptions;

import com.evsaren.patient.Parameters.StoredPrescriptionsBaseParameters;
import com.evsaren.patient.baseactivity.MvpView;

public interface DisplayStoredPrescriptionsMvpView extends MvpView {
    void getUniquePrescription(String token, int prescriptionID);
    void loadUniquePrescription(StoredPrescriptionsBaseParameters storedPrescriptionsBaseParameters);
}
