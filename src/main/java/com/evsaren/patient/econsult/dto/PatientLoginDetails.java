/*
 * Keeps the result of a patient login: a token, a BigInteger userId, an Integer mmId and a
 * fireBaseIdReceived flag. Equality and hashing use only token, userId and mmId, so two objects
 * that differ only in the flag count as equal.
 */
package com.evsaren.patient.econsult.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class PatientLoginDetails {
	
	@Expose
	@SerializedName("token")
	private String token;
	
	@Expose
	@SerializedName("userId")
	private BigInteger userId;
	
	/**
	 * A primitive boolean, so a missing JSON key leaves it false rather than null.
	 */
	@Expose
	@SerializedName("fireBaseIdReceived")
	private boolean fireBaseIdReceived;

	@Expose
	@SerializedName("mmId")
	private Integer mmId;

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so an instance of a subclass is never equal to one of
		// this class.
		if (PatientLoginDetails.class != obj.getClass())
			return false;
		PatientLoginDetails other = (PatientLoginDetails) obj;
		if (mmId == null) {
			if (other.mmId != null)
				return false;
		} else if (!mmId.equals(other.mmId))
			return false;
		if (token == null) {
			if (other.token != null)
				return false;
		} else if (!token.equals(other.token))
			return false;
		if (userId == null) {
			if (other.userId != null)
				return false;
		} else if (!userId.equals(other.userId))
			return false;
		return true;
	}

	public Integer getMmId() {
		return mmId;
	}

	public String getToken() {
		return token;
	}

	public BigInteger getUserId() {
		return userId;
	}

	@Override
	public int hashCode() {
		// With all three fields null the result is ((1*31)*31)*31 = 29791. With mmId 5 and the
		// rest null it is ((31+5)*31)*31 = 34596.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mmId == null) ? 0 : mmId.hashCode());
		result = prime * result + ((token == null) ? 0 : token.hashCode());
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
		return result;
	}

	public boolean isFireBaseIdReceived() {
		return fireBaseIdReceived;
	}

	public void setFireBaseIdReceived(boolean fireBaseId) {
		this.fireBaseIdReceived = fireBaseId;
	}

	public void setMmId(Integer mmId) {
		this.mmId = mmId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(BigInteger userId) {
		this.userId = userId;
	}

}
