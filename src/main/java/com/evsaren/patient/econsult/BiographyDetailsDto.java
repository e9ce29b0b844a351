/*
 * Gson model for a biography: an audio URL and a text, each read from the JSON key of the same
 * name and read back only through getters.
 */
package com.evsaren.patient.econsult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BiographyDetailsDto {
    @SerializedName("biographyAudioUrl")
    @Expose
    private String biographyAudioUrl;
    @SerializedName("biographyText")
    @Expose
    private String biographyText;

    public String getBiographyAudioUrl() {
        return biographyAudioUrl;
    }

    public String getBiographyText() {
        return biographyText;
    }
}
