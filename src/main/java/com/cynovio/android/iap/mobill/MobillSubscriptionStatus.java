/*
 * Read-only view of a subscription status record held as JSON, built either from text or from an
 * existing JSONObject. Each getter maps to one fixed key, some under a different name. A getter
 * falls back to null, or to 0 for times and price, when its key is absent or holds JSON null.
 * getExtras collects all other keys as strings. The text is serialized once at construction, and
 * that snapshot drives equals, hashCode and toString.
 */
package com.cynovio.android.iap.mobill;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobillSubscriptionStatus {

    private static final String channelKey = "channel";
    private static final String marketIdKey = "marketId";
    private static final String userIdKey = "userId";
    private static final String paymentSeqKey = "paymentSeq";
    private static final String productIdKey = "productId";
    private static final String productSeqKey = "productSeq";
    private static final String productTypeKey = "productType";
    private static final String paymentIdKey = "paymentId";
    private static final String originalPaymentIdKey = "originalPaymentId";
    private static final String accessTokenKey = "accessToken";
    private static final String priceKey = "price";
    private static final String currencyKey = "currency";
    private static final String specialPurchaseTypeKey = "specialPurchaseType";
    private static final String purchaseTimeMillisKey = "purchaseTimeMillis";
    private static final String expiryTimeMillisKey = "expiryTimeMillis";
    private static final String developerPayloadKey = "developerPayload";
    private static final String referenceStatusKey = "referenceStatus";

    /**
     * Every key read by a getter is listed here, and getExtras treats anything not listed as an
     * extra, so a key given a new getter must be added here too. contains does a linear scan over
     * these 17 entries for each key visited.
     */
    private static final List<String> KEYS = Arrays.asList(
            channelKey,
            marketIdKey,
            userIdKey,
            paymentSeqKey,
            productIdKey,
            productSeqKey,
            productTypeKey,
            paymentIdKey,
            originalPaymentIdKey,
            accessTokenKey,
            priceKey,
            currencyKey,
            specialPurchaseTypeKey,
            purchaseTimeMillisKey,
            expiryTimeMillisKey,
            developerPayloadKey,
            referenceStatusKey
    );

    @NonNull
    private final JSONObject json;

    @NonNull
    private final String jsonString;

    MobillSubscriptionStatus(@NonNull String jsonString) throws JSONException {
        // Throws JSONException when the text is not a JSON object, before any field is set.
        this(new JSONObject(jsonString));
    }

    MobillSubscriptionStatus(@NonNull JSONObject json) {
        // The snapshot string fixes equality at construction. Later edits to the JSONObject change
        // the getters but not equals or hashCode, and the same fields written in a different key
        // order compare unequal.
        this.jsonString = json.toString();
        this.json = json;
    }

    @Nullable
    public String getAccessToken() {
        return json.isNull(accessTokenKey) ? null : json.optString(accessTokenKey, null);
    }

    @Nullable
    public String getDeveloperPayload() {
        return json.isNull(developerPayloadKey) ? null : json.optString(developerPayloadKey, null);
    }

    public long getExpiryTime() {
        return json.isNull(expiryTimeMillisKey) ? 0 : json.optLong(expiryTimeMillisKey, 0);
    }

    @Nullable
    public Map<String, String> getExtras() throws JSONException {
        Iterator<String> iterator = json.keys();
        // The map is created lazily, so null means there are no unknown keys, and a non-null map
        // always holds at least one entry.
        Map<String, String> map = null;
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!KEYS.contains(key)) {
                if (map == null) {
                    map = new HashMap<>();
                }
                // getString supplies each extra as text. Any JSONException it raises is declared
                // and goes straight to the caller.
                map.put(key, json.getString(key));
            }
        }
        return map;
    }

    @Nullable
    public String getOriginalPaymentId() {
        return json.isNull(originalPaymentIdKey) ? null : json.optString(originalPaymentIdKey, null);
    }

    @Nullable
    public String getPaymentId() {
        return json.isNull(paymentIdKey) ? null : json.optString(paymentIdKey, null);
    }

    @Nullable
    public String getPaymentSequence() {
        return json.isNull(paymentSeqKey) ? null : json.optString(paymentSeqKey, null);
    }

    public float getPrice() {
        // The value is read as a double and then narrowed to float, which keeps about seven
        // significant digits: a price of 16777217 comes back as 16777216.0.
        return json.isNull(priceKey) ? 0 : (float) json.optDouble(priceKey, 0);
    }

    @Nullable
    public String getPriceCurrencyCode() {
        return json.isNull(currencyKey) ? null : json.optString(currencyKey, null);
    }

    @Nullable
    public String getProductId() {
        return json.isNull(productIdKey) ? null : json.optString(productIdKey, null);
    }

    @Nullable
    public String getProductSeq() {
        return json.isNull(productSeqKey) ? null : json.optString(productSeqKey, null);
    }

    @Nullable
    public String getProductType() {
        return json.isNull(productTypeKey) ? null : json.optString(productTypeKey, null);
    }

    public long getPurchaseTime() {
        return json.isNull(purchaseTimeMillisKey) ? 0 : json.optLong(purchaseTimeMillisKey, 0);
    }

    @Nullable
    public String getPurchaseType() {
        // Reads specialPurchaseType, not a key named purchaseType.
        return json.isNull(specialPurchaseTypeKey) ? null : json.optString(specialPurchaseTypeKey, null);
    }

    @Nullable
    public String getStoreCode() {
        return json.isNull(marketIdKey) ? null : json.optString(marketIdKey, null);
    }

    @Nullable
    public String getSubscriptionStatus() {
        // The subscription status is the referenceStatus value.
        return json.isNull(referenceStatusKey) ? null : json.optString(referenceStatusKey, null);
    }

    @Nullable
    public String getUserId() {
        // This record reads userId, while the reservation record stores its user under userKey.
        return json.isNull(userIdKey) ? null : json.optString(userIdKey, null);
    }

    @Nullable
    public String toJsonString(int indent) {
        try {
            // An indentation failure is printed and reported as null rather than thrown.
            return json.toString(indent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int hashCode() {
        return jsonString.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MobillSubscriptionStatus that = (MobillSubscriptionStatus) o;

        return TextUtils.equals(this.jsonString, that.jsonString);
    }

    @NonNull
    @Override
    public String toString() {
        return "MobillSubscriptionStatus: " + jsonString;
    }
}
