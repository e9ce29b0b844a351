/*
 * A place with area, city, latitude and longitude, filled by Gson and only read here. The
 * coordinates are boxed Floats, so a missing "lat" or "lng" key leaves null, which callers must
 * check before unboxing.
 */
package com.evsaren.patient.newrequirments.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {
    @SerializedName("area")
    @Expose
    private String area;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("lat")
    @Expose
    private Float lat;
    @SerializedName("lng")
    @Expose
    private Float lng;

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public Float getLat() {
        return lat;
    }

    public Float getLng() {
        return lng;
    }
}
