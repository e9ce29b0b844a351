/*
 * Request body for an address. Gson writes each field under its annotated key, and @Expose marks
 * all nine fields. It has only setters and is filled field by field before it is sent.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileRequestNew {

    @Expose
    @SerializedName("addressLine1")
    private String addressLine1;

    @Expose
    @SerializedName("addressLine2")
    private String addressLine2;

    @Expose
    @SerializedName("landmark")
    private String landmark;

    /**
     * pincode and state are ints, so when unset they are sent as 0 rather than left out.
     */
    @Expose
    @SerializedName("pincode")
    private int pincode;

    @Expose
    @SerializedName("addressType")
    private String addressType;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("state")
    private int state;

    /**
     * lat and lng are boxed Doubles, so when unset they stay null, like the strings. Gson leaves
     * null fields out by default.
     */
    @Expose
    @SerializedName("lat")
    private Double lat;

    @Expose
    @SerializedName("lng")
    private Double lng;

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setPincode(int pincode) {
        this.pincode = pincode;
    }

    public void setState(int state) {
        this.state = state;
    }
}
