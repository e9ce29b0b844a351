/*
 * View contract that receives the transaction history array from the presenter.
 */
package com.evsaren.patient.newrequirments.transactionhistory;

import com.google.gson.JsonArray;
import com.evsaren.patient.baseactivity.MvpView;

public interface HistoryMvpView extends MvpView {
    void loadBannerServices(JsonArray transactions);
}
