/*
 * Maps each of the three modules to a fixed integer id; getId reads the id and fromId turns an id
 * back into its constant.
 */
package com.evsaren.patient.vaccineRegistration.Enum;

public enum ModuleEnum {
    GENERAL(1),ECONSULTATION(2),VACCINATION(3);

    private int id;
    ModuleEnum(int id) {
        this.id=id;
    }

    /**
     * Ids 1, 2 and 3 give their constant; any other id, such as 0 or 4, falls to default and
     * returns null, so callers must check the result.
     */
    public static  ModuleEnum fromId(int id) {
        ModuleEnum module = null;
        switch (id)
        {
            case 1:
                module= ModuleEnum.GENERAL;
                break;
            case 2:
                module= ModuleEnum.ECONSULTATION;
                break;
            case 3:
                module= ModuleEnum.VACCINATION;
                break;
            default:

        }
        return module;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
