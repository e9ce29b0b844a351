/*
 * Three no-argument callbacks for one card: refer a friend, card click and know more.
 */
package com.evsaren.patient.newrequirments.Clickinterface;

public interface VacineCardAction {

    public void referfriend();

    public void cardclick();

    public void knowmore();
}
