package com.cynovio.android.util;

import androidx.annotation.Nullable;

import com.pridalio.android.iap.util.ThreadUtil;

/**
 * A collection of method that may be used to validate the arguments of a method.
 */
public final class Validate {
    private Validate() {
    }

    /**
     * Throws a NullPointerException if the argument Object is null.
     * The message parameter is used as the exception message.
     *
     * @param value   The Object to test against null.
     * @param message A message to the exception.
     */
    public static void notNull(@Nullable Object value, @Nullable Object message) {
        if (value == null) {
            // Concatenating with "" turns a null message into "null" and any other object into its
            // toString().
            throw new NullPointerException(message + "");
        }
    }

    /**
     * Throws an IllegalArgumentException if the string is null
     * or empty ("").
     * The message parameter is used as the exception message.
     *
     * @param value   The object to test against null or empty.
     * @param message A message to the exception.
     */
    public static void notNullOrEmpty(@Nullable String value, @Nullable Object message) {
        // Only the empty string is rejected; whitespace such as " " passes.
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message + "");
        }
    }

    /**
     * Throws an IllegalStateException if called from the main (UI) thread.
     * The message parameter is used as the exception message.
     *
     * @param message the exception message to use when throwing an
     *              IllegalStateException
     */
    public static void runningNotOnUiThread(@Nullable Object message) {
        // Guards work that must not block the main thread.
        if (ThreadUtil.isOnUiThread()) {
            throw new IllegalStateException(message + "");
        }
    }

    /**
     * Throws an IllegalStateException if not called from the main (UI) thread.
     * The message parameter is used as the exception message.
     *
     * @param message the exception message to use when throwing an
     *              IllegalStateException
     */
    public static void runningOnUiThread(@Nullable Object message) {
        // Guards work that must run on the main thread.
        if (!ThreadUtil.isOnUiThread()) {
            throw new IllegalStateException(message + "");
        }
    }

    /**
     * Throws an IllegalStateException if called from the main (UI) thread.
     */
    public static void runningNotOnUiThread() {
        // Uses a fixed default message.
        runningNotOnUiThread("This method should not be called from the UI thread.");
    }

    /**
     * Throws an IllegalStateException if not called from the main (UI) thread.
     */
    public static void runningOnUiThread() {
        // Uses a fixed default message.
        runningOnUiThread("This method should be called from the UI thread");
    }
}
