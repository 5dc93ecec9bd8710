package com.cynovio.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.LocalBroadcastManager;
import com.cynovio.android.CynoVioSdk;
import com.cynovio.android.push.audit.PushAuditLogger;
import com.cynovio.android.push.flow.RegisterTokenFlow;
import com.cynovio.android.push.internal.PushPreferences;
import com.cynovio.android.push.listener.OnReceiveMessageListener;
import com.cynovio.android.push.listener.PushListener;
import com.cynovio.android.push.listener.PushListenerManager;
import com.cynovio.android.push.tag.UserTagCallback;
import com.cynovio.android.util.TextUtil;
import com.cynovio.android.util.UiThreadHelper;

import java.util.Set;

/**
 * <p>This class defines the entry point to the Push SDK.</p>
 * <ul>
 *     <li>Authorize {@link #initialize(String, CynoVioPushConfiguration) initialize}, {@link #registerToken(Context, RegisterTokenCallback) registerToken}, {@link #unregisterToken(Context, UnregisterTokenCallback) unregisterToken}, etc.</li>
 * </ul>
 */
public final class CynoVioPush {
    private static final String TAG = "CynoVioPush";

    /**
     * True only after a successful registration that returned token info; cleared on unregister
     * and on any user id change. It gates re-registration in userIdReceiver.
     */
    private static boolean tokenRegistered;
    /**
     * The current default instance, replaced on every successful initialize; null means not
     * initialized.
     */
    private static CynoVioPushInstance instance;

    @NonNull
    private static final BroadcastReceiver userIdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Read before taking the lock; the value applied below is the one current when the
            // broadcast arrived.
            final String userId = CynoVioSdk.getUserId();
            // Same monitor as the static synchronized methods, so this cannot interleave with
            // initialize, registerToken or unregisterToken.
            synchronized (CynoVioPush.class) {
                if (instance == null) {
                    return;
                }
                // Applied even when no token is registered, so later calls carry the new id.
                instance.setUserId(userId);

                PushLog.i(TAG, "User id has been changed : " + userId);
                if (!tokenRegistered) {
                    return;
                }

                // A cleared user id does not trigger re-registration.
                if (TextUtils.isEmpty(userId)) {
                    return;
                }

                // With a tenant set, no automatic re-registration happens on user id change.
                if (instance.getTenant() != null) {
                    return;
                }

                // Re-registers with a null agreement; only a successful result stores the new user
                // id in preferences.
                new RegisterTokenFlow(context, instance, null, new RegisterTokenCallback() {
                    @Override
                    public void onRegister(@NonNull PushResult result, @Nullable TokenInfo tokenInfo) {
                        if (result.isSuccess()) {
                            PushPreferences.getPreferences(context).putUserId(userId);
                        } else {
                            PushAuditLogger.traceError(context, "REGISTER", "Failed  to update token by changed user id event", null, result.getCause());
                        }
                    }
                }).execute();
            }
        }
    };

    /**
     * <p>Adds a user tag to the Push Notification's user management console.</p>
     *
     * @param userTags user tags
     * @param callback See {@link UserTagCallback}
     */
    @AnyThread
    public synchronized static void addUserTag(@NonNull final Set<String> userTags, @NonNull final UserTagCallback callback) {
        // When uninitialized the failure goes to the callback on the UI thread instead of
        // throwing.
        if (instance == null) {
            UiThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(PushResult.newNotInitialize(), null);
                }
            });

            return;
        }

        // Syncing the SDK user id first clears tokenRegistered if it changed since the last call.
        updateUserId(CynoVioSdk.getUserId());
        instance.addUserTag(userTags, callback);
    }

    /**
     * Returns the device ID.
     *
     * @param context context
     * @return device ID
     * @see #setDeviceId(Context, String)
     */
    @NonNull
    public static String getDeviceId(@NonNull Context context) {
        return PushServices.DeviceIds.getDeviceId(context);
    }

    /**
     * <p>This is a method to get user tags from the Push Notification user management console.</p>
     *
     * @param callback See {@link UserTagCallback}
     */
    @AnyThread
    public synchronized static void getUserTag(@NonNull final UserTagCallback callback) {
        if (instance == null) {
            UiThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(PushResult.newNotInitialize(), null);
                }
            });
            return;
        }

        updateUserId(CynoVioSdk.getUserId());
        instance.getUserTag(callback);
    }

    /**
     * Initializes the Push SDK through the configuration setting passed as a parameter.
     * This must must do it at the beginning, I recommend doing it in the {@code Application.onCreate} method.
     *
     * @param configuration Push Configuration
     */
    @Deprecated
    @AnyThread
    public synchronized static void initialize(@NonNull CynoVioPushConfiguration configuration) {
        // Deprecated overload that always uses push type "FCM".
        initialize("FCM", configuration);
    }

    /**
     * Return whether it has been initialized or not.
     *
     * @return whether it has been initialized or not
     */
    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    /**
     * Queries the token information stored from the server.
     *
     * @param context  context
     * @param callback Callback {@link QueryTokenInfoCallback}
     */
    @AnyThread
    public synchronized static void queryTokenInfo(@NonNull final Context context, @NonNull final QueryTokenInfoCallback callback) {
        if (instance == null) {
            UiThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onQuery(PushResult.newNotInitialize(), null);
                }
            });
            return;
        }

        updateUserId(CynoVioSdk.getUserId());
        instance.queryTokenInfo(context, callback);
    }


    /**
     * Fetches an FCM registration token for an Android device and stores it on the server.
     * If the FCM token is already saved on the server, the last used FCM token will be queried again.
     *
     * @param context  context
     * @param callback Callback {@link RegisterTokenCallback}
     */
    @AnyThread
    public static void registerToken(@NonNull Context context, @NonNull RegisterTokenCallback callback) {
        registerToken(context, null, callback);
    }

    /**
     * <p>This is a function to remove all user tags from User Management.</p>
     *
     * @param callback See {@link UserTagCallback}
     */
    @AnyThread
    public synchronized static void removeAllTags(@NonNull final UserTagCallback callback) {
        if (instance == null) {
            UiThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(PushResult.newNotInitialize(), null);
                }
            });
            return;
        }

        updateUserId(CynoVioSdk.getUserId());
        instance.removeAllUserTag(callback);
    }

    /**
     * <p>This is a function to remove a user tag from User Management.</p>
     *
     * @param userTags user tags
     * @param callback See {@link UserTagCallback}
     */
    @AnyThread
    public synchronized static void removeUserTag(@NonNull final Set<String> userTags, @NonNull final UserTagCallback callback) {
        if (instance == null) {
            UiThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(PushResult.newNotInitialize(), null);
                }
            });
            return;
        }

        updateUserId(CynoVioSdk.getUserId());
        instance.removeUserTag(userTags, callback);
    }

    /**
     * Sets the device ID.
     *
     * @param context  context
     * @param deviceId device ID, set to null to remove
     * @see #getDeviceId(Context)
     */
    public static void setDeviceId(@NonNull Context context, @Nullable String deviceId) {
        PushServices.DeviceIds.setDeviceId(context, deviceId);
    }

    /**
     * Sets the callback to receive notification when a push message is received.
     *
     * @param listener Receive push message callback {@link OnReceiveMessageListener}
     */
    public static void setOnReceiveMessageListener(@Nullable OnReceiveMessageListener listener) {
        PushListenerManager.getInstance().setListener(PushListener.Type.RECEIVE_MESSAGE, listener);
    }

    /**
     * Set up an configuration about a Push tenant.
     *
     * @param tenant See {@link CynoVioPushTenant}.
     */
    @AnyThread
    public synchronized static void setTenant(@Nullable CynoVioPushTenant tenant) {
        CynoVioPushInstance instance = CynoVioPush.instance;
        if (instance == null) {
            PushLog.e(TAG, PushResult.newNotInitialize().getMessage());
            return;
        }

        instance.setTenant(tenant);
    }

    /**
     * <p>Set an configuration about a user tag.</p>
     *
     * @param userTags user tags
     * @param callback See {@link UserTagCallback}
     */
    @AnyThread
    public synchronized static void setUserTag(@NonNull final Set<String> userTags, @NonNull final UserTagCallback callback) {
        if (instance == null) {
            UiThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(PushResult.newNotInitialize(), null);
                }
            });
            return;
        }

        updateUserId(CynoVioSdk.getUserId());
        instance.setUserTag(userTags, callback);
    }

    /**
     * Call this method to unregister the issued FCM token. The unregistered token will no longer be reachable for receive messages at the Push Server.
     *
     * @param context  context
     * @param callback Callback {@link UnregisterTokenCallback}
     */
    @AnyThread
    public synchronized static void unregisterToken(@NonNull final Context context, @NonNull final UnregisterTokenCallback callback) {
        if (instance == null) {
            UiThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PushResult result = PushResult.newNotInitialize();
                    callback.onUnregister(result, null);
                }
            });
            return;
        }

        // A changed user id clears tokenRegistered before unregistering.
        updateUserId(CynoVioSdk.getUserId());
        instance.unregisterToken(context, new UnregisterTokenCallback() {
            @Override
            public void onUnregister(@NonNull PushResult result, @Nullable String token) {
                if (result.isSuccess()) {
                    // instance is read when the callback runs, so a re-initialize in between makes
                    // this check use the newer instance. As in registerToken, the stored user id is
                    // cleared when no tenant is set, or when a token came back that does not
                    // contain the tenant id.
                    if (instance.getTenant() == null || (token != null && !token.contains(instance.getTenant().getId()))) {
                        PushPreferences.getPreferences(context).putUserId(null);
                    }
                }
                // Cleared whatever the result.
                tokenRegistered = false;

                callback.onUnregister(result, token);
            }
        });
    }

    /**
     * Initializes the Push SDK through the configuration setting passed as a parameter.
     * I recommend doing it at the very beginning and in {@code Application.onCreate} method.
     *
     * @param pushType      push type, "FCM" or "ADM".
     * @param configuration Push Configuration.
     */
    @AnyThread
    public synchronized static void initialize(@NonNull String pushType, @NonNull CynoVioPushConfiguration configuration) {
        // An invalid configuration is only logged; any earlier instance stays in place. Service
        // zone is checked here but not in CynoVioPushInstance.
        if (TextUtil.isEmpty(configuration.getAppKey()) ||
                configuration.getServiceZone() == null ||
                TextUtil.isEmpty(configuration.getCountry()) ||
                TextUtil.isEmpty(configuration.getLanguage())) {
            PushLog.e(TAG, "Invalid configuration.");
            return;
        }

        Context context = configuration.getContext();
        // Prefer the application context so preferences and the receiver don't hold a
        // shorter-lived context.
        if (context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }

        // Preferences are written before newInstance runs, so they are updated even if newInstance
        // then throws.
        PushPreferences preferences = PushPreferences.getPreferences(context);
        preferences.putAppKey(configuration.getAppKey());
        preferences.putServiceZone(configuration.getServiceZone());
        preferences.putCountry(configuration.getCountry());
        preferences.putLanguage(configuration.getLanguage());

        // The receiver is registered only on the first initialize. On later calls the old instance
        // is unmarked as default first; otherwise newInstance would throw for the same app key. If
        // newInstance throws, instance still points to the old one, now non-default.
        if (instance == null) {
            final String USER_ID_CHANGED_ACTION = "com.cynovio.core.USER_ID_CHANGED";
            IntentFilter intentFilter = new IntentFilter(USER_ID_CHANGED_ACTION);
            LocalBroadcastManager.getInstance(context).registerReceiver(userIdReceiver, intentFilter);
        } else {
            instance.setDefaultInstance(false);
        }

        // Throws IllegalStateException for a push type other than "FCM" or "ADM".
        instance = CynoVioPushInstance.newInstance(pushType, configuration);
        instance.setDefaultInstance(true);
        // Seeded from the SDK so the next updateUserId does not treat the id as changed.
        instance.setUserId(CynoVioSdk.getUserId());
    }

    /**
     * <p>Fetches an FCM registration token for an Android device and stores it on the server.</p>
     * <p>If the FCM token is already saved on the server, the last used FCM token will be queried again.</p>
     *
     * @param context   context
     * @param agreement agreement
     * @param callback  callback {@link RegisterTokenCallback}
     */
    @AnyThread
    public synchronized static void registerToken(@NonNull final Context context, @Nullable CynoVioPushAgreement agreement
            , @NonNull final RegisterTokenCallback callback) {
        if (instance == null) {
            UiThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onRegister(PushResult.newNotInitialize(), null);
                }
            });
            return;
        }

        updateUserId(CynoVioSdk.getUserId());
        instance.registerToken(context, agreement, new RegisterTokenCallback() {
            @Override
            public void onRegister(@NonNull PushResult result, @Nullable TokenInfo tokenInfo) {
                // tokenRegistered is set only on success with non-null token info.
                if (result.isSuccess() && tokenInfo != null) {
                    tokenRegistered = true;
                    // Stores the returned user id when no tenant is set, or when the token does
                    // not contain the tenant id.
                    if (instance.getTenant() == null || !tokenInfo.getToken().contains(instance.getTenant().getId())) {
                        PushPreferences.getPreferences(context).putUserId(tokenInfo.getUserId());
                    }
                }
                callback.onRegister(result, tokenInfo);
            }
        });
    }

    /**
     * Callers must check instance for null first. TextUtils.equals treats two nulls as equal, so
     * null to null is not a change.
     */
    private static void updateUserId(@Nullable String userId) {
        if (!TextUtils.equals(userId, instance.getUserId())) {
            instance.setUserId(userId);
            tokenRegistered = false;
        }
    }
}
