/*
 * Gson data holder for one partner entry, with each field bound to a JSON key by SerializedName
 * and marked with Expose. Every field is a reference type, so any key missing from the JSON leaves
 * that field null.
 */
package com.evsaren.patient.newrequirments.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Partners {

    /**
     * Boolean rather than boolean, so a missing key gives null and unboxing it without a check
     * throws NullPointerException.
     */
    @SerializedName("econsultEnabled")
    @Expose
    private Boolean econsultEnabled;
    /**
     * A separate JSON key from displayName; the two are stored independently and neither is
     * derived from the other here.
     */
    @SerializedName("displayNameFormatted")
    @Expose
    private String displayNameFormatted;
    /**
     * Integer id, unlike the String ids used by the healthcare records.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("typeCode")
    @Expose
    private String typeCode;
    @SerializedName("serviceIcon")
    @Expose
    private String serviceIcon;
    @SerializedName("displayName")
    @Expose
    private String displayName;
    /**
     * Integer, so it is null when the key is missing; comparing or unboxing it needs a null check.
     */
    @SerializedName("sortNumber")
    @Expose
    private Integer sortNumber;

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayNameFormatted() {
        return displayNameFormatted;
    }

    public Boolean getEconsultEnabled() {
        return econsultEnabled;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public Integer getSortNumber() {
        return sortNumber;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayNameFormatted(String displayNameFormatted) {
        this.displayNameFormatted = displayNameFormatted;
    }

    public void setEconsultEnabled(Boolean econsultEnabled) {
        this.econsultEnabled = econsultEnabled;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public void setSortNumber(Integer sortNumber) {
        this.sortNumber = sortNumber;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
