/*
 * A search request for health providers, built with setters and sent as JSON. It carries a service
 * and a preference, a position and a radius range as strings, the user, partner type and
 * speciality ids, free search text and a list of feature ids.
 */
package com.evsaren.patient.newrequirments.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HealthProviderFilterRequest {
    @SerializedName("service")
    @Expose
    private String service;
    @SerializedName("pref")
    @Expose
    private String pref;
    /**
     * The coordinates and radii are strings, so callers must format any numbers themselves before
     * setting them.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("minRadius")
    @Expose
    private String minRadius;
    @SerializedName("maxRadius")
    @Expose
    private String maxRadius;
    @SerializedName("userId")
    @Expose
    private Long userId;
    @SerializedName("partnerTypeId")
    @Expose
    private Long partnerTypeId;
    @SerializedName("specialityId")
    @Expose
    private Long specialityId;
    @SerializedName("partnerSearchQuery")
    @Expose
    private String partnerSearchQuery;
    /**
     * When this is null, Gson's default settings leave the key out of the JSON. An empty list is
     * sent as [].
     */
    @SerializedName("featureIds")
    @Expose
    private ArrayList<Long> featureIds;

    /**
     * Keeps the caller's list object, so changes the caller makes to it before serialization
     * appear in the JSON that is sent.
     */
    public void setFeatureIds(ArrayList<Long> featureIds) {
        this.featureIds = featureIds;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setMaxRadius(String maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setMinRadius(String minRadius) {
        this.minRadius = minRadius;
    }

    public void setPartnerSearchQuery(String partnerSearchQuery) {
        this.partnerSearchQuery = partnerSearchQuery;
    }

    public void setPartnerTypeId(Long partnerTypeId) {
        this.partnerTypeId = partnerTypeId;
    }

    public void setPref(String pref) {
        this.pref = pref;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setSpecialityId(Long specialityId) {
        this.specialityId = specialityId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
