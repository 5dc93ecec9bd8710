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

public class MobillPurchase {
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_ACCESS_TOKEN = "accessToken";
    private static final String KEY_PAYMENT_ID = "paymentId";
    private static final String KEY_ORIGINAL_PAYMENT_ID = "originalPaymentId";
    private static final String KEY_LINKED_PAYMENT_ID = "linkedPaymentId";
    private static final String KEY_PURCHASE_TIME_MILLIS = "purchaseTimeMillis";
    private static final String KEY_EXPIRY_TIME_MILLIS = "expiryTimeMillis";
    private static final String KEY_PAYMENT_SEQ = "paymentSeq";
    private static final String KEY_PRODUCT_ID = "productId";
    private static final String KEY_PRODUCT_SEQ = "productSeq";
    private static final String KEY_PRODUCT_TYPE = "productType";
    private static final String KEY_DEVELOPER_PAYLOAD = "developerPayload";
    private static final String KEY_CURRENCY = "currency";
    private static final String KEY_PRICE = "price";
    private static final String KEY_MARKET_ID = "marketId";
    private static final String KEY_SPECIAL_PURCHASE_TYPE = "specialPurchaseType";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_CHANNEL = "channel";

    private static final List<String> KNOWN_KEYS = Arrays.asList(
            KEY_CHANNEL,
            KEY_APP_ID,
            KEY_MARKET_ID,
            KEY_USER_ID,
            KEY_PAYMENT_SEQ,
            KEY_PRODUCT_ID,
            KEY_PRODUCT_SEQ,
            KEY_PRODUCT_TYPE,
            KEY_PAYMENT_ID,
            KEY_LINKED_PAYMENT_ID,
            KEY_ORIGINAL_PAYMENT_ID,
            KEY_ACCESS_TOKEN,
            KEY_PRICE,
            KEY_CURRENCY,
            KEY_SPECIAL_PURCHASE_TYPE,
            KEY_PURCHASE_TIME_MILLIS,
            KEY_EXPIRY_TIME_MILLIS,
            KEY_DEVELOPER_PAYLOAD
    );

    @NonNull
    private final String json;
    @NonNull
    private final JSONObject jsonObject;

    MobillPurchase(@NonNull String json) throws JSONException {
        this(new JSONObject(json));
    }

    MobillPurchase(@NonNull JSONObject jsonObject) {
        this.json = jsonObject.toString();
        this.jsonObject = jsonObject;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;
        MobillPurchase that = (MobillPurchase) o;
        return TextUtils.equals(json, that.json);
    }

    /**
     * Returns the access token.
     *
     * @return The access token. Can be null.
     */
    @Nullable
    public String getAccessToken() {
        return !jsonObject.isNull(KEY_ACCESS_TOKEN) ? jsonObject.optString(KEY_ACCESS_TOKEN, null) : null;
    }

    /**
     * Returns the developer payload.
     *
     * @return The developer payload. Can be null.
     */
    @Nullable
    public String getDeveloperPayload() {
        return !jsonObject.isNull(KEY_DEVELOPER_PAYLOAD) ? jsonObject.optString(KEY_DEVELOPER_PAYLOAD, null) : null;
    }

    /**
     * Returns the expiry timestamp.
     *
     * @return The expiry timestamp, or 0 if absent.
     */
    public long getExpiryTime() {
        return !jsonObject.isNull(KEY_EXPIRY_TIME_MILLIS) ? jsonObject.optLong(KEY_EXPIRY_TIME_MILLIS, 0) : 0;
    }

    /**
     * Returns the purchase extra data. The key is name and the value is data.
     *
     * @return The extra data. Can be null.
     * @throws JSONException If a JSON value for a key cannot be converted to a String.
     */
    @Nullable
    public Map<String, String> getExtras() throws JSONException {
        Map<String, String> extras = null;
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!KNOWN_KEYS.contains(key)) {
                if (extras == null) {
                    extras = new HashMap<>();
                }
                extras.put(key, jsonObject.getString(key));
            }
        }
        return extras;
    }

    /**
     * Returns the linked payment id.
     *
     * @return The linked payment id.
     */
    @Nullable
    public String getLinkedPaymentId() {
        return !jsonObject.isNull(KEY_LINKED_PAYMENT_ID) ? jsonObject.optString(KEY_LINKED_PAYMENT_ID, null) : null;
    }

    /**
     * Returns the original payment id.
     *
     * @return The original payment id.
     */
    @Nullable
    public String getOriginalPaymentId() {
        return !jsonObject.isNull(KEY_ORIGINAL_PAYMENT_ID) ? jsonObject.optString(KEY_ORIGINAL_PAYMENT_ID, null) : null;
    }

    @Nullable
    public String getPackageName() {
        return !jsonObject.isNull(KEY_APP_ID) ? jsonObject.optString(KEY_APP_ID, null) : null;
    }

    /**
     * Returns the payment id.
     *
     * @return The payment id. Can be null.
     */
    @Nullable
    public String getPaymentId() {
        return !jsonObject.isNull(KEY_PAYMENT_ID) ? jsonObject.optString(KEY_PAYMENT_ID, null) : null;
    }

    /**
     * Returns the payment sequence.
     *
     * @return The payment sequence. Can be null.
     */
    @Nullable
    public String getPaymentSequence() {
        return !jsonObject.isNull(KEY_PAYMENT_SEQ) ? jsonObject.optString(KEY_PAYMENT_SEQ, null) : null;
    }

    /**
     * Returns the price of the product.
     *
     * @return The price.
     */
    public float getPrice() {
        return !jsonObject.isNull(KEY_PRICE) ? (float) jsonObject.optDouble(KEY_PRICE, 0) : 0;
    }

    /**
     * Returns the currency code of the price.
     *
     * @return The currency code of the price. Can be null.
     */
    @Nullable
    public String getPriceCurrencyCode() {
        return !jsonObject.isNull(KEY_CURRENCY) ? jsonObject.optString(KEY_CURRENCY, null) : null;
    }

    /**
     * Returns product id.
     *
     * @return The product id. Can be null.
     */
    @Nullable
    public String getProductId() {
        return !jsonObject.isNull(KEY_PRODUCT_ID) ? jsonObject.optString(KEY_PRODUCT_ID, null) : null;
    }

    /**
     * Returns product sequence.
     *
     * @return The product sequence. Can be null.
     */
    @Nullable
    public String getProductSeq() {
        return !jsonObject.isNull(KEY_PRODUCT_SEQ) ? jsonObject.optString(KEY_PRODUCT_SEQ, null) : null;
    }

    /**
     * Returns product type.
     *
     * @return The product type. Can be null.
     */
    @Nullable
    public String getProductType() {
        return !jsonObject.isNull(KEY_PRODUCT_TYPE) ? jsonObject.optString(KEY_PRODUCT_TYPE, null) : null;
    }

    /**
     * Returns the purchase timestamp.
     *
     * @return The purchase timestamp, or 0 if absent.
     */
    public long getPurchaseTime() {
        return !jsonObject.isNull(KEY_PURCHASE_TIME_MILLIS) ? jsonObject.optLong(KEY_PURCHASE_TIME_MILLIS, 0) : 0;
    }

    @Nullable
    public String getPurchaseType() {
        String purchaseType = !jsonObject.isNull(KEY_SPECIAL_PURCHASE_TYPE) ? jsonObject.optString(KEY_SPECIAL_PURCHASE_TYPE, null) : null;
        return "Sandbox".equalsIgnoreCase(purchaseType) ? "Test" : purchaseType;
    }

    @Nullable
    public String getStoreCode() {
        return !jsonObject.isNull(KEY_MARKET_ID) ? jsonObject.optString(KEY_MARKET_ID, null) : null;
    }

    /**
     * Returns the userId.
     *
     * @return userId
     */
    @Nullable
    public String getUserId() {
        return !jsonObject.isNull(KEY_USER_ID) ? jsonObject.optString(KEY_USER_ID, null) : null;
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }

    @Nullable
    public String toJsonString(int indentSpaces) {
        try {
            return jsonObject.toString(indentSpaces);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    @Override
    public String toString() {
        return "MobillPurchase: " + json;
    }
}
