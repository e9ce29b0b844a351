/*
 * Gson model linking a user id to a partner, given by a type id and a partner id string, with each
 * field bound to its @SerializedName key. The numeric fields are boxed Integers, so a key missing
 * from the JSON leaves null rather than 0.
 */
package com.evsaren.patient.emergency;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartnerDetails {
    @SerializedName("partnerTypeId")
    @Expose
    private Integer partnerTypeId;
    @SerializedName("partnerId")
    @Expose
    private String partnerId;
    @SerializedName("userId")
    @Expose
    private Integer userId;

    public Integer getPartnerTypeId() {
        return partnerTypeId;
    }

    public void setPartnerTypeId(Integer partnerTypeId) {
        this.partnerTypeId = partnerTypeId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
