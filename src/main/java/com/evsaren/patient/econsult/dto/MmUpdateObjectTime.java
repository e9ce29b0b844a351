/*
 * Holds a JSON reply that carries a time range as startDate and endDate strings, alongside
 * message, success, timestamp, code and status. Gson fills all of it from the keys named in the
 * annotations.
 */
package com.evsaren.patient.econsult.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MmUpdateObjectTime {
	
    @SerializedName("message")
    @Expose
	private String message;
	
	@SerializedName("success")
    @Expose
	private Integer success;
	
	@SerializedName("timestamp")
    @Expose
	private String timestamp;
	
	@SerializedName("code")
    @Expose
	private String code;
	
	@SerializedName("status")
    @Expose
	private String status;
	
	/**
	 * Both dates stay as raw text, and no format is checked.
	 */
	@SerializedName("startDate")
    @Expose
	private String startDate;
	
	@SerializedName("endDate")
    @Expose
	private String endDate;

	public String getMessage() {
		return message;
	}

	public Integer getSuccess() {
		return success;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getCode() {
		return code;
	}

	public String getStatus() {
		return status;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSuccess(Integer success) {
		this.success = success;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStartDate(String start_date) {
		this.startDate = start_date;
	}

	/**
	 * This setter is named setEnd_date, and there is no setEndDate. Gson ignores setters and
	 * writes the endDate field directly, so the name matters only to code that calls it.
	 */
	public void setEnd_date(String end_date) {
		this.endDate = end_date;
	}
	
	
}
