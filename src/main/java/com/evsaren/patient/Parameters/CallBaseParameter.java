/*
 * Response holding only a status flag read by Gson from "status"; false when the key is missing.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallBaseParameter {

    @Expose
    @SerializedName("status")
    private boolean status = false;

    public boolean isStatus() {
        return status;
    }
}
