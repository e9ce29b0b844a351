/*
 * Declares the five server requests the address screen's presenter makes: saving, updating and
 * fetching an address, and loading states and cities.
 */
package com.evsaren.patient.patientaddress;

import com.evsaren.patient.Parameters.ProfileRequestNew;
import com.evsaren.patient.baseactivity.MvpPresenter;

public interface AddressMvpPresenter<V extends AddressMvpView> extends MvpPresenter<V> {
    void hitServerForSavingAddress(String token, ProfileRequestNew profileRequestNew);

    /**
     * addressId is sent alongside the request body to choose the address being updated.
     */
    void hitServerForUpdatingAddress(String token, ProfileRequestNew profileRequestNew, int addressId);

    void hitServerForGettingAddressById(String token, int addressId);

    void hitServerForGettingCities(String infoOn);

    void hitServerForGettingStates(String infoOn);
}
