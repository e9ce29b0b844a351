/*
 * Gson model that pairs a partner id with three lists: feature ids that are selected, feature ids
 * that are deselected, and names of new features. Any list that is never set stays null and is
 * then left out of JSON by Gson's default settings.
 */
package com.evsaren.patient.newrequirments.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PartnerAddDelete {
    /**
     * Long ids, while partnerId is a String.
     */
    @SerializedName("deSelectedFeatureList")
    @Expose
    private ArrayList<Long> deSelectedFeatureList;
    @SerializedName("partnerId")
    @Expose
    private String partnerId;
    @SerializedName("selectedFeatureList")
    @Expose
    private ArrayList<Long> selectedFeatureList;
    /**
     * The explicit null has the same effect as leaving the field uninitialised.
     */
    @SerializedName("newFeatureNameList")
    @Expose
    private ArrayList<String> newFeatureNameList = null;

    public ArrayList<Long> getDeSelectedFeatureList() {
        return deSelectedFeatureList;
    }

    public ArrayList<String> getNewFeatureNameList() {
        return newFeatureNameList;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public ArrayList<Long> getSelectedFeatureList() {
        return selectedFeatureList;
    }

    public void setDeSelectedFeatureList(ArrayList<Long> deSelectedFeatureList) {
        this.deSelectedFeatureList = deSelectedFeatureList;
    }

    public void setNewFeatureNameList(ArrayList<String> newFeatureNameList) {
        this.newFeatureNameList = newFeatureNameList;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setSelectedFeatureList(ArrayList<Long> selectedFeatureList) {
        this.selectedFeatureList = selectedFeatureList;
    }
}
