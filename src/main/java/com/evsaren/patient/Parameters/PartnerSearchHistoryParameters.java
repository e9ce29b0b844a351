/*
 * Holds six text values: company name, area, address, category, partner id and partner service.
 * Each has a paired getter and setter. There are no Gson annotations, and every field starts null
 * until its setter is called. The fields are package-private, so code in the same package can also
 * read or write them without going through the accessors.
 */
package com.evsaren.patient.Parameters;

public class PartnerSearchHistoryParameters {


    String companyName;
    String area;
    String address;
    String category;
    String partnerId;
    String partnerService;


    public  String getAddress() {
        return address;
    }

    public  String getArea() {
        return area;
    }

    public String getCategory() {
        return category;
    }

    public String getCompanyname() {
        return companyName;
    }

    public String getPartnerService() {
        return partnerService;
    }

    public String getPartnerid() {
        return partnerId;
    }


    public  void setAddress(String address) {
        this.address = address;
    }

    public  void setArea(String area) {
        this.area = area;
    }


    public  void setCategory(String category) {
        this.category = category;
    }

    public void setCompanyname(String companyname) {
        this.companyName = companyname;
    }

    public void setPartnerService(String partnerService) {
        this.partnerService = partnerService;
    }


    public void setPartnerid(String partnerid) {
        this.partnerId = partnerid;
    }


}
