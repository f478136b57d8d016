/*
 * Converts millisecond counts and date-time strings into display strings, and parses strings into
 * Date or epoch millis. Each parse method builds a fresh SimpleDateFormat per call and logs a
 * ParseException instead of throwing it. What a failed parse returns differs by method: null, 0 or
 * a null Date. Output patterns use the default locale and all formatting uses the default time
 * zone.
 */
package com.lordavia.commonui.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {
    /**
     * Splits ms into hours, minutes, seconds and leftover millis by subtracting each unit once it
     * has been taken, and hours are not capped at 24. Example: 3723004 ms gives 1 h; the remaining
     * 123004 gives 2 min; the remaining 3004 gives 3 s and 4 ms, so the result is "01:02:03:004".
     */
    public static String formatDuration(long ms) {
        long hours = TimeUnit.MILLISECONDS.toHours(ms);
        ms -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(ms);
        ms -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(ms);
        ms -= TimeUnit.SECONDS.toMillis(seconds);
        return String.format("%02d:%02d:%02d:%03d", hours, minutes, seconds, ms);
    }

    /**
     * Returns an empty string for null or empty input but null when the text does not match the
     * pattern. The parsed instant is formatted in the device's default time zone, so the day can
     * differ from the day written in the input when the two offsets differ.
     */
    public static String parseZonedDateToDay(String zonedDate) {
        if (TextUtils.isEmpty(zonedDate)) return "";

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
        Date date = null;
        try {
            date = fmt.parse(zonedDate);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        SimpleDateFormat fmtDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return date != null ? fmtDay.format(date) : null;
    }

    /**
     * The pattern has no millis and no offset, so the text is read as local time in the default
     * time zone. Returns null when parsing fails.
     */
    public static Date parseDateTime(String zonedDate) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = fmt.parse(zonedDate);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return date;
    }

    public static long parseZonedDateToMillis(String zonedDate) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
        Date date = null;
        try {
            date = fmt.parse(zonedDate);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        // A failed parse yields 0, which callers cannot tell apart from the epoch itself.
        return date == null ? 0 : date.getTime();
    }

    /**
     * Gives the same empty-string and null results as parseZonedDateToDay, but for text without
     * millis or offset. Input and output both use the default zone, so the day is not shifted.
     */
    public static String parseDateToDay(String zonedDate) {
        if (TextUtils.isEmpty(zonedDate)) return "";
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = fmt.parse(zonedDate);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        SimpleDateFormat fmtDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return date != null ? fmtDay.format(date) : null;
    }

    /**
     * There is no empty check here, so empty text simply fails to parse and yields null. The
     * result is in the default zone, keeps seconds and drops the millis.
     */
    public static String parseZonedDateToDateTime(String zonedDate) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
        Date date = null;
        try {
            date = fmt.parse(zonedDate);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        SimpleDateFormat fmtDay = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return date != null ? fmtDay.format(date) : null;
    }

    public static String formatDay(Date date) {
        SimpleDateFormat fmtDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return fmtDay.format(date);
    }

    /**
     * Seconds are ms / 1000, so partial seconds are dropped. Under a minute the result is "00:ss"
     * (5000 gives "00:05"). Under an hour it is "mm:ss" (65000 gives 65 s, that is 1 min 5 s,
     * "01:05"). Otherwise it is "hh:mm:ss" (3725000 gives 3725 s, "01:02:05"), and hours grow past
     * two digits as needed.
     */
    public static String formatElapsedTime(final long ms) {
        String secondText;
        String minuteText;
        String hourText;
        Long seconds = ms / 1000;
        if (seconds < 60) {
            if (seconds < 10) {
                return "00:0" + seconds.intValue();
            } else {
                return "00:" + seconds.intValue();
            }
        } else if (seconds < 60 * 60){
            int minute = (int)(seconds / 60);
            minuteText = minute < 10 ? "0" + minute : "" + minute;
            int second = (int)(seconds % 60);
            secondText = second < 10 ? "0" + second : "" + second;
            return minuteText + ":" + secondText;
        }else {
            int hour = (int)(seconds / (60*60));
            hourText = hour < 10 ? "0" + hour : "" + hour;
            // Minutes come only from the seconds left after whole hours, which keeps them in
            // 0..59.
            int minute = (int) ((seconds % (60*60))/60 );
            minuteText = minute < 10 ? "0" + minute : "" + minute;
            int second = (int)(seconds % 60);
            secondText = second < 10 ? "0" + second : "" + second;
            return hourText + ":" + minuteText + ":" + secondText;
        }

    }
}
