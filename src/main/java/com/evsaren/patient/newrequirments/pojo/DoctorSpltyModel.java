/*
 * One doctor speciality as the server sends it: a numeric id, name, acronyms, a formatted display
 * name and an icon, all filled by Gson. Nothing here sets them, and a missing "id" key leaves the
 * int at 0.
 */
package com.evsaren.patient.newrequirments.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorSpltyModel {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("acronyms")
    @Expose
    private String acronyms;
    @SerializedName("displayNameFormatted")
    @Expose
    private String displayNameFormatted;
    @SerializedName("icon")
    @Expose
    private String icon;

    public String getAcronyms() {
        return acronyms;
    }

    public String getDisplayNameFormatted() {
        return displayNameFormatted;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
