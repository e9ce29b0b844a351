/*
 * Callback that list rows use to report taps on a provider, a prescription card, a video card or
 * an audio card.
 */
package com.evsaren.patient.newrequirments;

import com.evsaren.patient.newrequirments.healthcare.HealthcareData;

public interface HealthProviderClickListener {
    public void onProviderClick(String category,int id, String categoryCode);
    public void onPrescrptionCardClick(HealthcareData record);
    public void onVideoCardClick(String videoUrl, String id);
    public void onAudioCardClick(HealthcareData healthcareData);
}
