/*
 * Plain holder of a partner, company and size name with an integer price.
 */
package com.evsaren.patient.Parameters;

public class SearchDataParameters {

    public String partnerName;
    public int price;
    public String companyName;
    public String sizeName;

}
