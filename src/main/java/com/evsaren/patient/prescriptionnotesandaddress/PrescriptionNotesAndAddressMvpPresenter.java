/*
 * Declares the presenter calls the screen depends on for its four server requests: fetching saved
 * addresses, fetching partner details, uploading a prescription archive with a new order, and
 * repeating an earlier order. The type bound ties each implementation to
 * PrescriptionNotesAndAddressMvpView.
 */
package com.evsaren.patient.prescriptionnotesandaddress;

import com.evsaren.patient.baseactivity.MvpPresenter;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface PrescriptionNotesAndAddressMvpPresenter<V extends PrescriptionNotesAndAddressMvpView> extends MvpPresenter<V> {
    void hitServerToGenerateorder(String token, MultipartBody.Part file, RequestBody deliveryType, RequestBody partnerid, RequestBody note, RequestBody addressID);
    void hitServerToGetAllAddress(String accessToken);
    void hitServerForFetchingPartnerDetails(String accessToken, String partnerid, String partnerType);
    void hitServerToRepeatOrder(String accessToken,RequestBody deliveryType,RequestBody partnerId,RequestBody note,RequestBody orderId,RequestBody addressId);
}
