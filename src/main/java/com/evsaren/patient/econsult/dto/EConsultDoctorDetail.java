/*
 * Describes one doctor: user and partner ids and names, company, phone number, speciality, degree,
 * education, experience, hospital, languages, view count, distance, address, gender and a nested
 * EConsultDoctorCharges. Gson fills it from JSON, and it crosses Android components as a
 * Parcelable whose writeToParcel and Parcel constructor must list the same fields in the same
 * order. Boxed numbers go with a presence byte, strings are written directly, address and gender
 * are written as Serializable, and the charges go as a nested Parcelable that handles its own
 * nulls.
 */
package com.evsaren.patient.econsult.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evsaren.patient.newrequirments.pojo.Address;

public class EConsultDoctorDetail implements Parcelable {
    /**
     * Used by the framework and by Parcel.readParcelable to rebuild a doctor from a parcel,
     * passing the work to the protected constructor.
     */
    public static final Creator<EConsultDoctorDetail> CREATOR = new Creator<EConsultDoctorDetail>() {
        @Override
        public EConsultDoctorDetail createFromParcel(Parcel in) {
            return new EConsultDoctorDetail(in);
        }

        @Override
        public EConsultDoctorDetail[] newArray(int size) {
            return new EConsultDoctorDetail[size];
        }
    };

    public Address getAddress() {
        return this.address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDegree() {
        return this.degree;
    }

    public Double getDistance() {
        return this.distance;
    }

    public EConsultDoctorCharges getDoctorCharges() {
        return this.doctorCharges;
    }

    public String getEducation() {
        return this.education;
    }

    public String getExperience() {
        return this.experience;
    }

    public GenderEnum getGender() {
        return this.gender;
    }

    public String getHospitalAttachedTo() {
        return this.hospitalAttachedTo;
    }

    public String getLanguagesKnown() {
        return this.languagesKnown;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public String getPartnerName() {
        return this.partnerName;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getProfilePictureUrl() {
        return this.profilePictureUrl;
    }

    public String getSpeciality() {
        return this.speciality;
    }

    public Long getSpecialityId() {
        return this.specialityId;
    }

    public Long getUserId() {
        return this.userId;
    }

    public Long getViewCount() {
        return this.viewCount;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setDoctorCharges(EConsultDoctorCharges doctorCharges) {
        this.doctorCharges = doctorCharges;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setGender(GenderEnum gender) {
        this.gender = gender;
    }

    public void setHospitalAttachedTo(String hospitalAttachedTo) {
        this.hospitalAttachedTo = hospitalAttachedTo;
    }

    public void setLanguagesKnown(String languagesKnown) {
        this.languagesKnown = languagesKnown;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProfilePictureUrl(String profilePictureUrl) {
        this.profilePictureUrl = profilePictureUrl;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public void setSpecialityId(Long specialityId) {
        this.specialityId = specialityId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setViewCount(Long viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Reads must mirror writeToParcel field for field. Long and Double fields are preceded by a
     * presence byte (0 for null). Strings need none, because a null written by writeString reads
     * back as null, and neither do the address and gender, which are written as Serializable.
     */
    protected EConsultDoctorDetail(Parcel in) {
        if (in.readByte() == 0) userId = null;
        else userId = in.readLong();
        partnerId = in.readString();
        partnerName = in.readString();
        profilePictureUrl = in.readString();
        companyName = in.readString();
        phoneNumber = in.readString();
        if (in.readByte() == 0) specialityId = null;
        else specialityId = in.readLong();
        speciality = in.readString();
        degree = in.readString();
        education = in.readString();
        experience = in.readString();
        hospitalAttachedTo = in.readString();
        languagesKnown = in.readString();
        if (in.readByte() == 0) viewCount = null;
        else viewCount = in.readLong();
        if (in.readByte() == 0) distance = null;
        else distance = in.readDouble();
        // Address is cast back from readSerializable, so the Address class must stay Serializable,
        // and its serialized form must match between the writer and the reader.
        address = (Address) in.readSerializable();
        // GenderEnum, like any Java enum, is serialized by constant name, so each constant and a
        // null gender come back unchanged.
        gender = (GenderEnum) in.readSerializable();
        // Passing the class loader of EConsultDoctorCharges lets readParcelable find that class's
        // CREATOR. A null doctorCharges written by writeParcelable reads back as null.
        doctorCharges = in.readParcelable(EConsultDoctorCharges.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract for the constructor: userId, five strings, specialityId, six
     * strings, viewCount, distance, address, gender, doctorCharges. A new field needs its write
     * and its read inserted at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The null check comes first because writeLong on a null Long would throw
        // NullPointerException while unboxing. The 0 byte tells the reader that no value follows.
        if (userId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(userId);
        }
        dest.writeString(partnerId);
        dest.writeString(partnerName);
        dest.writeString(profilePictureUrl);
        dest.writeString(companyName);
        dest.writeString(phoneNumber);
        if (specialityId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(specialityId);
        }
        dest.writeString(speciality);
        dest.writeString(degree);
        dest.writeString(education);
        dest.writeString(experience);
        dest.writeString(hospitalAttachedTo);
        dest.writeString(languagesKnown);
        if (viewCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(viewCount);
        }
        // distance is a Double, so its value follows through writeDouble and is read back through
        // readDouble. For example, 2.5 is written as byte 1 and then 2.5, and null is written as
        // byte 0 alone.
        if (distance == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(distance);
        }
        dest.writeSerializable(address);
        dest.writeSerializable(gender);
        // flags are passed on so the nested charges object is written under the same conditions as
        // this one. writeParcelable also records the class name, which the reader uses to pick the
        // CREATOR.
        dest.writeParcelable(doctorCharges, flags);
    }

    @Expose
    @SerializedName("address")
    private Address address;
    /**
     * Unless a custom adapter is registered, Gson maps enums by constant name. This key therefore
     * expects strings such as MALE, not the numeric id that GenderEnum holds.
     */
    @Expose
    @SerializedName("gender")
    private GenderEnum gender;
    @Expose
    @SerializedName("userId")
    private Long userId;
    @Expose
    @SerializedName("partnerId")
    private String partnerId;
    @Expose
    @SerializedName("partnerName")
    private String partnerName;
    @Expose
    @SerializedName("profilePictureUrl")
    private String profilePictureUrl;
    @Expose
    @SerializedName("companyName")
    private String companyName;
    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @Expose
    @SerializedName("specialityId")
    private Long specialityId;
    @Expose
    @SerializedName("speciality")
    private String speciality;
    @Expose
    @SerializedName("degree")
    private String degree;
    @Expose
    @SerializedName("education")
    private String education;
    @Expose
    @SerializedName("experience")
    private String experience;
    @Expose
    @SerializedName("hospitalAttachedTo")
    private String hospitalAttachedTo;
    @Expose
    @SerializedName("languagesKnown")
    private String languagesKnown;
    @Expose
    @SerializedName("viewCount")
    private Long viewCount;
    @Expose
    @SerializedName("distance")
    private Double distance;
    /**
     * A nested object under the doctorCharges key. Gson builds it from that class's own annotated
     * fields, so its key names come from EConsultDoctorCharges.
     */
    @Expose
    @SerializedName("doctorCharges")
    private EConsultDoctorCharges doctorCharges;
}
