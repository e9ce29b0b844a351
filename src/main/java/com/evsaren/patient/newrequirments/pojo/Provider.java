/*
 * Gson model describing a provider: contact details, invite type, partner type, user id and an
 * active flag. All fields are boxed or String types, so any key absent from the JSON leaves the
 * field null. Nothing here checks the values.
 */
package com.evsaren.patient.newrequirments.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Provider {
    @SerializedName("active")
    @Expose
    private Boolean active;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * A free-form String. This class enforces no set of allowed values.
     */
    @SerializedName("inviteType")
    @Expose
    private String inviteType;
    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("partnerTypeId")
    @Expose
    private Integer partnerTypeId;
    @SerializedName("userId")
    @Expose
    private Integer userId;

    public Boolean getActive() {
        return active;
    }

    public String getEmail() {
        return email;
    }

    public String getInviteType() {
        return inviteType;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public Integer getPartnerTypeId() {
        return partnerTypeId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInviteType(String inviteType) {
        this.inviteType = inviteType;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPartnerTypeId(Integer partnerTypeId) {
        this.partnerTypeId = partnerTypeId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
