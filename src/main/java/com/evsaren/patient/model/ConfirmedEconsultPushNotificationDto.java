/*
 * Gson model of a confirmed e-consult push message: title, body, code, doctor name and
 * confirmation time as strings, and doctor and patient user ids as boxed Longs, so a missing id
 * reads as null rather than zero. It is read-only through getters.
 */
package com.evsaren.patient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmedEconsultPushNotificationDto {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * The key is the all-lowercase "doctorname", unlike doctorUserId, so the JSON must use exactly
     * this spelling.
     */
    @SerializedName("doctorname")
    @Expose
    private String doctorname;
    @SerializedName("doctorUserId")
    @Expose
    private Long doctorUserId;
    @SerializedName("patientUserId")
    @Expose
    private Long patientUserId;
    @SerializedName("confirmedEconsultTime")
    @Expose
    private String confirmedEconsultTime;

    public String getBody() {
        return body;
    }

    public String getCode() {
        return code;
    }

    public String getConfirmedEconsultTime() {
        return confirmedEconsultTime;
    }

    public Long getDoctorUserId() {
        return doctorUserId;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public Long getPatientUserId() {
        return patientUserId;
    }

    public String getTitle() {
        return title;
    }
}
