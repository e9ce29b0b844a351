/*
 * Gson mapping of one prescription image entry: its url and its order source. Both start as empty
 * strings, so a missing key leaves empty text rather than null.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrescriptionImageUrl {


    @SerializedName("url")
    @Expose
    private String url = "";

    @SerializedName("orderSource")
    @Expose
    private String orderSource = "";


    public String getOrderSource() {
        return orderSource;
    }

    public String getUrl() {
        return url;
    }


    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
