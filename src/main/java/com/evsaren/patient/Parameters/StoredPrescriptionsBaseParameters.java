/*
 * Gson target for a reply listing stored prescriptions, with a message, success flag and timestamp
 * alongside the data array.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StoredPrescriptionsBaseParameters {

    /**
     * Starts empty, so a missing data key means zero stored prescriptions. getData hands out this
     * same list, so sorting it in place by the entries' id ordering reorders this object's data.
     */
    @SerializedName("data")
    @Expose
    private List<StoredPrescriptionsDetailsParameters> data = new ArrayList<>();

    @SerializedName("message")
    @Expose
    private String message = "";

    @SerializedName("status")
    @Expose
    private boolean status = false;

    @SerializedName("timestamp")
    @Expose
    private Double timestamp = 0.0;

    public List<StoredPrescriptionsDetailsParameters> getData() {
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

    public void setData(List<StoredPrescriptionsDetailsParameters> data) {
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
