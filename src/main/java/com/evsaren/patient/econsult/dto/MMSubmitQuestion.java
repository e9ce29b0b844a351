/*
 * Holds the JSON reply to submitting a question, filled by Gson: a status envelope of message,
 * success and timestamp, plus code, status, postId and patientId.
 */
package com.evsaren.patient.econsult.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MMSubmitQuestion {
	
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
	@SerializedName("postId")
	@Expose
	private Integer postId;
	/**
	 * Declared as Object, so Gson picks the Java type from the JSON value. A string stays a
	 * String, a number such as 42 becomes the Double 42.0, and an object becomes a map, so callers
	 * must check the type before casting.
	 */
	@SerializedName("patientId")
	@Expose
	private Object patientId;
	@SerializedName("status")
	@Expose
	private String status;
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
	public Integer getPostId() {
		return postId;
	}
	public Object getPatientId() {
		return patientId;
	}
	public String getStatus() {
		return status;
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
	public void setPostId(Integer postId) {
		this.postId = postId;
	}
	public void setPatientId(Object patientId) {
		this.patientId = patientId;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	@Override
	public String toString() {
		return "MMSubmitQuestion [message=" + message + ", success=" + success + ", timestamp=" + timestamp + ", code="
				+ code + ", postId=" + postId + ", patientId=" + patientId + ", status=" + status + "]";
	}
	
	
	
}
