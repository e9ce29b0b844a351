/*
 * Gson field map for a full address record. Lines, area, sub-area, locality, landmark, city,
 * pincode and city_id are strings, and coordinates and audit values such as created_on and
 * modified_by_id are numbers. It also has an active flag and integer IDs. It declares no getters
 * or setters, so its private values are reachable only through reflection, such as Gson's.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartnerDetailsAddressParameters {



    @SerializedName("area")
    @Expose
    private String area = "";

    /**
     * Timestamps are held as Double in whatever unit the JSON uses; nothing converts them.
     */
    @SerializedName("modified_on")
    @Expose
    private Double modifiedOn = 0.0;

    @SerializedName("line_1")
    @Expose
    private String line1 = "";

    @SerializedName("pincode")
    @Expose
    private String pincode = "";

    @SerializedName("line_2")
    @Expose
    private String line2 = "";

    @SerializedName("address_type")
    @Expose
    private String addressType = "";

    @SerializedName("lng")
    @Expose
    private Double lng =0.0D;

    @SerializedName("city")
    @Expose
    private String city = "";



    @SerializedName("locality")
    @Expose
    private String locality = "";

    @SerializedName("active")
    @Expose
    private Boolean active=false;

    /**
     * A Double, while created_by_id is an Integer. Gson accepts a fractional value for this field
     * but rejects one for the Integer fields.
     */
    @SerializedName("modified_by_id")
    @Expose
    private Double modifiedById = 0.0D;

    @SerializedName("sub_area")
    @Expose
    private String subArea = "";

    @SerializedName("created_on")
    @Expose
    private Double createdOn = 0.0D;

    @SerializedName("state_country_id")
    @Expose
    private Integer stateCountryId = 0;

    @SerializedName("created_by_id")
    @Expose
    private Integer createdById = 0;

    @SerializedName("id")
    @Expose
    private Integer id = 0;

    @SerializedName("landmark")
    @Expose
    private String landmark = "";

    @SerializedName("lat")
    @Expose
    private Double lat = 0.0D;

    /**
     * A string, unlike the numeric id, state_country_id and created_by_id fields.
     */
    @SerializedName("city_id")
    @Expose
    private String cityId = "";
}
