/*
 * Exercises OTP sign-in through SmsActivity against a local backend that records the code and the
 * SMS it sends. A correct code, typed into the six boxes or delivered by an SMS Retriever
 * broadcast, leads to RegisterActivity. Typing it also stores the number, tokens, storage bucket
 * and acceptance of the terms. A wrong code clears the boxes and stores nothing, and the checks on
 * the number and the terms box must stop the request before any SMS goes out.
 */
package com.evsaren.patient.smsotp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.register.RegisterActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Sign-in by the OTP the server texts: typed into the six boxes or read by the SMS Retriever, then the
 * tokens stored and registration next; and the checks before and after the request.
 */
@RunWith(RobolectricTestRunner.class)
public class OtpSignInTest {

    private static final String PHONE = "9123456780";

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void typedOtpSignsInAndOpensRegistration() {
        SmsActivity sms = Journey.next(Journey.start());

        // Journey.requestAndEnterOtp requests the code, types it in and returns the registration
        // screen it leads to.
        RegisterActivity register = Journey.requestAndEnterOtp(sms, PHONE);

        PrefManager prefs = new PrefManager(register);
        assertEquals(PHONE, prefs.getMobileNumber());
        assertNotNull(prefs.getAccessToken());
        assertNotNull(prefs.getEvsarenToken());
        assertEquals("evsaren-rx", prefs.getAwsCredentials().getAwsBucket());
        // Acceptance of the terms is stored as "Yes" in the EvsaRen preferences file.
        assertEquals("Yes", register.getSharedPreferences("EvsaRen", 0).getString("terms_and_conditions", null));
        assertTrue(sms.isFinishing());
    }

    @Test
    public void otpReadFromTheSmsIsConfirmed() {
        SmsActivity sms = Journey.next(Journey.start());
        Journey.requestOtp(sms, PHONE);
        // The SMS body must exist on the server before it can be fed back as the retrieved
        // message.
        Journey.waitUntil(() -> !BackendServer.sms(PHONE).isEmpty());
        Journey.controller(sms).pause().stop();   // the user looks away while the SMS comes
        // The broadcast is sent only after the screen has been stopped and restarted, so it must
        // still be received after that.
        Journey.controller(sms).restart().resume();

        // Builds the broadcast the SMS Retriever sends: a success status and the full SMS text the
        // backend recorded.
        Intent retrieved = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, BackendServer.sms(PHONE).get(0));
        RuntimeEnvironment.getApplication().sendBroadcast(retrieved);
        Journey.waitUntil(() -> Journey.latestDialogText().contains("OTP verified successfully"));
        Journey.clickDialogConfirm();

        assertEquals(RegisterActivity.class, Journey.next(sms).getClass());
    }

    @Test
    public void wrongOtpIsRefusedAndTheBoxesCleared() {
        SmsActivity sms = Journey.next(Journey.start());
        Journey.requestOtp(sms, PHONE);
        Journey.waitUntil(() -> BackendServer.otp(PHONE) != null);
        String otp = BackendServer.otp(PHONE);

        // Only the first digit changes, raised by one modulo ten, so 482913 becomes 582913 and a
        // leading 9 wraps to 0. The code keeps its form but is surely wrong.
        Journey.enterOtp(sms, (char) ('0' + (otp.charAt(0) - '0' + 1) % 10) + otp.substring(1));
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Invalid OTP"));
        Journey.clickDialogConfirm();

        // The first and last of the six boxes are checked, and both are empty after the refusal.
        assertEquals("", ((TextView) sms.findViewById(R.id.edtOtp1)).getText().toString());
        assertEquals("", ((TextView) sms.findViewById(R.id.edtOtp6)).getText().toString());
        assertNull(new PrefManager(sms).getAccessToken());
        assertNull(shadowOf(sms).peekNextStartedActivity());
        assertFalse(sms.isFinishing());
    }

    @Test
    public void invalidNumberOrUntickedTermsSendNoRequest() {
        SmsActivity sms = Journey.next(Journey.start());

        Journey.type(sms, R.id.inputMobile, PHONE);
        // The terms box is not ticked, so the request is refused first.
        Journey.click(sms, R.id.btn_request_sms);
        assertTrue(Journey.dialogTexts().contains("Please accept terms and conditions!"));
        Journey.clickDialogConfirm();

        // A leading zero and a five-digit number are each refused with their own message.
        Journey.requestOtp(sms, "0123456789");
        assertTrue(Journey.dialogTexts().contains("Mobile Number Can not start with zero"));
        Journey.clickDialogConfirm();

        Journey.requestOtp(sms, "98765");
        assertTrue(Journey.dialogTexts().contains("Please enter valid mobile number."));
        Journey.clickDialogConfirm();

        // No number, valid or not, received an SMS, so every refusal happened before a request was
        // made.
        for (String phone : List.of(PHONE, "0123456789", "98765")) assertTrue(BackendServer.sms(phone).isEmpty());
    }
}
