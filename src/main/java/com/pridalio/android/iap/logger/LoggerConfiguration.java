/*
 * Immutable logger settings that carry a single project key. The builder refuses a null or empty
 * key, so every built configuration has one.
 */
package com.pridalio.android.iap.logger;

import androidx.annotation.NonNull;

import com.cynovio.android.util.Validate;

/**
 * This class is a configuration for the {@code Logger}.
 */
@SuppressWarnings("unused")
public class LoggerConfiguration {

    private final String mProjectKey;

    private LoggerConfiguration(@NonNull Builder builder) {
        mProjectKey = builder.mProjectKey;
    }

    public String getProjectKey() {
        return mProjectKey;
    }

    /**
     * This class is a builder for the {@link LoggerConfiguration}.
     */
    public static class Builder {

        private String mProjectKey;

        @NonNull
        public LoggerConfiguration build() {
            // An unset key, or setProjectKey given an empty string, throws here at build time.
            // IapLogger.initialize supplies its constant key through this path.
            Validate.notNullOrEmpty(mProjectKey, "Project key cannot be null or empty.");

            return new LoggerConfiguration(this);
        }

        @NonNull
        public Builder setProjectKey(@NonNull String projectKey) {
            mProjectKey = projectKey;
            return this;
        }
    }

}
