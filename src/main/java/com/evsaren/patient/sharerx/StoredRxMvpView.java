/*
 * View contract that receives loaded prescription data and can start a fetch using an access
 * token.
 */
package com.evsaren.patient.sharerx;

import com.evsaren.patient.Parameters.PrescriptionsBaseParameters;
import com.evsaren.patient.baseactivity.MvpView;

public interface StoredRxMvpView extends MvpView {

    void loadPrescriptionDetails(PrescriptionsBaseParameters res);

    void getAllPrescriptions(String accessToken);
}
