/*
 * Gson mapping of one entry in a profile reply's data list: a path string, a patient id held as a
 * String and an address id held as an Integer. Each starts at an empty string or 0, so missing
 * keys leave those values rather than null.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileRequestDetailsParameters {


    @SerializedName("path")
    @Expose
    private String path = "";

    @SerializedName("patient_id")
    @Expose
    private String patientId = "";

    @SerializedName("address_id")
    @Expose
    private Integer addressId = 0;


    public Integer getAddressId() {
        return addressId;
    }

    public String getPath() {
        return path;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
