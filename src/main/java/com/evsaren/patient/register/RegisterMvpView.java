/*
 * Declares the registration screen's callbacks: starting registration and the details fetch from
 * an access token, and receiving the registration result and the existing-user details result.
 */
package com.evsaren.patient.register;

import com.evsaren.patient.Parameters.ExistingUserBaseParameters;
import com.evsaren.patient.Parameters.RegisterBaseParameters;
import com.evsaren.patient.baseactivity.MvpView;

public interface RegisterMvpView extends MvpView {
    void registerUser(String accessToken, String name, String email, String phone, String signInMethod);

    void registrationParameters(RegisterBaseParameters registerBaseParameters);

    void getExistingUserDetails(String accessToken);

    void loadExistingUserDetails(ExistingUserBaseParameters loadExistingUserDetails);
}
