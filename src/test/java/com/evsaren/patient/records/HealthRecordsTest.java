/*
 * Robolectric tests that drive the app's real screens against a local BackendServer, which is
 * started before each test and stopped after it. Most tests sign in, file records straight on the
 * server for the patient's phone, and then reopen the app so that home loads those records. They
 * then open the records from home's lists or the "view all" screens and check what is shown, the
 * files cached on external storage, toasts, and the records the server holds. Upload tests go
 * through the upload screen's attachment sheet; two helpers give them the document and camera
 * paths to a filled record form.
 */
package com.evsaren.patient.records;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.econsult.activity.VideoPlayerActivity;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.providerCardClick.AudioActivity;
import com.evsaren.patient.providerCardClick.AudioInstrcutionViewAll;
import com.evsaren.patient.newrequirments.AddUpdateHealthRecords;
import com.evsaren.patient.newrequirments.DocumentActivity;
import com.evsaren.patient.newrequirments.UploadFileDescription;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;
import com.evsaren.patient.providerCardClick.DisplayPrescription;
import com.evsaren.patient.providerCardClick.MyPrescrptionViewAll;
import com.evsaren.patient.providerCardClick.VideoEducationViewAll;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * Health records: viewing what is on file (J15) and uploading a new one (J16).
 */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordsTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
        // Every sound the media player decodes now lasts one second. A test that needs playback
        // still running across screen changes sets a longer length itself.
        Records.soundsLast(1000);
    }

    @After
    public void stopBackend() {
        // The tests that stop the server partway through reach this call with it already stopped.
        BackendServer.stop();
    }

    @Test
    public void patientOpensThePrescriptionAudioAndVideoOnFile() throws Exception {
        // Sign in comes first so that the records below are filed under the signed-in patient's
        // phone.
        Records.signIn();
        String phone = Records.PHONE;
        BackendServer.fileHealthRecord(phone, "PRESCRIPTIONS_TYPE_HEATH_RECORD", "ECONSULT_PRESCRIPTION", "Fever Rx", Records.png(Color.RED), "image/png");
        String audioId = BackendServer.fileHealthRecord(phone, "AUDIO_HEALTH_RECORD", "ECONSULT_PRESCRIPTION", "Dosage advice", Records.wav(), "audio/wav");
        // The video body is the WAV clip. This test only checks that the file is cached under the
        // record's id and that the player screen ends, with its length coming from the metadata
        // registered below.
        String videoId = BackendServer.fileHealthRecord(phone, "VIDEO_HEALTH_RECORD", "PRESCRIPTION", "Knee exercises", Records.wav(), "video/mp4");
        // Reopening after filing makes home fetch its lists with the three records already on the
        // server.
        HomePageActivity home = Records.reopen();

        Records.list(home, R.id.rv_prescrptions).getChildAt(0).performClick();
        DisplayPrescription rx = Journey.next(home);
        ImageView picture = rx.findViewById(R.id.img);
        // The picture arrives asynchronously, so the test waits for a drawable before decoding it.
        Journey.waitUntil(() -> picture.getDrawable() != null);
        assertEquals("Fever Rx", ((TextView) rx.findViewById(R.id.selected_file_name)).getText().toString());
        // looksLike samples pixel (2,2) and allows a difference of under 24 per channel, so a red
        // picture passes after lossy compression.
        assertTrue(Records.looksLike(Color.RED, ((BitmapDrawable) picture.getDrawable()).getBitmap()));
        Records.back(rx, home);

        Records.list(home, R.id.rv_audio).getChildAt(0).performClick();
        AudioActivity audio = Journey.next(home);
        // The audio is cached as EvsaRenAudio/<id>.mp3 with the uploaded bytes unchanged, despite
        // the .mp3 name.
        assertArrayEquals(Records.wav(), Files.readAllBytes(Records.external("EvsaRenAudio/" + audioId + ".mp3").toPath()));
        // With every sound lasting 1000 ms, the end timer reads minutes:seconds with no zero
        // padding: 0 minutes and 1 second gives "0:1".
        assertEquals("0:1", ((TextView) audio.findViewById(R.id.endTimer)).getText().toString());
        Records.back(audio, home);

        // The cached path is known from the record id, so its 2000 ms length is registered before
        // the click that downloads and plays it.
        ShadowMediaMetadataRetriever.addMetadata(Records.external("EvsaRenVideo/" + videoId + ".mp4").getPath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        Records.list(home, R.id.rv_reminder).getChildAt(0).performClick();
        VideoPlayerActivity video = Journey.next(home);
        assertTrue(Records.external("EvsaRenVideo/" + videoId + ".mp4").exists());
        // The test passes only once the player screen finishes on its own after the registered
        // length.
        Journey.waitUntil(video::isFinishing);
    }

    @Test
    public void aVideoLeftForAnotherAppPlaysOnWhenThePatientReturns() throws Exception {
        Records.signIn();
        String videoId = BackendServer.fileHealthRecord(Records.PHONE, "VIDEO_HEALTH_RECORD", "PRESCRIPTION", "Knee exercises", Records.wav(), "video/mp4");
        HomePageActivity home = Records.reopen();
        ShadowMediaMetadataRetriever.addMetadata(Records.external("EvsaRenVideo/" + videoId + ".mp4").getPath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        Records.list(home, R.id.rv_reminder).getChildAt(0).performClick();
        VideoPlayerActivity video = Journey.next(home);
        // Pausing and stopping, then restarting and resuming, stands for the patient leaving for
        // another app and coming back. The screen must still reach its end and finish.
        Journey.controller(video).pause().stop();
        Journey.controller(video).restart().resume();
        Journey.waitUntil(video::isFinishing);
    }

    @Test
    public void aPhotoRecordWithPdfInItsTitleOpensAsThePhoto() throws Exception {
        Records.signIn();
        // The title contains "pdf" but the record is a PNG. The display must choose the image view
        // by the record's type, not by its name.
        BackendServer.fileHealthRecord(Records.PHONE, "PRESCRIPTIONS_TYPE_HEATH_RECORD", "ECONSULT_PRESCRIPTION", "Scanned pdf Rx", Records.png(Color.RED), "image/png");
        HomePageActivity home = Records.reopen();
        Records.list(home, R.id.rv_prescrptions).getChildAt(0).performClick();
        DisplayPrescription rx = Journey.next(home);
        ImageView picture = rx.findViewById(R.id.img);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, rx.findViewById(R.id.pdfView).getVisibility());
        Journey.waitUntil(() -> picture.getDrawable() != null);
        assertTrue(Records.looksLike(Color.RED, ((BitmapDrawable) picture.getDrawable()).getBitmap()));
    }

    @Test
    public void audioLeftWhilePlayingResumesWithPlayOnReturn() throws Exception {
        Records.signIn();
        // A 60 s clip keeps playback running through the pause and stop below, so the test can see
        // it halted and not simply ended.
        Records.soundsLast(60000);
        BackendServer.fileHealthRecord(Records.PHONE, "AUDIO_HEALTH_RECORD", "ECONSULT_PRESCRIPTION", "Dosage advice", Records.wav(), "audio/wav");
        HomePageActivity home = Records.reopen();
        Records.list(home, R.id.rv_audio).getChildAt(0).performClick();
        AudioActivity audio = Journey.next(home);
        // The screen's player is read through reflection from its "mediaPlayer" field to check
        // whether it is playing.
        MediaPlayer player = ReflectionHelpers.getField(audio, "mediaPlayer");
        assertTrue(player.isPlaying());

        Journey.controller(audio).pause().stop();
        assertFalse(player.isPlaying());
        // After the return the player stays paused, and the screen must offer play rather than
        // pause.
        Journey.controller(audio).restart().resume();
        assertEquals(View.VISIBLE, audio.findViewById(R.id.media_play).getVisibility());
        Journey.click(audio, R.id.media_play);
        assertTrue(player.isPlaying());
        Journey.click(audio, R.id.media_pause);
        assertFalse(player.isPlaying());
    }

    @Test
    public void anAudioThatCannotBeFetchedSaysSo() throws Exception {
        Records.signIn();
        BackendServer.fileHealthRecord(Records.PHONE, "AUDIO_HEALTH_RECORD", "ECONSULT_PRESCRIPTION", "Dosage advice", Records.wav(), "audio/wav");
        HomePageActivity home = Records.reopen();
        // The list is loaded while the server is still up. Only the fetch that the click starts
        // meets the stopped server.
        RecyclerView sounds = Records.list(home, R.id.rv_audio);
        BackendServer.stop();
        // Clearing old toasts makes the waited-for toast one raised by this click.
        ShadowToast.reset();
        sounds.getChildAt(0).performClick();
        Journey.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Some error occurs", ShadowToast.getTextOfLatestToast());
        // A failed fetch must show the error toast and open no player screen.
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void aCachedAudioThatCannotBePlayedShowsPlayNotPause() throws Exception {
        Records.signIn();
        String audioId = BackendServer.fileHealthRecord(Records.PHONE, "AUDIO_HEALTH_RECORD", "ECONSULT_PRESCRIPTION", "Dosage advice", Records.wav(), "audio/wav");
        File cached = Records.external("EvsaRenAudio/" + audioId + ".mp3");
        // A three-byte file is placed at the cached path, and the shadow player is made to throw
        // IOException for that exact source. Opening the record then hits a file that cannot be
        // played.
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        ShadowMediaPlayer.addException(DataSource.toDataSource(cached.toString()), new IOException("corrupt"));
        HomePageActivity home = Records.reopen();
        Records.list(home, R.id.rv_audio).getChildAt(0).performClick();
        AudioActivity audio = Journey.next(home);
        assertEquals(View.VISIBLE, audio.findViewById(R.id.media_play).getVisibility());
        assertEquals(View.GONE, audio.findViewById(R.id.media_pause).getVisibility());

        // Back closes the screen. The player is idle, where a call it does not allow throws, as on a phone.
        MediaPlayer player = ReflectionHelpers.getField(audio, "mediaPlayer");
        // ASSERT makes any call that is not allowed in the player's current state fail the test,
        // so the back press must avoid such calls.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        audio.onBackPressed();
        assertTrue(audio.isFinishing());
    }

    @Test
    public void patientUploadsAPhotographedPrescriptionThatThenShowsOnHome() throws Exception {
        HomePageActivity home = Records.signIn();
        AddUpdateHealthRecords form = photographedRx(home);
        Journey.type(form, R.id.prescription_notes, "After meals");
        Journey.click(form, R.id.submit_rx);
        // The success text has two spaces between the words and is matched exactly as shown.
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Uploaded  Successfully"));
        Journey.clickDialogConfirm();
        HomePageActivity back = Journey.next(form);

        // After confirming, home lists the new upload first in its prescriptions row.
        TextView row = Records.list(back, R.id.rv_prescrptions).getChildAt(0).findViewById(R.id.tv_doctorname);
        assertEquals("Blood sugar Rx", row.getText().toString());
        Map<String, Object> record = BackendServer.healthRecords(Records.PHONE).get(0);
        assertEquals("PRESCRIPTIONS_TYPE_HEATH_RECORD", record.get("healthcareRecordType"));
        assertEquals("After meals", record.get("notes"));
        // The server keeps the record's type and notes, and the stored object at its path decodes
        // to the green photo that was taken.
        assertTrue(Records.looksLike(Color.GREEN, BackendServer.object((String) record.get("path"))));
    }

    /** The upload screen's document picker: the first PDF of the phone, handed on to the record form. */
    private static AddUpdateHealthRecords pickFirstDocument(UploadFileDescription upload) {
        // Precondition: a PDF exists on external storage. The document screen's first row is
        // picked, and returnFrom hands its result back to the upload screen, which then opens the
        // record form.
        Journey.click(upload, R.id.upload_file);
        Records.sheet(upload.getSupportFragmentManager(), "AttachmentFragment").findViewById(R.id.ll_document).performClick();
        DocumentActivity documents = Journey.next(upload);
        Records.list(documents, R.id.rv_doc_list).getChildAt(0).findViewById(R.id.cl_row).performClick();
        Journey.returnFrom(documents, upload);
        return Journey.next(upload);
    }

    @Test
    public void eachPickerHandsItsFileToTheFormWhichTakesOnlyATypeThatFits() throws Exception {
        HomePageActivity home = Records.signIn();
        // The PDF is written before the upload screen opens, so the document list finds it.
        Files.write(Records.external("Download/blood-report.pdf").toPath(), Records.pdf("HbA1c 6.1"));
        Journey.click(home, R.id.prescrption_viewall);
        MyPrescrptionViewAll all = Journey.next(home);
        Journey.click(all, R.id.add_provider);
        UploadFileDescription upload = Journey.next(all);

        AddUpdateHealthRecords pdfForm = pickFirstDocument(upload);
        // The form receives the picked file's path on external storage in its "file_path" extra.
        assertEquals(Records.external("Download/blood-report.pdf").getPath(), pdfForm.getIntent().getStringExtra("file_path"));
        // A PDF typed as Audio is refused with the "others" message.
        Journey.clickText(pdfForm, "Audio");
        Journey.type(pdfForm, R.id.title, "Blood report");
        Journey.click(pdfForm, R.id.submit_rx);
        assertEquals("Select others document type", ShadowToast.getTextOfLatestToast());
        Journey.clickText(pdfForm, "Dx");
        // With the Dx type accepted, an empty title is refused next with "Enter file name".
        Journey.type(pdfForm, R.id.title, "");
        Journey.click(pdfForm, R.id.submit_rx);
        assertEquals("Enter file name", ShadowToast.getTextOfLatestToast());
        Records.back(pdfForm, upload);

        Journey.click(upload, R.id.upload_file);
        Records.sheet(upload.getSupportFragmentManager(), "AttachmentFragment").findViewById(R.id.ll_gallery).performClick();
        Records.pickFromGallery(upload, Records.png(Color.MAGENTA));
        AddUpdateHealthRecords photoForm = Journey.next(upload);
        assertEquals("image", photoForm.getIntent().getStringExtra("uploadedMediaType"));
        // The gallery photo reaches the form as a file whose content decodes to the chosen magenta
        // picture.
        assertTrue(Records.looksLike(Color.MAGENTA, Files.readAllBytes(new File(photoForm.getIntent().getStringExtra("file_path")).toPath())));
        Journey.clickText(photoForm, "Audio");
        Journey.type(photoForm, R.id.title, "Skin photo");
        Journey.click(photoForm, R.id.submit_rx);
        assertEquals("Select others document type", ShadowToast.getTextOfLatestToast());
        Records.back(photoForm, upload);

        Journey.click(upload, R.id.upload_file);
        // The sources sheet is kept because the audio recorder sheet is shown in its child
        // fragment manager, not the activity's.
        DialogFragment sources = (DialogFragment) upload.getSupportFragmentManager().findFragmentByTag("AttachmentFragment");
        Records.sheet(upload.getSupportFragmentManager(), "AttachmentFragment").findViewById(R.id.ll_record_audio).performClick();
        View recorder = Records.sheet(sources.getChildFragmentManager(), "AudioFragment");
        recorder.findViewById(R.id.grey_audio).performClick();
        // The WAV bytes are written into the file the screen's "recorder" field records to,
        // between the two recorder taps. The file handed to the form then holds a real clip.
        Records.microphoneRecords(sources.getChildFragmentManager().findFragmentByTag("AudioFragment"), Records.wav());
        recorder.findViewById(R.id.start_audio_blue).performClick();
        recorder.findViewById(R.id.tv_submit_audio).performClick();
        AddUpdateHealthRecords audioForm = Journey.next(upload);
        // Audio typed as Rx is refused with its own message; only the Audio type is accepted.
        Journey.clickText(audioForm, "Rx");
        Journey.type(audioForm, R.id.title, "Dosage advice");
        Journey.click(audioForm, R.id.submit_rx);
        assertEquals("Select document type audio", ShadowToast.getTextOfLatestToast());
        Journey.clickText(audioForm, "Audio");
        Journey.click(audioForm, R.id.submit_rx);
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Uploaded  Successfully"));

        List<Map<String, Object>> records = BackendServer.healthRecords(Records.PHONE);
        // Exactly one record: none of the refused submissions above reached the server.
        assertEquals(1, records.size());
        assertEquals("AUDIO_HEALTH_RECORD", records.get(0).get("healthcareRecordType"));
        assertEquals("Dosage advice", records.get(0).get("displayName"));
        // The stored object equals the recorded WAV byte for byte.
        assertArrayEquals(Records.wav(), BackendServer.object((String) records.get(0).get("path")));
    }

    @Test
    public void aReportLinkedToAPrescriptionOpensFromItsStripAndThePdfInAViewer() throws Exception {
        Records.signIn();
        BackendServer.fileHealthRecord(Records.PHONE, "PRESCRIPTIONS_TYPE_HEATH_RECORD", "ECONSULT_PRESCRIPTION", "Fever Rx", Records.png(Color.RED), "image/png");
        Files.write(Records.external("Download/cbc.pdf").toPath(), Records.pdf("CBC"));
        HomePageActivity home = Records.reopen();
        Records.list(home, R.id.rv_prescrptions).getChildAt(0).performClick();
        DisplayPrescription rx = Journey.next(home);
        // An upload started from a displayed prescription is linked to that prescription.
        Journey.click(rx, R.id.add_provider);
        UploadFileDescription upload = Journey.next(rx);
        AddUpdateHealthRecords form = pickFirstDocument(upload);
        Journey.clickText(form, "Dx");
        Journey.type(form, R.id.title, "CBC report");
        Journey.click(form, R.id.submit_rx);
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Uploaded  Successfully"));
        Journey.clickDialogConfirm();
        HomePageActivity back = Journey.next(form);

        RecyclerView rows = Records.list(back, R.id.rv_prescrptions);
        // The list refreshes asynchronously. It is complete once both rows exist, with the newest
        // upload shown first.
        Journey.waitUntil(() -> rows.getChildCount() == 2);
        assertEquals(List.of("CBC report", "Fever Rx"), List.of(Journey.textsIn(rows.getChildAt(0)).get(0), Journey.textsIn(rows.getChildAt(1)).get(0)));
        rows.getChildAt(1).performClick();
        DisplayPrescription fever = Journey.next(back);
        RecyclerView strip = Records.list(fever, R.id.recycler_view);
        // The prescription's strip holds its single linked report.
        assertEquals(1, strip.getAdapter().getItemCount());
        strip.getChildAt(0).findViewById(R.id.ll_rx).performClick();
        // Tapping the strip item shows the report in place, switching to the PDF view. The strip
        // keeps its one item.
        assertEquals("CBC report", ((TextView) fever.findViewById(R.id.selected_file_name)).getText().toString());
        assertEquals(View.VISIBLE, fever.findViewById(R.id.pdfView).getVisibility());
        assertEquals(1, strip.getAdapter().getItemCount());

        Journey.click(fever, R.id.pdfView);
        // Tapping the PDF saves the file and hands it to an outside viewer as an ACTION_VIEW
        // intent typed application/pdf.
        Intent viewer = Journey.waitForNext(fever);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // "x" is never written. It only yields the EvsaRenPdfRecords folder, created by external,
        // so its files can be listed.
        File[] saved = Records.external("EvsaRenPdfRecords/x").getParentFile().listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(Records.pdf("CBC"), Files.readAllBytes(saved[0].toPath()));
        // The viewer receives a content URI from the app's FileProvider, whose "external_files"
        // path maps to external storage, and not a file path.
        assertEquals(Uri.parse("content://com.evsaren.patient.provider/external_files/EvsaRenPdfRecords/" + saved[0].getName()), viewer.getData());
    }

    @Test
    public void eachViewAllScreenListsItsOwnKindAndOpensIt() throws Exception {
        Records.signIn();
        String phone = Records.PHONE;
        BackendServer.fileHealthRecord(phone, "DIAGNOSTIC_TYPE_HEALTH_RECORD", "PRESCRIPTION", "Lipid profile", Records.png(Color.YELLOW), "image/png");
        BackendServer.fileHealthRecord(phone, "PRESCRIPTIONS_TYPE_HEATH_RECORD", "ECONSULT_PRESCRIPTION", "Allergy Rx", Records.png(Color.RED), "image/png");
        String audioId = BackendServer.fileHealthRecord(phone, "AUDIO_HEALTH_RECORD", "ECONSULT_PRESCRIPTION", "Dosage advice", Records.wav(), "audio/wav");
        String videoId = BackendServer.fileHealthRecord(phone, "VIDEO_HEALTH_RECORD", "PRESCRIPTION", "Knee exercises", Records.wav(), "video/mp4");
        HomePageActivity home = Records.reopen();
        // This waits for home's lists to load before opening a view-all screen.
        Records.list(home, R.id.rv_prescrptions);

        Journey.click(home, R.id.prescrption_viewall);
        MyPrescrptionViewAll records = Journey.next(home);
        RecyclerView grid = Records.list(records, R.id.rv_grid_item);
        // The prescriptions view-all holds the diagnostic and prescription records but not the
        // audio or video.
        assertEquals(2, grid.getAdapter().getItemCount());
        // The lowercase query still matches "Lipid profile", narrowing the grid to one item.
        Journey.type(records, R.id.search_provider, "lipid");
        Journey.waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        grid.getChildAt(0).findViewById(R.id.ll_provider).performClick();
        DisplayPrescription report = Journey.next(records);
        assertEquals("Lipid profile", ((TextView) report.findViewById(R.id.selected_file_name)).getText().toString());
        Records.back(report, records);
        Records.back(records, home);

        Journey.click(home, R.id.audio_viewall);
        AudioInstrcutionViewAll sounds = Journey.next(home);
        RecyclerView audioGrid = Records.list(sounds, R.id.rv_grid_item);
        assertEquals(List.of("Dosage advice"), List.of(Journey.textsIn(audioGrid.getChildAt(0)).get(0)));
        assertEquals(1, audioGrid.getAdapter().getItemCount());
        audioGrid.getChildAt(0).findViewById(R.id.ll_provider).performClick();
        AudioActivity audio = Journey.next(sounds);
        // The audio screen receives the tapped record as a HealthcareData extra whose id is the
        // filed audio's id.
        assertEquals(audioId, ((HealthcareData) audio.getIntent().getSerializableExtra("prescription")).getId());
        Records.back(audio, sounds);
        Records.back(sounds, home);

        ShadowMediaMetadataRetriever.addMetadata(Records.external("EvsaRenVideo/" + videoId + ".mp4").getPath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        Journey.click(home, R.id.reminder_viewall);
        VideoEducationViewAll videos = Journey.next(home);
        RecyclerView videoGrid = Records.list(videos, R.id.rv_grid_item);
        // The video view-all lists only the one video record and plays it through to the end.
        assertEquals(1, videoGrid.getAdapter().getItemCount());
        videoGrid.getChildAt(0).findViewById(R.id.ll_provider).performClick();
        VideoPlayerActivity video = Journey.next(videos);
        Journey.waitUntil(video::isFinishing);
    }

    @Test
    public void anUploadThatCannotReachTheServerSaysSoAndFreesTheForm() throws Exception {
        HomePageActivity home = Records.signIn();
        AddUpdateHealthRecords form = photographedRx(home);
        // The server stops after the form is filled but before submitting, so only the upload
        // itself fails.
        BackendServer.stop();
        Journey.click(form, R.id.submit_rx);

        Journey.waitUntil(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the latest dialog, the one shown while uploading, must be closed,
        // leaving the form usable.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** From home's "view all" prescriptions: add a health record from a photographed page, typed Rx and titled. */
    private static AddUpdateHealthRecords photographedRx(HomePageActivity home) throws Exception {
        Journey.click(home, R.id.prescrption_viewall);
        MyPrescrptionViewAll all = Journey.next(home);
        Journey.click(all, R.id.add_provider);
        UploadFileDescription upload = Journey.next(all);
        Journey.click(upload, R.id.upload_file);
        Records.sheet(upload.getSupportFragmentManager(), "AttachmentFragment").findViewById(R.id.ll_camera).performClick();
        Records.takePicture(upload, Records.png(Color.GREEN));
        AddUpdateHealthRecords form = Journey.next(upload);
        Journey.clickText(form, "Rx");
        Journey.type(form, R.id.title, "Blood sugar Rx");
        return form;
    }
}
