/*
 * Gson model for a partner feature. Equality uses only id and featureName, so the class works in
 * sets and as a map key by those two values.
 */
package com.evsaren.patient.newrequirments.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class PartnerFeature {
    @SerializedName("createdOn")
    @Expose
    private String createdOn;
    @SerializedName("featureName")
    @Expose
    private String featureName;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("partnerTypeId")
    @Expose
    private Integer partnerTypeId;

    /**
     * createdOn and partnerTypeId are ignored. For example, two features with id 4 and name
     * "Delivery" but partner types 1 and 2 are equal. Both id and featureName must be non-null, or
     * the equals call throws. Only the exact class matches, so subclass instances are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PartnerFeature.class != o.getClass()) return false;
        PartnerFeature that = (PartnerFeature) o;
        return id.equals(that.id) && featureName.equals(that.featureName);
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getFeatureName() {
        return featureName;
    }

    public Integer getId() {
        return id;
    }

    public Integer getPartnerTypeId() {
        return partnerTypeId;
    }

    /**
     * Hashes the same two fields equals compares, which keeps the equals and hashCode contract.
     * Objects.hash accepts nulls.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, featureName);
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPartnerTypeId(Integer partnerTypeId) {
        this.partnerTypeId = partnerTypeId;
    }
}
