package com.evsaren.patient.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsaren.patient.Journey;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.HomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new user from the launcher to the home screen: OTP, registration and intro.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJourneyTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void newUserReachesHome() {
        HomePageActivity home = Journey.signIn("9876543210");

        PrefManager prefs = new PrefManager(home);
        assertTrue(prefs.isLoggedIn());
        assertEquals("9876543210", prefs.getMobileNumber());
        assertFalse(prefs.getUserId().isEmpty());
        assertTrue(Journey.texts(home).contains("Home"));
    }
}
