package com.evsaren.patient.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the server's dates ("yyyy-MM-dd", or "yyyy-MM-dd HH:mm:ss") into the texts the screens
 * show. A value that does not parse comes back unchanged.
 */
public class DateTimeFormat {

    private static final String SERVER_DATE = "yyyy-MM-dd";
    private static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm";

    /**
     * Reads the pattern from the start of the value, so a trailing time or seconds are ignored.
     */
    static Date parse(String value, String pattern) throws ParseException {
        if (value == null) {
            throw new ParseException("No date", 0);
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        return format.parse(value.trim());
    }

    private static String convert(String value, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.US).format(parse(value, fromPattern));
        } catch (ParseException e) {
            return value;
        }
    }

    // "2024-03-05" -> "05 Mar 2024"
    public static String formatdate(String date) {
        return convert(date, SERVER_DATE, "dd MMM yyyy");
    }

    // "2024-03-05 10:15:00" -> "05/03/2024"
    public static String formatinDDMMYYFormat(String date) {
        return convert(date, SERVER_DATE, "dd/MM/yyyy");
    }

    // "14:05:00" -> "02:05 PM"
    public static String getMilitaryToAMPM(String time) {
        return convert(time, "HH:mm", "hh:mm a");
    }

    // The stored birth date "7-5-1990" (month-day-year) -> "1990-07-05"
    public static String setTime(String dob) {
        return convert(dob, "M-d-yyyy", SERVER_DATE);
    }

    // Order time on the transaction list: "2024-03-05 14:05:00" -> "05/03/2024, 02:05 PM"
    public static String setTimeFormat1(String dateTime) {
        return convert(dateTime, SERVER_DATE_TIME, "dd/MM/yyyy, hh:mm a");
    }

    // Consult time: "2024-03-05 14:05:00" -> "05 Mar 2024, 02:05 PM"
    public static String setTimeFormat2(String dateTime) {
        return convert(dateTime, SERVER_DATE_TIME, "dd MMM yyyy, hh:mm a");
    }

    // A queued consult has no time yet: "2024-03-05 14:05:00" -> "05 Mar 2024"
    public static String setTimeFormat2excludetime(String dateTime) {
        return formatdate(dateTime);
    }

    /**
     * Whole years from the birth date ("yyyy-MM-dd") to today; a birthday later this year does not
     * count yet. An unreadable date gives "".
     */
    public static String getAgebyDob(String dob) {
        try {
            Calendar birth = Calendar.getInstance();
            birth.setTime(parse(dob, SERVER_DATE));
            Calendar today = Calendar.getInstance();
            int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                    || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                    && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return String.valueOf(age);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * True from 30 minutes before the consult time ("yyyy-MM-dd HH:mm:ss") to 30 minutes after it.
     */
    public static boolean checkTimeConditionBeforrAndAfter30Min(String consultDate) {
        try {
            long difference = System.currentTimeMillis() - parse(consultDate, SERVER_DATE_TIME).getTime();
            return Math.abs(difference) <= 30 * 60 * 1000L;
        } catch (ParseException e) {
            return false;
        }
    }
}
