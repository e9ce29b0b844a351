/*
 * Tests SplashScreen, the launcher start, against a local backend. It covers the location
 * permission request, the version check with its update dialog, the configuration saved to shared
 * preferences, the access token refresh, and the choice of the next screen. That choice follows
 * stored state: a full sign-in goes home, a missing user id goes to the intro, a logged-out state
 * to registration, and an empty auth token to the OTP screen. versionCompare is also called
 * directly on dotted version strings.
 */
package com.evsaren.patient.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.evsaren.patient.Journey;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.introSlide.DefaultIntro;
import com.evsaren.patient.model.City;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.newrequirments.pojo.DoctorSpltyModel;
import com.evsaren.patient.register.RegisterActivity;
import com.evsaren.patient.smsotp.SmsActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app start from the launcher: location permission, version check, configuration, token refresh
 * and the next screen by the stored state.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The configuration is read from the preferences file named after this application's package.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void firstStartAsksLocationSavesConfigAndOpensOtpScreen() {
        SplashScreen splash = Journey.start();
        // Location is the first permission asked for on a first start.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        Journey.assertOnScreen(((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0));   // its logo

        SmsActivity sms = Journey.next(splash);

        // Moving on to the OTP screen finishes the splash screen.
        assertTrue(splash.isFinishing());
        // A first start has no access token yet.
        assertNull(new PrefManager(sms).getAccessToken());
        SharedPreferences config = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        Journey.waitUntil(() -> config.contains("relation_list"));   // the configuration answers apart from the version
        assertEquals("places-key-of-the-stand-in", config.getString("PlacesApiKey", null));
        assertTrue(config.getString("provider_type", "").contains("\"Pathology Lab\""));
        assertTrue(config.getString("banner_list", "").contains("\"url\""));
        assertTrue(config.getString("relation_list", "").contains("\"Spouse\""));
        Gson gson = new Gson();
        // The city and speciality lists are stored as JSON arrays, read back here with Gson.
        City[] cities = gson.fromJson(config.getString("city_list", null), City[].class);
        assertEquals("Bengaluru Mumbai New Delhi Pune", cities[0].getCityName() + " " + cities[1].getCityName() + " "
                + cities[2].getCityName() + " " + cities[3].getCityName());
        DoctorSpltyModel[] specialities = gson.fromJson(config.getString("doc_splty_list", null), DoctorSpltyModel[].class);
        assertEquals("Dermatologist", specialities[0].getName());
        assertEquals("Paediatrician", specialities[2].getName());
    }

    @Test
    public void newerServerVersionAsksForUpdateAndOnlyForcedCannotBeDismissed() {
        // location already granted: a first start's grant fetches the version twice (result and resume)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A newer version that is not forced must give a cancellable dialog.
        BackendServer.publishAppVersion("1.0.1", false);
        SplashScreen splash = Journey.start();
        Journey.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        // No next screen starts until the dialog is answered.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(SmsActivity.class, Journey.next(splash).getClass());   // an optional update can be declined

        BackendServer.publishAppVersion("1.1", true);
        // Clears the earlier dialog, so the wait below sees only the new one.
        ShadowAlertDialog.reset();
        splash = Journey.start();
        Journey.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A forced update cannot be dismissed.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Journey.waitUntil(splash::isFinishing);

        // Accepting opens the market link for the app's package and finishes the splash screen.
        assertEquals("market://details?id=com.evsaren.patient", shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartWithLocationAlreadyGrantedOpensOtpScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(SmsActivity.class, Journey.next(Journey.start()).getClass());
    }

    @Test
    public void versionsCompareNumericallyPartByPart() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).get();
        // Parts compare as numbers, so 10 beats 9 even though "10" sorts before "9" as text.
        assertEquals(1, (int) splash.versionCompare("1.10", "1.9"));
        // The second parts, 9 and 10, decide before the third part of 1.9.3 is reached.
        assertEquals(-1, (int) splash.versionCompare("1.9.3", "1.10"));
        assertEquals(0, (int) splash.versionCompare("2.0.1", "2.0.1"));
        // When the shared parts match, the extra part makes 1.0.1 rank above 1.0.
        assertEquals(1, (int) splash.versionCompare("1.0.1", "1.0"));
        assertEquals(-1, (int) splash.versionCompare("0.9", "1.0"));
    }

    @Test
    public void storedTokenIsRefreshedAndStoredStateChoosesTheNextScreen() {
        PrefManager prefs = new PrefManager(Journey.signIn("9812345678"));
        String token = prefs.getAccessToken();

        assertEquals(HomePageActivity.class, Journey.next(Journey.start()).getClass());
        // A start while signed in replaces the stored access token.
        assertNotEquals(token, prefs.getAccessToken());

        // Each step below removes one more piece of state, so each earlier condition wins over the
        // later ones.
        prefs.setUserId(null);
        assertEquals(DefaultIntro.class, Journey.next(Journey.start()).getClass());
        prefs.setLoggedIn(false);
        assertEquals(RegisterActivity.class, Journey.next(Journey.start()).getClass());
        prefs.setEvsarenAuthToken("");
        assertEquals(SmsActivity.class, Journey.next(Journey.start()).getClass());
    }
}
