/*
 * Gson model of a registration: account identifiers, contact details, the recipients to register,
 * banners, a module name and the terms-agreement flag. Each field is bound to the JSON key in its
 * SerializedName. Plain getters and setters give access to the fields with no checks or
 * conversion.
 */
package com.evsaren.patient.vaccineRegistration.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evsaren.patient.newrequirments.modle.Banner;

import java.util.List;

public class RegistrationDTO {
    /**
     * Boxed types here and below let a missing key stay null rather than become 0 or false.
     */
    @SerializedName("userId")
    @Expose
    private Integer userId;

    @SerializedName("id")
    @Expose
    private Long id;

    @SerializedName("application")
    @Expose
    private String application;

    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * Recipients in the same RecipientsDTO form that MemberAdapter lists; null until set or read
     * from JSON.
     */
    @SerializedName("recipientsList")
    @Expose
    private List<RecipientsDTO> recipientsList = null;

    @SerializedName("bannerList")
    @Expose
    private List<Banner> bannerList = null;

    @SerializedName("module")
    @Expose
    private String module;

    /**
     * Two getters, getIsTncAgreed and getTncAgreed, and two setters, setIsTncAgreed and
     * setTncAgreed, all read or write this one field. Gson uses the field itself, so the JSON key
     * stays isTncAgreed.
     */
    @SerializedName("isTncAgreed")
    @Expose
    private Boolean isTncAgreed;

    public String getApplication() {
        return application;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public String getEmail() {
        return email;
    }

    public Long getId() {
        return id;
    }

    public Boolean getIsTncAgreed() {
        return isTncAgreed;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getModule() {
        return module;
    }

    public List<RecipientsDTO> getRecipientsList() {
        return recipientsList;
    }

    public Boolean getTncAgreed() {
        return isTncAgreed;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsTncAgreed(Boolean isTncAgreed) {
        this.isTncAgreed = isTncAgreed;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getRecipientsList.
     */
    public void setRecipientsList(List<RecipientsDTO> recipientsList) {
        this.recipientsList = recipientsList;
    }

    public void setTncAgreed(Boolean tncAgreed) {
        isTncAgreed = tncAgreed;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
