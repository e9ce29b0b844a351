/*
 * Tests a booked, paid e-consult on the upcoming tab, with each test starting from one consult
 * booked through EconsultSteps.bookPaidConsult. BackendServer.confirmConsult stands for the doctor
 * confirming that consult for a given time. Chat is checked at three stages: unconfirmed,
 * confirmed too far ahead, and confirmed soon. A cancel is checked from the doctor list, from the
 * transactions screen's upcoming tab, and from the confirmation notification. Each cancel ends
 * with the list showing no consultations.
 */
package com.evsaren.patient.econsult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.econsult.activity.DoctorListActivity;
import com.evsaren.patient.econsult.activity.TransactionListActivity;
import com.evsaren.patient.econsult.chat.NewChatWebviewActivityAmol;
import com.evsaren.patient.econsult.fragment.FragmentCancelEconsult;
import com.evsaren.patient.econsult.fragment.FragmentUpcomingEconsult;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * J24: a booked e-consult in the upcoming tab: chat once the doctor has confirmed it and its time is
 * near, cancelling from the list, from the transactions' tab, and from the doctor's confirmation push.
 */
@RunWith(RobolectricTestRunner.class)
public class UpcomingEconsultTest {

    /**
     * One number serves both sign-in and confirmConsult, so the backend confirms this patient's
     * consult.
     */
    private static final String PHONE = "9876543210";
    private HomePageActivity home;
    private DoctorListActivity upcoming;

    @Before
    public void start() throws Exception {
        BackendServer.start();
        EconsultSteps.prepareDevice();
        home = Journey.signIn(PHONE, "Priya Sharma", "priya@example.com");
        // The doctor list the app returns to after payment, open on its upcoming tab.
        upcoming = EconsultSteps.bookPaidConsult(home);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    /**
     * Confirms the consult for the given epoch time in milliseconds. It then opens a new doctor
     * list from home, which fetches after the confirmation, and checks that the first upcoming row
     * shows "Confirmed".
     */
    private DoctorListActivity confirmedFor(long at) {
        BackendServer.confirmConsult(PHONE, at);
        DoctorListActivity list = EconsultSteps.openDoctors(home);
        assertTrue(EconsultSteps.rowTexts(list, R.id.recycler_view_upcoming, 0).contains("Confirmed"));
        return list;
    }

    @Test
    public void chatOpensOnlyWhenConfirmedAndWithinHalfAnHour() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        EconsultSteps.clickInRow(upcoming, R.id.recycler_view_upcoming, 0, R.id.rlchat);
        // Before confirmation, chat is refused with a toast.
        assertEquals("Can't chat with doctor before confirmation", ShadowToast.getTextOfLatestToast());

        // 2 × 3,600,000 ms puts the consult two hours ahead, outside the 30 minute window, so a
        // dialog refuses chat.
        DoctorListActivity later = confirmedFor(System.currentTimeMillis() + 2 * 3_600_000L);
        EconsultSteps.clickInRow(later, R.id.recycler_view_upcoming, 0, R.id.rlchat);
        assertTrue(Journey.latestDialogText().startsWith("Chat is available only from 30 minutes before"));
        Journey.clickDialogConfirm();

        // 10 × 60,000 ms puts it ten minutes ahead, inside the window, so chat opens.
        DoctorListActivity soon = confirmedFor(System.currentTimeMillis() + 10 * 60_000L);
        EconsultSteps.clickInRow(soon, R.id.recycler_view_upcoming, 0, R.id.rlchat);
        NewChatWebviewActivityAmol chat = Journey.next(soon);
        assertTrue(chat.getIntent().getStringExtra("ChatURL").matches(".*/medimetry/chat/\\d+/patient"));
        assertTrue(Journey.texts(chat).contains("Chat"));
    }

    @Test
    public void cancellingFromTheListAsksFirstAndEmptiesIt() {
        // A cancel first asks for confirmation. Success is then shown in a second dialog, which is
        // confirmed too.
        EconsultSteps.clickInRow(upcoming, R.id.recycler_view_upcoming, 0, R.id.cancel);
        assertTrue(Journey.latestDialogText().startsWith("Standard deduction may be made on the cancellation."));
        Journey.clickDialogConfirm();
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Consultation has been successfully cancelled"));
        Journey.clickDialogConfirm();
        Journey.waitUntil(() -> Journey.texts(upcoming).contains("No consultations found"));
    }

    @Test
    public void theTransactionsUpcomingTabCancelsItToo() {
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_prescrptions);
        TransactionListActivity transactions = Journey.next(home);
        // Waits until the history tab's loading dialog is gone, so the dialog checks below do not
        // read it.
        Journey.waitUntil(() -> !Journey.latestDialogText().contains("Loading..."));   // the history tab has answered
        ((TabLayout) transactions.findViewById(R.id.tabLayout)).getTabAt(1).select();
        EconsultSteps.clickInRow(transactions, R.id.recycler_view_upcoming, 0, R.id.cancel);
        assertTrue(Journey.latestDialogText().startsWith("Standard deduction may be made on the cancellation."));
        Journey.clickDialogConfirm();
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Consultation has been successfully cancelled"));
        Journey.clickDialogConfirm();
        // the tabs are built anew: the new upcoming tab finds none
        Journey.waitUntil(() -> transactions.getSupportFragmentManager().getFragments().stream().anyMatch(tab -> tab instanceof FragmentUpcomingEconsult
                && tab.getView() != null && tab.getView().findViewById(R.id.no_data_found).getVisibility() == View.VISIBLE));
    }

    @Test
    public void confirmationPushOffersToCancel() {
        // The confirmation's data map is also the payload of the push delivered next; the consult
        // is set one hour ahead.
        Map<String, String> confirmed = BackendServer.confirmConsult(PHONE, System.currentTimeMillis() + 3_600_000L);
        EconsultSteps.push(confirmed);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("eConsult confirmed", posted.extras.getString(Notification.EXTRA_TITLE));

        // The patient taps the notification.
        Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
        HomePageActivity fromPush = Robolectric.buildActivity(HomePageActivity.class, tapped).setup().get();
        ShadowLooper.idleMainLooper();
        // The home screen opened from the push shows the cancel offer.
        TextView offer = EconsultSteps.fragment(fromPush, FragmentCancelEconsult.class).getView().findViewById(R.id.text);
        assertTrue(offer.getText().toString(), offer.getText().toString().startsWith("Hello, Your eConsult request has been confirmed  by the Dr Dr. Asha Rao On "));
        EconsultSteps.fragment(fromPush, FragmentCancelEconsult.class).getView().findViewById(R.id.cancel_booking).performClick();
        Journey.waitUntil(() -> Journey.latestDialogText().contains("eConsultation has been successfully cancelled"));

        // A fresh doctor list from the original home screen confirms the cancel reached the
        // backend.
        DoctorListActivity list = EconsultSteps.openDoctors(home);
        Journey.waitUntil(() -> Journey.texts(list).contains("No consultations found"));
    }
}
