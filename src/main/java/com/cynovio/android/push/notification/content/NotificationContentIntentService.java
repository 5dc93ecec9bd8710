package com.cynovio.android.push.notification.content;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * 알림 메시지 클릭 이벤트를 처리하는 서비스 입니다.
 */
@Deprecated
public class NotificationContentIntentService extends IntentService {
    private static final String TAG = "NotificationContentIntentService";

    /*
     * - 알림 컨텐츠 클릭 시 NotificationContentIntentService , ProxyNotificationContentActivity 둘 중 하나가 실행 됨.
     */

    /**
     * 생성자
     */
    public NotificationContentIntentService() {
        super("NotificationContentIntentService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The intent is declared nullable here; a null one is dropped before any handler is built.
        if (intent == null) {
            return;
        }

        // This runs on the IntentService worker thread. The application context keeps the handler
        // from holding this service.
        new NotificationContentHandler(getApplicationContext()).handle(intent);
    }
}
