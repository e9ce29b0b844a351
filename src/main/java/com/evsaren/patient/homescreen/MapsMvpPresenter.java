/*
 * Presenter contract for the maps screen with four requests: doctors and hospitals near a point,
 * partners near a point, the partner service list, and logging a call to a partner.
 */
package com.evsaren.patient.homescreen;

import com.evsaren.patient.baseactivity.MvpPresenter;

public interface MapsMvpPresenter<V extends MapsMvpView> extends MvpPresenter<V> {
    void hitServerForGettingDoctorsAndHospitals(String latitude, String longitude,String radius,String speciality,String qualification,String authToken,String userId);
    void hitServerForGettingPartners(String latitude,String longitude,String type,String authToken,String userId,String service,String slotDate);
    void hitServerForGettingPartnerServices(String authToken);
    void hitServerForGLoggingCallDetails(String userId,String authToken,String partnerId);
}
