/*
 * Tests the patient profile screen opened from the home screen's drawer: a full edit with a new
 * camera picture, the checks that block a bad save, and the change-of-number pager. Each test
 * signs in through Journey against the BackendServer started before it and stopped after it. The
 * edit test then reads the results back through PrefManager and the drawer. The number test steps
 * the ViewPager page by page. openProfile, save and text are shared by all three tests, and save
 * must be used for every SAVE tap so that each tap falls outside the one-second window.
 */
package com.evsaren.patient.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.changephonenumber.ChangePhoneNumberActivity;
import com.evsaren.patient.emergency.Phone;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.HomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Editing the profile and its picture from the drawer (J6), with the drawer updated after the
 * save, and the change-of-number screen as far as its code goes (J8).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Address returned by BackendServer.start, used to check that the saved picture path points
     * into that server's storage.
     */
    private String root;

    @Before
    public void start() throws Exception {
        // The server is started before and stopped after every test, so no test sees another's
        // saved profile or sent texts.
        root = BackendServer.start();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void editsTheProfileAndPictureAndTheDrawerFollows() throws Exception {
        HomePageActivity home = Journey.signIn("9876543210", "Priya Sen", "priya@example.com");
        // The form opens already filled with the sign-in name and number, as the next two
        // assertions check.
        ProfileActivity profile = openProfile(home);
        assertEquals("Priya Sen", text(profile, R.id.profile_name));
        assertEquals("9876543210", text(profile, R.id.profile_mobile_number));

        Journey.type(profile, R.id.profile_name, "Priya Sen Gupta");
        Journey.type(profile, R.id.profile_alternate_phone, "9123456780");
        Journey.click(profile, R.id.radioFemale);
        // Camera access is granted before the picture is tapped, so picking the first source leads
        // straight to the capture intent asserted below rather than to a permission request.
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.CAMERA);
        Journey.click(profile, R.id.profile_image);
        ListView sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first entry in the source dialog is the camera, as the action of the intent started
        // next shows.
        sources.performItemClick(sources.getChildAt(0), 0, 0);
        Intent camera = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Answers the capture intent with a picture in Color.MAGENTA, as the camera would.
        Phone.takePicture(profile, camera, Color.MAGENTA);

        save(profile);
        // The save is a round trip to the server, so the test waits for the success dialog before
        // confirming it.
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Profile updated successfully"));
        Journey.clickDialogConfirm();
        Journey.returnFrom(profile, home);

        PrefManager prefs = new PrefManager(home);
        assertEquals("Priya Sen Gupta", prefs.getName());
        assertEquals("Female", prefs.getKeyGenderSelected());
        // The stored picture path starts with the server root followed by its storage path, which
        // shows that the picture was uploaded and not kept as a local file.
        assertTrue(prefs.getProfileImagePath().startsWith(root + "s3/evsaren-rx/wrx_patient_profile/"));
        // The save's broadcast has the home screen fetch the picture the server now serves, and
        // its drawer shows the new name.
        home.openDrawer();
        // Row 0 of the drawer list is its header, which holds the owner's name.
        TextView owner = Phone.row(home.findViewById(R.id.left_drawer), 0).findViewById(R.id.header_owner_name);
        Journey.waitUntil(() -> "Priya Sen Gupta".contentEquals(owner.getText()));
    }

    @Test
    public void nameEmailAndAlternatePhoneAreCheckedBeforeSaving() {
        HomePageActivity home = Journey.signIn("9876543210", "Priya Sen", "priya@example.com");
        ProfileActivity profile = openProfile(home);

        // A name of a single space is refused like an empty one, with a field error on the name
        // box.
        Journey.type(profile, R.id.profile_name, " ");
        save(profile);
        assertEquals("Required", ((EditText) profile.findViewById(R.id.profile_name)).getError().toString());
        Journey.type(profile, R.id.profile_name, "Priya Sen Gupta");
        // "priya@example" has no dot after the at sign, and it is refused through a dialog rather
        // than a field error.
        Journey.type(profile, R.id.profile_email, "priya@example");
        save(profile);
        assertTrue(Journey.latestDialogText().contains("Enter Valid Email"));
        Journey.clickDialogConfirm();
        Journey.type(profile, R.id.profile_email, "priya@example.com");
        // "98765" has five digits, short of the ten the alternate number needs.
        Journey.type(profile, R.id.profile_alternate_phone, "98765");
        save(profile);
        assertTrue(Journey.latestDialogText().contains("Enter a valid 10 digit alternate phone number"));

        // None of the three saves got past the checks, so the stored name is still the sign-in one
        // and the form stays open.
        assertEquals("Priya Sen", new PrefManager(home).getName());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void changeOfNumberGoesFromTheOldNumberToItsCodeAndOnToTheNewNumber() {
        HomePageActivity home = Journey.signIn("9876543210");
        ProfileActivity profile = openProfile(home);
        Journey.click(profile, R.id.change_number);
        ChangePhoneNumberActivity change = Journey.next(profile);
        ViewPager pages = change.findViewById(R.id.viewPagerVertical);

        // An eleven-digit number still enables the request button; the length is checked only on
        // the tap, so the pager stays on page 0.
        Journey.type(change, R.id.inputMobileOld, "98765432101");
        assertTrue(change.findViewById(R.id.btn_request_sms_old).isEnabled());
        Journey.click(change, R.id.btn_request_sms_old);
        assertTrue(Journey.latestDialogText().contains("Please enter valid mobile number."));
        Journey.clickDialogConfirm();
        assertEquals(0, pages.getCurrentItem());

        Journey.type(change, R.id.inputMobileOld, "9876543210");
        Journey.click(change, R.id.btn_request_sms_old);
        assertEquals(1, pages.getCurrentItem());
        // Page 1 is the code page, and its prompt names the old number the code was asked for.
        assertEquals("An OTP has been sent to 9876543210\n Please enter the OTP", text(change, R.id.tvEnterotp));

        // Verify keeps the user on the code page until all six digits are in.
        Journey.type(change, R.id.edtOtp1, "4");
        Journey.type(change, R.id.edtOtp2, "4");
        // Only two of the six boxes are filled, so Verify leaves the pager on page 1.
        Journey.click(change, R.id.btn_verify_otp);
        assertEquals(1, pages.getCurrentItem());
        int[] boxes = {R.id.edtOtp1, R.id.edtOtp2, R.id.edtOtp3, R.id.edtOtp4, R.id.edtOtp5, R.id.edtOtp6};
        for (int box : boxes) Journey.type(change, box, "4");
        Journey.click(change, R.id.btn_verify_otp);
        // With all six boxes filled, Verify moves the pager to page 2, the new-number page.
        assertEquals(2, pages.getCurrentItem());
        // Its code sends nothing: no code was texted to the number.
        assertEquals(1, BackendServer.sms("9876543210").size());
    }

    /**
     * Opens the drawer and taps its second row, which opens the profile screen.
     */
    private static ProfileActivity openProfile(HomePageActivity home) {
        home.openDrawer();
        Phone.row(home.findViewById(R.id.left_drawer), 1).performClick();
        ProfileActivity profile = Journey.next(home);
        // Opening the profile must start no further screen, such as the camera.
        assertNull(shadowOf(profile).getNextStartedActivity());
        return profile;
    }

    /** Taps SAVE, a moment after the form was opened (taps within a second of the last are ignored). */
    private static void save(ProfileActivity profile) {
        // Moves the main looper's clock on by one second, so that back-to-back saves in one test,
        // as in the validation test, each count as taps.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Journey.click(profile, R.id.save_profile);
    }

    /**
     * Reads a TextView's current text as a String.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
