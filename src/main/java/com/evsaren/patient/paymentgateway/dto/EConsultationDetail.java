/*
 * Carries a booked consultation's user, doctor, type, price, time window, codes and order id
 * between Android components as a Parcelable. Fields are filled through the setters after the
 * empty constructor and written by writeToParcel. The protected Parcel constructor, which CREATOR
 * calls, reads them back in the same sequence. Nullable numbers and dates travel with a presence
 * byte, so a null value survives the round trip.
 */
package com.evsaren.patient.paymentgateway.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class EConsultationDetail implements Parcelable {
    private Long userId;
    private Long doctorUserId;
    private String mmConsultationType;
    private Double amount;
    private String currency;
    private Date startDateTime;
    private Date endDateTime;
    private String mmSpeciality;
    private String mmCode;
    private String orderId;

    /**
     * Empty constructor for building an instance through the setters; the Parcel constructor is
     * used only when unparceling.
     */
    public EConsultationDetail() {
    }

    public Double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getDoctorUserId() {
        return doctorUserId;
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public String getMmCode() {
        return mmCode;
    }

    public String getMmConsultationType() {
        return mmConsultationType;
    }

    public String getMmSpeciality() {
        return mmSpeciality;
    }

    public String getOrderId() {
        return orderId;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    public Long getUserId() {
        return userId;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDoctorUserId(Long doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setMmCode(String mmCode) {
        this.mmCode = mmCode;
    }

    public void setMmConsultationType(String mmConsultationType) {
        this.mmConsultationType = mmConsultationType;
    }

    public void setMmSpeciality(String mmSpeciality) {
        this.mmSpeciality = mmSpeciality;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }


    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly, since a parcel holds values
     * without names. Each boxed number and each Date is preceded by a byte, 0 for null and 1 for
     * present, and the value itself is written only when present. Strings are written directly
     * because writeString accepts null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (userId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(userId);
        }
        if (doctorUserId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(doctorUserId);
        }
        parcel.writeString(mmConsultationType);
        if (amount == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(amount);
        }
        parcel.writeString(currency);
        if (startDateTime == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            // Dates are stored as milliseconds since the epoch and rebuilt with new Date on read,
            // so only the instant is kept.
            parcel.writeLong(startDateTime.getTime());
        }
        if (endDateTime == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(endDateTime.getTime());
        }
        parcel.writeString(mmSpeciality);
        parcel.writeString(mmCode);
        parcel.writeString(orderId);
    }

    /**
     * Reads the flag byte before each nullable value and consumes the value only when the flag is
     * non-zero. For example, userId null and doctorUserId 7 were written as 0, 1, 7. This reads 0
     * and sets userId to null, then reads 1 and takes 7 as doctorUserId. Reading the long
     * unconditionally would shift every later field.
     */
    protected EConsultationDetail(Parcel in) {
        if (in.readByte() == 0) {
            userId = null;
        } else {
            userId = in.readLong();
        }
        if (in.readByte() == 0) {
            doctorUserId = null;
        } else {
            doctorUserId = in.readLong();
        }
        mmConsultationType = in.readString();
        if (in.readByte() == 0) {
            amount = null;
        } else {
            amount = in.readDouble();
        }
        currency = in.readString();
        if (in.readByte() == 0) {
            startDateTime = null;
        } else {
            startDateTime = new Date(in.readLong());
        }
        if (in.readByte() == 0) {
            endDateTime = null;
        } else {
            endDateTime = new Date(in.readLong());
        }
        mmSpeciality = in.readString();
        mmCode = in.readString();
        orderId = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a parcel; without it
     * the class cannot be read back.
     */
    public static final Parcelable.Creator<EConsultationDetail> CREATOR = new Parcelable.Creator<EConsultationDetail>() {
        @Override
        public EConsultationDetail createFromParcel(Parcel parcel) {
            return new EConsultationDetail(parcel);
        }

        @Override
        public EConsultationDetail[] newArray(int i) {
            return new EConsultationDetail[i];
        }
    };

}
