/*
 * Gson model for one entry in OtpProfileParameters. It holds patient ID, patient name and mobile
 * number as strings, plus Boolean flags from is_master and isRegistered. Defaults are empty
 * strings and false.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpProfileDetailsParameters {

    @SerializedName("is_master")
    @Expose
    private Boolean isMaster=false;

    @SerializedName("patient_id")
    @Expose
    private String patientId="";

    @SerializedName("patient_name")
    @Expose
    private String patientName="";

    @SerializedName("isRegistered")
    @Expose
    private Boolean isRegistered=false;

    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber="";

    public Boolean getMaster() {
        return isMaster;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public Boolean getRegistered() {
        return isRegistered;
    }

    public void setMaster(Boolean master) {
        isMaster = master;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setRegistered(Boolean registered) {
        isRegistered = registered;
    }
}
