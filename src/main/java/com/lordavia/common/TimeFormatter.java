/*
 * Static helpers that turn a millisecond count into clock-style text and a byte count into a size
 * with a binary unit. Each method stands alone, with no shared state and no required call order.
 */
package com.lordavia.common;

import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.Locale;

public class TimeFormatter {
    public static String formatMillisClock(long millis) {

        // The fraction is the last three digits of the input, zero-padded, so 1234 gives "234" and
        // 5 gives "005".
        String ms = String.format(Locale.US, "%03d", (int) (millis % 1000));
        if (millis < 1000) {
            return "00:00." + ms;
        }
        Long s = millis / 1000;
        if (s < 60) {
            if (s < 10) {
                return "00:0" + s.intValue() + "." + ms;
            } else {
                return "00:" + s.intValue() + "." + ms;
            }
        } else if (s < 3600) {
            int m = (int) (s / 60);
            int es = (int) (s % 60);
            return (m < 10 ? "0" + m : "" + m) + ":" + (es < 10 ? "0" + es : "" + es) + "." + ms;
        } else {
            // Hours are not wrapped at 24: 90061000 -> "25:01:01.000".
            int h = (int) (s / 3600);
            // Minutes are taken from the remainder after whole hours, so 3723000 ms gives h=1,
            // m=2, es=3, which prints "01:02:03.000".
            int m = (int) (s % 3600 / 60);
            int es = (int) (s % 60);
            return (h < 10 ? "0" + h : "" + h) + ":" + (m < 10 ? "0" + m : "" + m) + ":" + (es < 10 ? "0" + es : "" + es) + "." + ms;
        }
    }

    /**
     * Same layout as the method above, but milliseconds are dropped by integer division, so 61999
     * prints "01:01".
     */
    public static String formatSecondsClock(long millis) {
        Long s = millis / 1000;
        if (s < 60) {
            if (s < 10) {
                return "00:0" + s.intValue();
            } else {
                return "00:" + s.intValue();
            }
        } else if (s < 3600) {
            int m = (int) (s / 60);
            int es = (int) (s % 60);
            return (m < 10 ? "0" + m : "" + m) + ":" + (es < 10 ? "0" + es : "" + es);
        } else {
            int h = (int) (s / 3600);
            int m = (int) (s % 3600 / 60);
            int es = (int) (s % 60);
            return (h < 10 ? "0" + h : "" + h) + ":" + (m < 10 ? "0" + m : "" + m) + ":" + (es < 10 ? "0" + es : "" + es);
        }
    }

    /*** 格式化时长 */
    public static final String formatDurationOrDash(long duration, String unit) {
        // Below one second, the value is shown as seconds with two decimals plus the unit, so 250
        // gives "0.25" + unit. This is the only branch that appends the unit.
        if (duration > 0 && duration < 1000) {
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format((double) duration / 1000) + unit;
        }

        long newDuration = duration / 1000;
        // Only zero or negative durations reach here, because positive values under 1000 returned
        // above.
        if (newDuration <= 0) {
            return "--:--";
        }
        int seconds = (int) newDuration;
        int minutes = (seconds / 60) % 60;
        int hours = seconds / 3600;
        seconds %= 60;

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.setLength(0);
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        String result;
        // Hours are not zero-padded (3725000 gives "1:02:05"), while shorter durations print as
        // "MM:SS".
        if (hours > 0) {
            result = formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            result = formatter.format("%02d:%02d", minutes, seconds).toString();
        }
        formatter.close();
        return result;
    }

    public static String formatFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{ "B", "KB", "MB", "GB", "TB" };
        // This is the floor of log base 1024, so 1536 bytes gives group 1 and prints "1.5 KB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
