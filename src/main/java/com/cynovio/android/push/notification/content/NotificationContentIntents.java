package com.cynovio.android.push.notification.content;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.push.message.CynoVioPushMessage;
import com.cynovio.android.util.TextUtil;

import notificationintent.NotificationIntentHelper;

/**
 * 알림 메시지 클릭 이벤트를 처리하기 위한 PendingIntent를 생성합니다.
 */
public class NotificationContentIntents {
    /**
     * 주어진 알림 메시지의 알림 클릭 이벤트를 처리하기 위한 PendingIntent를 생성합니다.
     *
     * @param context Context
     * @param message 알림 메시지
     * @return PendingIntent
     */
    @Nullable
    public static PendingIntent createContentIntent(@NonNull Context context, @NonNull CynoVioPushMessage message) {
        /*
         * 컨텐츠 클릭 인텐트를 생성합니다.
         * 이벤트 전송 : Intent.FLAG_ACTIVITY_CLEAR_TOP (현재 TASK에서 열려져 있는 액티비티가 있으면 초기화, 없으면 앱 구동)
         */
        Intent intent = createClickActionIntent(context, message);
        // Neither a click-action nor a launch intent could be built, so the caller gets null and
        // the notification has no content intent.
        if (intent == null) {
            return null;
        }

        // CLEAR_TOP brings an existing instance of the target activity forward and closes those
        // above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return createContentIntent(context, message, intent);
    }

    @Nullable
    private static Intent createClickActionIntent(@NonNull Context context, @NonNull CynoVioPushMessage message) {
        // A non-empty click action takes priority; otherwise the app's launch intent is used.
        String clickAction = message.getClickAction();
        if (!TextUtil.isEmpty(clickAction)) {
            // 클릭 액션 값으로 실행할 인텐트를 생성합니다.
            return NotificationIntentHelper.createActionIntent(clickAction);
        }
        // 클릭 액션이 없을 경우, 기본 인텐트를 생성합니다.
        return NotificationIntentHelper.createLaunchIntent(context);
    }

    /**
     * 주어진 알림 메시지의 알림 클릭 이벤트를 처리하기 위한 PendingIntent를 생성합니다.
     *
     * @param context Context
     * @param message 알림 메시지
     * @param intent  알림 클릭 시 실행할 액션 Intent
     * @return PendingIntent
     */
    @NonNull
    public static PendingIntent createContentIntent(@NonNull Context context, @NonNull CynoVioPushMessage message, @NonNull Intent intent) {
        // 액션 인텐트를 PendingIntent로 구성
        PendingIntent pendingIntent = NotificationIntentHelper.createPendingActivity(context, intent);

        return createContentIntent(context, message, pendingIntent);
    }

    /**
     * 주어진 알림 메시지의 알림 클릭 이벤트를 처리하기 위한 PendingIntent를 생성합니다.
     *
     * @param context       Context
     * @param message       알림 메시지
     * @param pendingIntent 알림 클릭 시 실행할 액션으로 설정된 PendingIntent
     * @return PendingIntent
     */
    @NonNull
    public static PendingIntent createContentIntent(@NonNull Context context, @NonNull CynoVioPushMessage message, @NonNull PendingIntent pendingIntent) {

        //공통 데이터 저장용 인텐트를 생성합니다.
        Intent intent = new Intent();
        // The message and the real click PendingIntent both travel as extras, so the service or
        // proxy activity receives both when the notification is tapped.
        intent.putExtra("com.cynovio.push.notification.MESSAGE", message);
        intent.putExtra("com.cynovio.push.notification.CONTENT_INTENT", pendingIntent);

        // Up to API 30 (R) a service handles the tap. From API 31 a proxy activity is used,
        // because Android 12 blocks starting activities from a service launched by a notification
        // tap.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            intent.setClass(context, NotificationContentIntentService.class);

            return NotificationIntentHelper.createPendingService(context, intent);
        } else {
            /*
             * - intent.setClass() : 컨텐츠 인텐트 실행 이벤트 발생시, 처리하는 컴포넌트 설정
             * - API 31 이상은 서비스 대신 중간 Activity를 거쳐서 실행
             */
            intent.setClass(context, ProxyNotificationContentActivity.class);
            // CLEAR_TOP reuses an existing proxy instance instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            return NotificationIntentHelper.createPendingActivity(context, intent);
        }
    }
}
