/*
 * View callbacks for this screen: one asks for a single prescription, and the other receives its
 * loaded result.
 */
package com.evsaren.patient.displayprescriptions;

import com.evsaren.patient.Parameters.RxHistoryBaseParameters;
import com.evsaren.patient.baseactivity.MvpView;

public interface DisplayPrescriptionsMvpView extends MvpView {
   void getUniquePrescription(String prescriptionTimeStamp, String prescriptionId);
   void loadUniquePrescription(RxHistoryBaseParameters rxHistoryBaseParameters);
}
