/*
 * Gson model of a patient with name, gender and date of birth, each kept as a string read from the
 * JSON keys name, gender and date_of_birth, and exposed only through getters.
 */
package com.evsaren.patient.econsult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MmPatient {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("date_of_birth")
    @Expose
    private String date_of_birth;

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }
}
