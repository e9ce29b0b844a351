/*
 * Gson mapping of a reply that holds a list of PatientFilesDetailsParameters under data, along
 * with message, status and timestamp. Every field starts with a default. A reply missing a key
 * therefore still leaves a non-null list, an empty message, a false status and a timestamp of 0.0.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PatientFilesBaseParameters {

    @SerializedName("data")
    @Expose
    private List<PatientFilesDetailsParameters> data = new ArrayList<>();

    @SerializedName("message")
    @Expose
    private String message = "";

    @SerializedName("status")
    @Expose
    private boolean status = false;

    @SerializedName("timestamp")
    @Expose
    private  Double timestamp = 0.0;

    /**
     * Returns the held list itself, so any change the caller makes also changes this object.
     */
    public List<PatientFilesDetailsParameters> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Double getTimestamp() {
        return timestamp;
    }

    public boolean isStatus() {
        return status;
    }

    public void setData(List<PatientFilesDetailsParameters> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTimestamp(Double timestamp) {
        this.timestamp = timestamp;
    }
}
