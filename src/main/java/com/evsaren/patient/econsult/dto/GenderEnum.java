/*
 * Lists three gender values, each paired with a numeric id; fromId turns an id back into its
 * constant.
 */
package com.evsaren.patient.econsult.dto;

public enum GenderEnum {
    MALE(1),
    FEMALE(2),
    UNDISCLOSED(3);

    private Integer id;

    GenderEnum(int id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Matches the fixed literals 1 to 3, so fromId(2) returns FEMALE and any other number, such as
     * 0, returns null.
     */
    public static GenderEnum fromId(int genderId) {
        switch (genderId) {
            case 1:
                return MALE;
            case 2:
                return FEMALE;
            case 3:
                return UNDISCLOSED;
            default:
                return null;
        }
    }
}
