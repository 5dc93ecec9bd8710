/*
 * Shows an Android AlertDialog built from a title, a message, optional positive and negative
 * buttons and cancel behavior, always from the context's main thread. Every overload funnels into
 * the nine-argument show, filling in null listeners and button texts or the default "OK" label;
 * the three-argument form makes the dialog cancelable. That method builds the dialog inside a
 * Runnable and either runs it at once or posts it to the main looper, so a caller on another
 * thread returns before the dialog exists.
 */
package com.pridalio.android.iap.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SimpleAlertDialog {

    public static void show(@NonNull Context context, @NonNull String title, @NonNull String message) {
        show(context, title, message, true);
    }

    public static void show(@NonNull Context context, @NonNull String title, @NonNull String message, @Nullable DialogInterface.OnClickListener onPositiveClickListener, boolean isCancelable) {
        show(context, title, message, "OK", onPositiveClickListener, null, null, null, isCancelable);
    }

    public static void show(@NonNull final Context context,
                            final String title,
                            final String message,
                            final String positiveButtonText,
                            final DialogInterface.OnClickListener onPositiveClickListener,
                            final String negativeButtonText,
                            final DialogInterface.OnClickListener onNegativeClickListener,
                            final DialogInterface.OnCancelListener onCancelListener,
                            final boolean isCancelable) {
        // Building and showing are deferred into this Runnable so that both happen on the main
        // thread, where the dialog's window is created.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(positiveButtonText, onPositiveClickListener)
                        .setNegativeButton(negativeButtonText, onNegativeClickListener)
                        .setOnCancelListener(onCancelListener)
                        .setCancelable(isCancelable)
                        .create()
                        .show();
            }
        };

        // A background thread without a looper gets null from myLooper, which also differs from
        // the main looper and so leads to posting.
        if (Looper.myLooper() != context.getMainLooper()) {
            new Handler(context.getMainLooper()).post(run);
        } else {
            run.run();
        }
    }

    public static void show(@NonNull Context context, @NonNull String title, @NonNull String message, @Nullable String positiveButtonText, @Nullable DialogInterface.OnClickListener onPositiveClickListener, @Nullable String negativeButtonText, @Nullable DialogInterface.OnClickListener onNegativeClickListener, boolean isCancelable) {
        show(context, title, message, positiveButtonText, onPositiveClickListener, negativeButtonText, onNegativeClickListener, null, isCancelable);
    }

    public static void show(@NonNull Context context, @NonNull String title, @NonNull String message, @Nullable String positiveButtonText, @Nullable DialogInterface.OnClickListener onPositiveClickListener, boolean isCancelable) {
        show(context, title, message, positiveButtonText, onPositiveClickListener, null, null, null, isCancelable);
    }

    public static void show(@NonNull Context context, @NonNull String title, @NonNull String message, boolean isCancelable) {
        // Passes a null button text and listener to the six-argument overload, which in turn
        // leaves the negative button and the cancel listener null.
        show(context, title, message, null, isCancelable);
    }
}
