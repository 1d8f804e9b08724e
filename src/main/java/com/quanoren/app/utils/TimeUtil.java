package com.quanoren.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * A duration in seconds as "mm:ss" under an hour and "hh:mm:ss" from an hour on; negative
     * counts as 0.
     */
    public static String getTimeFormat(long seconds) {
        long s = Math.max(seconds, 0);
        if (s < 3600) {
            return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * The current time in milliseconds, as text for URLs.
     */
    public static String timeMillis() {
        return String.valueOf(System.currentTimeMillis());
    }
}
