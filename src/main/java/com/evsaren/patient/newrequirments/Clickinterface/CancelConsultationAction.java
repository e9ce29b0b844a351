package com.evsaren.patient.newrequirments.Clickinterface;

/**
 * Cancellation callback with a doctor user id, a patient user id and three more values, all passed as strings.
 */
public interface CancelConsultationAction {
    public void cancelConsulttaion(String doctorUserId, String patientUserId, String eConsultationId, String confirmedEconsultTime, String doctorName);

}
