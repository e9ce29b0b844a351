/*
 * Holds one bulk partner invitation: the contacts to invite, an invite type string, a partner type
 * id and the user id. It is a plain bean with getters and setters, no checks and no defaults, so
 * every field starts as null.
 */
package com.evsaren.patient.newrequirments;

import com.evsaren.patient.newrequirments.pojo.ContactDTO;

import java.util.List;

public class InvitePartnerBulkDto {
	private List<ContactDTO> contactList;
	private String inviteType;
	private Long partnerTypeId;
	private Long userId;
	
	public List<ContactDTO> getContactList() {
		return contactList;
	}
	public String getInviteType() {
		return inviteType;
	}
	public Long getPartnerTypeId() {
		return partnerTypeId;
	}
	public Long getUserId() {
		return userId;
	}
	public void setContactList(List<ContactDTO> contactList) {
		this.contactList = contactList;
	}
	public void setInviteType(String inviteType) {
		this.inviteType = inviteType;
	}
	public void setPartnerTypeId(Long partnerTypeId) {
		this.partnerTypeId = partnerTypeId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	
	
}
