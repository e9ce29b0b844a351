/*
 * Maps one city entry from JSON through Gson, carrying the city name, its numeric id and a
 * stateCountryId.
 */
package com.evsaren.patient.econsult.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityList {

    public String getCityName() {
        return this.cityName;
    }

    public Integer getId() {
        return id;
    }

    public int getStateCountryId() {
        return this.stateCountryId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setStateCountryId(int stateCountryId) {
        this.stateCountryId = stateCountryId;
    }

    /**
     * Gson builds this class through the implicit no-argument constructor, so the initial values
     * "" and 0 stay in place when the JSON lacks these keys. Callers then get an empty name and
     * zero rather than null.
     */
    @Expose
    @SerializedName("cityName")
    private String cityName = "";
    @Expose
    @SerializedName("stateCountryId")
    private int stateCountryId = 0;
    @Expose
    @SerializedName("id")
    private Integer id = 0;

}
