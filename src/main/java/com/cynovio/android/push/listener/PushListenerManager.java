package com.cynovio.android.push.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.push.message.CynoVioPushMessage;
import com.cynovio.android.util.UiThreadHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Push 이벤트에 대한 listener를 관리한다.
 */
public class PushListenerManager {

    /**
     * Holds at most one listener per type, and setting a type replaces the previous one. Access
     * goes through the synchronized getListener and setListener.
     */
    private Map<PushListener.Type, PushListener> listeners;

    /**
     * The Holder class builds the instance on the first call. Class initialization makes that
     * thread-safe without a lock.
     */
    public static PushListenerManager getInstance() {
        return Holder.INSTANCE;
    }

    @Nullable
    public synchronized PushListener getListener(@NonNull PushListener.Type type) {
        return listeners.get(type);
    }

    /**
     * Push 메시지에 대한 사용자 클릭 시 호출되는 listener인 {@link OnClickListener#onClick(CynoVioPushMessage)}를 UI 스레드에서 호출한다.
     *
     * @param message 클릭된 Push notification 객체
     */
    public void onClickNotification(@NonNull CynoVioPushMessage message) {
        // The listener is read on the calling thread when the event arrives. A listener replaced
        // before the posted task runs is still the one called. With no listener the event is
        // dropped, not queued.
        PushListener listener = getListener(PushListener.Type.CLICK_NOTIFICATION);

        if (listener != null) {
            // The cast assumes the listener registered for this type implements OnClickListener. A
            // mismatched listener throws ClassCastException on the UI thread.
            UiThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((OnClickListener) listener).onClick(message);
                }
            });
        }
    }

    /**
     * Push notification 과 버튼 액션에 대해 호출되는 listener인 {@link OnActionListener#onAction(PushAction)}을 UI 스레드에서 호출한다.
     *
     * @param action PushAction 객체
     */
    public void onReceiveAction(@NonNull PushAction action) {
        PushListener listener = getListener(PushListener.Type.RECEIVE_ACTION);

        if (listener != null) {
            UiThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((OnActionListener) listener).onAction(action);
                }
            });
        }
    }

    /**
     * Push 메시지에 대한 이벤트가 발생한 경우에 호출되는 listener 로 {@link OnReceiveMessageListener#onReceive(CynoVioPushMessage, boolean)} 을 호출한다.
     *
     * @param message      수신된 Push 메시지
     * @param isBackground Push 수신 시점의 App 실행 상태
     *                     (App 종료(background) 상태: true, App 실행(foreground) 상태: false)
     */
    public void onReceiveMessage(@NonNull CynoVioPushMessage message, boolean isBackground) {
        // Like the other events, this is delivered on the UI thread, whatever thread calls it.
        PushListener listener = getListener(PushListener.Type.RECEIVE_MESSAGE);

        if (listener != null) {
            UiThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((OnReceiveMessageListener) listener).onReceive(message, isBackground);
                }
            });
        }
    }

    /**
     * 등록할 listener를 설정한다.
     *
     * @param type       등록할 listener 타입
     * @param listener   {@link PushListener}의 자식 interface 객체 (null 이면 해당 타입의 listener 를 제거한다)
     */
    public synchronized void setListener(@NonNull PushListener.Type type, @Nullable PushListener listener) {
        // Passing null removes the listener for this type.
        if (listener != null) {
            this.listeners.put(type, listener);
        } else {
            this.listeners.remove(type);
        }
    }

    private PushListenerManager() {
        listeners = new HashMap<>();
    }

    private static class Holder {
        static final PushListenerManager INSTANCE = new PushListenerManager();
    }

}
