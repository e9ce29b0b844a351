/*
 * A country's name and code, filled by Gson from the JSON keys "name" and "code" and only read
 * back through getters.
 */
package com.evsaren.patient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("code")
    @Expose
    private String code;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
