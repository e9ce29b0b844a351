// Stand-in for the legacy Places API's Place: the served 6.x lacks getName/getAddress/getLatLng/
// getPhoneNumber and Place.Field as the code uses them. Here a place is what the autocomplete screen
// found for a typed name; a field not asked for is null.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    public enum Field {
        ID, NAME, ADDRESS, LAT_LNG, PHONE_NUMBER
    }

    private final String name;
    private final String address;
    private final LatLng latLng;
    private final String phoneNumber;

    public Place(String name, String address, LatLng latLng, String phoneNumber) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
