/*
 * Gson mapping of one partner service entry. It holds a type code and type name, the service text
 * and its id, an image reference, a display name and a sort number. Each JSON key maps to one
 * private field, reached through a plain getter and setter.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartnerServicesDetailsParameters {

    /**
     * None of the Integer fields here has a default, so each is null when its key is missing. A
     * fractional JSON number such as 2.5 makes Gson fail the parse.
     */
    @SerializedName("partnerTypeCD")
    @Expose
    private Integer partnerTypeCD;

    @SerializedName("service")
    @Expose
    private String service;

    @SerializedName("service_id")
    @Expose
    private Integer serviceId;

    @SerializedName("service_img")
    @Expose
    private String serviceImg;

    @SerializedName("service_name")
    @Expose
    private String serviceName;

    /**
     * Boxed, so code that sorts entries by this value must handle null when the key is absent.
     */
    @SerializedName("sortNumber")
    @Expose
    private Integer sortNumber;

    @SerializedName("typeName")
    @Expose
    private  String typeName;

    public Integer getPartnerTypeCD() {
        return partnerTypeCD;
    }

    public String getService() {
        return service;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public String getServiceImg() {
        return serviceImg;
    }

    public String getServiceName() {
        return serviceName;
    }

    public Integer getSortNumber() {
        return sortNumber;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setPartnerTypeCD(Integer partnerTypeCD) {
        this.partnerTypeCD = partnerTypeCD;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceImg(String serviceImg) {
        this.serviceImg = serviceImg;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSortNumber(Integer sortNumber) {
        this.sortNumber = sortNumber;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
