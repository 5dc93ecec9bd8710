/*
 * Checks for the main thread by comparing loopers, asserting on it with IllegalStateException or
 * running a task there.
 */
package com.pridalio.android.iap.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class ThreadUtil {

    public static void assertNotOnUiThread() {
        if (isOnUiThread()) {
            throw new IllegalStateException("Expected not to run on UI thread!");
        }
    }

    public static void assertOnUiThread() {
        if (!isOnUiThread()) {
            throw new IllegalStateException("Expected to run on UI thread!");
        }
    }

    public static boolean isOnUiThread() {
        return Looper.getMainLooper().equals(Looper.myLooper());
    }

    public static void runOnUiThread(@NonNull Runnable task) {
        if (!isOnUiThread()) {
            // Posting makes the call return before the task runs; on the main thread the task runs
            // synchronously instead.
            new Handler(Looper.getMainLooper()).post(task);
        } else {
            task.run();
        }
    }
}
