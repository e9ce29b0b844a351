package com.evsaren.patient.DateUtils;

import java.text.ParseException;

public class DateTimeUtils {

    /**
     * The device clock may differ from the server's time by this much at most.
     */
    private static final long ALLOWED_DIFFERENCE = 5 * 60 * 1000L;

    /**
     * True when the server's current time ("yyyy-MM-dd HH:mm:ss", in the device's time zone) agrees
     * with the device clock, so slots and call times worked out on the device hold.
     */
    public static boolean compareWithServerDate(String serverDate) {
        try {
            long difference = System.currentTimeMillis() - DateTimeFormat.parse(serverDate, "yyyy-MM-dd HH:mm:ss").getTime();
            return Math.abs(difference) <= ALLOWED_DIFFERENCE;
        } catch (ParseException e) {
            return false;
        }
    }
}
