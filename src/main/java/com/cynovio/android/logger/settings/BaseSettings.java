/*
 * Holds the logger settings as protected fields that subclasses assign, and returns each one
 * unchanged through the LoggerSettings getters. Only the name is set by the constructor. Every
 * other field keeps its Java default (false, 0 or null) until a subclass writes it. So a subclass
 * must assign apiVersion and filterLogLevel before their getters are read, because those getters
 * are marked non-null.
 */
package com.cynovio.android.logger.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.logger.LogLevel;

import java.util.List;

/**
 * Holds the values of {@link LoggerSettings}; subclasses set the fields and implement update.
 */
public abstract class BaseSettings implements LoggerSettings {
    /**
     * Fixed at construction; no setter or subclass can change it afterwards.
     */
    private final String name;

    /**
     * Null until a subclass sets it, although getApiVersion promises a non-null value.
     */
    protected String apiVersion;
    protected boolean enabledNormalLog;
    protected boolean enabledSessionLog;
    protected boolean enabledCrashLog;
    protected boolean enabledLogLevelFilter;
    protected boolean enabledLogTypeFilter;
    protected boolean enabledDuplicateLogFilter;
    protected LogLevel filterLogLevel;
    /**
     * May stay null, as its getter allows; the getter returns this same list object, not a copy.
     */
    protected List<String> filterLogTypes;
    protected long duplicateLogExpireTime;
    protected boolean enabledNetworkInsights;
    /**
     * Also may stay null and is returned as the same list object.
     */
    protected List<String> networkInsightsUrls;

    protected BaseSettings(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String getName() {
        return name;
    }

    @NonNull
    @Override
    public String getApiVersion() {
        return apiVersion;
    }

    @Override
    public boolean isEnabledNormalLog() {
        return enabledNormalLog;
    }

    @Override
    public boolean isEnabledSessionLog() {
        return enabledSessionLog;
    }

    @Override
    public boolean isEnabledCrashLog() {
        return enabledCrashLog;
    }

    @Override
    public boolean isEnabledLogLevelFilter() {
        return enabledLogLevelFilter;
    }

    @NonNull
    @Override
    public LogLevel getFilterLogLevel() {
        return filterLogLevel;
    }

    @Override
    public boolean isEnabledLogTypeFilter() {
        return enabledLogTypeFilter;
    }

    @Nullable
    @Override
    public List<String> getFilterLogTypes() {
        return filterLogTypes;
    }

    @Override
    public boolean isEnabledDuplicateLogFilter() {
        return enabledDuplicateLogFilter;
    }

    @Override
    public long getDuplicateLogExpireTime() {
        return duplicateLogExpireTime;
    }

    @Override
    public boolean isEnabledNetworkInsights() {
        return enabledNetworkInsights;
    }

    @Nullable
    @Override
    public List<String> getNetworkInsightsUrls() {
        return networkInsightsUrls;
    }
}
