/*
 * Static switch that gates debug output to the Android log. d and e print only while debug mode is
 * on, and IapLogger.setDebugMode sets it.
 */
package com.pridalio.android.iap.logger;

import android.util.Log;

public class LoggerDebug {

    /**
     * Starts false, so nothing prints until setDebugMode(true).
     */
    private static boolean mIsDebugMode;

    public static void d(String tag, String log) {
        if (mIsDebugMode) {
            Log.d(tag, log);
        }
    }

    public static void e(String tag, String log) {
        if (mIsDebugMode) {
            Log.e(tag, log);
        }
    }

    public static boolean getDebugMode() {
        return mIsDebugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        mIsDebugMode = debugMode;
    }

}
