package com.cynovio.android.push.notification.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 알림 메시지에 대한 액션 이벤트를 처리하는 중개자 액티비티 입니다.
 */
public class ProxyNotificationActionActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 알림 액션 인텐트를 처리합니다.
        NotificationActionHandler handler = new NotificationActionHandler(getApplicationContext());
        Intent intent = getIntent();
        // A missing intent only skips handling; finish() below still runs, so this proxy activity
        // never stays open.
        if (intent != null) {
            handler.handle(intent);
        }

        // 앞에서 만들었던, 액션 인텐트 수행을 마지막으로 액티비티는 종료 됨.
        finish();
    }
}
