/*
 * Holds an access token and a refresh token, and can be passed between Android components as a
 * Parcelable. @Keep stops code shrinking from removing or renaming the class.
 */
package com.evsaren.patient.newrequirments.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class LoginResponse implements Parcelable{
    private String access_token;
     private String refresh_token;

    /**
     * Reads the fields in the same order writeToParcel writes them, so the two methods must change
     * together.
     */
    protected LoginResponse(Parcel in) {
        access_token = in.readString();
        refresh_token = in.readString();
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(access_token);
        dest.writeString(refresh_token);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR field so the platform can rebuild instances from a
     * Parcel.
     */
    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };
}
