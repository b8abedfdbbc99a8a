package com.welrevan.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JHKDateTimeUtils {

    /**
     * Formats in the device's time zone, e.g. "yyyy/MM/dd HH:mm" gives "2024/05/01 13:45".
     */
    public static String timeMillisToDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
