/*
 * Presenter contract for the home screen: fetch a patient's healthcare records, or search
 * providers by text and location.
 */
package com.evsaren.patient.newrequirments.fragment;

import com.evsaren.patient.baseactivity.MvpPresenter;

public interface HomeMvpPresenter <V extends HomeMvpView> extends MvpPresenter<V> {

    void fetchPatientHealthcareRecords(String userId, String token);
    void hitServerForGettinSearchData(String token, String searchString, String lat, String lng,String userId);

}
