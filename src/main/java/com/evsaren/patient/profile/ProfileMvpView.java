package com.evsaren.patient.profile;

import com.evsaren.patient.Parameters.AddressBaseParameters;
import com.evsaren.patient.Parameters.CitiesBaseParameters;
import com.evsaren.patient.Parameters.GetAllAddressBaseParameters;
import com.evsaren.patient.Parameters.ProfileRequestBaseParameters;
import com.evsaren.patient.Parameters.StateBaseParameters;
import com.evsaren.patient.baseactivity.MvpView;

/**
 * Callbacks of the profile presenter. Each receives the response body as returned, which may be
 * null.
 */
public interface ProfileMvpView extends MvpView {

    void loadCities(CitiesBaseParameters citiesBaseParameters);

    void loadState(StateBaseParameters stateBaseParameters);

    void confirmSaveAddress(AddressBaseParameters addressBaseParameters);

    void loadAllAddress(GetAllAddressBaseParameters getAllAddressBaseParameters);

    void confirmProfileSave(ProfileRequestBaseParameters profileRequestBaseParameters);
}
