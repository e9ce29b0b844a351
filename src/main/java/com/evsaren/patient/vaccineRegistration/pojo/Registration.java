/*
 * Gson model for a response that holds a banner list and a registration record under the
 * bannerList and registration keys. Gson fills the fields by reflection, so the JSON keys come
 * from SerializedName rather than from the accessor names.
 */
package com.evsaren.patient.vaccineRegistration.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evsaren.patient.newrequirments.modle.Banner;

import java.util.List;

public class Registration {
    /**
     * Stays null when the key is absent from the JSON.
     */
    @SerializedName("bannerList")
    @Expose
    private List<Banner> bannerList = null;

    @SerializedName("registration")
    @Expose
    private RegistrationDTO registration;

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public RegistrationDTO getRegistration() {
        return registration;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public void setRegistration(RegistrationDTO registration) {
        this.registration = registration;
    }
}
