/*
 * Gson mapping of one file record: a doctor name, an audio reference, a list of video references,
 * an id and the shared_on text.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PatientFilesDetailsParameters {

    /**
     * Unlike audio and sharedon, this field has no default, so it is null when doctor_name is
     * absent.
     */
    @SerializedName("doctor_name")
    @Expose
    private String doctorName;

    @SerializedName("audio")
    @Expose
    private String audio = "";

    /**
     * Starts as an empty list, so a record without a video key gives zero videos instead of null.
     */
    @SerializedName("video")
    @Expose
    private List<String> video = new ArrayList<>();

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("shared_on")
    @Expose
    private String sharedon = "";


    public String getDoctorName() {
        return doctorName;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public List<String> getVideo() {
        return video;
    }

    public void setVideo(List<String> video) {
        this.video = video;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSharedon() {
        return sharedon;
    }

    public void setSharedon(String sharedon) {
        this.sharedon = sharedon;
    }
}
