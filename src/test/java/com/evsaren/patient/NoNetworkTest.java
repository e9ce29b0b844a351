package com.evsaren.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.introSlide.DefaultIntro;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.register.RegisterActivity;
import com.evsaren.patient.smsotp.SmsActivity;
import com.evsaren.patient.splashscreen.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * With no network each start and sign-in screen opens RefreshActivity, which returns once the network
 * is back; the screen then goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class NoNetworkTest {

    /**
     * A ten-digit number, the form the sign-in screens accept.
     */
    private static final String PHONE = "9333344444";

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void signInScreensWaitForTheNetwork() {
        SmsActivity sms = Journey.next(Journey.start());
        assertEquals(94, Journey.offline(sms, () -> Journey.requestOtp(sms, PHONE)));

        RegisterActivity register = Journey.requestAndEnterOtp(sms, PHONE);
        Journey.type(register, R.id.inputName, "Lata Gokhale");
        Journey.type(register, R.id.inputEmail, "lata@example.com");
        assertEquals(89, Journey.offline(register, () -> Journey.click(register, R.id.btn_register_user)));
        // The same click made online after the offline attempt. Only this one moves the register
        // screen on to the intro.
        Journey.click(register, R.id.btn_register_user);

        DefaultIntro intro = Journey.next(register);
        assertEquals(94, Journey.offline(intro, () -> Journey.clickText(intro, "SKIP")));
        Journey.clickText(intro, "SKIP");
        assertEquals(HomePageActivity.class, Journey.next(intro).getClass());
    }

    @Test
    public void startRetriesOnceTheNetworkIsBack() {
        // Completes a first launch, so that the offline start which follows is a repeat launch.
        Journey.next(Journey.start());  // the first start, to the OTP screen

        Journey.setNetwork(false);
        SplashScreen splash = Journey.start();
        Activity versionWait = Journey.next(splash);
        assertEquals(87, versionWait.getIntent().getByteExtra("APICallID", (byte) 0));
        // Nothing else was started after the wait screen.
        assertNull(shadowOf(splash).peekNextStartedActivity());   // one wait, not one for each fetch
        Journey.setNetwork(true);
        Journey.returnFrom(versionWait, splash);

        assertEquals(SmsActivity.class, Journey.next(splash).getClass());
    }
}
