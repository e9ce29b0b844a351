/*
 * An upload result carrying, as a string, the id the server gave the stored media. Gson fills it.
 */
package com.evsaren.patient.newrequirments.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadMedia {
    @SerializedName("serverId")
    @Expose
    private String serverId;

    public String getServerId() {
        return serverId;
    }
}
