/*
 * Gson request body for saving emergency contacts, holding one list of contacts to keep and one of
 * contacts to remove, each serialized under its @SerializedName key.
 */
package com.evsaren.patient.emergency;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReferEmergency {
    @SerializedName("emergencyContactsList")
    @Expose
    private List<ReferDetailsParameters> emergencyContactsList = null;
    @SerializedName("emergencyContactsDeList")
    @Expose
    private List<ReferDetailsParameters> emergencyContactsDeList = null;

    public List<ReferDetailsParameters> getEmergencyContactsDeList() {
        return emergencyContactsDeList;
    }

    public List<ReferDetailsParameters> getEmergencyContactsList() {
        return emergencyContactsList;
    }

    /**
     * Both setters store the given list itself without copying, so later changes to that list show
     * in this body.
     */
    public void setEmergencyContactsDeList(List<ReferDetailsParameters> emergencyContactsDeList) {
        this.emergencyContactsDeList = emergencyContactsDeList;
    }

    public void setEmergencyContactsList(List<ReferDetailsParameters> emergencyContactsList) {
        this.emergencyContactsList = emergencyContactsList;
    }
}
