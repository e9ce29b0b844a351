/*
 * Checks the intro shown right after registration: its five slides each show a shape of a distinct
 * colour, and SKIP or DONE logs the patient in and opens the home screen. One test presses SKIP
 * with the app pointed at an unreachable server, then again against the running backend, and
 * checks that a fresh start goes straight home. Another taps NEXT until DONE appears and presses
 * DONE offline, expecting home once the network is back. The local backend is started before each
 * test and stopped after it.
 */
package com.evsaren.patient.introSlide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evsaren.patient.Journey;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.HomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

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
        // Registration leaves the patient on the intro screen.
        DefaultIntro intro = Journey.register("9000054321", "Imran Sheikh", "imran@example.com");
        // Each of the five slides shows a shape, in a colour of its own.
        ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            // Jumps to the page without animation; idling the looper lets the page's fragment
            // resume.
            pager.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper();
            for (Fragment slide : intro.getSupportFragmentManager().getFragments()) {
                // Only resumed SampleSlide fragments are read.
                if (!(slide instanceof SampleSlide) || !slide.isResumed()) continue;
                View shape = ((ViewGroup) slide.getView()).getChildAt(0);
                Journey.assertOnScreen(shape);
                colours.add(((ColorDrawable) shape.getBackground()).getColor());
            }
        }
        // Five colours from five pages means no two slides share one.
        assertEquals(5, colours.size());
        // Returns to the first slide, so SKIP is pressed from the start.
        pager.setCurrentItem(0, false);

        Journey.clickText(intro, "SKIP");

        assertEquals(HomePageActivity.class, Journey.next(intro).getClass());
        PrefManager prefs = new PrefManager(intro);
        // A stored all-digit user id and a token longer than ten characters show that the login
        // went through.
        assertTrue(prefs.getUserId().matches("\\d+"));
        assertTrue(prefs.getMMToken().length() > 10);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void aTryTheServerMissedLeavesThePatientSignedIn() {
        DefaultIntro intro = Journey.register("9000054323", "Kavya Menon", "kavya@example.com");
        // Clearing earlier toasts keeps an old one from satisfying the wait below.
        ShadowToast.reset();
        // While the block runs, the app's server is a loopback address on port 1, out of reach.
        // Afterwards it talks to the test backend again, so the second SKIP logs in.
        Journey.withServerAt("http://127.0.0.1:1/", () -> {   // out of reach
            Journey.clickText(intro, "SKIP");
            Journey.waitUntil(() -> "Unable to connect. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
            return null;
        });
        Journey.clickText(intro, "SKIP");
        assertEquals(HomePageActivity.class, Journey.next(intro).getClass());

        // A fresh start goes straight to home, so the login from the second SKIP was kept.
        assertEquals(HomePageActivity.class, Journey.next(Journey.start()).getClass());
    }

    @Test
    public void doneWhileOfflineGoesOnHomeOnceTheNetworkIsBack() {
        DefaultIntro intro = Journey.register("9000054322", "Meera Iyer", "meera@example.com");

        while (!Journey.texts(intro).contains("DONE")) Journey.clickText(intro, "NEXT");
        // DONE is clicked while Journey.offline keeps the network cut, and the value it returns
        // must be 94.
        assertEquals(94, Journey.offline(intro, () -> Journey.clickText(intro, "DONE")));

        // Once the network is back, home opens without another tap, and the stored user id shows
        // the login went through.
        assertEquals(HomePageActivity.class, Journey.next(intro).getClass());
        assertTrue(new PrefManager(intro).getUserId().matches("\\d+"));
    }
}
