/*
 * Gson data holder for one filter feature record: each field maps to the JSON key named in its
 * SerializedName annotation, with plain getters and setters. Boxed types let a missing or null key
 * stay null instead of defaulting to false or 0.
 */
package com.evsaren.patient.newrequirments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryFilterItem {

    /**
     * Expose only has effect when the Gson instance is built to exclude fields without it;
     * otherwise every field here is read and written anyway.
     */
    @SerializedName("active")
    @Expose
    private Boolean active;
    /**
     * Typed as Object, so Gson stores its generic form of whatever JSON value arrives, for
     * instance a Double for a number or a map for an object.
     */
    @SerializedName("createdById")
    @Expose
    private Object createdById;
    @SerializedName("createdOn")
    @Expose
    private Integer createdOn;
    @SerializedName("featureName")
    @Expose
    private String featureName;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("modifiedById")
    @Expose
    private Object modifiedById;
    @SerializedName("modifiedOn")
    @Expose
    private Integer modifiedOn;
    @SerializedName("partnerTypeId")
    @Expose
    private Integer partnerTypeId;

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Object getCreatedById() {
        return createdById;
    }

    public void setCreatedById(Object createdById) {
        this.createdById = createdById;
    }

    public Integer getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Integer createdOn) {
        this.createdOn = createdOn;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Object getModifiedById() {
        return modifiedById;
    }

    public void setModifiedById(Object modifiedById) {
        this.modifiedById = modifiedById;
    }

    public Integer getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(Integer modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public Integer getPartnerTypeId() {
        return partnerTypeId;
    }

    public void setPartnerTypeId(Integer partnerTypeId) {
        this.partnerTypeId = partnerTypeId;
    }
}
