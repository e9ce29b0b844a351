/*
 * Gson response envelope whose data key is a list of ExistingUserDetailsParameters, with status,
 * message and timestamp beside it. The defaults are non-null, so a reply without data gives an
 * empty list and one without status reads as false.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExistingUserBaseParameters {

    @Expose
    @SerializedName("data")

    private List<ExistingUserDetailsParameters> data = new ArrayList<>();


    @Expose
    @SerializedName("message")


    private String message = "";

    @Expose
    @SerializedName("status")


    private boolean status = false;

    @Expose
    @SerializedName("timestamp")


    private Double timestamp = 0.0;

    public List<ExistingUserDetailsParameters> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Double getTimestamp() {
        return timestamp;
    }

    /**
     * Primitive boolean, so an explicit JSON null for status keeps the false default.
     */
    public boolean isStatus() {
        return status;
    }

    public void setData(List<ExistingUserDetailsParameters> data) {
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
