/*
 * Declares four presenter operations tied to a ChangePhoneNumberMvpView: two take a phone number
 * (old or new), and two take an OTP id together with its OTP.
 */
package com.evsaren.patient.changephonenumber;

public interface ChangePhoneNumberMvpPresenter<V extends ChangePhoneNumberMvpView> {
    void hitServerForGettingOldOtp(String oldPhoneNumber);

    void hitServerForGettingNewOtp(String newPhoneNumber);

    void hitServerForConfirmingOldOtp(String oldOtpId, String oldOtp);

    void hitServerForConfirmingNewOtp(String newOtpId, String newOtp);
}
