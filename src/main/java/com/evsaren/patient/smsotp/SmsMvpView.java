package com.evsaren.patient.smsotp;

import com.evsaren.patient.Parameters.ExistingUserBaseParameters;
import com.evsaren.patient.Parameters.OtpBaseParameters;
import com.evsaren.patient.baseactivity.MvpView;

/**
 * Callbacks of the OTP sign-in screen: OTP sent, OTP verified, the new auth token, the known
 * user's details.
 */
public interface SmsMvpView extends MvpView {

    void getOtp(String phoneNumber, String countryCode);

    void verifyOtpParameters(OtpBaseParameters baseParameters);

    void confirmOtp(String otp, String mobileNumber, String fcmKey);

    void confirmOtpParameters(OtpBaseParameters baseParameters);

    void valideteOtpForNawToken(String otp);

    void generateNewAuthToken(String oldAuthToken);

    void updateNewTokenNewAuthToken(String token);

    void requestUserId();

    void getExistingUserDetails(String accessToken);

    void loadExistingUserDetails(ExistingUserBaseParameters baseParameters);
}
