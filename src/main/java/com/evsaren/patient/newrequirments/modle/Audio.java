/*
 * Gson data holder for one audio entry, with each field bound to a JSON key through SerializedName
 * and marked with Expose for Gson configurations that only handle exposed fields.
 */
package com.evsaren.patient.newrequirments.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Audio {
    @SerializedName("audioId")
    @Expose
    private String audioId;
    @SerializedName("videoId")
    @Expose
    private String videoId;
    /**
     * Reads the JSON key "displayName"; the Java field and accessor spelling can change without
     * affecting the JSON, but the annotation value cannot.
     */
    @SerializedName("displayName")
    @Expose
    private String dispalyName;
    /**
     * "default" is a Java keyword, so the field is named _default and mapped by annotation; as a
     * Boolean it is null when the key is missing.
     */
    @SerializedName("default")
    @Expose
    private Boolean _default;
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("endFormat")
    @Expose
    private String endFormat;

    public String getAudioId() {
        return audioId;
    }

    public Boolean getDefault() {
        return _default;
    }

    public String getDispalyName() {
        return dispalyName;
    }

    public String getEndFormat() {
        return endFormat;
    }

    public String getPath() {
        return path;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setDefault(Boolean _default) {
        this._default = _default;
    }

    public void setDispalyName(String dispalyName) {
        this.dispalyName = dispalyName;
    }

    public void setEndFormat(String endFormat) {
        this.endFormat = endFormat;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
