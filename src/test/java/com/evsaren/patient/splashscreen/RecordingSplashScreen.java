package com.evsaren.patient.splashscreen;

import android.os.Looper;

import com.evsaren.patient.Parameters.TokenBaseParameters;
import com.evsaren.patient.Parameters.VersionBaseParameters;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.model.getProviderAppConfigDetails;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * A launch screen for tests: the real BaseActivity, keeping what SplashScreenPresenter hands it.
 */
public class RecordingSplashScreen extends BaseActivity implements SplashScreenMvpView {

    public volatile VersionBaseParameters versionDetails;
    public volatile TokenBaseParameters refreshedToken;
    public volatile String error;

    @Override
    public void checkVersionDetails(VersionBaseParameters versionBaseParameters) {
        versionDetails = versionBaseParameters;
    }

    @Override
    public void checkRefreshedToken(TokenBaseParameters tokenBaseParameters) {
        refreshedToken = tokenBaseParameters;
    }

    @Override
    public void showError(String message) {
        error = message;
    }

    @Override
    public void getVersionDetails() {
    }

    @Override
    public void getAccessToken() {
    }

    @Override
    public void getConfigData(String serviceType) {
    }

    @Override
    public void loadPartnerServices(getProviderAppConfigDetails partnerDetailsParameters) {
    }

    /**
     * Runs the main looper until the presenter's answer has arrived (Retrofit may deliver it on
     * its own thread or post it to the main one).
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(10);
        }
        ShadowLooper.shadowMainLooper().idle();
    }
}
