/*
 * Declares the two server calls a payment screen's presenter offers: creating an order from a
 * PlaceOrderRequest, and saving a PaymentDetailRequest, each sent with an auth token.
 */
package com.evsaren.patient.paymentgateway;

import com.evsaren.patient.baseactivity.MvpPresenter;
import com.evsaren.patient.paymentgateway.dto.PaymentDetailRequest;
import com.evsaren.patient.paymentgateway.dto.PlaceOrderRequest;

public interface PaymentMvpPresenter<V extends PaymentMvpView> extends MvpPresenter<V> {
    void hitServerForCreatingOrder(String authToken, PlaceOrderRequest placeOrderRequest);

    void hitServerForSavingPaymentInfo(String authToken, PaymentDetailRequest paymentDetailRequest);
}
