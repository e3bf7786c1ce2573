package com.galvivo.utils.utils;

import android.util.Patterns;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text formatting of counts, dates, durations, file sizes and speeds, and e-mail checks.
 */
public class StringUtils {

    /** A count as shown to users: below 10000 as is, above in 万 with one decimal (12345 gives "1.2万"). */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.US, "%.1f万", count / 10000f);
    }

    /** The count in full when exact, else as formatCount(int) shows it. */
    public static String formatCount(int count, boolean exact) {
        return exact ? String.valueOf(count) : formatCount(count);
    }

    /** The date as yyyy-MM-dd. */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** Milliseconds as a clock: mm:ss, or HH:mm:ss from one hour (3725000 gives "01:02:05"). */
    public static String formatDuration(int millis) {
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /** Bytes with a unit of 1024 steps: 512 gives "512B", 1536 gives "1.5KB", 3145728 gives "3.0MB". */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    /** The bytes received in intervalMillis as a speed per second, e.g. "1.5MB/s". */
    public static String formatSpeed(long bytes, long intervalMillis) {
        return formatFileSize(bytes * 1000 / intervalMillis) + "/s";
    }

    /** A speed text from the downloader (e.g. "1.5mb/s") in upper case; "0B/s" before it has one. */
    public static String formatSpeedText(String speedText) {
        return speedText == null ? "0B/s" : speedText.toUpperCase(Locale.US);
    }

    public static boolean isEmail(String text) {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
