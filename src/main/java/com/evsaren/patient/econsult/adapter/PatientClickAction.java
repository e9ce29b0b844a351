/*
 * Callbacks that a host implements to react to a tapped patient card or a cancel button.
 */
package com.evsaren.patient.econsult.adapter;

import com.evsaren.patient.econsult.MmPatient;

public interface PatientClickAction {
    public void patientCardClick(MmPatient patient);
    public void cancelButtonClick(int position, String recordType);
}
