/*
 * Request body pairing userId and appId with a fireBaseId. Gson writes each field under its
 * annotated key. It has only setters, so it is filled and then sent.
 */
package com.evsaren.patient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FirebaseUpdate {

    @SerializedName("userId")
    @Expose
    private int userId;

    @SerializedName("appId")
    @Expose
    private int appId;

    @SerializedName("fireBaseId")
    @Expose
    private String fireBaseId;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setFireBaseId(String fireBaseId) {
        this.fireBaseId = fireBaseId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
