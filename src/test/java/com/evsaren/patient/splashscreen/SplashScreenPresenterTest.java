package com.evsaren.patient.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evsaren.patient.Parameters.VersionDetailsParameters;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The version check: GET v1.0/app without a token, its answer handed to the launch screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenPresenterTest {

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
    public void versionAnswerReachesTheScreen() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"status\":true,\"message\":\"App details\",\"timestamp\":1700000000,\"data\":[{\"id\":1,"
                        + "\"app_version\":\"2.1.0\",\"force_update\":true,\"package_name\":\"com.evsaren.patient\"}]}"));
        final RecordingSplashScreen screen = Robolectric.buildActivity(RecordingSplashScreen.class).setup().get();
        SplashScreenPresenter<RecordingSplashScreen> presenter = new SplashScreenPresenter<>();
        presenter.onAttach(screen);

        presenter.hitServerForVersionDetails();
        RecordingSplashScreen.waitFor(() -> screen.versionDetails != null);

        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("/patientapi/v1.0/app", request.getPath());
        assertNull(request.getHeader("Authorization"));
        assertTrue(screen.versionDetails.isStatus());
        VersionDetailsParameters details = screen.versionDetails.getData().get(0);
        assertEquals("2.1.0", details.getAppVersion());
        assertTrue(details.getForceUpdate());
        assertNull(screen.error);
        assertFalse(screen.isFinishing());
    }
}
