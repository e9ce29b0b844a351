/*
 * Callback through which a view reports a consultation to cancel.
 */
package com.evsaren.patient.model;

import com.evsaren.patient.econsult.dto.UpcomingConsultation;

public interface requestCancleFormTrn {
    void orderCancalFromViewALL(UpcomingConsultation upcomingConsultation);
}
