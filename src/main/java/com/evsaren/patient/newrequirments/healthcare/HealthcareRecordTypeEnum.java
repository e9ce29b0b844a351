/*
 * Names the kind of a healthcare record, each with a numeric id; ids 1 to 3 are the document types
 * and 4 and 5 are audio and video.
 */
package com.evsaren.patient.newrequirments.healthcare;

public enum HealthcareRecordTypeEnum {
    PRESCRIPTIONS_TYPE_HEATH_RECORD(1), DIAGNOSTIC_TYPE_HEALTH_RECORD(2), ANY_OTHER_HEALTH_RECORD(3),
    AUDIO_HEALTH_RECORD(4), VIDEO_HEALTH_RECORD(5);
    private Integer id;

    HealthcareRecordTypeEnum(int i) {
        setId(i);
    }

    /**
     * Ids outside 1 to 5 return null rather than throwing.
     */
    public static HealthcareRecordTypeEnum fromId(int id) {
        switch (id) {
            case 1:
                return PRESCRIPTIONS_TYPE_HEATH_RECORD;
            case 2:
                return DIAGNOSTIC_TYPE_HEALTH_RECORD;
            case 3:
                return ANY_OTHER_HEALTH_RECORD;
            case 4:
                return AUDIO_HEALTH_RECORD;
            case 5:
                return VIDEO_HEALTH_RECORD;
        }
        return null;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
