/*
 * Presenter contract for a MapsTestMvpView, adding a partner-services request by partner type and
 * language.
 */
package com.evsaren.patient.newrequirments.modle;

import com.evsaren.patient.baseactivity.MvpPresenter;

public interface MapsTestMvpPresenter<V extends MapsTestMvpView> extends MvpPresenter<V> {

    void hitServerForGettingPartnerServices(String partnerType, String language);
}
