/*
 * Read-only Gson model of a relation choice. id and name come from JSON keys of the same names,
 * and there are no setters, so only deserialization fills them.
 */
package com.evsaren.patient.vaccineRegistration.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Relation {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
