package com.evsaren.patient.newrequirments.transactionhistory;

import com.evsaren.patient.baseactivity.MvpPresenter;

public interface HistoryMvpPresenter<V extends HistoryMvpView> extends MvpPresenter<V> {

    /**
     * The implementation sends header as the JSON parameter and adds the Bearer prefix to token.
     */
    void hitServerForGettinBannerDetail(String header, String token);
}
