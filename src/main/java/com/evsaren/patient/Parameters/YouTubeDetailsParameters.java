/*
 * Gson target for one video entry: its YouTube id, title and length, plus the partner type and
 * speciality it is tagged with. Every field is a String with no initializer, so absent keys read
 * back as null rather than empty.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YouTubeDetailsParameters {

    @SerializedName("partnerType")
    @Expose
    private String partnerType;

    @SerializedName("speciality")
    @Expose
    private String speciality;

    /**
     * Only the video id is stored, not a full address.
     */
    @SerializedName("youtube_id")
    @Expose
    private String youtubeId;

    /**
     * The length is held as text, so any arithmetic on it needs a parse first.
     */
    @SerializedName("youtube_length")
    @Expose
    private String youtubeLength;

    @SerializedName("youtube_title")
    @Expose
    private String youtubeTitle;


    public String getPartnerType() {
        return partnerType;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public String getYoutubeLength() {
        return youtubeLength;
    }

    public String getYoutubeTitle() {
        return youtubeTitle;
    }

    public void setPartnerType(String partnerType) {
        this.partnerType = partnerType;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public void setYoutubeLength(String youtubeLength) {
        this.youtubeLength = youtubeLength;
    }

    public void setYoutubeTitle(String youtubeTitle) {
        this.youtubeTitle = youtubeTitle;
    }
}
