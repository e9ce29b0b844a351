/*
 * Declares the presenter's two server calls, registering a user and fetching existing user
 * details, each given an access token.
 */
package com.evsaren.patient.register;

import com.evsaren.patient.baseactivity.MvpPresenter;

public interface RegisterMvpPresenter<V extends RegisterMvpView> extends MvpPresenter<V> {
    void hitServerForRegisteringUser(String accessToken, String name, String email, String phone, String signInMethod);
    void hitServerToGetExistingUserDetails(String accessToken);
}
