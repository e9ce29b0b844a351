/*
 * Holds a list of ContactDTO entries together with a user id. It has no Gson annotations, so any
 * JSON mapping uses the field names as they are.
 */
package com.evsaren.patient.newrequirments.pojo;

import java.util.List;

public class ReferUsDTO {

    private List<ContactDTO> contactList;
    private Long userId;

    public List<ContactDTO> getContactList() {
        return contactList;
    }

    public Long getUserId() {
        return userId;
    }

    public void setContactList(List<ContactDTO> contactList) {
        this.contactList = contactList;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
