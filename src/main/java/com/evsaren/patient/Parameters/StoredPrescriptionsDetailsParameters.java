/*
 * Gson target for one stored prescription: a note, sharing and delivery times, source and type,
 * partner and phone fields, an audio reference, an id, an order size and a nested list of
 * prescription images. Two fields, the selection flag and the selected id, carry no JSON
 * annotations and change through their setters rather than through named JSON keys. Instances
 * order by id, so a list of them sorts ascending.
 */
package com.evsaren.patient.Parameters;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StoredPrescriptionsDetailsParameters implements Comparable<StoredPrescriptionsDetailsParameters>{

    @SerializedName("patient_note")
    @Expose
    private String patientNote = "";

    @SerializedName("shared_on")
    @Expose
    private String sharedOn = "";

    @SerializedName("orderSource")
    @Expose
    private String orderSource = "";

    @SerializedName("partner_id")
    @Expose
    private String partnerId = "";

    @SerializedName("doctor_phone")
    @Expose
    private String doctorPhone = "";

    @SerializedName("delivered_on")
    @Expose
    private String deliveredOn = "";

    @SerializedName("phone_number")
    @Expose
    private String phoneNumber = "";

    @SerializedName("audio")
    @Expose
    private String audio = "";

    /**
     * Defaults to 0 rather than null, so compareTo works when the key is absent. An explicit JSON
     * null still leaves it null.
     */
    @SerializedName("id")
    @Expose
    private Integer id = 0 ;

    @SerializedName("order_type")
    @Expose
    private String orderType = "";

    /**
     * Empty list by default. setPrescription replaces it with the caller's reference, not a copy.
     */
    @SerializedName("prescription")
    @Expose
    private List<PrescriptionImagesParameters> prescription = new ArrayList<>() ;

    /**
     * The key is spelled orderSize in camel case, unlike the underscore keys around it, and Gson
     * matches keys by exact spelling.
     */
    @SerializedName("orderSize")
    @Expose
    private Integer orderSize = 0;

    private boolean isSelected;

    /**
     * Same exclusion rule as isSelected. Starts at 0.
     */
    private int selectedId;

    public String getAudio() {
        return audio;
    }

    public String getDeliveredOn() {
        return deliveredOn;
    }

    public String getDoctorPhone() {
        return doctorPhone;
    }

    public Integer getId() {
        return id;
    }

    public Integer getOrderSize() {
        return orderSize;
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

    public int getSelectedId() {
        return selectedId;
    }

    public String getSharedOn() {
        return sharedOn;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setDeliveredOn(String deliveredOn) {
        this.deliveredOn = deliveredOn;
    }

    public void setDoctorPhone(String doctorPhone) {
        this.doctorPhone = doctorPhone;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOrderSize(Integer orderSize) {
        this.orderSize = orderSize;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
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

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setSharedOn(String sharedOn) {
        this.sharedOn = sharedOn;
    }


    @Override
    public int compareTo(@NonNull StoredPrescriptionsDetailsParameters o) {
        // Orders ascending by id: ids 12 and 5 give a positive result, so 5 sorts first. A null id
        // on either side throws NullPointerException on unboxing.
        return this.id.compareTo(o.getId());
    }
}
