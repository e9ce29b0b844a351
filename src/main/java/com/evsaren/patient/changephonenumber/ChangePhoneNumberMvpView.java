/*
 * Extends MvpView with four callbacks for the phone-number change screen.
 * ChangePhoneNumberActivity implements it and calls confirmOtp itself with the code, the new
 * number and the FCM key, in that order.
 */
package com.evsaren.patient.changephonenumber;

import com.evsaren.patient.Parameters.OtpBaseParameters;
import com.evsaren.patient.baseactivity.MvpView;

public interface ChangePhoneNumberMvpView extends MvpView {
    void getOtp(String otp);

    void verifyOtpParameters(OtpBaseParameters baseParameters);

    void confirmOtpParameters(OtpBaseParameters baseParameters);

    void confirmOtp(String mobileNumber, String otpId, String newMobileNumber);
}
