/*
 * View contract for the address screen, extending MvpView, whose hideLoading, showError and
 * performUserLogout AddressPresenter also calls. The load and confirm methods receive parsed
 * response bodies from AddressPresenter.
 */
package com.evsaren.patient.patientaddress;

import com.evsaren.patient.Parameters.AddressBaseParameters;
import com.evsaren.patient.Parameters.CitiesBaseParameters;
import com.evsaren.patient.Parameters.GetAllAddressBaseParameters;
import com.evsaren.patient.Parameters.ProfileRequestNew;
import com.evsaren.patient.Parameters.StateBaseParameters;
import com.evsaren.patient.baseactivity.MvpView;

public interface AddressMvpView extends MvpView {

    void saveAddress(String token, ProfileRequestNew profileRequestNew);

    /**
     * AddressPresenter calls this after both a successful save and a successful update, so the
     * call alone does not tell which one finished.
     */
    void confirmSaveAddress(AddressBaseParameters addressBaseParameters);

    void getAddressById(String token, int addressId);

    void loadAddressById(GetAllAddressBaseParameters getAllAddressBaseParameters);

    void getState(String infoOn);

    void getCities(String infoOn);

    void loadState(StateBaseParameters stateBaseParameters);

    void loadCities(CitiesBaseParameters citiesBaseParameters);

    void updateAddress(String token, ProfileRequestNew profileRequestNew, int id);
}
