/*
 * Gson model of a reply that carries command, currentDateTime, message and status, plus a data
 * list of DownloadParams entries, each holding a doctor name, phone and url. The top-level scalar
 * fields have no initialiser, so absent keys leave them null; only data starts as an empty list.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DownloadPrescriptionParameters {

    @Expose
    @SerializedName("command")
    public String command;

    @Expose
    @SerializedName("currentDateTime")
    public String currentDateTime;

    @Expose
    @SerializedName("message")
    public String message;

    /**
     * Boxed Boolean with no default, so getStatus can return null, and unboxing that null in a
     * condition throws a NullPointerException.
     */
    @Expose
    @SerializedName("status")
    public Boolean status;

    @SerializedName("data")
    public List<DownloadPrescriptionParameters.DownloadParams> data = new ArrayList<>();

    public String getCommand() {
        return command;
    }

    public String getCurrentDateTime() {
        return currentDateTime;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setCurrentDateTime(String currentDateTime) {
        this.currentDateTime = currentDateTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Static nested, so Gson can build entries without an outer instance. All three fields default
     * to null.
     */
    public static class DownloadParams {

        @Expose
        @SerializedName("doctorname")
        public String doctorname;

        @Expose
        @SerializedName("phone")
        public String phone;

        @Expose
        @SerializedName("url")
        public String url;

        public String getDoctorname() {
            return doctorname;
        }

        public String getPhone() {
            return phone;
        }

        public String getUrl() {
            return url;
        }

        public void setDoctorname(String doctorname) {
            this.doctorname = doctorname;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
