/*
 * One health provider as returned by the server: ids and names, type, service, phone and a nested
 * Address, all filled by Gson. Only the partner id and type have setters, so a caller can build an
 * object that carries just those two.
 */
package com.evsaren.patient.newrequirments.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthProviderDetails {
    @SerializedName("partnerId")
    @Expose
    private String partnerId;
    @SerializedName("partnerName")
    @Expose
    private String partnerName;
    @SerializedName("companyName")
    @Expose
    private String companyName;
    @SerializedName("doctorName")
    @Expose
    private String doctorName;
    @SerializedName("partnerType")
    @Expose
    private String partnerType;
    /**
     * Gson reads this value, but the class has no getter for it, unlike partnerType.
     */
    @SerializedName("partnerTypeId")
    @Expose
    private Long partnerTypeId;
    @SerializedName("service")
    @Expose
    private String service;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    /**
     * Parsed into a nested Address. It is null when the key is absent, so callers of getAddress
     * must check before reading the area or coordinates.
     */
    @SerializedName("address")
    @Expose
    private Address address;

    public Address getAddress() {
        return address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getPartnerType() {
        return partnerType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getService() {
        return service;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPartnerType(String partnerType) {
        this.partnerType = partnerType;
    }
}
