/*
 * Wraps the array found under the JSON key city. A reply's data object unpacks into
 * CitiesBaseParameters, then into this list of CitiesDetailsParameters.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CityParam {

    @Expose
    @SerializedName("city")

    private List<CitiesDetailsParameters> citiesDetailsParametersList = new ArrayList<>();

    public List<CitiesDetailsParameters> getCitiesDetailsParametersList() {
        return citiesDetailsParametersList;
    }

    public void setCitiesDetailsParametersList(List<CitiesDetailsParameters> citiesDetailsParametersList) {
        this.citiesDetailsParametersList = citiesDetailsParametersList;
    }
}
