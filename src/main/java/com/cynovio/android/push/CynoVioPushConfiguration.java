package com.cynovio.android.push;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ServiceZone;
import com.cynovio.android.telephony.TelephonyInfo;
import com.cynovio.android.util.LocaleUtil;

/**
 * <p>This class defines the Configuration used when initializing the Push SDK.</p>
 */
public class CynoVioPushConfiguration {
    @NonNull
    private final Context context;
    @NonNull
    private final String appKey;
    @NonNull
    private final ServiceZone serviceZone;
    @NonNull
    private final String country;
    @NonNull
    private final String language;

    /**
     * <p>Returns a new {@link Builder}.</p>
     *
     * @param context context
     * @param appKey  app key
     * @return builder
     */
    @NonNull
    public static Builder newBuilder(@NonNull Context context, @NonNull String appKey) {
        return new Builder(context, appKey);
    }

    @NonNull
    public String getAppKey() {
        return appKey;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public String getCountry() {
        return country;
    }

    @NonNull
    public String getLanguage() {
        return language;
    }

    @NonNull
    public ServiceZone getServiceZone() {
        return serviceZone;
    }

    /**
     * build has already resolved country and language before this copy.
     */
    private CynoVioPushConfiguration(@NonNull Builder builder) {
        this.context = builder.context;
        this.appKey = builder.appKey;
        this.serviceZone = builder.serviceZone;
        this.country = builder.country;
        this.language = builder.language;
    }

    /**
     * <p>This class defines a {@link CynoVioPushConfiguration} creation helper.</p>
     *
     * <pre class="prettyprint">
     * CynoVioPushConfiguration configuration = new CynoVioPushConfiguration.Builder(context, appKey)
     *          .setServiceZone(serviceZone)
     *          .setCountry(country)
     *          .build();
     * </pre>
     */
    public static class Builder {
        private Context context;
        private String appKey;
        private ServiceZone serviceZone;
        private String country;
        private String language;

        /**
         * Context is kept as given; initialize and CynoVioPushInstance switch to the application
         * context later.
         */
        public Builder(@NonNull Context context, @NonNull String appKey) {
            this.context = context;
            this.appKey = appKey;
            // Default zone; replaced only by setServiceZone.
            serviceZone = ServiceZone.REAL;
        }

        /**
         * Creates a {@link CynoVioPushConfiguration} using the set values.
         *
         * @return configuration
         */
        public CynoVioPushConfiguration build() {
            // Country resolution order: explicit value, then SIM country ISO, then locale. An
            // empty string is treated like null.
            if (TextUtils.isEmpty(country)) {
                country = TelephonyInfo.getSimCountryIso(context);
                // If both fallbacks are empty, country stays empty and initialize rejects the
                // configuration.
                if (TextUtils.isEmpty(country)) {
                    country = LocaleUtil.getCountry();
                }
            }

            // Empty or null language falls back to the locale language.
            if (TextUtils.isEmpty(language)) {
                language = LocaleUtil.getLanguage();
            }

            // The resolved country and language are written back into the builder, so a second
            // build reuses them.
            return new CynoVioPushConfiguration(this);
        }

        /**
         * Sets the country of the push service. The default value is the country code from {@link TelephonyInfo#getSimCountryIso(Context)}.
         *
         * @param country country
         * @return builder
         */
        @NonNull
        public Builder setCountry(@Nullable String country) {
            this.country = country;
            return this;
        }

        /**
         * Sets the language of the push service. The default value is the language from {@link LocaleUtil#getLanguage()}.
         *
         * @param language language
         * @return builder
         */
        @NonNull
        public Builder setLanguage(@Nullable String language) {
            this.language = language;
            return this;
        }

        /**
         * Sets the service zone. Defaults to {@link ServiceZone#REAL}.
         *
         * @param zone zone
         * @return builder
         */
        @NonNull
        public Builder setServiceZone(@NonNull ServiceZone zone) {
            serviceZone = zone;
            return this;
        }
    }
}
