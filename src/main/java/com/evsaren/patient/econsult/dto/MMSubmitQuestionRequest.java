/*
 * Builds the JSON body for submitting a question, with each field serialized under the key in its
 * @SerializedName. Every field is a String, even fees and age, so numbers go out quoted:
 * setFees("500") produces "fees":"500". Unset fields are null and, under Gson's defaults, are left
 * out of the output.
 */
package com.evsaren.patient.econsult.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MMSubmitQuestionRequest {

    @SerializedName("channel")
    @Expose
	private String channel;
    
    @SerializedName("content")
    @Expose
	private String content;

    /**
     * The key is all lower case, doctorid, and the value is sent as a string even when it holds
     * digits.
     */
    @SerializedName("doctorid")
    @Expose
	private String doctorid;
    
    @SerializedName("fees")
    @Expose
	private String fees;
    
    @SerializedName("patient_gender")
    @Expose
	private String patient_gender;

    @SerializedName("patient_name")
    @Expose
	private String patient_name;

    /**
     * The wire key is exactly patinet_age. Renaming the Java field or its accessors leaves the
     * JSON unchanged, while editing this annotation changes the key the receiver sees.
     */
    @SerializedName("patinet_age")
    @Expose
	private String patinet_age;

    @SerializedName("speciality")
    @Expose
	private String speciality;

    @SerializedName("type")
    @Expose
	private String type;

	public String getChannel() {
		return channel;
	}

	public String getContent() {
		return content;
	}

	public String getDoctorid() {
		return doctorid;
	}

	public String getFees() {
		return fees;
	}

	public String getPatient_gender() {
		return patient_gender;
	}

	public String getPatient_name() {
		return patient_name;
	}

	public String getPatinet_age() {
		return patinet_age;
	}

	public String getSpeciality() {
		return speciality;
	}

	public String getType() {
		return type;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDoctorid(String doctorid) {
		this.doctorid = doctorid;
	}

	public void setFees(String fees) {
		this.fees = fees;
	}

	public void setPatient_gender(String patient_gender) {
		this.patient_gender = patient_gender;
	}

	public void setPatient_name(String patient_name) {
		this.patient_name = patient_name;
	}

	public void setPatinet_age(String patinet_age) {
		this.patinet_age = patinet_age;
	}

	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	
}
