/*
 * Converts between dates and second-based timestamps; the Beijing variant shifts the UTC instant
 * by the Asia/Shanghai offsets.
 */
package edu.selnotro.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class UnixTimestamp {

    public static long getBeijinTimestampNow() {
        return getBeijingTimestamp(Calendar.getInstance());
    }

    /**
     * Shifts the instant by Beijing's current timezone and DST offsets and returns it in seconds.
     */
    public static long getBeijingTimestamp(Calendar time) {
        // Offsets are read from a calendar set to the present moment, not to the instant passed
        // in.
        Calendar beijing = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        return (time.getTimeInMillis() + 
               beijing.get(Calendar.ZONE_OFFSET) + 
               beijing.get(Calendar.DST_OFFSET)) / 1000;
    }

    public static Date getDateByBeijingTimestamp(long timestamp) {
        Calendar beijing = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        return new Date(timestamp * 1000 - beijing.get(Calendar.ZONE_OFFSET) +
                                           beijing.get(Calendar.DST_OFFSET));
    }

    /**
     * Plain UTC seconds to a Date, with no offset applied.
     */
    public static Date getDateByUTCTimestamp(long timestamp) {
        return new Date(timestamp * 1000);
    }

}
