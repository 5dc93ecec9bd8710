package com.cynovio.android.logger;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.CynoVioLog;
import com.cynovio.android.CynoVioSdk;
import com.cynovio.android.audit.AuditReporter;
import com.cynovio.android.crash.CrashDataAdapter;
import com.cynovio.android.crash.ExceptionLog;
import com.cynovio.android.logger.api.ApiConfig;

import java.util.Map;

/**
 * The NhnCloudlogger.
 */
public final class CynoVioLogger {

    private static final String TAG = "CynoVioLogger";

    private static boolean initialized;

    /**
     * Set once by initialize(). Reads go through synchronized getLoggerService() on the same class
     * lock, so later callers see the assignment.
     */
    @Nullable
    private static LoggerService loggerService;

    private CynoVioLogger() {
    }

    /**
     * Outputs debug levels according to log formatting of string.
     *
     * @param message String format for log
     * @param params  Argument list for log formatting
     */
    public static void debug(@NonNull String message, @Nullable Object... params) {
        // The message is a format string: a literal '%' must be written as "%%" or String.format
        // throws. The single-argument overloads pass the message unformatted.
        logMessage(LogLevel.DEBUG, String.format(message, params), null);
    }

    /**
     * Outputs debug levels with the log message and user data.
     *
     * @param message Log message
     * @param logData User data
     */
    public static void debug(@NonNull String message, @Nullable Map<String, Object> logData) {
        logMessage(LogLevel.DEBUG, message, logData);
    }

    /**
     * Outputs error levels according to log formatting of string.
     *
     * @param message String format for log
     * @param params  Argument list for log formatting
     */
    public static void error(@NonNull String message, @Nullable Object... params) {
        logMessage(LogLevel.ERROR, String.format(message, params), null);
    }

    /**
     * Outputs error levels with the log message and user data.
     *
     * @param message Log message
     * @param logData User data
     */
    public static void error(@NonNull String message, @Nullable Map<String, Object> logData) {
        logMessage(LogLevel.ERROR, message, logData);
    }

    /**
     * Outputs fatal levels according to log formatting of string.
     *
     * @param message String format for log
     * @param params  Argument list for log formatting
     */
    public static void fatal(@NonNull String message, @Nullable Object... params) {
        logMessage(LogLevel.FATAL, String.format(message, params), null);
    }

    /**
     * Outputs fatal levels with the log message and user data.
     *
     * @param message Log message
     * @param logData User data
     */
    public static void fatal(@NonNull String message, @Nullable Map<String, Object> logData) {
        logMessage(LogLevel.FATAL, message, logData);
    }

    /**
     * Initialize CynoVioLogger SDK.
     * <p>
     * It is necessary to call it first and initialize it when using the logger before using each feature of the SDK.
     *
     * @param configuration Configuration of the CynoVioLogger
     */
    public static synchronized void initialize(@NonNull CynoVioLoggerConfiguration configuration) {

        // NHN Cloud SDK 초기화 여부 확인
        if (CynoVioSdk.isInitialized() == false) {
            // This check comes first; without the SDK, no application context is available for
            // createLoggerService.
            throw new IllegalStateException("You must initialize the NHN Cloud SDK by calling CynoVioSdk.initialize(Context).");
        }

        // 초기화된 여부
        if (initialized) {
            // Later calls only warn, and their configuration is ignored.
            CynoVioLog.w(TAG, "CynoVioLogger has already been initialized.");
            return;
        }

        // 개발 모드 확인
        if (CynoVioSdk.isDebugMode()) {
            // Debug mode is only switched on here, never off.
            ApiConfig.setDebugMode(true);
        }

        // The flag is set only after the service is created, so if creation throws, initialize()
        // can be called again.
        loggerService = createLoggerService(configuration);
        initialized = true;

        // This runs only on the first successful initialization.
        AuditReporter.report(CynoVioSdk.getApplicationContext(), "l&c");
    }

    public static synchronized boolean isInitialized() {
        // Synchronized so readers on other threads see the flag written by initialize().
        return initialized;
    }

    /**
     * Outputs information levels according to log formatting of string.
     *
     * @param message String format for log
     * @param params  Argument list for log formatting
     */
    public static void info(@NonNull String message, @Nullable Object... params) {
        logMessage(LogLevel.INFO, String.format(message, params), null);
    }

    /**
     * Outputs information levels with the log message and user data.
     *
     * @param message Log message
     * @param logData User data
     */
    public static void info(@NonNull String message, @Nullable Map<String, Object> logData) {
        logMessage(LogLevel.INFO, message, logData);
    }

    /**
     * Send the log entry to the Logger backend server.
     *
     * @param logEntry Log entry
     */
    public static void log(@NonNull LogEntry logEntry) {
        // Every public logging call ends here and throws IllegalStateException before
        // initialize().
        getLoggerService().log(logEntry);
    }

    /**
     * Send crash information.
     *
     * @param message   Log message
     * @param throwable Throwable to report
     */
    public static void report(@NonNull String message, @NonNull Throwable throwable) {
        report(message, throwable, null);
    }

    /**
     * Send crash information.
     *
     * @param message   Log message
     * @param throwable Throwable to report
     * @param logData   Log data
     */
    public static void report(@NonNull String message, @NonNull Throwable throwable, @Nullable Map<String, Object> logData) {
        getLoggerService().report(message, throwable, logData);
    }

    /**
     * Send crash log data to Crash backend server.
     *
     * @param exceptionLog Crash information.
     */
    public static void report(@NonNull ExceptionLog exceptionLog) {
        getLoggerService().report(exceptionLog);
    }

    /**
     * Sets the adapter to apply overall project for crash log's data.
     *
     * @param adapter Crash log data adapter.
     */
    public static void setCrashDataAdapter(@Nullable CrashDataAdapter adapter) {
        getLoggerService().setCrashDataAdapter(adapter);
    }

    /**
     * Register an event listener to receive event notifications for Logger.
     *
     * @param listener Class that implements the LoggerListener interface.
     */
    public static void setLoggerListener(@Nullable CynoVioLoggerListener listener) {
        getLoggerService().setLoggerListener(listener);
    }

    /**
     * Sets user field.
     *
     * @param key   Key
     * @param value Data
     */
    public static void setUserField(@NonNull String key, @Nullable Object value) {
        getLoggerService().setUserField(key, value);
    }

    /**
     * Outputs warn levels according to log formatting of string.
     *
     * @param message String format for log
     * @param params  Argument list for log formatting
     */
    public static void warn(@NonNull String message, @Nullable Object... params) {
        logMessage(LogLevel.WARN, String.format(message, params), null);
    }

    /**
     * Outputs warn levels with the log message and user data.
     *
     * @param message Log message
     * @param logData User data
     */
    public static void warn(@NonNull String message, @Nullable Map<String, Object> logData) {
        logMessage(LogLevel.WARN, message, logData);
    }

    /**
     * Outputs debug levels according to log message.
     *
     * @param message log message
     */
    public static void debug(@NonNull String message) {
        logMessage(LogLevel.DEBUG, message, null);
    }

    /**
     * Outputs error levels according to log message.
     *
     * @param message log message
     */
    public static void error(@NonNull String message) {
        logMessage(LogLevel.ERROR, message, null);
    }

    /**
     * Outputs fatal levels according to log message.
     *
     * @param message log message
     */
    public static void fatal(@NonNull String message) {
        logMessage(LogLevel.FATAL, message, null);
    }

    /**
     * Outputs information levels according to log message.
     *
     * @param message log message
     */
    public static void info(@NonNull String message) {
        logMessage(LogLevel.INFO, message, null);
    }

    /**
     * Outputs warn levels according to log message.
     *
     * @param message log message
     */
    public static void warn(@NonNull String message) {
        logMessage(LogLevel.WARN, message, null);
    }

    private static LoggerService createLoggerService(@NonNull CynoVioLoggerConfiguration configuration) {

        // APPLICATION CONTEXT 가져오기
        Context context = CynoVioSdk.getApplicationContext();
        // This uses the SDK application context, so no caller context is needed.
        return new LoggerService(
                context
                , configuration.getAppKey()
                , configuration.getServiceZone()
                , configuration.isEnabledCrashReporter()
        );
    }

    private static void logMessage(@NonNull LogLevel logLevel, @NonNull String message, @Nullable Map<String, Object> logData) {
        // Each call uses a new builder, so every message gets its own transaction id. A null or
        // empty logData adds no user fields.
        LogEntry logEntry = LogEntry.newBuilder()
                .setLogLevel(logLevel)
                .setLogType("NORMAL")
                .setLogMessage(message)
                .setUserFields(logData)
                .build();

        log(logEntry);
    }

    @NonNull
    private static synchronized LoggerService getLoggerService() {
        // This also guards the window between class load and initialize().
        if (loggerService == null) {
            throw new IllegalStateException("You must initialize the CynoVioLogger by calling CynoVioLogger.initialize(CynoVioLoggerConfiguration).");
        }

        return loggerService;
    }
}
