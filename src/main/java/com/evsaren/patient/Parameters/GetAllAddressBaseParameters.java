/*
 * Gson response envelope whose data key is a list of AddressDetailsParameters, unlike
 * AddressBaseParameters, whose list holds AddressDataParameters. Status, message and timestamp sit
 * beside it with non-null defaults, so a missing data key yields an empty list.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetAllAddressBaseParameters {

    @Expose
    @SerializedName("data")

    private List<AddressDetailsParameters> data = new ArrayList<>();


    @Expose
    @SerializedName("message")


    private String message = "";

    @Expose
    @SerializedName("status")


    private  boolean status = false;

    @Expose
    @SerializedName("timestamp")


    private Double timestamp = 0.0;



    public List<AddressDetailsParameters> getData() {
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
     * Replaces the list reference directly. No copy is made and null is accepted.
     */
    public void setData(List<AddressDetailsParameters> data) {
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
