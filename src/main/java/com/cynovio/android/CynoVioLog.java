package com.cynovio.android;

import android.util.Log;

/**
 * Log output of the SDK.
 */
public class CynoVioLog {
    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
