/*
 * Gson target for one prescription history entry: the doctor's number and name, when it was
 * shared, its source, an audio reference and an id. It also holds nested lists of prescription
 * images and partner details, which Gson fills from arrays in the same JSON object. Every field
 * starts as an empty string or empty list, so keys absent from the reply read back as empty rather
 * than null.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RxHistoryDetailsParameters {

    @SerializedName("doctor_number")
    @Expose
    private String doctorNumber = "";

    @SerializedName("shared_on")
    @Expose
    private String sharedOn = "";

    @SerializedName("orderSource")
    @Expose
    private String orderSource = "";

    @SerializedName("audio")
    @Expose
    private String audio = "";

    @SerializedName("ptp_id")
    @Expose
    private String ptpId = "";

    @SerializedName("prescription")
    @Expose
    private List<PrescriptionImagesParameters> prescription = new ArrayList<>();

    /**
     * JSON key partners maps to this list. Because the field name differs from the key, renaming
     * the field needs no JSON change, but changing the key does.
     */
    @SerializedName("partners")
    @Expose
    private List<PartnerDetailsParameters> partnerDetailsParametersList = new ArrayList<>();

    /**
     * The plain JSON key name feeds the doctorName field.
     */
    @SerializedName("name")
    @Expose
    private String doctorName = "";


    public String getAudio() {
        return audio;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorNumber() {
        return doctorNumber;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public List<PartnerDetailsParameters> getPartnerDetailsParametersList() {
        return partnerDetailsParametersList;
    }

    public List<PrescriptionImagesParameters>  getPrescription () {
        return prescription;
    }

    public String getPtpId() {
        return ptpId;
    }

    public String getSharedOn() {
        return sharedOn;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDoctorNumber(String doctorNumber) {
        this.doctorNumber = doctorNumber;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    /**
     * Stores the caller's list reference as is, so later edits to that list show through
     * getPartnerDetailsParametersList.
     */
    public void setPartnerDetailsParametersList(List<PartnerDetailsParameters> partnerDetailsParametersList) {
        this.partnerDetailsParametersList = partnerDetailsParametersList;
    }

    public void setPrescription(List<PrescriptionImagesParameters> prescription) {
        this.prescription = prescription;
    }

    public void setPtpId(String ptpId) {
        this.ptpId = ptpId;
    }

    public void setSharedOn(String sharedOn) {
        this.sharedOn = sharedOn;
    }
}
