/*
 * Stores and reads string values in one app-private SharedPreferences file, which each call looks
 * up again by name.
 */
package com.nhncorp.nelo2.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class PreferenceUtil {
    private static final String PREFERENCE_DATA_FILE_NAME = "logncrash_preference_data";

    private static SharedPreferences getSharedPreferences(@NonNull Context context) {
        return context.getSharedPreferences(PREFERENCE_DATA_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringFromPreference(@NonNull Context context, @NonNull String key) {
        // Returns null when the key has never been stored.
        return getSharedPreferences(context).getString(key, null);
    }

    public static void putStringToPreference(@NonNull Context context, @NonNull String key, @NonNull String value) {
        final SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call sees the new value.
        editor.apply();
    }
}
