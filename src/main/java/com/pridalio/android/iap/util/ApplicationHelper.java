/*
 * Reads app and device facts: the app's display label and package name from the context, the SIM
 * country code through TelephonyInfo, and the default locale's language.
 */
package com.pridalio.android.iap.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cynovio.android.telephony.TelephonyInfo;

import java.util.Locale;

public final class ApplicationHelper {

    private ApplicationHelper() {
    }

    public static String getLabel(@NonNull Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName(@NonNull Context context) {
        return context.getPackageName();
    }

    /**
     * Null when the device has no telephony service.
     */
    public static String getSimCountryCode(@NonNull Context context) {
        return TelephonyInfo.getSimCountryIso(context);
    }

    /**
     * Only the language part of the locale is returned, for example en for en_US, with no region.
     */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }
}
