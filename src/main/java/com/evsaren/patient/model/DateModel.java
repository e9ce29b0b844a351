/*
 * Plain holder for the current date and its millisecond value; both are kept as strings and never
 * parsed here.
 */
package com.evsaren.patient.model;

public class DateModel {
    private String currentDate,currentDateMillis;

    public String getCurrentDate() {
        return currentDate;
    }

    public String getCurrentDateMillis() {
        return currentDateMillis;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setCurrentDateMillis(String currentDateMillis) {
        this.currentDateMillis = currentDateMillis;
    }
}
