/*
 * Gson target for a reply whose data object holds the state list, wrapped with a message, success
 * flag and timestamp.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StateBaseParameters {

    /**
     * Has no initializer, unlike the other fields. It stays null when the reply lacks data, so
     * getData must be null-checked before reaching the state list.
     */
    @SerializedName("data")
    @Expose
    private StateParams data ;

    @SerializedName("message")
    @Expose
    private String message = "";

    @SerializedName("status")
    @Expose
    private boolean status = false;

    @SerializedName("timestamp")
    @Expose
    private Double timestamp = 0.0;

    public StateParams getData() {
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

    public void setData(StateParams data) {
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
