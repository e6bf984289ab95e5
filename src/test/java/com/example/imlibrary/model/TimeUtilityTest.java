/*
 * Tests of TimeUtility. It checks that displayTime calls a moment a day earlier "yesterday" in the
 * local zone, and that date strings are reformatted and parsed field by field. The default time
 * zone is changed in one test and put back after each one.
 */
package com.example.imlibrary.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class TimeUtilityTest {
    /**
     * Saved so that tearDown can restore the JVM-wide default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** West of UTC by half the time since UTC midnight: the local date is today's UTC date. */
    @Test
    public void displayTimeCountsLocalDays() {
        long now = System.currentTimeMillis();
        // The offset is minus half of the ms since UTC midnight, so local time sits between UTC
        // midnight and now on the same date. At 10:00 UTC, for example, the offset is -5 h and
        // local time is 05:00.
        TimeZone.setDefault(new SimpleTimeZone((int) -(now % (24 * 3600 * 1000) / 2), "west"));
        // displayTime takes seconds; exactly one day back should start with "昨天 " (yesterday).
        String yesterday = TimeUtility.displayTime(now / 1000 - 24 * 3600);
        assertTrue(yesterday, yesterday.startsWith("昨天 "));
    }

    @Test
    public void dateStringsKeepTheirFields() {
        assertEquals("2008-06-03 11:05:30", TimeUtility.getNormalTime("2008/06/03 11:05:30"));
        // The string is read in the default zone, the same one the GregorianCalendar uses.
        assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 17, 12, 30).getTimeInMillis(),
                TimeUtility.getStringToDate("2026/12/17 12:30"));
    }
}
