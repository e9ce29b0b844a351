/*
 * Describes one attachment record, bound by Gson to JSON keys and also rebuilt from an Android
 * Parcel through the protected constructor. The constructor reads nine strings and one byte in a
 * fixed order. It never reads displayName, endFormat or audioId, so it leaves them null. The class
 * is Serializable, so Java serialization writes every field, including the three Object-typed
 * ones. Accessors are plain, and toString prints all thirteen fields.
 */
package com.evsaren.patient.econsult.dto;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionAttachment implements Serializable {


    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("path")
    @Expose
    private String path;

    /**
     * Object-typed like endFormat and audioId, so Gson picks a String, Double, map or list
     * depending on the JSON value. Any non-null value here must be Serializable at runtime, or
     * Java serialization of the whole attachment throws NotSerializableException.
     */
    @SerializedName("displayName")
    @Expose
    private Object displayName;


    @SerializedName("notes")
    @Expose
    private String notes;


    @SerializedName("endFormat")
    @Expose
    private Object endFormat;


    @SerializedName("mediaId")
    @Expose
    private String mediaId;


    @SerializedName("audioId")
    @Expose
    private Object audioId;


    @SerializedName("healthcareRecordType")
    @Expose
    private String healthcareRecordType;


    @SerializedName("linkedRecordId")
    @Expose
    private String linkedRecordId;


    @SerializedName("linkedRecordSourceType")
    @Expose
    private String linkedRecordSourceType;


    @SerializedName("sourceType")
    @Expose
    private String sourceType;


    @SerializedName("date")
    @Expose
    private String date;


    @SerializedName("default")
    @Expose
    private Boolean _default;


    protected TransactionAttachment(Parcel in) {
        // The read order is the parcel layout. Each readString takes the next value, so swapping
        // two of these lines silently puts one field's text into another.
        id = in.readString();
        path = in.readString();
        notes = in.readString();
        mediaId = in.readString();
        healthcareRecordType = in.readString();
        linkedRecordId = in.readString();
        linkedRecordSourceType = in.readString();
        sourceType = in.readString();
        date = in.readString();
        // 0 means null, 1 means true, anything else false
        byte tmpDefault = in.readByte();
        _default = tmpDefault == 0 ? null : tmpDefault == 1;
    }


    public Object getAudioId() {
        return audioId;
    }


    public String getDate() {
        return date;
    }


    /**
     * Returns the boxed value, which is null when the JSON lacked the key or the parcel byte was
     * 0. Assigning that result to a boolean then throws NullPointerException.
     */
    public Boolean getDefault() {
        return _default;
    }


    public Object getDisplayName() {
        return displayName;
    }


    public Object getEndFormat() {
        return endFormat;
    }


    public String getHealthcareRecordType() {
        return healthcareRecordType;
    }


    public String getId() {
        return id;
    }


    public String getLinkedRecordId() {
        return linkedRecordId;
    }


    public String getLinkedRecordSourceType() {
        return linkedRecordSourceType;
    }


    public String getMediaId() {
        return mediaId;
    }


    public String getNotes() {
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


    public void setDate(String date) {
        this.date = date;
    }


    public void setDefault(Boolean _default) {
        this._default = _default;
    }


    public void setDisplayName(Object displayName) {
        this.displayName = displayName;
    }


    public void setEndFormat(Object endFormat) {
        this.endFormat = endFormat;
    }


    public void setHealthcareRecordType(String healthcareRecordType) {
        this.healthcareRecordType = healthcareRecordType;
    }


    public void setId(String id) {
        this.id = id;
    }


    public void setLinkedRecordId(String linkedRecordId) {
        this.linkedRecordId = linkedRecordId;
    }


    public void setLinkedRecordSourceType(String linkedRecordSourceType) {
        this.linkedRecordSourceType = linkedRecordSourceType;
    }


    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }


    public void setNotes(String notes) {
        this.notes = notes;
    }


    public void setPath(String path) {
        this.path = path;
    }


    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }


    /**
     * String fields are quoted, while the Object fields and _default are not, so a Double taken
     * from JSON prints as, for example, 42.0.
     */
    @Override
    public String toString() {
        return "TransactionAttachment{"
                + "id='" + id + '\''
                + ", path='" + path + '\''
                + ", displayName=" + displayName
                + ", notes='" + notes + '\''
                + ", endFormat=" + endFormat
                + ", mediaId='" + mediaId + '\''
                + ", audioId=" + audioId
                + ", healthcareRecordType='" + healthcareRecordType + '\''
                + ", linkedRecordId='" + linkedRecordId + '\''
                + ", linkedRecordSourceType='" + linkedRecordSourceType + '\''
                + ", sourceType='" + sourceType + '\''
                + ", date='" + date + '\''
                + ", _default=" + _default
                + '}';
    }


}
