/*
 * Gson-mapped response envelope that pairs a status flag, message text and timestamp with a list
 * of AddressDataParameters entries under the data key. Every field starts non-null (empty string,
 * false, 0.0, empty list). Gson calls the implicit no-argument constructor, so a reply missing a
 * key reads back with these defaults rather than null.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AddressBaseParameters {

    @Expose
    @SerializedName("message")


    private String message = "";

    @Expose
    @SerializedName("status")


    private boolean status = false;

    @Expose
    @SerializedName("timestamp")


    private Double timestamp = 0.0;

    @Expose
    @SerializedName("data")

    private List<AddressDataParameters> data = new ArrayList<>();

    public List<AddressDataParameters> getData() {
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

    /**
     * Replaces the list reference outright and makes no copy; passing null makes getData return
     * null.
     */
    public void setData(List<AddressDataParameters> data) {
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
