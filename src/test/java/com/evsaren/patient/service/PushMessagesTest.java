package com.evsaren.patient.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;

import com.evsaren.patient.Journey;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.bottomSheet.ShoeMediaNotificationFragment;
import com.evsaren.patient.emergency.Phone;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.splashscreen.SplashScreen;
import com.google.firebase.messaging.RemoteMessage;
import com.moengage.push.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Push messages delivered as FCM delivers them to MyFirebaseMessagingService (J31), and a new push
 * token kept current on the server (J5).
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    private static final String PHONE = "9876543210";
    private String root;

    @Before
    public void start() throws Exception {
        root = BackendServer.start();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void mediaPushTappedOpensItsSheetOnTheHomeScreen() {
        Journey.signIn(PHONE);
        deliver("type", "withMedia", "title", "Wash your hands", "body", "Twenty seconds, every time", "mimetype", "image/png",
                "path", root + "s3/evsaren-rx/banners/econsult.png", "staticPath", root + "s3/evsaren-rx/banners/econsult.png");
        Intent tap = Phone.tap(Phone.notification("Wash your hands"));
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, tap).setup().get();
        HomePageActivity home = Journey.next(splash);
        Journey.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("ShoeMediaNotificationFragment") != null);
        assertTrue(Journey.dialogTexts().contains("Wash your hands"));
        assertEquals("Twenty seconds, every time", ShoeMediaNotificationFragment.message.getText().toString());
    }

    @Test
    public void eachKindOfPushGoesToTheTrayAsItsTypeSays() {
        Journey.signIn(PHONE);
        // A plain data message with no title is shown under the app's name.
        deliver("Message", "Time for your evening dose", "NotificationType", "1");
        Notification plain = Phone.notification("Evsaren");
        assertEquals("Time for your evening dose", plain.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashScreen.class.getName(), Phone.tap(plain).getComponent().getClassName());
        // With a picture it is shown big.
        deliver("Title", "Health camp", "Message", "Free check-up on Sunday", "ImageURL", root + "s3/evsaren-rx/banners/vaccination.png");
        assertEquals(2, Phone.tray().size());
        assertTrue(Phone.notification("Health camp").extras.containsKey(Notification.EXTRA_PICTURE));
        // A confirmed consultation goes straight to the home screen of a signed-in user, with its details.
        deliver("type", "ConfirmedEconsultMessage", "title", "Consultation confirmed", "body", "Dr. Asha Rao, tomorrow 10:00",
                "code", "4711", "doctorname", "Dr. Asha Rao", "doctorUserId", "9001", "patientUserId", "1001",
                "confirmedEconsultTime", "2030-01-01 10:00:00");
        Intent consult = Phone.tap(Phone.notification("Consultation confirmed"));
        assertEquals(HomePageActivity.class.getName(), consult.getComponent().getClassName());
        assertEquals("4711", consult.getStringExtra("code"));
        assertEquals("9001", consult.getStringExtra("doctorUserId"));
        // A campaign goes to the campaign service, not to the tray.
        int campaigns = PushManager.getInstance().getPushHandler().getPayloads().size();
        deliver("push_from", "moengage", "gcm_title", "Offer", "gcm_alert", "20% off");
        assertEquals(3, Phone.tray().size());
        assertEquals(campaigns + 1, PushManager.getInstance().getPushHandler().getPayloads().size());
    }

    @Test
    public void aConfirmationWithoutACodeIsDroppedQuietly() {
        Journey.signIn(PHONE);
        deliver("type", "ConfirmedEconsultMessage", "title", "Consultation confirmed", "body", "Dr. Asha Rao, tomorrow 10:00",
                "doctorname", "Dr. Asha Rao", "doctorUserId", "9001", "patientUserId", "1001",
                "confirmedEconsultTime", "2030-01-01 10:00:00");
        assertTrue(Phone.tray().isEmpty());
    }

    @Test
    public void newPushTokenIsSentToTheServerAndByTheNextStart() {
        HomePageActivity home = Journey.signIn(PHONE);
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        fcm.onNewToken("fcm-token-2");
        Journey.waitUntil(() -> "fcm-token-2".equals(BackendServer.pushKeys(PHONE)[0]));
        assertEquals("fcm-token-2", PushManager.getInstance().getToken());
        assertEquals("fcm-token-2", new PrefManager(home).getFcmKey());

        // The next start hands the new key to the server as the Firebase id.
        HomePageActivity again = Journey.next(Journey.start());
        Journey.waitUntil(() -> new PrefManager(again).getfireBaseIdReceived());
        assertArrayEquals(new String[]{"fcm-token-2", "fcm-token-2"}, BackendServer.pushKeys(PHONE));

        // A token the server could not be told of is sent when it comes again.
        Journey.withServerAt("http://127.0.0.1:1/", () -> {   // out of reach
            fcm.onNewToken("fcm-token-4");
            Journey.waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("On failed of getting cities")));
            return null;
        });
        fcm.onNewToken("fcm-token-4");
        Journey.waitUntil(() -> "fcm-token-4".equals(BackendServer.pushKeys(PHONE)[0]));

        // Signed out, a new token is kept on the phone only.
        new PrefManager(again).clearSession();
        fcm.onNewToken("fcm-token-3");
        Journey.waitUntil(() -> "fcm-token-3".equals(new PrefManager(again).getFcmKey()));
        assertEquals("fcm-token-4", BackendServer.pushKeys(PHONE)[0]);
    }

    /** Delivers a data message with these key/value pairs, as FCM hands one to the app's service. */
    private static void deliver(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("evsaren@fcm.googleapis.com").setData(data).build());
    }
}
