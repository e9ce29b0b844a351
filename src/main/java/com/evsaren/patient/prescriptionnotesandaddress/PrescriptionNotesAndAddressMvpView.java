/*
 * Defines the contract between the screen and its presenter. loadAllAddress, loadPartnerDetails
 * and orderResponse receive server results. getAllAddress, getPartnerDetails, generateorder and
 * repeatOrder start requests; in the activity, each of these first checks connectivity and then
 * hands its arguments to the presenter. The activity in this package implements it.
 */
package com.evsaren.patient.prescriptionnotesandaddress;

import com.evsaren.patient.Parameters.GetAllAddressBaseParameters;
import com.evsaren.patient.Parameters.PartnerDataBaseParameters;
import com.evsaren.patient.Parameters.PrescriptionUploadBaseParameters;
import com.evsaren.patient.baseactivity.MvpView;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface PrescriptionNotesAndAddressMvpView extends MvpView {
    void loadAllAddress(GetAllAddressBaseParameters getallAddressParameters);
    void loadPartnerDetails(PartnerDataBaseParameters partnerDataBaseParameters);
    void generateorder(String token, MultipartBody.Part file,RequestBody deliveryType, RequestBody partnerId, RequestBody note, RequestBody addressId);
    void getAllAddress(String access_token);
    void getPartnerDetails(String access_token, String partnerid, String partnerType);
    void orderResponse(PrescriptionUploadBaseParameters orderResponseBaseParameters);
    void repeatOrder(String bearerToken,RequestBody deliveryType, RequestBody partnerId, RequestBody note, RequestBody orderId, RequestBody addressId);
}
