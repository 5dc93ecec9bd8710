package com.cynovio.android.logger;

import android.content.Context;

import androidx.annotation.NonNull;

import java.net.MalformedURLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The manager class that uses the singleton pattern for all Logger instance management.
 * <p>
 * Logger instances are stored and managed in a Map keyed by appKey.
 */
public final class LoggerManager {

    private static final String TAG = "LoggerManager";

    /**
     * One Logger per appKey. Entries are only ever added, never removed.
     */
    @NonNull
    private final Map<String, Logger> loggers = new ConcurrentHashMap<>();

    private LoggerManager() {
    }

    /**
     * Get a single instance.
     *
     * @return A single instance.
     */
    public static LoggerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the Logger instance corresponding to the specified appKey. If the Logger instance that you want to return
     * is not yet created, an IllegalStateException is thrown.
     *
     * @param appKey An appKey that you want to return the Logger instance to
     * @return Logger instance
     */
    @NonNull
    public synchronized Logger getLogger(@NonNull String appKey) {
        Logger logger = loggers.get(appKey);
        if (logger == null) {
            throw new IllegalStateException("Logger instance is null.");
        }

        return logger;
    }

    /**
     * Gets whether the Logger instance corresponding to the specified appKey has been created.
     *
     * @param appKey An appKey that you want to return the Logger instance to
     * @return Creation status
     */
    public synchronized boolean hasLogger(@NonNull String appKey) {
        return loggers.containsKey(appKey);
    }

    /**
     * Creates and initializes a new Logger instance for the appKey of the given configuration.
     * <p>
     * If a Logger instance for the same appKey already exists, an IllegalStateException is thrown; use
     * {@link #getLogger(String)} to get it instead.
     *
     * @param context Context
     * @param configuration LoggerConfiguration
     * @return The logger object created, or null if it could not be created.
     */
    public synchronized Logger newLogger(@NonNull Context context, @NonNull LoggerConfiguration configuration) {
        String appKey = configuration.getAppKey();
        // Only one Logger may exist per appKey; a second call throws rather than replacing the
        // first.
        if (loggers.containsKey(appKey)) {
            throw new IllegalStateException("There is already a Logger instance for '" + appKey + "'. You can use the " +
                    "LoggerManager.getInstance().getLogger() method to get an instance of an already created Logger.");
        }

        LoggerImpl logger = null;
        try {
            logger = new LoggerImpl(context, configuration);
            logger.initialize();

            // The logger is registered only after initialize() completes, so a
            // MalformedURLException leaves the appKey free for another attempt.
            loggers.put(appKey, logger);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return logger;
    }

    /**
     * The holder class makes the singleton lazy; class loading makes its creation thread-safe.
     */
    private static class InstanceHolder {
        private static final LoggerManager INSTANCE = new LoggerManager();
    }
}
