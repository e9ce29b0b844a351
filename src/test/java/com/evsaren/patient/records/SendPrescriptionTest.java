/*
 * Robolectric journeys that drive the patient app screens against BackendServer, which is started
 * before and stopped after every test, and then check what the server stored. Each test signs in
 * through Records and goes from the home page either into sending a prescription, using the
 * stored, camera or gallery tab, or into the profile address form. Journey types, clicks, waits
 * for dialogs and follows started activities. Asserts read orders and addresses back from the
 * server for Records.PHONE, where orders(...).get(0) is the newest order. Two private helpers open
 * the camera tab and catch the camera request.
 */
package com.evsaren.patient.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.patientaddress.AddressActivity;
import com.evsaren.patient.profile.ProfileActivity;
import com.evsaren.patient.prescriptionnotesandaddress.PrescriptionNotesAndAddressActivity;
import com.evsaren.patient.sharerx.ShareRxActivity;
import com.evsaren.patient.sharerx.TakeAPicFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

/**
 * Sending a prescription to a partner (J18), the stored orders (J19) and the delivery addresses (J7).
 */
@RunWith(RobolectricTestRunner.class)
public class SendPrescriptionTest {

    /**
     * Runs before each test, so sign-in and every request in a journey have a server to answer,
     * and each test reads back only what it stored itself.
     */
    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    /**
     * Runs after each test, including one that already stopped the server itself to make it
     * unreachable while a form loads.
     */
    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /**
     * The full camera path: take one picture, send it for delivery with a note and a new address,
     * then find it again among the stored orders.
     */
    @Test
    public void patientPhotographsAPrescriptionAndSendsItToANearbyPharmacy() throws Exception {
        HomePageActivity home = Records.signIn();
        // Registered before the share screen opens, because the camera tab asks a camera app for
        // the picture.
        Records.cameraInstalled();
        ShareRxActivity share = Records.shareWithNearestPharmacy(home);
        assertTrue(Journey.texts(share).contains("Powai Care Pharmacy"));
        ((TabLayout) share.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tab 1 is already selected; a solid magenta PNG lets the uploaded object be matched by
        // colour later.
        Records.takePicture(share, Records.png(Color.MAGENTA));
        // Fragments sit in tab order: 0 stored, 1 camera, 2 gallery; the other tests use the same
        // indexes.
        Fragment camera = share.getSupportFragmentManager().getFragments().get(1);
        // Next is pressed only after the thumbnail row appears, since Next with no picture shows a
        // "capture at least one image" dialog instead of moving on.
        Journey.waitUntil(() -> ((RecyclerView) camera.getView().findViewById(R.id.recyclerView)).getChildCount() == 1);
        camera.getView().findViewById(R.id.btnNext).performClick();
        PrescriptionNotesAndAddressActivity notes = Journey.next(share);
        Records.addAddress(notes);
        Journey.type(notes, R.id.prescription_notes, "Please deliver by evening");
        Journey.click(notes, R.id.btnSubmitOrder);
        // The order is placed asynchronously, so the server is read only after the success dialog
        // shows.
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Successfully Placed your order!"));

        Map<String, Object> order = BackendServer.orders(Records.PHONE).get(0);
        assertEquals("P1", order.get("partner_id"));
        // No pickup radio is clicked here, so the order type is DROP; the stored-order test clicks
        // radioPickUp to get PICKUP.
        assertEquals("DROP", order.get("order_type"));
        assertEquals("Please deliver by evening", order.get("patient_note"));
        // The order holds the address id as a string, so the stored id is turned into a string
        // with String.valueOf, whatever its numeric type, before the compare.
        assertEquals(String.valueOf(BackendServer.addresses(Records.PHONE).get(0).get("id")), order.get("address_id"));
        // The first image URL of the order is fetched from the server and checked by colour,
        // proving the picture taken is the one uploaded.
        assertTrue(Records.looksLike(Color.MAGENTA, BackendServer.object(Records.imageUrls(order).get(0))));
        // Confirming the success dialog is what finishes the notes screen.
        Journey.clickDialogConfirm();
        assertTrue(notes.isFinishing());

        // The order is a stored one now, and its page shows the picture sent (J19).
        ShareRxActivity again = Records.shareWithNearestPharmacy(Records.reopen());
        // Tab 0 of a freshly reopened share screen lists the stored orders.
        RecyclerView stored = again.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        Journey.waitUntil(() -> stored.getChildCount() == 1);
        Records.viewFirstStoredOrder(again, stored, Color.MAGENTA);
    }

    /**
     * Adds an address from the profile, checks it on the server and in the saved list, then edits
     * only the pincode and checks that the update replaces the record.
     */
    @Test
    public void patientAddsADeliveryAddressFromTheProfileAndCorrectsIt() {
        HomePageActivity home = Records.signIn();
        // Item 1 of the drawer opens the profile.
        Records.list(home, R.id.left_drawer).getChildAt(1).performClick();
        ProfileActivity profile = Journey.next(home);
        Journey.click(profile, R.id.add_address);
        AddressActivity add = Journey.next(profile);
        Records.fillAddress(add, "9 FC Road", "Fergusson College Road, Shivajinagar, Pune 411004", 18.5308, 73.8474, "411004", "Pune");
        Journey.click(add, R.id.submit_address);
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Address saved Successfull"));
        Journey.clickDialogConfirm();
        // Returning to the profile lets it show the new address in its saved list.
        Journey.returnFrom(add, profile);

        // Compared with a tolerance of 0.01: 18.5308 differs from 18.53 by 0.0008, so it passes.
        assertEquals(18.53, (Double) BackendServer.addresses(Records.PHONE).get(0).get("lat"), 0.01);
        RecyclerView saved = Records.list(profile, R.id.saved_addresses_list);
        assertTrue(Journey.textsIn(saved.getChildAt(0)).containsAll(List.of("9 FC Road", "Fergusson College Road, Shivajinagar, Pune 411004", "411004")));
        saved.getChildAt(0).findViewById(R.id.edit_address).performClick();
        AddressActivity edit = Journey.next(profile);
        Journey.waitUntil(() -> "Pune".contentEquals(((EditText) edit.findViewById(R.id.edit_tv_city)).getText()));
        assertEquals("9 FC Road", ((EditText) edit.findViewById(R.id.patient_address_line1)).getText().toString());
        Journey.type(edit, R.id.patient_pincode, "411005");
        Journey.click(edit, R.id.submit_address);
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Address Updated  Successfull"));

        List<Map<String, Object>> addresses = BackendServer.addresses(Records.PHONE);
        // Exactly one address: the edit updated the record instead of adding a second one.
        assertEquals(1, addresses.size());
        assertEquals("411005", addresses.get(0).get("pincode"));
        assertEquals("Pune", addresses.get(0).get("city"));
        assertEquals("1", addresses.get(0).get("state_country_id"));
    }

    /**
     * A prescription shared to the patient shows up as a stored order, is viewed, then sent again
     * for pickup with the same pictures.
     */
    @Test
    public void patientViewsAStoredPrescriptionAndSendsItAgainToAPharmacy() {
        HomePageActivity home = Records.signIn();
        // sharePrescription returns the new record's id as a string, compared with the stored
        // order's id below.
        String shared = BackendServer.sharePrescription(Records.PHONE, "Dr. Asha Rao", "5550100301", Records.png(Color.RED));
        ShareRxActivity share = Records.shareWithNearestPharmacy(home);
        View stored = share.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView orders = stored.findViewById(R.id.recyclerView);
        Journey.waitUntil(() -> orders.getChildCount() == 1);
        assertTrue(Journey.textsIn(orders.getChildAt(0)).contains("Order Source: evsaren"));

        Records.viewFirstStoredOrder(share, orders, Color.RED);

        ((CheckBox) orders.getChildAt(0).findViewById(R.id.selectCheckBox)).setChecked(true);
        // With the stored row's checkbox ticked, Next on the stored tab opens the notes screen.
        stored.findViewById(R.id.btnNext).performClick();
        PrescriptionNotesAndAddressActivity notes = Journey.next(share);
        Records.addAddress(notes);
        // Picking up instead of delivery makes the order type PICKUP.
        Journey.click(notes, R.id.radioPickUp);
        Journey.click(notes, R.id.btnSubmitOrder);
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Successfully Placed your order!"));

        Map<String, Object> again = BackendServer.orders(Records.PHONE).get(0);
        assertEquals("P1", again.get("partner_id"));
        assertEquals("PICKUP", again.get("order_type"));
        // get(0) is the order just placed and get(1) the shared one; equal image URL lists show
        // the resent order reuses the uploaded pictures.
        assertEquals(Records.imageUrls(BackendServer.orders(Records.PHONE).get(1)), Records.imageUrls(again));
        assertEquals(shared, String.valueOf(BackendServer.orders(Records.PHONE).get(1).get("id")));
    }

    /**
     * Next without a picture is refused; seven pictures make Current.zip larger than 2048000 bytes
     * and are refused as too big; unticking all but one lets the order go on.
     */
    @Test
    public void anOrderNeedsAPictureAndAZipWithinTheSizeLimit() throws Exception {
        ShareRxActivity share = cameraTab();
        // The camera is cancelled, so the list is empty when Next is pressed.
        Records.cameraCancelled(share);
        View camera = share.getSupportFragmentManager().getFragments().get(1).getView();
        camera.findViewById(R.id.btnNext).performClick();
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Please Capture at least one image to continue."));
        Journey.clickDialogConfirm();

        RecyclerView pictures = camera.findViewById(R.id.recyclerView);
        for (int i = 1; i <= 7; i++) {
            Thread.sleep(1100);  // a person taking one picture after another (each is saved under its second)
            camera.findViewById(R.id.fab_add_images).performClick();
            // noise(i) gives each picture its own content from i.
            Records.takePicture(share, Records.noise(i));
            // Copies i into an effectively final local so the lambda can use it.
            int taken = i;
            // Waits for each picture to be listed before taking the next, so the count matches i
            // on every pass.
            Journey.waitUntil(() -> pictures.getAdapter().getItemCount() == taken);
        }
        camera.findViewById(R.id.btnNext).performClick();
        Journey.waitUntil(() -> Journey.latestDialogText().contains("File Size too Big!"));
        // Current.zip is still written when refused, and here it exceeds 2048000 bytes.
        assertTrue(Records.external("EvsaRen/Current.zip").length() > 2048000L);
        // No activity was started, so the order did not go on.
        assertEquals(null, shadowOf(share).peekNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Unticks positions 1 to 6 and keeps only position 0 selected.
        for (int i = 1; i < 7; i++) {
            // Scrolling first makes the row at position i laid out, because
            // findViewHolderForAdapterPosition gives null for rows that are not laid out.
            pictures.scrollToPosition(i);
            // An always-true wait gives the UI a pass to lay out the scrolled rows.
            Journey.waitUntil(() -> true);
            ((CheckBox) pictures.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.selectCheckBox)).setChecked(false);
        }
        camera.findViewById(R.id.btnNext).performClick();
        PrescriptionNotesAndAddressActivity notes = Journey.next(share);
        // The new zip has one entry and is under the limit.
        assertTrue(Records.external("EvsaRen/Current.zip").length() < 2048000L);
        assertEquals(1, new ZipFile(Records.external("EvsaRen/Current.zip")).size());
        // The camera tab marks the order type as "Take a pic".
        assertEquals("Take a pic", notes.getIntent().getStringExtra("orderType"));
    }

    /**
     * The activity is destroyed while the camera is open and then rebuilt from its saved state;
     * the camera result delivered to the new instance must still add the picture.
     */
    @Test
    public void aPhotoTakenWhileTheAppWasClosedByTheSystemStillComesBack() throws Exception {
        ShareRxActivity share = cameraTab();
        // Gives the capture intent and the request code that the result must carry.
        ShadowActivity.IntentForResult request = cameraRequest(share);
        Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera app's part by dropping "/external_files/" from the output URI path to
        // find the external file the app expects, then writing a magenta PNG there.
        Files.write(Records.external(out.getPath().substring("/external_files/".length())).toPath(), Records.png(Color.MAGENTA));

        // The system ends the app while the camera is open, and starts the screen again for the result.
        Bundle saved = new Bundle();
        // Pause, stop, save and destroy, in that order, follow how the system saves state and then
        // ends the activity.
        Journey.controller(share).pause().stop().saveInstanceState(saved).destroy();
        // A new instance gets the same intent and is created from the saved bundle.
        ActivityController<ShareRxActivity> again = Robolectric.buildActivity(ShareRxActivity.class, share.getIntent())
                .create(saved).start().restoreInstanceState(saved);
        // onActivityResult is protected, so it is called through reflection with RESULT_OK and
        // null data (the picture is already in the output file) before postCreate and resume,
        // matching when Android delivers results.
        ReflectionHelpers.callInstanceMethod(Activity.class, again.get(), "onActivityResult", ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
        again.postCreate(saved).resume().visible();

        TakeAPicFragment camera = null;
        // The camera fragment is found by type rather than by position in the rebuilt activity.
        for (Fragment f : again.get().getSupportFragmentManager().getFragments()) if (f instanceof TakeAPicFragment) camera = (TakeAPicFragment) f;
        RecyclerView pictures = camera.getView().findViewById(R.id.recyclerView);
        // One listed picture shows the result was kept across the restart.
        Journey.waitUntil(() -> pictures.getAdapter().getItemCount() == 1);
    }

    /** Signs in and opens sending to the nearest pharmacy on its camera tab, with a camera app on the phone. */
    private static ShareRxActivity cameraTab() {
        HomePageActivity home = Records.signIn();
        Records.cameraInstalled();
        ShareRxActivity share = Records.shareWithNearestPharmacy(home);
        ((TabLayout) share.findViewById(R.id.tabLayout)).getTabAt(1).select();
        return share;
    }

    /** Waits for the screen to ask the camera app for a picture, and gives that request with its code. */
    private static ShadowActivity.IntentForResult cameraRequest(Activity host) {
        // A one-element array lets the lambda store the request it finds.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        Journey.waitUntil(() -> {
            ShadowActivity.IntentForResult next;
            // Drains every started-for-result intent, dropping any other action, until an image
            // capture request turns up; the null check stops draining once one is found.
            while (found[0] == null && (next = shadowOf(host).getNextStartedActivityForResult()) != null) {
                if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) found[0] = next;
            }
            // True ends the wait; false makes waitUntil poll again.
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Three invalid pincodes each raise "Invalid Pincode"; a valid one with no city chosen raises
     * a toast; nothing is saved.
     */
    @Test
    public void theAddressFormWantsASixDigitPincodeAndACity() {
        HomePageActivity home = Records.signIn();
        Records.list(home, R.id.left_drawer).getChildAt(1).performClick();
        ProfileActivity profile = Journey.next(home);
        Journey.click(profile, R.id.add_address);
        AddressActivity form = Journey.next(profile);
        Records.ready(form);
        Journey.type(form, R.id.patient_address_line1, "9 FC Road");
        Journey.type(form, R.id.patient_address_line2, "Shivajinagar");
        // Five digits, a leading zero, and a letter O among digits.
        for (String pincode : new String[]{"41100", "041100", "4110O4"}) {
            Journey.type(form, R.id.patient_pincode, pincode);
            Records.tapAfterASecond(form, R.id.submit_address);
            Journey.waitUntil(() -> Journey.latestDialogText().contains("Invalid Pincode"));
            Journey.clickDialogConfirm();
        }
        Journey.type(form, R.id.patient_pincode, "411004");
        Records.tapAfterASecond(form, R.id.submit_address);
        // A valid six-digit pincode passes, so the city check is what stops the form now.
        assertEquals("Please select your city", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.addresses(Records.PHONE).isEmpty());
    }

    /**
     * With the server down while the form loads, the error dialogs are dismissed and the city
     * field still opens its popup.
     */
    @Test
    public void theCityFieldStillOpensWhenTheCitiesCouldNotBeLoaded() {
        HomePageActivity home = Records.signIn();
        Records.list(home, R.id.left_drawer).getChildAt(1).performClick();
        ProfileActivity profile = Journey.next(home);
        // Stopped before the form opens, so its city request fails.
        BackendServer.stop();  // the server can't be reached while the form loads
        Journey.click(profile, R.id.add_address);
        AddressActivity form = Journey.next(profile);
        // Waits until "Loading..." is gone and a dialog with the app's name is showing.
        Journey.waitUntil(() -> !Journey.texts(form).contains("Loading...") && Journey.latestDialogText().contains("EvsaRen"));
        // Dismisses dialogs one by one until none is showing, since more than one can be queued.
        while (ShadowDialog.getLatestDialog().isShowing()) {
            Journey.clickDialogConfirm();
            // An always-true wait lets the next queued dialog appear.
            Journey.waitUntil(() -> true);
        }

        Journey.click(form, R.id.edit_tv_city);
        assertFalse(form.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /**
     * A stored row and two gallery photos are ticked; Next warns that the stored choice will be
     * lost, and after confirming only the gallery photos are sent.
     */
    @Test
    public void patientSendsGalleryPhotosOnceWarnedTheStoredChoiceIsDropped() throws Exception {
        HomePageActivity home = Records.signIn();
        BackendServer.sharePrescription(Records.PHONE, "Dr. Asha Rao", "5550100301", Records.png(Color.RED));
        // The gallery holds a cyan and a yellow picture, which tell them apart from the red stored
        // one.
        Records.galleryHas(Records.png(Color.CYAN), Records.png(Color.YELLOW));
        ShareRxActivity share = Records.shareWithNearestPharmacy(home);
        RecyclerView stored = share.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        Journey.waitUntil(() -> stored.getChildCount() == 1);
        ((CheckBox) stored.getChildAt(0).findViewById(R.id.selectCheckBox)).setChecked(true);

        ((TabLayout) share.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Tab 2 and fragment 2 are the gallery.
        View gallery = share.getSupportFragmentManager().getFragments().get(2).getView();
        RecyclerView photos = gallery.findViewById(R.id.recyclerView);
        Journey.waitUntil(() -> photos.getChildCount() == 2);
        ((CheckBox) photos.getChildAt(0).findViewById(R.id.selectCheckBox)).setChecked(true);
        ((CheckBox) photos.getChildAt(1).findViewById(R.id.selectCheckBox)).setChecked(true);
        gallery.findViewById(R.id.btnNext).performClick();
        // The warning counts 1 image, for the single stored row ticked.
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Your 'Stored Rx' Selection for 1 images will be lost. Do you want to continue ?"));
        Journey.clickDialogConfirm();
        PrescriptionNotesAndAddressActivity notes = Journey.next(share);
        assertEquals("Gallery", notes.getIntent().getStringExtra("orderType"));
        Records.addAddress(notes);
        Journey.click(notes, R.id.btnSubmitOrder);
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Successfully Placed your order!"));

        // Exactly two images, so the red stored picture was dropped.
        List<String> images = Records.imageUrls(BackendServer.orders(Records.PHONE).get(0));
        assertEquals(2, images.size());
        // Upload order is not fixed, so each colour may be in either slot.
        assertTrue(Records.looksLike(Color.CYAN, BackendServer.object(images.get(0))) || Records.looksLike(Color.CYAN, BackendServer.object(images.get(1))));
        assertTrue(Records.looksLike(Color.YELLOW, BackendServer.object(images.get(0))) || Records.looksLike(Color.YELLOW, BackendServer.object(images.get(1))));
    }
}
