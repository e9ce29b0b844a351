/*
 * Gson-mapped pair of state and country names that can also travel between Android components as a
 * Parcelable. The parcel constructor and writeToParcel must keep the same field order.
 */
package com.evsaren.patient.newrequirments.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StateCountry implements Parcelable {

    @Expose
    @SerializedName("stateName")
    private String stateName;

    /**
     * Lets the platform rebuild instances from a parcel through the protected constructor.
     */
    public static final Creator<StateCountry> CREATOR = new Creator<StateCountry>() {
        @Override
        public StateCountry createFromParcel(Parcel in) {
            return new StateCountry(in);
        }

        @Override
        public StateCountry[] newArray(int size) {
            return new StateCountry[size];
        }
    };

    public String getCountryName() {
        return countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    @Expose
    @SerializedName("countryName")
    private String countryName;

    protected StateCountry(Parcel in) {
        // Reads stateName first and countryName second, matching the write order. Swapping either
        // side would put each value into the other field.
        stateName = in.readString();
        countryName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stateName);
        dest.writeString(countryName);
    }
}
