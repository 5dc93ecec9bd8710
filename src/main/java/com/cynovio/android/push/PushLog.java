/*
 * Passes push error messages straight to Android's Log.e under the caller's tag, with or without a
 * throwable.
 */
package com.cynovio.android.push;

import android.util.Log;

/**
 * Log output of the push SDK.
 */
public class PushLog {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
