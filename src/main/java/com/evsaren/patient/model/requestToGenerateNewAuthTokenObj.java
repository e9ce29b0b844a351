/*
 * Gson reads a single "token" string from JSON into this object, and its one getter is the only
 * way to read it.
 */
package com.evsaren.patient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class requestToGenerateNewAuthTokenObj {

    @SerializedName("token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }
}
