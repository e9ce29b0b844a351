/*
 * Holds one healthcare record (a prescription, diagnostic, other document, audio or video) and
 * links it into a small tree with an optional parent and a list of children. Linked records are
 * made through the add methods, which use a private constructor that fills only id, path, display
 * name, record type and source type. Equality and hashing use only id, record type and source
 * type, so collection lookups such as PatientHealthcareData.getMainHealthcareRecord match on those
 * three fields. getChildAudios and getChildPrescriptions split the children by record type into
 * new lists.
 */
package com.evsaren.patient.newrequirments.healthcare;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class HealthcareData implements Serializable {
    private String id;
    private String path;
    private String displayName;
    private String notes;
    private String displayDate;
    private Date date;
    /**
     * Decides which child filter picks this record: AUDIO_HEALTH_RECORD for getChildAudios, the
     * three document types for getChildPrescriptions.
     */
    private HealthcareRecordTypeEnum healthcareRecordType;
    private HealthcareRecordSourceTypeEnum sourceType;
    private String mediaId;
    /**
     * Primitive flag, so it is false unless setDefaultRecord is called; it plays no part in equals
     * or hashCode.
     */
    private boolean isDefaultRecord;

    /**
     * Set by addParentPatientHealthCareData as a new, reduced record, or by setParentRecord; it is
     * not filled in on children created by addChildPatientHealthCareData.
     */
    private HealthcareData parentRecord;
    /**
     * Stays null until the first addChildPatientHealthCareData or setChildRecords call, so
     * getChildRecords can return null.
     */
    private List<HealthcareData> childRecords;

    public HealthcareData() {
    }

    /**
     * Fills every field except parentRecord, childRecords and isDefaultRecord, which keep their
     * defaults (null, null, false).
     */
    public HealthcareData(String id, String path, String displayName, String notes, String displayDate, Date date, String mediaId,
                          HealthcareRecordTypeEnum healthcareRecordType, HealthcareRecordSourceTypeEnum sourceType) {
        this.id = id;
        this.path = path;
        this.displayName = displayName;
        this.notes = notes;
        this.displayDate = displayDate;
        this.date = date;
        this.mediaId = mediaId;
        this.healthcareRecordType = healthcareRecordType;
        this.sourceType = sourceType;
    }


    /**
     * Used only for linked parent and child records, so notes, displayDate, date and mediaId
     * remain null on them.
     */
    private HealthcareData(String id, String path, String displayName, HealthcareRecordTypeEnum healthcareRecordType, HealthcareRecordSourceTypeEnum sourceType) {
        this.id = id;
        this.path = path;
        this.displayName = displayName;
        this.healthcareRecordType = healthcareRecordType;
        this.sourceType = sourceType;
    }

    /**
     * Creates the list on first use, then appends in call order; it does not check for duplicates,
     * so adding the same id, type and source twice yields two equal children.
     */
    public void addChildPatientHealthCareData(String id, String path, String displayName, HealthcareRecordTypeEnum healthcareRecordType, HealthcareRecordSourceTypeEnum sourceType) {
        if (childRecords == null) {
            childRecords = new ArrayList<>();
        }
        HealthcareData healthcareData = new HealthcareData(id, path, displayName, healthcareRecordType, sourceType);
        childRecords.add(healthcareData);
    }

    /**
     * Each call replaces any earlier parent with a fresh record; the new parent gets no child link
     * back to this record.
     */
    public void addParentPatientHealthCareData(String id, String path, String displayName, HealthcareRecordTypeEnum healthcareRecordType, HealthcareRecordSourceTypeEnum sourceType) {
        this.parentRecord = new HealthcareData(id, path, displayName, healthcareRecordType, sourceType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so an instance of any subclass never equals a HealthcareData.
        if (o == null || HealthcareData.class != o.getClass())
            return false;
        HealthcareData that = (HealthcareData) o;
        // Path, names, notes, dates and mediaId are ignored: two records with id "a", the same
        // record type and the same source type are equal even if their paths differ.
        return Objects.equals(id, that.id) && healthcareRecordType == that.healthcareRecordType && sourceType == that.sourceType;
    }

    public List<HealthcareData> getChildAudios() {
        List<HealthcareData> childAudios = new ArrayList<>();
        // Returns a new empty list rather than null when there are no children.
        if (this.childRecords == null || this.childRecords.isEmpty()) return childAudios;
        for (HealthcareData data : this.childRecords) {
            // equals is called on the child's type, so a child whose record type is null throws
            // NullPointerException here.
            if (data.getHealthcareRecordType().equals(HealthcareRecordTypeEnum.AUDIO_HEALTH_RECORD))
                childAudios.add(data);
        }
        return childAudios;
    }

    public List<HealthcareData> getChildPrescriptions() {
        // The three document types; audio and video children are left out.
        List<HealthcareRecordTypeEnum> healthcareRecordTypeEnums = Arrays.asList(HealthcareRecordTypeEnum.PRESCRIPTIONS_TYPE_HEATH_RECORD,
                HealthcareRecordTypeEnum.DIAGNOSTIC_TYPE_HEALTH_RECORD,
                HealthcareRecordTypeEnum.ANY_OTHER_HEALTH_RECORD);
        List<HealthcareData> childPrescriptions = new ArrayList<>();
        if (this.childRecords == null || this.childRecords.isEmpty()) return childPrescriptions;
        for (HealthcareData data : this.childRecords) {
            // contains compares with equals on the list side, so a child with a null type is
            // simply skipped.
            if (healthcareRecordTypeEnums.contains(data.getHealthcareRecordType()))
                childPrescriptions.add(data);
        }
        return childPrescriptions;
    }

    public List<HealthcareData> getChildRecords() {
        // Returns the stored list itself, not a copy, or null if no children were ever set or
        // added.
        return childRecords;
    }

    public Date getDate() {
        return date;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public String getDisplayName() {
        return displayName;
    }

    public HealthcareRecordTypeEnum getHealthcareRecordType() {
        return healthcareRecordType;
    }

    public String getId() {
        return id;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getNotes() {
        return notes;
    }

    public HealthcareData getParentRecord() {
        return parentRecord;
    }

    public String getPath() {
        return path;
    }

    public HealthcareRecordSourceTypeEnum getSourceType() {
        return sourceType;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, keeping the two consistent for
        // hash-based collections.
        return Objects.hash(id, healthcareRecordType, sourceType);
    }

    public boolean isDefaultRecord() {
        return isDefaultRecord;
    }

    /**
     * Stores the caller's list reference; later addChildPatientHealthCareData calls append to that
     * same list.
     */
    public void setChildRecords(List<HealthcareData> childRecords) {
        this.childRecords = childRecords;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDefaultRecord(boolean defaultRecord) {
        isDefaultRecord = defaultRecord;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setHealthcareRecordType(HealthcareRecordTypeEnum healthcareRecordType) {
        this.healthcareRecordType = healthcareRecordType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setParentRecord(HealthcareData parentRecord) {
        this.parentRecord = parentRecord;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSourceType(HealthcareRecordSourceTypeEnum sourceType) {
        this.sourceType = sourceType;
    }
}
