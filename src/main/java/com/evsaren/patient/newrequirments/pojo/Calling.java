/*
 * Request body for a call between two parties: each side's id and number, plus an Integer request
 * type. It is built only through setters and serialized by Gson under the same key names. A setter
 * that is never called leaves its field null, and Gson's default settings leave null fields out of
 * the JSON.
 */
package com.evsaren.patient.newrequirments.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Calling {
    @SerializedName("callFromId")
    @Expose
    private String callFromId;
    @SerializedName("callFromNumber")
    @Expose
    private String callFromNumber;
    @SerializedName("callToId")
    @Expose
    private String callToId;
    @SerializedName("callToNumber")
    @Expose
    private String callToNumber;
    @SerializedName("callRequestTypeId")
    @Expose
    private Integer callRequestTypeId;

    public void setCallFromId(String callFromId) {
        this.callFromId = callFromId;
    }

    public void setCallFromNumber(String callFromNumber) {
        this.callFromNumber = callFromNumber;
    }

    public void setCallRequestTypeId(Integer callRequestTypeId) {
        this.callRequestTypeId = callRequestTypeId;
    }

    public void setCallToId(String callToId) {
        this.callToId = callToId;
    }

    public void setCallToNumber(String callToNumber) {
        this.callToNumber = callToNumber;
    }
}
