/*
 * Gson wrapper for the profiles array as a list of OtpProfileDetailsParameters. It defaults to an
 * empty ArrayList, so callers can iterate it without a null check when the key is absent.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OtpProfileParameters {
    @SerializedName("profiles")
    @Expose
    private List<OtpProfileDetailsParameters> profiles = new ArrayList<>();

    public List<OtpProfileDetailsParameters> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<OtpProfileDetailsParameters> profiles) {
        this.profiles = profiles;
    }
}
