package com.cynovio.android.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

/**
 * Device information provider.
 *
 */
public final class DeviceInfo {
    private static final String OS_NAME = "Android";

    private DeviceInfo() {
    }

    /**
     * Returns android ID.
     *
     * @param context Current context
     * @return Android ID
     */
    public static String getAndroidId(@NonNull Context context) {
        // This can be null, and null is returned in more cases than that.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The id is returned only when the API level is above 8 and it is non-null and differs
        // from both listed constants. Every other case yields null, so callers must handle null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && androidId != null
                && !"0000000000000000".equals(androidId) && !"9774d56d682e549c".equals(androidId)) {
            return androidId;
        }

        return null;
    }

    /**
     * Returns device manufacturer.
     *
     * @return Device manufacturer
     */
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Returns device model.
     *
     * @return Device model
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Returns display metrics.
     *
     * @param context Current context
     * @return {@link android.util.DisplayMetrics}
     */
    public static DisplayMetrics getDisplayMetrics(@NonNull Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Returns OS version.
     *
     * @return OS version
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns Android OS name.
     *
     * @return Android OS name
     */
    public static String getOsName() {
        return OS_NAME;
    }
}
