package com.evsaren.patient.providerCardClick.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class providersDetailsDTO {
    @SerializedName("partnerName")
    @Expose
    private String partnerName;

    public String getPartnerName() {
        return partnerName;
    }
}
