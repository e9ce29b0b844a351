/*
 * Runs the vaccination registration screens end to end under Robolectric, against the in-memory
 * backend that each test starts before it runs and stops after it. Every test signs in through
 * Journey, opens the registration screen from the home banner and fills the form with the private
 * helpers. It confirms each alert the server's answer brings and waits for the list to reload
 * before it reads member rows or the home card. Because stop() clears the server and start()
 * reloads the seed, members saved in one test are gone in the next.
 */
package com.evsaren.patient.vaccineRegistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.emergency.Phone;
import com.evsaren.patient.newrequirments.HomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * Registering family members for vaccination (J29): the home screen's vaccine banner, the
 * recipients form with its relation and city pickers and terms, edit and delete, and the home card.
 */
@RunWith(RobolectricTestRunner.class)
public class VaccinationTest {

    @Before
    public void start() throws Exception {
        // start() returns at once when a server is already running, so the stop() below is what
        // makes the next test begin from the seed again.
        BackendServer.start();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void registersAFamilyMemberFromTheHomeBanner() {
        HomePageActivity home = Journey.signIn("9876543210");
        ViewPager banner = home.findViewById(R.id.viewPagerBannervaccine);
        // The register link sits in a banner page that only appears once the banner has loaded, so
        // clicking before this wait would find no view.
        Journey.waitUntil(() -> banner.findViewById(R.id.tv_register) != null);
        banner.findViewById(R.id.tv_register).performClick();
        ActivityPatientRegistration registration = Journey.next(home);

        // No gender is tapped for this first member, and its row is still expected to read (M).
        fill(registration, "Spouse", "Arjun Sen", "41", "Pune");
        // The terms box is ticked once here and stays ticked, so the second add below does not
        // tick it again.
        Journey.click(registration, R.id.checkbox);
        Journey.click(registration, R.id.add_member);
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Record added successfully"));
        // Reading the row before the reload dialog closes could catch the list before the server's
        // copy arrives.
        confirmAndReload();
        assertEquals(Arrays.asList("Arjun Sen", "(M)", "41 Yrs", "Spouse"), row(registration, 0));

        // With a member listed, the form's own gender choice is the one saved (the list comes again from the server).
        fill(registration, "Mother", "Lata Sen", "66", "Pune");
        // The female option is a child of the gender radio group, so it is looked up inside the
        // group rather than in the whole screen.
        registration.findViewById(R.id.radiogender).findViewById(R.id.radioFemale).performClick();
        Journey.click(registration, R.id.add_member);
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Record added successfully"));
        confirmAndReload();
        assertEquals(Arrays.asList("Lata Sen", "(F)", "66 Yrs", "Mother"), row(registration, 1));

        Journey.click(registration, R.id.back_iv);
        Phone.back(registration, home);
        RecyclerView card = home.findViewById(R.id.rv_vaccination);
        // The home card holds a single summary row for all members, so two registrations give one
        // child whose total reads 2.
        Journey.waitUntil(() -> card.getVisibility() == View.VISIBLE && card.getChildCount() == 1);
        assertEquals("Total 2 Member(s) registered", text(card, R.id.tv_total_no));
    }

    @Test
    public void formIsCheckedFieldByFieldBeforeAnythingIsSent() {
        // The name "priya sen" given at sign-in comes back capitalised as "Priya Sen" once the
        // Self relation is chosen.
        HomePageActivity home = Journey.signIn("9876543210", "priya sen", "priya@example.com");
        ActivityPatientRegistration registration = open(home);

        // Each refusal clicks add with one more field filled, so the toasts prove the order of
        // checks: relation, name, age, non-zero age, city, terms.
        assertRefused(registration, "Enter Relationship");
        choose(registration, R.id.relationship, "Self");
        assertEquals("Priya Sen", text(registration, R.id.patient_name));
        Journey.type(registration, R.id.patient_name, "");
        assertRefused(registration, "Enter Name");
        Journey.type(registration, R.id.patient_name, "Priya Sen");
        assertRefused(registration, "Enter Age");
        Journey.type(registration, R.id.patient_age, "0");
        // An age of "0" gets its own message, apart from an empty age.
        assertRefused(registration, "Age can't be 0");
        Journey.type(registration, R.id.patient_age, "35");
        assertRefused(registration, "Enter City Name");
        choose(registration, R.id.city, "Mumbai");
        assertRefused(registration, "Accept Terms & Conditions");

        // Register with nothing added sends nothing either.
        Journey.click(registration, R.id.register);
        // Register with no member added only shows a toast, and the list stays empty.
        assertEquals("Click on Add button to Add member...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, members(registration).getChildCount());
    }

    @Test
    public void editKeepsTheMemberAndDeleteRemovesIt() {
        HomePageActivity home = Journey.signIn("9876543210");
        ActivityPatientRegistration registration = open(home);
        fill(registration, "Father", "Mohan Kumar", "68", "Mumbai");
        Journey.click(registration, R.id.checkbox);
        Journey.click(registration, R.id.add_member);
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Record added successfully"));
        confirmAndReload();

        // Edit loads the saved member back into the form, and the later Register click saves the
        // change rather than adding a record.
        Phone.row(members(registration), 0).findViewById(R.id.edit_member).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Mohan Kumar", text(registration, R.id.patient_name));
        assertEquals("Father", text(registration, R.id.relationship));
        assertEquals("Mumbai", text(registration, R.id.city));
        Journey.type(registration, R.id.patient_age, "69");
        Journey.click(registration, R.id.register);
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Record updated successfully"));
        confirmAndReload();
        // A count of 1 shows the edit replaced the father instead of adding a second record.
        assertEquals(1, members(registration).getAdapter().getItemCount());
        assertEquals(Arrays.asList("Mohan Kumar", "(M)", "69 Yrs", "Father"), row(registration, 0));

        Phone.row(members(registration), 0).findViewById(R.id.delete_member).performClick();
        ShadowLooper.idleMainLooper();
        // Delete first asks for confirmation, and only after it is confirmed does the server
        // answer "Record Deleted" and the list reload.
        assertTrue(Journey.latestDialogText().contains("Are you sure, want to delete this record?"));
        Journey.clickDialogConfirm();
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Record Deleted"));
        confirmAndReload();
        assertEquals(0, members(registration).getAdapter().getItemCount());

        Journey.click(registration, R.id.back_iv);
        Phone.back(registration, home);
        ViewPager banner = home.findViewById(R.id.viewPagerBannervaccine);
        // With no members left, home shows the banner again and hides the members card.
        Journey.waitUntil(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.rv_vaccination).getVisibility());
    }

    @Test
    public void editingAnotherMemberBeforeSavingKeepsTheFirst() {
        ActivityPatientRegistration registration = open(Journey.signIn("9876543210"));
        Journey.click(registration, R.id.checkbox);
        for (String[] member : new String[][]{{"Father", "Mohan Kumar", "68"}, {"Mother", "Lata Kumar", "64"}}) {
            fill(registration, member[0], member[1], member[2], "Mumbai");
            Journey.click(registration, R.id.add_member);
            Journey.waitUntil(() -> Journey.latestDialogText().contains("Record added successfully"));
            confirmAndReload();
        }

        Phone.row(members(registration), 0).findViewById(R.id.edit_member).performClick();
        ShadowLooper.idleMainLooper();
        // The first edit takes the father out of the list into the form, so row 0 is now the
        // mother. The final check shows the father comes back unchanged, still ahead of her.
        Phone.row(members(registration), 0).findViewById(R.id.edit_member).performClick();   // the mother's row now
        ShadowLooper.idleMainLooper();
        assertEquals("Lata Kumar", text(registration, R.id.patient_name));
        Journey.click(registration, R.id.register);
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Record updated successfully"));
        confirmAndReload();
        assertEquals(Arrays.asList("Mohan Kumar", "Lata Kumar"), Phone.rowTexts(members(registration), R.id.name));
    }

    /** Confirms the alert, which reloads the list from the server behind a loading dialog. */
    private static void confirmAndReload() {
        Journey.clickDialogConfirm();
        // The latest dialog is now the loading dialog of the reload, so its closing marks the list
        // as refreshed.
        Journey.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static ActivityPatientRegistration open(HomePageActivity home) {
        // These are the same banner steps the first test spells out inline.
        ViewPager banner = home.findViewById(R.id.viewPagerBannervaccine);
        Journey.waitUntil(() -> banner.findViewById(R.id.tv_register) != null);
        banner.findViewById(R.id.tv_register).performClick();
        return Journey.next(home);
    }

    private static void fill(ActivityPatientRegistration registration, String relation, String name, String age, String city) {
        // Relation goes first because choosing Self fills in the name, and the name typed next
        // overrides it.
        choose(registration, R.id.relationship, relation);
        Journey.type(registration, R.id.patient_name, name);
        Journey.type(registration, R.id.patient_age, age);
        choose(registration, R.id.city, city);
    }

    /** Opens the picker of that field and taps the entry showing the text. */
    private static void choose(ActivityPatientRegistration registration, int field, String entry) {
        Journey.click(registration, field);
        // The pickers open as a PopupWindow, which Robolectric's shadow of the application records
        // as the latest one.
        PopupWindow picker = shadowOf(Phone.app()).getLatestPopupWindow();
        RecyclerView list = picker.getContentView().findViewById(R.id.recyclerView);
        int at = Phone.rowTexts(list, R.id.item_name).indexOf(entry);
        Phone.row(list, at).performClick();
        // Checks that the tap wrote the chosen entry into the field, for example "Mumbai" into the
        // city field.
        assertEquals(entry, text(registration, field));
    }

    private static void assertRefused(ActivityPatientRegistration registration, String message) {
        Journey.click(registration, R.id.add_member);
        // Only the latest toast is compared, so each call checks just the message its own click
        // raised.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static RecyclerView members(ActivityPatientRegistration registration) {
        return registration.findViewById(R.id.member_recycler_view);
    }

    private static List<String> row(ActivityPatientRegistration registration, int position) {
        View row = Phone.row(members(registration), position);
        // The four texts come in the order name, gender, age, relation, for example "Arjun Sen",
        // "(M)", "41 Yrs", "Spouse".
        return Arrays.asList(text(row, R.id.name), text(row, R.id.gender), text(row, R.id.age), text(row, R.id.relation));
    }

    private static String text(ActivityPatientRegistration registration, int id) {
        // Searching from the decor view reaches any view in the activity's window.
        return text(registration.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        // EditText extends TextView, so this cast reads input fields such as the name as well as
        // labels.
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }
}
