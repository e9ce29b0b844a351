/*
 * Three callbacks: one takes a Transaction, one a path string, and one a lead id, lead status and
 * partner id.
 */
package com.evsaren.patient.newrequirments.Clickinterface;

import com.evsaren.patient.newrequirments.modle.Transaction;

public interface HistoryCardListner {
    public void openRxImage(Transaction transaction);
    public void onCardClick(String path);
    public void onReorderlick(int leadId,String leadStatus, String partnerId);

}
