/*
 * A name and phone pair that is only written. Gson sends the fields under the keys "name" and
 * "phone", and nothing here reads them back.
 */
package com.evsaren.patient.newrequirments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailParameterReferUs {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone")
    @Expose
    private String phone;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
