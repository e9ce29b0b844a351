/*
 * Callback that takes one tab name string for opening the prescriptions screen.
 */
package com.evsaren.patient.newrequirments.Clickinterface;

public interface HomePageListnerNew {
    public void openPrescrptionsActivity(String tabName);
}
