/*
 * Represents a crash report as a log entry. The common log fields go into a LogEntry made by
 * LogEntry's own builder. Three crash-specific strings, plus an optional session id, are stored as
 * data entries under fixed keys. The getters read those same keys back, so a key renamed in the
 * constructor must be renamed in its getter too. Callers create instances through the nested
 * Builder, whose build checks the required fields before the protected constructor runs.
 */
package com.cynovio.android.crash;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.logger.LogEntry;
import com.cynovio.android.logger.LogLevel;
import com.cynovio.android.util.Validate;

import java.util.Map;

public class ExceptionLog extends LogEntry {

    /**
     * Hands a freshly built LogEntry to the superclass constructor, then adds the crash fields as
     * data entries. SessionID is written only when a session id is given, so with null this
     * constructor adds no SessionID entry.
     */
    protected ExceptionLog(@NonNull String logType, @NonNull LogLevel logLevel, @NonNull String logMessage,
                           @NonNull String crashStyle, @NonNull String crashSymbolMethod, @NonNull String crashDumpData,
                           @Nullable String sessionId,
                           @Nullable String transactionId, @Nullable Map<String, Object> userFields) {
        super(LogEntry.newBuilder()
                .setLogType(logType)
                .setLogLevel(logLevel)
                .setLogMessage(logMessage)
                .setTransactionId(transactionId)
                .setUserFields(userFields)
                .build());
        setData("CrashStyle", crashStyle);
        setData("SymMethod", crashSymbolMethod);
        setData("dmpData", crashDumpData);
        if (sessionId != null) {
            setData("SessionID", sessionId);
        }
    }

    /**
     * Delegates entirely to LogEntry's copy constructor; nothing crash-specific is set here.
     */
    protected ExceptionLog(@NonNull ExceptionLog log) {
        super(log);
    }

    @NonNull
    public String getCrashDumpData() {
        // The value under dmpData is cast to String, so any other type stored under that key fails
        // here with ClassCastException. The value is then passed to Validate.notNullOrEmpty before
        // it is returned.
        final String crashDumpData = (String) getData("dmpData");
        Validate.notNullOrEmpty(crashDumpData, "Crash dump data cannot be null or empty.");
        return crashDumpData;
    }

    @NonNull
    public String getCrashStyle() {
        // Same pattern as getCrashDumpData, reading the CrashStyle key.
        final String crashStyle = (String) getData("CrashStyle");
        Validate.notNullOrEmpty(crashStyle, "Crash style cannot be null or empty.");
        return crashStyle;
    }

    @NonNull
    public String getCrashSymbolMethod() {
        // Same pattern again, reading the SymMethod key.
        final String crashMethod = (String) getData("SymMethod");
        Validate.notNullOrEmpty(crashMethod, "Crash symbol method cannot be null or empty.");
        return crashMethod;
    }

    /**
     * The setters do no checks, so they may be called in any order, and a later call for the same
     * field replaces the earlier value; all validation waits until build.
     */
    public static final class Builder {
        @Nullable
        private String logType;
        @Nullable
        private LogLevel logLevel;
        @Nullable
        private String logMessage;
        @Nullable
        private String crashStyle;
        @Nullable
        private String crashSymbolMethod;
        @Nullable
        private String crashDumpData;
        @Nullable
        private String transactionId;
        @Nullable
        private String sessionId;
        @Nullable
        private Map<String, Object> userFields;

        /**
         * Requires log type, level, message, crash style, symbol method and dump data; session id,
         * transaction id and user fields may stay null. For example, a builder with all six
         * required fields but no session id yields a log with no SessionID entry.
         */
        public ExceptionLog build() {
            Validate.notNullOrEmpty(logType, "Log type cannot be null or empty.");
            Validate.notNull(logLevel, "Log level cannot be null.");
            Validate.notNullOrEmpty(logMessage, "Log message cannot be null or empty.");
            Validate.notNullOrEmpty(crashStyle, "Crash style cannot be null or empty.");
            Validate.notNullOrEmpty(crashSymbolMethod, "Crash symbol method cannot be null or empty.");
            Validate.notNullOrEmpty(crashDumpData, "Crash dump data cannot be null or empty.");
            return new ExceptionLog(
                    logType, logLevel, logMessage, crashStyle, crashSymbolMethod, crashDumpData, sessionId, transactionId, userFields);
        }

        public Builder setCrashDumpData(@NonNull String crashDumpData) {
            this.crashDumpData = crashDumpData;
            return this;
        }

        public Builder setCrashStyle(@NonNull String crashStyle) {
            this.crashStyle = crashStyle;
            return this;
        }

        public Builder setCrashSymbolMethod(@NonNull String crashSymbolMethod) {
            this.crashSymbolMethod = crashSymbolMethod;
            return this;
        }

        public Builder setLogLevel(@NonNull LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setLogMessage(@NonNull String logMessage) {
            this.logMessage = logMessage;
            return this;
        }

        public Builder setLogType(@NonNull String logType) {
            this.logType = logType;
            return this;
        }

        /**
         * Null is accepted and leads to a log without a SessionID entry.
         */
        public Builder setSessionId(@Nullable String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        /**
         * Not checked by build, so leaving it unset passes null on to LogEntry's builder.
         */
        public Builder setTransactionId(@NonNull String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public Builder setUserFields(@Nullable Map<String, Object> userFields) {
            this.userFields = userFields;
            return this;
        }
    }
}
