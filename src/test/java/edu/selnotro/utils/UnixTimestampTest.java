/*
 * Checks that the Beijing timestamp equals UTC epoch seconds plus 8 × 3600. Both converters must
 * map seconds back to the same Date.
 */
package edu.selnotro.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class UnixTimestampTest {

    @Test
    public void beijingTimestampIsUtcPlusEightHours() {
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the milliseconds, so dividing by 1000 is exact.
        time.clear();
        time.set(2020, Calendar.JANUARY, 1, 0, 0, 0);
        long utcSeconds = time.getTimeInMillis() / 1000;
        long beijing = UnixTimestamp.getBeijingTimestamp(time);
        assertEquals(utcSeconds + 8 * 3600, beijing);
        assertEquals(time.getTime(), UnixTimestamp.getDateByBeijingTimestamp(beijing));
        assertEquals(new Date(utcSeconds * 1000), UnixTimestamp.getDateByUTCTimestamp(utcSeconds));
    }
}
