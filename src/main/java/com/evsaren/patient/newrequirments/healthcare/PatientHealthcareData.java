/*
 * Wraps a flat list of HealthcareData and answers queries over it: filters by record type or
 * source type, a lookup that returns the stored record equal to a given one, and a newest-first
 * sort. Every filter walks the list in its stored order and returns a new list, leaving the stored
 * list unchanged. The list must be set with setHealthcareDataList before any query, because each
 * loop iterates the field directly and a null field throws NullPointerException.
 */
package com.evsaren.patient.newrequirments.healthcare;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PatientHealthcareData implements Serializable {

    /**
     * Null until setHealthcareDataList is called; the getter returns the same reference, not a
     * copy.
     */
    private List<HealthcareData> healthcareDataList;

    public List<HealthcareData> getAudioData() {
        return getDataBasedOnType(HealthcareRecordTypeEnum.AUDIO_HEALTH_RECORD);
    }

    public List<HealthcareData> getDataBasedOnSource(HealthcareRecordSourceTypeEnum sourceTypeEnum) {
        List<HealthcareData> healthcareData = new ArrayList<>();
        for (HealthcareData data : this.healthcareDataList) {
            // equals is called on each stored record's source, so a stored record with a null
            // source throws NullPointerException.
            if (data.getSourceType().equals(sourceTypeEnum))
                healthcareData.add(data);
        }
        return healthcareData;
    }

    public List<HealthcareData> getDataBasedOnType(HealthcareRecordTypeEnum healthcareRecordTypeEnum) {
        List<HealthcareData> healthcareData = new ArrayList<>();
        for (HealthcareData data : this.healthcareDataList) {
            // Same rule on the record type: a stored record with a null type throws here.
            if (data.getHealthcareRecordType().equals(healthcareRecordTypeEnum))
                healthcareData.add(data);
        }
        return healthcareData;
    }

    public List<HealthcareData> getHealthcareDataList() {
        return healthcareDataList;
    }

    /**
     * Matching uses HealthcareData.equals (id, record type, source type), so the returned instance
     * is the stored one and may carry notes, dates or children that the argument lacks; the first
     * match wins and null means no match.
     */
    public HealthcareData getMainHealthcareRecord(HealthcareData data) {
        for (HealthcareData hData : this.healthcareDataList) {
            if (hData.equals(data))
                return hData;
        }
        return null;
    }

    public List<HealthcareData> getPrescriptionData() {
        // Groups the three document types, the same set HealthcareData.getChildPrescriptions uses
        // for children.
        return getDataBasedOnType(Arrays.asList(HealthcareRecordTypeEnum.PRESCRIPTIONS_TYPE_HEATH_RECORD,
                HealthcareRecordTypeEnum.DIAGNOSTIC_TYPE_HEALTH_RECORD,
                HealthcareRecordTypeEnum.ANY_OTHER_HEALTH_RECORD));
    }

    public List<HealthcareData> getVideoData() {
        return getDataBasedOnType(HealthcareRecordTypeEnum.VIDEO_HEALTH_RECORD);
    }

    public void setHealthcareDataList(List<HealthcareData> healthcareDataList) {
        this.healthcareDataList = healthcareDataList;
    }

    /**
     * Sorts the list passed in, in place, not the stored field; comparing second to first puts the
     * later date first, and any record with a null date throws NullPointerException.
     */
    public void sortBasedOnDateDesc(List<HealthcareData> healthcareDataList) {
        Collections.sort(healthcareDataList, new Comparator<HealthcareData>() {
            @Override
            public int compare(HealthcareData first, HealthcareData second) {
                return second.getDate().compareTo(first.getDate());
            }
        });
    }

    public List<HealthcareData> getDataBasedOnSource(List<HealthcareRecordSourceTypeEnum> sourceTypeEnums) {
        List<HealthcareData> healthcareData = new ArrayList<>();
        for (HealthcareData data : this.healthcareDataList) {
            // contains compares from the list side, so a record with a null source is included
            // only if the argument list contains null.
            if (sourceTypeEnums.contains(data.getSourceType()))
                healthcareData.add(data);
        }
        return healthcareData;
    }

    public List<HealthcareData> getDataBasedOnType(List<HealthcareRecordTypeEnum> healthcareRecordTypeEnums) {
        List<HealthcareData> healthcareData = new ArrayList<>();
        for (HealthcareData data : this.healthcareDataList) {
            if (healthcareRecordTypeEnums.contains(data.getHealthcareRecordType()))
                healthcareData.add(data);
        }
        return healthcareData;
    }
}
