/*
 * Reads the application's manifest meta-data through the package manager; a failed lookup is
 * logged and becomes null, and an application without meta-data entries gives null as well.
 */
package com.milevo.mobill.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ApplicationUtils {
    private ApplicationUtils() {
    }

    /**
     * The application's manifest meta-data, or null when it has none.
     */
    public static Bundle getAndroidManifestMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.e(e);
            return null;
        }
    }
}
