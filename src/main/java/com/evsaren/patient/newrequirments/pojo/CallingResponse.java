/*
 * The reply to a call request: a status and a message, both strings, filled by Gson and read
 * through getters.
 */
package com.evsaren.patient.newrequirments.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallingResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
