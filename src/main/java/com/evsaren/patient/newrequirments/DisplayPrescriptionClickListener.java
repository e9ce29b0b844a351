/*
 * Callback with a single method that hands one HealthcareData object to the implementer.
 */
package com.evsaren.patient.newrequirments;

import com.evsaren.patient.newrequirments.healthcare.HealthcareData;

public interface DisplayPrescriptionClickListener {
    public void prescriptionRecyclerClicked(HealthcareData healthcareData);
}
