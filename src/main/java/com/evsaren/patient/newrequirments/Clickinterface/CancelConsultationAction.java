package com.evsaren.patient.newrequirments.Clickinterface;

/**
 * Cancellation callback with a message, a type and three more values, all passed as strings.
 */
public interface CancelConsultationAction {
    public void cancelConsulttaion(String msg, String type, String ApntmtId, String rqstID, String details);

}
