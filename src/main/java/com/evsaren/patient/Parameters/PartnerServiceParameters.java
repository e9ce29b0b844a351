/*
 * Wraps the list of partner services that the reply nests under the key service, and maps each
 * element to PartnerServicesDetailsParameters.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PartnerServiceParameters {

    /**
     * Starts as an empty list, so a reply without the service key gives an empty list rather than
     * null.
     */
    @SerializedName("service")
    @Expose
    private List<PartnerServicesDetailsParameters> partnerServicesDetailsParameters = new ArrayList<>();

    public List<PartnerServicesDetailsParameters> getPartnerServicesDetailsParameters() {
        return partnerServicesDetailsParameters;
    }

    public void setPartnerServicesDetailsParameters(List<PartnerServicesDetailsParameters> partnerServicesDetailsParameters) {
        this.partnerServicesDetailsParameters = partnerServicesDetailsParameters;
    }
}
