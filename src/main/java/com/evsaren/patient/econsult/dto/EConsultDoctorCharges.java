/*
 * Carries a doctor's prices and discounts for chat, tele, video and emergency consultations, plus
 * an id. Gson fills it from JSON, and it passes between Android components as a Parcelable. Every
 * field is a nullable boxed number, so writeToParcel puts a presence byte before each one, and the
 * Parcel constructor reads the same nine entries in the same order. Several Java field names
 * differ from their JSON keys, so the SerializedName values, not the field names, must match the
 * server.
 */
package com.evsaren.patient.econsult.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EConsultDoctorCharges implements Parcelable {
    /**
     * Parcel.readParcelable and the framework use this to rebuild instances through the protected
     * constructor. newArray supplies typed arrays when an array of this class is parcelled.
     */
    public static final Creator<EConsultDoctorCharges> CREATOR = new Creator<EConsultDoctorCharges>() {
        @Override
        public EConsultDoctorCharges createFromParcel(Parcel in) {
            return new EConsultDoctorCharges(in);
        }

        @Override
        public EConsultDoctorCharges[] newArray(int size) {
            return new EConsultDoctorCharges[size];
        }
    };

    public Double getChatCharges() {
        return this.chatCharges;
    }

    public Double getChatDiscount() {
        return this.chatDiscount;
    }

    public Double getEmergencyCharges() {
        return this.emergencyCharges;
    }

    public Double getEmergencyDiscount() {
        return this.emergencyDiscount;
    }

    public Long getId() {
        return this.id;
    }

    public Double getTeleCharges() {
        return this.teleCharges;
    }

    public Double getTeleDiscount() {
        return this.teleDiscount;
    }

    public Double getVideoCharges() {
        return this.videoCharges;
    }

    public Double getVideoDiscount() {
        return this.videoDiscount;
    }

    /**
     * Must read exactly the entries writeToParcel wrote, in the same order: for each field one
     * byte, where 0 means null and anything else means a value follows. For example, with
     * chatCharges null and chatDiscount 50.0 the parcel holds 0, 1, 50.0, and the reads give null
     * and then 50.0. Swapping any two reads makes every later field take the wrong bytes.
     */
    protected EConsultDoctorCharges(Parcel in) {
        if (in.readByte() == 0) chatCharges = null;
        else chatCharges = in.readDouble();
        if (in.readByte() == 0) chatDiscount = null;
        else chatDiscount = in.readDouble();
        if (in.readByte() == 0) teleCharges = null;
        else teleCharges = in.readDouble();
        if (in.readByte() == 0) teleDiscount = null;
        else teleDiscount = in.readDouble();
        if (in.readByte() == 0) videoCharges = null;
        else videoCharges = in.readDouble();
        if (in.readByte() == 0) videoDiscount = null;
        else videoDiscount = in.readDouble();
        if (in.readByte() == 0) emergencyCharges = null;
        else emergencyCharges = in.readDouble();
        if (in.readByte() == 0) emergencyDiscount = null;
        else emergencyDiscount = in.readDouble();
        // id is a Long, so it is read with readLong rather than readDouble. It is the only entry
        // in the sequence that is not a Double, and it comes last, as in writeToParcel.
        if (in.readByte() == 0) id = null;
        else id = in.readLong();
    }

    public void setChatCharges(Double chatCharges) {
        this.chatCharges = chatCharges;
    }

    public void setChatDiscount(Double chatDiscount) {
        this.chatDiscount = chatDiscount;
    }

    public void setEmergencyCharges(Double emergencyCharges) {
        this.emergencyCharges = emergencyCharges;
    }

    public void setEmergencyDiscount(Double emergencyDiscount) {
        this.emergencyDiscount = emergencyDiscount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTeleCharges(Double teleCharges) {
        this.teleCharges = teleCharges;
    }

    public void setTeleDiscount(Double teleDiscount) {
        this.teleDiscount = teleDiscount;
    }

    public void setVideoCharges(Double videoCharges) {
        this.videoCharges = videoCharges;
    }

    public void setVideoDiscount(Double videoDiscount) {
        this.videoDiscount = videoDiscount;
    }


    /**
     * Prints the eight price and discount fields; id is not included.
     */
    public String toString() {
        return "EConsultDoctorCharges{" +
                "chatCharges=" + chatCharges +
                ", chatDiscount=" + chatDiscount +
                ", teleCharges=" + teleCharges +
                ", teleDiscount=" + teleDiscount +
                ", videoCharges=" + videoCharges +
                ", videoDiscount=" + videoDiscount +
                ", emergencyCharges=" + emergencyCharges +
                ", emergencyDiscount=" + emergencyDiscount +
                '}';
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nine fields in a fixed order, each as a presence byte followed by its value when
     * it is non-null. The null check has to come before each writeDouble or writeLong, because
     * unboxing a null Double or Long throws NullPointerException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (chatCharges == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(chatCharges);
        }
        if (chatDiscount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(chatDiscount);
        }
        if (teleCharges == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(teleCharges);
        }
        if (teleDiscount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(teleDiscount);
        }
        if (videoCharges == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(videoCharges);
        }
        if (videoDiscount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(videoDiscount);
        }
        if (emergencyCharges == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(emergencyCharges);
        }
        if (emergencyDiscount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(emergencyDiscount);
        }
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
    }

    /**
     * The JSON key chatConsultationCharges differs from the field name. Renaming the field leaves
     * the JSON mapping as it is, but changing this string breaks it.
     */
    @Expose
    @SerializedName("chatConsultationCharges")
    private Double chatCharges;
    @Expose
    @SerializedName("chatConsultationDiscount")
    private Double chatDiscount;
    /**
     * teleCharges and videoCharges use the same JSON key as the field name, while their discounts
     * use the longer ConsultationDiscount keys.
     */
    @Expose
    @SerializedName("teleCharges")
    private Double teleCharges;
    @Expose
    @SerializedName("teleConsultationDiscount")
    private Double teleDiscount;
    @Expose
    @SerializedName("videoCharges")
    private Double videoCharges;
    @Expose
    @SerializedName("videoConsultationDiscount")
    private Double videoDiscount;
    @Expose
    @SerializedName("emergencyConsultationCharges")
    private Double emergencyCharges;
    @Expose
    @SerializedName("emergencyConsultationDiscount")
    private Double emergencyDiscount;
    @Expose
    @SerializedName("id")
    private Long id;
}
