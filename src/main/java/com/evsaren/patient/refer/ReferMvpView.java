package com.evsaren.patient.refer;

import com.evsaren.patient.baseactivity.MvpView;
import com.evsaren.patient.newrequirments.pojo.ReferUsDTO;

import okhttp3.RequestBody;

/**
 * A screen that refers contacts. referPersons gets the referral both as the multipart jsonObj the
 * v1.0 refer call takes and as the DTO the api/ calls are built from; confirmRefer follows a
 * referral the server accepted.
 */
public interface ReferMvpView extends MvpView {

    void referPersons(String userAuthToken, RequestBody body, ReferUsDTO referUsDTO);

    void confirmRefer();
}
