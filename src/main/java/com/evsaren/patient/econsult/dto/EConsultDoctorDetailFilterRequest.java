/*
 * Collects the criteria for a doctor search, which Gson turns into JSON. The criteria are latitude
 * and longitude strings, a minimum and maximum radius also held as strings, a city id, a free-text
 * partner search query, a user id, a speciality id and a list of language ids. Every field starts
 * as null and is set only through setters, so callers fill in just the criteria they need. With
 * Gson's default settings, null fields are left out of the JSON. toString prints all nine fields
 * for logging.
 */
package com.evsaren.patient.econsult.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EConsultDoctorDetailFilterRequest {


    public Long getCityId() {
        return this.cityId;
    }

    public List<Long> getLanguageIdList() {
        return languageIdList;
    }


    /**
     * Latitude and longitude are Strings, so whatever text the caller sets is sent as given, with
     * no numeric check here.
     */
    public String getLat() {
        return this.lat;
    }

    public String getLng() {
        return this.lng;
    }

    /**
     * Both radius values are Strings as well, and this class sets no ordering between minRadius
     * and maxRadius.
     */
    public String getMaxRadius() {
        return this.maxRadius;
    }

    public String getMinRadius() {
        return this.minRadius;
    }

    public String getPartnerSearchQuery() {
        return partnerSearchQuery;
    }

    public Long getSpecialityId() {
        return this.specialityId;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up in this request
     * and in its JSON.
     */
    public void setLanguageIdList(List<Long> languageIdList) {
        this.languageIdList = languageIdList;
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

    public void setSpecialityId(Long specialityId) {
        this.specialityId = specialityId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String toString() {
        return "EConsultDoctorDetailFilterRequest{" +
                "lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", minRadius='" + minRadius + '\'' +
                ", maxRadius='" + maxRadius + '\'' +
                ", cityId=" + cityId +
                ", partnerSearchQuery='" + partnerSearchQuery + '\'' +
                ", userId=" + userId +
                ", specialityId=" + specialityId +
                ", languageIdList=" + languageIdList +
                '}';
    }

    @Expose
    @SerializedName("lat")
    private String lat;
    @Expose
    @SerializedName("lng")
    private String lng;
    @Expose
    @SerializedName("minRadius")
    private String minRadius;
    @Expose
    @SerializedName("maxRadius")
    private String maxRadius;
    @Expose
    @SerializedName("cityId")
    private Long cityId;
    @Expose
    @SerializedName("partnerSearchQuery")
    private String partnerSearchQuery;
    @Expose
    @SerializedName("userId")
    private Long userId;
    @Expose
    @SerializedName("specialityId")
    private Long specialityId;
    @Expose
    @SerializedName("languageIdList")
    private List<Long> languageIdList;

}
