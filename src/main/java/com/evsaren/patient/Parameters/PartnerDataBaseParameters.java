/*
 * Gson response envelope with status, message, timestamp, and a data list of
 * PartnerDetailsParameters. Its fields, JSON keys and accessors match
 * PartnerDetailsBaseParameters, so either class parses the same JSON shape.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PartnerDataBaseParameters {



    /**
     * Empty list by default; setData stores the given reference as is.
     */
    @SerializedName("data")
    @Expose
    private List<PartnerDetailsParameters> data = new ArrayList<>();

    @SerializedName("message")
    @Expose
    private String message = "";

    /**
     * Primitive, so it reads false when the key is absent.
     */
    @SerializedName("status")
    @Expose
    private boolean status = false;

    @SerializedName("timestamp")
    @Expose
    private Double timestamp = 0.0D;

    public List<PartnerDetailsParameters> getData() {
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

    public void setData(List<PartnerDetailsParameters> data) {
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
