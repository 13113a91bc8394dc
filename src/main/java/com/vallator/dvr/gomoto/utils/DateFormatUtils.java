package com.vallator.dvr.gomoto.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期显示格式. Both take a "yyyy-MM-dd HH:mm:ss" time; text in another form is returned as it is.
 */
public class DateFormatUtils {
    private static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The time of day of a media item, e.g. "2020-05-01 08:30:15" gives "08:30:15"; the list's
     * date rows show the day.
     */
    public static String formatDate(String time) {
        return reformat(time, "HH:mm:ss");
    }

    /**
     * A praise time without seconds, e.g. "2020-05-01 08:30:15" gives "2020-05-01 08:30".
     */
    public static String formatTime(String time) {
        return reformat(time, "yyyy-MM-dd HH:mm");
    }

    private static String reformat(String time, String pattern) {
        if (time == null) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault())
                    .format(new SimpleDateFormat(FULL_PATTERN, Locale.getDefault()).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
