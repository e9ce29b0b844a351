/*
 * A health record to send to the server: its owner, record type, label, notes, an attached media
 * id, and an optional link to another record with that record's source type. Gson writes the two
 * enum fields by their constant names unless those enums declare other names.
 */
package com.evsaren.patient.newrequirments.pojo;

import com.evsaren.patient.newrequirments.healthcare.HealthcareRecordSourceTypeEnum;
import com.evsaren.patient.newrequirments.healthcare.HealthcareRecordTypeEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthRecords {
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("healthcareRecordType")
    @Expose
    private HealthcareRecordTypeEnum healthcareRecordType;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("notes")
    @Expose
    private String notes;
    /**
     * mediaId is a primitive, so a record with no media is sent with 0 rather than having the key
     * left out.
     */
    @SerializedName("mediaId")
    @Expose
    private int mediaId;
    /**
     * The link is an id plus its source type, set through separate setters. Nothing here ties them
     * together, so either one can be sent without the other.
     */
    @SerializedName("linkedRecordId")
    @Expose
    private String linkedRecordId;
    @SerializedName("linkedRecordSourceType")
    @Expose
    private HealthcareRecordSourceTypeEnum linkedRecordSourceType;

    public void setHealthcareRecordType(HealthcareRecordTypeEnum healthcareRecordType) {
        this.healthcareRecordType = healthcareRecordType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLinkedRecordId(String linkedRecordId) {
        this.linkedRecordId = linkedRecordId;
    }

    public void setLinkedRecordSourceType(HealthcareRecordSourceTypeEnum linkedRecordSourceType) {
        this.linkedRecordSourceType = linkedRecordSourceType;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
