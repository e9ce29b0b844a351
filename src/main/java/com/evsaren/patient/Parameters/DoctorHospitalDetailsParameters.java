/*
 * Gson model of one doctor or clinic entry: identifier and contact strings plus a nested
 * PartnerDataElements address read from the address key.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorHospitalDetailsParameters {

    /**
     * Has no initialiser, so getAddress returns null whenever the JSON omits address. Every other
     * field defaults to an empty string.
     */
    @Expose
    @SerializedName("address")

    private PartnerDataElements address;


    /**
     * The keys doctorId and partnerType are camelCase, while clinic_name, doctor_name and
     * contact_number are snake_case. Each annotation must match the server's spelling exactly.
     */
    @Expose
    @SerializedName("doctorId")


    private String doctorId = "";

    @Expose
    @SerializedName("clinic_name")


    private String clinicName = "";

    @Expose
    @SerializedName("doctor_name")


    private String doctorName = "";

    @Expose
    @SerializedName("contact_number")


    private String contactNumber = "";

    @Expose
    @SerializedName("partnerType")


    private String partnerType = "";


    public PartnerDataElements getAddress() {
        return address;
    }

    public String getClinicName() {
        return clinicName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getPartnerType() {
        return partnerType;
    }

    public void setAddress(PartnerDataElements address) {
        this.address = address;
    }

    public void setClinicName(String clinicName) {
        this.clinicName = clinicName;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setPartnerType(String partnerType) {
        this.partnerType = partnerType;
    }
}
