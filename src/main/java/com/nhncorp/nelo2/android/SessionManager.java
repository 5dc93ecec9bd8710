/*
 * Creates at most one logging session per reset. createSession acts only while the static counter
 * is zero: it assigns a new session ID as the SessionID data field of NeloHandle, queues a SESSION
 * event and notifies the one registered callback. run hooks activity lifecycle tracking so that
 * each activity start calls createSession. Every call after the first does nothing until
 * refreshSession sets the counter back to zero. All state is static and shared across the process.
 */
package com.nhncorp.nelo2.android;

import android.app.Activity;
import android.app.Application;

import com.nhncorp.nelo2.android.util.AndroidUtil;
import com.nhncorp.nelo2.android.util.DLog;

import java.util.concurrent.atomic.AtomicInteger;

public class SessionManager {
    private static final String TAG = SessionManager.class.getName();

    /**
     * Zero means no session yet; createSession raises it to one and refreshSession puts it back to
     * zero.
     */
    private static AtomicInteger sCreatedSessionCount = new AtomicInteger(0);
    private static createSessionCallback mCallback;
    private static String mSessionId;
    private static boolean mIsCreated;

    interface createSessionCallback {
        void onCreateSession();
    }

    public static int getSessionCount() {
        return sCreatedSessionCount.get();
    }

    public static String getSessionId() {
        return mSessionId;
    }

    public static boolean isCreated() {
        return mIsCreated;
    }

    /**
     * Only one callback is kept. A later registration replaces the earlier one, and null turns
     * notification off.
     */
    static void registerCallback(createSessionCallback callback) {
        mCallback = callback;
    }

    static void createSession() {
        if (sCreatedSessionCount.get() == 0) {
            DLog.i(TAG, "createSession");

            mSessionId = AndroidUtil.getSessionID();
            NeloHandle.getInstance().putDataFields("SessionID", mSessionId);

            NeloEvent event = new NeloEvent();
            event.put("body", "SESSION");
            event.put("logType", "SESSION");
            event.put("logLevel", "INFO");

            InternalNeloLog.getInstance().getQueue().put(event);

            // The counter is raised before the callback runs, so a callback that calls
            // createSession again finds a non-zero count and returns without making a second
            // session.
            sCreatedSessionCount.incrementAndGet();

            if (mCallback != null) {
                mCallback.onCreateSession();
            }

            // Set only after the callback, so isCreated still reports false inside the callback.
            // No code in this class sets it back to false, so it stays true across refreshSession.
            mIsCreated = true;
            DLog.i(TAG, "createSession finish");
        }
    }

    /**
     * Zeroing the counter first is what lets createSession pass its guard, which yields a new
     * session ID and a new SESSION event.
     */
    static void refreshSession() {
        sCreatedSessionCount.set(0);
        createSession();
    }

    static void run(Application application) {
        // With a null application, no lifecycle tracking is set up.
        if (application != null) {
            ActivityLifecycleTracker.startTracking(application);
            ActivityLifecycleTracker.ActivityLifecycleCallbacks callback = new ActivityLifecycleTracker.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity) {
                    DLog.i(TAG, "onActivityCreated");
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    DLog.i(TAG, "onActivityStarted");
                    createSession();
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };

            ActivityLifecycleTracker.registerActivityLifecycleCallbacks(callback);
        }
    }
}
