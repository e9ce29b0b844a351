/*
 * Gson response envelope with only status, message and timestamp and no data payload; missing keys
 * leave false, an empty string and 0.0.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FcmRefreshBaseParameters {

    @Expose
    @SerializedName("message")


    private String message = "";

    @Expose
    @SerializedName("status")


    private boolean status = false;

    /**
     * Boxed Double, so an explicit JSON null replaces the 0.0 default with null.
     */
    @Expose
    @SerializedName("timestamp")


    private Double timestamp = 0.0;

    public String getMessage() {
        return message;
    }

    public Double getTimestamp() {
        return timestamp;
    }

    public boolean isStatus() {
        return status;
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
