/*
 * Gson model for one partner. Name, company, phone number, partner ID, partner type and service
 * are strings, each defaulting to empty. The nested address object is held as a
 * PartnerDataElements. Accessors are plain getters and setters with no checks.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartnerDetailsParameters {

    /**
     * The only field without a default, so it stays null when the address key is absent; callers
     * of getPartnerDataElements must check for null.
     */
    @SerializedName("address")
    @Expose
    private PartnerDataElements partnerDataElements;

    @SerializedName("partner_name")
    @Expose
    private String partnerName = "";

    @SerializedName("company_name")
    @Expose
    private String companyName = "";

    @SerializedName("phone_number")
    @Expose
    private String phoneNumber = "";

    /**
     * The JSON key is partnerId in camel case, while the field and its accessors use partnerid;
     * the annotation does the mapping.
     */
    @SerializedName("partnerId")
    @Expose
    private String partnerid = "";

    @SerializedName("partnerType")
    @Expose
    private String partnerType = "";

    /**
     * Held as a single string; the class does not split or parse it.
     */
    @SerializedName("service")
    @Expose
    private String service = "";

    public String getCompanyName() {
        return companyName;
    }

    public PartnerDataElements getPartnerDataElements() {
        return partnerDataElements;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getPartnerType() {
        return partnerType;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getService() {
        return service;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setPartnerDataElements(PartnerDataElements partnerDataElements) {
        this.partnerDataElements = partnerDataElements;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public void setPartnerType(String partnerType) {
        this.partnerType = partnerType;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setService(String service) {
        this.service = service;
    }
}
