package com.nhncorp.nelo2.android.util;

import android.util.Log;

/**
 * Log output of the Nelo2 classes.
 */
public class DLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
