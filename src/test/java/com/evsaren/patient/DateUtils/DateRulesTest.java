/*
 * Checks three date rules against the device clock under Robolectric: age from a birth date, the
 * thirty-minute window around a consult, and whether the device clock agrees with a server time.
 * Every input is built from the current time plus an offset, so the assertions hold on any day the
 * test runs. Formatting uses Locale.US so that digits and patterns do not change with the default
 * locale.
 */
package com.evsaren.patient.DateUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DateRulesTest {

    private static String format(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    /**
     * For example, now(Calendar.MINUTE, -25) is a Calendar set twenty-five minutes in the past.
     */
    private static Calendar now(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return calendar;
    }

    @Test
    public void ageCountsOnlyBirthdaysReached() {
        Calendar birthdayToday = now(Calendar.YEAR, -30);
        // The birthday falls today, so it counts as reached and the age is 30, with a time part
        // appended to the date.
        assertEquals("30", DateTimeFormat.getAgebyDob(format(birthdayToday, "yyyy-MM-dd") + " 00:00:00"));

        Calendar birthdayTomorrow = now(Calendar.YEAR, -30);
        birthdayTomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The same date moved one day later puts the thirtieth birthday tomorrow, so the age is
        // still 29.
        assertEquals("29", DateTimeFormat.getAgebyDob(format(birthdayTomorrow, "yyyy-MM-dd")));

        // the birth date the sign-in stores, month-day-year, as the booking screen reads it
        assertEquals("30", DateTimeFormat.getAgebyDob(DateTimeFormat.setTime(format(birthdayToday, "M-d-yyyy"))));
        // Input that cannot be read gives an empty string, not an exception.
        assertEquals("", DateTimeFormat.getAgebyDob("not a date"));
    }

    @Test
    public void chatOpensOnlyWithinThirtyMinutesOfTheConsult() {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        // Twenty-five minutes on either side falls inside the window and thirty-five falls
        // outside, so the limit lies between them; null gives false.
        assertTrue(DateTimeFormat.checkTimeConditionBeforrAndAfter30Min(format(now(Calendar.MINUTE, 25), pattern)));
        assertTrue(DateTimeFormat.checkTimeConditionBeforrAndAfter30Min(format(now(Calendar.MINUTE, -25), pattern)));
        assertFalse(DateTimeFormat.checkTimeConditionBeforrAndAfter30Min(format(now(Calendar.MINUTE, 35), pattern)));
        assertFalse(DateTimeFormat.checkTimeConditionBeforrAndAfter30Min(format(now(Calendar.MINUTE, -35), pattern)));
        assertFalse(DateTimeFormat.checkTimeConditionBeforrAndAfter30Min(null));
    }

    @Test
    public void deviceClockMustAgreeWithTheServer() {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        // A difference of zero or two minutes passes, while an hour ahead or a day behind fails,
        // as does an empty string.
        assertTrue(DateTimeUtils.compareWithServerDate(format(now(Calendar.SECOND, 0), pattern)));
        assertTrue(DateTimeUtils.compareWithServerDate(format(now(Calendar.MINUTE, -2), pattern)));
        assertFalse(DateTimeUtils.compareWithServerDate(format(now(Calendar.HOUR_OF_DAY, 1), pattern)));
        assertFalse(DateTimeUtils.compareWithServerDate(format(now(Calendar.DAY_OF_MONTH, -1), pattern)));
        assertFalse(DateTimeUtils.compareWithServerDate(""));
    }
}
