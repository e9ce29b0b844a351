/*
 * Gson response envelope with status, message and timestamp, whose data key is a CityParam object
 * holding the city list rather than a list itself.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CitiesBaseParameters {

    @Expose
    @SerializedName("message")


    private String message = "";

    @Expose
    @SerializedName("status")


    private boolean status = false;

    @Expose
    @SerializedName("timestamp")


    private Double timestamp = 0.0;

    /**
     * Unlike the other fields it has no initialiser, so getData returns null when the reply lacks
     * a data key. Callers must check it before reaching into the city list.
     */
    @Expose
    @SerializedName("data")

    private CityParam data;

    public CityParam getData() {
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

    public void setData(CityParam data) {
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
