/*
 * Gson mapping of a reply holding a list of PrescriptionDetailsParameters under data, plus
 * message, status and timestamp. A reply missing any key keeps the initial value, so data is at
 * worst an empty list and status is false.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionsBaseParameters {

    /**
     * Gson fills this with one PrescriptionDetailsParameters per array element, in array order.
     */
    @SerializedName("data")
    @Expose
    private List<PrescriptionDetailsParameters> data = new ArrayList<>();

    @SerializedName("message")
    @Expose
    private String message = "";

    @SerializedName("status")
    @Expose
    private boolean status = false;

    @SerializedName("timestamp")
    @Expose
    private  Double timestamp = 0.0;

    public List<PrescriptionDetailsParameters> getData() {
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

    public void setData(List<PrescriptionDetailsParameters> data) {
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
