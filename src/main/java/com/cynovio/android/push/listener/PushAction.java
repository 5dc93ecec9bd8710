/*
 * Holds one user action on a push notification: its ActionType, the notification id and channel,
 * the message and an optional reply text. Instances are made only through Builder, whose build
 * passes the builder to a private constructor. That constructor rejects a null channel or message
 * with IllegalArgumentException. ActionType.from converts a string or a ButtonInfo.ButtonType into
 * an action type.
 */
package com.cynovio.android.push.listener;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.push.message.ButtonInfo;
import com.cynovio.android.push.message.CynoVioPushMessage;

/**
 * Push 의 Action 과 관련한 정보를 가지고 있는 객체
 */
public class PushAction {

    /**
     * Push Action 유형 정의
     */
    public enum ActionType {

        /**
         * 사용자가 Push notification 에서 메시지를 답글로 입력했음을 나타낸다.
         */
        REPLY,

        /**
         * 사용자가 Android App 을 실행한다.
         */
        OPEN_APP,

        /**
         * 사용자가 URL 을 실행한다.
         */
        OPEN_URL,

        /**
         * 사용자가 Push notification 을 삭제했음을 나타낸다.
         */
        DISMISS;

        @NonNull
        public static PushAction.ActionType from(@Nullable String type) {
            if (TextUtils.isEmpty(type)) {
                throw new IllegalArgumentException("ActionType can not be null or empty.");
            }

            return PushAction.ActionType.valueOf(type);
        }

        @NonNull
        public static PushAction.ActionType from(@NonNull ButtonInfo.ButtonType type) {
            if (type == ButtonInfo.ButtonType.UNKNOWN) {
                throw new IllegalArgumentException(type.name() + "is not support action type.");
            }
            return PushAction.ActionType.from(type.name());
        }
    }

    public static class Builder {

        public static final String TAG = "PushAction$Builder";

        private final ActionType actionType;
        /**
         * Stays 0 unless setNotificationId is called before build.
         */
        private int notificationId;
        private String notificationChannel;
        private CynoVioPushMessage message;
        private CharSequence userText;

        public Builder(@NonNull ActionType actionType) {
            this.actionType = actionType;
        }

        /**
         * Throws IllegalArgumentException unless setNotificationChannel and setMessage were given
         * non-null values.
         */
        public PushAction build() {
            return new PushAction(this);
        }

        public PushAction.Builder setMessage(@Nullable CynoVioPushMessage message) {
            this.message = message;
            return this;
        }

        public PushAction.Builder setNotificationChannel(@Nullable String channel) {
            this.notificationChannel = channel;
            return this;
        }

        public PushAction.Builder setNotificationId(int id) {
            this.notificationId = id;
            return this;
        }

        public PushAction.Builder setUserText(@Nullable CharSequence userText) {
            this.userText = userText;
            return this;
        }

    }

    private final ActionType actionType;
    private int notificationId;
    private final String notificationChannel;
    private final CynoVioPushMessage message;
    private CharSequence userText;

    @NonNull
    public static PushAction.Builder newBuilder(@NonNull PushAction.ActionType actionType) {
        return new PushAction.Builder(actionType);
    }

    @NonNull
    public ActionType getActionType() {
        return actionType;
    }

    @NonNull
    public CynoVioPushMessage getMessage() {
        return message;
    }

    @NonNull
    public String getNotificationChannel() {
        return notificationChannel;
    }

    public int getNotificationId() {
        return notificationId;
    }

    @Nullable
    public CharSequence getUserText() {
        return userText;
    }

    @NonNull
    @Override
    public String toString() {
        // message can be dereferenced here because the constructor never accepts a null message; a
        // null userText prints as "null".
        return "PushAction{" +
                "actionType='" + actionType.name() + '\'' +
                ", notificationId=" + notificationId +
                ", notificationChannel='" + notificationChannel + '\'' +
                ", message=" + message.toString() +
                ", userText=" + userText +
                '}';
    }

    private PushAction(@NonNull PushAction.Builder builder) {
        // Channel and message are checked on the builder before any field is copied, which is what
        // lets getMessage and getNotificationChannel be marked NonNull.
        if (builder.notificationChannel == null || builder.message == null) {
            throw new IllegalArgumentException("notificationChannel and message can not bil null.");
        }

        this.actionType = builder.actionType;
        this.notificationId = builder.notificationId;
        this.notificationChannel = builder.notificationChannel;
        this.message = builder.message;
        this.userText = builder.userText;
    }
}
