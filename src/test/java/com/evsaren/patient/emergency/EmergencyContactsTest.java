/*
 * Covers registering emergency contacts and the SOS long press on the home screen's help icon,
 * against the local backend and a contacts provider holding six numbers. Contacts are picked on
 * ReferActivity, reached through the help icon's sheet while none are registered, or straight from
 * the icon afterwards. They are saved by accepting the terms in a sheet, and the registered flag
 * in PrefManager and the icon's red alarm drawable show the result. The long press plays the SOS
 * sound and has the backend text each registered number, which the tests read back number by
 * number. Every MediaPlayer the app creates is kept in players, so a test tells whether the sound
 * played from its size or its last entry.
 */
package com.evsaren.patient.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.webview.WebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Emergency contacts picked from the phone's contacts (J27) and the SOS the long press on the help
 * icon sends them (J28), with the rules the picking and the SOS rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactsTest {

    /**
     * The signed-in patient's number; it also appears inside the SOS text.
     */
    private static final String PHONE = "9876543210";
    /**
     * Filled by the create listener in the order players are made; an unchanged size shows that a
     * long press played nothing.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void start() throws Exception {
        BackendServer.start();
        // The contacts are installed out of name order, so the alphabetical list the picker shows
        // comes from sorting; each name is followed by its number.
        PhoneContacts.install("Ravi Kumar", "9811111111", "Anita Das", "9822222222", "Zoya Khan", "9833333333",
                "Meena Iyer", "9844444444", "Kabir Shah", "9855555555", "Farah Ali", "9866666666");
        // The SOS sound, the raw resource the home screen plays by its fixed id.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Phone.app(), Uri.parse("android.resource://com.evsaren.patient/2131689534")),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Records the shadow of each MediaPlayer as it is created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void registersContactsPickedFromThePhone() {
        HomePageActivity home = Journey.signIn(PHONE);
        ReferActivity contacts = openFromHelpIcon(home);
        // All six phone contacts are listed, by name.
        assertEquals(Arrays.asList("Anita Das", "Farah Ali", "Kabir Shah", "Meena Iyer", "Ravi Kumar", "Zoya Khan"), names(contacts));

        // Each tick toggles a box; nothing is saved until the terms are accepted.
        pick(contacts, "Ravi Kumar", "Zoya Khan");
        // Invite opens the terms sheet; its check box accepts the terms and its OK submits.
        Journey.click(contacts, R.id.btnInvite);
        Phone.clickInDialog(R.id.checkbox);
        Phone.clickInDialog(R.id.txt_ok);
        // Registration is done once the flag is stored, and the follow-up dialog then explains the
        // long press.
        Journey.waitUntil(() -> new PrefManager(home).isIsContactRegistered());
        assertTrue(Journey.dialogTexts().toString().contains("Keep a LONG press for 3 seconds"));
        Phone.clickInDialog(R.id.txt_ok);
        // The picker has finished by now, and the home screen resumes.
        Phone.back(contacts, home);

        // The icon switches to the red alarm drawable once contacts are registered.
        Journey.waitUntil(() -> shadowOf(help(home).getBackground()).getCreatedFromResId() == R.drawable.ic_alarm_red);
        // Tapping the icon now opens the saved contacts, checked at the top of the list.
        Journey.click(home, R.id.tv_help);
        // With contacts registered, the tap skips the sheet and opens the picker straight away.
        ReferActivity again = Journey.next(home);
        Journey.waitUntil(() -> list(again).getAdapter() != null);
        // The two saved contacts come first, in the order the server gives them, followed by the
        // rest alphabetically; only the saved ones are ticked.
        assertEquals(Arrays.asList("Zoya Khan", "Ravi Kumar", "Anita Das"), names(again).subList(0, 3));
        assertEquals(Arrays.asList(true, true, false), checked(again).subList(0, 3));
    }

    @Test
    public void longPressAlertsTheContactsWithTheSound() {
        // The name given here is the one the SOS text carries.
        HomePageActivity home = Journey.signIn(PHONE, "Priya Sen", "priya@example.com");
        // These two contacts own the 9822222222 and 9855555555 numbers checked below.
        register(home, "Anita Das", "Kabir Shah");

        Journey.assertOnScreen(help(home));
        // The long press is handled, and the latest player is already playing before the SMS is
        // confirmed.
        assertTrue(help(home).performLongClick());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        Journey.waitUntil(() -> "SMS Successfully sent".equals(ShadowToast.getTextOfLatestToast()));

        // The SOS names the patient and gives their number with the +91 prefix.
        String sos = "SOS: Priya Sen (+91 " + PHONE + ") needs help. Please call now.";
        assertEquals(Arrays.asList(sos), BackendServer.sms("9822222222"));
        assertEquals(Arrays.asList(sos), BackendServer.sms("9855555555"));
        // 9811111111 belongs to a contact that was never registered, so it gets nothing.
        assertTrue(BackendServer.sms("9811111111").isEmpty());
        // The alert's confirmation comes back among the notifications: welcome and SOS unread.
        TextView badge = home.findViewById(R.id.notif_count);
        Journey.waitUntil(() -> "2".contentEquals(badge.getText()));
        Journey.assertOnScreen(badge);
    }

    @Test
    public void onlyOneToFiveContactsWithTheTermsAccepted() {
        HomePageActivity home = Journey.signIn(PHONE);
        ReferActivity contacts = openFromHelpIcon(home);

        // Inviting with no contact picked is refused with a dialog.
        Journey.click(contacts, R.id.btnInvite);
        assertTrue(Journey.latestDialogText().contains("Please select at least one contact"));
        Journey.clickDialogConfirm();

        // Six picks are over the limit of five and are refused too.
        pick(contacts, "Anita Das", "Farah Ali", "Kabir Shah", "Meena Iyer", "Ravi Kumar", "Zoya Khan");
        Journey.click(contacts, R.id.btnInvite);
        assertTrue(Journey.latestDialogText().contains("You Can't select more then 5 contacts"));
        Journey.clickDialogConfirm();

        // Unticking one leaves five, which the terms sheet takes.
        pick(contacts, "Zoya Khan");
        Journey.click(contacts, R.id.btnInvite);
        // The terms link opens the web view, with the patient terms URL as its "url" extra.
        Phone.clickInDialog(R.id.terms_and_conditions);
        Intent terms = shadowOf(contacts).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("https://careapp.example/terms/patient_app_tnc", terms.getStringExtra("url"));
        // OK without the terms check box ticked is refused with a toast and registers nothing.
        Phone.clickInDialog(R.id.txt_ok);
        assertEquals("Please select T&C...", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertFalse(new PrefManager(home).isIsContactRegistered());

        // Nothing registered: the long press on the help icon does nothing.
        contacts.finish();
        Phone.back(contacts, home);
        // With nothing registered, the long press creates no player, shows no new toast (the
        // latest is still the terms one) and sends no SMS.
        help(home).performLongClick();
        ShadowLooper.idleMainLooper();
        assertTrue(players.isEmpty());
        assertEquals("Please select T&C...", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.sms("9822222222").isEmpty());
    }

    @Test
    public void savedContactsCanBeDroppedOneByOneOrAll() {
        HomePageActivity home = Journey.signIn(PHONE);
        register(home, "Ravi Kumar", "Zoya Khan");

        // Contacts are already registered, so the tap opens the picker directly, with both saved
        // contacts ticked.
        Journey.click(home, R.id.tv_help);
        ReferActivity contacts = Journey.next(home);
        Journey.waitUntil(() -> list(contacts).getAdapter() != null);
        // Unticking one saved contact and saving again leaves only 9811111111 registered.
        pick(contacts, "Zoya Khan");
        submit(contacts);
        Phone.back(contacts, home);
        help(home).performLongClick();
        // The long press now texts the one contact left.
        Journey.waitUntil(() -> !BackendServer.sms("9811111111").isEmpty());
        assertTrue(BackendServer.sms("9822222222").isEmpty());

        Journey.click(home, R.id.tv_help);
        ReferActivity last = Journey.next(home);
        Journey.waitUntil(() -> list(last).getAdapter() != null);
        // Unticking the last saved contact brings up a warning that the emergency button will be
        // disabled.
        pick(last, "Ravi Kumar");
        Journey.click(last, R.id.btnInvite);
        assertTrue(Journey.latestDialogText().contains("Emergency Button will be disabled as no Contacts are attached."));
        Journey.clickDialogConfirm();
        // Confirming the warning closes the picker.
        Journey.waitUntil(last::isFinishing);
        Phone.back(last, home);

        // The icon is back to the plain alarm drawable, and the flag is cleared.
        Journey.waitUntil(() -> shadowOf(help(home).getBackground()).getCreatedFromResId() == R.drawable.ic_alarm);
        assertFalse(new PrefManager(home).isIsContactRegistered());
        // Counting players before the press shows whether the press creates a new one.
        int played = players.size();
        help(home).performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals(played, players.size());
        // The single SMS to 9811111111 is the one from the earlier press; this press sent none.
        assertEquals(1, BackendServer.sms("9811111111").size());
    }

    @Test
    public void thePhoneContactsShowWhenTheServerRefusesTheSavedOnes() {
        HomePageActivity home = Journey.signIn(PHONE);
        // An expired token gets the saved-contacts request refused by the server.
        new PrefManager(home).setEvsarenAuthToken("expired-token");
        ReferActivity contacts = openFromHelpIcon(home);

        // No loading dialog is left once the refusal arrives, and the full phone list is shown
        // instead.
        assertFalse(Journey.latestDialogText().contains("Loading..."));
        assertEquals(Arrays.asList("Anita Das", "Farah Ali", "Kabir Shah", "Meena Iyer", "Ravi Kumar", "Zoya Khan"), names(contacts));
    }

    /** Registers these contacts from the help icon's sheet, back to the home screen. */
    private static void register(HomePageActivity home, String... names) {
        ReferActivity contacts = openFromHelpIcon(home);
        pick(contacts, names);
        submit(contacts);
        Phone.back(contacts, home);
        // Registration is complete when the help icon has turned red.
        Journey.waitUntil(() -> shadowOf(help(home).getBackground()).getCreatedFromResId() == R.drawable.ic_alarm_red);
    }

    /** Saves the picked contacts with the terms accepted and closes the screen from the sheet's OK. */
    private static void submit(ReferActivity contacts) {
        Journey.click(contacts, R.id.btnInvite);
        Phone.clickInDialog(R.id.checkbox);
        Phone.clickInDialog(R.id.txt_ok);
        // Waits for the saved flag and for the SUBMIT sheet to give way to the follow-up dialog,
        // whose OK the next click presses.
        Journey.waitUntil(() -> new PrefManager(contacts).isIsContactRegistered() && !Journey.dialogTexts().contains("SUBMIT"));
        Phone.clickInDialog(R.id.txt_ok);
    }

    /** With no contact registered, the help icon shows the emergency sheet, whose NEXT opens the picker. */
    private static ReferActivity openFromHelpIcon(HomePageActivity home) {
        Journey.assertOnScreen(help(home));
        Journey.click(home, R.id.tv_help);
        // The emergency sheet is recognised by its NEXT button text.
        assertTrue(Journey.dialogTexts().contains("NEXT"));
        Phone.clickInDialog(R.id.txt_ok);
        ReferActivity contacts = Journey.next(home);
        // The picker fills its list later; waiting for the adapter keeps the reads from seeing an
        // empty view.
        Journey.waitUntil(() -> list(contacts).getAdapter() != null);
        return contacts;
    }

    /**
     * Each name's box is tapped once, so a ticked contact is unticked; a name not in the list
     * fails the test.
     */
    private static void pick(ReferActivity contacts, String... names) {
        for (String name : names) Phone.tick(list(contacts), R.id.personName, name, R.id.selectCheckBox);
    }

    private static List<String> names(ReferActivity contacts) {
        // Reads every row's name, scrolling each row into view.
        return Phone.rowTexts(list(contacts), R.id.personName);
    }

    private static List<Boolean> checked(ReferActivity contacts) {
        // Gives one entry per adapter row, in list order, read from each row's check box.
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < list(contacts).getAdapter().getItemCount(); i++)
            out.add(((CheckBox) Phone.row(list(contacts), i).findViewById(R.id.selectCheckBox)).isChecked());
        return out;
    }

    private static RecyclerView list(ReferActivity contacts) {
        return contacts.findViewById(R.id.recyclerView);
    }

    private static View help(HomePageActivity home) {
        return home.findViewById(R.id.tv_help);
    }
}
