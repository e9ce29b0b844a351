package com.evsaren.patient.newrequirments.transactionhistory;

import com.evsaren.patient.baseactivity.MvpPresenter;

public interface HistoryMvpPresenter<V extends HistoryMvpView> extends MvpPresenter<V> {

    /**
     * The implementation sends userId as the userId path parameter and adds the Bearer prefix to token.
     */
    void hitServerForGettinBannerDetail(String userId, String token);
}
