/*
 * Carries, for Gson, a user id, a target user id and a viewed-type code, with JSON keys that match
 * the field names. The fields are primitives, so a missing key leaves 0 instead of null.
 */
package com.evsaren.patient.econsult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserViewedDto {
    @SerializedName("targetUserId")
    @Expose
    long targetUserId;
    @SerializedName("userId")
    @Expose
    long userId;
    @SerializedName("userViewedTypeId")
    @Expose
    int userViewedTypeId;

    public long getTargetUserId() {
        return targetUserId;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserViewedTypeId() {
        return userViewedTypeId;
    }

    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserViewedTypeId(int userViewedTypeId) {
        this.userViewedTypeId = userViewedTypeId;
    }
}
