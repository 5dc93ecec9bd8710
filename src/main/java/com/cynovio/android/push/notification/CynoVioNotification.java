package com.cynovio.android.push.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cynovio.android.push.listener.OnActionListener;
import com.cynovio.android.push.listener.OnClickListener;
import com.cynovio.android.push.listener.PushListener;
import com.cynovio.android.push.listener.PushListenerManager;
import com.cynovio.android.push.message.CynoVioPushMessage;
import com.cynovio.android.push.notification.content.NotificationContentIntents;

/**
 * Toast Notification 을 표시하기 위한 API 를 제공하는 클래스입니다.
 */
public final class CynoVioNotification {

    /**
     * The constant DEFAULT_CHANNEL_ID.
     */
    public static final String DEFAULT_CHANNEL_ID = "toast-default-channel";

    /**
     * Create default channel.
     *
     * @param context the context
     * @return the notification channel
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel createNotificationChannel(@NonNull Context context) {
        // NotificationChannel exists only from API 26, so every channel method here carries the
        // same RequiresApi level.
        return NotificationController.getInstance(context).createNotificationChannel();
    }

    /**
     * Gets default options.
     *
     * @param context the context
     * @return the default options
     */
    @Nullable
    public static CynoVioNotificationOptions getDefaultOptions(@NonNull Context context) {
        // Null is a valid result, for example after setDefaultOptions was given null.
        return NotificationController.getInstance(context).getDefaultOptions();
    }

    /**
     * Gets notification channel.
     *
     * @param context the context
     * @return the notification channel
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel getNotificationChannel(@NonNull Context context) {
        return NotificationController.getInstance(context).getNotificationChannel();
    }

    /**
     * 푸시 메시지를 화면에 표시합니다.
     * 기본 Channel ID인 {@link #DEFAULT_CHANNEL_ID}를 사용합니다.
     *
     * @param context the context
     * @param message the message
     */
    public static void notify(@NonNull Context context, @NonNull CynoVioPushMessage message) {
        final PendingIntent intent = NotificationContentIntents.createContentIntent(context, message);
        // Always posts on DEFAULT_CHANNEL_ID with a content intent built from the message.
        NotificationController.getInstance(context).notify(DEFAULT_CHANNEL_ID, message, intent);
    }

    /**
     * Post notification permission 을 요청합니다.
     *
     * @param activity    the activity
     * @param requestCode the request code
     */
    @MainThread
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestPostNotificationsPermission(@NonNull Activity activity, int requestCode) {
        // The controller is looked up with the application context. The activity itself is handed
        // only to the permission request.
        NotificationController.getInstance(activity.getApplicationContext())
                .requestPostNotificationsPermission(activity, requestCode);
    }

    /**
     * Sets default channel name.
     *
     * @param context the context
     * @param name    the name
     */
    public static void setDefaultChannelName(@NonNull Context context, @NonNull String name) {
        // The default channel name is kept by its own controller, separate from
        // NotificationController.
        DefaultChannelNameController.getInstance(context).setChannelName(name);
    }

    /**
     * Sets default options.
     *
     * @param context the context
     * @param options the options
     */
    public static void setDefaultOptions(@NonNull Context context, @Nullable CynoVioNotificationOptions options) {
        NotificationController.getInstance(context).setDefaultOptions(options);
    }

    /**
     * 액션을 수신할 때 호출하는 접근자 {@link OnActionListener}를 설정합니다.
     *
     * @param listener the listener
     */
    public static void setOnActionListener(@Nullable OnActionListener listener) {
        // Stored under RECEIVE_ACTION. The click listener is registered under a different type.
        PushListenerManager.getInstance().setListener(PushListener.Type.RECEIVE_ACTION, listener);
    }

    /**
     * 푸시 메시지를 클릭할 때 호출하는 접근자 {@link OnClickListener}를 설정합니다.
     *
     * @param listener the listener
     */
    public static void setOnClickListener(@Nullable OnClickListener listener) {
        PushListenerManager.getInstance().setListener(PushListener.Type.CLICK_NOTIFICATION, listener);
    }

    /**
     * Create notification channel.
     *
     * @param context     the context
     * @param channelId   the channel id
     * @param channelName the channel name
     * @return the notification channel
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel createNotificationChannel(@NonNull Context context,
                                                                @NonNull String channelId,
                                                                @NonNull String channelName) {
        // Same as the overload that takes options, with options passed as null.
        return NotificationController.getInstance(context).createNotificationChannel(channelId, channelName, null);
    }

    /**
     * Gets notification channel.
     *
     * @param context   the context
     * @param channelId the channel id
     * @return the notification channel
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel getNotificationChannel(@NonNull Context context, @NonNull String channelId) {
        return NotificationController.getInstance(context).getNotificationChannel(channelId);
    }

    /**
     * Create notification channel.
     *
     * @param context     the context
     * @param channelId   the channel id
     * @param channelName the channel name
     * @param options     the options
     * @return the notification channel
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel createNotificationChannel(@NonNull Context context,
                                                                @NonNull String channelId,
                                                                @NonNull String channelName,
                                                                @Nullable CynoVioNotificationOptions options) {
        return NotificationController.getInstance(context).createNotificationChannel(channelId, channelName, options);
    }

    /**
     * 푸시 메시지 Content Intent를 직접 설정하여 화면에 표시합니다.
     * 기본 Channel 을 사용합니다.
     *
     * @param context the context
     * @param message the message
     * @param intent  the intent
     */
    public static void notify(@NonNull Context context,
                              @NonNull CynoVioPushMessage message,
                              @Nullable PendingIntent intent) {

        // A null intent is not replaced by the default content intent: the notification is posted
        // with no content intent at all. A non-null intent is wrapped together with the message
        // before posting.
        final PendingIntent contentIntent = (intent != null) ? NotificationContentIntents.createContentIntent(context, message, intent) : null;
        NotificationController.getInstance(context).notify(DEFAULT_CHANNEL_ID, message, contentIntent);
    }

    /**
     * Notify.
     *
     * @param context   the context
     * @param channelId the channel id
     * @param message   the message
     */
    public static void notify(@NonNull Context context,
                              @NonNull String channelId,
                              @NonNull CynoVioPushMessage message) {
        // The default content intent is built from the message, then posted on the given channel
        // instead of DEFAULT_CHANNEL_ID.
        final PendingIntent intent = NotificationContentIntents.createContentIntent(context, message);
        NotificationController.getInstance(context).notify(channelId, message, intent);
    }

    /**
     * Notify.
     *
     * @param context   the context
     * @param channelId the channel id
     * @param message   the message
     * @param intent    the intent
     */
    public static void notify(@NonNull Context context,
                              @NonNull String channelId,
                              @NonNull CynoVioPushMessage message,
                              @Nullable PendingIntent intent) {

        // As in the default-channel overload that takes an intent, a non-null intent is wrapped
        // together with the message, and a null intent posts no content intent.
        final PendingIntent contentIntent = (intent != null) ? NotificationContentIntents.createContentIntent(context, message, intent) : null;
        NotificationController.getInstance(context).notify(channelId, message, contentIntent);
    }

    /**
     * 구성된 Notification 을 직접 설정하여 화면에 표시합니다.
     *
     * @param context      the context
     * @param id           the id
     * @param notification the notification
     */
    public static void notify(@NonNull Context context, int id, @NonNull Notification notification) {
        // The notification is posted as built, under the caller's id. No channel id or content
        // intent is added here.
        NotificationController.getInstance(context).notify(id, notification);
    }
}
