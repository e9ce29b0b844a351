/*
 * Gson data holder for one healthcare record as it comes from JSON, each field bound to a key by
 * SerializedName and marked with Expose. Record type and source type arrive as plain strings, not
 * as the HealthcareRecordTypeEnum and HealthcareRecordSourceTypeEnum that HealthcareData uses. The
 * fields typed Object (audioId, linkedRecordId, linkedRecordSourceType, notes) hold whatever Gson
 * builds for the JSON value: a String, a Double for any number, a Boolean, a List, a Map, or null.
 */
package com.evsaren.patient.newrequirments.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Prescrptions {

    /**
     * Typed Object, so a numeric audio id comes back as a Double, not a String or Integer.
     */
    @SerializedName("audioId")
    @Expose
    private Object audioId;
    /**
     * "default" is a Java keyword, so the field is named _default; it is null when the key is
     * missing.
     */
    @SerializedName("default")
    @Expose
    private Boolean _default;
    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("endFormat")
    @Expose
    private String endFormat;
    /**
     * Kept as the raw JSON string, for example "1" or a name, with no conversion to
     * HealthcareRecordTypeEnum in this class.
     */
    @SerializedName("healthcareRecordType")
    @Expose
    private String healthcareRecordType;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Typed Object, so callers must check the runtime type before treating it as a String or
     * number.
     */
    @SerializedName("linkedRecordId")
    @Expose
    private Object linkedRecordId;
    @SerializedName("linkedRecordSourceType")
    @Expose
    private Object linkedRecordSourceType;
    @SerializedName("mediaId")
    @Expose
    private String mediaId;
    /**
     * Typed Object even though HealthcareData keeps notes as a String; a JSON string arrives as
     * String, but other JSON values arrive as other types.
     */
    @SerializedName("notes")
    @Expose
    private Object notes;
    @SerializedName("path")
    @Expose
    private String path;
    /**
     * Raw string, not converted to HealthcareRecordSourceTypeEnum here.
     */
    @SerializedName("sourceType")
    @Expose
    private String sourceType;

    public Object getAudioId() {
        return audioId;
    }

    public Boolean getDefault() {
        return _default;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEndFormat() {
        return endFormat;
    }

    public String getHealthcareRecordType() {
        return healthcareRecordType;
    }

    public String getId() {
        return id;
    }

    public Object getLinkedRecordId() {
        return linkedRecordId;
    }

    public Object getLinkedRecordSourceType() {
        return linkedRecordSourceType;
    }

    public String getMediaId() {
        return mediaId;
    }

    public Object getNotes() {
        return notes;
    }

    public String getPath() {
        return path;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setAudioId(Object audioId) {
        this.audioId = audioId;
    }

    public void setDefault(Boolean _default) {
        this._default = _default;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEndFormat(String endFormat) {
        this.endFormat = endFormat;
    }

    public void setHealthcareRecordType(String healthcareRecordType) {
        this.healthcareRecordType = healthcareRecordType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkedRecordId(Object linkedRecordId) {
        this.linkedRecordId = linkedRecordId;
    }

    public void setLinkedRecordSourceType(Object linkedRecordSourceType) {
        this.linkedRecordSourceType = linkedRecordSourceType;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setNotes(Object notes) {
        this.notes = notes;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
