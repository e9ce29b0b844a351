/*
 * Gson model of one city entry: its name from city_name, its numeric id and the state_country_id
 * it belongs to.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CitiesDetailsParameters {

    @Expose
    @SerializedName("city_name")

    private String cityname="";

    /**
     * Primitive int, so a missing or null JSON value leaves 0 here.
     */
    @Expose
    @SerializedName("state_country_id")

    private int stateCountryId = 0;

    @Expose
    @SerializedName("id")


    private Integer id = 0;

    public String getCityname() {
        return cityname;
    }

    public Integer getId() {
        return id;
    }

    public int getStateCountryId() {
        return stateCountryId;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setStateCountryId(int stateCountryId) {
        this.stateCountryId = stateCountryId;
    }
}
