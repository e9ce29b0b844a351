/*
 * Gson response envelope for the OTP call. It holds a status flag, a message, a timestamp, and a
 * list of OtpDetailsParameters under data.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OtpBaseParameters {


    /**
     * Starts as an empty ArrayList, so it can be iterated when the key is missing. setData stores
     * the given reference without copying it.
     */
    @SerializedName("data")
    @Expose
    private List<OtpDetailsParameters> data = new ArrayList<>();

    @SerializedName("message")
    @Expose
    private String message = "";

    /**
     * A primitive boolean, so it reads false both by default and when the key is absent.
     */
    @SerializedName("status")
    @Expose
    private boolean status = false;

    @SerializedName("timestamp")
    @Expose
    private Double timestamp = 0.0D;

    public List<OtpDetailsParameters> getData() {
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

    public void setData(List<OtpDetailsParameters> data) {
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
