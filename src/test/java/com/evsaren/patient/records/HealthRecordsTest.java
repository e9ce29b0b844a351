package com.evsaren.patient.records;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.econsult.activity.VideoPlayerActivity;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.providerCardClick.AudioActivity;
import com.evsaren.patient.newrequirments.AddUpdateHealthRecords;
import com.evsaren.patient.newrequirments.UploadFileDescription;
import com.evsaren.patient.providerCardClick.DisplayPrescription;
import com.evsaren.patient.providerCardClick.MyPrescrptionViewAll;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.nio.file.Files;
import java.util.Map;

/**
 * Health records: viewing what is on file (J15) and uploading a new one (J16).
 */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordsTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
        Records.soundsLast(1000);
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void patientOpensThePrescriptionAudioAndVideoOnFile() throws Exception {
        Records.signIn();
        String phone = Records.PHONE;
        BackendServer.fileHealthRecord(phone, "PRESCRIPTIONS_TYPE_HEATH_RECORD", "ECONSULT_PRESCRIPTION", "Fever Rx", Records.png(Color.RED), "image/png");
        String audioId = BackendServer.fileHealthRecord(phone, "AUDIO_HEALTH_RECORD", "ECONSULT_PRESCRIPTION", "Dosage advice", Records.wav(), "audio/wav");
        String videoId = BackendServer.fileHealthRecord(phone, "VIDEO_HEALTH_RECORD", "PRESCRIPTION", "Knee exercises", Records.wav(), "video/mp4");
        HomePageActivity home = Records.reopen();

        Records.list(home, R.id.rv_prescrptions).getChildAt(0).performClick();
        DisplayPrescription rx = Journey.next(home);
        ImageView picture = rx.findViewById(R.id.img);
        Journey.waitUntil(() -> picture.getDrawable() != null);
        assertEquals("Fever Rx", ((TextView) rx.findViewById(R.id.selected_file_name)).getText().toString());
        assertTrue(Records.looksLike(Color.RED, ((BitmapDrawable) picture.getDrawable()).getBitmap()));
        Records.back(rx, home);

        Records.list(home, R.id.rv_audio).getChildAt(0).performClick();
        AudioActivity audio = Journey.next(home);
        assertArrayEquals(Records.wav(), Files.readAllBytes(Records.external("EvsaRenAudio/" + audioId + ".mp3").toPath()));
        assertEquals("0:1", ((TextView) audio.findViewById(R.id.endTimer)).getText().toString());
        Records.back(audio, home);

        ShadowMediaMetadataRetriever.addMetadata(Records.external("EvsaRenVideo/" + videoId + ".mp4").getPath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        Records.list(home, R.id.rv_reminder).getChildAt(0).performClick();
        VideoPlayerActivity video = Journey.next(home);
        assertTrue(Records.external("EvsaRenVideo/" + videoId + ".mp4").exists());
        Journey.waitUntil(video::isFinishing);
    }

    @Test
    public void patientUploadsAPhotographedPrescriptionThatThenShowsOnHome() throws Exception {
        HomePageActivity home = Records.signIn();
        Journey.click(home, R.id.prescrption_viewall);
        MyPrescrptionViewAll all = Journey.next(home);
        Journey.click(all, R.id.add_provider);
        UploadFileDescription upload = Journey.next(all);
        Journey.click(upload, R.id.upload_file);
        Records.sheet(upload, "AttachmentFragment").findViewById(R.id.ll_camera).performClick();
        Records.takePicture(upload, Records.png(Color.GREEN));
        AddUpdateHealthRecords form = Journey.next(upload);
        Journey.clickText(form, "Rx");
        Journey.type(form, R.id.title, "Blood sugar Rx");
        Journey.type(form, R.id.prescription_notes, "After meals");
        Journey.click(form, R.id.submit_rx);
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Uploaded  Successfully"));
        Journey.clickDialogConfirm();
        HomePageActivity back = Journey.next(form);

        TextView row = Records.list(back, R.id.rv_prescrptions).getChildAt(0).findViewById(R.id.tv_doctorname);
        assertEquals("Blood sugar Rx", row.getText().toString());
        Map<String, Object> record = BackendServer.healthRecords(Records.PHONE).get(0);
        assertEquals("PRESCRIPTIONS_TYPE_HEATH_RECORD", record.get("healthcareRecordType"));
        assertEquals("After meals", record.get("notes"));
        assertTrue(Records.looksLike(Color.GREEN, BackendServer.object((String) record.get("path"))));
    }
}
