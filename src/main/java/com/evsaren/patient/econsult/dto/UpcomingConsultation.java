/*
 * Holds one upcoming consultation as Gson reads it from or writes it to JSON, with every field
 * tagged @Expose and @SerializedName under the same key as its Java name. Gson fills the fields by
 * reflection, so the setters matter only to code that builds or edits an instance by hand. Getters
 * and setters pass values through unchanged, with no checks and no derived state. toString prints
 * most fields but leaves out doctor, consultationBookedDate and lastModifiedDate.
 */
package com.evsaren.patient.econsult.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpcomingConsultation {
    @Expose
    @SerializedName("patientNotes")
    private String patientNotes;

    /**
     * Stays null when the JSON has no "attachments" key, so callers iterating it need a null
     * check.
     */
    @Expose
    @SerializedName("attachments")
    private List<MMAttachment> attachments;

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("patient")
    private MMPatient patient;

    /**
     * Dates are kept as raw JSON strings and never parsed here, so any date comparison has to
     * parse them first.
     */
    @Expose
    @SerializedName("consultDate")
    private String consultDate;

    @Expose
    @SerializedName("consultExpiry")
    private String consultExpiry;

    @Expose
    @SerializedName("patientChatUrl")
    private String patientChatUrl;

    @Expose
    @SerializedName("doctorChatUrl")
    private String doctorChatUrl;

    @Expose
    @SerializedName("pmsUrl")
    private String pmsUrl;

    @Expose
    @SerializedName("billId")
    private String billId;

    /**
     * Boxed Long, so an absent or null "paymentSettled" leaves null, and unboxing it into a long
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("paymentSettled")
    private Long paymentSettled;

    @Expose
    @SerializedName("updatedStatus")
    private String updatedStatus;

    @Expose
    @SerializedName("objStatus")
    private String objStatus;

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Fees arrive as text rather than a number, so arithmetic needs an explicit parse that can
     * fail on malformed input.
     */
    @Expose
    @SerializedName("fees")
    private String fees;

    /**
     * Nested object that Gson builds with the same field-by-field rules from the "doctor" JSON
     * object.
     */
    @Expose
    @SerializedName("doctor")
    private EConsultDoctorDetail doctor;

    @Expose
    @SerializedName("consultationBookedDate")
    private String consultationBookedDate;

    @Expose
    @SerializedName("lastModifiedDate")
    private String lastModifiedDate;

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this
     * object.
     */
    public List<MMAttachment> getAttachments() {
        return attachments;
    }

    public String getBillId() {
        return billId;
    }

    public String getCode() {
        return code;
    }

    public String getConsultDate() {
        return consultDate;
    }

    public String getConsultExpiry() {
        return consultExpiry;
    }

    public String getConsultationBookedDate() {
        return consultationBookedDate;
    }

    public EConsultDoctorDetail getDoctor() {
        return doctor;
    }

    public String getDoctorChatUrl() {
        return doctorChatUrl;
    }

    public String getFees() {
        return fees;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public String getObjStatus() {
        return objStatus;
    }

    public MMPatient getPatient() {
        return patient;
    }

    public String getPatientChatUrl() {
        return patientChatUrl;
    }

    public String getPatientNotes() {
        return patientNotes;
    }

    /**
     * May return null when the JSON had no value for this key.
     */
    public Long getPaymentSettled() {
        return paymentSettled;
    }

    public String getPmsUrl() {
        return pmsUrl;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedStatus() {
        return updatedStatus;
    }

    public void setAttachments(List<MMAttachment> attachments) {
        this.attachments = attachments;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConsultDate(String consultDate) {
        this.consultDate = consultDate;
    }

    public void setConsultExpiry(String consultExpiry) {
        this.consultExpiry = consultExpiry;
    }

    public void setConsultationBookedDate(String consultationBookedDate) {
        this.consultationBookedDate = consultationBookedDate;
    }

    public void setDoctor(EConsultDoctorDetail doctor) {
        this.doctor = doctor;
    }

    public void setDoctorChatUrl(String doctorChatUrl) {
        this.doctorChatUrl = doctorChatUrl;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setObjStatus(String objStatus) {
        this.objStatus = objStatus;
    }

    public void setPatient(MMPatient patient) {
        this.patient = patient;
    }

    public void setPatientChatUrl(String patientChatUrl) {
        this.patientChatUrl = patientChatUrl;
    }

    public void setPatientNotes(String patientNotes) {
        this.patientNotes = patientNotes;
    }

    public void setPaymentSettled(Long paymentSettled) {
        this.paymentSettled = paymentSettled;
    }

    public void setPmsUrl(String pmsUrl) {
        this.pmsUrl = pmsUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedStatus(String updatedStatus) {
        this.updatedStatus = updatedStatus;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes while lists, nested objects and the Long are
        // printed bare, so a null string shows as 'null' and a null object as null.
        return "UpcomingConsultation{" +
                "patientNotes='" + patientNotes + '\'' +
                ", attachments=" + attachments +
                ", code='" + code + '\'' +
                ", patient=" + patient +
                ", consultDate='" + consultDate + '\'' +
                ", consultExpiry='" + consultExpiry + '\'' +
                ", patientChatUrl='" + patientChatUrl + '\'' +
                ", doctorChatUrl='" + doctorChatUrl + '\'' +
                ", pmsUrl='" + pmsUrl + '\'' +
                ", billId='" + billId + '\'' +
                ", paymentSettled=" + paymentSettled +
                ", updatedStatus='" + updatedStatus + '\'' +
                ", objStatus='" + objStatus + '\'' +
                ", type='" + type + '\'' +
                ", fees='" + fees + '\'' +
                '}';
    }
}
