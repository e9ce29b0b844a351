/*
 * Request body for creating a payment order before a consultation. It holds patient and doctor
 * ids, the doctor's charge entry, the consultation type, and the patient's name, age, gender and
 * notes. It also holds the amount and currency, the consultation date and a secondHalf flag.
 * PaymentPresenter.hitServerForCreatingOrder sends it as JSON. Every field is a boxed type, so any
 * field left unset stays null.
 */
package com.evsaren.patient.paymentgateway.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaceOrderRequest {
    /**
     * Keys match the field names; with Gson's default settings null fields are left out of the
     * JSON, so the server sees an absent key rather than null.
     */
    @SerializedName("userId")
    @Expose
    private Long userId;
    @SerializedName("doctorUserId")
    @Expose
    private Long doctorUserId;
    @SerializedName("doctorChargesId")
    @Expose
    private Long doctorChargesId;
    /**
     * Plain string; nothing here checks it against ConsultationType, so any value that is set is
     * sent unchanged.
     */
    @SerializedName("consultationType")
    @Expose
    private String consultationType;
    @SerializedName("patientName")
    @Expose
    private String patientName;
    @SerializedName("age")
    @Expose
    private Integer age;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("notes")
    @Expose
    private String notes;
    /**
     * Double allows fractional amounts, unlike the Long amount in PaymentDetailRequest.
     */
    @SerializedName("amount")
    @Expose
    private Double amount;
    @SerializedName("currency")
    @Expose
    private String currency;
    /**
     * Sent as text exactly as set; this class does no date formatting.
     */
    @SerializedName("consultationDate")
    @Expose
    private String consultationDate;
    /**
     * A Boolean object has three states: true, false or null, and under Gson defaults a null value
     * is omitted from the JSON.
     */
    @SerializedName("secondHalf")
    @Expose
    private Boolean secondHalf;

    public Integer getAge() {
        return age;
    }

    public Double getAmount() {
        return amount;
    }

    public String getConsultationDate() {
        return consultationDate;
    }

    public String getConsultationType() {
        return consultationType;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getDoctorChargesId() {
        return doctorChargesId;
    }

    public Long getDoctorUserId() {
        return doctorUserId;
    }

    public String getGender() {
        return gender;
    }

    public String getNotes() {
        return notes;
    }

    public String getPatientName() {
        return patientName;
    }

    public Boolean getSecondHalf() {
        return secondHalf;
    }

    public Long getUserId() {
        return userId;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setConsultationDate(String consultationDate) {
        this.consultationDate = consultationDate;
    }

    public void setConsultationType(String consultationType) {
        this.consultationType = consultationType;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDoctorChargesId(Long doctorChargesId) {
        this.doctorChargesId = doctorChargesId;
    }

    public void setDoctorUserId(Long doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setSecondHalf(Boolean secondHalf) {
        this.secondHalf = secondHalf;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Lists the fields for logging in a fixed order; doctorChargesId does not appear in this
     * output, so check it through its getter when debugging.
     */
    @Override
    public String toString() {
        return "PlaceOrderRequest{" +
                "userId=" + userId +
                ", doctorUserId=" + doctorUserId +
                ", consultationType='" + consultationType + '\'' +
                ", patientName='" + patientName + '\'' +
                ", age=" + age +
                ", gender='" + gender + '\'' +
                ", notes='" + notes + '\'' +
                ", amount=" + amount +
                ", currency='" + currency + '\'' +
                ", consultationDate=" + consultationDate +
                ", secondHalf=" + secondHalf +
                '}';
    }
}
