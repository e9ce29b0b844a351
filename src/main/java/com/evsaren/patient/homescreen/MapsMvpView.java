/*
 * View contract for the maps screen, with two kinds of method. The get and log methods take raw
 * request inputs such as coordinates, radius, auth token and user id. The load and confirm methods
 * receive the parsed server response for the matching request. MapsPresenter calls the load and
 * confirm methods once a response succeeds.
 */
package com.evsaren.patient.homescreen;

import com.evsaren.patient.Parameters.CallBaseParameter;
import com.evsaren.patient.Parameters.DoctorHospitalBaseParameters;
import com.evsaren.patient.Parameters.PartnerDataBaseParameters;
import com.evsaren.patient.Parameters.PartnerServicesBaseParameters;
import com.evsaren.patient.baseactivity.MvpView;

public interface MapsMvpView extends MvpView {
    void loadDoctorsAndHospitalsInRadius(DoctorHospitalBaseParameters doctorHospitalBaseParameters);
    void getDoctorsAndHospitalsInRadius(String latitude,String longitude,String radius,String speciality,String qualification,String authToken,String userId);
    void loadPartnersInRadius(PartnerDataBaseParameters partnerDataBaseParameters);
    void getPartnersInRadius(String latitude,String longitude,String type,String authToken,String userId,String service,String slotDate);
    void loadPartnerServices(PartnerServicesBaseParameters partnerServicesBaseParameters);
    void getPartnerServices(String userId);
    void confirmPartnerCallDetails(CallBaseParameter callBaseParameter);
    void logPartnerCallDetails(String userId,String authToken,String partnerId);
}
