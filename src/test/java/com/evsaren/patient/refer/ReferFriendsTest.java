/*
 * Tests referring phone contacts through ReferActivity, opened either from the fourth row of the
 * home drawer or from the refer link on the vaccine banner. Each test installs the same four
 * contacts, with Anita Das listed twice under one number, so search filtering and duplicate
 * numbers can be exercised. Helpers sign Priya Sen in, open the screen and tick contacts by name
 * once the list has an adapter. The assertions compare the server's SMS log for each number with
 * the expected invitation, whose wording differs between the friend flow and the vaccination flow.
 */
package com.evsaren.patient.refer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.emergency.Phone;
import com.evsaren.patient.emergency.PhoneContacts;
import com.evsaren.patient.newrequirments.HomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * Referring friends from the phone's contacts (J30): from the drawer, and for vaccination from the
 * home screen's vaccine banner; each friend is texted an invitation by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferFriendsTest {

    /**
     * The invitation names the signed-in user, who is Priya Sen in every test here.
     */
    private static final String FRIEND_INVITE = "Priya Sen invites you to EvsaRen, the app for your family's health.";

    @Before
    public void start() throws Exception {
        BackendServer.start();
        // Contacts are name and number pairs. The fourth pair repeats the second exactly.
        PhoneContacts.install("Ravi Kumar", "9811111111", "Anita Das", "9822222222", "Zoya Khan", "9833333333", "Anita Das", "9822222222");
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void refersFriendsFromTheDrawer() {
        ReferActivity refer = fromTheDrawer();
        assertTrue(Journey.texts(refer).contains("Refer Friends"));

        pick(refer, "Ravi Kumar", "Zoya Khan");
        Journey.click(refer, R.id.btnInvite);
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Thank you for referring us!!!"));
        Journey.clickDialogConfirm();

        // Confirming the thank-you dialog finishes the refer screen.
        assertTrue(refer.isFinishing());
        assertEquals(Collections.singletonList(FRIEND_INVITE), BackendServer.sms("9811111111"));
        assertEquals(Collections.singletonList(FRIEND_INVITE), BackendServer.sms("9833333333"));
        // Anita was not ticked, so her number receives nothing.
        assertTrue(BackendServer.sms("9822222222").isEmpty());
    }

    @Test
    public void refersForVaccinationFromTheVaccineBanner() {
        HomePageActivity home = Journey.signIn("9876543210", "Priya Sen", "priya@example.com");
        ViewPager banner = home.findViewById(R.id.viewPagerBannervaccine);
        // The banner fills its pages asynchronously, so the refer link may not exist until the
        // wait ends.
        Journey.waitUntil(() -> banner.findViewById(R.id.tv_refer_us) != null);
        banner.findViewById(R.id.tv_refer_us).performClick();
        ReferActivity refer = Journey.next(home);
        assertTrue(Journey.texts(refer).contains("Refer for Vaccination"));

        pick(refer, "Anita Das");
        Journey.click(refer, R.id.btnInvite);
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Thank you for referring us!!!"));

        // Coming from the vaccine banner changes the invitation text sent to the friend.
        assertEquals(Collections.singletonList("Priya Sen invites you to register your family for vaccination on EvsaRen."),
                BackendServer.sms("9822222222"));
    }

    @Test
    public void searchNarrowsTheListAndEachContactIsSentOnce() {
        ReferActivity refer = fromTheDrawer();

        // With nothing ticked, Invite shows a prompt instead of sending.
        Journey.click(refer, R.id.btnInvite);
        assertTrue(Journey.latestDialogText().contains("Please select at least one contact"));
        Journey.clickDialogConfirm();

        // The upper-case query "ANI" still matches both Anita rows.
        Journey.type(refer, R.id.search_provider, "ANI");
        assertEquals(Arrays.asList("Anita Das", "Anita Das"), Phone.rowTexts(list(refer), R.id.personName));
        // The phone holds Anita twice with the same number: both rows picked, one invitation.
        Phone.tick(list(refer), 0, R.id.selectCheckBox);
        Phone.tick(list(refer), 1, R.id.selectCheckBox);
        // Closing the search restores all four rows, and ticks made while the list was filtered
        // must survive it.
        Journey.click(refer, R.id.closePin);
        assertEquals(4, list(refer).getAdapter().getItemCount());
        Journey.click(refer, R.id.btnInvite);
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Thank you for referring us!!!"));
        // A single message proves that two ticked rows with one number produce one invitation.
        assertEquals(Collections.singletonList(FRIEND_INVITE), BackendServer.sms("9822222222"));
    }

    @Test
    public void aFriendUntickedDuringASearchIsNotInvited() {
        ReferActivity refer = fromTheDrawer();

        pick(refer, "Ravi Kumar", "Zoya Khan");
        Journey.type(refer, R.id.search_provider, "RAVI");
        assertEquals(Collections.singletonList("Ravi Kumar"), Phone.rowTexts(list(refer), R.id.personName));
        // Ravi was already picked, so ticking his row again while filtered unticks him.
        Phone.tick(list(refer), 0, R.id.selectCheckBox);
        Journey.click(refer, R.id.closePin);
        Journey.click(refer, R.id.btnInvite);
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Thank you for referring us!!!"));

        assertEquals(Collections.singletonList(FRIEND_INVITE), BackendServer.sms("9833333333"));
        // Only Zoya is invited, because the untick made during the search holds after the search
        // closes.
        assertTrue(BackendServer.sms("9811111111").isEmpty());
    }

    /** Signs Priya Sen in and opens Refer Friends from the drawer. */
    private static ReferActivity fromTheDrawer() {
        HomePageActivity home = Journey.signIn("9876543210", "Priya Sen", "priya@example.com");
        home.openDrawer();
        // The drawer row at index 3 opens Refer Friends.
        Phone.row(home.findViewById(R.id.left_drawer), 3).performClick();
        return Journey.next(home);
    }

    private static void pick(ReferActivity refer, String... names) {
        // Contacts load asynchronously, and ticking before the adapter is set would find no rows.
        Journey.waitUntil(() -> list(refer).getAdapter() != null);
        for (String name : names) Phone.tick(list(refer), R.id.personName, name, R.id.selectCheckBox);
    }

    private static RecyclerView list(ReferActivity refer) {
        return refer.findViewById(R.id.recyclerView);
    }
}
