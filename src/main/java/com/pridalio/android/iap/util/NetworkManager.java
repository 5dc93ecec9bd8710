/*
 * Subscribes a NetworkReceiver to connectivity-change broadcasts on the given context; the caller
 * must later unregister it through that same context.
 */
package com.pridalio.android.iap.util;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

public final class NetworkManager {

    private NetworkManager() {
    }

    public static void registerReceiver(@NonNull Context context, @NonNull NetworkReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
