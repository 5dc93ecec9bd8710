package com.cynovio.android.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynovio.android.util.Json;
import com.cynovio.android.util.Validate;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fixed log fields live in data; caller fields are kept apart in userFields, which may be null.
 */
public class LogEntry {

    @NonNull
    private final Map<String, Object> data;

    @Nullable
    private Map<String, Object> userFields = null;

    /**
     * userFields is copied, so later changes to the passed map do not reach this entry. The level
     * is stored by name.
     */
    protected LogEntry(@NonNull String logType, @NonNull LogLevel logLevel, @NonNull String logMessage, @NonNull String transactionId, @Nullable Map<String, Object> userFields) {
        super();
        data = new HashMap<>();
        data.put("logType", logType);
        data.put("logLevel", logLevel.name());
        data.put("body", logMessage);
        // The timestamp is taken when build() runs, not when the builder was created.
        data.put("createTime", System.currentTimeMillis());
        data.put("transactionID", transactionId);
        this.userFields = (userFields != null) ? new HashMap<>(userFields) : null;
    }

    /**
     * Create a new LogEntry.Builder of LogEntry.
     *
     * @return A new LogEntry.Builder of LogEntry
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Gets all data of the log.
     *
     * @return All data.
     */
    public Map<String, Object> getAllData() {
        // This is the live map, so changes made through it alter this entry.
        return data;
    }

    /**
     * Gets the create time.
     *
     * @return The create time.
     */
    public long getCreateTime() {
        return (Long) data.get(LogData.CREATE_TIME);
    }

    /**
     * Gets the data by specified key.
     *
     * @param key Key
     * @return Data
     */
    public Object getData(@NonNull String key) {
        return data.get(key);
    }

    /**
     * Gets the log level of the log.
     *
     * @return Log level
     */
    @NonNull
    public LogLevel getLogLevel() {
        // valueOf throws IllegalArgumentException if the stored name has been replaced with one
        // that is not registered.
        return LogLevel.valueOf((String) data.get(LogData.LOG_LEVEL));
    }

    /**
     * Gets the log message of the log.
     *
     * @return Log message
     */
    @Nullable
    public String getLogMessage() {
        return (String) data.get(LogData.BODY);
    }

    /**
     * Gets the log type of the log.
     *
     * @return Log type
     */
    @Nullable
    public String getLogType() {
        return (String) data.get(LogData.LOG_TYPE);
    }

    /**
     * Gets the transaction id of the log.
     *
     * @return Transaction id
     */
    @Nullable
    public String getTransactionId() {
        return (String) data.get(LogData.TRANSACTION_ID);
    }

    /**
     * Gets the user field by user defined key.
     *
     * @param key Key
     * @return User field value or null.
     */
    @Nullable
    public Object getUserField(String key) {
        // Null is returned when no user fields exist or the key is null.
        if (userFields == null || key == null) {
            return null;
        }
        return userFields.get(key);
    }

    /**
     * Gets all user fields.
     *
     * @return All user fields.
     */
    @Nullable
    public Map<String, Object> getUserFields() {
        return userFields;
    }

    /**
     * Set any data of type Object.
     *
     * @param key   Key
     * @param value Data
     */
    public void setData(@NonNull String key, @Nullable Object value) {
        data.put(key, value);
    }

    /**
     * Set user field.
     *
     * @param key   Key
     * @param value Data
     */
    public void setUserField(String key, Object value) {
        // A null key or value is ignored silently. The map is created only on first use.
        if (key == null || value == null) {
            return;
        }

        if (userFields == null) {
            userFields = new HashMap<>();
        }

        userFields.put(key, value);
    }

    /**
     * Set user fields.
     *
     * @param fields User fields
     */
    public void setUserFields(Map<String, Object> fields) {
        // Null or empty input is ignored. Entries are merged, and existing keys are overwritten.
        if (fields == null || fields.isEmpty()) {
            return;
        }

        if (userFields == null) {
            userFields = new HashMap<>();
        }

        userFields.putAll(fields);
    }

    @Override
    public String toString() {
        try {
            JSONObject userFieldsObject = null;

            if (userFields != null) {
                Json userFieldsJson = new Json(userFields);
                userFieldsObject = userFieldsJson.toJsonObject();
            }

            // putOpt skips a null value, so "userFields" appears only when user fields exist. The
            // output is indented by two spaces.
            return new JSONObject(this.data).putOpt("userFields", userFieldsObject).toString(2);

        } catch (JSONException e) {
            // ignore
            e.printStackTrace();
        }

        // If JSON conversion fails, this falls back to Object.toString().
        return super.toString();
    }

    protected LogEntry(@NonNull LogEntry logEntry) {
        super();
        // Both maps are copied shallowly: keys can change independently, but the value objects are
        // shared.
        data = new HashMap<>(logEntry.data);
        if (logEntry.userFields != null) {
            userFields = new HashMap<>(logEntry.userFields);
        }
    }

    /**
     * Provides a builder for LogEntry.
     */
    public static final class Builder {

        /**
         * Defaults apply for anything not set.
         */
        private String logType = "NORMAL";
        private LogLevel logLevel = LogLevel.NONE;
        private String logMessage = "";
        private Map<String, Object> userFields = null;
        /**
         * One UUID is made per builder, so every entry built from the same builder shares a
         * transaction id unless it is set.
         */
        private String transactionId = UUID.randomUUID().toString();

        private Builder() {
        }

        /**
         * Create a new LogEntry of LogEntry.Builder.
         *
         * @return A new LogEntry
         */
        public LogEntry build() {
            // The setters ignore null and empty input, so these checks hold for defaults. An empty
            // message is still allowed.
            Validate.notNullOrEmpty(logType, "Log type cannot be null or empty.");
            Validate.notNull(logLevel, "Log level cannot be null.");
            Validate.notNull(logMessage, "Log message cannot be null.");
            Validate.notNullOrEmpty(transactionId, "Log transaction id cannot be null or empty.");

            return new LogEntry(logType, logLevel, logMessage, transactionId, userFields);
        }

        /**
         * Specify the log level of the log.
         *
         * @param logLevel Log level
         * @return the Builder with the choice set
         */
        public Builder setLogLevel(LogLevel logLevel) {
            // Null keeps the current level.
            if (logLevel != null) {
                this.logLevel = logLevel;
            }
            return this;
        }

        /**
         * Specify the log message of the log.
         *
         * @param logMessage Log message
         * @return the Builder with the choice set
         */
        public Builder setLogMessage(String logMessage) {
            if (logMessage != null) {
                this.logMessage = logMessage;
            }
            return this;
        }

        /**
         * Specify the log type of the log.
         *
         * @param logType Log type
         * @return the Builder with the choice set
         */
        public Builder setLogType(String logType) {
            // Null or empty keeps the current type.
            if (logType != null && !logType.isEmpty()) {
                this.logType = logType;
            }
            return this;
        }

        /**
         * Specify the transaction id of the log.
         *
         * @param transactionId Transaction id
         * @return the Builder with the choice set
         */
        public Builder setTransactionId(String transactionId) {
            if (transactionId != null && !transactionId.isEmpty()) {
                this.transactionId = transactionId;
            }
            return this;
        }

        /**
         * Set user field.
         *
         * @param key   Key
         * @param value value
         * @return Log builder.
         */
        public Builder setUserField(String key, Object value) {
            // A null key or value is ignored, and the builder is returned unchanged.
            if (key == null || value == null) {
                return this;
            }

            if (userFields == null) {
                userFields = new HashMap<>();
            }

            userFields.put(key, value);

            return this;
        }

        /**
         * Set user fields.
         *
         * @param fields User fields
         * @return Log builder.
         */
        public Builder setUserFields(Map<String, Object> fields) {
            if (fields == null || fields.isEmpty()) {
                return this;
            }

            if (userFields == null) {
                userFields = new HashMap<>();
            }

            userFields.putAll(fields);

            return this;
        }
    }
}
