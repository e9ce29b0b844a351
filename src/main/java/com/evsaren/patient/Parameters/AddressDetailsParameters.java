/*
 * Gson model of one stored address record that maps snake_case JSON keys such as line_1,
 * address_type and city_id onto camelCase fields through @SerializedName. Every field is
 * initialised to an empty string, false or zero, so keys absent from the JSON keep those values
 * instead of null. Getters and setters read and replace fields directly, with no checks or
 * conversion.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressDetailsParameters {

    @Expose
    @SerializedName("area")

    private String area = "";

    /**
     * The JSON key line_1 maps here. Renaming the field is harmless, but the annotation value must
     * match the key the server sends.
     */
    @Expose
    @SerializedName("line_1")


    private String line1 = "";

    @Expose
    @SerializedName("modified_on")


    private String modifiedOn = "";

    @Expose
    @SerializedName("line_2")


    private String line2 = "";

    @Expose
    @SerializedName("pincode")


    private String pincode = "";

    @Expose
    @SerializedName("address_type")


    private String addressType = "";

    @Expose
    @SerializedName("city")

    private String city = "";

    @Expose
    @SerializedName("locality")


    private String locality = "";

    /**
     * Boxed Boolean, so an explicit JSON null still leaves it null despite the false default.
     */
    @Expose
    @SerializedName("active")

    private Boolean active = false;

    @Expose
    @SerializedName("modified_by_id")

    private String modifiedById = "";

    @Expose
    @SerializedName("sub_area")

    private String subArea = "";

    /**
     * Held as a Long, whereas modified_on above is kept as a String, so code comparing the two
     * must convert one first.
     */
    @Expose
    @SerializedName("created_on")

    private Long createdOn = 0L;

    /**
     * Kept as a String here, while CitiesDetailsParameters reads the same key state_country_id as
     * an int.
     */
    @Expose
    @SerializedName("state_country_id")

    private String stateCountryId = "";

    /**
     * The JSON key id lands in addressid, so getAddressid and setAddressid are the accessors for
     * the record's id.
     */
    @Expose
    @SerializedName("id")

    private Integer addressid = 0;

    /**
     * created_by_id is read as an Integer, while modified_by_id above is a String.
     */
    @Expose
    @SerializedName("created_by_id")

    private Integer createdById = 0;

    @Expose
    @SerializedName("landmark")


    private String landmark = "";

    /**
     * city_id is a String, so matching it against the Integer ids in CitiesDetailsParameters needs
     * a conversion.
     */
    @Expose
    @SerializedName("city_id")


    private String cityId = "";

    public Boolean getActive() {
        return active;
    }

    public String getAddressType() {
        return addressType;
    }


    public Integer getAddressid() {
        return addressid;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }


    public Integer getCreatedById() {
        return createdById;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getLocality() {
        return locality;
    }

    public String getModifiedById() {
        return modifiedById;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public String getPincode() {
        return pincode;
    }

    public String getStateCountryId() {
        return stateCountryId;
    }

    public String getSubArea() {
        return subArea;
    }

    /**
     * Accepts null, which replaces the false default.
     */
    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setAddressid(Integer addressid) {
        this.addressid = addressid;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCreatedById(Integer createdById) {
        this.createdById = createdById;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setModifiedById(String modifiedById) {
        this.modifiedById = modifiedById;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setStateCountryId(String stateCountryId) {
        this.stateCountryId = stateCountryId;
    }

    public void setSubArea(String subArea) {
        this.subArea = subArea;
    }
}
