/*
 * A name and phone pair with value equality, so two contacts with the same name and phone count as
 * one in a HashSet and as equal in list lookups.
 */
package com.evsaren.patient.newrequirments.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ContactDTO {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone")
    @Expose
    private String phone;

    public ContactDTO(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses an exact class match, not instanceof, so an instance of a subclass is never equal
        // to a ContactDTO.
        if (o == null || o.getClass() != ContactDTO.class) {
            return false;
        }
        ContactDTO that = (ContactDTO) o;
        return Objects.equals(name, that.name) && Objects.equals(phone, that.phone);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal contacts give equal hashes. Null fields
        // hash without error.
        return Objects.hash(name, phone);
    }
}
