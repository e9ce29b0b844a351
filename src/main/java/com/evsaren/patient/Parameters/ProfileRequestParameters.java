/*
 * Gson mapping of a patient's gender, date of birth, alternate number, name and email, along with
 * status and timestamp. It has the same keys as ProfileRequestBaseParameters but no data or
 * message. Each string starts empty, status starts false and timestamp starts at 0.0. An object
 * built with the no-argument constructor, with only some setters called, therefore still
 * serializes every key, writing the untouched strings as empty text.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileRequestParameters {


    @SerializedName("gender")
    @Expose
    private String gender = "";

    @SerializedName("dob")
    @Expose
    private String dob = "";

    /**
     * A primitive boolean, so a missing status key leaves false rather than null.
     */
    @SerializedName("status")
    @Expose
    private boolean status = false;

    @SerializedName("timestamp")
    @Expose
    private  Double timestamp = 0.0;

    @SerializedName("alternate_number")
    @Expose
    private String alternateNumber = "";

    @SerializedName("patient_name")
    @Expose
    private String patientName = "";

    @SerializedName("patient_email")
    @Expose
    private String patientEmail = "";


    public String getAlternateNumber() {
        return alternateNumber;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getPatientEmail() {
        return patientEmail;
    }

    public String getPatientName() {
        return patientName;
    }

    public Double getTimestamp() {
        return timestamp;
    }

    public boolean isStatus() {
        return status;
    }

    public void setAlternateNumber(String alternateNumber) {
        this.alternateNumber = alternateNumber;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPatientEmail(String patientEmail) {
        this.patientEmail = patientEmail;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTimestamp(Double timestamp) {
        this.timestamp = timestamp;
    }
}
