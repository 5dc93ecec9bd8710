/*
 * Public entry point that turns a caller's LogObject into a LogData tagged with project key and
 * version. It attaches device and app details and hands the record to an InternalLogger for queued
 * delivery. The app label, package name, SIM country and language are read once in the
 * constructor, with empty values replaced by fallbacks, so every later log call reuses them.
 */
package com.pridalio.android.iap.logger.internal.log;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pridalio.android.iap.logger.LogObject;
import com.pridalio.android.iap.logger.LoggerConfiguration;
import com.pridalio.android.iap.util.ApplicationHelper;

import java.util.HashMap;
import java.util.Map;

public final class DefaultLogger implements Logger {

    private final String mProjectKey;
    private String mProjectVersion;
    private final String mOs = "ANDROID";
    private final String mOsVersion = android.os.Build.VERSION.RELEASE;
    private String mApplicationName;
    private String mPackageName;
    private String mCountryCode;
    private String mLanguageCode;

    private InternalLogger mInternalLogger;

    public DefaultLogger(@NonNull Context context, @NonNull LoggerConfiguration configuration) {
        mProjectKey = configuration.getProjectKey();
        mProjectVersion = "1.5.3";

        mApplicationName = ApplicationHelper.getLabel(context);
        mPackageName = ApplicationHelper.getPackageName(context);
        mCountryCode = ApplicationHelper.getSimCountryCode(context);
        mLanguageCode = ApplicationHelper.getLanguageCode();

        // Each DefaultLogger builds its own InternalLogger, which registers a network receiver and
        // starts background threads, so every instance adds its own receiver and threads.
        mInternalLogger = new InternalLogger(context, mProjectKey);

        // The fallbacks keep every field non-empty; the builder in log() rejects an empty version.
        if (TextUtils.isEmpty(mProjectVersion)) {
            mProjectVersion = "0.0.0";
        }

        if (TextUtils.isEmpty(mApplicationName)) {
            mApplicationName = "unknown";
        }

        if (TextUtils.isEmpty(mPackageName)) {
            mPackageName = "unknown";
        }

        if (TextUtils.isEmpty(mCountryCode)) {
            mCountryCode = "unknown";
        }
        if (TextUtils.isEmpty(mLanguageCode)) {
            mLanguageCode = "unknown";
        }
    }

    @Override
    public void log(@NonNull LogObject logObject, @Nullable Map<? extends String, ?> collectionData) {
        // build() validates key and version, so an empty project key from the configuration fails
        // here on every call.
        LogData.Builder builder = new LogData.Builder(logObject)
                .setProjectKey(mProjectKey)
                .setProjectVersion(mProjectVersion);
        LogData logData = builder.build();

        // A null map is swapped for an empty one so setCollectionData below always gets a non-null
        // argument.
        if (collectionData == null) {
            collectionData = new HashMap<>();
        }

        Map<String, String> defaultCollectionData = new HashMap<>();
        defaultCollectionData.put("os", mOs);
        defaultCollectionData.put("osVersion", mOsVersion);
        defaultCollectionData.put("appName", mApplicationName);
        defaultCollectionData.put("appId", mPackageName);
        defaultCollectionData.put("countryCode", mCountryCode);
        defaultCollectionData.put("languageCode", mLanguageCode);
        defaultCollectionData.put("deviceModel", Build.MODEL);

        // The caller's entries are written first and the defaults second, so the default values
        // are the last ones put for keys such as "os" or "appId".
        logData.setCollectionData(collectionData);
        logData.setCollectionData(defaultCollectionData);

        // Non-blocking hand-off: InternalLogger.log drops the record when its receive queue is
        // full.
        mInternalLogger.log(logData);
    }

}
