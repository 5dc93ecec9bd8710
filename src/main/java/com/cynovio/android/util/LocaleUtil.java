package com.cynovio.android.util;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Reads the country and language of the default locale.
 */
public class LocaleUtil {
    @NonNull
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    @NonNull
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
