/*
 * View callbacks for the home screen: one receives the patient's healthcare records, the other the
 * provider search response.
 */
package com.evsaren.patient.newrequirments.fragment;

import com.evsaren.patient.baseactivity.MvpView;
import com.evsaren.patient.newrequirments.healthcare.PatientHealthcareData;
import com.evsaren.patient.newrequirments.pojo.CallingResponse;

public interface HomeMvpView extends MvpView {

    void loadPatientHealthcareRecords(PatientHealthcareData data);
    void searchApiSuccess(CallingResponse response);

}
