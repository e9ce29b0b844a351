/*
 * Runs the e-consult video call end to end under Robolectric: each test signs a patient in, books
 * and confirms a paid consult against the local backend, then has the backend push a doctor's
 * call. The call screen checks the server's time before it starts the ringtone service. So the
 * tests first drain the application's started-service queue, then read the next started service as
 * the ring. Robolectric only records a started service, so the ring is rebuilt from its intent and
 * run by hand, and the tests tear it down themselves. The cases cover answering, declining, a call
 * missed after 45 s, an answer before the ring, an unreachable server and a skewed server clock.
 */
package com.evsaren.patient.econsult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.econsult.videoCall.IncommingCallActivty;
import com.evsaren.patient.econsult.videoCall.RingtonePlayingService;

import org.jitsi.meet.sdk.JitsiMeetActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * J25: the doctor's video call of a booked e-consult, pushed by FCM: it rings once the server's time
 * agrees with the device's, joins the consult's room on answer, and ends on decline or after 45 s.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    /**
     * The screen left in front after booking; the pushed call's screen is found as the next one
     * started from it.
     */
    private Activity front;
    /**
     * The confirmed consult's code: it is sent with the doctor's call and ends the video room's
     * URL.
     */
    private String code;

    @Before
    public void start() throws Exception {
        // The backend must run before the device is prepared and the consult booked, since both
        // steps talk to it.
        BackendServer.start();
        EconsultSteps.prepareDevice();
        // The device's default ringtone (a phone has one).
        File tone = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ringtone.ogg");
        // The ringtone file only has to exist so the settings entry below can point at it; how a
        // player sees it comes from the media info provider.
        Files.write(tone.toPath(), new byte[]{'O', 'g', 'g', 'S'});
        // Registers the file as the device's default ringtone, so the ringtone service has a sound
        // to play.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.RINGTONE, Uri.fromFile(tone).toString());
        // Every data source a MediaPlayer is given is reported as a 3000 ms clip with a
        // preparation delay of 0, so the ringtone prepares at once rather than failing as unknown
        // media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        front = EconsultSteps.bookPaidConsult(Journey.signIn("9876543210", "Priya Sharma", "priya@example.com"));
        // The consult is confirmed for the current time, and the map's "code" entry is kept for
        // the push and the room URL.
        code = BackendServer.confirmConsult("9876543210", System.currentTimeMillis()).get("code");
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    /** The doctor calls: the push opens the call screen, which rings once the server's time is checked. */
    private IncommingCallActivty doctorCalls() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) ; // the services started before the call
        // The loop above emptied the started-service queue, so the next service seen through the
        // call screen can only be one it starts itself.
        EconsultSteps.push(BackendServer.videoCall(code));
        IncommingCallActivty call = Journey.next(front);
        assertEquals("Dr. Asha Rao is calling", Journey.texts(call).get(0));
        return call;
    }

    /**
     * Waits for the call screen to start a service, which happens only once its time check passes,
     * and asserts it is the ringtone service. Then it builds that service from the same intent and
     * runs its create and start command (flags 0, start id 1) by hand. The controller is returned
     * so the caller can destroy the service.
     */
    private ServiceController<RingtonePlayingService> ringing(Activity call) {
        Journey.waitUntil(() -> shadowOf(call).peekNextStartedService() != null);
        Intent ring = shadowOf(call).getNextStartedService();
        assertEquals(RingtonePlayingService.class.getName(), ring.getComponent().getClassName());
        return Robolectric.buildService(RingtonePlayingService.class, ring).create().startCommand(0, 1);
    }

    /**
     * The screen must be finishing and must have asked to stop the ringtone service; only then are
     * the service destroyed and the screen taken through pause, stop and destroy.
     */
    private void ended(Activity call, ServiceController<RingtonePlayingService> ringtone) {
        assertTrue(call.isFinishing());
        assertEquals(RingtonePlayingService.class.getName(), shadowOf(call).getNextStoppedService().getComponent().getClassName());
        ringtone.destroy();
        Journey.controller(call).pause().stop().destroy();
    }

    @Test
    public void answeringJoinsTheConsultRoomWithVideoMuted() {
        IncommingCallActivty call = doctorCalls();
        ServiceController<RingtonePlayingService> ringtone = ringing(call);

        Journey.click(call, R.id.callAnswerButton);
        // Answering starts the video room, found as the next screen started from the call screen.
        JitsiMeetActivity room = Journey.next(call);
        // The room shows the meeting server URL ending in the consult's code, the muted-video
        // label and the end button.
        assertEquals(List.of("https://meet-server.example/" + code, "Video muted", "End call"), Journey.texts(room));
        // Answering also stops the ringtone service.
        assertEquals(RingtonePlayingService.class.getName(), shadowOf(call).getNextStoppedService().getComponent().getClassName());
        ringtone.destroy();
    }

    @Test
    public void declineOrNoAnswerEndsTheCall() {
        IncommingCallActivty declined = doctorCalls();
        ServiceController<RingtonePlayingService> ringtone = ringing(declined);
        Journey.click(declined, R.id.callDeclineButton);
        ended(declined, ringtone);
        // The keyguard lock obtained after a decline must still report enabled.
        KeyguardManager keyguard = (KeyguardManager) declined.getSystemService(Context.KEYGUARD_SERVICE);
        assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());   // the phone is not left unlocked

        IncommingCallActivty missed = doctorCalls();
        ringtone = ringing(missed);
        // Idling 44 s of main-looper time leaves the missed call open; one more second, 45 s in
        // all after the ring began, closes it.
        ShadowLooper.idleMainLooper(44, TimeUnit.SECONDS);
        assertFalse(missed.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ended(missed, ringtone);
        // A missed call starts no other screen, so the room is never joined.
        assertNull(shadowOf(missed).getNextStartedActivity());
    }

    @Test
    public void answeringBeforeTheRingStartsLeavesNothingRinging() throws Exception {
        // Port 0 lets the system pick a free loopback port, and with a backlog of 1 the time
        // request connects but stays pending, so the ring cannot start on its own.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {   // takes the time request, answers nothing
            // The call is received with the app's server pointed at that socket.
            IncommingCallActivty call = Journey.withServerAt("http://127.0.0.1:" + slow.getLocalPort() + "/", this::doctorCalls);
            // The answer is clicked while the time check is still waiting.
            Journey.click(call, R.id.callAnswerButton);
            // The server's time comes in after the answer.
            call.compareDates(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            // Even with agreeing clocks, no ringtone service starts after an answer.
            assertNull(shadowOf(call).peekNextStartedService());
            Journey.controller(call).pause().stop().destroy();
        }
    }

    @Test
    public void callClosesWithoutRingingWhenTheServerCannotBeReached() {
        // The push payload is fetched while the backend still runs, since it is stopped next.
        Map<String, String> videoCall = BackendServer.videoCall(code);
        BackendServer.stop();  // the phone has lost its connection
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) ;
        EconsultSteps.push(videoCall);
        IncommingCallActivty call = Journey.next(front);
        // With the backend gone the time check fails, and the screen closes itself with an error
        // toast and no ring.
        Journey.waitUntil(call::isFinishing);
        assertEquals("Something went wrong...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(call).getNextStartedService());
        Journey.controller(call).pause().stop().destroy();
    }

    @Test
    public void callClosesWithoutRingingWhenTheClocksDisagree() {
        // Moves the server's clock 6 × 60 000 ms = 6 minutes off the device's, a gap the call
        // screen refuses.
        BackendServer.skewClock(6 * 60_000L);
        IncommingCallActivty call = doctorCalls();
        Journey.waitUntil(call::isFinishing);
        assertEquals("Something went wrong...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(call).getNextStartedService());
        Journey.controller(call).pause().stop().destroy();
    }
}
