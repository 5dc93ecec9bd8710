/*
 * Formats a Date as a UTC timestamp with millisecond precision and a literal Z suffix.
 */
package com.cynovio.android.push.util;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Formats the date as ISO 8601 UTC time, e.g. "2020-01-31T12:00:00.000Z".
     */
    @NonNull
    public static String toStringFromUtcTime(@NonNull Date date) {
        // A new formatter on each call keeps concurrent callers apart, since SimpleDateFormat is
        // not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // Without this the device's zone would be used, yet the output would still end in Z.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
