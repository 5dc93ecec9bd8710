package com.cynovio.android.iap.mobill;

import androidx.annotation.NonNull;

import com.cynovio.android.util.Json;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers of the mobill models.
 */
class MobillJsonUtils {
    static class JsonConverter {
        /**
         * Converts the object, nested objects and arrays included, through {@link Json#toMap()}.
         */
        @NonNull
        static Map<String, Object> toMap(@NonNull JSONObject jsonObject) {
            try {
                return new Json(jsonObject).toMap();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
