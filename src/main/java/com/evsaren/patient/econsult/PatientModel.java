/*
 * Plain mutable holder for a patient's name, age and gender; age is kept as a string, so no number
 * or range check applies to it.
 */
package com.evsaren.patient.econsult;

public class PatientModel {
    private String name;
    private String age;
    private String gender;

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }
}
