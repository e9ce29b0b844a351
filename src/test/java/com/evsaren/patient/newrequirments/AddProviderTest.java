/*
 * Drives the invite-a-provider screen end to end under Robolectric against a local BackendServer.
 * Before each test, the contacts query returns a two-row fake cursor, the patient signs in, opens
 * the provider list and then the invite screen, and the test waits until both contacts are listed.
 * Each test then ticks a contact, picks a provider type from a popup list and presses invite. The
 * outcome is read from the alert or toast text and from the SMS the backend recorded for each
 * phone number.
 */
package com.evsaren.patient.newrequirments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.providerCardClick.HealthProviderViewAll;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** J13: inviting providers from the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class AddProviderTest {

    /**
     * The invite screen opened by the setup; each test looks up its views again from it.
     */
    private AddProvider invite;

    @Before
    public void openAddProvider() throws Exception {
        // Started before anything is opened and stopped in the After method, so each test runs
        // against its own server.
        BackendServer.start();
        // READ_CONTACTS is granted on the application up front, so the screen's permission check
        // for contacts passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // A fake cursor with the number first and the display name second in each row.
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "_id", "_id"));
        // Row order matters: Dr. Kiran Mehta (5550109001) becomes list child 0 and Sunrise Labs
        // (5550109002) child 1.
        contacts.setResults(new Object[][]{{"5550109001", "Dr. Kiran Mehta", 1, 1}, {"5550109002", "Sunrise Labs", 2, 2}});
        // Registered for the Phone content URI, so a query on that URI gets this cursor.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contacts);
        HomePageActivity home = HomeScreens.signIn("9876543210");
        Journey.click(home, R.id.viewall_health_provider);
        HealthProviderViewAll all = Journey.next(home);
        Journey.click(all, R.id.add_provider);
        invite = Journey.next(all);
        RecyclerView people = invite.findViewById(R.id.recyclerView);
        // Waits until both contacts are bound as rows, so child indexes 0 and 1 exist before a
        // test ticks a box.
        Journey.waitUntil(() -> people.getChildCount() == 2);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void aPickedContactIsInvitedAsAProviderOfTheChosenType() {
        RecyclerView people = invite.findViewById(R.id.recyclerView);
        ((CheckBox) people.getChildAt(1).findViewById(R.id.selectCheckBox)).setChecked(true);   // Sunrise Labs
        invite.findViewById(R.id.partner_type).performClick();
        // The type list opens in a popup window; the latest one Robolectric recorded is the one
        // just opened.
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView typeList = types.getContentView().findViewById(R.id.recyclerView);
        // Idling the main looper lets the popup's list lay out its rows before they are read or
        // clicked.
        ShadowLooper.idleMainLooper();
        // This order fixes the indexes the tests click: 1 is Doctor, 3 Pathology Lab and 4
        // Pharmacy.
        assertEquals(Arrays.asList("Diagnostic Centre", "Doctor", "Hospital", "Pathology Lab", "Pharmacy"),
                HomeScreens.column(typeList, R.id.tv_country));
        typeList.getChildAt(3).findViewById(R.id.reltemp).performClick();
        invite.findViewById(R.id.btnInvite).performClick();

        // Waits rather than asserting at once, because the thank-you alert only appears once the
        // invite has been handled.
        Journey.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && "Thank you for referring us!!!".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));
        // Exactly one message goes to the ticked number, and none to the contact left unticked.
        assertEquals(1, BackendServer.sms("5550109002").size());
        assertTrue(BackendServer.sms("5550109002").get(0).contains("invites you to join EvsaRen as a provider"));
        assertEquals(0, BackendServer.sms("5550109001").size());
    }

    @Test
    public void anInvitationNeedsAProviderTypeAndAContact() {
        RecyclerView people = invite.findViewById(R.id.recyclerView);
        ((CheckBox) people.getChildAt(0).findViewById(R.id.selectCheckBox)).setChecked(true);
        invite.findViewById(R.id.btnInvite).performClick();
        assertEquals("Select provider type", ShadowToast.getTextOfLatestToast());

        ((CheckBox) people.getChildAt(0).findViewById(R.id.selectCheckBox)).setChecked(false);
        invite.findViewById(R.id.partner_type).performClick();
        RecyclerView typeList = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        ShadowLooper.idleMainLooper();
        typeList.getChildAt(4).findViewById(R.id.reltemp).performClick();
        invite.findViewById(R.id.btnInvite).performClick();
        assertEquals("Please select at least one contact", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        // Neither refused press sent anything to the contact that was ticked first.
        assertEquals(0, BackendServer.sms("5550109001").size());
    }

    @Test
    public void anInviteWithoutNetworkSaysSoAndGoesThroughOnceItIsBack() {
        RecyclerView people = invite.findViewById(R.id.recyclerView);
        ((CheckBox) people.getChildAt(0).findViewById(R.id.selectCheckBox)).setChecked(true);   // Dr. Kiran Mehta
        invite.findViewById(R.id.partner_type).performClick();
        RecyclerView typeList = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        ShadowLooper.idleMainLooper();
        typeList.getChildAt(1).findViewById(R.id.reltemp).performClick();   // Doctor
        // With the network off, the press must show the offline alert and start no activity.
        Journey.setNetwork(false);
        invite.findViewById(R.id.btnInvite).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("No internet connection", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        assertNull(shadowOf(invite).getNextStartedActivity());
        // The alert is dismissed before the network comes back and invite is pressed again.
        Journey.clickDialogConfirm();
        Journey.setNetwork(true);
        invite.findViewById(R.id.btnInvite).performClick();
        Journey.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && "Thank you for referring us!!!".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));
        // The retry reaches the server, and only one message is recorded for the contact.
        assertEquals(1, BackendServer.sms("5550109001").size());
    }
}
