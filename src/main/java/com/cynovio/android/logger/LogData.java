/*
 * Keeps one log record as a string-keyed map, and every value written through put or putAll is
 * first run through sanitizeValue. Setters store the log level and API version by name, and the
 * matching getters turn those names back into registered constants. Numbers and strings are stored
 * unchanged. A map under a key starting with '_' is rebuilt with its entries sanitized. Any other
 * non-null value is stored as its toString form.
 */
package com.cynovio.android.logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Fields that make up the log.
 */
@SuppressWarnings("WeakerAccess")
public class LogData extends HashMap<String, Object> {

    // @formatter:off
    static final String PROJECT_NAME        = "projectName";        // project name
    static final String PROJECT_VERSION     = "projectVersion";     // project version
    static final String LOG_VERSION         = "logVersion";         // log format version
    static final String LOG_TYPE            = "logType";            // log type
    static final String LOG_SOURCE          = "logSource";          // log source
    static final String LOG_LEVEL           = "logLevel";           // log level
    static final String BODY                = "body";               // log body
    static final String SEND_TIME           = "sendTime";           // sending time
    static final String CREATE_TIME         = "createTime";         // create time
    static final String BULK_INDEX          = "lncBulkIndex";       // bulk index
    static final String TRANSACTION_ID      = "transactionID";      // transaction id
    // @formatter:on

    private static final long serialVersionUID = 3721944969307887185L;

    /**
     * Instantiates a new log data.
     */
    public LogData() {
    }

    /**
     * Instantiates a new log data that includes values of a given map.
     *
     * @param map Map data
     */
    public LogData(@NonNull Map<String, Object> map) {
        // putAll is overridden below to go through put, so values copied here are sanitized the
        // same way.
        putAll(map);
    }

    @Nullable
    public String getBody() {
        // String getters cast stored values directly; each field is expected to hold the type its
        // setter stores.
        return (String) get(BODY);
    }

    /**
     * A missing create time reads as 0. A non-Number value here throws ClassCastException, while
     * getSendTime returns 0 for any non-Number.
     */
    public long getCreateTime() {
        final Number value = (Number) get(CREATE_TIME);
        return (value == null) ? 0L : value.longValue();
    }

    @Nullable
    public String getLogSource() {
        return (String) get(LOG_SOURCE);
    }

    @Nullable
    public LogLevel getLogLevel() {
        final String value = (String) get(LOG_LEVEL);
        // A missing or empty name gives null. The name is upper-cased before lookup, so "warn"
        // gives WARN, and an unregistered name throws IllegalArgumentException.
        return (value == null || value.isEmpty()) ? null : LogLevel.valueOf(value);
    }

    @Nullable
    public String getLogType() {
        return (String) get(LOG_TYPE);
    }

    @Nullable
    public ApiVersion getLogVersion() {
        final String value = (String) get(LOG_VERSION);
        // ApiVersion.valueOf lower-cases the name, so "V2" resolves to V2, and an unknown name
        // throws IllegalArgumentException.
        return (value == null || value.isEmpty()) ? null : ApiVersion.valueOf(value);
    }

    @Nullable
    public String getProjectName() {
        return (String) get(PROJECT_NAME);
    }

    @Nullable
    public String getProjectVersion() {
        return (String) get(PROJECT_VERSION);
    }

    public long getSendTime() {
        final Object value = get(SEND_TIME);
        return (value instanceof Number) ? ((Number) value).longValue() : 0;
    }

    @Nullable
    public String getTransactionId() {
        return (String) get(TRANSACTION_ID);
    }

    @Override
    public void putAll(Map<? extends String, ?> m) {
        // Each entry goes through the overridden put one at a time, so copied values are sanitized
        // the same way as single puts.
        for (String key : m.keySet()) {
            put(key, m.get(key));
        }
    }

    public void setBody(@NonNull String body) {
        put(BODY, body);
    }

    public void setCreateTime(long value) {
        put(CREATE_TIME, value);
    }

    public void setLogLevel(@NonNull LogLevel value) {
        put(LOG_LEVEL, value.name());
    }

    public void setLogSource(@NonNull String value) {
        put(LOG_SOURCE, value);
    }

    public void setLogType(@NonNull String value) {
        put(LOG_TYPE, value);
    }

    public void setLogVersion(@NonNull ApiVersion value) {
        put(LOG_VERSION, value.name());
    }

    public void setProjectName(@NonNull String value) {
        put(PROJECT_NAME, value);
    }

    public void setProjectVersion(@NonNull String value) {
        put(PROJECT_VERSION, value);
    }

    void setSendTime(long value) {
        put(SEND_TIME, value);
    }

    public void setTransactionId(@NonNull String value) {
        put(TRANSACTION_ID, value);
    }

    @Override
    public Object put(String key, Object value) {
        return super.put(key, sanitizeValue(key, value));
    }

    /**
     * Recurses into maps, calling itself once for each string key. For example, a map under
     * "_extra" holding {"a": 1, "n": null, 7: "x"} is stored as {"a": 1}: the null value is
     * skipped and the non-string key is dropped.
     */
    @Nullable
    private Object sanitizeValue(String key, Object value) {
        if (null == value) {
            return null;
        }

        // A map that is not Serializable skips this branch and is stored as its string form, even
        // under a '_' key.
        if (value instanceof Serializable) {
            if (value instanceof Number || value instanceof String) {
                return value;
            }

            // HashMap with custom values (key: beginning with '_')
            if (value instanceof Map && (key != null) && (key.length() > 0) && (key.charAt(0) == '_')) {
                final Map<String, Object> mapValue = new HashMap<>();
                for (Object mapKey : ((Map) value).keySet()) {
                    if (mapKey instanceof String) {
                        final String entryKey = (String) mapKey;
                        final Object entryValue = sanitizeValue(entryKey, ((Map) value).get(mapKey));
                        if (entryValue != null) {
                            mapValue.put(entryKey, entryValue);
                        }
                    }
                }
                // A new HashMap is returned, so later changes to the caller's map do not reach the
                // stored copy.
                return mapValue;
            }
        }

        // Any other value is stored as its string form
        return value.toString();
    }
}
