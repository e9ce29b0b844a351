/*
 * Gson target for a reply that wraps a list of prescription history entries with a message,
 * success flag and timestamp. The entries are reached through getData.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RxHistoryBaseParameters {

    /**
     * Starts as an empty list, so an omitted data key yields no entries rather than null. getData
     * returns this same list, so changes made through it alter this object.
     */
    @SerializedName("data")
    @Expose
    private List<RxHistoryDetailsParameters> data = new ArrayList<>();

    @SerializedName("message")
    @Expose
    private String message = "";

    @SerializedName("status")
    @Expose
    private boolean status = false;

    @SerializedName("timestamp")
    @Expose
    private Double timestamp = 0.0;

    public List<RxHistoryDetailsParameters> getData() {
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

    public void setData(List<RxHistoryDetailsParameters> data) {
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
