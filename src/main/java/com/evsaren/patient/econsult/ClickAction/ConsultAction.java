package com.evsaren.patient.econsult.ClickAction;

import com.evsaren.patient.econsult.dto.EConsultDoctorDetail;

public interface ConsultAction {
    public void rowClick(EConsultDoctorDetail eConsultDoctorDetail);
    /**
     * Booking button on a doctor's row, reported apart from the row's own click.
     */
    public void bookeConsultClick(EConsultDoctorDetail eConsultDoctorDetail);
    public void profileClick(EConsultDoctorDetail eConsultDoctorDetail);
//this interface is used to get row click adn button click


}
