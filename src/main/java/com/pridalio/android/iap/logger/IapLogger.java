package com.pridalio.android.iap.logger;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.logger.LogLevel;
import com.pridalio.android.iap.logger.internal.log.DefaultLogger;
import com.pridalio.android.iap.logger.internal.log.Logger;

import java.util.Map;

/**
 * This class uses a {@link Logger} object to log various log levels, such as {@code Debug}, {@code Info}, and {@code Error}.
 * This class provides methods that send log objects to the logging service.
 */
@SuppressWarnings("unused")
public class IapLogger {

    private static final String TAG = "IapLogger";

    /**
     * Passed to LoggerConfiguration, whose build() checks that the key is not null or empty.
     */
    private static final String PROJECT_KEY = "YOUR_LOG_PROJECT_KEY";

    /**
     * Stays null until initialize(). Every send made before then is dropped without notice.
     */
    @Nullable
    private static Logger sLogger;

    private IapLogger() {
    }

    /**
     * Sends a log to the logging service with debug level.
     *
     * @param logType    the log type
     * @param logSource  the log source
     * @param logMessage the log message
     * @param extras     the additional log data
     */
    public static void d(@NonNull String logType, @NonNull String logSource, @NonNull String logMessage, @Nullable Map<String, Object> extras) {
        internalSend(logType, logSource, LogLevel.DEBUG, logMessage, extras);
    }

    /**
     * Sends a log to the logging service with error level.
     *
     * @param logType    the log type
     * @param logSource  the log source
     * @param logMessage the log message
     * @param extras     the additional log data
     */
    public static void e(@NonNull String logType, @NonNull String logSource, @NonNull String logMessage, @Nullable Map<String, Object> extras) {
        internalSend(logType, logSource, LogLevel.ERROR, logMessage, extras);
    }

    /**
     * Sends a log to the logging service with information level.
     *
     * @param logType    the log type
     * @param logSource  the log source
     * @param logMessage the log message
     * @param extras     the additional log data
     */
    public static void i(@NonNull String logType, @NonNull String logSource, @NonNull String logMessage, @Nullable Map<String, Object> extras) {
        internalSend(logType, logSource, LogLevel.INFO, logMessage, extras);
    }

    /**
     * Initializes the IapLogger.
     * Logs are not sent until this method has been called.
     *
     * @param context the context
     */
    public static synchronized void initialize(@NonNull Context context) {
        // A repeated call keeps the first logger, and the context passed later is ignored.
        if (sLogger != null) {
            LoggerDebug.d(TAG, "It has already been initialized.");
            return;
        }

        LoggerConfiguration configuration = new LoggerConfiguration.Builder()
                .setProjectKey(PROJECT_KEY)
                .build();
        // The application context is held, so an Activity passed in is not kept alive by this
        // static field.
        sLogger = new DefaultLogger(context.getApplicationContext(), configuration);
    }

    /**
     * Each call builds a new LogObject with its own random transaction id, so two calls never
     * share one.
     */
    private static void internalSend(@NonNull String logType, @NonNull String logSource, @NonNull LogLevel logLevel, @NonNull String logMessage, @Nullable Map<String, Object> extras) {
        if (sLogger != null) {
            LogObject log = new LogObject.Builder()
                    .setLogMessage(logMessage)
                    .setLogLevel(logLevel)
                    .setLogType(logType)
                    .setLogSource(logSource)
                    .build();

            sLogger.log(log, extras);
        }
    }

    /**
     * Sets the debug mode.
     *
     * @param debugMode set to {@code true} to print debug messages to the Android log
     */
    public static void setDebugMode(boolean debugMode) {
        // This only switches LoggerDebug output to the Android log. It does not affect whether
        // logs are sent.
        LoggerDebug.setDebugMode(debugMode);
    }

}
