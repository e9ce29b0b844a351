/*
 * Gson mapping of a profile reply. It carries gender, date of birth, alternate number, name and
 * email at the top level, next to a data list of ProfileRequestDetailsParameters and a message,
 * status and timestamp. Every field starts with a default (empty strings, an empty list, false or
 * 0.0), so a reply that lacks a key leaves that default in place rather than null. It repeats the
 * keys of ProfileRequestParameters and adds data and message.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProfileRequestBaseParameters {


    @SerializedName("data")
    @Expose
    private List<ProfileRequestDetailsParameters> data = new ArrayList<>();

    @SerializedName("message")
    @Expose
    private String message = "";

    @SerializedName("gender")
    @Expose
    private String gender = "";

    /**
     * Kept as the text the reply sends; no date parsing happens here.
     */
    @SerializedName("dob")
    @Expose
    private String dob = "";

    @SerializedName("status")
    @Expose
    private boolean status = false;

    /**
     * A boxed Double, unlike the primitive status field. An explicit JSON null here therefore sets
     * it to null, and unboxing it would then throw.
     */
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

    public List<ProfileRequestDetailsParameters> getData() {
        return data;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getMessage() {
        return message;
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

    public void setData(List<ProfileRequestDetailsParameters> data) {
        this.data = data;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMessage(String message) {
        this.message = message;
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
