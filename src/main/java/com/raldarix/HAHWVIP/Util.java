package com.raldarix.HAHWVIP;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.cynovio.android.telephony.TelephonyInfo;

/**
 * Device and app facts that the game asks for.
 */
public class Util {
    /**
     * Returns the telephony device id. Without READ_PHONE_STATE, from API 29 on, or on a device
     * without one, it returns ANDROID_ID instead.
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            deviceId = TelephonyInfo.getDeviceId(context);
        } catch (SecurityException e) {
            // falls back below
        }
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * Returns the versionName of this app, or null if the package cannot be found.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
