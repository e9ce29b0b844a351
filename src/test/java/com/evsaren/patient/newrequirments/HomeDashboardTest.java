/*
 * Checks the home screen as it stands right after sign-in, against a local BackendServer that is
 * started and stopped around each test. One test reads the dashboard's lists, banner pager, badge
 * and drawer, then walks the bottom navigation and the back key. Another hands an FCM token to the
 * messaging service, restarts the app and waits for the id to be recorded as received. The last
 * swaps the server mid-session, so that a search ends in a relaunch of the splash screen.
 */
package com.evsaren.patient.newrequirments;

import static com.evsaren.patient.newrequirments.HomeScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.econsult.activity.TransactionListActivity;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.fragment.HelpFragment;
import com.evsaren.patient.newrequirments.fragment.HomeFragment;
import com.evsaren.patient.service.MyFirebaseMessagingService;
import com.evsaren.patient.splashscreen.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** J10: the home dashboard as the sign-in leaves it. */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    @Before
    public void start() throws Exception {
        BackendServer.start();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void homeShowsTheDashboardOfTheSignedInPatient() {
        // Name and email are passed explicitly so the drawer header can be checked against them.
        HomePageActivity home = HomeScreens.signIn("9876543210", "Asha Patil", "asha@example.com");
        RecyclerView doctors = home.findViewById(R.id.rv_econsult);
        TextView badge = home.findViewById(R.id.notif_count);
        // Waits for everything that loads after sign-in: doctor rows, the vaccine banner turning
        // visible and a badge count.
        Journey.waitUntil(() -> doctors.getChildCount() > 0 && home.findViewById(R.id.viewPagerBannervaccine).getVisibility() == View.VISIBLE
                && badge.getText().length() > 0);

        assertEquals("1", badge.getText().toString());   // the welcome note is unread
        RecyclerView tiles = home.findViewById(R.id.rv_health_providers);
        // rows joins each row's texts; the tile labels carry the line breaks shown.
        assertEquals(Arrays.asList("Pharmacy", "Pathology\nLab", "Diagnostic\nCentre", "Hospital", "Doctor"), rows(tiles));
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewPagerBanner)).getAdapter().getCount());
        // the e-consult doctors, nearest the stored location first
        assertEquals(Arrays.asList("Dr. Asha Rao", "Dr. Vikram Nair", "Dr. Neha Kapoor"), HomeScreens.column(doctors, R.id.doctor_name));
        // Both prescription rows show the empty text.
        assertEquals(Arrays.asList("No prescriptions yet", "No prescriptions yet"), rows(home.findViewById(R.id.rv_prescrptions)));

        Journey.click(home, R.id.profile_img);
        RecyclerView drawer = home.findViewById(R.id.left_drawer);
        // Waits until all seven drawer rows exist: the header with name and email, five menu rows
        // and the version row.
        Journey.waitUntil(() -> drawer.getChildCount() == 7);
        assertEquals(Arrays.asList("Asha Patil | asha@example.com", "My Profile", "Health Tags", "Refer a Friend", "Rate Us", "FAQ",
                "App Version: 1.0 prod"), rows(drawer));

        Journey.click(home, R.id.navigation_support);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HelpFragment);
        home.onBackPressed();   // back from another tab comes home first
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HomeFragment);
        // Going back from the help tab must return to the home fragment without closing the
        // activity.
        assertFalse(home.isFinishing());
        Journey.click(home, R.id.navigation_prescrptions);
        // The prescriptions tab starts a separate activity instead of swapping the fragment.
        assertEquals(TransactionListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirebaseIdIsSentAtEachStartUntilTheServerHasIt() {
        HomePageActivity home = HomeScreens.signIn("9876543210");
        PrefManager prefs = new PrefManager(home);
        Journey.waitUntil(() -> ((TextView) home.findViewById(R.id.notif_count)).getText().length() > 0);
        assertFalse(prefs.getfireBaseIdReceived());   // no FCM token yet: the server refuses an empty id

        // The token is given straight to the service's onNewToken, as FCM would give it.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-token-1");
        // Starting the app again gives the next start the chance to send the stored id; the screen
        // reached is the home page.
        HomePageActivity again = Journey.next(Journey.start());
        // The flag is polled until it turns true, which the test takes as the server having
        // accepted the id.
        Journey.waitUntil(prefs::getfireBaseIdReceived);
        assertEquals("fcm-token-1", prefs.getFcmKey());
        assertTrue(Journey.texts(again).contains("Home"));
    }

    @Test
    public void aSearchOnAnExpiredSessionLogsTheUserOut() throws Exception {
        HomePageActivity home = HomeScreens.signIn("9876543210");
        RecyclerView doctors = home.findViewById(R.id.rv_econsult);
        Journey.waitUntil(() -> doctors.getChildCount() > 0 && ((TextView) home.findViewById(R.id.notif_count)).getText().length() > 0);
        BackendServer.stop();
        BackendServer.start();  // a server that never issued the stored token

        EditText search = home.findViewById(R.id.search_provider);
        search.setText("Powai");
        // The search runs on the keyboard's search action, so setting the text alone sends
        // nothing.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the next started activity, which must be the splash screen, with home
        // finishing behind it.
        Intent relaunch = Journey.waitForNext(home);
        assertEquals(SplashScreen.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
