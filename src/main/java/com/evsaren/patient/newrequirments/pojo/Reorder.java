/*
 * Plain holder for reorder fields: lead id, notes, order type, partner id and patient user id. It
 * has no serialization annotations, so any JSON mapping uses the field names.
 */
package com.evsaren.patient.newrequirments.pojo;

public class Reorder {
    /**
     * Long, while partnerId is a String. Callers must convert each one to its own type.
     */
    private Long leadId;
    private String notes;
    private String orderType;
    private String partnerId;
    private Long patientUserId;

    public Long getLeadId() {
        return leadId;
    }

    public String getNotes() {
        return notes;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public Long getPatientUserId() {
        return patientUserId;
    }

    public void setLeadId(Long leadId) {
        this.leadId = leadId;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPatientUserId(Long patientUserId) {
        this.patientUserId = patientUserId;
    }
}
