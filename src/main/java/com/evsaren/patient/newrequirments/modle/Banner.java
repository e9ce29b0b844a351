/*
 * A banner's url, filled by Gson from the JSON key "url" and only read back.
 */
package com.evsaren.patient.newrequirments.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner {
    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
