package com.evsaren.patient;

import android.app.Activity;

import com.evsaren.patient.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The start command (README, "Start"): starts the backend stand-in and launches SplashScreen under
 * Robolectric with the app's real Application, printing each screen it reaches and its texts. With no
 * user it goes as far as the start goes, the OTP screen; with {@code -Devsaren.phone=<10 digits>} it
 * signs that number in through the real screens to the home screen. Its name keeps it out of
 * {@code mvn -B test}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")   // a phone's screen
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + BackendServer.start());
        try {
            Journey.watch(StartApp::print);
            String phone = System.getProperty("evsaren.phone", "").trim();
            Activity last = phone.isEmpty() ? Journey.next(Journey.start()) : Journey.signIn(phone);
            Journey.watch(null);
            String opened = String.join("|", Journey.texts(last));
            settle(last);
            if (!opened.equals(String.join("|", Journey.texts(last)))) {
                System.out.println("Reached " + last.getClass().getSimpleName() + ", after loading:");
                print(last);
            }
        } finally {
            Journey.watch(null);
            BackendServer.stop();
        }
    }

    /** Lets the screen's own requests come back: waits until its texts stop changing for a while. */
    private static void settle(Activity screen) {
        String[] seen = {""};
        int[] still = {0};
        Journey.waitUntil(() -> {
            String now = String.join("|", Journey.texts(screen));
            still[0] = now.equals(seen[0]) ? still[0] + 1 : 0;
            seen[0] = now;
            return still[0] >= 40;
        });
    }

    private static void print(Activity screen) {
        List<String> texts = Journey.texts(screen);
        System.out.println("== " + screen.getClass().getName());
        for (String text : texts) System.out.println("   " + text.replace('\n', ' '));
        List<String> dialog = Journey.dialogTexts();
        if (!dialog.isEmpty()) System.out.println("   [dialog] " + String.join(" / ", dialog).replace('\n', ' '));
    }
}
