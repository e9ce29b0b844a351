/*
 * Gson model for one city record: a name, its own id and the id of the state or country it belongs
 * to, all held as strings. Each field's JSON key matches its field name, and every field is
 * @Expose, so it is also included under an exposed-fields-only Gson setup.
 */
package com.evsaren.patient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class City {

    @SerializedName("cityName")
    @Expose
    private String cityName;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("stateCountryId")
    @Expose
    private String stateCountryId;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStateCountryId() {
        return stateCountryId;
    }

    public void setStateCountryId(String stateCountryId) {
        this.stateCountryId = stateCountryId;
    }

}
