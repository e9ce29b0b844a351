/*
 * Gson target for a reply envelope whose status arrives as text and whose timestamp is a whole
 * number, rather than the boolean and Double used by the sibling envelopes.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterDetailsParameters {

    @SerializedName("message")
    @Expose
    private String message = "";

    /**
     * Reads as an empty string, not null, when the key is absent. An explicit JSON null still
     * overwrites it with null.
     */
    @SerializedName("status")
    @Expose
    private String status = "";

    @SerializedName("timestamp")
    @Expose
    private Integer timestamp = 0;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }
}
