/*
 * Contract for presenters: onAttach gives a presenter the view it reports to.
 */
package com.evsaren.patient.baseactivity;

public interface MvpPresenter<V extends MvpView> {

    void onAttach(V mvpView);
}
