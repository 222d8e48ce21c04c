package com.peltebex.haloutil.stringutil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text.
 */
public class DateStringUtil {

    private DateStringUtil() {
    }

    /**
     * A time in milliseconds since the epoch as "yyyy-MM-dd HH:mm:ss" in the device's time zone.
     */
    public static String formatTime(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(new Date(timeMillis));
    }
}
