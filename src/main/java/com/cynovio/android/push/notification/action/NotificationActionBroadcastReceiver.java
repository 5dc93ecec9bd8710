package com.cynovio.android.push.notification.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 알림 메시지에 대한 액션을 처리하기 위한 이벤트를 처리합니다.
 */
public class NotificationActionBroadcastReceiver extends BroadcastReceiver {
    /**
     * A new handler is built for each broadcast, so no state carries over between received action
     * intents.
     */
    @Override
    public void onReceive(@NonNull Context context, @Nullable Intent intent) {
        // 알림 액션 인텐트를 처리합니다.
        new NotificationActionHandler(context).handle(intent);
    }
}
