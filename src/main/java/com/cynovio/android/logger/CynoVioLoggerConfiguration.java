package com.cynovio.android.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ServiceZone;
import com.cynovio.android.util.Validate;

/**
 * A class representing configuration information for NHN Cloud logger.
 */
@SuppressWarnings("unused")
public class CynoVioLoggerConfiguration {
    /**
     * Creates a {@link Builder} for creating {@link CynoVioLoggerConfiguration}.<br>
     *앱키를 설정하여 {@link Builder} 객체를 생성합니다.
     *
     * @param appKey NHN Cloud appKey<br>NHN Cloud 앱키
     * @return {@link Builder} {@link CynoVioLoggerConfiguration}을 생성하기 위한 {@link Builder}
     * @see #newBuilder()
     */
    @NonNull
    public static Builder newBuilder(@NonNull String appKey) {
        // The app key is only stored here. It is checked in build(), so an empty key passes this
        // call and fails later.
        return newBuilder().setAppKey(appKey);
    }

    @NonNull
    private final String appKey;

    @NonNull
    private final ServiceZone serviceZone;

    private final boolean enabledCrashReporter;

    /**
     * NHN Cloud 앱키를 반환합니다.
     *
     * @return NHN Cloud 앱키
     */
    @NonNull
    public String getAppKey() {
        return appKey;
    }

    /**
     * 서비스존을 반환합니다.
     *
     * @return 서비스 존
     */
    @NonNull
    public ServiceZone getServiceZone() {
        return serviceZone;
    }

    /**
     * 크래시 리포트 기능 활성화 여부를 반환합니다.
     *
     * @return 크래시 리포트 기능 활성화 여부
     */
    public boolean isEnabledCrashReporter() {
        return enabledCrashReporter;
    }

    /**
     * Private, so instances come only from Builder.build(), which has already checked the app key
     * and service zone.
     */
    private CynoVioLoggerConfiguration(
            @NonNull String appKey,
            @NonNull ServiceZone serviceZone,
            boolean enabledCrashReporter
    ) {
        this.appKey = appKey;
        this.serviceZone = serviceZone;
        this.enabledCrashReporter = enabledCrashReporter;
    }

    /**
     * Creates an {@link Builder} for creating {@link CynoVioLoggerConfiguration}.<br>
     * {@link Builder} 객체를 생성합니다.
     *
     * @return {@link Builder} {@link CynoVioLoggerConfiguration}을 생성하기 위한 {@link Builder}
     */
    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * A class representing configuration information for NHN Cloud logger.
     */
    public static class Builder {
        @Nullable
        private String appKey;
        @NonNull
        private ServiceZone serviceZone;
        private boolean enabledCrashReporter;

        /**
         * The zone defaults to REAL and the crash reporter to enabled. The app key stays null
         * until it is set, so build() rejects a builder that never had one.
         */
        private Builder() {
            this.serviceZone = ServiceZone.REAL;
            this.enabledCrashReporter = true;
        }

        /**
         * Create an immutable {@link CynoVioLoggerConfiguration} object from current {@link Builder}.<br>
         * {@link CynoVioLoggerConfiguration} 객체를 생성합니다.
         *
         * @return A new {@link CynoVioLoggerConfiguration} object.<br>생성된 {@link CynoVioLoggerConfiguration} 객체
         */
        @NonNull
        public CynoVioLoggerConfiguration build() {
            // Validation runs here rather than in the setters. A null zone from setServiceZone()
            // or a missing or empty app key is rejected only at build time.
            Validate.notNullOrEmpty(appKey, "App key cannot be null or empty.");
            Validate.notNull(serviceZone, "Service zone cannot be null.");

            // All fields are final and copied from the builder at this point, so later builder
            // calls do not change a configuration that is already built.
            return new CynoVioLoggerConfiguration(appKey, serviceZone, enabledCrashReporter);
        }

        /**
         * NHN Cloud Appkey 를 설정합니다.
         *
         * @param appKey NHN Cloud appkey
         * @return 현재의 {@link Builder}
         */
        @NonNull
        public Builder setAppKey(@NonNull String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Sets the crash reporter enabled.<br>
         * 크래시 리포트 기능 활성화 여부를 설정합니다. 기본값은 {@code true} 입니다.
         *
         * @param enabledCrashReporter {@code true} when crash reporter enabled<br>크래시 리포트 기능 활성화 여부
         * @return 현재의 {@link Builder}
         */
        @NonNull
        public Builder setEnabledCrashReporter(boolean enabledCrashReporter) {
            this.enabledCrashReporter = enabledCrashReporter;
            return this;
        }

        /**
         * 서비스 존을 설정합니다. 기본값은 {@link ServiceZone#REAL} 입니다.
         *
         * @param serviceZone {@link ServiceZone}
         * @return 현재의 {@link Builder}
         */
        @NonNull
        public Builder setServiceZone(@NonNull ServiceZone serviceZone) {
            this.serviceZone = serviceZone;
            return this;
        }
    }
}
