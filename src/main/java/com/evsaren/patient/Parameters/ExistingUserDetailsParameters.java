/*
 * Gson model of one user profile: name, contact numbers, email, birth date, image string and
 * gender id, plus one nested AddressDetailsParameters read from the address key. String and number
 * fields start as empty or zero, while the address starts null.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExistingUserDetailsParameters {

    /**
     * addressList holds a single AddressDetailsParameters object, not a list, so a JSON array
     * under address fails to parse. It stays null when the key is missing.
     */
    @Expose
    @SerializedName("address")


    private AddressDetailsParameters addressList;


    @Expose
    @SerializedName("img")


    private String img = "";

    /**
     * Kept as the raw string from date_of_birth; no parsing or format check happens here.
     */
    @Expose
    @SerializedName("date_of_birth")


    private String dateOfBirth = "";

    @Expose
    @SerializedName("patient_name")


    private String patientName = "";

    @Expose
    @SerializedName("alternate_phone")


    private String alternatePhone = "";

    /**
     * gender_id is kept as a number, and this class does no mapping to a label.
     */
    @Expose
    @SerializedName("gender_id")


    private Integer genderId = 0;

    @Expose
    @SerializedName("mobile_number")


    private String mobileNumber = "";

    @Expose
    @SerializedName("patient_email")


    private String patientEmail = "";

    public AddressDetailsParameters getAddressList() {
        return addressList;
    }

    public String getAlternatePhone() {
        return alternatePhone;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public Integer getGenderId() {
        return genderId;
    }

    public String getImg() {
        return img;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getPatientEmail() {
        return patientEmail;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setAddressList(AddressDetailsParameters addressList) {
        this.addressList = addressList;
    }

    public void setAlternatePhone(String alternatePhone) {
        this.alternatePhone = alternatePhone;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setGenderId(Integer genderId) {
        this.genderId = genderId;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setPatientEmail(String patientEmail) {
        this.patientEmail = patientEmail;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }
}
