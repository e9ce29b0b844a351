/*
 * Holds one vaccine recipient as Gson maps it. Each field is filled from the JSON key of the same
 * name, and @Expose includes all seven fields when Gson is set to require it. Every field is a
 * boxed type, so a key missing from the JSON leaves null rather than zero.
 */
package com.evsaren.patient.vaccineRegistration.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecipientsDTO {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("age")
    @Expose
    private Integer age;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * The relation id and the relation text are separate keys; setting one leaves the other as it
     * was.
     */
    @SerializedName("relationshipTypeId")
    @Expose
    private Integer relationshipTypeId;
    @SerializedName("relationshipType")
    @Expose
    private String relationshipType;
    @SerializedName("cityId")
    @Expose
    private Integer cityId;

    /**
     * May return null, so callers that unbox the age must check for null first; the same holds for
     * the other Integer getters.
     */
    public Integer getAge() {
        return age;
    }

    public Integer getCityId() {
        return cityId;
    }

    public String getGender() {
        return gender;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRelationshipType() {
        return relationshipType;
    }

    public Integer getRelationshipTypeId() {
        return relationshipTypeId;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelationshipType(String relationshipType) {
        this.relationshipType = relationshipType;
    }

    public void setRelationshipTypeId(Integer relationshipTypeId) {
        this.relationshipTypeId = relationshipTypeId;
    }
}
