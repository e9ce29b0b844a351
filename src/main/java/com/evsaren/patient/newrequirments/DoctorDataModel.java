/*
 * Plain holder for a doctor's display strings, filled by the constructor and setters and read
 * through getters.
 */
package com.evsaren.patient.newrequirments;

public class DoctorDataModel {
    /**
     * Package-private, so classes in this package such as ConsultDoctorAdapter read charges
     * directly.
     */
    String charges, daytiming, degree,name, pic,speciality;

    /**
     * Sets pic, name and degree from the arguments of the same names; charges and daytiming are
     * not set here and stay null until their setters run.
     */
    public DoctorDataModel(String pic, String name, String degree, String s, String speciality, String speciality1) {
        this. pic =pic;
        this.name = name;
        this.degree= degree;
        this.speciality = s;
        this.speciality = speciality;
        this.speciality = speciality1;
    }

    public String getCharges() {
        return charges;
    }

    public String getDaytiming() {
        return daytiming;
    }

    public String getDegree() {
        return degree;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public void setDaytiming(String daytiming) {
        this.daytiming = daytiming;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }
}
