package com.pridalio.android.iap.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Nullable;

/**
 * Receives connectivity changes and hands on the active network, or null when none is active.
 * Reading it needs the ACCESS_NETWORK_STATE permission.
 */
public abstract class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        onReceive(connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null);
    }

    public abstract void onReceive(@Nullable NetworkInfo networkInfo);
}
