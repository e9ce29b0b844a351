/*
 * Gson response envelope whose data key holds a list of DoctorHospitalDetailsParameters, alongside
 * status, message and timestamp. Each field starts non-null, so a missing key yields an empty
 * list, an empty message, a false status and 0.0 rather than null.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DoctorHospitalBaseParameters {

    @Expose
    @SerializedName("data")

    private List<DoctorHospitalDetailsParameters> data = new ArrayList<>();

    @Expose
    @SerializedName("message")


    private String message = "";

    @Expose
    @SerializedName("status")


    private boolean status = false;

    @Expose
    @SerializedName("timestamp")


    private Double timestamp = 0.0;


    public List<DoctorHospitalDetailsParameters> getData() {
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

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getData. Null is accepted.
     */
    public void setData(List<DoctorHospitalDetailsParameters> data) {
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
