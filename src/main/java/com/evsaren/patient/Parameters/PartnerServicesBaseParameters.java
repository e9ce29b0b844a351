/*
 * Top-level Gson mapping of a reply with a data object, a message, a status flag and a numeric
 * timestamp. The services themselves sit one level down, in the list held by data's
 * PartnerServiceParameters.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartnerServicesBaseParameters {

    /**
     * There is no default here, so this is null when the reply lacks data. By contrast, message,
     * status and timestamp keep their initial values.
     */
    @SerializedName("data")
    @Expose
    private PartnerServiceParameters data;

    @SerializedName("message")
    @Expose
    private String message = "";

    @SerializedName("status")
    @Expose
    private boolean status = false;

    @SerializedName("timestamp")
    @Expose
    private  Double timestamp = 0.0;

    public PartnerServiceParameters getData() {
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

    public void setData(PartnerServiceParameters data) {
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
