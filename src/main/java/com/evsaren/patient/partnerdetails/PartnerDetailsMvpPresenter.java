/*
 * Declares the presenter calls for the partner screen: fetching partner details and logging a
 * partner call, each given token, partner id and service.
 */
package com.evsaren.patient.partnerdetails;

import com.evsaren.patient.baseactivity.MvpPresenter;

public interface PartnerDetailsMvpPresenter<V extends PartnerDetailsMvpView> extends MvpPresenter<V> {
    void hitServerForFetchingPartnerDetails(String Bearer, String partnerid, String partnerservice);
    void hitServerForGLoggingCallDetails(String Bearer, String partnerid, String partnerservice);

}
