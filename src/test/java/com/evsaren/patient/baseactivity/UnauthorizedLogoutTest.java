package com.evsaren.patient.baseactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evsaren.patient.Journey;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.smsotp.SmsActivity;
import com.evsaren.patient.splashscreen.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rule that the server refusing the stored token (401) logs the user out: the session PrefManager
 * keeps is cleared and the app starts again from its launch screen, which goes on to the OTP screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnauthorizedLogoutTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void refusedTokenLogsTheUserOut() throws Exception {
        PrefManager prefs = new PrefManager(Journey.signIn("9555566666"));
        BackendServer.stop();
        BackendServer.start();  // a server that never issued the stored token

        SplashScreen splash = Journey.start();
        Intent relaunch = Journey.waitForNext(splash);

        assertEquals(SplashScreen.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(splash.isFinishing());
        assertNull(prefs.getAccessToken());
        assertNull(prefs.getEvsarenToken());
        assertNull(prefs.getUserId());
        assertFalse(prefs.isLoggedIn());
        assertEquals(SmsActivity.class, Journey.next(Journey.next(splash)).getClass());
    }
}
