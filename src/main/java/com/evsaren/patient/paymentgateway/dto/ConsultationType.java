/*
 * Lists the four consultation kinds, each carrying a numeric id, the type string used by fromType,
 * and a second lower-case string exposed by getMmType.
 */
package com.evsaren.patient.paymentgateway.dto;

public enum ConsultationType {

    CHAT(1L,"CHAT","chat"),
    TELE(2L,"TELECALL","tele"),
    VIDEO(3L,"VIDEO","video"),
    EMERGENCY(4L,"EMERGENCY","priority");

    /**
     * Matches the exact, case-sensitive type string: "TELECALL" gives TELE, but "tele" or "TELE"
     * gives null, and a null argument throws NullPointerException from the string switch.
     */
    public static ConsultationType fromType(String type){
        switch (type){
            case "CHAT" : return ConsultationType.CHAT;
            case "TELECALL" : return ConsultationType.TELE;
            case "VIDEO" : return ConsultationType.VIDEO;
            case "EMERGENCY" : return ConsultationType.EMERGENCY;
            default: return null;
        }
    }

    private Long id;
    private String type;
    private String mmType;

    ConsultationType(Long id, String type,String mmType) {
        this.id = id;
        this.type = type;
        this.mmType = mmType;
    }

    public Long getId() {
        return id;
    }

    public String getMmType() {
        return mmType;
    }

    public String getType() {
        return type;
    }

    /**
     * These setters change the single shared enum constant for the whole process.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setMmType(String mmType) {
        this.mmType = mmType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
