package com.evsaren.patient.introSlide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.register.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The intro after registration: skipping it (as done does) logs the patient in and opens the home
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void skipLogsThePatientInAndOpensHome() {
        RegisterActivity register = Journey.requestAndEnterOtp(Journey.next(Journey.start()), "9000054321");
        Journey.type(register, R.id.inputName, "Imran Sheikh");
        Journey.type(register, R.id.inputEmail, "imran@example.com");
        Journey.click(register, R.id.btn_register_user);
        DefaultIntro intro = Journey.next(register);

        Journey.clickText(intro, "SKIP");

        assertEquals(HomePageActivity.class, Journey.next(intro).getClass());
        PrefManager prefs = new PrefManager(intro);
        assertTrue(prefs.getUserId().matches("\\d+"));
        assertTrue(prefs.getMMToken().length() > 10);
        assertTrue(intro.isFinishing());
    }
}
