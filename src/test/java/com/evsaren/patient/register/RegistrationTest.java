/*
 * Checks RegisterActivity, reached in setup by starting the app and signing in with a requested
 * OTP, against a local backend. A valid name and email lead to the intro screen and store the
 * login state, name, email and a complete profile in PrefManager. Bad input is filtered or
 * refused, and then nothing is stored and no screen starts.
 */
package com.evsaren.patient.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.introSlide.DefaultIntro;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Registration after the OTP: name and email checked, the user registered, the details the server
 * holds stored, then the intro.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * The number used for the OTP sign-in in setup.
     */
    private static final String PHONE = "9000012345";
    private RegisterActivity register;

    @Before
    public void signInByOtp() throws Exception {
        BackendServer.start();
        // Every test begins on the registration screen, already signed in by OTP.
        register = Journey.requestAndEnterOtp(Journey.next(Journey.start()), PHONE);
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void registeredUserDetailsAreStoredAndTheIntroOpens() {
        Journey.type(register, R.id.inputName, "Meena Pillai");
        // A domain ending longer than four letters is a valid email too.
        Journey.type(register, R.id.inputEmail, "meena.pillai@clinic.health");
        Journey.click(register, R.id.btn_register_user);

        assertEquals(DefaultIntro.class, Journey.next(register).getClass());
        PrefManager prefs = new PrefManager(register);
        assertTrue(prefs.isLoggedIn());
        assertEquals("Meena Pillai", prefs.getName());
        assertEquals("meena.pillai@clinic.health", prefs.getEmail());
        assertTrue(prefs.isProfileComplete());
    }

    @Test
    public void nameTakesLettersOnlyAndABadEmailIsRefused() {
        Journey.type(register, R.id.inputName, "Meena2 Pillai!");
        // Digits and punctuation are dropped as they are typed, leaving only letters and spaces.
        assertEquals("Meena Pillai", ((EditText) register.findViewById(R.id.inputName)).getText().toString());

        Journey.click(register, R.id.btn_register_user);
        // An empty email sets an error on the field itself rather than showing a dialog.
        assertEquals(" Enter email ", String.valueOf(((EditText) register.findViewById(R.id.inputEmail)).getError()));

        Journey.type(register, R.id.inputEmail, "meena.pillai@example");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);  // past the button's one-second lock
        Journey.click(register, R.id.btn_register_user);
        // An address whose domain has no dotted ending is refused in a dialog.
        assertTrue(Journey.dialogTexts().contains("Enter Valid Email"));

        // A refused registration neither logs the user in nor opens another screen.
        assertFalse(new PrefManager(register).isLoggedIn());
        assertNull(shadowOf(register).peekNextStartedActivity());
    }
}
