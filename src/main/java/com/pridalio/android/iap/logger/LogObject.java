/*
 * Holds one log record as a flat key-value map. The builder collects type, source, level and
 * message, and the private constructor adds the format version, the creation time and a
 * transaction id. Builder setters turn null into empty strings or the debug level. The transaction
 * id defaults to a random UUID. Subclasses can copy a record and add or remove entries through the
 * protected methods.
 */
package com.pridalio.android.iap.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.logger.LogLevel;
import com.cynovio.android.util.Validate;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * This class is a log object for the Toast logging server.
 */
@SuppressWarnings("unused")
public class LogObject implements Serializable {

    private static final long serialVersionUID = 7560359905297430245L;

    private static final String TAG = "LogObject";

    /**
     * get() returns this map itself, so a caller that changes the returned map changes this
     * record.
     */
    private final Map<String, Object> mData;

    private LogObject(@NonNull Builder builder) {
        mData = new HashMap<>();

        mData.put("logType", builder.mLogType);
        mData.put("logSource", builder.mLogSource);
        mData.put("logVersion", LogVersion.VERSION);
        mData.put("logLevel", builder.mLogLevel.name());

        mData.put("body", builder.mLogMessage);
        // Wall-clock milliseconds taken when build runs.
        mData.put("createTime", System.currentTimeMillis());
        mData.put("transactionID", builder.mTransactionId);
    }

    protected LogObject(@NonNull LogObject log) {
        // Copies the other record's entries into a new HashMap, so later puts here leave the
        // source untouched. Values themselves are shared, not duplicated.
        mData = new HashMap<>(log.get());
    }

    public Object get(@NonNull String key) {
        return mData.get(key);
    }

    @NonNull
    public Map<String, Object> get() {
        return mData;
    }

    /**
     * A null value removes the key instead of storing null, so an absent key and a null value look
     * the same to get(key).
     */
    protected void put(@NonNull String key, @Nullable Object value) {
        if (value == null) {
            mData.remove(key);
        } else {
            mData.put(key, value);
        }
    }

    protected void putAll(@NonNull Map<? extends String, ?> map) {
        mData.putAll(map);
    }

    /**
     * This class is a log object builder for the Toast logging server.
     */
    public static final class Builder {

        private String mLogType;
        private String mLogSource;
        private LogLevel mLogLevel;
        private String mLogMessage;
        private String mTransactionId;

        public Builder() {
            // Each builder draws a random UUID up front, so every record has a transaction id even
            // if setTransactionId is never called.
            mTransactionId = UUID.randomUUID().toString();
        }

        /**
         * Creates a new log object with the current configuration.
         *
         * @return an instance of the log object with the current configuration
         */
        public LogObject build() {
            // The setters never store null, so these checks fail only for a field whose setter was
            // never called, for example a builder without setLogType.
            Validate.notNull(mLogType, "Log type cannot be null.");
            Validate.notNull(mLogSource, "Log source cannot be null.");
            Validate.notNull(mLogLevel, "Log level cannot be null.");
            Validate.notNull(mLogMessage, "Log message cannot be null.");
            Validate.notNull(mTransactionId, "Log transaction id cannot be null.");
            return new LogObject(this);
        }

        public Builder setLogLevel(LogLevel logLevel) {
            // A null level falls back to DEBUG rather than failing build.
            mLogLevel = logLevel == null ? LogLevel.DEBUG : logLevel;
            return this;
        }

        public Builder setLogMessage(String logMessage) {
            mLogMessage = logMessage == null ? "" : logMessage;
            return this;
        }

        public Builder setLogSource(String logSource) {
            mLogSource = logSource == null ? "" : logSource;
            return this;
        }

        public Builder setLogType(String logType) {
            mLogType = logType == null ? "" : logType;
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            // A null or empty id is ignored, and the UUID chosen in the constructor stays.
            if ((transactionId != null) && (!transactionId.isEmpty())) {
                mTransactionId = transactionId;
            }

            return this;
        }
    }

}
