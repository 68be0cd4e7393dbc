package com.belvonix.lorlavex.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** The time as "yyyy-MM-dd HH:mm"; text that parse cannot read is returned unchanged ("" for null). */
    public static String formatDate(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
    }

    /**
     * Reads epoch seconds (up to 10 digits) or milliseconds, or "yyyy-MM-dd HH:mm:ss",
     * "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null for anything else.
     */
    public static Date parse(String time) {
        if (time == null || time.trim().isEmpty()) {
            return null;
        }
        time = time.trim();
        if (time.matches("[0-9]+")) {
            long value = Long.parseLong(time);
            return new Date(time.length() <= 10 ? value * 1000 : value);
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(time);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /** True once the given time has come; false for null. */
    public static boolean isDownloadTime(Date time) {
        return time != null && !new Date().before(time);
    }
}
