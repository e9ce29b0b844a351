package com.evsaren.patient.baseactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.splashscreen.RecordingSplashScreen;
import com.evsaren.patient.splashscreen.SplashScreenPresenter;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rule that the server refusing the stored token (401 or 403) logs the user out: the session
 * PrefManager keeps is cleared and the app starts again from its launch screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnauthorizedLogoutTest {

    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        System.setProperty("evsaren.server", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("evsaren.server");
        server.shutdown();
    }

    @Test
    public void refusedTokenLogsTheUserOut() throws Exception {
        assertLogsOut(401);
        assertLogsOut(403);
    }

    private void assertLogsOut(int statusCode) throws Exception {
        PrefManager prefManager = new PrefManager(RuntimeEnvironment.getApplication());
        prefManager.setTokenDetails("stale-token", "Bearer", "2030-01-01", "10:00:00");
        prefManager.setEvsarenAuthToken("stale-auth-token");
        prefManager.setUserId("7");
        prefManager.setLoggedIn(true);
        server.enqueue(new MockResponse().setResponseCode(statusCode));
        final RecordingSplashScreen screen = Robolectric.buildActivity(RecordingSplashScreen.class).setup().get();
        SplashScreenPresenter<RecordingSplashScreen> presenter = new SplashScreenPresenter<>();
        presenter.onAttach(screen);

        presenter.hitServerForGettingToken("Bearer stale-token");
        RecordingSplashScreen.waitFor(screen::isFinishing);

        RecordedRequest request = server.takeRequest();
        assertEquals("PUT", request.getMethod());
        assertEquals("/patientapi/v1.0/user", request.getPath());
        assertEquals("Bearer stale-token", request.getHeader("Authorization"));
        assertNull(prefManager.getAccessToken());
        assertNull(prefManager.getEvsarenToken());
        assertNull(prefManager.getUserId());
        assertFalse(prefManager.isLoggedIn());
        assertNull(screen.refreshedToken);
        assertNull(screen.error);
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.evsaren.patient.splashscreen.SplashScreen", next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
