/*
 * Single callback that passes the chosen UpcomingConsultation to whoever handles a cancel request.
 */
package com.evsaren.patient.econsult.ClickAction;

import com.evsaren.patient.econsult.dto.UpcomingConsultation;

public interface CancelConsultation {
    public void cancelConsultRequest(UpcomingConsultation upcomingConsultation);
}
