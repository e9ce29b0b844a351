/*
 * Data holder for one shared transaction: partner and company details, lead status, notes,
 * prescription image URLs, and four lists of TransactionAttachment split into patient and doctor
 * documents and audio. Fields are bound to JSON keys by Gson annotations, and the class is
 * Serializable for Java serialization. A protected constructor also rebuilds part of the object
 * from an Android Parcel by reading values in a fixed order. toString prints every field,
 * including all lists.
 */
package com.evsaren.patient.newrequirments.modle;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evsaren.patient.econsult.dto.TransactionAttachment;

import java.io.Serializable;
import java.util.List;

public class Transaction implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("companyName")
    @Expose
    private String companyName;
    @SerializedName("line1")
    @Expose
    private String line1;
    @SerializedName("sharedOn")
    @Expose
    private String sharedOn;
    @SerializedName("leadStatus")
    @Expose
    private String leadStatus;
    /**
     * Explicitly null, the same as the default; the getter returns null until the list is set or
     * filled from JSON.
     */
    @SerializedName("rxImageUrlList")
    @Expose
    private List<String> rxImageUrlList = null;
    @SerializedName("partnerId")
    @Expose
    private String partnerId;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("patientNotes")
    @Expose
    private String patientNotes;
    @SerializedName("partnerType")
    @Expose
    private String partnerType;
    /**
     * All four attachment lists start null and are never read by the Parcel constructor, so they
     * stay null on Parcel-built instances.
     */
    @SerializedName("patientDocumentList")
    @Expose
    private List<TransactionAttachment> patientDocumentList = null;
    @SerializedName("patientAudioList")
    @Expose
    private List<TransactionAttachment> patientAudioList = null;
    @SerializedName("doctorDocumentList")
    @Expose
    private List<TransactionAttachment> doctorDocumentList = null;
    @SerializedName("doctorAudioList")
    @Expose
    private List<TransactionAttachment> doctorAudioList = null;

    /**
     * Reads a presence byte, an optional int id, then six values in this exact order; the writing
     * side must produce the same order and types, because any mismatch shifts every later read.
     * source, patientNotes and the attachment lists are not read and stay null.
     */
    protected Transaction(Parcel in) {
        // A zero byte means the id was absent; any other byte means an int follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            // The id travels as an int and is turned into its decimal string, so an int 42 becomes
            // "42"; a non-numeric String id cannot be carried this way.
            id = String.valueOf(in.readInt());
        }
        companyName = in.readString();
        line1 = in.readString();
        sharedOn = in.readString();
        leadStatus = in.readString();
        partnerType = in.readString();
        // Builds a new ArrayList of strings from the Parcel.
        rxImageUrlList = in.createStringArrayList();
        partnerId = in.readString();
    }

    public String getCompanyName() {
        return companyName;
    }

    public List<TransactionAttachment> getDoctorAudioList() {
        return doctorAudioList;
    }

    public List<TransactionAttachment> getDoctorDocumentList() {
        return doctorDocumentList;
    }

    public String getId() {
        return id;
    }

    public String getLeadStatus() {
        return leadStatus;
    }

    public String getLine1() {
        return line1;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPartnerType() {
        return partnerType;
    }

    public List<TransactionAttachment> getPatientAudioList() {
        return patientAudioList;
    }

    public List<TransactionAttachment> getPatientDocumentList() {
        return patientDocumentList;
    }

    public String getPatientNotes() {
        return patientNotes;
    }

    public List<String> getRxImageUrlList() {
        return rxImageUrlList;
    }

    public String getSharedOn() {
        return sharedOn;
    }

    public String getSource() {
        return source;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDoctorAudioList(List<TransactionAttachment> doctorAudioList) {
        this.doctorAudioList = doctorAudioList;
    }

    public void setDoctorDocumentList(List<TransactionAttachment> doctorDocumentList) {
        this.doctorDocumentList = doctorDocumentList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLeadStatus(String leadStatus) {
        this.leadStatus = leadStatus;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPartnerType(String partnerType) {
        this.partnerType = partnerType;
    }

    public void setPatientAudioList(List<TransactionAttachment> patientAudioList) {
        this.patientAudioList = patientAudioList;
    }

    public void setPatientDocumentList(List<TransactionAttachment> patientDocumentList) {
        this.patientDocumentList = patientDocumentList;
    }

    public void setPatientNotes(String patientNotes) {
        this.patientNotes = patientNotes;
    }

    public void setRxImageUrlList(List<String> rxImageUrlList) {
        this.rxImageUrlList = rxImageUrlList;
    }

    public void setSharedOn(String sharedOn) {
        this.sharedOn = sharedOn;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        // Lists are printed through their own toString, so each attachment appears through
        // TransactionAttachment's toString; null fields print as the text null.
        return "Transaction{" +
                "id='" + id + '\'' +
                ", companyName='" + companyName + '\'' +
                ", line1='" + line1 + '\'' +
                ", sharedOn='" + sharedOn + '\'' +
                ", leadStatus='" + leadStatus + '\'' +
                ", rxImageUrlList=" + rxImageUrlList +
                ", partnerId='" + partnerId + '\'' +
                ", source='" + source + '\'' +
                ", patientNotes='" + patientNotes + '\'' +
                ", partnerType='" + partnerType + '\'' +
                ", patientDocumentList=" + patientDocumentList +
                ", patientAudioList=" + patientAudioList +
                ", doctorDocumentList=" + doctorDocumentList +
                ", doctorAudioList=" + doctorAudioList +
                '}';
    }
}
