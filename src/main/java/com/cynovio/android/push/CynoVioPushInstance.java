package com.cynovio.android.push;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.push.flow.QueryTokenInfoFlow;
import com.cynovio.android.push.flow.RegisterTokenFlow;
import com.cynovio.android.push.flow.UnregisterTokenFlow;
import com.cynovio.android.push.flow.UserTagFlow;
import com.cynovio.android.push.internal.PushPreferences;
import com.cynovio.android.push.tag.UserTagCallback;
import com.cynovio.android.util.TextUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * One push client per app key, kept in a static registry. CynoVioPush marks the one it creates as
 * the default instance.
 */
public class CynoVioPushInstance {
    private static final String TAG = "CynoVioPushInstance";
    /**
     * Keyed by app key and guarded by the class lock through the static synchronized methods.
     * Entries are replaced but never removed here.
     */
    private static final Map<String, CynoVioPushInstance> instances = new HashMap<>();

    @NonNull
    private final Context context;
    @NonNull
    private final PushPreferences preferences;
    @NonNull
    private final PushService pushService;

    @NonNull
    private final CynoVioPushConfiguration configuration;

    @Nullable
    private String userId;
    @Nullable
    private CynoVioPushTenant tenant;
    /**
     * Set only through setDefaultInstance; while true, newInstance refuses to replace this app
     * key's entry.
     */
    private boolean defaultInstance;

    /**
     * Returns a {@link CynoVioPushInstance} for given AppKey.
     * Returns {@code null} if instance does not exists.
     *
     * @param appKey AppKey
     * @return {@link CynoVioPushInstance}
     */
    @Nullable
    public synchronized static CynoVioPushInstance getInstance(@NonNull String appKey) {
        return instances.get(appKey);
    }

    /**
     * Returns whether {@link CynoVioPushInstance} for AppKey has been created or not.
     *
     * @param appKey AppKey
     * @return whether the instance has been created.
     */
    public static synchronized boolean hasInstance(@NonNull String appKey) {
        return instances.containsKey(appKey);
    }

    /**
     * Creates a new {@link CynoVioPushInstance}.
     * An existing non-default instance with the same AppKey in the configuration is replaced.
     *
     * @param pushType      push type
     * @param configuration configuration
     * @return instance
     */
    @NonNull
    public synchronized static CynoVioPushInstance newInstance(@NonNull String pushType, @NonNull CynoVioPushConfiguration configuration) {
        // Both checks throw IllegalStateException before the registry is touched.
        validatePushType(pushType);
        validateConfiguration(configuration);

        String appKey = configuration.getAppKey();

        // A non-default instance with the same app key is replaced after a warning; a default one
        // throws. A replaced instance leaves the registry but keeps working for anyone holding it.
        if (instances.containsKey(appKey)) {
            PushLog.w(TAG, "ToastPushInstance of the same AppKey already exists!");

            CynoVioPushInstance instance = instances.get(appKey);
            if (instance != null && instance.isDefaultInstance()) {
                throw new IllegalStateException("Default ToastPushInstance cannot be reinitialized. Please use \"ToastPush#initialize\"");
            }
        }

        CynoVioPushInstance instance = new CynoVioPushInstance(pushType, configuration);
        instances.put(appKey, instance);
        return instance;
    }

    private CynoVioPushInstance(@NonNull String pushType, @NonNull CynoVioPushConfiguration configuration) {
        Context context = configuration.getContext();
        // Prefer the application context so this long-lived registry entry does not hold a
        // shorter-lived context.
        this.context = (context.getApplicationContext() != null) ? context.getApplicationContext() : context;
        this.preferences = PushPreferences.getPreferences(this.context);
        // A push service is created per instance from its push type.
        this.pushService = PushServices.create(this.context, pushType);
        this.configuration = configuration;
    }

    /**
     * @param userTags user tags
     * @param callback {@link UserTagCallback}
     */
    public void addUserTag(@NonNull final Set<String> userTags, @NonNull final UserTagCallback callback) {
        new UserTagFlow(context,
                this,
                "ADD",
                userTags,
                callback).execute();
    }

    /**
     * Returns the configuration used for instance initialization.
     *
     * @return configuration
     */
    @NonNull
    public CynoVioPushConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Returns the last used {@link CynoVioPushAgreement}.
     * If not receiving the callback with {@link #registerToken(Context, CynoVioPushAgreement, RegisterTokenCallback)}, the agreement may be out of date.
     *
     * @return agreement
     */
    @Nullable
    public CynoVioPushAgreement getLatestAgreement() {
        // Read from preferences for this push type; reflects the last stored registration, not the
        // server.
        return preferences.getAgreement(context, pushService.getPushType());
    }

    /**
     * Returns the last registered token.
     * If not receiving the callback with {@link #registerToken(Context, CynoVioPushAgreement, RegisterTokenCallback)}, the token may be out of date.
     *
     * @return Push token
     */
    @Nullable
    public String getLatestToken() {
        // Cleared by a successful unregisterToken, so null can mean unregistered or never
        // registered.
        return preferences.getToken(context, pushService.getPushType());
    }

    /**
     * Returns a push type of the instance.
     *
     * @return push type
     */
    @NonNull
    public String getPushType() {
        return pushService.getPushType();
    }

    /**
     * Returns a push service of the instance.
     *
     * @return push service
     */
    @NonNull
    public PushService getService() {
        return pushService;
    }

    /**
     * Returns the tenant information set in the instance.
     *
     * @return tenant
     */
    @Nullable
    public CynoVioPushTenant getTenant() {
        return tenant;
    }

    /**
     * Returns the user id of the instance.
     *
     * @return userId
     */
    @Nullable
    public String getUserId() {
        return userId;
    }

    /**
     * @param callback {@link UserTagCallback}
     */
    public void getUserTag(@NonNull final UserTagCallback callback) {
        new UserTagFlow(context,
                this,
                "GET",
                null,
                callback).execute();
    }

    /**
     * Returns whether the instance is default or not.
     *
     * @return Whether the instance is default or not.
     */
    public boolean isDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Uses the caller's context, unlike the tag flows, which use the instance's stored context.
     */
    public void queryTokenInfo(@NonNull Context context, @NonNull QueryTokenInfoCallback callback) {
        new QueryTokenInfoFlow(context, this, callback).execute();
    }

    /**
     * @param context   {@code Context} used to register a token.
     * @param agreement agreement
     * @param callback  {@link RegisterTokenCallback}
     */
    public void registerToken(@NonNull Context context, @Nullable CynoVioPushAgreement agreement, @NonNull RegisterTokenCallback callback) {
        new RegisterTokenFlow(context, this, agreement, callback).execute();
    }

    /**
     * @param callback {@link UserTagCallback}
     */
    public void removeAllUserTag(@NonNull final UserTagCallback callback) {
        new UserTagFlow(context,
                this,
                "REMOVE_ALL",
                null,
                callback).execute();
    }

    /**
     * @param userTags user tags
     * @param callback {@link UserTagCallback}
     */
    public void removeUserTag(@NonNull final Set<String> userTags, @NonNull final UserTagCallback callback) {
        new UserTagFlow(context,
                this,
                "REMOVE",
                userTags,
                callback).execute();
    }

    /**
     * Sets tenant information and store it locally.
     *
     * @param tenant See {@link CynoVioPushTenant}.
     */
    public void setTenant(@Nullable CynoVioPushTenant tenant) {
        // Kept in memory and persisted; null is passed to preferences too.
        this.tenant = tenant;
        preferences.putTenant(tenant);
    }

    /**
     * Sets user id.
     *
     * @param userId user id.
     */
    public void setUserId(@Nullable String userId) {
        // Memory only, not persisted; CynoVioPush writes the stored user id after registration.
        this.userId = userId;
    }

    /**
     * @param userTags user tags
     * @param callback {@link UserTagCallback}
     */
    public void setUserTag(@NonNull final Set<String> userTags, @NonNull final UserTagCallback callback) {
        new UserTagFlow(context,
                this,
                "SET",
                userTags,
                callback).execute();
    }

    /**
     * @param context  {@code Context} used after retrieving the token
     * @param callback {@link UnregisterTokenCallback}
     */
    public void unregisterToken(@NonNull final Context context, @NonNull final UnregisterTokenCallback callback) {
        new UnregisterTokenFlow(context, this, new UnregisterTokenCallback() {
            @Override
            public void onUnregister(@NonNull PushResult result, @Nullable String token) {
                if (result.isSuccess()) {
                    // The local token is cleared only on success; the callback runs in every case.
                    preferences.putToken(context, getPushType(), null);
                }

                callback.onUnregister(result, token);
            }
        }).execute();
    }

    /**
     * Checks app key, country and language; service zone is not checked here.
     */
    private static void validateConfiguration(@NonNull CynoVioPushConfiguration configuration) {
        if (TextUtil.isEmpty(configuration.getAppKey()) ||
                TextUtil.isEmpty(configuration.getCountry()) ||
                TextUtil.isEmpty(configuration.getLanguage())) {
            PushLog.e(TAG, "Invalid configuration.");
            throw new IllegalStateException("Invalid configuration.");
        }
    }

    private static void validatePushType(@NonNull String pushType) {
        // Exact, case-sensitive match; "fcm" is rejected.
        if (!pushType.equals("FCM") && !pushType.equals("ADM")) {
            throw new IllegalStateException("Invalid push type.");
        }
    }

    /**
     * Package-private so only classes in this package, such as CynoVioPush, change the default
     * flag.
     */
    void setDefaultInstance(boolean defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
