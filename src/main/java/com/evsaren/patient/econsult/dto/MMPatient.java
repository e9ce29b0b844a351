/*
 * Maps one patient as Gson reads it from JSON, with snake_case keys such as date_of_birth bound to
 * camelCase fields through @SerializedName. Besides the patient's own data it carries message,
 * success and timestamp fields, so the same shape can hold a status envelope and a record at once.
 * Identifiers are Long, and everything else is kept as raw strings, including dates and the meta
 * field, which is not parsed further. Accessors are plain, and toString renders every field.
 */
package com.evsaren.patient.econsult.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MMPatient {
	@SerializedName("center_code")
	@Expose
	private String centerCode;
	@SerializedName("channel_id")
	@Expose
	private Long channelId;
	@SerializedName("created_at")
	@Expose
	private String createdAt;
	@SerializedName("date_of_birth")
	@Expose
	private String dateOfBirth;
	@SerializedName("deleted_at")
	@Expose
	private String deletedAt;
	@SerializedName("gender")
	@Expose
	private String gender;
	/**
	 * id, userId and channelId are Long, so values beyond the int range still fit. A fractional or
	 * non-numeric JSON value here fails the parse.
	 */
	@SerializedName("id")
	@Expose
	private Long id;
	@SerializedName("message")
	@Expose
	private String message;
	/**
	 * meta is held as a string. A JSON number or boolean under this key is accepted and turned
	 * into its text, but an object or array fails the parse.
	 */
	@SerializedName("meta")
	@Expose
	private String meta;
	@SerializedName("mobile_number")
	@Expose
	private String mobileNumber;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("profile_pic")
	@Expose
	private String profilePic;
	@SerializedName("relation")
	@Expose
	private String relation;
	/**
	 * success is a String here, unlike the Integer success fields of the response classes in this
	 * package. Comparing it with MMSuccessOrFailureResponse values therefore needs a conversion
	 * first.
	 */
	@SerializedName("success")
	@Expose
	private String success;
	@SerializedName("timestamp")
	@Expose
	private String timestamp;
	@SerializedName("updated_at")
	@Expose
	private String updatedAt;
	@SerializedName("user_id")
	@Expose
	private Long userId;

	public String getCenterCode() {
		return centerCode;
	}

	public Long getChannelId() {
		return channelId;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public String getDeletedAt() {
		return deletedAt;
	}

	public String getGender() {
		return gender;
	}

	public Long getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public String getMeta() {
		return meta;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getName() {
		return name;
	}

	public String getProfilePic() {
		return profilePic;
	}

	public String getRelation() {
		return relation;
	}

	public String getSuccess() {
		return success;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public Long getUserId() {
		return userId;
	}

	public void setCenterCode(String centerCode) {
		this.centerCode = centerCode;
	}

	public void setChannelId(Long channelId) {
		this.channelId = channelId;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public void setDeletedAt(String deletedAt) {
		this.deletedAt = deletedAt;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMeta(String meta) {
		this.meta = meta;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	/**
	 * String fields are wrapped in single quotes and the numeric and envelope fields are not. A
	 * null name prints as name='null', while a null id prints as id=null.
	 */
	@Override
	public String toString() {
		return "MmPatient{" +
				"message=" + message +
				", success=" + success +
				", timestamp=" + timestamp +
				", id=" + id +
				", userId=" + userId +
				", channelId=" + channelId +
				", centerCode='" + centerCode + '\'' +
				", name='" + name + '\'' +
				", dateOfBirth='" + dateOfBirth + '\'' +
				", gender='" + gender + '\'' +
				", relation='" + relation + '\'' +
				", profilePic='" + profilePic + '\'' +
				", meta='" + meta + '\'' +
				", createdAt='" + createdAt + '\'' +
				", updatedAt='" + updatedAt + '\'' +
				", deletedAt='" + deletedAt + '\'' +
				", mobileNumber='" + mobileNumber + '\'' +
				'}';
	}
}
