/*
 * Holds one patient record as Gson maps it from JSON. SerializedName ties each field to a
 * snake_case key, and Expose marks each field for Gson instances set to include only exposed
 * fields. The accessors are plain getters and setters with no checks, so whatever the JSON
 * carries, including null, reaches callers as is.
 */
package com.evsaren.patient.econsult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpcomingPatient {

@SerializedName("center_code")
@Expose
private String centerCode;
@SerializedName("channel_id")
@Expose
private Integer channelId;
/**
 * Typed as Object, so Gson fills it with whatever JSON type arrives: a String, a Double, a map, a
 * list or null. Callers must check the runtime type before using it.
 */
@SerializedName("created_at")
@Expose
private Object createdAt;
@SerializedName("date_of_birth")
@Expose
private String dateOfBirth;
@SerializedName("deleted_at")
@Expose
private Object deletedAt;
@SerializedName("gender")
@Expose
private String gender;
/**
 * Boxed Integer, so a missing or null "id" stays null rather than 0, and unboxing it without a
 * check throws.
 */
@SerializedName("id")
@Expose
private Integer id;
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
private Object profilePic;
@SerializedName("relation")
@Expose
private String relation;
@SerializedName("updated_at")
@Expose
private String updatedAt;
@SerializedName("user_id")
@Expose
private Integer userId;

public String getCenterCode() {
return centerCode;
}

public Integer getChannelId() {
return channelId;
}

public Object getCreatedAt() {
return createdAt;
}

public String getDateOfBirth() {
return dateOfBirth;
}

public Object getDeletedAt() {
return deletedAt;
}

public String getGender() {
return gender;
}

public Integer getId() {
return id;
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

public Object getProfilePic() {
return profilePic;
}

public String getRelation() {
return relation;
}

public String getUpdatedAt() {
return updatedAt;
}

public Integer getUserId() {
return userId;
}

public void setCenterCode(String centerCode) {
this.centerCode = centerCode;
}

public void setChannelId(Integer channelId) {
this.channelId = channelId;
}

public void setCreatedAt(Object createdAt) {
this.createdAt = createdAt;
}

public void setDateOfBirth(String dateOfBirth) {
this.dateOfBirth = dateOfBirth;
}

public void setDeletedAt(Object deletedAt) {
this.deletedAt = deletedAt;
}

public void setGender(String gender) {
this.gender = gender;
}

public void setId(Integer id) {
this.id = id;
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

public void setProfilePic(Object profilePic) {
this.profilePic = profilePic;
}

public void setRelation(String relation) {
this.relation = relation;
}

public void setUpdatedAt(String updatedAt) {
this.updatedAt = updatedAt;
}

public void setUserId(Integer userId) {
this.userId = userId;
}

}
