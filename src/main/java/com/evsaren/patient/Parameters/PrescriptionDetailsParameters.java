/*
 * Gson mapping of one prescription record. It holds the images, optional audio, a patient note,
 * shared and delivered times, order source and type, a partner id, a doctor phone, a phone number
 * and the record id. Images nest two levels deep: prescription is a list of
 * PrescriptionImagesParameters, and each of those holds a list of PrescriptionImageUrl with a url
 * and an order source. Most string fields start empty and the id starts at 0, so missing keys keep
 * those values.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrescriptionDetailsParameters {


    /**
     * There is no default here, so this is null when the prescription key is absent, and the same
     * holds for prescriptionAudio below. Check it before walking into getImages.
     */
    @SerializedName("prescription")
    @Expose
    private List<PrescriptionImagesParameters> prescription;

    @SerializedName("prescription_audio")
    @Expose
    private String prescriptionAudio;

    @SerializedName("patient_note")
    @Expose
    private String patientNote = "";

    @SerializedName("shared_on")
    @Expose
    private String sharedOn = "";

    @SerializedName("orderSource")
    @Expose
    private String orderSource = "";

    /**
     * Typed as String, so Gson reads a JSON number such as 15 here as the text "15".
     */
    @SerializedName("partner_id")
    @Expose
    private  String partnerId = "";

    @SerializedName("delivered_on")
    @Expose
    private  String deliveredOn = "";

    @SerializedName("doctor_phone")
    @Expose
    private  String doctorPhone = "";

    @SerializedName("phone_number")
    @Expose
    private  String phoneNumber = "";

    /**
     * Mapped from the JSON key id. It starts at 0, so a record with no id reads as 0 rather than
     * null.
     */
    @SerializedName("id")
    @Expose
    private Integer prescription_id = 0;

    @SerializedName("order_type")
    @Expose
    private String orderType = "";

    public String getDeliveredOn() {
        return deliveredOn;
    }

    public String getDoctorPhone() {
        return doctorPhone;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPatientNote() {
        return patientNote;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public List<PrescriptionImagesParameters> getPrescription() {
        return prescription;
    }

    public String getPrescriptionAudio() {
        return prescriptionAudio;
    }

    public Integer getPrescription_id() {
        return prescription_id;
    }

    public String getSharedOn() {
        return sharedOn;
    }

    public void setDeliveredOn(String deliveredOn) {
        this.deliveredOn = deliveredOn;
    }

    /**
     * Stores the given value in doctorPhone, even though the parameter is named doctorNumber.
     */
    public void setDoctorPhone(String doctorNumber) {
        this.doctorPhone = doctorNumber;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPartnerId(String partner_id) {
        this.partnerId = partner_id;
    }

    public void setPatientNote(String patientNote) {
        this.patientNote = patientNote;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPrescription(List<PrescriptionImagesParameters> prescription) {
        this.prescription = prescription;
    }

    public void setPrescriptionAudio(String prescriptionAudio) {
        this.prescriptionAudio = prescriptionAudio;
    }

    public void setPrescription_id(Integer prescription_id) {
        this.prescription_id = prescription_id;
    }

    public void setSharedOn(String sharedOn) {
        this.sharedOn = sharedOn;
    }
}
