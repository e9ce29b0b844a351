/*
 * Carries a channel string and a Long page number as the JSON body of a request. Under Gson's
 * default settings a field left null is omitted from the output rather than written as null.
 */
package com.evsaren.patient.econsult.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MMConsultationRequest {
	
	@SerializedName("channel")
    @Expose
    private String channel;
	
	@SerializedName("page")
    @Expose
    private Long page;

	public String getChannel() {
		return channel;
	}

	public Long getPage() {
		return page;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setPage(Long page) {
		this.page = page;
	}
	
	
}
