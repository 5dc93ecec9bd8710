/*
 * Read-only view of a purchase reservation held as a JSON object. Each getter reads one fixed key
 * and returns null, or 0 for the time, when the key is missing or holds JSON null. getExtras
 * returns everything outside the seven known keys. The object's text is serialized once at
 * construction, and that snapshot alone drives equals, hashCode and toString.
 */
package com.cynovio.android.iap.mobill;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobillReservation {

    private static final String productIdKey = "productId";
    private static final String marketIdKey = "marketId";
    private static final String appIdKey = "appId";
    private static final String paymentSeqKey = "paymentSeq";
    private static final String userKeyKey = "userKey";
    private static final String registerTimeMillisKey = "registerTimeMillis";
    private static final String accessTokenKey = "accessToken";

    /**
     * These are exactly the keys getExtras strips. A key given its own getter must be added here,
     * or it will also show up among the extras.
     */
    private static final String[] KEYS = new String[] {
            productIdKey, marketIdKey, appIdKey, paymentSeqKey, userKeyKey, registerTimeMillisKey, accessTokenKey
    };

    @NonNull
    private final JSONObject json;

    @NonNull
    private final String jsonString;

    MobillReservation(@NonNull JSONObject json) {
        // The text is serialized before any getter runs. Later changes to the passed JSONObject
        // show in the getters and toJsonString, but not in equality or hashing.
        this.jsonString = json.toString();
        this.json = json;
    }

    @Nullable
    public String getAccessToken() {
        // isNull is true both for an absent key and for an explicit JSON null, so both yield null.
        // A value of another type comes back as its text form.
        return json.isNull(accessTokenKey) ? null : json.optString(accessTokenKey, null);
    }

    @Nullable
    public Map<String, Object> getExtras() {
        Map<String, Object> map = MobillJsonUtils.JsonConverter.toMap(json);

        for (String key : KEYS) {
            map.remove(key);
        }

        // An empty remainder becomes null, so callers never receive an empty map.
        return map.isEmpty() ? null : map;
    }

    @Nullable
    public String getPackageName() {
        return json.isNull(appIdKey) ? null : json.optString(appIdKey, null);
    }

    @Nullable
    public String getPaymentSequence() {
        return json.isNull(paymentSeqKey) ? null : json.optString(paymentSeqKey, null);
    }

    @Nullable
    public String getProductId() {
        return json.isNull(productIdKey) ? null : json.optString(productIdKey, null);
    }

    public long getReservationTime() {
        return json.isNull(registerTimeMillisKey) ? 0 : json.optLong(registerTimeMillisKey, 0);
    }

    @Nullable
    public String getStoreCode() {
        return json.isNull(marketIdKey) ? null : json.optString(marketIdKey, null);
    }

    @Nullable
    public String getUserId() {
        return json.isNull(userKeyKey) ? null : json.optString(userKeyKey, null);
    }

    @Nullable
    public String toJsonString(int indent) {
        try {
            return json.toString(indent);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int hashCode() {
        return jsonString.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MobillReservation that = (MobillReservation) o;

        return TextUtils.equals(this.jsonString, that.jsonString);
    }

    @NonNull
    @Override
    public String toString() {
        return "MobillReservation: " + jsonString;
    }
}
