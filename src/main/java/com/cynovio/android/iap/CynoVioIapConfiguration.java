package com.cynovio.android.iap;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ServiceZone;
import com.cynovio.android.util.Validate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-app purchase configuration class. Holds the context, app key, store code and service zone.
 */
public class CynoVioIapConfiguration {
    private static final String KEY_APP_KEY = "appKey";
    private static final String KEY_STORE_CODE = "storeCode";
    private static final String KEY_SERVICE_ZONE = "serviceZone";

    @NonNull
    private final Context context;
    @NonNull
    private final String appKey;
    @NonNull
    private final String storeCode;
    @NonNull
    private final ServiceZone serviceZone;

    private CynoVioIapConfiguration(@NonNull Context context, @NonNull String appKey, @NonNull String storeCode, @NonNull ServiceZone serviceZone) {
        this.context = context;
        this.appKey = appKey;
        this.storeCode = storeCode;
        this.serviceZone = serviceZone;
    }

    /**
     * Returns a new IAP configuration builder.
     *
     * @param context the valid context to use
     * @return an IAP configuration builder
     */
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    /**
     * Returns the app key.
     *
     * @return the app key
     */
    @NonNull
    public String getAppKey() {
        return appKey;
    }

    /**
     * Returns the context.
     *
     * @return the context
     */
    @NonNull
    public Context getContext() {
        return context;
    }

    /**
     * Returns the service zone.
     *
     * @return the service zone
     */
    @NonNull
    public ServiceZone getServiceZone() {
        return serviceZone;
    }

    /**
     * Returns the store code.
     *
     * @return the store code
     */
    @NonNull
    public String getStoreCode() {
        return storeCode;
    }

    /**
     * Returns the JSON {@link JSONObject} instance.
     *
     * @return the JSON {@link JSONObject} representation
     * @throws JSONException if a JSON error occurs
     */
    @NonNull
    public JSONObject toJsonObject() throws JSONException {
        return new JSONObject()
                .putOpt(KEY_APP_KEY, appKey)
                .putOpt(KEY_STORE_CODE, storeCode)
                .putOpt(KEY_SERVICE_ZONE, serviceZone.name());
    }

    /**
     * Returns the JSON formatted {@link String}. The indent is <code>2</code>.
     *
     * @return the JSON formatted <code>String</code>
     */
    @Nullable
    public String toJsonPrettyString() {
        try {
            return toJsonObject().toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the JSON formatted {@link String}.
     *
     * @return the JSON formatted <code>String</code>
     */
    @Nullable
    public String toJsonString() {
        try {
            return toJsonObject().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the {@link String} representation of this object.
     *
     * @return the <code>String</code> representation
     */
    @NonNull
    @Override
    public String toString() {
        return "CynoVioIapConfiguration: " + toJsonPrettyString();
    }

    /**
     * IAP configuration builder class.
     */
    public static class Builder {
        @NonNull
        private final Context context;
        @Nullable
        private String appKey;
        @Nullable
        private String storeCode;
        @Nullable
        private ServiceZone serviceZone;

        private Builder(@NonNull Context context) {
            this.context = context;
            this.serviceZone = ServiceZone.REAL;
        }

        /**
         * Create a new IAP configuration.
         *
         * @return an IAP configuration instance
         */
        public CynoVioIapConfiguration build() {
            Validate.notNull(context, "Context cannot be null or empty.");
            Validate.notNullOrEmpty(appKey, "App key cannot be null or empty.");
            Validate.notNullOrEmpty(storeCode, "Store code cannot be null or empty.");
            Validate.notNull(serviceZone, "Service zone cannot be null.");

            return new CynoVioIapConfiguration(context, appKey, storeCode, serviceZone);
        }

        /**
         * Sets the app key.
         *
         * @param appKey the app key
         * @return this instance
         */
        public Builder setAppKey(@NonNull String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Sets the service zone.
         *
         * @param serviceZone the service zone
         * @return this instance
         */
        public Builder setServiceZone(@NonNull ServiceZone serviceZone) {
            this.serviceZone = serviceZone;
            return this;
        }

        /**
         * Sets the store code.
         *
         * @param storeCode the store code
         * @return this instance
         */
        public Builder setStoreCode(@NonNull String storeCode) {
            this.storeCode = storeCode;
            return this;
        }
    }
}
