/*
 * Presenter for a MapsTestMvpView, built on BasePresenter and implementing the partner-services
 * request contract.
 */
package com.evsaren.patient.newrequirments.modle;

import com.evsaren.patient.baseactivity.BasePresenter;

public class MapsTestPresenter <V extends MapsTestMvpView> extends BasePresenter<V> implements MapsTestMvpPresenter<V> {



    private static String TAG = "MapsTestPresenter";


    /**
     * Starts at 0 and is not changed by any code in this class.
     */
    private int statusCode = 0;
    @Override
    public void hitServerForGettingPartnerServices(String partnerType,String language) {
    }
}
