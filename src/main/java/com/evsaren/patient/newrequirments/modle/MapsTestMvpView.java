/*
 * View contract that receives the partner-services response as a raw string.
 */
package com.evsaren.patient.newrequirments.modle;

import com.evsaren.patient.baseactivity.MvpView;

public interface MapsTestMvpView  extends MvpView {
    void getPartnerServices(String response);
}
