/*
 * Holds the state list that Gson reads from the JSON key state inside a reply's data object.
 */
package com.evsaren.patient.Parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StateParams {


    /**
     * Empty list by default, so a data object without state yields no states rather than null.
     */
    @SerializedName("state")
    @Expose
    private List<StateDetailsParameters> stateDetailsParameters = new ArrayList<>();

    public List<StateDetailsParameters> getStateDetailsParameters() {
        return stateDetailsParameters;
    }

    public void setStateDetailsParameters(List<StateDetailsParameters> stateDetailsParameters) {
        this.stateDetailsParameters = stateDetailsParameters;
    }
}
