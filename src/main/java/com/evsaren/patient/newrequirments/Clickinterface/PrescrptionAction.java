/*
 * Single-method callback that receives a prescription path as a string.
 */
package com.evsaren.patient.newrequirments.Clickinterface;

public interface PrescrptionAction {
    public void openPrescrption(String path);
}
