package com.cynovio.android.iap.mobill;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobillProductDetails {
    private static final String KEY_PRODUCT_NAME = "productName";
    private static final String KEY_PRODUCT_TYPE = "productType";
    private static final String KEY_PRODUCT_SEQ = "productSeq";
    private static final String KEY_PRODUCT_ID = "productId";
    private static final String KEY_USING_STATUS = "usingStatus";

    private static final String[] KNOWN_KEYS = new String[]{
            KEY_PRODUCT_ID,
            KEY_PRODUCT_SEQ,
            KEY_PRODUCT_TYPE,
            KEY_PRODUCT_NAME,
            KEY_USING_STATUS
    };

    @NonNull
    private final String json;
    @NonNull
    private final JSONObject jsonObject;

    MobillProductDetails(@NonNull String json) throws JSONException {
        this(new JSONObject(json));
    }

    MobillProductDetails(@NonNull JSONObject jsonObject) {
        this.json = jsonObject.toString();
        this.jsonObject = jsonObject;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;
        MobillProductDetails that = (MobillProductDetails) o;
        return TextUtils.equals(json, that.json);
    }

    /**
     * Returns product extra data.
     *
     * @return The product extra data, or null if there is none.
     */
    @Nullable
    public Map<String, Object> getExtras() {
        Map<String, Object> extras = MobillJsonUtils.JsonConverter.toMap(jsonObject);
        for (String key : KNOWN_KEYS) {
            extras.remove(key);
        }
        return extras.isEmpty() ? null : extras;
    }

    /**
     * Returns product id.
     *
     * @return The product id. Can be null.
     */
    @Nullable
    public String getId() {
        return !jsonObject.isNull(KEY_PRODUCT_ID) ? jsonObject.optString(KEY_PRODUCT_ID, null) : null;
    }

    /**
     * Returns product sequence.
     *
     * @return The product sequence. Can be null.
     */
    @Nullable
    public String getSequence() {
        return !jsonObject.isNull(KEY_PRODUCT_SEQ) ? jsonObject.optString(KEY_PRODUCT_SEQ, null) : null;
    }

    /**
     * The product title.
     *
     * @return The product title. Can be null.
     */
    @Nullable
    public String getTitle() {
        return !jsonObject.isNull(KEY_PRODUCT_NAME) ? jsonObject.optString(KEY_PRODUCT_NAME, null) : null;
    }

    /**
     * Returns product type.
     *
     * @return The product type. Can be null.
     */
    @Nullable
    public String getType() {
        return !jsonObject.isNull(KEY_PRODUCT_TYPE) ? jsonObject.optString(KEY_PRODUCT_TYPE, null) : null;
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }

    /**
     * Returns activation status of the product. Returns true if the product is active,
     * otherwise returns false.
     *
     * @return The true if the product is active, false otherwise.
     */
    public boolean isActivated() {
        String status = !jsonObject.isNull(KEY_USING_STATUS) ? jsonObject.optString(KEY_USING_STATUS, null) : null;
        return status != null && status.equalsIgnoreCase("USE");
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
        return "MobillProductDetails: " + json;
    }
}
