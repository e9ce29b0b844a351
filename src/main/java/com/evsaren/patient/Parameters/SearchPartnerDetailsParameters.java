/*
 * Read-only model of one partner from a search response. Gson fills the fields from the annotated
 * keys, and the address is a nested AddressDetailsParameters. A key absent from the JSON leaves
 * its field null, since no getter supplies a default.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchPartnerDetailsParameters {

    @SerializedName("address")
    @Expose
    private AddressDetailsParameters address;

    @SerializedName("companyName")
    @Expose
    private String companyName;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("service")
    @Expose
    private String service;

    @SerializedName("type")
    @Expose
    private String type;

    public AddressDetailsParameters getAddress() {
        return address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getService() {
        return service;
    }

    public String getType() {
        return type;
    }
}
