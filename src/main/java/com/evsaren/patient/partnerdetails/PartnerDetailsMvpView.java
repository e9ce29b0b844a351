/*
 * Declares what the partner screen offers its presenter: two requests taking a bearer token,
 * partner id and service, and two callbacks receiving fetched partner data and the call-logging
 * result.
 */
package com.evsaren.patient.partnerdetails;

import com.evsaren.patient.Parameters.CallBaseParameter;
import com.evsaren.patient.Parameters.PartnerDataBaseParameters;
import com.evsaren.patient.baseactivity.MvpView;

public interface PartnerDetailsMvpView extends MvpView {
    void getPartnerDetails(String Bearer, String partnerid, String partnerservice);
    void loadPartnerDetails(PartnerDataBaseParameters partnerDataBaseParameters);
    void logPartnerCallDetails(String Bearer, String partnerid, String partnerservice);
    void confirmPartnerCallDetails(CallBaseParameter callBaseParameter);
}
