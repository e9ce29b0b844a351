/*
 * Gson body carrying a user id with three lists: ids to select, ids to deselect and names of new
 * features. The lists start as null rather than empty, and Gson omits null fields unless told to
 * serialize them, so a list that is never set is left out of the JSON instead of being sent as [].
 * The getters and setters hand out and keep the caller's list objects without copying.
 */
package com.evsaren.patient.emergency;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PartnerAddDelete {

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("selectedFeatureList")
    @Expose
    private ArrayList<Long> selectedFeatureList = null;
    @SerializedName("deSelectedFeatureList")
    @Expose
    private ArrayList<Long> deSelectedFeatureList = null;
    @SerializedName("newFeatureNameList")
    @Expose
    private ArrayList<String> newFeatureNameList = null;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ArrayList<Long> getSelectedFeatureList() {
        return selectedFeatureList;
    }

    public void setSelectedFeatureList(ArrayList<Long> selectedFeatureList) {
        this.selectedFeatureList = selectedFeatureList;
    }

    public ArrayList<Long> getDeSelectedFeatureList() {
        return deSelectedFeatureList;
    }

    public void setDeSelectedFeatureList(ArrayList<Long> deSelectedFeatureList) {
        this.deSelectedFeatureList = deSelectedFeatureList;
    }

    public ArrayList<String> getNewFeatureNameList() {
        return newFeatureNameList;
    }

    public void setNewFeatureNameList(ArrayList<String> newFeatureNameList) {
        this.newFeatureNameList = newFeatureNameList;
    }

}
