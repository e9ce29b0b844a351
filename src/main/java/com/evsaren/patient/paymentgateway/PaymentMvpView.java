/*
 * Callback through which the payment presenter hands the screen a server success message.
 */
package com.evsaren.patient.paymentgateway;

import com.evsaren.patient.baseactivity.MvpView;

public interface PaymentMvpView extends MvpView {
    void onResponseSuccessful(String message);
}
