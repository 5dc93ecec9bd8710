package com.cynovio.android.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.ServiceZone;
import com.cynovio.android.logger.settings.ConsoleSettings;
import com.cynovio.android.logger.settings.DefaultSettings;
import com.cynovio.android.logger.settings.LoggerSettings;
import com.cynovio.android.util.Validate;

/**
 * A configuration for initializing Logger services, such as the appKey and the current service zone.
 *
 * @see LoggerManager#newLogger(android.content.Context, LoggerConfiguration)
 */
public class LoggerConfiguration {

    @NonNull
    private final String appKey;

    @NonNull
    private final LoggerSettings settings;

    @NonNull
    private final String cloudEnvironment;

    @NonNull
    private final ServiceZone serviceZone;

    /**
     * Returns the service's appKey.
     *
     * @return The service's appKey.
     */
    @NonNull
    public String getAppKey() {
        return appKey;
    }

    /**
     * Gets the cloud environment to use.
     *
     * @return the cloud environment to use.
     */
    @NonNull
    public String getCloudEnvironment() {
        return cloudEnvironment;
    }

    /**
     * Returns the service zone to use.
     *
     * @return The service zone to use.
     */
    @NonNull
    public ServiceZone getServiceZone() {
        return serviceZone;
    }

    /**
     * Returns the settings of the Logger.
     *
     * @return Settings of the Logger.
     */
    @NonNull
    public LoggerSettings getSettings() {
        return settings;
    }

    /**
     * Instances come only from Builder.build(), which validates every field.
     */
    private LoggerConfiguration(@NonNull String appKey, @NonNull LoggerSettings settings, @NonNull String cloudEnvironment, @NonNull ServiceZone serviceZone) {
        this.appKey = appKey;
        this.settings = settings;
        this.cloudEnvironment = cloudEnvironment;
        this.serviceZone = serviceZone;
    }

    public static class Builder {

        @Nullable
        private String appKey;

        /**
         * Every field except appKey has a default, so build() fails only when appKey is never set
         * or is empty.
         */
        @NonNull
        private LoggerSettings settings = new DefaultSettings();

        @NonNull
        private String cloudEnvironment = "PUBLIC";

        @NonNull
        private ServiceZone serviceZone = ServiceZone.REAL;

        /**
         * Create a new LoggerConfiguration of LoggerConfiguration.Builder.
         *
         * @return A new LoggerConfiguration
         */
        public LoggerConfiguration build() {
            // appKey is stored unchecked by its setter; it is validated only here.
            Validate.notNullOrEmpty(appKey, "App key cannot be null or empty.");
            Validate.notNull(settings, "Logger settings cannot be null.");
            Validate.notNullOrEmpty(cloudEnvironment, "Cloud environment cannot be null.");
            Validate.notNull(serviceZone, "Service zone cannot be null.");

            // The match is case-sensitive, so "government" is not rejected. This runs after the
            // null checks, which keeps equals() from failing on null.
            if (cloudEnvironment.equals("GOVERNMENT") && settings instanceof ConsoleSettings) {
                throw new IllegalStateException("Loggers for government do not support console settings.");
            }

            return new LoggerConfiguration(appKey, settings, cloudEnvironment, serviceZone);
        }

        /**
         * Specifies the service's appKey to send the request.
         *
         * @param appKey Service's appKey.
         * @return Builder
         */
        @NonNull
        public Builder setAppKey(@NonNull String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Sets the cloud environment.
         *
         * @param cloudEnvironment The cloud environment to use.
         * @return Builder
         */
        @NonNull
        public Builder setCloudEnvironment(@Nullable String cloudEnvironment) {
            // Null restores the default rather than clearing the field. An empty string is stored,
            // and build() then fails on it.
            this.cloudEnvironment = cloudEnvironment != null ? cloudEnvironment : "PUBLIC";
            return this;
        }

        /**
         * Specifies which service zone to use.
         *
         * @param serviceZone The service zone to use.
         * @return Builder
         */
        @NonNull
        public Builder setServiceZone(@Nullable ServiceZone serviceZone) {
            // Null restores REAL.
            this.serviceZone = serviceZone != null ? serviceZone : ServiceZone.REAL;
            return this;
        }

        /**
         * Specifies the settings of the Logger.
         *
         * @param settings Settings of the Logger.
         * @return Builder
         */
        @NonNull
        public Builder setSettings(@Nullable LoggerSettings settings) {
            // Null restores a new DefaultSettings.
            this.settings = settings != null ? settings : new DefaultSettings();
            return this;
        }
    }
}
