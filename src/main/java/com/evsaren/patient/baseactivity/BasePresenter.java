package com.evsaren.patient.baseactivity;

import com.evsaren.patient.APIInterface;
import com.evsaren.patient.client.MetamugClient;
import com.evsaren.patient.client.MetamugClientNew;

/**
 * Holds the attached view and hands out the two API clients: getApiInterface for the v1.x paths,
 * getApiInterfaceNew for the api/... paths.
 */
public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private V mvpView;

    @Override
    public void onAttach(V mvpView) {
        this.mvpView = mvpView;
    }

    public void onDetach() {
        mvpView = null;
    }

    public V getMvpView() {
        return mvpView;
    }

    public APIInterface getApiInterface() {
        return MetamugClient.getClient().create(APIInterface.class);
    }

    public APIInterface getApiInterfaceNew() {
        return MetamugClientNew.getClient().create(APIInterface.class);
    }
}
