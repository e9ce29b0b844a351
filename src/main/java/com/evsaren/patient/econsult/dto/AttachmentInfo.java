/*
 * Holds the descriptive data of one attachment as a mutable bean: nine fields are set one at a
 * time through setters and read back through getters, and toString prints all of them for logs. It
 * implements Serializable and has no Gson annotations, so it moves by Java serialization, for
 * example as the attachmentInfo field inside a serialized MMAttachment.
 */
package com.evsaren.patient.econsult.dto;

import java.io.Serializable;

/**
 * Serializable is required because MMAttachment is Serializable and holds an instance of this
 * class. Without it, writing an MMAttachment whose attachmentInfo is non-null would throw
 * NotSerializableException.
 */
public class AttachmentInfo implements Serializable {
    public String getAudioId() {
        return audioId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEndFormat() {
        return endFormat;
    }

    public String getId() {
        return id;
    }

    public String getLinkedRecordId() {
        return linkedRecordId;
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

    public boolean isDefault() {
        return isDefault;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEndFormat(String endFormat) {
        this.endFormat = endFormat;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkedRecordId(String linkedRecordId) {
        this.linkedRecordId = linkedRecordId;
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

    private String id;

    private String path;

    private String displayName;

    private String notes;

    private String endFormat;

    private String mediaId;

    private String audioId;

    private String linkedRecordId;

    /**
     * Stays false until setDefault is called. The getter is named isDefault and the setter
     * setDefault, which is the usual bean pattern for a boolean property.
     */
    private boolean isDefault;

    @Override
    public String toString() {
        return "AttachmentInfo{" +
                "id='" + id + '\'' +
                ", path='" + path + '\'' +
                ", displayName='" + displayName + '\'' +
                ", notes='" + notes + '\'' +
                ", endFormat='" + endFormat + '\'' +
                ", mediaId='" + mediaId + '\'' +
                ", audioId='" + audioId + '\'' +
                ", linkedRecordId='" + linkedRecordId + '\'' +
                ", isDefault=" + isDefault +
                '}';
    }
}
