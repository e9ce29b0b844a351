/*
 * Gson-mapped emergency contact with a local selection flag. Equality and hashing rest only on
 * name and number, so list lookups and hash sets match contacts by those two values.
 */
package com.evsaren.patient.newrequirments.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SelectedContact {

    @SerializedName("contactName")
    @Expose
    private String contactName;
    @SerializedName("contactNumber")
    @Expose
    private String contactNumber;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("registerEmergencyContactsId")
    @Expose
    private Integer registerEmergencyContactsId;
    @SerializedName("userId")
    @Expose
    private Integer userId;

    boolean isSelected = false;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != SelectedContact.class) {
            return false;
        }
        SelectedContact other = (SelectedContact) obj;
        return Objects.equals(contactName, other.contactName) && Objects.equals(contactNumber, other.contactNumber);
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public Integer getId() {
        return id;
    }

    public Integer getRegisterEmergencyContactsId() {
        return registerEmergencyContactsId;
    }

    public Integer getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(contactName, contactNumber);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactNumber(String  contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setId(Integer  id) {
        this.id = id;
    }

    public void setRegisterEmergencyContactsId(Integer  registerEmergencyContactsId) {
        this.registerEmergencyContactsId = registerEmergencyContactsId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
