package com.evsaren.patient.splashscreen;

import com.evsaren.patient.Parameters.TokenBaseParameters;
import com.evsaren.patient.Parameters.VersionBaseParameters;
import com.evsaren.patient.baseactivity.MvpView;
import com.evsaren.patient.model.getProviderAppConfigDetails;

/**
 * Callbacks of the launch screen: the version answer, the app's public config and the refreshed
 * token.
 */
public interface SplashScreenMvpView extends MvpView {

    void getVersionDetails();

    void checkVersionDetails(VersionBaseParameters versionBaseParameters);

    void getAccessToken();

    void checkRefreshedToken(TokenBaseParameters tokenBaseParameters);

    void getConfigData(String serviceType);

    void loadPartnerServices(getProviderAppConfigDetails appConfigDetails);
}
