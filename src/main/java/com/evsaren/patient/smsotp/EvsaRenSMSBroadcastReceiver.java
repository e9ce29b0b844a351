/*
 * The action, the extras and the status are checked in turn, and any missing one ends the call
 * quietly. Only a SUCCESS status reads the message; TIMEOUT is just logged and other codes are
 * ignored.
 */
package com.evsaren.patient.smsotp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.evsaren.patient.LogActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever broadcast and hands the six-digit OTP of the message to the
 * SmsActivity it was bound to, which confirms it as if typed; once, though the activity may have
 * registered it more than once.
 */
public class EvsaRenSMSBroadcastReceiver extends BroadcastReceiver {

    private static String TAG = "EvsaRenSMSBroadcastReceiver";
    /**
     * Matches the first run of exactly six digits standing alone: "Code 123456 is valid" gives
     * 123456, while "1234567" or "abc123456" give no match.
     */
    private static final Pattern OTP_PATTERN = Pattern.compile("\\b(\\d{6})\\b");
    private SmsActivity smsActivity;
    /**
     * The last OTP handed on: the same code arriving again is dropped, and a different one is
     * handed on. It is set only when an activity is bound, so a message that arrives before
     * initOTPListener is not marked as handed.
     */
    private String handedOtp;

    public void initOTPListener(SmsActivity smsActivity) {
        this.smsActivity = smsActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                LogActivity.log(TAG, "Sms received");
                Matcher matcher = OTP_PATTERN.matcher(message == null ? "" : message);
                if (matcher.find() && smsActivity != null && !matcher.group(1).equals(handedOtp)) {
                    handedOtp = matcher.group(1);
                    smsActivity.confirmOtpAutoRead(handedOtp);
                }
                break;
            case CommonStatusCodes.TIMEOUT:
                LogActivity.log(TAG, "Sms retriever timed out");
                break;
        }
    }
}
