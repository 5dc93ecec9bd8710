/*
 * Static wrapper around android.util.Log that drops every message while logging is disabled, which
 * is the default. When it is enabled, each message is prefixed with the calling method, file and
 * line. Every public d, i and e method funnels into printLog. The tag and the enabled flag are
 * static, so they are shared by the whole process.
 */
package com.milevo.mobill.util;

import android.util.Log;

import java.util.Locale;

/**
 * DebugLog 유틸리티
 */
public class DebugLog {
    /**
     * Public and mutable, so the tag can be changed through setTag or by writing the field
     * directly; the change applies to all later messages.
     */
    public static String sTagName = "DebugLog";
    /**
     * Stays false until enableLog is called; InAppPurchaseImpl.setDebugMode switches it on and
     * off.
     */
    private static boolean sEnabled = false;

    DebugLog() {
        // Do not instantiate
    }

    public static void d(String str) {
        printLog(Log.DEBUG, str, null);
    }

    public static void d(String format, Object... args) {
        // String.format runs before printLog checks sEnabled, so a malformed format throws even
        // while logging is disabled.
        printLog(Log.DEBUG, String.format(format, args), null);
    }

    public static void disableLog() {
        sEnabled = false;
    }

    public static void e(Throwable tr) {
        // The throwable's message, which may be null, becomes the log text, and the full stack
        // trace is appended by printLog.
        printLog(Log.ERROR, tr.getMessage(), tr);
    }

    public static void e(Throwable tr, String format, Object... args) {
        printLog(Log.ERROR, String.format(format, args), tr);
    }

    public static void enableLog() {
        sEnabled = true;
    }

    public static void i(String str) {
        printLog(Log.INFO, str, null);
    }

    public static void i(String format, Object... args) {
        printLog(Log.INFO, String.format(format, args), null);
    }

    public static boolean isEnable() {
        return sEnabled;
    }

    public static void printLog(int priority, String message, Throwable tr) {
        if (!sEnabled) {
            return;
        }

        // The fixed index only points at the right frame when printLog is reached through exactly
        // one public wrapper; a direct call to printLog reports its caller's caller instead.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        if (stackTrace != null) {
            // Index 4 is the caller of the public log method
            try {
                if (tr != null) {
                    message = String.format(Locale.getDefault(), "%s(%s:%d)::%s::stackTrace:%s",
                            stackTrace[4].getMethodName(), stackTrace[4].getFileName(), stackTrace[4].getLineNumber(),
                            message,
                            Log.getStackTraceString(tr));
                } else {
                    message = String.format(Locale.getDefault(), "%s(%s:%d)::%s", stackTrace[4].getMethodName(),
                            stackTrace[4].getFileName(), stackTrace[4].getLineNumber(), message);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                // When the stack has fewer than five frames, the original message is replaced by
                // the exception text and is lost.
                message = e.toString();
            }
        }

        // The priority passed in is the Log level, so d, i and e map to DEBUG, INFO and ERROR.
        Log.println(priority, sTagName, message);
    }

    public static void setTag(String tag) {
        DebugLog.sTagName = tag;
    }
}
