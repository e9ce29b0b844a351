/*
 * Gson model of one emergency contact: name, number, id, owning user id and a registration id
 * typed as Object. Each field is bound to its @SerializedName key and marked @Expose for Gson
 * instances built to honour that annotation. The class is plain getters and setters with no
 * checks, and the boxed Integer fields stay null when their key is missing.
 */
package com.evsaren.patient.emergency;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmergencyContactList {

    @SerializedName("contactName")
    @Expose
    private String contactName;
    @SerializedName("contactNumber")
    @Expose
    private String contactNumber;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Typed as Object, so Gson fills it with a map, list, number or string to match whatever JSON
     * value arrives.
     */
    @SerializedName("registerEmergencyContactsId")
    @Expose
    private Object registerEmergencyContactsId;
    @SerializedName("userId")
    @Expose
    private Integer userId;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Object getRegisterEmergencyContactsId() {
        return registerEmergencyContactsId;
    }

    public void setRegisterEmergencyContactsId(Object registerEmergencyContactsId) {
        this.registerEmergencyContactsId = registerEmergencyContactsId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

}
