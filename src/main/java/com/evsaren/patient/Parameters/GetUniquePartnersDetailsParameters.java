/*
 * Plain value object built in code rather than by Gson that bundles a partner's name, company,
 * phone, id, type, service and PartnerDataElements address. The constructor assigns all seven
 * values and logs its start, and the setters replace them afterwards. hashCode comes from the
 * address id alone, so instances with the same address id land in the same hash bucket whatever
 * their other fields hold.
 */
package com.evsaren.patient.Parameters;

import com.evsaren.patient.LogActivity;

public class GetUniquePartnersDetailsParameters {

    private static String TAG = "GetUniquePartnersDetailsParameters";

    private String partnerName = "";

    private String companyName = "";

    private String phoneNumber = "";

    private String partnerid = "";

    private String partnerType = "";

    private String service = "";

    private PartnerDataElements partnerDataElements;

    /**
     * The argument order puts partnerDataElements before service. Swapping two String arguments
     * still compiles, so callers must follow this order.
     */
    public GetUniquePartnersDetailsParameters(String partnerName, String companyName, String phoneNumber, String partnerid, String partnerType, PartnerDataElements partnerDataElements, String service) {
        LogActivity.log(TAG,"Constructor started ");

        this.partnerName = partnerName;
        this.companyName = companyName;
        this.phoneNumber = phoneNumber;
        this.partnerid = partnerid;
        this.partnerType = partnerType;
        this.partnerDataElements = partnerDataElements;
        this.service = service;
    }

    public String getCompanyName() {
        return companyName;
    }

    public PartnerDataElements getPartnerDataElements() {
        return partnerDataElements;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getPartnerType() {
        return partnerType;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getService() {
        return service;
    }

    // Hash is the partner's address id; 0 when there is no address or it cannot be read.
    @Override
    public int hashCode() {
        // Starts at 0, so any path that does not return the address id ends with 0.
        int addressHashCode = 0;
        try {
            if (null != partnerDataElements) {
                // The address id becomes the hash directly: an address id of 42 gives hash 42
                // whatever the partner name or phone.
                addressHashCode = partnerDataElements.getAddressid();

                // The log line also calls getLine1 and getLocality. An exception from any of them,
                // not only from getAddressid, lands in the catch and yields 0 even after the id
                // was read.
                LogActivity.log(TAG, "Not null " + partnerDataElements.getLine1() + " " + partnerDataElements.getLocality()+" Address id "+partnerDataElements.getAddressid() +" address id calc "+addressHashCode);
                return addressHashCode;
            } else {
                LogActivity.log(TAG,"Null ");
            }
        }catch (Exception e){
            LogActivity.log(TAG,"");
        }
        return 0;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Changing the address changes the hash, so an instance already inside a hash-based collection
     * must be removed before this call and re-added after it, or later lookups miss it.
     */
    public void setPartnerDataElements(PartnerDataElements partnerDataElements) {
        this.partnerDataElements = partnerDataElements;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public void setPartnerType(String partnerType) {
        this.partnerType = partnerType;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setService(String service) {
        this.service = service;
    }
}
