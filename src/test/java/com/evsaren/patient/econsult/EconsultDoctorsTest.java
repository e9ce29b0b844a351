/*
 * Drives the e-consult doctor screens under Robolectric against BackendServer. Each test starts
 * from a signed-in home screen with the doctor list already loaded in the doctors field. The first
 * two tests narrow that list by name search, speciality, city and the keyboard's search action.
 * Three tests cover a doctor's profile: the doctor handed over through a parcel, the profile texts
 * and charges, and the biography audio, both downloaded and kept playing across leaving the app.
 * The last test invites a doctor and checks which numbers get a text.
 */
package com.evsaren.patient.econsult;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.econsult.activity.AddDoctor;
import com.evsaren.patient.econsult.activity.BioGraphyAudioActivity;
import com.evsaren.patient.econsult.activity.DoctorDetail;
import com.evsaren.patient.econsult.activity.DoctorListActivity;
import com.evsaren.patient.econsult.activity.DoctorSpecilaityListing;
import com.evsaren.patient.econsult.dto.EConsultDoctorDetail;
import com.evsaren.patient.econsult.dto.GenderEnum;
import com.evsaren.patient.econsult.fragment.FragmentDoctorView;
import com.evsaren.patient.newrequirments.HomePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * J21, J22, J26: the e-consult doctors from the home screen's "view all": by distance, speciality,
 * city and name; a doctor's profile with the biography audio; inviting one's own doctor.
 */
@RunWith(RobolectricTestRunner.class)
public class EconsultDoctorsTest {

    private DoctorListActivity doctors;

    /**
     * Runs before each test. The backend must be up before sign-in and the list fetch, and
     * prepareDevice must run before the first activity is built.
     */
    @Before
    public void start() throws Exception {
        BackendServer.start();
        EconsultSteps.prepareDevice();
        HomePageActivity home = Journey.signIn("9876543210", "Priya Sharma", "priya@example.com");
        // openDoctors waits for the first row, so every test begins with the list filled.
        doctors = EconsultSteps.openDoctors(home);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    /**
     * The first text of the row at the given position, which these tests take as the doctor's
     * name. rowTexts waits for the row and lays the list out before reading it.
     */
    private String doctorAt(android.app.Activity screen, int list, int position) {
        return EconsultSteps.rowTexts(screen, list, position).get(0);
    }

    /**
     * Reads the adapter's count at once, without waiting. Callers first make sure the list has
     * loaded, through row or the already loaded field.
     */
    private int count(android.app.Activity screen, int list) {
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void doctorsByDistanceSpecialityCityAndName() {
        // The list's starting order of the three doctors; later steps rely on Asha Rao at 0 and
        // Vikram Nair at 1.
        assertEquals("Dr. Asha Rao", doctorAt(doctors, R.id.rv_doctor_view, 0));
        assertEquals("Dr. Vikram Nair", doctorAt(doctors, R.id.rv_doctor_view, 1));
        assertEquals("Dr. Neha Kapoor", doctorAt(doctors, R.id.rv_doctor_view, 2));

        ((EditText) EconsultSteps.fragment(doctors, FragmentDoctorView.class).getView().findViewById(R.id.search_provider)).setText("nair");
        // Lets the typed text's filtering run on the main looper before the count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, count(doctors, R.id.rv_doctor_view));
        assertEquals("Dr. Vikram Nair", doctorAt(doctors, R.id.rv_doctor_view, 0));

        // Taps the first speciality tile, which opens the listing for that speciality, here
        // Dermatologist.
        EconsultSteps.clickInRow(doctors, R.id.rv_speciality_view, 0, R.id.ll_provider);
        DoctorSpecilaityListing speciality = Journey.next(doctors);
        assertEquals("Dermatologist", ((TextView) speciality.findViewById(R.id.speciality_text)).getText().toString());
        // Waits for the speciality's list to fill, since count on the next line does not wait.
        EconsultSteps.row(speciality, R.id.rv_doctor_list, 0);
        assertEquals(1, count(speciality, R.id.rv_doctor_list));
        assertEquals("Dr. Neha Kapoor", doctorAt(speciality, R.id.rv_doctor_list, 0));

        // The filter icon opens a popup of cities, fetched as the application's latest popup
        // window.
        Journey.click(doctors, R.id.filter_image);
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView cityList = cities.getContentView().findViewById(R.id.recyclerView);
        ((EditText) cities.getContentView().findViewById(R.id.editSearch)).setText("pun");
        // The popup's list is not laid out by the test, so it is measured and laid out by hand at
        // 1080 by 2000. Without this, findViewHolderForAdapterPosition returns no holder.
        cityList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        cityList.layout(0, 0, 1080, 2000);
        // Typing "pun" leaves one city in the list.
        assertEquals(1, cityList.getAdapter().getItemCount());
        cityList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reltemp).performClick();
        ShadowLooper.idleMainLooper();
        // Waits for the doctor list to reload for the picked city before counting it.
        EconsultSteps.row(doctors, R.id.rv_doctor_view, 0);
        assertEquals(1, count(doctors, R.id.rv_doctor_view));
        assertEquals("Dr. Neha Kapoor", doctorAt(doctors, R.id.rv_doctor_view, 0));
    }

    @Test
    public void clearingTheSearchAndSearchingAgainListsEveryDoctor() {
        EditText search = doctors.findViewById(R.id.search_provider);
        search.setText("nair");
        // The search action sends the query. The result arrives later, so the list's size is
        // polled instead of read once.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Journey.waitUntil(() -> shown(doctors, R.id.rv_doctor_view) == 1);
        assertEquals("Dr. Vikram Nair", doctorAt(doctors, R.id.rv_doctor_view, 0));

        // An empty query with the search action brings back all three doctors.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Journey.waitUntil(() -> shown(doctors, R.id.rv_doctor_view) == 3);
    }

    /**
     * Answers -1 while the list has no adapter, so a waitUntil condition can be polled before the
     * list is set instead of failing on null.
     */
    private int shown(android.app.Activity screen, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(list)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @Test
    public void profileShowsChargesAndPlaysTheBiography() throws Exception {
        // Tapping the first doctor's card starts the profile screen with the doctor in its intent.
        EconsultSteps.clickInRow(doctors, R.id.rv_doctor_view, 0, R.id.doctorcardview);
        // The doctor as Android hands it to another screen: written to a parcel and read back.
        Parcel parcel = Parcel.obtain();
        // The started intent is written to a parcel and read back from position 0, as it would
        // cross to another screen.
        Journey.waitForNext(doctors).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle handed = Intent.CREATOR.createFromParcel(parcel).getBundleExtra("doctor_detailsPOJO");
        // Without the app's class loader, the bundle could not rebuild the EConsultDoctorDetail
        // parcelable.
        handed.setClassLoader(EConsultDoctorDetail.class.getClassLoader());
        EConsultDoctorDetail doctor = handed.getParcelable("doctor_details");
        assertEquals("Mumbai", doctor.getAddress().getCity());
        assertEquals(GenderEnum.FEMALE, doctor.getGender());
        DoctorDetail profile = Journey.next(doctors);
        // The biography arrives after the screen opens, so the test waits for its text before
        // reading the profile.
        Journey.waitUntil(() -> ((TextView) profile.findViewById(R.id.biographytext)).getText().length() > 0);
        List<String> shown = Journey.texts(profile);
        assertTrue(shown.toString(), shown.containsAll(List.of("Dr. Asha Rao", "General Physician", "City: Mumbai",
                "General physician caring for families in Powai for twelve years.")));
        assertEquals("800", ((TextView) profile.findViewById(R.id.emergencycharges)).getText().toString());

        // Granted so the audio can be written under external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The stand-in's biography audio is one second long, as the device's decoder reports it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Journey.click(profile, R.id.location11);
        BioGraphyAudioActivity player = Journey.next(profile);
        // The downloaded biography is expected at this path under external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "EvsaRenAudio/9001.mp3");
        assertTrue(saved.exists());
        // Compares the saved file byte for byte with what the backend serves for the doctor's
        // biography.
        byte[] served = new URL(BackendServer.root() + "s3/evsaren-rx/doctors/d1-bio.mp3").openStream().readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
        // 1000 ms is 0 minutes and 1 second, shown as "0:1".
        assertEquals("0:1", ((TextView) player.findViewById(R.id.endTimer)).getText().toString());
    }

    @Test
    public void biographyLeftWhilePlayingResumesOnReturn() {
        EconsultSteps.clickInRow(doctors, R.id.rv_doctor_view, 0, R.id.doctorcardview);
        DoctorDetail profile = Journey.next(doctors);
        Journey.waitUntil(() -> ((TextView) profile.findViewById(R.id.biographytext)).getText().length() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 60000 ms duration is 1 minute and 0 seconds, so endTimer reads "1:0" once the player
        // has it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records each player's shadow as it is created; the last one is the biography's player.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        Journey.click(profile, R.id.location11);
        BioGraphyAudioActivity player = Journey.next(profile);
        Journey.waitUntil(() -> "1:0".equals(((TextView) player.findViewById(R.id.endTimer)).getText().toString()));
        ShadowMediaPlayer audio = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, audio.getState());

        // The user switches to another app and comes back.
        Journey.controller(player).pause().stop();
        // Stopping, then restarting and resuming, is how the activity goes when the user leaves
        // for another app and returns.
        Journey.controller(player).restart().resume();
        ShadowLooper.idleMainLooper();
        // On return, play is offered, and tapping it brings the same player back to STARTED with
        // pause shown.
        assertEquals(View.VISIBLE, player.findViewById(R.id.media_play).getVisibility());
        Journey.click(player, R.id.media_play);
        assertEquals(ShadowMediaPlayer.State.STARTED, audio.getState());
        assertEquals(View.VISIBLE, player.findViewById(R.id.media_pause).getVisibility());
    }

    @Test
    public void aDoctorWithNoRecordingShowsTheBiographyWithoutTheAudioIcon() {
        // Row 1 is Dr. Vikram Nair, whose biography comes with no recording.
        EconsultSteps.clickInRow(doctors, R.id.rv_doctor_view, 1, R.id.doctorcardview);
        DoctorDetail profile = Journey.next(doctors);
        Journey.waitUntil(() -> ((TextView) profile.findViewById(R.id.biographytext)).getText().length() > 0);
        assertEquals("Paediatrician with a focus on vaccination and newborn care.", ((TextView) profile.findViewById(R.id.biographytext)).getText().toString());
        // The audio icon is GONE, not just hidden, for a doctor without a recording.
        assertEquals(View.GONE, profile.findViewById(R.id.location11).getVisibility());
    }

    @Test
    public void invitingOwnDoctorTextsThem() {
        Journey.click(doctors, R.id.add_doctor);
        AddDoctor invite = Journey.next(doctors);
        // The invite form opens typed for a doctor.
        assertEquals("Doctor", ((TextView) invite.findViewById(R.id.partner_type)).getText().toString());
        Journey.type(invite, R.id.provider_name, "Dr. Kiran Mehta");
        Journey.type(invite, R.id.mob_no, "0551010999");
        Journey.click(invite, R.id.btnInvite);
        // The first number gets no text. The second one, differing only in its first digit, does.
        assertTrue(BackendServer.sms("0551010999").isEmpty());

        Journey.type(invite, R.id.mob_no, "5551010999");
        Journey.click(invite, R.id.btnInvite);
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Record added successfully"));
        // The text names the signed-in patient as the one inviting.
        assertEquals(List.of("Priya Sharma invites you to join EvsaRen as a provider."), BackendServer.sms("5551010999"));
    }
}
