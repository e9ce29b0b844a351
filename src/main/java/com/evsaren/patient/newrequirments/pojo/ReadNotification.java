/*
 * Gson model that pairs an application id and a user id with a list of notification ids. The id
 * list stays null until it is set. Gson's default settings then leave it out of JSON, not send an
 * empty array.
 */
package com.evsaren.patient.newrequirments.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReadNotification {
    @SerializedName("applicationId")
    @Expose
    private Integer applicationId;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("notificationReadIdList")
    @Expose
    private List<Integer> notificationReadIdList = null;

    public Integer getApplicationId() {
        return applicationId;
    }

    public List<Integer> getNotificationReadIdList() {
        return notificationReadIdList;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setApplicationId(Integer applicationId) {
        this.applicationId = applicationId;
    }

    public void setNotificationReadIdList(List<Integer> notificationReadIdList) {
        this.notificationReadIdList = notificationReadIdList;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
