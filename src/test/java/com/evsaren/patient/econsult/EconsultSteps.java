package com.evsaren.patient.econsult;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.econsult.activity.CreateConsultActivity;
import com.evsaren.patient.econsult.activity.DoctorListActivity;
import com.evsaren.patient.econsult.fragment.DocumentTypeDialog;
import com.evsaren.patient.econsult.fragment.RxAttachment;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.service.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.razorpay.PaymentData;
import com.squareup.picasso.PicassoProvider;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The e-consult steps the tests share: from the home screen to the doctors, booking a consult with
 * an attachment, and the payment gateway's answer.
 */
final class EconsultSteps {

    private EconsultSteps() {
    }

    /**
     * The device: what Android does for the libraries at process start (Picasso's provider; library
     * manifests are not merged); no Google Play advertising-id service to bind (else Razorpay's lookup
     * of it waits for ever on AsyncTask's shared worker, and every later AsyncTask with it).
     */
    static void prepareDevice() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evsaren.patient.com.squareup.picasso");
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** The home screen's "view all" of the e-consult row. */
    static DoctorListActivity openDoctors(HomePageActivity home) {
        Journey.click(home, R.id.viewall_e_consult);
        return loaded(Journey.next(home));
    }

    /** Waits for the doctors tab's list too: its progress dialog, shown when its count answers, would cover later dialogs. */
    static DoctorListActivity loaded(DoctorListActivity list) {
        row(list, R.id.rv_doctor_view, 0);
        return list;
    }

    /** Waits until the list shows rows and answers the holder of one, laid out on a tall screen. */
    static RecyclerView.ViewHolder row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        Journey.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder;
    }

    /** The texts a row shows (views laid out off the small test screen included). */
    static List<String> rowTexts(Activity activity, int listId, int position) {
        return Journey.textsIn(row(activity, listId, position).itemView);
    }

    static void clickInRow(Activity activity, int listId, int position, int id) {
        row(activity, listId, position).itemView.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /**
     * Fills the booking form of the signed-in patient: tomorrow's second half (picked in the date
     * picker), age, notes, a PDF attached as a test report, the terms ticked; then pays now. Answers the
     * Checkout intent the gateway was opened with.
     */
    static Intent bookTomorrowWithReport(CreateConsultActivity consult) throws Exception {
        tomorrowsSecondHalf(consult);
        Journey.type(consult, R.id.patient_age, "34");
        Journey.type(consult, R.id.prescription_notes, "Fever for two days");
        attachReport(consult, "Blood test");
        ((CheckBox) consult.findViewById(R.id.chk_term_and_condition)).setChecked(true);
        Journey.click(consult, R.id.makepayment);
        Journey.clickDialogConfirm();
        Journey.waitUntil(() -> shadowOf(consult).peekNextStartedActivity() != null);
        return shadowOf(consult).getNextStartedActivity();
    }

    /** Picks tomorrow in the date picker, where both halves are open, and its second half. */
    static void tomorrowsSecondHalf(CreateConsultActivity consult) {
        Journey.click(consult, R.id.patient_dob);
        DatePickerDialog picker = (DatePickerDialog) consult.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        picker.onDayOfMonthSelected(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();
        ShadowLooper.idleMainLooper();
        Journey.click(consult, R.id.radioSecHalf);
    }

    /** Attaches a PDF through the attachment sheet's document picker, typed as a test report. */
    static void attachReport(CreateConsultActivity consult, String name) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Journey.click(consult, R.id.attachment);
        fragment(consult, RxAttachment.class).getView().findViewById(R.id.ll_document).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(consult).getNextStartedActivityForResult();
        shadowOf(consult).getNextStartedActivity(); // the picker is answered here, not opened
        File pdf = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "report.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 blood test".getBytes(StandardCharsets.US_ASCII));
        shadowOf(consult).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("pdf_path", pdf.getAbsolutePath()));
        ShadowLooper.idleMainLooper();
        View sheet = fragment(consult, DocumentTypeDialog.class).getView();
        ((RadioButton) ((RadioGroup) sheet.findViewById(R.id.radioGroup)).getChildAt(1)).setChecked(true);
        ((EditText) sheet.findViewById(R.id.doctor_name)).setText(name);
        sheet.findViewById(R.id.txt_add).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The gateway's answer to the Checkout it was opened with, as Razorpay delivers it to the
     * activity; the result dialog is confirmed.
     */
    static void gatewayAnswers(CreateConsultActivity consult, Intent checkout, boolean paid) throws Exception {
        gatewayCallsBack(consult, checkout, paid);
        Journey.clickDialogConfirm();
    }

    /** The gateway calling the app back on the Checkout it was opened with; the result dialog is left open. */
    static void gatewayCallsBack(CreateConsultActivity consult, Intent checkout, boolean paid) throws Exception {
        String orderId = new JSONObject(checkout.getStringExtra("OPTIONS")).getString("order_id");
        PaymentData data = new PaymentData();
        set(data, "setOrderId", orderId);
        if (paid) {
            set(data, "setPaymentId", "pay_" + orderId.substring(6));
            set(data, "setSignature", "signature-of-" + orderId);
            consult.onPaymentSuccess(data.getPaymentId(), data);
        } else {
            consult.onPaymentError(2, "Payment cancelled by user", data);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Books and pays a video consult with the nearest doctor from the home screen (a test report
     * attached); answers the doctor list the app returns to, on its upcoming tab.
     */
    static DoctorListActivity bookPaidConsult(HomePageActivity home) throws Exception {
        DoctorListActivity doctors = openDoctors(home);
        clickInRow(doctors, R.id.rv_doctor_view, 0, R.id.video_layout);
        CreateConsultActivity consult = Journey.next(doctors);
        gatewayAnswers(consult, bookTomorrowWithReport(consult), true);
        return loaded(Journey.next(consult));
    }

    /** Delivers an FCM data message to the app's messaging service, as FCM does. */
    static void push(Map<String, String> data) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("doctors@fcm.example").setData(data).build());
        ShadowLooper.idleMainLooper();
    }

    /** PaymentData's setters are the gateway's own (package-private). */
    private static void set(PaymentData data, String setter, String value) throws Exception {
        Method m = PaymentData.class.getDeclaredMethod(setter, String.class);
        m.setAccessible(true);
        m.invoke(data, value);
    }
}
