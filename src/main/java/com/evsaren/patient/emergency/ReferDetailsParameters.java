/*
 * Gson request body for a referral contact: contact name, contact number and user id, each sent
 * under a JSON key equal to its field name. It has setters only and no getters.
 */
package com.evsaren.patient.emergency;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferDetailsParameters {
    @SerializedName("contactName")
    @Expose
    private String contactName;
    @SerializedName("contactNumber")
    @Expose
    private String contactNumber;
    @SerializedName("userId")
    @Expose
    private String userId;

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
