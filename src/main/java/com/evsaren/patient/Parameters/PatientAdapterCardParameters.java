/*
 * Holds a doctor name, date, file type and download URL mapped from JSON, plus a local selection
 * flag. The string fields start empty, so a missing key leaves an empty string rather than null.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientAdapterCardParameters {

    @SerializedName("doctor_name")
    @Expose
    private String doctorname = "";

    @SerializedName("date")
    @Expose
    private String date = "";

    @SerializedName("fileType")
    @Expose
    private String fileType = "";

    @SerializedName("downloadUrl")
    @Expose
    private String downloadUrl = "";

    /**
     * This field has neither SerializedName nor Expose. A Gson instance built to keep only exposed
     * fields therefore never reads or writes it. isSelected and setSelected are its accessors.
     */
    private boolean setSelected = false;

    public String getDate() {
        return date;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public boolean isSelected() {
        return setSelected;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setSelected(boolean setSelected) {
        this.setSelected = setSelected;
    }
}
