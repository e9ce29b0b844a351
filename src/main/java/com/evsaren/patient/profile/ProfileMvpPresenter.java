package com.evsaren.patient.profile;

import com.evsaren.patient.Parameters.ProfileRequestNew;
import com.evsaren.patient.Parameters.ProfileRequestParameters;
import com.evsaren.patient.baseactivity.MvpPresenter;

import okhttp3.MultipartBody;

/**
 * Server calls for the profile screen. Every method takes the auth token and answers through
 * ProfileMvpView.
 */
public interface ProfileMvpPresenter<V extends ProfileMvpView> extends MvpPresenter<V> {

    void hitServerForGettingCities(String infoOn);

    void hitServerForGettingStates(String infoOn);

    void hitServerForSavingAddress(String token, ProfileRequestNew profileRequestNew);

    void hitServerToGetAllAddress(String token);

    void hitServerForSavingProfileWithoutImage(String token, ProfileRequestParameters profileRequestParameters);

    void hitServerForSavingProfileWithImage(String token, ProfileRequestParameters profileRequestParameters, MultipartBody.Part imagePart);
}
