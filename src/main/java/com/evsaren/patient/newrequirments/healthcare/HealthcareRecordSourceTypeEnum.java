/*
 * Names where a healthcare record came from, each constant carrying a numeric id that fromId maps
 * back to the constant.
 */
package com.evsaren.patient.newrequirments.healthcare;

public enum HealthcareRecordSourceTypeEnum {
    PRESCRIPTION(1), ECONSULT_PRESCRIPTION(2),PERSONAL_UPLOADED_HEALTH_RECORDS(3);
    private Integer id;

    HealthcareRecordSourceTypeEnum(Integer id) {
        setId(id);
    }

    /**
     * Only ids 1, 2 and 3 map to a constant; any other value returns null.
     */
    public static HealthcareRecordSourceTypeEnum fromId(int id) {
        switch (id) {
            case 1:
                return PRESCRIPTION;
            case 2:
                return ECONSULT_PRESCRIPTION;
            case 3:
                return PERSONAL_UPLOADED_HEALTH_RECORDS;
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
