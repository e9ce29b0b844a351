/*
 * Callback contract through which a doctor row hands one EConsultDoctorDetail to its host for
 * chat, video, phone, booking page, calendar or bio actions; only openConsultPage also takes a
 * ConsultationType.
 */
package com.evsaren.patient.econsult.ClickAction;

import com.evsaren.patient.econsult.dto.EConsultDoctorDetail;
import com.evsaren.patient.paymentgateway.dto.ConsultationType;

public interface BookConsult {
    void openChat(EConsultDoctorDetail eConsultDoctorDetail);
    void openVideoCall(EConsultDoctorDetail eConsultDoctorDetail);
    void openTeleCall(EConsultDoctorDetail eConsultDoctorDetail);
    void openConsultPage(EConsultDoctorDetail eConsultDoctorDetail, ConsultationType consultationType);
    void openCalender(EConsultDoctorDetail eConsultDoctorDetail);
    void openBio(EConsultDoctorDetail eConsultDoctorDetail);
}
