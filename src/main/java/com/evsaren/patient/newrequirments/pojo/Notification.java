/*
 * Gson model for one notification record. @SerializedName ties each field to a JSON key. @Expose
 * only matters when the Gson instance excludes fields that lack it. Every field is a boxed type,
 * so a key missing from the JSON leaves that field null. Callers must check for null before
 * unboxing, for example before treating getRead() as a boolean.
 */
package com.evsaren.patient.newrequirments.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification {
    @SerializedName("active")
    @Expose
    private Boolean active;
    @SerializedName("applicationId")
    @Expose
    private Integer applicationId;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("createdOn")
    @Expose
    private String createdOn;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Read state of the notification. It is null, not false, when the key is absent.
     */
    @SerializedName("read")
    @Expose
    private Boolean read;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("userId")
    @Expose
    private Integer userId;

    public Boolean getActive() {
        return active;
    }

    public Integer getApplicationId() {
        return applicationId;
    }

    public String getBody() {
        return body;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getRead() {
        return read;
    }

    public String getTitle() {
        return title;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setApplicationId(Integer applicationId) {
        this.applicationId = applicationId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
