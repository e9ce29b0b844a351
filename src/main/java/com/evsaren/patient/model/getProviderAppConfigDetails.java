/*
 * Gson model of the app configuration response. It carries lists of ads, partner types,
 * relationships, specialities and cities, plus a places API key. Every field starts as null and is
 * marked @Expose. A key absent from the JSON therefore leaves its getter returning null, not an
 * empty list, so callers must check before they iterate.
 */
package com.evsaren.patient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evsaren.patient.newrequirments.modle.Banner;
import com.evsaren.patient.newrequirments.modle.Partners;
import com.evsaren.patient.newrequirments.pojo.DoctorSpltyModel;
import com.evsaren.patient.vaccineRegistration.pojo.Relation;

import java.util.ArrayList;

public class getProviderAppConfigDetails {

    @SerializedName("adsList")
    @Expose
    private ArrayList<Banner> adsList = null;

    @SerializedName("partnerTypeList")
    @Expose
    private ArrayList<Partners> partnerTypeList = null;

    /**
     * The key arrives as part of the configuration payload, as a string.
     */
    @SerializedName("placesApiKey")
    @Expose
    private String placesApiKey = null;



    @SerializedName("relationshipList")
    @Expose
    private ArrayList<Relation> relationshipList = null;



    @SerializedName("specialityList")
    @Expose
    private ArrayList<DoctorSpltyModel> specialityList = null;


    /**
     * The JSON key "cityList" is mapped onto the field stateList, so its getter and setter use
     * "state" naming while holding City records.
     */
    @SerializedName("cityList")
    @Expose
    private ArrayList<City> stateList = null;

    public ArrayList<Banner> getAdsList() {
        return adsList;
    }

    public ArrayList<Partners> getPartnerTypeList() {
        return partnerTypeList;
    }

    public String getPlacesApiKey() {
        return placesApiKey;
    }

    public ArrayList<Relation> getRelationshipList() {
        return relationshipList;
    }

    public ArrayList<DoctorSpltyModel> getSpecialityList() {
        return specialityList;
    }

    public ArrayList<City> getStateList() {
        return stateList;
    }

    public void setAdsList(ArrayList<Banner> adsList) {
        this.adsList = adsList;
    }

    public void setPartnerTypeList(ArrayList<Partners> partnerTypeList) {
        this.partnerTypeList = partnerTypeList;
    }

    public void setPlacesApiKey(String placesApiKey) {
        this.placesApiKey = placesApiKey;
    }

    public void setRelationshipList(ArrayList<Relation> relationshipList) {
        this.relationshipList = relationshipList;
    }

    public void setSpecialityList(ArrayList<DoctorSpltyModel> specialityList) {
        this.specialityList = specialityList;
    }

    public void setStateList(ArrayList<City> stateList) {
        this.stateList = stateList;
    }

}
