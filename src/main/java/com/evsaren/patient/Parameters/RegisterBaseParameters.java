/*
 * Gson target for a reply envelope carrying a message, a success flag and a numeric timestamp,
 * with no data payload.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterBaseParameters {

    @SerializedName("message")
    @Expose
    private String message = "";

    /**
     * Stays false when the reply omits the key, because Gson keeps initializer values for keys it
     * does not see.
     */
    @SerializedName("status")
    @Expose
    private boolean status = false;

    @SerializedName("timestamp")
    @Expose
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
