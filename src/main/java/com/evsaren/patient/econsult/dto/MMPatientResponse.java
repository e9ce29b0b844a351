/*
 * Wraps a list of patients together with a message, an Integer success code and a timestamp, as
 * Gson reads them from one JSON response. The list elements use the MmPatient type imported from
 * the parent package.
 */
package com.evsaren.patient.econsult.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evsaren.patient.econsult.MmPatient;

import java.util.List;

public class MMPatientResponse {
	
	@SerializedName("message")
	@Expose
	private String message;
	
	@SerializedName("success")
	@Expose
	private Integer success;
	
	@SerializedName("timestamp")
	@Expose
	private String timestamp;

	/**
	 * Stays null when the JSON has no patients key or sends null, so check for null before
	 * iterating. An empty JSON array gives an empty list.
	 */
	@SerializedName("patients")
	@Expose
	private List<MmPatient> patients = null;

	public String getMessage() {
		return message;
	}

	public List<MmPatient> getPatients() {
		return patients;
	}

	public Integer getSuccess() {
		return success;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	public void setPatients(List<MmPatient> patients) {
		this.patients = patients;
	}
	
	public void setSuccess(Integer success) {
		this.success = success;
	}
	
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	@Override
	public String toString() {
		return "MMPatientResponse [message=" + message + ", success=" + success + ", timestamp=" + timestamp + ", patients="
				+ patients + "]";
	}
	
	

}
