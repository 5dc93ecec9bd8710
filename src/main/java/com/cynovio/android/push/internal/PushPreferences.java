/*
 * Stores push SDK settings in SecurePreferences stores: one default store for values shared by all
 * push types (app key, user id, country, language, device id, service zone, tenant) and one store
 * per push type for the token and the agreement. The per-type store is named by appending "." and
 * the type. One process-wide instance is built lazily by getPreferences. Its constructor opens the
 * default store, then copies an FCM token, country, language and agreement from older
 * SharedPreferences files when no new token exists yet. Per-type stores are created on first
 * access and cached by push type, and structured values are saved as JSON strings.
 */
package com.cynovio.android.push.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ServiceZone;
import com.cynovio.android.push.CynoVioPushAgreement;
import com.cynovio.android.push.CynoVioPushTenant;
import com.cynovio.android.push.PushLog;
import com.cynovio.android.util.SecurePreferences;
import com.cynovio.android.util.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push Core SDK 에서 사용하는 Preference 를 관리한다.
 */
public final class PushPreferences {

    private static final String TAG = "PushPreferences";

    /**
     * The default store uses this name as is. Each push type gets its own store named with "." and
     * the type added, e.g. "com.pridalio.PushCore.Preferences.FCM".
     */
    private static final String PREFERENCES_NAME = "com.pridalio.PushCore.Preferences";
    private static final String SEPARATOR = ".";

    /**
     * Token and agreement keys are used in the per-type stores and the others in the default
     * store; token, country and language are also read under the same names from the legacy
     * per-type store during migration.
     */
    private static final String TOKEN_KEY = "token";
    private static final String USER_ID_KEY = "user-id";
    private static final String APP_KEY_KEY = "app-key";
    private static final String SERVICE_ZONE_KEY = "service-zone";
    private static final String AGREEMENT_KEY = "agreement";
    private static final String TENANT_KEY = "tenant";
    private static final String COUNTRY_KEY = "country";
    private static final String LANGUAGE_KEY = "language";
    private static final String DEVICE_ID_KEY = "did";

    /**
     * Field names inside the agreement JSON string written by putAgreement and parsed by
     * getAgreement.
     */
    private static final String ALLOW_NOTIFICATIONS_KEY = "allow-notifications";
    private static final String ALLOW_ADVERTISEMENTS_KEY = "allow-advertisements";
    private static final String ALLOW_NIGHT_ADVERTISEMENTS_KEY = "allow-night-advertisements";

    /**
     * Field names inside the tenant JSON string written by putTenant and parsed by getTenant.
     */
    private static final String TENANT_ID_KEY = "tenant-id";
    private static final String TENANT_USER_ID_KEY = "tenant-user-id";

    /**
     * Created by the first getPreferences call and returned unchanged afterwards.
     */
    private static PushPreferences instance;

    private SecurePreferences defaultPreferences;
    /**
     * Per-type stores keyed by push type, filled lazily by getSecurePreferences; the Context
     * passed on the first access for a type is the one used to build its store.
     */
    private Map<String, SecurePreferences> preferencesMap;

    private PushPreferences(@NonNull Context context) {
        defaultPreferences = new SecurePreferences(context, getDefaultPreferencesName());
        // The map has to exist before migrateFromLegacy runs, because that call reads the current
        // token through getSecurePreferences and would otherwise dereference a null map.
        preferencesMap = new HashMap<>();

        // 기존 데이터 마이그레이션 (+ 기존 데이터 삭제)
        migrateFromLegacy(context, "FCM");
    }

    /**
     * Synchronized so that concurrent first calls build a single instance; the context is only
     * used when the instance is created and is ignored by every later call.
     */
    public static synchronized PushPreferences getPreferences(@NonNull Context context) {
        if (instance == null) {
            instance = new PushPreferences(context);
        }
        return instance;
    }

    /**
     * Returns early if a new token already exists, if the legacy base store lacks appKey or uid,
     * or if the legacy per-type store has no token. The token is written first, so a completed run
     * makes later migrations skip at the first check. Afterwards only the legacy per-type store is
     * cleared, asynchronously through apply; the base store holding appKey and uid is left as is.
     */
    private void migrateFromLegacy(@NonNull Context context, @NonNull String pushType) {
        // 새로 저장된 데이터가 있을 경우 저장된 데이터 사용
        if (!TextUtil.isEmpty(getToken(context, pushType))) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("toast.pushsdk", Context.MODE_PRIVATE);
        String appKey = preferences.getString("appKey", null);
        String uid = preferences.getString("uid", null);
        if (TextUtil.isEmpty(appKey) || TextUtil.isEmpty(uid)) {
            return;
        }

        // The legacy name joins the base name, app key and uid, mapping FCM to GCM; e.g. appKey
        // "abc", uid "u1" and type "FCM" give a name ending in ".abc.u1@GCM".
        SharedPreferences legacyPreferences = context.getSharedPreferences(
                "toast.pushsdk." + appKey + "." + uid + "@" + ("FCM".equals(pushType) ? "GCM" : pushType),
                Context.MODE_PRIVATE);

        String token = legacyPreferences.getString(TOKEN_KEY, null);
        if (TextUtil.isEmpty(token)) {
            return;
        }

        // 기존 데이터 마이그레이션
        putToken(context, pushType, token);

        String country = legacyPreferences.getString(COUNTRY_KEY, null);
        if (country != null) {
            putCountry(country);
        }

        String language = legacyPreferences.getString(LANGUAGE_KEY, null);
        if (language != null) {
            putLanguage(language);
        }

        // Missing legacy flags read as false, so an agreement is written whenever a legacy token
        // was found, even if no flags were saved.
        boolean isNotification = legacyPreferences.getBoolean("isNotificationAgreement", false);
        boolean isAdAgreement = legacyPreferences.getBoolean("isAdAgreement", false);
        boolean isNightAdAgreement = legacyPreferences.getBoolean("isNightAdAgreement", false);
        putAgreement(context, pushType,
                CynoVioPushAgreement.newBuilder(isNotification)
                        .setAllowAdvertisements(isAdAgreement)
                        .setAllowNightAdvertisements(isNightAdAgreement)
                        .build());

        // 기존 데이터 삭제
        legacyPreferences.edit().clear().apply();
    }

    @Nullable
    public CynoVioPushAgreement getAgreement(@NonNull Context context,
                                              @NonNull String pushType) {
        // getBoolean throws JSONException when any of the three fields is missing or cannot be
        // read as a boolean, and the catch below turns that into a logged null.
        String serialized = getSecurePreferences(context, pushType).getString(AGREEMENT_KEY);
        if (TextUtils.isEmpty(serialized)) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(serialized);
            boolean allowNotifications = object.getBoolean(ALLOW_NOTIFICATIONS_KEY);
            boolean allowAdvertisements = object.getBoolean(ALLOW_ADVERTISEMENTS_KEY);
            boolean allowNightAdvertisements = object.getBoolean(ALLOW_NIGHT_ADVERTISEMENTS_KEY);

            return CynoVioPushAgreement.newBuilder(allowNotifications)
                    .setAllowAdvertisements(allowAdvertisements)
                    .setAllowNightAdvertisements(allowNightAdvertisements)
                    .build();
        } catch (JSONException e) {
            PushLog.e(TAG, "fail to get agreements from preferences", e);
            return null;
        }
    }

    @Nullable
    public String getAppKey() {
        return defaultPreferences.getString(APP_KEY_KEY);
    }

    @Nullable
    public String getCountry() {
        return defaultPreferences.getString(COUNTRY_KEY);
    }

    @Nullable
    public String getDeviceId() {
        return defaultPreferences.getString(DEVICE_ID_KEY);
    }

    @Nullable
    public String getLanguage() {
        return defaultPreferences.getString(LANGUAGE_KEY);
    }

    @Nullable
    public ServiceZone getServiceZone() {
        // Holds the enum name written by putServiceZone; an empty or absent value returns null
        // before any conversion is attempted.
        String zoneName = defaultPreferences.getString(SERVICE_ZONE_KEY);
        if (TextUtils.isEmpty(zoneName)) {
            return null;
        }
        return ServiceZone.toServiceZone(zoneName, ServiceZone.REAL);
    }

    @Nullable
    public CynoVioPushTenant getTenant() {
        // getString throws JSONException when the id or user-id field is absent from the stored
        // JSON, and the catch turns that into a logged null rather than a partial tenant.
        String serialized = defaultPreferences.getString(TENANT_KEY);
        if (TextUtil.isEmpty(serialized)) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(serialized);
            String id = object.getString(TENANT_ID_KEY);
            String userId = object.getString(TENANT_USER_ID_KEY);

            return new CynoVioPushTenant.Builder(id)
                    .setUserId(userId)
                    .build();
        } catch (JSONException e) {
            PushLog.e(TAG, "fail to get tenant from preferences", e);
            return null;
        }
    }

    @Nullable
    public String getToken(@NonNull Context context, @NonNull String pushType) {
        return getSecurePreferences(context, pushType).getString(TOKEN_KEY);
    }

    @Nullable
    public String getUserId() {
        return defaultPreferences.getString(USER_ID_KEY);
    }

    /**
     * Serializes the three flags into the per-type store, e.g.
     * {"allow-notifications":true,"allow-advertisements":false,"allow-night-advertisements":false};
     * on a JSONException nothing is written and the previous agreement stays.
     */
    public void putAgreement(@NonNull Context context,
                             @NonNull String pushType,
                             @NonNull CynoVioPushAgreement agreement) {
        boolean allowNotifications = agreement.allowNotifications();
        boolean allowAdvertisements = agreement.allowAdvertisements();
        boolean allowNightAdvertisements = agreement.allowNightAdvertisements();

        JSONObject object;
        try {
            object = new JSONObject()
                    .put(ALLOW_NOTIFICATIONS_KEY, allowNotifications)
                    .put(ALLOW_ADVERTISEMENTS_KEY, allowAdvertisements)
                    .put(ALLOW_NIGHT_ADVERTISEMENTS_KEY, allowNightAdvertisements);
        } catch (JSONException e) {
            PushLog.e(TAG, "fail to put agreements to preferences", e);
            return;
        }

        getSecurePreferences(context, pushType).putString(AGREEMENT_KEY, object.toString());
    }

    public void putAppKey(@NonNull String appKey) {
        defaultPreferences.putString(APP_KEY_KEY, appKey);
    }

    public void putCountry(@NonNull String country) {
        defaultPreferences.putString(COUNTRY_KEY, country);
    }

    public void putDeviceId(@NonNull String deviceId) {
        defaultPreferences.putString(DEVICE_ID_KEY, deviceId);
    }

    public void putLanguage(@NonNull String language) {
        defaultPreferences.putString(LANGUAGE_KEY, language);
    }

    public void putServiceZone(@NonNull ServiceZone serviceZone) {
        defaultPreferences.putString(SERVICE_ZONE_KEY, serviceZone.name());
    }

    /**
     * Null deletes the stored tenant, after which getTenant returns null.
     */
    public void putTenant(@Nullable CynoVioPushTenant tenant) {
        if (tenant == null) {
            defaultPreferences.remove(TENANT_KEY);
            return;
        }

        JSONObject object;
        try {
            object = new JSONObject()
                    .put(TENANT_ID_KEY, tenant.getId())
                    .put(TENANT_USER_ID_KEY, tenant.getUserId());

            defaultPreferences.putString(TENANT_KEY, object.toString());
        } catch (JSONException e) {
            PushLog.e(TAG, "fail to put tenant to preferences", e);
        }
    }

    /**
     * Null removes the token for this push type, so getToken returns null for it.
     */
    public void putToken(@NonNull Context context, @NonNull String pushType, @Nullable String token) {
        SecurePreferences preferences = getSecurePreferences(context, pushType);
        if (token == null) {
            preferences.remove(TOKEN_KEY);
            return;
        }

        preferences.putString(TOKEN_KEY, token);
    }

    /**
     * Null removes the stored user id rather than writing an empty value.
     */
    public void putUserId(@Nullable String userId) {
        if (userId == null) {
            defaultPreferences.remove(USER_ID_KEY);
            return;
        }

        defaultPreferences.putString(USER_ID_KEY, userId);
    }

    private String getPreferencesName(@NonNull String pushType) {
        return PREFERENCES_NAME + SEPARATOR + pushType;
    }

    /**
     * The first call for a push type creates and caches its store; later calls for the same type
     * return that cached object.
     */
    private SecurePreferences getSecurePreferences(@NonNull Context context, @NonNull String pushType) {
        if (!preferencesMap.containsKey(pushType)) {
            preferencesMap.put(pushType,
                    new SecurePreferences(context, getPreferencesName(pushType)));
        }

        return preferencesMap.get(pushType);
    }

    private String getDefaultPreferencesName() {
        return PREFERENCES_NAME;
    }
}
