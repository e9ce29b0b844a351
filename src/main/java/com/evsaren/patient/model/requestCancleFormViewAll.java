/*
 * Callback that receives the UpcomingConsultation chosen for cancellation from a view-all listing.
 */
package com.evsaren.patient.model;

import com.evsaren.patient.econsult.dto.UpcomingConsultation;

public interface requestCancleFormViewAll {
    void orderCancalFromViewALL(UpcomingConsultation upcomingConsultation);
}
