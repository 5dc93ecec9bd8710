package com.cynovio.android.push.notification.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 알림 메시지 클릭 이벤트를 처리하는 중개자 액티비티 입니다.
 */
public class ProxyNotificationContentActivity extends Activity {
    /*
     * - 알림 컨텐츠 클릭 시 NotificationContentIntentService , ProxyNotificationContentActivity 둘 중 하나가 실행 됨.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotificationContentHandler handler = new NotificationContentHandler(getApplicationContext());
        Intent intent = getIntent();
        if (intent != null) {
            handler.handle(intent);
        }

        finish();
    }
}
