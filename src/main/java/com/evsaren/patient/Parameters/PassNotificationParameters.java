/*
 * Carries a notification's image URL, message and title. It implements Parcelable so the three
 * strings can travel in a Parcel, for example inside an Intent extra or a Bundle. writeToParcel
 * writes them in a fixed order: image URL, then message, then title. The private Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.evsaren.patient.Parameters;

import android.os.Parcel;
import android.os.Parcelable;

import com.evsaren.patient.LogActivity;

public class PassNotificationParameters implements Parcelable {

    private static String TAG = "PassNotificationParameters";

    public String imageURL;
    public String message;
    public String title;


    public PassNotificationParameters(String imageURL, String message, String title) {
        this.imageURL = imageURL;
        this.message = message;
        this.title = title;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Android looks up this field by name to rebuild instances from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<PassNotificationParameters> CREATOR = new Parcelable.Creator<PassNotificationParameters>() {
        @Override
        public PassNotificationParameters createFromParcel(Parcel source) {return new PassNotificationParameters(source);}

        @Override
        public PassNotificationParameters[] newArray(int size) {return new PassNotificationParameters[size];}
    };

    /**
     * Reading in any order other than the one writeToParcel uses would shift the values, for
     * example putting the message into title. A null written for a field reads back as null.
     */
    private PassNotificationParameters(Parcel source) {
        // Same order as writeToParcel
        this.imageURL = source.readString();
        this.message = source.readString();
        this.title = source.readString();
    }

    @Override
    public int describeContents() {
        // Returns zero because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel destination, int flags) {
        LogActivity.log(TAG, "Writing to parcel " + this.imageURL + " " + this.message + " " + this.title);
        destination.writeString(this.imageURL);
        destination.writeString(this.message);
        destination.writeString(this.title);
    }


}
