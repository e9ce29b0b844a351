/*
 * Gson model for a partner address, held under the address key of PartnerDetailsParameters.
 * Address lines, locality, landmark, city, state name and pincode are strings. Coordinates and
 * distance are Double, alongside addressid and id. Every field has a non-null default, so a
 * missing key reads as an empty string or zero.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartnerDataElements {
    @SerializedName("line_1")
    @Expose
    private String line1 = "";

    @SerializedName("line_2")
    @Expose
    private String line2 = "";

    /**
     * Kept as a string, so leading zeros survive and no numeric parsing takes place.
     */
    @SerializedName("pincode")
    @Expose
    private String pincode = "";


    /**
     * lng and lat both default to 0.0, which is a valid coordinate. By value alone, a missing key
     * cannot be told apart from a real point at 0,0.
     */
    @SerializedName("lng")
    @Expose
    private Double lng = 0.0D;

    @SerializedName("city")
    @Expose
    private String city = "";

    /**
     * Only stored as received under distance_in_meter; this class computes no distance.
     */
    @SerializedName("distance_in_meter")
    @Expose
    private Double distanceInMeter = 0.0D;

    /**
     * A boxed Integer, while id below is a primitive int. Both default to 0, but only addressid
     * can be set to null through its setter.
     */
    @SerializedName("addressid")
    @Expose
    private Integer addressid = 0;

    @SerializedName("state_name")
    @Expose
    private String stateName = "";

    @SerializedName("landmark")
    @Expose
    private String landmark = "";

    @SerializedName("lat")
    @Expose
    private Double lat = 0.0;

    /**
     * Primitive, so setId can never store null and a missing key leaves 0.
     */
    @SerializedName("id")
    @Expose
    private int id=0;



    @SerializedName("locality")
    @Expose
    private String locality = "";

    public Integer getAddressid() {
        return addressid;
    }

    public String getCity() {
        return city;
    }

    public Double getDistanceInMeter() {
        return distanceInMeter;
    }

    public int getId() {
        return id;
    }

    public String getLandmark() {
        return landmark;
    }

    public Double getLat() {
        return lat;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public Double getLng() {
        return lng;
    }

    public String getLocality() {
        return locality;
    }

    public String getPincode() {
        return pincode;
    }

    public String getStateName() {
        return stateName;
    }

    public void setAddressid(Integer addressid) {
        this.addressid = addressid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistanceInMeter(Double distanceInMeter) {
        this.distanceInMeter = distanceInMeter;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
