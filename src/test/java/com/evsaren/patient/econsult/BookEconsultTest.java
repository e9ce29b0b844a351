package com.evsaren.patient.econsult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.data.AttachmentUpload;
import com.evsaren.patient.data.dao.DaoSessionSingleton;
import com.evsaren.patient.econsult.activity.CreateConsultActivity;
import com.evsaren.patient.econsult.activity.DoctorListActivity;
import com.evsaren.patient.econsult.fragment.DocumentTypeDialog;
import com.evsaren.patient.econsult.fragment.RxAttachment;
import com.evsaren.patient.newrequirments.HomePageActivity;

import net.gotev.uploadservice.UploadService;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * J23: booking an e-consult with a doctor from the home screen's list, paying through Razorpay's
 * Checkout, and the attachment's upload.
 */
@RunWith(RobolectricTestRunner.class)
public class BookEconsultTest {

    /**
     * The home screen reached by sign-in in start; each test opens the doctor list from it.
     */
    private HomePageActivity home;

    @Before
    public void start() throws Exception {
        BackendServer.start();
        EconsultSteps.prepareDevice();
        home = Journey.signIn("9876543210", "Priya Sharma", "priya@example.com");
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    /**
     * Taps the video button in the first doctor's row and returns the booking screen once its
     * loading dialog has gone, so later checks see the screen as it stands after that load.
     */
    private CreateConsultActivity bookVideoWithFirstDoctor(DoctorListActivity doctors) {
        EconsultSteps.clickInRow(doctors, R.id.rv_doctor_view, 0, R.id.video_layout);
        CreateConsultActivity consult = Journey.next(doctors);
        Journey.waitUntil(() -> !Journey.latestDialogText().contains("Loading..."));   // the server's time has answered
        return consult;
    }

    @Test
    public void paidConsultIsUpcomingAndItsReportIsUploaded() throws Exception {
        CreateConsultActivity consult = bookVideoWithFirstDoctor(EconsultSteps.openDoctors(home));
        assertEquals("Dr. Asha Rao", ((TextView) consult.findViewById(R.id.doctor_name)).getText().toString());
        // The amount payable for a video consult with this doctor, before any emergency choice.
        assertEquals("500", ((TextView) consult.findViewById(R.id.tv_amount_payable)).getText().toString());

        Intent checkout = EconsultSteps.bookTomorrowWithReport(consult);
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        // The checkout options carry the amount as a hundred times the 500 shown, 50000.0.
        assertTrue(checkout.getStringExtra("OPTIONS").contains("\"amount\":\"50000.0\""));
        // true makes the gateway answer with a successful payment.
        EconsultSteps.gatewayAnswers(consult, checkout, true);

        DoctorListActivity upcoming = Journey.next(consult);
        List<String> booked = EconsultSteps.rowTexts(upcoming, R.id.recycler_view_upcoming, 0);
        // The row's texts are the assertion message, so a failure shows what the row held.
        assertTrue(booked.toString(), booked.containsAll(List.of("Dr. Asha Rao", "In Queue", "Rs.500", "Video")));

        // The home screen heard the sync broadcast and handed the report to gotev's upload service.
        Application app = RuntimeEnvironment.getApplication();
        // Drains the started services until the intent for UploadService turns up. Intents without
        // a component, or for other services, are skipped, and upload ends null if none was
        // started.
        Intent upload;
        do upload = shadowOf(app).getNextStartedService();
        while (upload != null && !UploadService.class.getName().equals(upload.getComponent() == null ? null : upload.getComponent().getClassName()));
        // Robolectric only records startService, so the service is created and given its start
        // command by hand.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        System.gc(); // as the device's would while the upload runs: gotev keeps its delegate weakly
        // Polls until the upload marks the stored row done. uploads() clears the session cache on
        // each call, so the status is read fresh every time.
        Journey.waitUntil(() -> "done".equals(uploads().get(0).getUpload_status()));
        AttachmentUpload report = uploads().get(0);
        assertEquals("Test Report (Dx)", report.getFile_type());

        // The report is the consult's attachment now: its notes show it.
        DoctorListActivity again = EconsultSteps.openDoctors(home);
        // The patient-note control in the first upcoming row opens that consult's notes screen.
        EconsultSteps.clickInRow(again, R.id.recycler_view_upcoming, 0, R.id.patient_note);
        UpcomingNotesActivity notes = Journey.next(again);
        assertEquals("Fever for two days", ((TextView) notes.findViewById(R.id.prescription_notes)).getText().toString());
        assertTrue(EconsultSteps.rowTexts(notes, R.id.rv_rx_image, 0).contains("Blood test"));
        // Opening it downloads the PDF and hands it to a viewer.
        EconsultSteps.clickInRow(notes, R.id.rv_rx_image, 0, R.id.toplayout);
        // Waits until the notes screen starts its next activity, which comes after the PDF has
        // been downloaded.
        Intent viewer = Journey.waitForNext(notes);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The viewer's file is named by the last segment of its URI under EvsaRenPdfRecords on
        // external storage, and its bytes must equal the report's content.
        File pdf = new File(Environment.getExternalStorageDirectory(), "EvsaRenPdfRecords/" + viewer.getData().getLastPathSegment());
        assertEquals("%PDF-1.4 blood test", new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII));
    }

    @Test
    public void failedPaymentBooksNothing() throws Exception {
        CreateConsultActivity consult = bookVideoWithFirstDoctor(EconsultSteps.openDoctors(home));
        // false makes the gateway answer with a failed payment.
        EconsultSteps.gatewayAnswers(consult, EconsultSteps.bookTomorrowWithReport(consult), false);
        DoctorListActivity after = Journey.next(consult);
        // Waits because the list fills from the server after it opens.
        Journey.waitUntil(() -> Journey.texts(after).contains("No consultations found"));
    }

    @Test
    public void formRulesBeforeAnOrderIsPlaced() {
        CreateConsultActivity consult = bookVideoWithFirstDoctor(EconsultSteps.openDoctors(home));
        // Each payment click shows only the next unmet rule, in this order: slot, then patient
        // age, then the terms.
        Journey.click(consult, R.id.makepayment);
        assertTrue(Journey.texts(consult).contains("Select first half or second half"));
        EconsultSteps.tomorrowsSecondHalf(consult);
        Journey.click(consult, R.id.makepayment);
        assertTrue(Journey.texts(consult).contains("Enter patient age"));

        // Someone else: a patient added in the dialog fills the form.
        Journey.click(consult, R.id.someone_else);
        Journey.click(consult, R.id.llAdd);
        // The add-patient dialog is a fragment, and its fields are filled through its view.
        View dialog = EconsultSteps.fragment(consult, AddPatientDialog.class).getView();
        ((EditText) dialog.findViewById(R.id.patient_name)).setText("aarav sharma");
        ((EditText) dialog.findViewById(R.id.patient_age)).setText("6");
        ((RadioButton) dialog.findViewById(R.id.radioMale)).setChecked(true);
        dialog.findViewById(R.id.txt_add).performClick();
        // Runs the posted work so the dialog's result reaches the form before it is read.
        ShadowLooper.idleMainLooper();
        // The lower-case name typed in the dialog comes back with each word capitalised.
        assertEquals("Aarav Sharma", ((EditText) consult.findViewById(R.id.patient_name)).getText().toString());
        assertEquals("6", ((EditText) consult.findViewById(R.id.patient_age)).getText().toString());
        Journey.click(consult, R.id.makepayment);
        assertTrue(Journey.texts(consult).contains("Please accept Terms & Conditions"));

        // An emergency consult needs no slot, and shows the priority notice.
        Journey.click(consult, R.id.emergencylayout);
        assertTrue(Journey.latestDialogText().startsWith("Emergency consultation: no time slot is needed"));
        Journey.clickDialogConfirm();
        // Choosing an emergency consult raises the amount payable from 500 to 800.
        assertEquals("800", ((TextView) consult.findViewById(R.id.tv_amount_payable)).getText().toString());

        // While the server's clock disagrees with the device's, nothing can be paid.
        BackendServer.skewClock(10 * 60_000L);
        // A fresh booking screen, so the skewed clock is read when this screen loads.
        CreateConsultActivity again = bookVideoWithFirstDoctor(EconsultSteps.openDoctors(home));
        Journey.waitUntil(() -> "Something went wrong...in date".equals(ShadowToast.getTextOfLatestToast()));
        ((CheckBox) again.findViewById(R.id.chk_term_and_condition)).setChecked(true);
        Journey.type(again, R.id.patient_age, "34");
        Journey.click(again, R.id.radioSecHalf);
        Journey.click(again, R.id.makepayment);
        // Every other rule is met here, so this refusal comes from the clock disagreement alone.
        assertEquals("something went wrong . Please check date and time", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyOnThePaymentResultStillRecordsThePaidConsult() throws Exception {
        CreateConsultActivity consult = bookVideoWithFirstDoctor(EconsultSteps.openDoctors(home));
        // Delivers a successful payment and leaves the result dialog for the test to handle.
        EconsultSteps.gatewayCallsBack(consult, EconsultSteps.bookTomorrowWithReport(consult), true);

        // The result is dismissed with the back key: it stays until OK saves the payment.
        Dialog result = ShadowDialog.getLatestDialog();
        result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Lets up to a second of posted work run, so any dismissal the back key scheduled would
        // already have happened before the check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(Journey.latestDialogText().startsWith("Thanks for your Payment"));
        Journey.clickDialogConfirm();
        DoctorListActivity upcoming = Journey.next(consult);
        assertTrue(EconsultSteps.rowTexts(upcoming, R.id.recycler_view_upcoming, 0).containsAll(List.of("Dr. Asha Rao", "In Queue")));
    }

    @Test
    public void aReportNamedAfterThePhoneIsTurnedIsAttached() throws Exception {
        CreateConsultActivity consult = bookVideoWithFirstDoctor(EconsultSteps.openDoctors(home));
        // Storage permission is granted up front, so the document pick goes ahead without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Journey.click(consult, R.id.attachment);
        EconsultSteps.fragment(consult, RxAttachment.class).getView().findViewById(R.id.ll_document).performClick();
        // The picker's request is captured so its result can be delivered by hand below.
        ShadowActivity.IntentForResult picker = shadowOf(consult).getNextStartedActivityForResult();
        File pdf = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "report.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 blood test".getBytes(StandardCharsets.US_ASCII));
        // The pick answers with a pdf_path extra pointing at a file that really exists.
        shadowOf(consult).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("pdf_path", pdf.getAbsolutePath()));
        ShadowLooper.idleMainLooper();

        // The phone is turned while the document type is asked for.
        CreateConsultActivity turned = Journey.controller(consult).recreate().get();
        ShadowLooper.idleMainLooper();
        View sheet = EconsultSteps.fragment(turned, DocumentTypeDialog.class).getView();
        assertEquals("File path : " + pdf.getAbsolutePath(), ((TextView) sheet.findViewById(R.id.file_path)).getText().toString());
        ((RadioButton) ((RadioGroup) sheet.findViewById(R.id.radioGroup)).getChildAt(1)).setChecked(true);
        ((EditText) sheet.findViewById(R.id.doctor_name)).setText("Blood test");
        sheet.findViewById(R.id.txt_add).performClick();
        ShadowLooper.idleMainLooper();
        // The named report becomes the first row of the booking screen's attachment list.
        assertTrue(EconsultSteps.rowTexts(turned, R.id.rv_attachment, 0).contains("Blood test"));
    }

    @Test
    public void aPickAnsweredAfterThePhoneIsTurnedHandsOnOnlyAFileThatWasHad() throws Exception {
        CreateConsultActivity consult = bookVideoWithFirstDoctor(EconsultSteps.openDoctors(home));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Journey.click(consult, R.id.attachment);
        EconsultSteps.fragment(consult, RxAttachment.class).getView().findViewById(R.id.ll_camera).performClick();
        // The camera request is captured, and its result is delivered only after the activity is
        // recreated.
        ShadowActivity.IntentForResult camera = shadowOf(consult).getNextStartedActivityForResult();

        // The phone is turned while the camera is open: the re-created sheet no longer knows the
        // camera's file, so it stays open and hands nothing on.
        ActivityController<CreateConsultActivity> screen = Journey.controller(consult);
        CreateConsultActivity turned = screen.recreate().get();
        // The camera's result reaches the recreated screen with no data in its intent.
        shadowOf(turned).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // No document-type sheet appears for the camera pick.
        assertTrue(turned.getSupportFragmentManager().getFragments().stream().noneMatch(DocumentTypeDialog.class::isInstance));

        // And while the document picker is open: the picked report is handed on.
        EconsultSteps.fragment(turned, RxAttachment.class).getView().findViewById(R.id.ll_document).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(turned).getNextStartedActivityForResult();
        // Recreated again while the picker is open, using the same controller, which yields the
        // newest instance.
        CreateConsultActivity again = screen.recreate().get();
        File pdf = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "report.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 blood test".getBytes(StandardCharsets.US_ASCII));
        // Unlike the camera's result, the picker's result carries the file's path in its extra.
        shadowOf(again).callOnActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().putExtra("pdf_path", pdf.getAbsolutePath()));
        ShadowLooper.idleMainLooper();
        View sheet = EconsultSteps.fragment(again, DocumentTypeDialog.class).getView();
        assertEquals("File path : " + pdf.getAbsolutePath(), ((TextView) sheet.findViewById(R.id.file_path)).getText().toString());
    }

    /**
     * Clears the session cache before loading, so each call sees the rows as they are stored now
     * rather than objects cached earlier.
     */
    private static List<AttachmentUpload> uploads() {
        DaoSessionSingleton.getDaoSession().clear();
        return DaoSessionSingleton.getDaoSession().getAttachmentUploadDao().loadAll();
    }
}
