/*
 * Declares the presenter's three server requests: version details, token refresh by bearer token
 * and partner services by type.
 */
package com.evsaren.patient.splashscreen;

import com.evsaren.patient.baseactivity.MvpPresenter;

public interface SplashScreenMvpPresenter<V extends SplashScreenMvpView> extends MvpPresenter<V> {

        void hitServerForVersionDetails();
        void hitServerForGettingToken(String bearerToken);
        void hitServerForGettingPartnerServices(String serviceType);

}
